/*
 * Wizard page for the device clock: a time zone chosen from a table, plus either a manual date and
 * time or a preferred NTP server. The constructor loads the zone table, fills the zone combo with
 * the table's leading named rows, and records that item count as baseItemCount. One extra item
 * past that count stands for a device zone that matched no row. onShow reselects the zone and
 * clock mode from the current ClockConfig and preferred NTP server, and itemStateChanged keeps the
 * enabled controls in step with the chosen mode. apply edits a clone of the ClockConfig, updates
 * the NTP server list, and stores the clone only when it differs from the original.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpServer;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.timezone.TimeZoneTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.StringTokenizer;

public final class NtpPage extends WizardPage
    implements ItemListener, ActionListener
{
    private ClockPanel view;
    /**
     * Columns used here: 0 is the display name, 1 and 2 must be non-null for matching, 3 holds
     * "TRUE" when DST applies, 4 is the timezone command and 5 is the summer-time command.
     */
    private String[][] zoneTable;
    /**
     * Count of combo items taken from zoneTable. An item at this index is the extra zone added by
     * selectMatchingZone.
     */
    private int baseItemCount = 0;

    public NtpPage(String label, ManagerApplet ma)
    {
        // The panel field set by the WizardPage constructor holds this ClockPanel, so the cast
        // below always succeeds.
        super(new ClockPanel(), label, ma);
        view = (ClockPanel)panel;
        view.setPage(this);

        zoneTable = TimeZoneTable.getZoneOptions();
        TimeZoneTable.addRegionalTimeNames(zoneTable);

        initControls();
    }

    private void initControls()
    {
        
        String instruction = view.instructionLabel.getTemplateText();
        instruction = FormValidator.formatWithProductName(instruction);
        view.instructionLabel.setText(instruction);
        
        view.timeZoneCombo.removeAllItems();

        // Stops at the first row with a null name, so combo index i always refers to zoneTable row
        // i.
        for(int i = 0; i < zoneTable.length; i++)
        {
            if (zoneTable[i][0] != null)
                view.timeZoneCombo.addItem(zoneTable[i][0]);
            else
                break;
        }

        // Recorded before any extra item can be appended.
        baseItemCount = view.timeZoneCombo.getItemCount();

        // The date combo shows only a date and has no extra buttons or free typing.
        view.dateCombo.setShowOKButton(false);
        view.dateCombo.setShowNoneButton(false);
        view.dateCombo.setShowTodayButton(false);
        view.dateCombo.setTimeDisplayed(false);
        view.dateCombo.setEditable(false);

        // Listeners are added after the combo is filled, so the selection changes caused by
        // filling do not reach itemStateChanged.
        view.timeZoneCombo.addItemListener(this);
        view.dateCombo.addActionListener(this);
        view.updateTimeButton.addActionListener(this);
        
        view.manualClockButton.addItemListener(this);
        view.ntpClockButton.addItemListener(this);

        // Fills the date and time fields from the device clock once, at construction.
        loadDateTime(services.getClockConfig());
    }

    @Override
    public boolean isNavigable()
    {        
        // The page takes part in the wizard only when the firewall reports capability 177.
        return (services.getFirewall().hasCapability(177));
    }

    @Override
    public void enter()
    {
        super.enter();
        onShow();
    }

    @Override
    public void onShow()
    {
        super.enter();

        ClockConfig clockConfig = services.getClockConfig();
        // commands[0] and commands[1] are the device's timezone and summer-time commands, compared
        // below with columns 4 and 5.
        String[] commands = clockConfig.toCommands();

        // Drops the extra item left by an earlier visit before selectMatchingZone may add a new
        // one, so at most one extra item exists.
        if (view.timeZoneCombo.getItemCount() > baseItemCount)
            view.timeZoneCombo.removeItemAt(baseItemCount);

        selectMatchingZone(clockConfig, commands[0], commands[1]);
        setDstNoteVisible(clockConfig.hasSummerName());

        // A preferred NTP server selects NTP mode and shows its address; otherwise manual mode is
        // selected.
        NtpServer ntpServer = services.getPreferredNtpServer();
        if (ntpServer != null)
        {
            // Enables the NTP server label and field and disables the date and time controls.
            setManualEnabled(true);
            setDateTimeEnabled(false);
            view.ntpClockButton.setSelected(true);
            view.ntpServerField.setText(ntpServer.getIpAddress());
        }
        else
        {
            setManualEnabled(false);
            setDateTimeEnabled(true);
            view.manualClockButton.setSelected(true);
        }
    }

    /**
     * Selects the first table row whose timezone and summer-time commands both equal the device's;
     * rows with a null column 1 or 2 are skipped. With no match, it builds a GMT label from the
     * config's zone name, hours and minutes, appends it at index baseItemCount and selects it.
     */
    private void selectMatchingZone(ClockConfig clockConfig,
        String clockTimezoneCommand, String clockSummerCommand)
    {
        for(int i = 0; i < zoneTable.length; i++)
        {
            if (zoneTable[i][1] != null && zoneTable[i][2] != null)
            {
                if (clockTimezoneCommand.equals(zoneTable[i][4]) && 
                    clockSummerCommand.equals(zoneTable[i][5]))
                {
                    view.timeZoneCombo.setSelectedIndex(i);
                    return;
                }
            }
        }

        String name = TimeZoneTable.formatGmtLabel(clockConfig.getTimeZoneName(),
            clockConfig.getTimeZoneHours(), clockConfig.getTimeZoneMinutes());

        view.timeZoneCombo.addItem(name);
        view.timeZoneCombo.setSelectedItem(name);
    }

    private void loadDateTime(ClockConfig clockConfig)
    {
        // tmp stays null if readClock throws, so the finally block leaves the fields as they were.
        // The return in the catch still runs the finally block.
        Calendar tmp = null;
        try
        {
            tmp = clockConfig.readClock();
            // Also stores the time just read into the config. If either setter throws, the fields
            // are still filled from tmp.
            clockConfig.setAltDate(tmp.get(Calendar.YEAR),
                    tmp.get(Calendar.MONTH), tmp.get(Calendar.DAY_OF_MONTH));
            clockConfig.setAltTime(tmp.get(Calendar.HOUR_OF_DAY),
                    tmp.get(Calendar.MINUTE), tmp.get(Calendar.SECOND));
        }
        catch(Exception e)
        {
            return;
        }
        finally
        {
            if (tmp != null)
            {
                view.dateCombo.setDate(tmp.getTime());
                view.hourField.setText(TimeZoneTable.twoDigits(tmp.get(
                    Calendar.HOUR_OF_DAY)));
                view.minuteField.setText(TimeZoneTable.twoDigits(tmp.get(
                    Calendar.MINUTE)));
                view.secondField.setText(TimeZoneTable.twoDigits(tmp.get(
                    Calendar.SECOND)));
            }
        }
    }

    @Override
    public void apply()
    {
        ClockConfig oldClockConfig = services.getClockConfig();
        // Changes go to a clone so the comparison at the end can tell whether anything changed.
        ClockConfig newClockConfig = (ClockConfig)oldClockConfig.clone();
        // An index at or beyond baseItemCount is the device's own unmatched zone, so the clone
        // keeps its zone fields.
        if (view.timeZoneCombo.getSelectedIndex() < baseItemCount)
            applyZone(newClockConfig, view.timeZoneCombo.getSelectedIndex());

        if (view.manualClockButton.isSelected())
        {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based and is passed through unchanged, the same way
            // loadDateTime passes it.
            cal.setTime(view.dateCombo.getDate());
            newClockConfig.setAltDate(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // parseInt relies on validate having accepted these fields as 0 to 23 and 0 to 59.
            newClockConfig.setAltTime(Integer.parseInt(view.hourField.getText()),
                Integer.parseInt(view.minuteField.getText()),
                Integer.parseInt(view.secondField.getText()));
            
            // Choosing manual mode removes the current preferred server from the policy list.
            if (services.getPreferredNtpServer() != null)
            {
                services.getPolicyList().removeServer(
                    services.getPreferredNtpServer().getIpAddress());
            }

        }
        else if (view.ntpClockButton.isSelected())
        {
            // The new server object is built as preferred; it is added to the list only when no
            // server is preferred yet, or when its address is neither the current preferred one
            // nor already listed. If the address is already listed, that listed entry is marked
            // preferred instead.
            String ipAddress = view.getNtpServer();
            NtpServer newNtpServer = new NtpServer(ipAddress);
            newNtpServer.setPreferred(true);

            if (services.getPreferredNtpServer() == null)
            {
                services.getPolicyList().addServer(newNtpServer);
            }
            else
            {
                // Same address as the current preferred server: the server list is left
                // untouched.
                if (services.getPreferredNtpServer().getIpAddress().equals(ipAddress))
                {
                }
                else if (services.getPolicyList().
                    containsServer(ipAddress))
                {
                    NtpServer zero = services.getPolicyList().
                        getServer(newNtpServer.getIpAddress());
                    zero.setPreferred(true);
                }                
                else
                {
                    services.getPolicyList().addServer(newNtpServer);
                }
            }
        }

        // Only a changed clock config is marked modified and stored. The NTP list changes above
        // are made on the policy list directly, whether or not the clock config changed.
        if (!oldClockConfig.equals(newClockConfig))
        {
            newClockConfig.setModified();
            services.setClockConfig(newClockConfig);
        }
    }

    /**
     * Parses "clock timezone NAME HOURS MINUTES". The offset stored is hours * 60 plus the minutes
     * given the sign of the hours, e.g. hours "5", minutes "30" gives 330.
     */
    private void applyZone(ClockConfig clockConfig, int index)
    {
        // A command that does not start with "clock timezone" leaves the zone fields alone. A
        // command with too few tokens makes nextToken throw NoSuchElementException.
        if (zoneTable[index][4] != null && zoneTable[index][4].length() > 1)
        {
            StringTokenizer st = new StringTokenizer(zoneTable[index][4], " ");
            if (st.nextToken().equals("clock"))
            {
                if (st.nextToken().equals("timezone"))
                {
                    clockConfig.setTimeZoneName(st.nextToken());
                    clockConfig.setTimeZoneHours(st.nextToken());
                    clockConfig.setTimeZoneMinutes(st.nextToken());
                    // The command set gets the zone name and minute offset too, kept in step with
                    // the config.
                    services.getCommandSet().setTimeZoneName(
                        clockConfig.getTimeZoneName());

                    // Example: hours "-3", minutes "30". The minutes are negated to -30, then -180
                    // is added, giving -210.
                    int minutesOffset;
                    minutesOffset =
                      Integer.parseInt(clockConfig.getTimeZoneMinutes());
                    if (clockConfig.getTimeZoneHours().trim().startsWith("-"))
                        minutesOffset = -minutesOffset;
                    minutesOffset +=
                      (Integer.parseInt(clockConfig.getTimeZoneHours()) * 60);
                      
                    services.getCommandSet().
                        setTimeZoneOffset(minutesOffset);
                }
            }
        }

        // Eleven tokens follow "clock summer-time", read in this order: name, mode, start week,
        // day, month and time, end week, day, month and time, and offset.
        if (zoneTable[index][5] != null && zoneTable[index][5].length() > 1)
        {
            StringTokenizer st = new StringTokenizer(zoneTable[index][5], " ");
            if (st.nextToken().equals("clock"))
            {
                if (st.nextToken().equals("summer-time"))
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

                    services.getCommandSet().setSummerTimeZone(
                        clockConfig.getSummerName());
                    String summerOffset = clockConfig.getSummerOffset();
                    // An empty offset leaves the command set's summer offset unchanged.
                    if (summerOffset.length() > 0)
                    {
                        services.getCommandSet().setSummerTimeOffset(
                            Integer.parseInt(summerOffset));
                    }
                }
            }
        }
        else
        {
            // A row with no summer-time command clears all eleven summer fields to empty strings.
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
    }

    /**
     * Returns null outside NTP mode or with no NTP server text, so SummaryPage leaves this page
     * out.
     */
    @Override
    public String getSummary()
    {
        String ntpServer = view.getNtpServer();
        if (view.ntpClockButton.isSelected() && ntpServer != null && ntpServer.length() > 0)
        {            
            // The leading newline separates this text from the previous page's text in the
            // summary.
            return String.format("\nNTP is enabled for %s: %s",
                AsdmDeviceUtils.getFirewallType(), view.ntpServerField
                    .getText());
        }

        return null;
    }

    @Override
    public boolean validate()
    {
        // The NTP address is checked only in NTP mode, but the date and time are checked in either
        // mode. The first failure shows an error, focuses the field and returns false.
        if (view.ntpClockButton.isSelected() &&
            !IpAddress.isValidAddress(view.getNtpServer()))
        {
            FormValidator.showErrorAndFocus(view, view.ntpServerField,
                "Invalid IP Address.\n");          
            
            return false;
        }

        if (view.dateCombo.getSelectedItem() == null)
        {
            FormValidator.showErrorAndFocus(view, view.dateCombo,
                "The date cannot be empty.\n");
            return false;
        }

        // The && chain short-circuits, so only the first out-of-range field is reported.
        return FormValidator.validateIntRange(view, view.hourField, 0, 23) &&
               FormValidator.validateIntRange(view, view.minuteField, 0, 59) &&
               FormValidator.validateIntRange(view, view.secondField, 0, 59);
    }

    @Override
    public void reset()
    {
        // Covers the clock config and the access and policy settings; apply changes both the clock
        // config and the policy list's NTP servers.
        services.copyClockConfig(
            cacheServices);
        services.copyAccessSettings(
            cacheServices);
        services.copyPolicySettings(
            cacheServices);
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        Object source = ie.getSource();
        if (source == view.timeZoneCombo)
        {
            int selectedIndex = view.timeZoneCombo.getSelectedIndex();
            // The index equal to baseItemCount is the extra device zone with no table row, so the
            // DST note follows the current config instead.
            if (selectedIndex == baseItemCount)
            {
                setDstNoteVisible(services.getClockConfig().hasSummerName());
            }
            else
            {
                setDstNoteVisible(
                    zoneTable[selectedIndex][3].toUpperCase().equals("TRUE"));
            }
        }
        else if (source == view.manualClockButton ||
            source == view.ntpClockButton)
        {
            // Both radio buttons report here. NTP mode enables the server field, and manual mode
            // enables the date and time controls.
            setManualEnabled(view.ntpClockButton.isSelected());
            setDateTimeEnabled(view.manualClockButton.isSelected());
        }
    }

    public void setManualEnabled(boolean b)
    {
        view.ntpServerLabel.setEnabled(b);
        view.ntpServerField.setEnabled(b);
    }

    public void setDateTimeEnabled(boolean b)
    {
        view.dateCombo.setEnabled(b);
        view.dateLabel.setEnabled(b);
        view.timeLabel.setEnabled(b);
        view.hourField.setEnabled(b);
        view.minuteField.setEnabled(b);
        view.secondField.setEnabled(b);
        view.formatHintLabel.setEnabled(b);
        view.updateTimeButton.setEnabled(b);
        view.dstNoteLabel.setEnabled(b);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The update button rereads the device clock into the date and time fields. Events from
        // the date combo are ignored.
        if (ae.getSource() == view.updateTimeButton)
            loadDateTime(services.getClockConfig());
    }    

    private void setDstNoteVisible(boolean b)
    {
        view.dstNoteLabel.setVisible(b);
    }
}
