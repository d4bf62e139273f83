/*
 * Builds a password form: a checkbox spanning all seven columns, then three rows that each hold a
 * label and a password field. The constructor prints any exception from the build and keeps the
 * partly built panel.
 */
package com.cisco.pdm.context;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Panel for changing the privileged mode password in the system context.
 */
public final class PrivilegedPasswordPanel extends JPanel {
    TitledPanel passwordForm = new com.cisco.ui.widgets.TitledPanel();
    JCheckBox changePasswordCheck = new JCheckBox();
    JPasswordField oldPasswordField = new JPasswordField();
    JPasswordField newPasswordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JLabel oldPasswordLabel = new JLabel();
    JLabel newPasswordLabel = new JLabel();
    JLabel confirmPasswordLabel = new JLabel();

    public PrivilegedPasswordPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Only the old-password field sets a column count, and the other two fields rely on the
        // form's column sizing.
        oldPasswordField.setColumns(20);
        changePasswordCheck.setText("Change the password for the privileged mode in System context");
        // The first column is a fixed 20dlu, and the last column grows to take extra width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("20dlu, lgap, pref, lgap, pref, lgap, pref:grow", this, true);
        builder.appendLineWithSpan(changePasswordCheck, 7);
        // These labels replace the instances created with the fields, so a label reference taken
        // before initComponents runs is not the one shown.
        oldPasswordLabel = new JLabel("Old Password:");
        newPasswordLabel = new JLabel("New Password:");
        confirmPasswordLabel = new JLabel("Confirm New Password:");

        // Each pair is appended with an empty leading label, followed by its own label and field.
        builder.setColumn(1);
        builder.appendLabelledLinePair("", oldPasswordLabel, oldPasswordField);
        builder.appendLabelledLinePair("", newPasswordLabel, newPasswordField);
        builder.appendLabelledLinePair("", confirmPasswordLabel, confirmPasswordField);
    }
}
