/*
 * Binds an inherit checkbox and a text component to the group policy's gateway FQDN attribute,
 * leaving all loading and saving to TextFieldPanel.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

class TextFieldPolicyPanel extends TextFieldPanel {
    TextFieldPolicyPanel(
            JCheckBox inheritCheck,
            JTextComponent textField,
            ManagerApplet context)
    {
        super(inheritCheck, textField, context);
    }

    @Override
    protected Setting selectState(Object forms) {
        return ((GroupPolicy)forms).getRequiredAttributes().getGatewayFqdnAttribute();
    }
}
