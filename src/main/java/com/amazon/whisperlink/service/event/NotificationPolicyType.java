/*
 * Three notification policy types as shared TEnum instances with codes 0 to 2. findByValue decodes
 * a wire code and findByName an exact name, and both return null for anything else.
 */
package com.amazon.whisperlink.service.event;

import org.apache.thrift.TEnum;

public class NotificationPolicyType implements TEnum {
    public static final NotificationPolicyType IMMEDIATE = new NotificationPolicyType(0);
    public static final NotificationPolicyType RATE_BASED = new NotificationPolicyType(1);
    public static final NotificationPolicyType VALUE_BASED = new NotificationPolicyType(2);
    private final int value;

    private NotificationPolicyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static NotificationPolicyType findByValue(int value) {
        switch (value) {
            case 0:
                return IMMEDIATE;
            case 1:
                return RATE_BASED;
            case 2:
                return VALUE_BASED;
            // NotificationPolicy.read relies on this null to leave the policy type unset for an
            // unknown code such as 3.
            default:
                return null;
        }
    }

    public static NotificationPolicyType findByName(String name) {
        if ("IMMEDIATE".equals(name)) {
            return IMMEDIATE;
        }
        if ("RATE_BASED".equals(name)) {
            return RATE_BASED;
        }
        if ("VALUE_BASED".equals(name)) {
            return VALUE_BASED;
        }
        return null;
    }
}
