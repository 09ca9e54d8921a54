/*
 * Defines the fixed set of subscription result codes as singleton constants, each carrying the int
 * sent on the wire. findByValue maps a decoded int back to its constant, and findByName maps an
 * exact, case-sensitive name; both return null when nothing matches.
 */
package com.amazon.whisperlink.service.event;

import org.apache.thrift.TEnum;

public class SubscriptionResult implements TEnum {
    public static final SubscriptionResult ALL_PROPERTIES_SUBSCRIBED;
    public static final SubscriptionResult FEW_PROPERTIES_SUBSCRIBED;
    public static final SubscriptionResult NO_PROPERTIES_SUBSCRIBED;
    public static final SubscriptionResult RENEWAL_FAILURE;
    public static final SubscriptionResult RENEWED;
    /**
     * Wire code; SubscriptionReply.write sends it and findByValue turns it back into the constant.
     */
    private final int value;

    static {
        // Codes follow this order, not the declaration order above: NO_PROPERTIES_SUBSCRIBED is 1
        // and FEW_PROPERTIES_SUBSCRIBED is 2.
        ALL_PROPERTIES_SUBSCRIBED = new SubscriptionResult(0);
        NO_PROPERTIES_SUBSCRIBED = new SubscriptionResult(1);
        FEW_PROPERTIES_SUBSCRIBED = new SubscriptionResult(2);
        RENEWED = new SubscriptionResult(3);
        RENEWAL_FAILURE = new SubscriptionResult(4);
    }

    /**
     * Private, so the five static constants are the only instances and equals, inherited from
     * Object, compares them by identity.
     */
    private SubscriptionResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any value outside 0 to 4, e.g. -1 or 5, returns null.
     */
    public static SubscriptionResult findByValue(int value) {
        switch (value) {
            case 0:
                return ALL_PROPERTIES_SUBSCRIBED;
            case 1:
                return NO_PROPERTIES_SUBSCRIBED;
            case 2:
                return FEW_PROPERTIES_SUBSCRIBED;
            case 3:
                return RENEWED;
            case 4:
                return RENEWAL_FAILURE;
            default:
                return null;
        }
    }

    public static SubscriptionResult findByName(String name) {
        if ("ALL_PROPERTIES_SUBSCRIBED".equals(name)) {
            return ALL_PROPERTIES_SUBSCRIBED;
        }
        if ("NO_PROPERTIES_SUBSCRIBED".equals(name)) {
            return NO_PROPERTIES_SUBSCRIBED;
        }
        if ("FEW_PROPERTIES_SUBSCRIBED".equals(name)) {
            return FEW_PROPERTIES_SUBSCRIBED;
        }
        if ("RENEWED".equals(name)) {
            return RENEWED;
        }
        if ("RENEWAL_FAILURE".equals(name)) {
            return RENEWAL_FAILURE;
        }
        return null;
    }
}
