package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * 
 * This class holds the controller for the Clock settings panel.
 * 
 */
public class ClockSettingsPanel extends PanelController
{
	public ClockSettingsPanel(TabPage tabPage, ManagerApplet owner)
    {
        super(tabPage, owner);
        form = new ClockPanel();
        timeZoneTable = PlaceholderPanel.getZoneOptions();
        PlaceholderPanel.addRegionalTimeNames(timeZoneTable);
        setStandalone(MainFrameController.isContextMode());
        setupForm();
    } // ClockSettingsPanel()

    /**
	 * Set validators and default options on the form fields.
	 */
	private void setupForm()
	{
		// Only enable the Apply button when the user makes a change
        form.hoursField.setApplyButton(getApplyButton());
        form.minutesField.setApplyButton(getApplyButton());
        form.secondsField.setApplyButton(getApplyButton());
        
        form.timeZoneCombo.removeAllItems();
        // Stops at the first row with no display name in column 0, so trailing empty rows are
        // skipped. Combo index i always maps to timeZoneTable row i.
        for(int i=0; i<timeZoneTable.length && timeZoneTable[i][0] != null; i++) {
        	form.timeZoneCombo.addItem(timeZoneTable[i][0]);
        }
        // Items at or past this index are not rows of timeZoneTable. The custom item added by
        // selectTimeZone lands exactly at this index, which is what onOpen removes.
        defaultItemCount = form.timeZoneCombo.getItemCount();
        addListeners();
        form.dateCombo.setShowOKButton(false);
        form.dateCombo.setShowNoneButton(false);
        form.dateCombo.setShowTodayButton(false);
        form.dateCombo.setTimeDisplayed(false);
        form.dateCombo.setEditable(false);
	} // setupForm()

    /**
     * Add listeners to the form elements
     */
    private void addListeners()
    {
    	form.dateCombo.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e)
    		{
    			Calendar currentFormTime = Calendar.getInstance();
    			Date formDate = form.dateCombo.getDate();
    			if ((formDate != null) && (currentTime != null))
    			{
    				currentFormTime.setTime(formDate);

    				// Only a different year, month or day enables Apply. The comparison is against
    				// the device time loaded by loadDateTime, not the previous pick.
    				if (currentFormTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)
    						|| currentFormTime.get(Calendar.MONTH) != currentTime.get(Calendar.MONTH)
    						|| currentFormTime.get(Calendar.DATE) != currentTime.get(Calendar.DATE))
    					getApplyButton().setEnabled(true);
    			}
    		}  // actionPerformed()
    	});  // form.dateCombo.addActionListener()
    	form.timeZoneCombo.addItemListener(new ItemListener()
    	{
    		@Override
    		public void itemStateChanged(ItemEvent e)
    		{
    			boolean visible;
    			int selectedIndex = form.timeZoneCombo.getSelectedIndex();
    			// The custom item has no table row, so its summer-time visibility comes from the
    			// loaded config instead of column 3.
    			if (selectedIndex == defaultItemCount)
    				visible = clockConfig.hasSummerName();
    			else
    			{
    				String visibleStr = timeZoneTable[selectedIndex][3];
    				// Column 3 is a true/false flag compared case-insensitively; any other text
    				// hides the summer-time panel.
    				visible = visibleStr.toUpperCase().equals("TRUE");
    			}
    			setSummerTimeVisible(visible);
    			getApplyButton().setEnabled(true);
    		}
    	});
    	form.updateTimeButton.addActionListener(new ActionListener()
    	{
    		@Override
    		public void actionPerformed(ActionEvent e)
    		{
    			refreshFields();
    	        // Refresh reloads the time and NTP server but not the zone, so Apply stays enabled
    	        // only while the zone differs from the one selected on open.
    	        if ( initialIndex != form.timeZoneCombo.getSelectedIndex() )
    	            getApplyButton().setEnabled(true);
    	        else
    	            getApplyButton().setEnabled(false);
    		}
    	});
    } // addListeners()

	/**
	 * Show or hide the summer-time panel.
	 * 
	 * @param visible
	 *            True if the panel is visible, false otherwise
	 */
	private void setSummerTimeVisible(boolean visible)
	{
		form.dstNote.setVisible(visible);
	} // setSummerTimeVisible()

	/**
	 * (Re)load the constant components of the panel.
	 */
    @Override
    public void onOpen()
    {
    	// In context mode the settings come from the context's config, otherwise from the current
    	// device.
    	clockConfig = MainFrameController.isContextMode() ? getContext().getConfig().getSessionConfig() : MainFrameController.currentDevice().getClockConfig();

    	// Remove any previous custom items.
    	if (form.timeZoneCombo.getItemCount() > defaultItemCount)
    		form.timeZoneCombo.removeItemAt(defaultItemCount);
    	
        // tmp[0] is the timezone command and tmp[1] the summer-time command; selectTimeZone
        // matches them against columns 4 and 5.
        String[] tmp = clockConfig.toCommands();
        selectTimeZone(tmp[0], tmp[1]);

        // Selecting the zone above fires the item listener, which sets visibility from the table
        // row. This overrides it with the config's own flag, so it must come after selectTimeZone.
        setSummerTimeVisible(clockConfig.hasSummerName());
        refreshFields();
        // When this page opens, set cursor to TimeZone combobox
        form.timeZoneCombo.requestFocus();
        // The item listener also enabled Apply during selection; disabling it last makes a freshly
        // opened page start unchanged.
        getApplyButton().setEnabled(false);
    } // onOpen()

    /**
     * Find the given clock timezone in the list of timezone options and select it.
     * If the timezone can't be found, add it as a custom item at the end of the list.
     * @param name The clock timezone command of the configuration
     * @param hours The clock summer-time command of the configuration
     */
    private void selectTimeZone(String name, String hours)
    {
    	boolean found = false;
    	for (int i=0; i<timeZoneTable.length; ++i)
    	{
    		// Only rows with columns 1 and 2 filled are candidates. The match is on the exact
    		// command strings in columns 4 and 5, and the first match wins.
    		if( (timeZoneTable[i][1] != null) && (timeZoneTable[i][2] != null) )
            {
                if ( name.equals(timeZoneTable[i][4]) && hours.equals(timeZoneTable[i][5]))
                {
                    found = true;
                    form.timeZoneCombo.setSelectedIndex(i);
                    initialIndex = i;
                    break;
                }
            }
    	}
    	if (!found)
    	{
    		// With no matching row, the zone is shown as text formatted from the config's name,
    		// hours and minutes. It is appended after the default items.
    		String tzString = PlaceholderPanel.formatGmtLabel(clockConfig.getTimeZoneName(), clockConfig.getTimeZoneHours(), clockConfig.getTimeZoneMinutes());
    		form.timeZoneCombo.addItem(tzString);
    		form.timeZoneCombo.setSelectedItem(tzString);
            // initialIndex is the zone selected on open, compared by the refresh button.
            initialIndex = form.timeZoneCombo.getSelectedIndex();
    	}
    } // selectTimeZone()

    /**
     * Tell the user that the NTP server will overwrite the changed clock.
     * 
     * @param keyword The NTP server entered on the form
     */
    private void warnClockOverwritten(String keyword)
    {
        StringBuffer text = new StringBuffer();
        text.append(keyword);
        text.append("\nYour changes to the ");
        text.append(AsdmDeviceUtils.getDeviceName());
        text.append(" time will be overwritten by the NTP Server.");
        StandardDialog2.showMessage(form, text.toString(), 0);
    } // warnClockOverwritten()

    /**
     * Check if the panel has valid input to be saved.
     */
    @Override
    public boolean isValid()
    {
        // Inclusive ranges: hours 0-23, minutes and seconds 0-59.
        return FormValidator.checkRange(form, form.hoursField, 0, 23)
                && FormValidator.checkRange(form, form.minutesField, 0, 59)
                && FormValidator.checkRange(form, form.secondsField, 0, 59);
    } // isValid()

    /** (Re)load the changeable components of the form */
    private void refreshFields()
    {
        loadDateTime();
        loadTimeZoneText();
    } // refreshFields()

    /** Reload the NTP server text shown on the form */
    private void loadTimeZoneText()
    {
        try
        {
            // Cleared first so a failing getNtpServer leaves the field empty instead of showing
            // the previous device's server.
            form.statusNote.setText("");
            form.statusNote.setText(clockConfig.getNtpSummary());
        }
        catch (Exception ex)
        {
            //  empty
        }
    } // loadTimeZoneText()

    /** Reload the date/time values from the currently selected device */
    private void loadDateTime()
    {
        try {
        	// If reading the device time fails, currentTime keeps its previously loaded value.
        	currentTime = clockConfig.readClock();
        }
        catch (Exception ex)
        {
        	// empty
        }
        if(currentTime != null) {
            form.dateCombo.setDate(currentTime.getTime());
            form.hoursField.setText(PlaceholderPanel.twoDigits(currentTime.get(Calendar.HOUR_OF_DAY)));
            form.minutesField.setText(PlaceholderPanel.twoDigits(currentTime.get(Calendar.MINUTE)));
            form.secondsField.setText(PlaceholderPanel.twoDigits(currentTime.get(Calendar.SECOND)));
        }
    } // loadDateTime()

    @Override
    public boolean isCancelable()
    {
        return true;
    } // isCancelable()

    @Override
    public Container createContent()
    {
        return form;
    } // createContent()

    /**
     * Send the fields of the panel to the clock configuration.
     */
    @Override
    public void onUpdate()
    {
        // Null text becomes "0" so parseInt below gets a number. Non-null text is expected to have
        // passed isValid.
        if (form.hoursField.getText() == null)
        	form.hoursField.setText("0");
        if (form.minutesField.getText() == null)
        	form.minutesField.setText("0");
        if (form.secondsField.getText() == null)
        	form.secondsField.setText("0");

        // Set "clock" calendar date values
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(form.dateCombo.getDate());
        // Calendar.MONTH is zero-based (January = 0) and is passed to the config unchanged.
        clockConfig.setAltDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        clockConfig.setAltTime(Integer.parseInt(form.hoursField.getText()), Integer.parseInt(form.minutesField.getText()), Integer.parseInt(form.secondsField.getText()));

        // Zone and summer-time fields are written before the clock strings are read for the NTP
        // comparison.
        if (form.timeZoneCombo.getSelectedIndex() < defaultItemCount)
            applyTimeZone(form.timeZoneCombo.getSelectedIndex());
        String clock = clockConfig.getAltSetCommand();
        String serverClock = clockConfig.getSetCommand();
        String ntpServer = form.statusNote.getRawText();
        // Warn when an NTP server is set and the clock values differ
        if (ntpServer != null && ntpServer.trim().length() > 0 && (serverClock == null || clock == null || !clock.equals(serverClock)))
        	warnClockOverwritten(ntpServer.trim());
    } // onUpdate()

    /**
     * Apply the selected timezones to all parts of the clock config
     * @param selectedIndex
     */
    private void applyTimeZone(int selectedIndex)
    {
        if (timeZoneTable[selectedIndex][4] != null)
        {
	        // Commands of fewer than two characters are ignored. Otherwise the command must read
	        // "clock timezone <name> <hours> <minutes>", e.g. "clock timezone PST -8 0" gives name
	        // PST, hours -8, minutes 0.
	        if (timeZoneTable[selectedIndex][4].length() > 1)
	        {
	        	StringTokenizer st = new StringTokenizer(timeZoneTable[selectedIndex][4],
	                    " ");
	            // Tokens are split on spaces and consumed in order. If the first two tokens
	            // differ, the zone fields are left untouched.
	            if (st.nextToken().equals("clock") && st.nextToken().equals("timezone"))
	            {
	            	clockConfig.setTimeZoneName(st.nextToken());
	            	clockConfig.setTimeZoneHours(st.nextToken());
	            	clockConfig.setTimeZoneMinutes(st.nextToken());
	            }
	        }
        }
        // The summer-time command needs eleven tokens after "clock summer-time": zone, mode, start
        // week/weekday/month/time, end week/weekday/month/time, offset. A missing or too-short
        // command clears every summer-time field to "".
        if (timeZoneTable[selectedIndex][5] != null && timeZoneTable[selectedIndex][5].length() > 1)
        {
	        StringTokenizer st = new StringTokenizer(timeZoneTable[selectedIndex][5],
	                " ");
		    // If the keywords don't match, the summer-time fields are left unchanged rather than
		    // cleared.
		    if (st.nextToken().equals("clock") && st.nextToken().equals("summer-time"))
		    {
		        clockConfig.setSummerName(st.nextToken());
		        clockConfig.setSummerMode(st.nextToken());
		        clockConfig.setStartWeek(st.nextToken());
		        clockConfig.setStartDay(st.nextToken());
		        clockConfig.setStartMonth(st.nextToken());
		        clockConfig.setStartTime(st.nextToken());
		        clockConfig.setEndWeek(st.nextToken());
		        clockConfig.setEndDay(st.nextToken());
		        clockConfig.setEndMonth(st.nextToken());
		        clockConfig.setEndTime(st.nextToken());
		        clockConfig.setSummerOffset(st.nextToken());
		    }
        }
        else
        {
        	clockConfig.setSummerName("");
        	clockConfig.setSummerMode("");
        	clockConfig.setStartWeek("");
        	clockConfig.setStartDay("");
        	clockConfig.setStartMonth("");
        	clockConfig.setStartTime("");
        	clockConfig.setEndWeek("");
        	clockConfig.setEndDay("");
        	clockConfig.setEndMonth("");
        	clockConfig.setEndTime("");
        	clockConfig.setSummerOffset("");
        }
    }  // applyTimeZone()

    /** Return the month names of ClockConfig, January first */
    public static String[] getMonthNames()
    {
        return ClockConfig.getMonthNames();
    } // getMonthNames()
    
    /**
     * Record the number of timezones preloaded on the PC so we can easily trim
     * off editable/dynamic timezones.
     */
	private int defaultItemCount = 0;
	/**
	 * Combo index selected when the page was last opened, including a custom item.
	 */
	private int initialIndex;
    /** Panel of the Clock tab */
    ClockPanel form;
    /** The selected time of the device */
    private java.util.Calendar currentTime;
    /** Lookup table of the data behind the TimeZone combo box including clock and summer-time */
	String[][] timeZoneTable;
    private ClockConfig clockConfig = null;
} // ClockSettingsPanel
