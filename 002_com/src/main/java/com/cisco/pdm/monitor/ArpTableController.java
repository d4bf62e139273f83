/*
 * Runs show arp on the device, parses each output line into an entry of IP address, MAC address,
 * interface and alias flag, and shows the entries in a four-column table. loadData fills the
 * shared arpEntries vector and re-runs the command while the device reports another session.
 * refreshView then copies only the entries beyond the rows already shown into the table model.
 * Users at privilege level 15 on a writable connection also get a button that sends clear arp.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.components.table.TableController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AppContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * Loads the ARP table of the current device and shows it in a table.
 */
public final class ArpTableController extends TableController {

    private ArpTablePanel view;
    private Vector arpEntries = new Vector();
    private final String showArpCommand = "show arp ";
    private final String clearArpCommand = "clear arp";

    public ArpTableController(){
        super(new ArpTablePanel());
        view = (ArpTablePanel)super.getView();
        // The clear button is wired only for privilege level 15 on a connection that is not
        // read-only; for every other user it is hidden, so clearArpCache is not reached from it.
        if(AppContext.privilegeLevel == 15 && !AppContext.getDeviceContext().getAccessMode().isReadOnly()) {
			view.getClearButton().addActionListener(this);
		} else {
			view.getClearButton().setVisible(false);
		}

        // tableModel is a field initializer, so it is already built when the constructor body runs
        // after super returns.
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(ArpTablePanel.columnWidths);
        tableModel.setColumnStyle(1, EntryTableModel.FIXED_WIDTH_STYLE);
        tableModel.setColumnStyle(3, EntryTableModel.CENTERED_STYLE);
    }

    @Override
    public void actionPerformed(ActionEvent ae){
    	if(ae.getSource() == view.getClearButton()) {
			clearArpCache();
		}
    	
    	super.actionPerformed(ae);
    }
    
	public void clearArpCache() {
		String cmd = "clear arp";
		String output = AppContext.getCommandExecutor().executeUnchecked(cmd);
		
		validateOutput(cmd, output);
	}

    
    
    @Override
    public void loadData(Object obj) throws Exception {
    	if (! AppContext.getDeviceContext().canView()){
    		Log.trace("ARPTableCtrl:doWork:!view");
    		return;
    	}

    	CommandExecutor cmdEx = AppContext.getCommandExecutor();
    	String output = cmdEx.handleWithTimeout(showArpCommand);
    	
    	// A failed validation returns before arpEntries is cleared, so the previous entries stay
    	// in place.
    	boolean success = validateOutput(showArpCommand, output);
    	if(!success)
    		return;

    	final int MAX_TRIES = 3;
    	final int RETRY_DELAY_MS = 3000;
    	int retryCount = 0;
    	if(output.startsWith("https://")){
    		return;
    	}

    	StatusBar.setActivity(3);
    	StringTokenizer tokens = new StringTokenizer(output, "\n");
    	arpEntries.removeAllElements();

    	while(!isThreadInterrupted() && tokens.hasMoreTokens()){
    		// Progress is reported for each line while fewer than 30 entries exist, and after that
    		// whenever the count is a multiple of 30: it fires at 29 or 30 entries, not at 31 to
    		// 59, and again at 60.
    		if(arpEntries.size() % 30 == 0 || arpEntries.size() < 30){
    			notifyProgress();
    		}

    		String nextLine = tokens.nextToken();
    		if(nextLine.startsWith("Another session ")){
    			// The device is busy with another session: wait and run the command again.

    			if(retryCount >= MAX_TRIES){
    				MessageDialogs.showMessage(Log.getMainFrame(), 
    						AsdmDeviceUtils.getProductName() 
    						+ " is temporarily unable to contact the firewall.",
    						3);
    				return;
    			} else {
    				try{
    					// Each retry waits three seconds, re-runs show arp and restarts tokenizing
    					// from the top of the new output; after three retries a further busy reply
    					// shows the error dialog and ends the load.
    					Thread.sleep(RETRY_DELAY_MS);
    				} 
    				catch (InterruptedException en){}

    				++retryCount;

    				output = cmdEx.handleWithTimeout(showArpCommand);
    				tokens = new StringTokenizer(output, "\n");
    				continue;
    			}
    		}

    		// The line is split on whitespace into IP address, MAC address and interface, and an
    		// optional fourth token sets alias only when it is exactly alias; a line of only
    		// whitespace has no tokens and is skipped.
    		StringTokenizer innerTokens = new StringTokenizer(nextLine);
    		if (! isThreadInterrupted() && innerTokens.hasMoreElements()){
    			try{
    				ArpEntry newEntry = new ArpEntry();
    				newEntry.ipAddress = (String)innerTokens.nextToken();
    				newEntry.macAddress = (String)innerTokens.nextToken();
    				newEntry.interfaceName = (String)innerTokens.nextToken();
    				if (innerTokens.hasMoreElements()){
    					newEntry.alias = ((String)innerTokens.nextToken()).equals("alias");
    				}
    				arpEntries.addElement(newEntry);
    			}
    			catch (Exception ex){
    				// A line with fewer than three tokens makes nextToken throw, so it is logged
    				// and dropped and parsing goes on with the next line.
    				Log.warn("ARP Table", "Parsing line: " + nextLine);
    			}
    		}
    	}
    }
    
    @Override
    public void refreshView(){
		// Add all new values.
    	int currentSize = view.table.getRowCount();
		// With 5 rows shown and 8 entries, only entries 5, 6 and 7 are set, and the first five
		// rows are not rewritten.
		for (int i = currentSize; i < arpEntries.size(); ++i){
			ArpEntry ae = (ArpEntry)arpEntries.elementAt(i);
			view.table.getSortableModel().setEntry(i, ae);
		}
	}
    
    static class ArpEntry {
    	public String ipAddress = "";
    	public String macAddress = "";
    	public String interfaceName = "";
    	public boolean alias = false;
    }

    EntryTableModel tableModel = new EntryTableModel(){
    	@Override
    	public Object getValueAt(int row, int col){
    		ArpEntry e = (ArpEntry)entries.get(row);
			switch (col){
    			case 0: return e.ipAddress;
    			case 1: return e.macAddress;
    			case 2: return e.interfaceName;
    			case 3: return (e.alias)?"Yes":"No";
    			default: return "";
    		}
    	}
    };

	@Override
	public Object getCommandString() {
		return showArpCommand;
	}
}
