package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Editor for creating or editing periodic time range objects.
 */
public class PeriodicTimeRangeEditor implements ReorderableItems,
    ItemListener
{
    /**
     * The mode stays -1 until setRange runs. After that it is MODE_DEFAULT for a new range and
     * MODE_CUSTOM for an existing one.
     */
    private int MODE_DEFAULT        = 0;
    private int MODE_CUSTOM         = 1;

    private RecurringTimeRangePanel controls = null;
    private TimeRange2 originalRange    = null;
    private TimeRange2 editedRange      = null;
    int mode                            = -1;

    /** Map of period codes (as strings) to the radio buttons for those periods */
    Hashtable radioButtons = new Hashtable();

    /** Vector of checkboxes for each day of the week. */
    Vector dayCheckBoxes = new Vector();

    /** Object used to validate the data */
    private TimeRangeEditor rangeValidator = null;

    /**
     * Constructor for editor to create or change a time interval.
     *
     * @param controls controls for this time range
     * @param rangeValidator object used to verify this range against the rest
     *          of the list
     */
    public PeriodicTimeRangeEditor(RecurringTimeRangePanel controls,
        TimeRangeEditor rangeValidator)
    {
        this.controls       = controls;
        this.rangeValidator = rangeValidator;

        // populate hashtable of all radio buttons
        this.radioButtons.put(Integer.toString(0), this.controls.everyDayRadio);
        // The keys are period codes: 0 every day, 1 weekends, 2 weekdays, 3 chosen days of the
        // week. Period 4 (the weekly interval) has no entry and is handled through
        // weeklyIntervalRadio.
        this.radioButtons.put(Integer.toString(2), this.controls.weekdaysRadio);
        this.radioButtons.put(Integer.toString(1), this.controls.weekendsRadio);
        this.radioButtons.put(Integer.toString(3), this.controls.daysOfWeekRadio);

        // populate vector of all checkboxes
        this.dayCheckBoxes.add(this.controls.sunCheck);
        this.dayCheckBoxes.add(this.controls.monCheck);
        this.dayCheckBoxes.add(this.controls.tueCheck);
        this.dayCheckBoxes.add(this.controls.wedCheck);
        this.dayCheckBoxes.add(this.controls.thuCheck);
        this.dayCheckBoxes.add(this.controls.friCheck);
        this.dayCheckBoxes.add(this.controls.satCheck);

        // The combos are filled before listeners are registered. The loops elsewhere assume
        // exactly 7 day checkboxes.
        populateComboBoxes();
        this.addListeners();
    }

    /**
     * Register for events.
     */
    private void addListeners()
    {
        this.controls.everyDayRadio.addItemListener(this);
        this.controls.specificRangeRadio.addItemListener(this);
        this.controls.daysOfWeekRadio.addItemListener(this);
        this.controls.weekdaysRadio.addItemListener(this);
        this.controls.weekendsRadio.addItemListener(this);
        this.controls.weeklyIntervalRadio.addItemListener(this);
    }

    /**
     * Add items to the comboboxes in the form.
     */
    private void populateComboBoxes()
    {
        // "00" pads values to two digits, for example 7 becomes "07". Each item's index equals its
        // hour or minute value, and loadRange and buildRange rely on this by using indices as
        // times.
        DecimalFormat hourFormat = new DecimalFormat("00");
        for (int i = 0; i < 24; i++) {
            this.controls.startHourCombo.addItem(hourFormat.format(i));
            this.controls.endHourCombo.addItem(hourFormat.format(i));
            this.controls.intervalFromHourCombo.addItem(hourFormat.format(i));
            this.controls.intervalToHourCombo.addItem(hourFormat.format(i));
         }

        for (int i = 0; i < 60; i++) {
            this.controls.startMinuteCombo.addItem(hourFormat.format(i));
            this.controls.endMinuteCombo.addItem(hourFormat.format(i));
            this.controls.intervalFromMinuteCombo.addItem(hourFormat.format(i));
            this.controls.intervalToMinuteCombo.addItem(hourFormat.format(i));
        }

        // Day combo index n is day n, where 0 is Sunday.
        for (int i = 0; i < 7; i++) {
            this.controls.intervalFromDayCombo.addItem(TimeRange2.DAY_NAMES[i]);
            this.controls.intervalToDayCombo.addItem(TimeRange2.DAY_NAMES[i]);
        }
    }

    /**
     * The initial time range to edit.
     *
     * @param range can be null if this is a new item being created
     */
    public void setRange(TimeRange2 range)
    {
        // Both ranges are cleared so that nothing from a previous edit survives. getRange returns
        // null until isActive succeeds.
        this.originalRange = null;
        this.editedRange = null;
        if (null == range) {
            mode = MODE_DEFAULT;
            resetToDefault();
        }
        else {
            mode = MODE_CUSTOM;
            this.originalRange = range;
            loadRange(range);
        }
    }

    /**
     * Set up with default time range.  This only occurs when creating a new
     * time range -- not while editing an existing one.
     */
    private void resetToDefault()
    {
        // everyDayRadio is selected before setTimeControlsEnabled runs because that method reads
        // daysOfWeekRadio to decide whether the day checkboxes are enabled. This leaves them
        // disabled here.
        controls.specificRangeRadio.setSelected(true);
        controls.everyDayRadio.setSelected(true);
        setTimeControlsEnabled(true);
        setDailyEnabled(false);
        controls.startHourCombo.setSelectedIndex(0);
        controls.startMinuteCombo.setSelectedIndex(0);
        // The last items are 23 and 59, so a new range defaults to 00:00–23:59.
        controls.endHourCombo.setSelectedIndex(
            controls.endHourCombo.getItemCount() - 1);
        controls.endMinuteCombo.setSelectedIndex(
            controls.endMinuteCombo.getItemCount() - 1);
        setAllDaysSelected(false);
        setDefaultTimes();
    }

    /**
     * Set all days of the week checkboxes either on or off.  This is accomplished
     * by looping through all day checkboxes and selecting or unselecting them.
     *
     * @param selected selected or unselected
     */
    private void setAllDaysSelected(boolean selected)
    {
        for (int counter = 0; counter < 7; counter++) {
            JCheckBox box = (JCheckBox)this.dayCheckBoxes.get(counter);
            box.setSelected(selected);
        }
    }

    /**
     * Set the default times for the weekly start and end times.  Start time is
     * set to Monday 0:00 and end time is set to Friday 23:59.
     */
    private void setDefaultTimes()
    {
        // Index 1 is Monday and index 5 is Friday, with the end set to 23:59.
        this.controls.intervalFromDayCombo.setSelectedIndex(1);
        this.controls.intervalFromHourCombo.setSelectedIndex(0);
        this.controls.intervalFromMinuteCombo.setSelectedIndex(0);
        this.controls.intervalToDayCombo.setSelectedIndex(5);
        this.controls.intervalToHourCombo.setSelectedIndex(
            controls.intervalToHourCombo.getItemCount() - 1);
        this.controls.intervalToMinuteCombo.setSelectedIndex(
            controls.intervalToMinuteCombo.getItemCount() - 1);
    }

    /**
     * Load the initial values for the range into the form.
     *
     * @param range the time range to load
     */
    private void loadRange(TimeRange2 range)
    {
        setAllDaysSelected(false);
        // Period 4 loads only the weekly combos. Any other period must be 0–3, since only those
        // codes have a radio button.
        if (range.getFrequencyType() == 4) {
            setModeSelected(false);
            this.controls.intervalFromDayCombo.setSelectedIndex(range.getStartDay());
            this.controls.intervalFromHourCombo.setSelectedIndex(range.getStartHour());
            this.controls.intervalFromMinuteCombo.setSelectedIndex(range.getStartMinute());
            this.controls.intervalToDayCombo.setSelectedIndex(range.getEndDay());
            this.controls.intervalToHourCombo.setSelectedIndex(range.getEndHour());
            this.controls.intervalToMinuteCombo.setSelectedIndex(range.getEndMinute());
        }
        else {
            setModeSelected(true);
            JRadioButton radioButton = (JRadioButton)this.radioButtons.get(
                Integer.toString(range.getFrequencyType()));
            radioButton.setSelected(true);
            // Only period 3 stores individual days. For other periods the checkboxes stay cleared
            // from the first line of this method.
            if (range.getFrequencyType() == 3) {
                // enable day selection
                setDayControlsEnabled(true);

                // fill in day of week values
                for (int counter = 0; counter < 7; counter++) {
                    JCheckBox checkbox = (JCheckBox)this.dayCheckBoxes.get(counter);
                    checkbox.setSelected(range.isDaySelected(counter));
                }
            }
            else {
               setDayControlsEnabled(false);
            }
            this.controls.startHourCombo.setSelectedIndex(range.getStartHour());
            this.controls.startMinuteCombo.setSelectedIndex(range.getStartMinute());
            this.controls.endHourCombo.setSelectedIndex(range.getEndHour());
            this.controls.endMinuteCombo.setSelectedIndex(range.getEndMinute());
            // The weekly combos are reset so that switching to weekly mode shows the Monday–Friday
            // default.
            this.setDefaultTimes();
        }
    }

   /**
    * Selects one of the mode radio buttons and enable or disable the
    * associated controls for that mode.
    *
    * @param specific true if "specific start and end times" is chosen,
    *          or false if "weekly repeating time range" is chosen.
    */
   private void setModeSelected(boolean specific)
   {
        // Both radios are set explicitly so that the two modes never disagree.
        controls.specificRangeRadio.setSelected(specific);
        controls.weeklyIntervalRadio.setSelected(!specific);
        setTimeControlsEnabled(specific);
        setDailyEnabled(!specific);
   }

    /**
     * Set controls for choosing days of the week either enabled or disabled.
     *
     * @param enabled true if the day of the week checkboxes should be enabled,
     *          or false if they should be disabled
     */
    private void setDayControlsEnabled(boolean enabled)
    {
        controls.sunCheck.setEnabled(enabled);
        controls.monCheck.setEnabled(enabled);
        controls.tueCheck.setEnabled(enabled);
        controls.wedCheck.setEnabled(enabled);
        controls.thuCheck.setEnabled(enabled);
        controls.friCheck.setEnabled(enabled);
        controls.satCheck.setEnabled(enabled);
    }

    /**
     * Set time controls either enabled or disabled.
     *
     * @param enabled true if controls are to be enabled; false for disabled
     */
    private void setTimeControlsEnabled(boolean enabled)
    {
        MessageDialogs.setEnabledRecursively(controls.timePanel, enabled);
        MessageDialogs.setEnabledRecursively(controls.intervalPanel, enabled);
        // The day checkboxes are enabled only when time controls are enabled and "days of week" is
        // chosen. Because this call comes last, it decides their final state.
        this.setDayControlsEnabled(enabled
            && controls.daysOfWeekRadio.isSelected());
    }

   /**
    * Method for disabling or enabling the controls of the weekly
    * interval panel.
    *
    * @param enabled true to enable, false to disable
    */
   private void setDailyEnabled(boolean enabled)
   {
       MessageDialogs.setEnabledRecursively(controls.daysPanel, enabled);
   }

    /**
     * Determine if this editor's time range has been changed at all.
     *
     * @return true if the edited range is different from the original range
     */
    public boolean isChanged()
    {
        // A new range always counts as changed. Otherwise the result depends on TimeRange2.equals
        // against the range built by isActive.
        return (null == originalRange || !originalRange.equals(editedRange));
    }

    /**
     * Convenience method that gets the user-entered modified time range.
     */
    public TimeRange2 getRange()
    {
        // This is null until isActive succeeds. It is also reset by setRange and by a
        // duplicate-range failure.
        return editedRange;
    }

    /**
     * Complete and activate this edit operation.
     *
     * @return true if object is valid
     * @note shows an error message if invalid
     */
    @Override
    public boolean isActive()
    {
        // Only the first failed check shows a message and moves focus. editedRange is built only
        // after every check passes.
        if (controls.weeklyIntervalRadio.isSelected()) {
            if (!isWeeklyOrderValid()) {
                // start time interval not less than end time interval
                StandardDialog2.showMessage(this,
                    "Weekly start time must be before weekly end time.",
                    2);
                controls.intervalFromDayCombo.requestFocus();
                return false;
            }
        }
        else {
            if (controls.daysOfWeekRadio.isSelected() && !anyDaySelected()) {
                // need at least one day selected
                StandardDialog2.showMessage(this,
                    "You must select at least one day of the week.",
                    2);
                controls.monCheck.requestFocus();
                return false;
            }
            else if (!isDailyOrderValid()) {
                // start time not less than end time
                StandardDialog2.showMessage(this,
                    "Daily Start Time must be before Daily End Time.",
                    2);
                controls.startHourCombo.requestFocus();
                return false;
            }
        }
        this.editedRange = this.buildRange();
        // The list is checked for a new range, and for an edited range whose object key changed.
        // An edited range that keeps its original key skips the check.
        boolean conflictsWithList = (this.mode != this.MODE_DEFAULT
            && (null == this.originalRange
                || originalRange.getObjectKey().equals(editedRange.getObjectKey())))
                    ? false
                    : rangeValidator.containsRange(editedRange);
        if (conflictsWithList) {
            StandardDialog2.showMessage(this,
                "This recurring time range already exists.",
                2);
            controls.startHourCombo.requestFocus();
            // Clearing the edited range makes getRange return null after a rejected duplicate.
            editedRange = null;
            return false;
        }
        return true;
    }

    /**
     * Convenience method to save some typing.  Returns the name of the
     * specified day of the week.
     *
     * @param dayOfWeek an integer between 0 (Sunday) and 6 (Saturday)
     * @return the name of that day of the week
     */
    private String dayName(int dayOfWeek)
    {
        return TimeRange2.DAY_NAMES[dayOfWeek];
    }

    /**
     * Determine whether the range consists of a commonly-used time interval
     * or not.
     *
     * @return 0 for every day, 1 for weekends only, 2 for weekdays only,
     *          or -1 for any other selection
     */
    private int weekdayPattern()
    {
        // Sunday and Saturday are matched by their DAY_NAMES text. Examples: Sun+Sat gives 1,
        // Mon–Fri gives 2, all seven give 0, Mon–Fri plus Sun gives -1, and no day selected gives
        // -1.
        int selectedMode            = -1;
        boolean bothWeekendDays     = false;
        boolean anyWeekday          = false;
        boolean allWeekdays         = true;     // until proven false - see below
        boolean anyWeekendDay       = false;

        for (int counter = 0; counter < 7; counter++) {
            boolean selected = ((JCheckBox)dayCheckBoxes.get(counter)).isSelected();

            // Sunday and Saturday are tracked separately from the weekdays.
            if (dayName(counter).equals("Sunday") || dayName(counter).equals("Saturday")) {
                // Sunday (index 0) is visited first and sets this to false. At Saturday it becomes
                // true only if Sunday was also selected.
                bothWeekendDays = (false == anyWeekendDay) ? false : (selected) ? true : false;
                anyWeekendDay = (selected) ? true : anyWeekendDay;
            }
            else {
                // day is between Monday and Friday inclusive.
                if (!selected) {
                    // one day not selected, so all weekdays could not be selected.
                    allWeekdays = false;
                }
                else {
                    anyWeekday = true;
                }
            }
        }

        // combine the weekday and weekend results
        if (bothWeekendDays && allWeekdays) {
            // every day is selected.
            selectedMode = 0;
        }
        else if (bothWeekendDays && !anyWeekday) {
            // weekends only are selected
            selectedMode = 1;
        }
        else if (allWeekdays && !anyWeekendDay) {
            // weekdays only are selected
            selectedMode = 2;
        }

        return selectedMode;
    }

    /**
     * Determine if at least one day of the week is selected.
     *
     * @return true if at least one is selected
     */
    private boolean anyDaySelected()
    {
        boolean selected = false;
        // The result is false when no checkbox is selected.
        for (int counter = 0; counter < 7; counter++) {
            // loop through checkboxes until one is selected
            JCheckBox checkbox = (JCheckBox)this.dayCheckBoxes.get(counter);
            selected = checkbox.isSelected();
            if (selected)
                break;
        }
        return selected;
    }

    /**
     * Build a time range from the values in the form.
     *
     * @return a completed time range object
     */
    private TimeRange2 buildRange()
    {
        TimeRange2 result = new TimeRange2();
        if (controls.weeklyIntervalRadio.isSelected()) {
            result.setFrequencyType(4);
            result.setStartDay(controls.intervalFromDayCombo.getSelectedIndex());
            result.setStartTime(controls.intervalFromHourCombo.getSelectedIndex(),
                controls.intervalFromMinuteCombo.getSelectedIndex());
            result.setEndDay(controls.intervalToDayCombo.getSelectedIndex());
            result.setEndTime(controls.intervalToHourCombo.getSelectedIndex(),
                controls.intervalToMinuteCombo.getSelectedIndex());
        }
        else {
            // The first selected button found wins. If none is selected, the period keeps whatever
            // a new TimeRange2 holds.
            for (Enumeration keys = radioButtons.keys(); keys.hasMoreElements();) {
                String key = (String)keys.nextElement();
                JRadioButton radioButton = (JRadioButton)radioButtons.get(key);
                if (radioButton.isSelected()) {
                    result.setFrequencyType(Integer.parseInt(key));
                    break;
                }
            }
            // A day selection that matches a standard pattern is stored as that period instead of
            // as day flags. For example, checking Mon–Fri yields period 2, which affects equality
            // and duplicate checks.
            if (result.getFrequencyType() == 3) {
                int weekdayMode = this.weekdayPattern();
                if (weekdayMode != -1) {
                    // set everyday/weekdays/weekends.
                    result.setFrequencyType(weekdayMode);
                }
                else {
                    // loop through, copy in each check box value to time range
                    for (int counter = 0; counter < 7; counter++) {
                        result.setDaySelected(counter, ((JCheckBox)
                            this.dayCheckBoxes.get(counter)).isSelected());
                    }
                }
            }
            // copy in the values from the boxes
            result.setStartTime(controls.startHourCombo.getSelectedIndex(),
                controls.startMinuteCombo.getSelectedIndex());
            result.setEndTime(controls.endHourCombo.getSelectedIndex(),
                controls.endMinuteCombo.getSelectedIndex());
        }
        return result;
    }

    /**
     * Determine if the daily start time is before the daily end time.
     *
     * @return true if the daily start time is before the daily end time
     */
    private boolean isDailyOrderValid()
    {
        // The start must be strictly earlier than the end. 08:00–08:30 passes, while 08:30–08:30
        // and 09:00–08:30 fail.
        return (controls.startHourCombo.getSelectedIndex() <= controls.endHourCombo.getSelectedIndex()
            && (controls.startHourCombo.getSelectedIndex() != controls.endHourCombo.getSelectedIndex()
                || controls.startMinuteCombo.getSelectedIndex() < controls.endMinuteCombo.getSelectedIndex()))
            ? true
            : false;
    }

    /**
     * Determine if start time is before end time when dates
     * are allowed to span both days.
     *
     * @return true if start time interval is before end time interval within the specified week
     */
    private boolean isWeeklyOrderValid()
    {
        // Different days always pass, so Friday to Monday is accepted as spanning the week
        // boundary. On the same day the start must be strictly earlier, so Mon 10:00–Mon 09:00
        // fails.
        return controls.intervalFromDayCombo.getSelectedIndex() != controls.intervalToDayCombo.getSelectedIndex()
            ? true
            : ( (controls.intervalFromHourCombo.getSelectedIndex() > controls.intervalToHourCombo.getSelectedIndex()
                || ((controls.intervalFromHourCombo.getSelectedIndex() == controls.intervalToHourCombo.getSelectedIndex()
                        && controls.intervalFromMinuteCombo.getSelectedIndex() >= controls.intervalToMinuteCombo.getSelectedIndex()))
                ? false
                : true) );
    }

///
// Implementation of the ReorderableItems interface
    ///

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_periodic_time_range";
    }

    ///
    // Implementation of the ItemListener interface
    ///

    /**
     * Update display when a radio button is selected.
     *
     * @param event the event that triggered this action
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Only SELECTED events update the enabled state of the controls.
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            // only selection events are handled
            return;
        }
        Object source = event.getSource();
        if (source == controls.specificRangeRadio) {
            setTimeControlsEnabled(true);
            setDailyEnabled(false);
        }
        else if (source == controls.weeklyIntervalRadio) {
            setTimeControlsEnabled(false);
            setDailyEnabled(true);
        }
        else if (source == controls.daysOfWeekRadio) {
            // The day checkboxes are enabled here without checking which mode radio is selected.
            setDayControlsEnabled(true);
        }
        else {  // all other day-of-week settings disable day of week checkboxes
            // Listeners are registered only on the six radios, so this branch covers every day,
            // weekdays and weekends.
            setDayControlsEnabled(false);
        }
    }
}
