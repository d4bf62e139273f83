/*
 * Table model with one FirewallInterface per row that edits its DHCP relay flags in place through
 * checkbox columns. Reads and writes go straight to the row object from getRowObject, and each
 * accepted edit enables the supplied edit button. Turning relay on runs validateRelayEnable. That
 * method may show informational warnings, then refuses the change on the first conflict it finds
 * among DHCP server client interfaces, a DHCP client on the row, and a global relay entry for the
 * interface. Set Route is editable only while relay is on, and it is cleared when relay is turned
 * off.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import javax.swing.JButton;

class DhcpRelayTableModel extends EntryTableModel
{
	/**
	 * These column indexes are shared by every override below; COL_EXTRA has a header only when
	 * the five-name array is chosen.
	 */
	static final int COL_INTERFACE=0;
	static final int COL_DHCP_RELAY=1;
	static final int COL_SET_ROUTE=2;    
	static final int COL_TRUSTED_INTERFACE=3;
	static final int COL_EXTRA=4;
	private static final String[] COLUMN_NAMES = {
		"Interface","DHCP Relay Enabled", "Set Route", "Trusted Interface"
	 };
	/**
	 * Five headers used when feature 129 is enabled. Index 3 repeats "DHCP Relay Enabled" and
	 * "Trusted Interface" moves to index 4. As a result, COL_TRUSTED_INTERFACE (isRelayTrusted)
	 * shows under index 3's text and COL_EXTRA (isTrustedInterface) shows under "Trusted
	 * Interface".
	 */
	private final static String[] DHCP_COLUMN_NAMES = { 
		COLUMN_NAMES[COL_INTERFACE], 
		COLUMN_NAMES[COL_DHCP_RELAY],
		COLUMN_NAMES[COL_SET_ROUTE], 
		"DHCP Relay Enabled",
		COLUMN_NAMES[COL_TRUSTED_INTERFACE]
    	};
	/**
	 * Enabled after each accepted edit; nothing here disables it.
	 */
	private JButton editButton;
	
	DhcpRelayTableModel(JButton editButton)
	{
		this.editButton = editButton;
		// The column count is fixed at construction: four columns, or five when feature 129 is
		// enabled.
		setColumnNames(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(129) ? DHCP_COLUMN_NAMES : COLUMN_NAMES);
	}
	

	@Override
	public Class<?> getColumnClass(int column)
	{
		// Every column except the interface name is Boolean, so those cells render as checkboxes.
		switch(column)
		{
			case COL_DHCP_RELAY:
			case COL_SET_ROUTE:
			case COL_TRUSTED_INTERFACE:
			case COL_EXTRA:
				return Boolean.class;
				
			default:
				return String.class;
		}
	}
	
	@Override
	public EditorContext getEditorContextAt(int r, int c) {
		switch(c) {
		case COL_DHCP_RELAY:
		case COL_SET_ROUTE:
		case COL_TRUSTED_INTERFACE:
		case COL_EXTRA:
			return BooleanCheckBoxCellEditor.CONTEXT;
		}
		// The interface name column gets no editor context; isCellEditable keeps it read-only
		// anyway.
		return null;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Rows must hold FirewallInterface objects; any other row object fails this cast.
		FirewallInterface interf = (FirewallInterface)getRowObject(row);
		switch(column)
		{
			case COL_INTERFACE: 				return interf.getNameIf(); 
			case COL_DHCP_RELAY: 			return interf.isDhcpRelayEnable();
			case COL_SET_ROUTE: 				return interf.isRelaySetRoute();
			case COL_TRUSTED_INTERFACE: 	return interf.isRelayTrusted();
			case COL_EXTRA:	return interf.isTrustedInterface();
				
			default: 							return "";
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		FirewallInterface interf = (FirewallInterface)getRowObject(row);
		switch(col) {
		case COL_DHCP_RELAY: return true;
		// Set Route can be toggled only while relay is enabled on the same row, which matches
		// setValueAt clearing it on disable.
		case COL_SET_ROUTE:
			return interf.isDhcpRelayEnable();
		case COL_TRUSTED_INTERFACE:
			return true;
		case COL_EXTRA: return true;
			
		default: return false;
		}
	}
	
	@Override
	public void setValueAt(Object o, int row, int col) {
		FirewallInterface interf = (FirewallInterface)getRowObject(row);
		switch(col) {
		case COL_DHCP_RELAY:
			Boolean enable = (Boolean)o;
			// A rejected enable forces the flag to false and leaves the edit button untouched, so
			// the checkbox shows unchecked again.
			if(enable && !validateRelayEnable(interf)) {
				interf.setDhcpRelayEnable(false);
				break;
			}
			interf.setDhcpRelayEnable(enable);
			// Clearing relay also clears Set Route, so a row with relay off never keeps Set Route
			// true.
			if(!enable) interf.setRelaySetRoute(false);
			editButton.setEnabled(true);
			break;
		case COL_SET_ROUTE:
			interf.setRelaySetRoute((Boolean)o);
			editButton.setEnabled(true);
			break;
		case COL_TRUSTED_INTERFACE:
			// This check only informs: the message appears when no global relay entries exist and
			// the row is untrusted, yet the new value is stored either way.
			if( AsdmMainWindow.getFirePowerDevice().getFirewallSettings().
				getDhcpRelayGlobalSettings().
				getEntryCount() == 0  && !interf.isRelayTrusted()) {
				MessageDialogs.showMessage(
						"No DHCP Relay global servers have been configured yet. " +
								"No relaying can be done without a server.",
						javax.swing.JOptionPane.INFORMATION_MESSAGE);
			
			}
			interf.setRelayTrusted((Boolean)o);
			editButton.setEnabled(true);
			break;
		case COL_EXTRA:
			interf.setTrustedInterface((Boolean)o);
			editButton.setEnabled(true);
			break;
		}
	}

    private boolean validateRelayEnable(FirewallInterface interf)
    {
    	Firewall device = AsdmMainWindow.getFirePowerDevice();
    	SystemSettings settings = device.getFirewallSettings();
    	DhcpServer serverConfig = settings.getDhcpServer();
    	DhcpRelaySettings relayGlobalSettings = settings.getDhcpRelaySettings();
    	String name = interf.getNameIf();
    	// With feature 92, any interface that has its own relay servers suppresses the warning;
    	// for example, one interface with two servers sets success and no message is shown.
    	// Without feature 92, only global entries count.
    	if(device.isFeatureEnabled(92)) {
    		FirewallInterface[] feList = null;
    		feList = device.getAllInterfaces();
    		{
    			boolean success = false;
    			for(FirewallInterface fe:feList)
    				if(fe.getDhcpRelay().getServerCount() != 0) {
    					success = true;
    					break;
    				}
    			// Warns when no interface has a server and there are no global entries or no
    			// active global entry.
    			if(!success && (relayGlobalSettings.getEntryCount() == 0 ||
    					relayGlobalSettings.countActiveEntries() == 0))
    					MessageDialogs.showMessage(
    						"No DHCP Relay global servers or DHCP interface servers have been configured yet. " +
    								"No relaying can be done without a server.",
    								javax.swing.JOptionPane.INFORMATION_MESSAGE);
    		}
    	}
    	else if(relayGlobalSettings.getEntryCount() == 0 ||
    			relayGlobalSettings.countActiveEntries() == 0)
    		MessageDialogs.showMessage(
    				"No DHCP Relay global servers have been configured yet. No relaying can be done without a server.",
    				javax.swing.JOptionPane.INFORMATION_MESSAGE);
    	
    	// The warnings above never block. The three checks below do block the enable, run in this
    	// order and stop at the first failure.
    	if(serverConfig.hasClientInterface()) {
    		MessageDialogs.showMessage(
					"DHCP Relay and DHCP Server cannot be configured simultaneously.  You must disable DHCP Server prior to enabling DHCP Relay.",
					2);
    		return false;
    	}
    	if(interf.isDhcpEnabled()) {
    		MessageDialogs.showMessage(
    				"The DHCP Relay Agent cannot be enabled on the " + name +
    				" interface, because this interface is already being used by the DHCP client.",
    				2);
    		return false;
    	}
    	// An interface already named in the global relay settings cannot also run the relay agent.
    	if(relayGlobalSettings.hasInterface(name)) {
    		MessageDialogs.showMessage(
    				"The DHCP Relay Agent cannot be enabled on the " + name +
    				" interface, because this interface is already being used to " +
    				"relay DHCP requests to the server.",
    				2);
    		return false;
    	}
    	return true;
    }
}
