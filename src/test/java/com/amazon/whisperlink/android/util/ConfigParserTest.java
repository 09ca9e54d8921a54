/*
 * Checks how a device's configuration block is chosen from XML. GenericAndroidProperties reads the
 * built-in configuration, and ConfigParser.parse reads any stream. Properties come back in a map
 * keyed by element name: single values are strings, and nested child elements become lists of
 * strings.
 */
package com.amazon.whisperlink.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.amazon.whisperlink.port.android.GenericAndroidProperties;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

  @Test
  public void builtInConfigFallsToTheDefaultBlockForAnUnknownDevice() {
    // Values are compared as strings, so can_sleep is "true" and not a Boolean; the channel
    // entries are lists of class names in their listed order.
    Map<String, Object> props = GenericAndroidProperties.getDefaultProperties(RuntimeEnvironment.getApplication());
    assertEquals("com.amazon.whisperlink.port.android.GenericAndroidPlatform", props.get("wp.property.platform"));
    assertEquals("true", props.get("wp.property.can_sleep"));
    assertEquals(Arrays.asList("com.amazon.whisperlink.port.android.transport.TLocalSocketFactory"),
        props.get("wp.property.channels.internal"));
    assertEquals(Arrays.asList("com.amazon.whisperlink.port.android.transport.TExternalSocketFactory",
        "com.amazon.whisperlink.transport.udp.TUDPTransportFactory",
        "com.amazon.whisperlink.port.android.transport.tcomm.TTCommTransportFactory"),
        props.get("wp.property.channels.external"));
  }

  @Test
  public void theFirstBlockNamingThisDeviceWinsAndOtherDevicesAreSkipped() throws Exception {
    // There are three blocks. "other" is skipped, the block named by Build.DEVICE is taken, and
    // the later "default" block is not used, so wp.property.platform stays null. The unrecognised
    // element shows that an unknown key does not stop parsing.
    String xml = "<config>"
        + "<device name=\"other\"><wp.property.can_sleep>false</wp.property.can_sleep></device>"
        + "<device name=\"" + Build.DEVICE + "\"><wp.property.can_sleep>false</wp.property.can_sleep>"
        + "<wp.property.unknown>x</wp.property.unknown>"
        + "<wp.property.core.services><service>amzn.reg</service><service>amzn.dmgr</service>"
        + "</wp.property.core.services></device>"
        + "<device name=\"default\"><wp.property.platform>p</wp.property.platform></device>"
        + "</config>";
    Map<String, Object> props = ConfigParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    assertEquals("false", props.get("wp.property.can_sleep"));
    // The nested service elements become a list in document order.
    assertEquals(Arrays.asList("amzn.reg", "amzn.dmgr"), props.get("wp.property.core.services"));
    assertNull(props.get("wp.property.platform"));
  }
}
