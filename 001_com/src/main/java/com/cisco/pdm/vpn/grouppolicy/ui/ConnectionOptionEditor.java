/*
 * Forwards an inherit box, an enabling check box, two labels and a text field to
 * LabeledTextPolicyPanel. selectState points that panel at the DPD gateway setting that
 * getSettings returns for the given state object.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class ConnectionOptionEditor
    extends LabeledTextPolicyPanel
{
    public ConnectionOptionEditor(JCheckBox inherit, JCheckBox authenticate,
            JLabel authenticationLabel, JTextField authenticationField,
            JLabel timeoutLabel, ManagerApplet context)
    {
        super(inherit, authenticate, authenticationLabel, authenticationField,
                timeoutLabel, context);
    }

    @Override
    protected Setting selectState(Object state)
    {
        return getSettings(state).getDpdGateway();
    }
}
