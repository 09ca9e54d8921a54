/*
 * Static checks that decide whether event-notification inputs (callbacks, devices, publishers,
 * properties and subscription infos) are usable. Each method returns false for a null argument
 * instead of throwing. The list methods also reject a null or empty list, and any list holding an
 * element that fails its single-item check. Only the callback check reads outside state, through a
 * device lookup in WhisperLinkUtil.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;

import java.util.List;

public class WPENValidationUtil {
    public static boolean isCallbackValid(DeviceCallback callback) {
        if (callback == null
                || callback.device == null
                || StringUtil.isEmpty(callback.device.uuid)) {
            return false;
        }
        // The device is looked up by uuid so that its stored routes can be used when the
        // callback's own device copy carries none.
        Device temp = WhisperLinkUtil.getDevice(callback.device.uuid);
        // A callback is invalid if it has no service, or if its device is remote and neither it
        // nor the looked-up copy has any route. A local device needs no routes.
        if (callback.callbackService == null
                || (!WhisperLinkUtil.isLocalDevice(callback.device)
                && (callback.device.routes == null || callback.device.routes.isEmpty())
                && (temp == null || temp.routes == null || temp.routes.isEmpty()))) {
            return false;
        }
        return true;
    }

    public static boolean isDeviceValid(Device device) {
        return null != device
                && !StringUtil.isEmpty(device.getUuid());
    }

    public static boolean isPublisherValid(Description publisher) {
        return null != publisher
                && !StringUtil.isEmpty(publisher.getSid());
    }

    public static boolean isPropertyValid(Property property) {
        return null != property
                && !StringUtil.isEmpty(property.getKey());
    }

    public static boolean arePropertiesValid(List<Property> properties) {
        // An empty list is rejected rather than treated as trivially valid.
        if (properties == null || properties.size() == 0) {
            return false;
        }
        for (Property property : properties) {
            if (!isPropertyValid(property)) {
                return false;
            }
        }
        return true;
    }

    public static boolean arePropertiesInfoValid(List<PropertySubscriptionInfo> propertiesInfo) {
        if (propertiesInfo == null || propertiesInfo.size() == 0) {
            return false;
        }
        for (PropertySubscriptionInfo propertyInfo : propertiesInfo) {
            if (!isPropertiesInfoValid(propertyInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validity depends only on a non-empty key.
     */
    public static boolean isPropertiesInfoValid(PropertySubscriptionInfo propertyInfo) {
        return null != propertyInfo
                && !StringUtil.isEmpty(propertyInfo.key);
    }
}
