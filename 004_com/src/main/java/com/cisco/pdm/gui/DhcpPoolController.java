/*
 * Connects a DHCP pool panel to one DhcpdPool entry. loadData copies the entry into the panel's
 * interface label, enable checkbox and start/end fields, and must run first because pdmValidate
 * reads currentItem without a null check. isModified and pdmValidate then read the fields back:
 * one compares them with the entry, the other checks the range against the interface subnet.
 * Ticking the checkbox is handled by itemStateChanged, which clears the tick again when DHCP relay
 * is in use.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.DhcpdPool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DhcpPoolController implements Labelled, ItemListener {
    /**
     * Set once in the constructor; the controller reads and writes the panel's public widgets
     * directly.
     */
    private DhcpPoolPanel panel = null;
    /**
     * Stays null until loadData runs, so isModified reports no change before that.
     */
    private DhcpdPool currentItem = null;
    /**
     * The result validateRange gives for an acceptable range; the other results are matched by
     * number in pdmValidate.
     */
    public static final int STATUS_OK = 0;
    
    public DhcpPoolController(DhcpPoolPanel panel) {
        this.panel = panel;
        addListeners();
    }
    
    protected void addListeners() {
        panel.enableDhcpCheckbox.addItemListener(this);
    }
    
    public void loadData(DhcpdPool pool) {
        // Keeps the entry so later checks can compare the edited fields against its stored values.
        currentItem = pool;
        panel.interfaceValue.setText(currentItem.getDevice().getNameIf());
        panel.enableDhcpCheckbox.setState(currentItem.isEnabled());
        panel.poolStartField.setText(currentItem.getStartAddress());
        panel.poolEndField.setText(currentItem.getEndAddress());
    }
    
    public boolean pdmValidate() {
        String startIP = panel.poolStartField.getText().trim();
        String endIP = panel.poolEndField.getText().trim();
        if(endIP.equals("")) endIP = startIP;
        Interface thisInterface = currentItem.getDevice();
        FirewallConfig devConfig = AppContext.getDevice();
        IpAddress ip, subnetBase, subnetTop;
        SubnetMask mask;
        // In transparent mode the range is checked against the device-wide address and mask
        // instead of the interface's own.
        if(devConfig.isTransparentMode())
        {
            ip = devConfig.getCurrentIpAddress();
            mask = devConfig.getIpMask();
        }
        else
        {
            ip = thisInterface.ipAddress;
            mask = thisInterface.ipMask;
        }
        // Without an address there is no subnet to check against, so validation stops here.
        if(ip == null)
        {
            PromptDialog.displayMessage(this, "The '" + thisInterface.getNameIf() + "' interface has no " +
                "IP address. DHCP range cannot be used.", 
                2);
           return false;
        }
        // The first and last host addresses are only used in the message for result 1000.
        subnetBase = ip.getFirstHost(mask);
        subnetTop = ip.getLastHost(mask);
        // Because a blank end was already set to the start, this is false only when the box is
        // unticked and both fields are blank; that case is accepted without checking the range.
        if((panel.enableDhcpCheckbox.getState() == true) || !endIP.equals(""))
        {
            // Each non-zero result has its own message, and each of them fails validation.
            int test = currentItem.validateRange(startIP, endIP);
            switch(test)
            {
               case STATUS_OK:
                   break;
               case 12:
                   PromptDialog.displayMessage(this, "Please enter a starting IP address for the DHCP Address Pool.",
                       2);
                   return false;
               case 14:
                   PromptDialog.displayMessage(this, "Cannot interpret the IP address: " + startIP, 
                   2);
                   return false;
               case 15:
                   PromptDialog.displayMessage(this, "Cannot interpret the IP address: " + endIP, 
                   2);
                   return false;
               case 16:
                   PromptDialog.displayMessage(this, "Incorrect IP address range. The starting IP " +
                       "address must be less than the ending IP address.", 
                   2);
                   return false;
               case 1002:
                   PromptDialog.displayMessage(this, "The IP address range cannot contain more than " +
                       currentItem.getSpanLimit() + " IP addresses.", 
                   2);
                   return false;
               case 1001:
                   PromptDialog.displayMessage(this, "The IP address range must not include the interface address " +
                       ip.toString() + ".", 
                   2);
                   return false;
               case 1000:
                   PromptDialog.displayMessage(this, "The IP address range " + startIP +
                       " to " + endIP + " is not within the subnet addresses " + subnetBase.toString() +
                       " to " + subnetTop.toString() + " on the '" + thisInterface.getNameIf() + "' interface.",
                       2);
                   return false;
               default:
                   // An unmapped result is only logged, but validation still fails so the range is
                   // not saved.
                   com.cisco.pdm.cli.CliContext.logDebugLine("Internal: Unknown error type: " + test);
                   return false;
            }
        }
        else
        return true;
        return true;
    }
    
    /**
     * Compares the trimmed field text, so added spaces alone do not count as a change.
     */
    public boolean isModified() {
        if(currentItem == null) return false;
        
        boolean enable;
        String startAddress, endAddress;

        enable = panel.enableDhcpCheckbox.getState();
        startAddress = panel.poolStartField.getText().trim();
        endAddress = panel.poolEndField.getText().trim();
        if((enable != currentItem.isEnabled()) ||
           !startAddress.equals(currentItem.getStartAddress()) ||
           !endAddress.equals(currentItem.getEndAddress())) {

           return true;
        }

        return false;
    }
    
    public boolean pdmCancel() {
        return true;
    }
    
  
    public void itemStateChanged(ItemEvent event) {
        String interfaceName;
        
        
        // Only a newly ticked box is checked, and clearing the tick below does not re-enter here
        // because AWT raises no item event for setState.
        if(!panel.enableDhcpCheckbox.getState()) 
            return;
        
        // When any interface is unnamed, the message asks the user to turn off DHCP Relay, and the
        // tick is cleared.
        if (AppContext.getDevice().hasUnnamedInterfaces()) {
            PromptDialog.displayMessage(this,
                                        "DHCP Server and DHCP Relay cannot be configured on " + 
                                        FirewallUtils.getPlatformName() +
                                        " simultaneously.  " +
                                        "You must disable DHCP Relay on all the interfaces prior " +
                                        "to enabling DHCP Sever.",
                2);
            panel.enableDhcpCheckbox.setState(false);
            return;
        }

        // The server cannot be enabled on an interface that relays DHCP requests.
        interfaceName = panel.interfaceValue.getText().trim();
        
        // When this interface relays DHCP, the warning is shown and the box is unticked again.
        if(!AppContext.getDevice().getReferences().getDhcpRelay().hasEntryNamed(interfaceName)) 
            return;
        
        PromptDialog.displayMessage(this, "The DHCP Server cannot be enabled on the " +
            interfaceName + " interface, because this interface is" +
            " already being used to relay DHCP requests to the server.",
            2);
        panel.enableDhcpCheckbox.setState(false);
    }
    
    
    public String pdmGetHelpURL() {
        return null;
    }
}
