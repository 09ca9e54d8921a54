/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.connection;

import amazon.communication.Message;

import com.amazon.client.metrics.MetricEvent;

/**
 * A connection from this endpoint to another one; state 2 means open.
 */
public interface Connection {

  int getConnectionState();

  /**
   * Hands the message to the handler the other endpoint registered on the channel; throws when
   * there is none or the connection is no longer open.
   */
  void sendMessage(Message message, int channel, MetricEvent event);

  /** Closes the connection; its listeners are told. */
  void release();

  void addConnectionListener(ConnectionListener listener);

  /** Told when the connection opens or closes. */
  interface ConnectionListener {

    void onOpened(Connection connection);

    void onClosed(Connection connection, ConnectionClosedDetails details);
  }
}
