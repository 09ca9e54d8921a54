/*
 * Tests GenericAccountInfoProvider under Robolectric. Account and household info generated for an
 * account, a uuid pair and a nonce must match only that same account, pair and nonce. With no
 * account, nothing is generated and nothing matches. A guest counts as privately connected only
 * over "inet", on a network without open key management, when guest auto-connect is on, and it
 * loses its privileges once revoked. Wi-Fi state is set through shadows, and the local account
 * through CoreStandIn's local device.
 */
package com.amazon.whisperlink.android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GenericAccountInfoProviderTest {
  /**
   * Added to the core over "mdns" with no services in setUp, before each test.
   */
  private static final Device GUEST = new Device("Guest tablet", "guest-uuid", 2);

  private Application app;
  private GenericAccountInfoProvider accounts;

  @Before
  public void setUp() throws Exception {
    // The core is started before the provider is built from the returned application.
    app = CoreFixture.start();
    CoreStandIn.get().addDevice(GUEST, Collections.<Description>emptyList(), "mdns");
    accounts = new GenericAccountInfoProvider(app);
  }

  @Test
  public void accountInfoMatchesOnlyTheSameAccountKeysAndNonce() throws Exception {
    // Info for another account is generated first, so that it can be checked against the local
    // MINE account below.
    setLocalAccount("amzn1.account.OTHER");
    String otherAccount = accounts.generateEncryptedAccountInfo("uuid-a", "uuid-b", 42L);
    setLocalAccount("amzn1.account.MINE");
    String info = accounts.generateEncryptedAccountInfo("uuid-a", "uuid-b", 42L);

    assertTrue(accounts.sameAccount(info, "uuid-a", "uuid-b", 42L));
    assertTrue(accounts.sameHousehold(accounts.generateEncryptedHouseholdInfo("uuid-a", "uuid-b", 42L),
        "uuid-a", "uuid-b", 42L));
    // Each input is changed in turn: the nonce, then the second uuid, then the account, then a
    // null info. Every one of them must fail to match.
    assertFalse(accounts.sameAccount(info, "uuid-a", "uuid-b", 43L));
    assertFalse(accounts.sameAccount(info, "uuid-a", "uuid-c", 42L));
    assertFalse(accounts.sameAccount(otherAccount, "uuid-a", "uuid-b", 42L));
    assertFalse(accounts.sameHousehold(otherAccount, "uuid-a", "uuid-b", 42L));
    assertFalse(accounts.sameAccount(null, "uuid-a", "uuid-b", 42L));
  }

  @Test
  public void withoutAnAccountThereIsNoInfoAndNoMatch() throws Exception {
    setLocalAccount("amzn1.account.MINE");
    String info = accounts.generateEncryptedAccountInfo("uuid-a", "uuid-b", 42L);
    assertNotNull(info);
    // Clearing the account makes generation return null and the hashed account 0, and info made
    // earlier no longer matches.
    setLocalAccount(null);
    assertNull(accounts.generateEncryptedAccountInfo("uuid-a", "uuid-b", 42L));
    assertFalse(accounts.sameAccount(info, "uuid-a", "uuid-b", 42L));
    assertEquals(0, accounts.getHashedAccount());
  }

  @Test
  public void aGuestOnAWpaNetworkOverInetIsConnectedPrivatelyAndAccepted() {
    WhisperLinkSettingsManager settings = new WhisperLinkSettingsManager(app);
    joinNetwork(WifiConfiguration.KeyMgmt.WPA_PSK);
    // WPA alone is not enough, because guest auto-connect is still off.
    assertFalse(accounts.connectedPrivately("inet", GUEST));
    assertFalse(accounts.hasGuestPrivileges(GUEST));

    settings.setAutoConnectGuest(true);
    // With auto-connect on, "bt" and "wfd" are still refused. Privileges appear only after the
    // "inet" check succeeds, so the order of these asserts matters.
    assertFalse(accounts.connectedPrivately("bt", GUEST));
    assertFalse(accounts.connectedPrivately("wfd", GUEST));
    assertFalse(accounts.hasGuestPrivileges(GUEST));
    assertTrue(accounts.connectedPrivately("inet", GUEST));
    assertTrue(accounts.hasGuestPrivileges(GUEST));

    // Revoking the guest removes the privileges it gained.
    settings.revokeConnectedGuests(GUEST);
    assertFalse(accounts.hasGuestPrivileges(GUEST));
  }

  @Test
  public void aNetworkOpenToThePublicIsNotPrivate() {
    new WhisperLinkSettingsManager(app).setAutoConnectGuest(true);
    joinNetwork(WifiConfiguration.KeyMgmt.NONE);
    assertFalse(accounts.connectedPrivately("inet", GUEST));
    // A network that also allows no key management is treated as open, even alongside WPA_PSK.
    joinNetwork(WifiConfiguration.KeyMgmt.WPA_PSK, WifiConfiguration.KeyMgmt.NONE);
    assertFalse(accounts.connectedPrivately("inet", GUEST));
    assertFalse(accounts.hasGuestPrivileges(GUEST));
  }

  /**
   * Adds a network with the given key management types and makes it the connected one by putting
   * its id in the shadow connection info.
   */
  private void joinNetwork(int... keyManagement) {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    WifiConfiguration network = new WifiConfiguration();
    // Android keeps the SSID of a configured network in quotes.
    network.SSID = "\"home\"";
    for (int key : keyManagement) {
      network.allowedKeyManagement.set(key);
    }
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setNetworkId(wifi.addNetwork(network));
    shadowOf(wifi).setConnectionInfo(info);
  }

  /** The core's device-info provider answers the local device's account. */
  private static void setLocalAccount(String account) {
    // All fields except the account are fixed, so that only the account differs between calls.
    CoreStandIn.DeviceInfo device = new CoreStandIn.DeviceInfo();
    device.uuid = CoreFixture.LOCAL_UUID;
    device.friendlyName = CoreFixture.LOCAL_NAME;
    device.type = 1;
    device.manufacturer = "Maker";
    device.model = "Model";
    device.classMajor = "tests";
    device.classMinor = "robolectric";
    device.ssoType = "TESTTYPE";
    device.account = account;
    CoreStandIn.get().setLocalDevice(device);
  }
}
