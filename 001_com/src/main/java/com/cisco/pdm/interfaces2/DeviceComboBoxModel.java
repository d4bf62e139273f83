package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model for a list of interfaces.
 */
class DeviceComboBoxModel extends DefaultComboBoxModel {

  /**
   * Configure a new <code>DeviceComboBoxModel</code>.
   *
   * @param devices list of interfaces
   */
  public DeviceComboBoxModel(Vector devices) {
    super(devices);
  }

  /**
   * Returns the description of the interface at the specified index,
   * or <code>null</code> if a null item is present in the model.
   *
   * @param i index position to fetch the interface
   * @return interface description
   */
  @Override
  public Object getElementAt(int i) {
    // Returns a description string, not the interface; use getDeviceAt to get the
    // FirewallInterface.
    FirewallInterface device = (FirewallInterface) super.getElementAt(i);
    return (device != null) ? describeDevice(device) : null;
  }

  public FirewallInterface getDeviceAt(int i) {
	  FirewallInterface device = null;
	  // An index at or past the size returns null instead of throwing.
	  if (i < super.getSize())
		  device = (FirewallInterface)super.getElementAt(i);
	  return device;
  }
  
  /**
   * Returns the description of the interface.
   *
   * @param iface firewall interface
   * @return <code><i>display_name</i>" (" <i>real_intf_name</i> ")"</code>
   */
  public static String describeDevice(FirewallInterface iface) {
    // A null name appears as the text "null" in the parentheses.
    return iface.getDisplayName() + " (" + iface.getNameIf() + ")";
  }

}
