/*
 * Base for settings readers that make sure the shared SettingsCache has finished its first sync
 * before a subclass reads a value. Subclasses call initSettingsCache before each read, and it does
 * nothing once an earlier call has succeeded. The sync runs on the calling thread. On the main
 * looper thread it runs on a short-lived worker thread instead, which the caller joins, so the
 * caller still waits. The nested Inet and TComm classes only hold setting keys.
 */
package com.amazon.whisperlink.android.rsm;

import android.content.Context;
import android.os.Looper;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.whisperlink.util.Log;

public abstract class RemoteSettings {
    protected final Context context;
    /**
     * Set only after waitForInitialSync returns, so a sync that throws leaves it false and the
     * next call tries again; volatile so that a write made on the worker thread is seen by other
     * threads.
     */
    private volatile boolean isSettingsCacheInitialized;
    protected final String tag;

    public static class Inet {
        public static final String WLINK_INET_READ_TIMEOUT = "wlink.inet.transport.read.timeout";

        /**
         * Throws even when reached by reflection, so these key holders are never instantiated.
         */
        private Inet() {
            throw new AssertionError();
        }
    }

    public static class TComm {
        public static final String WLINK_DEVICE_WAKE_UP_ENABLED = "wlink.device.wakeup.enabled";
        public static final String WLINK_TCOMM_READ_TIMEOUT = "wlink.tcomm.transport.read.timeout";
        public static final String WLINK_TCOMM_TRANSPORT_ENABLED = "wlink.tcomm.transport.enabled";

        private TComm() {
            throw new AssertionError();
        }
    }

    public RemoteSettings(Context ctx, String tag) {
        this.context = ctx;
        this.tag = tag;
    }

    public void initSettingsCache() {
        if (!this.isSettingsCacheInitialized) {
            Log.debug(this.tag, "SettingCache is not intiialized, starting initialization");
            if (isCurrentThreadMain()) {
                initSettingsCacheInBackground();
            } else {
                initSettingsCacheHelper();
            }
        }
    }

    private boolean isCurrentThreadMain() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    private void initSettingsCacheInBackground() {
        // A one-slot array lets the anonymous Runnable hand a RuntimeException back, because it
        // can only capture effectively final locals; the exception is rethrown on the caller after
        // the join.
        final RuntimeException[] failure = new RuntimeException[1];
        Thread initSettingsCacheThread = new Thread(new Runnable() {
            public void run() {
                Log.debug(RemoteSettings.this.tag, "Invoking initSettingsCacheHelper on worker thread.");
                try {
                    RemoteSettings.this.initSettingsCacheHelper();
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }
        });
        initSettingsCacheThread.start();
        try {
            initSettingsCacheThread.join();
            Log.debug(this.tag, "Thread initSettingsCacheHelper joined.");
        } catch (InterruptedException e) {
            Log.warning(this.tag, "Problem initiating SettingsCache", e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void initSettingsCacheHelper() {
        SettingsCache.setContext(this.context.getApplicationContext());
        SettingsCache.waitForInitialSync();
        this.isSettingsCacheInitialized = true;
    }
}
