/*
 * Shows AAA server groups in a table. loadData runs "show aaa-server", parses the reply into one
 * record per server group and stores the records in servers. performAction then appends the
 * records not yet in the table and refreshes the detail area for the selected row. Selecting a row
 * puts that record's unparsed lines into the detail area. With full privilege on a writable
 * configuration, the Clear and Status buttons build CLI commands from the selected record and send
 * them to the device.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AaaServerStatsPanel extends TableCommand
		implements ListSelectionListener {

	static final String AAA_COMMAND = "show aaa-server";

	public AaaServerStatsPanel() {
		super(new AaaServerView());
		view = (AaaServerView) super.getDialog();

		// Only privilege level 15 on a writable configuration gets working Clear and Status
		// buttons; for everyone else they are hidden, so their handlers never run.
		if (MainFrameController.privilegeLevel == 15
				&& !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
			view.clearButton.addActionListener(this);
			view.statusButton.addActionListener(this);
		} else {
			view.clearButton.setVisible(false);
			view.statusButton.setVisible(false);
		}

		view.table.getSelectionModel().addListSelectionListener(this);

		view.table.setModel(tableModel);
		view.table.setShowGrid(true);

		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(AaaServerView.COLUMN_WIDTHS);

		// Column 2 shows the value read from the "Server Address:" line, and column 1 shows the
		// parsed "Server Protocol:" value, as loadData fills them.
		tableModel.setColumnType(2, EntryTableModel.ADDRESS_COLUMN);	// type
		tableModel.setColumnType(1, EntryTableModel.OBJECT_COLUMN);	// address
	}

	@Override
	public void execute() {
		view.detailArea.setText("");
		super.reset();
	}

	public void loadData(Object command) throws Exception {
		if (!MainFrameController.getInstance2().isMonitoringView()) {
			Log.trace("AAAServerStatsCtrl:doWork:!view");
			return;
		}

		CommandExecutor commandExecutor = MainFrameController.getConfigHelper();
		String output = commandExecutor.handleWithTimeout(AAA_COMMAND);
		if (output == null || output.length() <= 0 || output.startsWith("https://")) {
			return;
		}
		if (! checkAuth(AAA_COMMAND, output)) {
			return;
		}
		StatusBar.updateProgress(3);
		servers.removeAllElements();
		BufferedReader reader = null;
		SessionRecord2 server = null;
		int retried = 0;
		try {
			reader = new BufferedReader(new StringReader(output));
			String response = "", line;
			line = reader.readLine();
			while (! isThreadInterrupted() && line != null) {
				// The callback runs for every line while fewer than 30 servers are collected.
				// After that it runs only on lines read while the count is a multiple of 30, such
				// as 30 or 60.
				if (servers.size() % 30 == 0 || servers.size() < 30) 
					runOnEdt();
				// A busy reply is retried after a 3 second pause by re-running the command and
				// parsing the new output from its first line. After three retries, four attempts
				// in all, a message is shown and the load stops.
				if (line.startsWith("Another session ")) {
					if (retried >= 3) {
						MessageDialogs.showMessage
							(Log.getMainFrame(), AsdmDeviceUtils.getProductName()
							 + " is temporarily unable to contact the firewall.",
							 3);
						return;
					}
					Thread.sleep(3000);
					retried++;
					output = commandExecutor.handleWithTimeout(AAA_COMMAND);
					reader = new BufferedReader(new StringReader(output));
					line = reader.readLine();
					continue;
				}
				if (line.length() <= 0) {
					line = reader.readLine();
					continue;
				}
				// Each "Server Group:" line closes the record in progress and opens a new one
				// named by the rest of the line. Lines seen before the first group line are
				// ignored.
				if (line.startsWith(GROUP_PREFIX)) {
					if (server != null) {
						servers.add(server);
					}
					server = new SessionRecord2();
					server.name =
							line.substring(GROUP_PREFIX.length()).trim();
				} else if (server != null && server.name != null) {
					// Each prefixed field is taken only from its first occurrence in a group, so a
					// repeated prefix line falls through to the detail text.
					if (server.address == null && line.startsWith(PROTOCOL_PREFIX)) {
						server.address = AaaServerGroupsPanel.parse(line.substring(PROTOCOL_PREFIX.length()).trim());
					} 
					else if (server.type == null && line.startsWith(ADDRESS_PREFIX)) {
						server.type =
								line.substring(ADDRESS_PREFIX.length()).trim();
					} 
					else if (server.status == null && line.startsWith(STATUS_PREFIX)) {
						server.status = toStatus(
								line.substring(STATUS_PREFIX.length()).trim());
					} 
					else {
						// Every line not used as a field, including the hostname line, is kept in
						// mask for the detail area. The first hostname line also fills
						// description.
						server.mask += line + "\n";
						if (server.description == null && line.startsWith(HOSTNAME_PREFIX)) {
							server.description = line.substring(HOSTNAME_PREFIX.length()).trim();
						}
					}
				}
				line = reader.readLine();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			reader.close();
		}
		// The last group has no later group line to flush it, so it is added here; this also
		// happens when the loop stops on interruption.
		if (server != null) {
			servers.add(server);
		}
		return;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		showSelectedDetails();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == view.clearButton) {
			clearStatistics();
		} else if (source == view.statusButton) {
			editServerStatus();
		}
		super.actionPerformed(event);
	}

	protected void clearStatistics() {
		int row = view.table.getSelectedRow();
		SessionRecord2 entry = null;
		if (row >= 0) {
			entry = (SessionRecord2) view.table.getRowModel().getRow(row);
			String host = (entry.name.equals("LOCAL")) ? "" : " host " + entry.type;
			String command = "clear aaa-server statistics " + entry.name + host;
			checkResponse(command, MainFrameController.getConfigHelper().sendCommand(command));
		}
	}

	protected String toStatus(String value) {
		String result = ACTIVE;
		// Case-insensitive prefix test: "ACTIVE (admin initiated)" maps to "Active", and anything
		// else, such as "FAILED", maps to "Failed".
		if (!value.toLowerCase().startsWith(AaaServerStatsPanel.ACTIVE.toLowerCase())) {
			result = "Failed";
		}
		return result;
	}

	protected void editServerStatus() {
		int row = view.table.getSelectedRow();
		SessionRecord2 entry = null;
		if (row >= 0) {
			AaaStatusPanel dialog = new AaaStatusPanel();
			entry = (SessionRecord2) view.table.getRowModel().getRow(row);

			int result = DialogHelper.showDialog
				(view, "Update AAA Server Status", true,
				 dialog, "OK", "Cancel", null, null);

			if (result == 1) {
				String status = (String) dialog.statusCombo.getSelectedItem();
				String command = "aaa-server " + entry.name + " "
						+ status.toLowerCase() + " host ";

				if (entry.description != null) {
					command += entry.description;
				} else {
					command += entry.type;
				}
				
				checkResponse(command, MainFrameController.getConfigHelper().sendCommand(command));
			}
		}
	}

	public void showSelectedDetails() {
		int row = view.table.getSelectedRow();
		SessionRecord2 entry = null;
		if (row >= 0) {
			entry = (SessionRecord2) view.table.getRowModel().getRow(row);
			if (entry.name.equals("LOCAL")) {
				view.statusButton.setEnabled(false);
			} else {
				view.statusButton.setEnabled(true);
			}
			if (entry != null && entry.mask != null) {
				view.detailArea.setText(entry.mask);
			}
			view.detailArea.moveCaretPosition(0);
		}
	}

	@Override
	public void performAction() {
		int rowCount = view.table.getRowCount();
		int size = servers.size();
		// Only indexes from the current row count upward are written, so existing rows stay and
		// only newly collected servers are appended. With 2 rows shown and 5 servers, rows 2 to 4
		// are set.
		for (int i = rowCount; i < size; ++i) {
			SessionRecord2 entry = (SessionRecord2) servers.elementAt(i);
			view.table.getRowModel().setRow(i, entry);
		}
		showSelectedDetails();
	}

	public static final String GROUP_PREFIX = "Server Group:";
	public static final String PROTOCOL_PREFIX = "Server Protocol:";
	public static final String ADDRESS_PREFIX = "Server Address:";
	public static final String HOSTNAME_PREFIX = "Server Hostname:";
	public static final String STATUS_PREFIX = "Server status:";

	public static final String ACTIVE = "Active";
	public static final String FAIL = "Fail";

	private Vector servers = new Vector();

	EntryTableModel tableModel = new EntryTableModel() {

		// Columns 0 to 3 map to name, address, type and status; any other column shows an empty
		// string.
		public Object getValueAt(int row, int column) {
			SessionRecord2 server = (SessionRecord2)rows.get(row);
			switch (column) {
				case 0:
						return server.name;
				case 1:
						return server.address;
				case 2:
						return server.type;
				case 3:
						return server.status;
			}
			return "";
		}
	};

	private AaaServerView view;
	public Object getCommand() {
		return AAA_COMMAND;
	}
}
