package com.amazon.whisperlink.service;

import org.apache.thrift.TEnum;

/**
 * Device service flags.
 */
public class Flags implements TEnum {
  /**
   * No special behavior to be applied. Usual default behavior will be applied to a 
   * service which has EMPTY_FLAGS. 
   */
  public static final Flags EMPTY_FLAGS = new Flags(0);
  /**
   * Will only be published/discovered over discovery mechanisms which provide an IP address 
   * and port for discovered services to support establishing a direct connection to the 
   * device provided by the discovered service.
   */
  public static final Flags REQUIRE_DEVICE_CONN_INFO = new Flags(1);
  /**
   * Will only be published/discovered over discovery mechanisms which can set and return a 
   * DeviceInfo structure which collectively describe the Device the service is on.
   */
  public static final Flags REQUIRE_DEVICE = new Flags(2);
  /**
  * Service will continue to be discoverable and allow connections while the device is in a 
  * reduced power state or asleep.
  */
  public static final Flags CONNECTABLE_WHILE_SLEEPING = new Flags(4);
  /**
  * Describes that this Description is apt to be discovered and used symmetrically. In other 
  * words it is not - or theoretically is not - intended to be located and used solely in a 
  * specific direction where one side is local and the other is remote. (Should be usable to 
  * send a bi-directional Thrift interface. I.e. An IDL where a service would host one 
  * interface and have a partner exist on the other side for call-backs.) This is a significant 
  * feature when thinking about the connection life-cycle management
  */
  public static final Flags REQUIRE_SYMMETRIC_DISCOVERY = new Flags(8);
  
  /**
   * Each flag is a distinct bit (0, 1, 2, 4, 8), so flags OR together without overlap. A new flag
   * should take the next unused bit, 16, and get a case in both lookups.
   */
  private final int value;
  
  private Flags(int value) {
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
  public static Flags findByValue(int value) { 
    // Only single-bit values map here. A combined mask such as 3 (REQUIRE_DEVICE_CONN_INFO |
    // REQUIRE_DEVICE) or 5, or an unused bit like 16, has no case and returns null. Test mask bits
    // against getValue() instead.
    switch (value) {
      case 0:
        return EMPTY_FLAGS;
      case 1:
        return REQUIRE_DEVICE_CONN_INFO;
      case 2:
        return REQUIRE_DEVICE;
      case 4:
        return CONNECTABLE_WHILE_SLEEPING;
      case 8:
        return REQUIRE_SYMMETRIC_DISCOVERY;
      default:
        return null;
    }
  }

  /**
   * Names map one to one onto single flags, so there is no name for a combination. An unlisted or
   * null name returns null.
   */
  public static Flags findByName(String name) {
    if ("EMPTY_FLAGS".equals(name)) {
      return EMPTY_FLAGS;
    }
    if ("REQUIRE_DEVICE_CONN_INFO".equals(name)) {
      return REQUIRE_DEVICE_CONN_INFO;
    }
    if ("REQUIRE_DEVICE".equals(name)) {
      return REQUIRE_DEVICE;
    }
    if ("CONNECTABLE_WHILE_SLEEPING".equals(name)) {
      return CONNECTABLE_WHILE_SLEEPING;
    }
    if ("REQUIRE_SYMMETRIC_DISCOVERY".equals(name)) {
      return REQUIRE_SYMMETRIC_DISCOVERY;
    }
    return null;
  }
}
