/*
 * Edits one telnet access entry, stored as a StaticRoute named "telnet", through an
 * InterfaceAddressPanel. loadEntry fills the interface choice and fields and picks new or existing
 * mode. pdmValidate checks the address and mask, rejects an address/mask already present on that
 * interface, and builds pendingEntry. The caller then calls takePending to make that the current
 * entry. isChanged compares the current entry with the pending one, so it is meaningful between a
 * successful pdmValidate and takePending.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.StaticRoute;

class TelnetEntryValidator implements Labelled {

  public static final int MODE_NEW = 0;
  public static final int MODE_EXISTING = 1;
 
  private InterfaceAddressPanel panel = null;
  /**
   * entry is the loaded or last committed value; pendingEntry is built only by a successful
   * pdmValidate and cleared by takePending.
   */
  private StaticRoute entry;
  private StaticRoute pendingEntry;
  /**
   * Set only by loadEntry; it decides whether pdmValidate always runs the duplicate check or runs
   * it only when fields changed.
   */
  private int mode;

  public TelnetEntryValidator(InterfaceAddressPanel p) {
    panel = p; 
  }
  
  public void loadEntry(StaticRoute entry) {
    this.entry = entry;

    // Clearing first keeps repeated loads from adding the interface names twice.
    panel.interfaceChoice.removeAll();

    FirewallUtils.populateChoiceAll( AppContext.getDevice(),
                                     panel.interfaceChoice );

    panel.maskPanel.clearSelection();
    if (this.entry == null) {
      this.mode = MODE_NEW;
      // With no interfaces nothing is selected, and getSelectedItem in pdmValidate then returns
      // null.
      if (panel.interfaceChoice.getItemCount() > 0)
        panel.interfaceChoice.select(0);
      panel.ipAddressField.setText("");
      // A new entry defaults to the single-host mask.
      panel.maskPanel.selectNetmask( "255.255.255.255" );
    } else {
      this.mode = MODE_EXISTING;
      // The route's next hop holds the interface name, selected here by its label.
      panel.interfaceChoice.select(this.entry.getNextHop());
      panel.ipAddressField.setText(this.entry.getAddress());
      panel.maskPanel.selectNetmask(this.entry.getMask());
      panel.maskPanel.selectNetmask( this.entry.getMask() );
    }
  }

  /**
   * Promotes the pending entry. If no pdmValidate has succeeded since the last call, both entry
   * and the return value become null.
   */
  public StaticRoute takePending() {
    this.entry = pendingEntry;
    pendingEntry = null;
    return this.entry;
  }

  public int getMode() {
    return this.mode;
  }

  public boolean isChanged() {
    // With no loaded entry, the result is always true.
    return ((entry == null) || (!entry.equals(pendingEntry)));
  }

  public boolean isDifferent(String name, String ipAddress, String mask, String nextHop) {
    return ((entry == null) || (!entry.matchesFields(name, ipAddress, mask, nextHop)));
  }

  /**
   * The first nonzero code from StaticRoute.validate (1 to 4) picks the message; any other code
   * passes through to the duplicate check.
   */
  public boolean pdmValidate() {
  
    String message;
    String ipText = panel.ipAddressField.getText().trim();
    String maskText = panel.maskPanel.getSelectedText().trim();

    int error = StaticRoute.validate(ipText, maskText);
    if (error == 1) {
      message = "IP Address is not valid. ";
      PromptDialog.displayMessage( this, message, 2 );
      return false;
    } else if (error == 2) {
      message = "Netmask is not valid. ";
      PromptDialog.displayMessage( this, message, 2 );
      return false;
    } else if (error == 3) {
      message = "The Network address is not valid.";
      PromptDialog.displayMessage( this, message, 2 );
      return false;
    } else if (error == 4) {
      message = "The address mask does not match the IP address." +
		" To specify all hosts on the designated interface," +
		" use IP address 0.0.0.0 and address mask 0.0.0.0.";
      PromptDialog.displayMessage( this, message, 2 );
      return false;
    }

    String intf = panel.interfaceChoice.getSelectedItem();
    IpAddress ipAddress = new IpAddress(ipText);
    SubnetMask mask = new SubnetMask(maskText);
    boolean validateDiff = ((mode == MODE_NEW) ||
                            ((mode == MODE_EXISTING) &&
                             isDifferent("telnet", ipText, maskText, intf)));

    if (validateDiff) {
      if (AppContext.getDevice().getReferences().getInterfaces().hasMember( ipAddress, mask, intf ))
        {
          message = "Entry for address/mask = " + ipAddress + "/" + mask +
                    " already exists for " + intf + " interface.";
          PromptDialog.displayMessage( this, message, 2 );
          return false;
        }
    }

    // Built only after every check passes; the current entry stays unchanged until takePending.
    pendingEntry = new StaticRoute("telnet", ipAddress, mask, intf);
    return true;
  }

  public boolean pdmCancel() {
    // Clears the loaded entry but leaves any pending entry in place.
    entry = null;
    return true;
  }

  public String pdmGetHelpURL() {
    return "ae_telnet_entry";
  }

}
