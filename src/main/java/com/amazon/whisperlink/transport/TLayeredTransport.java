package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.port.android.transport.TLocalSocket;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A transport that works over another one, the delegate; what a layer doesn't override goes to it.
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

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public void open() throws TTransportException {
        delegate.open();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        return delegate.read(buf, off, len);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        delegate.write(buf, off, len);
    }

    @Override
    public void flush() throws TTransportException {
        delegate.flush();
    }
}
