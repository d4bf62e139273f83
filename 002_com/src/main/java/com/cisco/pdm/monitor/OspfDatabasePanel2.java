/*
 * Runs the OSPF database show command and fills an eight-column table with one row per router link
 * state. doWork fetches the text, retries on busy-session replies and passes each line to
 * parseLine. parseLine keeps the current process ID, area and section flag in fields across calls,
 * and returns a row only for data lines inside a Router Link States block. Rows collect in a
 * Vector that updateView writes into the table model. During parsing, doWork calls runOnEdt before
 * each line while there are under 30 rows, and afterwards whenever the row count is a multiple of
 * 30.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Table of OSPF router link states.
 */
public final class OspfDatabasePanel2 extends MonitorPanel {
	/**
	 * Raw Vector of LinkStateRow; doWork fills it and updateView casts each element.
	 */
	private Vector rows = new Vector();

	private static final String DATABASE_COMMAND = "show ospf database";
	public static final String ROUTER_LINK_STATES_HEADER = "Router Link States";

	OspfType1LsaPanel contentView;

	/**
	 * Builds the table of router link states.
	 */
	public OspfDatabasePanel2() {
		super(new OspfType1LsaPanel());

		contentView = (OspfType1LsaPanel) getView();
		// linkTableModel is set by an instance initializer, which runs after super returns and
		// before this body, so it is already non-null here.
		contentView.table.setModel(linkTableModel);
		contentView.table.setShowGrid(true);

		// Set columns and column names.
		linkTableModel.setColumnNames(contentView.columnNames);

		// SET UP SORTING
		contentView.table.setSortKeys(OspfType1LsaPanel.SORT_KEYS);

		// do not resize columns automatically
		contentView.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// set column widths
		linkTableModel.setColumnWidth(2, EntryTableModel.WIDTH_LARGE);
		// Indices match getValueAt: 2 and 3 are link ID and advertising router, 0 and 4 are
		// process ID and age, 5 to 7 are sequence, checksum and link count. Column 1 (area) keeps
		// its default width.
		linkTableModel.setColumnWidth(3, EntryTableModel.WIDTH_LARGE);
		linkTableModel.setColumnWidth(0, EntryTableModel.WIDTH_SMALL);
		linkTableModel.setColumnWidth(4, EntryTableModel.WIDTH_SMALL);
		linkTableModel.setColumnWidth(5, EntryTableModel.WIDTH_MEDIUM);
		linkTableModel.setColumnWidth(6, EntryTableModel.WIDTH_MEDIUM);
		linkTableModel.setColumnWidth(7, EntryTableModel.WIDTH_MEDIUM);
	}

	/**
	 * Parser state carried between parseLine calls: the latest process and area headers tag every
	 * row that follows. doWork resets all three before each parse.
	 */
	private String processId = "";
	private String area = "";
	private boolean inRouterLinkSection = false;

	/**
	 * Update the table with the rows in the Vector.
	 */
	@Override
	public void updateView() {

		// Writes only the rows from the table's current row count up to the vector size. For
		// example, with 10 rows shown and 14 collected, setEntryAt runs for indices 10 to 13.
		int tmp = contentView.table.getRowCount();
		int size = rows.size();

		for (int i = tmp; i < size; i++) {
			LinkStateRow row = (LinkStateRow) rows.elementAt(i);
			contentView.table.getEntryModel().setEntryAt(i, row);
		}
	}

	/**
	 * This the table model for formatting the table.
	 */
	EntryTableModel linkTableModel = new EntryTableModel() {
		@Override
		public Object getValueAt(int row, int column) {
			// Columns 0 to 7 map to the LinkStateRow fields in declaration order; any other index
			// gives an empty string.
			LinkStateRow link = (LinkStateRow) entries.get(row);

			switch (column) {
			case 0:
				return link.processId;
			case 1:
				return link.area;
			case 2:
				return link.linkId;
			case 3:
				return link.advertisingRouter;
			case 4:
				return link.age;
			case 5:
				return link.sequence;
			case 6:
				return link.checkSum;
			case 7:
				return link.linkCount;
			default:
				return "";
			}
		}
	};

	static class LinkStateRow {
		public String processId = "";
		public String area = "";
		public String linkId = "";
		public String advertisingRouter = "";
		public String age = "";
		public String sequence = "";
		public String checkSum = "";
		public String linkCount = "";

		@Override
		public String toString() {
			return processId + " " + area + " link id " + linkId
					+ " advertising router " + advertisingRouter + " age "
					+ age + " sequence " + sequence + " check sum " + checkSum
					+ " link count " + linkCount;
		}
	}

	/**
	 * Parses one line of output; returns a row, or null if the line holds none.
	 */
	public LinkStateRow parseLine(String inputLine) {

		LinkStateRow row = null;

		String line = inputLine.trim();

		if (line.length() == 0)
			return null;

		// For "... (Process ID 5)", the text from "Process ID" is cut at offset 10, past the
		// label, up to the first ")", giving 5. It also closes any open router-link section.
		if (line.indexOf("Process ID") != -1) {
			line = line.substring(line.indexOf("Process ID"));
			processId = line.substring(10, line.indexOf(")"));
			processId = processId.trim();
			inRouterLinkSection = false;
			return null;
		}

		// For "Router Link States (Area 0)", offset 4 skips the word Area and the text up to ")"
		// gives 0. Rows are produced only after this header.
		if (line.startsWith(ROUTER_LINK_STATES_HEADER)) {
			line = line.substring(line.indexOf("Area"));
			area = line.substring(4, line.indexOf(")")).trim();
			inRouterLinkSection = true;
			return null;
		}

		// The column-heading line inside a block is skipped, and the section stays open.
		if (line.startsWith("Link ID"))
			return null;

		// Data rows start with a digit, the first character of the link ID, so the first non-digit
		// line ends the block.
		if (inRouterLinkSection && !Character.isDigit(line.charAt(0))) {
			inRouterLinkSection = false;
			return null;
		}

		if (inRouterLinkSection) {
			// Whitespace tokens are read in a fixed order. A checksum token of just 0x takes the
			// next token too, so "0x 1a2b" becomes 0x1a2b. Too few tokens throws
			// NoSuchElementException out of parseLine.
			StringTokenizer st = new StringTokenizer(line);
			row = new LinkStateRow();
			row.processId = processId;
			row.area = area;
			row.linkId = st.nextToken();
			row.advertisingRouter = st.nextToken();
			row.age = st.nextToken();
			row.sequence = st.nextToken();
			row.checkSum = st.nextToken();
			if (row.checkSum.equals("0x")) {
				row.checkSum += st.nextToken();
			}
			row.linkCount = st.nextToken();
		}

		return row;
	}

	@Override
	public void doWork(Object unused) throws Exception {
		// Skips the command unless the main frame is in monitoring view.
		if (!MainFrameController.getInstance2().isMonitoringView()) {
			Log.debug("LSAType1Ctrl:doWork:!view");
			return;
		}

		CommandExecutor cli = MainFrameController.getConfigHelper();
		String text = cli.handleWithTimeout(DATABASE_COMMAND);
		if (!checkAuth(DATABASE_COMMAND, text))
			return;

		// reset the parser state
		processId = "";
		area = "";
		inRouterLinkSection = false;

		int tryCount = 0;
		if (text.startsWith("https://")) {
			return;
		}
		StatusBar.updateProgress(3);
		StringTokenizer lines = new StringTokenizer(text, "\n");
		String line = null;
		rows.removeAllElements();
		while (!isThreadInterrupted()) {
			if (!lines.hasMoreTokens())
				break;

			if (rows.size() % 30 == 0 || rows.size() < 30)
				runOnEdt();

			line = lines.nextToken();

			// Up to 3 retries, 3 seconds apart. Each retry replaces the line source with fresh
			// output and clears the rows already collected; the parser state is kept. After the
			// third retry a message is shown and polling stops.
			if (line.startsWith("Another session ")) {
				if (tryCount < 3) {
					Thread.sleep(3 * 1000);
					tryCount++;
					text = cli.handleWithTimeout(DATABASE_COMMAND);
					lines = new StringTokenizer(text, "\n");
					rows.removeAllElements();
					continue;
				} else {
					MessageDialogs
							.showMessage(
									Log.getParentFrame(),
									AsdmDeviceUtils.getProductName()
											+ " is temporarily unable to contact the firewall.",
									3);
					return;
				}
			}
			// Trimmed only after the busy check, which matches "Another session " at the start of
			// the raw line.
			line = line.trim();
			if (line.startsWith("PDM"))
				continue;

			LinkStateRow row = parseLine(line);
			if (row != null)
				rows.addElement(row);

		}
	}

	@Override
	public Object getCommand() {
		return DATABASE_COMMAND;
	}
}
