/*
 * Stand-in for the device maker's logger (com.amazon.dp.logger), which no registry serves. Only the
 * members this library calls; it writes to android.util.Log.
 */
package com.amazon.dp.logger;

import android.util.Log;

/**
 * Writes each line to android.util.Log under this logger's name, as "tag: message".
 */
public class DPLogger {
  private final String name;

  public DPLogger(String name) {
    this.name = name;
  }

  public void error(String tag, String msg) {
    Log.e(name, tag + ": " + msg);
  }

  public void error(String tag, String msg, Throwable t) {
    Log.e(name, tag + ": " + msg, t);
  }

  public void warn(String tag, String msg) {
    Log.w(name, tag + ": " + msg);
  }

  public void warn(String tag, String msg, Throwable t) {
    Log.w(name, tag + ": " + msg, t);
  }

  public void info(String tag, String msg) {
    Log.i(name, tag + ": " + msg);
  }

  public void info(String tag, String msg, Throwable t) {
    Log.i(name, tag + ": " + msg, t);
  }

  public void debug(String tag, String msg) {
    Log.d(name, tag + ": " + msg);
  }

  public void debug(String tag, String msg, Throwable t) {
    Log.d(name, tag + ": " + msg, t);
  }
}
