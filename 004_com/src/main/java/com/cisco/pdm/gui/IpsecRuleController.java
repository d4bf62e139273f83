/*
 * Drives an IPsec traffic-selection rule editor on a shared rule panel. The constructor adapts the
 * panel's layout and widgets, and open() resets the form and then loads either the edited rule or
 * a template rule. pdmValidate() calls saveRule(), which checks the endpoints, services,
 * interfaces and chosen tunnel policy, runs the address-translation checks in
 * validateAndTranslate(), and then writes the rule into the tunnel policy's access list. In edit
 * mode, open() takes a snapshot of the form through captureFormState(), and isFormChanged() and
 * isExemptChanged() compare against that snapshot later. Tunnel policies are kept in a Vector in
 * the same order as the policy choice items, so a selected index maps directly to an entry.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PairFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * One instance is reused across dialog openings, and each open() call resets the per-opening
 * state. The fields below therefore describe the current opening only.
 */
public class IpsecRuleController implements Labelled {

    FirewallConfig config;
    RuleEditorPanel panel;

    /**
     * Wraps panel.timeRange. Its model is reloaded from config on every open(), and saveRule()
     * writes its value to the rule only when isModified() reports a change.
     */
    GroupChoiceHandler timeRangeField = null;

    /**
     * Stored so that open() can clear its added flag. hasPendingTunnelPolicy() reads that flag.
     */
    TunnelPolicyAction tunnelPolicyAction;

    EndpointPair endpointEditor;
    ServicePortEditor serviceEditor;

    /**
     * Result codes of the translation step. RESULT_ABORT (0) is the only value saveRule() treats
     * as failure. validateAndTranslate() can also return 3, or the value from
     * addTranslationRule().
     */
    final static int RESULT_ABORT = 0;
    final static int RESULT_NONE = -1;
    final static int RESULT_OK = 1;

    /**
     * When editing, this is the rule being edited. When creating, it is the anchor rule, and
     * insertAfter says which side of it the new rule goes on. validateTunnelPolicy() and the
     * duplicate check both consult it.
     */
    Rule referenceRule;
    boolean insertAfter;

    /**
     * A flag indicating whether the dialog is used for editing an existing rule,
     * as opposed to creating a new rule.
     */
    boolean editingExisting;

    /**
     * When true and not editing, open() fills the form from DataHolder.getGlobalData() but takes
     * no snapshot.
     */
    boolean fromTemplate;

    /**
     * Holds CryptoMapEntry objects in the same order as panel.policyChoice items. When it is
     * empty, policyChoice holds a single "None" item with no matching entry.
     */
    Vector tunnelPolicies;

    final static String NO_RULE_CREATED_MSG = "No rule was created.";
    final static String ACTION_PROTECT = "protect";
    final static String ACTION_DO_NOT_PROTECT = "do not protect";

    /**
     * The fields from here to destCheckbox are the snapshot written by captureFormState(). They
     * are only meaningful after that call, because isFormChanged() dereferences the stored strings
     * directly.
     */
    String selectedAction;
    String selectedPolicy;
    String sourceProtocol;
    String sourceHostText;
    String sourceNetmask;
    String sourceInterfaceName;
    String destProtocol;
    String destHostText;
    String destNetmask;
    String destInterfaceName;
    String sourceNatValue;
    String destNatValue;
    String descriptionText;
    Checkbox sourceCheckbox;
    Checkbox destCheckbox;

    /**
     * The exempt checkbox state at snapshot time. validateAndTranslate() also uses it to decide
     * whether an existing exemption rule between the old endpoints should be moved or removed.
     */
    boolean exemptChecked;

    /**
     * Adds the action items in a fixed order, so index 0 is protect and index 1 is do not protect.
     * saveRule() relies on that order when it maps index 0 to action 1.
     */
    public IpsecRuleController(FirewallConfig config, RuleEditorPanel panel) {
        this.config = config;
        this.panel = panel;

        panel.actionChoice.addItem(ACTION_PROTECT);
        panel.actionChoice.addItem(ACTION_DO_NOT_PROTECT);

        tunnelPolicies = new Vector();
        panel.tunnelPanel.setVisible(true);
        panel.timeRange.setVisible(true);
        panel.timeRange.setBounds(336, 62, 288, 54);

        // The listener is kept in a field as well as registered, so that open() can reset it and
        // hasPendingTunnelPolicy() can query it.
        panel.newPolicyButton.addActionListener(tunnelPolicyAction = new TunnelPolicyAction());
        panel.exemptCheckbox.setVisible(true);
        panel.exemptLabel.setVisible(true);

        // With feature 23, the description label and field move below the other controls and the
        // panel becomes 660 pixels tall. Otherwise the description controls are removed from the
        // panel, which shrinks to 580. The descriptionText component itself is still read by
        // open() and saveRule().
        if (config.supportsFeature(23)) {
            panel.descriptionLabel.setLocation(24, 590);
            panel.descriptionText.setBounds(24, 620, 600, 40);
            panel.setSize(661, 660);
        } else {
            panel.remove(panel.descriptionLabel);
            panel.remove(panel.descriptionText);
            panel.setSize(661, 580);
        }

        // setTitle may throw PropertyVetoException. It is swallowed, which leaves the panels with
        // their previous titles.
        try {
            panel.sourcePanel.setTitle("Firewall Side Host/Network");
            panel.destinationPanel.setTitle("Remote Side Host/Network");
        } catch (PropertyVetoException pve) { }
        
        // Created after the time-range bounds are set. resetTimeRange() reapplies the same bounds
        // on every open().
        timeRangeField = new GroupChoiceHandler(panel.timeRange);

        endpointEditor = new EndpointPair(panel);
        serviceEditor = new ServicePortEditor(panel.protoportPanel);
    }

    /**
     * Swaps the device configuration and resets the protocol/port panels. Tunnel policies and the
     * time-range model are only reloaded at the next open().
     */
    public void setDevice(FirewallConfig config) {
        this.config = config;
        panel.protoportPanel.resetPanels();
    }

    /**
     * Resets the form to its defaults first and then loads a rule, so loaded values override the
     * defaults. In edit mode the snapshot is taken last, so it reflects the loaded rule rather
     * than the defaults.
     */
    public void open(boolean fromTemplate, Rule referenceRule, boolean editingExisting, boolean insertAfter) {
        //reset all the UI content
        this.referenceRule = referenceRule;
        this.editingExisting = editingExisting;
        this.insertAfter = insertAfter;
        this.fromTemplate = fromTemplate;
        // Index 0 is protect because of the order in which the constructor added the items.
        panel.actionChoice.select(0); // default to Protect
        panel.trafficChoice.setVisible(false);
        panel.trafficLabel.setVisible(false);
        panel.actionPanel.setBounds(24,6,288,110);
        panel.actionLabel.setBounds(8,30,100,24);
        panel.actionChoice.setBounds(110,30,155,25);
        panel.actionPanel.validate();

        // The added flag must be cleared before the policy list is rebuilt. Otherwise a policy
        // created in an earlier opening would still count as pending.
        tunnelPolicyAction.reset();
        // Clears and refills policyChoice. Any selection made before this line is lost, so
        // selectTunnelPolicy() in loadRule() has to come after it.
        refreshTunnelPolicies();
        panel.newPolicyButton.setEnabled(true);
        resetTimeRange();

        // Starts checked. For an edited rule, updateExemptCheckbox() may then clear it, or, for a
        // group source, set it from the group.
        panel.exemptCheckbox.setState(true); // select "exempt from address translation" by default
        // A new rule's source defaults to the last active interface's name.
        endpointEditor.setEndpoints(null, config.getLastActiveInterface().getNameIf());
        endpointEditor.setEnabled(true);
        serviceEditor.reset();

        panel.descriptionText.setText("");

        if (editingExisting) {
            loadRule(referenceRule);
            updateExemptCheckbox(referenceRule);
            // Must follow loadRule() and updateExemptCheckbox(), so that the snapshot and
            // exemptChecked hold the loaded values that isFormChanged() and isExemptChanged()
            // compare against.
            captureFormState();
            // Disable "New..." button for Tunnel Policy
            panel.newPolicyButton.setEnabled(false);
        } else if (fromTemplate) {
            // Template values are loaded without a snapshot, because isFormChanged() is only
            // consulted when editing an existing rule.
            loadRule(DataHolder.getGlobalData());
        }
    }

    /**
     * Reloads the time-range choices from the current config and restores the widget's bounds and
     * visibility, which other layouts of the shared panel may have changed.
     */
    private void resetTimeRange() {
        timeRangeField.setModel(config);
        panel.timeRange.setBounds(336, 62, 288, 54);
        panel.timeRange.setVisible(true);
    }

    /**
     * Reports the handler's isChanged(). This is a different query from the isModified() that
     * saveRule() and isFormChanged() use.
     */
    public boolean hasTimeRange() {
        return timeRangeField.isChanged();
    }

    /**
     * For read-only rules, only implicit rules clear the box, and all others leave it as open()
     * set it. For a node source, the box is cleared when the access action between source and
     * destination is anything other than 1; a destination group is represented by its first entry.
     * For any other source, the box follows the source rule object's isTopLevel().
     */
    void updateExemptCheckbox(Rule rule) {
        if (rule.isReadOnly()) {
            if (IpsecRulesPanel2.isImplicitRule(rule)) {
                    panel.exemptCheckbox.setState(false);
            }
            return;
        }
        Object addr0 = rule.getSrcObj();
        Object addr1 = rule.getDstObj();

        if (addr0 instanceof NetworkObjectNode) {
            NetworkObjectNode r0 = (NetworkObjectNode)addr0;
            NetworkObjectNode r1 = (addr1 instanceof NetworkObjectNode)
                    ? (NetworkObjectNode)addr1
                    : ((NetworkObjectGroup)addr1).getFirstEntry();
            // A missing endpoint, such as a destination group with no first entry, leaves the
            // checkbox unchanged.
            if (r0 != null && r1 != null) {
                if (config.getAccessAction(r0, r1) != 1) {
                    panel.exemptCheckbox.setState(false);
                }
            }
        } else {
            panel.exemptCheckbox.setState(((NetworkObjectGroup)rule.getSrcRuleObj()).isTopLevel());
        }
    }

    /**
     * Records the values isFormChanged() will compare against. interfaceChoice is stored twice,
     * once as the protocol and once as the interface name, because the IP-address, group and name
     * branches each read it under a different field.
     */
    void captureFormState() {
        selectedAction = panel.actionChoice.getSelectedItem();
        selectedPolicy = panel.policyChoice.getSelectedItem();
        exemptChecked = panel.exemptCheckbox.getState();

        sourceCheckbox = panel.sourcePanel.radioGroup.getSelectedCheckbox();
        sourceProtocol = panel.sourcePanel.interfaceChoice.getSelectedItem();
        sourceHostText = panel.sourcePanel.ipAddressField.getText().trim();
        sourceNetmask = panel.sourcePanel.maskField.getSelectedText().trim();
        sourceInterfaceName = panel.sourcePanel.interfaceChoice.getSelectedItem();

        destCheckbox = panel.destinationPanel.radioGroup.getSelectedCheckbox();
        destProtocol = panel.destinationPanel.interfaceChoice.getSelectedItem();
        destHostText = panel.destinationPanel.ipAddressField.getText().trim();
        destNetmask = panel.destinationPanel.maskField.getSelectedText().trim();
        destInterfaceName = panel.destinationPanel.interfaceChoice.getSelectedItem();

        sourceNatValue = panel.sourcePanel.groupField.getSelectedText();
        destNatValue = panel.destinationPanel.groupField.getSelectedText();
        descriptionText = panel.descriptionText.getText();
        
        // The service editor is notified last. isFormChanged() asks it for hasChanged() instead of
        // comparing stored service fields.
        serviceEditor.onChanged();
    }

    /**
     * Returns true if and only if some values have changed since the form state was captured.
     *
     * @return true if fields have changed values
     */
    boolean isFormChanged() {
        boolean changed = !selectedAction.equals(panel.actionChoice.getSelectedItem())
                || !selectedPolicy.equals(panel.policyChoice.getSelectedItem())
                || timeRangeField.isModified()
                || sourceCheckbox != panel.sourcePanel.radioGroup.getSelectedCheckbox()
                || destCheckbox != panel.destinationPanel.radioGroup.getSelectedCheckbox()
                || !descriptionText.equals(panel.descriptionText.getText())
                || serviceEditor.hasChanged();
        if (!changed && (sourceCheckbox == panel.sourcePanel.ipAddressRadio)) {
            changed |= !sourceProtocol.equals(panel.sourcePanel.interfaceChoice.getSelectedItem())
                    || !sourceHostText.equals(panel.sourcePanel.ipAddressField.getText().trim())
                    || !sourceNetmask.equals(panel.sourcePanel.maskField.getSelectedText().trim());
        }
        if (!changed && (sourceCheckbox == panel.sourcePanel.nameRadio)) {
            // Interface names and group selections are compared with equalObjects, which accepts a
            // null item. The protocol, host and mask comparisons call equals on the stored string
            // instead.
            changed |= !FirewallUtils.equalObjects(sourceInterfaceName, panel.sourcePanel.interfaceChoice.getSelectedItem());
        }
        if (!changed && (sourceCheckbox == panel.sourcePanel.groupRadio)) {
            changed |= !sourceProtocol.equals(panel.sourcePanel.interfaceChoice.getSelectedItem())
                    || !FirewallUtils.equalObjects(sourceNatValue, panel.sourcePanel.groupField.getSelectedItem());
        }
        if (!changed && (destCheckbox == panel.destinationPanel.ipAddressRadio)) {
            changed |= !destProtocol.equals(panel.destinationPanel.interfaceChoice.getSelectedItem())
                    || !destHostText.equals(panel.destinationPanel.ipAddressField.getText().trim())
                    || !destNetmask.equals(panel.destinationPanel.maskField.getSelectedText().trim());
        }
        if (!changed && (destCheckbox == panel.destinationPanel.nameRadio)) {
            changed |= !FirewallUtils.equalObjects(destInterfaceName, panel.destinationPanel.interfaceChoice.getSelectedItem());
        }
        if (!changed && (destCheckbox == panel.destinationPanel.groupRadio)) {
            changed |= !destProtocol.equals(panel.destinationPanel.interfaceChoice.getSelectedItem())
                    || !FirewallUtils.equalObjects(destNatValue, panel.destinationPanel.groupField.getSelectedItem());
        }
        return changed;
    }

    /**
     * Returns true if and only if address translation exemption option has changed since the form state was captured.
     *
     * @return true if exemption option has changed
     */
    boolean isExemptChanged() {
        // Compares against exemptChecked, which is set only by captureFormState().
        return exemptChecked != panel.exemptCheckbox.getState();
    }

    /**
     * Returns true if a tunnel policy was added through the New... button, or the
     * new policy button of the VPN view is enabled.
     *
     * @return true if a tunnel policy is pending
     */
    boolean hasPendingTunnelPolicy() {
        // Counts a policy created through New... in this opening, or any change the device's IPsec
        // configuration reports. The second case can be true even if this dialog created nothing.
        return tunnelPolicyAction.isAdded() || AppContext.getDevice().getDeviceConfig().getIpsecConfig().isChanged();
    }

    /**
     * Prefers the rule's direct endpoint objects and falls back to its rule objects when they are
     * null. For an implicit rule, the source falls back to the first active interface's default
     * route instead.
     */
    void loadEndpoints(Rule policy) {
        Object srcRule = policy.getSrcObj();
        Object dstRule = policy.getDstObj();
        if (srcRule == null) {
            srcRule = IpsecRulesPanel2.isImplicitRule(policy)
                    ? config.getFirstActiveInterface().getDefaultRoute()
                    : policy.getSrcRuleObj();
        }
        if (dstRule == null) {
            dstRule = policy.getDstRuleObj();
        }
        if (srcRule instanceof NetworkObjectNode) {
            NetworkObjectNode hostSrc = (NetworkObjectNode)srcRule;
            // A source taken from the fallback is copied into a new node bound to the first active
            // interface, keeping its name, address and key, so the editor shows that interface.
            if (policy.getSrcObj() == null) {
                hostSrc = new NetworkObjectNode(hostSrc.getName(),
                        config.getFirstActiveInterface(),
                        hostSrc.getSourceAddress(), hostSrc.getRuleKey());
            }
            endpointEditor.setSourceRecord(hostSrc);
        } else {
            // Any source that is not a node is treated as a network object group. The same applies
            // to the destination below.
            endpointEditor.setSourceValue((NetworkObjectGroup)srcRule);
        }
        if (dstRule instanceof NetworkObjectNode) {
            endpointEditor.setDestinationRecord((NetworkObjectNode)dstRule);
        } else {
            endpointEditor.setDestinationValue((NetworkObjectGroup)dstRule);
        }
    }

    /**
     * Loads the tunnel policy first, then endpoints, description and time range. Action and
     * services are set only for access-control rules.
     */
    void loadRule(Rule policy) {
        selectTunnelPolicy(policy);
        loadEndpoints(policy);
        panel.descriptionText.setText(policy.getRemark());
        timeRangeField.select(((AccessControlRule)policy).getTimeRangeName());

        if (policy instanceof AccessControlRule) {
            // Action 1 maps to protect and every other value maps to do not protect. This mirrors
            // the index-to-action mapping in saveRule().
            String action = ((AccessControlRule)policy).action == 1
                    ? ACTION_PROTECT : ACTION_DO_NOT_PROTECT;
            panel.actionChoice.select(action);

            serviceEditor.setItem(
                ((AccessControlRule)policy).getSrcService(), 
                ((AccessControlRule)policy).getDstService());
        }
    }

    /**
     * Both lists are cleared and refilled in the same loop, which keeps choice index i pointing at
     * vector element i. The "None" placeholder keeps the choice non-empty, but
     * getSelectedTunnelPolicy() checks the vector size, so selecting "None" never yields a policy.
     */
    void refreshTunnelPolicies() {
        panel.policyChoice.removeAll();
        tunnelPolicies.removeAllElements();

        TunnelPolicyPanel.collectAllTunnels(tunnelPolicies);
        for (int i = 0; i < tunnelPolicies.size(); i++) {
            panel.policyChoice.addItem(((CryptoMapEntry)tunnelPolicies.elementAt(i)).getName());
        }
        if (tunnelPolicies.size() == 0) {
            panel.policyChoice.addItem("None");
        }
    }

    /**
     * Selects by name. If the container is a crypto map entry, its own name is used. If it is an
     * access list whose kind has bit 2 set, the name of its crypto map is used. In every other
     * case the selection stays where refreshTunnelPolicies() left it.
     */
    void selectTunnelPolicy(Rule baseRule) {
        if (!(baseRule instanceof AccessControlRule)) {
            return;
        }
        RuleHolder parent = baseRule.getRuleContainer();
        if (parent instanceof CryptoMapEntry) {
            panel.policyChoice.select(((CryptoMapEntry)parent).getName());
        } else if (parent instanceof AccessControlList) {
            if ((((AccessControlList)parent).getKind() & 2) != 0) {
                panel.policyChoice.select(((AccessControlList)parent).getCryptoMap().getName());
            }
        }
    }

    /**
     * Each call reads the current selection again, and saveRule() calls it more than once. With no
     * policies defined, it shows a hint about the New... button and returns null.
     */
    CryptoMapEntry getSelectedTunnelPolicy() {
        if (tunnelPolicies.size() > 0) {
            return (CryptoMapEntry)tunnelPolicies.elementAt(panel.policyChoice.getSelectedIndex());
        }

        PromptDialog.displayMessage(
                panel,
                "You do not have any tunnel policy defined in your current configuration. You may create one by clicking the \"New...\" button within the Tunnel Policy box.",
                1);
        return null;
    }

    /**
     * Chosen to differ from RESULT_ABORT, RESULT_NONE and RESULT_OK, so validateAndTranslate() can
     * tell a mixed result apart from those codes.
     */
    private static int NOT_UNIFORM = -2;

    /**
     * Checks whether translation rules are the same for all combinations of the two input objects.
     * If yes, returns the common access action; otherwise, returns <code>NOT_UNIFORM</code>.
     * 
     * @param srcRuleObj source endpoint
     * @param dstRuleObj destination endpoint
     * @param ns source parent interface
     * @param nd destination parent interface
     * @return <code>NOT_UNIFORM</code>, or the common access action
     */
    private int checkTranslationUniformity(Object srcRuleObj, Object dstRuleObj, Interface ns, Interface nd) {
        // Groups are expanded into their member nodes for the given interface. A single object is
        // used as is. Every element is later cast to NetworkObjectNode.
        Vector sVector = new Vector();
        if (srcRuleObj instanceof NetworkObjectGroup) {
            FirewallUtils.addObjectRulesTo(ns, (NetworkObjectGroup)srcRuleObj, sVector);
        } else {
            sVector.addElement(srcRuleObj);
        }
        Vector dVector = new Vector();
        if (dstRuleObj instanceof NetworkObjectGroup) {
            FirewallUtils.addObjectRulesTo(nd, (NetworkObjectGroup)dstRuleObj, dVector);
        } else {
            dVector.addElement(dstRuleObj);
        }

        // Compares the access action of every source/destination pair with the first pair's
        // action. For example, a group {a, b} and a host d give pairs (a,d) and (b,d); actions 1
        // and 1 return 1, while 1 and 2 return NOT_UNIFORM. If either side is empty, the loops are
        // skipped and RESULT_NONE is returned.
        int curRes = RESULT_NONE, firstRes = RESULT_NONE;
        int s, i, sc = sVector.size(), dc = dVector.size();
        if (sc > 0 && dc > 0) {
            for (s = 0; s < sc; s++) {
                NetworkObjectNode src = (NetworkObjectNode)sVector.elementAt(s);
                for (i = 0; i < dc; i++) {
                    NetworkObjectNode dst = (NetworkObjectNode)dVector.elementAt(i);
                    curRes = config.getAccessAction(src, dst);
                    if (s == 0 && i == 0) {
                        firstRes = curRes;
                    } else if (curRes != firstRes) {
                        return NOT_UNIFORM;
                    }
                }
            }
        }
        return curRes;
    }

    /**
     * Returns RESULT_ABORT after showing a message on failure. It returns 3 once exemption is
     * confirmed or created, 1 for a dynamic policy with a symmetric source, and otherwise the
     * result of addTranslationRule(). Mixed translation across group members is rejected before
     * anything else.
     */
    private int validateAndTranslate(int action, boolean exempt, boolean filter,
            Interface ns, Interface nd,
            Object firstRuleObj, Object secondRuleObj,
            ManagedItem firstService, ManagedItem secondService)
    {
        int transCheckResult = checkTranslationUniformity(firstRuleObj, secondRuleObj, ns, nd);

        if (transCheckResult == NOT_UNIFORM) {
            PromptDialog.displayMessage(
                    this.panel,
                    new StringBuffer()
                        .append(FirewallUtils.getProductName())
                        .append(" finds that your current address translation setup is not uniform across all members of the group. ")
                        .append("If you want to change it, please go to the Translation Rules tab and modify the rules.")
                        .toString(),
                    1);
            return RESULT_ABORT;
        }

        if (exempt) {
            // On the exempt path, source and destination on one interface are allowed only when
            // the intra-interface connection option is on.
            if (ns.equals(nd) && !config.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
                PromptDialog.displayMessage(
                        this.panel,
                        "A rule cannot use the same interface as both the source and the destination.  Please select a different interface for either the source or the destination.\nYou can enable communication between VPN peers connected to the same interface by enabling checkbox in Configuration > VPN > General > VPN System Options.",
                        2);
                return RESULT_ABORT;
            }

            // Distinct interfaces at the same security level are rejected when isNatControlOn() is
            // false.
            if (!ns.equals(nd) && ns.isSameSecurityLevel(nd) && !config.isNatControlOn()) {
                PromptDialog.displayMessage(
                        this.panel,
                        "No communication is allowed between two interfaces which have the same security level.\nYou can enable communication between interfaces with the same security level by enabling the checkbox in Configuration > Interfaces.",
                        2);
                return RESULT_ABORT;
            }

            // When editing a rule that was exempt and either endpoint changed, the exemption rule
            // found between the old endpoints is retargeted to the new ones and 3 is returned. The
            // remaining checks are skipped in that case.
            if (editingExisting && exemptChecked && !referenceRule.isReadOnly() && (!firstRuleObj.equals(referenceRule.getSrcObj()) || !secondRuleObj.equals(referenceRule.getDstObj()))) {

                Rule oldTransRule = findExistingRule(ns, referenceRule.getSrcObj(), referenceRule.getDstObj());
                if (oldTransRule != null) {
                    oldTransRule.setSrcRuleObj(firstRuleObj);
                    oldTransRule.setDstRuleObj(secondRuleObj);
                    oldTransRule.setNeedUpdate();

                    return 3;
                }
            }
            // A uniform action of 1 means the traffic is already exempt, so no rule is added.
            // Action 2 forbids exemption. Any other value, including RESULT_NONE, causes an
            // exemption rule to be created.
            int tp = transCheckResult;
            if (tp != 1) {
                if (tp == 2) {
                    PromptDialog.displayMessage(
                            this.panel,
                            "Your current address translation policy explicitly forbids exemption from address translation for traffic between this source and this destination. If you wish to change this policy, please go to the Translation Rules panel and modify the rules directly.",
                            1);
                    return RESULT_ABORT;
                }

                // Exempt is checked, but no exempting translation rule exists.
                int tc = filter ? 32 : 64;
                AccessControlList ta = ns.getAclByType(tc, null);
                // When the source interface has no list of that type, one is created with a name
                // built from the interface name and type, and attached. A CommandException from
                // attaching is only printed, and the list is still used for the new rule.
                if (ta == null) {
                    String name = FirewallConfig.buildObjectName(ns.getNameIf(), tc);
                    ta = config.addGlobalPool(name, tc);

                    try {
                        ns.setAcl(ta, tc);
                    } catch (CommandException ce) {
                        ce.printStackTrace();
                    }
                }

                // append the new translation rule
                AccessControlList.createOrUpdateRule(ta, 1, firstRuleObj, firstRuleObj, secondRuleObj,
                        secondRuleObj, ServiceSpec.ANY, ServiceSpec.ANY, ServiceSpec.ANY, ServiceSpec.ANY,
                        null, false, null, 0, false);

            }

            // translation confirmed
            return 3;
        } // end of translation exemption checks

        // Outside the exempt path, an exemption rule between the old endpoints of an edited,
        // previously exempt rule is looked up so it can be removed once a translation rule is in
        // place.
        boolean editWithExempt = false;
        Rule editExemptRule = null;
        if (editingExisting && exemptChecked && !referenceRule.isReadOnly()) {
            editExemptRule = findExistingRule(ns, referenceRule.getSrcObj(), referenceRule.getDstObj());
            editWithExempt = (editExemptRule != null);
        }

        int tp = transCheckResult;
        // Traffic that is currently exempt may become non-exempt only when editing a previously
        // exempt rule that still has its exemption rule. The old rule is removed only if adding
        // the translation rule did not abort.
        if (tp == 1) {
            if (editWithExempt) {
                tp = addTranslationRule(ns, nd, firstRuleObj, secondRuleObj, firstService);
                if (tp != RESULT_ABORT) {
                    // clean up the policy here
                    editExemptRule.getRuleContainer().removeRule(editExemptRule);
                }
            } else {
                PromptDialog.displayMessage(
                        this.panel,
                        "Your current address translation policy exempts from address translation the traffic between this source and this destination. If you wish to change this policy, please go to the Translation Rules panel and modify the rules directly.",
                        1);
                return RESULT_ABORT;
            }
        } else {
            // saveRule() has already rejected a null policy before calling this method, so the
            // selection here yields an entry.
            CryptoMapEntry policy = getSelectedTunnelPolicy();

            // Returns 1 without adding a translation rule. saveRule() then drops the source object
            // from the rule when exempt is unchecked.
            if (policy.isDynamic() && (firstRuleObj instanceof NetworkObjectNode) && ((NetworkObjectNode)firstRuleObj).isSymmetric()) {
                // dynamic crypto map and host any
                return 1;
            }

            tp = addTranslationRule(ns, nd, firstRuleObj, secondRuleObj, firstService);
            if (tp != RESULT_ABORT && editWithExempt) {
                editExemptRule.getRuleContainer().removeRule(editExemptRule);
            }
        }
        return tp;
    }

    /**
     * Collects the rules on the interface that match the given endpoint pair and returns the first
     * one, or null when none match.
     */
    private Rule findExistingRule(Interface from, Object firstRuleObj, Object secondRuleObj) {
        Vector rules = new Vector();
        AccessRulesPanel.collectRulesInto(config, from,
                new PairFilter(firstRuleObj, secondRuleObj), rules, false);

        if (rules.size() > 0) {
            return (Rule)rules.firstElement();
        }

        return null;
    }

    /**
     * Passes the destination object and interface ahead of the source ones. The return value
     * becomes transRes, which is RESULT_ABORT on failure.
     */
    private int addTranslationRule(Interface ns, Interface nd, Object firstObj, Object secondObj, ManagedItem service) {
        return FeatureFlags.computeTranslationResult(secondObj, firstObj,
                ServiceSpec.ANY, service,
                nd, ns, true, false, true, false, true, false);
    }

    /**
     * Returns false without a message for a null policy or one with no owner interface. A dynamic
     * map with more than one entry is rejected. The policy's owner must equal the destination
     * interface. If a reference rule exists, which is also the case when editing, the policy must
     * be the one that rule belongs to.
     */
    private boolean validateTunnelPolicy(CryptoMapEntry policy, Interface nd) {
        if (policy == null) {
            return false;
        }

        Interface destIf = policy.getOwner();
        if (destIf == null) {
            return false;
        }

        if (policy.isDynamic()
                && policy.getMap().entryCount() > 1)
        {
            PromptDialog.displayMessage(
                panel,
                new StringBuffer()
                    .append("The dynamic crypto map ")
                    .append(policy.getMap().getMapName())
                    .append(" is attached to multiple static crypto maps. ")
                    .append(FirewallUtils.getProductName())
                    .append(" does not allow you to specify traffic selectors on such map.")
                    .toString(),
                2);
            return false;
        }

        if (!destIf.equals(nd)) {
            PromptDialog.displayMessage(
                    this.panel,
                    new StringBuffer()
                        .append("The IPSec tunnel must be terminated on the same interface used by the ")
                        .append(FirewallUtils.getPlatformName())
                        .append(" to connect to the remote sites.")
                        .toString(),
                    1);
            return false;
        }

        if (referenceRule != null && policy != IpsecRulesPanel2.getRuleDescriptor((AccessControlRule)referenceRule)) {
            PromptDialog.displayMessage(
                    this.panel,
                    new StringBuffer()
                        .append("IPSec traffic selection rules on ")
                        .append(FirewallUtils.getPlatformName())
                        .append(" are grouped by tunnel policy. The new rule you specified has a different tunnel policy than ")
                        .append("the rule you selected as a reference point before or after which the new rule is to be inserted.")
                        .toString(),
                    1);
            return false;
        }

        return true;
    }

    /**
     * May throw IllegalArgumentException. saveRule() shows its message, and it treats a null
     * result as a silent failure.
     */
    private Object buildSelector(Object firstRuleObj, Object secondRuleObj, ManagedItem service, int transRes)
        throws IllegalArgumentException
    {
        return FeatureFlags.adjustRuleAddress(firstRuleObj, secondRuleObj, ServiceSpec.ANY, service, transRes);
    }

    /**
     * Adjusts the source service for address translation using the source address, the destination
     * interface and the translation result.
     */
    private ManagedItem wrapServiceSelector(ManagedItem service, Object address, Interface nd, int transRes) {
        return FeatureFlags.adjustServiceForNat(service, address, nd, transRes);
    }

    /**
     * Retrieves the current entered form data, validates values, and then adds a new
     * IPSec Rule by calling AccessControlList.createOrUpdateRule.
     *
     * @return true if the rule was saved or left unchanged, and false otherwise
     */
    public boolean saveRule() {
        // Validates in order: endpoints, any-any and interface-interface pairs, management-only
        // interfaces, tunnel policy, services, same interface, description, then policy placement
        // and translation. Only after all of these does it build and write the rule. Every failure
        // returns false, and most show a message first.
        Object nsObj = endpointEditor.getSource();
        if (nsObj == null) {
            return false;
        }
        boolean sourceGroup = nsObj instanceof NetworkObjectGroup;
        // The interface for each endpoint is the group's tree or the node's owner. Later checks
        // compare these interfaces rather than the objects.
        Interface sourceTree = sourceGroup
                ? ((NetworkObjectGroup)nsObj).getTree()
                : ((NetworkObjectNode)nsObj).getOwner();

        Object ndObj = endpointEditor.getDestination();
        if (ndObj == null) {
            // When the editor has no destination object, one is built from the entered record
            // against the source interface.
            ndObj = endpointEditor.getDestinationRecord(sourceTree, true);
        }
        if (ndObj == null) {
            PromptDialog.displayMessage(
                    this.panel,
                    "Error on validating the source object.",
                    2);
            return false;
        }
        boolean destGroup = ndObj instanceof NetworkObjectGroup;
        Interface destTree = destGroup
                ? ((NetworkObjectGroup)ndObj).getTree()
                : ((NetworkObjectNode)ndObj).getOwner();

        // Passed to validateAndTranslate() as the filter flag, where it selects list type 32 or
        // 64.
        boolean hasFilter = sourceTree.isLessSecureThan(destTree);

        // These two checks apply only when both endpoints are single nodes.
        if (!sourceGroup && !destGroup) {
            // check for any-any rules early on
            if (((NetworkObjectNode)nsObj).isSymmetric()
                    && ((NetworkObjectNode)ndObj).isSymmetric())
            {
                PromptDialog.displayMessage(
                        this.panel,
                        "'any' - 'any' IPSec rules are not allowed.  This type of rule would prevent the device and its peer from supporting multiple L2L tunnels.",
                        2);
                return false;
            }

            if (((NetworkObjectNode)nsObj).hasFlag(32)
                    && ((NetworkObjectNode)ndObj).hasFlag(32))
            {
                PromptDialog.displayMessage(
                        this.panel,
                        "Interface - Interface IPSec rules are not allowed.  The resulting IPSec rule is not functional.",
                        2);
                return false;
            }
        }

        Interface conflictingIf = null;
        // A management-only source interface always conflicts. A management-only destination
        // conflicts only for a group, or for a node without flag 32.
        if (sourceTree.isMgmtOnly()) {
            conflictingIf = sourceTree;
        } else if (destTree.isMgmtOnly()
                && (destGroup || !((NetworkObjectNode)ndObj).hasFlag(32)))
        {
            conflictingIf = destTree;
        }

        if (conflictingIf != null) {
            PromptDialog.displayMessage(
                    this.panel,
                    new StringBuffer()
                        .append(" The interface ")
                        .append(conflictingIf.getNameIf())
                        .append(" is a management only interface.  It does not allow through traffic.")
                        .toString(),
                    2);
            return false;
        }

        CryptoMapEntry policy = getSelectedTunnelPolicy();

        if (policy == null) {
            PromptDialog.displayMessage(
                    this.panel,
                    "There is no tunnel policy selected.",
                    2);
            return false;
        }

        boolean isLocalExempt = false;
        // A single source node on the policy's owner interface carrying flag 32 skips translation
        // validation, so transRes stays 1.
        if (!sourceGroup && sourceTree == policy.getOwner() && ((NetworkObjectNode)nsObj).hasFlag(32)) {
            isLocalExempt = true;
        }

        ManagedItem firstService = null;
        ManagedItem secondService = null;
        // The service editor reports invalid input by throwing. Its message is shown as is.
        try {
            firstService = serviceEditor.getSourceItem();
            secondService = serviceEditor.getDestinationItem();
        } catch (IllegalArgumentException iae) {
            PromptDialog.displayMessage(
                this.panel,
                iae.getMessage(),
                1);
            return false;
        }

        if (firstService == null || secondService == null) {
            PromptDialog.displayMessage(
                    this.panel,
                    "No service group has been selected.",
                    2);
            return false;
        }

        // check that services contain at least one spec
        if (firstService.isDeletable()) {
            PromptDialog.displayMessage(
                    this.panel,
                    "The source service group is empty and cannot be used in a rule.",
                    2);
            return false;
        }
        if (secondService.isDeletable()) {
            PromptDialog.displayMessage(
                    this.panel,
                    "The destination service group is empty and cannot be used in a rule.",
                    2);
            return false;
        }

        // Rejects a destination service spec of priority 1 unless it is the any-ICMP spec.
        if (secondService instanceof ServiceSpec
                && secondService.getPriority() == 1
                && !((ServiceSpec)secondService).isIcmpAny())
        {
            PromptDialog.displayMessage(
                    this.panel,
                    "ICMP type (like echo, echo-reply, etc.) is not allowed in IPSec rules.",
                    2);
            return false;
        }

        // Applies the same-interface rule to every case. validateAndTranslate() enforces it only
        // on the exempt path.
        if (sourceTree.getNameIf() == destTree.getNameIf() && !config.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
            PromptDialog.displayMessage(
                this.panel,
                "A rule cannot use the same interface as both the source and the destination.  Please select a different interface for either the source or the destination.\nYou can enable communication between VPN peers connected to the same interface by enabling checkbox in Configuration > VPN > General > VPN System Options.",
                2);
            return false;
        }

        String errMessage;
        // validateDescription returns an error message, or null when the text is acceptable.
        if ((errMessage = FirewallUtils.validateDescription(panel.descriptionText.getText())) != null) {
            PromptDialog.displayMessage(this, errMessage, 2);
            return false;
        }

        // Choice index 0 (protect) maps to action 1, and any other index maps to 2.
        int action = panel.actionChoice.getSelectedIndex() == 0
                ? 1
                : 2;
        boolean exempt = panel.exemptCheckbox.getState();

        //if the tunnel policy selected in the drop-down is not valid, return
        if (!validateTunnelPolicy(policy, destTree)) {
            return false;
        }

        // Defaults to 1 and is replaced by the translation result unless the source is
        // local-exempt.
        int transRes = 1;
        if (!isLocalExempt) {
            transRes = validateAndTranslate(action, exempt, hasFilter,
                    sourceTree, destTree, nsObj, ndObj, firstService, secondService);
            if (transRes == RESULT_ABORT) { // indicates failure
                return false;
            }
        }

        // Gets or creates the policy's access list. confirmNewAccessList can cancel the save.
        AccessControlList ca = policy.getOrCreateMapAcl();
        if (!FeatureFlags.confirmNewAccessList(ca)) {
            return false;
        }

        Object third;
        try {
            // The selector is built from the original source object, before the dynamic-policy
            // case below may set nsObj to null.
            third = buildSelector(nsObj, ndObj, firstService, transRes);
        } catch (IllegalArgumentException iae) {
            PromptDialog.displayMessage(
                this.panel,
                iae.getMessage(),
                1);
            return false;
        }

        if (third == null) {
            return false;
        }

        ManagedItem firstPort;
        // The source service is adjusted for the translation result before it is used in the
        // duplicate check and the rule.
        firstPort = wrapServiceSelector(firstService, nsObj, destTree,
                transRes);

        // With a dynamic policy, a symmetric source that is not exempt is left out of the rule,
        // but only when transRes is 1. Any other translation result keeps it.
        if (getSelectedTunnelPolicy().isDynamic()) {
            if ((nsObj instanceof NetworkObjectNode)
                    && ((NetworkObjectNode)nsObj).isSymmetric()
                    && !exempt) {
                // a symmetric firewall side object on a dynamic policy without
                // exemption is left out of the rule
                if (transRes == 1) {
                    nsObj = null;
                }
            } // symmetric host
        } // dynamic policy

        // The duplicate check uses the selector, destination, adjusted source service and
        // destination service. Edit mode and the reference rule are passed so an edited rule can
        // match its own position.
        int ruleIndex = ca.findRuleIndex(action, third, ndObj, firstPort, secondService);
        if (!FeatureFlags.checkDuplicateRule(ruleIndex, ca, editingExisting, referenceRule)) {
            return false;
        }

        Rule assignedRule = null;
        if (editingExisting) {
            // An unchanged form returns true without rewriting the rule. Translation-rule changes
            // made by validateAndTranslate() have already been applied by this point.
            if (!isFormChanged()) {
                return true; // no need to do anything
            } else {
                // changes were detected in the GUI, recreate the rule
                
                referenceRule.cleanup();
                // The edited rule is cleaned up and marked for update, then passed as the rule to
                // update. The destination objects lead the argument list, followed by the source,
                // the selector, and the services in the same order.
                referenceRule.setNeedUpdate();
                assignedRule = AccessControlList.createOrUpdateRule(
                    ca, action, ndObj, ndObj, nsObj, third, secondService, secondService, firstService,
                    firstPort, null, false, referenceRule, 0, true);
            }
        } else {
            // A new rule is placed relative to referenceRule according to insertAfter. A null
            // result is reported as no rule created.
            assignedRule = AccessControlList.createOrUpdateRule(
                    ca, action, ndObj, ndObj, nsObj, third, secondService, secondService, firstService, firstPort,
                    (AccessControlRule)referenceRule, insertAfter, null, 0, true);
            if (assignedRule == null) {
                String message = NO_RULE_CREATED_MSG;
                PromptDialog.displayMessage(this.panel, message, 1);
                return false;
            }
        }

        if (assignedRule != null) {
            // Time range and remark are written only when they differ from the rule. Each change
            // notifies the rule's container.
            if (timeRangeField.isModified()) {
                ((AccessControlRule)assignedRule).setTimeRangeName(timeRangeField.getValue());
                assignedRule.notifyContainer();
            }

            if (!assignedRule.getRemark().equals(panel.descriptionText.getText())) {
                assignedRule.setRemark(panel.descriptionText.getText());
                assignedRule.notifyContainer();
            }
        }

        return true;
    }

    /* Saves the rule. On success, newly entered endpoint objects are
    registered with their interfaces; otherwise they are removed if unused.
     */
    public boolean pdmValidate() {
        // Clears the editor's cached endpoints so that saveRule() builds them again from the
        // current input.
        endpointEditor.resetSource();
        endpointEditor.resetDestination();

        boolean ok = saveRule();

        if (ok) {
            // After a successful save, each valid newly entered endpoint is announced to its
            // interface's route holder with "Add", and a source node is flagged with
            // setAsdmLocation(true).
            Object nsObj = endpointEditor.getSource();
            if (endpointEditor.isSourceValid()) {
                Interface source = ((NetworkObjectNode)nsObj).getOwner();
                source.routeHolder.fireActionEvent((NetworkObjectNode)nsObj, "Add");
            }

            if (endpointEditor.isDestinationValid()) {
                NetworkObjectNode target = (NetworkObjectNode)endpointEditor.getDestination();
                target.getOwner().routeHolder.fireActionEvent(target, "Add");
            }

            if (nsObj instanceof NetworkObjectNode) {
                ((NetworkObjectNode)nsObj).setAsdmLocation(true);
            }

        } else {
            // After a failed save, newly entered endpoints are removed if nothing else uses them.
            if (endpointEditor.isSourceValid()) {
                ((NetworkObjectNode)(endpointEditor.getSource())).removeIfUnused();
            }
            if (endpointEditor.isDestinationValid()) {
                ((NetworkObjectNode)(endpointEditor.getDestination())).removeIfUnused();
            }
        }

        return ok;
    }

    /**
     * Always returns true, because the rule and its endpoints are only written during
     * pdmValidate().
     */
    public boolean pdmCancel() {
        return true;
    }

    /**
     * The help key for this dialog.
     */
    public String pdmGetHelpURL() {
        return "ae_ipsec_rule";
    }

    /**
     * Opens the tunnel policy dialog from the New... button.
     */
    class TunnelPolicyAction implements ActionListener {

        /**
         * Set when a policy is created through the dialog, and cleared by reset() on every open().
         */
        boolean added;

        /**
         * Opens the tunnel policy dialog modally. On OK it rebuilds the policy list and selects
         * the new policy by its position in tunnelPolicies, which matches its position in
         * policyChoice.
         */
        public void actionPerformed(ActionEvent e) {
            TunnelPolicyPanel3 newPolicyPanel = new TunnelPolicyPanel3();
            TunnelPolicyDialog newPolicyAction = new TunnelPolicyDialog(newPolicyPanel);
            int policyResult = FrameDialog.showDialog(
                    panel,
                    "Tunnel Policy",
                    true,
                    newPolicyPanel,
                    "OK",
                    "Cancel",
                    "Help",
                    newPolicyAction,
                    "add_tunnel_policy");
            if (policyResult == FrameDialog.RESULT_OK) {
                CryptoMapEntry resultPolicy = newPolicyAction.getResultPolicy();
                refreshTunnelPolicies(); // WARNING: this clears out policyChoice
                panel.policyChoice.select(tunnelPolicies.indexOf(resultPolicy));
                added = true;
            }
        }

        /**
         * Read by hasPendingTunnelPolicy().
         */
        public boolean isAdded() {
            return added;
        }

        /**
         * Called from open() so that a policy created in an earlier opening is no longer counted.
         */
        public void reset() {
            added = false;
        }
    }
}
