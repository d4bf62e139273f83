/*
 * Builds the form for one redistribution entry: process, source protocol, metric, metric type,
 * optional tag, a route map chooser with a Manage button, and a block of OSPF match checkboxes
 * under a "Match" separator. Every widget is a package-visible final field, so the dialog that
 * owns the panel reads and fills them directly and can hide the match rows.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class RedistributePanel extends JPanel
{
	final JCheckBox includeConnectedCheck = new JCheckBox("Include connected");
	final JCheckBox internalCheck = new JCheckBox(ExternalRouteType.INTERNAL
			.toString());
	final JCheckBox external1Check = new JCheckBox(
			ExternalRouteType.EXTERNAL1.toString());
	final JCheckBox external2Check = new JCheckBox(
			ExternalRouteType.EXTERNAL2.toString());
	final JCheckBox nssaExternal1Check = new JCheckBox(
			ExternalRouteType.NSSA_EXTERNAL1.toString());
	final JCheckBox nssaExternal2Check = new JCheckBox(
			ExternalRouteType.NSSA_EXTERNAL2.toString());
	final JComponent matchSeparator;
	final NumberField metricField;
	final JComboBox metricTypeBox;
	final ComboLabelPanel processIdBox;
	final ComboLabelPanel sourceProtocolBox;
	final JComboBox routeMapBox;
	final JButton manageButton;
	final NumberField tagField;
	private static final String tagLabel = "Tag";

	public RedistributePanel()
	{
		// The digit limit is sized to the largest metric, 16777214, which is the same upper bound
		// the dialog checks before accepting the value.
		metricField = new NumberField(FormValidator
				.digitCount(16777214));
		// 4 is SwingConstants.RIGHT, so numbers are right-aligned.
		metricField.setHorizontalAlignment(4);

		metricTypeBox = new JComboBox();
		processIdBox = new ComboLabelPanel();
		// The prototype value makes the combo wide enough for a 65535 process ID without measuring
		// every item.
		processIdBox.getComboBox().setPrototypeDisplayValue(
				Integer.valueOf(65535));

		sourceProtocolBox = new ComboLabelPanel();
		routeMapBox = new JComboBox();
		manageButton = new JButton("Manage...");

		// Tag accepts up to 4294967295, the largest unsigned 32-bit value, so it is read as a
		// long.
		tagField = new NumberField(FormValidator
				.digitCountLong(4294967295L));
		tagField.setHorizontalAlignment(4);
		tagField.setName("Tag");

		// A nested row lets the route map combo and its Manage button share one labelled line.
		ExtendedFormBuilder routeMapForm = new ExtendedFormBuilder(
				"default, urgap, pref");
		routeMapForm.appendLinePair(routeMapBox, manageButton);

		ExtendedFormBuilder form = new ExtendedFormBuilder(
				"pref, lgap, default, filler", this);

		form.appendLabelledLine("Process ID:", FormValidator
				.wrapComponent(processIdBox));
		form.appendLabelledLine("Source Protocol:", FormValidator
				.wrapComponent(sourceProtocolBox));
		form
				.appendLabelledLine("Metric:", FormValidator
						.wrapComponent(metricField));
		form.appendLabelledLine("Metric Type:", FormValidator
				.wrapComponent(metricTypeBox));
		form.appendLabelledLine(
				"Tag (optional):", FormValidator.wrapComponent(tagField));
		form.appendLabelledLine("Route Map:", routeMapForm.getPanel());
		// A span of 4 covers all four layout columns, so each checkbox row runs the full width
		// without a label.
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.includeConnectedCheck), 4);
		// The separator is kept in a field so the dialog can hide it along with the match rows.
		matchSeparator = form.appendSeparator("Match");
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.internalCheck), 4);
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.external1Check), 4);
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.external2Check), 4);
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.nssaExternal1Check), 4);
		form.appendLineWithSpan(FormValidator
				.wrapComponent(this.nssaExternal2Check), 4);
	}
}
