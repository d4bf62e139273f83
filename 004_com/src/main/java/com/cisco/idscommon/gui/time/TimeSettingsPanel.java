package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.TimeZoneTable;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.config.HostTimeSettings;
import com.cisco.idscommon.data.config.SummertimeSettings;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

public class TimeSettingsPanel extends ConfigDeliveryTask
implements ActionListener, ItemListener, KeyListener
{
	private SensorTimePanel controls = new SensorTimePanel();
	private ScheduleEditor summertimeDialog;
	private SummertimePanel summertimeModel;

    public static final String SETUP_TIME_RIGHT = "setupTime";

	public static final String SET_SUMMERTIME_HELP_KEY = "setSummertime";

	public static final String INVALID_DATE_MESSAGE = "Date setting is not valid.";
	public static final String INVALID_TIME_MESSAGE = "Time setting is not valid.";

	public static final String INVALID_NTP_IP_MESSAGE = "NTP Server IP address is not valid.";
	public static final String INVALID_NTP_SETTINGS_MESSAGE =
		"NTP Server settings are invalid.  Please specify settings for all NTP server fields, or leave these fields blank if you wish to disable the NTP Server option.";
    
	public static final String SET_TIME_FAILED_MESSAGE =
		"The date and time could not be configured successfully.  Please check the Sensor and try again.";

	public static final String GET_TIME_FAILED_MESSAGE =
		"The date and time could not be retrieved successfully.  Please check the Sensor and try again.";
	public static final String DISCARD_CHANGES_MESSAGE =
		"The changes made to the date and time settings which weren't applied to the Sensor will be discarded.  Use the 'Apply Time to Sensor' button to configure the date and time separately.  Do you want to continue?";
    public static final String BACKWARDS_TIME_MESSAGE = "Refer to Correcting Time on the Sensor in the configuration guide before setting the date and time on the sensor backwards.  Do you want to continue?";
    public static final String NO_RIGHTS_MESSAGE = "You do not have sufficient rights to configure date and time settings on the Sensor.";

	public static final String SUMMERTIME_TITLE = "Configure Summertime";
	private static final String APPLY_BUTTON_LABEL = "Apply Time to Sensor";
	
	private static final String DEFAULT_DATE = "1970-01-01";
	private static final String DEFAULT_TIME = "00:00:00";
	private static final String START_KEY = "start";
	private static final String END_KEY = "end";

    /**
     * The sensor date and time cached in the GUI
     */
    private static String currentDate;
    /**
     * Both fields are static, so every instance shares one cache. Only loadSensorTime and
     * applyTime write it. selectCurrentValues, isDateChanged, isInSummertime and sendTimeToSensor
     * read it.
     */
    private static String currentTime;

	/**
	 * Holds the time zone table. Column 0 is the name shown in the combo box, and rows whose name
	 * is null are skipped.
	 */
	private String[][] ntpServers;
	
	//
	// Lifecycle:
	//

	public TimeSettingsPanel(GuiContext context)
	{
        super(context);

        HostTimeSettings time = IDSHost.getSensor().getTime();

        // Initialize DateTimeUtils with the names used by the sensor
        DateTimeUtils.setMonthNames(time.getMonthValues());
        DateTimeUtils.setShortWeekNames(time.getWeekOfMonthValues());
        DateTimeUtils.setDayNames(time.getDayOfWeekValues());
        DateTimeUtils.initDaysInMonth();

		// Must follow the DateTimeUtils setup above: populateChoices reads monthNames, and
		// applyTime relies on daysInMonth.
		initListeners();
	}

	/*
	** ConfigDeliveryTask methods
	*/
	
	protected void initListeners()
	{
        populateChoices();
		populateNtpServers();

		// set the default save button for the text fields
		controls.offsetField.setLinkedButton(getPrimaryButton());
		controls.ipAddressField.setLinkedButton(getPrimaryButton());
		controls.keyField.setLinkedButton(getPrimaryButton());
		controls.keyIdField.setLinkedButton(getPrimaryButton());
        controls.monthChoice.addItemListener(this);
		controls.dayChoice.addItemListener(this);
        controls.yearChoice.addItemListener( this );
		controls.hourField.addActionListener(this);
		controls.minuteField.addActionListener(this);
		controls.secondField.addActionListener(this);
		controls.hourField.addKeyListener(this);
		controls.minuteField.addKeyListener(this);
		controls.secondField.addKeyListener(this);
		controls.zoneNameBox.addItemListener(this);
		controls.zoneNameBox.addActionListener(this);
		controls.summertimeCheckbox.addItemListener(this);
		controls.configureSummertimeButton.addActionListener(this);
	}

    /**
     * Shows the apply button and listens to it
     */
	public void onEnter()
	{
        // The tertiary button is shared, so it is relabelled and shown on every entry.
        Button b = getTertiaryButton();
        b.setLabel(APPLY_BUTTON_LABEL);
        b.setVisible(true);
        b.addActionListener(this);
    }

    /**
     * Populate DropDown with the time zone names
     */
	private void populateNtpServers()
	{
		// load the time zone table
		ntpServers = TimeZoneTable.getZoneTable();

		DateTimeUtils.fixTimeZoneNames( ntpServers );

		// Fill time zone combo with zoneNames
		controls.zoneNameBox.removeAllItems();
		for( int i=0; i<ntpServers.length; i++ )
		{
            if(ntpServers[i][0] != null )
            {
                controls.zoneNameBox.addItem( ntpServers[i][0] );
            }
		}
		// Add current active timezone if it is not in the list.
		String currentZoneName = IDSHost.getSensor().getTime().getTimeZoneName();
		String current = DateTimeUtils.findZoneItem(currentZoneName, controls.zoneNameBox);
		// The sensor's current zone is appended when the table lacks it, so it can still be
		// selected.
		if( current == null )
		{
			controls.zoneNameBox.addItem(currentZoneName);
		}
	}

    /**
	 * Set up drop-down menu content
	 */
	private void populateChoices()
	{
		for( int m=0; m < DateTimeUtils.monthNames.length; m++ )
		{
			controls.monthChoice.add(DateTimeUtils.monthNames[m]);
		}
		String monthString = "";
		// Every month offers days 1 to 31; applyTime rejects days past the end of the chosen
		// month.
		for( int i=1; i<=31; i++)
		{
			monthString = String.valueOf(i);
			controls.dayChoice.add(monthString);
		}
		String yearString = "";
		// 131 entries cover the years 1970 through 2100. The item index is the year minus 1970.
		for( int j=0; j< 131;j++)
		{
			yearString = String.valueOf(1970+j);
			controls.yearChoice.add(yearString);
		}
	}


    /**
     * The visual component of this panel
     */
	public Panel getView() { return controls; }

    /**
     * Loads the sensor's time settings into the controls.
     */
	public void prepare()
	{ 
        if( IDSHost.getSensor() == null )
		{
			return; // not ready yet
		}
		HostTimeSettings time = IDSHost.getSensor().getTime();

        // Refresh the cached sensor date and time
        loadSensorTime();

		DMCommonIPAddressType ntpServer = time.getNtpServer();
        // The date and time fields are editable only when the sensor supports setting time and no
        // NTP server is configured.
        if( time.isSetTimeSupported() &&
            ntpServer.isEmpty() )
        {
            setFieldsEnabled(true);
        }
        else
        {
            // Setting the date/time is not supported or an NTP server controls it.
            setFieldsEnabled(false);
        }

        // Must follow loadSensorTime so the controls show the refreshed cache.
        selectCurrentValues();

		// timeZone
		String timeZoneName = time.getTimeZoneName();
		String found = DateTimeUtils.findZoneItem( timeZoneName, controls.zoneNameBox );
		if( found != null )
		{
			controls.zoneNameBox.getModel().setSelectedItem(found);
		}
		// Add the current zoneName if it is not in the list.
		else
		{
			// A zone name missing from the list is added before selection so the editor shows the
			// sensor's name.
			controls.zoneNameBox.addItem(timeZoneName);
			controls.zoneNameBox.getModel().setSelectedItem(timeZoneName);
		}
		// timeZoneOffset
		int offset = time.getOffset();
		controls.offsetField.setText( String.valueOf( offset ) );

		// NTP settings
		if (!ntpServer.isEmpty())
        {
            controls.ipAddressField.setText(ntpServer.toString());
            controls.keyField.setText(time.getNtpMd5Key());
            controls.keyIdField.setText(String.valueOf(time.getNtpKeyId()));
        }
        // no NTP server: clear the fields
		else
        {
            controls.ipAddressField.setText("");
            controls.keyField.setText("");
            controls.keyIdField.setText("");
        }

		// summertimeCheckbox
		controls.summertimeCheckbox.setState(time.isSummerTimeEnabled());
		// Summertime can be configured only while the checkbox is on.
		controls.configureSummertimeButton.setEnabled(time.isSummerTimeEnabled());

        // Focus the month choice if the date fields are enabled, else the time zone.
        if( controls.monthChoice.isEnabled()) {
            controls.monthChoice.requestFocus();
        }
        else {
            controls.zoneNameBox.requestFocus();
        }
        
        // Nothing to apply to the sensor yet
        getTertiaryButton().setEnabled(false);
	}

    /**
     * Selects the cached date and time in the controls
     */
    private void selectCurrentValues()
    {
        // select month
        int monthValue = DateTimeUtils.parseDatePart(currentDate, 1);
        // Choice.select takes an index. The lists begin at the first month, at day 1 and at year
        // 1970, so the date parts act as zero-based offsets; 1999 sits at index 29.
        controls.monthChoice.select(monthValue);

        //select day
        int dayValue = DateTimeUtils.parseDatePart(currentDate, 2);
        controls.dayChoice.select(dayValue);

        //select year
        int yearValue = DateTimeUtils.parseDatePart(currentDate, 0);
        controls.yearChoice.select(yearValue);

        //set hour text
        String hourValue = DateTimeUtils.parseTimePart(currentTime, 0);
        controls.hourField.setText(hourValue);

        //set minute text
        String minuteValue = DateTimeUtils.parseTimePart(currentTime, 1);
        controls.minuteField.setText(minuteValue);

        //set second text
        String secondValue = DateTimeUtils.parseTimePart(currentTime, 2);
        controls.secondField.setText(secondValue);
    }

    /**
     * Stores the values of the controls in the sensor's time settings.
     */
	public void reset()
	{
		HostTimeSettings time = IDSHost.getSensor().getTime();
		// timeZone
		time.setTimeZoneName(DateTimeUtils.extractZoneLabel(controls.zoneNameBox.getSelectedText().trim()));
		// timeZoneOffset
		String offsetStr = controls.offsetField.getText().trim();
		// Assumes isBusy has accepted the offset, since new Integer throws on text that is not a
		// number.
		time.setOffset(new Integer(offsetStr));

		// NTP settings
		String ntpIpAddress = controls.ipAddressField.getTrimmedText();
		DMCommonIPAddressType ipAddress = new DMCommonIPAddressType(ntpIpAddress);

		// an empty address clears the key and key id
		if (!ipAddress.isEmpty())
		{
			time.setNtpServer(ipAddress);
			time.setNtpMd5Key(controls.keyField.getTrimmedText());
			// Parsed without a check; isBusy demands a key id whenever an address is given.
			time.setNtpKeyId(new Integer(controls.keyIdField.getTrimmedText()));
		}
		else
		{
			time.setNtpServer(ipAddress);
			time.setNtpMd5Key("");
			time.setNtpKeyId(0);
		}

		// summertime enabled
		time.setSummerTimeEnabled(controls.summertimeCheckbox.getState());
	}


    /**
     * Validates the controls.
     * @return false if a value is invalid or the user cancels, true otherwise
     */
	public boolean isBusy()
	{
		// Stops at the first failure, showing one message and focusing that field.
		HostTimeSettings time = IDSHost.getSensor().getTime();
		
		// report any errors in the order they appear on the panel
		// this is separate so we can put focus on the fields
		String result = time.validateTimeZoneName(DateTimeUtils.extractZoneLabel(controls.zoneNameBox.getSelectedText().trim()));
		if (result != null)
		{
			MessageDialog.displayMessage(this, result, 2);
			controls.zoneNameBox.requestFocus();
			return false;
		}
		result = time.validateOffset(controls.offsetField.getText().trim());
		if (result != null)
		{
			MessageDialog.displayMessage(this, result, 2);
			controls.offsetField.selectAll();
			controls.offsetField.requestFocus();
			return false;
		}

		String ntpIpAddress = controls.ipAddressField.getTrimmedText();
		String ntpMd5Key = controls.keyField.getText().trim();
		String ntpKeyId = controls.keyIdField.getText().trim();

		// allow empty settings or all set
		if ((ntpIpAddress.length() != 0) || (ntpMd5Key.length() != 0) || (ntpKeyId.length() != 0))
		{
			if ((ntpIpAddress.length() <= 0) || (ntpMd5Key.length() <= 0) || (ntpKeyId.length() <= 0))
			{
				MessageDialog.displayMessage(this, INVALID_NTP_SETTINGS_MESSAGE, 2);
				controls.ipAddressField.selectAll();
				controls.ipAddressField.requestFocus();
				return false;
			}
			if ((ntpIpAddress.equals("0.0.0.0")) || !DMCommonIPAddressType.isValidAddress(ntpIpAddress))
			{
				// invalid IP address format
				MessageDialog.displayMessage(this, INVALID_NTP_IP_MESSAGE, 2);
				controls.ipAddressField.selectAll();
				controls.ipAddressField.requestFocus();
				return false;
			}
			result = time.validateNtpMd5Key(ntpMd5Key);
			if (result != null)
			{
				MessageDialog.displayMessage(this, result, 2);
				controls.keyField.selectAll();
				controls.keyField.requestFocus();
				return false;
			}
			result = time.validateNtpKeyId(ntpKeyId);
			if (result != null)
			{
				MessageDialog.displayMessage(this, result, 2);
				controls.keyIdField.selectAll();
				controls.keyIdField.requestFocus();
				return false;
			}
		}
        // An enabled apply button means a date or time edit was never sent. Leaving discards it,
        // and a status of 0 keeps the user on the panel.
        if( getTertiaryButton().isEnabled() )
        {
            int status = ConfirmDialog.showLevelMessageWithButtons(controls, "Warning", DISCARD_CHANGES_MESSAGE,
                                                                   1,
                                                                   "OK", "Cancel", null, null, null);

            if( status == ConfirmDialog.RESULT_CANCEL )
            {
                return false;
            }
        }
		// no validation errors
		return true;
	}

	//
	// ItemListener interface
	//

    /**
     * Listeners: cause apply button to be enabled if changed:
     */
    public void itemStateChanged(ItemEvent ie)
    {
        Object source = ie.getSource();
        // Reacts only while the popup list is open, that is, to a pick from the list. Typed names
        // arrive through actionPerformed instead.
        if (source == controls.zoneNameBox && controls.zoneNameBox.isPopupVisible())
        {
            updateTimeZoneOffset();
            controls.zoneNameBox.hidePopup();
            // Update the offset, close the popup and enable the save button.
            getPrimaryButton().setEnabled( true );
        }
        else if (source == controls.summertimeCheckbox)
        {
            // save button is enabled if the summertime checkbox is ckecked or unchecked.
            controls.configureSummertimeButton.setEnabled(controls.summertimeCheckbox.getState());
            getPrimaryButton().setEnabled( true );
        }
        else if( (source == controls.monthChoice ||
                  source == controls.dayChoice ||
                  source == controls.yearChoice) && isDateChanged() )
        {
            // Re-picking the cached date leaves apply off, while the time fields enable it on any
            // edit.
            getTertiaryButton().setEnabled(true);
        }
	}
    /**
     * Updates the offset field for the selected zone
     */
	private void updateTimeZoneOffset()
	{
		int newOffet = DateTimeUtils.parseGmtOffsetMinutes(
		    controls.zoneNameBox.getSelectedText().trim(),
            controls.offsetField.getText().trim() );

        // Set the new offset
		controls.offsetField.setText(String.valueOf(newOffet));
	}

	//
	// ActionListener interface
	//

    /**
     * Listeners: cause apply button to be enabled if changed:
     */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
        
		if (source == controls.configureSummertimeButton)
		{
            editSummertime();
		}
        else if( source == controls.hourField ||
                 source == controls.minuteField ||
                 source == controls.secondField )
        {
            // One of the time attributes has been edited
            getTertiaryButton().setEnabled( true );
        }
		else if( source == getTertiaryButton() )
		{
            // Apply Time to Sensor
            applyTime();
		}
		else if( source == controls.zoneNameBox)
		{
			String selectedZone = controls.zoneNameBox.getSelectedText().trim();
			String found = DateTimeUtils.findZoneItem(selectedZone, controls.zoneNameBox);

			// If the user entered a value that's not on the list, add it to the list
			if( found == null )
			{
				// A typed zone not in the list is added and its offset derived. A known zone keeps
				// the offset already shown.
				controls.zoneNameBox.addItem(selectedZone);
                updateTimeZoneOffset();
			}
			// Display the selected zoneName
			controls.zoneNameBox.getModel().setSelectedItem(selectedZone);

            // When a user edits the Zone name via the keyboard, make
            // sure the Save button gets enabled as well.
            if (e.getActionCommand().equals("comboBoxEdited"))
            {
                getPrimaryButton().setEnabled(true);
            }
		}
	}

    //
    // KeyListener interface
    //

    public void keyPressed(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
    /**
     * If the user strokes a key in a time field enable the apply button
     */
    public void keyReleased(KeyEvent e)
    {
        Object source = e.getSource();
        if( source == controls.hourField ||
            source == controls.minuteField ||
            source == controls.secondField )
        {
            // one of the time fields has been edited
            getTertiaryButton().setEnabled( true );
        }
    }

    //
    // Helper methods
    //
    
	private void editSummertime()
	{
		// The dialog and its model are built once and reused. clear() empties the dialog after
		// every use, whatever the outcome.
		if (summertimeDialog == null)
		{
			summertimeModel = new SummertimePanel();
			summertimeDialog = new ScheduleEditor(summertimeModel);
		}
        // Load the summertime settings into the dialog
		SummertimeSettings settings = IDSHost.getSensor().getTime().getSummerTime();
		summertimeDialog.loadSchedule(settings);
        // Put up the dialog
		int status = ConfirmDialog.showDefaultDialogNoParent(SUMMERTIME_TITLE, summertimeModel, summertimeDialog,
		                                                     IDSHost.getScreenSetup().getDialogHelp(0,
                                                                                                    SET_SUMMERTIME_HELP_KEY));

		// Status 1 is OK. Any other status drops the dialog's edits.
		if (status == ConfirmDialog.RESULT_OK)
		{
            // If scheduler fields changed, store off values and mark main panel dirty.
			if( summertimeDialog.isModified() )
            {
                // The user has hit OK and changed something, store away the changes and enable the Save button.
                summertimeDialog.storeSchedule(settings);
                getPrimaryButton().setEnabled(true);
            }
            else
            {
                // The user has hit OK but not changed anything.  No need to update settings or mark the panel as modified.
            }
		}
        // Clean out the dialog and we're done.
		summertimeDialog.clear();
	}

    /**
     * Set the enable status of all the fields related to setting the date/time
     * on the sensor.
     */
    private void setFieldsEnabled(boolean enabledCriteria)
    {
        controls.monthChoice.setEnabled( enabledCriteria );
        controls.dayChoice.setEnabled( enabledCriteria );
        controls.yearChoice.setEnabled( enabledCriteria );
        controls.hourField.setEnabled ( enabledCriteria );
        controls.minuteField.setEnabled( enabledCriteria );
        controls.secondField.setEnabled( enabledCriteria );
    }

    /**
     * Checks run in order: rights, date, time, then the backwards test, then sending. A failed
     * rights, date or time check returns before the cache is touched.
     */
    private void applyTime()
    {
        // Validate user has rights to set time
        IDMSetup ss = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        String control = ss.getControlAccessRole(0,
                                                 SETUP_TIME_RIGHT,
                                                 null);
        // On denial the controls go back to the sensor's current time and nothing is left pending
        // to apply.
        if(! ss.userHasAccessPrivilege(control, userRole) ) {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         NO_RIGHTS_MESSAGE,
                                         2);
            // Reset underlying data and:
            // Reset current values to original settings
            loadSensorTime();
            selectCurrentValues();
            // reset the GUI layer to updated settings
            getTertiaryButton().setEnabled(false);

            return;
        }

        // First, validate the entered date and time

        String selected = controls.monthChoice.getSelectedItem();
        String day = controls.dayChoice.getSelectedItem();

        String dateStr = DateTimeUtils.formatDate( selected, day, controls.yearChoice.getSelectedItem());
        int monthInt = DateTimeUtils.parseDatePart( dateStr, 1);
        // daysInMonth is indexed by the month part of the formatted date, so a day of 31 in a
        // 30-day month stops here.
        int dayInt = DateTimeUtils.daysInMonth[monthInt];

        Integer dayInt2 = new Integer(day);

        if (dayInt2.intValue() > dayInt)
        {
            MessageDialog.displayMessage(this, INVALID_DATE_MESSAGE, 2);
            controls.dayChoice.requestFocus();
            return;
        }

        // Validate the TOD
        String hourString = controls.hourField.getText().trim();
        String minuteString = controls.minuteField.getText().trim();
        String secondString = controls.secondField.getText().trim();

        String timeStr = DateTimeUtils.formatTimeParts(hourString, minuteString, secondString);

        Integer hourInt, minuteInt, secondInt;
        try {
            hourInt = new Integer(hourString);
            minuteInt = new Integer(minuteString);
            secondInt = new Integer(secondString);
        }
        catch( NumberFormatException x ) {
            MessageDialog.displayMessage(this, INVALID_TIME_MESSAGE, 2);
            controls.hourField.selectAll();
            controls.hourField.requestFocus();
            return;
        }

        // Hours run 0 to 23, and minutes and seconds 0 to 59. Whichever field fails, focus goes to
        // the hour.
        if (hourInt.intValue() > 23 || minuteInt.intValue() > 59 || secondInt.intValue() > 59)
        {
            MessageDialog.displayMessage(this, INVALID_TIME_MESSAGE, 2);
            controls.hourField.selectAll();
            controls.hourField.requestFocus();
            return;
        }

        // The cache must hold the new date and time before computeSecondsValue runs, because
        // isInSummertime tests the cached values, not the controls.
        currentDate = dateStr;
        currentTime = timeStr;

        String newSeconds = computeSecondsValue();

        String newTimestamp = DateTimeUtils.toTimestampMicros(currentDate, currentTime, newSeconds);

        // Determine if the new time is behind the current time on the sensor
        Properties sensorState = null;
		try { sensorState = IDSHost.getSensorCTLib().getTimeProperties(true); }
		catch( Exception x ) {
            MessageDialog.displayMessage(this, GET_TIME_FAILED_MESSAGE, 2);
            return;
        }

        String sensorTimestamp = sensorState.getProperty(SensorCtLib.TIME_PROPERTY);
        long currentTS = Long.parseLong(newTimestamp);
        if( Long.parseLong(sensorTimestamp) > currentTS )
        {
            int status = ConfirmDialog.showLevelMessageWithButtons(controls, "Warning", BACKWARDS_TIME_MESSAGE,
                                                                   1,
                                                                   "OK", "Cancel", null, null, null);
            // A status of 0 leaves the sensor unchanged, although the cache already holds the
            // entered values at this point.
            if( status == ConfirmDialog.RESULT_CANCEL )
            {
                // The user has chosen not to set time backwards.
                return;
            }
		}
        // Everything checks out.  Send the date/time to the sensor.
        sendTimeToSensor();
    }

    /**
     * Reads the sensor's current date and time into the cache.
	 */
    private void loadSensorTime()
    {
		Properties sensorState = null;

        try {
            // Any failure shows a message and falls through to the epoch defaults below, so the
            // controls always get a date.
            sensorState = IDSHost.getSensorCTLib().getTimeProperties(true);
        }
        catch( Exception x ) {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         GET_TIME_FAILED_MESSAGE,
                                         2);
            controls.monthChoice.requestFocus();
        }
        if (sensorState != null)
        {
            String[] dateTime = DateTimeUtils.toDateTimeStrings(sensorState.getProperty(SensorCtLib.TIME_PROPERTY),
                                            sensorState.getProperty(SensorCtLib.OFFSET_PROPERTY));
            currentDate = dateTime[0];
            currentTime = dateTime[1];
        }
        else
        {
            // could not get the time from the sensor; fall back to the epoch.
            currentDate = DEFAULT_DATE;
            currentTime = DEFAULT_TIME;
        }
    }

    /**
     * Tell the sensor what the user wants the time and date to be
     */
    private void sendTimeToSensor()
    {
		// Built the same way as the timestamp compared against the sensor in applyTime.
		String newSeconds = computeSecondsValue();
		String timestamp = DateTimeUtils.toTimestampMicros(currentDate, currentTime, newSeconds);
        try {
            IDSHost.getSensorCTLib().setTime(timestamp, true);
        }
        catch( Exception x ) {
            MessageDialog.displayMessage(this,
                                         SET_TIME_FAILED_MESSAGE,
                                         2);
            controls.monthChoice.requestFocus();

            // Reset underlying data and:
            // Reset current values to original settings
            loadSensorTime();
            // After a failed send the controls revert to what the sensor reports. Apply is
            // disabled whether the send succeeded or not.
            selectCurrentValues();
        }
        getTertiaryButton().setEnabled(false);
        return;
    }

    /*
     * @return Returns true if the values selected in the date controls contain a date different
     *         than the cached sensor date. false otherwise
     */
	private boolean isDateChanged()
	{
        String month = controls.monthChoice.getSelectedItem();
        String day = controls.dayChoice.getSelectedItem();
        String year = controls.yearChoice.getSelectedItem();

        String dateStr = DateTimeUtils.formatDate( month, day, year);
        // Relies on formatDate producing the same form as the cached date. Otherwise every pick
        // would count as a change.
        if( dateStr.equals( currentDate ) )
        {
            return false;
        }
        return true;
	}
	
    /**
     * @return The zone offset, plus the summertime offset while summertime is in effect
     */
	private String computeSecondsValue()
	{
		HostTimeSettings time = IDSHost.getSensor().getTime();
		int zoneOffset = time.getOffset();

		String seconds = Integer.toString(zoneOffset);
		// Reads the checkbox rather than the stored flag, so an unsaved toggle still changes the
		// timestamp built for the sensor.
		if (controls.summertimeCheckbox.getState())
		{
			SummertimeSettings summerTime = time.getSummerTime();

			if (isInSummertime(summerTime))
			{
				// Both terms are minutes: the offset field is filled from parseGmtOffsetMinutes,
				// and the summertime term is getOffsetMins. A zone offset of -300 with a 60 minute
				// summertime gives "-240".
				seconds = Integer.toString(zoneOffset + summerTime.getOffsetMins());
			}

		}
		return seconds;
	}

	/**
	 * @param settings summertime settings to check against the cached sensor date and time
	 * @return Whether daylight savings times is in effect on the summerTimeSettings object passed in.
	 */
	private static boolean isInSummertime(SummertimeSettings settings)
	{
        Calendar start, end;
		if (settings.isRecurring())
		{
			start = buildSummertimeCalendar(settings, START_KEY);
			end   = buildSummertimeCalendar(settings, END_KEY);
		}
		else
		{
			start = buildCalendar(settings, START_KEY);
			end   = buildCalendar(settings, END_KEY);
		}
		long startInMilli = start.getTimeInMillis();
		long endInMilli   = end.getTimeInMillis();
		// Summertime is judged against the cached sensor date and time, not the host clock, so
		// callers must refresh the cache first.
		Calendar localTime = DateTimeUtils.toCalendar(currentDate, currentTime);
		long localTimeMilli = localTime.getTimeInMillis();

		// Summertime may start and end in the same calendar year, or start late in the year and end early
		// in the year (say Nov 4 to April 5).  The latter case is handled separately.  Otherwise,
		// localTimeMilli has to be between startInMilli and endInMilli.
		if (startInMilli > endInMilli)
		{
			// summertime is the time after the start or before the end
			if( localTimeMilli < startInMilli && localTimeMilli > endInMilli) return false;
		}
		else	// summertime starts and ends in the same year
		{
			// Both boundaries count as inside summertime, here and in the wrap-around case.
			if( localTimeMilli < startInMilli ||
			    localTimeMilli > endInMilli ) return false;
		}
		// Reached only when inside summertime. With start Nov 4 and end Apr 5, a January date is
		// before the end and returns true. A July date lies between end and start and returns
		// false.
		return true;
	}

	/**
	 * @return Calendar for the start or end of a recurring summertime
	 */
	private static Calendar buildSummertimeCalendar(SummertimeSettings settings, String startOrEnd)
	{
		// month, day of week and week in month
		Calendar c = new GregorianCalendar();
		String monthOfSeason = "";
		int day = 0;
		// No year is set, so recurring boundaries fall in the host clock's current year. Fields
		// not set here, such as milliseconds, keep the host's current values.
		if (startOrEnd.equals(START_KEY))
		{
			c.set(Calendar.MONTH, DateTimeUtils.indexOfMonthName(DateTimeUtils.capitalize(settings.getStartMonth())));
			// Calendar numbers weekdays from 1, so the zero-based name index is shifted by one.
			c.set(Calendar.DAY_OF_WEEK, DateTimeUtils.indexOfDayName(DateTimeUtils.capitalize(settings.getStartDayOfWeek())) + 1 );
			int howManyWeeks = DateTimeUtils.indexOfShortWeek( DateTimeUtils.capitalize(settings.getStartWeekOfMonth()) ) + 1;
			// 6 stands for the last week of the month.
			if( howManyWeeks == 6 )
			{
				// Calendar reads a DAY_OF_WEEK_IN_MONTH of -1 as the last such weekday in the
				// month.
				howManyWeeks = -1;
			}
			c.set(Calendar.DAY_OF_WEEK_IN_MONTH, howManyWeeks);
			applyTimeOfDay(settings, START_KEY, c);
		}
		else if (startOrEnd.equals(END_KEY))
		{
			c.set(Calendar.MONTH, DateTimeUtils.indexOfMonthName(DateTimeUtils.capitalize(settings.getEndMonth())));
			c.set(Calendar.DAY_OF_WEEK, DateTimeUtils.indexOfDayName(DateTimeUtils.capitalize(settings.getEndDayOfWeek())) + 1);
			int howManyWeeks = DateTimeUtils.indexOfShortWeek(DateTimeUtils.capitalize(settings.getEndWeekOfMonth())) + 1;
			// 6 stands for the last week of the month.
			if( howManyWeeks == 6 )
			{
				howManyWeeks = -1;
			}
			c.set(Calendar.DAY_OF_WEEK_IN_MONTH, howManyWeeks);
			applyTimeOfDay(settings, END_KEY, c);
		}
		return c;
	}

	/**
	 * @return Returns a Calendar object set up with the date information stored by settings
	 */
	public static Calendar buildCalendar(SummertimeSettings settings, String startOrEnd)
	{
		Calendar c = new GregorianCalendar();
		int day = 0;

		if (startOrEnd.equals("start"))
		{
			// Date parts are zero-based offsets, as in selectCurrentValues, so 1970 and 1 are
			// added back. The month needs nothing, since Calendar months are zero-based too. A
			// year part of 29 becomes 1999.
			c.set(Calendar.YEAR, DateTimeUtils.parseDatePart( settings.getStartDate(), 0) + 1970 );
			c.set(Calendar.MONTH, DateTimeUtils.parseDatePart( settings.getStartDate(), 1 ));
			c.set(Calendar.DATE,  DateTimeUtils.parseDatePart( settings.getStartDate(), 2 ) + 1 );
			applyTimeOfDay(settings, startOrEnd, c);
		}
		else if (startOrEnd.equals("end"))
		{
			c.set(Calendar.YEAR, DateTimeUtils.parseDatePart( settings.getEndDate(), 0 )+ 1970 );
			c.set(Calendar.MONTH, DateTimeUtils.parseDatePart( settings.getEndDate(), 1 ) );
			c.set(Calendar.DATE,  DateTimeUtils.parseDatePart( settings.getEndDate(), 2 ) + 1 );
			applyTimeOfDay(settings, startOrEnd, c);
		}
		return c;
	}

	/**
	 * Sets the time of day of the summertime start or end on the calendar
	 */
	private static void applyTimeOfDay(SummertimeSettings settings, String startOrEnd, Calendar c)
	{
		// extract out the hour, minute, second

		if ( startOrEnd.equals(START_KEY) )
		{
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(DateTimeUtils.parseTimePart( settings.getStartTimeOfDay(), 0)));
            c.set(Calendar.MINUTE,      Integer.parseInt(DateTimeUtils.parseTimePart( settings.getStartTimeOfDay(), 1)));
            c.set(Calendar.SECOND,      Integer.parseInt(DateTimeUtils.parseTimePart( settings.getStartTimeOfDay(), 2)));
		}
		else if ( startOrEnd.equals(END_KEY) )
		{
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(DateTimeUtils.parseTimePart( settings.getEndTimeOfDay(), 0)));
            c.set(Calendar.MINUTE,      Integer.parseInt(DateTimeUtils.parseTimePart( settings.getEndTimeOfDay(), 1)));
            c.set(Calendar.SECOND,      Integer.parseInt(DateTimeUtils.parseTimePart( settings.getEndTimeOfDay(), 2)));
		}
		// A zero daylight offset keeps the host zone's own daylight rules from shifting the
		// boundary instant.
		c.set(Calendar.DST_OFFSET, 0);
	}
}
