/*
 * Exercises ActivityRegistrarUtil against the started core. The first test registers an activity,
 * changes its access level, finds it by search, subscribes, renews and cancels, then deregisters
 * it, after which a change is refused. The second test shows which DeviceCallbacks
 * subscribeToChanges rejects with IllegalArgumentException: one with no Description, and one on a
 * device the core does not know. A device the core holds routes for is accepted, even when the
 * callback's own Device has none.
 */
package com.amazon.whisperlink.services.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.activity.AccessLevelChangeCode;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.SubscriptionCode;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: an app registers an activity with the core's ActivityRegistrar, finds it, subscribes to
 * changes, and changes its access level.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegistrarUtilTest {
  private final ActivityRegistrarUtil activities = ActivityRegistrarUtil.getInstance();
  private Device local;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    local = WhisperLinkUtil.getLocalDevice(false);
  }

  /**
   * Builds a callback naming a service sid on the given device; nothing in these tests serves that
   * sid.
   */
  private static DeviceCallback callbackOf(Device device) {
    Description cb = new Description();
    cb.setSid("wlink_cb_activity_test");
    return new DeviceCallback(device, cb);
  }

  @Test
  public void registeredActivityIsFoundSubscribedToAndChanged() throws Exception {
    BasicActivityKey key = new BasicActivityKey("com.example.activity.player");
    // activityId is set after construction, and this same key is registered, changed and
    // deregistered below.
    key.activityId = "movie-night";
    activities.registerActivity(key);
    assertEquals(AccessLevelChangeCode.SUCCESS,
        activities.changeActivityAccessLevel(local, key, ActivityAccessLevel.CONTROL));

    DeviceCallback callback = callbackOf(local);
    List<String> found = new ArrayList<String>();
    for (Device device : activities.searchActivities(callback)) {
      found.add(device.getUuid());
    }
    // Only the first device found is checked, and it must be the local device,
    // CoreFixture.LOCAL_UUID.
    assertEquals(CoreFixture.LOCAL_UUID, found.get(0));

    ActivitySubscription sub = activities.subscribeToChanges(callback, false);
    // A renewal succeeds only while a subscription for this callback exists; after sub.cancel()
    // the same call reports it not present.
    assertEquals(SubscriptionCode.SUCCESS, activities.renewSubscriptions(callback).returnCode);
    sub.cancel();
    assertEquals(SubscriptionCode.FAILURE_SUBSCRIPTION_NOT_PRESENT,
        activities.renewSubscriptions(callback).returnCode);

    // After deregistration, a change for the same key fails with FAILURE_ACTIVITY_NOT_PRESENT.
    activities.deregisterActivity(key);
    assertEquals(AccessLevelChangeCode.FAILURE_ACTIVITY_NOT_PRESENT,
        activities.changeActivityAccessLevel(local, key, ActivityAccessLevel.READ));
  }

  @Test
  public void callbacksMustNameAServiceOnAReachableDevice() {
    // A null Description leaves the callback with no service to name.
    assertRefused(new DeviceCallback(local, null));
    Device stranger = new Device("Stranger", "unknown-activity-device", 1);
    // This device has no routes and was never added to the core, so it cannot be reached.
    assertRefused(callbackOf(stranger));

    // A device without routes of its own is reachable when the Registrar knows its routes.
    Route route = new Route();
    route.setIpv4("127.0.0.1");
    Device known = new Device("Known", "known-activity-device", 1);
    known.setRoutes(new HashMap<String, Route>());
    known.getRoutes().put("inet", route);
    // Added under "mdns" with no services; only its routes matter here.
    CoreStandIn.get().addDevice(known, null, "mdns");
    // A fresh Device with the same uuid but no routes, so acceptance depends on the routes the
    // core holds.
    DeviceCallback callback = callbackOf(new Device("Known", "known-activity-device", 1));
    activities.subscribeToChanges(callback, false);
    assertEquals(SubscriptionCode.SUCCESS, activities.renewSubscriptions(callback).returnCode);
  }

  private void assertRefused(DeviceCallback callback) {
    try {
      activities.subscribeToChanges(callback, false);
      // Reached only if subscribeToChanges returns normally; the test then fails with the callback
      // in the message.
      fail("callback refused: " + callback);
    } catch (IllegalArgumentException expected) {
      // refused before the registrar is asked
    }
  }
}
