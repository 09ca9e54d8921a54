package com.amazon.whisperlink.services.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.PlatformEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, in a process of its own: a bind before the core is installed fails, as the platform
 * can't read the local device; once the core is there a later bind initializes the platform
 * afresh (PlatformManager.initialize no longer keeps the half-made manager) and connects.
 */
@RunWith(RobolectricTestRunner.class)
public class WhisperLinkPlatformRetryTest {

  @Test
  public void aBindAfterAFailedInitializationInitializesAgain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PlatformEvents early = new PlatformEvents();
    assertFalse(WhisperLinkPlatform.bind(app, early));
    assertNull(PlatformManager.getPlatform());

    CoreFixture.registerCore();
    PlatformEvents later = new PlatformEvents();
    assertTrue(WhisperLinkPlatform.bind(app, later));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("connected", later.next());
    assertNotNull(PlatformManager.getPlatform().getInternalChannel("unx"));
    assertNotNull(PlatformManager.getPlatform().getExternalChannel("inet"));
  }
}
