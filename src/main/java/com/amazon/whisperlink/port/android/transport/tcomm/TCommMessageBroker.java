/*
 * Receives TComm messages on one channel and dispatches them to per-connection receivers on a pool
 * of worker threads. start registers a handler that parses each incoming message's header into a
 * MessageHolder and queues it. Three Workers take from the shared queue and route by message type,
 * finding the receiver by message source and socket id in activeConnections; OPEN and CLOSE also
 * go to the optional ControlMessageHandler. stop deregisters the handler and shuts down the
 * executor, and each worker exits after taking an internal shutdown message whose source has a
 * null URN. Messages with no registered receiver are logged and dropped.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.Message;
import amazon.communication.MessageHandler;
import amazon.communication.RegistrationFailedException;
import amazon.communication.identity.DeviceIdentity;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.ServiceIdentity;

import android.content.Context;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.thrift.transport.TTransportException;

public class TCommMessageBroker {

    /**
     * Passed as channelToListen, it makes start ask the registrar for a channel instead of using a
     * fixed one; it is also the channel of internal shutdown messages.
     */
    public static final int INVALID_TCOMM_CHANNEL = -1;
    // Number of threads running on this broker
    private static final int NUM_WORKER_THREADS = 3;
    // Number of ms to wait after requesting threads to stop. After this many ms, TaskExecutor will
    // attempt to force the interrupt.
    static final int WORKER_TIMEOUT_BEFORE_FORCE = 2500;
    // Number of ms to wait after requesting threads to stop. After this many ms, TaskExecutor will
    // exit irrespective of whether the threads are running. This prevents leaking threads.
    private static final int WORKER_TOTAL_TIMEOUT = 5000;
    private static final String LOCAL_TAG = "MsgBrok";

    private final String logTag;
    private final TaskExecutor executor;
    /**
     * Created without a capacity bound and shared by all workers; each message goes to whichever
     * worker takes it first.
     */
    private final LinkedBlockingQueue<MessageHolder> messagesQueue;
    private final Object activeConnectionsLock = new Object();
    @Concurrency.GuardedBy("activeConnectionsLock")
    private final Map<MessageSource, Map<String, MessageReceiver>> activeConnections;
    /**
     * Serializes start and stop so registration and pool setup happen once per active period.
     */
    private final Object stateLock = new Object();
    private final TCommMessageHandler messageHandler = new TCommMessageHandler();
    private TCommMessageHandlerRegistrar messageHandlerRegistrar;
    /**
     * Overwritten by start with the registrar's chosen channel when it starts out as
     * INVALID_TCOMM_CHANNEL.
     */
    private int channelToListen;
    /**
     * Volatile so isActive sees changes made under stateLock by other threads without taking the
     * lock.
     */
    private volatile boolean active;
    private final ControlMessageHandler controlMessageHandler;
    private final TCommOutputProtocol.MessageWrapper messageWrapper;

    TCommMessageBroker(Context context, int channelToListen, ControlMessageHandler controlHandler,
                       String id, TCommOutputProtocol.MessageWrapper wrapper) {
        logTag = "MsgBrok." + id;
        executor = new TaskExecutor(id);
        messagesQueue = new LinkedBlockingQueue<>();
        activeConnections = new HashMap<>();
        // Default registrar, which setMessageHandlerRegistrar can replace before start.
        messageHandlerRegistrar = new DefaultTCommMessageHandlerRegistrar(context);
        this.channelToListen = channelToListen;
        controlMessageHandler = controlHandler;
        active = false;
        messageWrapper = wrapper;
    }

    public TCommMessageBroker(Context context, int channelToListen,
                              ControlMessageHandler controlHandler, String id) {
        this(context, channelToListen, controlHandler, id, null);
    }

    /**
     * Takes effect at the next start; a null registrar makes start throw TTransportException.
     */
    void setMessageHandlerRegistrar(
        TCommMessageHandlerRegistrar registrar) {
        this.messageHandlerRegistrar = registrar;
    }

    boolean isActive() {
        return active;
    }

    /**
     * Returns the live map itself rather than a copy, and takes no lock.
     */
    Map<MessageSource, Map<String, MessageReceiver>> getActiveReceivers() {
        return activeConnections;
    }

    public MessageReceiver getReceiver(MessageSource identity, String socketId) {
        synchronized (activeConnectionsLock) {
            Map<String, MessageReceiver> endpointConns = activeConnections.get(identity);
            MessageReceiver receiver = null;
            if (endpointConns != null) {
                receiver = endpointConns.get(socketId);
            }
            return receiver;
        }
    }

    public int getChannel() {
        return channelToListen;
    }

    /**
     * A duplicate socket id under the same source throws IllegalStateException and keeps the
     * existing receiver; the first socket for a source creates its inner map.
     */
    public void addMessageReceiver(MessageSource identity, String socketId,
                                   MessageReceiver messageReceiver) {
        synchronized (activeConnectionsLock) {
            Map<String, MessageReceiver> endpointConns = activeConnections.get(identity);
            if (endpointConns == null) {
                endpointConns = new HashMap<String, MessageReceiver>();
                Log.debug(logTag, "Adding new device :" + identity);
                activeConnections.put(identity, endpointConns);
            } else {
                if (endpointConns.containsKey(socketId)) {
                    throw new IllegalStateException(socketId +
                            " already has a transport. Cannot override.");
                }
            }
            endpointConns.put(socketId, messageReceiver);
        }
        Log.debug(logTag, "addMessageReceiver socket id :" + socketId + ": receiver :" +
                messageReceiver);
    }

    /**
     * Unknown sources or socket ids are ignored, and an inner map emptied here stays in
     * activeConnections.
     */
    public void removeMessageReceiver(MessageSource identity, String socketId) {
        synchronized (activeConnectionsLock) {
            Map<String, MessageReceiver> endpointConns = activeConnections.get(identity);
            if (endpointConns != null) {
                endpointConns.remove(socketId);
            }
            return;
        }
    }

    public void start() throws TTransportException {
        synchronized (stateLock) {
            // Calling start while already active does nothing, so repeated calls register only
            // once.
            if (!active) {
                if (messageHandlerRegistrar == null) {
                    throw new TTransportException("Handler registrar is null. Cannot register " +
                            "handler");
                }
                // Register message handler
                if (channelToListen != INVALID_TCOMM_CHANNEL) {
                    try {
                        // Clears any handler already on this channel before registering; a failure
                        // here is only logged, and registration still proceeds.
                        messageHandlerRegistrar.deregisterMessageHandler(channelToListen);
                    } catch (RegistrationFailedException e) {
                        Log.warning(logTag, "Deregistration failed for Message handler on channel :"
                                + channelToListen);
                    }
                    try {
                        Log.info(logTag, "Now registering with channel :" + channelToListen +
                                ": message handler :" + messageHandler);
                        messageHandlerRegistrar.registerMessageHandler(channelToListen,
                                messageHandler);
                    } catch (RegistrationFailedException e) {
                        throw new TTransportException("Registration failed for Message handler on" +
                                " channel :" + channelToListen, e);
                    }
                } else {
                    try {
                        // Example: a broker created with channel -1 registers on whatever channel
                        // the registrar returns, and getChannel reports that value afterwards.
                        channelToListen = messageHandlerRegistrar.registerMessageHandler(
                            messageHandler);
                    } catch (RegistrationFailedException e) {
                        throw new TTransportException("Could not establish a message listener", e);
                    }
                }
                Log.debug(logTag, "Registered on channel :" + channelToListen);
                // Start our thread pool
                executor.initialize(NUM_WORKER_THREADS);
                for (int i = 0; i < NUM_WORKER_THREADS; i++) {
                    executor.execute(new Worker());
                }
                active = true;
            }
        }
    }

    /**
     * Stop worker threads and deregister the message handler. Stop is no-op if the broker is
     * not active
     */
    public void stop() {
        synchronized (stateLock) {
            if (!active) {
                Log.debug(logTag, "Broker not active. Stop is NO-OP");
                return;
            }
            // Cleared first so isActive reports false while shutdown runs; the executor is shut
            // down in finally, so the pool is shut down even when deregistration throws.
            active = false;
            try {
                messageHandlerRegistrar.deregisterMessageHandler(channelToListen);
            } catch (Exception e) {
                Log.warning(logTag, "DeRegistration failed for Message handler on channel :" +
                        channelToListen, e);
            } finally {
                executor.shutDown(WORKER_TIMEOUT_BEFORE_FORCE, WORKER_TOTAL_TIMEOUT);
            }
        }
    }

    private void addToMessageQueue(EndpointIdentity identity, Message message) {
        try {
            // The MessageHolder constructor parses the header on the calling thread; a malformed
            // header throws IllegalArgumentException, and the message is logged and dropped
            // instead of queued.
            messagesQueue.add(new MessageHolder(message, identity));
        } catch (IllegalArgumentException e) {
            Log.error(logTag, "Could not add message to queue", e);
        }
    }

    public interface ControlMessageHandler {
        public void onOpen(MessageHolder holder);

        public void onClose(MessageHolder holder);
    }

    @Concurrency.ThreadSafe
    public static class MessageSource {
        private final boolean isTrusted;
        private final String urn;

        public MessageSource(String urn) {
            this(urn, false);
        }

        public MessageSource(String urn, boolean isTrusted) {
            this.isTrusted = isTrusted;
            this.urn = urn;
        }

        public boolean isAuthenticatedSource() {
            return isTrusted;
        }

        public String getURN() {
            return urn;
        }

        @Override
        public boolean equals(Object other) {
            boolean equals = false;
            if (other instanceof MessageSource) {
                MessageSource otherMessageSource = (MessageSource) other;
                // Two null URNs count as equal; a null and a non-null URN never do.
                if (urn != null) {
                    equals = urn.equals(otherMessageSource.urn);
                } else if (otherMessageSource.urn == null) {
                    equals = true;
                }
                equals = equals && isTrusted == otherMessageSource.isTrusted;
            }
            return equals;
        }

        @Override
        public int hashCode() {
            // Example: a null URN with isTrusted false gives 17 * 31 + 1237 = 1764, since Boolean
            // false hashes to 1237.
            int result = 17;
            if (urn != null) {
                result = urn.hashCode() + 31 * result;
            }
            result = result * 31 + Boolean.valueOf(isTrusted).hashCode();
            return result;
        }

        public String toString() {
            return "Source: [[URN:" + urn + "],[isAuthenticatedSource:" + isTrusted + "]]";
        }
    }

    public interface MessageReceiver {
        /**
         * Called on a worker thread, after activeConnectionsLock has been released.
         */
        void processMessage(TCommInputProtocol message);
    }

    /**
     * This class represents a thread that will be reading messages off the message queue and
     * handling them accordingly.
     */
    private class Worker extends TaskExecutor.Task {

        /**
         * These constants fill the header of the internal shutdown message, which is built with
         * TCommOutputProtocol and read back through the same parsing path as a network message.
         */
        private static final String SHUTDOWN_ID = "com.amzn.whisperlink.tcomm.shutdown.worker";
        private static final String SHUTDOWN_DSN = "SHUTDOWN_DSN";
        private static final String SHUTDOWN_DEVICE_TYPE = "SHUTDOWN_DEVICE_TYPE";
        private static final int SHUTDOWN_CHANNEL = INVALID_TCOMM_CHANNEL;
        /**
         * Per-worker flag, separate from the broker's active field; only an accepted
         * INTERNAL_SHUTDOWN clears it.
         */
        private volatile boolean active;

        public Worker() {
            active = false;
        }

        @Override
        public void interrupt() {
            try {
                TCommOutputProtocol writer = new TCommOutputProtocol(
                    TCommMessageType.INTERNAL_SHUTDOWN, SHUTDOWN_ID, SHUTDOWN_CHANNEL,
                    SHUTDOWN_DSN, SHUTDOWN_DEVICE_TYPE, 0L,
                    messageWrapper);
                addToMessageQueue(null, writer.getMessage());
            } catch (Exception e) {
                Log.error(logTag, "Could not shutdown properly", e);
            }
        }

        @Override
        protected void doRun() {
            active = true;
            // Keep looping on the message queue to read messages
            while (active) {
                MessageHolder holder = null;
                try {
                    // Blocks until a message arrives; an interrupt leaves holder null and the loop
                    // waits again, so only a shutdown message ends it.
                    holder = messagesQueue.take();
                } catch (InterruptedException e) {
                    Log.debug(logTag, "Interrupted while waiting for messages", e);
                }
                // holder is null after an interrupted take; a message whose header has no type is
                // dropped. Shutdown messages carry a source with a null URN, not a null identity,
                // so they still reach the switch.
                if (holder == null || holder.getIdentity() == null
                        || holder.getMessage().getMessageType() == null) {
                    continue;
                }
                TCommInputProtocol internalMsg = holder.getMessage();
                Log.info(logTag, "message has :" + internalMsg.getSocketId() +
                        ": Response Channel :" + internalMsg.getResponseChannel() +
                        ": identity :" + holder.getIdentity() +
                        ": Message Type :" + internalMsg.getMessageType().getType());
                TCommMessageType messageType = internalMsg.getMessageType();
                switch (messageType) {
                    case OPEN:
                        // OPEN goes only to the control handler, not to any receiver.
                        if (controlMessageHandler != null)
                            controlMessageHandler.onOpen(holder);
                        break;
                    case CLOSE:
                        // CLOSE reaches the receiver before the control handler's onClose runs.
                        processMessage(holder);
                        if (controlMessageHandler != null)
                            controlMessageHandler.onClose(holder);
                        break;
                    case WHISPERLINK_MESSAGE:
                        processMessage(holder);
                        break;
                    case INTERNAL_SHUTDOWN:
                        // Honoured only from the broker itself (null URN), not from a peer.
                        if (holder.getIdentity().getURN() != null)
                            break;
                        Log.debug(logTag, "Shutting down worker");
                        active = false;
                        break;
                    default:
                }
                Log.debug(logTag, "End message handling");
            }
            Log.debug(logTag, "Exited worker loop");
        }

        private void processMessage(MessageHolder holder) {
            MessageReceiver transport = null;
            // The receiver is looked up under the lock but called after the lock is released, so a
            // slow receiver does not hold up other workers' lookups or add and remove calls.
            synchronized (activeConnectionsLock) {
                Map<String, MessageReceiver> endPointConns =
                        activeConnections.get(holder.getIdentity());
                if (endPointConns == null) {
                    Log.error(logTag, "No active end point present for :" + holder.getIdentity());
                    return;
                }
                transport = endPointConns.get(holder.getMessage().getSocketId());
            }
            if (transport == null) {
                Log.error(logTag, "No active socket present for :" +
                        (holder.getMessage().getSocketId()));
                return;
            } else {
                Log.debug(logTag, "Processing message for :" + holder.getIdentity());
                transport.processMessage(holder.getMessage());
            }
        }
    }


    public static class MessageHolder {
        private final TCommInputProtocol messageReader;
        private final MessageSource source;

        public MessageHolder(Message message, EndpointIdentity endPointIdentity)
                throws IllegalArgumentException {
            messageReader = new TCommInputProtocol(message);
            // ServiceIdentity sources are marked trusted. Device sources use their non-account
            // endpoint string and are untrusted, as are other identities. A null identity gives a
            // null URN.
            if (endPointIdentity instanceof ServiceIdentity) {
                source = new MessageSource(endPointIdentity.toString(), true);
            } else if (endPointIdentity instanceof DeviceIdentity) {
                source = new MessageSource(((DeviceIdentity) endPointIdentity).
                    toNonAccountEndpoint().toString(), false);
            } else if (endPointIdentity != null) {
                source = new MessageSource(endPointIdentity.toString(), false);
            } else {
                source = new MessageSource(null);
            }

            Log.debug(LOCAL_TAG, "creating DeviceIdentity: " + endPointIdentity);

        }

        public TCommInputProtocol getMessage() {
            return messageReader;
        }

        public MessageSource getIdentity() {
            return source;
        }
    }

    private class TCommMessageHandler implements MessageHandler {

        @Override
        public void onMessageFragment(EndpointIdentity arg0, int arg1, Message arg2, boolean arg3) {
            // Fragments are dropped.
        }

        @Override
        public void onMessage(EndpointIdentity endPointIdentity, Message message) {
            // Only the logging depends on the identity type; every message, whatever its source,
            // is queued.
            if (endPointIdentity instanceof DeviceIdentity) {
                Log.debug(logTag, "Incoming message from device :" + ((DeviceIdentity) endPointIdentity).toNonAccountEndpoint());
            } else if (endPointIdentity instanceof ServiceIdentity) {
                String serviceName = ((ServiceIdentity) endPointIdentity).getServiceName();
                String hostName = ((ServiceIdentity) endPointIdentity).getHostname();
                Log.info(logTag, "Incoming message from service :" + endPointIdentity + ": service name :" + serviceName + ": hostName :" + hostName);
            }
            addToMessageQueue(endPointIdentity, message);
        }

    }

}
