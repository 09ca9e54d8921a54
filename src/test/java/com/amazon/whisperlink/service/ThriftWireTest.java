/*
 * Checks that Thrift structs survive a round trip through both the binary and compact protocols,
 * and that equals, compareTo and hashCode agree afterwards. device() builds a fresh Device with
 * two routes on every call, so each comparison is between independent instances. The second test
 * changes one route field to show that equality and ordering look inside the route map.
 */
package com.amazon.whisperlink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.junit.Test;

public class ThriftWireTest {

  /**
   * Returns a new instance on each call, so changing one result cannot alter the expected value
   * built by another call.
   */
  private static Device device() {
    Device device = new Device("Living room", "uuid-1", 7);
    device.routes = new HashMap<String, Route>();
    Route inet = new Route();
    inet.setIpv4("127.0.0.1");
    inet.setUnsecurePort(4000);
    inet.setSecurePort(4001);
    device.routes.put("inet", inet);
    Route cloud = new Route();
    cloud.setUri("urn:tcomm-endpoint:device:deviceType:A1:deviceSerialNumber:S1");
    device.routes.put("cloud", cloud);
    return device;
  }

  @Test
  public void deviceWithRoutesAndDescriptionSurviveBothProtocols() throws Exception {
    Description description = new Description("amzn.test", "Test", AccessLevel.ALL.getValue(),
        Security.EXTERNAL_ENCRYPTION.getValue(), 0, (short) 2);
    // Both factories run in one loop, so a field that only one protocol mishandles fails only that
    // iteration.
    for (TProtocolFactory factory : new TProtocolFactory[] { new TBinaryProtocol.Factory(),
        new TCompactProtocol.Factory() }) {
      Device read = new Device();
      new TDeserializer(factory).deserialize(read, new TSerializer(factory).serialize(device()));
      assertEquals(device(), read);
      // compareTo returning 0 and equal hash codes are asserted next to equals, which keeps the
      // three consistent after a round trip.
      assertEquals(0, device().compareTo(read));
      assertEquals(device().hashCode(), read.hashCode());
      Description readDescription = new Description();
      new TDeserializer(factory).deserialize(readDescription, new TSerializer(factory).serialize(description));
      assertEquals(description, readDescription);
    }
  }

  @Test
  public void devicesDifferingInOneRouteAreNotEqual() {
    Device other = device();
    // Only the secure port of the "inet" route changes, from 4001 to 5001, so any inequality must
    // come from comparing route contents.
    other.routes.get("inet").setSecurePort(5001);
    assertNotEquals(device(), other);
    assertNotEquals(0, device().compareTo(other));
  }
}
