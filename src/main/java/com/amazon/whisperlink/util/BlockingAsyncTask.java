package com.amazon.whisperlink.util;

import com.amazon.whisperlink.annotation.Concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs a callable on a single background thread. Call execute to start the
 * task and get to block until its result is available.
 */
@Concurrency.ThreadSafe
public class BlockingAsyncTask<Result> {
    private static final String TAG = "BlockingAsyncTask";
    private ExecutorService executor;
    private FutureTask<Result> futureTask;

    /**
     * Starts the callable, unless a previous task is still running.
     */
    public synchronized void execute(Callable<Result> callable) {
        // While a task is running, the new callable is dropped without notice rather than queued.
        if(isFutureTaskStopped()) {
            futureTask = new FutureTask<Result>(callable);
            // A fresh executor is created when the previous one was shut down by cancel, so
            // execute works again after cancel.
            getExecutor().submit(futureTask);
        }
    }

    /**
     * Stops the executor and the future task. Interrupts any thread that is currently running
     */
    public synchronized void cancel() {
        if(futureTask != null) {
            // Passing true interrupts the thread if the callable is already running.
            futureTask.cancel(true);
        }
        if(executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * Get the value of the execution when it has finished.
     * @return The result of the callable executed, or null if it was cancelled or failed.
     */
    public Result get() {
        Result result = null;
        FutureTask<Result> futureTaskCopy;

        // Access futureTask once in synchronized block
        synchronized(this) {
            futureTaskCopy = futureTask;
        }
        // Blocks outside the lock so execute and cancel are not held up while waiting. Gives null
        // if execute was never called.
        if(futureTaskCopy != null && !futureTaskCopy.isCancelled()) {
            try {
                result = futureTaskCopy.get();
            } catch (CancellationException ce) {
                Log.debug(TAG, "BlockingAsyncTask is cancelled, message=" + ce.getMessage());
            } catch (InterruptedException ie) {
                Log.debug(TAG, "BlockingAsyncTask is interrupted, message=" + ie.getMessage());
            } catch (Exception e) {
                // Exceptions thrown by the callable arrive wrapped in ExecutionException and end
                // up as a null result.
                Log.error(TAG, "Failed to get result from BlockingAsyncTask", e);
            }
        }
        return result;
    }

    private ExecutorService getExecutor() {
        if(isExecutorStopped()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    private boolean isExecutorStopped() {
        return executor == null ||
                executor.isTerminated() ||
                executor.isShutdown();
    }


    private boolean isFutureTaskStopped() {
        return futureTask == null ||
                futureTask.isCancelled() ||
                futureTask.isDone();
    }
}
