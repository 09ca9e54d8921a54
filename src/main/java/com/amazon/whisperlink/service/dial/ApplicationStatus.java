/*
 * Six application status values as shared instances with integer codes 0 to 5, implementing
 * Thrift's TEnum so the code is what goes on the wire. findByValue and findByName return those
 * same instances, so callers can compare results with ==.
 */
package com.amazon.whisperlink.service.dial;

import org.apache.thrift.TEnum;

public class ApplicationStatus implements TEnum {
    public static final ApplicationStatus ERROR = new ApplicationStatus(0);
    public static final ApplicationStatus NOT_INSTALLED = new ApplicationStatus(2);
    public static final ApplicationStatus RUNNING = new ApplicationStatus(5);
    public static final ApplicationStatus STARTING = new ApplicationStatus(4);
    public static final ApplicationStatus STOPPED = new ApplicationStatus(3);
    public static final ApplicationStatus UNKNOWN_APP = new ApplicationStatus(1);
    /**
     * Declaration order above is not code order; for example, STARTING is 4 and RUNNING is 5.
     */
    private final int value;

    /**
     * Private, which keeps the six constants as the only instances.
     */
    private ApplicationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static ApplicationStatus findByValue(int value) {
        switch (value) {
            case 0:
                return ERROR;
            case 1:
                return UNKNOWN_APP;
            case 2:
                return NOT_INSTALLED;
            case 3:
                return STOPPED;
            case 4:
                return STARTING;
            case 5:
                return RUNNING;
            // Codes outside 0 to 5, such as 6 or -1, yield null rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "running" or a null name falls through to null.
     */
    public static ApplicationStatus findByName(String name) {
        if ("ERROR".equals(name)) {
            return ERROR;
        }
        if ("UNKNOWN_APP".equals(name)) {
            return UNKNOWN_APP;
        }
        if ("NOT_INSTALLED".equals(name)) {
            return NOT_INSTALLED;
        }
        if ("STOPPED".equals(name)) {
            return STOPPED;
        }
        if ("STARTING".equals(name)) {
            return STARTING;
        }
        if ("RUNNING".equals(name)) {
            return RUNNING;
        }
        return null;
    }
}
