/*
 * Runs the OSPF database CLI command, parses its text output into one row per summary-net LSA, and
 * shows those rows in a seven-column table. loadRows walks the response line by line and hands
 * each line to parseLine. parseLine keeps the current process id, area id and section flag in
 * fields, so later data lines inherit them, and lines must therefore be fed in output order.
 * refreshRows then copies newly collected rows into the view.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Implements the ospf database table.
 */
public final class OspfDatabasePanel5 extends com.cisco.pdm.ui.components.table.TableController {
    
	private Vector rows = new Vector();
	private static final String DATABASE_COMMAND = "show ospf database";
	public static final String SUMMARY_NET_HEADER = "Summary Net Link States";
    
    Type3LsaPanel view;

    public OspfDatabasePanel5() {
		super(new Type3LsaPanel());
		
		view = (Type3LsaPanel) super.getView();
		
        // tableModel is a field initializer, which runs before this constructor body, so it
        // already exists here.
        view.db.setModel(tableModel);
		view.db.setShowGrid(true);

		tableModel.setColumnNames(view.columnNames);
		view.db.setColumnWidths(Type3LsaPanel.columnWidths);
		view.db.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// These indexes match the switch in getValueAt; column 1, the area id, keeps the default
		// renderer.
		tableModel.setColumnRenderer(2, EntryTableModel.ADDRESS_RENDERER);
		tableModel.setColumnRenderer(3, EntryTableModel.ADDRESS_RENDERER);
		tableModel.setColumnRenderer(0, EntryTableModel.NUMBER_RENDERER);
		tableModel.setColumnRenderer(4, EntryTableModel.NUMBER_RENDERER);
		tableModel.setColumnRenderer(5, EntryTableModel.HEX_RENDERER);
		tableModel.setColumnRenderer(6, EntryTableModel.HEX_RENDERER);

	}
	
	EntryTableModel tableModel = new EntryTableModel() {
        @Override
        public Object getValueAt(int row, int column) {
			OspfLsaRow session = (OspfLsaRow) entries.get(row);
			switch (column) {
				case 0:
					return session.processId;
				case 1: 
					return session.areaId;
				case 2:
					return session.linkId;
				case 3: 
					return session.advertisingRouter;
				case 4:
					return session.age;
				case 5:
					return session.sequence;
				case 6:
					return session.checksum;
				default : return "";
			}
		}
	};

	@Override
	public void refreshRows() {
		// Only rows past the table's current row count are set, so rows already shown are not
		// rewritten.
		int oldRowCount = view.db.getRowCount();
		int rowCount = rows.size();
		for (int i = oldRowCount; i < rowCount; i++) {
			OspfLsaRow session = (OspfLsaRow) rows.elementAt(i);
			view.db.getRowModel().setRow(i, session);
		}
	}
	
	private boolean inSummarySection = false;
	private String processId = "";
	private String areaId = "";
	
	public OspfLsaRow parseLine(String line) {
		OspfLsaRow session = null;
		String trimmedLine = line.trim();
		if (trimmedLine.trim().length() == 0) {
			// skip the empty line
		} else if (trimmedLine.indexOf("Process ID") != -1) {
			// pick up the process id 
			trimmedLine = trimmedLine.substring(trimmedLine.indexOf("Process ID"));
			// After the cut the text starts with the ten-character "Process ID", so "(Process ID
			// 1)" becomes "Process ID 1)", then " 1", then "1".
			processId = trimmedLine.substring(10, trimmedLine.indexOf(")"));
			processId = processId.trim();
			inSummarySection = false;
		} else if (trimmedLine.startsWith(SUMMARY_NET_HEADER)) {
			// look for the area id
			trimmedLine = trimmedLine.substring(trimmedLine.indexOf("Area"));
			// This works the same way with the four-character "Area": "Area 0)" gives "0". The
			// header must contain "Area" followed later by ")".
			areaId = trimmedLine.substring(4, trimmedLine.indexOf(")"));
			areaId = areaId.trim();
			inSummarySection = true;
		} else if (trimmedLine.startsWith("Link ID")) {
			// skip the column header
		} else if (inSummarySection && ! Character.isDigit(trimmedLine.charAt(0))) {
			inSummarySection = false;
		} else if (inSummarySection) {
			StringTokenizer tokens = new StringTokenizer(trimmedLine);
			// create the new lsa instance
			session = new OspfLsaRow();
			session.processId = processId;
			session.areaId = areaId;
			// pull token out of the line, order is 
			// 1. linkId, 2. advertisingRouter, 3. age, 4. sequence, 5. checksum
			session.linkId = tokens.nextToken();
			session.advertisingRouter = tokens.nextToken();
			session.age = tokens.nextToken();
			session.sequence = tokens.nextToken();
			session.checksum = tokens.nextToken();
			if (session.checksum.equals("0x")) {
				// checksum value follows its "0x" prefix as a separate token
				session.checksum += tokens.nextToken();
			}
		}
		return session;
	}

	@Override
	public void loadRows(Object cmd) throws Exception {
		
		CommandExecutor cm = AsdmMainWindow.getCliRunner();
		String result = cm.execute((String) cmd);
		int retryCount = 0;
		// A result starting with an https scheme prefix, or one that fails checkResponse, ends the
		// load before rows is cleared, so the previous rows stay.
		if (result.startsWith("https://"))
			return;
		
		if (!checkResponse((String) cmd, result))
			return;

		StringTokenizer st;

		StatusPanel.setMode(3);
		st = new StringTokenizer(result, "\n");
		rows.removeAllElements();

		while (!isCancelled() && st.hasMoreTokens()) {
			// Publishes on every line until 30 rows exist, then only while the count is a multiple
			// of 30; for example it publishes at 60 rows but not at 45.
			if ((rows.size() % 30) == 0 || rows.size() < 30)
				publishRows();
			String line = st.nextToken();
			// Retries at most 3 times, 3 seconds apart. Parsing restarts on the new response
			// with the rows cleared.
			if (line.startsWith("Another session ")) {
				if (retryCount < 3) {
					Thread.sleep(3000);
					retryCount++;
					result = cm.execute(DATABASE_COMMAND);
					st = new StringTokenizer(result, "\n");
					rows.removeAllElements();
					continue;
				}
				com.cisco.pdm.ui.MessageDialogs.showMessage(Log.getMainComponent(),
					AsdmDeviceUtils.getProductName() + " is temporarily "
					+ "unable to contact the firewall.", 3);
				return;
			}

			line = line.trim();

			if (line.startsWith("PDM"))
				continue;

			OspfLsaRow session = parseLine(line);
			if (session != null)
				rows.addElement(session);
		}
	}

	@Override
	public Object getCommand() {
		return DATABASE_COMMAND;
	}

	/**
	 * Holds the text fields of one LSA line, each defaulting to an empty string. The table model
	 * reads them by column.
	 */
	static class OspfLsaRow {
	
		public String processId = "";
		public String checksum = "";
		public String sequence = "";
		public String age = "";
		public String linkId = "";
		public String areaId = "";
		public String advertisingRouter = "";
		

		@Override
		public String toString() {
			String value = 
				processId + " " + areaId + " link id " + linkId + " advertising router " + advertisingRouter +
				" age " + age + " sequence " + sequence + " check sum " + checksum;
			return value;
                        
                }
	}
}
