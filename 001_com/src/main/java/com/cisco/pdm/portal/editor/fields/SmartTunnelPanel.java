/*
 * Edits the external portal settings of a Customization: an enable flag, a start URL, a preload
 * page given as protocol plus host, a wait time and a smart tunnel flag. The values live in
 * ExternalBookmark fields with other names: the preload address in name, the wait time in type,
 * and the smart tunnel flag in newWindow. validate shows a message and returns false for a
 * non-http(s) protocol while smart tunnel is on, or for a negative or non-numeric wait time.
 * loadFromConfig fills the controls only when the stored bookmark reports modified.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ExternalBookmark;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.UrlInputPanel;
import com.cisco.pdm.customization.editor.ExternalPortalPage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SmartTunnelPanel
extends AbstractConfigPanel {
    JCheckBox smartTunnelCheck;
    JCheckBox enableCheck;
    JTextField hostField;
    JTextField waitTimeField;
    JComboBox protocolCombo;
    UrlInputPanel urlChooser;
    ExternalPortalPage portalConfigHolder;

    public SmartTunnelPanel(ExternalPortalPage portalConfigHolder, JCheckBox enableCheck, UrlInputPanel urlChooser, JComboBox protocolCombo, JTextField hostField, JTextField waitTimeField, JCheckBox smartTunnelCheck, ManagerApplet parentFrame) {
        super(parentFrame);
        this.portalConfigHolder = portalConfigHolder;
        this.urlChooser = urlChooser;
        this.hostField = hostField;
        this.protocolCombo = protocolCombo;
        this.waitTimeField = waitTimeField;
        this.enableCheck = enableCheck;
        this.smartTunnelCheck = smartTunnelCheck;
        this.trackComponent(enableCheck);
        this.trackComponent(urlChooser);
        this.trackComponent(hostField);
        this.trackComponent(protocolCombo);
        this.trackComponent(smartTunnelCheck);
        this.trackComponent(waitTimeField);
        // The combo is filled once here with http and https, before any load selects from it.
        this.populateProtocols();
    }

    @Override
    public boolean validate(Customization cust) {
        if (this.enableCheck.isSelected() && this.smartTunnelCheck.isSelected()) {
            String url;
            // The start URL's protocol is checked only when a URL is entered. For example, an ftp
            // URL with smart tunnel on fails, while a null protocol passes.
            if (this.urlChooser.getUrl().trim().length() > 0 && (url = this.urlChooser.getProtocol()) != null && !url.equals("http") && !url.equals("https")) {
                StandardDialog2.showMessage(this.urlChooser, "Only the http and https protocol can be specified when smart tunnel is enabled.", 2);
                return false;
            }
            // The same check applies to the preload page protocol, but only when a host is
            // entered.
            if (this.hostField.getText().trim().length() > 0 && (url = (String)this.protocolCombo.getSelectedItem()) != null && !url.equals("http") && !url.equals("https")) {
                StandardDialog2.showMessage(this.protocolCombo, "Only the http and https protocol can be specified when smart tunnel is enabled.", 2);
                return false;
            }
        }
        // The wait time is checked whenever the portal is enabled, whether or not smart tunnel is
        // on. An empty field passes, "-5" is rejected as invalid, and "abc" is rejected as
        // non-numeric.
        if (this.enableCheck.isSelected()) {
            String url;
            url = this.waitTimeField.getText().trim();
            int intval = -1;
            if (url.length() > 0) {
                try {
                    intval = Integer.parseInt(url);
                    if (intval < 0) {
                        StandardDialog2.showMessage(this.protocolCombo, "The preload page wait time is invalid. Default is 10 seconds.", 2);
                        return false;
                    }
                }
                catch (Exception e) {
                    StandardDialog2.showMessage(this.protocolCombo, "The preload page wait time should be numeric. Default is 10 seconds.", 2);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void saveToConfig(Customization cust) {
        ExternalBookmark portalConfig = cust.getExternalBookmark();
        // The enable flag is written through setModified2, while loadFromConfig reads it back
        // through getModified.
        portalConfig.setModified2(this.enableCheck.isSelected());
        portalConfig.setNewWindow(this.smartTunnelCheck.isSelected());
        String url = "";
        // A blank URL leaves the stored URL unchanged rather than clearing it.
        if (this.urlChooser.getUrl().trim().length() > 0) {
            portalConfig.setUrl(this.urlChooser.getUrl());
        }
        url = this.hostField.getText().trim();
        String portStuff = "";
        if (url.length() > 0) {
            portStuff = this.protocolCombo.getSelectedItem().equals("") ? url : this.protocolCombo.getSelectedItem() + "://" + url;
            portalConfig.setName(portStuff);
        }
        url = this.waitTimeField.getText().trim();
        int intval = -1;
        // A blank wait time leaves the stored type unchanged, and text that does not parse is
        // dropped without a message.
        if (url.length() > 0) {
            try {
                intval = Integer.parseInt(url);
                portalConfig.setType(intval);
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public void loadFromConfig(Customization cust) {
        ExternalBookmark portalConfig = cust.getExternalBookmark();
        this.enableCheck.setSelected(portalConfig.getModified());
        // When the bookmark is not modified, the other controls keep whatever they held before.
        if (portalConfig.getModified()) {
            this.urlChooser.setUrl(portalConfig.getUrl());
            SmartTunnelPanel.setUrlParts(portalConfig.getName(), this.protocolCombo, this.hostField);
            String delay = "";
            // A negative stored type leaves the field empty; a stored 10 shows "10".
            if (portalConfig.getType() >= 0) {
                delay = delay + portalConfig.getType();
            }
            this.waitTimeField.setText(delay);
            this.smartTunnelCheck.setSelected(portalConfig.getNewWindow());
        }
    }

    private void populateProtocols() {
        this.protocolCombo.removeAllItems();
        this.protocolCombo.addItem("http");
        this.protocolCombo.addItem("https");
    }

    // splits "protocol://rest" into the protocol combo and the host field
    private static void setUrlParts(String url, JComboBox protocol, JTextField host) {
        if (url == null) {
            return;
        }
        if (url.length() > 0) {
            int cPos = url.indexOf("://");
            if (cPos != -1) {
                protocol.setSelectedItem(url.substring(0, cPos));
                host.setText(url.substring(cPos + 3));
            } else {
                host.setText(url);
            }
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"external-portal", "mode", "url", "method", "preload-page-url", "wait-time", "use-smart-tunnel"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.enableCheck;
    }
}
