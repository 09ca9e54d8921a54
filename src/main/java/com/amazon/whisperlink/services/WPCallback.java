package com.amazon.whisperlink.services;

import com.amazon.whisperlink.service.DeviceCallback;

/**
 * A processor that the Registrar registers as a callback: it gets its sid at registration and
 * keeps the DeviceCallback it was given.
 */
public interface WPCallback extends WPProcessor {

    /**
     * Appended, after "_", to the app id to make the prefix of the callback's sid; empty for none.
     */
    String getCallbackPrefix();

    void handleCallbackRegistered(DeviceCallback callback);

    DeviceCallback getRegisteredCallback();
}
