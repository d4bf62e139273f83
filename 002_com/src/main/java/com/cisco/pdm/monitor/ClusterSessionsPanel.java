package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** 
 * Panel that shows the current cluster vpn-sessiondb distribution.
 *
 */
public class ClusterSessionsPanel extends MonitorPanel implements
    ItemListener {
	
    // Keeps track of what needs to be executed next
    // 0: run show cluster vpn-sessiondb distribution
    // 1: the redistribute button was clicked once
    // 2: the redistribute button was clicked again
    public static int redistributeStage = 0;

    /**
     * Nothing in this file reads or writes this field.
     */
    public com.cisco.common.util.OptionMap helper = new com.cisco.common.util.OptionMap();

    protected ClusterSessionsPanel2 cv;
    
    // Cluster distribution command
	public static final String SHOW_DISTRIBUTION_COMMAND =
		"show cluster vpn-sessiondb distribution";
	
    // Cluster redistribution command
	public static final String REDISTRIBUTE_COMMAND =
		"cluster redistribute vpn-sessiondb";
	
    // Model of the cluster table
    protected EntryTableModel clusterModel;
    
    // Stores the name, active sessions, and backup sessions for multiple cluster
    // members in the cluster
    private LinkedHashMap<String,ClusterMember> map = 
    	new LinkedHashMap<String,ClusterMember>();
    
    /**
     * When true, setupTable leaves the redistribute button as the view set it up.
     */
    private boolean stand_alone;
    
    public ClusterSessionsPanel() {
    	// set the panel as normal
    	this(false);
    }
    
    /**
     * redistributeStage is static, so resetting it here resets it for every instance of this
     * panel, not only this one.
     */
    public ClusterSessionsPanel(boolean stand_alone) {
    	// call the constructor
    	super(new ClusterSessionsPanel2(stand_alone));
    
    	// set the view
    	this.cv = (ClusterSessionsPanel2)super.getView();
    	
    	// Determine if this is a standalone version of this panel
    	this.stand_alone = stand_alone;
    	
    	// Set the redistribute stage to be default
    	this.redistributeStage = 0;
    	
        MainFrameController.currentDevice();      
        setupTable();
    }
    
    /**
     * This is checked on every call rather than cached, so the result follows the currently
     * selected device.
     */
    private static boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
        									  TunnelGroup.Feature.IKEV2);
    }
    
    // Defines what column models to use
    protected void setupTable() {
    	// show the redistribute button unless this is the stand-alone version
    	if (!stand_alone)
    		cv.redistributeButton.setVisible(true);
    	
        // The model is created only when IKEv2 is supported. Otherwise clusterModel stays null and
        // updateView leaves the table as it is.
        if (isIkev2Enabled()) {
            clusterModel = new ClusterTableModel();
            cv.clusterTable.setModel(clusterModel);
            // Three matches the three columns that ClusterTableModel declares.
            cv.clusterTable
            .configureColumns(3);
        }
        
        // make the tables have no grid 
        cv.clusterTable.setShowGrid(false);
        
        // disable the sortable columns 
        cv.clusterTable.setSortingEnabled(false);
        
        // make the rows non-selectable 
        cv.clusterTable.setRowSelectionAllowed(false);
       
     	cv.validate();
     	
     	// Executes tasks when the user clicks a button
     	cv.redistributeButton.addActionListener(this);
    }
    
	/**
	 * The first click (stage 0) moves to stage 1 and runs the command without returning to the
	 * distribution view. Any later click moves to stage 2 and asks for the return. Exceptions are
	 * printed, and the superclass still gets the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		try {
			// user clicked on the redistribute button
			if (src == cv.redistributeButton) {
				if (redistributeStage < 1) {
					redistributeStage = 1;
					confirmRedistribute(REDISTRIBUTE_COMMAND, false);
				}
				else {
					// The user will go to the final stage
					redistributeStage = 2;
					confirmRedistribute(REDISTRIBUTE_COMMAND, true);
				}
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
				
		// let superclass handle the rest
		super.actionPerformed(e);
	}
	
	// Runs the redistribute command and shows its output as a warning
	private void confirmRedistribute(String command, boolean need_refresh) 
		throws Exception {
		// Only the first line of the command output is shown. When the output is empty or fails
		// validation, no dialog appears and the stage stays unchanged.
		String output = "";
		
		// run the redistribute command
		if (redistributeStage >= 1) {
			// run the command on the cli
			output = MainFrameController.getConfigHelper().handleWithTimeout(command);
			
			// split the string by newline characters 
			String [] strlist = output.split("\n");
			
			// make sure that the output is valid
			if ((!output.equals("") && !isValidOutput(REDISTRIBUTE_COMMAND, output)))
					return;
			
			// skip execution if output is null, or 0 length
			if ((output == null) || (output.length() <= 0))
				return;
			
			// show the prompt to the user
			MessageDialogs.showMessage(this, "Warning", strlist[0],
					0);
			
			// go back to the distribution view if specified
			if (redistributeStage >= 2)
			{
				// Only stage 2 with need_refresh goes back to stage 0, so that the next getCommand
				// returns the distribution command again.
				if (need_refresh)
       	 		 	redistributeStage = 0;
			}
		}
	}
	
	@Override
	public void reloadData() {
		super.reloadData();
	}
	
	/**
	 * A refresh is scheduled even when doWork throws.
	 */
	@Override
	public synchronized void runCommand() {		
        try {
            doWork(getCommand());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        scheduleRefresh(false, false);
    }
	
	@Override
	public void updateView() {
        try {
        	// Save the current redistribute stage
        	int stage = this.redistributeStage;
        	// Stage 0 is forced here so that getCommand returns the show command and doWork parses
        	// members. If doWork throws, the stage stays 0 because the restore below is skipped.
        	this.redistributeStage = 0;
            
        	// redo the table back to the current values
        	doWork(getCommand());
        	
        	// set the stage back
        	this.redistributeStage = stage;
        }
        
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // make sure that the model is non-null before updating
        if (clusterModel != null) {
            // remove all of the rows from the table
            clusterModel.clearRows();

            ((ClusterTableModel) clusterModel).updateMembers(
        			this.map);
        }
    }
	
    // specifies what columns to use in the cluster-sessions table
    private static class ClusterTableModel extends
            EntryTableModel<ClusterMember> {
        /**
         * These indexes must follow the order of columnNames.
         */
        static final int COL_MEMBER = 0;
        static final int COL_ACTIVE_SESSIONS = 1;
        static final int COL_BACKUP_SESSIONS = 2;
        
        final String[] columnNames = { "Member", "Active VPN Sessions", "Backup VPN Sessions" };
        
        ClusterTableModel() {
            setColumnNames(columnNames);
        }
        
        void updateMembers(Map<String, ClusterMember> members) {
            setRows(flattenMembers(members));
        }
        
        // lists every member followed by its children
        private static Vector<ClusterMember> flattenMembers(
                Map<String, ClusterMember> members) {
            // Rows follow the map's insertion order, each member followed by its children, one
            // level deep. For example, members A (child A1) and B give the rows A, A1, B.
            Vector<ClusterMember> result = new Vector<ClusterMember>();
            
            for (Map.Entry<String, ClusterMember> entry : members.entrySet()) {
                result.add(entry.getValue());
                for (Map.Entry<String, ClusterMember> child : entry.getValue().children
                        .entrySet()) {
                    result.add(child.getValue());
                }
            }
            return result;
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            ClusterMember member = getRow(row);
            switch (column) {
            case COL_MEMBER:
                return member.name;
            case COL_ACTIVE_SESSIONS:
                return member.activeSessions;
            case COL_BACKUP_SESSIONS:
                return member.backupSessions;
            }
            // Any column outside 0..2 shows as empty.
            return null;
        }
    }
	/**
	 * Stage 0 maps to the show command and any stage of 1 or more maps to the redistribute
	 * command. A negative stage yields an empty string.
	 */
	@Override
	public Object getCommand() {
		// if the redistribute stage is 0, we need to 
		// run show cluster vpn-sessiondb;
		if (redistributeStage == 0)
			return SHOW_DISTRIBUTION_COMMAND;
		
		// otherwise, run cluster redistribute
		else if (redistributeStage >= 1)
			return REDISTRIBUTE_COMMAND;
		
		// no command the stage is invalid
		return "";		
	}

	/**
	 * Members are parsed only when the panel is active, the output is valid and non-empty, IKEv2
	 * is supported, feature 385 is enabled and no redistribution is in progress. In every other
	 * case the previous map is kept.
	 */
	@Override
	public void doWork(Object command) throws Exception {
        if (isInactive())
            return;
        
		// run the command on the cli
        String output = MainFrameController.getConfigHelper().handleWithTimeout((String) command);
        
        // make sure that the output is valid
        if ((!isValidOutput((String) command, output)))
        		return;
    	
    	// we got something back so parse it out
        if (output != null && output.length() > 0) {
        	// only when IKEv2 is supported and feature 385 is enabled
        	if (isIkev2Enabled() && 
        		Firewall.getInstance().isFeatureEnabled(
        				385)) {
        		// only parse the cluster vpn session db when the
        		// user is not re-distributing
        		if (redistributeStage == 0)
        			parseMembers(output);
        	}
        }
	}
	
	// required by ItemListener, nothing to do here
	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	
    public void parseMembers(String clusterMembersOutput) {       
    	// clear the members so that they can be reset with the 
    	// most updated values
        this.map.clear();
        
        // get the cluster members and split them into lines
        String [] members = clusterMembersOutput.split("\n");
        
        // A repeated member name replaces the earlier entry's value but keeps that entry's
        // original position in the LinkedHashMap.
        for(int i = 0; i < members.length; i++) {
        	// parse the cluster member data
        	ClusterMember member = ClusterMember.parse(members[i]);

        	// only add the member if it is non-null
        	if (member != null)
        		this.map.put(member.name, member);
        }
    }
    
    /**
     * activeSessions stays null when the line has no "active" field, while backupSessions defaults
     * to an empty string.
     */
    private static class ClusterMember {
        String name;
        // number of active sessions
        String activeSessions;
        // number of backup sessions
        String backupSessions = "";
        // set when added as a child of another member
        boolean isChild;
        LinkedHashMap<String, ClusterMember> children 
        			= new LinkedHashMap<String, ClusterMember>();
        
        // parse out the cluster member information
        // and create a new cluster member object 
        static ClusterMember parse(String entry) {
        	// Example: "unit-a: active: 5; backup: 2" splits into four fields, giving the name
        	// "unit-a", 5 active sessions and 2 backup sessions. Lines with fewer than two fields
        	// yield null. A line with more than four fields keeps an empty backup count.
        	ClusterMember result = new ClusterMember();
        	// split the cluster line by colons
        	String [] contents = entry.split(":");
        	
        	// if the cluster is invalid (no data), return a null object
        	if ((entry == null) || entry.equals("") || 
        		(contents.equals("")) || (contents.length <= 1))
        		return null;
        		
        		
        	// set the name from the first column of the data
       		result.name = contents[0].trim();
            
            // see if the output string has active sessions
       		if (contents[1].contains("active"))
       		{
       			// the active session count is the part before the first ';'
       			String [] active_contents = contents[2].split(";");
       			
       			// set the number of active sessions
       			result.activeSessions = active_contents[0].trim();
       		}
        		
        	
        	// the fourth column holds the backup sessions
        	if (contents.length == 4)
        		result.backupSessions = contents[3].trim();
            
            return result;
        }
        
        /**
         * This marks the child and replaces any existing child with the same name.
         */
        public void addChild(ClusterMember childMember) {
            childMember.isChild = true;
            children.put(childMember.name, childMember);
        }
    }

}
