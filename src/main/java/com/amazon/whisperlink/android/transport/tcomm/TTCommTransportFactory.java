/*
 * Supplies Thrift client and server transports for the external cloud channel and tracks whether
 * that channel is ready. initialize must run first: it sets the context, seeds the shared socket
 * id counter, builds both executors and a client message broker, then tries to resolve the local
 * route. start submits a background task that, when TComm is enabled, starts the broker, registers
 * a gateway monitor and reads the gateway state into channelReady; when it is disabled, the task
 * shuts the factory down. Client transports are registered with the client broker under the remote
 * identity and socket id, and its control handler routes OPEN and CLOSE messages back to them.
 */
package com.amazon.whisperlink.android.transport.tcomm;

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

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * External "cloud" communication channel factory over TComm.
 * 
 * Client connections are {@link TTCommTransport} instances registered with a client
 * {@link TCommMessageBroker}; server connections are accepted through
 * {@link TTCommServerTransport} on the plain or the secured channel.
 * Channel readiness follows the TComm gateway connection state.
 */
public class TTCommTransportFactory implements  TExternalCommunicationChannelFactory {
		
	/**
	 * The only value set on the features from getTransportFeatures, which compareTo uses to order
	 * this factory against others.
	 */
	private static final int PRIORITY = 1;
	private static final String TAG = "TTCommTransportFactory";
	/**
	 * Case-insensitive from the (?i) onward and matched anywhere in the name, so "wlan0" and
	 * "ETH1" match while "rmnet0" does not; String.matches needs the whole string, hence the
	 * leading and trailing .*.
	 */
	private static final String SUPPORTED_INTERFACES_PATTERN = ".*(?i)(wlan|eth).*";
	/**
	 * This denotes the cloud interface as an external
	 * channel.
	 */
	public static final String COMM_CHANNEL_ID = "cloud";
	/**
	 * Connection timeout (ms) used for the server transports
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 0;
	
	/**
	 * The channel for providing new server connection endpoints
	 */
	public static final int WHISPERLINK_TCOMM_CHANNEL = 11121;
	
	/**
	 * Secured client transports transmit on this channel and the secured server transport listens
	 * on it; plain ones use WHISPERLINK_TCOMM_CHANNEL.
	 */
	public static final int WHISPERLINK_TCOMM_CHANNEL_SECURED = 11120;
	
	public static final int CHANNEL_LOWER_BOUND = 11000;
	
	@Deprecated
	public static final int CHANNEL_UPPER_BOUND = 11119;
	
	public static final int CHANNEL_UPPER_BOUND_V2 = 11118;
	
	/**
	 * The application context for this factory
	 */
	private Context context;
	
	/**
	 * Built on the first getServerTransport call and reused after that; it has its own broker
	 * listening on WHISPERLINK_TCOMM_CHANNEL.
	 */
	private TTCommServerTransport tCommServerTransport;
	
	private TTCommServerTransport tCommSecuredServerTransport;
	
	/**
	 * Serial number and device type of the local device
	 */
	private String deviceSerialNumber;
	/**
	 * Rewritten by getTCommRoute on every call made while no route is cached, and passed to each
	 * transport created afterwards.
	 */
	private String deviceType;
	
	/**
	 * Once set it is never replaced; reads and writes happen under tCommRouteLock.
	 */
	private Route tCommRoute;
	private final Object tCommRouteLock = new Object();
	private TransportFeatures features;
	
	/**
	 * Created in initialize; its channel becomes the receiving channel of every client transport,
	 * so their incoming data arrives through it.
	 */
	private TCommMessageBroker messageBroker;
	
	/**
	 * Sequence number generator for integer ID's. This is an integer helper for
	 * {@link TTCommTransport} so that the socket identifier can be unique for all
	 * the instances using this transport
	 */
	public static AtomicInteger socketIdGenerator;
	
	/**
	 * Null until initialize. Besides the readiness flag, it is the lock that serializes monitor
	 * registration in checkChannelReadiness with teardown in doStop.
	 */
	private AtomicBoolean channelReady;
	
	private TaskExecutor channelStatusExecutor;
	
	private TaskExecutor factoryStopExecutor;
	
	/**
	 * The registered gateway monitor, or null; a new one is registered only after the previous one
	 * is deregistered.
	 */
	private ChannelAvailabilityMonitor monitor;
	
	/**
	 * Creates the factory with the given settings.
	 * @param tcommSettings - Instance of the TCommSettings class.
	 */
	public TTCommTransportFactory(TCommSettings tcommSettings) throws ClassNotFoundException {
		// The field is declared near the end of the class and is final, so this is its only
		// assignment.
		this.tcommSettings = tcommSettings;
		
		//Fails early if the metrics implementation class is not available.
		Class.forName("com.amazon.client.metrics.AndroidMetricsFactoryImpl");
	}
	
	/**
	 * Callbacks set channelReady without taking its lock, so readiness can change while
	 * checkChannelReadiness or doStop holds that lock.
	 */
	public final class ChannelAvailabilityMonitor implements GatewayConnectivity.GatewayConnectivityMonitor {
		public void onGatewayConnectionClosed(ConnectionClosedDetails arg0) {
			Log.debug(TAG, "Gateway connection closed. Channel not ready.");
			channelReady.set(false);
		}

		public void onGatewayConnectionEstablished() {
			Log.debug(TAG, "Gateway connection established. Channel ready.");
			channelReady.set(true);
		}
	}
	
	public boolean isDiscoverable() {
		return true;
	}

	public String getCommunicationChannelId() {
		return COMM_CHANNEL_ID;
	}

	/**
	 * Only submits the check; isChannelReady can still return false when this returns.
	 */
	public void start() {
		checkChannelReadiness();
	}

	public void stop() {
		// On the main thread doStop goes to the stop executor, because it waits for the
		// channelReady lock that a readiness check holds while sleeping between retries.
		if(Looper.getMainLooper().equals(Looper.myLooper())) {
			factoryStopExecutor.execute(new Runnable() {
				public void run() {
					doStop();
				}
			});
		}else {
			doStop();
		}
	}

	public TTransport getTransport(Route connInfo, int timeout)
			throws TTransportException {
		return getTTCommTransport(connInfo, timeout, false);
	}

	public TServerTransport getServerTransport()
			throws TTransportException {
		// Connection timeout 0 is handed to accepted transports. deviceType may still be empty
		// here; the server transport fetches it again on accept if so.
		if (tCommServerTransport == null) {
			tCommServerTransport = new TTCommServerTransport(context, WHISPERLINK_TCOMM_CHANNEL, deviceType, deviceSerialNumber, DEFAULT_CONNECTION_TIMEOUT, tcommSettings, tcommSettings.getReadTimeOut());
		}
		return tCommServerTransport;
	}
	
	public TServerTransport getSecureServerTransport()
			throws TTransportException {
		if (tCommSecuredServerTransport == null) {
			tCommSecuredServerTransport = new TTCommServerTransport(context, WHISPERLINK_TCOMM_CHANNEL_SECURED, deviceType, deviceSerialNumber, DEFAULT_CONNECTION_TIMEOUT, tcommSettings, tcommSettings.getReadTimeOut());
		}
		return tCommSecuredServerTransport;
	}

	public TTransport getSecureTransport(Route connInfo, int timeout,
			PasswordProvider provider) throws TTransportException {
		// The password provider is not used; securing only changes the transmitting channel.
		return getTTCommTransport(connInfo, timeout, true);

	}
	
	private TTCommTransport getTTCommTransport(Route connInfo, int timeout, boolean isSecured)
			throws TTransportException {
		if (connInfo == null || connInfo.getUri() == null) {
			throw new TTransportException("Could not build device identity. Malformed Route :" + connInfo);
		}
		// The route URI is parsed into a TComm URN; only a URN that yields a DeviceIdentity is
		// accepted.
		TCommRoute tCommRoute = new TCommRoute(connInfo.getUri());
		EndpointIdentity endpoint = EndpointIdentityFactory.createFromUrn(tCommRoute.getTCommUrn());
		if (endpoint instanceof DeviceIdentity) {
			DeviceIdentity deviceIdentity = (DeviceIdentity)endpoint;
			int transmittingChannel = WHISPERLINK_TCOMM_CHANNEL;
			if (isSecured) {
				transmittingChannel = WHISPERLINK_TCOMM_CHANNEL_SECURED;
			}
			Log.debug(TAG, "Transmitting channel chosen :" + transmittingChannel);
			//Refresh the local device type and serial number if not yet known
			getTCommRoute();
			// The counter starts at a random int and wraps on overflow, e.g. from
			// Integer.MAX_VALUE to Integer.MIN_VALUE; the transport derives its socket id from it.
			TTCommTransport tcommTransport = new TTCommTransport(context, deviceType, deviceSerialNumber, deviceIdentity.toString(), 
					transmittingChannel, messageBroker.getChannel(), socketIdGenerator.incrementAndGet(), timeout, tCommRoute.isJsonHeaderSupported());
			// Registration must happen before the transport is used: the OPEN acknowledgement is
			// looked up by identity and socket id, and if it is not found the transport's first
			// read fails after twice its timeout.
			messageBroker.addMessageReceiver(new TCommMessageBroker.MessageSource(deviceIdentity, null), tcommTransport.getSocketIdentifier(), tcommTransport);
			return tcommTransport;
		}else {
			throw new TTransportException("Could not build device identity. Malformed URN in Route :" + connInfo);
		}
	}

	public Route getLocalConnInfo() throws TTransportException {
		return getTCommRoute();
	}

	public boolean supportInterface(String iface) {			
		return StringUtil.isEmpty(iface) ? false : iface.matches(SUPPORTED_INTERFACES_PATTERN);
	}

	public void onNetworkConnected() {
		start();
	}

	/**
	 * stop only tears down the monitor and clears readiness; the client broker keeps running.
	 */
	public void onNetworkDisconnected() {
		stop();
	}

	public boolean isChannelReady() {
		return this.channelReady.get();
	}

	public boolean isAvailableOnSleep() {
		return tcommSettings.isDeviceWakeUpEnabled();
	}

	public void initialize(Object platformObject, PasswordProvider passProvider)
			throws InstantiationException {
		if (!(platformObject instanceof Context)) {
			throw new IllegalArgumentException("Could not initialize context. Platform Object is not an activity or service!");
		}
		context = ((Context)platformObject).getApplicationContext();
		// The counter is static, so each initialize call on any instance replaces it for all
		// instances.
		socketIdGenerator = new AtomicInteger(EncryptionUtil.randomGenerator.nextInt());
		Log.info(TAG, "Socket Id starting from :" + socketIdGenerator + ": for :" + this);
		channelStatusExecutor = new TaskExecutor(TAG);
		// One worker thread and a queue holding a single task, so readiness checks run one at a
		// time.
		channelStatusExecutor.initialize(new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, 
				new LinkedBlockingQueue<Runnable>(1)), false);
		this.messageBroker = new TCommMessageBroker(context, -1, new CtrlMsgHandler(), "Client", tcommSettings);
		channelReady = new AtomicBoolean(false);
		this.factoryStopExecutor = new TaskExecutor(TAG + "-Stop");
		this.factoryStopExecutor.initialize(1);
		//Initialize route
		getTCommRoute();
	}

	/**
	 * Runs on the status executor, which is not the main looper, so stop runs doStop right away;
	 * registered client transports are not closed here.
	 */
	private void shutdown() {
		Log.debug(TAG, "Shutting down TComm transport factory as TComm is not enabled");
		stop();
		messageBroker.stop();
		//Removes this factory's external channel from the platform
		PlatformManager.getPlatform().removeExternalChannel(COMM_CHANNEL_ID);
	}
	
	private void doStop() {
		// Holding the same lock as registration means a running readiness check finishes its
		// retries before the monitor is removed and readiness cleared.
		synchronized(channelReady) {
			//Before we set the availability of the transport we tear down any gateway connectivity monitor
			tearDownGatewayMonitor();
			channelReady.set(false);
		}
	}
	
	private void tearDownGatewayMonitor() {
		try {
			GatewayConnectivity gatewayConnectivity = CommunicationFactory
					.getGatewayConnectivity(context);
			// The reference is kept when deregistration fails, so the next readiness check tries
			// again before registering a new monitor.
			if (monitor != null && deregisterChannelAvailabilityMonitor(monitor, gatewayConnectivity)) {
				monitor = null;
			}
		}catch(Exception e) {
			Log.warning(TAG, "Exception when deregistering gateway connectivity monitor :" + e.getMessage());
		}
	}
	
	/**
	 * Each failed try sleeps afterwards, the third included, so a service that stays down costs
	 * about 3 × 200 ms = 600 ms before giving up.
	 */
	private static final int TCOMM_MAX_RETRIES = 3;
	private static final long WAIT_IN_MILLIS_BEFORE_RETRY = 200;
	
	/**
	 * Obtain the channel availability information from the underlying TComm
	 * framework. This happens on a background thread.
	 */
	private synchronized void checkChannelReadiness() {
		channelStatusExecutor.clearQueueAndExecute(new Runnable() {
			public void run() {
				if (tcommSettings.isTCommEnabled()) {
					try {
						// A failure to start the broker is only logged; the gateway check still
						// runs.
						messageBroker.start();
					} catch(TTransportException e) {
						Log.info(TAG, "Exception when starting the message broker", e);
					}
					Log.debug(TAG, "Starting gateway monitor thread");
					int numTries = 0;
					boolean success = false;
					synchronized(channelReady) {
						while(numTries < TCOMM_MAX_RETRIES && !success) {
							try {
								GatewayConnectivity gatewayConnectivity = CommunicationFactory
										.getGatewayConnectivity(context);
								// Any earlier monitor is deregistered first; one that cannot be
								// deregistered is kept, so at most one stays registered.
								if (monitor == null || deregisterChannelAvailabilityMonitor(monitor, gatewayConnectivity)) {
									monitor = new ChannelAvailabilityMonitor();
									gatewayConnectivity.registerGatewayConnectivityMonitor(monitor);
								}
								// Only state 2 sets readiness here; any other state leaves
								// channelReady as it was, e.g. true from an earlier monitor
								// callback.
								int connState = gatewayConnectivity.getGatewayConnectionState();
								Log.info(TAG, "Gateway connection state :" + connState);
								if (connState == 2) {
									Log.debug(TAG, "Gateway connection present. Channel ready.");
									channelReady.set(true);
								}
								success = true;
							}catch(TCommServiceDownException e) {
								numTries++;
								Log.warning(TAG, "TComm service not up. Attempts :" + numTries, e);
								try {
									Thread.sleep(WAIT_IN_MILLIS_BEFORE_RETRY);
								}catch(InterruptedException e1) {
									Log.error(TAG, "Interrupted when waiting before retrying", e1);
								}
							}catch(Exception e) {
								Log.error(TAG, "Exception when trying to get gateway conn info", e);
								break;
							}
						}
						if (!success) {
							Log.error(TAG, "Could not obtain gateway Connectivity from TComm underneath");
						}
					}
				}else { //this indicates that the TComm has been turned OFF
					// Runs before channelReady is cleared, so the platform drops the channel and
					// the broker is stopped first.
					shutdown();
					Log.debug(TAG, "TComm is not enabled. Marking channel as not ready");
					channelReady.set(false);
				}
			}
		});
	}
	
	/**
	 * Returns true only when both arguments are non-null and deregistration did not throw; callers
	 * keep the old monitor reference on false.
	 */
	private boolean deregisterChannelAvailabilityMonitor(ChannelAvailabilityMonitor monitor, GatewayConnectivity gatewayConnectivity) {
		if (monitor != null && gatewayConnectivity != null) {
			try {
				gatewayConnectivity.deregisterGatewayConnectivityMonitor(monitor);
				return true;
			}catch(Exception de) {
				Log.warning(TAG, "Exception when deregistering gateway connectivity monitor :" + de.getMessage());
			}
		}
		return false;
	}
	
	private class CtrlMsgHandler implements TCommMessageBroker.ControlMessageHandler {
		@Override
		public void onOpen(TCommMessageBroker.MessageHolder openMessage) {
			// The cast relies on every receiver in the client broker being a TTCommTransport, as
			// added by getTTCommTransport.
			TTCommTransport receiver = (TTCommTransport)messageBroker.getReceiver(openMessage.getIdentity(), openMessage.getMessage().getSocketId());
			if (receiver != null) {
				receiver.onOpenAcknowledgment(openMessage.getMessage());
			}else {
				Log.error(TAG, "Obtained OPEN acknowledgement for a non existent transport. Endpoint :" 
						+ openMessage.getIdentity() +
						": socket id :" +openMessage.getMessage().getSocketId());
			}
		}

		@Override
		public void onClose(TCommMessageBroker.MessageHolder closeMessage) {
			TTCommTransport receiver = (TTCommTransport)messageBroker.getReceiver(closeMessage.getIdentity(), closeMessage.getMessage().getSocketId());
			if (receiver != null) {
				receiver.close();
			}else {
				Log.error(TAG, "Obtained CLOSE for a non existent transport. Endpoint :" 
						+ closeMessage.getIdentity() +
						": socket id :" + closeMessage.getMessage().getSocketId());
			}
			// Removed whether or not a receiver was found, so a CLOSE always drops the entry for
			// that identity and socket id.
			messageBroker.removeMessageReceiver(closeMessage.getIdentity(), closeMessage.getMessage().getSocketId());
		}
	}
	
	private final TCommSettings tcommSettings;
	
	/**
	 * Returns the local route built from the SSO device type and the device serial number,
	 * creating it on first successful call.
	 * @return Route object representing the local TComm device, or null if the
	 * device type or serial number is not available.
	 */
	private Route getTCommRoute() {
		// Until a route is built each call re-reads the device type and Build.SERIAL; e.g. a first
		// call with an empty type returns null, and a later call, once the type is available,
		// builds and caches the route.
		Route route = null;
		synchronized(tCommRouteLock) {
			if (tCommRoute != null) {
				route = tCommRoute;
			} else {
				deviceType = tcommSettings.getSSODeviceType();
				deviceSerialNumber = Build.SERIAL;
				if (StringUtil.isEmpty(deviceSerialNumber)) {
					Log.error(TAG, "Device serial number is malformed");
				} else if (StringUtil.isEmpty(deviceType)) {
					Log.error(TAG, "Device Type is malformed");
				} else {
					tCommRoute = new Route();
					tCommRoute.setUri(EndpointIdentityFactory.createDeviceIdentity(deviceType, deviceSerialNumber).toString());
					route = tCommRoute;
				}
			}
		}
		
		return route;
	}

	@Override
	public TransportFeatures getTransportFeatures() {
		// Built lazily on first use; only the priority is set.
		if (features == null) {
			features = new TransportFeatures();
			features.setPriority(PRIORITY);
		}
		return features;
	}

	public int compareTo(TCommunicationChannelFactory o) {
		return o == null ? getTransportFeatures().compareTo(null) : getTransportFeatures().compareTo(o.getTransportFeatures());
	}

	@Override
	public Route parseRoute(String routeString) throws TTransportException {
		return null;
	}

	@Override
	public String getLocalTransportConnInfo(TTransport transport)
			throws TTransportException {
		return null;
	}

	@Override
	public SSLKeys getPublicKeys(TTransport transport)
			throws TTransportException {
		// Each key is a plain concatenation, e.g. local DSN "ABC", socket identifier "S1" and
		// receiving channel 11121 give "ABCS111121". The remote key uses the same socket
		// identifier with the transmitting channel instead.
		SSLKeys keys = null;
		if (transport instanceof TTCommPassiveTransport) {
			TTCommPassiveTransport tcommTrans = (TTCommPassiveTransport)transport;
			//For local public key - the local DSN, socket id and the receiving channel
			String localPublicKey = tcommTrans.getLocalDSN() + 
					tcommTrans.getSocketIdentifier() + tcommTrans.getReceivingChannel();
			//For remote public key - the destination DSN, socket Id and the transmitting channel
			String destId;
			// Only the serial number is used when the destination parses as a device identity;
			// otherwise the whole destination string is used.
			EndpointIdentity dstIdentity = EndpointIdentityFactory.createFromUrn(tcommTrans.getDestination());
			if(dstIdentity instanceof DeviceIdentity) {
				destId = ((DeviceIdentity)dstIdentity).getDeviceSerialNumber();
			}else {
				destId = tcommTrans.getDestination();
			}
			String remotePublicKey = destId + 
					tcommTrans.getSocketIdentifier() + tcommTrans.getTransmittingChannel();
			keys = new SSLKeys(localPublicKey, remotePublicKey);
		}else {
			// Transports of other types get a key pair with both values null.
			keys = new SSLKeys(null, null);
		}
		return keys;
	}

}
