/*
 * Places a PolicyAttributesPanel in a validator group whose only validator is an
 * AttributeRefEditor, and names the help topic for it.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.vpn.ui.AttributeRefEditor;
import com.cisco.pdm.vpn.ui.PolicyAttributesPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

class CustomAttributesEditor extends ValidatorGroup
{
    CustomAttributesEditor (TreePanel parent)
    {
        super(parent, new PolicyAttributesPanel());
        // The editor receives the panel the group created, so both work on one component.
        setValidators(new BindingItem[] {
            new AttributeRefEditor((PolicyAttributesPanel) getComponent(), parent.getContext2()) });
    }

    @Override
    public String getHelpTopic()
    {
        return "custom_attributes_ref";
    }
}
