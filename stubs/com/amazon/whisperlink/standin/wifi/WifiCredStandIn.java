/*
 * Stand-in for a peer device's "amzn.wifi.cred" service (the Wi-Fi credential sharer on another
 * device), which is not in the tree. It serves the tree's WifiCredSharingMagic.Processor for the
 * requester's PIN method: once its user has entered the PIN (enterPin), getCredentials answers
 * with its credentials serialized as WifiCredSharingUtility.getSerializedWifiCreds does and
 * encrypted through EncryptionUtil.encrypt with the key that JPakeClientHandler derives from that
 * PIN and the nonce the requester sent in startChallenge, which is what the requester decrypts. The server-signed method (AmznServer) is
 * refused, as are getChallenge and getEncryptedCredentials: their answers come from the maker's
 * server (a challenge, a signature), which no stand-in makes.
 *
 * It serves as the peer's core would, through the library's own server transports: the secure
 * server transport of the platform's cloud channel ("cloud") under a TWhisperLinkServerTransport.
 * In one process the relay has one endpoint, so the peer's route is this endpoint's route; each
 * end of a cloud transport puts its own channel into its public key, so the requester's session
 * reads two distinct keys, as TWhisperLinkTransport.setPublicKeys demands. Over "inet" the peer
 * would need a key pair of its own: with the platform's TLS material both ends present the same
 * certificate (equal keys, refused).
 */
package com.amazon.whisperlink.standin.wifi;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.prv.service.wifi.AuthMethod;
import com.amazon.whisperlink.prv.service.wifi.ChallengeError;
import com.amazon.whisperlink.prv.service.wifi.ChallengeFromServer;
import com.amazon.whisperlink.prv.service.wifi.ChallengeParams;
import com.amazon.whisperlink.prv.service.wifi.Credentials;
import com.amazon.whisperlink.prv.service.wifi.EncryptedCredentials;
import com.amazon.whisperlink.prv.service.wifi.WifiCredSharingMagic;
import com.amazon.whisperlink.prv.service.wifi.WifiCredSharingMagicException;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.wifi.WifiCredential;
import com.amazon.whisperlink.service.wifi.credshare.lib.JPakeClientHandler;
import com.amazon.whisperlink.service.wifi.credshare.lib.WifiCredSharingUtility;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TWhisperLinkServerTransport;
import com.amazon.whisperlink.transport.TWhisperLinkTransport;
import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public final class WifiCredStandIn implements WifiCredSharingMagic.Iface {
  private static final String TAG = "WifiCredStandIn";
  private static final String CHANNEL = "cloud";

  private final List<WifiCredential> credentials;
  // The sessions started, each with the nonce of its challenge (null until startChallenge).
  private final Map<Integer, Long> sessions = new HashMap<Integer, Long>();
  private final Set<TTransport> clients = Collections.synchronizedSet(new HashSet<TTransport>());
  private final ExecutorService threads = Executors.newCachedThreadPool();
  private int lastSession;
  private volatile String pin;
  private TServerTransport listener;
  private volatile boolean stopped;

  public WifiCredStandIn(List<WifiCredential> credentials) {
    this.credentials = credentials;
  }

  /**
   * The peer's user enters the PIN; until then isUserInputDone answers false.
   */
  public void enterPin(String pin) {
    this.pin = pin;
  }

  /**
   * Listens at once and accepts on a thread; returns the route the requester reaches it by.
   */
  public synchronized Route start() throws TTransportException {
    TExternalCommunicationChannelFactory cloud = PlatformManager.getPlatform()
        .getExternalChannel(CHANNEL);
    listener = new TWhisperLinkServerTransport(cloud.getSecureServerTransport(), CHANNEL, true);
    listener.listen();
    final TServerTransport serverTransport = listener;
    final TProcessor processor = new WifiCredSharingMagic.Processor<WifiCredStandIn>(this);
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
              Log.warning(TAG, "Accept failed: " + e.getMessage());
            }
          }
        }
      }
    });
    return cloud.getLocalConnInfo();
  }

  private void handle(TWhisperLinkTransport client, TProcessor processor) {
    clients.add(client);
    try {
      // The response header goes first, as WPServer sends it.
      client.checkAndWrite();
      TProtocol protocol = client.getClientProtocol();
      while (!stopped && processor.process(protocol, protocol)) {
        // one call per turn
      }
    } catch (TTransportException e) {
      // the requester closed the connection
    } catch (TException e) {
      Log.warning(TAG, "Call failed", e);
    } finally {
      clients.remove(client);
      client.close();
    }
  }

  public synchronized void stop() {
    stopped = true;
    if (listener != null) {
      listener.close();
      listener = null;
    }
    synchronized (clients) {
      for (TTransport client : clients) {
        client.close();
      }
    }
    threads.shutdownNow();
  }

  private void checkSession(int sessionID) throws WifiCredSharingMagicException {
    if (!sessions.containsKey(sessionID)) {
      throw new WifiCredSharingMagicException("Unknown session " + sessionID);
    }
  }

  @Override
  public synchronized int startWifiCredshare(String transport, AuthMethod method)
      throws WifiCredSharingMagicException {
    if (method != AuthMethod.Pin) {
      throw new WifiCredSharingMagicException("Only the PIN method is served");
    }
    sessions.put(++lastSession, null);
    return lastSession;
  }

  @Override
  public synchronized void startChallenge(int sessionID, ChallengeParams params)
      throws WifiCredSharingMagicException {
    checkSession(sessionID);
    sessions.put(sessionID, params.nonce);
  }

  @Override
  public synchronized boolean isUserInputDone(int sessionID) throws WifiCredSharingMagicException {
    checkSession(sessionID);
    return pin != null;
  }

  @Override
  public Credentials getCredentials(int sessionID, String resultFromChallenge)
      throws WifiCredSharingMagicException {
    Long nonce;
    synchronized (this) {
      checkSession(sessionID);
      nonce = sessions.get(sessionID);
    }
    String key = pin == null ? null : new JPakeClientHandler(this).getKey(pin).toString();
    if (nonce == null || key == null) {
      return new Credentials(ChallengeError.NOT_READY.getValue(), null, null);
    }
    try {
      return new Credentials(ChallengeError.NONE.getValue(), null, EncryptionUtil.encrypt(
          WifiCredSharingUtility.getSerializedWifiCreds(credentials), key, nonce));
    } catch (Exception e) {
      Log.error(TAG, "Cannot encrypt the credentials", e);
      return new Credentials(ChallengeError.UNKNOWN.getValue(), null, null);
    }
  }

  @Override
  public ChallengeFromServer getChallenge(int sessionID) throws WifiCredSharingMagicException {
    throw new WifiCredSharingMagicException("No server challenge: only the PIN method is served");
  }

  @Override
  public EncryptedCredentials getEncryptedCredentials(int sessionID)
      throws WifiCredSharingMagicException {
    throw new WifiCredSharingMagicException("Only the PIN method is served");
  }

  @Override
  public synchronized boolean stopWifiCredshare(int sessionID) {
    return sessions.remove(sessionID) != null;
  }
}
