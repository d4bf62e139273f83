package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.TimeZoneTable;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.SummertimeSettings;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class defines an object model for editing existing summertime
 * settings.
 */
public class ScheduleEditor 
implements Validatable,
           ItemListener
{
    
    //PRIVATE MEMBERS
    
    private SummertimePanel panel;
    /**
     * Set only by loadSchedule. pdmValidate and isModified call into it, so loadSchedule must run
     * first, and again after clear.
     */
    private SummertimeSettings originalSchedule;
    /**
     * Null until pdmValidate succeeds.
     */
    private SummertimeSettings editedSchedule;
    /**
     * One row per zone. Column 0 is the label shown in the zone list, and rows with a null label
     * are skipped.
     */
    private String[][] choices;
    
    //PUBLIC MEMBERS
    
    /*
     * Message shown when a non-recurring date does not exist, e.g. Feb 31.
     */ 
    public static final String INVALID_DATE_MESSAGE = 
        "Date setting is not valid.";
    
    
    /**
     * Constructor for the ScheduleEditor object.
     */
    public ScheduleEditor(SummertimePanel panel)
    {
        this.panel = panel;
        // initialize reads the panel's controls, so the panel must be set first.
        initialize();
    }
    
    /**
     * Initialize the object.
     */
    protected void initialize()
    {
        //populate the zone text list
        populateZones();
        // populate the choice lists.
        populateLists();
        // listen to the radio button selections
        panel.recurringCheckbox.addItemListener(this);
        // Both radio buttons are watched so the card matches whichever one becomes selected.
        panel.dateCheckbox.addItemListener(this);
        // listen to the zone selections
        panel.summerZoneNameBox.addItemListener(this);
    }
    
    /**
     * Add the list of time zones to the zone name text list.
     */
    private void populateZones()
    {
        // Zone names are fixed up before the list is filled, so the list shows the corrected
        // labels.
        choices = TimeZoneTable.getZoneTable();
        DateTimeUtils.fixTimeZoneNames(choices);
        panel.summerZoneNameBox.removeAll();
        for (int i=0; i<choices.length; i++)
        {
            if (choices[i][0] != null)
                panel.summerZoneNameBox.addEntry(choices[i][0]);
        }

        // The sensor's current zone is added when it is missing from the table, so it can still be
        // selected. This needs the sensor from IDSHost at construction time.
        String zone =
            IDSHost.getSensor()
                   .getTime()
                   .getSummerTime()
                   .getZoneName();
        
        // This check keeps a zone that is already listed from appearing twice.
        if (DateTimeUtils.findZoneItem(zone, panel.summerZoneNameBox) == null)
            panel.summerZoneNameBox.addEntry(zone);

    }
    
    /**
     * Populate the weekday, day and month choices with the
     * appropriate values.
     */
    private void populateLists()
    {
        // populate week lists
        for (int i = 0; i < DateTimeUtils.shortWeekNames.length; i++)
        {
            // Items are appended without clearing the lists first, so this must run only once per
            // panel. Start and end lists get the same items, so their indexes line up.
            panel.recurringStartChoice.add(DateTimeUtils.shortWeekNames[i]);
            panel.recurringEndChoice.add(DateTimeUtils.shortWeekNames[i]);
        }
        for (int i = 0; i < DateTimeUtils.dayNames.length; i++)
        {
            panel.recurringStartDayChoice.add(DateTimeUtils.dayNames[i]);
            panel.recurringEndDayChoice.add(DateTimeUtils.dayNames[i]);
        }
        // populate month lists
        for (int i = 0; i < DateTimeUtils.monthNames.length; i++)
        {
            panel.recurringStartTimeChoice.add(DateTimeUtils.monthNames[i]);
            panel.recurringEndTimeChoice.add(DateTimeUtils.monthNames[i]);
            panel.dateStartChoice.add(DateTimeUtils.monthNames[i]);
            panel.dateEndChoice.add(DateTimeUtils.monthNames[i]);
        }
        // populate day list
        for (int i = 1; i <= 31; i++)
        {
            // Item index i holds day i+1, covering 1..31 for every month. Days past a month's end
            // are rejected in pdmValidate.
            String s = String.valueOf(i);
            panel.dateStartTimeChoice.add(s);
            panel.dateEndTimeChoice.add(s);
        }
    }
    
    /**
     * Editor objects must validate before returning to a NO-ED state.
     * This method performs three levels of error checking: field-level,
     * value-level and logic-level.  For field-level, we check for non-digit
     * characters where numeric data is expected.  For value-level, we
     * apply constraints and relationships to the field values (e.g. valid
     * time zone, second value > first value).  Finally, we perform logic-
     * level constraints, which require an external reference (i.e. verifying
     * Feb 31 as a valid date doesn't exist in Java methods).  If all of the
     * checks pass without error, the method returns true.
     */
    public boolean pdmValidate()
    {
        // check for the summertime zone name
        String zoneLabel = 
            DateTimeUtils.extractZoneLabel(panel.summerZoneNameBox
                                                .getSelectedText()
                                                .trim());
        // Each validator returns null when the value is acceptable, or else the message to show.
        String zoneError = originalSchedule.validateZoneName(zoneLabel);
        if (zoneError != null)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         zoneError,
                                         2);
            panel.summerZoneNameBox.requestFocus();
            return false;
        }
        // check the offset
        String offsetText = panel.offsetField.getText().trim();
        // The offset is later passed to Integer.parseInt unchecked. Any text this validator
        // accepts must therefore parse as an int, or building the schedule throws
        // NumberFormatException.
        String offsetError = originalSchedule.validateOffsetMins(offsetText);
        if (offsetError != null)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         offsetError,
                                         2);
            panel.offsetField.selectAll();
            panel.offsetField.requestFocus();
            return false;
        }
        // check the start time
        String startTime = DateTimeUtils.formatTime(panel.startTimeHourField.getText().trim(),
                                                    panel.startHourField.getText().trim());
        // Hour and minute are combined into one string first and validated together.
        String startTimeError = originalSchedule.validateTimeOfDay(startTime);
        if (startTimeError != null)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         startTimeError,
                                         2);
            panel.startHourField.selectAll();
            panel.startHourField.requestFocus();
            return false;
        }
        // check the end time
        String endTime = DateTimeUtils.formatTime(panel.endTimeHourField.getText().trim(),
                                                  panel.endHourField.getText().trim());
        String endTimeError = originalSchedule.validateTimeOfDay(endTime);
        if (endTimeError != null)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         endTimeError,
                                         2);
            panel.endHourField.selectAll();
            panel.endHourField.requestFocus();
            return false;
        }
        // get title and lowercase values of the radio button items
        boolean recurring = panel.recurringCheckbox.getState();
        // Choice texts are stored lowercase, and loadSchedule capitalizes them to select them
        // again. Both the recurring and the date values are stored whichever mode is selected.
        String recurringStartWeek = panel.recurringStartChoice
                                         .getSelectedItem()
                                         .toLowerCase();
        String recurringStartDay = panel.recurringStartDayChoice
                                        .getSelectedItem()
                                        .toLowerCase();
        String recurringStartMonth = panel.recurringStartTimeChoice
                                          .getSelectedItem()
                                          .toLowerCase();
        String recurringEndWeek = panel.recurringEndChoice
                                       .getSelectedItem()
                                       .toLowerCase();
        String recurringEndDay = panel.recurringEndDayChoice
                                      .getSelectedItem()
                                      .toLowerCase();
        String recurringEndMonth = panel.recurringEndTimeChoice
                                        .getSelectedItem()
                                        .toLowerCase();
        // compose the date strings
        String dateStartMonth = panel.dateStartChoice.getSelectedItem();
        String dateStartDay = panel.dateStartTimeChoice.getSelectedItem();
        // Non-recurring dates always carry the current year; no year is taken from the dialog.
        String year = String.valueOf((new GregorianCalendar()).get(Calendar.YEAR));
        String startDate = DateTimeUtils.formatDate(dateStartMonth,
                                                    dateStartDay,
                                                    year);
        String dateEndMonth = panel.dateEndChoice.getSelectedItem();
        String dateEndDay = panel.dateEndTimeChoice.getSelectedItem();
        String endDate = DateTimeUtils.formatDate(dateEndMonth, dateEndDay, year);
        // check for valid dates in the non-recurring data.
        if (!recurring)
        {
            // check for valid start date
            int startMonthIndex = DateTimeUtils.parseDatePart(startDate, 1);
            // Part 1 of the formatted date is the month, used as the index into daysInMonth.
            int startMaxDay = DateTimeUtils.daysInMonth[startMonthIndex];
            // This rejects a date that cannot exist, for example day 31 in a 30-day month.
            if ((new Integer(dateStartDay).intValue()) > startMaxDay)
            {
                MessageDialog.displayMessage(this, 
                                             INVALID_DATE_MESSAGE, 
                                             2);
                panel.dateStartTimeChoice.requestFocus();
                return false;
                
            }
            // check for valid end date
            int endMonthIndex = DateTimeUtils.parseDatePart(endDate, 1);
            int endMaxDay = DateTimeUtils.daysInMonth[endMonthIndex];
            if ((new Integer(dateEndDay).intValue()) > endMaxDay)
            {
                MessageDialog.displayMessage(this, 
                                             INVALID_DATE_MESSAGE, 
                                             2);
                panel.dateEndTimeChoice.requestFocus();
                return false;
            }
        }
        // If we got this far, all is good.  Compose the new schedule.
        editedSchedule = new SummertimeSettings(zoneLabel,
                                                (Integer.parseInt(offsetText)),
                                                startTime,
                                                endTime,
                                                recurring,
                                                recurringStartWeek,
                                                recurringStartDay,
                                                recurringStartMonth,
                                                recurringEndWeek,
                                                recurringEndDay,
                                                recurringEndMonth,
                                                startDate,
                                                endDate);
        
        return true;
    }
 
    /**
     * Perform clean-up necessary to the exit the EDITING state
     * without restoring the original values.
     */
    public boolean pdmCancel()
    {
        // Leaves the dialog controls as they are and only drops the held schedules.
        clear();
        return true;
    }

    /**
     * Clear the internal references to original and edited schedules.
     */
    public void clear()
    {
        originalSchedule = null;
        editedSchedule = null;
    }

    /**
     * This editor has no help.
     */
    public String pdmGetHelpURL()
    {
        return null;
    }
    
    /**
     * Accept a schedule and parse it's values into the 
     * editor dialog components.  While we're at it, hold
     * onto our new found value by storing the schedule
     * privately within the editor.
     */
    public void loadSchedule(SummertimeSettings schedule)
    {
        // summer zone name
        String zone = schedule.getZoneName();
        //try to select the zone.  If we can't, then
        //we need to add it to the list and select it
        //from there.  This will preserve any time zone
        //fetched from the sensor.
        String zoneItem = 
            DateTimeUtils.findZoneItem(zone, panel.summerZoneNameBox);
        // Selecting the zone by its list item keeps a zone fetched from the sensor even when it is
        // not in the standard table.
        if (zoneItem != null)
        {
            panel.summerZoneNameBox.selectEntry(zoneItem);
        }
        else
        {
            panel.summerZoneNameBox.addEntry(zone);
            panel.summerZoneNameBox.selectEntry(zone);
        }
        // offset
        int offsetMins = schedule.getOffsetMins();
        panel.offsetField.setText(String.valueOf(offsetMins));
        // recurring time
        String startTimeHour = DateTimeUtils.parseTimePart(schedule.getStartTimeOfDay(), 0);
        panel.startTimeHourField.setText(startTimeHour);
        String startTimeMinute = DateTimeUtils.parseTimePart(schedule.getStartTimeOfDay(), 1);
        panel.startHourField.setText(startTimeMinute);
        String endTimeHour = DateTimeUtils.parseTimePart(schedule.getEndTimeOfDay(), 0);
        panel.endTimeHourField.setText(endTimeHour);
        String endTimeMinute = DateTimeUtils.parseTimePart(schedule.getEndTimeOfDay(), 1);
        panel.endHourField.setText(endTimeMinute);
        // recurring or date
        if (schedule.isRecurring())
        {
            // A programmatic setState fires no ItemEvent, so the card is switched by the explicit
            // showActivePanel call below.
            panel.recurringCheckbox.setState(true);
        }
        else
        {
            panel.dateCheckbox.setState(true);
        }
        // recurring start weekday
        String recurringStartWeek
            = DateTimeUtils.capitalize(schedule.getStartWeekOfMonth());
        // Choice.select(String) leaves the current selection when no item matches, so an unknown
        // stored value shows no error.
        panel.recurringStartChoice.select(recurringStartWeek);
        // recurring start day
        String recurringStartDay
            = DateTimeUtils.capitalize(schedule.getStartDayOfWeek());
        panel.recurringStartDayChoice.select(recurringStartDay);
        // tecurring start month
        String recurringStartMonth 
            = DateTimeUtils.capitalize(schedule.getStartMonth());
        panel.recurringStartTimeChoice.select(recurringStartMonth);
        // recurring end weekday
        String recurringEndWeek 
            = DateTimeUtils.capitalize(schedule.getEndWeekOfMonth());
        panel.recurringEndChoice.select(recurringEndWeek);
        // recurring end day
        String recurringEndDay 
            = DateTimeUtils.capitalize(schedule.getEndDayOfWeek());
        panel.recurringEndDayChoice.select(recurringEndDay);
        // reccuring end month
        String recurringEndMonth 
            = DateTimeUtils.capitalize(schedule.getEndMonth());
        panel.recurringEndTimeChoice.select(recurringEndMonth);
        // date start month
        int startMonthIndex = DateTimeUtils.parseDatePart(schedule.getStartDate(), 1);
        // Choice.select(int) throws IllegalArgumentException when the index is outside the list.
        panel.dateStartChoice.select(startMonthIndex);
        // date start day
        int startDayIndex = DateTimeUtils.parseDatePart(schedule.getStartDate(), 2);
        panel.dateStartTimeChoice.select(startDayIndex);
        // date end month
        int endMonthIndex = DateTimeUtils.parseDatePart(schedule.getEndDate(), 1);
        panel.dateEndChoice.select(endMonthIndex);
        // date end day
        int endDayIndex = DateTimeUtils.parseDatePart(schedule.getEndDate(), 2);
        panel.dateEndTimeChoice.select(endDayIndex);
        // ensure the correct panel is showing
        showActivePanel();
        // hold onto the original
        originalSchedule = schedule;
        // reset the edited schedule
        editedSchedule = null;
        // put the ffocus on the summer zone name so the
        // cursor is in the first text field.
        panel.summerZoneNameBox.requestFocus();
    }
    
    /**
     * Encapsulate the dialog values and use them to set the properties
     * of the input summertime settings object.
     */
    public void storeSchedule(SummertimeSettings schedule)
    {
        // Nothing is validated here. The offset goes through new Integer, which throws
        // NumberFormatException on non-numeric text, so pdmValidate should succeed first.
        schedule.setZoneName(
            DateTimeUtils.extractZoneLabel(panel.summerZoneNameBox.getSelectedText().trim()));
        schedule.setOffsetMins(new Integer(panel.offsetField.getText().trim()));
        schedule.setStartTimeOfDay(
            DateTimeUtils.formatTime(panel.startTimeHourField.getText(),
            panel.startHourField.getText()));
        schedule.setEndTimeOfDay(
            DateTimeUtils.formatTime(panel.endTimeHourField.getText(),
            panel.endHourField.getText()));
        schedule.setRecurring(panel.recurringCheckbox.getState());
        schedule.setStartWeekOfMonth(
            panel.recurringStartChoice.getSelectedItem().toLowerCase());
        schedule.setStartDayOfWeek(
            panel.recurringStartDayChoice.getSelectedItem().toLowerCase());
        schedule.setStartMonth(
            panel.recurringStartTimeChoice.getSelectedItem().toLowerCase());
        schedule.setEndWeekOfMonth(
            panel.recurringEndChoice.getSelectedItem().toLowerCase());
        schedule.setEndDayOfWeek(
            panel.recurringEndDayChoice.getSelectedItem().toLowerCase());
        schedule.setEndMonth(
            panel.recurringEndTimeChoice.getSelectedItem().toLowerCase());
        // The dates take the current year, the same as in pdmValidate.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        schedule.setStartDate(DateTimeUtils.formatDate(
            panel.dateStartChoice.getSelectedItem(),
            panel.dateStartTimeChoice.getSelectedItem(),
            year));
        schedule.setEndDate(DateTimeUtils.formatDate(
            panel.dateEndChoice.getSelectedItem(),
            panel.dateEndTimeChoice.getSelectedItem(),
            year));
    }
    
    /**
     * Compare the settings to the parent dialog.
     * Return true if there are differences.
     */
    public boolean isModified()
    {
        boolean modified = false;
        // originalSchedule must be non-null here. editedSchedule is null until a successful
        // pdmValidate, so an unvalidated edit counts as modified.
        if (!originalSchedule.equals(editedSchedule))
            modified = true;
        return modified;
    }
    
    /**
     * Handle the changes to the recurring and date radio
     * buttons.
     */
    public void itemStateChanged(ItemEvent event)
    {
        Object source = event.getSource();
        // Radio button changes switch the visible card. Text typed into the zone box is added to
        // its list.
        if (source == panel.recurringCheckbox
         || source == panel.dateCheckbox)
        {
            showActivePanel();
        }
        else if (source == panel.summerZoneNameBox)
        {
            //check to see if the user has chosen an entry that
            //does not exist in the choice's list.  Add it to the
            //list if it is new to us
            String zone = panel.summerZoneNameBox.getSelectedText().trim();
            if (DateTimeUtils.findZoneItem(zone, panel.summerZoneNameBox) == null)
            {
                panel.summerZoneNameBox.addEntry(zone);
            }
        }
    }
    
    /**
     * Find the panel that should be active given the selected
     * radio button.  Show it, making sure that the other
     * panel is hidden.
     */
    private void showActivePanel()
    {
        // recurrencePanel must use a CardLayout with cards named "Recurring" and "Date", otherwise
        // this cast fails. If neither button is set, the current card stays.
        CardLayout layout = 
            (CardLayout)panel.recurrencePanel.getLayout();
        if (panel.recurringCheckbox.getState())
            layout.show(panel.recurrencePanel, "Recurring");
        else if (panel.dateCheckbox.getState())
            layout.show(panel.recurrencePanel, "Date");
    }


}
