package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.TransportUtil;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Server side of TBridgeTransport: reads the target device's uuid ahead of each accepted
 * connection's payload and hands out a TBridgeTransport that holds it.
 */
public class TBridgeServerTransport extends TLayeredServerTransport {

    public TBridgeServerTransport(TServerTransport underlying) {
        super(underlying);
    }

    @Override
    protected TTransport acceptImpl() throws TTransportException {
        TTransport accepted = underlying.accept();
        Device target = new Device();
        try {
            target.uuid = TransportUtil.readString(accepted);
        } catch (TTransportException e) {
            accepted.close();
            throw e;
        }
        return new TBridgeTransport(accepted, target);
    }
}
