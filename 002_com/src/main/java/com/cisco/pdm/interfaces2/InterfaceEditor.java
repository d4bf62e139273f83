/*
 * Drives the add and edit form for firewall interfaces, redundant pairs, port-channels and
 * Ethernet ports, with the behaviour chosen by editMode. setUpForm builds or adopts an
 * EtherChannelPanel and fills it per mode. Swing listeners then move interfaces between the
 * available and member lists and open hardware-property dialogs. On commit, validateAndCollect
 * checks the form and fills the shared InterfaceData in settings, and applySettings writes those
 * values to a new or existing InterfaceConfig in the partition's SystemConfig. The hardware
 * dialogs get the same settings object, so values they set are applied on the next commit.
 * setUpForm must run before any other method, because they all use formView.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.config.ContextConfig;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.InterfacePortPanel;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.interfaces.InterfaceConfigPanel;
import com.cisco.pdm.interfaces.InterfaceData;
import com.cisco.pdm.interfaces.InterfaceEditor2;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The host page calls validateInput or commit. The panel's buttons, lists and combos call back
 * into the same instance through the listener interfaces.
 */
public class InterfaceEditor
  implements ConfigPage, OrderableListListener, ActionListener, ItemListener, ListSelectionListener
{
  /**
   * The panel whose widgets are read and written. setUpForm creates it when the constructor got
   * null; every later method dereferences it without a check.
   */
  EtherChannelPanel formView;
  
  /**
   * Selects the apply path: false builds or revives an entry named from the collected values, true
   * changes editedInterface in place. It also makes duplicate checks skip the list's selected
   * interface.
   */
  boolean editing;
  
  /**
   * The interface being edited. The branches for modes 3, 4, 6 and 15 read it without a null
   * check, so those modes require it to be set.
   */
  InterfaceConfig editedInterface;
  
  /**
   * Used as the parent of some dialogs, and its interfaceTable supplies the selected row and gets
   * repainted after admin-state changes.
   */
  InterfacesPanel deviceContext;
  
  /**
   * Enabled by commit when applySettings reports a change outside template mode; also handed to
   * the hardware-property dialogs.
   */
  JButton okButton;
  
  boolean enabledOnly;
  
  /**
   * Supplies the currently selected interface, which duplicate and conflict checks exclude when
   * editing, and receives row updates after an edit.
   */
  InterfaceListPanel listHost;
  
  /**
   * May be null; when set it is told about newly added interfaces and asked to refresh after each
   * commit.
   */
  InterfaceEditorDialog parentHost;
  
  /**
   * Picks the branch taken in configureFieldsForMode, actionPerformed, validateAndCollect and
   * populateMemberLists, and the help topic for plain hardware properties.
   */
  int editMode;
  
  ManagerApplet deviceSession;
  
  /**
   * Holds the collected form values, which pass from validateAndCollect to applySettings and are
   * shared with the hardware dialogs. It is reused across commits, so any field a commit does not
   * write keeps its earlier value.
   */
  InterfaceData settings = new InterfaceData();
  
  /**
   * Read once at construction: true only when the device's config mode equals MODE_RANGE_START. In
   * mode 5 it decides whether the available list gets a list listener.
   */
  boolean legacyModel = (AsdmMainWindow.getFirePowerDevice()
    .getConfigMode() == Firewall.MODE_RANGE_START);
  
  /**
   * Captured at construction from feature 201; gates the channel-group, LACP and mode widgets for
   * physical members in mode 3 and the matching check in validateAndCollect.
   */
  private boolean supportsModes = AsdmMainWindow.getFirePowerDevice()
    .isFeatureEnabled(201);
  
  /**
   * Captured at construction. When true, member lists are only wired up in advanced logging mode,
   * max-bundle values are not written, and the port-channel ID limit can drop to 45.
   */
  boolean isSimpleMode = AsdmMainWindow.getFirePowerDevice().isKnownPlatform();
  
  /**
   * When true, mode 14 offers only the first two port names, allows port IDs up to 16, and never
   * uses a sub port ID.
   */
  boolean hasExtendedPorts = AsdmMainWindow.getFirePowerDevice()
    .matchesNamedModel();
  
  /**
   * When true, the port-channel ID ceiling is 8, and this overrides the 45 limit.
   */
  boolean limitedPortChannels = AsdmMainWindow.getFirePowerDevice()
    .isSecondModelGroup();
  
  /**
   * Only prevents the 45 ceiling from applying; it has no other effect here.
   */
  boolean limitsPortChannels = AsdmMainWindow.getFirePowerDevice()
    .isFirstModelGroup();
  
  /**
   * Built in the constructor from the device. In mode 3 membership of the edited alias decides
   * setAdminAllowed and whether a ten-gigabit port keeps its hardware button.
   */
  HashMap<String, String> allowedNames = null;
  
  /**
   * The partition data taken from the session. Every lookup, duplicate check and member scan uses
   * it.
   */
  SystemConfig interfaceDatabase = null;
  
  private boolean isTemplateMode = false;
  
  /**
   * Only stores references and reads the partition and allowed names. The form is not touched
   * until setUpForm.
   */
  InterfaceEditor(InterfaceEditorDialog parentHost, InterfaceListPanel listHost, InterfaceConfig editedInterface, InterfacesPanel deviceContext, EtherChannelPanel formView, boolean editing, JButton okButton, boolean enabledOnly, int editMode, ManagerApplet deviceSession, boolean isTemplateMode) {
    this.parentHost = parentHost;
    this.listHost = listHost;
    this.formView = formView;
    this.editing = editing;
    this.deviceContext = deviceContext;
    this.okButton = okButton;
    this.editedInterface = editedInterface;
    this.enabledOnly = enabledOnly;
    this.editMode = editMode;
    this.deviceSession = deviceSession;
    this.interfaceDatabase = deviceSession.getPartitionInfo();
    this.isTemplateMode = isTemplateMode;
    this.allowedNames = InterfaceConfigPanel.buildAllowedNames(AsdmMainWindow.getFirePowerDevice());
  }
  
  /**
   * Returns early when asked to edit a null interface, leaving formView as given (possibly null).
   * Otherwise the interface combo is shown only when adding in modes 1, 3 or 14, and the label
   * only when editing. configureFieldsForMode may then override both.
   */
  public void setUpForm() {
    if (this.editing && this.editedInterface == null) {
      return;
    }
    
    if (this.formView == null) {
      this.formView = new EtherChannelPanel(this.editMode, this.isTemplateMode);
    }
    // Each call adds this instance as a listener; clicks arrive in actionPerformed.
    this.formView.hardwarePropertiesButton.addActionListener(this);
    if (this.editing || (
      this.editMode != 1 && this.editMode != 3 && this.editMode != 14)) {
      this.formView.interfaceCombo.setVisible(false);
    } else {
      this.formView.interfaceCombo.setVisible(true);
    } 
    this.formView.interfaceLabel.setVisible(this.editing);
    this.formView.hardwarePropertiesButton.setVisible(true);
    configureFieldsForMode();
  }
  
  /**
   * Fills and shows or hides the widgets for the current editMode. Each branch reads
   * editedInterface where it needs existing values. The feature-324 check at the end runs for
   * every mode.
   */
  private void configureFieldsForMode() {
    // Mode 4 branch: hides VLAN, subinterface, enable and port widgets, and shows the redundant ID
    // read-only plus the two member combos preloaded with the stored members.
    if (this.editMode == 4) {
      this.formView.vlanIdField.setVisible(false);
      this.formView.vlanIdLabel.setVisible(false);
      FormBuilder.setEnabledTree(this.formView.secondaryVlanLabel, false);
      this.formView.subinterfaceIdField.setVisible(false);
      this.formView.subinterfaceIdLabel.setVisible(false);
      this.formView.hardwarePropertiesButton.setVisible(false);
      this.formView.enableCheckBox.setVisible(false);
      this.formView.enableCheckBox.setEnabled(false);
      this.formView.hardwarePortLabel.setVisible(false);
      this.formView.interfaceLabel.setVisible(false);
      this.formView.interfaceCombo.setVisible(false);
      this.formView.redundantIdField.setEnabled(false);
      // Strips the literal prefix from the name; for example "redundant3" gives "3". A name
      // shorter than the prefix would throw StringIndexOutOfBoundsException.
      String redundantName = this.editedInterface.getName()
        .substring("redundant".length());
      this.formView.redundantIdField.setText(redundantName);
      // Both combos are emptied and refilled from the partition before the stored members are
      // appended, so repeated setup does not accumulate entries.
      this.formView.primaryInterfaceCombo.removeAllItems();
      AsdmDeviceUtils.populateCombo(this.interfaceDatabase, this.formView.primaryInterfaceCombo);
      this.formView.secondaryInterfaceCombo.removeAllItems();
      AsdmDeviceUtils.populateCombo(this.interfaceDatabase, this.formView.secondaryInterfaceCombo);
      // The stored primary member is appended to both combos but selected only in the primary
      // combo. The stored secondary member below is handled the other way round, so both sides can
      // swap.
      if (this.editedInterface.getMemberNames() != null && this.editedInterface
        .getMemberNames().length() != 0) {
        this.formView.primaryInterfaceCombo.addItem(this.editedInterface
            .getMemberNames());
        this.formView.primaryInterfaceCombo.setSelectedItem(this.editedInterface
            .getMemberNames());
        this.formView.secondaryInterfaceCombo
          .addItem(this.editedInterface.getMemberNames());
      } 
      if (this.editedInterface.getSecondaryMemberNames() != null && this.editedInterface
        .getSecondaryMemberNames().length() != 0) {
        this.formView.secondaryInterfaceCombo
          .addItem(this.editedInterface.getSecondaryMemberNames());
        this.formView.secondaryInterfaceCombo
          .setSelectedItem(this.editedInterface.getSecondaryMemberNames());
        this.formView.primaryInterfaceCombo.addItem(this.editedInterface
            .getSecondaryMemberNames());
      } 
      this.formView.descriptionField.setText(this.editedInterface
          .getDescriptionText());
    } else if (this.editMode == 3) {
      int maxPriority = 0;
      boolean strippedInterface = this.allowedNames.containsKey(this.editedInterface
          .getAlias());
      this.editedInterface.setAdminAllowed(strippedInterface);
      int firewallMode = AsdmMainWindow.getFirePowerDevice().getConfigMode();
      // True only when the config mode lies within MODE_RANGE_START..MODE_RANGE_END and the port
      // is ten-gigabit. Such a port keeps its hardware button only when its alias is in
      // allowedNames.
      boolean tenGigInStripDownMode = (firewallMode >= Firewall.MODE_RANGE_START && firewallMode <= Firewall.MODE_RANGE_END && this.editedInterface.isTenGigabit()) ? true : false;
      if (this.editedInterface.isFirewallInterface() || 
        !this.editedInterface.isPhysical() || (
        tenGigInStripDownMode && !strippedInterface)) {
        this.formView.hardwarePropertiesButton.setVisible(false);
      } else {
        this.formView.hardwarePropertiesButton.setVisible(true);
      } 
      // A VLAN of 0 or less is shown as an empty field, so validateAndCollect reads an empty field
      // back as VLAN 0.
      if (!this.editedInterface.isPhysical()) {
        String vlanText = "";
        if (this.editedInterface.getVlan() > 0)
          vlanText = "" + this.editedInterface.getVlan(); 
        this.formView.vlanIdField.setText(vlanText);
        this.formView.secondaryVlanField.setText(this.editedInterface
            .getSecondaryVlans());
        this.formView.subinterfaceIdField.setText(this.editedInterface
            .getSubId());
        this.formView.subinterfaceIdField.setEnabled(false);
      } else {
        this.formView.vlanIdField.setVisible(false);
        this.formView.vlanIdField.setEnabled(false);
        this.formView.vlanIdLabel.setVisible(false);
        this.formView.subinterfaceIdField.setVisible(false);
        this.formView.subinterfaceIdField.setEnabled(false);
        this.formView.subinterfaceIdLabel.setVisible(false);
        FormBuilder.setEnabledTree(this.formView.secondaryVlanLabel, false);
        // For a channel member the group is read-only. A stored LACP priority of -1 is shown as
        // 32768, and the mode combo index equals the stored channel mode.
        if (this.supportsModes && 
          this.editedInterface.isMemberOfEtherChannel()) {
          this.formView.channelGroupField.setEditable(false);
          this.formView.channelGroupField.setText(String.valueOf(this.editedInterface
                .getChannelGroup()));
          this.formView.lacpPriorityField.setText(
              (this.editedInterface.getLacpPriority() == -1) ? "32768" : 
              
              String.valueOf(this.editedInterface.getLacpPriority()));
          this.formView.modeCombo.setSelectedIndex(this.editedInterface
              .getChannelMode());
          // The VSS index is set before the first item is removed for a standalone channel. After
          // removal, the items that remain move down one index.
          if (Firewall.getInstance().isFeatureEnabled(216)) {
            this.formView.vssCombo.setSelectedIndex(this.editedInterface
                .getVssId());
            if (this.interfaceDatabase.findChannelInfo(this.editedInterface
                .getChannelGroup()).isStandalone())
              this.formView.vssCombo.removeItemAt(0); 
          } else {
            FormBuilder.setEnabledTree(this.formView.vssCombo, false);
          } 
          // An admin-locked member keeps its values visible but cannot change priority, mode,
          // enable state or VSS.
          if (this.interfaceDatabase.getCommandSet().isAdminLocked(this.editedInterface)) {
            this.formView.lacpPriorityField.setEnabled(false);
            this.formView.modeCombo.setEnabled(false);
            this.formView.enableCheckBox.setEnabled(false);
            this.formView.vssCombo.setEnabled(false);
          } 
        } 
      } 
      // The VPC widgets follow channel membership only when feature 201 is on; otherwise they stay
      // as the panel built them.
      if (this.supportsModes)
        this.formView.setVpcEnabled(this.editedInterface.isMemberOfEtherChannel()); 
      this.formView.interfaceLabel.setText(this.editedInterface.getAlias());
      this.formView.interfaceLabel.setVisible(true);
      this.formView.enableCheckBox.setSelected(!this.editedInterface
          .isShutdown());
      this.formView.descriptionField.setText(this.editedInterface
          .getDescriptionText());
    } else if (this.editMode == 2) {
      this.formView.vlanIdField.setVisible(false);
      this.formView.vlanIdLabel.setVisible(false);
      FormBuilder.setEnabledTree(this.formView.secondaryVlanLabel, false);
      this.formView.subinterfaceIdField.setVisible(false);
      this.formView.subinterfaceIdLabel.setVisible(false);
      this.formView.hardwarePropertiesButton.setVisible(false);
      this.formView.enableCheckBox.setVisible(false);
      this.formView.enableCheckBox.setEnabled(false);
      this.formView.hardwarePortLabel.setVisible(false);
      this.formView.interfaceLabel.setVisible(false);
      this.formView.interfaceCombo.setVisible(false);
      this.formView.primaryInterfaceCombo.removeAllItems();
      AsdmDeviceUtils.populateCombo(this.interfaceDatabase, this.formView.primaryInterfaceCombo);
      this.formView.secondaryInterfaceCombo.removeAllItems();
      AsdmDeviceUtils.populateCombo(this.interfaceDatabase, this.formView.secondaryInterfaceCombo);
    } else if (this.editMode == 14) {
      // With extended ports only PORT_NAMES[0] and [1] are listed. The first name is preselected,
      // and for it the sub port field starts disabled.
      if (this.hasExtendedPorts) {
        for (int i = 0; i < 2; i++) {
          this.formView.interfaceCombo
            .addItem(InterfaceBase.PORT_NAMES[i]);
        }
      } else {
        for (String portName : InterfaceBase.PORT_NAMES) {
          this.formView.interfaceCombo.addItem(portName);
        }
      } 
      this.formView.interfaceCombo
        .setSelectedItem(InterfaceBase.PORT_NAMES[0]);
      this.formView.subPortIdField.setEnabled(false);
      this.formView.enableCheckBox.setSelected(true);
      // Registered after the combo is filled and preselected, so filling it does not reach
      // itemStateChanged.
      this.formView.interfaceCombo.addItemListener(this);
    } else if (this.editMode == 15) {
      // Parses the name by slashes: "Ethernet1/2" gives label "Ethernet1" and port 2, and
      // "Ethernet1/2/3" adds sub port 3. A name without a slash or with non-numeric parts throws
      // here.
      String[] splitNames = this.editedInterface.getName().split("/");
      this.formView.interfaceLabel.setText(splitNames[0]);
      this.formView.portIdField.setValue(Integer.parseInt(splitNames[1]));
      this.formView.enableCheckBox.setSelected(!this.editedInterface
          .isShutdown());
      this.formView.descriptionField.setText(this.editedInterface
          .getDescriptionText());
      if (splitNames.length == 3)
        this.formView.subPortIdField
          .setValue(Integer.parseInt(splitNames[2])); 
      this.formView.portIdField.setEditable(false);
      this.formView.subPortIdField.setEditable(false);
      if (this.editedInterface.isMemberOfEtherChannel())
        this.formView.hardwarePropertiesButton.setVisible(false); 
    } else if (this.editMode == 1) {
      // Mode 1 branch: a fresh add whose interface is chosen from a combo, enabled by default,
      // with no hardware button.
      AsdmDeviceUtils.populateSimpleList(this.interfaceDatabase, this.formView.interfaceCombo);
      this.formView.enableCheckBox.setSelected(true);
      this.formView.interfaceLabel.setVisible(false);
      this.formView.hardwarePropertiesButton.setVisible(false);
    } else if (this.editMode == 5) {
      if (FeatureFlags2.isEnabled() && !this.isTemplateMode) {
        this.formView.monitorCheckBox.addActionListener(this);
        this.formView.monitorCheckBox.setSelected(false);
      } 
      this.formView.enableCheckBox.setSelected(true);
      this.formView.setVlanEnabled(false);
      // Only this mode adds the available-list list listener conditionally; modes 6 and 11 always
      // add it together with the members listener.
      if (this.legacyModel && !this.isSimpleMode)
        this.formView.availableList.addListListener(this); 
      if (!this.isSimpleMode || Log.isAdvancedMode()) {
        this.formView.membersList.addListListener(this);
        this.formView.availableList.getSelectionModel().addListSelectionListener(this);
        this.formView.membersList.getSelectionModel().addListSelectionListener(this);
        this.formView.addButton.addActionListener(this);
        this.formView.removeButton.addActionListener(this);
        // Sorting is turned off so row indexes stay fixed for the index-based moves in
        // addSelectedMember and removeSelectedMember.
        this.formView.availableList.setSortingEnabled(false);
        this.formView.membersList.setSortingEnabled(false);
        this.formView.hardwarePropertiesButton.setVisible(true);
        populateMemberLists();
      } 
    } else if (this.editMode == 11) {
      // Setting needsRefresh makes applySettings mark the new channel's admin state and refresh
      // the interface table; resetPortChannelState clears it later.
      this.settings.needsRefresh = true;
      this.formView.enableCheckBox.setSelected(true);
      this.formView.setVlanEnabled(false);
      if (!this.isSimpleMode || Log.isAdvancedMode()) {
        this.formView.availableList.addListListener(this);
        this.formView.membersList.addListListener(this);
        this.formView.availableList.getSelectionModel().addListSelectionListener(this);
        this.formView.membersList.getSelectionModel().addListSelectionListener(this);
        this.formView.addButton.addActionListener(this);
        this.formView.removeButton.addActionListener(this);
        this.formView.availableList.setSortingEnabled(false);
        this.formView.membersList.setSortingEnabled(false);
        this.formView.hardwarePropertiesButton.setVisible(true);
        populateMemberLists();
      } 
    } else if (this.editMode == 6) {
      // Mode 6 branch: editing a port-channel. An admin-locked channel keeps its enable checkbox,
      // description and hardware button from being changed.
      boolean lockedChannel = AdminStateRules.isAdminLocked(this.editedInterface);
      if (FeatureFlags2.isEnabled()) {
        this.formView.monitorCheckBox.addActionListener(this);
        this.formView.monitorCheckBox.setVisible(true);
        this.formView.monitorCheckBox.setEnabled(true);
        this.formView.monitorCheckBox.setSelected(this.editedInterface.isMonitoring());
      } 
      // "port-channel12" gives "12", and "port-channel12.100" gives "12.100". A dot means the
      // channel is a subinterface, which shows VLAN fields instead of member lists.
      String channelNumber = this.editedInterface.getName().substring(
          "port-channel".length());
      this.formView.enableCheckBox.setSelected(!this.editedInterface
          .isShutdown());
      this.formView.enableCheckBox.setEnabled(!lockedChannel);
      this.formView.portChannelIdField.setText(channelNumber);
      this.formView.portChannelIdField.setEnabled(false);
      this.formView.hardwarePropertiesButton.setVisible((!lockedChannel && !this.isSimpleMode));
      if (channelNumber.indexOf(".") >= 0) {
        // The hardware button is hidden only when the subinterface already has a VLAN. With VLAN 0
        // the VLAN fields stay as setVlanEnabled left them.
        if (this.editedInterface.getVlan() > 0) {
          String str = "" + this.editedInterface.getVlan();
          this.formView.setVlanEnabled(true);
          this.formView.vlanIdField.setText(str);
          this.formView.secondaryVlanField.setText(this.editedInterface
              .getSecondaryVlans());
          this.formView.hardwarePropertiesButton.setVisible(false);
        } 
        this.formView.subinterfaceIdField.setText(this.editedInterface
            .getSubId());
        this.formView.subinterfaceIdField.setEnabled(false);
        this.formView.setMembersEnabled(false);
      } else {
        this.formView.setVlanEnabled(false);
        System.out.println(this.isSimpleMode + " : " + 
            Log.isAdvancedMode());
        if (!this.isSimpleMode || Log.isAdvancedMode()) {
          this.formView.setMembersEnabled(true);
          this.formView.availableList.addListListener(this);
          this.formView.membersList.addListListener(this);
          this.formView.availableList.getSelectionModel().addListSelectionListener(this);
          this.formView.membersList.getSelectionModel().addListSelectionListener(this);
          this.formView.addButton.addActionListener(this);
          this.formView.removeButton.addActionListener(this);
          this.formView.availableList.setSortingEnabled(false);
          this.formView.membersList.setSortingEnabled(false);
          populateMemberLists();
        } 
      } 
      this.formView.descriptionField.setText(this.editedInterface
          .getDescriptionText());
      this.formView.descriptionField.setEnabled(!lockedChannel);
    } 
    // Runs after every mode: without feature 324, a visible secondary VLAN row is disabled and its
    // hint hidden, even in branches that set it up.
    if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(324) && 
      this.formView.secondaryVlanLabel.isVisible()) {
      FormBuilder.setEnabledTree(this.formView.secondaryVlanLabel, false);
      this.formView.valuesHint.setVisible(false);
    } 
  }
  
  /**
   * Rebuilds both lists from the partition. In modes 5 and 11 there is no parent channel, so
   * eligible interfaces with no channel group become choices. Otherwise those become choices too,
   * and interfaces whose group equals this channel's number become members.
   */
  private void populateMemberLists() {
    InterfaceConfig parentInterface;
    Object info = null;
    if (this.editMode == 5 || this.editMode == 11) {
      parentInterface = null;
    } else {
      parentInterface = this.editedInterface;
    } 
    this.formView.availableList.setModel(new InterfaceTableModel(""));
    this.formView.membersList.setModel(new InterfaceTableModel(""));
    // The parent's name without the "port-channel" prefix is the group key; "port-channel7" gives
    // "7", matched against getChannelGroup.
    String membersFilter = (parentInterface == null) ? "" : parentInterface.getName().substring("port-channel".length());
    Vector<InterfaceConfig> members = new Vector<InterfaceConfig>();
    Vector<InterfaceConfig> choices = new Vector<InterfaceConfig>();
    InterfaceConfig[] allInterfaces = this.interfaceDatabase
      .getAllInterfaces();
    int tenGig = 0;
    // Only the first getInterfaceCount entries of the array are scanned. Management, failover,
    // reserved, tagged, redundant-member, virtual and other excluded ports are never offered.
    for (int i = 0; i < this.interfaceDatabase.getInterfaceCount(); i++) {
      InterfaceConfig interfaceInfo = allInterfaces[i];
      if (interfaceInfo.isPhysical() && 
        !interfaceInfo.isPortChannel() && 
        !interfaceInfo.isInternal() && 
        interfaceInfo.getTag() == null && 
        !interfaceInfo.isManaged() && 
        !interfaceInfo.isRedundantMember() && 
        !interfaceInfo.isVirtual() && 
        !interfaceInfo.isSystemOwned() && 
        !interfaceInfo.isPortForwarding() && 
        !interfaceInfo.isExcluded() && 
        !interfaceInfo.equals(this.interfaceDatabase.getCommandSet().getManagementInterface()) && 
        !interfaceInfo.equals(this.interfaceDatabase.getCommandSet().getFailoverInterface()) && 
        !this.interfaceDatabase.isReserved(interfaceInfo.getName()))
        if (parentInterface == null) {
          // Half-duplex ports and ports already in another group are never offered as choices.
          if (!interfaceInfo.getDuplex().equals("half") && (interfaceInfo
            .getChannelGroup() == null || interfaceInfo
            .getChannelGroup().equals("")))
            choices.add(interfaceInfo); 
        } else if (!interfaceInfo.getDuplex().equals("half") && (interfaceInfo
          .getChannelGroup() == null || interfaceInfo
          .getChannelGroup().equals(""))) {
          choices.add(interfaceInfo);
        } else if (interfaceInfo.getChannelGroup().equals(membersFilter)) {
          members.add(interfaceInfo);
          if (interfaceInfo.isTenGigabit())
            tenGig = 1; 
        }  
    } 
    // The hardware button is enabled only when no existing member is ten-gigabit; an empty member
    // list disables it again below.
    this.formView.hardwarePropertiesButton.setEnabled((tenGig == 0));
    if (choices.size() > 0) {
      this.formView.availableList.getEntryModel().setRows(choices);
    } else {
      this.formView.removeButton.setEnabled(false);
    } 
    if (members.size() > 0) {
      this.formView.membersList.getEntryModel().setRows(members);
      this.formView.membersList.selectRow(0);
      this.formView.memberCountLabel.setText(
          String.valueOf(members.size()));
    } 
    if (members.size() == 0)
      this.formView.hardwarePropertiesButton.setEnabled(false); 
    // Combo indexes are one less than the bundle counts: a stored min of 1 selects index 0.
    // Without an edited interface, the defaults are index 0 (min 1), index 7 (max 8) and
    // load-balance index 4.
    if (!this.isSimpleMode) {
      this.formView.minActiveCombo
        .setSelectedIndex(
          (this.editedInterface != null) ? (this.editedInterface
          .getMinBundle() - 1) : 0);
      this.formView.maxActiveCombo
        .setSelectedIndex(
          (this.editedInterface != null) ? (this.editedInterface
          .getMaxBundle() - 1) : 7);
      this.formView.loadBalanceCombo
        .setSelectedIndex(
          (this.editedInterface != null) ? this.editedInterface
          .getLoadBalance() : 4);
    } 
  }
  
  /**
   * Returns true for an empty member list. Otherwise it returns true when the first member has the
   * kind named by checkType: a name starting "Management" when checkType is true, any other name
   * when false.
   */
  private boolean membersMatchManagement(boolean checkType) {
    int memberCount = this.formView.membersList.getRowCount();
    if (memberCount == 0)
      return true; 
    if (memberCount > 0) {
      InterfaceConfig info = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(0);
      if (checkType)
        return info.getName().startsWith("Management"); 
      return !info.getName().startsWith("Management");
    } 
    return false;
  }
  
  /**
   * Moves the selected available row to the end of the members list. In failover state it first
   * rejects a management interface mixed with non-management ones, caps the list at 16 members,
   * and requires the same ten-gigabit flag and media type as the first member.
   */
  private void addSelectedMember() {
    int toBeRemoved = this.formView.availableList.getSelectedRow();
    InterfaceConfig interfaceInfo = (InterfaceConfig)this.formView.availableList.getEntryModel().getRow(toBeRemoved);
    if (AsdmMainWindow.getFirePowerDevice().isFailoverState() && !
      membersMatchManagement(
        interfaceInfo.getName().startsWith("Management"))) {
      String msgPart = interfaceInfo.getName().startsWith("Management") ? 
        "management" : "non-management";
      MessageDialogs.showMessage(this.formView, 
          "Selected " + msgPart + " interface is imcompatible with other members.", 2);
      this.formView.addButton.requestFocus();
      return;
    } 
    int memberCount = this.formView.membersList.getRowCount();
    if (memberCount == 16) {
      MessageDialogs.showMessage(this.formView, 
          "EtherChannel cannot have more than 16 members.", 2);
      this.formView.addButton.requestFocus();
      return;
    } 
    if (memberCount > 0) {
      InterfaceConfig firstMember = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(0);
      // A new member takes the channel mode of the first member, which keeps all members on one
      // mode as isModeCompatible expects.
      interfaceInfo.setChannelMode(firstMember.getChannelMode());
    } 
    boolean tenGig = false;
    if (memberCount > 0) {
      InterfaceConfig firstMember = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(0);
      if (firstMember.isTenGigabit() != interfaceInfo
        .isTenGigabit() || 
        !firstMember.getMediaType().equalsIgnoreCase(
          interfaceInfo.getMediaType())) {
        MessageDialogs.showMessage(this.formView, 
            "EtherChannel members must have the same media type.", 2);
        this.formView.addButton.requestFocus();
        return;
      } 
      if (firstMember.isTenGigabit())
        tenGig = true; 
    } 
    if (interfaceInfo.isTenGigabit())
      tenGig = true; 
    // After removal the same index stays selected unless it was the last row: removing index 4
    // from 5 rows leaves 4 rows and selects index 3.
    this.formView.availableList.getEntryModel().removeRow(toBeRemoved);
    int remainingAvailable = this.formView.availableList.getRowCount();
    if (remainingAvailable > 0)
      if (remainingAvailable == toBeRemoved) {
        this.formView.availableList.selectRow(toBeRemoved - 1);
      } else {
        this.formView.availableList.selectRow(toBeRemoved);
      }  
    int membersCount = this.formView.membersList.getRowCount();
    // The member count label is the old count plus one; 2 members before the add shows "3".
    this.formView.membersList.getEntryModel().insertRow(membersCount, 
        interfaceInfo);
    this.formView.membersList.selectRow(membersCount);
    this.formView.memberCountLabel.setText(String.valueOf(membersCount + 1));
    // Adding a ten-gigabit port, or adding beside a ten-gigabit first member, disables the
    // hardware button; any other add enables it.
    if (tenGig) {
      this.formView.hardwarePropertiesButton.setEnabled(false);
    } else {
      this.formView.hardwarePropertiesButton.setEnabled(true);
    } 
    updateMemberButtons();
  }
  
  /**
   * Moves the selected member back to the available list, keeps a selection in both lists, then
   * recomputes the count label and the hardware button from the members that remain.
   */
  private void removeSelectedMember() {
    int toBeRemoved = this.formView.membersList.getSelectedRow();
    InterfaceConfig interfaceInfo = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(toBeRemoved);
    this.formView.membersList.getEntryModel().removeRow(toBeRemoved);
    int remainingMembers = this.formView.membersList.getRowCount();
    if (remainingMembers > 0)
      if (remainingMembers == toBeRemoved) {
        this.formView.membersList.selectRow(toBeRemoved - 1);
      } else {
        this.formView.membersList.selectRow(toBeRemoved);
      }  
    // Scans for the first available row equal to the removed interface and inserts there; when
    // none matches it is appended at the end.
    int availableIndex;
    for (availableIndex = 0; availableIndex < this.formView.availableList
      .getRowCount() && 
      !interfaceInfo.equals((InterfaceConfig)this.formView.availableList
      .getEntryModel().getRow(availableIndex)); availableIndex++);
    this.formView.availableList.getEntryModel().insertRow(availableIndex, 
        interfaceInfo);
    this.formView.availableList.selectRow(availableIndex);
    this.formView.memberCountLabel.setText(String.valueOf(this.formView.membersList
          .getRowCount()));
    boolean tenGig = false;
    // Every remaining member is rechecked, because removing the only ten-gigabit member re-enables
    // the hardware button.
    for (int j = 0; j < this.formView.membersList.getRowCount(); j++) {
      if (((InterfaceConfig)this.formView.membersList.getEntryModel().getRow(j))
        .isTenGigabit())
        tenGig = true; 
    } 
    this.formView.hardwarePropertiesButton.setEnabled(!tenGig);
    if (this.formView.membersList.getRowCount() == 0)
      this.formView.hardwarePropertiesButton.setEnabled(false); 
    updateMemberButtons();
  }
  
  /**
   * Add and Remove are enabled only while their own list has a selected row.
   */
  private void updateMemberButtons() {
    this.formView.addButton.setEnabled((this.formView.availableList
        .getSelectedRow() > -1));
    this.formView.removeButton.setEnabled((this.formView.membersList
        .getSelectedRow() > -1));
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    updateMemberButtons();
  }
  
  /**
   * Channel number is the text before a dot, and 0 when there is no dot: "5.10" gives 5, "5" gives
   * 0. It returns false if a member outside that group has a name not starting with "G" and either
   * fails NAME_PATTERN or feature 163 is off. The result is passed to the EtherChannel hardware
   * dialog.
   */
  public boolean areMembersValid() {
    String str = "";
    int enteredChannelValue = 0;
    str = this.formView.portChannelIdField.getText().trim();
    if (str.indexOf(".") >= 0)
      enteredChannelValue = Integer.parseInt(str.substring(0, 
            str.indexOf("."))); 
    for (int i = 0; i < this.formView.membersList.getRowCount(); i++) {
      InterfaceConfig memberInfo = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(i);
      if (!memberInfo.getChannelGroup().equals(
          String.valueOf(enteredChannelValue))) {
        String portName = memberInfo.getName();
        if (!portName.toUpperCase().startsWith("G") && (
          !FirewallInterface.NAME_PATTERN.matcher(portName)
            .find() || 
          !Firewall.getInstance().isFeatureEnabled(163)))
          return false; 
      } 
    } 
    return true;
  }
  
  /**
   * Opens a modal hardware-properties dialog for one interface, with the given settings object
   * passed in. The help topic is set only for modes 1 and 3 and is empty otherwise.
   */
  static void showHardwareProperties(String keepInterfaceName, InterfacesPanel panel, JButton okButton, ManagerApplet session, int mode, boolean isTemplateMode, InterfaceData patterns) {
    InterfacePortPanel portPanel = new InterfacePortPanel();
    HardwarePropsDialog portController = new HardwarePropsDialog(panel, portPanel, keepInterfaceName, okButton, session, isTemplateMode, patterns);
    String helpTopic = "";
    if (mode == 1 || mode == 3)
      helpTopic = "interface_hw_props"; 
    DialogHelper.showDialog(Log.getMainFrame(), "Hardware Properties", true, portPanel, "OK", "Cancel", "Help", portController, helpTopic);
  }
  
  /**
   * The dialog gets this.settings, so whatever it records is applied when commit later runs
   * applySettings.
   */
  void showEtherChannelHwProps(String portName, Component parent, boolean areMembersValid, JButton okButton, ManagerApplet session) {
    InterfacePortPanel portPanel = new InterfacePortPanel();
    EtherChannelHwPanel portController = new EtherChannelHwPanel(portPanel, portName, areMembersValid, okButton, session, this.settings, this.isTemplateMode);
    DialogHelper.showDialog(parent, "Hardware Properties", true, portPanel, "OK", "Cancel", "Help", portController, "etherchannel_hw_props");
  }
  
  /**
   * Only editedInterface, the session and settings reach the pause-frame controller, so an edited
   * interface must be present.
   */
  public void show10GigHwProps(String keepInterfaceName, InterfacesPanel panel, JButton okButton, ManagerApplet session) {
    PauseFrameFlowControlPanel portPanel = new PauseFrameFlowControlPanel();
    PauseFrameController portController = new PauseFrameController(portPanel, this.editedInterface, session, this.settings);
    DialogHelper.showDialogAlt(Log.getMainFrame(), "Hardware Properties for 10-Gigabit Ethernet", true, portPanel, "OK", "Cancel", "Help", portController);
  }
  
  @Override
  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();
    if (source == this.formView.hardwarePropertiesButton) {
      String channelId = "";
      String text = null;
      // The port-channel modes always use the EtherChannel dialog named from the ID field. Modes
      // 14 and 15 use it only in advanced logging mode and otherwise fall through to the
      // per-interface dialog.
      if (this.editMode == 6 || this.editMode == 5 || 
        this.editMode == 11) {
        showEtherChannelHwProps("port-channel" + this.formView.portChannelIdField
            .getText(), this.deviceContext, 
            areMembersValid(), this.okButton, this.deviceSession);
      } else if ((this.editMode == 14 || this.editMode == 15) && 
        Log.isAdvancedMode()) {
        showEtherChannelHwProps((this.editMode == 14) ? (String)this.formView.interfaceCombo
            .getSelectedItem() : this.editedInterface.getName(), 
            this.formView, areMembersValid(), this.okButton, this.deviceSession);
      } else {
        // The name comes from whichever of combo or label is visible. With neither visible nothing
        // opens.
        if (this.formView.interfaceCombo.isVisible()) {
          text = (String)this.formView.interfaceCombo.getSelectedItem();
        } else if (this.formView.interfaceLabel.isVisible()) {
          text = this.formView.interfaceLabel.getText();
        } 
        if (text == null)
          return; 
        // This fallback reads editedInterface, so it relies on the modes that show the button here
        // having one.
        int firewallMode = AsdmMainWindow.getFirePowerDevice().getConfigMode();
        boolean tenGigInStripDownMode = (firewallMode >= Firewall.MODE_RANGE_START && firewallMode <= Firewall.MODE_RANGE_END && this.editedInterface.isTenGigabit()) ? true : false;
        if (tenGigInStripDownMode && this.editedInterface.isKeepalive()) {
          show10GigHwProps(text, this.deviceContext, this.okButton, this.deviceSession);
        } else {
          showHardwareProperties(text, this.deviceContext, this.okButton, this.deviceSession, 
              this.editMode, this.isTemplateMode, this.settings);
        } 
      } 
    } else if (source == this.formView.addButton || 
      source == this.formView.availableList) {
      addSelectedMember();
    } else if (source == this.formView.removeButton || 
      source == this.formView.membersList) {
      removeSelectedMember();
    } 
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == this.formView.interfaceCombo && 
      e.getStateChange() == 1) {
      String item = (String)e.getItem();
      if (item == null)
        return; 
      if (this.editMode == 14 && !this.hasExtendedPorts) {
        if (item.equals(InterfaceBase.PORT_NAMES[0])) {
          this.formView.subPortIdField.setEnabled(false);
        } else {
          this.formView.subPortIdField.setEnabled(true);
        } 
      } 
    } 
  }
  
  /**
   * Returns null when the ID is valid or an error message otherwise. It checks in order for empty
   * input, non-numeric input, an out-of-range result from checkSecondaryVlanId, and an existing
   * unregistered interface with the composed name.
   */
  public String validateSubinterfaceId(String interfaceName, String subId, boolean editInterface) {
    if (subId == null || subId.length() == 0)
      return "The Subinterface ID cannot be empty"; 
    long subInterfaceID = -1L;
    try {
      subInterfaceID = Long.parseLong(subId);
    } catch (Exception e) {
      return "Incorrect Subinterface ID. \n";
    } 
    if (InterfaceConfig.checkSecondaryVlanId(subInterfaceID) == 16)
      return "The value of Subinterface ID must be between 1 and 4294967295."; 
    // The composed name is the parent, a dot and the ID: parent "P" with ID "12" gives "P.12".
    String subIfaceName = interfaceName + '.' + 
      subId;
    InterfaceConfig foundInterface = this.interfaceDatabase.findInterface(subIfaceName);
    // When editInterface is set, the list's selected interface is not a duplicate of itself;
    // registered entries never count as duplicates.
    if (foundInterface != null && !foundInterface.isRegistered() && 
      (foundInterface != this.listHost.getSelectedInterface() || !editInterface))
      return "Subinterface ID " + subId + " already exists for " + interfaceName + "."; 
    return null;
  }
  
  /**
   * Shows an error and returns true for the first other unregistered interface carrying the same
   * positive VLAN. With vlanId 0 or less it always returns false. When editing, the selected
   * interface is skipped.
   */
  public boolean isVlanInUse(InterfaceData values) {
    Vector<InterfaceConfig> vlanOwner = this.interfaceDatabase.findByVlan(values.vlanId);
    InterfaceConfig info = null;
    for (int i = 0; i < vlanOwner.size(); i++) {
      info = (InterfaceConfig)vlanOwner.elementAt(i);
      if ((!this.editing || info != this.listHost.getSelectedInterface()) && 
        !info.isRegistered() && info != null && 
        info.getVlan() == values.vlanId && values.vlanId > 0) {
        MessageDialogs.showMessage(this.formView, "VLAN ID " + values.vlanId + 
            " is already assigned to " + info.getName() + ".", 2);
        return true;
      } 
    } 
    return false;
  }
  
  /**
   * Validates the form for the current mode and writes results into values, returning false right
   * after showing a message. Values already written stay in place on failure. Some steps change
   * InterfaceConfig objects directly: un-shutting redundant members and reassigning channel
   * members.
   */
  private boolean validateAndCollect(InterfaceData values) {
    InterfaceConfig info = null;
    // values.macAddress carries the chosen interface name from here on; later mode branches
    // replace it with a redundant, port-channel or Ethernet name.
    if (this.formView.interfaceCombo.isVisible()) {
      values.macAddress = (String)this.formView.interfaceCombo.getSelectedItem();
      if (values.macAddress == null || values.macAddress
        .length() == 0) {
        MessageDialogs.showMessage(this.formView, 
            "Please select an interface from the drop-down list.", 2);
        return false;
      } 
    } else if (this.formView.interfaceLabel.isVisible()) {
      values.macAddress = this.formView.interfaceLabel.getText();
    } 
    // Redundant modes need an ID from 1 to 8 and build the name from it: "3" gives "redundant3".
    // Any existing interface with that name stops the commit.
    if (this.editMode == 2 || this.editMode == 4)
      try {
        int redundantId = Integer.parseInt(this.formView.redundantIdField
            .getText());
        if (redundantId < 1 || redundantId > 8) {
          InputValidator.showErrorAndFocus(this.formView, 
              this.formView.redundantIdField, 
              "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.");
          return false;
        } 
        values.macAddress = "redundant" + this.formView.redundantIdField
          .getText();
        if (this.interfaceDatabase
          .findInterface(values.macAddress) != null) {
          InputValidator.showErrorAndFocus(this.formView, 
              this.formView.redundantIdField, 
              "Redundant ID already exists. Please enter a different Redundant ID.");
          return false;
        } 
      } catch (NumberFormatException ex) {
        InputValidator.showErrorAndFocus(this.formView, 
            this.formView.redundantIdField, 
            "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.");
        return false;
      }  
    // Modes 1 and 3 check the subinterface ID only when its field is enabled; the parsed ID goes
    // to values.longValue, which applySettings uses to build the name.
    if (this.editMode == 1 || this.editMode == 3) {
      if (this.formView.subinterfaceIdField.isEnabled()) {
        String message = validateSubinterfaceId(values.macAddress, this.formView.subinterfaceIdField
            .getText(), this.editing);
        if (message != null) {
          MessageDialogs.showMessage(this.formView, message, 2);
          return false;
        } 
        values.longValue = Long.parseLong(this.formView.subinterfaceIdField
            .getText());
      } 
      if (this.formView.vlanIdField != null && 
        this.formView.vlanIdField.isEnabled()) {
        // An empty VLAN field means VLAN 0, which is rejected while secondary VLANs are filled in.
        // When editing, it is also rejected if any context's interface list contains this
        // interface.
        if (this.formView.vlanIdField.getText().trim().length() == 0) {
          values.vlanId = 0;
          if (this.formView.secondaryVlanField.getText().trim()
            .length() > 0) {
            MessageDialogs.showMessage(this.formView, 
                "Primary VLAN value should not be empty.", 2);
            this.formView.vlanIdField.requestFocus();
            return false;
          } 
          if (this.editing) {
            ContextConfig context = findContextUsing(this.editedInterface, this.deviceSession);
            if (context != null) {
              String message = "You cannot remove the VLAN ID because the interface is used by context " + context.getContextName() + '.';
              MessageDialogs.showMessage(this.formView, message, 2);
              this.formView.vlanIdField.requestFocus();
              return false;
            } 
          } 
        } else {
          try {
            values.vlanId = Integer.parseInt(this.formView.vlanIdField
                .getText().trim());
            values.securityZone = this.formView.secondaryVlanField
              .getText().trim();
          } catch (NumberFormatException ex) {}
          // checkVlanId returns null for an acceptable VLAN or the message to show.
          String message = FirewallInterface.checkVlanId(values.vlanId);
          if (message != null) {
            MessageDialogs.showMessage(this.formView, message, 2);
            this.formView.vlanIdField.requestFocus();
            return false;
          } 
        } 
        // The secondary list is parsed only for a positive VLAN and only when adding or when the
        // VLAN or secondary text changed, so an unchanged edit skips the cross-interface scan.
        if (values.vlanId > 0 && 
          (!this.editing || this.editedInterface
          .getVlan() != values.vlanId || !this.editedInterface
          .getSecondaryVlans().equals(values.securityZone))) {
          List<String> range = new ArrayList<String>();
          int i = 0;
          int j = 0;
          // range starts with the primary VLAN and grows with each accepted secondary token.
          // "10-20,30 40" splits on commas into "10-20" and "30 40", then on spaces into "30" and
          // "40".
          range.add(values.vlanId + "");
          if (values.securityZone.length() > 0) {
            String[] secondaryVlanArray = values.securityZone
              .split(",");
            for (i = 0; 
              i < secondaryVlanArray.length; i++) {
              String str = secondaryVlanArray[i];
              // A comma followed by a space, as in "10, 20", yields a piece starting with a space
              // and is rejected rather than trimmed.
              if (str.startsWith(" ")) {
                MessageDialogs.showMessage(this.formView, 
                    "Secondary VLAN value contains space after comma", 2);
                this.formView.secondaryVlanField.requestFocus();
                return false;
              } 
              String[] vlanArray = str.split(" ");
              for (j = 0; j < vlanArray.length; j++) {
                try {
                  String isSecondaryVlanIdValid;
                  // A token with an inner dash is a range: both ends must pass
                  // checkSecondaryVlanId and the lower end must be strictly less, so "100-100" and
                  // "200-100" are both rejected.
                  if (vlanArray[j].indexOf("-") > 0) {
                    String[] vlanArraySplit = vlanArray[j]
                      .split("-");
                    int minRange = Integer.parseInt(vlanArraySplit[0]);
                    int maxRange = Integer.parseInt(vlanArraySplit[1]);
                    isSecondaryVlanIdValid = FirewallInterface.checkSecondaryVlanId(minRange);
                    if (isSecondaryVlanIdValid != null) {
                      MessageDialogs.showMessage(this.formView, 
                          isSecondaryVlanIdValid, 
                          
                          2);
                      this.formView.secondaryVlanField
                        .requestFocus();
                      return false;
                    } 
                    isSecondaryVlanIdValid = FirewallInterface.checkSecondaryVlanId(maxRange);
                    if (isSecondaryVlanIdValid != null) {
                      MessageDialogs.showMessage(this.formView, 
                          isSecondaryVlanIdValid, 
                          
                          2);
                      this.formView.secondaryVlanField
                        .requestFocus();
                      return false;
                    } 
                    if (minRange == maxRange) {
                      String errorMessage = "The Secondary VLAN value " + vlanArray[j] + " Minimum range and Maximum range should not be equal.";
                      MessageDialogs.showMessage(this.formView, 
                          errorMessage, 2);
                      this.formView.secondaryVlanField
                        .requestFocus();
                      return false;
                    } 
                    if (minRange > maxRange) {
                      String errorMessage = "The Secondary VLAN value " + vlanArray[j] + " Minimum Range cannot be greater than Maximum Range.";
                      MessageDialogs.showMessage(this.formView, 
                          errorMessage, 2);
                      this.formView.secondaryVlanField
                        .requestFocus();
                      return false;
                    } 
                  } else {
                    isSecondaryVlanIdValid = FirewallInterface.checkSecondaryVlanId(Integer.parseInt(vlanArray[j]));
                    if (isSecondaryVlanIdValid != null) {
                      MessageDialogs.showMessage(this.formView, 
                          isSecondaryVlanIdValid, 
                          
                          2);
                      this.formView.secondaryVlanField
                        .requestFocus();
                      return false;
                    } 
                  } 
                  // A token that overlaps the primary VLAN or an earlier token is rejected;
                  // otherwise it joins range for the next comparisons.
                  if (InterfaceEditor2.findOverlappingValue(
                      vlanArray[j], range) == null) {
                    range.add(vlanArray[j]);
                    continue;
                  } 
                  String errorMessage = "The Value " + vlanArray[j] + " should not be common in the Primary VLAN, Secondary VLAN list or value " + vlanArray[j] + " should not repeat in Secondary VLAN list.";
                  MessageDialogs.showMessage(this.formView, errorMessage, 2);
                  return false;
                } catch (NumberFormatException ex) {
                  MessageDialogs.showMessage(this.formView, 
                      "Secondary VLAN value is invalid.", 2);
                  this.formView.secondaryVlanField.requestFocus();
                  return false;
                } 
              } 
            } 
          } 
          // After the local checks, range is compared with every other interface's VLAN list. On
          // success it is stored in settings.addresses, which applySettings gives to the interface
          // as its range list.
          String secondaryVlanError = findSecondaryVlanConflict(range);
          if (secondaryVlanError != null) {
            MessageDialogs.showMessage(this.formView, 
                secondaryVlanError, 2);
            return false;
          } 
          this.settings.addresses = range;
        } 
      } 
      // Runs for modes 1 and 3 even when the VLAN fields were not checked; isVlanInUse returns
      // false when vlanId is 0.
      if (isVlanInUse(values))
        return false; 
    } 
    // Mode 3 for a physical member with visible mode widgets: checks mode compatibility, LACP
    // priority from 1 to 65535 and the VSS choice. Setting values.isDirty makes applySettings take
    // its channel-member branch.
    if (this.supportsModes && 
      this.editMode == 3 && this.editedInterface
      .isPhysical() && this.formView.modeCombo.isVisible()) {
      int channelMode = this.formView.modeCombo.getSelectedIndex();
      if (!isModeCompatible(this.editedInterface, channelMode)) {
        MessageDialogs.showMessage(this.formView, 
            "Mode " + this.formView.modes[channelMode] + " is incompatible with other members. Please use a different mode.", 
            
            2);
        this.formView.modeCombo.requestFocus();
        return false;
      } 
      values.channelMode = channelMode;
      int lacpPriority = this.formView.lacpPriorityField.getValue();
      if (!InputValidator.validateTextIntRequired(this, 
          this.formView.lacpPriorityField, 1, 65535))
        return false; 
      values.lacpPriority = lacpPriority;
      // The "-- None --" entry maps to VSS 0; any other entry is parsed as the VSS number.
      values.vssId = (this.formView.vssCombo
        .getSelectedItem() == "-- None --") ? 0 : Integer.parseInt(this.formView.vssCombo
          .getSelectedItem().toString());
      values.channelGroup = this.editedInterface.getChannelGroup();
      values.isDirty = true;
    } 
    // Redundant pair checks: the two members must differ, must not mix gigabitethernet with
    // ethernet names, and two gigabitethernet members need matching media type ignoring case.
    if (this.editMode == 2 || this.editMode == 4) {
      String primaryInterface = this.formView.primaryInterfaceCombo
        .getSelectedItem().toString();
      String secondaryInterface = this.formView.secondaryInterfaceCombo
        .getSelectedItem().toString();
      if (primaryInterface.equals(secondaryInterface)) {
        MessageDialogs.showMessage(this.formView, 
            "The Primary Interface and Secondary Interface cannot be the same. Please choose a different value for Primary or Secondary interface.", 
            
            2);
        return false;
      } 
      if ((primaryInterface.toLowerCase().startsWith(
          "gigabitethernet") && secondaryInterface.toLowerCase()
          .startsWith("ethernet")) || 
        (primaryInterface.toLowerCase().startsWith(
          "ethernet") && secondaryInterface
          .toLowerCase().startsWith("gigabitethernet"))) {
        MessageDialogs.showMessage(this.formView, 
            "The Primary Interface and Secondary Interface must be of the same hardware type. Please choose a different value for Primary or Secondary Interface.", 
            
            2);
        return false;
      } 
      if (primaryInterface.toLowerCase().startsWith(
          "gigabitethernet") && 
        secondaryInterface.toLowerCase()
        .startsWith("gigabitethernet")) {
        InterfaceConfig firstInterfaceInfo = this.interfaceDatabase
          .findInterface(primaryInterface);
        InterfaceConfig secondInterfaceInfo = this.interfaceDatabase
          .findInterface(secondaryInterface);
        if (!firstInterfaceInfo.getMediaType().toLowerCase()
          .equals(secondInterfaceInfo.getMediaType().toLowerCase())) {
          InputValidator.showErrorAndFocus(this.formView, 
              this.formView.primaryInterfaceCombo, 
              "The Primary Interface and Secondary Interface must have the same media type. Please choose a different value for Primary or Secondary Interface.");
          return false;
        } 
      } 
      // vlanRange and macRange carry the primary and secondary member names. isLogging routes
      // applySettings to its redundant branch, and isSelected false leaves the pair enabled.
      values.vlanRange = primaryInterface;
      values.macRange = secondaryInterface;
      values.isLogging = true;
      values.isClusterControl = false;
      values.alias = "";
      values.isSelected = false;
      // Both members are un-shut here, before applySettings runs.
      this.interfaceDatabase.findInterface(primaryInterface).setShutdown(
          false);
      this.interfaceDatabase.findInterface(secondaryInterface).setShutdown(
          false);
    } 
    // isSelected holds the shutdown state, the inverse of the Enable checkbox; redundant modes
    // keep the false set above.
    if (this.editMode != 2 && this.editMode != 4) {
      values.isSelected = !this.formView.enableCheckBox.isSelected();
    } 
    // Disabling an enabled redundant member only shows a warning; the commit continues.
    if (this.editMode == 3 && this.editedInterface
      .isRedundantMember() && values.isSelected && 
      !this.editedInterface.isShutdown())
      MessageDialogs.showMessage(this.formView, this.editedInterface
          .getName() + " is a member of a redundant interface " + this.editedInterface
          .getRedundantName() + ". Disabling " + this.editedInterface
          .getName() + " might interfere with the operation of " + this.editedInterface
          .getRedundantName() + ". ", 1); 
    // Applies only when disabling a currently enabled interface that isHardwarePort reports as a
    // hardware port. A confirmation result of 0 stops the commit.
    if (values.isSelected && this.editedInterface != null && 
      !this.editedInterface.isShutdown() && 
      this.interfaceDatabase.isHardwarePort(
        values.macAddress) && 
      DialogHelper.confirm(this.deviceContext, 
        "Disable Fixed Interface", 
        "Disabling this interface will disable the hardware port " + values.macAddress + " which in turn disable all VLAN interfaces configured on this port. Are you sure you want to proceed?", 
        1, "Yes", "No", null, null, null) == 0)
      return false; 
    // A name conflict while disabling or changing the VLAN of an enabled interface shows a
    // connectivity warning on the main window but does not stop the commit.
    if (this.editedInterface != null && 
      !this.editedInterface.isShutdown() && 
      (values.isSelected || values.vlanId != this.editedInterface
      .getVlan()) && 
      InterfaceListPanel.checkNameConflict(this.editedInterface
        .getAlias(), this.editedInterface.getSubId(), this.deviceSession)) {
      String alertMessage = "Changes to interface " + this.editedInterface.getName() + " may cause a loss of " + AsdmDeviceUtils.getProductName() + " connectivity.";
      MessageDialogs.showMessage(AsdmMainWindow.instance, alertMessage, 1);
    } 
    // Port-channel modes: the name becomes "port-channel" plus the ID text. For "12.100" the
    // number is 12 and the VLAN and subinterface ID are checked as for subinterfaces; for "12" the
    // whole text is the number.
    if (this.editMode == 5 || this.editMode == 11 || this.editMode == 6) {
      int channelNumber = 0;
      String channelText = "";
      try {
        channelText = this.formView.portChannelIdField.getText().trim();
        values.macAddress = "port-channel" + channelText;
        if (channelText.indexOf(".") >= 0) {
          channelNumber = Integer.parseInt(channelText
              .substring(0, channelText.indexOf(".")));
          if (this.formView.vlanIdField != null && 
            this.formView.vlanIdField.isEnabled()) {
            if (this.formView.vlanIdField.getText().trim().length() == 0) {
              values.vlanId = 0;
              if (this.editing) {
                ContextConfig context = findContextUsing(this.editedInterface, this.deviceSession);
                if (context != null) {
                  String message = "You cannot remove the VLAN ID because the interface is used by context " + context.getContextName() + '.';
                  MessageDialogs.showMessage(this.formView, 
                      message, 2);
                  this.formView.vlanIdField.requestFocus();
                  return false;
                } 
              } 
            } else {
              try {
                values.vlanId = Integer.parseInt(this.formView.vlanIdField
                    .getText().trim());
              } catch (NumberFormatException ex) {}
              String message = FirewallInterface.checkVlanId(values.vlanId);
              if (message != null) {
                MessageDialogs.showMessage(this.formView, message, 2);
                this.formView.vlanIdField.requestFocus();
                return false;
              } 
            } 
          } 
          String message = validateSubinterfaceId(this.settings.macAddress, this.formView.subinterfaceIdField
              .getText(), this.editing);
          if (message != null) {
            MessageDialogs.showMessage(this.formView, message, 2);
            this.formView.subinterfaceIdField.requestFocus();
            return false;
          } 
          this.settings.longValue = Long.parseLong(this.formView.subinterfaceIdField
              .getText());
        } else {
          channelNumber = Integer.parseInt(this.formView.portChannelIdField
              .getText());
        } 
      } catch (NumberFormatException ex) {
        // Any non-numeric part of the ID, including the part before a dot, lands here.
        MessageDialogs.showMessage(this.formView, 
            "Port-channel ID must be be an integer from 1 to 48. Please enter a valid Port-channel ID.", 
            
            2);
        this.formView.portChannelIdField.requestFocus();
        return false;
      } 
      // The ceiling is 48 by default, 45 in simple mode when none of the three model flags is set,
      // and 8 whenever limitedPortChannels is set, which takes precedence.
      int maxChannelNumber = 48;
      if (this.isSimpleMode && !this.hasExtendedPorts && 
        !this.limitedPortChannels && !this.limitsPortChannels)
        maxChannelNumber = 45; 
      if (this.limitedPortChannels)
        maxChannelNumber = 8; 
      if (channelNumber < 1 || channelNumber > maxChannelNumber) {
        MessageDialogs.showMessage(this.formView, 
            "Port-channel ID must be an integer from 1 to " + maxChannelNumber + ". Please enter a valid Port-channel ID.", 
            
            2);
        return false;
      } 
      InterfaceConfig[] allInterfaces = this.interfaceDatabase
        .getAllInterfaces();
      String portChannelName = "port-channel" + this.formView.portChannelIdField
        .getText();
      // Adding modes reject a name already used by an unregistered interface, compared ignoring
      // case: "Port-Channel5" matches "port-channel5".
      if (this.editMode == 5 || this.editMode == 11) {
        for (int i = 0; i < allInterfaces.length; i++) {
          InterfaceConfig interfaceInfo = allInterfaces[i];
          if (interfaceInfo == null || interfaceInfo
            .isRegistered())
            continue; 
          if (interfaceInfo.getName().toLowerCase()
            .equals(portChannelName.toLowerCase())) {
            MessageDialogs.showMessage(this.formView, 
                "Port-channel Interface " + this.formView.portChannelIdField
                .getText() + " already exists.", 
                2);
            this.formView.portChannelIdField.requestFocus();
            return false;
          } 
        }  
        values.macAddress = portChannelName;
      } 
      if (isVlanInUse(values))
        return false; 
      // The monitor checkbox state goes to settings.isPppoe, which applySettings writes as the
      // channel's monitoring flag.
      setTrunkEnabled(this.formView.monitorCheckBox.isSelected());
      // isRateLimited routes applySettings to its port-channel branch; isDirty false makes the
      // channel itself not a channel member.
      values.isRateLimited = true;
      values.isDirty = false;
      values.channelGroup = String.valueOf(channelNumber);
      // The lists are reconciled directly on the InterfaceConfig objects: available rows still in
      // this group leave it, and member rows not yet in it join with the form's enable state. In
      // template mode 11, joining members also get channel mode 2.
      if (!this.isSimpleMode || Log.isAdvancedMode()) {
        for (int i = 0; i < this.formView.availableList.getRowCount(); i++) {
          InterfaceConfig memberInfo = (InterfaceConfig)this.formView.availableList.getEntryModel().getRow(i);
          if (String.valueOf(channelNumber).equals(
              memberInfo.getChannelGroup())) {
            memberInfo.setChannelGroup("");
            memberInfo.setChannelMember(false);
          } 
        } 
        for (int i = 0; i < this.formView.membersList.getRowCount(); i++) {
          InterfaceConfig memberInfo = (InterfaceConfig)this.formView.membersList.getEntryModel().getRow(i);
          if (!String.valueOf(channelNumber).equals(
              memberInfo.getChannelGroup())) {
            memberInfo.setChannelGroup(String.valueOf(channelNumber));
            memberInfo.setChannelMember(true);
            memberInfo.setShutdown(!this.formView.enableCheckBox
                .isSelected());
            if (this.isTemplateMode && this.editMode == 11)
              memberInfo.setChannelMode(2); 
          } 
        } 
        channelText = this.formView.portChannelIdField.getText().trim();
        // A non-subinterface channel needs at least one member.
        if (this.formView.membersList.getRowCount() == 0 && channelText
          .indexOf(".") < 0) {
          MessageDialogs.showMessage(this.formView, 
              "No member interface is selected.", 2);
          return false;
        } 
        // Bundle counts are combo index plus one: min index 2 and max index 0 give 3 > 1, which is
        // rejected.
        int minActiveInterfaces = 0;
        minActiveInterfaces = this.formView.minActiveCombo
          .getSelectedIndex() + 1;
        values.minQueues = minActiveInterfaces;
        int maxActiveInterfaces = 0;
        maxActiveInterfaces = this.formView.maxActiveCombo
          .getSelectedIndex() + 1;
        values.maxQueues = maxActiveInterfaces;
        if (minActiveInterfaces > maxActiveInterfaces) {
          MessageDialogs.showMessage(this.formView, 
              "Minimum active interface" + minActiveInterfaces + 
              " cannot be greater than maximum active interface " + maxActiveInterfaces + ". Please use a minimum or maximum value.", 
              
              2);
          this.formView.minActiveCombo.requestFocus();
          return false;
        } 
        int loadBalanceValue = 0;
        loadBalanceValue = this.formView.loadBalanceCombo
          .getSelectedIndex();
        // The load-balance combo index is stored as settings.maxRetries, which applySettings
        // writes with setLoadBalance.
        this.settings.maxRetries = loadBalanceValue;
      } 
    } 
    // Mode 14 builds a new Ethernet name "port/id", adding "/sub" when a sub port applies. For
    // example, port name E with ID 3 and sub port 2 gives "E/3/2". isMonitoring routes
    // applySettings to set the Ethernet port fields.
    if (this.editMode == 14) {
      this.settings.isMonitoring = true;
      this.settings.sortKey = (String)this.formView.interfaceCombo
        .getSelectedItem();
      this.settings.txRingSize = this.formView.portIdField.getValue();
      if (this.hasExtendedPorts) {
        if (this.settings.txRingSize < 1 || this.settings.txRingSize > 16) {
          MessageDialogs.showMessage(this.formView, 
              "Ethernet port id must be be an integer from 1 to 16.Please enter a valid Ethernet port id.", 
              
              2);
          this.formView.portIdField.requestFocus();
          return false;
        } 
        this.settings.macAddress = this.settings.sortKey + "/" + this.settings.txRingSize;
      } else {
        if (this.settings.txRingSize < 1 || this.settings.txRingSize > 8) {
          MessageDialogs.showMessage(this.formView, 
              "Ethernet port id must be be an integer from 1 to 8.Please enter a valid Ethernet port id.", 
              
              2);
          this.formView.portIdField.requestFocus();
          return false;
        } 
        this.settings.macAddress = this.settings.sortKey + "/" + this.settings.txRingSize;
        // A sub port is used only for a port name other than PORT_NAMES[0] and when the field
        // value is not -1. It must then be from 1 to 4.
        if (!this.settings.sortKey.equals(InterfaceBase.PORT_NAMES[0]) && this.formView.subPortIdField
          .getValue() != -1) {
          this.settings.rxRingSize = this.formView.subPortIdField
            .getValue();
          if (this.settings.rxRingSize < 1 || this.settings.rxRingSize > 4) {
            MessageDialogs.showMessage(this.formView, 
                "Ethernet sub port id must be an integer from 1 to 4.Please enter a valid Ethernet sub port id.", 
                
                2);
            this.formView.subPortIdField.requestFocus();
            return false;
          } 
          this.settings.macAddress += "/" + this.settings.rxRingSize;
        } 
      } 
      if (this.interfaceDatabase
        .findInterface(this.settings.macAddress) != null) {
        MessageDialogs.showMessage(this.formView, 
            "Ethernet Interface " + this.settings.macAddress + " already exists.", 2);
        this.formView.portIdField.requestFocus();
        return false;
      } 
    } 
    // A description over 200 characters is cut to its first 200 with an information message, and
    // the commit continues.
    values.description = this.formView.descriptionField.getText();
    if (values.description.length() > 200) {
      MessageDialogs.showMessage(this.formView, 
          "The description text can not have more than 200 characters. Hence the text will be trimmed to 200 characters", 
          
          1);
      values.description = values.description
        .substring(0, 200);
    } 
    return true;
  }
  
  /**
   * Returns the first clash between range and any other unregistered interface's VLAN list as a
   * message naming that interface, or null when none clash. When editing, the selected interface
   * is skipped so its own VLANs never count.
   */
  public String findSecondaryVlanConflict(List<String> range) {
    InterfaceConfig[] allInterfaces = this.interfaceDatabase
      .getAllInterfaces();
    for (int i = 0; i < allInterfaces.length; i++) {
      InterfaceConfig oldInterface = allInterfaces[i];
      if (oldInterface == null || oldInterface
        .isRegistered() || (
        this.editing && oldInterface == this.listHost
        .getSelectedInterface()))
        continue; 
      for (String vlan : oldInterface.getVlanList()) {
        String conflictingValue = InterfaceEditor2.findOverlappingValue(
            vlan, range);
        if (conflictingValue != null)
          return "The value " + conflictingValue + 
            " already existed in the VLAN or Secondary VLAN list of " + 
            oldInterface.getName(); 
      } 
    } 
    return null;
  }
  
  /**
   * Enabling sets only the flag; disabling also clears settings.isRouted.
   */
  public void setTrunkEnabled(boolean allow) {
    this.settings.isPppoe = allow;
    if (!allow)
      this.settings.isRouted = false; 
  }
  
  /**
   * Mode 2 may not be mixed with any other mode in one channel group. With an existing member on
   * mode 2, choosing 1 returns false, while members on 0 and 1 together pass. Only unregistered
   * physical non-channel, non-internal members of the same group other than the edited one are
   * compared.
   */
  public boolean isModeCompatible(InterfaceConfig editedInterface, int channelMode) {
    int membersMatchingGroup = 0;
    InterfaceConfig[] allInterfaces = this.interfaceDatabase
      .getAllInterfaces();
    for (int i = 0; i < allInterfaces.length; i++) {
      InterfaceConfig interfaceInfo = allInterfaces[i];
      if (interfaceInfo == null || interfaceInfo
        .isRegistered() || 
        !interfaceInfo.isPhysical() || 
        interfaceInfo.isPortChannel() || 
        interfaceInfo.isInternal())
        continue; 
      if (interfaceInfo == editedInterface || 
        !interfaceInfo.getChannelGroup().equals(
          editedInterface.getChannelGroup()))
        continue; 
      int currentChannelMode = interfaceInfo.getChannelMode();
      if ((channelMode == 2 || currentChannelMode == 2) && 
        currentChannelMode != channelMode)
        return false; 
    } 
    return true;
  }
  
  /**
   * Splits each context's interface list on whitespace and returns the first context naming this
   * interface exactly, or null.
   */
  private static ContextConfig findContextUsing(InterfaceConfig interfaceInfo, ManagerApplet dataSrc) {
    for (ContextConfig context : dataSrc.getPartitionInfo().getContexts()) {
      StringTokenizer tok = new StringTokenizer(context.getInterfaceList());
      while (tok.hasMoreTokens()) {
        if (tok.nextToken().equals(interfaceInfo.getName()))
          return context; 
      } 
    } 
    return null;
  }
  
  /**
   * Writes collected values to the partition and returns whether anything changed. Adding always
   * returns true. Editing compares each value with the stored one, sets only the changed ones,
   * refreshes the list row when needed and returns the dirty flag.
   */
  public boolean applySettings(InterfaceData values) {
    if (!this.editing) {
      String addedInterfaceName = values.macAddress;
      // The subinterface ID is added to the name: "P" with ID 12 gives "P.12". Any dotted name
      // then flags the entry named by settings.macAddress as having subinterfaces.
      if (values.longValue > 0L)
        addedInterfaceName = addedInterfaceName + "." + values.longValue; 
      if (addedInterfaceName.indexOf(".") > 0)
        this.interfaceDatabase.findInterface(this.settings.macAddress)
          .setHasSubinterfaces(true); 
      // An existing entry with that name is revived by clearing its registered flag. Otherwise a
      // new entry is built with the VLAN, secondary VLAN text and parsed range list.
      InterfaceConfig info = this.interfaceDatabase.findInterface(addedInterfaceName);
      if (info == null) {
        info = new InterfaceConfig(this.interfaceDatabase, addedInterfaceName, values.vlanId);
        info.setSecondaryVlans(values.securityZone);
        info.setVlanRangeList(values.addresses);
        info.setNewEntry(true);
      } else {
        info.setRegistered(false);
      } 
      if (this.settings.isMonitoring) {
        info.setEthernet(true);
        info.setEthernetPort(this.settings.sortKey);
        info.setEthernetPortId(this.settings.txRingSize);
        info.setSubPortId(this.settings.rxRingSize);
      } 
      // Only one branch runs, in this priority: redundant pair (isLogging), port-channel
      // (isRateLimited), then channel member (isDirty).
      if (values.isLogging) {
        info.setLinkedFlag(values.isLogging);
        InterfaceConfig vlanInterface = this.interfaceDatabase
          .findInterface(values.vlanRange);
        if (vlanInterface != null) {
          vlanInterface.setBundled(true);
          vlanInterface.setBundleOwner(this.settings.macAddress);
        } else {
          assert false : values.vlanRange;
        } 
        info.setMemberNames(values.vlanRange);
        vlanInterface = this.interfaceDatabase
          .findInterface(values.macRange);
        if (vlanInterface != null) {
          vlanInterface.setBundled(true);
          vlanInterface.setBundleOwner(this.settings.macAddress);
        } else {
          assert false : values.macRange;
        } 
        info.setSecondaryMemberNames(values.macRange);
      } else if (values.isRateLimited) {
        info.setConfigured(values.isRateLimited);
        info.setMonitoring(this.settings.isPppoe);
        info.setChannelGroup(values.channelGroup);
        info.setChannelMember(values.isDirty);
        info.setMinBundle(values.minQueues);
        if (!this.isSimpleMode)
          info.setMaxBundle(values.maxQueues); 
        info.setLoadBalance(values.maxRetries);
        // A DNS name or search value set on the channel is copied to every interface whose channel
        // group matches the new channel's group.
        if (values.dnsName != null) {
          info.setDnsName(values.dnsName);
          String key = values.channelGroup;
          InterfaceConfig[] allInterfaces = this.interfaceDatabase
            .getAllInterfaces();
          for (int i = 0; i < this.interfaceDatabase.getInterfaceCount(); i++) {
            InterfaceConfig anInterface = allInterfaces[i];
            if (anInterface.isMemberOfEtherChannel() && anInterface.getChannelGroup() != null && anInterface
              .getChannelGroup().equals(key))
              anInterface.setDnsName(values.dnsName); 
          } 
        } 
        if (values.dnsSearch != null) {
          info.setDnsSearch(values.dnsSearch);
          String key = values.channelGroup;
          InterfaceConfig[] allInterfaces = this.interfaceDatabase
            .getAllInterfaces();
          for (int i = 0; i < this.interfaceDatabase.getInterfaceCount(); i++) {
            InterfaceConfig anInterface = allInterfaces[i];
            if (anInterface.isMemberOfEtherChannel() && anInterface.getChannelGroup() != null && anInterface
              .getChannelGroup().equals(key))
              anInterface.setDnsSearch(values.dnsSearch); 
          } 
        } 
      } else if (values.isDirty) {
        info.setChannelMember(values.isDirty);
        info.setChannelGroup(values.channelGroup);
        info.setLacpPriority(values.lacpPriority);
        info.setChannelMode(values.channelMode);
        info.setVssId(values.vssId);
      } 
      // Shutdown state and description are written in every add path. The parent is told only
      // after the entry is complete.
      info.setShutdown(values.isSelected);
      info.setDescriptionText(values.description);
      if (this.parentHost != null)
        this.parentHost.notifyChanged(info); 
      // needsRefresh is set only by mode 11 setup, so only that mode sets the admin state here and
      // repaints the interface table.
      if (this.settings.needsRefresh) {
        AdminStateRules.setAdminState(addedInterfaceName, true);
        this.deviceContext.interfaceTable.getEntryModel().fireTableDataChanged();
      } 
      return true;
    } 
    boolean dirty = false;
    // VLAN values are applied only when the VLAN field is visible and enabled, so modes that hide
    // it never change the stored VLAN.
    if (this.formView.vlanIdField.isVisible() && 
      this.formView.vlanIdField.isEnabled()) {
      if (this.editedInterface.getVlan() != values.vlanId) {
        this.editedInterface.setVlan(values.vlanId);
        dirty = true;
      } 
      if (!this.editedInterface.getSecondaryVlans().equals(
          values.securityZone)) {
        this.editedInterface.setSecondaryVlans(values.securityZone);
        this.editedInterface.setVlanRangeList(values.addresses);
        dirty = true;
      } 
    } 
    // Newly chosen members are bundled, and old members used by neither new slot are released. Old
    // A/B changed to B/C bundles C, keeps B, and releases A.
    if (values.isLogging) {
      String oldPrimary = this.editedInterface.getMemberNames();
      String oldSecondary = this.editedInterface.getSecondaryMemberNames();
      if (!oldPrimary.equals(values.vlanRange)) {
        InterfaceConfig vlanInterface = this.interfaceDatabase
          .findInterface(values.vlanRange);
        if (vlanInterface != null) {
          vlanInterface.setBundled(true);
        } else {
          assert false : values.vlanRange;
        } 
        this.editedInterface.setMemberNames(values.vlanRange);
        dirty = true;
      } 
      if (!oldSecondary.equals(values.macRange)) {
        InterfaceConfig vlanInterface = this.interfaceDatabase
          .findInterface(values.macRange);
        if (vlanInterface != null) {
          vlanInterface.setBundled(true);
        } else {
          assert false : values.macRange;
        } 
        this.editedInterface.setSecondaryMemberNames(values.macRange);
        dirty = true;
      } 
      if (!oldPrimary.equals(values.vlanRange) && 
        !oldPrimary.equals(values.macRange)) {
        InterfaceConfig vlanInterface = this.interfaceDatabase
          .findInterface(oldPrimary);
        if (vlanInterface != null) {
          vlanInterface.setBundled(false);
        } else {
          assert false : oldPrimary;
        } 
      } 
      if (!oldSecondary.equals(values.vlanRange) && 
        !oldSecondary.equals(values.macRange)) {
        InterfaceConfig vlanInterface = this.interfaceDatabase
          .findInterface(oldSecondary);
        if (vlanInterface != null) {
          vlanInterface.setBundled(false);
        } else {
          assert false : oldSecondary;
        } 
      } 
    } 
    // Port-channel edit: group, membership flag and configured flag are always rewritten.
    // Monitoring, bundle counts, load balance, DNS values and member changes decide dirty; bundle
    // and load-balance values are skipped in simple mode.
    if (values.isRateLimited) {
      this.editedInterface.setConfigured(values.isRateLimited);
      if (this.editedInterface.isMonitoring() != this.settings.isPppoe) {
        dirty = true;
        this.editedInterface.setMonitoring(this.settings.isPppoe);
      } 
      this.editedInterface.setChannelGroup(values.channelGroup);
      this.editedInterface.setChannelMember(values.isDirty);
      if (!this.isSimpleMode) {
        if (values.minQueues != this.editedInterface
          .getMinBundle()) {
          dirty = true;
          this.editedInterface.setMinBundle(values.minQueues);
        } 
        if (values.maxQueues != this.editedInterface
          .getMaxBundle()) {
          dirty = true;
          this.editedInterface.setMaxBundle(values.maxQueues);
        } 
        if (values.maxRetries != this.editedInterface
          .getLoadBalance()) {
          dirty = true;
          this.editedInterface.setLoadBalance(values.maxRetries);
        } 
      } 
      if (values.dnsName != null) {
        if (!this.editedInterface.getMacAddress().equals(
            values.dnsName))
          dirty = true; 
        this.editedInterface.setDnsName(values.dnsName);
        String key = values.channelGroup;
        InterfaceConfig[] allInterfaces = this.interfaceDatabase
          .getAllInterfaces();
        for (int i = 0; i < this.interfaceDatabase.getInterfaceCount(); i++) {
          InterfaceConfig anInterface = allInterfaces[i];
          if (anInterface.isMemberOfEtherChannel() && anInterface.getChannelGroup() != null && anInterface
            .getChannelGroup().equals(key)) {
            if (!anInterface.getMacAddress().equals(
                values.dnsName))
              dirty = true; 
            anInterface.setDnsName(values.dnsName);
          } 
        } 
      } 
      if (values.dnsSearch != null) {
        if (!this.editedInterface.getDuplex().equals(
            values.dnsSearch))
          dirty = true; 
        this.editedInterface.setDnsSearch(values.dnsSearch);
        String key = values.channelGroup;
        InterfaceConfig[] allInterfaces = this.interfaceDatabase
          .getAllInterfaces();
        for (int i = 0; i < this.interfaceDatabase.getInterfaceCount(); i++) {
          InterfaceConfig anInterface = allInterfaces[i];
          if (anInterface.isMemberOfEtherChannel() && anInterface.getChannelGroup() != null && anInterface
            .getChannelGroup().equals(key)) {
            if (!anInterface.getDuplex().equals(
                values.dnsSearch))
              dirty = true; 
            anInterface.setDnsSearch(values.dnsSearch);
          } 
        } 
      } 
      // A changed member set counts as a change even when no channel field changed.
      if (membersChanged())
        dirty = true; 
    } else if (values.isDirty) {
      this.editedInterface.setChannelMember(true);
      this.editedInterface.setChannelGroup(values.channelGroup);
      if (values.lacpPriority != this.editedInterface
        .getLacpPriority()) {
        dirty = true;
        this.editedInterface.setLacpPriority(values.lacpPriority);
      } 
      if (values.channelMode != this.editedInterface
        .getChannelMode())
        this.editedInterface.setChannelMode(values.channelMode); 
      if (values.vssId != this.editedInterface
        .getVssId())
        this.editedInterface.setVssId(values.vssId); 
      if (membersChanged())
        dirty = true; 
    } 
    // A stored null description is treated as empty, so an empty field does not count as a change.
    String oldDescription = this.editedInterface.getDescriptionText();
    if (oldDescription == null)
      oldDescription = ""; 
    if (!values.description.equals(oldDescription)) {
      dirty = true;
      this.editedInterface.setDescriptionText(values.description);
    } 
    if (this.editedInterface.isShutdown() != values.isSelected) {
      this.editedInterface.setShutdown(values.isSelected);
      dirty = true;
    } 
    // Reviving a registered entry always counts as a change.
    if (this.editedInterface.isRegistered()) {
      this.editedInterface.setRegistered(false);
      dirty = true;
    } 
    // For keepalive interfaces, the flow-control values recorded by the hardware dialog in
    // settings are compared with the stored ones. On any difference the full set is copied and the
    // edit is dirty.
    if (this.editedInterface.isKeepalive())
      if (Firewall.getInstance().isFirewallSeriesB() && 
        !this.editedInterface.isFlowControlDefault() && 
        this.settings.isRedundant != this.editedInterface
        .getFlowControlSend()) {
        dirty = true;
        copyHardwareFields();
      } else if (this.settings.isRedundant != this.editedInterface
        .getFlowControlSend() || this.settings.isOffloaded != this.editedInterface
        .isFlowControlNone() || (!this.settings.isOffloaded && this.settings.isRedundant && (this.settings.stateIndex != this.editedInterface
        .getFlowControlIn() || this.settings.flowCount != this.editedInterface
        .getFlowControlTps() || this.settings.lineCount != this.editedInterface
        .getFlowControlCms()))) {
        dirty = true;
        copyHardwareFields();
      }  
    // In template mode the admin-state reset can force a row refresh even when no value changed.
    boolean resetNeeded = false;
    if (this.isTemplateMode)
      resetNeeded = resetPortChannelState(); 
    if (dirty || resetNeeded)
      refreshListRow(); 
    return dirty;
  }
  
  /**
   * Pushes the edited interface into the list at the interface table's selected row, so the table
   * selection must still be on the edited row.
   */
  private void refreshListRow() {
    this.listHost.onRowUpdated(this.deviceContext.interfaceTable.getSelectedRow(), this.editedInterface);
  }
  
  /**
   * Only mode 6 resets: when the channel is admin-locked or marked for refresh and its admin state
   * is not editable, it clears needsRefresh, sets the admin state to false and returns true.
   */
  private boolean resetPortChannelState() {
    if (this.editMode == 6 && (AdminStateRules.isAdminLocked(this.editedInterface) || this.settings.needsRefresh) && 
      !AdminStateRules.isAdminStateEditable(this.editedInterface)) {
      this.settings.needsRefresh = false;
      AdminStateRules.setAdminState(this.editedInterface.getName(), false);
      return true;
    } 
    return false;
  }
  
  /**
   * Copies the five flow-control values from settings into the edited interface.
   */
  private void copyHardwareFields() {
    this.editedInterface.setRedundant(this.settings.isRedundant);
    this.editedInterface.setOffloaded(this.settings.isOffloaded);
    this.editedInterface.setStateIndex(this.settings.stateIndex);
    this.editedInterface.setFlowCount(this.settings.flowCount);
    this.editedInterface.setLineCount(this.settings.lineCount);
  }
  
  /**
   * Returns the members list's current rows, which membersChanged compares with the stored
   * members.
   */
  public Vector<InterfaceBase> getMemberRows() {
    return this.formView.membersList.getEntryModel().getRows();
  }
  
  // Compares the stored members of the channel with the rows currently listed as members.
  public boolean membersChanged() {
    // Empty on both sides means unchanged, and empty on only one side means changed. Equal sizes
    // are changed when any listed row is not among the stored members or differs in VSS or channel
    // mode from its stored entry; different sizes are always changed.
    boolean result = false;
    // With no edited interface the key is empty, and whatever findMembers returns for it is the
    // baseline.
    String name = (this.editedInterface == null) ? "" : this.editedInterface.getChannelKey();
    Vector<InterfaceConfig> oldMembers = this.interfaceDatabase.findMembers(name);
    Vector<InterfaceBase> newMembers = getMemberRows();
    if (oldMembers == null || oldMembers.size() == 0) {
      if (newMembers == null || newMembers.size() == 0)
        return false; 
      return true;
    } 
    if (newMembers == null || newMembers.size() == 0)
      return true; 
    if (oldMembers.size() == newMembers.size()) {
      for (InterfaceBase hw : newMembers) {
        if (!oldMembers.contains((InterfaceConfig)hw))
          return true; 
        InterfaceConfig info = this.interfaceDatabase.lookupInterface(hw.getName());
        if (info.getVssId() != hw.getVssId())
          return true; 
        if (info.getChannelMode() != hw.getChannelMode())
          return true; 
      } 
    } else {
      result = true;
    } 
    return result;
  }
  
  @Override
  public void onSaved() {}
  
  @Override
  public void updateTdState() {}
  
  @Override
  public Component getPanel() {
    return this.formView;
  }
  
  /**
   * Validation and saving happen together, so a successful validateInput has already written the
   * data.
   */
  @Override
  public boolean validateInput() {
    return commit();
  }
  
  @Override
  public boolean onEdited() {
    return true;
  }
  
  /**
   * The status text is the help topic string.
   */
  @Override
  public String getStatusText() {
    return getHelpTopic();
  }
  
  @Override
  public ChildPage[] getExtraTabs() {
    return null;
  }
  
  @Override
  public ManagerApplet getContext() {
    return this.deviceSession;
  }
  
  public void refreshParent() {
    if (this.parentHost != null)
      this.parentHost.refreshView(); 
  }
  
  /**
   * Validates into settings, applies them, enables OK only when applySettings reported a change
   * outside template mode, and then refreshes the parent even when nothing changed.
   */
  @Override
  public boolean commit() {
    if (!validateAndCollect(this.settings))
      return false; 
    if (applySettings(this.settings) && 
      !this.isTemplateMode)
      this.okButton.setEnabled(true); 
    refreshParent();
    return true;
  }
  
  @Override
  public boolean canSubmit() {
    return true;
  }
  
  @Override
  public String getHelpTopic() {
    return "config_system_interface_entry";
  }
  
  public InterfaceData getSettings() {
    return this.settings;
  }
  
  /**
   * Table model for both member lists: each row shows only the interface name, and the filter is
   * set from the constructor argument.
   */
  class InterfaceTableModel extends EntryTableModel<InterfaceConfig> {
    InterfaceTableModel(String filterString) {
      setFilter(filterString);
    }
    
    @Override
    public Object getValueAt(int row, int col) {
      InterfaceConfig interfaceInfo = (InterfaceConfig)getEntry(row);
      return interfaceInfo.getName();
    }
  }
}
