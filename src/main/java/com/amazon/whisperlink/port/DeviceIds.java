/*
 * Builds device identifiers and a display name from Android build fields, settings and network
 * hardware. getDeviceId and getDevicePlusAppId both call getUniqueDeviceString, which joins the
 * IMEI, a digit string from build field lengths, the Android ID and the Wi-Fi and Bluetooth MAC
 * addresses. They then pass that string to getIdFromString, which hashes it with MD5 into
 * uppercase hex. Sources that need a permission contribute an empty string when the permission is
 * missing. getCdsId reads the p2p0 interface MAC on its own, and generateDeviceName formats the
 * model, the serial tail and the manufacturer.
 */
package com.amazon.whisperlink.port;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceIds {
   private static final String TAG = "DeviceIds";
   private static final int DISPLAY_NUM_CHARS_SERIAL = 4;
   private static final String WIFI_INTERFACE_PATTERN = ".*(?i)(wlan).*";
   private static final String WIFI_P2P_INTERFACE = "p2p0";

   /**
    * Returns the raw, unhashed identity string; its pieces have no separators, so the order of
    * concatenation at the end fixes the result.
    */
   private static String getUniqueDeviceString(Context ctx) {
      TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService("phone");
      String m_szImei = "";
      // Without READ_PHONE_STATE the IMEI part stays empty rather than failing.
      if (checkPermission(ctx, "android.permission.READ_PHONE_STATE")) {
         m_szImei = TelephonyMgr.getDeviceId();
      }

      // Each of the thirteen build fields contributes one digit, its length modulo 10; for example
      // a MODEL of "Pixel 4" (7 characters) adds "7".
      String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
      String m_szAndroidID = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
      String m_szWLANMAC = null;

      try {
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

         // Takes the first interface whose name contains "wlan" in any case and has a hardware
         // address; if none matches, the variable stays null and the concatenation below inserts
         // the text "null".
         while(interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            if (networkInterface.getName() != null && networkInterface.getName().matches(".*(?i)(wlan).*") && networkInterface.getHardwareAddress() != null) {
               m_szWLANMAC = DeviceUtil.getMacAddress(networkInterface.getHardwareAddress());
               break;
            }
         }
      } catch (Exception e) {
         Log.error("DeviceIds", "Exception when getting WiFi MAC address", e);
      }

      String m_szBTMAC = "";
      // Both Bluetooth permissions are required; a missing adapter or a null address leaves this
      // part empty.
      if (checkPermission(ctx, "android.permission.BLUETOOTH") && checkPermission(ctx, "android.permission.BLUETOOTH_ADMIN")) {
         BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         if (m_BluetoothAdapter != null) {
            m_szBTMAC = m_BluetoothAdapter.getAddress();
            if (m_szBTMAC == null) {
               m_szBTMAC = "";
            }

            Log.debug("DeviceIds", "m_szBTMAC " + m_szBTMAC);
         }
      }

      return m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
   }

   private static String getIdFromString(String longId) {
      Log.debug("DeviceIds", "m_szLongID " + longId);
      MessageDigest m = null;

      try {
         m = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Log.error("DeviceIds", "MessageDigst not found", e);
      }

      m.update(longId.getBytes(), 0, longId.length());
      byte[] p_md5Data = m.digest();
      String m_szUniqueID = new String();

      // Each digest byte is masked to 0–255 and written as two hex digits, with values up to 15
      // padded by a leading zero, so byte 0x0A becomes "0A" and the 16-byte MD5 digest yields 32
      // characters.
      for(int i = 0; i < p_md5Data.length; ++i) {
         int b = 255 & p_md5Data[i];
         if (b <= 15) {
            m_szUniqueID = m_szUniqueID + "0";
         }

         m_szUniqueID = m_szUniqueID + Integer.toHexString(b);
      }

      return m_szUniqueID.toUpperCase(Locale.US);
   }

   public static String getDeviceId(Context ctx) {
      String uuid = getIdFromString(getUniqueDeviceString(ctx));
      Log.debug("DeviceIds", "-------------DeviceID Generated------------:" + uuid);
      Log.debug("DeviceIds", "DeviceUUID to return :" + uuid);
      return uuid;
   }

   public static String getDevicePlusAppId(Context ctx) {
      // Appending the package name makes the hash differ per app on the same device.
      String uuid = getIdFromString(getUniqueDeviceString(ctx) + ctx.getPackageName());
      Log.debug("DeviceIds", "-------------DeviceID Generated------------:" + uuid);
      Log.debug("DeviceIds", "DeviceUUID to return :" + uuid);
      return uuid;
   }

   public static String getCdsId() {
      // Returns an empty string when no p2p0 interface exists or the lookup throws.
      try {
         NetworkInterface p2pif = NetworkInterface.getByName("p2p0");
         if (p2pif != null) {
            return DeviceUtil.getMacAddress(p2pif.getHardwareAddress());
         }
      } catch (SocketException e) {
         Log.error("DeviceIds", "Exception:", e);
      }

      return "";
   }

   public static String generateDeviceName(String minorDeviceClass) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(Build.MODEL);
      String serial = Build.SERIAL;
      if (serial != null) {
         buffer.append("_");
         // Keeps at most the last four serial characters, so serial "ABC12345" gives "Model_2345
         // (Maker class)".
         if (serial.length() <= 4) {
            buffer.append(serial);
         } else {
            buffer.append(serial.substring(serial.length() - 4));
         }
      }

      buffer.append(" (");
      buffer.append(Build.MANUFACTURER);
      if (minorDeviceClass != null) {
         buffer.append(" ");
         buffer.append(minorDeviceClass);
      }

      buffer.append(")");
      return buffer.toString();
   }

   private static boolean checkPermission(Context ctx, String permission) {
      // Compares against PackageManager.PERMISSION_GRANTED, which is 0.
      boolean isPermitted = ctx.checkCallingOrSelfPermission(permission) == 0;
      return isPermitted;
   }
}
