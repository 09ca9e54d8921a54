/*
 * Checks that a platform whose first start throws can still be started by a later bind. The test
 * copies the default properties, points wp.property.platform at FirstStartFails and initializes
 * the manager before any bind, so the first bind reaches a start that throws; its listener hears
 * connectFailed:1 and no service connection stays bound. A second bind starts the platform again,
 * and both listeners, the failed one included, then hear connected.
 */
package com.amazon.whisperlink.services.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.port.android.GenericAndroidPlatform;
import com.amazon.whisperlink.port.android.GenericAndroidProperties;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.PlatformEvents;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, in a process of its own: the platform's first start fails. Listeners hear
 * onConnectFailed, the core service is unbound, and a later bind starts the platform again and
 * hears onConnected.
 */
@RunWith(RobolectricTestRunner.class)
public class WhisperLinkPlatformStartFailureTest {

  /** The app's platform, whose first start fails. */
  public static class FirstStartFails extends GenericAndroidPlatform {
    /**
     * Static, so one count covers every instance of the class; only the first start call of all
     * throws.
     */
    static int starts;

    @Override
    public void start() {
      // Pre-increment makes the first call see 1; the final check of 2 counts this throwing call
      // and the later one that succeeds.
      if (++starts == 1) {
        throw new IllegalStateException("first start fails");
      }
      super.start();
    }
  }

  @Test
  public void aBindAfterAFailedStartStartsThePlatformAgain() throws Exception {
    Application app = CoreFixture.registerCore();
    Map<String, Object> properties =
        new HashMap<String, Object>(GenericAndroidProperties.getDefaultProperties(app));
    properties.put("wp.property.platform", FirstStartFails.class.getName());
    PlatformManager.initialize(app, properties);

    PlatformEvents first = new PlatformEvents();
    assertTrue(WhisperLinkPlatform.bind(app, first));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("connectFailed:1", first.next());
    // An empty list shows the failed start also released the core service connection.
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

    PlatformEvents second = new PlatformEvents();
    assertTrue(WhisperLinkPlatform.bind(app, second));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("connected", second.next());
    // The first listener stays registered after its failure, so it too hears the second start's
    // connected.
    assertEquals("connected", first.next());
    assertEquals(2, FirstStartFails.starts);
  }
}
