package com.cisco.ui.widgets;

/**
 * A thread that repeatedly ticks a progress bar,
 * sleeping a fixed delay between ticks, until stopped.
 */
class ProgressBarTimer extends Thread
{
	private volatile boolean running = true;
	private TimedProgressBar target;
	private int delayMillis;

	ProgressBarTimer( TimedProgressBar target, int delayMillis )
	{
		// The name records which thread created the timer.
		super("ProgressBarTimer by: "+Thread.currentThread() );
		this.target = target;
		this.delayMillis = delayMillis;
	}
	public void run()
	{
		while( running )
		{
			this.target.tick();
			try
			{
				// sleep is static and pauses the current thread, which is this timer inside run.
				this.sleep( this.delayMillis );
			}
			catch(Exception ignore) 
			{
			}
		}
	}
	public synchronized void startTicking()
	{
		this.running = true;
		// A thread starts only once; a second call throws IllegalThreadStateException.
		this.start();
	}
	public synchronized void stopTicking()
	{
		// The loop exits at its next check, at most one delay later.
		this.running = false;
	}
}
