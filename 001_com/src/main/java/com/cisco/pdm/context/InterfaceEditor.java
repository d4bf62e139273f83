/*
 * Edits one network interface through a form whose layout, validation and save rules depend on an
 * integer mode. The constructor captures the interface, the session registry and several device
 * flags. initializeView then shows, hides and fills widgets for that mode. Button, list and combo
 * events move interfaces between the available and member lists or open hardware-property dialogs.
 * When the panel is asked whether it may close, canDeactivate calls isActive, which runs
 * validateSettings to copy the widgets into the draft settings, saveInterface to write the draft
 * into a new or existing InterfaceConfig, and then notifies the change listener.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.interfaces.InterfaceSettings;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.interfaces.InterfacesPanel2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.VectorTableModel;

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
 * A single instance is the action, item and list-selection listener for every widget it wires up,
 * so each handler below first tells events apart by their source.
 */
public class InterfaceEditor implements Panel, ReorderableItems, ActionListener, ItemListener, ListSelectionListener {
    /**
     * The form being driven; initializeView creates one when the caller passed null.
     */
    InterfaceEditPanel view;
    boolean editMode;
    /**
     * The interface being edited; it can be null when adding, so several checks below test it
     * before use.
     */
    InterfaceConfig iface;
    InterfacesPanel2 host;
    JButton propertiesButton;
    boolean showAdvanced;
    InterfaceListView interfaceListView;
    InterfaceChangeListener changeListener;
    /**
     * Chooses the widget layout in updateViewForMode and the branches taken in validateSettings
     * and actionPerformed; the values compared are 1, 2, 3, 4, 5, 6, 11, 14 and 15.
     */
    int mode;
    ManagerApplet configContext;
    /**
     * Collected settings; isActive passes this same object to validateSettings and saveInterface,
     * and it is also handed to the hardware-property dialogs, so fields saveInterface reads here,
     * such as speed, duplex, useDefaults and flowControl, are never assigned by this class itself.
     */
    InterfaceSettings draft = new InterfaceSettings();
    /**
     * These three flags are read from the current device by field initializers, which run before
     * the constructor body, so they describe the device selected when the editor is built, not
     * when it is later saved.
     */
    boolean legacyPlatform = MainFrameController.currentDevice().getModelId() == Firewall.KIND_F;
    private boolean hasHardwareMode = MainFrameController.currentDevice().isFeatureEnabled(201);
    boolean isSingleMode = MainFrameController.currentDevice().isKnownModel();
    /**
     * Filled in the constructor; only its keys are used, in mode 3, to tell whether the parent
     * port is listed.
     */
    HashMap<String, String> knownInterfaces = null;
    /**
     * The session configuration taken from configContext; every lookup, duplicate check and member
     * scan goes through it.
     */
    SystemConfig interfaceRegistry = null;
    private boolean isCreating = false;

    /**
     * Only stores references and loads the registry and the known-interface map; no widget is
     * touched, so initializeView must be called before the form is used, and configContext must
     * not be null because getSession is called on it here.
     */
    InterfaceEditor(InterfaceChangeListener changeListener, InterfaceListView interfaceListView, InterfaceConfig iface,
            InterfacesPanel2 host, InterfaceEditPanel view, boolean editMode, JButton configureButton,
            boolean showAdvanced, int mode, ManagerApplet configContext, boolean isCreating) {
        this.changeListener = changeListener;
        this.interfaceListView = interfaceListView;
        this.view = view;
        this.host = host;
        this.editMode = editMode;
        this.iface = iface;
        this.propertiesButton = configureButton;
        this.showAdvanced = showAdvanced;
        this.mode = mode;
        this.configContext = configContext;
        this.interfaceRegistry = this.configContext.getSession();
        this.isCreating = isCreating;
        this.knownInterfaces = InterfacesPanel.loadFlowControlMap(MainFrameController.currentDevice());
    }

    /**
     * In edit mode with no interface it returns before touching anything, leaving the view as it
     * was passed in. Otherwise the generic visibility set here is then overridden per mode by
     * updateViewForMode, for example the configure button made visible here is hidden again in
     * modes 1, 2 and 4. Each call registers this editor on the configure button once more, so
     * calling it twice would deliver every click twice.
     */
    public void initializeView() {
        if (this.editMode && this.iface == null) {
            return;
        }
        if (this.view == null) {
            this.view = new InterfaceEditPanel(this.mode, this.isCreating);
        }
        this.view.configureHardwareButton.addActionListener(this);
        // The hardware-port combo is offered only when adding in modes 1, 3 or 14; in edit mode
        // the port is shown as a read-only label instead.
        this.view.hardwarePortCombo
                .setVisible(!this.editMode && (this.mode == 1 || this.mode == 3 || this.mode == 14));
        this.view.portLabel.setVisible(this.editMode);
        this.view.configureHardwareButton.setVisible(true);

        updateViewForMode();
    }

    /**
     * One branch per mode sets visibility, enabled state and contents; modes without a branch keep
     * the layout from initializeView, and the final feature check applies to every mode.
     */
    private void updateViewForMode() {
        if (this.mode == 4) {
            this.view.vlanIdField.setVisible(false);
            this.view.vlanIdLabel.setVisible(false);
            ExtendedFormBuilder.setRowVisible(this.view.secondaryVlanLabel, false);
            this.view.subinterfaceIdField.setVisible(false);
            this.view.subinterfaceIdLabel.setVisible(false);
            this.view.configureHardwareButton.setVisible(false);
            this.view.enableCheckBox.setVisible(false);
            this.view.enableCheckBox.setEnabled(false);
            this.view.hardwarePortLabel.setVisible(false);
            this.view.portLabel.setVisible(false);
            this.view.hardwarePortCombo.setVisible(false);
            this.view.redundantIdField.setEnabled(false);
            // The interface name must begin with "redundant"; for "redundant3" the field shows "3"
            // and is disabled, so the ID cannot be changed while editing.
            String id = this.iface.getName().substring("redundant".length());
            this.view.redundantIdField.setText(id);

            // Both combos get the same candidate list; then each current member is added to both
            // combos, selected in its own and offered in the other, so the two roles can be
            // swapped.
            this.view.primaryInterfaceCombo.removeAllItems();
            AsdmDeviceUtils.populateFirewallInterfaces(this.interfaceRegistry, this.view.primaryInterfaceCombo);
            this.view.secondaryInterfaceCombo.removeAllItems();
            AsdmDeviceUtils.populateFirewallInterfaces(this.interfaceRegistry, this.view.secondaryInterfaceCombo);
            if (this.iface.getPrimaryName() != null && this.iface.getPrimaryName().length() != 0) {
                this.view.primaryInterfaceCombo.addItem(this.iface.getPrimaryName());
                this.view.primaryInterfaceCombo.setSelectedItem(this.iface.getPrimaryName());
                this.view.secondaryInterfaceCombo.addItem(this.iface.getPrimaryName());
            }
            if (this.iface.getSecondaryName() != null && this.iface.getSecondaryName().length() != 0) {
                this.view.secondaryInterfaceCombo.addItem(this.iface.getSecondaryName());
                this.view.secondaryInterfaceCombo.setSelectedItem(this.iface.getSecondaryName());
                this.view.primaryInterfaceCombo.addItem(this.iface.getSecondaryName());
            }
            this.view.descriptionField.setText(this.iface.getDescription());
        } else if (this.mode == 3) {
            int dummyFaux = 0;

            // The lookup result is written onto the interface itself, not only used for the button
            // decision below.
            boolean known = this.knownInterfaces.containsKey(this.iface.getParentName());
            this.iface.setKnownInterface(known);

            int model = MainFrameController.currentDevice().getModelId();
            // True only for a ten-gigabit interface on a model whose id lies between KIND_F and
            // KIND_L inclusive; such an interface gets the configure button only when its parent
            // is in the known map. Reserved or configured interfaces never get it.
            boolean xeOr30None = model >= Firewall.KIND_F && model <= Firewall.KIND_L && this.iface.isTenGig();

            if (!this.iface.isReservedFlag() && this.iface.isUnconfigured() && (!xeOr30None || known)) {
                this.view.configureHardwareButton.setVisible(true);
            } else {
                this.view.configureHardwareButton.setVisible(false);
            }
            // A configured interface shows its VLAN fields and a read-only subinterface ID; a VLAN
            // of 0 or less is shown as an empty field, and because the subinterface field is
            // disabled, validateSettings will not re-read or re-check it.
            if (!this.iface.isUnconfigured()) {
                String vlanId = "";
                if (this.iface.getVlanId() > 0) {
                    vlanId = "" + this.iface.getVlanId();
                }
                this.view.vlanIdField.setText(vlanId);
                this.view.secondaryVlanIdsField.setText(this.iface.getSecondaryVlans());
                this.view.subinterfaceIdField.setText(this.iface.getSubInterfaceId());
                this.view.subinterfaceIdField.setEnabled(false);
            } else {
                this.view.vlanIdField.setVisible(false);
                this.view.vlanIdField.setEnabled(false);
                this.view.vlanIdLabel.setVisible(false);
                this.view.subinterfaceIdField.setVisible(false);
                this.view.subinterfaceIdField.setEnabled(false);
                this.view.subinterfaceIdLabel.setVisible(false);
                ExtendedFormBuilder.setRowVisible(this.view.secondaryVlanLabel, false);
                // An unconfigured, channel-capable port on a device with the hardware-mode feature
                // shows its channel settings; the channel group is read-only, and an HA state of
                // -1 is displayed as 32768.
                if (this.hasHardwareMode && this.iface.isChannelCapable()) {
                    this.view.channelGroupField.setEditable(false);
                    this.view.channelGroupField.setText(String.valueOf(this.iface.getChannelGroup()));
                    this.view.lacpPriorityPanel
                            .setText(this.iface.getHaState() == -1 ? "32768" : String.valueOf(this.iface.getHaState()));
                    this.view.modeCombo.setSelectedIndex(this.iface.getInterfaceMode());
                    // With feature 216 the switch combo index is taken directly from the policy
                    // id, and the first item is dropped when the port channel for this group
                    // reports locked; without the feature the whole row is hidden.
                    if (Firewall.getInstance().isFeatureEnabled(216)) {
                        this.view.switchIdCombo.setSelectedIndex(this.iface.getPolicyId());
                        if (this.interfaceRegistry.findPortChannel(this.iface.getChannelGroup()).isLocked()) {
                            this.view.switchIdCombo.removeItemAt(0);
                        }
                    } else {
                        ExtendedFormBuilder.setRowVisible(this.view.switchIdCombo, false);
                    }
                    // When the route configuration reports this interface as its LAN interface,
                    // priority, mode, enable and switch selection are all locked.
                    if (this.interfaceRegistry.getRouteConfig().isLanInterfaceInUse(this.iface)) {
                        this.view.lacpPriorityPanel.setEnabled(false);
                        this.view.modeCombo.setEnabled(false);
                        this.view.enableCheckBox.setEnabled(false);
                        this.view.switchIdCombo.setEnabled(false);
                    }
                }
            }
            if (this.hasHardwareMode) {
                this.view.setLacpVisible(this.iface.isChannelCapable());
            }
            this.view.portLabel.setText(this.iface.getParentName());
            this.view.portLabel.setVisible(true);
            this.view.enableCheckBox.setSelected(!this.iface.isShutdown());
            this.view.descriptionField.setText(this.iface.getDescription());
        } else if (this.mode == 2) {
            this.view.vlanIdField.setVisible(false);
            this.view.vlanIdLabel.setVisible(false);
            ExtendedFormBuilder.setRowVisible(this.view.secondaryVlanLabel, false);
            this.view.subinterfaceIdField.setVisible(false);
            this.view.subinterfaceIdLabel.setVisible(false);
            this.view.configureHardwareButton.setVisible(false);
            this.view.enableCheckBox.setVisible(false);
            this.view.enableCheckBox.setEnabled(false);
            this.view.hardwarePortLabel.setVisible(false);
            this.view.portLabel.setVisible(false);
            this.view.hardwarePortCombo.setVisible(false);

            this.view.primaryInterfaceCombo.removeAllItems();
            AsdmDeviceUtils.populateFirewallInterfaces(this.interfaceRegistry, this.view.primaryInterfaceCombo);
            this.view.secondaryInterfaceCombo.removeAllItems();
            AsdmDeviceUtils.populateFirewallInterfaces(this.interfaceRegistry, this.view.secondaryInterfaceCombo);
        } else if (this.mode == 14) {
            // The listener is added after the first type is selected, so that initial selection
            // does not reach itemStateChanged; the sub-port field starts disabled to match that
            // first type.
            for (String type : InterfaceBase.HARDWARE_TYPES) {
                this.view.hardwarePortCombo.addItem(type);
            }
            this.view.hardwarePortCombo.setSelectedItem(InterfaceBase.HARDWARE_TYPES[0]);
            this.view.subPortIdField.setEnabled(false);
            this.view.enableCheckBox.setSelected(true);
            this.view.hardwarePortCombo.addItemListener(this);
        } else if (this.mode == 15) {
            // The name is split on "/": "X1/2" puts "X1" in the label and 2 in the port field, and
            // a third part fills the sub-port field. A name with fewer than two parts or a
            // non-numeric part throws here.
            String[] temp = this.iface.getName().split("/");
            this.view.portLabel.setText(temp[0]);
            this.view.portIdField.setIntValue(Integer.parseInt(temp[1]));
            if (temp.length == 3) {
                this.view.subPortIdField.setIntValue(Integer.parseInt(temp[2]));
            }
            this.view.portIdField.setEditable(false);
            this.view.subPortIdField.setEditable(false);
        } else if (this.mode == 1) {
            AsdmDeviceUtils.populateInterfaceComboFor(this.interfaceRegistry, this.view.hardwarePortCombo);
            this.view.enableCheckBox.setSelected(true);
            this.view.portLabel.setVisible(false);
            this.view.configureHardwareButton.setVisible(false);
        } else if (this.mode == 5) {
            // The span checkbox is wired only when AppState.isModeOne is true and the editor is
            // not creating.
            if (AppState.isModeOne() && !isCreating) {
                this.view.spanEtherChannelCheckBox.addActionListener(this);
                this.view.spanEtherChannelCheckBox.setSelected(false);
            }
            this.view.enableCheckBox.setSelected(true);
            this.view.setVlanVisible(false);

            // The available list sends its actions to this editor only on the legacy platform,
            // while the member list, both selection models and the add and remove buttons are
            // wired whenever the device is not in single mode.
            if (this.legacyPlatform && !this.isSingleMode) {
                this.view.availableInterfacesList.addListener(this);
            }
            if (!this.isSingleMode) {
                this.view.membersList.addListener(this);
                this.view.availableInterfacesList.getSelectionModel().addListSelectionListener(this);
                this.view.membersList.getSelectionModel().addListSelectionListener(this);
                this.view.addButton.addActionListener(this);
                this.view.removeButton.addActionListener(this);
                this.view.availableInterfacesList.setSortingEnabled(false);
                this.view.membersList.setSortingEnabled(false);
                this.view.configureHardwareButton.setVisible(true);

                loadMemberLists();
            }
        } else if (this.mode == 11) {
            // Setting this flag makes saveInterface register the new interface as the cluster
            // control link and refresh the host table.
            this.draft.controlLinkChanged = true;
            this.view.enableCheckBox.setSelected(true);
            this.view.setVlanVisible(false);

            if (!this.isSingleMode) {
                this.view.availableInterfacesList.addListener(this);
                this.view.membersList.addListener(this);
                this.view.availableInterfacesList.getSelectionModel().addListSelectionListener(this);
                this.view.membersList.getSelectionModel().addListSelectionListener(this);
                this.view.addButton.addActionListener(this);
                this.view.removeButton.addActionListener(this);
                this.view.availableInterfacesList.setSortingEnabled(false);
                this.view.membersList.setSortingEnabled(false);
                this.view.configureHardwareButton.setVisible(true);

                loadMemberLists();
            }
        } else if (this.mode == 6) {
            // A control-link port-channel keeps its enable state, description and hardware button
            // out of the user's reach.
            boolean controlInterface = ClusterManager.isControlLinkInterface(this.iface);

            if (AppState.isModeOne()) {
                this.view.spanEtherChannelCheckBox.addActionListener(this);
                this.view.spanEtherChannelCheckBox.setVisible(true);
                this.view.spanEtherChannelCheckBox.setEnabled(true);
                this.view.spanEtherChannelCheckBox.setSelected(this.iface.isLacpEnabled());
            }
            // "port-channel12" gives "12" and "port-channel12.100" gives "12.100"; the dot is what
            // the next check looks for.
            String etherChannelNumber = this.iface.getName().substring("port-channel".length());
            this.view.enableCheckBox.setSelected(!this.iface.isShutdown());
            this.view.enableCheckBox.setEnabled(!controlInterface);
            this.view.portChannelIdField.setText(etherChannelNumber);
            this.view.portChannelIdField.setEnabled(false);
            this.view.configureHardwareButton.setVisible(!controlInterface && !this.isSingleMode);

            // A dot in the channel number marks a port-channel subinterface
            if (etherChannelNumber.indexOf(".") >= 0) {
                // The VLAN row becomes visible only when the subinterface already has a positive
                // VLAN ID, and then the hardware button is hidden as well.
                String vlanId = "";
                if (this.iface.getVlanId() > 0) {
                    vlanId = "" + this.iface.getVlanId();
                    this.view.setVlanVisible(true);
                    this.view.vlanIdField.setText(vlanId);
                    this.view.secondaryVlanIdsField.setText(this.iface.getSecondaryVlans());
                    this.view.configureHardwareButton.setVisible(false);
                }
                this.view.subinterfaceIdField.setText(this.iface.getSubInterfaceId());
                this.view.subinterfaceIdField.setEnabled(false);

                this.view.setMembersVisible(false);
            } else {
                this.view.setVlanVisible(false);
                if (!this.isSingleMode) {
                    this.view.setMembersVisible(true);

                    this.view.availableInterfacesList.addListener(this);
                    this.view.membersList.addListener(this);
                    this.view.availableInterfacesList.getSelectionModel().addListSelectionListener(this);
                    this.view.membersList.getSelectionModel().addListSelectionListener(this);
                    this.view.addButton.addActionListener(this);
                    this.view.removeButton.addActionListener(this);
                    this.view.availableInterfacesList.setSortingEnabled(false);
                    this.view.membersList.setSortingEnabled(false);

                    // Member lists are built only for a whole port-channel, never for one of its
                    // subinterfaces.
                    loadMemberLists();
                }
            }
            this.view.descriptionField.setText(this.iface.getDescription());
            this.view.descriptionField.setEnabled(!controlInterface);
        }
        // When feature 324 is off, a secondary-VLAN row that is still visible is hidden together
        // with its hint, whatever the mode chose above.
        if (!MainFrameController.currentDevice().isFeatureEnabled(324) && this.view.secondaryVlanLabel.isVisible()) {
            ExtendedFormBuilder.setRowVisible(this.view.secondaryVlanLabel, false);
            this.view.hintLabel.setVisible(false);
        }
    }

    /**
     * Rebuilds both list models from the registry. In modes 5 and 11 there is no current channel,
     * so no interface can become a member; otherwise the current interface's channel number
     * decides membership. Every candidate must pass the long filter below first: unconfigured, no
     * description, not standby, virtual, hidden, redundant member, pseudo, loopback, tunnel or
     * VPN-bound, not the LAN or state interface, and not used as a named resource.
     */
    private void loadMemberLists() {
        InterfaceConfig activeMember = null;
        if (this.mode == 5 || this.mode == 11) {
            activeMember = null;
        } else {
            activeMember = this.iface;
        }
        this.view.availableInterfacesList.setModel(new InterfaceTableModel(""));
        this.view.membersList.setModel(new InterfaceTableModel(""));

        // For "port-channel5" this is "5", the value a member's channel group must equal to be
        // listed as a member.
        String etherChannelNumber = (activeMember == null) ? ""
                : activeMember.getName().substring("port-channel".length());
        Vector availableInterfaces = new Vector();
        Vector memberInterfaces = new Vector();

        InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
        boolean disableHardwarePropertiesButton = false;
        // The loop is bounded by getInterfaceCount, not by the array length, so only that many
        // leading slots are scanned.
        for (int x = 0; x < this.interfaceRegistry.getInterfaceCount(); x++) {
            InterfaceConfig ifc = ifaces[x];
            if (ifc.isUnconfigured() && !ifc.isStandby() && !ifc.isVirtual() && ifc.getDescription() == null
                    && !ifc.isHidden() && !ifc.isRedundantMember() && !ifc.isVpnBound() && !ifc.isPseudo()
                    && !ifc.isLoopback() && !ifc.isTunnel()
                    && !ifc.equals(this.interfaceRegistry.getRouteConfig().getLanInterface())
                    && !ifc.equals(this.interfaceRegistry.getRouteConfig().getStateInterface())
                    && !this.interfaceRegistry.hasResourceNamed(ifc.getName())) {
                // With no current channel, half-duplex ports and ports already in any channel
                // group are skipped and the rest become available.
                if (activeMember == null) {
                    if (ifc.getDuplex().equals("half")) {
                        continue;
                    }
                    if (ifc.getChannelGroup() != null && !ifc.getChannelGroup().equals("")) {
                        continue;
                    }

                    availableInterfaces.add(ifc);
                    continue;
                }
                // Editing "port-channel5": a full-duplex port with an empty group is available, a
                // port whose group is "5" is a member, and a port in group "7" appears in neither
                // list. Any ten-gigabit member disables the hardware button.
                if (!ifc.getDuplex().equals("half")
                        && (ifc.getChannelGroup() == null || ifc.getChannelGroup().equals(""))) {
                    availableInterfaces.add(ifc);
                    continue;
                }
                if (ifc.getChannelGroup().equals(etherChannelNumber)) {
                    memberInterfaces.add(ifc);
                    if (ifc.isTenGig()) {
                        disableHardwarePropertiesButton = true;
                    }
                }
            }
        }
        this.view.configureHardwareButton.setEnabled(!disableHardwarePropertiesButton);
        // With nothing available the remove button starts disabled; updateMemberButtons later
        // recomputes both buttons from the current selections.
        if (availableInterfaces.size() > 0) {
            this.view.availableInterfacesList.getVectorModel().addRows(availableInterfaces);
        } else {
            this.view.removeButton.setEnabled(false);
        }
        if (memberInterfaces.size() > 0) {
            this.view.membersList.getVectorModel().addRows(memberInterfaces);
            this.view.membersList.selectRow(0);
            this.view.membersCountLabel.setText(String.valueOf(memberInterfaces.size()));
        }
        if (memberInterfaces.size() == 0) {
            this.view.configureHardwareButton.setEnabled(false);
        }

        // The combos are zero-based while the stored counts start at 1, so a minimum of 2 selects
        // index 1; with no interface the defaults are index 0 (1), index 7 (8) and load-balance
        // index 4. validateSettings adds the 1 back.
        this.view.minimumActiveCombo.setSelectedIndex((this.iface != null) ? (this.iface.getMinActiveMembers() - 1) : 0);
        this.view.maximumActiveCombo.setSelectedIndex((this.iface != null) ? (this.iface.getMaxActiveMembers() - 1) : 7);
        this.view.loadBalanceCombo.setSelectedIndex((this.iface != null) ? this.iface.getLoadBalance() : 4);
    }

    /**
     * Returns true when the list is empty, since any interface may be the first member; otherwise
     * true only when the first member's "Management" name prefix agrees with isManagement.
     * Checking the first row is enough because this rule keeps every member on the same side.
     */
    private boolean hasManagementMember(boolean isManagement) {
        int count = this.view.membersList.getRowCount();
        if (count == 0) {
            return true;
        }
        if (count > 0) {
            InterfaceConfig anyMember = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(0);
            return isManagement ? anyMember.getName().startsWith("Management")
                    : (!anyMember.getName().startsWith("Management"));
        }
        return false;
    }

    /**
     * Adds the selected available interface to the members, refusing with a message when the
     * device is in secondary state and management and non-management ports would mix, when 16
     * members already exist, or when ten-gigabit status or media type differs from the first
     * member. A selected row must exist, since its index is used directly.
     */
    private void addMemberFromList() {
        int selectedRow = this.view.availableInterfacesList.getSelectedRow();
        InterfaceConfig member = (InterfaceConfig) this.view.availableInterfacesList.getVectorModel()
                .getRowAt(selectedRow);
        if (MainFrameController.currentDevice().isSecondaryState()) {
            boolean isManagement = member.getName().startsWith("Management");

            if (!hasManagementMember(isManagement)) {
                String type = isManagement ? "management" : "non-management";
                StandardDialog2.showMessage(this.view, "Selected " + type + " interface is imcompatible"
                        + " with other members.", 2);
                this.view.addButton.requestFocus();
                return;
            }
        }
        int count = this.view.membersList.getRowCount();
        if (count == 16) {
            StandardDialog2.showMessage(this.view, "EtherChannel cannot have more than 16 members.", 2);
            this.view.addButton.requestFocus();
            return;
        }
        // A joining interface takes the interface mode of the first existing member.
        if (count > 0) {
            boolean isSet = false;
            member.setInterfaceMode(
                    ((InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(0)).getInterfaceMode());
        }
        boolean need10gConfig = false;
        if (count > 0) {
            InterfaceConfig firstMember = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(0);
            if (firstMember.isTenGig() != member.isTenGig()
                    || !firstMember.getMediaType().equalsIgnoreCase(member.getMediaType())) {
                StandardDialog2.showMessage(this.view, "EtherChannel members must have the same media type.", 2);
                this.view.addButton.requestFocus();
                return;
            }
            if (firstMember.isTenGig()) {
                need10gConfig = true;
            }
        }
        if (member.isTenGig()) {
            need10gConfig = true;
        }
        // After removal the selection stays at the same index, or moves back one when the last row
        // was removed: removing index 2 from three rows leaves two, so row 1 is selected.
        this.view.availableInterfacesList.getVectorModel().removeRowAt(selectedRow);
        int n = this.view.availableInterfacesList.getRowCount();
        if (n > 0) {
            if (n == selectedRow) {
                this.view.availableInterfacesList.selectRow(selectedRow - 1);
            } else {
                this.view.availableInterfacesList.selectRow(selectedRow);
            }
        }
        count = this.view.membersList.getRowCount();
        // The member is written at index count, one past the last row, and then selected, so it
        // lands at the end of the list.
        this.view.membersList.getVectorModel().setRowAt(count, member);
        this.view.membersList.selectRow(count);
        this.view.membersCountLabel.setText(String.valueOf(count + 1));
        // The hardware button is disabled whenever the first member or the new one is ten-gigabit,
        // matching the rule in loadMemberLists.
        if (need10gConfig) {
            this.view.configureHardwareButton.setEnabled(false);
        } else {
            this.view.configureHardwareButton.setEnabled(true);
        }
        updateMemberButtons();
    }

    /**
     * Moves the selected member back to the available list. A selected row must exist, and the
     * same neighbour-selection rule as in addMemberFromList applies.
     */
    private void removeMemberFromList() {
        int selectedRow = this.view.membersList.getSelectedRow();
        InterfaceConfig member = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(selectedRow);
        this.view.membersList.getVectorModel().removeRowAt(selectedRow);
        int count = this.view.membersList.getRowCount();
        if (count > 0) {
            if (count == selectedRow) {
                this.view.membersList.selectRow(selectedRow - 1);
            } else {
                this.view.membersList.selectRow(selectedRow);
            }
        }
        // Position of the member in the available list, or the end of the list when it is not there
        int i = 0;
        // Walks the available list until an equal entry is found; if none is, i ends at the row
        // count, so the member is written after the last row.
        for (; i < this.view.availableInterfacesList.getRowCount() && !member
                .equals((InterfaceConfig) this.view.availableInterfacesList.getVectorModel().getRowAt(i)); i++) {
        }

        this.view.availableInterfacesList.getVectorModel().setRowAt(i, member);
        this.view.availableInterfacesList.selectRow(i);
        this.view.membersCountLabel.setText(String.valueOf(this.view.membersList.getRowCount()));
        boolean need10gConfig = false;
        // Rescans every remaining member because removing one ten-gigabit port does not mean none
        // is left; an empty member list always disables the hardware button.
        for (int k = 0; k < this.view.membersList.getRowCount(); k++) {
            InterfaceConfig member2 = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(k);
            if (member2.isTenGig()) {
                need10gConfig = true;
            }
        }
        this.view.configureHardwareButton.setEnabled(!need10gConfig);
        if (this.view.membersList.getRowCount() == 0) {
            this.view.configureHardwareButton.setEnabled(false);
        }

        updateMemberButtons();
    }

    /**
     * A selected row index of -1 means no selection, so each button is enabled only while its list
     * has a selected row.
     */
    private void updateMemberButtons() {
        this.view.addButton.setEnabled((this.view.availableInterfacesList.getSelectedRow() > -1));
        this.view.removeButton.setEnabled((this.view.membersList.getSelectedRow() > -1));
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateMemberButtons();
    }

    /**
     * Decides whether the EtherChannel hardware dialog is opened enabled. The group id is parsed
     * only when the channel field contains a dot, so "12.100" gives 12 and plain "12" leaves it 0;
     * a member whose group is "12" is then compared against "0" and judged by its name. A
     * non-numeric part before the dot throws out of this method.
     */
    public boolean canAcceptMembers() {
        String parentId = "";
        int id = 0;

        String channelNumber = this.view.portChannelIdField.getText().trim();
        if (channelNumber.indexOf(".") >= 0) {
            id = Integer.parseInt(channelNumber.substring(0, channelNumber.indexOf(".")));
        }

        // Any member outside that group whose name does not start with "G" is refused unless the
        // name matches ETHERNET0_PATTERN and feature 163 is enabled.
        for (int i = 0; i < this.view.membersList.getRowCount(); i++) {
            InterfaceConfig member = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(i);
            if (!member.getChannelGroup().equals(String.valueOf(id))) {
                String name = member.getName();
                if (!name.toUpperCase().startsWith("G")
                        && (!FirewallInterface.ETHERNET0_PATTERN.matcher(name).find()
                                || !Firewall.getInstance().isFeatureEnabled(163))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a fresh settings panel and presenter for the named port and shows them in a modal
     * dialog; the help topic is set only for modes 1 and 3 and is empty otherwise.
     */
    static void openHardwarePropertiesDialog(String interfaceName, InterfacesPanel2 host, JButton propertiesButton,
            ManagerApplet appContext, int mode, boolean isCreating, InterfaceSettings draft) {
        PortSettingsPanel view = new PortSettingsPanel();
        HardwarePropertiesPanel presenter = new HardwarePropertiesPanel(host, view, interfaceName, propertiesButton,
                appContext, isCreating, draft);
        String helpTopic = "";
        if (mode == 1 || mode == 3) {
            helpTopic = "interface_hw_props";
        }
        FrameDialog.showPanelDialog(DeviceContext.getDialogParent(), "Hardware Properties", true, view, "OK", "Cancel",
                "Help", presenter, helpTopic);
    }

    /**
     * Unlike the other dialogs this one is parented to the given component, and the enabled flag
     * comes from canAcceptMembers when called from actionPerformed.
     */
    void openEtherChannelProperties(String interfaceName, Component parent, boolean enabled, JButton propertiesButton,
            ManagerApplet appContext) {
        PortSettingsPanel view = new PortSettingsPanel();
        FrameDialog.showPanelDialog(parent, "Hardware Properties", true, view, "OK", "Cancel", "Help",
                new PortSpeedDuplexController(view, interfaceName, enabled, propertiesButton, appContext, this.draft,
                        this.isCreating),
                "etherchannel_hw_props");
    }

    /**
     * The pause-frame presenter works on this.iface and the shared draft, so the interface name
     * passed in does not select which interface it edits.
     */
    public void openTenGigProperties(String interfaceName, InterfacesPanel2 host, JButton propertiesButton,
            ManagerApplet appContext) {
        PauseFramePanel view = new PauseFramePanel();
        PauseFrameController presenter = new PauseFrameController(view, this.iface, appContext, this.draft);
        FrameDialog.showResultSimple(DeviceContext.getDialogParent(), "Hardware Properties for 10-Gigabit Ethernet", true,
                view, "OK", "Cancel", "Help", presenter);
    }

    /**
     * The configure button opens the EtherChannel dialog in modes 5, 6 and 11, using
     * "port-channel" plus the raw field text. Otherwise the port name comes from the visible
     * combo, else the visible label; with neither visible nothing happens. The ten-gigabit dialog
     * is used only on models from KIND_F to KIND_L for a ten-gigabit interface with hardware
     * properties, which needs this.iface to be set. List actions behave like the add and remove
     * buttons.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.view.configureHardwareButton) {
            String interfaceName = null;
            String helpTopic = "";
            if (this.mode == 6 || this.mode == 5 || this.mode == 11) {
                openEtherChannelProperties("port-channel" + this.view.portChannelIdField.getText(), this.host,
                        canAcceptMembers(), this.propertiesButton, this.configContext);
                return;
            }
            if (this.view.hardwarePortCombo.isVisible()) {
                interfaceName = (String) this.view.hardwarePortCombo.getSelectedItem();
            } else if (this.view.portLabel.isVisible()) {
                interfaceName = this.view.portLabel.getText();
            }
            if (interfaceName == null) {
                return;
            }
            int model = MainFrameController.currentDevice().getModelId();
            boolean supportsForwardingTable = (model >= Firewall.KIND_F && model <= Firewall.KIND_L);

            if (supportsForwardingTable && this.iface.isTenGig() && this.iface.hasHardwareProperties()) {
                openTenGigProperties(interfaceName, this.host, this.propertiesButton, this.configContext);
            } else {
                openHardwarePropertiesDialog(interfaceName, this.host, this.propertiesButton, this.configContext,
                        this.mode, this.isCreating, this.draft);
            }
        } else if (source == this.view.addButton || source == this.view.availableInterfacesList) {
            addMemberFromList();
        } else if (source == this.view.removeButton || source == this.view.membersList) {
            removeMemberFromList();
        }
    }

    /**
     * A state change of 1 is ItemEvent.SELECTED, so deselection events are ignored; only mode 14
     * reacts, enabling the sub-port field for any hardware type except the first.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == this.view.hardwarePortCombo && e.getStateChange() == 1) {
            String itemValue = (String) e.getItem();
            if (itemValue == null) {
                return;
            }
            if (this.mode == 14) {
                if (itemValue.equals(InterfaceBase.HARDWARE_TYPES[0])) {
                    this.view.subPortIdField.setEnabled(false);
                } else {
                    this.view.subPortIdField.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns an error message or null. The text must be non-empty, parse as a long and pass the
     * range check; a result of 16 from that check gives the range message. It then looks up
     * "parent.id", for example "P.100", and reports a duplicate when such an interface exists, is
     * not flagged registered, and either this is not edit mode or it is not the interface selected
     * in the list.
     */
    public String checkSubinterfaceId(String parentName, String subinterfaceId, boolean editMode) {
        if (subinterfaceId == null || subinterfaceId.length() == 0) {
            return "The Subinterface ID cannot be empty";
        }
        long id = -1L;
        try {
            id = Long.parseLong(subinterfaceId);
        } catch (Exception e) {
            return "Incorrect Subinterface ID. \n";
        }
        if (InterfaceConfig.validateSubinterfaceId(id) == 16) {
            return "The value of Subinterface ID must be between 1 and 4294967295.";
        }
        String fid = parentName + '.' + subinterfaceId;
        InterfaceConfig found = this.interfaceRegistry.findInterface(fid);
        if (found != null && !found.isRegistered() && (
                found != this.interfaceListView.getSelectedInterface() || !editMode)) {
            return "Subinterface ID " + subinterfaceId + " already exists for " + parentName + ".";
        }

        return null;
    }

    /**
     * Returns true, after showing a message, when the VLAN ID is already used by another
     * interface, despite the name. Candidates come from the registry lookup for that VLAN;
     * flagged-registered interfaces and, in edit mode, the selected interface are skipped, and a
     * VLAN ID of 0 or less never conflicts.
     */
    public boolean checkVlanNotAssigned(InterfaceSettings settings2) {
        Vector existingAll = this.interfaceRegistry.getInterfacesByType(settings2.vlanId);
        InterfaceConfig x = null;
        for (int i = 0; i < existingAll.size(); i++) {
            InterfaceConfig existing = (InterfaceConfig) existingAll.elementAt(i);
            if ((!this.editMode || existing != this.interfaceListView.getSelectedInterface()) && !existing
                    .isRegistered() && existing != null && existing.getVlanId() == settings2.vlanId &&
                    settings2.vlanId > 0) {
                StandardDialog2.showMessage(this.view,
                        "VLAN ID " + settings2.vlanId + " is already assigned to " + existing
                                .getName() + ".", 2);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the widgets into settings2 in a fixed order and returns false at the first failure,
     * after showing a message and usually focusing the field. Its only caller, isActive, passes
     * this.draft, so settings2 and this.draft are the same object and writes through either name
     * land in one place. Some branches also update registry interfaces directly, such as
     * un-shutting redundant members and reassigning channel groups.
     */
    private boolean validateSettings(InterfaceSettings settings2) {
        InterfaceConfig x = null;
        if (this.view.hardwarePortCombo.isVisible()) {
            settings2.interfaceName = (String) this.view.hardwarePortCombo.getSelectedItem();
            if (settings2.interfaceName == null || settings2.interfaceName.length() == 0) {
                StandardDialog2
                        .showMessage(this.view, "Please select an interface from the drop-down list.", 2);
                return false;
            }
        } else if (this.view.portLabel.isVisible()) {
            settings2.interfaceName = this.view.portLabel.getText();
        }
        // The redundant ID must be an integer from 1 to 8 and the name "redundant" plus that text
        // must not exist yet; "3" gives "redundant3". The same existence check runs in mode 4,
        // where the field shows the interface's own ID.
        if (this.mode == 2 || this.mode == 4) {
            try {
                int n = Integer.parseInt(this.view.redundantIdField.getText());
                if (n < 1 || n > 8) {
                    MessageDialogs.showErrorAndFocus(this.view, this.view.redundantIdField,
                            "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.");
                    return false;
                }

                settings2.interfaceName = "redundant" + this.view.redundantIdField.getText();
                if (this.interfaceRegistry.findInterface(settings2.interfaceName) != null) {
                    MessageDialogs.showErrorAndFocus(this.view, this.view.redundantIdField,
                            "Redundant ID already exists. Please enter a different Redundant ID.");
                    return false;
                }
            } catch (NumberFormatException nfe) {
                MessageDialogs.showErrorAndFocus(this.view, this.view.redundantIdField,
                        "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.");
                return false;
            }
        }

        if (this.mode == 1 || this.mode == 3) {
            // The subinterface ID is checked and stored only while its field is enabled, which in
            // mode 3 means an unconfigured interface.
            if (this.view.subinterfaceIdField.isEnabled()) {
                String result = checkSubinterfaceId(settings2.interfaceName, this.view.subinterfaceIdField.getText(),
                        this.editMode);
                if (result != null) {
                    StandardDialog2.showMessage(this.view, result, 2);
                    return false;
                }
                settings2.subinterfaceId = Long.parseLong(this.view.subinterfaceIdField.getText());
            }
            if (this.view.vlanIdField != null && this.view.vlanIdField.isEnabled()) {
                // An empty VLAN field means VLAN 0, but it is refused when secondary VLANs are
                // still entered, and in edit mode when any context's interface commands name this
                // interface.
                if (this.view.vlanIdField.getText().trim().length() == 0) {
                    settings2.vlanId = 0;
                    if (this.view.secondaryVlanIdsField.getText().trim().length() > 0) {
                        StandardDialog2.showMessage(this.view,
                                "Primary VLAN value should not be empty.", 2);

                        this.view.vlanIdField.requestFocus();
                        return false;
                    }
                    if (this.editMode) {
                        ContextConfig ctx = findContextUsingInterface(this.iface, this.configContext);

                        if (ctx != null) {
                            String errorMessage = "You cannot remove the VLAN ID because the interface is used by context " +
                                    ctx.getName() + '.';
                            StandardDialog2.showMessage(this.view, errorMessage, 2);

                            this.view.vlanIdField.requestFocus();
                            return false;
                        }
                    }
                } else {
                    // A parse failure is swallowed, so settings2.vlanId keeps whatever it held
                    // before and validateVlanId judges that value; secondaryVlans is then left
                    // unchanged too.
                    try {
                        settings2.vlanId = Integer.parseInt(this.view.vlanIdField.getText().trim());
                        settings2.secondaryVlans = this.view.secondaryVlanIdsField.getText().trim();
                    } catch (NumberFormatException nfe) {}

                    String result = FirewallInterface.validateVlanId(settings2.vlanId);
                    if (result != null) {
                        StandardDialog2.showMessage(this.view, result, 2);

                        this.view.vlanIdField.requestFocus();
                        return false;
                    }
                }
                // The secondary-VLAN checks run only for a positive VLAN and only when adding or
                // when the primary or secondary values differ from the interface's current ones.
                if (settings2.vlanId > 0 && (
                        !this.editMode || (this.iface.getVlanId() != settings2.vlanId) || !this.iface
                                .getSecondaryVlans().equals(settings2.secondaryVlans))) {
                    // vlanList starts with the primary VLAN and gains each accepted secondary
                    // token, so every token is checked against the primary and all earlier tokens.
                    // Primary 10 with "20-30,40 50" yields "10", "20-30", "40", "50"; adding "25"
                    // after "20-30" is refused as an overlap.
                    List vlanList = new ArrayList();
                    vlanList.add(settings2.vlanId + "");
                    // Secondary VLANs: comma-separated groups of space-separated IDs or min-max ranges
                    if (settings2.secondaryVlans.length() > 0) {
                        String[] lines = settings2.secondaryVlans.split(",");

                        for (int i = 0; i < lines.length; i++) {
                            String line = lines[i];
                            // Because groups are split on the comma alone, "20, 30" leaves " 30"
                            // with a leading space, which is refused here.
                            if (line.startsWith(" ")) {
                                StandardDialog2.showMessage(this.view,
                                        "Secondary VLAN value contains space after comma", 2);

                                this.view.secondaryVlanIdsField.requestFocus();
                                return false;
                            }

                            String[] tokens = line.split(" ");
                            for (int j = 0; j < tokens.length; j++) {
                                try {
                                    String result2;
                                    // Only a dash after the first character marks a range, so "-5"
                                    // is parsed as a single negative value and left to the
                                    // single-value check.
                                    if (tokens[j].indexOf("-") > 0) {
                                        String[] minMax = tokens[j].split("-");
                                        int min = Integer.parseInt(minMax[0]);
                                        int max = Integer.parseInt(minMax[1]);

                                        if ((result2 = FirewallInterface.validateSecondaryVlanId(min)) != null) {
                                            StandardDialog2.showMessage(this.view, result2, 2);

                                            this.view.secondaryVlanIdsField.requestFocus();
                                            return false;
                                        }
                                        if ((result2 = FirewallInterface.validateSecondaryVlanId(max)) != null) {
                                            StandardDialog2.showMessage(this.view, result2, 2);

                                            this.view.secondaryVlanIdsField.requestFocus();
                                            return false;
                                        }
                                        // A range must have both ends valid and min strictly below
                                        // max, so "30-30" and "40-30" are both refused.
                                        if (min == max) {
                                            result2 = "The Secondary VLAN value " + tokens[j] +
                                                    " Minimum range and Maximum range should not be equal.";

                                            StandardDialog2.showMessage(this.view, result2, 2);

                                            this.view.secondaryVlanIdsField.requestFocus();
                                            return false;
                                        }
                                        if (min > max) {
                                            result2 = "The Secondary VLAN value " + tokens[j] +
                                                    " Minimum Range cannot be greater than Maximum Range.";

                                            StandardDialog2.showMessage(this.view, result2, 2);

                                            this.view.secondaryVlanIdsField.requestFocus();
                                            return false;
                                        }
                                    } else if ((result2 = FirewallInterface.validateSecondaryVlanId(Integer.parseInt(tokens[j]))) != null) {
                                        StandardDialog2.showMessage(this.view, result2, 2);

                                        this.view.secondaryVlanIdsField.requestFocus();
                                        return false;
                                    }
                                    String overlap = findOverlappingVlan(tokens[j], vlanList);
                                    if (overlap == null) {
                                        vlanList.add(tokens[j]);
                                    } else {
                                        StandardDialog2.showMessage(this.view, "The Value " + tokens[j] +
                                                " should not be common in the Primary VLAN, Secondary VLAN list or value " + tokens[j] +
                                                " should not repeat in Secondary VLAN list.", 2);

                                        return false;
                                    }
                                } catch (NumberFormatException nfe) {
                                    StandardDialog2.showMessage(this.view, "Secondary VLAN value is invalid.", 2);

                                    this.view.secondaryVlanIdsField.requestFocus();
                                    return false;
                                }
                            }
                        }
                    }
                    // After the value checks, the whole list is compared with every other
                    // interface's stored entries, and only if that passes is it kept in the draft
                    // for saveInterface.
                    String s = findVlanConflict(vlanList);
                    if (s != null) {
                        StandardDialog2.showMessage(this.view, s, 2);
                        return false;
                    }
                    this.draft.secondaryVlanList = vlanList;
                }
            }
            // In modes 1 and 3 this runs even when the VLAN field was disabled; with a VLAN of 0
            // it never finds a conflict.
            if (checkVlanNotAssigned(settings2)) {
                return false;
            }
        }
        // For an unconfigured channel port with the mode combo visible, the chosen mode must fit
        // the other ports in its group, and the LACP priority must be in 1 to 65535 before it is
        // stored as the HA state.
        if (this.hasHardwareMode && this.mode == 3 && this.iface.isUnconfigured() && this.view.modeCombo.isVisible()) {
            int idx = this.view.modeCombo.getSelectedIndex();

            if (!isModeCompatible(this.iface, idx)) {
                StandardDialog2.showMessage(this.view,
                        "Mode " + this.view.modeItems[idx] + " is incompatible with other members. " +
                                "Please use a different mode.", 2);

                this.view.modeCombo.requestFocus();
                return false;
            }
            settings2.interfaceMode = idx;

            int priority = this.view.lacpPriorityPanel.getIntValue();
            if (!MessageDialogs.validateIntegerInRange(this, this.view.lacpPriorityPanel, 1, 65535)) {
                return false;
            }
            settings2.haState = priority;

            // "-- None --" maps to policy id 0; any other item is parsed as the number itself. The
            // channel group is copied unchanged from the interface.
            settings2.policyId = (this.view.switchIdCombo.getSelectedItem() == "-- None --") ? 0
                    : Integer.parseInt(this.view.switchIdCombo.getSelectedItem().toString());

            settings2.channelGroup = this.iface.getChannelGroup();
            settings2.channelMember = true;
        }
        if (this.mode == 2 || this.mode == 4) {
            String primaryInterface = this.view.primaryInterfaceCombo.getSelectedItem().toString();
            String secondaryInterface = this.view.secondaryInterfaceCombo.getSelectedItem().toString();

            // A redundant pair needs two different ports of the same family: a name starting with
            // "gigabitethernet" cannot pair with one starting with "ethernet", and two gigabit
            // ports must have equal media types, compared case-insensitively.
            if (primaryInterface.equals(secondaryInterface)) {
                StandardDialog2.showMessage(this.view,
                        "The Active Interface and Standby Interface cannot be the same. Please choose a different value for active or standby interface.",
                        2);

                return false;
            }

            if ((primaryInterface.toLowerCase().startsWith("gigabitethernet")
                    && secondaryInterface.toLowerCase().startsWith("ethernet"))
                    || (primaryInterface.toLowerCase().startsWith("ethernet")
                            && secondaryInterface.toLowerCase().startsWith("gigabitethernet"))) {
                StandardDialog2.showMessage(this.view,
                        "The Primary Interface and Secondary Interface must be of the same hardware type. Please choose a different value for Primary or Secondary Interface.",
                        2);

                return false;
            }

            if (primaryInterface.toLowerCase().startsWith("gigabitethernet") &&
                    secondaryInterface.toLowerCase().startsWith("gigabitethernet")) {
                InterfaceConfig primaryConfig = this.interfaceRegistry.findInterface(primaryInterface);
                InterfaceConfig secondaryConfig = this.interfaceRegistry.findInterface(secondaryInterface);

                if (!primaryConfig.getMediaType().toLowerCase().equals(secondaryConfig.getMediaType().toLowerCase())) {
                    MessageDialogs.showErrorAndFocus(this.view, this.view.primaryInterfaceCombo,
                            "The Primary Interface and Secondary Interface must have the same media type. Please choose a different value for Primary or Secondary Interface.");

                    return false;
                }
            }

            settings2.primaryName = primaryInterface;
            settings2.secondaryName = secondaryInterface;
            settings2.redundant = true;
            settings2.redundantSwitch = false;
            settings2.redundantGroup = "";
            settings2.shutdown = false;

            // Both member ports are un-shut in the registry here, during validation, before
            // saveInterface runs.
            this.interfaceRegistry.findInterface(primaryInterface).setShutdown(false);
            this.interfaceRegistry.findInterface(secondaryInterface).setShutdown(false);
        }
        if (this.mode != 2 && this.mode != 4) {
            settings2.shutdown = !this.view.enableCheckBox.isSelected();
        }
        // Disabling a redundant member only warns, as message type 1; validation continues.
        if (this.mode == 3 && this.iface.isRedundantMember() && settings2.shutdown && !this.iface
                .isShutdown()) {
            StandardDialog2.showMessage(this.view,
                    this.iface.getName() + " is a member of a redundant interface " + this.iface
                            .getRedundantName() + ". " +
                            "Disabling " + this.iface.getName() + " might interfere with the operation of " + this.iface
                                    .getRedundantName() + ". ",
                    1);
        }

        // Asked only when an interface that is currently up is being disabled and the registry has
        // an interface by that name; a dialog result of 0 stops validation, any other result
        // continues.
        if (settings2.shutdown && this.iface != null && !this.iface.isShutdown() && this.interfaceRegistry.hasInterfaceNamed(settings2.interfaceName)) {
            int n = FrameDialog.showOptionDialog(this.host, "Disable Fixed Interface",
                    "Disabling this interface will disable the hardware port " + settings2.interfaceName +
                            " which in turn disable all VLAN interfaces configured" +
                            " on this port. Are you sure you want to proceed?",
                    1, "Yes", "No", null, null, null);
            if (n == 0) {
                return false;
            }
        }

        // Disabling an interface, or changing its VLAN, shows an informational warning when
        // InterfaceListView.isInterfaceAllowed reports the port; saving is not blocked.
        if (this.iface != null && !this.iface.isShutdown()) {
            if ((settings2.shutdown || settings2.vlanId != this.iface.getVlanId()) &&
                    InterfaceListView.isInterfaceAllowed(this.iface.getParentName(), this.iface.getSubInterfaceId(),
                            this.configContext)) {
                String msg = "Changes to interface " + this.iface.getName() + " may cause a loss of " +
                        AsdmDeviceUtils.getProductName() + " connectivity.";
                StandardDialog2.showMessage(MainFrameController.instance, msg, 1);
            }
        }
        // The port-channel field holds "12" for a channel or "12.100" for a subinterface; the
        // number before any dot is the channel number checked below. Any NumberFormatException
        // inside, including from the subinterface parse, produces the port-channel ID message.
        if (this.mode == 5 || this.mode == 11 || this.mode == 6) {
            int etherChannelNumber;
            String vlanId = "";
            int vlanNumber = 0;
            try {
                String channelNumber = this.view.portChannelIdField.getText().trim();
                settings2.interfaceName = "port-channel" + channelNumber;

                if (channelNumber.indexOf(".") >= 0) {
                    etherChannelNumber = Integer.parseInt(channelNumber.substring(0, channelNumber.indexOf(".")));

                    if (this.view.vlanIdField != null && this.view.vlanIdField.isEnabled()) {
                        if (this.view.vlanIdField.getText().trim().length() == 0) {
                            settings2.vlanId = 0;
                            if (this.editMode) {
                                ContextConfig ctx = findContextUsingInterface(this.iface, this.configContext);
                                if (ctx != null) {
                                    String errorMessage = "You cannot remove the VLAN ID because the interface is used by context " +
                                            ctx.getName() + '.';
                                    StandardDialog2.showMessage(this.view, errorMessage, 2);

                                    this.view.vlanIdField.requestFocus();
                                    return false;
                                }
                            }
                        } else {
                            try {
                                settings2.vlanId = Integer.parseInt(this.view.vlanIdField.getText().trim());
                            } catch (NumberFormatException nfe) {}

                            String result = FirewallInterface.validateVlanId(settings2.vlanId);

                            if (result != null) {
                                StandardDialog2.showMessage(this.view, result, 2);

                                this.view.vlanIdField.requestFocus();
                                return false;
                            }
                        }
                    }
                    String result = checkSubinterfaceId(this.draft.interfaceName, this.view.subinterfaceIdField.getText(),
                            this.editMode);
                    if (result != null) {
                        StandardDialog2.showMessage(this.view, result, 2);
                        this.view.subinterfaceIdField.requestFocus();
                        return false;
                    }
                    this.draft.subinterfaceId = Long.parseLong(this.view.subinterfaceIdField.getText());
                } else {
                    etherChannelNumber = Integer.parseInt(this.view.portChannelIdField.getText());
                }
            } catch (NumberFormatException nfe) {
                StandardDialog2.showMessage(this.view,
                        "Port-channel ID must be be an integer from 1 to 48. Please enter a valid Port-channel ID.",
                        2);

                this.view.portChannelIdField.requestFocus();
                return false;
            }
            // The limit is 45 in single mode and 48 otherwise, so "47" is accepted only when not
            // in single mode.
            int maxNumberOfChannelGroups = this.isSingleMode ? 45 : 48;
            if (etherChannelNumber < 1 || etherChannelNumber > maxNumberOfChannelGroups) {
                StandardDialog2.showMessage(this.view,
                        "Port-channel ID must be an integer from 1 to " + maxNumberOfChannelGroups + ". " +
                                "Please enter a valid Port-channel ID.",
                        2);
                return false;
            }

            InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
            String portName = "port-channel" + this.view.portChannelIdField.getText();
            // Only new channels (modes 5 and 11) are checked for a name clash, compared
            // case-insensitively and ignoring flagged-registered interfaces.
            if (this.mode == 5 || this.mode == 11) {
                for (int i = 0; i < ifaces.length; i++) {
                    InterfaceConfig ifc = ifaces[i];

                    if (ifc != null && !ifc.isRegistered() && ifc.getName().toLowerCase().equals(portName.toLowerCase())) {
                        StandardDialog2.showMessage(this.view, "Port-channel Interface " + this.view.portChannelIdField.getText() +
                                " already exists.", 2);

                        this.view.portChannelIdField.requestFocus();
                        return false;
                    }
                }
                settings2.interfaceName = portName;
            }
            if (checkVlanNotAssigned(settings2)) {
                return false;
            }
            // The LACP flag follows the span checkbox whether or not that checkbox is shown.
            setLacpFlag(this.view.spanEtherChannelCheckBox.isSelected());
            settings2.portChannel = true;
            settings2.channelMember = false;
            settings2.channelGroup = String.valueOf(etherChannelNumber);
            // Member changes are written onto the registry interfaces directly: available rows
            // still carrying this channel number are released, and member rows not yet in it are
            // assigned, take the enable state, and get interface mode 2 when creating in mode 11.
            if (!this.isSingleMode) {
                for (int i = 0; i < this.view.availableInterfacesList.getRowCount(); i++) {
                    InterfaceConfig member = (InterfaceConfig) this.view.availableInterfacesList.getVectorModel()
                            .getRowAt(i);
                    if (member.getChannelGroup().equals(String.valueOf(etherChannelNumber))) {
                        member.setChannelGroup("");
                        member.setChannelMember(false);
                    }
                }
                for (int i = 0; i < this.view.membersList.getRowCount(); i++) {
                    InterfaceConfig member = (InterfaceConfig) this.view.membersList.getVectorModel().getRowAt(i);
                    if (!member.getChannelGroup().equals(String.valueOf(etherChannelNumber))) {
                        member.setChannelGroup(String.valueOf(etherChannelNumber));
                        member.setChannelMember(true);
                        member.setShutdown(!this.view.enableCheckBox.isSelected());
                        if (this.isCreating && this.mode == 11) {
                            member.setInterfaceMode(2);
                        }
                    }
                }

                String vlanIdentifier = this.view.portChannelIdField.getText().trim();
                // A channel must have at least one member, but a subinterface, whose field
                // contains a dot, needs none.
                if (this.view.membersList.getRowCount() == 0 && vlanIdentifier.indexOf(".") < 0) {
                    StandardDialog2.showMessage(this.view, "No member interface is selected.", 2);
                    return false;
                }
                // The pre-increments turn combo indices into counts before comparing, so indices 1
                // and 0 give a minimum of 2 above a maximum of 1 and are refused.
                int minThreshold = this.view.minimumActiveCombo.getSelectedIndex();
                settings2.minActive = ++minThreshold;

                int maxThreshold = this.view.maximumActiveCombo.getSelectedIndex();
                settings2.maxActive = ++maxThreshold;

                if (minThreshold > maxThreshold) {
                    StandardDialog2.showMessage(this.view,
                            "Minimum active interface" + minThreshold +
                                    " cannot be greater than maximum active interface " + maxThreshold + ". " +
                                    "Please use a minimum or maximum value.",
                            2);

                    this.view.minimumActiveCombo.requestFocus();
                    return false;
                }
                int loadBalance = this.view.loadBalanceCombo.getSelectedIndex();

                this.draft.loadBalance = loadBalance;
            }
        }
        // Builds the new name as hardware type, "/", port id from 1 to 8, and for any type but the
        // first a "/" and sub-port from 1 to 4 when the sub-port field is not -1; type H, port 3
        // and sub-port 2 give "H/3/2", which must not already exist.
        if (this.mode == 14) {
            this.draft.ethernetSelected = true;
            this.draft.hardwareName = (String) this.view.hardwarePortCombo.getSelectedItem();

            this.draft.portId = this.view.portIdField.getIntValue();
            if (this.draft.portId < 1 || this.draft.portId > 8) {
                StandardDialog2.showMessage(this.view,
                        "Ethernet port id must be be an integer from 1 to 8.Please enter a valid Ethernet port id.", 2);

                this.view.portIdField.requestFocus();
                return false;
            }
            this.draft.interfaceName = this.draft.hardwareName + "/" + this.draft.portId;

            if (!this.draft.hardwareName.equals(InterfaceBase.HARDWARE_TYPES[0]) &&
                    this.view.subPortIdField.getIntValue() != -1) {
                this.draft.subPortId = this.view.subPortIdField.getIntValue();
                if (this.draft.subPortId < 1 || this.draft.subPortId > 4) {
                    StandardDialog2.showMessage(this.view,
                            "Ethernet sub port id must be an integer from 1 to 4.Please enter a valid Ethernet sub port id.",
                            2);

                    this.view.subPortIdField.requestFocus();
                    return false;
                }
                InterfaceSettings interfaceSettings = this.draft;
                interfaceSettings.interfaceName = interfaceSettings.interfaceName + "/" + this.draft.subPortId;
            }
            if (this.interfaceRegistry.findInterface(this.draft.interfaceName) != null) {
                StandardDialog2.showMessage(this.view,
                        "Ethernet Interface " + this.draft.interfaceName + " already exists.", 2);

                this.view.portIdField.requestFocus();
                return false;
            }
        }
        // An over-long description is cut to its first 240 characters with an informational
        // message rather than refused.
        settings2.description = this.view.descriptionField.getText();

        if (settings2.description.length() > 240) {
            StandardDialog2.showMessage(this.view,
                    "The description text can not have more than 240 characters. Hence the text will be trimmed to 240 characters", 1);

            settings2.description = settings2.description.substring(0, 240);
        }
        return true;
    }

    /**
     * Returns a message naming the first entry of vlanList that overlaps any entry stored on
     * another interface, or null. Flagged-registered interfaces and, in edit mode, the selected
     * interface are skipped; the value named is the new entry, not the stored one.
     */
    public String findVlanConflict(List<String> vlanList) {
        InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
        for (InterfaceConfig ifc : ifaces) {
            if (ifc == null || ifc.isRegistered()) {
                continue;
            }
            if (this.editMode && ifc == this.interfaceListView.getSelectedInterface()) {
                continue;
            }

            for (String vlan : ifc.getEntries()) {
                String overlap = findOverlappingVlan(vlan, vlanList);

                if (overlap == null) {
                    continue;
                }
                return "The value " + overlap + " already existed in the VLAN "
                        + "or Secondary VLAN list of " + ifc.getName();
            }
        }
        return null;
    }

    /**
     * Turning LACP off also clears the fallback flag, so the draft never holds fallback without
     * LACP.
     */
    public void setLacpFlag(boolean lacpEnabled) {
        this.draft.lacpEnabled = lacpEnabled;
        if (!lacpEnabled) {
            this.draft.lacpFallback = false;
        }
    }

    /**
     * Peers are the other unregistered, unconfigured, non-standby, non-virtual interfaces in the
     * same channel group. Peers in modes 0 and 1 accept a request for 1; a peer in mode 2 refuses
     * a request for 0; peers all in mode 2 accept 2.
     */
    public boolean isModeCompatible(InterfaceConfig iface, int interfaceMode) {
        InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
            InterfaceConfig x = ifaces[i];
            if (x != null && !x.isRegistered() && x.isUnconfigured() && !x.isStandby() && !x
                    .isVirtual() && x != iface && x
                            .getChannelGroup().equals(iface.getChannelGroup())) {
                int existingMode = x.getInterfaceMode();
                // Mode 2 cannot be mixed with any other mode in one channel group
                if ((interfaceMode == 2 || existingMode == 2) && existingMode != interfaceMode) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Splits each context's interface commands on whitespace and returns the first context with a
     * token exactly equal to the interface name, so a longer name that only contains it does not
     * match.
     */
    private static ContextConfig findContextUsingInterface(InterfaceConfig iface, ManagerApplet applet) {
        for (ContextConfig ctx : applet.getSession().getContexts()) {
            for (StringTokenizer st = new StringTokenizer(ctx.getInterfaceCommands()); st.hasMoreTokens();) {
                if (st.nextToken().equals(iface.getName())) {
                    return ctx;
                }
            }
        }
        return null;
    }

    /**
     * Writes the draft into the registry. When adding it finds or creates the interface and always
     * returns true; when editing it changes this.iface field by field and returns true only if
     * something differed. The properties button and the change listener in isActive depend on that
     * result.
     */
    public boolean saveInterface(InterfaceSettings settings2) {
        boolean modified = false;
        if (!this.editMode) {
            // A positive subinterface ID is appended: "P" with 100 becomes "P.100".
            String fullName = settings2.interfaceName;
            if (settings2.subinterfaceId > 0L) {
                fullName = fullName + "." + settings2.subinterfaceId;
            }
            // For a dotted name, the interface named by the draft's interfaceName is marked
            // changed; in modes 1 and 3 that is the parent port, since its name excludes the
            // subinterface ID.
            if (fullName.indexOf(".") > 0) {
                this.interfaceRegistry.findInterface(this.draft.interfaceName).setChanged(true);
            }
            InterfaceConfig iface = this.interfaceRegistry.findInterface(fullName);
            // An existing entry is reused by clearing its registered flag; only a newly created
            // one receives the VLAN, secondary VLANs and created flag here.
            if (iface == null) {
                iface = new InterfaceConfig(this.interfaceRegistry, fullName, settings2.vlanId);
                iface.setSecondaryVlans(settings2.secondaryVlans);
                iface.setEntries(settings2.secondaryVlanList);
                iface.setCreated(true);
            } else {
                iface.setRegistered(false);
            }
            if (this.draft.ethernetSelected) {
                iface.setEthernetFlag(true);
                iface.setHardwareName(this.draft.hardwareName);
                iface.setPortId(this.draft.portId);
                iface.setSubPortId(this.draft.subPortId);
            }
            // The branches are exclusive and checked in this order, so redundant settings win over
            // port-channel, which wins over channel member.
            if (settings2.redundant) {
                iface.setRedundant(settings2.redundant);
                InterfaceConfig config1 = this.interfaceRegistry.findInterface(settings2.primaryName);
                // Each member is marked redundant and given this interface as owner; a missing
                // member only trips an assert, which does nothing unless assertions are enabled.
                if (config1 != null) {
                    config1.setRedundantMember(true);
                    config1.setRedundantOwner(this.draft.interfaceName);
                } else {
                    assert false : settings2.primaryName;
                }
                iface.setPrimaryMember(settings2.primaryName);
                InterfaceConfig config2 = this.interfaceRegistry.findInterface(settings2.secondaryName);
                if (config2 != null) {
                    config2.setRedundantMember(true);
                    config2.setRedundantOwner(this.draft.interfaceName);
                } else {
                    assert false : settings2.secondaryName;
                }
                iface.setSecondaryMember(settings2.secondaryName);
            } else if (settings2.portChannel) {
                iface.setPortChannel(settings2.portChannel);
                iface.setLacpEnabled(this.draft.lacpEnabled);
                iface.setChannelGroup(settings2.channelGroup);
                iface.setChannelMember(settings2.channelMember);

                iface.setMinBundle(settings2.minActive);
                iface.setMaxBundle(settings2.maxActive);
                iface.setLoadBalanceMode(settings2.loadBalance);
                // A null speed or duplex means the dialog set none; a non-null one is applied to
                // the channel and to every channel-capable interface whose group equals the
                // channel group.
                if (settings2.speed != null) {
                    iface.setSpeed(settings2.speed);
                    String value = settings2.channelGroup;
                    InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
                    for (int j = 0; j < this.interfaceRegistry.getInterfaceCount(); j++) {
                        InterfaceConfig ifc = ifaces[j];
                        if (ifc.isChannelCapable() && ifc.getChannelGroup() != null
                                && ifc.getChannelGroup().equals(value)) {
                            ifc.setSpeed(settings2.speed);
                        }
                    }
                }
                if (settings2.duplex != null) {
                    iface.setDuplex(settings2.duplex);
                    String value = settings2.channelGroup;
                    InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
                    for (int j = 0; j < this.interfaceRegistry.getInterfaceCount(); j++) {
                        InterfaceConfig ifc = ifaces[j];
                        if (ifc.isChannelCapable() && ifc.getChannelGroup() != null
                                && ifc.getChannelGroup().equals(value)) {
                            ifc.setDuplex(settings2.duplex);
                        }
                    }
                }
            } else if (settings2.channelMember) {
                iface.setChannelMember(settings2.channelMember);
                iface.setChannelGroup(settings2.channelGroup);
                iface.setHaState(settings2.haState);
                iface.setInterfaceMode(settings2.interfaceMode);
                iface.setPolicyId(settings2.policyId);
            }
            iface.setShutdown(settings2.shutdown);
            iface.setDescription(settings2.description);

            if (this.changeListener != null) {
                this.changeListener.onInterfaceChanged(iface);
            }
            // Set in mode 11, this registers the new channel as the cluster control link and
            // redraws the host table.
            if (this.draft.controlLinkChanged) {
                ClusterManager.setClusterControlLinkInterface(fullName, true);
                this.host.table.getVectorModel().fireTableDataChanged();
            }
            return true;
        }

        // From here on this is the edit path, and each value is compared before it is written, so
        // modified records whether anything really changed.
        if (this.view.vlanIdField.isVisible() && this.view.vlanIdField.isEnabled()) {
            if (this.iface.getVlanId() != settings2.vlanId) {
                this.iface.setVlanId(settings2.vlanId);
                modified = true;
            }
            if (!this.iface.getSecondaryVlans().equals(settings2.secondaryVlans)) {
                this.iface.setSecondaryVlans(settings2.secondaryVlans);
                this.iface.setEntries(settings2.secondaryVlanList);
                modified = true;
            }
        }
        // Old primary A and standby B replaced by B and C: C is flagged redundant, A loses the
        // flag because it is in neither new role, and B keeps it.
        if (settings2.redundant) {
            String oldFailover = this.iface.getPrimaryName();
            String oldStandby = this.iface.getSecondaryName();

            if (!oldFailover.equals(settings2.primaryName)) {
                InterfaceConfig config = this.interfaceRegistry.findInterface(settings2.primaryName);
                if (config != null) {
                    config.setRedundantMember(true);
                } else {
                    assert false : settings2.primaryName;
                }
                this.iface.setPrimaryMember(settings2.primaryName);
                modified = true;
            }
            if (!oldStandby.equals(settings2.secondaryName)) {
                InterfaceConfig config = this.interfaceRegistry.findInterface(settings2.secondaryName);
                if (config != null) {
                    config.setRedundantMember(true);
                } else {
                    assert false : settings2.secondaryName;
                }
                this.iface.setSecondaryMember(settings2.secondaryName);
                modified = true;
            }
            if (!oldFailover.equals(settings2.primaryName) && !oldFailover.equals(settings2.secondaryName)) {
                InterfaceConfig config = this.interfaceRegistry.findInterface(oldFailover);
                if (config != null) {
                    config.setRedundantMember(false);
                } else {
                    assert false : oldFailover;
                }
            }
            if (!oldStandby.equals(settings2.primaryName) && !oldStandby.equals(settings2.secondaryName)) {
                InterfaceConfig config = this.interfaceRegistry.findInterface(oldStandby);
                if (config != null) {
                    config.setRedundantMember(false);
                } else {
                    assert false : oldStandby;
                }
            }
        }
        // Group and member flags are written unconditionally; LACP, bundle limits, load balance,
        // speed and duplex count as modified only when they differ, and member-list changes are
        // detected by hasMemberChanges.
        if (settings2.portChannel) {
            this.iface.setPortChannel(settings2.portChannel);
            if (this.iface.isLacpEnabled() != this.draft.lacpEnabled) {
                modified = true;
                this.iface.setLacpEnabled(this.draft.lacpEnabled);
            }
            this.iface.setChannelGroup(settings2.channelGroup);

            this.iface.setChannelMember(settings2.channelMember);

            if (settings2.minActive != this.iface.getMinActiveMembers()) {
                modified = true;
                this.iface.setMinBundle(settings2.minActive);
            }
            if (settings2.maxActive != this.iface.getMaxActiveMembers()) {
                modified = true;
                this.iface.setMaxBundle(settings2.maxActive);
            }
            if (settings2.loadBalance != this.iface.getLoadBalance()) {
                modified = true;
                this.iface.setLoadBalanceMode(settings2.loadBalance);
            }
            if (settings2.speed != null) {
                if (!this.iface.getSpeed().equals(settings2.speed)) {
                    modified = true;
                }
                this.iface.setSpeed(settings2.speed);
                String value = settings2.channelGroup;
                InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
                for (int j = 0; j < this.interfaceRegistry.getInterfaceCount(); j++) {
                    InterfaceConfig ifc = ifaces[j];
                    if (ifc.isChannelCapable() && ifc.getChannelGroup() != null
                            && ifc.getChannelGroup().equals(value)) {
                        if (!ifc.getSpeed().equals(settings2.speed)) {
                            modified = true;
                        }
                        ifc.setSpeed(settings2.speed);
                    }
                }
            }
            if (settings2.duplex != null) {
                if (!this.iface.getDuplex().equals(settings2.duplex)) {
                    modified = true;
                }
                this.iface.setDuplex(settings2.duplex);
                String value = settings2.channelGroup;
                InterfaceConfig[] ifaces = this.interfaceRegistry.getInterfaces();
                for (int j = 0; j < this.interfaceRegistry.getInterfaceCount(); j++) {
                    InterfaceConfig ifc = ifaces[j];
                    if (ifc.isChannelCapable() && ifc.getChannelGroup() != null
                            && ifc.getChannelGroup().equals(value)) {
                        if (!ifc.getDuplex().equals(settings2.duplex)) {
                            modified = true;
                        }
                        ifc.setDuplex(settings2.duplex);
                    }
                }
            }
            if (hasMemberChanges()) {
                modified = true;
            }
        } else if (settings2.channelMember) {
            this.iface.setChannelMember(true);
            this.iface.setChannelGroup(settings2.channelGroup);
            if (settings2.haState != this.iface.getHaState()) {
                modified = true;
                this.iface.setHaState(settings2.haState);
            }
            if (settings2.interfaceMode != this.iface.getInterfaceMode()) {
                this.iface.setInterfaceMode(settings2.interfaceMode);
            }
            if (settings2.policyId != this.iface.getPolicyId()) {
                this.iface.setPolicyId(settings2.policyId);
            }
            if (hasMemberChanges()) {
                modified = true;
            }
        }
        // A null stored description counts as empty, so saving an empty field over it is not a
        // change.
        String description = this.iface.getDescription();
        if (description == null) {
            description = "";
        }
        if (!settings2.description.equals(description)) {
            modified = true;
            this.iface.setDescription(settings2.description);
        }
        if (this.iface.isShutdown() != settings2.shutdown) {
            this.iface.setShutdown(settings2.shutdown);
            modified = true;
        }
        // An interface still flagged registered counts as modified once that flag is cleared.
        if (this.iface.isRegistered()) {
            this.iface.setRegistered(false);
            modified = true;
        }
        // On a special model with no hardware configuration, only a useDefaults difference
        // triggers a copy. Otherwise useDefaults or flow-control differences do, and so do
        // watermark or pause-time differences when flow control is off and defaults are used. Any
        // trigger copies all five values.
        if (this.iface.hasHardwareProperties()) {
            if (Firewall.getInstance().isSpecialModel() && !this.iface.isHardwareConfigured()
                    && this.draft.useDefaults != this.iface.getUseDefaults()) {
                modified = true;
                copyHardwareProperties();
            } else if (this.draft.useDefaults != this.iface.getUseDefaults()
                    || this.draft.flowControl != this.iface.isFlowControl()
                    || (!this.draft.flowControl && this.draft.useDefaults && (
                            this.draft.highWatermark != this.iface.getHighWatermark()
                                    || this.draft.pauseTime != this.iface.getPauseTime()
                                    || this.draft.lowWatermark != this.iface.getLowWatermark()))) {
                modified = true;
                copyHardwareProperties();
            }
        }
        boolean pendingChanges = false;
        // When creating, a port-channel that can no longer be the control link loses that role;
        // the row is then refreshed even if nothing else changed.
        if (this.isCreating) {
            pendingChanges = clearPendingHardwareFlag();
        }
        if (modified || pendingChanges) {
            refreshTableRow();
        }
        return modified;
    }

    /**
     * Redraws using the host table's currently selected row as the row index.
     */
    private void refreshTableRow() {
        this.interfaceListView.onInterfaceUpdated(this.host.table.getSelectedRow(), this.iface);
    }

    /**
     * Only mode 6 qualifies: when the interface is, or is about to become, the control link but
     * ClusterManager reports it not eligible, the pending flag is cleared, the link is unset, and
     * true is returned.
     */
    private boolean clearPendingHardwareFlag() {
        if (this.mode == 6 && (
                ClusterManager.isControlLinkInterface(this.iface) ||
                        this.draft.controlLinkChanged) && !ClusterManager.isInterfaceEligible(this.iface)) {

            this.draft.controlLinkChanged = false;
            ClusterManager.setClusterControlLinkInterface(this.iface.getName(), false);

            return true;
        }
        return false;
    }

    /**
     * Copies the five hardware fields as one group so the interface never holds a mix of old and
     * new values.
     */
    private void copyHardwareProperties() {
        this.iface.setUseDefaults(this.draft.useDefaults);
        this.iface.setFlowControl(this.draft.flowControl);
        this.iface.setHighWatermark(this.draft.highWatermark);
        this.iface.setPauseTime(this.draft.pauseTime);
        this.iface.setLowWatermark(this.draft.lowWatermark);
    }

    /**
     * Returns the member list model's rows as the model gives them.
     */
    public Vector<InterfaceBase> getMemberList() {
        Vector<InterfaceBase> members = this.view.membersList.getVectorModel().getRows();

        return members;
    }

    /**
     * Returns true when the members shown differ from the registry's members of this channel
     * group: one side empty and the other not, different sizes, a shown member the registry does
     * not list, or a member whose policy id or interface mode differs from its backup copy.
     * Registry [A, B] against shown [A, C] gives true at C; order does not matter.
     */
    public boolean hasMemberChanges() {
        boolean changes = false;
        String channelGroup = (this.iface == null) ? "" : this.iface.getChannelGroupName();
        Vector backedInterfaces = this.interfaceRegistry.findChannelMembers(channelGroup);
        Vector memberInterfaces = getMemberList();

        if (backedInterfaces == null || backedInterfaces.size() == 0) {
            if (memberInterfaces != null && memberInterfaces.size() != 0) {
                changes = true;
            }
        } else if (memberInterfaces == null || memberInterfaces.size() == 0) {
            changes = true;
        } else if (backedInterfaces.size() != memberInterfaces.size()) {
            changes = true;
        } else {
            for (InterfaceBase information : (Vector<InterfaceBase>) memberInterfaces) {
                if (!backedInterfaces.contains((InterfaceConfig) information)) {
                    changes = true;
                    break;
                }
                InterfaceConfig stored = this.interfaceRegistry.findBackupInterface(information.getName());

                if (stored.getPolicyId() != information.getPolicyId() ||
                        stored.getInterfaceMode() != information.getInterfaceMode()) {
                    changes = true;
                    break;
                }
            }
        }
        return changes;
    }

    /**
     * Activation hooks are empty; all setup happens in initializeView.
     */
    @Override
    public void deactivate() {}

    @Override
    public void activate2() {}

    @Override
    public Component getComponent() {
        return this.view;
    }

    /**
     * Closing is allowed only when isActive succeeds, so asking whether the panel may close
     * validates and saves, and a validation failure keeps it open.
     */
    @Override
    public boolean canDeactivate() {
        return isActive();
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    /**
     * Uses the caption string as the help topic.
     */
    @Override
    public String getHelpTopic() {
        return getCaption();
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return this.configContext;
    }

    /**
     * A null listener is allowed; in that case nothing is notified.
     */
    public void notifyChanged() {
        if (this.changeListener != null) {
            this.changeListener.onEditComplete();
        }
    }

    /**
     * Returns false only when validation fails. After a successful save that reported a change,
     * the properties button is enabled unless creating, and the listener is notified after every
     * successful validation, even when nothing changed.
     */
    @Override
    public boolean isActive() {
        if (!validateSettings(this.draft)) {
            return false;
        }
        if (saveInterface(this.draft) && !this.isCreating) {
            this.propertiesButton.setEnabled(true);
        }
        notifyChanged();
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "config_system_interface_entry";
    }

    public InterfaceSettings getDraft() {
        return this.draft;
    }

    /**
     * A one-column model that shows only each interface's name; both lists are built with an empty
     * column title.
     */
    class InterfaceTableModel extends VectorTableModel<InterfaceConfig> {
        InterfaceTableModel(String columnName) {
            setColumnNames(columnName);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Rows hold InterfaceConfig objects, so the list rows can be cast back to interfaces
            // by the member logic.
            InterfaceConfig ifc = getRowAt(rowIndex);
            return ifc.getName();
        }
    }

    /**
     * Returns the first entry of vlanList (each a VLAN id "n" or a range "low-high") whose range
     * overlaps the given id or range, or null when none does or the text is not a number/range.
     */
    private static String findOverlappingVlan(String vlan, List<?> vlanList) {
        // Ranges are treated as closed intervals: "7" against ["1-5", "6-9"] fails the first test
        // because 7 is above 5, then matches "6-9" because 6 ≤ 7 ≤ 9, returning "6-9". Entries
        // that do not parse are skipped.
        long[] range = parseVlanRange(vlan);
        if (range == null || vlanList == null) {
            return null;
        }
        for (Object entry : vlanList) {
            long[] other = parseVlanRange(String.valueOf(entry));
            if (other != null && range[0] <= other[1] && other[0] <= range[1]) {
                return String.valueOf(entry);
            }
        }
        return null;
    }

    /** "5" gives {5, 5}, "3-8" gives {3, 8}; a dash in first place is not a range separator. */
    private static long[] parseVlanRange(String text) {
        // The text is trimmed first, and anything that does not parse returns null, such as
        // "3-8-9", where "8-9" fails, or "a b"; callers then treat it as no overlap.
        String value = text.trim();
        int dash = value.indexOf('-', 1);
        try {
            if (dash > 0) {
                return new long[] { Long.parseLong(value.substring(0, dash).trim()),
                        Long.parseLong(value.substring(dash + 1).trim()) };
            }
            long single = Long.parseLong(value);
            return new long[] { single, single };
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
