/*
 * Declares a store of DeviceAuthenticationRecord values keyed by device uuid: add, replace and
 * remove return a success flag, start and stop bound its life as isStarted reports, and
 * getAllEntries returns the records by uuid.
 */
package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.platform.authentication.DeviceAuthenticationRecord;

import java.util.Map;

/**
 * Store of device authentication records keyed by device uuid.
 */
public interface AuthDataStorageProvider {
    public boolean addRecord(String uuid, DeviceAuthenticationRecord record);

    public boolean replaceRecord(String uuid, DeviceAuthenticationRecord record);

    public boolean removeRecord(String uuid);

    public boolean isStarted();

    public void start();

    public void stop();

    public Map<String, DeviceAuthenticationRecord> getAllEntries();
}
