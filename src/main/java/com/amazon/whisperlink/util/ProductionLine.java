package com.amazon.whisperlink.util;

import java.util.LinkedList;

/**
 * Designed to queue up work to be done by a worker thread here.
 */
public class ProductionLine {

    private Worker mWorker;

    private boolean goDoWork(final Runnable workItem, final boolean first) {
        boolean workOrderAccepted = false;
        final Worker w = getWorker();
        if (w != null) {
            if (first) w.pushFirstWorkItem(workItem);
            else
                w.pushWorkItem(workItem);
            workOrderAccepted = true;
        }
        return workOrderAccepted;
    }

    /**
     * Just like in the work force, you can be hired first, and get it done quicker.
     * This work item will be put at the head of the queue.
     *
     * @param workItem
     * @return True if the production line is open, and your services were able to be used.
     */
    public boolean doWorkFirst(final Runnable workItem) {
        return goDoWork(workItem, true);
    }

    /**
     * Be in line with everyone else, we'll get to you when we can.
     * This work item will be put at the end of the queue.
     *
     * @param workItem
     * @return True if the production line is open, and your services were able to be used.
     */
    public boolean doWork(final Runnable workItem) {
        return goDoWork(workItem, false);
    }

    /**
     * Returns the current worker, or null if the production line is not working.
     */
    private synchronized Worker getWorker() {
        return mWorker;
    }

    public synchronized void startWorking() {
        if (mWorker != null) {
            mWorker.stop();
        }
        mWorker = new Worker();
        mWorker.start();
    }

    public synchronized void stopWorking() {
        if (mWorker != null) {
            mWorker.stop();
            mWorker = null;
        }
    }

    public synchronized void flushWorkItems() {
        if (mWorker != null) {
            mWorker.flushAllWorkItemsOfType(null);
        }
    }

    public synchronized void flushWorkItems(Class<Runnable> classType) {
        if (mWorker != null) {
            mWorker.flushAllWorkItemsOfType(classType);
        }
    }

    private class Worker implements Runnable {
        private LinkedList<Runnable> work = new LinkedList<Runnable>();  //this is a queue, you cannot be sure of the size
        private volatile boolean mRunning = true;  //stays true until the worker is stopped

        private Worker() {
        }

        @Override
        public void run() {
            int waitCount = 0;
            while (mRunning) {
                Runnable workItem;
                synchronized (this) {
                    mRunning = true;
                    workItem = getNextWorkItem();
                    if (workItem == null) {
                        try {
                            wait();
                            waitCount = 0;
                        } catch (InterruptedException e) {
                            Thread.yield();
                            //limit the number of consecutive interrupted waits before
                            //we just quit doing anything.
                            waitCount++;
                            if (waitCount >= 10) {
                                mRunning = false;
                            }
                        }
                        continue;
                    }
                }

                try {
                    workItem.run();
                } catch (RuntimeException e) {
                    //a failing item must not end the worker; carry on with the next one
                }
                Thread.yield();  //give the system a break between items
            }
        }

        /**
         * Flush the work queue of all items of the specified type.
         *
         * @param classType the class type to be flushed. pass "null" to flush all work items.
         */
        private synchronized  void flushAllWorkItemsOfType(Class<Runnable> classType) {
            Object[] workToFlush = work.toArray();
            for(Object r: workToFlush) {
                if(classType == null || r.getClass() == classType)
                    work.remove(r);
            }
        }

        private synchronized void pushWorkItem(final Runnable newWork) {
            work.add(newWork);  //add - to the end
            notifyAll();
        }

        private synchronized void pushFirstWorkItem(final Runnable newWork) {
            work.addFirst(newWork);                // adds to the beginning
            notifyAll();
        }

        private synchronized void flushQueue() {
            work.clear();
        }

        private synchronized Runnable getNextWorkItem() {
            return work.isEmpty() ? null : work.removeFirst();
        }

        private synchronized void start() {
            new Thread(this).start();
        }

        private synchronized void stop() {
            flushQueue();
            pushFirstWorkItem(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        mRunning = false;
                    }
                }
            });
        }
    }
}
