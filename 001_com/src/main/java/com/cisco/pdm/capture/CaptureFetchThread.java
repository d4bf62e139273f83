/*
 * Calls WorkerTask.submitWithData with the stored callback and argument vector on its own thread,
 * leaving the returned task in result when run completes.
 */
package com.cisco.pdm.capture;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;

import java.util.Vector;

class CaptureFetchThread
    extends Thread
{
    public CaptureFetchThread( Vector args, WorkerCallback worker )
    {
	this.args = args;
	this.worker = worker;
	}

    @Override
    public void run()
    {
	this.result = WorkerTask.submitWithData(this.worker, this.args);
	}

    WorkerTask result;

    WorkerCallback worker;

    Vector args;
    }
