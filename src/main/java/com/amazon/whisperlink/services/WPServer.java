/*
 * Runs a Thrift server that hosts a list of WhisperLink processors (services and callbacks), with
 * one accept loop per processor per internal channel. The constructor works out which channels
 * each processor may use and sizes a single thread pool from them. start() or serve() then
 * registers every processor with the registrar, builds a listener for each allowed channel, and
 * runs those listeners on the pool. Each listener hands every accepted client to a WorkerProcess
 * on the same pool. stop() deregisters, interrupts the listeners and drains the pool on a separate
 * thread, which clears the serving flag and wakes any waiting caller.
 */
package com.amazon.whisperlink.services;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TTransportManager;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheServerTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheTransport;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TaskExecutor;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.ServerContext;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TServerEventHandler;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * WhisperPlay server. Wraps processor, input factory, output factory. The
 * communication channel info is saved in processorSupportedChannels map.
 */
public class WPServer extends TServer implements DefaultService.ThreadExecutor {

    private static final String TAG = "WPServer";

    /**
     * Total shutdown budget used by stop() and by a failed start, and used by stop(long, long,
     * boolean) when it is given a negative total timeout.
     */
    private static final long DEFAULT_SHUTDOWN_TIMEOUT = 20 * 1000; // ms

    /**
     * Service ids whose processor was placed in the object cache instead of getting a listener.
     * The list is created lazily and each id is removed from the cache when the server stops or a
     * start fails.
     */
    private List<String> mObjectCacheListeners;

    /**
     * Read by worker and listener threads on every loop pass without taking the server monitor, so
     * it is volatile. Setting it true makes accept loops and connection loops stop at their next
     * check.
     */
    private volatile boolean mStopped;

    // Use to set/get the transport set as thread local.
    private static ThreadLocal<TTransport> mThreadTransport = new ThreadLocal<TTransport>();

    /**
     * Created by init() and filled by register(). stop() and releaseFailedStart() set it to null,
     * and notifyExit checks for that null before it restarts anything.
     */
    private List<ServerTransportRunnable> mServerTransportListeners;
    /**
     * Taken as given from Args and never copied. Every registration, lookup and notification loop
     * walks this list in its own order.
     */
    final private List<WPProcessor> mProcessors;
    /**
     * Size of the one pool that runs both the listeners and the per-connection workers. It is
     * fixed in the constructor.
     */
    final private int numThreads;
    /**
     * Holds one entry per live WhisperLink connection for diagnostic dumps. Iterating it needs a
     * lock on the list itself, which printConnectionInfoList takes.
     */
    private List<ConnectionInfo> connectionInfoList = Collections
            .synchronizedList(new ArrayList<ConnectionInfo>());

    /**
     * Shared by the accept loops, the connection workers and execute(). A rejection from it means
     * the pool is full and is handled at each call site.
     */
    final private TaskExecutor taskExecutor;

    // Supported channel ids per processor, computed once in the constructor
    // so the registration path can look them up by processor.
    final private Map<WPProcessor, List<String>> processorSupportedChannels;

    /**
     * The channel lists must be computed here, before init(), because the pool size depends on
     * their total. Example: two processors allowed 2 and 1 channels give a minimum of 4 threads,
     * so a request for 20 keeps 20, while a request for 3 is raised to 4.
     */
    public WPServer(Args args) {
        super(args);
        this.mProcessors = args.mmHandlers;
        this.processorSupportedChannels = new HashMap<WPProcessor, List<String>>();
        taskExecutor = new TaskExecutor("WPServer");

        int maxThreadsRequested = args.mmMaxWorkerThreads;
        // populateSupportedChannels also fills processorSupportedChannels, and register() later
        // reads that map instead of recomputing it.
        final int minThreadsRequired = populateSupportedChannels() + 1;

        // One thread per supported channel plus one is the min number of
        // threads we need for running the server.
        numThreads = maxThreadsRequested > minThreadsRequired ? maxThreadsRequested
                : minThreadsRequired;

        // The minimum is at least one, so this guard rejects only a count that is still not
        // positive.
        if (numThreads <= 0) {
            throw new IllegalArgumentException(
                    "Cannot initialize thread pool. Threads calculated :"
                            + numThreads + ". Min threads required :"
                            + minThreadsRequired + ". Max threads required :"
                            + maxThreadsRequested);
        }
    }

    /**
     * Runs on every start() or serve() that begins from a stopped state. It gives each run a fresh
     * listener list, a pool of numThreads threads and a processor initialize() call, before
     * register() fills the list.
     */
    private void init() {
        mServerTransportListeners = new ArrayList<ServerTransportRunnable>();

        // The pool must exist before register() runs, because restarts and all execute calls go
        // through it.
        taskExecutor.initialize(numThreads, null, true);

        if (null != mProcessors) {
            for (WPProcessor processor : mProcessors) {
                processor.initialize();
            }
        }
    }

    /**
     * Gives processor code the client transport of the connection being handled on the calling
     * thread. WorkerProcess sets it before processing and removes it afterwards, so the value is
     * null on any other thread.
     */
    public static TTransport getCurrentTransport() {
        return mThreadTransport.get();
    }

    /**
     * Decides whether a channel should be used, given the permission the
     * processor set for it.
     *
     * @param channel the channel in question
     * @param permission the permission that was set for this channel via the
     *            processor
     * @return true if the channel should be used by default
     */
    private boolean useDefaultTransport(
            TInternalCommunicationChannelFactory channel,
            WPProcessor.TransportPermission permission) {
        // An explicit DENY or ALLOW from the processor always wins. Only the default permission
        // falls through to the transport manager check.
        if (permission == WPProcessor.TransportPermission.DENY) {
            return false;
        } else if (permission == WPProcessor.TransportPermission.ALLOW) {
            return true;
        } else { // Default!
            // Example: if a "unx" channel is registered, a processor with default permission gets
            // only "unx" and skips every other channel. If none is registered, it gets every
            // channel.
            TTransportManager mgr = TTransportManager.getTransportManager();
            // If there is a UNX channel available, then
            // we only support UNX
            if (mgr.getInternalChannel("unx") != null) {
                return channel.getCommunicationChannelId().equals(
                        "unx");
            } else {
                return true;
            }
        }
    }

    /**
     * Records a service id so cleanObjectCache can later remove its processor from the object
     * cache. A repeated id is appended again.
     */
    private void addCacheTransport(String service) {
        if (mObjectCacheListeners == null) {
            mObjectCacheListeners = new ArrayList<String>();
        }
        mObjectCacheListeners.add(service);
    }

    /**
     * Removes each recorded processor from the object cache and empties the list, so a later start
     * begins with no stale entries.
     */
    private void cleanObjectCache() {
        if (mObjectCacheListeners != null) {
            for (String service : mObjectCacheListeners) {
                TWpObjectCacheTransport.removeProcImpl(service);
            }
            mObjectCacheListeners.clear();
        }
    }

    /**
     * Synchronized with stop() and notifyExit, so listener restarts cannot interleave with
     * startup. A call while already serving does nothing.
     */
    public synchronized void start() throws TException {
        if (!isServing()) {
            init();

            // stop() acts only while serving, and serving has not been set yet here, so
            // releaseFailedStart is what closes the listeners built so far, clears the cache and
            // shuts the pool down before the exception is rethrown.
            try {
                register();
            } catch (RuntimeException re) {
                // There is no way we can continue, clean up resources.
                releaseFailedStart();
                stop();
                throw re;
            } catch (TException te) {
                // There is no way we can continue, clean up resources.
                releaseFailedStart();
                stop();
                throw te;
            }

            // Cleared before the listeners start, since each accept loop exits at once if mStopped
            // is true.
            mStopped = false;
            setServing(true);

            // Start every transport listener in a background thread.
            for (int i = 0; i < mServerTransportListeners.size(); i++) {
                // Unlike serve(), every listener runs on the pool here, so start() returns while
                // the listeners keep accepting in the background.
                try {
                    taskExecutor.execute(mServerTransportListeners.get(i));
                } catch (RejectedExecutionException ree) {
                    // Callback services are counted under the app id rather than their own service
                    // id in the failure metric.
                    String serviceName = mServerTransportListeners.get(i).service;
                    Log.metric(
                            null,
                            "SERVER_START_FAILURE_"
                                    + (WhisperLinkUtil
                                            .isCallback(serviceName) ? PlatformManager
                                            .getPlatform().getAppId()
                                            : serviceName),
                            Log.LogHandler.Metrics.COUNTER, 1);
                    Log.error(
                            TAG,
                            "Failed to execute server listener. Thread pool full. Error Message :"
                                    + ree.getMessage());
                    printConnectionInfoList();
                    throw new RuntimeException(
                            "Failed to start listener as the thread pool is full.");
                }
            }

            // Processors are told of the start only after every listener has been handed to the
            // pool.
            for (WPProcessor p : mProcessors) {
                p.onServerStart();
            }
        }
    }

    /**
     * Releases what init() and register() created when start() fails before serving.
     */
    private void releaseFailedStart() {
        // Undoes, in reverse order, what init() and register() set up: the cache entries, the
        // server transports of the listeners built so far (none of which were started), and the
        // pool. Closing is attempted on every transport even if one fails.
        cleanObjectCache();
        if (mServerTransportListeners != null) {
            for (ServerTransportRunnable listener : mServerTransportListeners) {
                try {
                    listener.serverTrans.close();
                } catch (Exception e) {
                    Log.warning(TAG, "Problem closing server transport.", e);
                }
            }
            mServerTransportListeners = null;
        }
        // Uses the same split as stop(): 10 seconds before forcing, 20 seconds in all.
        taskExecutor.shutDown(10000, DEFAULT_SHUTDOWN_TIMEOUT);
    }

    /**
     * Registrar access is split into open, get and close hooks so subclasses can supply a
     * different connection. register() and deregister() always close what they open.
     */
    protected Connection<Registrar.Iface, Registrar.Client> openRegistarConn()
            throws TException {
        return WhisperLinkUtil.getRegistrarConnection();
    }

    protected void closeRegistarConn(
            Connection<Registrar.Iface, Registrar.Client> conn) {
        conn.close();
    }

    protected Registrar.Iface getRegistrar(
            Connection<Registrar.Iface, Registrar.Client> conn) {
        return conn.getClient();
    }

    /**
     * Builds the list of channel ids the handler is allowed to use.
     * 
     * @param handler
     * @param mgr
     * @param internalChannels
     * @return the supported channel ids
     */
    private ArrayList<String> buildSupportedCommChannelList(
            WPProcessor handler, TTransportManager mgr,
            TInternalCommunicationChannelFactory[] internalChannels) {
        // The channel ids keep the order of the transport manager's channel array. The first id
        // matters for callbacks, which register on it.
        ArrayList<String> all = new ArrayList<String>();
        for (TInternalCommunicationChannelFactory commChannel : internalChannels) {
            WPProcessor.TransportPermission tp = handler
                    .allowTransport(commChannel);
            if (useDefaultTransport(commChannel, tp)) {
                all.add(commChannel.getCommunicationChannelId());
            }
        }

        return all;
    }

    /**
     * Handles the registration for a callback. Children can override this to
     * change the actual call to registerCallback()
     * 
     * @param cbHandler
     * @param registrar
     * @param supportedChannel
     * @throws TException
     */
    protected void doCallbackRegistration(WPCallback cbHandler,
            Registrar.Iface registrar, String supportedChannel)
            throws TException {

        // The final prefix is the app id alone, or the app id, an underscore and the handler
        // prefix. Example: app id "A" with prefix "p" gives "A_p", and an empty prefix gives "A".
        Description description = cbHandler.getDescription();
        String handlerCbPrefix = cbHandler.getCallbackPrefix();
        String finalCbPrefix = PlatformManager.getPlatform().getAppId()
                + (StringUtil.isEmpty(handlerCbPrefix) ? "" : "_"
                        + handlerCbPrefix);
        Log.debug(TAG, "registering callback with description=" + description
                + ", registrar=" + registrar + ", cbPrefix=" + finalCbPrefix);

        // The registrar returns the callback record whose service description register() then uses
        // to build this callback's listeners, so this call must come first for callbacks.
        DeviceCallback cb = registrar.registerCallback(finalCbPrefix,
                supportedChannel, description.accessLevel, description.version);
        cbHandler.handleCallbackRegistered(cb);
    }

    /**
     * Handles the registration for a service. Children can override this to
     * change the actual call to register()
     * 
     * @param serviceHandler
     * @param registrar
     * @param supportedChannels
     * @throws TException
     */
    protected void doServiceRegistration(WPService serviceHandler,
            Registrar.Iface registrar, List<String> supportedChannels)
            throws TException {
        // Only the registration call is delegated to the service. Its listeners have already been
        // created by register().
        Log.debug(TAG, "registering service=" + serviceHandler.getDescription().sid
                + ", registrar=" + registrar);
        serviceHandler.register(registrar, supportedChannels);
    }

    /**
     * Final and called from the constructor. It stores each non-null processor's allowed channel
     * list and returns the total count. A processor whose list cannot be built is logged and left
     * out of the map and the count.
     */
    protected final int populateSupportedChannels() {
        TInternalCommunicationChannelFactory[] internalChannels = TTransportManager
                .getTransportManager().getInternalChannels();
        TTransportManager mgr = TTransportManager.getTransportManager();

        int numSupportedChannels = 0;

        for (WPProcessor handler : mProcessors) {
            if (null == handler) {
                Log.warning(TAG, "service/callback is null");
                continue;
            }

            try {
                List<String> supportedChannels = buildSupportedCommChannelList(
                        handler, mgr, internalChannels);

                Log.debug(TAG, "Looking at processor :" + handler
                        + ": supported channels :" + supportedChannels);

                // The count is the sum of list sizes across processors. Example: three processors
                // allowed 2, 2 and 1 channels give 5.
                numSupportedChannels += supportedChannels != null ?
                        supportedChannels.size() : 0;

                // The map uses the processor's own equals and hashCode, so register() must look it
                // up with the same instances taken from mProcessors.
                processorSupportedChannels.put(handler, supportedChannels);
            } catch (Exception e) {
                Log.error(TAG, "Failed to Register Processor", e);
            }
        }

        Log.debug(TAG, "Total supported channels :" + numSupportedChannels);
        return numSupportedChannels;
    }

    /**
     * Wraps the per-processor registration in one registrar connection, which is closed even when
     * registration throws.
     */
    protected final void register() throws TException {
        Connection<Registrar.Iface, Registrar.Client> conn = openRegistarConn();
        try {
            register(getRegistrar(conn));
        } finally {
            closeRegistarConn(conn);
        }
    }

    /**
     * Registers processors in list order. The first failure deregisters those already done in this
     * call and ends the whole registration with a TException.
     */
    private void register(Registrar.Iface registrar) throws TException {
        // Tracks only the processors that fully registered in this call, which is the set the
        // rollback below must undo.
        List<WPProcessor> registeredServices = new ArrayList<WPProcessor>();
        for (WPProcessor handler : mProcessors) {
            if (null == handler) {
                Log.warning(TAG, "service/callback is null");
                continue;
            }

            try {
                List<String> supportedChannels = processorSupportedChannels
                        .get(handler);
                // Any processor that is not a WPService is cast to WPCallback, so the list is
                // expected to hold only those two kinds.
                if (handler instanceof WPService) {
                    Log.debug(TAG, "registering service in WPServer with description :"
                            + handler.getDescription());
                    // A service already knows its own description, so its listeners are created
                    // before registration.
                    createTransportListeners(handler, supportedChannels,
                            handler.getDescription());
                    doServiceRegistration((WPService) handler, registrar,
                            supportedChannels);
                } else {
                    Log.debug(TAG, "registering callback in WPServer with description :"
                            + handler.getDescription());
                    // A callback registers on its first allowed channel only. An empty channel
                    // list makes get(0) throw, which the catch below turns into rollback and a
                    // TException.
                    doCallbackRegistration((WPCallback) handler, registrar,
                            supportedChannels.get(0));
                    // The callback's listeners are built from the service description in the
                    // registration result rather than from the handler's own description.
                    createTransportListeners(handler, supportedChannels,
                            ((WPCallback) handler).getRegisteredCallback().callbackService);
                }
                registeredServices.add(handler);

            } catch (Exception e) {
                // The rollback undoes registrations only. Listeners already added to
                // mServerTransportListeners stay there, and in start() releaseFailedStart closes
                // them.
                Log.error(TAG, "Failed to Register Processor", e);
                for (WPProcessor registeredProcessor : registeredServices) {
                    if (registeredProcessor instanceof WPService) {
                        doServiceDeregistration((WPService) registeredProcessor,
                                registrar);
                    } else {
                        doCallbackDeregistration(
                                (WPCallback) registeredProcessor, registrar);
                    }

                }
                // The original exception is kept as the cause.
                throw new TException("Failed to register processor", e);
            }

        }
    }

    /**
     * Channels that fail to load, or that use the object cache, add no listener. A processor can
     * therefore register with fewer running listeners than channels.
     */
    private void createTransportListeners(WPProcessor handler,
            List<String> supportedChannels, Description description) {
        for (String ch : supportedChannels) {
            ServerTransportRunnable runnable = createTransportListener(handler,
                    ch, description);
            if (runnable != null) {
                mServerTransportListeners.add(runnable);
            }
        }
    }

    /**
     * Returns a listener for a socket-style transport, or null when the transport is the object
     * cache or the channel fails to load.
     */
    private ServerTransportRunnable createTransportListener(
            WPProcessor handler, String channelString, Description description) {
        try {
            TTransportManager mgr = TTransportManager.getTransportManager();
            TInternalCommunicationChannelFactory channel = mgr
                    .getInternalChannel(channelString);
            TServerTransport serverTrans = mgr.getInternalServerTransport(
                    description, channel, handler.getConnectionTimeout());

            // The object-cache transport has nothing to accept on. Instead the processor
            // implementation is stored under its sid and recorded for cleanup.
            if (!(serverTrans instanceof TWpObjectCacheServerTransport)) {
                Log.debug(TAG, "server transport, sid=" + description.sid);
                return new ServerTransportRunnable(serverTrans,
                        description.sid, channelString);
            } else {
                Log.debug(TAG, "cache transport, sid=" + description.sid);
                addCacheTransport(description.sid);
                TWpObjectCacheTransport.setProcImpl(description.sid,
                        handler.getProcessorImpl());
            }
        } catch (TTransportException e) {
            // A failed channel is only logged. Registration continues with the remaining channels.
            Log.error(TAG,
                    "Failed to load a transport: " + channelString
                            + " for service: "
                            + (handler.getDescription() == null ? handler
                            .toString() : handler.getDescription().sid));
        }
        // Reached both after a cache registration and after a load failure. Callers skip a null
        // result.
        return null;
    }

    /**
     * Deregisters a callback by the record returned at registration, so it relies on the callback
     * having been registered.
     */
    protected void doCallbackDeregistration(WPCallback cbHandler,
            Registrar.Iface registrar) throws TException {
        registrar.deregisterCallback(cbHandler.getRegisteredCallback());
    }

    protected void doServiceDeregistration(WPService serviceHandler,
            Registrar.Iface registrar) throws TException {
        registrar.deregisterService(serviceHandler.getDescription());
    }

    /**
     * Tries every processor even after failures. The connection is closed first, and only then is
     * the first exception rethrown, so one bad deregistration does not block the others.
     */
    protected final void deregister() throws TException {
        Log.debug(TAG, "deregistering");
        Connection<Registrar.Iface, Registrar.Client> conn = openRegistarConn();
        TException failure = null;
        try {
            Registrar.Iface registrar = getRegistrar(conn);

            // Unlike register(), this loop does not skip null entries.
            for (WPProcessor handler : mProcessors) {
                try {
                    if (handler instanceof WPService) {
                        doServiceDeregistration((WPService) handler, registrar);
                    } else {
                        doCallbackDeregistration((WPCallback) handler, registrar);
                    }
                } catch (TException e) {
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
        } finally {
            closeRegistarConn(conn);
        }
        // Later failures are dropped, and only the first is reported.
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Runs a task on the same pool as listeners and connections, turning a pool rejection into a
     * TTransportException that the caller can handle as a transport failure.
     */
    @Override
    public void execute(Runnable runnable) throws TTransportException {
        try {
            taskExecutor.execute(runnable);
        } catch (RejectedExecutionException re) {
            Log.error(TAG, "Thread pool full.", re);
            throw new TTransportException(
                    "Thread pool full, can't execute request.");
        }
    }

    /**
     * Blocking form of start(). The serving flag is set before registration, and one listener runs
     * on the calling thread, so the call returns only when that listener's loop ends.
     */
    @Override
    public void serve() {
        if (!isServing()) {
            // The same init() as start(), so both entry points get a fresh pool and listener list.
            init();

            ServerTransportRunnable listener = null;
            mStopped = false;
            setServing(true);

            // A failed registration surfaces as an unchecked exception here, unlike start(), which
            // rethrows the TException.
            try {
                register();
            } catch (TException e) {
                throw new RuntimeException("Failed to register services.", e);
            }

            // Held while the listener list is read, so a notifyExit restart cannot change the list
            // during the loop. The monitor is released before the last listener runs, so stop()
            // and notifyExit can take it.
            synchronized (this) {
                // All listeners but the last run in their own thread, the
                // last one runs on the calling thread.
                for (int i = 0; i < mServerTransportListeners.size() - 1; i++) {
                    try {
                        taskExecutor.execute(mServerTransportListeners.get(i));
                    } catch (RejectedExecutionException ree) {
                        String serviceName = mServerTransportListeners.get(i).service;
                        Log.metric(
                                null,
                                "SERVER_START_FAILURE_"
                                        + (WhisperLinkUtil
                                                .isCallback(serviceName) ? PlatformManager
                                                .getPlatform().getAppId()
                                                : serviceName),
                                Log.LogHandler.Metrics.COUNTER, 1);
                        Log.error(
                                TAG,
                                "Failed to execute server listener. Thread pool full. Error Message :"
                                        + ree.getMessage());
                        printConnectionInfoList();
                        throw new RuntimeException(
                                "Failed to start listener as the thread pool is full.");
                    }
                }

                // With no listeners at all, nothing runs on this thread and serve() returns right
                // after registration.
                if (mServerTransportListeners.size() > 0) {
                    listener = mServerTransportListeners
                            .get(mServerTransportListeners.size() - 1);
                }
            }

            // This listener's accept loop blocks the caller until the server stops or its accept
            // failures exceed the retry limit.
            if (listener != null) {
                Log.debug(TAG, "Running servertransport on main thread.");
                listener.run();
            }
        }
    }

    /**
     * Stops WPServer. Deregisters, then waits for half of timeout for running
     * tasks to finish before proceeding with a forced shut down.
     * The total time to finish a shut down is total timeout.
     * 
     * @param totalTimeout
     */
    public synchronized void stop(long totalTimeout) {
        // Waits for shutdown to finish. Example: 30000 gives 15000 ms before forcing and 30000 ms
        // in all.
        stop(totalTimeout / 2, totalTimeout, true);
    }

    @Override
    public synchronized void stop() {
        // Returns without waiting. The pool drains in the background with the default 10 and 20
        // second limits.
        stop(10000, DEFAULT_SHUTDOWN_TIMEOUT, false);
    }

    /**
     * Stops WPServer. Deregisters, then waits for timeoutBeforeForce for
     * running tasks to finish before proceeding with a forced shut down.
     * The total time to finish a shut down is totalTimeout.
     * 
     * @param timeoutBeforeForce
     * @param totalTimeout
     * @param wait whether to block until the shut down is done
     */
    public synchronized void stop(long timeoutBeforeForce, long totalTimeout, boolean wait) {
        // Both checks make a repeat call, or a call after the stop already began, do nothing while
        // the background drain is still running.
        if (isServing() && !mStopped) {
            try {
                Log.debug(TAG, "stopping WPServer");
                deregister();
            } catch (TException e) {
                Log.warning(TAG, "Failed to deregister services.", e);
            }
            // Cache entries are removed after deregistration, so a deregistered service no longer
            // resolves through the object cache.
            cleanObjectCache();
            // Set before the listeners are interrupted, so their accept loops and the connection
            // loops see it and exit rather than retry.
            mStopped = true;
            // Each interrupt can block for up to about 6.7 seconds waiting for its listener to
            // exit, and this happens while holding the server monitor.
            if (mServerTransportListeners != null) {
                for (ServerTransportRunnable listener : mServerTransportListeners) {
                    try {
                        listener.interrupt();
                    } catch (Exception e) {
                        Log.warning(TAG, "Problem interrupting server transport.", e);
                    }
                }
                mServerTransportListeners = null;
            }
            // Negative values fall back to defaults. Example: a total of -1 gives 20000 ms, and a
            // force time of 30000 against a 20000 total exceeds it and becomes 10000.
            final long tTO = totalTimeout < 0 ? DEFAULT_SHUTDOWN_TIMEOUT : totalTimeout;
            final long forceTO = (timeoutBeforeForce < 0 || timeoutBeforeForce > tTO) ? tTO / 2
                    : timeoutBeforeForce;
            final long forceWait = forceTO;
            final long totalWait = tTO;
            // A separate thread lets the pool drain while the server monitor is free.
            // waitForTermination takes the monitor only after shutDown returns.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    waitForTermination(forceWait, totalWait);
                }

            }).start();
            // A waiting caller waits on the monitor, which releases it, so exiting listeners can
            // run notifyExit; waitForTermination's notifyAll ends the wait.
            while (wait && isServing()) {
                // wait() releases the monitor, so waitForTermination can take it to clear serving.
                // An interrupt ends the wait early and restores the interrupt flag.
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Finds a processor by handler class. Will need to scan through them all,
     * as there is no persistent
     * index.
     *
     * @param clazz - handler class
     * @return processor or null if not found.
     */
    public WPProcessor findProcessor(Class<?> clazz) {
        // Matches the exact runtime class only, so a subclass of clazz is not found. When several
        // processors share a class, the first in list order is returned.
        WPProcessor result = null;

        for (WPProcessor processor : mProcessors) {
            // Listeners call the string overload to find the processor for each accepted
            // connection.
            if (processor.getClass() == clazz) {
                result = processor;
                break;
            }
        }
        return result;
    }

    /**
     * Finds a processor by service description. Will need to scan through them
     * all, as there is no persistent
     * index.
     *
     * @param service - service SID
     * @return processor or null if not found.
     */
    public WPProcessor findProcessor(String service) {
        // Returns the first processor whose sid equals service, or null when none matches.
        WPProcessor result = null;

        for (WPProcessor processor : mProcessors) {
            String sid = null;
            // A callback has no sid to match until it has registered. Before then,
            // getRegisteredCallback() is null and the callback is skipped.
            if (processor instanceof WPCallback) {
                DeviceCallback cb = ((WPCallback) processor).getRegisteredCallback();
                sid = cb != null ? cb.callbackService.sid : null;
            } else {
                sid = processor.getDescription().sid;
            }
            if (sid != null && sid.equals(service)) {
                result = processor;
                break;
            }
        }
        return result;
    }

    /**
     * Whether a transport listener that exits while the server is running
     * should be restarted. By default it is not; subclasses can override this
     * to re-enable restarting.
     * 
     * @return true to restart exited listeners
     */
    protected boolean restartServicesOnExit() {
        return false;
    }

    /**
     * Called by each listener after its loop ends. It replaces the listener with a fresh one on
     * the same channel only when the server is still running and restartServicesOnExit() allows
     * it.
     */
    private synchronized void notifyExit(ServerTransportRunnable runnable) {
        Log.debug(TAG, "ServerTransport Exited :" + runnable.service + ". Server stopped? :"
                + mStopped + ". Restart On Exit? :" + restartServicesOnExit());

        // stop() sets mStopped and nulls the listener list before it returns or waits. This method
        // needs the server monitor, which stop() holds till then, so these checks fail and a
        // listener that exits because of stop() is never restarted.
        if (!mStopped && restartServicesOnExit() && mServerTransportListeners != null) {
            // An exit.
            mServerTransportListeners.remove(runnable);

            // Attempt a start of the service.
            for (WPProcessor processor : mProcessors) {
                // Processors are matched by their own description sid, so a callback, whose
                // listener sid comes from its registered callback record, may not match here.
                Description description = processor.getDescription();

                if (description != null && !StringUtil.isEmpty(description.sid) &&
                        description.sid.equals(runnable.service)) {
                    // Create a new instance of the server transport.
                    ServerTransportRunnable createdListener = createTransportListener(
                            processor, runnable.channel, description);
                    // A channel that fails to load again is skipped, and the exited listener stays
                    // removed.
                    if (createdListener == null) {
                        continue;
                    }

                    mServerTransportListeners.add(createdListener);
                    Log.debug(
                            TAG,
                            "Attempting a restart of the service since restartOnFailure is set :"
                                    + runnable.service);
                    // A full pool throws RejectedExecutionException here. The new listener has
                    // already been added to the list.
                    taskExecutor.execute(createdListener);
                }
            }
        }
    }

    /**
     * Runs on the thread made by stop(). It blocks through the pool shutdown and then tells every
     * processor of the stop, continuing past any processor that throws.
     */
    private void waitForTermination(long toBeforeForce, long totalTO) {
        taskExecutor.shutDown(toBeforeForce, totalTO);
        Log.debug(TAG, "WPServer stopped, notifying listeners.");
        // Processors hear of the stop only after all pool threads, including listeners and
        // workers, are done or forced.
        for (WPProcessor p : mProcessors) {
            try {
                p.onServerStop();
            } catch (Exception e) {
                Log.warning(TAG, "Processor exception when handling server stop notification.", e);
            }
        }
        // Serving is cleared last and under the monitor, so a caller in stop(..., true) wakes only
        // after all processors have been notified.
        synchronized (this) {
            setServing(false);
            this.notifyAll();
        }
    }

    /**
     * Empty override. Shutting down is done through stop().
     */
    @Override
    public void shutdown() {

    }

    /**
     * Serves one accepted client. It sends the WhisperLink header, then runs the processor on the
     * connection until the server stops, the processor returns false, or an error occurs.
     */
    private class WorkerProcess extends TaskExecutor.Task {
        /**
         * Serializes the header write in doRun against interrupt(), so the client is not closed in
         * the middle of that write.
         */
        final private Object clientLock = new Object();

        final private TTransport client_;
        final private TProcessor processor_;

        /**
         * Rejects a null client or processor at creation, so doRun never checks for them.
         */
        private WorkerProcess(TTransport client, TProcessor processor) {
            if (null == client) {
                throw new IllegalArgumentException(
                        "Fail to create worker process, TTransport is null");
            }

            if (null == processor) {
                throw new IllegalArgumentException(
                        "Fail to create worker process, TProcessor is null");
            }
            client_ = client;
            processor_ = processor;
        }

        /**
         * Every path through doRun removes the connection entry and the thread-local transport and
         * closes the wrapped transports. Errors are logged rather than thrown.
         */
        @Override
        protected void doRun() {
            printClientInfo(true);
            addConnectionInfo();

            // WhisperLink header needs to be sent as the first packet before
            // thrift actually sends
            // anything. Since every response over connections is flushed at the
            // end of invoke call,
            // we can be sure the follow up thrift communication has not been
            // processed.
            synchronized (clientLock) {
                if (client_ instanceof TWhisperLinkTransport) {
                    try {
                        if (client_.isOpen()) {
                            ((TWhisperLinkTransport) client_).checkAndWrite();
                        }
                    } catch (TTransportException e) {
                        // not a fatal error, continue
                        Log.error(
                                TAG,
                                "Fail to flush the headers back",
                                e);
                    }
                }
            }

            // Declared outside the try so that cleanup after it can close or release whatever was
            // created before a failure.
            TTransport inputTransport = null;
            TTransport outputTransport = null;
            TProtocol serverInputProtocol = null;
            TProtocol serverOutputProtocol = null;
            TServerEventHandler eventHandler = null;
            ServerContext connectionContext = null;

            // Set the current transport to be used by the processor.
            mThreadTransport.set(client_);

            try {
                // The four Thrift factories come from TServer and were set through Args.
                inputTransport = inputTransportFactory_.getTransport(client_);
                outputTransport = outputTransportFactory_.getTransport(client_);
                serverInputProtocol = inputProtocolFactory_.getProtocol(inputTransport);
                serverOutputProtocol = outputProtocolFactory_.getProtocol(outputTransport);

                // For a WhisperLink client, the protocol it negotiated replaces the factory
                // protocol for the processing loop.
                TProtocol processProtocol = serverInputProtocol;

                // Special case, we need to test out both, the server input
                // protocol
                // as well as the client protocol (since we actually write the
                // responses
                // to the client protocol).
                if (client_ instanceof TWhisperLinkTransport) {
                    // WhisperLink negotiated protocols here. We need to read
                    // from the protocol
                    // it wrote out to.
                    processProtocol = ((TWhisperLinkTransport) client_).getClientProtocol();
                }

                // The event handler, if any, gets one context per connection and a callback before
                // each message.
                eventHandler = getEventHandler();
                if (eventHandler != null) {
                    connectionContext = eventHandler.createContext(serverInputProtocol,
                            serverOutputProtocol);
                }
                // mStopped is checked between messages, so a stop ends a connection after the
                // message in progress.
                while (true) {
                    if (eventHandler != null) {
                        eventHandler.processContext(connectionContext, inputTransport, outputTransport);
                    }

                    // Stopped
                    if (mStopped) {
                        break;
                    }

                    // The same protocol is used for input and output.
                    if (!processor_.process(processProtocol, processProtocol)) {
                        break;
                    }
                }
            } catch (TTransportException ttx) {
                // This is ok, most likely the client disconnected.
                if (ttx.getType() != TTransportException.END_OF_FILE) {
                    Log.warning(TAG, "Client " + client_ + " has died, closing silently.", ttx);
                }
            } catch (TException tx) {
                Log.error(TAG, "Thrift error occurred during processing of message.", tx);
            } catch (Exception x) {
                Log.error(TAG, "Error occurred during processing of message.", x);
            }

            // Runs after any caught error, so the connection list and the logs reflect the closed
            // connection.
            printClientInfo(false);
            removeConnectionInfo();

            // Set the thread local to null. not essential but handy
            // to make sure we don't receive junk from subsequent calls.
            mThreadTransport.remove();

            if (eventHandler != null) {
                eventHandler.deleteContext(connectionContext, serverInputProtocol, serverOutputProtocol);
            }
            // An input and output transport that are the same object are closed only once.
            if (inputTransport != null) {
                inputTransport.close();
            }
            if (outputTransport != inputTransport && outputTransport != null) {
                outputTransport.close();
            }
        }

        /**
         * Closing the client makes a blocked read fail, which ends the processing loop.
         */
        @Override
        public void interrupt() {
            synchronized (clientLock) {
                try {
                    client_.close();
                } catch (Exception e) {
                    Log.warning(TAG, "Failed to interrupt connection.", e);
                }
            }
        }

        /**
         * Logs only for WhisperLink clients. Other transports have no service, connection id or
         * channel to report.
         */
        private void printClientInfo(boolean starting) {
            if (client_ instanceof TWhisperLinkTransport) {
                TWhisperLinkTransport client = (TWhisperLinkTransport) client_;
                Log.info(
                        TAG,
                        String.format(
                                "%s transport client Service Id: %s, Connection Id: %s Channel: %s ",
                                starting ? "Starting" : "Closing",
                                client.getService(),
                                client.getConnectionIdentifier(),
                                client.getChannel()
                        )
                );
            }
        }

        /**
         * The entry is built from the client's UUID, service, connection id and channel.
         * removeConnectionInfo rebuilds it from the same fields, which equals compares.
         */
        private void addConnectionInfo() {
            if (client_ instanceof TWhisperLinkTransport) {
                TWhisperLinkTransport client = (TWhisperLinkTransport) client_;
                connectionInfoList.add(new ConnectionInfo(client.getUUID(), client.getService(),
                        client.getConnectionIdentifier(), client.getChannel()));
            }
        }

        /**
         * A freshly built but equal entry removes the one added in doRun. Only the first of any
         * duplicate entries is removed.
         */
        private void removeConnectionInfo() {
            if (client_ instanceof TWhisperLinkTransport) {
                TWhisperLinkTransport client = (TWhisperLinkTransport) client_;
                connectionInfoList.remove(new ConnectionInfo(client.getUUID(), client.getService(),
                        client.getConnectionIdentifier(), client.getChannel()));
            }
        }
    }

    // Accept loop of a single server transport.
    private class ServerTransportRunnable extends TaskExecutor.Task {

        /**
         * Consecutive accept failures allowed before the loop gives up. Any successful accept
         * resets the count.
         */
        private static final int MAX_RETRIES = 10;

        // Guards the server transport from a race condition.
        private final Object interruptWait = new Object();

        /**
         * Not final, because doRun sets it to null on exit. interrupt() uses that null to see that
         * the listener has already finished.
         */
        private TServerTransport serverTrans;

        /**
         * The sid used to find the processor for each accepted client and to match a processor on
         * restart.
         */
        private final String service;
        private final String channel;

        public ServerTransportRunnable(
                TServerTransport serverTrans, String service, String channel) {
            this.serverTrans = serverTrans;
            this.service = service;
            this.channel = channel;
        }

        /**
         * Runs the listen and accept cycle for one channel. Each accepted client goes to a new
         * WorkerProcess on the pool. Whenever listen() succeeds, notifyExit is called on exit.
         */
        @Override
        protected void doRun() {
            Log.debug(TAG, "Running transport listener for: " + service);

            // If listen fails, the listener returns at once. It does not close the transport, wake
            // interrupt(), or call notifyExit.
            try {
                serverTrans.listen();

            } catch (TTransportException ttx) {
                Log.error(TAG, "Error occurred during listening.", ttx);
                Log.debug(TAG, "Exiting transport listener: " + service);
                return;
            }

            try {
                if (eventHandler_ != null) {
                    eventHandler_.preServe(); // let the invoker of serve()
                                              // know we are about to start
                                              // serving
                }

                // Accept connections until the server is stopped.
                int failureCount = 0;

                // Checked before each accept. After stop() the loop ends once the interrupted
                // accept throws or returns.
                while (!mStopped) {
                    TTransport client = null;
                    boolean failed = false;
                    try {
                        client = serverTrans.accept();

                        // The processor is looked up by sid for each client, and each connection
                        // gets its own processor instance from createProcessor().
                        taskExecutor.execute(new WorkerProcess(client,
                                WPServer.this.findProcessor(service).createProcessor()));
                        failureCount = 0;

                    } catch (RejectedExecutionException ree) {
                        // Let the listener wait for the next request.
                        Log.error(TAG, "Failed to execute connection, too many connections active." +
                                " sid="
                                + service + " Error Message :" + ree.getMessage());
                        // A WhisperLink client is marked with status 503 before being closed, so
                        // it learns the server is busy rather than seeing a bare disconnect.
                        if (client instanceof TWhisperLinkTransport) {
                            ((TWhisperLinkTransport) client)
                                    .setResponseCode(503);
                        }
                        failed = true;
                        printConnectionInfoList();
                    } catch (Exception ttx) {
                        // Any other failure, including a failed processor lookup, marks status
                        // 500. Failures that happen after stop() do not count toward the retry
                        // limit.
                        if (client instanceof TWhisperLinkTransport) {
                            ((TWhisperLinkTransport) client)
                                    .setResponseCode(500);
                        }
                        failed = true;
                        if (!mStopped) {
                            failureCount++;
                            Log.warning(TAG,
                                    "Transport error occurred during acceptance of message. #Failure :"
                                            + failureCount, ttx);
                        }

                        // A successful accept resets the count, so the eleventh counted failure in
                        // a row ends the loop.
                        if (failureCount > MAX_RETRIES) {
                            Log.warning(TAG, "Failure :" + failureCount
                                    + " exceeded max retries at :" + MAX_RETRIES + ". Stopping server.");
                            break;
                        }
                    } finally {
                        // Only failed clients are closed here. A successfully handed-off client
                        // belongs to its WorkerProcess.
                        if (client != null && failed) {
                            client.close();
                        }
                    }
                }
            } finally {
                // Runs whether the loop ended normally or with an error, so the listening endpoint
                // is always released before interrupt() is woken.
                serverTrans.close();

                // Notify anyone waiting for us to die.
                synchronized (interruptWait) {
                    this.serverTrans = null;
                    interruptWait.notifyAll();
                }
            }

            Log.debug(TAG, "Exiting transport listener: " + service);
            // Runs after the notify, so interrupt() called from stop() can return. This call then
            // waits for the server monitor until stop() returns or waits for the pool.
            notifyExit(this);
        }

        /**
         * Interrupts the blocking accept and then waits briefly for doRun to finish its cleanup.
         * The null check inside the lock catches a listener that finished before the wait began,
         * which would otherwise wait the full time.
         */
        @Override
        public void interrupt() {
            if (serverTrans != null) {
                serverTrans.interrupt();

                synchronized (interruptWait) {
                    if (this.serverTrans == null) {
                        return;
                    }

                    // The wait is bounded at 6666 ms, so a listener that never exits cannot hold
                    // stop() indefinitely.
                    try {
                        interruptWait.wait(6666);
                    } catch (InterruptedException e) {
                        Log.error(TAG, "Exception when waiting for server transport to interrupt",
                                e);
                    }
                }
            }
        }

    }

    /**
     * Builder for WPServer. No server transport is given, since each listener gets its own from
     * the transport manager.
     */
    public static class Args extends
            AbstractServerArgs<WPServer.Args> {

        /**
         * The processors to host. The same list becomes WPServer.mProcessors.
         */
        public List<WPProcessor> mmHandlers;
        public int mmMaxWorkerThreads = 20; // controlling the maximum
                                            // number of incoming
                                            // connections to the
                                            // server

        public Args(List<WPProcessor> wpProcessors) {
            super(null);
            mmHandlers = wpProcessors;

        }

        /**
         * Sets the requested pool size. The constructor raises it to the channel count plus one
         * when it is smaller.
         */
        public WPServer.Args maxWorkerThreads(int workerThreads) {
            mmMaxWorkerThreads = workerThreads;
            return this;
        }

    }

    /**
     * Dumps every live connection in one log entry. Iterating a synchronized list needs this
     * explicit lock, or a connection opening or closing could break the iteration.
     */
    private void printConnectionInfoList() {
        synchronized (connectionInfoList) {
            StringBuilder builder = new StringBuilder();
            for (ConnectionInfo connectionInfo : connectionInfoList) {
                builder.append("\n").append(connectionInfo.toString());
            }
            Log.info(TAG, builder.toString());
        }
    }

    /**
     * Value record of one live connection. Entries are compared field by field. hashCode is not
     * overridden, which the list's equals-based remove does not need.
     */
    private static class ConnectionInfo {
        String uuid;
        String serviceId;
        String connectionId;
        String channel;

        public ConnectionInfo(String uuid, String serviceId, String connectionId,
                String channel) {
            this.uuid = uuid;
            this.serviceId = serviceId;
            this.connectionId = connectionId;
            this.channel = channel;
        }

        /**
         * Two entries are equal when all four fields are equal or both null. Example: entries
         * differing only in channel are unequal.
         */
        @Override
        public boolean equals(Object other) {
            if (other instanceof ConnectionInfo) {
                ConnectionInfo otherConnectionInfo = (ConnectionInfo) other;
                return (equals(uuid, otherConnectionInfo.uuid) &&
                        equals(serviceId, otherConnectionInfo.serviceId) &&
                        equals(connectionId, otherConnectionInfo.connectionId) &&
                        equals(channel, otherConnectionInfo.channel));
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return String.format(
                    "| UUID: %s | Service Id: %s | Connection Id: %s | Channel %s |",
                    uuid, serviceId, connectionId, channel);
        }

        /**
         * Null-safe comparison: the same reference or both null gives true, and exactly one null
         * gives false.
         */
        public static boolean equals(Object object1, Object object2) {
            if (object1 == object2) {
                return true;
            } else if (object1 == null || object2 == null) {
                return false;
            } else {
                return object1.equals(object2);
            }
        }
    }
}
