/*
 * Tests TWFDSocketFactory, the "wfd" channel, under Robolectric. Wi-Fi Direct state and connection
 * broadcasts are sent through the application and the main looper is idled so the factory's
 * receivers run before each assertion. One test lets a real host network interface play the P2P
 * interface. Another uses CoreFixture's password provider to open a TLS connection from a client
 * transport to a secure server socket on loopback. That test runs both ends on worker threads
 * while the test thread keeps idling the main looper, where the Wi-Fi Direct answers arrive.
 */
package com.amazon.whisperlink.port.android.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.testing.CoreFixture;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The "wfd" channel as far as Robolectric carries it: the Wi-Fi Direct state broadcasts turn it on
 * and off, the local route names the P2P interface's hardware address, a missing route is
 * refused, and a secure transport reaches the group owner's secure port.
 */
@RunWith(RobolectricTestRunner.class)
public class TWFDSocketFactoryTest {
  /**
   * Robolectric's application; each test builds its own factory on it.
   */
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  /**
   * Sends a P2P state broadcast, then idles the main looper so registered receivers have run
   * before this returns.
   */
  private void sendP2pState(int state) {
    app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, state));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void stateBroadcastsEnableTheChannelAndDisablingStopsIt() throws Exception {
    TWFDSocketFactory wfd = new TWFDSocketFactory();
    wfd.initialize(app, null, null);
    wfd.start();
    WifiDirectConnectionManager manager = wfd.getCommunicationManager();
    // After start() the connection manager holds a Wi-Fi P2P channel; the shadow WifiP2pManager
    // later answers requests made on it.
    assertNotNull(manager.getChannel());
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
    assertTrue(manager.isEnabled());
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_DISABLED);
    // A disabled broadcast both clears the flag and stops the manager listening, as the next step
    // shows.
    assertFalse(manager.isEnabled());
    // Stopped: it no longer listens.
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
    assertFalse(manager.isEnabled());
  }

  @Test
  public void theLocalRouteHasTheInterfacesHardwareAddressAndServerPort() throws Exception {
    // The machine has no p2p0: the first interface with a hardware address stands in for it.
    NetworkInterface p2p = null;
    // Keeps the first interface whose hardware address is present and non-empty.
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      byte[] mac = ni.getHardwareAddress();
      if (p2p == null && mac != null && mac.length > 0) {
        p2p = ni;
      }
    }
    // The test can't run on a host with no interface that has a hardware address.
    assertNotNull("an interface with a hardware address", p2p);
    final String name = p2p.getName();
    StringBuilder mac = new StringBuilder();
    for (byte b : p2p.getHardwareAddress()) {
      // Builds the address as lower-case, colon-separated hex, so the bytes 0x0A 0x1B become
      // "0a:1b"; the route must report it in this form.
      mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
    }
    TWFDSocketFactory wfd = new TWFDSocketFactory() {
      @Override
      public boolean supportInterface(String interfaceId) {
        // The factory treats only the chosen host interface as its P2P interface.
        return name.equals(interfaceId);
      }
    };
    wfd.initialize(app, null, null);
    // The server transport is created before the route is asked for, so the route can carry its
    // listening port as the unsecure port.
    TServerSocket server = (TServerSocket) wfd.getServerTransport();
    try {
      Route route = wfd.getLocalConnInfo();
      assertNotNull(route);
      assertEquals(mac.toString(), route.getHardwareAddr());
      assertEquals(server.getServerSocket().getLocalPort(), route.getUnsecurePort());
    } finally {
      // Closing the server frees the port even if an assertion fails.
      server.close();
    }
  }

  @Test
  public void aSecureTransportSpeaksTlsToTheGroupOwnersSecurePort() throws Exception {
    // CoreFixture supplies the platform whose password provider holds the TLS keys used by both
    // ends.
    CoreFixture.start();
    PasswordProvider keys = PlatformManager.getPlatform().getPasswordProvider();
    TWFDSocketFactory wfd = new TWFDSocketFactory();
    wfd.initialize(app, null, keys);
    wfd.start();
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
    // A connected TYPE_WIFI_P2P network in a connection-changed broadcast tells the manager that a
    // P2P link is up.
    app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(
        WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI_P2P, 0, true,
            NetworkInfo.State.CONNECTED)));
    shadowOf(Looper.getMainLooper()).idle();
    // The group is formed, and its owner is the peer, here at the loopback address.
    WifiP2pInfo info = new WifiP2pInfo();
    info.groupFormed = true;
    // The group owner's address is loopback, so a connection to the owner lands on the server
    // socket opened below.
    info.groupOwnerAddress = InetAddress.getLoopbackAddress();
    WifiP2pDevice owner = new WifiP2pDevice();
    owner.deviceAddress = "02:00:00:00:00:01";
    WifiP2pGroup group = new WifiP2pGroup();
    group.setOwner(owner);
    WifiP2pManager p2p = (WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE);
    // The shadow answers connection-info and group-info requests on the manager's channel with
    // these objects.
    shadowOf(p2p).setConnectionInfo(wfd.getCommunicationManager().getChannel(), info);
    shadowOf(p2p).setGroupInfo(wfd.getCommunicationManager().getChannel(), group);

    // Taken from the same factory, so it uses the same keys as the client.
    final TServerSocket server = (TServerSocket) wfd.getSecureServerTransport();
    Route route = new Route();
    route.setHardwareAddr(owner.deviceAddress);
    // The route names the owner by hardware address and port only; the transport has to look up
    // the owner's IP address through Wi-Fi Direct.
    route.setSecurePort(server.getServerSocket().getLocalPort());
    // The 5000 ms timeout bounds the connect.
    final TTransport client = wfd.getSecureTransport(route, 5000, keys);
    // Two threads because the accept and the connect, with their TLS handshake, each block until
    // the other end acts.
    ExecutorService threads = Executors.newFixedThreadPool(2);
    try {
      Future<byte[]> received = threads.submit(new Callable<byte[]>() {
        public byte[] call() throws Exception {
          byte[] buf = new byte[4];
          // readAll blocks until all four bytes have arrived.
          server.accept().readAll(buf, 0, buf.length);
          return buf;
        }
      });
      Future<?> sent = threads.submit(new Callable<Void>() {
        public Void call() throws Exception {
          client.open();
          client.write(new byte[] { 1, 2, 3, 4 });
          client.flush();
          return null;
        }
      });
      // Wi-Fi Direct answers on the main looper.
      while (!sent.isDone()) {
        // Keeps running queued main-looper work until the sender finishes, since its open() waits
        // on Wi-Fi Direct answers posted there.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      // get() rethrows any failure from open, write or flush, so a failed send fails the test
      // here.
      sent.get();
      // The receiver gets at most 10 seconds to finish reading.
      assertTrue(Arrays.equals(new byte[] { 1, 2, 3, 4 }, received.get(10, TimeUnit.SECONDS)));
    } finally {
      client.close();
      server.close();
      // shutdownNow interrupts any thread still blocked.
      threads.shutdownNow();
    }
  }

  @Test
  public void aNullRouteIsRefusedWithATransportException() throws Exception {
    TWFDSocketFactory wfd = new TWFDSocketFactory();
    wfd.initialize(app, null, null);
    try {
      // A null route is refused with a TTransportException by both the plain and the secure
      // getters.
      wfd.getTransport(null, 0);
      fail("plain transport for a null route");
    } catch (TTransportException e) {
      // route not supported
    }
    try {
      wfd.getSecureTransport(null, 0, null);
      fail("secure transport for a null route");
    } catch (TTransportException e) {
      // route not supported
    }
  }
}
