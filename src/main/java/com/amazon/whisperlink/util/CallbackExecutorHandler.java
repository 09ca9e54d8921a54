package com.amazon.whisperlink.util;

import org.apache.thrift.TServiceClient;

/**
 * Makes the call of one callback, on a client CallbackExecutor has connected to it.
 */
public interface CallbackExecutorHandler {

  void executeConnection(TServiceClient client) throws Exception;
}
