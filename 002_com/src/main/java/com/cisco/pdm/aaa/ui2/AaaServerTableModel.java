/*
 * Supplies one table row per AaaServerGroup and turns each group's stored values into display
 * text. The column set and the protocol labels are both fixed when the class is first loaded:
 * feature 386 on the current device adds a seventh "Realm Id" column, and a firewall version of
 * 9.3 or later drops "NT Domain" from the protocol list. getValueAt picks the text for each cell
 * by column index, leaving a cell blank where a value does not apply to that group.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

public class AaaServerTableModel extends BoundTableModel
{
	/**
	 * Column indexes must match the order of COLUMN_NAMES.
	 */
	public static final int serverGroupColumn = 0;
	public static final int protocolColumn = 1;
	public static final int accountingModeColumn = 2;
	private static final int reactivationModeColumn = 3;
	private static final int deadTimeColumn = 4;
	private static final int maxFailedAttemptsColumn = 5;
	public static final int realmIdColumn = 6;

	/**
	 * Computed once when the class is initialized, so later changes to the current device do not
	 * alter the columns.
	 */
	public static final String[] COLUMN_NAMES = MainFrameController.currentDevice().isFeatureEnabled(386)
			? new String[] { "Server Group", "Protocol", "Accounting Mode", "Reactivation Mode", "Dead Time", "Max Failed Attempts","Realm Id"} 
	        : new String[] { "Server Group", "Protocol", "Accounting Mode", "Reactivation Mode", "Dead Time", "Max Failed Attempts"};	      		 		
	    
	
	static final String httpFormLabel = "HTTP Form";
	/**
	 * Each pair holds a display text and a lower-case protocol keyword; for versions at or above
	 * 9.3 the "NT Domain"/"nt" pair is left out.
	 */
	public static OptionMap PROTOCOL_NAMES = (Firewall.getInstance()).compareVersionFloat(9.3f, 0, 0) >= 0 
			? new OptionMap(new String[][] {{"RADIUS" ,"radius"}, {"TACACS+" ,"tacacs+"},
		          	{"SDI" ,"sdi"}, {"Kerberos" ,"kerberos"}, 
		          	{"LDAP" ,"ldap"},{httpFormLabel ,"http-form"}})
			: new OptionMap(new String[][] {{"RADIUS" ,"radius"}, {"TACACS+" ,"tacacs+"}, 
		          	{"NT Domain" ,"nt"}, {"SDI" ,"sdi"}, {"Kerberos" ,"kerberos"}, 
		          	{"LDAP" ,"ldap"},{httpFormLabel ,"http-form"}});
	static final OptionMap emptyChoices = new OptionMap();
	public static final OptionMap sessionModeChoices = new OptionMap(new String[][] {
    			{"Simultaneous", "simultaneous"}, 
    			{"Single", "single"}});
    public static final OptionMap reactivationChoices = new OptionMap(new String[][] {
    			{"Depletion", "depletion"}, 
    			{"Timed", "timed"}});
    
	AaaServerTableModel() { this(COLUMN_NAMES); }
	
	public AaaServerTableModel(String ... props) {
		super(props);
		if (MainFrameController.currentDevice().isFeatureEnabled(386)) {}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every row object must be an AaaServerGroup, or this cast fails.
		AaaServerGroup serverGroup = (AaaServerGroup)getRowAt(rowIndex);

		switch(columnIndex) 
		{
		case serverGroupColumn:
			return serverGroup.getGroupTag();
		case protocolColumn:
			return PROTOCOL_NAMES.labelFor(serverGroup.getProtocol());
			
		case accountingModeColumn:
			return sessionModeChoices.labelFor(serverGroup.getAccountingMode());
		
		case reactivationModeColumn:
			return reactivationChoices.labelFor(serverGroup.getReactivationMode());
		
		case deadTimeColumn:
			// Dead time is shown only for groups other than LOCAL whose reactivation mode is
			// depletion; every other group gets a blank cell.
			if (!serverGroup.getGroupTag().equals("LOCAL") 
						&& AuthServerGroups.isDepletionMode(serverGroup.getReactivationMode()))
				return Integer.toString(serverGroup.getDeadtime());
			else
				return "";
			
		
		case maxFailedAttemptsColumn:
			if (serverGroup.getGroupTag().equals("LOCAL")) {
				int localMaxFail = serverGroup.getLocalMaxFailAttempts();
				// For LOCAL a stored 0 shows as blank, while 3 shows as "3".
				if (localMaxFail == 0)
					return "";
				else
					return Integer.toString(localMaxFail);
			}
			else {
				// Other groups always show the number, including 0.
				return Integer.toString(serverGroup.getMaxFailedAttempts());
			}
		case realmIdColumn:
			if (MainFrameController.currentDevice().isFeatureEnabled(386)){
			// The realm id is shown only for RADIUS or LDAP groups, with the protocol compared
			// case-insensitively, so "Radius" also matches.
			if (serverGroup.getProtocol().equalsIgnoreCase("radius")
					   || serverGroup.getProtocol().equalsIgnoreCase("ldap"))
				{
					return serverGroup.getRealmId();
				}
				else
					return "";
			}
			return sessionModeChoices.labelFor(serverGroup.getAccountingMode());
		}
				
		// Any column index not handled above gives an empty cell.
		return "";
	}

}
