/*
 * Drives a reload-scheduling panel. It wires the panel's controls, checks the chosen delay, time,
 * reason and hold time, builds a reload command line, and runs command batches through the device
 * session. runCommands fills commandIterator with an ordered list (for example show clock, the
 * reload command, then show reload) and submits this controller to WorkerThread. onResult then
 * walks that iterator off the event thread, since its UI updates go through invokeAndWait, and
 * uses seekCommand to skip ahead after a clock problem or a non-empty reply. onStateChanged ends
 * each batch: it seeds the date choices from the device clock, clears scheduledTime and re-enables
 * buttons based on the status text.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public class ReloadController implements ResultListener, ActionListener,
                                         ItemListener, Labelled
{
    protected ReloadSchedulingPanel reloadPanel;

    /**
     * Twelve month-name pairs. initControls fills scheduleHourChoice from this table, so that
     * choice's index 0..11 matches Calendar.MONTH. scheduleReload looks up the selected entry
     * through getChoiceValue when it builds the "at" clause.
     */
    public static TranslationTable monthNames = new TranslationTable(
                             new String[][] { { "January", "JAN"},
                                              { "February", "FEB" },
                                              { "March", "MAR" },
                                              { "April", "APR" },
                                              { "May", "MAY" },
                                              { "June", "JUN" },
                                              { "July", "JUL" },
                                              { "August", "AUG" },
                                              { "September", "SEP" },
                                              { "October", "OCT" },
                                              { "November", "NOV" },
                                              { "December", "DEC" } });

    /**
     * Shown while a batch runs; each show clock step appends "..." to it.
     */
    public static final String STATUS_CHECKING = "Determining reload status...";
    public static final String CMD_SHOW_RELOAD = "show reload";
    public static final String CMD_SHOW_CLOCK = "show clock";
    public static final String CMD_RELOAD_CANCEL = "reload cancel";
    public static final int HOURS_PER_DAY = 24;
    /**
     * 34560 minutes is 24 × 24 × 60, or 24 days, the ceiling the error messages quote as
     * HOURS_PER_DAY days. It bounds the delay, the hold time and the gap between the device clock
     * and the scheduled time.
     */
    public static final long MAX_DELAY_MINUTES = 34560L;
    public static final int MIN_DELAY_MINUTES = 1;


    /**
     * Device time parsed from the last show clock reply, or null when parsing failed;
     * onStateChanged uses it to preselect month, day and year.
     */
    private GregorianCalendar deviceClock;
    /**
     * Set only by validateInput in "at" mode. While it is non-null, runCommands puts a show clock
     * before the reload command and onResult checks the gap against the device clock. It is
     * cleared on a bad date, on a rejected gap and at the end of every batch in onStateChanged.
     */
    private GregorianCalendar scheduledTime;
    /**
     * Shared between runCommands, which replaces it for each batch, and onResult, which consumes
     * it; seekCommand moves it forward.
     */
    private ListIterator commandIterator;
    /**
     * When true, onResult sends the next reload or non-clock command with true as the third
     * argument of sendCliCommand and clears the flag. A USER_CANCEL reply then stops or skips that
     * command.
     */
    private boolean cancelRequested = false;

    public ReloadController(ReloadSchedulingPanel reloadPanel)
    {
        this.reloadPanel = reloadPanel;

        initControls();

        // The constructor's batch is show clock then show reload; the clock reply lets
        // onStateChanged fill the year choice.
        requestStatus(); // kicks off a clock request
    }

    protected void initControls()
    {
    	// In context mode the two save options are relabelled to say they cover every context.
    	if (AppContext.isContextMode())
    	{
    		reloadPanel.noSaveCheckbox.setLabel("Reload without saving the running configuration of all contexts");
    		reloadPanel.saveCheckbox.setLabel("Save the running configuration of all contexts at time of reload");
    	}
        reloadPanel.cancelButton.addActionListener(this);
        reloadPanel.refreshButton.addActionListener(this);
        reloadPanel.detailsButton.addActionListener(this);
        reloadPanel.saveCheckbox.addItemListener(this);
        reloadPanel.noSaveCheckbox.addItemListener(this);
        reloadPanel.nowCheckbox.addItemListener(this);
        reloadPanel.delayCheckbox.addItemListener(this);
        reloadPanel.scheduleAtCheckbox.addItemListener(this);
        reloadPanel.forceReloadCheckbox.addItemListener(this);
        reloadPanel.scheduleButton.addActionListener(this);

        // Month names go into scheduleHourChoice and the days 1 to 31 into scheduleMinuteChoice.
        // The year choice stays empty until onStateChanged fills it from the device clock.
        monthNames.populateChoice(reloadPanel.scheduleHourChoice);
        for(int i = 1; i <= 31; i++)
        {
            reloadPanel.scheduleMinuteChoice.addItem("" + i);
        }
    }

    /** Requests the device clock and the current reload status. */
    public void requestStatus()
    {
        runCommands(CMD_SHOW_CLOCK);
        updateEnabledStates();
    }

    /**
     * Shows the busy state, builds the ordered command list and submits this controller. Null
     * gives [show reload]; "reload cancel" gives [reload cancel, show reload]; a reload noconfirm
     * with scheduledTime set gives [show clock, reload…, show reload]; show clock gives [show
     * clock, show reload].
     */
    private void runCommands(String command)
    {
        // Buttons stay disabled and the wait cursor shows until onStateChanged reports the batch
        // is no longer busy.
        setStatusIcon(PDMImages.informational32);

        disableButtons();
        reloadPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            reloadPanel.statusLabel.setText(STATUS_CHECKING);
        }
        catch(PropertyVetoException e)
        {
            e.printStackTrace();
        }

        List commands = new ArrayList();
        if(command != null)
        {
            if(!command.equals(CMD_RELOAD_CANCEL))
            {
                // The clock check runs only for "at" reloads, since scheduledTime is set only in
                // that mode; delay and immediate reloads go straight to the device.
                if(command.startsWith("reload noconfirm") && scheduledTime != null)
                {
                    // insert show clock in front to make sure we still have time
                    commands.add(CMD_SHOW_CLOCK);
                }
            }
            commands.add(command);
        }
        // show reload always ends the list so the device's own status is shown last, unless
        // onResult skips to the end after a non-empty reply.
        commands.add(CMD_SHOW_RELOAD);

        commandIterator = commands.listIterator();

        FirewallContextPaths sessionHandle;
        // In context mode the session comes from the system device's getSnmpSettings, otherwise
        // from the current device's getCommandLock. onResult casts its result to this same
        // FirewallContextPaths type.
        if(AppContext.isContextMode())
        {
        	sessionHandle = AppContext.getSystemDevice().getSnmpSettings();
        }
        else
        {
        	sessionHandle = AppContext.getDevice().getCommandLock();
        }
        WorkerThread.submit(this, sessionHandle);
    }

    /**
     * Any checkbox change, whichever control fired it, re-applies the enable rules.
     */
    public void itemStateChanged(ItemEvent event)
    {
        Object source = event.getSource();
        updateEnabledStates();
    }

    /**
     * Each group of inputs is enabled and editable only while its option is on. The delay field
     * follows the delay option; time, month, day and year follow the "at" option; the hold time
     * follows force reload.
     */
    protected void updateEnabledStates()
    {
        boolean state = reloadPanel.delayCheckbox.getState();
        reloadPanel.delayHoursField.setEnabled(state);
        reloadPanel.delayHoursField.setEditable(state);

        state = reloadPanel.scheduleAtCheckbox.getState();
        reloadPanel.scheduleTimeField.setEnabled(state);
        reloadPanel.scheduleTimeField.setEditable(state);
        reloadPanel.scheduleHourChoice.setEnabled(state);
        reloadPanel.scheduleMinuteChoice.setEnabled(state);
        reloadPanel.scheduleSuffixChoice.setEnabled(state);

        state = reloadPanel.forceReloadCheckbox.getState();
        reloadPanel.failureDelayField.setEditable(state);
        reloadPanel.failureDelayField.setEnabled(state);
    }

    /**
     * Routes each button to its handler by object identity; the details button triggers
     * onFlushConfig.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if(source == reloadPanel.cancelButton)
        {
            onCancelReload();
        }
        else if(source == reloadPanel.refreshButton)
        {
            onRefresh();
        }
        else if(source == reloadPanel.scheduleButton)
        {
            scheduleReload();
        }
        else if(source == reloadPanel.detailsButton)
        {
        	onFlushConfig();
        }
    }

    protected void onRefresh()
    {
        runCommands(null);
    }

    /**
     * Setting cancelRequested makes onResult send reload cancel with the flag set. A USER_CANCEL
     * reply skips it, and the batch goes on to show reload.
     */
    protected void onCancelReload()
    {
        cancelRequested = true;
        runCommands(CMD_RELOAD_CANCEL);
    }

    /**
     * Calls stageChanges, commitChanges and reloadConfig on configSession in that order, on the
     * calling thread.
     */
    protected void onFlushConfig()
    {
    	AppContext.configSession.stageChanges();
    	AppContext.configSession.commitChanges();
    	AppContext.configSession.reloadConfig();
    }

    /**
     * Validation runs before the confirm dialog, so bad input never reaches the prompt;
     * validateInput also sets scheduledTime in "at" mode, which runCommands relies on. Example
     * with save, hold time 10, delay 1:30 and reason "upgrade": "reload noconfirm  save-config
     * max-hold-time 10 in 1:30 reason upgrade", with doubled spaces where pieces join.
     */
    protected void scheduleReload()
    {
        String command = "reload noconfirm ";
        String confirmMessage;

        if(!validateInput())
        {
            return;
        }

		// The two warning texts differ only in the context-mode sentence about other contexts.
		if(AppContext.isContextMode())
		{
			confirmMessage = "Other console, Telnet, SSH or HTTPS/" + FirewallUtils.getProductName() + " sessions might be accessing the device at this time." +
							 "  These sessions may be connected to different contexts.\n\nAre you sure you want to schedule the reload?";		
		}
		else
		{
			confirmMessage = "Other console, Telnet, SSH or HTTPS/" + FirewallUtils.getProductName() + " sessions might be accessing the device at this time." + 
							 "  \n\nAre you sure you want to schedule the reload?";						
		}
		if(FrameDialog.showLevelMessageWithButtons(reloadPanel, "Confirm Schedule Reload",
                             confirmMessage,
                             1,
                             "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL)
        {
            return;
        }

        if(reloadPanel.saveCheckbox.getState())
        {
            command += " save-config ";
        }
        if(reloadPanel.forceReloadCheckbox.getState())
        {
            command += " max-hold-time " + reloadPanel.failureDelayField.getText();
        }

        // Delay wins over "at" if both read as set. With "now" chosen neither clause is added, so
        // the command carries no in or at time.
        if(reloadPanel.delayCheckbox.getState())
        {
            command += " in " + reloadPanel.delayHoursField.getText();
        }
        else if(reloadPanel.scheduleAtCheckbox.getState())
        {
            // Example: time 14:05, January and day 3 give " at 14:05 ", then the monthNames value
            // for January, then " 3".
            command += " at " + reloadPanel.scheduleTimeField.getText() + " " +
                       monthNames.getChoiceValue(reloadPanel.scheduleHourChoice) + " " +
                       reloadPanel.scheduleMinuteChoice.getSelectedItem();
        }

        // A blank or spaces-only reason is left out; a non-blank one is appended untrimmed.
        if(!reloadPanel.messageField.getText().trim().equals(""))
        {
            command += " reason " + reloadPanel.messageField.getText();
        }
        // Marks the reload command to be sent with the flag set in onResult.
        cancelRequested = true;
        runCommands(command);
    }

    /**
     * Synchronized with enableButtons and pdmValidate, which treats a disabled refresh button as
     * busy.
     */
    protected synchronized void disableButtons()
    {
        reloadPanel.scheduleButton.setEnabled(false);
        reloadPanel.cancelButton.setEnabled(false);
        reloadPanel.refreshButton.setEnabled(false);
    }

    /**
     * Schedule and refresh are always re-enabled; the icon and the cancel button follow the status
     * text. "Command failed" or "ERROR" anywhere gives the fatal icon with cancel off. Exactly "No
     * reload is scheduled." gives the info icon with cancel off. Any other text gives the warning
     * icon with cancel on.
     */
    protected synchronized void enableButtons()
    {
        reloadPanel.scheduleButton.setEnabled(true);

        if (reloadPanel.statusLabel.getText().indexOf("Command failed") < 0 &&
        	reloadPanel.statusLabel.getText().indexOf("ERROR") < 0)
        {
	        if(reloadPanel.statusLabel.getText().equals("No reload is scheduled."))
	        {
	            setStatusIcon(PDMImages.informational32);
	            reloadPanel.cancelButton.setEnabled(false);
	        }
	        else
	        {
	            setStatusIcon(PDMImages.warning32);
	            reloadPanel.cancelButton.setEnabled(true);
	        }
        }
        else
        {
	        setStatusIcon(PDMImages.fatalError32);
            reloadPanel.cancelButton.setEnabled(false);
        }

        reloadPanel.refreshButton.setEnabled(true);
    }

    /**
     * Replaces whatever the west panel holds with a 32 × 32 image at its origin, then revalidates
     * the status panel so the swap shows.
     */
    private void setStatusIcon(Image image)
    {
        ImagePanel imagePanel = new ImagePanel(image);
        reloadPanel.westPanel.removeAll();
        reloadPanel.westPanel.add(imagePanel);
        imagePanel.setBounds(0, 0, 32, 32);
        reloadPanel.statusPanel.validate();
    }

    /**
     * Shows its own error and focuses the bad field before returning false. A negative result from
     * parseTime means the error was already shown, so those branches return silently. Checks run
     * in order: delay or "at" time, reason length, then hold time.
     */
    public boolean validateInput()
    {
        if(reloadPanel.delayCheckbox.getState())
        {
            int minutes = parseTime(reloadPanel.delayHoursField, false, "reload delay time");
            if(minutes < 0)
            {
                return false;
            }

            // Example: "0:00" parses to 0 and fails here; "576:00" parses to 34560 and passes,
            // while "576:01" gives 34561 and fails the next check.
            if(minutes < MIN_DELAY_MINUTES)
            {
                FeatureFlags.showErrorAndFocus(this, reloadPanel.delayHoursField,
                    "The reload delay must be at least " + MIN_DELAY_MINUTES + " minute and " +
                    "cannot be greater than " + HOURS_PER_DAY + " days.");
                return false;
            }

            if(minutes > MAX_DELAY_MINUTES)
            {
                FeatureFlags.showErrorAndFocus(this, reloadPanel.delayHoursField,
                    "A reload cannot be scheduled more than " + HOURS_PER_DAY + " days in the future.");
                return false;
            }
        }
        else if(reloadPanel.scheduleAtCheckbox.getState())
        {
            int minutes = parseTime(reloadPanel.scheduleTimeField, true, "reload time");
            if(minutes < 0)
            {
                return false;
            }
            try
            {
                // Built in UTC from the current time, so seconds and milliseconds keep their
                // current values. Non-lenient mode makes an impossible date such as February 30
                // throw.
                scheduledTime = new GregorianCalendar(new SimpleTimeZone(0, "UTC"));
                scheduledTime.setLenient(false);
                scheduledTime.set(Calendar.HOUR_OF_DAY, minutes / 60);
                scheduledTime.set(Calendar.MINUTE, minutes % 60);
                // The month choice's index maps straight to Calendar.MONTH (0 is January); the
                // year and day are parsed from their choices' text. An empty year choice yields a
                // null item, and the parse fails into the catch.
                scheduledTime.set(Calendar.MONTH, reloadPanel.scheduleHourChoice.getSelectedIndex());
                scheduledTime.set(Calendar.YEAR, Integer.parseInt(reloadPanel.scheduleSuffixChoice.getSelectedItem()));
                scheduledTime.set(Calendar.DATE, Integer.parseInt(reloadPanel.scheduleMinuteChoice.getSelectedItem()));
                // Reading the time forces the non-lenient calendar to check the fields set above;
                // without this call a bad date would not throw here.
                long l = scheduledTime.getTimeInMillis();
            }
            catch(Exception ex)
            {
                FeatureFlags.showErrorAndFocus(this, reloadPanel.scheduleTimeField, "The reload date is invalid.");
                scheduledTime = null;
                return false;
            }
        }

        int length = reloadPanel.messageField.getText().length();
        // Example: a 258-character reason is rejected with "exceeded the limit by 2 characters.";
        // 257 gives the singular "1 character.".
        if(length > 256)
        {
            FeatureFlags.showErrorAndFocus(this, reloadPanel.messageField,
                "The reload message cannot contain more than 256" +
                " characters.  Your input exceeded the limit by " +
                (length - 256) + " character" +
                 (length - 256 > 1 ? "s." : "."));
            return false;
        }

        if(reloadPanel.forceReloadCheckbox.getState())
        {
            int minutes = parseTime(reloadPanel.failureDelayField, false, "reload failure time");
            if(minutes < 0)
            {
                return false;
            }

            if(minutes < MIN_DELAY_MINUTES)
            {
                FeatureFlags.showErrorAndFocus(this, reloadPanel.failureDelayField,
                    "A reload failure time must be at least " + MIN_DELAY_MINUTES + " minute and " +
                    "cannot be greater than " + HOURS_PER_DAY + " days.");
                return false;
            }

            if(minutes > MAX_DELAY_MINUTES)
            {
                FeatureFlags.showErrorAndFocus(this, reloadPanel.failureDelayField,
                    "A reload failure time cannot be scheduled more than " + HOURS_PER_DAY + " days in the future.");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns total minutes, or -1 after showing an error and focusing the field. Input is split
     * on spaces and colons. The first token is hours when there are two or more tokens or
     * timeOfDay is true; the next token is minutes, and any further tokens are ignored. Examples:
     * "1:23" gives 83, "12:3" gives 723 and "344" gives 344. "5" as a time of day fails because
     * the minutes token is missing.
     */
    protected int parseTime(TextField field, boolean timeOfDay, String fieldName)
    {
        int hours = 0;
        int minutes;
        String inputString = field.getText();

        // Empty or blank input gets its own message instead of the format message.
        if(inputString.trim().equals(""))
        {
            FeatureFlags.showErrorAndFocus(this, field, "The " + fieldName + " cannot be empty.");
            return -1;
        }

        StringTokenizer tok = new StringTokenizer(inputString, " :");
        try
        {
            if(tok.countTokens() > 1 || timeOfDay)
            {
                hours = Integer.parseInt(tok.nextToken());
            }
            minutes = Integer.parseInt(tok.nextToken());

            // Colons are counted on the raw text because the tokenizer drops them.
            int colonCount = 0;
            for(int i = 0; i < inputString.length(); i++)
            {
                if(inputString.charAt(i) == ':')
                {
                    colonCount++;
                }
            }
            // Rejects a negative hour with a colon, any negative minute, and zero minutes without
            // a colon. It also rejects 60 or more minutes after a colon, hour 24 or more for a
            // time of day, a leading or trailing colon, and two or more colons. Example: "0:60"
            // fails the minutes check and ":30" fails the leading-colon check.
            if((colonCount == 1 && hours < 0) ||
               minutes < 0 ||
               (colonCount == 0 && minutes <= 0) ||
               (colonCount == 1 && minutes >= 60) ||
               (timeOfDay && hours >= HOURS_PER_DAY) ||
               inputString.indexOf(":") == 0 ||
               inputString.lastIndexOf(":") == inputString.length() - 1 ||
               colonCount > 1)
            {
                throw new Exception();
            }
        }
        catch(Exception e)
        {
            // Number parse errors, a missing token and the explicit rejections all land here, so
            // every bad format gets the one message for the field's kind.
            String msg;
            if(timeOfDay)
            {
                msg = "The " + fieldName + " must be in the hh:mm format and must be between 0:00 and 23:59.";
            }
            else
            {
                msg = "The " + fieldName + " must be in the format of hh:mm or mmm. It must be at " +
                      "least " + MIN_DELAY_MINUTES + " minute and cannot be greater than " + HOURS_PER_DAY +
                      " days.  For example, 1:23, 12:3, 5, 344.";
            }
            FeatureFlags.showErrorAndFocus(this, field, msg);
            return -1;
        }
        // Example: "2:15" gives 2 × 60 + 15 = 135.
        return hours * 60 + minutes;
    }

    /** Appends the given text to the status label. */
    protected void appendStatus(String text)
    {
        try
        {
            reloadPanel.statusLabel.setText(reloadPanel.statusLabel.getText() + text);
        }
        catch(PropertyVetoException e)
        {
            e.printStackTrace();
        }
    }

    /** Advances the command iterator to the specified command, or to the end if none is given. */
    private void seekCommand(String command, ListIterator iterator)
    {
        // On a match, previous() steps back so the next call to next() returns the matched
        // command. With a null command the loop always runs the iterator dry, which makes
        // onResult's loop stop.
        while(iterator != null && iterator.hasNext())
        {
            String currentCommand = (String)iterator.next();
            if(command != null)
            {
                if(currentCommand.indexOf(command) >= 0)
                {
                    iterator.previous();
                    break;
                }
            }
        }
    }

    /**
     * A disabled refresh button means a batch is still running. When idle, pending changes are
     * staged and true is returned; otherwise a wait message is shown and false is returned.
     */
    public synchronized boolean pdmValidate()
    {
        if(reloadPanel.refreshButton.isEnabled())
        {
	        AppContext.configSession.stageChanges();
            return true; // not busy
        }
        else
        {
            PromptDialog.displayMessage(this, "Please wait for the current operation to finish.",
                                 2);
            return false;
        }
    }

    public boolean pdmCancel()
    {
        return false;
    }

    public String pdmGetHelpURL()
    {
        return "system_reload";
    }

    /**
     * Runs the batch's remaining commands in order, with branches for the reload command, show
     * reload, show clock and everything else. A non-empty reply to another command is shown and
     * ends the batch early, skipping show reload. So is a reply to the reload command, unless it
     * mentions Cryptochecksum.
     */
    public void onResult(Object result) throws Exception
    {
        String inputCommand;

        FirewallContextPaths pxPaths = (FirewallContextPaths)result;
        while(commandIterator.hasNext())
        {
            inputCommand = (String)commandIterator.next();

            // A command ending in "?", such as one whose reason ends with a question mark, is sent
            // with a trailing newline.
            if(inputCommand.endsWith("?"))
            {
                inputCommand += "\n";
            }

            if(inputCommand.indexOf("reload noconfirm") >= 0)
            {
                String response = "";
                if(cancelRequested)
                {
                    cancelRequested = false;
                    response = AppContext.sendCliCommand(
                        inputCommand, pxPaths, true).trim();
                    // A USER_CANCEL reply returns at once, so show reload does not run. An empty
                    // reply or one containing Cryptochecksum falls through to show reload.
                    if(response.equals("USER_CANCEL"))
                    {
                        return;
                    }
                }
                else
                {
                    response = AppContext.sendCliCommand(
                        inputCommand, pxPaths, false).trim();
                }

                final String statusStr = response;
                if(!response.equals(""))
                {
                    if(response.indexOf("Cryptochecksum") < 0)
                    {
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    reloadPanel.statusLabel.setText(statusStr);
                                }
                                catch(PropertyVetoException e)
                                {
                                }
                            }
                        });
                        seekCommand(null, commandIterator); // advance to end
                    }
                }
            }
            else if(inputCommand.equals(CMD_SHOW_RELOAD))
            {
                // Waits one second before querying the status; the reply then replaces the whole
                // status label.
                Thread.sleep(1000);
                final String status = AppContext.sendCliCommand(inputCommand,
                     pxPaths, false).trim();

                reloadPanel.statusPanel.layout();

                status.replaceAll("\n", "                                                                                          ");

                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        String lines = status;
                        try
                        {
                            reloadPanel.statusLabel.setText(lines);
                        }
                        catch(PropertyVetoException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if(inputCommand.equals(CMD_SHOW_CLOCK))
            {
                // Appends "..." to the status, then parses the clock. An unreadable clock skips
                // straight to show reload, so a pending reload command is never sent.
                appendStatus("...");
                String clockStr = AppContext.sendCliCommand(inputCommand,
                           pxPaths, false).trim();
                deviceClock = ScreenUtil.parseTimestamp(clockStr);

                if(deviceClock == null)
                {
                    seekCommand(CMD_SHOW_RELOAD, commandIterator);
                }
                else if(scheduledTime != null)
                {
                    // Example: scheduled 10:30 against a device time of 10:00 the same day gives
                    // 1800 s, or 30 minutes, inside 1..34560. 10:00:30 against 10:00:00 gives 30
                    // s, which divides to 0 minutes and is rejected.
                    long deltaSec = (scheduledTime.getTimeInMillis() -
                                     deviceClock.getTimeInMillis()) / 1000;
                    if(scheduledTime.before(deviceClock) ||
                       deltaSec / 60 > MAX_DELAY_MINUTES ||
                       deltaSec / 60 < MIN_DELAY_MINUTES)
                    {
                        // invalid scheduled time
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                FeatureFlags.showErrorAndFocus(this,
                                    reloadPanel.delayCheckbox.getState() ?
                                        reloadPanel.delayHoursField :
                                        reloadPanel.scheduleTimeField,
                                    "A reload cannot be scheduled in the past or more than " +
                                    HOURS_PER_DAY + " days in the future.");
                            }
                        });
                        // Clearing scheduledTime and seeking to show reload drops the reload
                        // command from this batch.
                        scheduledTime = null;
                        seekCommand(CMD_SHOW_RELOAD, commandIterator);
                    }
                }
            }
            else // other commands
            {
                String response = "";
                // Of the commands runCommands builds, only reload cancel reaches this branch. Here
                // a USER_CANCEL reply skips just this command, and the loop goes on to show
                // reload.
                if(cancelRequested)
                {
                    cancelRequested = false;
                    response = AppContext.sendCliCommand(
                        inputCommand, pxPaths, true).trim();
                    if(response.equals("USER_CANCEL"))
                    {
                        continue;
                    }
                }
                else
                {
                    response = AppContext.sendCliCommand(
                        inputCommand, pxPaths, false).trim();
                }
                final String respStr = response;
                if(response.length() > 0)
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                reloadPanel.statusLabel.setText(respStr);
                            }
                            catch(PropertyVetoException e)
                            {
                            }
                        }
                    });
                    seekCommand(null, commandIterator); // advance to end
                }
            }
        }
    }

    /**
     * On error, " ERROR" is appended to the status so enableButtons shows the fatal icon. The year
     * choice is filled once, while still empty: month and day are preselected from the device
     * clock (day n at index n−1), and the current and next year are offered. Without a clock the
     * "at" option is disabled.
     */
    public void onStateChanged(boolean error, boolean isBusy)
    {
        if(error)
        {
            appendStatus(" ERROR");
        }

        if(reloadPanel.scheduleSuffixChoice.getItemCount() <= 0)
        {
            if(deviceClock != null)
            {
                reloadPanel.scheduleHourChoice.select(deviceClock.get(Calendar.MONTH));
                reloadPanel.scheduleMinuteChoice.select(deviceClock.get(Calendar.DATE) - 1);
                reloadPanel.scheduleSuffixChoice.addItem("" + deviceClock.get(Calendar.YEAR));
                reloadPanel.scheduleSuffixChoice.addItem("" + (1 + deviceClock.get(Calendar.YEAR)));
                reloadPanel.scheduleSuffixChoice.select("" + deviceClock.get(Calendar.YEAR));
                reloadPanel.validate();
            }
            else
            {
                reloadPanel.scheduleAtCheckbox.setEnabled(false);
            }
        }
        // Every batch end clears scheduledTime, so a later batch never reuses an old "at" time.
        scheduledTime = null;

        // Buttons and cursor are restored only once the worker reports it is no longer busy.
        if(!isBusy)
        {
            enableButtons();
            reloadPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
