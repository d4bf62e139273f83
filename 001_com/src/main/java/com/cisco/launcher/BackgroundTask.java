package com.cisco.launcher;

import javax.swing.SwingUtilities;

/**
 *
 *   This is a utility class for running tasks in the background.
 *  <br>  A subclass simply needs to implement the <code>compute()</code> method. This method need not be thread safe.
 *  <br>The task will be detached and run in the background. After completion, <code>onFinished()</code> is called
 *  on the event handling thread. The result may also be fetched through <code>awaitResult()</code>.
 *
*/
public abstract class BackgroundTask
{
    private Object result;
    private boolean restarted = false;
    private ThreadHolder workerThread;

    /* Retrieves the result object */
    protected synchronized Object getResult() {
    	return result;
    }

    private synchronized void setResult(Object r){
    	result = r;
    }

    /**
     * Runs on the worker thread. Its return value becomes the result read by awaitResult().
     */
    public abstract Object compute();

    public void onFinished(){}

    /**
     * Interrupts the current task if it is running. A task that has not
     * been started is started in a state in which it does no work.
     * The task is then no longer tracked.
     */
    public void restart()
    {
    	Thread t = workerThread.getThread();

    	if (t != null) {
            if (t.isAlive())
                t.interrupt();
            else {
                // The flag is set before start(), so the new thread is guaranteed to see it.
                restarted = true;
                t.interrupt();
                t.start();
            }
    	}
    	workerThread.clear();
    }

    /**
     * Returns a boolean value indicating
     *  whether the task has completed..
     */
    public boolean isDone(){
    	// The reference is cleared when compute() ends or on restart, so a task that was never
    	// started does not count as done.
    	return workerThread.getThread() == null;
    }

    /**
     * Returns a boolean value indicating
     * whether the task is still running.
     */
    public boolean isRunning(){
        Thread t = workerThread.getThread();
        if (t != null)
            return t.isAlive();
        return false;
    }

    /**
     * Blocks until the task finishes and returns the result. A task that has not been
     * started is not waited for.
     */
    public Object awaitResult(){
        while (true) {
            Thread t = workerThread.getThread();
            if (t == null || t.getState() == Thread.State.NEW)
                break;
            try {
                // If the calling thread is interrupted, its interrupt flag is restored and null is
                // returned instead of the result.
                t.join();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return getResult();
    }

    /**
     * Constructs background executing thread
     */
    public BackgroundTask()
    {
        final Runnable doFinished = new Runnable() {
            public void run() { onFinished(); }
        };
        Runnable doConstruct = new Runnable() {
            public void run() {
            	if (restarted)
            		return;

                try {
                    setResult(compute());
                }
                finally {
                    // The reference is cleared even if compute() throws, so waiters are released.
                    // In that case onFinished() is not scheduled.
                    workerThread.clear();
                }

                SwingUtilities.invokeLater(doFinished);
            }
        };
        Thread t = new Thread(doConstruct);
        workerThread = new ThreadHolder(t);
    }

    /**
     * Constructs background executing thread with given name
     * @param aTaskName a task name
     */
    public BackgroundTask(String aTaskName)    {
    	this();

    	Thread t = workerThread.getThread();
    	if (t != null)
    		t.setName(aTaskName);
    }

    /**
     * Starts the thread.
     */
    public void start() {
        // After completion or restart the reference is null, so calling start() does nothing.
        Thread t = workerThread.getThread();
        if (t != null)
            t.start();
    }

    private static class ThreadHolder {
        private Thread thread;
        ThreadHolder(Thread t) {
            thread = t;
        }
        synchronized Thread getThread() {
            return thread;
        }
        synchronized void clear() {
            thread = null;
        }
    }
}
