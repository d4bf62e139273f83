/*
 * Runs one background job at a time per callback. workerTable maps each callback to its running
 * task, and all table changes happen on the Swing event thread. Submitting while a task runs makes
 * the new task that task's nextTask and cancels the running one. Its onDone then reports to the
 * callback and starts the successor, so a later submit replaces an earlier pending one. cancelFor
 * clears a client's entry and stops the whole chain.
 */
package com.cisco.applet.support;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

public class WorkerTask extends BackgroundTask {

	/**
	 * enqueue and onDone add an entry only when the client has none; a pending task hangs off the
	 * running task's nextTask link.
	 */
	static Hashtable workerTable = new Hashtable();

	public static void cancelAll() {
		Enumeration e = workerTable.elements();

		while (e.hasMoreElements()) {
			WorkerTask aWorker = (WorkerTask) e.nextElement();

			cancelFor(aWorker.client);
		}
	}

	public static void cancelFor(WorkerCallback aCallbackClient) {
		// The entry is removed first, and each nextTask link is cleared, so the stopped task's
		// onDone finds no successor to start.
		WorkerTask aWorker = (WorkerTask) workerTable.remove(aCallbackClient);

		while (aWorker != null) {
			aWorker.stop();

			WorkerTask aNextWorker = aWorker.nextTask;

			aWorker.nextTask = null;
			aWorker = aNextWorker;
		}
	}

	public static WorkerTask submit(WorkerCallback c) {
		return enqueue(new WorkerTask(c));
	}

	public static WorkerTask submitWithData(WorkerCallback c, Object data) {
		return enqueue(new WorkerTask(c, data));
	}

	// Other names callers use for submit, submitWithData and isInterrupted2.
	public static WorkerTask start(WorkerCallback c) {
		return submit(c);
	}

	public static WorkerTask start(WorkerCallback c, Object data) {
		return submitWithData(c, data);
	}

	public static boolean isInterrupted() {
		return isInterrupted2();
	}

	protected static WorkerTask enqueue(final WorkerTask task) {
		// Off the event thread, the call is re-posted and the task is returned at once, before it
		// is queued.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					enqueue(task);
				}
			});
			return task;
		}

		if (task.isFinished()) {
			return null;
		}

		boolean startSingle = true;
		WorkerTask preTask = (WorkerTask) workerTable.get(task.client);

		if (preTask != null) {
			// Replaces any earlier pending successor, then cancels the running task so its onDone
			// can start this one.
			preTask.nextTask = task;// work in the list
			startSingle = false;
			preTask.stop();
		}

		if (startSingle) {
			// nothing is working,so start single
			workerTable.put(task.client, task);
			task.start();
		}
		return task;
	}
	protected boolean cancelled2 = false;
	protected WorkerCallback client;
	protected Object data;
	protected WorkerTask nextTask = null;

	protected WorkerTask(WorkerCallback aClient) {
		super("DMWorkerThread: " + aClient);
		if (aClient == null) {
			throw new IllegalArgumentException("\naClient can not be null!");
		}
		this.client = aClient;
	}

	protected WorkerTask(WorkerCallback client, Object data) {
		this(client);
		this.data = data;
	}

	public WorkerCallback getClient() {
		return client;
	}

	public void stop() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			});
			return;
		} else {
			super.cancel();
		}
	}

	public static boolean isInterrupted2() {
		return Thread.currentThread().isInterrupted();
	}

	@Override
	public Object doInBackground() {
		// The result is a Boolean that is true when the work threw or the thread was interrupted;
		// onDone passes it to onComplete as the cancelled flag.
		if (!isInterrupted2()) {
			try {
				client.doWork(data);
			} catch (InterruptedException e) {
				cancelled2 = true;
			} catch (Exception e) {
				e.printStackTrace();
				cancelled2 = true;
			}
		}
		cancelled2 |= isInterrupted2();
		return cancelled2;
	}

	@Override
	public void onDone() {
		boolean aHasNext = nextTask != null && !nextTask.isFinished();

		client.onComplete((Boolean) getResult(), aHasNext);
		// The two-argument remove does nothing if the entry no longer maps to this task, for
		// example after cancelFor.
		workerTable.remove(client, this);
		if (aHasNext) {
			// Throws if another task has been registered for this client in the meantime.
			if (null != workerTable.put(nextTask.client, nextTask)) {
				throw new IllegalStateException();
			}
			nextTask.start();
		}
	}
}
