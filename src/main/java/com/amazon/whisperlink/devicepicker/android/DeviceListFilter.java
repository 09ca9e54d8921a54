package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.service.Device;

/**
 * Custom filter of the device list.
 */
public interface DeviceListFilter {
    /**
     * @return true to show the device, false to leave it out
     */
    boolean isApplicable(Device device);
}
