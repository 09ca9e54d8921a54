package com.amazon.whisperlink.services.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Route;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: renewals of an activity subscription while the Activity Registrar can't be reached (the
 * platform is not bound in this class).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySubscriptionRenewerTest {

  /** A renewer that counts its renewal cycles and the renewal tasks that have run. */
  private static final class CountingRenewer extends ActivitySubscriptionRenewer {
    final AtomicInteger cycles = new AtomicInteger();
    final AtomicInteger runs = new AtomicInteger();

    CountingRenewer(DeviceCallback callback) {
      super(null, 10, callback, false);
    }

    @Override
    public synchronized void autoRenew() {
      cycles.incrementAndGet();
      super.autoRenew();
    }

    @Override
    public TimerTask getAutoRenewalTask() {
      final TimerTask task = super.getAutoRenewalTask();
      return new TimerTask() {
        @Override
        public void run() {
          task.run();
          runs.incrementAndGet();
        }
      };
    }
  }

  @Test
  public void unansweredRenewalsStopAfterTheLimit() throws Exception {
    Route route = new Route();
    route.setIpv4("127.0.0.1");
    Device device = new Device("Subscriber", "activity-subscriber", 1);
    device.setRoutes(new HashMap<String, Route>());
    device.getRoutes().put("inet", route);
    Description cb = new Description();
    cb.setSid("wlink_cb_activity_renewer_test");
    CountingRenewer renewer = new CountingRenewer(new DeviceCallback(device, cb));

    renewer.autoRenew();
    long deadline = System.currentTimeMillis() + 10000;
    while (renewer.runs.get() < 3 && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue("three renewal cycles ran", renewer.runs.get() >= 3);
    // The first cycle and two retries; the third failure ends the renewals.
    assertEquals(3, renewer.cycles.get());
  }
}
