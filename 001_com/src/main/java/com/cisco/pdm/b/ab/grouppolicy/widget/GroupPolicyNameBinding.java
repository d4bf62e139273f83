/*
 * Ties the policy name to one text field. applyValue shows the name, isValid checks the trimmed
 * text and reports the first problem in an error dialog over the field, and revertValue writes the
 * trimmed text back into the policy.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Binds the name of the group policy edited in the editor tree. A name is required, and a policy
 * being added may not take the name of an existing one.
 */
public class GroupPolicyNameBinding implements BindingItem {

    private final JTextField nameField;

    private final GroupPolicyEditor editor;

    public GroupPolicyNameBinding(JTextField nameField, GroupPolicyEditor editor) {
        this.nameField = nameField;
        this.editor = editor;
    }

    public void applyValue(Object value) {
        nameField.setText(((GroupPolicy) value).getName());
    }

    /**
     * Despite its name, this copies the field into the policy. The text is trimmed, so " Sales "
     * is stored as "Sales", the same string isValid checked.
     */
    public void revertValue(Object value) {
        ((GroupPolicy) value).setName(nameField.getText().trim());
    }

    public boolean isValid(Object value) {
        String name = nameField.getText().trim();
        if (name.length() == 0) {
            showMessage("Please enter a name for the group policy.");
            return false;
        }
        // Runs only when isModified2() is false, the same test that makes the editor's title read
        // Add, so a policy being edited is never checked against existing names.
        if (!editor.isModified2()
                && MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getByKey(name) != null) {
            showMessage("The group policy " + name + " already exists.");
            return false;
        }
        return true;
    }

    private void showMessage(String message) {
        JOptionPane.showMessageDialog(nameField, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public ManagerApplet getContext() {
        return editor.getContext2();
    }

    public String[] getKeywords() {
        return new String[] { "Name" };
    }

    public void activate() {
        nameField.requestFocusInWindow();
    }
}
