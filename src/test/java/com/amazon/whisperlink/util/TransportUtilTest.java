/*
 * Tests the TLS side of the platform's "inet" channel factory against the platform's
 * PasswordProvider. setUp starts the core fixture and fetches both before each test. One test
 * checks the secure server socket's client-auth flag and its enabled pre-TLS 1.3 cipher suites.
 * Another runs a full media call to a peer that serves over TLS with a freshly generated key and
 * demands a client certificate. A third checks that the platform trust manager refuses an expired
 * certificate. keyManagers builds the self-signed RSA certificates these tests use.
 */
package com.amazon.whisperlink.util;

import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.peerAtLoopback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Security;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.ExternalServer;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.WPSSLTransportParameters;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.thrift.transport.TServerSocket;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TLS side of the "inet" channel, with the platform's key material.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportUtilTest {
  /**
   * Used to load the empty key store, protect the key entry and initialise the factory; the
   * factory recovers the key only if all three match.
   */
  private static final char[] PASSWORD = "peer".toCharArray();
  /**
   * One hour in milliseconds, the unit of the certificate validity windows.
   */
  private static final long HOUR_MILLIS = 3600000;

  private TExternalCommunicationChannelFactory inet;
  private PasswordProvider platformKeys;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    inet = PlatformManager.getPlatform().getExternalChannel("inet");
    platformKeys = PlatformManager.getPlatform().getPasswordProvider();
  }

  @Test
  public void theTlsServerTakesCipherSuitesFromItsParameters() throws Exception {
    SSLServerSocket socket = (SSLServerSocket)
        ((TServerSocket) inet.getSecureServerTransport()).getServerSocket();
    try {
      // By default the server must not ask clients for certificates.
      assertFalse(socket.getNeedClientAuth());
      // TLS 1.3's suites stay enabled whatever is set; of the others only the configured one is.
      List<String> older = new ArrayList<String>();
      for (String suite : socket.getEnabledCipherSuites()) {
        // Pre-TLS 1.3 suite names contain "_WITH_", as in TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
        // TLS 1.3 names such as TLS_AES_128_GCM_SHA256 do not.
        if (suite.contains("_WITH_")) {
          older.add(suite);
        }
      }
      // List equality also checks that the configured order is kept.
      assertEquals(Arrays.asList(platformKeys.getSSLParams().cipherSuites), older);
    } finally {
      socket.close();
    }
  }

  @Test
  public void connectionCallsAnEncryptedServiceOfAPeerWithAKeyPairOfItsOwn() throws Exception {
    RecordingMedia media = new RecordingMedia("test.tls.media", 0, false);
    // The service's description asks for external encryption, so the call below runs over TLS.
    media.getDescription().setSecurity(Security.EXTERNAL_ENCRYPTION.getValue());
    // The peer's core serves the service over TLS with its own key, and demands this device's.
    long now = System.currentTimeMillis();
    // The window runs from an hour ago to an hour ahead, so the certificate is valid now.
    final KeyManager[] peerKeys = keyManagers(now - HOUR_MILLIS, now + HOUR_MILLIS);
    PasswordProvider peer = new PasswordProvider() {
      public WPSSLTransportParameters getSSLParams() {
        // Keeps the platform's other TLS settings, including its cipher suites, and additionally
        // requires a client certificate.
        WPSSLTransportParameters params = platformKeys.getSSLParams();
        params.clientAuth = true;
        return params;
      }

      public KeyManager[] getKeyManagers() {
        return peerKeys;
      }

      public TrustManager[] getTrustManagers() {
        // The peer checks this device's certificate with the platform's own trust managers.
        return platformKeys.getTrustManagers();
      }
    };
    // Port 0 lets the system pick a free port, which is read back below through getLocalPort.
    TServerSocket secure = TransportUtil.getTCPServerSocket(0, 1000, null, peer);
    ExternalServer server = new ExternalServer(secure, true, media.createProcessor());
    Connection<MediaService.Iface, MediaService.Client> c = connection(
        peerAtLoopback("tls-peer", -1, secure.getServerSocket().getLocalPort()),
        media.getDescription());
    try {
      c.connect("inet").play();
      // The recorded event proves the play call crossed the TLS connection and reached the
      // service.
      assertEquals("onPlay", media.next());
    } finally {
      // The client connection is closed before the server it talks to.
      c.close();
      server.close();
    }
  }

  @Test
  public void aPeersCertificateIsTrustedOnlyWhileValid() throws Exception {
    X509TrustManager trust = (X509TrustManager) platformKeys.getTrustManagers()[0];
    long now = System.currentTimeMillis();
    // The window ended an hour ago, so the chain's only certificate is expired.
    X509Certificate[] expired =
        ((X509KeyManager) keyManagers(now - 2 * HOUR_MILLIS, now - HOUR_MILLIS)[0])
            .getCertificateChain("peer");
    try {
      // Only CertificateExpiredException passes; any other certificate error escapes the catch and
      // fails the test, so expiry must be what is reported.
      trust.checkServerTrusted(expired, "RSA");
      fail("an expired certificate was trusted");
    } catch (CertificateExpiredException expected) {
      // refused
    }
  }

  /** Key managers of a new key pair with a self-signed certificate valid between the times. */
  private static KeyManager[] keyManagers(long notBefore, long notAfter) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    // Generates a new 2048-bit RSA key pair on each call, so each call yields a distinct identity.
    generator.initialize(2048);
    KeyPair pair = generator.generateKeyPair();
    // The same name is used as subject and issuer and the certificate is signed with its own
    // private key, making it self-signed; its serial is 1.
    X500Name name = new X500Name("CN=peer");
    X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
        new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(notBefore),
            new Date(notAfter), name, pair.getPublic())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    // Loading from null creates an empty store in memory.
    store.load(null, PASSWORD);
    // The alias "peer" is the name the expiry test passes to getCertificateChain.
    store.setKeyEntry("peer", pair.getPrivate(), PASSWORD, new Certificate[] {certificate});
    KeyManagerFactory factory =
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    factory.init(store, PASSWORD);
    return factory.getKeyManagers();
  }
}
