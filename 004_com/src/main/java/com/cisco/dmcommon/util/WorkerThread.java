/*
 * Runs a ResultListener's onResult on a background task and keeps at most one registered worker
 * per client in the workers table. A new request for a busy client is chained behind the running
 * worker, which is then cancelled. When that worker finishes, onFinished reports to the client and
 * starts the chained one. Scheduling and cancelling are moved onto the Swing event dispatch thread
 * first.
 */
package com.cisco.dmcommon.util;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

public class WorkerThread extends BackgroundTask {

	/**
	 * Maps each client to its running worker; a waiting worker is reached only through the
	 * nextWorker of the worker ahead of it.
	 */
	static Hashtable workers = new Hashtable();
	
	static public void cancelAll(){
		Enumeration e = workers.elements();
		while(e.hasMoreElements()){
			WorkerThread next = (WorkerThread)e.nextElement();
			cancelFor(next.client);
		}
	}

	static public void cancelFor(ResultListener aClient){
		// Cancels the client's running worker and every worker queued behind it.
		WorkerThread thr = (WorkerThread)workers.remove(aClient); // prevent new requests for client
		// The table entry is already removed and each nextWorker is cleared, so onFinished of a
		// cancelled worker neither unregisters nor starts anything.
		while(thr != null){
			thr.dispatchRun();
			WorkerThread nxt = thr.nextWorker;
			thr.nextWorker = null;
			thr = nxt;
		}
	}
	
	static public WorkerThread submit(final ResultListener aClient){
		return schedule(new WorkerThread(aClient));
	}
	static public WorkerThread submit(final ResultListener aClient, Object aParameter){
		return schedule(new WorkerThread(aClient, aParameter));
	}

	/**
	 * Off the dispatch thread this returns t at once and schedules later, so the caller cannot
	 * tell whether t was started or dropped.
	 */
	static protected WorkerThread schedule(final WorkerThread t){
		if(!SwingUtilities.isEventDispatchThread()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					schedule(t);
				}
			});
			return t;
		}

		if(t.isDone()){ return null; }
		WorkerThread qvalue = (WorkerThread)workers.get(t.client);
		boolean queued = true;
		// Any worker already waiting in nextWorker is replaced, so only the latest request waits.
		if(qvalue != null){
			queued = false;
			qvalue.nextWorker = t;
			qvalue.dispatchRun();
		}
		if(queued){
			workers.put(t.client, t);
			t.start(); 
		}
		return t;
	}

	protected ResultListener client;
	protected Object argument;
	protected boolean interrupted = false;
	protected WorkerThread nextWorker = null;

	protected WorkerThread(ResultListener aClient){
		super("DMWorkerThread: " + aClient);
                                     
	    	if(aClient == null)
	    		throw new IllegalArgumentException("\naClient can not be null!");
	    	client = aClient;
	}

	protected WorkerThread(final ResultListener aClient, Object aParameter){
		this(aClient);
		argument = aParameter;
	}
	
	public ResultListener getClient(){
		return client;
	}
	
	public void dispatchRun() {
		if(!SwingUtilities.isEventDispatchThread()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					dispatchRun();
				}
			});
			return;
		}
		super.cancel();
	}

	public static boolean isCurrentInterrupted(){
		return Thread.currentThread().isInterrupted();
	}
	
	
	/**
	 * The Boolean result is true when the thread was interrupted or onResult threw.
	 */
	public Object compute() {
		if(!isCurrentInterrupted()){
			try{
				client.onResult(argument);
			} 
			catch(InterruptedException e){
				interrupted = true;
			} 
			catch(Exception e){
				e.printStackTrace();
				interrupted = true;
			}
		}
		interrupted |= isCurrentInterrupted();
		return interrupted;
	}

	public void onFinished(){
		boolean queued = nextWorker != null && !nextWorker.isDone();
		client.onStateChanged((Boolean)getResult(), queued);
		if(workers.get(client) == this){ workers.remove(client); }
        	if(queued){
        		// Another worker registered for this client in the meantime breaks the
        		// one-worker-per-client rule.
        		if(null != workers.put(nextWorker.client, nextWorker)){ throw new IllegalStateException(); }
        		nextWorker.start();
        	}
	}


}
