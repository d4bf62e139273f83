/*
 * Polls the device with "show aaa-server", parses the reply into one ConnectionRecord per server
 * block, and shows the records in a table, with each server's extra lines in a details area.
 * doWork sends the query and fills entries, calling runOnEdt as parsing goes on; performAction
 * then copies records past the table's current row count into the table model. Selecting a row
 * calls showSelectedDetails. The clear and update buttons send commands built from the selected
 * record, and they work only when polling is every 15 seconds and the configuration is writable.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AaaServerStats extends TableCommand implements ListSelectionListener {

	static final String showCommand = "show aaa-server";

	public static final String serverGroupLabel = "Server Group:";

	public static final String serverProtocolLabel = "Server Protocol:";

	public static final String serverAddressLabel = "Server Address:";

	public static final String serverHostnameLabel = "Server Hostname:";

	public static final String serverStatusLabel = "Server status:";

	public static final String activeStatus = "Active";

	public static final String failStatus = "Fail";

	private AaaServersPanel view;

	/**
	 * Parsed ConnectionRecord objects from the last reply; emptied at the start of each accepted
	 * reply and read by index in performAction.
	 */
	private Vector entries = new Vector();

	public AaaServerStats() {
		super(new AaaServersPanel());
		view = (AaaServersPanel) super.getDialog();
		// The buttons get listeners only with a 15-second poll interval and a writable
		// configuration; otherwise they are hidden, so actionPerformed never receives their
		// events.
		if(MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
		    view.clearButton.addActionListener(this);
            view.updateButton.addActionListener(this);
		} else {
		    view.clearButton.setVisible(false);
		    view.updateButton.setVisible(false);
		}

		view.table.getSelectionModel().addListSelectionListener(this);
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(AaaServersPanel.columnWidths);
		tableModel.setColumnClass(2, VectorTableModel.ADDRESS_CLASS);
		tableModel.setColumnClass(1, VectorTableModel.PROTOCOL_CLASS);
	}

	@Override
	public void execute() {
		// Empties the details area before a new query so text from a previously selected record
		// does not stay on screen.
		view.statsArea.setText(""); //$NON-NLS-0$
		super.execute();
	}

	@Override
	public void doWork(Object arg) throws Exception {
		if (!MainFrameController.getInstance2().isMonitoringView()) {
			DeviceContext.debug("AAAServerStatsCtrl:doWork:!view");
			return;
		}

		CommandExecutor executor = MainFrameController.getConfigHelper();
		String reply = executor.handleWithTimeout(showCommand);
		int tries = 0;
		if (reply == null || reply.length() <= 0 || reply.startsWith("https://")) {
			return;
		}

		if(!checkAuth(showCommand, reply))
		    return;

		StatusBar.updateProgress(3);

		entries.removeAllElements();

		BufferedReader sourceReader = null;
		ConnectionRecord currentRecord = null;
		try {
			sourceReader = new BufferedReader(new StringReader(reply));
			String nextLine = ""; //$NON-NLS-0$

			nextLine = sourceReader.readLine();
			while (!isThreadInterrupted() && nextLine != null) {
				// This is true on every line while fewer than 30 records exist, and afterwards
				// only on lines where the count is a multiple of 30 (30, 60, ...).
				if ((entries.size() % 30) == 0 || entries.size() < 30)
					runOnEdt();
				// When the device reports another session, waits 3 seconds and re-sends the
				// command, then parses the new reply from its first line. After three retries it
				// shows a message and returns, and the record in progress is not added.
				if (nextLine.startsWith("Another session ")) { //$NON-NLS-0$
					if (tries >= 3) {
						StandardDialog2.showMessage(
								DeviceContext.getMainFrame(), AsdmDeviceUtils
										.getProductName()
										+ " is temporarily unable to contact the firewall.", 3); //$NON-NLS-0$
						return;
					} else {
						Thread.sleep(3000);
						tries++;
						String text = executor.handleWithTimeout(showCommand);
						sourceReader = new BufferedReader(new StringReader(text));
						nextLine = sourceReader.readLine();
					}
				} else if (nextLine.length() > 0) {
					// We've got a line of data, process it
					if (nextLine.startsWith(serverGroupLabel)) {
						if (currentRecord != null) {
							entries.add(currentRecord);
						}
						currentRecord = new ConnectionRecord();
						currentRecord.user = nextLine.substring(
								serverGroupLabel.length()).trim();

					} else if (currentRecord != null
							&& currentRecord.user != null) {
						// Only the first protocol, address and status line of a block fills its
						// field; a repeated label fails the null check and falls through to the
						// encryption text.
						if ((currentRecord.group == null)
								&& nextLine.startsWith(serverProtocolLabel)) {
							currentRecord.group = AaaServerGroupsPanel
									.formatProtocol(nextLine
											.substring(
													serverProtocolLabel
															.length())
											.trim());
						} else if ((currentRecord.ipAddress == null)
								&& nextLine.startsWith(serverAddressLabel)) {
							currentRecord.ipAddress = nextLine.substring(
									serverAddressLabel.length()).trim();
						} else if ((currentRecord.duration == null)
								&& nextLine.startsWith(serverStatusLabel)) {
							// duration holds the parsed status, "Active" or "Failed", which the
							// table shows in column 3.
							currentRecord.duration = parseStatus(
									nextLine
											.substring(serverStatusLabel.length())
											.trim());
						} else {
							// anything else will be in encryption stats
							currentRecord.encryption = currentRecord.encryption
									+ nextLine + "\n";
							// check for server hostname
							if ((currentRecord.protocol == null)
									&& nextLine.startsWith(serverHostnameLabel)) {
								currentRecord.protocol = nextLine.substring(
										serverHostnameLabel.length()).trim();
							}

						}
					}
					nextLine = sourceReader.readLine();
				} else {
					nextLine = sourceReader.readLine();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// Rethrown after printing so the caller sees the failure; the finally block still
			// closes the reader, which after a retry is the one over the latest reply.
			throw e1;
		} finally {
			sourceReader.close();
		}
		// Adds the last block, also when the loop ended early through interruption.
		if (currentRecord != null) {
			entries.add(currentRecord);
		}
	}

	@Override
	public Object getTarget() {
		return showCommand;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		showSelectedDetails();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == view.clearButton) {
			clearStatistics();
		} else if (source == view.updateButton) {
			changeStatus();
		}
		super.actionPerformed(event);
	}

	protected void clearStatistics() {
		int selectedRow = view.table.getSelectedRow();
		ConnectionRecord selectedRecord = null;
		if (selectedRow >= 0) {
			selectedRecord = (ConnectionRecord) view.table.getSortableModel()
					.getRowAt(selectedRow);
			String ipString = "";
			if(!selectedRecord.user.equals("LOCAL"))
			    ipString = " host " + selectedRecord.ipAddress;
			String command = "clear aaa-server statistics " + selectedRecord.user + ipString;
			String reply = MainFrameController.getConfigHelper().handle(command);
			checkAuth(command, reply);
		}
	}

	protected String parseStatus(String serverStatus) {
		String statusOutput;
		// The prefix is matched without regard to case, so "ACTIVE (admin initiated)" gives
		// "Active", while any other text, such as "FAILED", gives "Failed".
		if (serverStatus.toLowerCase().startsWith(activeStatus.toLowerCase()))
			statusOutput = activeStatus;
		else
			statusOutput = "Failed";
		return statusOutput;
	}

	protected void changeStatus() {
		int selectedRow = view.table.getSelectedRow();
		ConnectionRecord selectedRecord = null;
		if (selectedRow >= 0) {
			AaaStatusPanel statusPanel = new AaaStatusPanel();
			selectedRecord = (ConnectionRecord) view.table.getSortableModel()
					.getRowAt(selectedRow);
			// The command is sent only when the dialog closes with OK.
			if (FrameDialog.showResultSimple(view, "Update AAA Server Status", //$NON-NLS-0$
					true, statusPanel, "OK", "Cancel", null, null) == FrameDialog.RESULT_OK) { //$NON-NLS-0$
				String status = (String)statusPanel.statusCombo.getSelectedItem();
				String command = "aaa-server " +selectedRecord.user
				+ " " + status.toLowerCase() + " host ";
				if (selectedRecord.protocol != null) 
					command = command + selectedRecord.protocol; 
				else
					command = command + selectedRecord.ipAddress;
				
				String reply = MainFrameController.getConfigHelper().handle(command); 
				checkAuth(command, reply);
			}
		} // selectedRow
	}

	public void showSelectedDetails() {
		int selectedRow = view.table.getSelectedRow();
		ConnectionRecord selectedRecord = null;
		if (selectedRow >= 0) {
			selectedRecord = (ConnectionRecord) view.table.getSortableModel()
					.getRowAt(selectedRow);
			// The update button is turned off for the LOCAL group and on for every other group.
			if(selectedRecord.user.equals("LOCAL"))
			    view.updateButton.setEnabled(false);
			else
			    view.updateButton.setEnabled(true);
			if (selectedRecord != null && selectedRecord.encryption != null) {
				view.statsArea.setText(selectedRecord.encryption);
			}
			view.statsArea.moveCaretPosition(0);
		}
	}

	@Override
	public void performAction() {
		// Only rows at or past the table's current row count are set, e.g. with 5 rows shown and 8
		// entries, entries 5 to 7 are added and rows already shown are not rewritten.
		int currentRows = view.table.getRowCount();
		int totalRows = entries.size();

		for (int i = currentRows; i < totalRows; i++) {
			ConnectionRecord currentEntry = (ConnectionRecord) entries
					.elementAt(i);
			view.table.getSortableModel().setRowAt(i, currentEntry);
		}
		showSelectedDetails();
	}

	/**
	 * As a field initializer it exists before the constructor body installs it. getValueAt maps
	 * columns 0 to 3 to user, group, ipAddress and duration and returns an empty string for any
	 * other column.
	 */
	VectorTableModel tableModel = new VectorTableModel() {
		@Override
		public Object getValueAt(int row, int col) {
			ConnectionRecord rowData = (ConnectionRecord) rows.get(row);
			switch (col) {
			case 0:
				return rowData.user;
			case 1:
				return rowData.group;
			case 2:
				return rowData.ipAddress;
			case 3:
				return rowData.duration;
			default:
				return ""; //$NON-NLS-0$
			}
		}
	};
}
