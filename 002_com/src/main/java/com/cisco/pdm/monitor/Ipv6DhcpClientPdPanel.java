/*
 * Runs the IPv6 DHCP client prefix-delegation statistics command, parses the text reply into two
 * lists of key/value rows and shows them in two tables of the stats page. doWork fetches and
 * parses, filling statsRows from the protocol exchange section and errorRows from the error and
 * failure section. performAction then copies both lists into the table models, so the two Vectors
 * are the state handed from the first step to the second.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class Ipv6DhcpClientPdPanel extends com.cisco.ui.help.TableCommand {
	static final String PD_STATS_COMMAND="show ipv6 dhcp client pd statistics";
	
	private Vector statsRows, errorRows;
	
	private Ipv6DhcpPdStatsPage view;
	public Ipv6DhcpClientPdPanel() {
		super(new Ipv6DhcpPdStatsPage());
		
		view = (Ipv6DhcpPdStatsPage)getDialog();
		
		statsRows = new Vector();
		errorRows = new Vector();
		
		// The anonymous statsModel and errorModel field initializers run as soon as super returns,
		// so both models already exist here; column 1 of each holds the counter and gets the
		// number style.
		view.getTable().setModel(statsModel);
	    view.getTable().setShowGrid(true);
	    statsModel.setColumnNames(view.protocolColumns);
	    view.getTable().setColumnWidths(Ipv6DhcpPdStatsPage.protocolWidths);
	    statsModel.setColumnStyle(1, com.cisco.common.gui.table.list.ListTableModel.NUMBER_STYLE);

	    view.table.setModel(errorModel);
	    view.table.setShowGrid(true);
	    errorModel.setColumnNames(view.errorColumns);
	    view.table.setColumnWidths(Ipv6DhcpPdStatsPage.errorWidths);
	    errorModel.setColumnStyle(1, com.cisco.common.gui.table.list.ListTableModel.NUMBER_STYLE);
	}

	@Override
	public void execute()
	{
		// Only the error table is emptied before the base class runs the command; the statistics
		// table is refilled in performAction.
		view.table.getListModel().removeAllRows();
		super.execute();
	}
	
	@Override
	public void doWork(Object cmd) throws Exception {
	    String ctext = MainFrameController.getConfigHelper().handleWithTimeout(PD_STATS_COMMAND);
	    if (!checkAuth((String)cmd, ctext)) {
	            return;
	    }
	    if (ctext == null) return;
	    com.cisco.pdm.ui.StatusBar.updateProgress(3);

		// Clearing happens only after a non-null, authorized reply, so a failed fetch leaves the
		// previous rows in place.
		statsRows.removeAllElements();
		errorRows.removeAllElements();
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new StringReader(ctext));

		    String line = " ";
		    String ack = " ";
		    
		    line = reader.readLine();
		    // Each line before the error header becomes a StatRow, except blank lines and the
		    // protocol header. On the error header the reader moves one line on, so the second
		    // loop starts at the first error line; without that header every line lands in
		    // statsRows.
		    while (!isThreadInterrupted() && line != null) {
		    	if (line.startsWith("Error and Failure Statistics")) {
			    	line = reader.readLine();
			    	break;
		    	}
		    	if (line.length()<=0 || line.startsWith("Protocol Exchange Statistics")) {
			    	line = reader.readLine();
			    	continue;
		    	}
		    	StatRow row = new StatRow();
		    	// Splits on every colon: the first token is the key, the second the value, and
		    	// later tokens are dropped. For example "Solicit sent : 4" gives key "Solicit
		    	// sent" and value "4"; a line with no colon keeps the whole trimmed line as key
		    	// and an empty value.
		    	StringTokenizer tokens = new StringTokenizer(line,":");
			    int fld = 0;
		    	while (!isThreadInterrupted() && tokens.hasMoreElements()) {
		    		ack = tokens.nextToken().trim();
		    		if (fld==0)
		    			row.key = ack;
		    		else if (fld==1)
		    			row.value = ack;
		    		fld++;
		    	}
		    	statsRows.addElement(row);
		    	line = reader.readLine();
		    }
		    // Lines become ErrorRows until a further protocol header appears; blank lines and a
		    // repeated error header are skipped.
		    while (!isThreadInterrupted() && line != null) {
		    	if (line.startsWith("Protocol Exchange Statistics")) {
		    		break;
		    	}
		    	if (line.length()<=0 || line.startsWith("Error and Failure Statistics")) {
			    	line = reader.readLine();
			    	continue;
		    	}
		    	ErrorRow row = new ErrorRow();
		    	StringTokenizer tokens = new StringTokenizer(line,":");
			    int fld = 0;
		    	while (!isThreadInterrupted() && tokens.hasMoreElements()) {
		    		ack = tokens.nextToken().trim();
		    		if (fld==0)
		    			row.key = ack;
		    		else if (fld==1)
		    			row.value = ack;
		    		fld++;
		    	}
		    	errorRows.addElement(row);
		    	line = reader.readLine();
		    }
		} catch (Exception e) {
		    // A parse failure is only printed; rows added so far stay in the lists and
		    // performAction still shows them.
		    e.printStackTrace();
		} finally {
			reader.close();
		}
	}
	@Override
	public void performAction()
	{
		int size=statsRows.size();
		view.getTable().getEntryModel().removeAllRows();
		for(int i=0;i<size;i++) {
			StatRow row = (StatRow)statsRows.elementAt(i);
			view.getTable().getEntryModel().setRowAt(i, row);
		}
		view.table.getListModel().removeAllRows();
		int esize = errorRows.size();
		for(int i = 0; i<esize; i++) {
			ErrorRow row = (ErrorRow)errorRows.elementAt(i);
			view.table.getListModel().setRowAt(i, row);
		}
	}

	com.cisco.common.gui.table.list.ListTableModel errorModel = new com.cisco.common.gui.table.list.ListTableModel() {
		@Override
		public Object getValueAt(int row, int col)
		{
			ErrorRow node = (ErrorRow)rows.get(row);
	        switch(col) {
	        case 0:
	            return node.key;
	        case 1:
	            return node.value;
	        }
	        return "";
		}
	};

	com.cisco.common.gui.table.list.ListTableModel statsModel = new com.cisco.common.gui.table.list.ListTableModel() {
		@Override
		public Object getValueAt(int row, int col)
		{
			StatRow node = (StatRow)rows.get(row);
	        switch(col) {
	        case 0:
	            return node.key;
	        case 1:
	            return node.value;
	        }
	        return "";
		}
	};

	public void onSelectionChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
	}

	@Override
	public void onComplete(boolean isActive, boolean refreshOnly) {
		super.onComplete(isActive, refreshOnly);
		// After a full, non-refresh run, selects the first error row when the error table has any
		// rows.
		if (!refreshOnly && view.table.getRowCount() > 0) {
			view.table.selectRow(0);
		}
	}

	static class StatRow {
		String key="", value="";
	}

	static class ErrorRow {
		String key="", value="";
	}
	
	@Override
	public Object getTarget() {
		return PD_STATS_COMMAND;
	}

}
