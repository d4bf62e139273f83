/*
 * Lays out the BGP timer form: a check box for setting timers, then keepalive, hold time and
 * optional minimum hold time fields, each followed by a seconds unit label. It only builds widgets
 * into this panel. Reading values, validation and enabling are left to code that uses the
 * package-private fields.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class TimersPanel extends JPanel {

	private static final String MIN_HOLD_TIME_NAME = "Min Hold Time";

	final NumberField holdTimeField;
	final NumberField keepaliveField;

	final NumberField minHoldTimeField;

	final JCheckBox setTimersCheckBox;

	TimersPanel() {
		super();
		// Each timer uses a five-column, right-aligned number field.
		holdTimeField = new NumberField(5);
		holdTimeField.setHorizontalAlignment(SwingConstants.RIGHT);

		keepaliveField = new NumberField(5);
		keepaliveField.setHorizontalAlignment(SwingConstants.RIGHT);

		minHoldTimeField = new NumberField(5);
		minHoldTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
		minHoldTimeField.setName(MIN_HOLD_TIME_NAME);

		setTimersCheckBox = new JCheckBox("Set timers for the BGP peer.");

		ExtendedFormBuilder timerPanel = new ExtendedFormBuilder("pref, lgap, pref", true);
		timerPanel.appendLabelledLine("Keepalive frequency:", MessageDialogs.withUnitLabel(keepaliveField, "seconds"));
		timerPanel.appendLabelledLine("Hold Time:", MessageDialogs.withUnitLabel(holdTimeField, "seconds"));
		timerPanel.appendLabelledLine("Min Hold Time (optional):", MessageDialogs.withUnitLabel(minHoldTimeField, "seconds"));

		// Lays out into this panel: the check box sits above the nested three-row timer grid.
		ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this, true);
		fb.appendLineGap();
		fb.appendLine(setTimersCheckBox);
		fb.appendLine(timerPanel.getPanel());
		fb.appendLineGap();

	}

}
