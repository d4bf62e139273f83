/*
 * Moves data between a crypto map entry and the basic-tab widgets of the IPsec rule dialog, and
 * checks the user's input before the tab may be left. The constructor fills the fixed combos,
 * builds either two FieldEditor proposal handlers or one TransformSetEditor depending on IKEv2
 * support, and attaches listeners. activate2 loads the entry into the widgets, canDeactivate
 * validates priority, proposals, peers and the PFS group, and deactivate writes values back. For a
 * new rule, deactivate replaces the working entry with a static or dynamic one built from the
 * chosen interface and hands it to the host dialog.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderListPanel;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Presenter object mapping the data of the bean to UI fields for the first tab
 * of the VPN Site to Site Ipsec rule dialog
 */
class CryptoMapBasicPresenter implements Panel, ItemListener {

  /**
   * The presenter creates and owns the view; every other object here reads from this instance.
   */
  private CryptoMapBasicPanel panel = new CryptoMapBasicPanel();

  /**
   * Working entry; it is replaced in deactivate when a new rule is being created, so later reads
   * see the new object.
   */
  private DynamicCryptoMapEntry policy;
  private IpsecRuleDialog mapHost;
  /**
   * Holds the peer list for the panel; it answers the multi-peer and mixed IPv4/IPv6 checks used
   * below.
   */
  private PeerAddressValidator peerController = new PeerAddressValidator(panel);
  /**
   * Exactly one mode is set: ikeV1Handler alone without IKEv2, or the two FieldEditors with it.
   * Code tests ikeV1Handler for null to tell which.
   */
  private ReorderListPanel ikeV1Handler;
  private FieldEditor ikev1ProposalHandler;
  private FieldEditor ikev2ProposalHandler;

  private static final String TYPE_STATIC = "static";
  private static final String TYPE_DYNAMIC = "dynamic";

  /**
   * Sequence number of the entry being edited, or -1 for a new one, so isPriorityUsed does not
   * report the entry's own number as taken.
   */
  private int priorityValue = -1;

  /**
   * When the host has no entry yet, a new static entry with sequence 1 is used and priorityValue
   * stays -1, so any number already in the target map counts as a clash.
   */
  CryptoMapBasicPresenter(IpsecRuleDialog mapHost) {
    this.mapHost = mapHost;
    policy = mapHost.getUserGroup();
    if (policy == null) {
      policy = new CryptoMapStaticEntry("dummy", 1);
    } else {
      priorityValue = policy.getSequence2();
    }
    panel.policyTypeCombo.getComboBox().addItem(TYPE_STATIC);
    panel.policyTypeCombo.getComboBox().addItem(TYPE_DYNAMIC);
    panel.interfacePanel.loadInterfaces(MainFrameController.currentDevice());
    // Must match the branch taken by the panel's layoutTransformSets, since each handler binds to
    // widgets only that branch places.
    if (CryptoMapBasicPanel.isIkeV2()) {
      ikev1ProposalHandler = new FieldEditor(panel.ikev1ProposalField, panel.ikev1SelectButton, mapHost.getContext2(), false);
      ikev2ProposalHandler = new FieldEditor(panel.ikev2ProposalField, panel.ikev2SelectButton, mapHost.getContext2(), true);
    } else {
      ikeV1Handler  = new TransformSetEditor(panel);
    }
    panel.pfsCheckBox.addItemListener(this);
    panel.policyTypeCombo.getComboBox().addItemListener(this);
    // Vetoes connection types that conflict with the peers: answer-only with several peers, or
    // originate-only with mixed address families. It reverts to the remembered previous item.
    panel.connectionTypeCombo.addItemListener(new ItemListener() {
      private String previousType;
      @Override
      public void itemStateChanged(ItemEvent e) {
        final String type = e.getItem().toString();
        // Swing sends DESELECTED for the old item before SELECTED for the new one, so the old item
        // is captured here for a possible revert.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
          previousType = type;
          return;
        }
        if (type.equals("answer-only")) {
          if (peerController.hasMultiplePeers()) {
            // Reselecting the previous item fires another DESELECTED/SELECTED pair through this
            // same listener.
            panel.connectionTypeCombo.setSelectedItem(previousType);
            StandardDialog2.showMessage(panel, "Only originate-only or bidirectional connection type can have multiple peers.", 2);
          }
        } else if (type.equals("originate-only") &&
                    peerController.hasMixedAddressFamilies()) {
          panel.connectionTypeCombo.setSelectedItem(previousType);
          StandardDialog2.showMessage(panel,
            "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only", 2);
        }
      }
    });
  }

  /**
   * Loads the entry into the widgets each time the tab is shown: interface, connection type
   * visibility, priority, PFS box, peers and proposals. In edit mode the interface becomes a label
   * and the policy type is locked.
   */
  @Override
  public void activate2() {
    String ifName = mapHost.getRuleName();
    if (ifName != null) {
      panel.interfacePanel.selectByName(ifName);
    }
    boolean isStatic = policy instanceof CryptoMapStaticEntry;
    setConnectionTypeVisible(isStatic);
    panel.priorityField.setText(policy.getSequence2() + "");
    // A non-null PFS group means PFS is on; the check box's item event then enables and selects
    // the DH group.
    panel.pfsCheckBox.setSelected(policy.getPfs() != null);
    peerController.setItems(policy.getPeer());
    if (ikeV1Handler == null) {
      ikev1ProposalHandler.loadFromConnection(policy);
      ikev2ProposalHandler.loadFromConnection(policy);
    } else {
      ikeV1Handler.setItems(policy.getIkev1ProposalSet());
    }
    // An existing entry cannot change interface or static/dynamic type, because both decide which
    // map the entry belongs to.
    if (mapHost.isEditing()) {
      panel.interfacePanel.replaceWithLabel();
      panel.policyTypeCombo.setEnabled(false);
      panel.policyTypeCombo.getLabel().setText(isStatic ? TYPE_STATIC : TYPE_DYNAMIC);
    }
  }

  /**
   * Handles the PFS check box and the policy type combo. PFS on selects the entry's group or
   * "group2" when it has none, and PFS off disables the group. A new policy type shows the
   * connection type only for static.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == panel.pfsCheckBox) {
      if (ItemEvent.SELECTED == e.getStateChange()) {
        String pfs = policy.getPfs();
        if (pfs == null) {
          pfs = "group2";
        }
        setDhGroupVisible(pfs);
      } else {
        setDhGroupVisible(null);
      }
    } else if (e.getSource() == panel.policyTypeCombo.getComboBox()) {
      // Skip the DESELECTED half so the connection combo is rebuilt once per change.
      if (ItemEvent.DESELECTED == e.getStateChange()) {
        return;
      }
      setConnectionTypeVisible(e.getItem().equals(TYPE_STATIC));
    }
  }

  /**
   * Rebuilds the connection type combo on every switch to static and selects the entry's own type,
   * or "bidirectional" when the entry is dynamic. Hiding it also disables it, and deactivate
   * relies on the enabled state to know the policy is static.
   */
  private void setConnectionTypeVisible(boolean isStatic) {
    if (isStatic) {
      panel.connectionTypeCombo.removeAllItems();
      addConnectionTypes();
      panel.connectionTypeCombo.setEnabled(true);
      panel.connectionTypeCombo.setVisible(true);
      panel.connectionTypeLabel.setEnabled(true);
      panel.connectionTypeLabel.setVisible(true);
      String connectionType = "bidirectional";
      // The choice list is refilled before selecting, so the value must be one of the three added
      // strings to take effect.
      if (policy instanceof CryptoMapStaticEntry) {
        connectionType = ((CryptoMapStaticEntry)policy).getConnectionType();
      }
      panel.connectionTypeCombo.setSelectedItem(connectionType);
    } else {
      panel.connectionTypeCombo.removeAllItems();
      panel.connectionTypeCombo.setEnabled(false);
      panel.connectionTypeCombo.setVisible(false);
      panel.connectionTypeLabel.setEnabled(false);
      panel.connectionTypeLabel.setVisible(false);
    }
  }

  /**
   * A null group disables the DH controls but leaves the last selection in place.
   */
  private void setDhGroupVisible(String pfs) {
    if (pfs != null) {
      panel.dhGroupCombo.setEnabled(true);
      panel.dhGroupLabel.setEnabled(true);
      panel.dhGroupCombo.setSelectedItem(pfs);
    } else {
      panel.dhGroupCombo.setEnabled(false);
      panel.dhGroupLabel.setEnabled(false);
    }
  }


  private void addConnectionTypes() {
    panel.connectionTypeCombo.addItem("bidirectional");
    panel.connectionTypeCombo.addItem("originate-only");
    panel.connectionTypeCombo.addItem("answer-only");
  }

  /**
   * Writes the widgets back into the entry. For a new rule it first builds a fresh static or
   * dynamic entry whose map name comes from the selected interface, copies the old entry's data
   * into it and registers it and the interface name with the host.
   */
  @Override
  public void deactivate() {
    // Parsed without a catch, so non-numeric text throws NumberFormatException here; canDeactivate
    // is the method that rejects such text.
    int priority = Integer.parseInt(panel.priorityField.getText());
    if (!mapHost.isEditing()) {
      DynamicCryptoMapEntry oldPolicy = policy;
      String name = panel.interfacePanel.getSelectedName();
      CryptoMapList2 cryptoMaps = mapHost.getTemplate();
      if (panel.policyTypeCombo.getValue().equals(TYPE_STATIC)) {
        String mapName = cryptoMaps.getInterfaceMapName(name, true);
        policy = new CryptoMapStaticEntry(mapName, priority);
      } else {
        String mapName = cryptoMaps.getInterfaceMapValue(name, true);
        policy = new DynamicCryptoMapEntry(mapName, priority);
      }
      // copyFrom carries peers and proposals already edited into the old object over to the new
      // entry before the sequence and PFS are set on it.
      policy.copyFrom(oldPolicy);
      mapHost.setUserGroup(policy);
      mapHost.setRuleName(name);
    }
    policy.setSequence(priority);
    String pfs = panel.pfsCheckBox.isSelected() ? panel.dhGroupCombo.getSelectedItem().toString() : null;
    policy.setPfs(pfs);
    // The combo is enabled only after a switch to static, so the cast holds.
    if (panel.connectionTypeCombo.isEnabled()) {
      ((CryptoMapStaticEntry)policy).setConnectionType(panel.connectionTypeCombo.getSelectedItem().toString());
    }
    // In transform-set mode nothing is saved here; only the two FieldEditors are flushed.
    if (ikeV1Handler == null) {
      ikev1ProposalHandler.saveToConnection(policy);
      ikev2ProposalHandler.saveToConnection(policy);
    }
  }

  /**
   * Checks the tab in order: priority, then the proposals, then a peer for static policies, then
   * the PFS group against IKE versions. A failure shows a message, moves focus and returns false.
   * A missing proposal or peer only asks whether to go back, and "No" lets the tab close.
   */
  @Override
  public boolean canDeactivate() {
    String message = null;
    if (panel.priorityField.isEnabled()) {
      int priority;
      try {
        priority = Integer.parseInt(panel.priorityField.getText());
      } catch (java.lang.NumberFormatException e) {
        priority = -1;
      }
      // Text that is not a number became -1 above, so it also lands on this range message.
      if ((priority < 1) || (priority > 65535)) {
        message = "The value of priority must be between 1 and 65535";
      }
      // Runs after the range check and overwrites its message, so a duplicate number is reported
      // in preference.
      if (isPriorityUsed(priority)) {
        message = "Priority number is already used in the crypto map. Please enter a different value.";
      }
    }
    if (message != null) {
      StandardDialog2.showMessage(panel, message, 2);
      panel.priorityField.selectAll();
      panel.priorityField.requestFocus();
      return false;
    }

    String missing = null;
    Component focusComponent = null;

    if (ikeV1Handler == null) {
      // separate IKE v1 / IKE v2 proposal fields
      int ikev1Length = panel.ikev1ProposalField.getText().trim().length();
      int ikev2Length = panel.ikev2ProposalField.getText().trim().length();
      // Both IKEv1 and IKEv2 proposal fields blank counts as missing; focus goes to the IKEv2
      // field.
      if (ikev1Length == 0 && ikev2Length == 0) {
        focusComponent = panel.ikev2ProposalField;
      }
      if (focusComponent != null) {
        missing = "IPsec proposal (transform-set)";
      } else if (ikev1Length != 0) {
        if (!ikev1ProposalHandler.validateEmptyValue()) {
          return false;
        }
      }
      if (ikev2Length != 0) {
        if (!ikev2ProposalHandler.validateEmptyValue()) {
          return false;
        }
        // Whenever IKEv2 is set: several peers need confirmation, and any result other than 1
        // keeps the user on this tab.
        if (peerController.hasMultiplePeers()) {
          int result = FrameDialog.showOptionDialog(panel,
            "IPsec Rule Confirmation",
            "IKEv2 does not support multiple peers. Do you still want to continue?",
            1,
            "Yes",
            "No", null, null, null);
          if (result != FrameDialog.RESULT_OK) {
            panel.ikev2ProposalField.requestFocus();
            return false;
          }
        }
      }
    } else if (policy.getIkev1ProposalSet().isEmpty()) {
      missing = "transform-set.";
      focusComponent = panel.transformSetCombo;
    }

    // Peers are required only for static policies and only when no proposal is already missing, so
    // the user is asked about one missing item at a time.
    if (missing == null && policy.getPeer().isEmpty() &&
        panel.policyTypeCombo.getValue().equals(TYPE_STATIC)) {
      if (missing == null) {
        missing = "peer";
      } else {
        missing = "peer";
      }
      focusComponent = panel.peerField;
    }

    if (missing != null) {
        String confirmText = "The configuration is incomplete without " + missing + "." +
          " Would you like to complete the missing " + "information?";
      int result = FrameDialog.showOptionDialog(panel,
        "IPsec Rule Confirmation",
        confirmText,
        1,
        "Yes",
        "No", null, null, null);

      // Result 1 is the "Yes, complete it" answer; any other answer accepts the incomplete rule
      // and continues to the PFS check.
      if (result == 1) {
        focusComponent.requestFocus();
        return false;
      }
    }

    String pfs = null;
    String ikev1 = panel.ikev1ProposalField.getText().trim();
    String ikev2 = panel.ikev2ProposalField.getText().trim();
    if (panel.dhGroupCombo.isEnabled()) {
      pfs = (String) panel.dhGroupCombo.getSelectedItem();
    }
    // String comparison rather than a parsed number. "group14" and "group19" (length 7, not less
    // than "group14") match, while "group2" and "group5" have length 6 and never match. It fires
    // when IKEv1 has a proposal or IKEv2 has none.
    if (pfs != null && pfs.length() >= 7 && "group14".compareTo(pfs) <= 0 && (ikev1.length() != 0 || ikev2.length() == 0)) {
      final String s = "For Perfect Forwarding Secrecy, DHGroup 14 and above is only supported by IKE v2, but not by IKE v1.\n" +
          "If you would like to support IKE v1 with this crypto map, please select DHGroup 5, 2, or 1; otherwise remove IKE v1 IPsec Proposal, " +
          "and you must have IKE v2 IPsec Proposal.";
      StandardDialog2.showMessage(panel, s, 2);
      panel.ikev1ProposalField.requestFocus();
      panel.ikev1ProposalField.selectAll();
      return false;
    }

    return true;
  }

  @Override
  public boolean canActivate() {
    return true;
  }

  @Override
  public Component getComponent() {
    return panel;
  }

  @Override
  public String getHelpTopic() {
    return "tunnel_policy_basic";
  }

  @Override
  public Searchable2[] getSubItems() {
    return null;
  }

  @Override
  public ManagerApplet getContext() {
    return mapHost.getContext2();
  }


  /**
   * Reports whether value already appears as a sequence in the map this entry would join: the
   * static map found by interface name, or the dynamic map named for that interface. An unchanged
   * own number and a map that does not exist both count as free.
   */
  private boolean isPriorityUsed(int value) {
    if (value == priorityValue) {
      return false;
    }
    String name = panel.interfacePanel.getSelectedName();
    CryptoMapList2 cryptoMaps = mapHost.getTemplate();
    DynamicCryptoMap list;
    // Reads the combo, not the entry, so switching type on a new rule changes which map is
    // searched.
    if (TYPE_STATIC.equals(panel.policyTypeCombo.getValue())) {
      list = cryptoMaps.findInterfaceByName(name);
    } else {
      list = cryptoMaps.findMapByName(cryptoMaps.getInterfaceMapValue(name, false));
    }
    return list == null ? false : list.findBySequence(value) != null;
  }
}
