/*
 * Builds a read-only form describing one usage entry: the constructor copies the entry's values
 * into seven labels and adds each one to an ExtendedFormBuilder under a caption, running from
 * Interface to Action.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RuleDetailPanel extends JPanel
{
	JLabel interfaceLabel = new JLabel();
	JLabel ruleLabel = new JLabel();
	JLabel hitsLabel = new JLabel();
	JLabel sourceLabel = new JLabel();
	JLabel destinationLabel = new JLabel();
	JLabel serviceLabel = new JLabel();
	JLabel actionLabel = new JLabel();
	
	/**
	 * Package-private. Values are read only once here, so the labels do not follow later changes
	 * to the entry.
	 */
	RuleDetailPanel(UsageEntry entry)
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref, lgap, pref",this,false);

		interfaceLabel.setText(entry.getName());
		ruleLabel.setText(entry.getRankString());
		// The hit count is turned into text before it goes into its label.
		hitsLabel.setText(String.valueOf(entry.getCount()));
		sourceLabel.setText(entry.getExtra());
		destinationLabel.setText(entry.getNote());
		serviceLabel.setText(entry.getDetail());
		// Only two words can appear: a permitting config shows Permit, and anything else shows
		// Deny.
		actionLabel.setText(entry.getConfig().isPermit() ? "Permit" : "Deny");
		
		builder.appendLabelledLine("Interface:", interfaceLabel);
		builder.append("Rule#:", ruleLabel);
		builder.appendLabelledLine("Hits:", hitsLabel);
		builder.append("Source:", sourceLabel);
		builder.appendLabelledLine("Destination:", destinationLabel);
		builder.append("Service:", serviceLabel);
		builder.appendLabelledLine("Action:", actionLabel);
	}
}//class RuleDetailPanel
