/*
 * A process-wide singleton that loads the platform implementation and the communication channel
 * factories from a property map, then runs their shared lifecycle. initialize creates the
 * instance, and doInitialization reads the properties, builds the WPPlatform by class name, and
 * creates the internal and external channel factories keyed by their channel ids. start and stop
 * are counted through a static counter, so only the first start and the matching last stop reach
 * the platform and the channels. Network, sleep, time and route notifications go to the matching
 * external channel and to the EventManager's listeners, and most device queries go to the platform
 * implementation.
 */
package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.annotation.Nullable;
import com.amazon.whisperlink.platform.event.EventManager;
import com.amazon.whisperlink.platform.listener.EventListener;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.PlatformUtil;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformManager {
    private static final String TAG = "PlatformManager";

    // Loads all the transports and maintains lifecycle of the loaded transports.
    // Also provides transport specific information to the callers

    //////////////////////////////////////////////////////////////////////////////
    // The WPPlatform implementation
    /////////////////////////////////////////////////////////////////////////////
    protected WPPlatform mPlatformImpl;

    //////////////////////////////////////////////////////////////////////////////
    // This is the platform wrapped object like Android Context, iOS UIApplication
    /////////////////////////////////////////////////////////////////////////////
    protected volatile Object mPlatformObject;

    //Singleton instance
    protected static PlatformManager mPlatformManager;

    //The counter of the platform start times
    protected static AtomicInteger mStartCounter = new AtomicInteger();

    // Start counter value of the first start
    private static final int FIRST_TIME_START = 1;

    // Indicates whether android device can sleep
    protected boolean canSleep = true;

    // True if the platform supports DIAL services, false otherwise.
    protected boolean dialServer = false;

    // Dispatches platform events to registered listeners
    protected EventManager eventManager;

    /**
     * Holds the map passed to initialize, stored only after the platform implementation has
     * initialized. getProperties wraps it in a read-only view of that same map.
     */
    protected Map<String, Object> properties = null;

    // Hold internal and external channels associated with the platform, indexed by channel id.
    protected ConcurrentHashMap<String, TInternalCommunicationChannelFactory> mInternalChannels = new ConcurrentHashMap<String, TInternalCommunicationChannelFactory>();
    /**
     * ConcurrentHashMap lets the lifecycle and lookup methods read these maps without the class
     * lock, and lets removeExternalChannel drop entries while other threads read them.
     */
    protected ConcurrentHashMap<String, TExternalCommunicationChannelFactory> mExternalChannels = new ConcurrentHashMap<String, TExternalCommunicationChannelFactory>();

    /**
     * Initialize the WhisperPlay platform
     */
    public static synchronized PlatformManager initialize(Object platformObject, Map<String, Object> properties) throws IllegalArgumentException {
        // InvalidParameterException extends IllegalArgumentException, so a second initialize fails
        // with the declared exception type while an instance exists.
        if (mPlatformManager != null) {
            throw new InvalidParameterException("Platform already initialized!!");
        }

        // Assigned before doInitialization runs, and getPlatform() returns it from this point. It
        // is cleared again if that call throws, so a later initialize can retry.
        mPlatformManager = new PlatformManager();
        try {
            mPlatformManager.doInitialization(platformObject, properties);
        } catch (Throwable t) {
            mPlatformManager = null;
            // Java's precise rethrow passes the original exception on unchanged, and the singleton
            // is left unset.
            throw t;
        }
        return mPlatformManager;
    }

    public Object getPlatformObject() {
        return mPlatformObject;
    }

    protected void doInitialization(Object platformObject, Map<String, Object> properties) throws IllegalArgumentException {
        mPlatformObject = platformObject;

        // platform implementation
        String platformImplClassName = (String) properties.get("wp.property.platform");
        // A required property naming the WPPlatform class. A class of another type is reported
        // below as IllegalArgumentException.
        if (platformImplClassName == null) {
            throw new IllegalArgumentException("Platform impl must be set!! - Property value is: wp.property.platform");
        }

        try {
            mPlatformImpl = (WPPlatform) PlatformUtil.createObject(platformImplClassName);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Platform must implement WPPlatform.");
        }

        // The platform is initialized before any channel factory is created, because external
        // factories are handed its password provider below.
        mPlatformImpl.initialize(platformObject);
        this.properties = properties;

        // sleep
        String canSleepProperty = (String) properties.get("wp.property.can_sleep");
        if (StringUtil.isEmpty(canSleepProperty)) {
            // Default if property not set.
            canSleep = true;
        } else {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so values such
            // as "yes" or "1" turn sleeping off.
            canSleep = Boolean.parseBoolean(canSleepProperty);
        }

        // dial server
        String dialProperty = (String) properties.get("wp.property.dial.server_enabled");
        if (StringUtil.isEmpty(dialProperty)) {
            // Default if property not set.
            dialServer = false;
        } else {
            // As with can_sleep, any non-empty value other than "true" in any letter case turns
            // DIAL support off.
            dialServer = Boolean.parseBoolean(dialProperty);
        }

        eventManager = new EventManager();

        // An unchecked cast; a value that is not a list fails with ClassCastException, and
        // initialize then clears the singleton before rethrowing.
        List<String> transports = (List<String>) properties.get("wp.property.channels.internal");
        if (transports != null && !transports.isEmpty()) {
            for (String t : transports) {
                try {
                    TInternalCommunicationChannelFactory internalChannel =
                            (TInternalCommunicationChannelFactory) PlatformUtil.createObject(t);
                    // A later factory that reports the same channel id replaces the earlier one.
                    mInternalChannels.put(
                            internalChannel.getCommunicationChannelId(), internalChannel);
                } catch (Throwable e) {
                    // Failures are logged and skipped one factory at a time, so initialization
                    // succeeds even if no listed factory loads; only a missing or empty list is an
                    // error.
                    Log.warning(TAG, "Failed to load internal transport: " + t + "message=" + e.getMessage());
                }
            }
        } else {
            throw new IllegalArgumentException("No internal transports specified, property: wp.property.channels.internal");
        }

        transports = (List<String>) properties.get("wp.property.channels.external");
        if (transports != null && !transports.isEmpty()) {
            for (String t : transports) {
                try {
                    TExternalCommunicationChannelFactory externalChannel =
                            (TExternalCommunicationChannelFactory) PlatformUtil.createObject(t);
                    // A factory whose initialize throws is logged and never registered.
                    externalChannel.initialize(mPlatformObject, properties, getPasswordProvider());
                    mExternalChannels.put(
                            externalChannel.getCommunicationChannelId(), externalChannel);

                } catch (Throwable e) {
                    Log.warning(TAG, "Failed to load external transport: " + t + "message=" + e.getMessage());
                }
            }
        } else {
            throw new IllegalArgumentException("No external transports specified, property: wp.property.channels.external");
        }
    }

    public Map<String, Object> getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    /**
     * Get single instance of WPPlatform
     */
    public static synchronized PlatformManager getPlatform() {
        return mPlatformManager;
    }

    /**
     * Start the WhisperPlay Platform
     *
     * @throws Exception
     */
    public synchronized void start() throws Exception {
        // Example: start, start, stop, stop. The counter reaches 1 and runs startup, then 2 and
        // returns; stop sees 1 and returns, and the next stop sees 0 and shuts everything down.
        int count = mStartCounter.incrementAndGet();
        if (count > FIRST_TIME_START) {
            Log.info(TAG, "Platform has already started, and don't need to start it again: counter=" + count);
            return;
        }

        // WhisperPlay consumer init, run on a separate thread
        Thread consumerInitThread = new Thread(new Runnable() {
            public void run() {
                whisperlinkConsumerInit();
            }
        });
        consumerInitThread.start();

        try {
            // Start all the platform services
            mPlatformImpl.start();

            // Internal channels start before external ones, and stop reverses that order.
            for (TInternalCommunicationChannelFactory ichannel : mInternalChannels.values()) {
                ichannel.start();
            }

            for (TExternalCommunicationChannelFactory echannel : mExternalChannels.values()) {
                echannel.start();
            }
        } catch (RuntimeException e) {
            // A failed start is not counted, so the next start runs it again.
            mStartCounter.decrementAndGet();
            // Anything other than a RuntimeException, such as an Error, is not caught and leaves
            // the counter raised, so a later start returns without running again.
            throw e;
        }
    }

    protected void whisperlinkConsumerInit() {
        String appId = getAppId();
        WhisperLinkUtil.whisperlinkConsumerInit(appId);
    }

    /**
     * Stop the WhisperPlay core.
     */
    public synchronized void stop() {
        Log.info(TAG, "Stopping platform manager");

        int count = mStartCounter.decrementAndGet();
        // Only the drop from one to zero reaches the shutdown below.
        if (count >= FIRST_TIME_START) {
            Log.info(TAG, "Other components are using the platform object, and don't stop platform now. counter=" + count);
            return;
        } else if (count < 0) {
            Log.info(TAG, "PlatformManager is already stopped, don't need to stop again");
            // Keep the counter from going below zero
            mStartCounter.set(0);
            return;
        }

        // External channels stop first, then internal ones, and the platform implementation stops
        // last.
        for (TExternalCommunicationChannelFactory echannel : mExternalChannels.values()) {
            echannel.stop();
        }
        for (TInternalCommunicationChannelFactory ichannel : mInternalChannels.values()) {
            ichannel.stop();
        }

        mPlatformImpl.stop();
        Log.info(TAG, "Platform manager stopped");
    }

    public void onNetworkConnected(String channel) {
        TExternalCommunicationChannelFactory echannel = mExternalChannels.get(channel);
        if (echannel != null) {
            echannel.onNetworkConnected();
            // The event goes to listeners only when the channel id is registered.
            eventManager.sendOnNetworkConnectedEvent(channel);
        } else {
            Log.warning(TAG, "External channel not available :" + channel);
        }

        // record network connected metric
        Log.metric(null, TAG, Log.LogHandler.Metrics.RECORD, 0.0);
    }

    public void onNetworkDisconnected(String channel) {
        TExternalCommunicationChannelFactory echannel = mExternalChannels.get(channel);
        if (echannel != null) {
            echannel.onNetworkDisconnected();
            eventManager.sendOnNetworkDisconnectedEvent(channel);
        } else {
            Log.warning(TAG, "External channel not available :" + channel);
        }
    }

    public void onInetRouteChanged() {
        eventManager.sendOnInetRouteChangedEvent();
    }

    public void sleep() {
        // Both sleep and wake events are gated by the can_sleep value read at initialization.
        if (canPlatformSleep()) {
            eventManager.sendOnSleepEvent();
        } else {
            Log.info(TAG, "Platform can't go to sleep mode nor wake up, skip");
        }
    }

    public void wakeUp() {
        if (canPlatformSleep()) {
            eventManager.sendOnWakeUpEvent();
        } else {
            Log.info(TAG, "Platform can't go to sleep mode nor wakeup, skip");
        }
    }

    public void onTimeChange() {
        eventManager.sendSystemTimeChangedEvent();
    }

    public void registerListener(EventListener listener) {
        eventManager.registerListener(listener);
    }

    public void deregisterListener(EventListener listener) {
        eventManager.deregisterListener(listener);
    }

    /**
     * Get the external channel for specific id
     */
    public TExternalCommunicationChannelFactory getExternalChannel(@Nullable String id) {
        // Null and empty ids both return null before the lookup, because ConcurrentHashMap rejects
        // null keys.
        if (StringUtil.isEmpty(id)) {
            Log.warning(TAG, "Input channel id is null, can't query external channel");
            return null;
        }
        return mExternalChannels.get(id);
    }

    @Deprecated
    public TInternalCommunicationChannelFactory getInternalChannel(@Nullable String id) {
        if (StringUtil.isEmpty(id)) {
            Log.warning(TAG, "Input channel id is null, can't query internal channel");
            return null;
        }

        return mInternalChannels.get(id);
    }
    /**
     * Get the communication channel factory with the specified id.
     *
     * @param description The target service description.
     * @param id          The internal channel id.
     * @return The matching factory, or null.
     */
    public TInternalCommunicationChannelFactory getInternalChannel(Description description, String id) {
        // The description is not used for the lookup.
        return mInternalChannels.get(id);
    }

    public Collection<TInternalCommunicationChannelFactory> getAllInternalChannels() {
        // values() returns a live view of the map, so later additions or removals show up in the
        // returned collection.
        return mInternalChannels.values();
    }

    public Collection<TExternalCommunicationChannelFactory> getAllExternalChannels() {
        return mExternalChannels.values();
    }

    public void removeExternalChannel(String protocolId) {
        // The channel is removed before it is stopped, so lookups stop finding it while it shuts
        // down; an unknown id is only logged.
        TExternalCommunicationChannelFactory f = mExternalChannels.remove(protocolId);
        if (f == null) {
            Log.debug(TAG, "Could not get factory for channel :" + protocolId);
        } else {
            // Stop the channel and remove it.
            Log.debug(TAG, "Stopping channel :" + protocolId + " and removing");
            f.stop();
        }
    }

    public boolean isLocalDevice(Device otherDevice) {
        return mPlatformImpl.isLocalDevice(otherDevice);
    }

    public Device getLocalDevice(boolean fullInfo) {
        return mPlatformImpl.getLocalDevice(fullInfo);
    }

    public PasswordProvider getPasswordProvider() {
        return mPlatformImpl.getPasswordProvider();
    }

    public String getLocalDeviceUUID() {
        return mPlatformImpl.getLocalDeviceUUID();
    }

    public String getLocalDeviceType() {
        // Only AbstractWPPlatform implementations supply a device type; any other WPPlatform gives
        // null.
        return mPlatformImpl instanceof AbstractWPPlatform ?
                ((AbstractWPPlatform) mPlatformImpl).getLocalDeviceType() : null;
    }

    public String getAppId() {
        return mPlatformImpl.getAppId();
    }

    public boolean canPlatformSleep() {
        return canSleep;
    }

    public boolean supportsDialServices() {
        return dialServer;
    }
}
