package com.amazon.whisperlink.android.util;

import android.content.Context;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.whisperlink.util.Log;

/**
 * MultipleProfilesUtil is to determine whether the foreground profile is a
 * child profile.
 */
public class MultipleProfilesUtil {
    /**
     * Callers get false, the adult default, when the context is null, so a missing context never
     * reports a child profile.
     */
    private static final String TAG = "MultipleProfilesUtil";
    public static final String ACTION_USER_SWITCHED = "android.intent.action.USER_SWITCHED";
    public static final String EXTRA_USER_HANDLE = "android.intent.extra.user_handle";

    private static final String CHILD = "CHILD";
    private static final String USER_ROLE = "USER_ROLE";

    private MultipleProfilesUtil() {
        throw new AssertionError("Cannot instantiate utility class");
    }

    /**
     * @return true if foreground is child profile
     */
    public static boolean isChildProfile(Context context) {
        return isChildProfile(context, MultipleProfileHelper.getForegroundProfileId());
    }

    /**
     * @param id
     *            the id of the user to be checked
     * @return true if the user with the provided id is child profile
     */
    public static boolean isChildProfile(Context context, int id) {
        if (context == null) {
            Log.warning(TAG, "Context not present. default adult profile");
            return false;
        }
        // The role is read per profile id, so this checks the given profile rather than whichever
        // one is in the foreground.
        String role = MultipleProfileHelper.getStringForProfile(context.getContentResolver(),
                USER_ROLE, id);
        // Comparing from the constant side means a null or absent role counts as not a child.
        return CHILD.equals(role);
    }

}
