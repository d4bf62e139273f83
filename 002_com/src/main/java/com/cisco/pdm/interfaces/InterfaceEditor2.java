package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.form.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.NveConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.ProductInfo;
import com.cisco.pdm.pdmdata.ServiceManager;
import com.cisco.pdm.pdmdata.ThreatDetection;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ItemSelector;
import com.cisco.pdm.ui.pages.ConfigPage;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.event.ListSelectionListener;

/**
 * Editor page for the settings of one interface.
 */
public class InterfaceEditor2 implements ConfigPage, ActionListener, ItemListener, ListSelectionListener,
        FocusListener {
    private static final String MANAGE_ZONE_ACTION = "Manage Zone";
    private static final String MANAGE_ROUTE_MAPS_ACTION = "Manage Route Maps";
    /**
     * When true, initializeControls leaves the hardware port combo unfilled.
     */
    boolean restricted = AsdmMainWindow.getFirePowerDevice().isNexus7kFamily();

    InterfaceConfigPanel interfaceController;
    InterfacesPanel dialogParent;
    InterfaceConfigPanel2 panel;
    InterfaceEditor selection;
    private boolean editing;
    int mode = 0;
    boolean dirty = false;
    FirewallInterface currentInterface;
    InterfaceData config2;
    DeviceBrowser deviceBrowser;
    ItemSelector pending = null;
    ServiceManager serviceManager;
    ConfigContext context;
    private boolean hasInterfaceName;
    private boolean hasRoutes;
    /**
     * These fields are filled once, when the editor is constructed. Flag changes made after that
     * are not seen.
     */
    private Firewall config = AsdmMainWindow.getFirePowerDevice();
    NveConfig configManager = AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getCeBlock();
    private boolean listSortingEnabled = config.isFeatureEnabled(62);
    private boolean aeVlanGeneral = config.isFeatureEnabled(67);
    private boolean featureFlag70 = config.isFeatureEnabled(70);
    private boolean failoverEnabled = config.isFeatureEnabled(71);
    private boolean etherChannelCheckEnabled = config.isFeatureEnabled(201);
    private boolean featureFlag55 = config.isFeatureEnabled(55);
    private boolean bridgeGroupEnabled = config.isFeatureEnabled(203);
    private boolean featureFlag367 = config.isFeatureEnabled(367);
    private boolean featureFlag360 = config.isFeatureEnabled(360);
    private boolean fasEnabled = Firewall.getInstance().isFeatureEnabled(281);
    boolean advancedMode = config.isKnownPlatform();
    boolean extendedPortRange = config.matchesNamedModel();
    boolean isMultiContext = config.isSecondModelGroup();
    boolean isLite = config.isFirstModelGroup();
    private boolean applyPending = false;
    private boolean hasOtherConnections;
    private boolean ignoreEvents;
    boolean hasRouteMaps;
    boolean hasBlockingFeature;
    Firewall deviceModel;

    public InterfaceEditor2(ConfigContext context) {

        this.context = context;
    }

    /**
     * panel is created in populate, so this must not be called before populate.
     */
    public Dimension preferredSize() {
        return panel.getPreferredSize();
    }

    public void populate(InterfaceConfigPanel interfaceController, InterfacesPanel dialogParent,
                         InterfaceEditor selection, boolean editing, int mode, boolean ignoreEvents) {
        this.interfaceController = interfaceController;
        this.dialogParent = dialogParent;
        this.editing = editing;
        this.mode = mode;
        this.ignoreEvents = ignoreEvents;
        this.selection = selection;
        currentInterface = selection.getPortConfig();
        // False whenever not editing. An empty name counts the same as a missing one.
        hasInterfaceName = editing && (currentInterface.getNameIf() != null) &&
                (currentInterface.getNameIf().length() != 0);
        // Whether a crypto map refers to this interface's name.
        CryptoMapStore cryptoMapStore =
                AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getCryptoMapStore();
        boolean hasCrypto = false;
        if (hasInterfaceName && (null != cryptoMapStore.findByInterface(currentInterface.getNameIf()))) {
            hasCrypto = true;
        }

        // Disable some options if there are existing configurations related to
        // Route Maps.
        boolean hasNats = false;
        // Any named interface on the device with a route map sets the flag, not just this one. The
        // loop stops at the first match.
        for (
                Iterator iterator = AsdmMainWindow.getFirePowerDevice().copyPorts().iterator();
                iterator.hasNext();
                ) {
            FirewallInterface iface = (FirewallInterface) iterator.next();
            if ((iface.getNameIf() != null) && (iface.getRouteMapCount() != 0)) {
                hasNats = true;
                break;
            }
        }
        // Either a device-wide route map or a crypto map on this interface's name locks the zone
        // controls below.
        hasRouteMaps = hasNats || hasCrypto;
        ThreatDetection threatCommands = AsdmMainWindow.getFirePowerDevice().getInspectionConfig();
        // Any one of the six threat-detection settings is enough.
        hasBlockingFeature = threatCommands.isBasicThreat() ||
                threatCommands.isScanningThreat() ||
                threatCommands.isStatsPortEnabled() ||
                threatCommands.isStatsProtocolEnabled() ||
                threatCommands.isStatsTcpIntercept() ||
                threatCommands.isStatsHostEnabled();
        panel = new InterfaceConfigPanel2(mode, ignoreEvents, hasRouteMaps, hasBlockingFeature);
        if (hasRouteMaps || hasBlockingFeature) {
            panel.zoneCombo.setEnabled(false);
            panel.manageZoneButton.setEnabled(false);
        }
        // This needs both the interface's restriction and feature 367. A null interface leaves the
        // route map controls enabled.
        if (currentInterface != null && currentInterface.isRouteMapRestricted() &&
                AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(367)) {
            panel.routeMapCombo.setEnabled(false);
            panel.manageRouteMapButton.setEnabled(false);
        }
        // Both manage buttons share this listener, so their distinct action commands tell them
        // apart.
        panel.manageZoneButton.setActionCommand(MANAGE_ZONE_ACTION);
        panel.manageZoneButton.addActionListener(this);
        panel.manageRouteMapButton.setActionCommand(MANAGE_ROUTE_MAPS_ACTION);
        panel.manageRouteMapButton.addActionListener(this);
        refreshRouteMapList();
        if (!ignoreEvents) {
            // When events are ignored this keeps its default of false.
            hasOtherConnections = interfaceController.getFlowControlMap().size() > 0;
        }
        config2 = selection.getModel();
        // setSectionEnabled and updateAvailability read deviceModel, so refreshSelectionList must
        // run after this assignment.
        deviceModel = AsdmMainWindow.getFirePowerDevice();
        serviceManager = deviceModel.getHaState();
        fillInterfaceCombo(panel.zoneCombo);
        if (mode == 3) {
            boolean hasDot = selection.getPortConfig().getDisplayNameRaw().indexOf(".") >= 0;
            if (!ignoreEvents) {
                updateAccessState(hasDot, selection);
                if (hasInterfaceName) {
                    FormBuilder.setEnabled(panel.asaCxNote, false);
                    FormBuilder.setEnabled(panel.asaCxForwardCheck, false);
                }
            }
        } else {
            // Outside mode 3 these controls are hidden. In mode 3 with a name they stay visible
            // but disabled.
            FormBuilder.setVisible(panel.asaCxNote, false);
            FormBuilder.setVisible(panel.asaCxForwardCheck, false);
        }
        panel.hardwarePortCombo.addItemListener(this);
        if (editing) {
            // True only when editing an interface with a positive VLAN id.
            hasRoutes = currentInterface.getVlanIdValue() > 0;
        } else {
            hasRoutes = false;
        }
        panel.configureHardwareButton.addActionListener(this);
        panel.renewDhcpLeaseButton.addActionListener(this);
        panel.dhcpRadio.addItemListener(this);
        panel.staticIpRadio.addItemListener(this);
        panel.pppoeRadio.addItemListener(this);
        panel.ipRouteSettingsButton.addActionListener(this);
        panel.dhcpRouteTrackingCheck.addActionListener(this);
        panel.monitoringOptionsButton.addActionListener(this);
        panel.interfaceNameField.addFocusListener(this);
        if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
            panel.configureHardwareButton.setVisible(false);
        }
        // Hardware can be configured only on a physical interface that is not device-managed.
        if ((currentInterface != null) && (!currentInterface.isPhysical())) {
            panel.configureHardwareButton.setVisible(false);
        }
        if (deviceModel.isFeatureEnabled(106)) {
            panel.managementOnlyCheck.setEnabled(false);
        } else {
            panel.managementOnlyCheck.setEnabled(true);
        }
        if (deviceModel.isKnownPlatform() && deviceModel.isFailoverState()) {
            if (FeatureFlags2.isEtherChannelSupported()) {
                panel.managementOnlyIndividualCheck.setEnabled(false);
            }
        }
        if (editing) {
            refreshFields();
            if ((deviceModel.getMode() == Firewall.MODE_FAILOVER) && currentInterface.isManagementOnly()) {
                if (bridgeGroupEnabled) {
                    FormBuilder.setVisible(panel.bridgeGroupLabel, false);
                    FormBuilder.setVisible(panel.bridgeGroupCombo, false);
                }
            }
        } else {
            initializeControls();
        }
        // In normal state, modes 9 and 10 always show the address section. Mode 9 also starts with
        // an empty static IP.
        if (deviceModel.isNormalState() && ((mode == 9) || (mode == 10))) {
            FormBuilder.setVisible(panel.addressModeLayout.getPanel(), true);
            FormBuilder.setVisible(panel.ipSeparatorTop, true);
            FormBuilder.setVisible(panel.bottomSeparator, true);
            panel.addressModeLayout.getPanel().setVisible(true);
            panel.addressScroll.setVisible(true);

            if (mode == 9) {
                panel.staticIpField.setText("");
            }
            FormBuilder.setVisible(panel.ipSeparator, true);
            FormBuilder.setVisible(panel.staticIpField, true);
            FormBuilder.setVisible(panel.staticSubnetMaskField, true);
            panel.pppoeRadio.setVisible(false);
        } else if ((deviceModel.getMode() == Firewall.MODE_FAILOVER) || bridgeGroupEnabled) {
            refreshSelectionList();
            if (fasEnabled) {
                panel.vtepSourceCheck.addItemListener(this);
                panel.bridgeGroupCombo.addItemListener(this);
            }
        }
        // Short-circuiting means isEditableInterface, which dereferences currentInterface, is only
        // called while editing.
        if (editing && deviceModel.isFeatureEnabled(171) &&
                isEditableInterface(currentInterface)) {
            panel.ssmPortForwardingCheck.addItemListener(this);
        } else {
            panel.ssmPortForwardingCheck.setVisible(false);
        }
        if (!advancedMode && ((FeatureFlags2.isEtherChannelSupported() && isManagementOnlyCheckAvailable())
                || FeatureFlags2.isSimplifiedLayout())) {
            panel.managementOnlyCheck.addActionListener(this);
            panel.addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    // This is worked out again each time the panel is shown, because the check
                    // boxes may have changed since the last time.
                    boolean isPortChannel = panel.managementOnlyCheck.isSelected() ||
                            (panel.spanEtherChannelCheck.isVisible() && panel.spanEtherChannelCheck.isSelected()) ||
                            isPortChannel();
                    updateEnablement(isPortChannel);
                }
            });
        }
        hideUnsupportedTabs();

        if (listSortingEnabled && ((mode == 1) || (mode == 3))) {
            panel.switchPortsAvailableList.registerListener(this);
            panel.switchPortsMembersList.registerListener(this);
            panel.switchPortsAvailableList.getSelectionModel().addListSelectionListener(this);
            panel.switchPortsMembersList.getSelectionModel().addListSelectionListener(this);
            panel.addSwitchPortButton.addActionListener(this);
            panel.removeSwitchPortButton.addActionListener(this);
            panel.switchPortsAvailableList.setSortingEnabled(false);
            panel.switchPortsMembersList.setSortingEnabled(false);
            loadSwitchPorts();
        }
        // This runs after setSectionEnabled and the mode 9 and 10 block, so it has the last word
        // on these fields. They stay only with FAS enabled, failover mode, events handled, and a
        // mode other than 9, 10, 12 or 13.
        if (!fasEnabled || (deviceModel.getMode() != Firewall.MODE_FAILOVER) || ignoreEvents ||
                (mode == 9) ||
                (mode == 10) ||
                (mode == 12) ||
                (mode == 13)) {
            FormBuilder.setVisible(panel.ipSeparator, false);
            FormBuilder.setVisible(panel.sectionIpField, false);
            FormBuilder.setVisible(panel.sectionSubnetMaskField, false);
        }
        // Modes 14 and 15 have no VLAN or subinterface fields.
        if ((mode == 14) || (mode == 15)) {
            FormBuilder.setVisible(panel.vlanIdField, false);
            FormBuilder.setVisible(panel.secondaryVlanField, false);
            FormBuilder.setVisible(panel.subinterfaceIdField, false);
        }
        // In modes 1 and 3 on a known platform the port id is hidden. The sub-port id stays only
        // with the extended port range.
        if (((mode == 1) || (mode == 3)) && advancedMode) {
            FormBuilder.setVisible(panel.portIdField, false);
            if (!extendedPortRange) {
                FormBuilder.setVisible(panel.subPortIdField, false);
            }
        }
        // This hides the secondary VLAN field and its hint only if the field is showing at that
        // point.
        if (!config.isFeatureEnabled(324)) {
            if (panel.secondaryVlanField.isVisible()) {
                FormBuilder.setVisible(panel.secondaryVlanField, false);
                panel.multiValueHint.setVisible(false);
            }
        }
    }

    /**
     * Outside the simplified layout, the check box counts only if it is a direct child of the left
     * layout. Otherwise this returns false even if it is visible.
     */
    public boolean isManagementOnlyCheckAvailable() {
        if (FeatureFlags2.isSimplifiedLayout()) {
            return panel.managementOnlyCheck.isVisible();
        } else {
            // Only counts as available when the check box sits in the left layout.
            Component[] componentList = panel.leftLayout.getPanel().getComponents();
            for (int i = 0; i < componentList.length; i++) {
                if (componentList[i] ==
                        panel.managementOnlyCheck) {
                    return panel.managementOnlyCheck.isVisible();
                }
            }
        }
        return false;
    }

    /**
     * This is true only in the classic layout with EtherChannel support, for a visible, enabled
     * check on an interface that is not a port-channel.
     */
    public boolean isManualSelectable() {
        if (!FeatureFlags2.isSimplifiedLayout()) {
            if (FeatureFlags2.isEtherChannelSupported()) {
                return (panel.managementOnlyCheck.isVisible() && panel.managementOnlyCheck.isEnabled() &&
                        !isPortChannel());
            }
        }
        return false;
    }

    public boolean isPortChannel() {
        boolean isPo = false;
        if (AsdmMainWindow.getFirePowerDevice().isNexus7kFamily()) {
            return false;
        }
        if (!FeatureFlags2.isEtherChannelSupported()) {
            return false;
        }
        // Only modes 1, 3, 5, 6 and 11 can be a port-channel. Every other mode returns false
        // before any field is read.
        if ((mode != 5) && (mode != 11) && (mode != 6) && (mode != 1) && (mode != 3)) {
            return false;
        }
        if (AsdmMainWindow.isSpanEtherChannelMode() &&
                ((mode == 5) ||
                        (mode == 11) ||
                        ((currentInterface != null) && currentInterface.isPortChannel()))) {
            isPo = panel.spanEtherChannelCheck.isSelected();
        } else {
            // Outside the span branch, mode 1 takes the name from the combo and other modes from
            // currentInterface, which must then be non-null. The prefix test ignores case, so
            // "Port-Channel1" matches.
            String channelName;
            if (mode == 1) {
                channelName = panel.hardwarePortCombo.getSelectedItem()
                        .toString();
            } else {
                channelName = currentInterface.getHardwareName();
            }
            if (channelName.toLowerCase().startsWith("port-channel")) {
                if (AsdmMainWindow.isSpanEtherChannelMode()) {
                    // The named port must exist here, or channel is null.
                    FirewallInterface channel = Firewall.getInstance()
                            .findPort(channelName);
                    isPo = channel.isSpanned();
                } else {
                    // Outside span mode, a port-channel counts only while its name is among the
                    // controller's pending warnings.
                    isPo = interfaceController.getPendingWarnings().contains(channelName);
                }
            }
        }
        return isPo;

    }

    /**
     * A hidden check box reads as unchecked whatever its selection state.
     */
    public boolean isManagementOnlyChecked() {
        if (panel.managementOnlyCheck.isVisible()) {
            return panel.managementOnlyCheck.isSelected();
        }
        return false;
    }

    public boolean isManagementOnlyIndividualChecked() {
        if (panel.managementOnlyIndividualCheck.isVisible()) {
            return panel.managementOnlyIndividualCheck.isSelected();
        }
        return false;
    }

    /**
     * Only a physical, active interface that is not a subinterface, port-channel or channel member
     * can qualify. In primary mode that is enough; otherwise its context must be the active one.
     */
    private boolean isEditableInterface(
            FirewallInterface currentInterface) {
        boolean returnVal = false;

        if (!currentInterface.isStandby() && !currentInterface.isSubinterface() &&
                currentInterface.isPhysical() && !currentInterface.isPortChannel() &&
                !currentInterface.isChannelMember()) {
            if (AsdmMainWindow.getFirePowerDevice().isModePrimary()) {
                returnVal = true;
            } else {
                // Otherwise editable only from the active context.
                returnVal = context.getOwner().getContext()
                        .equals(AsdmMainWindow.getMainWindow().getActiveContext());
            }
        }
        return returnVal;
    }

    /**
     * This is false for null and for any interface outside a channel group. A member passes only
     * if its port-channel is found and failover data is active and includes that channel.
     */
    private boolean hasValidPolicy(FirewallInterface iface) {
        if (iface == null) {
            return false;
        }

        if (iface.isChannelMember()) {
            // Look up the port-channel this interface belongs to.
            String pChannelIF = iface.channelGroup();
            boolean isGood = false;

            for (
                    Iterator port = config.copyPorts()
                            .iterator();
                    port.hasNext();
                    ) {
                FirewallInterface pChannel = (FirewallInterface) port.next();

                if ((pChannel.isPortChannel()) && (pChannel.getChannelNumber().equals(pChannelIF))) {

                    FailoverData failoverData = config.getCommandSet();
                    isGood = failoverData.isActive();

                    if (isGood) {
                        isGood = failoverData.includesInterface(pChannel);
                    }
                    break;
                }
            }
            return isGood;
        }
        return false;
    }

    /**
     * Mode 3 finds the port by its label and mode 1 by the combo selection. Any other mode leaves
     * curInt null, which hides the address section.
     */
    private void refreshSelectionList() {
        FirewallInterface curInt = null;
        Firewall device = AsdmMainWindow.getFirePowerDevice();
        String masterDevice = "";

        if (mode == 3) {
            curInt = device.findPort(panel.hardwarePortLabel.getText());
        } else if (mode == 1) {
            curInt = device.findPort(panel.hardwarePortCombo.getSelectedItem().toString());
        }
        if (device.isFwsmFamily()) {
            populateSelectorFromList(device, curInt);
        } else if (device.isAsaFamily() || device.isModuleFamily()) {
            updateAvailability(curInt);
            if (bridgeGroupEnabled) {
                populateDetailCombo(device, curInt);
            }
        } else {
            setSectionEnabled(false);
        }
    }

    /**
     * "--None--" is always the first item. A BVI number of -1 selects it.
     */
    private void populateSelectorFromList(Firewall device,
                                          FirewallInterface curInt) {
        panel.bridgeGroupCombo.removeAllItems();
        panel.bridgeGroupCombo.addItem("--None--");
        Vector bviItems = device.getRoutingTable()
                .getBviNames();
        int szBviItems = bviItems.size();
        String singleEntry = "";
        for (int i = 0; i < szBviItems; i++) {
            singleEntry = (String) bviItems.elementAt(i);
            panel.bridgeGroupCombo.addItem(singleEntry);
        }
        if ((currentInterface != null) && (currentInterface.getBviNumber() != -1)) {
            panel.bridgeGroupCombo.setSelectedItem("" +
                    currentInterface.getBviNumber());
        } else {
            panel.bridgeGroupCombo.setSelectedItem("--None--");
        }
        boolean bvi = false;
        // The address section is shown only for a management-only port.
        setSectionEnabled(null != curInt ? curInt.isManagementOnly() : false);
    }

    private void updateAvailability(FirewallInterface curInt) {
        // This does nothing unless feature 367 is off or the mode is 9 or 10.
        if (!deviceModel.isFeatureEnabled(367) ||
                ((mode == 9) || (mode == 10))) {
            boolean bvi = false;
            setSectionEnabled(null != curInt ? curInt.isManagementOnly() : false);
        }
    }

    private void populateDetailCombo(Firewall device, FirewallInterface curInt) {
        panel.bridgeGroupCombo.removeAllItems();
        panel.bridgeGroupCombo.addItem("--None--");
        for (
                Iterator ifEn = device.copyPorts()
                        .iterator();
                ifEn.hasNext();
                ) {
            FirewallInterface thisIf = (FirewallInterface) ifEn.next();
            // Only non-internal bridge-virtual interfaces are listed, and group "101" is always
            // left out. getBridgeGroup must be non-null for these.
            if (thisIf.isBridgeVirtual() && !thisIf.isInternal()) {
                String groupId = thisIf.getBridgeGroup();
                if (!groupId.equals("101")) {
                    panel.bridgeGroupCombo.addItem(groupId);
                }
            }

        }
        if ((currentInterface != null) &&
                !(InputValidator.isNullOrEmpty(currentInterface.getBridgeGroup()))) {
            panel.bridgeGroupCombo.setSelectedItem(("" +
                    currentInterface.getBridgeGroup()) + "");
        } else {
            panel.bridgeGroupCombo.setSelectedItem("--None--");
        }
        if (bridgeGroupEnabled) {
            panel.bridgeGroupIpField.setEnabled(true);
            panel.bridgeGroupSubnetMask.setEnabled(true);
        }
    }

    /**
     * Hiding the section also clears the static IP, so a hidden value is not kept.
     */
    private void setSectionEnabled(boolean enabled) {
        FormBuilder.setVisible(panel.addressModeLayout.getPanel(), enabled);
        FormBuilder.setVisible(panel.ipSeparatorTop, enabled);
        FormBuilder.setVisible(panel.bottomSeparator, enabled);
        panel.addressModeLayout.getPanel().setVisible(enabled);
        panel.addressScroll.setVisible(enabled);
        if (!enabled) {
            panel.staticIpField.setText("");
        }
        if (deviceModel.isFailoverState()) {
            // In failover state the section address fields take the opposite visibility, so only
            // one of the two address areas shows at a time.
            FormBuilder.setVisible(panel.ipSeparator, !enabled);
            FormBuilder.setVisible(panel.sectionIpField, !enabled);
            FormBuilder.setVisible(panel.sectionSubnetMaskField, !enabled);
        }
    }

    private void initializeControls() {
        Firewall device = AsdmMainWindow.getFirePowerDevice();
        if (!restricted) {
            // With the extended port range, mode 14 offers only the first two port names, so
            // PORT_NAMES needs at least two entries.
            if (extendedPortRange) {
                if (mode == 14) {
                    for (int i = 0; i < 2; i++) {
                        panel.hardwarePortCombo.addItem(InterfaceBase.PORT_NAMES[i]
                        );
                    }
                } else {
                    ProductInfo.fillPortCombo(device, panel.hardwarePortCombo);
                }
            } else {
                if (mode == 14) {
                    for (
                            int i = 0;
                            i < InterfaceBase.PORT_NAMES.length;
                            i++
                            ) {
                        panel.hardwarePortCombo.addItem(InterfaceBase.PORT_NAMES[i]
                        );
                    }
                } else {
                    ProductInfo.fillPortCombo(device, panel.hardwarePortCombo);
                }
            }
        }
        panel.enableInterfaceCheck.setSelected(true);
        panel.staticIpRadio.setSelected(true);
        panel.reservedPanel.setVisible(true);
        panel.dhcpOptionsPanel.setVisible(false);
        // In failover state without the general VLAN flag, the management-only default is copied
        // from the selected hardware port. This needs a selected item that findPort resolves, or
        // dataRef is null.
        if (device.isFailoverState() && !aeVlanGeneral) {
            if ((mode != 9) &&
                    (mode != 10) &&
                    (mode != 2) &&
                    (mode != 4) &&
                    (mode != 12) &&
                    (mode != 14)) {
                panel.hardwarePortCombo.addItemListener(this);
                FirewallInterface dataRef =
                        device.findPort((String) panel.hardwarePortCombo.getSelectedItem());

                panel.managementOnlyCheck.setSelected(dataRef.isManagementOnly());
            }
        }
        if (mode == 1) {
        }
        if (mode == 2) {
            panel.managementOnlyCheck.setSelected(false);
            ProductInfo.fillRedundantCombo(device,
                    panel.redundantPrimaryCombo);
            ProductInfo.fillRedundantCombo(device,
                    panel.redundantSecondaryCombo);
            // An empty redundant combo is disabled, not left selectable with nothing in it.
            if (panel.redundantPrimaryCombo.getItemCount() == 0) {
                panel.redundantPrimaryCombo.setEnabled(false);
            }
            if (panel.redundantSecondaryCombo.getItemCount() == 0) {
                panel.redundantSecondaryCombo.setEnabled(false);
            }
        }
        if (mode == 5) {
            // The span listener is attached only with EtherChannel support and while events are
            // handled.
            if (FeatureFlags2.isEtherChannelSupported() && !ignoreEvents) {
                panel.spanEtherChannelCheck.addActionListener(this
                );
                panel.spanEtherChannelCheck.setSelected(false
                );
            }
            panel.managementOnlyCheck.setSelected(false);
            panel.availableInterfacesList
                    .registerListener(this);
            panel.membersList.registerListener(this);
            panel.availableInterfacesList
                    .getSelectionModel().addListSelectionListener(this);
            panel.membersList.getSelectionModel()
                    .addListSelectionListener(this);
            panel.addMemberButton.addActionListener(this);
            panel.removeMemberButton.addActionListener(this);
            panel.availableInterfacesList.setSortingEnabled(false);
            panel.membersList.setSortingEnabled(false);
            loadAvailablePorts();
        }
        if (mode == 11) {
            // Mode 11 marks the model as restricted and locks the name and IP. It sets up the same
            // member lists as mode 5, but without the span listener.
            config2.restrictedEdit = true;
            panel.managementOnlyCheck.setSelected(false
            );
            FormBuilder.setVisible(panel.managementOnlyCheck, false);
            panel.spanEtherChannelCheck.setSelected(false
            );
            FormBuilder.setVisible(panel.spanEtherChannelCheck, false);
            panel.placeholderLabel.setEnabled(false
            );
            panel.interfaceNameField.setEnabled(false
            );
            FormBuilder.setEnabled(panel.ipAddressField, false);
            panel.availableInterfacesList
                    .registerListener(this);
            panel.membersList.registerListener(this);
            panel.availableInterfacesList
                    .getSelectionModel().addListSelectionListener(this);
            panel.membersList.getSelectionModel()
                    .addListSelectionListener(this);
            panel.addMemberButton.addActionListener(this);
            panel.removeMemberButton.addActionListener(this);
            panel.availableInterfacesList.setSortingEnabled(false);
            panel.membersList.setSortingEnabled(false);
            loadAvailablePorts();
        }
        if (mode == 9) {
            panel.bridgeGroupIpField.setEnabled(true);
            panel.bridgeGroupSubnetMask.setEnabled(true);
        }
        // Under FAS in failover mode, the section address fields are read-only except in modes 9
        // and 12.
        if (fasEnabled && (device.getMode() == Firewall.MODE_FAILOVER) &&
                (mode != 9) &&
                (mode != 12)) {
            FormBuilder.setEnabled(panel.sectionIpField, false);
            FormBuilder.setEnabled(panel.sectionSubnetMaskField, false);
        }
    }

}
