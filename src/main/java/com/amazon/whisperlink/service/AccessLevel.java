/*
 * Enum numbers: the tree does not tell them. Each level is a distinct single bit so levels OR
 * together in a Description's accessLevel (see util/ThriftEnumBitFieldUtil). ALL shares no bit
 * with LOCAL or HIDDEN (an ALL service is public) nor with GUEST, FAMILY or ACCOUNT (an ALL
 * service needs no token), and the Registrar's level 3 is ALL | LOCAL.
 */
package com.amazon.whisperlink.service;

import org.apache.thrift.TEnum;

/**
 * Who may reach a service. A bit field.
 */
public class AccessLevel implements TEnum {
  public static final AccessLevel ALL = new AccessLevel(1);
  public static final AccessLevel LOCAL = new AccessLevel(2);
  public static final AccessLevel GUEST = new AccessLevel(4);
  public static final AccessLevel FAMILY = new AccessLevel(8);
  public static final AccessLevel ACCOUNT = new AccessLevel(16);
  public static final AccessLevel HIDDEN = new AccessLevel(32);
  public static final AccessLevel AMAZON = new AccessLevel(64);

  private final int value;

  private AccessLevel(int value) {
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
   * @return null if the value is not found. A combination of bits has no value here.
   */
  public static AccessLevel findByValue(int value) {
    switch (value) {
      case 1:
        return ALL;
      case 2:
        return LOCAL;
      case 4:
        return GUEST;
      case 8:
        return FAMILY;
      case 16:
        return ACCOUNT;
      case 32:
        return HIDDEN;
      case 64:
        return AMAZON;
      default:
        return null;
    }
  }

  /**
   * @return null if the name is not found.
   */
  public static AccessLevel findByName(String name) {
    if ("ALL".equals(name)) {
      return ALL;
    }
    if ("LOCAL".equals(name)) {
      return LOCAL;
    }
    if ("GUEST".equals(name)) {
      return GUEST;
    }
    if ("FAMILY".equals(name)) {
      return FAMILY;
    }
    if ("ACCOUNT".equals(name)) {
      return ACCOUNT;
    }
    if ("HIDDEN".equals(name)) {
      return HIDDEN;
    }
    if ("AMAZON".equals(name)) {
      return AMAZON;
    }
    return null;
  }
}
