/*
 * Enum numbers: the tree does not tell them. Each value is a distinct single bit so values OR
 * together in a Description's security (see util/ThriftEnumBitFieldUtil).
 */
package com.amazon.whisperlink.service;

import org.apache.thrift.TEnum;

/**
 * How a service's connections are secured. A bit field.
 */
public class Security implements TEnum {
  public static final Security EXTERNAL_ENCRYPTION = new Security(1);
  public static final Security INTERNAL_ENCRYPTION = new Security(2);
  public static final Security VERIFIED = new Security(4);
  public static final Security SERVICE_ENCRYPTION = new Security(8);

  private final int value;

  private Security(int value) {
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
  public static Security findByValue(int value) {
    switch (value) {
      case 1:
        return EXTERNAL_ENCRYPTION;
      case 2:
        return INTERNAL_ENCRYPTION;
      case 4:
        return VERIFIED;
      case 8:
        return SERVICE_ENCRYPTION;
      default:
        return null;
    }
  }

  /**
   * @return null if the name is not found.
   */
  public static Security findByName(String name) {
    if ("EXTERNAL_ENCRYPTION".equals(name)) {
      return EXTERNAL_ENCRYPTION;
    }
    if ("INTERNAL_ENCRYPTION".equals(name)) {
      return INTERNAL_ENCRYPTION;
    }
    if ("VERIFIED".equals(name)) {
      return VERIFIED;
    }
    if ("SERVICE_ENCRYPTION".equals(name)) {
      return SERVICE_ENCRYPTION;
    }
    return null;
  }
}
