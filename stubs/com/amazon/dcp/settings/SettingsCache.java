/*
 * Stand-in for the device maker's remote settings client (com.amazon.dcp.settings), which no
 * registry serves. Only the members this library calls. Nothing syncs from a server: a setting
 * answers its default unless set, and it is set as a Java system property of the same key.
 */
package com.amazon.dcp.settings;

import android.content.Context;

/**
 * The process's settings cache. There is no server to sync with, so the initial sync is done at
 * once.
 */
public final class SettingsCache {
  private SettingsCache() {
  }

  public static void setContext(Context c) {
  }

  public static void waitForInitialSync() {
  }
}
