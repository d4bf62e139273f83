/*
 * Runs "show ospf database" in the background and lists the entries of each "Summary ASB Link
 * States" section in a seven-column table. doWork splits the output into lines and passes them in
 * order to parseLine. parseLine tracks the current process ID and area and whether it is inside a
 * summary section, and returns an OspfEntry only for data lines there. Entries collect in rows,
 * and refreshRows appends the ones the table does not yet show.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.BackgroundMonitorCtrl;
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

public final class OspfDatabaseCtrl extends BackgroundMonitorCtrl {
	/**
	 * Parsed entries in output order, cleared at the start of each run and on every retry.
	 */
	private Vector rows = new Vector();
	private static final String OSPF_COMMAND = "show ospf database";
	public static final String SUMMARY_ASB_HEADER = "Summary ASB Link States";

	OspfType4LsaTable view;
	public OspfDatabaseCtrl() {
		super(new OspfType4LsaTable());
		this.view = (OspfType4LsaTable) super.getView();
		
		// model is a field initializer, which runs after super returns and before this body, so it
		// is already built here.
		view.lsaTable.setModel(model);
		view.lsaTable.setShowGrid(true);
		
		model.setColumnNames(view.columnNames);
		
		view.lsaTable.setPreferredColumnWidths(OspfType4LsaTable.columnWidths);
		view.lsaTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// IP-address sorting applies to link ID and advertising router, numeric sorting to process
		// ID and age, and hex sorting to sequence and checksum. Column 1 (area) keeps the default.
		model.setColumnSortType(2, EntryTableModel.IP_ADDRESS_SORT); //linkid
		model.setColumnSortType(3, EntryTableModel.IP_ADDRESS_SORT); //adv_rtr
		model.setColumnSortType(0, EntryTableModel.NUMERIC_SORT); //procid
		model.setColumnSortType(4, EntryTableModel.NUMERIC_SORT); //age
		model.setColumnSortType(5, EntryTableModel.HEX_SORT); //seq
		model.setColumnSortType(6, EntryTableModel.HEX_SORT); //checksum
		
	}


	@Override
	public void refreshRows() {
		
		// Rows with an index below the table's current row count are taken as already shown, and
		// only later ones are inserted. Each updateView call during parsing therefore adds just
		// the new rows.
		int k = view.lsaTable.getRowCount();
		int max = rows.size();
		
		//add only new rows
		for (int i=k; i< max; i++) {
			OspfEntry r = (OspfEntry)rows.elementAt(i);
			view.lsaTable.getListModel().insertRow(i,r);
		}			
	}

	EntryTableModel model = new EntryTableModel() {
		@Override
		public Object getValueAt(int row, int column) {
			OspfEntry v = (OspfEntry)entries.get(row);
			switch (column) {
			case 0:
				return v.processId;
			case 1:
				return v.area;
			case 2:
				return v.linkId;
			case 3:
				return v.advRouter;
			case 4:
				return v.age;
			case 5:
				return v.sequence;
			case 6:
				return v.checkSum;
			default: 
				return "";
			}
		}
	};

	/**
	 * Parser state carried between parseLine calls, so lines must be passed in output order.
	 */
	private String processId = "";
	private String areaId = "";
	boolean inSummarySection = false;
	
	public OspfEntry parseLine(String line) {
		OspfEntry r = null;
		
		String l = line.trim();
		
		if (l.trim().length() == 0) {
			return null;
		}
		
		if (l.indexOf("Process ID") != -1) {
			String pid = l.substring(l.indexOf("Process ID"));
			processId = pid.substring(10, pid.indexOf(")"));
			processId= processId.trim();
			inSummarySection = false;
			return null;
		}
		
		if (l.startsWith(SUMMARY_ASB_HEADER)) { //followed by the area
			// Example: "Summary ASB Link States (Area 0)" gives aid "Area 0)". The characters from
			// index 4 up to ")", trimmed, give area "0".
			String aid = l.substring(l.indexOf("Area"));
			areaId = aid.substring(4, aid.indexOf(")")).trim();
			inSummarySection = true;
			return null;
		}
		
		if (l.startsWith("Link ID")) {
			//column header
			return null;
		}
		
		// Any non-empty line that does not start with a digit ends the section and is itself
		// dropped.
		if (inSummarySection && !Character.isDigit(l.charAt(0))) {
			//end of summary section
			inSummarySection = false;
			return null;
		}
		
		if (inSummarySection) {
			StringTokenizer st = new StringTokenizer(l);
			
				r = new OspfEntry();
				r.processId = processId;
				r.area = areaId;
				r.linkId = st.nextToken();
				r.advRouter = st.nextToken();
				r.age = st.nextToken();
				r.sequence = st.nextToken();
				r.checkSum = st.nextToken();	
				
				// When the checksum is printed as a lone "0x" token, its digits are joined on from
				// the next token.
				if (r.checkSum.equals("0x")) {
					r.checkSum += st.nextToken();
				}
		}

		return r;
	}
	
	@Override
	public void doWork(Object command) throws Exception {
		String output="";
		CommandExecutor cli = AsdmMainWindow.getCliRunner();
		
		output = cli.execute((String)OSPF_COMMAND);
		
		int errCount = 0;
		if (!output.startsWith("https://")) {
        	if (isValidOutput(OSPF_COMMAND, output)) {
        		//set the status message now that the data has been loaded into the buffer    		    		
        		StatusPanel.setStatus(3);

        		// StringTokenizer treats consecutive newlines as one delimiter, so blank lines
        		// never reach the loop.
        		StringTokenizer st = new StringTokenizer(output, "\n");
        		rows.removeAllElements();

        		while (!isCancelled() && st.hasMoreTokens()) {
        			// The view is updated on every line while fewer than 30 entries are held, then
        			// only while the count is a multiple of 30.
        			if (rows.size() % 30 == 0 || rows.size() < 30) {
        				updateView();
        			}                   

        			String token = st.nextToken();

        			// Retries up to three times, 3 seconds apart, then gives up with a message.
        			// Rows from before the retry are cleared.
        			if (token.startsWith("Another session ")) { //retry the command up to three times
        				if (errCount >= 3) {
        					MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
        					return;
        				}
        				Thread.sleep(3000);
        				errCount++;
        				output = cli.execute((String)OSPF_COMMAND);
        				st = new StringTokenizer(output, "\n");
        				rows.removeAllElements();
        				continue;
        			}

        			token = token.trim();
        			
        			// Lines starting with "PDM" are skipped before parsing.
        			if (token.startsWith("PDM")) {
        				continue;
        			}
        			
        			OspfEntry r = parseLine(token);
        			if (r != null) {
        				rows.addElement(r);
        			}
        		}
        	}
		}
	}


	@Override
	public Object getCommand() {
		return OSPF_COMMAND;
	}

	static class OspfEntry {
		public String processId = "";
		public String checkSum = "";
		public String sequence = "";
		public String age = "";
		public String linkId = "";
		public String area = "";
		public String advRouter = "";
		
		@Override
		public String toString() {
			return this.processId + " " + this.area + " link id " + this.linkId + " advertising router " + this.advRouter 
			+ " age " + this.age + " sequence " + this.sequence + " check sum " + this.checkSum;
		}
	}
}
