/*
 * Defines seven fixed instances for WhisperCast service states, each carrying an int from 0 to 6
 * that getValue returns for Thrift. The private constructor keeps the set closed, and both lookups
 * hand back these same shared instances.
 */
package com.amazon.whisperlink.cds;

import org.apache.thrift.TEnum;

/**
 * Enumeration to represent the state of a WhisperCast service
 * 
 */
public class WhisperCastState implements TEnum {
  public static final WhisperCastState INVALID = new WhisperCastState(0);
  public static final WhisperCastState INITIALIZED = new WhisperCastState(1);
  public static final WhisperCastState IDLE = new WhisperCastState(2);
  public static final WhisperCastState ACTIVE = new WhisperCastState(3);
  public static final WhisperCastState STANDBY = new WhisperCastState(4);
  public static final WhisperCastState ESTABLISHED = new WhisperCastState(5);
  public static final WhisperCastState TEARDOWN = new WhisperCastState(6);

  private final int value;

  private WhisperCastState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps an int back to its shared instance; anything outside 0 to 6 yields null, so callers must
   * handle an unrecognised value.
   */
  public static WhisperCastState findByValue(int value) { 
    switch (value) {
      case 0:
        return INVALID;
      case 1:
        return INITIALIZED;
      case 2:
        return IDLE;
      case 3:
        return ACTIVE;
      case 4:
        return STANDBY;
      case 5:
        return ESTABLISHED;
      case 6:
        return TEARDOWN;
      default:
        return null;
    }
  }

  /**
   * Matches the exact, case-sensitive constant name and returns null for any other string,
   * including null.
   */
  public static WhisperCastState findByName(String name) {
    if ("INVALID".equals(name))
      return INVALID;

    if ("INITIALIZED".equals(name))
      return INITIALIZED;

    if ("IDLE".equals(name))
      return IDLE;

    if ("ACTIVE".equals(name))
      return ACTIVE;

    if ("STANDBY".equals(name))
      return STANDBY;

    if ("ESTABLISHED".equals(name))
      return ESTABLISHED;

    if ("TEARDOWN".equals(name))
      return TEARDOWN;

    return null;
  }
}
