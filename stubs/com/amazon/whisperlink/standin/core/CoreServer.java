/*
 * Part of the stand-in for the core service (a separate host program on the device): serves its
 * Thrift services on the local channel "unx" through the library's own transports, a
 * TLocalSocketFactory server transport under a TWhisperLinkServerTransport. The core
 * authenticates its local callers by itself: each accepted socket is an AuthenticationFeature,
 * so the WhisperLink handshake asks the core's own checks rather than calling "amzn.auth.in" over
 * a socket (which, for "amzn.auth.in" itself, would wait on its own accept).
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.port.android.transport.TLocalSocketFactory;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.transport.AuthenticationFeature;
import com.amazon.whisperlink.transport.TLayeredServerTransport;
import com.amazon.whisperlink.transport.TLayeredTransport;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

final class CoreServer {
  private static final String TAG = "CoreServer";

  // The connection a core call arrives on, for the calls that ask who the caller is.
  private static final ThreadLocal<TWhisperLinkTransport> CURRENT =
      new ThreadLocal<TWhisperLinkTransport>();

  private final CoreAuth auth;
  private final TLocalSocketFactory unx = new TLocalSocketFactory();
  private final ExecutorService threads = Executors.newCachedThreadPool();
  private final List<TServerTransport> listeners = new ArrayList<TServerTransport>();
  private final Set<TTransport> clients = Collections.synchronizedSet(new HashSet<TTransport>());
  private volatile boolean stopped;

  CoreServer(CoreAuth auth) {
    this.auth = auth;
  }

  static TWhisperLinkTransport currentTransport() {
    return CURRENT.get();
  }

  /**
   * Listens at once (so callers can connect when this returns) and accepts on a thread.
   */
  void serve(final String sid, final TProcessor processor) {
    final TServerTransport serverTransport;
    try {
      serverTransport = new TWhisperLinkServerTransport(
          new PeerAuthServerTransport(unx.getServerTransport(sid, 0)), true, false, true);
      serverTransport.listen();
    } catch (TTransportException e) {
      Log.error(TAG, "Cannot serve " + sid, e);
      return;
    }
    synchronized (listeners) {
      listeners.add(serverTransport);
    }
    threads.execute(new Runnable() {
      @Override
      public void run() {
        while (!stopped) {
          try {
            final TTransport client = serverTransport.accept();
            threads.execute(new Runnable() {
              @Override
              public void run() {
                handle((TWhisperLinkTransport) client, processor);
              }
            });
          } catch (TTransportException e) {
            if (!stopped) {
              Log.warning(TAG, "Accept failed on " + sid + ": " + e.getMessage());
            }
          }
        }
        serverTransport.close();
      }
    });
  }

  private void handle(TWhisperLinkTransport client, TProcessor processor) {
    clients.add(client);
    CURRENT.set(client);
    try {
      // The response header goes first, as WPServer sends it.
      client.checkAndWrite();
      TProtocol protocol = client.getClientProtocol();
      while (!stopped && processor.process(protocol, protocol)) {
        // one call per turn
      }
    } catch (TTransportException e) {
      // the caller closed the connection
    } catch (TException e) {
      Log.warning(TAG, "Call failed on " + client.getService(), e);
    } finally {
      CURRENT.remove();
      clients.remove(client);
      client.close();
    }
  }

  void stop() {
    stopped = true;
    synchronized (listeners) {
      for (TServerTransport listener : listeners) {
        listener.interrupt();
        listener.close();
      }
      listeners.clear();
    }
    synchronized (clients) {
      for (TTransport client : clients) {
        client.close();
      }
    }
    threads.shutdownNow();
  }

  /**
   * Hands each accepted local socket over as a transport that authenticates its peer.
   */
  private final class PeerAuthServerTransport extends TLayeredServerTransport {
    PeerAuthServerTransport(TServerTransport underlying) {
      super(underlying);
    }

    @Override
    protected TTransport acceptImpl() throws TTransportException {
      return new PeerAuthTransport(underlying.accept());
    }
  }

  private final class PeerAuthTransport extends TLayeredTransport
      implements AuthenticationFeature {
    PeerAuthTransport(TTransport socket) {
      super(socket);
    }

    @Override
    public boolean isAuthenticationSupported() {
      return true;
    }

    @Override
    public AuthResult getAuthenticationLevel(String remoteUuid, String serviceId, int version)
        throws WPTException {
      return auth.check(null, serviceId, remoteUuid);
    }
  }
}
