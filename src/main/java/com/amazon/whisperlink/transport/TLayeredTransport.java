/*
 * Base class for transports that wrap another transport. Every operation passes straight to the
 * delegate, so a subclass overrides only the steps it changes, as TBridgeTransport does with
 * open().
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A transport that works over another one, the delegate; what a layer doesn't override goes to it.
 */
public abstract class TLayeredTransport extends TTransport {

    /**
     * Not final, so subclasses read it directly and may assign it.
     */
    protected TTransport delegate;

    public TLayeredTransport(TTransport delegate) {
        this.delegate = delegate;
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
