/*
 * Fetches the device's "show event manager" output, turns each applet line into an EemApplet with
 * a name and a detail, and shows them in a two-column text table. doWork runs the command and
 * fills the applets list, calling runOnEdt while the list grows. performAction copies into the
 * table only the entries beyond the rows it already holds. The table model is an anonymous
 * EntryTableModel that reads name and detail from each stored row.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

public class InspectFormPanel extends TableCommand {
   private final EemAppletsView tableView;
   private final Vector<EemApplet> applets;
   private static final String SHOW_EVENT_MANAGER = "show event manager";

   public InspectFormPanel() {
      super(new EemAppletsView());
      this.applets = new Vector<>();
      // The view handed to the superclass is read back through getDialog. tableModel is already
      // set here because field initializers run before the constructor body.
      this.tableView = (EemAppletsView)super.getDialog();
      this.tableView.table.setModel(this.tableModel);
      this.tableView.table.setShowGrid(true);
      this.tableModel.setColumnNames(this.tableView.columnNames);
      this.tableView.table.setColumnWidths(EemAppletsView.columnWidths);
      this.tableModel.setColumnType(0, EntryTableModel.TEXT_TYPE);
      this.tableModel.setColumnType(1, EntryTableModel.TEXT_TYPE);
   }

   @Override
   public void execute() {
      super.execute();
   }

   @Override
   public void doWork(Object collector) throws Exception {
      if (!MainFrameController.getInstance2().isMonitoringView()) {
         Log.debug("EEMAppletsCtrl:doWork:!view");
      } else {
         String data = MainFrameController.getConfigHelper().handleWithTimeout("show event manager");
         if (data != null && !data.isEmpty() && !data.startsWith("https://")) {
            if (!this.checkAuth("show event manager", data)) {
               return;
            }

            StatusBar.updateProgress(3);
            this.applets.removeAllElements();
            BufferedReader br = null;
            Object result = null;

            try {
               br = new BufferedReader(new StringReader(data));
               String line = "";

               // The loop stops early if the worker thread is interrupted, keeping the applets
               // parsed so far.
               for(line = br.readLine(); !this.isThreadInterrupted() && line != null; line = br.readLine()) {
                  int size = this.applets.size();
                  // report progress for the first rows, then every 30 rows
                  if (size % 30 == 0 || size < 30) {
                     this.runOnEdt();
                  }

                  if (line.startsWith("event manager applet")) {
                     // Split on single spaces. parts[3] loses its last character, so "abc,"
                     // becomes "abc"; parts[5] is trimmed and loses its last character only when
                     // it contains a comma. A line with fewer than six parts throws, which ends
                     // the parse in the catch below.
                     String[] parts = line.split(" ");
                     EemApplet applet = new EemApplet();
                     applet.setName(parts[3].substring(0, parts[3].length() - 1));
                     applet.setDetail(parts[5].trim().contains(",") ? parts[5].trim().substring(0, parts[5].trim().length() - 1) : parts[5].trim());
                     this.applets.add(applet);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               return;
            } finally {
               br.close();
            }

         }
      }
   }

   @Override
   public void performAction() {
      int lastRow = this.tableView.table.getRowCount();
      int size = this.applets.size();

      // Starting at the current row count makes repeated calls append only the applets added since
      // the last call.
      for(int i = lastRow; i < size; ++i) {
         EemApplet applet = this.applets.elementAt(i);
         this.tableView.table.getSortableModel().insertRow(i, applet);
      }

   }

   final EntryTableModel tableModel = new EntryTableModel() {
      @Override
      public Object getValueAt(int row, int col) {
         EemApplet applet = (EemApplet) this.rows.get(row);
         switch(col) {
         case 0:
            return applet.getName();
         case 1:
            return applet.getDetail();
         default:
            return "";
         }
      }
   };

   @Override
   public Object getTarget() {
      return "show event manager";
   }
}
