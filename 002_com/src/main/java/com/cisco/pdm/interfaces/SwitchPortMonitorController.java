/*
 * Runs the switch port monitor table of a SwitchPortForm for one interface. SwitchportMonitor
 * sub-configs from an InterfaceConfig are copied into a working list, shown through an inner table
 * model, and edited through a SwitchPortMonitorDialog opened from the Add and Edit buttons or the
 * table. Adding is refused when a different interface already holds monitor entries, or when no
 * interface does yet but other interfaces have unapplied changes. saveTo writes modified entries
 * into the config and drops configured entries missing from the list.
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.InterfaceConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.SwitchportMonitor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwitchPortMonitorController implements ActionListener, ListSelectionListener {

  private static final int INTERFACE_COLUMN = 0;
  private static final int TRAFFIC_COLUMN = 1;
  private static final String[] COLUMN_NAMES = new String[] { "Interface Name", "Traffic" };

  private final PortMonitorTableModel tableModel;
  private SwitchPortForm panel;
  private final boolean editable;
  private final InterfaceConfig config;
  /**
   * May be null. Where a name is needed, null is treated as the empty string.
   */
  private FirewallInterface selectedInterface;
  /**
   * Working copies that back the table. The inner model reads this list directly, so every change
   * must be followed by fireTableDataChanged.
   */
  private final List<SwitchportMonitor> entries = new ArrayList();

  public SwitchPortMonitorController(SwitchPortForm parent, InterfaceConfig config, boolean editable, FirewallInterface selectedInterface) {
    this.panel = parent;
    this.editable = editable;
    this.config = config;
    this.selectedInterface = selectedInterface;
    // Entries must be loaded before initTable copies them into the model's entry vector.
    loadEntries();
    this.tableModel = new PortMonitorTableModel();
    setButtonStates(true, false, false);
    initTable();
  }

  private void setButtonStates(boolean addTableRow, boolean editTableRow, boolean deleteRow) {
    this.panel.addMonitorButton.setEnabled(addTableRow);
    this.panel.editMonitorButton.setEnabled(editTableRow);
    this.panel.deleteMonitorButton.setEnabled(deleteRow);
  }

  public void resetButtons() {
    setButtonStates(true, false, false);
  }

  private void initTable() {
    this.panel.addMonitorButton.addActionListener(this);
    this.panel.deleteMonitorButton.addActionListener(this);
    this.panel.editMonitorButton.addActionListener(this);

    this.panel.monitorTable.setTableMode(4);
    this.panel.monitorTable.setModel(this.tableModel);
    this.tableModel.setColumnNames(COLUMN_NAMES);
    Vector rows = new Vector();
    Iterator it = this.entries.iterator();
    while (it.hasNext()) {
      SwitchportMonitor ent = (SwitchportMonitor) it.next();
      rows.add(ent);
    }
    this.tableModel.setEntries(rows);

    // Read-only users may only view the entries.
    if (ConfirmDialog.isReadOnly()) {
      this.panel.addMonitorButton.setVisible(false);
      this.panel.editMonitorButton.setText("View");
      this.panel.deleteMonitorButton.setVisible(false);
    }
    this.panel.monitorTable.getSelectionModel().addListSelectionListener(this);
    this.panel.monitorTable.addActionListener(this);
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    boolean hasSelection = this.panel.monitorTable.getSelectedRows().length != 0;
    // Add stays enabled at all times. Edit and Delete follow whether any row is selected.
    setButtonStates(true, hasSelection, hasSelection);
  }

  private void loadEntries() {
    // A non-editable controller starts with an empty list.
    if (this.editable) {
      for (SwitchportMonitor entry : this.config.getSubConfigs()) {
        // Each sub-config is copied, so dialog edits do not touch the configuration until saveTo.
        this.entries.add(new SwitchportMonitor(entry));
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    if (source == this.panel.addMonitorButton) {
      String monitorInterface = findMonitorPort();
      // Suppose interface "a" already has monitor entries. Adding from "b" is refused, adding from
      // "a" itself is allowed, and with no selected interface it is refused.
      if ((monitorInterface != null) && ((this.selectedInterface == null) || 
        (!monitorInterface.equals(this.selectedInterface.getDisplayName()))))
      {
        MessageDialogs.showMessage(this, "Port " + monitorInterface + " is already a monitor destination port. Only one port can be a monitor destination port at a time", 2);
        return;
      }
      // Adding is also blocked when no port is a monitor destination yet but some other interface
      // has changes that have not been applied.
      if ((monitorInterface == null) && (hasUnsavedChanges())) {
        MessageDialogs.showMessage(this, "Some changes happened in Interface, please click Apply to reflect the changes", 2);
        return;
      }
      openEditor(false);
    } else if (source == this.panel.editMonitorButton) {
      openEditor(true);
    } else if (source == this.panel.deleteMonitorButton) {
      int[] indexes = this.panel.monitorTable.getSelectedRows();
      if (indexes.length == 0) {
        return;
      }
      // Only the first selected row is removed.
      this.entries.remove(indexes[0]);
      this.tableModel.fireTableDataChanged();
    } else if (source == this.panel.monitorTable) {
      openEditor(true);
    }
  }

  /**
   * Reports whether any interface other than the selected one is modified. An interface list that
   * is null counts as no changes.
   */
  private boolean hasUnsavedChanges() {
    FirewallInterface[] ifs = MainFrameController.currentDevice().getInterfaces();
    String selectedName = this.selectedInterface == null ? "" : this.selectedInterface.getDisplayName();
    if (ifs != null) {
      for (int i = 0; i < ifs.length; i++) {
        if (!ifs[i].getDisplayName().equals(selectedName)) {
          if (ifs[i].isModified()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the display name of the first interface whose nameConfig has any sub-configs. It
   * returns null if none has any, or if the device reports no interfaces.
   */
  private String findMonitorPort() {
    FirewallInterface[] ifcs = MainFrameController.currentDevice().getInterfaces();
    if (ifcs != null) {
      for (int i = 0; i < ifcs.length; i++) {
        if (ifcs[i].nameConfig.countSubConfigs() > 0) {
          return ifcs[i].getDisplayName();
        }
      }
    }
    return null;
  }

  private void openEditor(boolean edit) {
    SwitchPortMonitorDialog dialog = new SwitchPortMonitorDialog();
    // Editing changes the selected list element in place. Adding starts from a new monitor.
    SwitchportMonitor monitor = edit ? (SwitchportMonitor)this.entries.get(this.panel.monitorTable.getSelectedRow()) :
      new SwitchportMonitor();
    // The selected interface's name is passed in so the dialog can leave it out of the source
    // choices.
    String selIface = this.selectedInterface == null ? "" : this.selectedInterface.getDisplayName();
    dialog.populate(monitor, edit, this.entries, selIface);
    ConfirmDialog.showDialog(edit ? "Edit Switch Port Monitor" : "Add Switch Port Monitor", dialog.getComponent(), dialog);

    // The table is refreshed whether the dialog was confirmed or cancelled.
    this.tableModel.fireTableDataChanged();
  }

  /**
   * This follows the same merge as the editable case: modified entries are added, then configured
   * entries with no key match in the list are removed. The return value says whether either
   * happened. Non-editable controllers add every entry and return true.
   */
  public boolean saveTo(InterfaceConfig config)
  {
    if (this.editable) {
      boolean changed = false;

      for (Iterator iter = this.entries.iterator(); iter.hasNext(); ) { 
          SwitchportMonitor entry = (SwitchportMonitor) iter.next();
        if (entry.isModified()) {
          config.addSubConfig(entry);
          changed = true;
        }
      }

      // Drop configured entries that were deleted from the table.
      for (Iterator iter = config.getSubConfigs().iterator(); iter.hasNext(); ) { 
          SwitchportMonitor confed = (SwitchportMonitor) iter.next();

        boolean found = false;
        for (SwitchportMonitor entry : this.entries) {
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

      return changed;
    }

    for (SwitchportMonitor entry : this.entries) {
      config.addSubConfig(entry);
    }

    return true;
  }

  private final class PortMonitorTableModel extends EntryTableModel<SwitchportMonitor>
  {
    private PortMonitorTableModel()
    {
    }

    @Override
    public Class getColumnClass(int i) {
      return String.class;
    }

    @Override
    public int getRowCount() {
      return SwitchPortMonitorController.this.entries.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
      // A stale row index, or an unknown column, gives an empty string.
      if (row < SwitchPortMonitorController.this.entries.size()) {
        SwitchportMonitor ent = (SwitchportMonitor)SwitchPortMonitorController.this.entries.get(row);
        switch (col) {
        case SwitchPortMonitorController.INTERFACE_COLUMN:
          return ent.getInterfaceName();
        case SwitchPortMonitorController.TRAFFIC_COLUMN:
          return ent.getDirectionLabel();
        }
      }
      return "";
    }
  }
}
