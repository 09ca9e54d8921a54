/*
 * Turns Android broadcasts about connectivity, Wi-Fi Direct and Bluetooth into network-connected
 * or network-disconnected events on the PlatformManager. onReceive dispatches each action to a
 * handler method. Wi-Fi Direct and Bluetooth events go straight out. General connectivity is
 * tracked through lastKnownActiveNetwork, so that "inet" and "cloud" events fire only on real
 * changes between Wi-Fi/Ethernet and no such network. Those events are posted to a Handler, either
 * supplied by the caller or created by start() on its own thread, and run through setConnectivity.
 */
package com.amazon.whisperlink.port.android.listener;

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
  private Handler handler;
  private HandlerThread handlerThread;
  /**
   * Starts as TYPE_DUMMY, which isNetworkConnected never reports as connected, so the first
   * broadcast with connectivity always goes down the disconnect-then-probe path.
   */
  private int lastKnownActiveNetwork = ConnectivityManager.TYPE_DUMMY;
  /**
   * True only for the no-arg constructor; start() and stop() do nothing unless it is set.
   */
  private volatile boolean createNewHandler = false;

  // Creates its own handler thread on start()
  @Deprecated
  public NetworkStateChangeListener() {
    createNewHandler = true;
  }

  /**
   * With a caller-supplied handler, start() and stop() become no-ops and the caller owns the
   * handler's lifetime.
   */
  public NetworkStateChangeListener(Handler handler) {
    if (handler != null) {
      this.handler = handler;
    } else {
      throw new IllegalArgumentException("Input handler is null");
    }
    createNewHandler = false;
  }

  /**
   * @deprecated starts a new handler thread when built with the no-arg constructor. Callers should
   *     create and pass their own handler instead.
   */
  @Deprecated
  public void start() {
    // When built with the no-arg constructor, handler stays null until this runs, so start() must
    // come before any broadcast that posts a connectivity change.
    if (createNewHandler) { // confirming deprecated usages
      // Any earlier thread is quit first, so calling start() twice does not leave a second looper
      // thread running.
      stopOldHandlerThread();
      createHandler();
      Log.info(TAG, "started handlerThread, threadid: " + handlerThread.getThreadId());
    }
  }

  /**
   * @deprecated stops the handler thread and clears the handler when built with the no-arg
   *     constructor. Callers should release their own handler instead.
   */
  @Deprecated
  public void stop() {
    if (createNewHandler) { // confirming deprecated usages
      // The handler is dropped with its thread, so a connectivity broadcast after stop() has no
      // handler to post to until start() runs again.
      stopOldHandlerThread();
      // unset handler
      handler = null;
      Log.info(TAG, "handler is unset");
    }
  }

  /**
   * The receiver has to be registered with this filter for onReceive to see these three actions.
   */
  public IntentFilter getIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    return intentFilter;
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
    } else if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
      handleWifiDirectStateChanges(context, intent);
    }
  }

  private void handleWifiDirectStateChanges(Context context, Intent intent) {
    // A missing extra reads as DISABLED, and every state other than ENABLED is reported as a "wfd"
    // disconnect.
    int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
    if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
      PlatformManager.getPlatformManager().onNetworkConnected("wfd");
    } else {
      PlatformManager.getPlatformManager().onNetworkDisconnected("wfd");
    }
  }

  private void handleBluetoothStateChanges(Context context, Intent intent) {
    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
    // Only ON and OFF raise events; transitional states and the -1 default for a missing extra are
    // ignored.
    switch (state) {
      case BluetoothAdapter.STATE_ON:
        PlatformManager.getPlatformManager().onNetworkConnected("bt");
        break;
      case BluetoothAdapter.STATE_OFF:
        PlatformManager.getPlatformManager()
            .onNetworkDisconnected("bt");
        break;
    }
  }

  private void handleConnectivityAction(Context context, Intent intent) {
    // A missing EXTRA_NO_CONNECTIVITY counts as having connectivity.
    boolean hasConnectivity = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    ConnectivityManager cm = null;

    if (hasConnectivity) {
      cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm == null) Log.error(TAG, "No connectivity manager found on platform");
    }

    // A null ConnectivityManager falls to the no-connectivity branch, the same as a broadcast that
    // reports no connectivity.
    if (hasConnectivity && cm != null) {
      boolean isLastKnownActiveNetworkConnected = isNetworkConnected(lastKnownActiveNetwork, cm);
      Log.debug(
          TAG,
          "lastActiveNetwork, "
              + lastKnownActiveNetwork
              + ", is connected? "
              + isLastKnownActiveNetworkConnected);
      // If the last Wi-Fi/Ethernet network is still up, nothing is posted, so repeated broadcasts
      // do not resend a connect. Example: last = WIFI, Wi-Fi drops, mobile is active; a disconnect
      // is posted, last becomes DUMMY, and mobile fails isNetworkConnected, so no connect follows.
      if (!isLastKnownActiveNetworkConnected) {
        // Disconnect current active network before connecting to next network
        // available
        postConnectivityChange(false);
        // Reset before probing so that, if no Wi-Fi/Ethernet network is found connected, the state
        // stays "nothing known".
        lastKnownActiveNetwork = ConnectivityManager.TYPE_DUMMY;

        NetworkInfo currActiveNetwork = cm.getActiveNetworkInfo();
        if (currActiveNetwork != null) {
          Log.debug(
              TAG,
              "currActiveNetwork: "
                  + currActiveNetwork.getType()
                  + " "
                  + currActiveNetwork.getTypeName());
          if (isNetworkConnected(currActiveNetwork.getType(), cm)) {
            Log.debug(
                TAG,
                "currActiveNetwork: "
                    + currActiveNetwork.getType()
                    + " "
                    + currActiveNetwork.getTypeName()
                    + " is connected");
            // Posted after the disconnect on the same handler, so listeners see disconnect then
            // connect in that order.
            postConnectivityChange(true);
            lastKnownActiveNetwork = currActiveNetwork.getType();
          }
        }
      }
    } else { // No connectivity
      // A disconnect is posted only if Wi-Fi or Ethernet was last seen, so back-to-back
      // no-connectivity broadcasts send it once.
      if (lastKnownActiveNetwork == ConnectivityManager.TYPE_ETHERNET
          || lastKnownActiveNetwork == ConnectivityManager.TYPE_WIFI) {
        postConnectivityChange(false);
      }
      lastKnownActiveNetwork = ConnectivityManager.TYPE_DUMMY;
      Log.debug(TAG, "No connectivity, returning");
    }
  }

  private boolean isNetworkConnected(int network, ConnectivityManager cm) {
    boolean connected = false;
    // Only Wi-Fi and Ethernet can count as connected; any other type, DUMMY included, returns
    // false without asking the ConnectivityManager.
    if (network == ConnectivityManager.TYPE_WIFI || network == ConnectivityManager.TYPE_ETHERNET) {
      NetworkInfo activeNetwork = cm.getNetworkInfo(network);
      connected = activeNetwork != null && activeNetwork.isConnected();
    }
    return connected;
  }

  private void postConnectivityChange(final boolean networkConnected) {
    Log.debug(TAG, "Posting Connectivity Change to: " + networkConnected);
    // Runs the PlatformManager calls on the handler's thread instead of the broadcast thread, in
    // the order they were posted.
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            setConnectivity(networkConnected);
          }
        });
  }

  /**
   * Each state raises both an "inet" and a "cloud" event; synchronized so that two callers' pairs
   * do not interleave.
   */
  protected synchronized void setConnectivity(final boolean networkConnected) {
    // Send network state to platform
    Log.debug(
        TAG, "trigger network connected/disconnected event to connectivity : " + networkConnected);
    if (networkConnected) {
      PlatformManager.getPlatformManager()
          .onNetworkConnected("inet");
      // cloud related event
      PlatformManager.getPlatformManager()
          .onNetworkConnected("cloud");
    } else {
      PlatformManager.getPlatformManager()
          .onNetworkDisconnected("inet");
      // cloud related event
      PlatformManager.getPlatformManager()
          .onNetworkDisconnected("cloud");
    }
  }

  private void stopOldHandlerThread() {
    if (handlerThread != null) {
      // The id is read before the field is cleared, so it can still be logged.
      int threadid =
              handlerThread.getThreadId(); // storing it in temp var as we are about to set it to null
      // quit() stops the looper and interrupt() wakes the thread if it is blocked.
      handlerThread.quit();
      handlerThread.interrupt();
      handlerThread = null;
      Log.info(TAG, "stopped handlerThread, threadid: " + threadid);
    }
  }

  private void createHandler() {
    handlerThread = new HandlerThread("NetworkStateChangeHandler");
    handlerThread.start();
    // getLooper() waits until the new thread has prepared its looper, so the handler is bound to
    // that thread.
    handler = new Handler(handlerThread.getLooper());
  }
}
