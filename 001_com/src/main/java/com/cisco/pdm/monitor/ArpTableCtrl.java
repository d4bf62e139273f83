/*
 * Polls the device's ARP table with "show arp ", turns each reply line into an ArpEntry and shows
 * the entries in the panel's table through a four-column model. doWork empties the shared entries
 * vector and refills it line by line. performAction then appends only the entries beyond the
 * table's current row count, so both depend on the same vector. When the reply says another
 * session holds the device, doWork waits and re-sends the command before giving up with a message.
 * The Clear button, when enabled, sends "clear arp".
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ArpTableCtrl
   	extends TableCommand
{

  public ArpTableCtrl()
  {
    super(new ArpTablePanel());    
    view = (ArpTablePanel) getDialog();      
    // The Clear button is wired only when the poll interval is exactly 15 seconds and the
    // configuration is writable. In every other case the button is hidden, so clearArp can then
    // only be reached by a direct call.
    if((MainFrameController.pollIntervalSeconds == 15) && !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
      view.getClearButton().addActionListener(this);
    }    
    else
      view.getClearButton().setVisible(false);
    
    view.table.setModel(tableModel);
    view.table.setShowGrid(true);

    tableModel.setColumnNames(view.columnNames);

    view.table.setColumnWidths(ArpTablePanel.columnWidths);

    // Column 1 (IP address) uses the text class and column 3 (the Yes/No alias flag) the label
    // class; columns 0 and 2 keep the model's default.
    tableModel.setColumnClass(1, VectorTableModel.TEXT_COLUMN);
    tableModel.setColumnClass(3, VectorTableModel.LABEL_COLUMN);
    
  } //constructor

  public void actionPerformed(ActionEvent evt)
  {
    // The clear request runs first. The superclass then gets the same event for every source, the
    // Clear button included.
    if(evt.getSource() == view.getClearButton()) {
      clearArp();      
    }
    super.actionPerformed(evt);
  }
  
  public void clearArp() {
	  // The reply to "clear arp" is passed to checkAuth together with the command; the boolean
	  // that checkAuth returns is not used here.
	  checkAuth(CLEAR_ARP_COMMAND, MainFrameController.getConfigHelper().handle(CLEAR_ARP_COMMAND));
  }
  public void doWork(Object command) throws Exception
  {
     // Outside the monitoring view no command is sent and the entries stay as they were.
     if (!MainFrameController.getInstance2().isMonitoringView()) {
       DeviceContext.logInfo ("ARPTableCtrl:doWork:!view");
       return;
     }
	   CommandExecutor cmdExecutor = MainFrameController.getConfigHelper();
	   String output = cmdExecutor.handleWithTimeout("show arp ");
	   if (!checkAuth(SHOW_ARP_COMMAND, output)) return;
	   int count = 0;

	   // A reply that starts with a URL scheme ends the poll with the previous entries untouched,
	   // because the clearing happens only after this check.
	   if(output.startsWith("https://"))  //this may be an error
		   return;

	   StatusBar.updateProgress(3);
	   StringTokenizer lines = new StringTokenizer(output, "\n");
	   entries.removeAllElements();

	   while( !this.isThreadInterrupted() && lines.hasMoreTokens() )
    {
    // runOnEdt is called before every line while fewer than 30 entries exist, and after that only
    // when the count is a multiple of 30: it runs at 29 entries, not at 31, and again at 60.
    if(entries.size() % 30 == 0 || entries.size() < 30)
    {
      runOnEdt();
    }
    String line = lines.nextToken();
    //The device is busy with another session: wait and retry, at most three times.
    if(line.startsWith("Another session ")) {
      // count starts at 0, so the command is re-sent for count 0, 1 and 2. The fourth busy reply
      // shows the message and ends the poll.
      if(count >= 3) {
        StandardDialog2.showMessage(DeviceContext.getOwner(),
                                    AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                                    3);
        return;
      }
      try {
        // Waits 3 seconds between attempts. An interrupt ends the poll.
        Thread.sleep(3 * 1000);
      }
      catch(InterruptedException ie) {
        Thread.currentThread().interrupt();
        return;
      }
      count++;
      output = cmdExecutor.handleWithTimeout("show arp ");

      // Parsing restarts on the new reply. Entries added from the earlier reply are cleared.
      lines = new StringTokenizer(output, "\n");
      entries.removeAllElements();
      continue;
    }
      StringTokenizer entryTokens = new StringTokenizer(line);
	      // Blank lines yield no tokens and are skipped.
	      if(!this.isThreadInterrupted() && entryTokens.hasMoreElements() )
	      {
			  try {
			    ArpEntry entry = new ArpEntry();
			    entry.interfaceName = entryTokens.nextToken();
			    entry.ipAddress = entryTokens.nextToken();
			    entry.macAddress = entryTokens.nextToken();
			    if (entryTokens.hasMoreElements())
			    	entry.alias = entryTokens.nextToken().equals("alias");

			    entries.addElement(entry);
			  }catch (Exception e) {
				  DeviceContext.logErrorWithContext("ARP Table", "Parsing line: " + line);
			  }
	     	}
	   	}
	 }




  @Override
  public Object getTarget()
  {
    return SHOW_ARP_COMMAND;
  }

  public void performAction()
  {
    //Insert the entries not yet shown in the table

    int tableRowCount = view.table.getRowCount();
    int vectorSize = this.entries.size();
    // Starting at the table's row count makes repeated calls insert only new entries: with 30 rows
    // shown and 45 entries, indexes 30 to 44 are inserted.
    for(int i = tableRowCount; i < vectorSize; i++)
    {
      ArpEntry row = (ArpEntry) this.entries.elementAt(i);
      view.table.getSortableModel().insertRow(i, row);
    }
  }

  /**
   * Holds one parsed ARP line. The fields default to empty strings and false, so an entry that is
   * only partly filled still renders.
   */
  static class ArpEntry
  {
    public String interfaceName = "";
    public String ipAddress = "";
    public String macAddress = "";
    public boolean alias = false;


    public ArpEntry()
    {
    }

  }

  /**
   * Maps the ArpEntry fields to columns 0 to 3 and shows the alias flag as "Yes" or "No"; any
   * other column renders as an empty string.
   */
  VectorTableModel tableModel = new VectorTableModel()
  {
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      ArpEntry row = (ArpEntry) this.rows.get(rowIndex);
      switch(columnIndex)
      {
        case 0:
          return row.interfaceName;
        case 1:
          return row.ipAddress;
        case 2:
          return row.macAddress;
        
        case 3:
          return (row.alias ? "Yes" : "No");
        
        default:
          return "";
      }
    }
  }; // tableModel

  private ArpTablePanel view;

  /**
   * Filled by doWork and read by performAction. It is a raw Vector that holds ArpEntry objects.
   */
  private Vector entries = new Vector();
  private final String SHOW_ARP_COMMAND = "show arp ";
  private final String CLEAR_ARP_COMMAND = "clear arp";

} // ArpTableCtrl
