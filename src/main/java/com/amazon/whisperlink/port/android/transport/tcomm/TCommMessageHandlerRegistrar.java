/*
 * Abstracts handler registration so a channel is either named by the caller or selected by the
 * implementation and returned.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.MessageHandler;
import amazon.communication.RegistrationFailedException;

public interface TCommMessageHandlerRegistrar {
    void registerMessageHandler(int channel, MessageHandler handler)
            throws RegistrationFailedException;

    void deregisterMessageHandler(int channel) throws RegistrationFailedException;

    int registerMessageHandler(MessageHandler handler) throws RegistrationFailedException;
}
