package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

// Controls actions on the PeriodicTimeRangeView.

public class PeriodicTimeRangeController implements OrderableListListener,
		ItemListener {

	/**
	 * Mode stays -1 until setRange is called. MODE_NONE marks a new range, and MODE_RANGE marks an
	 * edit of an existing one.
	 */
	private int MODE_NONE = 0;

	private int MODE_RANGE = 1;

	private PeriodicTimeRangeView view = null;

	// Original and edited time range

	private TimeRange2 originalRange = null;

	private TimeRange2 editedRange = null;

	// Current mode. One of the MODE_X constants

	int mode = -1;

    /**
     * Keys are range type numbers as strings, and buildRange parses them back to the type. Type 4,
     * the weekly range, has no radio entry here.
     */
    Hashtable radioButtons = new Hashtable();

	/**
	 * Index i must be day i of PeriodicEntry.DAY_NAMES. computeWeekdayPattern and
	 * isDaySelected/setDaySelected depend on that order, with Sunday first and Saturday last.
	 */
	Vector dayCheckBoxes = new Vector();

	// List of time ranges we're visiting

	private RangeList rangeList = null;

	public PeriodicTimeRangeController(PeriodicTimeRangeView view,

			RangeList rangeList) {

		this.view = view;

		this.rangeList = rangeList;

		// Basic blocks we want to be able to look up by index

		radioButtons.put(Integer.toString(0),
				this.view.allDaysRadio);

		radioButtons.put(Integer.toString(2),
				this.view.weekdaysRadio);

		radioButtons.put(Integer.toString(1),
				this.view.weekendsRadio);

		radioButtons.put(Integer.toString(3),
				this.view.selectedDaysRadio);

		dayCheckBoxes.add(this.view.sundayCheck);

		dayCheckBoxes.add(this.view.mondayCheck);

		dayCheckBoxes.add(this.view.tuesdayCheck);

		dayCheckBoxes.add(this.view.wednesdayCheck);

		dayCheckBoxes.add(this.view.thursdayCheck);

		dayCheckBoxes.add(this.view.fridayCheck);

		dayCheckBoxes.add(this.view.saturdayCheck);

		// The combos must be filled before anything selects indexes in them. Listeners come last
		// so setup causes no item events.
		populateTimeCombos();

		addListeners();

	}

	// Adds item listeners

	private void addListeners() {

		view.allDaysRadio.addItemListener(this);

		view.recurringRadio.addItemListener(this);

		view.selectedDaysRadio.addItemListener(this);

		view.weekdaysRadio.addItemListener(this);

		view.weekendsRadio.addItemListener(this);

		view.rangeRadio.addItemListener(this);

	}

	// Sets up the empty time combos

	private void populateTimeCombos() {

		// The combo index equals the value it shows, for example index 9 shows "09". Selected
		// indexes are therefore used directly as hours, minutes and days.
		DecimalFormat formatter = new DecimalFormat("00");

		for (int i = 0; i < 24; i++) {

			view.startHourCombo.addItem(formatter.format(i));

			view.endHourCombo.addItem(formatter.format(i));

			view.weeklyStartHourCombo.addItem(formatter.format(i));

			view.weeklyEndHourCombo.addItem(formatter.format(i));

		}

		for (int i = 0; i < 60; i++) {

			view.startMinuteCombo.addItem(formatter.format(i));

			view.endMinuteCombo.addItem(formatter.format(i));

			view.weeklyStartMinuteCombo.addItem(formatter.format(i));

			view.weeklyEndMinuteCombo.addItem(formatter.format(i));

		}

		for (int i = 0; i < 7; i++) {

			view.weeklyStartDayCombo.addItem(TimeRange2.DAY_NAMES[i]);

			view.weeklyEndDayCombo.addItem(TimeRange2.DAY_NAMES[i]);

		}

	}

	// Sets the time range to edit

	public void setRange(TimeRange2 range) {

		// Both references are cleared first, so a range from an earlier edit never survives into
		// this one.
		originalRange = null;

		editedRange = null;

		if (null == range) {

			// MODE_NONE

			mode = MODE_NONE;

			// Set the default values in all the controls

			resetToDefaults();

		} else {

			// Set the mode

			mode = MODE_RANGE;

			originalRange = range;

			loadRange(range);

		}

	}

	// Returns all controls to their default states

	private void resetToDefaults() {

		// Ensure radio is correct

		view.recurringRadio.setSelected(true);

		// Select all days

		view.allDaysRadio.setSelected(true);

		setTimeControlsEnabled(true);

		setModeLabelEnabled(false);

		// Set all time combos to point to first or last option

		view.startHourCombo.setSelectedIndex(0);

		view.startMinuteCombo.setSelectedIndex(0);

		// The default daily window is 00:00 to 23:59, the last index of the 24 and 60 item combos.
		view.endHourCombo.setSelectedIndex(view.endHourCombo.getItemCount() - 1);

		view.endMinuteCombo.setSelectedIndex(view.endMinuteCombo.getItemCount() - 1);

		// Clear the day selections

		setAllDaysSelected(false);

		setDefaultTimes();

	}

	// Sets all the day controls to a selected state given by the parameter

	private void setAllDaysSelected(boolean state) {

		for (int i = 0; i < 7; i++) {

			JCheckBox check = (JCheckBox) dayCheckBoxes.get(i);

			check.setSelected(state);

		}

	}

	// Sets the weekly time ranges to defaults

	private void setDefaultTimes() {

		// Start of range is the second day at 00:00

		view.weeklyStartDayCombo.setSelectedIndex(1);

		view.weeklyStartHourCombo.setSelectedIndex(0);

		view.weeklyStartMinuteCombo.setSelectedIndex(0);

		// End of range is the sixth day at the last hour and minute

		view.weeklyEndDayCombo.setSelectedIndex(5);

		// The weekly default runs from day index 1 at 00:00 to day index 5 at 23:59.
		view.weeklyEndHourCombo.setSelectedIndex(view.weeklyEndHourCombo
				.getItemCount() - 1);

		view.weeklyEndMinuteCombo.setSelectedIndex(view.weeklyEndMinuteCombo
				.getItemCount() - 1);

	}

	// Updates the GUI to reflect the displayed range

	private void loadRange(TimeRange2 range) {

		// Clear day controls

		setAllDaysSelected(false);

		// Decide which group we should be controlling

		if (range.getType() == 4) {

			// Type 4 is a weekly range. Its day, hour and minute values must lie within 0–6, 0–23
			// and 0–59 to be valid combo indexes.
			setRecurringMode(false);

			// Weekly range. Use the weekly controls

			view.weeklyStartDayCombo.setSelectedIndex(range.getStartDay());

			view.weeklyStartHourCombo.setSelectedIndex(range.getStartHour());

			view.weeklyStartMinuteCombo.setSelectedIndex(range.getStartMinute());

			view.weeklyEndDayCombo.setSelectedIndex(range.getEndDay());

			view.weeklyEndHourCombo.setSelectedIndex(range.getEndHour());

			view.weeklyEndMinuteCombo.setSelectedIndex(range.getEndMinute());

		} else {

			// Recurring range. Use the daily controls

			setRecurringMode(true);

			// Update weekdays radio buttons

			((JRadioButton) radioButtons.get(Integer.toString(range
					.getType()))).setSelected(true);

			// Enable or disable dayCheckBoxes if user has selected the
			// "specific days" radio button

			if (range.getType() == 3) {

				setDayControlsEnabled(true);

				// Set the correct day controls to true

				for (int i = 0; i < 7; i++) {

					JCheckBox check = (JCheckBox) dayCheckBoxes.get(i);

					check.setSelected(range.isDaySelected(i));

				}

			} else {

				setDayControlsEnabled(false);

			}

			// Update the time combos

			view.startHourCombo.setSelectedIndex(range.getStartHour());

			view.startMinuteCombo.setSelectedIndex(range.getStartMinute());

			view.endHourCombo.setSelectedIndex(range.getEndHour());

			view.endMinuteCombo.setSelectedIndex(range.getEndMinute());

			// Default the weekly times, just in case they use them on no

			// fault of their own

			setDefaultTimes();

		}

	}

	// Sets recurring mode on or off

	private void setRecurringMode(boolean state) {

		view.recurringRadio.setSelected(state);

		view.rangeRadio.setSelected(!state);

		setTimeControlsEnabled(state);

		setModeLabelEnabled(!state);

	}

	// Set the enabled state of all day controls

	private void setDayControlsEnabled(boolean state) {

		view.sundayCheck.setEnabled(state);

		view.mondayCheck.setEnabled(state);

		view.tuesdayCheck.setEnabled(state);

		view.wednesdayCheck.setEnabled(state);

		view.thursdayCheck.setEnabled(state);

		view.fridayCheck.setEnabled(state);

		view.saturdayCheck.setEnabled(state);

	}

	// Sets the enabled state of all time controls

	private void setTimeControlsEnabled(boolean state) {

		InputValidator.setContainerEnabled(

		view.recurringHintLabel, state);

		InputValidator.setContainerEnabled(

		view.recurringPanel, state);

		// Individual day boxes are usable only when time controls are on and the selected-days
		// radio is chosen.
		setDayControlsEnabled(state && view.selectedDaysRadio.isSelected());

	}

	// Toggles the mode label on the range dialog

	private void setModeLabelEnabled(boolean state) {

		InputValidator.setContainerEnabled(view.modeLabel, state);

	}

	/**
	 * A new range (no original) always counts as changed. So does an edit before validateInput
	 * succeeds, because editedRange is still null then.
	 */
	public boolean isChanged() {

		if (originalRange == null || originalRange.equals(editedRange) == false)

			return true;

		return false;

	}

	public TimeRange2 getRange() {

		return editedRange;

	}

	@Override
	public boolean validateInput() {

		if (view.rangeRadio.isSelected()) {

			// Weekly test that start < end

			if (!isWeeklyRangeValid()) {

				MessageDialogs.showMessage(this,

						"Weekly start time must be before weekly end time.",

						2);

				view.weeklyStartDayCombo.requestFocus();

				return false;

			}

		} else {

			// Recurring custom days test that at least one day is defined

			if (view.selectedDaysRadio.isSelected()) {

				if (isAnyDaySelected() == false) {

					MessageDialogs.showMessage(this,

					"You must select at least one day of the week.",

					2);

					view.mondayCheck.requestFocus();

					return false;

				}

			}

			// Daily test that start < end
			if (!isDailyRangeValid()) {

				MessageDialogs.showMessage(this,

						"Daily Start Time must be before Daily End Time.",

						2);

				view.startHourCombo.requestFocus();

				return false;

			}

		}

		// editedRange is built only after every input check has passed.
		editedRange = buildRange();

		boolean sameKey = true;

		// Boolean - compare keys of orig and editedRange

		// If this is actually a modification of an existing range

		// the keys should be equal

		if (mode == MODE_NONE)

			sameKey = false;

		else if (originalRange != null

				&& originalRange.getObjectKey().equals(

						editedRange.getObjectKey()) == false)

			sameKey = false;

		// A new range is always checked for duplicates. An edit is checked only if its key
		// changed, so an unchanged range is not rejected as a copy of itself.
		if (!sameKey && rangeList.containsRange(editedRange)) {

			MessageDialogs.showMessage(this,

					"This recurring time range already exists.",

					2);

			view.startHourCombo.requestFocus();

			// Cleared so getRange returns null after a rejected duplicate.
			editedRange = null;

			return false;

		}

		return true;

	}

	// Get the day name for the given index

	private String getDayName(int dayIndex) {

		return TimeRange2.DAY_NAMES[dayIndex];

	}

	// Returns 0 if every day is selected, 1 if only Saturday and Sunday are

	// selected and 2 if only Monday through Friday are selected. Otherwise the

	// function returns -1 to indicate that a custom day selection is required.

	private int computeWeekdayPattern() {

		int result = -1;

		boolean weekendSelected = false; // Sat or Sun selected?

		boolean fullWeekend = false; // Sat and Sun both selected?

		boolean weekdays = true;

		boolean anyWeekdays = false;

		for (int i = 0; i < 7; i++) {

			JCheckBox check = (JCheckBox) dayCheckBoxes.get(i);

			boolean state = check.isSelected();

			if (getDayName(i).equals("Sunday")

			|| getDayName(i).equals("Saturday")) {

				// This relies on Sunday being visited first and Saturday last. At Saturday,
				// fullWeekend becomes true only if Sunday was already selected.
				fullWeekend = weekendSelected && state;

				if (state)

					weekendSelected = true;

			} else {

				if (!state)

					weekdays = false;

				else
					anyWeekdays = true;

			}
		}

		// Results match the radio keys. For example, Saturday and Sunday only gives 1, Monday to
		// Friday only gives 2, and all seven gives 0.
		if (fullWeekend && weekdays)

			result = 0;

		else if (fullWeekend && !anyWeekdays)

			result = 1;

		else if (weekdays && !weekendSelected)

			result = 2;

		return result;

	}

	// Returns true if at least one day of the week is enabled

	private boolean isAnyDaySelected() {

		boolean result = false;

		for (int i = 0; i < 7; i++) {

			JCheckBox check = (JCheckBox) dayCheckBoxes.get(i);

			result = check.isSelected();

			if (result)

				break;

		}

		return result;

	}

	// Returns a PeriodicEntry based on the GUI configuration

	private TimeRange2 buildRange() {

		TimeRange2 range = new TimeRange2();

		// Is this a recurring range?

		if (view.rangeRadio.isSelected() == false) {

			// Yes, get the recurring specifier

			Enumeration controlIndexEnum = radioButtons.keys();

			// Hashtable order is unspecified. The first selected radio found sets the type.
			while (controlIndexEnum.hasMoreElements()) {

				String currentIndex = (String) controlIndexEnum.nextElement();

				JRadioButton currentRadio = (JRadioButton) radioButtons.get(currentIndex);

				// When custom days collapse to a pattern below, no per-day flags are set on the
				// range.
				if (currentRadio.isSelected()) {

					range.setType(Integer.parseInt(currentIndex));

					{

						break;

					}
				}
			}

			// Compute the selection if custom days type is selected

			if (range.getType() == 3) {

				// Decide whether the weekdays, weekends or all days pattern

				// should be selected instead

				int pattern = computeWeekdayPattern();

				// Is the selection restricted to a weekday or weekend?

				if (pattern != -1)

					range.setType(pattern);

				else {

					// Build a PeriodicEntry based on checked days

					for (int i = 0; i < 7; i++) {

						JCheckBox check = (JCheckBox) dayCheckBoxes.get(i);

						range.setDaySelected(i, check.isSelected());

					}
				}

			}

			// Compute other range properties

			range.setStartTime(view.startHourCombo.getSelectedIndex(),

			view.startMinuteCombo.getSelectedIndex());

			range.setEndTime(view.endHourCombo.getSelectedIndex(),

			view.endMinuteCombo.getSelectedIndex());

		} else {

			// Weekly range.

			range.setType(4);

			// Compute properties

			range.setStartDay(view.weeklyStartDayCombo.getSelectedIndex());

			range.setStartTime(view.weeklyStartHourCombo.getSelectedIndex(),

			view.weeklyStartMinuteCombo.getSelectedIndex());

			range.setEndDay(view.weeklyEndDayCombo.getSelectedIndex());

			range.setEndTime(view.weeklyEndHourCombo.getSelectedIndex(),

			view.weeklyEndMinuteCombo.getSelectedIndex());

		}

		return range;

	}

	// Returns whether the daily time period selected is valid

	private boolean isDailyRangeValid() {

		// Start must be strictly earlier than end. For example, 08:30–08:30 is rejected and
		// 08:30–08:31 passes.
		if ((view.startHourCombo.getSelectedIndex() > view.endHourCombo
				.getSelectedIndex())

		|| ((view.startHourCombo.getSelectedIndex() == view.endHourCombo
				.getSelectedIndex()) && view.startMinuteCombo
				.getSelectedIndex() >= view.endMinuteCombo.getSelectedIndex())) {

			return false;

		}

		return true;

	}

	// Returns whether the weekly time period selected is valid

	private boolean isWeeklyRangeValid() {

		// Do days differ?

		if (view.weeklyStartDayCombo.getSelectedIndex() != view.weeklyEndDayCombo
				.getSelectedIndex()) {

			// Different days pass without any time comparison, whichever day index is larger.
			return true;

		}

		// Now get hours

		if ((view.weeklyStartHourCombo.getSelectedIndex() > view.weeklyEndHourCombo
				.getSelectedIndex())

		|| ((view.weeklyStartHourCombo.getSelectedIndex() == view.weeklyEndHourCombo
				.getSelectedIndex()) && view.weeklyStartMinuteCombo
				.getSelectedIndex() >= view.weeklyEndMinuteCombo
				.getSelectedIndex())) {

			return false;

		}

		return true;

	}

	@Override
	public boolean canApply() {

		return true;

	}

	@Override
	public String getHelpId() {

		// Tell the user which page in the help file to display if the

		// Help button is pressed

		return "ae_periodic_time_range";

	}

	// Listener method - only listens to the radio buttons

	@Override
	public void itemStateChanged(ItemEvent e) {

		// A radio switch fires a deselect and a select. Only the select is handled, so each change
		// is processed once.
		if (e.getStateChange() == ItemEvent.DESELECTED)

			return;

		Object source = e.getSource();

			if (source == view.recurringRadio) {

			setTimeControlsEnabled(true);

			setModeLabelEnabled(false);

		} else if (source == view.rangeRadio) {

			setTimeControlsEnabled(false);

			setModeLabelEnabled(true);

		} else if (source == view.selectedDaysRadio) {

			setDayControlsEnabled(true);

		} else {

			// All other day controls

			setDayControlsEnabled(false);

		}

	}

 }
