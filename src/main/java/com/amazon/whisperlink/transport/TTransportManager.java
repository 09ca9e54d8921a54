/*
 * Hands out Thrift client and server transports for a service by choosing among the internal and
 * external channel factories that PlatformManager supplies. getTransport picks one of three paths.
 * A remote device whose service is flagged REQUIRE_DEVICE with LOCAL access gets an internal
 * transport wrapped in TBridgeTransport. Any other remote device gets an external transport on the
 * requested channel, or on the first ready and non-excluded factory with a route on the device; it
 * is wrapped in TWhisperLinkTransport, with an auth token when needed. A null or local device gets
 * an internal transport. The class keeps no mutable state, and one shared instance is reached
 * through getTransportManager.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.AuthToken;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Flags;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.ConnectionOptions;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThriftEnumBitFieldUtil;
import com.amazon.whisperlink.util.WPDeviceUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * There are no instance fields, and every lookup asks the platform afresh, so results follow the
 * platform's current channel set.
 */
public class TTransportManager {
    public static final String EXTERNAL_TRANSPORT_BT = "bt";
    public static final String EXTERNAL_TRANSPORT_DIAL = "dial";
    public static final String EXTERNAL_TRANSPORT_SOCKET = "inet";
    public static final String EXTERNAL_TRANSPORT_UDP = "udp";
    public static final String EXTERNAL_TRANSPORT_WFD = "wfd";
    public static final String EXTERNAL_TRANSPORT_CLOUD = "cloud";
    public static final String EXTERNAL_TRANSPORT_PROXY = "prox";
    public static final String EXPLORER_MDNS = "mdns";
    public static final String EXPLORER_DIAL = "dial";
    public static final String EXPLORER_BT = "bt";
    public static final String EXPLORER_NSD = "nsd";
    public static final String EXPLORER_SSDP = "ssdp";
    public static final String EXPLORER_TCOMM = "tcomm";
    public static final String EXPLORER_CDS = "cds";
    public static final String EXPLORER_WIFI_DIRECT = "wfd";
    public static final String INTERNAL_TRANSPORT_UNIX_DOMAIN = "unx";
    public static final String DEFAULT_INTERNAL_TRANSPORT = "unx";
    public static final String INTERNAL_TRANSPORT_HTTP = "http";
    /**
     * The internal and external getters turn negative timeouts such as this one into 0, while
     * getOpenTransport and getTransport(String, String) pass -1 to the factory unchanged.
     */
    public static final int USE_DEFAULT_TIMEOUT = -1;
    private static final String TAG = "TTransportManager";

    /**
     * Package-private, so code outside the package reaches the shared instance through
     * getTransportManager.
     */
    TTransportManager() {
    }

    public static TTransportManager getTransportManager() {
        return TTransportManager.SingletonHolder.getInstance();
    }

    /**
     * Casts each element to TCommunicationChannelFactory and keeps only those whose
     * isDiscoverable() is true. An empty input yields null, whereas a non-empty input with nothing
     * discoverable yields an empty list: three channels with one discoverable gives a list of one.
     */
    private ArrayList<TCommunicationChannelFactory> doGetChannels(Collection<?> channels) {
        ArrayList<TCommunicationChannelFactory> rv = new ArrayList<TCommunicationChannelFactory>(channels.size());
        if (channels.size() > 0) {
            Iterator<?> iter = channels.iterator();

            while (iter.hasNext()) {
                Object o = iter.next();
                if (((TCommunicationChannelFactory) o).isDiscoverable()) {
                    rv.add((TCommunicationChannelFactory) o);
                }
            }
        } else {
            rv = null;
        }

        return rv;
    }

    /**
     * Same as the four-argument form with no channel exclusions.
     */
    public TTransport getTransport(DeviceCallback callback, int timeout, String protocolString) throws TTransportException {
        return this.getTransport(callback, timeout, protocolString, null);
    }

    public TTransport getTransport(DeviceCallback callback, int timeout, String protocolString, Set<String> transportCategoryExclusions) throws TTransportException {
        // Unpacks the callback's device, service description and channel id, with no
        // ConnectionOptions, so no data channel is requested.
        return this.getTransport(callback.device, callback.callbackService, callback.commChannelId, protocolString, timeout, null, transportCategoryExclusions);
    }

    /**
     * Returns null when the platform has no internal channels at all, and an empty array when it
     * has some but none is discoverable.
     */
    public TInternalCommunicationChannelFactory[] getInternalChannels() {
        ArrayList<TCommunicationChannelFactory> channels = this.doGetChannels(PlatformManager.getPlatform().getAllInternalChannels());
        TInternalCommunicationChannelFactory[] rv;
        if (channels == null) {
            rv = null;
        } else {
            rv = new TInternalCommunicationChannelFactory[channels.size()];
            channels.toArray(rv);
        }

        return rv;
    }

    /**
     * Same null versus empty-array rule as getInternalChannels, applied to the platform's external
     * channels.
     */
    public TExternalCommunicationChannelFactory[] getExternalChannels() {
        ArrayList<TCommunicationChannelFactory> channels = this.doGetChannels(PlatformManager.getPlatform().getAllExternalChannels());
        TExternalCommunicationChannelFactory[] rv;
        if (channels == null) {
            rv = null;
        } else {
            rv = new TExternalCommunicationChannelFactory[channels.size()];
            channels.toArray(rv);
        }

        return rv;
    }

    /**
     * Looks up by id alone, passing no Description to the platform.
     */
    public TInternalCommunicationChannelFactory getInternalChannel(String channelId) {
        return PlatformManager.getPlatform().getInternalChannel(null, channelId);
    }

    public TExternalCommunicationChannelFactory getExternalChannel(String channelId) {
        return PlatformManager.getPlatform().getExternalChannel(channelId);
    }

    public TTransport getTransport(Device d, Description s, String channel, String protocolString, int timeout, ConnectionOptions connectionOptions) throws TTransportException {
        return this.getTransport(d, s, channel, protocolString, timeout, connectionOptions, null);
    }

    /**
     * Makes the same branch choice as getTransport without building a transport. A remote device
     * with REQUIRE_DEVICE and LOCAL access gets the default internal factory, ignoring channel.
     * Any other remote device gets an external factory. A null or local device gets the internal
     * factory for channel. On the remote path s is dereferenced, so it must not be null there.
     */
    public TCommunicationChannelFactory getCommunicationChannelFactory(Device d, Description s, String channel, Set<String> transportCategoryExclusions) {
        return d != null && !WhisperLinkUtil.isLocalDevice(d)
                ? (ThriftEnumBitFieldUtil.contains(s.getFlags(), Flags.REQUIRE_DEVICE)
                && ThriftEnumBitFieldUtil.contains(s.getAccessLevel(), AccessLevel.LOCAL)
                ? this.getInternalChannelFactory(s, null, transportCategoryExclusions)
                : this.getExternalChannelFactory(d, channel, transportCategoryExclusions))
                : this.getInternalChannelFactory(s, channel, transportCategoryExclusions);
    }

    public TTransport getTransport(Device d, Description s, String channel, String protocolString, int timeout, ConnectionOptions connectionOptions, Set<String> transportCategoryExclusions) throws TTransportException {
        // The local device's uuid, friendly name and type are copied into every
        // TWhisperLinkTransport this method builds.
        Device localDevice = PlatformManager.getPlatform().getLocalDevice(false);
        // Service security only decides encryption on the external path; internal paths decide it
        // in getInternalTransport from s.security.
        int mergedSecurity = s.security;
        AuthToken authToken = null;
        TTransportManager.TTransportExtended tt;
        if (d != null && !WhisperLinkUtil.isLocalDevice(d)) {
            // The service is flagged REQUIRE_DEVICE with LOCAL access while the target is remote.
            // The call therefore goes over the default internal channel, with the channel argument
            // replaced by null, and the bridge carries d.
            if (ThriftEnumBitFieldUtil.contains(s.getFlags(), Flags.REQUIRE_DEVICE)
                    && ThriftEnumBitFieldUtil.contains(s.getAccessLevel(), AccessLevel.LOCAL)) {
                tt = this.getInternalTransport(s, null, timeout, transportCategoryExclusions);
                if (tt == null) {
                    Log.error("TTransportManager", "unable to get internal transport on default channel");
                    return null;
                }

                // The bridge replaces the raw transport but keeps the internal channel id as
                // commID.
                TBridgeTransport bt = new TBridgeTransport(tt.transport, d);
                tt = new TTransportManager.TTransportExtended(bt, tt.commID, null);
            } else {
                // The encryption flag is used both to choose a secure external transport and as
                // the last TWhisperLinkTransport argument below.
                boolean encrypted = WhisperLinkUtil.connectionRequiresEncryption(mergedSecurity);
                tt = this.getExternalTransport(d, channel, timeout, encrypted, transportCategoryExclusions);
                String associatedTransportId = null;
                // When a data channel is requested, the filter picks an external factory, and only
                // its channel id is handed to TWhisperLinkTransport. This lookup runs before the
                // null check on tt, so it happens even if no transport was obtained.
                if (connectionOptions != null && connectionOptions.isDataChannelRequested()) {
                    TExternalCommunicationChannelFactory associatedFactory = this.getFilteredExternalChannelFactory(connectionOptions.getDataChannelFilter());
                    Log.debug("TTransportManager", "AssociatedFactory obtained :" + associatedFactory);
                    if (associatedFactory != null) {
                        associatedTransportId = associatedFactory.getCommunicationChannelId();
                    }

                    Log.debug("TTransportManager", "Associated Id obtained :" + associatedTransportId);
                }

                if (tt == null) {
                    Log.error("TTransportManager", "Unable to get external transport!");
                    return null;
                }

                // A token is fetched when the transport cannot authenticate itself or the device
                // demands a token exchange. Otherwise authToken stays null.
                if (!TWhisperLinkTransport.isTransportAuthenticationSupported(tt.transport) || WPDeviceUtil.requireTokenExchange(d)) {
                    Log.debug("TTransportManager", "getTransport: tt.transport is not auth supported:" + tt.transport + "; getting AuthToken");

                    authToken = getAuthToken(d, s);
                } else {
                    Log.debug("TTransportManager", "getTransport: tt.transport is auth supported:" + tt.transport);
                }

                // This wrapper carries the associated data-channel id and the real encryption
                // flag, unlike the generic wrapper built at the end.
                TWhisperLinkTransport twlt = new TWhisperLinkTransport(tt.transport, associatedTransportId, s, localDevice.uuid, localDevice.friendlyName, String.valueOf(localDevice.deviceType), authToken, tt.commID, protocolString, encrypted);
                tt = new TTransportManager.TTransportExtended(twlt, tt.commID, null);
            }
        } else {
            // A null or local device uses the requested internal channel, which is "unx" when
            // channel is empty, falling back to the ordered internal set.
            tt = this.getInternalTransport(s, channel, timeout, transportCategoryExclusions);
            if (tt == null) {
                Log.error("TTransportManager", "unable to get internal transport");
                return null;
            }
        }

        // Layered and object-cache transports are returned as they are. Any other transport is
        // wrapped in a TWhisperLinkTransport with encryption false and no associated id. authToken
        // is non-null here only if the external path fetched one.
        if (!(tt.transport instanceof TLayeredTransport) && !(tt.transport instanceof TWpObjectCacheTransport)) {
            TWhisperLinkTransport twlt = new TWhisperLinkTransport(tt.transport, s, localDevice.uuid, localDevice.friendlyName, String.valueOf(localDevice.deviceType), authToken, tt.commID, protocolString, false);
            return twlt;
        } else {
            return tt.transport;
        }
    }

    /**
     * Token lookup for a call to a remote device.
     */
    protected static AuthToken getAuthToken(Device d, Description s) throws TTransportException {
        return getAuthToken(d, s, false);
    }

    /**
     * Token lookup for an internal route; no device is involved, so the auth daemon's
     * internal-route call is used.
     */
    protected static AuthToken getAuthTokenForInternalRoute(Description s) throws TTransportException {
        return getAuthToken(null, s, true);
    }

    /**
     * Returns null without contacting anything when the service's access level needs no
     * authentication. Otherwise it connects to the local "amzn.auth.in" service, described with
     * access level ALL, and asks for either an internal-route token or a device token. Any Thrift
     * error is rethrown as TTransportException.
     */
    private static AuthToken getAuthToken(Device d, Description s, boolean internalRoute) throws TTransportException {
        AuthToken token = null;
        if (WhisperLinkUtil.serviceRequiresAuthentication(s.accessLevel)) {
            Description authDaemonInternalDescription = new Description();
            authDaemonInternalDescription.sid = "amzn.auth.in";
            authDaemonInternalDescription.accessLevel = AccessLevel.ALL.getValue();
            Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> tokenConnect = new Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client>(WhisperLinkUtil.getLocalDevice(false), authDaemonInternalDescription, new AuthDaemonInternal.Client.Factory());

            try {
                AuthDaemonInternal.Iface tokenClient = tokenConnect.connect();
                if (internalRoute) {
                    token = tokenClient.getTokenForInternalRoute(s);
                } else {
                    token = tokenClient.getToken(s, d, false);
                }

                Log.debug("TTransportManager", "Successfully gathered token: " + token);
            } catch (TException e) {
                throw new TTransportException(e);
            } finally {
                // Closing in finally releases the auth daemon connection whether the token call
                // succeeded or threw.
                if (tokenConnect != null) {
                    tokenConnect.close();
                }

            }
        }

        return token;
    }

    /**
     * Builds the listening side for a service on the given internal factory. An encrypted service
     * gets a secure server transport. An unencrypted one gets a plain one, wrapped in
     * TBridgeServerTransport for the same REQUIRE_DEVICE plus LOCAL flag pair that makes
     * getTransport build a TBridgeTransport. A negative timeout becomes 0, so -1 becomes 0 and
     * 5000 stays 5000.
     */
    public TServerTransport getInternalServerTransport(Description s, TInternalCommunicationChannelFactory ccf, int timeout) throws TTransportException {
        boolean encrypted = WhisperLinkUtil.serviceRequiresInternalEncryption(s.security);
        TServerTransport rv;
        if (encrypted) {
            rv = ccf.getSecureServerTransport(s.sid, timeout < 0 ? 0 : timeout);
        } else {
            rv = ccf.getServerTransport(s.sid, timeout >= 0 ? timeout : 0);
            if (ThriftEnumBitFieldUtil.contains(s.getFlags(), Flags.REQUIRE_DEVICE)
                    && ThriftEnumBitFieldUtil.contains(s.getAccessLevel(), AccessLevel.LOCAL)) {
                rv = new TBridgeServerTransport(rv);
            }
        }

        // As on the client side, only transports that are neither layered nor object-cache are
        // wrapped, and the wrapper receives the service's encryption flag.
        if (!(rv instanceof TLayeredServerTransport) && !(rv instanceof TWpObjectCacheServerTransport)) {
            TWhisperLinkServerTransport twlst = new TWhisperLinkServerTransport(rv, true, encrypted, true);
            return twlst;
        } else {
            return rv;
        }
    }

    @Deprecated
    public TTransportManager.TTransportExtended getExternalTransport(Device d, String channel, int timeout, boolean secure) throws TTransportException {
        return this.getExternalTransport(d, channel, timeout, secure, null);
    }

    /**
     * Returns null when the device is null or has no routes, when no factory is selected, or when
     * the device holds no Route under the chosen factory's id. The secure path uses the platform's
     * password provider.
     */
    public TTransportManager.TTransportExtended getExternalTransport(Device d, String channel, int timeout, boolean secure, Set<String> transportCategoryExclusions) throws TTransportException {
        TTransport rv;
        if (d != null && d.getRoutesSize() != 0) {
            TExternalCommunicationChannelFactory ecf = this.getExternalChannelFactory(d, channel, transportCategoryExclusions);
            if (ecf == null) {
                Log.error("TTransportManager", "Unable to get external transport, channel factory is null");
                return null;
            }

            // Routes are keyed by channel id, so the Route must be stored under exactly the
            // factory's getCommunicationChannelId().
            Route routeInfo = d.getRoutes().get(ecf.getCommunicationChannelId());
            if (routeInfo == null) {
                Log.error("TTransportManager", "Unable to get external transport, route info null");
                return null;
            }

            if (secure) {
                rv = ecf.getSecureTransport(routeInfo, timeout < 0 ? 0 : timeout, PlatformManager.getPlatform().getPasswordProvider());
            } else {
                rv = ecf.getTransport(routeInfo, timeout >= 0 ? timeout : 0);
            }

            // commID is the chosen factory's id; connInfo stays null, because only
            // getOpenTransport fills it.
            return new TTransportManager.TTransportExtended(rv, ecf.getCommunicationChannelId(), null);
        } else {
            Log.error("TTransportManager", "Unable to get external transport, device or routes is null");
            return null;
        }
    }

    @Deprecated
    public TTransportManager.TTransportExtended getInternalTransport(Description s, int timeout) throws TTransportException {
        return this.getInternalTransport(s, null, timeout);
    }

    @Deprecated
    public TTransportExtended getInternalTransport(Description s, String channel, int timeout) throws TTransportException {
        return this.getInternalTransport(s, channel, timeout, null);
    }

    /**
     * Returns null when no internal factory is found. Otherwise it returns a secure or plain
     * transport according to the service's internal-encryption requirement, tagged with the
     * factory's id.
     */
    public TTransportManager.TTransportExtended getInternalTransport(Description s, String channel, int timeout, Set<String> transportCategoryExclusions) throws TTransportException {
        TInternalCommunicationChannelFactory ccf = this.getInternalChannelFactory(s, channel, transportCategoryExclusions);
        TTransport rv;
        if (ccf == null) {
            Log.error("TTransportManager", "Unable to get internal transport, channel factory is null");
            return null;
        } else if (WhisperLinkUtil.serviceRequiresInternalEncryption(s.security)) {
            rv = ccf.getSecureTransport(s.sid, timeout < 0 ? 0 : timeout);
        } else {
            rv = ccf.getTransport(s.sid, timeout >= 0 ? timeout : 0);
        }

        return new TTransportManager.TTransportExtended(rv, ccf.getCommunicationChannelId(), null);
    }

    /**
     * Tries the named channel first, which is "unx" when the name is empty. Only if the platform
     * returns nothing does it fall back to the first factory of the ordered set, or null if that
     * set is empty. Exclusions filter only that fallback set, so a channel found by name is used
     * even if its id is listed.
     */
    TInternalCommunicationChannelFactory getInternalChannelFactory(Description s, String channel, Set<String> transportCategoryExclusions) {
        TInternalCommunicationChannelFactory ccf = this.getInternalChannelFactoryWithChannel(s, channel);
        if (ccf == null) {
            Set<TInternalCommunicationChannelFactory> ordered = this.getOrderedInternalChannelFactories(transportCategoryExclusions);
            Iterator<TInternalCommunicationChannelFactory> iter = ordered.iterator();
            ccf = iter.hasNext() ? iter.next() : null;
        }

        return ccf;
    }

    TInternalCommunicationChannelFactory getInternalChannelFactoryWithChannel(Description s, String channel) {
        return this.getPlatformManager().getInternalChannel(s, StringUtil.isEmpty(channel) ? "unx" : channel);
    }

    /**
     * The TreeSet orders factories by their natural ordering, so "first" means smallest by
     * compareTo. Factories that compare equal collapse into one entry, and factories that are not
     * Comparable cause a ClassCastException.
     */
    Set<TInternalCommunicationChannelFactory> getOrderedInternalChannelFactories(Set<String> transportCategoryExclusions) {
        Set<TInternalCommunicationChannelFactory> channels = new TreeSet<TInternalCommunicationChannelFactory>();
        Iterator<TInternalCommunicationChannelFactory> iter = this.getPlatformManager().getAllInternalChannels().iterator();

        while (iter.hasNext()) {
            TInternalCommunicationChannelFactory channel = iter.next();
            if (this.isValidInternalChannel(channel, transportCategoryExclusions)) {
                channels.add(channel);
            }
        }

        return channels;
    }

    /**
     * Prefers "unx", then the first discoverable internal channel, and throws RuntimeException
     * when there is none. The service id is used directly, with no Description, encryption or
     * wrapping.
     */
    public TTransport getInternalTransport(String serviceId, int timeout) throws TTransportException {
        TInternalCommunicationChannelFactory f = getTransportManager().getInternalChannel("unx");
        if (f == null) {
            TInternalCommunicationChannelFactory[] transports = getTransportManager().getInternalChannels();
            if (transports != null && transports.length != 0) {
                f = transports[0];
            } else {
                throw new RuntimeException("No transports.");
            }
        }

        return f.getTransport(serviceId, timeout < 0 ? 0 : timeout);
    }

    /**
     * Server-side twin of getInternalTransport(String, int), with the same channel choice, failure
     * and timeout clamping.
     */
    public TServerTransport getInternalServerTransport(String serviceId, int timeout) throws TTransportException {
        TInternalCommunicationChannelFactory f = getTransportManager().getInternalChannel("unx");
        if (f == null) {
            TInternalCommunicationChannelFactory[] transports = getTransportManager().getInternalChannels();
            if (transports != null && transports.length != 0) {
                f = transports[0];
            } else {
                throw new RuntimeException("No transports.");
            }
        }

        return f.getServerTransport(serviceId, timeout < 0 ? 0 : timeout);
    }

    /**
     * Obtains a transport with no route and timeout -1, opens it, then asks the factory for its
     * local connection info. If that info is null, or the call throws, the transport is closed
     * before the failure propagates, so the opened transport is released. On success the info is
     * returned as connInfo.
     */
    public TTransportManager.TTransportExtended getOpenTransport(String channelId) throws TTransportException {
        TExternalCommunicationChannelFactory f = PlatformManager.getPlatform().getExternalChannel(channelId);
        if (f == null) {
            throw new TTransportException("Could not find factory for channel :" + channelId);
        } else {
            TTransport tt = f.getTransport(null, -1);
            if (tt == null) {
                throw new TTransportException("Could not create transport for channel :" + channelId);
            } else {
                tt.open();
                String localInfo = null;
                try {
                    localInfo = f.getLocalTransportConnInfo(tt);
                } finally {
                    if (localInfo == null) {
                        tt.close();
                    }
                }
                if (localInfo == null) {
                    throw new TTransportException("Could not create connection info for channel :" + channelId);
                } else {
                    return new TTransportManager.TTransportExtended(tt, channelId, localInfo);
                }
            }
        }
    }

    /**
     * Turns connInfo into a Route with the channel's parser and returns the factory's transport
     * for it. The transport is not opened here, unlike in getOpenTransport.
     */
    public TTransport getTransport(String channelId, String connInfo) throws TTransportException {
        TExternalCommunicationChannelFactory f = PlatformManager.getPlatform().getExternalChannel(channelId);
        if (f == null) {
            throw new TTransportException("Could not find factory for channel :" + channelId);
        } else {
            Route routeInfo = f.parseRoute(connInfo);
            Log.debug("TTransportManager", "Route obtained from channel :" + channelId + " is :" + routeInfo);
            TTransport tt = f.getTransport(routeInfo, -1);
            if (tt == null) {
                throw new TTransportException("Could not create transport for channel :" + channelId);
            } else {
                return tt;
            }
        }
    }

    /**
     * A null device gives null. A channel named by the caller wins when the device lists it.
     * Otherwise the first ready, non-excluded factory with a non-null route on the device is
     * chosen.
     */
    private TExternalCommunicationChannelFactory getExternalChannelFactory(Device d, String channel, Set<String> transportCategoryExclusions) {
        TExternalCommunicationChannelFactory ecf = null;
        if (d != null) {
            TExternalCommunicationChannelFactory noDefaultChannelECF = this.getExternalChannelFactoryWithChannel(d, channel);
            if (noDefaultChannelECF != null) {
                ecf = noDefaultChannelECF;
            } else {
                Set<TExternalCommunicationChannelFactory> ordered = this.getOrderedExternalChannelFactories(d, transportCategoryExclusions);
                Iterator<TExternalCommunicationChannelFactory> iter = ordered.iterator();
                if (iter.hasNext()) {
                    ecf = iter.next();
                }
            }
        }

        return ecf;
    }

    /**
     * Checks only that the device lists the channel id. Readiness and exclusions are not checked,
     * and the platform may still return null for the id.
     */
    TExternalCommunicationChannelFactory getExternalChannelFactoryWithChannel(Device d, String channel) {
        if (!StringUtil.isEmpty(channel) && this.isChannelAvailableInDevice(d, channel)) {
            Log.debug("TTransportManager", "Getting external transport for channel:" + channel);
            return this.getPlatformManager().getExternalChannel(channel);
        }
        return null;
    }

    /**
     * Walks the device's route keys and keeps factories that exist, are ready, are not excluded
     * and have a non-null Route. With routes {"inet": r1, "bt": null}, a ready bt factory is still
     * dropped.
     */
    Set<TExternalCommunicationChannelFactory> getOrderedExternalChannelFactories(Device d, Set<String> transportCategoryExclusions) {
        Set<TExternalCommunicationChannelFactory> channels = new TreeSet<TExternalCommunicationChannelFactory>();
        if (d != null && d.getRoutesSize() != 0) {
            Iterator<String> iter = d.getRoutes().keySet().iterator();

            while (iter.hasNext()) {
                String channelId = iter.next();
                TExternalCommunicationChannelFactory channel = this.getPlatformManager().getExternalChannel(channelId);
                Log.debug("TTransportManager", "Getting external transport for channel:" + channelId + ": Channel connected? :" + (channel == null ? false : channel.isChannelReady()) + ": ext channel :" + channel);
                if (this.isValidExternalChannel(d, channel, transportCategoryExclusions)) {
                    channels.add(channel);
                }
            }
        }

        return channels;
    }

    /**
     * containsKey is true even for a key mapped to null. A named channel with a null route can
     * therefore be selected, and getExternalTransport then returns null at its route check.
     */
    private boolean isChannelAvailableInDevice(Device device, String channel) {
        return device != null && device.getRoutesSize() != 0 && device.getRoutes().containsKey(channel);
    }

    private boolean isValidInternalChannel(TInternalCommunicationChannelFactory channel, Set<String> transportCategoryExclusions) {
        return channel != null && channel.isDiscoverable() && !isChannelExcluded(channel, transportCategoryExclusions);
    }

    private boolean isValidExternalChannel(Device d, TExternalCommunicationChannelFactory channel, Set<String> transportCategoryExclusions) {
        return channel != null && channel.isChannelReady() && !isChannelExcluded(channel, transportCategoryExclusions) && this.hasValidRoute(d, channel);
    }

    /**
     * Matches by channel id. A null exclusion set excludes nothing.
     */
    private static boolean isChannelExcluded(TCommunicationChannelFactory channel, Set<String> transportCategoryExclusions) {
        return transportCategoryExclusions != null && transportCategoryExclusions.contains(channel.getCommunicationChannelId());
    }

    /**
     * d is dereferenced, so callers must pass a device whose routes map is present;
     * getOrderedExternalChannelFactories checks this first.
     */
    private boolean hasValidRoute(Device d, TExternalCommunicationChannelFactory channel) {
        return channel != null && d.getRoutes().get(channel.getCommunicationChannelId()) != null;
    }

    /**
     * Scans every external channel on the platform, not just those the device routes to, and does
     * not check readiness. It returns the smallest match by TreeSet order among factories whose
     * features satisfy the filter, or null when the filter is null or nothing matches.
     */
    private TExternalCommunicationChannelFactory getFilteredExternalChannelFactory(TransportFeatures.TransportFeaturesFilter filter) {
        Set<TExternalCommunicationChannelFactory> channels = new TreeSet<TExternalCommunicationChannelFactory>();
        TExternalCommunicationChannelFactory channel;
        if (filter == null) {
            Log.info("TTransportManager", "Filter is null");
            channel = null;
        } else {
            Collection<TExternalCommunicationChannelFactory> allChannels = PlatformManager.getPlatform().getAllExternalChannels();
            Iterator<TExternalCommunicationChannelFactory> iter = allChannels.iterator();

            while (iter.hasNext()) {
                TExternalCommunicationChannelFactory c = iter.next();
                Log.info("TTransportManager", "Looking at channel :" + (c != null ? c.getCommunicationChannelId() : "No id"));
                if (c != null && c.getTransportFeatures() != null && c.getTransportFeatures().satisfiesFilter(filter)) {
                    channels.add(c);
                }
            }

            Log.debug("TTransportManager", "Associated channels size=" + channels.size());
            channel = channels.size() > 0 ? channels.iterator().next() : null;
        }

        return channel;
    }

    /**
     * The named and ordered lookups go through this method, while other methods call
     * PlatformManager.getPlatform() directly.
     */
    PlatformManager getPlatformManager() {
        return PlatformManager.getPlatform();
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getTransportManager call. JVM class initialization guarantees one instance even under
     * concurrent first calls.
     */
    private static class SingletonHolder {
        private static final TTransportManager INSTANCE = new TTransportManager();

        private SingletonHolder() {
        }

        public static TTransportManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the manager that
     * created it. It pairs a transport with its channel id and, from getOpenTransport only, the
     * local connection info.
     */
    public class TTransportExtended {
        public final TTransport transport;
        public final String commID;
        public final String connInfo;

        public TTransportExtended(TTransport t, String c, String connInfo) {
            this.transport = t;
            this.commID = c;
            this.connInfo = connInfo;
        }

        /**
         * @deprecated Use the other constructor when possible to specify the connection information.
         */
        @Deprecated
        public TTransportExtended(TTransport t, String c) {
            this(t, c, null);
        }

        /**
         * Returns the same value as commID.
         */
        public String getChannel() {
            return this.commID;
        }
    }
}
