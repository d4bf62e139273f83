/*
 * Fetches VPN session counts per protocol from the device CLI and shows them in a table with total
 * and cumulative summary labels. refresh resets the profile choice, refills the profile and
 * cluster-member selectors, then calls the superclass. buildCommand picks the cluster-wide command
 * when feature 385 is present, otherwise the single-device command with the chosen profile filter.
 * parseResponse runs that command and turns the output lines into SessionRow entries in sessions,
 * and updateView appends rows the table does not yet hold. Selector changes set selectedProfile
 * and selectedClusterNode under the object lock, which buildCommand also holds, and then reload.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.gui.swing.panels.PanelController;
import com.cisco.pdm.ui.db.table.TablePanelController;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.ui.StatusBar;
import com.jidesoft.grid.ValueConverter;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Controller for the VPN session protocol statistics panel. Gets data for the panel
 * and updates it on the Panel
 *
 */
public class VpnSessionStatsController extends TablePanelController implements ItemListener{
	//--- Static data members
	private static final String SHOW_PROTOCOL_RATIO_CMD="show vpn-sessiondb ratio protocol";
	/**
	 * Sent instead of the plain command when the device has feature 385. Its output has a section
	 * per cluster unit, and parseResponse reads only the one for selectedClusterNode.
	 */
	private static final String CLUSTER_SHOW_PROTOCOL_RATIO_CMD="cluster exec show vpn-sessiondb ratio protocol";
	/**
	 * First selector entry; profileFilter maps it to an empty CLI value.
	 */
	public static final String ALL_PROFILES_LABEL = "-- All Connection Profiles --";

	//--- Data fields
	private ProtocolStatisticsPanel view;

	/**
	 * Vector of SessionRow objects
	 */
	private Vector sessions=new Vector();

	private String selectedProfile = ALL_PROFILES_LABEL;
        /**
         * Unit whose section is read from cluster output. It stays empty until refresh sets it to
         * the master unit name while cluster status is non-zero.
         */
        private String selectedClusterNode ="";

	/**
	 * Maps selector labels to CLI text: the all-profiles label maps to an empty string, and any
	 * other profile goes through the converter below.
	 */
	public static final OptionMap profileFilter =
			new OptionMap(new String[][]
			        {{ ALL_PROFILES_LABEL, "" }},

			        new ValueConverter()
			        {
						// Direction 0 drops the first seven characters, the length of "filter ",
						// to get back a profile name, and falls back to the whole value when it is
						// shorter. Any other direction builds the clause, e.g. My Group becomes
						// filter "My Group".
						@Override
						public String resolve(String value, int dir) {
							String filterPrefix = "filter ";
							String quotedValue = quote(value);
							String result;
							if (dir == 0) {
								try {
									result = value.substring(filterPrefix.length());
								}
								catch (StringIndexOutOfBoundsException e) {
									result = value;
								}
							}
							else {
								result = filterPrefix + quotedValue;
							}
							return result;
						}

						// Trims the value and wraps it in double quotes only when it contains a
						// space, so Sales stays bare.
						private String quote(String s) {
							if (s == null) return null;
							s = s.trim();
							if (s.indexOf(' ') != -1) {
								s = '"' + s + '"';
							}
							return s;
						}
			        });
	/**
	 * Role words put in front of each cluster selector entry. itemStateChanged reads the unit name
	 * back as the third space-separated token, e.g. MASTER ( unit1 ) splits into MASTER, (, unit1,
	 * ).
	 */
	static final String MASTER_ROLE = "MASTER";
	static final String SLAVE_ROLE = "SLAVE";
    /**
     * Constructor for VpnSessionStatsController
     */
    public VpnSessionStatsController(){
        super(new ProtocolStatisticsPanel());
        view = (ProtocolStatisticsPanel)super.getView();
        // Both selectors share this listener, so a change in either one reloads the data.
        view.statisticsSelector.addItemListener(this);
		view.clusterMemberCombo.addItemListener(this);
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(ProtocolStatisticsPanel.columnWidths);
        // Column 1 holds the ratio text and column 2 the count, matching the column order in
        // getValueAt.
        tableModel.setColumnType(1, ColumnTypes.RATIO); // ratio
        tableModel.setColumnType(2, ColumnTypes.COUNT);
    }
    /**
     * Refresh the controller. Reload connection profiles and update panel
     */
    @Override
    public void refresh() {
		com.cisco.pdm.ui.MainFrameController.getInstance2().showBusyCursor2(null);
		synchronized (this) {
			// Both selections are reset under the lock, so buildCommand, which is synchronized on
			// this object, sees them changed together.
			selectedProfile = ALL_PROFILES_LABEL;
                        if(AppState.getClusterStatus()!=0)
                        {
                            selectedClusterNode = AppState.getMasterUnitName();
                        }
		}
        view.statisticsSelector.removeAllItems();
		profileFilter.populate( view.statisticsSelector );
		// Profiles come from the device unless Log.getMode() is 3; in that case only the
		// all-profiles entry is offered.
		if(Log.getMode() != 3)
		{
                Iterator ii = MainFrameController.currentDevice().getConnectionProfiles();
                while (ii.hasNext()) {
                    String profile = (String)ii.next();
                    // With feature 385, profiles whose names contain DefaultRA or DefaultWEBVPN
                    // are left out; otherwise every profile is listed.
                    if (MainFrameController.currentDevice().hasFeature(385)) {
                        if (profile.contains("DefaultRA") || profile.contains("DefaultWEBVPN")) {
                            continue;
                        }
                        view.statisticsSelector.addOption(profile);
                    }
                    else {
                        view.statisticsSelector.addOption(profile);
                    }
                }
		}
		// The cluster selector is rebuilt only when feature 385 is present and cluster status is
		// non-zero. The master entry goes in first, followed by a SLAVE entry for each other unit
		// name.
		if(MainFrameController.currentDevice().hasFeature(385) && AppState.getClusterStatus()!=0)
		    {
			view.clusterMemberCombo.removeAllItems();
			String masterLabel = MASTER_ROLE + " ( "+AppState.getMasterUnitName()+" )";
			view.clusterMemberCombo.addItem( masterLabel );
                        Iterator<String> iter = AppState.getUnitNames().iterator();
                        while (iter.hasNext()) {
                            String name = iter.next();
                            if (!name.equals(AppState.getMasterUnitName())) {
                                view.clusterMemberCombo.addOption(SLAVE_ROLE + " ( " + name + " )");
                            }
                        }
		    }
		    // Resets the summary labels to bare captions; parseResponse later replaces each one
		    // with its matching output line.
		    view.totalActiveSessionsLabel.setText("Total Active Sessions:");
		    view.cumulativeSessionsLabel.setText("Cumulative Sessions:");
        super.refresh();
    }
    /**
     * Parse the response from the command line
     * @throws Exception
     */
    @Override
    public void parseResponse(Object response) throws Exception{
        // Nothing is run once the controller has been stopped.
        if (isStopped())
            return;
        CommandExecutor cliRunner = MainFrameController.getConfigHelper();
        // response is the command string from buildCommand; the value returned is the CLI output
        // text.
        String commandLineResponse = cliRunner.handleWithTimeout((String)response);
        int retryCount=0;
    	if (commandLineResponse != null && commandLineResponse.length() > 0)
    	{
    		if (commandLineResponse .startsWith("https://"))
    		{
    			return;
    		}
    		if (!checkAuth( (String) response, commandLineResponse ))
    			return;
    	}
        else{
	   return;
        }
        StatusBar.updateProgress(3);

    	// clear the old values
    	BufferedReader reader = null;
    	sessions.removeAllElements();
        try{
            // Cluster output: finds the first line that marks the selected unit's section, as
            // name(LOCAL):*** or name:***, and parses the lines after it until one contains *****.
            // While selectedClusterNode is empty, the second test matches the first line
            // containing :***.
            if (MainFrameController.currentDevice().hasFeature(385)) {
                String[] lines = commandLineResponse.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if(line.contains(selectedClusterNode+"(LOCAL):***") || line.contains(selectedClusterNode+":***")){
                        for (int j = i + 1; j < lines.length; j++) {
                            line = lines[j];
                            if (line.contains("*****")) {
                                return;
                            }
                            // Skips blank lines and the Protocol and Filter Group heading lines.
                            if (line.length() > 0 && !line.startsWith("Protocol") && !line.startsWith("Filter Group")) {
                                if (line.startsWith("Total Active ")) {
                                    // there may be multiple spaces before :
                                    new PanelController.LabelUpdater(view.totalActiveSessionsLabel, line.replaceAll(" *:", ":")).update(false);
                                }
                                else if (line.startsWith("Cumulative ")) {
                                    // Removes the spaces before each colon, e.g. "Cumulative
                                    // Sessions   : 12" becomes "Cumulative Sessions: 12".
                                    new PanelController.LabelUpdater(view.cumulativeSessionsLabel,  line.replaceAll(" *:", ":")).update(false);
                                }
                                else {
                                    StringTokenizer tok = new StringTokenizer(line, " ");
                                    SessionRow row = new SessionRow();
                                    String firstToken = "";
                                    if (tok.hasMoreElements()) {
                                        firstToken = ((String) tok.nextToken());
                                    }
                                    if(firstToken == null || firstToken.equals("")){
                                        continue;
                                    }
                                    // Only the four listed protocols are kept, and a row is added
                                    // only when a third token (the count) is present, e.g. "IPsec
                                    // 50% 3" gives protocol IPsec, ratio 50%, count 3.
                                    if (firstToken.equals("IKEv2") || firstToken.equals("IPsec") || firstToken.equals("IPsecLAN2LAN") || firstToken.equals("IPsecLAN2LANOverNatT")) {
                                        row.protocol = firstToken;
                                        if (tok.hasMoreElements()) {
                                            row.ratio = ((String) tok.nextToken());
                                        }
                                        if (tok.hasMoreElements()) {
                                            row.count = ((String) tok.nextToken());
                                            sessions.add(row);
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when the section runs to the end of the output without a closing
                        // ***** line; it ends the outer scan so no later line is examined.
                        break;
                    }
                }
            }
            else
            {
                // Single-device output is read line by line until the end or until the controller
                // is stopped.
                reader = new BufferedReader(new StringReader(commandLineResponse));
    		String line = reader.readLine();
        	while(!isStopped() && line != null){
        		// publishUpdate fires on every line while fewer than 30 rows are held, and after
        		// that whenever the row count is a multiple of 30; e.g. at 45 rows it is skipped,
        		// at 60 it fires.
        		if(sessions.size() % 30 == 0 || sessions.size() < 30)
                {
                    publishUpdate();
                }
        		// A line starting "Another session " means waiting 3 seconds, rerunning the
        		// command and reading the new output from its first line. The fourth such line
        		// shows a message and ends parsing, because retryCount reaches 3 after three
        		// retries.
        		if(line.startsWith("Another session ")){
        			// pause and retry
        			if (retryCount >=3 ){
        				MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
        				return;
        			}
        			Thread.sleep(3000);
        			retryCount++;
        			commandLineResponse = cliRunner.handleWithTimeout((String)response);
                	if (!checkAuth( (String) response, commandLineResponse ))
                			return;
            		reader = new BufferedReader(new StringReader(commandLineResponse));
            		line = reader.readLine();
        		}
        		else{
                	// Any first token is taken as the protocol here, unlike the cluster branch. A
                	// row is still added only when a count token follows.
                	if (line.length() > 0 && !line.startsWith("Protocol") && !line.startsWith("Filter Group")) {

						if (line.startsWith("Total Active ")) {
							// there may be multiple spaces before :
        	    	    	new PanelController.LabelUpdater(view.totalActiveSessionsLabel, line.replaceAll(" *:", ":")).update(false);            	    	
        	    	    }
        	    	    else if (line.startsWith("Cumulative ")) {
        	    	    	new PanelController.LabelUpdater(view.cumulativeSessionsLabel,  line.replaceAll(" *:", ":")).update(false);             	    	
        	    	    }
        	    	    else {
                    		StringTokenizer tok = new StringTokenizer(line, " ");
                    		SessionRow row = new SessionRow();
                    		if (tok.hasMoreElements()) {
                    			row.protocol = ((String)tok.nextToken());
                    		}
                    		if (tok.hasMoreElements()) {
                    			row.ratio = ((String)tok.nextToken());
                    		}
                    		if (tok.hasMoreElements()) {
                    			row.count = ((String)tok.nextToken());
                    			sessions.add(row);
                    		}
        	    	    }
                	}
                	line = reader.readLine();

        		}
        	}
            }
        }
        catch(Exception e){
            // Parse errors are printed and swallowed; rows gathered up to that point stay in
            // sessions.
            e.printStackTrace();
        }
        finally{
        	// The reader is closed on every path out of the try block.
        	if (reader != null)
        		reader.close();
        }
    }
    /**
     *  Update the Table
     */
    @Override
    public void updateView() {
        // Appends only rows past the table's current row count, so repeated calls during parsing
        // add each row once.
        int count = view.table.getRowCount();
        for (int i=count; i<sessions.size(); i++){
        	SessionRow row = (SessionRow)sessions.elementAt(i);
        	view.table.getSortableModel().addRowAt(i, row);
        }
    }
    //--- Table model
    EntryTableModel tableModel = new EntryTableModel(){
        // Columns 0 to 2 map to protocol, ratio and count; any other column shows an empty string.
        @Override
        public Object getValueAt(int row, int col) {
        	SessionRow current = ((SessionRow)rows.get(row));
        	switch(col){
        	case 0: return current.protocol;
        	case 1: return current.ratio;
        	case 2: return current.count;
        	default: return "";
        	}   
        }

    };

	/**
	 * Build the exec command used to get the protocol ratio statistics
	 * @return a string command
	 */
	@Override
	public synchronized Object buildCommand() {
        // With feature 385 the cluster command goes out without a profile filter; otherwise
        // selectedProfile is turned into CLI text through profileFilter and appended after a
        // space.
        if (MainFrameController.currentDevice().hasFeature(385)) {
            return CLUSTER_SHOW_PROTOCOL_RATIO_CMD;
        }
		return
			SHOW_PROTOCOL_RATIO_CMD + " " + profileFilter.toCliValue( selectedProfile );
	}
    /**
     * Process itemStateChanged events for the Statistics Combo Box
     *
     * @param e the ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
    	synchronized (this) {
    		// Both selectors are read, whichever one fired the event.
    		selectedProfile = (String) view.statisticsSelector.getSelectedItem();
                if(view.clusterMemberCombo.getSelectedItem()!=null)
                {
                    // Entries have the form "SLAVE ( name )", so splitting on spaces puts the unit
                    // name at index 2.
                    String[] clusterNodes = ((String) view.clusterMemberCombo.getSelectedItem()).split(" ");
                    if(clusterNodes!=null && clusterNodes.length >1)
                    {
                        selectedClusterNode = clusterNodes[2].trim();
                    }
                }
    	}
    	// Refetches with the new selections.
    	reloadData();
    }
    //--- Inner class implements a struct to hold data for a row
    static class SessionRow {
    	public String protocol;
    	public String ratio;
    	public String count;
    }
}
