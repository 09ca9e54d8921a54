/*
 * Carries a Thrift byte stream over a TComm connection for one accepted peer socket. Incoming OPEN
 * and WHISPERLINK_MESSAGE messages arrive through processMessage into a priority queue. read hands
 * them out strictly in sequence-number order, blocking on readLock until the expected number is at
 * the head. Writes collect in one pending output message that flush sends on the transmitting
 * channel, and each new message takes the next number from sequenceGenerator. close may be called
 * locally, by a peer CLOSE message or by the connection listener; it flushes, may wait on
 * writeStateLock for reads to reach the peer's close number, sends a CLOSE message, releases the
 * connection and then wakes blocked readers.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.BlockingConnectionListener;
import amazon.communication.CommunicationFactory;
import amazon.communication.connection.CompressionOption;
import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.NullMetricEvent;
import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.transport.AuthenticationFeature;
import com.amazon.whisperlink.util.AuthenticationUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This class provides a WPT transport that is able to use TComm connection.<br/>
 * This is a passive transport which uses the same TComm connection as the
 * connection client's side uses.<br/>
 * <b>Reading</b><br/>
 * The read methods are blocked until there are enough bytes available in the
 * socket.<br/>
 * The flow of reading is as follows:<br/>
 * <li>If there are enough bytes available in the current message, they are
 * returned without blocking.</li>
 * <li>If the current message does not have enough bytes, next message in the
 * queue is becomes the current message, and the bytes are returned from it.</li>
 * <li>If there is no message in the queue, then the read is blocked for a
 * maximum time of {@link #readTimeout} millis. If the call is not woken up
 * before that time, the call will raise an exception.</li>
 * <li>If this socket gets a call to {@link #close()}, then it does a flush. If
 * the close sequence number does not match up with the expected sequence
 * number then it waits up to {@link #READ_COMPLETE_TIMEOUT_IN_MILLIS} millis
 * for the remaining messages to be read. Only then does the socket send a
 * close message and release the connection.</li>
 * <b>Writing</b><br/>
 * Writing works as follows:<br/>
 * <li>The data that is asked to be written is kept in an instance of
 * {@link TCommOutputProtocol}. This instance is updated everytime a write
 * occurs.</li>
 * <li>The kept data is sent when flush is called by the client.</li>
 * <li>When close is called by the client, the kept data is flushed and then a
 * close message is sent. In this case there will be two invocations of TComm
 * connection (one for flush and other for close)</li>
 */
public class TTCommPassiveTransport extends TIOStreamTransport implements
        TCommMessageBroker.MessageReceiver, AuthenticationFeature {
    protected static final int INVALID_TCOMM_CHANNEL = -1;
    /**
     * Upper bound for how long close() waits on writeStateLock for reads to catch up with the
     * peer's close sequence number.
     */
    protected static final long READ_COMPLETE_TIMEOUT_IN_MILLIS = 5 * 1000;
    /**
     * Used by the constructor in place of a connection timeout of 0.
     */
    protected static final int CONNECTION_TIMEOUT_IN_MILLIS = 10 * 1000;
    /**
     * Marker meaning no CLOSE message has arrived yet; closeSequenceNumber holds it until onClose
     * stores the peer's number.
     */
    protected static final int INVALID_DEST_SEQ_NUM = -1120;

    /**
     * readLock guards the current message and the expected sequence number, and it is the monitor
     * that readers wait on; processMessage and close notify it.
     */
    protected final Object readLock = new Object();
    /**
     * writeStateLock guards the connection, the pending output message and the sequence generator;
     * close also waits on it, and signalCloseIfNeeded notifies it once reading has caught up.
     */
    protected final Object writeStateLock = new Object();

    /**
     * Ordered by the elements' natural ordering; waitForNextMessage only takes the head once its
     * sequence number equals expectedSequenceNumber.
     */
    protected PriorityBlockingQueue<TCommInputProtocol> incomingMessageQueue;
    /**
     * True until the first pending message is built; that message is typed OPEN and later ones
     * WHISPERLINK_MESSAGE.
     */
    protected volatile boolean firstWrite;
    protected int connectionTimeout;
    /**
     * Channel that flushed data and the CLOSE message are sent on; receivingChannel is passed into
     * every outgoing message built here.
     */
    protected int transmittingChannel;
    protected int receivingChannel;
    /**
     * Milliseconds a read waits for the next message before failing; with 0, Object.wait has no
     * timeout and the elapsed-time check is skipped, so the read waits until notified.
     */
    protected int readTimeout;

    private static final String TAG = "TTCommPassiveTransport";
    private static final String CLOSE_METHOD_CALL = "close";
    private static final String FLUSH_METHOD_CALL = "flush";

    private final String destinationUrn;
    /**
     * When true, getAuthenticationLevel succeeds without any device or service lookup.
     */
    private final boolean isAuthenticatedSource;
    private final boolean jsonSupported;

    @Concurrency.GuardedBy("writeStateLock")
    private Connection connection;
    @Concurrency.GuardedBy("readLock")
    private TCommInputProtocol currentMsg;
    @Concurrency.GuardedBy("readLock")
    private AtomicLong expectedSequenceNumber;
    @Concurrency.GuardedBy("writeStateLock")
    private TCommOutputProtocol message;
    @Concurrency.GuardedBy("writeStateLock")
    private final AtomicLong sequenceGenerator = new AtomicLong();
    private String socketId;
    private String localDeviceType;
    private String localDSN;
    private ConnectionProvider connProvider;
    private final TCommOutputProtocol.MessageWrapper messageWrapper;
    /**
     * Sequence number of the peer's CLOSE message, or INVALID_DEST_SEQ_NUM until one arrives; read
     * and close compare it with expectedSequenceNumber to tell whether all data sent before the
     * close has been read.
     */
    private volatile long closeSequenceNumber;
    /**
     * Goes CREATED, OPENING, OPEN, CLOSING, CLOSED; read rejects CREATED and CLOSED, and
     * signalCloseIfNeeded acts only in CLOSING.
     */
    private volatile State socketState;

    private enum State {
        CREATED, OPENING, OPEN, CLOSING, CLOSED
    }

    /**
     * Lets setConnectionProvider replace the default TCommConnectionProvider that open uses.
     */
    public interface ConnectionProvider {
        Connection getConnection(String destination) throws TTransportException;
    }

    /**
     * Makes no connection; open does that later. A connectionTimeout of 0 is replaced by
     * CONNECTION_TIMEOUT_IN_MILLIS before the default provider is built with it.
     */
    TTCommPassiveTransport(Context appContext, String localDeviceType,
            String localDSN, String destinationUrn,
            boolean isAuthenticatedSource, int transmittingChannel,
            int receivingChannel, String senderSocketId,
            long destinationSequenceNumber,
            TCommOutputProtocol.MessageWrapper messageWrapper,
            int connectionTimeout, boolean jsonSupported, int readTimeout) {
        this.localDeviceType = localDeviceType;
        this.localDSN = localDSN;
        this.destinationUrn = destinationUrn;
        this.isAuthenticatedSource = isAuthenticatedSource;
        this.jsonSupported = jsonSupported;
        this.socketId = senderSocketId;
        this.incomingMessageQueue = new PriorityBlockingQueue<TCommInputProtocol>();
        this.firstWrite = true;
        this.connectionTimeout = connectionTimeout == 0 ? CONNECTION_TIMEOUT_IN_MILLIS
                : connectionTimeout;
        this.connProvider = new TCommConnectionProvider(appContext,
                this.connectionTimeout);
        this.transmittingChannel = transmittingChannel;
        this.receivingChannel = receivingChannel;
        this.closeSequenceNumber = INVALID_DEST_SEQ_NUM;
        // Seeding with the given number means the message carrying that number is the first one a
        // read returns.
        initExpectedSequenceNumber(destinationSequenceNumber);
        this.socketState = State.CREATED;
        this.messageWrapper = messageWrapper;
        this.readTimeout = readTimeout;
    }

    /**
     * Only affects later calls to open, which reads connProvider each time it connects.
     */
    void setConnectionProvider(ConnectionProvider connProvider) {
        this.connProvider = connProvider;
    }

    String getDestination() {
        return destinationUrn;
    }

    String getLocalDSN() {
        return localDSN;
    }

    int getTransmittingChannel() {
        return transmittingChannel;
    }

    int getReceivingChannel() {
        return receivingChannel;
    }

    void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    protected void initExpectedSequenceNumber(long destinationSequenceNumber) {
        expectedSequenceNumber = new AtomicLong(destinationSequenceNumber);
    }

    @Override
    public boolean isOpen() {
        // Open only when a connection exists, the connection reports state 2 and open has
        // finished; the lock stops close from nulling the connection during the check.
        synchronized (writeStateLock) {
            return connection != null
                    && connection.getConnectionState() == 2
                    && socketState == State.OPEN;
        }
    }

    @Override
    public void open() throws TTransportException {
        // Holding writeStateLock for the whole attempt makes a concurrent close or flush wait
        // until the connection attempt ends, which the default provider bounds by
        // connectionTimeout.
        synchronized (writeStateLock) {
            if (isOpen()) {
                Log.debug(TAG, "Transport already open. NO-OP now.");
            } else {
                socketState = State.OPENING;
                try {
                    connection = connProvider.getConnection(destinationUrn);
                } catch (Exception e) {
                    Log.info(TAG, "exception here ", e);
                    sequenceGenerator.decrementAndGet();
                    close();
                    // A WPTException is rethrown unchanged; any other exception is wrapped in a
                    // TTransportException.
                    if (e instanceof WPTException) {
                        throw (WPTException) e;
                    } else {
                        throw new TTransportException(
                                "Exception when sending a mesage", e);
                    }
                }
                socketState = State.OPEN;
            }
        }
    }

    /**
     * Returns bytes from the current message if it has any; otherwise it moves to the next message
     * in sequence, blocking as needed. It returns 0 only while closing once every message up to
     * the peer's close has been consumed, and throws on timeout, interrupt or a closed socket.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        // Checked before readLock is taken so that a read fails at once on a transport never
        // opened or already closed; OPENING and CLOSING pass, so remaining data can still be
        // drained during close.
        if (socketState == State.CLOSED || socketState == State.CREATED) {
            throw new TTransportException(TTransportException.NOT_OPEN,
                    "Attempting to read on a closed connection");
        }
        synchronized (readLock) {
            int readBytes = readFromCurrentMessage(buf, off, len);
            if (readBytes > 0) {
                return readBytes;
            } else {
                // This will read the next message.
                while (readBytes <= 0) {
                    if (!waitForNextMessage()) {
                        return 0;
                    }
                    Log.debug(TAG, "Bytes available in last read msg stream is :"
                                    + currentMsg.getAvailableBytes()
                    );
                    // The bytes available can become zero when waiting for
                    // the close message, or when socket is closed.
                    readBytes = readFromCurrentMessage(buf, off, len);
                }
                return readBytes;
            }
        }
    }

    /**
     * Returns 0 when there is no current message or it is used up, leaving the caller to fetch the
     * next one.
     */
    private int readFromCurrentMessage(byte[] buf, int off, int len)
            throws TTransportException {
        if (socketState == State.CLOSED || socketState == State.CREATED) {
            throw new TTransportException(TTransportException.NOT_OPEN,
                    "Attempting to read on a closed connection");
        }
        int read = 0;
        if (currentMsg != null && currentMsg.getAvailableBytes() > 0) {
            try {
                read = currentMsg.read(buf, off, len);
            } catch (IOException e) {
                throw new TTransportException("Could not read bytes from message", e);
            } finally {
                // In finally so that a close waiting for the last bytes is checked even when the
                // read throws.
                signalCloseIfNeeded();
            }
        }
        return read;
    }

    /**
     * Runs under readLock held by read. It waits until the queue head carries
     * expectedSequenceNumber, makes that message current and advances the expected number; with
     * expected 5 and 6 and 7 queued, it keeps waiting until 5 arrives. It returns false when the
     * queue is empty and signalCloseIfNeeded lets the close proceed.
     */
    private boolean waitForNextMessage() throws TTransportException {
        // This will read the next message.
        boolean messageArrived = false;
        while (!messageArrived) {
            if (!incomingMessageQueue.isEmpty()) {
                TCommInputProtocol message = incomingMessageQueue.peek();
                Log.debug(TAG, "Another message received"
                                   + " - expected seq num :"
                                   + expectedSequenceNumber.get()
                                   + ": msg sequence number :"
                                   + message.getSequenceNumber()
                             );
                if (message.getSequenceNumber() == expectedSequenceNumber.get()) {
                    messageArrived = true;
                }
            } else if (signalCloseIfNeeded()) {
                return false;
            }
            // Each wait either ends on a notify from processMessage or close or throws, so the
            // loop checks the queue again after every wake-up.
            if (!messageArrived) {
                waitOnReadLock();
            }
        }
        // The previous message is closed before it is replaced.
        if (currentMsg != null) {
            currentMsg.close();
        }
        currentMsg = incomingMessageQueue.poll();
        expectedSequenceNumber.incrementAndGet();
        return true;
    }

    /**
     * Reentrant on readLock, which the read path already holds; wait releases it so processMessage
     * and close can enter and notify.
     */
    private void waitOnReadLock() throws TTransportException {
        synchronized (readLock) {
            long startTime = System.currentTimeMillis();
            try {
                readLock.wait(readTimeout);
            } catch (InterruptedException e) {
                throw new TTransportException(
                        "Waiting on input stream interrupted", e);
            }
            long endTime = System.currentTimeMillis();
            // Elapsed time decides the timeout: with readTimeout 1000, a wake-up after 1000 ms or
            // more fails the read even if a message was queued.
            if (readTimeout > 0 && (endTime - startTime >= readTimeout)) {
                throw new TTransportException("Read timed out after "
                        + readTimeout + " millis");
            } else if (socketState == State.CLOSED) {
                if (currentMsg != null) {
                    currentMsg.close();
                }
                throw new TTransportException(
                        TTransportException.END_OF_FILE,
                        "Read interrupted as socket is closed");
            }
        }
    }

    /**
     * Returns true, and notifies a close() waiting on writeStateLock, only while CLOSING with
     * nothing left to read, when either the peer's close number equals the expected number or no
     * close number is known. With close number 8 and expected 7, message 7 is still owed, so it
     * returns false.
     */
    private boolean signalCloseIfNeeded() throws TTransportException {
        boolean closeNow = false;
        if ((currentMsg == null || currentMsg.getAvailableBytes() <= 0)
                && incomingMessageQueue.isEmpty()) {
            if (socketState == State.CLOSING) {
                Log.warning(TAG,
                        "Socket is being closed. Checking if all msgs are received.");
                if (closeSequenceNumber != INVALID_DEST_SEQ_NUM
                    && closeSequenceNumber == expectedSequenceNumber.get())
                {
                    closeNow = true;
                    Log.warning(TAG, "All messages read. Unblocking close() method");
                    // Taken while readLock is held; close releases writeStateLock before it takes
                    // readLock, so the two locks are never requested in the opposite order.
                    synchronized (writeStateLock) {
                        writeStateLock.notify();
                    }
                } else if (closeSequenceNumber == INVALID_DEST_SEQ_NUM) {
                    Log.warning(TAG, "All messages read. Close seq number not present. Unblocking close() method");
                    closeNow = true;
                    // Wake up close(), which waits on writeStateLock.
                    synchronized (writeStateLock) {
                        writeStateLock.notify();
                    }
                }
            }
        }
        return closeNow;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        // Writes require a completed open; reads do not.
        if (!isOpen()) {
            throw new TTransportException(TTransportException.NOT_OPEN,
                    "Socket is not open");
        }
        synchronized (writeStateLock) {
            try {
                // A new message, with a new sequence number, is built only after the previous one
                // has been flushed, so all writes between two flushes share one number.
                if (message == null) {
                    if (firstWrite) {
                        message = new TCommOutputProtocol(TCommMessageType.OPEN,
                                getSocketIdentifier(), receivingChannel,
                                localDSN, localDeviceType,
                                sequenceGenerator.incrementAndGet(),
                                messageWrapper, jsonSupported);
                        firstWrite = false;
                    } else {
                        message = new TCommOutputProtocol(TCommMessageType.WHISPERLINK_MESSAGE,
                                socketId, receivingChannel, localDSN,
                                localDeviceType, sequenceGenerator.incrementAndGet(),
                                messageWrapper, jsonSupported);
                    }
                }
                message.write(buf, off, len);
            } catch (Exception e) {
                sequenceGenerator.decrementAndGet();
                throw new TTransportException(
                        "Exception when sending a mesage", e);
            }
        }
    }

    @Override
    public void close() {
        // Callers include the owner, onClose when the peer sends CLOSE, a failed open and the
        // connection listener's onClosed; the CLOSED check makes repeat calls return early.
        synchronized (writeStateLock) {
            if (socketState == State.CLOSED) {
                Log.debug(TAG, "Socket already closed.");
                return;
            }
            // Set first so that readers still draining the queue see CLOSING and run the close
            // check in signalCloseIfNeeded.
            socketState = State.CLOSING;
            // Pending data goes out before the CLOSE message, which takes the next sequence
            // number. A failed flush is logged there, and the CLOSE message is still sent.
            try {
                flush();
            } catch (TTransportException e) {
            }
            // Waits only when the peer's close number is known and reading has not reached it;
            // with close 8 and expected 6 it waits up to READ_COMPLETE_TIMEOUT_IN_MILLIS, ending
            // early when signalCloseIfNeeded notifies. Waiting releases writeStateLock, which
            // signalCloseIfNeeded needs.
            if (closeSequenceNumber != INVALID_DEST_SEQ_NUM
                    && closeSequenceNumber != expectedSequenceNumber.get())
            {
                Log.debug(TAG,
                         "Need to wait for more msgs : close :"
                         + closeSequenceNumber + ": expected :"
                         + expectedSequenceNumber.get()
                );
                try {
                    writeStateLock.wait(READ_COMPLETE_TIMEOUT_IN_MILLIS);
                } catch (InterruptedException e) {
                    Log.warning(TAG,
                            "Interrupted when waiting for read completion in socket :"
                                    + getSocketIdentifier());
                }
            }
            // When open never produced a connection, no CLOSE message is sent.
            if (connection != null) {
                try {
                    // The CLOSE message takes the number after any message just flushed.
                    TCommOutputProtocol message = new TCommOutputProtocol(
                            TCommMessageType.CLOSE, getSocketIdentifier(),
                            receivingChannel, localDSN, localDeviceType,
                            sequenceGenerator.incrementAndGet(), messageWrapper,
                            jsonSupported);
                    connection.sendMessage(message.getMessage(),
                            transmittingChannel, getMetricEvent(CLOSE_METHOD_CALL));
                } catch (Exception e) {
                    sequenceGenerator.decrementAndGet();
                    Log.warning(TAG, "Exception sending close on socket :"
                            + getSocketIdentifier() + ". " + e.getMessage(), e);
                } finally {
                    // Assumption is that nothing will ever be sent after a
                    // close.
                    connection.release();
                }
                // With the field cleared, isOpen is false and later flushes send nothing.
                connection = null;
            }
            socketState = State.CLOSED;
        }

        // This lock could be acquired when closing and not from another
        // synchronized section that waits for the write lock because in
        // that case a deadlock can occur.
        synchronized (readLock) {
            // Interrupt any read waits because the connection was closed.
            readLock.notifyAll();
        }
        Log.debug(TAG, "Successfully closed socket :" + getSocketIdentifier());
    }

    @Override
    public void flush() throws TTransportException {
        synchronized (writeStateLock) {
            try {
                if (connection != null && message != null) {
                    connection.sendMessage(message.getMessage(),
                            transmittingChannel, getMetricEvent(FLUSH_METHOD_CALL));
                    message = null;
                }
            } catch (Exception e) {
                Log.error(TAG, "Could not flush socket :"
                        + getSocketIdentifier() + ". " + e.getMessage(), e);
                message = null;
                sequenceGenerator.decrementAndGet();
                throw new TTransportException("Could not flush socket :" + getSocketIdentifier(), e);
            }
        }
    }

    String getSocketIdentifier() {
        return socketId;
    }

    /**
     * For example, package name com.example.app and channel 7 give com.example.app_7.
     */
    protected static String createSocketId(Context appContext,
            int otherPartyChannel) {
        return appContext.getPackageName() + "_" + otherPartyChannel;
    }

    @Override
    public void processMessage(final TCommInputProtocol message) {
        switch (message.getMessageType()) {
        case WHISPERLINK_MESSAGE:
        case OPEN:
            Log.debug(TAG, "Handling process message :"
                    + getSocketIdentifier());
            // Queued under readLock so that the notify reaches readers waiting in waitOnReadLock.
            synchronized (readLock) {
                incomingMessageQueue.put(message);
                readLock.notifyAll();
            }
            break;
        case CLOSE:
            Log.debug(TAG, "Handling close message :"
                    + getSocketIdentifier());
            onClose(message);
            break;
        default:
            Log.warning(TAG,
                    "Not handling messages of type :"
                            + message.getMessageType().getType()
                            + " in socket :" + getSocketIdentifier());
            break;
        }
    }

    /**
     * The close number is stored before close runs, so that close and signalCloseIfNeeded can tell
     * whether reading has caught up.
     */
    public void onClose(final TCommInputProtocol closeMessage) {
        this.closeSequenceNumber = closeMessage.getSequenceNumber();
        Log.debug(TAG, "Expected seq num :"
                + expectedSequenceNumber + ": close seq num :"
                + closeSequenceNumber);
        close();
    }

    @Override
    public boolean isAuthenticationSupported() {
        return true;
    }

    @Override
    public AuthResult getAuthenticationLevel(String uuid, String sid, int rev)
            throws WPTException {
        Log.debug(TAG, "getAuthenticationLevel:" + sid + ";" + uuid + ";" + rev);
        AuthResult result = null;
        if (isAuthenticatedSource) {
            Log.debug(TAG, "getAuthLevel: authorized, message from cloud server.");
            result = new AuthResult(AuthResultCode.SUCCESS, 1337);
        } else {
            result = getDeviceAuthLevel(uuid, sid, rev);
        }
        return result;
    }

    /**
     * A non-null result from checkServiceDescription for local service sid at revision rev is
     * returned as is. Otherwise the device uuid must be known, and its hinted level must reach the
     * service's lowest level: hinted 1 against a minimum of 2 gives NOT_AUTHORIZED, and hinted 2
     * gives SUCCESS with level 2.
     */
    private AuthResult getDeviceAuthLevel(String uuid, String sid, int rev)
            throws WPTException {
        Log.debug(TAG, "getDeviceAuthLevel:" + sid + ";" + uuid + ";" + rev);
        DescriptionFilter filter = new DescriptionFilter(sid,
                WhisperLinkUtil.getLocalDevice(false));
        Description d = WhisperLinkUtil.quickDescriptionLookup(filter);
        AuthResult result = AuthenticationUtil.checkServiceDescription(d, rev);
        if (result == null) {
            Device device = WhisperLinkUtil.getDevice(uuid);
            if (device == null) {
                Log.info(TAG, "Device object not found, failing authentication.");
                result = new AuthResult(AuthResultCode.UNKNOWN_DEVICE, 0);
            } else {
                int authLevel = WhisperLinkUtil.getHintedAuthLevel(device);
                Log.debug(TAG, "getAuthLevel: returning auth level:" + authLevel + " for uuid:" + uuid);
                if (authLevel < WhisperLinkUtil.getLowestAuthenticationLevel(d).intValue()) {
                    Log.info(TAG, "Do not meet service access level, failing authentication.");
                    result = new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
                } else {
                    result = new AuthResult(AuthResultCode.SUCCESS, authLevel);
                }
            }
        }
        return result;
    }

    /**
     * Returns null if building the event throws; callers pass the value straight to sendMessage.
     */
    private MetricEvent getMetricEvent(String methodName) {
        MetricEvent result = null;
        try {
            result = new NullMetricEvent("TTCommPassiveTransport", methodName);
        } catch (Exception e) {
            Log.warning(TAG,
                    "Could not create a metric event. Not using one. :"
                            + e.getMessage()
            );
        }
        return result;
    }

    /**
     * Default provider; it blocks the caller, which in open holds writeStateLock, until the
     * connection opens or connectionTimeout passes.
     */
    private class TCommConnectionProvider implements ConnectionProvider {
        private static final String METRICS_SOURCE_NAME = "TCommConnection";
        private static final String METRICS_ID = "Whisperlink";

        private Context context;
        private final int connectionTimeout;

        public TCommConnectionProvider(Context context, int connectionTimeout) {
            this.context = context;
            this.connectionTimeout = connectionTimeout;
        }

        /**
         * Blocks for up to {@link #connectionTimeout} millis until the
         * connection with the given destination is open.
         *
         * @return the connection with the given destination.
         * @throws TTransportException thrown if can not get a connection.
         */
        @Override
        public Connection getConnection(String destination)
                throws TTransportException {
            Connection connection = null;
            try {
                // The same listener is given to acquireConnection and then waited on, so an open
                // connection is returned or an exception is thrown.
                BlockingConnectionListener listener = new BlockingConnectionListener(
                        null, connectionTimeout);
                EndpointIdentity endpoint = EndpointIdentityFactory
                        .createFromUrn(destination);
                connection = CommunicationFactory
                        .getCommunicationManager(context).acquireConnection(
                        endpoint,
                        new Policy.Builder()
                                .setIsLowLatencyNecessary(false)
                                .setCompressionOption(
                                        CompressionOption.ALLOWED).build(),
                        listener);
                listener.waitForConnectionOpen(connection,
                        new NullMetricEvent(METRICS_ID, METRICS_SOURCE_NAME));
                // Once open, a closed connection closes this whole transport through onClosed.
                connection.addConnectionListener(new Connection.ConnectionListener() {

                    @Override
                    public void onOpened(Connection connection) {
                        Log.warning(
                                TAG,
                                "Should not run into this since the connection is already open for :"
                                        + socketId);
                    }

                    @Override
                    public void onClosed(Connection connection,
                            ConnectionClosedDetails details) {
                        Log.warning(
                                TAG,
                                "Connection closed. Closing parent WP connection for :"
                                        + socketId);
                        TTCommPassiveTransport.this.close();
                    }
                });
                return connection;
            } catch (Exception e) {
                // A connection acquired before the failure is released, and every failure surfaces
                // as a WPTException with code 1009.
                if (connection != null) {
                    connection.release();
                }
                Log.error(TAG, "Could not create TComm connection. Message: " + e.getMessage());
                throw new WPTException(1009, e);
            }
        }
    }
}
