/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import amazon.communication.connection.ConnectionClosedDetails;

/**
 * State of this device's connection to the relay's gateway; 2 means connected.
 */
public interface GatewayConnectivity {

  int getGatewayConnectionState();

  void registerGatewayConnectivityMonitor(GatewayConnectivityMonitor monitor);

  void deregisterGatewayConnectivityMonitor(GatewayConnectivityMonitor monitor);

  /** Told when the gateway connection closes or is established. */
  interface GatewayConnectivityMonitor {

    void onGatewayConnectionClosed(ConnectionClosedDetails details);

    void onGatewayConnectionEstablished();
  }
}
