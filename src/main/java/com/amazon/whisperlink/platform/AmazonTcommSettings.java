/*
 * Reads transport, device wake-up and wakelock-timeout values from the device settings cache. Each
 * public getter first makes sure the cache is initialized, then reads its setting. Any exception
 * in that path is logged, and the getter returns a fallback instead. Initialization runs at most
 * until it first succeeds. On the main thread it runs on a separate thread, while the caller still
 * waits for it to finish.
 */
package com.amazon.whisperlink.platform;

import android.content.Context;
import android.os.Looper;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.whisperlink.android.transport.tcomm.TCommSettings;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.util.Log;

public class AmazonTcommSettings implements TCommSettings {
	private static final String TAG = "AmazonTcommSettings";
	Context ctx;
	private static final String WLINK_TCOMM_TRANSPORT_ENABLED = "wlink.tcomm.transport.enabled";
	private static final String WLINK_DEVICE_WAKE_UP_ENABLED = "wlink.device.wakeup.enabled";
	private static final String WLINK_DEVICE_WAKELOCK_TIMEOUT = "wlink.device.wakelock.timeout";
	/**
	 * Default for the timeout setting, and also the value getWakeLockTimeOut returns when reading
	 * the cache throws.
	 */
	protected static final long DEFAULT_WAKELOCK_TIMEOUT = 5000l;
	private final SettingBoolean isTCommEnabled = new SettingBoolean(SettingsNamespace.DeviceGlobal, 
    		WLINK_TCOMM_TRANSPORT_ENABLED, true);
	private final SettingBoolean isDeviceWakeUpEnabled = new SettingBoolean(SettingsNamespace.AppLocal, 
    		WLINK_DEVICE_WAKE_UP_ENABLED, true);
	private final SettingLong wakeLockTimeOut = new SettingLong(SettingsNamespace.AppLocal, 
    		WLINK_DEVICE_WAKELOCK_TIMEOUT, DEFAULT_WAKELOCK_TIMEOUT);
	/**
	 * Shared by all three getters. It becomes true only after an initialization completes, so
	 * until then every call tries to initialize again.
	 */
	private volatile boolean settingsCacheInitialized = false;

	public AmazonTcommSettings(Context ctx) {
		this.ctx = ctx;
	}

    @Override
    public String getSSODeviceType() {
        return AccountUtil.getDeviceType(ctx);
    }

	@Override
	public boolean isTCommEnabled() {
		// The setting's own default is true, but a failed read yields false here.
		boolean isEnabled = false;
		try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. TCommEnabled? :"
                    + isTCommEnabled.getValue());
            isEnabled = isTCommEnabled.getValue();
		} catch (Exception e) {
			Log.error(TAG, "Exception obtaining value from settings cache" + e.getMessage());
		}
		return isEnabled;
	}

	@Override
	public boolean isDeviceWakeUpEnabled() {
		boolean isEnabled = false;
		try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. DeviceWakeUpEnabled? :"
                    + isDeviceWakeUpEnabled.getValue());
            isEnabled = isDeviceWakeUpEnabled.getValue();
		} catch (Exception e) {
			Log.error(TAG, "Exception obtaining value from settings cache: " + e.getMessage());
		}
		return isEnabled;
	}

	@Override
	public long getWakeLockTimeOut() {
		long timeOut = DEFAULT_WAKELOCK_TIMEOUT;
		try {
            initSettingsCache();
            Log.debug(TAG, "Settings Cache initialized. wakeLockTimeOut? :" + wakeLockTimeOut.getValue());
            timeOut = wakeLockTimeOut.getValue();
		} catch (Exception e) {
			Log.error(TAG, "Exception obtaining value from settings cache: " + e.getMessage());
		}
		return timeOut;
	}

	private void initSettingsCache() {
		if (!settingsCacheInitialized) {
			// Compares the main looper with the current thread's looper to decide whether the
			// blocking initialization must move off this thread.
			if (Looper.getMainLooper().equals(Looper.myLooper())) {
				// On the main thread, initialize the SettingsCache on a worker thread and wait for it.
				final RuntimeException[] failure = new RuntimeException[1];
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						Log.debug(TAG, "Invoking initSettingsCacheHelper on worker thread.");
						try {
							initSettingsCacheHelper();
						} catch (RuntimeException e) {
							failure[0] = e;
						}
					}
				});
				t.start();

				try {
					// The caller still blocks until initialization finishes; only the work itself
					// runs off the main thread.
					t.join();
					Log.debug(TAG, "Thread initSettingsCacheHelper joined.");
				} catch (InterruptedException e) {
					Log.warning(TAG, "Problem initiating SettingsCache", e);
				}
				// Rethrows on the calling thread so the getter's catch logs it and returns its
				// fallback value.
				if (failure[0] != null) {
					throw failure[0];
				}
			} else {
				initSettingsCacheHelper();
			}
		}
	}

	private void initSettingsCacheHelper() {
		SettingsCache.setContext(ctx);
        SettingsCache.waitForInitialSync();
		
		// Set last, so if either call above throws, the flag stays false and the next getter call
		// retries.
		settingsCacheInitialized = true;
	}
}
