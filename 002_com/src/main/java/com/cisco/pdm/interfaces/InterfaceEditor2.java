/*
 * Drives the form for creating or editing one firewall interface and turns its contents into model
 * changes. populate builds the InterfaceConfigPanel, registers this object as listener on its
 * controls and fills it: from the stored interface through refreshFields when editing, or with
 * defaults through initializeControls otherwise. itemStateChanged, actionPerformed, focusLost and
 * valueChanged then keep dependent controls in step. validateInterface, reached through
 * canDeactivate and validateAndRefresh, checks the input for the kind of interface chosen by mode
 * and copies accepted values into the InterfaceSettings object config2. saveInterface then writes
 * config2 onto a FirewallInterface and the device's track, VPDN, routing and switch-port tables,
 * and most methods look the device up again through MainFrameController.currentDevice().
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.NveInterface;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.interfaces2.InterfacePage;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.TrackingHelper;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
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
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.zone.Zone;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import com.cisco.common.task.CommandRunner;
import com.cisco.timezone.UiUtil;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.ui.PingOptionsPanel;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.trafficzone.TrafficZoneTable;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Set;
import javax.swing.JTextField;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigBlock;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.common.task.Activatable;
import com.cisco.pdm.ui.pages.ChildPage;
import java.awt.event.FocusEvent;
import java.util.Collection;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * Editor page for the settings of one interface.
 */
public class InterfaceEditor2 implements Panel, ActionListener, ItemListener, ListSelectionListener,
        FocusListener {
    /**
     * Action command set on the zone manage button in populate. actionPerformed tells the two
     * manage buttons apart by comparing e.getActionCommand() with the literal strings "Manage
     * Zone" and "Manage Route Maps", not with these constants, so a change to either constant must
     * be matched there or the button stops reaching its branch.
     */
    private static final String MANAGE_ZONE_ACTION = "Manage Zone";
    /**
     * Action command for the route map manage button. The same pairing with the literal in
     * actionPerformed applies; a click opens the route map chooser and reloads routeMapCombo
     * through refreshRouteMapList.
     */
    private static final String MANAGE_ROUTE_MAPS_ACTION = "Manage Route Maps";
    /**
     * Read once from the device when the editor is constructed. When true, initializeControls
     * leaves hwPortCombo empty, mode 1 validation stores the name "vlan" and passes true to
     * validateVlanId so an empty VLAN ID is refused, the subinterface ID check is skipped, and
     * updateEnablement always makes the selection editable.
     */
    boolean restricted = MainFrameController.currentDevice().isNexus7kFamily();

    /**
     * Interfaces page that owns this editor. It supplies the flow-control map, the device names
     * used by isPortChannel, the selected interface used to skip self-matches in duplicate checks,
     * subinterface ID validation, and the two hardware property dialogs opened from
     * actionPerformed.
     */
    InterfacesPanel interfaceController;
    /**
     * Parent for the option dialogs and messages shown during validation, and owner of the
     * interface table whose selected row refreshRow and saveInterface update after a change.
     */
    InterfacesPanel2 dialogParent;
    /**
     * The form created in populate. Every other method reads or writes its controls, so populate
     * must run before any of them; getIpText and getSubnetText are the only members that check for
     * a null panel.
     */
    InterfaceConfigPanel panel;
    /**
     * Edit page that hands over the interface and its settings object in populate.
     * updateEnablement and setClusterPoolEnabled ask it about editability and about track and
     * metric validity, and saveInterface passes the resulting interface back through setDevice.
     */
    InterfaceEditPage selection;
    /**
     * True when an existing interface is shown. populate then loads it with refreshFields instead
     * of initializeControls, several limit checks treat the interface as already counted, and
     * saveInterface compares and updates fields instead of finding or creating the interface.
     */
    private boolean editing;
    /**
     * Selects the kind of interface the form handles; set once in populate. validateInterface
     * builds config2.name from it, for example "redundant", "port-channel", "bvi", "vni", "Tunnel"
     * or "vlan" followed by the typed ID, and many show, hide and enable decisions in this class
     * test it.
     */
    int mode = 0;
    /**
     * Changed only through setDirty. When true, the last duplicate-name scan in validateInterface
     * lets a name that another interface already uses pass.
     */
    boolean dirty = false;
    /**
     * Interface being edited, taken from the selection in populate. When not editing,
     * saveInterface replaces it with the port found or created under config2.name, and later
     * methods such as refreshRow work on that object.
     */
    FirewallInterface currentInterface;
    /**
     * Working copy of the form's values, taken from the selection in populate. The loaders in
     * refreshFields, the two option dialogs and validateInterface fill it, and saveInterface reads
     * it, so saveInterface relies on a successful validateInterface run beforehand.
     */
    InterfaceSettings config2;
    /**
     * PPPoE address and route page, built anew on every click of the IP route button by
     * openPppoeSettings; its results reach config2 only when the dialog is confirmed.
     */
    PppoeInterfacePage deviceBrowser;
    /**
     * Route monitoring helper created by the first openRouteMonitoring call and reused afterwards,
     * so edits made in an earlier dialog are kept. Once it exists, applyInterfaceSettings skips
     * its check for a changed monitoring configuration.
     */
    TrackingHelper pending = null;
    /**
     * VPDN configuration read in populate. syncPppoeSettings creates and updates groups and
     * usernames through it, and removeFromStore unbinds the interface from it when PPPoE is turned
     * off.
     */
    RuleSetConfig serviceManager;
    ManagerApplet context;
    /**
     * True only when editing an interface whose stored name is non-empty. It gates the crypto map
     * lookup in populate and, in validateInterface, skips the named-interface limit checks for an
     * interface that was already named.
     */
    private boolean hasInterfaceName;
    /**
     * True when editing an interface whose VLAN ID is above 0. In normal state, a VLAN ID typed
     * for a new or virtual interface raises the VLAN limit message, when the device reports its
     * limit, only while this is false.
     */
    private boolean hasRoutes;
    /**
     * Device captured when the object is built. The feature flags below, several device-mode
     * checks and addPortToSelected use it, while most methods look the device up again through
     * MainFrameController.currentDevice().
     */
    private Firewall config = MainFrameController.currentDevice();
    /**
     * Read when the object is built. validateInterface consults its peer IP before allowing a
     * multicast group address, and its source interface name before allowing a name or VTEP source
     * setting to be removed.
     */
    NveInterface configManager = MainFrameController.currentDevice().getAclConfig();
    /**
     * The feature flags are read once when the editor is built, so a later change of device
     * features is not seen by this instance. This one turns on the switch-port lists, their
     * validation in validateInterface and the VLAN update in updateSwitchPortStates.
     */
    private boolean listSortingEnabled = config.isFeatureEnabled(62);
    /**
     * When true, the VLAN and secondary VLAN fields are not filled, named-interface limits come
     * from the license maximum, route and track licenses are checked, and the cluster pool
     * controls are left unchanged.
     */
    private boolean aeVlanGeneral = config.isFeatureEnabled(67);
    private boolean featureFlag70 = config.isFeatureEnabled(70);
    private boolean failoverEnabled = config.isFeatureEnabled(71);
    /**
     * Turns on the port-channel branch of refreshFields, the member-interface checks in
     * validateInterface and the display of a channel group number for member interfaces.
     */
    private boolean etherChannelCheckEnabled = config.isFeatureEnabled(201);
    private boolean featureFlag55 = config.isFeatureEnabled(55);
    /**
     * Selects the bridge group handling that works with "bvi" ports and bridge group strings
     * instead of routing-table numbers; while neither flag 360 nor 367 is on, it also raises the
     * member limit in validateBridgeGroup from 2 to 4.
     */
    private boolean bridgeGroupEnabled = config.isFeatureEnabled(203);
    private boolean featureFlag367 = config.isFeatureEnabled(367);
    private boolean featureFlag360 = config.isFeatureEnabled(360);
    /**
     * Read from Firewall.getInstance() instead of the captured device. It turns on the VTEP source
     * listener and the VTEP address fields in failover mode.
     */
    private boolean fasEnabled = Firewall.getInstance().isFeatureEnabled(281);
    /**
     * Device model checks taken once at construction. advancedMode keeps the management-only
     * enablement listeners off and changes several validation and help decisions;
     * extendedPortRange widens mode 14 port IDs to 1..16; isMultiContext lowers the port-channel
     * ID limit to 8.
     */
    boolean advancedMode = config.isKnownPlatform();
    boolean extendedPortRange = config.matchesNamedModel();
    boolean isMultiContext = config.isSecondModelGroup();
    boolean isLite = config.isFirstModelGroup();
    /**
     * Set by canActivate and cleared by canDeactivate after its validation run. While true,
     * validateInterface skips the route and track license checks made through interfaceEditor.
     */
    private boolean applyPending = false;
    /**
     * Set in populate, when ignoreEvents is false, to whether the controller's flow-control map
     * holds any entry.
     */
    private boolean hasOtherConnections;
    /**
     * Passed into populate and the panel constructor. When true, the form reads and writes
     * ipAddressField, subnetMaskField and the two cluster pools instead of the static address
     * fields, several channel-member controls are hidden, and bridge group combo events are
     * ignored in itemStateChanged.
     */
    private boolean ignoreEvents;
    /**
     * True when a crypto map refers to this interface's name or any named interface has a non-zero
     * ASR group. Together with hasBlockingFeature it disables the zone controls and suppresses the
     * static-route confirmations in validateInterface.
     */
    boolean hasRouteMaps;
    /**
     * True when any threat detection statistics option is on; it has the same effect on the zone
     * controls and static-route confirmations as hasRouteMaps.
     */
    boolean hasBlockingFeature;
    /**
     * Device looked up again in populate; the address section helpers, the hardware-port setup and
     * several failover-state tests read it.
     */
    Firewall deviceModel;

    /**
     * Only keeps the context; the panel and all state that depends on the selected interface are
     * created later by populate.
     */
    public InterfaceEditor2(ManagerApplet context) {

        this.context = context;
    }

    /**
     * Delegates to panel, so it works only after populate.
     */
    public Dimension preferredSize() {
        return panel.getPreferredSize();
    }

    /**
     * Builds the panel and binds it to this object. It stores the caller's objects, computes the
     * flags that lock the zone and route-map controls, registers listeners, fills the zone and
     * route map combos, loads the stored interface with refreshFields when editing or sets
     * defaults with initializeControls, and finally hides controls by mode and feature. It must
     * run once before any other method that touches panel.
     */
    public void populate(InterfacesPanel interfaceController, InterfacesPanel2 dialogParent,
                         InterfaceEditPage selection, boolean editing, int mode, boolean ignoreEvents) {
        this.interfaceController = interfaceController;
        this.dialogParent = dialogParent;
        this.editing = editing;
        this.mode = mode;
        this.ignoreEvents = ignoreEvents;
        this.selection = selection;
        currentInterface = selection.getInterface();
        // A new interface never counts as named; an edited one counts only when its stored name
        // exists and is not empty, so a stored "" gives false.
        hasInterfaceName = editing && (currentInterface.getNameIf() != null) &&
                (currentInterface.getNameIf().length() != 0);
        // Whether a crypto map refers to this interface's name.
        CryptoMapList2 cryptoMapStore =
                MainFrameController.currentDevice().getCommandRegistry().getSecurityAssociation();
        boolean hasCrypto = false;
        // The crypto lookup is keyed by interface name, so an unnamed interface can never match
        // and hasCrypto stays false.
        if (hasInterfaceName && (null != cryptoMapStore.findInterfaceByName(currentInterface.getNameIf()))) {
            hasCrypto = true;
        }

        // Disable some options if there are existing configurations related to
        // Route Maps.
        boolean hasNats = false;
        // Scans a copy of the device's ports and stops at the first one that has a name and a
        // non-zero ASR group; only the resulting flag is kept.
        for (
                Iterator iterator = java.util.Arrays.asList(MainFrameController.currentDevice().copyPorts()).iterator();
                iterator.hasNext();
                ) {
            FirewallInterface iface = (FirewallInterface) iterator.next();
            if ((iface.getNameIf() != null) && (iface.getAsrGroup() != 0)) {
                hasNats = true;
                break;
            }
        }
        // Either reason is enough. The combined flag goes into the panel constructor, disables the
        // zone controls below, and later turns off the static-route confirmations in
        // validateInterface.
        hasRouteMaps = hasNats || hasCrypto;
        ThreatDetectionConfig threatCommands = MainFrameController.currentDevice().getThreatDetection();
        hasBlockingFeature = threatCommands.isBasicThreat() ||
                threatCommands.isScanningThreat() ||
                threatCommands.isPortStats() ||
                threatCommands.isProtocolStats() ||
                threatCommands.isTcpInterceptStats() ||
                threatCommands.isHostStats();
        // The panel is created with both flags, and the zone combo and its manage button are
        // disabled here as well when either flag is set.
        panel = new InterfaceConfigPanel(mode, ignoreEvents, hasRouteMaps, hasBlockingFeature);
        if (hasRouteMaps || hasBlockingFeature) {
            panel.zoneCombo.setEnabled(false);
            panel.zoneManageButton.setEnabled(false);
        }
        // A bridge group member gets no policy route map choice while feature 367 is on, so both
        // route map controls are disabled.
        if (currentInterface != null && currentInterface.isBridgeGroupMember() &&
                MainFrameController.currentDevice().isFeatureEnabled(367)) {
            panel.routeMapCombo.setEnabled(false);
            panel.routeMapManageButton.setEnabled(false);
        }
        // Both manage buttons send their events to this object; the action command is what lets
        // actionPerformed tell them apart.
        panel.zoneManageButton.setActionCommand(MANAGE_ZONE_ACTION);
        panel.zoneManageButton.addActionListener(this);
        panel.routeMapManageButton.setActionCommand(MANAGE_ROUTE_MAPS_ACTION);
        panel.routeMapManageButton.addActionListener(this);
        // The route map list is filled before refreshFields runs so that the stored route map name
        // can be selected at the end of that method.
        refreshRouteMapList();
        if (!ignoreEvents) {
            hasOtherConnections = interfaceController.getFlowControlMap().size() > 0;
        }
        // config2 and deviceModel are set here because refreshFields, initializeControls and the
        // address section helpers read them.
        config2 = selection.getInterfaceConfig();
        deviceModel = MainFrameController.currentDevice();
        serviceManager = deviceModel.getVpdnConfig();
        // Fills the zone combo from the device's zones before refreshFields selects the stored
        // zone name.
        fillInterfaceCombo(panel.zoneCombo);
        // Mode 3 keeps the module forwarding controls only under the conditions of
        // updateAccessState, where a display name containing a dot hides them; an interface
        // already named keeps them visible but disabled. Every other mode hides them here.
        if (mode == 3) {
            boolean hasDot = selection.getInterface().getDisplayNameRaw().indexOf(".") >= 0;
            if (!ignoreEvents) {
                updateAccessState(hasDot, selection);
                if (hasInterfaceName) {
                    FormBuilder.setEnabled(panel.cxNote, false);
                    FormBuilder.setEnabled(panel.cxForwardCheck, false);
                }
            }
        } else {
            FormBuilder.setVisible(panel.cxNote, false);
            FormBuilder.setVisible(panel.cxForwardCheck, false);
        }
        panel.hwPortCombo.addItemListener(this);
        // A VLAN ID above 0 on the edited interface marks it as already holding a VLAN, which
        // exempts it from the VLAN limit check in validateInterface.
        if (editing) {
            hasRoutes = currentInterface.getVlanId() > 0;
        } else {
            hasRoutes = false;
        }
        // Listeners for buttons and radios are registered before refreshFields runs, so selecting
        // the stored address-mode radio there already fires itemStateChanged and switches the card
        // panel.
        panel.hwPropsButton.addActionListener(this);
        panel.renewLeaseButton.addActionListener(this);
        panel.dhcpRadio.addItemListener(this);
        panel.staticIpRadio.addItemListener(this);
        panel.pppoeRadio.addItemListener(this);
        panel.ipRouteButton.addActionListener(this);
        panel.dhcpTrackCheck.addActionListener(this);
        panel.monitorOptionsButton.addActionListener(this);
        panel.ifNameField.addFocusListener(this);
        // The hardware properties button is hidden on managed devices and for any interface that
        // is not physical.
        if (com.cisco.pdm.support.UserPreferences.isDeviceManaged()) {
            panel.hwPropsButton.setVisible(false);
        }
        if ((currentInterface != null) && (!currentInterface.isPhysical())) {
            panel.hwPropsButton.setVisible(false);
        }
        if (deviceModel.isFeatureEnabled(106)) {
            panel.mgmtOnlyCheck.setEnabled(false);
        } else {
            panel.mgmtOnlyCheck.setEnabled(true);
        }
        // With clustering enabled on a known platform in failover state, the individual
        // management-only box is locked.
        if (deviceModel.isKnownPlatform() && deviceModel.isFailoverState()) {
            if (AppState.isClusterEnabled()) {
                panel.mgmtIndividualCheck.setEnabled(false);
            }
        }
        if (editing) {
            refreshFields();
            // In failover mode an edited management-only interface has its bridge group label and
            // combo hidden when bridge groups are enabled.
            if ((deviceModel.getMode() == Firewall.MODE_FAILOVER) && currentInterface.isManagementOnly()) {
                if (bridgeGroupEnabled) {
                    FormBuilder.setVisible(panel.bridgeGroupLabel, false);
                    FormBuilder.setVisible(panel.bridgeGroupCombo, false);
                }
            }
        } else {
            initializeControls();
        }
        // Modes 9 and 10 on a device in normal state force the address section visible and hide
        // the PPPoE choice, with mode 9 starting from an empty static address. Otherwise devices
        // in failover mode or with bridge groups rebuild the bridge group list through
        // refreshSelectionList, which also decides whether the address section shows.
        if (deviceModel.isNormalState() && ((mode == 9) || (mode == 10))) {
            FormBuilder.setVisible(panel.ipModeLayout.getPanel(), true);
            FormBuilder.setVisible(panel.ipSeparator, true);
            FormBuilder.setVisible(panel.lowerSeparator, true);
            panel.ipModeLayout.getPanel().setVisible(true);
            panel.cardScroll.setVisible(true);

            if (mode == 9) {
                panel.staticIpField.setText("");
            }
            FormBuilder.setVisible(panel.subnetSeparator, true);
            FormBuilder.setVisible(panel.staticIpField, true);
            FormBuilder.setVisible(panel.staticMaskField, true);
            panel.pppoeRadio.setVisible(false);
        } else if ((deviceModel.getMode() == Firewall.MODE_FAILOVER) || bridgeGroupEnabled) {
            refreshSelectionList();
            if (fasEnabled) {
                panel.vtepSourceCheck.addItemListener(this);
                panel.bridgeGroupCombo.addItemListener(this);
            }
        }
        // The port-forwarding box is offered only when editing a port allowed by
        // isEditableInterface while feature 171 is on; otherwise it is hidden and stays
        // unselected.
        if (editing && deviceModel.isFeatureEnabled(171) &&
                isEditableInterface(currentInterface)) {
            panel.ssmPortForwardCheck.addItemListener(this);
        } else {
            panel.ssmPortForwardCheck.setVisible(false);
        }
        // Without advanced mode, either individual mode or clustering with the management-only box
        // sitting in the port layout gets this listener. Each time the panel becomes visible,
        // enablement is recomputed from the management-only box, a visible and checked span box,
        // or isPortChannel.
        if (!advancedMode && ((AppState.isClusterEnabled() && isManagementOnlyCheckAvailable())
                || AppState.isIndividualMode())) {
            panel.mgmtOnlyCheck.addActionListener(this);
            panel.addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    boolean isPortChannel = panel.mgmtOnlyCheck.isSelected() ||
                            (panel.spanEtherChannelCheck.isVisible() && panel.spanEtherChannelCheck.isSelected()) ||
                            isPortChannel();
                    updateEnablement(isPortChannel);
                }
            });
        }
        hideUnsupportedTabs();

        // Switch-port lists exist only for modes 1 and 3 with the feature on. Add and remove use
        // the selected row number directly as a model index, which matches the view only while
        // sorting is off.
        if (listSortingEnabled && ((mode == 1) || (mode == 3))) {
            panel.availableList.registerListener(this);
            panel.memberList.registerListener(this);
            panel.availableList.getSelectionModel().addListSelectionListener(this);
            panel.memberList.getSelectionModel().addListSelectionListener(this);
            panel.addButton.addActionListener(this);
            panel.removeButton.addActionListener(this);
            panel.availableList.setSortingEnabled(false);
            panel.memberList.setSortingEnabled(false);
            loadSwitchPorts();
        }
        // The VTEP address fields stay visible only when fasEnabled is on, the device is in
        // failover mode, ignoreEvents is false and the mode is not 9, 10, 12 or 13.
        if (!fasEnabled || (deviceModel.getMode() != Firewall.MODE_FAILOVER) || ignoreEvents ||
                (mode == 9) ||
                (mode == 10) ||
                (mode == 12) ||
                (mode == 13)) {
            FormBuilder.setVisible(panel.subnetSeparator, false);
            FormBuilder.setVisible(panel.pppoeIpField, false);
            FormBuilder.setVisible(panel.pppoeMaskField, false);
        }
        // Modes 14 and 15 hide the VLAN, secondary VLAN hint and subinterface fields.
        if ((mode == 14) || (mode == 15)) {
            FormBuilder.setVisible(panel.vlanIdField, false);
            FormBuilder.setVisible(panel.secondaryVlanHint, false);
            FormBuilder.setVisible(panel.subinterfaceField, false);
        }
        // In advanced mode, modes 1 and 3 hide the port ID field, and also the sub-port field
        // unless the extended port range applies.
        if (((mode == 1) || (mode == 3)) && advancedMode) {
            FormBuilder.setVisible(panel.portIdField, false);
            if (!extendedPortRange) {
                FormBuilder.setVisible(panel.subPortIdField, false);
            }
        }
        // Without feature 324 a visible secondary VLAN hint is hidden together with the values
        // hint.
        if (!config.isFeatureEnabled(324)) {
            if (panel.secondaryVlanHint.isVisible()) {
                FormBuilder.setVisible(panel.secondaryVlanHint, false);
                panel.valuesHint.setVisible(false);
            }
        }
    }

    /**
     * In individual mode the answer is just whether the box is visible. Otherwise the box must
     * also be a direct child of the port layout panel; if it was placed anywhere else the method
     * returns false.
     */
    public boolean isManagementOnlyCheckAvailable() {
        if (AppState.isIndividualMode()) {
            return panel.mgmtOnlyCheck.isVisible();
        } else {
            // Only counts as available when the check box sits in the left layout.
            Component[] componentList = panel.portLayout.getPanel().getComponents();
            for (int i = 0; i < componentList.length; i++) {
                if (componentList[i] ==
                        panel.mgmtOnlyCheck) {
                    return panel.mgmtOnlyCheck.isVisible();
                }
            }
        }
        return false;
    }

    /**
     * True only outside individual mode with clustering on, when the management-only box is
     * visible and enabled and isPortChannel is false. validateAndConfirm uses it to decide whether
     * unchecking the box needs a warning.
     */
    public boolean isManualSelectable() {
        if (!AppState.isIndividualMode()) {
            if (AppState.isClusterEnabled()) {
                return (panel.mgmtOnlyCheck.isVisible() && panel.mgmtOnlyCheck.isEnabled() &&
                        !isPortChannel());
            }
        }
        return false;
    }

    /**
     * Decides whether the interface counts as a port channel for clustering. It returns false on
     * the restricted device family, without clustering, or for modes other than 1, 3, 5, 6 and 11.
     * In spanned mode, new channels (modes 5 and 11) and existing port channels follow the span
     * box. Otherwise the hardware name must start with "port-channel" in any case; spanned mode
     * then asks the device port, other modes check the controller's device names.
     */
    public boolean isPortChannel() {
        boolean isPo = false;
        if (MainFrameController.currentDevice().isNexus7kFamily()) {
            return false;
        }
        if (!AppState.isClusterEnabled()) {
            return false;
        }
        if ((mode != 5) && (mode != 11) && (mode != 6) && (mode != 1) && (mode != 3)) {
            return false;
        }
        if (AppState.isSpannedMode() &&
                ((mode == 5) ||
                        (mode == 11) ||
                        ((currentInterface != null) && currentInterface.isPortChannel()))) {
            isPo = panel.spanEtherChannelCheck.isSelected();
        } else {
            String channelName;
            // Mode 1 reads the hardware-port combo, so a combo with no selection makes toString
            // throw NullPointerException here; other modes use the edited interface's hardware
            // name.
            if (mode == 1) {
                channelName = panel.hwPortCombo.getSelectedItem()
                        .toString();
            } else {
                channelName = currentInterface.getHardwareName();
            }
            if (channelName.toLowerCase().startsWith("port-channel")) {
                if (AppState.isSpannedMode()) {
                    FirewallInterface channel = Firewall.getInstance()
                            .findPort(channelName);
                    isPo = channel.isSpanCluster();
                } else {
                    isPo = interfaceController.getDeviceNames().contains(channelName);
                }
            }
        }
        return isPo;

    }

    /**
     * A hidden box counts as unchecked, so a selection left on a hidden box does not affect
     * validation.
     */
    public boolean isManagementOnlyChecked() {
        if (panel.mgmtOnlyCheck.isVisible()) {
            return panel.mgmtOnlyCheck.isSelected();
        }
        return false;
    }

    /**
     * Same rule for the individual management-only box: hidden means unchecked.
     */
    public boolean isManagementOnlyIndividualChecked() {
        if (panel.mgmtIndividualCheck.isVisible()) {
            return panel.mgmtIndividualCheck.isSelected();
        }
        return false;
    }

    /**
     * Only a physical port that is not standby, a subinterface, a port channel or a channel member
     * qualifies. In primary mode that is enough; otherwise the editor's partition label must also
     * equal the active context name. populate uses the result to decide whether the
     * port-forwarding box is offered.
     */
    private boolean isEditableInterface(
            FirewallInterface currentInterface) {
        boolean returnVal = false;

        if (!currentInterface.isStandby() && !currentInterface.isSubinterface() &&
                currentInterface.isPhysical() && !currentInterface.isPortChannel() &&
                !currentInterface.isChannelMember()) {
            if (MainFrameController.currentDevice().isModePrimary()) {
                returnVal = true;
            } else {
                // Otherwise editable only from the active context.
                returnVal = context.getPartitionInfo().getLabel()
                        .equals(MainFrameController.getInstance2().getActiveContext());
            }
        }
        return returnVal;
    }

    /**
     * True only for a channel member whose port channel, matched by comparing its channel number
     * with the member's channelGroup(), sits on a device with failover enabled and matches a
     * failover interface. A null interface, a non-member, or a member whose channel is not found
     * all return false; the scan stops at the first matching channel.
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
                    Iterator port = java.util.Arrays.asList(config.copyPorts())
                            .iterator();
                    port.hasNext();
                    ) {
                FirewallInterface pChannel = (FirewallInterface) port.next();

                if ((pChannel.isPortChannel()) && (pChannel.getPortChannelNumber().equals(pChannelIF))) {

                    FailoverData failoverData = config.getCommandSet();
                    isGood = failoverData.isFailoverEnabled();

                    if (isGood) {
                        isGood = failoverData.matchesAnyFailoverInterface(pChannel);
                    }
                    break;
                }
            }
            return isGood;
        }
        return false;
    }

    /**
     * Mode 3 finds the port by the hardware label, mode 1 by the combo's selection, and other
     * modes pass null. The device family then chooses whether the bridge group list comes from
     * routing-table numbers or from BVI ports; any other family hides the address section.
     */
    private void refreshSelectionList() {
        FirewallInterface curInt = null;
        Firewall device = MainFrameController.currentDevice();
        String masterDevice = "";

        if (mode == 3) {
            curInt = device.findPort(panel.hwPortLabel.getText());
        } else if (mode == 1) {
            curInt = device.findPort(panel.hwPortCombo.getSelectedItem().toString());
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
     * Lists the routing table's unit numbers after "--None--" and selects the interface's bridge
     * group number as a string, e.g. group 3 selects "3". The address section is then shown only
     * when the looked-up port exists and is management-only.
     */
    private void populateSelectorFromList(Firewall device,
                                          FirewallInterface curInt) {
        panel.bridgeGroupCombo.removeAllItems();
        panel.bridgeGroupCombo.addItem("--None--");
        Vector bviItems = device.getRoutingTable()
                .getUnitNumbers();
        int szBviItems = bviItems.size();
        String singleEntry = "";
        for (int i = 0; i < szBviItems; i++) {
            singleEntry = (String) bviItems.elementAt(i);
            panel.bridgeGroupCombo.addItem(singleEntry);
        }
        if ((currentInterface != null) && (currentInterface.getBridgeGroupNumber() != -1)) {
            panel.bridgeGroupCombo.setSelectedItem("" +
                    currentInterface.getBridgeGroupNumber());
        } else {
            panel.bridgeGroupCombo.setSelectedItem("--None--");
        }
        boolean bvi = false;
        setSectionEnabled(null != curInt ? curInt.isManagementOnly() : false);
    }

    /**
     * Acts only when feature 367 is off or the mode is 9 or 10; otherwise the address section is
     * left as it is. itemStateChanged also calls it after a hardware-port change in failover
     * state.
     */
    private void updateAvailability(FirewallInterface curInt) {
        if (!deviceModel.isFeatureEnabled(367) ||
                ((mode == 9) || (mode == 10))) {
            boolean bvi = false;
            setSectionEnabled(null != curInt ? curInt.isManagementOnly() : false);
        }
    }

    /**
     * Offers the bridge group string of every BVI port that is not internal, leaving out group
     * "101", and selects the interface's own group or "--None--". On a non-editable combo,
     * selecting a string that is not listed leaves the current selection unchanged.
     */
    private void populateDetailCombo(Firewall device, FirewallInterface curInt) {
        panel.bridgeGroupCombo.removeAllItems();
        panel.bridgeGroupCombo.addItem("--None--");
        for (
                Iterator ifEn = java.util.Arrays.asList(device.copyPorts())
                        .iterator();
                ifEn.hasNext();
                ) {
            FirewallInterface thisIf = (FirewallInterface) ifEn.next();
            if (thisIf.isBvi() && !thisIf.isInternal()) {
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
            panel.bviIpField.setEnabled(true);
            panel.bviMaskField.setEnabled(true);
        }
    }

    /**
     * Shows or hides the address-mode section with its separators and card scroll pane. Hiding it
     * also clears the static address, and in failover state the VTEP address fields are shown
     * exactly when the section is hidden, so one of the two address areas is visible.
     */
    private void setSectionEnabled(boolean enabled) {
        FormBuilder.setVisible(panel.ipModeLayout.getPanel(), enabled);
        FormBuilder.setVisible(panel.ipSeparator, enabled);
        FormBuilder.setVisible(panel.lowerSeparator, enabled);
        panel.ipModeLayout.getPanel().setVisible(enabled);
        panel.cardScroll.setVisible(enabled);
        if (!enabled) {
            panel.staticIpField.setText("");
        }
        if (deviceModel.isFailoverState()) {
            FormBuilder.setVisible(panel.subnetSeparator, !enabled);
            FormBuilder.setVisible(panel.pppoeIpField, !enabled);
            FormBuilder.setVisible(panel.pppoeMaskField, !enabled);
        }
    }

    /**
     * Sets defaults when no existing interface is loaded: fills the hardware-port combo, selects
     * the enable box and static addressing, and prepares mode-specific controls. The restricted
     * device family gets no hardware ports at all.
     */
    private void initializeControls() {
        Firewall device = MainFrameController.currentDevice();
        if (!restricted) {
            // Mode 14 offers hardware type names instead of device ports: the first two with the
            // extended port range, all of them otherwise. Other modes list the device's
            // interfaces.
            if (extendedPortRange) {
                if (mode == 14) {
                    for (int i = 0; i < 2; i++) {
                        panel.hwPortCombo.addItem(InterfaceBase.HARDWARE_TYPES[i]
                        );
                    }
                } else {
                    AsdmDeviceUtils.populateInterfaceComboFor(device, panel.hwPortCombo);
                }
            } else {
                if (mode == 14) {
                    for (
                            int i = 0;
                            i < InterfaceBase.HARDWARE_TYPES.length;
                            i++
                            ) {
                        panel.hwPortCombo.addItem(InterfaceBase.HARDWARE_TYPES[i]
                        );
                    }
                } else {
                    AsdmDeviceUtils.populateInterfaceComboFor(device, panel.hwPortCombo);
                }
            }
        }
        panel.enableCheck.setSelected(true);
        panel.staticIpRadio.setSelected(true);
        panel.spareCardPanel.setVisible(true);
        panel.dhcpPanel.setVisible(false);
        // In failover state without the VLAN feature, and outside modes 2, 4, 9, 10, 12 and 14,
        // the management-only box starts with the value of the port first shown in the combo, and
        // later selections update it through the listener.
        if (device.isFailoverState() && !aeVlanGeneral) {
            if ((mode != 9) &&
                    (mode != 10) &&
                    (mode != 2) &&
                    (mode != 4) &&
                    (mode != 12) &&
                    (mode != 14)) {
                panel.hwPortCombo.addItemListener(this);
                FirewallInterface dataRef =
                        device.findPort((String) panel.hwPortCombo.getSelectedItem());

                panel.mgmtOnlyCheck.setSelected(dataRef.isManagementOnly());
            }
        }
        if (mode == 1) {
        }
        // Mode 2 starts unmanaged and lists the device's interfaces in both member combos; a combo
        // left empty is disabled, and validateInterface then refuses the null selection.
        if (mode == 2) {
            panel.mgmtOnlyCheck.setSelected(false);
            AsdmDeviceUtils.populateFirewallInterfaces(device,
                    panel.primaryCombo);
            AsdmDeviceUtils.populateFirewallInterfaces(device,
                    panel.secondaryCombo);
            if (panel.primaryCombo.getItemCount() == 0) {
                panel.primaryCombo.setEnabled(false);
            }
            if (panel.secondaryCombo.getItemCount() == 0) {
                panel.secondaryCombo.setEnabled(false);
            }
        }
        // Mode 5 wires the span box only with clustering and ignoreEvents false, then sets up the
        // member lists with listeners and sorting off so row indexes match the models, and fills
        // them through loadAvailablePorts.
        if (mode == 5) {
            if (AppState.isClusterEnabled() && !ignoreEvents) {
                panel.spanEtherChannelCheck.addActionListener(this
                );
                panel.spanEtherChannelCheck.setSelected(false
                );
            }
            panel.mgmtOnlyCheck.setSelected(false);
            panel.clusterAvailableList
                    .registerListener(this);
            panel.clusterMemberList.registerListener(this);
            panel.clusterAvailableList
                    .getSelectionModel().addListSelectionListener(this);
            panel.clusterMemberList.getSelectionModel()
                    .addListSelectionListener(this);
            panel.clusterAddButton.addActionListener(this);
            panel.clusterRemoveButton.addActionListener(this);
            panel.clusterAvailableList.setSortingEnabled(false);
            panel.clusterMemberList.setSortingEnabled(false);
            loadAvailablePorts();
        }
        // Mode 11 shares mode 5's member list setup, but marks config2 as a restricted edit, hides
        // the management-only and span boxes, and disables the status, name and address controls.
        if (mode == 11) {
            config2.restrictedEdit = true;
            panel.mgmtOnlyCheck.setSelected(false
            );
            FormBuilder.setVisible(panel.mgmtOnlyCheck, false);
            panel.spanEtherChannelCheck.setSelected(false
            );
            FormBuilder.setVisible(panel.spanEtherChannelCheck, false);
            panel.statusLabel.setEnabled(false
            );
            panel.ifNameField.setEnabled(false
            );
            FormBuilder.setEnabled(panel.ipAddressField, false);
            panel.clusterAvailableList
                    .registerListener(this);
            panel.clusterMemberList.registerListener(this);
            panel.clusterAvailableList
                    .getSelectionModel().addListSelectionListener(this);
            panel.clusterMemberList.getSelectionModel()
                    .addListSelectionListener(this);
            panel.clusterAddButton.addActionListener(this);
            panel.clusterRemoveButton.addActionListener(this);
            panel.clusterAvailableList.setSortingEnabled(false);
            panel.clusterMemberList.setSortingEnabled(false);
            loadAvailablePorts();
        }
        // Mode 9 opens the bridge group address fields for input.
        if (mode == 9) {
            panel.bviIpField.setEnabled(true);
            panel.bviMaskField.setEnabled(true);
        }
        // In failover mode with fasEnabled, the VTEP address fields start disabled except in modes
        // 9 and 12; the VTEP source box enables them later through itemStateChanged.
        if (fasEnabled && (device.getMode() == Firewall.MODE_FAILOVER) &&
                (mode != 9) &&
                (mode != 12)) {
            FormBuilder.setEnabled(panel.pppoeIpField, false);
            FormBuilder.setEnabled(panel.pppoeMaskField, false);
        }
    }

    /**
     * Loads the edited interface into the form. It first locks controls for shared, pooled,
     * failover and non-editable interfaces, then fills the fields of one branch picked by kind
     * (redundant, VNI, tunnel, VLAN, port channel, BVI, service, physical or other), then the
     * common fields, and finally selects the address-mode radio, whose loaders fill config2.
     * itemStateChanged calls it again to restore the stored state after a refused DHCP choice.
     */
    private void refreshFields()
	{
		Firewall fw = MainFrameController.currentDevice();

		// With feature 450, a shared interface has its name, level, management-only, VTEP, address
		// and bridge group controls disabled.
		if (fw.isFeatureEnabled(450))
		{
			if (currentInterface.isSharedInterface())
			{
				panel.ifNameField.setEnabled (false);
				panel.securityLevelField.setEnabled (false);
				panel.mgmtOnlyCheck.setEnabled(false);
			    panel.vtepSourceCheck.setEnabled(false);

				panel.staticIpRadio.setEnabled(false);
				panel.dhcpRadio.setEnabled(false);
				panel.pppoeRadio.setEnabled(false);
				
				panel.staticIpField.setEnabled(false);
				panel.staticMaskField.setEnabled(false);
				panel.serviceClassField.setEnabled(false);

				panel.bridgeGroupCombo.setEnabled(false);
			}
		}

        // Pool interfaces
        if (ignoreEvents && currentInterface.isChannelGroupMember())
        {
        	FormBuilder.setComponentVisible(panel.ifNameField, false);
        	FormBuilder.setComponentVisible(panel.securityLevelField, false);

            FormBuilder.setComponentVisible(panel.ipAddressField, false);
            FormBuilder.setComponentVisible(panel.clusterIpPool, false);
            FormBuilder.setComponentVisible(panel.macPool, false);
        }

		// Name and security level stay editable only when allowsNameEdit is true (an interface
		// whose addressing is not editable). Addressing fields are always locked for these kinds.
		if (currentInterface.isFailover() || currentInterface.isChannelGroupMember()
				|| currentInterface.isServiceClassSet() || !currentInterface.isEditable())
		{
			panel.ifNameField.setEnabled(!currentInterface.isEditable());
			panel.securityLevelField.setEnabled(!currentInterface.isEditable());
			panel.mgmtOnlyCheck.setEnabled(false);
            panel.vtepSourceCheck.setEnabled(false);
			panel.staticIpRadio.setEnabled(false);
			panel.dhcpRadio.setEnabled(false);
			panel.pppoeRadio.setEnabled(false);
			panel.staticIpField.setEnabled(false);
			panel.staticMaskField.setEnabled(false);
			panel.serviceClassField.setEnabled(false);
			// When the interface belongs to a port channel used by failover, the hardware button
			// explains that it cannot be changed, an interface that is up cannot be disabled, and
			// the bridge group is locked.
			if (hasValidPolicy(currentInterface))
			{
                    panel.hwPropsButton.setToolTipText("This interface is in use by failover.  The hardware properties cannot be changed.");
                    if (!currentInterface.isShutdownActive())
                    {
                        JCheckBox enableCheck = panel.enableCheck;
						enableCheck.setEnabled(false);
                    	enableCheck.setToolTipText("This interface is in use by failover and cannot be disabled.");
                    }
                    if (bridgeGroupEnabled)
                    	panel.bridgeGroupCombo.setEnabled(false);
			}
		}

        // Redundant interfaces
        if (currentInterface.isRedundant())
        { 
            // The group number is the display name after "redundant", e.g. "redundant3" gives "3".
            // Each current member is added to both member combos and selected in its own one; an
            // empty combo is disabled, and multi-context devices lock both.
            String groupName = currentInterface.getDisplayName().substring("redundant".length());
            panel.channelIdField.setText(groupName);
            AsdmDeviceUtils.populateFirewallInterfaces(fw,  panel.primaryCombo);
            AsdmDeviceUtils.populateFirewallInterfaces(fw,  panel.secondaryCombo);
            if(currentInterface.getMemberInterface() != null && currentInterface.getMemberInterface().length() != 0)
            {
                panel.primaryCombo.addItem(currentInterface.getMemberInterface());
                panel.primaryCombo.setSelectedItem(currentInterface.getMemberInterface());
                panel.secondaryCombo.addItem(currentInterface.getMemberInterface());
            }
            if(currentInterface.getMemberInterface2() != null && currentInterface.getMemberInterface2().length() != 0)
            {
                panel.secondaryCombo.addItem(currentInterface.getMemberInterface2());
                panel.secondaryCombo.setSelectedItem(currentInterface.getMemberInterface2());
                panel.primaryCombo.addItem(currentInterface.getMemberInterface2());
            }
            if (0 == panel.primaryCombo.getItemCount())
            	panel.primaryCombo.setEnabled(false);
            if (0 == panel.secondaryCombo.getItemCount())
				panel.secondaryCombo.setEnabled(false);
            panel.channelIdField.setEnabled(false);

            if (MainFrameController.currentDevice().isMultiContext())
            {
                panel.primaryCombo.setEnabled (false);
                panel.secondaryCombo.setEnabled (false);
            }
        } else

        if (currentInterface.isVni())
        {
            // The VNI ID is the text after "vni", e.g. "vni12" gives "12". A segment ID of 0 or
            // below leaves its field as it was, and the tunnel box is checked only when the VTEP
            // NVE value is 1.
            String vniText = currentInterface.getDisplayName().substring("vni".length());
            panel.vniIdField.setText(vniText);
            panel.vniIdField.setEnabled(false);
            
            if (currentInterface.getSegmentId() > 0)
            	panel.vniSegIdField.setIntValue(currentInterface.getSegmentId());
            
            panel.vtepTunnelCheck.setSelected(currentInterface.getVtepNve() == 1);

            panel.multicastField.setText(currentInterface.getMcastGroup());
            panel.channelIdField.setText(currentInterface.getNumberPart());
        } else

        if (currentInterface.isTunnel())
        {
            String tunnelText = currentInterface.getDisplayName().substring("Tunnel".length());
            panel.vtiIdField.setText(tunnelText);
            panel.vtiIdField.setEnabled(false);

            panel.ipAddressField.setText(currentInterface.getPrimaryIp() == null ? "" : currentInterface.getPrimaryIp().toString());
            panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());
        }
        else

        if (currentInterface.isVlan())
        {
            // The VLAN interface ID is the text after "vlan", e.g. "vlan30" gives "30", and cannot
            // be changed while editing.
            String vlanText = currentInterface.getDisplayName().substring("vlan".length());
            panel.vlanRangeField.setText(vlanText);

            panel.vlanRangeField.setEnabled(false);
        }
        else

        if (etherChannelCheckEnabled && currentInterface.isEtherChannel())
        {
            // Checking feature configuration for span/unspan feature
			if (true == AppState.isSpannedMode())
            {
                panel.spanEtherChannelCheck.addActionListener(this);
                panel.spanEtherChannelCheck.setVisible(true);
                panel.spanEtherChannelCheck.setEnabled(true);
                panel.spanEtherChannelCheck.setSelected((currentInterface.isSpanCluster()));
            }

            // A port channel serving as the cluster control link is locked: the hardware button is
            // hidden, and the management-only, enable, name, level, address and description
            // controls are disabled.
            if (ClusterManager.isControlLinkInterface(currentInterface) && !ignoreEvents)
            {
            	panel.hwPropsButton.setVisible(false);
            	
            	panel.mgmtOnlyCheck.setEnabled(false);
            	panel.enableCheck.setEnabled(false);
            	panel.ifNameField.setEditable(false);
            	panel.securityLevelField.setEnabled(false);
            	panel.ipAddressField.setEnabled(false);
            	panel.subnetMaskField.setEnabled(false);
            	panel.staticIpRadio.setEnabled(false);
            	panel.dhcpRadio.setEnabled(false);
            	panel.pppoeRadio.setEnabled(false);
            	panel.staticIpField.setEnabled(false);
            	panel.staticMaskField.setEnabled(false);
            	panel.descriptionField.setEnabled(false);
            }

            // Use the channel number to determine
            // if we have ether channel sub interface
            String channelText = currentInterface.getPortChannelNumber();
            // subif fields
            if (channelText.indexOf(".") >= 0 && fw.isModePrimary())
            {
                // A channel number with a dot, e.g. "2.100", names a channel subinterface. In
                // primary mode its VLAN, secondary VLANs and subinterface number are shown when
                // the VLAN ID is above 0; otherwise, without ignoreEvents, the VLAN fields are
                // hidden.
                String rpsStr = "";
                String mxsStr = "";

                if (currentInterface.getVlanId() > 0)
                {
                    rpsStr = "" + currentInterface.getVlanId();
                    mxsStr = "" + currentInterface.getSecondaryVlanText();

                    panel.vlanIdField.setText(rpsStr);
                    panel.secondaryVlanField.setText(mxsStr);
                    panel.subinterfaceField.setText(currentInterface.getNumberPart());
                    panel.subinterfaceField.setEnabled(false);
                }
            }
            else
            {
                if (!ignoreEvents)
                {
                    // Disable fields
		            FormBuilder.setComponentVisible(panel.vlanIdField, false);
	                FormBuilder.setComponentVisible(panel.secondaryVlanHint, false);
	                FormBuilder.setComponentVisible(panel.subinterfaceField, false);

                }
            }

            if (ignoreEvents) // Pool Interfaces
            {
                panel.ipAddressField.setText(currentInterface.getPrimaryIp() == null ? "" : currentInterface.getPrimaryIp().toString());
                panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());
            }

            // The channel ID is shown but locked; the list listeners and disabled sorting below
            // prepare the member lists for the add and remove handlers.
            panel.channelIdField.setText(channelText);
            panel.channelIdField.setEnabled(false);

            panel.clusterAvailableList.addDoubleClickListener(this); // double click listener
            panel.clusterMemberList.addDoubleClickListener(this); // double click listener

            panel.clusterAvailableList.getSelectionModel().addListSelectionListener(this);
            panel.clusterMemberList.getSelectionModel().addListSelectionListener(this);

            panel.clusterAddButton.addActionListener(this);
            panel.clusterRemoveButton.addActionListener(this);

            panel.clusterAvailableList.setSortingEnabled(false);
            panel.clusterMemberList.setSortingEnabled(false);

            // Hide interface mapping for ether channel sub interface
            // or for interface in the secondary failover state
            if (channelText.indexOf(".") < 0 && !MainFrameController.currentDevice().isMultiContext())
                loadAvailablePorts();
            else
            {
                FormBuilder.setComponentVisible(panel.availableIfLabel, false);
                FormBuilder.setComponentVisible(panel.membersLabel, false);
                FormBuilder.setComponentVisible(panel.memberCountLabel, false);

                FormBuilder.setComponentVisible(panel.clusterAvailableScroll, false);
                FormBuilder.setComponentVisible(panel.clusterMemberScroll, false);

                FormBuilder.setComponentVisible(panel.clusterAddButton, false);
                FormBuilder.setComponentVisible(panel.clusterRemoveButton, false);
            }
        }
        else

        if (bridgeGroupEnabled && currentInterface.isBvi())
        {
            // The BVI ID is the text after "bvi", e.g. "bvi4" gives "4"; the address fields are
            // filled only when an address is stored.
            String bviText = currentInterface.getDisplayName().substring("bvi".length());
            panel.channelIdField.setText(bviText);
            panel.channelIdField.setEnabled(false);
            if (currentInterface.getPrimaryIp() != null) {
                panel.bviIpField.setText(currentInterface.getPrimaryIp().toString());
                panel.bviMaskField.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
        }
        // if current interface is a service policy
        else if(  currentInterface.isServiceClassSet())
        {
            // For an interface with a service class, the class name is shown when present and the
            // text after "service" becomes the locked ID.
            String gosText = currentInterface.getServiceClassName();
            if(!InputValidator.isNullOrEmpty(gosText))
            {
                panel.serviceClassField.setText(gosText);
            }
            String svcText = currentInterface.getDisplayName().substring("service".length());
            panel.channelIdField.setText(svcText);
            panel.channelIdField.setEnabled(false);
        }
        else

        if (currentInterface.isPhysical())
        {
            // The raw name must have at least two "/" parts with numeric parts after the first.
            // For example, "Ethernet1/2" gives label "Ethernet1" and port 2, and "Ethernet1/2/3"
            // also fills the sub-port with 3. A name with one part throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            // Mode 3 shows no port fields and reads the port back from the label (the whole name,
            // "GigabitEthernet0/2").
            String[] parts = currentInterface.getDisplayName().split("/");
            panel.hwPortLabel.setText(mode == 3 ? currentInterface.getDisplayName() : parts[0]);
            panel.portIdField.setIntValue(Integer.parseInt(parts[1]));
            if (parts.length == 3)
            	panel.subPortIdField.setIntValue(Integer.parseInt(parts[2]));
            
            // Port IDs are shown read-only.
            panel.portIdField.setEditable(false);
            panel.subPortIdField.setEditable(false);
            // A hardware port takes no VLAN or subinterface id (those are a subinterface's).
            panel.vlanIdField.setEnabled(false);
            panel.subinterfaceField.setEnabled(false);
        }
        else
        {
            // Other kinds, such as subinterfaces. Without the VLAN feature, a primary-mode device
            // outside the family excluded by the check shows VLAN data for a non-switch-port
            // interface and, on the other listed family, locks the subinterface number. Otherwise
            // the VLAN fields are hidden, or with ignoreEvents the address, cluster pools and
            // VLANs are loaded.
            if (!aeVlanGeneral)
            {
                if (fw.isModePrimary() && !currentInterface.isSwitchPort()
                		&& !fw.isFwsmFamily() && !ignoreEvents)
                {
                    String rpsStr = "";
                    if (currentInterface.getVlanId() > 0)
                        rpsStr = "" + currentInterface.getVlanId();

                    panel.vlanIdField.setText(rpsStr);

                    // Secondary VLAN
                    panel.secondaryVlanField.setText(currentInterface.getSecondaryVlanText());

                    // Subinterface ID
                    if (fw.isAsaFamily())
                    {
		            	panel.subinterfaceField.setText(currentInterface.getNumberPart());
		            	panel.subinterfaceField.setEnabled(false);
                    }

                }
                else
                {
                    if (!ignoreEvents)
                    {
						FormBuilder.setComponentVisible(panel.vlanIdField, false);
                        FormBuilder.setComponentVisible(panel.secondaryVlanHint, false);
                        FormBuilder.setComponentVisible(panel.subinterfaceField, false);
                    }
                    else
                    if (ignoreEvents)
                    {
                        // Pool Interfaces
                        panel.ipAddressField.setText(currentInterface.getPrimaryIp() == null ? "" : currentInterface.getPrimaryIp().toString());
                        panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());

                        panel.clusterIpPool.setSelectedItem(currentInterface.getTextValue());
                        panel.macPool.setSelectedItem(currentInterface.getClusterPoolName());
                        if (currentInterface.getVlanId() > 0)
                        {
                            String rpsStr = "" + currentInterface.getVlanId();
                            panel.vlanIdField.setText(rpsStr);
                            panel.secondaryVlanField.setText(currentInterface.getSecondaryVlanText());
                        }
                    }
                }
            }
            panel.hwPortLabel.setText(currentInterface.getDisplayName());
        }

        // In failover mode with fasEnabled and outside modes 9, 10, 12 and 13, the bridge group
        // label's enablement depends on whether the interface is a VTEP source, inverted for
        // shared interfaces, and the VTEP address fields open only for a VTEP source whose box is
        // enabled.
        if (fasEnabled && fw.getMode() == Firewall.MODE_FAILOVER && !ignoreEvents &&
    		   mode != 9 && mode != 10 && mode != 12 && mode != 13)
        {
        	if (currentInterface.isSharedInterface())
        		FormBuilder.setComponentEnabled(panel.bridgeGroupLabel,  currentInterface.isVtepSource());
        	else
        		FormBuilder.setComponentEnabled(panel.bridgeGroupLabel,  !currentInterface.isVtepSource());
        	FormBuilder.setComponentEnabled(panel.pppoeIpField,  currentInterface.isVtepSource() && panel.vtepSourceCheck.isEnabled());
        	
        	FormBuilder.setComponentEnabled(panel.pppoeMaskField,  currentInterface.isVtepSource() && panel.vtepSourceCheck.isEnabled());

            if (currentInterface.getPrimaryIp() != null)
            {
                panel.pppoeIpField.setText(currentInterface.getPrimaryIp().toString());
                panel.pppoeMaskField.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
        }
        
		// These check boxes mirror the stored flags; the enable box shows the inverse of the
		// shutdown state.
		panel.vtepSourceCheck.setSelected(currentInterface.isVtepSource());
		panel.enableCheck.setSelected(!currentInterface.isShutdownActive());
		panel.cxForwardCheck.setSelected(currentInterface.isForwardCx());
		panel.firepowerForwardCheck.setSelected(currentInterface.isForwardSfr());
		panel.mgmtOnlyCheck.setSelected(currentInterface.isManagementOnly());

		if (AppState.isIndividualMode() || advancedMode)
			panel.mgmtIndividualCheck.setSelected(currentInterface.isManagementOnlyIndividual());
        
        // A port-forwarding interface shows the box checked and an empty, disabled name field, the
        // same state the box's listener sets when it is checked by hand.
        if (true == panel.ssmPortForwardCheck.isVisible())
        	if (currentInterface.portForwarding())
			{
			    panel.ssmPortForwardCheck.setSelected(currentInterface.portForwarding());
			    panel.ifNameField.setEnabled(false);
			    panel.ifNameField.setText("");
			}


        // Interface Management0/0 only configuration
        if (currentInterface.getDisplayName().equals ("Management0/0"))
        {
            // The literal name "Management0/0" blocks port forwarding and hides the VTEP source
            // box, and management-only is disabled there when the platform does not support it.
            panel.ssmPortForwardCheck.setEnabled(false);
            panel.vtepSourceCheck.setVisible(false);

			if (!com.cisco.pdm.platform.DeviceMode.isManagementOnlySupported())
				panel.mgmtOnlyCheck.setEnabled(false);
	    }

		if (currentInterface.getDisplayName().equals ("Management0/0"))
		{
			panel.ssmPortForwardCheck.setEnabled (false);
		}

		// With failover enabled, an interface with a backup interface, or whose display name is
		// used as some port's description, cannot change management-only, and config2.portForward
		// is set.
		if (failoverEnabled)
		{
 		    if (currentInterface.hasBackupInterface() ||
    		    		null != fw.findPortByDescription(currentInterface.getDisplayName()))
    		{
    			// Interface is used by failover, not allow disable for management mode
    			panel.mgmtOnlyCheck.setEnabled(false);
    			config2.portForward = true;
    		}
		}
		
		panel.descriptionField.setText(currentInterface.getDescription());
		panel.ifNameField.setText(currentInterface.getNameIf() != null ? currentInterface.getNameIf() : "");

        // A negative security level means none and shows an empty field; validateInterface turns
        // an empty field back into -1.
        if (currentInterface.getSecurityLevel() >= 0)
            panel.securityLevelField.setText(String.valueOf(currentInterface.getSecurityLevel()));
        else
            panel.securityLevelField.setText("");

        // A bridge group number of -1 means none. With a group set, the VTEP source box is
        // disabled; the combo is selected with getBridgeGroup(), the string form.
        if (currentInterface.getBridgeGroupNumber() != -1)
        {
            panel.bridgeGroupCombo.setSelectedItem("" + currentInterface.getBridgeGroup() + "");
            panel.vtepSourceCheck.setEnabled(false);
        }
        else
        {
            panel.bridgeGroupCombo.setSelectedItem("--None--");
        }

        // A channel group member shows its group number; with bridge groups enabled its bridge
        // group is locked.
        if (etherChannelCheckEnabled && currentInterface.isChannelGroupMember())
        {
        	panel.channelGroupField.setText(currentInterface.channelGroup());
        	if (bridgeGroupEnabled)
        		panel.bridgeGroupCombo.setEnabled(false);
        }

        // Mode 10 opens the static address fields in normal state and the bridge group address
        // fields otherwise.
        if (mode == 10)
        {
        	if (fw.isNormalState())
        	{
        		panel.staticIpField.setEnabled(true);
        		panel.staticMaskField.setEnabled(true);
        	}
        	else
        	{
        		panel.bviIpField.setEnabled(true);
				panel.bviMaskField.setEnabled(true);
        	}
        }
        	
		// DHCP wins over PPPoE, which wins over static. The DHCP and PPPoE loaders put clones into
		// config2, so edits do not touch the stored interface until saveInterface; selecting the
		// radio then fires itemStateChanged when its state changes, which shows the matching card.
		JRadioButton radio;
		
		if(currentInterface.isDhcpEnabled())
		{
			radio = panel.dhcpRadio;
			loadSubinterface();
		}
		else
		if(currentInterface.isPppoeEnabled())
		{
			radio = panel.pppoeRadio;
			loadDetails();
		}
		else {
			radio = panel.staticIpRadio;
			if (currentInterface.getPrimaryIp() != null)
            {
                panel.staticIpField.setText(currentInterface.getPrimaryIp().toString());
                panel.staticMaskField.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
		}

		radio.setSelected(true);

		// A name missing from a non-editable combo leaves the selection unchanged, so an unknown
		// zone or route map shows whatever was selected before.
		panel.zoneCombo.setSelectedItem(currentInterface.getZoneName());
		panel.routeMapCombo.setSelectedItem(currentInterface.getPolicyRouteMap());
	}
	
	/**
	 * Rebuilds the zone combo from the device's zones after "-- None --", listing each name once
	 * even when several zones share it, and reselects the earlier choice; an earlier empty
	 * selection maps to "-- None --". On the first call from populate there may be no selection,
	 * so none is restored.
	 */
	private void fillInterfaceCombo(final JComboBox box)
	{
		Object selectedObject = box.getSelectedItem();
		
		box.removeAllItems();
		box.addItem("-- None --");

		List uniqueList = new ArrayList();
		
		for (Zone zone : config.getListener())
		{
			String name = zone.getName();
			if (!uniqueList.contains(name))
			{
				box.addItem(name);
				uniqueList.add(name);
			}
		}
		
		if(selectedObject!=null)
		{
			// An empty selection is shown as "-- None --"
			box.setSelectedItem(selectedObject.equals("") ? "-- None --":selectedObject);
		}
	}

	/**
	 * When the device reports VPN enabled, the three address-mode radios are hidden in every mode
	 * except 12 and 13.
	 */
	private void hideUnsupportedTabs()
	{
		if (MainFrameController.currentDevice().isVpnEnabled())
		{
			if(mode != 12 && mode != 13)
			{
				panel.staticIpRadio.setVisible (false);
				panel.pppoeRadio.setVisible (false);
				panel.dhcpRadio.setVisible (false);
			}
		}
	}

	/**
	 * Loads DHCP client settings into a clone stored in config2. Later edits change
	 * config2.dhcpClient, not the object returned by getZoneDelta.
	 */
	private void loadSubinterface()
	{
		Firewall fw = MainFrameController.currentDevice();
		DhcpClient dc = (DhcpClient) currentInterface.getDhcpClient().clone();

		config2.dhcpClient = dc;

		panel.defaultRouteCheck.setSelected(dc.getDefaultRoute());
		String hostname = dc.getClientId();

		// A non-empty client ID selects the MAC address option and an empty one selects the other
		// option; applyInterfaceSettings writes back the interface name or "" to match.
		if(!hostname.equals(""))
			panel.macClientIdRadio.setSelected(true);
		else
			panel.ciscoClientIdRadio.setSelected(true);

		// The broadcast flag is device-wide. Its current value is copied into
		// config2.keepAliveEnabled, and saveInterface reports a change when the device flag no
		// longer equals it.
		panel.dhcpBroadcastCheck.setSelected(fw.isDhcpBroadcastFlag());
		config2.keepAliveEnabled = fw.isDhcpBroadcastFlag();
		
		// Modes 9 and 10 hide the metric and tracking controls; other modes load metric, tracking
		// state, the track ID, and the tracked IP and SLA ID looked up in the track table under
		// that ID.
		if(mode==10 || mode==9)
		{
			FormBuilder.setComponentVisible(panel.dhcpMetricField,  false);
			FormBuilder.setComponentVisible(panel.dhcpTrackCheck,  false);

			FormBuilder.setComponentVisible(panel.trackLayout.getPanel(), false);
		}
		else
		{
			panel.dhcpMetricField.setIntValue(dc.getMetric());
			panel.dhcpTrackCheck.setSelected(dc.getTrackingEnabled());

			int idInt = dc.getTrackId();
			panel.trackIdField.setIntValue(idInt);
			PartitionIndex map = fw.getTrackTable();
			String ip = map.getPrimaryText(idInt);
			panel.trackIpField.setText(ip);

			panel.slaIdField.setLongValue(map.getLongValue(idInt));

			setCfPanelEnabled(dc.getTrackingEnabled());

			KeyEntry val = map.getDetail(idInt);

			// Only when the track table holds an entry for the ID is a clone attached, so form
			// edits leave the table entry unchanged until saveInterface merges them.
			if (null != val)
			{
				config2.dhcpClient.setSlaMonitor((KeyEntry)val.clone());
			}
		}
	}

	/**
	 * Enables or disables every control in the tracking panel; called when the tracking box
	 * changes, when DHCP settings are loaded and when the DHCP card is shown.
	 */
	private void setCfPanelEnabled(final boolean param)
	{
        InputValidator.setContainerEnabled(panel.trackLayout.getPanel(), param);
	}

    /**
     * Runs when the management-only box or hardware port changes. If management-only can be chosen
     * by hand, checking it enables the form; unchecking it with a name or any address warns that
     * they will be removed, clears them in config2 on OK, and re-checks the box otherwise. When it
     * cannot, port forwarding is cleared and spanned mode recomputes enablement. Individual mode
     * then ties the individual box to management-only.
     */
    private void validateAndConfirm()
	{
		if (!AppState.isClusteringSupported())
			return;

		if (isManualSelectable())
		{
			if (panel.mgmtOnlyCheck.isSelected()) {
				updateEnablement(true);
			} else {
				// spanCount is 1 for a typed IPv4 address plus the number of IPv6 addresses, e.g.
				// one IPv4 and two IPv6 give 3; only whether it is above 0, and whether a name is
				// typed, shape the message.
				int spanCount = 0;
				if (!InputValidator.isNullOrEmpty(panel.staticIpField.getText())) spanCount++;
				if (currentInterface != null && currentInterface.ipv6Config.getAddresses().getCount() > 0)
					spanCount += currentInterface.ipv6Config.getAddresses().getCount();

				if (spanCount > 0 || !InputValidator.isNullOrEmpty(panel.ifNameField.getText()))
				{

					String warningMessage = "In spanned EtherChannel cluster mode, non-EtherChannel interfaces must be designated as management only in order to be configured.  If you continue, ";
					if (! InputValidator.isNullOrEmpty(panel.ifNameField.getText()))
					{
						warningMessage += " the interface name";
						if (spanCount > 0) warningMessage += " and";
					}
					if (spanCount > 0)
						warningMessage += " all assigned IPv4 and IPv6 addresses";
					warningMessage += " will be removed.";

					// The disconnect sentence is added only when this editor's partition is the
					// active context or has no label, the interface is not shut down, and a
					// management access rule names config2's interface name.
					SystemConfig cc = context.getPartitionInfo();
					if ((null == cc || null == cc.getLabel()
							|| cc.getLabel().equals(MainFrameController.getInstance2().getActiveContext()))

						&& null != currentInterface && currentInterface.isNotShutdown()
						&& matchesInterfaceName(config2.interfaceName))
					{
						warningMessage += " You might be disconnected as a result.";
					}

					warningMessage += "\nWould you like to continue?";

					// On OK the form is disabled and config2's address, mask and name are cleared;
					// any other answer checks the box again, undoing the user's change.
					int result = ConfirmDialog.showConfirm(panel, "Warning", warningMessage, 1);

					if (result == ConfirmDialog.RESULT_OK)
					{
						updateEnablement(false);
						config2.ipAddress = null;
						config2.netmask = null;
						config2.interfaceName = "";
					}
					else
						panel.mgmtOnlyCheck.setSelected(true);
				} else if (!advancedMode) updateEnablement(false);
			}
		}
		else
		{
			panel.ssmPortForwardCheck.setSelected(false);

			if (AppState.isSpannedMode())
			{
	            updateEnablement (
	                	panel.spanEtherChannelCheck.isSelected() || isPortChannel());

	        }
		}
		
		// Individual management assignment follows the management only setting
		if (AppState.isIndividualMode())
		{
			panel.mgmtIndividualCheck.setEnabled(panel.mgmtOnlyCheck.isSelected());
		}
    }
    
	/**
	 * Handler for the span box: a checked box always enables the form, an unchecked one goes
	 * through the same checks as the management-only box.
	 */
	private void applyChanges()
	{
		// deal with span checkbox
        if (panel.spanEtherChannelCheck.isSelected())
     		updateEnablement(true);

		else
			validateAndConfirm();
	}
	
	/**
	 * Loads PPPoE data: clones the interface's PPPoE settings into config2.trackConfig, fills
	 * group, user, password and authentication radios from the VPDN configuration, and records
	 * whether the address comes from PPPoE. A group that is not found selects PAP.
	 */
	private void loadDetails()
	{
		Firewall fw = MainFrameController.currentDevice();
		RuleSetConfig serviceManager = fw.getVpdnConfig();

		if(null != currentInterface)
		{
			config2.trackConfig = (TrackConfig)currentInterface.getPppoeSettings().clone();

			if(null != serviceManager)
			{
				String groupName = config2.trackConfig.getGroupName();
				
				VpdnGroup group = serviceManager.findEntry(groupName);
				if(null != group)
				{
					panel.groupNameField.setText(groupName);
					// The username entry is looked up by the group's local name; when it exists,
					// both password fields get its password and encryption type, so they match for
					// savePppoeSettings.
					VpdnUsername credentials = serviceManager.findItem(group.getLocalname());
					
					if(credentials != null)
					{
				        // Set initial pwd type flag
						panel.pppoeUsernameField.setText(credentials.getUsername());
				        int pwdType = credentials.getEncryptionType ();
						panel.pppoePasswordField.setText(credentials.getPassword());
						panel.pppoePasswordField.setPasswordType (pwdType);
						panel.pppoeConfirmField.setText(credentials.getPassword());
						panel.pppoeConfirmField.setPasswordType (pwdType);
						panel.storeCredentialsCheck.setSelected(credentials.isStoreLocal());
					}

					// CHAP is checked first, then MS-CHAP; a group with neither selects PAP.
					if(group.isChap())
						panel.chapRadio.setSelected(true);
					else
					if(group.isMschap())
						panel.mschapRadio.setSelected(true);
					else
						panel.papRadio.setSelected(true);
				} else {
					panel.papRadio.setSelected(true);
				}
			}

			// Load IP addresses, if any
			if (null != currentInterface.getPrimaryIp() && ! currentInterface.getPppoeSettings().isObtainIpUsingPppoe())
			{
				// A stored address on an interface not set to obtain its address through PPPoE
				// becomes the static address in config2; otherwise obtaining through PPPoE is
				// turned on.
				config2.ipAddress = currentInterface.getPrimaryIp();
				config2.netmask = currentInterface.getIpMaskOrDefault();
				config2.trackConfig.setObtainIpUsingPppoe(false);
			} else
				config2.trackConfig.setObtainIpUsingPppoe(true);

			// The monitoring entry for the PPPoE track ID, when present, is cloned into config2 so
			// it can be edited without changing the table.
			int idInt = currentInterface.getPppoeSettings().getTrackId();
			PartitionIndex map = fw.getTrackTable();
			KeyEntry val = map.getDetail(idInt);

			if (null != val)
			{
				config2.trackConfig.setSlaMonitor((KeyEntry)val.clone());
			}
			
		}
	}

	/**
	 * Return current panel
	 */
	@Override
	public Component getComponent()
	{
		return panel;
	}

   /**
    * Dispatches button and list actions by comparing the event source with the panel's controls;
    * the two manage buttons are told apart by action command. The lists appear beside their add
    * and remove buttons because their double-click listeners report here too.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // Mode 1 takes the port from the combo and mode 3 from the label. Port-channel modes open
      // the channel hardware dialog and copy its speed and duplex into config2; modes 14 and 15 on
      // an unknown model open it with the hardware name. Any other mode ends at the null check
      // because no port name is set.
      if (source == this.panel.hwPropsButton) {
         String hwIf = null;
         String callback = "";
         if (this.mode == 1) {
            hwIf = (String)this.panel.hwPortCombo.getSelectedItem();
         } else if (this.mode == 3) {
            hwIf = this.panel.hwPortLabel.getText();
         } else {
            if (this.mode == 6 || this.mode == 5 || this.mode == 11) {
               String portChannelId = "port-channel" + this.panel.channelIdField.getText();
               this.interfaceController.showEtherChannelHwDialog(portChannelId, this.panel, this.validateInterfaceNumbers());
               this.config2.speed = this.interfaceController.hwDefault;
               this.config2.duplex = this.interfaceController.hwDuplex;
               return;
            }

            if ((this.mode == 14 || this.mode == 15) && !config.isKnownModel()) {
               String hwName = this.mode == 14 ? (String)this.panel.hwPortCombo.getSelectedItem() : this.currentInterface.getDisplayName();
               this.interfaceController.showEtherChannelHwDialog(hwName, this.panel, this.validateInterfaceNumbers());
               return;
            }
         }

         if (hwIf == null) {
            return;
         }
         // The flow-control flag is refreshed from the controller's map before the dialog opens,
         // so the dialog sees the current state.
         if (this.currentInterface != null) {
            boolean flowControlEnabled = this.interfaceController.getFlowControlMap().containsKey(this.currentInterface.getDisplayName());
            this.currentInterface.setFlowControlEnabled(flowControlEnabled);
         }

         this.interfaceController.showInterfaceHwDialog(this.currentInterface, this.panel, this.ignoreEvents);
      } else if (source == this.panel.renewLeaseButton) {
         // Renewing needs an interface already saved with DHCP; otherwise the user is told to
         // apply first. Cursor type 3 is Cursor.WAIT_CURSOR, and DhcpRenewCallback sets it back.
         if (this.currentInterface != null && this.currentInterface.isDhcpEnabled()) {
            this.panel.setCursor(Cursor.getPredefinedCursor(3));
            CommandRunner.run(new DhcpRenewCallback(), null);
         } else {
            MessageDialogs.show(this.dialogParent, "Please apply your changes to " + AsdmDeviceUtils.getProductName() + " first.", 0);
         }
      } else if (source != this.panel.addButton && source != this.panel.availableList) {
         if (source == this.panel.removeButton || source == this.panel.memberList) {
            this.removePortFromSelected();
         } else if (source != this.panel.clusterAddButton && source != this.panel.clusterAvailableList) {
            if (source != this.panel.clusterRemoveButton && source != this.panel.clusterMemberList) {
               if (source == this.panel.ipRouteButton) {
                  this.openPppoeSettings();
               } else if (source == this.panel.monitorOptionsButton) {
                  this.openRouteMonitoring();
               } else if (source == this.panel.dhcpTrackCheck) {
                  this.setCfPanelEnabled(this.panel.dhcpTrackCheck.isSelected());
               } else if (source == this.panel.mgmtOnlyCheck) {
                  this.validateAndConfirm();
               } else if (source == this.panel.spanEtherChannelCheck) {
                  this.applyChanges();
               } else if (e.getActionCommand().equals("Manage Zone")) {
                  String zoneName = (String)this.panel.zoneCombo.getSelectedItem();
                  String zoneName2 = TrafficZoneTable.chooseZoneName(this.context, zoneName);
                  if (zoneName2 != null) {
                     this.refreshZoneList();
                     this.panel.zoneCombo.setSelectedItem(zoneName2);
                  }
               } else if (e.getActionCommand().equals("Manage Route Maps")) {
                  // Same pattern for route maps: a non-null result reloads the route map list and
                  // selects the returned name.
                  String routeMapName = (String)this.panel.routeMapCombo.getSelectedItem();
                  String routeMapName2 = RouteMapTable.chooseRouteMap(this.context, routeMapName);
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

   /**
    * Rebuilds the route map combo after "-- None --". Keys sharing a first word add that word more
    * than once, e.g. "RM1 10" and "RM1 20" both add "RM1".
    */
   private void refreshRouteMapList() {
      this.panel.routeMapCombo.removeAllItems();
      Firewall device = MainFrameController.currentDevice();
      Set routeMapNames = device.getRouteMaps().keys();
      this.panel.routeMapCombo.addItem("-- None --");
      Iterator it = routeMapNames.iterator();

      while(it.hasNext()) {
         String routeMapName = (String)it.next();
         // Only the first word of each entry is the route map's name
         this.panel.routeMapCombo.addItem(routeMapName.split(" ")[0]);
      }

   }

   /**
    * Unlike fillInterfaceCombo, lists the zone keys as given and restores no selection; the caller
    * selects the new zone afterwards.
    */
   private void refreshZoneList() {
      this.panel.zoneCombo.removeAllItems();
      Firewall device = MainFrameController.currentDevice();
      Iterator it = device.getListener().getKeys().iterator();
      this.panel.zoneCombo.addItem("-- None --");

      while(it.hasNext()) {
         this.panel.zoneCombo.addItem(it.next());
      }

   }

   /**
    * Checks each channel member whose channel group differs from the number before a dot in the
    * channel ID: its name must start with "G" in any case, or match the Ethernet0 pattern while
    * feature 163 is on. E.g. "2.5" gives 2, and without a dot the number is 0. The result is
    * passed to the channel hardware dialog.
    */
   public boolean validateInterfaceNumbers() {
      String lastInterfaceNumber = "";
      int secondInterface = 0;
      String pcId = this.panel.channelIdField.getText().trim();
      if (pcId.indexOf(".") >= 0) {
         secondInterface = Integer.parseInt(pcId.substring(0, pcId.indexOf(".")));
      }

      for(int i = 0; i < this.panel.clusterMemberList.getRowCount(); ++i) {
         FirewallInterface fi2 = (FirewallInterface)this.panel.clusterMemberList.getEntryModel().getEntry(i);
         String intNumber = fi2.channelGroup();
         if (!intNumber.equals(String.valueOf(secondInterface))) {
            String intName = fi2.getDisplayName();
            if (!intName.toUpperCase().startsWith("G") && (!FirewallInterface.ETHERNET0_PATTERN.matcher(intName).find() || !Firewall.getInstance().isFeatureEnabled(163))) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * The first call creates the helper, fetches or creates monitoring options for the DHCP track
    * ID (-1 without an interface) into config2.trackConfig, and loads them; later calls reuse the
    * helper and its edits. Options are saved back only when the dialog returns 1.
    */
   private void openRouteMonitoring() {
      if (this.pending == null) {
         this.pending = new TrackingHelper();
         int intIndex = -1;
         if (this.currentInterface != null) {
            intIndex = this.currentInterface.getDhcpClient().getTrackId();
         }

         PartitionIndex lic = MainFrameController.currentDevice().getTrackTable();
         this.config2.trackConfig.setMonitoringOptions(lic.getDetailOrNew(intIndex));
         this.pending.loadData(this.config2.trackConfig.getMonitoringOptions());
      }

      String title = "Route Monitoring Options";
      if (1 == DialogHelper.showDialog(title, (PingOptionsPanel)this.pending.getPanel(), this.pending)) {
         this.pending.saveData(this.config2.trackConfig.getMonitoringOptions());
      }

   }

   /**
    * A fresh page is built from the interface, the editing flag and the typed name, loaded from
    * config2, and saved into config2 only when the dialog returns 1.
    */
   private void openPppoeSettings() {
      this.deviceBrowser = new PppoeInterfacePage(this.currentInterface, this.editing, this.panel.ifNameField.getText());
      this.deviceBrowser.loadConfig(this.config2);
      String title = "PPPoE IP Address and Route settings";
      if (1 == DialogHelper.showDialog(title, (PppoeInterfaceForm)this.deviceBrowser.getPanel(), this.deviceBrowser)) {
         this.deviceBrowser.saveConfig(this.config2);
      }

   }

   /**
    * Handles combo and check box changes: a hardware-port selection updates the sub-port field,
    * the name field, route editability and management-only state; check boxes toggle their
    * dependent fields; address radios switch the card shown.
    */
   @Override
   public void itemStateChanged(ItemEvent e) {
      Firewall config = MainFrameController.currentDevice();
      // State change 1 is ItemEvent.SELECTED, so the deselection event of the previous port is
      // ignored.
      if (e.getSource() == this.panel.hwPortCombo && e.getStateChange() == 1) {
         if (config == null) {
            return;
         }

         String selectedPhysName = (String)e.getItem();
         if (selectedPhysName == null) {
            return;
         }

         // In mode 14 without the extended port range, the first hardware type has no sub-port, so
         // its field is disabled.
         if (this.mode == 14 && !this.extendedPortRange) {
            if (selectedPhysName.equals(InterfaceBase.HARDWARE_TYPES[0])) {
               this.panel.subPortIdField.setEnabled(false);
            } else {
               this.panel.subPortIdField.setEnabled(true);
            }
         }

         // A port that is not found or is logical keeps an editable name; a physical port shows
         // its own name and locks the field.
         FirewallInterface fi2 = config.findPort(selectedPhysName);
         if (fi2 == null || fi2.isLogical()) {
            this.panel.ifNameField.setEnabled(true);
         } else {
            this.panel.ifNameField.setText(fi2.getNameIf());
            this.panel.ifNameField.setEnabled(false);
         }

         // With feature 300 in mode 1, route editing is allowed only for ports the device lists as
         // changed.
         if (config.isFeatureEnabled(300) && this.mode == 1) {
            boolean hs = Firewall.getInstance().getChangedPorts().contains(fi2);
            this.selection.setRouteEditable(hs);
         }

         // Outside failover state and modes 12 and 13, a port whose name starts with "Management"
         // forces management-only on, a found port copies its own flag, and validateAndConfirm
         // then runs, which may warn and clear name and address.
         if (!config.isFailoverState() && this.mode != 12 && this.mode != 13) {
            if (selectedPhysName.startsWith("Management")) {
               this.panel.mgmtOnlyCheck.setSelected(true);
            } else if (fi2 != null) {
               this.panel.mgmtOnlyCheck.setSelected(fi2.isManagementOnly());
            }

            this.validateAndConfirm();
         }

         // In failover state the box copies the port's flag, the dialog is refitted, and bridge
         // group controls are hidden for a management-only port.
         if (config.isFailoverState() && fi2 != null) {
            this.panel.mgmtOnlyCheck.setSelected(fi2.isManagementOnly());
            UiUtil.fitDialog(this.panel, true);
            if (fi2.isManagementOnly() && this.bridgeGroupEnabled) {
               FormBuilder.setVisible(this.panel.bridgeGroupLabel, false);
               FormBuilder.setVisible(this.panel.bridgeGroupCombo, false);
            } else if (this.bridgeGroupEnabled) {
               FormBuilder.setVisible(this.panel.bridgeGroupLabel, true);
               FormBuilder.setVisible(this.panel.bridgeGroupCombo, true);
            }

            if (AppState.isIndividualMode()) {
               this.panel.mgmtIndividualCheck.setSelected(fi2.isManagementOnlyIndividual());
            }

            if (config.isAsaFamily()) {
               this.updateAvailability(fi2);
            }
         }

      } else if (e.getSource() == this.panel.ssmPortForwardCheck) {
         // Checking port forwarding clears and disables the name and clears management-only;
         // unchecking reopens the name field but does not restore the old name.
         if (this.panel.ssmPortForwardCheck.isSelected()) {
            this.panel.ifNameField.setEnabled(false);
            this.panel.ifNameField.setText("");
            this.panel.mgmtOnlyCheck.setSelected(false);
         } else {
            this.panel.ifNameField.setEnabled(true);
         }
      } else if (e.getSource() == this.panel.vtepSourceCheck) {
         // Outside modes 18 and 19 and advanced mode, the bridge group label is usable only while
         // the VTEP source box is unchecked; the VTEP address fields follow the box in every mode.
         if (this.mode != 18 && this.mode != 19 && !this.advancedMode) {
            FormBuilder.setEnabled(this.panel.bridgeGroupLabel, !this.panel.vtepSourceCheck.isSelected());
         }

         FormBuilder.setEnabled(this.panel.pppoeIpField, this.panel.vtepSourceCheck.isSelected());
         FormBuilder.setEnabled(this.panel.pppoeMaskField, this.panel.vtepSourceCheck.isSelected());
      } else if (e.getSource() == this.panel.bridgeGroupCombo && !this.ignoreEvents) {
         // The address settings apply only while no bridge group is chosen
         boolean noBridgeGroup = this.panel.bridgeGroupCombo.getSelectedIndex() == 0;
         // Index 0 is the "--None--" entry that the combo builders put first, so any other choice
         // locks the address controls.
         if (this.mode != 12 && this.mode != 13) {
            FormBuilder.setEnabled(this.panel.vtepSourceCheck, noBridgeGroup);
            this.panel.vtepSourceCheck.setEnabled(noBridgeGroup);
            this.panel.pppoeRadio.setEnabled(noBridgeGroup);
         }

         this.panel.staticIpRadio.setEnabled(noBridgeGroup);
         this.panel.dhcpRadio.setEnabled(noBridgeGroup);
         this.panel.staticIpField.setEnabled(noBridgeGroup);
         this.panel.staticMaskField.setEnabled(noBridgeGroup);
         FormBuilder.setEnabled(this.panel.pppoeIpField, this.panel.vtepSourceCheck.isSelected());
         FormBuilder.setEnabled(this.panel.pppoeMaskField, this.panel.vtepSourceCheck.isSelected());
      } else {
         // Radio events are ignored while the card panel is hidden, so no card change happens
         // then.
         if (!this.panel.cardPanel.isVisible()) {
            return;
         }

         CardLayout cl = (CardLayout)this.panel.cardPanel.getLayout();
         if (e.getSource() == this.panel.staticIpRadio && this.panel.staticIpRadio.isSelected()) {
            cl.show(this.panel.cardPanel, "staticip");
         } else if (e.getSource() == this.panel.dhcpRadio && this.panel.dhcpRadio.isSelected()) {
            // In multi-context, an interface mapped into more than one context cannot use DHCP: an
            // error is shown and refreshFields reloads the stored settings, which reselects the
            // stored radio. E.g. mapped into two contexts gives a count of 2.
            if (MainFrameController.currentDevice().isMultiContext()) {
               String intName = this.currentInterface.getDisplayName();
               // Count how often the interface is allocated to a context
               int intCount = 0;
               for (ContextConfig ci : this.context.getSystemConfig().getContexts()) {
                  Iterator it = ci.interfaceIterator();
                  while (it.hasNext()) {
                     InterfaceConfig2 ci2 = (InterfaceConfig2)it.next();
                     // The compared value is the interface name on one device family and the
                     // interface mapping on the others.
                     String vlanId;
                     if (config.isAsaSmFamily()) {
                        vlanId = ci2.getIfaceName();
                     } else {
                        vlanId = ci2.getIfaceMapping();
                     }

                     if (vlanId.equals(intName)) {
                        ++intCount;
                     }
                  }
               }

               if (intCount > 1) {
                  DialogHelper.showDetailsDialog(null, "Error", intName + " is shared by contexts and cannot be configured for DHCP.", null, null, 2, "OK", null);
                  this.refreshFields();
                  return;
               }
            }

            cl.show(this.panel.cardPanel, "dhcp");
            // Outside modes 9 and 10 the tracking panel follows the tracking box; those modes hide
            // the metric and tracking controls.
            if (this.mode != 10 && this.mode != 9) {
               this.setCfPanelEnabled(this.panel.dhcpTrackCheck.isSelected());
            } else {
               FormBuilder.setVisible(this.panel.dhcpMetricField, false);
               FormBuilder.setVisible(this.panel.dhcpTrackCheck, false);
               FormBuilder.setVisible(this.panel.trackLayout.getPanel(), false);
            }

            this.panel.dhcpBroadcastCheck.setSelected(config.isDhcpBroadcastFlag());
         } else if (e.getSource() == this.panel.pppoeRadio && this.panel.pppoeRadio.isSelected()) {
            cl.show(this.panel.cardPanel, "pppoe");
         }
      }
   }

   /**
    * Enables or disables the port-layout controls after the management-only and span boxes, the
    * address card and the cluster pool, while the enable and VTEP source boxes stay usable.
    * Individual mode forces the state to true. The selection becomes editable when
    * management-only, span or isPortChannel applies, and always on the restricted family.
    */
   private void updateEnablement(boolean state) {
      if (AppState.isIndividualMode()) {
         state = true;
      }

      this.selection.setEditable(this.panel.mgmtOnlyCheck.isSelected() || this.panel.spanEtherChannelCheck.isSelected() || this.isPortChannel());
      if (this.restricted) {
         this.selection.setEditable(true);
      }

      // Components after the management-only check (and the span check right after it) follow the state
      int selComponent = 0;
      Component[] comp2 = this.panel.portLayout.getPanel().getComponents();

      for(int i = 0; i < comp2.length; ++i) {
         if (comp2[i] == this.panel.mgmtOnlyCheck) {
            selComponent = i;
            if (i < comp2.length - 1 && comp2[i + 1] == this.panel.spanEtherChannelCheck) {
               selComponent = i + 1;
            }
            break;
         }
      }

      // The index passed is one past the management-only box, or past the span box right after it;
      // e.g. box at 4 and span box at 5 pass 6. If the box is not in the layout, selComponent
      // stays 0 and 1 is passed.
      InputValidator.setEnabledRecursive(this.panel.portLayout.getPanel(), state, selComponent + 1);
      InputValidator.setContainerEnabled(this.panel.cardPanel, state);
      // Cluster pool controls open only when enabling and the selection reports a valid track.
      this.setClusterPoolEnabled(state && this.selection.isTrackValid());
      this.panel.enableCheck.setEnabled(true);
      this.panel.vtepSourceCheck.setEnabled(true);
      // Enabling also locks the channel group field, refreshes the add and remove buttons and
      // reopens the hardware button.
      if (state) {
         this.panel.channelGroupField.setEnabled(false);
         this.updateButtons();
         this.panel.hwPropsButton.setEnabled(true);
      }

      if (AppState.isIndividualMode()) {
         this.panel.mgmtIndividualCheck.setEnabled(this.panel.mgmtOnlyCheck.isSelected());
      }

      // When disabling a physical port that is not a failover interface and has a flow-control
      // entry, the hardware button is disabled too.
      if (!state && this.currentInterface != null && this.currentInterface.isPhysical() && !this.config.getCommandSet().matchesAnyFailoverInterface(this.currentInterface) && this.interfaceController.getFlowControlMap().containsKey(this.currentInterface.getDisplayName())) {
         this.panel.hwPropsButton.setEnabled(false);
      }

   }

   /**
    * Acts only when the selection reports a valid metric and the VLAN feature is off; otherwise
    * the pool controls are left as they are.
    */
   private void setClusterPoolEnabled(boolean enable) {
      if (this.selection.isMetricValid() && !this.aeVlanGeneral) {
         this.panel.clusterIpPoolLabel.setEnabled(enable);
         this.panel.clusterIpPool.setEnabled(enable);
      }

   }

   /**
    * Parses the chosen bridge group and finds its BVI: a port named "bvi" plus the number with
    * bridge groups enabled, else the routing table entry. It refuses groups without an address,
    * groups that would exceed the member limit, and the interface set as the VPN client's secure
    * interface. On success bridgeId[0] receives the number, so the array works as an out
    * parameter.
    */
   private boolean validateBridgeGroup(String bridgeIdString, int[] bridgeId, Firewall config, FirewallInterface fi) {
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
         bvi = config.getRoutingTable().findByNumber(bridgeIdNum);
      }

      // The routing-table form needs a non-empty address string; the port form needs an IPv4 or
      // any IPv6 address. When no BVI is found, the member counting below is skipped.
      if (bvi != null && bvi.getIpAddressString().length() == 0) {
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

            // numIfs counts live ports by group number and memberCount counts live non-virtual
            // ports by group string; which one applies depends on bridgeGroupEnabled.
            for(int i = 0; i < ports.length; ++i) {
               if (ports[i].getBridgeGroupNumber() == bridgeIdNum && !ports[i].isRemoved()) {
                  ++numIfs;
               }

               if (ports[i].getBridgeGroup() != null && ports[i].getBridgeGroup().equals(String.valueOf(bridgeIdNum)) && !ports[i].isVirtual() && !ports[i].isRemoved()) {
                  ++memberCount;
               }
            }

            // Largest number of interfaces one bridge group may hold
            int maxIfs;
            // Feature flag 360 or 367 raises the limit to 64; otherwise it is 4 with bridge groups
            // enabled and 2 without.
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
            // count is 1 when fi already belongs to this group. E.g. limit 4 with 4 used: fi
            // already in the group passes, a new interface is refused; 5 used is always refused.
            if (fi != null && (this.bridgeGroupEnabled ? String.valueOf(bridgeIdNum).equals(fi.getBridgeGroup()) : fi.getBridgeGroupNumber() == bridgeIdNum)) {
               ++count;
            }
            int usedIfs = this.bridgeGroupEnabled ? memberCount : numIfs;

            if (usedIfs > maxIfs || usedIfs == maxIfs && (fi == null || count == 0)) {
               MessageDialogs.show(this.panel, "Bridge Group " + bridgeIdNum + " cannot be used on more than " + maxIfs + " interfaces.", 2);
               this.panel.bridgeGroupCombo.requestFocus();
               return false;
            }
         }

         // The VPN client's secure interface cannot join a bridge group; the message tells the
         // user to unconfigure it first.
         String easyVpnIf = MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig().getSecureInterface();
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

   /**
    * Caps named interfaces: the license maximum with the VLAN feature, 60 on the second model
    * group, no cap otherwise. An edited interface that already has a name is counted, so it fails
    * only above the limit, others at it. E.g. limit 60 and 60 named: a new name is refused,
    * renaming a named interface passes. Only a non-empty name field raises the error.
    */
   private boolean validateInterfaceName() {
      Firewall config = MainFrameController.currentDevice();
      int nnumber1 = config.countNamedActiveInterfaces();
      int limit = 0;
      if (this.aeVlanGeneral) {
         limit = config.getCommandBuilder().getMaxInterfaces();
         boolean warn = false;
         if (!this.editing) {
            warn = nnumber1 >= limit;
         } else if (!InputValidator.isNullOrEmpty(this.currentInterface.getNameIf())) {
            warn = nnumber1 > limit;
         } else {
            warn = nnumber1 >= limit;
         }

         if (warn && this.panel.ifNameField.getText().length() > 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.ifNameField, "With current license maximum number of named interfaces allowed is " + limit + ". Name cannot be " + " set for this interface.");
            return false;
         }
      } else if (MainFrameController.currentDevice().isSecondModelGroup()) {
         limit = 60;
         boolean warn = false;
         if (!this.editing) {
            warn = nnumber1 >= limit;
         } else if (!InputValidator.isNullOrEmpty(this.currentInterface.getNameIf())) {
            warn = nnumber1 > limit;
         } else {
            warn = nnumber1 >= limit;
         }

         if (warn && this.panel.ifNameField.getText().length() > 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.ifNameField, "Maximum number of named interfaces allowed is " + limit + ". Name cannot be " + " set for this interface.");
            return false;
         }
      }

      return true;
   }

   /**
    * At most 4 port-forwarding interfaces, counted the same way: an edited interface already
    * forwarding fails only above 4, any other at 4.
    */
   private boolean validatePortForwarding() {
      Firewall config = MainFrameController.currentDevice();
      int limit = 4;
      int ssmNum = config.countSelectedInterfaces();
      boolean warn = false;
      if (!this.editing) {
         warn = ssmNum >= limit;
      } else if (this.currentInterface.portForwarding()) {
         warn = ssmNum > limit;
      } else {
         warn = ssmNum >= limit;
      }

      if (warn) {
         InputValidator.showErrorAndFocus(this.panel, this.panel.ssmPortForwardCheck, "Maximum number of promiscuous interfaces allowed is " + limit + ". Port-forwarding cannot be " + " set for this interface.");
         return false;
      } else {
         return true;
      }
   }

   /**
    * An empty VLAN field stores 0 and fails only when enforceVlan is true; a number is checked by
    * FirewallInterface.validateVlanId. A non-number leaves config2.vlanId at its earlier value
    * before that check. The secondary VLAN text is stored whenever the method succeeds.
    */
   private boolean validateVlanId(boolean enforceVlan) {
      String vlanText = null;
      vlanText = this.panel.vlanIdField.getText().trim();
      String secText = this.panel.secondaryVlanField.getText().trim();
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
         if ((errMsg = FirewallInterface.validateVlanId(this.config2.vlanId)) != null) {
            MessageDialogs.show(this.panel, errMsg, 2);
            this.panel.vlanIdField.requestFocus();
            return false;
         }
      }

      this.config2.secondaryVlans = secText;
      return true;
   }

   /**
    * Validates the address and mask through validateAddress and moves focus to the given field on
    * failure.
    */
   private boolean validateField(JTextField field, String ipAddress, String subnetMask) {
      if (!validateAddress(this.panel, ipAddress, subnetMask)) {
         field.requestFocus();
         return false;
      }
      return true;
   }

   /**
    * Applies only with a valid metric and the VLAN feature off. Without a valid track or without
    * an address the pool is cleared and accepted; otherwise the pool must pass the combo's own
    * check, be non-empty, and lie in the address's subnet without overlapping it before
    * config2.ipPool takes its name.
    */
   public boolean validateClusterPool(String ipAddress, String subnetMask) {
      String cpool = this.panel.clusterIpPool.getEditorField().getText().trim();
      boolean adminOnly = this.selection.isTrackValid();
      if (this.selection.isMetricValid() && !this.aeVlanGeneral) {
         if (!adminOnly || InputValidator.isNullOrEmpty(ipAddress)) {
            this.config2.ipPool = "";
            return true;
         }

         if (!this.panel.clusterIpPool.validateSelection()) {
            return false;
         }

         if (InputValidator.isNullOrEmpty(cpool)) {
            MessageDialogs.show(this.panel, "Cluster pool must be specified on this interface.", 2);
            return false;
         }

         if (!InputValidator.validateInRange(Firewall.getInstance().getAclPool().get(cpool), ipAddress, subnetMask)) {
            MessageDialogs.show(this.panel, "Cluster IP pool must be within the same subnet as the IP address of this interface and the IP address must not overlap with the pool.", 2);
            this.panel.clusterIpPool.requestFocus();
            return false;
         }

         this.config2.ipPool = cpool;
      }

      return true;
   }
    /**
     * Asked for the route and track license checks in validateInterface while applyPending is
     * false.
     */
    InterfaceEditPage        interfaceEditor;

    // Checks the dialog input and copies it into config2; reports the first problem found and returns false.
    private boolean validateInterface() {

        Firewall config = MainFrameController.currentDevice();
        String hardwareType = null;
        FirewallInterface temp = null;
        int count = 0;
        String defaultIp = "";
        String defaultMask = "255.255.255.0";
        // With feature 502, counts ports that are not reserved, internal or failover ports against
        // the smaller of 1024 and the device limit, e.g. a device limit of 200 gives 200. Modes 1,
        // 2, 5, 14, 16 and 18 refuse a typed name once the count is reached; modes 3, 4, 6, 15, 17
        // and 19 do so only for an interface without a name.
        if ( MainFrameController.currentDevice().isFeatureEnabled(502) ) {
            for ( FirewallInterface port : config.copyPorts() ) {
                if ( !port.isReserved() && !port.isInternalPort() && !port.isInternal() && !port.isFailoverInterface() ) {
                    count++;
                }
            }

            int interfaceLimit = 1024;

            if ( config.getCommandBuilder().getInterfaceLimit() < interfaceLimit ) {
                interfaceLimit = config.getCommandBuilder().getInterfaceLimit();
            }

            if ( mode == 1 || mode == 5 || mode == 2 || mode == 14 || mode == 18 || mode == 16 ) {

                if ( panel.ifNameField.getText().trim() != null && panel.ifNameField.getText().trim() != "" &&
                        !panel.ifNameField.getText().trim().isEmpty() && count >= interfaceLimit ) {
                    InputValidator.showErrorAndFocus(panel, panel.primaryCombo,
                            "Maximum number of interfaces(" + interfaceLimit + ") already configured.");
                    return false;
                }
            }
            else if ( mode == 3 || mode == 6 || mode == 4 || mode == 15 || mode == 19 || mode == 17 ) {

                // only an interface that has no name yet adds to the count
                if ( ( this.currentInterface.getNameIf() != null && this.currentInterface.getNameIf().isEmpty() ) || this.currentInterface.getNameIf() == null ) {

                    if ( !panel.ifNameField.getText().trim().equals("") && count >= interfaceLimit ) {
                        InputValidator.showErrorAndFocus(panel, panel.primaryCombo,
                                "Maximum number of interfaces(" + interfaceLimit + ") already configured.");
                        return false;
                    }
                }
            }
        }

        // Outside multi-context, modes 2 and 4 need two different members of the same prefix
        // family (ethernet, gigabitethernet or tengigabitethernet, any case) and the same media
        // type. Accepted members are stored and both ports get setShutdown(false) in the model,
        // before the remaining checks run.
        if ( !MainFrameController.currentDevice().isMultiContext() &&
                ( mode == 2 || mode == 4 ) ) {
            if ( panel.primaryCombo.getSelectedItem() == null || panel.secondaryCombo.getSelectedItem() == null ) {
                InputValidator.showErrorAndFocus(panel, panel.primaryCombo,
                        "Please select the Primary Interface and Secondary Interface.");
                return false;
            }
            final String primaryInterface = panel.primaryCombo.getSelectedItem().toString();
            final String secondaryInterface = panel.secondaryCombo.getSelectedItem().toString();

            if ( primaryInterface.equals(secondaryInterface) ) {
                InputValidator.showErrorAndFocus(
                        panel,
                        panel.primaryCombo,
                        "The Primary Interface and Secondary Interface cannot be the same. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            // Each prefix is tested separately, e.g. a "GigabitEthernet" primary with a
            // "TenGigabitEthernet" secondary is refused because the latter does not start with
            // "gigabitethernet".
            if ( ( primaryInterface.toLowerCase().startsWith("ethernet") && !secondaryInterface.toLowerCase().startsWith("ethernet") ) ||
                    ( primaryInterface.toLowerCase().startsWith("gigabitethernet") && !secondaryInterface.toLowerCase().startsWith("gigabitethernet") ) ||
                    ( primaryInterface.toLowerCase().startsWith("tengigabitethernet") && !secondaryInterface.toLowerCase().startsWith("tengigabitethernet") ) ) {
                InputValidator.showErrorAndFocus(
                        panel,
                        panel.primaryCombo,
                        "The Primary Interface and Secondary Interface must be of the same hardware type. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            final FirewallInterface primRemPort = config.findPort(primaryInterface);
            final FirewallInterface secRemPort = config.findPort(secondaryInterface);

            if ( !primRemPort.mediaType().toLowerCase().equals(secRemPort.mediaType().toLowerCase()) ) {
                InputValidator.showErrorAndFocus(panel, panel.primaryCombo,
                        "The Primary Interface and Secondary Interface must have the same media type. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            this.config2.primaryName = primaryInterface;
            this.config2.secondaryName = secondaryInterface;
            this.config2.redundant = true;
            this.config2.redundantSwitch = false;
            this.config2.redundantGroup = "";
            config.findPort(primaryInterface).setShutdown(false);
            config.findPort(secondaryInterface).setShutdown(false);
        }

        // A routed firewall checks the name and security level against the VPN client's rules
        // before any other field.
        if ( config.isFirewallRouted() ) {
            final String errMsg = FirewallInterface.validateEasyVpnName(panel.ifNameField.getText().trim(), this.currentInterface, this.editing);
            if ( null != errMsg ) {
                InputValidator.showErrorAndFocus(panel, panel.ifNameField, errMsg);
                return false;
            }

            final String errMsg1 = FirewallInterface.validateEasyVpnLevel(panel.securityLevelField.getIntValue(), this.currentInterface,
                    this.editing);
            if ( null != errMsg1 ) {
                InputValidator.showErrorAndFocus(panel, panel.securityLevelField, errMsg1);
                return false;
            }
        }

        // The interface set as the VPN client's secure interface must keep its name; clearing the
        // name field is refused.
        final String xfs = config.getCommandRegistry().getVpnClientConfig().getSecureInterface();
        if ( ( this.currentInterface != null ) && ( this.currentInterface.getNameIf() != null ) && ( xfs != null ) && ( xfs.trim().length() > 0 ) &&
                ( xfs.equals(this.currentInterface.getNameIf()) ) &&
                ( panel.ifNameField.getText().trim().length() == 0 ) ) {
            InputValidator
                    .showErrorAndFocus(
                            panel,
                            panel.ifNameField,
                            "Unconfigure Easy VPN Secure interface before removing Interface name.\nTo unconfigure Easy VPN Secure Interface, go to Configuration > Remote Access VPN > Easy VPN Remote.");
            return false;
        }

        // Mode 14 builds the name from hardware type and port, e.g. port 3 gives "<type>/3". Ports
        // run 1..16 with the extended range and 1..8 otherwise, and a name already present in any
        // case is refused. Without the extended range, types other than the first may add a
        // sub-port 1..4, e.g. sub-port 2 gives "<type>/3/2"; a field value of -1 means none.
        if ( mode == 14 ) {
            this.config2.ethernetSelected = true;
            this.config2.hardwareName = (String) panel.hwPortCombo.getSelectedItem();

            this.config2.portId = panel.portIdField.getIntValue();

            if ( extendedPortRange ) {
                if ( this.config2.portId < 1 || this.config2.portId > 16 ) {

                    MessageDialogs.showMessage(panel,
                            "Ethernet port id must be be an integer from 1 to 16.Please enter a valid Ethernet port id.",
                            2);
                    panel.portIdField.requestFocus();
                    return false;
                }

                final FirewallInterface[] sortedPorts = config.copyPorts();
                final String name = this.config2.hardwareName + "/" + this.config2.portId;

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( name.equalsIgnoreCase(sortedPorts[i].getDisplayName()) ) {
                        MessageDialogs.showMessage(panel, "Ethernet port id " + this.config2.portId + " Already Exists", 2);
                        return false;
                    }
                }

                this.config2.name = this.config2.hardwareName + "/" + this.config2.portId;

            }
            else {
                if ( this.config2.portId < 1 || this.config2.portId > 8 ) {

                    MessageDialogs.showMessage(panel,
                            "Ethernet port id must be be an integer from 1 to 8.Please enter a valid Ethernet port id.",
                            2);
                    panel.portIdField.requestFocus();
                    return false;
                }

                final FirewallInterface[] sortedPorts = config.copyPorts();
                final String name = this.config2.hardwareName + "/" + this.config2.portId;

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( name.equalsIgnoreCase(sortedPorts[i].getDisplayName()) ) {
                        MessageDialogs.showMessage(panel, "Ethernet port id " + this.config2.portId + " Already Exists", 2);
                        return false;
                    }
                }

                this.config2.name = this.config2.hardwareName + "/" + this.config2.portId;

                if ( !this.config2.hardwareName.equals(InterfaceBase.HARDWARE_TYPES[0]) ) {

                    if ( panel.subPortIdField.getIntValue() != -1 ) {
                        this.config2.subPortId = panel.subPortIdField.getIntValue();

                        if ( this.config2.subPortId < 1 || this.config2.subPortId > 4 ) {

                            MessageDialogs.showMessage(panel,
                                    "Ethernet sub port id must be an integer from 1 to 4.Please enter a valid Ethernet sub port id.",
                                    2);
                            panel.subPortIdField.requestFocus();
                            return false;
                        }

                        this.config2.name += "/" + this.config2.subPortId;
                    }
                }
            }
        }
        // Mode 1 takes the name from the combo, or "vlan" on the restricted family. Without the
        // VLAN feature the VLAN ID is then checked, an empty subinterface field takes the VLAN
        // text (VLAN 20 gives subinterface 20), and except on the restricted family the controller
        // validates the ID before it is parsed into config2.
        if ( mode == 1 ) {

            if ( !restricted && !aeVlanGeneral ) {
                this.config2.name = (String) panel.hwPortCombo.getSelectedItem();

                if ( this.config2.name == null || this.config2.name.length() == 0 ) {
                    MessageDialogs.showMessage(panel, "Please select an interface from the drop-down list.", 2);
                    panel.hwPortCombo.requestFocus();
                    return false;
                }
            }
            else if ( restricted ) {
                this.config2.name = "vlan";
            }

            if ( !( aeVlanGeneral ) ) {
                if ( !validateVlanId(restricted) ) {
                    return false;
                }

                if ( panel.subinterfaceField.getText().length() == 0 ) {
                    panel.subinterfaceField.setText(panel.vlanIdField.getText().trim());
                }

                if ( !this.restricted ) {
                    String msg = this.interfaceController.validateSubinterfaceId(this.config2.name, panel.subinterfaceField.getText(),
                            this.editing);
                    if ( msg != null ) {
                        MessageDialogs.showMessage(panel, msg, 2);
                        panel.subinterfaceField.requestFocus();
                        return false;
                    }
                    this.config2.subinterfaceId = Long.parseLong(panel.subinterfaceField.getText());
                }

            }

        }
        else if ( mode == 3 ) {

            // Mode 3 keeps the hardware label as the name and, in primary mode for a non-shared
            // interface without the VLAN feature, checks the VLAN ID.
            this.config2.name = panel.hwPortLabel.getText();

            if ( config.isModePrimary() && !this.currentInterface.isSharedInterface() && !aeVlanGeneral ) {
                if ( !validateVlanId(restricted) ) {
                    return false;
                }
            }
        }
        else if ( mode == 2 ) {
            // The redundant ID must parse and lie in 1..8; both failures give the same message.
            // The name "redundant" plus the text must not match any live port in any case.
            int value = 0;
            try {
                value = Integer.parseInt(panel.channelIdField.getText());
            }
            catch ( NumberFormatException e ) {
                MessageDialogs.showMessage(panel,
                        "Redundant ID must be be an integer from 1 to 8. Please enter a valid Redundant ID.", 2);
                panel.channelIdField.requestFocus();
                return false;
            }

            if ( ( value < 1 ) || ( value > 8 ) ) {
                MessageDialogs
                        .showMessage(panel, "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.", 2);
                panel.channelIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "redundant" + panel.channelIdField.getText();

            for ( int i = 0; i < sortedPorts.length; i++ ) {
                if ( sortedPorts[i] != null && !sortedPorts[i].isRemoved() && sortedPorts[i].getDisplayName().toLowerCase().equals(name.toLowerCase()) ) {
                    MessageDialogs.showMessage(panel, "Redundant Interface " + panel.channelIdField.getText() + " already exists.", 2);
                    panel.channelIdField.requestFocus();
                    return false;
                }

            }

            this.config2.name = name;

        }
        else if ( ( mode == 5 ) || ( mode == 11 ) || ( mode == 6 ) ) {
            // Port-channel IDs run 1..48, or 1..8 in multi-context. With a dot, the number before
            // it is the channel, e.g. "3.100" gives 3, and primary mode also checks the VLAN and
            // subinterface IDs. Only modes 5 and 11 check for an existing name and set
            // config2.name.
            String subinterfaceId = "";
            int value = 0, maxValue = 48;

            if ( isMultiContext ) {
                maxValue = 8;
            }
            try {
                String subInterfaceText = panel.channelIdField.getText().trim();
                if ( subInterfaceText.indexOf(".") < 0 ) {
                    value = Integer.parseInt(panel.channelIdField.getText());
                }
                else {

                    value = Integer.parseInt(subInterfaceText.substring(0, subInterfaceText.indexOf(".")));

                    if ( config.isModePrimary() ) {
                        if ( !validateVlanId(restricted) ) {
                            return false;
                        }
                        if ( !this.restricted ) {
                            String msg = this.interfaceController.validateSubinterfaceId(this.config2.name, panel.subinterfaceField.getText(),
                                    this.editing);
                            if ( msg != null ) {
                                MessageDialogs.showMessage(panel, msg, 2);
                                panel.subinterfaceField.requestFocus();
                                return false;
                            }
                            this.config2.subinterfaceId = Long.parseLong(panel.subinterfaceField.getText());
                        }
                    }
                }

            }
            catch ( NumberFormatException e ) {

                MessageDialogs.showMessage(panel,
                        "Port-channel ID must be be an integer from 1 to " + maxValue
                        + ". Please enter a valid Port-channel ID.", 2);
                panel.channelIdField.requestFocus();
                return false;
            }

            if ( ( value < 1 ) || ( value > maxValue ) ) {

                MessageDialogs.showMessage(panel,
                        "Port-channel ID must be an integer from 1 to  " + maxValue
                        + ". Please enter a valid Port-channel ID.", 2);
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "port-channel" + panel.channelIdField.getText();

            if ( ( mode == 5 ) || ( mode == 11 ) ) {

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( sortedPorts[i] != null && !sortedPorts[i].isRemoved() && sortedPorts[i].getDisplayName().toLowerCase().equals(name.toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "Port-channel Interface " + panel.channelIdField.getText() + " already exists.",
                                2);
                        panel.channelIdField.requestFocus();
                        return false;
                    }

                }

                this.config2.name = name;
            }

            this.config2.spanning = panel.spanEtherChannelCheck.isSelected();

            // A channel that is not spanned is also marked not routed.
            if ( !this.config2.spanning ) {
                this.config2.routed = false;
            }

            this.config2.portChannel = true;
            this.config2.channelMember = false;

            this.config2.channelGroup = String.valueOf(value);

            // Only outside advanced mode or in debug mode are member ports rewritten: ports in the
            // available list lose this group, and member-list ports take it, become members, copy
            // the enable box and, in mode 11 with ignoreEvents, get channel mode 2. These writes
            // go straight to the port objects before the remaining checks.
            if ( ( !this.advancedMode ) || ( Log.isDebugMode() ) ) {
                FirewallInterface port;
                // release ports that are no longer members of this channel group
                for ( int i = 0; i < panel.clusterAvailableList.getRowCount(); i++ ) {
                    port = (FirewallInterface) panel.clusterAvailableList.getTableModel().getRowObject(i);
                    if ( port.channelGroup().equals(String.valueOf(value)) ) {
                        port.setChannelGroup("");
                        port.setChannelMember(false);
                    }
                }

                // set interfaces to add from member list
                for ( int i = 0; i < panel.clusterMemberList.getRowCount(); i++ ) {
                    port = (FirewallInterface) panel.clusterMemberList.getTableModel().getRowObject(i);

                    if ( !port.channelGroup().equals(String.valueOf(value)) ) {
                        port.setChannelGroup(String.valueOf(value));
                        port.setChannelMember(true);
                        if ( ( this.ignoreEvents ) && ( mode == 11 ) ) {
                            port.setChannelMode(2);
                        }
                        port.setEnabled(panel.enableCheck.isSelected());
                    }

                }

                subinterfaceId = panel.channelIdField.getText().trim();

                // A channel with no members is refused unless the ID names a subinterface or the
                // device is multi-context.
                if ( ( panel.clusterMemberList.getRowCount() == 0 ) && ( subinterfaceId.indexOf(".") < 0 ) && !MainFrameController.currentDevice().isMultiContext() ) {

                    MessageDialogs.showMessage(panel, "No member interface is selected.", 2);
                    return false;
                }
            }
        }
        else if ( mode == 9 || mode == 10 ) {

            // Bridge group IDs run 1..250 with feature 261 and 1..100 otherwise; only mode 9
            // refuses an existing "bvi" name and sets config2.name.
            int value = MainFrameController.currentDevice().isFeatureEnabled(261) ? 250 : 100;
            int bridgeGrpValue = 0;

            try {
                bridgeGrpValue = Integer.parseInt(panel.channelIdField.getText());
            }
            catch ( NumberFormatException e ) {

                MessageDialogs.showMessage(panel,
                        "Bridge Group ID must be an integer from 1 to " + value
                        + ". Please enter a valid Bridge Group ID.", 2);
                panel.channelIdField.requestFocus();
                return false;
            }

            if ( ( bridgeGrpValue < 1 ) || ( bridgeGrpValue > value ) ) {
                MessageDialogs.showMessage(panel,
                        "Bridge Group ID must be an integer from 1 to " + value
                        + ". Please enter a valid Bridge Group ID.", 2);

                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "bvi" + panel.channelIdField.getText();

            if ( mode == 9 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port != null && !port.isRemoved() && port.getDisplayName().toLowerCase().equals(name.toLowerCase()) ) {
                        MessageDialogs.showMessage(panel,
                                "Bridge Group Interface " + panel.channelIdField.getText() + " already exists.", 2);
                        panel.channelIdField.requestFocus();
                        return false;
                    }
                }
                this.config2.name = name;
            }

            this.config2.bridgeEnabled = true; // set to "bridge"
            this.config2.zoneMember = false; // set to "route"

            this.config2.zoneText = panel.channelIdField.getText();

            // Outside normal state the BVI address and mask are read; an empty entry stores null,
            // an invalid address is refused, and a mask given with an address is checked together
            // with it through InterfacesPanel.validateIpAddress.
            if ( !config.isNormalState() ) {
                final String ipAddressText = panel.bviIpField.getText().trim();
                final String subnetMaskText = panel.bviMaskField.getMaskText().trim();
                if ( ipAddressText.length() == 0 ) {
                    this.config2.secondaryIp = null;
                }
                else if ( IpAddress.isValidIpv4(ipAddressText) ) {
                    this.config2.secondaryIp = new IpAddress(ipAddressText);
                }
                else {
                    InputValidator.showErrorAndFocus(this, panel.bviIpField,
                            ValidationMessages.invalidIpAddressMessage(panel.bviIpField.getName()));
                    return false;
                }
                if ( subnetMaskText.length() == 0 ) {
                    this.config2.secondaryMask = null;
                }
                else {
                    final FirewallInterface tempInterface = currentInterface;

                    if ( !( panel.bviIpField.getText().trim().length() == 0 ) ) {
                        if ( !InterfacesPanel.validateIpAddress(
                                        panel,                                           // parent
                                        panel.bviIpField.getText().trim(),       // ip
                                        panel.bviMaskField.getMaskText().trim(), // mask
                                        config2.name,                               // interface name
                                        tempInterface
                                )
                        )
                        {

                            panel.bviIpField.requestFocus();
                            return false;
                        }
                    }

                    this.config2.secondaryMask = new NetworkMask(subnetMaskText);
                }
            }

        }
        else if ( ( mode == 12 ) || ( mode == 13 ) ) {

            // Modes 12 and 13 are never management-only. The VNI ID runs 1..10000 and mode 12
            // refuses an existing "vni" name.
            panel.mgmtOnlyCheck.setSelected(false);
            int value = 0;
            value = panel.vniIdField.getIntValue();
            if ( ( value < 1 ) || ( value > 10000 ) ) {

                MessageDialogs.showMessage(panel,
                        "VNI ID must be an integer from 1to 10000. Please enter a valid VNI ID.", 2);
                panel.vniIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "vni" + String.valueOf(value);

            if ( mode == 12 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port != null && !port.isRemoved() && port.getDisplayName().toLowerCase().equals(name.toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "VNI Interface " + panel.vniIdField.getText() + " already exists.", 2);
                        panel.vniIdField.requestFocus();
                        return false;
                    }
                }
            }
            // value now holds the segment ID. An empty field stores 0 and is refused for a named
            // interface; otherwise it must run 1..16777215 and be unused by other live ports, the
            // edited interface excluded.
            value = panel.vniSegIdField.getIntValue();
            if ( panel.vniSegIdField.getText().trim().length() == 0 ) {
                this.config2.vniId = 0;

                if ( panel.ifNameField.getText().trim().length() > 0 ) {
                    MessageDialogs.showMessage(panel, "VNI segment id should not be empty for named interface.", 2);
                    return false;
                }
            }
            else {
                if ( ( value < 1 ) || ( value > 16777215 ) ) {

                    MessageDialogs.showMessage(panel,
                            "VNI segment id must be an integer from 1to 16777215. Please enter a valid VNI segment id.",
                            2);
                    panel.vniSegIdField.requestFocus();
                    return false;
                }

                FirewallInterface currInterface = null;
                if ( editing ) {
                    currInterface = interfaceController.getSelectedInterface();
                }
                if ( !checkSegmentIdUnique(value, currInterface) ) {
                    return false;
                }
            }

            // In transparent mode or with feature flag 367 a chosen bridge group ID is
            // range-checked, and its number becomes config2.zoneText; "--None--" stores an empty
            // string.
            if ( MainFrameController.getInstance2().isTransparentMode() || this.featureFlag367 ) {
                if ( panel.bridgeGroupCombo.getSelectedIndex() > 0 ) {
                    if ( !validateBridgeGroupId() ) {
                        return false;
                    }
                }

                String bridgeGroupStr = (String) panel.bridgeGroupCombo.getSelectedItem();
                int bridgeGrpValue[] = {
                        -1
                };
                if ( null != bridgeGroupStr && !bridgeGroupStr.startsWith("--None--") ) {
                    try {
                        this.config2.zoneText = Integer.parseInt(bridgeGroupStr) + "";
                    }
                    catch ( NumberFormatException ex ) {

                    }
                }
                else {
                    this.config2.zoneText = "";
                }

            }

            // A multicast group must be a valid IPv4 address between MULTICAST_FIRST and
            // MULTICAST_LAST, and cannot be set while the NVE has a peer VTEP address.
            String mulGroupIpText = panel.multicastField.getText();
            if ( ( mulGroupIpText.length() != 0 ) ) {
                String errMsg = "Multicast Group IP Address is not valid. " +
                        "It should be in the range of " +
                        FirewallInterface.MULTICAST_FIRST +
                        " to " + FirewallInterface.MULTICAST_LAST + ".";
                String errMsgSize = "Multicast Group IP Address should be in the range of "
                        + FirewallInterface.MULTICAST_FIRST
                        + " to "
                        + FirewallInterface.MULTICAST_LAST + ".";
                final boolean isMulGroupValueValid = IpAddress.isValidIpv4(mulGroupIpText);
                if ( !isMulGroupValueValid ) {

                    MessageDialogs.showMessage(this, errMsg, 2);
                    panel.multicastField.requestFocus();
                    return false;
                }
                final com.cisco.pdm.pdmdata.acl.IpAddress ipAddress = new com.cisco.pdm.pdmdata.acl.IpAddress(mulGroupIpText);

                if ( ipAddress.isLessThan(FirewallInterface.MULTICAST_FIRST)
                        || ipAddress.isGreaterThan(FirewallInterface.MULTICAST_LAST) ) {

                    MessageDialogs.showMessage(this, errMsgSize, 2);
                    panel.multicastField.requestFocus();
                    return false;
                }

                if ( null != configManager.getPeerIp() ) {
                    MessageDialogs
                            .showMessage(panel, "Associated NVE already configured as a peer VTEP ip address. "
                                    + "Please remove peer VTEP ip address configuration to configure Multicast Group IP Address",
                                    2);
                    panel.multicastField.requestFocus();
                    return false;
                }

            }
            this.config2.name = name;
            this.config2.vni = true;
            // vniId takes the segment ID only when it is at least 1, so an empty field keeps the 0
            // stored above; the tunnel box maps to 1 or 0.
            if ( value >= 1 ) {
                this.config2.vniId = value;
            }
            this.config2.tunnelId = panel.vtepTunnelCheck.isSelected() ? 1 : 0;
            this.config2.multicastText = panel.multicastField.getText();
        }
        else if ( mode == 16 ) {
            int value = 0;
            // VTI IDs run 0..10413, and "Tunnel" plus the ID must not match any port. The
            // interface is flagged failover and management-only is turned off.
            value = panel.vtiIdField.getIntValue();
            if ( ( value < 0 ) || ( value > 10413 ) ) {
                MessageDialogs.showMessage(panel,
                        "VTI ID must be an integer from 0 to 10413. Please enter a valid VTI ID.", 2);
                panel.vtiIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            if ( ( mode == 16 ) ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( sortedPorts[i].getDisplayName().toLowerCase().equals(("Tunnel" + String.valueOf(panel.vtiIdField.getIntValue())).toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "VTI Interface " + panel.vtiIdField.getText() + " already exists.", 2);
                        panel.vtiIdField.requestFocus();
                        return false;

                    }

                }

            }

            this.config2.name = "Tunnel" + String.valueOf(panel.vtiIdField.getIntValue());
            this.config2.failover = true;
            this.config2.trackEnabled = false;
        }
        else if ( mode == 18 ) {
            int value = 0;
            // VLAN interface IDs run 1..4070. Besides "vlan" plus the ID, a port with
            // subinterfaces is checked for "<port>.<ID>", e.g. "gigabitethernet0/1.20", unless
            // that is the interface being edited.
            value = panel.vlanRangeField.getIntValue();
            if ( ( value < 1 ) || ( value > 4070 ) ) {

                MessageDialogs.showMessage(panel,
                        "VLAN Interface ID must be an integer from 1 to 4070. Please enter a valid VLAN Interface Id.",
                        2);

                panel.vlanRangeField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            if ( mode == 18 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port.getDisplayName().toLowerCase().equals(("vlan" + String.valueOf(panel.vlanRangeField.getIntValue())).toLowerCase()) ) {

                        MessageDialogs.showMessage(panel,
                                "VLAN Interface " + panel.vlanRangeField.getText() + " already exists.", 2);
                        panel.vlanRangeField.requestFocus();
                        return false;

                    }

                    if ( port.hasSubInterfaces() ) {

                        String name;
                        name = port.getDisplayName().toLowerCase() + '.' + String.valueOf(panel.vlanRangeField.getIntValue()).toLowerCase();

                        FirewallInterface existing = MainFrameController.currentDevice().findPort(name);
                        if ( ( existing != null ) && !( existing.isRemoved() ) && ( existing != this.interfaceController.getSelectedInterface() ) ) {
                            MessageDialogs.showMessage(panel,
                                    "VLAN Interface id " + panel.vlanRangeField.getText()
                                    + " already exists for subinterface" + name, 2);
                            panel.vlanRangeField.requestFocus();
                            return false;
                        }
                    }
                }
            }

            this.config2.name = "vlan" + String.valueOf(panel.vlanRangeField.getIntValue());
            this.config2.vlanInterface = true;
            this.config2.trackEnabled = false;
        }

        // With switch-port lists on, modes 1 and 3 need 1 to 8 selected switch ports.
        if ( this.listSortingEnabled ) {
            if ( ( mode == 1 ) || ( mode == 3 ) ) {
                if ( !checkSwitchPorts() ) {
                    return false;

                }
            }
        }

        // With feature flag 70 the named-interface limit applies, and with the VLAN feature the
        // route license is checked unless an activation is pending.
        if ( featureFlag70 ) {
            if ( !validateInterfaceName() ) {
                return false;
            }
            if ( aeVlanGeneral && !this.applyPending ) {
                if ( !this.interfaceEditor.checkRouteLicense(this.config2.zoneText, panel.ifNameField.getText()) ) {
                    return false;
                }
            }

        }

        // The port-forwarding limit is checked only when the box is selected; otherwise
        // config2.portForward keeps whatever refreshFields set.
        if ( panel.ssmPortForwardCheck.isSelected() ) {
            if ( !validatePortForwarding() ) {
                return false;
            }

            this.config2.portForward = panel.ssmPortForwardCheck.isSelected();
        }

        if ( aeVlanGeneral && !this.applyPending ) {
            if ( !this.interfaceEditor.checkTrackLicense(this.config2.comment, panel.ifNameField.getText()) ) {
                return false;
            }
        }

        // config2.trackEnabled carries the management-only choice, which saveInterface writes with
        // setManagementOnly; modes 9, 10, 16 and 17 are never management-only.
        if ( mode != 9 && mode != 10 &&
                mode != 16 &&
                mode != 17 ) {
            this.config2.trackEnabled = panel.mgmtOnlyCheck.isSelected();

        }
        else {
            this.config2.trackEnabled = false;
        }

        // An interface with a cluster pool must keep individual management-only in these cluster
        // and mode combinations.
        if ( ( AppState.isEnabled() || ( this.advancedMode && mode == 3 ) || mode == 6 || mode == 15 )
                && this.currentInterface.hasClusterPool()
                && !panel.mgmtIndividualCheck.isSelected() ) {

            MessageDialogs
                    .showMessage(panel,
                            "Cannot remove management-only for interface Ethernet1/1 when it has cluster-pool configured in spanned interface-mode.",
                            2);
            panel.mgmtIndividualCheck.requestFocus();
            return false;
        }

        // config2.defaultRoute carries the individual management-only choice here, which
        // saveInterface writes with setManagementOnlyIndividual.
        if ( ( ( AppState.isEnabled() ) || ( this.advancedMode ) ) ) {
            this.config2.defaultRoute = panel.mgmtIndividualCheck.isSelected();
        }

        Vector interfaces = MainFrameController.currentDevice().getInterfacesBySecurity(this.config2.vlanId);
        // With ignoreEvents the address field and mask combo are read, else the static fields; a
        // disabled field yields empty strings.
        JTextField ipOrMaskField = ignoreEvents ? panel.ipAddressField : panel.staticIpField;
        String ip;
        String mask;
        if ( ipOrMaskField.isEnabled() ) {
            ip = ipOrMaskField.getText().trim();
            if ( ignoreEvents ) {
                mask = panel.subnetMaskField.getSelectedItem().toString();
            }
            else {
                mask = panel.staticMaskField.getMaskText().trim();
            }
        }
        else {
            ip = "";
            mask = "";
        }

        // With feature 450, in modes 14 and 15, a non-dedicated interface stores the address
        // directly in advanced mode or when management-only with an address.
        if ( ( this.currentInterface != null ) && ( !this.currentInterface.isDedicated() ) &&
                ( ( mode == 14 || mode == 15 ) ) &&
                ( config.isFeatureEnabled(450) ) ) {

            if ( this.advancedMode ||
                    ( ( this.config2.trackEnabled ) && ( ip.length() > 0 ) ) ) {
                this.config2.ipAddress = new IpAddress(ip);
                this.config2.netmask = new NetworkMask(mask);
            }
        }

        // Any live interface other than the edited one with the same positive VLAN ID refuses it.
        for ( int i = 0; i < interfaces.size(); i++ ) {
            FirewallInterface port = (FirewallInterface) interfaces.elementAt(i);
            if ( ( !this.editing || port != this.interfaceController.getSelectedInterface() ) && !port.isRemoved() && port != null
                    && port.getVlanId() == this.config2.vlanId && this.config2.vlanId > 0 ) {
                MessageDialogs.showMessage(panel, "VLAN " + this.config2.vlanId + " already exists for " + port.getDisplayName() + ".", 2);
                panel.vlanIdField.requestFocus();
                return false;
            }
        }

        // Secondary VLANs need a primary VLAN.
        if ( this.config2.vlanId == 0
                && this.config2.secondaryVlans.trim().length() > 0 ) {
            MessageDialogs.showMessage(panel, "Primary VLAN value should not be empty.",
                    2);
            panel.vlanIdField.requestFocus();
            return false;
        }
        // The secondary list is rebuilt only for a new interface or when the primary or secondary
        // text changed. It starts with the primary ID, so a secondary value equal to the primary
        // counts as an overlap.
        if ( this.config2.vlanId > 0 &&
                ( !this.editing || this.currentInterface.getVlanId() != this.config2.vlanId
                        || !this.currentInterface.getSecondaryVlanText()
                                .equals(this.config2.secondaryVlans) ) ) {
            List<String> secondaryList = new ArrayList<>();
            secondaryList.add(this.config2.vlanId + "");

            if ( this.config2.secondaryVlans.length() > 0 ) {
                // config2.secondaryVlans holds the secondary VLAN text. It is split on commas, then
                // on spaces. Example: "10,20-30 40" gives tokens 10, 20-30 and 40. "10, 20" is
                // rejected because the second piece starts with a space.
                String[] primarySplits = this.config2.secondaryVlans.split(",");

                for ( int c = 0; c < primarySplits.length; c++ ) {
                    String tempStr = primarySplits[c];
                    if ( tempStr.startsWith(" ") ) {
                        MessageDialogs.showMessage(panel, "Secondary VLAN value contains space after comma", 2);
                        panel.secondaryVlanField.requestFocus();

                        return false;
                    }
                    String[] split = tempStr.split(" ");

                    for ( int i = 0; i < split.length; i++ ) {

                        try {
                            // A token with "-" after its first character is a range: both ends are
                            // validated, and equal ends or a start above the end are refused, e.g.
                            // "30-20". Other tokens must be a valid single ID.
                            if ( ( split[i].indexOf("-") > 0 ) ) {
                                String vlans[] = split[i].split("-");

                                int min = Integer.parseInt(vlans[0]);
                                int max = Integer.parseInt(vlans[1]);

                                String errorMsg = FirewallInterface.validateSecondaryVlanId(min);

                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanField.requestFocus();
                                    return false;
                                }
                                errorMsg = FirewallInterface.validateSecondaryVlanId(max);

                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanField.requestFocus();
                                    return false;
                                }

                                if ( min == max ) {
                                    String messageString = "The Secondary VLAN value " + split[i]
                                            + " Minimum range and Maximum range should not be equal.";
                                    MessageDialogs.showMessage(panel, messageString, 2);
                                    panel.secondaryVlanField.requestFocus();

                                    return false;
                                }
                                else {
                                    if ( min > max ) {
                                        String messageString = "The Secondary VLAN value " + split[i]
                                                + " Minimum Range cannot be greater than Maximum Range.";
                                        MessageDialogs.showMessage(panel, messageString, 2);
                                        panel.secondaryVlanField.requestFocus();

                                        return false;
                                    }
                                }

                            }
                            else {
                                int vlan = Integer.parseInt(split[i]);
                                String errorMsg = FirewallInterface.validateSecondaryVlanId(vlan);
                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanField.requestFocus();
                                    return false;
                                }
                            }
                            // Each accepted token must not overlap anything already in the list,
                            // including the primary; e.g. primary 10 with "5-15" is refused.
                            String vlan1 = findOverlappingValue(split[i], secondaryList);
                            if ( null == vlan1 ) {
                                secondaryList.add(split[i]);
                            }
                            else {
                                MessageDialogs
                                        .showMessage(panel,
                                                "The Value "
                                                        + split[i]
                                                        +
                                                        " should not be common in the Primary VLAN, Secondary VLAN list or value "
                                                        + split[i] + " should not repeat in Secondary VLAN list.",
                                                2);
                                return false;
                            }
                        }
                        catch ( NumberFormatException e ) {

                            MessageDialogs.showMessage(panel, "Secondary VLAN value is invalid.", 2);
                            panel.secondaryVlanField.requestFocus();
                            return false;
                        }
                    }
                }
            }

            // The collected list is then checked against other interfaces' VLAN lists.
            String listVal = findDuplicateVlan(secondaryList);
            if ( listVal != null ) {

                MessageDialogs.showMessage(panel, listVal, 2);

                return false;
            }

            this.config2.secondaryVlanList = secondaryList;
        }

        // A redundant member gets a warning (message type 1) but validation continues.
        if ( ( this.currentInterface != null ) && ( this.currentInterface.isRedundantMember() ) ) {
            MessageDialogs.showMessage(panel, this.currentInterface.getDisplayName() + " is a member of a redundant interface " +
                    this.currentInterface.getRedundantOwner() + ". Disabling " + this.currentInterface.getDisplayName() +
                    " might interfere with the operation of " + this.currentInterface.getRedundantOwner() + ". ", 1);
        }

        // Management-only and VTEP source exclude each other.
        if ( panel.vtepSourceCheck.isSelected() && panel.mgmtOnlyCheck.isSelected() ) {

            MessageDialogs.showMessage(panel, "A management-only interface cannot be configured as a VTEP source interface.",
                    2);
            panel.vtepSourceCheck.requestFocus();
            return false;
        }

        this.config2.shutdown = !panel.enableCheck.isSelected();

        // VTEP source counts only when its box is also enabled, so a locked box leaves it off.
        this.config2.vtepSource = ( panel.vtepSourceCheck.isEnabled() && panel.vtepSourceCheck.isSelected() );

        this.config2.cxForward = panel.cxForwardCheck.isSelected();
        this.config2.firepowerForward = panel.firepowerForwardCheck.isSelected();

        // Disabling a fixed interface also disables its hardware port and the VLAN interfaces on it, so ask first
        if ( ( this.config2.shutdown == true ) && ( config.hasNamedUpInterface(this.config2.name) )
                && ( ( this.currentInterface == null ) || ( !this.currentInterface.isShutdown() ) ) ) {

            String message = "Disabling this interface will disable the hardware port " + this.config2.name +
                    " which in turn will disable all VLAN interfaces configured on this port. Are you sure you want to proceed?";

            int getOption = DialogHelper.showOptionDialog(dialogParent, "Disable Fixed Interface", message,
                    1,
                    "Yes",
                    "No", null, null, null);

            // A return of 0 stops validation with focus on the enable box; any other return goes
            // on with the disable.
            if ( getOption == 0 ) {
                panel.enableCheck.requestFocus();
                return false;
            }

        }

        // A name is checked only while the field is enabled; a disabled field leaves
        // config2.interfaceName as earlier steps set it.
        if ( panel.ifNameField.isEnabled() ) {
            this.config2.interfaceName = panel.ifNameField.getText().trim();
            String newName = this.config2.interfaceName;
            FirewallInterface ifToIgnore = null;
            if ( this.editing ) {
                ifToIgnore = this.interfaceController.getSelectedInterface();
            }
            String errMsg = InterfacesPanel.validateInterfaceName(newName, ifToIgnore);
            if ( errMsg != null ) {
                panel.ifNameField.requestFocus();
                MessageDialogs.showMessage(panel, errMsg, 2);
                return false;
            }
            else if ( errMsg == null) {
                  final FirewallInterface[] sortedPorts = config.copyPorts();
                  for ( int i = 0; i < sortedPorts.length; i++ ) {
                      final FirewallInterface port = sortedPorts[i];
                        // The scan compares with every named port except the edited one; a match
                        // passes only when the editor is marked dirty.
                        if (port != ifToIgnore && port.getNameIf() != null &&  port.getNameIf().length() > 0 && port.getNameIf().equals(this.config2.interfaceName) ) {
                            if (!isDirty()){
                              MessageDialogs.showMessage(panel, "The interface name \" " + newName + "\" is already in use.", 2);
                              return false;
                            }
                        }
                  }
              }

        }

        // A port-channel member can take no name or address, and in mode 1 no subinterface can be
        // created on a member.
        if ( this.etherChannelCheckEnabled ) {
            if ( ( this.currentInterface != null ) && ( this.currentInterface.isEtherChannelMember() ) ) {
                if ( !( InputValidator.isNullOrEmpty(this.config2.interfaceName) ) ) {
                    panel.ifNameField.requestFocus();

                    MessageDialogs.showMessage(panel, "Member interface of an EtherChannel cannot be named.", 2);
                    return false;
                }

                if ( ( !( InputValidator.isNullOrEmpty(panel.staticIpField.getText()) ) ) ) {
                    panel.staticIpField.requestFocus();

                    MessageDialogs.showMessage(panel,
                            "Assigning IP address to member of an EtherChannel is not allowed.", 2);
                    return false;
                }
            }

            if ( mode == 1 ) {
                final FirewallInterface sortedPorts[] = config.copyPorts();
                for ( final FirewallInterface port : sortedPorts ) {
                    if ( port.isEtherChannelMember() ) {
                        if ( port.getDisplayName().equals(this.config2.name) ) {
                            MessageDialogs.showMessage(panel,
                                    "Member interface of an EtherChannel cannot have a sub-interface.", 2);
                            return false;
                        }
                    }
                }
            }
        }

        // In normal state, a new or virtual interface with a VLAN ID is refused once the device
        // reports the limit, unless it already held a VLAN.
        if ( config.isNormalState() ) {

            if ( !this.editing || ( this.editing && this.currentInterface.isVirtual() ) ) {
                if ( config.canCommitWithLimit() ) {

                    if ( ( panel.vlanIdField.getText().length() != 0 ) &&
                            ( !this.hasRoutes ) ) {

                        String vlanMsgForm = "You cannot have more than " + config.getCommandBuilder().getInterfaceLimit() + " VLANs in your system.";

                        MessageDialogs.showMessage(dialogParent, vlanMsgForm, 2);
                        return false;
                    }
                }
            }
        }

        // This block runs unless management-only can be chosen by hand and is unchecked outside
        // advanced mode.
        if ( ( ( !( isManualSelectable() ) ) || ( ( isManagementOnlyChecked() ) ) || this.advancedMode ) ) {

            // Only a newly added name counts against the named limits: the VLAN feature's license
            // limit or the device interface limit in normal state, otherwise one management
            // interface or the minimum count of other named interfaces.
            if ( this.config2.interfaceName.length() > 0 && !hasInterfaceName ) {
                String string = null;
                Firewall fw = config;
                if ( fw.isNormalState() ) {
                    if ( !this.editing || ( this.editing && this.currentInterface.isVirtual() ) ) {
                        if ( this.aeVlanGeneral ) {
                            if ( !validateInterfaceName() ) {
                                return false;
                            }
                        }
                        else {
                            if ( fw.canCommitWithInterfaces() ) {
                                string = "You cannot have more than " + fw.getCommandBuilder().getInterfaceLimit() + " " + "named VLANs in your system.";
                            }
                        }
                    }
                }
                else {
                    if ( panel.mgmtOnlyCheck.isSelected() ) {
                        if ( fw.hasOutsideInterface() ) {
                            string = "You cannot have more than 1 named management interface in your system.";
                        }
                    }
                    else {
                        if ( fw.hasEnoughPlainInterfaces() ) {
                            string = "You cannot have more than " + fw.minimumNamedInterfaces() +
                                    " named non-management interfaces in your system.";
                        }
                    }
                }
                if ( string != null ) {
                    MessageDialogs.showMessage(dialogParent, string, 2);
                    panel.ifNameField.requestFocus();
                    return false;
                }
            }

            // Descriptions are limited to 200 characters, e.g. 205 reports 5 too many; newlines
            // become spaces.
            this.config2.description = panel.descriptionField.getText().trim();

            if ( this.config2.description.length() > 200 ) {
                String message = ValidationMessages.charLimitExceeded(
                        "Description",
                        200,
                        this.config2.description.length() - 200);
                InputValidator.showErrorAndFocus(this, panel.descriptionField, message);
                return false;
            }
            else {
                this.config2.description = this.config2.description.replace('\n', ' ');
            }

            // For a new or editable interface, a name found by key on another live interface is
            // refused unless that interface's own name equals the typed one.
            if ( this.editing == false || ( this.currentInterface != null && this.currentInterface.isEditable() ) ) {

                FirewallInterface duplicateInterface = config.getInterfaceByKey(this.config2.interfaceName);

                if ( ( duplicateInterface != null ) && !( duplicateInterface.isRemoved() ) ) {
                    if ( duplicateInterface != this.currentInterface ) {
                        if ( !( duplicateInterface.getNameIf().equals(this.config2.interfaceName) ) ) {
                            String errorMessage = "Name " + this.config2.interfaceName + " is already being used by another interface.";
                            MessageDialogs.showMessage(panel, errorMessage, 2);
                            panel.ifNameField.requestFocus();
                            return false;
                        }
                    }
                }

            }

            // "-- None --" means no route map; only the first word of the choice is stored.
            String routeMap = panel.routeMapCombo.getSelectedItem().toString();

            if ( routeMap.equals("-- None --") ) {
                routeMap = "";
            }

            this.config2.routeMapName = routeMap.isEmpty() ? "" : routeMap.split(" ")[0];

            // A route map cannot go on a management-only, failover or cluster interface.
            if ( !routeMap.isEmpty() ) {
                if ( this.currentInterface != null && panel.mgmtOnlyCheck.isSelected() ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on management interfaces", 2);
                    return false;
                }
                if ( this.currentInterface != null && hasValidPolicy(this.currentInterface) ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on failover interface", 2);
                    return false;
                }
                if ( this.currentInterface != null && this.currentInterface.isClusterInterface() ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on cluster interface", 2);
                    return false;
                }
            }

            // zone name
            this.config2.zoneName = panel.zoneCombo.getSelectedItem().toString();

            if ( this.config2.zoneName.equals("-- None --") ) {
                this.config2.zoneName = "";
            }

            // A zone needs an interface name, read from the field when it is enabled and from the
            // interface otherwise; management-only and VTEP source interfaces cannot have a zone.
            boolean intfNameIsEmpty = false;
            if ( !this.config2.zoneName.isEmpty() ) {
                if ( panel.ifNameField.isEnabled() ) {
                    if ( this.config2.interfaceName.isEmpty() ) {
                        intfNameIsEmpty = true;
                    }
                }
                else {
                    if ( this.currentInterface.getNameIf() == null ||
                            this.currentInterface.getNameIf().isEmpty() ) {
                        intfNameIsEmpty = true;
                    }
                }
            }
            if ( intfNameIsEmpty ) {
                MessageDialogs.showMessage(panel, "Cannot configure zone if Interface Name is not configured.",
                        2);
                panel.zoneCombo.requestFocus();
                return false;
            }
            if ( !this.config2.zoneName.isEmpty() && this.config2.trackEnabled ) {
                MessageDialogs.showMessage(panel, "Cannot configure zone if the interface is management only.",
                        2);
                panel.zoneCombo.requestFocus();
                return false;
            }
            if ( panel.vtepSourceCheck.isSelected() && !this.config2.zoneName.isEmpty() ) {
                MessageDialogs.showMessage(panel, "Zone cannot be configured for a VTEP source interface.",
                        2);
                panel.vtepSourceCheck.requestFocus();
                return false;
            }

            // security level
            String priorityText = panel.securityLevelField.getText().trim();
            // An empty level stores -1; a non-number stores 1001, and both are then passed to
            // checkSecurityLevel.
            if ( priorityText.length() == 0 ) {
                this.config2.securityLevel = -1;
            }
            else {
                try {
                    this.config2.securityLevel = Integer.parseInt(priorityText);
                }
                catch ( NumberFormatException e ) {
                    this.config2.securityLevel = 1001;
                }
            }
            String errorMsg = FirewallInterface.checkSecurityLevel(this.config2.securityLevel, this.config2.interfaceName, false);
            if ( null != errorMsg ) {
                MessageDialogs.showMessage(panel, errorMsg, 2);
                panel.securityLevelField.requestFocus();
                return false;
            }
            // Every named port already in the chosen zone must have the same security level; the
            // first mismatch reports that port's level.
            if ( !this.config2.zoneName.isEmpty() ) {
                int priority = this.config2.securityLevel;
                FirewallInterface[] sortedPorts = this.config.copyPorts();
                for ( InterfaceBase port : sortedPorts ) {
                    if ( port.getNameIf() != null ) {
                        if ( ( (FirewallInterface) port ).getZoneName().equals(this.config2.zoneName) ) {
                            if ( ( (FirewallInterface) port ).getSecurityLevel() != priority ) {
                                MessageDialogs
                                        .showMessage(panel,
                                                "Security-level mismatch. All interfaces in this zone "
                                                        + "must be set to security level "
                                                        + ( (FirewallInterface) port ).getSecurityLevel()
                                                        + ".", 2);
                                panel.securityLevelField.requestFocus();
                                return false;
                            }
                        }
                    }
                }
            }

            // IPv4 and IPv6 static routes configured on this interface
            if ( !this.config2.interfaceName.isEmpty() ) {
                if ( this.currentInterface != null ) {
                    // The confirmations are skipped when route maps or blocking features exist.
                    // Each IPv4 or IPv6 route on the current name asks once when the zone changes,
                    // and any answer other than OK stops validation.
                    int hasFeature = 0;

                    if ( hasRouteMaps || hasBlockingFeature ) {
                        hasFeature = 1;
                    }

                    for ( StaticRoute2 route : MainFrameController.currentDevice().getStaticRoutes() ) {
                        if ( !route.getInterfaceName().isEmpty() ) {
                            if ( route.getInterfaceName().equals(this.currentInterface.getNameIf()) && ( hasFeature == 0 ) ) {
                                if ( !( this.currentInterface.getZoneName().equals(this.config2.zoneName) ) ) {

                                    if ( ConfirmDialog.showConfirm(
                                                    this.getComponent(),
                                                    "Static routes on Interface",
                                                    "This interface has static route configured. "
                                                            + "Any change in zone configuration would remove static routes configuration from it.\n "
                                                            + "Do you want to continue?", 1
                                            ) != ConfirmDialog.RESULT_OK
                                    )
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }

                    for ( Ipv6StaticRoute route : MainFrameController.currentDevice().getIpv6StaticRoutes() ) {
                        if ( !route.getInterfaceName().isEmpty() ) {
                            if ( route.getInterfaceName().equals(this.currentInterface.getNameIf()) && ( hasFeature == 0 ) ) {
                                if ( !( this.currentInterface.getZoneName().equals(this.config2.zoneName) ) ) {

                                    if ( ConfirmDialog.showConfirm(
                                                    this.getComponent(),
                                                    "Static routes on Interface",
                                                    "This interface has static route configured. "
                                                            + "Any change in zone configuration would remove static routes configuration from it."
                                                            + "\n Do you want to continue?", 1
                                            ) != ConfirmDialog.RESULT_OK
                                    )
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Except in modes 9 and 10, a chosen bridge group goes through validateBridgeGroup; -1
            // means none. With bridge groups enabled a group sets zoneText and marks zone
            // membership, which later clears the address.
            if ( ( ( this.featureFlag55 ) || ( this.bridgeGroupEnabled ) ) && mode != 9 && mode != 10 ) {
                String bridgeGroupStr = (String) panel.bridgeGroupCombo.getSelectedItem();
                int bridgeGrpValue[] = {
                        -1
                };
                if ( bridgeGroupStr != null && !bridgeGroupStr.startsWith("--None--") ) {
                    if ( !validateBridgeGroup(bridgeGroupStr, bridgeGrpValue, config, this.currentInterface) ) {
                        return false;
                    }

                }
                this.config2.bridgeGroupId = bridgeGrpValue[0];
                if ( this.bridgeGroupEnabled ) {
                    if ( bridgeGrpValue[0] != -1 ) {
                        this.config2.zoneText = String.valueOf(bridgeGrpValue[0]);
                        this.config2.zoneMember = true;
                    }
                    else {
                        this.config2.zoneMember = false;
                    }
                }
            }

            // A visible address section with DHCP or PPPoE chosen stores those settings and turns
            // the other protocol off in config2; otherwise the static address path runs.
            if ( panel.ipModeLayout.getPanel().isVisible() && !panel.staticIpRadio.isSelected() ) {
                if ( panel.dhcpRadio.isSelected() ) {
                    if ( !applyInterfaceSettings() ) {
                        return false;
                    }
                    this.config2.trackConfig.setPppoe(false);
                }
                else if ( panel.pppoeRadio.isSelected() ) {
                    if ( !savePppoeSettings() ) {
                        return false;
                    }
                    this.config2.dhcpClient.setEnabled(false);
                }
            }
            else {

                if ( !validateField(ipOrMaskField, ip, mask) ) {
                    return false;
                }

                // The model address is written unless the device is in failover mode without being
                // of the checked family on a non-singleton platform.
                boolean flag = false;

                if ( config.isAsaFamily() && !config.isPlatformSingleton() ) {
                    flag = true;
                }

                if ( !( config.getMode() == Firewall.MODE_FAILOVER && flag == false ) ) {

                    final FirewallInterface tempInterface = currentInterface;

                    // A zone member gets no address; otherwise the pool fields with ignoreEvents,
                    // the static fields without, and the tunnel fields in modes 16 and 17 supply
                    // it.
                    if ( !this.config2.zoneMember ) {
                        if ( !ignoreEvents ) {
                            ip = panel.staticIpField.getText().trim();
                            mask = panel.staticMaskField.getMaskText().trim();
                        }
                        else {
                            ip = panel.ipAddressField.getText().trim();
                            mask = panel.subnetMaskField.getSelectedItem().toString();
                        }

                        if (  mode == 16 || mode == 17 ) {
                            ip = panel.ipAddressField.getText().trim();
                            mask = panel.subnetMaskField.getSelectedItem().toString();
                        }
                    }
                    else {
                        ip = "";
                        mask = "";
                    }

                    boolean nullInterfaceAddress = false;

                    // Editing an interface that had no address and still has none skips the
                    // address check.
                    if ( ( this.editing ) && ( this.currentInterface != null ) && ( this.currentInterface.getPrimaryIp() == null ) &&
                            ( ip.length() == 0 ) ) {
                        nullInterfaceAddress = true;
                    }

                    if ( !( config.isFailoverState() ) && ( !nullInterfaceAddress ) ) {
                        if ( ip.length() != 0 ) {

                            if ( !InterfacesPanel.validateIpAddress(
                                            panel,                                // parent
                                            ip,                                   // ip
                                            mask,                                // mask
                                            config2.name,                    // interface name
                                            tempInterface
                                    )
                            )
                            {
                                if ( ignoreEvents ) {
                                    panel.ipAddressField.requestFocus();
                                }
                                else {
                                    panel.staticIpField.requestFocus();
                                }

                                return false;
                            }
                        }
                    }

                    // Empty strings become null so saveInterface clears the address and mask.
                    if ( ip.length() == 0 ) {
                        this.config2.ipAddress = null;
                    }
                    else {
                        this.config2.ipAddress = new IpAddress(ip);
                    }

                    if ( mask.length() == 0 ) {
                        this.config2.netmask = null;
                    }
                    else {
                        this.config2.netmask = new NetworkMask(mask);
                    }

                }

                // The static path turns off both PPPoE and DHCP in config2.
                this.config2.trackConfig.setPppoe(false);
                this.config2.dhcpClient.setEnabled(false);
            }

            // In failover mode with fasEnabled, a VTEP source that is not management-only takes
            // its address from the VTEP fields instead, outside modes 9, 12 and 13.
            if ( ( this.fasEnabled ) &&
                    ( config.getMode() == Firewall.MODE_FAILOVER ) &&
                    !this.config2.trackEnabled &&
                    panel.vtepSourceCheck.isSelected() &&
                    ( mode != 9 ) &&
                    ( mode != 12 ) &&
                    ( mode != 13 ) ) {
                ip = panel.pppoeIpField.getText().trim();
                mask = panel.pppoeMaskField.getMaskText().trim();

                if ( panel.vtepSourceCheck.isSelected() ) {
                    if ( !validateField(panel.pppoeIpField, ip, mask) ) {
                        return false;
                    }
                }

                if ( ip.length() == 0 ) {
                    this.config2.ipAddress = null;
                }
                else {
                    this.config2.ipAddress = new IpAddress(ip);
                }

                if ( mask.length() == 0 ) {
                    this.config2.netmask = null;
                }
                else {
                    this.config2.netmask = new NetworkMask(mask);
                }
            }
        }

        if ( !checkNameNeedsVlan(this.config2) ) {
            return false;
        }

        // Without management-only and individual management-only the address is not re-checked;
        // otherwise validateField runs again and a failure ends validation with false.
        if ( ( !( this.config2.trackEnabled ) && !( this.config2.defaultRoute ) ) || ( ( validateField(ipOrMaskField, ip, mask) ) ) ) {

            // With ignoreEvents, a typed address must pass the version check, a pool needs an
            // address, and an active pool combo is validated against the address.
            if ( ignoreEvents ) {

                String newIpAddress = panel.ipAddressField.getText().trim();
                String newSubnetMask = panel.subnetMaskField.getSelectedItem().toString();
                String newIpPool = panel.clusterIpPool.getEditorField().getText().trim();

                if ( !( InputValidator.isNullOrEmpty(newIpAddress) ) ) {
                    if ( !InputValidator.validateIpByVersion(
                                    panel,
                                    panel.ipAddressField,
                                    512))
                    {
                        return false;
                    }
                }

                if ( !( "".equals(newIpPool) ) && ( "".equals(newIpAddress) ) ) {

                    MessageDialogs.showMessage(panel,
                            "The interface IP address must be configured before an IP address pool can be specified.",
                            2);
                    panel.ipAddressField.requestFocus();
                    return false;
                }

                if ( panel.clusterIpPool.isVisible() &&
                        panel.clusterIpPool.isEnabled() ) {
                    if ( !validateClusterPool(newIpAddress, newSubnetMask) ) {
                        return false;
                    }
                }

                ip = newIpAddress;
                mask = newSubnetMask;
            }
            // The checks below run only when editing, and only when management-only cannot be
            // chosen by hand or is checked.
            if ( this.editing && ( !( isManualSelectable() ) || ( isManagementOnlyChecked() ) ) ) {

                boolean nveRelated = false;

                if ( this.currentInterface != null ) {
                    final String sourceInterface = configManager.getSourceInterface();

                    if ( ( sourceInterface != null ) && ( sourceInterface.equals(this.currentInterface.getNameIf()) ) ) {
                        nveRelated = true;
                    }
                }

                // Removing the name of an unlocked interface is refused when the NVE uses it as
                // source, and otherwise needs confirmation; a return of 0 cancels.
                if ( !( this.currentInterface.isNameLocked() ) ) {
                    String currentInterfaceName = this.currentInterface.getNameIf();
                    if ( !( InputValidator.isNullOrEmpty(currentInterfaceName) ) ) {
                        if ( InputValidator.isNullOrEmpty(this.config2.interfaceName) ) {
                            if ( nveRelated ) {

                                MessageDialogs.showMessage(panel,
                                        "Cannot remove the name of an interface because interface is being used by nve 1 as VTEP tunnel interface.",
                                        2);
                                panel.ifNameField.requestFocus();
                                return false;
                            }
                            String message = "Removing the name of an interface will remove other sub-commands under the interface, as well as other commands referencing the interface.\nAny network connection to the interface will be disconnected!\nDo you still wish to proceed?";
                            if ( panel.ssmPortForwardCheck.isSelected() ) {
                                message = "Enabling port-forwarding will remove the name of the interface. This will remove other sub-commands under the interface, as well as other commands referencing the interface.\nAny network connection to the interface will be disconnected!\nDo you still wish to proceed?";
                            }
                            if ( DialogHelper.showOptionDialog(
                                            dialogParent, "Interface Name Removal",
                                            message,
                                            1,
                                            "OK",
                                            "Cancel", null,
                                            null, null
                                    ) == 0
                            )
                            {
                                panel.ifNameField.requestFocus();
                                return false;
                            }
                        }
                    }
                }

                // A changed security level on a named interface needs confirmation; a return of 0
                // cancels.
                if ( this.currentInterface.getSecurityLevel() != this.config2.securityLevel ) {
                    if ( this.config2.interfaceName.length() != 0 ) {
                        int result = DialogHelper.showOptionDialog(
                                dialogParent,                           // parent
                                "Security Level Change",                // title
                                ValidationMessages.securityLevelChangeWarning, // message
                                1,                                      // message type
                                "OK",                                   // text for "ok"
                                "Cancel",                               // text for "cancel"
                                null,                                   // text for 3rd button
                                null,                                   // text for 4th button
                                null                                    // text for 5th button
                        );

                        if ( result == 0 ) {
                            panel.securityLevelField.requestFocus();
                            return false;
                        }
                    }
                }
                // A VTEP source used by the NVE cannot stop being a VTEP source.
                if ( nveRelated && ( ( this.currentInterface.isVtepSource() && !( this.config2.vtepSource ) ) ) ) {

                    MessageDialogs
                            .showMessage(panel,
                                    "This interface is configured as the VTEP tunnel interface of NVE. "
                                            + "You cannot dedicate this interface to management only, because a "
                                            + "management-only interface cannot be used as VTEP tunnel interface.",
                                    2);
                    panel.vtepSourceCheck.requestFocus();
                    return false;
                }

                final SystemConfig aclPartitionInfo = this.context.getPartitionInfo();

                // The connectivity warning is informational and does not stop the save. It shows
                // when the partition is active and either a change that shuts the port, alters or
                // drops its address, drops DHCP or its default route, or changes the VLAN meets a
                // management access rule on the name, or shutting the port affects a named
                // interface with such a rule.
                if ( ( aclPartitionInfo == null || aclPartitionInfo.getLabel() == null || aclPartitionInfo.getLabel().equals(
                                MainFrameController.getInstance2().getActiveContext()) ) &&
                        ( ( ( ( this.currentInterface.isNotShutdown() && this.config2.shutdown ) ) ||
                                ( ( this.currentInterface.getPrimaryIp() != null ) &&
                                        ( ( this.config2.ipAddress == null ) ||
                                                !this.config2.ipAddress
                                                        .isSameAddress(this.currentInterface
                                                                .getPrimaryIp())
                                                ||
                                                !this.config2.netmask
                                                        .equals(this.currentInterface
                                                                .getIpMaskOrDefault()) ) )
                                ||
                                ( ( this.currentInterface.isDhcpEnabled() ) &&
                                        ( ( !this.config2.dhcpClient.getDefaultRoute() ) || ( !this.config2.dhcpClient.isEnabled() ) ) )
                                || ( this.currentInterface.getVlanId() != this.config2.vlanId ) ) &&
                                matchesInterfaceName(this.config2.interfaceName) || ( this.currentInterface.isNotShutdown() && this.config2.shutdown &&
                        hasInterfaceNamed(this.currentInterface.getHardwareName()) ) ) ) {

                    String displayName = this.currentInterface.getDisplayName();
                    String message = "Changes to interface " + displayName + " may cause a loss of " +
                            AsdmDeviceUtils.getProductName() + " connectivity.";

                    MessageDialogs.showMessage(MainFrameController.getMainFrame(), message,
                            1);

                }
                return true;
            }

        }
        else {
            return false;
        }

        return true;
    }
    InterfacePage interfacePage;

    /**
     * Compares each VLAN entry of every other live interface from getSecuredInterfaces with the
     * list and returns a message for the first overlap, or null. The edited interface is skipped
     * only when editing.
     */
    public String findDuplicateVlan( List<String> vlanList )
    {
        String duplicate = "";
        Iterator iter = MainFrameController.currentDevice().getSecuredInterfaces().iterator();
        FirewallInterface intf = null;
        while (iter.hasNext())
        {
            intf = (FirewallInterface) iter.next();
            if( intf == null || intf.isRemoved() || (editing && (intf == interfaceController.getSelectedInterface())))
                continue;

            List intfKeys = intf.getSecondaryVlanList();
            Iterator vlanKeys = intfKeys.iterator();
            while( vlanKeys.hasNext() )
            {
                String vlanId = (String) vlanKeys.next();
                duplicate = findOverlappingValue( vlanId, vlanList );
                if (duplicate != null)
                {
                    return "The value "+duplicate+" already existed in the VLAN or Secondary VLAN list of "+intf.getDisplayName();
                }
            }
        }

        return null;
    }

    /**
     * Returns the first list entry sharing a VLAN with theValue, either side being a number or an
     * "a-b" range, else null. E.g. "20-30" against ["10", "25"] gives "25", and "15" against
     * ["10-20"] gives "10-20". A non-numeric part throws NumberFormatException.
     */
    public static String findOverlappingValue( String theValue, List<String> theList )
    {
        String  duplicate = null;
        int enumStartInt = 0;
        int enumEndInt = 0;
        int theStartInt = 0;
        int theEndInt = 0;
        Iterator it = theList.iterator();

        while( it.hasNext() )
        {
            String a_value = (String) it.next();

            if(theValue.indexOf("-") > 0 ) //theValue is Range
            {
                theStartInt = Integer.parseInt(theValue.split("-")[0]);
                theEndInt = Integer.parseInt(theValue.split("-")[1]);
                if(a_value.indexOf("-") > 0 )  //enumeration is range
                {
                    enumStartInt = Integer.parseInt(a_value.split("-")[0]);
                    enumEndInt = Integer.parseInt(a_value.split("-")[1]);
                    // Any of the four tests is enough; e.g. theValue "15-40" with entry "10-20"
                    // matches because the entry's end 20 lies in 15..40.
                    if(((enumStartInt>=theStartInt)&&(enumStartInt<=theEndInt)) ||  //whether enumStartInt is in [theStartInt,theEndInt] or not 
                       ((enumEndInt>=theStartInt)&&(enumEndInt<=theEndInt))     ||  //whether enumEndInt is in [theStartInt,theEndInt] or not
                       ((theStartInt>=enumStartInt)&&(theStartInt<=enumEndInt)) ||  //enm include theStartInt or not
                       ((theEndInt>=enumStartInt)&&(theEndInt<=enumEndInt))        //enm include theEndInt or not
                      )     
                     {
                        return a_value;
                     }
                }
                else   // enumeration is a number
                {
                     enumStartInt = Integer.parseInt(a_value);
                     if((enumStartInt>=theStartInt)&&(enumStartInt<=theEndInt))
                        return a_value;
                }
            }
            else   // theValue is a number
            {
                if(a_value.indexOf("-") > 0 )  //enumeration is range
                {
                    enumStartInt = Integer.parseInt(a_value.split("-")[0]);
                    enumEndInt = Integer.parseInt(a_value.split("-")[1]);
                    theStartInt = Integer.parseInt(theValue);
                    if((theStartInt>=enumStartInt)&&(theStartInt<=enumEndInt))
                        return a_value;
                }
                else   // enumeration is a number
                {
                    // Two plain numbers are compared as strings, so "010" and "10" do not match.
                    if(a_value.equals(theValue))
                    {
                        return a_value;
                    }
                }
            }
        }

        return duplicate;

    }

    /**
     * Make sure that a segment id (VNI segment) is unique.
     *
     * @param id The segment id to check
     * @param currentInterface The interface which is the current one being
     *      edited; it will NOT be considered when searching for duplicates
     * @return true if the segment id is unique
     */
    private boolean checkSegmentIdUnique(int id, FirewallInterface currentInterface) {
        List interfaceList =
                java.util.Arrays.asList(MainFrameController.currentDevice().copyPorts());
        FirewallInterface intrfc;
        String message;
        for (int i = 0; i < interfaceList.size(); i++) {
            intrfc = (FirewallInterface) interfaceList.get(i);

            // Removed interfaces and the passed interface are skipped; passing null checks every
            // port.
            if (intrfc.getSegmentId() == id
                    && intrfc != currentInterface
                    && !intrfc.isRemoved()) {
                message = "The segment id " + id + " is already in use by " + intrfc.getDisplayName()
                        + ".";
                MessageDialogs.showMessage(panel, message, 2);
                panel.vniSegIdField.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The bridge group entry must be a number in 1..250 with feature 261, 1..100 otherwise; a
     * non-number moves focus to the channel ID field.
     */
    private boolean validateBridgeGroupId() {
        int bgId = 0;
        int maxBgId = MainFrameController.currentDevice().isFeatureEnabled( 261)?250:100;
        try {
            bgId = Integer.parseInt(panel.bridgeGroupCombo.getSelectedItem().toString());
        } catch (NumberFormatException e) {
            MessageDialogs.showMessage( panel,
                    "Bridge Group ID must be an integer from 1 to "+maxBgId+". Please enter a valid Bridge Group ID.",
                    2);
            panel.channelIdField.requestFocus();
            return false;
        }
        if( bgId < 1 || bgId > maxBgId ) {
            MessageDialogs.showMessage( panel, "Bridge Group ID must be an integer from 1 to "+maxBgId+". Please enter a valid Bridge Group ID.", 2);
            return false;
        }
        return true;
    }

    /**
     * Save DHCP interface data.
     * <ul>
     * <li>Tracking data validation</li>
     * <li>Metric validation</li>
     * <li>Check for empty interface name with the MAC address option</li>
     * <li>Warning if the DHCP Client broadcast flag changes with DHCP Clients in use</li>
     * <li>Save DHCP Client data</li>
     * </ul>
     *
     * @return true if the content was saved.
     *    Returns false on validation error, user directed to correction.
     */
    private boolean applyInterfaceSettings() {
        Firewall device = MainFrameController.currentDevice();
        FailoverData failover = null;
        // The failover data comes from the device in primary mode, else from the context's device;
        // enabled failover only warns, and the settings are still saved.
        if( device != null && device.isModePrimary() )
            failover = device.getCommandSet();
        else if( context.getDevice() != null )
            failover = context.getDevice().getRouteConfig();
        // Warn when the device is in failover mode.
        if( failover != null && failover.isFailoverEnabled() )
            Log.showTitledMessage( "Warning: DHCP not enabled",
                    "DHCP client configuration will be saved, but cannot be enabled while in failover mode.",
                    1 );
        
        // Without an interface, index -1 and count -1 are passed to the track validation.
        int ifIndex = null == currentInterface ? -1 : currentInterface.getInterfaceIndex();
        long licensedIfCount = null == currentInterface ? -1 : device.getTrackTable().getLongValue( ifIndex );
        
        if( panel.dhcpTrackCheck.isSelected() ) {
            if( !InputValidator.validateTrackEntry(panel, panel.trackIdField,
                    ifIndex,
                    panel.trackIpField,
                    panel.slaIdField,
                    licensedIfCount,
                    panel.ifNameField.getText() ) ) {
                        return false;
                    }
            // When editing and no monitoring dialog has been opened, a changed monitoring
            // configuration compared with the device's SLA entry stops the save.
            if( editing && pending == null ) {
                // Check to see if there has been any change to the interface monitoring configuration
                KeyEntry rtSla = device.getTrackTable().getSlaMonitor(ifIndex);
                
                if( InputValidator.checkMonitoringChanged( panel, ifIndex,
                        panel.trackIdField.getIntValue(),
                        licensedIfCount,
                        panel.slaIdField.getIntValue(),
                        rtSla ) )
                    return false;
            }
        }
        // An empty metric passes; a value read as -1 becomes 1 before isValidPortNumber checks it.
        if( !InputValidator.isNullOrEmpty( panel.dhcpMetricField.getText() ) ) {
            int metric = panel.dhcpMetricField.getIntValue();
            if( metric == -1 )
                metric = 1;
            if( !InputValidator.isValidPortNumber( metric ) ) {
                InputValidator.showErrorAndFocus( panel , panel.dhcpMetricField,
                        "Metric must be an integer between 1 and 255" );
                return false;
            }
        }
        
        // The settings are written into config2.dhcpClient before the client ID check below, so a
        // refused form still leaves them enabled there.
        DhcpClient dhcpClientData = config2.dhcpClient;
        dhcpClientData.setEnabled( true );
        //Reading all fields from the panel.
        dhcpClientData.setDefaultRoute( panel.defaultRouteCheck.isSelected() );
        int metric = panel.dhcpMetricField.getIntValue();
        if( metric == -1 )
            metric = 1; // 1 is default
        dhcpClientData.setMetric( metric );
        
        if( panel.macClientIdRadio.isSelected() && panel.ifNameField.getText().equals( "" ) )
        {
            MessageDialogs.showMessage(panel,"Use MAC address option cannot be configured without interface name.",
                    2);
            return false;
        }
        // The broadcast flag is device-wide: changing it with any active DHCP client shows a
        // notice, and the device flag is set at once.
        if( panel.dhcpBroadcastCheck.isSelected() != device.isDhcpBroadcastFlag()
                && device.countActiveEntries() >= 1) {
            Log.showMessage("One or more interfaces are configured as DHCP client. Setting / unsetting the broadcast flag will affect all those interfaces.",
                    0);
        }
        
        device.setDhcpBroadcastFlag(panel.dhcpBroadcastCheck.isSelected());
        
        // The MAC option stores the interface name as client ID; the other option stores an empty
        // string.
        if( panel.macClientIdRadio.isSelected() )
            dhcpClientData.setClientId( panel.ifNameField.getText() );
        else
            dhcpClientData.setClientId("");
        
        //Track IP Address
        if( panel.dhcpTrackCheck.isSelected() ) {
            // With tracking on, the track ID, SLA ID and tracked IP are copied; otherwise tracking
            // is turned off.
            dhcpClientData.setTrackingEnabled( true );
            dhcpClientData.setTrackId( panel.trackIdField.getIntValue() );
            dhcpClientData.getSlaEntry().setSlaId( panel.slaIdField.getIntValue() );
            dhcpClientData.getSlaEntry().setTrackedIp( panel.trackIpField.getText() );
        } else
            dhcpClientData.setTrackingEnabled( false );
       
        return true;
    }
    private boolean savePppoeSettings()
    {
        // PPPoE is marked on before the checks, so a refused form still leaves it set in config2.
        config2.trackConfig.setPppoe( true );
        //Validating.
        String groupName = panel.groupNameField.getText();
        if( groupName.length() <= 0 ) {
            InputValidator.showErrorAndFocus(panel, panel.groupNameField,
                    "PPPoE Group Name cannot be empty." );
            return false;
        }

        String pppoeUsername = panel.pppoeUsernameField.getText();
        String pppoePassword = new String( panel.pppoePasswordField.getPassword());
        int passwordEncryption = panel.pppoePasswordField.getEncryptionType();
        
        // Username and password must both be given or both empty, and the confirmation must match,
        // e.g. user "a" with an empty password is refused.
        if( pppoeUsername.length() == 0 && pppoePassword.length() != 0 ) {
            InputValidator.showErrorAndFocus( panel, panel.pppoeUsernameField,
                    "PPPoE Username cannot be empty.");
            return false;
        } else if( pppoeUsername.length() != 0 && pppoePassword.length() == 0 ) {
            InputValidator.showErrorAndFocus( panel, panel.pppoePasswordField,
                    "PPPoE Password cannot be empty." );
            return false;
        } else if( !pppoePassword.equals( new String( panel.pppoeConfirmField.getPassword() ) ) ) {
            InputValidator.showErrorAndFocus( panel, panel.pppoeConfirmField,
                    "The PPPoE passwords do not match.");
            return false;
        }
        
        // Accepted values go into config2's track config, VPDN group and username;
        // syncPppoeSettings later applies them to the device.
        config2.trackConfig.setGroupName( groupName );
        config2.vpdnGroup.setName( groupName );
        config2.vpdnUsername.setPassword( pppoePassword );
        config2.vpdnUsername.setEncryptionType( passwordEncryption );
        config2.vpdnUsername.setStoreLocal( panel.storeCredentialsCheck.isSelected() );
        config2.vpdnUsername.setUsername( pppoeUsername );
        config2.vpdnGroup.setPap( panel.papRadio.isSelected() );
        config2.vpdnGroup.setChap( panel.chapRadio.isSelected() );
        config2.vpdnGroup.setMschap( panel.mschapRadio.isSelected() );
        
        return true;
    }
    
    /**
     * Without switch-port lists, a named interface with editable VLAN and name fields needs a VLAN
     * ID above 0.
     */
    private boolean checkNameNeedsVlan( InterfaceSettings interfaceData ) {
        if( !listSortingEnabled
                && panel.vlanIdField.isEnabled()
                && panel.ifNameField.isEnabled()
                && interfaceData.interfaceName != null
                && interfaceData.interfaceName.length() != 0
                && interfaceData.vlanId == 0 ) {
            MessageDialogs.showMessage( panel,
                    "Interface cannot have name if it has no VLAN assigned to it. " +
                            "If you want to remove the VLAN ID, please remove the name as well.",
                    2);
            panel.vlanIdField.requestFocus();
            return false;
        }
        
        return true;
    }
    
    /**
     * An interface needs between 1 and 8 selected switch ports.
     */
    private boolean checkSwitchPorts() {
        Vector switchports = panel.memberList.getListModel().getElements();
        if( switchports == null || switchports.size() <= 0 ) {
            InputValidator.showErrorAndFocus(panel, panel.availableList,
                    "Switch Ports not selected, Interface requires at least one switch port." );
            return false;
        } else if( switchports.size() > 8 ) {
            InputValidator.showErrorAndFocus( panel,panel.availableList,
                    "The maximum number of switch ports allowed per interface is 8.");
            return false;
        }
        return true;
    }
    
    /**
     * True when any management access rule names the interface; null never matches.
     */
    private static boolean matchesInterfaceName(String ifName) {
        if ( ifName == null ) {
            return false;
        }
        Iterator miIter = MainFrameController.currentDevice().getAttributes().getManagementAccessConfig().getRules().iterator();
        while ( miIter.hasNext()) {
            MgmtAccessRule ma = ( MgmtAccessRule ) miIter.next();
            if ( ifName.equals( ma.getInterfaceName() ) ) {
                // yes, management access is enabled for this interface
                return true;
            }
        }
        return false;
    }
    
    /**
     * A name with a dot never matches; otherwise true when any interface the device lists under
     * that name has a management access rule.
     */
    public static boolean hasInterfaceNamed( String found ) {
        if( found.indexOf( "." ) >= 0 )
            return false;
        Iterator camIterator = MainFrameController.currentDevice().getInterfacesNamed( found ).iterator();
        while( camIterator.hasNext() ) {
            FirewallInterface cam1 = ( FirewallInterface )camIterator.next();
            if ( matchesInterfaceName( cam1.getNameIf() ) )
                return true;
        }
        return false;
    }

    /**
     * Assigns this interface's VLAN to the selected switch ports
     * @param enabled flag is this interface enabled?
     */
    public void updateSwitchPortStates( boolean enabled ) {
        if( !listSortingEnabled ) {
            return;
        }
        
        int vlanID = -1;
        // Access ports take this VLAN as their access VLAN; other ports add it to their VLAN list.
        vlanID = currentInterface.getVlanId();
        Vector switchports = panel.memberList.getListModel().getElements();
        for( int i = 0; switchports != null && i < switchports.size(); ++i ) {
            SwitchportConfig port = ( SwitchportConfig )switchports.get( i );
            if( port.isAccess() ) {
                port.setAccessVlan( vlanID );
            } else {
                port.addVlan( vlanID );
            }
        }
    }
    /**
     * Device captured when the editor is built; saveInterface and getHelpTopic use it instead of
     * looking the device up again.
     */
    private Firewall devixe = MainFrameController.currentDevice();

    /**
    * Applies the edited settings to the interface.
    * @return true if a new interface was set up or an existing one was changed
    */
    public boolean saveInterface()
    {
        Firewall devixe = this.devixe;
         
        // New interface path: the full name is config2.name plus "." and the subinterface ID when
        // above 0, e.g. "X" with 20 gives "X.20". An existing port of that name is reused and
        // marked not removed; otherwise one is created and marked new.
        if (!editing)
        {
            String fullName = config2.name;

            if (config2.subinterfaceId > 0L)
                fullName = fullName + "." + config2.subinterfaceId;
            
            currentInterface = devixe.findPort(fullName);
            
            // Adding a subinterface marks its parent port dirty.
            if (fullName.indexOf(".") > 0)
            {
                FirewallInterface mainInt = devixe.findPort(config2.name);
                if (mainInt != null)
                    mainInt.setDirty(true);
            }
            
            if (currentInterface == null)
            {
                currentInterface = new FirewallInterface(
                    MainFrameController.currentDevice(),
                    fullName, 
                    config2.vlanId,
                    config2.interfaceName);
                
                currentInterface.setNew(true);
                currentInterface.setSecondaryVlanId(config2.secondaryVlans);
                currentInterface.setSecondaryVlanList(config2.secondaryVlanList);
            }
            else
                currentInterface.setRemoved(false);
            
            if (config2.ethernetSelected)
            {
                currentInterface.setEthernet(true);
                currentInterface.setHardwareName(config2.hardwareName);
                currentInterface.setPortId(config2.portId);
                currentInterface.setSubPortId(config2.subPortId);
            }
            
            // config2.trackEnabled carries management-only; later bridge group steps may overwrite
            // it from zoneMember.
            currentInterface.setManagementOnly(config2.trackEnabled);
            
            // Shutdown is written only in cluster mode or advanced mode.
            if (AppState.isEnabled() || advancedMode)
                 currentInterface.setShutdown(config2.shutdown);
            
            currentInterface.setZoneName(config2.zoneName);
            
            currentInterface.setPolicyRouteMap(config2.routeMapName);
            currentInterface.setSecurityLevel(config2.securityLevel);
            currentInterface.setNameIf(config2.interfaceName);
            
            currentInterface.setManagementOnlyIndividual(config2.defaultRoute);
            
            currentInterface.setVtepSource(config2.vtepSource);
            currentInterface.setDescription(config2.description);
            currentInterface.setSpanCluster(config2.spanning);
            
            // Both members are looked up and marked as owned by the new redundant interface; a
            // missing member trips the assertion when assertions are enabled.
            if (config2.redundant)
            {
                currentInterface.setRedundant(config2.redundant);
                FirewallInterface intf2 = devixe.findPort(config2.primaryName);
                if (intf2 != null)
                {
                    intf2.setRedundantMember(true);
                    intf2.setRedundantOwner(config2.name);
                }
                else 
                    assert(false) : config2.primaryName;
                
                currentInterface.setPrimaryMember(config2.primaryName);
                
                FirewallInterface intf3 = devixe.findPort(config2.secondaryName);
                if (intf3 != null)
                {
                    intf3.setRedundantMember(true);
                    intf3.setRedundantOwner(config2.name);
                }
                else
                    assert(false) : config2.secondaryName;
                
                currentInterface.setSecondaryMember(config2.secondaryName);                
            }
            
            // A VNI stores segment ID, VTEP NVE value, multicast group and, when set, the numeric
            // bridge group.
            if (config2.vni)
            {
                currentInterface.setVni(config2.vni);
                currentInterface.setSegmentId(config2.vniId);
                currentInterface.setVtepNve(config2.tunnelId);
                currentInterface.setMcastGroup(config2.multicastText);
                
                if (!config2.zoneText.equals(""))
                    currentInterface.setBridgeGroup(Integer.parseInt(config2.zoneText));
            }
            
            if (config2.vlanInterface)
                currentInterface.setLocked(true);
            
            if (config2.failover)
                currentInterface.setFailover(true);
            
            if (config2.portChannel)
            {
                currentInterface.setPortChannel(config2.portChannel);
                currentInterface.setChannelGroup(config2.channelGroup);
                
                currentInterface.setChannelMode(config2.channelMode);
                currentInterface.setChannelMember(config2.channelMember);
                
                // speed and duplex come from the channel hardware dialog; null means the dialog
                // was not used and nothing is changed.
                if (config2.speed != null)
                {
                    currentInterface.setSpeed(config2.speed);
                    
                    String cg = config2.channelGroup;
                    
                    // propagate to all members of the same channel group
                    for (FirewallInterface member : MainFrameController.currentDevice().copyPorts())
                    {
                        if (member.isEtherChannelMember() && (member.getChannelGroup() != null) && member.getChannelGroup().equals(cg))
                            member.setSpeed(config2.speed);
                    }
                }
                
                if (config2.duplex != null)
                {
                    currentInterface.setDuplex(config2.duplex);
                
                    String cg = config2.channelGroup;
                    
                    for (FirewallInterface member : MainFrameController.currentDevice().copyPorts())
                    {
                        if (member.isEtherChannelMember() && (member.getChannelGroup() != null) && member.getChannelGroup().equals(cg))
                            member.setDuplex(config2.duplex);
                    }
                }

            }            
            else if (config2.channelMember)
            {
                currentInterface.setChannelMember(config2.channelMember);
                currentInterface.setChannelGroup(config2.channelGroup);
            }
            
            // Numeric bridge groups also create the routing-table entry.
            if (featureFlag55 && (config2.bridgeGroupId != -1))
            {
                currentInterface.setBridgeGroup(config2.bridgeGroupId);
                devixe.getRoutingTable().getOrCreate(config2.bridgeGroupId);
            }
            
            // With bridge groups enabled, a bridge group string sets the group, overrides
            // management-only with zoneMember and creates the routing entry.
            if (bridgeGroupEnabled && !InputValidator.isNullOrEmpty(config2.zoneText))
            {
                currentInterface.setBridgeGroup(config2.zoneText);
                currentInterface.setManagementOnly(config2.zoneMember);
                devixe.getRoutingTable().getOrCreate(Integer.valueOf(config2.zoneText));
            }
            
            // DHCP wins, then PPPoE, then the static address from config2.
            if (config2.dhcpClient.isEnabled())
                applyDhcpSettings(currentInterface);
            else
            {
                if (config2.trackConfig.isPppoe())
                    applyPppoeSettings(currentInterface);
                else
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netmask);
            }
            
            // A BVI stores zoneMember and its group; outside normal state its address is the BVI
            // address.
            if (config2.bridgeEnabled)
            {
                currentInterface.setBvi(config2.bridgeEnabled);
                currentInterface.setManagementOnly(config2.zoneMember);
                currentInterface.setBridgeGroup(config2.zoneText);

                if (!devixe.isNormalState())
                    currentInterface.setIpAndMask(config2.secondaryIp, config2.secondaryMask);
            }
            
            // The new interface is handed back to the selection.
            selection.setDevice(currentInterface);
            
            // A pending control-link choice is applied under the full name and the table is
            // refreshed.
            if (config2.adminPending)
            {
                ClusterManager.setClusterControlLinkInterface(fullName, true);
                dialogParent.table.getInterfaceModel().fireTableDataChanged();
            }
            
            return true;
        }
        else
        {
            // Edit path: each field is compared with config2 and written only when different;
            // didChange records whether any write, table change or pending store change happened.
            boolean didChange = false;
            
            // VLAN fields are copied only while the VLAN field is enabled.
            if (panel.vlanIdField.isEnabled())
            {
                if (currentInterface.getVlanId() != config2.vlanId)
                {
                    currentInterface.setVlanId(config2.vlanId);
                    didChange = true;
                }
                if (!currentInterface.getSecondaryVlanText().equals(config2.secondaryVlans))
                {
                    currentInterface.setSecondaryVlanId(config2.secondaryVlans);
                    currentInterface.setSecondaryVlanList(config2.secondaryVlanList);
                    didChange = true;
                }
            }
            
            if (currentInterface.isManagementOnly() != config2.trackEnabled)
            {
                didChange = true;
                currentInterface.setManagementOnly(config2.trackEnabled);
            }
            
            if (currentInterface.isShutdown() != config2.shutdown)
            {
                didChange = true;
                currentInterface.setShutdown(config2.shutdown);
            }
            
            // A span change also reapplies the address when management-only with an address.
            if (currentInterface.isSpanCluster() != config2.spanning)
            {
                didChange = true;
                currentInterface.setSpanCluster(config2.spanning);
                if (config2.trackEnabled && (config2.ipAddress != null))
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netmask);
            }

            if (config2.redundant)
            {
                // Members are replaced by name; e.g. old pair A/B and new pair B/C marks C as
                // member and releases A, which is in neither slot.
                String mem = currentInterface.getPrimaryMember();
                String amem = currentInterface.getSecondaryMember();
                if (!mem.equals(config2.primaryName))
                {
                    FirewallInterface intf2 = devixe.findPort(config2.primaryName);
                    if (intf2 != null)
                        intf2.setRedundantMember(true);
                    else
                        assert(false) : config2.primaryName;
                    currentInterface.setPrimaryMember(config2.primaryName);
                    didChange = true;
                }
                if (!amem.equals(config2.secondaryName))
                {
                    FirewallInterface intf2 = devixe.findPort(config2.secondaryName);
                    if (intf2 != null)
                        intf2.setRedundantMember(true);
                    else
                        assert(false) : config2.secondaryName;
                    currentInterface.setSecondaryMember(config2.secondaryName);
                    didChange = true;
                }
                
                // a former member that is no longer part of the pair is released
                if (!mem.equals(config2.primaryName) && !mem.equals(config2.secondaryName))
                {
                    FirewallInterface intf3 = devixe.findPort(mem);
                    if (intf3 != null)
                        intf3.setRedundantMember(false);
                    else
                        assert(false) : mem;
                }

                if (!amem.equals(config2.primaryName) && !amem.equals(config2.secondaryName))
                {
                    FirewallInterface intf3 = devixe.findPort(amem);
                    if (intf3 != null)
                        intf3.setRedundantMember(false);
                    else
                        assert(false) : amem;
                }
            }
            
            // For a port channel, group and membership are always written; a changed mode or
            // member list counts as a change.
            if (config2.portChannel)
            {
                currentInterface.setPortChannel(config2.portChannel);
                if (currentInterface.getChannelMode() != config2.channelMode)
                {
                    didChange = true;
                    currentInterface.setChannelMode(config2.channelMode);
                }
                currentInterface.setChannelGroup(config2.channelGroup);
                currentInterface.setChannelMember(config2.channelMember);
                if (membersChanged())
                   didChange = true; 
            }
            else if (config2.channelMember)
            {
                currentInterface.setChannelMember(config2.channelMember);
                currentInterface.setChannelGroup(config2.channelGroup);
                // A channelGroupId of -1 gives port priority 0.
                currentInterface.setPortPriority(config2.channelGroupId == -1 ? 0 : config2.channelGroupId);
                currentInterface.setInterfaceMode(config2.interfaceMode);
                
                if (membersChanged())
                     didChange = true; 
            }
            
            if (config2.vni)
            {
                if (currentInterface.getSegmentId() != config2.vniId)
                {
                    currentInterface.setSegmentId(config2.vniId);
                    didChange = true;
                }
                if (currentInterface.getVtepNve() != config2.tunnelId)
                {
                    currentInterface.setVtepNve(config2.tunnelId);
                    didChange = true;
                }

                if (!currentInterface.getBridgeGroup().equals(config2.zoneText))
                {
                    currentInterface.setBridgeGroup(config2.zoneText);
                    didChange = true;                    
                }
                
                String group = currentInterface.getMcastGroup();
                
                if (group == null)
                    group = "";
                
                if (!group.equals(config2.multicastText))
                {
                    currentInterface.setMcastGroup(config2.multicastText);
                    didChange = true;
                }
            }
            
            // A null description compares as "".
            String rnm = currentInterface.getDescription();
            
            if (rnm == null)
                rnm = "";
            
            if (!config2.description.equals(rnm))
            {
                didChange = true;
                currentInterface.setDescription(config2.description);
            }
                       
            if (currentInterface.isManagementOnlyIndividual() != config2.defaultRoute)
            {
                currentInterface.setManagementOnlyIndividual(config2.defaultRoute);
                didChange = true;
            }
            
            if (currentInterface.isVtepSource() != config2.vtepSource)
            {
                currentInterface.setVtepSource(config2.vtepSource);
                didChange = true;
            }           
            
            if (currentInterface.isFlowControl() != config2.flowControl)
            {
                currentInterface.setFlowControl(config2.flowControl);
                didChange = true;
            }
            if (currentInterface.isTrafficForwardSfr() != config2.firepowerForward)
            {
                currentInterface.setTrafficForwardSfr(config2.firepowerForward);
                didChange = true;
            }
            
            // A null name compares as "".
            String ifName = currentInterface.getNameIf();
            
            if (ifName == null)
                ifName = "";
            
            if (!config2.interfaceName.equals(ifName))
            {
                currentInterface.setNameIf(config2.interfaceName);
                didChange = true;
            }
            
            if (currentInterface.getSecurityLevel() != config2.securityLevel)
            {
                currentInterface.setSecurityLevel(config2.securityLevel);
                didChange = true;
            }
            // Objects.equals treats two nulls as equal, so a missing zone or route map on both
            // sides is no change.
            if (!java.util.Objects.equals(currentInterface.getZoneName(), config2.zoneName))
            {
                currentInterface.setZoneName(config2.zoneName);
                didChange = true;
            }
            if (!java.util.Objects.equals(currentInterface.getPolicyRouteMap(), config2.routeMapName))
            {
                currentInterface.setPolicyRouteMap(config2.routeMapName);
                didChange = true;
            }
            
            // The numeric bridge group creates its routing entry when the table lacks it.
            if (featureFlag55 && (currentInterface.getBridgeGroupNumber() != config2.bridgeGroupId))
            {
                currentInterface.setBridgeGroup(config2.bridgeGroupId);
                
                if ((config2.bridgeGroupId != -1) && (devixe.getRoutingTable().findByNumber(config2.bridgeGroupId) == null))
                    devixe.getRoutingTable().getOrCreate(config2.bridgeGroupId);
                    
                didChange = true;
            }
            
            // A bridge group string of "-1" clears management-only and any other value sets it.
            if (bridgeGroupEnabled && !currentInterface.getBridgeGroup().equals(config2.zoneText))
            {
                currentInterface.setBridgeGroup(config2.zoneText);
                
                if (!InputValidator.isNullOrEmpty(config2.zoneText))
                   devixe.getRoutingTable().getOrCreate(Integer.valueOf(config2.zoneText));
                
                if (config2.zoneText.equals("-1"))
                    currentInterface.setManagementOnly(false);
                else
                    currentInterface.setManagementOnly(true);
                didChange = true;
            }
            
            // Leftovers of the old address mode are removed before the new mode is applied.
            if (releaseRemovedEntry(currentInterface))
                didChange = true;
            
            // DHCP clears the static address before merging the DHCP settings.
            if (config2.dhcpClient.isEnabled())
            {
                currentInterface.setIpAndMask(null, null);
                if (applyDhcpSettings(currentInterface))
                    didChange = true;
            }
            else if (config2.trackConfig.isPppoe())
            {
                if (applyPppoeSettings(currentInterface))
                    didChange = true;
            }
            else
            {
                // A static address is written when leaving DHCP or PPPoE, when the address
                // differs, or when an address is set and the mask differs.
                if (currentInterface.isDhcpEnabled() || currentInterface.isPppoeEnabled() ||
                    (!AsdmDeviceUtils.equalsNullSafe(currentInterface.ipAddress, config2.ipAddress)) 
                      || (((config2.ipAddress != null) && (!AsdmDeviceUtils.equalsNullSafe(currentInterface.ipMask, config2.netmask)))))
                {
                    currentInterface.setDhcpClient(false);
                    currentInterface.setPppoeEnabled(false);
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netmask);
                    didChange = true;
                }
            }
            
            if (currentInterface.isRemoved())
            {
                currentInterface.setRemoved(false);
                didChange = true;
            }
            
            if (syncSwitchPorts(currentInterface))
                didChange = true;
            
            // A changed DHCP client ID or broadcast flag only marks the change; the values were
            // already written elsewhere.
            if (!currentInterface.getDhcpSettings().getClientId().equals(config2.dhcpClient.getClientId()))
                didChange = true;
            
            if (devixe.isDhcpBroadcastFlag() != config2.keepAliveEnabled)
                didChange = true;
            if (config2.bridgeEnabled)
            {
                currentInterface.setBvi(config2.bridgeEnabled);
                currentInterface.setManagementOnly(config2.zoneMember);
                currentInterface.setBridgeGroup(config2.zoneText);
                if (!devixe.isNormalState())
                    currentInterface.setIpAndMask(config2.secondaryIp, config2.secondaryMask);
            }
            
            // In cluster mode the IP and MAC pool names are compared and written.
            if (selection.isClusterMode())
            {
                if (!java.util.Objects.equals(currentInterface.getTextValue(), config2.ipPool))
                {
                    currentInterface.setTextValue(config2.ipPool);
                    didChange = true;
                }
                if (!java.util.Objects.equals(currentInterface.getClusterPoolName(), config2.macPool))
                {
                    currentInterface.setClusterPoolName(config2.macPool);
                    didChange = true;
                }
            }

            // Zone or route map changes made through the manage dialogs also count as changes.
            if (MainFrameController.currentDevice().getListener().isModified())
            {
                didChange = true;
            }
           
            if (MainFrameController.currentDevice().getRouteMaps().isModified())
            {
                didChange = true;
            }
            
            // With ignoreEvents, a control-link change refreshes the table row.
            boolean doRefresh = false;
            
            if (ignoreEvents)
                doRefresh = commitPersistentChange();
            
            if (doRefresh)
                refreshRow();

            return didChange;
        }   
    }
    
    /**
     * Replaces the selected table row with the current interface.
     */
    private void refreshRow()
    {
        dialogParent.table.getInterfaceModel().updateRow(dialogParent.table.getSelectedRow(), currentInterface);
    }
    
    /**
     * In mode 6, a control-link interface, current or pending, that is no longer eligible loses
     * that role and the pending flag; true makes the row refresh.
     */
    private boolean commitPersistentChange()
    {
        if ((mode == 6) && 
            (ClusterManager.isControlLinkInterface(currentInterface) || 
             config2.adminPending) &&
             !ClusterManager.isInterfaceEligible(currentInterface))
        {
            config2.adminPending = false;
            ClusterManager.setClusterControlLinkInterface(currentInterface.getHardwareName(), false);
            return true;
        }
        return false;
    }
    
    /**
     * Cleans up when the address mode changes: leaving PPPoE unbinds from VPDN and deletes its
     * track entry; a new PPPoE group removes the interface from the old group and deletes that
     * group once empty; leaving DHCP deletes its track entry.
     */
    private boolean releaseRemovedEntry(FirewallInterface iface)
    {
        boolean didChange = false;

        PartitionIndex map = MainFrameController.currentDevice().getTrackTable();

        if (iface.isPppoeEnabled() && (!config2.trackConfig.isPppoe()))
        {
            removeFromStore();
            if (iface.getPppoeSettings().isTrackingEnabled())
            {
                map.deleteEntry(iface.getPppoeSettings().getTrackId());
            }
            didChange = true;
        }
        
        if (iface.isPppoeEnabled() && (config2.trackConfig.isPppoe()))
        {
            String nam = iface.getPppoeSettings().getGroupName();
            String nam2 = config2.trackConfig.getGroupName();
            if ((nam.length() > 0) && (!nam2.equals(nam)))
            {
                // the interface moved to another PPPoE group; drop the old group once empty
                VpdnGroup group = MainFrameController.currentDevice().getVpdnConfig().findEntry(nam);
                group.getEntries().remove(iface);
                if (group.getEntries().size() == 0)
                    MainFrameController.currentDevice().getVpdnConfig().removeEntryByName(nam);
            }
        }
        
        if (iface.isDhcpEnabled() && (!config2.dhcpClient.isEnabled()))
        {
            if (iface.getDhcpSettings().isTrackingEnabled())
            {
                map.deleteEntry(iface.getDhcpSettings().getTrackId());
                didChange = true;                
            }
        }

        return didChange;
    }
    
    /**
     * Turns PPPoE off and merges the DHCP settings.
     */
    private boolean applyDhcpSettings(FirewallInterface iface)
    {
        iface.setPppoeEnabled(false);
        return mergeNetworkConfig(iface.getDhcpSettings(), config2.dhcpClient);
    }
    
    /**
     * Turns PPPoE on and DHCP off, sets or clears the address by the obtain-through-PPPoE option,
     * then copies that option, metric, default route, merged settings, VPDN data and group name.
     */
    private boolean applyPppoeSettings(FirewallInterface iface)
    {
        boolean didChange = false;

        if (config2.trackConfig.isPppoe())
        {
            iface.setDhcpClient(false);
            iface.setPppoeEnabled(true);
            // Obtaining through PPPoE clears the stored address and mask.
            if (config2.trackConfig.isObtainIpUsingPppoe())
            {
                iface.ipMask = null;
                iface.ipAddress = null;
            }
            else
            {
                iface.ipAddress = config2.ipAddress;
                iface.ipMask    = config2.netmask;
            }
            didChange = true;
        }
        else if ((!AsdmDeviceUtils.equalsNullSafe(iface.ipAddress, config2.ipAddress)) || (!AsdmDeviceUtils.equalsNullSafe(iface.ipMask, config2.netmask)))
        {
            iface.ipAddress = config2.ipAddress;
            iface.ipMask    = config2.netmask;
            didChange       = true;
        }
        
        if (iface.getPppoeSettings().isObtainIpUsingPppoe() != config2.trackConfig.isObtainIpUsingPppoe())
        {
            iface.getPppoeSettings().setObtainIpUsingPppoe(config2.trackConfig.isObtainIpUsingPppoe());
            didChange = true;
        }
        if (iface.getPppoeSettings().getMetric() != config2.trackConfig.getMetric())
        {
            iface.getPppoeSettings().setMetric(config2.trackConfig.getMetric());
            didChange = true;
        }
        if (iface.getPppoeSettings().isDefaultRoute() != config2.trackConfig.isDefaultRoute())
        {
            iface.getPppoeSettings().setDefaultRoute(config2.trackConfig.isDefaultRoute());
            didChange = true;
        }
        
        if (mergeNetworkConfig(iface.getPppoeSettings(), config2.trackConfig))
            didChange = true;
        
        if (syncPppoeSettings(iface))
            didChange = true;
        
        if (!iface.getPppoeSettings().getGroupName().equals(config2.trackConfig.getGroupName()))
        {
            iface.getPppoeSettings().setGroupName(config2.trackConfig.getGroupName());
            didChange = true;
        }
        
        return didChange;
    }
    
    /**
     * Records the SLA ID under the track ID in the track table.
     */
    private static void registerObject(ConfigBlock s)
    {
        MainFrameController.currentDevice().getTrackTable().setEntry(s.getTrackId(), s.getSlaEntry().getSlaId());        
    }
    
    /**
     * Updates the SLA monitor with the tracked IP and the interface name.
     */
    private static void registerRecord(ConfigBlock s, String args) 
    {
        long nextId = s.getSlaEntry().getSlaId();
        MainFrameController.currentDevice().getSlaMonitors().updateEntry(nextId, s.getSlaEntry().getTrackedIp(), args, s.getSlaEntry());
    }    
    
    /**
     * Compares stored settings s with edited s2. The track entry is deleted when tracking is
     * turned off or s2 becomes pending. When they differ, s2 replaces the interface's DHCP or
     * PPPoE settings, chosen by whether config2's DHCP client is enabled, and tracking that is on
     * and not pending updates the track table and SLA monitor.
     */
    private boolean mergeNetworkConfig(ConfigBlock s, ConfigBlock s2) 
    {
        boolean didChange = false;
        
		PartitionIndex map = MainFrameController.currentDevice().getTrackTable();        
       
        // the old settings had an entry but the new ones don't, or the new ones are pending: drop the old entry
        if ((s.isTrackingEnabled() && (!s2.isTrackingEnabled())) || (!s.isPending() && s2.isPending()))
        {
              map.deleteEntry(s.getTrackId());
              didChange = true;
        }

        if (!s.equals(s2))
        {
            if (config2.dhcpClient.isEnabled())
                currentInterface.setDhcpSettings(config2.dhcpClient);
            else
                currentInterface.setPppoeSettings(config2.trackConfig);
            if (s2.isTrackingEnabled())
            {
                if (! s2.isPending())
                {
                    map.updateEntry(s.getTrackId(), s2.getTrackId(), s2.getSlaId()); 
                    registerObject(s2);
                    registerRecord(s2, config2.interfaceName);
                }    
            } 
            else
            {
                s2.setTrackingEnabled(false);
            }
            didChange = true;
        }
        
        return didChange;
    }
    
    /**
     * Unbinds the interface from the VPDN configuration.
     */
    private void removeFromStore()
    {
        serviceManager.unbindInterface(currentInterface);
    }

    /**
     * Creates a "pppoe" dial-out group holding the interface when the group is missing, replaces
     * the local user name (removing the old username entry) when it differs, creates or updates
     * the username's password, encryption and store-local flag, and copies the authentication
     * flags. Returns whether anything changed.
     */
    private boolean syncPppoeSettings(FirewallInterface iface)
    {
        boolean didChange = false;
        
        String groupName = config2.trackConfig.getGroupName();
        VpdnGroup group = serviceManager.findEntry(groupName);
        if (group == null)
        {
            group = new VpdnGroup(groupName);
            group.setRequestDialout("pppoe");
            group.getEntries().add(iface);
            serviceManager.addEntry(group);
            didChange = true;
        }
        
        String nam = group.getLocalname();
        
        if (nam == null)
            nam = "";
        
        String uname = config2.vpdnUsername.getUsername();
        String pwd   = config2.vpdnUsername.getPassword();
        int    encr  = config2.vpdnUsername.getEncryptionType();
        boolean sl   = config2.vpdnUsername.isStoreLocal();
                
        if (!uname.equals(nam))
        {
            if (nam.length() != 0)
                serviceManager.removeItemByName(nam);
            
            group.setLocalname(uname);
            didChange = true;
        }
        // An empty username leaves no username entry; a changed password also copies the
        // encryption type.
        if (uname.length() != 0)
        {
            VpdnUsername cr = serviceManager.findItem(uname);
            if (cr == null)
            {
                VpdnUsername newCredentials = new VpdnUsername(uname, pwd, encr, sl);
                serviceManager.addItem(newCredentials);
                didChange = true;
            }
            else
            {
                if (!cr.getPassword().equals(pwd))
                {
                    cr.setPassword(pwd);
                    cr.setEncryptionType(encr);
                    didChange = true;
                }
                if (cr.isStoreLocal() != sl)
                {
                    cr.setStoreLocal(sl);
                    didChange = true;
                }
            }
        }
        
        VpdnGroup authSettings = config2.vpdnGroup;
        
        if ((group.isPap() != authSettings.isPap()) || (group.isChap() != authSettings.isChap()) || (group.isMschap() != authSettings.isMschap()))
        {
            group.setPap(authSettings.isPap());
            group.setChap(authSettings.isChap());
            group.setMschap(authSettings.isMschap());
            didChange = true;
        }
        
        return didChange;
    }
    
    /**
     * Two-way diff between selected switch ports and those the model lists for this VLAN: newly
     * selected ports are assigned (mode 1 as access VLAN, others by adding the VLAN), dropped ones
     * released (mode 1 back to VLAN 1, others by removing it). E.g. stored {A, B}, selected {B,
     * C}: C is assigned, A released. Each changed port goes to addChannel.
     */
    private boolean syncSwitchPorts(FirewallInterface iface)
    {
        boolean didChange = false;
        Vector  vec  = panel.memberList.getMembersModel().getItems();
        ModuleList ppp = MainFrameController.currentDevice().getSwitchPorts();
        Vector vec2 = ppp.findById(iface.getVlanId());
        int siz2 = (vec2 == null) ? 0 : vec2.size();
        int siz  = (vec == null) ? 0 : vec.size();

        for (int ii = 0; ii < siz; ii++)
        {
            SwitchportConfig sit = (SwitchportConfig)vec.get(ii);
            int ii2 = 0;
            for (; ii2 < siz2; ii2++)
            {
                if (sit.equals((SwitchportConfig)vec2.get(ii2)))
                    break;
            }
            
            // newly selected port: assign it to this VLAN
            if (ii2 == siz2)
            {
                didChange = true;
                if (sit.getMode() == 1)
                    sit.setAccessVlan(iface.getVlanId());
                else
                    sit.addVlan(iface.getVlanId());
                ppp.addChannel(sit);
            }
        }

        for (int ii = 0; ii < siz2; ii++)
        {
            SwitchportConfig sit2 = (SwitchportConfig)vec2.get(ii);
            int ii2 = 0;
            for (; ii2 < siz; ii2++)
            {
                if (sit2.equals((SwitchportConfig)vec.get(ii2)))
                    break;
            }
            
            // port no longer selected: release it from this VLAN
            if (ii2 == siz)
            {
                didChange = true;
                if (sit2.getMode() == 1)
                    sit2.setAccessVlan(1);
                else
                    sit2.removeVlan(iface.getVlanId());                
                ppp.addChannel(sit2);
            }
        }
        
        return didChange;
    }
    
    /**
     * Refreshes the selection's view after validation.
     */
    public void reloadTree()
    {
        selection.refresh();
    }
    
    public boolean isDirty()
    {
        return (dirty);
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    /**
     * Validates and, on success, refreshes the selection; a failed validation leaves config2
     * partly filled.
     */
    public boolean validateAndRefresh()
    {
        if (!validateInterface())
           return false;
    
        reloadTree();

        return true;
    }
    
    public boolean canClose()
    {
      return true;
    }

    /**
     * Modes 9 and 10 are tested before the VLAN feature, so they keep their topic; mode 3 picks by
     * whether the interface is physical; other modes use the device's mode.
     */
    public String getHelpTopic()
    {
        if ((mode == 9) || (mode == 10))
        {
            return "config_ae_bridge_group";
        }
        
        if (aeVlanGeneral)
            return "config_ae_interface_vlan_general";        
        if ((mode == 2) || (mode == 4))
            return "interface_redundant_gen";
        if ((mode == 12) || (mode == 13))
            return "interface_vni_gen";
        if ((mode == 16) || (mode == 17))
            return "interface_vti_gen";
        if ((mode == 5) || (mode == 11) || (mode == 6))
            return "etherchannel_edit_general_single";
        if (mode == 1)
            return "interface_subifc";
        
        if (mode == 3)
        {
            if (currentInterface.isPhysical())
                return "cfg_physical_ifc";
            else
                return "interface_subifc";
        }
        
        if (devixe.isModePrimary())
            return "interfaces";
        else
            return "interfaces_context";
    }

    /**
     * True when either address lies in the other's subnet; a null address skips its half, so two
     * nulls give false.
     */
    public static boolean overlaps(IpAddress addrA, NetworkMask maskA, IpAddress addrB, NetworkMask maskB) {
        return (null != addrA && addrA.isInRange(addrB, maskB)) || (null != addrB && addrB.isInRange(addrA, maskA));
    }

    static boolean validateAddress(JPanel asdmparent, String ip, String mask) {
        ip = ip.trim();
        mask = mask.trim();
        if (ip.length() == 0) {
            if (1
                    == DialogHelper.showOptionDialog(asdmparent, "No IP Address For Interface", "Are you sure that you do not want to assign any IP address for this interface?", 1, "Yes", "No", null, null, null)) {
                return true;
            }
            return false;
        }
        if (ip.equals("0.0.0.0") || (false == IpAddress.isValidAddress(ip))) {
            MessageDialogs.showMessage(asdmparent, "The IP Address is not valid. ", 2);
            return false;
        }
        if (mask.length() == 0) {
            // if ip provided but empty mask, tell the user to provide a mask
            MessageDialogs.showMessage(asdmparent, "Please enter a value for the Subnet Mask.", 2);
            return false;
        }

        if (mask.equals("0.0.0.0") || (false == NetworkMask.isValidMaskString(mask))) {
            MessageDialogs.showMessage(asdmparent, "The Netmask is not valid. ", 2);
            return false;
        }

        if (mask.equals("255.255.255.255")) {
            MessageDialogs.showMessage(asdmparent, "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.", 2);
            return false;
        }

        IpAddress ipAddr = new IpAddress(ip);
        NetworkMask subnet = new NetworkMask(mask);

        if (ipAddr.isNetworkAddress(mask)) {
            MessageDialogs.showMessage(asdmparent, "You may not assign a network address as the IP address of an interface.", 2);
            return false;
        }

        if (ipAddr.isBroadcastAddress(mask)) {
            MessageDialogs.showMessage(asdmparent, "You may not assign a broadcast address as the IP address of an interface.", 2);
            return false;
        }

        // Without failover data no overlap check is made.
        FailoverData failover = MainFrameController.currentDevice().getFailoverData();
        if (failover == null) {
            return true;
        }
        String overlap = null;

        if (overlaps(ipAddr, subnet, failover.getLanActiveIp(), failover.getLanSubnet())) {
            overlap = "LAN Failover";
        } else if (overlaps(ipAddr, subnet, failover.getStateActiveIp(), failover.getStateSubnet())) {
            overlap = "State Failover";
        }

        if (overlap != null) {
            MessageDialogs.showMessage(asdmparent, "The IP address, " + ip + "/" + mask + ", may not overlap " + "with the subnet of  " + overlap + " interface.", 2);
            return false;
        }
        return true;
    }

    /**
     * Runs the renew through CommandRunner. runRenew builds renew commands for the interface,
     * passing true in modes 9 and 10, and applies them; onRenewResult restores the cursor and,
     * unless an apply is pending, reloads the address up to three times one second apart and
     * reports the result.
     */
    class DhcpRenewCallback implements Activatable {
        @Override
        public void runRenew(Object data) throws Exception {
            Vector changes = new Vector();

            boolean dialupMode = ((mode == 9) || (mode == 10));
            currentInterface.addRenewCommands(null, changes, dialupMode);
            MainFrameController.getInstance2().applyCommands(changes, false, true, false);
        }

        @Override
        public void onRenewResult(boolean success, boolean saved) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (MainFrameController.getInstance2().isConfigApplyPending()) {
                return;
            }

            // the new lease may take a moment to show up, so retry a few times
            // ("show ip address" gives the obtained address; the model keeps it as the cluster IP/mask)
            for (int i = 0; i < 3; i++) {
                ConfigLoader.loadIpAddress(currentInterface);
                if (currentInterface.getClusterIp() != null) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }

            String msg;
            // Success needs both address and mask; the row and device model are then updated.
            if ((currentInterface.getClusterIp() != null) && (currentInterface.getClusterMask() != null)) {
                msg = "DHCP lease has been renewed.  The new address is " + currentInterface.getClusterIp().toString() + "/" + currentInterface.getClusterMask().toString() + ".";
                MessageDialogs.showMessage(dialogParent, msg, 0);
                refreshRow();
                MainFrameController.currentDevice().updateInterface(currentInterface);
            } else {
                msg = "DHCP lease has not been renewed.";
                MessageDialogs.showMessage(dialogParent, msg, 2);
            }
        }
    }

    /**
     * Moves the selected available switch port to the end of the selected list. A port with an
     * access VLAN belonging to another "vlanN" interface asks first, and a return of 0 cancels.
     * The selection then moves to the same row, or the one before when the last row was taken,
     * e.g. taking row 4 of 5 selects row 3.
     */
    private void addPortToSelected() {
        int selected = panel.availableList.getSelectedRow();
        SwitchportConfig obj = (SwitchportConfig) panel.availableList.getListModel().getItemAt(selected);

        // if selected switch port associated with another interface, switch it to this one
        if ((null != obj) && (obj.getMode() != 2) && (obj.getAccessVlan() != -1)) {
            int vlan = obj.getAccessVlan();
            FirewallInterface vlif = config.findPort("vlan" + vlan);
            if ((vlif != currentInterface) && (null != vlif)) {
                String vlanName = vlif.getNameIf();
                if ((null == vlanName) || (vlanName.length() <= 0)) {
                    vlanName = "vlan" + vlan;
                }
                String infoMsg = obj.getDisplayName() + " is associated with " + vlanName + " interface. Adding it to this interface," + "will remove it from " + vlanName + " interface.\n" + "\n Do you want to continue?";
                if (0 == DialogHelper.showOptionDialog(panel, "Change Switch Port", infoMsg, 1, "OK", "Cancel", null, null, null)) {
                    return;
                }
            }
        }

        panel.availableList.getListModel().removeItemAt(selected);
        int rows = panel.availableList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.availableList.selectRow(selected - 1);
            } else {
                panel.availableList.selectRow(selected);
            }
        }
        int last = panel.memberList.getRowCount();
        panel.memberList.getListModel().insertItemAt(last, obj);
        panel.memberList.selectRow(last);
        updateButtons();
    }

    /**
     * Moves the selected member back; it goes to the end of the available list unless an equal
     * entry is already listed, in which case just before it.
     */
    private void removePortFromSelected() {
        int selected = panel.memberList.getSelectedRow();
        SwitchportConfig obj = (SwitchportConfig) panel.memberList.getListModel().getItemAt(selected);
        panel.memberList.getListModel().removeItemAt(selected);
        int rows = panel.memberList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.memberList.selectRow(selected - 1);
            } else {
                panel.memberList.selectRow(selected);
            }
        }
        int i = 0;
        for (; i < panel.availableList.getRowCount(); i++) {
            SwitchportConfig port = (SwitchportConfig) panel.availableList.getListModel().getItemAt(i);
            if (obj.equals(port)) break;
        }

        panel.availableList.getListModel().insertItemAt(i, obj);
        panel.availableList.selectRow(i);
        updateButtons();
    }

    /**
     * Add and remove buttons follow their lists' selection; in multi-context the cluster buttons
     * stay disabled.
     */
    private void updateButtons() {
        panel.addButton.setEnabled(panel.availableList.getSelectedRow() > -1);
        panel.removeButton.setEnabled(panel.memberList.getSelectedRow() > -1);

        panel.clusterAddButton.setEnabled(panel.clusterAvailableList.getSelectedRow() > -1);
        panel.clusterRemoveButton.setEnabled(panel.clusterMemberList.getSelectedRow() > -1);
        if (MainFrameController.currentDevice().isMultiContext()) {
            panel.clusterAddButton.setEnabled(false);
            panel.clusterRemoveButton.setEnabled(false);
        }
    }

    /**
     * Builds fresh models: ports the device links to this interface's display name are selected,
     * all others, compared by display name ignoring case, are available; with no interface every
     * port is available. The first available row is selected and remove starts disabled.
     */
    private void loadSwitchPorts() {
        ModuleList ports = MainFrameController.currentDevice().getSwitchPorts();
        panel.availableList.setModel(new ModuleTableModel("Available Switch Ports"));
        panel.memberList.setModel(new ModuleTableModel("Selected Switch Ports"));
        Collection portList = ports.getObjects();
        if (null != ports) {
            if (currentInterface != null) {
                Vector v = ports.findPortsByName(currentInterface.getDisplayName());
                int size = v != null ? v.size() : 0;
                Vector availableList = null;
                for (Object aPortList : portList) {
                    SwitchportConfig ifa = (SwitchportConfig) aPortList;
                    int i = 0;
                    for (; i < size; i++) {
                        SwitchportConfig ifb = (SwitchportConfig) v.get(i);
                        if (ifa.getDisplayName().equalsIgnoreCase(ifb.getDisplayName())) {
                            break;
                        }
                    }
                    if (i == size) {
                        if (null == availableList) {
                            availableList = new Vector(1);
                        }
                        availableList.add(ifa);
                    }
                }
                if (null != availableList) {
                    panel.availableList.getListModel().addItems(availableList);
                }
                if (null != v) {
                    panel.memberList.getListModel().addItems(v);
                }
            } else {
                panel.availableList.getListModel().addItems(ports.values());
            }
            if (panel.availableList.getListModel().getRowCount() > 0) {
                panel.availableList.selectRow(0);
            }
            panel.removeButton.setEnabled(false);
        }
    }

    /**
     * Any selection change in the lists refreshes the add and remove buttons.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    /**
     * With failover enabled, a VLAN interface cannot be management-only; other kinds get the box
     * enabled.
     */
    public void updateManagementOnlyState() {
        if ((null != config2) && failoverEnabled) {
            if (config2.vlanInterface) {
                panel.mgmtOnlyCheck.setSelected(false);
                panel.mgmtOnlyCheck.setEnabled(false);
            } else {
                panel.mgmtOnlyCheck.setEnabled(true);
            }
        }
    }

    /**
     * Compares with the first member only; an empty list matches either kind.
     */
    private boolean allManagementMatch(boolean isManagement) {
        int i = panel.clusterMemberList.getRowCount();
        if (i == 0) {
            return (true);
        }
        if (i > 0) {
            FirewallInterface vif = (FirewallInterface) panel.clusterMemberList.getListModel().getItemAt(0);
            if (isManagement) {
                return vif.isManagementOnly();
            }
            return !vif.isManagementOnly();
        }
        return (false);
    }

    /**
     * In failover state a new member must match the management-only kind of the others; at most 16
     * members; it copies the first member's channel mode; fixed media and media type must match
     * the first member. A fixed-media member disables the hardware button, and the count label
     * shows the new total, e.g. 3 members before gives 4.
     */
    private void addMemberPort() {
        int selected = panel.clusterAvailableList.getSelectedRow();
        FirewallInterface obj = (FirewallInterface) panel.clusterAvailableList.getListModel().getItemAt(selected);
        if (MainFrameController.currentDevice().isFailoverState() && (allManagementMatch(obj.isManagementOnly()) == false)) {
            String selectedText = (obj.isManagementOnly()) ? "management" : "non-management";
            MessageDialogs.showMessage(panel, "Selected " + selectedText + " interface is imcompatible with other members.", 2);
            panel.clusterAddButton.requestFocus();
            return;
        }
        int last = panel.clusterMemberList.getRowCount();
        if (last == 16) {
            MessageDialogs.showMessage(panel, "EtherChannel cannot have more than 16 members.", 2);
            panel.clusterAddButton.requestFocus();
            return;
        }
        if (last > 0) {
            int mode = 0;
            FirewallInterface firstObj = (FirewallInterface) panel.clusterMemberList.getListModel().getItemAt(0);
            obj.setChannelMode(firstObj.channelMode());
        }
        int controlStatus = 0;
        if (last > 0) {
            FirewallInterface firstObj = (FirewallInterface) panel.clusterMemberList.getListModel().getItemAt(0);
            if ((firstObj.isFixedMedia() != obj.isFixedMedia()) || (!firstObj.mediaType().toLowerCase().equalsIgnoreCase(obj.mediaType()))) {
                MessageDialogs.showMessage(panel, "EtherChannel members must have the same media type.", 2);
                panel.clusterAddButton.requestFocus();
                return;
            }
            if (firstObj.isFixedMedia()) {
                controlStatus = 1;
            }
        }

        if (obj.isFixedMedia()) {
            controlStatus = 1;
        }

        panel.clusterAvailableList.getListModel().removeItemAt(selected);
        int rows = panel.clusterAvailableList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.clusterAvailableList.selectRow(selected - 1);
            } else {
                panel.clusterAvailableList.selectRow(selected);
            }
        }
        last = panel.clusterMemberList.getRowCount();
        panel.clusterMemberList.getListModel().insertItemAt(last, obj);
        panel.clusterMemberList.selectRow(last);
        panel.memberCountLabel.setText(String.valueOf(last + 1));
        if (controlStatus == 1) {
            panel.hwPropsButton.setEnabled(false);
        } else {
            panel.hwPropsButton.setEnabled(true);
        }
        updateButtons();
    }

    /**
     * Moves the selected member back to the available list, updates the count, and reopens the
     * hardware button only when no fixed-media member remains and at least one member is left.
     */
    private void removeMemberPort() {
        int selected = panel.clusterMemberList.getSelectedRow();
        FirewallInterface obj = (FirewallInterface) panel.clusterMemberList.getListModel().getItemAt(selected);
        panel.clusterMemberList.getListModel().removeItemAt(selected);
        int rows = panel.clusterMemberList.getRowCount();
        if (rows > 0) {
            if (rows == selected) {
                panel.clusterMemberList.selectRow(selected - 1);
            } else {
                panel.clusterMemberList.selectRow(selected);
            }
        }
        int i = 0;
        for (; i < panel.clusterAvailableList.getRowCount(); i++) {
            FirewallInterface eif = (FirewallInterface) panel.clusterAvailableList.getListModel().getItemAt(i);
            if (obj.equals(eif)) break;
        }
        panel.clusterAvailableList.getListModel().insertItemAt(i, obj);
        panel.clusterAvailableList.selectRow(i);
        panel.memberCountLabel.setText(String.valueOf(panel.clusterMemberList.getRowCount()));
        boolean controlStatus = false;
        for (int j = 0; j < panel.clusterMemberList.getRowCount(); j++) {
            FirewallInterface firstObj = (FirewallInterface) panel.clusterMemberList.getListModel().getItemAt(j);
            if (firstObj.isFixedMedia()) {
                controlStatus = true;
            }
        }

        panel.hwPropsButton.setEnabled(!controlStatus);
        if (panel.clusterMemberList.getRowCount() == 0) {
            panel.hwPropsButton.setEnabled(false);
        }
        updateButtons();
    }

    /**
     * Only physical ports with no name, redundancy, subinterface, virtual, forwarding, bridge
     * group, failover role, virtual address, PPPoE or DHCP qualify. For a new channel, ungrouped
     * ports that are not half duplex are available; when editing, those are available and ports in
     * this channel number become members.
     */
    private void loadAvailablePorts() {
        Firewall config = MainFrameController.currentDevice();
        panel.clusterAvailableList.setModel(new InterfaceTableModel(""));
        panel.clusterMemberList.setModel(new InterfaceTableModel(""));
        String thisID = (currentInterface == null) ? "" : currentInterface.getPortChannelNumber();
        Vector currentMembers = new Vector();
        Vector available = new Vector();

        boolean controlStatus = false;
        for (FirewallInterface obj : config.copyPorts()) {

            // only physical unassigned interfaces can be added to an EtherChannel
            if (!obj.isPhysical()) continue;
            // exclude portChannel interfaces
            if (obj.isPortChannel()) continue;
            if (obj.isSwitchPort()) continue;
            if (obj.isInternalPort()) continue;
            // exclude interfaces with names or devices configured
            if ((null != obj.getNameIf()) && !obj.getNameIf().equals("")) continue;
            if ((null != obj.getRedundantOwner()) && !obj.getRedundantOwner().equals("")) continue;
            if (obj.isRedundant()) continue;
            if (obj.isRedundantMember()) continue;
            if (obj.isSubinterface()) continue;
            if (obj.isVirtual()) continue;
            if (obj.portForwarding()) continue;
            if (obj.isBridgeGroupMember()) continue;

            // failover interfaces are not offered as members
            if (obj.equals(config.getFirewall().getFailoverData().getLanInterface())) continue;

            if (obj.equals(config.getFirewall().getFailoverData().getStateInterface())) continue;

            if (!obj.getVirtualIp().isSameAddress(new IpAddress("0.0.0.0"))) continue;

            if (obj.isPppoeEnabled()) continue;
            if (obj.isDhcpEnabled()) continue;

            if (currentInterface == null) {
                // add new member
                if (obj.getDuplex().equals("half")) continue;
                if ((obj.channelGroup() == null) || obj.channelGroup().equals("")) available.add(obj);
            } else {

                if (!obj.getDuplex().equals("half") && ((obj.channelGroup() == null) || obj.channelGroup().equals(""))) available.add(obj);
                else {
                    if (obj.channelGroup().equals(thisID) == true) {
                        currentMembers.add(obj);
                        if (obj.isFixedMedia()) {
                            controlStatus = true;
                        }
                    }
                }
            }
        }


        panel.hwPropsButton.setEnabled(!controlStatus);
        if (available.size() > 0) {
            panel.clusterAvailableList.getListModel().addItems(available);
        } else {
            panel.clusterRemoveButton.setEnabled(false);
        }

        if (currentMembers.size() > 0) {
            // edit mode, load existing members
            panel.clusterMemberList.getListModel().addItems(currentMembers);
            panel.clusterMemberList.selectRow(0);
            panel.memberCountLabel.setText(String.valueOf(currentMembers.size()));
        }

        if (currentMembers.size() == 0) {
            panel.hwPropsButton.setEnabled(false);
        }
    }

    public Vector<InterfaceBase> getMembers() {
        return (panel.clusterMemberList.getListModel().getItems());
    }

    /**
     * Compares the member list with the device's interfaces for this channel number: one empty and
     * the other not, different sizes, a missing member, or a member whose vssId() or channel mode
     * differs from the device's copy counts as changed.
     */
    public boolean membersChanged() {
        boolean changed = false;
        Firewall config = MainFrameController.currentDevice();
        String thisID = (currentInterface == null) ? "" : currentInterface.getPortChannelNumber();

        Vector members = getMembers();
        Vector old1 = config.getUnaddressedInterfaces(thisID);
        if ((old1 == null) || (old1.size() == 0)) {
            if ((members != null) && (members.size() != 0)) {
                changed = true;
            }
        } else if ((members == null) || (members.size() == 0)) {
            changed = true;
        } else if (old1.size() != members.size()) {
            changed = true;
        } else {
            Object eObj;
            Iterator it = members.iterator();

            while (it.hasNext()) {
                eObj = it.next();
                if (!old1.contains((FirewallInterface) eObj)) {
                    changed = true;
                    break;
                }

                FirewallInterface oMemIf = config.getInterfaceFromParent(((InterfaceBase) eObj).getDisplayName());
                if ((oMemIf.vssId() != ((InterfaceBase) eObj).vssId())
                        || (oMemIf.channelMode() != ((InterfaceBase) eObj).channelMode())) {
                    changed = true;
                    break;
                }
            }
        }
        return (changed);
    }

    /**
     * Returns null before populate; otherwise the pool address field with ignoreEvents, else the
     * static address field.
     */
    public String getIpText() {
        if (panel == null) return null;
        return ((ignoreEvents) ? panel.ipAddressField : panel.staticIpField).getText().trim();
    }

    /**
     * Same choice for the mask: the combo's selected item or the static mask field.
     */
    public String getSubnetText() {
        if (panel == null) return null;
        return ((ignoreEvents) ? panel.subnetMaskField.getSelectedItem().toString() : panel.staticMaskField.getValue().trim());
    }
   @Override
    public void deactivate()
    {
        
    }

    @Override
    public void activate2()
    {
    }

    /**
     * Validates, then clears applyPending; a preceding canActivate therefore makes this validation
     * skip the license checks.
     */
    @Override
    public boolean canDeactivate()
    {
        boolean val = validateAndRefresh();
        applyPending = false;
        return val;
    }

    /**
     * Marks an activation pending and always allows it.
     */
    @Override
    public boolean canActivate()
    {
        applyPending = true;
        return true;
    }

    /**
     * Reuses the help topic as status text.
     */
    public String getStatusText()
    {
        return getHelpTopic();
    }

    @Override
    public Searchable2[] getSubItems()
    {
        return null;
    }

    @Override
    public ManagerApplet getContext()
    {
        return context;
    }

    /**
     * The two forwarding control pairs are hidden independently: each needs its own device mode
     * check, failover state, a single context and a display name without a dot.
     */
    public void updateAccessState(boolean localOnly, InterfaceEditPage iedit)
    {
        if ((!config.isInlineMode()) || (!config.isFailoverState()) || (config.isMultiContext()) || localOnly) {
            FormBuilder.setComponentVisible(panel.cxNote, false);
            FormBuilder.setComponentVisible(panel.cxForwardCheck, false);
        }
        if ((!config.isVersion5Special()) || (!config.isFailoverState()) || (config.isMultiContext()) || localOnly) {
            FormBuilder.setComponentVisible(panel.firepowerNote, false);
            FormBuilder.setComponentVisible(panel.firepowerForwardCheck, false);
        }
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    /**
     * A typed name conflicts with forwarding: a return of 1 turns forwarding off and disables its
     * controls, any other return clears the name and keeps them on. In mode 3 without forwarding,
     * a name disables the controls and an empty name enables them.
     */
    public void checkCxForwarding()
    {
        boolean inline = config.isInlineMode();
        if (panel.ifNameField.getText().length() > 0 && inline && panel.cxForwardCheck.isSelected()) {
            if (1 == ConfirmDialog.showConfirm(
                    panel,
                    "Stop Traffic Forwarding to CX Module",
                    "This interface is configured for traffic forwarding to the ASA CX module. Only unnamed interfaces can forward traffic to the CX module. Do you want to disable traffic forwarding on this interface?",
                    "Yes",
                    "No",
                    1)) {
                panel.cxForwardCheck.setSelected(false);
                FormBuilder.setComponentEnabled(panel.cxNote, false);
                FormBuilder.setComponentEnabled(panel.cxForwardCheck, false);
            } else {
                panel.ifNameField.setText("");
                FormBuilder.setComponentEnabled(panel.cxNote, true);
                FormBuilder.setComponentEnabled(panel.cxForwardCheck, true);
            }
        } else if (panel.ifNameField.getText().length() > 0 && inline && !panel.cxForwardCheck.isSelected() && mode == 3) {
            FormBuilder.setComponentEnabled(panel.cxNote, false);
            FormBuilder.setComponentEnabled(panel.cxForwardCheck, false);
        } else if (panel.ifNameField.getText().length() == 0 && inline && !panel.cxForwardCheck.isSelected() && mode == 3) {
            FormBuilder.setComponentEnabled(panel.cxNote, true);
            FormBuilder.setComponentEnabled(panel.cxForwardCheck, true);
        }
    }

    public void setFirePowerControls(boolean add)
    {
        FormBuilder.setComponentEnabled(panel.firepowerNote, add);
        FormBuilder.setComponentEnabled(panel.firepowerForwardCheck, add);
    }

    /**
     * Same rule for the second forwarding box, with the name field cleared to null when the user
     * keeps forwarding; it applies in every mode.
     */
    public void checkFirePowerForwarding()
    {
        if (panel.ifNameField.getText().length() > 0 && panel.firepowerForwardCheck.isSelected()) {
            if (1 == ConfirmDialog.showConfirm(
                    panel,
                    "Stop Traffic Forwarding to FirewPOWER Module",
                    "This interface is configured for traffic forwarding to the ASA FirewPOWER module. Only unnamed interfaces can forward traffic to the FirePOWER module. Do you want to disable traffic forwarding on this interface?",
                    "Yes",
                    "No",
                    1)) {
                panel.firepowerForwardCheck.setSelected(false);
                setFirePowerControls(false);
            } else {
                panel.ifNameField.setText(null);
                setFirePowerControls(true);
            }
        } else if (panel.ifNameField.getText().length() > 0 && !panel.firepowerForwardCheck.isSelected()) {
            setFirePowerControls(false);
        } else if (panel.ifNameField.getText().length() == 0 && !panel.firepowerForwardCheck.isSelected()) {
            setFirePowerControls(true);
        }
    }

    /**
     * Runs when the name field loses focus; in mode 3, one device mode triggers the first
     * forwarding check and the other the second.
     */
    @Override
    public void focusLost(FocusEvent e)
    {
        if (mode == 3) {
            if (config.isInlineMode()) {
                checkCxForwarding();
            } else if (config.isVersion5Special()) {
                checkFirePowerForwarding();
            }
        }
    }

}
