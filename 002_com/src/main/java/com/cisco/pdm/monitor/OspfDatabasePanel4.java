/*
 * Lists OSPF Type-7 external link states. loadData runs "show ospf database", splits the reply
 * into lines and feeds each trimmed line to parseLine, collecting the entries it returns, and
 * refresh appends those not yet in the table. parseLine keeps the process ID, the area ID and
 * whether a Type-7 section is open across calls, so lines must arrive in reply order. Only data
 * rows inside a Type-7 section produce entries; every other line returns null.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.monitor.TableMonitorController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

public final class OspfDatabasePanel4 extends TableMonitorController {
	private Vector entries = new Vector();

    public OspfDatabasePanel4() {
		super(new OspfDatabaseView());
		view = (OspfDatabaseView) super.getView();
		
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(OspfDatabaseView.COLUMN_WIDTHS);
		
		tableModel.setColumnType(2, EntryTableModel.ADDRESS_COLUMN);	// link ID
		tableModel.setColumnType(3, EntryTableModel.ADDRESS_COLUMN);	// advertising router
		tableModel.setColumnType(0, EntryTableModel.NUMBER_COLUMN);  // process ID
		tableModel.setColumnType(4, EntryTableModel.NUMBER_COLUMN);

		tableModel.setColumnType(5, EntryTableModel.TEXT_COLUMN);
		tableModel.setColumnType(6, EntryTableModel.TEXT_COLUMN);
		tableModel.setColumnType(7, EntryTableModel.TEXT_COLUMN);
		// With auto-resize off, the table keeps the set column widths instead of fitting all eight
		// columns to the view width.
		view.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	EntryTableModel tableModel = new EntryTableModel() {
		public Object getValueAt(int row, int column) {
			OspfDatabasePanel4.OspfLinkEntry entry = (OspfDatabasePanel4.OspfLinkEntry) rows.get(row);
			switch (column) {
				case 0:
					return entry.processId;
				case 1:
					return entry.areaId;
				case 2:
					return entry.linkId;
				case 3:
					return entry.advertisingRouter;
				case 4:
					return entry.age;
				case 5:
					return entry.sequence;
				case 6:
					return entry.checksum;
				case 7:
					return entry.tag;
			}
			return "";
		}
	};
	
	@Override
	public void refresh() {
		int rowCount = view.table.getRowCount();
		int size = entries.size();
		// Only entries beyond the current row count are written, so existing rows stay and new
		// ones are appended.
		for (int i = rowCount; i < size; ++i) {
			OspfLinkEntry entry = (OspfLinkEntry) entries.elementAt(i);
			view.table.getRowModel().setRow(i, entry);
		}
	}

	private String processId = "";
	private String areaId = "";
	private boolean inType7Section = false;
	public static final String TYPE7_HEADER = "Type-7 AS External Link States";
	public OspfLinkEntry parseLine(String str) {
		OspfLinkEntry type7Link = null;
		str = str.trim();
		if (str.length() == 0) {
			return null;
		}
		// The ID is the text after the 10-character "Process ID" label up to the next ")":
		// "(Process ID 5)" yields " 5", trimmed to "5". A new process also closes any open Type-7
		// section.
		if (str.indexOf("Process ID") != -1) {
			String temp = str.substring(str.indexOf("Process ID"));
			processId = temp.substring(10, temp.indexOf(")"));
			processId = processId.trim();
			inType7Section = false;
			return null;
		}
		if (str.startsWith(TYPE7_HEADER)) {
			// For "Type-7 AS External Link States (Area 1)" the text after "Area" up to ")" is "
			// 1". This gives area "1" for the rows that follow.
			String temp = str.substring(str.indexOf("Area"));
			areaId = temp.substring(4, temp.indexOf(")")).trim();
			inType7Section = true;
			return null;
		}
		if (str.startsWith("Link ID")) {
			return null;
		}
		// Any line not starting with a digit ends the section and is itself dropped; the header
		// lines are caught by the tests above first.
		if (inType7Section && ! Character.isDigit ( str.charAt(0) ) ) {
			// New section has started
			inType7Section = false;
			return null;
		}
		if (inType7Section) {
			// Tokens are read in column order. A row with too few tokens makes nextToken throw
			// NoSuchElementException, which propagates out of loadData.
			StringTokenizer stringTokenizer = new StringTokenizer(str);
			type7Link = new OspfLinkEntry();
			type7Link.processId = processId;
			type7Link.areaId = areaId;
			type7Link.linkId = stringTokenizer.nextToken();
			type7Link.advertisingRouter = stringTokenizer.nextToken();
			type7Link.age = stringTokenizer.nextToken();
			type7Link.sequence = stringTokenizer.nextToken();
			type7Link.checksum = stringTokenizer.nextToken();
			
			// A lone "0x" token is joined with the token that follows it
			if( type7Link.checksum.equals("0x") )
			{
			  type7Link.checksum += stringTokenizer.nextToken();	
			}
			
			type7Link.tag = stringTokenizer.nextToken();
		}
		return type7Link;
	}
	
	@Override
	public void loadData(Object command) throws Exception {
		CommandExecutor commandExecutor = AsdmMainWindow.getCliRunner();
		String response = commandExecutor.execute("show ospf database");
		if (response.startsWith("https://")) {
			return;
		}
		if (! checkResponse("show ospf database", response)) {
			return;
		}
		StatusPanel.setStatus(3);
		StringTokenizer tokenizer = new StringTokenizer(response, "\n");
		entries.removeAllElements();
		int retried = 0;
		String line;
		while (! isCancelled() && tokenizer.hasMoreTokens()) {
			// Progress is updated on every line until 30 entries exist, then only on lines read
			// while the count is a multiple of 30.
			if (entries.size() % 30 == 0 || entries.size() < 30) 
				updateProgress();
			line = tokenizer.nextToken();
			// After a 3 second pause the command is re-run and tokenizing restarts on the new
			// reply. After three retries a message is shown and the load stops.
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
				response = commandExecutor.execute("show ospf database");
				tokenizer = new StringTokenizer(response, "\n");
				continue;
			}
			line = line.trim();
			if (line.startsWith("PDM")) {
				continue;
			}
			final OspfLinkEntry ospfLink = parseLine(line);
			if (ospfLink != null) {
				entries.addElement(ospfLink);
			}
		}
	}

	@Override
	public Object getCommand() {
		return "show ospf database";
	}

	static class OspfLinkEntry {
		public String tag = "";
		public String processId = "";
		public String checksum = "";
		public String sequence = "";
		public String age = "";
		public String linkId = "";
		public String areaId = "";
		public String advertisingRouter = "";
		public String toString(){
			return processId + " " + areaId + " link id " + linkId + " advertising router " + advertisingRouter +
                " age " + age + " sequence " + sequence + " check sum " + checksum + " tag " + tag;
		}
	}
	
    OspfDatabaseView view;
}
