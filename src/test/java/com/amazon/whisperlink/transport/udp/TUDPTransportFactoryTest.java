package com.amazon.whisperlink.transport.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.data.Session;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.transport.TTransportManager;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "udp" data channel as TWhisperLinkTransport joins it: the serving side opens a reader
 * (getOpenTransport) and hands out its connection info; the other side parses it into a route
 * (getTransport) and writes. The reading side is a peer whose "inet" route is loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class TUDPTransportFactoryTest {
  /**
   * The writer's URI names this uuid instead of a host, so the factory has to look it up in the
   * core and use its inet route.
   */
  private static final String PEER = "udp-peer-uuid";

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    Device peer = new Device("UDP peer", PEER, 1);
    Route inet = new Route();
    inet.setIpv4("127.0.0.1");
    peer.putToRoutes("inet", inet);
    CoreStandIn.get().addDevice(peer, null, "mdns");
  }

  /** The other side: parses the reader's connection info into a route and opens a writer. */
  private static TTransport openWriterTo(TTransportManager.TTransportExtended reader)
      throws Exception {
    int port = URI.create(reader.connInfo).getPort();
    TTransport writer =
        TTransportManager.getTransportManager().getTransport("udp", "udp://" + PEER + ":" + port);
    writer.open();
    return writer;
  }

  @Test
  public void structsWrittenToTheConnInfoArriveAtTheReaderInOrder() throws Exception {
    final TTransportManager.TTransportExtended reader =
        TTransportManager.getTransportManager().getOpenTransport("udp");
    ExecutorService readerThread = Executors.newSingleThreadExecutor();
    try {
      TTransport writer = openWriterTo(reader);
      TBinaryProtocol out = new TBinaryProtocol(writer);
      // Different ids, names and numbers make the two sessions unequal, so a swap in order fails
      // the asserts.
      final Session first = new Session(1, "first", 10L, new DeviceCallback());
      final Session second = new Session(2, "second", 20L, new DeviceCallback());
      // A flush after each struct sends it on its own, as the flush in the last test shows when it
      // refuses an oversize datagram.
      first.write(out);
      writer.flush();
      second.write(out);
      writer.flush();
      // Closing the writer first is fine: the datagrams already sent wait at the reader.
      writer.close();
      Future<Session[]> read = readerThread.submit(new Callable<Session[]>() {
        public Session[] call() throws Exception {
          TBinaryProtocol in = new TBinaryProtocol(reader.transport);
          Session[] got = {new Session(), new Session()};
          // Read in the order written; the reads block until enough bytes have arrived.
          got[0].read(in);
          got[1].read(in);
          return got;
        }
      });
      Session[] got = read.get(10, TimeUnit.SECONDS);
      assertEquals(first, got[0]);
      assertEquals(second, got[1]);
    } finally {
      reader.transport.close();
      readerThread.shutdownNow();
    }
  }

  @Test
  public void connInfoOfADeviceWithoutAnInetRouteIsRefused() throws Exception {
    // Added with no routes at all, so no inet route can be found for it.
    CoreStandIn.get().addDevice(new Device("No inet", "no-inet-uuid", 1),
        Collections.emptyList(), "mdns");
    try {
      // Refused when the transport is made, before any open; the port doesn't matter.
      TTransportManager.getTransportManager().getTransport("udp", "udp://no-inet-uuid:4000");
      fail("no route");
    } catch (TTransportException e) {
      // The message names the device the lookup failed for.
      assertTrue(e.getMessage().contains("no-inet-uuid"));
    }
  }

  /** Reads exactly n bytes from the reader, or fails after ten seconds. */
  private static int readFully(final TTransport reader, final int n, ExecutorService thread)
      throws Exception {
    return thread.submit(new Callable<Integer>() {
      public Integer call() throws Exception {
        byte[] into = new byte[n];
        int got = 0;
        // A read may return fewer bytes than asked, so the offset moves on by each count until n
        // are in.
        while (got < n) {
          got += reader.read(into, got, n - got);
        }
        return got;
      }
    }).get(10, TimeUnit.SECONDS);
  }

  @Test
  public void aPacketThatFillsTheReadersBufferAgainWakesAWaitingReader() throws Exception {
    TTransportManager.TTransportExtended reader =
        TTransportManager.getTransportManager().getOpenTransport("udp");
    ExecutorService readerThread = Executors.newSingleThreadExecutor();
    try {
      TTransport writer = openWriterTo(reader);
      // 40000 bytes is below the 65507-byte limit of one datagram, so each write goes out whole.
      byte[] packet = new byte[40000];
      writer.write(packet, 0, packet.length);
      writer.flush();
      // Drains the first packet, leaving no unread bytes but the buffer's fill position after that
      // packet.
      assertEquals(packet.length, readFully(reader.transport, packet.length, readerThread));
      // The reader waits; the next packet doesn't fit behind the first and is moved to the front,
      // where it ends where the first one ended.
      Future<Integer> waiting = readerThread.submit(new Callable<Integer>() {
        public Integer call() throws Exception {
          return reader.transport.read(new byte[packet.length], 0, packet.length);
        }
      });
      // The pause gives the reader time to block before the second packet arrives, so the wake-up
      // is what gets tested.
      Thread.sleep(200);
      writer.write(packet, 0, packet.length);
      writer.flush();
      // The waiting read must get all 40000 bytes of the moved packet in one call.
      assertEquals(packet.length, (int) waiting.get(10, TimeUnit.SECONDS));
      writer.close();
    } finally {
      reader.transport.close();
      readerThread.shutdownNow();
    }
  }

  @Test
  public void aWriterWhosePacketWasTooLongToSendSendsTheNextOne() throws Exception {
    TTransportManager.TTransportExtended reader =
        TTransportManager.getTransportManager().getOpenTransport("udp");
    ExecutorService readerThread = Executors.newSingleThreadExecutor();
    try {
      TTransport writer = openWriterTo(reader);
      // Fits the writer's buffer, but not a UDP datagram.
      writer.write(new byte[65520], 0, 65520);
      try {
        // 65520 is over 65507, the largest UDP payload over IPv4 (65535 less 20 IP header bytes
        // and 8 UDP header bytes).
        writer.flush();
        fail("a datagram over 65507 bytes was sent");
      } catch (TTransportException expected) {
        // the message is lost, as a datagram may be
      }
      // If the failed 65520 bytes still sat in the buffer, this flush would be too long as well;
      // only the 10 new bytes may go out.
      writer.write(new byte[10], 0, 10);
      writer.flush();
      assertEquals(10, readFully(reader.transport, 10, readerThread));
      writer.close();
    } finally {
      reader.transport.close();
      readerThread.shutdownNow();
    }
  }
}
