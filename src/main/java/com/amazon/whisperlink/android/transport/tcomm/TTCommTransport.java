package com.amazon.whisperlink.android.transport.tcomm;

import android.content.Context;

import com.amazon.whisperlink.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TTransportException;

/**
 * Client side {@link TTCommPassiveTransport}. The first read waits until the
 * remote endpoint has acknowledged the connection with an OPEN message
 * (see {@link #onOpenAcknowledgment(TCommInputProtocol)}).
 */
public class TTCommTransport extends TTCommPassiveTransport {

	private static final String TAG = "TTCommTransport";
	/**
	 * Set once by onOpenAcknowledgment. It is also the monitor that the first read waits on.
	 */
	private final AtomicBoolean openAcknowledgment;
	/**
	 * Volatile so the fast path of later reads can check it without taking a lock.
	 */
	private volatile boolean firstRead;
	
	/**
	 * Creates a new instance of this transport. It is the responsibility of the caller to append a {@link TTCommTransport}
	 * instance to the correct instance of {@link TCommMessageBroker} while invoking this constructor.
	 * @param context The android context
	 * @param localDeviceType The SSO device type of the current device
	 * @param localDSN The SSO device serial number of the current device
	 * @param destinationUri The remote URN to connect to
	 * @param remoteTransmittingchannel The channel on which the remote endpoint will receive data from this endpoint
	 * @param receivingChannel The channel on which this endpoint must expect incoming data from the remote endpoint
	 * @param identifier The value the socket identifier is created from
	 * @param messageWrapper The message wrapper, may be null
	 * @param connectionTimeout The timeout in milli seconds, also used as read timeout
	 * @param isJsonHeaderSupported If the message header should be in JSON format
	 */
	TTCommTransport(Context context, String localDeviceType, String localDSN, String destinationUri, 
			 int remoteTransmittingchannel, int receivingChannel, int identifier, TCommOutputProtocol.MessageWrapper messageWrapper, int connectionTimeout,
			 boolean isJsonHeaderSupported) {
		// The socket id is derived from the identifier, and the source is not marked trusted. The
		// connection timeout is passed again as the read timeout.
		super(context, localDeviceType, localDSN, destinationUri, false, remoteTransmittingchannel, receivingChannel, createSocketId(context, identifier), -1121L, messageWrapper, 
				connectionTimeout, isJsonHeaderSupported, connectionTimeout);
		this.openAcknowledgment = new AtomicBoolean(false);
		this.firstRead = true;
	}
	/**
	 * Creates a new instance of this transport. It is the responsibility of the caller to append a {@link TTCommTransport}
	 * instance to the correct instance of {@link TCommMessageBroker} while invoking this constructor.
	 * @param context The android context
	 * @param localDeviceType The SSO device type of the current device
	 * @param localDSN The SSO device serial number of the current device
	 * @param destinationUrn The remote URN to connect to
	 * @param remoteTransmittingchannel The channel on which the remote endpoint will receive data from this endpoint
	 * @param receivingChannel The channel on which this endpoint must expect incoming data from the remote endpoint
	 * @param identifier The value the socket identifier is created from
	 * @param connectionTimeout The timeout in milli seconds, also used as read timeout
	 * @param isJsonHeaderSupported If the message header should be in JSON format
	 */
	public TTCommTransport(Context context, String localDeviceType,
			String localDSN, String destinationUrn, int remoteTransmittingchannel,
			int receivingChannel, int identifier, int connectionTimeout, boolean isJsonHeaderSupported) {
		this(context, localDeviceType, localDSN, destinationUrn, remoteTransmittingchannel, receivingChannel, identifier, null, connectionTimeout, isJsonHeaderSupported);
	}

	@Override
	public int read(final byte[] data, final int offset, final int length) throws TTransportException {
		// Only reads before the OPEN acknowledgement pay for this check. Afterwards reads go
		// straight to the superclass.
		if (firstRead) {
			synchronized(openAcknowledgment) {
				if (!openAcknowledgment.get()) {
					// Waits up to twice the connection timeout, e.g. 5000 ms gives 10000 ms. A
					// timeout of 0 makes wait(0) block until notified.
					int maxWaitTime = this.connectionTimeout * 2;
					try {
						openAcknowledgment.wait(maxWaitTime);
					} catch(InterruptedException e) {
						throw new TTransportException("Waiting for open notification interrupted", e);
					}
					// A single wait is made. Any wake-up without the flag set, including a
					// spurious one, fails the read.
					if (!openAcknowledgment.get()) {
						throw new TTransportException("Did not get a open acknowledgement by " + maxWaitTime);
					}else {
						Log.debug(TAG, "Socket :" + getSocketIdentifier() + " is open for business");
					}
				}
			}
			//Signal the read pump thread
			synchronized(readLock) {
				readLock.notifyAll();
			}
			// Cleared only after the acknowledgement is seen. A read that threw waits again next
			// time.
			firstRead = false;
		}
		return super.read(data, offset, length);
	}
	
	/**
	 * Handles the OPEN acknowledgement from the remote endpoint. Initializes the
	 * expected sequence number, wakes up a reader waiting for the connection to be
	 * open and then processes the message.
	 * @param message - Incoming message of type OPEN
	 */
	public void onOpenAcknowledgment(TCommInputProtocol message) {
		Log.debug(TAG, "Obtained open acknowledgement from remote socket with sequence number :"+ message.getSequenceNumber());
		// The expected sequence number is set before the reader is woken and before the message is
		// processed.
		initExpectedSequenceNumber(message.getSequenceNumber());
		//Acquire the lock so that we notify everyone who is waiting for connection to be open
		//that it is now open.
		synchronized(openAcknowledgment) {
			// The flag is set under the reader's monitor, so a reader that checks it and then
			// waits cannot miss this notification.
			openAcknowledgment.set(true);
			openAcknowledgment.notify();
		}
		processMessage(message);
	}
}
