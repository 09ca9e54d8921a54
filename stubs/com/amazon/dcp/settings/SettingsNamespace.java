/*
 * Stand-in for the device maker's remote settings client (com.amazon.dcp.settings), which no
 * registry serves. Only the members this library calls. Nothing syncs from a server: a setting
 * answers its default unless set, and it is set as a Java system property of the same key.
 */
package com.amazon.dcp.settings;

/**
 * Where a setting lives: this app's own settings, or the device's.
 */
public enum SettingsNamespace {
  AppLocal,
  DeviceGlobal
}
