/*
 * Sends a set of commands to the device on a worker thread, then applies the result to the
 * application on the event thread. run disables the frame's components and shows a wait cursor
 * through setBusy, and sets AppContext.suppressRefresh. It then sends the commands for actionType,
 * re-enables the UI and may pause. Finally it runs a UI update through invokeAndWait, which
 * chooses a refresh or reload path from the result, the flags and actionType. savedCursor is
 * shared by the disable and enable calls of setBusy and is cleared by that update, which also
 * clears suppressRefresh.
 */
package com.cisco.pdm.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Delivers a set of commands to the device and updates the application
 * afterwards.
 */

class DeliverCommandsThread extends Thread {
    // Members
    private boolean promptForSave;
    private boolean restartFlag;
    private boolean failoverFlag;
    private int delaySeconds;
    private int actionType;
    private AppContext owner = null;
    private ProgressDialog dialog = null;
    private CommandSubmitter commandSet = null;
    private Cursor savedCursor = null;
    /**
     * When false, a successful send skips the pause and always takes the second branch of the UI
     * update; the seven-argument constructor leaves it true.
     */
    private boolean notifyOnSuccess = true;

    // Constructor
    DeliverCommandsThread(ProgressDialog dialog,
	    boolean promptForSave, boolean restartFlag, boolean failoverFlag, int delaySeconds,
	    int actionType, CommandSubmitter commandSet) {
	this.dialog = dialog;
	this.promptForSave = promptForSave;
	this.restartFlag = restartFlag;
	this.failoverFlag = failoverFlag;
	this.delaySeconds = delaySeconds;
	this.actionType = actionType;
	this.commandSet = commandSet;
	owner = AppContext.getInstance();
	setName("DeliverCommandsThread");
    }

    DeliverCommandsThread(ProgressDialog dialog,
	    boolean promptForSave, boolean restartFlag, boolean failoverFlag, int delaySeconds,
	    int actionType, CommandSubmitter commandSet, boolean notifyOnSuccess) {
	this(dialog, promptForSave, restartFlag, failoverFlag, delaySeconds, actionType, commandSet);
	this.notifyOnSuccess = notifyOnSuccess;
    }

    // Enable/disable UI components but leave the tabs in place.
    private final void setBusy(final boolean enable) {
	// From a worker thread the call reposts itself to the event thread and returns at once, so the
	// change happens later; posted calls run in the order they were made, so the disable precedes
	// the enable.
	if (!SwingUtilities.isEventDispatchThread()) {
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    setBusy(enable);
		}
	    });
	    return;
	}

	// Enabling does nothing unless a disable has stored a cursor that the UI update has not yet
	// cleared.
	if (enable && savedCursor == null)
	    return;

	Container container = owner.getFrame();
	Component[] components = container.getComponents();
	// Only the frame's direct children are toggled.
	for (int i = 0; i < components.length; i++)
	    components[i].setEnabled(enable);

	if (enable)
	    container.setCursor(savedCursor);
	else {
	    savedCursor = container.getCursor();
	    container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
    }


    // Sends the commands and then updates the application on the UI thread.
    public void run() {
	boolean result = true;
	StatusBar.setStatusMessage("Please wait... sending changes to device.");
	setBusy(false);
	AppContext.suppressRefresh = true;
	try {
	    // An exception counts as a failed send, and in that case the progress dialog is hidden
	    // here.
	    result = commandSet.sendCommands(actionType);
	    setBusy(true);
	}
	catch (Exception e1) {
	    result = false;
	    setBusy(true);
	    dialog.setVisible(false);
	}
	// Copied into a final local so the anonymous Runnable below can read it.
	final boolean sendSuccessResult = result;

	// Pause after a successful send when a reload will follow.
	if (sendSuccessResult && notifyOnSuccess && promptForSave && delaySeconds > 0) {
	    try {
		// For example, delaySeconds 5 sleeps 5000 ms; an interrupt ends the pause early and is
		// otherwise ignored.
		sleep(delaySeconds*1000);
	    } catch (InterruptedException e1) { }
	}

	Runnable uiUpdate = new Runnable() {
	    public void run() {
		owner.setSecureState(AppContext.getDevice().isConfigUnsaved());

		// Update the application according to the result.
		if (sendSuccessResult) {
		    StatusBar.setStatusMessage("Configuration changes saved successfully.");

		    // The first branch runs when a notifying send was asked to prompt for save or the UI
		    // is locked; in each branch actionType 4 and 3 get their own calls and every other
		    // value takes the default.
		    if (notifyOnSuccess && (promptForSave || owner.isUiLocked())) {
                                switch (actionType) {
				default:
				    owner.refreshAndLoad(false, restartFlag, failoverFlag);
		                    break;

				case 4:
				    owner.showRefreshError();
                                    break;

				case 3:
				    owner.loadSystemConfig(false, restartFlag, failoverFlag);
		                    break;
                                }
                            } else {
                                switch (actionType) {
				default:
                                    owner.reloadFirewallDefault();
		                    break;

				case 4:
				    owner.refreshConfig();
                                    break;

				case 3:
				    owner.loadSystemDefault();
		                    break;
                                }
                            }

		    // Operation appears to have failed.
		} else {
			StatusBar.setStatusMessage("");
		}

		// Now clean up.
		owner.setUiLocked(false);

		dialog.setVisible(false);
		owner.toFront();
		owner.requestFocus();
		// Clearing the cursor makes a later enable through setBusy a no-op until the next disable
		// stores one again.
		savedCursor = null;
		AppContext.suppressRefresh = false;
	    }
	};

	try {
	    // Blocks this thread until the update has run on the event thread, so the thread finishes
	    // only after cleanup; failures in the update are printed, not rethrown.
	    SwingUtilities.invokeAndWait(uiUpdate);
	} catch (InvocationTargetException e1) {
	    e1.printStackTrace();
	} catch (InterruptedException e1) {
	    e1.printStackTrace();
	}
    }
}
