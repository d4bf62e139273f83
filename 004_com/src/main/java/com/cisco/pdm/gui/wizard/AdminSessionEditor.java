/*
 * Edits one management access entry (protocol, interface, IP address and netmask) and stores it as
 * a StaticRoute object. setInitialValue fills the widgets of the owning ManagementAccessPanel and
 * picks add or edit mode. pdmValidate then reads those widgets back, rejects bad, conflicting or
 * duplicate input, and builds pendingValue. The caller reads isModified and getNewValue
 * afterwards. The panel's widgets, value and pendingValue are the state shared across these calls.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.ObjectGroup;
import com.cisco.pdm.pdmdata.config.StaticRoute;

///
/// Editor for a single management access entry shown in a
/// ManagementAccessPanel.
///

class AdminSessionEditor implements Labelled
{
    /**
     * These indexes are positions in accessTypeChoice as setInitialValue fills it from
     * protocolNames, so they must stay in the same order as that array and as the numbers
     * protocolIndex returns.
     */
    private static final int PROTOCOL_HTTP = 0;
    private static final int PROTOCOL_SSH = 1;
    private static final int PROTOCOL_TELNET = 2;
    private static final int OTHER_INDEX = 3;

    /**
     * Entry i is the display text for protocol index i; the edit path selects by this text, so
     * renaming an entry changes both what is shown and what is matched.
     */
    String[] protocolNames = {"HTTPS/"+FirewallUtils.getProductName(), "SSH", "Telnet"};

    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    private ManagementAccessPanel panel = null;
    private FirewallConfig config = null;
    /**
     * Holds the entry being edited, or null in add mode; getNewValue replaces it with the
     * validated result and pdmCancel clears it.
     */
    private StaticRoute value;
    /**
     * Set only by a successful pdmValidate and cleared again by getNewValue.
     */
    private StaticRoute pendingValue;
    private int mode;    // MODE_ADD or MODE_EDIT

    public AdminSessionEditor(ManagementAccessPanel newPanel, 
                              FirewallConfig firewallConfig)
    {
        this.panel = newPanel;
        this.config = firewallConfig;
    }

    ///
    /// Used in initialization dialogs.
    /// @param newAddress is the entry to edit, or null to add a new one.
    ///
    public void setInitialValue(StaticRoute newAddress)
    {
        //
        // Now set the protocol list
        //
        panel.accessTypeChoice.removeAll();
        // The bound 3 matches the length of protocolNames; the list is emptied first so repeated
        // calls do not stack duplicate items.
        for (int i = 0; i < 3; ++i)
        {
            panel.accessTypeChoice.addItem(protocolNames[i]);
        } 
        
    
        value = newAddress;

        //
        // Load the interface list
        //
        panel.interfaceChoice.removeAll();
        // The interface list is rebuilt from the config on every call; the edit branch later
        // selects value.getNextHop() from it.
        config.populateVpnChoice(panel.interfaceChoice);
         
        
        panel.subnetMaskField.resetNetmasks();

        if (value == null)
        {
            mode = MODE_ADD;
            panel.accessTypeChoice.select(0);
            // Choice.select(int) throws IllegalArgumentException on an out-of-range index, so an
            // empty interface list is left unselected instead.
            if (panel.interfaceChoice.getItemCount() > 0)
            {
                panel.interfaceChoice.select(0);
            }
            panel.ipAddressField.setText("");
            // A new entry starts on the single-host mask, covering one address.
            panel.subnetMaskField.selectNetmask("255.255.255.255");
        }
        else
        {
            mode = MODE_EDIT;
            // protocolIndex throws for any name other than http, ssh or telnet, so such an entry
            // cannot be opened here; for example "ssh" gives 1, which selects "SSH".
            int parser = this.protocolIndex(value);
            panel.accessTypeChoice.select(protocolNames[parser]);
            panel.interfaceChoice.select(value.getNextHop());
            panel.ipAddressField.setText(value.getAddress());
            // Adding the stored mask first lets selectNetmask show a mask that is not among the
            // reset list.
            panel.subnetMaskField.addItemIfAbsent(value.getMask());
            panel.subnetMaskField.selectNetmask(value.getMask());
        }
    }


    /**
     * returns the index of the protocol in the dialog
     */
    private int protocolIndex(StaticRoute sr)
    {
        if (sr == null)
        {
            throw new IllegalArgumentException();
        }

        // The match is exact and case-sensitive, so "HTTP" falls through to the exception, the
        // same as a null argument.
        String name = sr.getName();

        if (name.equals("http"))
        {
            return 0;
        }
        else if (name.equals("ssh"))
        {
            return 1;
        }
        else if (name.equals("telnet"))
        {
            return 2;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }


    /**
     * returns the group object corresponding to the given protocol
     */
    private ObjectGroup getProtocolGroup(int protocol)
    {
        switch (protocol)
        {
        case PROTOCOL_HTTP:
            return config.getSshSettings();

        case PROTOCOL_SSH:
            return config.getCryptoSettings();

        case PROTOCOL_TELNET:
            return config.getAuthSettings();

        default:
            throw new IllegalArgumentException();
        }
    }


    ///
    /// After a edit has been completed, a user of the Labelled
    /// interface should be able to get the new value 
    /// of the element
    ///
    public StaticRoute getNewValue()
    {
        // Call once, after pdmValidate returned true; a second call returns null because
        // pendingValue is cleared here, and isModified must be asked before this call for the same
        // reason.
        value = pendingValue;
        pendingValue = null;
        return value;
    }

    ///
    /// Allows to know what operation is going to be done.
    ///
    public int getMode()
    {
        return this.mode;
    }

    ///
    /// True when there is no initial value or the validated value differs from it.
    ///
    public boolean isModified()
    {
        // In add mode this is always true; in edit mode it compares the stored entry with the one
        // pdmValidate built.
        return ( (value == null) || !value.equals(pendingValue) );
    }


    public boolean pdmValidate()
    {
        String ipAddr = this.panel.ipAddressField.getText().trim();
        String subnetMask = this.panel.subnetMaskField.getSelectedText().trim();
       
        // Result codes: 1 is a bad IP address, 2 a bad mask and 3 a bad network address, each
        // focusing the matching field; any other code passes on to the checks below.
        int res = StaticRoute.validate(ipAddr, subnetMask);
       
        if (res == 1){
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.ipAddressField,
                                  "IP Address is not valid. ");
            return false;
        }        
        else if (res == 2){
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.subnetMaskField,
                                  "Netmask is not valid. ");
            return false;
        }         
        else if (res == 3){
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.ipAddressField,
                                  "The Network address is not valid.");
            return false;
        }
        
        String nameIf = this.panel.interfaceChoice.getSelectedItem();
        // protocol holds the display text, for example "SSH"; the duplicate check and its message
        // use it, while the stored entry uses the lowercase name chosen below.
        String protocol = this.panel.accessTypeChoice.getSelectedItem();
        
        IpAddress address = new IpAddress(ipAddr);
        SubnetMask mask = new SubnetMask(subnetMask);
    
        // Only the HTTPS choice is checked for a WebVPN conflict on the interface; SSH and Telnet
        // skip it.
        if(this.panel.accessTypeChoice.getSelectedIndex() == PROTOCOL_HTTP){
            Interface intf = this.config.getInterfaceByNameOrId(nameIf);
            if (intf.isWebvpnEnabled()) {
                String str = "HTTPS/"+FirewallUtils.getProductName()+
                             " access cannot be configured for interface "+
                             nameIf+" because WebVPN has already been enabled on it.";
    
                FeatureFlags.showErrorAndFocus(this.panel, 
                                      this.panel.interfaceChoice, str);
                return false;
            }
        }
    
        // reject an entry that already exists
        if(this.panel.getOwner().hasMatchingEntry(protocol, nameIf, address, mask))
        {
            String str = 
                      "A "+protocol+" entry of IP address "+address+
                      " and network mask " + mask  +
                      " for "+nameIf + " interface already exists.";
                      
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.ipAddressField, 
                                  str);
            
            return false;
        }
            
        // once all the validations are done we are ready to make up a 
        // pendingValue object
        String protocolName = null;
        
        // This mirrors protocolIndex, so a saved entry reopens with the same protocol selected.
        switch(this.panel.accessTypeChoice.getSelectedIndex()){
            case PROTOCOL_HTTP:
                protocolName = "http";
                break;
            case PROTOCOL_SSH:
                protocolName = "ssh";
                break;
            case PROTOCOL_TELNET:
                protocolName = "telnet";
                break;
            default:
                throw new IllegalArgumentException();     
        }
        
        // Built only after every check passed; a failed validation leaves any earlier pendingValue
        // in place.
        pendingValue = new StaticRoute(protocolName, address,mask, nameIf);
        
        return true;
    }

    public boolean pdmCancel()
    {
        // The cancel is always allowed and drops the edited entry.
        value = null;
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "quick_config_wiz_administrative_session_config";
    }
}
