/*
 * Builds a Swing form for route redistribution settings: source protocol, process ID, route level,
 * a metric field with a range hint, a metric type radio pair, a route map chooser with a manage
 * button, and five match check boxes under a "Match" separator. The controls are public final
 * fields, so the caller reads their values and attaches any listeners, since the panel attaches
 * none itself. The constructor flag chooses which of two range texts appears beside the metric
 * field.
 */
package com.cisco.pdm.bgp;

import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class OspfRedistributionPanel extends JPanel {

	public final JCheckBox internalCheck = new JCheckBox("Internal");
	public final JCheckBox external1Check = new JCheckBox("External 1");
	public final JCheckBox external2Check = new JCheckBox("External 2");
	public final JCheckBox nssaExternal1Check = new JCheckBox("NSSA External 1");
	public final JCheckBox nssaExternal2Check = new JCheckBox("NSSA External 2");

	/**
	 * Holds the separator returned by appendSeparator so package code can reach the "Match"
	 * heading after construction.
	 */
	final JComponent matchSeparator;
	public final NumericField metricField = new NumericField(10);
	public final ComboLabelPanel sourceProtocolCombo = new ComboLabelPanel();
	public final JComboBox routeMapCombo = new JComboBox();
	public final JButton routeMapManageButton = new JButton("Manage...");
	public final JComboBox processIdCombo = new JComboBox();
	public final JComboBox routeLevelCombo = new JComboBox();

	public final JRadioButton internalRadio = new JRadioButton("internal");
	public final JRadioButton externalRadio = new JRadioButton("external");
	/**
	 * Makes the internal and external radios mutually exclusive; neither is selected when the
	 * panel is built.
	 */
	public final ButtonGroup metricTypeGroup = new ButtonGroup();
	/**
	 * Set once in the constructor before being handed to wrapWithLabel, so assigning it later does
	 * not change the label text already built.
	 */
	String metricRange = "";

	public OspfRedistributionPanel(boolean narrowRange) {

		metricField.setHorizontalAlignment(JTextField.RIGHT);

		metricTypeGroup.add(internalRadio);
		metricTypeGroup.add(externalRadio);
        // The flag only changes the hint text shown next to the field; no range check is made in
        // this class.
        if (narrowRange) {
			metricRange = "(0 - 4261412864)";
        } else {
			metricRange = "(0 - 4294967295)";
        }

		// Three columns put the route map combo and the Manage button side by side with a gap
		// between.
		FormBuilder routeMapPanelBuilder = new FormBuilder("default, rgap, pref");
		routeMapPanelBuilder.appendPair(routeMapCombo, routeMapManageButton);

		FormBuilder radioPanelBuilder = new FormBuilder("default, rgap, pref,rgap,pref");
		radioPanelBuilder.append(internalRadio);
		radioPanelBuilder.append(externalRadio);

		// The main layout fills this panel: a label column, a gap, the control column and a filler
		// column.
		FormBuilder builder = new FormBuilder("pref, lgap, default, filler", this);
		builder.appendLabeled("Source Protocol:", FormValidator.wrapInPanel(sourceProtocolCombo));
		builder.appendLabeled("Process ID:", FormValidator.wrapInPanel(processIdCombo));
		builder.appendLabeled("Route Level:", FormValidator.wrapInPanel(routeLevelCombo));
		builder.appendLabeled("Metric:", FormValidator.wrapWithLabel(metricField, metricRange));
		builder.appendLabeled("Metric Type:", radioPanelBuilder.getPanel());
		builder.appendLabeled("Route Map:", routeMapPanelBuilder.getPanel());
		matchSeparator = builder.appendSeparator("Match");
		// Each match check box is placed with a span of 4, covering the label, gap, control and
		// filler columns of the main layout.
		builder.appendSpan(FormValidator.wrapInPanel(internalCheck), 4);
		builder.appendSpan(FormValidator.wrapInPanel(external1Check), 4);
		builder.appendSpan(FormValidator.wrapInPanel(external2Check), 4);
		builder.appendSpan(FormValidator.wrapInPanel(nssaExternal1Check), 4);
		builder.appendSpan(FormValidator.wrapInPanel(nssaExternal2Check), 4);
	}

}
