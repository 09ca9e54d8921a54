/*
 * Supplies TComm transport settings from the remote settings cache. Each getter first runs
 * initSettingsCache, which returns at once after the first successful sync. On the main thread it
 * syncs on a worker thread and waits for it. If that throws, the getter logs the error and returns
 * its fallback. The fallbacks can differ from the setting defaults: both flags fall back to false,
 * although they default to true.
 */
package com.amazon.whisperlink.rsm;

import android.content.Context;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.whisperlink.android.transport.tcomm.TCommSettings;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.util.Log;

import java.util.concurrent.TimeUnit;

public class AmazonTcommSettings extends RemoteSettings implements TCommSettings {

  private static final String TAG = "AmazonTcommSettings";
  /**
   * Read from the device-global namespace, while the other settings here are app-local.
   */
  private final SettingBoolean isTCommEnabled =
      new SettingBoolean(SettingsNamespace.DeviceGlobal, TComm.WLINK_TCOMM_TRANSPORT_ENABLED, true);
  private final SettingBoolean isDeviceWakeUpEnabled =
      new SettingBoolean(SettingsNamespace.AppLocal, TComm.WLINK_DEVICE_WAKE_UP_ENABLED, true);
  /**
   * Default of 5 * 1000 = 5000 ms, five seconds.
   */
  private final SettingLong wakeLockTimeOut =
      new SettingLong(
          SettingsNamespace.AppLocal, TComm.WLINK_DEVICE_WAKELOCK_TIMEOUT, 5 * 1000);
  private final SettingInteger readTimeOut =
      new SettingInteger(
          SettingsNamespace.AppLocal,
          TComm.WLINK_TCOMM_READ_TIMEOUT,
          (int) TimeUnit.HOURS.toMillis(3));

  public AmazonTcommSettings(Context ctx) {
    super(ctx, TAG);
  }

  @Override
  public String getSSODeviceType() {
    // Uses the context kept by RemoteSettings and does not touch the settings cache.
    return AccountUtil.getDeviceType(context);
  }

  @Override
  public boolean isTCommEnabled() {

    // Starts false, so a failed lookup disables TComm even though the setting defaults to true.
    boolean isTCommEnabled = false;
    try {
      initSettingsCache();
      Log.debug(
          TAG,
          "Settings Cache initialized. TCommEnabled? :" + this.isTCommEnabled.getValue());
      isTCommEnabled = this.isTCommEnabled.getValue();
    } catch (Exception ex) {
      Log.error(TAG, "Exception obtaining value from settings cache" + ex.getMessage());
    }
    return isTCommEnabled;
  }

  @Override
  public boolean isDeviceWakeUpEnabled() {
    // Falls back to false on failure, the opposite of the setting's default of true.
    boolean isDeviceWakeUpEnabled = false;
    try {
      initSettingsCache();
      Log.debug(
          TAG, "Settings Cache initialized. DeviceWakeUpEnabled? :" + this.isDeviceWakeUpEnabled.getValue());
      isDeviceWakeUpEnabled = this.isDeviceWakeUpEnabled.getValue();
    } catch (Exception ex) {
      Log.error(TAG, "Exception obtaining value from settings cache: " + ex.getMessage());
    }
    return isDeviceWakeUpEnabled;
  }

  @Override
  public long getWakeLockTimeOut() {
    // Matches the setting default, so success and failure both yield 5000 ms unless the remote
    // value overrides it.
    long wakeLockTimeOut = 5 * 1000; // 5 seconds.
    try {
      initSettingsCache();
      Log.debug(TAG, "Settings Cache initialized. wakeLockTimeOut? :" + this.wakeLockTimeOut.getValue());
      wakeLockTimeOut = this.wakeLockTimeOut.getValue();
    } catch (Exception ex) {
      Log.error(TAG, "Exception obtaining value from settings cache: " + ex.getMessage());
    }
    return wakeLockTimeOut;
  }

  @Override
  public int getReadTimeOut() {
    int readTimeout;
    try {
      initSettingsCache();
      Log.debug(TAG, "Settings Cache initialized. readTimeout? :" + this.readTimeOut.getValue());
      readTimeout = this.readTimeOut.getValue();
    } catch (Exception ex) {
      Log.error(TAG, "Exception obtaining value from settings cache: " + ex.getMessage());
      // Same 3-hour (10,800,000 ms) fallback as the setting's default.
      readTimeout = (int) TimeUnit.HOURS.toMillis(3);
    }
    return readTimeout;
  }
}
