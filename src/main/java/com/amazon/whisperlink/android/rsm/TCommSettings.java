/*
 * Reads three TComm transport settings: wake-up enablement and read timeout from the app-local
 * namespace, and transport enablement from the device-global namespace. Each getter first calls
 * initSettingsCache from RemoteSettings, then reads and logs its value. Any exception from
 * initialization or from the read is caught and replaced by a fixed fallback. Both flags fall back
 * to false even though both settings are built with true as their default, and the timeout falls
 * back to DEFAULT_READ_TIMEOUT.
 */
package com.amazon.whisperlink.android.rsm;

import android.content.Context;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.util.Log;

public class TCommSettings extends RemoteSettings {
    private static final int DEFAULT_READ_TIMEOUT = 10800000;
    private static final String TAG = "TcommSettings";
    private final SettingBoolean isDeviceWakeUpEnabled = new SettingBoolean(SettingsNamespace.AppLocal, TComm.WLINK_DEVICE_WAKE_UP_ENABLED, true);
    private final SettingBoolean isTCommEnabled = new SettingBoolean(SettingsNamespace.DeviceGlobal, TComm.WLINK_TCOMM_TRANSPORT_ENABLED, true);
    private final SettingInteger readTimeOut = new SettingInteger(SettingsNamespace.AppLocal, TComm.WLINK_TCOMM_READ_TIMEOUT, DEFAULT_READ_TIMEOUT);

    public TCommSettings(Context ctx) {
        super(ctx, "TcommSettings");
    }

    /**
     * Delegates to AccountUtil with the stored context and never touches the settings cache, so it
     * needs no initialization first.
     */
    public String getSSODeviceType() {
        return AccountUtil.getDeviceType(this.context);
    }

    public boolean isTCommEnabled() {
        try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. TCommEnabled? :" + this.isTCommEnabled.getValue());
            return this.isTCommEnabled.getValue();
        } catch (Exception e) {
            Log.error(TAG, "Exception obtaining value from settings cache" + e.getMessage());
            return false;
        }
    }

    public boolean isDeviceWakeUpEnabled() {
        try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. DeviceWakeUpEnabled? :" + this.isDeviceWakeUpEnabled.getValue());
            return this.isDeviceWakeUpEnabled.getValue();
        } catch (Exception e) {
            Log.error(TAG, "Exception obtaining value from settings cache: " + e.getMessage());
            return false;
        }
    }

    public int getReadTimeOut() {
        try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. readTimeout? :" + this.readTimeOut.getValue());
            return this.readTimeOut.getValue();
        } catch (Exception e) {
            Log.error(TAG, "Exception obtaining value from settings cache: " + e.getMessage());
            // The same constant that is passed as the readTimeOut setting's default, so a failure
            // yields that default.
            return DEFAULT_READ_TIMEOUT;
        }
    }
}
