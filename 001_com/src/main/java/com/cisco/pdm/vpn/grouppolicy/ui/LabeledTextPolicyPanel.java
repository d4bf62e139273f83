/*
 * Adds a second label to the checked field editor for the keep-alive setting, and that label's
 * enabled state follows the text field.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.CheckedFieldEditor;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LabeledTextPolicyPanel extends CheckedFieldEditor {
    protected JLabel label2;

    public LabeledTextPolicyPanel(
            JCheckBox checkBox, JCheckBox checkBox2, 
            JLabel label2, JTextField field, JLabel label1,
            ManagerApplet context)
    {
        super(checkBox, checkBox2, field, label1, context);
        this.label2 = label2;
    }

    @Override
    protected void onCheckChanged(boolean checked) {
        super.onCheckChanged(checked);
        // Read after super has updated the field, so the label mirrors the field's final state.
        // setFieldsEnabled repeats this for the other path that changes it.
        label2.setEnabled(textField.isEnabled());
    }

    @Override
    protected void setFieldsEnabled(boolean enabled) {
        super.setFieldsEnabled(enabled);
        label2.setEnabled(textField.isEnabled());
    }

    @Override
    protected Setting selectState(Object forms) {
        return getSettings(forms).getKeepAlive();
    }
}
