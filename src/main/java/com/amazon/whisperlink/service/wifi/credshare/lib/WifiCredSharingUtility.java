/*
 * Converts Wi-Fi networks between Android WifiConfiguration objects and WifiCredential records in
 * both directions, and packs credential lists into Thrift bytes. saveCredentials maps a
 * credential's integer bit flags onto a new WifiConfiguration, adds it through WifiManager and
 * reports a small integer status per network. readCredentials lists the configured networks and
 * converts each through convertToWifiCred, which calls readPassword to copy plain-text keys; the
 * connected network is put first. Both directions use the same bit meanings, so a read credential
 * can be saved on another device unchanged. All methods are static and share no state.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.amazon.whisperlink.prv.service.wifi.ChallengeError;
import com.amazon.whisperlink.prv.service.wifi.Credentials;
import com.amazon.whisperlink.service.wifi.WifiCredential;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

public class WifiCredSharingUtility {
   private static final String TAG = "WifiCredSharingUtility";

   /**
    * Outcome of saving one network: its SSID and the status from saveCredentials, which is 0 when
    * added, 1 when adding failed, 4 when the SSID was null, 7 for an unsupported key management
    * value and 9 when no usable key was given.
    */
   public static class AddWifiNetworkResult {
      public String ssid;
      public int err;
   }
   
   /**
    * Read result; activeSSID stays null when Wi-Fi is not connected or the connected network was
    * not among the converted entries.
    */
   public static class ReadWifiNetworkResult {
      public List<WifiCredential> credentials;
      public String activeSSID;
   }

   /**
    * Thrown by saveCredentials when Wi-Fi is switched off, instead of returning a status code.
    */
   public static class WifiDisabledException extends Exception {
   }

   /**
    * Saves each credential in list order; only the one whose SSID equals ssidToEnable is enabled,
    * and a null ssidToEnable enables none. For example, ssidToEnable "Home" with credentials
    * "Home" and "Office" saves both and enables only "Home". A WifiDisabledException ends the loop
    * and the caller gets no partial results.
    */
   public static List<AddWifiNetworkResult> saveCredentials(Context ctx,
         List<WifiCredential> credentials, String ssidToEnable)
         throws WifiDisabledException {
      List<AddWifiNetworkResult> retvals = new ArrayList<AddWifiNetworkResult>(
            credentials.size());

      for (WifiCredential cred : credentials) {
         AddWifiNetworkResult result = new AddWifiNetworkResult();
         result.ssid = cred.ssid;
         if (ssidToEnable != null) {
            result.err = saveCredentials(ctx, cred, ssidToEnable.equals(cred.ssid));
         } else {
            result.err = saveCredentials(ctx, cred, false);            
         }
         retvals.add(result);
      }
      return retvals;
   }

   /**
    * Builds a WifiConfiguration from the credential's bit flags and adds it. Auth bits are 1 OPEN,
    * 2 SHARED, 4 LEAP; keyManagement 0 means NONE, 1 WPA_EAP, 2 WPA_PSK, 4 IEEE8021X.
    */
   public static int saveCredentials(Context ctx, WifiCredential cred,
         boolean connectToNetwork) throws WifiDisabledException {
      // Returned unchanged only when cred.ssid is null, since every other path sets err or returns
      // early.
      int err = 4;
      WifiManager wifiMan = (WifiManager) ctx
            .getSystemService(Context.WIFI_SERVICE);
      // Checked before the try block so the exception reaches the caller instead of becoming
      // status 1.
      if (!wifiMan.isWifiEnabled()) {
         throw new WifiDisabledException();
      }
      try {
         if (cred.ssid != null) {
            WifiConfiguration wifiCred = new WifiConfiguration();
            // Android stores SSIDs in double quotes; stripQuotes undoes this on read, so "Home" is
            // saved as "\"Home\"".
            wifiCred.SSID = '"' + cred.ssid + '"';
            wifiCred.status = WifiConfiguration.Status.ENABLED;
            wifiCred.hiddenSSID = cred.isHidden;

            // Credential bit flags are mapped onto the Android WifiConfiguration indices
            if ((cred.authAlgorithm & 4) != 0) {
               wifiCred.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.LEAP);
            }
            if ((cred.authAlgorithm & 1) != 0) {
               wifiCred.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            }
            if ((cred.authAlgorithm & 2) != 0) {
               wifiCred.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            }

            // WEP networks read as key management none with their keys: save those keys too
            if (cred.keyManagement == 0 || cred.keyManagement == 4) {
               // keyManagement 0 selects NONE and 4 selects IEEE8021X.
               wifiCred.allowedKeyManagement.set(cred.keyManagement == 0
                     ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.IEEE8021X);

               if (cred.wepKeys != null && cred.wepKeys.size() > 0) {
                  // fills the configuration's own key slots; a shorter array breaks its copy
                  int wepKeyIdx = 0;  

                  for (String wepKey : cred.wepKeys) {
                     // Keys beyond the configuration's slot count are dropped rather than
                     // overflowing the array.
                     if (wepKeyIdx == wifiCred.wepKeys.length) break;
                     wifiCred.wepKeys[wepKeyIdx] = wepKey;
                     wepKeyIdx++;
                  }
                  // The transmit key index is copied as given, without checking it against the
                  // number of keys copied.
                  wifiCred.wepTxKeyIndex = cred.wepKeyIndex;
               } else if (cred.keyManagement == 4) {
                  return 9;
               }

            } else if (cred.preSharedKey != null) {
               wifiCred.preSharedKey = '"' + cred.preSharedKey + '"';
               if (cred.keyManagement == 1) {
                  wifiCred.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_EAP);
               } else if (cred.keyManagement == 2) {
                  wifiCred.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_PSK);
               } else {
                  return 7;
               }
            } else {
               // No pre-shared key and a key management other than 0 or 4 leaves nothing to
               // authenticate with, so status 9.
               return 9;
            }

            // Cipher and protocol masks use the same bits that convertToWifiCred writes: group 1
            // CCMP, 2 TKIP, 4 WEP104, 8 WEP40; protocols 1 RSN, 2 WPA; pairwise 1 CCMP, 2 TKIP, 4
            // NONE. Unknown bits are ignored.
            if ((cred.groupCipher & 1) != 0) {
               wifiCred.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            }
            if ((cred.groupCipher & 2) != 0) {
               wifiCred.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            }
            if ((cred.groupCipher & 4) != 0) {
               wifiCred.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            }
            if ((cred.groupCipher & 8) != 0) {
               wifiCred.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            }
            if ((cred.protocols & 1) != 0) {
               wifiCred.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            }
            if ((cred.protocols & 2) != 0) {
               wifiCred.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            }
            if ((cred.pairwiseCipher & 1) != 0) {
               wifiCred.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            }
            if ((cred.pairwiseCipher & 2) != 0) {
               wifiCred.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            }
            if ((cred.pairwiseCipher & 4) != 0) {
               wifiCred.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
            }
            Log.debug(TAG, "Trying to add Wifi Configuration: ");
            Log.debug(TAG, wifiCred.toString());

            // addNetwork returns -1 when the system refuses the configuration.
            int netId = wifiMan.addNetwork(wifiCred);
            if (netId == -1) {
               Log.error(TAG, "Failed to add Wifi network.");
               err = 1;
            } else {
               if (connectToNetwork) {
                  // The false argument leaves the other saved networks enabled instead of
                  // disabling them.
                  wifiMan.enableNetwork(netId, false);
               }
               err = 0;
            }
         }
      } catch (Exception e) {
         Log.error(TAG, "Failed to add network: " + cred.ssid, e);
         err = 1;
      }

      return err;
   }

   /**
    * Converts every configured network, placing the connected one at index 0. Networks whose keys
    * cannot be read are skipped; the exception is thrown only when no network converted at all.
    * For example, three networks with one failing give a list of two and no exception.
    */
   public static ReadWifiNetworkResult readCredentials(Context ctx)
         throws PasswordNotAccessibleException {

      WifiManager wifiMan = (WifiManager) ctx
            .getSystemService(Context.WIFI_SERVICE);
      List<WifiCredential> credentials = new ArrayList<WifiCredential>();
      // This call can return null, which the check below turns into an empty list.
      List<WifiConfiguration> wifiNetworks = wifiMan.getConfiguredNetworks();
      ReadWifiNetworkResult readResult = new ReadWifiNetworkResult();
      // Stays -1 when Wi-Fi is not connected, a value that matches no networkId, so no entry is
      // moved to the front.
      int connectedNetworkId = -1;
      // Keeps only the most recent failure; earlier ones are overwritten.
      PasswordNotAccessibleException exception = null;

      readResult.credentials = credentials;
      
      if (isConnected(ctx)) {
         WifiInfo wifiInfo = wifiMan.getConnectionInfo();
         connectedNetworkId = wifiInfo.getNetworkId();
      }

      if (wifiNetworks != null) {
         for (WifiConfiguration wifiConfig : wifiNetworks) {
            try {
               WifiCredential cred = convertToWifiCred(wifiConfig, true);

               if (wifiConfig.networkId == connectedNetworkId) {
                  readResult.activeSSID = cred.ssid;
                  credentials.add(0, cred);
               } else {
                  credentials.add(cred);
               }
            } catch (PasswordNotAccessibleException e) {
               exception = e;
            }
         }
      }   

      // Rethrows only when keys failed and nothing else was readable; an empty configuration list
      // returns an empty result instead.
      if (credentials.isEmpty() && exception != null) {
         throw exception;
      }

      return readResult;
   }

   /**
    * Reads the configuration's bit sets into integer flags, the reverse of saveCredentials. Key
    * management is checked in the order IEEE8021X, NONE, WPA_EAP, WPA_PSK and the first set bit
    * wins; none set leaves 0. With readKey false the key fields stay unset and no exception can be
    * thrown.
    */
   public static WifiCredential convertToWifiCred(WifiConfiguration wifiConfig,
         boolean readKey) throws PasswordNotAccessibleException {

      WifiCredential wifiCred = new WifiCredential();

      wifiCred.keyManagement = 0;
      if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
         wifiCred.keyManagement = 4;
      } else if (wifiConfig.allowedKeyManagement
            .get(WifiConfiguration.KeyMgmt.NONE)) {
         wifiCred.keyManagement = 0;
      } else if (wifiConfig.allowedKeyManagement
            .get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
         wifiCred.keyManagement = 1;
      } else if (wifiConfig.allowedKeyManagement
            .get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
         wifiCred.keyManagement = 2;
      }

      if (readKey) { // WEP (KeyMgmt.NONE) keys too: readPassword reads only keys present
         readPassword(wifiCred, wifiConfig);
      }

      // Flags are rebuilt with OR, so a configuration allowing OPEN and SHARED gives 1 | 2 = 3.
      wifiCred.authAlgorithm = 0;
      if (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.LEAP))
         wifiCred.authAlgorithm |= 4;
      if (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN))
         wifiCred.authAlgorithm |= 1;
      if (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))
         wifiCred.authAlgorithm |= 2;

      wifiCred.protocols = 0;
      if (wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN))
         wifiCred.protocols |= 1;
      if (wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.WPA))
         wifiCred.protocols |= 2;

      wifiCred.pairwiseCipher = 0;
      if (wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP))
         wifiCred.pairwiseCipher |= 1;
      if (wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.NONE))
         wifiCred.pairwiseCipher |= 4;
      if (wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP))
         wifiCred.pairwiseCipher |= 2;

      wifiCred.groupCipher = 0;
      if (wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP))
         wifiCred.groupCipher |= 1;
      if (wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP))
         wifiCred.groupCipher |= 2;
      if (wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104))
         wifiCred.groupCipher |= 4;
      if (wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40))
         wifiCred.groupCipher |= 8;

      // The stored SSID is unquoted here; a value without surrounding quotes is kept as it is.
      wifiCred.ssid = stripQuotes(wifiConfig.SSID); 
      return wifiCred;
   }

   /**
    * Copies the pre-shared and WEP keys in plain text, treating "*" as a key the system withheld.
    * hasKey records that any key exists and followup that at least one was readable. It throws
    * only when keys exist but all are withheld: a psk of "*" alone throws, while a network with no
    * keys returns with a null psk and an empty WEP list.
    */
   private static void readPassword(WifiCredential wifiCred,
         WifiConfiguration wifiConfig) throws PasswordNotAccessibleException {
      boolean hasKey = false;
      boolean followup = false;
      // Copied raw first, so a withheld "*" stays in this field when another key is readable.
      wifiCred.preSharedKey = wifiConfig.preSharedKey;
      wifiCred.wepKeys = new ArrayList<String>(wifiConfig.wepKeys.length);
      for (String key : wifiConfig.wepKeys) {
         // Null and empty slots are skipped without counting as a key.
         if (key != null && key.length() != 0) {
            hasKey = true;
            if (!key.equals("*")) {
               try {
                  wifiCred.wepKeys.add(stripQuotes(key));
                  followup = true;
               } catch (Exception e) {
                  Log.error(TAG, "Failed to encrypt Wifi credential", e);
                  throw new PasswordNotAccessibleException(e);
               }
            } else {
               Log.info(TAG, "Unable to get WEP key from WifiManager");
            }
         }
      }
      // The transmit index is copied even when no WEP key could be read.
      wifiCred.wepKeyIndex = wifiConfig.wepTxKeyIndex;
      if (wifiConfig.preSharedKey != null) {
         hasKey = true;
         if (!wifiConfig.preSharedKey.equals("*")) {
            try {
               wifiCred.preSharedKey = stripQuotes(wifiConfig.preSharedKey);
               followup = true;
            } catch (Exception e) {
               Log.error(TAG, "Failed to encrypt Wifi credential", e);
               throw new PasswordNotAccessibleException(e);
            }
         } else {
            Log.info(TAG, "Unable to get preSharedKey from WifiManager");
         }
      }

      if (hasKey && !followup) {
         throw new PasswordNotAccessibleException(
               "WifiCredential returned from WifiManager contains no plain-text passwords");
      }
   }

   /**
    * Removes one pair of surrounding double quotes only when the string has at least two
    * characters and starts and ends with a quote: "\"ab\"" gives ab, "\"\"" gives an empty string,
    * and a lone quote or null comes back unchanged.
    */
   public static String stripQuotes(String str) {
      if (str != null && str.length() > 1 && str.charAt(0) == '"'
            && str.charAt(str.length() - 1) == '"')
         return str.substring(1, str.length() - 1);
      return str;
   }

   /**
    * Reports whether the Wi-Fi network is connected; a missing ConnectivityManager or missing
    * Wi-Fi network info gives false.
    */
   private static boolean isConnected(Context context) { 
      ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetInfo = null;
      
      if (conManager != null) {
         activeNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      }
      
      return activeNetInfo == null ? false : activeNetInfo.isConnected();
   }

   /**
    * Masking gives 0 to 255 per byte, printed as two lowercase hex digits, so bytes 0x0a and -1
    * give "0aff"; an empty array gives an empty string.
    */
   public static String byteArrayToHex(byte[] a) {
      StringBuilder sb = new StringBuilder();
      for (byte b : a)
         sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
   }

   /**
    * Wraps the list in a Credentials struct with ChallengeError.NONE and an empty third field,
    * serialized with TSerializer's default protocol.
    */
   public static byte[] getSerializedWifiCreds(List<WifiCredential> creds)
         throws TException {
      TSerializer serializer = new TSerializer();
      Credentials obj = new Credentials(
            ChallengeError.NONE.getValue(), creds, "");
      return serializer.serialize(obj);
   }
   
   /**
    * Uses TDeserializer's default protocol, matching getSerializedWifiCreds, and returns only the
    * credentials field, which is null if the data did not set it.
    */
   public static List<WifiCredential> getDeserializedWifiCreds(byte[] data)
         throws TException {
      TDeserializer deserializer = new TDeserializer();
      Credentials credsObj = new Credentials();
      deserializer.deserialize(credsObj, data);
      return credsObj.credentials;
   }

}
