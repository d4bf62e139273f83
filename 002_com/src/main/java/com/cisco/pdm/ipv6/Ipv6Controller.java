/*
 * Drives an IPv6 settings page for one firewall interface: load or loadFromSpec captures the
 * interface's IPv6 record and device feature flags, then buildPanel creates the
 * InterfaceIpv6Panel, wires its listeners, builds the address and prefix helpers, and copies
 * stored values into the widgets. Either load or loadFromSpec must run first, because every other
 * method reads ipv6Panel, which stays null until then. checkInput and isPageValid both run
 * validate, which checks the form and can show dialogs. save writes the widgets back into the same
 * Ipv6InterfaceInfo object and reports whether anything changed. In edit mode each value is
 * compared and only differences are written; in add mode everything is written and a change is
 * always reported. Prefix delegation hints live in nisServerModel and are edited through the add
 * and delete buttons, which reach this object via actionPerformed.
 */
package com.cisco.pdm.ipv6;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.firepower.InterfaceSpec;
import com.cisco.pdm.interfaces.InterfaceConfigPanel2;
import com.cisco.pdm.interfaces.InterfaceEditor;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Serves as the page for the surrounding configuration dialog and as the single ActionListener for
 * the hint add and delete buttons.
 */
public class Ipv6Controller implements OrderableListListener, ConfigPage, ActionListener {
   /**
    * The IPv6 record that save writes into. In edit mode it comes from the interface entry at load
    * time; in add mode save re-reads it from the editor's port config before writing.
    */
   private Ipv6InterfaceInfo interfaceSettings;
   private InterfaceEditor interfaceConfig;
   /**
    * Address table helper. It is null when prefixDelegationOnly is set and the interface is not
    * IPv6 capable, so every caller here checks it for null first.
    */
   private Ipv6AddressEditor dhcpSettings;
   /**
    * Prefix delegation helper. It is null whenever prefixDelegationOnly is true.
    */
   private PrefixDelegation prefixDelegation;
   private InterfaceIpv6Panel ipv6Panel;
   private final ManagerApplet context;
   /**
    * True means save compares against stored values and writes only the differences; false means
    * values are written outright. loadFromSpec always sets it to true.
    */
   private boolean editing;
   private final Firewall deviceInfo;
   private FirewallInterface interfaceEntry;
   private boolean trustSupported;
   private boolean ipv6Capable;
   /**
    * Set from the device's failover state in load. When true, the router advertisement, autoconfig
    * and DHCP widgets are neither loaded nor saved.
    */
   private boolean prefixDelegationOnly;
   /**
    * True for interface types 9 and 10. It forces ipv6Capable on, makes isIpv6Enabled return true
    * and isStatelessEnabled return false, and withholds the DHCP option from the panel.
    */
   private boolean autoConfigOnly;
   private boolean dhcpFeatureEnabled;
   /**
    * True only for interface types 16 or 17 when the current device has feature 503. It selects
    * the extended constructors of the panel and the address helper.
    */
   public boolean extendedSupported;
   private InterfaceSpec interfaceSpec;
   /**
    * Backing model of prefixList, holding the hint strings. save copies it into a TreeSet, so the
    * stored hints are sorted and carry no duplicates whatever order the list shows.
    */
   DefaultListModel nisServerModel = new DefaultListModel();
   InterfaceConfigPanel2 helper;
   /**
    * Stores only the device and the context; the panel, the flags and the settings stay unset
    * until load or loadFromSpec.
    */
   public Ipv6Controller(Firewall deviceInfo, ManagerApplet context) {
      this.deviceInfo = deviceInfo;
      this.context = context;
   }

   /**
    * Parent component for the error dialog in validate's catch block.
    */
   private Component getPanel() {
      return this.ipv6Panel;
   }

   /**
    * Enables or disables every component in the panel at once. updateVisibility uses it to grey
    * out the whole page when IPv6 is off and no interface editor exists.
    */
   public void setInterfaceEnabled(boolean value) {
      InputValidator.setContainerEnabled(this.ipv6Panel, value);
   }

   @Override
   public String getHelpTopic() {
      return this.getHelpId();
   }

   /**
    * Captures the editor and, in edit mode only, the port entry, its IPv6 record and its
    * capability. It then derives the flags, before buildPanel, because buildPanel and the helpers
    * it creates read them. In add mode interfaceEntry and interfaceSettings keep their previous
    * values, which are null on a fresh instance, and the helpers receive those values.
    */
   public void load(InterfaceEditor interfaceConfig, boolean editing) {
      this.interfaceConfig = interfaceConfig;
      this.editing = editing;
      this.helper = new InterfaceConfigPanel2();
      if(editing) {
         this.interfaceEntry = interfaceConfig.getPortConfig();
         this.interfaceSettings = this.interfaceEntry.ipv6Config;
         this.ipv6Capable = this.interfaceEntry.isIpv6Capable();
      }

      this.prefixDelegationOnly = this.deviceInfo.isFailoverState();
      this.autoConfigOnly = interfaceConfig.interfaceType == 9 || interfaceConfig.interfaceType == 10;
      // An OR rather than an assignment. In edit mode the entry's capability is kept; on a fresh
      // instance in add mode, ipv6Capable becomes true only through autoConfigOnly.
      this.ipv6Capable |= this.autoConfigOnly;
      this.trustSupported = this.deviceInfo.isFeatureEnabled(129);
      this.dhcpFeatureEnabled = this.deviceInfo.isFeatureEnabled(200);
      // Computed before buildPanel, which checks feature 503 again before choosing the extended
      // constructor.
      this.extendedSupported = (interfaceConfig.interfaceType == 16 || interfaceConfig.interfaceType == 17) && MainFrameController.currentDevice().isFeatureEnabled(503);
      this.buildPanel("IPv6");
      // With feature 331, the autoconfig mode combo follows the autoconfig checkbox. It is
      // disabled now if the box is unchecked, and re-enabled or disabled on each later click. This
      // runs after buildPanel, so the initial check reflects the values just loaded.
      if(MainFrameController.currentDevice().isFeatureEnabled(331)) {
         if(!this.ipv6Panel.autoConfigCheck.isSelected()) {
            this.ipv6Panel.autoConfigModeCombo.setEnabled(false);
         }

         this.ipv6Panel.autoConfigCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               Ipv6Controller.this.ipv6Panel.autoConfigModeCombo.setEnabled(Ipv6Controller.this.ipv6Panel.autoConfigCheck.isSelected());
            }
         });
      }

   }

   /**
    * Entry point that takes the interface from a spec and a desired config instead of an editor.
    * interfaceConfig is not assigned, so on a fresh instance it stays null, and isIpv6Enabled,
    * isStatelessEnabled, updateVisibility and validate's MTU lookup fall back to interfaceEntry
    * and ClusterManager. None of load's flags are computed here, so a fresh instance builds with
    * all of them false.
    */
   public void loadFromSpec(InterfaceSpec dipsp, FirewallInterface desiredIfcConfig) {
      this.interfaceEntry = desiredIfcConfig;
      this.interfaceSpec = dipsp;
      this.editing = true;
      this.interfaceSettings = desiredIfcConfig.ipv6Config;
      this.buildPanel("IPv6 Settings");
   }

   /**
    * Order matters here. The panel must exist before listeners and the model are attached, the
    * helpers are created from the panel's tables, and populateTrustOptions refills the combo
    * before the edit-mode copy selects a stored mode in it.
    */
   private void buildPanel(String title) {
      if(this.extendedSupported && MainFrameController.currentDevice().isFeatureEnabled(503)) {
         // Both constructors receive the DHCP option as dhcpFeatureEnabled && !autoConfigOnly. For
         // example, a type 9 interface on a device with feature 200 still gets false.
         this.ipv6Panel = new InterfaceIpv6Panel(this.ipv6Capable, this.prefixDelegationOnly, this.dhcpFeatureEnabled && !this.autoConfigOnly, this.autoConfigOnly, this.trustSupported, this.extendedSupported, this.context);
      } else {
         this.ipv6Panel = new InterfaceIpv6Panel(this.ipv6Capable, this.prefixDelegationOnly, this.dhcpFeatureEnabled && !this.autoConfigOnly, this.autoConfigOnly, this.trustSupported, this.context);
      }

      this.ipv6Panel.setName(title);
      // The two radios and the DHCP checkbox each re-run updateEnabledState, so enabled states
      // follow the current selection.
      this.ipv6Panel.delegationRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           Ipv6Controller.this.updateEnabledState();
         }
      });
      this.ipv6Panel.poolRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Ipv6Controller.this.updateEnabledState();
         }
      });
      this.ipv6Panel.dhcpCheck.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Ipv6Controller.this.updateEnabledState();
         }
      });
      // Both buttons share this object as listener; actionPerformed tells them apart by event
      // source.
      this.ipv6Panel.addButton.addActionListener(this);
      this.ipv6Panel.deleteButton.addActionListener(this);
      this.ipv6Panel.prefixList.setModel(this.nisServerModel);
      // The helpers are created before loadTimers and before stored values are copied into
      // widgets. They capture interfaceSettings and editing as they stand at this moment.
      this.createHelpers();
      this.loadTimers();
      this.populateTrustOptions();
      if(this.editing) {
         // On the extended path, filling the widgets is handed to onFieldsReady. The
         // field-by-field copy below is skipped, including the hint list and the radio selection.
         if(this.interfaceEntry != null && this.extendedSupported && MainFrameController.currentDevice().isFeatureEnabled(503)) {
            this.onFieldsReady();
         } else {
            // In edit mode interfaceSettings must be non-null here, which load guarantees by
            // reading it from the port entry and loadFromSpec by reading it from the desired
            // config.
            this.ipv6Panel.setPrefix(this.interfaceSettings.getLinkLocalIp());
            if(!this.prefixDelegationOnly) {
               this.ipv6Panel.setDefaultRouteSelected(this.interfaceSettings.isDhcpDefault());
               // DHCP shows as selected when either the default route flag or the address flag is
               // stored, so a stored default route alone still ticks the DHCP box.
               this.ipv6Panel.setDhcpSelected(this.interfaceSettings.isDhcpDefault() || this.interfaceSettings.isDhcpAddress());
               this.ipv6Panel.setAutoConfigSelected(this.interfaceSettings.isAutoConfig());
               if(MainFrameController.currentDevice().isFeatureEnabled(331) && this.interfaceSettings.isAutoConfig()) {
                  // Only a stored autoconfig turns on selection of the stored mode; otherwise the
                  // combo keeps the selection it got from populateTrustOptions.
                  this.ipv6Panel.autoConfigModeCombo.setSelectedItem(this.interfaceSettings.getAddressAutoconfig());
               }

               this.ipv6Panel.setPrefixName(this.interfaceSettings.getDhcpClientPd());
               this.ipv6Panel.setPoolName(this.interfaceSettings.getDhcpServer());
               // Hints are appended in the stored set's iteration order, and the first one is
               // selected so the delete button has a target straight away.
               if(this.interfaceSettings.getPdHints() != null) {
                  for(String prefix : this.interfaceSettings.getPdHints()) {
                     this.nisServerModel.addElement(prefix);
                  }

                  if(this.nisServerModel.size() > 0) {
                     this.ipv6Panel.prefixList.setSelectedIndex(0);
                  }
               }

               // The pool radio reflects a non-empty stored server name. The delegation radio
               // reflects a non-empty client name or at least one hint. If neither holds, no radio
               // is set, and updateEnabledState then changes only the default route checkbox.
               this.ipv6Panel.setPoolSelected(this.interfaceSettings.getDhcpServer() != null && !this.interfaceSettings.getDhcpServer().isEmpty());
               this.ipv6Panel.setDelegationSelected(this.interfaceSettings.getDhcpClientPd() != null && !this.interfaceSettings.getDhcpClientPd().isEmpty() || this.interfaceSettings.getPdHints() != null && !this.interfaceSettings.getPdHints().isEmpty());
               this.updateEnabledState();
            }

            // Runs after the values are in place, so the visibility and enable rules win over
            // them; it is skipped when the application is not logged in.
            if(AppState.isLoggedIn()) {
               this.updateVisibility();
            }

            // With feature 367, a locked entry turns every field read-only through
            // setFieldsEnabled.
            if(this.interfaceEntry != null && MainFrameController.currentDevice().isFeatureEnabled(367)) {
               this.setFieldsEnabled(!this.interfaceEntry.isLocked());
            }
         }
      }

   }

   /**
    * The delegation radio enables the prefix name, hint, list and button widgets and disables the
    * pool name field; the pool radio does the reverse and also disables the DHCP checkbox. With
    * neither radio selected, only the last line runs.
    */
   public void updateEnabledState() {
      if(this.ipv6Panel.delegationRadio.isSelected()) {
         FormBuilder.setEnabled(this.ipv6Panel.prefixNameLabel, true);
         FormBuilder.setEnabled(this.ipv6Panel.prefixHintLabel, true);
         this.ipv6Panel.addButton.setEnabled(true);
         this.ipv6Panel.deleteButton.setEnabled(true);
         this.ipv6Panel.prefixTable.setEnabled(true);
         this.ipv6Panel.poolNameField.setEnabled(false);
         this.ipv6Panel.prefixList.setEnabled(true);
         this.ipv6Panel.dhcpCheck.setEnabled(true);
      } else if(this.ipv6Panel.poolRadio.isSelected()) {
         FormBuilder.setEnabled(this.ipv6Panel.prefixNameLabel, false);
         FormBuilder.setEnabled(this.ipv6Panel.prefixHintLabel, false);
         this.ipv6Panel.poolNameField.setEnabled(true);
         this.ipv6Panel.addButton.setEnabled(false);
         this.ipv6Panel.deleteButton.setEnabled(false);
         this.ipv6Panel.prefixTable.setEnabled(false);
         this.ipv6Panel.prefixList.setEnabled(false);
         this.ipv6Panel.dhcpCheck.setEnabled(false);
      }

      // Follows the DHCP checkbox's selection, not its enabled state. A DHCP box that is ticked
      // but disabled still leaves the default route box enabled.
      this.ipv6Panel.defaultRouteCheck.setEnabled(this.ipv6Panel.dhcpCheck.isSelected());
   }

   /**
    * Sets each settings widget, label, option and table button one by one. It does not call
    * updateEnabledState, so passing true turns on the delegation widgets whatever radio is
    * selected, and it never touches poolNameField.
    */
   public void setFieldsEnabled(boolean isEnabled) {
      this.ipv6Panel.getSettingsPanel().helpPanel.setEnabled(isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().enableIpv6, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().dadAttempts, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().nsInterval, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().reachableTime, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().raLifetime, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().unitLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().raIntervalInMs, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().suppressRa, isEnabled);
      // The two managed and other-config checkboxes are touched only when trustSupported, matching
      // how loadTimers and saveTimers treat them.
      if(this.trustSupported) {
         FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().dhcpAddressConfig, isEnabled);
         FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().dhcpOtherConfig, isEnabled);
      }

      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().dadLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().reachableLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().raLifetimeLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().nsIntervalLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.getSettingsPanel().raIntervalLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.prefixHintLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.addButton, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.deleteButton, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.prefixNameLabel, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.delegationRadio, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.poolRadio, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.dhcpCheck, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.defaultRouteCheck, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.autoConfigCheck, isEnabled);
      FormBuilder.setEnabled(this.ipv6Panel.autoConfigModeCombo, isEnabled);
      this.ipv6Panel.getPrefixTable().table.setEnabled(isEnabled);
      this.ipv6Panel.getPrefixTable().addButton.setEnabled(isEnabled);
      this.ipv6Panel.getPrefixTable().deleteButton.setEnabled(isEnabled);
      this.ipv6Panel.getPrefixTable().editButton.setEnabled(isEnabled);
      this.ipv6Panel.getAddressTable().table.setEnabled(isEnabled);
      this.ipv6Panel.getAddressTable().addButton.setEnabled(isEnabled);
      this.ipv6Panel.getAddressTable().deleteButton.setEnabled(isEnabled);
      this.ipv6Panel.getAddressTable().editButton.setEnabled(isEnabled);
      this.ipv6Panel.getAddressTable().setEnabled(isEnabled);
   }

   /**
    * Called by buildPanel on the extended edit path in place of the field-by-field copy. With this
    * body, that path shows only what loadTimers and the helpers put into the panel.
    */
   public void onFieldsReady() {
   }

   /**
    * autoConfigOnly forces true. Otherwise it asks the editor's admin-state check, or
    * ClusterManager with the entry when no editor exists, as after loadFromSpec.
    */
   private boolean isIpv6Enabled() {
      return this.autoConfigOnly?true:(this.interfaceConfig == null?ClusterManager.checkAdminState(this.interfaceEntry):this.interfaceConfig.checkAdminState());
   }

   /**
    * Mirrors isIpv6Enabled, except that autoConfigOnly forces false.
    */
   private boolean isStatelessEnabled() {
      return this.autoConfigOnly?false:(this.interfaceConfig == null?ClusterManager.checkClusterAdminState(this.interfaceEntry):this.interfaceConfig.checkClusterAdminState());
   }

   /**
    * The enable rules apply without an editor only when the entry is not a shared interface, and
    * with an editor when in cluster mode or when the entry is not shared. For example, an editor
    * outside cluster mode on a shared interface skips them. If IPv6 is off, the whole page is
    * disabled without an editor, but only the address table with one. If IPv6 is on, the address
    * helper's pool requirement follows the stateless check. The restricted-state hiding is applied
    * on its own, whatever the first branch did.
    */
   public void updateVisibility() {
      if(this.interfaceConfig == null && !ClusterManager.isSharedInterface(this.interfaceEntry) || this.interfaceConfig != null && (this.interfaceConfig.isClusterMode() || !ClusterManager.isSharedInterface(this.interfaceEntry))) {
         if(!this.isIpv6Enabled()) {
            if(this.interfaceConfig == null) {
               this.setInterfaceEnabled(false);
            } else {
               InputValidator.setContainerEnabled(this.ipv6Panel.getAddressTable(), false);
            }
         } else if(this.dhcpSettings != null) {
            this.dhcpSettings.setPoolRequired(this.isStatelessEnabled());
         }
      }

      if(AppState.isRestricted()) {
         FormBuilder.setVisible(this.ipv6Panel.linkLocalAddress, false);
         FormBuilder.setVisible(this.ipv6Panel.autoConfigCheck, false);
      }

   }

   /**
    * Returns true when anything was written, either by this method, saveTimers or either helper.
    * saveTimers runs first and its result seeds the change flag.
    */
   public boolean save() {
      if(!this.editing) {
         // In add mode the record is taken fresh from the editor's port config, so saveTimers and
         // every later write target that object even if load captured none.
         this.interfaceSettings = this.interfaceConfig.getPortConfig().ipv6Config;
      }

      boolean changed = this.saveTimers();
      if(this.editing) {
         // The first prefix from the panel is stored as the link-local address; validate has
         // already rejected one that is not link-local.
         IpAddress addr = this.ipv6Panel.getFirstPrefix();
         if(!ObjectComparator.areEqual(addr, this.interfaceSettings.getLinkLocalIp())) {
            this.interfaceSettings.setLinkLocalIp(addr);
            changed = true;
         }

         if(!this.prefixDelegationOnly) {
            boolean autoConfig = this.ipv6Panel.isAutoConfigSelected();
            if(autoConfig != this.interfaceSettings.isAutoConfig()) {
               this.interfaceSettings.setAutoConfig(autoConfig);
               changed = true;
            }

            // The mode string is compared and written only when feature 331 is on and autoconfig
            // is ticked; an unticked box leaves the stored mode as it was.
            if(MainFrameController.currentDevice().isFeatureEnabled(331) && this.ipv6Panel.isAutoConfigSelected() && !this.ipv6Panel.autoConfigModeCombo.getSelectedItem().toString().equals(this.interfaceSettings.getAddressAutoconfig())) {
               this.interfaceSettings.setAddressAutoconfig(this.ipv6Panel.autoConfigModeCombo.getSelectedItem().toString());
               changed = true;
            }

            boolean dhcpSelectedValue = this.ipv6Panel.isDhcpSelected();
            if(dhcpSelectedValue != this.interfaceSettings.isDhcpAddress()) {
               this.interfaceSettings.setDhcpAddress(dhcpSelectedValue);
               changed = true;
            }

            // A default route is stored only together with DHCP. For example, default route ticked
            // with DHCP unticked saves false.
            boolean defaultRoute = this.ipv6Panel.isDefaultRouteSelected() && this.ipv6Panel.isDhcpSelected();
            if(defaultRoute != this.interfaceSettings.isDhcpDefault()) {
               this.interfaceSettings.setDhcpDefault(defaultRoute);
               changed = true;
            }
         }

         // Writing a new client name also clears the server name to an empty string, so the stored
         // record never carries both. A null name leaves both untouched.
         if(this.ipv6Panel.delegationRadio.isSelected()) {
            String value = this.ipv6Panel.getPrefixNameText();
            if(value != null && !value.equals(this.interfaceSettings.getDhcpClientPd())) {
               this.interfaceSettings.setDhcpClientPd(value);
               this.interfaceSettings.setDhcpServer("");
               changed = true;
            }

            // The hints are compared as sets, so reordering the list alone is not a change. For
            // example, a list of b then a against a stored {a, b} compares equal; against a null
            // stored value the comparison fails and the set is written.
            TreeSet nisSet2 = new TreeSet();
            Enumeration elements = this.nisServerModel.elements();

            while(elements.hasMoreElements()) {
               String entry = (String)elements.nextElement();
               nisSet2.add(entry);
            }

            if(!nisSet2.equals(this.interfaceSettings.getPdHints())) {
               this.interfaceSettings.setPdHints(nisSet2);
               changed = true;
            }
         } else if(this.ipv6Panel.poolRadio.isSelected()) {
            // As in the delegation branch, a new server name clears the client name to an empty
            // string.
            String value = this.ipv6Panel.getPoolName();
            if(value != null && !value.equals(this.interfaceSettings.getDhcpServer())) {
               this.interfaceSettings.setDhcpServer(value);
               this.interfaceSettings.setDhcpClientPd("");
               changed = true;
            }

            // The pool branch always replaces the hints with an empty set, setting the changed
            // flag when hints were present.
            if(this.interfaceSettings.getPdHints() != null && !this.interfaceSettings.getPdHints().isEmpty()) {
               changed = true;
            }

            // Runs whether or not hints were present, so the stored record always ends this branch
            // with an empty hint set.
            this.interfaceSettings.setPdHints(new TreeSet());
         }

         // Re-applies the radio-driven enabled states after the write.
         this.updateEnabledState();
      } else {
         // Add mode writes every value unconditionally and ends by forcing the change flag to
         // true.
         this.interfaceSettings.setLinkLocalIp(this.ipv6Panel.getFirstPrefix());
         if(!this.prefixDelegationOnly) {
            this.interfaceSettings.setAutoConfig(this.ipv6Panel.isAutoConfigSelected());
            if(MainFrameController.currentDevice().isFeatureEnabled(331) && this.ipv6Panel.isAutoConfigSelected()) {
               this.interfaceSettings.setAddressAutoconfig(this.ipv6Panel.autoConfigModeCombo.getSelectedItem().toString());
            }

            this.interfaceSettings.setDhcpAddress(this.ipv6Panel.isDhcpSelected());
            this.interfaceSettings.setDhcpDefault(this.ipv6Panel.isDefaultRouteSelected() && this.ipv6Panel.isDhcpSelected());
         }

         // The branch is chosen by which name field is enabled, not by which radio is selected,
         // and names are trimmed before storing. If neither field is enabled, the client name,
         // server name and hints are left untouched.
         if(this.ipv6Panel.prefixNameField.isEnabled()) {
            this.interfaceSettings.setDhcpClientPd(this.ipv6Panel.prefixNameField.getText().trim());
            TreeSet nisSet1 = new TreeSet();
            Enumeration elements = this.nisServerModel.elements();

            while(elements.hasMoreElements()) {
               String entry = (String)elements.nextElement();
               nisSet1.add(entry);
            }

            this.interfaceSettings.setPdHints(nisSet1);
            this.interfaceSettings.setDhcpServer("");
         } else if(this.ipv6Panel.poolNameField.isEnabled()) {
            this.interfaceSettings.setDhcpServer(this.ipv6Panel.poolNameField.getText().trim());
            this.interfaceSettings.setDhcpClientPd("");
            this.interfaceSettings.setPdHints(new TreeSet());
         }

         changed = true;
      }

      // The compound OR still calls each helper when the flag is already true, so both helpers
      // always sync their tables into the record.
      if(this.dhcpSettings != null) {
         changed |= this.dhcpSettings.syncTo(this.interfaceSettings);
      }

      if(this.prefixDelegation != null) {
         changed |= this.prefixDelegation.saveTo(this.interfaceSettings);
      }

      return changed;
   }

   @Override
   public boolean isValidationEnabled() {
      return true;
   }

   /**
    * Feature 67 selects a fixed topic; otherwise the device's primary mode chooses between the two
    * interface topics.
    */
   @Override
   public String getHelpId() {
      return this.deviceInfo.isFeatureEnabled(67)?"config_ae_interface_vlan_ipv6":(this.deviceInfo.isModePrimary()?"interfaces":"interfaces_context");
   }

   /**
    * Delegates to validate, as isPageValid does, so each call may raise dialogs and may change the
    * address helper through applyDhcpChanges.
    */
   @Override
   public boolean checkInput() {
      return this.validate();
   }

   /**
    * Edit mode copies the stored values. Add mode fills defaults of 1 DAD attempt, NS interval
    * 1000, reachable time 0, RA interval 200 and lifetime 1800, the same values saveTimers
    * substitutes for negatives. The first group needs !prefixDelegationOnly or ipv6Capable; the RA
    * group needs !prefixDelegationOnly. enforceEui64 is loaded only in edit mode.
    */
   private void loadTimers() {
      Ipv6InterfacePanel panel = this.ipv6Panel.getSettingsPanel();
      if(this.editing) {
         if(!this.prefixDelegationOnly || this.ipv6Capable) {
            panel.enableIpv6.setSelected(this.interfaceSettings.enabled);
            panel.dadAttempts.setValue(this.interfaceSettings.dadAttempts);
            panel.nsInterval.setValue(this.interfaceSettings.nsInterval);
            panel.reachableTime.setValue(this.interfaceSettings.reachableTime);
         }

         if(!this.prefixDelegationOnly) {
            panel.raInterval.setValue(this.interfaceSettings.routerAdvertInterval);
            panel.raIntervalInMs.setSelected(this.interfaceSettings.routerAdvertIntervalMsec);
            panel.raLifetime.setValue(this.interfaceSettings.routerAdvertLifetime);
            panel.suppressRa.setSelected(this.interfaceSettings.suppressRouterAdvert);
            if(this.trustSupported) {
               panel.dhcpAddressConfig.setSelected(this.interfaceSettings.isManagedAddressConfig());
               panel.dhcpOtherConfig.setSelected(this.interfaceSettings.isOtherStatefulConfig());
            }
         }

         panel.enforceEui64.setSelected(this.interfaceSettings.enforceEUI64);
      } else {
         if(!this.prefixDelegationOnly || this.ipv6Capable) {
            panel.dadAttempts.setValue(1);
            panel.nsInterval.setValue(1000);
            panel.reachableTime.setValue(0);
         }

         if(!this.prefixDelegationOnly) {
            panel.raInterval.setValue(200);
            panel.raLifetime.setValue(1800);
         }
      }

   }

   /**
    * Reads every numeric widget first and replaces negative readings with the add-mode defaults.
    * For example, an RA interval of -1 becomes 200 and also clears the milliseconds flag. Edit
    * mode then compares and writes only differences; add mode writes everything and returns true.
    */
   private boolean saveTimers() {
      Ipv6InterfacePanel panel = this.ipv6Panel.getSettingsPanel();
      // negative values fall back to the defaults
      int dadAttempts = panel.dadAttempts.getValue();
      if(dadAttempts < 0) {
         dadAttempts = 1;
      }

      int nsInterval = panel.nsInterval.getValue();
      if(nsInterval < 0) {
         nsInterval = 1000;
      }

      boolean raIntervalInMs = panel.raIntervalInMs.isSelected();
      int i;
      if((i = panel.raInterval.getValue()) < 0) {
         i = 200;
         raIntervalInMs = false;
      }

      int raLifetime;
      if((raLifetime = panel.raLifetime.getValue()) < 0) {
         raLifetime = 1800;
      }

      int reachableTime;
      if((reachableTime = panel.reachableTime.getValue()) < 0) {
         reachableTime = 0;
      }

      if(this.editing) {
         boolean changed = false;
         boolean v;
         if(!this.prefixDelegationOnly || this.ipv6Capable) {
            v = panel.enableIpv6.isSelected();
            if(v != this.interfaceSettings.enabled) {
               this.interfaceSettings.enabled = v;
               changed = true;
            }

            if(dadAttempts != this.interfaceSettings.dadAttempts) {
               this.interfaceSettings.dadAttempts = dadAttempts;
               changed = true;
            }

            if(nsInterval != this.interfaceSettings.nsInterval) {
               this.interfaceSettings.nsInterval = nsInterval;
               changed = true;
            }

            if(reachableTime != this.interfaceSettings.reachableTime) {
               this.interfaceSettings.reachableTime = reachableTime;
               changed = true;
            }
         }

         if(!this.prefixDelegationOnly) {
            if(i != this.interfaceSettings.routerAdvertInterval) {
               this.interfaceSettings.routerAdvertInterval = i;
               changed = true;
            }

            if(raLifetime != this.interfaceSettings.routerAdvertLifetime) {
               this.interfaceSettings.routerAdvertLifetime = raLifetime;
               changed = true;
            }

            if(raIntervalInMs != this.interfaceSettings.routerAdvertIntervalMsec) {
               this.interfaceSettings.routerAdvertIntervalMsec = raIntervalInMs;
               changed = true;
            }

            v = panel.suppressRa.isSelected();
            if(v != this.interfaceSettings.suppressRouterAdvert) {
               this.interfaceSettings.suppressRouterAdvert = v;
               changed = true;
            }

            if(this.trustSupported) {
               v = panel.dhcpAddressConfig.isSelected();
               if(v != this.interfaceSettings.isManagedAddressConfig()) {
                  this.interfaceSettings.setManagedAddressConfig(v);
                  changed = true;
               }

               v = panel.dhcpOtherConfig.isSelected();
               if(v != this.interfaceSettings.isOtherStatefulConfig()) {
                  this.interfaceSettings.setOtherStatefulConfig(v);
                  changed = true;
               }
            }
         }

         v = panel.enforceEui64.isSelected();
         if(v != this.interfaceSettings.enforceEUI64) {
            this.interfaceSettings.enforceEUI64 = v;
            changed = true;
         }

         // The modified mark is set only in edit mode when something differed; the add-mode branch
         // never calls setModified.
         if(changed) {
            this.interfaceSettings.setModified();
         }

         return changed;
      } else {
         // Same guards as the edit branch, but every value is written without comparison.
         if(!this.prefixDelegationOnly || this.ipv6Capable) {
            this.interfaceSettings.enabled = panel.enableIpv6.isSelected();
            this.interfaceSettings.dadAttempts = dadAttempts;
            this.interfaceSettings.nsInterval = nsInterval;
            this.interfaceSettings.reachableTime = reachableTime;
         }

         if(!this.prefixDelegationOnly) {
            this.interfaceSettings.routerAdvertInterval = i;
            this.interfaceSettings.routerAdvertLifetime = raLifetime;
            this.interfaceSettings.routerAdvertIntervalMsec = raIntervalInMs;
            this.interfaceSettings.suppressRouterAdvert = panel.suppressRa.isSelected();
            if(this.trustSupported) {
               this.interfaceSettings.setManagedAddressConfig(panel.dhcpAddressConfig.isSelected());
               this.interfaceSettings.setOtherStatefulConfig(panel.dhcpOtherConfig.isSelected());
            }
         }

         this.interfaceSettings.enforceEUI64 = panel.enforceEui64.isSelected();
         return true;
      }
   }

   /**
    * The address helper is built under the same guard as the first timer group, and the prefix
    * helper only when not prefixDelegationOnly. Both capture interfaceSettings and editing as they
    * are at this call.
    */
   private void createHelpers() {
      if(!this.prefixDelegationOnly || this.ipv6Capable) {
         if(this.extendedSupported) {
            this.dhcpSettings = new Ipv6AddressEditor(this.ipv6Panel.getAddressTable(), this.interfaceSettings, this.editing, this.deviceInfo, this.autoConfigOnly, this.extendedSupported);
         } else {
            this.dhcpSettings = new Ipv6AddressEditor(this.ipv6Panel.getAddressTable(), this.interfaceSettings, this.editing, this.deviceInfo, this.autoConfigOnly);
         }
      }

      if(!this.prefixDelegationOnly) {
         this.prefixDelegation = new PrefixDelegation(this.ipv6Panel, this.interfaceSettings, this.editing);
      }

   }

   /**
    * With IPv6 off, the helper's addresses are cleared and the page is accepted. With stateless
    * enabled, the result is the helper's own validate. Otherwise the pool names are cleared and
    * the page is accepted. Validation can therefore alter helper state.
    */
   private boolean applyDhcpChanges() {
      if(!this.isIpv6Enabled()) {
         this.dhcpSettings.clearAddresses();
      } else {
         if(this.isStatelessEnabled()) {
            return this.dhcpSettings.validate();
         }

         this.dhcpSettings.clearPoolNames();
      }

      return true;
   }

   /**
    * True only for text that Integer.parseInt accepts. For example, "12" gives true, "pd1" gives
    * false, and "9999999999" gives false because it overflows int.
    */
   private boolean isInteger(String input) {
      try {
         Integer.parseInt(input);
         return true;
      } catch (NumberFormatException ex) {
         return false;
      }
   }

   /**
    * Checks run in a fixed order: the settings panel, the link-local address, the EUI-64 name,
    * delegation or pool names, the MTU, and then the DHCP helper. The first failure returns false.
    * Exceptions thrown inside become a warning dialog carrying their message.
    */
   private boolean validate() {
      Ipv6InterfacePanel settingsPanel = this.ipv6Panel.getSettingsPanel();
      if(!settingsPanel.validateInput()) {
         return false;
      } else {
         try {
            IpAddress e = this.ipv6Panel.getFirstPrefix();
            // An empty prefix field passes; any address that is not link-local throws, and the
            // catch below reports it.
            if(e != null && !e.isLinkLocal()) {
               throw new Exception("Address is not a valid link-local address.");
            }

            int interfaceConfig1;
            String invalidMtu;
            String interfaceName;
            // invalidMtu here holds the interface name, taken from the editor, otherwise from the
            // spec. Only an empty name, not a null one, raises the confirm dialog. A result of 0
            // stops validation and focuses the checkbox; any other result continues.
            if(settingsPanel.enforceEui64.isSelected()) {
               invalidMtu = null;
               if(this.interfaceConfig != null) {
                  invalidMtu = this.interfaceConfig.getName();
               } else if(this.interfaceSpec != null) {
                  invalidMtu = this.interfaceSpec.getName();
               }

               if(invalidMtu != null && invalidMtu.length() == 0) {
                  interfaceConfig1 = ConfirmDialog.show(settingsPanel, "Missing Interface Name", "Enforce EUI-64 cannot be selected unless interface name is specified. Do you still wish to proceed?", "Yes", "No", 1);
                  if(interfaceConfig1 == 0) {
                     settingsPanel.enforceEui64.requestFocusInWindow();
                     return false;
                  }
               }
            }

            // Delegation checks run only when the trimmed name or the hint list is non-empty. The
            // name may not contain spaces, may not parse as an int, and may not exceed 200
            // characters, and every hint must be a valid network prefix. For example, "12" is
            // rejected and "pd1" passes.
            if(this.ipv6Panel.delegationRadio.isSelected()) {
               invalidMtu = this.ipv6Panel.prefixNameField.getText().trim();
               ListModel deviceInf = this.ipv6Panel.prefixList.getModel();
               if(invalidMtu.length() >= 1 || deviceInf.getSize() >= 1) {
                  if(invalidMtu.indexOf(" ") >= 0) {
                     MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name cannot contain spaces.", 2);
                     this.ipv6Panel.prefixNameField.requestFocus();
                     return false;
                  }

                  if(this.isInteger(invalidMtu)) {
                     MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name cannot be an interger", 2);
                     this.ipv6Panel.prefixNameField.requestFocus();
                     return false;
                  }

                  for(int thisport1 = 0; thisport1 < deviceInf.getSize(); ++thisport1) {
                     if(!IPv6Utils.isValidNetworkPrefix(deviceInf.getElementAt(thisport1).toString())) {
                        MessageDialogs.showMessage(this, "Enter a valid IP network address.", 2);
                        this.ipv6Panel.delegationNameField.requestFocus();
                        return false;
                     }
                  }

                  if(invalidMtu.length() > 200) {
                     InputValidator.showErrorAndFocus(this.ipv6Panel, this.ipv6Panel.prefixNameField, "DHCP Prefix Delegation Name cannot be more than 200 characters.");
                     return false;
                  }

                  interfaceName = null;
                  if(this.interfaceConfig != null) {
                     interfaceName = this.interfaceConfig.getName();
                  }

                  // Rejects only an editor whose name is empty. With no editor, interfaceName
                  // stays null and the check passes.
                  if(interfaceName != null && interfaceName.length() == 0) {
                     MessageDialogs.showTitledMessage(this.ipv6Panel, "Missing Interface Name", "DHCP Prefix Delegation name cannot be configure unless interface name is specified. ", 2);
                     return false;
                  }

                  for(FirewallInterface thisport : this.deviceInfo.copyPorts()) {
                     if(thisport.ipv6Config.getDhcpClientPd() != null) {
                        String e1 = thisport.ipv6Config.getDhcpClientPd();
                        if(thisport.ipv6Config.getDhcpClientPd().equals(invalidMtu) && !thisport.ipv6Config.getDhcpClientPd().contains(e1)) {
                           MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name already exist.", 2);
                           return false;
                        }
                     }
                  }
               }
            }

            // Pool names get the space and 200-character checks but no integer check; an empty
            // pool name skips them entirely.
            if(this.ipv6Panel.poolRadio.isSelected()) {
               invalidMtu = this.ipv6Panel.poolNameField.getText().trim();
               if(invalidMtu.length() >= 1) {
                  if(invalidMtu.indexOf(" ") >= 0) {
                     MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name cannot contain spaces.", 2);
                     this.ipv6Panel.poolNameField.requestFocus();
                     return false;
                  }

                  if(invalidMtu.length() > 200) {
                     InputValidator.showErrorAndFocus(this.ipv6Panel, this.ipv6Panel.poolNameField, "DHCP Prefix Delegation Name cannot be more than 200 characters.");
                     return false;
                  }

                  interfaceName = null;
                  if(this.interfaceConfig != null) {
                     interfaceName = this.interfaceConfig.getName();
                  }

                  if(interfaceName != null && interfaceName.length() == 0) {
                     MessageDialogs.showTitledMessage(this.ipv6Panel, "Missing Interface Name", "DHCP Prefix Delegation name cannot be configure unless interface name is specified. ", 2);
                     return false;
                  }
               }

               String e2;
               for(FirewallInterface port : this.deviceInfo.copyPorts()) {
                  if(port.ipv6Config.getDhcpClientPd() != null) {
                     e2 = port.ipv6Config.getDhcpClientPd();
                     if(port.ipv6Config.getDhcpClientPd().equals(invalidMtu) && !port.ipv6Config.getDhcpClientPd().contains(e2)) {
                        MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name already exist.", 2);
                        return false;
                     }
                  }
               }

               for(FirewallInterface port : this.deviceInfo.copyPorts()) {
                  if(port.ipv6Config.getDhcpServer() != null) {
                     e2 = port.ipv6Config.getDhcpServer();
                     if(port.ipv6Config.getDhcpServer().equals(invalidMtu) && !port.ipv6Config.getDhcpServer().contains(e2)) {
                        MessageDialogs.showMessage(this.ipv6Panel, "DHCP Prefix Delegation Name already exist.", 2);
                        return false;
                     }
                  }
               }
            }

            // The MTU comes from the editor when present, otherwise from the entry. Below 1280 it
            // is rejected if IPv6 is ticked, a link-local address is given, autoconfig is ticked,
            // or isDhcpAllowed returns false. For example, MTU 1200 with the enable box ticked
            // throws.
            int mtu = this.interfaceConfig == null?this.interfaceEntry.getMtu():this.interfaceConfig.getMtu();
            if(mtu < 1280 && (settingsPanel.enableIpv6.isSelected() || e != null || this.ipv6Panel.isAutoConfigSelected() || !this.isDhcpAllowed())) {
               throw new Exception("To configure IPv6, minimum MTU is 1280.");
            } else if(this.interfaceConfig != null && AppState.isLoggedIn() && this.dhcpSettings != null) {
               if(this.applyDhcpChanges()) {
                  return true;
               } else {
                  return false;
               }
            } else {
               return true;
            }
         } catch (Exception ex) {
            MessageDialogs.showMessage(this.getPanel(), ex.getMessage(), 2);
            return false;
         }
      }
   }

   @Override
   public ManagerApplet getContext() {
      return this.context;
   }

   /**
    * Returns null, so callers must handle a page without children.
    */
   @Override
   public ChildPage[] getChildPages() {
      return null;
   }

   /**
    * True when no address helper exists or the helper reports itself empty.
    */
   public boolean isDhcpAllowed() {
      return this.dhcpSettings == null?true:(this.dhcpSettings.isEmpty()?true:false);
   }

   @Override
   public Component getComponent() {
      return this.ipv6Panel;
   }

   @Override
   public boolean isEditable() {
      return true;
   }

   @Override
   public boolean isPageValid() {
      return this.validate();
   }

   /**
    * When logged in, the helpers are refreshed only while the panel is enabled, and visibility is
    * then re-applied either way.
    */
   @Override
   public void pageActivated() {
      if(AppState.isLoggedIn()) {
         if(this.ipv6Panel.isEnabled()) {
            if(this.dhcpSettings != null) {
               this.dhcpSettings.resetButtonStates();
            }

            if(this.prefixDelegation != null) {
               this.prefixDelegation.refresh();
            }
         }

         this.updateVisibility();
      }

   }

   @Override
   public void pageDeactivated() {
   }

   /**
    * Matches by exact String.equals against each model entry, so two spellings of the same prefix
    * that differ in letter case count as different. A null argument would throw
    * NullPointerException; the only caller passes trimmed field text.
    */
   public boolean containsNisServer(String newHostname) {
      Enumeration elements = this.nisServerModel.elements();

      while(elements.hasMoreElements()) {
         Object server = elements.nextElement();
         if(newHostname.equals(server)) {
            return true;
         }
      }

      return false;
   }

   /**
    * The trimmed hint must pass IPv6Utils.isIPv6Prefix and be non-empty, and a duplicate is
    * refused with a message. A new hint is inserted at index 0, selected, and the input field is
    * cleared.
    */
   private void addNisServer(ActionEvent e) {
      String newHostname = this.ipv6Panel.prefixHintField.getText().trim();
      if(IPv6Utils.isIPv6Prefix(newHostname) && newHostname.length() != 0) {
         if(this.containsNisServer(newHostname)) {
            MessageDialogs.showMessage(this, newHostname + " already exists in the list.", 2);
            this.ipv6Panel.prefixHintField.requestFocus();
         } else if(newHostname != "" && !newHostname.isEmpty() && newHostname != null) {
            this.nisServerModel.add(0, newHostname);
            this.ipv6Panel.prefixHintField.setText("");
            this.ipv6Panel.prefixList.setSelectedIndex(0);
         } else {
            MessageDialogs.showMessage(this, newHostname + "NIS address cannot be empty.", 2);
            this.ipv6Panel.prefixHintField.requestFocus();
         }
      } else {
         MessageDialogs.showMessage(this, "Enter a valid IP network address.", 2);
         this.ipv6Panel.prefixHintField.requestFocus();
      }

   }

   /**
    * Does nothing without a selection. After removal it keeps the same index selected, or the
    * previous one when the last item went. For example, removing index 2 of three items selects 1,
    * and removing index 0 selects 0.
    */
   private void removeNisServer(ActionEvent e) {
      int selected = this.ipv6Panel.prefixList.getSelectedIndex();
      if(selected < 0) {
         return;
      }

      this.nisServerModel.removeElementAt(selected);
      if(this.nisServerModel.getSize() > 0) {
         if(selected + 1 > this.nisServerModel.getSize()) {
            this.ipv6Panel.prefixList.setSelectedIndex(selected - 1);
         } else {
            this.ipv6Panel.prefixList.setSelectedIndex(selected);
         }
      }

   }

   /**
    * Dispatches by comparing the event source with the two button references.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if(source == this.ipv6Panel.addButton) {
         this.addNisServer(e);
      } else if(source == this.ipv6Panel.deleteButton) {
         this.removeNisServer(e);
      }

   }

   /**
    * Clears and refills the combo with three fixed mode strings. buildPanel must call it before
    * selecting a stored mode, since removeAllItems would wipe that selection.
    */
   private void populateTrustOptions() {
      this.ipv6Panel.autoConfigModeCombo.removeAllItems();
      this.ipv6Panel.autoConfigModeCombo.addItem("none");
      this.ipv6Panel.autoConfigModeCombo.addItem("default trust dhcp");
      this.ipv6Panel.autoConfigModeCombo.addItem("default trust ignore");
   }
}
