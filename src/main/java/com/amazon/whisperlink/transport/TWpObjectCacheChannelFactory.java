/*
 * Creates in-process object-cache transports. Every server-transport request returns one shared
 * TWpObjectCacheServerTransport, built on first use. Each client request builds a new
 * TWpObjectCacheTransport for the given service id. Secure and plain variants do the same thing,
 * and the timeout arguments go unused. Ordering against other factories comes from the cached
 * features, whose priority is fixed at 1.
 */
package com.amazon.whisperlink.transport;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This class is the class that creates TWpObjectCacheTransport(s) 
 *
 */
public class TWpObjectCacheChannelFactory 
                       implements TInternalCommunicationChannelFactory {
    public static final String COMM_CHANNEL_ID = "cache";
    
    /**
     * Lower numbers sort first, so 1 ranks ahead of the default of 10 used when no priority is
     * set.
     */
    private static final int PRIORITY = 1;
    
    //The server transport serves all clients.
    private static TWpObjectCacheServerTransport gblServerTrans = null;
    
    private TransportFeatures features;
    
    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }
    
    /*
     * The server transport serves all clients.
     */
    private static TServerTransport getServerTrans() {
        // Built once and then reused, so every service id gets the same server instance.
        if (gblServerTrans == null) {
            gblServerTrans = new TWpObjectCacheServerTransport();
        }
        return gblServerTrans;
    }
    
    @Override
    public TServerTransport getSecureServerTransport(String serviceId,
            int maxWaitTimeoutInSec) throws TTransportException {
        return getServerTrans();
    }

    @Override
    public TServerTransport getServerTransport(String serviceId,
            int maxWaitTimeoutInSec) throws TTransportException {
        return getServerTrans();
    }
    
    @Override
    public TTransport getTransport(String serviceId, int maxWaitTimeoutInSec)
            throws TTransportException {
        return new TWpObjectCacheTransport(serviceId);
    }

    @Override
    public TTransport getSecureTransport(String serviceId,
            int maxWaitTimeoutInSec) throws TTransportException {
        return new TWpObjectCacheTransport(serviceId);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Priority is the only feature set here, so any filter asking for a data-channel feature
        // fails satisfiesFilter.
        if (this.features == null) {
            this.features = new TransportFeatures();
            this.features.setPriority(PRIORITY);
        }
        return this.features;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory other) {
        // The priorities are subtracted, so 1 against 10 gives -9 and puts this factory first.
        return getTransportFeatures().compareTo(other.getTransportFeatures());
    }

}
