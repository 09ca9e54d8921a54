/*
 * Receives Android broadcasts about connectivity, Wi-Fi Direct state and Bluetooth state, and
 * reports them to the platform from PlatformManager as named connect or disconnect events ("wfd",
 * "bt", "inet" and "cloud"). Wi-Fi Direct and Bluetooth events are reported at once on the
 * receiving thread. Internet changes are posted to a Handler and reported on that handler's
 * thread. The handler is either passed in by the caller or, with the deprecated no-argument
 * constructor, comes from a HandlerThread that start() creates and stop() ends; start() must run
 * before connectivity broadcasts arrive, since posting needs a handler. lastKnownActiveNetwork
 * keeps the Wi-Fi or Ethernet type last reported as connected, so repeated broadcasts about an
 * unchanged network post nothing.
 */
package com.amazon.whisperlink.android.listener;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.util.Log;

public class NetworkStateChangeListener extends BroadcastReceiver {

    private static final String TAG = "NetworkStateChangeListener";

    /**
     * Type of the last network seen as connected; 8 means no known active network.
     */
    private int lastKnownActiveNetwork = 8;

    /**
     * Runs the posted inet/cloud notifications; it is either the caller's handler or one bound to
     * handlerThread by createHandler.
     */
    private Handler handler;

    /**
     * Set only while an own thread is running, which happens between start() and stop() under the
     * no-argument constructor.
     */
    private HandlerThread handlerThread;

    /**
     * True only for the no-argument constructor; start() and stop() check it so a caller-supplied
     * handler is never replaced or cleared.
     */
    private volatile boolean createNewHandler = false;

    /**
     * Creates a {@link NetworkStateChangeListener}. Please call {@link #start()} after creating the
     * object.
     *
     * To stop it from listening network change, call {@link #stop()}.
     *
     * @deprecated use {@link #NetworkStateChangeListener(Handler)} instead.
     */
    @Deprecated
    public NetworkStateChangeListener() {
        createNewHandler = true;
    }

    public NetworkStateChangeListener(Handler handler) {
        // Rejecting null here means postConnectivityChange always has a handler for this
        // constructor.
        if (handler == null) {
            throw new IllegalArgumentException("Input handler is null");
        }
        this.handler = handler;
        createNewHandler = false;
    }

    /**
     * Starts an own handler thread when created with the no-argument constructor.
     *
     * @deprecated use {@link #NetworkStateChangeListener(Handler)} instead.
     */
    @Deprecated
    public void start() {
        if (createNewHandler) {
            // Ends any earlier thread first, so calling start() twice leaves only one thread
            // running.
            stopOldHandlerThread();
            createHandler();
            Log.info(TAG, "started handlerThread, threadid: " + handlerThread.getThreadId());
        }
    }

    /**
     * Stops the own handler thread when created with the no-argument constructor.
     *
     * @deprecated use {@link #NetworkStateChangeListener(Handler)} instead.
     */
    @Deprecated
    public void stop() {
        if (createNewHandler) {
            stopOldHandlerThread();
            handler = null;

            Log.info(TAG, "handler is unset");
        }
    }

    /**
     * Filter to register this receiver with; it holds exactly the three actions that onReceive
     * dispatches on.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.info(TAG, "onReceive intent : " + action);
        // Any other action is logged and ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            handleConnectivityAction(context, intent);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            handleBluetoothStateChanges(context, intent);
        } else if ((WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action))) {
            handleWifiDirectStateChanges(context, intent);
        }

    }

    private void handleWifiDirectStateChanges(Context context, Intent intent) {
        // A missing extra counts as disabled, so it is reported as a "wfd" disconnect.
        int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
                WifiP2pManager.WIFI_P2P_STATE_DISABLED);
        if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
            PlatformManager.getPlatform().onNetworkConnected("wfd");
        } else {
            PlatformManager.getPlatform().onNetworkDisconnected("wfd");
        }
    }

    private void handleBluetoothStateChanges(Context context, Intent intent) {
        // The -1 default and the transitional turning-on/turning-off states fall through to
        // default and are ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                PlatformManager.getPlatform().onNetworkConnected("bt");
                break;
            case BluetoothAdapter.STATE_OFF:
                PlatformManager.getPlatform().onNetworkDisconnected("bt");
                break;
            default:
                break;
        }
    }

    private void handleConnectivityAction(Context context, Intent intent) {
        // This is only set when there is no connectivity.
        boolean connectivity = !intent
                .getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        ConnectivityManager connectivityManager = null;
        if (connectivity) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager falls through to the else branch below, which handles it the same
            // as no connectivity.
            if (connectivityManager == null) {
                Log.error(TAG, "No connectivity manager found on platform");
            }
        }

        if (connectivity && connectivityManager != null) {
            // If the network recorded last is still connected, nothing is posted; e.g. last =
            // TYPE_WIFI with Wi-Fi still up gives no event.
            boolean isLastKnownActiveNetworkConnected = isNetworkConnected(lastKnownActiveNetwork,
                    connectivityManager);
            Log.debug(TAG, "lastActiveNetwork, " + lastKnownActiveNetwork + ", is connected? "
                    + isLastKnownActiveNetworkConnected);

            // While the recorded value is 8, this check is always false, so even the first
            // broadcast posts a disconnect before any connect; a switch from Wi-Fi to Ethernet
            // likewise posts false, then true.
            if (!isLastKnownActiveNetworkConnected) {
                // Connectivity has been lost.
                postConnectivityChange(false);
                lastKnownActiveNetwork = 8;

                NetworkInfo currentActiveNetwork = connectivityManager.getActiveNetworkInfo();
                if (currentActiveNetwork != null) {
                    Log.debug(TAG,
                            "currActiveNetwork: " + currentActiveNetwork.getType() + " "
                                    + currentActiveNetwork.getTypeName());
                    // Only Wi-Fi or Ethernet can pass this check, so a mobile active network
                    // leaves the state at 8 and posts only the disconnect.
                    if (isNetworkConnected(currentActiveNetwork.getType(), connectivityManager)) {
                        Log.debug(TAG,
                                "currActiveNetwork: " + currentActiveNetwork.getType() + " "
                                        + currentActiveNetwork.getTypeName() + " is connected");
                        postConnectivityChange(true);
                        lastKnownActiveNetwork = currentActiveNetwork.getType();
                    }
                }
            }
        } else {
            // There is currently no data connectivity.
            if (lastKnownActiveNetwork == ConnectivityManager.TYPE_ETHERNET
                    || lastKnownActiveNetwork == ConnectivityManager.TYPE_WIFI) {
                // Connectivity has been lost.
                postConnectivityChange(false);
            }
            lastKnownActiveNetwork = 8;
            Log.debug(TAG, "No connectivity, returning");
        }
    }

    private boolean isNetworkConnected(int networkType, ConnectivityManager connectivityManager) {
        // Every other type, including 8, counts as not connected without querying the manager.
        if (networkType == ConnectivityManager.TYPE_WIFI
                || networkType == ConnectivityManager.TYPE_ETHERNET) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
            return (networkInfo != null) && networkInfo.isConnected();
        }
        return false;
    }

    private void postConnectivityChange(final boolean networkConnected) {
        Log.debug(TAG, "Posting Connectivity Change to: " + networkConnected);
        // Notifications run on the handler's looper in the order they were posted, so a false
        // followed by true reaches the platform in that order.
        handler.post(new Runnable() {

            @Override
            public void run() {
                setConnectivity(networkConnected);
            }

        });
    }

    /**
     * Notifies the platform about connect network.
     *
     * @param networkConnected true if connect network successfully, else network down
     */
    private synchronized void setConnectivity(boolean networkConnected) {
        Log.debug(TAG, "trigger network connected/disconnected event to connectivity : "
                + networkConnected);
        // inet and cloud always change together; synchronized keeps a pair from interleaving with
        // another setConnectivity call.
        if (networkConnected) {
            PlatformManager.getPlatform().onNetworkConnected("inet");
            PlatformManager.getPlatform().onNetworkConnected("cloud");
        } else {
            PlatformManager.getPlatform().onNetworkDisconnected("inet");
            PlatformManager.getPlatform().onNetworkDisconnected("cloud");
        }
    }

    private void stopOldHandlerThread() {
        if (handlerThread != null) {
            int threadid = handlerThread.getThreadId();
            // Quitting ends the looper; messages still queued are not delivered.
            handlerThread.quit();
            handlerThread.interrupt();
            handlerThread = null;
            Log.info(TAG, "stopped handlerThread, threadid: " + threadid);
        }
    }

    private void createHandler() {
        handlerThread = new HandlerThread("NetworkStateChangeHandler");
        handlerThread.start();
        // getLooper() waits until the started thread has prepared its looper, so the handler can
        // be used at once.
        handler = new Handler(handlerThread.getLooper());
    }
}
