package com.amazon.whisperlink.util;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.exception.RetryableException;
import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TTransportManager;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheTransport;

import java.util.HashSet;
import java.util.Set;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A generic class to open a connection to a device's service, either directly or through a
 * device callback. The TServiceClientFactory is needed in order to produce a client given a
 * transport.
 */
public class Connection<N, T extends TServiceClient> {

    private static final String TAG = "Connection";

    /**
     * This is matched against the message text, not the exception class, so only a message that
     * contains this name counts as a timeout.
     */
    private static final String SOCKET_TIMEOUT_EXCEPTION = "SocketTimeoutException";

    /**
     * These are matched as substrings of an exception message. A match becomes WPTException type
     * 2, the only type that fails over to another transport.
     */
    private static final String[] DEVICE_UNREACHABLE_ERROR_CODES = new String[] {
            "ETIMEDOUT", // Operation timed out
            "EHOSTUNREACH", // No route to host
            "ECONNREFUSED" // Connection refused
    };

    public interface ConnectCompleteHandler<N> {
        /**
         * Notification of a successful connection and receiving the service client in the
         * connection.
         *
         * @param client the client created for the connection so that it may be used
         */
        public void connectSuccess(N client) throws TException;

        /**
         * The connection code passes AuthResultCode.UNKNOWN_FAILURE's value for every
         * WPTException.
         */
        void connectFail(int errorCode) throws TException;
    }

    /**
     * The maximum number of connection attempts on a single transport before giving up on it.
     */
    private static final int MAX_ATTEMPTS_PER_TRANSPORT = 2;

    /** The callback object */
    @Concurrency.GuardedBy("this")
    protected DeviceCallback callback;

    /**
     * When this is non-null, connect returns it without making a new attempt.
     */
    @Concurrency.GuardedBy("this")
    protected N client = null;

    /** The client used to send data */
    @Concurrency.GuardedBy("this")
    protected N dataChannelClient;

    /** The device to connect to, when no callback was passed in */
    @Concurrency.GuardedBy("this")
    protected Device device;

    /** The service to connect to, when no callback was passed in */
    @Concurrency.GuardedBy("this")
    protected Description service;

    /** The id of the communication channel in use */
    @Concurrency.GuardedBy("this")
    protected String channel;

    /**
     * This starts as the protocol requested by the caller and may be replaced during 501
     * negotiation.
     */
    @Concurrency.GuardedBy("this")
    protected String protocol;

    @Concurrency.GuardedBy("this")
    protected TTransport transport = null;

    @Concurrency.GuardedBy("this")
    protected TServiceClientFactory<T> factory;

    private final String serviceOrCallbackId;

    /**
     * Open a new connection to a certain device using a callback.
     *
     * @param callback the callback to get a connection to
     */
    public Connection(DeviceCallback callback, TServiceClientFactory<T> factory) {
        // this() must come first, so the private constructor runs before the null checks. With no
        // service, serviceOrCallbackId falls back to the platform app id.
        this(null, callback, null, factory);
        if (callback == null) {
            throw new IllegalArgumentException("Passed in argument for DeviceCallback is null");
        }

        if (factory == null) {
            throw new IllegalArgumentException("Passed in argument for TServiceClientFactory<T> is null");
        }
    }

    /**
     * Open a new connection to a certain device/service.
     *
     * @param device the device to connect to.
     * @param service the service to connect to.
     * @param factory the TServiceClientFactory to create the client with
     */
    public Connection(Device device, Description service, TServiceClientFactory<T> factory) {
        this(device, null, service, factory);
        if (device == null) {
            throw new IllegalArgumentException("Passed in argument for Device is null");
        }
        if (service == null) {
            throw new IllegalArgumentException("Passed in argument for Description is null");
        }
        if (factory == null) {
            throw new IllegalArgumentException("Passed in argument for TServiceClientFactory<T> is null");
        }
    }

    /**
     * Open a new connection to device using a service.
     */
    public Connection(Description service, TServiceClientFactory<T> factory) {
        this(null, null, service, factory);
        if (service == null) {
            throw new IllegalArgumentException("Passed in argument for Description is null");
        }
        if (factory == null) {
            throw new IllegalArgumentException("Passed in argument for TServiceClientFactory<T> is null");
        }
    }

    private Connection(Device device, DeviceCallback callback, Description service, TServiceClientFactory<T> factory) {
        this.factory = factory;
        this.callback = callback;
        this.device = device;
        this.service = service;
        // This id is embedded in every metric name. It is the service sid, or the app id for
        // connections built from a callback.
        serviceOrCallbackId = (service == null) ? PlatformManager.getPlatform().getAppId() : service.getSid();
    }

    /**
     * Setting a non-null callback makes getConnectionParams take its target from the callback
     * instead of the stored device and service.
     */
    synchronized void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * Asynchronously connect to the service represented by the connection.
     *
     * @param handler the handler to be notified when the connection completes
     */
    public void connectAsync(final ConnectCompleteHandler<N> handler) {
        connectAsync(handler, null);
    }

    /**
     * Asynchronously connect to the service represented by the connection.
     *
     * @param handler the handler to be notified when the connection completes
     * @param externalChannel the channel to use for the connection, or null
     */
    public void connectAsync(final ConnectCompleteHandler<N> handler,
                             final String externalChannel) {
        // Each call starts a new thread. The work runs under this object's lock through doConnect,
        // so concurrent calls run one at a time. Any other TException reaching this thread is
        // reported to the handler as UNKNOWN_FAILURE.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doConnect(handler, externalChannel, true, null, -1);
                        } catch (TException e) {
                            Log.warning(TAG, "Exception in async connection: " + e.getMessage());
                            try {
                                handler.connectFail(AuthResultCode.UNKNOWN_FAILURE.getValue());
                            } catch (TException ignored) {
                            }
                        }
                    }
                }).start();

    }

    /**
     * Synchronously connect to the service represented by the connection and notify the handler
     * of the result.
     *
     * @param handler the handler to be notified when the connection completes
     * @throws TException the exception to the calling code
     */
    public synchronized void connect(final ConnectCompleteHandler<N> handler) throws TException {
        // The handler is called on the calling thread while this object's lock is held.
        doConnect(handler, null, true, null, -1);
    }

    /**
     * Returns a sub-type of TServiceClient which is ready to be used to send the next call to
     * the service represented by this connection, using the given channel.
     *
     * @throws com.amazon.whisperlink.exception.WPTException the WPTException which has the error
     *   code for why this attempt at connection failed
     * @throws org.apache.thrift.TException the TException thrown if there is a generic issue with
     *   the connection
     */
    public synchronized N connect(final String externalChannel) throws TException {
        return connect(externalChannel, null, -1);
    }

    /**
     * Returns a sub-type of TServiceClient which is ready to be used to send the next call to
     * the service represented by this connection.
     *
     * @param protocol the protocol to create the new client using
     * @return the client to be used with the service represented by this connection.
     * @throws TException the TException thrown if there is a generic issue with the connection
     */
    public synchronized N connect(final String externalChannel,
                                  final String protocol,
                                  final int timeout) throws TException {
        return doConnect(externalChannel, true, protocol, timeout, null);
    }

    /**
     * Returns a sub-type of TServiceClient ready to be used to send the next call to the service
     * represented by this connection.
     *
     * @return the client which is ready to be used to send the next call to the service
     * represented by this connection.
     * @throws TException the TException thrown if there is a generic issue with the connection
     */
    public synchronized N connect() throws TException {
        return doConnect(null, true, null, -1, null);
    }

    /**
     * Returns a sub-type of TServiceClient ready to be used to send the next call to the service
     * represented by this connection, using the given options.
     *
     * @return the client which is ready to be used to send the next call to the service
     * represented by this connection.
     * @throws TException the TException thrown if there is a generic issue with the connection
     */
    public synchronized N connect(ConnectionOptions options) throws TException {
        return doConnect(null, true, null, -1, options);
    }

    /**
     * Returns a sub-type of TServiceClient ready to be used to send the next call to the service
     * represented by this connection.
     *
     * @param timeout timeout used to open the connection.
     * @return the client which is ready to be used to send the next call to the service
     * represented by this connection.
     * @throws TException the TException thrown if there is a generic issue with the connection
     */
    public synchronized N connect(int timeout) throws TException {
        return doConnect(null, true, null, timeout, null);
    }

    @Deprecated
    public synchronized void connect(final ConnectCompleteHandler<N> handler, final String extChannel)
            throws TException {
        doConnect(handler, extChannel, true, null, -1);
    }

    /**
     * A null handler is rejected before any connection attempt is made.
     */
    private synchronized void doConnect(ConnectCompleteHandler<N> handler,
                                        String extChannel,
                                        boolean shouldRetry,
                                        final String protocol,
                                        final int timeout) throws TException {
        N client;
        if (handler == null) {
            throw new IllegalArgumentException("Handler can't be null.");
        }

        try {
            // Every WPTException reaches the handler as UNKNOWN_FAILURE. Other TExceptions,
            // including any thrown by connectSuccess, propagate to the caller.
            client = doConnect(extChannel, shouldRetry, protocol, timeout, null);
        } catch (WPTException e) {
            handler.connectFail(AuthResultCode.UNKNOWN_FAILURE.getValue());
            return;
        }

        handler.connectSuccess(client);
    }

    private synchronized N doConnect(final String externalChannel,
                                     boolean shouldRetry,
                                     final String protocol,
                                     final int timeout,
                                     ConnectionOptions options) throws TException {
        // A new exclusion set is used for each call, so a transport excluded earlier is tried
        // again on the next connect.
        Set<String> excludeTransports = new HashSet<String>();
        N client;
        try {
            // metric logging for the connection attempt
            Log.metric(null, "CONNECTION_ATTEMPTS_" + serviceOrCallbackId, Log.LogHandler.Metrics.COUNTER, 1);
            client = doConnect(externalChannel, shouldRetry, protocol, timeout, options, excludeTransports);
            // metric logging for the connection success
            Log.metric(null, String.format("%s%s_%s", "CONNECTION_SUCCESS_", serviceOrCallbackId, channel),
                       Log.LogHandler.Metrics.COUNTER, 1);

            // metric logging for the time it took to create the connection
            Log.metric(null, TAG, Log.LogHandler.Metrics.RECORD, 0);
        } catch (TException e) {
            if (!excludeTransports.isEmpty()) {
                // Every transport excluded during this call is counted as a failure, in addition
                // to the channel of the final attempt.
                for (String excludedTransport : excludeTransports) {
                    Log.metric(null, String.format("%s%s_%s", "CONNECTION_FAILURE_", serviceOrCallbackId,
                                                   excludedTransport), Log.LogHandler.Metrics.COUNTER, 1);
                }
            }
            Log.metric(null, String.format("%s%s_%s", "CONNECTION_FAILURE_", serviceOrCallbackId, channel),
                       Log.LogHandler.Metrics.COUNTER, 1);
            Log.metric(null, TAG, Log.LogHandler.Metrics.RECORD, 0);
            throw e;
        }
        return client;
    }

    synchronized N doConnect(final String externalChannel, boolean shouldRetry, final String protocol,
                             final int timeout, final ConnectionOptions options,
                             final Set<String> excludeTransports) throws TException {
        boolean success = false;
        // A non-null client is returned as is, with no new attempt. Only close() clears it, so
        // call close() to force a reconnect.
        if (client == null) {
            this.protocol = protocol;
            int numAttemptsPerTransport = 0;
            // This loop ends only by a return or a throw. A RetryableException counts against the
            // current transport. A WPTException of type 2 with no external channel moves on to
            // another transport. Any other WPTException is rethrown. When every transport is
            // excluded, getTransport yields null, which becomes WPTException(1) and is not
            // recoverable, so the loop stops.
            while (true) {
                Log.debug(TAG, "Connection Attempt #:" + numAttemptsPerTransport
                        + ": Excluded transports :" + excludeTransports);
                try {
                    // this.protocol is passed, not the parameter, because a 501 response may have
                    // switched this.protocol to a protocol negotiated for the next attempt.
                    client = doConnectOnce(externalChannel, this.protocol, timeout, options, excludeTransports);
                    success = true;
                    return client;
                } catch (RetryableException re) {
                    if (re.getUnderlyingException() instanceof WPTException) {
                        WPTException wpte = (WPTException) re.getUnderlyingException();
                        Log.metric(null, String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", wpte.getType(),
                                                       serviceOrCallbackId, channel), Log.LogHandler.Metrics.COUNTER, 1);
                    }
                    numAttemptsPerTransport++;
                    throwIfNoMoreRetryAllowed(shouldRetry, numAttemptsPerTransport, re);
                } catch (WPTException wpte) {
                    Log.metric(null, String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", wpte.getType(),
                                                   serviceOrCallbackId, channel), Log.LogHandler.Metrics.COUNTER, 1);
                    Log.warning(TAG, "Exception in connection. Exception code :" + wpte.getType());

                    // Fail fast if a specific channel was requested or another transport can't help
                    if (hasPreDefinedExternalChannel(externalChannel)
                            || !canRecoverOnDifferentTransport(wpte)) {
                        throw wpte;
                    }
                    Log.info(TAG, "Excluded transport :" + channel);
                    Log.metric(null, String.format("%s%s_%s", "CONNECTION_FAIL_OVER_", serviceOrCallbackId, channel),
                               Log.LogHandler.Metrics.COUNTER, 1);
                    // getChannel() still holds the channel chosen by the failed attempt, so that
                    // transport is skipped when the manager picks the next one.
                    excludeTransports.add(getChannel());
                    // each new transport gets the same number of attempts
                    numAttemptsPerTransport = 0;
                } finally {
                    // Each failed attempt closes the transport and clears both clients before the
                    // next attempt. A successful attempt sets success before returning, so the
                    // client it returns stays open.
                    if (!success) {
                        close();
                    }
                }
            }
        }
        return client;
    }

    /**
     * Makes a single attempt to open a transport to the target and create a client on it.
     *
     * @return the client which is ready to be used to send the next call to the service
     * represented by this connection.
     * @throws TException the TException thrown if there is a generic issue with the connection
     */
    synchronized N doConnectOnce(final String externalChannel, final String protocol
            , final int timeout, final ConnectionOptions options, Set<String> excludeTransports)
            throws TException, RetryableException {
        Log.debug(TAG, "doConnectOnce, device=" + WhisperLinkUtil.getFormattedDeviceUuidAndRoutes(device)
                + ", service=" + service
                + ", callback=" + WhisperLinkUtil.getFormattedDeviceCallback(callback)
                + ", protocol=" + protocol
                + ", channel=" + externalChannel);
        try {
            ConnectionParams params = getConnectionParams(externalChannel, options);
            // channel is set before the transport is requested so that the failure metrics and the
            // exclusion in doConnect refer to this attempt's channel.
            channel = getCommunicationChannel(params, excludeTransports);
            transport = getTransport(params, protocol, timeout, excludeTransports);
            if (transport == null) {
                // This is caught by the handler below and rethrown as a route-unavailable
                // WPTException(1), which does not fail over.
                throw new WPTException(1);
            }

            // For an object-cache transport this returns a locally held processor and skips
            // opening the transport. For any other transport it returns the current client field,
            // which is null on the path from doConnect, so the transport is opened below.
            client = getClientFromObjectCachedTransport();

            if (client == null) {
                Log.metric(null, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceOrCallbackId, channel),
                           Log.LogHandler.Metrics.START_TIMER, 0); // start the timer for how long it takes to setup connection

                transport.open();
                if (transport instanceof TWhisperLinkTransport) {
                    TWhisperLinkTransport wpTransport = (TWhisperLinkTransport) transport;
                    // A WhisperLink transport supplies its own client protocol. Public keys are
                    // set only after open, and only when the service requires encryption.
                    client = (N) getFactory().getClient(wpTransport.getClientProtocol());
                    dataChannelClient = createDataChannelClient(wpTransport);
                    setUnderlyingPublicKey(wpTransport);
                } else {
                    client = (N) getFactory().getClient(WhisperLinkUtil.getDefaultProtocol(transport));
                }
                Log.metric(null, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceOrCallbackId, channel),
                           Log.LogHandler.Metrics.STOP_TIMER, 0); // logs how long it took to create the connection

                Log.metric(null, TAG, Log.LogHandler.Metrics.RECORD, 0);
            }
        } catch (Exception e) {
            Log.debug(TAG, "Exception in connection: " + e.getMessage(), e);
            // The setup timer is discarded on any failure so that a failed attempt is not recorded
            // as setup time.
            Log.metric(null, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceOrCallbackId, channel),
                       Log.LogHandler.Metrics.REMOVE_TIMER, 0);
            // The failure is classified in this order: network errors, then the response code from
            // a WhisperLink transport, then a generic -1. Each step throws if it recognizes the
            // failure, so later steps run only when earlier ones did not throw.
            throwIfNetworkError(e);
            throwUsingResponseCode(transport, protocol, e);
            throw new WPTException(-1, "Unknown error, can't create a valid client in connection");
        }

        // This catches an object-cache transport whose processor lookup returned null. That path
        // skips the open branch, so nothing else turns the failure into an exception.
        if (client == null) {
            throw new WPTException(-1, "Connection client is null");
        }
        return client;
    }

    /**
     * Sets the public keys on the transport when the service requires encryption.
     *
     * @param transport communication transport to the target device
     */
    private void setUnderlyingPublicKey(TWhisperLinkTransport transport) throws TTransportException {
        if (service != null && WhisperLinkUtil.connectionRequiresEncryption(service.security)) {
            transport.setPublicKeys();
        }
    }

    private N createDataChannelClient(final TWhisperLinkTransport transport) {
        final N dataChannelClient;
        final TProtocol protocol;
        protocol = transport.getAssociatedTransportProtocol();
        // The data channel client stays null when the transport has no associated protocol.
        dataChannelClient = (protocol == null) ? null : (N) getFactory().getClient(protocol);
        return dataChannelClient;
    }

    private N getClientFromObjectCachedTransport() {
        if (transport instanceof TWpObjectCacheTransport) { // Create the client from the local object cached processor locally
            client = (N) TWpObjectCacheTransport.getProcessor(((TWpObjectCacheTransport) transport).getService());
            if (client == null) {
                Log.metric(null, String.format("%s%s_%s", Log.CLIENT_TWPOCTRANSPORT_ERROR, serviceOrCallbackId, channel),
                           Log.LogHandler.Metrics.COUNTER, 1);
                Log.warning(TAG, "Unable to get client for TWpObjectCacheTransport: "
                        + ((TWpObjectCacheTransport) transport).getService());
            }
        }
        return client;
    }

    private TTransport getTransport(final ConnectionParams params, final String protocol,
                                    final int timeout, final Set<String> excludeTransports) throws TTransportException {
        return getTTransportManager()
                .getTransport(params.getDevice(), params.getService(), params.getChannel(), protocol,
                        timeout, params.getOptions(), excludeTransports);
    }

    synchronized ConnectionParams getConnectionParams(final String externalChannel, final ConnectionOptions options) {
        ConnectionParams params;
        // No callback was passed in: device and service were passed into the ctor
        if (callback == null) {
            refreshDevice(externalChannel);
            params = new ConnectionParams(device, service, externalChannel, options);
        } else {
            // A callback was passed in, so the target is taken from the callback
            params = new ConnectionParams(callback.getDevice(), callback.getCallbackService(), callback.getCommChannelId(),
                    null);
        }

        return params;
    }

    private String getCommunicationChannel(final ConnectionParams params, Set<String> excludeTransports) {
        TCommunicationChannelFactory factory = getTTransportManager()
                .getCommunicationChannelFactory(params.getDevice(),
                        params.getService(),
                        params.getChannel(), excludeTransports);
        // A null channel means the transport manager found no channel factory for these
        // parameters.
        return factory == null ? null : factory.getCommunicationChannelId();
    }

    TTransportManager getTTransportManager() {
        return TTransportManager.getTransportManager();
    }

    /**
     * Check if specific error contains a message that can have a special handling.
     *
     * @param e exception from a connection establishment.
     * @throws WPTException if the exception contains a message that can have a special
     * handling. Otherwise nothing is thrown.
     */
    void throwIfNetworkError(Exception e) throws WPTException {
        // The order of checks matters: an explicit route failure (type 1) wins over message
        // matching. Type 2 is the only type that canRecoverOnDifferentTransport accepts, so only
        // unreachable-device failures fail over to another transport.
        if (isRouteUnavailable(e)) {
            throw new WPTException(1, e);
        } else if (isDeviceUnreachable(e)) {
            throw new WPTException(2, e);
        } else if (isCallbackUnreachable(e)) {
            throw new WPTException(1006, e);
        } else if (isSocketTimeout(e)) {
            throw new WPTException(1007, e);
        }
    }

    /**
     * Check if usable error code returned in a response to an unsuccessful connection attempt. If
     * usable then throw it and let higher layers decide what to do with it.
     *
     * @param transport transport which returned the response.
     * @param protocol protocol used for the connection attempt.
     * @param e exception which occurred during connection.
     * @throws WPTException throws this exception if the error code is useful and the connect
     * operation should be stopped.
     */
    void throwUsingResponseCode(TTransport transport, String protocol, Exception e)
            throws RetryableException, TTransportException {
        if (transport instanceof TWhisperLinkTransport) {
            final TWhisperLinkTransport wpTransport = (TWhisperLinkTransport) transport;
            final int errorCode = getResponseCode(wpTransport);

            // no other known ways to determine the cause of the error, possibly a very old target
            if (errorCode == -1) {
                // throwWPTException always throws, so the code below runs only when the transport
                // returned a real response code.
                throwWPTException(e);
            }

            WPTException wptException = TWhisperLinkTransport.getWPTExceptionByErrorCode(errorCode);
            boolean performRetry = isRetryNeededAndSleepIfBusy(wpTransport, protocol, errorCode);

            Log.debug(TAG, "Error code obtained from response=" + errorCode + ", performRetry=" + performRetry);

            if (performRetry) {
                // The mapped WPTException is wrapped so that doConnect can count this as a
                // per-transport retry and still read the underlying type for metrics.
                throw new RetryableException("Connection retry is possible", wptException);
            } else {
                // error which cannot be retried from
                throw wptException;
            }
        }
    }

    /**
     * Throw usable exception. If the exception is a WPTException with a known type, it is
     * rethrown; otherwise it is wrapped in an unknown WPTException.
     *
     * @param e an exception for which throwing a WPTException may be useful.
     * @throws WPTException always.
     */
    void throwWPTException(Exception e) throws WPTException {
        // A type of 0 is treated like an unrecognized exception and becomes type -1.
        if (e instanceof WPTException &&
                ((WPTException) e).getType() != 0) {
            throw (WPTException) e;
        } else {
            // no other known ways to determine the cause of the error, possibly a very old target
            throw new WPTException(-1, e);
        }
    }

    synchronized void refreshDevice(String externalChannel) {
        // The local device is never refreshed. A remote device is replaced only when the registrar
        // returns a usable one; otherwise the stored device object is kept.
        if (this.device != null && !WhisperLinkUtil.isLocalDevice(this.device)) {
            final Device currentDevice = getCurrentDevice(this.device, externalChannel);
            if (currentDevice != null) {
                this.device = currentDevice;
                Log.debug(TAG, "Refreshed device object through querying registrar for service connection, " +
                        "device=" + WhisperLinkUtil.getFormattedDeviceUuidAndRoutes(this.device));
            }
        }
    }

    private Device getCurrentDevice(final Device device, final String externalChannel) {
        final Device currentDevice;
        if (device == null) {
            currentDevice = null;
        } else {
            // The device passed in may be stale, so get the latest one from the registrar
            final Device deviceFromRegistrar = getDeviceFromRegistrar(device.getUuid());
            // If an externalChannel is given, the registrar's device must have a route for it
            if (deviceFromRegistrar == null || deviceFromRegistrar.getRoutesSize() == 0
                    || !StringUtil.isEmpty(externalChannel) && !deviceFromRegistrar.getRoutes().containsKey(externalChannel)) {
                currentDevice = null;
            } else {
                currentDevice = deviceFromRegistrar;
            }
        }
        return currentDevice;
    }

    Device getDeviceFromRegistrar(String deviceId) {
        return WhisperLinkUtil.getDevice(deviceId);
    }

    int getResponseCode(TWhisperLinkTransport twlt) {
        // -1 means no response code could be read. A TTransportException from the transport is
        // logged and also yields -1.
        int errorCode = -1;
        try {
            errorCode = twlt.getResponseCode();
            Log.debug(TAG, "Error code obtained from response :" + errorCode);
        } catch (TTransportException tte) {
            Log.debug(TAG, "ErrorType: " + tte.getType() + " " + tte);
        }
        if (errorCode == -1) {
            Log.error(TAG, "Could not get response code for connection failure to :" + service
                    + ": on device :" + WhisperLinkUtil.getFormattedDeviceUuidAndRoutes(device));
        }
        return errorCode;
    }

    private boolean isRouteUnavailable(Exception e) throws WPTException {
        boolean b = false;
        if (e instanceof WPTException && ((WPTException) e).getType() == 1) {
            b = true;
            Log.warning(TAG, "No route to service :" + service + ": on device :"
                    + WhisperLinkUtil.getFormattedDeviceUuidAndRoutes(device));
        }
        return b;
    }

    private boolean isDeviceUnreachable(Exception e) throws WPTException {
        boolean b = false;
        String message = e.getMessage();
        if (message != null) {
            // The first matching code wins, and it is used in the metric name.
            for (String code : DEVICE_UNREACHABLE_ERROR_CODES) {
                if (message.contains(code)) {
                    b = true;
                    Log.warning(TAG, "Could not reach service :" + service + ", on device :"
                            + WhisperLinkUtil.getFormattedDeviceUuidAndRoutes(device)
                            + ". Error code :" + code + ". Message :" + message);
                    Log.metric(null, String.format("%s%s_%s_%s", "CLIENT_WPTE_ERROR_CODE_", code,
                                                   serviceOrCallbackId, channel), Log.LogHandler.Metrics.COUNTER, 1);
                    break;
                }
            }
        }
        return b;
    }

    private boolean isSocketTimeout(Exception e) throws WPTException {
        final String message = e.getMessage();
        return !StringUtil.isEmpty(message) && message.contains(SOCKET_TIMEOUT_EXCEPTION);
    }

    private synchronized boolean isCallbackUnreachable(Exception e) throws WPTException {
        // This applies only to connections built from a callback, and only to a transport that
        // failed with NOT_OPEN.
        return (callback != null && e instanceof TTransportException
                && ((TTransportException) e).getType() == TTransportException.NOT_OPEN);

    }

    /**
     * Decides from the response error code whether the connection should be retried, revoking
     * authentication tokens, switching protocol or exchanging services as needed.
     *
     * @param errorCode the error code returned in the response
     * @return if the caller should retry for this type of error
     */
    synchronized boolean isRetryNeededAndSleepIfBusy(final TWhisperLinkTransport twlt,
                                                     final String protocol, final int errorCode)
            throws TTransportException {
        boolean performRetry = false;

        switch (errorCode) {
            case 401:
                Log.info(TAG, "Unable to authenticate with other device, clearing tokens and retrying (once).");
                // A connection built from a callback has no device, so a 401 from it is not
                // retried.
                if (device != null) {
                    revokeAuthenticationToken(device);
                    performRetry = true;
                }
                break;

            case 501:
                final String headers = twlt.getResponse("x-amzn-avail-prots");
                Log.info(TAG, "supported headers :" + headers);

                // The header is a comma-separated list. Entries are trimmed, and the first
                // supported protocol that differs from the current one is taken. For "p1, p2" with
                // current protocol p1, the result is p2. An empty header or no usable entry means
                // no retry.
                final String newProtocol = getNextSupportedProtocol(headers);
                if (!StringUtil.isEmpty(newProtocol)) {
                    Log.info(TAG, "Specified protocol " + protocol
                            + " is not supported, attempting connection again with new protocol: "
                            + newProtocol);
                    // The field is changed, not the parameter, so the retry loop in doConnect uses
                    // the new protocol on its next attempt.
                    this.protocol = newProtocol;
                    performRetry = true;
                }
                break;

            case 505: {
                if (device != null) {
                    Log.info(TAG, "Service requires symmetric discovery but the local device is unknown on" +
                            " destination device");
                    // Services are exchanged over the channel of the failed attempt. Only a
                    // successful exchange makes the connection retry.
                    final boolean success = ConnectionUtil.exchangeServices(device, getChannel());
                    if (success) {
                        performRetry = true;
                    }
                }
                // falls through to the debug log below
            }

            default:
                Log.debug(TAG, "Error code is not recognized, code=" + errorCode);
        }
        return performRetry;
    }

    /**
     * All protocols may not be supported yet.
     *
     * @param protocol a protocol to check
     * @return true if this protocol is supported
     */
    boolean isProtocolSupported(String protocol) {
        return WhisperLinkUtil.isProtocolSupported(protocol);
    }

    /**
     * Revokes the authentication tokens for the specified device.
     *
     * @param device the target device to revoke tokens for
     */
    void revokeAuthenticationToken(final Device device) throws TTransportException {
        WhisperLinkUtil.revokeAuthenticationTokens(device);
    }

    /**
     * Close the connection.
     */
    public synchronized void close() {
        // This is safe to call repeatedly. Clearing client is what makes the next connect() open a
        // new transport instead of returning the old client.
        if (transport != null) {
            transport.close();
            transport = null;
        }
        client = null;
        dataChannelClient = null;
    }

    /**
     * Get the client from this connection.
     *
     * @return the client from this connection.
     */
    public synchronized N getClient() {
        return client;
    }

    /**
     * Get the data channel client from this connection.
     *
     * @return the data channel client from this connection.
     */
    public synchronized N getDataChannelClient() {
        return dataChannelClient;
    }

    /**
     * Get the whisper link transport from this connection.
     *
     * @return the whisper link transport from this connection.
     * @throws IllegalArgumentException if the transport is not a whisperlink transport
     */
    public synchronized TWhisperLinkTransport getWhisperLinkTransport() {
        // This also throws after close(), because the transport is then null.
        if (!(transport instanceof TWhisperLinkTransport)) {
            throw new IllegalArgumentException("Invalid tranport class in getWhisperLinkTransport");
        }
        return (TWhisperLinkTransport) transport;
    }

    /**
     * Get the communication channel used in this connection.
     *
     * @return the communication channel used in this connection.
     */
    public synchronized String getChannel() {
        return channel;
    }

    /**
     * Get the device used in this connection.
     *
     * @return the device used in this connection.
     */
    public synchronized Device getDevice() {
        // This needs a non-null device. A connection built from a callback has none unless
        // setDevice was called.
        return device.deepCopy();
    }

    synchronized void setDevice(Device d) {
        device = d;
    }

    synchronized void setTransport(TTransport transport) {
        this.transport = transport;
    }

    /**
     * Get the thrift service client factory used by this connection.
     *
     * @return the thrift service client factory used by this connection.
     */
    synchronized TServiceClientFactory<T> getFactory() {
        return factory;
    }

    private String getNextSupportedProtocol(final String protocols) {
        if (!StringUtil.isEmpty(protocols)) {
            final String[] supportedProtocols = protocols.split(",");
            for (String protocol : supportedProtocols) {
                protocol = protocol.trim();
                if (isProtocolSupported(protocol)) {
                    if (!protocol.equals(this.protocol)) {
                        return protocol;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks if a specific external channel was requested for the connection.
     *
     * @return true if an external channel was given, false otherwise
     */
    private boolean hasPreDefinedExternalChannel(String externalChannel) {
        return !StringUtil.isEmpty(externalChannel);
    }

    /**
     * Evaluates from the type of exception whether it is feasible to connect to the same device
     * over a different transport.
     *
     * @param e exception.
     * @return true if the connection may succeed on a different transport.
     */
    boolean canRecoverOnDifferentTransport(final WPTException e) {
        // Only unreachable-device failures (type 2) are worth trying on another transport.
        return e.getType() == 2;
    }

    /**
     * Throws if no more retries are allowed on the current transport.
     *
     * @param shouldRetry whether retries are allowed at all
     * @param attemptsPerChannel number of attempts done with single transport
     * @param e exception to log details from
     * @throws com.amazon.whisperlink.exception.WPTException when no more attempts are allowed
     */
    private void throwIfNoMoreRetryAllowed(boolean shouldRetry, int attemptsPerChannel,
                                           RetryableException e) throws WPTException {

        Log.info(TAG, "Attempts per channel :" + attemptsPerChannel + ": channel :"
                + channel + ": should Retry :" + shouldRetry);

        // With MAX_ATTEMPTS_PER_TRANSPORT = 2, the first retryable failure makes the count 1 and
        // is retried. The second makes it 2 and throws. With shouldRetry false, the first
        // retryable failure throws. The original type survives only as the cause of a type -1
        // exception.
        if (!shouldRetry || attemptsPerChannel >= MAX_ATTEMPTS_PER_TRANSPORT) {
            throw new WPTException(-1, e.getUnderlyingException());
        }
    }

    static final class ConnectionParams {
        private final Device device;
        private final Description service;
        private final String channel;
        private final ConnectionOptions options;

        public ConnectionParams(final Device device,
                                final Description service,
                                final String channel,
                                final ConnectionOptions options) {
            this.device = device;
            this.service = service;
            this.channel = channel;
            this.options = options;
        }

        public Device getDevice() {
            return device;
        }

        public Description getService() {
            return service;
        }

        public String getChannel() {
            return channel;
        }

        public ConnectionOptions getOptions() {
            return options;
        }
    }
}
