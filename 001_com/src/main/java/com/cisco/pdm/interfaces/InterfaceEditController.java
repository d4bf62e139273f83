/*
 * Builds and drives the advanced settings page for one firewall interface: it creates an
 * AdvancedInterfacePanel, fills it from the interface or from new-interface defaults, validates
 * it, and writes the result back. loadInterface must run first, because it creates the form, takes
 * the shared InterfaceSettings draft and builds the cluster sub-editor. canDeactivate copies
 * validated form values into the draft. hasChanges then writes the draft onto the
 * FirewallInterface and reports whether anything differed. Feature flags read from the current
 * device decide which rows exist at all, and the same flags later gate filling, validating and
 * applying. When the page is embedded as a child, the cluster editor supplies the component and
 * the validation.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Vector;

/**
 * Controller for the advanced settings page of the interface editor.
 */
public class InterfaceEditController implements Panel, ItemListener, ActionListener {
    /**
     * When the VSS id combo's selected item is this constant, canDeactivate stores a VSS id of 0
     * instead of parsing the text.
     */
    public final static String NONE_ITEM = "-- None --";
    public final static String[] NONE_CHOICES = {"-- None --", "1", "2"};
    /**
     * Sentinel for an unset security group tag value: fillFields leaves the value field untouched
     * for it, and canDeactivate and hasChanges store it whenever static tagging is off.
     */
    public final static int NO_VALUE = -1;

    /**
     * Supplies the flow-control map, keyed by interface display name, that fillFields consults.
     */
    InterfacesPanel interfaceRegistry;
    /**
     * Asked whether another interface already uses jumbo frames, and used to show the MTU warning
     * during validation.
     */
    InterfacesPanel2 changeManager;
    /**
     * Source of the draft and the interface, and the target of the license checks in
     * canDeactivate.
     */
    InterfaceEditPage interfaceModel;
    /**
     * Replaced by a new panel on every loadInterface call, so listeners are only ever attached to
     * the current instance.
     */
    AdvancedInterfacePanel form;
    /**
     * The cluster member panel taken from the form; getComponent returns it instead of the whole
     * form when the page is embedded.
     */
    AsaClusterPanel compactPanel;
    /**
     * Created on every load even when the cluster row is hidden, because canDeactivate and
     * setPanelEnabled reference it without checking for null.
     */
    ClusterInterfaceEditor subController;
    /**
     * May be null, which is why most uses check it; hasChanges re-reads it from the page before
     * comparing.
     */
    FirewallInterface currentInterface = null;
    /**
     * Selects between copying an existing interface's values and proposing defaults, and changes
     * several validation rules in canDeactivate.
     */
    boolean editing;
    int interfaceType;
    /**
     * When true, validation and the displayed component are delegated to the cluster editor.
     */
    boolean embedded;
    InterfaceSettings draft; // holds the edited values until they are applied
    ManagerApplet owner;
    /**
     * Captured once at construction; the flags below are initialised from it in declaration order,
     * so it must stay declared above them.
     */
    Firewall dataModel = MainFrameController.currentDevice();

    /**
     * The feature flags are read once per controller, so a device change after construction is not
     * reflected in this page.
     */
    private boolean peerSelectable = dataModel.isFeatureEnabled(70);
    private boolean backupSelectable = dataModel.isFeatureEnabled(71);
    private boolean backupFeature = dataModel.isFeatureEnabled(67);
    private boolean etherChannelEnabled = dataModel.isFeatureEnabled(201);
    private boolean subPanelEnabled = dataModel.isFeatureEnabled(216);
    /**
     * When true, EtherChannel settings are neither shown by fillFields nor applied by hasChanges.
     */
    private boolean licenseRestricted = dataModel.isKnownModel();
    /**
     * Set when canDeactivate shows the jumbo-frame warning; hasChanges then freezes the firewall
     * if the MTU actually changed.
     */
    private boolean jumboReservationRequested = false;

    /**
     * Only stores the applet, so the form, the draft and the cluster editor stay null until
     * loadInterface runs.
     */
    public InterfaceEditController(ManagerApplet owner) {
        this.owner = owner;
    }

    public void loadInterface(InterfacesPanel interfaceRegistry, InterfacesPanel2 changeManager,
                              InterfaceEditPage interfaceModel, boolean editing, int type,
                              boolean isChild) {
        this.editing = editing;
        this.interfaceType = type;
        this.embedded = isChild;
        this.interfaceRegistry = interfaceRegistry;
        this.changeManager = changeManager;

        this.interfaceModel = interfaceModel;
        // The draft and the interface both come from the page; the interface may be null, which
        // the blocks below guard against.
        draft = this.interfaceModel.getInterfaceConfig();
        currentInterface = interfaceModel.getInterface();

        form = new AdvancedInterfacePanel(owner, isChild);

        compactPanel = form.clusterMemberPanel;
        subController = new ClusterInterfaceEditor(compactPanel);

        // Hiding the VLAN field also switches off VLAN handling elsewhere, because fillFields,
        // canDeactivate and hasChanges all test vlanIdField.isVisible().
        if (!backupFeature) {
            form.vlanIdField.setVisible(false);
            form.vlanIdLabel.setVisible(false);
        }

        // populate the feature enabled components
        if (!peerSelectable) {
            ExtendedFormBuilder.setRowVisible(form.blockTrafficPanel, false);
        } else {
            // The combos are populated before fillFields runs so that its setSelectedItem calls
            // can find the existing peer and backup labels.
            populatePrimaryChoices();
        }

        if (!backupSelectable) {
            ExtendedFormBuilder.setRowVisible(form.backupPanel, false);
        } else {
            populateBackupChoices();
        }

        // set some values
        if (!isChild) {
            // Child pages skip fillFields, so their draft is not seeded from the interface here.
            fillFields();
        }

        // add listeners
        if (backupSelectable) {
            // The listener is attached only after fillFields has preselected the existing backup,
            // so that initial selection does not trigger the management-only warning in
            // itemStateChanged.
            form.backupInterfaceCombo.addItemListener(this);
        }

        if (!subPanelEnabled) {
            ExtendedFormBuilder.setRowVisible(form.asaClusterTitle, false);
            ExtendedFormBuilder.setRowVisible(form.clusterMemberPanel, false);
        } else {
            // The cluster editor is loaded only when its row is shown; otherwise it keeps its
            // constructed state.
            subController.load(this.interfaceModel, this.editing, this.interfaceType);
        }

        // disable some controls for virtual and system interfaces
        if (currentInterface != null) {
            // Virtual, EtherChannel member, system and cluster control link interfaces cannot
            // change their MAC addresses or MTU here.
            if (currentInterface.isVirtual() || currentInterface.isEtherChannelMember() ||
                    currentInterface.isSystemInterface() || ClusterManager
                    .isControlLinkInterface(currentInterface)) {
                form.macCloningPanel.setEnabled(false);
                form.activeMacField.setEnabled(false);
                form.standbyMacField.setEnabled(false);
                form.mtuField.setEnabled(false);
            }
            // disable the MTU field if this is a system interface or a management interface
            if (currentInterface.isSystemInterface() || (currentInterface.isManagement() && (
                    currentInterface
                            .equals(MainFrameController.currentDevice()
                                            .getRouteConfig()
                                            .getLanInterface()) || currentInterface.equals(
                            MainFrameController
                                    .currentDevice().getRouteConfig().getStateInterface())))) {
                // For a management interface this applies only when it is the route
                // configuration's LAN or state interface.
                form.mtuField.setEnabled(false);
            }
            if (currentInterface.isVirtual() || currentInterface.isEtherChannelMember() ||
                    currentInterface.isSystemInterface() ||
                    currentInterface.usesDynamicAddress()) {
                // The whole cluster row is hidden, including for interfaces that use a dynamic
                // address.
                ExtendedFormBuilder.setRowVisible(compactPanel.getParent(), false);
            }

            // Marks the form for re-layout after the enabled and visible changes above.
            form.invalidate();
        }

        //Adding the Listeners only at top level
        if (!isChild) {
            // Only a top-level page reacts to the security group tag checkboxes; a child page
            // leaves them inert.
            form.sgtEnableCheck.addActionListener(this);
            form.sgtIngressTagCheck.addActionListener(this);
        }
    }

    /**
     * @param evt ActionEvent fired by any of the registered ActionListeners
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Turning tagging on selects egress tagging and enables the dependent checks through
        // setSecondaryEnabled; turning it off clears and disables all of them, including the value
        // row.
        if (evt.getSource() == form.sgtEnableCheck) {
            boolean enabled = form.sgtEnableCheck.isSelected();
            if (enabled) {
                form.sgtEgressTagCheck.setSelected(enabled);
                setSecondaryEnabled(enabled);
            } else {
                // clear and disable the dependent components
                form.sgtEnableCheck.setSelected(enabled);
                form.sgtIngressTagCheck.setSelected(enabled);
                form.trustedInterfaceCheck.setSelected(enabled);
                form.sgtEgressTagCheck.setSelected(enabled);
                ExtendedFormBuilder.setRowEnabled(form.sgtLabel, enabled);
                form.sgtEgressTagCheck.setEnabled(enabled);
                form.sgtIngressTagCheck.setEnabled(enabled);
                form.trustedInterfaceCheck.setEnabled(enabled);
            }
        } else if (evt.getSource() == form.sgtIngressTagCheck) {
            // The value row and the trusted check follow the ingress check, and unticking ingress
            // also clears trusted.
            boolean enabled = form.sgtIngressTagCheck.isSelected();
            if (enabled) {
                ExtendedFormBuilder.setRowEnabled(form.sgtLabel, form.sgtIngressTagCheck
                        .isSelected());
                form.trustedInterfaceCheck.setEnabled(form.sgtIngressTagCheck.isSelected());
            } else {
                ExtendedFormBuilder.setRowEnabled(form.sgtLabel, enabled);
                form.trustedInterfaceCheck.setEnabled(enabled);
                form.trustedInterfaceCheck.setSelected(enabled);
            }
        }
    }

    /**
     * A blank first entry stands for no backup; hasChanges strips the label to a name, so a blank
     * choice becomes an empty backup interface. Empty slots and the edited interface itself,
     * matched by identity, are skipped.
     */
    private void populateBackupChoices() {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        form.backupInterfaceCombo.addItem("");
        for (int i = 0; interfaces != null && i < interfaces.length; i++) {
            if (null == interfaces[i] || interfaces[i] == interfaceModel.getInterface()) {
                continue;
            }
            form.backupInterfaceCombo.addItem(interfaces[i].getLabel());
        }
    }

    /**
     * Builds the peer combo in the same way as the backup combo, with a leading blank entry that
     * means no peer.
     */
    private void populatePrimaryChoices() {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        form.blockTrafficCombo.addItem("");
        for (int i = 0; interfaces != null && i < interfaces.length; i++) {
            if (null == interfaces[i] || interfaces[i] == interfaceModel.getInterface()) {
                continue;
            }
            form.blockTrafficCombo.addItem(interfaces[i].getLabel());
        }
    }

    public Dimension preferredSize() {
        return form.getPreferredSize();
    }

    /**
     * Fills the MTU, VLAN ID, and MAC fields based on the current interface data model
     */
    public void fillFields() {
        // Existing interfaces copy each value into both the draft and the form, so hasChanges
        // later sees no difference until the user edits something.
        if (editing) {
            draft.mtu = currentInterface.getVcwMtu();
            // An MTU of zero or less is shown as an empty field rather than a number.
            if (draft.mtu > 0) {
                form.mtuField.setText(String.valueOf(draft.mtu));
            } else {
                form.mtuField.setText("");
            }
            if (form.vlanIdField.isVisible()) {
                draft.vlanId = currentInterface.getVlanId();
                if (draft.vlanId > 0) {
                    form.vlanIdField.setText(String.valueOf(draft.vlanId));
                } else {
                    form.vlanIdField.setText("");
                }
                // The VLAN id of an existing interface is shown read-only and disabled, so
                // canDeactivate only reads it for new interfaces.
                form.vlanIdField.setReadOnly(true);
                form.vlanIdField.setEnabled(false);
            }
            draft.activeMac = currentInterface.getActiveMac();
            draft.standbyMac = currentInterface.getStandbyMacAddress();
            form.activeMacField.setText(draft.activeMac);
            form.standbyMacField.setText(draft.standbyMac);

            // The flow-control flag is written straight onto the interface rather than through the
            // draft.
            boolean flowControlled = (interfaceRegistry.getFlowControlMap().containsKey(
                    currentInterface.getDisplayName()));
            currentInterface.setFlowControlled(flowControlled);

            draft.sgtEnabled = currentInterface.isSgtEnabled();
            draft.sgtPropagate = currentInterface.isSgtPropagate();
            draft.securityCountEnabled = currentInterface.isSgtPolicyStatic();
            draft.securityCount = currentInterface.getSgtValue();
            draft.trusted = currentInterface.isSgtTrusted();

            form.sgtEnableCheck.setSelected(draft.sgtEnabled);
            form.sgtEgressTagCheck.setSelected(draft.sgtPropagate);
            form.sgtIngressTagCheck.setSelected(draft.securityCountEnabled);
            // A NO_VALUE tag leaves the value field at its current content.
            if (draft.securityCount != NO_VALUE) {
                form.sgtValueField.setValue(draft.securityCount);
            }
            form.trustedInterfaceCheck.setSelected(draft.trusted);
        } else { // new physical interface defaults
            // A new interface starts at MTU 1500, the same default canDeactivate allows for an
            // unnamed new interface.
            draft.mtu = 1500;
            form.mtuField.setText(draft.mtu + "");
            if (form.vlanIdField.isVisible()) {
                // Every interface name is parsed to a VLAN id. With no names the VLAN field stays
                // empty and draft.vlanId keeps its prior value.
                Vector ifaceNames = MainFrameController.currentDevice().getInterfaceNames();

                if (ifaceNames != null && ifaceNames.size() > 0) {
                    Vector vlanIds = new Vector(ifaceNames.size());
                    for (int i = 0; i < ifaceNames.size(); i++) {
                        vlanIds.add(
                                new Integer(AsdmDeviceUtils.parseVlanId((String) ifaceNames.get(i)))
                        );
                    }
                    // propose the highest id plus 10, or the first free id if that is out of range
                    Collections.sort(vlanIds);
                    // Example: ids 10, 20 and 30 propose 40; ids 10 and 4085 give 4095, which is
                    // above 4090, so firstFreeVlan is used and returns 1 because 1 is unused.
                    draft.vlanId = ((Integer) vlanIds.lastElement()).intValue() + 10;
                    if (draft.vlanId > 4090) {
                        draft.vlanId = firstFreeVlan(vlanIds);
                    }

                    form.vlanIdField.setText(String.valueOf(draft.vlanId));
                }
            }
        }
        if (!licenseRestricted && etherChannelEnabled) {
            // && binds tighter than ||, so this branch runs for any type other than 5 and 6, or
            // for every type in single mode; types 5 and 6 reach the load-balance branch only
            // outside single mode.
            if (interfaceType != 5 &&
                    interfaceType != 6 ||
                    MainFrameController.getInstance2().isSingleMode()) {
                // EtherChannel member: show the channel settings
                if (interfaceType == 3 &&
                        currentInterface.isEtherChannelMember()) {
                    // The member branch dereferences currentInterface, so a type-3 interface must
                    // be present here.
                    form.setMinMaxEnabled(false);
                    form.setEtherChannelEnabled(true);
                    ExtendedFormBuilder.setRowVisible(form.etherChannelPanel, true);
                    ExtendedFormBuilder.setRowVisible(form.loadBalancePanel, false);

                    // A priority of -1 from the interface is shown as 32768.
                    form.lacpPriorityField.setText(
                            currentInterface.getLacpPortPriority() == -1 ?
                                    "32768" :
                                    currentInterface.getLacpPortPriority() + ""
                    );
                    // draft.channelGroupId receives the LACP port priority; canDeactivate refills
                    // it from lacpPriorityField and hasChanges writes it back through
                    // setLacpPortPriority.
                    draft.channelGroupId = currentInterface.getLacpPortPriority();
                    draft.channelMode = currentInterface.getChannelMode();
                    draft.vssId = currentInterface.getVssId();
                    // The channel mode and the VSS id are used directly as combo indices.
                    form.channelModeCombo.setSelectedIndex(draft.channelMode);
                    form.vssIdCombo.setSelectedIndex(draft.vssId);
                    if (MainFrameController.currentDevice().getPortChannel(
                            currentInterface.getChannelGroup()).isLacpEnabled()) {
                        // The first VSS id choice is removed when the member's port channel has
                        // LACP enabled.
                        form.vssIdCombo.removeItemAt(0);
                    }
                    if (MainFrameController.currentDevice().getRouteConfig()
                            .matchesAnyFailoverInterface(currentInterface)) {
                        // Interfaces used by failover keep their channel settings read-only.
                        form.lacpPriorityField.setEnabled(false);
                        form.channelModeCombo.setEnabled(false);
                        form.vssIdCombo.setEnabled(false);
                    }
                } else {
                    form.setMinMaxEnabled(false);
                    form.setEtherChannelEnabled(false);
                    ExtendedFormBuilder.setRowVisible(form.etherChannelPanel, false);
                    ExtendedFormBuilder.setRowVisible(form.loadBalancePanel, false);
                }
            } else {
                form.setEtherChannelEnabled(false);
                form.setMinMaxEnabled(true);
                ExtendedFormBuilder.setRowVisible(form.etherChannelPanel, false);
                ExtendedFormBuilder.setRowVisible(form.loadBalancePanel, true);
                // Defaults are 1 minimum, 16 or 8 maximum depending on the form, and load-balance
                // index 4; type 6 replaces all three with the interface's values.
                int minActive = 1;
                int maxActive;
                if (form.supportsExtendedGroups) {
                    maxActive = 16;
                } else {
                    maxActive = 8;
                }

                int loadBalance = 4;
                //Get the values if exists...
                if (interfaceType == 6) {
                    minActive = currentInterface.getMinActiveMembers();
                    maxActive = currentInterface.getMaxActiveMembers();
                    loadBalance = currentInterface.getLoadBalance();
                }
                //Combo are numbered from 1 , but index start from 0
                form.minActiveCombo.setSelectedIndex(minActive - 1);
                form.maxActiveCombo.setSelectedIndex(maxActive - 1);
                form.loadBalanceCombo.setSelectedIndex(loadBalance);
                // The draft mirrors the shown values so hasChanges can write them even if
                // canDeactivate never updates them.
                draft.minActive = minActive;
                draft.maxActive = maxActive;
                draft.loadBalance = loadBalance;
            }
        } else {
            form.setMinMaxEnabled(false);
            form.setEtherChannelEnabled(false);
            ExtendedFormBuilder.setRowVisible(form.etherChannelPanel, false);
            ExtendedFormBuilder.setRowVisible(form.loadBalancePanel, false);
        }

        // The peer combo is preselected by the label of the interface this one forwards to; if
        // that interface cannot be found, the blank entry stays selected.
        if (peerSelectable && null != currentInterface &&
                null != currentInterface.getForwardInterface()) {
            FirewallInterface fi = MainFrameController.currentDevice()
                    .findInterface(currentInterface.getForwardInterface());
            if (null != fi) {
                String label = fi.getLabel();
                draft.blockTrafficName = label;
                form.blockTrafficCombo.setSelectedItem(label);
            }
        }

        // The backup combo is preselected in the same way, from the interface's backup interface.
        if (backupSelectable && null != currentInterface) {
            FirewallInterface fi = MainFrameController.currentDevice()
                    .findInterface(currentInterface.getBackupInterface());
            if (null != fi) {
                String label = fi.getLabel();
                draft.backupName = label;
                form.backupInterfaceCombo.setSelectedItem(label);
            }
        }
        // hide the security group rows for these interface types
        if (interfaceType == 12 ||
                interfaceType == 13) {
            ExtendedFormBuilder.setRowVisible(form.sgtHeader, false);
            ExtendedFormBuilder.setRowVisible(form.sgtPanel, false);
        }
    }

    /**
     * Set Tags Panel for Sec Group Tag Enabled
     */
    private void setSecondaryEnabled(boolean enabled) {

        // Egress and ingress follow the master switch, while the value row and the trusted check
        // need both the switch and a selected ingress check. Example: enabled with ingress
        // unticked leaves the value row disabled.
        form.sgtEgressTagCheck.setEnabled(enabled);
        form.sgtIngressTagCheck.setEnabled(enabled);
        enabled = (enabled && form.sgtIngressTagCheck.isSelected());
        ExtendedFormBuilder.setRowEnabled(form.sgtLabel, enabled);
        form.trustedInterfaceCheck.setEnabled(enabled);
    }

    /**
     * Returns the lowest VLAN id from 1 to 4090 not contained in the vector, or 4090 if all are used.
     *
     * @param v Vector of Integer VlanIds
     */
    private static int firstFreeVlan(Vector<Integer> v) {
        // Scans 1 to 4090 and stops at the first id missing from the vector. Example: {1, 2, 5}
        // gives 3. If every id is present, the loop ends with 4090.
        int firstFree = 1;

        for (int i = 1; i <= 4090; i++) {
            firstFree = i;
            if (!v.contains(new Integer(i))) {
                break;
            }
        }

        return firstFree;
    }

    /**
     * Return true if changes have been made
     */
    public boolean hasChanges() {
        // Re-reads the interface and writes each differing draft value onto it while comparing, so
        // calling this also applies the edits; the draft must already be filled by fillFields or
        // canDeactivate.
        currentInterface = interfaceModel.getInterface();
        boolean changed = false;

        if (currentInterface != null) {
            if (draft.mtu != currentInterface.getVcwMtu()) {
                currentInterface.setMtu(draft.mtu);
                // The firewall is frozen only when the MTU really changed and the jumbo warning
                // was shown during validation.
                if (jumboReservationRequested) {
                    MainFrameController.currentDevice().getFirewall().setFrozen(true);
                }
                changed = true;
            }

            if (form.vlanIdField.isVisible()) {
                if (draft.vlanId != currentInterface.getVlanId()) {
                    currentInterface.setVlanId(draft.vlanId);
                    changed = true;
                }
            }

            // Both MAC draft values must be non-null here; fillFields or validateMacAddresses sets
            // them.
            if (!draft.activeMac.equals(currentInterface.getActiveMac())) {
                currentInterface.setActiveMac(draft.activeMac);
                changed = true;
            }

            if (!draft.standbyMac.equals(currentInterface.getStandbyMacAddress())) {
                currentInterface.setStandbyMacAddress(draft.standbyMac);
                changed = true;
            }

            if (peerSelectable) {
                // The combo label is stripped to an interface name, and a null forward interface
                // is treated as equal only to an empty name. Example: null forward and a blank
                // choice count as unchanged.
                String fwdDevice = FirewallInterface.stripLabel(draft.blockTrafficName);
                if (currentInterface.getForwardInterface() == null ? !"".equals(fwdDevice) : !currentInterface.getForwardInterface().equals(fwdDevice)) {
                    currentInterface.setForwardInterface(fwdDevice);
                    changed = true;
                }
            }
            if (backupSelectable) {
                String fwdBackup = FirewallInterface.stripLabel(draft.backupName);
                // Expects getBackupInterface to return a string, since it is compared without a
                // null check.
                if (!currentInterface.getBackupInterface().equals(fwdBackup)) {
                    currentInterface.setBackupInterface(fwdBackup);
                    changed = true;
                }
            }

            if (draft.sgtEnabled != currentInterface.isSgtEnabled()) {
                currentInterface.setSgtEnabled(draft.sgtEnabled);
                changed = true;
            }

            if (draft.sgtPropagate != currentInterface.isSgtPropagate()) {
                currentInterface.setSgtPropagate(draft.sgtPropagate);
                changed = true;
            }
            if (draft.securityCountEnabled != currentInterface.isSgtPolicyStatic()) {
                changed = true;
            }
            // The static flag and the tag value are always written; only a change in the static
            // flag itself counts toward the result, and the value becomes NO_VALUE whenever static
            // tagging is off.
            currentInterface.setSgtPolicyStatic(draft.securityCountEnabled);
            if (draft.securityCountEnabled) {
                currentInterface.setSgtValue(draft.securityCount);
            } else {
                currentInterface.setSgtValue(NO_VALUE);
            }

            if (draft.trusted != currentInterface.isSgtTrusted()) {
                currentInterface.setSgtTrusted(draft.trusted);
                changed = true;
            }

            // These EtherChannel writes do not set changed themselves, and they go to port-channel
            // or member fields depending on the interface's role.
            if (!licenseRestricted && etherChannelEnabled) {
                if (currentInterface.isEtherChannelInterface()) {
                    currentInterface.setMinActiveMembers(draft.minActive);
                    currentInterface.setMaxActiveMembers(draft.maxActive);
                    currentInterface.setLoadBalanceMode(draft.loadBalance);
                } else if (currentInterface.isEtherChannelMember()) {
                    currentInterface.setChannelMode(draft.channelMode);
                    currentInterface.setVssId(draft.vssId);
                    currentInterface.setLacpPortPriority(draft.channelGroupId);
                }
            }

            if (subPanelEnabled) {
                // applyChanges runs first; if it reports a change, the ACL, NAT and hook-registry
                // checks are skipped by short-circuit evaluation.
                if (subController.applyChanges() ||
                        MainFrameController.currentDevice().getAclPool().isModified() ||
                        MainFrameController.currentDevice().getNatPool().isModified() ||
                        MainFrameController.currentDevice().getHookRegistry().isModified()) {
                    changed = true;
                }
            }
        }

        // When editing, currentInterface must be non-null here, because it is dereferenced without
        // a check.
        if (editing && currentInterface.isModified()) {
            changed = true;
        }
        return changed;
    }

    public void discardChanges() {
        // Only the cluster editor's state is reset; the draft and the interface are left as they
        // are.
        if (subPanelEnabled && subController != null) {
            subController.resetStates();
        }
    }

    /**
     * Returns true if the user should be allowed to switch to another property page. Calls to
     * this method are passed on to the cluster editor if this page is being used as a child
     * panel, otherwise the built-in input check is used.
     */
    @Override
    public boolean canDeactivate() {
        // Embedded pages skip all checks below and return the cluster editor's verdict.
        if (embedded) {
            return subController.canDeactivate();
        }

        Firewall config = MainFrameController.currentDevice();
        String topicString = "";
        // check MAC fields for correctness and consistency

        if (!validateMacAddresses()) {
            return false;
        }
        // The MTU is read before any range check, so every later test uses the raw field value.
        draft.mtu = form.mtuField.getIntValue();
        // the VTEP tunnel interface of NVE needs an MTU of at least 1554
        String nveInterfacename = MainFrameController.currentDevice().getAclConfig()
                .getSourceInterface();
        // The NVE minimum applies only when both the NVE source interface and this interface have
        // names and those names match.
        if (!MessageDialogs.isNullOrEmpty(nveInterfacename) &&
                !MessageDialogs.isNullOrEmpty(draft.interfaceName)) {
            if (nveInterfacename.equals(draft.interfaceName)) {
                if (1554 > draft.mtu) {
                    StandardDialog2.showMessage(this,
                            "This interface is configured as the VTEP tunnel interface of NVE." +
                                    " Its MTU must be at least 1554 for NVE to work.",
                            2);
                    return false;
                }
            }
        }

        // validate the MTU
        if (!MessageDialogs.validateMtuRange(null, form.mtuField,
                FirewallInterface.getMinMtu(), FirewallInterface.getMaxMtu(),
                1500)) {
            // After the range check, which falls back to 1500, the MTU must pass the
            // unnamed-interface rule and then the per-interface check.
            return false;
        }

        // the MTU of an interface without a name cannot be changed
        if (currentInterface != null && draft.interfaceName.isEmpty()
                && currentInterface.getVcwMtu() != draft.mtu
                || !editing && draft.interfaceName.isEmpty() && draft.mtu != 1500) {
            // Matches either an existing unnamed interface whose MTU differs or a new unnamed one
            // whose MTU is not 1500; the field is reset to the old value, to blank, or to 1500
            // before refusing.
            StandardDialog2.showMessage(this, "MTU cannot be changed on an unnamed interface.",
                    2);
            if (currentInterface != null) {
                if (currentInterface.getVcwMtu() > 0) {
                    form.mtuField.setText(currentInterface.getVcwMtu() + " ");
                } else {
                    form.mtuField.setText(" ");
                }
            } else {
                form.mtuField.setText("1500 ");
            }
            form.mtuField.requestFocus();
            return false;
        }
        // Returns an error message or null; a message keeps the page active and focuses the MTU
        // field.
        String currentError = FirewallInterface.validateMtu(currentInterface, draft.mtu);
        if (currentError != null) {
            MessageDialogs.showErrorAndFocus(this, form.mtuField, currentError);
            return false;
        }
        // With device feature 114 on, an MTU above 1500 on a firewall that is not frozen and has
        // no other jumbo interface warns the user. Phase-two devices only get an informational
        // message, while others get the change manager warning and set jumboReservationRequested.
        if (config.isFeatureEnabled(114)) {
            InterfaceEditPage ifacePage = new InterfaceEditPage(getContext());
            if (draft.mtu > 1500) {
                // If jumbo frame not enabled, show warning
                if (!config.isFrozen() && !changeManager.hasOtherJumboInterface(ifacePage)) {
                    if (config.isPhaseTwo()) {
                        StandardDialog2.showMessage(this,
                                "MTU values greater than 1500 require jumbo frame reservation to" +
                                        " be enabled on the system level.  Contact the system " +
                                        "administrator to learn more about jumbo frame " +
                                        "functionality.",
                                0);

                    } else {

                        changeManager.showWarning(ValidationMessages.MtuWarningType.INTF_EDIT
                                .getValue(), config.isFrozen());
                        jumboReservationRequested = true;
                    }
                }
            }
        }

        // VLAN ID field
        if (!editing && form.vlanIdField.isVisible()) { // newly created physical interface
            // Only a new interface with a visible VLAN field is checked: first the 1 to 4090
            // range, then uniqueness against the security level strings, each of which must parse
            // as an integer.
            int vlanId = form.vlanIdField.getIntValue();

            if (!isValidVlanId(vlanId)) {
                return false;
            }
            Vector secLevels = config.getSecurityLevelStrings();

            for (int i = 0; secLevels != null && i < secLevels.size(); i++) {
                if ((Integer.parseInt((String) secLevels.get(i)) == vlanId)) {
                    StandardDialog2.showMessage(form, "VLAN ID " + vlanId + " is already in " +
                                    "use. " +
                                    "Please use a different ID.",
                            2);
                    form.vlanIdField.requestFocus();
                    return false;
                }
            }
            draft.vlanId = vlanId;
        }

        // validation of EtherChannel Settings
        if (etherChannelEnabled) {
            // Only visible panels are validated, matching the rows fillFields chose to show.
            if (form.etherChannelPanel.isVisible()) {
                int index = form.channelModeCombo.getSelectedIndex();
                if (!isModeCompatible(currentInterface, index)) {
                    StandardDialog2.showMessage(form, "Mode " + form.channelModes[index] +
                                    " is incompatible with other members. Please use a different mode.",
                            2);
                    form.channelModeCombo.requestFocus();
                    return false;
                } else {
                    draft.channelMode = index;
                }
                // The no-VSS choice maps to 0; any other choice is parsed as an integer.
                draft.vssId = form.vssIdCombo.getSelectedItem() == NONE_ITEM ? 0 : Integer.parseInt
                        (form.vssIdCombo.getSelectedItem().toString());

                // The priority is read before the 1 to 65535 range check and stored in
                // draft.channelGroupId only after it passes.
                int priority = form.lacpPriorityField.getIntValue();

                if (!MessageDialogs.validateIntegerRange(this, form.lacpPriorityField,
                        1,
                        65535)
                        ) {
                    return false;
                }
                draft.channelGroupId = priority;
            }

            if (form.loadBalancePanel.isVisible()) {
                // Combo indices are converted back to counts by adding 1. Example: minimum 4 and
                // maximum 2 give indices 3 > 1, so the page is refused.
                int minIndex = form.minActiveCombo.getSelectedIndex();
                draft.minActive = minIndex + 1;
                int maxIndex = form.maxActiveCombo.getSelectedIndex();
                draft.maxActive = maxIndex + 1;
                if (minIndex > maxIndex) {
                    StandardDialog2.showMessage(form, "Minimum active interface" +
                                    draft.minActive + " cannot be greater than maximum active interface " +
                                    draft.maxActive + ". Please use a minimum or maximum value.",
                            2);
                    form.minActiveCombo.requestFocus();
                    return false;
                }
                draft.loadBalance = form.loadBalanceCombo.getSelectedIndex();
            }
        }

        // check the backup and peer interface 
        draft.blockTrafficName = (String) form.blockTrafficCombo.getSelectedItem();
        draft.backupName = (String) form.backupInterfaceCombo.getSelectedItem();
        // Existing interfaces may not clear the backup or peer selection when the license is
        // exceeded and no other connected or active port exists; new interfaces are checked by the
        // page instead.
        if (backupFeature) {
            if (editing) {
                if (interfaceModel.exceedsTrackLicense() && draft.backupName.length() == 0) {
                    if (!config.hasOtherConnectedPort(currentInterface)) {
                        StandardDialog2.showMessage(form, "Backup interface cannot be removed " +
                                        "from this interface, as with current license at least one " +
                                        "interface needed to act as backup interface.",
                                2);
                        return false;
                    }
                }
                if (interfaceModel.exceedsRouteLicense()) {
                    if (draft.blockTrafficName.length() == 0) {
                        if (!config.hasOtherActivePort(currentInterface)) {
                            StandardDialog2.showMessage(form, "With the current license device " +
                                            "will only supports 2 fully functional interfaces. " +
                                            "Settings to block traffic from this interface to " +
                                            "another cannot be removed",
                                    2);
                            return false;
                        }
                    }
                }
            } else {
                if (!interfaceModel.checkRouteLicense(draft.blockTrafficName, draft
                        .interfaceName)) {
                    return false;
                }
                if (!interfaceModel.checkTrackLicense(draft.backupName, draft.interfaceName)) {
                    return false;
                }
            }
        }

        // The tag value must lie between 2 and 65519, but only when ingress tagging is selected.
        // Example: 1 or 65520 is rejected.
        int secTag = form.sgtValueField.getIntValue();
        if (form.sgtIngressTagCheck.isSelected()) {
            if (secTag < 2) {
                String msgStr = "Please enter " + form.sgtValueField.getName() + " " + "between " +
                        2 + "-" +
                        65519;
                StandardDialog2.showMessage(form, msgStr, 2);
                return false;
            }
        }
        if (form.sgtIngressTagCheck.isSelected()) {
            if (secTag > 65519) {
                String msgStr = "Please enter " + form.sgtValueField.getName() + " " + "between " +
                        2 + "-" +
                        65519;
                StandardDialog2.showMessage(form, msgStr, 2);
                return false;
            }
        }
        // Turning tagging off resets every dependent draft value, so hasChanges clears them on the
        // interface.
        draft.sgtEnabled = form.sgtEnableCheck.isSelected();
        if (draft.sgtEnabled) {
            draft.sgtPropagate = form.sgtEgressTagCheck.isSelected();
            draft.securityCountEnabled = form.sgtIngressTagCheck.isSelected();
            draft.securityCount = form.sgtValueField.getIntValue();
            draft.trusted = form.trustedInterfaceCheck.isSelected();
        } else {
            draft.sgtPropagate = false;
            draft.securityCountEnabled = false;
            draft.securityCount = NO_VALUE;
            draft.trusted = false;
        }
        // In cluster mode the cluster editor gets the final say, after the draft has already been
        // updated.
        if (interfaceModel != null && AppState.isAnyMode()) {
            return subController.canDeactivate();
        }

        return true;
    }

    /**
     * Check if this mode is compatible with the other members of the same port channel
     */
    public boolean isModeCompatible(FirewallInterface intf, int mode) {
        int modeOfCurrInter;
        // Compares against physical, non-port-channel, non-management interfaces in the same
        // channel group. Mode 2 must be either shared by all of them or used by none. Example: 2
        // against 0 fails, while 0 against 1 passes.
        for (FirewallInterface interf : MainFrameController.currentDevice().getInterfaces()) {
            if (interf != null && interf.isPhysical() && !interf.isEtherChannelInterface() && !interf
                    .isManagement() && interf != intf && interf.getChannelGroup().equals
                    (intf.getChannelGroup())) {
                modeOfCurrInter = interf.getChannelMode();
                if ((mode == 2 ||
                        modeOfCurrInter == 2) &&
                        modeOfCurrInter != mode) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validates the (new) vlan id, valid values are from 1 to 4090. If
     * the User enters an invalid value an Error Msg. is displayed.
     *
     * @param vlanId the new vlanId to be validated
     * @return true for valid vlan ids
     */
    public boolean isValidVlanId(int vlanId) {
        if (vlanId < 1 || vlanId > 4090) {
            MessageDialogs.showErrorAndFocus(form, form.vlanIdField,
                    "VLAN ID must be between 1 and 4090.");
            return false;
        }
        return true;
    }

    /**
     * Validates the current MAC addressfields (format and consistency).
     */
    public boolean validateMacAddresses() {
        // The draft takes the raw field text before validation, so it holds the typed values even
        // when validation fails.
        draft.activeMac = form.activeMacField.getText();
        draft.standbyMac = form.standbyMacField.getText();

        // The branches run in order: the active MAC format, then the standby format (checked only
        // with an active MAC), then a standby MAC without an active one, and finally any active
        // MAC on an EtherChannel member.
        if (draft.activeMac.length() > 0 &&
                !MessageDialogs.validateMacField(form, form.activeMacField, true)) {
            return false;
        } else if (draft.activeMac.length() > 0 && draft.standbyMac.length() > 0 &&
                !MessageDialogs.validateMacField(form, form.standbyMacField, true)) {
            return false;
        } else if (draft.activeMac.length() <= 0 && draft.standbyMac.length() > 0) {
            // a standby MAC address needs an active MAC address
            MessageDialogs.showErrorAndFocus(form, form.activeMacField,
                    "Standy MacAddress cannot be specified without an active MacAddress.");
            return false;
        } else if (etherChannelEnabled && currentInterface != null &&
                (currentInterface.isEtherChannelMember()) &&
                draft.activeMac != null && draft.activeMac.length() > 0) {
            form.activeMacField.requestFocus();
            MessageDialogs.showErrorAndFocus(form, form.activeMacField,
                    "Member interface of an EtherChannel cannot have a MAC address configured.");
            return false;
        }
        return true;
    }

    // shows or hides the site MAC address rows of the cluster panel
    public void setAddressFieldsEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(compactPanel.siteMacLabel, enabled);
        ExtendedFormBuilder.setRowVisible(compactPanel.siteMacEditor, enabled);
    }

    /**
     * Implemented from Panel Interface
     */
    @Override
    public void deactivate() {

    }

    @Override
    public void activate2() {
        // The tag panel is enabled recursively first and then narrowed by setSecondaryEnabled;
        // reversing the order would leave the dependent checks enabled regardless of the draft.
        if ((interfaceType != 12 && interfaceType != 13) &&
                (MainFrameController.currentDevice().isFeatureEnabled(262))) {
            MessageDialogs.setEnabledRecursively(form.sgtPanel, true);
            setSecondaryEnabled(draft.sgtEnabled);
        }
        if (editing) {
            // An existing unnamed interface has its MTU forced to 1500 on both the field and the
            // interface itself.
            if (draft.interfaceName.equals("")) {
                form.mtuField.setText("1500");
                currentInterface.setMtu(1500);
            }
        }

        if (AppState.isAnyMode()) {
            subController.activate2();
            if (this.form.isEnabled() &&
                    this.form.macCloningPanel.isVisible()) {
                // The MAC cloning panel stays enabled unless the cluster MAC pool combo is both
                // visible and enabled. Example: a visible, enabled pool disables cloning.
                final boolean siteIdPoolVisible = this.compactPanel.macPools.isVisible();
                final boolean siteIdPoolCombo = this.compactPanel.macPools.isEnabled();
                boolean clusterMacEditDisable = true;
                if (siteIdPoolVisible && siteIdPoolCombo) {
                    clusterMacEditDisable = false;
                }
                MessageDialogs.setEnabledRecursively(this.form.macCloningPanel,
                        clusterMacEditDisable);
            }
        }
    }

    /**
     * Implemented from Panel Interface
     */
    @Override
    public boolean canActivate() {
        return true;
    }


    /**
     * Implemented from Panel Interface
     */
    @Override
    public Component getComponent() {
        return embedded ? (Component) compactPanel : (Component) form;
    }

    /**
     * Implemented from Panel Interface
     */
    @Override
    public String getHelpTopic() {
        // The backup feature decides the topic before the interface type is examined; type 3 then
        // needs a non-null currentInterface.
        if (backupFeature) {
            return "config_ae_interface_vlan_adv";
        }
        if (interfaceType == 5 ||
                interfaceType == 6) {
            return "etherchannel_port-channel_adv";

        } else if (interfaceType == 3 &&
                currentInterface.isEtherChannelMember()) {
            return "etherchannel_member_adv";
        } else {
            return "config_ae_interface_vlan_adv";
        }
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Only SELECTED events matter. Answering No resets the combo to blank, which fires another
        // SELECTED event that clears backupChanged.
        if (evt.getSource() == form.backupInterfaceCombo) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                String selectedData = (String) form.backupInterfaceCombo.getSelectedItem();
                if (null == selectedData || selectedData.length() <= 0) {
                    draft.backupChanged = false;
                } else {
                    FirewallInterface backupfw = MainFrameController.currentDevice()
                            .findInterface(FirewallInterface.stripLabel(selectedData));
                    // The warning appears when either interface is management-only or a warning is
                    // still pending; confirming clears management-only directly on both interfaces
                    // rather than through the draft.
                    if ((null != backupfw && backupfw.isManagementOnly()) ||
                            (null != currentInterface && currentInterface.isManagementOnly()) ||
                            draft.backupWarned) {
                        int resultWarn = FrameDialog.showOptionDialog(form, "Backup Interface",
                                "Setting backup interface on this interface will disable " +
                                        "management only option from both primary and secondary " +
                                        "interface, Do you want to continue ?", 1, "Yes", "No",
                                null, null, null);
                        if (resultWarn == FrameDialog.RESULT_CANCEL) {
                            form.backupInterfaceCombo.setSelectedItem("");
                            return;
                        }
                        if (null != backupfw) {
                            backupfw.setManagementOnly(false);
                        }
                        if (null != currentInterface) {
                            currentInterface.setManagementOnly(false);
                        }
                    }
                    draft.backupWarned = false;
                    draft.backupChanged = true;
                }
            }
        }
    }

    /**
     * Implemented from Panel Interface
     */
    @Override
    public Searchable2[] getSubItems() {
        // The page has no searchable sub-items, so callers receive null.
        return null;
    }

    /**
     * Implemented from Panel Interface
     */
    @Override
    public ManagerApplet getContext() {
        return owner;
    }

    /*
     * Enables or disables the interface panel and updates the monitoring state of the
     * cluster MAC controller.
     */
    public void setPanelEnabled(boolean enabled) {
        // The MAC controller's state follows whether the page allows monitoring, not the enabled
        // argument.
        MessageDialogs.setEnabledRecursively(form, enabled);
        if (subController.macController != null) {
            subController.macController.setEnabled2(interfaceModel.isMonitoringAllowed());
        }
    }
}
