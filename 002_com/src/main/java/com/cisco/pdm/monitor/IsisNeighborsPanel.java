/*
 * Runs the IS-IS neighbor show command and shows each neighbor as a row in a seven-column table.
 * doWork sends the command, checks the response and parses each qualifying line into the neighbors
 * vector. performAction then rebuilds the table rows from that vector, so it shows only what the
 * latest successful doWork stored. The table and its model are taken from the dialog passed to the
 * superclass constructor.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.util.StringTokenizer;
import java.util.Vector;

public final class IsisNeighborsPanel extends AuthorizedCommand {

	private final String ISIS_COMMAND = "show isis neighbors";

	/**
	 * Filled by doWork and read by performAction. It keeps the previous contents when a response
	 * is rejected.
	 */
	private Vector<IsisNeighbor> neighbors = new Vector<IsisNeighbor>();

	/**
	 * Field initializers run after super(...) returns, so this reads the same dialog that the
	 * constructor body fetches through getDialog.
	 */
	IsisNeighborsPanel2 isisView = (IsisNeighborsPanel2) super.getDialog();

	IsisTableModel tableModel;

	public IsisNeighborsPanel() {
		super(new IsisNeighborsPanel2());

		ListTable table = ((IsisNeighborsPanel2) getDialog()).table;
		// AUTO_RESIZE_OFF stops the table from squeezing its seven columns into the viewport
		// width.
		table.setAutoResizeMode(ListTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		// The heading order matches the token order that parseNeighbor reads, so column n shows
		// token n.
		tableModel = new IsisTableModel("System ID", "Type", "Interface", "IP Address", "State", "Hold Time", "Circuit ID");
		table.setModel(tableModel);
	}

	@Override
	public void doWork(Object obj) throws Exception {
		String command = ISIS_COMMAND;
		String buf = "";
		String response = MainFrameController.getConfigHelper().handleWithTimeout(command);
		if (!response.startsWith("https://") && checkAuth(command, response)) {
			StatusBar.updateProgress(3);
			neighbors.removeAllElements();
			StringTokenizer st = new StringTokenizer(response, "\n");
			String getNext = "";
			while (st.hasMoreTokens()) {
				String prefix = st.nextToken().trim();
				if (prefix == null)
					continue;
				// The header line containing "System Id " and lines with fewer than seven fields
				// are skipped; every other line is parsed as a neighbor.
				if (!prefix.contains("System Id ") && prefix.split("\\s+").length >= 7) {
					neighbors.addElement(parseNeighbor(prefix));
				}
			}
		}
	}

	@Override
	public void performAction() {

		// Rows are cleared and reinserted at index i, so the table order is the order in which
		// lines appeared in the response.
		isisView.table.getListModel().removeAllRows();
		for (int i = 0; i < neighbors.size(); i++) {
			IsisNeighbor neighbor = neighbors.elementAt(i);
			isisView.table.getListModel().insertRow(i, neighbor);
		}
	}

	@Override
	public Object getTarget() {
		// doWork sends ISIS_COMMAND directly and does not read the object it is passed.
		return ISIS_COMMAND;
	}

	// A neighbor line holds: system id, type, interface, IP address, state,
	// hold time, circuit id
	private IsisNeighbor parseNeighbor(String prefix) {
		// Requires at least seven whitespace-separated tokens, which the length check in doWork
		// guarantees. With fewer, indexing would throw.
		String[] tokens = prefix.split("\\s+");

		String net = "";
		String entity = "";
		String intf = "";
		String ip = "";
		String state = "";
		String time = "";
		String tag = "";

		net = tokens[0];
		entity = tokens[1];
		intf = tokens[2];
		ip = tokens[3];
		state = tokens[4];
		time = tokens[5];
		tag = tokens[6];

		return new IsisNeighbor(net, entity, intf, ip, state, time, tag);
	}
}
