/*
 * Runs the "show ospf neighbor" CLI command and turns its output into a sortable neighbor table.
 * doWork fetches the text, retries while another CLI session is busy, parses each data line into
 * an OspfNeighbor and appends it to the neighbors vector, calling the inherited runOnEdt as it
 * goes. performAction copies into tableModel any entries of the vector that lie past the table's
 * current row count. The vector is the state shared by these two methods.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfNeighborPanel extends AuthorizedCommand {
	 /**
	  * Shared state: doWork clears and refills it, and performAction reads it by index.
	  */
	 private java.util.Vector neighbors = new java.util.Vector();
	private final String neighborCommand = "show ospf neighbor";
	/**
	 * Holds the panel passed to super, cast back so that its table and column settings can be
	 * reached.
	 */
	OspfNeighborsPanel neighborTable;

	public OspfNeighborPanel() {
		super(new OspfNeighborsPanel());
		// The panel cannot be kept in a field before super returns, so it is fetched back through
		// getDialog.
		neighborTable = (OspfNeighborsPanel)super.getDialog();
		// tableModel is an instance field that is already set here, because field initializers run
		// right after super() and before the rest of the constructor body.
		neighborTable.table.setModel(this.tableModel);
		neighborTable.table.setShowGrid(true);
		this.tableModel.setColumnNames(neighborTable.columnNames);
		neighborTable.table.setColumnWidths(OspfNeighborsPanel.columnWidths);
		// These indexes follow getValueAt: columns 0 (neighbor ID) and 4 (address) sort as IP
		// addresses, 1 (priority) as a number, and 3 (dead time) as a time. Columns 2 (state) and
		// 5 (interface) get no sorter here.
		this.tableModel.setColumnSorter(4, EntryTableModel.IP_ADDRESS_SORTER);
		this.tableModel.setColumnSorter(0, EntryTableModel.IP_ADDRESS_SORTER);
		this.tableModel.setColumnSorter(1, EntryTableModel.NUMBER_SORTER);
		this.tableModel.setColumnSorter(3, EntryTableModel.TIME_SORTER);
	}
    
	@Override
	public void performAction(){
		// Only rows from the table's current count up to the vector's size are inserted. With 3
		// rows shown and 5 parsed, entries 3 and 4 are added. Existing rows are never removed or
		// changed here.
		int modelCount = neighborTable.table.getRowCount(),
			logCount = neighbors.size();
		
		for( int i = modelCount;  i < logCount; ++i ){
			// add to model (table)
			OspfNeighbor n = (OspfNeighbor) neighbors.elementAt(i);
			tableModel.insertEntry(i, n);
		}
	}
   static class OspfNeighbor{
	   public String neighborId = "", priority="", state="", deadTime="",
		   address="", interfaceName="" ;
   }
     
    EntryTableModel tableModel = new EntryTableModel() {
          
		@Override
		public Object getValueAt(int row, int col) {
			// A column index outside 0 to 5 falls through to the default case and shows an empty
			// string.
			Object obj = "";
			// rows comes from EntryTableModel. Each entry must be an OspfNeighbor, as
			// performAction inserts, or this cast throws.
			OspfNeighbor ospfNeighbor = (OspfNeighbor) (rows.get(row));
          
			switch (col) {
			case 0:
				obj = ospfNeighbor.neighborId;
				break;
            
			case 1:
				obj = ospfNeighbor.priority;
				break;
              
			case 2:
				obj = ospfNeighbor.state ;
            	break;
            
			case 3:
				obj = ospfNeighbor.deadTime;
				break;
           
            case 4:
    			obj = ospfNeighbor.address;
    			break;
            	
            case 5:
    			obj = ospfNeighbor.interfaceName;
    			break;
            	            
            default:
                break;
			}
			return obj;
        }
    };

	@Override
	public void doWork(java.lang.Object arg) throws java.lang.Exception {
		
		CommandExecutor  cliexecutor = MainFrameController.getConfigHelper();
		String neighborsOutput = cliexecutor.handleWithTimeout(neighborCommand);
		
		// Counts retries for the busy-session case. It stops at 3, so a byte is enough.
		byte retryCount = 0;
		
		// When the output begins with this prefix, doWork returns without parsing and the vector
		// keeps its earlier contents.
		if (neighborsOutput.startsWith("https://")) {
			return;
		} 
		
		// If checkAuth rejects the command output, parsing is skipped as well.
		if( ! checkAuth(neighborCommand, neighborsOutput) ) {
			return;
		}
		
		// Update the status indicator
		StatusBar.updateProgress(3);

		StringTokenizer st = new StringTokenizer(neighborsOutput, "\n");
		// The vector is cleared only after both checks pass, so an early return keeps the previous
		// results.
		neighbors.removeAllElements();
		// An interrupt stops parsing between lines and keeps the neighbors already added.
		while (!isThreadInterrupted() && st.hasMoreTokens()) {
			// do gui update
			if( (neighbors.size() % 30) == 0 || neighbors.size() < 30 ){
				runOnEdt();
			}
		    String s = st.nextToken();

		    // Another CLI session is busy: retry after a pause, up to three times
		    if (s.startsWith("Another session ")) {
		    	if (retryCount < 3) {
		    		// force a stall
		    		Thread.sleep(3000);
		    		retryCount++;
		    		// The retry runs arg as the command, then resets both the tokenizer and the
		    		// vector so the new output is parsed from its first line.
		    		neighborsOutput = cliexecutor.handleWithTimeout((String) arg);
		    		st = new StringTokenizer(neighborsOutput, "\n");
		    		neighbors.removeAllElements();
		    		continue;
		    	} else {
		    		MessageDialogs
		    				.showMessage(
		    						Log.getMainFrame(),
		    						AsdmDeviceUtils.getProductName()
		    						+ " is temporarily unable to contact the firewall.",
		    						3);
		    		// After three retries the user is told the firewall cannot be reached, and
		    		// doWork ends with an empty vector.
		    		return;
		    	}
		    }

		    s = s.trim();
		    // Blank lines and lines that start with Neighbor or PDM are skipped. Every other line
		    // is treated as a data row.
		    if (s.length() == 0 ||
		    		s.startsWith("Neighbor") ||
			    		s.startsWith("PDM")){
		    	continue;
		    }
		    StringTokenizer line = new StringTokenizer(s);
		    OspfNeighbor neighbor = new OspfNeighbor();
		    
		    // Fields are split on whitespace. A row with fewer than six fields, or seven when the
		    // state is split, makes nextToken throw NoSuchElementException, which ends doWork.
		    neighbor.neighborId = line.nextToken();
		    neighbor.priority = line.nextToken();
		    neighbor.state = line.nextToken();
		    neighbor.deadTime = line.nextToken();
		    // Following is to fix the case where state column contains 
		    //second word and size of the colum gets shifted by 1.
		    if (neighbor.deadTime.equals("-")) {
		    	neighbor.state += " " + neighbor.deadTime; 
		    	neighbor.deadTime = line.nextToken();
		    }

		    neighbor.address = line.nextToken();
		    neighbor.interfaceName = line.nextToken();
		    

		    neighbors.addElement(neighbor);
		}

	 }

	 @Override
	 public Object getTarget() {
	    // The CLI command string serves as the target.
	    return neighborCommand;
	}

	

}
