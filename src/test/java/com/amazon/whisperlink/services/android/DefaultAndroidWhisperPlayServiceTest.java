/*
 * Runs MediaHost as a Robolectric service and follows its server through registration with the
 * core, a MediaService call, and deregistration. Main-looper work runs only when idle() drains it,
 * so every create and destroy is followed by idle(). The second test calls the platform's
 * ServiceConnection by hand to make the core go away and come back. It checks that the server
 * stops and deregisters, then registers and serves again.
 */
package com.amazon.whisperlink.services.android;

import static com.amazon.whisperlink.testing.HostingFixture.await;
import static com.amazon.whisperlink.testing.HostingFixture.awaitListening;
import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Looper;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.standin.core.CoreService;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.MediaHost;
import com.amazon.whisperlink.testing.HostingFixture.PlatformEvents;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 2: the app's DefaultAndroidWhisperPlayService binds the platform, and its server registers
 * the hosted service with the core's Registrar and serves it. Each test destroys its host, which
 * unbinds the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultAndroidWhisperPlayServiceTest {
  private Application app;

  @Before
  public void setUp() {
    app = CoreFixture.registerCore();
  }

  private static void idle() {
    // Runs the messages posted to the main looper, where the service and binding work is
    // delivered.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void play() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(WhisperLinkUtil.getLocalDevice(false), MediaHost.media.getDescription());
    try {
      c.connect().play();
    } finally {
      c.close();
    }
    // MediaHost.media is static, so the event is read from the same instance that the host serves.
    assertEquals("onPlay", MediaHost.media.next());
  }

  @Test
  public void theHostedServiceIsRegisteredServedAndDeregisteredOnDestroy() throws Exception {
    // Another app's listener keeps the platform, and so the core, up after the host is gone.
    PlatformEvents other = new PlatformEvents();
    // This second binding is released only after the host is destroyed, so deregistration is
    // checked while the core is still up.
    WhisperLinkPlatform.bind(app, other);
    ServiceController<MediaHost> host = Robolectric.buildService(MediaHost.class).create();
    idle();
    await("registered", () -> registered(MediaHost.SID));
    awaitListening(MediaHost.media);
    play();

    host.destroy();
    idle();
    // Checked right after destroy and idle, without waiting.
    assertFalse(registered(MediaHost.SID));
    WhisperLinkPlatform.unbind(other);
  }

  @Test
  public void aCoreDisconnectStopsTheServerAndAReconnectStartsItAgain() throws Exception {
    ServiceController<MediaHost> host = Robolectric.buildService(MediaHost.class).create();
    idle();
    await("registered", () -> registered(MediaHost.SID));
    awaitListening(MediaHost.media);
    // The first bound connection is taken as the platform's binding to the core, and the test
    // calls it directly.
    ServiceConnection platform = shadowOf(app).getBoundServiceConnections().get(0);
    ComponentName core = new ComponentName(app, CoreService.class);

    // Calling onServiceDisconnected directly makes the host act as if the core had gone away.
    platform.onServiceDisconnected(core);
    await("deregistered", () -> !registered(MediaHost.SID));
    await("stopped", () -> !host.get().getServer().isServing());

    // Any Binder will do here; reconnection is judged by the service being registered and serving
    // again.
    platform.onServiceConnected(core, new Binder());
    await("registered again", () -> registered(MediaHost.SID));
    awaitListening(MediaHost.media);
    play();
    host.destroy();
    idle();
  }
}
