/*
 * Edits the QoS actions of one service policy rule: priority, input and output policing, and
 * shaping with an optional child priority policy. loadFromPolicy copies the rule's actions into
 * the PolicingPanel controls. validateInput checks the entered values against each other and
 * against device-wide state such as priority queues and shaping on other interfaces.
 * saveRuleChanges then writes back only the actions whose state differs and sets changed. Item and
 * action listeners keep dependent fields enabled in step with their checkboxes, and the configure
 * button creates or opens a single-rule child policy map that is linked to the rule.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.FlowPriority;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicingAction;
import com.cisco.pdm.pdmdata.policy.PolicyMapCollection;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.PolicyObject;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.ShapingAction;
import com.cisco.pdm.pdmdata.settings.PriorityQueue;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.policy.PolicyUtils;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * QoS tab of the service policy rule editor: handles the UI fields for priority, traffic
 * policing and shaping.
 *
 * @see PolicingAction
 */
public class QosActionsTab extends PolicyTabBase implements ItemListener, TrafficMatchSelector,
    ActionListener {

    /**
     * Holds every control of this tab; it is built once in the constructor and getComponent
     * returns it.
     */
    private PolicingPanel panel;

    /**
     * Read once per tab instance from the current device's feature set; it is passed to the panel
     * and decides whether saveRuleChanges stores shaping and child-policy changes at all.
     */
    private boolean qosTabEnabled = (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(
        132))? true: false;

    public QosActionsTab(ManagerApplet contxt) {

        super(contxt);
        // The panel must exist before the listener registrations and combo entries below, all of
        // which reach into its fields.
        panel = new PolicingPanel(qosTabEnabled);
        title = "QoS";
        helpId = "spr_wiz_rule_actions_iqos_tab";

        // listen for control changes
        panel.policingCheckBox.addItemListener(this);
        panel.priorityCheckBox.addItemListener(this);
        // Each conform and exceed combo offers the same two strings; loadFromPolicy selects by
        // string value, so a stored action is selected only when it equals one of these entries.
        panel.conformAction.addItem("transmit");
        panel.conformAction.addItem("drop");
        panel.exceedAction.addItem("transmit");
        panel.exceedAction.addItem("drop");
        panel.outputConformAction.addItem("transmit");
        panel.outputConformAction.addItem("drop");
        panel.outputExceedAction.addItem("transmit");
        panel.outputExceedAction.addItem("drop");
        // The direction checkboxes and the configure button report through actionPerformed, while
        // the policing, priority, shaping and enforce-priority checkboxes report through
        // itemStateChanged.
        panel.inputCheckBox.addActionListener(this);
        panel.outputCheckBox.addActionListener(this);
        panel.configureButton.addActionListener(this);
        panel.shapingCheckBox.addItemListener(this);
        panel.enforcePriorityCheckBox.addItemListener(this);
        // Sets the initial enabled state before any rule is loaded, so dependent fields start
        // disabled unless their checkbox is selected.
        refreshControls();
    }

    @Override
    public JComponent getComponent() {

        return panel;
    }

    /**
     * Loads the QoS actions of the rule into the controls. On class-default the shaping controls
     * are shown only if shaping may be enabled there; on any other class they are hidden.
     */
    @Override
    public void loadFromPolicy() {

        // The class key affects only which controls are visible; the values loaded below are
        // applied for every class.
        if (policyRule.getObjectKey().equals("class-default")) {
            // hide priority at class-default.
            panel.priorityCheckBox.setVisible(false);
            setShapingVisible(canEnableDefault());

        } else {
            // Non-default class: hide the shaping controls
            setShapingVisible(false);
        }

        ServicePolicyRule PriorityRule;
        // When a policy holder is present, its rule is read instead of policyRule, so every action
        // shown in the controls comes from that rule.
        if (this.policyContext != null && this.policyContext.getPolicyHolder() != null) {
            PriorityRule = this.policyContext.getPolicyHolder().getRule();
        } else {
            PriorityRule = policyRule;
        }
        FlowPriority priority = PriorityRule.getPriorityAction();
        PolicingAction input = PriorityRule.getInputPolicingAction();
        PolicingAction output = PriorityRule.getOutputPolicingAction();

        // put the info in the controls
        panel.priorityCheckBox.setSelected(priority != null);
        ShapingAction shaping = PriorityRule.getShapingAction();
        panel.shapingCheckBox.setSelected(shaping != null);
        // The shaping text fields are written only when a shaping action exists; otherwise they
        // keep whatever text they already held.
        if (shaping != null) {
            // For Average Rate
            int averageRate = shaping.getAverageRate();
            String sAverageRate = String.valueOf(averageRate);
            // For Burst Size
            int burstSize = shaping.getBurstSize();
            String sBurstSize = String.valueOf(burstSize);
            panel.averageRate.setText(sAverageRate);
            // Only set the burst size if its value is greater than 0.
            if (shaping.getBurstSize() > 0)
                panel.burstSize.setText(sBurstSize);
        }
        ServicePolicy queue = PriorityRule.getServicePolicyAction();
        panel.enforcePriorityCheckBox.setSelected(queue != null);
        // Policing counts as enabled if either direction has an action; the per-direction
        // checkboxes set below then say which directions.
        panel.policingCheckBox.setSelected(input != null || output != null);
        // reset the fields to their defaults
        String rate = "", burst = String.valueOf(PolicingAction.DEFAULT_BURST), conform =
            PolicingAction.DEFAULT_CONFORM, exceed = PolicingAction.DEFAULT_EXCEED;
        // A direction without an action shows an empty rate, DEFAULT_BURST, DEFAULT_CONFORM and
        // DEFAULT_EXCEED, so a later enable starts from those values.
        if (input != null) {
            // load them up with the existing rule fields (if they exist)
            rate = String.valueOf(input.getCommittedRate());
            burst = String.valueOf(input.getCommittedBurst());
            conform = (input.getConformAction());
            exceed = (input.getExceedAction());
            panel.inputCheckBox.setSelected(true);
        } else
            panel.inputCheckBox.setSelected(false);
        panel.committedRate.setText(rate);
        panel.committedBurst.setText(burst);
        panel.conformAction.setSelectedItem(conform);
        panel.exceedAction.setSelectedItem(exceed);
        // Must run after the fields are filled: it enables or disables the input panel's fields to
        // match the checkbox, while the checkbox itself stays enabled.
        setInputPolicingEnabled(panel.inputCheckBox.isSelected());

        // The defaults are reset again because the variables may still hold the input direction's
        // values.
        rate = "";
        burst = String.valueOf(PolicingAction.DEFAULT_BURST);
        conform = PolicingAction.DEFAULT_CONFORM;
        exceed = PolicingAction.DEFAULT_EXCEED;
        if (output != null) {
            // load them up with the existing rule fields (if they exist)
            rate = String.valueOf(output.getCommittedRate());
            burst = String.valueOf(output.getCommittedBurst());
            conform = (output.getConformAction());
            exceed = (output.getExceedAction());
            panel.outputCheckBox.setSelected(true);
        } else
            panel.outputCheckBox.setSelected(false);
        panel.outputCommittedRate.setText(rate);
        panel.outputBurst.setText(burst);
        panel.outputConformAction.setSelectedItem(conform);
        panel.outputExceedAction.setSelectedItem(exceed);
        setOutputPolicingEnabled(panel.outputCheckBox.isSelected());
        // Runs last because it overrides the per-direction enabling above: with policing
        // unchecked, both panels and both direction checkboxes end up disabled.
        updatePolicingFields(); // update the enabled state of the policing fields
    }

    @Override
    public boolean validateInput() {

        // Priority checks
        if (panel.priorityCheckBox.isSelected()) {
            // The classification tab's interface is taken first, but a policy context, when
            // present, overrides it; an empty name means the global policy.
            String name = "";

            if (this.ruleEditor != null && this.ruleEditor.classificationTab.getInterface() != null)
                name = this.ruleEditor.classificationTab.getInterface().getNameIf();

            if (this.policyContext != null)
                name = this.policyContext.getSelectedInterfaceName();

            // On the global policy, priority is refused when any interface's policy map has a
            // class-default rule carrying a shaping action.
            if (name.equals("") && hasShapedGlobalDefault()) {
                MessageDialogs
                    .showMessage(
                        panel,
                        "Priority cannot be configured for this global policy as Shape is enabled on one of the interfaces.",
                        2);
                return false;
            }
            // Validate if priority queues are available to apply to this interface
            String ifName = getPolicyName();
            TypedCollection queues = AsdmMainWindow.getDesignDevice().getCurrentDevice()
                .getAttributes().getPriorityQueues();
            if (ifName.equals("")) {
                if (queues.isEmpty()) {
                    MessageDialogs
                        .showMessage(
                            panel,
                            "Priority (LLQ) works only when the priority queue limit is configured on any one of the interfaces. To configure priority queue limit on an interface, go to "
                                + "Configuration > Properties > Priority Queue.",
                            2);
                    return false;
                }
            }
        }
        // police/priority flow rules not allowed together
        if (panel.policingCheckBox.isSelected() && panel.priorityCheckBox.isSelected()) {
            MessageDialogs.showMessage(panel, "Priority and Police cannot be enabled together",
                2);
            return false;
        }
        // input policing can't be enabled with tunnel group match flow ip destination address:
        if (panel.policingCheckBox.isSelected() && panel.inputCheckBox.isSelected()) {

            // Both bits must be set for the rejection: flags 0x110 fail here, while 0x010 or 0x100
            // alone pass.
            int matchFlags = this.getFlags();
            if ((matchFlags & 0x10) != 0 &&
                (matchFlags & 0x100) != 0) {
                MessageDialogs
                    .showMessage(
                        panel,
                        "Input policing can only be enabled if match flow destination IP address is not enabled on the Tunnel Group screen.",
                        2);
                return false;
            }
            // Check input policing fields.
            if (!InputValidator.validateIntRequired(panel, panel.committedRate,
                PolicingAction.MIN_RATE, PolicingAction.MAX_RATE)) {
                return false;
            }
            // An empty burst is filled with 1500 rather than rejected, so saveRuleChanges can
            // parse it; a non-empty burst must be an integer between MIN_BURST and MAX_BURST.
            if (panel.committedBurst.getText().equals("")) {
                // empty burst falls back to the default
                panel.committedBurst.setText("1500");
            } else {
                if (!InputValidator.validateIntRequired(panel, panel.committedBurst,
                    PolicingAction.MIN_BURST, PolicingAction.MAX_BURST)) {
                    return false;
                }
            }
        }
        // Check output policing fields.
        if (panel.policingCheckBox.isSelected() && panel.outputCheckBox.isSelected()) {
            // Same rules as the input direction: the rate is required and range-checked, and an
            // empty burst becomes 1500.
            if (!InputValidator.validateIntRequired(panel, panel.outputCommittedRate,
                PolicingAction.MIN_RATE, PolicingAction.MAX_RATE)) {
                return false;
            }

            if (panel.outputBurst.getText().equals("")) {
                // empty burst falls back to the default
                panel.outputBurst.setText("1500");
            } else {
                if (!InputValidator.validateIntRequired(panel, panel.outputBurst,
                    PolicingAction.MIN_BURST, PolicingAction.MAX_BURST)) {
                    return false;
                }
            }
        }
        // Check the shaping fields if they are enabled
        if (panel.shapingCheckBox.isSelected()) {
            // Shaping is refused while any rule of the global service policy carries a priority
            // action; this mirrors the check above that refuses global priority while an interface
            // shapes class-default.
            if (isPriorityInGlobalPolicy()) {
                MessageDialogs
                    .showMessage(
                        panel,
                        "Priority is applied on the global service policy. To configure shape on this policy, disable priority on the global service policy.",
                        2);
                panel.averageRate.requestFocus();
                return false;
            }

            if (panel.averageRate.getText().trim().equals("")) {
                MessageDialogs.showMessage(panel,
                    "Specify the Average Rate value. Average rate value cannot be empty.",
                    2);
                panel.averageRate.requestFocus();
                return false;
            }
            // Non-numeric text becomes -1, which then fails the range test, so a single message
            // covers both bad text and bad range.
            int average_rate;
            try {
                average_rate = Integer.parseInt(panel.averageRate.getText().trim());
            } catch (NumberFormatException ex) {
                average_rate = -1;
            }
            // The range is checked before the multiple, so 60000 gets the range message. 68000 is
            // in range but fails 68000 % 8000, and 72000 passes both checks.
            if (average_rate < 64000 ||
                average_rate > 154400000) {
                MessageDialogs
                    .showMessage(
                        panel,
                        "Average Rate value should be between 64000 and 154400000. \n" +
                            " The value should be in multiples of 8000.",
                        2);
                panel.averageRate.requestFocus();
                return false;
            }
            if (average_rate % 8000 != 0) {
                MessageDialogs.showMessage(panel,
                    "Average Rate value should be in multiples of 8000.",
                    2);
                panel.averageRate.requestFocus();
                return false;
            }
            // Burst size is optional; when given, it must lie between 2048 and 154400000 and be a
            // multiple of 128, so 4096 passes and 3000 fails the multiple check.
            if (!panel.burstSize.getText().trim().equals("")) {
                int burst_size;
                try {
                    burst_size = Integer.parseInt(panel.burstSize.getText().trim());
                } catch (NumberFormatException ex) {
                    burst_size = -1;
                }
                if (burst_size < 2048 ||
                    burst_size > 154400000) {
                    MessageDialogs.showMessage(panel,
                        "Burst Size value should be between 2048 and 154400000." + "\n" +
                            " The value should be in multiples of 128.",
                        2);
                    panel.burstSize.requestFocus();
                    return false;
                }
                if (burst_size % 128 != 0) {
                    MessageDialogs.showMessage(panel,
                        "Burst Size should be in multiples of 128.",
                        2);
                    panel.burstSize.requestFocus();
                    return false;
                }
            }
            // This tests the rule's stored actions, not the dialog fields: the child policy is
            // linked to policyRule only by the configure button, so ticking enforce priority
            // without pressing it fails here.
            if (panel.enforcePriorityCheckBox.isSelected() &&
                policyRule.getServicePolicyAction() == null) {
                MessageDialogs
                    .showMessage(
                        panel,
                        "Traffic priority is not enforced. Click on Configure... and specify the priority traffic.",
                        2);
                panel.configureButton.requestFocus();
                return false;
            }
        }
        // warn if null policy
        if (panel.policingCheckBox.isSelected() && !panel.inputCheckBox.isSelected() &&
            !panel.outputCheckBox.isSelected()) {
            // Policing with neither direction selected would add no action, so it is refused.
            MessageDialogs
                .showMessage(
                    panel,
                    "Select either input or output policing checkbox. If none is required, do not select \"Enable policing\" checkbox.",
                    2);
            return false;
        }
        return true;
    }

    @Override
    public int getMatchFlags() {

        // Returns 1 when any of priority, policing or shaping is checked, and 0 when none is
        // checked.
        return (!panel.priorityCheckBox.isSelected() && !panel.policingCheckBox.isSelected() && !panel.shapingCheckBox
            .isSelected()) ? 0 : 1;
    }

    @Override
    public void saveRuleChanges() {

        // Each block below records whether it altered the rule, and changed is their OR at the
        // end. validateInput must have passed first, because the numeric fields are parsed without
        // catching NumberFormatException.
        changed = false;
        boolean policingChange = false, inChanged = false, outChanged = false, shapingChanged =
            false, queueChanged = false;
        // Priority is only added or removed; an existing priority action with the box still
        // checked is left untouched. Its flag is policingChange.
        FlowPriority priority = policyRule.getPriorityAction();
        boolean priorityState = panel.priorityCheckBox.isSelected();
        if (priority != null && !priorityState) {
            policingChange = true;
            policyRule.removeAction(priority);
        } else if (priority == null && priorityState) {
            policingChange = true;
            policyRule.addPriorityAction(true);
            // Adding priority on an interface policy also registers a priority queue keyed by the
            // interface or parent name, unless one with that key already exists; on the global
            // policy no queue is added.
            String sPolicyName = getPolicyName();
            TypedCollection queues = AsdmMainWindow.getDesignDevice().getCurrentDevice()
                .getAttributes().getPriorityQueues();
            if (!sPolicyName.equals("")) {
                PriorityQueue queue = new PriorityQueue(sPolicyName);
                if (!containsObjectKey(queues, queue))
                    queues.addElement(queue);
            }
        }
        // Shaping values are stored only when the QoS feature flag is enabled.
        if (qosTabEnabled) {
            ShapingAction shaping = policyRule.getShapingAction();
            ServicePolicy qPolicy = policyRule.getServicePolicyAction();
            boolean shapingState = panel.shapingCheckBox.isSelected();
            boolean priorityState_Child = panel.enforcePriorityCheckBox.isSelected();
            ShapingAction shaping_temp;
            // burst stays -1 when the burst field is empty; the rate-only ShapingAction
            // constructor is used in that case.
            int averagerate, accessRate, burst = -1;
            // With an existing shaping action, a checked box always replaces it with a new action
            // built from the fields, even if the values are unchanged, so shapingChanged is set
            // whenever shaping stays checked.
            if (shaping != null) {
                // Shaping has been enabled.
                if (!shapingState) {
                    // Shape has been disabled now. So remove from rule.
                    shapingChanged = true;
                    policyRule.removeAction(shaping);
                } else {
                    // Shape has been modified. So remove from action list and add new action.
                    accessRate = Integer.parseInt(panel.averageRate.getText().trim());
                    if (!panel.burstSize.getText().trim().equals("")) {
                        burst = Integer.parseInt(panel.burstSize.getText().trim());
                    }
                    if (panel.burstSize.getText().trim().equals("")) {
                        // Only average rate has been set. Burst value is not set.
                        shaping_temp = new ShapingAction(accessRate);
                        shapingChanged = true;
                    } else {
                        shaping_temp = new ShapingAction(accessRate, burst);
                        shapingChanged = true;
                    }
                    if (shapingChanged == true) {
                        policyRule.removeAction(shaping);
                        policyRule.addAction(shaping_temp);
                    }
                }
                // Priority has been set/Changed.
                if (qPolicy != null) {
                    // Modify the current queue in the rule.
                    if (!priorityState_Child) {
                        // Remove priority check from rule
                        queueChanged = true;
                        policyRule.removeAction(qPolicy);
                        // Remove the child policy.
                        String modName = qPolicy.getPolicyName();
                        PolicyUtils.removePolicyMap(modName);
                    }
                }
            } else {
                // Shaping was not enabled.
                if (shapingState) {
                    // Add new shaping option to rule and add new action.
                    shapingChanged = true;
                    // A new shaping action is added through addIntAction when only the rate is
                    // set, or through addIntPairAction when a burst is also given.
                    accessRate = Integer.parseInt(panel.averageRate.getText().trim());
                    if (!panel.burstSize.getText().trim().equals("")) {
                        burst = Integer.parseInt(panel.burstSize.getText().trim());
                    }
                    if (panel.burstSize.getText().trim().equals("")) {
                        // Only average rate has been set. Burst value is not set.
                        policyRule.addIntAction(accessRate);
                    } else {
                        policyRule.addIntPairAction(accessRate, burst);
                    }
                }
            }
        }
        // input policing
        boolean isInputSet =
            (panel.inputCheckBox.isSelected() && panel.policingCheckBox.isSelected());
        // The old action is read before any change, so the comparison below sees the rule as it
        // was loaded.
        PolicingAction input_old = policyRule.getInputPolicingAction();
        PolicingAction input = null;
        // The new action is built only when the direction is set. Comparing it with the old one
        // through equals decides whether to replace it, so an unchanged policer leaves the rule
        // and inChanged untouched.
        if (isInputSet) {
            int rate = Integer.parseInt(panel.committedRate.getText());
            int committedBurst = Integer.parseInt(panel.committedBurst.getText());
            String conform = (String)panel.conformAction.getSelectedItem();
            String exceed = (String)panel.exceedAction.getSelectedItem();
            String name = PolicingAction.INPUT_NAME;
            input = new PolicingAction(name, rate, committedBurst, conform, exceed);
        }
        // now make the rule change
        if (input_old != null && !isInputSet) {
            inChanged = true;
            policyRule.removeAction(input_old);
        } else if (input_old != null && isInputSet && !input_old.equals(input)) {
            inChanged = true;
            policyRule.removeAction(input_old);
            policyRule.addAction(input);
        } else if (input_old == null && isInputSet) {
            inChanged = true;
            policyRule.addAction(input);
        }
        // output policing
        boolean isOutputSet =
            (panel.outputCheckBox.isSelected() && panel.policingCheckBox.isSelected());
        PolicingAction output_old = policyRule.getOutputPolicingAction();
        PolicingAction output = null;
        // Same construction and three-way update as the input direction, using the output fields
        // and OUTPUT_NAME.
        if (isOutputSet) {
            int rate = Integer.parseInt(panel.outputCommittedRate.getText());
            int committedBurst = Integer.parseInt(panel.outputBurst.getText());
            String conform = (String)panel.outputConformAction.getSelectedItem();
            String exceed = (String)panel.outputExceedAction.getSelectedItem();
            String name = PolicingAction.OUTPUT_NAME;
            output = new PolicingAction(name, rate, committedBurst, conform, exceed);
        }
        // now make the rule change
        if (output_old != null && !isOutputSet) {
            outChanged = true;
            policyRule.removeAction(output_old);
        } else if (output_old != null && isOutputSet && !output_old.equals(output)) {
            outChanged = true;
            policyRule.removeAction(output_old);
            policyRule.addAction(output);
        } else if (output_old == null && isOutputSet) {
            outChanged = true;
            policyRule.addAction(output);
        }
        // This stays false when every control matches the rule's actions, so nothing is reported
        // as modified.
        changed = (policingChange || inChanged || outChanged || shapingChanged || queueChanged);
    }

    /**
     * Returns the names of the service policies in which every rule has exactly one action and
     * that action is a priority action.
     */
    public Vector getEligiblePolicyNames() {

        int i = 0;
        PolicyMapCollection policyMapList = AsdmMainWindow.getFirePowerDevice().getExtendedAccessLists();
        boolean isDefaultAllowed;
        Vector policyNames = new Vector();
        // loop through service policies
        Enumeration e1 = policyMapList.valueEnumeration();
        while (e1.hasMoreElements()) {
            PolicyMapList policyMap = (PolicyMapList)e1.nextElement();
            // loop through rules
            KeyedCollection.ResettableEnumeration e2 = policyMap.valueEnumeration();
            // Reset for each policy map; a map with no rules stays eligible, because the inner
            // loop never clears the flag.
            isDefaultAllowed = true;
            while (e2.hasMoreElements()) {
                ServicePolicyRule r = (ServicePolicyRule)e2.nextElement();
                // only one action allowed
                if (r.getActionArray().length != 1) {
                    isDefaultAllowed = false;
                    break;
                } else {
                    // and it must be priority
                    if (r.getPriorityAction() == null) {
                        isDefaultAllowed = false;
                        break;
                    }
                }
            }
            if (isDefaultAllowed)
                policyNames.add(policyMap.getObjectKey());
        }
        return policyNames;
    }

    /**
     * Returns whether shaping may be enabled on class-default for the selected interface: always
     * for a main interface, and for a subinterface only if no other subinterface of the same
     * parent already shapes its class-default.
     */
    private boolean canEnableDefault() {

        String ifName = "";
        String parentName = null;
        InterfaceExtension intfExtn;
        // The sorted ports are fetched up front for the sibling scan below.
        FirewallInterface ports[] = AsdmMainWindow.getFirePowerDevice().getSortedPorts();
        // A policy context takes precedence over the rule editor; with neither available, shaping
        // is not offered.
        if (policyContext != null)
            ifName = this.policyContext.getSelectedInterfaceName();
        else {
            if (this.ruleEditor == null) {
                return false; // No rule editor available. return false
            }
            ifName = this.ruleEditor.getInterfaceName();
        }
        // global service policy. Return
        if (ifName.equals(""))
            return false;
        // An empty number part marks a main interface, which may always shape its class-default.
        FirewallInterface selectedIface =
            AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(ifName);
        // If no sub interface then return
        if (selectedIface != null && selectedIface.getNumberPart().equals(""))
            return true;
        // Subinterface. Check the other subinterfaces of the same parent.
        for (int i = 0; i < ports.length; i++) {
            intfExtn = ports[i].getIkeOwner();
            // The selected interface is recognised by equal nameif values and skipped.
            if (ports[i].getNameIf().equals(selectedIface.getNameIf())) {
                // the selected interface itself
                continue;
            }
            // sub interfaces of the same parent interface
            if (!selectedIface.getNumberPart().equals("") &&
                ports[i].getBaseName().equals(selectedIface.getBaseName())) {
                // Siblings without an owner extension or a policy map cannot block shaping.
                if (intfExtn == null || intfExtn.getPolicyMapList() == null) {
                    continue;
                } else {
                    // Sub interface with the same parent interface: is its class-default shaped?
                    ServicePolicyRule defRule =
                        intfExtn.getPolicyMapList().get("class-default");
                    // A sibling whose class-default rule carries a shaping action blocks it, so a
                    // second subinterface of the same parent is not offered shaping on
                    // class-default.
                    if (defRule != null) {
                        PolicyObject shaping =
                            (PolicyObject)defRule.get(ShapingAction.getTypeKey());
                        if (shaping != null) {
                            return false;
                        }
                    }
                }
            }
        }
        // No shaped sibling was found under the same parent.
        return true;
    }

    /**
     * Matches by object key only, so a queue whose key is already present counts as a duplicate; a
     * null collection yields false.
     */
    private static boolean containsObjectKey(TypedCollection c, PriorityQueue queue) {

        if (c != null) {
            for (Enumeration e = c.getValueEnumeration(); e.hasMoreElements();) {
                PriorityQueue q = (PriorityQueue)e.nextElement();
                if (q.getObjectKey().equals(queue.getObjectKey()))
                    return true;
            }
            return false;
        } else
            return false;
    }

    /**
     * Reads the device-wide service policy through getVfsConfig and returns true as soon as any of
     * its rules holds a FlowPriority entry; with no such configuration it returns false.
     */
    private static boolean isPriorityInGlobalPolicy() {

        InterfaceExtension config =
            AsdmMainWindow.getFirePowerDevice().getVfsConfig();
        if (config != null) {
            PolicyMapList servPolicy = config.getPolicyMapList();
            for (Enumeration e2 = servPolicy.keyEnumeration(); e2.hasMoreElements();) {
                ServicePolicyRule rule = servPolicy.get((String)e2
                    .nextElement());
                PolicyObject attr = (PolicyObject)rule.get(FlowPriority.getKeyName());
                if (attr != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every interface that has an owner extension and returns true as soon as its policy map
     * has a class-default rule with a shaping action.
     */
    private static boolean hasShapedGlobalDefault() {

        FirewallInterface ics[] = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < ics.length; i++) {
            FirewallInterface selInterfc = ics[i];
            if (selInterfc.getIkeOwner() != null) {
                PolicyMapList servPolicy =
                    selInterfc.getIkeOwner().getPolicyMap();
                for (Enumeration e2 = servPolicy.keyEnumeration(); e2.hasMoreElements();) {
                    ServicePolicyRule defRule =
                        servPolicy.get((String)e2.nextElement());
                    if (defRule.getObjectKey().equals("class-default") &&
                        (PolicyObject)defRule.get(ShapingAction.getTypeKey()) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

        // Policing toggles recompute only the policing fields. Shaping or enforce-priority toggles
        // refresh both groups, since unchecking shaping also clears enforce priority in
        // updateShapingFields.
        if (e.getSource() == panel.policingCheckBox)
            updatePolicingFields();
        if ((e.getSource() == panel.shapingCheckBox) ||
            (e.getSource() == panel.enforcePriorityCheckBox))
            refreshControls();

    }

    private void updatePolicingFields() {

        // With policing on, each direction panel follows its own checkbox; with it off, both
        // panels are disabled.
        if (panel.policingCheckBox.isSelected()) {
            setInputPolicingEnabled(panel.inputCheckBox.isSelected());
            setOutputPolicingEnabled(panel.outputCheckBox.isSelected());
        } else {
            setInputPolicingEnabled(panel.policingCheckBox.isSelected());
            setOutputPolicingEnabled(panel.policingCheckBox.isSelected());
        }
        // need to reset the input/output checkbox
        panel.inputCheckBox.setEnabled(panel.policingCheckBox.isSelected());
        panel.outputCheckBox.setEnabled(panel.policingCheckBox.isSelected());
    }

    private void updateShapingFields() {

        // Enforce priority is read before it is reset below, so an existing selection survives as
        // long as shaping stays checked.
        boolean isShapeEnabled = panel.shapingCheckBox.isSelected();
        boolean isPriorityEnabled = panel.enforcePriorityCheckBox.isSelected();
        panel.averageRateLabel.setEnabled(isShapeEnabled);
        panel.averageRate.setEnabled(isShapeEnabled);
        panel.burstLabel.setEnabled(isShapeEnabled);
        panel.burstSize.setEnabled(isShapeEnabled);
        panel.enforcePriorityCheckBox.setEnabled(isShapeEnabled);
        // Unchecking shaping clears enforce priority. The item event this fires re-enters
        // refreshControls, which finds the same states and changes nothing further.
        panel.enforcePriorityCheckBox.setSelected(isShapeEnabled && isPriorityEnabled);
        panel.configureButton.setEnabled(isShapeEnabled && isPriorityEnabled);
    }

    /**
     * updatePolicingFields must call this before it sets the direction checkboxes' enabled state,
     * because this method always re-enables the checkbox and would otherwise undo the disabling.
     */
    private void setInputPolicingEnabled(boolean enabled) {

        InputValidator.setContainerEnabled(panel.inputPanel, enabled);
        // need to reset the input checkbox (because it is a part of input panel)
        panel.inputCheckBox.setEnabled(true);
    }

    /**
     * Same pattern as the input side, applied to the output panel and its checkbox.
     */
    private void setOutputPolicingEnabled(boolean enabled) {

        InputValidator.setContainerEnabled(panel.outputPanel, enabled);
        // need to reset the output checkbox (because it is a part of output panel)
        panel.outputCheckBox.setEnabled(true);
    }

    /**
     * If the configure button is pressed, pop up an Edit Child Service Policy Rule dialog, or if
     * the input or output checkboxes change state, make their associated control fields change
     * their state.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Only three sources are handled: the two direction checkboxes toggle their panels, and
        // the configure button opens the child policy editor.
        Object source = e.getSource();
        if (source == panel.inputCheckBox) {
            setInputPolicingEnabled(panel.inputCheckBox.isSelected());
        } else if (source == panel.outputCheckBox) {
            setOutputPolicingEnabled(panel.outputCheckBox.isSelected());
        } else if (source == panel.configureButton) {
            RuleEditor ruleEditor = new RuleEditor(super.parentWindow, true);
            // Code to add a child policy to this rule
            ServicePolicy action = policyRule.getServicePolicyAction();
            ServicePolicyRule rule = null;
            ClassDefaultEntry selection = null;
            ExtendedAccessRule entry = null;
            boolean createdNewDefaultClass = false;
            // With no linked child policy, a policy map with a generated name is created. It
            // receives one rule on a class-default entry with a priority action and is linked to
            // this rule as a string action before the dialog opens.
            if (action == null) {
                String name = nextChildPolicyName();
                PolicyMapList policyMap =
                    AsdmMainWindow.getFirePowerDevice().createPolicyMap(name);
                String className = nextChildClassName();
                selection = new ClassDefaultEntry(className);
                // Create class only if it doesnt exist in firewall.
                if (AsdmMainWindow.getFirePowerDevice().getClassMapTable().get(className) == null) {
                    AsdmMainWindow.getFirePowerDevice().getClassMapTable()
                        .addElement(selection);
                    createdNewDefaultClass = true;
                }
                rule = new ServicePolicyRule(selection);
                rule.addPriorityAction(true);
                policyMap.addRule(rule);
                // link the service policy
                policyRule.addStringAction(name);
            } else {
                // With an existing link, the child map is looked up by its policy name; rule stays
                // null if no map is found.
                String name = action.getPolicyName();
                PolicyMapList policyMap =
                    AsdmMainWindow.getFirePowerDevice().findNatRule(name);
                if (policyMap != null) {
                    // The child policy holds a single rule; take the first one
                    KeyedCollection.ResettableEnumeration e1 = policyMap.valueEnumeration();
                    rule = (ServicePolicyRule)e1.nextElement();
                }
            }
            // The dialog is pre-filled with the first access-list entry of the rule's class when
            // one exists; otherwise entry stays null.
            if (rule != null) {
                ClassDefaultEntry classSelection = rule.getDefinition();
                if (classSelection != null) {
                    ExtendedAccessList aclList = classSelection.getAccessList();
                    if (aclList != null) {
                        ExtendedAccessRule[] aclEntryArray = aclList.getEntries();
                        if (aclEntryArray.length > 0) {
                            entry = aclEntryArray[0];
                        }
                    }
                }
            }
            String dlgTitle = "Edit Child Service Policy Rule";
            int button = ruleEditor.showEditDialog(null, rule, entry, dlgTitle);
            // A result of -1 after a fresh class was created unlinks the child policy and removes
            // its map by name. A child policy that was already linked before the press is never
            // removed here.
            if (button == -1 && createdNewDefaultClass) {
                if (policyRule.getServicePolicyAction() != null) {
                    String name = policyRule.getServicePolicyAction().getPolicyName();
                    policyRule.removeAction(policyRule.getServicePolicyAction());
                    PolicyUtils.removePolicyMap(name);
                }
            }
        }
    }

    /**
     * Uses the same interface-name precedence as validateInput. A physical interface returns its
     * own name, and a subinterface returns the nameif of the port found by its base name; an
     * unknown interface, a missing parent or the global policy give an empty string.
     */
    private String getPolicyName() {

        FirewallInterface ifc;
        String ifName = "";
        Firewall firefly = AsdmMainWindow.getFirePowerDevice();
        if (this.ruleEditor != null && this.ruleEditor.classificationTab.getInterface() != null)
            ifName = this.ruleEditor.classificationTab.getInterface().getNameIf();

        if (this.policyContext != null)
            ifName = this.policyContext.getSelectedInterfaceName();

        // global service policy. Return
        if (ifName.equals(""))
            return "";

        ifc = firefly.getInterfaceByKey(ifName);
        if (ifc != null) {
            // physical interface. return its own policy name
            if (ifc.isPhysical()) {
                return ifName;
            } else {
                // if subinterface return parent policy name
                FirewallInterface parent = firefly.findPort(ifc.getBaseName());
                if (parent != null) {
                    return parent.getNameIf();
                }
            }
        }
        return "";
    }

    /**
     * Returns the bare prefix when it is free, otherwise the first free numbered variant. If the
     * prefix and prefix1 exist but prefix2 does not, the loop probes 1 and 2 and leaves value at
     * 3, so the name becomes prefix2.
     */
    private static String nextChildPolicyName() {

        String prefix = "DM_INLINE_Child-Policy";
        String name = prefix;
        boolean bFound;
        int value = 1;
        Firewall firefly = AsdmMainWindow.getFirePowerDevice();
        if (firefly.getExtendedAccessLists().get(name) != null) {
            do {
                bFound = (firefly.getExtendedAccessLists().get(name + value) != null);
                value++;
            } while (bFound);
            name += (value - 1);
        }
        return name;
    }

    /**
     * Same naming rule as nextChildPolicyName, checked against getClassMapTable.
     */
    private static String nextChildClassName() {

        String prefix = "DM_INLINE_Child-Class";
        String name = prefix;
        boolean bFound;
        int value = 1;
        Firewall firefly = AsdmMainWindow.getFirePowerDevice();
        if (firefly.getClassMapTable().get(name) != null) {
            do {
                bFound = (firefly.getClassMapTable().get(name + value) != null);
                value++;
            } while (bFound);
            name += (value - 1);
        }
        return name;
    }

    private void refreshControls() {

        // Recomputes enabled states from the current checkbox selections; it is called from the
        // constructor and on shaping or enforce-priority toggles.
        updatePolicingFields();
        updateShapingFields();
    }

    private void setShapingVisible(boolean visible) {

        // Changes visibility only; hidden controls keep their selection and text.
        panel.shapingCheckBox.setVisible(visible);
        panel.averageRateLabel.setVisible(visible);
        panel.averageRate.setVisible(visible);
        panel.burstLabel.setVisible(visible);
        panel.burstSize.setVisible(visible);
        panel.configureButton.setVisible(visible);
        panel.enforcePriorityCheckBox.setVisible(visible);
    }
}
