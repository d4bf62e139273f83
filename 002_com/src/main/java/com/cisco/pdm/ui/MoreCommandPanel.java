/*
 * Wraps a UserProfileSetupPanel whose command table lists every privilege command of the given
 * DeviceConfig, loaded once in the constructor. On apply it shows an informational notice about
 * the more command and privilege level 5, then calls applyPdmProfile on the config and reports
 * success. Closing is always allowed and no help topic is given.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MoreCommandPanel implements OrderableListListener {
	
	
	private com.cisco.pdm.pdmdata.config.DeviceConfig privilegeTable; 
	private UserProfileSetupPanel tablePanel;
	
	MoreCommandPanel (com.cisco.pdm.pdmdata.config.DeviceConfig table)
	{
		privilegeTable = table;
		tablePanel = new UserProfileSetupPanel();
		loadCommands();
	}
	@Override
	public boolean onApply() 
	{
		String msg = "Permitting the \"more\" command in privilege level 5 "+
		"grants user(s) of privilege level 5 or higher read access to the file system."+
		"\n\nIt is recommended to enable password encryption using Master Passphrase "+
		"(Configuration > Device Management > Advanced > Master Passphrase).";
		// The notice appears on every apply, before the commit, whatever was changed.
		MessageDialogs.showMessage(this, msg, JOptionPane.INFORMATION_MESSAGE );
		commitCommands();
		return true;
	}
	
	@Override
	public boolean canClose() {
		return true;
	}
    
	@Override
	public String getHelpTopic() {
		return null;
	}
	public JPanel getPanel() {
		return tablePanel;
	}
	
	private void loadCommands() 
	{
		CliCommandTableModel model = new CliCommandTableModel();
		tablePanel.commandTable.setModel(model); 
		com.cisco.pdm.pdmdata.settings.PrivilegeCommand[] commands = privilegeTable.getEntries();
		// Entries are copied in array order into a Vector, which then becomes the model's complete
		// row set.
		java.util.Vector vector = new java.util.Vector();
		for (int i = 0; i < commands.length; i++)
		{
			vector.addElement(commands[i]);	
		}
		model.setRows(vector);
	}
	private void commitCommands () 
	{
		privilegeTable.applyPdmProfile();
	}
}
