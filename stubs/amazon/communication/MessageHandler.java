/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import amazon.communication.identity.EndpointIdentity;

/**
 * Receives the messages sent to the channel it is registered on.
 */
public interface MessageHandler {

  /** A whole message, from the endpoint that sent it. */
  void onMessage(EndpointIdentity from, Message message);

  /** A piece of a fragmented message; this relay does not fragment. */
  void onMessageFragment(EndpointIdentity from, int channel, Message fragment, boolean last);
}
