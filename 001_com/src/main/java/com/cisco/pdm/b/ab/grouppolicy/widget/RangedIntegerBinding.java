package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Binds an inherit box and a text field to an integer setting. The text must be a whole number
 * inside the setting's range (IntSetting.checkRange); a setting that is none shows no number.
 */
public abstract class RangedIntegerBinding extends TextFieldPanel {

    public RangedIntegerBinding(JCheckBox inherit, JTextField field, ManagerApplet context) {
        super(inherit, field, context);
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        if (!setting.isInherited() && setting instanceof IntSetting && !((IntSetting) setting).isNone()) {
            String value = "" + ((IntSetting) setting).getInt();
            textField.setText(value);
            // As in TextFieldPanel, the loaded value is restored after a disable and enable cycle.
            savedText = value;
        }
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);
        if (!(setting instanceof IntSetting) || inheritBox.isSelected() || !textField.isEnabled()) {
            return;
        }
        // validateState has accepted the text; text that does not parse leaves the setting as it is.
        try {
            ((IntSetting) setting).setInt(Integer.parseInt(textField.getText().trim()));
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected boolean validateState(Setting setting) {
        if (inheritBox.isSelected() || !textField.isEnabled() || !(setting instanceof IntSetting)) {
            return true;
        }
        IntSetting range = (IntSetting) setting;
        String text = textField.getText().trim();
        String message = null;
        try {
            if (range.checkRange(Integer.parseInt(text)) != 0) {
                message = textField.getName() + " must be between " + range.getMin() + " and "
                        + range.getMax() + ".";
            }
        } catch (NumberFormatException e) {
            message = textField.getName() + " must be a whole number"
                    + (range.getMin() != range.getMax()
                            ? " between " + range.getMin() + " and " + range.getMax() : "")
                    + ".";
        }
        if (message == null) {
            return true;
        }
        textField.requestFocus();
        textField.selectAll();
        showMessage(message);
        return false;
    }
}
