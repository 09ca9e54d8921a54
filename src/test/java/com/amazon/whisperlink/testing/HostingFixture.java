package com.amazon.whisperlink.testing;

import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.media.BaseMediaService;
import com.amazon.whisperlink.media.BaseMediaServiceListener;
import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.services.WPCallback;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.services.android.DefaultAndroidWhisperPlayService;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.transport.TWpObjectCacheChannelFactory;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TProcessor;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * What the hosting tests share: a media service whose listener records what it hears, the app
 * service that hosts it, a platform listener that records what it hears, a server for the "inet"
 * channel (in the product the core serves it; the core stand-in serves "unx" only) and bounded
 * waits.
 */
public final class HostingFixture {
  public static final long WAIT_MS = 10000;

  private HostingFixture() {
  }

  /** A media service; its listener's calls are recorded in order. */
  public static class RecordingMedia extends BaseMediaService {
    public final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    private final boolean allowCache;

    public RecordingMedia(String sid, int accessLevel, boolean allowCache) {
      super(sid);
      this.allowCache = allowCache;
      description.setAccessLevel(accessLevel);
      setMediaServiceListener(new BaseMediaServiceListener() {
        public void onPlay() { heard.add("onPlay"); }
        public void onPause() { heard.add("onPause"); }
        public void onStop() { heard.add("onStop"); }
        public void onNext() { heard.add("onNext"); }
        public void onPrev() { heard.add("onPrev"); }
        public void onSeekTo(long msec) { heard.add("onSeekTo(" + msec + ")"); }
      });
    }

    @Override
    public TransportPermission allowTransport(TInternalCommunicationChannelFactory channel) {
      return allowCache && TWpObjectCacheChannelFactory.COMM_CHANNEL_ID.equals(
          channel.getCommunicationChannelId()) ? TransportPermission.ALLOW
          : super.allowTransport(channel);
    }

    @Override
    public TProcessor createProcessor() {
      return new MediaService.Processor<RecordingMedia>(this);
    }

    public String next() throws InterruptedException {
      return heard.poll(WAIT_MS, TimeUnit.MILLISECONDS);
    }
  }

  /** The app's Android service, as in the example: it hosts one media service. */
  public static class MediaHost extends DefaultAndroidWhisperPlayService {
    public static final String SID = "test.hosting.media";
    public static volatile RecordingMedia media;

    @Override
    protected WPProcessor[] getProcessors() {
      media = new RecordingMedia(SID, 0, false);
      return new WPProcessor[] {media};
    }

    public WPServer getServer() {
      return server;
    }
  }

  /** Records what a platform listener hears. */
  public static final class PlatformEvents implements WhisperLinkPlatformListener {
    public final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

    public void onConnected() { heard.add("connected"); }
    public void onDisconnected() { heard.add("disconnected"); }
    public void onConnectFailed(int errorCode) { heard.add("connectFailed:" + errorCode); }
    public void onDisconnectFailed(int errorCode) { heard.add("disconnectFailed:" + errorCode); }

    public String next() throws InterruptedException {
      return heard.poll(WAIT_MS, TimeUnit.MILLISECONDS);
    }
  }

  /** The local device as CoreFixture tells the core, with another name and an account. */
  public static CoreStandIn.DeviceInfo coreDevice(String friendlyName, String account) {
    CoreStandIn.DeviceInfo device = new CoreStandIn.DeviceInfo();
    device.uuid = CoreFixture.LOCAL_UUID;
    device.friendlyName = friendlyName;
    device.type = 1;
    device.manufacturer = "Maker";
    device.model = "Model";
    device.classMajor = "tests";
    device.classMinor = "robolectric";
    device.ssoType = "TESTTYPE";
    device.account = account;
    return device;
  }

  /**
   * Starts a server for the processors and waits until each accepts connections: start()
   * returns once they are registered, and their listeners then start on the server's pool.
   */
  public static WPServer startServer(WPProcessor... processors) throws Exception {
    WPServer server = WhisperLinkUtil.createDefaultServer(processors);
    server.start();
    for (WPProcessor processor : processors) {
      awaitListening(processor);
    }
    return server;
  }

  /** Waits until a connection to the registered service or callback opens. */
  public static void awaitListening(WPProcessor processor) throws Exception {
    final Connection<MediaService.Iface, MediaService.Client> c = processor instanceof WPCallback
        ? new Connection<MediaService.Iface, MediaService.Client>(
            ((WPCallback) processor).getRegisteredCallback(), new MediaService.Client.Factory())
        : connection(WhisperLinkUtil.getLocalDevice(false), processor.getDescription());
    await("listening", () -> {
      try {
        c.connect();
        return true;
      } catch (WPTException e) {
        return false;
      } finally {
        c.close();
      }
    });
  }

  public static Connection<MediaService.Iface, MediaService.Client> connection(Device device,
      Description service) {
    return new Connection<MediaService.Iface, MediaService.Client>(device, service,
        new MediaService.Client.Factory());
  }

  /** Whether the core's Registrar lists the local service. */
  public static boolean registered(String sid) throws Exception {
    Connection<Registrar.Iface, Registrar.Client> c = WhisperLinkUtil.getRegistrarConnection();
    try {
      for (Description d : c.getClient().getLocalRegisteredServices()) {
        if (sid.equals(d.sid)) {
          return true;
        }
      }
      return false;
    } finally {
      c.close();
    }
  }

  /** Polls until the condition holds, at most WAIT_MS. */
  public static void await(String what, Callable<Boolean> condition) throws Exception {
    long deadline = System.currentTimeMillis() + WAIT_MS;
    while (!condition.call()) {
      assertTrue(what, System.currentTimeMillis() < deadline);
      Thread.sleep(20);
    }
  }

  /** Another device whose "inet" route is at 127.0.0.1 on the given ports. */
  public static Device peerAtLoopback(String uuid, int port, int securePort) {
    Device device = new Device("Peer " + uuid, uuid, 1);
    Route route = new Route();
    route.setIpv4("127.0.0.1");
    route.setUnsecurePort(port);
    route.setSecurePort(securePort);
    device.setRoutes(new HashMap<String, Route>());
    device.getRoutes().put("inet", route);
    return device;
  }

  /**
   * Serves a processor on a server transport of an external channel as the core would: the
   * WhisperLink handshake on each accepted connection, then calls until the client closes.
   */
  public static final class ExternalServer implements Runnable {
    private final TServerTransport server;
    private final TProcessor processor;
    private volatile boolean closed;

    public ExternalServer(TServerTransport underlying, boolean secure, TProcessor processor)
        throws TTransportException {
      this.server = new TWhisperLinkServerTransport(underlying, true, secure, true);
      this.processor = processor;
      server.listen();
      Thread acceptor = new Thread(this);
      acceptor.setDaemon(true);
      acceptor.start();
    }

    public void run() {
      while (!closed) {
        final TWhisperLinkTransport client;
        try {
          client = (TWhisperLinkTransport) server.accept();
        } catch (TTransportException e) {
          continue;
        }
        Thread worker = new Thread(new Runnable() {
          public void run() {
            try {
              client.checkAndWrite();
              while (processor.process(client.getClientProtocol(), client.getClientProtocol())) {
                // one call per turn
              }
            } catch (Exception e) {
              // the client closed the connection
            } finally {
              client.close();
            }
          }
        });
        worker.setDaemon(true);
        worker.start();
      }
    }

    public void close() {
      closed = true;
      server.close();
    }
  }
}
