/*
 * Adapts the SDK's platform layer to Android. It keeps a process-wide cache of local device
 * properties read from a content provider, builds Device descriptions from that cache, and
 * supplies SSL material through a PasswordProvider. init or initialize must run first to store the
 * Context, choose the provider and fill the cache, and it throws if required properties are still
 * missing. start creates a HandlerThread and registers a network-state receiver and a content
 * observer on its Handler, so provider changes re-run refreshLocalDeviceInfo off the caller's
 * thread. stop unregisters both and quits the thread. Cache access in this class goes through
 * DEVICE_INFO_LOCK.
 */
package com.amazon.whisperlink.port.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amazon.whisperlink.android.listener.NetworkStateChangeListener;
import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.core.android.log.AmazonLogHandler;
import com.amazon.whisperlink.platform.AbstractWPPlatform;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Dictionary;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TTransportManager;
import com.amazon.whisperlink.transport.WPSSLTransportParameters;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import org.apache.thrift.transport.TTransportException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GenericAndroidPlatform provides support for WP SDK running on Android. This
 * class is also the base class for platform specific Whisperlink supported
 * Android applications.
 * 
 */
@Concurrency.NotThreadSafe
public class GenericAndroidPlatform extends AbstractWPPlatform {

  private static final String TAG = "GenericAndroidPlatform";

  /**
   * Configuration properties
   */

  protected static final String WHISPERLINK_PROPS_FILE = "whisperlink.properties";

  private static final String LOG_HANDLER_NAME = "WhisperlinkSdkLogHandler";

  /**
   * Returned by getAppId while no Context has been stored, that is, before init.
   */
  protected static final String DEFAULT_APP_ID = "com.amzn.wp.default";

  /**
   * Standard TLS cipher suite name; the default provider limits SSL connections to this single
   * suite.
   */
  protected static final String TLS_RSA_WITH_AES_256_CBC_SHA = "TLS_RSA_WITH_AES_256_CBC_SHA";

  /**
   * Static variables which cache the local info. They are static so that
   * they are shared across all GenericAndroidPlatform objects.
   */
  private static final Object DEVICE_INFO_LOCK = new Object();
  /**
   * Shared by every instance and written only by refreshLocalDeviceInfo; readers in this class
   * hold DEVICE_INFO_LOCK. Null, or -1 for TYPE, marks a value not yet loaded, which
   * requiredDevicePropertiesNotSet tests.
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
  /**
   * Never null once a provider row has been read, because jsonStringToMap returns an empty map on
   * bad input.
   */
  protected static Map<String, String> CAPABILITIES = null;
  /**
   * Additional per instance variables 
   */
  protected PasswordProvider passwordProvider;
  protected boolean checkedKeys = false;
  protected Context ctx = null;
  protected Handler handler;
  protected HandlerThread handlerThread;
  protected NetworkStateChangeListener networkStateChangeListener;
  protected DeviceInfoContentObserver deviceInfoObserver;
  
  /**
   * Creates the platform with the default SDK log handler.
   */
  public GenericAndroidPlatform() {
    this(new AmazonLogHandler(LOG_HANDLER_NAME));
  }

  /**
   * Creates the platform with the given log handler.
   * @param logHandler handler that receives the SDK log output
   */
  public GenericAndroidPlatform(Log.LogHandler logHandler) {
    // The handler is installed before any other work, so the platform's own log messages already
    // go through it.
    Log.setLogHandler(logHandler);
  }

  @Override
  public PasswordProvider getPasswordProvider() {
    return passwordProvider;
  }

  @Override
  public String getAppId() {
    // Falls back to DEFAULT_APP_ID until init stores a Context.
    if (ctx != null) {
      return ctx.getPackageName();
    } else {
      return DEFAULT_APP_ID;
    }
  }

  /**
   * ctx is stored first because refreshLocalDeviceInfo below queries the content resolver through
   * it; a null ctx fails at getApplicationContext. Throws IllegalStateException if a required
   * property is still missing after one refresh.
   */
  protected void init(final Context ctx, PasswordProvider passProvider)
      throws IllegalStateException {
    this.ctx = ctx;
    this.checkedKeys = false;
    AmazonLogHandler.setContext(ctx.getApplicationContext());
    
    // With no provider supplied, a default one is built that takes key and trust managers from the
    // SecurityManagerFactory singleton set up with this Context.
    if (passProvider == null) {
      // default password provider implementation
      this.passwordProvider = new PasswordProvider() {
        @Override
        public WPSSLTransportParameters getSSLParams() {
          Log.error(TAG, "GenericAndroidPlatformInit for "+ ctx.getFilesDir().getAbsolutePath());
          // Runs on every getSSLParams call, not only the first, and the same singleton serves
          // getKeyManagers and getTrustManagers.
          SecurityManagerFactory.getInstance().init(ctx);
          WPSSLTransportParameters params = new WPSSLTransportParameters();
          params.setKeyStore("password");
          // The trust store is read as BKS type using the JVM's default KeyManagerFactory
          // algorithm.
          params.setTrustStore("password", KeyManagerFactory.getDefaultAlgorithm(), "BKS");
          params.setCipherSuites(new String[]{TLS_RSA_WITH_AES_256_CBC_SHA});
          return params;
        }

        @Override
        public KeyManager[] getKeyManagers() {
        	return SecurityManagerFactory.getInstance().getKeyManagers();
        }

        @Override
        public TrustManager[] getTrustManagers() {        	
        	return SecurityManagerFactory.getInstance().getTrustManagers();
        }
        
      };
    } else {
      this.passwordProvider = passProvider;
    }
    
    // Queries the provider only when the cache is incomplete, so a later init in the same process
    // reuses values loaded by an earlier instance.
    if (requiredDevicePropertiesNotSet()) {
      refreshLocalDeviceInfo();
      // refreshLocalDeviceInfo swallows its own errors, so this re-check is the only place a
      // failed or empty query becomes an exception.
      if (requiredDevicePropertiesNotSet()) {
        throw new IllegalStateException("Device properties have not"
            + " been set yet, please install WhisperPlay core daemon.");
      }
    }
  }

  private static boolean requiredDevicePropertiesNotSet() {
    synchronized (DEVICE_INFO_LOCK) {
      // True if any required value is still at its unloaded marker; ACCOUNT, SSO_TYPE and CDS_ID
      // are optional and not checked.
      return UUID == null
          || FRIENDLY_NAME == null
          || MANUFACTURER == null
          || CLASS_MAJOR == null
          || CLASS_MINOR == null
          || MODEL == null
          || TYPE == -1
          || CAPABILITIES == null;
    }
  }

  /**
   * Reads the first provider row and overwrites the cache. If the query fails or returns no cursor
   * or an empty cursor, the cache keeps its previous values and nothing is thrown.
   */
  public void refreshLocalDeviceInfo() {
    Log.debug(TAG, "Refreshing local info");
    // Order matters: the row is read by index below, from 0 for classMajor through 10 for cdsId.
    String[] columns = {
        "classMajor",
        "classMinor",
        "manufacturer",
        "model",
        "type",
        "uuid",
        "friendlyName",
        "account",
        "sso_type",
        "capabilities",
        "cdsId"
    };

    
    Cursor cursor = null;
    try{
      cursor = ctx.getContentResolver().query(
        WhisperLinkDeviceInfo.Device.DEVICE_URI, columns, null, null, null);
      Log.debug(TAG, "Refreshing local info, cursor=" + cursor);
      if (cursor != null && cursor.moveToFirst()) {
        // All eleven values are replaced in one locked block, so readers in this class never see a
        // mix of two refreshes.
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
          String capsStr = cursor.getString(9);
          Log.debug(TAG, "Caps:"+capsStr);
          CAPABILITIES =jsonStringToMap(capsStr);
          CDS_ID = cursor.getString(10);
  
          Log.debug(TAG, "Type=" + TYPE + ", UUID=" + UUID);
        }
      }
    }catch(Exception e){
      // Any error, including a null ctx, is only logged; callers detect failure by re-checking the
      // cache.
      Log.error(TAG, "Cannot read from cursor", e);
    }finally{
      // The cursor is closed on every path, including after an exception.
      if(cursor != null){
        cursor.close();
      }
    }

  }
  
  /**
   * Converts a flat JSON object to a string map, taking each value through getString. Never
   * returns null: malformed or missing text is logged and yields an empty map, while entries added
   * before a failure are kept. Example: {"a":"1","b":2} gives a=1 and b=2.
   */
  private Map<String, String> jsonStringToMap(String jsonString){
    Map<String, String> retVal = new HashMap<String,String>();
    try {
      JSONObject jo = new JSONObject(jsonString);
      
      if (jo.length() >0){
        Iterator<?> iter = jo.keys();
        while (iter.hasNext()){
          String val =(String) iter.next();
          retVal.put(val, jo.getString(val));
        }
      }
    } catch (JSONException e) {
      Log.error(TAG, "Capabilities malformed:"+jsonString);
    } catch(Exception e){
      Log.error(TAG, "unknown error getting capabilities");
    }
    
    return retVal;
  }
  

  @Override
  public Device getLocalDevice(boolean full) {
    // Builds a new Device from the current cache on each call; full also needs a Context that
    // provides a WindowManager.
    return new GenericAndroidDevice(ctx, full);
  }

  @Override
  public boolean isLocalDevice(Device d) {
    synchronized (DEVICE_INFO_LOCK) {
      // False when d or its uuid is null, or while UUID is not yet loaded, since equals(null) is
      // false.
      return d != null && d.uuid != null && d.uuid.equals(UUID);
    }
  }

  @Deprecated
  public void warning(String tag, String message) {
    Log.warning(tag, message);
  }

  @Override
  public void start() {
    Log.debug(TAG, "Start GenericAndroidPlatform, context=" + ctx);
    // Without a Context nothing is started, so start before init does nothing.
    if (ctx != null) {
      // Unregister earlier callbacks and quit any earlier handler thread first so repeated starts
      // don't leave looper threads running.
      tearDownNetworkChangeListener();
      tearDownDeviceInfoObserver();
      // The old thread is quit only after both registrations that use its Handler are removed.
      quitOldHandlerThread();
      // The listener and observer are both bound to this new Handler, so their callbacks run on
      // the new HandlerThread.
      handler = createHandler();
      setUpNetworkChangeListener(handler);
      setUpDeviceInfoObserver(handler);
    }
  }

  @Override
  public void stop() {
    Log.debug(TAG, "Stop GenericAndroidPlatform, context=" + ctx);
    // The device cache is left intact; only callbacks and the thread are released.
    if (ctx != null) {
      tearDownNetworkChangeListener();
      tearDownDeviceInfoObserver();
      quitOldHandlerThread();
    }
  }

  /**
   * Returns true only if unregisterReceiver completed. Null arguments or any exception, such as
   * the receiver not being registered, give false and are logged rather than thrown.
   */
  protected boolean deregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
    boolean success = false;
    if (context != null && receiver != null) {
      try {
        context.unregisterReceiver(receiver);
        success = true;
      } catch (Exception e) {
        Log.warning(TAG, "Could not deregister receiver", e);
      }
    } else {
      Log.debug(TAG, "Fail to deregister receiver due to invalid input, context=" + context
          + ", receiver=" + receiver);
    }
    return success;
  }    

  @Deprecated
  protected boolean deregisterReceiver(Context context, BroadcastReceiver receiver) {
    return deregisterReceiverSafely(context, receiver);
  }

  @Override
  public void initialize(Object platformObject) {
    // platformObject must be an Android Context, or the cast throws ClassCastException; passing
    // null selects the default PasswordProvider.
    init((Context) platformObject, null);
  }
  
  private void setUpDeviceInfoObserver(Handler handler) {
    // Skips setup while an observer is still registered.
    if (deviceInfoObserver == null) {
      createAndRegisterDeviceInfoObserver(handler);
      // Re-reading after registering means changes made before registration are picked up here and
      // later ones reach the observer.
      refreshLocalDeviceInfo();
    }
  }

  private void createAndRegisterDeviceInfoObserver(Handler handler) {
    deviceInfoObserver = new DeviceInfoContentObserver(handler);
    try {
      ctx.getContentResolver().registerContentObserver(WhisperLinkDeviceInfo.Device.DEVICE_URI, false, deviceInfoObserver);
    } catch (Exception e) {
      // Cleared on failure so a later start tries again; the unchecked exception propagates out of
      // start.
      deviceInfoObserver = null;
      throw new RuntimeException("Registering deviceInfoObserver failed", e);
    }    
  }

  private void setUpNetworkChangeListener(Handler handler) {
    Log.debug(TAG, "Seting up network state change listener, listner=" + networkStateChangeListener);
    if (networkStateChangeListener == null) {
      networkStateChangeListener = new NetworkStateChangeListener(handler);
      try {
        // Passing the Handler makes broadcasts arrive on the HandlerThread instead of the main
        // thread.
        ctx.registerReceiver(networkStateChangeListener, networkStateChangeListener.getIntentFilter(), null, handler);
      } catch (Exception e) {
        // As with the observer, the field is reset so the next start registers a new listener.
        networkStateChangeListener = null;
        throw new RuntimeException("Starting NetworkStateChangeListener failed", e);
      }
    }    
  }

  private Handler createHandler() {
    handlerThread = createAndStartNewHandlerThread();
    // getLooper waits until the newly started thread has prepared its Looper, so the Handler is
    // usable at once.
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
      // quit ends the loop without handling pending messages; the field is cleared so the next
      // start builds a fresh thread.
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
      
      // Cleared even if unregistering threw, so setUpDeviceInfoObserver registers a new observer
      // next time.
      deviceInfoObserver = null;
    }
  }

  private void tearDownNetworkChangeListener() {
    Log.info(TAG, "Tearing down network state change listener, listner=" + networkStateChangeListener);
    if (networkStateChangeListener != null) {
      deregisterReceiverSafely(ctx, networkStateChangeListener);
      networkStateChangeListener = null;
    }
  }

  /**
   * Re-reads the cache whenever the device-info URI reports a change; callbacks run on the Handler
   * passed in, which is the platform's HandlerThread.
   */
  private class DeviceInfoContentObserver extends ContentObserver {

    public DeviceInfoContentObserver(Handler handler) {
      super(handler);
    }
    
    /**
     * The single-argument form forwards to the two-argument one, so both paths refresh the same
     * way.
     */
    public void onChange(boolean selfChange) {
      Log.debug(TAG, "onChange");
      onChange(selfChange, null);
    }

    public void onChange(boolean selfChange, Uri uri) {
      Log.debug(TAG, "onChange with uri, selfChange=" + selfChange + ", uri=" + uri);
      refreshLocalDeviceInfo();
    }    
  }
    
  
  
  @Override
  public String getLocalDeviceUUID() {
    // Returns the cached value
    synchronized (DEVICE_INFO_LOCK) {
      // Cached value only; null until a refresh has read a row.
      return UUID;
    }
  }
  @Override
  public String getLocalDeviceType() {
    // Returns the cached value
    synchronized (DEVICE_INFO_LOCK) {
      // Returns the sso_type column, not the numeric TYPE.
      return SSO_TYPE;
    }
  }

  
  /**
   * Snapshot of the static cache taken at construction; later refreshes do not update an existing
   * instance.
   */
  private static class GenericAndroidDevice extends Device {

    private static final long serialVersionUID = 1L;

    public GenericAndroidDevice(Context context, boolean full) {
      init(context, full);
    }

    private void init(Context context, boolean full) {
      // Core fields are copied under the lock so they come from one refresh.
      synchronized (DEVICE_INFO_LOCK) {
        setDeviceType(TYPE);
        setUuid(UUID);
        setFriendlyName(FRIENDLY_NAME);
        setCdsId(CDS_ID);
        
        // The account hint is set only when an account was read; otherwise it stays unset.
        if (!StringUtil.isEmpty(ACCOUNT)) {
          setAccountHint(AccountUtil.getAccountHint(ACCOUNT));
        }
      }

      // Routes start empty and gain one entry per discoverable external channel with local
      // connection info, keyed by channel id. A channel that throws is logged and skipped, so the
      // device can end up with no routes.
      setRoutes(new HashMap<String, Route>());
      TExternalCommunicationChannelFactory[] extchannels = TTransportManager.getTransportManager()
          .getExternalChannels();
      if (extchannels == null || extchannels.length == 0) {
        Log.error(TAG, "No external channel is available");
      } else {
        for (TExternalCommunicationChannelFactory f : extchannels) {
          if (f.isDiscoverable()) {
            Route connInfo;
            try {
              connInfo = f.getLocalConnInfo();
              if (connInfo != null) {
                this.putToRoutes(f.getCommunicationChannelId(), connInfo);
              }
            } catch (TTransportException e) {
              Log.warning(TAG, "Couldn't add route for channel: "
                  + f.getCommunicationChannelId() + ". Reason :"
                  + e.getMessage());
            }

          }
        }
      }
      // full adds ExtendedInfo: device class, model and manufacturer from the cache, OS name and
      // version from JVM system properties, and a version-1 capabilities dictionary.
      if (full) {
        setExInfo(new ExtendedInfo());
        synchronized (DEVICE_INFO_LOCK) {
          exInfo.setDeviceClassMajor(CLASS_MAJOR);
          exInfo.setDeviceClassMinor(CLASS_MINOR);
          exInfo.setOSMajor(System.getProperty("os.name"));
          exInfo.setOSMinor(System.getProperty("os.version"));
          exInfo.setManufacturer(MANUFACTURER);
          exInfo.setModel(MODEL);
          exInfo.setCapabilities(new Dictionary());
          // The cached map is copied, so the display entries added below never write into the
          // shared CAPABILITIES.
          exInfo.capabilities.setEntries(CAPABILITIES == null ? null
              : new HashMap<String, String>(CAPABILITIES));
          exInfo.capabilities.setVersion((short)1);
        }
        
        // Adds the default display's density and pixel size as string entries; for example, a
        // 1080x1920 screen at 480 dpi gives dev.display.res.w=1080, dev.display.res.H=1920 and
        // dev.display.ppi=480.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        exInfo.capabilities.putToEntries("dev.display.ppi",
            Integer.toString(displaymetrics.densityDpi));
        exInfo.capabilities.putToEntries("dev.display.res.H",
            Integer.toString(displaymetrics.heightPixels));
        exInfo.capabilities.putToEntries("dev.display.res.w",
            Integer.toString(displaymetrics.widthPixels));

        exInfo.capabilities.putToEntries("dev.amazon.device.type", SSO_TYPE);

          
      }
    }
  }

}
