/*
 * Tests the "cloud" channel, which carries WhisperLink calls over an in-memory relay. setUp takes
 * the platform's TTCommTransportFactory and waits until it is ready. The first time only, it
 * serves the factory's server transport on a daemon thread with a DataRequester processor that
 * writes into RECEIVED. A call addresses a Device whose "cloud" route is the channel's own URN, so
 * it leaves through a client transport, loops through the relay back into that server, and its
 * bytes show up in RECEIVED. Other tests feed the relay stray messages, block every broker
 * channel, or make a passive transport's send fail.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import amazon.communication.CommunicationFactory;
import amazon.communication.CommunicationManager;
import amazon.communication.Message;
import amazon.communication.MessageFactory;
import amazon.communication.MessageHandler;
import amazon.communication.RegistrationFailedException;
import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;

import android.app.Application;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.services.datatransfer.DataRequesterService;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "cloud" channel: a call from a client TTCommTransport, through the in-memory relay, to a
 * TTCommServerTransport served as the core serves its external channels, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TTCommTransportFactoryTest {
  /**
   * AccessLevel.ALL lets any caller reach the sink; the client connects naming this description.
   */
  private static final Description SINK = new Description("test.cloud.sink", "Sink",
      AccessLevel.ALL.getValue(), 0, 0, (short) 1);
  /**
   * The bytes each call writes; after a call, RECEIVED must equal them exactly.
   */
  private static final byte[] DATA = "over the relay".getBytes(StandardCharsets.UTF_8);

  // What the served sink received; the platform, and so the server, live as long as the JVM.
  private static final ByteArrayOutputStream RECEIVED = new ByteArrayOutputStream();
  /**
   * Static because the server thread is started once per JVM; later setUps see true and only reset
   * RECEIVED.
   */
  private static boolean serving;

  private Application app;
  private TTCommTransportFactory cloud;

  @Before
  public void setUp() throws Exception {
    app = CoreFixture.start();
    cloud = (TTCommTransportFactory) PlatformManager.getPlatform().getExternalChannel("cloud");
    // The channel becomes ready asynchronously after start, so setUp waits up to 10 seconds,
    // polling every 10 ms.
    long deadline = System.currentTimeMillis() + 10000;
    while (!cloud.isChannelReady() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue("cloud channel ready", cloud.isChannelReady());
    // Reset before each test so it sees only the bytes of its own call.
    RECEIVED.reset();
    if (!serving) {
      serve(cloud.getServerTransport(), new DataRequester.Processor<DataRequester.Iface>(
          new DataRequesterService(RECEIVED)));
      serving = true;
    }
  }

  /** Accepts and serves on a thread, as WPServer's workers do: response header, then calls. */
  private void serve(TServerTransport underlying, final TProcessor processor) throws Exception {
    // The wrapper turns each accepted raw transport into a TWhisperLinkTransport carrying the
    // connection header.
    final TServerTransport server = new TWhisperLinkServerTransport(underlying, "cloud", false);
    server.listen();
    // The loop handles one client at a time: accept, write the response header, process calls
    // until process returns false or throws, then close. An exception from accept ends the thread.
    Thread acceptor = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          while (true) {
            TWhisperLinkTransport client = (TWhisperLinkTransport) server.accept();
            try {
              client.checkAndWrite();
              TProtocol protocol = client.getClientProtocol();
              while (processor.process(protocol, protocol)) {
                // one call per turn
              }
            } catch (TException e) {
              // the client closed
            } finally {
              client.close();
            }
          }
        } catch (Exception e) {
          // the server closed
        }
      }
    });
    // Daemon, so this never-ending thread can't keep the JVM alive.
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /** A remote device reached over "cloud" at the given relay URN. */
  private static Device peerAt(String urn) {
    // Only the "cloud" route matters to the call; the name and uuid are arbitrary.
    Device peer = new Device("Cloud peer", "cloud-peer-uuid", 1);
    Route route = new Route();
    route.setUri(urn);
    peer.putToRoutes("cloud", route);
    return peer;
  }

  /**
   * Makes one writeChunk call over "cloud" with a 3000 ms timeout. The connection is closed in
   * finally so a failed call doesn't leave it open.
   */
  private void callSink(Device peer) throws TException {
    com.amazon.whisperlink.util.Connection<DataRequester.Iface, DataRequester.Client> conn =
        new com.amazon.whisperlink.util.Connection<DataRequester.Iface, DataRequester.Client>(
            peer, SINK, new DataRequester.Client.Factory());
    try {
      // The caller checks RECEIVED right after this returns, so writeChunk must complete its round
      // trip before returning.
      conn.connect("cloud", null, 3000).writeChunk(ByteBuffer.wrap(DATA));
    } finally {
      conn.close();
    }
  }

  @Test
  public void aCallCrossesTheRelayToTheServedServiceAndBack() throws Exception {
    // The peer's route is this device's own relay URN, so the call comes back to the served sink.
    callSink(peerAt(cloud.getLocalConnInfo().getUri()));
    assertArrayEquals(DATA, RECEIVED.toByteArray());
  }

  @Test
  public void aRouteWhoseUrnHasAnAccountPartIsAnsweredToo() throws Exception {
    // Replies come keyed by the sender's non-account URN; the client must listen under it.
    callSink(peerAt(cloud.getLocalConnInfo().getUri() + ":account:someone"));
    assertArrayEquals(DATA, RECEIVED.toByteArray());
  }

  @Test
  public void closingTheSecureServerLeavesThePlainServerServing() throws Exception {
    TServerTransport secure = cloud.getSecureServerTransport();
    secure.listen();
    // Closing only the secure server must not stop the plain one, so the call below still arrives.
    secure.close();
    callSink(peerAt(cloud.getLocalConnInfo().getUri()));
    assertArrayEquals(DATA, RECEIVED.toByteArray());
  }

  @Test
  public void aPeersShutdownOrTypelessMessagesEndNoWorker() throws Exception {
    // Talks to the relay directly to send raw messages to this device's own URN on the plain
    // WhisperLink channel.
    CommunicationManager relay = CommunicationFactory.getCommunicationManager(app);
    EndpointIdentity self = EndpointIdentityFactory.createFromUrn(
        cloud.getLocalConnInfo().getUri());
    Connection toSelf = relay.acquireConnection(self, new Policy.Builder().build(),
        new Connection.ConnectionListener() {
          public void onOpened(Connection c) { }
          public void onClosed(Connection c, ConnectionClosedDetails d) { }
        });
    int plain = TTCommTransportFactory.WHISPERLINK_TCOMM_CHANNEL;
    // One more of each than the broker has workers.
    for (int i = 0; i < 4; i++) {
      // An INTERNAL_SHUTDOWN for a socket id no one opened, and a message carrying a socket id but
      // no type; neither may end a broker worker.
      toSelf.sendMessage(new TCommOutputProtocol(TCommMessageType.INTERNAL_SHUTDOWN, "peer_" + i,
          -1, "PEERDSN", "PEERTYPE", 0L).getMessage(), plain, null);
      Message typeless = MessageFactory.createMessage(ByteBuffer.wrap(
          ("{\"socketId\":\"peer_" + i + "\"}~").getBytes(StandardCharsets.UTF_8)));
      toSelf.sendMessage(typeless, plain, null);
    }
    // Released before the check, so only the broker's handling of the stray messages is tested.
    toSelf.release();
    // The call can only go through if the broker still has a live worker after all eight stray
    // messages.
    callSink(peerAt(cloud.getLocalConnInfo().getUri()));
    assertArrayEquals(DATA, RECEIVED.toByteArray());
  }

  @Test
  public void aFactoryOrdersBeforeItsFeaturesAreBuilt() {
    Set<TExternalCommunicationChannelFactory> ordered =
        new TreeSet<TExternalCommunicationChannelFactory>();
    // TreeSet orders by compareTo, so adding the never-initialized factory below must compare
    // without failing.
    ordered.add(PlatformManager.getPlatform().getExternalChannel("udp"));
    TTCommTransportFactory fresh = new TTCommTransportFactory();
    ordered.add(fresh);
    // The fresh factory sorts ahead of the started "udp" channel.
    assertTrue(ordered.iterator().next() == fresh);
  }

  @Test
  public void aFailedBrokerStartLeavesTheChannelNotReady() throws Exception {
    CommunicationManager relay = CommunicationFactory.getCommunicationManager(app);
    MessageHandler idle = new MessageHandler() {
      public void onMessage(EndpointIdentity from, Message m) { }
      public void onMessageFragment(EndpointIdentity from, int channel, Message m, boolean last) { }
    };
    // Every channel the client broker may draw is taken, so it can't register.
    List<Integer> taken = new ArrayList<Integer>();
    try {
      // Registers an idle handler on every channel from the lower bound through the V2 upper
      // bound, inclusive; the one the platform's broker already holds refuses, and is skipped.
      for (int ch = TTCommTransportFactory.CHANNEL_LOWER_BOUND;
          ch <= TTCommTransportFactory.CHANNEL_UPPER_BOUND_V2; ch++) {
        try {
          relay.registerMessageHandler(ch, idle);
          taken.add(ch);
        } catch (RegistrationFailedException e) {
          // the platform's own client broker
        }
      }
      TTCommTransportFactory factory = new TTCommTransportFactory();
      // With every channel in the range taken, this factory's broker can't register when started.
      factory.initialize(app, null, null);
      factory.start();
      long deadline = System.currentTimeMillis() + 500;
      // For 500 ms, polled every 10 ms, the channel must never report ready.
      while (System.currentTimeMillis() < deadline) {
        assertFalse(factory.isChannelReady());
        Thread.sleep(10);
      }
    } finally {
      // Only the channels this test registered are freed, so the platform's own broker keeps its
      // channel.
      for (int ch : taken) {
        relay.deregisterMessageHandler(ch);
      }
    }
  }

  @Test
  public void aFlushWhoseSendFailsThrowsAndTheNextWriteStartsANewMessage() throws Exception {
    final List<Message> sent = new ArrayList<Message>();
    // A one-element array so the anonymous Connection can read a flag the test changes later.
    final boolean[] relayDown = {true};
    final Connection connection = new Connection() {
      public int getConnectionState() { return 2; }
      public void sendMessage(Message message, int channel, MetricEvent event) {
        if (relayDown[0]) {
          // While the flag is set, every send fails as a relay outage would.
          throw new IllegalStateException("relay down");
        }
        sent.add(message);
      }
      public void release() { }
      public void addConnectionListener(ConnectionListener listener) { }
    };
    TTCommPassiveTransport socket = new TTCommPassiveTransport(app, "TYPE", "DSN", "urn:peer",
        false, 1, 2, "s", 0L, null, 0, true, 1000);
    // Every destination gets the stub connection, so no relay is involved.
    socket.setConnectionProvider(new TTCommPassiveTransport.ConnectionProvider() {
      public Connection getConnection(String destination) {
        return connection;
      }
    });
    // As a Thrift client sees it.
    TTransport transport = socket;
    transport.open();
    transport.write(DATA, 0, DATA.length);
    try {
      // The failed send must surface as a TTransportException from flush.
      transport.flush();
      fail("a send that failed was reported as sent");
    } catch (TTransportException expected) {
      // the caller learns the data did not go out
    }
    relayDown[0] = false;
    transport.write(DATA, 0, 1);
    transport.flush();
    // After the failed flush the buffer was dropped: the next message carries only the 1 new byte,
    // not the earlier 14 as well.
    assertEquals(1, new TCommInputProtocol(sent.get(0)).getAvailableBytes());
  }
}
