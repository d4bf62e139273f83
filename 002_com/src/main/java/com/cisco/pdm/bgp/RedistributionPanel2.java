/*
 * Edits one block of redistribution settings on a configuration page: the secondary block when the
 * secondary flag is set, otherwise the primary one. loadSettings chooses between a limited view,
 * which loads and tracks only the interval settings through loadFeatureSettings, and a full view
 * that loads every field. Only when the feature is enabled on the device does either path attach
 * listeners. Checkbox and route map listeners write straight into the shared settings object,
 * while numeric and address fields are linked to the apply button and copied in by saveSettings.
 * isInputValid range-checks the same fields. applyEnabledState shows a disabled notice and turns
 * the controls on or off to match the feature state.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.swing.controls.ActionButtons;
import com.cisco.common.swing.controls.events.DocumentChangeListener;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.policy.FirewallEntry;
import com.cisco.pdm.pdmdata.routing.DeviceRoutingConfig;
import com.cisco.pdm.pdmdata.routing.RedistributionSettings;
import com.cisco.pdm.ui.AddressSelector;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.IpAssignmentMode;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.routemap.RouteMapChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public final class RedistributionPanel2 extends ConfigPanel {
   /**
    * Taken from the routing config at load time. When false, saveSettings does nothing and
    * isInputValid accepts any input without checking.
    */
   private boolean featureEnabled;
   private DeviceRoutingConfig routingConfig;
   /**
    * The primary or secondary block of routingConfig. Listeners write checkbox changes here
    * immediately, and saveSettings writes numbers and addresses.
    */
   private RedistributionSettings settings;
   private final RedistributionForm form;
   /**
    * Set while the route map box is refilled, so its item listener ignores the selection events
    * that removing and adding items fire. Without it, a refill would overwrite the stored route
    * map.
    */
   private boolean updatingProcesses;
   /**
    * When false, the passive scan box, the route map row and the secondary group are hidden.
    */
   private boolean secondary;
   private boolean limitedView;

   public RedistributionPanel2(PageHost host, ManagerApplet context, boolean secondary) {
      super(host, context);
      this.form = new RedistributionForm(context, secondary);
      this.secondary = secondary;
      // State change 1 is ItemEvent.SELECTED, so the scan interval controls follow the checkbox.
      // Starting disabled keeps the form inert until a load decides the feature state.
      this.form.scanCheckBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            boolean enabled = e.getStateChange() == 1;
            RedistributionPanel2.this.form.scanIntervalField.setEnabled(enabled);
            RedistributionPanel2.this.form.scanIntervalLabel.setEnabled(enabled);
            RedistributionPanel2.this.form.scanIntervalUnitsLabel.setEnabled(enabled);
         }
      });
      this.applyEnabledState(false);
   }

   @Override
   public RedistributionForm getContentPanel() {
      return this.form;
   }

   // Limited view: only the interval settings are loaded and tracked.
   private void loadFeatureSettings() {
      DeviceRoutingConfig cfg = AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getReferenceBlock();
      this.routingConfig = cfg;
      this.settings = this.secondary ? cfg.getSecondarySettings() : cfg.getPrimarySettings();
      this.form.modificationIntervalField.setValue(this.settings.getModificationInterval());
      this.form.scanIntervalField.setValue(this.settings.getScanInterval());
      this.form.scanCheckBox.setSelected(this.settings.isScanEnabled());
      this.featureEnabled = cfg.isEnabled();
      this.applyEnabledState(this.featureEnabled);
      if (this.featureEnabled) {
         if (this.form.hasInactiveTimeout()) {
            this.form.inactiveTimeoutField.setValue(this.settings.getInactiveTimeout());
            this.form.inactiveTimeoutField.setApplyButton(this.getApplyButton());
         }

         this.form.modificationIntervalField.setApplyButton(this.getApplyButton());
         this.form.scanIntervalField.setApplyButton(this.getApplyButton());
         this.form.scanCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               RedistributionPanel2.this.settings.setScanEnabled(e.getStateChange() == 1);
            }
         });
         this.completeLoading();
      }

   }

   @Override
   public void loadSettings() {
      DeviceRoutingConfig cfg = AsdmMainWindow.getFirePowerDevice().getReferenceBlock();
      this.routingConfig = cfg;
      // The limited view applies only to a multi-context device whose main window is in limited
      // view.
      this.limitedView = AsdmMainWindow.getFirePowerDevice().isMultiContext() && AsdmMainWindow.getMainWindow().isLimitedView();
      if (this.limitedView) {
         this.loadFeatureSettings();
      } else {
         this.settings = this.secondary ? cfg.getSecondarySettings() : cfg.getPrimarySettings();
         this.reloadRouteMaps();
         this.form.activeScanCheckBox.setSelected(this.settings.isActiveScan());
         this.form.passiveScanCheckBox.setSelected(this.settings.isPassiveScan());
         // The primary block has no passive scan or route map, so those controls are hidden.
         if (!this.secondary) {
            this.form.passiveScanCheckBox.setVisible(false);
            FormBuilder.setRowVisible(this.form.routeMapBox, false);
         }

         // When feature 266 is enabled, the address selector row is hidden, though its values are
         // still loaded below.
         if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(266))
            FormBuilder.setRowVisible(this.form.addressSelector, false);
         this.form.arpProbeCheckBox.setSelected(this.settings.isArpProbe());
         this.form.prescanTimeoutField.setValue(this.settings.getPrescanTimeout());
         this.form.ipRetransmissionTimeoutField.setValue(this.settings.getIpRetransmissionTimeout());
         this.form.arpRetransmissionTimeoutField.setValue(this.settings.getArpRetransmissionTimeout());
         if (this.form.hasInactiveTimeout()) {
            this.form.inactiveTimeoutField.setValue(this.settings.getInactiveTimeout());
            this.form.inactiveTimeoutField.setApplyButton(this.getApplyButton());
         }

         this.form.modificationIntervalField.setValue(this.settings.getModificationInterval());
         this.form.scanIntervalField.setValue(this.settings.getScanInterval());
         this.form.scanCheckBox.setSelected(this.settings.isScanEnabled());
         this.form.gatewayDiversionCheckBox.setSelected(this.settings.isGatewayDiversion());
         // A stored address takes precedence over a pool; if neither exists, the selector keeps
         // its current state.
         if (this.settings.hasAddress()) {
            this.form.addressSelector.setAddress(this.settings.getAddress());
         } else if (this.settings.hasPool()) {
            this.form.addressSelector.setPool(this.settings.getPool());
         }

         this.form.cacheCheckBox.setSelected(this.settings.isCacheEnabled());
         // This is set before the route map listener exists, so the placeholder shown for a
         // missing map is not written back.
         this.form.routeMapBox.setSelectedItem(this.settings.hasRouteMap() ? this.settings.getRouteMap() : "-- None --");
         this.form.divertedGatewaysField.setValue(this.settings.getDivertedGateways());
         this.form.cachedEntriesField.setValue(this.settings.getCachedEntries());
         // featureEnabled is read only after all fields are filled, because applyEnabledState
         // depends on the scan checkbox state.
         this.featureEnabled = cfg.isEnabled();
         this.applyEnabledState(this.featureEnabled);
         if (this.featureEnabled) {
            final ActionButtons restartBtn = this.getApplyButton();
            this.form.activeScanCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setActiveScan(e.getStateChange() == 1);
               }
            });
            this.form.passiveScanCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setPassiveScan(e.getStateChange() == 1);
               }
            });
            this.form.arpProbeCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setArpProbe(e.getStateChange() == 1);
               }
            });
            this.form.prescanTimeoutField.setApplyButton(restartBtn);
            this.form.ipRetransmissionTimeoutField.setApplyButton(restartBtn);
            this.form.arpRetransmissionTimeoutField.setApplyButton(restartBtn);
            this.form.modificationIntervalField.setApplyButton(restartBtn);
            this.form.scanIntervalField.setApplyButton(restartBtn);
            this.form.scanCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setScanEnabled(e.getStateChange() == 1);
               }
            });
            this.form.gatewayDiversionCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setGatewayDiversion(e.getStateChange() == 1);
               }
            });
            // The address and pool values are copied into settings only by saveSettings. These
            // listeners therefore just enable the apply button when the mode changes to a selected
            // item or either text field is edited.
            this.form.addressSelector.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  if (e.getStateChange() == 1) {
                     ((JButton) restartBtn).setEnabled(true);
                  }

               }
            });
            this.form.addressSelector.addressField.getDocument().addDocumentListener(new DocumentChangeListener() {
               @Override
               public void documentChanged(DocumentEvent e) {
                  ((JButton) restartBtn).setEnabled(true);
               }
            });
            this.form.addressSelector.poolField.getEditor().getDocument().addDocumentListener(new DocumentChangeListener() {
               @Override
               public void documentChanged(DocumentEvent e) {
                  ((JButton) restartBtn).setEnabled(true);
               }
            });
            this.form.cacheCheckBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  RedistributionPanel2.this.settings.setCacheEnabled(e.getStateChange() == 1);
               }
            });
            // Only selection events are handled, and none while the box is being refilled. The
            // placeholder is stored as null, which means no route map.
            this.form.routeMapBox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  if (e.getStateChange() == 1) {
                     if (!RedistributionPanel2.this.updatingProcesses) {
                        String item = (String)e.getItem();
                        RedistributionPanel2.this.settings.setRouteMap(item == "-- None --" ? null : item);
                     }
                  }

               }
            });
            this.form.routeMapButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  RedistributionPanel2.this.chooseRouteMap(RedistributionPanel2.this.form.routeMapBox);
               }
            });
            this.form.divertedGatewaysField.setApplyButton(restartBtn);
            this.form.cachedEntriesField.setApplyButton(restartBtn);
            this.completeLoading();
         }

      }
   }

   @Override
   public void saveSettings() {
      // Nothing is saved when the feature is off. Each negative number is replaced by a default
      // and written back to its field: inactive timeout 30, prescan 20, IP and ARP retransmission
      // 200, scan interval 5, modification interval 60, diverted gateways and cached entries 1.
      // For example, a prescan of -1 is saved as 20.
      if (this.featureEnabled) {
         if (this.form.hasInactiveTimeout()) {
            int inactiveTimeout = this.form.inactiveTimeoutField.getValue();
            if (inactiveTimeout < 0) {
               inactiveTimeout = 30;
               this.form.inactiveTimeoutField.setValue(inactiveTimeout);
            }

            this.settings.setInactiveTimeout(inactiveTimeout);
         }

         if (!this.limitedView) {
            int prescanTimeout = this.form.prescanTimeoutField.getValue();
            if (prescanTimeout < 0) {
               prescanTimeout = 20;
               this.form.prescanTimeoutField.setValue(prescanTimeout);
            }

            int ipRetransmissionTimeout = this.form.ipRetransmissionTimeoutField.getValue();
            if (ipRetransmissionTimeout < 0) {
               ipRetransmissionTimeout = 200;
               this.form.ipRetransmissionTimeoutField.setValue(ipRetransmissionTimeout);
            }

            int arpRetransmissionTimeout = this.form.arpRetransmissionTimeoutField.getValue();
            if (arpRetransmissionTimeout < 0) {
               arpRetransmissionTimeout = 200;
               this.form.arpRetransmissionTimeoutField.setValue(arpRetransmissionTimeout);
            }

            this.settings.setTimeouts(prescanTimeout, ipRetransmissionTimeout, arpRetransmissionTimeout);
         }
         // With scanning off, the stored scan interval is left unchanged rather than reset.
         if (this.form.scanCheckBox.isSelected()) {
            int scanInterval = this.form.scanIntervalField.getValue();
            if (scanInterval < 0) {
               scanInterval = 5;
               this.form.scanIntervalField.setValue(scanInterval);
            }

            this.settings.setScanInterval(scanInterval);
         }

         int modificationInterval = this.form.modificationIntervalField.getValue();
         if (modificationInterval < 0) {
            modificationInterval = 60;
            this.form.modificationIntervalField.setValue(modificationInterval);
         }

         this.settings.setModificationInterval(modificationInterval);
         // The limited view loads only the interval settings, so nothing further is saved.
         if (this.limitedView) {
            return;
         }
         // ADDRESS sets the address and leaves the pool as it was. CLUSTER_POOL clears the address
         // and stores the pool range as text. AUTOMATIC clears both. Any other mode changes
         // neither.
         IpAssignmentMode mode = this.form.addressSelector.getMode();
         if (mode == IpAssignmentMode.ADDRESS) {
            this.settings.setAddress((NetworkObject)this.form.addressSelector.addressField.parseAddress(0));
         } else if (mode == IpAssignmentMode.CLUSTER_POOL) {
            this.settings.setAddress(null);
            this.settings.setPool(this.form.addressSelector.getPoolRange().toString());
         } else if (mode == IpAssignmentMode.AUTOMATIC) {
            this.settings.setAddress(null);
            this.settings.setPool(null);
         }

         int divertedGateways = this.form.divertedGatewaysField.getValue();
         if (divertedGateways < 0) {
            divertedGateways = 1;
            this.form.divertedGatewaysField.setValue(divertedGateways);
         }

         this.settings.setDivertedGateways(divertedGateways);
         int cachedEntries = this.form.cachedEntriesField.getValue();
         if (cachedEntries < 0) {
            cachedEntries = 1;
            this.form.cachedEntriesField.setValue(cachedEntries);
         }

         this.settings.setCachedEntries(cachedEntries);
      }
   }

   @Override
   public boolean isInputValid() {
      // Checks run in a fixed order, and the first failure shows its error and returns false.
      // Blank fields skip their range check.
      if (!this.featureEnabled)
         return true;
      else {
         if (this.form.hasInactiveTimeout()) {
            int inactiveTimeout = this.form.inactiveTimeoutField.getValue();
            // Zero is allowed as its own case, so 0 and 6 to 60 pass while 5 or 61 fail.
            if (inactiveTimeout != 0 && (inactiveTimeout < 6 || inactiveTimeout > 60)) {
               InputValidator.showError(this.form, this.form.inactiveTimeoutField,
                          "The " + this.form.inactiveTimeoutField.getName() + " must be either " + 0 + " or between " + 6 + " and " + 60 + ".");
               return false;
            }
         }

         if (!this.form.prescanTimeoutField.isBlank() && !InputValidator.checkRange(this.form, this.form.prescanTimeoutField, 1, 255))
            return false;
         else if (!this.form.ipRetransmissionTimeoutField.isBlank() && !InputValidator.checkRange(this.form, this.form.ipRetransmissionTimeoutField, 1, 255))
            return false;
         else if (!this.form.arpRetransmissionTimeoutField.isBlank() && !InputValidator.checkRange(this.form, this.form.arpRetransmissionTimeoutField, 1, 255))
            return false;
         else if (!this.form.modificationIntervalField.isBlank() && !InputValidator.checkRange(this.form, this.form.modificationIntervalField, 5, 60))
            return false;
         else if (this.form.scanCheckBox.isSelected() && !this.form.scanIntervalField.isBlank() && !InputValidator.checkRange(this.form, this.form.scanIntervalField, 0, 100))
            return false;
         else {
            // The address or pool is parsed only to surface the IllegalArgumentException message
            // on the matching field; the parsed value is discarded. Other modes are not checked.
            AddressSelector portSel = this.form.addressSelector;
            switch (portSel.getMode()) {
               case ADDRESS:
                  try {
                     portSel.addressField.parseAddress(0);
                  } catch (IllegalArgumentException ex) {
                     InputValidator.showError(this.form, portSel.addressField, ex.getMessage());
                     return false;
                  }
                  break;
               case CLUSTER_POOL:
                  try {
                     portSel.getPoolRange().toString();
                  } catch (IllegalArgumentException ex) {
                     InputValidator.showError(this.form, portSel.poolField, ex.getMessage());
                     return false;
                  }
            }

            // Upper limits come from RedistributionSettings; the lower limit for both fields is 1.
            if (!this.form.divertedGatewaysField.isBlank() && !InputValidator.checkRange(this.form, this.form.divertedGatewaysField, 1, RedistributionSettings.getMaxDivertedGateways()))
               return false;
            else if (!this.form.cachedEntriesField.isBlank() && !InputValidator.checkRange(this.form, this.form.cachedEntriesField, 1, RedistributionSettings.getMaxCachedEntries()))
               return false;
            else
               return true;
         }
      }
   }

   /**
    * Calls to setAllEnabled enable every control in the settings panel. The scan interval controls
    * are then overridden so they need both the feature and the scan checkbox: enabled true with
    * the checkbox cleared leaves them disabled. The secondary group is hidden again on every call
    * for the primary block.
    */
   private void applyEnabledState(boolean enabled) {
      FormBuilder.setRowVisible(this.form.disabledNotice, !enabled);
      InputValidator.setAllEnabled(this.form.settingsPanel, enabled);
      if (!this.secondary) {
         FormBuilder.setRowVisible(this.form.secondaryGroup.getPanel(), false);
      }

      boolean scanEnabled = this.form.scanCheckBox.isSelected();
      this.form.scanIntervalField.setEnabled(enabled && scanEnabled);
      this.form.scanIntervalLabel.setEnabled(enabled && scanEnabled);
      this.form.scanIntervalUnitsLabel.setEnabled(enabled && scanEnabled);
   }

   /**
    * The route map list is rebuilt after the chooser closes. The returned map is selected unless
    * it is null or the placeholder, and that selection fires the listener that stores it.
    */
   private void chooseRouteMap(JComboBox rmapList) {
      String current = (String)rmapList.getSelectedItem();
      String newMap = RouteMapChooser.selectRouteMap(this.configContext, current);
      this.reloadRouteMaps();
      if (newMap != null && newMap != "-- None --") {
         rmapList.setSelectedItem(newMap);
      }

   }

   /**
    * The flag brackets the refill so the route map listener skips the events fired by removing and
    * re-adding items.
    */
   private void reloadRouteMaps() {
      this.updatingProcesses = true;
      this.populateRouteMapBox(this.form.routeMapBox);
      this.updatingProcesses = false;
   }

   /**
    * routingConfig must be set before this runs, and both load paths set it first. The previous
    * selection is kept, "-- None --" is always first, and duplicate names from the descriptor are
    * added once.
    */
   private void populateRouteMapBox(JComboBox box) {
      Object selected = box.getSelectedItem();
      box.removeAllItems();
      box.addItem("-- None --");
      List names = new ArrayList();
      Iterator it = this.routingConfig.getFirewall().getDescriptor().iterator();

      while(it.hasNext()) {
         FirewallEntry entry = (FirewallEntry)it.next();
         String name = entry.getName();
         if (!names.contains(name)) {
            box.addItem(name);
            names.add(name);
         }
      }

      if (selected != null) {
         box.setSelectedItem(selected);
      }

   }
}
