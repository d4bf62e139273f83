/*
 * Builds the OSPFv3 process form. Each input is a package-visible field for other classes to read
 * and fill, and the constructor arranges them with nested ExtendedFormBuilders. Sub-forms for the
 * process identity, adjacency logging, route distances, timers, default external route and passive
 * interfaces are added to this panel in that order, each after the first under its own titled
 * separator. The panel registers no listeners and does no validation itself.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

final class OspfProcessPanel extends JPanel {
	/**
	 * Shows the process identity as a label, not as an editable field.
	 */
	final JLabel processLabel;

	final RouterIdPanel routerIdPanel;

	final JCheckBox logAdjacencyBox;

	final JCheckBox includeDetailsBox;

	final NumberField externalDistanceField;

	final NumberField lsaFloodPacingField;

	final NumberField lsaGroupPacingField;

	final NumberField interAreaField;

	final NumberField intraAreaField;

	final NumberField lsaArrivalField;

	final NumberField lsaThrottleInitialField;

	final NumberField lsaThrottleMinHoldField;

	final NumberField lsaThrottleMaxWaitField;

	final JCheckBox globalPassiveBox;

	/**
	 * Lists interfaces beside globalPassiveBox; it is wrapped in a scroll pane when laid out.
	 */
	final EnhancedTable passiveInterfaceList;

	final JCheckBox generateDefaultRouteBox = new JCheckBox(
			"Generate default external route");

	final JCheckBox alwaysAdvertiseBox = new JCheckBox(
			"Always advertise a default route");

	/**
	 * Built at declaration with digitCount(16777214); its right alignment is set first thing in
	 * the constructor.
	 */
	final NumberField metricField = new NumberField(
			FormValidator.digitCount(16777214));

	final JComboBox metricTypeBox;

	final JComboBox routeMapBox;

	final JButton manageButton;

	/**
	 * Hold the retransmission pacing and SPF throttle timers, all shown with a milliseconds unit
	 * label.
	 */
	final NumberField lsaRetransmitField;
	final NumberField spfInitialField;
	final NumberField spfMinHoldField;
	final NumberField spfMaxWaitField;

	OspfProcessPanel(ManagerApplet applet) {
		metricField.setHorizontalAlignment(SwingConstants.RIGHT);
		metricTypeBox = new JComboBox();
		routeMapBox = new JComboBox();
		manageButton = new JButton("Manage...");

		// Each NumberField is right-aligned straight after creation, and the value given to
		// digitCount differs per field: 254 for the three distances, 100 for flood pacing, 1800
		// for group pacing, 200 for retransmission pacing and 600000 for LSA arrival and every
		// throttle timer.
		externalDistanceField = new NumberField(FormValidator.digitCount(254));
		externalDistanceField.setHorizontalAlignment(SwingConstants.RIGHT);
		lsaFloodPacingField = new NumberField(FormValidator.digitCount(100));
		lsaFloodPacingField.setHorizontalAlignment(SwingConstants.RIGHT);
		lsaGroupPacingField = new NumberField(FormValidator.digitCount(1800));
		lsaGroupPacingField.setHorizontalAlignment(SwingConstants.RIGHT);
		interAreaField = new NumberField(FormValidator.digitCount(254));
		interAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
		intraAreaField = new NumberField(FormValidator.digitCount(254));
		intraAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
		logAdjacencyBox = new JCheckBox("Log Adjacency Changes");
		includeDetailsBox = new JCheckBox("Include Details");
		lsaArrivalField = new NumberField(FormValidator.digitCount(600000));
		lsaArrivalField.setHorizontalAlignment(SwingConstants.RIGHT);
		lsaThrottleInitialField = new NumberField(FormValidator.digitCount(600000));
        lsaThrottleInitialField.setHorizontalAlignment(SwingConstants.RIGHT);
        lsaThrottleMinHoldField = new NumberField(FormValidator.digitCount(600000));
        lsaThrottleMinHoldField.setHorizontalAlignment(SwingConstants.RIGHT);
        lsaThrottleMaxWaitField = new NumberField(FormValidator.digitCount(600000));
        lsaThrottleMaxWaitField.setHorizontalAlignment(SwingConstants.RIGHT);
		globalPassiveBox = new JCheckBox("Global passive");
		passiveInterfaceList = new EnhancedTable();
		processLabel = new JLabel();
		lsaRetransmitField = new NumberField(FormValidator.digitCount(200));
		lsaRetransmitField.setHorizontalAlignment(SwingConstants.RIGHT);
		routerIdPanel = new RouterIdPanel(applet);
		spfInitialField = new NumberField(FormValidator.digitCount(600000));
		spfInitialField.setHorizontalAlignment(SwingConstants.RIGHT);
		spfMinHoldField = new NumberField(FormValidator.digitCount(600000));
		spfMinHoldField.setHorizontalAlignment(SwingConstants.RIGHT);
		spfMaxWaitField = new NumberField(FormValidator.digitCount(600000));
		spfMaxWaitField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Three columns: label, gap, component.
		ExtendedFormBuilder processBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		processBuilder.appendLabelledLine("OSPFv3 Process:", FormValidator
				.wrapComponent(processLabel));
		processBuilder.appendLabelledLine("Router ID:", routerIdPanel);

		ExtendedFormBuilder loggingBuilder = new ExtendedFormBuilder(
				"pref, rgap, pref");
		// Puts the two logging check boxes side by side.
		loggingBuilder.appendLinePair(logAdjacencyBox, includeDetailsBox);

		// Eleven columns repeat label, lgap and field with urgap between, giving room for three
		// labelled fields across. withUnitLabel attaches the units: seconds for group pacing,
		// milliseconds for every other timer.
		ExtendedFormBuilder timerBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref");
		timerBuilder.appendLabelledLine("LSA Arrival:", FormValidator
				.withUnitLabel(lsaArrivalField, "milliseconds"));
		timerBuilder.append("LSA Flood Pacing:", FormValidator.withUnitLabel(
				lsaFloodPacingField, "milliseconds"));
		timerBuilder.append("LSA Group Pacing:", FormValidator.withUnitLabel(
				lsaGroupPacingField, "seconds"));
		timerBuilder.appendLabelledLine("LSA Retransmission Pacing:", 
				FormValidator.withUnitLabel(lsaRetransmitField, "milliseconds"));
        timerBuilder.append("LSA Throttle Initial:", FormValidator.withUnitLabel(
                lsaThrottleInitialField, "milliseconds"));
        timerBuilder.append("LSA Throttle Min Hold:", FormValidator.withUnitLabel(
                lsaThrottleMinHoldField, "milliseconds"));
        timerBuilder.appendLabelledLine("LSA Throttle Max Wait:", FormValidator.withUnitLabel(
                lsaThrottleMaxWaitField, "milliseconds"));
        timerBuilder.append("SPF Throttle Initial:", FormValidator.withUnitLabel(
                spfInitialField, "milliseconds"));
        timerBuilder.append("SPF Throttle Min Hold:", FormValidator.withUnitLabel(
                spfMinHoldField, "milliseconds"));
        timerBuilder.appendLabelledLine("SPF Throttle Max Wait:", FormValidator.withUnitLabel(
                spfMaxWaitField, "milliseconds"));

		// Same three-pair column layout, used for the inter-area, intra-area and external
		// distances.
		ExtendedFormBuilder distanceBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref");
		distanceBuilder.append("Inter-area:", FormValidator
				.wrapComponent(interAreaField));
		distanceBuilder.append("Intra-area:", FormValidator
				.wrapComponent(intraAreaField));
		distanceBuilder.appendLabelledLine("External:", FormValidator.wrapComponent(externalDistanceField));

		// Two label and field pairs: metric type, then metric.
		ExtendedFormBuilder metricBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref");
		metricBuilder.append("Metric Type:", FormValidator
				.wrapComponent(metricTypeBox));
		metricBuilder.appendLabelledLine("Metric:", FormValidator.wrapComponent(metricField));

		ExtendedFormBuilder summaryBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref");
		// The Manage button sits to the right of the route map box on the same labelled line.
		summaryBuilder.appendLabelledLinePair("Route Map:", routeMapBox,
				manageButton);

		// Stacks the two default-route check boxes, the metric row and the route-map row in a
		// single column.
		ExtendedFormBuilder generateRouteBuilder = new ExtendedFormBuilder("pref");
		generateRouteBuilder.appendLine(FormValidator.wrapComponent(generateDefaultRouteBox));
		generateRouteBuilder.appendLine(FormValidator.wrapComponent(alwaysAdvertiseBox));
		generateRouteBuilder.appendLine(metricBuilder.getPanel());
		generateRouteBuilder.appendLine(summaryBuilder.getPanel());

		ExtendedFormBuilder passiveBuilder = new ExtendedFormBuilder(
				"pref, urgap, pref");
		passiveBuilder.append(globalPassiveBox, new JScrollPane(passiveInterfaceList));
		// Top-aligns the row so the check box sits level with the top of the interface table
		// rather than at its middle.
		passiveBuilder.setCurrentRowSpec(new RowSpec("top:default"));

		// The outer builder draws straight into this panel; each appendSeparator adds a titled
		// divider before the sub-form it heads.
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"default, filler", this);
		builder.appendLine(processBuilder.getPanel());
		builder.appendSeparator("Adjacency Changes");
		builder.appendLine(loggingBuilder.getPanel());
		builder.appendSeparator("Administrative Route Distances");
		builder.appendLine(distanceBuilder.getPanel());
		builder.appendSeparator("Timers");
		builder.appendLine(timerBuilder.getPanel());
		builder.appendSeparator("Default External Route");
		builder.appendLine(generateRouteBuilder.getPanel());
		builder.appendSeparator("Passive Interfaces");
		builder.appendLine(passiveBuilder.getPanel());
	}

}
