/*
 * Edits the dispatch schedule of one alert group's PeriodicSubscription through a form panel.
 * initialize takes the original subscription, or null to create one, works on a copy and loads its
 * period and details into the form. reset writes the form back into that working copy, isActive
 * validates the fields and isModified3 compares the copy with the original, so initialize must run
 * before the others. Inside the form, a listener on the frequency combo shows only the detail rows
 * that fit the chosen period. For the configuration group the form also offers Basic and Detailed
 * export modes and lists the commands whose output subscribers receive.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.ConfigurationSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.PeriodicSubscription;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog window for editing alert subscription dispatch conditions.
 */
class AlertDispatchConditionEditor2 implements EditableItem
{
	/**
	 * Extra first combo entry for the configuration and inventory groups. It is not a Period, so
	 * choosing it stores a null period, and loading a null period selects it.
	 */
	static final String bootOnlyLabel = "at system boot up time only";

	/**
	 * getTitle treats only 2 as editing; any other value gives a create title.
	 */
	protected int mode;

	protected PeriodicSubscription subscription;      //current state of subscription object, per changes in dialog
	protected AlertGroup alertGroup;                  //alert group dispatching conditions are set for

	protected PeriodicSubscription original;          //original subscription
	protected DispatchForm form;

	AlertDispatchConditionEditor2(AlertGroup alertGroup)
	{
		this.alertGroup = alertGroup;
		this.form = new DispatchForm(alertGroup);
	}

	@Override
	public Object getEditedValue()
	{
		return subscription;
	}

	@Override
	public String getTitle()
	{
		// Example: mode 2 for a group whose toString is "inventory" gives "Edit INVENTORY alert
		// dispatch condition".
		String s = mode == 2 ? "Edit " : "Create ";
		return s + alertGroup.toString().toUpperCase() + " alert dispatch condition";
	}

	@Override
	public Component getComponent2()
	{
		return form;
	}

	@Override
	public boolean isModified3()
	{
		// When creating, original is null, so by the equals contract this is true.
		return !subscription.equals(original);
	}

	@Override
	public void reset()
	{
		// Export mode is stored only for the configuration group, whose working copy initialize
		// made a ConfigurationSubscription. Basic maps to MINIMUM and anything else maps to FULL.
		if (alertGroup == AlertGroup.CONFIGURATION)
		{
			ConfigurationSubscription.ExportMode expMode = form.basicButton.isSelected() ?
			                                               ConfigurationSubscription.ExportMode.MINIMUM :
			                                               ConfigurationSubscription.ExportMode.FULL;
			((ConfigurationSubscription)subscription).setExportMode(expMode);
		}

		// The combo holds only Period values and the boot-only label. A non-Period selection
		// therefore means dispatch at boot only, stored as a null period with no detail values.
		Object o = form.frequencyCombo.getSelectedItem();
		if (!(o instanceof  PeriodicSubscription.Period))
		{
			subscription.setPeriod((PeriodicSubscription.Period) null);
			return;
		}

		PeriodicSubscription.Period period = (PeriodicSubscription.Period)o;

		subscription.setPeriod(period);
		switch(period)
		{
		case MONTHLY:
			// A null value leaves the day of month unset; otherwise the text is parsed, so "15"
			// stores 15.
			String s = (String)form.monthlyRow.getValue();

			Integer val = (s == null) ? null : Integer.parseInt(s);
			subscription.setPeriodValue(val);
			break;

		case WEEKLY:
			subscription.setWeekday((PeriodicSubscription.Weekday)form.weeklyRow.getValue());
			break;

		case HOURLY:
			s = (String)form.hourlyRow.getValue();

			val = (s == null) ? null : Integer.parseInt(s);
			subscription.setMinute(val);
			break;

		case INTERVAL:
			// Unlike the optional rows, the interval field is always parsed. Integer.parseInt
			// throws NumberFormatException on text that is not a whole number, and isActive checks
			// this field for 1-1440 when it is enabled and visible.
			int offset = Integer.parseInt(form.intervalField.getText());
			subscription.setOffset(offset);
		}

		// The frequency listener shows this row for every period except INTERVAL and HOURLY, so
		// only those other periods pick up a time of day here.
		if (form.dailyRow.isVisible()) //special time-of-day that is not relative to Period
		{
			subscription.setTimeOfDay((String)form.dailyRow.getValue());
		}
	}

	@Override
	public void initialize(int mode, Object original, Object extra)
	{
		this.mode = mode;

		// A null original means a new subscription. Otherwise the editor works on a clone, so the
		// original stays intact for isModified3.
		this.original = (PeriodicSubscription)original;
		if (this.original == null) //creating from scratch
		{
			if (alertGroup == AlertGroup.CONFIGURATION)
			{
				this.subscription = new ConfigurationSubscription();
			}
			else
			{
				this.subscription = new PeriodicSubscription(alertGroup);
			}
		}
		else //editing existing subscription
		{
			this.subscription = (PeriodicSubscription)this.original.clone();
			// The clone is given a null owner; the original is not touched.
			this.subscription.setOwner(null);
		}

		// Configuration and inventory get the boot-only entry at index 0, so a null period selects
		// it below. The configuration group also restores its export-mode radio button.
		switch (alertGroup)
		{
			case CONFIGURATION:
				if (((ConfigurationSubscription)subscription).getExportMode() == ConfigurationSubscription.ExportMode.MINIMUM)
				{
					form.basicButton.setSelected(true);
					form.frequencyCombo.insertItemAt(bootOnlyLabel, 0);
				}
				else
				{
					form.detailedButton.setSelected(true);
					form.frequencyCombo.insertItemAt(bootOnlyLabel, 0);
				}
				break;
			case INVENTORY:
				form.frequencyCombo.insertItemAt(bootOnlyLabel, 0);
				break;

		}

		PeriodicSubscription.Period period = subscription.getPeriod();
		if (period == null)
		{
			// Index 0 is the boot-only label for configuration and inventory, and the first
			// remaining Period for the other groups.
			form.frequencyCombo.setSelectedIndex(0);
			return;
		}

		// Selecting the period normally fires the frequency listener, which hides every detail
		// row, unchecks the optional ones and shows the matching row. That is why the row values
		// below are set after this call.
		form.frequencyCombo.setSelectedItem(period);

		// Set selected value into a row
		switch(period)
		{
		case MONTHLY:
			form.monthlyRow.setIntValue(subscription.getPeriodValue());
			break;

		case WEEKLY:
			form.weeklyRow.setChoice(subscription.getWeekday());
			break;

		case HOURLY:
			form.hourlyRow.setIntValue(subscription.getMinute());
			break;

		case INTERVAL:
			// The offset is written as plain decimal text, e.g. 30 becomes "30".
			form.intervalField.setText("" + subscription.getOffset());
		}

		// dailyRow visibility follows the listener's last decision, so time of day is loaded only
		// for periods other than INTERVAL and HOURLY.
		if (form.dailyRow.isVisible())
		{
			form.dailyRow.setStringValue(subscription.getTimeOfDay());
		}
	}

	@Override
	public boolean isCancelAllowed() { return true; }

	@Override
	public String getCaption()
	{
		// Returns a fixed identifier per alert group, and null for any group not listed.
		switch (alertGroup)
		{
			case CONFIGURATION: return"add_edit_config_alert_dispatch_cond";
			case INVENTORY    : return"add_edit_inventory_alert_disp_cond";
			case SNAPSHOT     : return"add_edit_snapshot_alert_disp_cond";
			case TELEMETRY    : return"add_edit_telemetry_alert_disp_cond";
		}
		return null;
	}

	@Override
	public boolean isActive()
	{
		// Checks day of month 1-31, interval 1-1440 minutes (24 * 60, one day) and minute 0-59, then
		// time of day. Evaluation stops at the first failure, so at most one error dialog is shown.
		return  validateRange(form.dayOfMonthField, 1, 31) &&
		        validateRange(form.intervalField, 1, 1440) &&
		        validateRange(form.minuteField, 0, 59) &&
		        validateTimeOfDay();
	}

	/**
	 * A disabled field passes; unlike validateRange, visibility is not checked. Otherwise the
	 * trimmed text must be digits, a colon and digits, with hours 0-23 and minutes 0-59: "7:05"
	 * passes, while "24:00" and "7.05" fail. Every failure, including digit runs too long for
	 * parseInt, goes through the catch to one error dialog that focuses the field.
	 */
	private boolean validateTimeOfDay()
	{
		JTextField field = form.timeOfDayField;
		if (!field.isEnabled()) return true;

		String s = field.getText().trim();
		String regex = "^(\\d+):(\\d+)$";
		Pattern pattern = Pattern.compile(regex);

		Matcher matcher = pattern.matcher(s);

		try
		{
			if (matcher.find())
			{
				int hours = Integer.parseInt(matcher.group(1));
				int minutes = Integer.parseInt(matcher.group(2));
				if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59)
				{
					throw new Exception();
				}
			}
			else
			{
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			MessageDialogs.showErrorAndFocus(form, field,
				"<html>" + "Time of the day must be in the form of <i>hh:mm</i>, where " +
				"<i>hh</i> is between 0-23, and <i>mm</i> is between 0-59." + "</html> "
			);
			return false;
		}

		return true;
	}

	/**
	 * Hidden or disabled fields pass without a check. Otherwise MessageDialogs.validateInputField
	 * checks the inclusive range and reports against form.
	 */
	private boolean validateRange(JTextField field, int min, int max)
	{
		if (!field.isEnabled() || !field.isVisible()) return true;

		return  MessageDialogs.validateInputField(form, field, min, max);
	}

	/**
	 * Holds every input widget. The editor reads and writes these fields directly, including the
	 * private ones, which the enclosing class can reach because this class is nested in it.
	 */
	private static class DispatchForm extends JPanel
	{
		/**
		 * Starts with every Period value. The constructor removes INTERVAL and HOURLY for groups
		 * that don't use them, and initialize may insert the boot-only label at index 0.
		 */
		JComboBox frequencyCombo = new JComboBox(PeriodicSubscription.Period.values());

		private JTextField dayOfMonthField = new JTextField(4);
		private JComboBox  dayOfWeekCombo	= new JComboBox(PeriodicSubscription.Weekday.values());
		private JTextField timeOfDayField	= new JTextField(4);
		private JTextField minuteField		= new JTextField(4);

		/**
		 * Each optional row pairs a check-box caption with its input widget; hideRows unchecks the
		 * rows as it hides them.
		 */
		OptionalFieldCheckBox monthlyRow	= new OptionalFieldCheckBox("Specify the day of month:", dayOfMonthField);
		OptionalFieldCheckBox weeklyRow	= new OptionalFieldCheckBox("Specify the day of week:",  dayOfWeekCombo);
		OptionalFieldCheckBox dailyRow	= new OptionalFieldCheckBox("Specify the time of day (hh:mm):",  timeOfDayField);
		OptionalFieldCheckBox hourlyRow	= new OptionalFieldCheckBox("Specify the minute in the hour (0-59):", minuteField);
		/**
		 * A plain field rather than an optional row, so it has no check box to clear.
		 */
		JTextField intervalField			= new JTextField(4);

		JRadioButton basicButton			= new JRadioButton("Basic");
		JRadioButton detailedButton		= new JRadioButton("Detailed");

		private class FrequencyListener implements ItemListener
		{
			/**
			 * Maps a period to the extra row it reveals. A period with no entry shows at most the
			 * time-of-day row.
			 */
			private  Map<PeriodicSubscription.Period, JComponent> rowByFrequency = new HashMap<PeriodicSubscription.Period, JComponent>();

			FrequencyListener()
			{
				rowByFrequency.put(PeriodicSubscription.Period.MONTHLY, monthlyRow);
				rowByFrequency.put(PeriodicSubscription.Period.WEEKLY,  weeklyRow);
				rowByFrequency.put(PeriodicSubscription.Period.HOURLY,  hourlyRow);
				rowByFrequency.put(PeriodicSubscription.Period.INTERVAL, intervalField);
			}

			public void itemStateChanged(ItemEvent ev)
			{
				// A combo change fires DESELECTED for the old item and SELECTED for the new one;
				// only the latter is acted on.
				if (ev.getStateChange() == ItemEvent.DESELECTED) return;

				hideRows();

				Object o = ev.getItem();
				// The boot-only label leaves every detail row hidden.
				if (!(o instanceof PeriodicSubscription.Period)) return;

				PeriodicSubscription.Period period = (PeriodicSubscription.Period)o;
				// Time of day applies to every period except INTERVAL and HOURLY, which set their
				// own timing in minutes.
				ExtendedFormBuilder.setRowVisible(dailyRow,period != PeriodicSubscription.Period.INTERVAL
				                                            && period != PeriodicSubscription.Period.HOURLY);

				JComponent row = rowByFrequency.get(period);
				if (row != null)
				{
					ExtendedFormBuilder.setRowVisible(row,true);
					row.requestFocus();
				}
			}
		}

		private static final String frequencyHint = "Specify how often to dispatch alert to subscribers.";

		DispatchForm(AlertGroup alertGroup)
		{
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

			builder.appendLineWithSpan(new WrappingLabel(frequencyHint), 4);
			builder.appendLabelledLine("Alert Dispatch Frequency:", frequencyCombo);
			builder.appendLinePair(monthlyRow, dayOfMonthField);
			builder.appendLinePair(weeklyRow, dayOfWeekCombo);
			builder.appendLinePair(dailyRow, timeOfDayField);
			builder.appendLinePair(hourlyRow, minuteField);
			builder.appendLabelledLine("Time interval in minutes (1-1440):", intervalField);

			if (alertGroup == AlertGroup.CONFIGURATION)
			{
				builder.appendParagraphGap();
				builder.appendSeparator("Information sent to subscribers");
				builder.appendLineWithSpan(buildCommandsPanel(), 4);
			}

			// Configuration forms are taller to fit the commands panel: 430 by 300 pixels versus
			// 430 by 150.
			int height = alertGroup == AlertGroup.CONFIGURATION ? 300 : 150;
			setPreferredSize(new Dimension(430, height));

			frequencyCombo.addItemListener(new FrequencyListener());

			hideRows(); //initially, hide all detail rows except monthly and daily
			ExtendedFormBuilder.setRowVisible(monthlyRow, true);
			ExtendedFormBuilder.setRowVisible(dailyRow, true);

			intervalField.setHorizontalAlignment(JTextField.TRAILING);
			// Only SNAPSHOT keeps INTERVAL. SNAPSHOT and TELEMETRY keep HOURLY, and the other
			// groups lose both.
			if (alertGroup != AlertGroup.SNAPSHOT)
			{
				frequencyCombo.removeItem(PeriodicSubscription.Period.INTERVAL);
				if (alertGroup != AlertGroup.TELEMETRY)
				{
					frequencyCombo.removeItem(PeriodicSubscription.Period.HOURLY);
				}
			}
		}

		private JPanel buildCommandsPanel()
		{
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, filler");

			// Basic sends the first command alone; Detailed lists it plus three more.
			final String[] shortCommands = {"show call-home registered-module status | exclude disabled"};
			final String[] fullCommands = {"show call-home registered-module status | exclude disabled",
				"show running-config", "show startup-config", "show access-list | inc elements"};

			final JLabel outputLabel = new JLabel();

			builder.appendLinePair(basicButton, detailedButton);
			builder.appendLineWithSpan(outputLabel, 4);

			basicButton.addItemListener
			(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent ev)
					{
						// The short list is used while Basic is selected. When Detailed is chosen,
						// the button group deselects Basic and the full list is used.
						String[] commands = ev.getStateChange() == ItemEvent.SELECTED ? shortCommands : fullCommands;

						outputLabel.setText(buildMessage(commands));
					}

					private String buildMessage(String[] commands)
					{
						ArrayList<String> cmdList = new ArrayList<String>();
						// In the system frame "show context" is put first, so Basic lists two
						// entries under the plural "commands"; otherwise Basic lists one entry and
						// uses "command".
						if (MainFrameController.getInstance2().isSystemFrame())
						{
							cmdList.add("show context");
						}

						for (String s : commands)
						{
							cmdList.add(s);
						}
						String noun = cmdList.size() == 1 ? "command" : "commands";

						String s = "The output of the following " + noun + " will be dispatched to the subscribers:<br>";
						s += "<ul>";
						for (String c : cmdList)
						{
							s += "<li>" + c + "</li>";
						}
						s+= "</ul>";

						return "<html>" + s + "</html>";
					}
				}
			);
			ButtonGroup bg  = new ButtonGroup();
			bg.add(basicButton);
			bg.add(detailedButton);
			// Selecting Basic after the listener is attached fills the label at once; initialize
			// may later switch to Detailed.
			basicButton.setSelected(true);

			return builder.getPanel();
		}

		private void hideRows()
		{
			// intervalField is hidden too, but it is not an OptionalFieldCheckBox, so it keeps its
			// text.
			for (JComponent row : new JComponent[] {monthlyRow, weeklyRow, dailyRow, hourlyRow, intervalField})
			{
				ExtendedFormBuilder.setRowVisible(row, false);
				if (row instanceof OptionalFieldCheckBox)
				{
					((OptionalFieldCheckBox)row).setSelected(false);
				}
			}
		}
	}
}

