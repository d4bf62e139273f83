/*
 * Wizard page that edits one extended access rule used as a class map's address match, through a
 * FlowPolicyPanel. disable() loads the rule from the protocol filter's original row, or clears the
 * form. apply() builds a rule from the form and refuses one that duplicates a different entry of
 * the match ACL. populate() writes the built rule either to the protocol filter or into the ACL.
 * currentRule, set by loadRule, decides whether populate edits an existing entry or adds a new
 * one.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.nat.RuleRow4;
import com.cisco.pdm.nat.RuleRowModel2;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;

public class AddressMatchPage extends AbstractRulePanel {
    private FlowPolicyPanel addressPanel;

    /**
     * Rule loaded for editing, or null when the page creates a new entry; apply compares against
     * it and populate writes into it.
     */
    private ExtendedAccessRule currentRule;

    public AddressMatchPage(ManagerApplet applet) {
        super(applet);
        name = "Traffic Match - Source and Destination Address";
        description = "arwiz_source_and_destination_address";
        flags = 1;
        addressPanel = new FlowPolicyPanel(applet);
    }

    @Override
    public JComponent getComponent() {
        return addressPanel;
    }

    @Override
    public void disable() {
        super.disable();

        // Without a filter or an original row there is nothing to edit, so the form is cleared.
        if (protocolFilter == null || protocolFilter.getOriginalRule() == null) {
            loadRule((ExtendedAccessRule) null);
            return;
        }

        RuleRow4 row = protocolFilter.getOriginalRule();
        // Only RuleRowModel2 rows carry an access rule; any other row type also leaves the form
        // empty.
        if (row instanceof RuleRowModel2) {
            loadRule(((RuleRowModel2) row).getRule());
        } else {
            loadRule(null);
        }
    }

    public void loadRule(ExtendedAccessRule rule) {
        currentRule = rule;
        addressPanel.setRule(null, 1, rule);
        // With a null rule the criteria are also cleared, giving a blank form for a new entry.
        if (rule == null) {
            addressPanel.clearCriteria();
        }
    }

    @Override
    public boolean apply() {
        ExtendedAccessRule newRule = (ExtendedAccessRule) addressPanel.buildRule();
        if (newRule == null) {
            return false;
        }
        ClassMap cmap = policyRule.getDefinition();
        ExtendedAccessList acl = cmap.getMatchAcl();
        if (acl != null) {
            // A match that is currentRule itself is allowed, so re-saving the rule under edit
            // without changes passes.
            ExtendedAccessRule existing = acl.findEntry(newRule);
            if (existing != null && existing != currentRule) {
                // refuse a rule that duplicates another entry of the match ACL
                StandardDialog2.showMessage(addressPanel, "The Service Policy Rule you are trying to create already exists.", 2);

                return false;
            }
        }
        return true;
    }

    @Override
    public void populate() {
        ExtendedAccessRule newRule = (ExtendedAccessRule) addressPanel.buildRule();
        // With a filter set, the rule goes to the filter and the match ACL is left untouched.
        if (protocolFilter != null) {
            protocolFilter.setTargetPool(newRule);
        } else {
            if (currentRule == null) {
                ClassMap cmap = policyRule.getDefinition();
                ExtendedAccessList acl = cmap.getMatchAcl();
                if (acl != null) {
                    acl.addOrMergeEntry(newRule);
                }
                // A newly added entry always sets locked.
                locked = true;
            } else {
                // editing an existing acl rule
                currentRule.copyFrom(newRule);
                // locked follows the modified state after the copy, so an edit that changed
                // nothing leaves it false.
                locked = (currentRule.isModified() ? true : false);
            }
        }
    }

    @Override
    public void onDeactivate() {
        // Clears the target pool that populate set, so it is not carried past this page.
        if (protocolFilter != null) {
            protocolFilter.setTargetPool(null);
        }
    }
}
