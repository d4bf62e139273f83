/*
 * Controls the connection profile page: the profile name, the interface, the optional group alias
 * and the certificate for that interface. Changes to the interface or either checkbox, and every
 * edit of the alias text, rebuild an HTML block listing the access URLs for the interface's
 * primary address. Choosing an interface looks up the trust point named after it and preselects
 * its certificate. loadState() prepares the page, validateConnection() decides whether it may be
 * left, and the getters and appendSummary() pass its values on.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.vpn.sitetosite.CryptoMapInterfaceItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConnectionPage implements ItemListener, DocumentListener {
    private ConnectionProfilePanel panel;
    /**
     * Trust point bound to the selected interface, set by loadExistingConnection; null when the
     * interface has none.
     */
    private SslTrustPoint connection = null;

    public ConnectionPage(ConnectionProfilePanel panel) {
        this.panel = panel;
        this.panel.interfaceSelector.addItemListener(this);
        this.panel.groupAliasCheck.addItemListener(this);
        this.panel.displayGroupAliasCheck.addItemListener(this);
        this.panel.groupAliasField.getDocument().addDocumentListener(this);
    }

    /**
     * The cached device interface is preselected by name; passing null refreshes the URL text and
     * alias controls but skips loadExistingConnection, which only runs for an item event from the
     * interface selector.
     */
    public void loadState() {
        refreshInterfaceList();
        FirewallInterface sif = MainFrameController.getCurrentDevice().getInterfaceCache();

        if (sif != null) {
            panel.interfaceSelector.selectByName(sif.getNameIf());
        }

        itemStateChanged(null);
    }

    /**
     * With no interface selected nothing changes, so connection keeps its earlier value; otherwise
     * the certificate list is rebuilt with the interface's trust point or with none.
     */
    public void loadExistingConnection() {
        FirewallInterface sif = panel.interfaceSelector.getSelectedInterface();

        if (sif != null) {
            connection = MainFrameController.getCurrentDevice().getExtraSettings().getSslSettings().getTrustPointNamed(sif.getNameIf());

            if (connection == null)
                fillCertificateList(null);
            else
                fillCertificateList(connection.getTrustPoint());
        }
    }

    /**
     * Populates certificate table with all trustpoints, selecting the specified
     * trustPoint.
     * If trustPoint is null or empty, selects NONE.
     */
    public void fillCertificateList(String trustPointName) {
        // The list is rebuilt on every call, with the none entry always first and the identity
        // entries from CertTrustPoints after it.
        panel.certificateSelector.removeAllItems();
        panel.certificateSelector.addItem("-- None --");
        CertTrustPoints.fillIdentityCombo(2, panel.certificateSelector);

        if (trustPointName != null && !trustPointName.equals(""))
            CertTrustPoints.selectBestEntry(trustPointName, panel.certificateSelector);
        else
            panel.certificateSelector.setSelectedItem("-- None --");
    }

    public void reset() {
    }

    /**
     * Checks run in order and the first failure shows an error, focuses its field and returns
     * false: empty name, name longer than 65, interface without a primary address, name already
     * used by a tunnel group, ECDSA certificate, and alias checked but empty.
     */
    public boolean validateConnection() {
        String name = panel.profileNameField.getText();

        // The name is not trimmed, so a name of only spaces passes this test.
        if (name.length() == 0) {
            MessageDialogs.showErrorAndFocus(panel, panel.profileNameField, "Please enter a name for the connection.");
            return false;
        }

        if (!MessageDialogs.validateInputFieldMaxLength(this, panel.profileNameField, 65))
            return false;

        FirewallInterface sif = panel.interfaceSelector.getSelectedInterface();
        // A null interface passes this check.
        if (sif != null && sif.getPrimaryIp() == null) {
            MessageDialogs.showErrorAndFocus(panel, panel.interfaceSelector, "The selected interface does not have any ip address configured.  Please select another interface.");
            return false;
        }
        // a tunnel group with the same name must not exist
        TunnelGroup tunnel = MainFrameController.getCurrentDevice().getCommandRegistry().getAuthSettings().lookup(name);

        if (tunnel != null) {
            MessageDialogs.showErrorAndFocus(panel, panel.profileNameField, "The connection name " + name + " already exists.  Please enter a new name for the connection.");
            return false;
        }

        // reject certificates using an ECDSA key
        if (panel.certificateSelector.isEcdsaSelected()) {
            MessageDialogs.showErrorAndFocus(panel, panel.certificateSelector, "Certificate using ECDSA key is not supported for SSL connection. Please select a certificate using RSA key.");
            return false;
        }

        if (panel.groupAliasCheck.isSelected()) {
            String groupAlias = panel.groupAliasField.getText();
            if (groupAlias.length() == 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.groupAliasField, "Please enter a Group Alias name.");
                return false; 
            }
        }

        return true;
    }

    public String buildInfoHtml(String ipaddr) {
        StringBuffer html = new StringBuffer();
        html.append("<html><table cellspacing=0 cellpadding=0>");
        html.append("<tr><td><b>Information</b></td><td>");
        html.append("");
        html.append("</td></tr>");

        String portNum = "";
        int port = MainFrameController.getCurrentDevice().getWebvpnConfig().getPort();
        if (port != 443)
            portNum = ":" + port;
        String url = "https://" + ipaddr + portNum;
        html.append("<tr><td>URL to access SSL VPN Service:</td><td>");
        html.append("&nbsp;<b>").append(url).append("</b>");
        html.append("</td></tr>");

        if (panel.groupAliasCheck.isSelected()) {
            html.append("<tr><td>URL to access SSL VPN Service via group-url :</td><td>");
            html.append("&nbsp;<b>").append(url);
            String groupAlias = panel.groupAliasField.getText();
            html.append("/").append(groupAlias);
            html.append("</b>");
            html.append("</td></tr>");
        }

        // This URL uses the device's HTTP server port rather than the VPN port, with the same rule
        // for 443, and ends in /admin.
        html.append("<tr><td>URL to access ASDM:</td><td>");
        portNum = "";
        port = MainFrameController.getCurrentDevice().getHttpServerPort();
        if (port != 443)
            portNum = ":" + port;
        html.append("&nbsp;<b>https://").append(ipaddr).append(portNum).append("/admin").append("</b>");
        html.append("</td></tr>");

        html.append("</table></html>");

        return html.toString();
    }

    /**
     * Shared by the interface selector and both checkboxes; the alias field and the display
     * checkbox follow the alias checkbox only.
     */
    public void itemStateChanged(ItemEvent e) {
        updateInfoText();

        if (e != null && e.getSource() == panel.interfaceSelector)
            loadExistingConnection();

        // set enabled for group url alias field
        panel.groupAliasField.setEnabled(panel.groupAliasCheck.isSelected());
        panel.groupAliasField.setEditable(panel.groupAliasCheck.isSelected());
        // enable display group
        panel.displayGroupAliasCheck.setEnabled(panel.groupAliasCheck.isSelected());
    }

    /**
     * Without an interface or without a primary address the info text is cleared.
     */
    private void updateInfoText() {
        FirewallInterface sif = panel.interfaceSelector.getSelectedInterface();

        if (sif != null && sif.getPrimaryIp() != null) {
            String ip = sif.getPrimaryIp().toString();
            panel.setLoginUrlInfo(buildInfoHtml(ip));
        } else
            panel.setLoginUrlInfo("");
    }

    /**
     * All three document callbacks rebuild the text, so the group URL follows every keystroke in
     * the alias field.
     */
    public void changedUpdate(DocumentEvent e) {
        updateInfoText();
    }

    public void insertUpdate(DocumentEvent e) {
        updateInfoText();
    }

    public void removeUpdate(DocumentEvent e) {
        updateInfoText();
    }

    private void refreshInterfaceList() {
        CryptoMapInterfaceItem.populateInterfaces(panel.interfaceSelector);
    }

    public String getInterfaceName() {
        String ifname = panel.interfaceSelector.getSelectedName();

        return ifname;
    }

    public String getConnectionName() {
        return panel.profileNameField.getText();
    }

    public SslTrustPoint getConnection() {
        return connection;
    }

    public boolean isGroupUrlEnabled() {
        return panel.groupAliasCheck.isSelected();
    }

    public String getGroupAlias() {
        return panel.groupAliasField.getText();
    }

    /**
     * Reports the state of the display group alias checkbox.
     */
    public boolean isCertEnabled() {
        return panel.displayGroupAliasCheck.isSelected();
    }

    /**
     * Appends HTML table rows; the alias row is written only when the group alias checkbox is
     * selected.
     */
    public void appendSummary(StringBuffer sb) {
        sb.append("<tr><td>Connection Name:</td><td><b>");
        sb.append(panel.profileNameField.getText());
        sb.append("</b></td></tr>");
        sb.append("<tr><td>SSL VPN Interface:</td><td><b>");
        sb.append(panel.interfaceSelector.getSelectedName());
        sb.append("</b></td></tr>");

        if (isGroupUrlEnabled()) {
            sb.append("<tr><td>Connection Group Alias:</td><td><b>");
            sb.append(getGroupAlias());
            sb.append("</b></td></tr>");
        }
    }
}
