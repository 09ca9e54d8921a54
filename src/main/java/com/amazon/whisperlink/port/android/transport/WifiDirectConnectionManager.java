/*
 * Bridges the Android Wi-Fi Direct system service to WFDListener callbacks. start() looks up the
 * manager, opens a channel on the main looper and registers an inner receiver for four broadcast
 * actions. stop() unregisters that receiver and resets the cached flags. For each broadcast, the
 * receiver first updates the volatile enabled or connected flag and then calls every listener.
 * Peer lists are not taken from the broadcast: the receiver asks the manager for them, and the
 * answer reaches listeners later, through the channel.
 */
package com.amazon.whisperlink.port.android.transport;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Wi-Fi Direct manager and channel of the "wfd" channel and turns the Wi-Fi Direct
 * broadcasts into WFDListener calls. Callers lock on this object around getManager() and
 * getChannel(); listeners are called without that lock held.
 */
@TargetApi(14)
public class WifiDirectConnectionManager {
    private static final String TAG = "WifiDirectConnectionManager";

    /**
     * Hears the Wi-Fi Direct state of the device.
     */
    public interface WFDListener {
        /**
         * Receives true only when the state extra equals WIFI_P2P_STATE_ENABLED; a missing extra
         * counts as disabled.
         */
        void setEnabled(boolean isEnabled);

        /**
         * Called from the requestPeers answer that follows a peers-changed broadcast, not from the
         * broadcast itself.
         */
        void peersAvailable(WifiP2pDeviceList peers);

        void deviceUpdated(WifiP2pDevice device);

        /**
         * localIp is null whenever isConnected is false.
         */
        void connected(boolean isConnected, String localIp);
    }

    private final Context context;

    /**
     * Copy-on-write, so the receiver can iterate while other threads add listeners without a lock;
     * addListener refuses null and duplicates.
     */
    private final List<WFDListener> listeners = new CopyOnWriteArrayList<WFDListener>();

    /**
     * Set by start() and left in place by stop(), so getManager() still returns it after stopping;
     * it is null before start() or when the device has no Wi-Fi Direct service.
     */
    private WifiP2pManager manager;

    private WifiP2pManager.Channel channel;

    /**
     * start() and stop() test this for null to decide whether they are already started.
     */
    private BroadcastReceiver receiver;

    /**
     * Volatile because the receiver writes it on the main thread, while isEnabled() may be called
     * from any thread.
     */
    private volatile boolean enabled = false;

    private volatile boolean connected = false;

    public WifiDirectConnectionManager(Context context) {
        this.context = context;
    }

    public void addListener(WFDListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized WifiP2pManager getManager() {
        return manager;
    }

    public synchronized WifiP2pManager.Channel getChannel() {
        return channel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A configuration that connects to the device with this MAC address by push button.
     */
    public static WifiP2pConfig getConfig(String macAddress) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = macAddress;
        // PBC selects push-button WPS, so the peer accepts the request instead of entering a PIN.
        config.wps.setup = WpsInfo.PBC;
        return config;
    }

    /**
     * Opens the Wi-Fi Direct channel and listens to its broadcasts; the sticky state broadcast
     * reports the current state at once. Does nothing when already started.
     */
    public synchronized void start() {
        // Without this early return, a second start() would register a second receiver and every
        // event would reach listeners twice.
        if (receiver != null) {
            return;
        }
        manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // The receiver stays null here, so a later start() tries the lookup again.
        if (manager == null) {
            Log.warning(TAG, "Wi-Fi Direct is not supported on this device");
            return;
        }
        // Using the main looper makes the channel's callbacks, including requestPeers answers, run
        // on the main thread; null means no channel-disconnect listener.
        channel = manager.initialize(context, context.getMainLooper(), null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        receiver = new WFDReceiver();
        // The receiver is registered without a handler, so onReceive runs on the main thread.
        context.registerReceiver(receiver, filter);
        Log.debug(TAG, "Wi-Fi Direct manager started");
    }

    public synchronized void stop() {
        if (receiver == null) {
            return;
        }
        // Failures are logged rather than thrown, so the receiver and the flags are still reset
        // below.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.warning(TAG, "Could not unregister the Wi-Fi Direct receiver", e);
        }
        receiver = null;
        // No further broadcasts will arrive to correct these flags, so they are cleared now;
        // manager and channel are kept.
        enabled = false;
        connected = false;
        Log.debug(TAG, "Wi-Fi Direct manager stopped");
    }

    private class WFDReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            Log.debug(TAG, "onReceive: " + action);
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                enabled = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
                        WifiP2pManager.WIFI_P2P_STATE_DISABLED) == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
                for (WFDListener listener : listeners) {
                    listener.setEnabled(enabled);
                }
            } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                // Goes through the synchronized getters so that the values start() assigned are
                // visible here.
                WifiP2pManager m = getManager();
                WifiP2pManager.Channel c = getChannel();
                if (m != null && c != null) {
                    // Nothing is requested unless start() has set both manager and channel; the
                    // answer arrives asynchronously on the channel's looper.
                    m.requestPeers(c, new WifiP2pManager.PeerListListener() {
                        @Override
                        public void onPeersAvailable(WifiP2pDeviceList peers) {
                            for (WFDListener listener : listeners) {
                                listener.peersAvailable(peers);
                            }
                        }
                    });
                }
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // A missing NetworkInfo extra counts as disconnected.
                connected = info != null && info.isConnected();
                // The local Wi-Fi Direct address is looked up only when connected.
                String localIp = connected ? DeviceUtil.getLocalWFDIPAddress() : null;
                for (WFDListener listener : listeners) {
                    listener.connected(connected, localIp);
                }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
                // The device object is passed to listeners as read, null included.
                WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                for (WFDListener listener : listeners) {
                    listener.deviceUpdated(device);
                }
            }
        }
    }
}
