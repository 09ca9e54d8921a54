/*
 * Answers account, household and guest questions for AccountInfoProvider using the local account
 * identifier, the Wi-Fi configuration and the guest settings held by WhisperLinkSettingsManager.
 * Household checks reuse the account checks, which compare keyed HMACs of the account identifier.
 * listenForRequest registers a SettingsObserver on the settings URI. It then waits on the static
 * Handler's monitor until the observer finds the device among the connected guests or
 * notifyRunnable fires at the timeout. The context, observer, target device and result flag are
 * static, so every instance shares them.
 */
package com.amazon.whisperlink.android.internal;

import android.content.Context;
import android.database.ContentObserver;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.platform.AccountInfoProvider;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.transport.EncryptionException;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;

import java.util.BitSet;
import java.util.List;

/**
 * Generic Android implementation of AccountInfoProvider.
 * 
 * @see AccountInfoProvider
 */
public class GenericAccountInfoProvider implements AccountInfoProvider {

    /**
     * Listens for changes in guest settings.
     */
    private class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // When the settings change, see if our target device is on
            // the approved guest list
            if (hasGuestPrivileges(deviceToListenFor)) {
                deviceGuestAllowed = true;
                // Notify the listener thread that the user has accepted the
                // new guest
                synchronized (waitForGuest) {
                    // Cancelling the pending timeout first keeps notifyRunnable from firing later
                    // and waking some other wait on the same monitor.
                    waitForGuest.removeCallbacks(notifyRunnable);
                    waitForGuest.notify();
                }
            }
        }
    }

    private static final String TAG = "GenericAccountInfoProvider";

    private static Context ctx;
    /**
     * Serves both as the scheduler for the timeout runnable and as the monitor that
     * listenForRequest waits on and that the observer notifies.
     */
    private static final Handler waitForGuest = new Handler();
    // Wakes the thread waiting in listenForRequest once the timeout expires
    private static final Runnable notifyRunnable = new Runnable() {
        public void run() {
            synchronized (waitForGuest) {
                waitForGuest.notify();
            }
        }
    };
    private static SettingsObserver observer;
    private static Device deviceToListenFor;
    private static boolean deviceGuestAllowed;

    public GenericAccountInfoProvider(Context ctx) {
        GenericAccountInfoProvider.ctx = ctx;
    }

    /**
     * Returns 0 when AccountUtil has no account; otherwise returns the String hashCode of the
     * account's one-way hash, so equal accounts yield equal values.
     */
    @Override
    public int getHashedAccount() throws EncryptionException {
        String ident = AccountUtil.getAmazonAccount(ctx);
        int hash = 0;
        if (ident != null) {
            hash = EncryptionUtil.oneWayHash(ident, 0L).hashCode();
        }
        return hash;
    }

    /**
     * Returns true only when guest auto-connect is on, both arguments are non-null, Wi-Fi
     * connection info exists, the key-management check passes and the channel is "inet". That last
     * case also hands the device to acceptNewGuestRequest. The key check is skipped when no
     * configured network matches the current networkId.
     */
    @Override
    public boolean connectedPrivately(String channel, Device otherDevice) {
        WhisperLinkSettingsManager wm = new WhisperLinkSettingsManager(ctx);
        boolean connected = false;
        // Only check when guests may auto-connect and both channel and
        // other device are given.
        if (wm.isAutoConnectGuest() && channel != null && otherDevice != null) {

            // Check that the masks make sure we aren't on a network
            // that allows in public users
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                List<WifiConfiguration> wcList = wifi.getConfiguredNetworks();
                // Without a configured-network list the network cannot be checked, so the
                // connection is treated as not private.
                if (wcList == null) {
                    return false;
                }
                for (WifiConfiguration wc : wcList) {
                    if (wc.networkId == info.getNetworkId()) {
                        // If our wifi network only allows networks with WPA
                        // encryption then we aren't public
                        BitSet goodKeys = new BitSet();
                        goodKeys.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        goodKeys.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                        goodKeys.and(wc.allowedKeyManagement);
                        BitSet badKeys = (BitSet) goodKeys.clone();
                        badKeys.xor(wc.allowedKeyManagement);
                        // goodKeys keeps only the WPA_PSK and WPA_EAP bits the network allows, and
                        // badKeys (goodKeys XOR allowed) keeps every other allowed bit. Allowed
                        // {WPA_PSK} passes. {WPA_PSK, NONE} leaves badKeys as {NONE} and fails.
                        // {NONE} leaves goodKeys empty and fails.
                        if (goodKeys.isEmpty() || !badKeys.isEmpty()) {
                            Log.debug(TAG,
                                    "Current network may allow public access, not connected privately.");
                            return false;
                        }
                        // Only the first configuration whose networkId matches the current
                        // connection is checked.
                        break;
                    }
                }

                if ("inet".equals(channel)) {
                    Log.debug(TAG, "Devices currently connected via wifi transport");
                    connected = true;
                    // if we are connecting via wifi we want the user to accept it
                    wm.acceptNewGuestRequest(otherDevice);
                } else if ("bt".equals(channel) || "wfd".equals(channel)) {
                    // P2P transports are unsecured, so not private
                    Log.debug(TAG, "Devices currently connected via unsecured P2P transport");
                } else {
                    connected = false;
                    Log.warning(TAG, "Devices currently showing as not connected!");
                }
            }
        }
        return connected;
    }

    /**
     * Reads the connected-guest list afresh on each call and relies on Device.equals for
     * membership.
     */
    @Override
    public boolean hasGuestPrivileges(Device device) {
        WhisperLinkSettingsManager wm = new WhisperLinkSettingsManager(ctx);
        return wm.getConnectedGuests().contains(device);
    }

    /**
     * Recomputes the same HMAC that generateEncryptedAccountInfo produces from the local account
     * and compares the strings, so only a value made with the same account, both keys and the same
     * nonce matches. Returns false when there is no local account or encryptedAccountInfo is null.
     */
    @Override
    public boolean sameAccount(String encryptedAccountInfo, String firstKey, String secondKey,
            long nonce) throws EncryptionException {
        boolean same = false;
        String ident = AccountUtil.getAmazonAccount(ctx);

        if (ident != null) {
            String result = EncryptionUtil.hmacEncrypt(new String[] { firstKey, secondKey }, nonce,
                    ident.getBytes());
            if (encryptedAccountInfo != null) {
                same = encryptedAccountInfo.equals(result);
            }
        }

        return same;
    }

    @Override
    public boolean sameHousehold(String encryptedHouseholdInfo, String firstKey, String secondKey,
            long nonce) throws EncryptionException {
        // Households are treated the same as accounts
        return sameAccount(encryptedHouseholdInfo, firstKey, secondKey, nonce);
    }

    @Override
    public String generateEncryptedAccountInfo(String firstKey, String secondKey, long nonce)
            throws EncryptionException {
        String ident = AccountUtil.getAmazonAccount(ctx);

        if (ident != null) {
            return EncryptionUtil.hmacEncrypt(new String[] { firstKey, secondKey }, nonce,
                    ident.getBytes());
        } else {
            return null;
        }
    }

    @Override
    public String generateEncryptedHouseholdInfo(String firstKey, String secondKey, long nonce)
            throws EncryptionException {
        // Households are treated the same as accounts, so just return
        // the generated encrypted account info
        return generateEncryptedAccountInfo(firstKey, secondKey, nonce);
    }

    @Override
    public void addNewRequest(Device device) {
        WhisperLinkSettingsManager wm = new WhisperLinkSettingsManager(ctx);
        wm.addNewGuestRequest(device);
    }

    /**
     * Blocks for up to timeout milliseconds and returns whether the device became a guest. The
     * device is stored before the observer is registered, so the first onChange already checks it.
     */
    @Override
    public boolean listenForRequest(Device device, long timeout) {

        deviceToListenFor = device;

        // With a null Handler, onChange runs on the thread that delivers the change rather than
        // being queued, so it can notify while this thread is blocked in wait.
        observer = new SettingsObserver(null);

        ctx.getContentResolver().registerContentObserver(WhisperLinkSettingsManager.SETTINGS_URI,
                true, observer);

        deviceGuestAllowed = hasGuestPrivileges(device);

        synchronized (waitForGuest) {
            // Because the post happens inside the synchronized block, notifyRunnable cannot take
            // the monitor and notify until wait has released it.
            waitForGuest.postDelayed(notifyRunnable, timeout);
            try {
                waitForGuest.wait();
            } catch (InterruptedException e) {
                // Cancels the timeout and restores the interrupt flag; the observer is still
                // unregistered and the current flag is returned.
                waitForGuest.removeCallbacks(notifyRunnable);
                Thread.currentThread().interrupt();
            }
        }
        stopGuestListener();
        return deviceGuestAllowed;
    }

    private void stopGuestListener() {
        ctx.getContentResolver().unregisterContentObserver(observer);
    }

}
