package com.amazon.whisperlink.service;

import org.apache.thrift.TEnum;

/**
 * Device type.
 */
public class DeviceType implements TEnum {
  /**
   * Values run 0 to 8 with no gaps. A new type needs the next number and a case in both
   * findByValue and findByName.
   */
  public static final DeviceType UNKNOWN = new DeviceType(0);
  public static final DeviceType PHONE = new DeviceType(1);
  public static final DeviceType KINDLE_TABLET = new DeviceType(2);
  public static final DeviceType KINDLE_EREADER = new DeviceType(3);
  public static final DeviceType HEADLESS = new DeviceType(4);
  /**
   * Lower resolution display device that is limited in XML rendering, video decoding,
   * and other functions.
   */
  public static final DeviceType WHISPERCAST_DISPLAY = new DeviceType(5);
  /**
   * This is an internal value to identify a DialServer device.
   */
  public static final DeviceType DIAL_SERVER = new DeviceType(6);
  public static final DeviceType SET_TOP_BOX = new DeviceType(7);
  public static final DeviceType STREAMING_STICK = new DeviceType(8);
  
  private final int value;
  
  /**
   * Private, so the set of instances is fixed and they can be compared with ==.
   */
  private DeviceType(int value) {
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
  public static DeviceType findByValue(int value) { 
    // An unrecognized number returns null, not UNKNOWN. UNKNOWN is returned only for the explicit
    // value 0.
    switch (value) {
      case 0:
        return UNKNOWN;
      case 1:
        return PHONE;
      case 2:
        return KINDLE_TABLET;
      case 3:
        return KINDLE_EREADER;
      case 4:
        return HEADLESS;
      case 5:
        return WHISPERCAST_DISPLAY;
      case 6:
        return DIAL_SERVER;
      case 7:
        return SET_TOP_BOX;
      case 8:
        return STREAMING_STICK;
      default:
        return null;
    }
  }

  /**
   * Exact, case-sensitive name match. A null or unlisted name returns null rather than UNKNOWN.
   */
  public static DeviceType findByName(String name) {
    if ("UNKNOWN".equals(name)) {
      return UNKNOWN;
    }
    if ("PHONE".equals(name)) {
      return PHONE;
    }
    if ("KINDLE_TABLET".equals(name)) {
      return KINDLE_TABLET;
    }
    if ("KINDLE_EREADER".equals(name)) {
      return KINDLE_EREADER;
    }
    if ("HEADLESS".equals(name)) {
      return HEADLESS;
    }
    if ("WHISPERCAST_DISPLAY".equals(name)) {
      return WHISPERCAST_DISPLAY;
    }
    if ("DIAL_SERVER".equals(name)) {
      return DIAL_SERVER;
    }
    if ("SET_TOP_BOX".equals(name)) {
      return SET_TOP_BOX;
    }
    if ("STREAMING_STICK".equals(name)) {
      return STREAMING_STICK;
    }
    return null;
  }
}
