package com.amazon.whisperplay.contracts;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
