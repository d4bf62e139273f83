/*
 * Edits the current device's AAA accounting settings. There are four session slots (enable,
 * serial, SSH, Telnet) and one command slot with a privilege level, and each slot is switched on
 * by a paired check box. onOpen fills the combos from the device's server groups and loads the
 * stored settings with listeners detached. isValid checks the chosen groups, and onUpdate writes
 * the selections back. serverCombos and enableBoxes are parallel arrays with the command pair
 * last, and itemStateChanged keeps combo enablement and the privilege level in step with the boxes
 * while enabling the apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** Panel that shows/sets AAA accounting configuration.
 */

public class AaaAccountingPanel extends PanelController implements ItemListener {        
    
    /**
     * Generated form holding the check boxes and combos; createContent returns it as the panel
     * content.
     */
    AccountingPanel form;

	// handy aliases to check/combo sets
	private JComboBox[] serverCombos;
    /**
     * Parallel to serverCombos: box i enables combo i, and index 4 is the command pair, which the
     * loops that stop at length - 1 leave to separate code.
     */
    private JCheckBox[] enableBoxes;
    
    public AaaAccountingPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        form = new AccountingPanel();
        serverCombos = new JComboBox[] {
				form.enableServerGroup, form.serialServerGroup,
				form.sshServerGroup, form.telnetServerGroup,
				form.commandServerGroup
		};
		enableBoxes = new JCheckBox[] {
    			form.enableCheck, form.serialCheck, form.sshCheck,
    			form.telnetCheck, form.commandCheck
		};
		// The privilege list is filled once here; onOpen only reselects a level and never refills
		// it.
		populateCounts();
    }

    protected void populateCounts( ) {
    	// Adds levels 15 down to 0 as strings, so the highest is listed first; onUpdate parses the
    	// chosen string back to an int.
    	for (int i = 15; i >= 0; i--)
    		form.privilegeLevelCombo.addItem( String.valueOf(i));
    	
    	form.privilegeLevelCombo.setSelectedItem( String.valueOf(0));
    }
    
    /**
     * Only onOpen calls this, so no item events reach the panel before its first open.
     */
    private void addListeners() {
    	for (int i = 0; i < enableBoxes.length; i++) {
    		enableBoxes[i].addItemListener(this);
    		serverCombos[i].addItemListener(this);
    	}
    	form.privilegeLevelCombo.addItemListener(this);
    }
    
    /**
     * Run at the start of onOpen so that a repeated open does not register the panel twice and
     * loading values does not fire itemStateChanged.
     */
    private void removeListeners() {
    	for (int i = 0; i < enableBoxes.length; i++) {
    		enableBoxes[i].removeItemListener(this);
    		serverCombos[i].removeItemListener(this);
    	}
    	form.privilegeLevelCombo.removeItemListener(this);
    }
    
    // creates GUI content
    public Container createContent() {
        return form;
    }
    
    // updates data model with changes made by user
    public void onUpdate() {
        AaaSettings aaaSettings = MainFrameController.currentDevice().getSystemSettings().getAaaSettings();
        
        // setup group names
        // writing over serial, telnet and ssh session groups when new values are set in accounting panel
        int i;
        // Covers the four session slots only; when the loop ends, i is 4, which the command lines
        // below reuse.
        for (i = 0; i < serverCombos.length - 1; i++) {
        	// Maps combo positions to stored slots as 0 to 0, 1 to 2, 2 to 3 and 3 to 4, so this
        	// panel never writes slot 1.
        	int valueIndex = i > 0 ? i+1 : i;
        	// An unchecked box stores null, which onOpen reads back as a switched-off slot.
        	String serverGroup = enableBoxes[i].isSelected() ? (String)serverCombos[i].getSelectedItem() : null;
        	aaaSettings.getAccounting().setServerGroup(valueIndex, serverGroup);
        }
        
        String commandServerGroup = enableBoxes[i].isSelected() ? (String)serverCombos[i].getSelectedItem() : null;
        aaaSettings.getAccounting().setCommandServerGroup( commandServerGroup);
        // The level is 0 when command accounting is off; otherwise the selected string, for
        // example "7", is stored as 7.
        aaaSettings.getAccounting().setCommandPrivilegeLevel(
        		commandServerGroup == null ? 0 : Integer.parseInt( (String) form.privilegeLevelCombo.getSelectedItem()));
    }
    
    // updates GUI with data from the model
    public void onOpen() {
    	// disable listeners while the info is updated
    	removeListeners();
        SystemSettings systemSettings = MainFrameController.currentDevice().getSystemSettings();
        AaaSettings aaaSettings = systemSettings.getAaaSettings();
        AaaServerGroup[] groups = systemSettings.getAuthServerGroups().toArray();
        
		// Copy appropriate groups into the (non-command) combo boxes
        
        for (int i = 0; i < serverCombos.length - 1; i++) {
        	// clean up existing values
        	serverCombos[i].removeAllItems();
        	// Session combos take only TACACS+ and RADIUS groups; groups with other protocols are
        	// skipped.
        	for (int j = 0; j < groups.length; j++) {
        		String protocol = groups[j].getProtocol();
        		if (protocol.equals("tacacs+") || protocol.equals("radius") )
        			serverCombos[i].addItem(groups[j].getName());
        	}
        }
        
        // copy appropriate groups into the command combo box
        form.commandServerGroup.removeAllItems();
        // The command combo lists only TACACS+ groups.
        for (int i = 0; i < groups.length; i++) {
        	if (groups[i].getProtocol().equals("tacacs+") )
        		form.commandServerGroup.addItem( groups[i].getName());
        }
        for (int i = 0; i < serverCombos.length - 1; i++) {
        	// Same position-to-slot mapping as in onUpdate.
        	int index = i > 0 ? i+1 : i;
        	String groupName = aaaSettings.getAccounting().getServerGroup(index);
			// A null stored group means the slot is off: its box is unchecked and its combo
			// disabled, though the combo still holds its list.
			serverCombos[i].setEnabled(groupName != null);
			enableBoxes[i].setSelected(groupName != null);
			if (groupName != null)
				serverCombos[i].setSelectedItem( groupName);
        }
        
        String commandGroupName = aaaSettings.getAccounting().getCommandServerGroup();
		form.commandServerGroup.setEnabled(commandGroupName != null);
		form.privilegeLevelCombo.setEnabled(commandGroupName != null);
		form.commandCheck.setSelected(commandGroupName != null);
		if (commandGroupName != null)
		    form.commandServerGroup.setSelectedItem( commandGroupName);
		int privilegeLevel = aaaSettings.getAccounting().getCommandPrivilegeLevel();
        // Shows level 0 whenever no command group is stored, which matches what onUpdate writes.
        form.privilegeLevelCombo.setSelectedItem( String.valueOf(commandGroupName == null ? 0 : privilegeLevel));

		// if no valid values exist for box then add "none" as only option
        if (form.commandServerGroup.getItemCount() == 0) {
        	// Placeholder so the empty combo still shows an entry; findByName in isValid will not
        	// match it as a group.
        	form.commandServerGroup.addItem("-- None --");
        	
        }
        // Gives every combo that has no eligible groups the same placeholder.
        for (int i = 0; i < serverCombos.length; i++) {
        	if (serverCombos[i].getItemCount() == 0)
        		serverCombos[i].addItem("-- None --");
        }
		// Listeners come back only after all values are set, so loading never enables the apply
		// button.
		addListeners();
    }
    
    // validates changes made by user
    public boolean isValid() {
    	AuthServerGroups serverGroups =
    	    MainFrameController.currentDevice().getSystemSettings().getAuthServerGroups();
        AaaSettings aaaSettings = MainFrameController.currentDevice().getSystemSettings().getAaaSettings();
        // Created on the first enabled combo, so it is non-null in both error branches below.
        StringBuffer errors = null;
        // keep track of accounting type
        String acctType = null;
        // keep track of selected servers
        String serverGroupList = null;
        
        // Declared outside the loop so the code after it can tell a break (i below length) from a
        // full pass.
        int i;
        // Set when a valid selection fills a slot whose stored group is null, that is, a slot
        // being switched on.
        boolean needConfirmation = false;

    	// check if there are any issues with the selected fields
        for (i = 0; i < serverCombos.length; i++){
        	// Only enabled combos are checked; a combo is enabled exactly when its box is ticked.
        	if (serverCombos[i].isEnabled()) {
        		String name = (String) serverCombos[i].getSelectedItem();
        		// Null when the placeholder is selected or the name matches no group.
        		AaaServerGroup group = serverGroups.findByName(name);
        		
        		// create new string buffer if necessary
        		if (errors == null)
        			errors = new StringBuffer();
        		
        		if (group == null) {
        			if (serverCombos[i] != form.commandServerGroup)
        				errors.append("Administrative session accounting requires a RADIUS or TACACS+ server group, but no such groups have been configured. To configure a RADIUS or TACACS+ server group, go to Configuration > Device Management > Users/AAA > AAA Server Groups.");
        			// The command message is added whenever command accounting is ticked, even
        			// when the failing combo is a session one.
        			if (form.commandCheck.isSelected()) {
        				if (errors.length() > 0)
        					errors.append("\n");
            			errors.append("Command accounting requires a TACACS+ server group, but no such group has been configured. To configure a TACACS+ server group, go to Configuration > Device Management > Users/AAA > AAA Server Groups.");
        			}
        			StandardDialog2.showMessage(form, errors.toString(), 2);
        			serverCombos[i].requestFocus();
        			return false;
        		}
        		else if (group.size3() == 0) {
        			if (serverCombos[i] != form.commandServerGroup)
        				errors.append("Administrative");
        			if (form.commandCheck.isSelected()) {
        				AaaServerGroup cmdGroup =
        				    serverGroups.findByName((String) form.commandServerGroup.getSelectedItem());
        				if (cmdGroup != null && cmdGroup.size3() == 0)
        					errors.append(errors.length() > 0 ? " or command" : "Command");
        			}
            		errors.append(" accounting will not be possible on this device, because the server group "
                            + name +" is empty.\n");
            		errors.append("Select a different server group or add a server to the server group " 
            				+ name + " in Configuration > Device Management > Users/AAA > "
            				+ " AAA Server Groups " + " before continuing.\n");
        			break;
        		}
        		else {
        		    // add this to the list of included servers
        		    serverGroupList = (serverGroupList == null ? name : serverGroupList + ", " + name);
        		    
            		// Same position-to-slot mapping as in onUpdate.
            		int index = i > 0 ? i+1 : i;
            		if (serverCombos[i] != form.commandServerGroup) {
            		    // Any valid enabled combo without a configured group asks for
            		    // confirmation.
            		    needConfirmation |= aaaSettings.getAccounting().getServerGroup(index) == null;
            		    acctType = acctType == null ? "administrative" : acctType;
            		}
            		else {
            		    needConfirmation |= aaaSettings.getAccounting().getCommandServerGroup() == null;
            		    // Example: valid enable and command slots give "administrative or
            		    // command"; a valid command slot alone gives "command".
            		    acctType = acctType == null ? "command" : acctType + " or command";
            		}
        		}
        	}
        }
        
        // Reached only through the break on an empty group.
        if (i < serverCombos.length) {
			StandardDialog2.showMessage(form, errors.toString(), 2);
			serverCombos[i].requestFocus();
			return false;
        }
        else if (serverGroupList != null && needConfirmation) {
        	// check if user wants to confirm
        	String msg = "If servers for the server group(s):  " 
        	    + serverGroupList +
        		" are not set up properly, " + acctType + " accounting may not be possible. \n " +
        		"Are you sure all the servers are set up correctly?";
            // Apply goes ahead only if the dialog returns 1; any other result keeps the user on
            // the panel.
            if (1 != FrameDialog.showOptionDialog(form,
        		  "AAA Configuration Confirmation",
        		  msg,
        		  1,
        		  "Yes", "No", null, null, null))
        		return false;
        }
        
        // Also reached when no slot is enabled, or when every enabled slot was already configured,
        // without a prompt.
        return true;
    }
    
	/**
	 * find index of the enable notification checkbox
	 * 
	 * @param check
	 *            check box to find
	 * @return index where check box occurs in this panel (-1 if not found)
	 */
	private int indexOfBox(JCheckBox check) {
		for (int i = 0; i < enableBoxes.length; i++)
			if (check == enableBoxes[i]) return i;
		return -1;
	}
    
	// enable components in response to state changes
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source instanceof JCheckBox) {
			JCheckBox box = (JCheckBox) source;
			int enableIndex = indexOfBox(box);
			// The box index also serves as the combo index because the arrays are parallel.
			serverCombos[enableIndex].setEnabled(box.isSelected());

			// reset privilege level if the command server group differs from the configured one
			String currServer =
    			(String) serverCombos[enableIndex].getSelectedItem();
			if (box == form.commandCheck) {
				form.privilegeLevelCombo.setEnabled(box.isSelected());
				if (null != currServer &&
            		!currServer.equals(MainFrameController.currentDevice().getSystemSettings().
					getAaaSettings().getAccounting().getCommandServerGroup())) {
					form.privilegeLevelCombo.setSelectedItem(String.valueOf(0));
				}
			}
		}
    
		// reset privilege level if the command server group differs from the configured one
		if (source == form.commandServerGroup) {
			String currServer =
    			(String) form.commandServerGroup.getSelectedItem();
			// A null selection leaves the level unchanged.
			if (null != currServer &&
				!currServer.equals(MainFrameController.currentDevice().getSystemSettings().
                    getAaaSettings().getAccounting().getCommandServerGroup())) {
                form.privilegeLevelCombo.setSelectedItem(String.valueOf(0));
			}
		}
        
		// something changed
		getApplyButton().setEnabled(true);
	}
}
