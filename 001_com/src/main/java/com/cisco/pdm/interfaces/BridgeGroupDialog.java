/*
 * Adds or edits one bridge group virtual interface, a BviInterface on the current device's routing
 * table. In edit mode the constructor's loadFields fills the panel from the controller's selected
 * group. isActive runs validateInput to collect the panel into a BridgeGroupValues, then save
 * writes those values to the routing table and to the switch port table. The Apply button on the
 * controller's parent panel is enabled only when save reports that something changed.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

import javax.swing.JPanel;

class BridgeGroupDialog implements ReorderableItems
{

  BridgeGroupPanel  panel;
  boolean           editing;
  SwitchPortTablePanel table;
  BridgeGroupController host;
  /**
   * Set only in edit mode, by loadFields; it stays null otherwise, and save then declines to apply
   * an edit.
   */
  BviInterface      existing;

  public BridgeGroupDialog(BridgeGroupController controller, SwitchPortTablePanel switchPortTable, boolean edit)
  {
    super();
    host = controller;
    table = switchPortTable;
    panel = new BridgeGroupPanel();
    editing = edit;
    loadFields();
  }

  private void loadFields()
  {
    // In edit mode with no selected group, this returns early, leaving the fields blank and
    // existing null.
    if (editing)
    {
      existing = host.getSelectedBridgeGroup();
      if (existing == null)
      {
        return;
      }
    }

    if (editing)
    {
      // The group number cannot change while editing: the field shows the number but is disabled
      // and read-only.
      panel.bridgeGroupField.setEnabled(false);
      panel.bridgeGroupField.setEditable(false);
      panel.bridgeGroupField.setVisible(true);

      panel.bridgeGroupField.setText("" + existing.getUnitNumber());

      panel.ipAddressField.setText(existing.getIpAddressString());
      panel.subnetMaskField.setMaskText(existing.getSubnetMaskString());
      panel.descriptionField.setText(existing.getDescription());
    }
  }

  private boolean validateInput(BridgeGroupValues values)
  {
    String name = panel.bridgeGroupField.getText();
    int intName = -1;

    // A plain integer is used directly; other text goes to parseUnitNumber, and either result must
    // fall in 1..100. For example, "12" becomes 12 and bviName "bvi12", while "0" or "101" is
    // rejected.
    try
    {
      intName = Integer.parseInt(name);
    }
    catch (NumberFormatException e)
    {
      intName = BviInterface.parseUnitNumber(name);
    }

    if (intName < 1 || intName > 100)
    {
      StandardDialog2.showMessage(panel, "The bridge group name must be an integer between 1 and 100.  The integer may be preceded by the characters bvi.",2);
      panel.bridgeGroupField.requestFocus();
      return false;
    }

    values.bviName = "bvi" + intName;
    BviInterface bvi; 
    bvi = MainFrameController.currentDevice().getRoutingTable().findByNumber( intName );

    // When adding, any BVI with this number is a duplicate. When editing, a BVI counts as a
    // duplicate only if it is a different object from the selected one, compared by identity.
    if ((!editing || (bvi != host.getSelectedBridgeGroup())) && (bvi != null))
    {
      StandardDialog2.showMessage(panel, "BVI Name " + values.bviName + " already exists.",2);
      panel.bridgeGroupField.requestFocus();
      return false;
    }

    // The BVI found by number is passed along; it is null when the number is new.
    if (BridgeGroupController.validateIpAndMask(panel,
                                                panel.ipAddressField.getText().trim(),
                                                panel.subnetMaskField.getMaskText().trim(),
                                                bvi) == false)
    {
      panel.ipAddressField.requestFocus();
      return false;
    }

    String address = panel.ipAddressField.getText().trim();
    String subnetMask = panel.subnetMaskField.getMaskText().trim();
    String description = panel.descriptionField.getText().trim();

    // An empty address clears both the address and the mask to null, whatever the mask field
    // holds.
    if (address.length() == 0)
    {
      values.address = null;
      values.netmask = null;
    }
    else
    {
      values.address = new IpAddress(address);
      values.netmask = new NetworkMask(subnetMask);
    }

    // A blank description leaves the default "", so values.description is never null; save relies
    // on that when it calls equals on it.
    if (description.length() != 0)
    {
      values.description = description;
    }

    return true;
  }

  @Override
  public boolean isActive()
  {
    // Returns true after successful validation even when save reports no change; only the Apply
    // button depends on the save result.
    BridgeGroupValues values = new BridgeGroupValues();

    if (!validateInput(values))
    {
      return false;
    }

    if (save(values))
    {
      host.parentPanel.getApplyButton().setEnabled(true);
    }

    return true;
  }

  private boolean save(BridgeGroupValues values)
  {
    Firewall device = MainFrameController.currentDevice();
    BviInterface existingBvi;

    if (!editing)
    {
      // Adding reuses a BVI that already has this name and disables it; otherwise it creates a
      // deletable one and registers it in the routing table. In both cases the row is appended at
      // the end of the table, which then scrolls to it.
      existingBvi = device.getRoutingTable().findByName( values.bviName );

      if (existingBvi == null) 
      {
        existingBvi = new BviInterface(MainFrameController.currentDevice(), values.bviName);
        existingBvi.setDeletable(true);
        device.getRoutingTable().add( existingBvi );
      }
      else
      {
        existingBvi.setEnabled( false );

      }
      existingBvi.setDescription( values.description );
      existingBvi.setAddress( values.address, values.netmask);

      table.table.getSortableModel().insertEntry(table.table.getRowCount(), existingBvi);
      table.table.scrollToRow(table.table.getRowCount() - 1);

      return true;
    }
    else
    {
      if (existing == null)
      {
        return false;
      }

      boolean changed = false;

      // Each differing field sets changed. Address and mask are compared null-safely because
      // either side may be null after an empty address.
      if (!values.description.equals(existing.getDescription()))
      {
        changed = true;
        existing.setDescription( values.description );
      }
      if (!AsdmDeviceUtils.equalsNullSafe(existing.getIpAddress(), values.address) ||
          !AsdmDeviceUtils.equalsNullSafe(existing.getSubnetMask(), values.netmask))
      {
        existing.setAddress( values.address, values.netmask );
        changed = true;
      }
      // Saving an edit also disables a BVI that is enabled, and that alone counts as a change.
      if ( existing.isEnabled() ) 
      {
        existing.setEnabled( false );
        changed = true;
      }

      if (changed)
      {
        // The row is updated at the table's currently selected view index, so the selection must
        // still be on the edited row.
        int view = table.table.getSelectedRow();

        table.table.getSortableModel().updateEntry(view, existing);
      }

      return changed;
    }
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "config_bridge_group";
  }

  public JPanel getPanel()
  {
    return panel;
  }

  /**
   * Carries validated input from validateInput to save; description starts as "" so it is never
   * null.
   */
  static class BridgeGroupValues
  {
    String bviName;
    IpAddress address;
    NetworkMask netmask;
    String description = "";
  }
}

