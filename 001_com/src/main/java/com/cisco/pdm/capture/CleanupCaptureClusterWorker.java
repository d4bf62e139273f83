/*
 * Runs one command batch on a worker and then restores the cluster capture panel's cursor. doWork
 * sends the Vector of commands through CommandExecutor and keeps the reply in lastResponse.
 * onComplete traces that reply and resets the cursor unless the task was cancelled.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.applet.support.WorkerCallback;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Restores the default cursor when an action is completed.
 */
class CleanupCaptureClusterWorker implements WorkerCallback
{
  String lastResponse = "";
  private ClusterCapturePanel panel;
  private boolean isIngress = true;
  private ManagerApplet captureConfig;

  public CleanupCaptureClusterWorker( ClusterCapturePanel panel, boolean isIngress, ManagerApplet captureConfig)
  {
    this.panel = panel;
    this.isIngress = isIngress;
    this.captureConfig = captureConfig;
  }

  private void cleanUpCursor( boolean wasCancelled )
  {
    // A cancelled task keeps its current cursor; isIngress is used only in this trace.
    DeviceContext.trace( "CleanupCaptureClusterWorker:cleanUpCursor:isIngress" + isIngress );
    if ( !wasCancelled )
      panel.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
  }
  
  @Override
  public void doWork(Object data) throws Exception
  {
    // An empty Vector sends nothing and leaves lastResponse as "". The first element must be a
    // String and is passed both alone and within the whole Vector.
    int size = ( (Vector)data ).size();
    if ( size == 0 )
      return;

    lastResponse = CommandExecutor.executeOn((String) ((Vector) data).get( 0 ), true, (Vector) data, captureConfig);

    DeviceContext.trace( "CleanupCaptureClusterWorker:doWork:response:" + lastResponse );
  }

  @Override
  public void onComplete(boolean succeeded, boolean wasCancelled)
  {
    // With an empty reply the reset also runs before the trace; the one after it runs in every
    // case.
    if ( lastResponse.length() == 0 )
      cleanUpCursor( wasCancelled );

    DeviceContext.trace( "CleanupCaptureClusterWorker:response:" + lastResponse );

    cleanUpCursor( wasCancelled );
  }
}
