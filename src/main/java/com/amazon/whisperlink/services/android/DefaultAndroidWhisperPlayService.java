package com.amazon.whisperlink.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.services.DefaultService;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import org.apache.thrift.transport.TTransportException;

/**
 * Default {@code IWhisperPlayService} implementation class that can be extended by apps and provide specific
 * processor implementations.
 * 
 * This class follows the Template Method pattern where the individual steps involved are overridden.
 * 
 * @see android.app.Service service
 * 
 */
@Concurrency.NotThreadSafe
public abstract class DefaultAndroidWhisperPlayService extends Service
        implements DefaultService.ThreadExecutor {
    protected static final int MAX_THREADS = 10;
    private final static String TAG = "DefaultAndroidWhisperPlayService";

    /**
     * Assigned on the platform's callback thread but read by execute() and shutdown() from other
     * threads, so the write must be visible there.
     */
    protected volatile WPServer server;

    private final WhisperLinkPlatformListener whisperLinkPlatformListener = new WhisperLinkPlatformListener() {
        @Override
        public void onConnected() {
            Log.debug(TAG, "binded to core=" + getCurrentTimestamp());
            // Creates the server only on the first connect; a later reconnect reuses the stopped
            // server. Runs before setUp() so that hook can use it.
            initializeServer();
            // hook for any set up code after server is initialized but before it is started
            setUp();

            try {
                server.start();
            } catch (Exception e) {
                Log.error(TAG, "Fail to start WPServer", e);
                // Stopping the service leads to onDestroy(), which stops the server and unbinds
                // the listener.
                stopSelf();
            }
            Log.debug(TAG, "fully started the server=" + getCurrentTimestamp());
        }

        @Override
        public void onDisconnected() {
            Log.debug(TAG, "service disconnected=" + getCurrentTimestamp());
            // Runs before the stop, as setUp() runs before the start. After a disconnect followed
            // by destruction, tearDown() runs twice.
            tearDown();
            if (server != null) {
                // The server is not cleared, so the next onConnected() starts this same instance
                // again.
                server.stop(3000);
            }
        }

        @Override
        public void onConnectFailed(int errorCode) {
        }

        @Override
        public void onDisconnectFailed(int errorCode) {
        }
    };

    /**
     * Get the Thrift processors that the server should handle requests for.
     */
    protected abstract WPProcessor[] getProcessors();

    /**
     * Invoked before the server is started.
     */
    protected void setUp() {
    }

    /**
     * Invoked before the server is stopped.
     */
    protected void tearDown() {
    }

    /**
     * Set how many maximum threads to use. Override to change number of threads.
     */
    protected int getMaxServerThreads() {
        return MAX_THREADS;
    }

    /**
     * Returns whether threads from the server's thread pool should be used to send callback responses Override to return
     * false to use a separate pool.
     */
    protected boolean useServerThreadsForCallbacks() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.whisperlink.services.DefaultService$ThreadExecutor#execute(java.lang .Runnable)
     */
    @Override
    public void execute(Runnable runnable) throws TTransportException {
        // Until onConnected() has created the server, callback work cannot run on its pool.
        if (server == null) {
            throw new TTransportException("Service not started!");
        }
        server.execute(runnable);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.whisperlink.services.DefaultService$ThreadExecutor#shutdown()
     */
    @Override
    public void shutdown() {
        if (server != null) {
            server.shutdown();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface, so this service is only started,
        // never bound.
        return null;
    }

    /**
     * Initialize the WPServer.
     */
    protected void initializeServer() {
        if (server == null) {
            final WPProcessor[] processors = getProcessors();

            // Processors that are DefaultService send callback responses on the server's pool
            // through execute(). Otherwise they keep their own executor.
            if (useServerThreadsForCallbacks()) {
                for (WPProcessor processor : processors) {
                    if (processor instanceof DefaultService) {
                        ((DefaultService) processor).setExecutor(this);
                    }
                }
            }

            server = WhisperLinkUtil.createDefaultServer(processors,
                    getMaxServerThreads());
        }
    }

    @Override
    public void onCreate() {
        Log.debug(TAG, "WP android service onCreate");
        super.onCreate();
        // Returns right away. The listener is called later on the platform's callback thread, not
        // inside onCreate().
        WhisperLinkPlatform.bind(this, whisperLinkPlatformListener);
        Log.debug(TAG, "after platform initialize and bind=" + getCurrentTimestamp());
    }

    @Override
    public void onDestroy() {
        Log.debug(TAG, "WP android service onDestroy");
        tearDown();
        if (server != null) {
            server.stop();
        }
        // Goes after the server stop. If this was the last listener, unbinding also stops the
        // platform.
        WhisperLinkPlatform.unbind(whisperLinkPlatformListener);
        super.onDestroy();
    }

    private long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

}
