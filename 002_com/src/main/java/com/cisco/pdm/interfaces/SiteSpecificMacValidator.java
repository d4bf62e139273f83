/*
 * Validates a SiteMacAddressPanel that adds or edits one site-specific MAC entry, acting as the
 * dialog's OrderableListListener. The caller passes in the edit flag and the interface address and
 * mask, calls initFields, and must call setSiteEntries before validate. validate checks, in order:
 * the site index range, a duplicate index when adding, the MAC format, the optional site IP
 * against the interface subnet, then duplicate MAC and IP across other sites. The first check that
 * fails shows a message and returns false.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.filesystem.Log;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddressSite;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.util.Map;

class SiteSpecificMacValidator implements OrderableListListener {

  /**
   * Existing entries keyed by site index. The field is null until setSiteEntries is called, and
   * validate reads it without a null check.
   */
  private Map<Integer, MacAddressSite> siteEntries;
  SiteMacAddressPanel dialog;
  boolean editing;
  FirewallInterface currentInterface;
  IpAddress interfaceAddress;
  NetworkMask netmask;

  public SiteSpecificMacValidator(SiteMacAddressPanel dialog, boolean edit, IpAddress addr, NetworkMask netmask) {
    this.dialog = dialog;
    this.editing = edit;
    this.interfaceAddress = addr;
    this.netmask = netmask;
  }

  public void initFields() {
    // The site index is the map key, so it cannot be changed while editing.
    this.dialog.siteIdField.setEnabled(!this.editing);
    FormBuilder.setInputHint(this.dialog.ipField, MainFrameController.currentDevice().getResourceText(347));
  }

  @Override
  public boolean validate() {
    // Accepted indexes are 1 to 8 inclusive. For example, 0 and 9 are both rejected.
    if ((this.dialog.siteIdField.getIntValue() > 8) || (this.dialog.siteIdField.getIntValue() < 1)) {
      Log.showMessage("Invalid Site Index value.", 2);
      return false;
    }
    // This check runs only when adding. An edited entry keeps its own index, which is already in
    // the map.
    if ((!this.editing) && 
      (this.siteEntries.containsKey(Integer.valueOf(this.dialog.siteIdField.getIntValue())))) {
      Log.showMessage("An entry already exists for the Site Index value entered.", 2);
      return false;
    }
    if (!InputValidator.validateMacAddress(this.dialog, this.dialog.macAddressField, true)) {
      return false;
    }
    // The site IP is optional. An empty field skips every IP check in this block.
    if (!this.dialog.ipField.getText().isEmpty()) {
      // The subnet check below needs the interface's own address, so a site IP is refused until
      // the interface has one.
      if ((this.interfaceAddress == null) || (this.interfaceAddress.isUnspecified())) {
        Log.showMessage("Configure IP address for this interface before configuring site specific IP address.", 2);
        return false;
      }
      if (!InputValidator.validateIpByVersion(this.dialog, this.dialog.ipField, 512)) {
        return false;
      }
      IpAddress siteIp = new IpAddress(this.dialog.ipField.getText().trim());
      if (this.dialog.ipField.getText().trim().equals(this.interfaceAddress.toString())) {
        InputValidator.showErrorAndFocus(this.dialog, this.dialog.ipField, "The " + 
          this.dialog.ipField.getName() + " cannot be the same as this interface's IP address.");
        return false;
      }
      // On failure the message gives the valid range, as the subnet's first and last host
      // addresses.
      if (!siteIp.isInSubnet(this.interfaceAddress, this.netmask)) {
        InputValidator.showErrorAndFocus(this.dialog, this.dialog.ipField, "The " + 
          this.dialog.ipField.getName() + " must be within the subnet of this interface: " + 
          this.interfaceAddress.getFirstHost(this.netmask).toString() + " to " + 
          this.interfaceAddress.getLastHost(this.netmask).toString());
        return false;
      }
    }
    // Entries with the same site index are skipped, so an entry being edited does not count as a
    // duplicate of itself.
    for (MacAddressSite ent : this.siteEntries.values()) {
      if ((ent.getSiteId() != this.dialog.siteIdField.getIntValue()) && 
        (ent.getMacAddress().toString().equals(this.dialog.macAddressField.getText()))) {
        Log.showMessage("An entry already exists for the MAC address value entered.", 2);
        return false;
      }
    }
    for (MacAddressSite ent : this.siteEntries.values()) {
      if ((ent.getSiteId() != this.dialog.siteIdField.getIntValue()) && 
        (ent.getSiteIp().toString().equals(this.dialog.ipField.getText()))) {
        Log.showMessage("An entry already exists for the IP address value entered.", 2);
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean canApply()
  {
    return true;
  }

  @Override
  public String getHelpKey() {
    return "edit_interface_site_specific_mac";
  }

  public void setSiteEntries(Map<Integer, MacAddressSite> entries) {
    this.siteEntries = entries;
  }
}
