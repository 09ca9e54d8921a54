/*
 * Defines the fixed set of reasons that can accompany a subscription result, as singleton
 * constants that each carry the int sent on the wire. findByValue turns a decoded int back into
 * its constant, and findByName looks a constant up by its exact name. Both return null when
 * nothing matches, and SubscriptionReply treats a null reason as unset. Because the constructor is
 * private, these eight objects are the only instances, and equals compares them by identity.
 */
package com.amazon.whisperlink.service.event;

import org.apache.thrift.TEnum;

public class SubscriptionResultReason implements TEnum {
    public static final SubscriptionResultReason ALL_PROPERTIES_AVAILABLE;
    public static final SubscriptionResultReason DEVICE_UNREACHABLE;
    public static final SubscriptionResultReason INTERNAL_ERROR;
    public static final SubscriptionResultReason INVALID_PARAMS;
    public static final SubscriptionResultReason PROPERTY_NOT_EXPOSED;
    public static final SubscriptionResultReason PUBLISHER_NOT_PRESENT;
    public static final SubscriptionResultReason RENEWAL_SUCCESSFUL;
    public static final SubscriptionResultReason SUBSCRIPTION_ID_INVALID;
    /**
     * Wire code; SubscriptionReply.write sends it and findByValue turns it back into the constant.
     */
    private final int value;

    static {
        // Codes run from 0 to 7 in this order, which differs from the alphabetical declaration
        // order above; e.g. RENEWAL_SUCCESSFUL is 2 and INVALID_PARAMS is 7.
        ALL_PROPERTIES_AVAILABLE = new SubscriptionResultReason(0);
        PROPERTY_NOT_EXPOSED = new SubscriptionResultReason(1);
        RENEWAL_SUCCESSFUL = new SubscriptionResultReason(2);
        SUBSCRIPTION_ID_INVALID = new SubscriptionResultReason(3);
        PUBLISHER_NOT_PRESENT = new SubscriptionResultReason(4);
        INTERNAL_ERROR = new SubscriptionResultReason(5);
        DEVICE_UNREACHABLE = new SubscriptionResultReason(6);
        INVALID_PARAMS = new SubscriptionResultReason(7);
    }

    private SubscriptionResultReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any int outside 0 to 7 returns null, which SubscriptionReply.read stores as an unset reason.
     */
    public static SubscriptionResultReason findByValue(int value) {
        switch (value) {
            case 0:
                return ALL_PROPERTIES_AVAILABLE;
            case 1:
                return PROPERTY_NOT_EXPOSED;
            case 2:
                return RENEWAL_SUCCESSFUL;
            case 3:
                return SUBSCRIPTION_ID_INVALID;
            case 4:
                return PUBLISHER_NOT_PRESENT;
            case 5:
                return INTERNAL_ERROR;
            case 6:
                return DEVICE_UNREACHABLE;
            case 7:
                return INVALID_PARAMS;
            default:
                return null;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "internal_error", an unknown name or null returns
     * null.
     */
    public static SubscriptionResultReason findByName(String name) {
        if ("ALL_PROPERTIES_AVAILABLE".equals(name)) {
            return ALL_PROPERTIES_AVAILABLE;
        }
        if ("PROPERTY_NOT_EXPOSED".equals(name)) {
            return PROPERTY_NOT_EXPOSED;
        }
        if ("RENEWAL_SUCCESSFUL".equals(name)) {
            return RENEWAL_SUCCESSFUL;
        }
        if ("SUBSCRIPTION_ID_INVALID".equals(name)) {
            return SUBSCRIPTION_ID_INVALID;
        }
        if ("PUBLISHER_NOT_PRESENT".equals(name)) {
            return PUBLISHER_NOT_PRESENT;
        }
        if ("INTERNAL_ERROR".equals(name)) {
            return INTERNAL_ERROR;
        }
        if ("DEVICE_UNREACHABLE".equals(name)) {
            return DEVICE_UNREACHABLE;
        }
        if ("INVALID_PARAMS".equals(name)) {
            return INVALID_PARAMS;
        }
        return null;
    }
}
