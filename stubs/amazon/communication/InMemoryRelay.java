/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;
import amazon.communication.connection.Policy;
import amazon.communication.identity.DeviceIdentity;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.whisperlink.android.util.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The process's relay. The process is one endpoint: the device named by the device type the
 * platform's device-info provider gives (AccountUtil.getDeviceType) and Build.SERIAL, the parts the
 * cloud channel puts in its own route. Its handlers are kept per channel. A connection whose target
 * is this device hands each message to the handler on the channel, on the sender's thread, with
 * this device as the source; no other endpoint is reachable, so sending to one fails as sending to
 * a channel without a handler does. The gateway always reports itself connected.
 */
final class InMemoryRelay implements CommunicationManager {
  /** The connection state callers test for "open"; any other value means not open. */
  private static final int OPEN = 2;
  private static final int RELEASED = 0;
  /** The gateway state callers test for "connected". */
  private static final int CONNECTED = 2;

  private static InMemoryRelay instance;

  private final Map<Integer, MessageHandler> handlers = new HashMap<Integer, MessageHandler>();
  private final Gateway gateway = new Gateway();
  /** Connection listeners are called back here, as a relay client calls back on its own thread. */
  private final ExecutorService callbacks = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "InMemoryRelay-callbacks");
      thread.setDaemon(true);
      return thread;
    }
  });
  private volatile Context context;
  private volatile DeviceIdentity localEndpoint;

  static synchronized InMemoryRelay get(Context context) {
    if (instance == null) {
      instance = new InMemoryRelay();
    }
    instance.context = context.getApplicationContext();
    return instance;
  }

  GatewayConnectivity getGatewayConnectivity() {
    return gateway;
  }

  @Override
  public synchronized void registerMessageHandler(int channel, MessageHandler handler)
      throws RegistrationFailedException {
    if (handlers.containsKey(channel)) {
      throw new RegistrationFailedException("Channel " + channel + " already has a handler");
    }
    handlers.put(channel, handler);
  }

  @Override
  public synchronized void deregisterMessageHandler(int channel) {
    handlers.remove(channel);
  }

  @Override
  public Connection acquireConnection(EndpointIdentity to, Policy policy,
      Connection.ConnectionListener listener) {
    if (to == null) {
      throw new IllegalArgumentException("No endpoint to connect to");
    }
    RelayConnection connection = new RelayConnection(to);
    connection.addConnectionListener(listener);
    // Only the listener given here hears the opening; listeners added later find it open.
    listener.onOpened(connection);
    return connection;
  }

  private void deliver(EndpointIdentity to, int channel, Message message) {
    DeviceIdentity from = getLocalEndpoint();
    MessageHandler handler = null;
    if (from != null && to instanceof DeviceIdentity
        && ((DeviceIdentity) to).toNonAccountEndpoint().equals(from)) {
      synchronized (this) {
        handler = handlers.get(channel);
      }
    }
    if (handler == null) {
      throw new IllegalStateException("No handler on channel " + channel + " at " + to);
    }
    handler.onMessage(from, message);
  }

  /** This device, once its type is known; null before. */
  private DeviceIdentity getLocalEndpoint() {
    if (localEndpoint == null) {
      String deviceType = AccountUtil.getDeviceType(context);
      if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(Build.SERIAL)) {
        localEndpoint = EndpointIdentityFactory.createDeviceIdentity(deviceType, Build.SERIAL);
      }
    }
    return localEndpoint;
  }

  private final class RelayConnection implements Connection {
    private final EndpointIdentity to;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private volatile int state = OPEN;

    RelayConnection(EndpointIdentity to) {
      this.to = to;
    }

    @Override
    public int getConnectionState() {
      return state;
    }

    @Override
    public void sendMessage(Message message, int channel, MetricEvent event) {
      if (state != OPEN) {
        throw new IllegalStateException("Connection to " + to + " is released");
      }
      deliver(to, channel, message);
    }

    @Override
    public void release() {
      synchronized (this) {
        if (state != OPEN) {
          return;
        }
        state = RELEASED;
      }
      // Told after the caller's release returns, so a listener that closes its owner finds the
      // owner's own close already done.
      callbacks.execute(new Runnable() {
        @Override
        public void run() {
          ConnectionClosedDetails details = new ConnectionClosedDetails();
          for (ConnectionListener listener : listeners) {
            listener.onClosed(RelayConnection.this, details);
          }
        }
      });
    }

    @Override
    public void addConnectionListener(ConnectionListener listener) {
      listeners.add(listener);
    }
  }

  private static final class Gateway implements GatewayConnectivity {
    private final Set<GatewayConnectivityMonitor> monitors =
        new CopyOnWriteArraySet<GatewayConnectivityMonitor>();

    @Override
    public int getGatewayConnectionState() {
      return CONNECTED;
    }

    @Override
    public void registerGatewayConnectivityMonitor(GatewayConnectivityMonitor monitor) {
      monitors.add(monitor);
    }

    @Override
    public void deregisterGatewayConnectivityMonitor(GatewayConnectivityMonitor monitor) {
      monitors.remove(monitor);
    }
  }
}
