package com.amazon.whisperlink.android.transport.tcomm;

import android.content.Context;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Server transport which accepts connections from remote transports over TComm.
 * 
 * Incoming OPEN requests are delivered by the {@link TCommMessageBroker} to the
 * control message handler and queued. For every accepted request a new local
 * {@link TTCommPassiveTransport} is created and registered with the message broker.
 * 
 * The server transport must be started using {@link #listen()} before connections
 * can be accepted with {@link #accept()}.
 */
public class TTCommServerTransport extends TServerTransport{
	
	private static final String TAG = "TTCommServerTransport";
	/**
	 * All incoming connections pending acceptance are maintained here
	 */
	private LinkedBlockingQueue<TCommMessageBroker.MessageHolder> incomingConnections;
	private TCommMessageBroker messageBroker;
	private Context context;
	/**
	 * Whether this {@link TTCommServerTransport} is listening for and accepting incoming connections
	 */
	private final AtomicBoolean active;
	private String localDeviceType;
	private String localDSN;
	
	private final TCommOutputProtocol.MessageWrapper messageWrapper;
	private final int connectionTimeout;
	private final TCommSettings deviceTypeProvider;
	private final int readTimeout;
	
	/**
	 * Creates a new instance of {@link TTCommServerTransport}.
	 * @param context Android application context
	 * @param channelToListen Channel to listen for incoming messages and accept connections from
	 * @param localDeviceType deviceType of the current device
	 * @param localDSN serialNumber of the current device
	 * @param remoteConnectionTimeout The connection timeout in milli seconds passed to accepted transports
	 * @param deviceTypeProvider - Instance of the TCommSettings class.
	 * @param readTimeout - The read timeout in milli seconds passed to accepted transports
	 */
	public TTCommServerTransport(Context context, int channelToListen, 
			String localDeviceType, String localDSN,
			int remoteConnectionTimeout, TCommSettings deviceTypeProvider, int readTimeout) {
		// Delegates with a null message wrapper. The broker and every accepted transport receive
		// that null.
		this(context, channelToListen, localDeviceType, localDSN, null, remoteConnectionTimeout, deviceTypeProvider, readTimeout);
	}
	
	TTCommServerTransport(Context context, int channelToListen,
			String localDeviceType, String localDSN,
			TCommOutputProtocol.MessageWrapper messageWrapper, 
			int remoteConnectionTimeout, TCommSettings deviceTypeProvider, int readTimeout) {
		this.context = context;
		this.incomingConnections = new LinkedBlockingQueue<TCommMessageBroker.MessageHolder>();
		this.localDeviceType = localDeviceType;
		this.localDSN = localDSN;
		// The broker handles the channel being listened on and sends OPEN and CLOSE control
		// messages to CtrlMessageHandler. It is not started until listen().
		this.messageBroker = new TCommMessageBroker(context, channelToListen, new CtrlMessageHandler(), "Server", messageWrapper, true, true, deviceTypeProvider);
		active = new AtomicBoolean(false);
		this.messageWrapper = messageWrapper;
		this.connectionTimeout = remoteConnectionTimeout;
		this.deviceTypeProvider = deviceTypeProvider;
		this.readTimeout = readTimeout;
	}
	
	/**
	 * Sets the registrar on the underlying message broker
	 * @param messageHandlerRegistrar
	 */
	void setMessageHandlerRegistrar(TCommMessageHandlerRegistrar messageHandlerRegistrar) {
		this.messageBroker.setMessageHandlerRegistrar(messageHandlerRegistrar);
	}
	
	@Override
	public void listen() throws TTransportException {
		this.messageBroker.start();
		// Active is set only after the broker starts. If start() throws, active stays false and
		// acceptImpl returns null at once.
		this.active.set(true);
	}

	@Override
	public void close() {
		// Active must be cleared before the notify. A woken acceptImpl then sees false and returns
		// null instead of waiting again.
		this.active.set(false);
		synchronized(incomingConnections) {
			incomingConnections.notifyAll();
		}
		this.messageBroker.stop();
		Log.debug(TAG, "Completed server socket close");
	}

	@Override
	public void interrupt() {
		// Interrupting is the same as closing. Failures are logged, not thrown.
		try {
			close();
		} catch(Throwable e) {
			Log.error(TAG, "Could not interrupt the server socket", e);
		}
	}

	@Override
	protected TTransport acceptImpl() throws TTransportException {
		// A wake-up with nothing to poll (spurious, or another acceptor took the request) goes
		// around the loop and waits again.
		while (this.active.get()) {
			TCommMessageBroker.MessageHolder nextConnect = null;
			synchronized(incomingConnections) {
				if (incomingConnections.isEmpty()) {
					try {
						// Woken by onOpen after it queues a request, or by close().
						incomingConnections.wait();
					}catch(InterruptedException e) {
						throw new TTransportException("Interrupted while listening for connections", e);
					}
				}
				
				// Active is re-checked after waking, so close() ends accept even while requests
				// are still queued. Those requests are left unaccepted.
				if (active.get()) {
					nextConnect = incomingConnections.poll();
				}else {
					Log.info(TAG, "Exiting since server transport is not active anymore");
					break;
				}
			}
			
			if (nextConnect != null) {
				TCommMessageBroker.MessageSource identity = nextConnect.getIdentity();
				// A request without a sender identity fails this accept call rather than being
				// skipped.
				if (identity == null) {
					throw new TTransportException("Identity of the sender is not present");
				}
				TCommInputProtocol message = nextConnect.getMessage();
				// The device type may have been empty at construction. It is re-read from the
				// settings until it is non-empty.
				refreshLocalDeviceType();
				TTCommPassiveTransport transport = new TTCommPassiveTransport(context, localDeviceType, localDSN,
						identity.getEndpointUrn(), 
						identity.isTrustedSource(), 
						message.getResponseChannel(), 
						messageBroker.getChannel(), 
						message.getSocketId(), 
						message.getSequenceNumber(), messageWrapper, 
						connectionTimeout, message.isJsonHeader(),
						readTimeout);
				Log.debug(TAG, "Accepted socket :"
						+ transport.getSocketIdentifier() + ". DSN :"
						+ transport.getDestination());
				// The transport is registered before the OPEN message is processed, so the broker
				// can route later messages for this socket id to it.
				messageBroker.addMessageReceiver(identity, message.getSocketId(), transport);
				transport.processMessage(message);
				return transport;
			}
		}
		return null;
	}
	
	private void refreshLocalDeviceType() {
		if (StringUtil.isEmpty(localDeviceType)) {
			localDeviceType = deviceTypeProvider.getSSODeviceType();
			Log.info(TAG, "Refreshed device type :" + localDeviceType);
		}
	}
	
	/**
	 * onOpen queues requests for acceptImpl. onClose only unregisters the receiver.
	 */
	private class CtrlMessageHandler implements TCommMessageBroker.ControlMessageHandler {
		@Override
		public void onOpen(TCommMessageBroker.MessageHolder connectMessage) {
			synchronized(incomingConnections) {
				// Add and notify happen under the same monitor acceptImpl waits on. A request
				// cannot arrive between its isEmpty check and its wait unnoticed.
				incomingConnections.add(connectMessage);
				incomingConnections.notifyAll();
			}
		}

		@Override
		public void onClose(TCommMessageBroker.MessageHolder closeMessage) {
			messageBroker.removeMessageReceiver(closeMessage.getIdentity(), closeMessage.getMessage().getSocketId());
		}
	}
}
