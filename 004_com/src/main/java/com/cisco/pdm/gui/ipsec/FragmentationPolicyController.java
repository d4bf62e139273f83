/*
 * Edits a cloned IPsec DF-bit policy through a PreFragmentPanel. setPolicy copies the given policy
 * and loads the copy's interface name, DF choice and pre-fragment flag into the panel. savePolicy
 * writes the panel's choice and checkbox back into that copy. pdmValidate runs the save, so
 * getPolicy then returns the edited clone, not the object passed in.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.vpn.IpsecDfBit;

class FragmentationPolicyController implements Labelled {
	private IpsecDfBit policy;
	private PreFragmentPanel panel;

	/**
	 * addOptions runs once here, so the choice already holds its three labels before any setPolicy
	 * call selects one.
	 */
	public FragmentationPolicyController(PreFragmentPanel panel) {
		this.panel = panel;

		addOptions();
	}

	/**
	 * Does nothing until setPolicy has stored a policy.
	 */
	public void savePolicy() {
		if (policy != null) {
			policy.setDfBit(FragmentPolicyController.labelToDf(panel.dfPolicyChoice.getSelectedItem()));
			policy.setFragmentBeforeEncryption(panel.preFragCheckbox.getState());
		}
	}

	/**
	 * A null argument is ignored and keeps any policy stored earlier.
	 */
	public void setPolicy(IpsecDfBit policy) {
		if (policy == null) {
			return;
		}
		this.policy = (IpsecDfBit) policy.clone();

		panel.interfaceValue.setText(this.policy.getOwner().getName());

		// Selection is by label, so the items added in addOptions must match the strings
		// FragmentPolicyController.dfToLabel returns.
		panel.dfPolicyChoice.select(FragmentPolicyController.dfToLabel(this.policy.getDfBit()));
		panel.preFragCheckbox.setState(this.policy.isFragmentBeforeEncryption());
	}

	private void addOptions() {
		panel.dfPolicyChoice.addItem("Copy");
		panel.dfPolicyChoice.addItem("Clear");
		panel.dfPolicyChoice.addItem("Set");
	}

	public IpsecDfBit getPolicy() {
		return policy;
	}

	public String pdmGetHelpURL() {
		return "edit_ipsec_pre_fragmentation_policy";
	}

	public boolean pdmValidate() {
		savePolicy();

		return true;
	}

	public boolean pdmCancel() {
		return true;
	}
}
