/*
 * Lays out a clock settings form at fixed positions inside a titled bordered panel. The form has a
 * time zone selector, a date box holding a calendar view, and a time box with hour, minute and
 * second fields under hh : mm : ss hints. It also has a note area and Apply and Reset buttons. The
 * fields start with sample values set in buildLayout. After layout, the constructor passes the
 * description through FeatureFlags.formatMessage to fill its {0} placeholder. No listeners are
 * added here, so the buttons do nothing of their own in this class.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.widgets.DateField;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;

/**
 * Sets up the clock panel as well as other time settings
 */

public class ClockPanel extends symantec.itools.widgets.BorderedPanel {
	Label timeZoneLabel = new Label();
	Button applyButton = new Button();
	Button resetButton = new Button();
	ChoicePanel timeZoneChoice = new ChoicePanel( false );
	symantec.itools.widgets.BorderedPanel datePanel = new symantec.itools.widgets.BorderedPanel();
	symantec.itools.widgets.BorderedPanel timePanel = new symantec.itools.widgets.BorderedPanel();
	PairWidget hoursField = new PairWidget();
	PairWidget minutesField = new PairWidget();
	PairWidget secondsField = new PairWidget();
	/**
	 * The text given here is replaced by "(24-hour)" in buildLayout.
	 */
	Label hourNoteLabel = new Label( "(24-hour clock)" );

	Label hoursColonLabel = new Label();
	Label minutesColonLabel = new Label();
	Label hoursHintLabel = new Label();
	Label hoursSeparatorLabel = new Label();
	Label minutesHintLabel = new Label();
	Label secondsHintLabel = new Label();
	Label secondsColonLabel = new Label();
	DateField calendarView = new DateField();
	Button updateTimeButton = new Button();
	symantec.itools.widgets.AlignedLabel dstCheckbox = new symantec.itools.widgets.AlignedLabel();
	symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
	symantec.itools.widgets.AlignedLabel clockNotePanel = new symantec.itools.widgets.AlignedLabel ();

	public ClockPanel() {
		super(); 
		try
		{
			// Formatting must come after buildLayout, since that is what sets the text holding
			// {0}. If layout throws, the catch also skips the formatting, and the raw placeholder
			// text stays.
			buildLayout();
			descriptionText.setText(
			  FeatureFlags.formatMessage (descriptionText.getText()));
		}
		catch (Exception e)
		{ e.printStackTrace(); }
	}

	void buildLayout() throws Exception
	{
		// set the layout
		setLayout( null );
		this.getInsets();
		// The null layout uses absolute bounds. The 600 by 434 size covers the lowest children,
		// the buttons at y 361 with height 28.
		setSize( 600, 434 );
		setTitle("Clock");
		setInnerBottom(2);

		//adding components

		timeZoneLabel.setText("Time Zone:");
		add(timeZoneLabel);
		timeZoneLabel.setBounds(10,30,70,28);
		add(timeZoneChoice);
		timeZoneChoice.setBounds(85,30,470,25);
		datePanel.setTitle("Date");
		datePanel.setOption(0);
		datePanel.setLayout(null);
		add(datePanel);
		datePanel.setBounds(10,59,320,300);
		calendarView.setLayout(null);
		calendarView.setDateText("September 12, 2001");
		datePanel.add(calendarView);
		calendarView.setFont(UiConstants.labelFont);
		calendarView.setBounds(0,0,300,260);
		dstCheckbox.setText("Automatically adjust clock for daylight saving changes.");
		add(dstCheckbox);
		dstCheckbox.setBounds(366,74,200,40);
		add(clockNotePanel);
		clockNotePanel.setBounds(339,272,240,75);
		descriptionText.setText("Use this screen to configure the {0} clock.");
		add(descriptionText);
		descriptionText.setBounds(10,5,503,25);
		timePanel.setTitle("Time");
		timePanel.setOption(0);
		timePanel.setLayout(null);
		add(timePanel);
		timePanel.setBounds(335,125,225,140);
		// The time fields start at 10:45:33 as sample values; nothing here reads the current time.
		hoursField.setText("10");
		timePanel.add(hoursField);
		hoursField.setBounds(12,20,32,28);
		minutesField.setText("45");

		timePanel.add(minutesField);
		minutesField.setBounds(53,20,32,28);
		secondsField.setText("33");
		timePanel.add(secondsField);
		secondsField.setBounds(92,20,32,28);
		hourNoteLabel.setText("(24-hour)");

		timePanel.add(hourNoteLabel);
		hourNoteLabel.setBounds(129,17,91,40);
		hoursColonLabel.setText(":");

		timePanel.add(hoursColonLabel);
		hoursColonLabel.setBounds(45,20,5,28);
		minutesColonLabel.setText(":");

		timePanel.add(minutesColonLabel);
		minutesColonLabel.setBounds(86,19,5,28);
		hoursHintLabel.setText("hh");
		timePanel.add(hoursHintLabel);
		// The negative y places the hint row above the fields at y 20, forming a header over the
		// entry row. Each hint shares its field's x position and width: 12, 53 and 92, each 32
		// wide.
		hoursHintLabel.setBounds(12,-6,32,25);
		hoursSeparatorLabel.setText(":");
		timePanel.add(hoursSeparatorLabel);
		hoursSeparatorLabel.setBounds(45,-5,5,28);
		minutesHintLabel.setText("mm");
		timePanel.add(minutesHintLabel);
		minutesHintLabel.setBounds(53,-6,32,25);
		secondsHintLabel.setText("ss");
		timePanel.add(secondsHintLabel);
		secondsHintLabel.setBounds(92,-7,32,25);
		secondsColonLabel.setText(":");
		timePanel.add(secondsColonLabel);
		// This colon sits at x 86, the same column as the colon between the minutes and seconds
		// fields in the row below.
		secondsColonLabel.setBounds(86,-5,5,28);
		updateTimeButton.setLabel("Update Display Time");
		timePanel.add(updateTimeButton);
		updateTimeButton.setBounds(37,65,150,28);

		applyButton.setLabel("Apply");
		add(applyButton);

		applyButton.setBounds(205,361,100,28);
		resetButton.setLabel("Reset");
		add(resetButton);
		resetButton.setBounds(347,361,100,28);

		// This is called last, so it receives both buttons after their labels and bounds are set.
		FeatureFlags.layoutButtons(applyButton, resetButton);
	}
}
