/*
 * Five result codes as shared TEnum instances with wire values 0 to 4. findByValue decodes a value
 * and findByName an exact, case-sensitive name, and each returns null when nothing matches.
 */
package com.amazon.whisperlink.service.event;

import org.apache.thrift.TEnum;

public class ResultCode implements TEnum {
    public static final ResultCode SUCCESSFUL = new ResultCode(0);
    public static final ResultCode UNSUCCESSFUL = new ResultCode(1);
    public static final ResultCode UNSUCCESSFUL_INVALID_PARAMS = new ResultCode(2);
    public static final ResultCode UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED = new ResultCode(4);
    public static final ResultCode UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED = new ResultCode(3);
    /**
     * Declared out of numeric order: PROPERTIES_NOT_REGISTERED is 4 while PUBLISHER_NOT_REGISTERED
     * is 3, so findByValue, not declaration order, is the reference for codes.
     */
    private final int value;

    /**
     * Private, so these five constants are the only instances and callers can compare results with
     * ==.
     */
    private ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static ResultCode findByValue(int value) {
        switch (value) {
            case 0:
                return SUCCESSFUL;
            case 1:
                return UNSUCCESSFUL;
            case 2:
                return UNSUCCESSFUL_INVALID_PARAMS;
            case 3:
                return UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED;
            case 4:
                return UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED;
            // Values outside 0 to 4 return null, so a caller decoding a reply gets no exception
            // for an unknown code and must handle null.
            default:
                return null;
        }
    }

    public static ResultCode findByName(String name) {
        if ("SUCCESSFUL".equals(name)) {
            return SUCCESSFUL;
        }
        if ("UNSUCCESSFUL".equals(name)) {
            return UNSUCCESSFUL;
        }
        if ("UNSUCCESSFUL_INVALID_PARAMS".equals(name)) {
            return UNSUCCESSFUL_INVALID_PARAMS;
        }
        if ("UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED".equals(name)) {
            return UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED;
        }
        if ("UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED".equals(name)) {
            return UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED;
        }
        return null;
    }
}
