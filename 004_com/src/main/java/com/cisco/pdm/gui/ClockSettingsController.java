/*
 * Drives a form for the device clock: it loads the configured time zone and summer-time setting,
 * reads the current time from the device, lets the user change zone, date and time, and sends back
 * only the commands that changed. reloadClock must run before the zone listener or
 * currentClockValues, because both read clockStatus, which only reloadClock sets. savedValues
 * holds the zone, summer-time and clock-set commands as last loaded, and currentClockValues builds
 * the same three from the form; updateApplyButton and applyChanges compare the two slot by slot.
 * Device reads run on a ClockRefreshThread, which fills the form and then resets the clock
 * baseline.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ClockSummerTime;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.StringMatcher;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClockSettingsController {

    ClockPanel form;
    /**
     * Rows from the shared zone table: column 0 is the display label, column 3 holds "TRUE" when
     * the zone uses summer time, and columns 4 and 5 are the zone and summer-time commands matched
     * against the device config.
     */
    String[][] zones;
    java.util.Date clockDate;
    /**
     * True while reloadClock runs, so that listener events fired by programmatic selection do not
     * enable the Apply button.
     */
    boolean loading;
    /**
     * Cleared and refilled on each apply, in slot order: zone, summer time, then clock set.
     */
    Vector pendingChanges = new Vector();
    StringMatcher clockModel;
    /**
     * Indexed like java.util.Date months, so 0 is JAN and 11 is DEC.
     */
    private static String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Index of the matched table zone, or -1 when the device zone matched no row and a custom
     * entry was added.
     */
    private int selectedZone;
    private int month;
    private int day;
    private int year;
    private int hour;
    private int minute;
    private int second;
    private boolean summerTime;
    /**
     * Label of the custom zone entry, which revertChanges reselects when selectedZone is -1.
     */
    private String clockSetCommand;
    /**
     * Baseline commands indexed by zoneSlot, summerSlot and clockSlot; a null or empty entry means
     * nothing was loaded for that slot.
     */
    String[] savedValues = new String[3];
    private final int zoneSlot = 0;
    private final int summerSlot = 1;
    private final int clockSlot = 2;
    /**
     * Guarded by synchronizing on this controller, so only one refresh thread reads the device at
     * a time.
     */
    private boolean  refreshing;
    /**
     * Number of entries taken from the zone table; a custom entry, when present, sits at exactly
     * this index.
     */
    private int fixedZoneCount = 0;
    /**
     * Zone and summer-time state read from the device, or from the system device in context mode.
     */
    private ClockSummerTime clockStatus = null;

    public ClockSettingsController() {
        form = new ClockPanel();
        zones = AAARulesDialogPanel.getZoneTable();
        appendZoneTimeNames();
        clockModel = new StringMatcher();
        initForm();
    }

    /**
     * Adds a region tag to four zone labels; a city only matches when it does not begin the label
     * (indexOf must be above 0).
     */
    private void appendZoneTimeNames() {
        for (int i = 0; i < zones.length; i++) {
            if (zones[i][0] != null) {
                if (zones[i][0].indexOf("Los Angeles") > 0)
                    zones[i][0] = replaceZoneTag(zones[i][0], "(Pacific Time) ");
                else if (zones[i][0].indexOf("Denver") > 0)
                    zones[i][0] = replaceZoneTag(zones[i][0], "(Mountain Time) ");
                else if (zones[i][0].indexOf("Chicago") > 0)
                    zones[i][0] = replaceZoneTag(zones[i][0], "(Central Time) ");
                else if (zones[i][0].indexOf("New York") > 0)
                    zones[i][0] = replaceZoneTag(zones[i][0], "(Eastern Time) ");
            }
        }
    }

    /**
     * Keeps the label up to and including the first ')', inserts the tag, and drops the one
     * character after ')'. Example: "(GMT-08:00) Los Angeles" with "(Pacific Time) " gives
     * "(GMT-08:00)(Pacific Time) Los Angeles". With no ')', only the tag is returned.
     */
    private String replaceZoneTag(String str, String tag) {
        int index = str.indexOf(")");
        String str1 = "";
        String str2 = "";

        if (index >= 0) {
            str1 = str.substring(0, index + 1);
            str2 = str.substring(index + 2, str.length());
        }

        return (str1 + tag + str2);
    }

    public void initForm() {
        // Each time field gets a digits-only helper with a value range: hours 0 to 23, minutes and
        // seconds 0 to 59.
        LabeledTextField ltf = new LabeledTextField("0123456789", null, form.hoursField, 2);
        ltf.setRange(0, 23);
        ltf = new LabeledTextField("0123456789", null, form.minutesField, 2);
        ltf.setRange(0, 59);
        ltf = new LabeledTextField("0123456789", null, form.secondsField, 2);
        ltf.setRange(0, 59);

        form.hoursField.setLinkedButton(form.applyButton);
        form.minutesField.setLinkedButton(form.applyButton);
        form.secondsField.setLinkedButton(form.applyButton);

        form.timeZoneChoice.removeAll();

        // Stops at the first null label, so only the leading non-null rows become choices and
        // their indexes match row indexes.
        for (int i = 0; i < zones.length; i++) {
            if (zones[i][0] == null)
                break;
            form.timeZoneChoice.addEntry(zones[i][0]);
        }

        fixedZoneCount = form.timeZoneChoice.getItemCount();

        addListeners();
        updateApplyButton(false);
    }

    private void addListeners() {
        form.calendarView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Date date = form.calendarView.getDate();

                // Only a date different from the loaded one triggers a recheck of the Apply
                // button.
                if (date != null && clockDate != null && (date.getYear() != clockDate.getYear()  + 1900 || date.getMonth() != clockDate.getMonth() || date.getDate() != clockDate.getDate())) {
                    updateApplyButton(true);
                }
            }
        });

        form.timeZoneChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                form.timeZoneChoice.setToolTipText((String)form.timeZoneChoice.getSelectedItem());
                int index = form.timeZoneChoice.getSelectedIndex();
                // The custom entry has no table row, so its summer-time visibility comes from the
                // device state instead.
                if (index == fixedZoneCount) {
                    setSummerTimeVisible(clockStatus.hasSummerTime());
                } else {
                    boolean isDaylight = zones[index][3].toUpperCase().equals("TRUE");
                    setSummerTimeVisible(isDaylight);
                }
                // Called again here because setSummerTimeVisible recomputes before it changes the
                // checkbox, and this second pass sees the new visibility.
                if (!loading)
                    updateApplyButton(true);
            }
        });

        form.applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyChanges();
            }
        });

        form.resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                revertChanges();
            }
        });

        form.updateTimeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startRefresh();
            }
        });
    }

    private void setSummerTimeVisible(boolean isVisible) {
        if (!loading)
            updateApplyButton(true);
        form.dstCheckbox.setVisible(isVisible);
    }

    /**
     * With activate false the button is simply disabled; with true it is enabled only when some
     * slot differs from savedValues, with null and non-null counting as different.
     */
    private void updateApplyButton(boolean activate) {
        if (activate) {
            boolean enabled = false;

            String[] newVals = currentClockValues();

            for (int i = 0; i < newVals.length; i++) {
                if (newVals[i] != savedValues[i]) {
                    if (savedValues[i] != null && newVals[i] != null && savedValues[i].equals(newVals[i]))
                        continue;
                    enabled = true;
                    break;
                }
            }
            form.applyButton.setEnabled(enabled);
        } else {
            form.applyButton.setEnabled(activate);
        }
    }

    public void reloadClock() {
        loading = true;
        updateApplyButton(false);

        clockStatus = AppContext.isContextMode() ? AppContext.getSystemDevice().getServiceSettings() : AppContext.getDevice().getClock();
        
        // Drops the custom entry from an earlier load so that at most one exists after the match
        // below.
        if (form.timeZoneChoice.getItemCount() > fixedZoneCount)
            form.timeZoneChoice.removeItemAt(fixedZoneCount);

        selectMatchingZone(clockStatus.getConfigLines()[0], clockStatus.getConfigLines()[1]);
        summerTime = clockStatus.hasSummerTime();
        setSummerTimeVisible(summerTime);

        // The refresh runs on its own thread, so the clock command built below may use the field
        // values from before the device answers; the thread resets savedValues[2] when it
        // finishes.
        startRefresh();

        int i = form.timeZoneChoice.getSelectedIndex();
        // Zone and summer baselines are set here only for a table zone; for a custom zone
        // setCustomZone has already set them to empty.
        if (i >= 0 && i < fixedZoneCount) {
            savedValues[zoneSlot] = zones[i][4];
            savedValues[summerSlot] = zones[i][5];
        }

        savedValues[clockSlot] = buildClockCommand();
        form.timeZoneChoice.requestFocus();

        updateApplyButton(false);
        loading = false;
    }

    /**
     * Restores the zone from the last load and rereads the device time, then disables Apply
     * because the baseline is rebuilt from the refreshed form.
     */
    public void revertChanges() {
        if (selectedZone >= 0) {
            form.timeZoneChoice.selectIndex(selectedZone);
        } else {
            try {
                form.timeZoneChoice.selectItem(clockSetCommand);
            } catch (Exception ignore) { }
        }

        setSummerTimeVisible(summerTime);
        startRefresh();
        savedValues[clockSlot] = buildClockCommand();
        updateApplyButton(false);
    }

    private void showNtpWarning(String tmp){
        String ntpwarningmessage = tmp + "\nYour changes to the " + FirewallUtils.getPlatformName() + " time will be overwritten by the NTP Server.";
        PromptDialog.displayMessage(form, ntpwarningmessage, 0);
    }

    /**
     * Shows the NTP note as a warning only when the clock command differs from its baseline, then
     * queues each slot whose value is non-null, non-empty and changed.
     */
    private void applyChanges() {
        pendingChanges.removeAllElements();
        String[] newValues = currentClockValues();
        String ntpwarning = form.clockNotePanel.getText();
        if(ntpwarning!=null && ntpwarning.trim().length()>0){
            if (newValues[clockSlot] != null && savedValues[clockSlot] != null && savedValues[clockSlot].equals(newValues[clockSlot])) {
                // clock set command not changed; don't bother warning
            } else {
                showNtpWarning(ntpwarning.trim());
            }
        }
        for (int i = 0; i < newValues.length; i++) {
            if (newValues[i] != null && (savedValues[i] == null || !savedValues[i].equals(newValues[i]))) {
                if (newValues[i].length() > 0)
                    pendingChanges.addElement(new CommandNode(newValues[i], OutputFilter.NEW_FILTER_NEW, null));
            }
        }

        if (pendingChanges.size() > 0) {
            // Context mode sends the commands to the system device; otherwise they go to the
            // firewall. Apply is disabled and the config reloaded only when sending succeeds.
            if (!AppContext.isContextMode()) {
                if (AppContext.getMainInstance().applyFirewallCommands(pendingChanges, false)) {
                    form.applyButton.setEnabled(false);
                    AppContext.getMainInstance().refreshConfig();

                }
            } else {
                if (AppContext.getMainInstance().applySystemCommands(pendingChanges, false)) {
                    form.applyButton.setEnabled(false);
                    AppContext.getMainInstance().refreshConfig();
                }
            }
        } else {
            PromptDialog.displayMessage(AppContext.instance, "No changes were made.", 0);
            form.applyButton.setEnabled(false);
        }
    }

    /**
     * Zone and summer slots stay null unless a table zone is selected. With the summer-time
     * checkbox hidden, the summer slot becomes a command that turns summer time off when the
     * device has it on, or an empty string, which applyChanges skips.
     */
    private String[] currentClockValues() {
        String[] values = new String[3];

        int i = form.timeZoneChoice.getSelectedIndex();

        if (i >= 0 && i < fixedZoneCount) {
            values[zoneSlot] = zones[i][4];
            if (form.dstCheckbox.isVisible()) {
                values[summerSlot] = zones[i][5];
            } else {
                if (clockStatus.hasSummerTime())
                    values[summerSlot] = "no clock summer-time";
                else
                    values[summerSlot] = "";
            }
        }

        values[clockSlot] = buildClockCommand();
        return values;
    }

    private void startRefresh() {
        Thread t = new ClockRefreshThread(this);
        t.start();
    }


    /**
     * Finds the first line containing "*~", takes its first two non-blank tokens, drops the first
     * two characters of the first one, and shows both in the note panel. When no such line exists,
     * the panel stays empty.
     */
    private void parseNtpAssociations(String data) {
        try {
            form.clockNotePanel.setText("");
        } catch (Exception xex) {
        }
        String st = data;
        String[] value = new String[2];
        int cnt = 0;
        StringTokenizer stringtokenizer = new StringTokenizer(st, "\n");
        while (stringtokenizer.hasMoreElements()) {
            String line = (String) stringtokenizer.nextElement();
            if (line.indexOf("*~") >= 0) {
                stringtokenizer = new StringTokenizer(line, " ");
                while (stringtokenizer.hasMoreElements()) {
                    String tmp = (String) stringtokenizer.nextElement();
                    if (tmp.trim().length() > 0) {
                        value[cnt] = tmp;
                        cnt++;
                    }
                    if (cnt >= 2) {
                        String ntpip = " Firewall time is set by the NTP Server " + value[0].substring(2, value[0].length());
                        String refclock = ntpip + " with reference clock  " + value[1] + ".";
                        try {
                            form.clockNotePanel.setText(refclock);
                        } catch (Exception xex) {
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads the time from the first token and the month, day and year from the fourth, fifth and
     * sixth. Seconds keep only two characters, so "14:05:09.123" gives 14, 5 and 9. A parse
     * failure is swallowed, and the fields parsed before it keep the values they got.
     */
    private void parseClockOutput(String data) {
        if (data == null) {
            return;
        }
        StringTokenizer stringtokenizer = new StringTokenizer(data, " ");
        try {
            String time;
            time = stringtokenizer.nextToken();

            // the next two tokens are not used
            stringtokenizer.nextToken();
            stringtokenizer.nextToken();
            String monthName = stringtokenizer.nextToken();

            month = indexOfMonth(monthName);

            String dayS = stringtokenizer.nextToken();
            day = (new Integer(dayS)).intValue();

            String yearS = stringtokenizer.nextToken();
            yearS = yearS.substring(0, 4);
            year = (new Integer(yearS)).intValue();

            StringTokenizer tmp = new StringTokenizer(time, ":");
            String hourS = tmp.nextToken();
            hour = (new Integer(hourS)).intValue();
            String minS = tmp.nextToken();
            minute = (new Integer(minS)).intValue();
            String secS = tmp.nextToken();
            secS = secS.substring(0, 2);
            second = (new Integer(secS)).intValue();
        } catch (Exception e) {
        }
        // java.util.Date counts years from 1900, hence the subtraction.
        clockDate = new java.util.Date((year - 1900), month, day);
        form.calendarView.setDate(clockDate);

        form.hoursField.setText(padTwoDigits(hour));
        form.minutesField.setText(padTwoDigits(minute));
        form.secondsField.setText(padTwoDigits(second));
    }

    /**
     * 7 gives "07"; 12 stays "12".
     */
    private String padTwoDigits(int integer) {
        String result = String.valueOf(integer);
        if (result.length() < 2)
            result = "0" + result;
        return result;
    }

    /**
     * Fills any null time field with "0" in the form itself, then joins time, month name, day and
     * year, for example "clock set 09:05:00 MAR 4 " followed by the calendar year.
     */
    private String buildClockCommand() {
        String clockCmd = "clock set ";
        if (form.hoursField.getText() == null)
            form.hoursField.setText("0");
        if (form.minutesField.getText() == null)
            form.minutesField.setText("0");
        if (form.secondsField.getText() == null)
            form.secondsField.setText("0");
        String hoursS = form.hoursField.getText();
        String minutesS = form.minutesField.getText();
        String secondsS = form.secondsField.getText();
        clockCmd = clockCmd + hoursS + ":";
        clockCmd = clockCmd + minutesS + ":";
        clockCmd = clockCmd + secondsS + " ";
        clockCmd = clockCmd + monthNames[form.calendarView.getDate().getMonth()] + " ";
        clockCmd = clockCmd + form.calendarView.getDate().getDate() + " ";
        clockCmd = clockCmd + form.calendarView.getDate().getYear();
        return clockCmd;
    }

    /**
     * Trims and upper-cases before matching, so " mar " gives 2; unknown or null input gives -1.
     */
    private int indexOfMonth(String val) {
        if (val == null)
            return -1;
        val = val.trim();
        val = val.toUpperCase();
        for (int i = 0; i < monthNames.length; i++) {
            if (monthNames[i].equals(val))
                return i;
        }
        return -1;
    }

    /**
     * Matches the device's two config lines against columns 4 and 5 and skips rows whose columns 1
     * or 2 are null; when no row matches, a custom entry is built from the device's zone name and
     * offset.
     */
    private void selectMatchingZone(String offset, String summer) {
        for (int i = 0; i < zones.length; i++) {
            if (zones[i][1] == null || zones[i][2] == null)
                continue;
            if (offset.equals(zones[i][4]) && summer.equals(zones[i][5])) {
                form.timeZoneChoice.selectIndex(i);
                selectedZone = i;
                return;
            }
        }
        setCustomZone(clockStatus.timezoneName, clockStatus.hoursOffset, clockStatus.minutesOffset);
    }

    static class ClockRefreshThread extends Thread {
        private final ClockSettingsController controller;

        ClockRefreshThread(ClockSettingsController controller) {
            this.controller = controller;
        }

        public void run() {
            // The Apply state is read before the refresh so the button is only rechecked, never
            // newly enabled, when it was off.
            boolean enablebuttons = controller.form.applyButton.isEnabled();
            synchronized (controller) {
                if (controller.refreshing)
                    return;
                controller.refreshing = true;
            }
            controller.parseClockOutput(AppContext.isContextMode() ? AppContext.getSystemDevice().runCommand("show clock") : AppContext.getDevice().executeCommand("show clock"));
            // Resets the clock baseline to the time just read, so the refresh itself does not
            // count as a change.
            controller.savedValues[2] = controller.buildClockCommand();
            controller.parseNtpAssociations(AppContext.isContextMode() ? AppContext.getSystemDevice().runCommand("show ntp associations") : AppContext.getDevice().executeCommand("show ntp associations"));
            controller.updateApplyButton(enablebuttons);
            synchronized (controller) {
                controller.refreshing = false;
            }
        }
    }


    /**
     * Null parts default to "GMT", "+00" and "00", and a plus sign is added when the hours carry
     * no sign. Example: hours "05", minutes "30", name "ABC" give "(GMT+05:30) ABC". The entry is
     * appended after the table zones and selected, and all three baselines are set to empty.
     */
    private void setCustomZone(String zoneName, String offsetHours, String offsetMinutes) {
        if (zoneName == null)
            zoneName = "GMT";
        if (offsetHours == null)
            offsetHours = "+00";
        if (offsetMinutes == null)
            offsetMinutes = "00";

        offsetHours.trim().toUpperCase();
        offsetMinutes.trim().toUpperCase();
        zoneName.trim().toUpperCase();

        String daylight = clockStatus.hasSummerTime() ? "TRUE" : "FALSE";

        String label;
        label = "(GMT";

        if (offsetHours.indexOf("-") < 0 && offsetHours.indexOf("+") < 0)
            label += "+";
        if (offsetHours != null)
            label += offsetHours;
        if (offsetMinutes != null)
            label += ":" + offsetMinutes + ")";
        if (zoneName != null)
            label += " " + zoneName;

        try {
            selectedZone =-1;
            clockSetCommand = label;

            savedValues[zoneSlot] = "";
            savedValues[summerSlot] = "";
            savedValues[clockSlot] = "";

            form.timeZoneChoice.addEntry(label);
            form.timeZoneChoice.selectItem(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatOffset(String offsetHours, String offsetMinutes) {
        String plusMinus = "+";

        int sign = offsetHours.indexOf('-');
        if (sign < 0)
            sign = offsetHours.indexOf('+');
        if (sign >= 0)
            plusMinus = offsetHours.substring(0, plusMinus.length());

        String hours = offsetHours.substring(sign + plusMinus.length(), offsetHours.length());

        String minutes;

        if (hours.length() < 1)
            hours = "00";
        else if (hours.length() != 2)
            hours = '0' + hours;

        if (offsetMinutes.length() < 1)
            minutes = "00";
        else if (offsetMinutes.length() != 2)
            minutes = '0' + offsetMinutes;
        else
            minutes = offsetMinutes;
        String tmp = hours + ':' + minutes;
        if (tmp.equals("00:00"))
            return tmp;

        return plusMinus + tmp;
    }

    public Button getApplyButton() {
        return form.applyButton;
    }

    /**
     * Returns the panel this controller built and fills.
     */
    public ClockPanel getForm() {
        return form;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static String[] getMonthNames() {
        return monthNames;
    }
}
