package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.crypto.IpsecFragmentation;
import com.cisco.pdm.ui.db.ReorderableItems;

/**
 * Controller for IpsecFragmentation. Loads the policy into the UI and
 * applies UI changes back to it. Connects to IpsecPrefragPanel,
 * IpsecFragmentation and PreFragPolicyPanel
 * 
 * @see IpsecPrefragPanel
 * @see IpsecFragmentation
 * @see PreFragPolicyPanel
 */
class PreFragmentationPolicyController implements ReorderableItems {

    /**
     * The controller reads and writes the owner's widgets directly: dfPolicyCombo, prefragCheckBox
     * and interfaceValue.
     */
    private IpsecPrefragPanel owner;
    // Data model
    private IpsecFragmentation policy;

    /**
     * Populates the DF bit policy combo box of the owner panel.
     */
    public PreFragmentationPolicyController(IpsecPrefragPanel owner) {
	this.owner = owner;
	// Fills the combo here, so the items exist before loadPolicy selects one.
	populateModeOptions();
    }

    /** copies data from UI elements to data model. */
    public void savePolicyFromUi() {
	// Until loadPolicy receives a non-null policy, saving does nothing.
	if(policy != null) {
	    policy.setDfBitPolicy(PreFragPolicyPanel.toPolicyAction((String) owner.dfPolicyCombo.getSelectedItem()));
	    policy.setPreFragmentationEnabled(owner.prefragCheckBox.isSelected());
	}
    }

    /**
     * copies data from data model to UI elements;
     * 
     * @param pol
     *            is an IpsecFragmentation object from which UI elements are
     *            loaded
     */
    public void loadPolicy(IpsecFragmentation pol) {
	if (pol != null) {
	    // Edits go to a clone, so the caller's object is unchanged. getPolicy returns the edited
	    // copy.
	    policy = (IpsecFragmentation) pol.clone();
	    owner.interfaceValue.setText(policy.getInterfaceCopy().getNameIf());
	    owner.dfPolicyCombo.setSelectedItem(PreFragPolicyPanel.toDisplayAction(policy.getDfBitPolicy()));
	    owner.prefragCheckBox.setSelected(policy.isPreFragmentationEnabled());
	}
    }

    /** Populates the combo box with all available options. */
    private void populateModeOptions() {
	// These strings are passed to PreFragPolicyPanel.toPolicyAction on save, so they must match
	// what it accepts.
	owner.dfPolicyCombo.addItem("Copy");
	owner.dfPolicyCombo.addItem("Clear");
	owner.dfPolicyCombo.addItem("Set");

    }

    public IpsecFragmentation getPolicy() {
	return policy;
    }

    /**
     * Saves data from UI elements before proceeding.
     * 
     * @return always true
     */
    @Override
    public boolean isActive() {
	// Calling isActive has a side effect: it saves the UI state into the policy.
	savePolicyFromUi();

	return true;
    }

    @Override
    public boolean isCancelAllowed() {
	return true;
    }

    @Override
    public String getCaption() {
	return "edit_ipsec_pre_fragmentation_policy";
    }
}
