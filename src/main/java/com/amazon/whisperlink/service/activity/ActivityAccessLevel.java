/*
 * Lists three access levels as shared constants with wire values 0 to 2, which the Thrift enum
 * lookups map back to the same instance from an integer or an exact name.
 */
package com.amazon.whisperlink.service.activity;

import org.apache.thrift.TEnum;

public class ActivityAccessLevel implements TEnum {
  public static final ActivityAccessLevel READ = new ActivityAccessLevel(0);
  public static final ActivityAccessLevel CONTROL = new ActivityAccessLevel(1);
  public static final ActivityAccessLevel PRIVATE = new ActivityAccessLevel(2);

  private final int value;

  private ActivityAccessLevel(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static ActivityAccessLevel findByValue(int value) {
    switch(value) {
      case 0:
        return READ;
      case 1:
        return CONTROL;
      case 2:
        return PRIVATE;
      default:
        return null;
    }
  }

  /**
   * Matching is exact and case-sensitive; a null or unknown name returns null.
   */
  public static ActivityAccessLevel findByName(String name) {
    return "READ".equals(name)?READ:("CONTROL".equals(name)?CONTROL:("PRIVATE".equals(name)?PRIVATE:null));
  }
}
