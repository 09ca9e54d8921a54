/*
 * Supplies transports for reaching a service on this device by its service id. It offers a server
 * side and a client side, each in a plain and a secure form, and every method takes a timeout.
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Factory for transports between processes of the local device, addressed by service id.
 */
public interface TInternalCommunicationChannelFactory extends TCommunicationChannelFactory {
    public TServerTransport getServerTransport(String serviceId, int timeout)
            throws TTransportException;

    public TServerTransport getSecureServerTransport(String serviceId, int timeout)
            throws TTransportException;

    public TTransport getTransport(String serviceId, int timeout) throws TTransportException;

    public TTransport getSecureTransport(String serviceId, int timeout)
            throws TTransportException;
}
