/*
 * Stand-in for the device maker's profile helper (com.amazon.android.os), which no registry serves.
 * Only the members this library calls: the device has one profile, 0, and no profile has a role.
 */
package com.amazon.android.os;

import android.content.ContentResolver;

/**
 * Profiles of the device's users.
 */
public final class MultipleProfileHelper {

  private MultipleProfileHelper() {
  }

  public static int getForegroundProfileId() {
    return 0;
  }

  /** The profile's value for the key; null, as no value is stored for any profile. */
  public static String getStringForProfile(ContentResolver resolver, String key, int profileId) {
    return null;
  }
}
