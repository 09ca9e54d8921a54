/*
 * Opens the "inet" channel's TCP transports to and from other devices, plain or TLS. Server
 * transports bind to a port the system picks, and each call records that port, which
 * getLocalConnInfo then puts into a route for the local Wi-Fi or Ethernet address. Clients connect
 * to a remote route's IPv4 address, else its IPv6 one. Readiness starts from whether a local
 * address exists and then follows network events.
 */
package com.amazon.whisperlink.port.android.transport;

import android.content.Context;

import com.amazon.whisperlink.android.rsm.InetConnectionSettings;
import com.amazon.whisperlink.android.util.DeviceUtil;
import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TransportUtil;

import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509KeyManager;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * The "inet" channel: TCP sockets over Wi-Fi or Ethernet, plain or TLS. The ports of the last
 * server transports made are advertised in the local route.
 */
public class TExternalSocketFactory implements TExternalCommunicationChannelFactory {
    private static final String TAG = "TExternalSocketFactory";

    public static final String COMM_CHANNEL_ID = "inet";

    // Ahead of cloud (1), WFD (2), BT (3) and UDP (10).
    private static final int PRIORITY = 0;

    private static final int INVALID_PORT = -1;

    /**
     * Built from the Android Context in initialize and supplies the read timeout of both server
     * sockets, so initialize must run before either server transport is made.
     */
    private InetConnectionSettings settings;

    private PasswordProvider passwordProvider;

    /**
     * Port of the last plain server transport; it stays INVALID_PORT until getServerTransport runs
     * and is advertised as is, so a route can carry -1.
     */
    private volatile int serverPort = INVALID_PORT;

    private volatile int secureServerPort = INVALID_PORT;

    private volatile boolean channelReady = false;

    private TransportFeatures features;

    public TExternalSocketFactory() {
    }

    @Override
    public void initialize(Object platformObject, Map<String, Object> config, PasswordProvider pp)
            throws InstantiationException {
        // platformObject must be an Android Context, or the cast throws ClassCastException.
        this.settings = new InetConnectionSettings((Context) platformObject);
        this.passwordProvider = pp;
    }

    @Override
    public String getCommunicationChannelId() {
        return COMM_CHANNEL_ID;
    }

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    /**
     * The channel is ready when a Wi-Fi or Ethernet address exists; network events update it.
     */
    @Override
    public void start() {
        // A null address, as when neither Wi-Fi nor Ethernet is up, leaves the channel not ready
        // until onNetworkConnected.
        channelReady = DeviceUtil.getLocalWlanOrEthernetIPAddress() != null;
        Log.debug(TAG, "Inet factory started, ready=" + channelReady);
    }

    @Override
    public void stop() {
        channelReady = false;
        Log.debug(TAG, "Inet factory stopped");
    }

    @Override
    public void onNetworkConnected() {
        // Set from the event alone, without looking the address up again.
        channelReady = true;
    }

    @Override
    public void onNetworkDisconnected() {
        channelReady = false;
    }

    @Override
    public boolean isChannelReady() {
        return channelReady;
    }

    @Override
    public boolean isAvailableOnSleep() {
        return false;
    }

    @Override
    public TServerTransport getServerTransport() throws TTransportException {
        // Port 0 asks the system for any free port, so the bound port is read back from the
        // socket; a later call overwrites serverPort and only the latest port is advertised.
        TServerSocket serverSocket = TransportUtil.getTCPServerSocket(0, settings.getReadTimeOut());
        serverPort = serverSocket.getServerSocket().getLocalPort();
        return serverSocket;
    }

    @Override
    public TServerTransport getSecureServerTransport() throws TTransportException {
        // The TLS server socket takes its key material from the passwordProvider given to
        // initialize; its port is recorded the same way as the plain one.
        TServerSocket serverSocket = TransportUtil.getTCPServerSocket(0, settings.getReadTimeOut(),
                null, passwordProvider);
        secureServerPort = serverSocket.getServerSocket().getLocalPort();
        return serverSocket;
    }

    @Override
    public TTransport getTransport(Route route, int timeout) throws TTransportException {
        // Plain connection to the route's unsecure port; getHost rejects a null route or one
        // without any address.
        return new TSocket(getHost(route), route.getUnsecurePort(), timeout);
    }

    @Override
    public TTransport getSecureTransport(Route route, int timeout, PasswordProvider pp)
            throws TTransportException {
        String host = getHost(route);
        // Builds the TLS context from the pp argument, not from the stored passwordProvider, and
        // connects to the route's secure port.
        return TransportUtil.createTCPSocketClient(
                TransportUtil.createSSLContext(pp).getSocketFactory(), host, route.getSecurePort(),
                timeout);
    }

    /**
     * The route's IPv4 address, else its IPv6 address.
     */
    private static String getHost(Route route) throws TTransportException {
        // Example: a route with an empty IPv4 and an IPv6 of "fe80::1" gives "fe80::1"; with both
        // empty it throws.
        if (route == null) {
            throw new TTransportException("Route not supported for this device");
        }
        if (!StringUtil.isEmpty(route.getIpv4())) {
            return route.getIpv4();
        }
        if (!StringUtil.isEmpty(route.getIpv6())) {
            return route.getIpv6();
        }
        throw new TTransportException("Route has no IP address");
    }

    @Override
    public Route getLocalConnInfo() throws TTransportException {
        Route route = RouteUtil.createRoute(DeviceUtil.getLocalWlanOrEthernetIPAddress());
        // A null route is reported as a failure rather than returned.
        if (route == null) {
            throw new TTransportException("Route not available via this interface");
        }
        route.setUnsecurePort(serverPort);
        route.setSecurePort(secureServerPort);
        return route;
    }

    /**
     * Not a data channel: there is no connection info to exchange.
     */
    @Override
    public String getLocalTransportConnInfo(TTransport transport) throws TTransportException {
        return null;
    }

    @Override
    public Route parseRoute(String connInfo) throws TTransportException {
        return null;
    }

    /**
     * The public keys of the TLS session under the transport. When this end sent no certificate
     * (the server asked for none), the local key is that of the certificate this device presents.
     */
    @Override
    public SSLKeys getPublicKeys(TTransport transport) throws TTransportException {
        // Only a TSocket over an SSLSocket qualifies; any other transport, a plain TSocket
        // included, fails here.
        Socket socket = transport instanceof TSocket ? ((TSocket) transport).getSocket() : null;
        if (!(socket instanceof SSLSocket)) {
            throw new TTransportException("Transport is not a TLS connection: " + transport);
        }
        try {
            SSLSession session = ((SSLSocket) socket).getSession();
            Certificate[] local = session.getLocalCertificates();
            // A null or empty local chain means this end presented no certificate, so the key
            // comes from the key managers instead.
            String localKey = local != null && local.length > 0
                    ? EncryptionUtil.base64Encode(local[0].getPublicKey().getEncoded())
                    : getOwnPublicKey();
            // getPeerCertificates throws when the peer is unverified; that lands in the generic
            // catch and is wrapped with this method's message.
            Certificate[] remote = session.getPeerCertificates();
            return new SSLKeys(localKey,
                    EncryptionUtil.base64Encode(remote[0].getPublicKey().getEncoded()));
        } catch (TTransportException e) {
            throw e;
        } catch (Exception e) {
            throw new TTransportException("Could not read the public keys of the TLS session", e);
        }
    }

    private String getOwnPublicKey() throws TTransportException {
        KeyManager[] managers = passwordProvider == null ? null : passwordProvider.getKeyManagers();
        if (managers != null) {
            for (KeyManager manager : managers) {
                if (manager instanceof X509KeyManager) {
                    X509KeyManager keyManager = (X509KeyManager) manager;
                    // Asks for an alias of an RSA key with no issuer or socket constraint; the
                    // first X509KeyManager that yields a non-empty chain wins and later managers
                    // are not tried.
                    String alias = keyManager.chooseClientAlias(new String[] { "RSA" }, null, null);
                    X509Certificate[] chain = alias == null ? null
                            : keyManager.getCertificateChain(alias);
                    if (chain != null && chain.length > 0) {
                        return EncryptionUtil.base64Encode(chain[0].getPublicKey().getEncoded());
                    }
                }
            }
        }
        // Reached when there is no password provider, no key managers, or none of them yields a
        // certificate chain.
        throw new TTransportException("No local certificate");
    }

    @Override
    public boolean supportInterface(String interfaceId) {
        if (StringUtil.isEmpty(interfaceId)) {
            return false;
        }
        // Locale.US keeps the lower-casing independent of the default locale. Example: "WLAN0" and
        // "eth1" match, "rmnet0" does not.
        String name = interfaceId.toLowerCase(Locale.US);
        return name.startsWith("wlan") || name.startsWith("eth");
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Built on first use with priority 0; compareTo orders channels by these features.
        if (features == null) {
            features = new TransportFeatures();
            features.setPriority(PRIORITY);
        }
        return features;
    }

    @Override
    public int compareTo(TCommunicationChannelFactory other) {
        return getTransportFeatures().compareTo(other.getTransportFeatures());
    }
}
