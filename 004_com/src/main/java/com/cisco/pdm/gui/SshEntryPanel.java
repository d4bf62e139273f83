/*
 * Backs the add/edit dialog for an SSH access entry, using the interface choice, address field and
 * mask panel of the InterfaceAddressPanel2 it was built with. Entries are StaticRoute objects with
 * protocol "ssh". As in ServerEditor, setEntry fills the fields and picks the mode, pdmValidate
 * checks them and stores pendingEntry, and takePendingEntry makes that entry current.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.StaticRoute;

class SshEntryPanel implements Labelled {

    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    private InterfaceAddressPanel2 parentPanel = null;
    private StaticRoute currentEntry;
    private StaticRoute pendingEntry;
    /**
     * MODE_ADD when setEntry got null, MODE_EDIT otherwise.
     */
    private int         mode;

    public SshEntryPanel(InterfaceAddressPanel2 parent) {
        super();
        parentPanel = parent;
    }

    public void setEntry(StaticRoute entry) {
        currentEntry = entry;
        // populate the interface list
        parentPanel.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(),parentPanel.interfaceChoice);
        // The netmask choices are reset before one is selected for the new or edited entry.
        parentPanel.maskPanel.resetNetmasks();
        // set up the fields
        if (currentEntry == null) {
            // new entry - all fields blank
            mode = MODE_ADD;
            if (parentPanel.interfaceChoice.getItemCount() > 0) {
                parentPanel.interfaceChoice.select(0);
            }
            parentPanel.ipAddressField.setText("");
            // New entries default to the single-host mask 255.255.255.255.
            parentPanel.maskPanel.selectNetmask("255.255.255.255");
        } else {
            // existing entry - fill in the fields
            mode = MODE_EDIT;
            // In edit mode the interface is selected by the entry's next-hop value, and the
            // address and mask come from the entry.
            parentPanel.interfaceChoice.select(currentEntry.getNextHop());
            parentPanel.ipAddressField.setText(currentEntry.getAddress());
            parentPanel.maskPanel.selectNetmask(currentEntry.getMask());
            parentPanel.maskPanel.selectNetmask(currentEntry.getMask());
        }
    }

    /**
     * Returns null unless pdmValidate succeeded since the last take.
     */
    public StaticRoute takePendingEntry() {
        currentEntry = pendingEntry;
        pendingEntry = null;
        return currentEntry;
    }

    public int getMode() {
        return mode;
    }

    public boolean isModified() {
        return (currentEntry == null) || !currentEntry.equals(pendingEntry);
    }

    // test the contents of the fields to identify the 
    // need to replace an existing entry
    public boolean isNewEntry(String protocol, String address, String mask, String interfaceName) {
        // True when adding, or when StaticRoute.matchesFields reports that protocol, address, mask
        // or interface differs from the edited entry.
        return (currentEntry == null) || !currentEntry.matchesFields(protocol, address, mask, interfaceName);
    }

    public boolean pdmValidate() {
        // Cancel the action if the entered data is not valid.
        String address = parentPanel.ipAddressField.getText().trim();
        String mask = parentPanel.maskPanel.getSelectedText().trim();
        // StaticRoute.validate returns a code: 1 for a bad address, 2 for a bad netmask, 3 for a
        // bad network address, 4 for a mask that does not match the address. Any other value
        // passes.
        int valid = StaticRoute.validate(address, mask);
        if (valid == 1) {
                PromptDialog.displayMessage(this, "IP Address is not valid. ", 
                                            2);
                return false;
        } 
        else if (valid == 2) {
                PromptDialog.displayMessage(this, "Netmask is not valid. ", 
                                            2);
                return false;
        } 
        else if (valid == 3) {
                PromptDialog.displayMessage(this, "The Network address is not valid.", 
                                 2);
                return false;
        } 
        else if (valid == 4) {
                PromptDialog.displayMessage(this, "The address mask does not match the " +
                        "IP address. To specify all hosts on the designated interface, " +
                        "use IP address 0.0.0.0 and address mask 0.0.0.0.",
                                 2);
                return false;
        }
        // check for duplicate entry
        String interfaceName = parentPanel.interfaceChoice.getSelectedItem();
        IpAddress networkName = new IpAddress(address);
        SubnetMask networkMask = new SubnetMask(mask);

        boolean isNewEntry = (mode == MODE_ADD) || (mode == MODE_EDIT)
                && isNewEntry("ssh", address, mask, interfaceName);
        // A new entry is refused when the SSH configuration already holds the same network, mask
        // and interface.
        if (isNewEntry
        && AppContext.getDevice().getReferences().getSshConfig().
                        hasMember(networkName, networkMask, interfaceName)) {
               PromptDialog.displayMessage(this, 
                     "An IP address and network mask combination of " + 
                      networkName + "/" + networkMask + " already exists for "+
                                 interfaceName + " interface.", 
                       2);
               return false;
         }     
        // Built from the parsed address and mask and tagged "ssh".
        pendingEntry = new StaticRoute("ssh", networkName, 
                                       networkMask, interfaceName);
        return true;
    }
    
    public boolean pdmCancel() {
        // Cancel forgets the entry, so isModified and isNewEntry then return true.
        currentEntry = null;
        return true;
    }
    
    public String pdmGetHelpURL() {
        return "ae_secure_shell_entry";
    }

} // SshEntryPanel
