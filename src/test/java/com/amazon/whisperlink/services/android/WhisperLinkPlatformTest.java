/*
 * Exercises WhisperLinkPlatform.bind and unbind against the core registered by CoreFixture,
 * reading Robolectric's record of bound and unbound service connections to see when the core is
 * held or released. Tests drain the main looper with idle() so queued connection callbacks reach
 * the PlatformEvents listeners before their queues are read.
 */
package com.amazon.whisperlink.services.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.amazon.whisperlink.standin.core.CoreService;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.PlatformEvents;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: an app binds and unbinds the platform. Each test leaves it unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class WhisperLinkPlatformTest {

  /**
   * Runs whatever is queued on the main looper, where the bind's connection callbacks are
   * delivered.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void eachListenerHearsConnectedAndTheLastUnbindReleasesTheCore() throws Exception {
    Application app = CoreFixture.registerCore();
    PlatformEvents first = new PlatformEvents();
    PlatformEvents second = new PlatformEvents();

    assertTrue(WhisperLinkPlatform.bind(app, first));
    idle();
    assertEquals("connected", first.next());
    // Bound while running: only the new listener hears.
    assertTrue(WhisperLinkPlatform.bind(app, second));
    assertEquals("connected", second.next());
    // A short poll that returns null shows the earlier listener was not told a second time.
    assertNull(first.heard.poll(200, TimeUnit.MILLISECONDS));

    assertTrue(WhisperLinkPlatform.unbind(first));
    // Nothing is unbound after the first unbind, as the second listener still holds the platform;
    // the last unbind releases the one core connection.
    assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
    assertTrue(WhisperLinkPlatform.unbind(second));
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test
  public void bindFailsWhenNoServiceAnswersTheBindAction() throws Exception {
    Application app = CoreFixture.registerCore();
    // With the service removed no component answers the bind action, so bind returns false and no
    // connection is recorded.
    shadowOf(app.getPackageManager()).removeService(new ComponentName(app, CoreService.class));
    PlatformEvents events = new PlatformEvents();

    assertFalse(WhisperLinkPlatform.bind(app, events));
    idle();
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    // Unbinding a listener whose bind failed still returns true.
    assertTrue(WhisperLinkPlatform.unbind(events));
  }

  @Test
  public void listenersHearWhenTheCoreGoesAway() throws Exception {
    Application app = CoreFixture.registerCore();
    PlatformEvents events = new PlatformEvents();
    assertTrue(WhisperLinkPlatform.bind(app, events));
    idle();
    assertEquals("connected", events.next());

    // Calling onServiceDisconnected on the recorded connection makes the platform act as if the
    // core went away.
    ServiceConnection core = shadowOf(app).getBoundServiceConnections().get(0);
    core.onServiceDisconnected(new ComponentName(app, CoreService.class));
    assertEquals("disconnected", events.next());
    assertTrue(WhisperLinkPlatform.unbind(events));
  }
}
