package com.amazon.whisperlink.devicepicker.android;

import android.view.View;

import com.amazon.whisperlink.service.Device;

/**
 * Hears the devices the user selects and unselects in the device list.
 */
public interface DeviceListListener {
    /**
     * @param v          the view of the picker, may be null
     * @param device     the selected device
     * @param primarySid the first filter service id found on the device, null if none
     */
    void onDeviceSelected(View v, Device device, String primarySid);

    /**
     * Called in multi-select mode only.
     */
    void onDeviceUnselected(View v, Device device, String primarySid);
}
