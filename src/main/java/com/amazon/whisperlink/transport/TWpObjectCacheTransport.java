package com.amazon.whisperlink.transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * The in-process "cache" channel: a service started in this process puts its implementation
 * object under its sid, and a local client calls that object directly, with no bytes exchanged.
 */
public class TWpObjectCacheTransport extends TTransport {

    private static final Map<String, Object> procImpls = Collections
            .synchronizedMap(new HashMap<String, Object>());

    private final String service;

    public TWpObjectCacheTransport(String serviceId) {
        this.service = serviceId;
    }

    /**
     * The implementation object put under the sid, or null.
     */
    public static Object getProcessor(String sid) {
        return procImpls.get(sid);
    }

    public static void setProcImpl(String sid, Object impl) {
        procImpls.put(sid, impl);
    }

    public static void removeProcImpl(String sid) {
        procImpls.remove(sid);
    }

    public String getService() {
        return service;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        throw new TTransportException("No bytes go over the object cache: " + service);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        throw new TTransportException("No bytes go over the object cache: " + service);
    }
}
