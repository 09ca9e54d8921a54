package com.amazon.whisperlink.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.RegistrarCb;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.services.DefaultCallback;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TProcessor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: an app finds devices and services through the core's Registrar and hears of new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {

  /** An app's registrar listener. */
  public static class Listener extends DefaultCallback implements RegistrarCb.Iface {
    /**
     * Filled on the thread serving callbacks and polled by the test thread, hence a blocking
     * queue.
     */
    final BlockingQueue<String> added = new LinkedBlockingQueue<String>();

    @Override
    public TProcessor createProcessor() {
      return new RegistrarCb.Processor<Listener>(this);
    }

    @Override
    public void serviceAdded(Device device, Description description, String explorerId) {
      // Gives lines such as "Device living-room offers com.example.player via mdns".
      added.add(device.getFriendlyName() + " offers " + description.getSid() + " via " + explorerId);
    }

    @Override
    public void serviceRemoved(Device device, Description description, String explorerId) {
    }

    @Override
    public void searchComplete(String explorerId) {
    }

    @Override
    public void discoveryComplete(String explorerId) {
    }
  }

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
  }

  private static Device remote(String uuid) {
    Route route = new Route();
    route.setIpv4("127.0.0.1");
    Device device = new Device("Device " + uuid, uuid, 1);
    // A fresh map is set, so the put below has a map to go into.
    device.setRoutes(new HashMap<String, Route>());
    device.getRoutes().put("inet", route);
    return device;
  }

  private static Description service(String sid) {
    Description service = new Description();
    service.setSid(sid);
    // ALL, so any caller may see the service.
    service.setAccessLevel(AccessLevel.ALL.getValue());
    return service;
  }

  @Test
  public void appHearsOfADeviceTheCoreLearnsOfAndFindsItsService() throws Exception {
    // The fixture's uuid is the local device, which the later isLocalDevice(found) check sets
    // apart.
    assertEquals(CoreFixture.LOCAL_UUID, WhisperLinkUtil.getLocalDevice(false).getUuid());
    assertTrue(WhisperLinkUtil.isLocalDevice(CoreFixture.LOCAL_UUID));

    Listener listener = new Listener();
    WPServer server = WhisperLinkUtil.createDefaultServer(new WPProcessor[] {listener});
    server.start();
    try {
      // Registered before the device is added, so adding it reaches this listener.
      WhisperLinkUtil.addRegistrarCallback(listener.getRegisteredCallback());
      CoreStandIn.get().addDevice(remote("living-room"), Arrays.asList(service("com.example.player")),
          "mdns");
      assertEquals("Device living-room offers com.example.player via mdns",
          listener.added.poll(10, TimeUnit.SECONDS));
      WhisperLinkUtil.removeRegistrarCallback(listener.getRegisteredCallback());

      Device found = WhisperLinkUtil.getDevice("living-room");
      assertEquals("Device living-room", found.getFriendlyName());
      assertFalse(WhisperLinkUtil.isLocalDevice(found));
      // Sid and device together match exactly one service, so the lookup returns it.
      Description player = WhisperLinkUtil.quickDescriptionLookup(
          new DescriptionFilter("com.example.player", found));
      assertEquals("com.example.player", player.getSid());
    } finally {
      server.stop();
    }
  }

  @Test
  public void containsServiceMatchesWholeServiceIdsOnly() throws Exception {
    Device device = remote("credential-sharer");
    CoreStandIn.get().addDevice(device, Arrays.asList(service("amzn.wifi.cred")), "mdns");
    // Services are fetched straight from the registrar; the connection is closed before the
    // asserts.
    Connection<Registrar.Iface, Registrar.Client> registrar = WhisperLinkUtil.getRegistrarConnection();
    List<Description> services;
    try {
      services = registrar.getClient().getServicesByDevice(device);
    } finally {
      registrar.close();
    }
    assertTrue(WhisperLinkUtil.containsService(services, "amzn.wifi.cred"));
    // "amzn.wifi" is a prefix of the offered id, yet must not count as a match.
    assertFalse(WhisperLinkUtil.containsService(services, "amzn.wifi"));
  }

  @Test
  public void lookupsAnswerNullUnlessExactlyOneMatchIsKnown() {
    Device device = remote("two-services");
    CoreStandIn.get().addDevice(device,
        Arrays.asList(service("com.example.one"), service("com.example.two")), "mdns");
    // A null sid matches both services of the device, and the answer is null, not the first of
    // them.
    assertNull("two services match", WhisperLinkUtil.quickDescriptionLookup(
        new DescriptionFilter(null, device)));
    assertNull("no service matches", WhisperLinkUtil.quickDescriptionLookup(
        new DescriptionFilter("com.example.three", device)));
    assertNull(WhisperLinkUtil.getDevice("unknown-device"));
    // An empty uuid is answered like an unknown one.
    assertNull(WhisperLinkUtil.getDevice(""));
    try {
      // Refused even though exactly one known device offers "com.example.one".
      WhisperLinkUtil.quickDescriptionLookup(new DescriptionFilter("com.example.one", null));
      fail("a lookup without a device is refused");
    } catch (IllegalArgumentException expected) {
      // the filter must name the device
    }
  }
}
