/*
 * Checks InstallNotification end to end against the running core. notify publishes an installed
 * package's title and image URI as properties under a publisher whose service id is the package
 * name, and registers an activity keyed by that same name; revoke withdraws both. Two probes read
 * that state: subscribe asks the property broker for the package's publisher, and activityProbe
 * tries to change the activity's access level. Both effects appear asynchronously, so each check
 * polls through waitFor before asserting.
 */
package com.amazon.whisperlink.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.activity.AccessLevelChangeCode;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.services.activity.ActivityRegistrarUtil;
import com.amazon.whisperlink.services.event.PropertySubscriberUtil;
import com.amazon.whisperlink.services.event.Subscription;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.thrift.TException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: an install notification publishes an installed app's properties and registers its
 * activity; revoking withdraws both.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallNotificationTest {
  /**
   * The package name serves as the publisher's service id and as the activity key, which ties
   * notify to both probes.
   */
  private static final String PACKAGE = "com.example.installed.game";

  private Device local;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    // The local device is used as the callback device, as the publisher's device and as the
    // activity's device.
    local = WhisperLinkUtil.getLocalDevice(false);
  }

  /** Subscribes to the app's publisher; the subscription tells what the broker holds. */
  private Subscription subscribe() {
    Description publisher = new Description();
    publisher.setSid(PACKAGE);
    Description cb = new Description();
    cb.setSid("wlink_cb_install_test");
    // The subscription is cancelled at once so that repeated probes do not pile up subscriptions;
    // the caller reads its properties and result reason after the cancel.
    Subscription sub = PropertySubscriberUtil.subscribeToAllProperties(
        new DeviceCallback(local, cb), local, publisher, false);
    sub.cancel();
    return sub;
  }

  private AccessLevelChangeCode activityProbe() throws TException {
    // SUCCESS means an activity for the package exists, and FAILURE_ACTIVITY_NOT_PRESENT means
    // none does; the requested level CONTROL is incidental to that result.
    return ActivityRegistrarUtil.getInstance().changeActivityAccessLevel(local,
        new BasicActivityKey(PACKAGE), ActivityAccessLevel.CONTROL);
  }

  /**
   * Checks the condition every 20 ms and fails with the given message once 10 s pass without it
   * holding; any exception from the condition propagates.
   */
  private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    long deadline = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      assertTrue(what, System.currentTimeMillis() < deadline);
      Thread.sleep(20);
    }
  }

  @Test
  public void notifyPublishesTheAppAndRevokeWithdrawsIt() throws Exception {
    InstallNotification notification = new InstallNotification("B0EXAMPLE1", PACKAGE);
    Map<String, String> properties = new HashMap<String, String>();
    properties.put(InstallNotification.TITLE, "Example Game");
    properties.put(InstallNotification.IMAGE_URI, "content://example/icon.png");
    notification.notify(properties);

    // The activity is registered after the properties.
    waitFor("activity registered", new Callable<Boolean>() {
      @Override
      public Boolean call() throws TException {
        return AccessLevelChangeCode.SUCCESS.equals(activityProbe());
      }
    });
    // Since the properties come before the activity, they are already published once the activity
    // probe succeeds, so a single subscribe is enough here.
    Subscription published = subscribe();
    assertEquals("Example Game", published.getProperty(InstallNotification.TITLE).value);
    assertEquals("content://example/icon.png",
        published.getProperty(InstallNotification.IMAGE_URI).value);

    notification.revoke();
    // Withdrawal shows up as the broker reporting PUBLISHER_NOT_PRESENT; each poll makes a fresh
    // subscription.
    waitFor("properties withdrawn", new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return SubscriptionResultReason.PUBLISHER_NOT_PRESENT.equals(
            subscribe().getSubscriptionResultReason());
      }
    });
    // This is checked with no wait, right after the properties are gone, so the activity must be
    // unregistered by then too.
    assertEquals(AccessLevelChangeCode.FAILURE_ACTIVITY_NOT_PRESENT, activityProbe());
  }
}
