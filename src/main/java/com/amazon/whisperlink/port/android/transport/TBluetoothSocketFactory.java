/*
 * Creates Bluetooth RFCOMM transports for a Thrift-based communication channel, both outgoing
 * sockets and a listening server. Outgoing calls take the hardware address from a Route, resolve
 * it to a device through the manager's adapter and wrap a new RFCOMM socket in a TBtSocket. The
 * server side opens a listening socket with a service record, hands each accepted connection back
 * as a TBtReceiverSocket and then opens a fresh listener. The secure UUID picks the encrypted
 * socket calls on both sides; any other UUID picks the insecure ones. initialize must run before
 * the other methods, since they call or lock on btManager, and start and stop set the static
 * readiness flag.
 */
package com.amazon.whisperlink.port.android.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NotSupportedException;
import com.amazon.whisperlink.util.StringUtil;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TBluetoothSocketFactory implements TExternalCommunicationChannelFactory {

    private static final String TAG = "TBluetoothSocketFactory";
    /**
     * Returned by getCommunicationChannelId to identify this channel.
     */
    public static final String COMM_CHANNEL_ID = "bt";

    /**
     * Should the TSocket connection fall back on port numbers when uuid connection fails. Right they
     * just connect as uuids
     */
    private static final boolean USE_PORTS_DIRECTLY = false;
    /**
     * Stored in the TransportFeatures that compareTo uses to order this factory against other
     * channel factories.
     */
    private static final int PRIORITY = 3;

    /** This is for unencrypted, server-client BT connections */
    private static final UUID CONNECTION_PROXY_INSECURE_UUID =
            UUID.fromString("8ce255c0-211a-12e0-ac64-0800200c9a66");

    /** Secure server-client BT connections */
    private static final UUID CONNECTION_PROXY_SECURE_UUID =
            UUID.fromString("fa86d04e-afac-2dde-8a39-0800200c9a66");

    /**
     * Service record names given when listening; the secure name is this name with a suffix, so
     * the two listeners can be told apart.
     */
    private static final String INSECURE_SERVICE_NAME = "Amazon WhisperPlay";
    private static final String SECURE_SERVICE_NAME = INSECURE_SERVICE_NAME + " (Secure)";

    /**
     * Static, so the flag is shared by every instance of the factory; start sets it and stop
     * clears it.
     */
    private static boolean channelReady = false;
    /**
     * Built in initialize; besides its own work it is the lock that keeps adapter checks apart
     * from start and stop.
     */
    private BluetoothConnectionManager btManager;

    private TransportFeatures features;

    /**
     * The cast holds because the device overload of doGetS returns a TBtSocket or throws.
     */
    public static TBtSocket getBtSocketTransport(BluetoothDevice device, UUID uuid, int port)
            throws TTransportException {
        TBtSocket client = (TBtSocket) doGetS(device, uuid, port);
        return client;
    }

    /**
     * An empty hardware address gives null rather than an exception, so callers must check the
     * result.
     */
    private static TTransport doGetS(BluetoothAdapter adapter, Route route, UUID uuid, int port)
            throws TTransportException {
        TTransport client;

        if (route == null) {
            throw new TTransportException("Route not supported for this device");
        }

        // Grab remote address from Route and Bluetooth adapter
        String remoteAddr = route.hardwareAddr;
        if (StringUtil.isEmpty(remoteAddr)) {
            return null;
        }

        BluetoothDevice device = adapter.getRemoteDevice(remoteAddr);
        client = doGetS(device, uuid, port);

        return client;
    }

    /**
     * Only creates and wraps the socket. The secure UUID selects the authenticated socket call,
     * and every other UUID the insecure one.
     */
    private static TTransport doGetS(BluetoothDevice device, UUID uuid, int port)
            throws TTransportException {
        TTransport client;
        BluetoothSocket socket = null;
        int tryCount = 0;
        try {
            // The body runs exactly once: tryCount goes from 0 to 1 and the test 1 < 1 fails.
            do {
                // Attempt to connect using UUID
                if (CONNECTION_PROXY_SECURE_UUID.equals(uuid)) {
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                } else {
                    socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                }
                tryCount++;
            } while (tryCount < 1);

            // An IOException from socket creation or from this wrapper is rethrown as a
            // TTransportException.
            client = new TBtSocket(socket);
        } catch (IOException e) {
            throw new TTransportException(e);
        }

        return client;
    }

    /**
     * Uses the same UUID test as the client path, so a listener and a client given the same UUID
     * pick matching security.
     */
    private static BluetoothServerSocket openServerSocket(
            BluetoothAdapter adapter, String name, UUID uuid) throws IOException {
        if (CONNECTION_PROXY_SECURE_UUID.equals(uuid)) {
            return adapter.listenUsingRfcommWithServiceRecord(name, uuid);
        }
        return adapter.listenUsingInsecureRfcommWithServiceRecord(name, uuid);
    }

    @Override
    public TServerTransport getSecureServerTransport() throws TTransportException {
        // The constructor opens the listening socket right away, so each call claims a new service
        // record.
        return new SimpleBtServerSocket(
                btManager, SECURE_SERVICE_NAME, CONNECTION_PROXY_SECURE_UUID, 0);
    }

    @Override
    public TServerTransport getServerTransport() throws TTransportException {
        return new SimpleBtServerSocket(
                btManager, INSECURE_SERVICE_NAME, CONNECTION_PROXY_INSECURE_UUID, 0);
    }

    @Override
    public TTransport getTransport(Route route, int timeout) throws TTransportException {
        // Not supported
        if (timeout != 0) {
            Log.warning(TAG, "Attempting to set timeout on Bluetooth socket, ignored");
        }

        if (route == null) {
            throw new TTransportException("Route not supported for this device");
        }
        // The insecure UUID and unsecure port are used; the result is null if the route has no
        // hardware address.
        return doGetS(
                btManager.getBluetoothAdapter(),
                route,
                CONNECTION_PROXY_INSECURE_UUID,
                route.getUnsecurePort());
    }

    @Override
    public TTransport getSecureTransport(
            Route route, int timeout, PasswordProvider passwordProvider)
            throws TTransportException {
        // Not supported
        if (timeout != 0) {
            Log.warning(TAG, "Attempting to set timeout on Bluetooth socket, ignored");
        }

        if (route == null) {
            throw new TTransportException("Route not supported for this device");
        }
        // Same as getTransport but with the secure UUID and port, which makes doGetS choose the
        // encrypted socket call.
        return doGetS(
                btManager.getBluetoothAdapter(),
                route,
                CONNECTION_PROXY_SECURE_UUID,
                route.getSecurePort());
    }

    @Override
    public SSLKeys getPublicKeys(TTransport transport) throws TTransportException {
        return null; // not implemented
    }

    @Override
    public Route getLocalConnInfo() throws TTransportException {
        // Locked so the adapter state checked here cannot change through start or stop halfway
        // through.
        synchronized (btManager) {
            BluetoothAdapter adapter = btManager.getBluetoothAdapter();
            // Fails unless there is an adapter that is enabled and reports an address; the Route
            // returned carries only that address, the field doGetS reads on the connecting side.
            if (adapter == null || !adapter.isEnabled() || adapter.getAddress() == null) {
                throw new TTransportException("Route not available via this interface");
            }

            Route remoteRoute = new Route();
            remoteRoute.setHardwareAddr(adapter.getAddress());
            return remoteRoute;
        }
    }

    @Override
    public void initialize(Object platformObject, Map<String, Object> settings, PasswordProvider pp)
            throws InstantiationException {
        // Load BtManager
        try {
            // platformObject must be an Android Context; a NotSupportedException from the manager
            // becomes an InstantiationException so callers see failed setup.
            this.btManager = new BluetoothConnectionManager((Context) platformObject);
        } catch (NotSupportedException n) {
            Log.warning(TAG, "Failed to load BT Manager", n);
            throw new InstantiationException("Failed to load BT manager");
        }
    }

    @Override
    public void start() {
        Log.debug(TAG, "starting bluetooth factory");
        synchronized (btManager) {
            this.btManager.start();
            BluetoothAdapter adapter = btManager.getBluetoothAdapter();

            // The flag is set only when the adapter exists, is enabled and has an address, the
            // same test getLocalConnInfo uses.
            if (adapter != null && adapter.isEnabled() && adapter.getAddress() != null) {
                channelReady = true;
            }
        }
    }

    @Override
    public void stop() {
        Log.debug(TAG, "stopping bluetooth factory");
        synchronized (btManager) {
            this.btManager.stop();
            channelReady = false;
        }
    }

    public BluetoothConnectionManager getCommunicationManager() {
        synchronized (btManager) {
            return btManager;
        }
    }

    @Override
    public void onNetworkConnected() {
        // Network events map straight onto start and stop.
        start();
    }

    @Override
    public void onNetworkDisconnected() {
        stop();
    }

    @Override
    public boolean isChannelReady() {
        return channelReady;
    }

    @Override
    public boolean isAvailableOnSleep() {
        return false;
    }

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public boolean supportInterface(String interfaceId) {
        return false;
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Built on first use and reused afterwards.
        if (features == null) {
            features = new TransportFeatures();
            features.setPriority(PRIORITY);
        }

        return features;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory factory) {
        // Ordering rests only on the features, so priority decides the order between channels.
        return this.getTransportFeatures().compareTo(factory.getTransportFeatures());
    }

    @Override
    public String getLocalTransportConnInfo(TTransport transport) throws TTransportException {
        throw new TTransportException("Operation not yet implemented");
    }

    @Override
    public Route parseRoute(String localTransportConnInfo) throws TTransportException {
        throw new TTransportException("Operation not yet implemented");
    }

    // -----------------------------------------------------------------
    // Connection proxy service
    // -----------------------------------------------------------------
    /**
     * Simple TServerTransport implementation for handling Bluetooth connections using the BT API
     * level 10 interface. Binds a BluetoothServerSocket to a single Bluetooth adapter and listens
     * for connections on a specific (unique) UUID
     */
    public static class SimpleBtServerSocket extends TServerTransport {
        private static String TAG = "SimpleBtServerSocket";
        private final BluetoothConnectionManager btManager;
        private final String name;
        private final UUID uuid;
        /**
         * Replaced after each accepted connection and set to null by close; close and the refresh
         * in acceptImpl change it under this object's lock.
         */
        private BluetoothServerSocket serverSocket;

        public SimpleBtServerSocket(
                BluetoothConnectionManager btManager, String name, UUID uuid, int portNumber)
                throws TTransportException {
            this.btManager = btManager;
            btManager.getBluetoothAdapter();

            try {
                // Create a new bluetooth service discovery socket
                if (this.serverSocket == null) {
                    // Opened under the manager lock so it does not overlap a start or stop of the
                    // adapter.
                    synchronized (this.btManager) {
                        serverSocket =
                                openServerSocket(btManager.getBluetoothAdapter(), name, uuid);
                    }
                }
            } catch (IOException e) {
                throw new TTransportException("Failed to create BT service discovery socket", e);
            }

            this.name = name;
            this.uuid = uuid;
        }

        @Override
        public void listen() throws TTransportException {
            // Do nothing
        }

        @Override
        public void close() {
            BluetoothServerSocket tmpSocket;
            // Taking the socket and nulling the field under the lock lets only one caller close
            // it, and tells acceptImpl afterwards that the server is closed. Closing a
            // BluetoothServerSocket also makes a blocked accept fail with an IOException.
            synchronized (this) {
                tmpSocket = serverSocket;
                serverSocket = null;
            }
            if (tmpSocket != null) {
                try {
                    // Close underlying service discovery socket
                    tmpSocket.close();
                } catch (IOException e) {
                    Log.warning(TAG, "Failed to close Bluetooth server socket", e);
                }
            }
        }

        @Override
        protected TTransport acceptImpl() throws TTransportException {
            if (serverSocket == null) {
                throw new TTransportException(
                        TTransportException.NOT_OPEN, "No underlying server socket.");
            }

            try {
                TBtSocket sock;
                // A local copy, so the socket compared after accepting is the one that took the
                // connection, even if close runs meanwhile.
                BluetoothServerSocket listener = serverSocket;

                BluetoothSocket socket = listener.accept();

                try {
                    // Convert the incoming socket to a TTransport
                    sock = new TBtReceiverSocket(socket);

                    // Close discovery socket
                    listener.close();

                    // Create new serverSocket so other devices can discover.
                    synchronized (this) {
                        // A new listener is opened only if the field still holds the one just
                        // used; if close ran in between, the field is null and the server stays
                        // closed.
                        if (serverSocket == listener) {
                            synchronized (btManager) {
                                serverSocket =
                                        openServerSocket(
                                                btManager.getBluetoothAdapter(), name, uuid);
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // On any failure after accept, the accepted socket is closed so it does not
                    // leak, then the error goes on; IOException is wrapped below, while other
                    // runtime errors except NullPointerException leave unwrapped.
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    throw e;
                }

                return sock;
            } catch (NullPointerException npe) {
                // A null field means close ran, so the failure is reported as NOT_OPEN rather than
                // as a general error.
                if (serverSocket == null) {
                    // Likely indicates that the server socket was closed
                    throw new TTransportException(TTransportException.NOT_OPEN, npe);
                } else {
                    throw new TTransportException(npe);
                }
            } catch (IOException e) {
                if (serverSocket == null) {
                    // Likely indicates that the server socket was closed
                    throw new TTransportException(TTransportException.NOT_OPEN, e);
                } else {
                    throw new TTransportException(e);
                }
            }
        }

        @Override
        public void interrupt() {
            // Interrupting closes the listener, which makes a blocked acceptImpl fail and return
            // NOT_OPEN.
            close();
        }
    }
}
