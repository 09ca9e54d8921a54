/*
 * Checks WPENPublisherUtil against the broker of the core started by CoreFixture: registering
 * property names, publishing changes, deregistering, and refusing bad arguments. To see what the
 * broker holds, brokerValue subscribes a callback of the local device to the publisher, reads one
 * property from the answer and cancels, so nothing stays subscribed between checks.
 */
package com.amazon.whisperlink.services.event;

import static org.junit.Assert.assertEquals;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: a publisher registers and changes its properties through the core's PropertyBroker.
 */
@RunWith(RobolectricTestRunner.class)
public class WPENPublisherUtilTest {

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
  }

  private static Description publisher(String sid) {
    Description publisher = new Description();
    publisher.setSid(sid);
    return publisher;
  }

  /** Subscribes a callback of the local device and answers the value the broker holds. */
  private static String brokerValue(Description publisher, String activityId, String key) {
    Description cb = new Description();
    cb.setSid("wlink_cb_publisher_test");
    Subscription sub = PropertySubscriberUtil.subscribeToAllProperties(
        new DeviceCallback(WhisperLinkUtil.getLocalDevice(false), cb),
        WhisperLinkUtil.getLocalDevice(false), publisher, activityId, false);
    // The subscription's answer carries the broker's current values; a key it lacks gives null,
    // which is passed on.
    Property property = sub.getProperty(key);
    sub.cancel();
    return property == null ? null : property.value;
  }

  @Test
  public void publishedChangesReachTheBroker() {
    Description player = publisher("com.example.publisher.player");
    assertEquals(ResultCode.SUCCESSFUL,
        WPENPublisherUtil.registerPropertiesWithName(player, Arrays.asList("volume", "track")));
    assertEquals(ResultCode.SUCCESSFUL,
        WPENPublisherUtil.propertyChanged(player, new Property("volume", "11")));
    assertEquals("11", brokerValue(player, null, "volume"));
    assertEquals("the broker knows which properties were registered",
        ResultCode.UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED,
        WPENPublisherUtil.propertyChanged(player, new Property("brightness", "3")));

    assertEquals(ResultCode.SUCCESSFUL, WPENPublisherUtil.deregisterAllProperties(player));
    // After deregistering all, the broker no longer knows the publisher, so even a formerly
    // registered key is refused as publisher not registered.
    assertEquals(ResultCode.UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED,
        WPENPublisherUtil.propertyChanged(player, new Property("volume", "12")));
  }

  @Test
  public void anActivityIdNamesAPublisherOfItsOwn() {
    Description player = publisher("com.example.publisher.episodes");
    assertEquals(ResultCode.SUCCESSFUL,
        WPENPublisherUtil.registerPropertyWithName(player, "episode-7", "position"));
    assertEquals(ResultCode.SUCCESSFUL,
        WPENPublisherUtil.propertyChanged(player, "episode-7", new Property("position", "42")));
    assertEquals("42", brokerValue(player, "episode-7", "position"));
    // Without the activity id the same sid names a publisher that was never registered.
    assertEquals(ResultCode.UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED,
        WPENPublisherUtil.propertyChanged(player, new Property("position", "43")));
  }

  @Test
  public void invalidArgumentsAreRefusedBeforeReachingTheBroker() {
    Description player = publisher("com.example.publisher.invalid");
    Device local = WhisperLinkUtil.getLocalDevice(false);
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.registerPropertyWithName(publisher(""), "volume"));
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.registerPropertiesWithName(player, (List<String>) null));
    // An empty property list is refused as a null one is.
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.registerProperties(player, new ArrayList<Property>(), local));
    // A property with a null key is refused.
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.propertyChanged(player, new Property(null, "1")));
    // A bare Device with no fields set is refused as the publishing device.
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.propertyChanged(player, new Property("volume", "1"), new Device()));
    // A null publisher is refused even with an activity id.
    assertEquals(ResultCode.UNSUCCESSFUL_INVALID_PARAMS,
        WPENPublisherUtil.deregisterAllProperties(null, "episode-7"));
  }
}
