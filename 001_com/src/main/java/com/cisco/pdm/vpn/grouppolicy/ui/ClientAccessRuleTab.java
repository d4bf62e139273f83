/*
 * Builds the client access rule tab. The ValidatorGroup is given a new ClientRulesPanel, and that
 * panel's inherit box, rules table and add, edit and delete buttons are wired into one
 * ClientAccessRulesEditor, which is the group's only validator. getHelpTopic names the tab's help
 * page.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

public class ClientAccessRuleTab
    extends ValidatorGroup
{
    ClientAccessRuleTab(GroupPolicyEditor context)
    {
        super(context, new ClientRulesPanel());
        ClientRulesPanel panel = (ClientRulesPanel)component;
        setValidators(new BindingItem[] {
            new ClientAccessRulesEditor(panel.inheritBox,
                    panel.rulesTable, panel.addButton, panel.editButton,
                    panel.deleteButton, context.getContext2())
        });
    }

    @Override
    public String getHelpTopic()
    {
        return "client_access_rule";
    }
}
