/*
 * Runs a show command on the device through CommandExecutor in doWork, keeping the text response,
 * and in onComplete writes its lines into the ingress or egress list of a ClusterCapturePanel and
 * resets the panel cursor. The first element of the argument vector is the command, and the whole
 * vector is also passed to the executor. doWork must finish before onComplete, which reads the
 * stored response.
 */
package com.cisco.pdm.capture;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Shows the output of a cluster capture show command in a ClusterCapturePanel.
 */

class DisplayCaptureClusterWorker
    implements WorkerCallback {
    private ClusterCapturePanel panel;
    private boolean isIngress = true;
    private ManagerApplet session;

    public DisplayCaptureClusterWorker(ClusterCapturePanel panel,
                                       boolean isIngress,
                                       ManagerApplet session) {
        this.panel = panel;
        this.isIngress = isIngress;
        this.session = session;
    }

    String response = "";

    private void showResponse(){
    	if( response != null){
    	    // Lines are split on newlines; reading stops at the first line containing "does not
    	    // exist", and packet count summary lines are skipped. When nothing is left, a single
    	    // "This capture buffer is empty." line is shown.
    	    StringTokenizer tokens = new StringTokenizer(this.response, "\n");
    	    ArrayList<String> records = new ArrayList<String> ();
    	    while( tokens.hasMoreTokens() ){
    	    	String record = tokens.nextToken();
    	    	if( record.indexOf("does not exist") != -1)
    	    	    break;
    	    	if( record.indexOf("packets captured") != -1
    	    		|| record.indexOf("packet captured") != -1
    	    		|| record.indexOf("packets shown") != -1
    	    		|| record.indexOf("packet shown") != -1)
    	    	    continue;
    	    	records.add(record);
    	    }
    	    if( records.size() == 0 )
    	    	records.add("This capture buffer is empty.");

    	        if (isIngress) {
                    panel.clearIngress();
                    panel.addIngressItems(records);
    	        }
    	        else {
                    panel.clearEgress();
                    panel.addEgressItems(records);
    	        }
    		}
    }

    /*
     * Logs and restores the cursor unless aborted.
     */
    private void restoreCursor(boolean aborted) {
        DeviceContext.trace("DisplayCaptureClusterWorker:cleanUpCursor:isIngress" +
                         isIngress);
        if (!aborted) {
            /*
             * Restore the cursor.
             */
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public void doWork(Object args) throws Exception {
        // An empty vector returns without a call, so response stays "" for onComplete.
        if (((Vector) args).size() ==0)
            return;
        response = CommandExecutor.executeOn((String)((Vector)args).get(0),true,( (Vector)args), session);
        DeviceContext.trace("CaptureWizClusterRunCtl:doWork:response:" + response);
    }

    @Override
    public void onComplete(boolean isRefresh, boolean aborted) {
        // An empty response restores the cursor here, yet showResponse and restoreCursor still run
        // after it, so the panel shows the empty-buffer line.
        if (response.length() ==0) {
            DeviceContext.trace("CaptureWizClusterRunCtl:Ignored response:" + response);
            restoreCursor(aborted);
        }
        showResponse();
        restoreCursor(aborted);
    }
}
