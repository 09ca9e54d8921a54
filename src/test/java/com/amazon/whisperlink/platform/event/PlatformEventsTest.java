/*
 * Checks that the platform delivers network, sleep, wake-up, time-change and route-change events
 * to listeners registered on the shared PlatformManager. A Recorder implements all four listener
 * interfaces and logs each event as a short string, such as "connected:inet". Connectivity events
 * arrive through broadcasts that Robolectric runs only when the main looper is idled, so
 * awaitHeard polls for them. The direct platform calls are asserted right after they return. Each
 * test deregisters its listeners when it is done.
 */
package com.amazon.whisperlink.platform.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.platform.listener.DeviceStateListener;
import com.amazon.whisperlink.platform.listener.InetRouteChangeListener;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.platform.listener.TimeChangeEventListener;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Network, sleep, wake-up, time and route events reach the listeners registered with the
 * platform: network changes come from Android's broadcasts through the platform's
 * NetworkStateChangeListener, the others from the host calling PlatformManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformEventsTest {
  /**
   * The application CoreFixture.start() returns; broadcasts are sent through it and system
   * services are read from it.
   */
  private Application app;
  private PlatformManager platform;

  /** Records every event it hears. */
  static class Recorder implements DeviceStateListener, NetworkStateListener,
      TimeChangeEventListener, InetRouteChangeListener {
    /**
     * A copy-on-write list lets the test thread run containsAll and toString while a delivery
     * thread may still be appending, without a ConcurrentModificationException.
     */
    final List<String> heard = new CopyOnWriteArrayList<String>();

    public void onSleep() { heard.add("sleep"); }
    public void onWakeUp() { heard.add("wakeUp"); }
    /**
     * The channel name is part of the entry, so a connect on "inet" and one on "cloud" are told
     * apart.
     */
    public void onNetworkConnected(String channel) { heard.add("connected:" + channel); }
    public void onNetworkDisconnected(String channel) { heard.add("disconnected:" + channel); }
    public void handleSystemTimeChange() { heard.add("time"); }
    public void onInetRouteChanged() { heard.add("route"); }
  }

  @Before
  public void setUp() throws Exception {
    // CoreFixture.start() brings the platform up, so the getPlatform() call below returns the
    // started instance.
    app = CoreFixture.start();
    platform = PlatformManager.getPlatform();
  }

  /**
   * Polls for up to 10 seconds until every expected event is among those heard; order and any
   * extra events don't matter. Each pass checks the deadline, runs pending main-looper work such
   * as broadcast receivers, then sleeps 20 ms.
   */
  private void awaitHeard(Recorder recorder, String... events) throws Exception {
    long deadline = System.currentTimeMillis() + 10000;
    while (!recorder.heard.containsAll(Arrays.asList(events))) {
      // Fails only once the deadline has passed with an event still missing; the message shows
      // what was expected and what was heard.
      assertTrue("heard " + Arrays.toString(events) + ", not only " + recorder.heard,
          System.currentTimeMillis() < deadline);
      // Under Robolectric, broadcast receivers run on the main looper only when it is idled, so
      // without this the events would never arrive.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void connectivityBroadcastsReachNetworkStateListeners() throws Exception {
    Recorder recorder = new Recorder();
    platform.registerListener(recorder);
    ConnectivityManager connectivity =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    // The shadow reports the same connected Wi-Fi info both for TYPE_WIFI and as the active
    // network.
    shadowOf(connectivity).setActiveNetworkInfo(wifi);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // A single Wi-Fi connect must produce connected events for both the "inet" and "cloud"
    // channels.
    awaitHeard(recorder, "connected:inet", "connected:cloud");

    // Cleared so a failure message lists only the events heard after the disconnect.
    recorder.heard.clear();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // No active network plus EXTRA_NO_CONNECTIVITY set to true tells the receiver that
    // connectivity is gone.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
    awaitHeard(recorder, "disconnected:inet", "disconnected:cloud");
    platform.deregisterListener(recorder);
  }

  @Test
  public void sleepWakeTimeAndRouteEventsReachListenersUntilDeregistered() {
    Recorder recorder = new Recorder();
    platform.registerListener(recorder);
    // Registered twice on purpose: the exact list checked below holds each event once, so a
    // duplicate registration must not double delivery.
    platform.registerListener(recorder);
    platform.sleep();
    platform.wakeUp();
    platform.onTimeChange();
    platform.onInetRouteChanged();
    // No waiting is done here, so these four events must be delivered synchronously within the
    // calls, in call order.
    assertEquals(Arrays.asList("sleep", "wakeUp", "time", "route"), recorder.heard);

    platform.deregisterListener(recorder);
    platform.sleep();
    platform.onTimeChange();
    // After deregistration, neither sleep nor the time change adds to the list, so its size stays
    // at 4.
    assertEquals(4, recorder.heard.size());
  }

  @Test
  public void aFailingListenerDoesNotKeepTheEventFromTheNext() {
    DeviceStateListener failing = new DeviceStateListener() {
      public void onSleep() { throw new IllegalStateException("listener fails"); }
      public void onWakeUp() { }
    };
    Recorder recorder = new Recorder();
    // The throwing listener is registered before the recorder.
    platform.registerListener(failing);
    platform.registerListener(recorder);
    // sleep() must not let the IllegalStateException escape, or the test would fail here; the
    // recorder must still hear "sleep" after the failure.
    platform.sleep();
    assertEquals(Arrays.asList("sleep"), recorder.heard);
    platform.deregisterListener(failing);
    platform.deregisterListener(recorder);
  }
}
