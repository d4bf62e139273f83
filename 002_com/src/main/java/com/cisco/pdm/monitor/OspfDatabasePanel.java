/*
 * Runs "show ospf database", turns the rows of its Type-5 AS External section into OspfEntry
 * objects and appends them to a seven-column table. doWork reads the command output line by line
 * and collects parsed entries in rows. performAction then copies any entries the table does not
 * yet show into its row model. parseLine keeps the current process ID and section flag between
 * calls, so lines must be passed in output order, and Model maps each entry's fields to columns 0
 * to 6.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

public final class OspfDatabasePanel extends
		com.cisco.common.gui.controller.ListMonitorController {
	/**
	 * Entries from the latest doWork, cleared at its start; performAction appends only those past
	 * the table's current row count.
	 */
	private Vector rows = new Vector();
	private static final String COMMAND = "show ospf database";
	public static final String TYPE5_HEADER = "Type-5 AS External Link States";
	OspfAsExternalLsaPanel view;

	public OspfDatabasePanel() {
		super(new OspfAsExternalLsaPanel());
		view = (OspfAsExternalLsaPanel) super.getView();
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(OspfAsExternalLsaPanel.columnWidths);
		view.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Columns 1 and 2 use the address style, 0, 3 and 6 the number style, and 4 and 5 the
		// value style, in the column order Model.getValueAt uses.
		tableModel.setColumnStyle(1, com.cisco.common.swing.components.table.EntryTableModel.ADDRESS_STYLE);

		tableModel.setColumnStyle(2, com.cisco.common.swing.components.table.EntryTableModel.ADDRESS_STYLE);
		tableModel.setColumnStyle(0, com.cisco.common.swing.components.table.EntryTableModel.NUMBER_STYLE);
		tableModel.setColumnStyle(3,com.cisco.common.swing.components.table.EntryTableModel.NUMBER_STYLE);
		tableModel.setColumnStyle(6, com.cisco.common.swing.components.table.EntryTableModel.NUMBER_STYLE);
		tableModel.setColumnStyle(4, com.cisco.common.swing.components.table.EntryTableModel.VALUE_STYLE);

		tableModel
				.setColumnStyle(5, com.cisco.common.swing.components.table.EntryTableModel.VALUE_STYLE);

	}

	@Override
	public void performAction() {
		// Example: with 10 rows shown and 25 parsed, entries 10 to 24 are inserted; if the table
		// already has as many rows as rows holds, nothing is added.
		int rownum = view.table.getRowCount();
		int sessnum = rows.size();
		for (int i = rownum; i < sessnum; i++) {
			OspfEntry entry = (OspfEntry) rows.elementAt(i);
			view.table.getRowModel()
					.insertRow(i, entry);
		}

	}

	Model tableModel = new Model();

	class Model extends com.cisco.common.swing.components.table.EntryTableModel {
		@Override
		public Object getValueAt(int r, int c) {
			OspfEntry pentry = (OspfEntry) entries.get(r);
			// Any column outside 0 to 6 yields an empty string.
			switch (c) {

			case 0:
				return pentry.processId;
			case 1:
				return pentry.linkId;
			case 2:
				return pentry.advertisingRouter;
			case 3:
				return pentry.age;
			case 4:
				return pentry.sequence;
			case 5:
				return pentry.checksum;
			case 6:
				return pentry.tag;
			}
			return "";
		}
	}

	static class OspfEntry {
		public String processId = "";
		public String linkId = "";
		public String advertisingRouter = "";
		public String age = "";
		public String sequence = "";
		public String checksum = "";
		public String tag = "";

		@Override
		public String toString() {
			String ret = processId + " link id " + linkId
					+ " advertising router " + advertisingRouter + " age " + age
					+ " sequence " + sequence + " check sum " + checksum
					+ " tag " + tag;
			return ret;
		}
	}

	/**
	 * Parser state carried from one parseLine call to the next: the last process ID seen and
	 * whether the lines belong to the Type-5 section.
	 */
	private String processId = "";
	private boolean inExternalSection = false;

	public OspfEntry parseLine(String str) {
		OspfEntry ret = null;

		String line = str.trim();

		if (line.length() == 0) {
			return null;
		}

		if (line.indexOf("Process ID") != -1) {

			line = line.substring(line.indexOf("Process ID"));
			processId = line.substring(10, line.indexOf(")"));
			processId = processId.trim();
			inExternalSection = false;
			return null;
		}

		if (line.startsWith(TYPE5_HEADER)) {
			inExternalSection = true;
			return null;
		}

		// The column header row inside the section yields no entry.
		if (line.startsWith("Link ID")) {
			return null;
		}

		if (inExternalSection) {
			// The section ends at the first non-empty line whose first character is not a digit.
			if (!Character.isDigit(line.charAt(0))) {
				inExternalSection = false;
				return null;
			}
		}

		if (inExternalSection) {
			StringTokenizer tokens = new StringTokenizer(line);

			ret = new OspfEntry();

			ret.processId = this.processId;
			// Needs at least six whitespace-separated tokens, or seven when the checksum is split;
			// fewer makes nextToken throw NoSuchElementException.
			ret.linkId = tokens.nextToken();
			ret.advertisingRouter = tokens.nextToken();
			ret.age = tokens.nextToken();
			ret.sequence = tokens.nextToken();

			ret.checksum = tokens.nextToken();
			// A checksum printed as "0x" followed by a separate token is joined, so "0x 1a2b"
			// becomes "0x1a2b" and the following token is taken as the tag.
			if (ret.checksum.equals("0x")) {
				ret.checksum += tokens.nextToken();
			}

			ret.tag = tokens.nextToken();
		}
		return ret;
	}

	@Override
	public void doWork(Object p1) throws Exception {
		int rowCnt = 0;
		final CommandExecutor executor = MainFrameController
				.getConfigHelper();
		String cliOutput = executor
				.handleWithTimeout(COMMAND);
		if (cliOutput.startsWith("https://"))
			return;

		if (!checkAuth(COMMAND, cliOutput))
			return;

		com.cisco.pdm.ui.StatusBar.updateProgress(3);

		StringTokenizer tokens = new StringTokenizer(cliOutput, "\n");
		// Create table entries from each line of the show command
		// while none cancelled, and more strings to parse

		rows.removeAllElements();
		while (isThreadInterrupted() == false && tokens.hasMoreTokens()) {

			// runOnEdt is called for every line while fewer than 30 entries exist, then only while
			// the count is a multiple of 30, for example at 60 but not at 45.
			if (rows.size() % 30 == 0 || rows.size() < 30) {
				runOnEdt();
			}
			String line = tokens.nextToken();

			// Allows up to three retries, 3 seconds apart, each re-running the command and
			// restarting the tokenizer on the new output; entries already parsed stay in rows. A
			// fourth such line shows a message and stops.
			if (line.startsWith("Another session ")) {
				if (rowCnt >= 3) {
					com.cisco.pdm.ui.MessageDialogs.showMessage(
							com.cisco.pdm.filesystem.Log
									.getParentComponent(),
							com.cisco.pdm.pdmdata.ProductInfo
									.getProductName()
									+ " is temporarily unable to contact the firewall.",
							3);
					return;
				}
				Thread.sleep(3000);
				rowCnt++;
				cliOutput = executor
						.handleWithTimeout(COMMAND);
				tokens = new StringTokenizer(cliOutput, "\n");
				continue;
			}

			line = line.trim();

			// Skip lines starting with "PDM"
			if (line.startsWith("PDM"))
				continue;

			// parseLine receives the lines in order, so its section state follows the output as
			// printed.
			OspfEntry entry = parseLine(line);
			if (entry != null) {
				rows.addElement(entry);
			}
		} // end while, false from isCancelled() or no tokens to parse
	}

	@Override
	public Object getTarget() {
		return COMMAND;
	}
}
