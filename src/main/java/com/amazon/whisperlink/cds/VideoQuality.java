package com.amazon.whisperlink.cds;

import org.apache.thrift.TEnum;

/**
 * Defines the quality of the video to be streamed
 * to the remote device.
 */
public class VideoQuality implements TEnum {
  /** Default video quality. */
  public static final VideoQuality DEFAULT = new VideoQuality(0);
  /** Remote device is to favor low latency. */
  public static final VideoQuality FAVOR_LOW_LATENCY = new VideoQuality(1);
  /** Remote device is to favor image quality. */
  public static final VideoQuality FAVOR_IMAGE_QUALITY = new VideoQuality(2);
  /** Remote device is to favor balance between low latency and image quality.*/
  public static final VideoQuality FAVOR_BALANCE = new VideoQuality(3);

  private final int value;

  private VideoQuality(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  @Override
  public int getValue() {
    return value;
  }

  /**
   * Find the enum value by its integer value.
   * @return null if the value is not found.
   */
  public static VideoQuality findByValue(int value) { 
    switch (value) {
      case 0:
        return DEFAULT;
      case 1:
        return FAVOR_LOW_LATENCY;
      case 2:
        return FAVOR_IMAGE_QUALITY;
      case 3:
        return FAVOR_BALANCE;
      default:
        return null;
    }
  }

  public static VideoQuality findByName(String name) {
    if ("DEFAULT".equals(name))
      return DEFAULT;

    if ("FAVOR_LOW_LATENCY".equals(name))
      return FAVOR_LOW_LATENCY;

    if ("FAVOR_IMAGE_QUALITY".equals(name))
      return FAVOR_IMAGE_QUALITY;

    if ("FAVOR_BALANCE".equals(name))
      return FAVOR_BALANCE;

    return null;
  }
}
