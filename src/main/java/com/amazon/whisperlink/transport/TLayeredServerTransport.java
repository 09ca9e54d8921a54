package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A server transport that works over another one; listening, closing and interrupting go to it.
 */
public abstract class TLayeredServerTransport extends TServerTransport {

    protected final TServerTransport underlying;

    public TLayeredServerTransport(TServerTransport underlying) {
        this.underlying = underlying;
    }

    @Override
    public void listen() throws TTransportException {
        underlying.listen();
    }

    @Override
    public void close() {
        underlying.close();
    }

    @Override
    public void interrupt() {
        underlying.interrupt();
    }
}
