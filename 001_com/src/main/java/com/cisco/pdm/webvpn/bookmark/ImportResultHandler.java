/*
 * Runs one device command on a worker thread and turns its output into the shared
 * UrlListManager.transferSucceeded flag. doWork stores the command output in a field that
 * onComplete reads afterwards. After a non-cancelled run, onComplete hides the status dialog and
 * schedules focus back to the parent panel.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;

import javax.swing.JPanel;

/**
 * Used when handling the results of an import file copy.
 */
class ImportResultHandler implements WorkerCallback {

	private StatusDialog dialog;
	private JPanel panel;
	String command;
	private String output;

	public ImportResultHandler(StatusDialog statusDialog, String cmd, JPanel parentPanel) {

		this.dialog = statusDialog;
		this.panel = parentPanel;
		this.command = cmd;
	}

	@Override
	public void doWork(Object obj) throws Exception {
		output = MainFrameController.getConfigHelper().handleWithTimeout(command);
	}

	@Override
	public void onComplete(boolean cancelled, boolean errorOccured) {

		MessageDialogs.setBusyState(true);

		if (cancelled) {
			MessageDialogs.setBusyState(true);
			return;
		} else if (output != null && output.toLowerCase().indexOf("error") == -1
						&& output.toLowerCase().indexOf("copy instruction failed") == -1) {
			// Success needs non-null output containing neither "error" nor "copy instruction
			// failed" in any letter case. For example, output ending in "ERROR" sets the flag to
			// false.
			UrlListManager.transferSucceeded = true;
		} else {
			UrlListManager.transferSucceeded = false;
		}

		dialog.setVisible(false);

		// schedule a focus request for the panel
		Utils.requestFocusLater(panel);
	}
}
