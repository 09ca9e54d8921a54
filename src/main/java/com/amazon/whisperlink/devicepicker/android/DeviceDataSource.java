package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.service.Device;

import java.util.List;

/**
 * Interface for a device data layer for loading discovered devices.
 */
public interface DeviceDataSource {

    /**
     * Gets the devices
     */
    List<Device> getDevices();

    /**
     * Notify the observers that the devices have been changed and the views
     * should update.
     */
    void notifyChanged();

    /**
     * Add an observer
     */
    void addObserver(DeviceDataSourceObserver observer);

    /**
     * Remove an observer
     */
    void removeObserver(DeviceDataSourceObserver observer);
}
