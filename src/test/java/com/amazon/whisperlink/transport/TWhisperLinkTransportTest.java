/*
 * Tests how a service hosted on the local socket channel answers the WhisperLink handshake. The
 * four cases are a raw non-POST request, a client naming an associated transport the server
 * doesn't know, a client asking for an unsupported protocol, and the request-header reader run
 * directly over an in-memory transport. The tests that reach the service check its effect with
 * media.next(), which gives back the name of the callback the service recorded, so one call per
 * test means one expected entry.
 */
package com.amazon.whisperlink.transport;

import static com.amazon.whisperlink.testing.HostingFixture.connection;
import static com.amazon.whisperlink.testing.HostingFixture.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.port.android.transport.TLocalSocketFactory;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.nio.charset.StandardCharsets;

import org.apache.thrift.transport.TMemoryInputTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WhisperLink handshake as a hosted service's server side answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class TWhisperLinkTransportTest {
  /**
   * Shared by all tests: setUp builds and starts it only while it is still null, so later tests
   * reuse the same running service and its record of calls.
   */
  private static RecordingMedia media;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    if (media == null) {
      media = new RecordingMedia("test.handshake.media", 0, false);
      startServer(media);
    }
  }

  @Test
  public void aRequestThatIsNotAPostIsAnswered400AndTheSocketClosed() throws Exception {
    // The client would give up waiting after 10 s.
    TTransport socket = new TLocalSocketFactory().getTransport(media.getDescription().sid, 10000);
    // Bytes go straight onto the raw socket, so the server sees a bare HTTP GET without any
    // WhisperLink framing.
    socket.open();
    byte[] request = "GET /whisperlink HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8);
    // Taken just before the write, so the check after the read measures how fast the server
    // answered and closed; 5000 ms is half the 10 s client limit, so passing shows a close by the
    // server rather than a timeout.
    long start = System.currentTimeMillis();
    socket.write(request, 0, request.length);
    socket.flush();
    StringBuilder answer = new StringBuilder();
    byte[] buffer = new byte[256];
    try {
      // The loop ends only through the exception, so everything read before the server closed ends
      // up in answer.
      while (true) {
        int n = socket.read(buffer, 0, buffer.length);
        answer.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
      }
    } catch (TTransportException e) {
      // The server closed the socket (a reset, as it left the request's rest unread).
      assertEquals(TTransportException.END_OF_FILE, e.getType());
      assertTrue("ended after waiting", System.currentTimeMillis() - start < 5000);
    } finally {
      socket.close();
    }
    // Checked after the socket is closed, on the whole text gathered, which also serves as the
    // failure message.
    assertTrue(answer.toString(), answer.toString().startsWith("HTTP/1.0 400 "));
  }

  @Test
  public void anUnknownAssociatedTransportDoesNotStopTheConnection() throws Exception {
    Device local = WhisperLinkUtil.getLocalDevice(false);
    // The second argument names an associated transport the server can't know; the test passes
    // only if the call still reaches the service over the underlying unx socket.
    TWhisperLinkTransport client = new TWhisperLinkTransport(
        new TLocalSocketFactory().getTransport(media.getDescription().sid, 3000),
        "no-such-channel", media.getDescription(), local.uuid, local.friendlyName,
        String.valueOf(local.deviceType), null, "unx", null, false);
    try {
      client.open();
      new MediaService.Client(client.getClientProtocol()).pause();
    } finally {
      client.close();
    }
    // Reaching onPause proves the handshake went on despite the unknown transport name.
    assertEquals("onPause", media.next());
  }

  @Test
  public void anUnsupportedProtocolIsAnswered501AndTheClientFallsBack() throws Exception {
    Connection<MediaService.Iface, MediaService.Client> c =
        connection(WhisperLinkUtil.getLocalDevice(false), media.getDescription());
    try {
      // The second argument asks for protocol "xp"; the server's 501 must make the client fall
      // back, so stop() still arrives as onStop.
      c.connect(null, "xp", -1).stop();
    } finally {
      c.close();
    }
    assertEquals("onStop", media.next());
  }

  @Test
  public void theRequestHeaderProtocolReadsOneBlockAndRefusesAnotherFirstByte() throws Exception {
    // The block ends with the blank line; the reader has to stop exactly there and leave the
    // trailing "payload" unread in the transport.
    String block = "POST /whisperlink HTTP/1.0\r\nx-amzn-svc-uuid:s\r\n\r\n";
    TMemoryInputTransport in =
        new TMemoryInputTransport((block + "payload").getBytes(StandardCharsets.UTF_8));
    assertEquals(block, new TWhisperLinkHTTPRequestHeaderProtocol(in).readString());
    // Seven bytes left, the length of "payload", so the reader took the block and nothing more.
    assertEquals("payload".length(), in.getBytesRemainingInBuffer());

    TMemoryInputTransport get = new TMemoryInputTransport(
        "GET / HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
    try {
      new TWhisperLinkHTTPRequestHeaderProtocol(get).readString();
      fail("read a request that is not a POST");
    } catch (TWPProtocolException e) {
      // The refusal reports the first byte it saw, 'G' from GET.
      assertEquals('G', e.firstByte);
    }
  }
}
