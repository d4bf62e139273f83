/*
 * Drives a form for a recurring time range, which is either a daily window on a chosen set of days
 * or a single interval spanning from one weekday and time to another. setRange loads an existing
 * PeriodicSchedule or sets defaults for a new one. itemStateChanged enables or disables the daily
 * and weekly parts as the checkboxes change. pdmValidate checks the form, builds the schedule with
 * buildRange and rejects a duplicate through rangeList, and only after it succeeds does getRange
 * return the result. Hour, minute and day choices are filled so that each item's index equals its
 * value, which both loading and building rely on.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.PeriodicSchedule;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PeriodicTimeRangePanel implements Labelled, ItemListener
{

    /**
     * Whether setRange received no range (new) or an existing one (edit); pdmValidate uses this to
     * decide when to check for duplicates.
     */
    private int MODE_NEW = 0;

    private int MODE_EDIT = 1;

    private RecurringRangePanel form = null;

    private PeriodicSchedule originalRange = null;

    private PeriodicSchedule currentRange = null;

    /**
     * Stays -1 until setRange is called.
     */
    int mode = -1;

    /**
     * Maps each daily mode, as a decimal string, to its checkbox; loadRange ticks a box by mode,
     * and buildRange reads the mode back from whichever box is ticked.
     */
    Hashtable typeBoxes = new Hashtable();

    /**
     * Day checkboxes from Sunday to Saturday, so list index i is the day index passed to
     * isDaySelected and setDaySelected.
     */
    Vector dayBoxes = new Vector();

    private RecurringRangeList rangeList = null;

    public PeriodicTimeRangePanel(RecurringRangePanel form, RecurringRangeList rangeList)
    {
        this.form = form;
        this.rangeList = rangeList;

        // keys are the schedule modes: 0 every day, 1 weekends, 2 weekdays, 3 specific days
        typeBoxes.put(Integer.toString(0),
            this.form.everyDayCheckbox);
        typeBoxes.put(Integer.toString(2),
            this.form.weekdaysCheckbox);
        typeBoxes.put(Integer.toString(1),
            this.form.weekendsCheckbox);
        typeBoxes.put(Integer.toString(3),
            this.form.specificDaysOfWeekCheckbox);
        dayBoxes.add(this.form.sundayCheckbox);
        dayBoxes.add(this.form.mondayCheckbox);
        dayBoxes.add(this.form.tuesdayCheckbox);
        dayBoxes.add(this.form.wednesdayCheckbox);
        dayBoxes.add(this.form.thursdayCheckbox);
        dayBoxes.add(this.form.fridayCheckbox);
        dayBoxes.add(this.form.saturdayCheckbox);

        // The choices are filled before the listeners are added, so filling them raises no
        // callbacks into this panel.
        populateChoices();
        addListeners();
    }

    private void addListeners()
    {
        this.form.everyDayCheckbox.addItemListener(this);

        this.form.specificDaysCheckbox.addItemListener(this);
        this.form.specificDaysOfWeekCheckbox.addItemListener(this);
        this.form.weekdaysCheckbox.addItemListener(this);
        this.form.weekendsCheckbox.addItemListener(this);
        this.form.weeklyIntervalCheckbox.addItemListener(this);
    }

    private void populateChoices()
    {

        // The "00" pattern pads to two digits, for example 7 becomes "07", and item index i always
        // holds value i.
        DecimalFormat df = new DecimalFormat("00");

        for (int i = 0; i < 24; i++)
        {
            this.form.startHourChoice.add(df.format(i));
            this.form.endHourChoice.add(df.format(i));
            this.form.fromHourChoice.add(df.format(i));
            this.form.throughHourChoice.add(df.format(i));
        }

        for (int i = 0; i < 60; i++)
        {
            this.form.startMinuteChoice.add(df.format(i));
            this.form.endMinuteChoice.add(df.format(i));
            this.form.fromMinuteChoice.add(df.format(i));
            this.form.throughMinuteChoice.add(df.format(i));
        }

        // Day choice index i shows DAY_NAMES[i], so the selected index is the day number stored in
        // the schedule.
        for (int i = 0; i < 7; i++)
        {
            this.form.fromDayChoice.add(PeriodicSchedule.DAY_NAMES[i]);
            this.form.throughDayChoice.add(PeriodicSchedule.DAY_NAMES[i]);
        }
    }

    /**
     * Clears any earlier original range and result, then either sets defaults (null, new mode) or
     * loads the given range (edit mode).
     */
    public void setRange(PeriodicSchedule range)
    {
        this.originalRange = null;
        this.currentRange = null;

        if (null == range)
        {
            mode = MODE_NEW;
            setDefaults();
        }
        else
        {
            mode = MODE_EDIT;
            this.originalRange = range;
            loadRange(range);
        }
    }

    /**
     * A new range starts in daily mode with every day chosen, from 00:00 to the last hour and
     * minute (23:59), no single days ticked, and the default weekly interval.
     */
    private void setDefaults()
    {
        this.form.specificDaysCheckbox.setState(true);
        this.form.everyDayCheckbox.setState(true);
        setDailyEnabled(true);
        setWeeklyEnabled(false);

        this.form.startHourChoice.select(0);
        this.form.startMinuteChoice.select(0);
        this.form.endHourChoice.select(this.form.endHourChoice.getItemCount() - 1);
        this.form.endMinuteChoice.select(this.form.endMinuteChoice.getItemCount() - 1);
        setAllDays(false);
        setDefaultTimes();
    }

    private void setAllDays(boolean enabled)
    {
        for (int i = 0; i < 7; i++)
        {
            ((Checkbox) dayBoxes.get(i)).setState(enabled);
        }
    }

    private void setDefaultTimes()
    {
        // start = 1st minute Monday
        this.form.fromDayChoice.select(1);
        this.form.fromHourChoice.select(0);
        this.form.fromMinuteChoice.select(0);

        // end = last minute Friday
        this.form.throughDayChoice.select(5);
        this.form.throughHourChoice.select(this.form.throughHourChoice.getItemCount() - 1);
        this.form.throughMinuteChoice.select(this.form.throughMinuteChoice.getItemCount() - 1);
    }

    /**
     * Mode 4 fills only the weekly choices and leaves the daily part untouched. Any other mode
     * ticks that mode's checkbox and fills the daily times, and mode 3 also ticks each stored day.
     */
    private void loadRange(PeriodicSchedule range)
    {
        setAllDays(false);
        // mode 4 is the weekly interval
        if (range.getMode() == 4)
        {
            setDailyMode(false);
            this.form.fromDayChoice.select(range.getStartDay());
            this.form.fromHourChoice.select(range.getStartHour());
            this.form.fromMinuteChoice.select(range.getStartMinute());

            this.form.throughDayChoice.select(range.getEndDay());
            this.form.throughHourChoice.select(range.getEndHour());
            this.form.throughMinuteChoice.select(range.getEndMinute());
        }
        else
        {
            setDailyMode(true);
            ((Checkbox) typeBoxes.get(Integer.toString(range.getMode()))).setState(true);

            if (range.getMode() == 3)
            {
                enableDays(true);
                for (int i = 0; i < 7; i++)
                {
                    ((Checkbox) dayBoxes.get(i)).setState(range.isDaySelected(i));
                }
            }
            else
            {
                enableDays(false);
            }

            this.form.startHourChoice.select(range.getStartHour());
            this.form.startMinuteChoice.select(range.getStartMinute());
            this.form.endHourChoice.select(range.getEndHour());
            this.form.endMinuteChoice.select(range.getEndMinute());
            // The weekly choices are reset so that switching to the weekly interval starts from
            // Monday 00:00 to Friday 23:59.
            setDefaultTimes();
        }
    }

    /**
     * Switches between the daily and weekly parts, setting the two top checkboxes and enabling one
     * part while disabling the other.
     */
    private void setDailyMode(boolean flag)
    {
        this.form.specificDaysCheckbox.setState(flag);
        this.form.weeklyIntervalCheckbox.setState(!flag);
        setDailyEnabled(flag);
        setWeeklyEnabled(!flag);
    }

    private void enableDays(boolean flag)
    {
        this.form.sundayCheckbox.enable(flag);
        this.form.mondayCheckbox.enable(flag);
        this.form.tuesdayCheckbox.enable(flag);
        this.form.wednesdayCheckbox.enable(flag);
        this.form.thursdayCheckbox.enable(flag);
        this.form.fridayCheckbox.enable(flag);
        this.form.saturdayCheckbox.enable(flag);
    }

    /**
     * The day checkboxes are enabled only when the daily part is enabled and "specific days of
     * week" is also chosen.
     */
    private void setDailyEnabled(boolean enabled)
    {
        FeatureFlags.setContainerEnabled(this.form.daysPanel, enabled);
        FeatureFlags.setContainerEnabled(this.form.dailyStartPanel, enabled);
        FeatureFlags.setContainerEnabled(this.form.dailyEndPanel, enabled);
        enableDays(enabled && this.form.specificDaysOfWeekCheckbox.getState());
    }

    private void setWeeklyEnabled(boolean enabled)
    {
        FeatureFlags.setContainerEnabled(this.form.weeklyIntervalPanel, enabled);
    }

    /**
     * A new range always counts as changed. An edited range is compared with currentRange, which
     * stays null until pdmValidate succeeds, so an edit reports a change before validation.
     */
    public boolean isChanged()
    {
        return null == this.originalRange || !this.originalRange.equals(this.currentRange);
    }

    public PeriodicSchedule getRange()
    {
        return this.currentRange;
    }

    /**
     * Checks the active part of the form, showing a message and moving focus on the first failure.
     * On success, currentRange holds the built schedule. The duplicate check runs only for a new
     * range, or for an edit whose object key has changed, so saving an edit unchanged does not
     * match the range against itself.
     */
    public boolean pdmValidate()
    {
        if (this.form.weeklyIntervalCheckbox.getState())
        {
            if (!isWeeklyRangeValid())
            {
                PromptDialog.displayMessage(this, "Weekly start time must be before weekly end time.",
                    2);
                this.form.fromDayChoice.requestFocus();
                return false;
            }
        }
        else
        {
            if (this.form.specificDaysOfWeekCheckbox.getState() && !anyDaySelected())
            {
                PromptDialog.displayMessage(this, "You must select at least one day of the week.",
                    2);
                this.form.mondayCheckbox.requestFocus();
                return false;
            }

            if (!isDailyRangeValid())
            {
                PromptDialog.displayMessage(this,
                    "Daily Start Time must be before Daily End Time.",
                    2);
                this.form.startHourChoice.requestFocus();
                return false;
            }
        }

        this.currentRange = buildRange();

        // new ranges and edited ranges whose key changed must not duplicate an existing one
        boolean changed =
            (mode == MODE_NEW)
                || (null != this.originalRange && !this.originalRange.getObjectKey()
                    .equals(this.currentRange.getObjectKey()));

        if (changed)
        {
            boolean inUse = this.rangeList.containsRange(this.currentRange);
            if (inUse)
            {
                PromptDialog.displayMessage(this,
                    "The recurring time range already exists.",
                    2);
                this.form.startHourChoice.requestFocus();
                // After a rejection getRange returns null, and isChanged reports a change while in
                // edit mode.
                this.currentRange = null;
                return false;
            }
        }
        return true;
    }

    private String getDayName(int i)
    {
        return PeriodicSchedule.DAY_NAMES[i];
    }

    /**
     * Turns the ticked single days into a named mode when they form one: 0 when all seven are
     * ticked, 1 when only Saturday and Sunday are ticked, 2 when only Monday to Friday are ticked,
     * and -1 otherwise. For example, Monday, Tuesday and Saturday ticked gives -1.
     */
    private int getWeekendOption()
    {
        int option = -1;
        boolean weekdays = false;
        boolean weekends = false;
        boolean allWeekdaysChecked = true;
        boolean allWeekendsChecked = false;
        boolean anyWeekdayChecked = false;
        boolean anyWeekendChecked = false;
        boolean unused = false;
        for (int i = 0; i < 7; i++)
        {
            boolean cur = ((Checkbox) dayBoxes.get(i)).getState();
            if (getDayName(i).equals("Sunday") || getDayName(i).equals("Saturday"))
            {
                // Sunday (index 0) is seen before Saturday (index 6), so at Saturday this becomes
                // true only when both weekend days are ticked.
                allWeekendsChecked = (anyWeekendChecked) && (cur);
                if (cur)
                {
                    anyWeekendChecked = true;
                }
            }
            else
            {
                if (!cur)
                {
                    allWeekdaysChecked = false;
                }
                else
                {
                    anyWeekdayChecked = true;
                }
            }

        }

        // 0 every day, 1 weekends, 2 weekdays
        if (allWeekendsChecked && allWeekdaysChecked)
        {
            return 0;
        }
        else if (allWeekendsChecked && !anyWeekdayChecked)
        {
            return 1;
        }
        else if (allWeekdaysChecked && !anyWeekendChecked)
        {
            return 2;
        }

        return option;
    }

    /**
     * Stops at the first ticked day; when none is ticked, the last value read, false, is returned.
     */
    private boolean anyDaySelected()
    {
        boolean selected = false;
        for (int i = 0; i < 7; i++)
        {
            selected = ((Checkbox) dayBoxes.get(i)).getState();
            if (selected)
            {
                break;
            }
        }

        return selected;
    }

    /**
     * Builds a schedule from the form. The weekly part gives mode 4 with start and end day and
     * time; the daily part takes its mode from the ticked type checkbox, with the day list stored
     * only for a specific-days choice that fits no named pattern.
     */
    private PeriodicSchedule buildRange()
    {
        PeriodicSchedule schedule = new PeriodicSchedule();
        if (this.form.weeklyIntervalCheckbox.getState())
        {
            schedule.setMode(4);
            schedule.setStartDay(this.form.fromDayChoice.getSelectedIndex());
            schedule.setStartTime(this.form.fromHourChoice.getSelectedIndex(),
                this.form.fromMinuteChoice.getSelectedIndex());

            schedule.setEndDay(this.form.throughDayChoice.getSelectedIndex());
            schedule.setEndTime(this.form.throughHourChoice.getSelectedIndex(),
                this.form.throughMinuteChoice.getSelectedIndex());
        }
        else
        {

            // Hashtable enumeration order is not defined, so the mode comes from whichever ticked
            // box the enumeration reaches first.
            Enumeration keys = this.typeBoxes.keys();
            while (keys.hasMoreElements())
            {
                String key = (String) keys.nextElement();
                if (((Checkbox) this.typeBoxes.get(key)).getState())
                {
                    schedule.setMode(Integer.parseInt(key));
                    break;
                }
            }

            // Specific days that match a named pattern are stored as that mode; for example,
            // Monday to Friday ticked is saved as mode 2, not as mode 3 with five days.
            if (schedule.getMode() == 3)
            {
                int weekendOption = getWeekendOption();
                if (weekendOption != -1)
                {
                    schedule.setMode(weekendOption);
                }
                else
                {
                    // check specific days
                    for (int i = 0; i < 7; i++)
                    {
                        schedule.setDaySelected(i, ((Checkbox) dayBoxes.get(i)).getState());
                    }
                }
            }
            schedule.setStartTime(this.form.startHourChoice.getSelectedIndex(),
                this.form.startMinuteChoice.getSelectedIndex());
            schedule.setEndTime(this.form.endHourChoice.getSelectedIndex(),
                this.form.endMinuteChoice.getSelectedIndex());
        }

        return schedule;
    }

    /**
     * The start must be strictly earlier than the end on the same day: 08:30 to 08:30 and 09:00 to
     * 08:59 both fail, while 08:30 to 08:31 passes.
     */
    private boolean isDailyRangeValid()
    {
        if ((this.form.startHourChoice.getSelectedIndex() > this.form.endHourChoice.getSelectedIndex())
            || ((this.form.startHourChoice.getSelectedIndex() == this.form.endHourChoice.getSelectedIndex()) && (this.form.startMinuteChoice.getSelectedIndex() >= this.form.endMinuteChoice.getSelectedIndex())))
        {
            return false;
        }

        return true;
    }

    /**
     * Any two different days pass whatever their times, for example Friday 23:00 through Monday
     * 01:00. On the same day the start time must be strictly earlier than the end time.
     */
    private boolean isWeeklyRangeValid()
    {
        if (this.form.fromDayChoice.getSelectedIndex() != this.form.throughDayChoice.getSelectedIndex())
        {
            return true;
        }

        if ((this.form.fromHourChoice.getSelectedIndex() > this.form.throughHourChoice.getSelectedIndex())
            || ((this.form.fromHourChoice.getSelectedIndex() == this.form.throughHourChoice.getSelectedIndex()) && (this.form.fromMinuteChoice.getSelectedIndex() >= this.form.throughMinuteChoice.getSelectedIndex())))
        {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel()
     */
    public boolean pdmCancel()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL()
     */
    public String pdmGetHelpURL()
    {
        return "ae_periodic_time_range";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt)
    {
        // The two top checkboxes switch between the daily and weekly parts. "Specific days of
        // week" enables the single-day boxes, and any other type box (every day, weekdays,
        // weekends) disables them.
        Object source = evt.getSource();
        if (source == this.form.specificDaysCheckbox)
        {
            setDailyEnabled(true);
            setWeeklyEnabled(false);
        }
        else if (source == this.form.weeklyIntervalCheckbox)
        {
            setDailyEnabled(false);
            setWeeklyEnabled(true);
        }
        else if (source == this.form.specificDaysOfWeekCheckbox)
        {
            enableDays(true);
        }
        else
        {
            enableDays(false);
        }
    }
}
