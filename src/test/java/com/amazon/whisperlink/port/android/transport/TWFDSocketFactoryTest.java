package com.amazon.whisperlink.port.android.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.amazon.whisperlink.service.Route;

import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "wfd" channel as far as Robolectric carries it: the Wi-Fi Direct state broadcasts turn it on
 * and off, the local route names the P2P interface's hardware address, and a missing route is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TWFDSocketFactoryTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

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
    assertNotNull(manager.getChannel());
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
    assertTrue(manager.isEnabled());
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_DISABLED);
    assertFalse(manager.isEnabled());
    // Stopped: it no longer listens.
    sendP2pState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
    assertFalse(manager.isEnabled());
  }

  @Test
  public void theLocalRouteHasTheInterfacesHardwareAddressAndServerPort() throws Exception {
    // The machine has no p2p0: the first interface with a hardware address stands in for it.
    NetworkInterface p2p = null;
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      byte[] mac = ni.getHardwareAddress();
      if (p2p == null && mac != null && mac.length > 0) {
        p2p = ni;
      }
    }
    assertNotNull("an interface with a hardware address", p2p);
    final String name = p2p.getName();
    StringBuilder mac = new StringBuilder();
    for (byte b : p2p.getHardwareAddress()) {
      mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
    }
    TWFDSocketFactory wfd = new TWFDSocketFactory() {
      @Override
      public boolean supportInterface(String interfaceId) {
        return name.equals(interfaceId);
      }
    };
    wfd.initialize(app, null, null);
    TServerSocket server = (TServerSocket) wfd.getServerTransport();
    try {
      Route route = wfd.getLocalConnInfo();
      assertNotNull(route);
      assertEquals(mac.toString(), route.getHardwareAddr());
      assertEquals(server.getServerSocket().getLocalPort(), route.getUnsecurePort());
    } finally {
      server.close();
    }
  }

  @Test
  public void aNullRouteIsRefusedWithATransportException() throws Exception {
    TWFDSocketFactory wfd = new TWFDSocketFactory();
    wfd.initialize(app, null, null);
    try {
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
