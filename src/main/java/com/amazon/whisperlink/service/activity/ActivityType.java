package com.amazon.whisperlink.service.activity;

import org.apache.thrift.TEnum;

/**
 * Kind of a registered activity; DAC is an installed application.
 * The tree names only DAC and not its number; 0 is this project's choice.
 */
public class ActivityType implements TEnum {
  public static final ActivityType DAC = new ActivityType(0);

  private final int value;

  private ActivityType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static ActivityType findByValue(int value) {
    switch (value) {
      case 0:
        return DAC;
      default:
        return null;
    }
  }

  public static ActivityType findByName(String name) {
    if ("DAC".equals(name)) {
      return DAC;
    }
    return null;
  }
}
