/*
 * Defines three result codes as shared constants, each wrapping a fixed integer. As a Thrift enum,
 * only that integer travels on the wire, and the lookups below turn an integer or a name back into
 * the same constant instance.
 */
package com.amazon.whisperlink.service.activity;

import org.apache.thrift.TEnum;

public class AccessLevelChangeCode implements TEnum {
  public static final AccessLevelChangeCode SUCCESS = new AccessLevelChangeCode(0);
  public static final AccessLevelChangeCode FAILURE_ACTIVITY_NOT_PRESENT = new AccessLevelChangeCode(1);
  public static final AccessLevelChangeCode FAILURE_NO_PERMISSION_TO_MODIFY = new AccessLevelChangeCode(2);

  private final int value;

  private AccessLevelChangeCode(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  /**
   * Any integer other than 0, 1 or 2 returns null, so callers must check for it.
   */
  public static AccessLevelChangeCode findByValue(int value) {
    switch(value) {
      case 0:
        return SUCCESS;
      case 1:
        return FAILURE_ACTIVITY_NOT_PRESENT;
      case 2:
        return FAILURE_NO_PERMISSION_TO_MODIFY;
      default:
        return null;
    }
  }

  /**
   * Matching is exact and case-sensitive; a null or unknown name returns null.
   */
  public static AccessLevelChangeCode findByName(String name) {
    return "SUCCESS".equals(name)?SUCCESS:("FAILURE_ACTIVITY_NOT_PRESENT".equals(name)?FAILURE_ACTIVITY_NOT_PRESENT:("FAILURE_NO_PERMISSION_TO_MODIFY".equals(name)?FAILURE_NO_PERMISSION_TO_MODIFY:null));
  }
}
