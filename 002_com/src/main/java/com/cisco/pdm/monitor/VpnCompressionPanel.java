/*
 * Runs "show compression" for the VPN type chosen in a combo box and shows each output line as a
 * name and value row in a two-column table. doWork splits every non-empty line into its last
 * whitespace token (the value) and the text before it (the name), and collects the pairs in
 * sessions. performAction appends the pairs the table does not yet show. Changing the combo
 * selection empties sessions and refreshes. The clear button sends the matching clear command.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class VpnCompressionPanel extends com.cisco.common.gui.controller.ListMonitorController implements ItemListener {

	private VpnView view;
	private static final String COMPRESSION_COMMAND = "show compression";
	private Vector sessions = new Vector();

	/**
	 * This is an array of VPN types that can be supplied as a parameter to the
	 * 'show compression' command
	 */
	public final static com.cisco.common.util.OptionMap vpnTypes = new com.cisco.common.util.OptionMap(
			new String[][] { { "-- All VPN Types --", "all" },
					{ "Clientless SSL VPN", "http-comp" },
					{ "AnyConnect Client", "svc" } });

	public VpnCompressionPanel() {
		super(new VpnView());
		view = (VpnView) getDialog();
		// The clear button is wired only at privilege level 15 on a writable configuration;
		// otherwise it is hidden.
		if (com.cisco.pdm.ui.MainFrameController.privilegeLevel == 15
				&& (com.cisco.pdm.ui.MainFrameController.getInstance2().getConfigModel()
						.isReadOnly() == false)) {
			view.clearButton.addActionListener(this);
		} else {
			view.clearButton.setVisible(false);
		}

		vpnTypes.populate(view.vpnTypeCombo);
		view.vpnTypeCombo.addItemListener(this);
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(VpnView.COLUMN_WIDTHS);
		tableModel
				.setColumnStyle(1, com.cisco.common.swing.components.table.EntryTableModel.VALUE_STYLE);
	}

	@Override
	public void start() {
		// Resets the combo to index 0, so getTarget builds "show compression all" after a restart.
		view.vpnTypeCombo.setSelectedIndex(0);
		super.reset();
	}

	@Override
	public void doWork(Object p1) throws Exception {
		if (isThreadInterrupted())
			return;

		final CommandExecutor executor = com.cisco.pdm.ui.MainFrameController.getConfigHelper();
		final String command = (String) p1;
		String cliOutput = executor.handleWithTimeout(command);
		int cnt = 0;

		if (cliOutput == null || cliOutput.length() <= 0
				|| cliOutput.startsWith("https://"))
			return;

		if (!checkAuth(command, cliOutput))
			return;

		StatusBar.updateProgress(3);

		sessions.removeAllElements();
		BufferedReader reader = null;
		String line = "", key = "", val = "";
		try {
			reader = new BufferedReader(new StringReader(cliOutput));
			line = reader.readLine();
			while (isThreadInterrupted() == false && line != null) {
				// runOnEdt is called for every line while fewer than 30 rows exist, then only
				// while the count is a multiple of 30.
				if (sessions.size() % 30 == 0 || sessions.size() < 30) {
					runOnEdt();
				}
				// Allows up to three retries, 3 seconds apart, each re-reading fresh output from
				// its first line; a fourth such line shows a message and stops.
				if (line.startsWith("Another session ")) {
					if (cnt >= 3) {
						MessageDialogs.showMessage(Log.getParentComponent(), AsdmDeviceUtils.getProductName()
								+ " is temporarily unable to contact the firewall.",
								3);
						return;
					}

					Thread.sleep(3000);
					cliOutput = executor.handleWithTimeout(command);
					reader = new BufferedReader(new StringReader(cliOutput));
					line = reader.readLine();
					cnt++;
					continue;
				}
				if (line.length() > 0) {
					// The name is the text before the first occurrence of the last token, so
					// "Compressed bytes  1234" gives "Compressed bytes" and "1234". If that token
					// also appears earlier in the line, the name is cut there. A single-token line
					// leaves name null.
					String rest = "";
					StringTokenizer tokens = new StringTokenizer(line);
					while (tokens.hasMoreTokens()) {
						rest = tokens.nextToken();
					}
					key = line.substring(0, line.indexOf(rest));

					SessionEntry row = new SessionEntry();
					if (key.length() > 0)
						row.name = key.trim();

					// A line of only spaces leaves rest empty, so no row is added.
					if (rest.length() > 0) {
						row.value = rest.trim();
						sessions.add(row);
					}
					line = reader.readLine();
				} else
					line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	@Override
	public void performAction() {
		int rows = view.table.getRowCount();
		int size = sessions.size();
		// Inserts only the entries from index rows onward, so rows already shown are not added
		// twice.
		for (int i = rows; i < size; i++) {
			SessionEntry entry = (SessionEntry) sessions.elementAt(i);
			view.table.getRowModel()
					.insertRow(i, entry);
		}

	}

	Model tableModel = new Model();

	class Model extends com.cisco.common.swing.components.table.EntryTableModel {
		@Override
		public Object getValueAt(int r, int c) {
			SessionEntry sEntry = (SessionEntry) entries.get(r);
			switch (c) {
			case 0:
				return sEntry.name;
			case 1:
				return sEntry.value;
			}
			return "";
		}
	}

	static class SessionEntry {
		public String name;
		public String value;
	}

	@Override
	public synchronized Object getTarget() {
		// Appends the value of the selected vpnTypes pair, for example "all" at index 0.
		return "show compression " + vpnTypes.getSelectedValue(view.vpnTypeCombo);
	}

	@Override
	public void itemStateChanged(ItemEvent p1) {
		// Empties sessions before refresh so the next parse starts from an empty list.
		sessions.removeAllElements();
		refresh();
	}

	@Override
	public void actionPerformed(ActionEvent p1) {
		if (p1.getSource() == view.clearButton) {
			// Uses handle rather than handleWithTimeout, and its result only goes through
			// checkAuth. super.actionPerformed still runs for the clear button and for every other
			// source.
			String command = "clear compression "
					+ vpnTypes.getSelectedValue(view.vpnTypeCombo);
			checkAuth(command, com.cisco.pdm.ui.MainFrameController.getConfigHelper()
					.handle(command));
		}
		super.actionPerformed(p1);
	}
}
