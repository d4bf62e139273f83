/*
 * Runs the "show bgp" command, cuts the fixed-width route table out of its text and shows one
 * table row per route. doWork fetches and parses the output into the shared routes vector, and
 * updateView later copies that vector into the table model, so the table shows whatever doWork
 * last built. Column boundaries come from where the header line places "Next Hop", "Metric",
 * "LocPrf", "Weight" and "Path", and each data line is sliced at those offsets. The nested model
 * maps the seven route fields to columns, and the nested panel lays out the legend labels, the
 * table and a close button.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.ui.controller.MonitorCtrl;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import java.util.Vector;

import javax.swing.JScrollPane;

final class BgpRoutesCtrl
		extends MonitorCtrl
{
	/**
	 * One width per model column, in the same order as the model's headers and getValueAt cases.
	 */
	private static final int[] COLUMN_WIDTHS = {
			30,  60,  60,  25,  25,  25,  100
	};

	public static final String command = "show bgp";
	private Vector<BgpRoute> routes = new Vector();
	/**
	 * Field initializers run after the superclass constructor has stored the panel, so this refers
	 * to the same BgpRoutesPanel the constructor configures.
	 */
	BgpRoutesPanel view = (BgpRoutesPanel) super.getPanel();

	public BgpRoutesCtrl()
	{
		super(new BgpRoutesPanel());

		ListTable table = ((BgpRoutesPanel) getPanel()).table;
		table.setAutoResizeMode(0);
		table.setColumnAutoResizable(true);
		table.setColumnWidths(COLUMN_WIDTHS);
		table.setModel(new BgpRoutesModel());
	}

	@Override
	public void doWork(Object value) throws Exception
	{
		CommandExecutor cliRunner = AsdmMainWindow.getCliRunner();
		String result = cliRunner.execute("show bgp");

		if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
			com.cisco.pdm.filesystem.Log.debug("BGPRoutesCtrl:doWork:!view");
			return;
		}

		// Rejected output returns before routes is cleared, so the previously parsed routes stay
		// in place.
		if ((result.startsWith("https://")) || (!isValidResult("show bgp", result))) {
			return;
		}
		StatusPanel.setStatus(3);
		this.routes.clear();

		String tableValue = "";
		String header = "";
		String footter = "";

		String[] rowLines = result.split("\n");
		// The header is the first line whose trimmed text starts with "Network" and ends with
		// "Path"; the table text runs from the following line to the end. With no such line,
		// header and tableValue stay empty, and parseRoutes gets "", splits it into one blank line
		// and stops, adding no routes.
		for (int i = 0; i < rowLines.length; i++) {
			if ((rowLines[i].trim().startsWith("Network")) && (rowLines[i].trim().endsWith("Path"))) {
				header = rowLines[i];

				tableValue = result.substring(result.indexOf(rowLines[(i + 1)]), result.length());
				break;
			}
		}

		parseRoutes(tableValue, columnOffsets(header));
	}

	// start offsets of the fixed-width columns, read from the header line
	private int[] columnOffsets(String header)
	{
		// A heading missing from the header gives -1 here, which makes every slice at that offset
		// throw inside parseRoutes's catch, so each such line is logged and skipped.
		int[] columns = new int[5];
		int index = -1;
		columns[(++index)] = header.indexOf("Next Hop");
		columns[(++index)] = header.indexOf("Metric");
		columns[(++index)] = header.indexOf("LocPrf");
		columns[(++index)] = header.indexOf("Weight");
		columns[(++index)] = header.indexOf("Path");
		return columns;
	}

	private void parseRoutes(String table, int[] columns)
	{
		String[] lines = table.split("\n");
		for (String line : lines)
		{
			// Parsing stops at the first blank line, so anything after the route table is ignored.
			if (line.trim().length() == 0) {
				break;
			}
			String status = "";
			String network = "";
			String nextHop = "";
			String metric = "";
			String localPref = "";
			String weight = "";
			String path = "";
			try {
				int index = 0;
				String tempString = line.substring(0, columns[index]).trim();
				status = parseStatus(tempString);
				network = parseNetwork(tempString);
				nextHop = line.substring(columns[index], columns[++index]).trim();
				metric = line.substring(columns[index], columns[++index]).trim();
				localPref = line.substring(columns[index], columns[++index]).trim();
				weight = line.substring(columns[index], columns[++index]).trim();
				// The path takes everything from the last offset to the end of the line.
				path = line.substring(columns[index], line.length()).trim();
				this.routes.add(new BgpRoute(status, network, nextHop, metric, localPref, weight, path));
			} catch (Exception e) {
				Log.error(e.getMessage());
			}
		}
	}

	/**
	 * Returns the prefix before the first digit, or the whole string if it has no digits.
	 */
	public String parseStatus(String tempString)
	{
		char[] c = tempString.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (Character.isDigit(c[i]))
				return tempString.substring(0, i);
		}
		return tempString;
	}

	/**
	 * Returns the text from the first digit on, or "" if there is none, so a digit-free line ends
	 * up with all its text as status and an empty network.
	 */
	public String parseNetwork(String tempString) {
		char[] c = tempString.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (Character.isDigit(c[i]))
				return tempString.substring(i, tempString.length());
		}
		return "";
	}

	@Override
	public Object getCommand()
	{
		return "show bgp";
	}

	@Override
	public void updateView()
	{
		// The model is emptied and refilled in vector order, so rows always match the last parsed
		// list.
		this.view.table.getEntryModel().removeAllEntries();
		int routeCnt = this.routes.size();
		for (int i = 0; i < routeCnt; i++) {
			BgpRoute entry = (BgpRoute) this.routes.elementAt(i);
			this.view.table.getEntryModel().insertEntry(i, entry);
		}
	}

	private static final class BgpRoutesModel
			extends EntryTableModel
	{
		public static final int STATUS_COLUMN = 0;
		public static final int NETWORK_COLUMN = 1;
		public static final int NEXT_HOP_COLUMN = 2;
		public static final int METRIC_COLUMN = 3;
		public static final int LOCAL_PREFERENCE_COLUMN = 4;
		public static final int WEIGHT_COLUMN = 5;
		public static final int PATH_COLUMN = 6;

		BgpRoutesModel()
		{
			// Two headers carry embedded line breaks; the header order must match the getValueAt
			// cases.
			super(new String[] { "Status\nCode", "Network", "Next Hop", "Metric", "Local\nPreference", "Weight", "Path" });
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			BgpRoute route = (BgpRoute) this.entries.get(row);
			switch (column) {
				case 0:
					return route.getStatus();
				case 1:
					return route.getNetwork();
				case 2:
					return route.getNextHop();
				case 3:
					return route.getMetric();
				case 4:
					return route.getLocalPreference();
				case 5:
					return route.getWeight();
				case 6:
					return route.getPath();
			}
			// Column indexes outside 0 to 6 yield null.
			return null;
		} }

	private static final class BgpRoutesPanel
			extends MonitorPanel
	{
		final ListTable table = new ListTable();

		BgpRoutesPanel() {
			// Top to bottom: description, gap, status and origin legends, gap, the scrolled table
			// on a row set to fill, then the centred close button, which also asks for focus.
			super("BGP Routes", null);

			FormBuilder formBuilder = new FormBuilder("default:grow", this);

			formBuilder
					.appendFullRow(new MultilineLabel("Each row represents one route in the BGP routing table."));
			formBuilder.appendGap();

			formBuilder
					.appendFullRow(new MultilineLabel(
							"Status codes: s suppressed, d damped, h history, * valid, > best, i - internal, r RIB-failure, S Stale"));

			formBuilder
					.appendFullRow(new MultilineLabel("Origin codes: i - IGP, e - EGP, ? - incomplete"));
			formBuilder.appendGap();

			formBuilder.append(new JScrollPane(this.table));
			formBuilder.setRowSpec(FormAlignment.FILL);
			formBuilder.nextLine();
			formBuilder.appendFullRow(ButtonBarFactory.buildCenteredBar(getCloseButton()));
			getCloseButton().requestFocusInWindow();
		}
	}
}
