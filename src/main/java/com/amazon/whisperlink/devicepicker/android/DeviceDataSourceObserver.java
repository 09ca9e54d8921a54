package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.service.Device;

/**
 * Interface to register to get UI update once a new device is added to the
 * renderer device list or removed from the renderer device list
 */
public interface DeviceDataSourceObserver {
    /**
     * update the UI when there is a device added or removed
     */
    void update(DeviceDataSource ds);
    /**
     * Called when a device is added. DeviceDataSource reference provide better granularity
     * to update the dataSource
     */
    void deviceAdded(DeviceDataSource ds, Device d);
    /**
     * Called when a device is removed. DeviceDataSource reference will be used for better 
     * granularity to update the dataSource
     */
    void deviceRemoved(DeviceDataSource ds, Device d);
}
