/*
 * Queries "show compression" for the VPN type chosen in a combo box and parses each non-empty
 * reply line into a CompressionEntry holding a VPN type and a trailing code. The entries are
 * listed in a two-column table. getTarget forms the command from the combo selection, doWork sends
 * the command it is given and fills entries, and performAction copies new entries into the table.
 * Changing the combo clears entries and runs a new query. The clear button, shown only with a
 * 15-second poll interval and a writable configuration, sends "clear compression" for the same
 * selection.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class CompressionStats extends TableCommand implements ItemListener {

	private static final String showCommand = "show compression";

	/**
	 * Maps each combo label to the keyword appended to the show and clear commands, e.g.
	 * "AnyConnect Client" to "svc".
	 */
	public static final StringTranslationTable vpnTypes = new StringTranslationTable(
			new String[][] { { "-- All VPN Types --", "all" },
					{ "Clientless SSL VPN", "http-comp" },
					{ "AnyConnect Client", "svc" }, });

	private CompressionStatsPanel view;

	private Vector entries = new Vector();

	public CompressionStats() {
		super(new CompressionStatsPanel());
		view = (CompressionStatsPanel) super.getDialog();
		if(MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly())
		    view.clearButton.addActionListener(this);
		else
		    view.clearButton.setVisible(false);

		vpnTypes.populateComboBox(view.statsTable);
		view.statsTable.addItemListener(this);

		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(CompressionStatsPanel.columnWidths);
		tableModel.setColumnClass(1, VectorTableModel.TEXT_CLASS);
	}

	@Override
	public void start() {
		// Selects the first item, "-- All VPN Types --", before starting, so the first target is
		// "show compression all".
		view.statsTable.setSelectedIndex(0);
		super.start();
	}

	@Override
	public void doWork(Object arg) throws Exception {
		if (isThreadInterrupted())
			return;
		String command = (String) arg;
		CommandExecutor executor = MainFrameController.getConfigHelper();
		String reply = executor.handleWithTimeout(command);
		int tries = 0;
		if (reply == null || reply.length() <= 0 || reply.startsWith("https://"))
			return;

		if(!checkAuth(command, reply))
		    return;

		StatusBar.updateProgress(3);

		entries.removeAllElements();

		String id = "";
		String addressType = "";
		BufferedReader sourceReader = null;
		try {
			sourceReader = new BufferedReader(new StringReader(reply));
			String nextLine = "";

			nextLine = sourceReader.readLine();
			while (!isThreadInterrupted() && nextLine != null) {
				// This is true for every line while fewer than 30 entries exist, and afterwards
				// only when the count is a multiple of 30.
				if ((entries.size() % 30) == 0 || entries.size() < 30) {
					runOnEdt();
				}

				if (nextLine.startsWith("Another session ")) {
					if (tries >= 3) {
						StandardDialog2
								.showMessage(
										DeviceContext.getMainFrame(),
										AsdmDeviceUtils.getProductName()
												+ " is temporarily unable to contact the firewall.", 3);
						return;
					} else {
						Thread.sleep(3000);
						tries++;
						String text = executor.handleWithTimeout(command);
						// If the retried command returns null, nextLine is still the "Another
						// session" line, so the loop handles it again and counts another try.
						if (text != null) {
							sourceReader = new BufferedReader(new StringReader(text));
							nextLine = sourceReader.readLine();
						}
					}
				} else if (nextLine.length() > 0) {
					// We've got a line of data, process it
					String tempId = "";
					String tempAddressType = "";
					// The last whitespace token becomes typeCode and the text before its last
					// occurrence becomes vpnType, e.g. "svc  12" gives vpnType "svc" and typeCode
					// "12". A whitespace-only line adds no entry.
					StringTokenizer tokens = new StringTokenizer(nextLine);
					while (tokens.hasMoreTokens()) {
						tempAddressType = tokens.nextToken();
					}
					tempId = nextLine.substring(0, nextLine.lastIndexOf(tempAddressType));
					CompressionEntry newAddrEntry = new CompressionEntry();
					// A line with a single token has an empty prefix, so its entry gets typeCode
					// but no vpnType; e.g. "42" gives typeCode "42" only.
					if (tempId.length() > 0) {
						id = tempId.trim();
						newAddrEntry.vpnType = id;
					}

					if (tempAddressType.length() > 0) {
						addressType = tempAddressType.trim();
						newAddrEntry.typeCode = addressType;
						entries.add(newAddrEntry);
					}
					nextLine = sourceReader.readLine();
				} else {
					nextLine = sourceReader.readLine();
				}
			}
		} catch (Exception e1) {
			// Exceptions are printed and not rethrown, so entries keeps whatever was parsed before
			// the failure; the finally block still closes the reader.
			e1.printStackTrace();
		} finally {
			sourceReader.close();
		}
	}

	@Override
	public void performAction() {
		int currentRows = view.table.getRowCount();
		int totalRows = entries.size();

		// Only entries at or past the current row count are added, e.g. 3 rows shown and 5 entries
		// set rows 3 and 4.
		for (int i = currentRows; i < totalRows; i++) {
			CompressionEntry currentEntry = (CompressionEntry) entries
					.elementAt(i);
			view.table.getSortableModel().setRowAt(i, currentEntry);
		}
	}

	VectorTableModel tableModel = new VectorTableModel() {
		@Override
		public Object getValueAt(int row, int col) {
			CompressionEntry rowData = (CompressionEntry) rows.get(row);
			switch (col) {
			case 0:
				return rowData.vpnType;
			case 1:
				return rowData.typeCode;
			default:
				return "";
			}
		}
	};

	@Override
	public synchronized Object getTarget() {
		// E.g. with "Clientless SSL VPN" selected this returns "show compression http-comp".
		return showCommand + " "
				+ vpnTypes.getSelectedComboKey(view.statsTable);
	}

	@Override
	public void itemStateChanged(ItemEvent source) {
		// Runs for every item event the combo fires, without checking its state, and drops old
		// entries before the new query.
		entries.removeAllElements();
		execute();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == view.clearButton) {
			// Clears the counters for the selected type, e.g. "clear compression all", and passes
			// the command and reply to checkAuth before the base class handles the event.
			String command = "clear compression " + vpnTypes.getSelectedComboKey(view.statsTable); 
			String reply = MainFrameController.getConfigHelper().handle(command);
			checkAuth(command, reply);
		}
		super.actionPerformed(event);
	}

	static class CompressionEntry {
		public String vpnType;

		public String typeCode;
	}
}
