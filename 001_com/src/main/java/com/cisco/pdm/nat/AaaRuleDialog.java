/*
 * Lets the user add or modify one AAA rule and writes it into the device's access policy when the
 * dialog is accepted. setup must run first: it records the operation code and the edited and
 * sibling rows, and fills the inherited criteria widgets from the edited rule or from defaults.
 * isActive then validates those widgets and builds a StrictRulePair and an AaaRule from them. It
 * rejects overlaps with the rule list for the same type and interface, then either updates the
 * edited rule in place or attaches a new rule, placed next to the sibling when one fits. The
 * inherited ruleType picks both the checks applied and the caption.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AaaRuleList;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StrictRulePair;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JOptionPane;

/**
 * Dialog panel for adding or editing an AAA rule.
 */
public final class AaaRuleDialog extends AccessRulePanel3 implements ReorderableItems {
    /**
     * Operation code from setup; in isActive, codes 3 and 9 put a new rule just after the sibling
     * rather than at the sibling's index.
     */
    int actionType;
    /**
     * Row whose rule is changed in place; set only for operation 4, and cleared in isActive when
     * the include flag or server group changes, so that a new rule is attached instead.
     */
    RuleItemRow editedNode = null;
    /**
     * Row used to preselect the server group and to position a newly attached rule.
     */
    RuleItemRow siblingNode = null;

    public AaaRuleDialog(int flags, Firewall device, ManagerApplet accessGU) {
        super(flags, device, accessGU);
        serviceBox.setEditorColumns(7);
        // Only protocols 6 and 17 (TCP and UDP) are offered, the same two the accounting check in
        // isActive accepts.
        serviceBox.setProtocols(new int[] {6, 17});
    }

    public void setup(int operation, String iface, RuleItemRow edited, RuleItemRow sibling) {
        actionType = operation;

        // Operation 4 modifies an existing rule.
        if (operation == 4) {
            this.editedNode = edited;
        }

        // The sibling is kept for every operation, including 4, but it only affects placement when
        // a new rule is attached.
        this.siblingNode = sibling;

        clearCriteria();

        // The edited rule's server group wins; the sibling's is used only when nothing is edited,
        // and with neither the current selection stays.
        if (edited != null) {
            aaaGroupBox.setSelectedItem(edited.rule.getServerGroup());
        } else if (sibling != null) {
            aaaGroupBox.setSelectedItem(sibling.rule.getServerGroup());
        }

        // edited may be set for operations other than 4: it then only prefills the form, and
        // editedNode stays null, so isActive attaches a new rule.
        if (edited != null) {
            StrictRulePair pair = (StrictRulePair)edited.rule.getOwnedObject();

            // A strict-match pair shows as permit, any other as deny; isActive reads the permit
            // button back as the include flag.
            if (pair.isStrictMatch()) {
                permitButton.setSelected(true);
            } else {
                denyButton.setSelected(true);
            }

            super.setRuleWithInterface(iface, pair);

            if (operation == 4) {
                // Only an in-place modification swaps the interface selector for a label; a
                // prefilled new rule can still pick another interface.
                interfaceBox.replaceWithLabel();
            }
        } else { // adding a new rule.
            permitButton.setSelected(true);
            super.setRuleWithInterface(iface, null);
            serviceBox.selectService(ProtocolObject.TCP_PROTOCOL);
        }
    }

    @Override
    public boolean isActive() {
        // The rule lists are looked up and new rules are attached through this policy object.
        AccessPolicy acls = device.getFailover();

        // Make sure all inputs are valid.
        String iface = getValidatedInterface();
        if (iface == null)  {
            return false;
        }

        String group = getValidatedAaaGroup();
        if (group == null) {
            return false;
        }

        boolean include  = permitButton.isSelected();
        TrafficRule trafficRule = buildRule();
        if (trafficRule == null) {
            return false;
        }

        // The type-specific confirmations run before any model change, so a refusal leaves the
        // policy untouched.
        if (ruleType == 8 && !AddRuleDialog.confirmInteractiveAuth(this, trafficRule.getDestinationPort())) {
            return false;
        }
        if (ruleType == 4 && !AddRuleDialog.confirmAuthorRuleMatch(this, iface, trafficRule)) {
            return false;
        }
        // The destination port's number is checked as a protocol number: with ruleType 16 only 6
        // or 17 pass, and 1, for example, gets the error dialog.
        int prot = trafficRule.getDestinationPort().getPortNumber();
        if (ruleType == 16 && prot != 6 && prot != 17) {
            JOptionPane.showMessageDialog(this, "Accounting is supported for TCP and UDP protocols only.", "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The pair carries the include flag and the built rule's source, destination and
        // destination port, with null as the fourth argument.
        StrictRulePair pp = new StrictRulePair(include, trafficRule.getSource(), trafficRule.getDestination(), null,
                                          trafficRule.getDestinationPort());
        AaaRule newRule = new AaaRule(ruleType, pp, iface, group);

        // Now we know the inputs are good. Check if we have conflict.
        AaaRuleList acl = (AaaRuleList)acls.findRule(ruleType, iface);
        if (acl != null) {
            AaaRule conflict = acl.findConflict(newRule,
                                                     editedNode != null ? editedNode.rule : null);

            if (conflict != null) {
                // Show a warning, which displays the conflicting entry.
                UsagePanel msg = new UsagePanel(this, getContext());
                // The overlapping rule is shown, and returning false keeps the dialog open.
                msg.addAaaUsage(conflict, "The " + RuleType.nameFor(ruleType) + " Rule you are trying to create is overlapping with following existing rule:");
                return false;
            }
        }

        // A change of include flag or server group is not applied in place: the old rule is handed
        // to process() and editedNode is cleared, so the branch below attaches a fresh rule.
        if ((editedNode != null) && ((include != editedNode.rule.isIncludeRule()) || !editedNode.rule.getServerGroup().equals(group))) {
            editedNode.rule.process();
            editedNode = null;
        }

        if (editedNode == null) {

            // Figure out where to put the rule.
            int index = -1;

            // The sibling sets the position only when its include flag matches the new rule;
            // otherwise -1 goes to attachRuleAt.
            if ((siblingNode != null) && (include == siblingNode.rule.isIncludeRule())) {
                SortedRuleList list = (SortedRuleList)siblingNode.rule.getOwner();
                index = list.indexOfEntry(siblingNode.rule);

                // Example: a sibling at index 5 gives 6 for actions 3 and 9, so the rule follows
                // it, and 5 for other actions; a sibling not found keeps -1.
                if ((index != -1) && ((actionType == 3) || (actionType == 9))) {
                    index += 1;
                }
            }
            acls.attachRuleAt(newRule, index);
        } else {
            // In-place edit replaces only the owned pair; a group change was already routed to a
            // new rule above.
            editedNode.rule.setOwnedObject(pp);
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        // Types 8, 4 and 16 map to the authentication, authorization and accounting caption keys;
        // any other type gets an empty caption.
        if (ruleType == 8) {
            return "add_authen_rule";
        } else if (ruleType == 4) {
            return "add_author_rule";
        } else if (ruleType == 16) {
            return "add_acct_rule";
        } else {
            return "";
        }
    }
}
