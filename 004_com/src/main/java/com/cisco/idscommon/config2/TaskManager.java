/*
 * Runs a single worker thread that takes queued task objects in FIFO order and hands each one to
 * the observers registered through addObserver. When the queue is empty it notifies idle
 * observers, or sleeps one second if there are none. stop() queues a null marker, so tasks queued
 * before it still run. start() must be called once for anything to be dispatched.
 */
package com.cisco.idscommon.config2;

import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

public class TaskManager implements Runnable
{
	private Thread thread;                       // The worker thread.
	private ChangeNotifier idleSignal = new ChangeNotifier();
	private ChangeNotifier dispatcher = new ChangeNotifier();
	private List queue = new LinkedList();       // Execution queue using FIFO scheme
	
	private boolean running = true;

	protected String name = "TaskManager";
	
	public void start()
	{
		thread = new Thread( this );
		thread.start();
	}
	
	public void run()
	{
		while ( running )
		{
			// Get the next task from the execution queue.
			synchronized( this )
			{
				// The whole queue is drained while holding the lock, so observers run on the
				// worker thread, and add() and stop() block until the drain ends.
				while ( !queue.isEmpty() )
				{
					Object task = queue.remove(0);
						
					// A null entry is the stop request.
					if ( task == null )
						running = false;
					else
						dispatcher.fireChange( task );
				}
			}
			
			idle();
		}
	}
	
	protected void idle()
	{
		// With idle observers registered, idle() returns at once after notifying them, so the loop
		// spins as fast as those observers return.
		if ( idleSignal.countObservers() > 0 )
			idleSignal.fireChange();
		else
		{
			try
			{
				Thread.sleep(1000);
			}
			catch ( InterruptedException e )
			{
			}
		}
	}

	public void stop()
	{
		synchronized( this )
		{
			// Null is the stop marker, which is why add() rejects null tasks.
			queue.add( null );
		}
	}
	
	public void add( Object task ) throws Exception
	{
		if ( task == null )
			throw new Exception("Null object passed to  " +
				this.name + " TaskManager.add()" );
		
		synchronized( this )
		{
			queue.add( task );
		}
	}
	
	public void addIdleObserver( Observer observer )
	{
		idleSignal.addObserver( observer );
	}
	
	public void addObserver( Observer observer )
	{
		dispatcher.addObserver( observer );
	}
}
