package com.amazon.whisperlink.service.wifi.credshare.lib;

import static org.junit.Assert.assertEquals;

import com.amazon.whisperlink.service.wifi.WifiCredential;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WifiCredSharingUtilityTest {

  @Test
  public void twoCredentialsSurviveSerialization() throws Exception {
    List<WifiCredential> creds = Arrays.asList(
        new WifiCredential("\"home\"", "\"secret\"", null, 0, 0, 1, 3, 15, 7, false),
        new WifiCredential("\"old\"", null, Arrays.asList("\"k1\"", "\"k2\""), 1, 1, 0, 0, 0, 0, true));
    List<WifiCredential> read = WifiCredSharingUtility.getDeserializedWifiCreds(
        WifiCredSharingUtility.getSerializedWifiCreds(creds));
    assertEquals(creds, read);
  }
}
