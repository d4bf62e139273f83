/*
 * Rule editor that builds an extended access rule from the inherited AclRulePanel fields and
 * writes it into a target access list. setup must run before isActive: it stores the mode, list,
 * rule and insertion anchor, chooses default addresses or flags from device features, and loads
 * the rule into the form. isActive builds the rule, checks it against a list that may be a
 * separate session copy, rejects duplicates, and then overwrites editingRule in mode 4, inserts it
 * next to the anchor, or appends or merges it. The interface and traffic direction rows are
 * hidden.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JOptionPane;

public final class AceEditDialog extends AclRulePanel implements ReorderableItems {
    int mode;
    ExtendedAccessList accessList = null;
    ExtendedAccessRule editingRule = null;
    /**
     * Insertion anchor; when it is null, isActive appends or merges instead of inserting.
     */
    ExtendedAccessRule insertAfterRule = null;
    /**
     * When set, the list is looked up among the session lists as aclName + "-" + list name; for
     * aclName "A" and list "B" the key is "A-B".
     */
    String aclName;

    public AceEditDialog(Firewall context, ManagerApplet applet) {
        // The results of both feature checks are passed straight to the AclRulePanel constructor.
        super(context, applet, context.isFeatureEnabled(210), context.isFeatureEnabled(223));
        ExtendedFormBuilder.setRowVisible(this.interfaceBox, false);
        ExtendedFormBuilder.setRowVisible(this.trafficDirectionLabel, false);
        if(context.isFeatureEnabled(169))
            serviceBox.setEditorColumns(1535);
    }

    public void setup(int mode, ExtendedAccessList accessList, ExtendedAccessRule rule, ExtendedAccessRule insertAfter) {
        this.mode = mode;
        this.accessList = accessList;
        // Only mode 4 keeps the rule as editingRule; in the other modes the rule only seeds the
        // form through setRule.
        if (mode == 4) {
            this.editingRule = rule;
        }
        this.insertAfterRule = insertAfter;
        if (!device.isFeatureEnabled(225)) {
            // With feature 225 off, a new rule on an empty list starts as IPv6, with any-IPv6 as
            // both source and destination.
            if ((rule == null) && (accessList.isEmpty())) {
                selectIPv6(true);
                sourceBox.setAddress(NetworkObject.ANY_IPV6);
                destinationBox.setAddress(NetworkObject.ANY_IPV6);
            }
        } else {
            setFlags(1536);
        }
        setRule(null, 1, rule);
    }

    @Override
    public boolean isActive() {
        // A null result means the form produced no rule, and nothing is written.
        ExtendedAccessRule rule = (ExtendedAccessRule)buildRule();
        if (rule == null)
            return false;

        ExtendedAccessList realAcl = aclName != null ? device.getSessionAccessLists().findAccessList(aclName + "-" + accessList.getName())
                                                     : accessList;

        if (realAcl != null) {
            //check dynamic access conflict
            if (AsdmDeviceUtils.checkDynamicAccessConflict(
                    realAcl, rule, mode == 4, device))
                return false;

            ExtendedAccessRule localRule = realAcl.findEntry(rule);
            // A matching entry counts as a duplicate unless, in mode 4, it is the very object
            // being edited (compared by identity).
            if (localRule != null && (mode != 4 || localRule != editingRule)) {
                JOptionPane.showMessageDialog(AceEditDialog.this, "The ACE you are trying to create already exists.",
                "Error", JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }

        if (mode == 4) {
            if (aclName != null) {
                // keep the separately stored copy of the list in sync with the edit
                ExtendedAccessList realAccess =
                    device.getSessionAccessLists().getIndexView().get3(accessList.getName());
                // Records whether an entry with the same index4 was updated; if none was, the rule
                // is added instead.
                boolean bFound = false;

                // A missing index entry is created under the list's name, renamed to aclName and
                // registered under the list name, so later edits find it.
                if (realAccess == null) {
                    realAccess = new ExtendedAccessList(accessList.getName(), false);
                    realAccess.setName(aclName);
                    device.getSessionAccessLists().getIndexView().put2(accessList.getName(), realAccess);
                } else {
                    // Updates every entry with a matching index4, not just the first one.
                    for(ExtendedAccessRule eAccessRule : realAccess.getEntries()) {
                        if(rule.getIndex4() == eAccessRule.getIndex4())
                        {
                            eAccessRule.copyFrom(rule.clone());
                            bFound = true;
                        }
                    }
                }
                if(!bFound)
                    realAccess.addOrMergeEntry(rule.clone());

                device.getSessionAccessLists().getOrCloneEntry(accessList);
                editingRule.copyFrom(rule);
            } else {
                editingRule.copyFrom(rule);
            }
        } else {
            if (insertAfterRule != null) {
                // In mode 3 or 9 the rule goes one past the anchor: an anchor with index4 7
                // inserts at 8 in those modes and at 7 in any other mode.
                int index4 = insertAfterRule.getIndex4();

                if ((mode == 3) || (mode == 9))
                    index4++;

                accessList.insertEntry(index4, rule);
            } else {
                accessList.addOrMergeEntry(rule);
            }
        }

        // Reached only after the target list has been changed.
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_extended_access_list_rule";
    }
    
    public void setAclName(String aclName) {
        this.aclName = aclName;
    }
}
