package com.amazon.whisperlink.android.util;

import android.content.Context;
import android.database.Cursor;

import com.amazon.whisperlink.port.android.WhisperLinkDeviceInfo;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

public class AccountUtil {
    private static final String TAG = "AccountUtil";
    private static final int ACCOUNT_HINT_LENGTH = 12;

    /**
     * Gets the Amazon account.
     *
     * @param ctx
     *            application context used to read the account.
     * @return amazon account for the user.
     */
    public static String getAmazonAccount(Context ctx) {
        String directedId = null;

        Cursor cur = null;

        try {
            cur = ctx.getContentResolver().query(WhisperLinkDeviceInfo.Device.DEVICE_URI,
                    new String[] {"account" }, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                directedId = cur.getString(0);
            }
        } catch (Exception ex) {
            Log.error(TAG, "Cannot read account from cursor", ex);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return directedId;
    }

    /**
     * Gets the Device SSO type.
     *
     * @param ctx
     *            application context used to read the device type.
     * @return device SSO type.
     */
    public static String getDeviceType(Context ctx) {
        String deviceType = null;

        Cursor cur = null;

        try {
            cur = ctx.getContentResolver().query(WhisperLinkDeviceInfo.Device.DEVICE_URI,
                    new String[]{"sso_type"}, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                deviceType = cur.getString(0);
            }
        } catch (Exception ex) {
            Log.error(TAG, "Cannot read sso_type from cursor", ex);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return deviceType;
    }

    /**
     * Gets the hash of the Amazon account associated with the device. Returns at most the first 12
     * characters of the hash.
     *
     * @param ctx
     *            application context used to read the account.
     * @return Account hint if account is found.
     */
    public static String getAccountHint(Context ctx) {
        String account = AccountUtil.getAmazonAccount(ctx);
        return getAccountHint(account);
    }

    /**
     * Gets the hint of the given Amazon account.
     *
     * @param account
     *            the account to hash.
     * @return Account hint if the account is found. Null otherwise.
     */
    public static String getAccountHint(String account) {
        String accountHint = null;
        if (!StringUtil.isEmpty(account)) {
            String hash = EncryptionUtil.oneWayHash(account);
            accountHint = hash.substring(0, hash.length() <= ACCOUNT_HINT_LENGTH ? hash.length()
                    : ACCOUNT_HINT_LENGTH);
        }
        return accountHint;
    }
}
