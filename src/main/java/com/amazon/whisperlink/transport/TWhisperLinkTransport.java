/*
 * Wraps a lower Thrift transport with an HTTP-like handshake: a client sends a POST request line
 * plus CRLF-terminated key:value headers describing the calling device, target service, auth
 * token, channel and protocol, and the server parses and authenticates them and answers with an
 * HTTP/1.0 status line and headers. open() drives the handshake. On the server the status line is
 * deferred and sent by checkAndWrite on the first write or flush, while on the client checkAndRead
 * consumes the server's response before data is read. Payload writes are staged in a fixed-size
 * buffer guarded by a lock and pushed to the delegate on overflow or flush. Authentication goes
 * through the delegate transport when it supports it, otherwise through a local auth daemon that
 * checks the token, and an optional associated transport found by id is opened and closed with
 * this one.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.port.android.transport.TLocalSocket;
import com.amazon.whisperlink.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.AuthToken;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TWhisperLinkTransport extends TLayeredTransport {
    private static final String TAG = "TWhisperLinkTransport";

    /**
     * States of the parseHeaders scanner: KEY_START skips spaces, KEY_BODY runs to the colon,
     * VAL_START skips spaces before the value, VAL_BODY runs to the CR, and END waits for the LF
     * that closes the line.
     */
    private static final int KEY_BODY = 1;

    private static final int KEY_START = 0;

    private static final int VAL_BODY = 3;

    private static final int VAL_START = 2;

    private static final int END = 4;
    /**
     * Capacity of the write staging buffer; a single write larger than this bypasses the buffer
     * and goes straight to the delegate.
     */
    private static final int MAX_BUFFER_SIZE = 1470;

    public static final int HTTP_BAD_REQUEST = 400;

    public static final String HTTP_CMD_PREFIX = "POST /whisperlink ";

    public static final String HTTP_CMD_VERSION = "HTTP/1.0";

    public static final String HTTP_HEADER_ASSOCIATED_TRANSPORT_ID =
            "x-amzn-assoc-trans-id";

    public static final String HTTP_HEADER_CHANNEL_ID = "x-amzn-channel";

    public static final String HTTP_HEADER_DEVICE_ACCESS_TOKEN =
            "x-amzn-dev-token";

    public static final String HTTP_HEADER_DEVICE_ACCESS_NONCE =
            "x-amzn-dev-nonce";

    public static final String HTTP_HEADER_DEVICE_ACCESS_DATA =
            "x-amzn-dev-veri-data";

    public static final String HTTP_HEADER_DEVICE_NAME = "x-amzn-dev-name";

    public static final String HTTP_HEADER_DEVICE_TYPE = "x-amzn-dev-type";

    public static final String HTTP_HEADER_DEVICE_UUID = "x-amzn-dev-uuid";

    public static final String HTTP_HEADER_LOCAL_PUBLIC_KEY = "x-amzn-loc-pub-key";

    public static final String HTTP_HEADER_REMOTE_PUBLIC_KEY = "x-amzn-rem-pub-key";

    public static final String HTTP_HEADER_SERVICE_NAME = "x-amzn-svc-name";

    public static final String HTTP_HEADER_SERVICE_PROTOCOL = "x-amzn-protocol";

    public static final String HTTP_HEADER_SERVICE_UUID = "x-amzn-svc-uuid";

    public static final String HTTP_HEADER_SERVICE_VERSION =
            "x-amzn-svc-version";

    public static final String HTTP_HEADER_SUPPORTED_PROTOCOLS =
            "x-amzn-avail-prots";

    private static final String HTTP_HEADER_CONNECTION_ID =
            "x-amzn-connection-id";

    public static final String HEADER_VALUE_UNKNOWNPROTOCOL =
            "UNKNOWN-PROTOCOL";

    public static final int HTTP_INTERNAL_ERROR = 500;

    public static final int HTTP_NOT_FOUND = 404;

    public static final int HTTP_NOT_IMPLEMENTED = 501;

    public static final int HTTP_NO_CALLER_DEVICE = 505;

    public static final int HTTP_OK = 200;

    public static final String HTTP_RESPONSE_ASSOCIATED_TRANSPORT_INFO =
            "x-amzn-assoc-trans-port";

    /**
     * Sentinel meaning no status has been chosen yet; checkAndWrite turns it into 200 on the
     * server, and doFirstRead treats a parsed value equal to it as a bad request.
     */
    public static final int HTTP_RESPONSE_NOT_SET = -1;

    public static final int HTTP_SERVER_BUSY = 503;

    public static final String HTTP_TYPE_PREFIX = "HTTP/";

    public static final int HTTP_UNAUTHORIZED = 401;

    public static final int HTTP_URI_TOO_LONG = 414;

    public static final String HTTP_VERSION = "1.0";

    public static final int HTTP_WP_CORE_BUSY = 504;

    /**
     * Exclusive upper bound for the random connection identifier, so identifiers are the decimal
     * strings 0 through 8191.
     */
    private static final int MAX_RANDOM_NUMBER = 8192;

    /**
     * Version used when no service version is known, both for the server-side constructor and when
     * the version header is absent.
     */
    private static final short DEFAULT_SERVICE_VERSION = -1;

    /**
     * Initial capacity of the map that collects incoming request headers; the map grows if more
     * arrive.
     */
    private static final int NUMBER_OF_HEADER_ITEMS = 10;

    private static Random randomNumberGenerator = new Random();

    /**
     * Extra transport linked to this connection by id; opened after the client handshake and
     * closed in close() before the delegate.
     */
    protected TTransport associatedTransport;

    /**
     * Token sent in the request headers on the client and replaced by the token parsed from the
     * request on the server.
     */
    protected AuthToken authToken;

    /**
     * When true, incoming headers and writeConnectionHeaders may overwrite channel, keys and
     * identity fields, and a stored token lets later checks succeed without asking the auth
     * daemon.
     */
    protected boolean canChangeConnectionValues;

    protected String channel;

    /**
     * Protocol name from the request headers or constructor; null and "bp" both mean the default
     * protocol and are never sent as a header.
     */
    protected String clientProtocolString;

    /**
     * Lazily built protocol over this transport, cached by getClientProtocol and set directly by
     * serverOpenResponse when the request names a protocol.
     */
    protected TProtocol clientProtocol;

    protected HandshakeCompleteHandler handshakeDoneHandler;

    protected WhisperLinkConnHandler handler;

    /**
     * Request text built by initHeaders and written once by clientOpenRequest.
     */
    protected StringBuilder headers;

    /**
     * Identifier sent in the request headers so both ends log the same value; the server replaces
     * its own with the one it receives.
     */
    protected String connectionIdentifier;

    protected String error;

    /**
     * True until the peer's header has been consumed; the server clears it after reading the
     * request, and the client clears it in checkAndRead.
     */
    protected boolean firstRead;

    /**
     * True until the first write or flush has passed through checkAndWrite; reset to true if
     * sending the server status line hits a dropped connection.
     */
    protected boolean firstWrite;

    protected boolean isClient;

    /**
     * Set once the handshake request has been sent or accepted; isOpen also needs the delegate to
     * be open.
     */
    protected AtomicBoolean isConnected = new AtomicBoolean();

    protected String localPublicKey;

    protected String remotePublicKey;

    /**
     * On the server this is the status sent back to the client; on the client it is the status
     * parsed from the server's response.
     */
    protected int responseCode;

    /**
     * Server side: extra headers to send with the status line. Client side: headers parsed from
     * the server's response.
     */
    protected HashMap<String, String> responseHeaders;

    protected String friendlyName;

    protected String deviceType;

    protected String uuid;

    protected String serviceID;

    protected String serviceName;

    protected short serviceVersion;

    /**
     * Id of the associated transport, sent by the client and looked up in the transport manager by
     * the server.
     */
    protected String associatedTransportId;

    /**
     * Auth level granted to the caller, as returned by validateHeaders, or copied from another
     * transport.
     */
    protected int currentAuthLevel;

    /**
     * Whether the delegate is an encrypted channel; setPublicKeys() only fetches keys when this is
     * set.
     */
    protected boolean underlyingEncrypted;

    /**
     * Staging buffer for payload bytes; writeBufferPosition counts the bytes in use, from 0 up to
     * MAX_BUFFER_SIZE.
     */
    protected byte[] writeBuffer;

    protected int writeBufferPosition;

    /**
     * Guards writeBuffer and writeBufferPosition so concurrent write and flush calls do not
     * interleave partial copies.
     */
    private final Object writeBufferLock = new Object();

    /**
     * Main constructor; every other constructor delegates here. Nothing is read or written until
     * open() is called.
     */
    public TWhisperLinkTransport(TTransport low, String associatedTransportId,
            String serviceId, String serviceName, short serviceVersion,
            String uuid, String friendlyName, String deviceType,
            AuthToken token, boolean isClient, WhisperLinkConnHandler handler,
            HandshakeCompleteHandler doneHandler, String channel,
            String protocol, boolean changeValues, boolean encrypted) {
        super(low);
        this.associatedTransportId = associatedTransportId;
        this.serviceID = serviceId;
        this.serviceName = serviceName;
        this.serviceVersion = serviceVersion;
        this.clientProtocolString = protocol;
        this.clientProtocol = null;
        this.uuid = uuid;
        this.friendlyName = friendlyName;
        this.deviceType = deviceType;
        this.delegate = low;
        this.isClient = isClient;
        this.handler = handler;
        this.handshakeDoneHandler = doneHandler;
        this.channel = channel;
        this.firstRead = true;
        this.firstWrite = true;
        this.responseHeaders = null;
        this.headers = null;
        this.isConnected.set(false);
        this.responseCode = HTTP_RESPONSE_NOT_SET;
        this.currentAuthLevel = 0;
        this.underlyingEncrypted = encrypted;
        // A transport that may take its values from incoming headers starts with no token, so a
        // token passed in is ignored in that mode.
        if (changeValues) {
            this.canChangeConnectionValues = true;
            this.authToken = null;
        } else {
            this.canChangeConnectionValues = false;
            this.authToken = token;
        }
        // Each transport gets its own buffer, and the identifier is chosen up front so the client
        // can send it and both sides can log it.
        writeBuffer = new byte[MAX_BUFFER_SIZE];
        writeBufferPosition = 0;
        connectionIdentifier = Integer.toString(randomNumberGenerator
                .nextInt(MAX_RANDOM_NUMBER));
    }

    /**
     * Client constructor: the target service description supplies the service id, name and
     * version, and this device's identity fields go into the request headers.
     */
    public TWhisperLinkTransport(TTransport low, Description service,
            String localUuid, String localFriendlyName, String localDeviceType,
            AuthToken token, String channel, String protocol, boolean encrypted) {
        this(low, service.sid, service.friendlyName, service.version,
                localUuid, localFriendlyName, localDeviceType, token, true,
                null, null, channel, protocol, false, encrypted);
    }

    /**
     * Client constructor that also asks the server to link an already open transport by the given
     * id.
     */
    public TWhisperLinkTransport(TTransport low, String associatedTransportId,
            Description service, String localUuid, String localFriendlyName,
            String localDeviceType, AuthToken token, String channel,
            String protocol, boolean encrypted) {
        this(low, associatedTransportId, service.sid, service.friendlyName,
                service.version, localUuid, localFriendlyName, localDeviceType,
                token, true, null, null, channel, protocol, false, encrypted);
    }

    /**
     * Server constructor: the identity fields stay unset until serverOpenResponse fills them from
     * the request, and the handler decides whether to accept.
     */
    public TWhisperLinkTransport(TTransport low,
            WhisperLinkConnHandler handler, String channel,
            boolean changeValues, boolean encrypted) {
        this(low, null, null, DEFAULT_SERVICE_VERSION, null, null, null, null,
                false, handler, null, channel, null, changeValues, encrypted);
    }

    /**
     * Same as the main constructor without an associated transport id.
     */
    public TWhisperLinkTransport(TTransport low, String serviceId,
            String serviceName, short serviceVersion, String localUuid,
            String localFriendlyName, String localDeviceType, AuthToken token,
            boolean isClient, WhisperLinkConnHandler handler,
            HandshakeCompleteHandler doneHandler, String channel,
            String protocol, boolean changeValues, boolean encrypted) {
        this(low, null, serviceId, serviceName, serviceVersion, localUuid,
                localFriendlyName, localDeviceType, token, isClient, handler,
                doneHandler, channel, protocol, changeValues, encrypted);
    }

    /**
     * Appends one "header:value\r\n" line. A value containing CRLF would end the line early and
     * inject text into the header block, so such a header is logged and left out. A null value
     * skips the check and is appended by StringBuilder as the text null.
     */
    private void appendHeader(StringBuilder buffer, String header, String value) {
        if (value != null) {
            // Check for CRLF, which is an invalid sequence
            int index = value.indexOf("\r\n");
            if (index != -1) {
                Log.error(TAG,
                        "Attempted inserting invalid header (contains CRLF)- "
                                + header + ":" + value);
                return;
            }
        }
        buffer.append(header);
        buffer.append(":");
        buffer.append(value);
        buffer.append("\r\n");
    }

    /**
     * Builds the full client request: the line "POST /whisperlink HTTP/1.0", one line per header,
     * then a blank line that ends the block. For example, with uuid "d1" and service id "s1" the
     * text begins "POST /whisperlink HTTP/1.0\r\nx-amzn-dev-uuid:d1\r\n" and later has
     * "x-amzn-svc-uuid:s1\r\n".
     */
    private void initHeaders() {
        headers = new StringBuilder();
        headers.append(HTTP_CMD_PREFIX);
        headers.append(HTTP_CMD_VERSION);
        headers.append("\r\n");
        appendHeader(headers, HTTP_HEADER_DEVICE_UUID, uuid);
        appendHeader(headers, HTTP_HEADER_DEVICE_NAME, friendlyName);
        appendHeader(headers, HTTP_HEADER_DEVICE_TYPE, deviceType);
        appendHeader(headers, HTTP_HEADER_SERVICE_UUID, serviceID);
        appendHeader(headers, HTTP_HEADER_SERVICE_NAME, serviceName);
        appendHeader(headers, HTTP_HEADER_SERVICE_VERSION,
                Short.toString(serviceVersion));
        // The default protocol is implied by an absent header, so it is never written; the server
        // then builds its default protocol as well.
        if (clientProtocolString != null
                && !"bp".equals(clientProtocolString)) {
            appendHeader(headers, HTTP_HEADER_SERVICE_PROTOCOL,
                    clientProtocolString);
        }

        // The nonce is sent as a decimal string and parsed back with Long.parseLong in
        // getAuthResultFromAuthToken.
        if (authToken != null) {
            appendHeader(headers, HTTP_HEADER_DEVICE_ACCESS_TOKEN,
                    authToken.hashedSecret);
            appendHeader(headers, HTTP_HEADER_DEVICE_ACCESS_NONCE,
                    Long.toString(authToken.nonce));

            if (authToken.isSetVerifiedData()
                    && !StringUtil.isEmpty(authToken.getVerifiedData())) {
                appendHeader(headers, HTTP_HEADER_DEVICE_ACCESS_DATA,
                        authToken.getVerifiedData());
            }
        }
        if (channel != null) {
            appendHeader(headers, HTTP_HEADER_CHANNEL_ID, channel);
        }
        if (associatedTransportId != null) {
            appendHeader(headers, HTTP_HEADER_ASSOCIATED_TRANSPORT_ID,
                    associatedTransportId);
        }
        // Keys are only sent as a pair; the server also only accepts them when both are non-empty.
        if (!StringUtil.isEmpty(localPublicKey)
                && !StringUtil.isEmpty(remotePublicKey)) {
            appendHeader(headers, HTTP_HEADER_LOCAL_PUBLIC_KEY, localPublicKey);
            appendHeader(headers, HTTP_HEADER_REMOTE_PUBLIC_KEY,
                    remotePublicKey);
        }
        appendHeader(headers, HTTP_HEADER_CONNECTION_ID, connectionIdentifier);
        Log.info(TAG, String.format(
                "Initiating connection to Service: %s Connection Id: %s Channel: %s",
                serviceID, connectionIdentifier, channel));
        // The empty line after the headers marks the end of the request block for the reader.
        headers.append("\r\n");
    }

    public String getService() {
        return serviceID;
    }

    public String getUUID() {
        return uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Parses the stored device type string as a decimal integer.
     */
    public int getDevicType() {
        return Integer.valueOf(deviceType);
    }

    public String getChannel() {
        return this.channel;
    }

    public String getLocalPublicKey() {
        return localPublicKey;
    }

    public String getRemotePublicKey() {
        return remotePublicKey;
    }

    /**
     * Both keys must be non-empty and must differ from each other; otherwise
     * IllegalArgumentException is thrown and the stored keys stay as they were.
     */
    public void setPublicKeys(String localKey, String remoteKey) {
        if (StringUtil.isEmpty(localKey) || StringUtil.isEmpty(remoteKey)
                || localKey.equals(remoteKey)) {
            throw new IllegalArgumentException(
                    "Invalid key when setting public keys");
        }
        this.localPublicKey = localKey;
        this.remotePublicKey = remoteKey;
    }

    /**
     * Asks the platform's channel factory for the keys of the encrypted delegate connection. Fails
     * with error code 650 when no factory exists for the channel, and only logs when the delegate
     * is not marked encrypted.
     */
    public void setPublicKeys() throws TTransportException {
        if (underlyingEncrypted) {
            TExternalCommunicationChannelFactory factory = PlatformManager
                    .getPlatform().getExternalChannel(channel);
            if (factory == null) {
                throw new WPTException(650,
                        "Unable to create socket factory for channel " + channel);
            }
            TExternalCommunicationChannelFactory.SSLKeys results = factory.getPublicKeys(delegate);
            setPublicKeys(results.localPublicKey, results.remotePublicKey);
        } else {
            Log.debug(
                    TAG,
                    "Transport attempting to set public keys but underlying not marked as SSL: "
                            + this);
        }
    }

    /**
     * Built on first use and then cached; writeConnectionHeaders clears the cache by setting it to
     * null.
     */
    public TProtocol getClientProtocol() {
        if (clientProtocol == null) {
            clientProtocol = getClientProtocol(this);
        }
        return clientProtocol;
    }

    /**
     * Builds a protocol for the given transport from clientProtocolString, or the default protocol
     * when the name is null or "bp".
     */
    private TProtocol getClientProtocol(TTransport trans) {
        TProtocol prot = null;
        if (clientProtocolString != null
                && !"bp".equals(clientProtocolString)) {
            prot = WhisperLinkUtil.convertStringToProtocol(
                    clientProtocolString, trans);
        } else {
            prot = WhisperLinkUtil.getDefaultProtocol(trans);
        }
        return prot;
    }

    public String getConnectionIdentifier() {
        return connectionIdentifier;
    }

    /**
     * Checks the parsed request headers and returns the caller's auth level. Service and device
     * UUIDs are required (codes 602 and 603), and a version that is not a short fails with 601. A
     * request with no token whose delegate supports authentication is checked by the delegate; all
     * others are checked by token.
     */
    private int validateHeaders(HashMap<String, String> headers)
            throws TException {
        String sid = headers.get(HTTP_HEADER_SERVICE_UUID);
        if (sid == null) {
            throw new WPTException(602,
                    "Invalid ServiceID in header");
        }
        String uuid = headers.get(HTTP_HEADER_DEVICE_UUID);
        if (uuid == null) {
            throw new WPTException(603,
                    "Invalid Device UUID in header");
        }

        // Read supported service version
        short version = DEFAULT_SERVICE_VERSION;
        // Short.valueOf rejects anything outside -32768 to 32767, so "40000" fails with 601 like
        // text does.
        if (headers.containsKey(HTTP_HEADER_SERVICE_VERSION)) {
            try {
                version = Short.valueOf(headers
                        .get(HTTP_HEADER_SERVICE_VERSION));
            } catch (NumberFormatException e) {
                throw new WPTException(601,
                        "Invalid version in header");
            }
        }

        // Check authToken
        String authToken = headers.get(HTTP_HEADER_DEVICE_ACCESS_TOKEN);
        String nonce = headers.get(HTTP_HEADER_DEVICE_ACCESS_NONCE);
        String verifyData = headers.get(HTTP_HEADER_DEVICE_ACCESS_DATA);

        int authLevel;
        Log.debug(TAG, "validateHeaders read auth token present:" + (authToken != null)
                + ":" + nonce + ":" + verifyData);
        // An empty token together with delegated authentication is the only path that skips the
        // token check.
        if (StringUtil.isEmpty(authToken) && isAuthenticationDelegated()) {
            // No token provided, check with authentication delegated transport
            // whether or not to authenticate
            Log.debug(TAG, "validateHeaders getAuthLevelFromTransport:" + uuid
                    + ":" + sid);
            authLevel = getAuthLevelFromTransport(uuid, sid, version);
        } else {
            // The channel header may update this transport's channel before the cloud check below,
            // but only when connection values may change.
            String c = headers.get(HTTP_HEADER_CHANNEL_ID);
            if (!StringUtil.isEmpty(c) && canChangeConnectionValues) {
                this.channel = c;
            }
            Log.debug(TAG, "validateHeaders channel:" + this.channel
                    + ";delegate:" + delegate);
            // A cloud-channel request that arrives over a local socket or the local object-cache
            // transport is treated as an internal route and is first checked against this device's
            // own UUID.
            boolean isCloudChannel = "cloud".equals(this.channel);
            boolean isLocalSocket = delegate.getClass()
                    .getName()
                    .equals("com.amazon.whisperlink.port.android.transport.TLocalSocket");
            boolean isLocalCommunicationChannel = delegate instanceof TWpObjectCacheTransport;
            // Only non-null tokens take this route; without a token the normal token check runs.
            boolean useInternalRouteForCloud = (isLocalSocket || isLocalCommunicationChannel)
                    && authToken != null && isCloudChannel;

            if (useInternalRouteForCloud) {
                // try to authenticate with local device uuid such that
                // cloud service has chance to authorize to this device.
                // If that fails, use remote device uuid.
                Log.debug(
                        TAG,
                        "validateHeaders internal route for cloud, get auth level from token.");
                // A failed local-UUID attempt, whether by result or exception, is not final; the
                // request is checked again with the remote device UUID below.
                try {
                    AuthResult authResult = getAuthResultFromAuthToken(sid,
                            WhisperLinkUtil.getLocalDeviceUUID(), version,
                            authToken, nonce, verifyData);
                    if (authResult != null
                            && AuthResultCode.SUCCESS.equals(authResult.result)) {
                        Log.debug(
                                TAG,
                                "validateHeaders internal route for cloud, authentication succeeds with local uuid.");
                        return authResult.currentHighLevel;
                    }
                } catch (Exception e) {
                    Log.warning(
                            TAG,
                            "Exception when trying to authenticate with local uuid:"
                                    + e.getMessage());
                }

                Log.debug(TAG,
                        "validateHeaders internal route for cloud, try authentication with remote uuid.");
                authLevel = getAuthLevelFromAuthToken(sid, uuid, version,
                        authToken, nonce, verifyData);
            } else {
                authLevel = getAuthLevelFromAuthToken(sid, uuid, version,
                        authToken, nonce, verifyData);
            }
        }
        return authLevel;
    }

    /**
     * Returns the auth level for a token, throwing AuthorizationException when the result is null
     * or not SUCCESS.
     */
    private int getAuthLevelFromAuthToken(String serviceId, String uuid,
            short version, String authToken, String nonce, String verifyData)
            throws WPTException, TTransportException, AuthorizationException {
        AuthResult result = getAuthResultFromAuthToken(serviceId, uuid,
                version, authToken, nonce, verifyData);
        checkAuthenticationResultAndThrow(result);
        return result.currentHighLevel;
    }

    /**
     * Returns the auth daemon's verdict for a token. When the headers carry both token and nonce
     * they replace this.authToken; when they do not and a token is already stored on a changeable
     * transport, SUCCESS with the current level is returned at once. Otherwise the stored token is
     * checked as it stands.
     */
    private AuthResult getAuthResultFromAuthToken(String serviceId,
            String uuid, short version, String authToken, String nonce,
            String verifyData) throws WPTException {
        AuthResult result = null;
        if (authToken != null && nonce != null) {
            Log.debug(TAG, "Parsed token with nonce " + nonce);
            long parsedNonce;
            try {
                // A nonce that is not a decimal long, such as "12x", fails with code 650 before
                // the daemon is contacted.
                parsedNonce = Long.parseLong(nonce);
            } catch (NumberFormatException e) {
                throw new WPTException(650, "Invalid nonce in header");
            }
            this.authToken = new AuthToken(authToken, parsedNonce);
            if (!StringUtil.isEmpty(verifyData)) {
                this.authToken.setVerifiedData(verifyData);
            }
        } else if (this.authToken != null && this.canChangeConnectionValues) {
            return new AuthResult(AuthResultCode.SUCCESS,
                    currentAuthLevel);
        }

        // Opens a connection to the auth daemon on the local device, asks it to check the token
        // for this service, device and version, and closes the connection in every case.
        Description internalDescription = WhisperLinkUtil
                .getAuthDaemonInternalDescription();
        Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> conn =
                new Connection<AuthDaemonInternal.Iface, AuthDaemonInternal.Client>(
                WhisperLinkUtil.getLocalDevice(false), internalDescription,
                new AuthDaemonInternal.Client.Factory());
        try {
            AuthDaemonInternal.Iface cli = conn.connect();
            result = cli.checkToken(this.authToken, serviceId, uuid, version);

        } catch (TException te) {
            // Any Thrift failure talking to the daemon becomes a WPTException with code 1000.
            throw new WPTException(1000, te);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        // Only results that are non-null and not SUCCESS are logged here; deciding on them is left
        // to the caller.
        AuthResultCode code = (result != null) ? result.result : null;
        if (code != null && code != AuthResultCode.SUCCESS) {
            Log.warning(
                    TAG,
                    "Token validation result: "
                            + ((result != null) ? result.result.getValue()
                                    : "null"));
        }
        return result;
    }

    /*
     * Uses delegated transport to authenticate device.
     */
    private int getAuthLevelFromTransport(String remoteUuid,
            String serviceUuid, short version) throws WPTException,
            TTransportException, AuthorizationException {
        if (!(delegate instanceof AuthenticationFeature)) {
            throw new IllegalArgumentException(
                    "Delegate is not a TAuthenticatedTransport.");
        }
        AuthenticationFeature authTransport = (AuthenticationFeature) delegate;
        AuthResult result = authTransport.getAuthenticationLevel(remoteUuid,
                serviceUuid, version);

        AuthResultCode code = (result != null) ? result.result : null;
        if (code != null && code != AuthResultCode.SUCCESS) {
            Log.warning(TAG, "getAuthLevelFromTransport result: "
                    + ((result != null) ? result.result.getValue() : "null"));
        }
        checkAuthenticationResultAndThrow(result);
        return result.currentHighLevel;
    }

    /*
     * Checks the result for validity. Throws AuthorizationException if the
     * auth result is not successful.
     */
    void checkAuthenticationResultAndThrow(AuthResult result)
            throws TTransportException, AuthorizationException {
        // Failure result, send back an exception and make sure the error code
        // makes sense
        if (result == null) {
            Log.metric(null, "TOKEN_VALIDATION_RESULT_NULL",
                    Log.LogHandler.Metrics.COUNTER, 1.0);
            Log.warning(TAG,
                    "checkToken returned null result. Responding back with UNAUTHORIZED failure.");
            throw new AuthorizationException("checkToken returns null result");
        } else if (!AuthResultCode.SUCCESS.equals(result.result)) {
            boolean doRespond = false;
            int tempResponseCode = HTTP_UNAUTHORIZED;
            if (AuthResultCode.INVALID_AUTHORIZATION_RECORD
                    .equals(result.result)) {
                Log.warning(TAG,
                        "Request used invalid token. Responding back with UNAUTHORIZED failure.");
                doRespond = true;
            } else if (AuthResultCode.NO_AUTHORIZATION_RECORD
                    .equals(result.result)) {
                Log.warning(
                        TAG,
                        "Request expected local device to have a record, it did not. Responding back with UNAUTHORIZED failure.");
                doRespond = true;
            } else if (AuthResultCode.NOT_AUTHORIZED.equals(result.result)) {
                Log.warning(TAG,
                        "Requesting device access level too low. Responding back with UNAUTHORIZED failure.");
                doRespond = true;
            } else if (AuthResultCode.INVALID_NONCE.equals(result.result)) {
                Log.warning(TAG,
                        "Requesting device has invalid nonce. Responding back with UNAUTHORIZED failure.");
                doRespond = true;
            } else if (AuthResultCode.UNKNOWN_DEVICE.equals(result.result)) {
                Log.warning(
                        TAG,
                        "Requesting device is not known. Responding back with HTTP_NO_CALLER_DEVICE failure.");
                tempResponseCode = HTTP_NO_CALLER_DEVICE;
                doRespond = true;
            }

            Log.metric(null,
                    "TOKEN_VALIDATION_RESULT_"
                            + result.result.getValue(),
                    Log.LogHandler.Metrics.COUNTER, 1.0);
            // The status line goes out through checkAndWrite, which only sends it on the first
            // write, so a response already sent is not repeated.
            if (doRespond) {
                this.responseCode = tempResponseCode;
                checkAndWrite();
            }
            throw new AuthorizationException("Token invalid, error: "
                    + result.result.getValue());
        }
    }

    /**
     * Parses CRLF-terminated "key:value" header lines, starting at the given
     * index, into the map.
     */
    private void parseHeaders(HashMap<String, String> map, int start,
            String data) {
        int mode = KEY_START;
        String key = null;
        int keyValStart = -1;
        char lastChar = 0;
        for (int x = start; x < data.length(); x++) {
            char ch = data.charAt(x);
            switch (mode) {
            case KEY_START: // Skip leading spaces
                if (ch == ' ') {
                    continue;
                } else {
                    keyValStart = x;
                    mode = KEY_BODY;
                }
                break;
            case KEY_BODY:
                if (ch == ':') {
                    key = data.substring(keyValStart, x);
                    mode = VAL_START;
                    keyValStart = -1;
                    continue;
                }
                break;
            case VAL_START:
                if (ch == '\r') {
                    map.put(key, "");
                    mode = END;
                } else if (ch != ' ') {
                    keyValStart = x;
                    mode = VAL_BODY;
                }
                break;
            case VAL_BODY: // Match up key,val
                if (ch == '\r') {
                    String value = data.substring(keyValStart, x);
                    map.put(key, value);
                    mode = END;
                }
                break;

            case END:
                // Only an LF directly after the CR starts the next key, so stray characters
                // between the CR and the LF are ignored.
                if (ch == '\n' && lastChar == '\r') {
                    mode = KEY_START;
                    keyValStart = -1;
                }
                break;
            }
            lastChar = ch;
        }
    }

    /**
     * Reads the request header block with the header input protocol; the client writes it with the
     * same protocol in clientOpenRequest.
     */
    private String readConnectionHeaders() throws TException {
        TProtocol prot = WhisperLinkUtil
                .getWhisperLinkHeaderInputProtocol(delegate);
        return prot.readString();
    }

    /**
     * Reads the response header block with the header output protocol, which matches the one the
     * server writes with in checkAndWrite.
     */
    private String readResponseHeaders() throws TException {
        TProtocol prot = WhisperLinkUtil
                .getWhisperLinkHeaderOutputProtocol(delegate);
        return prot.readString();
    }

    /**
     * Server half of the handshake: reads and parses the request, authenticates it, requires
     * service id, device name, device UUID and device type, lets the handler accept or reject,
     * then records the caller's identity, the associated transport and the protocol. Rejections
     * set a failure status and send it through checkAndWrite before throwing. On success the 200
     * status is only stored and goes out on the first write or flush.
     */
    protected void serverOpenResponse() throws TException {
        int returnCode = HTTP_OK;
        String header = null;
        String serviceId = null;
        String name = null;
        String friendlyName = null;
        String serviceUuid = null;
        String deviceType = null;
        String channel = null;
        String localPublicKey = null;
        String remotePublicKey = null;
        String protocol = null;
        String associatedTransportId = null;
        HashMap<String, String> headers = new HashMap<String, String>(
                NUMBER_OF_HEADER_ITEMS);
        try {
            header = readConnectionHeaders();
            firstRead = false;
        } catch (TWPProtocolException e) {
            // A header block the protocol cannot parse is answered with 400 before the error is
            // raised.
            responseCode = HTTP_BAD_REQUEST;
            checkAndWrite();
            throw new TTransportException(e);
        } catch (TTransportException e) {
            // End of file is reported as the peer ending the connection early. Other transport
            // failures are only wrapped.
            if (e.getType() == TTransportException.END_OF_FILE) {
                throw new WPTException(699,
                        "Remote side has terminated connection prematurely");
            } else {
                throw new TTransportException(e);
            }
        } catch (TException e) {
            throw new TTransportException(e);
        }

        // Text before the request line prefix is allowed, and the headers start after the first
        // CRLF that follows it. A request without the prefix leaves every field null and is
        // answered with 400 below.
        int loc = header.indexOf(TWhisperLinkTransport.HTTP_CMD_PREFIX);
        if (loc != -1) {
            // Get the end of the CMD_PREFIX
            loc = loc + TWhisperLinkTransport.HTTP_CMD_PREFIX.length();
            if (loc != -1) {
                loc = header.indexOf("\r\n", loc);
                if (loc == -1) {
                    throw new WPTException(604,
                            "Invalid header format.");
                }
                parseHeaders(headers, loc + 2, header);
                // Get the important parts
                connectionIdentifier = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_CONNECTION_ID);
                Log.info(TAG,
                        String.format(
                                "Incoming connection from Device: %s to Service: %s  Connection Id: %s Channel: %s",
                                headers.get(HTTP_HEADER_DEVICE_UUID),
                                headers.get(HTTP_HEADER_SERVICE_UUID),
                                connectionIdentifier,
                                headers.get(TWhisperLinkTransport.HTTP_HEADER_CHANNEL_ID)));
                // Authentication runs before the required-field check, so missing service or
                // device UUIDs fail inside validateHeaders with no response written.
                this.currentAuthLevel = validateHeaders(headers);
                serviceId = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_SERVICE_UUID);
                name = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_SERVICE_NAME);
                friendlyName = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_DEVICE_NAME);
                serviceUuid = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_DEVICE_UUID);
                deviceType = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_DEVICE_TYPE);
                channel = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_CHANNEL_ID);
                localPublicKey = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_LOCAL_PUBLIC_KEY);
                remotePublicKey = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_REMOTE_PUBLIC_KEY);
                protocol = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_SERVICE_PROTOCOL);
                associatedTransportId = headers
                        .get(TWhisperLinkTransport.HTTP_HEADER_ASSOCIATED_TRANSPORT_ID);
            }
        }
        if (serviceId == null || friendlyName == null || serviceUuid == null
                || deviceType == null) {
            responseCode = HTTP_BAD_REQUEST;
            checkAndWrite();
            throw new WPTException(650, String.format(
                    "Bad request for Connection Id: %s", connectionIdentifier));
        }

        Log.info(TAG,
                "Connection accepted for: sid: " + serviceId + " UUID: "
                        + serviceUuid + " Device Type: " + deviceType
                        + " Connection Id: " + connectionIdentifier
                        + " Channel: " + channel);

        // Okay, give it to handlers
        if (handler != null) {
            // The handler may refuse the caller; any value other than 200 is answered with 400,
            // whatever value the handler returned.
            returnCode = handler.handleRequest(serviceId, serviceUuid,
                    friendlyName, deviceType);
        }

        if (returnCode != HTTP_OK) {
            responseCode = HTTP_BAD_REQUEST;
            checkAndWrite();
            throw new TTransportException(
                    String.format(
                            "Request failed: %d for Connection Id: %s",
                            returnCode, connectionIdentifier));
        }
        // Stored for checkAndWrite, which sends it on the first write or flush.
        responseCode = HTTP_OK;

        this.serviceID = serviceId;
        this.serviceName = name;
        this.uuid = serviceUuid;
        this.friendlyName = friendlyName;
        this.deviceType = deviceType;
        this.associatedTransportId = associatedTransportId;
        // A missing associated transport is only logged and the connection still proceeds; when
        // found, its connection info is returned to the client in a response header.
        if (this.associatedTransportId != null) {
            TTransportManager.TTransportExtended trans;
            try {
                trans = TTransportManager.getTransportManager().getOpenTransport(
                        associatedTransportId);
            } catch (TTransportException e) {
                trans = null;
            }
            if (trans == null) {
                Log.warning(TAG,
                        "Associated transport requested :"
                                + associatedTransportId
                                + " is not available.");
            } else {
                this.associatedTransport = trans.transport;
                Log.info(TAG,
                        "Associated transport requested :"
                                + associatedTransportId
                                + ". Associated transport :" + associatedTransport
                                + ": string :" + trans.connInfo);
                if (!StringUtil.isEmpty(trans.connInfo)) {
                    this.setResponseHeader(HTTP_RESPONSE_ASSOCIATED_TRANSPORT_INFO,
                            trans.connInfo);
                }
            }
        }
        // An unknown protocol name is answered with 501 plus a header listing the supported
        // protocols, so the client can choose another.
        if (protocol != null) {
            this.clientProtocolString = protocol;
            clientProtocol = WhisperLinkUtil.convertStringToProtocol(protocol,
                    this);
            if (clientProtocol == null) {
                responseCode = HTTP_NOT_IMPLEMENTED;
                setResponseHeader(HTTP_HEADER_SUPPORTED_PROTOCOLS,
                        WhisperLinkUtil.supportedProtocolsCSV());
                checkAndWrite();
                throw new WPTException(605,
                        "Unsupported Protocol: " + clientProtocolString);
            }
        }

        // Channel and keys from the request only replace the stored ones on a changeable
        // transport, and keys only as a pair.
        if (canChangeConnectionValues) {
            if (!StringUtil.isEmpty(channel)) {
                this.channel = channel;
            }
            if (!StringUtil.isEmpty(localPublicKey)
                    && !StringUtil.isEmpty(remotePublicKey)) {
                this.localPublicKey = localPublicKey;
                this.remotePublicKey = remotePublicKey;
            }
        }
    }

    public TTransport getAssociatedTransport() {
        return associatedTransport;
    }

    public boolean hasAssociatedTransport() {
        return associatedTransport != null;
    }

    /**
     * Builds a new protocol of this connection's type over the associated transport on each call,
     * or returns null when none is linked.
     */
    public TProtocol getAssociatedTransportProtocol() {
        return associatedTransport == null ? null
                : getClientProtocol(associatedTransport);
    }

    /**
     * Client half of the handshake: builds the request text and writes it with the header input
     * protocol, then flushes the delegate so the server can answer before anything else is sent.
     */
    protected void clientOpenRequest() throws UnsupportedEncodingException,
            TException {
        initHeaders();
        TProtocol prot = WhisperLinkUtil
                .getWhisperLinkHeaderInputProtocol(delegate);
        prot.writeString(headers.toString());
        delegate.flush();
    }

    /**
     * Reads the server's response header, fills the map with its headers and returns the status
     * code. For "HTTP/1.0 200 OK\r\n", the space after "HTTP/" is found at index 8, the code runs
     * from 9 up to the next space at 12, giving "200". A response that does not start with
     * "HTTP/", has no space, or has a code that is not a number yields 400.
     */
    private int doFirstRead(HashMap<String, String> headers)
            throws TTransportException {
        String header = null;
        try {
            header = readResponseHeaders();
        } catch (TWPProtocolException e) {
            Log.error(TAG, "Failed reading response header in HTTP. First byte: " + (int) e.firstByte);
            throw new TTransportException(e);
        } catch (WPTException e) {
            throw e;
        } catch (TTransportException e) {
            throw e;
        } catch (TException e) {
            throw new TTransportException(e);
        }
        if (header.startsWith(HTTP_TYPE_PREFIX)) {
            int firstWhitespace = header.indexOf(' ', HTTP_TYPE_PREFIX.length());
            if (firstWhitespace != -1) {
                int responseCode = HTTP_BAD_REQUEST;
                // Get code and optional message
                for (int ii = firstWhitespace + 1; ii < header.length(); ii++) {
                    char chr = header.charAt(ii);
                    if (chr == ' ' || chr == '\r' || chr == '\n') {
                        try {
                            responseCode = Integer.parseInt(header.substring(
                                    firstWhitespace + 1, ii));
                            if (responseCode == HTTP_RESPONSE_NOT_SET) {
                                Log.error(TAG,
                                        "Invalid response code in response header.");
                                responseCode = HTTP_BAD_REQUEST;
                            }
                        } catch (NumberFormatException e) {
                            Log.error(
                                    TAG,
                                    "Failed to parse int!! :"
                                            + header.substring(
                                                    firstWhitespace + 1, ii));
                            return HTTP_BAD_REQUEST;
                        }
                        break;
                    }
                }
                // Response headers begin after the first CRLF following the status code; a header
                // with no CRLF fails with code 604.
                int loc = header.indexOf("\r\n", firstWhitespace);
                if (loc == -1) {
                    throw new WPTException(604,
                            "Invalid header format.");
                }
                parseHeaders(headers, loc + 2, header);
                return responseCode;
            } else {
                return HTTP_BAD_REQUEST;
            }
        } else {
            return HTTP_BAD_REQUEST;
        }
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }

    /**
     * Headers set here are only sent when the server writes its status line, so they must be set
     * before the first write or flush.
     */
    public void setResponseHeader(String key, String val) {
        if (responseHeaders == null) {
            responseHeaders = new HashMap<String, String>(1);
        }
        responseHeaders.put(key, val);
    }

    public String getResponse(String key) {
        return responseHeaders == null ? null : responseHeaders.get(key);
    }

    /**
     * Payload bytes are passed on only after checkAndWrite has let the server's status line go
     * first; when that returns false the bytes are dropped. For example, with 1400 bytes buffered
     * a 100-byte write sends the 1400 first and then stores the 100 at the start. A 2000-byte
     * write sends any buffered bytes and then the 2000 directly, which keeps the order.
     */
    @Override
    public void write(byte[] data, int offset, int size)
            throws TTransportException {
        if (!isOpen()) {
            Log.info(TAG, "Transport not open, and writing");
        }

        if (checkAndWrite()) {
            synchronized (this.writeBufferLock) {
                if (size > MAX_BUFFER_SIZE) {
                    writeBufferToDelegate();
                    delegate.write(data, offset, size);
                } else {
                    if (writeBufferPosition + size > MAX_BUFFER_SIZE) {
                        writeBufferToDelegate();
                    }
                    System.arraycopy(data, offset, this.writeBuffer,
                            this.writeBufferPosition, size);
                    this.writeBufferPosition += size;
                }
            }
        }
    }

    /**
     * Sends the used part of the buffer to the delegate and starts an empty one; it does not flush
     * the delegate, so flush() must follow for the bytes to leave the delegate.
     */
    private void writeBufferToDelegate() throws TTransportException {
        synchronized (writeBufferLock) {
            if (writeBufferPosition > 0) {
                delegate.write(this.writeBuffer, 0, this.writeBufferPosition);

                this.writeBuffer = new byte[MAX_BUFFER_SIZE];
                this.writeBufferPosition = 0;
            }
        }
    }

    /**
     * Sends the status line if still pending, then the buffered bytes, then flushes the delegate,
     * in that order so the peer sees the header before the payload.
     */
    @Override
    public void flush() throws TTransportException {
        if (checkAndWrite()) {
            writeBufferToDelegate();
            delegate.flush();
        }
    }

    @Override
    public void close() {
        // A transport that is not open only has its delegate closed, and any buffered bytes are
        // not sent.
        if (isOpen()) {
            try {
                this.flush();
            } catch (TTransportException e) {
                Log.error(TAG, "Exception when flushing", e);
            } finally {
                // The associated transport and the delegate are closed even when the flush fails.
                if (associatedTransport != null) {
                    associatedTransport.close();
                }
                delegate.close();
            }
            Log.info(TAG,
                    String.format(
                            "Closing connection for Service: %s isClient: %s Connection Id: %s Channel: %s",
                            serviceID, isClient, connectionIdentifier, channel));
        } else if (delegate.isOpen()) {
            delegate.close();
        }
    }

    /**
     * Tells this transport whether the delegate was opened by the caller.
     */
    public void open(boolean delegateAlreadyOpen) throws TTransportException {
        if (!delegate.isOpen() && !delegateAlreadyOpen) {
            delegate.open();
        }

        if (!isConnected.get()) {
            if (isClient) {
                try {
                    clientOpenRequest();
                } catch (UnsupportedEncodingException e) {
                    throw new TTransportException(e);
                } catch (WPTException e) {
                    throw e;
                } catch (TException e) {
                    throw new TTransportException(e);
                }
            } else {
                try {
                    serverOpenResponse();
                } catch (AuthorizationException e) {
                    throw new WPTException(1005, e);
                } catch (WPTException e) {
                    throw e;
                } catch (TException e) {
                    throw new TTransportException(e);
                }
            }

            // Must be set before checkAndRead, which refuses to read unless isOpen reports true.
            isConnected.set(true);

            // Clients block here for the server's response header
            if (isClient) {
                checkAndRead();
                if (associatedTransport != null) {
                    associatedTransport.open();
                }
            }
            // The handshake handler sees the delegate, not this transport, once the handshake has
            // finished without error.
            if (handshakeDoneHandler != null) {
                handshakeDoneHandler.handleHandshakeComplete(delegate);
            }
        }
    }

    @Override
    public void open() throws TTransportException {
        open(false);
    }

    @Override
    public boolean isOpen() {
        // True only after the handshake and while the delegate stays open.
        return isConnected.get() && delegate.isOpen();
    }

    /**
     * Reads the server's response before the first client read: a status other than 200 is thrown
     * as the matching WPTException, and a returned connection string opens the associated
     * transport through the transport manager. On the server firstRead is already false, so
     * nothing is read. Throws a NOT_OPEN transport exception when not open.
     */
    private void checkAndRead() throws TTransportException {
        if (isOpen()) {
            if (firstRead) {
                firstRead = false;
                if (isClient) {
                    responseHeaders = new HashMap<String, String>();
                    responseCode = doFirstRead(responseHeaders);
                    if (responseCode != HTTP_OK) {
                        throw getWPTExceptionByErrorCode(responseCode);
                    }
                    if (associatedTransportId != null) {
                        String assocTransportInfo = responseHeaders
                                .get(HTTP_RESPONSE_ASSOCIATED_TRANSPORT_INFO);
                        if (!StringUtil.isEmpty(assocTransportInfo)) {
                            associatedTransport = TTransportManager
                                    .getTransportManager().getTransport(
                                            associatedTransportId,
                                            assocTransportInfo);
                            Log.info(TAG,
                                    "Response associated transport info :"
                                            + assocTransportInfo
                                            + ". Associated transport :"
                                            + associatedTransport);
                        }
                    }
                }
            }
        } else {
            throw new TTransportException(1);
        }
    }

    /**
     * Maps a status code to the exception a client raises; for example 503 gives type 1002 and 404
     * gives 1003. Codes not listed, including 200, give type -1 with a generic message.
     */
    public static WPTException getWPTExceptionByErrorCode(int responseCode) {
        int type = -1;
        String message = "Unknown error returned from server";
        if (responseCode == HTTP_BAD_REQUEST) {
            type = 650;
            message = "Sever unable to parse connection request";
        } else if (responseCode == HTTP_NOT_IMPLEMENTED) {
            type = 605;
            message = "Server unable to use specified connection protocols";
        } else if (responseCode == HTTP_SERVER_BUSY) {
            type = 1002;
            message = "Server busy. Doesn't accept new connections";
        } else if (responseCode == HTTP_WP_CORE_BUSY) {
            type = 1001;
            message = "WP Core busy. Doesn't accept new connections";
        } else if (responseCode == HTTP_NOT_FOUND) {
            type = 1003;
            message = "Remote service can't be found or started.";
        } else if (responseCode == HTTP_INTERNAL_ERROR) {
            type = 1004;
            message = "Remote service internal error";
        } else if (responseCode == HTTP_UNAUTHORIZED) {
            type = 1005;
            message = "Remote device authentication error";
        } else if (responseCode == HTTP_NO_CALLER_DEVICE) {
            type = 1008;
            message = "Caller device can't be found on remote device";
        }

        return new WPTException(type, message);
    }

    /**
     * On the server side, writes the HTTP response header before the first
     * write. Returns false if the client has already dropped the connection.
     */
    public boolean checkAndWrite() throws TTransportException {
        if (firstWrite) {
            firstWrite = false;
            // Server side, special case
            if (!isClient) {
                // No response code? return 200
                if (responseCode == HTTP_RESPONSE_NOT_SET) {
                    responseCode = HTTP_OK;
                }
                StringBuilder builder = new StringBuilder(256);
                builder.append(HTTP_TYPE_PREFIX);
                builder.append(HTTP_VERSION);
                builder.append(' ');
                builder.append(responseCode);
                builder.append(' ');
                builder.append(responseCode == HTTP_OK ? "OK" : "Fail");
                builder.append('\r');
                builder.append('\n');
                if (responseHeaders != null && responseHeaders.size() != 0) {
                    Set<Map.Entry<String, String>> set = responseHeaders.entrySet();
                    for (Iterator<Map.Entry<String, String>> iter = set.iterator(); iter
                            .hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        builder.append(entry.getKey());
                        builder.append(':');
                        builder.append(entry.getValue());
                        builder.append('\r');
                        builder.append('\n');
                    }
                }
                builder.append('\r');
                builder.append('\n');
                try {
                    TProtocol protocol = WhisperLinkUtil
                            .getWhisperLinkHeaderOutputProtocol(delegate);
                    protocol.writeString(builder.toString());
                    delegate.flush();
                } catch (TTransportException tte) {
                    // Connection disrupted during write implies client ended
                    // with a one-way comm & closed his connection.
                    if (tte.getType() == 0
                            || tte.getType() == 1) {
                        Log.info(TAG, "Unable to write accept message back to client. " +
                                        "This is a normal condition if client sent a " +
                                        "one-way communcation and dropped the connection.");
                        firstWrite = true;
                        return false;
                    } else {
                        throw tte;
                    }
                } catch (TException e) {
                    throw new TTransportException(e);
                }
            }
        }

        return true;
    }

    /**
     * On a client this may block for the server's response the first time it is called.
     */
    public int getResponseCode() throws TTransportException {
        checkAndRead();
        return responseCode;
    }

    /**
     * The first read on a client consumes the response header before any payload is returned.
     */
    @Override
    public int read(byte[] data, int offset, int size)
            throws TTransportException {
        checkAndRead();
        return delegate.read(data, offset, size);
    }

    @Override
    public int readAll(byte[] data, int offset, int size)
            throws TTransportException {
        checkAndRead();
        return delegate.readAll(data, offset, size);
    }

    /**
     * Copies the identity, channel, token, keys, protocol name and connection identifier of
     * another transport into this one, but only when values may change, and clears the cached
     * protocol so it is rebuilt for the copied name.
     */
    public void writeConnectionHeaders(TWhisperLinkTransport client) {
        if (canChangeConnectionValues) {
            serviceID = client.serviceID;
            serviceName = client.serviceName;
            uuid = client.uuid;
            friendlyName = client.friendlyName;
            deviceType = client.deviceType;
            channel = client.channel;
            currentAuthLevel = client.currentAuthLevel;
            clientProtocolString = client.clientProtocolString;
            authToken = client.authToken;
            clientProtocol = null;
            localPublicKey = client.localPublicKey;
            remotePublicKey = client.remotePublicKey;
            connectionIdentifier = client.connectionIdentifier;
            // When the source transport's delegate handles authentication and no token was copied,
            // a token for the internal route is fetched for the local service; failures to find
            // the service or to get a token are logged and leave the token null.
            if (isAuthenticationDelegated(client) && authToken == null) {
                Description description = null ;

                try {
                    description = WhisperLinkUtil.quickDescriptionLookup(new DescriptionFilter(
                                serviceID, WhisperLinkUtil.getLocalDevice(false)));
                } catch (Exception e) {
                    Log.warning(TAG, "quickDescriptionLookup failed.", e);
                }
            
                if (description == null) {
                    Log.error(TAG,
                            "Skipping authToken. Failed to create Description during writeConnectionHeaders for service " +
                            serviceID);
                } else {
                    try {
                        authToken = TTransportManager.getAuthTokenForInternalRoute(description);
                        Log.debug(TAG, "Set up internal route auth token");
                    } catch(TTransportException ex) {
                        Log.warning(TAG, "cannot generate auth token for internal route", ex);
                    }
                }
            }
        } else {
            Log.error(TAG, "Attempting to change header values incorrectly.");
        }
    }

    /**
     * Only a local socket delegate can report the peer's app id; any other delegate gives null.
     */
    public String getPeerAppId() {
        return delegate instanceof TLocalSocket ? ((TLocalSocket) delegate).getPeerAppId() : null;
    }

    /*
     * Returns true if the delegate transport can provide and verify
     * authentication information.
     */
    private boolean isAuthenticationDelegated() {
        return isAuthenticationDelegated(this);
    }

    /*
     * Returns true if the delegate transport of the given WhisperLinkTransport
     * object can provide and verify authentication information.
     */
    private boolean isAuthenticationDelegated(TWhisperLinkTransport trans) {
        Log.debug(TAG, "isAuthenticationFeatureTransport - transport.delegate:"
                + trans.delegate);
        return isTransportAuthenticationSupported(trans.delegate);
    }

    /*
     * Returns true if the given transport can provide and verify authentication
     * information.
     */
    protected static boolean isTransportAuthenticationSupported(
            TTransport delegate) {
        Log.debug(TAG, "isAuthenticationFeatureTransport - transport:"
                + delegate);
        if (delegate instanceof AuthenticationFeature) {
            return ((AuthenticationFeature) delegate)
                    .isAuthenticationSupported();
        } else {
            return false;
        }
    }
}
