package com.amazon.whisperlink.services;

import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;

/**
 * Base of a callback: it keeps the DeviceCallback the Registrar returned, and is reachable from
 * every device, since callbacks are called back from other devices too.
 */
public abstract class DefaultCallback extends DefaultProcessor implements WPCallback {
    private static final short CALLBACK_VERSION = 1;

    private final Description description = new Description();

    private volatile DeviceCallback registeredCallback;

    public DefaultCallback() {
        description.setAccessLevel(AccessLevel.ALL.getValue());
        description.setVersion(CALLBACK_VERSION);
    }

    @Override
    public Description getDescription() {
        return description;
    }

    @Override
    public String getCallbackPrefix() {
        return null;
    }

    @Override
    public void handleCallbackRegistered(DeviceCallback callback) {
        this.registeredCallback = callback;
    }

    @Override
    public DeviceCallback getRegisteredCallback() {
        return registeredCallback;
    }
}
