/*
 * Drives the add and edit dialog for an IGMP join group on an interface. setInitialValues must run
 * first: it fills the interface combo from the device's active units, chooses new or edit mode,
 * and records the original interface and address. isActive checks that the address parses and lies
 * in the multicast range, and that it is not a duplicate on the chosen interface. It then asks for
 * confirmation on a management-only interface and offers to enable IGMP where it is off. isChanged
 * compares the panel with the recorded originals.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.text.MessageFormat;
import java.util.Vector;

class JoinGroupDialog implements ReorderableItems {

  public static final int   MODE_NEW = 0, MODE_EDIT = 1;

  private MulticastGroupPanel2     panel = null;

  private int               mode;

  /**
   * Stays null in new mode, so isChanged reports a change for any selection.
   */
  private String            originalInterface = null;

  private String            originalAddress = "";

  public JoinGroupDialog(final MulticastGroupPanel2 panel) {
    this.panel = panel;
  }

  /**
	 * @param groupConfig IgmpInterface
   * @param groupAddress String
	 */
  public void setInitialValues(final IgmpInterface groupConfig,
                              final String groupAddress) {
    originalInterface = null;
    originalAddress = groupAddress;
    // The combo is rebuilt on every call, so interfaces removed since the last call disappear from
    // the list.
    panel.interfaceCombo.removeAllItems();

    FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();

    for (int i = 0; i < interfaces.length; i++) {
      panel.interfaceCombo.addItem(interfaces[i].getNameIf());
    }

    if (groupConfig == null) {
      mode = MODE_NEW;

      // Selection is skipped when the device has no active units, which leaves the combo empty.
      if (panel.interfaceCombo.getItemCount() > 0) {
        panel.interfaceCombo.setSelectedIndex(0);
      }

      panel.groupAddressField.setText("");

      panel.interfaceCombo.setEnabled(true);
    }
    else {
      originalInterface = groupConfig.getInterfaceInfo().getNameIf();
      mode = MODE_EDIT;

      panel.interfaceCombo.setSelectedItem(originalInterface);
      panel.groupAddressField.setText(groupAddress);

      // The interface cannot change in edit mode, so a join group stays on the interface it was
      // created on.
      panel.interfaceCombo.setEnabled(false);
    }
  }

  public int getMode() {
    return mode;
  }

  /**
   * @return boolean
   */
  @Override
  public boolean isActive() {
    String groupAddress = panel.groupAddressField.getText().trim();
    IpAddress groupAddressIp;
    try {
      // Only a NumberFormatException from parsing is reported to the user.
      groupAddressIp = new IpAddress(groupAddress);
    } catch (NumberFormatException ex) {
      StandardDialog2.showMessage(this, "Multicast Group IP Address is not valid.",
                          2);
      return false;
    }
    // Rejects addresses below MULTICAST_BASE and those at or above RESERVED_MULTICAST_BASE, which
    // the message describes as 224.x.x.x to 239.x.x.x.
    if (groupAddressIp.isBefore(IgmpJoinGroupPanel.MULTICAST_BASE) ||
        groupAddressIp.isAtLeast(IgmpJoinGroupPanel.RESERVED_MULTICAST_BASE)) {
      StandardDialog2.showMessage(this, "Multicast Group IP Address must be in the range of " +
                         "224.x.x.x to 239.x.x.x.",
                          2);
      return false;
    }

    String interfaceName = (String) panel.interfaceCombo.getSelectedItem();
    // The IGMP interface is looked up by the combo's short name.
    IgmpInterface interfaceConfig = MainFrameController.currentDevice().
                                    getMulticastRouting().getPim().getIgmpTable().findIgmpInterfaceByShortName(interfaceName);
    Vector groups = interfaceConfig.getJoinGroups();      
    // Matched as trimmed text against the interface's current join groups. An edit that keeps its
    // own group does not count as a duplicate.
    boolean unchangedEdit = mode == MODE_EDIT && originalAddress != null
                            && groupAddress.equals(originalAddress.trim());
    if (!unchangedEdit && groups.contains(groupAddress)) {
      StandardDialog2.showMessage(this, "The entry you are trying to create already exists.",
                          2);
      return false;
    }

    int result = 0;
    if(MainFrameController.currentDevice().getInterfaceByName(interfaceName).isManagementOnly()){
      String message = MessageFormat.format("Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n" +
                                               " Nevertheless, this configuration can be saved. Do you want to continue?",
                                               new String[] { interfaceName });
      
      // Any result other than 1 rejects the entry. Result 1 lets saving go ahead despite the
      // management-only interface.
      result = FrameDialog.showOptionDialog(
              DeviceContext.getMainFrame(), "Warning", message, 0, "Yes", "No", null, null, null);
      
      if (result != 1){
        return false;
      }
    }
    if (!interfaceConfig.isEnabled()) {
      // This prompt never rejects. Result 1 enables IGMP on the device model immediately, during
      // validation; any other result keeps the entry with IGMP still off.
      result = FrameDialog.showOptionDialog(
            DeviceContext.getMainFrame(), "Warning", "IGMP is not enabled on the selected interface. Do you want to enable it now?", 1, "Yes", "No", null, null, null);
      if (result == 1) {interfaceConfig.setEnabled(true);}
    }

    return true;
  }


  /**
   * @return boolean
   */
  public boolean isChanged() {
    if (panel.interfaceCombo.getSelectedItem().equals(originalInterface) &&
        panel.groupAddressField.getText().equals(originalAddress)) {

      return false;
    }

    return true;
  }


  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_igmp_join_group";
  }
}

