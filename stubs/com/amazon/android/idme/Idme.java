/*
 * Stand-in for the device maker's identity store (com.amazon.android.idme), which no registry
 * serves. Only the members this library calls. It holds no device secret and makes none.
 */
package com.amazon.android.idme;

import android.content.Context;

/**
 * The device's identity values.
 */
public final class Idme {

  private Idme() {
  }

  /** The device secret: null, as this device has none. */
  public static String readSecret(Context context) {
    return null;
  }
}
