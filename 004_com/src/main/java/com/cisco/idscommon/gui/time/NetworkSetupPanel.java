/*
 * Edits the sensor's network settings through a NetworkSettingsPanel view. prepare copies the
 * hostname, addresses, FTP timeout, TLS, web port and telnet values from the sensor's
 * NetworkSettings into the fields. isBusy checks the entered text one field at a time in a fixed
 * order and stops at the first bad value, showing a message and selecting and focusing that field.
 * If all fields pass, it asks for confirmation whenever the address or TLS setting would change.
 * reset writes the fields back into the same NetworkSettings object and does no validation of its
 * own, so it relies on the text having passed isBusy. The six text fields are tied to the primary
 * button through setLinkedButton; the two checkboxes reach it through itemStateChanged.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.config.NetworkSettings;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 public class NetworkSetupPanel
        extends ConfigDeliveryTask
        implements ItemListener {

    // view components
    private NetworkSettingsPanel networkPanel = new NetworkSettingsPanel();

    // validation message strings
    public static final String IP_ADDRESS_INVALID_MESSAGE = "IP Address is not valid.";
    public static final String NETMASK_INVALID_MESSAGE =
            "Network Mask is not valid.";
    public static final String DEFAULT_ROUTE_INVALID_MESSAGE =
            "Default Route is not valid.";
    public static final String IP_NOT_IN_ROUTE_NETWORK_MESSAGE =
            "IP Address is not in the same network as the Default Route address.";
    public static final String WEB_PORT_INVALID_MESSAGE =
            "Web server port is not valid.";
    public static final String FTP_TIMEOUT_INVALID_MESSAGE =
            "FTP Timeout is not valid.";
    /**
     * Shown by isBusy only when the address text or the TLS checkbox differs from the stored
     * settings.
     */
    public static final String TLS_CHANGE_WARNING_MESSAGE = "Modifying the IP address or web server TLS " +
    "setting of the sensor will result in your connection to the sensor being closed.  " +
    "You will be required to login again.  Do you want to continue?";

    // access control identifiers
    public static final String SETUP_NETWORK_NAME = "setupNetwork";

   /**
    * Constructor
    */
    public NetworkSetupPanel(GuiContext guiContext) {
        super(guiContext);
        // addListeners runs once, after super(guiContext). Calling it again would register this
        // object twice on each checkbox and deliver each toggle twice.
        addListeners();
    }

    ////////////////////////////////////////////////////
    // PROTECTED METHODS
    ////////////////////////////////////////////////////

    /**
     * Registers the listeners of the text fields and checkboxes.
     */
    protected void addListeners() {
         // text fields
         networkPanel.hostnameField.setLinkedButton(getPrimaryButton());
         // All six text fields share the one primary button returned by getPrimaryButton.
         networkPanel.ipAddressField.setLinkedButton(getPrimaryButton());
         networkPanel.netmaskField.setLinkedButton(getPrimaryButton());
         networkPanel.defaultRouteField.setLinkedButton(getPrimaryButton());
         networkPanel.ftpTimeoutField.setLinkedButton(getPrimaryButton());
         networkPanel.webPortField.setLinkedButton(getPrimaryButton());

         // checkboxes
         networkPanel.tlsCheckbox.addItemListener(this);
         // Only the checkboxes feed itemStateChanged; the text fields do not.
         networkPanel.telnetCheckbox.addItemListener(this);
    }

    ////////////////////////////////////////////////////
    // PUBLIC METHODS
    ////////////////////////////////////////////////////

    public Panel getView() {
        // Returns the same panel instance for the life of this object.
        return networkPanel;
    }

    /**
     * Loads the sensor's network settings into the view.
     */
    public void prepare() {
        Sensor s = IDSHost.getSensor();
        // With no sensor there is nothing to load, and the fields keep whatever they showed
        // before.
        if (s == null)
            return;

        // Initialize hostname, ip, and netmask
        NetworkSettings net = s.getNetwork();
        networkPanel.hostnameField.setText(net.getHostName());
        // Addresses and the mask are displayed through their toString forms. isBusy later compares
        // the address field against this same form to detect a change.
        networkPanel.ipAddressField.setText(net.getHostIp().toString());
        networkPanel.netmaskField.setText(net.getNetmask().toString());
        networkPanel.defaultRouteField.setText(net.getGateway().toString());

        // ftp timeout
        networkPanel.ftpTimeoutField.setText( Integer.toString(net.getFtpTimeout()) );

        // tls
        networkPanel.tlsCheckbox.setState( net.isTlsEnabled() );

        // port
        networkPanel.webPortField.setText( Integer.toString(net.getPort()) );

        // telnet
        networkPanel.telnetCheckbox.setState( net.isTelnetEnabled() );

        // requestFocus
        networkPanel.hostnameField.requestFocus();
    }

    /**
     * Copies the entered values into the sensor's network settings.
     */
    public void reset() {
        // Writes into the NetworkSettings held by the current sensor, the same object prepare read
        // from and isBusy compares against.
        NetworkSettings net = IDSHost.getSensor().getNetwork();

        // set the hostname, ip, and netmask
        net.setHostName(networkPanel.hostnameField.getText());
        // New address and mask objects are built from the raw field text on every call.
        net.setHostIp(new DMCommonIPAddressType(networkPanel.ipAddressField.getText()));
        net.setNetmask(new SubnetMask(networkPanel.netmaskField.getText()));
        net.setGateway(new DMCommonIPAddressType(networkPanel.defaultRouteField.getText()));

        // ftp timeout
        net.setFtpTimeout(networkPanel.ftpTimeoutField.getIntValue());

        // tls
        net.setTlsEnabled( networkPanel.tlsCheckbox.getState() );

        // port
        net.setPort(networkPanel.webPortField.getIntValue());

        // telnet
        net.setTelnetEnabled(networkPanel.telnetCheckbox.getState());
    }

    /**
     * Validates the entered values; returns false if one is invalid
     * or the user cancels the reconnect warning.
     */
    public boolean isBusy() {
        int opcode = 0;
        int lexem = 0;
        String errorString;
        NetworkSettings net = IDSHost.getSensor().getNetwork();

        // Hostname rules live in NetworkSettings: it returns null when the name is acceptable,
        // otherwise the message to show.
        errorString = net.validateHostName(networkPanel.hostnameField.getText());
        if (errorString != null) {
            MessageDialog.displayMessage(this, errorString, 2);
            networkPanel.hostnameField.selectAll();
            networkPanel.hostnameField.requestFocus();
            return false;
        }

        String newIPAddress = networkPanel.ipAddressField.getText();
        if (newIPAddress.equals("0.0.0.0") || !DMCommonIPAddressType.isValidAddress(newIPAddress)) {
            MessageDialog.displayMessage(this, IP_ADDRESS_INVALID_MESSAGE, 2);
            networkPanel.ipAddressField.selectAll();
            networkPanel.ipAddressField.requestFocus();
            return false;
        }

        String maskText = networkPanel.netmaskField.getText();
        // The mask uses SubnetMask's own text check rather than the address check.
        if (maskText.equals("0.0.0.0") || !SubnetMask.isValidMaskText(maskText)) {
            MessageDialog.displayMessage(this, NETMASK_INVALID_MESSAGE, 2);
            networkPanel.netmaskField.selectAll();
            networkPanel.netmaskField.requestFocus();
            return false;
        }

        String routeText = networkPanel.defaultRouteField.getText();
        if (routeText.equals("0.0.0.0") || !DMCommonIPAddressType.isValidAddress(routeText)) {
            MessageDialog.displayMessage(this, DEFAULT_ROUTE_INVALID_MESSAGE, 2);
            networkPanel.defaultRouteField.selectAll();
            networkPanel.defaultRouteField.requestFocus();
            return false;
        }

        // check FTP Timeout
        String timeoutText = networkPanel.ftpTimeoutField.getText();
        try {
            // Parsing first catches empty or non-numeric text. The number is then turned back into
            // a string, so the validator sees a normalized form; for example "030" reaches it as
            // "30".
            int timeout = Integer.parseInt(timeoutText);
            errorString = net.validateFtpTimeout(Integer.toString(timeout));
            if (errorString != null) {
                MessageDialog.displayMessage(this, errorString, 2);
                networkPanel.ftpTimeoutField.selectAll();
                networkPanel.ftpTimeoutField.requestFocus();
                return false;
            }

        }
        catch( NumberFormatException ex ) {
            // Reached only for text that is not an integer at all. Range problems come back as
            // validateFtpTimeout's own message instead.
            MessageDialog.displayMessage(this, FTP_TIMEOUT_INVALID_MESSAGE, 2);
            networkPanel.ftpTimeoutField.selectAll();
            networkPanel.ftpTimeoutField.requestFocus();
            return false;
        }

        // check that the address and the default route share a network
        DMCommonIPAddressType newIP = new DMCommonIPAddressType(newIPAddress);
        SubnetMask mask = new SubnetMask(maskText);
        DMCommonIPAddressType defaultRouteIP = new DMCommonIPAddressType(routeText);
        // Zero out the "host" part of the addresses so that we can compare
        // the network addresses.
        newIP = newIP.applyMask(mask);
        defaultRouteIP = defaultRouteIP.applyMask(mask);
        // On a mismatch, the default-route field gets the focus rather than the address field.
        if (!newIP.sameAddress(defaultRouteIP)) {
            MessageDialog.displayMessage(this, IP_NOT_IN_ROUTE_NETWORK_MESSAGE, 2);
            networkPanel.defaultRouteField.selectAll();
            networkPanel.defaultRouteField.requestFocus();
            return false;
        }

        // check port
        String portText = networkPanel.webPortField.getText();
        try {
            // Same parse-then-normalize pattern as the FTP timeout, with validatePort supplying
            // any range message.
            int port = Integer.parseInt(portText);
            errorString = net.validatePort(Integer.toString(port));
            if (errorString != null) {
                MessageDialog.displayMessage(this, errorString, 2);
                networkPanel.webPortField.selectAll();
                networkPanel.webPortField.requestFocus();
                return false;
            }

        }
        catch( NumberFormatException ex ) {
            MessageDialog.displayMessage(this, WEB_PORT_INVALID_MESSAGE, 2);
            networkPanel.webPortField.selectAll();
            networkPanel.webPortField.requestFocus();
            return false;
        }

        // Compared as text against the stored address's toString, so any textual difference counts
        // as a change.
        boolean ipChanged = !newIPAddress.equals( net.getHostIp().toString() );

        boolean newTls = ( networkPanel.tlsCheckbox.getState() );
        // True when the checkbox state differs from the stored TLS flag.
        boolean changeTls = !(newTls == net.isTlsEnabled());

        // The warning appears only after every field has passed. Any result other than
        // RESULT_CANCEL lets validation succeed.
        if ((ipChanged || changeTls) &&
            (ConfirmDialog.showLevelMessageWithButtons(networkPanel, "Warning", TLS_CHANGE_WARNING_MESSAGE, 1, "OK", "Cancel", null, null, null) == ConfirmDialog.RESULT_CANCEL)) {
            return false;
        }

        // Reached when every check passed and, where the warning was shown, the user did not
        // cancel it.
        return true;
    }

    public void itemStateChanged( ItemEvent ie ) {
        Object eventSource = ie.getSource();
        // Either checkbox enables the primary button on any toggle, even one that returns to the
        // stored value.
        if (eventSource == networkPanel.tlsCheckbox || eventSource == networkPanel.telnetCheckbox ) {
            getPrimaryButton().setEnabled(true);
        }
    }
}
