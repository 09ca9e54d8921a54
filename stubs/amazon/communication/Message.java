/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A relay message: a payload of bytes.
 */
public interface Message {

  /**
   * A stream over the whole payload; its available() is the exact count of bytes not yet read.
   */
  InputStream getPayload();

  /** Appends a copy of the buffer's remaining bytes to the payload. */
  void appendPayload(ByteBuffer buffer) throws IOException;
}
