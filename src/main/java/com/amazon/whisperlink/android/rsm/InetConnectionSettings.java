/*
 * Reads the Inet transport read timeout from the app-local settings cache, letting RemoteSettings
 * initialize the cache first and falling back to the built-in default whenever initialization or
 * the read throws.
 */
package com.amazon.whisperlink.android.rsm;

import android.content.Context;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.whisperlink.util.Log;

public class InetConnectionSettings extends RemoteSettings {
    private static final int DEFAULT_CLIENT_SOCKET_READ_TIMEOUT = 10800000;
    private static final String TAG = "InetConnectionSettings";
    /**
     * DEFAULT_CLIENT_SOCKET_READ_TIMEOUT is both the default argument given to this setting and
     * the value getReadTimeOut returns on failure.
     */
    private final SettingInteger readTimeOut = new SettingInteger(SettingsNamespace.AppLocal, Inet.WLINK_INET_READ_TIMEOUT, DEFAULT_CLIENT_SOCKET_READ_TIMEOUT);

    public InetConnectionSettings(Context ctx) {
        super(ctx, TAG);
    }

    public int getReadTimeOut() {
        try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. readTimeout? :" + this.readTimeOut.getValue());
            return this.readTimeOut.getValue();
        } catch (Exception e) {
            Log.error(TAG, "Exception obtaining value from settings cache: " + e.getMessage());
            return DEFAULT_CLIENT_SOCKET_READ_TIMEOUT;
        }
    }
}
