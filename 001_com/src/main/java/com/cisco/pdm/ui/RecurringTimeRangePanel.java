/*
 * Builds a form for a recurring time range with two mutually exclusive modes chosen by radio
 * buttons: specific days of the week with a daily start and end time, or one weekly interval
 * running from a day, hour and minute to another. The days section has its own group of four radio
 * buttons plus seven day checkboxes. The work is done once in the constructor by filling three
 * inner panels (days, daily times, weekly interval), each with a titled border, and nesting them
 * under an indented main layout. The combo boxes are created empty, and no listeners or initial
 * selections are set in this class.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RecurringTimeRangePanel extends JPanel {
	
	JRadioButton specificRangeRadio = new JRadioButton("Specify days of the week and times on which this recurring range will be active");
	
	WrappingLabel specificRangeHelp = new WrappingLabel();
	
	JRadioButton everyDayRadio = new JRadioButton("Every day");
	JRadioButton weekdaysRadio = new JRadioButton("Weekdays");
	JRadioButton weekendsRadio = new JRadioButton("Weekends");
	JRadioButton daysOfWeekRadio = new JRadioButton("On these days of the week:");
	/**
	 * Two separate groups: rangeGroup picks between the two modes and dayTypeGroup picks the kind
	 * of days, so one choice in each can be selected at the same time.
	 */
	ButtonGroup rangeGroup = new ButtonGroup();
	ButtonGroup dayTypeGroup = new ButtonGroup();

	/**
	 * The day checkboxes belong to no button group, so any combination of days can be checked.
	 */
	JCheckBox monCheck = new JCheckBox("Mon");
	JCheckBox tueCheck = new JCheckBox("Tue");
	JCheckBox wedCheck = new JCheckBox("Wed");
	JCheckBox thuCheck = new JCheckBox("Thu");
	JCheckBox friCheck = new JCheckBox("Fri");
	JCheckBox satCheck = new JCheckBox("Sat");
	JCheckBox sunCheck = new JCheckBox("Sun");
	
	JRadioButton weeklyIntervalRadio = new JRadioButton("Specify a weekly interval when this recurring range will be active");
	
	WrappingLabel weeklyHelp = new WrappingLabel();
	
	/**
	 * Every hour, minute and day combo starts with no items, and this class adds none.
	 */
	JComboBox intervalToDayCombo = new JComboBox();
	JComboBox intervalToMinuteCombo = new JComboBox();
	JComboBox intervalToHourCombo = new JComboBox();

	JComboBox intervalFromDayCombo = new JComboBox();
	JComboBox intervalFromMinuteCombo = new JComboBox();
	JComboBox intervalFromHourCombo = new JComboBox();
	
	JComboBox startMinuteCombo = new JComboBox();
	JComboBox startHourCombo = new JComboBox();

	JComboBox endMinuteCombo = new JComboBox();
	JComboBox endHourCombo = new JComboBox();
	
	/**
	 * These three panels are filled by builders that take them as targets in buildLayout and are
	 * then placed into the main layout.
	 */
	JPanel daysPanel = new JPanel();
	JPanel timePanel = new JPanel();
	JPanel intervalPanel = new JPanel();
	
	public RecurringTimeRangePanel() {		
		// A failure while building is printed rather than thrown, leaving the panel with whatever
		// was added before it.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	private void buildLayout() throws Exception {
		rangeGroup.add(specificRangeRadio);
		rangeGroup.add(weeklyIntervalRadio);
		
		dayTypeGroup.add(everyDayRadio);
		dayTypeGroup.add(weekdaysRadio);
		dayTypeGroup.add(weekendsRadio);
		dayTypeGroup.add(daysOfWeekRadio);

		specificRangeHelp.setText("For example, use this option when you want " +
				"the time range to be active every Monday through Thursday," +
				" from 8:00 through 16:59, only.");
		// Both help labels get the same wrap width of 100.
		specificRangeHelp.setWrapWidth(100);
		weeklyHelp.setText("For example, use this option when you want the time " +
				"range to be active continuously from Monday at 8:00 through Friday at 16:59.");
		weeklyHelp.setWrapWidth(100);
		
		ExtendedFormBuilder daysBuilder = new ExtendedFormBuilder(
				"indent, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref, filler", daysPanel, true);
		daysBuilder.appendLineWithSpan(everyDayRadio, 15);
		daysBuilder.appendLineWithSpan(weekdaysRadio, 15);
		daysBuilder.appendLineWithSpan(weekendsRadio, 15);
		daysBuilder.appendLineWithSpan(daysOfWeekRadio, 15);
		// After the indent, appendLineAll puts the seven checkboxes, Mon to Sun, into the seven
		// pref columns on one row.
		daysBuilder.indent();
		daysBuilder.appendLineAll(monCheck, tueCheck, wedCheck, thuCheck, friCheck, satCheck, sunCheck);
		daysPanel.setBorder(BorderFactory.createTitledBorder("Days of the Week"));
		
		ExtendedFormBuilder startTimeBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
		startTimeBuilder.append("Hour", startHourCombo);
		startTimeBuilder.appendLabelledLine("Minute", startMinuteCombo);
		// Adds an empty label row after the hour and minute row.
		startTimeBuilder.appendLabelLine("");
		startTimeBuilder.getPanel().setBorder(
				BorderFactory.createTitledBorder("Daily Start Time"));

		ExtendedFormBuilder endTimeBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
		endTimeBuilder.append("Hour", endHourCombo);
		endTimeBuilder.appendLabelledLine("Minute", endMinuteCombo);
		endTimeBuilder.appendLabelLine("");
		endTimeBuilder.getPanel().setBorder(
				BorderFactory.createTitledBorder("Daily End Time (Inclusive)"));
		
		// The builder is used inline, with timePanel as its target, and places the start and end
		// boxes side by side in two growing columns with a 15dlu gap.
		new ExtendedFormBuilder("pref:grow, 15dlu, pref:grow", timePanel).appendLinePair(
				startTimeBuilder.getPanel(), endTimeBuilder.getPanel());
		
		ExtendedFormBuilder weeklyBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref, filler", intervalPanel, true);
		weeklyBuilder.append("From:", intervalFromDayCombo);
		weeklyBuilder.append("Hour:", intervalFromHourCombo);
		weeklyBuilder.append("Minute:", intervalFromMinuteCombo);
		weeklyBuilder.nextLine();
		weeklyBuilder.append("To:", intervalToDayCombo);
		weeklyBuilder.append("Hour:", intervalToHourCombo);
		weeklyBuilder.append("Minute:", intervalToMinuteCombo);
		weeklyBuilder.nextLine();
		weeklyBuilder.appendLabelLine("");
		intervalPanel.setBorder(BorderFactory.createTitledBorder("Weekly Interval"));

		// An indent column and a growing column: the mode radio buttons span both, while the help
		// labels and panels added after indent() start in the second column, and unindent() before
		// the second radio button returns to the first.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("indent, pref:grow", this);
		mainBuilder.appendLineWithSpan(specificRangeRadio, 2);
		mainBuilder.indent();
		mainBuilder.appendLine(specificRangeHelp);
		mainBuilder.appendLine(daysPanel);
		mainBuilder.appendLine(timePanel);
		mainBuilder.unindent();
		mainBuilder.appendLineWithSpan(weeklyIntervalRadio, 2);
		mainBuilder.indent();
		mainBuilder.appendLine(weeklyHelp);
		mainBuilder.appendLine(intervalPanel);
		// The final empty label row follows the interval panel, as in the two time boxes and the
		// weekly builder.
		mainBuilder.appendLabelLine("");
	}
	
	

}
