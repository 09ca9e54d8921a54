/*
 * Checks that a CallbackExecutor delivers one writeChunk to every registered callback, even with
 * more callbacks than threads. MAX_WORKING_THREADS + 2 DataRequesterService callbacks are hosted
 * on one server and added to an executor whose wrapTransport blocks each worker on a latch. The
 * latch opens only after executeCallbacks has returned, so all threads are taken while callbacks
 * are still waiting. The test then polls each callback's stream until it holds "news", sharing one
 * 10 s deadline.
 */
package com.amazon.whisperlink.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.services.datatransfer.DataRequesterService;
import com.amazon.whisperlink.testing.CoreFixture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CallbackExecutor calls every registered callback back, also when more of them are due than it
 * has threads.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackExecutorTest {

  @Test
  public void moreCallbacksThanThreadsAreAllCalledBack() throws Exception {
    CoreFixture.start();
    // Two more than threads, so at least two callbacks have to wait for a thread to come free.
    int count = CallbackExecutor.MAX_WORKING_THREADS + 2;
    ByteArrayOutputStream[] received = new ByteArrayOutputStream[count];
    DataRequesterService[] callbacks = new DataRequesterService[count];
    for (int i = 0; i < count; i++) {
      received[i] = new ByteArrayOutputStream();
      callbacks[i] = new DataRequesterService(received[i]);
    }
    // One server hosts every callback, so the executor can reach each of them.
    WPServer server = WhisperLinkUtil.createDefaultServer(callbacks);
    server.start();
    // Every thread is busy until all callbacks have been handed to the executor.
    final CountDownLatch handedOver = new CountDownLatch(1);
    CallbackExecutor executor = new CallbackExecutor() {
      @Override
      protected TTransport wrapTransport(TTransport transport) {
        try {
          // Holds the worker until the latch opens; the result is ignored, so after 10 s the call
          // goes on anyway.
          handedOver.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return transport;
      }
    };
    final byte[] news = "news".getBytes(StandardCharsets.UTF_8);
    try {
      for (DataRequesterService cb : callbacks) {
        executor.addCallback(cb.getRegisteredCallback());
      }
      executor.executeCallbacks(new CallbackExecutorHandler() {
        public void executeConnection(TServiceClient client) throws Exception {
          ((DataRequester.Client) client).writeChunk(ByteBuffer.wrap(news));
        }
      }, new DataRequester.Client.Factory(), "bp");
      // Lets the blocked workers go on now that all callbacks have been handed to the executor.
      handedOver.countDown();
      // One deadline for every stream, so the whole wait is 10 s in total, not 10 s per callback.
      long deadline = System.currentTimeMillis() + 10000;
      for (ByteArrayOutputStream r : received) {
        while (r.size() < news.length) {
          assertTrue("every callback called back", System.currentTimeMillis() < deadline);
          Thread.sleep(20);
        }
        assertArrayEquals(news, r.toByteArray());
      }
    } finally {
      // Frees any blocked workers if an assert threw first; counting down a latch already at zero
      // does nothing.
      handedOver.countDown();
      server.stop();
    }
  }
}
