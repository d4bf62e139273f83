/*
 * Runs the OSPF database show command, picks out the rows of each Type-5 AS external section and
 * lists them in a seven-column table. doWork feeds the reply to parseLine one line at a time.
 * parseLine keeps the current process ID, and whether it is inside a Type-5 section, between
 * calls, so lines must arrive in reply order. Parsed entries collect in entries, and performAction
 * appends only those not yet in the table.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

public final class OspfType5LsaPanel extends TableCommand {
 
	private Vector entries = new Vector();
	private final static String OSPF_COMMAND = "show ospf database";
    public static final String TYPE5_HEADER = "Type-5 AS External Link States";
	
    OspfAsExternalLsaPanel panel;
    
	public OspfType5LsaPanel() {
		super(new OspfAsExternalLsaPanel());
		
		panel = (OspfAsExternalLsaPanel)getDialog();
		panel.table.setModel(this.tableModel);
		panel.table.setShowGrid(true);
		this.tableModel.setColumnNames(panel.columnNames);
		panel.table.setColumnWidths(OspfAsExternalLsaPanel.columnWidths);
		panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
		// Set Column Classes
		tableModel.setColumnClass(1, VectorTableModel.ADDRESS_COLUMN_CLASS);
		// Columns 1 and 2 are typed as addresses, columns 0, 3 and 6 as text, and columns 4 and 5
		// as numbers.
		tableModel.setColumnClass(2, VectorTableModel.ADDRESS_COLUMN_CLASS);
		tableModel.setColumnClass(0, VectorTableModel.TEXT_COLUMN_CLASS);
		tableModel.setColumnClass(3, VectorTableModel.TEXT_COLUMN_CLASS);
		tableModel.setColumnClass(6, VectorTableModel.TEXT_COLUMN_CLASS);
		tableModel.setColumnClass(4, VectorTableModel.NUMBER_COLUMN_CLASS);
		tableModel.setColumnClass(5, VectorTableModel.NUMBER_COLUMN_CLASS);
	}
	
	@Override
	public void performAction() {
		// Starting from the current row count keeps the rows already shown: with 30 rows and 45
		// entries, entries 30 to 44 are added, and nothing is added once rows reach the entry
		// count.
		int startIndex = panel.table.getRowCount();
		int count = entries.size();
		OspfLsaEntry entry = null;;

		for (int i = startIndex; i < count; i++) {				
			entry = (OspfLsaEntry)entries.elementAt(i);
			panel.table.getSortableModel().addRowAt(i, entry);
		}
	}
	
    VectorTableModel tableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int col) {
        	OspfLsaEntry entry = (OspfLsaEntry) rows.get(row);

            switch (col) {
                case 0: return entry.processId;
                case 1: return entry.linkId;
                case 2: return entry.advertisingRouter;
                case 3: return entry.age;
                case 4: return entry.sequence;
                case 5: return entry.checksum;
                case 6: return entry.tag;
            }
            return "";
        }
    };


	/**
	 * Process ID from the most recent "Process ID" line, stamped on every entry parsed after it.
	 */
	private String processId = "";

	private boolean inType5Section = false;

    public OspfLsaEntry parseLine(String line) {

		OspfLsaEntry entry = null;

		line = line.trim();
		if (line.length() == 0)
		{
			return null;
		}
		if (line.indexOf("Process ID") != -1)
		{
			line = line.substring(line.indexOf("Process ID"));
			// "Process ID" is ten characters long, so the ID runs from there to the first ")":
			// "Process ID 1)" gives " 1", which is trimmed to "1".
			processId = line.substring(10, line.indexOf(")"));
			processId = processId.trim();

			inType5Section = false;
			return null;
		}
		
		if (line.startsWith(TYPE5_HEADER))
		{
			inType5Section = true;
			return null;
		}
		else if (line.startsWith("Link ID"))
		{
	        return null;
		}
		else if (inType5Section && !Character.isDigit(line.charAt(0)))
		{
			// A line not starting with a digit ends the section, so data rows must begin with the
			// link ID.
			inType5Section = false;
			return null;
		}
		
		if (inType5Section)
		{
	        // Tokens are taken by position (link ID, advertising router, age, sequence, checksum,
	        // tag); a row with fewer tokens makes nextToken throw NoSuchElementException.
	        StringTokenizer st = new StringTokenizer(line);

	        entry = new OspfLsaEntry();
	        entry.processId = processId; // set to global current process ID
	        entry.linkId = st.nextToken();
	        entry.advertisingRouter = st.nextToken();
	        entry.age = st.nextToken();
	        entry.sequence = st.nextToken();
	        entry.checksum = st.nextToken();
	        // A checksum split into "0x" and its digits is joined back, e.g. "0x" and "00A1B2"
	        // become "0x00A1B2", and the tag is then the next token.
	        if(entry.checksum.equals("0x"))
	        	entry.checksum += st.nextToken();
	        entry.tag = st.nextToken();
		}

        return entry;
    }

    @Override
    public void doWork(Object param) throws Exception {
    	
    	CommandExecutor helper = MainFrameController.getConfigHelper();
		String reply = helper.handleWithTimeout(OSPF_COMMAND);

        // Busy replies are counted across the whole call: the first three each cause a wait and a
        // fresh request, and the fourth shows a message and ends the call.
        int retries = 0;
        if (reply.startsWith("https://")) {
        	return;
        }
        if (!checkAuth(OSPF_COMMAND, reply)) {
            return;
        }
        StatusBar.updateProgress(3);

        StringTokenizer st = new StringTokenizer(reply, "\n");
        entries.removeAllElements();
        while (!isThreadInterrupted() && st.hasMoreTokens()) {
    		// runOnEdt is called for every line read while fewer than 30 entries exist, and after
    		// that only while the count sits on a multiple of 30, such as 30 or 60.
    		if (entries.size() %  30 == 0 || entries.size() < 30)
    			this.runOnEdt();
            String line = st.nextToken();
    		if (line.startsWith("Another session ")) {
    			if (retries >= 3) {
    				StandardDialog2.showMessage(
    						DeviceContext.getParentFrame(),
    						AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
    			            3);
    				return;
    			}
    	    	Thread.sleep(3000);
    			retries++;
    			// The new reply is read from its first line, while entries already added and
    			// parseLine's state are kept.
    			reply = helper.handleWithTimeout(OSPF_COMMAND);
    			st = new StringTokenizer(reply, "\n");
    			continue;
    		}
            line = line.trim();
            if (line.startsWith("PDM")) {
            	continue;
            }
            OspfLsaEntry entry = this.parseLine(line);
            if (entry != null) {
            	this.entries.addElement(entry);
            }
        }
    }

    /**
     * Returns the command this panel runs.
     */
    @Override
    public Object getTarget() {
        return OSPF_COMMAND;
    }

    static class OspfLsaEntry
    {
        public String processId = "";
    	public String linkId = "";
    	public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checksum = "";    	
        public String tag = "";    	

        @Override
        public String toString() {
            return processId+" link id "+linkId+" advertising router "+advertisingRouter+" age "+age+" sequence "+sequence+" check sum "+checksum+" tag "+tag;
        }
    }
}
