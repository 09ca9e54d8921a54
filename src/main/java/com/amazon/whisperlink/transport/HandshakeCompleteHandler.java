package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Told when a connection's header exchange is done.
 */
public interface HandshakeCompleteHandler {

    void handleHandshakeComplete(TTransport delegate) throws TTransportException;
}
