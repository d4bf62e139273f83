/*
 * Binds an HTTP settings form to at most one HttpRedirect entry for a single interface. Either
 * loadEntry, for an existing entry, or loadInterface, for an interface with none, must run first
 * to set the interface name and fill the fields. pdmValidate then checks the port and calls
 * saveSettings, which removes, updates or creates the entry in the device's config object list.
 * The redirect checkbox listener enables or disables the port controls as it toggles, and
 * isModified reports both edits and removal.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.ConfigObjectList;
import com.cisco.pdm.pdmdata.config.HttpRedirect;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DhcpRelayPresenter
    implements Labelled, ItemListener {

    private static final String INTERFACE_PREFIX = "Interface:  ";
    private static final String PORT_ERROR_MESSAGE =
        "HTTP Port must be a number between 1 and 65535.";

    HttpSettingsForm      panel = null;
    HttpRedirect   httpConfig = null;
    String         interfaceName = null;
    /**
     * True only after loadEntry and cleared by loadInterface; isModified uses it to count a loaded
     * entry that has since become null as a change.
     */
    boolean        configLoaded = false;

    public DhcpRelayPresenter(HttpSettingsForm panel) {
        this.panel = panel;
        // Registering here means every toggle of the redirect box immediately enables or disables
        // the port controls through itemStateChanged.
        panel.redirectCheckbox.addItemListener(this);
    }

    public void loadEntry(HttpRedirect httpConfig) {
        this.httpConfig = httpConfig;
        configLoaded = true;
        populateFields(httpConfig.getInterfaceName(), httpConfig.isEnabled(),
            httpConfig.getPort(),
            httpConfig.isCertificateAuth());
    }

    public void loadInterface(String name) {
        httpConfig = null;
        configLoaded = false;
        // An interface with no entry starts with redirect off, port 80 and certificate auth off,
        // so populateFields leaves the port controls disabled.
        populateFields(name, false, 80, false);
    }

    private void populateFields(String name, boolean enabled, int port,
        boolean certAuth) {
        interfaceName = name;
        
        panel.interfaceLabel.setText(INTERFACE_PREFIX + interfaceName);
        panel.redirectCheckbox.setState(enabled);
        panel.portField.setText(port+"");
        panel.certAuthCheckbox.setState(certAuth);

        setFieldsEnabled(enabled);
    }

    public void saveSettings() {
        boolean redirect = panel.redirectCheckbox.getState();
        boolean certAuth = panel.certAuthCheckbox.getState();

        ConfigObjectList redirects =
            AppContext.getDevice().getReferences().getConfigObjects();

        // With an existing entry and both boxes cleared, the entry leaves the list; if either box
        // is ticked, the else branch keeps the entry or creates one.
        if (httpConfig != null && !redirect && !certAuth) {
            // The redirect has been disabled.  Remove it from
            // the list.
            redirects.removeObject(httpConfig);
            httpConfig = null;
        } else {
            if (httpConfig == null && (redirect || certAuth)) {
                // It's not already there.
                httpConfig = new HttpRedirect(interfaceName);
            }
            if (httpConfig != null) {
                httpConfig.setEnabled(redirect);
                // Example: redirect on and field 8080 stores 8080; redirect off with 8080, or a
                // field value of -1, stores 80.
                int port = panel.portField.getIntValue();
                if (redirect && port != -1) {
                    httpConfig.setPort(port);
                } else {
                    httpConfig.setPort(80);
                }
          
                httpConfig.setCertificateAuth(certAuth);
                // getByObject is reached only for an entry whose key is not yet in the list, so a
                // second save of the same entry does not touch the list again.
                if (!redirects.containsKey(httpConfig.getObjectKey())) {
                    redirects.getByObject(httpConfig);
                }
            }
        }
    }

    public boolean isModified() {
        // Two cases count as modified: the entry reports its own changes, or an entry was loaded
        // and httpConfig is now null, as after saveSettings removed it.
        return (httpConfig != null && httpConfig.isModified()) ||
            (configLoaded && httpConfig == null);
    }

    public boolean pdmValidate() {
        // The port is checked only when redirect is ticked and the field is non-empty; "abc" fails
        // parsing and "70000" parses but fails isValidPort, and either way the message is shown,
        // the field is focused and selected, and nothing is saved.
        if (panel.redirectCheckbox.getState() && panel.portField.getText().trim().length() > 0) {
            int port = 0;
            boolean portFormatError = false;
            try {
                port = Integer.parseInt(panel.portField.getText().trim());
            } catch (NumberFormatException e) {
                portFormatError = true;
            }
            if (portFormatError || !HttpRedirect.isValidPort(port)) {
                PromptDialog.displayMessage(panel, PORT_ERROR_MESSAGE, 2);
                panel.portField.requestFocusInWindow();
                panel.portField.selectAll();
                return false;
            }
        }

        saveSettings();
        return true;
    }

    public boolean pdmCancel() {
        // Clearing httpConfig leaves the config list untouched; loadEntry or loadInterface must
        // run again before the presenter is reused.
        httpConfig = null;
        return true;
    }

    public String pdmGetHelpURL() {
        return "edit_http_https_settings";
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        setFieldsEnabled(panel.redirectCheckbox.getState());
    }

    private void setFieldsEnabled(boolean state) {
        panel.portLabel.setEnabled(state);
        panel.portField.setEnabled(state);
        panel.portField.setEditable(state);
    }
}
