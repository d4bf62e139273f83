package com.cisco.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs tasks one after the other on a background thread: a task's work runs there, then its
 * workDone runs on the event thread, told whether the task was cancelled or threw. While tasks are
 * queued or running the runner is busy; cancel() asks the running task to stop (the task checks
 * isCancelled()).
 */
public final class CommandRunner
{
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r)
		{
			Thread thread = new Thread(r, "CommandRunner");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final AtomicInteger pending = new AtomicInteger();
	private static volatile boolean cancelled = false;

	private CommandRunner()
	{
	}

	/** Queues the task; its work gets the context. */
	public static void start(final Activatable task, final Object context)
	{
		pending.incrementAndGet();
		worker.execute(new Runnable() {
			public void run()
			{
				cancelled = false;
				boolean failed = false;
				try {
					task.doWork(context);
				} catch (Throwable e) {
					failed = true;
					e.printStackTrace();
				}
				final boolean wasCancelled = cancelled;
				final boolean wasFailed = failed;
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						try {
							task.workDone(wasCancelled, wasFailed);
						} finally {
							pending.decrementAndGet();
						}
					}
				});
			}
		});
	}

	public static void start(Activatable task)
	{
		start(task, null);
	}

	public static void run(Activatable task, Object context)
	{
		start(task, context);
	}

	public static void run(Activatable task)
	{
		start(task, null);
	}

	public static void submit(Activatable task, Object context)
	{
		start(task, context);
	}

	public static void schedule(Activatable task)
	{
		start(task, null);
	}

	public static void runInBackground(Activatable task)
	{
		start(task, null);
	}

	/** A task is queued or running (or its workDone has not run yet). */
	public static boolean isBusy()
	{
		return pending.get() > 0;
	}

	/** Asks the running task to stop. */
	public static void cancel()
	{
		cancelled = true;
	}

	/** Whether the running task was asked to stop. */
	public static boolean isCancelled()
	{
		return cancelled;
	}
}
