/*
 * Runs the command from getCommand ("show mfib") and fills a six-column table with one row per
 * multicast forwarding entry. doWork keeps only the output after the "Interface Counts: FS Pkt"
 * header line. parseEntries turns that output into MfibRow objects in entries, and refreshRows
 * copies entries into the view's table model. doWork clears entries before parsing, and
 * refreshRows rebuilds the table each time.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorCtrl;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;

import java.util.Vector;

import javax.swing.JTable;

final class MfibCtrl extends MonitorCtrl {

	/**
	 * One width per column, in the model's column order.
	 */
	private static final int[] COLUMN_WIDTHS = { 100, 100, 100, 100, 200, 100 };

	private Vector<MfibRow> entries;

	PimForwardingPanel                     view;

	public MfibCtrl() {
		super(new PimForwardingPanel());
		entries = new Vector<MfibRow>();

		view = (PimForwardingPanel) getView();

		ListTable t = ((PimForwardingPanel) getView()).table;
		t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		t.setColumnAutoResizable(true);
		t.setColumnWidths(COLUMN_WIDTHS);

		t.setModel(new MfibTableModel());
	}

	@Override
	public void doWork(final Object command) throws Exception {
		CommandExecutor cli = AsdmMainWindow.getCliRunner();
		String c = (String) command;
		String output = cli.execute(c);
		// When the monitoring view is not shown, the output is discarded and entries keeps its
		// last rows.
		if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
			Log.debug("PIMMulticastRoutingCtrl:doWork:!view");

			return;
		}

		if (!output.startsWith("https://")) {
			if (isValidOutput(c, output)) {

				StatusPanel.setStatus(3);

				entries.clear();
				String relevantOutput = "";
				String[] data = output.split("\n");
				for (int i = 0; i < data.length; i++) {
					// If the header line is missing or is the last line, relevantOutput stays
					// empty and entries ends up empty.
					if (data[i].trim().startsWith("Interface Counts: FS Pkt")) {
						if (i + 1 < data.length) {
							// Takes everything from the first occurrence of the following line's
							// text to the end of the output.
							relevantOutput = output.substring(output.indexOf(data[i + 1]), output.length());
						}
						break;
					}
				}
				parseEntries(relevantOutput);

			}
		}
	}
	
	/**
	 * Lines before the first one starting with "(" are skipped. From that line on, the inner loop
	 * consumes every remaining line and builds one row per group that starts with "(". A row is
	 * stored when the next "(" line arrives (counter reaching 2) and once more at the end of
	 * input.
	 */
	private void parseEntries(final String output) {
		String[] data = output.split("\n");
			
		for (int i = 0; i < data.length; i++) {
			String s = data[i].trim();
			if (s.isEmpty()) {
				continue;
			} else if (s.startsWith("(")) {
				String mfib = "";
				String flags = "";
				String forwarding = "";
				String other = "";
				String interfaceFlags = "";
				String packets = "";
				
				int counter = 0;
				
				do {

					s = data[i].trim();	
					
					if (s.startsWith("(")) {
						//make sure the row is only created once per set of data points
						++counter;
						if(counter == 2){
							entries.add(new MfibRow(mfib, flags, forwarding, other, interfaceFlags, packets));
							counter = 1;
							mfib = "";
							flags = "";
							forwarding = "";
							other = "";
							interfaceFlags = "";
							packets = "";		
						}
						mfib = s.substring(0, s.indexOf("Flags"));
						flags = s.substring(s.indexOf("Flags"), s.length());
					} else if (s.startsWith("Forwarding:")) {
						// Example: "Forwarding: 0/0/0/0, Other: 0/0/0" gives forwarding " 0/0/0/0"
						// and other " 0/0/0". The values keep their leading space.
						forwarding = s.split(",")[0].split(":")[1];
						other = s.split(",")[1].split(":")[1];
					} else if (s.startsWith("Pkts")) {
						packets = s.split(":")[1];
					} else if (s.contains("Flags")) {
						String delimiter = interfaceFlags.isEmpty() ? "" : ", ";
						interfaceFlags += delimiter + s;
					}
					
					i += 1;
					
					if (i >= data.length) {
						entries.add(new MfibRow(mfib, flags, forwarding, other, interfaceFlags, packets));
						break;
					}
				
				} while (i < data.length); 
			}
		}
	}

	@Override
	public Object getCommand() {
		return "show mfib";
	}

	@Override
	public void refreshRows() {
		view.table.getListModel().removeAllRows();

		for (int i = 0, size = entries.size(); i < size; i++) {
			final MfibRow row = entries.elementAt(i);
			view.table.getListModel().insertRow(i, row);
		}
	}

	private static final class MfibTableModel extends EntryTableModel<MfibRow> {

		public static final int COL_MFIB = 0;
		public static final int COL_FLAGS = 1;
		public static final int COL_FORWARDING = 2;
		public static final int COL_OTHER = 3;
		public static final int COL_INTERFACE_FLAGS = 4;
		public static final int COL_PACKETS = 5;

		MfibTableModel() {
			super("MFIB Values", "Flags", "Forwarding", "Other", "Interface Flags", "Packets");
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			// In a static nested class, entries is the list inherited from EntryTableModel, filled
			// through insertRow in refreshRows, and not the controller's field. Unknown columns
			// return null.
			MfibRow mfibRow = entries.get(row);

			switch (column) {
			case COL_MFIB:
				return mfibRow.getMfib();
			case COL_FLAGS:
				return mfibRow.getFlags();
			case COL_FORWARDING:
				return mfibRow.getForwarding();
			case COL_OTHER:
				return mfibRow.getOther();
			case COL_INTERFACE_FLAGS:
				return mfibRow.getInterfaceFlags();
			case COL_PACKETS:
				return mfibRow.getPackets();
			default:
				return null;
			}
		}
	}

	/**
	 * Immutable holder for one parsed entry. Its values are the raw text pieces cut from the
	 * output.
	 */
	private static final class MfibRow {

		private final String mfib;
		private final String flags;
		private final String forwarding;
		private final String other;
		private final String interfaceFlags;
		private final String packets;

		public MfibRow(final String mfib, final String flags, final String forwarding, final String other, final String interfaceFlags, final String packets) {
			this.mfib = mfib;
			this.flags = flags;
			this.forwarding = forwarding;
			this.other = other;
			this.interfaceFlags = interfaceFlags;
			this.packets = packets;
		}

		public String getMfib() {
			return mfib;
		}

		public String getFlags() {
			return flags;
		}

		public String getForwarding() {
			return forwarding;
		}

		public String getOther() {
			return other;
		}

		public String getInterfaceFlags() {
			return interfaceFlags;
		}

		public String getPackets() {
			return packets;
		}
	}
	

}
