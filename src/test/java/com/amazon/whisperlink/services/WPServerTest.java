/*
 * Tests WPServer's accept loop and stop. Connections that close without a request must not end the
 * listener while successful calls keep breaking the run. stop with a timeout must return only
 * after the service's onServerStop has run and the sid is deregistered. play makes one
 * MediaService call to the local device and checks that RecordingMedia recorded onPlay, which
 * proves the server still accepts.
 */
package com.amazon.whisperlink.services;

import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.registered;
import static com.amazon.whisperlink.testing.HostingFixture.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.port.android.transport.TLocalSocketFactory;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import org.apache.thrift.transport.TTransport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: WPServer's accept loop and its stop.
 */
@RunWith(RobolectricTestRunner.class)
public class WPServerTest {

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
  }

  /**
   * The connection is closed in finally before the recorded event is checked, so a failed call
   * still releases it.
   */
  private static void play(RecordingMedia media) throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(WhisperLinkUtil.getLocalDevice(false), media.getDescription());
    try {
      c.connect().play();
    } finally {
      c.close();
    }
    assertEquals("onPlay", media.next());
  }

  @Test
  public void failedHandshakesEndTheListenerOnlyWhenTheyComeInARow() throws Exception {
    RecordingMedia media = new RecordingMedia("test.wpserver.handshakes", 0, false);
    WPServer server = startServer(media);
    try {
      // Twelve connections that close before sending a request, with a call between them.
      for (int round = 0; round < 2; round++) {
        for (int i = 0; i < 6; i++) {
          TTransport silent =
              new TLocalSocketFactory().getTransport(media.getDescription().sid, 1000);
          silent.open();
          silent.close();
        }
        play(media);
      }
    } finally {
      server.stop();
    }
  }

  @Test
  public void stopWithATimeoutReturnsOnceTheListenersHaveExitedAndTheServiceHeardIt() throws Exception {
    RecordingMedia media = new RecordingMedia("test.wpserver.stop", 0, false) {
      @Override
      public void onServerStop() {
        // A service that takes a while to stop: a waiting stop() still returns after it.
        try {
          // The 200 ms delay keeps onServerStop running while stop waits, so the poll below shows
          // that stop returned after it.
          Thread.sleep(200);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        heard.add("onServerStop");
      }
    };
    WPServer server = startServer(media);
    play(media);

    long start = System.nanoTime();
    server.stop(10000);
    long tookMs = (System.nanoTime() - start) / 1000000;
    assertEquals("onServerStop", media.heard.poll());
    // The 5000 ms bound, half the timeout, tells a stop that returns once listeners exit from one
    // that waits out the full 10000 ms.
    assertTrue("stop(10000) took " + tookMs + " ms", tookMs < 5000);
    assertFalse(server.isServing());
    // Once stop has returned, the sid must no longer be registered.
    assertFalse(registered(media.getDescription().sid));
  }
}
