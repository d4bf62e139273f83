package com.cisco.pdm.logfilter;

import javax.swing.JTextField;

/**
 * Port filter editor: numbers 1 to 65535, and port names for = and !=.
 */
public class PortFilterEditorPanel extends FilterEditorPanel {

    public PortFilterEditorPanel() {
    }

    public void configurePorts(String title, String values) {
        // Fixes the numeric bounds to the valid TCP/UDP port range.
        super.configure(title, values, 1, 65535);
    }

    @Override
    protected boolean validateValue(String condition, JTextField field) {
        //
        // If condition is != or = then check to see if the value
        // is one of the valid port names. If the value is valid
        // then return from this method. Otherwise continue with
        // numerical error checking.
        //
        if (condition == FilterEditorPanel.NOT_EQUAL_LABEL || condition == FilterEditorPanel.EQUAL_LABEL) {
            String value = _valueField.getText().trim();
            // Only the first character decides. "a8" is checked as a name, while "8a" goes to the
            // numeric check and fails there.
            if (value.length() > 0 && !Character.isDigit(value.charAt(0))) {
                if (!ConditionParser.isValidPortName(value)) {
                    LogFilterPanel.showError(_valueField, "Value is not a valid port name or number.", 2);
                    return false;
                } else
                    return true;
            }
        }
        // Names under <, <=, > or >= also reach this numeric check and are rejected.
        return super.validateValue(condition, field);
    }

}
