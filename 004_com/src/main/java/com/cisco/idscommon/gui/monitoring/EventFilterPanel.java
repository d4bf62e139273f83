/*
 * Builds a fixed-position event filter form and keeps its time-selection controls consistent with
 * each other. The constructor creates every widget and radio group, places them with absolute
 * bounds, then fills the date, time and unit lists, so each list index maps to a value as the
 * populate methods describe. Callers attach one listener to the View and Reset buttons and switch
 * the time mode through selectPastEvents, selectTimeRange or selectAllStored, which all go through
 * applyState. Other classes in the package read the package-visible fields directly, and
 * noSeveritySelected reports when every event-type box is off.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.text.DecimalFormat;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Contains the main Layout of the Filter Panel
 * 
 */
public class EventFilterPanel extends RefreshPanel
{
	public static final String TITLE = "Events";
	/**
	 * Static, so it is shared by all instances; each construction replaces it when the screen
	 * setup supplies non-empty help text, otherwise the previous value stays.
	 */
	public static String helpText = "";

	private AlignedLabel descriptionText;

	private DialogButton viewButton;
	private DialogButton resetButton;

	// alert events
	Label alertLabel;

	// alerts
	protected Checkbox informationalCheck;
	/**
	 * These three and informationalCheck are the four alert levels tested by noSeveritySelected;
	 * informationalCheck alone is protected, the rest are package-visible.
	 */
	Checkbox lowCheck;
	Checkbox mediumCheck;
	Checkbox highCheck;

	// error family
	Label errorLabel;
	/**
	 * Error-family boxes; nacCheck and statusCheck below also count toward noSeveritySelected.
	 */
	Checkbox warningCheck;
	Checkbox errorCheck;
	Checkbox fatalCheck;
	Checkbox nacCheck;

	// status events
	Checkbox statusCheck;

	// row selection
	Label rowsLabel;
	protected Choice rowsChoice;

	// past event panel
	private BorderedPanel pastEventsPanel;

	/**
	 * Bordered box inside pastEventsPanel that holds the From: and oldest radios and the start
	 * date and time choices.
	 */
	BorderedPanel startTimePanel;

	/**
	 * The start and end month, day and year lists get identical items from the populate methods,
	 * so the same index means the same value in both sets.
	 */
	Choice startMonthChoice;

	Choice startDayChoice;

	Choice startYearChoice;

	// seperator ":" label
	private Label startHourSeparator;

	Choice startHourChoice;

	// seperator ":" label
	private Label startMinuteSeparator;

	Choice startMinuteChoice;

	Choice startSecondChoice;

	// time range panel
	private BorderedPanel endTimePanel;

	Choice endMonthChoice;

	Choice endDayChoice;

	Choice endYearChoice;

	// seperator ":" label
	private Label endHourSeparator;

	Choice endHourChoice;

	// seperator ":" label
	private Label endMinuteSeparator;

	Choice endMinuteChoice;

	Choice endSecondChoice;

	// time range selection
	CheckboxGroup rangeGroup;

	/**
	 * The three rangeGroup radios start unselected, so no time mode is chosen until a select
	 * method runs or the user clicks one.
	 */
	Checkbox pastEventsCheck;

	/**
	 * Amount for the past-events mode, paired with rangeUnitChoice; applyState enables both only
	 * while past events is the chosen mode.
	 */
	TextField rangeValueField;

	Choice rangeUnitChoice;

	Checkbox timeRangeCheck;

	Checkbox allStoredCheck;

	/**
	 * endGroup and startGroup are separate from rangeGroup, so the From/oldest and To/now choices
	 * keep their state while the mode changes.
	 */
	CheckboxGroup endGroup;

	// end of time range
	Checkbox endTimeCheck;

	/**
	 * Default end choice; while it is selected, applyState keeps the end date and time choices
	 * disabled.
	 */
	Checkbox toNowCheck;

	CheckboxGroup startGroup;

	// beginning of time range
	Checkbox oldestCheck;

	/**
	 * applyState enables the start date and time choices only while this radio is selected and the
	 * time-range mode is active.
	 */
	Checkbox fromCheck;

	public EventFilterPanel()
	{
		super();
		String helpTextFromScreenSetup = IDSHost.getScreenSetup().getPanelHelp(1,"events");
		// Null or empty help leaves the static helpText as it was.
		if( helpTextFromScreenSetup != null && helpTextFromScreenSetup.length() > 0 ) {
			helpText = helpTextFromScreenSetup;
		}
		descriptionText = new AlignedLabel();
		viewButton = new DialogButton("View...");
		resetButton = new DialogButton("Reset");

		// alert events
		alertLabel = new Label("Show alert events:");

		// alerts
		informationalCheck = new Checkbox("Informational");
		lowCheck = new Checkbox("Low");
		mediumCheck = new Checkbox("Medium");
		highCheck = new Checkbox("High");

		// error family
		errorLabel = new Label("Show error events:");
		warningCheck = new Checkbox("Warning");
		errorCheck = new Checkbox("Error");
		fatalCheck = new Checkbox("Fatal");
        nacCheck = new Checkbox("Show Network Access Controller events");

		// status events
		statusCheck = new Checkbox("Show status events");

		rowsLabel = new Label("Select the number of the rows per page.");
		rowsChoice = new Choice();

		// past event panel
		pastEventsPanel = new BorderedPanel();

		startTimePanel = new BorderedPanel();
		startMonthChoice = new Choice();
		startDayChoice = new Choice();
		startYearChoice = new Choice();
		startHourSeparator = new Label(":");
		startHourChoice = new Choice();
		startMinuteSeparator = new Label(":");
		startMinuteChoice = new Choice();
		startSecondChoice = new Choice();

		// time range panel
		endTimePanel = new BorderedPanel();
		endMonthChoice = new Choice();
		endDayChoice = new Choice();
		endYearChoice = new Choice();
		endHourSeparator = new Label(":");
		endHourChoice = new Choice();
		endMinuteSeparator = new Label(":");
		endMinuteChoice = new Choice();
		endSecondChoice = new Choice();

		// time range selection
		rangeGroup = new CheckboxGroup();
		// Each of the three options is given false as its initial state, so rangeGroup starts with
		// no selection.
		pastEventsCheck = new Checkbox("Show past events:", false, rangeGroup);
		rangeValueField = new TextField();
		rangeUnitChoice = new Choice();
		timeRangeCheck = new Checkbox(
				"Show events from the following time range", false, rangeGroup);
		allStoredCheck = new Checkbox(
				"Show all events currently stored on the sensor", false,
				rangeGroup);

		// end of time range
		endGroup = new CheckboxGroup();
		endTimeCheck = new Checkbox("To:", false, endGroup);
		// Passing true makes toNowCheck, and oldestCheck below, the initial choices of their
		// groups, which keeps both date rows disabled when selectTimeRange first runs.
		toNowCheck = new Checkbox("To now", true, endGroup);

		// beginning of time range
		startGroup = new CheckboxGroup();
		oldestCheck = new Checkbox("From the oldest event forward", true,
				startGroup);
		fromCheck = new Checkbox("From:", false, startGroup);

		// Any exception thrown while placing components is ignored, and the lists below are still
		// filled.
		try
		{
			layoutComponents();
		}
		catch (Exception e)
		{
		}
		
		// Each populate method appends, so the lists get their items once here; calling one again
		// would duplicate its entries.
		populateDays();
		populateMonths();
		populateYears();
		populateTimes();
		populateRangeUnits();
		
		// Try to display a description message for the panel.
		String descriptionTextFromScreenSetup = IDSHost.getScreenSetup().getPanelDescription(1, "events");
		// Only a non-empty description replaces the blank label, and any exception from setText is
		// ignored.
		if( descriptionTextFromScreenSetup != null && descriptionTextFromScreenSetup.length() > 0 ) {	
			try {
				descriptionText.setText(descriptionTextFromScreenSetup);
			} catch (Exception e) { /* do nothing */ }
		}

	}

	/**
	 * Places every widget with absolute pixel bounds, adding each to the content panel of this
	 * panel or of a nested bordered panel, so each Rectangle is relative to the container it is
	 * added to.
	 */
	public void layoutComponents() throws Exception
	{
		descriptionText.setBounds(new Rectangle(0, 0, 520, 35));
		getContentPanel().add(descriptionText, null);		
		setOption(0);
		setTitle(TITLE);
		// With a null layout the bounds set here are final, and resizing does not reflow them.
		setLayout(null);
		setSize(new Dimension(585, 514));
		// The inherited refresh button is hidden; this form works through its own View and Reset
		// buttons.
		getRefreshButton().setVisible(false);

		// alert events
		alertLabel.setBounds(new Rectangle(5, 40, 130, 30));
		getContentPanel().add(alertLabel, null);

		// alerts
		informationalCheck.setBounds(new Rectangle(140, 40, 97, 30));
		getContentPanel().add(informationalCheck, null);
		lowCheck.setBounds(new Rectangle(240, 40, 50, 30));
		getContentPanel().add(lowCheck, null);
		mediumCheck.setBounds(new Rectangle(300, 40, 75, 30));
		getContentPanel().add(mediumCheck, null);
		highCheck.setBounds(new Rectangle(375, 40, 70, 30));
		getContentPanel().add(highCheck, null);

		// error family
		errorLabel.setBounds(new Rectangle(5, 63, 130, 30));
		getContentPanel().add(errorLabel, null);
		warningCheck.setBounds(new Rectangle(140, 63, 75, 28));
		getContentPanel().add(warningCheck, null);
		errorCheck.setBounds(new Rectangle(240, 63, 55, 28));
		getContentPanel().add(errorCheck, null);
		fatalCheck.setBounds(new Rectangle(300, 63, 50, 28));
		getContentPanel().add(fatalCheck, null);
        // nacCheck and statusCheck start at x 0 on their own rows beneath the alert and error
        // rows.
        nacCheck.setBounds(new Rectangle(0, 87, 300, 28));
        getContentPanel().add(nacCheck, null);

		statusCheck.setBounds(new Rectangle(0, 108, 135, 28));
		getContentPanel().add(statusCheck, null);

		// row selection
		rowsLabel.setBounds(350, 80, 250, 28);
		getContentPanel().add(rowsLabel, null);
		// rowsLabel and rowsChoice sit at x 350, to the right of the NAC and status rows.
		rowsChoice.setBounds(new Rectangle(350, 108, 100, 56));
		getContentPanel().add(rowsChoice, null);

		// time range selection
		allStoredCheck.setBounds(new Rectangle(0, 0, 280, 25));
		pastEventsPanel.getContentPanel().add(allStoredCheck, null);
		// pastEventsCheck is added to pastEventsPanel itself rather than to its content panel, so
		// its bounds are measured in that panel's coordinates, unlike its neighbours.
		pastEventsCheck.setBounds(new Rectangle(0, 17, 135, 42));
		pastEventsPanel.add(pastEventsCheck, null);
		rangeValueField.setBounds(new Rectangle(140, 30, 58, 28));
		pastEventsPanel.getContentPanel().add(rangeValueField, null);
		rangeUnitChoice.setBounds(new Rectangle(215, 30, 80, 28));
		pastEventsPanel.getContentPanel().add(rangeUnitChoice, null);
		timeRangeCheck.setBounds(new Rectangle(0, 59, 270, 28));
		pastEventsPanel.getContentPanel().add(timeRangeCheck, null);
		// The outer box spans y 126 to 421, ending just above the buttons at y 427.
		pastEventsPanel.setBounds(new Rectangle(-2, 126, 565, 295));
		getContentPanel().add(pastEventsPanel, null);

		// beginning of time range
		startTimePanel.setBounds(new Rectangle(25, 86, 520, 90));
		// Zero margins let the start row sit at the top of the box.
		startTimePanel.setOption(0);
		startTimePanel.setTopMargin(0);
		startTimePanel.setBottomMargin(0);
		startTimePanel.setTitle("Start Time (UTC)");
		pastEventsPanel.getContentPanel().add(startTimePanel, null);
		// row 1
		fromCheck.setBounds(new Rectangle(7, 0, 61, 25));
		startTimePanel.getContentPanel().add(fromCheck, null);
		startMonthChoice.setBounds(new Rectangle(68, 0, 80, 28));
		startTimePanel.getContentPanel().add(startMonthChoice, null);
		startDayChoice.setBounds(new Rectangle(160, 0, 40, 28));
		startTimePanel.getContentPanel().add(startDayChoice, null);
		startYearChoice.setBounds(new Rectangle(209, 0, 50, 28));
		startTimePanel.getContentPanel().add(startYearChoice, null);
		// Separators go between the choices: hour spans x 302 to 342, its separator is at 350,
		// minute spans 365 to 410, its separator is at 416, and second starts at 430.
		startHourSeparator.setBounds(new Rectangle(350, 0, 8, 28));
		startTimePanel.getContentPanel().add(startHourSeparator, null);
		startHourChoice.setBounds(new Rectangle(302, 0, 40, 28));
		startTimePanel.getContentPanel().add(startHourChoice, null);
		startMinuteSeparator.setBounds(new Rectangle(416, 0, 8, 28));
		startTimePanel.getContentPanel().add(startMinuteSeparator, null);
		startMinuteChoice.setBounds(new Rectangle(365, 0, 45, 28));
		startTimePanel.getContentPanel().add(startMinuteChoice, null);
		startSecondChoice.setBounds(new Rectangle(430, 0, 40, 28));
		startTimePanel.getContentPanel().add(startSecondChoice, null);
		// row 2
		oldestCheck.setBounds(new Rectangle(7, 34, 223, 31));
		startTimePanel.getContentPanel().add(oldestCheck, null);

		// end of time range
		endTimePanel.setBounds(new Rectangle(25, 178, 520, 86));
		endTimePanel.setOption(0);
		endTimePanel.setTopMargin(0);
		endTimePanel.setBottomMargin(0);
		endTimePanel.setTitle("End Time (UTC)");
		pastEventsPanel.getContentPanel().add(endTimePanel, null);
		// row 1
		endTimeCheck.setBounds(new Rectangle(7, 0, 44, 25));
		endTimePanel.getContentPanel().add(endTimeCheck, null);
		endMonthChoice.setBounds(new Rectangle(68, 0, 80, 28));
		endTimePanel.getContentPanel().add(endMonthChoice, null);
		endDayChoice.setBounds(new Rectangle(160, 0, 40, 28));
		endTimePanel.getContentPanel().add(endDayChoice, null);
		endYearChoice.setBounds(new Rectangle(209, 0, 50, 28));
		endTimePanel.getContentPanel().add(endYearChoice, null);
		// The end hour separator sits at x 347, three pixels left of the separator in the start
		// row.
		endHourSeparator.setBounds(new Rectangle(347, 0, 8, 28));
		endTimePanel.getContentPanel().add(endHourSeparator, null);
		endHourChoice.setBounds(new Rectangle(302, 0, 40, 28));
		endTimePanel.getContentPanel().add(endHourChoice, null);
		endMinuteSeparator.setBounds(new Rectangle(416, 0, 8, 28));
		endTimePanel.getContentPanel().add(endMinuteSeparator, null);
		endMinuteChoice.setBounds(new Rectangle(365, 0, 45, 28));
		endTimePanel.getContentPanel().add(endMinuteChoice, null);
		endSecondChoice.setBounds(new Rectangle(430, 0, 40, 28));
		endTimePanel.getContentPanel().add(endSecondChoice, null);
		// row 2
		toNowCheck.setBounds(new Rectangle(7, 34, 69, 22));
		endTimePanel.getContentPanel().add(toNowCheck, null);

		// The buttons sit below pastEventsPanel, at x 180 and 280.
		viewButton.setBounds(new Rectangle(180, 427, 71, 28));
		getContentPanel().add(viewButton, null);
		resetButton.setBounds(new Rectangle(280, 427, 71, 28));
		getContentPanel().add(resetButton, null);
	}

	/**
	 * The same listener serves both buttons, so it has to tell them apart by event source or
	 * command.
	 */
	public void addButtonListeners(AuthorizedCommand listener)
	{
		viewButton.addActionListener(listener);
		resetButton.addActionListener(listener);
	}

	/**
	 * Returned as Button, which DialogButton extends.
	 */
	public Button getResetButton()
	{
		return resetButton;
	}

	public Button getViewButton()
	{
		return viewButton;
	}

	/**
	 * Allow the end time to be selected
	 */
	public void setEndTimeEnabled(boolean state)
	{
		// Changes only the six end choices; the To: and To now radios are handled in applyState.
		endMonthChoice.setEnabled(state);
		endDayChoice.setEnabled(state);
		endYearChoice.setEnabled(state);
		endHourChoice.setEnabled(state);
		endMinuteChoice.setEnabled(state);
		endSecondChoice.setEnabled(state);
	}

	/**
	 * Allow the start time to be selected
	 */
	public void setStartTimeEnabled(boolean state)
	{
		// Changes only the six start choices; the From: and oldest radios are left as they are.
		startMonthChoice.setEnabled(state);
		startDayChoice.setEnabled(state);
		startYearChoice.setEnabled(state);
		startHourChoice.setEnabled(state);
		startMinuteChoice.setEnabled(state);
		startSecondChoice.setEnabled(state);
	}

	/**
	 * Set which time option is selected and enable or diable appropriate
	 * components
	 */
	private void applyState(boolean showPast, boolean pickRange,
			boolean showAll)
	{
		// The single true argument selects that radio in rangeGroup, which deselects the other
		// two.
		pastEventsCheck.setState(showPast);
		rangeValueField.setEnabled(showPast);
		rangeUnitChoice.setEnabled(showPast);

		timeRangeCheck.setState(pickRange);
		// The start and end choices need both this mode and their own radio, read once per call.
		// With the default oldestCheck and toNowCheck selected, selectTimeRange leaves all twelve
		// date and time choices disabled and enables only the four sub-radios.
		setStartTimeEnabled(fromCheck.getState() && pickRange);
		setEndTimeEnabled(endTimeCheck.getState() && pickRange);
		oldestCheck.setEnabled(pickRange);
		toNowCheck.setEnabled(pickRange);
		// allow radio button to be selected and set state of sub-buttons
		fromCheck.setEnabled(pickRange);
		endTimeCheck.setEnabled(pickRange);

		allStoredCheck.setState(showAll);
	}

	/**
	 * Set the past records click range option
	 */
	public void selectPastEvents()
	{
		// Past-events mode enables only the amount field and the unit list.
		applyState(true, false, false);
	}

	/**
	 * Set the time range option
	 */
	public void selectTimeRange()
	{
		applyState(false, true, false);
	}

	/**
	 * Set the all time option
	 */
	public void selectAllStored()
	{
		// All-stored mode disables every time control.
		applyState(false, false, true);
	}

	/**
	 * Add the days of the month
	 */
	public void populateDays()
	{
		// The two-digit pattern gives 01 to 31, so day d sits at index d − 1 in both lists, with
		// 31 entries whatever the month.
		DecimalFormat format = new DecimalFormat("00");
		int i;
		for (i = 1; i <= 31; ++i)
		{
			startDayChoice.add(format.format(i));
			endDayChoice.add(format.format(i));
		}
	}

	/**
	 * Add the months of the year
	 */
	public void populateMonths()
	{
		int i;
		String month;
		// Months are appended in MONTH_NAMES order, so a list index equals that array's index.
		for (i = 0; i < EventController.MONTH_NAMES.length; ++i)
		{
			month = EventController.MONTH_NAMES[i];
			startMonthChoice.add(month);
			endMonthChoice.add(month);
		}
	}

	/**
	 * Add the year values
	 */
	public void populateYears()
	{
		int i;
		// Years 1970 to 2036 inclusive give 67 entries; year y sits at index y − 1970, so 2000 is
		// at index 30.
		for (i = 1970; i < 2037; ++i)
		{
			startYearChoice.add(i + "");
			endYearChoice.add(i + "");
		}
	}

	/**
	 * Add the time values
	 */
	public void populateTimes()
	{
		int i;
		DecimalFormat format = new DecimalFormat("00");

		// Hours run 00 to 23 here and minutes and seconds 00 to 59 below, so each index equals the
		// value it shows.
		for (i = 0; i < 24; ++i)
		{
			startHourChoice.add(format.format(i));
			endHourChoice.add(format.format(i));
		}

		for (i = 0; i < 60; ++i)
		{
			startMinuteChoice.add(format.format(i));
			startSecondChoice.add(format.format(i));
			endMinuteChoice.add(format.format(i));
			endSecondChoice.add(format.format(i));
		}
	}

	/**
	 * Add the time units
	 */
	public void populateRangeUnits()
	{
		// Index 0 is hours and index 1 is minutes.
		rangeUnitChoice.add("hours");
		rangeUnitChoice.add("minutes");
	}

	/**
	 * check to see if nothing is selected
	 * 
	 * @return true if no event type is selected
	 */
	public boolean noSeveritySelected()
	{
		// True only when all nine boxes are off, including the NAC and status boxes, which are not
		// severities.
		return !(informationalCheck.getState() || lowCheck.getState()
				|| mediumCheck.getState() || highCheck.getState()
				|| warningCheck.getState() || errorCheck.getState() || fatalCheck.getState() 
				|| nacCheck.getState() || statusCheck.getState());
	}
}
