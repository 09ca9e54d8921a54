package com.amazon.whisperlink.rsm;

import android.content.Context;
import android.os.Looper;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.whisperlink.util.Log;

/**
 * Base for settings readers. Subclasses call initSettingsCache() before each read.
 */
public abstract class RemoteSettings {
  /** Keys to be used for accessing remote config settings */
  public static class TComm {
    public static final String WLINK_TCOMM_TRANSPORT_ENABLED = "wlink.tcomm.transport.enabled";
    public static final String WLINK_DEVICE_WAKE_UP_ENABLED = "wlink.device.wakeup.enabled";
    public static final String WLINK_TCOMM_READ_TIMEOUT = "wlink.tcomm.transport.read.timeout";
    public static final String WLINK_DEVICE_WAKELOCK_TIMEOUT = "wlink.device.wakelock.timeout";

    /**
     * Throwing also blocks instantiation through reflection.
     */
    private TComm() {
      throw new AssertionError();
    } // Private to prevent instantiation
  }

  public static class ActivityView {
    public static final String WLINK_DEVICE_NOTIFICATION_VIA_TCOMM_ENABLED =
        "wlink.device.notification.via.tcomm.enabled";

    private ActivityView() {
      throw new AssertionError();
    } // Private to prevent instantiation
  }

  public static class Inet {
    public static final String WLINK_INET_READ_TIMEOUT = "wlink.inet.transport.read.timeout";

    private Inet() {
      throw new AssertionError();
    } // Private to prevent instantiation
  }

  protected final Context context;
  protected final String tag;
  /**
   * Set only after the initial sync returns. Concurrent first callers may each run initialization.
   */
  private volatile boolean isSettingsCacheInitialized;

  public RemoteSettings(Context context, String logTag) {
    this.context = context;
    this.tag = logTag;
  }

  /*
   * <p> Initializes the settings cache. If the settings cache
   * is already initialized, this call returns instantly. Otherwise, when called
   * from the main thread, it starts up a background thread to synchronously
   * initialize the Settings Cache and waits for it; on any other thread it
   * initializes the Settings Cache directly.
   *
   * </p>
   */
  public void initSettingsCache() {
    if (!this.isSettingsCacheInitialized) {
      Log.debug(tag, "SettingCache is not intiialized, starting initialization");
      // check if the call is from a main thread or not.
      if (isCurrentThreadMain()) {
        // The sync runs on a worker, but the main thread still waits for it in join().
        initSettingsCacheInBackground();
      } else {
        this.initSettingsCacheHelper();
      }
    }
  }

  /*
   * Checks if the thread on which this method is invoked is the main thread.
   *
   * @return true if main thread, false otherwise.
   */
  private boolean isCurrentThreadMain() {
    // myLooper() is null on threads without a looper, which yields false.
    return Looper.getMainLooper().equals(Looper.myLooper());
  }

  /*
   * Helper method which spawns a new thread to invoke <code>initSettingsCacheHelper</code> on a worker
   * thread.
   *
   * @see #initSettingsCacheHelper()
   */

  private void initSettingsCacheInBackground() {
    final RuntimeException[] failure = new RuntimeException[1];
    Thread initSettingsCacheThread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                Log.debug(
                    RemoteSettings.this.tag, "Invoking initSettingsCacheHelper on worker thread.");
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
      Log.debug(tag, "Thread initSettingsCacheHelper joined.");
    } catch (InterruptedException e) {
      // If interrupted, the flag may still be false, so the next call tries again.
      Log.warning(tag, "Problem initiating SettingsCache", e);
    }
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  /*
   * Helper method which sets the context and synchronously initializes the SettingCache.
   */
  private void initSettingsCacheHelper() {
    // The application context is used so the cache does not keep the passed context alive.
    SettingsCache.setContext(this.context.getApplicationContext());
    SettingsCache.waitForInitialSync();
    this.isSettingsCacheInitialized = true;
  }
}
