/*
 * Drives property subscriptions against the core started by CoreFixture. A publisher registers
 * named properties; a Subscriber served by a local WPServer turns each change notice into a string
 * in a queue, which the tests compare. Other tests use a callback no server answers, so only the
 * broker's bookkeeping is checked: SubscriptionsManager lookups and cancelAll, subscribing with no
 * publishing device, and WPENSubscriptionRenewer cycles counted by CountingRenewer. After a
 * cancel, renewing by id reports RENEWAL_FAILURE, which is how the tests see that a subscription
 * is gone.
 */
package com.amazon.whisperlink.services.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.ExtendedPropertyChangeCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.services.DefaultCallback;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TProcessor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: a subscriber subscribes to a publisher's properties and its callback hears the changes;
 * subscriptions are renewed, managed and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertySubscriptionTest {
  /**
   * The local device, fetched in setUp once the platform is bound; every publisher and subscriber
   * here lives on this one device.
   */
  private Device local;

  /** An app's property change callback. */
  public static class Subscriber extends DefaultCallback implements ExtendedPropertyChangeCallback.Iface {
    /**
     * Each notice is recorded as "sid key=value", with an "extended " prefix for extended
     * properties, so one queue keeps both kinds in arrival order.
     */
    final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

    @Override
    public TProcessor createProcessor() {
      return new ExtendedPropertyChangeCallback.Processor<Subscriber>(this);
    }

    @Override
    public void propertyUpdated(Device device, Description publisher, Property property) {
      heard.add(publisher.getSid() + " " + property.key + "=" + property.value);
    }

    @Override
    public void propertiesUpdated(Device device, Description publisher, List<Property> properties) {
      // Batch notices are split into single ones, so a batch records exactly as its single notices
      // would.
      for (Property property : properties) {
        propertyUpdated(device, publisher, property);
      }
    }

    @Override
    public void extendedPropertyUpdated(Device device, Description publisher, Property property,
        DeviceCallback dataSource) {
      heard.add("extended " + publisher.getSid() + " " + property.key + "=" + property.value);
    }

    @Override
    public void extendedPropertiesUpdated(Device device, Description publisher,
        List<Property> properties, DeviceCallback dataSource) {
      for (Property property : properties) {
        extendedPropertyUpdated(device, publisher, property, dataSource);
      }
    }
  }

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    local = WhisperLinkUtil.getLocalDevice(false);
  }

  /**
   * Registers the given property names under the sid and fails the test unless the broker answers
   * SUCCESSFUL; each test uses a sid of its own.
   */
  private static Description publisher(String sid, String... properties) {
    Description publisher = new Description();
    publisher.setSid(sid);
    assertEquals(ResultCode.SUCCESSFUL,
        WPENPublisherUtil.registerPropertiesWithName(publisher, Arrays.asList(properties)));
    return publisher;
  }

  /** A callback of the local device that is never called back. */
  private DeviceCallback quietCallback() {
    Description cb = new Description();
    cb.setSid("wlink_cb_subscription_test");
    return new DeviceCallback(local, cb);
  }

  /**
   * Only the result field is read; RENEWAL_FAILURE shows the publishing device no longer knows the
   * id.
   */
  private static SubscriptionResult renewalResult(Subscription sub) {
    return PropertySubscriberUtil.renewSubscription(sub.getPublishingDevice(), sub.getId()).result;
  }

  @Test
  public void subscribersCallbackHearsPublishedChanges() throws Exception {
    Subscriber subscriber = new Subscriber();
    WPServer server = WhisperLinkUtil.createDefaultServer(new WPProcessor[] {subscriber});
    server.start();
    try {
      Description player = publisher("com.example.subscription.player", "volume");
      assertEquals(ResultCode.SUCCESSFUL,
          WPENPublisherUtil.registerExtendedPropertyWithName(player, "artwork"));
      Subscription sub = PropertySubscriberUtil.subscribeToAllProperties(
          subscriber.getRegisteredCallback(), local, player, true);
      // The plain volume and the extended artwork were both registered before subscribing, and all
      // of them count as subscribed.
      assertEquals(SubscriptionResult.ALL_PROPERTIES_SUBSCRIBED, sub.getSubscriptionResult());
      assertTrue(sub.hasProperty("volume"));

      WPENPublisherUtil.propertyChanged(player, new Property("volume", "11"));
      // Notices arrive over the server's connection on another thread, so the poll waits up to 10
      // seconds.
      assertEquals("com.example.subscription.player volume=11",
          subscriber.heard.poll(10, TimeUnit.SECONDS));
      WPENPublisherUtil.propertyChanged(player, new Property("artwork", "cover.png"));
      assertEquals("extended com.example.subscription.player artwork=cover.png",
          subscriber.heard.poll(10, TimeUnit.SECONDS));

      assertEquals(ResultCode.SUCCESSFUL, sub.cancel());
      assertEquals(SubscriptionResult.RENEWAL_FAILURE, renewalResult(sub));
    } finally {
      server.stop();
    }
  }

  @Test
  public void managerFindsEachOfTwoSubscriptionsAndCancelAllForgetsThem() {
    Description radio = publisher("com.example.subscription.radio", "station");
    Description lamp = publisher("com.example.subscription.lamp", "brightness");
    Subscription radioSub = PropertySubscriberUtil.subscribe(quietCallback(), local, radio,
        new PropertySubscriptionInfo("station"), false);
    Subscription lampSub = PropertySubscriberUtil.subscribeToAllProperties(quietCallback(), local,
        lamp, false);
    SubscriptionsManager manager = new SubscriptionsManager();
    manager.manage(radioSub);
    manager.manage(lampSub);

    assertSame(radioSub, manager.getSubscription(local, radio));
    assertSame(lampSub, manager.getSubscription(local, lamp));
    // A lookup with a key matches only a subscription holding that key: the lamp's holds
    // brightness, the radio's only station.
    assertSame(lampSub, manager.getSubscription(local, lamp, "brightness"));
    assertNull(manager.getSubscription(local, radio, "brightness"));
    assertTrue(manager.isSubscribed(local, radio));
    // A null publisher matches no subscription.
    assertFalse(manager.isSubscribed(local, null));

    manager.cancelAll();
    assertFalse(manager.isSubscribed(local, radio));
    assertNull(manager.getSubscription(local, lamp));
    // cancelAll also cancels each subscription with the broker, not only in the manager, so
    // renewing either now fails.
    assertEquals(SubscriptionResult.RENEWAL_FAILURE, renewalResult(radioSub));
    assertEquals(SubscriptionResult.RENEWAL_FAILURE, renewalResult(lampSub));
  }

  @Test
  public void withoutAPublishingDeviceNothingIsAskedAndCancelFailsQuietly() {
    Description tv = publisher("com.example.subscription.tv", "channel");
    // A null publishing device still yields a Subscription object, marked as subscribing nothing
    // for invalid parameters.
    Subscription sub = PropertySubscriberUtil.subscribeToAllProperties(quietCallback(), null, tv,
        true);
    assertEquals(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED, sub.getSubscriptionResult());
    assertEquals(SubscriptionResultReason.INVALID_PARAMS, sub.getSubscriptionResultReason());
    assertEquals(ResultCode.UNSUCCESSFUL, sub.cancel());
    // Renewing with no device gives no response object at all.
    assertNull(PropertySubscriberUtil.renewSubscription(null, "any-id"));
  }

  /** A renewer that counts its renewal cycles and the renewal tasks that have run. */
  private static final class CountingRenewer extends WPENSubscriptionRenewer {
    /**
     * cycles counts autoRenew calls and runs counts finished renewal tasks; both are atomic since
     * the tasks update them off the test thread.
     */
    final AtomicInteger cycles = new AtomicInteger();
    final AtomicInteger runs = new AtomicInteger();

    CountingRenewer(String subscriptionId, Device device) {
      super(subscriptionId, 10, device, false);
    }

    @Override
    public synchronized void autoRenew() {
      cycles.incrementAndGet();
      super.autoRenew();
    }

    @Override
    public TimerTask getAutoRenewalTask() {
      final TimerTask task = super.getAutoRenewalTask();
      // Wraps the renewer's own task so runs grows only after that task has finished, letting
      // waitForRuns know a renewal's outcome is in place.
      return new TimerTask() {
        @Override
        public void run() {
          task.run();
          runs.incrementAndGet();
        }
      };
    }
  }

  /**
   * Polls every 10 ms for at most 10 seconds, then fails unless runs reached the count; it may be
   * higher.
   */
  private static void waitForRuns(CountingRenewer renewer, int runs) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    while (renewer.runs.get() < runs && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue("renewal ran " + runs + " times", renewer.runs.get() >= runs);
  }

  @Test
  public void renewalTakesThePublishersNewExpiration() throws Exception {
    Description clock = publisher("com.example.subscription.clock", "time");
    Subscription sub = PropertySubscriberUtil.subscribeToAllProperties(quietCallback(), local,
        clock, false);
    CountingRenewer renewer = new CountingRenewer(sub.getId(), local);
    // One explicit call starts the first cycle; the renewal it schedules calls autoRenew again,
    // giving the count of 2 checked below.
    renewer.autoRenew();
    waitForRuns(renewer, 1);
    // Cancelling before the check keeps further cycles from changing the expiration while it is
    // read.
    renewer.cancelAutoRenewal();
    // autoRenew is synchronized on the renewer, so taking the same lock makes the value written
    // during renewal visible here.
    synchronized (renewer) {
      assertEquals(sub.getExpirationTimeInMillis(), renewer.expirationTimeInMillis);
    }
    assertEquals(2, renewer.cycles.get());
  }

  @Test
  public void failingRenewalsStopAfterTheLimit() throws Exception {
    // An id the broker never issued, so every renewal fails.
    CountingRenewer renewer = new CountingRenewer("no-such-subscription", local);
    renewer.autoRenew();
    waitForRuns(renewer, 3);
    // The first cycle and two retries; the third failure ends the renewals.
    assertEquals(3, renewer.cycles.get());
  }
}
