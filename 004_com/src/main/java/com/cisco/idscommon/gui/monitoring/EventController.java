/*
 * Drives the event filter panel: it listens to the panel's checkboxes and choices, keeps each day
 * list matched to its chosen month and year, validates the filter, and turns it into a Properties
 * query whose time bounds are millisecond values followed by six zeros. Pressing View runs
 * validateInputs, then composeQuery, and hands the result to EventListDialogController. That
 * controller fetches events one page at a time through the sensor library and shows them in a
 * dialog with back and next buttons. Paging works by remembering a start time for each page index;
 * each page that is shown records one more than its last event's start time as the next page's
 * start. The list controller shares the query Properties object with this controller and rebuilds
 * it on refresh, while EventDialogCloser hides the dialog when refreshed.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Refreshable;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.panels.BusyCursorTask;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class controls and performs the logic for the Event view panel 
 */

public class EventController extends BusyCursorTask implements ItemListener {

    /**
     * Same panel object as the superclass view, kept with its concrete type so its fields can be
     * reached without casts.
     */
    private EventFilterPanel  view = null;

    /**
     * Used as the earliest possible start, both for all stored events and for the oldest option.
     */
    public static final int MIN_YEAR = 1970;
    public static final int MAX_YEAR = 2037; 
    public static final String UNIT_HOURS = "hours";
    public static final String UNIT_MINUTES = "minutes";
    public static final String DEFAULT_PAST_VALUE = "1";
    public static final String HOURS_SELECTION = UNIT_HOURS;
    public static final String [] MONTH_NAMES = {
        "January", "February", "March", "April", "May", 
        "June", "July", "August", "September", "October", 
        "November", "December"
    };

    private static final String ALERT_EVENT_KEY  = "evIdsAlert";
    private static final String ERROR_EVENT_KEY  = "evError";
    private static final String SHUN_EVENT_KEY   = "evShunRqst";
    private static final String STATUS_EVENT_KEY = "evStatus";

    /**
     * Maps each month name to its zero-based Calendar index; static, refilled with identical
     * entries by every constructor, and used to turn the selected month name back into a number.
     */
    public static Hashtable monthIndexes = new Hashtable ();
    protected static final String EVENTS_KEY = "events";
    protected static final String VIEWER_HELP_TOPIC = "eventViewer";

    /**
     * Static, so it counts confirmed refreshes across every list dialog in the process; once it is
     * nonzero, confirmRefresh stops asking.
     */
    static private int refreshCount = 0;
    //the max of output 
    private int maxEvents = 100;
    
    /**
     * Replaced on each composeQuery call; the list dialog controller receives and edits this same
     * object, so getQueryProperties reflects its page start changes.
     */
    private Properties queryProperties = null;

    /**
     * Registers itself on every filter radio checkbox and on the start and end month and year
     * choices, so itemStateChanged can switch modes and resize day lists; the view and reset
     * buttons come through addButtonListeners.
     */
    public EventController () {
        super (new EventFilterPanel ());
        view = (EventFilterPanel) super.view;
        view.addButtonListeners (this);
        view.pastEventsCheck.addItemListener (this);
        view.timeRangeCheck.addItemListener (this);
        view.allStoredCheck.addItemListener (this);
        view.fromCheck.addItemListener (this);
        view.oldestCheck.addItemListener (this);
        view.endTimeCheck.addItemListener (this);
        view.toNowCheck.addItemListener (this);
        view.startMonthChoice.addItemListener (this);
        view.startYearChoice.addItemListener (this);
        view.endMonthChoice.addItemListener (this);
        view.endYearChoice.addItemListener (this);


        // These entries double as the page size: composeQuery parses the selected one into
        // maxEvents, so each entry must stay a plain integer.
        view.rowsChoice.add ("100");
        view.rowsChoice.add ("200");
        view.rowsChoice.add ("300");
        view.rowsChoice.add ("400");
        view.rowsChoice.add ("500");

        for (int months=0; months<MONTH_NAMES.length; months++) {
            monthIndexes.put (MONTH_NAMES [months], new Integer (months));
        }
        // Defaults: every alert and error severity on, shun and status off, past events over the
        // last 1 hours.
        resetFilters ();
    }
    /**
     *
     * reset the filter state when invoke this function
     */
    private void resetFilters () {
        view.informationalCheck.setState (true);
        view.lowCheck.setState (true);
        view.mediumCheck.setState (true);
        view.highCheck.setState (true);
        view.warningCheck.setState (true);
        view.errorCheck.setState (true);
        view.fatalCheck.setState (true);
        view.nacCheck.setState (false);
        view.statusCheck.setState (false);
        view.selectPastEvents ();
        view.rangeValueField.setText (DEFAULT_PAST_VALUE);
        view.rangeUnitChoice.select (HOURS_SELECTION);
        
    }

    /**
     * Joins the checked error levels with "+" in a fixed order; for example, error and fatal give
     * "error+fatal", and none gives an empty string, which composeQuery takes to mean leave error
     * events out.
     */
    private String buildErrorSeverities (EventFilter filter) {
        String all = "";
        if (filter.warning) {
            all += "warning";
        }
        if (filter.error) {
            // The separator is added only when something precedes it, so no leading "+" appears.
            if (all.length () > 0) {
                all += "+";
            }
            all += "error";
        }
        if (filter.fatal) {
            if (all.length () > 0) {
                all += "+";
            }
            all += "fatal";
        }
        return all;
    }

    /**
     * Same joining for alert levels, e.g. informational and high give "informational+high".
     */
    private String buildAlertSeverities (EventFilter filter) {
        String all = "";
        if (filter.informational) {
            all += "informational";
        }
        if (filter.low) {
            if (all.length () > 0) {
                all += "+";
            }
            all += "low";
        }
        if (filter.medium) {
            if (all.length () > 0) {
                all += "+";
            }
            all += "medium";
        }
        if (filter.high) {
            if (all.length () > 0) {
                all += "+";
            }
            all += "high";
        }
        return all;
    }
    /**
     *
     * get the max number of events
     */
    public int getMaxEvents () {
        return maxEvents;
    }
    /**
     *
     * get the query properties 
     */
    public Properties getQueryProperties () {
        return queryProperties;
    }
    /**
     *
     * construct the query based on the user configuration
     */
    private Properties composeQuery () {
        // Reads the panel state into a fresh EventFilter, then fills a new Properties with
        // maxNbrOfEvents, startTime, stopTime and, when any are chosen, alertSeverities,
        // errorSeverities and events; the object is also kept in queryProperties.
        EventFilter filter = new EventFilter ();
        queryProperties = new Properties ();

        // Fill out the filter with the real value
        if (view.informationalCheck.getState () == true) {
            filter.informational = true;
        }
        if (view.lowCheck.getState () == true) {
            filter.low = true;
        }
        if (view.mediumCheck.getState () == true) {
            filter.medium = true;
        }
        if (view.highCheck.getState () == true) {
            filter.high = true;
        }

        if (view.warningCheck.getState () == true) {
            filter.warning = true;
        }
        if (view.errorCheck.getState () == true) {
            filter.error = true;
        }
        if (view.fatalCheck.getState () == true) {
            filter.fatal = true;
        }

        if (view.nacCheck.getState () == true) {
            filter.nac = true;
        }
        if (view.statusCheck.getState () == true) {
            filter.status = true;
        }
        
        // Compose list of maxNuberOfEvents, alertSeverities, errorSeverities, startTime, stopTime, events.
        String rowChoice = view.rowsChoice.getSelectedItem ();
        queryProperties.setProperty ("maxNbrOfEvents", rowChoice);
        // Parsing succeeds because rowsChoice holds only the numbers added in the constructor; the
        // value becomes the list dialog's page size.
        maxEvents = Integer.parseInt (rowChoice);

        String ret = "";
        
        String startTimeMicros = null;
        // In past-events mode this sets startTimeText instead of a usable calendar, which is why
        // the empty check below decides which source supplies the start.
        initStartCalendar (filter);
        if ( filter.startTimeText.length () == 0 ) {
            long startTime = filter.startCalendar.getTimeInMillis ();
            // Times go into the query as the millisecond count with six zeros appended by this
            // multiply; e.g. 1000 ms becomes "1000000000", and dropping the last six characters
            // recovers "1000" for formatMicros.
            startTime = startTime * 1000000;
            startTimeMicros = ret + startTime;
        } else { // Basically, starTime is never null here.
            startTimeMicros = filter.startTimeText;
        }
        if ( startTimeMicros != null && startTimeMicros.length () > 0) {
            queryProperties.setProperty ("startTime", startTimeMicros);
            
            IDSHost.print ("EventCtrl:composeQuery:start="+
                formatMicros (startTimeMicros.substring (0, startTimeMicros.length () - 6 )));
        }
        
        String stopTimeMicros = "";

        // All stored, past events and a range ending now all stop at the sensor's clock rather
        // than the local one; only a range with a fixed end reads the end fields.
        if (view.allStoredCheck.getState () == true ||
            (view.timeRangeCheck.getState () == true && view.toNowCheck.getState () == true) ||
            view.pastEventsCheck.getState () == true)
        {
            stopTimeMicros = getSensorNow ();
        }
        else { // endTime required field guaranteed
            // buildStopCalendar fills a GMT calendar from the end-time fields through
            // setStartCalendar.
            filter.stopCalendar = buildStopCalendar ();
            long stopTime = filter.stopCalendar.getTimeInMillis ();
            stopTime = stopTime * 1000000;
            stopTimeMicros = ret + stopTime;
        }
        
        queryProperties.setProperty ("stopTime", stopTimeMicros);
        
        IDSHost.print ("EventCtrl:composeQuery:stop="+
            formatMicros (stopTimeMicros.substring (0, stopTimeMicros.length () - 6 )));

        // Get events as selected
        String events = "";
        String severities = "";
        
        // Alert and error strings are built separately; each non-empty one adds its severity
        // property and its event key, so unchecking every level of a kind drops that kind from the
        // query altogether.
        severities = buildAlertSeverities (filter);
        if (severities.length () > 0) {
            queryProperties.setProperty ("alertSeverities", severities);
            events += ALERT_EVENT_KEY;
        }

        severities = buildErrorSeverities (filter);
        if (severities.length () > 0) {
            queryProperties.setProperty ("errorSeverities", severities);
            if (events.length () > 0) {
                events += "+";
            }
            events += ERROR_EVENT_KEY;
        }

        // Status and shun events carry no severity list and are added by key alone, after alerts
        // and errors, e.g. "evIdsAlert+evStatus".
        if (filter.status) {
            if (events.length () > 0) {
                events += "+";
            }
            events += STATUS_EVENT_KEY;
        }

        if (filter.nac) {
            if (events.length () > 0) {
                events += "+";
            }
            events += SHUN_EVENT_KEY;
        }

        // With no kind selected, the events property is left unset rather than set to an empty
        // string.
        if (events.length () > 0) {
            queryProperties.setProperty ("events", events);
        }

        // Debug-only dump of every query property.
        if ( IDSHost.bDebug ) {
            IDSHost.print ("EventCtrl:composeQuery:keys");
            Enumeration propKeys = queryProperties.keys ();
            while ( propKeys.hasMoreElements () ) {
                String key = (String) propKeys.nextElement ();
                IDSHost.print ("EventCtrl:composeQuery:"+key+" = "+queryProperties.getProperty (key));
            }
        }
        
        // Prints the startTime set above three ways: raw, with its six trailing digits removed,
        // and as a UTC date; the same follows for stopTime.
        String value = queryProperties.getProperty("startTime");
        IDSHost.print ("EventCtrl:composeQuery:startTime = " + value);
        value = value.substring (0, value.length () - 6 );
        IDSHost.print ("EventCtrl:composeQuery:startTime = " + value);
        value = formatMicros (value);
        IDSHost.print ("EventCtrl:composeQuery:startTime = " + value);
    
        value = queryProperties.getProperty("stopTime");
        IDSHost.print ("EventCtrl:composeQuery:stopTime = " + value);
        value = value.substring (0, value.length () - 6 );
        IDSHost.print ("EventCtrl:composeQuery:stopTime = " + value);
        value = formatMicros (value);
        IDSHost.print ("EventCtrl:composeQuery:stopTime = " + value);
    
        IDSHost.print ("EventCtrl:composeQuery:keys");

        return queryProperties;
    }

    /**
     * Resizes the end day list to the chosen end month and year; itemStateChanged calls it when
     * either end choice changes.
     */
    private void updateStartDayChoices () {
        int days = daysInMonth (Integer.parseInt (view.endYearChoice.getSelectedItem ()), 
            view.endMonthChoice.getSelectedIndex ());
        setChoiceCount (days, view.endDayChoice);
    }

    /**
     * Resizes the start day list from the start year and month choices.
     */
    private void updateStopDayChoices () {
        int days = daysInMonth (
            Integer.parseInt (view.startYearChoice.getSelectedItem ()), 
            view.startMonthChoice.getSelectedIndex ());
        setChoiceCount (days, view.startDayChoice);
    }

    /**
     * Adds or removes trailing items so the choice holds exactly numbers entries, assuming it
     * already lists "1".."n" in order. Example: 31 items and February 2023 (28 days) removes the
     * last three; switching back to 31 days adds "29", "30" and "31".
     */
    private void setChoiceCount (int numbers, Choice choice) {
        int itemCount = choice.getItemCount ();
        if (itemCount < numbers) { 
            for (int index=itemCount+1; index <= numbers; index++) {
                choice.add (Integer.toString (index));
            }
        }
        else if (itemCount > numbers) {
            for (int count=numbers; count < itemCount; count++) {
                // Always removes the current last item, so the loop count, not the index, controls
                // how many go.
                choice.remove (choice.getItemCount () - 1);
            }
        }
    }

    /**
     * getActualMaximum accounts for leap years: year 2024 with monthIndex 1 gives 29, 2023 gives
     * 28. monthIndex is zero-based.
     */
    private int daysInMonth (int year, int monthIndex) {
        GregorianCalendar calendar = new GregorianCalendar (year, monthIndex, 1);
        return calendar.getActualMaximum (GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Fills calendar with the start of the range: 1970-01-01 when oldest is chosen (hour, minute
     * and second are left as they were), otherwise the start year, month name, day, hour, minute
     * and second choices.
     */
    private GregorianCalendar setStopCalendar (GregorianCalendar calendar) {
        if (view.oldestCheck.getState () == true) {
            calendar.set (MIN_YEAR, 0, 1);
        }
        else {
            calendar.set (
                Integer.parseInt (view.startYearChoice.getSelectedItem ()),
                ((Integer) monthIndexes.get (view.startMonthChoice.getSelectedItem ())).intValue (),
                Integer.parseInt (view.startDayChoice.getSelectedItem ()),
                Integer.parseInt (view.startHourChoice.getSelectedItem ()),
                Integer.parseInt (view.startMinuteChoice.getSelectedItem ()),
                Integer.parseInt (view.startSecondChoice.getSelectedItem ()));
        }
        return calendar;
    }

    /**
     * Returns sensor time minus count minutes in the same padded form. Example: sensor now
     * "1700000000000000000" and count 60 give 1700000000000 - 3600000 = 1699996400000, returned as
     * "1699996400000000000".
     */
    private String timeMinutesAgo (long count) {
        String sensorNowMicros = getSensorNow ();
        String sensorNowMillis = sensorNowMicros.substring (0, sensorNowMicros.length () - 6);
        long timeMillis = Long.parseLong (Long.toString (Long.parseLong(sensorNowMillis) - count * 60 * 1000));
        // A span reaching back past the epoch is clamped to 1 ms, so the result is never zero or
        // negative.
        if (timeMillis < 1) { 
            timeMillis = 1;
        }
        return Long.toString (timeMillis * 1000000);
    }
    /**
     * format the sdk timestamp to human readable string  
     * @param sTimeStamp the timestamp string
     */
    private String formatTimestamp (String sTimeStamp) {
        // Expects the padded form: strips six digits, treats the rest as milliseconds and formats
        // it in UTC with long date and time styles.
        String sTimeMillSeconds = sTimeStamp.substring (0, sTimeStamp.length() - 6 );
        Date d = new Date(Long.parseLong(sTimeMillSeconds));
        DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format (d);
    }
    /**
     *
     * Get the current time of the sensor
     */
    private String getSensorNow () {
        // Reads SENSOR_NOW_KEY from the Properties the sensor library returns; the value is the
        // padded string that composeQuery and timeMinutesAgo strip six digits from.
        Properties props = null;
        try {
            props= IDSHost.getSensorCTLib().getSensorTime (false);
        }
        catch (Exception e) {}
        
        IDSHost.print ("EventCtrl:getSensorNowString:date = " + 
            formatTimestamp (props.getProperty (SensorCtLib.SENSOR_NOW_KEY)));

        return props.getProperty (SensorCtLib.SENSOR_NOW_KEY);
    }

    /**
     * Fills calendar from the end year, month, day, hour, minute and second choices, but only for
     * a time range with a fixed end; in any other mode the calendar keeps the time it had, which
     * is the current time for a fresh one.
     */
    private GregorianCalendar setStartCalendar (GregorianCalendar calendar) {   
        if (view.timeRangeCheck.getState () == true && view.endTimeCheck.getState () == true) {
            calendar.set (
                Integer.parseInt (view.endYearChoice.getSelectedItem ()),
                ((Integer) monthIndexes.get (view.endMonthChoice.getSelectedItem ())).intValue (),
                Integer.parseInt (view.endDayChoice.getSelectedItem ()), 
                Integer.parseInt (view.endHourChoice.getSelectedItem ()),
                Integer.parseInt (view.endMinuteChoice.getSelectedItem ()), 
                Integer.parseInt (view.endSecondChoice.getSelectedItem ()));
        }
        return calendar;
    }

    /**
     * Picks the start by mode: all stored starts at 1970-01-01 00:00:00 GMT, past events stores a
     * ready string in startTimeText, and otherwise setStopCalendar reads the start fields. Callers
     * must check startTimeText before trusting startCalendar.
     */
    private GregorianCalendar initStartCalendar (EventFilter filter) {
        filter.startCalendar = new GregorianCalendar (TimeZone.getTimeZone ("GMT"));

        if (view.allStoredCheck.getState () == true) {
            filter.startCalendar.set(MIN_YEAR, 0, 1, 0, 0, 0);
        }
        else if (view.pastEventsCheck.getState () == true) {
            // validateInputs checks this text as a positive integer first, because non-numeric
            // text would throw here.
            long lengthText = Long.parseLong(view.rangeValueField.getText().trim());
            if (view.rangeUnitChoice.getSelectedItem ().equals (UNIT_HOURS)) {
                // Hours become minutes, so 2 hours gives 120 and timeMinutesAgo subtracts
                // 7,200,000 ms.
                lengthText *= 60;
            }
            filter.startTimeText = timeMinutesAgo (lengthText);
        }
        else { // startTime required field guaranteed
            setStopCalendar ( filter.startCalendar );
        }
        
        return filter.startCalendar;
    }

    /**
     * Formats a plain millisecond string in UTC; callers must strip the six padding digits first.
     */
    private static String formatMicros (String micros) {
        String ret = null;
        
        Date d = new Date(Long.parseLong(micros));
        DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        ret = fmt.format(d);
        
        return ret;
    }

    private static String formatCalendar (GregorianCalendar calendar) {
        StringBuffer result = new StringBuffer ();
        result.append ( (calendar.get (Calendar.MONTH) + 1 ));
        result.append ("/");
        result.append (calendar.get (Calendar.DAY_OF_MONTH));
        result.append ("/");
        result.append (calendar.get (Calendar.YEAR));
        result.append (" ");
        result.append (calendar.get (Calendar.HOUR_OF_DAY));
        result.append (":");
        result.append (calendar.get (Calendar.MINUTE));
        result.append (":");
        result.append (calendar.get (Calendar.SECOND));
        result.append (" ");
        result.append (calendar.get (Calendar.ZONE_OFFSET)/(60*60*1000));
        
        return result.toString ();  
    }

    /**
     * Fresh GMT calendar at the current time, overwritten with the end fields only when a range
     * with a fixed end is selected.
     */
    private GregorianCalendar buildStopCalendar () {
        GregorianCalendar calendar = new GregorianCalendar (TimeZone.getTimeZone ("GMT"));
        setStartCalendar ( calendar );
        return calendar;
    }

    /**
     * Checks run in order (past value, date order, then severity selection), and the first failure
     * focuses the offending field, shows a message and returns false.
     */
    private boolean validateInputs () {

    // the past box must be numeric and can't have letters    

        if (view.pastEventsCheck.getState () == true) {
            String intString = view.rangeValueField.getText ().trim ();

            int intValue = 0;
            // Set to true on failure, so parse errors and values below 1 share one message path; a
            // failed parse leaves intValue at 0, which also trips the range test.
            boolean returnStatus = false;
            try {
                intValue = Integer.parseInt (intString);
            }
            catch (Exception e) {
                returnStatus = true;
            }

            if (intValue < 1) {
                returnStatus = true;
            }

            if (returnStatus == true) {
                view.rangeValueField.requestFocus ();
                MessageDialog.displayMessage 
                    (view, "The past field must be a positive integer between 1 and 2147483647.", 
                     2);
                return false;
            }
        }
        
        // check dates

        EventFilter filter = new EventFilter ();

        // A throwaway filter is built just for the comparison; in past-events mode this also asks
        // the sensor for its time.
        initStartCalendar (filter);
        filter.stopCalendar = buildStopCalendar ();             

        // Start and end are compared only when both come from the choices; equal times pass
        // because the test is strictly before.
        if (view.timeRangeCheck.getState () == true &&      
            view.endTimeCheck.getState () == true       
        ) {
            if (filter.isStopBeforeStart()) {
                
                view.endMonthChoice.requestFocus ();                    

                MessageDialog.displayMessage 
                    (view, "The start date must be less than or equal to the end date.", 2);
                return false;
            }
        }   
        
        // check all severities deselected

        if (view.noSeveritySelected()) {
            view.informationalCheck.requestFocus ();                    
            MessageDialog.displayMessage(view, "No events were selected for viewing.", 2);
            return false;
        }

        return true;
    }
    /**
     * handle all the calls from the button 
     */
    public void actionPerformed (ActionEvent e) {
        // Reset restores the defaults; View validates, builds the query and opens the paged list
        // dialog.
        Object source = e.getSource ();

        if (source == view.getResetButton ()) {
            resetFilters ();
        }
        else if (source == view.getViewButton ()) {
            // The closer receives the dialog once it exists, so its refresh can hide it.
            EventDialogCloser closer = new EventDialogCloser ();
            if (!validateInputs ()) {
                return;
            }
            final Properties properties = composeQuery ();
            EventListDialogController controller = new EventListDialogController (this, properties);
            // Fetches the first page into controller.events before the dialog is built.
            controller.queryPage ();
            final String TITLE = "Event Viewer";

            ConfirmDialog dialog = ConfirmDialog.createWithOptions (
                view, TITLE, false, controller.panel, "<Back", "Next>", "Help", 
                controller, "todo.htm", "Close", closer);
            closer.setDialog (dialog);
            // attachDialog stores the dialog and disables the OK button, which steps back a page,
            // since the list starts on page 0.
            controller.attachDialog(dialog);                
            controller.execute ();

            dialog.setVisible (true);
            // Next is enabled only for a full page, e.g. 100 events with a page size of 100; Back
            // only past the first page.
            dialog.getCancelButton ().setEnabled(controller.pageSize == controller.events.size ());              
            dialog.getOkButton ().setEnabled (controller.pageIndex > 0);     
        }
    }

    public void itemStateChanged (ItemEvent e) {
        // Each radio checkbox switches the panel's mode or enables a group of time fields; a month
        // or year change resizes the matching day list.
        Object source = e.getSource ();

        if (source == view.pastEventsCheck) {
            view.selectPastEvents (); 
        }
        else if (source == view.timeRangeCheck) {
            view.selectTimeRange ();
        }
        else if (source == view.allStoredCheck) {
            view.selectAllStored (); 
        }
        else if (source == view.fromCheck) { 
            view.setStartTimeEnabled (true);
        }
        else if (source == view.oldestCheck) { 
            view.setStartTimeEnabled (false);
        }
        else if (source == view.endTimeCheck) { 
            view.setEndTimeEnabled (true);
        }
        else if (source == view.toNowCheck) { 
            view.setEndTimeEnabled (false);
        }
        else if (source == view.startMonthChoice || source == view.startYearChoice) { 
            // updateStopDayChoices resizes the start day list, the one matching these start
            // choices.
            updateStopDayChoices ();
        }
        else if (source == view.endMonthChoice || source == view.endYearChoice) { 
            updateStartDayChoices ();
        }
    }

    public void onResult (Object result) {
    }

    public void doAction () {
    }

    public Object buildRequest () {
        return "";
    }
    /**
     * true unless a fixed end time of a time range is selected
     */
    public boolean isStartDateDisabled () {
        // The list dialog enables its refresh button only when this returns true, so refreshing is
        // offered only when the end time is the sensor's current time.
        return !view.timeRangeCheck.getState () || !view.endTimeCheck.getState ();
    }
    /**
     *
     * inner class holding the event filter 
     */
    class EventFilter {
        /**
         * Severity flags copied from the checkboxes by composeQuery.
         */
        public boolean informational = false;
        public boolean low = false;
        public boolean medium = false;
        public boolean high = false;

        public boolean warning = false;
        public boolean error = false;
        public boolean fatal = false;

        public boolean nac = false;
        public boolean status = false;

        /**
         * initStartCalendar always sets startCalendar, though in past-events mode startTimeText
         * carries the real start; stopCalendar is set only for a fixed end or in validateInputs.
         */
        public GregorianCalendar startCalendar = null;
        public GregorianCalendar stopCalendar = null;

        /**
         * Stays empty unless past-events mode fills it.
         */
        public String startTimeText = "";

        /**
         * Strictly before, so identical start and end are allowed.
         */
        public boolean isStopBeforeStart () {
            return stopCalendar.before (startCalendar);
        }   

        public String toString () {
            // Debug text; hours use the 12-hour HOUR field with no AM/PM marker, and both
            // calendars must be set.
            StringBuffer result = new StringBuffer ();

            result.append ("show alert: ");
            if (informational) {
                result.append ("informational ");
            }           
            if (low) {
                result.append ("low ");
            }
            if (medium) {
                result.append ("medium ");
            }
            if (high) {
                result.append ("high ");
            }

            result.append ("show error: ");
            if (warning) {
                result.append ("warning ");
            }           
            if (error) {
                result.append ("error ");
            }
            if (fatal) {
                result.append ("fatal ");
            }

            if (nac) {
                result.append ("nac ");
            }
            if (status) {
                result.append ("status ");
            }

            result.append (startCalendar.get (GregorianCalendar.MONTH) + 1);
            result.append ("/");
            result.append (startCalendar.get (GregorianCalendar.DAY_OF_MONTH));
            result.append ("/");
            result.append (startCalendar.get (GregorianCalendar.YEAR));
            result.append (" ");
            result.append (startCalendar.get (GregorianCalendar.HOUR));
            result.append (":");
            result.append (startCalendar.get (GregorianCalendar.MINUTE));
            result.append (":");
            result.append (startCalendar.get (GregorianCalendar.SECOND));
            result.append (" to ");
            result.append (stopCalendar.get (GregorianCalendar.MONTH) + 1);
            result.append ("/");
            result.append (stopCalendar.get (GregorianCalendar.DAY_OF_MONTH));
            result.append ("/");
            result.append (stopCalendar.get (GregorianCalendar.YEAR));
            result.append (" ");
            result.append (stopCalendar.get (GregorianCalendar.HOUR));
            result.append (":");
            result.append (stopCalendar.get (GregorianCalendar.MINUTE));
            result.append (":");
            result.append (stopCalendar.get (GregorianCalendar.SECOND));

            return result.toString ();      
        }
    }
    /**
     * 
     * controller of the event list dialog
     */
    static class EventListDialogController extends AuthorizedCommand implements Validatable, ItemListener {
        /**
         * The event table panel, the same object as the superclass view.
         */
        EventListPanel panel;
        ConfirmDialog dialog;

        /**
         * Entry i holds the padded start time for page i; entry i+1 appears once page i has been
         * shown with at least one event, and Next only moves to pages that have an entry.
         */
        private Vector pageStarts;
        private int pageIndex;
        /**
         * Passed to fetchEvents, which can replace it through the one-element array in queryPage.
         */
        private int nextPageIndex;
        private int rowCount;
        /**
         * Page size taken from the row choice when the query was built; a page of exactly this
         * many events enables Next.
         */
        int pageSize;
        /**
         * The same Properties object that composeQuery returned; saveCurrentStart rewrites its
         * startTime when paging.
         */
        Properties queryProps;
        /**
         * Handed to fetchEvents in queryPage and read by doAction to build the table rows.
         */
        Vector events;

        private final EventController controller;

        public EventListDialogController (EventController controller, Properties queryProperties) {
            super (new EventListPanel ("", ""));
            this.controller = controller;
            pageStarts  = new Vector ();
            pageIndex   = 0;
            nextPageIndex   = 1;
            rowCount = 0;
            pageSize = this.controller.getMaxEvents ();
            this.queryProps = null;
            events = new Vector ();

            panel = (EventListPanel) super.view;
            this.queryProps = queryProperties;
            // Page 0 starts at the query's own start time.
            setPageStart (pageIndex, queryProps.getProperty ("startTime") );
               
            panel.eventTable.addItemListener (this);
            panel.refreshButton2.addActionListener (this);
            panel.detailsButton.addActionListener (this);
            panel.eventTable.relayActionFrom (panel.detailsButton);
            panel.updateDetailsButton ();   
            panel.refreshButton2.setEnabled (controller.isStartDateDisabled ());
        }
        /**
         * set the page start time
         */
        private void setPageStart (int pageIndex, String startTime) {
            // Overwrites an existing slot or appends; an append lands at pageIndex only when the
            // vector has exactly that many entries, which holds because pages are recorded in
            // order.
            if (pageStarts.size () > pageIndex) {
                pageStarts.setElementAt (startTime, pageIndex);
            } 
            else {
                pageStarts.add (startTime);
            }
        }
        /**
         * get the Next start time
         * @param startTime the current page start time
         * @return       the the time of next page start 
         */
        private String nextStartTime (String startTime) {
            // Adds one to the last event's start so the next page begins just after it, e.g.
            // "1700000000000000000" becomes "1700000000000000001".
            long startNum = Long.parseLong (startTime);
                startNum += 1;

            return new StringBuffer ().append (startNum).append ("").toString ();   
        }
        /**
         * save the current page start time
         */
        private void saveCurrentStart () {
            // Copies the current page's start into the shared query so the next fetch begins
            // there.
            String currentStart = (String) pageStarts.elementAt (pageIndex);
            queryProps.setProperty ("startTime", currentStart);
        }
        /**
         *handle the all the calls from the button
         * @param e the ActionEvent 
         */
        public void actionPerformed (ActionEvent e) {
            Object target = e.getSource ();

            if (panel.detailsButton == target) {
                // Reads the EventRecord that fillRow stored for the selected row and shows the
                // response dialog for its source and port.
                int row = panel.eventTable.getSelectedRow (); 
                SensorCtLib.EventRecord event =  (SensorCtLib.EventRecord) panel.eventTable.getRowUserObject (row);
                ResponseDialog.showResponse (dialog, event.getSource (), event.getPort ());
            }
            else if (panel.refreshButton2 == target) {
                // validateInputs and composeQuery read the outer filter panel, so a refresh uses
                // whatever filter is set there now, not the one the dialog opened with.
                if (controller.validateInputs () && confirmRefresh ()) {
                    // Paging restarts from page 0 with an empty start list, and pageSize follows
                    // any new row choice.
                    pageIndex      = 0;
                    nextPageIndex  = 1;
                    pageStarts.removeAllElements ();
                    queryProps = controller.composeQuery ();
                    pageSize = controller.getMaxEvents ();
                    setPageStart (pageIndex, queryProps.getProperty("startTime"));
                    queryPage ();
                    doAction ();
                    panel.refreshView ();
                }
            }
        }
        /**
         * confirm the refresh request and display the dialog
         */
        private boolean confirmRefresh () {
            // Asks only before the first confirmed refresh; declining leaves the count at 0, so
            // the question comes back next time.
            if (refreshCount != 0) {
                refreshCount ++;
                return true;
            }
            else {
                int dialogReturn = ConfirmDialog.showLevelMessageWithButtons (panel,
                    "Refresh Events",                       
                    "IDM will repull the events from sensor and display them from the first page. "+
                    " Do you want to proceed?",
                    1,
                    "Yes", "No", null, null, null);

                if (dialogReturn == ConfirmDialog.RESULT_OK) {
                    refreshCount ++;
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        /**
         * invoke fetchEvents methods
         */
        public void queryPage () {
            // nextPageIndex travels in a one-element array so fetchEvents can hand back a changed
            // value; the events vector is passed for the results.
            rowCount = 0;
            Integer [] nextIndex=new Integer[1];
            nextIndex [0] = new Integer (nextPageIndex);
            IDSHost.getSensorCTLib().fetchEvents (queryProps, events, nextIndex);
            nextPageIndex = nextIndex[0].intValue ();
        }
        /**
         * set the current dialog 
         */
        public void setDialog (ConfirmDialog dialog) {
            this.dialog = dialog;
        }
        /**
         * attach the dialog and buttons
         */
        public void attachDialog (ConfirmDialog dialog) {            
            Button  ok      = dialog.getOkButton ();
            Button  cancel  = dialog.getCancelButton ();
            setDialog (dialog);
            // OK steps back a page, so it starts disabled on page 0.
            ok.setEnabled(false);
        }
        /**
         *
         * display the result from the query 
         */
        public void doAction () {
            
            SensorCtLib.EventRecord event = null;

            // The table is suspended while rows are replaced, then validated and resumed.
            panel.eventTable.setSuspended (true);
            rowCount = events.size ();
            panel.eventTable.setRowCount (rowCount);
            
            for (int index=0; index<rowCount; index++) {
                event = (SensorCtLib.EventRecord) events.elementAt (index);
                fillRow (index, event);
            }
            panel.eventTable.fitAllRowHeights ();
            // event holds the last row here; its start time plus one is recorded as the next
            // page's start, so an empty page records nothing and Next cannot advance past it.
            if (event != null) {
                String nextStartTime = nextStartTime (event.getStartTime ());
                setPageStart (pageIndex+1, nextStartTime);
            }

            panel.eventTable.validate ();
            panel.eventTable.setSuspended (false);
            panel.refreshView ();
            updateButtons ();
        }
        /**
         * set the view buttons and details buttons 
         */
        private void updateButtons () {
            // A full page may be followed by more events, so Next stays enabled even though the
            // next page can turn out empty.
            if (pageSize == events.size () ) { // allow the user to go to the next page which may have no records 
                dialog.getCancelButton ().setEnabled (true);
            } else {
                dialog.getCancelButton ().setEnabled (false);
            }
            if (pageIndex > 0) {  // Goto the previous page if not the first page
                dialog.getOkButton ().setEnabled (true);
            } else {
                dialog.getOkButton ().setEnabled (false);
            }
            panel.updateDetailsButton ();   
        }
        /**
         * fill up the row from view 
         * @param row    the row index
         * @param event  the event of the row
         */
        private void fillRow (int row, SensorCtLib.EventRecord event) {     
            // Fills six columns: id, name, severity, source, the message wrapped at 50 characters
            // with extra left gap, and the timestamp; the record itself is kept as the row's user
            // object for the details button.
            HeaderGrid            table = panel.eventTable;
            int maxWidth = 50;
            table.setGap       (row, -99, new Insets (2,2,0,0));
            table.setRowUserObject(row,   event);
            table.setAlignment (row, 0,  12);
            table.setObject    (row, 0,  event.getId ());  
            table.setAlignment (row, 1,  9);
            table.setObject    (row, 1,  event.getEventName ()); 
            table.setAlignment (row, 2,  9);
            table.setObject    (row, 2,  event.getSeverity ()); 
            table.setAlignment (row, 3,  12);
            table.setObject    (row, 3,  event.getSource ()); 
            table.setAlignment (row, 4,  9);
            table.setObject    (row, 4,  TextUtils.wrapTextAt (event.getMessage (), maxWidth)); 
            table.setGap       (row, 4, new Insets (0, 10, 0, 0));
            table.setAlignment (row, 5,  12);
            table.setObject    (row, 5,  event.getTimestamp ()); 
        }

        public Object buildRequest () {
            return "";
        }

        public void onResult (Object result) {
        }
        /**
         *
         * handle the view pages button 
         * from there to here
         */
        public boolean pdmValidate () {     
            // Steps back one page: restores that page's recorded start into the query and sets
            // nextPageIndex to the page's first row number, e.g. with page size 100, going back to
            // index 1 gives 101 and to index 0 gives 1. It always returns false, so the dialog
            // stays open.
            if (pageIndex > 0) {
                pageIndex--;
                nextPageIndex = (pageIndex * pageSize) + 1;
                saveCurrentStart ();
                queryPage ();
                doAction ();
            }
            
            // return true if the user wishes to close the page view
            return false;
        }
        /**
         *
         * handle the view pages button 
         * from here to there
         */
        public boolean pdmCancel () {
            // Moves forward only while the dialog is shown and doAction has recorded a start for
            // the next page.
            if (dialog.isVisible () == true && pageStarts.size () > pageIndex + 1) {
                pageIndex ++;
                saveCurrentStart ();
                queryPage ();
                doAction ();
            }
            
            // return true if the user wishes to close the page view
            return false;
        }
        /**
        * fetch the help url 
        */
        public String pdmGetHelpURL() {
            // Returns the dialog help for the event viewer topic from the screen setup.
            IDMSetup setup = IDSHost.getScreenSetup ();
            IDSHost.getScreenSetup ();
            return setup.getDialogHelp (1, VIEWER_HELP_TOPIC);
        }
        /**
         *
         * update the details button when the table selection changes 
         */
        public void itemStateChanged (ItemEvent e) {
            
            Object source = e.getSource ();
            
            // Only the table's selection changes matter; they re-evaluate the details button.
            if (source == panel.eventTable) {
                panel.updateDetailsButton ();
            }
        }
    }
    
    /**
     * Closes the event list by hiding its dialog when refreshed; setDialog must run before
     * refresh, as actionPerformed does right after creating the dialog.
     */
    class EventDialogCloser implements Refreshable {
        ConfirmDialog dialog = null;

        public void setDialog (ConfirmDialog dialog) {
            this.dialog = dialog;
        }
        
        public void refresh () {
            dialog.setVisible (false);
        }                       
    }
}
