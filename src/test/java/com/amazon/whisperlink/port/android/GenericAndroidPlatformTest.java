package com.amazon.whisperlink.port.android;

import static com.amazon.whisperlink.testing.HostingFixture.await;
import static com.amazon.whisperlink.testing.HostingFixture.coreDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import org.apache.thrift.transport.TServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: once the platform is bound, the local device is what the core's provider tells, kept up
 * to date, with a route for each channel that has one to give.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericAndroidPlatformTest {

  @Test
  public void theLocalDeviceFollowsTheCoreAndHasTheRoutesOfItsChannels() throws Exception {
    CoreFixture.start();
    TExternalCommunicationChannelFactory inet =
        PlatformManager.getPlatform().getExternalChannel("inet");
    TServerSocket plain = (TServerSocket) inet.getServerTransport();
    TServerSocket secure = (TServerSocket) inet.getSecureServerTransport();
    try {
      Device local = WhisperLinkUtil.getLocalDevice(true);
      assertEquals(CoreFixture.LOCAL_UUID, local.uuid);
      assertEquals(CoreFixture.LOCAL_NAME, local.friendlyName);
      assertEquals(1, local.deviceType);
      assertEquals("Maker", local.exInfo.manufacturer);
      assertEquals("Model", local.exInfo.model);
      assertEquals("tests", local.exInfo.deviceClassMajor);
      assertEquals("TESTTYPE", local.exInfo.capabilities.entries.get("dev.amazon.device.type"));
      assertTrue(WhisperLinkUtil.isLocalDevice(local));

      // The relay's channel is up: its route is this device's address on the relay.
      assertFalse(local.routes.get("cloud").uri.isEmpty());
      // "inet" has a route when the host has a Wi-Fi or Ethernet address, with the ports served.
      String address = DeviceUtil.getLocalWlanOrEthernetIPAddress();
      Route route = local.routes.get("inet");
      if (address == null) {
        assertNull(route);
      } else {
        assertEquals(address, route.ipv4);
        assertEquals(plain.getServerSocket().getLocalPort(), route.unsecurePort);
        assertEquals(secure.getServerSocket().getLocalPort(), route.securePort);
      }
    } finally {
      plain.close();
      secure.close();
    }

    // A change the core announces reaches the local device.
    CoreStandIn.get().setLocalDevice(coreDevice("Renamed device", null));
    Context platformContext = (Context) PlatformManager.getPlatform().getPlatformObject();
    platformContext.getContentResolver().notifyChange(WhisperLinkDeviceInfo.Device.DEVICE_URI, null);
    await("renamed",
        () -> "Renamed device".equals(WhisperLinkUtil.getLocalDevice(false).friendlyName));
  }
}
