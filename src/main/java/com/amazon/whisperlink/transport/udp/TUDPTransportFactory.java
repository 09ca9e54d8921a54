package com.amazon.whisperlink.transport.udp;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.transport.TCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TransportFeatures;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TUDPTransportFactory implements TExternalCommunicationChannelFactory {
    private static final String TAG = "TUDPTransportFactory";
    /**
     * Marks a missing port: parsed routes get it as their secure port, and a reader that reports
     * it has no usable connection info.
     */
    public static final int INVALID_PORT = -1;

    @Override
    public boolean isDiscoverable() {
        return false;
    }

    @Override
    public String getCommunicationChannelId() {
        return "udp";
    }

    @Override
    public void start() {
        Log.debug(TAG, "UDP Transport factory started");
    }

    @Override
    public void stop() {
        Log.debug(TAG, "UDP Transport factory stopped");
    }

    @Override
    public TransportFeatures getTransportFeatures() {
        // Data channels are supported but marked unreliable, and compareTo orders factories by
        // these features alone.
        return new TransportFeatures().setDataChannelSupport(true).setDataChannelReliabilitySupport(false);
    }

    @Override
    public int compareTo(TCommunicationChannelFactory target) {
        return getTransportFeatures().compareTo(target.getTransportFeatures());
    }

    @Override
    public void initialize(Object platformObject, Map<String, Object> props, PasswordProvider passProvider) throws InstantiationException {
        Log.debug(TAG, "UDP Transport facotry initialized");
    }

    @Override
    public TServerTransport getSecureServerTransport() throws TTransportException {
        return null;
    }

    @Override
    public TServerTransport getServerTransport() throws TTransportException {
        return null;
    }

    @Override
    public TTransport getTransport(Route route, int sessionId) throws TTransportException {
        // The sessionId argument is not used, and a route with neither an IPv4 nor an IPv6 address
        // leaves this null, so null is returned.
        TUdpBase transport = null;
        if(route == null) {
            transport = new TUdpReader();
        } else {
            String ipv4 = route.getIpv4();
            String ipv6 = route.getIpv6();
            if(!StringUtil.isEmpty(ipv4) || !StringUtil.isEmpty(ipv6)) {
                if(!StringUtil.isEmpty(ipv4)) {
                    // IPv4 wins when both addresses are set, and either way the writer targets the
                    // route's unsecure port, since parsed routes carry no secure port.
                    transport = new TUdpWriter(ipv4, route.getUnsecurePort());
                } else if(!StringUtil.isEmpty(ipv6)) {
                    transport = new TUdpWriter(ipv6, route.getUnsecurePort());
                }
            }
        }
        return transport;
    }

    @Override
    public TTransport getSecureTransport(Route connInfo, int sessionId, PasswordProvider pwProvider) throws TTransportException {
        return getTransport(connInfo, sessionId);
    }

    @Override
    public Route getLocalConnInfo() throws TTransportException {
        return null;
    }

    @Override
    public boolean supportInterface(String iName) {
        return false;
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onNetworkDisconnected() {
    }

    @Override
    public boolean isChannelReady() {
        return false;
    }

    @Override
    public boolean isAvailableOnSleep() {
        return false;
    }

    @Override
    public SSLKeys getPublicKeys(TTransport transport) throws TTransportException {
        return null;
    }

    @Override
    public Route parseRoute(String routeStr) throws TTransportException {
        Route route = null;
        if(StringUtil.isEmpty(routeStr)) {
            return route;
        }
        URI inputUri = URI.create(routeStr);
        if(!getCommunicationChannelId().equals(inputUri.getScheme())) {
            throw new TTransportException("Communication channel id :"
                    + inputUri.getScheme() + " is not supported by " + this);
        }
        String remoteDeviceUUID = inputUri.getHost();
        Device device = WhisperLinkUtil.getDevice(remoteDeviceUUID);
        if(device == null
                || device.getRoutes() == null
                || !device.getRoutes().containsKey("inet")) {
            throw new TTransportException("Device :"
                    + remoteDeviceUUID + " is not reacheable");
        }
        Route inetRoute = device.getRoutes().get("inet");
        route = new Route(inetRoute);
        // If the string has no port, getPort yields -1, so the unsecure port ends up equal to
        // INVALID_PORT.
        route.setUnsecurePort(inputUri.getPort());
        route.setSecurePort(INVALID_PORT);
        return route;
    }

    @Override
    public String getLocalTransportConnInfo(TTransport transport) throws TTransportException {
        // Only reader transports have a local port to report, so writers and null are rejected.
        if(transport == null || !(transport instanceof TUdpReader)) {
            throw new TTransportException("Unsupported class as param");
        }
        try {
            int port = ((TUdpReader)transport).getPort();
            if(port == INVALID_PORT) {
                throw new TTransportException("Transport doesn't contain a valid port");
            }
            URI uri = new URI(getCommunicationChannelId(),
                    null, WhisperLinkUtil.getLocalDeviceUUID(),
                    port, null, null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new TTransportException("Could not create a String connection info", e);
        }
    }
}
