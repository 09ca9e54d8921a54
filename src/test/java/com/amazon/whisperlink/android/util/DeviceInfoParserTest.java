/*
 * Checks DeviceInfoParser.parse, which picks a device entry from device-info XML by matching the
 * given id against each entry's alias ids and fills its gaps from the default entry. The result
 * holds a base map under TAG_BASE and a capabilities map under TAG_CAPS. A matched device's own
 * values win, and the default supplies only the keys the device lacks. An id with no match gets
 * the default entry alone, and the aliases element is not returned.
 */
package com.amazon.whisperlink.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoParserTest {
  /**
   * The hyphenated class-major and class-minor tags come back under the camel-case keys classMajor
   * and classMinor.
   */
  private static final String DEFAULT_BASE = "<base><manufacturer>Maker</manufacturer><model>Generic</model>"
      + "<type>1</type><class-major>media</class-major><class-minor>player</class-minor></base>";
  private static final String DEFAULT_CAPS = "<capabilities><hdmi>false</hdmi><wifi>true</wifi></capabilities>";

  @Test
  public void aDeviceFoundByAliasTakesWhatItLacksFromTheDefault() throws Exception {
    String xml = "<device-info>"
        + "<device><aliases><id>stick</id><id>stick2</id></aliases>"
        + "<base><model>Stick</model><unknown>x</unknown></base>"
        + "<capabilities><hdmi>true</hdmi></capabilities></device>"
        + "<device><aliases><id>box</id></aliases></device>"
        + "<default>" + DEFAULT_BASE + DEFAULT_CAPS + "</default>"
        + "</device-info>";
    // "stick2" is the second alias of the first entry, so any alias matches, not only the first.
    // Its model Stick and hdmi true override the default's Generic and false. Manufacturer, type,
    // class and wifi come from the default, and the unknown base tag is dropped.
    Map<String, Object> stick = parse(xml, "stick2");
    assertEquals(map("manufacturer", "Maker", "model", "Stick", "type", "1", "classMajor", "media",
        "classMinor", "player"), stick.get(DeviceInfoParser.TAG_BASE));
    assertEquals(map("hdmi", "true", "wifi", "true"), stick.get(DeviceInfoParser.TAG_CAPS));
    // The "box" entry has neither base nor capabilities, so it gets the default's values
    // unchanged.
    Map<String, Object> box = parse(xml, "box");
    assertEquals(map("manufacturer", "Maker", "model", "Generic", "type", "1", "classMajor", "media",
        "classMinor", "player"), box.get(DeviceInfoParser.TAG_BASE));
    assertEquals(map("hdmi", "false", "wifi", "true"), box.get(DeviceInfoParser.TAG_CAPS));
    Map<String, Object> other = parse(xml, "unknown-device");
    assertEquals(map("hdmi", "false", "wifi", "true"), other.get(DeviceInfoParser.TAG_CAPS));
    assertNull(other.get("aliases"));
  }

  @Test
  public void aDefaultWithoutBaseOrCapabilitiesLeavesTheDevicesOwn() throws Exception {
    // This default has capabilities only, so the device's base comes back with just its own model,
    // and its capabilities come wholly from the default.
    Map<String, Object> stick = parse("<device-info>"
        + "<device><aliases><id>stick</id></aliases><base><model>Stick</model></base></device>"
        + "<default>" + DEFAULT_CAPS + "</default></device-info>", "stick");
    assertEquals(map("model", "Stick"), stick.get(DeviceInfoParser.TAG_BASE));
    assertEquals(map("hdmi", "false", "wifi", "true"), stick.get(DeviceInfoParser.TAG_CAPS));

    // The reverse case: a default with base only leaves the device's capabilities as the single
    // hdmi entry, while base still comes from the default.
    stick = parse("<device-info>"
        + "<device><aliases><id>stick</id></aliases><capabilities><hdmi>true</hdmi></capabilities></device>"
        + "<default>" + DEFAULT_BASE + "</default></device-info>", "stick");
    assertEquals(map("hdmi", "true"), stick.get(DeviceInfoParser.TAG_CAPS));
    assertEquals("Generic", ((Map<?, ?>) stick.get(DeviceInfoParser.TAG_BASE)).get("model"));
  }

  private static Map<String, Object> parse(String xml, String id) throws Exception {
    return DeviceInfoParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), id);
  }

  /**
   * Builds a map from alternating keys and values; arguments must come in pairs.
   */
  private static Map<String, String> map(String... keysAndValues) {
    Map<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }
}
