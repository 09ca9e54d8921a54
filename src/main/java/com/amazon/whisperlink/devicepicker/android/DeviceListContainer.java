package com.amazon.whisperlink.devicepicker.android;

import android.view.View;

/**
 * What shows the list of a DeviceListArrayAdapter.
 */
interface DeviceListContainer {
    /**
     * @return the view handed to the DeviceListListener, may be null
     */
    View getView();

    /**
     * Called on the UI thread after a device is picked in single-select mode.
     */
    void dismissDialog();

    /**
     * Called after the adapter's data changed.
     */
    void onDeviceListChanged();
}
