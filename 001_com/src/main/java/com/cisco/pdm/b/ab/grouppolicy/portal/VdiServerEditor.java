package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.webvpn.VdiConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Add/edit logic for one VDI server of a group policy ("vdi type citrix|vmware url URL domain D
 * username U password P"). Mode 2 edits the given VdiConfig; any other mode adds a new one. The
 * edited copy is built by reset() and read through getEditedValue().
 */
public class VdiServerEditor implements EditableItem {

    /** The form; subclasses may replace it with a form placed inside their own panel. */
    protected VdiServerForm form = new VdiServerForm();
    /** The mode passed to initialize (2 = edit). */
    protected int index;
    /** The server being edited, or null when adding. */
    protected VdiConfig originalItem;
    /** The server built from the form by reset(). */
    protected VdiConfig editedItem;

    public VdiServerEditor() {
    }

    /** The component shown in the dialog; subclasses return their own panel around the form. */
    public Component getEditorComponent() {
        return form;
    }

    @Override
    public Component getComponent2() {
        return getEditorComponent();
    }

    @Override
    public String getTitle() {
        return index == EditableItem.MODE_EDIT ? "Edit VDI Server" : "Add VDI Server";
    }

    @Override
    public String getCaption() {
        return getTitle();
    }

    @Override
    public boolean isCancelAllowed() {
        return false;
    }

    @Override
    public void initialize(int mode, Object item, Object parent) {
        index = mode;
        originalItem = (VdiConfig) item;
        editedItem = null;
        form.load(originalItem);
    }

    /** The server name is required; the other fields may stay empty. */
    @Override
    public boolean isActive() {
        if (form.serverNameField.getText().trim().length() == 0) {
            FormValidator.showErrorAndFocus(form, form.serverNameField, "Server name or IP address cannot be empty.");
            return false;
        }
        return true;
    }

    /** Builds editedItem: a copy of the original (or a new server) carrying the form's values. */
    @Override
    public void reset() {
        VdiConfig server = originalItem == null
            ? new VdiConfig(form.serverNameField.getText().trim(), form.getServerType())
            : (VdiConfig) originalItem.clone();
        form.save(server);
        editedItem = server;
    }

    @Override
    public VdiConfig getEditedValue() {
        return editedItem;
    }

    @Override
    public boolean isModified3() {
        return editedItem != null && !editedItem.equals(originalItem);
    }

    /**
     * The VDI server fields: type (shown when the device has WebVPN feature 3), URL scheme and
     * server name, AD domain, username and password (editable combos offering the WebVPN macros).
     */
    public static class VdiServerForm extends JPanel {
        public JComboBox serverTypeCombo = new JComboBox(VdiConfig.VdiServerType.values());
        public JComboBox serverUrlCombo = new JComboBox(new String[] { "http://", "https://" });
        public JTextField serverNameField = new JTextField(20);
        public JTextField domainField = new JTextField(20);
        public JComboBox usernameField = new JComboBox(new String[] { "", "CSCO_WEBVPN_USERNAME",
            "CSCO_WEBVPN_CONNECTION_PROFILE", "CSCO_WEBVPN_MACRO1", "CSCO_WEBVPN_MACRO2" });
        public JComboBox passwordField = new JComboBox(new String[] { "", "CSCO_WEBVPN_PASSWORD",
            "CSCO_WEBVPN_INTERNAL_PASSWORD" });

        public VdiServerForm() {
            usernameField.setEditable(true);
            passwordField.setEditable(true);
            serverNameField.setName("Server");
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this);
            if (MainFrameController.currentDevice() == null
                    || WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 3)) {
                builder.appendLabelledLine("Server Type:", serverTypeCombo);
            }
            builder.appendLabelledLinePair("URL:", serverUrlCombo, serverNameField);
            builder.appendLabelledLine("Domain:", domainField);
            builder.appendLabelledLine("Username:", usernameField);
            builder.appendLabelledLine("Password:", passwordField);
        }

        /** A null server clears the form (Citrix, http). */
        public void load(VdiConfig server) {
            if (server == null) {
                serverTypeCombo.setSelectedItem(VdiConfig.VdiServerType.CITRIX);
                serverUrlCombo.setSelectedIndex(0);
                serverNameField.setText("");
                domainField.setText("");
                usernameField.setSelectedItem("");
                passwordField.setSelectedItem("");
            } else {
                serverTypeCombo.setSelectedItem(server.getType());
                serverUrlCombo.setSelectedIndex(server.isSecure() ? 1 : 0);
                serverNameField.setText(server.getHost());
                domainField.setText(server.getDomain() == null ? "" : server.getDomain());
                usernameField.setSelectedItem(server.getUsername() == null ? "" : server.getUsername());
                passwordField.setSelectedItem(server.getPassword() == null ? "" : server.getPassword());
            }
        }

        public VdiConfig.VdiServerType getServerType() {
            return (VdiConfig.VdiServerType) serverTypeCombo.getSelectedItem();
        }

        /** Writes the form into the server (setters only mark it modified when a value changes). */
        public void save(VdiConfig server) {
            server.setType(getServerType());
            server.setSecure(serverUrlCombo.getSelectedIndex() == 1);
            server.setHost(serverNameField.getText().trim());
            server.setDomain(domainField.getText());
            server.setCredentials(editorText(usernameField), editorText(passwordField));
        }

        private static String editorText(JComboBox combo) {
            Object item = combo.getEditor().getItem();
            return item == null ? "" : item.toString();
        }
    }
}
