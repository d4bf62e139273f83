/*
 * Provides the dialog panel that adds or edits one authentication, authorization or accounting
 * rule; the rule type chosen at construction (8, 4 or 16, per getCaption) drives every later
 * check. The caller first calls loadRule to fill the fields and record the action and the selected
 * row. isActive then validates the input, asks for any confirmation, and commits the rule into the
 * failover AccessPolicy. It either creates a new AaaRule group or changes the list of a group that
 * already matches the interface and server group.
 */
package com.cisco.pdm.nat;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AbstractMatcher;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class AddRuleDialog extends AclRulePanel implements ReorderableItems
{
    /**
     * Action code passed to loadRule; 3 or 9 makes a new entry go after the selected row rather
     * than at its position.
     */
    private int ruleAction;
    /**
     * Row being edited; it is only set when the action is 4, and isActive clears it if the rule
     * moves to another group.
     */
    IpsecRuleDetailRow editedRule;
    private IpsecRuleDetailRow selectedRule;
    private final AccessPolicy ruleStore;

    public AddRuleDialog(int ruleType, Firewall config, ManagerApplet manager)
    {
        // The two feature flags are only honoured for type 8, so other rule types build the base
        // panel with both options off.
        super(ruleType, config, manager, ruleType == 8 && config.isFeatureEnabled(210), ruleType == 8 && config.isFeatureEnabled(223));
        ruleStore = config.getFailover();
        if (ruleType != 8 || !config.isFeatureEnabled(210))
        {
            // The mask clears bit 0x1000 from the allowed address flags, so that option is not
            // offered unless type 8 has feature 210.
            sourceBox.setAllowedFlags(sourceBox.getAllowedFlags() & 0xffffefff);
            destinationBox.setAllowedFlags(destinationBox.getAllowedFlags() & 0xffffefff);
        }
    }

    public void loadRule(int action, String title, IpsecRuleDetailRow rule1, IpsecRuleDetailRow selectedRule)
    {
        ruleAction = action;
        if (action == 4)
        {
            editedRule = rule1;
        }
        this.selectedRule = selectedRule;
        // Passes a null rule when adding, so the base panel starts from empty fields.
        setRule(title, 1, rule1 != null ? rule1.rule : null);
        if (action == 4)
        {
            interfaceBox.replaceWithLabel();
        }
        // A new rule defaults its service to TCP.
        if (rule1 == null)
        {
            serviceBox.selectService(ProtocolObject.TCP_PROTOCOL);
        }
        // The group box shows the edited rule's group, or else the selected row's group, with the
        // identity entry standing in for identity-based groups.
        if (rule1 != null)
        {
            if (rule1.config.isUseUserIdentity())
            {
                aaaGroupBox.setSelectedItem("-- Identity Domains --");
            }
            else
            {
                aaaGroupBox.setSelectedItem(rule1.config.getServerGroup());
            }
        }
        else if (selectedRule != null)
        {
            if (selectedRule.config.isUseUserIdentity())
            {
                aaaGroupBox.setSelectedItem("-- Identity Domains --");
            }
            else
            {
                aaaGroupBox.setSelectedItem(selectedRule.config.getServerGroup());
            }
        }
    }

    @Override
    public boolean isActive()
    {
        // Each validator returns null on bad input, and a null ends the commit before anything is
        // changed.
        final String interfaceName = getValidatedInterface();
        if (interfaceName == null) return false;
        final String aaaGroup = getValidatedAaaGroup();
        if (aaaGroup == null) return false;
        final ExtendedAccessRule rule = (ExtendedAccessRule)buildRule();
        if (rule == null) return false;
        if (ruleType == 8 && !confirmInteractiveAuth(this, rule.getDestinationPort())) return false;
        if (ruleType == 4 && !confirmAuthorRuleMatch(this, interfaceName, rule)) return false;
        // The accounting check accepts only 6, 17 or -6; any other value shows the error and
        // nothing is stored.
        final int port = rule.getDestinationPort().getPortNumber();
        if (ruleType == 16 && port != 6 && port != 17 && port != -6)
        {
            JOptionPane.showMessageDialog(this, "Accounting is supported for TCP and UDP protocols only.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //search for rule set
        AaaRule config = findExistingGroup(interfaceName, aaaGroup, selectedRule != null ? selectedRule.config : null);
        //search for target rule
        ExtendedAccessRule targetRule;
        if (config != null)
        {
            targetRule = ((ExtendedAccessList)config.getOwnedObject()).findEntry(rule);
            // A match counts as a duplicate unless it is the very entry under edit, so saving an
            // edit unchanged is allowed.
            if (targetRule != null && (editedRule == null || targetRule != editedRule.rule))
            {
                JOptionPane.showMessageDialog(this,
                        "The " + RuleType.nameFor(ruleType) + " Rule you are trying to create already exists.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // When the edited rule now belongs to a different group, the old entry is processed and
        // editing stops, so the rule is added to the new group as a new entry.
        if (editedRule != null && config != editedRule.config)
        {
            editedRule.rule.process();
            editedRule = null;
        }

        // With no matching group, a new list is made for the interface and wrapped in a new
        // AaaRule. Its position is taken from the selected group: at index 2, action 3 or 9
        // attaches it at 3 and any other action at 2. With no selection it is attached at -1.
        if (config == null)
        {
            final ExtendedAccessList accessList = ruleStore.getRuleObject(ruleType, interfaceName, false);
            accessList.addOrMergeEntry(rule);
            if (aaaGroup == "-- Identity Domains --")
            {
                config = new AaaRule(ruleType, accessList, interfaceName, true);
            }
            else
            {
                config = new AaaRule(ruleType, accessList, interfaceName, aaaGroup);
            }

            int index = -1;
            if (selectedRule != null)
            {
                index = ((SortedRuleList)selectedRule.config.getOwner()).indexOfEntry(
                        selectedRule.config);
                if (index != -1 && (ruleAction == 3 || ruleAction == 9)) ++index;
            }

            ruleStore.attachRuleAt(config, index);
        }
        else if (editedRule != null)
        {
            // The edited entry stays in its group and takes the new field values in place.
            editedRule.rule.copyFrom(rule);
        }
        else
        {
            final ExtendedAccessList accessList = (ExtendedAccessList)config.getOwnedObject();
            int index = -1;
            // Only a selection inside this same group gives a position, e.g. selected entry 5 with
            // action 9 inserts at 6. Otherwise the rule is added or merged.
            if (selectedRule != null && config == selectedRule.config)
            {
                index = selectedRule.rule.getIndex4();
                if (ruleAction == 3 || ruleAction == 9) ++index;
            }
            if (index == -1)
                accessList.addOrMergeEntry(rule);
            else
                accessList.insertAt(rule, index);
        }
        return true;
    }

    /**
     * Scans the rule sets of this type on the interface for one with the same server group, or any
     * identity group when the identity entry is chosen. It returns the preferred group if it
     * matches, else the first match, else null.
     */
    private AaaRule findExistingGroup(final String interfaceName, final String aaaGroup, AaaRule config)
    {
        AaaRule targetGroup = null;
        final SortedRuleList ruleSet = (SortedRuleList)ruleStore.findRule(ruleType, interfaceName);
        if (ruleSet != null)
        {
            boolean identityMatch = aaaGroup == "-- Identity Domains --";
            for (int k = 0; k < ruleSet.getCount(); ++k)
            {
                AaaRule checkGroup = (AaaRule)ruleSet.getEntry(k);
                if (checkGroup.isUseUserIdentity() && identityMatch
                        || Validator2.areEqual(checkGroup.getServerGroup(), aaaGroup))
                {
                    if (checkGroup == config)
                    {
                        targetGroup = checkGroup;
                        break;
                    }
                    if (targetGroup == null) targetGroup = checkGroup;
                }
            }
        }

        return targetGroup;
    }

    /**
     * Editable services need no warning. For others, the user's Yes (option 0) lets the save
     * continue.
     */
    public static boolean confirmInteractiveAuth(Component parent, NetworkService port)
    {
        if (port.isEditable())
        {
            return true;
        }
        String text = AsdmDeviceUtils.getFirewallType() + " does not support interactive authentication for the rules that are applied\n"
                + "to traffic other than FTP, HTTP, HTTPS, Telnet and SSH.\n\n" + "Do you still want to continue?";
        return JOptionPane.showConfirmDialog(parent, text, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 0;
    }

    /**
     * Looks for a type 8 rule set on the interface that covers this rule. If none is found, the
     * user must confirm, and only Yes lets the save continue.
     */
    public static boolean confirmAuthorRuleMatch(Component parent, String interfaceName, AbstractMatcher rule)
    {
        Firewall device = MainFrameController.currentDevice();
        Object entry = device.getFailover().lookupRuleSet(8, interfaceName, 5, rule, true);
        if (entry != null)
        {
            return true;
        }
        String text = "There is no authentication rule applied that matches this authorization rule.\n" +
                "Without proper authentication, packets that match authorization rule will be dropped by "
                + AsdmDeviceUtils.getFirewallType() + ".\n\n" +
                "Do you still want to continue?";
        return JOptionPane.showConfirmDialog(parent, text, "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) == 0;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    /**
     * Returns a caption key for each of the three rule types and an empty string for any other.
     */
    @Override
    public String getCaption()
    {
        if (ruleType == 8)
            return "add_authen_rule";
        if (ruleType == 4)
            return "add_author_rule";
        if (ruleType == 16)
            return "add_acct_rule";
        return "";
    }

}
