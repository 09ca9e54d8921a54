package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.transport.TTransportManager;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.transport.TTransport;

/**
 * This executor class will execute the provided callback connections
 * asynchronously. Some error checking is done for each connection. You can call
 * addCallback to schedule more callbacks later on.
 */
public class CallbackExecutor {

  /** The Constant TAG. */
  private static final String TAG = "CallbackExecutor";

  public static final int MIN_WORKING_THREADS = 1;

  public static final int MAX_WORKING_THREADS = 3;

  /** The executor. */
  private final ThreadPoolExecutor executor;

  /** The callbacks. */
  private final ArrayList<DeviceCallback> callbacks;

  /**
   * Instantiates a new callback executor with default parameters.
   */
  public CallbackExecutor() {
    this(MIN_WORKING_THREADS, MAX_WORKING_THREADS);
  }

  /**
   * Instantiates a new callback executor with user-set parameters.
   * 
   * @param minWorkingThreads
   *            not used: the pool keeps up to maxWorkingThreads threads
   * @param maxWorkingThreads
   *            maximum number of threads; further callbacks wait in the queue
   */
  public CallbackExecutor(int minWorkingThreads, int maxWorkingThreads) {
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    executor = new ThreadPoolExecutor(maxWorkingThreads, maxWorkingThreads, 60L,
        TimeUnit.SECONDS, queue);
    callbacks = new ArrayList<DeviceCallback>();
  }

  /**
   * Adds the callback to the executor.
   * 
   * @param callback
   *            the device callback connection info
   */
  public void addCallback(DeviceCallback callback) {
    synchronized (callbacks) {
      callbacks.add(callback);
    }
  }

  /**
   * Removes the callback from the executor.
   * 
   * @param callback
   *            the device callback connection info
   */
  public void removeCallback(DeviceCallback callback) {
    synchronized (callbacks) {
      callbacks.remove(callback);
    }
  }

  /**
   * Provide a chance to wrap the underlying transport, ex. TFramedTransport.
   * 
   * Override if necessary
   * 
   * @param transport
   *            the transport
   * @return the transport
   */
  protected TTransport wrapTransport(TTransport transport) {
    return transport;
  }

  /**
   * Execute the async calls to the provided callback connections.
   * 
   * @param connectionExecutor
   *            the connection executor
   * @param callbackFactory
   *            the callback service client factory
   * @param protocol
   *            the protocol
   */
  public void executeCallbacks(final CallbackExecutorHandler connectionExecutor,
      final TServiceClientFactory<?> callbackFactory, final String protocol) {
    synchronized (callbacks) {
      for (final DeviceCallback cb : callbacks) {
        executor.execute(new Runnable() {
          public void run() {
            TTransport trans = null;
            try {
              trans = wrapTransport(TTransportManager.getTransportManager().getTransport(cb, -1,
                  protocol));
              if (trans != null) {
                TServiceClient client = callbackFactory.getClient(WhisperLinkUtil
                    .convertStringToProtocol(protocol, trans));
                trans.open();
                connectionExecutor.executeConnection(client);
              } else {
                Log.error(TAG,
                    "DeviceCallback transport not found: " + WhisperLinkUtil.printDeviceCallback(cb));
              }
            } catch (Exception e) {
              Log.error(TAG, "Fail to execute callback", e);
            } finally {
              if (trans != null) {
                trans.close();
              }
            }
          }
        });
      }
    }
  }
}
