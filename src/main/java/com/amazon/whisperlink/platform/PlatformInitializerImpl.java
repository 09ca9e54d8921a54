/*
 * Sets up the Android platform from an AndroidPlatformContext. The constructor tests each
 * SubPlatformFeature's device filter against Build.DEVICE and stores the matches in
 * enabledPlatformFeatures; canSleep and the TCOMM branch of createExternalChannels read that set
 * later. createPlatform builds a platform through the PlatformFactory and initializes it with the
 * stored context. The channel methods fill new ConcurrentHashMaps keyed by each factory's channel
 * id. External factories are first initialized with the Android context and one shared
 * PasswordProvider, and a factory that fails is logged and left out of the map.
 */
package com.amazon.whisperlink.platform;

import android.content.Context;
import android.os.Build;

import com.amazon.whisperlink.android.transport.tcomm.TTCommTransportFactory;
import com.amazon.whisperlink.port.android.AmazonAndroidPlatform;
import com.amazon.whisperlink.port.android.SecurityManagerFactory;
import com.amazon.whisperlink.port.android.transport.TExternalSocketFactory;
import com.amazon.whisperlink.port.android.transport.TLocalSocketFactory;
import com.amazon.whisperlink.rsm.AmazonInetConnectionSettings;
import com.amazon.whisperlink.rsm.AmazonTcommSettings;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.WPSSLTransportParameters;
import com.amazon.whisperlink.transport.udp.TUDPTransportFactory;
import com.amazon.whisperlink.util.Log;

import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

public class PlatformInitializerImpl implements PlatformInitializer<AmazonAndroidPlatform> {
    private static final String TAG = "PlatformInitializerImpl";
    protected static final String TLS_RSA_WITH_AES_256_CBC_SHA = "TLS_RSA_WITH_AES_256_CBC_SHA";
    /**
     * Device names compared against Build.DEVICE by the SubPlatformFeature filters.
     */
    protected static final String BUELLER = "bueller";
    protected static final String JEM = "jem";
    protected static final String MONTOYAPLUS = "montoya";
    protected static final String SOHO = "soho";
    private AndroidPlatformContext wpContext;
    protected Context androidContext;
    /**
     * Starts empty and is filled in the constructor. It can shrink later when loading TCOMM fails.
     */
    protected EnumSet<SubPlatformFeature> enabledPlatformFeatures = EnumSet
            .noneOf(SubPlatformFeature.class);
    protected PlatformFactory platformFactory;

    /**
     * {@link PlatformContext} is system specific so this is application level
     * initializer only.
     * 
     * @param ac
     *            should be application level context not reference to specific
     *            activity to avoid memory leak.
     */
    public PlatformInitializerImpl(PlatformContext ac) {
        // Throws ClassCastException if ac is not an AndroidPlatformContext.
        this((AndroidPlatformContext) ac);
    }

    /**
     * {@link PlatformContext} is system specific so this is application level
     * initializer only.
     * 
     * @param wpContext
     *            should be only for an application level context not by startup
     *            activity to avoid memory leak.
     */
    public PlatformInitializerImpl(AndroidPlatformContext wpContext) {
        // The protected constructor below lets a subclass supply its own factory in place of this
        // default one.
        this(wpContext, new PlatformFactory());
    }

    protected PlatformInitializerImpl(AndroidPlatformContext wpContext,
            PlatformFactory platformFactory) {
        this.wpContext = wpContext;
        // The context is read once here. Reassigning wpContext.androidContext later does not
        // change this field, and a null wpContext throws NullPointerException.
        this.androidContext = wpContext.androidContext;
        this.platformFactory = platformFactory;
        // Example: when Build.DEVICE is "bueller", isNot(BUELLER) fails, so CAN_SLEEP is skipped
        // and only TCOMM is added. On any device name other than bueller or montoya, both features
        // are enabled.
        for (SubPlatformFeature feature : SubPlatformFeature.values()) {
            if (feature.enabledOnPlatform(Build.DEVICE)) {
                enabledPlatformFeatures.add(feature);
            }
        }
    }

    /**
     * Initializer must provide all channels that platform can support.
     */
    @Override
    public Map<String, TInternalCommunicationChannelFactory> createInternalChannels() {
        // A new map is built on every call, and its only entry is the local socket factory.
        ConcurrentHashMap<String, TInternalCommunicationChannelFactory> list = new ConcurrentHashMap<String, TInternalCommunicationChannelFactory>();
        addAndInitializeInternalChannel(list, new TLocalSocketFactory());
        return list;
    }

    @Override
    public Map<String, TExternalCommunicationChannelFactory> createExternalChannels(
            AmazonAndroidPlatform platform) {
        // One provider instance serves every external factory built in this call.
        PasswordProvider passProvider = getPasswordProvider();
        ConcurrentHashMap<String, TExternalCommunicationChannelFactory> list = new ConcurrentHashMap<String, TExternalCommunicationChannelFactory>();
        addAndInitializeExternalChannel(list,
                new TExternalSocketFactory(new AmazonInetConnectionSettings(androidContext)),
                passProvider);
        addAndInitializeExternalChannel(list, new TUDPTransportFactory(), passProvider);
        // After an earlier load failure TCOMM is no longer in the set, so later calls skip this
        // block.
        if (enabledPlatformFeatures.contains(SubPlatformFeature.TCOMM)) {
            // addAndInitializeExternalChannel already catches Exception from initialize. This
            // catch therefore sees exceptions thrown while constructing the factory or its
            // settings, and Errors of any origin, because it catches Throwable.
            try {
                addAndInitializeExternalChannel(list,
                        new TTCommTransportFactory(new AmazonTcommSettings(androidContext)),
                        passProvider);
            } catch (Throwable e) {
                Log.error(TAG, "Invalid Version of Tcomm! Not loading");
                enabledPlatformFeatures.remove(SubPlatformFeature.TCOMM);
            }
        }
        return list;
    }

    protected void addAndInitializeInternalChannel(
            Map<String, TInternalCommunicationChannelFactory> list,
            TInternalCommunicationChannelFactory toAdd) {
        // A factory with the same id replaces the earlier entry. Internal factories are stored
        // without calling initialize.
        list.put(toAdd.getCommunicationChannelId(), toAdd);
    }

    protected void addAndInitializeExternalChannel(
            Map<String, TExternalCommunicationChannelFactory> list,
            TExternalCommunicationChannelFactory toAdd, PasswordProvider passProvider) {
        try {
            // initialize runs before put, so a factory whose initialize or id lookup throws never
            // enters the map, and the remaining factories are still added.
            toAdd.initialize(androidContext, passProvider);
            list.put(toAdd.getCommunicationChannelId(), toAdd);
        } catch (Exception e) {
            Log.warning(TAG, "Failed to load internal transport: " + toAdd + "message="
                    + e.getMessage());
        }
    }

    static protected enum SubPlatformFeature {
        /**
         * Matches every device name except bueller and montoya.
         */
        CAN_SLEEP(PlatformFeatureFilter.and(PlatformFeatureFilter.isNot(BUELLER),
                PlatformFeatureFilter.isNot(MONTOYAPLUS))),
        /**
         * Uses the no-argument constructor and so the ANY filter, which enables TCOMM on every
         * device until a load failure removes it.
         */
        TCOMM;

        public PlatformFeatureFilter deviceFilter;

        SubPlatformFeature() {
            this.deviceFilter = PlatformFeatureFilter.ANY;
        }

        SubPlatformFeature(PlatformFeatureFilter deviceFilter) {
            this.deviceFilter = deviceFilter;
        }

        public boolean enabledOnPlatform(final String deviceName) {
            return deviceFilter.match(deviceName);
        }
    };

    public AmazonAndroidPlatform createPlatform() {
        AmazonAndroidPlatform platform = platformFactory.createPlatform();
        // The platform is initialized with the stored context before it is returned.
        platform.initialize(wpContext);
        return platform;
    }

    public <F extends PlatformFeature> boolean supportsFeature(Class<F> cls) {
        // Always reports no feature, whatever class is asked for. getFeature likewise always
        // returns null.
        return false;
    }

    public <F extends PlatformFeature> F getFeature(Class<F> cls) {
        return null;
    }

    /**
     * If device can enter standby state.
     * 
     * @return true if device can enter standby state, false otherwise.
     */
    public boolean canSleep() {
        return enabledPlatformFeatures.contains(SubPlatformFeature.CAN_SLEEP);
    }

    public PlatformManager getNonInitializedPlatformManager() {
        return new PlatformManager();
    }

    public PasswordProvider getPasswordProvider() {
        // Each call returns a new provider. getSSLParams initializes the SecurityManagerFactory
        // singleton with the Android context on every call. It then sets a BKS trust store using
        // the default KeyManagerFactory algorithm and limits the cipher suites to one. The key and
        // trust manager getters do not call init themselves; they read whatever the singleton
        // holds.
        return new PasswordProvider() {
            @Override
            public WPSSLTransportParameters getSSLParams() {
                Log.info(TAG,
                        "AmazonAndroidPlatformInit for "
                                + androidContext.getFilesDir().getAbsolutePath());
                SecurityManagerFactory.getInstance().init(androidContext);
                WPSSLTransportParameters wpssl = new WPSSLTransportParameters();
                wpssl.setKeyStore("password");
                wpssl.setTrustStore("password", KeyManagerFactory.getDefaultAlgorithm(), "BKS");
                wpssl.setCipherSuites(new String[] { TLS_RSA_WITH_AES_256_CBC_SHA });
                return wpssl;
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
    }

    /**
     * Only constructs the platform, leaving initialization to createPlatform above.
     */
    protected static class PlatformFactory {
        public AmazonAndroidPlatform createPlatform() {
            return new AmazonAndroidPlatform();
        }
    }
}
