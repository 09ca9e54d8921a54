/*
 * Keeps one manager per process that binds the application to the WhisperLink core service, starts
 * and stops the platform, and passes connection events on to registered listeners. The static bind
 * and unbind check their arguments and hand off to the singleton's synchronized bindSdk and
 * unbindSdk, which keep a three-value state and a set of listeners. bindSdk initializes the
 * platform and binds the core service only from the stopped state. The service connection then
 * starts the platform, marks it running and queues onConnected or onConnectFailed. Callbacks run
 * in submission order on a lazily created single-thread executor, and the last unbind stops the
 * platform, shuts that executor down and unbinds the service.
 */
package com.amazon.whisperlink.services.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.port.android.GenericAndroidProperties;
import com.amazon.whisperlink.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager for WhisperLink Platform to which other apps can requests for initialization, services
 * etc.
 * 
 */
@Concurrency.ThreadSafe
public class WhisperLinkPlatform {

    /**
     * Goes from STOPPED to IS_STARTING when bindService succeeds, then to RUNNING when the core
     * connects and the platform starts. It returns to STOPPED on a start failure, on an exception
     * in bindSdk, or when the last listener unbinds.
     */
    @Concurrency.GuardedBy("this")
    private int platformState = PLATFORM_STATE_STOPPED;
    /**
     * Set by every bindSdk call, so it holds the application context from the latest bind; used
     * for package names, platform initialization and binding or unbinding the service.
     */
    private Context context = null;

    private static final String TAG = "WhisperLinkPlatform";
    private static final int PLATFORM_STATE_STOPPED = 1;
    private static final int PLATFORM_STATE_IS_STARTING = 2;
    private static final int PLATFORM_STATE_RUNNING = 3;
    /**
     * Event codes that CallbackRunnable switches on; each selects the listener method of the same
     * name.
     */
    private static final int onConnected = 1;
    private static final int onDisconnected = 2;
    private static final int onConnectFailed = 3;
    private static final int onDisconnectFailed = 4;

    /**
     * Copy-on-write, so CallbackRunnable can iterate on the executor thread while bindSdk or
     * unbindSdk add or remove listeners; each iteration sees the set as it was when it began.
     * Because this is a set, binding the same listener twice keeps one entry.
     */
    private final Set<WhisperLinkPlatformListener> listenerSet = new CopyOnWriteArraySet<WhisperLinkPlatformListener>();
    /**
     * Created by the first callback after startup or shutdown, and discarded in
     * shutDownCallbackExecutor; the next callback creates a fresh one.
     */
    @Concurrency.GuardedBy("this")
    private ExecutorService callbackExecutor;

    // Singleton pattern
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, on the first bind or unbind call; class
         * initialization runs only once, so every caller shares this instance.
         */
        private static final WhisperLinkPlatform INSTANCE = new WhisperLinkPlatform();

        public static WhisperLinkPlatform getInstance() {
            return INSTANCE;
        }
    }

    /*
     * Listener for core service operations. Start the platform on onServiceConnected and stop it
     * on onServiceDisconnected. Notify all listeners.
     */
    private final ServiceConnection whisperLinkServiceConnection = new ServiceConnection() {
        // Starts the platform, then queues exactly one of onConnected or onConnectFailed with
        // error code 1 for every registered listener.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.info(TAG, "on whisperlink core connected");
            boolean isError = false;
            try {
                PlatformManager.getPlatform().start();
                // Stops the timer that bindSdk started for this package, so the metric measures
                // the time from bind to a started platform.
                Log.metric(null, "PLATFORM_START_TIME_" + context.getPackageName(),
                        Log.LogHandler.Metrics.STOP_TIMER, 0);
                // Locks the outer instance, the same lock the synchronized methods use, because
                // this anonymous class has its own separate monitor.
                synchronized (WhisperLinkPlatform.this) {
                    platformState = PLATFORM_STATE_RUNNING;
                }
            } catch (Exception e) {
                synchronized (WhisperLinkPlatform.this) {
                    // Also after a reconnect, where the state is still RUNNING; only a STOPPED
                    // state has already unbound.
                    if (platformState != PLATFORM_STATE_STOPPED) {
                        context.getApplicationContext().unbindService(whisperLinkServiceConnection);
                    }
                    // Leaving STOPPED makes the next bindSdk initialize and bind again instead of
                    // waiting for a connection.
                    platformState = PLATFORM_STATE_STOPPED;
                }
                // Removes the pending start timer instead of recording the duration of a failed
                // start.
                Log.metric(null, "PLATFORM_START_TIME_" + context.getPackageName(),
                        Log.LogHandler.Metrics.REMOVE_TIMER, 0);
                Log.metric(TAG, "PLATFORM_START_FAILURE_" + context.getPackageName(),
                        Log.LogHandler.Metrics.COUNTER, 1);
                isError = true;
            }

            // Listener methods run later on the executor, so exceptions they throw do not reach
            // this catch; it only covers queuing the callback.
            try {
                if (isError) {
                    invokeCallbackOnAllListeners(onConnectFailed, 1);
                } else {
                    invokeCallbackOnAllListeners(onConnected, 0);
                }
            } catch (Exception e) {
                Log.error(TAG, "WhisperLinkPlatformListener error", e);
            }
        }

        // Listeners hear onDisconnected before the platform is stopped. platformState is not
        // changed here, so if the same connection comes back, onServiceConnected runs while the
        // state is still RUNNING.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.info(TAG, "on whisperlink core disconnected");
            try {
                invokeCallbackOnAllListeners(onDisconnected, 0);
            } catch (Exception e) {
                Log.error(TAG, "WhisperLinkPlatformListener error", e);
            }

            try {
                PlatformManager.getPlatform().stop();
            } catch (Exception e) {
                Log.error(TAG, "Fail to stop platform", e);
                try {
                    // Disconnect failures report error code 2, while connect failures report 1.
                    invokeCallbackOnAllListeners(onDisconnectFailed, 2);
                } catch (Exception ee) {
                    Log.error(TAG, "WhisperLinkPlatformListener error", ee);
                }
            }
        }

    };

    private WhisperLinkPlatform() {
    }

    /**
     * Binds the application with WhisperLink Platform.
     */
    public static boolean bind(final Context context,
            final WhisperLinkPlatformListener whisperLinkPlatformListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (whisperLinkPlatformListener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        // Only the application context is passed on, so the singleton does not keep the caller's
        // own context.
        return SingletonHolder.getInstance().bindSdk(context.getApplicationContext(),
                whisperLinkPlatformListener);
    }

    /**
     * Unbind the application with WhisperLink Platform.
     */
    public static boolean unbind(final WhisperLinkPlatformListener whisperLinkPlatformListener) {
        if (whisperLinkPlatformListener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        return SingletonHolder.getInstance().unbindSdk(whisperLinkPlatformListener);
    }

    /*
     * Unbinds the application with WhisperLink
     */
    private synchronized boolean unbindSdk(
            final WhisperLinkPlatformListener whisperLinkPlatformListener) {
        Log.debug(TAG, "unbindSdk Package: " + context.getPackageName());

        // An unknown listener throws before the try block, so the caller gets the exception
        // instead of a false result.
        if (!listenerSet.contains(whisperLinkPlatformListener)) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener is different");
        }

        boolean rv = false;
        try {
            listenerSet.remove(whisperLinkPlatformListener);

            // If the platform already stopped, for example after a failed start, the listener is
            // only removed.
            if (platformState == PLATFORM_STATE_STOPPED) {
                Log.debug(TAG, "unbindSdk: already stopped");
            } else if (listenerSet.isEmpty()) {
                Log.debug(TAG, "unbindSdk: stopping platform");
                // The state becomes STOPPED before stop() is called. If stop() throws, the finally
                // block still runs, the outer catch returns false, and the state stays STOPPED.
                platformState = PLATFORM_STATE_STOPPED;
                try {
                    PlatformManager.getPlatform().stop();
                } finally {
                    // shutdownNow drops queued callbacks that have not yet run and interrupts one
                    // that is running.
                    shutDownCallbackExecutor();
                    if (context.getApplicationContext() != null) {
                        context.getApplicationContext().unbindService(
                                whisperLinkServiceConnection);
                    }
                }
            }
            rv = true;
        } catch (Exception e) {
            Log.error(TAG, "Fail to stop platform", e);
        }
        return rv;
    }

    /*
     * Binds the application context to WhisperLink platform and initializes all the necessary
     * systems. Starts the WhisperLinkPlatform
     */
    private synchronized boolean bindSdk(final Context context,
            final WhisperLinkPlatformListener whisperLinkPlatformListener) {

        Log.debug(TAG, "bindSdk Package: " + context.getPackageName());

        boolean rv;
        try {
            this.context = context;

            // A repeated listener only logs a warning; the state switch below still runs, so a
            // running platform calls its onConnected again.
            if (listenerSet.contains(whisperLinkPlatformListener)) {
                Log.warning(TAG, "WhisperLinkPlatformListener is already used");
            } else {
                listenerSet.add(whisperLinkPlatformListener);
            }

            switch (platformState) {
                case PLATFORM_STATE_STOPPED:
                    Log.debug(TAG, "bindSdk: starting platform");
                    Log.metric(null, "PLATFORM_START_TIME_" + context.getPackageName(),
                            Log.LogHandler.Metrics.START_TIMER, 0);
                    initializeWPPlatform();
                    rv = bindToWPCoreService();
                    Log.debug(TAG, "bindService returns: " + rv);
                    // A false result from bindService leaves the state STOPPED, so the next
                    // bindSdk tries to bind again.
                    updatePlatformState(rv);
                    break;
                // The listener added above gets onConnected together with the others when the
                // pending connection succeeds.
                case PLATFORM_STATE_IS_STARTING:
                    Log.debug(TAG, "bindSdk: already is starting");
                    rv = true;
                    break;
                case PLATFORM_STATE_RUNNING:
                    Log.debug(TAG, "bindSdk: already started");
                    // Only this new listener is notified; listeners already registered do not get
                    // a second onConnected.
                    invokeOnConnectedCallbackOnListener(whisperLinkPlatformListener);
                    rv = true;
                    break;
                default:
                    Log.warning(TAG, "Unrecognized platform state:" + platformState);
                    rv = false;
                    break;
            }

        } catch (Exception e) {
            Log.error(TAG, "Error initializing PlatformManager", e);
            // The listener added above stays in the set even though the bind failed.
            platformState = PLATFORM_STATE_STOPPED;
            rv = false;
        }
        return rv;
    }

    private void initializeWPPlatform() {
        // The platform is initialized once per process; later binds reuse it.
        if (PlatformManager.getPlatform() == null) {
            PlatformManager.initialize(context, GenericAndroidProperties.getDefaultProperties(context));
        }
    }

    private boolean bindToWPCoreService() {
        final Intent whisperLinkServiceIntent = new Intent("com.amzn.startWhisperlink");
        // Android 5 and later bind only explicit intents, so the service answering the action is
        // named. BIND_AUTO_CREATE creates the core service if it is not already running.
        ResolveInfo coreService = context.getPackageManager().resolveService(whisperLinkServiceIntent, 0);
        // With no service for the action there is nothing to bind, so the state stays STOPPED.
        if (coreService == null || coreService.serviceInfo == null) {
            Log.error(TAG, "No service answers com.amzn.startWhisperlink");
            return false;
        }
        whisperLinkServiceIntent.setClassName(coreService.serviceInfo.packageName,
                coreService.serviceInfo.name);
        return context.getApplicationContext().bindService(whisperLinkServiceIntent,
                whisperLinkServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void updatePlatformState(boolean bindServiceRV) {
        if (bindServiceRV) {
            platformState = PLATFORM_STATE_IS_STARTING;
        }
    }

    private synchronized void invokeCallbackOnAllListeners(final int eventType,
            final int errorCode) {
        // Created lazily, so callbacks after a shutdown get a new single thread.
        if (callbackExecutor == null) {
            callbackExecutor = Executors.newSingleThreadExecutor();
        }

        // The listener set is read when the runnable runs, not when it is queued, so listeners
        // added or removed in between are included or left out.
        callbackExecutor.execute(new CallbackRunnable(eventType, errorCode));
    }

    private synchronized void shutDownCallbackExecutor() {
        if (callbackExecutor != null) {
            callbackExecutor.shutdownNow();
            callbackExecutor = null;
        }
    }

    private synchronized void invokeOnConnectedCallbackOnListener(
            final WhisperLinkPlatformListener listener) {
        if (callbackExecutor == null) {
            callbackExecutor = Executors.newSingleThreadExecutor();
        }

        // Same executor as the broadcast callbacks, so this onConnected runs after any callbacks
        // already queued.
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    private class CallbackRunnable implements Runnable {

        private final int eventType;
        private final int errorCode;

        public CallbackRunnable(final int eventType, final int errorCode) {
            this.eventType = eventType;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            invokeCallbackOnAllListeners();
        }

        private void invokeCallbackOnAllListeners() {
            Iterator<WhisperLinkPlatformListener> iter = listenerSet.iterator();
            while (iter.hasNext()) {
                WhisperLinkPlatformListener whisperLinkPlatformListener = iter.next();
                // Any other event code skips the listener without calling anything.
                switch (eventType) {
                    case onConnected:
                        whisperLinkPlatformListener.onConnected();
                        break;
                    case onDisconnected:
                        whisperLinkPlatformListener.onDisconnected();
                        break;
                    case onConnectFailed:
                        whisperLinkPlatformListener.onConnectFailed(errorCode);
                        break;
                    case onDisconnectFailed:
                        whisperLinkPlatformListener.onDisconnectFailed(errorCode);
                        break;
                }

            }
        }
    }
}
