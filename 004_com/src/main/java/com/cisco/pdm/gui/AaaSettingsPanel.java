/*
 * Edits the device's accounting settings through an AccountingPanel form, where six enable
 * checkboxes and six server-group choices are paired by array index. Slots 0 to 4 map to
 * per-session server groups through setServerGroup(i), and slot 5 is command accounting together
 * with a privilege level. prepare fills the choices from the configured server groups and loads
 * the saved state, and reset writes the form state back into the settings. isBusy checks the
 * selections and asks for confirmation before the change goes on. itemStateChanged keeps each
 * choice enabled only while its checkbox is ticked, and it enables the primary button on any edit.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AaaSettingsPanel extends ChangeApplier implements ItemListener
{
	/**
	 * The form whose widgets the two arrays below point to; getView returns it.
	 */
	AccountingPanel controls;
	/**
	 * Index-aligned with enableBoxes, with the command-accounting choice last. The loops treat
	 * indices up to 4 as session slots and index 5 as the command slot.
	 */
	private Choice serverChoices[];
	private Checkbox enableBoxes[];
	
	public AaaSettingsPanel(BasePanel2 module) {
		super(module);
		controls = new AccountingPanel();
		
		serverChoices = new Choice[] {
			controls.serverGroupChoice,
			controls.httpGroupChoice,
			controls.serialGroupChoice,
			controls.sshGroupChoice,
			controls.telnetGroupChoice,
			controls.commandGroupChoice,
		};
		
		enableBoxes = new Checkbox[] {
			controls.enableCheck,
			controls.httpCheck,
			controls.serialCheck,
			controls.sshCheck,
			controls.telnetCheck,
			controls.commandEnableCheck,
		};

		// The arrays must already be built here, because addListeners walks them.
		addListeners();
		populateRetries();
	}

	/**
	 * Fills the privilege-level choice from "15" down to "0" and selects "0". The same value is
	 * used whenever command accounting is off.
	 */
	protected void populateRetries() {
		for (int i = 15; i >= 0; i--)
			controls.privilegeChoice.addItem(String.valueOf(i));

		controls.privilegeChoice.select(String.valueOf(0));
	}

	private void addListeners()
	{
		// Both arrays hold six entries, so one loop registers each checkbox together with its
		// paired choice.
		for (int i = 0; i < enableBoxes.length; i++) {
			enableBoxes[i].addItemListener(this);
			serverChoices[i].addItemListener(this);
		}
		controls.privilegeChoice.addItemListener(this);
	}

	public Panel getView() {
		return controls;
	}

	/**
	 * Writes the form into the accounting settings. An unticked slot stores null, and a ticked one
	 * stores the selected group name. For slot 5 the privilege level is parsed from the choice
	 * only when a group is set, so an unticked command checkbox stores group null and level 0.
	 */
	public void reset()
	{
		int i = 0;
		SystemConfig systemconfig = AppContext.getDevice().getReferences();
		AaaSettings aaasettings = systemconfig.getAaaSettings();
		do {
			if (i <= 4) {
				String group = enableBoxes[i].getState() ? serverChoices[i].getSelectedItem() : null;
				aaasettings.getAccounting().setServerGroup(i, group);
				i++;
				continue;
			}
			String commandGroup = enableBoxes[i].getState() ? serverChoices[i].getSelectedItem() : null;
			aaasettings.getAccounting().setCommandServerGroup(commandGroup);
			aaasettings.getAccounting().setCommandPrivilegeLevel( commandGroup == null? 0 : Integer.parseInt(controls.privilegeChoice.getSelectedItem()) );
			return;
		} while(true);		
	}

	/**
	 * Runs three nested passes, each ending at slot 5: rebuild the lists, restore the saved state,
	 * then add placeholders. Session choices list groups whose protocol is "tacacs+" or "radius",
	 * while the command choice lists only "tacacs+" groups.
	 */
	public void prepare()
	{
		int i = 0;
		SystemConfig systemconfig = AppContext.getDevice().getReferences();
		AaaSettings aaasettings = systemconfig.getAaaSettings();
		AaaServerGroup aaaservergroup[] = systemconfig.getAuthManager().getServers();
		
		do {
			if (i <= 4) {
				serverChoices[i].removeAll();
				for (int j = 0; j < aaaservergroup.length; j++) {
					String protocol = aaaservergroup[j].getProtocol();
					if (protocol.equals("tacacs+") || protocol.equals("radius")) {
						serverChoices[i].addItem(aaaservergroup[j].getServerGroup());
					}
				}
				i++;
				continue;
			}
			
			controls.commandGroupChoice.removeAll();
			for (int k = 0; k < aaaservergroup.length; k++) {
				if (aaaservergroup[k].getProtocol().equals("tacacs+")) {
					controls.commandGroupChoice.addItem(aaaservergroup[k].getServerGroup());
				}
			}
			
			// A non-null saved group ticks the checkbox, enables the choice and selects that
			// group. A null one unticks the checkbox and disables the choice.
			i = 0;
			do {
				String group;
				if (i <= 4) {
					group = aaasettings.getAccounting().getServerGroup(i);
					serverChoices[i].setEnabled(group != null);
					enableBoxes[i].setState(group != null);
					if (group != null)
						serverChoices[i].select(group);
					i++;
					continue;
				}
				
				group = aaasettings.getAccounting().getCommandServerGroup();
				controls.commandGroupChoice.setEnabled(group != null);

				controls.privilegeChoice.setEnabled(group != null);

				controls.commandEnableCheck.setState(group != null);
				if (group != null)
					controls.commandGroupChoice.select(group);
				int privilege = aaasettings.getAccounting().getCommandPrivilegeLevel();
				// The privilege choice shows the saved level only while a command group is set,
				// and 0 otherwise.
				controls.privilegeChoice.select(String.valueOf(group == null ? 0 : privilege));
				
				// An empty list gets a "-- None --" entry so the choice still shows an item.
				if (controls.commandGroupChoice.getItemCount() == 0)
					controls.commandGroupChoice.addItem("-- None --");
				
				i = 0;
				do {
					if (i <= 4) {
						if (serverChoices[i].getItemCount() == 0)
							serverChoices[i].addItem("-- None --");
						i++;
						continue;
					}
					return;
				} while(true);
			} while(true);
		} while(true);
	}

	/**
	 * Returns true to let the change go on and false to hold it. Only enabled choices are checked,
	 * in array order. A name findServer cannot resolve shows an error at once. An empty group
	 * builds a message and breaks, and the check after the loop shows that message. Any other
	 * group's name joins groupList.
	 */
	public boolean isBusy()
	{
		AuthManager authmanager = AppContext.getDevice().getReferences().getAuthManager();
		AaaSettings aaasettings = AppContext.getDevice().getReferences().getAaaSettings();
		String groupList = null;
		StringBuffer stringbuffer = null;
		AaaServerGroup aaaservergroup = null;
		String groupName = null;
		String accountingKind = null;
		boolean newlyConfigured = false;
	  int i;
		for (i = 0; i < serverChoices.length; i++)
		{
			if (!serverChoices[i].isEnabled()) continue;
			groupName = serverChoices[i].getSelectedItem();
			aaaservergroup = authmanager.findServer(groupName);
			
			
			if (stringbuffer == null)
				stringbuffer = new StringBuffer();
			if (aaaservergroup == null) {
				// The command slot skips the session message and gets its own message below when
				// its checkbox is ticked.
				if (serverChoices[i] != controls.commandGroupChoice) 
					stringbuffer.append("Administrative session accounting requires a RADIUS or TACACS+ server group, but no such groups have been configured. To configure a RADIUS or TACACS+ server group, go to Configuration > Properties > AAA Setup > AAA Server Groups.");
				if (controls.commandEnableCheck.getState()) {
					if (stringbuffer.length() > 0)
						stringbuffer.append("\n");
					stringbuffer.append("Command accounting requires a TACACS+ server group, but no such group has been configured. To configure a TACACS+ server group, go to Configuration > Properties > AAA Setup > AAA Server Groups.");
				}

				PromptDialog.displayMessage(controls, stringbuffer.toString(), 2);
				serverChoices[i].requestFocus();
				return false;
			} else if (aaaservergroup.size() == 0) {
					if (serverChoices[i] != controls.commandGroupChoice) 
						stringbuffer.append("Administrative");
					// When the command group is also empty, the sentence becomes "Administrative
					// or command accounting ...". For the command slot alone it starts with
					// "Command".
					if (controls.commandEnableCheck.getState() && authmanager.findServer(controls.commandGroupChoice.getSelectedItem()) != null
							&& authmanager.findServer(controls.commandGroupChoice.getSelectedItem()).size() == 0) 
						stringbuffer.append((stringbuffer.length() > 0) ? " or command" : "Command");
					stringbuffer.append((new StringBuffer())
							.append(" accounting will not be possible on this device, because the server group \"")
							.append(groupName).append("\" is empty.\n").toString());
					stringbuffer.append((new StringBuffer())
							.append("Select a different Server Group  or add a server to the server group \"")
							.append(groupName).append("\" in Configuration > Properties > AAA Setup > ")
							.append(" AAA Servers ").append(" before continuing.\n")
							.toString());
						break;
			} else {
				// Builds quoted, comma-separated names; for example, groups A then B give "\"A\",
				// \"B\"".
				groupList = (((groupList == null) ? (new StringBuffer()).append('"').append(groupName).append('"').toString()
						: (new StringBuffer()).append(groupList).append(", ").append('"').append(groupName).append('"').toString()));
				
				if (serverChoices[i] != controls.commandGroupChoice) {
					// newlyConfigured is overwritten on each resolved choice, so the last one
					// decides whether the confirmation below appears. It is true when that slot
					// had no saved group.
					newlyConfigured = aaasettings.getAccounting().getServerGroup(i) == null;
					if (accountingKind == null) {
						accountingKind = "administrative";
					}
				} else {
					newlyConfigured = aaasettings.getAccounting().getCommandServerGroup() == null;
					// accountingKind becomes "administrative or command" when both kinds resolve.
					accountingKind = (accountingKind == null) ? "command" : (new StringBuffer()).append(accountingKind).append(" or command").toString();
				}
			}
		}

		// the loop stopped early on an empty server group
		if (i < serverChoices.length) {
			PromptDialog.displayMessage(controls, stringbuffer.toString(), 2);
			serverChoices[i].requestFocus();
			return false;
		}

		if (groupList != null && newlyConfigured) {
			String message = (new StringBuffer()).append("If servers for the server group(s): ")
					.append(" ").append(groupList).append(" are not set up properly, ")
					.append(accountingKind).append(" accounting may not be possible. \n ")
					.append("Are you sure all the servers are set up correctly?").toString();
			// Any answer other than RESULT_OK, including "No", holds the change.
			if (FrameDialog.showLevelMessageWithButtons(controls, "AAA Configuration Confirmation",
					message, 1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the slot index of the checkbox, or -1 when it is not one of the six.
	 */
	private int indexOfCheckbox(Checkbox checkbox)
	{
		for (int i = 0; i < enableBoxes.length; i++)
			if (checkbox == enableBoxes[i])
				return i;

		return -1;
	}

	public void itemStateChanged(ItemEvent itemevent)
	{
		Object obj = itemevent.getSource();
		if (obj instanceof Checkbox) {
			Checkbox checkbox = (Checkbox) obj;
			int i = indexOfCheckbox(checkbox);
			// Ticking a checkbox enables its paired choice. Unticking disables it, which also
			// removes that slot from isBusy's checks.
			serverChoices[i].setEnabled(checkbox.getState());
			if (checkbox == controls.commandEnableCheck) {
				controls.privilegeChoice.setEnabled(checkbox.getState());

				// Resets the level to 0 when the shown command group differs from the saved one,
				// so a saved level stays only with its own group.
				if (!serverChoices[i].getSelectedItem().equals(AppContext.getDevice().getReferences().getAaaSettings().getAccounting().getCommandServerGroup())) 
					controls.privilegeChoice.select(String.valueOf(0));
			}
		}
		
		if (obj == controls.commandGroupChoice) {
			if (!controls.commandGroupChoice.getSelectedItem().equals(AppContext.getDevice().getReferences().getAaaSettings().getAccounting().getCommandServerGroup())) 
				controls.privilegeChoice.select(String.valueOf(0));
		}

		// Any item change, including one on the privilege choice, enables the primary button.
		getPrimaryButton().setEnabled(true);
	}
}
