/*
 * Declares what an external channel factory must provide on top of TCommunicationChannelFactory:
 * setup from a context, a config map and a password provider, reactions to network connect and
 * disconnect, plain and secure client transports built from a Route, plain and secure server
 * transports, and conversion between Route objects and connection strings. TTransportManager picks
 * among these factories by readiness and by the routes a device advertises. SSLKeys pairs the
 * local and remote public keys reported for one transport.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Route;

import java.util.Map;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public interface TExternalCommunicationChannelFactory extends TCommunicationChannelFactory {
    /**
     * TTransportManager does not read this value, but its external getter also ends up passing 0
     * whenever the caller's timeout is negative.
     */
    public static final int DEFAULT_EXTERNAL_TIMEOUT = 0;

    public void initialize(Object context, Map<String, Object> config, PasswordProvider pp) throws InstantiationException;

    public boolean isAvailableOnSleep();

    public void onNetworkConnected();

    public void onNetworkDisconnected();

    public TServerTransport getServerTransport() throws TTransportException;

    /**
     * The manager calls this with a null route and -1 in getOpenTransport, and with a parsed route
     * and -1 in getTransport(String, String).
     */
    public TTransport getTransport(Route route, int timeout) throws TTransportException;

    public TTransport getSecureTransport(Route route, int timeout, PasswordProvider pp) throws TTransportException;

    public Route getLocalConnInfo() throws TTransportException;

    public TServerTransport getSecureServerTransport() throws TTransportException;

    /**
     * When this returns null or throws, getOpenTransport closes the already opened transport and
     * fails.
     */
    public String getLocalTransportConnInfo(TTransport tTransport) throws TTransportException;

    /**
     * Used to turn a connection string back into a Route before getTransport is called with it.
     */
    public Route parseRoute(String str) throws TTransportException;

    /**
     * Only factories reporting true here are kept by the manager's ordered external selection.
     */
    public boolean isChannelReady();

    public SSLKeys getPublicKeys(TTransport tTransport) throws TTransportException;

    public boolean supportInterface(String interfaceId);

    /**
     * Both keys are final and set only in the constructor.
     */
    public class SSLKeys {
        public final String localPublicKey;
        public final String remotePublicKey;

        public SSLKeys(String localPublicKey, String remotePublicKey) {
            this.localPublicKey = localPublicKey;
            this.remotePublicKey = remotePublicKey;
        }
    }

}
