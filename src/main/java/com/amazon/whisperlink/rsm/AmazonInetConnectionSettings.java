/*
 * Supplies the Inet read timeout from the app-local remote settings cache. initSettingsCache runs
 * before every read.
 */
package com.amazon.whisperlink.rsm;

import android.content.Context;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.whisperlink.settings.InetConnectionSettings;
import com.amazon.whisperlink.util.Log;

import java.util.concurrent.TimeUnit;

public class AmazonInetConnectionSettings extends RemoteSettings implements InetConnectionSettings {

  private static final String TAG = "AmazonInetConnectionSettings";
  /**
   * The default of 3 hours is 10,800,000 ms, which fits in an int.
   */
  private final SettingInteger readTimeOut =
      new SettingInteger(
          SettingsNamespace.AppLocal, Inet.WLINK_INET_READ_TIMEOUT, (int) TimeUnit.HOURS.toMillis(3));

  public AmazonInetConnectionSettings(Context context) {
    super(context, TAG);
  }

  @Override
  public int getReadTimeOut() {
    int readTimeout;
    try {
      initSettingsCache();
      Log.debug(TAG, "Settings Cache initialized. readTimeout? :" + readTimeOut.getValue());
      readTimeout = readTimeOut.getValue();
    } catch (Exception ex) {
      Log.error(TAG, "Exception obtaining value from settings cache: " + ex.getMessage());
      // Any failure to load the cache or read the value gives the same 3-hour default.
      readTimeout = (int) TimeUnit.HOURS.toMillis(3);
    }
    return readTimeout;
  }
}
