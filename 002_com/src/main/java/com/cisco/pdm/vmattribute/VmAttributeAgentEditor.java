/*
 * Add and edit page for agent records, stored as SourceGroup objects in the current device's
 * source-group collection. populate fills the form from the chosen agent. The authentication
 * checkbox calls actionPerformed, which calls setFieldsEnabled to switch the credential fields.
 * checkInput checks the name, its uniqueness, the credentials when enabled, and the retry pair.
 * commit builds a new SourceGroup and adds it straight to the collection, and getResult and
 * isModified report on it. Mode 0 is add and mode 2 is edit.
 */
package com.cisco.pdm.vmattribute;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.SourceGroup;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VmAttributeAgentEditor
        implements ConfigPage, ActionListener
{
    private static final String VM_ATTRIBUTE_AGENT_TITLE = "VM Attribute Agent";
    private static final String ADD_AGENT_TITLE = "Add " + VM_ATTRIBUTE_AGENT_TITLE;
    private static final String EDIT_AGENT_TITLE = "Edit " + VM_ATTRIBUTE_AGENT_TITLE;
    /**
     * Limit passed to validateInputField for both the agent name and the user name.
     */
    private static final int NAME_MAX_LENGTH = 32;

    private VmAttributeAgentForm form;
    /**
     * Fetched once at construction; commit adds to this same collection.
     */
    private SortedCollection<SourceGroup> agentStore;
    private SourceGroup editedAgent;
    private SourceGroup originalAgent;
    private int mode;

    public VmAttributeAgentEditor(ManagerApplet context) {
        form = new VmAttributeAgentForm(context);
        agentStore = MainFrameController.currentDevice().getSourceGroups();
        form.enableAuthCheckBox.addActionListener(this);
        // Filled once; index 0 is the option chosen when a stored agent has no encryption, or when
        // the credentials are turned off.
        for (String encryptionOption : SourceGroup.encryptionOptions) {
            form.passwordTypeCombo.addItem(encryptionOption);
        }
    }

    @Override
    public boolean checkInput() {
        String name = form.agentNameField.getText().trim();
        // Each check shows its own message, focuses the field at fault, and returns false at the
        // first failure.
        if (InputValidator.isNullOrEmpty(name)) {
            MessageDialogs.showMessage(form, "Agent Name cannot be empty.", 2);
            form.agentNameField.requestFocus();
            return false;
        }
        if (!InputValidator.validateInputField(form, form.agentNameField, NAME_MAX_LENGTH, 5)) {
            form.agentNameField.requestFocus();
            return false;
        }

        // An add always checks that the name is unique; an edit checks only when the name has
        // changed, so an agent does not clash with itself. An edit needs a non-null originalAgent.
        if ((mode == 0) || ((mode == 2) && (!originalAgent.getGroupName().equals(name))))
        {
            SortedCollection<SourceGroup> agentDataStore = MainFrameController.currentDevice().getSourceGroups();
            if (agentDataStore.get(name) != null) {
                InputValidator.showErrorAndFocus(this, form.agentNameField, "The Agent name already exists.");
                return false;
            }
        }

        // Credentials are required only while the checkbox is selected. The host is checked only
        // for being non-empty, and the password is trimmed for the check but committed as typed.
        if (form.enableAuthCheckBox.isSelected()) {
            String host = form.hostField.getText().trim();
            if (InputValidator.isNullOrEmpty(host)) {
                MessageDialogs.showMessage(form, "DNS Host name/IP Address cannot be empty.", 2);
                form.hostField.requestFocus();
                return false;
            }

            String user = form.userField.getText().trim();
            if (InputValidator.isNullOrEmpty(user)) {
                MessageDialogs.showMessage(form, "User Name cannot be empty.", 2);
                form.userField.requestFocus();
                return false;
            }
            if (!InputValidator.validateInputField(form, form.userField, NAME_MAX_LENGTH, 5)) {
                form.userField.requestFocus();
                return false;
            }
            String password = form.passwordField.getText().trim();
            if (InputValidator.isNullOrEmpty(password)) {
                MessageDialogs.showMessage(form, "Password cannot be empty.", 2);
                form.passwordField.requestFocus();
                return false;
            }
        }
        // A value of -1 is treated as an empty field. A filled interval must be 1-65535 and a
        // filled count 1-32; both fields empty, or both filled, is accepted.
        if ((form.retryIntervalField.getIntValue() != -1) && (!InputValidator.validateIntRequired(this, form.retryIntervalField, 1, 65535)))
            return false;
        if ((form.retryCountField.getIntValue() != -1) && (!InputValidator.validateIntRequired(this, form.retryCountField, 1, 32))) {
            return false;
        }
        // Interval empty but count filled, e.g. count 3 with no interval: rejected.
        // showErrorAndFocus is given the form, so the field is focused explicitly afterwards.
        if ((form.retryIntervalField.getIntValue() == -1) && (form.retryCountField.getIntValue() != -1)) {
            InputValidator.showErrorAndFocus(this, form, "Retry Timer should not be empty");
            form.retryIntervalField.requestFocus();
            return false;
        }

        if ((form.retryIntervalField.getIntValue() != -1) && (form.retryCountField.getIntValue() == -1)) {
            InputValidator.showErrorAndFocus(this, form, "Retry Count should not be empty");
            form.retryCountField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public String getHelpId() {
        return "config_vm_attribute_sg";
    }

    @Override
    public String getTitle() {
        return mode == 2 ? EDIT_AGENT_TITLE : ADD_AGENT_TITLE;
    }

    @Override
    public Component getEditorComponent() {
        return form;
    }

    @Override
    public void populate(int mode, Object criteria, Object data) {
        this.mode = mode;
        // criteria is the agent to edit and null when adding; data is not read.
        originalAgent = ((SourceGroup)criteria);
        if (originalAgent != null) {
            form.agentNameField.setText(originalAgent.getGroupName());
            // The checkbox is set from whether the agent has a non-empty user, not from its
            // enabled flag.
            if ((originalAgent.getUser() != null) && (!originalAgent.getUser().isEmpty())) {
                form.enableAuthCheckBox.setSelected(true);
                form.hostField.setText(originalAgent.getHost());
                form.userField.setText(originalAgent.getUser());
                form.passwordField.setText(originalAgent.getPassword());
                if (originalAgent.getEncryption() == null)
                    form.passwordTypeCombo.setSelectedIndex(0);
                else {
                    form.passwordTypeCombo.setSelectedItem(originalAgent.getEncryption());
                }
            }

            // A stored retry timer of 0 means no keepalive, so both retry fields stay empty.
            if (originalAgent.getRetryTimer() != 0) {
                form.retryIntervalField.setIntValue(originalAgent.getRetryTimer());
                form.retryCountField.setIntValue(originalAgent.getRetryCount());
            }

        }

        // Runs after the fields are filled. When the checkbox is off it clears the credentials;
        // when it is on and the original is enabled, it reloads the stored values.
        setFieldsEnabled(form.enableAuthCheckBox.isSelected());
    }

    @Override
    public void commit() {
        editedAgent = new SourceGroup(form.agentNameField.getText().trim());

        // Credentials are copied only when the checkbox is selected, and the host and user are
        // kept untrimmed. Otherwise the agent is only marked disabled.
        if (form.enableAuthCheckBox.isSelected()) {
            editedAgent.setEnabled(true);
            editedAgent.setHost(form.hostField.getText());
            editedAgent.setUser(form.userField.getText());
            editedAgent.setPassword(form.passwordField.getText());
            editedAgent.setEncryption(form.passwordTypeCombo.getSelectedItem().toString());
        } else {
            editedAgent.setEnabled(false);
        }

        // An empty interval stores 0 for both values; checkInput has already made sure that an
        // empty interval means an empty count.
        if (form.retryIntervalField.getIntValue() == -1) {
            editedAgent.setRetryTimer(0);
            editedAgent.setRetryCount(0);
        } else {
            editedAgent.setRetryTimer(form.retryIntervalField.getIntValue());
            editedAgent.setRetryCount(form.retryCountField.getIntValue());
        }
        // The new agent goes into the device collection before the caller reads getResult.
        agentStore.addObject(editedAgent);
    }

    @Override
    public Object getResult() {
        return editedAgent;
    }

    @Override
    public boolean isModified() {
        // False before any commit, for example after a cancel.
        if (editedAgent == null) {
            return false;
        }
        return !editedAgent.equals(originalAgent);
    }

    private void setFieldsEnabled(boolean enabled) {
        FormBuilder.setComponentEnabled(form.hostField, enabled);
        FormBuilder.setComponentEnabled(form.userField, enabled);
        FormBuilder.setComponentEnabled(form.passwordField, enabled);
        FormBuilder.setComponentEnabled(form.passwordTypeCombo, enabled);

        // Turning authentication off wipes the typed credentials. Turning it on again restores
        // them only when the original agent was enabled; otherwise the fields stay empty.
        if (!enabled) {
            form.hostField.setText("");
            form.userField.setText("");
            form.passwordField.setText("");
            form.passwordTypeCombo.setSelectedIndex(0);
        }
        else if ((originalAgent != null) && (originalAgent.isEnabled())) {
            form.hostField.setText(originalAgent.getHost());
            form.userField.setText(originalAgent.getUser());
            form.passwordField.setText(originalAgent.getPassword());
            form.passwordTypeCombo.setSelectedItem(originalAgent.getEncryption());
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        setFieldsEnabled(form.enableAuthCheckBox.isSelected());
    }


}
