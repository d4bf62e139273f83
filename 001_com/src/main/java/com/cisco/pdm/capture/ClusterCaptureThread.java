/*
 * When the thread is started, it passes the Vector of cluster commands and the callback to
 * WorkerTask.submitWithData and keeps the returned task in result.
 */
package com.cisco.pdm.capture;

import java.util.Vector;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;

/**
 * Runs the cluster capture commands through a worker task.
 *
 */
class ClusterCaptureThread extends Thread  
{
  Vector items = null;
  WorkerTask result;
  WorkerCallback listener;

  public ClusterCaptureThread( Vector clusterCommands, WorkerCallback clusterListener)
  {
    items = clusterCommands;
    this.listener = clusterListener;
  }

  public void run()
  {
    result = WorkerTask.submitWithData( listener, items );
  }
}
