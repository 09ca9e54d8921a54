package com.amazon.whisperlink.cds;

import org.apache.thrift.TEnum;

/**
 * Enumeration to represent the state of a connection
 * to a CoordinatedDisplayService service.
 * 
 */
public class ConnectionState implements TEnum {
  /**
   * Connection state could not be determined.
   */
  public static final ConnectionState UNKNOWN = new ConnectionState(0);

  /**
   * Connection failed.
   */
  public static final ConnectionState FAILED = new ConnectionState(1);

  /**
   * Service is available.
   */
  public static final ConnectionState AVAILABLE = new ConnectionState(2);

  /**
   * Service is unavailable.
   */
  public static final ConnectionState UNAVAILABLE = new ConnectionState(3);

  /**
   * Service has been invited but is not yet connected.
   */
  public static final ConnectionState INVITED = new ConnectionState(4);

  /**
   * Network connection is already established.
   */
  public static final ConnectionState CONNECTED = new ConnectionState(5);

  /**
   * Target is still in the process of being discovered.
   */
  public static final ConnectionState DISCOVERING = new ConnectionState(6);

  private final int value;

  private ConnectionState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Find the enum value by its integer value.
   * @return null if the value is not found.
   */
  public static ConnectionState findByValue(int value) { 
    switch (value) {
      case 0:
        return UNKNOWN;
      case 1:
        return FAILED;
      case 2:
        return AVAILABLE;
      case 3:
        return UNAVAILABLE;
      case 4:
        return INVITED;
      case 5:
        return CONNECTED;
      case 6:
        return DISCOVERING;
      default:
        return null;
    }
  }

  public static ConnectionState findByName(String name) {
    if ("UNKNOWN".equals(name))
      return UNKNOWN;

    if ("FAILED".equals(name))
      return FAILED;

    if ("AVAILABLE".equals(name))
      return AVAILABLE;

    if ("UNAVAILABLE".equals(name))
      return UNAVAILABLE;

    if ("INVITED".equals(name))
      return INVITED;

    if ("CONNECTED".equals(name))
      return CONNECTED;

    if ("DISCOVERING".equals(name))
      return DISCOVERING;

    return null;
  }
}
