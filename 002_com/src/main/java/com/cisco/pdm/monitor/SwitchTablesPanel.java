/*
 * Shows the raw text of the switch MAC address table or VLAN command in a text area, chosen by two
 * radio buttons. doWork runs a command, stores its text in output and writes it to the area when
 * it is non-empty. performAction shows the stored output and selects the VLAN radio. The MAC
 * choice goes through fetchMacTable, which runs doWork on a FetchThread behind a wait dialog.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ProgressDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class SwitchTablesPanel extends AuthorizedCommand {
	private L2SwitchingPanel view;
	private String output;
	FetchThread fetchThread;
	ProgressDialog waitDialog;

	public SwitchTablesPanel(BaseDialog v) {
		super(v);
	}

	public SwitchTablesPanel() {
		super(new L2SwitchingPanel());
		view = (L2SwitchingPanel) super.getDialog();
		view.filterButton.addActionListener(this);
		view.macRadio.addActionListener(this);
		view.vlanRadio.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent p1) {
		Object src = p1.getSource();
		// Clears the area and runs the MAC command on FetchThread, then runs the same command
		// again here after fetchMacTable returns.
		if (src == view.macRadio) {
			try {
				view.outputArea.setText("");
				fetchMacTable();
				String cmd="show switch mac-address-table";
				doWork(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (src == view.vlanRadio) {
			try {
				view.outputArea.setText("");
				doWork("show switch vlan");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.actionPerformed(p1);
		}
	}

	@Override
	public void doWork(Object p1) throws Exception {

		final String command = (String) p1;
		// A null command, or output rejected by checkAuth, leaves output empty, so the area keeps
		// its previous text.
		if (command != null) {
			output = MainFrameController.getConfigHelper().handleWithTimeout(command);
			if (!checkAuth(command, output))
				output = "";
		} else {
			output = "";
		}
		if (output.length() > 0) {
			view.outputArea.setText(output);
			view.outputArea.setCaretPosition(0);
		}
	}

	public void fetchMacTable() {
		String command = "show switch mac-address-table";
		final String c = command;
		waitDialog = ProgressDialog.create(Log
				.getMainFrame());
		waitDialog.setTitle("Please wait...");
		waitDialog
				.setMessage("Retrieval of data may take several minutes. Please wait for a while...");
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		waitDialog.getIndicator().setActive(true);

		// The thread is started before the dialog is shown; the thread's finally block hides the
		// dialog.
		fetchThread = new FetchThread(waitDialog, command);
		fetchThread
				.start();
		waitDialog.setVisible(true);
	}

	@Override
	public void performAction() {
		// Unlike doWork, this writes output to the area even when it is empty.
		view.outputArea.setText(output);
		view.outputArea.setCaretPosition(0);
		view.vlanRadio.setSelected(true);
	}

	@Override
	public Object getTarget() {
		return "show switch vlan";
	}

	class FetchThread extends Thread {
		ProgressDialog dialog = null;
		Object command = null;

		public FetchThread(ProgressDialog dialog, Object command) {
			this.dialog = dialog;
			this.command = command;
		}

		@Override
		public void run() {
			try {
				doWork(command);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dialog != null) {
					dialog.setVisible(false);
				}
			}
		}
	}
}
