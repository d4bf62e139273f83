/*
 * Shows one numeric threshold field after a "Greater Than" label, worded for either a length or a
 * count; length mode also adds a "characters" unit label. The criterion editors read valueField
 * directly.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ThresholdPanel extends JPanel {

	public static final String GREATER_THAN_COUNT_TEXT = "Greater Than Count:";
	public static final String GREATER_THAN_LENGTH_TEXT = "Greater Than Length:";
	
	/**
	 * The constructor sets this before buildLayout runs, and buildLayout reads it to choose the
	 * label and whether to add the unit.
	 */
	boolean useLength = true;
	
	JTextField valueField = new JTextField();
	JLabel comparisonLabel = new JLabel();
	JLabel unitLabel = new JLabel("characters");
	
	public ThresholdPanel(boolean len) {
		this.useLength = len;
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void buildLayout() throws Exception {
		valueField.setColumns(10);
		comparisonLabel.setText(useLength?GREATER_THAN_LENGTH_TEXT:GREATER_THAN_COUNT_TEXT);
		
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, pref", this);
		builder.append(comparisonLabel, valueField);
		if (useLength) {
			builder.append(unitLabel);
		}
		builder.nextLine();
	}
}
