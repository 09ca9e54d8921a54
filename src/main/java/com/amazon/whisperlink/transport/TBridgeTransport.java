package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.TransportUtil;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Carries a call for a remote device's service over an internal channel to the local core. On
 * open the target device's uuid goes ahead of the payload as a length-prefixed string, which
 * TBridgeServerTransport reads back.
 */
public class TBridgeTransport extends TLayeredTransport {

    private final Device target;

    public TBridgeTransport(TTransport internal, Device target) {
        super(internal);
        this.target = target;
    }

    @Override
    public void open() throws TTransportException {
        delegate.open();
        TransportUtil.writeString(target.uuid, delegate);
        delegate.flush();
    }
}
