/*
 * Checks a hosted media service end to end, then processMessage on its own. The first test starts
 * the core, creates the MediaHost service through Robolectric, and waits until its service id is
 * registered and its media object is listening. It then looks the service up with a
 * DescriptionFilter on the local device and drives it through a MediaService.Client connection;
 * the host's recorder then yields one callback per command, in order. The second test calls
 * processMessage directly on a RecordingMedia to show which message types map to which callbacks.
 */
package com.amazon.whisperlink.media;

import static com.amazon.whisperlink.testing.HostingFixture.await;
import static com.amazon.whisperlink.testing.HostingFixture.awaitListening;
import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.MediaHost;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 10, the example's path: an app's DefaultAndroidWhisperPlayService hosts a BaseMediaService
 * subclass; a client finds it, connects with util.Connection and MediaService.Client, and the
 * service's listener hears each command.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMediaServiceTest {

  /**
   * processMessage reads the seek position from the "current_position" key of its map, as a
   * string.
   */
  private static Map<String, String> position(String value) {
    return Collections.singletonMap("current_position", value);
  }

  @Test
  public void commandsFromAClientReachTheServiceListener() throws Exception {
    CoreFixture.start();
    ServiceController<MediaHost> host = Robolectric.buildService(MediaHost.class).create();
    // Idles the main looper so that any work posted during onCreate runs before the wait for
    // registration.
    shadowOf(Looper.getMainLooper()).idle();
    await("registered", () -> registered(MediaHost.SID));
    awaitListening(MediaHost.media);

    Device local = WhisperLinkUtil.getLocalDevice(false);
    Description media =
        WhisperLinkUtil.quickDescriptionLookup(new DescriptionFilter(MediaHost.SID, local));
    assertNotNull(media);
    // The connection is closed in finally even if a call throws.
    Connection<MediaService.Iface, MediaService.Client> c = connection(local, media);
    try {
      MediaService.Iface client = c.connect();
      client.play();
      client.pause();
      client.stop();
      client.nextMedia();
      client.previousMedia();
      client.seekTo(42000);
      // The expected list shows type 6 with position "1500" becoming onSeekTo(1500), and type 1
      // with a null map becoming onPlay.
      client.processMessage(6, position("1500"));
      client.processMessage(1, null);
    } finally {
      c.close();
    }
    // next() returns the recorded callbacks in arrival order, so this list must follow the order
    // of the calls.
    for (String expected : new String[] {"onPlay", "onPause", "onStop", "onNext", "onPrev",
        "onSeekTo(42000)", "onSeekTo(1500)", "onPlay"}) {
      assertEquals(expected, MediaHost.media.next());
    }
    // Destroys the host and idles the looper so the host's teardown runs.
    host.destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void processMessageMapsTypesAndSkipsSeeksWithoutAPosition() throws Exception {
    RecordingMedia media = new RecordingMedia("test.media.messages", 0, false);
    // Types 1 to 5 give onPlay, onPause, onStop, onPrev and onNext in that order. Type 6 records
    // nothing when the map is null or "current_position" is "soon", and type 7 records nothing
    // even with a position.
    for (int type = 1; type <= 5; type++) {
      media.processMessage(type, null);
    }
    media.processMessage(6, null);
    media.processMessage(6, position("soon"));
    media.processMessage(7, position("10"));
    assertEquals("[onPlay, onPause, onStop, onPrev, onNext]", media.heard.toString());
  }
}
