package com.amazon.whisperlink.platform.listener;

/**
 * Receives network changes of the external channels, named by channel id.
 */
public interface NetworkStateListener extends EventListener {
    void onNetworkConnected(String externalChannelId);

    void onNetworkDisconnected(String externalChannelId);
}
