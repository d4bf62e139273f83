/*
 * Lets the user view and set the current device's authentication proxy port through an
 * AuthProxyPortPanel form. onOpen copies the stored port into the field, isValid checks it, and
 * onUpdate writes the trimmed text back.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.AuthProxyPort;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

public class PortNumberPanel extends PanelController {

    private static final String PORT_RANGE_MESSAGE = "Port number must be 885 or greater than 1024.";

    private static final String INVALID_PORT_MESSAGE = "Enter a valid port number.";

    private AuthProxyPortPanel portForm = null;

    public PortNumberPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);
        portForm = new AuthProxyPortPanel();
        registerValidators();
    }

    protected void registerValidators() {
        // Edits to the port field are tied to the controller's Apply button.
        portForm.portField.bindButton(getApplyButton());
    }

    @Override
    public Container createContent() {
        return portForm;
    }

    @Override
    public void onOpen() {

        AuthProxyPort authProxy =
                MainFrameController.currentDevice().getExtraSettings().getAuthProxyPort();

        // A null or blank stored port is shown as an empty field.
        if ((authProxy.getAuthProxyPort() != null) && (authProxy.getAuthProxyPort().trim().length() != 0)) {
            portForm.portField.setText(authProxy.getAuthProxyPort());
        } else {
            portForm.portField.setText("");
        }
    }

    /**
     * Stores the trimmed text, so an empty field is saved as an empty string rather than null.
     */
    @Override
    public void onUpdate() {

        (MainFrameController.currentDevice().getExtraSettings().getAuthProxyPort()).setAuthProxyPort(portForm.portField.getText().trim());
    }

    @Override
    public boolean isValid() {
        String portText = portForm.portField.getText().trim();

        String invalidPortMessage = INVALID_PORT_MESSAGE;
        String portRangeMessage = PORT_RANGE_MESSAGE;

        // An empty field passes. Otherwise validatePort must return 0 before parseInt runs, and
        // then only 885 or values from 1025 up pass; for example, 80 and 1024 fail while 885 and
        // 1025 pass.
        if (portText.length() != 0) {
            if (SystemSettings.validatePort(portText) != 0) {
                FormValidator.showErrorAndFocus(this, portForm.portField, invalidPortMessage);
                return false;
            }
            int port = Integer.parseInt(portText);
            if ((port < 1025) && (port != 885)) {
                FormValidator.showErrorAndFocus(this, portForm.portField, portRangeMessage);
                return false;
            }

        }
        return true;
    }
}
