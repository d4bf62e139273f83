/*
 * Shows a VPN client's tunnel status from "show vpnclient detail" and offers Connect and
 * Disconnect buttons. doWork fetches the detail text into statusText, blanking it when checkAuth
 * fails. performAction and refresh pass it to updateStatusView, which sets the label, icon and
 * button states from the "Current Server" marker. At construction, the first firewall interface
 * supplies the name and address used to decide whether the user reaches the device through that
 * interface. That decision picks the status page URL, which the Connect button opens or quotes.
 * Disconnect applies a one-command "vpnclient disconnect" list and then refreshes.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.help.AuthorizedCommand;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class VpnClientStatusPanel
extends AuthorizedCommand
{
    private static String statusPagePath = "/vpnclient/connstatus.html";
    private static String showDetailCommand = "show vpnclient detail";
    private static String disconnectCommand = "vpnclient disconnect";
    private static String serverMarker = "Current Server";
    private static String connectedPrefix = "Tunnel established to ";
    private static String notConnectedText = "No tunnel established.";

    private VpnConnectionStatusPanel view;
    private String statusText;
    private URL statusUrl;
    private boolean onInterface = false;
    /**
     * Holds the single disconnect setting built in the constructor, reused on every Disconnect
     * click.
     */
    private Vector commandList = new Vector();
    private String interfaceName;
    private String deviceAddress;


    public VpnClientStatusPanel()
    {
        super(new VpnConnectionStatusPanel());
        view = (VpnConnectionStatusPanel)super.getDialog();
        view.detailArea.setEditable(false);
        commandList.addElement(
                new ConfigSetting(disconnectCommand,
                        ResponseParser.DEFAULT, null));
        // With no interfaces, interfaceName and deviceAddress stay null and appear that way in the
        // Connect message.
        int interfaceCount = Firewall.getInstance().getInterfaces().length;
        if (interfaceCount > 0) {
            FirewallInterface fi = Firewall.getInstance().getFirstInterface();
            interfaceName = fi.getNameIf();
            // An interface without an IP address gives an empty address string.
            deviceAddress = (fi.ipAddress != null) ? fi.ipAddress.toString() : "";
        }
        // The listeners read onInterface and statusUrl only when clicked, so registering them
        // before resolveStatusUrl is fine.
        registerListeners();

        // Get the status page url according to the type of access from user
        resolveStatusUrl();
    }

    public void refresh()
    {
        // updateStatusView shows whatever statusText holds once start returns.
        start();
        this.updateStatusView();
    }

    public JPanel getPanel()
    {
        return this.view;
    }

    private void resolveStatusUrl()
    {
        try {
            String deviceName;
            // Detect whether user is connected from device interface or from behind.
            Applet applet = Log.getApplet();
            // As an applet, the host comes from the code base. Otherwise the server address is cut
            // before the character with code 47 when that character is found past index 0.
            if (applet != null) {
                // Running in applet
                deviceName = applet.getCodeBase().getHost();
            }
            else {
                // Not running as an applet
                deviceName = Log.getServerAddress();

                int slash = deviceName.indexOf(47);
                if (slash > 0)
                    deviceName = deviceName.substring(0, slash);
            }

            // The name is resolved to an address, and its text form is compared with the interface
            // address to set onInterface.
            InetAddress codeBase = InetAddress.getByName(deviceName);

            // If user opened this page on device then seamless access the page else
            // the user has to go to device and open the page.
            onInterface = codeBase.getHostAddress().equals(deviceAddress);
            if (onInterface) {
                String baseUrl = Log.getBaseUrl();
                // On the interface, the base URL is cut before "/admin" when that is found past
                // index 0, then the status path is appended. For example, a base ending "/admin/x"
                // becomes the part before "/admin" followed by "/vpnclient/connstatus.html".
                int admin = baseUrl.indexOf("/admin");
                if (admin > 0)
                    baseUrl = baseUrl.substring(0, admin);
                statusUrl = new URL(baseUrl + statusPagePath);
            }
            else {
                statusUrl = new URL("https://" + deviceAddress +  statusPagePath);
            }

        }
        catch (Exception ex) { }
    }
    private void updateStatusView()
    {
        // Before any doWork run, statusText is null and the view is left unchanged. An empty
        // string, from a failed auth check, shows the not-connected state.
        if (statusText == null) {
            return;
        }
        view.detailArea.setText(statusText);
        String currServer = null;
        // The marker's presence alone selects the connected state. The server name is the up to 40
        // characters after the marker, fewer when the text ends sooner, then cut at a newline
        // past index 0 and trimmed.
        int match = statusText.indexOf(serverMarker);
        int maxServerLength = 40;
        if (match >= 0) {
            int start = match + serverMarker.length();
            // For example, a marker found at index 10 in 100 characters of text gives start 24 (10
            // plus the 14-character marker) and end min(100, 64) = 64.
            int end = Math.min(statusText.length(), start + maxServerLength);
            currServer = statusText.substring(start, end);
            if (currServer != null) {
                int endl = currServer.indexOf("\n");
                // When no newline is found past index 0, the substring is used as is, without
                // trimming.
                if (endl > 0) {
                    currServer = currServer.substring(0, endl).trim();
                }
            }
        }
        if (currServer != null) {
            view.statusLabel.setText(connectedPrefix + currServer + ".");
            view.iconLabel.setIcon(IconResources.connectedIcon);
            // Exactly one of the two buttons is enabled: Disconnect when connected, Connect
            // otherwise.
            view.connectButton.setEnabled(false);
            view.disconnectButton.setEnabled(true);
        }
        else {
            view.statusLabel.setText(notConnectedText);
            view.iconLabel.setIcon(new ImageIcon(IconResources.disconnectedImage));
            view.connectButton.setEnabled(true);
            view.disconnectButton.setEnabled(false);
        }
    }


    private void registerListeners()
    {
        view.connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // On the device interface, the status page opens in a browser. Otherwise a message
                // quotes the page URL, or placeholder text when no URL was resolved.
                if (onInterface) {
                    BrowserLauncher.openUrl(statusUrl.toString());
                }
                else {
                    String sul = "";
                    if (statusUrl == null) {
                        sul = "http://<device ip>/" + statusPagePath;
                    }
                    else {
                        sul = statusUrl.toString();
                    }
                    String msg = "The VPN tunnel can be established only from the most " +
                            "secure interface of this firewall which is " + interfaceName +
                            " (" + deviceAddress + "). " +
                            "Please load the page with the URL " + sul +
                            " from a machine connected to that interface.";

                    MessageDialogs.showMessage(Log.getMainFrame(), msg, 0);
                }
            }
        });

        view.disconnectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The false flag is passed with the disconnect list; refresh then reruns start and
                // redraws the status.
                MainFrameController.getInstance2().applyAndRefresh(commandList, false);
                refresh();
            }
        });
    }

    @Override
    public void performAction()
    {
        updateStatusView();
    }

    @Override
    public Object getTarget()
    {
        return showDetailCommand;
    }

    @Override
    public void doWork(Object obj) throws Exception
    {
        if ((String)obj != null) {
            statusText = MainFrameController.getConfigHelper().handleWithTimeout((String)obj);
            // A rejected reply becomes an empty string, which updateStatusView shows as not
            // connected.
            if (!checkAuth((String)obj, statusText)) {
                statusText = "";
            }
        }
        else {
            statusText = "";
        }
    }
}
