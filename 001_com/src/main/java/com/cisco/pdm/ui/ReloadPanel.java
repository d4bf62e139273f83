/*
 * Drives a reload-scheduling panel: it reads the user's choices from the ReloadSchedulePanel
 * widgets, builds device command strings, and runs them as a WorkerTask whose output lands in the
 * panel's status label. Each user action ends in runCommands, which disables the buttons, queues a
 * command list that ends with the show-reload query, and starts the worker. doWork then walks that
 * list through the shared commandIterator, and onComplete re-enables the buttons and fills the
 * date combos from the device clock. The command strings are static and shared, and
 * updateCommandStrings rewrites them when a unit is chosen in deviceCombo.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.SupportUtils;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ReloadPanel implements WorkerCallback, ActionListener, ItemListener, ReorderableItems {

   protected ReloadSchedulePanel ui;
   /**
    * Maps full month names to three-letter keys; the combo filled from it holds them in calendar
    * order, so its selected index is used directly as Calendar.MONTH and its selected key goes
    * into the "at" command.
    */
   public static StringTranslationTable monthNames = new StringTranslationTable(new String[][]{{"January", "JAN"}, {"February", "FEB"},
                                                                                               {"March", "MAR"}, {"April", "APR"}, {"May", "MAY"}, {"June", "JUN"}, {"July", "JUL"}, {"August", "AUG"}, {"September", "SEP"},
                                                                                               {"October", "OCT"}, {"November", "NOV"}, {"December", "DEC"}});
   public static final String determiningStatus = "Determining reload status...";
   private static String showReloadCmd = "show reload";
   private static String showClockCmd = "show clock";
   private static String reloadCancelCmd = "reload cancel";
   private static String reloadNoConfirmCmd = "reload noconfirm";
   /**
    * Empty means commands go to the connected device; otherwise every command is prefixed with
    * "cluster exec unit" and this name.
    */
   public static String selectedUnit = "";
   public static final int hoursLimit = 24;
   /**
    * 60 * 24 * 24 = 34560 minutes, the 24-day upper bound for the delay, the failure time and the
    * distance of an "at" time from the device clock.
    */
   public static final long maxDelayMinutes = 60L * 24L * 24L;
   public static final int minDelayMinutes = 1;
   /**
    * Set from the parsed show clock output in doWork, or null when parsing fails.
    */
   private GregorianCalendar deviceTime;
   /**
    * Non-null only after validateInput accepted an "at" time (built in UTC); onComplete clears it
    * after every run.
    */
   private GregorianCalendar scheduledTime;
   /**
    * Replaced by runCommands and consumed by doWork and skipToLine, so only one command list can
    * be in progress.
    */
   private ListIterator commandIterator;
   /**
    * When true, doWork runs the next reload or cancel command with the second argument of
    * runSingleCommand set to true, then resets the flag.
    */
   private boolean cancelRequested = false;


   /**
    * Queries status immediately, so the device clock is read and onComplete can fill the date
    * combos.
    */
   public ReloadPanel(ReloadSchedulePanel ui) {
      this.ui = ui;
      initControls();
      refreshStatus();
   }

   protected void initControls() {
      if (MainFrameController.isContextMode()) {
         ui.noSaveRadio.setText("Reload without saving the running configuration of all contexts");
         ui.saveRadio.setText("Save the running configuration of all contexts at time of reload");
      }
      // Index 0 of deviceCombo is "- This Device -", and the current config file is removed from
      // the source list so it is not listed a second time.
      if (AppState.isLoggedIn() && AppState.isSecure()) {
         ui.deviceLabel.setVisible(true);
         ui.deviceCombo.setVisible(true);
         Vector deviceList = AppState.getSourceList();
         deviceList.remove(AppState.getConfigFile());
         ui.deviceCombo.addItem("- This Device -");
         for (String s : (Vector<String>) deviceList) {
            ui.deviceCombo.addItem(s);
         }
      }

      ui.cancelButton.addActionListener(this);
      ui.refreshButton.addActionListener(this);
      ui.detailsButton.addActionListener(this);
      ui.saveRadio.addItemListener(this);
      ui.noSaveRadio.addItemListener(this);
      ui.nowRadio.addItemListener(this);
      ui.delayRadio.addItemListener(this);
      ui.scheduleAtRadio.addItemListener(this);
      ui.forceCheckBox.addItemListener(this);
      ui.scheduleButton.addActionListener(this);
      ui.deviceCombo.addActionListener(this);

      // scheduleHourCombo receives the month names, and scheduleMinuteCombo receives days 1 to 31,
      // so its index plus one is the day, which onComplete relies on.
      monthNames.populateComboBox(ui.scheduleHourCombo);

      for (int i = 1; i <= 31; i++) {
         ui.scheduleMinuteCombo.addItem("" + i);
      }
   }

   /**
    * Queues show clock followed by show reload; the clock result is what onComplete uses to fill
    * the date combos.
    */
   public void refreshStatus() {
      runCommands(showClockCmd);
      updateFieldStates();
   }

   private void runCommands(String cmd) {

      setStatusIcon(ImageResources.informationalLargeIcon);
      disableButtons();
      ui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ui.statusLabel.setText(determiningStatus);

      List commands = new ArrayList();

      if (cmd != null) {
         // For an "at" reload, show clock is queued before the reload so doWork can compare
         // scheduledTime with the device time and skip the reload when it is out of range; cancel
         // and plain status checks skip this.
         if (!cmd.equals(reloadCancelCmd) && cmd.startsWith(reloadNoConfirmCmd) && scheduledTime != null) {
            commands.add(showClockCmd);
         }
         commands.add(cmd);

      }

      // Always queued last so the label ends with the current reload status, unless doWork skips
      // past it.
      commands.add(showReloadCmd);
      commandIterator = commands.listIterator();
      WorkerTask.start(this, null);
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      updateFieldStates();
   }

   /**
    * Each input is enabled only while its radio button or checkbox is selected; forceUnitCombo,
    * which holds the year values, follows the schedule-at radio.
    */
   protected void updateFieldStates() {
      boolean enableField = ui.delayRadio.isSelected();
      ui.delayField.setEnabled(enableField);
      ui.delayField.setEditable(enableField);

      enableField = ui.scheduleAtRadio.isSelected();
      ui.scheduleField.setEnabled(enableField);
      ui.scheduleField.setEditable(enableField);

      ui.scheduleHourCombo.setEnabled(enableField);
      ui.scheduleMinuteCombo.setEnabled(enableField);
      ui.forceUnitCombo.setEnabled(enableField);
      enableField = ui.forceCheckBox.isSelected();
      ui.forceDelayField.setEditable(enableField);
      ui.forceDelayField.setEnabled(enableField);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == ui.cancelButton) {
         cancelReload();
      }
      else if (src == ui.refreshButton) {
         checkStatus();
      }
      else if (src == ui.scheduleButton) {
         scheduleReload();
      }
      else if (src == ui.detailsButton) {
         flushSession();
      }
      else if (src == ui.deviceCombo) {
         // Index 0 is the "- This Device -" entry, which clears the unit target.
         if (ui.deviceCombo.getSelectedIndex() != 0) {
            selectedUnit = ui.deviceCombo.getSelectedItem().toString();
         }
         else {
            selectedUnit = "";
         }
         updateCommandStrings();
         checkStatus();
      }
   }

   /**
    * Rewrites both this class's static commands and the ReloadStatus show and reload commands, so
    * both target the same unit.
    */
   static void updateCommandStrings() {
      if (selectedUnit != "") {

         showReloadCmd = "cluster exec unit " + selectedUnit + " show reload";
         showClockCmd = "cluster exec unit " + selectedUnit + " show clock";
         reloadCancelCmd = "cluster exec unit " + selectedUnit + " reload cancel";
         reloadNoConfirmCmd = "cluster exec unit " + selectedUnit + " reload noconfirm";

         com.cisco.pdm.monitor.ReloadStatus.showCommand = "cluster exec unit " + selectedUnit + " show reload";
         com.cisco.pdm.monitor.ReloadStatus.reloadCommand = "cluster exec unit " + selectedUnit + " reload quick noconfirm";
      }
      else {
         showReloadCmd = "show reload";
         showClockCmd = "show clock";
         reloadCancelCmd = "reload cancel";
         reloadNoConfirmCmd = "reload noconfirm";

         com.cisco.pdm.monitor.ReloadStatus.showCommand = "show reload";
         com.cisco.pdm.monitor.ReloadStatus.reloadCommand = "reload quick noconfirm";
      }
   }

   protected void checkStatus() {
      runCommands(null);
   }

   /**
    * The flag makes doWork run the cancel command with its second argument true; a USER_CANCEL
    * result moves straight on to show reload.
    */
   protected void cancelReload() {
      cancelRequested = true;
      runCommands(reloadCancelCmd);
   }

   protected void flushSession() {
      MainFrameController.reloadStatus.clearLog();
      MainFrameController.reloadStatus.runReload();
      MainFrameController.reloadStatus.showStatusWindow();
   }

   /**
    * The command is built in a fixed order: base, save-config, max-hold-time, in or at, reason.
    * For example, saving with delay "1:30" and message "upgrade" gives "reload noconfirm
    * save-config in 1:30 reason upgrade".
    */
   protected void scheduleReload() {

      String cmd = reloadNoConfirmCmd;
      String msg;

      // validate input
      if (!validateInput())
         return;

      // confirm dialog
      if (MainFrameController.isContextMode())
         msg = "Other console, Telnet, SSH or HTTPS/" + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + " sessions might be accessing the device at this time.  These sessions may be connected to different contexts.\n\nAre you sure you want to schedule the reload?";
      else // single mode
         msg = "Other console, Telnet, SSH or HTTPS/" + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + " sessions might be accessing the device at this time.  \n\nAre you sure you want to schedule the reload?";
      // Returns without running anything when the dialog result equals RESULT_CANCEL.
      if (FrameDialog.showConfirm(this.ui, "Confirm Schedule Reload", msg, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL)
         return;

      if (ui.saveRadio.isSelected())
         cmd += " save-config";
      if (ui.forceCheckBox.isSelected()) {
         cmd += " max-hold-time " + ui.forceDelayField.getText();
      }

      if (ui.delayRadio.isSelected())
         cmd += " in " + ui.delayField.getText();
      else if (ui.scheduleAtRadio.isSelected())
         cmd += " at " + ui.scheduleField.getText() + " " + monthNames.getSelectedComboKey(ui.scheduleHourCombo) + " " + ui.scheduleMinuteCombo.getSelectedItem();

      if (!ui.messageField.getText().trim().equals(""))
         cmd += " reason " + ui.messageField.getText();

      cancelRequested = true;
      runCommands(cmd);
   }

   protected synchronized void disableButtons() {
      ui.scheduleButton.setEnabled(false);
      ui.cancelButton.setEnabled(false);
      ui.refreshButton.setEnabled(false);
   }

   /**
    * Chooses the icon and the cancel button state from the label text: error text gives the fatal
    * icon with cancel disabled, exactly "No reload is scheduled." gives the info icon, and any
    * other text is treated as a pending reload that can be cancelled.
    */
   protected synchronized void enableButtons() {
      ui.scheduleButton.setEnabled(true);

      if ((ui.statusLabel.getText().indexOf("Command failed") >= 0) || (ui.statusLabel.getText().indexOf("ERROR") >= 0)) {
         setStatusIcon(ImageResources.fatalErrorIcon);
         ui.cancelButton.setEnabled(false);
      }
      else if (ui.statusLabel.getPlainText().equals("No reload is scheduled.")) {
         setStatusIcon(ImageResources.informationalLargeIcon);
         ui.cancelButton.setEnabled(false);
      }
      else {
         setStatusIcon(ImageResources.warningLargeIcon);
         ui.cancelButton.setEnabled(true);
      }
      ui.refreshButton.setEnabled(true);
   }

   /**
    * Replaces the west panel's content with a new label carrying the icon and the current plain
    * status text, at fixed 46x32 bounds.
    */
   private void setStatusIcon(ImageIcon i) {
      JLabel jl = new JLabel(i);
      ui.westPanel.removeAll();
      jl.setText(ui.statusLabel.getPlainText());
      ui.westPanel.add(jl);
      jl.setBounds(0, 0, 46, 32);
      ui.statusGroup.validate();
   }

   /**
    * Stops at the first failing field, shows its error, and returns false; delays and failure
    * times must be between 1 and 34560 minutes, and messages at most 256 characters.
    */
   public boolean validateInput() {

      int devTime;

      // validate fields
      if (ui.delayRadio.isSelected()) {
         devTime = parseTime(ui.delayField, false, "reload delay time");
         if (devTime < 0)
            return false;
         else if (devTime < minDelayMinutes) {
            FormValidator.showErrorAndFocus(this, ui.delayField, "The reload delay must be at least 1 minute and cannot be greater than 24 days.");
            return false;
         }
         else if (devTime > maxDelayMinutes) {
            FormValidator.showErrorAndFocus(this, ui.delayField, "A reload cannot be scheduled more than 24 days in the future.");
            return false;
         }
      }
      else if (ui.scheduleAtRadio.isSelected()) {
         devTime = parseTime(ui.scheduleField, true, "reload time");
         if (devTime < 0)
            return false;
         // Check that the date is valid.
         try {
            // A non-lenient UTC calendar makes getTimeInMillis throw for impossible dates such as
            // day 31 in a 30-day month, which ends in "The reload date is invalid."
            scheduledTime = new GregorianCalendar(new SimpleTimeZone(0, "UTC"));
            scheduledTime.setLenient(false);
            // devTime is minutes since midnight, so 870 becomes hour 14, minute 30.
            scheduledTime.set(Calendar.HOUR_OF_DAY, devTime / 60);
            scheduledTime.set(Calendar.MINUTE, devTime % 60);
            scheduledTime.set(Calendar.MONTH, ui.scheduleHourCombo.getSelectedIndex());
            // The year comes from forceUnitCombo, which onComplete fills with the device's year
            // and the next year.
            scheduledTime.set(Calendar.YEAR, Integer.parseInt((String) ui.forceUnitCombo.getSelectedItem()));
            scheduledTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) ui.scheduleMinuteCombo.getSelectedItem()));
            scheduledTime.getTimeInMillis(); // Force calculation
         }
         catch (Exception ex) {
            FormValidator.showErrorAndFocus(this, ui.scheduleField, "The reload date is invalid.");
            scheduledTime = null;
            return false;
         }
      }

      int maxLen = 256;
      int l = ui.messageField.getText().length();
      // For example, 258 characters reports an excess of 2 characters.
      if (l > maxLen) {
         FormValidator.showErrorAndFocus(this, ui.messageField, "The reload message cannot contain more than " + maxLen + " characters.  Your input exceeded the limit by " + (l - maxLen) + " character" + ((l - maxLen) > 1 ? "s." : "."));
         return false;
      }

      if (ui.forceCheckBox.isSelected()) {
         devTime = parseTime(ui.forceDelayField, false, "reload failure time");
         if (devTime < 0)
            return false;
         else if (devTime < minDelayMinutes) {
            FormValidator.showErrorAndFocus(this, ui.forceDelayField, "A reload failure time must be at least 1 minute and cannot be greater than 24 days.");
            return false;
         }
         else if (devTime > maxDelayMinutes) {
            FormValidator.showErrorAndFocus(this, ui.forceDelayField, "A reload failure time cannot be scheduled more than 24 days in the future.");
            return false;
         }
      }
      return true;
   }

   /**
    * Returns total minutes, or -1 after showing an error. Splits on spaces and colons: "1:23"
    * gives 83, "12:3" gives 723, and "344" in delay mode gives 344. In time-of-day mode "5" has no
    * second token, so nextToken throws and the format error is shown.
    */
   protected int parseTime(JTextField fld, boolean timeOfDay, String what) {
      int hour = 0, minute = 0;
      String input = fld.getText();
      if (input.trim().equals("")) {
         FormValidator.showErrorAndFocus(this, fld, "The " + what + " cannot be empty.");
         return -1;
      }

      StringTokenizer st = new StringTokenizer(input, " :");

      try {
         // A single token in delay mode is a plain minute count; in time-of-day mode the first
         // token is always the hour.
         if (st.countTokens() > 1 || timeOfDay)
            hour = Integer.parseInt(st.nextToken());
         minute = Integer.parseInt(st.nextToken());

         // check for multiple ':'

         int colonCount = 0;

         for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == ':')
               colonCount++;
         }

         // Validate the input
         if (((colonCount == 1) && (hour < 0)) ||
             (minute < 0) ||
             ((colonCount == 0) && (minute <= 0)) ||
             ((colonCount == 1) && (minute >= 60)) ||
             (timeOfDay && hour >= hoursLimit) ||
             (input.indexOf(":") == 0) ||
             (input.lastIndexOf(":") == input.length() - 1) ||
             (colonCount > 1)) {
            // Leading or trailing colons, more than one colon, 60 or more minutes after a colon, a
            // non-positive bare minute count and hours of 24 or more all end up in the catch block
            // with the format message.
            throw new Exception();
         }
      }
      catch (Exception ex) {
         String msg = "";
         if (timeOfDay)
            msg = "The " + what + " must be in the hh:mm format and must be between 0:00 and 23:59.";
         else
            msg = "The " + what + " must be in the format of hh:mm or mmm. It must be at least " + minDelayMinutes + " minute and cannot be greater than " + hoursLimit + " days.  " + "For example, 1:23, 12:3, 5, 344.";
         FormValidator.showErrorAndFocus(this, fld, msg);
         return -1;
      }
      // For example, "23:59" gives 23 * 60 + 59 = 1439.
      return hour * 60 + minute;
   }

   protected void appendStatus(String message) {
      ui.statusLabel.setText(ui.statusLabel.getText() + message);
   }

   /**
    * A null stop text drains the iterator so no queued command runs. Otherwise previous() leaves
    * the iterator just before the first entry containing the text, so that entry runs next.
    */
   private void skipToLine(String stopAtLine, ListIterator it) {
      while (it != null && it.hasNext()) {
         String line = (String) it.next();
         if (stopAtLine != null && line.indexOf(stopAtLine) >= 0) {
            it.previous();
            break;
         }
      }
   }

   /**
    * A running operation keeps refresh disabled, so the panel is left only when no command list is
    * in progress; leaving also clears the reload log.
    */
   @Override
   public synchronized boolean isActive() {
      if (ui.refreshButton.isEnabled()) {
         MainFrameController.reloadStatus.clearLog();
         return true;
      }
      else {
         StandardDialog2.showMessage(this, "Please wait for the current operation to finish.", 2);
         return false;
      }
   }

   @Override
   public boolean isCancelAllowed() {
      return false;
   }

   @Override
   public String getCaption() {
      return "system_reload";
   }

   // Background task
   @Override
   public void doWork(Object param) throws Exception {
      String cmd;
      while (commandIterator.hasNext()) {
         cmd = (String) commandIterator.next();
         String result;


         // A trailing "?" gets a newline appended before the command is sent.
         if (cmd.endsWith("?")) {
            cmd += "\n";
         }

         // schedule reload command
         if (cmd.indexOf(reloadNoConfirmCmd) >= 0) {

            if (cancelRequested) {
               cancelRequested = false;
               result = MainFrameController.runSingleCommand(cmd, true).trim();
               // Returns at once, so the trailing show reload is not run either.
               if (result.equals("USER_CANCEL")) {
                  return;
               }
            }
            else {
               result = MainFrameController.runSingleCommand(cmd, false).trim();
            }

            final String c = result;
            // Non-empty output without "Cryptochecksum" is shown and the rest of the list skipped,
            // so the label keeps this message; other output falls through to show reload.
            if (!c.equals("") && c.indexOf("Cryptochecksum") < 0) {
               SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                     ui.statusLabel.setText(c);
                  }
               });
               skipToLine((String) null, commandIterator);
            }
         }
         else if (cmd.equals(showReloadCmd)) {
            // Waits one second before querying reload status.
            Thread.sleep(1000);
            final String s0 = MainFrameController.runSingleCommand(cmd, false).trim();

            ui.statusGroup.refreshTime();
            // Each newline becomes a fixed run of spaces before the text is put in the label.
            final String s = s0.replaceAll("\n", "                                                                                          ");
            SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                  ui.statusLabel.setText(s);
               }
            });
         }
         else if (cmd.equals(showClockCmd)) {
            appendStatus("...");
            deviceTime = SupportUtils.parseDate(MainFrameController.runSingleCommand(cmd, false).trim());
            if (deviceTime == null) {
               // With an unparsable clock, the iterator jumps to show reload, so a queued "at"
               // reload is never sent.
               skipToLine(showReloadCmd, commandIterator);
            }
            if (scheduledTime != null && deviceTime != null) {
               // For example, 10:00 scheduled against a 09:30 device clock gives 30 minutes and is
               // allowed; the same minute gives 0 and is rejected.
               long delayMinutes = ((scheduledTime.getTimeInMillis() - deviceTime.getTimeInMillis()) / 1000L) / 60L;
               if (scheduledTime.before(deviceTime) || delayMinutes > maxDelayMinutes || delayMinutes < minDelayMinutes) {
                  // The error dialog is shown on the event thread through invokeAndWait, and the
                  // reload is then skipped.
                  SwingUtilities.invokeAndWait(new Runnable() {
                     public void run() {
                        FormValidator.showErrorAndFocus(this, (ui.delayRadio.isSelected()) ? ui.delayField : ui.scheduleField, "A reload cannot be scheduled in the past or more than 24 days in the future.");
                     }
                  });
                  scheduledTime = null;
                  skipToLine(showReloadCmd, commandIterator);
               }
            }
         }
         else {
            // Handles the cancel command; a USER_CANCEL result continues to the next queued
            // command, show reload.
            if (cancelRequested) {
               cancelRequested = false;
               result = MainFrameController.runSingleCommand(cmd, true).trim();
               if (result.equals("USER_CANCEL")) {
                  continue;
               }
            }
            else {
               result = MainFrameController.runSingleCommand(cmd, false).trim();
            }
            // receive response
            final String r = result;
            // Any non-empty response is shown and the remaining commands skipped, so show reload
            // does not overwrite it.
            if (result.length() > 0) {
               SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                     ui.statusLabel.setText(r);
                  }
               });
               skipToLine((String) null, commandIterator);
            }
         }
      }
   }

   @Override
   public void onComplete(boolean exn, boolean cancelled) {
      if (exn) {
         // Appended before enableButtons reads the label, so a failed run gets the fatal icon and
         // a disabled cancel button.
         appendStatus(" ERROR");
      }

      // The year combo is empty only until the first run reads the clock; month, day and the two
      // years are then filled once from the device time, and the schedule-at option is disabled if
      // the clock could not be read.
      if (ui.forceUnitCombo.getItemCount() <= 0) {
         if (deviceTime != null) {
            ui.scheduleHourCombo.setSelectedIndex(deviceTime.get(Calendar.MONTH));
            ui.scheduleMinuteCombo.setSelectedIndex(deviceTime.get(Calendar.DAY_OF_MONTH) - 1);

            ui.forceUnitCombo.addItem("" + deviceTime.get(Calendar.YEAR));
            ui.forceUnitCombo.addItem("" + (deviceTime.get(Calendar.YEAR) + 1));
            ui.forceUnitCombo.setSelectedItem("" + deviceTime.get(Calendar.YEAR));
            ui.validate();
         }
         else {
            ui.scheduleAtRadio.setEnabled(false);
         }
      }
      scheduledTime = null;

      // Buttons and cursor are restored only for runs that were not cancelled, and isActive
      // depends on the refresh button being enabled again.
      if (!cancelled) {
         enableButtons();
         ui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }
}
