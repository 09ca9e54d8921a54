/*
 * Implements the platform layer on Android: it binds to a separately installed core service,
 * caches the local device's properties in static fields read from that service's content provider,
 * and builds Device descriptions from those fields. init must run first, because it stores the
 * Context and then either loads the properties or throws. waitForStart then binds to the core and
 * blocks for up to 30 seconds until the connection arrives. start creates a fresh handler thread
 * on which a network-state receiver and a content observer run, and the observer re-reads the
 * device properties on every change. stop unbinds from the core and tears these down, and all
 * access to the static device fields goes through one shared lock.
 */
package com.amazon.whisperlink.port.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amazon.whisperlink.android.listener.NetworkStateChangeListener;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.core.android.log.AmazonLogHandler;
import com.amazon.whisperlink.platform.AndroidPlatformContext;
import com.amazon.whisperlink.platform.PlatformFeature;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.platform.WPPlatform;
import com.amazon.whisperlink.port.android.feature.AndroidApplicationContext;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Dictionary;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TTransportManager;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TTransportException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implementation of the AndroidPlatform for the WhisperLink SDK.
 */
@Concurrency.NotThreadSafe
public class AmazonAndroidPlatform implements WPPlatform<AndroidPlatformContext>, AndroidApplicationContext {
    private static final String TAG = "AmazonAndroidPlatform";
    private static final String LOG_HANDLER_NAME = "WhisperlinkSdkLogHandler";

    /**
     * Upper bound on how long waitForCoreConnected blocks for the core binding; the 30 seconds
     * become 30000 ms there.
     */
    private static final int CORE_APP_TIMEOUT_SECONDS = 30;
    protected static final String WHISPERLINK_PROPS_FILE = "whisperlink.properties";

    /**
     * Guards every static device field below. Those fields are shared by all instances, are
     * written by refreshLocalDeviceInfo (possibly on the handler thread), and are read from
     * callers' threads.
     */
    private static final Object DEVICE_INFO_LOCK = new Object();
    /**
     * Filled from the content provider row. A null value, or -1 for TYPE, means the field is not
     * loaded yet, which requiredDevicePropertiesNotSet tests; ACCOUNT, SSO_TYPE and CDS_ID are not
     * part of that test.
     */
    public static String UUID = null;
    protected static String FRIENDLY_NAME = null;
    protected static String MANUFACTURER = null;
    protected static String CLASS_MAJOR = null;
    protected static String CLASS_MINOR = null;
    protected static String MODEL = null;
    protected static int TYPE = -1;
    protected static String ACCOUNT = null;
    protected static String SSO_TYPE = null;
    protected static String CDS_ID = null;
    protected static Map<String, String> CAPABILITIES = null;

    /**
     * Returned by getAppId while no Context has been set.
     */
    protected static final String DEFAULT_APP_ID = "com.amzn.wp.default";

    protected Context ctx;
    protected HandlerThread handlerThread;
    protected Handler handler;
    protected NetworkStateChangeListener networkStateChangeListener;
    protected DeviceInfoContentObserver deviceInfoObserver;
    protected AndroidPlatformContext.LifecycleListener lifecycleListener;

    protected boolean checkedKeys;

    /**
     * Serves both as the connected flag and as the monitor that waitForCoreConnected waits on and
     * onServiceConnected notifies.
     */
    protected AtomicBoolean isCoreConnected = new AtomicBoolean(false);
    /**
     * Volatile so that the connection written by connectToCore is seen by stopCoreDaemon,
     * whichever thread calls it.
     */
    private volatile ServiceConnection coreServiceConnection;
    /**
     * Keyed by feature class. The constructor registers this instance under
     * AndroidApplicationContext, so that key resolves to the platform itself.
     */
    protected Map<Class<? extends PlatformFeature>, PlatformFeature> features;

    /**
     * Constructor.
     */
    public AmazonAndroidPlatform(Log.LogHandler handler) {
        // The handler is set globally before anything else in this class logs.
        Log.setLogHandler(handler);
        this.features = new HashMap<Class<? extends PlatformFeature>, PlatformFeature>();
        this.features.put(AndroidApplicationContext.class, this);
    }

    public AmazonAndroidPlatform() {
        this(new AmazonLogHandler(LOG_HANDLER_NAME));
    }

    @Override
    public String getAppId() {
        // Before init ctx is null, so the default id is returned; after init the app's package
        // name is returned.
        return (ctx != null) ? ctx.getPackageName() : DEFAULT_APP_ID;
    }

    @Override
    public void initialize(AndroidPlatformContext context) {
        init(context.androidContext, context.lifecycleCallback);
    }

    /**
     * Sets up the android context and lifecycle listener. If the device properties are not
     * set yet, they are read from the core daemon.
     * 
     * @param context
     * @param lifecycleListener
     * @throws IllegalStateException
     *             if the device properties could not be obtained
     */
    protected void init(Context context,
            AndroidPlatformContext.LifecycleListener lifecycleListener) throws IllegalStateException {
        // ctx must be assigned before refreshLocalDeviceInfo runs, because the query goes through
        // ctx.getContentResolver().
        this.ctx = context;
        this.lifecycleListener = lifecycleListener;
        this.checkedKeys = false;
        AmazonLogHandler.setContext(ctx.getApplicationContext());
        // The static fields outlive instances, so a later init in the same process skips the query
        // if everything is already loaded. Otherwise one query is tried, and if any required field
        // is still missing (no provider, no row, or a logged exception), the method throws.
        if (requiredDevicePropertiesNotSet()) {
            refreshLocalDeviceInfo();
            if (requiredDevicePropertiesNotSet()) {
                throw new IllegalStateException(
                        "Device properties have not been set yet, please install WhisperPlay core daemon.");
            }
        }
    }

    protected void connectToCore(AndroidPlatformContext.LifecycleListener lifecycleListener) {
        Log.info(TAG, "Sdk connecting to Core");
        // The connection keeps its own normalStart flag. The first onServiceConnected wakes the
        // threads waiting on isCoreConnected; any later one, after the service has come back,
        // restarts the platform and reports abnormalStart.
        this.coreServiceConnection = new ServiceConnection() {
            private final AtomicBoolean normalStart = new AtomicBoolean(true);
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.info(TAG, "Sdk connected to Core");
                // A normal start is one where there is a normal core lifecycle where
                // the service connects and doesn't seem to be restarted
                isCoreConnected.set(true);
                // compareAndSet lets only one callback take the normal path, even if callbacks
                // race.
                if (normalStart.compareAndSet(true, false)) {
                    Log.info(TAG, "Notifing threads may continue");
                    // notifyAll must hold the same monitor that waitForCoreConnected waits on, or
                    // Java throws IllegalMonitorStateException.
                    synchronized (isCoreConnected) {
                        isCoreConnected.notifyAll();
                    }
                } else {
                    Log.info(TAG, "Abnormal Start, Restarting Core");
                    try {
                        // Failures in the restart or in the listener are logged and not rethrown,
                        // so the binding callback itself completes.
                        PlatformManager.getPlatform().start();
                        if (lifecycleListener != null) {
                            lifecycleListener.abnormalStart();
                        }
                    } catch (Exception e) {
                        Log.error(TAG, "Critical Error! Could not restart WP when service came back up", e);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.info(TAG, "Sdk disconnected to Core");
                // Acts only while the flag is set. stopCoreDaemon clears the flag before
                // unbinding, so a deliberate stop is not reported as abnormalStop.
                if (isCoreConnected.get()) {
                    isCoreConnected.set(false);
                    if (lifecycleListener != null) {
                        lifecycleListener.abnormalStop();
                    }
                    // stop calls stopCoreDaemon, which now sees the flag false and does not unbind
                    // again.
                    PlatformManager.getPlatform().stop();
                }
            }
        };
        // bindService returns false when nothing handles the intent, and that becomes an exception
        // here; the connection object stays assigned.
        if (!startCoreDaemon()) {
            throw new IllegalStateException("Core could not be started");
        }
    }

    protected static boolean requiredDevicePropertiesNotSet() {
        synchronized (DEVICE_INFO_LOCK) {
            // True if any required field is missing. For example, all strings set but TYPE still
            // -1 gives true.
            return UUID == null || FRIENDLY_NAME == null || MANUFACTURER == null
                    || CLASS_MAJOR == null || CLASS_MINOR == null || MODEL == null || TYPE == -1
                    || CAPABILITIES == null;
        }
    }

    /**
     * Uses a ContentProvider to retrieve device info that is maintained by the WhisperLink
     * Core application.
     */
    public void refreshLocalDeviceInfo() {
        // Query the device info content provider to get the latest device info.
        Cursor cursor = null;
        Log.debug(TAG, "Refreshing local info");
        try {
            // The reads below pick columns by index in this exact order, from 0 = classMajor
            // through 10 = cdsId. Adding or reordering a column needs the matching index changes.
            cursor = ctx.getContentResolver().query(
                    WhisperLinkDeviceInfo.Device.DEVICE_URI,
                    new String[] { "classMajor",
                            "classMinor",
                            "manufacturer",
                            "model", "type",
                            "uuid",
                            "friendlyName",
                            "account",
                            "sso_type",
                            "capabilities",
                            "cdsId" }, null, null, null);
            Log.debug(TAG, "Refreshing local info, cursor=" + cursor);

            // With a null cursor or no row, the static fields keep their previous values, so a
            // refresh never clears data that was already loaded.
            if (cursor != null && cursor.moveToFirst()) {
                // Written under the lock. Readers also take the lock, so each reader sees either
                // the whole old set or the whole new set.
                synchronized (DEVICE_INFO_LOCK) {
                    CLASS_MAJOR = cursor.getString(0);
                    CLASS_MINOR = cursor.getString(1);
                    MANUFACTURER = cursor.getString(2);
                    MODEL = cursor.getString(3);
                    TYPE = cursor.getInt(4);
                    UUID = cursor.getString(5);
                    FRIENDLY_NAME = cursor.getString(6);
                    ACCOUNT = cursor.getString(7);
                    SSO_TYPE = cursor.getString(8);
                    String capsStr =  cursor.getString(9);
                    Log.debug(TAG, "Caps:" + capsStr);
                    CAPABILITIES = jsonStringToMap(capsStr);
                    CDS_ID = cursor.getString(10);
                    Log.debug(TAG, "Type=" + TYPE + ", UUID=" + UUID);
                }
            }
        } catch (Exception e) {
            // Any query or read failure is logged and swallowed. Fields assigned before the
            // failure keep their new values, so callers see failure only through
            // requiredDevicePropertiesNotSet.
            Log.error(TAG, "Cannot read from cursor", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Map<String, String> jsonStringToMap(String json) {
        // Maps each top-level key of a flat JSON object to its value as a string. For example,
        // {"a":"1","b":2} gives a→"1" and b→"2". Input that fails to parse is logged and yields an
        // empty map, never null.
        Map<String, String> retVal = new HashMap<String, String>();
        try {
            JSONObject jo = new JSONObject(json);
            // An empty object skips iteration and returns the empty map.
            if (jo.length() > 0) {
                Iterator<?> iter = jo.keys();
                while (iter.hasNext()) {
                    String val = (String) iter.next();
                    retVal.put(val, jo.getString(val));
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Capabilities malformed:" + json);
        } catch (Exception e) {
            Log.error(TAG, "unknown error getting capabilities");
        }
        return retVal;
    }

    @Override
    public Device getLocalDevice(boolean full) {
        // Each call builds a new snapshot from the current static fields; the context is used only
        // when full is true, to read display metrics.
        return new AmazonAndroidDevice(ctx, full);
    }

    @Override
    public boolean isLocalDevice(Device d) {
        synchronized (DEVICE_INFO_LOCK) {
            // Matches by UUID alone. A null device, a device without a uuid, or any device before
            // UUID is loaded never counts as local.
            return ((d != null) && (d.uuid != null) && (d.uuid.equals(UUID)));
        }
    }

    @Deprecated
    public void warning(String tag, String msg) {
        Log.warning(tag, msg);
    }

    @Override
    public void start() {
        Log.debug(TAG, "Start AmazonAndroidPlatform, context=" + ctx);
        // With no Context, start does nothing.
        if (ctx != null) {
            // Tearing down first makes start repeatable. The setUp methods do nothing while their
            // field is non-null, so without this a second start would keep listeners bound to a
            // quit thread.
            tearDownNetworkChangeListener();
            tearDownDeviceInfoObserver();
            quitOldHandlerThread();
            // createHandler also stores the new thread and handler in their fields.
            handler = createHandler();
            setUpNetworkChangeListener(handler);
            setUpDeviceInfoObserver(handler);
        }
    }

    @Override
    public void stop() {
        // Runs even when ctx is null; it touches ctx only when the flag says the core is
        // connected.
        stopCoreDaemon();
        Log.debug(TAG, "Stop AmazonAndroidPlatform, context=" + ctx);
        if (ctx != null) {
            tearDownNetworkChangeListener();
            tearDownDeviceInfoObserver();
            quitOldHandlerThread();
        }
    }

    /**
     * Starts the CoreServiceConnection. After starting the service, the calling thread will be
     * notified when it has actually been started.
     * 
     * @return true if the core could be started.
     */
    protected boolean startCoreDaemon() {
        Intent serviceIntent = new Intent("com.amzn.startWhisperlink");
        // The application context ties the binding to the process rather than to a component, and
        // unbindService uses the same context. BIND_AUTO_CREATE starts the service if it is not
        // running, which is why binding alone launches the core.
        boolean startService = ctx.getApplicationContext().bindService(serviceIntent, 
                coreServiceConnection, Context.BIND_ALLOW_OOM_MANAGEMENT | Context.BIND_AUTO_CREATE);
        return startService;
    }

    /**
     * Unbinds the CoreServiceConnection if the core is connected.
     */
    protected void stopCoreDaemon() {
        // The flag is cleared before unbinding, so a disconnect callback arriving afterwards takes
        // no action.
        if (isCoreConnected.get()) {
            Log.info(TAG, "Unbind SDK ServiceConnection from core daemon");
            isCoreConnected.set(false);
            ctx.getApplicationContext().unbindService(coreServiceConnection);
        }
    }

    /**
     * Returns false for a null context or receiver, or when unregisterReceiver throws (as it does
     * for a receiver that is not registered); the failure is logged and not propagated.
     */
    protected boolean deregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        boolean successful = false;
        if (context == null || receiver == null) {
            Log.debug(TAG, "Fail to deregister receiver due to invalid input,"
                    + " context=" + context + ", receiver=" + receiver);
        } else {
            try {
                context.unregisterReceiver(receiver);
                successful = true;
            } catch (Exception e) {
                Log.warning(TAG, "Could not deregister receiver", e);
            }
        }
        return successful;
    }

    /**
     *  @Deprecated Use deregisterReceiverSafely instead.
     */
    @Deprecated
    protected boolean deregisterReceiver(Context context, BroadcastReceiver receiver) {
        return deregisterReceiverSafely(context, receiver);
    }

    private void setUpDeviceInfoObserver(Handler handler) {
        // Only one observer exists at a time. Refreshing right after registering picks up changes
        // made before the observer was in place.
        if (deviceInfoObserver == null) {
            createAndRegisterDeviceInfoObserver(handler);
            refreshLocalDeviceInfo();
        }
    }

    private void createAndRegisterDeviceInfoObserver(Handler handler) {
        // The field is set before registering and reset to null on failure, so a later start
        // retries; the wrapped exception propagates out of start.
        deviceInfoObserver = new DeviceInfoContentObserver(handler);
        try {
            ContentResolver cr = ctx.getContentResolver();
            // With notifyForDescendants false, only changes reported for this exact URI trigger
            // the observer.
            cr.registerContentObserver(WhisperLinkDeviceInfo.Device.DEVICE_URI, false,
                    deviceInfoObserver);
        } catch (Exception e) {
            deviceInfoObserver = null;
            throw new RuntimeException("Registering deviceInfoObserver failed", e);
        }
    }

    private void setUpNetworkChangeListener(Handler handler) {
        // If there is no network state change listener, we will start a new
        // one. Only one will ever be used for now.
        Log.debug(TAG, "Seting up network state change listener, listner="
                + networkStateChangeListener);
        if (networkStateChangeListener == null) {
            networkStateChangeListener = new NetworkStateChangeListener(handler);
            try {
                // Passing the handler makes onReceive run on the handler thread instead of the
                // main thread.
                ctx.registerReceiver(networkStateChangeListener, networkStateChangeListener.getIntentFilter(), null, handler);
            } catch (Exception e) {
                networkStateChangeListener = null;
                throw new RuntimeException("Starting NetworkStateChangeListener failed", e);
            }
        }
    }

    private Handler createHandler() {
        handlerThread = createAndStartNewHandlerThread();
        // getLooper blocks until the new thread has prepared its looper, so the handler is usable
        // at once.
        handler = new Handler(handlerThread.getLooper());
        return handler;
    }

    private HandlerThread createAndStartNewHandlerThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        return handlerThread;
    }

    private void quitOldHandlerThread() {
        if (handlerThread != null) {
            // Quitting the looper drops pending messages and leaves the old handler dead. This is
            // why start and stop unregister the receiver and observer before calling this.
            handlerThread.quit();
            handlerThread.interrupt();
            handlerThread = null;
        }
    }

    private void tearDownDeviceInfoObserver() {
        if (deviceInfoObserver != null) {
            try {
                ctx.getContentResolver().unregisterContentObserver(deviceInfoObserver);
            } catch (Exception e) {
                Log.warning(TAG, "Stopping NetworkStateChangeListener failed :" + e.getMessage());
            }
            // Cleared whether or not unregistering succeeded, so the next start registers a fresh
            // observer.
            deviceInfoObserver = null;
        }
    }

    private void tearDownNetworkChangeListener() {
        Log.info(TAG, "Tearing down network state change listener, listner="
                + networkStateChangeListener);
        // If there is a network state change listener, we will stop it.
        if (networkStateChangeListener != null) {
            deregisterReceiverSafely(ctx, networkStateChangeListener);
            // Cleared even if deregistration failed, so the next setUp creates and registers a new
            // receiver.
            networkStateChangeListener = null;
        }
    }

    @Override
    public String getLocalDeviceUUID() {
        synchronized (DEVICE_INFO_LOCK) {
            return UUID;
        }
    }

    @Override
    public String getLocalDeviceType() {
        synchronized (DEVICE_INFO_LOCK) {
            // Returns the cached sso_type column, not the integer TYPE.
            return SSO_TYPE;
        }
    }
    
    @Override
    public void waitForStart() {
        // Holds the monitor while binding, and wait releases it. Concurrent callers queue here,
        // and after the first one returns they see the flag set and skip binding.
        synchronized (isCoreConnected) {
            if (!isCoreConnected.get()) {
                connectToCore(lifecycleListener);
                waitForCoreConnected();
            }
        }
    }
    
    private void waitForCoreConnected() {
        synchronized (isCoreConnected) {
            // The remaining time is recomputed from a fixed base after each wake. For example,
            // waking at 12000 ms elapsed leaves 18000 ms, so early wakeups do not extend the total
            // beyond 30 s.
            long baseTime = SystemClock.elapsedRealtime();
            long remainingTimeout = TimeUnit.SECONDS.toMillis(CORE_APP_TIMEOUT_SECONDS);
            while (!isCoreConnected.get() && remainingTimeout > 0) {
                try {
                    isCoreConnected.wait(remainingTimeout);
                    long elapsedTime = SystemClock.elapsedRealtime() - baseTime;
                    remainingTimeout = TimeUnit.SECONDS.toMillis(CORE_APP_TIMEOUT_SECONDS) - elapsedTime;
                } catch (InterruptedException e) {
                    // Do nothing.
                }
            }
            // Reached once the flag is set or the deadline has passed; only the second case
            // throws.
            if (!isCoreConnected.get()) {
                throw new IllegalStateException("Timed out trying to launch core");
            }
        }
        Log.info(TAG, "Sdk finished connecting to core");
    }

    @Override
    public <F extends PlatformFeature> boolean supportsFeature(Class<F> featureClass) {
        // Lookup is by exact class key, so a subtype or supertype of a registered class is not
        // found.
        return this.features.containsKey(featureClass);
    }

    @Override
    public <F extends PlatformFeature> F getFeature(Class<F> featureClass) {
        // The cast holds because each feature is stored under its own class; an unknown class
        // gives null.
        return this.features.containsKey(featureClass) ? (F) (this.features.get(featureClass)) : null;
    }

    /**
     * Callbacks run on the handler it is constructed with, which is the platform's handler thread.
     */
    private class DeviceInfoContentObserver extends ContentObserver {
        public DeviceInfoContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form delegates to the two-argument form, so both paths refresh.
            Log.debug(TAG, "onChange");
            // We don't know what URI was modified, so we'll assume it was the
            // device URI.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.debug(TAG, "onChange with uri, selfChange=" + selfChange + ", uri=" + uri);
            // Every change re-reads all columns, whatever URI is reported.
            refreshLocalDeviceInfo();
        }
    }

    @Override
    public Context getAndroidContext() {
        return ctx;
    }

    /**
     * A Device filled from the static cache, from routes of discoverable external channels and,
     * when full is true, from extended info including display metrics.
     */
    private static class AmazonAndroidDevice extends Device {

        private static final long serialVersionUID = 1L;

        public AmazonAndroidDevice(Context context, boolean full) {
            init(context, full);
        }

        private void init(Context context, boolean full) {
            // Identity fields are copied under the lock, so a concurrent refresh cannot mix old
            // and new values.
            synchronized (DEVICE_INFO_LOCK) {
                setDeviceType(TYPE);
                setUuid(UUID);
                setFriendlyName(FRIENDLY_NAME);
                setCdsId(CDS_ID);
                // The account hint is set only for a non-empty ACCOUNT and stays unset otherwise.
                if (!StringUtil.isEmpty(ACCOUNT)) {
                    setAccountHint(AccountUtil.getAccountHint(ACCOUNT));
                }                
            }

            // Routes start as an empty map, so a device with no usable channel still has a
            // non-null routes map.
            setRoutes(new HashMap<String, Route>());
            TExternalCommunicationChannelFactory[] extchannels = TTransportManager
                    .getTransportManager().getExternalChannels();
            if (extchannels == null || extchannels.length == 0) {
                Log.error(TAG, "No external channel is available");
            } else {
                for (TExternalCommunicationChannelFactory f : extchannels) {
                    // Channels that are not discoverable are skipped. A channel whose
                    // getLocalConnInfo throws is logged and skipped, so one failure does not drop
                    // the other routes.
                    if (!f.isDiscoverable()) {
                        continue;
                    }

                    try {
                        Route connInfo = f.getLocalConnInfo();
                        if (connInfo != null) {
                            putToRoutes(f.getCommunicationChannelId(), connInfo);
                        }
                    } catch (TTransportException e) {
                        Log.warning(TAG, "Couldn't add route for channel: "
                                + f.getCommunicationChannelId() + ". Reason :" + e.getMessage());
                    }
                }
            }

            if (full) {
                setExInfo(new ExtendedInfo());
                synchronized (DEVICE_INFO_LOCK) {
                    exInfo.setDeviceClassMajor(CLASS_MAJOR);
                    exInfo.setDeviceClassMinor(CLASS_MINOR);
                    // OS name and version come from Java system properties, not from the content
                    // provider.
                    exInfo.setOSMajor(System.getProperty("os.name"));
                    exInfo.setOSMinor(System.getProperty("os.version"));
                    exInfo.setManufacturer(MANUFACTURER);
                    exInfo.setModel(MODEL);
                    exInfo.setCapabilities(new Dictionary());
                    // Capabilities are copied into a new map, so entries added below do not change
                    // the shared static CAPABILITIES.
                    exInfo.getCapabilities().setEntries(CAPABILITIES == null ? null
                            : new HashMap<String, String>(CAPABILITIES));
                    exInfo.getCapabilities().setVersion((short) 1);
                }

                // Display metrics are read outside the lock from the context's window service. For
                // example, a 1080×1920 screen at 480 dpi adds "480", "1920" and "1080" under the
                // three keys.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displaymetrics);
                exInfo.getCapabilities().putToEntries("dev.display.ppi",
                        Integer.toString(displaymetrics.densityDpi));
                exInfo.getCapabilities().putToEntries("dev.display.res.H",
                        Integer.toString(displaymetrics.heightPixels));
                exInfo.getCapabilities().putToEntries("dev.display.res.w",
                        Integer.toString(displaymetrics.widthPixels));
            }
        }
    }

}
