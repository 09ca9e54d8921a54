package com.amazon.whisperlink.services.android;

/**
 * Hears the outcome of WhisperLinkPlatform.bind and unbind. Callbacks arrive on one callback
 * thread, in order.
 */
public interface WhisperLinkPlatformListener {
    void onConnected();

    void onDisconnected();

    void onConnectFailed(int errorCode);

    void onDisconnectFailed(int errorCode);
}
