/*
 * Shows the virtual-access server settings for HTTP, Telnet and SSH and lets the user edit them.
 * The constructor builds the form, and initListeners hides options by device feature flags and
 * wires the checkboxes and fields. onOpen copies the current device's VirtualAccess values into
 * the form. isValid checks the checked protocols, and onUpdate writes the form back into that same
 * VirtualAccess object. A null or blank stored value means the protocol is off, and onUpdate
 * stores an unchecked protocol as an empty string, so the two methods round-trip.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.VirtualAccess;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AccessServersPanel extends PanelController implements ActionListener {
    /**
     * Created once in the constructor before initListeners runs, because initListeners and every
     * later callback reach into its widgets; the same instance is handed out as the panel content.
     */
    private AccessServersForm form = null;

    public AccessServersPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager);
        form = new AccessServersForm();
        initListeners();
    }

    /**
     * Hides widgets the current device does not support, registers this panel for clicks on all
     * four checkboxes, and binds the four text fields to the Apply button.
     */
    protected void initListeners() {
        // The flags only change visibility: a hidden host field is still filled by onOpen,
        // validated when non-empty, and saved by onUpdate.
        if (!MainFrameController.currentDevice().isFeatureEnabled(95)) {
            form.hostField.setVisible(false);
            form.hostLabel.setVisible(false);
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(88)) {
            form.sshLayout.getPanel().setVisible(false);
            form.sshLabel.setVisible(false);
        }
        form.httpCheck.addActionListener(this);
        form.telnetCheck.addActionListener(this);
        form.sshCheck.addActionListener(this);
        form.redirectWarningCheck.addActionListener(this);
        // Each server or host field is bound to the same Apply button the checkbox handler
        // enables.
        form.telnetServerField.bindButton(getApplyButton());
        form.sshServerField.bindButton(getApplyButton());
        form.httpServerField.bindButton(getApplyButton());
        form.hostField.bindButton(getApplyButton());
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        // The config is fetched from the current device on every open, so reopening the panel
        // discards unsaved form edits.
        VirtualAccess vaConfig = MainFrameController.currentDevice().getExtraSettings().getVirtualAccess();
        String telnet = vaConfig.getTelnet();
        // Whitespace counts as empty. For example, a stored Telnet value of "  " leaves the box
        // unchecked, blanks the field and disables it.
        if (telnet == null || telnet.trim().length() == 0) {
            form.telnetCheck.setSelected(false);
            form.telnetServerField.setText("");
            setTelnetFieldsEnabled(false);
        } else {
            form.telnetCheck.setSelected(true);
            form.telnetServerField.setText(telnet);
            setTelnetFieldsEnabled(true);
        }
        String ssh = vaConfig.getSsh();
        if (ssh == null || ssh.trim().length() == 0) {
            form.sshCheck.setSelected(false);
            form.sshServerField.setText("");
            setSshFieldsEnabled(false);
        } else {
            form.sshCheck.setSelected(true);
            form.sshServerField.setText(ssh);
            setSshFieldsEnabled(true);
        }
        String http = vaConfig.getHttp();
        if (http == null || http.trim().length() == 0) {
            form.httpCheck.setSelected(false);
            form.httpServerField.setText("");
            // With HTTP off, the stored warning flag and host are not shown; the form resets them
            // to unchecked and empty.
            form.redirectWarningCheck.setSelected(false);
            form.hostField.setText("");
            setHttpFieldsEnabled(false);
        } else {
            form.httpCheck.setSelected(true);
            form.httpServerField.setText(http);
            form.redirectWarningCheck.setSelected(vaConfig.isWarning());
            form.hostField.setText(vaConfig.getHttpHost());
            setHttpFieldsEnabled(true);
        }
    }

    @Override
    public void onUpdate() {
        VirtualAccess vaConfig = MainFrameController.currentDevice().getExtraSettings().getVirtualAccess();
        // Trimmed text is stored for a checked protocol. An unchecked protocol becomes "", which
        // onOpen reads back as off.
        if (form.httpCheck.isSelected()) {
            vaConfig.setHttp(form.httpServerField.getText().trim());
            vaConfig.setWarning(form.redirectWarningCheck.isSelected());
            vaConfig.setHttpHost(form.hostField.getText().trim());
        } else {
            // Turning HTTP off also clears the host and warning, so they cannot survive without a
            // server.
            vaConfig.setHttp("");
            vaConfig.setHttpHost("");
            vaConfig.setWarning(false);
        }
        if (form.telnetCheck.isSelected()) {
            vaConfig.setTelnet(form.telnetServerField.getText().trim());
        } else {
            vaConfig.setTelnet("");
        }
        if (form.sshCheck.isSelected()) {
            vaConfig.setSsh(form.sshServerField.getText().trim());
        } else {
            vaConfig.setSsh("");
        }
    }

    @Override
    public boolean isValid() {
        // The checks run in the order HTTP, Telnet, SSH and stop at the first failure, which shows
        // an error and focuses the offending field. Unchecked protocols are not checked at all.
        if (form.httpCheck.isSelected()) {
            String httpServer = form.httpServerField.getText().trim();
            String httpHost = form.hostField.getText().trim();
            String h = "Enter valid IP address or a configured hostname for HTTP Server.";
            // A non-empty entry passes if validateIPAddress returns 0 or the device knows it as an
            // address name. For example, "web1" fails the IP check but passes when
            // hasAddressName("web1") is true.
            if ((httpServer.length() != 0 && SystemSettings.validateIPAddress(httpServer, false, false) != 0)
                    && (MainFrameController.currentDevice().getPrimaryBlocks().hasAddressName(httpServer) == false)) {
                String s = "\"" + httpServer + "\"" + " is neither a valid IP address nor a configured hostname. ";
                FormValidator.showErrorAndFocus(this, form.httpServerField, s + h);
                return false;
            } else if (httpServer.length() <= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("HTTP Server cannot be empty. " + h);
                FormValidator.showErrorAndFocus(this, form.httpServerField, sb.toString());
                return false;
            } else if (httpServer.length() > 0 && httpHost.length() > 0 && (SystemSettings.validateIPAddress(httpHost, false, false) != 0) && (MainFrameController.currentDevice().getPrimaryBlocks().hasAddressName(httpHost) == false)) {
                StringBuffer sb = new StringBuffer();
                String s = "\"" + httpHost + "\"" + " is neither a valid IP address nor a configured hostname. ";
                sb.append(s + "Enter a valid IP address or configured hostname.");
                FormValidator.showErrorAndFocus(this, form.hostField, sb.toString());
                return false;
            }
        }
        // Same rule as HTTP, without a host field.
        if (form.telnetCheck.isSelected()) {
            String telnetServer = form.telnetServerField.getText().trim();
            String h = "Enter valid IP address or a configured hostname for Telnet Server.";
            if ((telnetServer.length() != 0 && SystemSettings.validateIPAddress(telnetServer, false, false) != 0)
                    && (MainFrameController.currentDevice().getPrimaryBlocks().hasAddressName(telnetServer) == false)) {
                String s = "\"" + telnetServer + "\"" + " is neither a valid IP address nor a configured hostname. ";
                FormValidator.showErrorAndFocus(this, form.telnetServerField, s + h);
                return false;
            } else if (telnetServer.length() <= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("Telnet Server cannot be empty. " + h);
                FormValidator.showErrorAndFocus(this, form.telnetServerField, sb.toString());
                return false;
            }
        }
        if (form.sshCheck.isSelected()) {
            String sshServer = form.sshServerField.getText().trim();
            String h = "Enter valid IP address or a configured hostname for SSH Server.";
             if ((sshServer.length() != 0 && SystemSettings.validateIPAddress(sshServer, false, false) != 0)
                     && (MainFrameController.currentDevice().getPrimaryBlocks().hasAddressName(sshServer) == false)) {
                String s = "\"" + sshServer + "\"" + " is neither a valid IP address or a configured hostname. ";
                FormValidator.showErrorAndFocus(this, form.sshServerField, s + h);
                return false;
            } else if (sshServer.length() <= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("SSH Server cannot be empty. " + h);
                FormValidator.showErrorAndFocus(this, form.sshServerField, sb.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Enabling and editability move together, so a disabled field also cannot be typed into.
     */
    public void setHttpFieldsEnabled(boolean s) {
        form.redirectWarningCheck.setEnabled(s);
        form.hostField.setEnabled(s);
            form.httpLabel.setEnabled(s);
            form.hostField.setEditable(s);
        form.httpServerField.setEnabled(s);
        form.hostLabel.setEnabled(s);
            form.httpServerField.setEditable(s);
    }

    public void setTelnetFieldsEnabled(boolean s) {
        form.telnetServerField.setEnabled(s);
        form.telnetLabel.setEnabled(s);
            form.telnetServerField.setEditable(s);
    }

    public void setSshFieldsEnabled(boolean s) {
        form.sshServerField.setEnabled(s);
        form.sshLabel.setEnabled(s);
            form.sshServerField.setEditable(s);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == form.telnetCheck) {
            setTelnetFieldsEnabled(form.telnetCheck.isSelected());
        } else if (evt.getSource() == form.sshCheck) {
            setSshFieldsEnabled(form.sshCheck.isSelected());
        } else if (evt.getSource() == form.httpCheck) {
            setHttpFieldsEnabled(form.httpCheck.isSelected());
        }
        // Any checkbox click marks the panel as changed, even when a box is toggled back to its
        // loaded state.
        getApplyButton().setEnabled(true);
    }
}
