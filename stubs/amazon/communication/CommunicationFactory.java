/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import android.content.Context;

/**
 * Entry point of the relay client. The process has one relay, made on first use: handlers
 * registered per channel by this process's endpoint, connections that deliver to the handler the
 * target endpoint registered, and a gateway that reports itself connected.
 */
public final class CommunicationFactory {

  private CommunicationFactory() {
  }

  public static CommunicationManager getCommunicationManager(Context context) {
    return InMemoryRelay.get(context);
  }

  public static GatewayConnectivity getGatewayConnectivity(Context context)
      throws TCommServiceDownException {
    return InMemoryRelay.get(context).getGatewayConnectivity();
  }
}
