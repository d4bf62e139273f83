/*
 * Runs a CliCommandRunner's commands on this thread and then hands the outcome to the Swing event
 * thread. run marks AsdmMainWindow as delivering, runs the commands, uploads any pending
 * certificate username, saves the DAP configuration and may wait. On the event thread it then
 * applies, refreshes or completes according to the command mode, and finally clears the busy state
 * and the delivering flag. The main window is captured once, at construction.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.accesspolicy.endpoint.DapManager;
import com.cisco.pdm.auth.ui.UsernameFromCertExporter;
import com.cisco.pdm.ui.ManagerApplet;
import javax.swing.SwingUtilities;

class CommandDeliveryThread extends Thread
{
    private boolean autoApply;
    private boolean forceApply;
    private boolean notifyUser;
    private int delaySeconds;
    private int commandMode;
    private AsdmMainWindow panel = null;
    private CliCommandRunner deliverer = null;
	private ManagerApplet frame = null;
    /**
     * Defaults to true, and only the second constructor can turn it off. When it is off, both the
     * wait and the apply branch are skipped.
     */
    private boolean sleepEnabled = true;


    CommandDeliveryThread(
                          boolean autoApply,
                          boolean forceApply,
                          boolean notifyUser,
                          int delaySeconds,
                          int commandMode,
                          CliCommandRunner deliverer,
                          ManagerApplet frame
                          )
    {
        this.autoApply   = autoApply;
        this.forceApply  = forceApply;
        this.notifyUser  = notifyUser;
        this.delaySeconds = delaySeconds;
        this.commandMode = commandMode;
        this.deliverer   = deliverer;
		this.frame	=	frame;

        this.panel       = AsdmMainWindow.getInstance();

        this.setName("DeliverCommandsThread");
    }

    CommandDeliveryThread(
                          boolean autoApply,
                          boolean forceApply,
                          boolean notifyUser,
                          int delaySeconds,
                          int commandMode,
                          CliCommandRunner deliverer, 
                          boolean sleepEnabled,
                          ManagerApplet frame
                          )
    {
        this(autoApply, forceApply, notifyUser, delaySeconds, commandMode, deliverer, frame);
        this.sleepEnabled = sleepEnabled;
    }
    
    @Override
	public void run()
    {
    	boolean autoPreviewOK = true;
        AsdmMainWindow.deliveringCommands = true;
        
        try {

        	// An exception here leaves the later steps unrun. A false result from runCommands on
        	// its own still lets the upload and the DAP save run.
        	autoPreviewOK = this.deliverer.runCommands(this.commandMode);
        	UsernameFromCertExporter.getInstance().uploadIfPending();
        	DapManager.getInstance(this.frame).saveConfig(true, false, false);
        } 

        catch(Exception e) {
        	// Any exception from delivery, upload or DAP save is printed and marks the run as
        	// not successful.
        	e.printStackTrace();
        	autoPreviewOK = false;
        }

        final boolean ok = autoPreviewOK;

        // The wait happens only after a successful run with auto-apply on: a delay of 5 gives a
        // 5000 ms sleep, and an interrupt ends it early with no further effect.
        if (ok == true && sleepEnabled && autoApply && delaySeconds > 0) {
            try { Thread.sleep(delaySeconds * 1000); } catch (InterruptedException ex) 
            { /* no-op */ }
        }

        // The window updates are queued on the Swing event thread, so this thread ends without
        // waiting for them.
        SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
		        panel.setMultiContextMode(AsdmMainWindow.getFirePowerDevice().isMultiContext());

		        if (ok) {

		            // Mode 3 applies the file or refreshes the config view, and mode 4 shows a
		            // refresh error or completes the file runner. Other modes apply the commands
		            // or do nothing.
		            if ( sleepEnabled && (autoApply || panel.isAutoRefreshEnabled()) )
		            {
		                switch (commandMode) {
		                    case 3 : 
		                        panel.applyFile(forceApply, notifyUser);
		                        break;
		                    case 4 : 
		                        panel.showRefreshError();
		                        break;
		                    default :
		                        panel.applyCommands(forceApply, notifyUser);
		                }                
		            }
		            else
		            {
		                switch (commandMode) {
		                    case 3:
		                        frame.getConfigView().refresh();
		                        break;
		                    case 4:
		                        panel.fileCommandRunner.complete();
		                        break;
		                    default:
		                }
		            }
		        }
		        
		        // This runs whether or not delivery succeeded; the delivering flag set at the
		        // start of run is cleared last.
		        panel.setBusy(false);
		        // make sure we are on front and focused
		        panel.getFrame().toFront();
		        panel.getFrame().requestFocus();
		        AsdmMainWindow.deliveringCommands = false;
			}
        });
    }
}
