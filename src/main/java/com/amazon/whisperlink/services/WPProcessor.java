package com.amazon.whisperlink.services;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;

import org.apache.thrift.TProcessor;

/**
 * A service or callback that a WPServer hosts. The lifecycle names are chosen so that they can't
 * clash with the methods of a Thrift service the same class implements.
 */
public interface WPProcessor {

    /**
     * What a processor says about an internal channel. Under DEFAULT the channel is used only if
     * it is "unx" when a "unx" channel exists, else every channel is used.
     */
    enum TransportPermission {
        ALLOW, DENY, DEFAULT
    }

    /**
     * Called each time the server starts, before registration.
     */
    void initialize();

    /**
     * Called once every listener of the server has been started.
     */
    void onServerStart();

    /**
     * Called once the server has stopped serving.
     */
    void onServerStop();

    TransportPermission allowTransport(TInternalCommunicationChannelFactory channel);

    Description getDescription();

    /**
     * The timeout given to the server transports of this processor; 0 means none.
     */
    int getConnectionTimeout();

    /**
     * The object the in-process "cache" channel hands to local clients in place of a connection.
     */
    Object getProcessorImpl();

    /**
     * A new processor, one per accepted connection.
     */
    TProcessor createProcessor();

    boolean isDataProvider();
}
