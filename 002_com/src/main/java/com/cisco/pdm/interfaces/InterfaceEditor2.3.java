package com.cisco.pdm.interfaces;

import com.cisco.gui.commands.CommandRunner;
import com.cisco.gui.display.UiRefresher;
import com.cisco.gui.display.forms.FormBuilder;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.DeviceDescription;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.ProductInfo;
import com.cisco.pdm.pdmdata.config.ContextConfig;
import com.cisco.pdm.pdmdata.config.ContextInterface;
import com.cisco.pdm.platform.ChannelSupport;
import com.cisco.pdm.platform.InstanceSupport;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ItemSelector;
import com.cisco.pdm.ui.OptionsPanel;
import com.cisco.pdm.ui.pages.ConfigPage;
import com.cisco.pdm.ui.routemaps.RouteMapChooser;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.MessageDialogs;
import com.cisco.pdm.ui.zones.ZoneChooser;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;

/**
 * Editor page for one interface. It reacts to the panel's buttons, check boxes, combos and radios,
 * and it validates entries before they are written into config2. Which controls apply depends on
 * the numeric mode.
 */
public class InterfaceEditor2 implements ConfigPage, ActionListener, ItemListener, ListSelectionListener, FocusListener {
   boolean restricted = AsdmMainWindow.getFirePowerDevice().isNexus7kFamily();
   InterfaceConfigPanel interfaceController;
   InterfacesPanel dialogParent;
   InterfaceConfigPanel2 panel;
   InterfaceEditor selection;
   private boolean editing;
   int mode = 0;
   FirewallInterface currentInterface;
   InterfaceData config2;
   DeviceBrowser deviceBrowser;
   ItemSelector pending = null;
   ConfigContext context;
   /**
    * These device flags are read once, when the editor is created. Later changes on the device are
    * not seen by this instance.
    */
   private Firewall config = AsdmMainWindow.getFirePowerDevice();
   private boolean aeVlanGeneral = config.isFeatureEnabled(67);
   private boolean bridgeGroupEnabled = config.isFeatureEnabled(203);
   private boolean featureFlag367 = config.isFeatureEnabled(367);
   private boolean featureFlag360 = config.isFeatureEnabled(360);
   boolean advancedMode = config.isKnownPlatform();
   boolean extendedPortRange = config.matchesNamedModel();
   private boolean ignoreEvents;

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == this.panel.configureHardwareButton) {
         String hwIf = null;
         String callback = "";
         if (this.mode == 1) {
            hwIf = (String)this.panel.hardwarePortCombo.getSelectedItem();
         } else if (this.mode == 3) {
            hwIf = this.panel.hardwarePortLabel.getText();
         } else {
            // Port-channel modes open the EtherChannel dialog and copy its two result values into
            // config2. They return early, so the flow-control step below never runs for them.
            if (this.mode == 6 || this.mode == 5 || this.mode == 11) {
               String portChannelId = "port-channel" + this.panel.portChannelIdField.getText();
               this.interfaceController.showEtherChannelHwDialog(portChannelId, this.panel, this.validateInterfaceNumbers());
               this.config2.dnsName = this.interfaceController.hardwarePropsValue1;
               this.config2.dnsSearch = this.interfaceController.hardwarePropsValue2;
               return;
            }

            // Modes 14 and 15 take the hardware dialog only when channel hardware configuration is
            // supported. Otherwise hwIf stays null and nothing opens.
            if ((this.mode == 14 || this.mode == 15) && ChannelSupport.isHardwareConfigSupported()) {
               String hwName = this.mode == 14 ? (String)this.panel.hardwarePortCombo.getSelectedItem() : this.currentInterface.getDisplayNameRaw();
               this.interfaceController.showEtherChannelHwDialog(hwName, this.panel, this.validateInterfaceNumbers());
               return;
            }
         }

         if (hwIf == null) {
            return;
         }
         if (this.currentInterface != null) {
            // Sync the flow-control flag from the controller's map before the dialog shows the
            // interface.
            boolean flowControlEnabled = this.interfaceController.getFlowControlMap().containsKey(this.currentInterface.getDisplayNameRaw());
            this.currentInterface.setFlowControlEnabled(flowControlEnabled);
         }

         this.interfaceController.showHwPropertiesDialog(this.currentInterface, this.panel, this.ignoreEvents);
      } else if (source == this.panel.renewDhcpLeaseButton) {
         // The lease is renewed only for an existing interface whose isStateChanged() is true. Any
         // other case tells the user to apply first.
         if (this.currentInterface != null && this.currentInterface.isStateChanged()) {
            // Cursor type 3 is the wait cursor, shown while the renew command runs.
            this.panel.setCursor(Cursor.getPredefinedCursor(3));
            CommandRunner.run(new DhcpRenewCallback(), null);
         } else {
            MessageDialogs.show(this.dialogParent, "Please apply your changes to " + ProductInfo.getProductName() + " first.", 0);
         }
      } else if (source != this.panel.addSwitchPortButton && source != this.panel.switchPortsAvailableList) {
         if (source == this.panel.removeSwitchPortButton || source == this.panel.switchPortsMembersList) {
            this.removePortFromSelected();
         } else if (source != this.panel.addMemberButton && source != this.panel.availableInterfacesList) {
            if (source != this.panel.removeMemberButton && source != this.panel.membersList) {
               if (source == this.panel.ipRouteSettingsButton) {
                  this.openPppoeSettings();
               } else if (source == this.panel.monitoringOptionsButton) {
                  this.openRouteMonitoring();
               } else if (source == this.panel.dhcpRouteTrackingCheck) {
                  this.setCfPanelEnabled(this.panel.dhcpRouteTrackingCheck.isSelected());
               } else if (source == this.panel.managementOnlyCheck) {
                  this.validateAndConfirm();
               } else if (source == this.panel.spanEtherChannelCheck) {
                  this.applyChanges();
               } else if (e.getActionCommand().equals("Manage Zone")) {
                  String zoneName = (String)this.panel.zoneCombo.getSelectedItem();
                  String zoneName2 = ZoneChooser.manageZones(this.context, zoneName);
                  if (zoneName2 != null) {
                     this.refreshZoneList();
                     this.panel.zoneCombo.setSelectedItem(zoneName2);
                  }
               } else if (e.getActionCommand().equals("Manage Route Maps")) {
                  String routeMapName = (String)this.panel.routeMapCombo.getSelectedItem();
                  String routeMapName2 = RouteMapChooser.manageRouteMaps(this.context, routeMapName);
                  if (routeMapName2 != null) {
                     this.refreshRouteMapList();
                     this.panel.routeMapCombo.setSelectedItem(routeMapName2);
                  }
               }
            } else {
               this.removeMemberPort();
            }
         } else {
            this.addMemberPort();
         }
      } else {
         this.addPortToSelected();
      }

   }

   private void refreshRouteMapList() {
      this.panel.routeMapCombo.removeAllItems();
      Firewall device = AsdmMainWindow.getFirePowerDevice();
      Set routeMapNames = device.getDescriptor().keys();
      this.panel.routeMapCombo.addItem("-- None --");
      Iterator it = routeMapNames.iterator();

      while(it.hasNext()) {
         String routeMapName = (String)it.next();
         // Only the first word of each entry is the route map's name
         this.panel.routeMapCombo.addItem(routeMapName.split(" ")[0]);
      }

   }

   private void refreshZoneList() {
      this.panel.zoneCombo.removeAllItems();
      Firewall device = AsdmMainWindow.getFirePowerDevice();
      Iterator it = device.getListener().keys().iterator();
      // The placeholder sits at index 0, so the index of a real zone is its position plus one.
      this.panel.zoneCombo.addItem("-- None --");

      while(it.hasNext()) {
         this.panel.zoneCombo.addItem(it.next());
      }

   }

   public boolean validateInterfaceNumbers() {
      String lastInterfaceNumber = "";
      int secondInterface = 0;
      String pcId = this.panel.portChannelIdField.getText().trim();
      // A port-channel id such as "12.5" gives 12 here. An id without a dot leaves 0. A
      // non-numeric part before the dot makes parseInt throw NumberFormatException.
      if (pcId.indexOf(".") >= 0) {
         secondInterface = Integer.parseInt(pcId.substring(0, pcId.indexOf(".")));
      }

      for(int i = 0; i < this.panel.membersList.getRowCount(); ++i) {
         FirewallInterface fi2 = (FirewallInterface)this.panel.membersList.getEntryModel().getEntry(i);
         String intNumber = fi2.channelGroup();
         // Members already in this channel group always pass. Others pass only if the name starts
         // with "G", or if it matches INTERFACE_NAME_PATTERN while feature 163 is enabled.
         if (!intNumber.equals(String.valueOf(secondInterface))) {
            String intName = fi2.getDisplayNameRaw();
            if (!intName.toUpperCase().startsWith("G") && (!FirewallInterface.INTERFACE_NAME_PATTERN.matcher(intName).find() || !Firewall.getInstance().isFeatureEnabled(163))) {
               return false;
            }
         }
      }

      return true;
   }

   private void openRouteMonitoring() {
      // The selector is built and loaded only on the first opening. Later openings reuse it, and
      // edits are written back to config2 only when the dialog returns 1.
      if (this.pending == null) {
         this.pending = new ItemSelector();
         int intIndex = -1;
         if (this.currentInterface != null) {
            // With no current interface, index -1 is passed to getDetailOrNew.
            intIndex = this.currentInterface.getZoneDelta().getId();
         }

         DeviceDescription lic = AsdmMainWindow.getFirePowerDevice().getLicenseInfo();
         this.config2.monitoring.setOptions(lic.getDetailOrNew(intIndex));
         this.pending.load(this.config2.monitoring.getOptions());
      }

      String title = "Route Monitoring Options";
      if (1 == DialogHelper.showDialog(title, (OptionsPanel)this.pending.getPanel(), this.pending)) {
         this.pending.save(this.config2.monitoring.getOptions());
      }

   }

   private void openPppoeSettings() {
      // A new browser is built on every opening, so edits from a cancelled dialog are dropped.
      this.deviceBrowser = new DeviceBrowser(this.currentInterface, this.editing, this.panel.interfaceNameField.getText());
      this.deviceBrowser.load(this.config2);
      String title = "PPPoE IP Address and Route settings";
      if (1 == DialogHelper.showDialog(title, (PppoeSettingsPanel)this.deviceBrowser.getPanel(), this.deviceBrowser)) {
         this.deviceBrowser.save(this.config2);
      }

   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      Firewall config = AsdmMainWindow.getFirePowerDevice();
      // State change 1 is ItemEvent.SELECTED. The matching deselect event for the previous item is
      // ignored.
      if (e.getSource() == this.panel.hardwarePortCombo && e.getStateChange() == 1) {
         if (config == null) {
            return;
         }

         String selectedPhysName = (String)e.getItem();
         if (selectedPhysName == null) {
            return;
         }

         // In mode 14 without the extended port range, the first entry of PORT_NAMES takes no
         // sub-port id.
         if (this.mode == 14 && !this.extendedPortRange) {
            if (selectedPhysName.equals(InterfaceBase.PORT_NAMES[0])) {
               this.panel.subPortIdField.setEnabled(false);
            } else {
               this.panel.subPortIdField.setEnabled(true);
            }
         }

         FirewallInterface fi2 = config.findPort(selectedPhysName);
         // An unknown or logical port keeps the name editable. A physical port shows its own
         // nameif and locks the field.
         if (fi2 == null || fi2.isLogical()) {
            this.panel.interfaceNameField.setEnabled(true);
         } else {
            this.panel.interfaceNameField.setText(fi2.getNameIf());
            this.panel.interfaceNameField.setEnabled(false);
         }

         if (config.isFeatureEnabled(300) && this.mode == 1) {
            boolean hs = Firewall.getInstance().getActiveItems().contains(fi2);
            this.selection.setMonitored(hs);
         }

         // Outside the failover state, ports whose name starts with "Management" are forced to
         // management-only. Modes 12 and 13 skip this step.
         if (!config.isFailoverState() && this.mode != 12 && this.mode != 13) {
            if (selectedPhysName.startsWith("Management")) {
               this.panel.managementOnlyCheck.setSelected(true);
            } else if (fi2 != null) {
               this.panel.managementOnlyCheck.setSelected(fi2.isManagementOnly());
            }

            this.validateAndConfirm();
         }

         if (config.isFailoverState() && fi2 != null) {
            this.panel.managementOnlyCheck.setSelected(fi2.isManagementOnly());
            UiRefresher.refresh(this.panel, true);
            // A management-only port hides the bridge-group controls. This applies only when
            // bridge groups are enabled.
            if (fi2.isManagementOnly() && this.bridgeGroupEnabled) {
               FormBuilder.setVisible(this.panel.bridgeGroupLabel, false);
               FormBuilder.setVisible(this.panel.bridgeGroupCombo, false);
            } else if (this.bridgeGroupEnabled) {
               FormBuilder.setVisible(this.panel.bridgeGroupLabel, true);
               FormBuilder.setVisible(this.panel.bridgeGroupCombo, true);
            }

            if (InstanceSupport.multiCore_InstanceSupport()) {
               this.panel.managementOnlyIndividualCheck.setSelected(fi2.isManagementOnlyIndividual());
            }

            if (config.isAsaFamily()) {
               this.updateAvailability(fi2);
            }
         }

      } else if (e.getSource() == this.panel.ssmPortForwardingCheck) {
         if (this.panel.ssmPortForwardingCheck.isSelected()) {
            this.panel.interfaceNameField.setEnabled(false);
            this.panel.interfaceNameField.setText("");
            this.panel.managementOnlyCheck.setSelected(false);
         } else {
            this.panel.interfaceNameField.setEnabled(true);
         }
      } else if (e.getSource() == this.panel.vtepSourceCheck) {
         if (this.mode != 18 && this.mode != 19 && !this.advancedMode) {
            FormBuilder.setEnabled(this.panel.bridgeGroupLabel, !this.panel.vtepSourceCheck.isSelected());
         }

         FormBuilder.setEnabled(this.panel.sectionIpField, this.panel.vtepSourceCheck.isSelected());
         FormBuilder.setEnabled(this.panel.sectionSubnetMaskField, this.panel.vtepSourceCheck.isSelected());
      } else if (e.getSource() == this.panel.bridgeGroupCombo && !this.ignoreEvents) {
         // The address settings apply only while no bridge group is chosen
         boolean noBridgeGroup = this.panel.bridgeGroupCombo.getSelectedIndex() == 0;
         if (this.mode != 12 && this.mode != 13) {
            FormBuilder.setEnabled(this.panel.vtepSourceCheck, noBridgeGroup);
            this.panel.vtepSourceCheck.setEnabled(noBridgeGroup);
            this.panel.pppoeRadio.setEnabled(noBridgeGroup);
         }

         this.panel.staticIpRadio.setEnabled(noBridgeGroup);
         this.panel.dhcpRadio.setEnabled(noBridgeGroup);
         this.panel.staticIpField.setEnabled(noBridgeGroup);
         this.panel.staticSubnetMaskField.setEnabled(noBridgeGroup);
         FormBuilder.setEnabled(this.panel.sectionIpField, this.panel.vtepSourceCheck.isSelected());
         FormBuilder.setEnabled(this.panel.sectionSubnetMaskField, this.panel.vtepSourceCheck.isSelected());
      } else {
         // Radio events are ignored while the address cards are hidden.
         if (!this.panel.addressCards.isVisible()) {
            return;
         }

         CardLayout cl = (CardLayout)this.panel.addressCards.getLayout();
         if (e.getSource() == this.panel.staticIpRadio && this.panel.staticIpRadio.isSelected()) {
            cl.show(this.panel.addressCards, "staticip");
         } else if (e.getSource() == this.panel.dhcpRadio && this.panel.dhcpRadio.isSelected()) {
            // An interface allocated to more than one context cannot use DHCP. For example, one
            // name mapped in two contexts gives intCount 2, so the choice is refused and
            // refreshFields resets the panel.
            if (AsdmMainWindow.getFirePowerDevice().isModeSecondary()) {
               String intName = this.currentInterface.getDisplayNameRaw();
               // Count how often the interface is allocated to a context
               int intCount = 0;
               for (ContextConfig ci : this.context.getSystemConfig().getContexts()) {
                  Iterator it = ci.interfaces();
                  while (it.hasNext()) {
                     ContextInterface ci2 = (ContextInterface)it.next();
                     String vlanId;
                     if (config.isAsaSmFamily()) {
                        vlanId = ci2.getPhysicalName();
                     } else {
                        vlanId = ci2.getMappedName();
                     }

                     if (vlanId.equals(intName)) {
                        ++intCount;
                     }
                  }
               }

               if (intCount > 1) {
                  DialogHelper.showMessage(null, "Error", intName + " is shared by contexts and cannot be configured for DHCP.", null, null, 2, "OK", null);
                  this.refreshFields();
                  return;
               }
            }

            cl.show(this.panel.addressCards, "dhcp");
            // Modes 9 and 10 hide the DHCP metric and route-tracking controls instead of enabling
            // them.
            if (this.mode != 10 && this.mode != 9) {
               this.setCfPanelEnabled(this.panel.dhcpRouteTrackingCheck.isSelected());
            } else {
               FormBuilder.setVisible(this.panel.dhcpMetricField, false);
               FormBuilder.setVisible(this.panel.dhcpRouteTrackingCheck, false);
               FormBuilder.setVisible(this.panel.dhcpTrackLayout.getPanel(), false);
            }

            this.panel.dhcpBroadcastCheck.setSelected(config.isKeepAliveEnabled());
         } else if (e.getSource() == this.panel.pppoeRadio && this.panel.pppoeRadio.isSelected()) {
            cl.show(this.panel.addressCards, "pppoe");
         }
      }
   }

   private void updateEnablement(boolean state) {
      // With multi-core instance support, the panel always stays enabled, whatever the caller
      // passed.
      if (InstanceSupport.multiCore_InstanceSupport()) {
         state = true;
      }

      this.selection.setAllEnabled(this.panel.managementOnlyCheck.isSelected() || this.panel.spanEtherChannelCheck.isSelected() || this.isPortChannel());
      // On a restricted device, selection is enabled even when the line above turned it off.
      if (this.restricted) {
         this.selection.setAllEnabled(true);
      }

      // Components after the management-only check (and the span check right after it) follow the state
      int selComponent = 0;
      Component[] comp2 = this.panel.leftLayout.getPanel().getComponents();

      // If the management-only check is not in the panel, selComponent stays 0, and the state
      // applies from index 1.
      for(int i = 0; i < comp2.length; ++i) {
         if (comp2[i] == this.panel.managementOnlyCheck) {
            selComponent = i;
            if (i < comp2.length - 1 && comp2[i + 1] == this.panel.spanEtherChannelCheck) {
               selComponent = i + 1;
            }
            break;
         }
      }

      InputValidator.setEnabledRecursive(this.panel.leftLayout.getPanel(), state, selComponent + 1);
      InputValidator.setContainerEnabled(this.panel.addressCards, state);
      this.setClusterPoolEnabled(state && this.selection.checkClusterAdminState());
      // These two checks stay enabled whatever the state.
      this.panel.enableInterfaceCheck.setEnabled(true);
      this.panel.vtepSourceCheck.setEnabled(true);
      if (state) {
         this.panel.channelGroupField.setEnabled(false);
         this.updateButtons();
         this.panel.configureHardwareButton.setEnabled(true);
      }

      if (InstanceSupport.multiCore_InstanceSupport()) {
         this.panel.managementOnlyIndividualCheck.setEnabled(this.panel.managementOnlyCheck.isSelected());
      }

      // When disabled, the hardware button is also turned off for a hardware port that is absent
      // from the command set but has a flow-control entry.
      if (!state && this.currentInterface != null && this.currentInterface.isHardwarePort() && !this.config.getCommandSet().contains(this.currentInterface) && this.interfaceController.getFlowControlMap().containsKey(this.currentInterface.getDisplayNameRaw())) {
         this.panel.configureHardwareButton.setEnabled(false);
      }

   }

   private void setClusterPoolEnabled(boolean enable) {
      if (this.selection.isUnsupportedInterface() && !this.aeVlanGeneral) {
         this.panel.clusterIpPoolLabel.setEnabled(enable);
         this.panel.clusterIpPools.setEnabled(enable);
      }

   }

   private boolean validateBridgeGroup(String bridgeIdString, int[] bridgeId, Firewall config, FirewallInterface fi) {
      // bridgeId is an in/out holder. On success it receives the parsed number. On any failure it
      // keeps its old value.
      int bridgeIdNum = bridgeId[0];

      try {
         bridgeIdNum = Integer.parseInt(bridgeIdString);
      } catch (NumberFormatException ignored) {
         MessageDialogs.show(this.panel, "Invalid Bridge Group ID", 2);
         this.panel.bridgeGroupCombo.requestFocus();
         return false;
      }

      BviInterface bvi = null;
      FirewallInterface bviNexus = null;
      if (this.bridgeGroupEnabled) {
         bviNexus = config.findPort("bvi" + bridgeIdNum);
      } else {
         bvi = config.getRoutingTable().findBridgeGroup(bridgeIdNum);
      }

      // A bridge group without an IP address cannot be joined. With bridge groups enabled, this
      // means the bvi port has neither an IPv4 address nor any IPv6 address.
      if (bvi != null && bvi.getIpAddressText().length() == 0) {
         MessageDialogs.show(this.panel, "Bridge Group " + bridgeIdNum + " cannot be used as it does not contain an IP address.", 2);
         this.panel.bridgeGroupCombo.requestFocus();
         return false;
      } else if (bviNexus != null && bviNexus.ipAddress == null && bviNexus.ipv6Config.getAddresses().size() == 0) {
         MessageDialogs.show(this.panel, "Bridge Group " + bridgeIdNum + " cannot be used as it does not contain an IP address.", 2);
         this.panel.bridgeGroupCombo.requestFocus();
         return false;
      } else {
         if (bvi != null || bviNexus != null) {
            int numIfs = 0;
            int memberCount = 0;
            FirewallInterface[] ports = config.copyPorts();

            for(int i = 0; i < ports.length; ++i) {
               if (ports[i].getBridgeGroup() == bridgeIdNum && !ports[i].isRemoved()) {
                  ++numIfs;
               }

               if (ports[i].getBridgeGroupId() != null && ports[i].getBridgeGroupId().equals(String.valueOf(bridgeIdNum)) && !ports[i].isVirtual() && !ports[i].isRemoved()) {
                  ++memberCount;
               }
            }

            // Largest number of interfaces one bridge group may hold
            int maxIfs;
            // Without feature 360 or 367 the limit is 4 with bridge groups enabled and 2
            // otherwise. Either feature raises it to 64.
            if (!this.featureFlag360 && !this.featureFlag367) {
               if (this.bridgeGroupEnabled) {
                  maxIfs = 4;
               } else {
                  maxIfs = 2;
               }
            } else {
               maxIfs = 64;
            }

            int count = 0;
            // With bridge groups enabled, members are counted by bridge-group id, leaving out
            // virtual ports. Otherwise every non-removed port carrying the group number counts.
            int usedIfs = this.bridgeGroupEnabled ? memberCount : numIfs;

            // A group that is already full is rejected too. For example, with maxIfs 4 and 4
            // members present, adding a fifth is refused.
            if (usedIfs > maxIfs || usedIfs == maxIfs && (fi == null || count == 0)) {
               MessageDialogs.show(this.panel, "Bridge Group " + bridgeIdNum + " cannot be used on more than " + maxIfs + " interfaces.", 2);
               this.panel.bridgeGroupCombo.requestFocus();
               return false;
            }
         }

         // The Easy VPN secure interface cannot join a bridge group.
         String easyVpnIf = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getEasyVpn().getSecureInterface();
         if (easyVpnIf != null && fi != null && easyVpnIf.equals(fi.getNameIf())) {
            MessageDialogs.show(this.panel, "Unconfigure Easy VPN Secure interface before adding Bridge Group " + bridgeIdNum + ".\n" + "To unconfigure Easy VPN Secure Interface, go to Configuration > Remote Access VPN > Easy VPN Remote.", 2);
            this.panel.bridgeGroupCombo.requestFocus();
            return false;
         } else {
            bridgeId[0] = bridgeIdNum;
            return true;
         }
      }
   }

   private boolean validateInterfaceName() {
      Firewall config = AsdmMainWindow.getFirePowerDevice();
      int nnumber1 = config.countNamedActiveInterfaces();
      int limit = 0;
      if (this.aeVlanGeneral) {
         limit = config.getCommandBuilder().getMaxNamedInterfaces();
         boolean warn = false;
         // A new interface is blocked once the count reaches the limit. An interface that already
         // has a name is already counted, so it is blocked only above the limit. For example, with
         // limit 60 and 60 named interfaces, renaming a named one passes but naming a new one
         // fails.
         if (!this.editing) {
            warn = nnumber1 >= limit;
         } else if (!InputValidator.isNullOrEmpty(this.currentInterface.getNameIf())) {
            warn = nnumber1 > limit;
         } else {
            warn = nnumber1 >= limit;
         }

         // The check matters only when a name is being set. An empty name field always passes.
         if (warn && this.panel.interfaceNameField.getText().length() > 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.interfaceNameField, "With current license maximum number of named interfaces allowed is " + limit + ". Name cannot be " + " set for this interface.");
            return false;
         }
      } else if (AsdmMainWindow.getFirePowerDevice().isSecondModelGroup()) {
         limit = 60;
         boolean warn = false;
         if (!this.editing) {
            warn = nnumber1 >= limit;
         } else if (!InputValidator.isNullOrEmpty(this.currentInterface.getNameIf())) {
            warn = nnumber1 > limit;
         } else {
            warn = nnumber1 >= limit;
         }

         if (warn && this.panel.interfaceNameField.getText().length() > 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.interfaceNameField, "Maximum number of named interfaces allowed is " + limit + ". Name cannot be " + " set for this interface.");
            return false;
         }
      }

      return true;
   }

   private boolean validatePortForwarding() {
      Firewall config = AsdmMainWindow.getFirePowerDevice();
      int limit = 4;
      int ssmNum = config.countSelectedInterfaces();
      boolean warn = false;
      // The same rule as for names, with a fixed limit of 4. An interface already forwarding is
      // counted, so only a count above 4 blocks it.
      if (!this.editing) {
         warn = ssmNum >= limit;
      } else if (this.currentInterface.portForwarding()) {
         warn = ssmNum > limit;
      } else {
         warn = ssmNum >= limit;
      }

      if (warn) {
         InputValidator.showErrorAndFocus(this.panel, this.panel.ssmPortForwardingCheck, "Maximum number of promiscuous interfaces allowed is " + limit + ". Port-forwarding cannot be " + " set for this interface.");
         return false;
      } else {
         return true;
      }
   }

   private boolean validateVlanId(boolean enforceVlan) {
      String vlanText = null;
      vlanText = this.panel.vlanIdField.getText().trim();
      String secText = this.panel.secondaryVlanTextField.getText().trim();
      // An empty field resets vlanId to 0. It fails only when the caller requires a VLAN.
      if (vlanText.length() == 0) {
         this.config2.vlanId = 0;
         if (enforceVlan) {
            MessageDialogs.show(this.panel, "A VLAN ID is required for the interface.", 2);
            this.panel.vlanIdField.requestFocus();
            return false;
         }
      } else {
         try {
            this.config2.vlanId = Integer.parseInt(vlanText);
         } catch (NumberFormatException ignored) {
         }

         String errMsg = null;
         if ((errMsg = FirewallInterface.checkVlanId(this.config2.vlanId)) != null) {
            MessageDialogs.show(this.panel, errMsg, 2);
            this.panel.vlanIdField.requestFocus();
            return false;
         }
      }

      // The secondary field is stored only after the VLAN checks succeed.
      this.config2.securityZone = secText;
      return true;
   }

   private boolean validateField(JTextField field, String ipAddress, String subnetMask) {
      if (!validateAddress(this.panel, ipAddress, subnetMask)) {
         field.requestFocus();
         return false;
      }
      return true;
   }

   public boolean validateClusterPool(String ipAddress, String subnetMask) {
      String cpool = this.panel.clusterIpPools.getTextField().getText().trim();
      boolean adminOnly = this.selection.checkClusterAdminState();
      // The pool applies only to interfaces that isUnsupportedInterface() reports, and only
      // without feature 67. Without an admin state or an IP address, the stored pool name is
      // cleared and the check passes.
      if (this.selection.isUnsupportedInterface() && !this.aeVlanGeneral) {
         if (!adminOnly || InputValidator.isNullOrEmpty(ipAddress)) {
            this.config2.displayName = "";
            return true;
         }

         if (!this.panel.clusterIpPools.isInputValid()) {
            return false;
         }

         if (InputValidator.isNullOrEmpty(cpool)) {
            MessageDialogs.show(this.panel, "Cluster pool must be specified on this interface.", 2);
            return false;
         }

         // The named pool must lie in the interface's subnet and must not overlap its address.
         if (!InputValidator.validateInRange(Firewall.getInstance().getAclPool().get(cpool), ipAddress, subnetMask)) {
            MessageDialogs.show(this.panel, "Cluster IP pool must be within the same subnet as the IP address of this interface and the IP address must not overlap with the pool.", 2);
            this.panel.clusterIpPools.requestFocus();
            return false;
         }

         this.config2.displayName = cpool;
      }

      return true;
   }

}
