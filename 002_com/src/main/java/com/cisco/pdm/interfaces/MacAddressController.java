/*
 * Runs the static MAC address table of a SwitchPortForm. Port-security MAC entries from an
 * InterfaceConfig2 are copied into a private working list, which the inner table model displays.
 * The form's Add, Edit and Delete buttons and the table itself either open a MacAddressEditor
 * dialog or remove rows. Edits change only these copies. Nothing reaches a configuration until
 * saveTo writes modified entries into it and drops configured entries that are no longer in the
 * list.
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.InterfaceConfig2;
import com.cisco.pdm.pdmdata.PortSecurityMacEntry;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MacAddressController implements ActionListener, ListSelectionListener {

  private static final int MAC_COLUMN = 0;
  private static final int VLAN_COLUMN = 1;
  private static final String[] COLUMN_NAMES = new String[] { "Mac Address", "VLAN Number" };

  private final MacAddressTableModel tableModel;
  private SwitchPortForm panel;
  private final boolean editable;
  private final InterfaceConfig2 model;
  /**
   * Working copies that back the table. The inner model reads its row count and cells straight
   * from this list, so any change here must be followed by fireTableDataChanged before the table
   * shows it.
   */
  private final List<PortSecurityMacEntry> entries = new ArrayList();

  public MacAddressController(SwitchPortForm parent, InterfaceConfig2 model, boolean editable) {
    this.panel = parent;
    this.editable = editable;
    this.model = model;
    // This must run before initTable, which copies the loaded entries into the model's entry
    // vector.
    loadEntries();
    this.tableModel = new MacAddressTableModel();
    setButtonStates(true, false, false);
    initTable();
  }

  private void setButtonStates(boolean addTableRow, boolean editTableRow, boolean deleteRow) {
    this.panel.addStaticMacButton.setEnabled(addTableRow);
    this.panel.editStaticMacButton.setEnabled(editTableRow);
    this.panel.deleteStaticMacButton.setEnabled(deleteRow);
  }

  public void resetButtons() {
    setButtonStates(true, false, false);
  }

  private void initTable() {
    this.panel.addStaticMacButton.addActionListener(this);
    this.panel.deleteStaticMacButton.addActionListener(this);
    this.panel.editStaticMacButton.addActionListener(this);

    // The table is built with the model below as its data source, so its rows and cells come from
    // the working list.
    this.panel.staticMacTable.setTableMode(4);
    this.panel.staticMacTable.setModel(this.tableModel);
    this.tableModel.setColumnNames(COLUMN_NAMES);
    Vector rows = new Vector();
    Iterator it = this.entries.iterator();
    while (it.hasNext()) {
      PortSecurityMacEntry entry = (PortSecurityMacEntry)it.next();
      rows.add(entry);
    }
    this.tableModel.setEntries(rows);

    // Read-only users may only view the entries.
    if (ConfirmDialog.isReadOnly()) {
      this.panel.addStaticMacButton.setVisible(false);
      this.panel.editStaticMacButton.setText("View");
      this.panel.deleteStaticMacButton.setVisible(false);
    }
    this.panel.staticMacTable.getSelectionModel().addListSelectionListener(this);
    this.panel.staticMacTable.addActionListener(this);
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    boolean hasSelection = this.panel.staticMacTable.getSelectedRows().length != 0;
    // Add stays enabled at all times. Edit and Delete are enabled only while at least one row is
    // selected.
    setButtonStates(true, hasSelection, hasSelection);
  }

  private void loadEntries() {
    // When the controller is not editable the list starts empty, so the table opens blank and
    // saveTo later writes only what the user added.
    if (this.editable) {
      List<PortSecurityMacEntry> configedEntries = this.model.getEntries().toList();
      for (PortSecurityMacEntry entry : configedEntries) {
        // Each entry is copied, so edits in the dialog leave the configured entries untouched
        // until saveTo.
        this.entries.add(new PortSecurityMacEntry(entry));
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    if (source == this.panel.addStaticMacButton) {
      openEditor(false);
    } else if (source == this.panel.editStaticMacButton) {
      openEditor(true);
    } else if (source == this.panel.deleteStaticMacButton) {
      int[] indexes = this.panel.staticMacTable.getSelectedRows();
      if (indexes.length == 0) {
        return;
      }
      // Only the first selected row is removed, even when several are selected.
      this.entries.remove(indexes[0]);
      this.tableModel.fireTableDataChanged();
    } else if (source == this.panel.staticMacTable) {
      openEditor(true);
    }
  }

  private void openEditor(boolean edit) {
    MacAddressEditor dialog = new MacAddressEditor();
    // Editing works on the selected list element itself. Adding starts from a fresh entry that is
    // not yet in the list.
    PortSecurityMacEntry host = edit ? this.entries.get(this.panel.staticMacTable.getSelectedRow()) : new PortSecurityMacEntry();
    // The editor receives the working list along with the entry.
    dialog.loadEntry(host, edit, this.entries);
    ConfirmDialog.showDialog(edit ? "Edit Mac Address" : "Add Mac Address", dialog.getComponent(), dialog);

    // The table is refreshed after the dialog closes, whichever button closed it, so in-place
    // edits and additions show up.
    this.tableModel.fireTableDataChanged();
  }

  public boolean saveTo(InterfaceConfig2 config)
  {
    // For example, suppose config holds A and B, and the list holds an unchanged A and a new C
    // that reports itself modified. C is added, B matches no list key and is removed, and the
    // result is true.
    if (this.editable) {
      boolean changed = false;

      for (Iterator iter = this.entries.iterator(); iter.hasNext(); ) { 
          PortSecurityMacEntry entry = (PortSecurityMacEntry)iter.next();
        if (entry.isModified()) {
          config.addEntry(entry);
          changed = true;
        }
      }

      // Drop configured entries that were deleted from the table.
      for (Iterator iter = config.getEntries().iterator(); iter.hasNext(); ) { 
          PortSecurityMacEntry confed = (PortSecurityMacEntry)iter.next();

        boolean found = false;
        for (PortSecurityMacEntry entry : this.entries) {
          if (confed.keyEquals(entry)) {
            found = true;
            break;
          }
        }
        if (!found) {
          iter.remove();
          changed = true;
        }
      }

      // True only if some entry was added or some configured entry was removed.
      return changed;
    }

    // In the non-editable case, every listed entry is added and true is returned unconditionally.
    for (PortSecurityMacEntry entry : this.entries) {
      config.addEntry(entry);
    }

    return true;
  }

  /**
   * Row count and cell values come from the controller's entries list, not from the vector passed
   * to setEntries.
   */
  private final class MacAddressTableModel extends EntryTableModel<PortSecurityMacEntry>
  {
    private MacAddressTableModel()
    {
    }

    @Override
    public Class getColumnClass(int i) {
      return String.class;
    }

    @Override
    public int getRowCount() {
      return MacAddressController.this.entries.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
      // A row past the end of the list, or a column other than MAC and VLAN, yields an empty
      // string rather than an exception.
      if (row < MacAddressController.this.entries.size()) {
        PortSecurityMacEntry ent = MacAddressController.this.entries.get(row);
        switch (col) {
        case MacAddressController.MAC_COLUMN:
          return ent.getMacAddress();
        case MacAddressController.VLAN_COLUMN:
          return ent.getVlan();
        }
      }
      return "";
    }
  }
}
