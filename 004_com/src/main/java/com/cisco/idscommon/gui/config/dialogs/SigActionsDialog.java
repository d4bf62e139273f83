/*
 * Edits the action setting of each entry in a ParamListConfig as a two-column table: a clickable
 * check icon per row and the text derived from the entry's value. load keeps the passed config and
 * a clone of it, builds the rows from the clone's entries, and each click or Select All/None press
 * changes an entry's action and its icon together. OK compares the two configs and, if they
 * differ, applies the clone's changes and tells the host; Cancel only disposes. A config has to be
 * loaded before the dialog is shown, because show resets both configs once setVisible returns.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.sigConfig.ListEntry;
import com.cisco.idscommon.data.sigConfig.ParamListConfig;
import com.cisco.idscommon.images.IDSImages;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.TreeMap;

public class SigActionsDialog implements ActionListener, MouseListener {
   public static final String DIALOG_KEY = "setSigActions";

   protected ParamListConfig savedConfig = null;
   protected ParamListConfig sigConfig = null;

   protected Dialog dialog = null;
   protected SigDialogHost host = null;
   protected SigActionsPanel panel = null;

   public SigActionsDialog(Dialog invoker, SigDialogHost host) {
      dialog = invoker;
      this.host = host;
      // The panel is created after host is set because SigActionsPanel's constructor calls
      // getSetup, which goes through host; the table setup, layout and listener steps that follow
      // all use the panel's fields.
      panel = new SigActionsPanel(this);
      setupTableModel();
      layoutDialog();
      registerListeners();
   }

   public IDMSetup getSetup() {
      return host.getSetup();
   }

   public void setTitle(String title) {
      dialog.setTitle(title);
   }

   public void show() {
      dialog.setVisible(true);
      // If the dialog is modal, setVisible blocks until it is disposed, so the table and both
      // configs are cleared after the user closes it, ready for the next load.
      panel.table.setRowCount(0);
      sigConfig = null;
      savedConfig = null;
   }

   public boolean isModified() {
      // With no config loaded, the dialog counts as modified.
      return (sigConfig == null ? true : !sigConfig.equals(savedConfig));
   }

   public void load(ParamListConfig sigConfig) {
      if (sigConfig == null) {
         throw new IllegalArgumentException();
      }
      this.sigConfig = sigConfig;
      // Rows are built from this clone's entries, OK applies changes through savedConfig, and
      // isModified compares it with the loaded sigConfig.
      this.savedConfig = (ParamListConfig) sigConfig.clone();

      TreeMap sourceMap = sigConfig.getOwner().getEntries();
      panel.table.setRowCount(0);
      // Repainting is off while the rows are added and is restored with an explicit repaint at the
      // end.
      panel.table.setAutoRepaint(false);

      Enumeration en = savedConfig.keys();

      while (en.hasMoreElements()) {
         ListEntry le = (ListEntry) savedConfig.get2(en.nextElement()
               .toString());

         panel.table.addRow(1);
         // addRow(1) appends a single row, so the new row's index is the count minus one, e.g. 2
         // for the third entry; the icon stores this index so toggleRowState can find the row's
         // entry.
         int rowidx = panel.table.getRowCount() - 1;
         ValueImageIcon icon = null;

         // Action 0 shows allChecked, 1 shows someChecked, and any other value shows noneChecked.
         if (le.getAction() == 0) {
            icon = new ValueImageIcon(IDSImages.allChecked, rowidx);
         } else if (le.getAction() == 1) {
            icon = new ValueImageIcon(IDSImages.someChecked, rowidx);
         } else {
            icon = new ValueImageIcon(IDSImages.noneChecked, rowidx);
         }

         icon.addMouseListener(this);
         panel.table.setCell(rowidx, 0, icon);

         String ids = le.getValue();

         ids = TextUtils.selectedKeysLines(ids, sourceMap);

         panel.table.setObject(rowidx, 1, ids);
         panel.table.setRowUserObject(rowidx, le);

      }

      configureTable();
      panel.table.setAutoRepaint(true);
      panel.table.repaint();
   }

   public void toggleRowState(ValueImageIcon icon) {
      int row = icon.getValue();
      ListEntry entry = (ListEntry) panel.table.getRowUserObject(row);

      // A click moves action 0 to 2 and any other action, including 1, to 0, so the partial state
      // can't be reached again by clicking.
      if (entry.getAction() == 0) {
         icon.setImage(IDSImages.noneChecked);
         entry.setAction(2);
      } else {
         icon.setImage(IDSImages.allChecked);
         entry.setAction(0);
      }
   }

   /**
    * The toggle happens on press, only for icon sources; the other mouse events do nothing.
    */
   public void mousePressed(MouseEvent e) {
      Object source = e.getSource();

      if (source instanceof ValueImageIcon) {
         toggleRowState((ValueImageIcon) source);
      }
   }

   public void mouseClicked(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }

   public void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();

      if (source == panel.okButton) {
         onOk();
      } else if (source == panel.cancelButton) {
         onCancel();
      } else if (source == panel.helpButton) {
         onHelp();
      } else if (source == panel.selectAllButton) {
         onSelectAll();
      } else if (source == panel.selectNoneButton) {
         onSelectNone();
      }
   }

   public void onOk() {
      try {
         if (isModified()) {
            savedConfig.applyChanges();
            host.finishEditing();
         }
         dialog.dispose();
      } catch (Exception e) {
         host.finishEditing();
         host.showError(e.getMessage());
      }
   }

   public void onCancel() {
      dialog.dispose();
   }

   public void onHelp() {
      host.showHelp(1);
   }

   /**
    * Only rows not already at 0 are changed, with icon and action set together; Select None does
    * the same toward 2.
    */
   public void onSelectAll() {
      int rows = panel.table.getRowCount();

      for (int i = 0; i < rows; i++) {
         ListEntry entry = (ListEntry) panel.table.getRowUserObject(i);

         if (entry.getAction() != 0) {
            ValueImageIcon icon = (ValueImageIcon) panel.table.getCell(i, 0);

            icon.setImage(IDSImages.allChecked);
            entry.setAction(0);
         }
      }
   }

   public void onSelectNone() {
      int rows = panel.table.getRowCount();

      for (int i = 0; i < rows; i++) {
         ListEntry entry = (ListEntry) panel.table.getRowUserObject(i);

         if (entry.getAction() != 2) {
            ValueImageIcon icon = (ValueImageIcon) panel.table.getCell(i, 0);

            icon.setImage(IDSImages.noneChecked);
            entry.setAction(2);
         }
      }
   }

   private void configureTable() {
      // Applied after the rows exist; both columns get a 5-pixel left gap.
      panel.table.setAlignment(-99, 1, 1);
      panel.table.setGap(-99, 0, new Insets(0,
            5, 0, 0));
      panel.table.setGap(-99, 1, new Insets(0,
            5, 0, 0));
   }

   private void setupTableModel() {
      panel.table.setLineWidth(0);
      panel.table.setColCount(2);
      // Rows can't be selected; clicks reach the icons' own mouse listeners instead.
      panel.table.setRowSelectable(false);
   }

   private void layoutDialog() {
      dialog.setSize(new Dimension(480, 450));
      dialog.setLayout(new GridBagLayout());
      dialog
            .add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 0), 0, 0));
   }

   private void registerListeners() {
      for (int i = 0; i < panel.selectButtons.length; i++) {
         // The select buttons are enabled here, and all five buttons send their actions to
         // actionPerformed.
         panel.selectButtons[i].setEnabled(true);
         panel.selectButtons[i].addActionListener(this);
      }

      for (int i = 0; i < panel.dialogButtons.length; i++) {
         panel.dialogButtons[i].addActionListener(this);
      }
   }
}
