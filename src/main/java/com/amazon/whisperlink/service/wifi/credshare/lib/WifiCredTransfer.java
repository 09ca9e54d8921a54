/*
 * Declares the operations for finding peer devices, requesting, accepting, denying and
 * transferring Wi-Fi credentials, and for setup through initialize, start and stop. A nested
 * listener interface receives incoming requests, found and removed devices, Wi-Fi state changes
 * and explorer availability.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import android.content.Context;

import com.amazon.whisperlink.prv.service.wifi.AuthMethod;
import com.amazon.whisperlink.service.Device;

import java.util.List;

public interface WifiCredTransfer {
    void findWifiCredEnabledDevices() throws WifiCredTransferException;

    void cancelFind() throws WifiCredTransferException;

    boolean isMagicSharingEnabled();

    void setMagicSharingEnabled(boolean enabled);

    /**
     * Results use the per-network status records produced by
     * WifiCredSharingUtility.saveCredentials.
     */
    List<WifiCredSharingUtility.AddWifiNetworkResult> requestCredentials(Device device, boolean connectToNetwork) throws WifiCredTransferException;

    void cancelRequestCredential(Device device);

    /**
     * Variant that authenticates with a PIN and a chosen AuthMethod instead of the
     * connectToNetwork flag.
     */
    List<WifiCredSharingUtility.AddWifiNetworkResult> requestCredentials(Device device, String pin, AuthMethod method) throws WifiCredTransferException;

    List<Device> getWifiCredRequests() throws WifiCredTransferException;

    void denyWifiCredRequest(Device device);

    void denyAllRequests(Device device);

    void acceptWifiCredRequest(Device device);

    void transferCredentials(Device device, List<String> ssids) throws WifiCredTransferException;

    void makeDiscoverable() throws WifiCredTransferException;

    void initialize(Context context, WifiCredStateListener wifiCredStateListener, List<String> supportedAuthMethodStrings);

    void start() throws WifiCredTransferException;

    void stop();

    /**
     * Callbacks from an implementation to its caller; getPin is the only one that returns a value,
     * letting the listener supply the PIN.
     */
    public interface WifiCredStateListener {
        void incomingWifiCredRequest(Device device);

        String getPin();

        void wifiStateChange(boolean enabled);

        void deviceFound(Device device);

        void deviceRemoved(Device device);

        void discoveryComplete(String deviceName);

        void findComplete(String deviceName);

        void explorerAvailabilityChanged(String explorer, boolean availability);
    }
}
