package com.amazon.whisperlink.android.transport.tcomm;

import amazon.communication.MessageHandler;
import amazon.communication.RegistrationFailedException;

/**
 * Handles registrations of MessageHandlers on TComm
 */
public interface TCommMessageHandlerRegistrar {

    /**
     * Deregister a handler for a channel
     *
     * @param channelId The channel to deregister.
     * @throws RegistrationFailedException In case deregistration fails
     */
    void deregisterMessageHandler(int channelId) throws RegistrationFailedException;

    /**
     * Register a new {@link MessageHandler} on a dynamically chosen channel
     *
     * @param handler The {@link MessageHandler} to listen on the channel.
     * @return assigned channel
     * @throws RegistrationFailedException In case registration fails.
     */
    int registerMessageHandler(MessageHandler handler) throws RegistrationFailedException;


    /**
     * Register a new {@link MessageHandler} on a specific channel
     *
     * @param channelId The requested channel to register.
     * @param handler   The {@link MessageHandler} to listen on the channel.
     * @throws RegistrationFailedException In case registration fails.
     */
    void registerMessageHandler(int channelId, MessageHandler handler)
            throws RegistrationFailedException;

}
