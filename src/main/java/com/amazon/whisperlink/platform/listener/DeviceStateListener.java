package com.amazon.whisperlink.platform.listener;

/**
 * Receives the platform's sleep and wake-up events.
 */
public interface DeviceStateListener extends EventListener {
    void onSleep();

    void onWakeUp();
}
