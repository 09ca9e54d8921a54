/*
 * Helpers for the device picker. They post work to the main thread and choose the dialog style by
 * device type. They also resolve resource ids by reflection on generated R classes, either in the
 * library's resources package or in the "amazon" package. A failed lookup is logged and yields 0,
 * or null for arrays, instead of throwing.
 */
package com.amazon.whisperlink.devicepicker.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.util.Log;

public class Util {
    private static final String TAG = "Util";
    private static final String RESOURCES_PACKAGE_NAME = "com.amazon.whisperlink.devicepicker.android.resources";
    private static final String AMZN_RESOURCES_PACKAGE_NAME = "amazon";

    /**
     * Handler.post queues the runnable on the main looper. It always runs later, never inline,
     * even when the caller is already on the main thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static int getAmazonResIdentifier(Context context, String defType, String name) {
        return getResIdentifier(context, AMZN_RESOURCES_PACKAGE_NAME, defType, name);
    }

    public static int getResIdentifier(Context context, String defType, String name) {
        return getResIdentifier(context, RESOURCES_PACKAGE_NAME, defType, name);
    }

    // Looks the resource id up by reflection on the generated R class.
    private static int getResIdentifier(Context context, String packageName, String defType, String name) {
        // Stays 0 when any lookup step fails, so callers get 0 and an error log rather than an
        // exception.
        int rv = 0;
        try {
            // For example, defType "layout" and name "devicepicker_list" load "<package>.R$layout"
            // and read its static int field; getInt(null) works because the field is static.
            Class<?> c = Class.forName(packageName + ".R$" + defType);
            rv = c.getField(name).getInt(null);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (SecurityException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (IllegalAccessException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (NoSuchFieldException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "error retrieving resource", e);
        }
        Log.debug(TAG, "getResIdentifier:" + defType + ":" + name + "=" +rv);
        return rv;
    }

    public static int[] getResIntArray(Context context, String defType, String name ) {
        int[] rv = null;
        try {
            Class<?> c = Class.forName(RESOURCES_PACKAGE_NAME + ".R$" + defType);
            // Reads an int[] field that the nested class declares itself, and only from the
            // library resources package. On failure rv stays null.
            rv = (int[]) c.getDeclaredField(name).get(null); 
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (SecurityException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (IllegalAccessException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (NoSuchFieldException e) {
            Log.error(TAG, "error retrieving resource", e);
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "error retrieving resource", e);
        }
        Log.debug(TAG, "getResIdentifier:" + defType + ":" + name + "=" +rv);
        return rv;    
    }

    /**
     * True on tablets, which select the popup-window presentation.
     */
    public static boolean usePopupWindow() {
        return DeviceUtil.isTabletDevice();
    }
    
    /**
     * True on phones; DialogUtil.getInstance uses this to choose AlertDialogUtil.
     */
    public static boolean useAlertDialog() {
        return DeviceUtil.isPhoneDevice();
    }

}
