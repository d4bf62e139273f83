/*
 * Binds a checked field editor to the rekey-time setting. The inherit box, edit toggle, text field
 * and read-only label go straight to CheckedFieldEditor, and selectState returns
 * getSettings(policy).getRekeyTime() as the setting those widgets work on.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.CheckedFieldEditor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AddressFieldEditor
    extends CheckedFieldEditor
{
    public AddressFieldEditor(JCheckBox inheritBox, JCheckBox editButton,
            JTextField addrField, JLabel readonlyLabel, ManagerApplet ctx)
    {
        super(inheritBox, editButton, addrField, readonlyLabel, ctx);
    }

    @Override
    protected Setting selectState(Object policy)
    {
        return getSettings(policy).getRekeyTime();
    }
}
