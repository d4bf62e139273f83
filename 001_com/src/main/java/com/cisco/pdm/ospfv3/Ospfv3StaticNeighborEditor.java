/*
 * Adds or edits one static neighbor on an OSPFv3 interface, identified by a link-local address,
 * through the EditableItem callbacks. initialize records the mode and, in edit mode, fills the
 * panel from the existing neighbor and locks the interface choice. isActive parses and checks the
 * address, priority and poll interval, and may switch the interface's network type. reset then
 * creates a new neighbor or updates the existing one.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.AreaRangeSet;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Neighbor;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

/**
 * This class is the editor UI for OSPFv3 static neighbors.
 */
final class Ospfv3StaticNeighborEditor implements EditableItem
{
   private final Ospfv3NeighborEditPanel editPanel = new Ospfv3NeighborEditPanel();
   private Ospfv3Neighbor originalNeighbor;
   private Ospfv3Neighbor neighbor;
   /**
    * Only 0 and 2 are tested: 2 selects edit behavior, and 0 adds through the interface and
    * triggers the point-to-point prompt. The title says Add for any value other than 2.
    */
   private int mode;

   Ospfv3StaticNeighborEditor()
   {
      editPanel.linkLocalField.setAllowedFlags(2);
   }

   @Override
   public Object getEditedValue()
   {
      return neighbor;
   }

   @Override
   public String getTitle()
   {
      return (mode == 2 ? "Edit" : "Add") + " Static Neighbor";
   }

   @Override
   public Component getComponent2()
   {
      return editPanel;
   }

   @Override
   public boolean isModified3()
   {
       return !Validator2.areEqual(neighbor, originalNeighbor);
   }

   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   @Override
   public String getCaption()
   {
      return "ae_ospfv3_static_neighbor";
   }

   @Override
   public boolean isActive()
   {
      // A parse failure arrives as an IllegalArgumentException, whose message is shown at the
      // address field.
      final NetworkObject address;
      try
      {
       address = (NetworkObject) editPanel.linkLocalField.parseAddress(0);
      }
      catch (IllegalArgumentException ex)
      {
         MessageDialogs.showErrorAndFocus(editPanel, editPanel.linkLocalField, ex.getMessage());
         return false;
      }

      if (!address.getHost().isLinkLocal())
      {
         MessageDialogs.showErrorAndFocus(editPanel,
            editPanel.linkLocalField,
            "The " + editPanel.linkLocalField.getName() + " is not a valid link-local " +
            "address.");
         return false;
      }

      // Verify address is not already used.
      final FirewallInterface iface = editPanel.interfaceCombo.getSelectedInterface();
      final OspfInterface ospfInterface = iface.getSgtSettings();
      final AreaRangeSet neighbors = ospfInterface.getAreaRanges();
      // Identity comparison skips the neighbor being edited, so saving it again with its own
      // address is not a duplicate; any other entry with an equal address is rejected.
      for (final Object element: neighbors)
      {
         final Ospfv3Neighbor n = (Ospfv3Neighbor) element;
         if (n != neighbor && n.getNeighborAddress().equals(address))
         {
            MessageDialogs.showErrorAndFocus(editPanel, editPanel.linkLocalField,
               "The " + editPanel.linkLocalField.getName() + " " + address.getHost() +
               " is already used on the " + iface + " interface.");
            return false;
         }
      }

      // A blank priority or poll interval skips its check; priority allows 0 to 255 and poll
      // interval 0 to 65535.
      if (!editPanel.priorityField.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(this, editPanel.priorityField, 0, 255))
         {
            return false;
         }
      }

      if (!editPanel.pollIntervalField.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(this, editPanel.pollIntervalField, 0, 65535))
         {
            return false;
         }
      }

      // Only when adding: if the interface is not point-to-point the user must agree to change it,
      // and Yes switches its network type right away, during validation.
      if (mode == 0 && ospfInterface.getNetworkType() != OspfInterface.NetworkType.POINT_TO_POINT)
      {
         final int res = ConfirmDialog.showOptionResultButtons(editPanel,
            "Error Adding Static Neighbor",
            "A Static Neighbor can only be added to an interface which has a network type of " +
            NetworkType.POINT_TO_POINT + ".  Would you " +
            "like to change the " + iface + " interface to " +  NetworkType.POINT_TO_POINT + "?",
            "Yes",
            "No",
            2);
         if (res != ConfirmDialog.RESULT_OK)
         {
            return false;
         }
         ospfInterface.setNetworkType(OspfInterface.NetworkType.POINT_TO_POINT);
      }
      return true;
   }

   @Override
   public void reset()
   {
      // The address is parsed again here rather than kept from isActive.
      final NetworkObject address = (NetworkObject) editPanel.linkLocalField.parseAddress(0);
      if (mode == 0)
      {
         final FirewallInterface iface = editPanel.interfaceCombo.getSelectedInterface();
         final OspfInterface ospfInterface = iface.getSgtSettings();
         final AreaRangeSet neighbors = ospfInterface.getAreaRanges();
         // In add mode the neighbor is created through addRange on the selected interface's set,
         // so the new entry lives in that set and becomes the edited value.
         neighbor = neighbors.addRange(address);
      }
      else
      {
         neighbor.setNeighborAddress(address);
      }
      final int priority = editPanel.priorityField.getIntValue();
      // A negative field value stores null, leaving the neighbor without a priority or poll
      // interval.
      neighbor.setPriority(priority < 0 ? null : priority);
      final int pollInterval = editPanel.pollIntervalField.getIntValue();
      neighbor.setPollInterval(pollInterval < 0 ? null : pollInterval);
   }

   @Override
   public void initialize(int mode, Object defaultValue, Object context)
   {
      this.mode = mode;
      editPanel.interfaceCombo.loadInterfaces((Firewall) context);
      // Edit mode selects the neighbor's interface and replaces the combo with a label, so the
      // interface cannot change. Priority and poll interval are filled only when the neighbor has
      // them.
      if (mode == 2)
      {
         neighbor = (Ospfv3Neighbor) defaultValue;
         originalNeighbor = neighbor.clone();
         editPanel.interfaceCombo.setSelectedItem(neighbor.getRouterConfig());
         editPanel.interfaceCombo.replaceWithLabel();
         editPanel.linkLocalField.setAddress(neighbor.getNeighborAddress());

         if (neighbor.hasPriority())
         {
           editPanel.priorityField.setIntValue(neighbor.getPriority());
         }
         if (neighbor.hasPollInterval())
         {
           editPanel.pollIntervalField.setIntValue(neighbor.getPollInterval());
         }
      }
   }
}


