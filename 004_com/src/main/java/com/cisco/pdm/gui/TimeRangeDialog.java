/*
 * Lays out a 790x500 form for one time range as a plain Panel rather than a window. It has a name
 * field and a Start Time group offering Start now or Start at, with month, day, year, hour and
 * minute choices. An End Time group offers Never end or End at with the same choices. A Recurring
 * Time Ranges box holds a list with Add, Edit and Delete buttons. Everything is placed by absolute
 * bounds, and no choice items or listeners are added here, so other code must fill the choices and
 * react to the controls.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import com.cisco.pdm.gui.widgets.StyledWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

public class TimeRangeDialog extends Panel  {
	
	Checkbox startAtCheckbox = new Checkbox();
	Checkbox startNowCheckbox = new Checkbox();
	RadioButtonPanel startTimePanel = new RadioButtonPanel();
	Label startMonthLabel = new Label();
	Choice startMonthChoice = new Choice();
	Label startDayLabel = new Label();
	Choice startDayChoice = new Choice();
	Label startYearLabel = new Label();
	Choice startYearChoice = new Choice();
	Label startHourLabel = new Label();
	Choice startHourChoice = new Choice();
	Label startMinuteLabel = new Label();
	Choice startMinuteChoice = new Choice();
	Label endDayLabel = new Label();
	Choice endMonthChoice = new Choice();
	Checkbox neverEndCheckbox = new Checkbox();
	Label endYearLabel = new Label();
	Checkbox endAtCheckbox = new Checkbox();
	Choice endDayChoice = new Choice();
	Label endMonthLabel = new Label();
	Label endMinuteLabel = new Label();
	Choice endMinuteChoice = new Choice();
	Choice endHourChoice = new Choice();
	Choice endYearChoice = new Choice();
	Label endHourLabel = new Label();
	RadioButtonPanel endTimePanel = new RadioButtonPanel();
	Label nameLabel = new Label();
	AlignedLabel recurringNoteLabel = new AlignedLabel();
	BorderedPanel recurringPanel = new BorderedPanel();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	StyledWidget nameField = new StyledWidget();
	/**
	 * Each group makes its two checkboxes exclusive: Start now against Start at, and Never end
	 * against End at.
	 */
	CheckboxGroup startGroup = new CheckboxGroup();
	CheckboxGroup endGroup = new CheckboxGroup();
	List rangeList = new List();


public TimeRangeDialog() {
	
	// An exception while building is printed and swallowed, which can leave a partly built panel.
	try {
		initComponents();
	} catch (Exception e) {
		e.printStackTrace();
	}
}


private void initComponents() throws Exception {

	// The start date and time fields go into the panel's content panel with absolute positions,
	// while its two checkboxes are added to the panel itself.
	startTimePanel.getContentPanel().setLayout(null);
	startTimePanel.setSelectedRadioButtonIndex(0);
	startTimePanel.setOption(0);
	// The time panels sit side by side, both 170 high from y 56: start spans x 10 to 390 and end
	// spans x 400 to 780, inside the 790-wide panel.
	startTimePanel.setBounds(new Rectangle(10, 56, 380, 170));
	startTimePanel.setTitle("Start Time");
	startNowCheckbox.setBounds(new Rectangle(3, 2, 75, 25));
	startNowCheckbox.setCheckboxGroup(startGroup);
	startNowCheckbox.setLabel("Start now");
	startAtCheckbox.setBounds(new Rectangle(3, 34, 75, 26));
	startAtCheckbox.setVisible(true);
	startAtCheckbox.setCheckboxGroup(startGroup);
	startAtCheckbox.setLabel("Start at");
	setLayout(null);
	setSize(new Dimension(790, 500));
	startMonthLabel.setLocale(Locale.getDefault());
	startMonthLabel.setText("Month:");
	// In each time panel the month and hour labels sit at x 24 with their choices at x 72; the
	// date row is at y 60 and the time row at y 97, below the checkboxes at y 2 and y 34.
	startMonthLabel.setBounds(new Rectangle(24, 60, 46, 23));
	startMonthChoice.setBounds(new Rectangle(72, 60, 88, 25));
	startDayLabel.setText("Day:");
	startDayLabel.setBounds(new Rectangle(172, 60, 33, 23));
	startDayChoice.setBounds(new Rectangle(205, 60, 44, 25));
	startYearLabel.setLocale(Locale.getDefault());
	startYearLabel.setText("Year:");
	startYearLabel.setBounds(new Rectangle(264, 60, 37, 23));
	startYearChoice.setBounds(new Rectangle(303, 60, 56, 25));
	startHourLabel.setLocale(Locale.getDefault());
	startHourLabel.setText("Hour:");
	startHourLabel.setVisible(true);
	startHourLabel.setBounds(new Rectangle(24, 97, 39, 23));
	startHourChoice.setBounds(new Rectangle(72, 97, 44, 25));
	startMinuteLabel.setBounds(new Rectangle(159, 97, 43, 23));
	startMinuteLabel.setText("Minute:");
	startMinuteLabel.setVisible(true);
	startMinuteLabel.setLocale(Locale.getDefault());
	startMinuteChoice.setBounds(new Rectangle(205, 97, 44, 25));
	// End-time controls reuse the start-time coordinates, but every one is added to endTimePanel
	// itself rather than to its content panel.
	endDayLabel.setBounds(new Rectangle(172, 60, 31, 23));
	endDayLabel.setText("Day:");
	endMonthChoice.setBounds(new Rectangle(72, 60, 88, 25));
	neverEndCheckbox.setCheckboxGroup(endGroup);
	neverEndCheckbox.setLabel("Never end");
	neverEndCheckbox.setBounds(new Rectangle(3, 2, 83, 25));
	endYearLabel.setBounds(new Rectangle(264, 60, 37, 23));
	endYearLabel.setText("Year:");
	endYearLabel.setLocale(Locale.getDefault());
	endAtCheckbox.setCheckboxGroup(endGroup);
	endAtCheckbox.setLabel("End at (inclusive)");
	endAtCheckbox.setVisible(true);
	endAtCheckbox.setBounds(new Rectangle(3, 34, 113, 26));
	endDayChoice.setBounds(new Rectangle(205, 60, 44, 25));
	endMonthLabel.setBounds(new Rectangle(24, 60, 46, 23));
	endMonthLabel.setText("Month:");
	endMonthLabel.setLocale(Locale.getDefault());
	endMinuteLabel.setLocale(Locale.getDefault());
	endMinuteLabel.setVisible(true);
	endMinuteLabel.setText("Minute:");
	endMinuteLabel.setBounds(new Rectangle(160, 97, 43, 23));
	endMinuteChoice.setBounds(new Rectangle(205, 97, 44, 25));
	endHourChoice.setBounds(new Rectangle(72, 97, 44, 25));
	endYearChoice.setBounds(new Rectangle(303, 60, 56, 25));
	endHourLabel.setBounds(new Rectangle(24, 97, 39, 23));
	endHourLabel.setVisible(true);
	endHourLabel.setText("Hour:");
	endHourLabel.setLocale(Locale.getDefault());
	endTimePanel.setTitle("End Time");
	endTimePanel.setBounds(new Rectangle(400, 56, 380, 170));
	endTimePanel.setMode(4);
	endTimePanel.setOption(0);
	endTimePanel.setSelectedRadioButtonIndex(0);
	nameLabel.setText("Time Range Name:");
	nameLabel.setBounds(new Rectangle(10, 18, 111, 28));
	nameField.setBounds(new Rectangle(128, 18, 475, 28));
	recurringNoteLabel.setText("You can further constrain the active time of this range by specifying recurring ranges.  The recurring time ranges will be active within the start and stop time specified.");
	recurringNoteLabel.setBounds(new Rectangle(10, 244, 780, 38));
	recurringPanel.setTitle("Recurring Time Ranges");
	recurringPanel.setOption(0);
	recurringPanel.setMode(4);
	// The recurring box runs from y 284 to 488, leaving 12 pixels of the 500-high panel below it;
	// inside its content panel the list is 599 wide from x 13 and the three buttons stack at x
	// 636, 37 pixels apart.
	recurringPanel.setBounds(new Rectangle(10, 284, 780, 204));
	recurringPanel.setInnerTop(0);
	addButton.setLabel("Add");
	addButton.setLabel("Add");
	addButton.setBounds(new Rectangle(636, 0, 79, 30));
	editButton.setLabel("Edit");
	editButton.setLabel("Edit");
	editButton.setBounds(new Rectangle(636, 37, 79, 30));
	deleteButton.setLabel("Delete");
	deleteButton.setLabel("Delete");
	deleteButton.setBounds(new Rectangle(636, 74, 79, 30));
	rangeList.setBounds(new Rectangle(13, 0, 599, 153));
	startTimePanel.add(startNowCheckbox, null);
	startTimePanel.getContentPanel().add(startMonthLabel, null);
	startTimePanel.getContentPanel().add(startMinuteChoice, null);
	startTimePanel.add(startAtCheckbox, null);
	startTimePanel.getContentPanel().add(startHourChoice, null);
	startTimePanel.getContentPanel().add(startHourLabel, null);
	startTimePanel.getContentPanel().add(startDayLabel, null);
	startTimePanel.getContentPanel().add(startMinuteLabel, null);
	startTimePanel.getContentPanel().add(startMonthChoice, null);
	startTimePanel.getContentPanel().add(startYearChoice, null);
	startTimePanel.getContentPanel().add(startYearLabel, null);
	startTimePanel.getContentPanel().add(startDayChoice, null);
	endTimePanel.getContentPanel();
	endTimePanel.add(neverEndCheckbox, null);
	endTimePanel.add(endAtCheckbox, null);
	endTimePanel.add(endMonthLabel, null);
	endTimePanel.add(endMonthChoice, null);
	endTimePanel.add(endDayLabel, null);
	endTimePanel.add(endDayChoice, null);
	endTimePanel.add(endHourLabel, null);
	endTimePanel.add(endHourChoice, null);
	endTimePanel.add(endMinuteLabel, null);
	endTimePanel.add(endMinuteChoice, null);
	endTimePanel.add(endYearChoice, null);
	endTimePanel.add(endYearLabel, null);
	add(endTimePanel, null);
	add(startTimePanel, null);
	add(nameLabel, null);
	recurringPanel.getContentPanel().add(addButton, null);
	recurringPanel.getContentPanel().add(deleteButton, null);
	recurringPanel.getContentPanel().add(editButton, null);
	recurringPanel.getContentPanel().add(rangeList, null);
	add(nameField, null);
	add(recurringNoteLabel, null);
	add(recurringPanel, null);

}
}
