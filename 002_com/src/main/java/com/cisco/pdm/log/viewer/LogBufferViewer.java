/*
 * Shows a snapshot of the device's log buffer, fetched with a show logging CLI command. refresh
 * passes this object to CommandRunner.runInBackground. loadLog stores the command output in
 * rawLog, and onTaskFinished parses it line by line into rows, last line first, then calls
 * updateView. When RealTimeLogPanel reports failover enabled, the cluster form of the command runs
 * and mergeClusterLogs marks each member's section. The month-to-second fields and lastMessage
 * hold the timestamp and text of the last processed line, which shouldAppend compares against;
 * startViewer resets them.
 */
package com.cisco.pdm.log.viewer;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.common.util.DnsNameUtil;
import com.cisco.pdm.filesystem.ClusterInfo;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.RealTimeLogPanel;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.widgets.DialogHelper;
import com.jidesoft.utils.SystemInfo;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class LogBufferViewer extends LogViewerBase implements Activatable {

   private class RefreshAction extends AbstractAction {
      public RefreshAction () {
         super("Refresh", IconResources.REFRESH_ICON);
         putValue(SHORT_DESCRIPTION, getValue(NAME));
         putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_R));
         // On macOS the accelerator is the menu shortcut key plus R; elsewhere it is F5.
         if (SystemInfo.isMacOSX()) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
         } else {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
         }
      }

      @Override
      public void actionPerformed(ActionEvent evt) {
         refresh();
      }
   }

   private class ClearBufferAction extends AbstractAction {
      public ClearBufferAction () {
         super("Clear Internal Log Buffer", IconResources.CLEAR_ICON);
         putValue(SHORT_DESCRIPTION, "Clear internal " + AsdmDeviceUtils.getAppName()
                 + " log buffer");
         putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_L));
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         if (!confirmClear()) {
            return;
         }
         Vector commands = new Vector();
         commands.addElement(new CliCommand("clear logging asdm",
                 LineFilter.DEFAULT, null));
         // Stored rows are dropped only when the clear command reports success, but the refresh
         // below runs either way and reloads whatever the buffer still holds.
         boolean success = AsdmMainWindow.getMainWindow()
                 .sendCommandsNoRefresh(commands, false);
         if (success) {
            rows.removeAllElements();
         }
         refresh();
      }

      private boolean confirmClear() {
         String msg = "You are about to clear internal "
               + AsdmDeviceUtils.getAppName() + " log buffer."
                 + "  Do you want to proceed?";

         int option = DialogHelper.showOptionDialog(view, "Warning", msg,
               1, "Yes", "No", null, null, null);
         // Proceeds only when the dialog returns 1.
         return option == 1;
      }
   };

   private static final String SHOW_LOGGING_CMD = "show logging asdm";
   private static final String CLUSTER_SHOW_LOGGING_CMD = "cluster exec show logging asdm";

   /**
    * The timestamp fields are updated for each line that gets past parsing, including lines above
    * the severity level. Lines skipped by shouldAppend or rejected by the parser leave them
    * unchanged.
    */
   private int month = 0;
   private int day = 0;
   private int year = 0;
   private int hour = 0;
   private int minute = 0;
   private int second = 0;
   private String lastMessage = null;
   /**
    * Hands the command output from loadLog to onTaskFinished. Null there means there is nothing to
    * show.
    */
   private String rawLog = null;

   public LogBufferViewer(ManagerApplet device) {
      super(device);
   }

   @Override
   protected void startViewer(int filterLevel) {
      super.startViewer(filterLevel);

      // The wait cursor set here is restored in onTaskFinished on both of its exit paths.
      DnsNameUtil.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), view);
      month = 0;
      day = 0;
      year = 0;
      hour = 0;
      minute = 0;
      second = 0;
      lastMessage = null;

      refresh();
   }

   public void refresh() {
      CommandRunner.runInBackground(this);
   }

   @Override
   public void loadLog(Object key) throws Exception {
      try {
         // Cleared first, so a failed command leaves null instead of stale output from an earlier
         // run.
         rawLog = null;
         if (RealTimeLogPanel.isFailoverEnabled()) {
            rawLog = AsdmMainWindow.getCliRunner().runCommand(
                    CLUSTER_SHOW_LOGGING_CMD);
         } else {
            rawLog = AsdmMainWindow.getCliRunner().runCommand(
                    SHOW_LOGGING_CMD);

         }

         if (rawLog == null) {
            return;
         }
      } catch (Exception e) {
         // Errors are printed and passed on to the caller; rawLog then stays null and
         // onTaskFinished returns without touching the table.
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Marks the start of each cluster member's section in the cluster
    * "show logging" output with a "Cluster member MASTER|SLAVE <member> logs started"
    * line.
    * @param rawLog input
    * @return modified raw show logging text for cluster.
    */
   public String mergeClusterLogs(String rawLog) {
      // A line that starts with a member name becomes that member's section header. Each member is
      // used once, so only its first matching line is replaced. A line not followed by a line
      // containing ": " after its first character is kept as it is.
      StringBuffer newLog = new StringBuffer();
      String messageHeader = ""; // mark message line
      String messageFooter = "logs started"; // mark message line
      String currentMember = "";
      int nodeNameIndex = 1; // node name extracted in cluster logs
      int index = 0; // Index to track the element in the array.

      // A mutable copy of the member names; each name is removed once its header is written, so it
      // matches at most one line.
      List syslogNodePriority = new Vector(ClusterInfo.getMemberNames());

      String rawLogArray[] = rawLog.split("\n");

      // Mark each cluster section with a cluster status message.
      for (String logLine : rawLogArray) {

         Iterator syslogItr = syslogNodePriority.iterator();
         while (syslogItr.hasNext()) {

            currentMember = (String) syslogItr.next();
            // indexOf below 1 means the next line has no ": " or has it at the first character, so
            // no node name can be taken from it.
            if (!logLine.startsWith(currentMember) || index + 1 >= rawLogArray.length
                  || rawLogArray[index + 1].indexOf(": ", 0) < nodeNameIndex) {
               currentMember = "";
            } else {

               // Build the section header from the node name of the next line
               String nodeName = rawLogArray[index + 1];
               // Takes the text between the first character and ": ". For a next line "4node2:
               // text", indexOf gives 6 and the node name is "node2".
               nodeName = nodeName.substring(nodeNameIndex, nodeName.indexOf(
                     ": ", 0));
               // The header starts with the severityLevel digit so that onTaskFinished can read a
               // level from it. With severityLevel 7, master "m1" and member "m2", it reads
               // "7node2: Cluster member SLAVE m2 logs started".
               messageHeader = severityLevel + nodeName
                     + ": Cluster member "
                     + ((ClusterInfo.getMasterName().equalsIgnoreCase(currentMember))
                     ? "MASTER"
                     : "SLAVE") + " " + currentMember + " " + messageFooter;

               rawLogArray[index] = messageHeader; // replace the original
               // log line with the header message.
               newLog.append(messageHeader);
               newLog.append("\n");

               // index follows the position of logLine in the array, advancing once per line
               // whether it was replaced or kept.
               index++;
               syslogItr.remove();
               break;
            }
         }
         if (currentMember.equals("")) {
            index++;
            newLog.append(logLine);
            newLog.append("\n");
         }
         if (syslogNodePriority.size() == 0 && !currentMember.equals(""))
            currentMember = "";

      }
      return newLog.toString();
   }

   @Override
   public void onTaskFinished(boolean selectNewRows, boolean initialLoad) {

      // Nothing was loaded, so only the cursor is restored and the table keeps its current
      // contents.
      if (rawLog == null) {
         DnsNameUtil.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), view);
         return;
      }
      if (RealTimeLogPanel.isFailoverEnabled()) {
         rawLog = mergeClusterLogs(rawLog);
      }

      StringTokenizer tokenizer = new StringTokenizer(rawLog, "\n");
      String[] logMessage = null;
      boolean first = true; // first time through only
      // Only the first line checked after a previous line has been seen goes through
      // isOlderThanTop. If that returns true, all later lines skip the shouldAppend test.
      boolean lessThanTop = true;
      rows.removeAllElements();
      tableModel.clearRows();
      // With lastMessage reset, the first line bypasses both timestamp checks.
      lastMessage = null;

      while (tokenizer.hasMoreTokens()) {
         String str = tokenizer.nextToken();

         try {
            // The first character is the severity digit. A line that does not start with a digit
            // throws, is logged below and is skipped.
            int level = Integer.parseInt(str.substring(0, 1));
            if (level <= severityLevel) {
               if (lastMessage != null) {
                  if (first) {
                     if (isOlderThanTop(str)) {
                        lessThanTop = false;
                     }
                     first = false;
                  }
                  if (lessThanTop && !shouldAppend(str)) {
                     continue;
                  }
               }
               logMessage = SyslogMonitor.parseSyslogLine(str);
               if (logMessage == null) {
                  continue; // Message not parsed correctly for some reason
               }
               // Each line goes to the front, so the last line of the output becomes row 0.
               rows.insertElementAt(logMessage, 0);
            }

            if (str != null) {
               lastMessage = str;
               // Fixed columns are expected: month abbreviation at 2-4, day at 6-7, year at 9-12,
               // hour at 14-15, minute at 17-18 and second at 20-21.
               month = monthNumber(str.substring(2, 5));
               day = Integer.parseInt(str.substring(6, 8));
               year = Integer.parseInt(str.substring(9, 13));
               hour = Integer.parseInt(str.substring(14, 16));
               minute = Integer.parseInt(str.substring(17, 19));
               second = Integer.parseInt(str.substring(20, 22));

            }

         } catch (Exception ex) {
            // Any parse failure skips the line. Timestamp fields parsed before the failing one
            // keep their new values.
            Log.error("Error occurred in reading syslog message: " + str);
         }
      }

      DnsNameUtil.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), view);
      // Cleared so the same output is not parsed again.
      rawLog = null;
      updateView();
   }

   @Override
   protected void populateTable() {
      super.populateTable();
      tableModel.setRows(rows);
      if (rows.size() > 0) {
         view.table.setAutoscrolls(true);
         view.table.scrollToRow(0);
         view.table.setAutoscrolls(false);
      }
   }

   // ----------------------------------------------------------------------
   //
   // Private Methods
   //
   // ----------------------------------------------------------------------
   private boolean isOlderThanTop(String str) {
      // useDate is constant true, so !useDate simply means false.
      boolean useDate = true;
      if (view.table.getRowCount() == 0) {
         // Returns false for an empty table or a blank date and time in the top row. Otherwise it
         // returns true when str's timestamp is the same as or later than the top row's.
         return !useDate;
      }
      int loc1;
      String[] logMessage = null;
      // check if the top entry in the table is older than this message.

      logMessage = (String[]) view.table.getRowSet().getRow(0);

      // The combined text is expected as "Mmm dd yyyy hh:mm:ss", matching the offsets used below.
      String oldDate = logMessage[SyslogMonitor.DATE_INDEX] + " "
            + logMessage[SyslogMonitor.TIME_INDEX];
      if (oldDate == null || oldDate.trim().length() == 0) {
         return !useDate;
      }

      int year_d = Integer.parseInt(str.substring(9, 13));
      int month_d = monthNumber(str.substring(2, 5));
      int day_d = Integer.parseInt(str.substring(6, 8));
      int hour_d = Integer.parseInt(str.substring(14, 16));
      int minute_d = Integer.parseInt(str.substring(17, 19));
      int second_d = Integer.parseInt(str.substring(20, 22));

      loc1 = Integer.parseInt(oldDate.substring(7, 11));
      if (loc1 > year_d) {
         return !useDate;
      }
      if (loc1 < year_d) {
         return useDate;
      }

      loc1 = monthNumber(oldDate.substring(0, 3));
      if (loc1 > month_d) {
         return !useDate;
      }
      if (loc1 < month_d) {
         return useDate;
      }

      loc1 = Integer.parseInt(oldDate.substring(4, 6));
      if (loc1 > day_d) {
         return !useDate;
      }
      if (loc1 < day_d) {
         return useDate;
      }

      loc1 = Integer.parseInt(oldDate.substring(12, 14));
      if (loc1 > hour_d) {
         return !useDate;
      }
      if (loc1 < hour_d) {
         return useDate;
      }

      loc1 = Integer.parseInt(oldDate.substring(15, 17));
      if (loc1 > minute_d) {
         return !useDate;
      }
      if (loc1 < minute_d) {
         return useDate;
      }

      loc1 = Integer.parseInt(oldDate.substring(18, 20));
      // Equal seconds fall through to true.
      if (second_d < loc1) {
         return !useDate;
      }

      return useDate;
   }

   private boolean shouldAppend(String str) {

      // Returns true when str's timestamp is later than the stored one, or is the same down to the
      // second with different text. Cluster section headers always return true.
      int year_d = Integer.parseInt(str.substring(9, 13));
      int month_d = monthNumber(str.substring(2, 5));
      int day_d = Integer.parseInt(str.substring(6, 8));
      int hour_d = Integer.parseInt(str.substring(14, 16));
      int minute_d = Integer.parseInt(str.substring(17, 19));
      int second_d = Integer.parseInt(str.substring(20, 22));

      // Cluster member start lines are not time ordered, so they are
      // appended regardless of syslog time stamp.

      if (RealTimeLogPanel.isFailoverEnabled()
              && str.contains(": Cluster member ") && str.endsWith("logs started")) {
         return true;
      } else {
         if (year > year_d) {
            return false;
         }
         if (year < year_d) {
            return true;
         }

         if (month > month_d) {
            return false;
         }
         if (month < month_d) {
            return true;
         }

         if (day > day_d) {
            return false;
         }
         if (day < day_d) {
            return true;
         }

         if (hour > hour_d) {
            return false;
         }
         if (hour < hour_d) {
            return true;
         }

         if (minute > minute_d) {
            return false;
         }
         if (minute < minute_d) {
            return true;
         }

         // Equal seconds fall through to the text check below.
         if (second_d < second) {
            return false;
         }
      }
      // Only an exact repeat of the last processed line is rejected at an equal timestamp.
      if (str.equals(lastMessage)) {
         return false;
      }
      return true;
   }

   /**
    * Matching is case-sensitive; anything other than the twelve three-letter English abbreviations
    * gives 0.
    */
   int monthNumber(String str) {
      if (str.equals("Jan")) {
         return 1;
      } else if (str.equals("Feb")) {
         return 2;
      } else if (str.equals("Mar")) {
         return 3;
      } else if (str.equals("Apr")) {
         return 4;
      } else if (str.equals("May")) {
         return 5;
      } else if (str.equals("Jun")) {
         return 6;
      } else if (str.equals("Jul")) {
         return 7;
      } else if (str.equals("Aug")) {
         return 8;
      } else if (str.equals("Sep")) {
         return 9;
      } else if (str.equals("Oct")) {
         return 10;
      } else if (str.equals("Nov")) {
         return 11;
      } else if (str.equals("Dec")) {
         return 12;
      }
      return 0;
   }

   // ----------------------------------------------------------------------
   //
   // LogViewerBase Methods
   //
   // ----------------------------------------------------------------------
   @Override
   protected String getViewerId() {
      return "log_buffer_viewer";
   }

   @Override
   protected LogTab createTab(LogViewerDelegate delegatee) {
      return new LogBufferTab(delegatee, getConfigContext());
   }

   @Override
   protected AbstractAction createPrimaryAction() {
      return new RefreshAction();
   }

   @Override
   protected AbstractAction createSecondaryAction() {
      return new ClearBufferAction();
   }

}
