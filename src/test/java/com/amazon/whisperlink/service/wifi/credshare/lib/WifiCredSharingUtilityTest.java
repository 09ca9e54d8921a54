/*
 * Exercises the Wi-Fi credential helper against Robolectric's WifiManager. It covers serializing
 * and deserializing a credential list, refusing to save while Wi-Fi is off, and translating WEP
 * credentials to and from WifiConfiguration. The tests read a saved network back with
 * getConfiguredNetworks().get(0), so they rely on each test starting with no configured networks.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.amazon.whisperlink.service.wifi.WifiCredential;
import com.amazon.whisperlink.service.wifi.credshare.lib.WifiCredSharingUtility.WifiDisabledException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiCredSharingUtilityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

  @Test
  public void twoCredentialsSurviveSerialization() throws Exception {
    // One credential has a key and no WEP keys, and the other has WEP keys, a null key and the
    // opposite boolean. The round trip therefore has to keep nulls, lists and every numeric field.
    List<WifiCredential> creds = Arrays.asList(
        new WifiCredential("\"home\"", "\"secret\"", null, 0, 0, 1, 3, 15, 7, false),
        new WifiCredential("\"old\"", null, Arrays.asList("\"k1\"", "\"k2\""), 1, 1, 0, 0, 0, 0, true));
    List<WifiCredential> read = WifiCredSharingUtility.getDeserializedWifiCreds(
        WifiCredSharingUtility.getSerializedWifiCreds(creds));
    assertEquals(creds, read);
  }

  @Test
  public void savingWithWifiOffIsReportedAsWifiDisabled() {
    // Wi-Fi is turned off first so that saveCredentials throws WifiDisabledException instead of
    // adding a network.
    wifi.setWifiEnabled(false);
    try {
      WifiCredSharingUtility.saveCredentials(context,
          Arrays.asList(new WifiCredential("home", "secret", null, 0, 1, 2, 1, 1, 1, false)), "home");
      fail("saved with Wi-Fi off");
    } catch (WifiDisabledException expected) {
      // the caller learns that Wi-Fi is off
    }
  }

  @Test
  public void aWepNetworkIsSavedWithItsFirstFourKeys() throws Exception {
    WifiCredential wep = new WifiCredential("wep", null,
        Arrays.asList("k1", "k2", "k3", "k4", "k5"), 1, 1, 4, 0, 0, 0, false);

    // A zero result is success. Five keys are supplied but WifiConfiguration holds four WEP key
    // slots, so "k5" is expected to be dropped.
    assertEquals(0, WifiCredSharingUtility.saveCredentials(context, wep, false));

    WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
    assertEquals(Arrays.asList("k1", "k2", "k3", "k4"), Arrays.asList(saved.wepKeys));
  }

  @Test
  public void aWepNetworkWithKeyManagementNoneIsSavedWithItsKeys() throws Exception {
    // This differs from the previous test only in its sixth argument, 0 instead of 4. The unused
    // WEP slots stay null, and the transmit key index read back is 1.
    WifiCredential wep = new WifiCredential("cafe", null, Arrays.asList("k1", "k2"), 1, 1, 0, 0, 0, 0, false);

    assertEquals(0, WifiCredSharingUtility.saveCredentials(context, wep, false));

    WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
    assertEquals(Arrays.asList("k1", "k2", null, null), Arrays.asList(saved.wepKeys));
    assertEquals(1, saved.wepTxKeyIndex);
  }

  @Test
  public void aWepNetworkIsReadWithItsKeys() throws Exception {
    WifiConfiguration wep = new WifiConfiguration();
    // Android keeps SSIDs and WEP keys in double quotes; the assertions below expect
    // readCredentials to return "cafe" and "k1" without them.
    wep.SSID = "\"cafe\"";
    // KeyMgmt.NONE is expected to be read back as keyManagement 0.
    wep.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    wep.wepKeys[0] = "\"k1\"";
    wifi.addNetwork(wep);

    WifiCredential read = WifiCredSharingUtility.readCredentials(context).credentials.get(0);

    assertEquals("cafe", read.ssid);
    assertEquals(0, read.keyManagement);
    assertEquals(Arrays.asList("k1"), read.wepKeys);
  }
}
