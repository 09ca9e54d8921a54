/*
 * Collects the fixed strings, numbers and one prebuilt service description shared across
 * WhisperLink code: connection-kind identifiers, device capability keys and their common values,
 * service identifiers with versions and access levels, and short protocol codes. Everything is a
 * compile-time constant except REGISTRAR_SERVICE_DESCRIPTION, which the static block builds once
 * when the class is first initialized.
 */
package com.amazon.whisperlink.service;

public class WhisperLinkCoreConstants {

  /**
   * Short identifiers for connection kinds, compared as plain strings, so the exact spelling
   * matters.
   */
  public  static final String CLOUD = "cloud";
  public  static final String INET = "inet";
  public static final String UDP = "udp";
  public static final String HTTP = "http";
  public static final String PROXY = "prox";
  public static final String WIFI_DIRECT = "wfd";
  public static final String BLUETOOTH = "bt";
  public static final String UNIX_SOCKET = "unx";
  /**
   * The width key ends in lowercase "w" but the height key ends in uppercase "H", so code should
   * refer to these constants rather than retype the strings.
   */
  public static final String DEVICE_CAPABILITY_KEY_DISPLAY_RESOLUTION_WIDTH = "dev.display.res.w";
  public static final String DEVICE_CAPABILITY_KEY_DISPLAY_RESOLUTION_HEIGHT = "dev.display.res.H";
  public static final String DEVICE_CAPABILITY_KEY_DISPLAY_PIXELS_PER_INCH = "dev.display.ppi";
  /**
   * Key capability to describes the screen type. Common values
   * are {@link #DEVICE_CAPABILITY_SCREEN_TYPE_EINK} and
   * {@link #DEVICE_CAPABILITY_SCREEN_TYPE_LCD}.
   */
  public static final String DEVICE_CAPABILITY_KEY_SCREEN_TYPE = "dev.display.type";
  public static final String DEVICE_CAPABILITY_KEY_AMAZON_DEVICE_TYPE = "dev.amazon.device.type";
  public static final String DEVICE_CAPABILITY_KEY_AUDIO_SUPPORT = "dev.audio.support";
  public static final String DEVICE_CAPABILITY_KEY_KEYBOARD_SUPPORT = "dev.keyboard.support";
  public static final String WHISPERLINK_SERVICE_UNKNOWN = "SERVICE_UNKNOWN";
  //Device Manager constants
  public static final String WHISPERLINK_DEVICE_MANAGER_SERVICE_IDENTIFIER = "amzn.dmgr";
  public static final short DEVICE_MANAGER_VERSION = 2;
  public static final short DEVICE_MANAGER_MIN_SUPPORTED_VERSION = 2;

  //L2 Auth constants
  public static final String AUTH_SERVICE_IDENTIFIER = "amzn.auth";
  /**
   * Auth levels ordered by value: base 0, guest 100, household 1000, account 1337.
   */
  public static final int AUTH_LEVEL_GUEST = 100;
  public static final int AUTH_LEVEL_HOUSEHOLD = 1000;
  public static final int AUTH_LEVEL_ACCOUNT = 1337;
  public static final int AUTH_LEVEL_BASE = 0;
  /**
   * The external auth daemon's current and minimum supported versions are both 5.
   */
  public static final short AUTH_DAEMON_EXTERNAL_MIN_SUPPORTED_VERSION = 5;
  public static final short AUTH_DAEMON_EXTERNAL_VERSION = 5;
  public static final String AUTH_DAEMON_EXTERNAL_IDENTIFIER = "amzn.auth.ex";
  public static final String AUTH_DAEMON_INTERNAL_IDENTIFIER = "amzn.auth.in";

  // Registrar
  public static final String REGISTRAR_SERVICE_IDENTIFIER = "amzn.reg";
  /**
   * Applied to the registrar description in the static block below.
   */
  public static final int REGISTRAR_ACCESS_LEVEL = 3;
  /**
   * Blank final that must be assigned exactly once during class initialization; the static block
   * is where that happens.
   */
  public static final Description REGISTRAR_SERVICE_DESCRIPTION;
  public static final String DEVICE_CAPABILITY_KEY_CDS_SUPPORT = "dev.cds.support";
  public static final String DEVICE_CAPABILITY_KEY_CDS_TYPES = "dev.cds.types";
  public static final String DEVICE_CAPABILITY_KEY_CDS_AUDIO_PROTOCOLS = "dev.cds.audio.protocols";
  public static final String DEVICE_CAPABILITY_KEY_CDS_IMAGE_PROTOCOLS = "dev.cds.image.protocols";
  public static final String DEVICE_CAPABILITY_KEY_CDS_VIDEO_PROTOCOLS = "dev.cds.video.protocols";
  /**
   * Short codes naming the Thrift protocol variants, such as binary, compact and JSON, plus two
   * HTTP request and response forms.
   */
  public static final String PROTOCOLS_TBINARYPROTOCOL = "bp";
  public static final String PROTOCOLS_TCOMPACTPROTOCOL = "cp";
  public static final String PROTOCOLS_TJSONPROTOCOL = "jp";
  public static final String PROTOCOLS_TSIMPLEJSONPROTOCOL = "sjp";
  public static final String PROTOCOLS_TWL_HTTPREQUESTPROTOCOL = "hqp";
  public static final String PROTOCOLS_TWL_HTTPRESPONSEPROTOCOL = "hrp";
  public static final String DEVICE_CAPABILITY_KEY_VIDEO_SUPPORT = "dev.video.support";
  public static final String DEVICE_CAPABILITY_SCREEN_TYPE_EINK = "eink";
  public static final String DEVICE_CAPABILITY_SCREEN_TYPE_LCD = "lcd";
  /**
   * @hide This key is used to notify the content provider/server side whether A DIAL server is running on the device.
   */
  public static final String DEVICE_CAPABILITY_KEY_DIAL_SERVER = "dev.dial.server";
  public static final String DIAL = "dial";

  static {
    // Runs once at class load; the identifier and access level it reads are compile-time
    // constants, so their declaration order relative to this block does not matter.
    REGISTRAR_SERVICE_DESCRIPTION = new Description();
    REGISTRAR_SERVICE_DESCRIPTION.setSid(REGISTRAR_SERVICE_IDENTIFIER);
    REGISTRAR_SERVICE_DESCRIPTION.setAccessLevel(REGISTRAR_ACCESS_LEVEL);
    // Version is fixed at 1, independent of the device manager and auth versions above.
    REGISTRAR_SERVICE_DESCRIPTION.setVersion((short) 1);
  }
}
