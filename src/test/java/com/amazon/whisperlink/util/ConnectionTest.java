/*
 * Calls one service from the local device and from loopback peers, over three channels. Setup runs
 * once per process: the platform starts with the cache channel added to the internal channels, and
 * one RecordingMedia at ACCOUNT access level is hosted twice. It is hosted through startServer and
 * through a plain server socket made by the platform's "inet" factory, whose port is kept in a
 * static field. Before each test the core's local device is set to ACCOUNT, and peers get an
 * account hint for the same or another account. Each test checks the channel used and the callback
 * name the service recorded.
 */
package com.amazon.whisperlink.util;

import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.coreDevice;
import static com.amazon.whisperlink.testing.HostingFixture.peerAtLoopback;
import static com.amazon.whisperlink.testing.HostingFixture.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.port.android.GenericAndroidProperties;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.ExternalServer;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.transport.TWpObjectCacheChannelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.transport.TServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: a client calls a service of the local device over "unx", the in-process "cache", and
 * "inet" from another device (its route at 127.0.0.1), with the token the service's access level
 * needs. The app adds the "cache" channel to the platform's default channels.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
  private static final String ACCOUNT = "account-of-this-device";
  private static RecordingMedia media;
  private static int inetPort;

  @Before
  public void setUp() throws Exception {
    // The platform stays up between tests, so it is set up only while none exists yet.
    if (PlatformManager.getPlatform() == null) {
      Application app = CoreFixture.registerCore();
      Map<String, Object> properties =
          new HashMap<String, Object>(GenericAndroidProperties.getDefaultProperties(app));
      List<String> internal =
          new ArrayList<String>((List<String>) properties.get("wp.property.channels.internal"));
      internal.add(TWpObjectCacheChannelFactory.class.getName());
      properties.put("wp.property.channels.internal", internal);
      PlatformManager.initialize(app, properties);
    }
    CoreFixture.start();
    // The core knows this device's account; devices of the same account get account tokens.
    CoreStandIn.get().setLocalDevice(coreDevice(CoreFixture.LOCAL_NAME, ACCOUNT));
    if (media == null) {
      media = new RecordingMedia("test.connection.media", AccessLevel.ACCOUNT.getValue(), true);
      startServer(media);
      // In the product the core serves "inet"; here the test does, through the platform's factory.
      TServerSocket plain = (TServerSocket)
          PlatformManager.getPlatform().getExternalChannel("inet").getServerTransport();
      inetPort = plain.getServerSocket().getLocalPort();
      new ExternalServer(plain, false, media.createProcessor());
    }
  }

  private static Device peer(String uuid, String account) {
    // The peer's route points at the inet socket on loopback.
    Device peer = peerAtLoopback(uuid, inetPort, -1);
    // The hint from the account string is what the core can match against its own account.
    peer.setAccountHint(AccountUtil.getAccountHint(account));
    return peer;
  }

  @Test
  public void aLocalServiceIsReachedOverUnxByDefault() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(WhisperLinkUtil.getLocalDevice(false), media.getDescription());
    try {
      c.connect().play();
      // No channel was asked for, so the connection chose unx for the local device.
      assertEquals("unx", c.getChannel());
    } finally {
      c.close();
    }
    assertEquals("onPlay", media.next());
  }

  @Test
  public void theCacheChannelHandsOutTheServiceObject() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(WhisperLinkUtil.getLocalDevice(false), media.getDescription());
    try {
      // The cache channel gives back the very service object, not a client; no call is made, so no
      // record is checked.
      assertSame(media, c.connect("cache"));
      assertEquals("cache", c.getChannel());
    } finally {
      c.close();
    }
  }

  @Test
  public void aDeviceOfTheSameAccountCallsOverInetWithItsToken() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(peer("peer-same-account", ACCOUNT), media.getDescription());
    try {
      c.connect("inet").pause();
      assertEquals("inet", c.getChannel());
    } finally {
      c.close();
    }
    assertEquals("onPause", media.next());
  }

  @Test
  public void aDeviceOfAnotherAccountIsRefused() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(peer("peer-other-account", "another account"), media.getDescription());
    try {
      // Must throw because the peer's account differs from the device's and the service needs
      // ACCOUNT access.
      c.connect("inet");
      fail("connected without an account token");
    } catch (WPTException e) {
      // 401 after one retry with a fresh token.
      assertEquals(1005, ((WPTException) e.getCause()).getType());
    } finally {
      c.close();
    }
  }
}
