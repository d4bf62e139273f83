package com.cisco.pdm.appletui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.pdm.pdmdata.eventmanager.Event;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.control.BaseField;
import com.cisco.swing.field.NumberField;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel for editing {@link Event}s in the Applet Panel's table.
 * 
 */
final class EventFieldsPanel extends JPanel {
	/** The {@link NumberField} for the first syslog ID. */
	final NumberField firstSyslogIdField = new NumberField(MessageDialogs
			.digitCount(999999));
	/** The {@link NumberField} for the last syslog ID. */
	final NumberField lastSyslogIdField = new NumberField(MessageDialogs
			.digitCount(999999));
	/** The {@link NumberField} for the number of occurrences in order to fire. */
	final NumberField occurrencesField = new NumberField(MessageDialogs
			.digitCountLong(Event.MAX_OCCURRENCES.longValue()));
	/** The {@link NumberField} for the syslog period in seconds. */
	final NumberField periodField;
	/** The outer panel that holds the syslog ID panel's controls. */
	final JPanel syslogIdPanel;
	/** The {@link BaseField} for the time of day. */
	final BaseField timeOfDayField;
	/** The outer panel that holds the absolute time event panel's controls. */
	final JPanel timeOfDayPanel;
	/** The {@link NumberField} for the delay in seconds. */
	final NumberField timePeriodField;
	/** The outer panel that holds the countdown event panel's controls. */
	final JPanel timePeriodPanel;
	/** The {@link ComboLabelPanel} that selects the type of new event. */
	final ComboLabelPanel typeSelector;

	/**
	 * Construct this object.
	 */
	EventFieldsPanel() {
		occurrencesField.setHorizontalAlignment(SwingConstants.RIGHT);
		occurrencesField.setName("Syslog occurrences");

		// Sized for the digits of 604800, the upper bound isActive uses for the period.
		periodField = new NumberField(MessageDialogs
				.digitCount(604800));
		periodField.setHorizontalAlignment(SwingConstants.RIGHT);
		periodField.setName("Syslog period");

		timeOfDayField = new BaseField();
		timePeriodField = new NumberField(MessageDialogs
				.digitCount(604800));
		timePeriodField.setHorizontalAlignment(SwingConstants.RIGHT);

		// The selector starts empty; AppletEventEditor.initialize adds the event types.
		typeSelector = new ComboLabelPanel();

		ExtendedFormBuilder syslogIdBuilder = new ExtendedFormBuilder(
				"pref, lgap, default, urgap, pref, lgap, default");
		syslogIdBuilder.append("First syslog ID:", firstSyslogIdField);
		syslogIdBuilder.appendLabelledLine("Last syslog ID:",
				new HintOverlay(lastSyslogIdField, "optional"));

		ExtendedFormBuilder occurrencesBuilder = new ExtendedFormBuilder(
				"default, rgap, pref, rgap, default");
		occurrencesBuilder.append(new HintOverlay(occurrencesField, "optional"));
		occurrencesBuilder.append(" occurrences within ");
		occurrencesBuilder.appendLine(MessageDialogs.withUnitLabel(
				new HintOverlay(periodField, "optional"), "seconds"));

		ExtendedFormBuilder syslogIdsBuilder = new ExtendedFormBuilder("default");
		// syslogIdPanel, timeOfDayPanel and timePeriodPanel are the rows AppletEventEditor shows
		// and hides by event type.
		syslogIdPanel = syslogIdsBuilder.getPanel();
		syslogIdsBuilder
				.appendLine(new MultilineLabel(
						"Specify a single syslog ID or a range of syslog IDs."));
		syslogIdsBuilder.appendLine(syslogIdBuilder.getPanel());
		syslogIdsBuilder.appendLine(occurrencesBuilder.getPanel());

		ExtendedFormBuilder timeOfDayBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		timeOfDayPanel = timeOfDayBuilder.getPanel();
		// The entered time is passed through MessageDialogs.normalizeTime when the event is built.
		timeOfDayBuilder.appendLabelledLine("Time of day:", new HintOverlay(
				timeOfDayField, "hh:mm:ss"));

		ExtendedFormBuilder timePeriodBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		timePeriodPanel = timePeriodBuilder.getPanel();
		timePeriodBuilder.appendLabelledLine("Time period:", MessageDialogs
				.withUnitLabel(timePeriodField, "seconds"));

		ExtendedFormBuilder typeBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		typeBuilder.appendLabelledLine("Type:", typeSelector);

		ExtendedFormBuilder eventBuilder = new ExtendedFormBuilder("default",
				this);
		// The type row stays visible; the three panels below it change with the selected type.
		eventBuilder.appendLine(typeBuilder.getPanel());
		eventBuilder.appendLine(syslogIdPanel);
		eventBuilder.appendLine(timeOfDayPanel);
		eventBuilder.appendLine(timePeriodPanel);
	}
}
