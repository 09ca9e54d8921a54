package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Server side of the "cache" channel. Nothing connects to it: a server puts its implementation in
 * TWpObjectCacheTransport's registry instead of running an accept loop.
 */
public class TWpObjectCacheServerTransport extends TServerTransport {

    @Override
    public void listen() {
    }

    @Override
    public void close() {
    }

    @Override
    public void interrupt() {
    }

    @Override
    protected TTransport acceptImpl() throws TTransportException {
        throw new TTransportException("The object cache accepts no connections");
    }
}
