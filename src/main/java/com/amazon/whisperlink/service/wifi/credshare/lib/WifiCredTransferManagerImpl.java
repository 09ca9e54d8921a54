/*
 * Implements the requesting side of Wi-Fi credential sharing over WhisperLink. It watches the
 * registrar for devices offering the "amzn.wifi.cred" service and reports found and removed
 * devices, search progress, radio state and incoming credential requests to a
 * WifiCredStateListener. It can also fetch credentials from a chosen device. initialize must run
 * before start; start registers a registrar callback server, a settings observer and a radio
 * broadcast receiver, and stop tears them down. requestCredentials drives one Session at a time
 * through a fixed queue of states. On the AmznServer path it sends a challenge, waits on a shared
 * monitor until the registrar callback sees the server's service, answers an HMAC challenge and
 * checks an RSA-signed reply. On the Pin and Manual paths it derives a JPAKE key and decrypts the
 * returned credentials.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;

import com.amazon.android.idme.Idme;
import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.prv.service.wifi.AuthMethod;
import com.amazon.whisperlink.prv.service.wifi.Challenge;
import com.amazon.whisperlink.prv.service.wifi.ChallengeError;
import com.amazon.whisperlink.prv.service.wifi.ChallengeFromServer;
import com.amazon.whisperlink.prv.service.wifi.ChallengeParams;
import com.amazon.whisperlink.prv.service.wifi.Credentials;
import com.amazon.whisperlink.prv.service.wifi.WifiCredSharingMagic;
import com.amazon.whisperlink.prv.service.wifi.WifiCredSharingMagicException;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.RegistrarCb;
import com.amazon.whisperlink.service.Security;
import com.amazon.whisperlink.service.wifi.WifiCredential;
import com.amazon.whisperlink.service.wifi.credshare.lib.WifiCredSharingUtility.AddWifiNetworkResult;
import com.amazon.whisperlink.service.wifi.credshare.lib.WifiCredSharingUtility.WifiDisabledException;
import com.amazon.whisperlink.services.DefaultCallback;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.transport.EncryptionException;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.SimpleFilter;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.transport.TTransportException;

/**
 * Most fields are only assigned in initialize, so every other method assumes initialize has
 * already run.
 */
public class WifiCredTransferManagerImpl implements WifiCredTransfer {
    private static final String TAG = "WifiCredTransferManagerImpl";

    /**
     * Base64 text of an X.509-encoded RSA public key; verifyCredentialsAreValid uses it to check
     * the SHA256withRSA signature over the serialized challenge.
     */
    private static final String AMAZON_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkwDfO20Sh4/u81elJsCzbByD0R7t" +
                                            "69F30/L1rtTKrrvMkZD4//7KsGfdXVQliQeDxEaAM1tz+eH5QGEqODLsLRWDmSMcZmzIDQ5h" +
                                            "pckt460Vb17u0fXBTniqzbr+ELtz35PD2X/ZKR2U0jh/6/qEgaNOr9btEs+9/gGsKz9JIJQ/" +
                                            "I/kWwO4vTf+I3phqTnWZMsKAxnvZ3lfCqyP0xKLd9Y94u8HVcDXD9YdIcRHzAeqIKG54/+S0" +
                                            "Bgda2hfA5JzMA+kwAUl4dXha/c36TU2rNaOQZIas9GiCQ8loNeWQqVWOuF+zi4IV1kCNY5eX" +
                                            "fbvR9QpoKMAMAmFFqLTY7QXNowIDAQAB";
    private static final byte BITS_PER_BYTE = 8;
    /**
     * Width of the one-byte length prefix in solveChallenge and the per-byte unit in
     * getSerializedChallengeResponse's size sum.
     */
    private static final byte SIZE_OF_BYTE = 1;
    /**
     * Bytes the nonce takes when written with ByteBuffer.putLong, added to the serialized
     * challenge length.
     */
    private static final byte SIZE_OF_LONG = 8;
    private static final int DISCOVERABLE_TO = 5 * 60 * 1000; // 5 minutes
    /**
     * Bounds both the wait for the server's service (60 × 1000 = 60000 ms) and the number of
     * one-second getChallenge polls (60).
     */
    private static final long GET_CREDENTIALS_TIMEOUT_SECS = 60;
    private static final String UTF8_ENCODING = "UTF8";
    private static final String DEFAULT_EXPLORER = "wfd";
    /**
     * Sleep interval for every polling loop, and the factor that converts the second-based
     * timeouts into wait milliseconds.
     */
    private static int ONE_SEC_IN_MILLIS = 1000;
    /**
     * doPinRequest polls isUserInputDone once per second, so 600 polls give a wait of at least ten
     * minutes.
     */
    private static final int USER_INPUT_TIMEOUT_SECS = 10 * 60;

    private Context ctx;
    private WhisperLinkSettingsManager settingsManager;
    private WifiCredStateListener listener;
    /**
     * Devices blocked through denyAllRequests, matched by UUID. refresh drops their requests and
     * addDeviceIfSupported never reports them. The list lives only in memory and is replaced by
     * initialize.
     */
    private List<Device> wifiCredReqBlackList;
    /**
     * Set once the callback is registered with the registrar; start's error path and stop
     * unregister only when it is true.
     */
    private boolean registeredListener;
    /**
     * Requests last reported by refresh. It is null until the first refresh, which start runs.
     */
    private List<Device> pendingRequests;
    /**
     * Lets start and stop return early when called twice; it is volatile because callbacks and
     * callers may read it on different threads.
     */
    private volatile boolean running;
    /**
     * Explorers with a search in progress. findWifiCredEnabledDevices fills it, searchComplete
     * removes finished ids, and cancelFind and stop cancel and clear it.
     */
    private List<String> activeExplorers;
    /**
     * Explorer ids given to initialize, or "wfd" alone when none were given. The list also decides
     * which radio broadcasts reach the listener.
     */
    private List<String> supportedExplorers;
    /**
     * The in-flight request. requestCredentials sets it and clears it in its finally block, and
     * serviceAdded reads it on the callback server's thread.
     */
    private Session session;
    /**
     * Monitor the AmznServer path waits on until serviceAdded moves the session to FOUNDSERVICE.
     * Only that path creates it, and resetState clears it.
     */
    private Object serviceFoundCondition;
    private SettingsObserver observer;
    /**
     * Server connections keyed by device UUID, so cancelRequestCredential and stop can close them
     * from another thread. Every access synchronizes on the map itself.
     */
    private Map<String, Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client>> activeRequests;
    private WifiListener mWifiListener;
    /**
     * Read once in initialize and used as the HMAC key in solveChallenge.
     */
    private String secret;
    /**
     * Hosts the registrar callback processor. It is created on the first start and reused by later
     * starts, because stop only stops it.
     */
    private WPServer server;

    /**
     * Re-reads pending credential requests whenever the WhisperLink settings URI changes; start
     * registers it and stop unregisters it.
     */
    private class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }
        
        @Override
        public void onChange(boolean selfChange) {
        	Log.debug(TAG, "WifiCredTransferManagerImpl.SettingsObserver.onChange");
        	refresh();
        }
    }

    /**
     * Receives registrar events on the callback server's threads. It reports devices and search
     * progress to the listener and wakes a waiting requestCredentials when the target server's
     * service appears.
     */
    private class RegistrarCallbackHandler extends DefaultCallback implements RegistrarCb.Iface {
        @Override
        public Object getProcessorImpl() {
            return this;
        }

        /**
         * Ignores the local device, then reports a remote device offering the cred service before
         * checking whether a session is waiting for it.
         */
        public void serviceAdded(Device device, Description service,
                String explorerId) throws TException {
            if (WhisperLinkUtil.isLocalDevice(device)) {
                return;
            }
            Log.debug(TAG, "serviceAdded device: " + device.friendlyName + " service: " + service.sid);
            // Wraps the single service in a list so addDeviceIfSupported can check it the same way
            // as a full service list from start.
            List<Description> serviceList = new ArrayList<Description>(1);
            serviceList.add(service);
            addDeviceIfSupported(device, serviceList);
            // Read into locals once so the checks and later use see the same objects even if
            // requestCredentials clears the fields meanwhile.
            final Session s = session;
            final Object cond = serviceFoundCondition;
            // A null condition means no AmznServer request is waiting, so the event only serves
            // discovery.
            if (s == null || cond == null) {
                return;
            }
            // Only a session that has already sent its challenge is waiting for the service; in
            // any other state the event is not for it.
            try {
                s.checkStateIs(Session.State.STARTEDCHALLENGE);
            } catch (WifiCredTransferException e) {
                return;
            }
            Log.debug(TAG, "found device: " + device);
            Log.debug(TAG, "serverDevice: " + s.serverDevice);
            // Only the cred service on the device the session targets counts; other devices and
            // services were already reported above.
            if (device.getUuid().equals(s.serverDevice.getUuid()) && service.sid.equals("amzn.wifi.cred")) {
                Log.debug(TAG, "serviceAdded: Found wifiCredShare service");
                // The state advances and notifyAll runs under the same monitor requestCredentials
                // waits on. The waiter therefore either sees FOUNDSERVICE before waiting or is
                // woken after the change.
                synchronized (cond) {
                    // Rechecked under the lock so a repeated serviceAdded for the same service
                    // cannot advance the session a second time.
                    if (s.stateIs(Session.State.STARTEDCHALLENGE)) {
                        s.nextState();
                    }
                    cond.notifyAll();
                }
                Log.debug(TAG, "serviceAdded: Found service notified");
            }
        }

        /**
         * Reports removal only for remote devices losing the cred service; the blacklist is not
         * consulted here.
         */
        public void serviceRemoved(Device device, Description service,
                String explorerId) throws TException {
            Log.debug(TAG, "service removed");
            if (!WhisperLinkUtil.isLocalDevice(device) && service.sid.equals("amzn.wifi.cred")) {
                if (listener != null) {
                    listener.deviceRemoved(device);
                }
            }
        }

        /**
         * Only supported explorers reach the listener. The explorer is removed from
         * activeExplorers in every case, so later cancels leave out searches that have already
         * ended.
         */
        public void searchComplete(String explorerId) throws TException {
            if (listener != null && supportedExplorers.contains(explorerId)) {
                listener.findComplete(explorerId);
            }
            activeExplorers.remove(explorerId); 
        }

        /**
         * Same explorer filter as searchComplete, but activeExplorers is left untouched because
         * the search itself is not over.
         */
        public void discoveryComplete(String explorerId) throws TException {
            if (listener != null && supportedExplorers.contains(explorerId)) {
                listener.discoveryComplete(explorerId);
            }           
        }

        @Override
        public TProcessor createProcessor() {
            return new RegistrarCb.Processor<RegistrarCallbackHandler>(this);
        }
    }
    
    /**
     * Turns system radio broadcasts into listener callbacks. Bluetooth and Wi-Fi Direct changes
     * become explorerAvailabilityChanged for the matching explorer id, and Wi-Fi changes become
     * wifiStateChange.
     */
    private class WifiListener extends BroadcastReceiver {
        public WifiListener() { }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_STATE_CHANGED.endsWith(action)) {
                // Bluetooth changes matter only when "bt" is a supported explorer.
                if(!supportedExplorers.contains("bt")) {
                    return;
                }
                // A missing extra reads as STATE_OFF. Intermediate states such as turning on or
                // off produce no callback.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    notifyAvailability("bt", true);
                } else if(state == BluetoothAdapter.STATE_OFF) {
                    notifyAvailability("bt", false);
                }
            } else if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if(listener == null) {
                    return;
                }
                // Only the fully disabled and fully enabled states are reported; a missing extra
                // counts as disabled.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if(state == WifiManager.WIFI_STATE_DISABLED) {
                    listener.wifiStateChange(false);
                } else if(state == WifiManager.WIFI_STATE_ENABLED) {
                    listener.wifiStateChange(true);
                }
            } else if(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                if(!supportedExplorers.contains("wfd")) {
                    return;
                }
                // A missing extra counts as disabled, so a broadcast without state reports "wfd"
                // unavailable.
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
                if(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    notifyAvailability("wfd", true);
                } else if(state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
                    notifyAvailability("wfd", false);
                } else if(state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
                    notifyAvailability("wfd", false);
                }
            }            
        }
    }
    
    /**
     * Resets every piece of state, so calling it again discards the blacklist, pending requests
     * and any previous server reference.
     */
    @Override
    public void initialize(Context ctx, WifiCredStateListener listener, List<String> explorers) {
        this.ctx = ctx;
        settingsManager = new WhisperLinkSettingsManager(ctx);
        this.listener = listener;
        this.wifiCredReqBlackList = new ArrayList<Device>();
        this.registeredListener = false;
        this.ctx = ctx;
        this.running = false;
        this.activeExplorers= new ArrayList<String>();
        this.supportedExplorers = new ArrayList<String>();
        // new Handler() binds to the calling thread's looper, so settings changes are handled on
        // the thread that called initialize.
        observer = new SettingsObserver(new Handler()); 
        this.activeRequests = new HashMap<String, Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client>>();
        this.pendingRequests = null;
        this.server = null;
        if(explorers == null) {
            this.supportedExplorers.add(DEFAULT_EXPLORER);
        } else {
            this.supportedExplorers.addAll(explorers);
        }
        this.mWifiListener = new WifiListener();
        // The secret is read once here and reused for every challenge answered later.
        this.secret = getSecret();
    }
    
    /**
     * Returns at once when already running. Otherwise it registers the callback with the
     * registrar, reports devices the registrar already knows, then hooks up settings and radio
     * notifications and turns radios on. running becomes true only after all of that succeeds.
     */
    @Override
    public void start() throws WifiCredTransferException {
        Log.info(TAG, "Initializing WifiCredTransfer library...");
        if (running) return;
        Connection<Registrar.Iface, Registrar.Client> conn = null;
        Registrar.Iface registrar = null;
        try {
            // The server survives stop, so a restart reuses it instead of creating another.
            if (server ==  null) {
                server = WhisperLinkUtil.createDefaultServer(
                        new WPProcessor[] { new RegistrarCallbackHandler() }, 4);
            }
            server.start();
            conn = WhisperLinkUtil.getRegistrarConnection();
            registrar = conn.connect();
            // The callback handed to the registrar comes from the processor this server hosts;
            // removal must look it up the same way to pass the same callback.
            DefaultCallback cb = (DefaultCallback) server.findProcessor(RegistrarCallbackHandler.class);
            registrar.addRegistrarListener(cb.getRegisteredCallback());
            registeredListener = true;
            final SimpleFilter.ServiceIdFilter filter = new SimpleFilter.ServiceIdFilter(
                    "amzn.wifi.cred");
            // Devices discovered before the listener was registered produce no serviceAdded, so
            // they are fetched and reported here.
            final List<Device> knownDevices = registrar.getKnownDevices(filter);
            for (final Device device : knownDevices) {
                Log.debug(TAG, "Found already known device :" + WhisperLinkUtil.printDeviceUuid(device));
                final List<Description> serviceList = registrar.getServicesByDevice(device);
                if (listener != null) {
                    addDeviceIfSupported(device, serviceList);
                }
            }
        } catch (final TException te) {
            // On failure the listener is unregistered if registration got that far and the server
            // is stopped, so running stays false and a later start begins from scratch.
            Log.error(TAG, "Failed to start Requestor.", te);
            if (registeredListener) {
                try {
                    DefaultCallback cb = (DefaultCallback) server.findProcessor(RegistrarCallbackHandler.class);
                    registrar.removeRegistrarListener(cb.getRegisteredCallback());
                    registeredListener = false;
                } catch (TException te2) {
                    Log.warning(TAG, "Failed to deregister listener.", te2);
                }
            }
            server.stop(1000, 500, true);
            throw new WifiCredTransferException(te);
        } finally {
            // The registrar connection is only needed during setup, and it is closed on both
            // success and failure.
            if (conn != null) {
                conn.close();
            }
            
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Wi-Fi and Bluetooth broadcasts are always received; Wi-Fi Direct is added only when
        // "wfd" is supported.
        if(supportedExplorers.contains("wfd")) {
            filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        }
        // Runs once before the observer is registered, so requests already stored in settings are
        // reported at start.
        refresh();
        ctx.getContentResolver().registerContentObserver(WhisperLinkSettingsManager.SETTINGS_URI, true, observer);
        ctx.registerReceiver(mWifiListener, filter);
        enableAllWireless();
        running = true;
    }

    /**
     * Matches by UUID, not object identity. A null device or list yields false, which is how
     * refresh treats pendingRequests before its first run.
     */
    private boolean deviceInList(Device search, List<Device> list) {
        boolean rv = false;
        if (search != null && list != null) {
            String testUUID = search.getUuid();
            for (Device d : list) {
                if (testUUID.equals(d.getUuid())) {
                    rv = true;
                    break;
                }
            }
        } 
        return rv;
    }
    
    /**
     * Rebuilds pendingRequests from the requests stored in settings. Devices already pending are
     * kept without a new callback. New ones are removed from settings when blacklisted, or else
     * reported once through incomingWifiCredRequest. Requests that left settings drop out because
     * only the current set is copied.
     */
    private void refresh() {
        Log.debug(TAG, "Refresh");
        Set<Device> c = settingsManager.getWifiCredentialRequests();
        Iterator<Device> i = c.iterator();
        ArrayList<Device> newSet = new ArrayList<Device>(c.size());
        Device d = null;
        while (i.hasNext()) {
            d = i.next();
            Log.debug(TAG, "Refresh, has next device: " + WhisperLinkUtil.printDeviceUuid(d));
            if (deviceInList(d, pendingRequests)) {
                newSet.add(d);
            } else if (listener != null) {
                if (isBlackListed(d)) {
                    Log.debug(TAG, "Refresh, d isBlankListed, removing from req");
                    settingsManager.removeWifiCredentialRequest(d);
                } else {
                    Log.debug(TAG, "Refresh, listener.incomingWifiCRedRequest");
                    newSet.add(d);
                    listener.incomingWifiCredRequest(d);
                }
            }
        }
        // Assigns a new list instead of changing the old one, so a list returned earlier by
        // getWifiCredRequests is not modified.
        pendingRequests = newSet;
    }
    
    @Override
    public List<Device> getWifiCredRequests() {
        // Returns the list held by the manager, which is null until start's first refresh.
        return pendingRequests;
    }
    
    /**
     * Asks for Wi-Fi to be turned on if it is off. For "bt" it enables an adapter that is off,
     * whose later STATE_ON broadcast reports availability, or reports availability at once when
     * Bluetooth is already on. A null adapter gets no report.
     */
    private void enableAllWireless() throws WifiCredTransferException {
        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        for (final String s : supportedExplorers) {
    		if (s.equals("bt")) {
                BluetoothAdapter adpt = BluetoothAdapter.getDefaultAdapter();
                if (adpt != null && !adpt.isEnabled()) { 
                    adpt.enable();
                } else if (adpt != null) {
                    this.notifyAvailability("bt", true);
                }
        	}
        }
    }

    /**
     * Does nothing unless running. It closes every in-flight server connection, detaches the
     * observer and receiver, unregisters the registrar callback, cancels active searches and stops
     * the callback server.
     */
    @Override
    public void stop()  {
        if(running) {
            synchronized(activeRequests) {
                Collection<Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client>> c = activeRequests.values();
                Iterator<Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client>> i = c.iterator();
                while(i.hasNext()) {
                    try {
                        i.next().close();
                    } catch(Throwable t) { 
                        Log.warning(TAG, "Exception closing connection while shutting down", t);
                    }
                }
                activeRequests.clear();
            }
            ctx.getContentResolver().unregisterContentObserver(observer);
            ctx.unregisterReceiver(mWifiListener);
            Connection<Registrar.Iface, Registrar.Client> conn = null;
            try {
                conn = WhisperLinkUtil.getRegistrarConnection();
                Registrar.Iface registrar = conn.connect();
                if (registeredListener) {
                    DefaultCallback cb = (DefaultCallback) server.findProcessor(RegistrarCallbackHandler.class);
                    registrar.removeRegistrarListener(cb.getRegisteredCallback());
                    registeredListener = false;
                }
                if(!activeExplorers.isEmpty()) {
                	registrar.cancelSearch(activeExplorers);
                	activeExplorers.clear();
                }
            } catch (final TException te) {
                Log.warning(TAG, "Failed to shutdown Wifi Cred transfer manager.");
            } finally {
                if (conn != null) {
                    conn.close();
                }
                // running is cleared and the server stopped even when the registrar cannot be
                // reached or rejects the calls above.
                running = false;
                server.stop(1000, 500, true);
            }
        }
    }

    @Override
    public void makeDiscoverable() throws WifiCredTransferException {
    }

    @Override
    public void setMagicSharingEnabled(boolean enabled) {
    }

    @Override
    public boolean isMagicSharingEnabled() {
        return false;
    }

    /**
     * Restarts discovery by cancelling any searches still running and then searching with every
     * supported explorer. Results arrive through serviceAdded, searchComplete and
     * discoveryComplete.
     */
    public void findWifiCredEnabledDevices() throws WifiCredTransferException {
        Connection<Registrar.Iface, Registrar.Client> conn = null;
        try {
        	conn = WhisperLinkUtil.getRegistrarConnection();
        	Registrar.Iface registrar = conn.connect();     	
            if (!activeExplorers.isEmpty()) {
            	registrar.cancelSearch(activeExplorers);
            	activeExplorers.clear();
            }

        	activeExplorers.addAll(supportedExplorers);
            // activeExplorers now holds every supported id, and searchComplete removes each one as
            // its search ends.
            registrar.searchAll(null, activeExplorers, false);
        } catch (TException te) {
            throw new WifiCredTransferException(te);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }
    
    @Override 
    public void cancelFind() throws WifiCredTransferException {
    	if (!activeExplorers.isEmpty()) {
    		Connection<Registrar.Iface, Registrar.Client> conn = null;
    		try {
    			conn = WhisperLinkUtil.getRegistrarConnection();
    			Registrar.Iface registrar = conn.connect();  
    			registrar.cancelSearch(activeExplorers);
    			activeExplorers.clear();
    		} catch (TException te) {
    			throw new WifiCredTransferException(te);
    		} finally {
    			if (conn != null) {
    				conn.close();
    			}
    		}
    	}
    }
    
    @Override
    public void cancelRequestCredential(Device device) {
        synchronized(activeRequests) {
            Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client> conn = activeRequests.get(device.getUuid());
            if(conn != null) {
                try {
                    conn.close();
                } catch(Throwable t) {
                    Log.warning(TAG, "Exception when canceling wifi cred request", t);
                }
            }
        }
    }
    
    @Override
    public List<AddWifiNetworkResult> requestCredentials(Device device, String transport, AuthMethod method)
            throws WifiCredTransferException {
        // A second request while a session exists is rejected with an exception.
        if (session != null) {
            throw new WifiCredTransferException("Session already in progress.");
        }
        List<AddWifiNetworkResult> res = null;
        resetState();
        session = new Session(device);
        synchronized (activeRequests) {
            activeRequests.put(device.getUuid(), session.connection);
        }

        try {
            // The AmznServer path starts the exchange and restarts discovery, then waits for
            // serviceAdded to move the session to FOUNDSERVICE before fetching the challenge.
            if (method == AuthMethod.AmznServer) {
                Log.debug(TAG, "requestCredentials, device: " + device.friendlyName
                        + " AuthMethod.AmznServer");
                this.serviceFoundCondition = new Object();
                startMagicRequest(device, transport);
                // wait for service added callback.
                Log.info(TAG, "Wait for service.");
                synchronized (serviceFoundCondition) {
                    // The deadline is absolute, so each wakeup waits only the time left: 60 × 1000
                    // gives 60000 ms in all, however many wakeups occur.
                    final long deadline = System.currentTimeMillis() + GET_CREDENTIALS_TIMEOUT_SECS * ONE_SEC_IN_MILLIS;
                    // Loops on the state, not on the notify, so a wakeup without the state change
                    // simply waits again.
                    while (!session.stateIs(Session.State.FOUNDSERVICE)) {
                        final long left = deadline - System.currentTimeMillis();
                        if (left <= 0) {
                            throw new WifiCredTransferException("Timed out waiting for the wifi cred service.");
                        }
                        try {
                            serviceFoundCondition.wait(left);
                        } catch (final InterruptedException e) {
                            // try again.
                        }
                    }
                }
                Log.info(TAG, "Found service.");
                res = getCredentials(device);
            } else if (method == AuthMethod.Pin) {
                Log.debug(TAG, "requestCredentials, device: " + device.friendlyName
                        + " AuthMethod.Pin");
                res = doPinRequest(device, transport, method);
            } else if (method == AuthMethod.Manual) {
                Log.debug(TAG, "requestCredentials, device: " + device.friendlyName
                        + " AuthMethod.Manual");
                res = doPinRequest(device, transport, method);
            } else {
                throw new WifiCredTransferException("AuthMethod not supported");
            }
        } catch (final WifiCredSharingMagicException e) {
            Log.error(TAG, "getCredentials failed with exception: ", e);
        } finally {
            // Cleanup runs on every outcome: the cancel entry is removed, the connection closed,
            // the condition cleared, and session set to null so the next request may start.
            synchronized (activeRequests) {
                activeRequests.remove(device.getUuid());
            }
            session.disconnect();
            resetState();
            session = null;
            Log.debug(TAG, "requestCredentials DONE.");
        }
        return res;
    }

    /*
     * Clears the condition used to wait for the server's service.
     */
    private void resetState() throws WifiCredTransferException {
        serviceFoundCondition = null;
    }

    /**
     * Opens the session and starts the share with AmznServer, then clears the registrar's
     * discovered cache and sends the challenge parameters. It leaves the session in
     * STARTEDCHALLENGE with the connection closed, then restarts discovery.
     */
    private void startMagicRequest(Device device, String transport) throws WifiCredTransferException {
        Log.info(TAG, "startMagicRequest.");
        // Requires a fresh session. The state moves from IDLE to STARTEDCREDSHARE once the session
        // id arrives and to STARTEDCHALLENGE after the challenge is sent.
        session.checkStateIs(Session.State.IDLE);
        WifiCredSharingMagic.Iface client;
        try {
            session.connect();
            client = session.service;
            final int sessionID = client.startWifiCredshare(transport, AuthMethod.AmznServer);
            session.setSessionID(sessionID);
            session.nextState();
            Connection<Registrar.Iface, Registrar.Client> conn = WhisperLinkUtil.getRegistrarConnection();
            try {
                Registrar.Iface registrar = conn.connect();
                registrar.clearDiscoveredCache();
            } finally {
                conn.close();
            }
            final ChallengeParams chp = getChallengeParams();
            Log.info(TAG, "startChallenge with params: " + chp.toString());
            try {
                client.startChallenge(sessionID, chp);
                Log.info(TAG, "startChallenge OK");
            } catch (final TTransportException e) {
                Log.warning(TAG, "client.startChallenge ignoring exception: ", e);
            }
            session.nextState();
            // Closed here; getCredentials reconnects once the service has been found, and
            // Session.connect checks that the server key is unchanged.
            session.disconnect();
        } catch (final TException e) {
            throw new WifiCredTransferException(e);
        } catch (final WifiCredSharingMagicException e) {
            throw new WifiCredTransferException(e);
        }
        // Called after the state is STARTEDCHALLENGE, so any serviceAdded this search triggers is
        // accepted by the callback.
        findWifiCredEnabledDevices();
    }

    /**
     * Bundles the serial number, the session nonce, a MAC of the local device and the device type.
     * getSerializedChallengeResponse later reuses the same serial, type and nonce.
     */
    private ChallengeParams getChallengeParams() {
        final ChallengeParams chp = new ChallengeParams();
        chp.setUuid(getDeviceSerialNumber());
        chp.setNonce(session.nonce);
        chp.setMac(RouteUtil.getAnyMac(WhisperLinkUtil.getLocalDevice(false)));
        // Send the device type to the server.
        chp.setDeviceType(getDeviceType());
        return chp;
    }

    /**
     * Runs the Pin or Manual exchange. It starts the share and challenge, derives a shared key
     * with JPAKE from the listener's PIN and polls once a second until the server reports user
     * input done. It then fetches the credentials, decrypts them and saves them.
     */
    private List<AddWifiNetworkResult> doPinRequest(Device device, String transport, AuthMethod authMethod)
            throws WifiCredTransferException {
        Log.info(TAG, "startPinRequest.");
        session.checkStateIs(Session.State.IDLE);

        try {
            session.connect();

            WifiCredSharingMagic.Iface client = session.service;
            final int sessionID = client.startWifiCredshare(transport, authMethod);
            session.setSessionID(sessionID);
            session.nextState();
            final ChallengeParams chp = getChallengeParams();
            Log.info(TAG, "startChallenge with params: " + chp.toString());
            client.startChallenge(sessionID, chp);
            // These two advances take the session past STARTEDCHALLENGE and FOUNDSERVICE, because
            // this path does not wait for discovery.
            session.nextState();
            session.nextState();

            JPakeClientHandler jpake = new JPakeClientHandler(session.service);
            // Requires a listener, which supplies the PIN that both sides feed into JPAKE.
            BigInteger sharedKey = jpake.getKey(listener.getPin());

            // Now wait for the server to signal that user input is done.
            int timeout = USER_INPUT_TIMEOUT_SECS; // ten minutes.
            // Each pass costs one second plus one isUserInputDone call, so 600 false replies take
            // at least ten minutes.
            while (timeout > 0) {
                if (false == session.service.isUserInputDone(session.id)) {
                    try {
                        Thread.sleep(ONE_SEC_IN_MILLIS);
                    } catch (InterruptedException e) {
                    }
                    timeout--;
                    continue;
                } else {
                    Log.debug(TAG, "Session " + session.id + " UserInputDone.");
                    break;
                }
            }
            // timeout reaches 0 only when all 600 polls returned false; a break leaves it above 0.
            if (timeout <= 0) {
                throw new WifiCredTransferException("TIMEOUT waiting for user input on the server.");
            }

            Log.debug(TAG, "Get credentials.");
            // No challenge solution is sent on this path. The credentials come back encrypted
            // under the JPAKE key, carried in the signature field.
            final Credentials creds = session.service.getCredentials(session.id, "");
            session.nextState();
            List<WifiCredential> creds2;

            // The server's error code is checked first, so a failed reply never reaches
            // decryptCreds.
            if (creds.errorCode != ChallengeError.NONE.getValue()) {
                Log.error(TAG, "Failed to get credentials: " + ChallengeError.findByValue(creds.errorCode));
                throw new WifiCredTransferException("Failed to get credentials");
            }

            creds2 = decryptCreds(sharedKey, creds.signature);
            Log.debug(TAG, "Calling saveCredentials");
            List<AddWifiNetworkResult> res = WifiCredSharingUtility.saveCredentials(ctx,
                    creds2, creds2.get(0).ssid);
            session.nextState();

            return res;
        } catch (final TException e) {
            throw new WifiCredTransferException(e);
        } catch (final WifiCredSharingMagicException e) {
            throw new WifiCredTransferException(e);
        } catch (WifiDisabledException e) {
            throw new WifiCredTransferException(e);
        }
    }

    /**
     * Decrypts with the shared key's decimal string and the session nonce, then deserializes the
     * bytes into WifiCredential objects. Each checked failure is wrapped in
     * WifiCredTransferException.
     */
    private List<WifiCredential> decryptCreds(BigInteger sharedSecret, String encryptedCredentials)
            throws WifiCredTransferException {
        if (listener == null) {
            throw new WifiCredTransferException("Listener is null");
        }

        byte[] serializedCreds;
        try {
            serializedCreds = EncryptionUtil.decrypt(encryptedCredentials,
                    sharedSecret.toString(), session.nonce);
            return WifiCredSharingUtility.getDeserializedWifiCreds(serializedCreds);
        } catch (UnsupportedEncodingException e) {
            throw new WifiCredTransferException(e);
        } catch (EncryptionException e) {
            throw new WifiCredTransferException(e);
        } catch (GeneralSecurityException e) {
            throw new WifiCredTransferException(e);
        } catch (TException e) {
            throw new WifiCredTransferException(e);
        }

    }

    /**
     * Reconnects the session, polls for the server's challenge and answers it with the HMAC
     * solution. It then checks the signed reply against the challenge and saves the credentials.
     * It runs only from FOUNDSERVICE and ends in INSTALLEDCREDENTIALS.
     */
    private List<AddWifiNetworkResult> getCredentials(Device device) throws WifiCredTransferException,
            WifiCredSharingMagicException {
        List<AddWifiNetworkResult> rv = null;
        Challenge challengeBlob;
        ChallengeFromServer challengeReturn = null;
        session.checkStateIs(Session.State.FOUNDSERVICE);
        long timeout = GET_CREDENTIALS_TIMEOUT_SECS;
        session.connect();

        // Makes up to 60 attempts, each sleeping one second first. NOT_READY keeps polling, while
        // any other code, including NONE, ends the loop. A transport error reconnects, and if that
        // reconnect fails its exception leaves the method.
        while (timeout > 0) {
            try {
                Thread.sleep(ONE_SEC_IN_MILLIS);
                challengeReturn = session.service.getChallenge(session.id);
            } catch (final TException te) {
                Log.warning(TAG, "Transport error, retyring.", te);
                session.disconnect();
                session.connect();
            } catch (final InterruptedException te) {
                // retry again
            } finally {
                // Decremented in finally so failed and interrupted attempts also count toward the
                // 60.
                timeout--;
            }

            // challengeReturn keeps the last reply received, so a later transport error does not
            // discard it.
            if (challengeReturn != null && challengeReturn.errorCode != ChallengeError.NOT_READY
                    .getValue()) {
                break;
            }
        }

        // Both an exhausted poll, with the reply still null or NOT_READY, and a server error end
        // here.
        if (challengeReturn == null || challengeReturn.errorCode != ChallengeError.NONE.getValue()) {
            Log.error(TAG, "client.getChallenge failed.");
            throw new WifiCredTransferException("Client failed to getChallenge from "
                    + session.serverDevice.getFriendlyName());
        } else {
            challengeBlob = challengeReturn.challengeBlob;
        }

        session.nextState();
        if (challengeReturn.errorCode != ChallengeError.NONE.getValue()) {
            Log.error(TAG, "Error Getting Challenge: " + ChallengeError.findByValue(challengeReturn.errorCode));
            throw new WifiCredTransferException("ERROR, failed to get challenge.");
        }
        Log.debug(TAG, "Got challenge.");

        try {
            // The answer is an HMAC of the serialized challenge keyed by the device secret; see
            // solveChallenge.
            String sol = solveChallenge(secret, challengeBlob);
            Credentials creds;

            Log.debug(TAG, "Get credentials.");
            creds = session.service.getCredentials(session.id, sol);
            session.nextState();

            // verify
            if (!verifyCredentialsAreValid(creds, challengeBlob)) {
                Log.error(TAG, "Bad credentials");
                throw new WifiCredTransferException("Bad credentials");
            }

            // The signature and hash are checked before the error code, so a reply failing
            // verification is reported as bad credentials even if it also carries an error.
            if (creds.errorCode != ChallengeError.NONE.getValue()) {
                Log.error(TAG, "Bad solution: " + ChallengeError.findByValue(creds.errorCode));
                throw new WifiCredTransferException("Bad solution");
            }

            Log.debug(TAG, "Calling saveCredentials");
            // The first credential's SSID is passed as the network to select among those saved.
            rv = WifiCredSharingUtility.saveCredentials(ctx, creds.credentials, creds.credentials.get(0).ssid);
        } catch (final Exception e) {
            // Every failure in the block, including the WifiCredTransferExceptions thrown above,
            // is wrapped again in a new WifiCredTransferException.
            throw new WifiCredTransferException(e);
        }
        session.nextState();

        return rv;
    }

    /*
     * Returns true if the credentials correspond to the server response
     */
    private boolean verifyCredentialsAreValid(Credentials creds, Challenge challengeBlob)
            throws WifiCredTransferException {

        // Null input throws instead of returning false.
        if ((creds == null) || (challengeBlob == null)) {
            throw new WifiCredTransferException("Null creds or challengeBlob");
        }

        try {
            // Both checks must pass: an RSA signature by the embedded key over the serialized
            // challenge, and an HMAC of the received credentials equal to the challenge's data
            // fingerprint.
            String signedDigest = creds.getSignature();

            if (signedDigest == null) {
                throw new WifiCredTransferException("Null Signature!!!");
            }

            // verify RSA signed message
            final Signature signature = Signature
                    .getInstance("SHA256WithRSA");

            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo bytes, so the base64
            // constant is decoded first.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(
                    EncryptionUtil.base64Decode(AMAZON_PUBLIC_KEY));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);

            // Initialize the signature with the server's public key
            signature.initVerify(pubKey);

            // Update the signature with the bytes to be verified
            signature.update(getSerializedChallengeResponse(challengeBlob));

            // Verify the bytes were signed by the server
            if (!signature.verify(EncryptionUtil.base64Decode(signedDigest))) {
                Log.error(TAG, "Signature doesn't match.");
                return false;
            }
        } catch (final InvalidKeySpecException e) {
            Log.error(TAG, "InvalidKeySpecException", e);
            return false;
        } catch (final InvalidKeyException e) {
            Log.error(TAG, "InvalidKeyException", e);
            return false;
        } catch (final SignatureException e) {
            Log.error(TAG, "SignatureException", e);
            return false;
        } catch (final NoSuchAlgorithmException e) {
            Log.error(TAG, "NoSuchAlgorithmException", e);
            return false;
        } catch (final EncryptionException e) {
            Log.error(TAG, "EncryptionException", e);
            return false;
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "UnsupportedEncodingException", e);
            return false;
        }

        // Now compute the keyedHash of the credentials. Again this should
        // match the dataFingerprint in the challengeBlob.

        // First serialize the credentials
        String serializedWifiCreds = "";
        // Concatenates each credential's toString in list order; the fingerprint can only match a
        // hash computed over this same concatenation.
        for (WifiCredential wc : creds.credentials) {
            serializedWifiCreds += wc.toString();
        }

        // Then compute the keyedHash on the serialized form.
        String wifiCredentialsHash = "";
        String[] parms = new String[1];
        parms[0] = "";

        try {
            // Uses this session's nonce, the same one sent in the challenge parameters and written
            // into the serialized challenge.
            wifiCredentialsHash = EncryptionUtil.hmacEncrypt(parms, session.nonce,
                    serializedWifiCreds.getBytes());
        } catch (final EncryptionException e) {
            Log.error(TAG, "EncryptionException", e);
            return false;
        }
        boolean matches = true;
        if (!wifiCredentialsHash.equals(challengeBlob.getDataFingerprint())) {
            matches = false;

            Log.error(TAG, "Credentials hash differ.");
            Log.error(TAG, "Local : " + wifiCredentialsHash);
            Log.error(TAG, "Server: " + challengeBlob.getDataFingerprint());
        }

        return matches;
    }

    /**
     * Returns HMAC-SHA256 of the serialized challenge keyed by the device secret, as a one-byte
     * length followed by the encoded HMAC. For example, a 44-character base64 HMAC gives a 45-byte
     * buffer whose first byte is 44.
     */
    private String solveChallenge(String secret, Challenge challengeBlob) throws UnsupportedEncodingException,
            EncryptionException {
        Log.debug(TAG, "solveChallenge challengeBlob: "
                + challengeBlob);

        final byte[] serializedChallenge = getSerializedChallengeResponse(challengeBlob);

        final String encryptedSerializedChallenge = EncryptionUtil.hmacEncrypt(
                serializedChallenge, secret.getBytes(), "HmacSHA256");

        Log.info(TAG, "encryptedSerializedChallenge (base64): " + encryptedSerializedChallenge);
        // The response is a 1B length followed by the encoded string.
        final ByteBuffer response = ByteBuffer.allocate(SIZE_OF_BYTE + encryptedSerializedChallenge.getBytes(UTF8_ENCODING).length);
        // Place the 1B length
        response.put((byte) encryptedSerializedChallenge.getBytes(UTF8_ENCODING).length);
        // Place the string
        response.put(encryptedSerializedChallenge.getBytes());

        return new String(response.array(), UTF8_ENCODING);
    }

    /*
     * Concatenates the challenge fields and the nonce into a single byte array.
     */
    private byte[] getSerializedChallengeResponse(Challenge challengeBlob) throws UnsupportedEncodingException {
        // The length is the sum of the UTF-8 bytes of all string fields,
        // plus 8B for the sizeof(long) nonce.
        final int length = ((getDeviceType().getBytes(UTF8_ENCODING).length)
                + (getDeviceSerialNumber().getBytes(UTF8_ENCODING).length)
                + (challengeBlob.getChallenge().getBytes(UTF8_ENCODING).length)
                + "HmacSHA256".getBytes(UTF8_ENCODING).length
                + "base64".getBytes(UTF8_ENCODING).length
                + (challengeBlob.getLevel().getBytes(UTF8_ENCODING).length)
                + (getSessionFingerprint().getBytes(UTF8_ENCODING).length) + (challengeBlob.getDataFingerprint()
                .getBytes(UTF8_ENCODING).length))
                * SIZE_OF_BYTE + SIZE_OF_LONG;

        // Fields are written in a fixed order: type, serial, challenge, "HmacSHA256", "base64",
        // nonce, level, session fingerprint and data fingerprint. The buffer is sized exactly for
        // them. For example, a 4-byte type, 8-byte serial and 16-byte challenge plus 10, 6, and 4,
        // 20 and 12 bytes give 80 + 8 = 88.
        Log.info(TAG, "getSerializedChallengeResponse 2");
        final ByteBuffer serializedChallenge = ByteBuffer.allocate(length);

        putString(serializedChallenge, getDeviceType());
        putString(serializedChallenge, getDeviceSerialNumber());
        putString(serializedChallenge, challengeBlob.getChallenge());
        putString(serializedChallenge, "HmacSHA256");
        putString(serializedChallenge, "base64");
        // ByteBuffer is big-endian by default, so the nonce takes 8 bytes, most significant first,
        // between the encoding name and the level.
        serializedChallenge.putLong(session.nonce);
        putString(serializedChallenge, challengeBlob.getLevel());
        // The session fingerprint is the remote public key recorded by Session.connect, so the
        // signed bytes include the key this session connected with.
        putString(serializedChallenge, getSessionFingerprint());
        putString(serializedChallenge, challengeBlob.getDataFingerprint());

        return serializedChallenge.array();
    }

    /**
     * Writes raw UTF-8 bytes with no length or separator, so field boundaries come only from the
     * fixed order.
     */
    private void putString(ByteBuffer buffer, String data) throws UnsupportedEncodingException {
        buffer.put(data.getBytes(UTF8_ENCODING));
    }

    /**
     * Holds one request's server, connection, session id and random nonce, with its progress kept
     * as a queue of every State in declaration order. nextState drops the head, so a session only
     * moves forward and its current state is always the head.
     */
    private static class Session {
        private enum State {
            IDLE, STARTEDCREDSHARE, STARTEDCHALLENGE, FOUNDSERVICE, GOTCHALLENGE, GOTCREDENTIALS, INSTALLEDCREDENTIALS, CONNECTED
        }

        private Queue<State> states;
        /**
         * Session id returned by startWifiCredshare and passed on every later service call.
         */
        public int id;
        public Device serverDevice;
        public Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client> connection;
        public WifiCredSharingMagic.Iface service;
        private static final int SESSION_CONNECT_TIMEOUT_SECS = 10;
        /**
         * Random per session. It is sent in the challenge parameters, written into the serialized
         * challenge, and used for the credential hash and the Pin-path decryption.
         */
        public long nonce;
        /**
         * Remote key seen on the first connect; each later connect must present the same key.
         */
        private String mRemotePublicKey;

        public Session(Device server) {
            this.serverDevice = server;
            this.states = new LinkedList<State>();
            for (final State s : State.values()) {
                this.states.add(s);
            }
            Description desc = new Description();
            desc.sid = "amzn.wifi.cred";
            desc.accessLevel = AccessLevel.ALL.getValue();
            desc.security = Security.EXTERNAL_ENCRYPTION.getValue();
            this.connection = new Connection<WifiCredSharingMagic.Iface, WifiCredSharingMagic.Client>(
                    serverDevice, desc, new WifiCredSharingMagic.Client.Factory());
            nonce = EncryptionUtil.randomGenerator.nextLong();
        }

        public void setSessionID(int i) {
            this.id = i;
            Log.info(TAG, "Session " + id + " started.");
        }

        /**
         * Throws when the head of the queue is not the expected state. Once CONNECTED has been
         * polled the queue is empty, peek returns null and every check fails.
         */
        public void checkStateIs(State s) throws WifiCredTransferException {
            if (!s.equals(states.peek())) {
                throw new WifiCredTransferException("Call out of sequence, current state " + states.peek()
                        + " is not " + s);
            }
        }

        /**
         * Polling an empty queue returns null and leaves the queue unchanged.
         */
        public void nextState() {
            final State last = states.poll();
            Log.debug(TAG, "State transition " + last + " -> " + states.peek());
        }

        public boolean stateIs(State s) {
            return s.equals(states.peek());
        }

        /**
         * Tries up to 10 times, one second apart, then reads the transport's remote public key.
         */
        public void connect() throws WifiCredTransferException {
            Log.debug(TAG, "Session.connect.");
            int timeout = SESSION_CONNECT_TIMEOUT_SECS;
            final String remotePublicKey;
            try {
                while (0 < timeout--) {
                    try {
                        service = connection.connect();
                        break;
                    } catch (TException te) {
                        Log.debug(TAG, "Failed to connect to wifiCredSharingMagic service, retrying in 1 sec.");
                        Thread.sleep(ONE_SEC_IN_MILLIS);
                    }
                }
                connection.getWhisperLinkTransport().setPublicKeys();
                remotePublicKey = connection.getWhisperLinkTransport().getRemotePublicKey();
            } catch (final Exception e) {
                throw new WifiCredTransferException(e);
            }
            // Records the key on the first connect and rejects any later connect presenting a
            // different one, so the reconnects in getCredentials must reach the same server key.
            if (mRemotePublicKey != null && !remotePublicKey.equals(mRemotePublicKey)) {
                throw new WifiCredTransferException("Remote public key doesn't match last key.");
            }
            mRemotePublicKey = remotePublicKey;
            Log.info(TAG, "Connected to wifi cred server.");
        }

        public void disconnect() {
            connection.close();
        }
    }

    @Override
    public List<AddWifiNetworkResult> requestCredentials(Device client, boolean isMagic)
            throws WifiCredTransferException {
        return null;
    }
    
    @Override
    public void transferCredentials(Device client, List<String> label)
            throws WifiCredTransferException {
    }

    /**
     * Reports a remote, non-blacklisted device to the listener once for each cred service in the
     * given list.
     */
    private void addDeviceIfSupported(Device d, List<Description> services) {
        if (isBlackListed(d)) {
            return;
        }
        
        d.getRoutes();
        boolean needed = true;
        if(!needed) {
            return;
        }

        for (Description s : services)
            if (!WhisperLinkUtil.isLocalDevice(d) && s.sid.equals("amzn.wifi.cred")
                    && listener != null) {
                listener.deviceFound(d);
            }
    }

    /**
     * Matches by UUID against devices blocked through denyAllRequests.
     */
    private boolean isBlackListed(Device search) {
        boolean rv = false;
        for (Device d : wifiCredReqBlackList) {
            if (d.getUuid().equals(search.getUuid())) {
                rv = true;
                break;
            }
        }
        return rv;
    }

    @Override
    public void acceptWifiCredRequest(Device client) {
        // Records the grant in WhisperLink settings.
        settingsManager.grantWifiCredentialRequest(client);
    }

    @Override
    public void denyWifiCredRequest(Device client) {
        settingsManager.removeWifiCredentialRequest(client);
    }

    @Override
    public void denyAllRequests(Device client) {
        // Drops the current request and blocks the device until initialize runs again, so refresh
        // removes its later requests and discovery stops reporting it.
        settingsManager.removeWifiCredentialRequest(client);
        wifiCredReqBlackList.add(client);
    }
    
    private void notifyAvailability(String explorer, boolean state) {
        if(this.listener != null) {
            listener.explorerAvailabilityChanged(explorer, state);
        }
    }

    private String getSecret() {
        // Used as the HMAC key in solveChallenge.
        return Idme.readSecret(ctx);
    }

    private String getDeviceType() {
        PlatformManager pm = PlatformManager.getPlatform();
        // Returns an empty string when no platform is available; that empty value still feeds both
        // the challenge parameters and the serialized challenge.
        if (pm == null) {
            Log.error(TAG, "Can't get PlatformManager");
            return "";
        } else {
            return pm.getLocalDeviceType();
        }
    }

    private String getDeviceSerialNumber() {
        // Identifies this device in both the challenge parameters and the serialized challenge, so
        // both carry the same value.
        return Build.SERIAL;
    }

    private String getSessionFingerprint() {
        // The key recorded by Session.connect; only valid after the session has connected at least
        // once.
        return session.mRemotePublicKey;
    }
}
