/*
 * Drives TBluetoothSocketFactory against Robolectric's shadowed BluetoothAdapter. setUp grants
 * BLUETOOTH_CONNECT, gives the adapter a fixed address, and initializes the factory with the
 * application and null for the other two arguments. Each test then sets the adapter enabled or
 * disabled before calling start(), getLocalConnInfo() or the transport getters, and checks
 * readiness, the local route and the transport returned.
 */
package com.amazon.whisperlink.port.android.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.amazon.whisperlink.service.Route;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The "bt" channel as far as Robolectric's Bluetooth shadows carry it: readiness and the local
 * route follow the adapter, and routes turn into RFCOMM socket transports.
 */
@RunWith(RobolectricTestRunner.class)
public class TBluetoothSocketFactoryTest {
  /**
   * Set on the shadow adapter and expected back as the local route's hardware address.
   */
  private static final String LOCAL_ADDRESS = "00:11:22:33:44:55";

  private ShadowBluetoothAdapter adapter;
  private TBluetoothSocketFactory bt;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Without this permission the adapter's address and state can't be read on recent Android
    // levels.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    adapter = shadowOf(
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
    adapter.setAddress(LOCAL_ADDRESS);
    bt = new TBluetoothSocketFactory();
    // As PlatformManager loads an external channel.
    bt.initialize(app, null, null);
  }

  @Test
  public void theChannelIsReadyWithTheAdaptersAddressWhileEnabled() throws Exception {
    adapter.setEnabled(true);
    bt.start();
    assertTrue(bt.isChannelReady());
    assertEquals(LOCAL_ADDRESS, bt.getLocalConnInfo().getHardwareAddr());
    // Stopping clears readiness even though the adapter is still enabled.
    bt.stop();
    assertFalse(bt.isChannelReady());

    adapter.setEnabled(false);
    // Readiness is taken from the adapter's state at start(), so a disabled adapter leaves the
    // channel not ready.
    bt.start();
    assertFalse(bt.isChannelReady());
    try {
      bt.getLocalConnInfo();
      fail("route while disabled");
    } catch (TTransportException e) {
      // no route via this interface
    }
  }

  @Test
  public void aRouteGivesAnUnopenedSocketTransportAndNoAddressGivesNone() throws Exception {
    adapter.setEnabled(true);
    Route peer = new Route();
    peer.setHardwareAddr("AA:BB:CC:DD:EE:FF");
    // A route with a hardware address yields a TBtSocket that is not yet open, so no connection is
    // tried here.
    TTransport secure = bt.getSecureTransport(peer, 0, null);
    assertTrue(secure instanceof TBtSocket);
    assertFalse(secure.isOpen());
    // A route without a hardware address gives null rather than an exception, unlike the null
    // route in the next test.
    assertNull(bt.getSecureTransport(new Route(), 0, null));
  }

  @Test
  public void aNullRouteIsRefusedWithATransportException() {
    try {
      // A null route throws for both the plain and the secure getters.
      bt.getTransport(null, 0);
      fail("plain transport for a null route");
    } catch (TTransportException e) {
      // route not supported
    }
    try {
      bt.getSecureTransport(null, 0, null);
      fail("secure transport for a null route");
    } catch (TTransportException e) {
      // route not supported
    }
  }
}
