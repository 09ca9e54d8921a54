package com.amazon.whisperlink.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.thrift.TException;

/**
 * Reads and updates WhisperLink settings through the settings content provider.
 */
public class WhisperLinkSettingsManager {
    private static final String TAG = "WhisperLinkSettingsManager";
    public static final String AUTHORITY = "com.amazon.whisperlink.settings";
    public static final String BASE_PATH = "wpsettings";
    private static final String SCHEME = "content://";
    public static final Uri SETTINGS_URI = Uri.parse(SCHEME + AUTHORITY +
            "/" + BASE_PATH);
    public static final String KEY_ACT_DISCOVERABLE = "activity_discoverable"; // boolean
    public static final String KEY_AUTO_CONNECT_GUEST =
            "auto_connect_guest"; // boolean
    public static final String KEY_DEVICE_MIRRORING =
            "device_mirroring";
    public static final String KEY_WIFI_CREDENTIAL_SHARING =
            "wifi_credential_sharing";
    public static final String KEY_CONNECTED_GUESTS =
            "connected_guests"; // a set of uuid of devices
    public static final String KEY_REVOKE_GUEST_REQUESTS =
            "revoke_guest_requests"; // a set of uuid of devices
    public static final String KEY_NEW_GUEST_REQUESTS =
            "new_guest_requests"; // a set of uuid of devices
    public static final String KEY_IGNORE_GUEST_REQUESTS =
            "ignored_guest_requests"; // a set of uuid of devices
    public static final String KEY_GUEST_REQUEST_SETTINGS =
            "guest_request_settings";
    public static final String KEY_WIFI_CREDENTIAL_REQUESTS =
            "wifi_credential_requests"; // a set of uuid of devices
    public static final String KEY_GRANT_WIFI_CREDENTIAL_REQUESTS =
            "grant_wifi_credential_requests"; // a set of uuid of devices
    public static final String KEY_INITIATE_WIFI_CREDENTIAL_REQUESTS =
            "initiate_wifi_credential_requests"; // a set of uuid of devices

    private Context context;

    /**
     * Constructor
     *
     * @param context application context
     */
    public WhisperLinkSettingsManager(Context context) {
        this.context = context;
    }

    /**
     * Make activity public and discoverable to other devices in the network
     *
     * @param aPublic true if global discover is enabled
     */
    public void setActivityPublic(boolean aPublic) {
        updateBoolean(KEY_ACT_DISCOVERABLE, aPublic);
    }

    /**
     * Check if activity is public or not
     *
     * @return true if global discover is enabled
     */
    public boolean isActivityPublic() {
        return queryBoolean(KEY_ACT_DISCOVERABLE);
    }

    /**
     * Check if guest requests should automatically be accepted
     *
     * @return true if guest requests should automatically be accepted
     */
    public boolean isAutoConnectGuest() {
        return queryBoolean(KEY_AUTO_CONNECT_GUEST);
    }

    /**
     * If param is set to true, guest requests must be automatically accepted
     *
     * @param autoConnectGuest if true, guest requests should be automatically accept
     */
    public void setAutoConnectGuest(boolean autoConnectGuest) {
        updateBoolean(KEY_AUTO_CONNECT_GUEST, autoConnectGuest);
    }

    /**
     * Get device whose users are allowed to make calls to the guest device
     *
     * @return a set of devices whose users are allowed to make calls to the guest device
     */
    public Set<Device> getConnectedGuests() {
        return queryDevices(KEY_CONNECTED_GUESTS);
    }

    /**
     * Get all devices whose guest access is to be revoked
     *
     * @return a set of devices in the revoke guest queue
     */
    public Set<Device> getRevokeGuestRequests() {
        return queryDevices(KEY_REVOKE_GUEST_REQUESTS);
    }

    /**
     * Remove guest from connected guest into revoke guest queue
     *
     * @param guest device to be removed from connected guests
     */
    public void revokeConnectedGuests(Device guest) {
        removeConnectedGuest(guest);
        addDevice(KEY_REVOKE_GUEST_REQUESTS, guest);
    }

    /**
     * Remove single guest device from connected guests queue
     *
     * @param guest device whose users should not have access to the guest device
     */
    public void removeConnectedGuest(Device guest) {
        removeDevice(KEY_CONNECTED_GUESTS, guest);
    }

    /**
     * Get all new requests that have not been acted upon
     *
     * @return a set of requests that have not yet been denied or accepted
     */
    public Set<Device> getNewGuestRequests() {
        return queryDevices(KEY_NEW_GUEST_REQUESTS);
    }

    /**
     * Get all new requests that have been ignored
     *
     * @return a set of requests that have been ignored
     */
    public Set<Device> getIgnoredGuestRequest() {
        return queryDevices(KEY_IGNORE_GUEST_REQUESTS);
    }

    /**
     * Accept guest request for a device, moves device from new guest request queue to connected guest queue
     *
     * @param guest device whose users should have access to the guest device
     */
    public void acceptNewGuestRequest(Device guest) {
        removeNewGuestRequest(guest);
        addDevice(KEY_CONNECTED_GUESTS, guest);
    }

    /**
     * Ignore guest request for a device, moves device from new guest request queue to ignored guest request queue
     *
     * @param guest device whose users should not have access to the guest device
     */
    public void ignoreNewGuestRequest(Device guest) {
        removeNewGuestRequest(guest);
        addDevice(KEY_IGNORE_GUEST_REQUESTS, guest);
    }

    /**
     * Add a new guest request, removing the device from the connected, ignored and revoke queues
     *
     * @param guest device requesting guest access
     */
    public void addNewGuestRequest(Device guest) {
        removeConnectedGuest(guest);
        removeDevice(KEY_IGNORE_GUEST_REQUESTS, guest);
        removeDevice(KEY_REVOKE_GUEST_REQUESTS, guest);
        addDevice(KEY_NEW_GUEST_REQUESTS, guest);
    }

    /**
     * Remove a new guest request
     *
     * @param guest device whose request should be removed
     */
    public void removeNewGuestRequest(Device guest) {
        removeDevice(KEY_NEW_GUEST_REQUESTS, guest);
    }

    /**
     * Get new requests for wifi credentials
     *
     * @return a set of requests that have not yet been denied or accepted
     */
    public Set<Device> getWifiCredentialRequests() {
        return queryDevices(KEY_WIFI_CREDENTIAL_REQUESTS);
    }

    /**
     * Get granted requests for wifi credentials
     *
     * @return a set of devices whose wifi credential requests have been granted
     */
    public Set<Device> getGrantWifiCredentialRequests() {
        return queryDevices(KEY_GRANT_WIFI_CREDENTIAL_REQUESTS);
    }

    /**
     * Moves a device from the wifi credential request queue to the granted queue.
     *
     * @param grantCreds device that will receive credentials
     */
    public void grantWifiCredentialRequest(Device grantCreds) {
        removeWifiCredentialRequest(grantCreds);
        addDevice(KEY_GRANT_WIFI_CREDENTIAL_REQUESTS, grantCreds);
    }

    /**
     * Add request for a device's wifi credentials
     *
     * @param creds device whose wifi credentials one can now fetch
     */
    public void addWifiCredentialRequest(Device creds) {
        addDevice(KEY_WIFI_CREDENTIAL_REQUESTS, creds);
    }

    /**
     * Remove wifi credential request for device
     *
     * @param creds device whose wifi credentials one can now fetch
     */
    public void removeWifiCredentialRequest(Device creds) {
        removeDevice(KEY_WIFI_CREDENTIAL_REQUESTS, creds);
    }

    /**
     * Remove grant wifi credential request for device
     *
     * @param creds device whose wifi credentials one can now fetch
     */
    public void removeGrantWifiCredentialRequest(Device creds) {
        removeDevice(KEY_GRANT_WIFI_CREDENTIAL_REQUESTS, creds);
    }

    /**
     * Get requests to initiate wifi credential sharing
     *
     * @return a set of devices whose wifi credential sharing one would like to initiate
     */
    public Set<Device> getInitiateWifiCredentialRequests() {
        return queryDevices(KEY_INITIATE_WIFI_CREDENTIAL_REQUESTS);
    }

    /**
     * Initiate wifi credential request for a device
     *
     * @param creds device whose wifi credentials one would like to initiate
     */
    public void requestInitiateWifiCredentialRequest(Device creds) {
        addDevice(KEY_INITIATE_WIFI_CREDENTIAL_REQUESTS, creds);
    }

    /**
     * Remove initiate wifi credential request for device
     *
     * @param creds device whose initiate request should be removed
     */
    public void removeInitiateWifiCredentialRequest(Device creds) {
        removeDevice(KEY_INITIATE_WIFI_CREDENTIAL_REQUESTS, creds);
    }

    /**
     * Query a generic set of devices
     *
     * @return a set of devices corresponding to the key
     */
    private Set<Device> queryDevices(final String key) {
        Cursor cursor = null;
        String uuids = null;
        final String[] projection = {key};
        try {
            cursor = context.getContentResolver()
                    .query(SETTINGS_URI, projection, null, null, null);
            cursor.moveToFirst();
            uuids = cursor.getString(cursor.getColumnIndex(key));
        } catch (Exception ex) {
            Log.error(TAG, "Exception when query devices=" + key, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return getDevices(uuids);
    }

    /**
     * Query a boolean setting
     *
     * @return the value of the setting, false if it cannot be read
     */
    private boolean queryBoolean(final String key) {
        Cursor cursor = null;
        String value = null;
        final String[] projection = {key};
        try {
            cursor = context.getContentResolver()
                    .query(SETTINGS_URI, projection, null, null, null);
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex(key));
        } catch (Exception ex) {
            Log.error(TAG, "Exception when query boolean=" + key, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return (value == null) ? false : Boolean.valueOf(value);
    }

    /**
     * Update database with new value
     *
     * @param key   key name
     * @param value new value
     */
    private void updateBoolean(final String key, boolean value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        context.getContentResolver().update(SETTINGS_URI, cv, null, null);
    }

    /**
     * Parse string into a set of uuids
     *
     * @param uuidString comma separated list of uuids in a string
     * @return a set of uuids
     */
    private Set<String> getUuids(String uuidString) {
        Set<String> uuids = new HashSet<String>();
        if (!StringUtil.isEmpty(uuidString)) {
            String[] uuidArray = uuidString.split("\\s*,\\s*");
            uuids.addAll(Arrays.asList(uuidArray));
        }
        return uuids;
    }

    /**
     * Convert set into comma separated string.
     *
     * @return comma separated list of uuids in a string
     */
    private String convertToCommaSeparatedStrings(Set<String> uuids) {
        StringBuilder uuidStrings = new StringBuilder();
        for (String uuid : uuids) {
            if (uuidStrings.length() > 0) {
                uuidStrings.append(",");
            }
            uuidStrings.append(uuid);
        }
        return uuidStrings.toString();
    }

    /**
     * Get list of devices based on the uuids string
     *
     * @param uuidString comma separated list of uuids in a string
     * @return a set of devices corresponding to the uuids stored in the database
     */
    private Set<Device> getDevices(final String uuidString) {
        Set<Device> devices = new HashSet<Device>();
        if (uuidString != null) {
            StringTokenizer st = new StringTokenizer(uuidString, ",");
            Connection<Registrar.Iface, Registrar.Client> conn = null;
            try {
                conn = WhisperLinkUtil.getRegistrarConnection();
                Registrar.Iface client = conn.getClient();
                while (st.hasMoreElements()) {
                    String uuid = st.nextToken();
                    try {
                        Device device = client.getDevice(uuid);
                        if (device != null) {
                            devices.add(device);
                        }
                    } catch (TException tex) {
                        Log.debug(TAG, "Cannot obtain device from registrar with device uuid:" +
                                uuid, tex);
                    }
                }
            } catch (TException ex) {
                Log.error(TAG, "Error obtaining devices", ex);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        return devices;
    }

    /**
     * Add a device to a generic list using key
     */
    private void addDevice(final String key, Device device) {
        modifyDeviceSet(key, device, true);
    }

    /**
     * Remove a device from a generic list using key
     */
    private void removeDevice(final String key, Device device) {
        modifyDeviceSet(key, device, false);
    }

    /**
     * Add a device to or remove it from a generic list using key
     */
    private void modifyDeviceSet(final String key, Device device, boolean isAdd) {
        Cursor cursor = null;
        String uuids = null;
        final String[] projection = {key};
        try {
            cursor = context.getContentResolver()
                    .query(SETTINGS_URI, projection, null, null, null);
            cursor.moveToFirst();
            uuids = cursor.getString(cursor.getColumnIndex(key));
        } catch (Exception ex) {
            Log.error(TAG, "Exception when query uuids=" + key, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Set<String> uuidSet = getUuids(uuids);
        if (isAdd) {
            uuidSet.add(device.getUuid());
        } else {
            uuidSet.remove(device.getUuid());
        }
        ContentValues cv = new ContentValues();
        cv.put(key, convertToCommaSeparatedStrings(uuidSet));
        context.getContentResolver().update(SETTINGS_URI, cv, null, null);
    }
}
