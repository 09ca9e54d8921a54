/*
 * Static helpers for the WhisperLink service stack. They open short-lived Registrar, auth daemon
 * and DeviceManager connections, read local device facts from the PlatformManager, test
 * access-level, security and flag bit fields, and build or parse ids, log strings and protocol
 * codes. Most remote helpers follow one pattern: build a Connection from a Description, connect,
 * make one call, then close in a finally block, so no connection outlives the helper. The
 * authorization helpers fetch the auth daemon's map of current levels, look up the device uuid
 * with 0 as the default, and pass that level to isServiceWithinAccessLevel. That method compares
 * it with getLowestAuthenticationLevel.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.Flags;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.Security;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.services.datatransfer.DataExporterService;
import com.amazon.whisperlink.services.datatransfer.DataReaderFactory;
import com.amazon.whisperlink.services.datatransfer.DefaultFileReaderFactory;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TTransportManager;
import com.amazon.whisperlink.transport.TWhisperLinkHTTPRequestHeaderProtocol;
import com.amazon.whisperlink.transport.TWhisperLinkHTTPResponseHeaderProtocol;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSimpleJSONProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Holds only constants and static methods; there is no shared mutable state, so each call stands
 * alone apart from the platform and remote services it consults.
 */
public class WhisperLinkUtil {

    private static final String TAG = "WhisperLinkUtil";
    public static final String CONFIG_TAG = "config";
    public static final String WHISPERLINK_START_ACTION = "com.amzn.startWhisperlink";
    public static final String REQIRED_DATA_PREFIX = "req-";
    public static final String DEFAULT_DEVICE_NAME_TAG = "default";
    public static final String DEVICE_NAME_TAG = "name";
    public static final String CHANNEL_TAG = "channel";
    public static final String EXPLORERS_TAG = "wp.property.core.explorers";
    public static final String EXPLORER_TAG = "explorer";
    public static final String SERVICES_TAG = "wp.property.core.services";
    public static final String DEVICE_TAG = "device";
    public static final String SERVICE_TAG = "service";
    public static final String PLATFORM_TAG = "wp.property.platform";
    public static final String ACTIVITYVIEW_INTENT_ACTION = "com.amazon.whisperlink.intent.action.CONTROL";
    public static final String ACTIVITYVIEW_UUID_TAG = "uuid";
    public static final String ACTIVITYVIEW_ACTKEY_TAG = "activityKey";
    public static final String INTERNAL_CHANNELS_TAG = "wp.property.channels.internal";
    public static final String EXTERNAL_CHANNELS_TAG = "wp.property.channels.external";
    public static final String CAN_SLEEP_TAG = "wp.property.can_sleep";
    public static final String DIAL_SERVER_DETAILS_TAG = "wp.property.dial.server";
    public static final String DIAL_SERVER_ENABLED_TAG = "wp.property.dial.server_enabled";
    public static final String DIAL_SERVER_DETAILS_ACTION_TAG = "history.intent.action";
    public static final String DIAL_SERVER_DETAILS_CATEGORY_TAG = "history.intent.category";
    public static final String DIAL_SERVER_DETAILS_ENABLED_TAG = "enabled";
    /**
     * Keys for the comma-separated key:value pairs that buildVerificationData emits; "sid" carries
     * the service id and "aa" marks use of the AMAZON app key.
     */
    public static final String USE_AMAZON_APP_KEY = "aa";
    public static final String USE_SERVICE_SIGNING_KEY = "ss";
    public static final String VERIFIED_SID = "sid";
    public static final String DEFAULT_HEADER_INPUT_PROTOCOL = "hqp";//head input protocol
    public static final String DEFAULT_HEADER_OUTPUT_PROTOCOL = "hrp";//head output protocol
    public static final String DEFAULT_PROTOCOL = "bp"; //default protocol is binary
    /**
     * Service ids starting with this prefix count as callbacks in isCallback, and isService
     * rejects them.
     */
    public static final String CALLBACK_PREFIX = "wlink_cb_";
    public static final String CALLBACK_DELIMITER = "_";
    /**
     * The delimiter is used for constructing or decoding ProviderId String. Format would be wpen##amzn_wplay##activityId
     */
    private static final String WPEN_ID_DELIMITER = "##amzn_wplay##";
    /**
     * Worker thread cap used by the createDefaultServer overload that takes no thread count.
     */
    private static final int DEFAULT_MAX_THREADS = 10;

    /* COMMS RELATED METHODS */

    public static Connection<Registrar.Iface, Registrar.Client> getRegistrarConnection() throws TException {
        // Connects immediately, so the caller receives a live connection and must close it.
        return getRegistrarConnection(true);
    }

    /**
     * With connect false the caller gets an unconnected Connection and chooses when and how to
     * connect; in both cases the caller owns closing it. The target is always the description
     * built by getRegistrarServiceDescription.
     */
    public static Connection<Registrar.Iface, Registrar.Client> getRegistrarConnection(boolean connect) throws TException {
        Connection<Registrar.Iface, Registrar.Client> regConn = new Connection<>(getRegistrarServiceDescription(), new Registrar.Client.Factory());
        if (connect) {
            regConn.connect();
        }
        return regConn;
    }

    /**
     * Connects explicitly, removes the listener, and closes in finally even when the remove call
     * throws. A TException from connect or from the remove call reaches the caller.
     */
    public static void removeRegistrarCallback(DeviceCallback cb) throws TException {
        Log.debug(TAG, "removing registrar callback");
        Connection<Registrar.Iface, Registrar.Client> registrarConnection = new Connection<>(getRegistrarServiceDescription(),
                new Registrar.Client.Factory());
        try {
            Registrar.Iface client = registrarConnection.connect();
            Log.debug(TAG, "connected to registrar");
            client.removeRegistrarListener(cb);
        } finally {
            if (registrarConnection != null) {
                registrarConnection.close();
            }
        }
    }

    public static void addRegistrarCallback(DeviceCallback cb) throws TException {
        addRegistrarCallback(cb, null);
    }

    /**
     * init runs after the listener is added, with the same client and before close, so it can make
     * further Registrar calls on the open connection. A TException from either step propagates
     * after the connection is closed.
     */
    public static void addRegistrarCallback(DeviceCallback cb, Connection.ConnectCompleteHandler<Registrar.Iface> init) throws TException {
        Connection<Registrar.Iface, Registrar.Client> registrarConnection = getRegistrarConnection();
        try {
            registrarConnection.getClient().addRegistrarListener(cb);

            if (init != null) {
                init.connectSuccess(registrarConnection.getClient());
            }

        } finally {
            registrarConnection.close();
        }
    }

    /**
     * Prefers the internal channel named "unx"; if the TTransportManager has none by that name,
     * falls back to the first listed internal channel, and throws when the list is null or empty.
     */
    public static TCommunicationChannelFactory getInternalCommChannelFactory() throws TTransportException {
        TCommunicationChannelFactory defChannel = TTransportManager.getTransportManager().getInternalChannel("unx");
        if (defChannel == null) {
            TCommunicationChannelFactory[] factory = TTransportManager.getTransportManager().getInternalChannels();
            if (factory == null || factory.length == 0) {
                throw new TTransportException("No transport found");
            }
            defChannel = factory[0];
        }
        return defChannel;
    }

    /**
     * Linear scan that stops at the first exact sid match; a null list gives false. equals is
     * called on each entry's sid, so entries need a non-null sid, while a null sid argument simply
     * never matches.
     */
    public static boolean containsService(List<Description> services, String sid) {
        boolean retVal = false;
        if (services != null) {
            for (Description service : services) {
                if (service.sid.equals(sid)) {
                    retVal = true;
                    Log.debug(TAG, "service id=" + service.sid);
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Tests only the EXTERNAL_ENCRYPTION bit of the security bit field; other bits do not affect
     * the result.
     */
    public static boolean connectionRequiresEncryption(int security) {
        return ThriftEnumBitFieldUtil.contains(security, Security.EXTERNAL_ENCRYPTION);
    }

    /* DEVICE RELATED METHODS */

    public static boolean serviceRequiresInternalEncryption(int security) {
        // Same bit test as connectionRequiresEncryption, but against the INTERNAL_ENCRYPTION bit.
        return ThriftEnumBitFieldUtil.contains(security, Security.INTERNAL_ENCRYPTION);
    }

    /**
     * True when any of the FAMILY, ACCOUNT or GUEST bits is set; any other bits in the access
     * level do not count.
     */
    public static boolean serviceRequiresAuthentication(int accessLevel) {
        return ThriftEnumBitFieldUtil.containsAny(accessLevel,
                new AccessLevel[]{AccessLevel.FAMILY, AccessLevel.ACCOUNT, AccessLevel.GUEST});
    }

    public static boolean isLocalDevice(Device d) {
        PlatformManager platformMgr = PlatformManager.getPlatform();
        // With no platform registered, the result is false instead of an exception; getLocalDevice
        // and getLocalDeviceUUID fall back to null in the same case.
        return platformMgr != null ? platformMgr.isLocalDevice(d) : false;
    }

    public static boolean isLocalDevice(String uuid) {
        // Null or empty uuids give false; when no platform exists, getLocalDeviceUUID returns null
        // and equals(null) also gives false.
        return StringUtil.isEmpty(uuid) ? false : uuid.equals(getLocalDeviceUUID());
    }

    public static Device getLocalDevice(boolean fullInfo) {
        PlatformManager platformMgr = PlatformManager.getPlatform();
        return platformMgr != null ? platformMgr.getLocalDevice(fullInfo) : null;
    }

    public static String getLocalDeviceUUID() {
        PlatformManager platformMgr = PlatformManager.getPlatform();
        return platformMgr != null ? platformMgr.getLocalDeviceUUID() : null;
    }

    /**
     * Returns null in three cases that the caller cannot tell apart: an empty uuid, a Registrar
     * failure (logged, not thrown), and a device the Registrar returns as null. The connection is
     * closed in every case.
     */
    public static Device getDevice(String uuid) {
        if (StringUtil.isEmpty(uuid)) {
            return null;
        }

        Device device = null;
        Connection<Registrar.Iface, Registrar.Client> regConn = null;
        try {
            regConn = getRegistrarConnection();
            device = getDevice(uuid, regConn.getClient());
        } catch (TException e) {
            Log.error(TAG, "Cannot obtain device object from Registrar, uuid=" + uuid);
        } finally {
            if (regConn != null) {
                regConn.close();
            }
        }

        return device;
    }

    /**
     * Package-private variant that reuses a client the caller already holds and lets TException
     * propagate instead of logging it.
     */
    static Device getDevice(String uuid, Registrar.Iface client) throws TException {
        return client.getDevice(uuid);
    }

    /**
     * Null or empty ids are ignored; Registrar failures are logged and swallowed, so callers get
     * no signal that initialization failed.
     */
    public static void whisperlinkConsumerInit(String consumerAppId) {
        if (StringUtil.isEmpty(consumerAppId)) {
            return;
        }
        Connection<Registrar.Iface, Registrar.Client> regConn = null;
        try {
            regConn = getRegistrarConnection();
            regConn.getClient().whisperlinkConsumerInit(consumerAppId);
        } catch (TException e) {
            Log.error(TAG, "Exception when initializing whisperlink consumer :" + consumerAppId, e);
        } finally {
            if (regConn != null) {
                regConn.close();
            }
        }
    }

    public static Description getRegistrarServiceDescription() {
        // Builds a new Description on each call, so callers may change the returned object without
        // affecting other callers.
        Description sd = new Description();
        sd.sid = "amzn.reg";
        sd.accessLevel = 3;
        sd.version = 1;
        return sd;
    }

    public static String getDeviceManagerServiceId() {
        return "amzn.dmgr";
    }

    /**
     * isDeviceManagerService compares against the sid set here; version and minimum supported
     * version are both 2, and access is ALL.
     */
    public static Description getDeviceManagerServiceDescription() {
        Description sd = new Description();
        sd.sid = getDeviceManagerServiceId();
        sd.accessLevel = AccessLevel.ALL.getValue();
        sd.setVersion((short) 2);
        sd.setMinSupportedVersion((short) 2);
        return sd;
    }

    public static Description getStateProviderServiceDescription() {
        Description sd = new Description();
        sd.sid = "amzn.state";
        sd.friendlyName = "StateProvider";
        // LOCAL access combined with version 1 and minimum version 1.
        sd.accessLevel = AccessLevel.LOCAL.getValue();
        sd.setVersion((short) 1);
        sd.setMinSupportedVersion((short) 1);
        return sd;
    }

    /**
     * Targets the auth daemon on the local device. Any TException from connect or revokeToken is
     * rethrown wrapped in a TTransportException. The boolean from revokeToken only chooses which
     * debug line is logged, and the connection is closed in finally.
     */
    public static void revokeAuthenticationTokens(Device remoteDevice) throws TTransportException {
        Description authDaemonInternalDescription = new Description();
        authDaemonInternalDescription.sid = "amzn.auth.in";
        authDaemonInternalDescription.accessLevel = AccessLevel.ALL.getValue();
        Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> tokenConnect = new Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client>(
                getLocalDevice(false), authDaemonInternalDescription, new AuthDaemonInternal.Client.Factory());
        try {
            AuthDaemonInternal.Iface tokenClient = tokenConnect.connect();
            if (tokenClient.revokeToken(remoteDevice.getUuid())) {
                Log.debug(TAG, "Successfully revoked token for device: " + getFormattedDeviceUuid(remoteDevice));
            } else {
                Log.debug(TAG, "No token to remove for: " + getFormattedDeviceUuid(remoteDevice));
            }
        } catch (TException e) {
            throw new TTransportException(e);
        } finally {
            if (tokenConnect != null) {
                tokenConnect.close();
            }
        }
    }

    /* MISC */

    public static String newUTF8String(byte[] arr) {
        // The checked UnsupportedEncodingException is rethrown unchecked so callers need not
        // handle it; "UTF8" is a standard Java alias for UTF-8.
        try {
            return new String(arr, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] getBytes(String s) {
        // Mirror of newUTF8String for encoding. A null string throws from getBytes before any
        // encoding happens.
        try {
            return s.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only a TWhisperLinkTransport carries peer identity. Null or other transports give null, and
     * the returned Device has only friendlyName and uuid filled in.
     */
    public static Device getRequestingDevice(TTransport tt) {
        Device d = null;
        if (tt != null && tt instanceof TWhisperLinkTransport) {
            d = new Device();
            d.friendlyName = ((TWhisperLinkTransport) tt).getFriendlyName();
            d.uuid = ((TWhisperLinkTransport) tt).getUUID();
        }

        return d;
    }

    /**
     * Tests the REQUIRE_DEVICE_CONN_INFO bit of a service's flags field.
     */
    public static boolean serviceRequiresConnInfo(int flags) {
        return ThriftEnumBitFieldUtil.contains(flags, Flags.REQUIRE_DEVICE_CONN_INFO);
    }

    public static WPServer createDefaultServer(WPProcessor[] handler) {
        // Uses DEFAULT_MAX_THREADS (10) and, through the next overload, a
        // DefaultFileReaderFactory.
        return createDefaultServer(handler, DEFAULT_MAX_THREADS);
    }

    public static WPServer createDefaultServer(WPProcessor[] processors, int maxThread) {
        return createDefaultServer(processors, maxThread, new DefaultFileReaderFactory());
    }

    /**
     * The processors array itself must be non-null, but null entries are skipped. Order is kept,
     * and the exporter, when enabled, goes last. Example: [A, null, B] with B a data provider
     * gives server processors [A, B, exporter], and B is registered with the exporter under its
     * own description.
     */
    public static WPServer createDefaultServer(WPProcessor[] processors, int maxThread, DataReaderFactory readerFactory) {
        // creates a data export service and adds the other WPProcessors as data providers
        DataExporterService exporterService = new DataExporterService(readerFactory);

        List<WPProcessor> list = new ArrayList<>();
        for (WPProcessor processor : processors) {
            if (processor != null) {
                list.add(processor);
                Log.info(TAG, "Adding processor to WPServer :" + processor + ": is data provider :" + processor.isDataProvider());
                if (processor.isDataProvider()) {
                    exporterService.addDataProvider(processor.getDescription(), processor);
                }
            }
        }

        // only add the exporter to the server if it is enabled
        if (exporterService.isEnabled()) {
            list.add(exporterService);
        }

        // maxThread becomes the server's worker thread limit; the server is returned unstarted as
        // far as this method goes.
        return new WPServer(new WPServer.Args(list).maxWorkerThreads(maxThread));
    }

    /**
     * Joins publisher and activity ids with WPEN_ID_DELIMITER. Example: "pub" and "act" give
     * "pub##amzn_wplay##act"; a null activity gives just "pub"; a null publisher gives null
     * whatever the activity id. getActivityKeyFromWPENId reverses this.
     */
    public static String getWPENId(final String publisherId, final String activityId) {
        final String wpenId;
        if (publisherId == null) {
            wpenId = null;
        } else {
            if (activityId != null) {
                wpenId = publisherId + WPEN_ID_DELIMITER + activityId;
            } else {
                wpenId = publisherId;
            }
        }

        return wpenId;
    }

    public static String getWPENId(final String publisherId) {
        return getWPENId(publisherId, null);
    }

    /**
     * Splits at the first delimiter only, so any later delimiter stays inside the activity id.
     * Example: "pub##amzn_wplay##act" finds the delimiter at index 3; 3 plus the 14-character
     * delimiter gives 17, so the publisher is "pub" and the activity is "act". A string without
     * the delimiter becomes a publisher-only key, and null or empty input gives null.
     */
    public static BasicActivityKey getActivityKeyFromWPENId(final String wpenId) {
        final BasicActivityKey activityKey;
        if (wpenId == null || wpenId.length() == 0) {
            activityKey = null;
        } else {
            int delimiterStartingIdx = wpenId.indexOf(WPEN_ID_DELIMITER);
            String publisherId = wpenId;
            String activityId = null;
            if (delimiterStartingIdx != -1) {
                int delimiterEndIdx = delimiterStartingIdx + WPEN_ID_DELIMITER.length();
                publisherId = wpenId.substring(0, delimiterStartingIdx);
                activityId = wpenId.substring(delimiterEndIdx);
                // A trailing delimiter with nothing after it yields an empty activity id, which is
                // stored as null, the same as a key built from getWPENId with no activity.
                if (activityId == null || activityId.length() == 0) {
                    activityId = null;
                }
            }
            Log.info(TAG, "Publisher Id :" + publisherId + ": Activity Id :" + activityId);
            activityKey = new BasicActivityKey(publisherId);
            activityKey.activityId = activityId;
        }

        return activityKey;
    }

    /**
     * Checks the bits in the order GUEST, FAMILY, ACCOUNT and returns the value for the first one
     * set, so a service with both GUEST and ACCOUNT gets 100. Only the ordering 0 < 100 < 1000 <
     * 1337 matters to isServiceWithinAccessLevel. s must be non-null.
     */
    public static Integer getLowestAuthenticationLevel(Description s) {
        int accessLevel = s.getAccessLevel();
        if (ThriftEnumBitFieldUtil.contains(accessLevel, AccessLevel.GUEST)) {
            return 100;
        } else if (ThriftEnumBitFieldUtil.contains(accessLevel, AccessLevel.FAMILY)) {
            return 1000;
        } else if (ThriftEnumBitFieldUtil.contains(accessLevel, AccessLevel.ACCOUNT)) {
            return 1337;
        } else {
            return 0;
        }
    }

    public static boolean isServicePublic(int accessLevel) {
        // Public means neither the LOCAL nor the HIDDEN bit is set, so an access level with no
        // bits at all counts as public.
        return !ThriftEnumBitFieldUtil.containsAny(accessLevel, new AccessLevel[]{AccessLevel.LOCAL, AccessLevel.HIDDEN});
    }

    public static boolean isServicePublic(Description service) {
        // A null description counts as not public instead of throwing.
        return service != null ? isServicePublic(service.getAccessLevel()) : false;
    }

    public static boolean isDeviceManagerService(Description serviceDesc) {
        return serviceDesc != null ? isDeviceManagerService(serviceDesc.sid) : false;
    }

    /**
     * Treats the argument as a sid and compares it with the DeviceManager sid; equals is called on
     * the known sid, so a null argument returns false.
     */
    public static boolean isDeviceManagerService(String serviceDesc) {
        return getDeviceManagerServiceDescription().getSid().equals(serviceDesc);
    }

    public static Description getAuthDaemonInternalDescription() {
        // LOCAL access and no version fields; a new instance on each call, as with the other
        // description builders.
        Description authDaemonInternalDescription = new Description();
        authDaemonInternalDescription.sid = "amzn.auth.in";
        authDaemonInternalDescription.accessLevel = AccessLevel.LOCAL.getValue();
        return authDaemonInternalDescription;
    }

    public static List<Description> getAuthorizedServices(List<Description> services, Device device) {
        // Passes a null channel through to the three-argument form, which hands it to
        // Connection.connect.
        return getAuthorizedServices(services, device, null);
    }

    /**
     * Gets a list of services that the remote device can access.
     *
     * @param services all services.
     * @param device remote device.
     *
     * @return List of services the remote device has access to use.
     */
    public static List<Description> getAuthorizedServices(final List<Description> services, final Device device, final String channel) {
        // The result is never null. It is empty on bad arguments or when auth levels cannot be
        // fetched, so those failures look the same as a device that is authorized for nothing.
        List<Description> authorizedServices = new ArrayList<>();
        if (device == null || services == null || services.isEmpty()) {
            Log.error(TAG, "Illegal arguments. No device/services");
        } else {
            final Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> tokenConnect = new Connection<>(getLocalDevice(false),
                    getAuthDaemonInternalDescription(), new AuthDaemonInternal.Client.Factory());
            Map<String, Integer> currentLevels = null;
            try {
                // Connects over the given channel. The returned map is keyed by device uuid, and
                // its values are levels on the same scale as getLowestAuthenticationLevel.
                AuthDaemonInternal.Iface tokenClient = tokenConnect.connect(channel);
                currentLevels = tokenClient.getCurrentAuths();
            } catch (TException e) {
                Log.error(TAG, "Exception when get current auths from internal service");
            } finally {
                if (tokenConnect != null) {
                    tokenConnect.close();
                }
            }

            if (currentLevels == null) {
                Log.error(TAG, "Could not get current auths. Filtered all services");
            } else {
                // A device missing from the map keeps level 0. That still admits services whose
                // lowest level is 0 or 100, because of the special case in
                // isServiceWithinAccessLevel.
                for (Description service : services) {
                    Integer authLevel = 0;
                    if (currentLevels.containsKey(device.getUuid())) {
                        authLevel = currentLevels.get(device.getUuid());
                    }

                    if (isServiceWithinAccessLevel(service, authLevel)) {
                        authorizedServices.add(service);
                    }
                }
            }
        }
        return authorizedServices;
    }

    /**
     * Gets the current authorized level of a device.
     *
     * @param device The device whos authorization level is to be assessed.
     *
     * @return The auth level per the {@link AccessLevel} of the requested device or 0 if the device has no authorization.
     */
    public static int getCurrentAuthorizationLevelForDevice(Device device) {
        // Returns 0 for a null device, an unreachable auth daemon, or a device the daemon does not
        // list. Unlike getAuthorizedServices, it always connects on the default channel.
        Integer authLevel = 0;
        if (device == null) {
            Log.error(TAG, "Illegal arguments. No device");

        } else {
            final Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> tokenConnect = new Connection<>(getLocalDevice(false),
                    getAuthDaemonInternalDescription(), new AuthDaemonInternal.Client.Factory());
            Map<String, Integer> currentLevels = null;
            try {
                AuthDaemonInternal.Iface tokenClient = tokenConnect.connect();
                currentLevels = tokenClient.getCurrentAuths();
            } catch (TException e) {
                Log.error(TAG, "Exception when get current auths from internal service");
            } finally {
                if (tokenConnect != null) {
                    tokenConnect.close();
                }
            }
            if (currentLevels == null) {
                Log.error(TAG, "Could not get current auths. Filtered all services");
            } else {
                if (currentLevels.containsKey(device.getUuid())) {
                    authLevel = currentLevels.get(device.getUuid());
                }
            }
        }
        return authLevel;
    }

    /**
     * Gets the hinted account level of the remote device, when compared to the calling device.
     * if the local device is the remote device, we grant EVERYTHING since we are an owner anyway.
     * 
     * @param remoteDevice
     *            The remote device that we are hinting at.
     * @return Level of the hinted authentication, or 0 if there is no matching hint.
     */
    public static int getHintedAuthLevel(Device remoteDevice) {
        // The values 1337 and 1000 are the numbers getLowestAuthenticationLevel returns for
        // ACCOUNT and FAMILY, so a hinted level can be compared directly with a service's level.
        int accessLevel = 0;
        if (isLocalDevice(remoteDevice)) {
            accessLevel = 1337;
        } else {
            // The account hint is checked before the family hint, so a device matching both gets
            // 1337; a null local hint never matches. Example: equal family hints but different
            // account hints give 1000.
            Device localDevice = getLocalDevice(true);
            String accountHint = localDevice.getAccountHint();
            String familyId = localDevice.getFamilyHint();
            if (accountHint != null && accountHint.equals(remoteDevice.getAccountHint())) {
                accessLevel = 1337;
            } else if (familyId != null && familyId.equals(remoteDevice.getFamilyHint())) {
                accessLevel = 1000;
            }
        }

        return accessLevel;
    }

    /**
     * Checks authorization of a particular service to a device.
     *
     * @param service The service we are trying to validate.
     * @param device  The device who wants to access the service.
     *
     * @return True if the device has the authorization level to access the service.
     */
    public static boolean isServiceAuthorized(Description service, Device device) {
        // False for null arguments or when the auth daemon map cannot be fetched; otherwise the
        // device's level, defaulting to 0, is checked with isServiceWithinAccessLevel.
        if (device == null || service == null) {
            Log.error(TAG, "Illegal arguments. No device or service. Service: " + service + ", UUID: " + getFormattedDeviceUuid(device));
            return false;
        } else {
            final Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> tokenConnect = new Connection<>(getLocalDevice(false),
                    getAuthDaemonInternalDescription(), new AuthDaemonInternal.Client.Factory());
            Map<String, Integer> currentLevels = null;
            try {
                AuthDaemonInternal.Iface tokenClient = tokenConnect.connect();
                currentLevels = tokenClient.getCurrentAuths();
            } catch (TException e) {
                Log.error(TAG, "Exception when get current auths from internal service");
            } finally {
                if (tokenConnect != null) {
                    tokenConnect.close();
                }
            }

            if (currentLevels == null) {
                Log.error(TAG, "Could not get current auths. Filtered all services");
            } else {
                Integer authLevel = 0;
                if (currentLevels.containsKey(device.getUuid())) {
                    authLevel = currentLevels.get(device.getUuid());
                }
                return isServiceWithinAccessLevel(service, authLevel);
            }
        }
        // Reached only when the auth levels could not be fetched.
        return false;
    }

    /**
     * Checks if a service is within the access level provided.
     *
     * @param service          The service to validate.
     * @param deviceAuthLevel The device access level.
     *
     * @return True if the device access level can access the service.
     */
    public static boolean isServiceWithinAccessLevel(Description service, int deviceAuthLevel) {
        // An unauthenticated device (0) may use services with lowest level 0 or 100; otherwise the
        // service level must not exceed the device level. Examples: device 0 with a GUEST service
        // (100) is granted; device 0 with a FAMILY service (1000) is refused; device 1000 with an
        // ACCOUNT service (1337) is refused; device 1337 with a FAMILY service is granted.
        final boolean accessGranted;
        int serviceAuthLevel = getLowestAuthenticationLevel(service);
        if (deviceAuthLevel == 0 && (serviceAuthLevel == 0 || serviceAuthLevel == 100)) {
            accessGranted = true;
        } else {
            accessGranted = serviceAuthLevel <= deviceAuthLevel;
        }
        return accessGranted;
    }

    public static boolean serviceRequiresAmazonSigning(Description service) {
        // Reads the AMAZON bit from the service's access level, not its security field; service
        // must be non-null.
        return ThriftEnumBitFieldUtil.contains(service.getAccessLevel(), AccessLevel.AMAZON);
    }

    public static boolean serviceRequiresVerification(Description service) {
        // Both this and serviceRequiresEncryption read the security bit field, checking VERIFIED
        // and SERVICE_ENCRYPTION respectively.
        return ThriftEnumBitFieldUtil.contains(service.getSecurity(), Security.VERIFIED);
    }

    public static boolean serviceRequiresEncryption(Description service) {
        return ThriftEnumBitFieldUtil.contains(service.getSecurity(), Security.SERVICE_ENCRYPTION);
    }

    /**
     * Commas separate the pairs in buildVerificationData, so a comma inside a sid would add a
     * field; replacing it with '?' keeps the field count fixed.
     */
    private static String cleanseVerficationFieldValue(String value) {
        return value.replace(',', '?');
    }

    /**
     * Method to be used only to build data for tokens for services which use Amazon signing keys.
     *
     * @param service
     *            Service to attempt to build a token for.
     * @return String with serialized verification data, or null if none is needed.
     */
    public static String buildVerificationData(Description service) {
        // Example: a service with the AMAZON bit and sid "a,b" gives "sid:a?b,aa:y"; without the
        // bit the result is null.
        if (serviceRequiresAmazonSigning(service)) {
            return VERIFIED_SID + ':' + cleanseVerficationFieldValue(service.getSid()) + ',' + USE_AMAZON_APP_KEY + ':' + "y";
        }
        return null;
    }

    /**
     * Quick version of a description lookup on the Registrar.
     * They method does the minimal search of the Registrar needed to find the single matching service based on the provided filter.
     * 
     * @param filter
     *            DescriptionFilter with enough information to uniquely match the target service.
     *            The device must be provided as well to limit results.
     * @return Single description matching the search criteria or null if result was not exactly one unique description.
     * @throws IllegalArgumentException
     *             Description filter has no device.
     */
    public static Description quickDescriptionLookup(DescriptionFilter filter) {
        // Only the device field is enforced here; the rest of the filter goes to the Registrar
        // unchanged.
        if (filter.getDevice() == null) {
            throw new IllegalArgumentException("Filter must specify device for description lookup");
        }

        List<Description> remoteService = null;
        Connection<Registrar.Iface, Registrar.Client> regConnection = null;
        try {
            regConnection = getRegistrarConnection();
            remoteService = regConnection.getClient().getFilteredServices(filter);
        } catch (TException e) {
            Log.error(TAG, "Failed to get Registrar Connection in description lookup", e);
        } finally {
            if (regConnection != null) {
                regConnection.close();
            }
        }
        // Zero matches, several matches and a Registrar failure all return null, so the caller
        // cannot tell an ambiguous filter from a failed lookup.
        if (remoteService != null) {
            if (remoteService.size() == 1) {
                return remoteService.get(0);
            }
        }
        return null;
    }

    public static boolean isCallback(Description description) {
        // A null description is not a callback; otherwise the decision is made by the sid-based
        // overload.
        boolean isCallback = false;
        if (description != null) {
            String sid = description.getSid();
            isCallback = isCallback(sid);
        }

        return isCallback;
    }

    public static boolean isCallback(String sid) {
        // Null or empty sids are not callbacks; any other sid counts only when it starts with
        // CALLBACK_PREFIX.
        if (!StringUtil.isEmpty(sid)) {
            return sid.startsWith(CALLBACK_PREFIX);
        } else {
            return false;
        }
    }

    public static boolean isService(Description description) {
        // A non-null description with an empty sid is neither a service here nor a callback in
        // isCallback.
        boolean isService = false;
        if (description != null) {
            String sid = description.getSid();
            isService = !StringUtil.isEmpty(sid) && !sid.startsWith("wlink_cb_");
        }

        return isService;
    }

    /**
     * Maps protocol classes to short codes; any other class gives null. "sjp" is reported, but
     * isProtocolSupported rejects it, so convertStringToProtocol cannot turn that code back into a
     * protocol.
     */
    public static String convertProtocolToString(TProtocol prot) {
        String protocolName = null;
        if (prot instanceof TBinaryProtocol) {
            protocolName = "bp";
        } else if (prot instanceof TCompactProtocol) {
            protocolName = "cp";
        } else if (prot instanceof TJSONProtocol) {
            protocolName = "jp";
        } else if (prot instanceof TSimpleJSONProtocol) {
            Log.error(TAG, "Error, this version of Thrift does not support reading TSimpleJSONProtocol correctly");
            protocolName = "sjp";
        }
        return protocolName;
    }

    /**
     * Returns null for empty, unsupported or unknown codes, so callers must check. Each call wraps
     * the given transport in a new protocol instance.
     */
    public static TProtocol convertStringToProtocol(String protocol, TTransport inputTransport) {
        TProtocol decodedProtocol = null;
        if (!StringUtil.isEmpty(protocol) && isProtocolSupported(protocol)) {
            if ("bp".equals(protocol)) {
                decodedProtocol = new TBinaryProtocol(inputTransport);
            } else if ("cp".equals(protocol)) {
                decodedProtocol = new TCompactProtocol(inputTransport);
            } else if ("jp".equals(protocol)) {
                decodedProtocol = new TJSONProtocol(inputTransport);
            }
        }
        return decodedProtocol;
    }

    /**
     * Only "bp", "cp" and "jp" are accepted, the same set supportedProtocolsCSV lists. "sjp" logs
     * an error first, and anything else is rejected without logging.
     */
    public static boolean isProtocolSupported(String protocol) {
        boolean isSupported = false;
        if ("bp".equals(protocol) || "cp".equals(protocol) || "jp".equals(protocol)) {
            isSupported = true;
        } else if ("sjp".equals(protocol)) {
            Log.error(TAG, "Error, this version of Thrift does not support reading TSimpleJSONProtocol correctly");
            isSupported = false;
        }
        return isSupported;
    }

    public static TProtocol getDefaultProtocol(TTransport inputTransport) {
        // Binary protocol, matching the DEFAULT_PROTOCOL code "bp".
        TProtocol defaultProtocol = new TBinaryProtocol(inputTransport);
        return defaultProtocol;
    }

    public static TProtocol getWhisperLinkHeaderInputProtocol(TTransport trans) throws TException {
        // Header protocols must wrap the raw base transport; a TWhisperLinkTransport is refused
        // with a TException before any protocol is built.
        if (trans instanceof TWhisperLinkTransport) {
            throw new TException("Must use base layer transport for reading and writing connection headers");
        }
        return new TWhisperLinkHTTPRequestHeaderProtocol(trans);
    }

    public static TProtocol getWhisperLinkHeaderOutputProtocol(TTransport trans) throws TException {
        // Same rule as the input side: response headers are written over the base transport only.
        if (trans instanceof TWhisperLinkTransport) {
            throw new TException("Must use base layer transport for reading and writing response headers");
        }
        return new TWhisperLinkHTTPResponseHeaderProtocol(trans);
    }

    public static String supportedProtocolsCSV() {
        // Must list the same codes isProtocolSupported accepts, comma-separated without spaces.
        return "bp,cp,jp";
    }

    /**
     * Builds a logging-friendly identifier for the Device, based on device state.
     */
    @Deprecated
    public static String printDeviceUuid(Device device) {
        // Alias kept only to delegate to getFormattedDeviceUuid.
        return getFormattedDeviceUuid(device);
    }

    /**
     * Builds a logging-friendly identifier for the Device, based on device state.
     * For example:
     * "[device: local=true, uuid=0]"
     */
    public static String getFormattedDeviceUuid(Device device) {

        if (device == null) {
            return "[device=null]";
        }

        // isLocalDevice asks the PlatformManager, so local prints false when no platform is
        // registered.
        boolean local = WhisperLinkUtil.isLocalDevice(device);
        return "[device: local=" + local + ", uuid=" + device.getUuid() + "]";
    }

    @Deprecated
    public static String printDeviceUuidAndRoutes(Device device) {
        return getFormattedDeviceUuidAndRoutes(device);
    }

    public static String getFormattedDeviceUuidAndRoutes(Device device) {

        if (device == null) {
            return "[device=null]";
        }

        // Reuses the formatted uuid string, drops its closing ']', then appends the routes and
        // closes again. Example: "[device: local=false, uuid=X]" becomes "[device: local=false,
        // uuid=X, routes=...]". The earlier null return keeps "[device=null]" from going through
        // this edit.
        StringBuffer deviceString = new StringBuffer(getFormattedDeviceUuid(device));
        deviceString.deleteCharAt(deviceString.length() - 1);
        deviceString.append(", routes=");
        deviceString.append(device.getRoutes());
        deviceString.append("]");
        return deviceString.toString();
    }
    
    @Deprecated
    public static String printDeviceCallback(DeviceCallback deviceCB) {
        return getFormattedDeviceCallback(deviceCB);
    }

    /**
     * Appends each field through its string form. The nested device goes through
     * getFormattedDeviceUuid, so a callback without a device prints "[device=null]" inside the
     * brackets.
     */
    public static String getFormattedDeviceCallback(DeviceCallback deviceCB) {
        if (deviceCB == null) {
            return "[devicecb=null]";
        }

        StringBuffer deviceCBString = new StringBuffer("[devicecb: device=");
        deviceCBString.append(getFormattedDeviceUuid(deviceCB.getDevice()));
        deviceCBString.append(", cb=");
        deviceCBString.append(deviceCB.getCallbackService());
        deviceCBString.append(", channel=");
        deviceCBString.append(deviceCB.getCommChannelId());
        deviceCBString.append(", connInfo=");
        deviceCBString.append(deviceCB.getConnInfo());
        deviceCBString.append("]");
        return deviceCBString.toString();
    }

    /**
     * Sends the whole list to the Registrar in one call. Failures are only logged, and the
     * connection is closed in finally.
     */
    public static void verifyConnectivity(List<Device> devices) {
        Connection<Registrar.Iface, Registrar.Client> regConn = null;
        try {
            regConn = WhisperLinkUtil.getRegistrarConnection();
            Registrar.Iface registrar = regConn.connect();
            registrar.verifyConnectivity(devices);
        } catch (TException e) {
            Log.error(TAG, "Could not connect to Registrar", e);
        } finally {
            if (regConn != null) {
                regConn.close();
            }
        }
    }

    /**
     * Refreshes a device in DeviceCallback from Registrar.
     */
    public static void refreshDeviceInCallback(DeviceCallback deviceCallback) {
        // deviceCallback and its device must be non-null. getDevice returns null both for a
        // Registrar failure and for an unknown device, and in either case the callback keeps its
        // old device.
        Device currentDevice = WhisperLinkUtil.getDevice(deviceCallback.device.getUuid());
        if (currentDevice == null) {
            Log.debug(TAG, "Cannot refresh device " + getFormattedDeviceUuid(deviceCallback.device)
                    + " as it is not present in Registrar.");
        } else {
            deviceCallback.setDevice(currentDevice);
        }
    }

    /**
     * Checks if a device can be connected via a channel.
     *
     * @param device
     * @param channelId
     * @param timeoutMillis
     * @return true if the device can be connected.
     */
    public static boolean checkConnectivity(Device device, String channelId, int timeoutMillis) {
        // Probes reachability by connecting to the device's DeviceManager over the given channel
        // within timeoutMillis; a non-null client means success. A TException gives false with a
        // warning, and the connection is closed whether or not the connect succeeds.
        Description serviceDescription = getDeviceManagerServiceDescription();
        Connection<DeviceManager.Iface, DeviceManager.Client> connection =
                new Connection<>(device, serviceDescription, new DeviceManager.Client.Factory());
        try {
            return connection.connect(channelId, null, timeoutMillis) != null;
        } catch (TException e) {
            Log.warning(TAG, "cannot connect to DeviceManager of device: " + printDeviceUuid(device));
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
        return false;
    }

}
