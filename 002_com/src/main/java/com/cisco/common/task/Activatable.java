package com.cisco.common.task;

/**
 * A task that CommandRunner runs: the work on a background thread, then workDone on the event
 * thread with whether the task was cancelled or failed.
 * <p>
 * Tasks name the two steps in several ways; each step is a chain of default methods, the first
 * name calling the next, so the runner (which calls doWork and workDone) reaches whichever name a
 * task implements.
 */
public interface Activatable
{
	/** The work, on a background thread; no GUI calls here. */
	default void doWork(Object context) throws Exception
	{
		execute(context);
	}

	default void execute(Object context) throws Exception
	{
		activate(context);
	}

	default void activate(Object context) throws Exception
	{
		loadData(context);
	}

	default void loadData(Object context) throws Exception
	{
		doInBackground(context);
	}

	default void doInBackground(Object context) throws Exception
	{
		runInBackground(context);
	}

	default void runInBackground(Object context) throws Exception
	{
		runTask(context);
	}

	default void runTask(Object context) throws Exception
	{
		runRenew(context);
	}

	default void runRenew(Object context) throws Exception
	{
		loadCertificateOutput(context);
	}

	default void loadCertificateOutput(Object context) throws Exception
	{
	}

	/** After the work, on the event thread. */
	default void workDone(boolean cancelled, boolean failed)
	{
		finished(cancelled, failed);
	}

	default void finished(boolean cancelled, boolean failed)
	{
		finish(cancelled, failed);
	}

	default void finish(boolean cancelled, boolean failed)
	{
		done(cancelled, failed);
	}

	default void done(boolean cancelled, boolean failed)
	{
		onTaskFinished(cancelled, failed);
	}

	default void onTaskFinished(boolean cancelled, boolean failed)
	{
		fillTable(cancelled, failed);
	}

	default void fillTable(boolean cancelled, boolean failed)
	{
		onComplete(cancelled, failed);
	}

	default void onComplete(boolean cancelled, boolean failed)
	{
		activationFinished(cancelled, failed);
	}

	default void activationFinished(boolean cancelled, boolean failed)
	{
		processResult(cancelled, failed);
	}

	default void processResult(boolean cancelled, boolean failed)
	{
		workFinished(cancelled, failed);
	}

	default void workFinished(boolean cancelled, boolean failed)
	{
		complete(cancelled, failed);
	}

	default void complete(boolean cancelled, boolean failed)
	{
		onRenewResult(cancelled, failed);
	}

	default void onRenewResult(boolean cancelled, boolean failed)
	{
		parseCertificateOutput(cancelled, failed);
	}

	default void parseCertificateOutput(boolean cancelled, boolean failed)
	{
		onStateChanged(cancelled, failed);
	}

	default void onStateChanged(boolean cancelled, boolean failed)
	{
	}
}
