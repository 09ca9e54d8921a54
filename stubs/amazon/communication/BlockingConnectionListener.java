/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;

import com.amazon.client.metrics.MetricEvent;

import java.util.concurrent.TimeoutException;

/**
 * A connection listener that lets a caller wait until the connection is open. Events are passed
 * on to the delegate, if one is given.
 */
public class BlockingConnectionListener implements Connection.ConnectionListener {
  private final Connection.ConnectionListener delegate;
  private final int timeoutMillis;

  public BlockingConnectionListener(Connection.ConnectionListener delegate, int timeoutMillis) {
    this.delegate = delegate;
    this.timeoutMillis = timeoutMillis;
  }

  @Override
  public void onOpened(Connection connection) {
    synchronized (this) {
      notifyAll();
    }
    if (delegate != null) {
      delegate.onOpened(connection);
    }
  }

  @Override
  public void onClosed(Connection connection, ConnectionClosedDetails details) {
    if (delegate != null) {
      delegate.onClosed(connection, details);
    }
  }

  /**
   * Returns once the connection is open (state 2); throws TimeoutException when it is not open
   * within the timeout given to the constructor.
   */
  public void waitForConnectionOpen(Connection connection, MetricEvent event)
      throws InterruptedException, TimeoutException {
    long deadline = System.currentTimeMillis() + timeoutMillis;
    synchronized (this) {
      while (connection.getConnectionState() != 2) {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
          throw new TimeoutException("Connection not open after " + timeoutMillis + " ms");
        }
        wait(left);
      }
    }
  }
}
