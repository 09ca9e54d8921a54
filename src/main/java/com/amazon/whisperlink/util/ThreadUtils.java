package com.amazon.whisperlink.util;

public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and is logged, not
     * thrown.
     */
    public static void sleepQuitely(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.debug(TAG, "Sleep interrupted");
        }
    }
}
