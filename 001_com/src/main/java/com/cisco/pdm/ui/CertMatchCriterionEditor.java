package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapRule;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;

/**
 * Add/Edit of one matching criterion (CertificateMapRule) of the certificate map the given
 * certificate-to-group rule names; the table is CaptivePortalTablePanel's.
 */
class CertMatchCriterionEditor implements EditableItem
{
	private final CertMatchRulePanel criterionPanel = new CertMatchRulePanel();
	private final CertificateGroupMap rule;
	private CertificateMapRule originalCriterion;
	private CertificateMapRule criterion;
	private int mode;

	CertMatchCriterionEditor(CertificateGroupMap rule)
	{
		this.rule = rule;
		if (rule != null) {
			criterionPanel.setRuleInfo(rule.getPriority(), rule.getMapName());
		}
	}

	public String getTitle()
	{
		return mode != MODE_EDIT ? "Add Certificate Matching Rule Criterion"
			: "Edit Certificate Matching Rule Criterion";
	}

	public Component getComponent2()
	{
		return criterionPanel;
	}

	public void initialize(int mode, Object value, Object model)
	{
		this.mode = mode;
		this.originalCriterion = (CertificateMapRule) value;
		this.criterion = null;
		if (originalCriterion == null) {
			return;
		}
		criterionPanel.fieldCombo.setSelectedItem(originalCriterion.getField());
		criterionPanel.componentCombo.setSelectedItem(originalCriterion.getFieldComponent());
		criterionPanel.operatorCombo.setSelectedItem(originalCriterion.getOperator());
		criterionPanel.oidChoiceCombo.setSelectedItem(originalCriterion.getValue());
	}

	public void reset()
	{
	}

	public Object getEditedValue()
	{
		return criterion;
	}

	public boolean isModified3()
	{
		return criterion != null && !criterion.equals(originalCriterion);
	}

	/**
	 * The value must be 1 to 255 characters; an identical criterion of the same map is refused
	 * unless it is the unchanged one being edited.
	 */
	public boolean isActive()
	{
		Object selected = criterionPanel.oidChoiceCombo.getSelectedItem();
		String valueText = selected == null ? "" : selected.toString().trim();
		if (valueText.length() == 0) {
			StandardDialog2.showMessage(this, "Please enter a value for this matching criterion.", 2);
			return false;
		}
		if (valueText.length() > 255) {
			StandardDialog2.showMessage(this, "Value cannot contain more than 255 characters.", 2);
			return false;
		}
		criterion = new CertificateMapRule(rule.getPriority(), rule.getMapName(),
			criterionPanel.fieldCombo.getSelectedItem().toString(),
			criterionPanel.componentCombo.getSelectedItem().toString(),
			criterionPanel.operatorCombo.getSelectedItem().toString(),
			valueText);
		CertificateMap map = CertificateMatchingRulesDialog.findCertificateMap(rule);
		if (map != null && map.containsRule(criterion)
			&& (mode != MODE_EDIT || !criterion.equals(originalCriterion))) {
			StandardDialog2.showMessage(this, "An identical matching criterion for this rule already exists.", 2);
			criterion = null;
			return false;
		}
		return true;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public String getCaption()
	{
		return "ae_certificate_matching_rule_criterion";
	}
}
