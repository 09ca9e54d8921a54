package com.amazon.whisperlink.port.android.transport.tcomm;

import android.content.Context;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TTransportException;

/**
 * Represents one server socket which is at the Anything-Anywhere endpoint on the server side. This
 * transport will get a socket identifier which will be the socket identifier of the server
 * transport on the local device.
 * 
 * <ul>
 * <li>1. This will open a one way open TComm connection, with the message payload containing the
 * remote socket identifier returned by the remote server.
 * 
 * <li>1a. On receiving the response, it will wake up the read.
 * 
 * <li>1b. If expiry time runs out, the read fails.
 * 
 * 
 * </ul>
 * 
 */

public class TTCommTransport extends TTCommPassiveTransport {
    // Tag
    final private static String TAG = "TTCommTransport";

    // Open acknowledgment
    final private AtomicBoolean openAcknowledgment = new AtomicBoolean(false);

    // Flag to indicate if first read came in
    private volatile boolean firstRead = true;

    /**
     * @see TTCommTransport#TTCommTransport(Context, String, String, String, int, int, int,
     *      com.amazon.whisperlink.port.android.transport.tcomm.TCommOutputProtocol.MessageWrapper,
     *      int, boolean)
     */
    public TTCommTransport(Context context, String localDeviceType, String localDSN,
            String destinationUrn, int transmittingChannel, int receivingChannel, int localSocketId,
            int connectionTimeout, boolean jsonHeaderSupported) {
        // Passes null initial content, so nothing is queued up front to be handed back through a
        // failure callback.
        this(context, localDeviceType, localDSN, destinationUrn, transmittingChannel,
                receivingChannel, localSocketId, null, connectionTimeout, jsonHeaderSupported);
    }

    /**
     * Create a Socket transport which will correspond to a client socket and have the following
     * methods
     * <ul>
     * <li>open: Will noop
     * <li>write: Will cause the message buffers to be sent out
     * <li>read: Will wait on a read with the timeout configured to read the socket identifier on
     * the server side.
     * <li>close: Will tear down all local queues and close down the connections.
     * </ul>
     * 
     * @param context
     *            Context
     * @param localDeviceType
     *            Device type for this device
     * @param localDSN
     *            DSN for this device
     * @param destinationUri
     *            TComm URN of the remote endpoint
     * @param transmittingChannel
     *            Channel number to which messages will be sent on the remote side.
     * @param receivingChannel
     *            Channel number on which, messages will be received on this side.
     * @param identifier
     *            Socket identifier for this deviceType | DSN on the given channel for the given
     *            process / request identifier. Each socket will be locally identified by above 4
     *            parameters.
     * @param initialContent
     *            First set of message wrappers which will be as a part of this transport. Can be
     *            null. In case of failure if there is some content in this, it will be sent out in
     *            the failure callback.
     * @param connectionTimeout
     *            Timeout until which the read on the socket will have to be unblocked.
     * @param jsonHeaderSupported
     *            JSON header supported by the transport or not
     */
    TTCommTransport(Context context, String localDeviceType, String localDSN, String destinationUri,
            int transmittingChannel, int receivingChannel, int identifier,
            TCommOutputProtocol.MessageWrapper initialContent, int connectionTimeout,
            boolean jsonHeaderSupported) {
        // The caller's identifier goes through createSocketId before the parent sees it, and
        // connectionTimeout fills two of the parent's arguments.
        super(context, localDeviceType, localDSN, destinationUri, false, transmittingChannel,
                receivingChannel, createSocketId(context, identifier), -1121L,
                initialContent, connectionTimeout, jsonHeaderSupported, connectionTimeout);
    }

    /**
     * In this case enqueue the read call on the queue of messages for this transport. Once we get a
     * connection from the other side it should show up.
     */
    @Override
    public int read(byte[] data, int offset, int length) throws TTransportException {
        // Do the open acknowledgment
        if (firstRead) {
            // The send would already have tried to read on the outgoing connection
            synchronized (openAcknowledgment) {
                // If we already received the SOCKET_OPEN message don't wait
                if (!openAcknowledgment.get()) {
                    // Wait upto double the expiry time
                    int openAcknowledgmentTimeout = connectionTimeout * 2;
                    try {
                        // The wait is bounded by twice connectionTimeout; 5000 gives 10000 ms. A
                        // connectionTimeout of 0 gives wait(0), which blocks until notified, and a
                        // value above Integer.MAX_VALUE / 2 overflows to a negative timeout that
                        // wait rejects with IllegalArgumentException.
                        openAcknowledgment.wait(openAcknowledgmentTimeout);
                    } catch (InterruptedException e) {
                        // An interrupt surfaces as a TTransportException, unlike a timeout, which
                        // raises a WPTException below.
                        throw new TTransportException("Waiting for open notification interrupted",
                                e);
                    }

                    // Checked again after waking, since wait also returns on timeout or
                    // spuriously; only the flag shows the acknowledgment arrived.
                    if (!openAcknowledgment.get()) {
                        throw new WPTException(1010,
                                "Did not get a open acknowledgement by " + openAcknowledgmentTimeout);
                    }

                    Log.debug(TAG, "Socket :" + getSocketIdentifier() + " is open for business");
                }
            }

            // Once the handshake is settled, readers parked on readLock are woken so they look at
            // their queue again.
            synchronized (readLock) {
                // Wake up any blocked read
                readLock.notifyAll();
            }

            // Mark that first read is done
            firstRead = false;
        }

        // Every read, first or later, ends in the parent's read.
        return super.read(data, offset, length);
    }

    /**
     * Method on this transport to react to open acknowledgement coming in
     * 
     * @param message
     *            Message which is an open acknowledgement
     */
    public void onOpenAcknowledgment(TCommInputProtocol message) {
        Log.debug(TAG, "Obtained open acknowledgement from remote socket with sequence number :"
                + message.getSequenceNumber());
        // Seeded before the flag is set and before the acknowledgment is processed below, so
        // processMessage already sees the expected sequence number.
        initExpectedSequenceNumber(message.getSequenceNumber());

        synchronized (openAcknowledgment) {
            // Set under the same monitor read waits on; an acknowledgment that arrives before any
            // read is kept in the flag, and read then skips the wait.
            openAcknowledgment.set(true);
            openAcknowledgment.notify();
        }

        // The acknowledgment is processed as a normal message only after the waiting reader has
        // been released.
        processMessage(message);
    }
}
