/*
 * Wizard page that chooses where the rule's service policy applies: one active interface or the
 * global checkbox side. load fills the interface choice with each active interface plus its
 * existing policy map name or a create-new hint, picks a side from the navigator's name, and fills
 * the name and description fields. Item events call refreshSelection and updateEnabledState so the
 * fields follow the selection, and an existing policy's name cannot be edited. canAdvance
 * validates only new policies. commit hands the interface name, policy map name and description to
 * the navigator, using an empty interface name for the global side.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
  * Wizard page used for select service policy name.
 */

public class ServicePolicyPage extends WizardPage implements ItemListener
{
	private ServicePolicyRulePanel servicePolicyPanel = new ServicePolicyRulePanel();
	/**
	 * Active interfaces, in the same order as the interfaceChoice entries, so the selected index
	 * indexes into this array.
	 */
	Interface servicePolicies[] = null;

	public ServicePolicyPage() 
	{
		super();

		title = "Service Policy";
		helpKey = "spr_wiz_service_policy";

		servicePolicyPanel.interfaceCheckbox.addItemListener(this);
		servicePolicyPanel.globalCheckbox.addItemListener(this);
		servicePolicyPanel.interfaceChoice.addItemListener(this);
	}

	public Panel getPanel()
	{
		return servicePolicyPanel;
	}

	public void load()
	{
		super.load();

		FirewallConfig device = AppContext.getDevice();
		String ifc = navigator.getName();
		// An empty navigator name selects the global checkbox; null or a non-empty name selects
		// the interface checkbox.
		if(ifc != null && ifc.length() == 0)
			servicePolicyPanel.globalCheckbox.setState(true);					
		else
			servicePolicyPanel.interfaceCheckbox.setState(true);	

		servicePolicyPanel.interfaceChoice.removeAll();
		servicePolicies = device.getActiveInterfaces();
		for(int i=0; i<servicePolicies.length; i++)
		{
			Interface ifcObj = servicePolicies[i];
			// An entry reads, for example, "if1 - pm1" when the interface has a policy, or "if1 -
			// (create new service policy)" when it has none.
			String name = ifcObj.getNameIf() + " - " +
     		  (ifcObj.getTrafficShaper() != null ?
       		   ifcObj.getTrafficShaper().getPolicyMap().getPolicyMapName() :
               "(create new service policy)");
			servicePolicyPanel.interfaceChoice.addItem(name);
			// Preselects the interface whose name matches the navigator name.
			if(ifc != null && ifc.length() > 0 && ifc.equals(ifcObj.getNameIf()))
				servicePolicyPanel.interfaceChoice.select(i);
		}

		// The device's VPN config serves as the global policy entry. Its map name and description
		// are shown; without one, the default name "global-policy" is used.
		if(device.getVpnConfig() != null)
		{
			PolicyMap globalPolicy = device.getVpnConfig().getPolicyMap();
			servicePolicyPanel.globalPolicyNameField.setText(globalPolicy.getPolicyMapName());
			servicePolicyPanel.globalDescriptionField.setText(globalPolicy.getDescription());
		}
		else
		{
			servicePolicyPanel.globalPolicyNameField.setText("global-policy");
			servicePolicyPanel.globalDescriptionField.setText("");
		}

		// Runs after the choice is filled, because refreshSelection and updateEnabledState index
		// servicePolicies by the selected entry.
		refreshSelection();
		updateEnabledState();
	}

	public boolean canAdvance()
	{
		// if existing policy selected then no validation required
		if(getSelectedPolicy() != null) return true;

		boolean interfaceSelected = servicePolicyPanel.interfaceCheckbox.getState();
		PairWidget nameField;
		PairWidget descriptionField;

		if(interfaceSelected)
		{
			nameField = servicePolicyPanel.policyNameField;
			descriptionField = servicePolicyPanel.descriptionField;
		}
		else
		{
			nameField = servicePolicyPanel.globalPolicyNameField;
			descriptionField = servicePolicyPanel.globalDescriptionField;
		}

		// A management-only interface is rejected before any name validation.
		if(interfaceSelected) {
			Interface selectedIf = servicePolicies[servicePolicyPanel.interfaceChoice.getSelectedIndex()] ;
			if((selectedIf.isMgmtOnly())) 
			{
				PromptDialog.displayMessage(servicePolicyPanel, "Interface " + selectedIf.getNameIf()
						+ " is a management only interface."
						+ "  You cannot apply a service policy to a management only interface."
					, 2) ;
                return false ;
			}
		}

		if(!FeatureFlags.validateTextInput(servicePolicyPanel, nameField, 40))
			return false;
		String policyName = nameField.getTrimmedText();
		// A new policy name must not already be a key in the device's ACL table.
		if(AppContext.getDevice().getAclTable().get(policyName) != null)
		{
			PromptDialog.displayMessage(servicePolicyPanel, "Policy " + policyName + 
				" already exists.  Please enter a different name for policy name.", 
				2);
			return false;
		}			
		if(!FeatureFlags.validateTextInput(servicePolicyPanel, descriptionField, 200, 1))
			return false;
		return true;
	}

	public void commit()
	{
		String ifc;
		String policyName;
		String description;

		// An existing policy takes priority: its interface name (empty when it has none) and its
		// map name are used. Otherwise both come from the selected side's fields.
		ServicePolicyEntry policy = getSelectedPolicy();
		if(policy != null)
		{
			ifc = policy.getServiceInterface() != null ? policy.getServiceInterface().getNameIf() : "";
			policyName = policy.getPolicyMap().getPolicyMapName();
		}
		else if(servicePolicyPanel.interfaceCheckbox.getState())
		{
			ifc = servicePolicies[servicePolicyPanel.interfaceChoice.getSelectedIndex()].getNameIf();
			policyName = servicePolicyPanel.policyNameField.getTrimmedText();
		}
		else
		{
			ifc = "";
			policyName = servicePolicyPanel.globalPolicyNameField.getTrimmedText();
		}

		// The description always comes from the selected side's field, even for an existing
		// policy.
		if(servicePolicyPanel.interfaceCheckbox.getState())
		{
			description = servicePolicyPanel.descriptionField.getText().trim();
		}
		else
		{
			description = servicePolicyPanel.globalDescriptionField.getTrimmedText();
		}

		// These three setters are the only output of this page.
		navigator.setName(ifc);
		navigator.setPolicyMap(policyName);
		navigator.setDescription(description);
	}

	/**
	 * Shows the selected interface's existing map name and description. Otherwise it shows the
	 * default "<nameif>-policy" with an empty description, for example "if1-policy".
	 */
	public void refreshSelection()
	{
		int index = servicePolicyPanel.interfaceChoice.getSelectedIndex();
		Interface ifcObj = servicePolicies[index];

		String policyName;
		String description;

		ServicePolicyEntry policy = ifcObj.getTrafficShaper();

		if(policy != null)
		{
			policyName = policy.getPolicyMap().getPolicyMapName();
			description = policy.getPolicyMap().getDescription();
		}
		else
		{
			policyName = ifcObj.getNameIf() + "-policy";
			description = "";
		}

		servicePolicyPanel.policyNameField.setText(policyName);
		servicePolicyPanel.descriptionField.setText(description);
	}

	/**
	 * The name field is editable only on the active side and only when that side has no policy
	 * yet. The required mark and the footnote appear when a policy exists.
	 */
	public void updateEnabledState()
	{
		boolean inboundRule = servicePolicyPanel.interfaceCheckbox.getState();
		ServicePolicyEntry policy = null;
		if(inboundRule)
			policy = servicePolicies[servicePolicyPanel.interfaceChoice.getSelectedIndex()].getTrafficShaper();
		else
			policy = AppContext.getDevice().getVpnConfig();

		servicePolicyPanel.interfaceChoice.setEnabled(inboundRule);

		servicePolicyPanel.policyNameLabel.setEnabled(inboundRule);
		servicePolicyPanel.policyNameField.setEnabled(inboundRule && policy == null);
		servicePolicyPanel.policyNameRequiredMark.setVisible(inboundRule && policy != null);
		servicePolicyPanel.descriptionLabel.setEnabled(inboundRule);
		servicePolicyPanel.descriptionField.setEnabled(inboundRule);

		servicePolicyPanel.globalPolicyNameLabel.setEnabled(!inboundRule);
		servicePolicyPanel.globalPolicyNameField.setEnabled(!inboundRule && policy == null);
		servicePolicyPanel.globalPolicyNameRequiredMark.setVisible(!inboundRule && policy != null);
		servicePolicyPanel.globalDescriptionLabel.setEnabled(!inboundRule);
		servicePolicyPanel.globalDescriptionField.setEnabled(!inboundRule);

		servicePolicyPanel.footnoteLabel.setVisible(policy != null);
	}

	/**
	 * Only a change of interface reloads the name and description; a checkbox toggle just updates
	 * enabled states, so typed text is kept.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == servicePolicyPanel.interfaceChoice)
			refreshSelection();
		updateEnabledState();
	}

	private ServicePolicyEntry getSelectedPolicy()
	{
		if(servicePolicyPanel.interfaceCheckbox.getState())
		{
			return servicePolicies[servicePolicyPanel.interfaceChoice.getSelectedIndex()].getTrafficShaper();
		}
		else
		{
			return AppContext.getDevice().getVpnConfig();
		}
	}
}
