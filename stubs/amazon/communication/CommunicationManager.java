/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import amazon.communication.connection.Connection;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;

/**
 * Registers this endpoint's message handlers per channel and opens connections to endpoints.
 */
public interface CommunicationManager {

  /** Binds the handler to (this endpoint, channel); throws when the channel is taken. */
  void registerMessageHandler(int channel, MessageHandler handler)
      throws RegistrationFailedException;

  /** Unbinds whatever handler this endpoint has on the channel. */
  void deregisterMessageHandler(int channel) throws RegistrationFailedException;

  /** Returns an open connection to the endpoint and tells the given listener it opened. */
  Connection acquireConnection(EndpointIdentity to, Policy policy,
      Connection.ConnectionListener listener);
}
