/*
 * Static helpers for network addressing and device identification on Android. Local IPv4 addresses
 * and MAC strings come from java.net.NetworkInterface, chosen by an interface-name regex or by
 * exact name. Wi-Fi Direct peer addresses come from parsing the kernel ARP table through
 * findInArpList. Its two public lookups can wrap it in retry loops that sleep between attempts and
 * so block the caller. setP2pDeviceName reaches a WifiP2pManager method by reflection, and the
 * remaining checks compare Build.DEVICE or a Device's type code with fixed values.
 */
package com.amazon.whisperlink.android.util;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceType;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WPDeviceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {
    private static final String DEVNAME_P2P = "p2p0";
    private static final String DEVNAME_P2P_P2P0 = "p2p-p2p0";
    /**
     * Column indexes after splitting a /proc/net/arp line on whitespace; the columns are IP
     * address, HW type, Flags, HW address, Mask and Device.
     */
    private static final int FIELD_DEV = 5;
    private static final int FIELD_IP = 0;
    private static final int FIELD_MAC = 3;
    private static final short MAX_P2P_DEVICE_NAME_LEN = (short) 32;
    private static final long SLEEP_TIME = 1000;
    /**
     * String.matches tests the whole interface name; (?i) makes the rest case-insensitive, so eth0
     * and WLAN0 fit the first pattern and p2p-p2p0-3 fits this one.
     */
    private static final String WFD_PATTERN = ".*(?i)(p2p-p2p0).*";
    private static final String WLAN_ETHERNET_PATTERN = ".*(?i)(wlan|eth).*";
    private static String TAG = "DeviceUtil";
    private static final String[] TABLET_DEVICES = new String[]{"soho", "apollo", "thor", "saturn", "ariel", "full_ariel"};
    private static final String[] PHONE_DEVICES = new String[]{"kodiak"};
    private static final String[] DUKE_PHONE_DEVICES = new String[]{"kodiak"};

    public static String getLocalWlanOrEthernetIPAddress() {
        return getLocalIPAddress(WLAN_ETHERNET_PATTERN);
    }

    public static String getLocalWFDIPAddress() {
        return getLocalIPAddress(WFD_PATTERN);
    }

    /**
     * Walks the interfaces in enumeration order and returns the first non-loopback IPv4 address of
     * the first matching interface that has one; a matching interface with only IPv6 addresses is
     * passed over. Gives null when nothing matches, or after logging a SocketException or
     * NullPointerException.
     */
    private static String getLocalIPAddress(String interfaceName) {
        try {
            Enumeration<NetworkInterface> enInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enInterfaces.hasMoreElements()) {
                NetworkInterface intf = enInterfaces.nextElement();
                String intfName = intf.getName();
                if (!StringUtil.isEmpty(intfName) && intfName.matches(interfaceName)) {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            Log.debug(TAG, "ip address=" + inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.error(TAG, "getLocalIPAddress() failed", ex);
        } catch (NullPointerException ex2) {
            Log.error(TAG, "getLocalIPAddress() failed", ex2);
        }
        return null;
    }

    /**
     * Looks up the route keyed "wfd"; a null or empty route map, a missing entry or an unset
     * hardwareAddr all give null.
     */
    public static String getWFDMacAddrFromDevice(Device dev) {
        String addr = null;
        if (!(dev.routes == null || dev.routes.isEmpty())) {
            Route route = dev.routes.get("wfd");
            if (route != null) {
                addr = route.hardwareAddr;
            }
        }
        return addr;
    }

    /**
     * Writes two lowercase hex digits per byte joined by colons; Formatter prints a negative byte
     * as unsigned, so {0x0A, -1} becomes "0a:ff". An empty array gives "".
     */
    public static String getMacAddress(byte[] macAddress) {
        if (macAddress == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : macAddress) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString();
    }

    /**
     * A null name matches the first interface listed. Only the first match is examined: if its
     * hardware address is null, "" is returned without trying other interfaces. {0x0A, 0x1B} is
     * built as "0A:1B:", the trailing colon is dropped and the result lowercased to "0a:1b". Any
     * exception is logged and gives "".
     */
    public static String getMACAddressByInterface(String name) {
        String str = "";
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name == null || intf.getName().equalsIgnoreCase(name)) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return str;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (int idx = 0; idx < mac.length; idx++) {
                        buf.append(String.format("%02X:", new Object[]{Byte.valueOf(mac[idx])}));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString().toLowerCase();
                }
            }
        } catch (Exception e) {
            Log.debug(TAG, "Fail to find MAC address for interface" + name, e);
        }
        return str;
    }

    /**
     * Splits on runs of whitespace, so "a  b\tc" gives three tokens, while a line with leading
     * spaces gives an empty first token.
     */
    public static String[] breakLineBySpace(String line) {
        if (StringUtil.isEmpty(line)) {
            return null;
        }
        return line.split("\\s+");
    }

    /**
     * Lowercases both the search item and each line with Locale.US, then returns the chosen column
     * of the first accepted line, or null. In non-MAC mode a line is accepted when it contains
     * item anywhere and has more than two columns and more than field columns. When field is the
     * MAC column, that column must also not be all zeros, otherwise scanning moves on. The reader
     * is closed in finally, and a missing file or read error is logged and gives null.
     */
    private static String findInArpList(String item, int field, boolean searchItemIsMacAddr) {
        Log.debug(TAG, "Looking for " + item + " in Arp cache");
        if (item == null) {
            return null;
        }
        String searchItem = item.toLowerCase(Locale.US);
        BufferedReader buffReader = null;
        try {
            InputStream instream = new FileInputStream("/proc/net/arp");
            buffReader = new BufferedReader(new InputStreamReader(instream));
            for (String line = buffReader.readLine(); line != null; line = buffReader.readLine()) {
                line = line.toLowerCase(Locale.US);
                Log.debug(TAG, "findInArpList- line:" + line + ", target item=" + searchItem + ".");
                if (searchItemIsMacAddr) {
                    // In MAC mode only lines containing p2p-p2p0 are considered, and the item is
                    // compared with the MAC column instead of being searched for as a substring.
                    if (line.contains(DEVNAME_P2P_P2P0)) {
                        String[] split = breakLineBySpace(line);
                        if (split != null) {
                            Log.debug(TAG, "findInArpList- ipAddress: " + split[FIELD_IP]);
                            String mac = split[FIELD_MAC];
                            Log.debug(TAG, "findInArpList- mac: " + split[FIELD_MAC]);
                            // Accept the entry whose MAC matches exactly or differs only by one bit
                            if (searchItem.equals(mac) || WPDeviceUtil.diffByOneBit(mac, searchItem)) {
                                return split[field];
                            }
                        }
                    }
                } else if (line.contains(searchItem)) {
                    String[] split = breakLineBySpace(line);
                    if (split.length > 2 && split.length > field && (field != FIELD_MAC || !"00:00:00:00:00:00".equals(split[field]))) {
                        Log.debug(TAG, "findInArpList- field: " + split[field]);
                        return split[field];
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Log.error(TAG, "findInArpList: file not found");
        } catch (IOException e) {
            Log.error(TAG, "findInArpList: IO exception");
        } finally {
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    Log.error(TAG, "findInArpList- error closing buffers: " + e);
                }
            }
        }
        return null;
    }

    public static String getWFDMacAddrForP2pConnection() {
        return getWFDMacAddrForP2pConnection(0);
    }

    /**
     * Any ARP line containing p2p0, including p2p-p2p0 lines, supplies the MAC. Negative retries
     * become 0. With retries = 2 the table is read up to three times, sleeping SLEEP_TIME before
     * each repeat, and the loop stops at the first non-empty result.
     */
    public static String getWFDMacAddrForP2pConnection(int retries) {
        if (retries < 0) {
            retries = 0;
        }
        String mac = findInArpList(DEVNAME_P2P, FIELD_MAC, false);
        int counter = 0;
        while (StringUtil.isEmpty(mac) && counter < retries) {
            ThreadUtils.sleepQuitely(SLEEP_TIME);
            mac = findInArpList(DEVNAME_P2P, FIELD_MAC, false);
            counter++;
        }
        return mac;
    }

    /**
     * Returns the IP column of the p2p-p2p0 line whose MAC is accepted by the comparison in
     * findInArpList; a null mac gives null.
     */
    public static String getWFDClientIpAddrFromMacAddr(String mac) {
        return findInArpList(mac, FIELD_IP, true);
    }

    /**
     * Same scheme as getWFDMacAddrForP2pConnection: one read plus up to retries more, sleeping
     * between them.
     */
    public static String getWFDClientIpAddrFromMacAddr(String targetMacAddr, int retries) {
        if (retries < 0) {
            retries = 0;
        }
        String ipAddr = getWFDClientIpAddrFromMacAddr(targetMacAddr);
        int counter = 0;
        while (StringUtil.isEmpty(ipAddr) && counter < retries) {
            ThreadUtils.sleepQuitely(SLEEP_TIME);
            ipAddr = getWFDClientIpAddrFromMacAddr(targetMacAddr);
            counter++;
        }
        return ipAddr;
    }

    /**
     * Looks up setDeviceName(Channel, String, ActionListener) by reflection and calls it with a
     * channel bound to the main looper and a null listener. Names shorter than 32 characters pass
     * unchanged. Names of 32 or more are cut to 29 characters plus "...", so a 40-character name
     * becomes 32. A missing method, a null name or a failing call is caught and logged.
     */
    public static void setP2pDeviceName(Context ctx, String name) {
        try {
            WifiP2pManager p2pmgr = (WifiP2pManager) ctx.getSystemService("wifip2p");
            Method M_setDeviceName = p2pmgr.getClass().getMethod("setDeviceName", new Class[]{WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class});
            if (M_setDeviceName != null) {
                WifiP2pManager.Channel c = p2pmgr.initialize(ctx, ctx.getMainLooper(), null);
                if (name.length() < MAX_P2P_DEVICE_NAME_LEN) {
                    M_setDeviceName.invoke(p2pmgr, new Object[]{c, name, null});
                    return;
                }
                String suffix = "...";
                M_setDeviceName.invoke(p2pmgr, new Object[]{c, name.substring(0, 32 - suffix.length()) + suffix, null});
            }
        } catch (Exception e) {
            Log.error(TAG, "Cannot set device name", e);
        }
    }

    @Deprecated
    public static boolean isTabletDevice() {
        return isDeviceType(TABLET_DEVICES);
    }

    @Deprecated
    public static boolean isPhoneDevice() {
        return isDeviceType(PHONE_DEVICES);
    }

    @Deprecated
    public static boolean isDukePhoneDevice() {
        return isDeviceType(DUKE_PHONE_DEVICES);
    }

    /**
     * Build.DEVICE must equal one of the listed names exactly, including case.
     */
    private static boolean isDeviceType(String[] deviceTypes) {
        return Arrays.asList(deviceTypes).contains(Build.DEVICE);
    }

    /**
     * These checks compare the Device's numeric type with a DeviceType value; device is
     * dereferenced without a null check.
     */
    public static boolean isKindleTablet(@NotNull Device device) {
        return DeviceType.KINDLE_TABLET.getValue() == device.getDeviceType();
    }

    public static boolean isFirePhone(@NotNull Device device) {
        return DeviceType.PHONE.getValue() == device.getDeviceType();
    }

    public static boolean isFireTVStick(@NotNull Device device) {
        return DeviceType.STREAMING_STICK.getValue() == device.getDeviceType();
    }

    public static boolean isFireTV(@NotNull Device device) {
        return DeviceType.SET_TOP_BOX.getValue() == device.getDeviceType();
    }
}
