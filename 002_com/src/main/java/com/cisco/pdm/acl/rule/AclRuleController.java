/*
 * Binds a traffic selector panel to the capture parameters held in a selector model, for one
 * direction given by the integer mode read from the panel. The constructor fills the interface and
 * ACL combos, resets the protocol and address widgets, copies the current parameters into the
 * widgets, and only then registers itself as listener on the manage button, the radios and the
 * panel's selection events. Item and action events toggle which widgets are enabled, and selecting
 * the ACL or parameters radio reloads the rule from the model. isActive validates the whole form,
 * writes the widgets back into the rule through saveToRule, and pushes any configuration delta to
 * the device through applyDelta.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.capture.TrafficSelectorModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.nat.AclManager;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import com.cisco.pdm.capture.CaptureParameters;
import com.cisco.pdm.capture.TrafficSelectorPanel;

/**
 * One instance serves as action, item and list listener, so each handler first checks which widget
 * raised the event.
 */
public class AclRuleController implements OrderableListListener, ItemListener, ActionListener {
    protected TrafficSelectorPanel panel;
    private TrafficSelectorModel model;
    /**
     * Parameters that the widgets are read from and written to. It starts as the model's list for
     * the current mode and is replaced by loadOrCreateRule.
     */
    private CaptureParameters rule = null;
    /**
     * Direction read from the panel. Values 1 and 2 pick different branches throughout, e.g. only
     * mode 2 may show the destination list's values and lock the radios in populateFields.
     */
    private int mode = 0;

    public AclRuleController(TrafficSelectorPanel panel, TrafficSelectorModel model) {
        this.panel = panel;
        this.model = model;
        // The mode must be set before the rule is fetched, because it is the index into the
        // model's lists.
        this.mode = panel.getPointKind();
        this.rule = model.getListAt(this.mode);
        this.populateInterfaces();
        this.populateAclCombo();
        panel.resetProtocolItems();
        panel.clearAddressFields();
        panel.addNetmaskItems();
        // The widgets are filled before any listener is added, so this initial fill raises no
        // events into this controller.
        this.refreshView();
        panel.manageButton.addActionListener(this);
        panel.accessListRadio.addItemListener(this);
        panel.specifyParamsRadio.addItemListener(this);
        panel.ipv4Radio.addItemListener(this);
        panel.ipv6Radio.addItemListener(this);
        panel.addSelectionListener(this);
    }

    public JPanel getPanel() {
        return this.panel;
    }

    public void refreshView() {
        this.refreshAll();
    }

    public void populateFields() {
        CaptureParameters cp = this.rule;
        // In mode 2, cp becomes the destination list unless the protocols match and the rule is a
        // dry run. E.g. rule protocol tcp with destination udp shows the destination list; both
        // tcp with dry run set keeps the rule.
        if (this.mode == 2) {
            CaptureParameters egress = this.model.getDestinationList();
            if (!egress.getProtocol().equals(cp.getProtocol())) {
                cp = egress;
            } else if (!this.rule.isDryRun()) {
                cp = egress;
            }
        }
        this.panel.sgtField.setEnabled(false);
        // Field values are copied only while the parameters radio is selected. With the ACL radio
        // selected, the match fields keep whatever they held.
        if (this.panel.specifyParamsRadio.isSelected()) {
            this.panel.ensureProtocolSelected(cp.getProtocol());
            this.panel.setSourceHostText(cp.getSourceTypeName());
            this.panel.setSourceMask(cp.getSourcePortName());
            this.panel.sourceIpv6Field.setText(cp.getSourceSelector());
            this.panel.setSourceSpec(cp.getSourcePortLabel());
            this.panel.setSourceAddress(cp.getLeftOperator());
            this.panel.setSourceField(cp.getSourcePortDefault());
            // Selector types other than 0 and 1 leave the source port widgets untouched; the
            // destination switch below behaves the same way.
            switch(cp.getSourceSelectorType()) {
            case 0:
                this.panel.resetSourceSelector();
                break;
            case 1:
                this.panel.clearSourcePorts();
            }

            this.panel.setDestinationHostText(cp.getDestinationTypeName());
            this.panel.setDestinationMask(cp.getDestinationPortName());
            this.panel.destinationIpv6Field.setText(cp.getDestinationSelector());
            this.panel.setDestinationSpec(cp.getDestinationPortLabel());
            this.panel.setDestinationAddress(cp.getRightOperator());
            this.panel.setDestinationField(cp.getDestinationPortDefault());
            switch(cp.getDestinationSelectorType()) {
            case 0:
                this.panel.clearDestinationPorts();
                break;
            case 1:
                this.panel.resetDestinationSelector();
            }
        }

        // Mode 2 shows the stored choice read-only. In each radio pair, only the stored option is
        // enabled and selected.
        if (this.mode == 2) {
            this.panel.setControlsEnabled(false);
            if (!cp.isUseAccessList()) {
                this.panel.specifyParamsRadio.setSelected(true);
                this.panel.specifyParamsRadio.setEnabled(true);
                this.panel.accessListRadio.setEnabled(false);
            } else {
                this.panel.accessListRadio.setEnabled(true);
                this.panel.accessListRadio.setSelected(true);
                this.panel.specifyParamsRadio.setEnabled(false);
            }

            // useDefaults true stands for IPv4 and false for IPv6, the same mapping saveToRule
            // writes.
            if (!cp.isUseDefaults()) {
                this.panel.ipv6Radio.setSelected(true);
                this.panel.ipv6Radio.setEnabled(true);
                this.panel.ipv4Radio.setEnabled(false);
            } else {
                this.panel.ipv4Radio.setEnabled(true);
                this.panel.ipv4Radio.setSelected(true);
                this.panel.ipv6Radio.setEnabled(false);
            }

            // The tag value is written in both branches; only the checkbox state follows the
            // cluster-scoped flag.
            if (cp.isClusterScoped()) {
                this.panel.sgtCheckBox.setSelected(true);
                this.panel.sgtField.setIntValue(cp.getInlineTag());
            } else {
                this.panel.sgtCheckBox.setSelected(false);
                this.panel.sgtField.setIntValue(cp.getInlineTag());
            }

            String proto = (String)this.panel.getProtocolCombo().getSelectedItem();
            // && binds before ||, so ports are hidden for protocol ip or whenever the parameters
            // radio is not selected. A null protocol alone does not hide them.
            if (proto != null && proto.equals("ip") || !this.panel.specifyParamsRadio.isSelected()) {
                this.panel.hidePorts();
            }
        }

        if (this.panel.specifyParamsRadio.isSelected()) {
            // A stored port number of -1 is shown as the --ALL-- entry. Any other number is turned
            // into a name by IcmpService.nameForType.
            int type = cp.getPortNumber();
            String icmpType = "--ALL--";
            if (type != -1) {
                icmpType = IcmpService.nameForType(type);
            }

            this.panel.selectIcmpType(icmpType);
            // The ICMP capture selector needs both the device feature check and the static flag.
            // Otherwise it is hidden and the stored decryption mode is not shown.
            if (MainFrameController.currentDevice().isFeatureEnabled(385) && FeatureFlags.icmpCaptureEnabled) {
                this.panel.setIcmpCaptureVisible(true);
                String decryptionMode = cp.getDecryptionMode();
                this.panel.selectIcmpCapture(decryptionMode);
            } else {
                this.panel.setIcmpCaptureVisible(false);
            }
        }

        // In ACL mode the whole match panel is disabled, after the fields above may already have
        // been filled.
        if (this.panel.accessListRadio.isSelected()) {
            InputValidator.setContainerEnabled(this.panel.getMatchPanel(), false);
        }

    }

    /**
     * Interfaces are rebuilt before the fields are filled. The ACL combo is refilled last and
     * keeps its previous index while that index is still in range.
     */
    public void refreshAll() {
        this.populateInterfaces();
        this.populateFields();
        this.populateAclCombo();
    }

    /**
     * Rebuilds the interface list: the model's names for this mode unless isReadOnly, then a
     * cluster entry when logged in, then the model's stored name for this mode is reselected.
     */
    void populateInterfaces() {
        this.panel.clearInterfaces();
        if (!this.isReadOnly()) {
            Iterator names = this.model.getAvailableNames(this.mode).iterator();

            while(names.hasNext()) {
                String ifname = (String)names.next();
                this.panel.addInterface(ifname);
            }
        }

        if (AppState.isLoggedIn()) {
            this.panel.addInterface("cluster");
        }

        String ifname = this.model.getNameAt(this.mode);
        // An empty stored name leaves the combo's own default selection in place.
        if (ifname.length() > 0) {
            this.panel.selectInterface(ifname);
        }

        // In mode 2, if the destination name equals the value saveToRule stores for the backplane
        // plane, the backplane radio is disabled and the interface radio is forced on.
        if (this.mode == 2) {
            String egressName = this.model.getDestinationName();
            if (egressName != null && egressName.equals("asa_dataplane")) {
                this.panel.getBackplaneRadio().setEnabled(false);
                this.panel.getInterfaceRadio().setSelected(true);
            } else {
                this.panel.getBackplaneRadio().setEnabled(true);
            }
        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the manage button is handled; other action sources are ignored.
        if (event.getSource() == this.panel.manageButton) {
            this.editAclList();
        }

    }

    /**
     * True enables the ACL combo and manage button and disables the host fields, mask combos and
     * panel controls. False does the opposite.
     */
    void setControlsEnabled(boolean enabled) {
        this.panel.getSourceHostField().setEnabled(!enabled);
        this.panel.getDestinationHostField().setEnabled(!enabled);
        this.panel.getSourceMaskCombo().setEnabled(!enabled);
        this.panel.getDestinationMaskCombo().setEnabled(!enabled);
        this.panel.setControlsEnabled(!enabled);
        this.panel.accessListCombo.setEnabled(enabled);
        this.panel.manageButton.setEnabled(enabled);
    }

    /**
     * The selected name is remembered before the editor runs, because populateAclCombo rebuilds
     * the list from the device's current ACLs. The name is then selected again on top of the index
     * restore.
     */
    void editAclList() {
        AclManager.openAclEditor(this.panel, MainFrameController.getInstance2().getConfigModel());
        String selected = (String)this.panel.accessListCombo.getSelectedItem();
        this.populateAclCombo();
        if (selected != null) {
            this.panel.accessListCombo.setSelectedItem(selected);
        }

    }

    void populateAclCombo() {
        // The selection is restored by position, not by name. E.g. if index 2 was selected and
        // only two lists remain, nothing is reselected.
        int selected = this.panel.accessListCombo.getSelectedIndex();
        this.panel.accessListCombo.removeAllItems();
        for (AclList acl : MainFrameController.currentDevice().getAccessListManager().getAccessLists()) {
            this.panel.accessListCombo.addItem(acl.getName());
        }

        if (selected != -1 && selected < this.panel.accessListCombo.getItemCount()) {
            this.panel.accessListCombo.setSelectedIndex(selected);
        }

    }

    public void onShow() {
    }

    /**
     * Writes source and destination port criteria to the rule, each side only when the panel
     * reports it as specified.
     */
    private void saveSourcePorts() {
        Object portStart = null;
        Object srcStart = null;
        Object dstStart = null;
        String val = this.panel.getSourceSelection();
        String end = this.panel.getSourceText();
        String srcField = this.panel.getSourceFieldSelection();
        if (this.panel.isSourceSpecified()) {
            // A blank upper value reuses the lower one, so a single port 80 is stored as the range
            // 80 to 80.
            if (end == null || end.trim().length() == 0) {
                end = val;
            }

            this.rule.setSourceCriteriaRange(this.panel.getSelectedProtocol(), srcField, val.trim(), end.trim());
        }

        val = this.panel.getDestinationSelection();
        end = this.panel.getDestinationText();
        String dstField = this.panel.getDestinationFieldSelection();
        if (this.panel.isDestinationSpecified()) {
            if (end == null || end.trim().length() == 0) {
                end = val;
            }

            this.rule.setDestinationCriteriaRange(this.panel.getSelectedProtocol(), dstField, val.trim(), end.trim());
        }

    }

    void setMode(int mode) {
        this.mode = mode;
    }

    int getMode() {
        return this.mode;
    }

    /**
     * Accepts the names or the IP protocol numbers 6 and 17. The comparison is case-sensitive, so
     * "TCP" is rejected.
     */
    private static boolean isTcpOrUdp(String proto) {
        return proto.equals("tcp") || proto.equals("udp") || proto.equals("6") || proto.equals("17");
    }

    /**
     * 1 is the ICMP protocol number.
     */
    private static boolean isIcmp(String proto) {
        return proto.equals("icmp") || proto.equals("1");
    }

    /**
     * Set once loadOrCreateRule copies the destination list into the source list. From then on,
     * setFieldsEnabled keeps the protocol combo and tag field disabled; nothing in this class
     * clears it.
     */
    private boolean createdNew = false;

    /**
     * Mode 1 switches the rule to the model's destination list. Any other mode switches it to the
     * source list and overwrites that list with the destination list's values. refreshAll then
     * shows the rule and updateDisplay sets enablement.
     */
    void loadOrCreateRule() {
        if (this.mode == 1) {
            this.rule = this.model.getDestinationList();
            this.panel.updateForProtocol();
            this.panel.setProtocolEnabled(true);
        } else {
            this.rule = this.model.getSourceList();
            CaptureParameters parms = this.model.getDestinationList();
            this.rule.copyFrom(parms);
            this.createdNew = true;
        }

        this.refreshAll();
        this.updateDisplay(this.rule);
    }

    /**
     * Passes true whenever the ACL radio is selected, whatever the stored flag, and false when the
     * parameters radio is selected. With neither radio selected, nothing changes.
     */
    void updateDisplay(CaptureParameters cp) {
        if (cp.isUseAccessList() && this.panel.accessListRadio.isSelected()) {
            this.setFieldsEnabled(true);
        } else if (this.panel.specifyParamsRadio.isSelected()) {
            this.setFieldsEnabled(false);
        } else if (!cp.isUseAccessList() && this.panel.accessListRadio.isSelected()) {
            this.setFieldsEnabled(true);
        }

    }

    /**
     * True only when the main frame reports both single mode and full access. In that case
     * populateInterfaces lists no model names and setFieldsEnabled forces the parameters radio.
     */
    boolean isReadOnly() {
        MainFrameController mainWnd = MainFrameController.getInstance2();
        return mainWnd.isSingleMode() && mainWnd.hasFullAccess();
    }

    /**
     * The flag drives the ACL combo and manage button directly and the protocol combo inversely.
     * The address fields follow the IPv4/IPv6 radio instead of the flag.
     */
    void setFieldsEnabled(boolean enabled) {
        if (this.isReadOnly()) {
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), false);
            this.panel.specifyParamsRadio.setSelected(true);
        } else {
            this.panel.manageButton.setEnabled(enabled);
            this.panel.accessListCombo.setEnabled(enabled);
        }

        if (this.panel.ipv4Radio.isSelected()) {
            FormBuilder.setComponentEnabled(this.panel.getSourceHostField(), true);
            FormBuilder.setComponentEnabled(this.panel.getDestinationHostField(), true);
            FormBuilder.setComponentEnabled(this.panel.sourceIpv6Field, false);
            FormBuilder.setComponentEnabled(this.panel.destinationIpv6Field, false);
        } else {
            FormBuilder.setComponentEnabled(this.panel.getSourceHostField(), false);
            FormBuilder.setComponentEnabled(this.panel.getDestinationHostField(), false);
            FormBuilder.setComponentEnabled(this.panel.sourceIpv6Field, true);
            FormBuilder.setComponentEnabled(this.panel.destinationIpv6Field, true);
        }

        this.panel.getProtocolCombo().setEnabled(!enabled);
        // The ICMP capture widgets are shown only for protocol icmp with the static flag on.
        // Unlike populateFields, no device feature check is made here.
        if (FeatureFlags.icmpCaptureEnabled && this.panel.getSelectedProtocol() != null && this.panel.getSelectedProtocol().equals("icmp")) {
            this.panel.getIcmpCaptureCombo().setVisible(true);
            this.panel.getIcmpCaptureLabel().setVisible(true);
        } else {
            this.panel.getIcmpCaptureLabel().setVisible(false);
            this.panel.getIcmpCaptureCombo().setVisible(false);
        }

        // This runs last, so it overrides the protocol combo enablement set above.
        if (this.createdNew) {
            this.panel.getProtocolCombo().setEnabled(false);
            FormBuilder.setFieldEnabled(this.panel.sgtField, false);
        }

    }

    /**
     * Compares zone one of the current device with the backup's zone one. Removals are inserted at
     * the front of the delta list passed to applyAndRefresh. An empty delta counts as success
     * without calling the main frame.
     */
    boolean applyDelta() {
        Vector delta = new Vector();
        Stack removals = new Stack();
        Firewall dev = MainFrameController.currentDevice();
        dev.getZoneOne().generateDelta(dev.getBackup().getZoneOne(), removals, delta);
        if (!removals.isEmpty()) {
            delta.addAll(0, removals);
        }

        if (!delta.isEmpty()) {
            MainFrameController mainWnd = MainFrameController.getInstance2();
            return mainWnd.applyAndRefresh(delta, false);
        } else {
            return true;
        }
    }

    void saveToRule() {
        Object source = null;
        Object detected = null;
        Object srcMask = null;
        Object dstMask = null;
        // The rule is reset to tag -1, dry run and the current mode as direction before any widget
        // is read, so stale values never survive a save.
        this.rule.setInlineTag(-1);
        this.rule.setDryRun(true);
        this.rule.setDirection(this.mode);
        // Checking the tag box also sets type 4. Leaving it unchecked keeps the type as it was.
        if (this.panel.sgtCheckBox.isSelected()) {
            this.rule.setClusterScoped(true);
            this.rule.setInlineTag(this.panel.sgtField.getIntValue());
            this.rule.setType(4);
        } else {
            this.rule.setClusterScoped(false);
        }

        String ifname = this.panel.getSelectedChannel();
        // Looks for the channel plane whose plane name equals the selected channel text. A regular
        // interface name matches none and is stored unchanged below.
        InputValidator.ChannelPlane[] chnpln = InputValidator.ChannelPlane.values();
        InputValidator.ChannelPlane ifChnpln = null;
        InputValidator.ChannelPlane[] planes = chnpln;
        int pl = chnpln.length;

        for(int index = 0; index < pl; ++index) {
            InputValidator.ChannelPlane tmp = planes[index];
            if (tmp.getPlaneName().equals(ifname)) {
                ifChnpln = tmp;
                break;
            }
        }

        if (ifChnpln != null) {
            // The four special planes store fixed interface names in place of the label shown in
            // the combo.
            switch(ifChnpln) {
            case ASA_BACKPLANE:
                this.rule.setInterfaceName("asa_dataplane");
                break;
            case ASA_MGMTPLANE:
                this.rule.setInterfaceName("asa_mgmt_plane");
                break;
            case ASA_CTRLPLANE:
                this.rule.setInterfaceName("cplane");
                break;
            case ASA_NLPPLANE:
                this.rule.setInterfaceName("nlp_int_tap");
                break;
            default:
                this.rule.setInterfaceName(ifname);
            }
        } else {
            this.rule.setInterfaceName(ifname);
        }

        if (this.panel.clusterCheckBox.isSelected()) {
            this.rule.setCpCluster(true);
        } else {
            this.rule.setCpCluster(false);
        }

        if (this.panel.accessListRadio.isSelected()) {
            this.rule.setUseAccessList(true);
        } else if (this.panel.specifyParamsRadio.isSelected()) {
            this.rule.setUseAccessList(false);
        }

        // With neither version radio selected, the previous useDefaults value stays.
        if (this.panel.ipv4Radio.isSelected()) {
            this.rule.setUseDefaults(true);
        } else if (this.panel.ipv6Radio.isSelected()) {
            this.rule.setUseDefaults(false);
        }

        // Both IPv6 texts and both IPv4 host/mask pairs are stored whichever IP version is
        // selected.
        String msk = this.panel.sourceIpv6Field.getText();
        this.rule.setSourceSelector(msk);
        msk = this.panel.destinationIpv6Field.getText();
        this.rule.setDestinationSelector(msk);
        String dmaskStr = this.panel.getDestinationMask();
        NetworkMask dnetMask = new NetworkMask(dmaskStr);
        String dipStr = this.panel.getDestinationHostText();
        IpAddress dip = new IpAddress(dipStr);
        // The host is combined with its mask into one IpAddress, stored through
        // setDestinationType, while the mask alone goes through setDestinationPort.
        IpAddress dipExp = new IpAddress(dip, dnetMask);
        this.rule.setDestinationType(dipExp);
        this.rule.setDestinationPort(dnetMask);
        String proto = this.panel.getSelectedProtocol();
        this.rule.setProtocol(proto);
        String smaskStr = this.panel.getSourceMask();
        NetworkMask snetMask = new NetworkMask(smaskStr);
        String sipStr = this.panel.getSourceHostText();
        IpAddress sip = new IpAddress(sipStr);
        IpAddress sipExp = new IpAddress(sip, snetMask);
        this.rule.setSourceType(sipExp);
        this.rule.setSourcePort(snetMask);
        // Port criteria are cleared before saveSourcePorts runs, so a side left unspecified ends
        // up with no criteria.
        this.rule.clearLeftSource();
        this.rule.clearDestinationCriteria();
        // The ACL name is stored only when the ACL flag was just set from the radio.
        if (this.rule.isUseAccessList()) {
            this.rule.setAccessList((String)this.panel.accessListCombo.getSelectedItem());
        }

        // Ports are saved only for tcp or udp in parameters mode with at least one side specified.
        if (this.panel.specifyParamsRadio.isSelected() && isTcpOrUdp(proto) && (this.panel.isSourceSpecified() || this.panel.isDestinationSpecified())) {
            this.saveSourcePorts();
        }

        if (this.panel.specifyParamsRadio.isSelected() && isIcmp(proto)) {
            String types = this.panel.getIcmpType();
            // The ICMP type name is turned back into a number by IcmpService.lookupType, the
            // reverse of the lookup in populateFields.
            int start = IcmpService.lookupType(types);
            this.rule.setPortNumber(start);
            if (this.panel.getIcmpCapture() != null) {
                String cmd = this.panel.getIcmpCapture();
                this.rule.setDecryptionMode(cmd);
            }
        }

    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object eventSource = event.getSource();
        // States 1 and 2 are ItemEvent.SELECTED and ItemEvent.DESELECTED.
        Integer state = event.getStateChange();
        if (eventSource == this.panel.getProtocolCombo()) {
            // A protocol change fires a deselect for the old item as well. The panel is updated
            // only for the other event.
            if (event.getStateChange() != 2) {
                this.panel.updateForProtocol();
            }
        } else if (eventSource == this.panel.getInterfaceCombo()) {
            String ifname = this.panel.getSelectedChannel();
            // Interface events can arrive before a rule exists; they are ignored then.
            if (this.rule == null) {
                return;
            }

            this.setInterfaceName(ifname);
        } else if (eventSource == this.panel.accessListRadio) {
            // The channel is read before the reload because refreshAll rebuilds the interface
            // combo. It is selected again afterwards.
            String ifname = this.panel.getSelectedChannel();
            // Radio groups fire for the radio losing selection too. Reloading only on SELECTED of
            // this radio loads the rule once per switch.
            if (state == 1 && this.panel.accessListRadio.isSelected()) {
                this.loadOrCreateRule();
            }

            InputValidator.setContainerEnabled(this.panel.getMatchPanel(), false);
            this.panel.selectInterface(ifname);
        } else if (eventSource == this.panel.specifyParamsRadio) {
            String ifname = this.panel.getSelectedChannel();
            InputValidator.setContainerEnabled(this.panel.getMatchPanel(), true);
            if (state == 1 && this.panel.specifyParamsRadio.isSelected()) {
                this.loadOrCreateRule();
            }

            this.panel.selectInterface(ifname);
        } else if (eventSource == this.panel.getBackplaneRadio()) {
            // Each channel radio disables the interface combo and cluster box and labels the
            // direction with a fixed channel name. Backplane and nlp tap keep the interface panel
            // enabled, while the management and control planes disable it.
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), true);
            this.panel.getInterfaceCombo().setEnabled(false);
            this.panel.clusterCheckBox.setEnabled(false);
            this.setInterfaceName("backplane channel");
        } else if (eventSource == this.panel.getMgmtplaneRadio()) {
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), false);
            this.panel.getInterfaceCombo().setEnabled(false);
            this.panel.clusterCheckBox.setEnabled(false);
            this.setInterfaceName("managementplane channel");
        } else if (eventSource == this.panel.getControlplaneRadio()) {
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), false);
            this.panel.getInterfaceCombo().setEnabled(false);
            this.panel.clusterCheckBox.setEnabled(false);
            this.setInterfaceName("controlplane channel");
        } else if (eventSource == this.panel.getNlpTapRadio()) {
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), true);
            this.panel.getInterfaceCombo().setEnabled(false);
            this.panel.clusterCheckBox.setEnabled(false);
            this.setInterfaceName("nlp_int_tap channel");
        } else if (eventSource == this.panel.getInterfaceRadio()) {
            // The interface radio re-enables the combo and cluster box and labels with the channel
            // currently selected in the combo.
            InputValidator.setContainerEnabled(this.panel.getInterfacePanel(), true);
            this.panel.getInterfaceCombo().setEnabled(true);
            this.panel.clusterCheckBox.setEnabled(true);
            this.setInterfaceName(this.panel.getSelectedChannel());
        } else if (eventSource == this.panel.sgtCheckBox) {
            // Unchecking clears the tag text, so saveToRule does not carry an old tag.
            if (state == 2) {
                this.panel.sgtField.setText("");
                this.panel.sgtField.setEnabled(false);
            } else if (state == 1) {
                this.panel.sgtField.setEnabled(true);
            }
        } else if (eventSource == this.panel.ipv4Radio) {
            // Same enable pattern as setFieldsEnabled, applied at once when the version radio
            // changes.
            FormBuilder.setComponentEnabled(this.panel.getSourceHostField(), true);
            FormBuilder.setComponentEnabled(this.panel.getDestinationHostField(), true);
            FormBuilder.setComponentEnabled(this.panel.sourceIpv6Field, false);
            FormBuilder.setComponentEnabled(this.panel.destinationIpv6Field, false);
        } else if (eventSource == this.panel.ipv6Radio) {
            FormBuilder.setComponentEnabled(this.panel.getSourceHostField(), false);
            FormBuilder.setComponentEnabled(this.panel.getDestinationHostField(), false);
            FormBuilder.setComponentEnabled(this.panel.sourceIpv6Field, true);
            FormBuilder.setComponentEnabled(this.panel.destinationIpv6Field, true);
        }

    }

    /**
     * Only updates a label: mode 2 sets the outside label, mode 1 the inside label, and any other
     * mode does nothing. The rule itself is untouched.
     */
    private void setInterfaceName(String ifname) {
        if (this.mode == 2) {
            this.panel.setOutsideLabel(ifname);
        } else if (this.mode == 1) {
            this.panel.setInsideLabel(ifname);
        }

    }

    /**
     * Checks in order: address present, address valid, mask present, mask valid, address matching
     * mask. The first failure shows its message, focuses the failing field and returns false.
     */
    private boolean validateIpv4Pair(String address, JComponent addrField, String mask, JComponent maskField) {
        if (address.length() == 0) {
            InputValidator.showErrorAndFocus(this, addrField, "Specify an IP address.");
            return false;
        } else if (!IpAddress.isValidAddress(address)) {
            InputValidator.showErrorAndFocus(this, addrField, "Specify a valid IP address.");
            return false;
        } else if (mask.length() == 0) {
            InputValidator.showErrorAndFocus(this, maskField, "Specify a netmask.");
            return false;
        } else if (!NetworkMask.isValidNetmask(mask)) {
            InputValidator.showErrorAndFocus(this, maskField, "Specify a valid netmask.");
            return false;
        } else if (!IpAddress.isSameNetwork(address, mask)) {
            InputValidator.showErrorAndFocus(this, addrField, "Match the IP address to the net mask.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The source must be a valid IPv6 address. The destination must be valid and the source
     * non-empty, or the generic error is shown. If either value lacks a "/" prefix, the pair is
     * rejected. Prefix bounds are then checked destination first, e.g. "2001:db8::/64" passes.
     */
    private boolean validateIpv6Pair(String address, String address2) {
        String[] dstIp = address2.split("/");
        String[] srcIp = address.split("/");
        if (!IPv6Utils.isValid(address)) {
            MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
            return false;
        } else if (IPv6Utils.isValid(address2) && !address.isEmpty()) {
            // A value with more than one slash still passes here and uses the text after the first
            // slash as its prefix.
            if (dstIp.length == 1 || srcIp.length == 1) {
                MessageDialogs.showMessage(this, "Provide prefix range between 0 and 128", 2);
                return false;
            } else if (!IpAddress.isValidIPv6Prefix(dstIp[1])) {
                MessageDialogs.showMessage(this, "Range of the Destination Prefix should be between 0 and 128", 2);
                this.panel.destinationIpv6Field.requestFocus();
                return false;
            } else if (!IpAddress.isValidIPv6Prefix(srcIp[1])) {
                MessageDialogs.showMessage(this, "Range of the Source Prefix should be between 0 and 128", 2);
                this.panel.sourceIpv6Field.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
            return false;
        }
    }

    private boolean validatePortRange(String low, String high, JComponent lowField, JComponent highField) {
        int lowPort = -1;
        int highPort = -1;
        // Named ports are resolved through PortMatch for tcp (6) and udp (17). A result of -1, or
        // any other protocol, falls back to a numeric parse.
        int proto = ProtocolObject.protocolNumber(this.panel.getSelectedProtocol());
        switch(proto) {
        case 6:
            lowPort = PortMatch.parseTcpPort(low);
            highPort = PortMatch.parseTcpPort(high);
            break;
        case 17:
            lowPort = PortMatch.parseUdpPort(low);
            highPort = PortMatch.parseUdpPort(high);
        }

        if (lowPort == -1) {
            try {
                lowPort = Integer.parseInt(low);
            } catch (Exception e) {
                InputValidator.showErrorAndFocus(this, lowField, "Invalid IP service.");
                return false;
            }
        }

        if (highPort == -1) {
            try {
                highPort = Integer.parseInt(high);
            } catch (Exception e) {
                InputValidator.showErrorAndFocus(this, highField, "Invalid IP service.");
                return false;
            }
        }

        // Equal ends are allowed. E.g. low 1024 with high 80 fails, with focus on the low field.
        if (lowPort > highPort) {
            InputValidator.showErrorAndFocus(this, lowField, "Lower port cannot be greater than higher port.");
            return false;
        } else {
            return true;
        }
    }

    private boolean validatePort(String port, JComponent portField) {
        int portNum = -1;
        int proto = ProtocolObject.protocolNumber(this.panel.getSelectedProtocol());
        switch(proto) {
        case 6:
            portNum = PortMatch.parseTcpPort(port);
            break;
        case 17:
            portNum = PortMatch.parseUdpPort(port);
        }

        // The 0 to 65535 bound applies only to numeric text; a name resolved by PortMatch is
        // accepted as is.
        if (portNum == -1) {
            try {
                portNum = Integer.parseInt(port);
            } catch (Exception e) {
                InputValidator.showErrorAndFocus(this, portField, "Invalid IP service.");
                return false;
            }

            if (portNum < 0 || portNum > 65535) {
                InputValidator.showErrorAndFocus(this, portField, "Invalid IP service.");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks run in this order: protocol, addresses for the chosen IP version (destination first),
     * ports, ACL selection, tag range. Only when all pass is the rule saved and the delta applied,
     * so a failed check leaves the rule unchanged.
     */
    @Override
    public boolean isActive() {
        String val = null;
        String msk = null;
        String proto = this.panel.getSelectedProtocol();
        int protoNum = ProtocolObject.protocolNumber(proto);
        // A name unknown to ProtocolObject must parse as a number from 0 to 255. E.g. "47" passes,
        // while "300" and "foo" fail.
        if (protoNum == -1) {
            int inum;
            try {
                inum = Integer.parseInt(proto);
            } catch (Exception e) {
                InputValidator.showErrorAndFocus(this, this.panel.getProtocolCombo(), "Invalid IP protocol.");
                return false;
            }

            if (inum < 0 || inum > 255) {
                InputValidator.showErrorAndFocus(this, this.panel.getProtocolCombo(), "Invalid IP protocol.");
                return false;
            }
        }

        if (this.panel.ipv4Radio.isSelected()) {
            val = this.panel.getDestinationHostText();
            msk = this.panel.getDestinationMask();
            if (!this.validateIpv4Pair(val, this.panel.getDestinationHostField(), msk, this.panel.getDestinationMaskCombo())) {
                return false;
            }

            val = this.panel.getSourceHostText();
            msk = this.panel.getSourceMask();
            if (!this.validateIpv4Pair(val, this.panel.getSourceHostField(), msk, this.panel.getSourceMaskCombo())) {
                return false;
            }
        } else if (this.panel.ipv6Radio.isSelected()) {
            // Empty fields are caught here so each side gets its own message before
            // validateIpv6Pair runs its combined checks.
            if (this.panel.destinationIpv6Field.isEmpty()) {
                MessageDialogs.showMessage(this.panel, "IPV6 Destination Address cannot be empty", 2);
                this.panel.destinationIpv6Field.requestFocus();
                return false;
            }

            if (this.panel.sourceIpv6Field.isEmpty()) {
                MessageDialogs.showMessage(this.panel, "IPV6 Source Address cannot be empty", 2);
                this.panel.sourceIpv6Field.requestFocus();
                return false;
            }

            if (!this.validateIpv6Pair(this.panel.sourceIpv6Field.getText().trim(), this.panel.destinationIpv6Field.getText().trim())) {
                return false;
            }
        }

        if (this.panel.specifyParamsRadio.isSelected()) {
            if (isTcpOrUdp(proto)) {
                if (this.panel.isSourceSpecified()) {
                    // The lower value is first checked as a single port. For a range,
                    // validatePortRange then also parses the upper value and checks the order.
                    if (!this.validatePort(this.panel.getSourceSelection(), this.panel.getSourceFilterField())) {
                        return false;
                    }

                    val = this.panel.getSourceFieldSelection();
                    if (val.equals("range") && !this.validatePortRange(this.panel.getSourceSelection(), this.panel.getSourceText(), this.panel.getSourceFilterField(), this.panel.getSourceComponent())) {
                        return false;
                    }
                }

                if (this.panel.isDestinationSpecified()) {
                    if (!this.validatePort(this.panel.getDestinationSelection(), this.panel.getDestinationFilterField())) {
                        return false;
                    }

                    val = this.panel.getDestinationFieldSelection();
                    if (val.equals("range") && !this.validatePortRange(this.panel.getDestinationSelection(), this.panel.getDestinationText(), this.panel.getDestinationFilterField(), this.panel.getDestinationComponent())) {
                        return false;
                    }
                }
            } else if (proto.equals("icmp")) {
            }
        }

        // ACL mode needs a selected list. An empty combo means no ACL exists on the device yet.
        if (this.panel.accessListRadio.isSelected() && this.panel.accessListCombo.getSelectedItem() == null) {
            MessageDialogs.showMessageWithoutParent("Create a valid ACL to be used with the traffic capture wizard", 2);
            return false;
        } else {
            // The tag is range-checked only when its box is checked, matching saveToRule, which
            // reads the field only then.
            if (this.panel.sgtCheckBox.isSelected() && !InputValidator.validateIntFieldDefault(this.panel, this.panel.sgtField, 0, 65535)) {
                return false;
            }

            // The rule is saved before the delta is applied. If applying fails, the page still
            // passes when confirm returns 1.
            this.saveToRule();
            if (!this.applyDelta()) {
                val = "Changes made to the ACLs are not updated in the ASA. Do you want to continue?";
                return DialogHelper.confirm(this.panel, "Warning", val, 1) == 1;
            } else {
                return true;
            }
        }
    }

    @Override
    public boolean isCancelAllowed() {
        // Cancel is allowed at any time; nothing is written until isActive passes.
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }
}
