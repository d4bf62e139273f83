/*
 * Lists EIGRP neighbours in an eight-column table filled from the device's neighbour command
 * output. load parses each data line into an EigrpNeighbor held in neighborRows, updateView
 * appends new entries to the table, and the anonymous table model maps fields to columns. A clear
 * button, shown only to privileged users with a writable model, sends the clear command.
 */
package com.cisco.pdm.monitor;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.common.swing.components.table.ColumnAlignment;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

public final class EigrpNeighborsPanel extends com.cisco.common.swing.monitor.TableMonitorController {

    EigrpNeighborsPanel2 view;

// Adress Interface Hold Uptime SRTT RTO Q Seq
// (sec) (ms) Cnt Num
// 10.13.14.40 management 14 129d14h 1 3000 0 504491

    private Vector neighborRows = new Vector();

    // command string
    private final String eigrpCommand = "show eigrp neighbor";

	public EigrpNeighborsPanel()
    {
	super (new EigrpNeighborsPanel2());
	view = (EigrpNeighborsPanel2)super.getView();

	// The button is wired only at privilege level 15 with a model not marked read-only; in every
	// other case it is hidden.
	if(AsdmMainWindow.privilegeLevel == 15 && !AsdmMainWindow.getMainWindow().getModel().isReadOnly()) {
	    view.clearButton.addActionListener(this);
	} else {
	    view.clearButton.setVisible(false);
	}

	view.table.setModel(tableModel);
	view.table.setShowGrid(true);
	tableModel.setColumnNames(view.columnNames);

	view.table.setColumnWidths(EigrpNeighborsPanel2.columnWidths);

	tableModel.setColumnAlignment(0, ColumnAlignment.LEFT);
	tableModel.setColumnAlignment(1, ColumnAlignment.CENTER);
	tableModel.setColumnAlignment(2, ColumnAlignment.RIGHT);
	tableModel.setColumnAlignment(3, ColumnAlignment.CENTER);
	tableModel.setColumnAlignment(4, ColumnAlignment.RIGHT);
	tableModel.setColumnAlignment(5, ColumnAlignment.RIGHT);
	tableModel.setColumnAlignment(6, ColumnAlignment.RIGHT);
	tableModel.setColumnAlignment(7, ColumnAlignment.RIGHT);
    }

   
    // method to vend data to managing loop; each page type knows how to
    //.   manage itself
    //
    @Override
    public void updateView() {  
	// Rows below the current row count are kept, and only indexes from that count up to the list
	// size are set.
	int rowLimit = view.table.getRowCount();
	int	maxRow = neighborRows.size();

	// regen the array of data for the table entryModel
	for (int i = rowLimit; i < maxRow; i++) {
	    EigrpNeighbor row = (EigrpNeighbor)neighborRows.elementAt(i);
	    view.table.getEntryModel().setRow(i, row);
	}
    }

    /**
     * Column order differs from parse order: columns 4 and 5 show queue count and sequence, and
     * columns 6 and 7 show SRTT and RTO.
     */
    EntryTableModel tableModel = new EntryTableModel() {
	@Override
	public Object getValueAt(int row, int col) {
	    EigrpNeighbor rowData = (EigrpNeighbor)rows.get(row);
	    // Interface Hold Uptime SRTT RTO Q Seq

	    switch (col) {

		case 0 : return rowData.address;
		case 1 : return rowData.interfaceName;
		case 2 : return rowData.holdTime;
		case 3 : return rowData.uptime;
		case 4 : return rowData.queueCount;
		case 5 : return rowData.sequence;
		case 6 : return rowData.srtt;
		case 7 : return rowData.rto;
	    }
	    return "";
	}
    };

    
    @Override
    public void load (Object vector) throws Exception

    {

	String result = AsdmMainWindow.getCliRunner().execute(eigrpCommand);
	if (result.startsWith("https://")) {
	    return ;
	}
	else if (!checkOutput(eigrpCommand, result)) {
		return;
	} 

        StatusPanel.setProgressStep(3);	// milestone: command executed
	StringTokenizer st = new StringTokenizer(result, "\n");
	neighborRows.removeAllElements();

	while (!isCancelled() && st.hasMoreTokens()) {
	    if (((neighborRows.size() % 30) == 0)
		|| (neighborRows.size() < 30)) {
		updateProgress();
	    }
	    String sTmp = st.nextToken();
	    // A busy reply is retried up to three times, 3 seconds apart. Each retry empties the list
	    // and restarts the tokenizer on the new output, and a fourth busy reply shows a message
	    // and stops.
	    if (sTmp.startsWith("Another session ")) {
		if (retryCount < 3) {
		    Thread.sleep(3000);
		    retryCount++;
		    result = AsdmMainWindow.getCliRunner().execute(eigrpCommand);
		    st = new StringTokenizer(result, "\n");
		    neighborRows.removeAllElements();
		    continue;
		} else {
	    	    MessageDialogs.showMessage( Log.getMainFrame(),
		    	         AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
		    	         3);
		    break;
		}

	    }
	    // Blank lines, headings, column headers and error lines are dropped; the header lines are
	    // caught by containing "Address" or "(sec)" anywhere in the line.
	    sTmp = sTmp.trim();
	    if ((sTmp.length() == 0) 
		    || (sTmp.startsWith("EIGRP-IPv4 Neighbors")) 
		    || (sTmp.startsWith("EIGRP-IPv4 neighbors"))
		    || (sTmp.indexOf("Address") > -1)
		    || (sTmp.indexOf("(sec)") > -1)
		    || (sTmp.startsWith("PDM")) 
		    || (sTmp.startsWith("ERROR:"))
		    || (sTmp.startsWith("Command failed"))

		) {
		continue;
	    }
	    StringTokenizer sSt = new StringTokenizer(sTmp);
	    EigrpNeighbor row = new EigrpNeighbor();
            // A data line needs nine tokens: a leading index, then address, interface, hold,
            // uptime, SRTT, RTO, queue count and sequence. A shorter line makes nextToken throw,
            // which is not caught here and ends load.
            sSt.nextToken(); // skip the leading "H" column
	    row.address = sSt.nextToken();
	    row.interfaceName = sSt.nextToken();
	    row.holdTime = sSt.nextToken();
	    row.uptime = sSt.nextToken();
	    row.srtt = sSt.nextToken();
	    row.rto = sSt.nextToken();
	    row.queueCount = sSt.nextToken();
	    row.sequence = sSt.nextToken();

            neighborRows.addElement(row);
	}
    }

    // Returns the cli command Object the monitoring screen will use to
    // refresh the view
    //
    @Override
    public Object getCommand()
	{
	 return eigrpCommand;
	}

    static class EigrpNeighbor {
	public String address = "";
	public String interfaceName = "";
	public String holdTime = "";
	public String uptime = "";
	public String queueCount = "";
	public String sequence = "";
	public String srtt = "";
	public String rto = "";
    }

    @Override
    public void actionPerformed (ActionEvent e) {
       	// The base handler still runs for every event, including after a clear.
       	if (e.getSource() == view.clearButton) {

       	    clearEigrpNeighbors();

       	}

	super.actionPerformed(e);

    } // actionPerformed(ActionEvent)

    void clearEigrpNeighbors() {
	String cliCmd = "clear eigrp neighbors";
	// The clear command goes through executeUnchecked, and its output is then passed to
	// checkOutput.
	String result = AsdmMainWindow.getCliRunner().executeUnchecked(cliCmd);
	boolean success = checkOutput(cliCmd, result);
   }


}
