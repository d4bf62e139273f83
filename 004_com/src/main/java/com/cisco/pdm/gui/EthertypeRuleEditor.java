/*
 * Edits one ethertype access rule shown in a RulePanel. load fills the panel's choices and, for an
 * existing rule, copies its values in and snapshots them. pdmValidate checks the ether value,
 * description and interface grouping, then finds or creates the interface's access list for the
 * chosen direction and creates or updates the rule there. The snapshot and hasChanges let an edit
 * with nothing altered return without touching the rule.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.EthertypeRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.Rule;

import java.beans.PropertyVetoException;

public class EthertypeRuleEditor implements Labelled
{
	/**
	 * Configuration that supplies the interface list, feature checks and new access lists; it can
	 * be swapped through setDevice.
	 */
	FirewallConfig device;
	RulePanel panel;
	/**
	 * Rule being edited, or the rule handed to createOrUpdateRule when adding; when null, the
	 * interface grouping check in pdmValidate is skipped.
	 */
	Rule ruleEntry;
	boolean copyFlag;
	/**
	 * Selects the update path in pdmValidate and is the only case in which load takes the snapshot
	 * that hasChanges compares against.
	 */
	boolean editMode;
	boolean useDefaultRule;
	private String helpUrl;
    
	/** allowed values for ether value */
	private static String ETHER_VALUE_HINT =
		"Ethervalue should be one of the following values - " 
		+ "BPDU, IPX, MPLS-UNICAST, MPLS-MULTICAST, ANY " 
		+ "or any hex value between <0x600-0xffff>.";
	/**
	 * Save the original values of fields when a rule is loaded into editor
	 * so that the field can be compared for changes before updating a 
	 * rule.
	 */
	String originalAction;
	String originalDirection;
	String originalInterface;
	String originalEtherValue;
	String originalDescription;

	public EthertypeRuleEditor(FirewallConfig device, RulePanel panel)
	{
		super();
		this.device = device;
		this.panel = panel;
	}

	/**
	 * Set the device perspective from which this rule editor will function.
	 *
	 * @param device the firewall configuration.
	 */
	public void setDevice(FirewallConfig device)
	{
		this.device = device;
	}

	public void load(
		RulePanelBase panelBase,
		boolean useDefaultRule,
		Rule ruleEntry,
		boolean editMode,
		boolean copyFlag)
	{
		this.ruleEntry = ruleEntry;
		this.editMode = editMode;
		this.copyFlag = copyFlag;
		this.useDefaultRule = useDefaultRule;

		// Each choice is emptied before it is refilled, so repeated loads don't append duplicate
		// entries.
		panel.actionChoice.removeAll();
		panel.actionChoice.addItem("permit");
		panel.actionChoice.addItem("deny");

		panel.applyToChoice.removeAll();
		panel.applyToChoice.addItem("incoming traffic");
		panel.applyToChoice.addItem("outgoing traffic");

		panel.ethervalueField.removeAll();
		panel.ethervalueField.addItem("bpdu");
		panel.ethervalueField.addItem("ipx");
		panel.ethervalueField.addItem("mpls-unicast");
		panel.ethervalueField.addItem("mpls-multicast");
		panel.ethervalueField.addItem("any");
		try
		{
			// Selecting an empty item clears any ether value left from an earlier load; a veto is
			// ignored.
			panel.ethervalueField.selectItem(""); 
		}
		catch(PropertyVetoException pve)
		{
		}

		panel.interfaceChoice.removeAll();
		FirewallUtils.populateChoiceAll(device, panel.interfaceChoice);

		// Visibility is set before populating because showing the description area clears its
		// text, which would otherwise erase the loaded remark.
		updateFieldVisibility(panelBase);
		if(editMode)
		{
			populateFields(ruleEntry);
			snapshotFields();
		}
		else if(useDefaultRule)
		{
			// A new rule with useDefaultRule set starts from the shared global rule; no snapshot
			// is taken because hasChanges is only reached in edit mode.
			populateFields(DataHolder.getGlobalData());
		}
	}

	/**
	 * This method is used to set the instance variables used to keep track 
	 * of the original settings. The values are used to compare with the 
	 * new values to find any changes.
	 */
	void snapshotFields()
	{
		originalAction = panel.actionChoice.getSelectedItem();
		originalEtherValue = panel.ethervalueField.getSelectedText();
		// Custom hex values get a 0x prefix so the snapshot has the same form hasChanges builds,
		// e.g. a selected 800 is stored as 0x800; keywords are kept unchanged.
		if(originalEtherValue!=null &&
			!originalEtherValue.equalsIgnoreCase("bpdu") &&
			!originalEtherValue.equalsIgnoreCase("ipx") &&
			!originalEtherValue.equalsIgnoreCase("mpls-unicast") &&
			!originalEtherValue.equalsIgnoreCase("mpls-multicast") &&
			!originalEtherValue.equalsIgnoreCase("any") &&
			!(originalEtherValue.subSequence(0, 2).equals("0x")))
		{
			originalEtherValue = "0x" + originalEtherValue;      
		}
		originalInterface = panel.interfaceChoice.getSelectedItem();
		originalDirection = panel.applyToChoice.getSelectedItem();
		originalDescription = panel.descriptionArea.getText();
	}

	/**
	 * This method checks the fields of this panel for changes.
	 *
	 * @return boolean value: true if any of the critical fields has been 
	 *	changed, false otherwise.
	 */
	boolean hasChanges()
	{
		String etherValue = panel.ethervalueField.getSelectedText();
		if(etherValue!=null && (
			!etherValue.equalsIgnoreCase("bpdu") &&
			!etherValue.equalsIgnoreCase("ipx") &&
			!etherValue.equalsIgnoreCase("mpls-unicast") &&
			!etherValue.equalsIgnoreCase("mpls-multicast") &&
			!etherValue.equalsIgnoreCase("any") &&
			!(etherValue.subSequence(0, 2).equals("0x"))))
		{
			etherValue = "0x" + etherValue;
		}

		// The ether value is compared ignoring case; the other fields must match exactly.
		return (
			!originalAction.equals(panel.actionChoice.getSelectedItem()) ||
			!originalEtherValue.equalsIgnoreCase(etherValue) ||
			!originalDirection.equals(panel.applyToChoice.getSelectedItem()) ||
			!originalDescription.equals(panel.descriptionArea.getText()) ||      
			!originalInterface.equals(panel.interfaceChoice.getSelectedItem()));
	}

	void populateFields(Rule rule)
	{
		AccessControlList container =
			(AccessControlList)rule.getRuleContainer();
		// Action 1 shows as permit and anything else as deny, matching the copyAction mapping in
		// pdmValidate.
		String actionName = ((EthertypeRule)rule).action == 1
			? "permit"
			: "deny";
		panel.actionChoice.select(actionName);
		panel.interfaceChoice.select(container.getIface().getNameIf());
		// Container direction 1 selects the first entry, incoming traffic; any other direction
		// selects outgoing.
		int applyTo = container.getDirection() == 1 ? 0 : 1;
		panel.applyToChoice.select(applyTo);
		try
		{
			// The rule's source object holds the ether value string.
			panel.ethervalueField.selectItem((String)rule.getSrcObj());      
		}
		catch (PropertyVetoException pve) {}
		panel.descriptionArea.setText(rule.getRemark());

	}

	void updateFieldVisibility(final RulePanelBase panelBase)
	{
		// show the description fields only when the device supports them
		if(device.supportsFeature(23))
		{
			panel.descriptionLabel.setVisible(true);
			panel.descriptionArea.setVisible(true);
			panel.descriptionArea.setText("");

			// grow the panel for description
			panel.setSize(255, 300);
		}
		else
		{
			panel.descriptionLabel.setVisible(false);
			panel.descriptionArea.setVisible(false);

			// shrink the panel for no description
			panel.setSize(255, 200);
		}
	}

	/**
	 * Accepts only hex text whose value lies between 1536 and 65535 (0x600 to 0xffff). For
	 * example, 800 gives 2048 and passes, while 5dc gives 1500 and fails. Callers pass the digits
	 * without a 0x prefix.
	 */
	public boolean isValidEtherValue(String etherValue)
	{
		if(!ScreenUtil.isHexString(etherValue))
		{
			return false;
		}
		int hexValue;
		try
		{
			hexValue = Integer.parseInt(etherValue, 16);
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
		// the valid value should be >= 0x0600 and <= 0xffff
		if(hexValue < 1536 || hexValue > 65535)
		{
			return false;
		}
		return true;
	}

	public boolean pdmValidate()
	{
		String etherValue = panel.ethervalueField.getSelectedText();
		// The first choice, incoming, maps to direction 1 and the second to 512; an edited rule's
		// container must already have this direction.
		int direction =
			panel.applyToChoice.getSelectedIndex() == 0 ? 1 : 512;
		if(etherValue == null || etherValue.trim().length() == 0)
		{
			PromptDialog.displayMessage(
				panel,
				"Please enter an ether value for this rule",
				2);
			return false;
		}

		// Strips 0x and then leading zeros, keeping at least one digit: 0x0800 becomes 800, and
		// 0x0 becomes 0, which then fails the range check.
		if(etherValue.startsWith("0x"))
		{
			etherValue = etherValue.substring(2);
		}

		while(etherValue.length() > 1 && etherValue.startsWith("0"))
		{
			etherValue = etherValue.substring(1);
		}

		if(!etherValue.equalsIgnoreCase("bpdu")
			&& !etherValue.equalsIgnoreCase("ipx")
			&& !etherValue.equalsIgnoreCase("mpls-unicast")
			&& !etherValue.equalsIgnoreCase("mpls-multicast")
			&& !etherValue.equalsIgnoreCase("any")
			&& !isValidEtherValue(etherValue))
		{
			PromptDialog.displayMessage(
				panel,
				ETHER_VALUE_HINT,
				2);
			return false;
		}

		// Hex values get a 0x prefix again before lookup and storage, so 0x0800 is saved as 0x800.
		if (!etherValue.equalsIgnoreCase("bpdu")
            && !etherValue.equalsIgnoreCase("ipx")
            && !etherValue.equalsIgnoreCase("mpls-unicast")
            && !etherValue.equalsIgnoreCase("mpls-multicast")
            && !etherValue.equalsIgnoreCase("any"))
        {
            etherValue = "0x" + etherValue;      
        }

		String descriptionError =
			FirewallUtils.validateDescription(panel.descriptionArea.getText());
		if(descriptionError != null)
		{
			PromptDialog.displayMessage(
				this,
				descriptionError,
				2);
			return false;
		}

		Interface iface =
			device.findInterfaceByNameliteral(
				panel.interfaceChoice.getSelectedItem());

		// check if the rule is trying to be added for a different interface/direction
		if(ruleEntry != null
			&& ruleEntry.getRuleContainer() instanceof AccessControlList
			&& (((AccessControlList)ruleEntry.getRuleContainer()).getIface()
				!= iface
				|| ((AccessControlList)ruleEntry.getRuleContainer())
					.getDirection()
					!= direction))
		{
			PromptDialog.displayMessage(
				panel,
				"Ethertype " + MessageStrings.ruleInterfaceGroupingMessage,
				2);
			return false;
		}

		AccessControlList acl = iface.getAclSlot(direction);
		// With no access list in that direction yet, a new one is named from the interface name
		// plus an in or out suffix, registered on the device, given the direction and attached to
		// the interface. A CommandException from attaching is ignored.
		if(acl == null)
		{
			String dirName = direction == 1 ? "in" : "out";
			String aclName =
				FirewallConfig.buildObjectNameWithSuffix(
					iface.getNameIf(),
					1024,
					dirName);
			acl =
				device.addGlobalPool(
					aclName,
					1024);
			acl.setDirection(direction);
			try
			{
				iface.setAcl(acl, 1024);
			}
			catch(CommandException e)
			{
			}
		}

		// Both feature checks abort validation without changes when they return false.
		if(!FeatureFlags.confirmEditSharedRule(acl))
		{
			return false;
		}

		// match on ether type value and direction
		int copyAction =
			(panel.actionChoice.getSelectedIndex() == 0)
				? 1
				: 2;

		// The duplicate lookup uses the normalized value, so 0800 and 0x800 find the same rule.
		if(!FeatureFlags.checkDuplicateRule(
			acl.findEthertypeRuleIndex(copyAction, etherValue, direction),
			acl,
			editMode,
			ruleEntry))
		{
			return false;
		}

		// OK, test is passed at this point -- do the merge and save
		Rule newRule = null;
		boolean needNotify = false;
		if(editMode)
		{
			// don't modify anything if there are no changes
			if(!hasChanges())
				return true;
			// Only after a real change is the old rule cleaned up and marked for update, then
			// rewritten through createOrUpdateRule with ruleEntry.
			ruleEntry.cleanup();
			ruleEntry.setNeedUpdate();
			acl.setDirection(direction);
			newRule =
				AccessControlList.createOrUpdateRule(
					acl,
					copyAction,
					etherValue,
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					false,
					ruleEntry,
					0,
					false);
			// The remark is set separately, and the container is notified only when the remark
			// actually changed.
			if(!newRule.getRemark().equals(panel.descriptionArea.getText()))
			{
				newRule.setRemark(panel.descriptionArea.getText());
				needNotify = true;
			}
		}
		else
		{
			acl.setDirection(direction);
			newRule =
				AccessControlList.createOrUpdateRule(
					acl,
					copyAction,
					etherValue,
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					ruleEntry,
					copyFlag,
					null,
					0,
					false);
			// Only the add path checks for a null result and reports that nothing was created.
			if(newRule == null)
			{
				PromptDialog.displayMessage(
					panel,
					"No rule was created.",
					2);
				return false;
			}
			if(!newRule.getRemark().equals(panel.descriptionArea.getText()))
			{
				newRule.setRemark(panel.descriptionArea.getText());
				needNotify = true;
			}
		}

		if(needNotify)
		{
			newRule.notifyContainer();
		}

		return true;
	}

	/**
	 * Cancelling has nothing to undo because the rule and access lists are changed only inside
	 * pdmValidate.
	 */
	public boolean pdmCancel()
	{
		return true;
	}
	public String pdmGetHelpURL()
	{
		return helpUrl;
	}
	public void setHelpURL(String helpUrl)
	{
		this.helpUrl = helpUrl;
	}
}
