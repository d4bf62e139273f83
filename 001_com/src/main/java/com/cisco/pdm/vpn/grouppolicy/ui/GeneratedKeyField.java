/*
 * Binds an inherit checkbox, a text field and a button to an address-pool setting of a group
 * policy. With a keyLength of 512 it uses the address pools, and otherwise the IPv6 address pools.
 * Loading joins the setting's values into the text and remembers them as savedText. Saving splits
 * the trimmed text back into the set unless the checkbox is selected. The button opens the pool
 * chooser with the current text, and validation and the auto-completer use the same keyLength.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.addresspool.IpPoolSelectDialog;
import com.cisco.pdm.ipsec.ObjectKeyAutoCompleter;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class GeneratedKeyField extends TextFieldPanel {
    private JButton generateButton;
    private int keyLength = 512;

    public GeneratedKeyField(JCheckBox checkBox, JTextField field, JButton button,
                             ManagerApplet context, boolean longKey) {
        super(checkBox, field, context);
        // Only two lengths occur: 1024 when longKey is set and 512 otherwise; the four-argument
        // constructor passes false.
        keyLength = longKey ? 1024 : 512;
        this.generateButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                generateKey();
            }
        });
        new ObjectKeyAutoCompleter(textField, keyLength);
        addComponent(button);
    }

    public GeneratedKeyField(JCheckBox checkBox, JTextField field, JButton button,
                             ManagerApplet context) {
        this(checkBox, field, button, context, false);
    }

    @Override
    protected void onCheckChanged(boolean checked) {
        super.onCheckChanged(checked);
        // The button can be used only while the checkbox is clear, to match saveState, which
        // ignores the text while the checkbox is selected.
        generateButton.setEnabled(!checked);
    }

    @Override
    protected Setting selectState(Object forms) {
        Object ignored = null;
        Setting.SetSetting hex;
        if (keyLength == 512)
            hex = ((GroupPolicy)forms).getRequiredAttributes().getClientAttributes().getAddressPools();
        else
            hex = ((GroupPolicy)forms).getRequiredAttributes().getClientAttributes().getIpv6AddressPools();
        return hex;
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        // An inherited setting keeps whatever the superclass loaded; the text is filled in only
        // for an explicit setting.
        if (setting.isInherited())
            return;
        Setting.SetSetting hexSetting = (Setting.SetSetting)setting;
        String text = joinValues(hexSetting.getCopy());
        textField.setText(text.toString());
        savedText = text;
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);
        if (checkBox.isSelected())
            return;
        String text = textField.getText().trim();
        Setting.SetSetting hexSetting = (Setting.SetSetting)setting;
        hexSetting.setSet(splitValues(text));
    }

    @Override
    protected boolean validateState(Setting setting) {
        return IpPoolSelectDialog.validateAssignment((
                JTextField)textField, keyLength);
    }

    private void generateKey() {
        String text = IpPoolSelectDialog.chooseAddressPools(
                textField.getText().trim(), getContext(), keyLength);
        textField.setText(text);
    }
}
