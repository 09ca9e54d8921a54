/*
 * Fixed set of three integer-coded authentication methods usable as a Thrift enum, with lookups
 * from a wire value or a name back to the shared instance. The constructor is private, so these
 * three objects are the only instances and can be compared by reference.
 */
package com.amazon.whisperlink.prv.service.wifi;

import org.apache.thrift.TEnum;

public class AuthMethod implements TEnum {
    public static final AuthMethod AmznServer = new AuthMethod(1);
    public static final AuthMethod Manual = new AuthMethod(2);
    public static final AuthMethod Pin = new AuthMethod(3);
    private final int value;

    private AuthMethod(int value) {
        this.value = value;
    }

    @Override // org.apache.thrift.TEnum
    public int getValue() {
        return this.value;
    }

    /**
     * Maps wire values 1, 2 and 3 to their constants; any other value, such as 0 or 4, yields null
     * rather than an exception.
     */
    public static AuthMethod findByValue(int value) {
        switch (value) {
            case 1:
                return AmznServer;
            case 2:
                return Manual;
            case 3:
                return Pin;
            default:
                return null;
        }
    }

    public static AuthMethod findByName(String name) {
        if ("AmznServer".equals(name)) {
            return AmznServer;
        }
        if ("Manual".equals(name)) {
            return Manual;
        }
        if ("Pin".equals(name)) {
            return Pin;
        }
        return null;
    }
}
