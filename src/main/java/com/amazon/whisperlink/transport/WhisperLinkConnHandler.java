package com.amazon.whisperlink.transport;

/**
 * Decides on an incoming connection once its headers have been read.
 */
public interface WhisperLinkConnHandler {

    /**
     * @return an HTTP code; 200 accepts the connection
     */
    int handleRequest(String serviceId, String callerDeviceUuid, String callerFriendlyName,
            String callerDeviceType);
}
