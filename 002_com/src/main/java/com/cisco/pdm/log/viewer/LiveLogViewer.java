/*
 * Shows syslog messages in a table as they arrive, newest first, with the row count capped.
 * startViewer picks the message source. It uses the main window's shared device cache unless
 * cluster mode is on and a master name is known that differs from syslogServer; in that case it
 * opens a dedicated SyslogMonitor to syslogServer. The source calls onSyslogMessage, which keeps
 * every message at an allowed level in rows and puts only text or filter matches into the table
 * model. It also calls onConnectionStatus. The pause/resume action detaches and reattaches this
 * listener, and stopUpdates and populateTable detach it from whichever source is active.
 */
package com.cisco.pdm.log.viewer;

import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.filesystem.ClusterInfo;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.LiveViewListener;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class LiveLogViewer extends LogViewerBase implements
        LiveViewListener {
   private static final String LIVE_LOG_VIEWER_ID = "live_log_viewer";

   /**
    * Caps the rows vector. The table model is capped by the maxRows field instead, which
    * startViewer sets.
    */
   private static final int MAX_ROWS = 2000;

   /**
    * Read only by startViewer, so a change through setSyslogServer takes effect on the next start.
    */
   private String syslogServer = "";

   private int maxRows = MAX_ROWS;
   /**
    * Non-null only after startViewer opened a dedicated monitor. Every listener add or remove
    * checks it to choose between this monitor and the device cache.
    */
   private SyslogMonitor syslogConnection = null;

   public LiveLogViewer(ManagerApplet device) {

      super(device);

      /*
       * Size the pause/resume button to fit the Resume label.
       */
      JideButton tempResumeButton = new JideButton(PauseResumeAction.RESUME_LABEL,
              IconResources.RESUME_ICON);
      Dimension dmion = tempResumeButton.getPreferredSize();
      // Fixing the preferred, minimum and maximum sizes to the same value keeps the button from
      // resizing when its label toggles between Pause and Resume.
      view.primaryButton.setPreferredSize(dmion);
      view.primaryButton.setMinimumSize(dmion);
      view.primaryButton.setMaximumSize(dmion);
   }

   @Override
   protected void startViewer(int maxRows) {
      super.startViewer(maxRows);
      // Kept for onSyslogMessage and addStatusRow, which trim the table model to this many rows.
      this.maxRows = maxRows;
      // Empties the stored messages so a restarted viewer does not carry over rows from an earlier
      // run.
      rows.removeAllElements();
      // A null server or non-cluster mode always uses the shared device cache.
      if (syslogServer == null || !ClusterInfo.isClusterMode()) {
         AsdmMainWindow.getMainWindow().getDeviceCache()
                 .addListener(this);
         AsdmMainWindow.getMainWindow().getDeviceCache().startReader();
         // Any nonzero state right after startReader is shown as a status row at the top of the
         // table.
         if (AsdmMainWindow.getMainWindow().getDeviceCache().getState() != 0) {
            addStatusRow("Syslog Connection Lost");
         }
      } else if (!(ClusterInfo.isClusterMode() && syslogServer != null && (ClusterInfo
              .getMasterName() == null || ClusterInfo.getMasterName()
              .equals(syslogServer)))) {
         syslogConnection = new SyslogMonitor(syslogServer);
         // The monitor is registered with the main window's connected devices before it is given
         // the device and starts reading.
         AsdmMainWindow.getMainWindow().getConnectedDevices()
                 .add(syslogConnection);
         syslogConnection.setDevice(AsdmMainWindow.getFirePowerDevice());
         syslogConnection.addListener(this);
         syslogConnection.startReader();
         if (syslogConnection.getState() != 0) {
            addStatusRow("Syslog Connection Lost");
         }
      } else {
         AsdmMainWindow.getMainWindow().getDeviceCache()
                 .addListener(this);
         AsdmMainWindow.getMainWindow().getDeviceCache().startReader();
         if (AsdmMainWindow.getMainWindow().getDeviceCache().getState() != 0) {
            addStatusRow("Syslog Connection Lost");
         }
      }
   }

   @Override
   protected String getViewerId() {
      return LIVE_LOG_VIEWER_ID;
   }

   // ----------------------------------------------------------------------
   //
   // LogViewerBase Methods
   //
   // ----------------------------------------------------------------------

   @Override
   protected LogTab createTab(LogViewerDelegate delegatee) {
      return new LiveLogTab(delegatee, getConfigContext());
   }

   @Override
   protected AbstractAction createPrimaryAction() {
      return new PauseResumeAction();
   }

   @Override
   protected AbstractAction createSecondaryAction() {
      return new ClearDisplayAction();
   }

   @Override
   public void stopUpdates() {
      // The base class stops first, then this viewer unregisters from the source startViewer
      // chose.
      super.stopUpdates();
      if (syslogConnection == null) {
         AsdmMainWindow.getMainWindow().getDeviceCache()
                 .removeListener(this);
      } else {
         syslogConnection.removeListener(this);
      }
   }

   @Override
   protected void populateTable() {
      super.populateTable();
      // Row 0 holds the newest message, so scrolling there shows the latest. Autoscroll is turned
      // on only around that call.
      tableModel.setRows(rows);
      if (rows.size() > 0) {
         view.table.setAutoscrolls(true);
         view.table.scrollToRow(0);
         view.table.setAutoscrolls(false);
      }
      // After loading, the viewer detaches from its source and reports any nonzero source state as
      // a status row.
      if (syslogConnection == null) {
         AsdmMainWindow.getMainWindow().getDeviceCache()
                 .removeListener(this);
         if (AsdmMainWindow.getMainWindow().getDeviceCache().getState() != 0) {
            addStatusRow("Syslog Connection Lost");
         }
      } else {
         if (syslogConnection.getState() != 0) {
            addStatusRow("Syslog Connection Lost");
         }
         syslogConnection.removeListener(this);
      }
   }

   // ----------------------------------------------------------------------
   //
   // LiveViewListener Implementation
   //
   // ----------------------------------------------------------------------
   @Override
   public void onSyslogMessage(String[] tokens) {
      int level = 0;
      try {
         // Null or empty token arrays are ignored silently. Arrays shorter than nine tokens are
         // logged and dropped.
         if (tokens == null || tokens.length == 0) {
            return;
         }
         if (tokens.length < 9) {
            Log.warn("Live Log",
                    "Error encountered in displaying the syslog message: "
                            + tokens);
            return;
         }

         // Token 0 is the numeric severity. A lower number passes more easily: with severityLevel
         // 4, a level 3 message is kept and a level 6 message is dropped.
         level = Integer.parseInt(tokens[0]);

         if (level <= severityLevel) {

            // The size is checked before the insert, so the vector settles at MAX_ROWS + 1 = 2001
            // entries, dropping the oldest at the end.
            if (rows.size() > MAX_ROWS) {
               rows.removeElementAt(rows.size() - 1); // remove
               // last entry in table model
            }
            // Every message at an allowed level goes into rows even when it is filtered out below.
            // Rows therefore holds more than the table does.
            rows.insertElementAt(tokens, 0);

            // The message is skipped only when both the "ID:description" text match and the filter
            // match fail.
            if (!matchesText(tokens[SyslogMonitor.ID_INDEX] + ":"
                  + tokens[SyslogMonitor.DESCRIPTION_INDEX])
                  && !matchesFilter(tokens))
               return;

            tableModel.insertRow(0, tokens);

            onRowInserted();
            // The oldest row is at the end, so trimming from there keeps the newest maxRows rows.
            if (tableModel.getRowCount() > maxRows) {
               tableModel.removeRow(tableModel.getRowCount() - 1);
            }
            // The clear button is enabled only while the table has rows.
            view.secondaryButton.setEnabled(tableModel.getRowCount() != 0);
         }

      } catch (Exception e1) {
         Log.warn("Live Log",
                 "Error encountered in displaying the syslog message: "
                         + tokens);
         if (Log.isDebugEnabled()) {
            e1.printStackTrace();
         }
      }
   }

   /**
    * Builds a nine-column row with only the last column filled. It goes into the table model only,
    * not into rows, and is trimmed to maxRows like a message.
    */
   public void addStatusRow(String msg) {
      String[] row = new String[]{"", "", "", "", "", "", "",
         "", msg};
      tableModel.insertRow(0, row);
      if (tableModel.getRowCount() > maxRows) {
         tableModel.removeRow(tableModel.getRowCount() - 1);
      }
   }

   @Override
   public void onConnectionStatus(int state, String msg) {
      // State 2 stops updates and state 1 reports the message. Any other state is ignored.
      if (state == 2) {
         stopUpdates();
      } else if (state == 1) {
         // A null or blank message is replaced, so " " becomes the row "-- Syslog Connection Lost
         // --".
         if (msg == null || msg.trim().length() == 0) {
            msg = "Syslog Connection Lost";
         }

         addStatusRow("-- " + msg + " --");
         MessageBox.showMessage(view, msg + ". Try restarting the Syslog connection", 2);
      }

   }


   @Override
   public String getTitle() {
      return "Live Log";
   }

   // ----------------------------------------------------------------------
   //
   // Action Listeners
   //
   // ----------------------------------------------------------------------

   private class PauseResumeAction extends AbstractAction {
      /**
       * Also used by the constructor to size the button for the longer label.
       */
      static final String RESUME_LABEL = "Resume";
      static final String PAUSE_LABEL = "Pause";

      public PauseResumeAction() {
         super(PAUSE_LABEL, IconResources.PAUSE_ICON);
         putValue(SHORT_DESCRIPTION, getValue(NAME));
         putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_U));
         // On macOS the accelerator is the menu shortcut key plus period; elsewhere it is Ctrl+U.
         if (SystemInfo.isMacOSX()) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
         } else {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
         }
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         // NAME is set only from these two constants in this class, so the identity comparison
         // tells which state the action is in.
         if (getValue(NAME) == PAUSE_LABEL) {
            // While paused the listener is removed, so arriving messages are not received at all,
            // not buffered.
            putValue(NAME, RESUME_LABEL);
            putValue(SMALL_ICON, IconResources.RESUME_ICON);

            if (syslogConnection == null) {
               AsdmMainWindow.getMainWindow().getDeviceCache()
                       .removeListener(LiveLogViewer.this);

            } else {
               syslogConnection.removeListener(LiveLogViewer.this);
            }
         } else {
            putValue(NAME, PAUSE_LABEL);
            putValue(SMALL_ICON, IconResources.PAUSE_ICON);
            if (syslogConnection == null) {
               AsdmMainWindow.getMainWindow().getDeviceCache()
                       .addListener(LiveLogViewer.this);
            } else {
               syslogConnection
                       .addListener(LiveLogViewer.this);
            }
         }

         // Keeps the tooltip in step with the toggled label.
         putValue(SHORT_DESCRIPTION, getValue(NAME));

      }
   }

   private class ClearDisplayAction extends AbstractAction {
      public ClearDisplayAction() {
         super("Clear Display", IconResources.CLEAR_ICON);
         putValue(SHORT_DESCRIPTION, "Clear display");
         putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_L));
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         // Both the table and the stored rows are emptied, so a later populateTable cannot bring
         // the cleared messages back.
         tableModel.clearRows();
         rows.removeAllElements();
         view.secondaryButton.setEnabled(false);
      }
   }

   // ----------------------------------------------------------------------
   //
   // Accessors
   //
   // ----------------------------------------------------------------------

   public String getSyslogServer() {
      return syslogServer;
   }

   public void setSyslogServer(String syslogServer) {
      this.syslogServer = syslogServer;
   }

}
