/*
 * Connects services on this device over Android local sockets on the "unx" channel. Server and
 * client sides derive the same socket name from the service id, which is how a client finds a
 * listener in another process. The server side binds on listen, hands each accepted connection to
 * a new TLocalSocket and stops on close or interrupt; the secure methods return the plain
 * transports. compareTo ranks it against other channels through its TransportFeatures, which carry
 * priority 0.
 */
package com.amazon.whisperlink.port.android.transport;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.Log;

import java.io.IOException;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * The "unx" channel: services of the local device reached over Android local sockets. A service
 * listens on the abstract socket name SOCKET_NAME_PREFIX + its service id, which is the same in
 * every process. Local sockets carry no TLS, so the secure variants give the same transports.
 */
public class TLocalSocketFactory implements TInternalCommunicationChannelFactory {
    private static final String TAG = "TLocalSocketFactory";

    public static final String COMM_CHANNEL_ID = "unx";

    private static final String SOCKET_NAME_PREFIX = "whisperlink.";

    // Preferred over the "cache" channel (priority 1): "unx" is the default internal channel.
    private static final int PRIORITY = 0;

    private TransportFeatures features;

    public TLocalSocketFactory() {
    }

    /**
     * Example: service id "abc" gives the socket name "whisperlink.abc"; a null id gives
     * "whisperlink.null".
     */
    private static String getSocketName(String serviceId) {
        return SOCKET_NAME_PREFIX + serviceId;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public void start() {
        Log.debug(TAG, "Local socket factory started");
    }

    @Override
    public void stop() {
        Log.debug(TAG, "Local socket factory stopped");
    }

    @Override
    public TServerTransport getServerTransport(String serviceId, int timeout)
            throws TTransportException {
        // Nothing is bound here; the name is claimed only when the returned transport's listen()
        // runs.
        return new TLocalServerSocket(getSocketName(serviceId), timeout);
    }

    @Override
    public TServerTransport getSecureServerTransport(String serviceId, int timeout)
            throws TTransportException {
        return getServerTransport(serviceId, timeout);
    }

    @Override
    public TTransport getTransport(String serviceId, int timeout) throws TTransportException {
        return new TLocalSocket(getSocketName(serviceId), timeout);
    }

    @Override
    public TTransport getSecureTransport(String serviceId, int timeout)
            throws TTransportException {
        return getTransport(serviceId, timeout);
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Made once on first use and then shared by every compareTo call.
        if (features == null) {
            features = new TransportFeatures();
            features.setPriority(PRIORITY);
        }
        return features;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory other) {
        return getTransportFeatures().compareTo(other.getTransportFeatures());
    }

    /**
     * Listens on one local socket name from listen() until close(); each accepted connection
     * becomes a server side TLocalSocket with the factory's read timeout.
     */
    private static class TLocalServerSocket extends TServerTransport {
        private final String name;
        private final int timeout;
        /**
         * Volatile because acceptImpl reads it without taking the lock that listen and close hold.
         */
        private volatile LocalServerSocket serverSocket;

        TLocalServerSocket(String name, int timeout) {
            this.name = name;
            this.timeout = timeout;
        }

        @Override
        public synchronized void listen() throws TTransportException {
            // A second listen keeps the socket already bound instead of binding the name twice.
            if (serverSocket == null) {
                try {
                    // Binding fails with IOException when the name is already taken, such as by
                    // another listener for the same service id.
                    serverSocket = new LocalServerSocket(name);
                } catch (IOException e) {
                    throw new TTransportException(TTransportException.NOT_OPEN,
                            "Could not listen on local socket " + name, e);
                }
            }
        }

        @Override
        protected TTransport acceptImpl() throws TTransportException {
            // Read once into a local so that a close on another thread, which nulls the field,
            // cannot cause a NullPointerException between the check and the accept.
            LocalServerSocket listening = serverSocket;
            if (listening == null) {
                throw new TTransportException(TTransportException.NOT_OPEN,
                        "No underlying server socket.");
            }
            try {
                // Blocks until a client connects; the accepted socket is wrapped with the same
                // name and timeout.
                LocalSocket socket = listening.accept();
                return new TLocalSocket(name, socket, timeout);
            } catch (IOException e) {
                // close() or interrupt() from another thread ends a blocked accept this way.
                throw new TTransportException(serverSocket == null ? TTransportException.NOT_OPEN
                        : TTransportException.UNKNOWN, e);
            }
        }

        @Override
        public synchronized void close() {
            // The field is cleared before the socket closes, so an accept that fails because of
            // this close reads null and reports NOT_OPEN.
            LocalServerSocket listening = serverSocket;
            serverSocket = null;
            if (listening != null) {
                try {
                    listening.close();
                } catch (IOException e) {
                    Log.warning(TAG, "Could not close local server socket " + name, e);
                }
            }
        }

        @Override
        public void interrupt() {
            // Closing ends any blocked accept; the transport needs a new listen() before it
            // accepts again.
            close();
        }
    }
}
