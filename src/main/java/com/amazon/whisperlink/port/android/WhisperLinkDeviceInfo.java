package com.amazon.whisperlink.port.android;

import android.net.Uri;

/**
 * Contract of the device-info provider that the core service publishes: one row describing the
 * local device.
 */
public class WhisperLinkDeviceInfo {

    public static class Device {
        public static final Uri DEVICE_URI =
                Uri.parse("content://com.amazon.whisperlink.deviceinfo/device");
    }
}
