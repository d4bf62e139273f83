/*
 * Keeps the wizard's failover-type radio buttons, the stored mode and the wizard's page list in
 * step. At construction it fills the panel's information labels from the current device and hides
 * or disables options the device cannot use, then attaches one item listener per button. Selecting
 * a button, by the user or through setMode, stores the mode and calls refreshItems, which retitles
 * the steps and hands that mode's page list to the content panel. The active/active and
 * active/standby listeners first check device features and interface addressing, and may show an
 * error, move the selection or ask to change firewall mode. isValidSelection is the check that
 * reports the current selection as acceptable or not.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FailoverTypeController
{
   /**
    * Mode codes used by setMode, refreshItems and getModeDescription; each maps to one radio
    * button on the panel.
    */
   public static final int MODE_ACTIVE_ACTIVE = 0;
   public static final int MODE_ACTIVE_STANDBY = 1;
   public static final int MODE_VPN_LOAD_BALANCE = 2;
   public static final int MODE_CLUSTER = 3;
   
   private FailoverTypePanel panel;
   
   private int mode;
   private FailoverContentPanel controller;
   /**
    * Receives the numbered step titles built in refreshItems.
    */
   private HaScalabilityWizard labeler;
   /**
    * One page list per mode; refreshItems passes the whole list for the current mode to the
    * content panel.
    */
   private ArrayList activeActiveItems;
   private ArrayList activeStandbyItems;
   private ArrayList vpnLoadBalanceItems;
   private ArrayList clusterItems;
   private ManagerApplet contextModel;
   
   /**
    * Set after a first warning so that repeated selections do not show the same dialog again.
    */
   private boolean warnedActiveActive;
   private boolean warnedActiveStandby;
   
   /** Creates a new instance of FailoverTypeController */
   public FailoverTypeController(JPanel panel, FailoverContentPanel controller, HaScalabilityWizard labeler, 
                                 ArrayList activeActiveItems, ArrayList activeStandbyItems, ArrayList vpnLoadBalanceItems, 
                                 ArrayList clusterItems, ManagerApplet contextModel)
   {
      // The cast requires the caller to pass a FailoverTypePanel; any other panel type throws
      // ClassCastException.
      this.panel = (FailoverTypePanel)panel;
      this.controller = controller;
      this.labeler = labeler;
      this.activeActiveItems = activeActiveItems;
      this.activeStandbyItems = activeStandbyItems;
      this.vpnLoadBalanceItems = vpnLoadBalanceItems;
      this.clusterItems = clusterItems;
      this.contextModel = contextModel;
      initFields();
      addListeners();
   }
   
   public int getMode()
   {
     return mode; 
   }
   
   /**
    * Selecting the button can fire its item listener, which may also set the mode and refresh.
    * refreshItems is called again here so the pages match the stored mode even when the button was
    * already selected and no event fired. An unknown mode is stored, selects no button and leaves
    * the pages unchanged.
    */
   public void setMode(int mode)
   {
      this.mode = mode;
      
      switch(mode)
      {
         case MODE_ACTIVE_ACTIVE:
            panel.activeActiveButton.setSelected(true);
            break;
         case MODE_ACTIVE_STANDBY:
            panel.activeStandbyButton.setSelected(true);
            break;
         case MODE_VPN_LOAD_BALANCE:
            panel.vpnLoadBalancingButton.setSelected(true);
            break;
         case MODE_CLUSTER:
            panel.asaClusterButton.setSelected(true);
            break;
      }
      refreshItems();
   }
   
   public void showError(String msg)
   {
      StandardDialog2.showLevelDialog(this, msg, 0);
   }
   
   void initFields()
   {
      // Information about this unit
      if( MainFrameController.currentDevice() != null )
      {
         // Model, version and interface count are filled only when a current device exists.
         panel.hardwareModelLabel.setText(MainFrameController.currentDevice().getModel());
         panel.softwareVersionLabel.setText(MainFrameController.currentDevice().getVersion());
         // With a CLI session the count comes from the session; otherwise it is the length of the
         // device's interface array.
         panel.interfaceCountLabel.setText(String.valueOf(InterfaceRegistry.hasCliSession() ? contextModel.getSession().getInterfaceCount() : MainFrameController.currentDevice().getInterfaces().length));
      }
      
      panel.failoverLicenseLabel.setText(MainFrameController.currentDevice().getDeviceLabel());
      // Combines two independent flags, e.g. no CLI session and isSupported false gives "Single
      // Routed".
      panel.firewallModeLabel.setText((InterfaceRegistry.hasCliSession()? "Multiple" : "Single") + " " + 
                                      (InterfaceRegistry.isSupported()? "Transparent" : "Routed"));
      int modules = InterfaceRegistry.getModuleModels().size();
      
      // The count shown excludes one module: 3 modules show "2", while 0 or 1 show "None".
      panel.additionalModulesLabel.setText(modules > 1 ? String.valueOf(Math.abs(modules - 1)) : "None");
      
      // The load-balancing row is hidden when feature 52 is off, or the device is in phase two or
      // in secondary state.
      if( ! MainFrameController.currentDevice().isFeatureEnabled(52) ||
            MainFrameController.currentDevice().isPhaseTwo() || MainFrameController.currentDevice().isSecondaryState() )
      {
         ExtendedFormBuilder.setRowVisible(panel.vpnLoadBalancingButton, false);
      }

      if( AppState.isAnyMode() )
      {
         panel.clusterModeLabel.setText(AppState.isModeOne() ? "Spanned EtherChannel" : "Individual Interface");
      }
      // Without a cluster in the configuration, the cluster row and its mode label show only when
      // AppState.isAnyMode is true. With a cluster and any mode, the other three type buttons are
      // disabled so only the cluster option stays usable. With a cluster but no mode, the mode
      // label reads "None".
      if( ! MainFrameController.currentDevice().getConfigRoot().hasCluster() )
      {
         boolean show = AppState.isAnyMode();
         ExtendedFormBuilder.setRowVisible(panel.asaClusterButton, show);
         ExtendedFormBuilder.setRowVisible(panel.clusterModeLabel, show);
      }
      else if( AppState.isAnyMode() )
      {
         panel.activeActiveButton.setEnabled(false);
         panel.activeStandbyButton.setEnabled(false);
         panel.vpnLoadBalancingButton.setEnabled(false);
      }
      else
      {
         panel.clusterModeLabel.setText("None");
      }
      
      // Devices for which isAsav is true never offer the active/active row.
      if( MainFrameController.currentDevice().isAsav() )
      {
         ExtendedFormBuilder.setRowVisible(panel.activeActiveButton, false);
      }
   }
   
   /**
    * Finds the first page whose name equals the new item's name and replaces it at the same index,
    * so the step order is kept; with no match the list is unchanged but still goes back through
    * setPages.
    */
   public void replaceItem(SummaryItem newItem)
   {
      ArrayList pages = controller.getPages();
      
      for( int i = 0; i < pages.size(); ++i )
      {
         if( ((SummaryItem)pages.get(i)).getName().equals(newItem.getName()) )
         {
            pages.remove(i);
            pages.add(i, newItem);
            break;
         }
      }
      
      controller.setPages(pages);
   }
   
   /**
    * For n items, each item's label gets step numbers 1 to n with total n, while the cluster list
    * passes -1 so its titles carry no total. Each case also switches the panel's icon, and an
    * unrecognised mode changes nothing.
    */
   public void refreshItems()
   {
      switch(mode)
      {
         case MODE_ACTIVE_ACTIVE:
            for( int i = 0; i < activeActiveItems.size(); ++i )
            {
               SummaryItem item = (SummaryItem)activeActiveItems.get(i);
               labeler.setStepTitle(item.getLabel(), i+1, activeActiveItems.size());
            }
            controller.setPages(activeActiveItems);
            panel.showIcon(panel.defaultIcon);
            break;
         case MODE_ACTIVE_STANDBY:
            for( int i = 0; i < activeStandbyItems.size(); ++i )
            {
               SummaryItem item = (SummaryItem)activeStandbyItems.get(i);
               labeler.setStepTitle(item.getLabel(), i+1, activeStandbyItems.size());
            }
            controller.setPages(activeStandbyItems);
            panel.showIcon(panel.secondaryIcon);
            break;
         case MODE_VPN_LOAD_BALANCE:
            for( int i = 0; i < vpnLoadBalanceItems.size(); ++i )
            {
               SummaryItem item = (SummaryItem)vpnLoadBalanceItems.get(i);
               labeler.setStepTitle(item.getLabel(), i+1, vpnLoadBalanceItems.size());
            }
            controller.setPages(vpnLoadBalanceItems);
            panel.showIcon(panel.tertiaryIcon);
            break;
         case MODE_CLUSTER:
            for( int i = 0; i < clusterItems.size(); ++i )
            {
               SummaryItem item = (SummaryItem)clusterItems.get(i);
               labeler.setStepTitle(item.getLabel(), i+1, -1 /*Don't postfix the total*/);
            }
            controller.setPages(clusterItems);
            panel.showIcon(panel.clusterIcon);
            break;
      }
   }
   
   private void addListeners()
   {
      panel.activeActiveButton.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            // Only selection matters; the deselect event sent when another button takes the
            // selection is ignored.
            if( evt.getStateChange() != ItemEvent.SELECTED )
               return;
            
            // Without feature 78 the button is disabled; the first time, an error is shown and the
            // selection moves to active/standby.
            if( !MainFrameController.currentDevice().isFeatureEnabled(78) )
            {
               panel.activeActiveButton.setEnabled(false);
               if( ! warnedActiveActive )
               {
                  showError("Active/Active failover is not available on this device.");
                  panel.activeStandbyButton.setSelected(true);
                  warnedActiveActive = true;
               }
            }
            else
            {
               // When a DHCP or PPPoE interface exists, the helper has already shown its error and
               // the mode is left as it was.
               if( !hasDhcpOrPppoeInterface() )
               {
                  // In phase one, the first selection asks whether to switch both devices to
                  // multiple-context mode; otherwise the mode is set directly without reselecting
                  // the button.
                  if( MainFrameController.currentDevice().isPhaseOne() && !warnedActiveActive )
                  {
                     int choice= FrameDialog.showConfirmDialog(DeviceContext.sessionLabel(),
                                                                   "Wrong Firewall Mode",
                                                                   "Active/Active Failover can be configured only on a device in Multiple Context mode, but this device is in Single Context mode.  Do you want to change the configuration of this device and its peer to Multiple Context mode?\n" +
                                                                   "Changing the mode of this device and its peer will cause them to reboot.  The current configuration of the devices will be saved in a context named \"admin\".\n" +
                                                                   "Click Yes to configure this device and its peer for Multiple Context mode. Click No to choose another failover option.",
                                                                   "Yes",
                                                                   "No",
                                                                   JOptionPane.INFORMATION_MESSAGE);
                     
                     if (choice == FrameDialog.RESULT_OK) 
                     {
                        // The button is already selected, so setMode only stores the mode and
                        // refreshes the pages.
                        setMode(MODE_ACTIVE_ACTIVE);
                     }
                     else
                     {
                        // The flag is held true while the selection moves to active/standby and
                        // cleared afterwards, so the prompt appears again if active/active is
                        // chosen later.
                        warnedActiveActive = true;
                        setMode(MODE_ACTIVE_STANDBY);
                        warnedActiveActive = false;
                     }
                  }
                  else
                  {
                     mode = MODE_ACTIVE_ACTIVE;
                     refreshItems();
                  }
               }
            }
         }
      });
      
      panel.activeStandbyButton.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            // This listener, like the two below it, runs on both selection and deselection events.
            Firewall selectedDev = MainFrameController.currentDevice();

            // The option is available if either feature 79 or feature 78 is on; with neither, the
            // button is disabled and a one-time error is shown.
            if( ! selectedDev.isFeatureEnabled(79) &&
                  ! selectedDev.isFeatureEnabled(78) )
            {
               panel.activeStandbyButton.setEnabled(false);
               
               if( ! warnedActiveStandby )
               {
                  showError("Active/Standby failover is not available on this device.");
                  warnedActiveStandby = true;
               }
            }
            else
            {
               mode = MODE_ACTIVE_STANDBY;
               refreshItems();
            }
         }
      });
      
      panel.vpnLoadBalancingButton.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            mode = MODE_VPN_LOAD_BALANCE;
            refreshItems();
         }
      });
      
      panel.asaClusterButton.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            mode = MODE_CLUSTER;
            refreshItems();
         }
      });
   }
   
   /**
    * Each text ends with two newlines; an unknown mode gives an empty string.
    */
   public String getModeDescription()
   {
      switch(mode)
      {
         case MODE_ACTIVE_ACTIVE:
            return "Configuring Active/Active failover \n\n";
         case MODE_ACTIVE_STANDBY:
            return "Configuring Active/Standby failover \n\n";
         case MODE_VPN_LOAD_BALANCE:
            return "Configuring VPN Cluster Load Balancing \n\n";
         case MODE_CLUSTER:
            return "Configuring ASA Cluster \n\n";
         default:
            return "";
      }
   }
   
   /**
    * Checks run in order and stop at the first failure, and each helper shows its own error, so at
    * most one dialog appears per call. Failover types are rejected when any active unit uses DHCP
    * or PPPoE, load balancing needs at least two active units, and no selection at all is also an
    * error.
    */
   public boolean isValidSelection()
   {
      if( (panel.activeActiveButton.isSelected() ||
          panel.activeStandbyButton.isSelected()) && hasDhcpOrPppoeInterface() )
      {
         return false;
      }
      
      if( panel.vpnLoadBalancingButton.isSelected() && hasInsufficientVpnInterfaces() )
         return false;
      
      if( !panel.activeActiveButton.isSelected() && !panel.activeStandbyButton.isSelected() &&
          !panel.vpnLoadBalancingButton.isSelected() && !panel.asaClusterButton.isSelected() )
      {
         showError("Please select a type of configuration.");
         return false;
      }
      
      return true;
   }
      
   /** If any interfaces are set for DHCP or PPPoE addressing, pop up an error message and return true */
   private boolean hasDhcpOrPppoeInterface()
   {
      // Stops at the first matching unit; with zero units the result is false and no dialog
      // appears.
      FirewallInterface if_list[] = MainFrameController.currentDevice().getActiveUnits();
      
      for ( int i =0; i < if_list.length; i++ )
      {
         if ( if_list[i].isDhcpEnabled() || if_list[i].isPppoeEnabled() )
         {
            showError("Failover with named interfaces configured as a DHCP or PPPoE client is unsupported.");
            return true;
         }
      }
      
      return false;
   }
   
   private boolean hasInsufficientVpnInterfaces()
   {
      FirewallInterface if_list[] = MainFrameController.currentDevice().getActiveUnits();

      // Example: one active unit gives a message ending "has 1 configured." and returns true.
      if( if_list.length < 2 )
      {
         showError("VPN load balancing needs 2 named interfaces to be public and private interfaces, but " +
                   "has " + if_list.length + " configured.  To configure more interfaces, go to Configuration > " +
                   "Device Setup > Interfaces.");
         return true;
      }

      return false;
   }
   
}
