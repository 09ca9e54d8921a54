/*
 * Accepts incoming TComm sockets for a Thrift server. A TCommMessageBroker listens on one channel,
 * and CtrlMessageHandler.onOpen queues each opening message holder it reports. acceptImpl takes a
 * queued holder, builds a TTCommPassiveTransport for the sender, registers it with the broker
 * under the sender and socket id, and feeds it the opening message. Control close messages
 * unregister that receiver, and close stops the broker and wakes any waiting acceptImpl. listen
 * must run first, since acceptImpl returns null while inactive.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import android.content.Context;

import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This class forms the server side logic that allows creation of
 * {@link TTCommPassiveTransport} instances<br/>
 * Instances of {@link TTCommPassiveTransport} are accepted and returned through
 * the {@link #acceptImpl()} method.
 */
public class TTCommServerTransport extends TServerTransport {
	private static final String TAG = "TTCommServerTransport";

	private Context context;
	private TCommMessageBroker messageBroker;
	private LinkedBlockingQueue<TCommMessageBroker.MessageHolder> incomingConnections;
	private String localDeviceType;
	private String localDSN;
	/**
	 * Set by listen and cleared by close; acceptImpl loops only while it is true.
	 */
	private final AtomicBoolean active;
	private final TCommOutputProtocol.MessageWrapper messageWrapper;
    private final int connectionTimeout;
    private final int readTimeout;

    /**
     * Passes a null message wrapper to the full constructor.
     */
    public TTCommServerTransport(Context context, int channelToListen, String deviceType, String dsn, int connectionTimeout, int readTimeout) {
        this(context, channelToListen, deviceType, dsn, null, connectionTimeout, readTimeout);
    }

	TTCommServerTransport(Context context, int channelToListen,
			String deviceType, String dsn, TCommOutputProtocol.MessageWrapper messageWrapper,
            int connectionTimeout, int readTimeout) {
		this.context = context;
		this.incomingConnections = new LinkedBlockingQueue<TCommMessageBroker.MessageHolder>();
		this.localDeviceType = deviceType;
		this.localDSN = dsn;
		this.messageBroker = new TCommMessageBroker(context, channelToListen,
				new CtrlMessageHandler(), "Server", messageWrapper);
		this.active = new AtomicBoolean(false);
		this.messageWrapper = messageWrapper;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
	}

	void setMessageHandlerRegistrar(TCommMessageHandlerRegistrar registrar) {
		messageBroker.setMessageHandlerRegistrar(registrar);
	}

	@Override
	public void listen() throws TTransportException {
		messageBroker.start();
		active.set(true);
	}

	@Override
	public void close() {
		// Cleared before the notify so that a woken acceptImpl sees it and returns null.
		active.set(false);
		synchronized (incomingConnections) {
			incomingConnections.notifyAll();
		}
		messageBroker.stop();
		Log.debug(TAG, "Completed server socket close");
	}

	@Override
	public void interrupt() {
		try {
			close();
		} catch (Throwable t) {
			Log.error(TAG, "Could not interrupt the server socket", t);
		}
	}

	@Override
	protected TTransport acceptImpl() throws TTransportException {
		while (active.get()) {
			TCommMessageBroker.MessageHolder holder = null;
			synchronized (incomingConnections) {
				if (incomingConnections.isEmpty()) {
					try {
						incomingConnections.wait();
					} catch (InterruptedException e) {
						throw new TTransportException(
								"Interrupted while listening for connections", e);
					}
				}
				if (!active.get()) {
					Log.info(TAG,
							"Exiting since server transport is not active anymore");
					break;
				} else {
					holder = incomingConnections.poll();
				}
			}
			if (holder != null) {
				TCommMessageBroker.MessageSource identity = holder.getIdentity();
				if (identity == null) {
					// A missing sender identity is a TComm error situation.
					throw new TTransportException(
							"Identity of the sender is not present");
				}
				TCommInputProtocol protocol = holder.getMessage();
                refreshLocalDeviceType();
				// The sender's response channel becomes the transport's transmitting channel and
				// the broker's listening channel its receiving channel; the opening message's
				// sequence number seeds the expected read number, so that message is the first one
				// read.
				TTCommPassiveTransport passiveTransport = new TTCommPassiveTransport(
						context, localDeviceType, localDSN, identity.getURN(),
						identity.isAuthenticatedSource(),
						protocol.getResponseChannel(),
						messageBroker.getChannel(), protocol.getSocketId(),
						protocol.getSequenceNumber(), messageWrapper,
                        connectionTimeout, protocol.isJsonHeader(), readTimeout);
				Log.debug(TAG, "Accepted socket :"
						+ passiveTransport.getSocketIdentifier()
						+ ". DSN :"
						+ passiveTransport.getDestination()
						);
				// Pass this socket as the message receiver.
				messageBroker.addMessageReceiver(identity,
						protocol.getSocketId(), passiveTransport);
				// Process this message. This is added to the incoming
				// message queue of the PassiveTransport. This will be read
				// when the client calls read on this socket.
				passiveTransport.processMessage(protocol);
				return passiveTransport;
			}
		}
		return null;
	}

    /**
     * Looks up the device type only while it is still empty, so later accepts reuse the first
     * non-empty value.
     */
    private void refreshLocalDeviceType() {
        if (StringUtil.isEmpty(localDeviceType)) {
            localDeviceType = AccountUtil.getDeviceType(context);
            Log.info(TAG, "Refreshed device type :" + localDeviceType);
        }
    }

	private class CtrlMessageHandler implements TCommMessageBroker.ControlMessageHandler {
		@Override
		public void onOpen(TCommMessageBroker.MessageHolder holder) {
			// Adds under the same monitor that acceptImpl waits on, so its notifyAll wakes a
			// waiting accept.
			synchronized (incomingConnections) {
				incomingConnections.add(holder);
				incomingConnections.notifyAll();
			}
		}

		@Override
		public void onClose(TCommMessageBroker.MessageHolder holder) {
			messageBroker.removeMessageReceiver(holder.getIdentity(), holder
					.getMessage().getSocketId());
		}
	}
}
