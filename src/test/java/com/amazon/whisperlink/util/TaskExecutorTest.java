package com.amazon.whisperlink.util;

import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;

/**
 * The executor WPServer hands its connections to: when full, it refuses, and WPServer answers 503.
 */
public class TaskExecutorTest {

  @Test
  public void aFullExecutorRejectsATaskEvenBeforeTheQueuedOnesStartRunning() throws Exception {
    final CountDownLatch release = new CountDownLatch(1);
    ExecutorService pool = Executors.newSingleThreadExecutor();
    // The pool's only thread is busy, so what the executor hands on waits in the queue.
    pool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          release.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    });
    TaskExecutor executor = new TaskExecutor("test");
    executor.initialize(1, pool, true);
    Runnable nothing = new Runnable() {
      @Override
      public void run() {
      }
    };
    try {
      executor.execute(nothing);
      try {
        executor.execute(nothing);
        fail("a second task was queued on an executor of one thread");
      } catch (RejectedExecutionException expected) {
        // the caller answers busy
      }
    } finally {
      release.countDown();
      pool.shutdown();
    }
  }
}
