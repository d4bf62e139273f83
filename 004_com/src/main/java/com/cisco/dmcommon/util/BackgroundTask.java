package com.cisco.dmcommon.util;

import javax.swing.SwingUtilities;

/**
 * Provides a computation model for tasks that should be executed
 * asynchronously from the AWT event dispatch thread. Computations can be
 * cancelled by the caller.
 * NOTE: The BackgroundTask always uses a new thread for computation.
 */
public abstract class BackgroundTask {
    private Object result;
    private Thread worker;

    protected synchronized Object getResult() {
	return result;
    }

    private synchronized void setResult(Object result) {
	this.result = result;
    }

    /**
     * Set by cancel() only before the thread is started, so Thread.start makes it visible to
     * run().
     */
    private boolean cancelled = false;

    /**
     * Shared by callers and the worker; a null thread means the task is finished or cancelled.
     */
    private static class ThreadHolder {
	private Thread thread;

	ThreadHolder(Thread thread) {
	    this.thread = thread;
	}
	
	synchronized Thread getThread() {
	    return thread;
	}

	synchronized void clearThread() {
	    thread = null;
	}
    }

    private ThreadHolder holder;

    /** Method that executes the background computation. */
    public abstract Object compute();

    /** Method that is executed after the background computation has finished. */
    public void onFinished() {}

    /** Cancels any scheduled or running computation. */
    public void cancel() {
	// A running task only gets an interrupt; compute() must check for it to stop early.
	Thread thread = holder.getThread();
	if (thread != null) {
	    if (thread.isAlive()) {
		thread.interrupt();
	    } else {
		// If it has not yet been run then set the cancel flag and
		// start the thread. This will cause its run method to
		// bail out immediately.
		cancelled = true;
		// run() sees the flag and returns without calling compute() or onFinished().
		thread.interrupt();
		thread.start();
	    }
	}
	holder.clearThread();
    }

    /** Returns whether processing of the task has been completed. */
    public boolean isDone() {
	// Also true after cancel() or after compute() threw.
	return (holder.getThread() == null);
    }

    /** Returns whether the task is currently running. */
    public boolean isRunning() {
	Thread thread = holder.getThread();
	return (thread != null) && thread.isAlive();
    }

    /** 
     * Returns the result of the compute method, waiting for the computation
     * to finish.
     */
    public Object awaitResult() {
	// Returns null after a cancel, and also when the waiting thread is interrupted, in which case
	// its interrupt flag is restored.
	while (true) {
	    Thread thread = holder.getThread();
	    if (thread == null || !thread.isAlive()) {
		return getResult();
	    }
	    try {
		thread.join();
	    } catch (InterruptedException ie) {
		Thread.currentThread().interrupt();
		return null;
	    }
	}
    }
    
    /** Constructs a BackgroundTask. */
    public BackgroundTask() {
	// Create a Runnable to run onFinished in the event dispatch thread.
	Runnable doFinished = new Runnable() {
		public void run() {
		    onFinished();
		}
	    };

	// Create a Runnable to do the computation then get the event
	// dispatch thread to run onFinished.
	Runnable workRunnable = new Runnable() {
		public void run() {
		    if (cancelled) {
			return;
		    }
		    // The holder is cleared even if compute() throws; onFinished is then never scheduled.
		    try {
			setResult(compute());
		    } finally {
			holder.clearThread();
		    }
		    // onFinished runs on the event dispatch thread after the result has been stored.
		    SwingUtilities.invokeLater(doFinished);
		}
	    };

	// Created here but started only by start() or cancel().
	Thread thread = new Thread(workRunnable);
	holder = new ThreadHolder(thread);
    }

    /**
     * Constructs a BackgroundTask with the given description.
     * @param description the description.
     */
    public BackgroundTask(String description) {
	this();
	Thread thread = holder.getThread();
	if (thread != null) {
	    thread.setName(description);
	}
    }
    
    /** Starts the execution of the BackgroundTask. */
    public void start() {
	// Does nothing once the task is finished or cancelled; a second call while it runs throws
	// IllegalThreadStateException.
	Thread thread = holder.getThread();
	if (thread != null) {
	    thread.start();
	}
    }
    
}
