/*
 * Fixed set of nine integer-coded error constants, values 0 through 8, usable as a Thrift enum,
 * with lookups by wire value and by exact name. The constructor is private, so each value has
 * exactly one shared instance and reference comparison works.
 */
package com.amazon.whisperlink.prv.service.wifi;

import org.apache.thrift.TEnum;

public class ChallengeError implements TEnum {
    /**
     * Constants are declared alphabetically, not by value; NONE is 0 and UNKNOWN is 1.
     */
    public static final ChallengeError CRED_KEY_MISSING = new ChallengeError(7);
    public static final ChallengeError MISMATCH = new ChallengeError(3);
    public static final ChallengeError NONE = new ChallengeError(0);
    public static final ChallengeError NOT_AUTHORIZED = new ChallengeError(6);
    public static final ChallengeError NOT_READY = new ChallengeError(4);
    public static final ChallengeError SESSION_EXPIRED = new ChallengeError(5);
    public static final ChallengeError UNKNOWN = new ChallengeError(1);
    public static final ChallengeError UNSUPPORT_AUTH_METHOD = new ChallengeError(8);
    public static final ChallengeError WRONG_HOUSEHOLD = new ChallengeError(2);
    private final int value;

    private ChallengeError(int value) {
        this.value = value;
    }

    @Override // org.apache.thrift.TEnum
    public int getValue() {
        return this.value;
    }

    /**
     * Any value outside 0–8, such as -1 or 9, returns null, so callers that decode a peer's code
     * must handle null.
     */
    public static ChallengeError findByValue(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return UNKNOWN;
            case 2:
                return WRONG_HOUSEHOLD;
            case 3:
                return MISMATCH;
            case 4:
                return NOT_READY;
            case 5:
                return SESSION_EXPIRED;
            case 6:
                return NOT_AUTHORIZED;
            case 7:
                return CRED_KEY_MISSING;
            case 8:
                return UNSUPPORT_AUTH_METHOD;
            default:
                return null;
        }
    }

    /**
     * Matching is exact and case-sensitive against the constant names, so "none" or a null name
     * returns null.
     */
    public static ChallengeError findByName(String name) {
        if ("NONE".equals(name)) {
            return NONE;
        }
        if ("UNKNOWN".equals(name)) {
            return UNKNOWN;
        }
        if ("WRONG_HOUSEHOLD".equals(name)) {
            return WRONG_HOUSEHOLD;
        }
        if ("MISMATCH".equals(name)) {
            return MISMATCH;
        }
        if ("NOT_READY".equals(name)) {
            return NOT_READY;
        }
        if ("SESSION_EXPIRED".equals(name)) {
            return SESSION_EXPIRED;
        }
        if ("NOT_AUTHORIZED".equals(name)) {
            return NOT_AUTHORIZED;
        }
        if ("CRED_KEY_MISSING".equals(name)) {
            return CRED_KEY_MISSING;
        }
        if ("UNSUPPORT_AUTH_METHOD".equals(name)) {
            return UNSUPPORT_AUTH_METHOD;
        }
        return null;
    }
}
