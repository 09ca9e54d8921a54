/*
 * Checks that the platform's cloud and inet channels and TCommSettings pick up remote settings
 * that the test writes as system properties keyed by the RemoteSettings constants. Each test
 * starts the core through CoreFixture. It reads the defaults first, then sets properties and reads
 * again, which shows the values are read at call time rather than fixed when the objects were
 * built. tearDown clears all four properties so one test's values cannot reach the next.
 * Alphabetical ordering runs cloud…, then inet…, then tcomm…, since c < i < t.
 */
package com.amazon.whisperlink.android.rsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;

import java.net.Socket;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform's channels read the remote settings; a setting is set, in the stand-in, as a system
 * property of its key. The last test takes the cloud channel out of the platform, hence the order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RemoteSettingsTest {
  /**
   * Value that both the TComm settings and accepted inet sockets report when no property is set;
   * it is compared with Socket.getSoTimeout, so it is in milliseconds.
   */
  private static final int DEFAULT_READ_TIMEOUT = 10800000;

  private Application app;

  @Before
  public void setUp() throws Exception {
    app = CoreFixture.start();
  }

  @After
  public void tearDown() {
    // System properties outlive the test method, so they are cleared here; a leftover "false" for
    // the TComm transport could remove the cloud channel during the next test.
    System.clearProperty(RemoteSettings.TComm.WLINK_DEVICE_WAKE_UP_ENABLED);
    System.clearProperty(RemoteSettings.TComm.WLINK_TCOMM_READ_TIMEOUT);
    System.clearProperty(RemoteSettings.TComm.WLINK_TCOMM_TRANSPORT_ENABLED);
    System.clearProperty(RemoteSettings.Inet.WLINK_INET_READ_TIMEOUT);
  }

  @Test
  public void cloudChannelAnswersTheDefaultsThenASetValue() {
    // The channel and settings objects are created before any property is set and queried again
    // afterward, so both must read their setting on each call.
    TExternalCommunicationChannelFactory cloud = PlatformManager.getPlatform().getExternalChannel("cloud");
    TCommSettings settings = new TCommSettings(app);
    assertTrue(cloud.isAvailableOnSleep());
    assertTrue(settings.isTCommEnabled());
    assertEquals(DEFAULT_READ_TIMEOUT, settings.getReadTimeOut());
    assertEquals("TESTTYPE", settings.getSSODeviceType());

    // Property values are strings: "5000" is expected back from getReadTimeOut as the int 5000.
    System.setProperty(RemoteSettings.TComm.WLINK_DEVICE_WAKE_UP_ENABLED, "false");
    System.setProperty(RemoteSettings.TComm.WLINK_TCOMM_READ_TIMEOUT, "5000");
    assertFalse(cloud.isAvailableOnSleep());
    assertEquals(5000, settings.getReadTimeOut());
  }

  @Test
  public void inetServersGiveAcceptedClientsTheReadTimeoutSetting() throws Exception {
    TExternalCommunicationChannelFactory inet = PlatformManager.getPlatform().getExternalChannel("inet");
    // Each call to acceptedClientTimeout opens and closes its own server transport, so the second
    // call sees the property set between the two calls.
    assertEquals(DEFAULT_READ_TIMEOUT, acceptedClientTimeout(inet));
    System.setProperty(RemoteSettings.Inet.WLINK_INET_READ_TIMEOUT, "1500");
    assertEquals(1500, acceptedClientTimeout(inet));
  }

  @Test
  public void tcommDisabledTakesTheCloudChannelOutOfThePlatform() throws Exception {
    System.setProperty(RemoteSettings.TComm.WLINK_TCOMM_TRANSPORT_ENABLED, "false");
    // The cloud channel gets a network event after the setting changes. The channel leaves the
    // platform asynchronously, so the loop polls every 20 ms for up to 10 s before the final null
    // check.
    PlatformManager.getPlatform().onNetworkConnected("cloud");
    long deadline = System.currentTimeMillis() + 10000;
    while (PlatformManager.getPlatform().getExternalChannel("cloud") != null
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertNull(PlatformManager.getPlatform().getExternalChannel("cloud"));
  }

  /**
   * Returns the SO_TIMEOUT that the inet server transport puts on a socket it accepts. A plain
   * client connects over loopback to the server's local port, accept returns the server side as a
   * TSocket, and that socket's timeout is read. The accepted socket, the client and the server are
   * all closed in finally blocks, so no socket stays open between calls.
   */
  private static int acceptedClientTimeout(TExternalCommunicationChannelFactory inet) throws Exception {
    TServerSocket server = (TServerSocket) inet.getServerTransport();
    try (Socket client = new Socket("127.0.0.1", server.getServerSocket().getLocalPort())) {
      TSocket accepted = (TSocket) server.accept();
      try {
        return accepted.getSocket().getSoTimeout();
      } finally {
        accepted.close();
      }
    } finally {
      server.close();
    }
  }
}
