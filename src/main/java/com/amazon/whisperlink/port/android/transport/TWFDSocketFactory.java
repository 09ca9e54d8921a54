/*
 * Provides a Wi-Fi Direct transport for the Thrift channel layer. It opens local TCP server
 * sockets on system-chosen ports and advertises a route built from the p2p0 interface's MAC
 * address plus those ports. It builds TWFDSocket client transports from a peer's hardware address.
 * `initialize` must run before `start`, `stop` or listener registration, because it creates the
 * connection manager and the listener list. When the manager reports a connection, the factory
 * requests connection info and then group info, and gives each registered ConnectedListener either
 * the peer's IP address or a failure.
 */
package com.amazon.whisperlink.port.android.transport;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TransportUtil;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

@TargetApi(14)
public class TWFDSocketFactory implements TExternalCommunicationChannelFactory,
        WifiDirectConnectionManager.WFDListener {
    private static final String TAG = "TWFDSocketFactory";

    public static final String COMM_CHANNEL_ID = "wfd";

    public static final String P2P0_INTERFACE = "p2p0";

    public static final String P2P_P2P0_INTERFACE = "p2p-p2p0";

    private static final String CONN_LISTENER = "_ConnListener";

    /**
     * Created in initialize. Its monitor guards reading the platform manager and channel, and also
     * guards start and stop.
     */
    protected WifiDirectConnectionManager mManager;

    /**
     * Stays -1 until getSecureServerTransport succeeds. getLocalConnInfo copies this value into
     * the advertised route.
     */
    private int secureServerSocketPort = -1;

    /**
     * Stays -1 until getServerTransport succeeds. It is copied into the route as the unsecure
     * port.
     */
    private int serverSocketPort = -1;

    /**
     * Written only under the mManager monitor. It keeps repeated start calls from starting the
     * manager twice; stop clears it.
     */
    private volatile boolean mSocketFactoryStarted = false;

    private PasswordProvider serverPasswordProvider;

    /**
     * Guarded by this factory's monitor. Add and remove are synchronized, and the async callbacks
     * in connected(boolean, String) iterate while holding TWFDSocketFactory.this.
     */
    protected List<ConnectedListener> connectedListeners;

    /**
     * Stored in the lazily built TransportFeatures, which compareTo uses to order this factory
     * against others.
     */
    private static final int PRIORITY = 2;

    private TransportFeatures mFeatures;

    /**
     * Passed as the retry count when resolving a Wi-Fi Direct client's IP address from its MAC.
     */
    private static final int RETRIES = 4;

    /**
     * Built once and then cached. The route keeps the port values that were current when
     * getLocalConnInfo first found an address.
     */
    private Route deviceAddress;

    /**
     * Receives the outcome of a connection attempt. The factory matches each listener to the group
     * by getMacAddress and then calls connected or connectionFailed.
     */
    private interface ConnectedListener {
        void connected(String targetIpAddr);

        void connectionFailed();

        // mac address of the target device
        String getMacAddress();

        String getTargetIpAddr();
    }

    /**
     * Tracks one connection attempt to a target MAC. The same object serves as the platform
     * action, connection-info and group-info callback. Each outcome changes state under this
     * object's monitor and then calls notifyAll, so code waiting on the listener can re-check
     * isConnected.
     */
    public static class ConnListener implements WifiP2pManager.ActionListener,
            ConnectedListener, WifiP2pManager.GroupInfoListener,
            WifiP2pManager.ConnectionInfoListener {
        private boolean connected;

        private final String mTargetMacAddr;

        private final WifiDirectConnectionManager manager;

        /**
         * Set in onConnectionInfoAvailable and read in onGroupInfoAvailable when the target owns
         * the group. It is null if group info arrives first.
         */
        private String mGroupOwnerIpAddr;

        /**
         * Null until a callback resolves the target's address.
         */
        private String mTargetIpAddr;

        public ConnListener(String macAddress, WifiDirectConnectionManager manager) {
            mTargetMacAddr = macAddress;
            this.manager = manager;
            connected = false;
            mTargetIpAddr = null;
        }

        public synchronized boolean isConnected() {
            return connected;
        }

        // WifiP2pManager.ActionListener implementations
        @Override
        public synchronized void onSuccess() {
            // ignore
        }

        /**
         * The reason code is not examined. Any failure of the requested action counts as not
         * connected and wakes waiters.
         */
        @Override
        public synchronized void onFailure(int reason) {
            connected = false;
            notifyAll();
        }

        // ConnectedListener implementation
        @Override
        public String getMacAddress() {
            return mTargetMacAddr;
        }

        @Override
        public String getTargetIpAddr() {
            return mTargetIpAddr;
        }

        @Override
        public synchronized void connected(String targetIpAddr) {
            // The address is stored before the flag is set and waiters are notified. A waiter that
            // wakes and sees connected therefore also sees the IP.
            mTargetIpAddr = targetIpAddr;
            connected = true;
            notifyAll();
        }

        @Override
        public synchronized void connectionFailed() {
            connected = false;
            notifyAll();
        }

        // GroupInfoListener implementation
        @Override
        public synchronized void onGroupInfoAvailable(WifiP2pGroup group) {
            // When this device owns the group, the target must appear among the clients, and its
            // IP is looked up from its MAC. notifyAll runs even when no client matches, so waiters
            // wake with connected unchanged.
            if (group.isGroupOwner()) {
                Log.debug(TAG, "current device is group owner");
                // current device is the group owner; look for the target among the clients
                for (WifiP2pDevice device : group.getClientList()) {
                    Log.debug(TAG, "device mac=" + device.deviceAddress);
                    if (mTargetMacAddr.equals(device.deviceAddress)) {
                        mTargetIpAddr = DeviceUtil.getWFDClientIpAddrFromMacAddr(mTargetMacAddr,
                                TWFDSocketFactory.RETRIES);
                        Log.debug(TAG, "found target device=" + mTargetMacAddr
                                + ", target ip address=" + mTargetIpAddr);
                        connected = true;
                        break;
                    }
                }
                notifyAll();
            } else {
                // current device is not group owner. target device can be group owner
                Log.debug(TAG, "current device is not group owner, target mac="
                        + mTargetMacAddr + ", group ownerMac="
                        + group.getOwner().deviceAddress);
                // When another device owns the group, only a match against the owner's MAC counts.
                // The target then takes the owner IP captured earlier from connection info. A
                // mismatch leaves the state as it is and notifies no one.
                if (mTargetMacAddr.equals(group.getOwner().deviceAddress)) {
                    Log.debug(TAG, "target mac is group owner mac=" + mTargetMacAddr);
                    mTargetIpAddr = mGroupOwnerIpAddr;
                    connected = true;
                    notifyAll();
                }
            }
        }

        // ConnectionInfoListener implementation
        @Override
        public void onConnectionInfoAvailable(WifiP2pInfo info) {
            Log.debug(TAG + CONN_LISTENER,
                    "conenctionInfoAvailable: groupOwner=" + info.groupOwnerAddress + "isOwner="
                            + info.isGroupOwner);

            // The manager and channel are read under the manager's monitor. That monitor is
            // released before this listener's monitor is taken, so this method never holds both at
            // once.
            WifiP2pManager m;
            WifiP2pManager.Channel c;
            synchronized (manager) {
                m = manager.getManager();
                c = manager.getChannel();
            }
            synchronized (this) {
                // If no group has formed, the attempt fails at once. Otherwise the owner IP is
                // saved and group info is requested with this listener as the callback, which
                // leads on to onGroupInfoAvailable.
                if (info.groupFormed) {
                    mGroupOwnerIpAddr = info.groupOwnerAddress.getHostAddress();
                    // request the group info for more information about the group
                    m.requestGroupInfo(c, this);
                } else {
                    connected = false;
                    notifyAll();
                }
            }
        }
    }

    /**
     * Always true for this factory.
     */
    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    @Override
    public TServerTransport getSecureServerTransport() throws TTransportException {
        // Resetting the port first means a failed socket creation leaves -1 rather than the
        // previous port.
        secureServerSocketPort = -1;
        // Port 0 lets the system choose a free port, and the chosen port is then read back with
        // getLocalPort.
        TServerSocket secureServerSocket = TransportUtil.getTCPServerSocket(
                0, 0, null, serverPasswordProvider);
        secureServerSocketPort = secureServerSocket.getServerSocket().getLocalPort();
        return secureServerSocket;
    }

    @Override
    public TServerTransport getServerTransport() throws TTransportException {
        // Same pattern as the secure transport: reset to -1, bind to port 0, then record the
        // actual port.
        serverSocketPort = -1;
        TServerSocket serverSocket = TransportUtil.getTCPServerSocket(0);
        serverSocketPort = serverSocket.getServerSocket().getLocalPort();
        return serverSocket;
    }

    @Override
    public TTransport getSecureTransport(Route connInfo, int timeout, PasswordProvider passProvider)
            throws TTransportException {
        // A null route cannot be dialed, so it is rejected before any socket is built.
        if (connInfo == null) {
            throw new TTransportException("Route not supported for this device");
        }
        // The peer is addressed by its hardware address, not an IP. The secure port and the
        // caller's password provider go to TWFDSocket.
        return new TWFDSocket(connInfo.getHardwareAddr(), connInfo.getSecurePort(), this, timeout,
                passProvider);
    }

    @Override
    public SSLKeys getPublicKeys(TTransport transport) throws TTransportException {
        // This transport supplies no public keys.
        return null;
    }

    @Override
    public TTransport getTransport(Route connInfo, int timeout) throws TTransportException {
        if (connInfo == null) {
            throw new TTransportException("Route not supported for this device");
        }

        // Unsecure connections reuse getSocket with the route's unsecure port.
        return getSocket(connInfo, timeout, connInfo.getUnsecurePort());
    }

    /**
     * Public entry point for building a plain socket when the caller already knows which port to
     * use.
     */
    public TWFDSocket getSocket(Route route, int timeout, int port) throws TTransportException {
        Log.debug(TAG, "device route for socket=" + route);
        return new TWFDSocket(route.getHardwareAddr(), port, this, timeout);
    }

    @Override
    public Route getLocalConnInfo() throws TTransportException {
        // Only the first successful lookup is kept; later calls return the cached route.
        if (deviceAddress == null) {
            try {
                final List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                        .getNetworkInterfaces());
                for (NetworkInterface networkInterface: interfaces) {
                    String interfaceName = networkInterface.getName();
                    // supportInterface accepts only names equal to p2p0, ignoring case.
                    if (supportInterface(interfaceName)) {
                        Log.debug(TAG, "interface name=" + interfaceName);
                        String hardwareAddr = DeviceUtil.getMacAddress(networkInterface
                            .getHardwareAddress());
                        // Interfaces that report no usable MAC are skipped. The first p2p0
                        // interface with a MAC supplies the route.
                        if (!StringUtil.isEmpty(hardwareAddr)) {
                            deviceAddress = RouteUtil.createRouteWithMacAddr(hardwareAddr);
                            deviceAddress.setSecurePort(secureServerSocketPort);
                            deviceAddress.setUnsecurePort(serverSocketPort);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while listing interfaces is only logged. The method then returns
                // null, and because deviceAddress stays null the next call scans again.
                Log.error(TAG, "Can't find local address", e);
            }
        }

        return deviceAddress;
    }

    public synchronized void addConnectedListener(ConnListener connectionListener) {
        // Nulls are ignored. Duplicates are detected with contains, which relies on the listener's
        // equals.
        if (connectionListener != null && !connectedListeners.contains(connectionListener)) {
            connectedListeners.add(connectionListener);
        }
    }

    public synchronized void removeConnectedListenner(ConnListener connectionListener) {
        connectedListeners.remove(connectionListener);
    }

    @Override
    public synchronized void setEnabled(boolean newState) {
        if (newState) {
            start();
        } else {
            stop();
        }
    }

    // WFDListener implementation
    @Override
    public void peersAvailable(WifiP2pDeviceList peers) {
        // ignore
    }

    @Override
    public void deviceUpdated(WifiP2pDevice device) {
        // ignore
    }

    @Override
    public synchronized void connected(boolean isConnected, String localIp) {
        // With no listeners waiting there is nothing to settle, so the platform is not queried at
        // all.
        if (connectedListeners.size() == 0) {
            return;
        }

        final WifiP2pManager m;
        final WifiP2pManager.Channel c;
        // Manager and channel are read under the manager's monitor. The anonymous callbacks use
        // these captured values.
        synchronized (mManager) {
            m = mManager.getManager();
            c = mManager.getChannel();
        }
        m.requestConnectionInfo(c, new WifiP2pManager.ConnectionInfoListener() {
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo info) {
                // Group info is requested only after the platform confirms a group has formed.
                if (info.groupFormed) {
                    String groupOwnerIpAddr = info.groupOwnerAddress.getHostAddress();
                    Log.debug(TAG, "group owner ip address=" + groupOwnerIpAddr);
                    // request the group info for more information about the group
                    m.requestGroupInfo(c, new WifiP2pManager.GroupInfoListener() {
                        @Override
                        public void onGroupInfoAvailable(WifiP2pGroup group) {
                            // When another device owns the group, only the listener whose MAC
                            // equals the owner's MAC gets the owner IP. Every other listener gets
                            // connectionFailed, and so does every listener if the owner MAC is
                            // empty.
                            if (!group.isGroupOwner()) {
                                // current device is not the group owner
                                Log.debug(TAG, "current device is not group owner, group owner="
                                        + group.getOwner().deviceAddress);
                                String mac = group.getOwner().deviceAddress;
                                synchronized (TWFDSocketFactory.this) {
                                    for (ConnectedListener l: connectedListeners) {
                                        if (!StringUtil.isEmpty(mac) && mac.equals(l.getMacAddress())) {
                                            l.connected(groupOwnerIpAddr);
                                        } else {
                                            l.connectionFailed();
                                        }
                                    }
                                }
                            } else {
                                // current device is the group onwer.
                                Log.debug(TAG, "current device is group owner");
                                // When this device owns the group, the client MACs are collected
                                // into a set. Each listener whose MAC is in the set is matched,
                                // and the rest fail.
                                Set<String> macs = new HashSet<String>();
                                for (WifiP2pDevice device : group.getClientList()) {
                                    macs.add(device.deviceAddress);
                                }
                                Log.debug(TAG, "group members=" + macs);
                                synchronized (TWFDSocketFactory.this) {
                                    for (ConnectedListener l: connectedListeners) {
                                        if (!macs.isEmpty() && macs.contains(l.getMacAddress())) {
                                            // Each matching client's IP is resolved with RETRIES
                                            // while the factory monitor is held. Add and remove
                                            // calls therefore wait until every listener is
                                            // settled.
                                            String targetIpAddr = DeviceUtil.
                                                    getWFDClientIpAddrFromMacAddr(
                                                            l.getMacAddress(), RETRIES);
                                            l.connected(targetIpAddr);
                                        } else {
                                            l.connectionFailed();
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // No group formed, so every registered listener is failed.
                    synchronized (TWFDSocketFactory.this) {
                        for (ConnectedListener l: connectedListeners) {
                            l.connectionFailed();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initialize(Object platformObject, Map<String, Object> props,
            PasswordProvider serverPasswordProvider) throws InstantiationException {
        // platformObject must be an Android Context, or the cast throws ClassCastException.
        Context ctx = (Context) platformObject;
        mManager = new WifiDirectConnectionManager(ctx);
        // Registers this factory so the manager calls connected, peersAvailable and deviceUpdated.
        mManager.addListener(this);
        // The listener list is created here. Adding a listener before initialize would hit a null
        // list.
        connectedListeners = new ArrayList<ConnectedListener>();
        this.serverPasswordProvider = serverPasswordProvider;
    }

    @Override
    public void start() {
        synchronized (mManager) {
            // The check and the manager start happen under one lock, so concurrent start calls
            // start the manager only once.
            if (!mSocketFactoryStarted) {
                mManager.start();
                mSocketFactoryStarted = true;
            }
        }
    }

    @Override
    public void stop() {
        synchronized (mManager) {
            // Runs on every call, whether or not the factory was started.
            mManager.stop();
            mSocketFactoryStarted = false;
        }
    }

    public WifiDirectConnectionManager getCommunicationManager() {
        return mManager;
    }

    @Override
    public void onNetworkConnected() {
        // A network coming up starts the manager through the same idempotent start.
        start();
    }

    @Override
    public void onNetworkDisconnected() {
        stop();
    }

    @Override
    public boolean isChannelReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public boolean isAvailableOnSleep() {
        return false;
    }

    @Override
    public boolean supportInterface(String interfaceId) {
        // Empty or null names are rejected before the case-insensitive comparison with p2p0.
        return StringUtil.isEmpty(interfaceId) ? false : interfaceId.equalsIgnoreCase(P2P0_INTERFACE);
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Built on first use with this factory's priority. Later calls return the same instance.
        if (mFeatures == null) {
            mFeatures = new TransportFeatures();
            mFeatures.setPriority(PRIORITY);
        }

        return mFeatures;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory target) {
        // Ordering depends only on the two factories' TransportFeatures.
        return getTransportFeatures().compareTo(target.getTransportFeatures());
    }

    @Override
    public Route parseRoute(String connInfo) throws TTransportException {
        // Always throws, so routes cannot be parsed from strings through this factory.
        throw new TTransportException("Operation not yet implemented");
    }

    @Override
    public String getLocalTransportConnInfo(TTransport transport) throws TTransportException {
        // Always throws for any transport.
        throw new TTransportException("Operation not yet implemented");
    }
}
