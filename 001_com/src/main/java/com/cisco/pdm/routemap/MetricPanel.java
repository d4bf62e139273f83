/*
 * Builds a form of two checkboxes, each followed by an indented labelled row: a ten-column number
 * field for the metric value and a combo box for the metric type. The constructor prints any
 * exception from the layout step instead of passing it on.
 */
package com.cisco.pdm.routemap;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The panel for setting a metric value and a metric type.
 */
public class MetricPanel extends JPanel {

	NumberField valueField = new NumberField();
	JComboBox typeCombo = new JComboBox();
	JCheckBox setValueCheck = new JCheckBox("Set Metric Value");
	JCheckBox setTypeCheck = new JCheckBox("Set Metric Type");

	public MetricPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The two checkbox rows span all five columns of the spec. The labelled rows placed after each
	 * indent call are set in from them.
	 */
	private void buildLayout() throws Exception {
		valueField.setColumns(10);
		ExtendedFormBuilder b = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", this);
		b.appendLineWithSpan(setValueCheck, 5);
		b.indent();
		b.appendLabelledLine("Value:", valueField);
		b.unindent();
		b.appendLineWithSpan(setTypeCheck, 5);
		b.indent();
		b.appendLabelledLine("Type:", typeCombo);
	}

}
