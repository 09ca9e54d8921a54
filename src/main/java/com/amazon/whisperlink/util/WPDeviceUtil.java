/*
 * Merges freshly received device data into a stored Device in place and reports whether anything
 * changed, and searches device lists. updateDeviceInfo compares the top-level fields, then hands
 * off to updateDeviceExtendedInfo, which in turn hands off to updateDeviceCapabilities; each
 * returns true on any change, and the results are OR-combined up the chain. updateDeviceRoutes
 * separately adds, removes or patches the route of a single transport. Lookups match either by
 * route hardware address or by cloud id; the cloud-id lookup also accepts ids that differ by one
 * bit in one hex digit, using the two diffByOneBit overloads. requireTokenExchange reads a
 * capability flag and defaults to true.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Dictionary;
import com.amazon.whisperlink.service.ExtendedInfo;
import com.amazon.whisperlink.service.Route;

import java.util.List;
import java.util.Map;

public class WPDeviceUtil
{
    private static final String TAG = "WPDeviceUtil";

    /**
     * Capability key that requireTokenExchange looks up in the device's capabilities dictionary.
     */
    public static final String REQUIRE_TOKEN_EXCHANGE = "requireTokenExchange";

    /**
     * Updates the old device info. with the new device.
     *
     * @param oldDevice
     *            Old Device.
     * @param newDevice
     *            New Device.
     * @return True if oldDevice is changed, false otherwise.
     */
    public static boolean updateDeviceInfo(Device oldDevice, Device newDevice)
    {
        // Stays false when either device is null, so the caller sees no change and neither object
        // is touched.
        boolean updated = false;

        if ((oldDevice != null) && (newDevice != null))
        {
            updated = false;
            // Every field is checked without short-circuiting, so all differing fields are copied
            // even after the first change is found.
            if (!StringUtil.sameString(oldDevice.getFriendlyName(), newDevice.getFriendlyName()))
            {
                oldDevice.setFriendlyName(newDevice.getFriendlyName());
                Log.debug(TAG, "friendly name different");
                updated = true;
            }

            if (!StringUtil.sameString(oldDevice.getAccountHint(), newDevice.getAccountHint()))
            {
                oldDevice.setAccountHint(newDevice.getAccountHint());
                Log.debug(TAG, "account hint different");
                updated = true;
            }

            if (!StringUtil.sameString(oldDevice.getFamilyHint(), newDevice.getFamilyHint()))
            {
                oldDevice.setFamilyHint(newDevice.getFamilyHint());
                Log.debug(TAG, "family hint different");
                updated = true;
            }

            if (oldDevice.getDeviceType() != newDevice.getDeviceType())
            {
                oldDevice.setDeviceType(newDevice.getDeviceType());
                Log.debug(TAG, "device type different");
                updated = true;
            }

            // The extended info and capabilities are merged even if a top-level field already
            // changed, because the compound OR still evaluates the call.
            updated |= updateDeviceExtendedInfo(oldDevice, newDevice);
        }

        return updated;
    }

    private static boolean updateDeviceExtendedInfo(Device oldDevice, Device newDevice)
    {
        boolean updated = false;

        // A null new ExInfo never clears an existing one: with old non-null and new null, no
        // branch runs and the result is false.
        if ((oldDevice.getExInfo() == null) && (newDevice.getExInfo() == null))
        {
            Log.debug(TAG, "updateDeviceExtendedInfoCapabilities: both old/new ExInfo are null");
        }
        else if (oldDevice.getExInfo() == null)
        {
            // An old device without extended info takes the new device's ExInfo whole, so no
            // per-field comparison is done.
            oldDevice.setExInfo(newDevice.getExInfo());
            updated = true;
        }
        else if (newDevice.getExInfo() != null)
        {
            updated = false;
            ExtendedInfo oldExInfo = oldDevice.getExInfo();
            ExtendedInfo newExInfo = newDevice.getExInfo();

            if (!StringUtil.sameString(oldExInfo.getDeviceClassMajor(),
                    newExInfo.getDeviceClassMajor()))
            {
                oldExInfo.setDeviceClassMajor(newExInfo.getDeviceClassMajor());
                Log.debug(TAG, "device class major different");
                updated = true;
            }

            if (!StringUtil.sameString(oldExInfo.getDeviceClassMinor(),
                    newExInfo.getDeviceClassMinor()))
            {
                oldExInfo.setDeviceClassMinor(newExInfo.getDeviceClassMinor());
                Log.debug(TAG, "device class minor different");
                updated = true;
            }

            if (!StringUtil.sameString(oldExInfo.getManufacturer(), newExInfo.getManufacturer()))
            {
                oldExInfo.setManufacturer(newExInfo.getManufacturer());
                Log.debug(TAG, "device manufacturer different");
                updated = true;
            }

            if (!StringUtil.sameString(oldExInfo.getModel(), newExInfo.getModel()))
            {
                oldExInfo.setModel(newExInfo.getModel());
                Log.debug(TAG, "device model different");
                updated = true;
            }

            if (!StringUtil.sameString(oldExInfo.getOSMajor(), newExInfo.getOSMajor()))
            {
                oldExInfo.setOSMajor(newExInfo.getOSMajor());
                Log.debug(TAG, "device os major different");
                updated = true;
            }

            if (!StringUtil.sameString(oldExInfo.getOSMinor(), newExInfo.getOSMinor()))
            {
                oldExInfo.setOSMinor(newExInfo.getOSMinor());
                Log.debug(TAG, "device os minor different");
                updated = true;
            }
            // Only reached when both ExInfo objects exist, so updateDeviceCapabilities is always
            // given two non-null ExtendedInfo arguments.
            updated |= updateDeviceCapabilities(oldExInfo, newExInfo);
        }

        return updated;
    }

    /**
     * Merges the new capability entries into the old dictionary. Entries missing
     * from the new dictionary are kept.
     *
     * @return true if the old capabilities changed
     */
    private static boolean updateDeviceCapabilities(ExtendedInfo oldExInfo, ExtendedInfo newExInfo)
    {
        boolean updated = false;
        Dictionary oldDictionary = oldExInfo.getCapabilities();
        Dictionary newDictionary = newExInfo.getCapabilities();
        if (oldDictionary == null && newDictionary == null)
        {
            Log.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: both old/new dictionary are null");
        }
        else if (oldDictionary == null)
        {
            Log.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: putting newDictionary to empty oldDictionary");
            oldExInfo.setCapabilities(newDictionary);
            updated = true;
        }
        else if (newDictionary == null)
        {
            Log.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: newDictionary is null, keeping oldDictionary");
        }
        else
        {
            // Both dictionaries are non-null here, and their entry maps are assumed non-null too.
            // Example: old {a:1, b:2} and new {a:1, b:3, c:4} gives b updated to 3, c added, a
            // untouched, and a result of true; the merged map is {a:1, b:3, c:4}.
            updated = false;
            Map<String, String> oldMap = oldDictionary.getEntries();
            Map<String, String> newMap = newDictionary.getEntries();
            // Only keys of the new map are visited, which is why keys found only in the old map
            // survive the merge.
            for (String key : newDictionary.getEntries().keySet())
            {
                String newVal = newMap.get(key);
                String oldVal = oldMap.get(key);
                // A key missing from the old map yields oldVal null, so any non-null new value
                // counts as a change and is added.
                if (!StringUtil.sameString(oldVal, newVal))
                {
                    oldDictionary.putToEntries(key, newVal);
                    Log.debug(TAG,
                            "updateDeviceExtendedInfoCapabilities: updating Dictionary:" + key + ":"
                                    + newVal + " from old:" + oldVal);

                    updated = true;
                }
            }
        }

        return updated;
    }

    /**
     * Adds, removes or updates the route of the given transport in the old device.
     *
     * @return true if these is change in routes
     */
    public static boolean updateDeviceRoutes(Device oldDevice, Device newDevice,
            String transportId, boolean addRoute)
    {
        boolean updated = false;
        // Four cases depend on whether oldDevice already has a route for transportId and on
        // addRoute: absent and add copies the new route if it exists; absent and remove does
        // nothing; present and remove deletes it; present and add patches its fields.
        // oldDevice.routes must be non-null, and newDevice.routes must be non-null when addRoute
        // is true.
        if (!oldDevice.routes.containsKey(transportId))
        {
            if (addRoute)
            {
                Route newRoute = newDevice.routes.get(transportId);
                if (newRoute != null)
                {
                    oldDevice.routes.put(transportId, newRoute);
                    updated = true;
                }
            }
        }
        else
        {
            if (!addRoute)
            {
                // Removal reports a change whatever newDevice holds, since newDevice is not
                // consulted in this branch.
                oldDevice.routes.remove(transportId);
                updated = true;
            }
            else
            {
                Route oldRoute = oldDevice.routes.get(transportId);
                Route newRoute = newDevice.routes.get(transportId);
                // A null value stored under the key counts as an incomplete route, and the patch
                // is skipped with no change reported.
                if ((newRoute == null) || (oldRoute == null))
                {
                    Log.debug(TAG, "Routes are not complete.");
                    updated = false;
                }
                else
                {
                    // Empty or null new address strings never overwrite a stored value, so partial
                    // discovery data cannot erase a known address.
                    if (!StringUtil.isEmpty(newRoute.ipv4)
                            && (!newRoute.ipv4.equals(oldRoute.ipv4)))
                    {
                        oldRoute.ipv4 = newRoute.ipv4;
                        updated = true;
                    }
                    if (!StringUtil.isEmpty(newRoute.ipv6)
                            && (!newRoute.ipv6.equals(oldRoute.ipv6)))
                    {
                        oldRoute.ipv6 = newRoute.ipv6;
                        updated = true;
                    }
                    if (!StringUtil.isEmpty(newRoute.hardwareAddr)
                            && (!newRoute.hardwareAddr.equals(oldRoute.hardwareAddr)))
                    {
                        oldRoute.hardwareAddr = newRoute.hardwareAddr;
                        updated = true;
                    }
                    // Ports are not filtered like the strings: any differing new value, zero
                    // included, replaces the old one.
                    if (newRoute.getUnsecurePort() != oldRoute.getUnsecurePort())
                    {
                        oldRoute.setUnsecurePort(newRoute.getUnsecurePort());
                        updated = true;
                    }
                    if (newRoute.getSecurePort() != oldRoute.getSecurePort())
                    {
                        oldRoute.setSecurePort(newRoute.getSecurePort());
                        updated = true;
                    }
                    if (!StringUtil.isEmpty(newRoute.getUri())
                            && !newRoute.getUri().equals(oldRoute.getUri()))
                    {
                        oldRoute.setUri(newRoute.getUri());
                        updated = true;
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Finds Device by MAC address.
     *
     * @return Device object from list matching mac address, null if there is no match.
     */
    public static Device findDeviceByMacAddr(List<Device> devList, String macAddr)
    {
        // An empty list or an empty address returns null right away; devList itself must be
        // non-null.
        if (StringUtil.isEmpty(macAddr) || (devList.size() == 0))
        {
            return null;
        }

        for (Device device : devList)
        {
            // Devices with no routes can't carry a hardware address, so they are skipped.
            if (device.routes == null || device.routes.isEmpty())
            {
                continue;
            }

            for (Route route : device.routes.values())
            {
                // The comparison ignores case, so "AA:BB" matches "aa:bb"; it returns the first
                // device in list order that has any matching route.
                if ((route != null) && macAddr.equalsIgnoreCase(route.hardwareAddr))
                {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * Finds device by cloud device id
     *
     * @return device matching given cdsId, null otherwise.
     */
    public static Device findDeviceByCdsId(List<Device> devList, String cdsId)
    {
        // Same preconditions as the MAC lookup: a non-empty id and a non-null list.
        if (StringUtil.isEmpty(cdsId) || (devList.size() == 0))
        {
            return null;
        }

        for (Device device : devList)
        {
            String devId = device.getCdsId();
            if (StringUtil.isEmpty(devId))
            {
                continue;
            }

            // Each device is checked for an exact match (ignoring case) and then for a near match
            // before the loop moves on. A device earlier in the list that differs by one bit is
            // therefore returned ahead of a later exact match.
            if (cdsId.equalsIgnoreCase(devId))
            {
                Log.debug(TAG, "Found CdsId in list:"
                        + WhisperLinkUtil.printDeviceUuid(device));
                return device;
            }
            else
            {
                // Tolerates ids that differ only in one bit of a single hex digit; see
                // diffByOneBit.
                if (diffByOneBit(cdsId, devId))
                {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * Returns true if the discovered device requires token exchange.
     *
     * @param device
     *            discovered device
     * @return true if require token exchange
     */
    public static boolean requireTokenExchange(Device device)
    {
        // Unlike the update methods, a null device is rejected with an exception rather than
        // treated as no-op.
        if (device == null)
        {
            throw new IllegalArgumentException("Device object cannot be null.");
        }

        boolean requireTokenExchange = true;

        // A device with no extended info, no capabilities or no entry map is assumed to need the
        // exchange.
        if (!device.isSetExInfo() || !device.getExInfo().isSetCapabilities()
                || device.getExInfo().getCapabilities().getEntries() == null)
        {
            Log.debug(TAG,
                    "requireTokenExchange: no device capabilities, returning true for :"
                            + WhisperLinkUtil.getFormattedDeviceUuid(device));
            return requireTokenExchange;
        }

        final String requireTokenExchCapability = device.getExInfo().getCapabilities().getEntries()
                .get(REQUIRE_TOKEN_EXCHANGE);
        if (StringUtil.isEmpty(requireTokenExchCapability))
        {
            Log.debug(TAG,
                    "requireTokenExchange: empty value for require token exchange capabilities, returning true for :"
                            + WhisperLinkUtil.getFormattedDeviceUuid(device));
        }
        else
        {
            Log.debug(TAG, "requireTokenExchange returning:"
                    + WhisperLinkUtil.getFormattedDeviceUuid(device) + ":"
                    + requireTokenExchCapability);
            // Boolean.valueOf yields true only for "true" in any case, so "false", "yes" or "1"
            // all turn the default true into false.
            requireTokenExchange = Boolean.valueOf(requireTokenExchCapability);
        }

        return requireTokenExchange;
    }

    //============================================= Util functions =============================================

    public static boolean diffByOneBit(String mac, String target)
    {
        // Returns false for empty input and for strings of unequal length, so only same-length
        // strings can match.
        if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(target))
        {
            return false;
        }
        // Strings of different length cannot differ by a single bit
        if (mac.length() != target.length())
        {
            return false;
        }
        // Counts how many characters differ and remembers the position of the last one; only a
        // single differing character moves on to the bit check.
        int diffCount = 0;
        int diffIndex = 0;
        for (int i = 0; i < mac.length(); i++)
        {
            if (mac.charAt(i) != (target.charAt(i)))
            {
                diffCount++;
                diffIndex = i;
            }
        }
        if (diffCount == 1)
        {
            // The differing characters are read as hex digits (0 to 15), and a non-hex character
            // makes Byte.parseByte throw NumberFormatException. Example: "12ab" against "12aa"
            // differ only at position 3, where 'b' is 11 and 'a' is 10.
            byte macInt = Byte.parseByte(String.valueOf(mac.charAt(diffIndex)), 16);
            byte targetInt = Byte.parseByte(String.valueOf(target.charAt(diffIndex)), 16);
            // Case alone is not a bit difference: 'A' against 'a' both parse to 10, their XOR is
            // 0, and the result is false.
            return diffByOneBit(macInt, targetInt);
        }
        return false;
    }

    public static boolean diffByOneBit(byte macByte, byte targetByte)
    {
        // XOR leaves a 1 in each bit position where the values differ. Example: 11 (1011) XOR 10
        // (1010) is 0001, one bit, so true; 10 (1010) XOR 12 (1100) is 0110, two bits, so false.
        byte diff = (byte) (macByte ^ targetByte);
        int count = 0;
        // All 8 bit positions are tested, so for full bytes the result is true exactly when the
        // XOR is a power of two.
        for (int i = 0; i < 8; i++)
        {
            final int mask = 1 << i;
            if ((mask & diff) != 0)
            {
                count++;
            }
        }
        return (count == 1) ? true : false;
    }
}
