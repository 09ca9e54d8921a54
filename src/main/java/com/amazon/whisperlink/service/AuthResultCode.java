/*
 * Defines authentication result codes as a fixed set of shared instances, each wrapping an integer
 * code. findByValue maps an integer read from the wire back to its instance, and findByName does
 * the same for the exact constant name. Both lookups return the same static objects, so instances
 * obtained through them can be compared by identity. Anything unmatched yields null rather than an
 * exception.
 */
package com.amazon.whisperlink.service;

import org.apache.thrift.TEnum;

public class AuthResultCode implements TEnum {
  /**
   * Codes run contiguously from 0 to 8 and must match the cases in findByValue, so a new constant
   * needs a case added to both lookups.
   */
  public static final AuthResultCode SUCCESS = new AuthResultCode(0);
  public static final AuthResultCode USER_REJECTED = new AuthResultCode(1);
  public static final AuthResultCode REQUEST_TIMEOUT = new AuthResultCode(2);
  public static final AuthResultCode NOT_AUTHORIZED = new AuthResultCode(3);
  public static final AuthResultCode NO_AUTHORIZATION_RECORD = new AuthResultCode(4);
  public static final AuthResultCode INVALID_AUTHORIZATION_RECORD = new AuthResultCode(5);
  public static final AuthResultCode INVALID_NONCE = new AuthResultCode(6);
  public static final AuthResultCode UNKNOWN_FAILURE = new AuthResultCode(7);
  public static final AuthResultCode UNKNOWN_DEVICE = new AuthResultCode(8);
  
  /**
   * Immutable integer code that getValue reports for serialization.
   */
  private final int value;
  
  private AuthResultCode(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static AuthResultCode findByValue(int value) { 
    // For example, 6 returns INVALID_NONCE, while 9 or -1 falls through to the default and returns
    // null, which callers must check.
    switch (value) {
      case 0:
        return SUCCESS;
      case 1:
        return USER_REJECTED;
      case 2:
        return REQUEST_TIMEOUT;
      case 3:
        return NOT_AUTHORIZED;
      case 4:
        return NO_AUTHORIZATION_RECORD;
      case 5:
        return INVALID_AUTHORIZATION_RECORD;
      case 6:
        return INVALID_NONCE;
      case 7:
        return UNKNOWN_FAILURE;
      case 8:
        return UNKNOWN_DEVICE;
      default:
        return null;
    }
  }

  /**
   * Matching is exact and case-sensitive, so "success" returns null; equals is called on the
   * literal, so a null name returns null instead of throwing.
   */
  public static AuthResultCode findByName(String name) {
    if ("SUCCESS".equals(name)) {
      return SUCCESS;
    }
    if ("USER_REJECTED".equals(name)) {
      return USER_REJECTED;
    }
    if ("REQUEST_TIMEOUT".equals(name)) {
      return REQUEST_TIMEOUT;
    }
    if ("NOT_AUTHORIZED".equals(name)) {
      return NOT_AUTHORIZED;
    }
    if ("NO_AUTHORIZATION_RECORD".equals(name)) {
      return NO_AUTHORIZATION_RECORD;
    }
    if ("INVALID_AUTHORIZATION_RECORD".equals(name)) {
      return INVALID_AUTHORIZATION_RECORD;
    }
    if ("INVALID_NONCE".equals(name)) {
      return INVALID_NONCE;
    }
    if ("UNKNOWN_FAILURE".equals(name)) {
      return UNKNOWN_FAILURE;
    }
    if ("UNKNOWN_DEVICE".equals(name)) {
      return UNKNOWN_DEVICE;
    }
    return null;
  }
}
