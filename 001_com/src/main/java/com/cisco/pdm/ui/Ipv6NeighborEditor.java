/*
 * Edits one IPv6 static neighbor through an InterfaceAddressPanel2 form that holds an interface
 * combo, an address field and a MAC field. initialize records the mode and loads any existing
 * entry into the form. isActive validates the address, the MAC and uniqueness. reset then builds
 * result from the form, and getEditedValue returns it while isModified3 compares it with the
 * original.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.settings.NamedEntryCollection;
import com.cisco.pdm.pdmdata.config.Ipv6Neighbor;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

class Ipv6NeighborEditor implements EditableItem
{
   private int mode;
   private Ipv6Neighbor result;
   private Ipv6Neighbor originalEntry;
   private final InterfaceAddressPanel2 form;
   /**
    * Captured once when the editor is constructed, so the registry and the interface list belong
    * to the device current at that time.
    */
   private final Firewall pdmHandle = MainFrameController.currentDevice();
   private final NamedEntryCollection neighborRegistry = pdmHandle
           .getExtraSettings().getIpv6Neighbors();

   Ipv6NeighborEditor(ManagerApplet context)
   {
      form = new InterfaceAddressPanel2(context);

      form.ipField.setAddressTypes(1024);

      form.ipField.setAllowedFlags(2); 

      // The combo is filled once, here, with the name of each active unit.
      for (FirewallInterface iface : pdmHandle.getActiveUnits())
      {
         form.interfaceCombo.addItem(iface.getNameIf());
      }
   }

   @Override
   public Ipv6Neighbor getEditedValue()
   {
      return result;
   }

   @Override
   public String getTitle()
   {
      // Mode 2 is titled as editing; every other mode value is titled as adding.
      String mode = (this.mode == 2) ? "Edit" : "Add";
      return mode + " IPv6 Static Neighbor";
   }

   @Override
   public Component getComponent2()
   {
      return form;
   }

   @Override
   public boolean isModified3()
   {
      // False until reset has produced a result; after that, true only when the new entry does not
      // match the original.
      return (result != null) && !result.matchesNeighbor(originalEntry);
   }

   @Override
   public void reset()
   {
      String ifaceName = (String)form.interfaceCombo.getSelectedItem();
      IpAddress ipAddr = form.ipField.parseAddress(0).getIpAddress();
      MacAddress macAddress = new MacAddress(form.macField.getText().trim()); 
      // Builds the entry from the current combo, address and MAC field values.
      result = 
         neighborRegistry.createEntry(ifaceName, ipAddr, macAddress);
   }

   @Override
   public void initialize(int mode, Object originalObj, Object obj2)
   {
      this.mode = mode;

      originalEntry = (Ipv6Neighbor)originalObj;
      // When originalEntry is null, the form keeps its current contents.
      if (originalEntry != null)
      {
         form.interfaceCombo.setSelectedItem(originalEntry.getAddress());
         form.ipField.setAddress(
            pdmHandle.getPrimaryBlocks()
               .getOrCreateNetworkObject(originalEntry.getInterfaceName()));
         form.macField.setText(originalEntry.getMacAddress().toString());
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
      return "ae_ipv6_neighbor_configuration";
   }

   @Override
   public boolean isActive()
   {
      // validate IP address
      IpAddress ipAddr;
      try
      {
        ipAddr = form.ipField.parseAddress(0).getIpAddress();
      }
      catch (IllegalArgumentException ex)
      {
         MessageDialogs.showErrorAndFocus(form, form.ipField, ex.getMessage());
         return false;
      }

      // validate MAC address
      if (!MessageDialogs.validateMacAddress(form, form.macField))
        return false;

      String ifaceName = (String)form.interfaceCombo.getSelectedItem();
      // In edit mode, keeping the original combo value and an address the original matches is
      // accepted without the duplicate lookup, so an unchanged entry is not reported as clashing
      // with itself.
      if ((mode == 2) && 
          originalEntry.getAddress().equals(ifaceName) &&
          originalEntry.getInterfaceName().sameAddress(ipAddr))
         return true;
    
      // Otherwise any existing entry for this interface and address rejects the input and puts
      // focus on the interface combo.
      if (!neighborRegistry.containsEntry(ifaceName, ipAddr))
         return true;
         
      String msg = "An entry already exists for interface " + ifaceName + 
         " and IP address " + ipAddr + ".";
      MessageDialogs.showErrorAndFocus(form, form.interfaceCombo, msg);

      return false;
   }
}
