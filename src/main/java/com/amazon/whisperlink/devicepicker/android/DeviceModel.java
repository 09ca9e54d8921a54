package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.service.Device;

/**
 * A row of the device list. It extends Device so that a Comparator of Devices sorts the rows; two
 * rows are equal when their devices have the same uuid.
 */
public class DeviceModel extends Device {
    private final Device device;

    public DeviceModel(Device device) {
        super(device);
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceModel)) {
            return false;
        }
        String uuid = device.getUuid();
        String otherUuid = ((DeviceModel) obj).device.getUuid();
        return uuid == null ? otherUuid == null : uuid.equals(otherUuid);
    }

    @Override
    public int hashCode() {
        String uuid = device.getUuid();
        return uuid == null ? 0 : uuid.hashCode();
    }
}
