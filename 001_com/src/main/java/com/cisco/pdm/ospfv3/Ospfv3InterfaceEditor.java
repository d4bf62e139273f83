/*
 * Edits one OSPFv3 interface entry in a table dialog through the EditableItem callbacks:
 * initialize copies the model object into the settings panel, isActive validates the panel and
 * asks for confirmations, and reset writes the panel back. The object passed to initialize is
 * changed in place, so getEditedValue returns that same instance. A clone taken in initialize is
 * what isModified3 compares against. The process combo drives the area combo, and the enable
 * checkbox switches the process, area and instance fields on and off.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ospf2.AreaRangeSet;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class Ospfv3InterfaceEditor implements EditableItem
{
   private final InterfaceSettingsPanel ui = new InterfaceSettingsPanel();
   /**
    * Snapshot cloned in initialize before any widget is filled; isModified3 compares the live
    * object against it.
    */
   private OspfInterface originalInterface;
   private OspfInterface ospfInterface;
   /**
    * Assigned in initialize before any process ID is added to the combo, because the first addItem
    * selects that item and the process listener then reads this field.
    */
   private Ospfv3Processes processes;

   public Ospfv3InterfaceEditor()
   {
      // Fields start disabled; initialize fires the checkbox listener only when it selects the
      // box, so an interface without an area keeps them disabled.
      setOspfFieldsEnabled(false);
      ui.enableBox.addItemListener(new ItemListener()
      {
         public void itemStateChanged(final ItemEvent evt)
         {
            setOspfFieldsEnabled(evt.getStateChange() == ItemEvent.SELECTED);
         }
      });
      // Only SELECTED events rebuild the area list; the DESELECTED event for the previous item is
      // ignored, so each change of process repopulates once.
      ui.processId.addItemListener(new ItemListener()
      {
         public void itemStateChanged(final ItemEvent evt)
         {
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
               populateAreaIds();
            }
         }
      });
   }

   private void setOspfFieldsEnabled(final boolean enabled)
   {
      ui.processId.setEnabled(enabled);
      ui.areaId.setEnabled(enabled);
      ui.instanceId.setEnabled(enabled);
   }

   @Override
   public Object getEditedValue()
   {
       return ospfInterface;
   }

   @Override
   public String getTitle()
   {
       return "Edit OSPFv3 Interface Properties";
   }

   @Override
   public Component getComponent2()
   {
       return ui;
   }

   @Override
   public boolean isModified3()
   {
       // Any change made to the live object counts, including static neighbors cleared by
       // isActive.
       return !Validator2.areEqual(ospfInterface, originalInterface);
   }

   @Override
   public boolean isCancelAllowed()
   {
       return true;
   }

   @Override
   public String getCaption()
   {
       return "edit_ospfv3_interface_properties";
   }

   @Override
   public boolean isActive()
   {
       // Checks run in order and stop at the first failure, each showing its own message. The
       // IPv6, process, area and instance ID checks apply only while the interface is enabled; the
       // numeric fields further down are checked either way.
       if (ui.enableBox.isSelected())
       {
         //Check for IPv6 address
         final FirewallInterface iface = ospfInterface.getProcess();
         if (!iface.ipv6Config.isEnabled())
         {
            MessageDialogs.showErrorAndFocus(ui, ui.enableBox,
               "IPv6 must be enabled on interface " +  iface.getNameIf() + " before it can be enabled for OSPFv3.");
            return false;
         }

         //Check for Processes
         if (processes.isEmpty4())
         {
            MessageDialogs.showErrorAndFocus(ui, ui.enableBox, "An OSPFv3 Process must be enabled before " + iface.getNameIf() + " can be enabled for OSPFv3.");
            return false;
         }
         if (!processes.hasConfiguredProcess())
         {
            MessageDialogs.showErrorAndFocus(ui, ui.enableBox, "An Area must be added before " + iface.getNameIf() + " can be enabled for OSPFv3.");
            return false;
         }

         //Validate instance id field
         if (!ui.instanceId.isBlank())
         {
            if (!MessageDialogs.validateIntegerFieldWithDefault(this, ui.instanceId, 0, 255))
            {
               return false;
            }
         }
      }

      //Validate Cost
      if (!ui.cost.isBlank())
      {
         // Cost allows 1 to 65535 and priority 0 to 255; the dead, hello, retransmit and transmit
         // delay fields share the 1 to 65535 range.
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.cost, 1, 65535))
         {
            return false;
         }
      }

      // Validate Priority
      if (!ui.priority.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.priority, 0, 255))
         {
            return false;
         }
      }

      //Validate Dead Interval
      if (!ui.deadInterval.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.deadInterval, 1, 65535))
         {
            return false;
         }
      }

      //Validate Hello Interval
      if (!ui.helloInterval.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.helloInterval, 1, 65535))
         {
            return false;
         }
      }

      //Validate Retransmit Interval
      if (!ui.retransmitInterval.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.retransmitInterval, 1, 65535))
         {
            return false;
         }
      }

      //Validate Transit Delay
      if (!ui.transmitDelay.isBlank())
      {
         if (!MessageDialogs.validateIntegerFieldWithDefault(ui, ui.transmitDelay, 1, 65535))
         {
            return false;
         }
      }

      //Check for Static Neighbors
      final AreaRangeSet areaRanges = ospfInterface.getAreaRanges();
      final NetworkType selectedItem = (NetworkType) ui.networkType.getSelectedItem();
      // Static neighbors can only stay when the network type is point-to-point. Any other type
      // needs the user's consent to drop the neighbors. Answering No refocuses the network type
      // combo and blocks the save.
      if (selectedItem != NetworkType.POINT_TO_POINT && !areaRanges.isEmpty4())
      {
         final FirewallInterface iface = ospfInterface.getProcess();
         final int res = ConfirmDialog.showOptionResultButtons(ui,
            "Error Changing Network Type",
            "Static Neighbors can only be used with an interface which has a network type of "
            + NetworkType.POINT_TO_POINT + ".  The network " + "type of " + iface + " is being changed to " +
            selectedItem + ".  Would you like to remove all the existing Static " + "Neighbors from " + iface + "?",
            "Yes", "No", 2);
         if (res != ConfirmDialog.RESULT_OK)
         {
            MessageDialogs.focusAndSelectText(ui.networkType);
            return false;
         }
         // The neighbor set of the live object is cleared here, during validation, rather than in
         // reset.
         areaRanges.clear4();
      }

      return true;
   }

   /**
    * Populates the area id combobox with the area ids of the
    * selected process
    */
   private void populateAreaIds()
   {
      final JComboBox areaCombo = ui.areaId;
      // Clearing first keeps the areas of a previously chosen process out of the list. The process
      // is looked up by the Integer ID that is currently selected.
      areaCombo.removeAllItems();
      final Integer selectedProcessId = (Integer) ui.processId.getSelectedItem();
      final Ospfv3Process process = processes.getProcess(selectedProcessId);
      for (final OspfArea area: process.getAreas())
      {
         areaCombo.addItem(area.getAreaId());
      }
   }

   @Override
   public void reset()
   {
      // Process, area and instance ID are written only while the interface is enabled; otherwise
      // the area is set to null and the stored instance ID is left untouched.
      if (ui.enableBox.isSelected())
      {
         final Ospfv3Process process = processes.getProcess((Integer) ui.processId.getSelectedItem());
         final String areaId = (String) ui.areaId.getSelectedItem();
         ospfInterface.setArea(process.findArea(areaId));
         final int instanceId = ui.instanceId.getIntValue();
         // A negative field value becomes null, so no instance ID is stored.
         ospfInterface.setInstanceId(instanceId < 0 ? null : instanceId);
      }
      else
      {
         ospfInterface.setArea(null);
      }
      ospfInterface.setNetworkType(((NetworkType) ui.networkType.getSelectedItem()).getType());
      final int cost = ui.cost.getIntValue();
      // Negative values fall back to defaults: cost 10, priority 1, dead interval 40, hello
      // interval 10, retransmit interval 5 and transmit delay 1. For example, a cost field whose
      // getIntValue returns -1 stores cost 10.
      ospfInterface.setCost(cost < 0 ? 10 : cost);
      final int priority = ui.priority.getIntValue();
      ospfInterface.setPriority(priority < 0 ? 1 : priority);
      ospfInterface.setDatabaseFilter(ui.filterOutgoing.isSelected());
      ospfInterface.setMtuIgnore(ui.disableMtuCheck.isSelected());
      final int deadInterval = ui.deadInterval.getIntValue();
      ospfInterface.setDeadInterval(deadInterval < 0 ? 40 : deadInterval);
      final int helloInterval = ui.helloInterval.getIntValue();
      ospfInterface.setHelloInterval(helloInterval < 0 ? 10 : helloInterval);
      final int retransmitInterval = ui.retransmitInterval.getIntValue();
      ospfInterface.setRetransmitInterval(retransmitInterval < 0 ? 5 : retransmitInterval);
      final int transmitDelay = ui.transmitDelay.getIntValue();
      ospfInterface.setTransmitDelay(transmitDelay < 0 ? 1 : transmitDelay);
   }

   @Override
   public void initialize(int mode, Object value, Object arg2)
   {
      ospfInterface = (OspfInterface) value;
      // Cloned before the panel is touched, so the snapshot is the object exactly as passed in.
      originalInterface = ospfInterface.clone();
      final Firewall config = (Firewall) arg2;
      processes = config.getChannelSet();
      // The first addItem on the empty combo selects that ID and fires the process listener, so
      // the area list for the first process is filled during this loop.
      for (final Ospfv3Process process: processes)
      {
         ui.processId.addItem(process.getProcessId());
      }
      ui.networkType.addItem(NetworkType.DEFAULT);
      ui.networkType.addItem(NetworkType.BROADCAST);
      ui.networkType.addItem(NetworkType.POINT_TO_POINT);

      ui.interfaceLabel.setText(ospfInterface.getProcess().getNameIf());
      final boolean enableArea = ospfInterface.hasArea();
      // Selecting the box fires the enable listener and turns the OSPF fields on; leaving it
      // unselected fires nothing.
      ui.enableBox.setSelected(enableArea);
      if (enableArea)
      {
         // If this process differs from the current selection, the listener rebuilds the area list
         // before the next line selects the area; swapping these two lines would lose the area
         // selection.
         ui.processId.setSelectedItem(ospfInterface.getArea().getProcessId());
         ui.areaId.setSelectedItem(ospfInterface.getArea().getAreaId());
         if (ospfInterface.hasInstanceId())
         {
            ui.instanceId.setIntValue(ospfInterface.getInstanceId());
         }
      }
      ui.networkType.setSelectedItem(NetworkType.fromType(ospfInterface.getNetworkType()));
      ui.cost.setIntValue(ospfInterface.getCost());
      ui.priority.setIntValue(ospfInterface.getPriority());
      ui.filterOutgoing.setSelected(ospfInterface.isDatabaseFilter());
      ui.disableMtuCheck.setSelected(ospfInterface.isMtuIgnore());
      ui.deadInterval.setIntValue(ospfInterface.getDeadInterval());
      ui.helloInterval.setIntValue(ospfInterface.getHelloInterval());
      ui.retransmitInterval.setIntValue(ospfInterface.getRetransmitInterval());
      ui.transmitDelay.setIntValue(ospfInterface.getTransmitDelay());
   }
}


