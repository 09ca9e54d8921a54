/*
 * Drives the Wi-Fi credential transfer manager end to end. Each setUp starts the core, waits for
 * the "cloud" channel, and makes sure a WifiCredStandIn peer serves SHARED with the expected PIN.
 * Each test then registers a peer device with the core under "tcomm" so that discovery reports it
 * to Listener. Success is judged by the networks Robolectric's WifiManager then holds, and failure
 * by WifiCredTransferException plus an empty network list. initialize runs in setUp before any
 * test calls start, and tearDown stops the manager after every test.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.prv.service.wifi.AuthMethod;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.Security;
import com.amazon.whisperlink.service.wifi.WifiCredential;
import com.amazon.whisperlink.service.wifi.credshare.lib.WifiCredSharingUtility.AddWifiNetworkResult;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.standin.wifi.WifiCredStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requesting a peer's Wi-Fi credentials with the PIN method, as an app does, from the platform's
 * start, against the stand-in of the peer's "amzn.wifi.cred" service (served over "cloud").
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCredTransferManagerImplTest {
  // A leading zero: both ends key with the PIN as the requester's code reads it.
  private static final String PIN = "0427";
  /**
   * Both entries share their numeric fields and differ only in SSID and key, so savedNetworks can
   * match them as quoted "SSID=key" strings.
   */
  private static final List<WifiCredential> SHARED = Arrays.asList(
      new WifiCredential("home", "secret", null, 0, 1, 2, 1, 1, 1, false),
      new WifiCredential("office", "hunter22", null, 0, 1, 2, 1, 1, 1, false));

  // The peer serves as long as the JVM, as the platform does.
  private static WifiCredStandIn peer;
  /**
   * Assigned by peer.start() together with peer in the first setUp, then reused by every addPeer.
   */
  private static Route peerRoute;

  private Application app;
  private Listener listener;
  /**
   * Obtained from the factory in each setUp and stopped in tearDown.
   */
  private WifiCredTransfer transfer;

  /** What the app hears from the library. */
  static final class Listener implements WifiCredTransfer.WifiCredStateListener {
    /**
     * Queues let a test wait, with a timeout, for callbacks that arrive on the library's threads.
     */
    final BlockingQueue<String> found = new LinkedBlockingQueue<String>();
    /**
     * Synchronized because requests may be delivered off the test thread;
     * refreshKeepsThePendingRequests asserts the order of additions.
     */
    final List<String> incoming = Collections.synchronizedList(new ArrayList<String>());
    final BlockingQueue<String> pinAsked = new LinkedBlockingQueue<String>();
    /**
     * Volatile because getPin runs on the library's thread, while a test may set a wrong PIN on
     * its own thread.
     */
    volatile String pin = PIN;

    public void incomingWifiCredRequest(Device device) { incoming.add(device.uuid); }
    /**
     * Each PIN handed out is recorded, so cancelRequestCredentialEndsTheActiveRequest can tell
     * when a request has reached the PIN step.
     */
    public String getPin() { pinAsked.add(pin); return pin; }
    public void wifiStateChange(boolean enabled) { }
    public void deviceFound(Device device) { found.add(device.uuid); }
    public void deviceRemoved(Device device) { }
    public void discoveryComplete(String explorer) { }
    public void findComplete(String explorer) { }
    public void explorerAvailabilityChanged(String explorer, boolean availability) { }
  }

  @Before
  public void setUp() throws Exception {
    app = CoreFixture.start();
    // Android serves PBEWithMD5AndDES (EncryptionUtil) from BC, which takes the decimal nonce as
    // salt; the JVM's SunJCE wants 8 bytes. Order the providers as Android does: BC after
    // Conscrypt, ahead of the JDK's.
    java.security.Provider bc = java.security.Security.getProvider("BC");
    // Removing first is needed because insertProviderAt does nothing for a provider that is
    // already installed.
    java.security.Security.removeProvider("BC");
    java.security.Security.insertProviderAt(bc, 2);
    TExternalCommunicationChannelFactory cloud =
        PlatformManager.getPlatform().getExternalChannel("cloud");
    // Polls in 10 ms steps for up to ten seconds; the assertion below fails setUp if the channel
    // never becomes ready.
    long deadline = System.currentTimeMillis() + 10000;
    while (!cloud.isChannelReady() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue("cloud channel ready", cloud.isChannelReady());
    // The peer is started only in the first setUp; later tests reuse it and its route.
    if (peer == null) {
      peer = new WifiCredStandIn(SHARED);
      peerRoute = peer.start();
    }
    // The peer's PIN is reset on every setUp because cancelRequestCredentialEndsTheActiveRequest
    // sets it to null.
    peer.enterPin(PIN);
    listener = new Listener();
    transfer = WifiCredTransferFactory.getWifiCredTransferManager();
    // "tcomm" is the explorer that addPeer registers devices under, so discovery through it
    // reports them to the listener.
    transfer.initialize(app, listener, Arrays.asList("tcomm"));
  }

  @After
  public void tearDown() {
    transfer.stop();
  }

  /** A peer offering "amzn.wifi.cred", known to the core as discovery over "tcomm" finds it. */
  private static Device addPeer(String uuid) {
    Device device = new Device("Wi-Fi peer", uuid, 1);
    // Each device gets its own Route, copied from peerRoute.
    device.putToRoutes("cloud", new Route(peerRoute));
    Description wifi = new Description();
    wifi.sid = "amzn.wifi.cred";
    wifi.accessLevel = AccessLevel.ALL.getValue();
    wifi.security = Security.EXTERNAL_ENCRYPTION.getValue();
    CoreStandIn.get().addDevice(device, Arrays.asList(wifi), "tcomm");
    return device;
  }

  private WifiManager wifi() {
    return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
  }

  /** Waits until the app hears of the device (others known to the core may come first). */
  private void awaitFound(Device device) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    String uuid;
    do {
      // Each poll waits only for the time left until the shared deadline, so skipping other
      // devices cannot stretch the wait past ten seconds. A null from poll ends the loop and fails
      // the assertion.
      uuid = listener.found.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    } while (uuid != null && !uuid.equals(device.uuid));
    assertEquals("found", device.uuid, uuid);
  }

  private List<String> savedNetworks() {
    List<String> saved = new ArrayList<String>();
    for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
      saved.add(config.SSID + "=" + config.preSharedKey);
    }
    return saved;
  }

  private static Set<String> uuids(List<Device> devices) {
    Set<String> uuids = new HashSet<String>();
    for (Device device : devices) {
      uuids.add(device.uuid);
    }
    return uuids;
  }

  @Test
  public void aPinRequestSavesThePeersNetworks() throws Exception {
    Device device = addPeer("wifi-peer-pin");
    transfer.start();
    awaitFound(device);

    // Results come back in the order of SHARED, and each has err 0 when its network was saved.
    List<AddWifiNetworkResult> results = transfer.requestCredentials(device, "cloud", AuthMethod.Pin);

    assertEquals(2, results.size());
    assertEquals("home", results.get(0).ssid);
    assertEquals(0, results.get(0).err);
    assertEquals("office", results.get(1).ssid);
    assertEquals(0, results.get(1).err);
    assertTrue(savedNetworks().toString(), savedNetworks().containsAll(
        Arrays.asList("\"home\"=\"secret\"", "\"office\"=\"hunter22\"")));
  }

  @Test
  public void aWrongPinSavesNothing() throws Exception {
    Device device = addPeer("wifi-peer-wrong-pin");
    // The PIN is changed before start, so getPin returns a PIN that differs from the one the peer
    // holds and decryption fails.
    listener.pin = "1234";
    transfer.start();
    try {
      transfer.requestCredentials(device, "cloud", AuthMethod.Pin);
      fail("credentials decrypted with the wrong PIN");
    } catch (WifiCredTransferException expected) {
      // the credentials can't be decrypted
    }
    assertTrue(savedNetworks().toString(), savedNetworks().isEmpty());
  }

  @Test
  public void theServerSignedMethodIsRefused() throws Exception {
    Device device = addPeer("wifi-peer-server-signed");
    transfer.start();
    try {
      // No peer answers this method, so the request must fail and save nothing.
      transfer.requestCredentials(device, "cloud", AuthMethod.AmznServer);
      fail("no peer can answer the server-signed method");
    } catch (WifiCredTransferException expected) {
      // refused
    }
    assertTrue(savedNetworks().toString(), savedNetworks().isEmpty());
  }

  @Test
  public void aSearchOutsideARequestReportsTheDevicesFound() throws Exception {
    Device device = addPeer("wifi-peer-search");
    transfer.start();
    awaitFound(device); // known at the start
    // The device was already reported at start, so the second awaitFound passes only if this
    // search reports it again.
    transfer.findWifiCredEnabledDevices();
    awaitFound(device); // found again by the search
  }

  @Test
  public void cancelRequestCredentialEndsTheActiveRequest() throws Exception {
    final Device device = addPeer("wifi-peer-cancel");
    // With no PIN entered at the peer, the request stays pending, which leaves
    // cancelRequestCredential an active request to end.
    peer.enterPin(null); // the peer's user has not entered the PIN: the request waits for it
    transfer.start();
    final BlockingQueue<Object> outcome = new LinkedBlockingQueue<Object>();
    // The request blocks, so it runs on its own thread and posts either its result or its
    // exception to outcome.
    new Thread(() -> {
      try {
        outcome.add(transfer.requestCredentials(device, "cloud", AuthMethod.Pin));
      } catch (Exception e) {
        outcome.add(e);
      }
    }).start();
    // Waiting for getPin to be called makes sure the request is active before it is cancelled.
    assertNotNull("PIN asked", listener.pinAsked.poll(10, TimeUnit.SECONDS));

    transfer.cancelRequestCredential(device);

    Object result = outcome.poll(10, TimeUnit.SECONDS);
    assertTrue(String.valueOf(result), result instanceof WifiCredTransferException);
  }

  @Test
  public void refreshKeepsThePendingRequests() throws Exception {
    Device first = addPeer("wifi-asker-1");
    Device second = addPeer("wifi-asker-2");
    WhisperLinkSettingsManager settings = new WhisperLinkSettingsManager(app);
    transfer.start();
    settings.addWifiCredentialRequest(first);
    // Requests added through the settings manager are delivered on the main looper, so idling it
    // lets the listener hear each one before the next step.
    shadowOf(Looper.getMainLooper()).idle();
    // This list is kept to check that a later request does not change a list already handed out.
    List<Device> handedOut = transfer.getWifiCredRequests();

    settings.addWifiCredentialRequest(second);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList(first.uuid, second.uuid), listener.incoming);
    assertEquals(new HashSet<String>(Arrays.asList(first.uuid, second.uuid)),
        uuids(transfer.getWifiCredRequests()));
    // The earlier list still holds only the first device, while a fresh call returns both devices.
    assertEquals(Collections.singleton(first.uuid), uuids(handedOut));
  }
}
