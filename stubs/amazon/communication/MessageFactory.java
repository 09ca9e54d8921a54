/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Makes relay messages.
 */
public final class MessageFactory {

  private MessageFactory() {
  }

  /** A message whose payload is a copy of the buffer's remaining bytes. */
  public static Message createMessage(ByteBuffer buffer) {
    ByteMessage message = new ByteMessage();
    message.appendPayload(buffer);
    return message;
  }

  private static final class ByteMessage implements Message {
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();

    @Override
    public synchronized InputStream getPayload() {
      return new ByteArrayInputStream(payload.toByteArray());
    }

    @Override
    public synchronized void appendPayload(ByteBuffer buffer) {
      // Copied, as callers wrap buffers they reuse.
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      payload.write(bytes, 0, bytes.length);
    }
  }
}
