package com.amazon.whisperlink.util;

import static com.amazon.whisperlink.testing.HostingFixture.peerAtLoopback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.ExternalServer;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.WPSSLTransportParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TLS side of the "inet" channel, with the platform's key material.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportUtilTest {
  private TExternalCommunicationChannelFactory inet;
  private PasswordProvider platformKeys;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    inet = PlatformManager.getPlatform().getExternalChannel("inet");
    platformKeys = PlatformManager.getPlatform().getPasswordProvider();
  }

  @Test
  public void theTlsServerTakesClientAuthAndCipherSuitesFromItsParameters() throws Exception {
    SSLServerSocket socket = (SSLServerSocket)
        ((TServerSocket) inet.getSecureServerTransport()).getServerSocket();
    try {
      assertFalse(socket.getNeedClientAuth());
      // TLS 1.3's suites stay enabled whatever is set; of the others only the configured one is.
      List<String> older = new ArrayList<String>();
      for (String suite : socket.getEnabledCipherSuites()) {
        if (suite.contains("_WITH_")) {
          older.add(suite);
        }
      }
      assertEquals(Arrays.asList(platformKeys.getSSLParams().cipherSuites), older);
    } finally {
      socket.close();
    }

    PasswordProvider demanding = new PasswordProvider() {
      public WPSSLTransportParameters getSSLParams() {
        WPSSLTransportParameters params = platformKeys.getSSLParams();
        params.clientAuth = true;
        return params;
      }

      public KeyManager[] getKeyManagers() {
        return platformKeys.getKeyManagers();
      }

      public TrustManager[] getTrustManagers() {
        return platformKeys.getTrustManagers();
      }
    };
    SSLServerSocket strict = (SSLServerSocket)
        TransportUtil.getTCPServerSocket(0, 1000, null, demanding).getServerSocket();
    try {
      assertTrue(strict.getNeedClientAuth());
    } finally {
      strict.close();
    }
  }

  @Test
  public void aTlsConnectionWithThePlatformsKeysCarriesACall() throws Exception {
    RecordingMedia media = new RecordingMedia("test.tls.media", 0, false);
    TServerSocket secure = (TServerSocket) inet.getSecureServerTransport();
    ExternalServer server = new ExternalServer(secure, true, media.createProcessor());
    Route route = peerAtLoopback("tls-peer", -1, secure.getServerSocket().getLocalPort())
        .getRoutes().get("inet");
    TSocket tls = (TSocket) inet.getSecureTransport(route, 5000, platformKeys);
    Device local = WhisperLinkUtil.getLocalDevice(false);
    TWhisperLinkTransport client = new TWhisperLinkTransport(tls, media.getDescription(),
        local.uuid, local.friendlyName, String.valueOf(local.deviceType), null, "inet", null, false);
    try {
      client.open();
      new MediaService.Client(client.getClientProtocol()).play();
      assertEquals("onPlay", media.next());
    } finally {
      client.close();
      server.close();
    }
  }
}
