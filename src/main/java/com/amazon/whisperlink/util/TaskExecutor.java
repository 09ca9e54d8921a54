package com.amazon.whisperlink.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class which provides methods to start a {@link Task} or {@link java.lang.Runnable } in a thread pool
 * with listeners for when the threads are assigned and deallocated.
 */
public class TaskExecutor {
    private static final int DEFAULT_THREAD_KEEP_ALIVE_TIME_IN_SECONDS = 60;
    private String logTag = "TaskExecutor.";
    private int executorTaskId = 1;

    private ExecutorService executorService = null;
    private AtomicInteger numThreadsInUse;
    private TaskExecutionListener taskListener;
    private List<Task> activeTasks;
    private final Object activeTasksLock = new Object();
    private int totalThreads;
    private boolean initialized = false;
    private boolean rejectWhenFull;

    public TaskExecutor(String tag) {
        logTag += tag;
    }

    /**
     * Initialize the executor with a fixed number of threads and a default {@link java.util.concurrent.ExecutorService }
     *
     * @param numThreads Number of threads to allocate in the thread pool.
     */
    public synchronized void initialize(int numThreads) {
        initialize(numThreads, null);
    }

    /**
     * Initialize the executor with a fixed number of threads and a custom {@link java.util.concurrent.ExecutorService}
     *
     * @param numThreads      Number of threads to allocate for the service.
     * @param executorService {@link java.util.concurrent.ExecutorService} to use to start threads on this executor.
     *                        If null, default Executor service will be used.
     */
    public synchronized void initialize(int numThreads, ExecutorService executorService) {
        initialize(numThreads, executorService, false);
    }

    public synchronized void initialize(int numThreads, ExecutorService executorService, boolean rejectWhenFull) {
        if (this.initialized) {
            Log.debug(logTag, "Task Executor already initialized. Skipping initialization");
            return;
        }
        if (executorService != null) {
            this.executorService = executorService;
        } else {
            this.executorService = createDefaultExecutorService(numThreads);
        }
        this.totalThreads = numThreads;
        synchronized (activeTasksLock) {
            this.activeTasks = new ArrayList<Task>();
            this.numThreadsInUse = new AtomicInteger(0);
        }
        this.taskListener = new TaskListener();
        this.initialized = true;
        this.rejectWhenFull = rejectWhenFull;
    }

    /**
     * Execute a given task in the {@link java.util.concurrent.ExecutorService} set on this Task executor.
     * If no executor service was set previously, will use the default executor service with
     * the number of threads specified during initialization.
     *
     * @param task {@link com.amazon.whisperlink.util.TaskExecutor.Task} to execute on the executor service.
     */
    public synchronized void execute(Task task) {
        if (!this.initialized) {
            throw new IllegalStateException("Task Executor not initialized");
        }
        synchronized (activeTasksLock) {
            if (this.rejectWhenFull && (this.numThreadsInUse.get() >= this.totalThreads)) {
                throw new RejectedExecutionException("No free threads for execution. #Threads in use :" + this.numThreadsInUse.get() + ". #Total threads :" + this.totalThreads);
            }
            this.numThreadsInUse.incrementAndGet();
        }
        task.setId(executorTaskId++);
        task.setTaskListener(taskListener);
        task.setLogTag(logTag);
        Log.debug(logTag, "Setting up task# " + task.getId() + " to execute. #Threads in use :" + this.numThreadsInUse.get() + ". #Total threads :" + this.totalThreads);
        try {
            executorService.execute(task);
        } catch (RuntimeException e) {
            this.numThreadsInUse.decrementAndGet();
            throw e;
        }
    }


    public synchronized void execute(Runnable command) {
        execute(new TaskExecutor.Task(command));
    }

    /**
     * Shuts down the executor.
     *
     * @param timeBeforeForce time to wait before forcing interrupt on the executor service.
     * @param totalTO         total time to wait for executor to terminate.
     */
    public synchronized void shutDown(long timeBeforeForce, long totalTO) {
        if (executorService == null || executorService.isShutdown()) {
            Log.info(logTag, "Executor Service was already shutdown");
            return;
        }
        executorService.shutdown();
        try {
            executorService.awaitTermination(timeBeforeForce, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.warning(logTag, "Interrupted waiting for Server termination", e);
        }
        if (!executorService.isTerminated()) {
            synchronized (activeTasksLock) {
                if (activeTasks != null && !activeTasks.isEmpty()) {
                    for (Task task : activeTasks) {
                        task.interrupt();
                    }
                }
                activeTasks = null;
            }
            try {
                executorService.awaitTermination(totalTO - timeBeforeForce, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.warning(logTag, "Interrupted waiting for Server termination", e);
            }
        }
        executorService = null;
        initialized = false;
    }

    private ExecutorService createDefaultExecutorService(int maxWorkerThreads) {
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(maxWorkerThreads,
                        maxWorkerThreads,
                        DEFAULT_THREAD_KEEP_ALIVE_TIME_IN_SECONDS,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new TaskThreadFactory(logTag));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * Add a task to the list of active tasks.
     *
     * @param task {@link com.amazon.whisperlink.util.TaskExecutor.Task}
     */
    private void addTask(Task task) {
        synchronized (activeTasksLock) {
            if (this.activeTasks == null) {
                Log.debug(logTag, "Executor shutdown already. Could not execute task: " + task.getId() + ". #Threads in use :" + this.numThreadsInUse + ". #Total threads :" + this.totalThreads);
                return;
            }
            int threadsInUse = this.numThreadsInUse.get();
            Log.debug(logTag, "Executing task: " + task.getId() + ". #Threads in use :" + threadsInUse + ". #Total threads :" + this.totalThreads);
            this.activeTasks.add(task);
        }

    }

    /**
     * Removes the task from the list of active tasks.
     *
     * @param task {@link com.amazon.whisperlink.util.TaskExecutor.Task}
     */
    private void removeTask(Task task) {
        synchronized (activeTasksLock) {
            if (this.activeTasks == null) {
                Log.debug(logTag, "Executor shutdown already. Not removing task : " + task.getId() + ". #Threads in use :" + this.numThreadsInUse + ". #Total threads :" + this.totalThreads);
                return;
            }
            int threadsInUse = this.numThreadsInUse.decrementAndGet();
            Log.debug(logTag, "Finishing task: " + task.getId() + ". #Threads in use :" + threadsInUse + ". #Total threads :" + this.totalThreads);
            this.activeTasks.remove(task);
        }
    }

    /**
     * Default ThreadFactory class for Task threads.
     */
    private static class TaskThreadFactory implements ThreadFactory {
        private static final String SDK_NAME = "WP";
        private static final String SEPARATOR = "_";
        public final AtomicInteger mCount = new AtomicInteger(0);
        public static final AtomicInteger INSTANCE_COUNTER = new AtomicInteger(0);
        private final ThreadFactory factory = Executors.defaultThreadFactory();
        private final String threadName;

        public TaskThreadFactory(String tag) {
            threadName = SDK_NAME
                    + SEPARATOR + INSTANCE_COUNTER.incrementAndGet()
                    + SEPARATOR + tag + SEPARATOR;
        }

        @Override
        public Thread newThread(Runnable r) {
            final Thread newThread = factory.newThread(r);
            newThread.setName(threadName + mCount.getAndIncrement());
            return newThread;
        }
    }

    /**
     * A task must extend this class to implement a runnable task in WhisperLink.
     * Override
     * {@link com.amazon.whisperlink.util.TaskExecutor.Task#doRun() doRun()}
     * method to implement work in the subclass.
     */
    public static class Task implements Runnable {
        private int taskId;
        private Runnable runnable;
        private String logTag;
        private TaskExecutionListener listener;

        public Task() {
        }

        public Task(Runnable runnable) {
            this.runnable = runnable;
        }

        private int getId() {
            return taskId;
        }

        private void setId(int id) {
            this.taskId = id;
        }

        private void setLogTag(String tag) {
            this.logTag = tag;
        }

        private void setTaskListener(TaskExecutionListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                try {
                    if (this.listener != null) {
                        this.listener.taskStarted(this);
                    }
                    this.doRun();
                } catch (Exception ex) {
                    Log.error(logTag, "Exception when executing task with ID :" + taskId, ex);
                    if (this.listener != null) {
                        this.listener.taskError(this, 0);
                    }
                }
            } finally {
                try {
                    if (this.listener != null) {
                        this.listener.taskCompleted(this);
                    }
                } catch (Exception ex) {
                    Log.error(logTag, "Exception when completing task with ID :" + taskId, ex);
                }
            }
        }

        protected void doRun() {
            if (this.runnable != null) {
                this.runnable.run();
            }
        }

        public void interrupt() {

        }
    }

    private interface TaskExecutionListener {
        void taskStarted(Task task);

        void taskCompleted(Task task);

        void taskError(Task task, int errorCode);
    }

    private class TaskListener implements TaskExecutionListener {
        @Override
        public void taskStarted(Task task) {
            addTask(task);
        }

        @Override
        public void taskCompleted(Task task) {
            removeTask(task);
        }

        @Override
        public void taskError(Task task, int errorCode) {
            Log.error(logTag, "Error executing task :" + task.getId() + ". Error Code :" + errorCode);
        }
    }
}
