/*
 * Tests the in-memory channel, in which a client transport and a server transport with the same
 * name share one buffer. The first test plays both ends on one thread: the client writes a
 * DataRequester request, the server accepts and processes exactly that one request, and the client
 * then reads the reply. The second checks that closing the server ends a pending accept with a
 * TTransportException and makes later client opens fail.
 */
package com.amazon.whisperlink.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.services.datatransfer.DataRequesterService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Test;

/**
 * The in-memory channel: a client transport connects to the server transport listening under
 * the same service name, and both ends share one buffer.
 */
public class TWpMemoryTransportTest {

  @Test
  public void aCallGoesThroughTheSharedBufferAndBack() throws Exception {
    TWpMemoryServerTransport server = new TWpMemoryServerTransport("test.memory.call");
    server.listen();
    try {
      TWpMemoryTransport client = new TWpMemoryTransport("test.memory.call");
      client.open();
      DataRequester.Client caller = new DataRequester.Client(new TBinaryProtocol(client));
      byte[] data = "in memory".getBytes(StandardCharsets.UTF_8);
      // Only the request is written; the reply is read later by recv_writeChunk, so a single
      // thread can serve the other end in between.
      caller.send_writeChunk(ByteBuffer.wrap(data));

      // Called after the client has opened and written; the accepted transport still has to
      // deliver that request.
      TTransport accepted = server.accept();
      ByteArrayOutputStream received = new ByteArrayOutputStream();
      TBinaryProtocol serverSide = new TBinaryProtocol(accepted);
      // process handles one request and writes the reply back into the shared buffer, where
      // recv_writeChunk finds it.
      assertTrue(new DataRequester.Processor<DataRequester.Iface>(
          new DataRequesterService(received)).process(serverSide, serverSide));

      caller.recv_writeChunk();
      assertArrayEquals(data, received.toByteArray());
      client.close();
    } finally {
      server.close();
    }
  }

  @Test
  public void closingTheServerEndsAWaitingAcceptAndRefusesClients() throws Exception {
    final TWpMemoryServerTransport server = new TWpMemoryServerTransport("test.memory.closed");
    server.listen();
    ExecutorService acceptor = Executors.newSingleThreadExecutor();
    try {
      // The accept may start before or after the close below; either way it must end in an
      // exception.
      Future<TTransport> accept = acceptor.submit(() -> server.accept());
      server.close();
      try {
        // The 10 s limit turns a hung accept into a TimeoutException and a failed test.
        accept.get(10, TimeUnit.SECONDS);
        fail("accepted after close");
      } catch (ExecutionException e) {
        assertTrue(e.getCause() instanceof TTransportException);
      }
      try {
        // Same name as the closed server, so open has nothing to connect to.
        new TWpMemoryTransport("test.memory.closed").open();
        fail("connected to a closed server");
      } catch (TTransportException e) {
        // no server listens
      }
    } finally {
      // Interrupts the acceptor thread if it is still blocked.
      acceptor.shutdownNow();
    }
  }
}
