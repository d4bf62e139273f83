/*
 * Edits one criterion of a certificate matching rule for a host that drives EditableItem.
 * initialize records the mode and the original criterion and copies its field, component, operator
 * and value into the panel's combos. isActive validates the value text, builds a new
 * CertificateMapRule from the combos plus the owning rule's priority and map name, and rejects a
 * criterion already present in that rule's map. getEditedValue and isModified3 then read the
 * criterion built by isActive. Mode 2 is treated as editing; any other mode is treated as adding.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapRule;

import java.awt.Component;

class CertMatchingCriterionEditor implements EditableItem
{
	private CertMatchRulePanel criterionPanel = new CertMatchRulePanel();
	private CertificateMapRule originalCriterion;
	private CertificateMapRule criterion;
	private CertificateGroupMap rule;
	private int mode;
	
	public CertMatchingCriterionEditor(CertificateGroupMap rule)
	{
		this.rule = rule;
		this.criterionPanel.setRuleInfo(
			rule.getPriority(), rule.getMapName());
	}

	@Override
	public String getTitle()
	{
		// Only mode 2 gets the Edit title, so every other mode value shows the Add title.
		return mode != 2 ? "Add Certificate Matching Rule Criterion" :
			"Edit Certificate Matching Rule Criterion";
	}

	@Override
	public Object getEditedValue()
	{
		return criterion;
	}

	@Override
	public Component getComponent2()
	{
		return criterionPanel;
	}

	@Override
	public boolean isModified3()
	{
		// Needs criterion built by a successful isActive.
		return !criterion.equals(originalCriterion);
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean isActive()
	{
		// The value is trimmed, so text made only of spaces counts as empty and is rejected.
		String valueText = criterionPanel.oidChoiceCombo.getSelectedItem().toString().trim();
		// After trimming, the accepted length is 1 to 255 characters, for example 256 characters
		// fails and 255 passes.
		if (valueText.length() <= 0)
		{
			InputValidator.showErrorAndFocus(criterionPanel, criterionPanel.oidChoiceCombo, 
				"Please enter a value for this matching criterion.");
			return false;
		}
		else if (valueText.length() > 255)
		{
			InputValidator.showErrorAndFocus(criterionPanel, criterionPanel.oidChoiceCombo,
				"Value cannot contain more than 255 characters.");
			return false;
		}

        // Priority and map name are taken from the owning rule rather than the panel, so the new
        // criterion always belongs to the rule this editor was built for.
        criterion = new CertificateMapRule(
        	this.rule.getPriority(), this.rule.getMapName(), 
        	criterionPanel.fieldCombo.getSelectedItem().toString(),
            criterionPanel.componentCombo.getSelectedItem().toString(),
            criterionPanel.operatorCombo.getSelectedItem().toString(),
            valueText);

		// In edit mode, a match that equals the original criterion is the unchanged entry itself
		// and is accepted. For example, reopening a criterion and pressing OK without changes
		// passes, while changing it to equal a different existing criterion, or adding any
		// duplicate, fails.
		if (CertificateMatchingRulesDialog.findCertificateMap(rule).containsRule(criterion))
		{
			if (mode != 2 || !originalCriterion.equals(criterion))
			{
				InputValidator.showErrorAndFocus(criterionPanel, criterionPanel.oidChoiceCombo, 
					"An identical matching criterion for this rule already exists.");
				// The built criterion is cleared so getEditedValue returns null after a rejected
				// duplicate.
				criterion = null;
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_certificate_matching_rule_criterion";
	}

	@Override
	public void initialize(int mode, Object inputObj1, Object inputObj2)
	{
		this.mode = mode;
		// A null first input means adding, and the combos keep their current selections.
		originalCriterion = (CertificateMapRule) inputObj1;
		if (originalCriterion == null)
			return;
		
        criterionPanel.fieldCombo.setSelectedItem(originalCriterion.getField());
        criterionPanel.componentCombo.setSelectedItem(originalCriterion.getFieldComponent());
        criterionPanel.operatorCombo.setSelectedItem(originalCriterion.getOperator());
        // The stored value goes into oidChoiceCombo, the same combo isActive reads the value text
        // from.
        criterionPanel.oidChoiceCombo.setSelectedItem(originalCriterion.getValue());
	}
}
