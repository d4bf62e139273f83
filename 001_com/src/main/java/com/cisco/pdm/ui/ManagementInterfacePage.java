/*
 * Panel controller for choosing one management interface from a combo of the current device's
 * interfaces plus a --None-- entry. onOpen rebuilds the combo and selects the stored setting.
 * onUpdate writes the selection back, storing null for --None--. The item listener rejects a
 * selection that shares the lowest security level, and enables Apply only when the selection
 * differs from the stored value.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ManagementInterfacePage extends PanelController implements
    ItemListener {
  private ManagementAccessPanel managementPanel = null;

  public ManagementInterfacePage(TabPage treeNode, ManagerApplet owner) {
    super(treeNode, owner);
    managementPanel = new ManagementAccessPanel();
    addListeners();
  }

  @Override
  public Container createContent() {
    return managementPanel;
  }

  @Override
  public void onOpen() {
    Firewall fw = MainFrameController.currentDevice();
    // --None-- is both the first combo item and the selection used when the stored value is null
    // or empty.
    String management = "--None--";
    // Rebuilding the combo can fire item events into itemStateChanged, which is why that method
    // returns on a null selection.
    managementPanel.interfaceCombo.removeAllItems();
    managementPanel.interfaceCombo.addItem(management);
    AsdmDeviceUtils.populateInterfaceComboFiltered(MainFrameController.currentDevice(),
        managementPanel.interfaceCombo, false);
    String current = fw.getExtraSettings().getManagementAccess();
    if (current != null && current.length() != 0) {
      management = current;
    }
    managementPanel.interfaceCombo.setSelectedItem(management);
  }

  @Override
  public void onUpdate() {
    String management = (String) managementPanel.interfaceCombo
        .getSelectedItem();
    // Maps the placeholder back to null, so the device setting is cleared rather than set to the
    // literal text.
    if (management.equals("--None--")) {
      management = null;
    }
    MainFrameController.currentDevice().getExtraSettings().setManagementAccess(management);
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    // A selection change fires a DESELECTED and then a SELECTED event; only the SELECTED event is
    // checked.
    if (evt.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }

    String current = MainFrameController.currentDevice().getExtraSettings()
        .getManagementAccess();
    if (current == null || current.length() == 0) {
      current = "--None--";
    }
    String selection = (String) managementPanel.interfaceCombo
        .getSelectedItem();
    if(null == selection) {
      return;
    }
    
    // The management interface must not share the lowest security level.
    if (!selection.equals("--None--")
        && MainFrameController.currentDevice().findLowestSecurityInterface(false).getSecurityLevel()
            == MainFrameController.currentDevice().findInterface(selection).getSecurityLevel()) {
      StandardDialog2.showTitledMessage(this, "Error",
          "Management interface cannot be the lowest security interface", 2);
      // Reverts to the stored value and returns before the Apply button is touched.
      managementPanel.interfaceCombo.setSelectedItem(current);
      return;
    }
    // Apply is enabled only when the choice differs from the stored value; for example, with an
    // empty stored value, selecting --None-- leaves it off.
    boolean enabled = selection.equals(current) ? false : true;
    getApplyButton().setEnabled(enabled);
  }

  private void addListeners() {
    managementPanel.interfaceCombo.addItemListener(this);
  }
}
