/*
 * Stand-in for the device maker's remote settings client (com.amazon.dcp.settings), which no
 * registry serves. Only the members this library calls. Nothing syncs from a server: a setting
 * answers its default unless set, and it is set as a Java system property of the same key.
 */
package com.amazon.dcp.settings;

/**
 * A long setting: the system property named by the key when set, else the default.
 */
public class SettingLong {
  private final String key;
  private final long defaultValue;

  public SettingLong(SettingsNamespace namespace, String key, long defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public long getValue() {
    return Long.getLong(key, defaultValue);
  }
}
