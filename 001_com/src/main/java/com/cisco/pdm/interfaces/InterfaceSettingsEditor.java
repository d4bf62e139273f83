/*
 * Edits the speed and duplex of one port-channel interface of the current device through a
 * PortSettingsPanel. Accepted values are also pushed to every channel member that has the same
 * channel id. The constructor fills the form from the interface found by name and hooks itself to
 * the speed combo, so the Mbits label follows the choice. isActive checks the choices and shows
 * warnings, and only then writes speed and duplex to the interface and its members. It also
 * records them in selectedSpeed and selectedDuplex.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class InterfaceSettingsEditor implements ReorderableItems, ItemListener
{
   PanelController editorHost;
   PortSettingsPanel form;
   /**
    * Null when the device has no interface with the given name. The form then defaults to auto,
    * and isActive still records the choices but writes them only to channel members.
    */
   FirewallInterface iface;
   String channelName;
   String portMode = "";
   String[] speedOptions;
   String[] duplexOptions;
   /**
    * These stay null until isActive finds a value that differs from the interface's current one,
    * or any value at all when the interface is null.
    */
   public String selectedSpeed = null;
   public String selectedDuplex = null;
   /**
    * False when editing a member interface; isActive then rejects speed 1000.
    */
   boolean standalone = true;

   /**
     * Creates a new InterfaceSettingsEditor object.
     * @param editorHost editorHost
     * @param form form
     * @param ifaceName ifaceName
     * @param standalone whether speed 1000 may be applied
     */
   public InterfaceSettingsEditor(PanelController editorHost, PortSettingsPanel form,
                                  String ifaceName, boolean standalone)
   {
      this.editorHost = editorHost;
      this.form = form;
      this.standalone = standalone;
      populateForm(ifaceName);
      afterInit();
   }

    private void populateForm(String name)
    {

        iface = MainFrameController.currentDevice().findInterface(name);

        // Add the interface name to the panel
        form.spacerLabel.setText(name);

        // Disable the media type
        form.mediaTypeLabel.setEnabled(false);
        form.mediaTypeCombo.setEnabled(false);

        // populate the speed values
        speedOptions = FirewallInterface.GIGABIT_SPEEDS;
        for (int i = 0; i < speedOptions.length; i++)
        {
            form.speedCombo.addItem(speedOptions[i]);
        }

        // populate the duplex values
        duplexOptions = FirewallInterface.DUPLEX_MODES;
        for (int i = 0; i < duplexOptions.length; i++)
        {
            form.duplexCombo.addItem(duplexOptions[i]);
        }

        // Set the default combo boxes
        if (iface == null) {
            form.speedCombo.setSelectedItem("auto");
            form.duplexCombo.setSelectedItem("auto");
        } else {
            // The interface's current values become the starting selection, so isActive can spot
            // changes by comparing against them.
            form.speedCombo.setSelectedItem(iface.getSpeed());
            form.duplexCombo.setSelectedItem(iface.getDuplex());
            
            if(iface.getChannelName()!=null) {
                form.unitLabel.setText(iface.getChannelName());
            }
        }

        // Make the Mbits label visible for an speed
        form.speedCombo.addItemListener(this);
        // A null event skips the DESELECTED check, so this call sets the Mbits label's first
        // visibility from the starting selection.
        itemStateChanged(null);

        // Hide the Pause Frames group box
        form.pauseFramePanel.setVisible(false);

    }   

   private void afterInit()
   {
   }

   //ItemListener
   @Override
   public void itemStateChanged(ItemEvent event)
   {
      // Changing the selection fires a DESELECTED event for the old item and a SELECTED event for
      // the new one. Only the second is acted on.
      if(event != null && event.getStateChange() == ItemEvent.DESELECTED)
      {
         return;
      }

      String speedComboSelectionItem = (String)form.speedCombo.getSelectedItem();

      // The label is hidden only for auto; any numeric speed, such as 100, shows it.
      if("auto".equals(speedComboSelectionItem))
      {
         form.mbitsLabel.setVisible(false);
      }
      else
      {
         // Make the Mbits text On!
         form.mbitsLabel.setVisible(true);
      }
    }

   //ReorderableItems
   @Override
   public boolean isActive()
   {
    Firewall currentDevice = MainFrameController.currentDevice();
    String speedComboSelectionItem = (String)form.speedCombo.getSelectedItem();
    String duplexComboSelectionItem = (String)form.duplexCombo.getSelectedItem();
    // The name comes from the label set in populateForm and is lower-cased for the lookups below.
    String ifaceName = form.spacerLabel.getText().toLowerCase();
    
    // Half duplex not supported in Port Channel Interface
    if ( duplexComboSelectionItem.equals("half") ){
        MessageDialogs.showErrorAndFocus(form, form.duplexCombo, "Half duplex is not supported in EtherChannel.");
        return false;
    }
    // Speed 1000 is only allowed when not editing a member interface
    if ( speedComboSelectionItem.equals("1000") && !standalone ) {
        MessageDialogs.showErrorAndFocus(form, form.speedCombo, "Speed 1000 cannot be applied to one of the member interface.");
        return false;    
    }

    // Check for shared hardware port warning
    if(currentDevice.getInterfacesNamed(ifaceName).size() > 1) {
        int n = FrameDialog.showOptionDialog(
                form,
                        "Shared Hardware Port",
                        "There are multiple logical interfaces configured on this hardware port. Changes you are about to make will affect all those logical interfaces. Do you still wish to proceed?",
                        1,
                        "Yes", "No", null, null, null);

        // Yes
        if(n == FrameDialog.RESULT_CANCEL) {
            return false;
        }
    }
    
    // This only warns; it does not stop the edit.
    if(InterfaceEditor2.hasInterfaceNamed(ifaceName)) {
       String errorMessage = "Changes to interface " + ifaceName +
          " may cause a loss of " + AsdmDeviceUtils.getProductName() +
          " connectivity.";
       StandardDialog2.showMessage(MainFrameController.instance,
                                   errorMessage, 1);
    }
    
    // Check the speed
    if ( iface == null || !speedComboSelectionItem.equals(iface.getSpeed()) ){
        
        if (iface!=null)
                iface.setSpeed(speedComboSelectionItem);

        selectedSpeed = speedComboSelectionItem;
        // The channel id is the text after the port-channel prefix, so port-channel5 gives 5, and
        // the name must be at least as long as that prefix. Members whose channel id matches get
        // the same speed.
        String newChannelId = ifaceName.substring("port-channel".length());
        
        // Loop through the interface list to see if there is member with same port-channel id
        for ( FirewallInterface member : MainFrameController.currentDevice().getAllInterfaces() ){
            if ( member.isChannelMember() && member.getChannelId()!=null 
                    && member.getChannelId().equals(newChannelId))
                    member.setSpeed(speedComboSelectionItem);
        }
    }

   // Check the duplex
    if ( !portMode.equals("4F") ) {
        if ( iface == null || !duplexComboSelectionItem.equals(iface.getDuplex()) ){
             if (iface!=null)
                 iface.setDuplex(duplexComboSelectionItem);
             
            selectedDuplex = duplexComboSelectionItem;
            String newChannelId = ifaceName.substring("port-channel".length());

            // Loop through the interface list to see if there is member with same port-channel id
            for ( FirewallInterface member : MainFrameController.currentDevice().getAllInterfaces() ){
                if ( member.isChannelMember() && member.getChannelId()!=null 
                        && member.getChannelId().equals(newChannelId))
                        member.setDuplex(duplexComboSelectionItem);
            }
        }
    }

      return true;
   }

   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   @Override
   public String getCaption()
   {
      // The caption depends on whether the device reports phase one.
      if(MainFrameController.currentDevice().isPhaseOne())
      {
         return "interfaces";
      }
      else
      {
         return "interfaces_context";
      }
   }
}


