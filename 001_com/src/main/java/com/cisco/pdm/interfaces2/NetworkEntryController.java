/*
 * Drives the dialog for adding or editing one permitted host or network entry. loadEntry fills the
 * address and mask fields and switches to add or edit mode. isActive validates the fields in
 * order, showing an error and focusing the offending field on the first failure, and on success
 * stores a new result entry. takeResultEntry then hands that result out and makes it the loaded
 * entry. isModified compares the loaded entry with the pending result, so it reflects the dialog
 * only before takeResultEntry clears that result.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.ApplianceConfig.HostPermitEntry;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

public class NetworkEntryController implements ReorderableItems {

  private NetworkEntryDialog dialog = null;
  private IpsAllowedHostsPanel entries = null;
  private IpsAllowedHostsPanel.Mode mode;
  private HostPermitEntry entry;
  private HostPermitEntry resultEntry;

  public NetworkEntryController(IpsAllowedHostsPanel entries, IpsAllowedHostsPanel.Mode mode) {
    this.dialog = new NetworkEntryDialog();
    this.entries = entries;
    this.mode = mode;
  }

  @Override
  public boolean isActive() {
    String ip = dialog.addressField.getText().trim();
    String mask = dialog.maskField.getText().trim();

    if (ip.length() == 0) {
      MessageDialogs.showErrorAndFocus(dialog, dialog.addressField,
                                       "IP Address cannot be empty.");
      return false;
    }

    if (!IpAddress.isValidAddress(ip)) {
      MessageDialogs.showErrorAndFocus(dialog, dialog.addressField,
                                       "Invalid IP Address.");
      return false;
    }

    if (mask == null || mask.length() == 0) {
      MessageDialogs.showErrorAndFocus(dialog, dialog.maskField,
                                       "Subnet Mask cannot be empty.");
      return false;
    }

    if (!Netmask.isValidMask(mask)) {
      MessageDialogs.showErrorAndFocus(dialog, dialog.maskField,
                                       "Invalid Subnet Mask.");
      return false;
    }

    try {
      IpAddress addr = new IpAddress(ip);
      if (!addr.sameAddress(addr.networkAddress(new Netmask(mask)))) {
        MessageDialogs.showErrorAndFocus(dialog, dialog.addressField,
                                         "IP address and subnet mask are incompatible.");
        return false;
      }
    } catch (NumberFormatException nfe) {
      MessageDialogs.showErrorAndFocus(dialog, dialog.maskField,
                                       "Invalid IP address and/or subnet mask.");
      return false;
    }

    HostPermitEntry entry = new HostPermitEntry(ip, mask);
    // An identical address and mask already in the panel is rejected, unless it is the entry being edited.
    if (entries.containsEntry(entry) && !entry.equals(this.entry)) {
      String errorMessage = String.format("An entry containing IP address '%s' and network mask '%s' already exists.",
                                          ip, mask);
      MessageDialogs.showErrorAndFocus(dialog, dialog.addressField,
                                       errorMessage);
      return false;
    }

    // The result is built only after every check passes; a failing call leaves any earlier result
    // untouched.
    resultEntry = new HostPermitEntry(ip, mask);
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    // Cancelling forgets the loaded entry, so isModified reports true until another entry is
    // loaded.
    entry = null;
    return true;
  }

  @Override
  public String getCaption() {
    return null;
  }

  public void loadEntry(HostPermitEntry entry) {
    this.entry = entry;
    // The mask list is cleared so that a mask added for an earlier edit does not remain offered
    // for a later add.
    dialog.maskField.clearItems();

    if (this.entry == null) {
      mode = IpsAllowedHostsPanel.Mode.ADD;
      dialog.addressField.setText("");
      // New entries start with the single-host mask.
      dialog.maskField.setSelectedItem("255.255.255.255");
    } else {
      mode = IpsAllowedHostsPanel.Mode.EDIT;
      dialog.addressField.setText(this.entry.getAddress().toString());
      dialog.maskField.addItem(this.entry.getNetworkMask());
      dialog.maskField.setSelectedItem(this.entry.getNetworkMask());
    }
  }

  public HostPermitEntry takeResultEntry() {
    // Moving the result into entry makes the accepted entry the one exempted by the duplicate
    // check on the next validation.
    entry = resultEntry;
    resultEntry = null;
    return entry;
  }

  public NetworkEntryDialog getDialog() {
    return this.dialog;
  }

  public IpsAllowedHostsPanel.Mode getMode() {
    return this.mode;
  }

  public boolean isModified() {
    return entry == null || !entry.equals(resultEntry);
  }
}

