/*
 * Backs a dialog that builds one IGMP access rule for a chosen interface from a GroupEntryPanel.
 * populate fills the panel's interface list, group address, netmask and action, optionally from an
 * existing AclEntry. pdmValidate runs at OK time: it checks the entered values, resolves the
 * chosen IgmpInterface and its access list, and builds resultEntry through
 * MulticastRouting.parseAccessRule. getResultEntry returns what the last pdmValidate built, so it
 * stays null until validation reaches that step.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.beans.PropertyVetoException;
import java.text.MessageFormat;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.Interface;

class JoinGroupEditor implements Labelled {
    public static final int CHOICE_0 = 0;
    public static final int CHOICE_1 = 1;
    public static final int CHOICE_2 = 2;
    public static final int CHOICE_3 = 3;
  
   private GroupEntryPanel panel = null;

   /**
    * Set by populate, then overwritten by pdmValidate with the interface looked up by the name
    * chosen in the panel.
    */
   IgmpInterface selectedInterface = null;
   AclEntry existingEntry = null;
   AclEntry resultEntry = null;

   public JoinGroupEditor(GroupEntryPanel p) {
    panel = p;
   }

  public IgmpInterface getSelectedInterface() { return selectedInterface; }
  public AclEntry getResultEntry() { return resultEntry; }

  /**
     *  Run application-level validation on the values
     *  at OK time.
     *
     *  @return <code>true</code> if the editor should
     *     be dismissed, <code>false</code> to deny dismissal
     **/
   
    public boolean pdmValidate() {
        // Checks run in a fixed order and stop at the first failure, after showing a message and
        // focusing the field at fault. The order is address syntax, multicast range, netmask
        // syntax, address-mask match, duplicates, then the two confirmation prompts.
        String netmaskString = panel.netmaskField.getSelectedText().trim();
        String groupString = panel.groupField.getText().trim();
        IpAddress groupAddress = null;
        SubnetMask netmask = null; 
        try {
            groupAddress = new IpAddress(groupString);
        } catch (NumberFormatException e) {
            PromptDialog.displayMessage(this,
                "Multicast Group IP Address is not valid. It must either be 0.0.0.0 or in the range "
                + "of 224.x.x.x to 239.x.x.x." , 2);
            panel.groupField.selectAll();
            panel.groupField.requestFocus();            
            return false;
        }
        if ( !groupAddress.equalsAddress(IpAddress.ANY)
            && (groupAddress.isLess(MulticastRouting.BASE_MULTICAST_ADDRESS) || 
                groupAddress.isGreaterOrEqual(MulticastRouting.RESERVED_ADDRESS_RANGE)))  {
            PromptDialog.displayMessage(this,
                "Multicast Group IP Address must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x." , 
                2);
            panel.groupField.selectAll();
            panel.groupField.requestFocus();            
            return false;
        }               
        try {
            netmask = new SubnetMask(netmaskString); 
        } catch (NumberFormatException e) {
            PromptDialog.displayMessage(this,
                "Netmask is not valid. " , 2);            
            panel.netmaskField.requestFocus();          
            return false;
        }
        
        if (!IpAddress.isInNetwork(groupString, netmaskString)) {
            PromptDialog.displayMessage(this,
                "Netmask does not match the Group IP address. \n" +
                "To specify a host, use netmask 255.255.255.255. " +
                "To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0." ,
                2);            
                panel.netmaskField.requestFocus();
            return false;
        }   
        
        String actionString = panel.actionChoice.getSelectedItem();
        String interfaceName = panel.interfaceChoice.getSelectedItem();
        selectedInterface = AppContext.getDevice().getMulticastRouting()
            .getIgmpComponent().getFeature().getInterfaceByName(interfaceName);

        AclEntry newEntry = null;
        AclEntryList accessGroup = null;
        
        // An empty access-group name leaves accessGroup null, so the rule is built against null
        // and the duplicate scan below is skipped.
        String acl = selectedInterface.getAccessGroup();
        if (acl.compareTo("") != 0) {
            accessGroup = AppContext.getDevice()
                .getAccessControlConfig().findEntry(acl);
        }            
        // fill out the entry we are adding
        resultEntry = MulticastRouting.parseAccessRule(accessGroup, groupString, netmaskString, actionString);
        // check to see if the entry already exists
        if (null != accessGroup) {
            int size = accessGroup.countAces();
            // A duplicate is an existing entry whose described action, group and netmask equal the
            // entered strings exactly, compared as text.
            for(int i=0; i<size; i++) {
                AclEntry scanEntry = accessGroup.getAce(i);
                String[] entryStrings = MulticastRouting.describeAccessRule(scanEntry);
                if (entryStrings[0].equals(actionString) &&
                    entryStrings[1].equals(groupString) &&
                    entryStrings[2].equals(netmaskString)) {                  
                    PromptDialog.displayMessage(this,
                        "The entry you are trying to create already exists.", 2);
                    return false;
                }
            }                
        }
        // issue warning if management-only interface is selected 
        if (selectedInterface.getInterface().isManagementOnly()) {
            String warning = MessageFormat.format("Interface {0} does not allow multicast data flow "+
                "because it is configured as management interface. \n " +
                "However this configuration can be saved. Do you want to continue?",
                new String[] {selectedInterface.getInterface().getNameIf()});
            if (FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                "Warning", warning, 0,
                "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                return false;
            }
        }       
        // if interface isn't enabled, should we enable it?
        if (false == selectedInterface.isEnabled()) {
            // A return of 1 turns IGMP on for the interface; any other answer leaves it off, yet
            // validation still succeeds.
            if (1 == FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                "Warning", "IGMP is not enabled on the selected interface. Do you want to enable it now?", 1, "Yes", "No", null, null, null)) {
                selectedInterface.setEnabled(true);
            }
        }
    
        return true;
    }
    
    /**
     * Cancel is always allowed.
     */
    public boolean pdmCancel() {
        return true;
    }
    
    public String pdmGetHelpURL() { return "ae_igmp_access_group"; }
    
    public void populate(IgmpInterface initialInterface, AclEntry e) {
        int i;
        String iface = null;
        selectedInterface = initialInterface;
        existingEntry = e;

        if (null != initialInterface) {
            iface = initialInterface.getInterface().getNameIf();
        }    
        // The choice is rebuilt from every device interface on each call, then set to the given
        // interface's name or, when none is given, to the first item.
        panel.interfaceChoice.removeAll(); 
        Interface[] ifaces = AppContext.getDevice().copyInterfaces();
        for (i = 0; i<ifaces.length; i++) {
            panel.interfaceChoice.add(ifaces[i].getNameIf());
        }
        if (null == iface) {
            panel.interfaceChoice.select(0);
        } else {    
            panel.interfaceChoice.select(iface);        
        }   
        // describeAccessRule yields the action, group and netmask at indexes 0, 1 and 2; a vetoed
        // netmask selection is ignored, leaving the mask list as it was.
        if (null != e) {
            String[] entryInfo;               
            entryInfo = MulticastRouting.describeAccessRule(e);
            String netmaskVal = entryInfo[2];
            String groupVal = entryInfo[1];
            String actionVal = entryInfo[0];           
            try {
                panel.netmaskField.selectItem(netmaskVal);
            } catch (PropertyVetoException ex) {
            }
            panel.groupField.setText(groupVal);                
            panel.actionChoice.select(actionVal);
         } else {
            // A new entry starts with the zero mask, the first action and an empty group.
            panel.netmaskField.selectZeroMask();
            panel.actionChoice.select(0);
            panel.groupField.setText("");           
            }
            
        // The interface is locked when one was passed in, so an existing rule cannot be moved to
        // another interface; only a new rule lets the user pick its interface.
        if (null == initialInterface) {
            panel.interfaceChoice.setEnabled(true);
        } else {    
            panel.interfaceChoice.setEnabled(false);
        }
    }
  }
