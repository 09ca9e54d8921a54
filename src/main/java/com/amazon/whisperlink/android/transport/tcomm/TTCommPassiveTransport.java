/*
 * Adapts a TComm connection to a Thrift stream transport. open() gets a connection from a
 * ConnectionProvider; write() gathers bytes into one TCommOutputProtocol message, and flush()
 * sends it on the transmitting channel. processMessage() puts incoming OPEN and
 * WHISPERLINK_MESSAGE messages in a priority queue, which read() drains only in sequence-number
 * order. writeStateLock guards the connection, the outgoing message and the close handshake, while
 * readLock guards the incoming queue and current message and is the monitor readers wait on. A
 * received CLOSE records its sequence number so close() can wait up to five seconds for earlier
 * messages to be read before sending its own CLOSE and releasing the connection.
 */
package com.amazon.whisperlink.android.transport.tcomm;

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
import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.transport.AuthenticationFeature;
import com.amazon.whisperlink.util.AuthenticationUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This implementation of TTransport allows TComm clients to connect to Whisperlink servers.
 * <p>
 * Calling open on the transport will block until the transport is ready to send a message.
 */
public class TTCommPassiveTransport extends TIOStreamTransport implements
        TCommMessageBroker.MessageReceiver, AuthenticationFeature {
    private static final String TAG = "TTCommPassiveTransport";

    /**
     * Source names for the metric events passed with the close and flush sends.
     */
    private static final String CLOSE_METHOD_CALL = "close";

    private static final String FLUSH_METHOD_CALL = "flush";

    protected static final int INVALID_TCOMM_CHANNEL = -1;

    /**
     * read() takes the head only once its sequence number equals expectedSequenceNumber, so
     * messages that arrive early stay queued here until their turn.
     */
    @Concurrency.GuardedBy("readLock")
    protected PriorityBlockingQueue<TCommInputProtocol> incomingMessageQueue;

    /**
     * Monitor that readers wait on; processMessage notifies it on each arrival and close()
     * notifies it after the socket becomes CLOSED.
     */
    protected final Object readLock = new Object();

    /**
     * Serializes open, write, flush and close, and is also the monitor close() waits on until
     * signalCloseIfNeeded notifies it that reading is done.
     */
    protected final Object writeStateLock = new Object();

    @Concurrency.GuardedBy("writeStateLock")
    private Connection connection;

    /**
     * Outgoing message under construction: write() appends to it and flush() sends it and sets it
     * to null, so the next write starts a new message with a new sequence number.
     */
    @Concurrency.GuardedBy("writeStateLock")
    private TCommOutputProtocol message;

    /**
     * Incremented once for each outgoing message; decremented when building or sending fails, so
     * the failed number is handed out again.
     */
    @Concurrency.GuardedBy("writeStateLock")
    private final AtomicLong sequenceGenerator = new AtomicLong();

    /**
     * Sequence number of the next incoming message read() will accept; starts at the constructor's
     * destinationSequenceNumber and goes up by one for each message taken.
     */
    @Concurrency.GuardedBy("readLock")
    private AtomicLong expectedSequenceNumber;

    /**
     * True until the first outgoing message is built; that message is typed OPEN and later ones
     * WHISPERLINK_MESSAGE.
     */
    protected volatile boolean firstWrite;

    /**
     * Marker meaning no CLOSE sequence number has been received.
     */
    protected static final int INVALID_DEST_SEQ_NUM = -1120;

    /**
     * Sequence number carried by the peer's CLOSE; close() and signalCloseIfNeeded compare it with
     * expectedSequenceNumber to tell whether unread messages remain.
     */
    private volatile long closeSequenceNumber;

    /**
     * Used when the constructor is given a connection timeout of 0.
     */
    protected static final int CONNECTION_TIMEOUT_IN_MILLIS = 10000;

    // how long to wait for read completion in milliseconds (5s)
    protected static final long READ_COMPLETE_TIMEOUT_IN_MILLIS = 5000;

    /**
     * Moves CREATED, OPENING, OPEN, CLOSING, CLOSED; read() refuses to run in CREATED or CLOSED.
     */
    private volatile State socketState;

    private String localDSN;

    private final String destinationUrn;

    private final boolean isAuthenticatedSource;

    private final boolean jsonSupported;

    private final TCommOutputProtocol.MessageWrapper messageWrapper;

    private String socketId;

    private String localDeviceType;

    @Concurrency.GuardedBy("readLock")
    private TCommInputProtocol currentMsg;

    protected int connectionTimeout;

    protected int transmittingChannel;

    protected int receivingChannel;

    /**
     * Milliseconds passed to Object.wait; 0 waits without limit, and the timeout check in
     * waitOnReadLock applies only when it is positive.
     */
    protected int readTimeout;

    /**
     * Defaults to a TCommConnectionProvider built in the constructor; setConnectionProvider
     * replaces it.
     */
    private ConnectionProvider connProvider;

    // ConnectionProvider interface
    public interface ConnectionProvider{
        /**
         * Returns a connection to the given URN that is ready for sending, or throws.
         */
        Connection getConnection(String target_communication_id) throws TTransportException;
    }

    /**
     * Acquires the connection from the communication manager with a low-latency-off,
     * compression-allowed policy and blocks until it opens or connectionTimeout passes.
     */
    private class TCommConnectionProvider implements ConnectionProvider{

        private static final String METRICS_ID = "Whisperlink";
        private static final String METRICS_SOURCE_NAME = "TCommConnection";

        private Context context;
        private final int connectionTimeout;

        public TCommConnectionProvider(Context context, int connectionTimeout){
            this.context = context;
            this.connectionTimeout = connectionTimeout;
        }

        @Override
        public Connection getConnection(String urn) throws TTransportException {
            Connection connection = null;
            try {
                BlockingConnectionListener waitingListener = new BlockingConnectionListener(null,
                        connectionTimeout);

                EndpointIdentity identity = EndpointIdentityFactory.createFromUrn(urn);
                connection = CommunicationFactory
                        .getCommunicationManager(context)
                        .acquireConnection(identity,
                                new Policy.Builder()
                                        .setIsLowLatencyNecessary(false).setCompressionOption(
                                        CompressionOption.ALLOWED).build(),
                                waitingListener);
                // wait for connection to be ready
                waitingListener.waitForConnectionOpen(connection, new NullMetricEvent(METRICS_ID,
                        METRICS_SOURCE_NAME));
                // Registered only after the connection is open, so a later remote or local closing
                // of the TComm connection closes this transport too.
                connection.addConnectionListener(new Connection.ConnectionListener() {
                    @Override
                    public void onOpened(Connection arg0) {
                        Log.warning(TAG,
                                "Should not run into this since the connection is already open for :" + socketId);
                    }

                    @Override
                    public void onClosed(Connection arg0, ConnectionClosedDetails arg1) {
                        Log.warning(TAG, "Connection closed. Closing parent WP connection for :" +
                                socketId);
                        close();
                    }
                });

                return connection;
            }
            catch (Exception e) {
                // Any failure, including a timeout while waiting, releases a partly acquired
                // connection and is rethrown as WPTException with code 1009.
                if (connection != null) {
                    connection.release();
                }
                Log.error(TAG, "Could not create TComm connection. Message: " + e.getMessage());
                throw new WPTException(1009, e);
            }
        }
    }

    /**
     * Builds the transport in CREATED state without connecting; open() makes the connection.
     */
    TTCommPassiveTransport(Context context, String localDeviceType, String localDSN, String destinationUrn,
            boolean isAuthenticatedSource, int transmittingChannel,
            int receivingChannel, String senderSocketId, long destinationSequenceNumber,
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
        this.connectionTimeout = connectionTimeout == 0 ? CONNECTION_TIMEOUT_IN_MILLIS: connectionTimeout;
        // Created after the timeout default is applied, so the provider gets the effective
        // timeout, for example 10000 when 0 was passed.
        this.connProvider = new TCommConnectionProvider(context, this.connectionTimeout);
        this.transmittingChannel = transmittingChannel;
        this.receivingChannel = receivingChannel;
        this.closeSequenceNumber = INVALID_DEST_SEQ_NUM;
        initExpectedSequenceNumber(destinationSequenceNumber);
        this.socketState = State.CREATED;
        this.messageWrapper = messageWrapper;
        this.readTimeout = readTimeout;
    }

    void setConnectionProvider(ConnectionProvider connProvider) {
        this.connProvider = connProvider;
    }

    String getDestination(){
        return destinationUrn;
    }

    String getLocalDSN(){
        return localDSN;
    }

    int getTransmittingChannel(){
        return transmittingChannel;
    }

    int getReceivingChannel(){
        return receivingChannel;
    }

    void setReadTimeout(int timeout){
        readTimeout = timeout;
    }
    /**
     * Replaces the counter object rather than setting its value.
     */
    protected void initExpectedSequenceNumber(long destinationSequenceNumber) {
        this.expectedSequenceNumber = new AtomicLong(destinationSequenceNumber);
    }

    @Override
    public boolean isOpen() {
        synchronized (this.writeStateLock) {
            // connection state 2 means the TComm connection is open
            return connection != null && connection.getConnectionState() == 2
                    && this.socketState == State.OPEN;
        }
    }

    @Override
    public void open() throws TTransportException {
        // isOpen() takes writeStateLock again inside this block; Java monitors are reentrant, so
        // this does not block.
        synchronized (this.writeStateLock) {
            if (isOpen()) {
                Log.debug(TAG, "Transport already open. NO-OP now.");
            } else {
                // This method will attempt to open a connection to the destination.
                socketState = State.OPENING;
                try {
                    connection = connProvider.getConnection(destinationUrn);
                } catch (Exception e) {
                    // close() sets the state to CLOSED, so reads fail with NOT_OPEN; a
                    // WPTException from the provider is rethrown as is and anything else is
                    // wrapped.
                    Log.info(TAG, "exception here ", e);
                    sequenceGenerator.decrementAndGet();
                    close();
                    if (e instanceof WPTException)
                        throw (WPTException)e;
                    else
                        throw new TTransportException("Exception when sending a mesage", e);
                }
                socketState = State.OPEN;
            }
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        if (this.socketState == State.CLOSED || this.socketState == State.CREATED) {
            throw new TTransportException(TTransportException.NOT_OPEN,
                    "Attempting to read on a closed connection");
        }

        // block till current message is drained and new message is available for reading
        synchronized (readLock) {
            int readBytes = readFromCurrentMessage(buf, off, len);
            while (readBytes <= 0) {
                if (!waitForNextMessage()) {
                    return 0;
                }
                Log.debug(TAG, "Bytes available in last read msg stream is :"
                        + currentMsg.getAvailableBytes());
                readBytes = readFromCurrentMessage(buf, off, len);
            }
            return readBytes;
        }
    }

    private int readFromCurrentMessage(byte[] buf, int off, int len) throws TTransportException {
        if (this.socketState == State.CLOSED || this.socketState == State.CREATED) {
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
                // Runs even after a read that empties the last message, so a close() waiting in
                // CLOSING is woken as soon as the final bytes are consumed.
                signalCloseIfNeeded();
            }
        }
        return read;
    }

    /**
     * Loops until the queue head carries the expected sequence number, waiting on readLock between
     * checks. It returns false only when the queue is empty and signalCloseIfNeeded reports the
     * close may proceed. For example, with expected 3 and head 4 it keeps waiting until message 3
     * is queued.
     */
    private boolean waitForNextMessage() throws TTransportException {
        boolean messageArrived = false;

        do {
            if (!incomingMessageQueue.isEmpty()) {
                TCommInputProtocol message = incomingMessageQueue.peek();
                Log.debug(TAG, "Another message received - expected seq num :"
                        + expectedSequenceNumber.get() + ": msg sequence number :"
                        + message.getSequenceNumber());

                if (message.getSequenceNumber() == expectedSequenceNumber.get()) {
                    messageArrived = true;
                    break;
                }
            } else if (signalCloseIfNeeded()) {
                break;
            }

            waitOnReadLock();
        } while (!messageArrived);

        if (!messageArrived) {
            return false;
        }

        // The finished message is closed before being replaced, and the counter moves on so the
        // next accepted message must carry the following number.
        if (currentMsg != null) {
            currentMsg.close();
        }
        currentMsg = incomingMessageQueue.poll();
        expectedSequenceNumber.incrementAndGet();
        return true;
    }

    /**
     * Callers already hold readLock; wait() releases it so processMessage can enqueue and notify.
     * The elapsed time tells a timeout from a notify: with readTimeout 2000, waking after 2000 ms
     * or more throws, while an earlier notify returns normally.
     */
    private void waitOnReadLock() throws TTransportException {
        synchronized (readLock) {
            long startTime = System.currentTimeMillis();
            try {
                readLock.wait(readTimeout);
            } catch (InterruptedException e) {
                throw new TTransportException("Waiting on input stream interrupted", e);
            }
            long endTime = System.currentTimeMillis();
            if (readTimeout > 0 && endTime - startTime >= readTimeout){
                throw new TTransportException("Read timed out after "+readTimeout+" millis");
            }
            // A wake caused by close() ends the read with END_OF_FILE instead of looping again.
            if (socketState == State.CLOSED) {
                if (currentMsg != null) {
                    currentMsg.close();
                }
                throw new TTransportException(TTransportException.END_OF_FILE,
                        "Read interrupted as socket is closed");
            }
        }
    }

    // assumes to be running in synchronized read block
    private boolean signalCloseIfNeeded() throws TTransportException {
        // Returns true only when nothing is left to read, the socket is CLOSING, and either no
        // CLOSE number was received or it equals the expected number. For example, after peer
        // messages 5 and 6 and CLOSE 7, reading 6 makes expected 7 and wakes close(); with
        // expected still 6 it returns false.
        if (!(currentMsg != null && currentMsg.getAvailableBytes() > 0)
                && incomingMessageQueue.isEmpty()) {
            if (socketState == State.CLOSING) {
                // check if reading is complete, if so signal close
                Log.warning(TAG, "Socket is being closed. Checking if all msgs are received.");
                if (closeSequenceNumber != INVALID_DEST_SEQ_NUM
                        && closeSequenceNumber == expectedSequenceNumber.get()) {
                    Log.warning(TAG, "All messages read. Unblocking close() method");
                    // Wakes the close() that is waiting on writeStateLock; it can enter this lock
                    // because wait() there released it.
                    synchronized (writeStateLock) {
                        writeStateLock.notify();
                        return true;
                    }
                }
                // we have received the close but not the destination sequence number. just unblock
                // and close the socket
                else if (closeSequenceNumber == INVALID_DEST_SEQ_NUM) {
                    Log.warning(TAG, "All messages read. Close seq number not present. Unblocking close() "
                            + "method");
                    synchronized (writeStateLock) {
                        writeStateLock.notify();
                        return true;
                    }
                } 
            }
        }
        return false;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        if (!isOpen()) {
            throw new TTransportException(TTransportException.NOT_OPEN, "Socket is not open");
        }
        synchronized (writeStateLock) {
            try {
                if (message == null) {
                    if (firstWrite) {
                        // send open message
                        message = new TCommOutputProtocol(TCommMessageType.OPEN, getSocketIdentifier(),
                                receivingChannel, localDSN, localDeviceType, sequenceGenerator.incrementAndGet(),
                                messageWrapper, jsonSupported);
                        firstWrite = false;
                    } else {
                        message = new TCommOutputProtocol(TCommMessageType.WHISPERLINK_MESSAGE, this.socketId,
                                receivingChannel, localDSN, localDeviceType,  sequenceGenerator.incrementAndGet(),
                                this.messageWrapper, jsonSupported);                    }
                }
                message.write(buf, off, len);
            } catch (Exception e) {
                // Returns the sequence number taken for a message that could not be built or
                // written.
                sequenceGenerator.decrementAndGet();
                throw new TTransportException("Exception when sending a mesage", e);
            }
        }
    }

    @Override
    public void close() {
        synchronized (writeStateLock) {
            if (socketState == State.CLOSED) {
                Log.debug(TAG, "Socket already closed.");
                return;
            }
            this.socketState = State.CLOSING;
            // forcefully flush outputstream; a failed flush is logged there
            try {
                flush();
            } catch (TTransportException e) {
            }
            // wait till the read buffer is emptied if we have received close message
            if (closeSequenceNumber != INVALID_DEST_SEQ_NUM
                    && closeSequenceNumber != expectedSequenceNumber.get()) {
                Log.debug(TAG, "Need to wait for more msgs : close :" + closeSequenceNumber
                        + ": expected :" + expectedSequenceNumber.get());
                try {
                    // wait() releases writeStateLock so a reader can reach signalCloseIfNeeded and
                    // notify; after five seconds close() proceeds anyway.
                    writeStateLock.wait(READ_COMPLETE_TIMEOUT_IN_MILLIS);
                } catch (InterruptedException e) {
                    Log.warning(TAG, "Interrupted when waiting for read completion in socket :"
                            + getSocketIdentifier());
                }
            }

            // exceptions in closing the socket should not be thrown back to the caller but be swallowed
            // in the interest of not affecting other supporting methods like socket state maintenance
            if (connection != null) {
                try {
                    // The CLOSE takes the next outgoing sequence number; the connection is
                    // released in finally whether or not the send succeeds.
                    TCommOutputProtocol message = new TCommOutputProtocol(TCommMessageType.CLOSE,
                            getSocketIdentifier(), this.receivingChannel, localDSN,
                            localDeviceType, sequenceGenerator.incrementAndGet(),
                            this.messageWrapper, jsonSupported);
                    connection.sendMessage(message.getMessage(), transmittingChannel,
                            getMetricEvent(CLOSE_METHOD_CALL));
                } catch (Exception e) {
                    sequenceGenerator.decrementAndGet();
                    Log.warning(TAG, "Exception sending close on socket :" + getSocketIdentifier()
                            + ". " + e.getMessage(), e);
                } finally {
                    connection.release();
                }
                connection = null;
            }

            this.socketState = State.CLOSED;
        }

        // Wakes every reader blocked in waitOnReadLock so each sees CLOSED.
        synchronized (readLock) {
            readLock.notifyAll();
        }

        Log.debug(TAG, "Successfully closed socket :"+getSocketIdentifier());
    }

    @Override
    public void flush() throws TTransportException {
        synchronized (writeStateLock) {
            try {
                if (connection != null && message != null) {
                    connection.sendMessage(message.getMessage(), transmittingChannel,
                            getMetricEvent(FLUSH_METHOD_CALL));
                    message = null;
                }
            } catch (Exception e) {
                Log.error(TAG, "Could not flush socket :" + getSocketIdentifier() + ". "
                        + e.getMessage(), e);
                message = null;
                sequenceGenerator.decrementAndGet();
                throw new TTransportException("Could not flush socket :" + getSocketIdentifier(), e);
            }
        }
    }

    String getSocketIdentifier() {
        return this.socketId;
    }

    /**
     * Joins the package name and number, for example "com.example.app_42".
     */
    protected static String createSocketId(Context context, int randomId) {
        return context.getPackageName() + "_" + randomId;
    }

    @Override
    public void processMessage(TCommInputProtocol message) {
        switch (message.getMessageType()) {
            case OPEN:
            case WHISPERLINK_MESSAGE:
                Log.debug(TAG, "Handling process message :" + getSocketIdentifier());
                // add the message to the queue
                synchronized (readLock) {
                    incomingMessageQueue.put(message);
                    readLock.notifyAll();
                }
                break;
            case CLOSE:
                Log.debug(TAG, "Handling close message :" + getSocketIdentifier());
                onClose(message);
                break;
            default:
                Log.warning(TAG, "Not handling messages of type :" + message.getMessageType().getType()
                        + " in socket :" + getSocketIdentifier());
                break;
        }
    }

    public void onClose(TCommInputProtocol closeMessage) {
        // Recorded before close() runs, so close() can wait until messages numbered below the
        // CLOSE have been read.
        closeSequenceNumber = closeMessage.getSequenceNumber();
        Log.debug(TAG, "Expected seq num :" + this.expectedSequenceNumber + ": close seq num :"
                + this.closeSequenceNumber);
        close();
    }
    
    @Override
    public boolean isAuthenticationSupported() {
        return true;
    }
    
    /**
     * Authenticate incoming service access based on hint passed when the channel is opened.
     */
    @Override
    public AuthResult getAuthenticationLevel(String uuid, String sid, int protocolVersion) throws WPTException {
        Log.debug(TAG, "getAuthenticationLevel:" + sid + ";" + uuid + ";"+ protocolVersion);

        AuthResult result;

        // For an authenticated source, only the app behind the service decides, and success
        // carries the fixed level 1337; otherwise the device path compares levels.
        if(isAuthenticatedSource) {
            if(isServiceHostedOnAmazonApp(sid)) {
                Log.debug(TAG, "getAuthLevel: authorized, message from cloud server.");
                result = new AuthResult(AuthResultCode.SUCCESS, 1337);
            }
            else {
                Log.debug(TAG, "getAuthLevel: not authorized, message from cloud server, but the app hosting the "
                        + "serivce is not Amazon signed app");
                result = new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
            }
        }
        else {
            result = getDeviceAuthLevel(uuid, sid, protocolVersion);
        }

        return result;
    }

    /**
     * Passes null to AuthenticationUtil.isAmazonApp when no app id could be fetched.
     */
    private boolean isServiceHostedOnAmazonApp(@NotNull String serviceId) {
        String applicationId = getAppIdByServiceId(serviceId);
        return AuthenticationUtil.isAmazonApp(applicationId);
    }

    /**
     * Returns null when the registrar call throws TException; the registrar connection is closed
     * in every case once obtained.
     */
    private String getAppIdByServiceId(@NotNull String serviceId) {
        String appId = null;
        com.amazon.whisperlink.util.Connection<Registrar.Iface,Registrar.Client> connection = null;

        try {
            connection = WhisperLinkUtil.getRegistrarConnection();
            Registrar.Iface client = connection.getClient();
            appId = client.getAppId(serviceId);
        }
        catch (TException te) {
            Log.error(TAG, "Can't get app id for service id, message=" + te.getMessage());
        }
        finally {
            if (connection != null) {
                connection.close();
            }
        }
        return appId;
    }

    private AuthResult getDeviceAuthLevel(String uuid, String sid, int protocolVersion) throws WPTException {
        // A non-null result from checkServiceDescription is returned unchanged; otherwise the
        // device's hinted level is compared with the service's lowest level. For example, hinted 2
        // against lowest 3 gives NOT_AUTHORIZED, and hinted 3 gives SUCCESS with level 3.
        Log.debug(TAG, "getDeviceAuthLevel:" + sid + ";" + uuid + ";"+ protocolVersion);

        Description s = WhisperLinkUtil.quickDescriptionLookup(
                new DescriptionFilter(sid, WhisperLinkUtil.getLocalDevice(false))
        );

        AuthResult result = AuthenticationUtil.checkServiceDescription(s, protocolVersion);

        if (result == null) {
            Device d = WhisperLinkUtil.getDevice(uuid);
            if(d == null) {
                Log.info(TAG, "Device object not found, failing authentication.");
                result = new AuthResult(AuthResultCode.UNKNOWN_DEVICE, 0);
            }
            else {
                int level = WhisperLinkUtil.getHintedAuthLevel(d);
                Log.debug(TAG, "getAuthLevel: returning auth level:" + level
                        + " for uuid:" + uuid);
                if (level < WhisperLinkUtil.getLowestAuthenticationLevel(s)) {
                    Log.info(TAG, "Do not meet service access level, failing authentication.");
                    result = new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
                }
                else {
                    result = new AuthResult(AuthResultCode.SUCCESS, level);
                }
            }
        }
        return result;
    }

    /**
     * Lifecycle of the transport as tracked in socketState.
     */
    private static enum State {
        CREATED, OPENING, OPEN, CLOSING, CLOSED;
    }

    private MetricEvent getMetricEvent(String source) {
        // Returns null if creating the event throws, and that null is passed on to sendMessage.
        MetricEvent metricEvent = null;

        try {
            metricEvent = new NullMetricEvent(TAG, source);
        } catch (Exception e) {
            Log.warning(TAG, "Could not create a metric event. Not using one. :"+e.getMessage());
        }

        return metricEvent;
    }
}
