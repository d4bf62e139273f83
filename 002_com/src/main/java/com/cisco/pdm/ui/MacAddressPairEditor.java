/*
 * Table panel for failover MAC address pairs. It supplies the table model and the editor page,
 * asks for confirmation before deleting, and enables Add only while interfaces remain available.
 * The primary and standby names from setInterfaceNames feed both the editor page and the
 * availability check, so they should be set before either runs.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FailoverConfig;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.ui.failover.MacAddressPairPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import javax.swing.JButton;

class MacAddressPairEditor extends AbstractProfileTablePanel {
  private String primaryInterface;

  private String standbyInterface;

  public MacAddressPairEditor(ActionButtonSet request, JButton applyButton,
                              ManagerApplet context) {
    super(request, context);
    setApplyButton(applyButton);
  }

  public void setInterfaceNames(String primary, String standby) {
    primaryInterface = primary;
    standbyInterface = standby;
  }

  @Override
  public AbstractTableModel createTableModel() {
    return new MacAddressPairTableModel();
  }

  @Override
  public ConfigPage createEditor() {
    // The FailoverConfig is taken as the owner of the table model's data list, so that list must
    // be owned by one.
    FailoverConfig config = (FailoverConfig) ((AbstractTableModel) tableModel).getDataList().getOwner();

    return new MacAddressPairPage(config, primaryInterface, standbyInterface);
  }

  /**
   * With confirm set, the overriding deleteSelected shows a dialog; otherwise the base deletion
   * runs with no prompt.
   */
  public void deleteMacAddressPair(boolean confirm) {
    if (confirm) {
      deleteSelected();
    } else {
      super.deleteSelected();
    }
  }

  @Override
  public void deleteSelected() {
    // Reads the selected row's pair to name its interface in the prompt, so a row must be
    // selected.
    int row = tablePane.getListTable().getSelectedRow();
    FailoverMacPair pair = (FailoverMacPair) tablePane.getListTable().getDataModel().getRowObject(row);

    if (DialogHelper.confirm(tablePane.getListTable(), "Delete MAC Address",
        "Delete failover MAC address pair for " + pair.getInterfaceId() +
            " interface?\n", 1) == 1) {
      super.deleteSelected();
    }
  }

  @Override
  public void updateButtons() {
    super.updateButtons();

    FailoverConfig config = (FailoverConfig) ((AbstractTableModel) tableModel).getDataList().getOwner();
    // Add is enabled only when getAvailableInterfaces returns at least one interface for the
    // current config and interface names.
    getButton("Add").setEnabled(
        MacAddressPairPage.getAvailableInterfaces(config, primaryInterface, standbyInterface).length > 0);
  }
}
