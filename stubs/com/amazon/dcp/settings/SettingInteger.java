/*
 * Stand-in for the device maker's remote settings client (com.amazon.dcp.settings), which no
 * registry serves. Only the members this library calls. Nothing syncs from a server: a setting
 * answers its default unless set, and it is set as a Java system property of the same key.
 */
package com.amazon.dcp.settings;

/**
 * A int setting: the system property named by the key when set, else the default.
 */
public class SettingInteger {
  private final String key;
  private final int defaultValue;

  public SettingInteger(SettingsNamespace namespace, String key, int defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public int getValue() {
    return Integer.getInteger(key, defaultValue);
  }
}
