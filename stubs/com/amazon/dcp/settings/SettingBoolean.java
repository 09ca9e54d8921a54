/*
 * Stand-in for the device maker's remote settings client (com.amazon.dcp.settings), which no
 * registry serves. Only the members this library calls. Nothing syncs from a server: a setting
 * answers its default unless set, and it is set as a Java system property of the same key.
 */
package com.amazon.dcp.settings;

/**
 * A boolean setting: the system property named by the key when set, else the default.
 */
public class SettingBoolean {
  private final String key;
  private final boolean defaultValue;

  public SettingBoolean(SettingsNamespace namespace, String key, boolean defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public boolean getValue() {
    return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue)));
  }
}
