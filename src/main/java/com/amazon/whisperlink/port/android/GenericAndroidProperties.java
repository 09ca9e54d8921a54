/*
 * Holds the SDK's default configuration as an XML string built in memory and parses it into a
 * property map on request. The XML has five device sections. Each names GenericAndroidPlatform as
 * the platform, one internal channel factory and the same three external channel factories. They
 * differ only in the can_sleep flag, which is false for bueller and montoya and true for the other
 * three. getDefaultProperties feeds the bytes to ConfigParser.parse and returns its result, or
 * null if parsing fails.
 */
package com.amazon.whisperlink.port.android;

import android.util.Log;

import com.amazon.whisperlink.android.util.ConfigParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Provides default properties used by the WP SDK.
 * 
 */
public class GenericAndroidProperties {
  /**
   * Used both with android.util.Log and with the SDK Log below.
   */
  private static final String TAG = "GenericAndroidProperties";

  /**
   * Built once when the class loads. Element names and text become the parsed map's content, so
   * any change to a tag or class name here changes what getDefaultProperties returns.
   */
  private static final String SDK_CONFIG = new StringBuilder()
      .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
      .append("<config>")
      .append("<device name=\"soho\">")
      .append("<wp.property.can_sleep>true</wp.property.can_sleep>")
      .append(
          "<wp.property.platform>com.amazon.whisperlink.port.android.GenericAndroidPlatform</wp.property.platform>")
      .append("<wp.property.channels.internal>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TLocalSocketFactory</channel>")
      .append("</wp.property.channels.internal>")
      .append("<wp.property.channels.external>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TExternalSocketFactory</channel>")
      .append("<channel>com.amazon.whisperlink.transport.udp.TUDPTransportFactory</channel>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory</channel>")
      .append("</wp.property.channels.external>")
      .append("</device>")
      .append("<device name=\"jem\">")
      .append("<wp.property.can_sleep>true</wp.property.can_sleep>")
      .append(
          "<wp.property.platform>com.amazon.whisperlink.port.android.GenericAndroidPlatform</wp.property.platform>")
      .append("<wp.property.channels.internal>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TLocalSocketFactory</channel>")
      .append("</wp.property.channels.internal>")
      .append("<wp.property.channels.external>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TExternalSocketFactory</channel>")
      .append("<channel>com.amazon.whisperlink.transport.udp.TUDPTransportFactory</channel>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory</channel>")
      .append("</wp.property.channels.external>")
      .append("</device>")
      .append("<device name=\"bueller\">")
      .append("<wp.property.can_sleep>false</wp.property.can_sleep>")
      .append(
          "<wp.property.platform>com.amazon.whisperlink.port.android.GenericAndroidPlatform</wp.property.platform>")
      .append("<wp.property.channels.internal>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TLocalSocketFactory</channel>")
      .append("</wp.property.channels.internal>")
      .append("<wp.property.channels.external>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TExternalSocketFactory</channel>")
      .append("<channel>com.amazon.whisperlink.transport.udp.TUDPTransportFactory</channel>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory</channel>")
      .append("</wp.property.channels.external>")
      .append("</device>")
      .append("<device name=\"montoya\">")
      .append("<wp.property.can_sleep>false</wp.property.can_sleep>")
      .append(
              "<wp.property.platform>com.amazon.whisperlink.port.android.GenericAndroidPlatform</wp.property.platform>")
      .append("<wp.property.channels.internal>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TLocalSocketFactory</channel>")
      .append("</wp.property.channels.internal>")
      .append("<wp.property.channels.external>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TExternalSocketFactory</channel>")
      .append("<channel>com.amazon.whisperlink.transport.udp.TUDPTransportFactory</channel>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory</channel>")
      .append("</wp.property.channels.external>")
      .append("</device>")
      .append("<device name=\"default\">")
      .append("<wp.property.can_sleep>true</wp.property.can_sleep>")
      .append(
          "<wp.property.platform>com.amazon.whisperlink.port.android.GenericAndroidPlatform</wp.property.platform>")
      .append("<wp.property.channels.internal>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TLocalSocketFactory</channel>")
      .append("</wp.property.channels.internal>")
      .append("<wp.property.channels.external>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.TExternalSocketFactory</channel>")
      .append("<channel>com.amazon.whisperlink.transport.udp.TUDPTransportFactory</channel>")
      .append("<channel>com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory</channel>")
      .append("</wp.property.channels.external>")
      .append("</device>").append("</config>").toString();

  /**
   * Returns SDK defaults properties.
   */
  public static Map<String, Object> getDefaultProperties(Object platformObj) {

    // Stays null when parsing throws, so callers must handle a null result and not only an empty
    // map.
    Map<String, Object> properties = null;
    InputStream inputStream = null;
    try {
      Log.i(TAG, "Loading config file");
      // Converted with the platform default charset; every character here is ASCII, so the bytes
      // match the UTF-8 declared in the header.
      inputStream = new ByteArrayInputStream(SDK_CONFIG.getBytes());
      // Only XmlPullParserException and IOException are caught below; any other runtime exception
      // from the parser reaches the caller.
      properties = ConfigParser.parse(inputStream);
    } catch (XmlPullParserException e) {
      // These errors go to the SDK Log at info level, while the message above goes straight to
      // android.util.Log.
      com.amazon.whisperlink.util.Log.info(TAG, "error parsing config file", e);
      properties = null;
    } catch (IOException e) {
      com.amazon.whisperlink.util.Log.info(TAG, "error parsing config file", e);
      properties = null;
    } finally {
      // Closing is attempted on every path, and a failure to close is ignored because the result
      // is already settled.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException doublefault) {
        // nothing to do
      }
    }
    // The parsed map, or null after a parse or I/O error.
    return properties;
  }
}
