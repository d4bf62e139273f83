/*
 * Form for editing one interface's auto-rejoin settings: an Unlimited check box and attempts
 * field, an interval field, and an interval-variation choice of 1, 2 or 3. The fields are
 * package-private because AutoRejoinPanel reads them directly after the dialog closes. The range
 * labels are text only; this panel itself checks no values.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoRejoinEditPanel extends JPanel {
	
	String interfaceType;
	
	JCheckBox unlimitedCheckBox = new JCheckBox("Unlimited");
	NumberField rejoinAttemptsField = new NumberField(5);
	NumberField rejoinIntervalField = new NumberField(2);
	/**
	 * AutoRejoinPanel turns the selected Short back into a number through its string form.
	 */
	JComboBox<Short> variationCombo = new JComboBox<Short>(new Short[] {1, 2, 3 });
	
	public AutoRejoinEditPanel(String interfaceType) {
		this.interfaceType = interfaceType;
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, indent, pref, lgap, pref, rgap, pref, urgap, pref, filler", this);
        builder.appendHeading("Interface Type:", 3);
        builder.appendLabel(interfaceType, 5);
        builder.indent();
        builder.appendLabel("Maximum Rejoin attempts:", 6);
        builder.indent();
        builder.append(unlimitedCheckBox);
        builder.appendLinePair(rejoinAttemptsField, new JLabel("(Range: 0-65535)"));
        builder.unindent();
        builder.appendHeading("Rejoin Interval:", 2);
        builder.appendLinePair(rejoinIntervalField, new JLabel("Minutes (Range: 2-60)"));
        builder.append( MessageDialogs.wrap(new JLabel("Interval Variation:")), 2);
        builder.appendLine( MessageDialogs.wrap(variationCombo));
	}
}
