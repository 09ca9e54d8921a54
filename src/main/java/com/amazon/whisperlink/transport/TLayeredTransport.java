package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.port.android.transport.TLocalSocket;

import org.apache.thrift.transport.TTransport;

/**
 * A transport that works over another one, the delegate.
 */
public abstract class TLayeredTransport extends TTransport {

    protected TTransport delegate;

    public TLayeredTransport(TTransport delegate) {
        this.delegate = delegate;
    }

    /**
     * The app id of the peer as the local socket underneath reports it; null over other channels.
     */
    public String getPeerAppId() {
        if (delegate instanceof TLayeredTransport) {
            return ((TLayeredTransport) delegate).getPeerAppId();
        }
        return delegate instanceof TLocalSocket ? ((TLocalSocket) delegate).getPeerAppId() : null;
    }
}
