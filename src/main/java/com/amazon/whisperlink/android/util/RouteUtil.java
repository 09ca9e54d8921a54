package com.amazon.whisperlink.android.util;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.StringUtil;

import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Helper class for creating and working with {@link Route}.
 */
public class RouteUtil {

    /**
     * Creates a {@link Route} with an IP address.
     *
     * @param ipAddress IPv4 or Ipv6 address
     * @return route
     */
    public static Route createRoute(String ipAddress) {
        return createRoute(null, ipAddress);
    }

    /**
     * Creates a {@link Route} with a MAC Address.
     *
     * @param macAddress MAC Address
     * @return route
     */

    public static Route createRouteWithMacAddr(String macAddress) {
        return createRoute(macAddress, null);
    }

    /**
     * Creates a route with a MAC address and IP address.
     *
     * @param macAddress MAC address
     * @param ipAddress  IPv4 or IPv6 address
     * @return route, or null if neither address is usable
     */
    public static Route createRoute(String macAddress, String ipAddress) {
        String ipv4Address = null;
        String ipv6Address = null;
        if (ipAddress != null) {
            if (InetAddressUtils.isIPv4Address(ipAddress)) {
                ipv4Address = ipAddress;
            } else if (InetAddressUtils.isIPv6Address(ipAddress)) {
                ipv6Address = ipAddress;
            }
        }
        Route route = null;
        if (!StringUtil.isEmpty(ipv4Address) || !StringUtil.isEmpty(ipv6Address) || !StringUtil.isEmpty(macAddress)) {
            route = new Route();
            route.setHardwareAddr(macAddress);
            route.setIpv4(ipv4Address);
            route.setIpv6(ipv6Address);
        }
        return route;
    }

    /**
     * Checks if a route contains an IP address.
     *
     * @param route route to check
     * @param ip    IP address to look for
     * @return true if the IP address is found in the route
     */
    public static boolean containsIp(Route route, String ip) {
        return route != null && !StringUtil.isEmpty(ip) && (ip.equals(route.getIpv4()) || ip.equals(route.getIpv6()));
    }

    /**
     * Extracts an IP sddress from a device.
     *
     * @param device device
     * @return IPv4 if found otherwise IPv6, null if there is no IPv4 or IPv6 address in the
     * device
     */
    public static String getAnyIp(Device device) {
        String ip = null;
        if (device != null && device.getRoutes() != null && device.getRoutes().containsKey("inet")) {
            Route route = device.getRoutes().get("inet");
            if (!StringUtil.isEmpty(route.getIpv4())) {
                ip = route.getIpv4();
            } else if (!StringUtil.isEmpty(route.getIpv6())) {
                ip = route.getIpv6();
            }
        }
        return ip;
    }

    /**
     * Looks up the hardware address in all routes of a device.
     * @param device device
     * @return the first hardware address found in the device's routes. null if there's no hardware
     * address
     */
    public static String getAnyMac(Device device) {
        String hwAddr = null;
        if (device != null && device.getRoutes() != null && !device.getRoutes().isEmpty()) {
            Set<String> channelIds = device.getRoutes().keySet();
            for (String channel : channelIds) {
                Route route = device.getRoutes().get(channel);
                if (route != null && !StringUtil.isEmpty(route.getHardwareAddr())) {
                    hwAddr = route.getHardwareAddr();
                    break;
                }
            }
        }
        return hwAddr;
    }

    /**
     * Get hardware address from WFD routes of a device.
     * @param device device
     * @return hardware address of WFD route. null is there's no WFD route.
     */
    public static String getWfdMac(Device device) {
        String hwAddr = null;
        if (device != null && device.getRoutes() != null && !device.getRoutes().isEmpty()) {
            Route route = device.getRoutes().get("wfd");
            if (route != null && !StringUtil.isEmpty(route.getHardwareAddr())) {
                hwAddr = route.getHardwareAddr();
            }
        }
        return hwAddr;
    }
}
