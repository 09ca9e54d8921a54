package com.amazon.whisperlink.service.activity;

import org.apache.thrift.TEnum;

/**
 * Result of an ActivityRegistrar subscription call.
 * The tree names only SUCCESS; its number (0, as AccessLevelChangeCode) and the failure codes
 * after it are this project's choice.
 */
public class SubscriptionCode implements TEnum {
  public static final SubscriptionCode SUCCESS = new SubscriptionCode(0);
  public static final SubscriptionCode FAILURE_INVALID_CALLBACK = new SubscriptionCode(1);
  public static final SubscriptionCode FAILURE_SUBSCRIPTION_NOT_PRESENT = new SubscriptionCode(2);

  private final int value;

  private SubscriptionCode(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static SubscriptionCode findByValue(int value) {
    switch (value) {
      case 0:
        return SUCCESS;
      case 1:
        return FAILURE_INVALID_CALLBACK;
      case 2:
        return FAILURE_SUBSCRIPTION_NOT_PRESENT;
      default:
        return null;
    }
  }

  public static SubscriptionCode findByName(String name) {
    if ("SUCCESS".equals(name)) {
      return SUCCESS;
    }
    if ("FAILURE_INVALID_CALLBACK".equals(name)) {
      return FAILURE_INVALID_CALLBACK;
    }
    if ("FAILURE_SUBSCRIPTION_NOT_PRESENT".equals(name)) {
      return FAILURE_SUBSCRIPTION_NOT_PRESENT;
    }
    return null;
  }
}
