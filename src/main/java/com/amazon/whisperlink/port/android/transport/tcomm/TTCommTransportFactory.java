package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.CommunicationFactory;
import amazon.communication.GatewayConnectivity;
import amazon.communication.TCommServiceDownException;
import amazon.communication.connection.ConnectionClosedDetails;
import amazon.communication.identity.DeviceIdentity;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.amazon.whisperlink.android.rsm.TCommSettings;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TaskExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Transport factory for TComm
 */
public class TTCommTransportFactory implements TExternalCommunicationChannelFactory {
    // Commchannel ID
    public static final String COMM_CHANNEL_ID = "cloud";

    // Channel bounds
    public static final int CHANNEL_LOWER_BOUND = 11000;
    /**
     * Evaluates to 11119.
     */
    @Deprecated
    public static final int CHANNEL_UPPER_BOUND = CHANNEL_LOWER_BOUND + 119;
    /**
     * Evaluates to 11118, one below the deprecated bound.
     */
    public static final int CHANNEL_UPPER_BOUND_V2 = CHANNEL_LOWER_BOUND + 118;

    // Channel numbers
    public static final int WHISPERLINK_TCOMM_CHANNEL = CHANNEL_LOWER_BOUND + 121;
    /**
     * 11120 for secured and 11121 for plain; both lie above either upper bound, so they never
     * collide with the bounded range.
     */
    public static final int WHISPERLINK_TCOMM_CHANNEL_SECURED = CHANNEL_LOWER_BOUND + 120;

    // Tag
    private static final String TAG = "TTCommTransportFactory";

    // Shared TComm server transport
    private TTCommServerTransport tCommServerTransport;
    /**
     * Both server transports are built on first request and then reused for every later call.
     */
    private TTCommServerTransport tCommSecuredServerTransport;

    // TComm message broker
    private TCommMessageBroker messageBroker;

    // Default timeout
    private static final int DEFAULT_CONNECTION_TIMEOUT = 0;

    // Tcomm settings
    private TCommSettings tcommSettings;

    // Priority
    private static final int PRIORITY = 1;

    // Supported interfaces
    private static final String SUPPORTED_INTERFACES_PATTERN = ".*(?i)(wlan|eth).*";

    // Socket Identifier
    public static AtomicInteger socketIdGenerator;

    // Executor on which channel status changes are serialized
    private ThreadPoolExecutor underlyingExecutor;
    /**
     * Backed by underlyingExecutor, a single thread with a queue of one, so at most one readiness
     * check waits behind the one running.
     */
    private TaskExecutor channelStatusExecutor;

    // Execution of stop off the main thread
    private TaskExecutor factoryStopExecutor;

    // Context / Route object for TComm
    private Context context;
    /**
     * Guarded by tCommRouteLock and built once, together with deviceType and deviceSerialNumber.
     */
    private Route tCommRoute;

    // Monitor
    private ChannelAvailabilityMonitor monitor;

    // Channel ready / not ready
    private AtomicBoolean channelReady;

    // Number of tries to obtain the gateway connectivity before giving up
    private static final int TCOMM_MAX_RETRIES = 3;

    // Wait interval before retry
    private static final long WAIT_IN_MILLIS_BEFORE_RETRY = 200;

    // Transport features
    private TransportFeatures features;

    // Device Identifers
    private String deviceType;
    private String deviceSerialNumber;
    private final Object tCommRouteLock = new Object();

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    @Override
    public void start() {
        checkChannelReadiness();
    }

    @Override
    public void stop() {
        // Run off the main thread as it can take long to run
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            factoryStopExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    doStop();
                }
            });
        } else {
            // Off the main thread doStop runs on the caller, so the monitor is already torn down
            // when stop returns.
            doStop();
        }
    }

    @Override
    public TServerTransport getSecureServerTransport() throws TTransportException {
        if (tCommSecuredServerTransport == null) {
            // Create the server transport
            tCommSecuredServerTransport = new TTCommServerTransport(context,
                    WHISPERLINK_TCOMM_CHANNEL_SECURED, deviceType, deviceSerialNumber, 0,
                    tcommSettings.getReadTimeOut());
        }

        return tCommSecuredServerTransport;
    }

    @Override
    public TServerTransport getServerTransport() throws TTransportException {
        // Create the server transport
        if (tCommServerTransport == null) {
            tCommServerTransport = new TTCommServerTransport(context, WHISPERLINK_TCOMM_CHANNEL,
                    deviceType, deviceSerialNumber, 0, tcommSettings.getReadTimeOut());
        }

        return tCommServerTransport;
    }

    @Override
    public TTransport getTransport(Route connInfo, int connectionTimeout)
            throws TTransportException {
        // Establish a non-secured connection
        return getTTCommTransport(connInfo, connectionTimeout, false);
    }

    @Override
    public TTransport getSecureTransport(Route connInfo, int connectionTimeout,
            PasswordProvider keySelector) throws TTransportException {
        // Establish a secured connection
        return getTTCommTransport(connInfo, connectionTimeout, true);
    }

    /*
     * Common code for generating TTCommTransports for secure and non-secure channels.
     */
    private TTCommTransport getTTCommTransport(Route connInfo, int connectionTimeout,
            boolean isSecureChannel) throws TTransportException {
        // A null route or URI is rejected before any URN parsing.
        if (connInfo == null || connInfo.getUri() == null) {
            throw new TTransportException(
                    "Could not build device identity. Malformed Route :" + connInfo);
        }

        TCommRoute tcommRoute = new TCommRoute(connInfo.getUri());
        EndpointIdentity identity = EndpointIdentityFactory
                .createFromUrn(tcommRoute.getTCommUrn());

        // Only device identities are accepted; any other endpoint kind is rejected as malformed.
        if (!(identity instanceof DeviceIdentity)) {
            throw new TTransportException(
                    "Could not build device identity. Malformed URN in " + "Route :" + connInfo);
        }

        DeviceIdentity deviceIdentity = (DeviceIdentity) identity;
        TTCommTransport transport = null;
        int transmittingChannel = WHISPERLINK_TCOMM_CHANNEL;

        // Secured transports send to 11120, others to 11121; the reply channel is always the
        // broker's own.
        if (isSecureChannel) {
            transmittingChannel = WHISPERLINK_TCOMM_CHANNEL_SECURED;
        }

        Log.debug(TAG, "Transmitting channel chosen :" + transmittingChannel);

        // Get the Route
        getTCommRoute();

        // Create a client transport
        transport = new TTCommTransport(context, deviceType, deviceSerialNumber,
                deviceIdentity.toString(), transmittingChannel, messageBroker.getChannel(),
                socketIdGenerator.incrementAndGet(), connectionTimeout,
                tcommRoute.isJsonHeaderSupported());

        // Add the receiver so, subsequent responses can be captured
        messageBroker.addMessageReceiver(
                new TCommMessageBroker.MessageSource(
                        deviceIdentity.toNonAccountEndpoint().toString()),
                transport.getSocketIdentifier(), transport);

        // Return the handle
        return transport;
    }

    @Override
    public Route getLocalConnInfo() throws TTransportException {
        return getTCommRoute();
    }

    @Override
    public boolean supportInterface(String interfaceId) {
        // Null or empty ids give false. Otherwise "wlan0", "eth1" or "WLAN0" match, because (?i)
        // makes the rest case-insensitive; "usb0" does not.
        return !StringUtil.isEmpty(interfaceId)
                && interfaceId.matches(SUPPORTED_INTERFACES_PATTERN);
    }

    @Override
    public void onNetworkConnected() {
        start();
    }

    @Override
    public void onNetworkDisconnected() {
        stop();
    }

    @Override
    public boolean isChannelReady() {
        return channelReady.get();
    }

    @Override
    public boolean isAvailableOnSleep() {
        return tcommSettings.isDeviceWakeUpEnabled();
    }

    /**
     * Initialize all the members needed for the TComm transport factory. The parameter has to be a
     * context.
     * 
     * @param obj
     *            Context to use for creation.
     * @param map
     *            Cient props - currently ignored
     * @param passProvider
     *            Password provider - currently ignored
     * @throws InstantiationException
     */
    @Override
    public void initialize(Object obj, Map<String, Object> map, PasswordProvider passProvider)
            throws InstantiationException {
        // Check for the correct object
        if (!(obj instanceof Context)) {
            // Raised as IllegalArgumentException, not the declared InstantiationException.
            throw new IllegalArgumentException(
                    "Could not initialize context. Platform Object is not an " + "activity or service!");
        }

        // Create context and settings
        context = ((Context) obj).getApplicationContext();
        // The application context is kept, so the factory holds no reference to the activity or
        // service passed in.
        tcommSettings = new TCommSettings(context);

        // Socket ids start at a random int and increment from there, wrapping to negative after
        // Integer.MAX_VALUE. The field is static, so each initialize replaces the generator for
        // every factory.
        socketIdGenerator = new AtomicInteger(EncryptionUtil.randomGenerator.nextInt());
        Log.info(TAG, "Socket Id starting from :" + socketIdGenerator + ": for :" + this);

        // Create the underlying executors / broker / availability flag
        underlyingExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1));
        channelStatusExecutor = new TaskExecutor("TTCommTransportFactory");
        channelStatusExecutor.initialize(1, underlyingExecutor);
        messageBroker = new TCommMessageBroker(context, -1, new CtrlMsgHandler(), "Client");
        channelReady = new AtomicBoolean(false);

        // Create the stop executor
        factoryStopExecutor = new TaskExecutor("TTCommTransportFactory-Stop");
        // Separate from channelStatusExecutor, so a stop requested from the main thread never
        // waits behind a readiness check.
        factoryStopExecutor.initialize(1);

        // Obtain common name for the device
        getTCommRoute();
    }

    /**
     * Stops the factory, stops the message broker and removes the channel from the platform.
     * 
     * Make sure this method is idempotent.
     */
    private void shutdown() {
        Log.debug(TAG, "Shutting down TComm transport factory as TComm is not enabled");
        // Called from the readiness worker, not the main thread, so stop runs doStop inline before
        // the broker is stopped.
        stop();
        messageBroker.stop();

        // Remove the channel from the platform. This will cause it to show up
        // again if needed
        PlatformManager.getPlatform().removeExternalChannel(COMM_CHANNEL_ID);
    }

    /**
     * Assume already on thread which will do the stop
     */
    private void doStop() {
        // Holds the same monitor as the retry loop in checkChannelReadiness, so a stop waits for a
        // running connect attempt instead of interleaving with it.
        synchronized (channelReady) {
            tearDownGatewayMonitor();
            channelReady.set(false);
        }
    }

    /**
     * Remove connectivity monitor if not null
     */
    private void tearDownGatewayMonitor() {
        try {
            GatewayConnectivity gatewayConnectivity = CommunicationFactory
                    .getGatewayConnectivity(context);

            // The monitor is cleared only when deregistration reports success; otherwise it is
            // kept for a later attempt.
            if (monitor != null
                    && deregisterChannelAvailabilityMonitor(monitor, gatewayConnectivity)) {
                monitor = null;
            }
        } catch (Exception e) {
            Log.warning(TAG, "Exception when deregistering gateway connectivity "
                    + "monitor :" + e.getMessage());
        }
    }

    /**
     * Check the readiness of the underlying channel.
     */
    private synchronized void checkChannelReadiness() {
        // Remove the current set entries
        BlockingQueue<Runnable> queue = underlyingExecutor.getQueue();

        // Drops queued checks that have not started, so only the newest one runs; a check already
        // running is left to finish.
        Iterator<Runnable> tasks = queue.iterator();
        while (tasks.hasNext()) {
            Runnable r = tasks.next();
            underlyingExecutor.remove(r);
            Log.debug(TAG, "Removing old task");
        }

        // Enqueue a new Task where the gateway monitor will get added
        // and the channel readiness will get updated.
        channelStatusExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Setup tComm
                boolean channelEnabled = tcommSettings.isTCommEnabled();
                if (channelEnabled) {
                    try {
                        // Start the message broker
                        messageBroker.start();
                    } catch (TTransportException e) {
                        // Without a broker nothing can be received, so the channel stays not
                        // ready.
                        Log.info(TAG, "Exception when starting the message broker", e);
                        return;
                    }

                    Log.debug(TAG, "Starting gateway monitor thread");

                    // Try and connect
                    synchronized (channelReady) {
                        int numTries = 0;
                        boolean success = false;

                        // At most three attempts. Only TCommServiceDownException is retried, after
                        // 200 ms each, so up to about 600 ms is spent sleeping while holding the
                        // channelReady monitor; any other exception ends the loop at once.
                        while (numTries < TCOMM_MAX_RETRIES && !success) {
                            try {
                                // Get the gateway connectivity
                                GatewayConnectivity gatewayConnectivity = CommunicationFactory
                                        .getGatewayConnectivity(context);

                                // Deregister past monitor; one that cannot be deregistered is
                                // kept, so at most one stays registered.
                                if (monitor == null || deregisterChannelAvailabilityMonitor(monitor, gatewayConnectivity)) {
                                    // Register a new monitor
                                    monitor = new ChannelAvailabilityMonitor();
                                    // Registered before the state is read, so a change right after
                                    // the read still reaches the monitor.
                                    gatewayConnectivity.registerGatewayConnectivityMonitor(monitor);
                                }
                                int connState = gatewayConnectivity.getGatewayConnectionState();
                                Log.info(TAG, "Gateway connection state :" + connState);

                                // Check the state of the gateway connection
                                if (connState == 2) {
                                    // Mark the channel as ready
                                    Log.debug(TAG, "Gateway connection present. Channel ready.");
                                    channelReady.set(true);
                                }

                                // Counts as success whatever the state; a gateway that is not yet
                                // connected is left to the monitor callbacks.
                                success = true;
                            } catch (TCommServiceDownException e) {
                                numTries++;
                                Log.warning(TAG, "TComm service not up. Attempts :" + numTries, e);
                                try {
                                    // An interrupt only cuts this pause short; the loop moves on
                                    // to the next attempt.
                                    Thread.sleep(WAIT_IN_MILLIS_BEFORE_RETRY);
                                } catch (InterruptedException e1) {
                                    Log.error(TAG, "Interrupted when waiting before retrying", e1);
                                }
                            } catch (Exception e) {
                                Log.error(TAG, "Exception when trying to get gateway conn info", e);
                                break;
                            }
                        }

                        if (!success) {
                            Log.error(TAG, "Could not obtain gateway Connectivity "
                                    + "from TComm underneath");
                        }
                    }
                } else {
                    // When TComm is disabled the factory stops, stops its broker and removes
                    // itself from the platform, so it can be registered again later.
                    shutdown();
                    Log.debug(TAG, "TComm is not enabled. Marking channel as not ready");
                    channelReady.set(false);
                }
            }
        });
    }

    /**
     * Deregsiter a monitor
     * 
     * @param monitorToUse
     *            Monitor to use
     * @param gatewayConnectivity
     *            Connectivity interface
     * @return If the operation completed successfully
     */
    private boolean deregisterChannelAvailabilityMonitor(ChannelAvailabilityMonitor monitorToUse,
            GatewayConnectivity gatewayConnectivity) {
        // A null monitor or connectivity returns false without calling deregister.
        if (monitorToUse != null && gatewayConnectivity != null) {
            try {
                gatewayConnectivity.deregisterGatewayConnectivityMonitor(monitorToUse);
                return true;
            } catch (Exception e) {
                Log.warning(TAG, "Exception when deregistering gateway connectivity "
                        + "monitor :" + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Connectivity monitor class. Tracks the gateway connection and updates the channel readiness.
     */
    public final class ChannelAvailabilityMonitor implements GatewayConnectivity.GatewayConnectivityMonitor {
        @Override
        public void onGatewayConnectionClosed(ConnectionClosedDetails arg0) {
            Log.debug(TAG, "Gateway connection closed. Channel not ready.");
            // Callbacks set the flag without the channelReady monitor, so they can run while a
            // connect attempt holds it.
            channelReady.set(false);
        }

        @Override
        public void onGatewayConnectionEstablished() {
            Log.debug(TAG, "Gateway connection established. Channel ready.");
            channelReady.set(true);
        }

    }

    /**
     * Get the local tcomm route. This will have to be a locking operation. The lock should be
     * released, once we get a route. Otherwise it can lead to a deadlock. The variables used to
     * read should have been initialized.
     * 
     * return the route or null if not possible to get the route.
     */
    private Route getTCommRoute() {
        Route route = null;
        synchronized (tCommRouteLock) {
            // Cached after the first success; a failed attempt leaves it null, so the next call
            // tries again.
            if (tCommRoute != null) {
                route = tCommRoute;
            } else {
                // Get the deviceType from the account
                deviceType = AccountUtil.getDeviceType(context);
                deviceSerialNumber = Build.SERIAL;

                // Serial number is checked before device type; if either is empty, no route is
                // cached and null is returned.
                if (StringUtil.isEmpty(deviceSerialNumber)) {
                    Log.error(TAG, "Device serial number is malformed");
                } else if (StringUtil.isEmpty(deviceType)) {
                    Log.error(TAG, "Device Type is malformed");
                } else {
                    tCommRoute = new Route();
                    tCommRoute.setUri(EndpointIdentityFactory
                            .createDeviceIdentity(deviceType, deviceSerialNumber).toString());
                    route = tCommRoute;
                }
            }
            return route;
        }
    }

    /**
     * Handler for the control messages
     */
    private class CtrlMsgHandler implements TCommMessageBroker.ControlMessageHandler {

        @Override
        public void onOpen(TCommMessageBroker.MessageHolder holder) {
            // The OPEN is routed by endpoint identity and socket id to the transport registered in
            // getTTCommTransport.
            TTCommTransport transport = (TTCommTransport) messageBroker.getReceiver(
                    holder.getIdentity(), holder.getMessage().getSocketId());
            if (transport != null) {
                transport.onOpenAcknowledgment(holder.getMessage());
            } else {
                Log.error(TAG,
                        "Obtained OPEN acknowledgement for a non existent transport. " + "Endpoint "
                                + ":" + holder.getIdentity() + ": socket id :"
                                + holder.getMessage().getSocketId());
            }
        }

        @Override
        public void onClose(TCommMessageBroker.MessageHolder holder) {
            TTCommTransport transport = (TTCommTransport) messageBroker.getReceiver(
                    holder.getIdentity(), holder.getMessage().getSocketId());
            // If the transport is not null close it explicitly
            if (transport != null) {
                // The receiver is removed below even when no transport was found.
                transport.close();
            } else {
                Log.error(TAG, "Obtained CLOSE for a non existent transport. Endpoint " + ":"
                        + holder.getIdentity() + ": socket id :" + holder.getMessage().getSocketId());
            }

            // Remove the receiver
            messageBroker.removeMessageReceiver(holder.getIdentity(),
                    holder.getMessage().getSocketId());
        }
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        if (features == null) {
            features = new TransportFeatures();
            features.setPriority(PRIORITY);
        }

        return features;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory another) {
        if (another == null) {
            return getTransportFeatures().compareTo(null);
        }
        return getTransportFeatures().compareTo(another.getTransportFeatures());
    }

    @Override
    public Route parseRoute(String arg0) throws TTransportException {
        // This channel does not support parsing of routes
        return null;
    }

    @Override
    public String getLocalTransportConnInfo(TTransport transport) throws TTransportException {
        // Currently we don't need to return anything special. The local TComm
        // address of the device would suffice.
        return null;
    }

    @Override
    public SSLKeys getPublicKeys(TTransport transport) throws TTransportException {
        SSLKeys keys = null;

        if (transport instanceof TTCommPassiveTransport) {
            TTCommPassiveTransport tcommTrans = (TTCommPassiveTransport) transport;
            // Keys are plain concatenations: DSN "A1", socket id 7 and channel 11005 give
            // "A1711005". Both keys use the same socket id and differ in device and channel.
            String localPublicKey = tcommTrans.getLocalDSN() + tcommTrans.getSocketIdentifier()
                    + tcommTrans.getReceivingChannel();

            String destinationId;
            EndpointIdentity destinationIdentity = EndpointIdentityFactory
                    .createFromUrn(tcommTrans.getDestination());
            // Device URNs contribute only their serial number; any other URN is used whole.
            if (destinationIdentity instanceof DeviceIdentity) {
                destinationId = ((DeviceIdentity) destinationIdentity).getDeviceSerialNumber();
            } else {
                destinationId = tcommTrans.getDestination();
            }
            String remotePublicKey = destinationId + tcommTrans.getSocketIdentifier()
                    + tcommTrans.getTransmittingChannel();
            keys = new SSLKeys(localPublicKey, remotePublicKey);
        }

        // Other transport types get a pair of null keys instead of a null result.
        if (keys == null) {
            keys = new SSLKeys(null, null);
        }

        return keys;
    }

}
