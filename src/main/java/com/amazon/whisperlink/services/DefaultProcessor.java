package com.amazon.whisperlink.services;

import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;

/**
 * Defaults for a WPProcessor: no lifecycle work, the default channel choice, no connection timeout,
 * no data to provide, and the processor itself as the object-cache implementation.
 */
public abstract class DefaultProcessor implements WPProcessor {

    @Override
    public void initialize() {
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerStop() {
    }

    @Override
    public TransportPermission allowTransport(TInternalCommunicationChannelFactory channel) {
        return TransportPermission.DEFAULT;
    }

    @Override
    public int getConnectionTimeout() {
        return 0;
    }

    @Override
    public Object getProcessorImpl() {
        return this;
    }

    @Override
    public boolean isDataProvider() {
        return false;
    }
}
