/*
 * Loads and saves three groups of settings: the auto update server entry, the device identity
 * choice and, when the device supports it, the IPS auto update schedule and credentials.
 * Construction fills the protocol and device identity combos and wires the listeners. It also
 * starts a worker task that reads interface MAC addresses from the device into the firewall
 * interfaces. onShow copies the stored settings into the view. validate checks the input and
 * passes urlParts to validateServerAddress, from which apply later builds the server URL. apply
 * writes the view back into the container config and the command set. Settings are read and
 * written through services, while cacheServices serves for comparisons in validate and for reset.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.timezone.TimeZoneTable;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.TypeDetailHolder;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.pdmdata.config.ContainerConfig;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Wizard page for the auto update server, the device identity and the IPS
 * update settings.
 */
public final class HttpSettingsPage extends WizardPage implements WorkerCallback, ItemListener {

    // Fields

    private boolean ipsUpdateSupported;

    private AutoUpdatePanel view;

    /**
     * Server entry found by onShow, or null; apply updates it in place when the new entry has the
     * same trimmed object key.
     */
    private ServerUrl currentServer = null;

    /**
     * Passed to validateServerAddress in validate; apply then takes the path from name and the
     * port text from detail, and passes type to setFullUrl.
     */
    TypeDetailHolder urlParts = new TypeDetailHolder();

    /**
     * Device identity items; onShow, saveInterfaceSelection and refreshNameField match the
     * selected text against these, and the two prefixes are followed by an interface name.
     */
    private static final String NONE_ITEM = "--None--";
    private static final String HOST_NAME_ITEM = "Host name";
    private static final String SERIAL_NUMBER_ITEM = "Firewall serial number";
    private static final String USER_DEFINED_ITEM = "User-defined name";
    private static final String IP_ADDRESS_PREFIX =
            "IP address of interface ";
    private static final String MAC_ADDRESS_PREFIX =
            "MAC address of interface ";


    // Public

    public HttpSettingsPage(String title, ManagerApplet context) {
        // The view is created here, handed to WizardPage and read back through the inherited panel
        // field.
        super(new AutoUpdatePanel(), title, context);

        // Cast
        view = (AutoUpdatePanel) panel;

        view.setPage(this);

        // Initialize components
        initComponents();
    }


    // Private

    private void initComponents() {
        // Set internal components invisible
        view.hiddenLabel.setVisible(false);
        view.hiddenField.setVisible(false);

        // Initialize combo box items
        view.protocolBox.addItem("http");
        view.protocolBox.addItem("https");
        view.protocolBox.setSelectedIndex(1);

        view.deviceIdBox.addItem(NONE_ITEM);
        view.deviceIdBox.addItem(USER_DEFINED_ITEM);
        view.deviceIdBox.addItem(HOST_NAME_ITEM);
        view.deviceIdBox.addItem(SERIAL_NUMBER_ITEM);

        // Two passes put every IP-address item before every MAC-address item; an interface with a
        // null or empty name gets neither.
        int size = services.getInterfaceCount();
        int i;

        for (i = 0; i < size; i++) {
            String ifaceName = services.getInterface(i).getName();

            if (ifaceName != null && !ifaceName.equals("")) {
                view.deviceIdBox.addItem(IP_ADDRESS_PREFIX + ifaceName);
            }
        }

        for (i = 0; i < size; i++) {
            String ifaceName = services.getInterface(i).getName();

            if (ifaceName != null && !ifaceName.equals("")) {
                view.deviceIdBox.addItem(MAC_ADDRESS_PREFIX + ifaceName);
            }
        }

        // Set up event listeners
        view.autoUpdateBox.addItemListener(this);
        // Listeners are attached only after the combos are filled and selected, so those initial
        // changes fire no handlers.
        view.protocolBox.addItemListener(this);
        view.deviceIdBox.addItemListener(this);

        // Display IPS update options only when the device supports them
        if (MainFrameController.currentDevice().isFeatureEnabled(177)) {
            // Only in this branch does the IPS checkbox get a listener; otherwise the IPS controls
            // are hidden and onShow, apply and validate skip their IPS steps.
            ipsUpdateSupported = true;
            view.ipsUpdateBox.addItemListener(this);
        }
        // Otherwise, hide the whole panel
        else {
            view.ipsUpdatePanel.setVisible(false);
            view.ipsUpdateLabel.setVisible(false);
            view.ipsUpdateBox.setVisible(false);
        }

        // Load the MAC addresses in the background
        WorkerTask.start(this, null);
    }

    // From interface Task

    @Override
    public void onComplete(boolean auto, boolean visible) {
        // Nothing
    }

    /**
     * doWork only loads the MAC addresses; onComplete does nothing, so a loaded address appears in
     * the identity field only when refreshNameField next runs.
     */
    @Override
    public void doWork(Object object) throws Exception {
        loadMacAddresses();
    }

    /**
     * Reads the MAC addresses of the interfaces from the device.
     */
    private static void loadMacAddresses() throws InterruptedException {
        BufferedReader reader = null;

        try {
            // Each output line is trimmed and tested case-insensitively for the interface header
            // and the MAC header, and each MAC line is paired with the interface line before it.
            String s = MainFrameController.getConfigHelper().handle(
                    "show interface | grep Interface|MAC");
            StringReader strReader = new StringReader(s);

            reader = new BufferedReader(strReader);
            String line = "";
            String header = "INTERFACE";
            String subHeader = "MAC ADDRESS";
            FirewallInterface iface = null;

            while (line != null) {
                line = reader.readLine();

                if (line == null) {
                    break;
                }
                // Remove leading/trailing white spaces
                line = line.trim();

                // Interface line
                if (line.toUpperCase().startsWith(header)) {
                    // For a line such as "Interface outside is up", the first token is skipped and
                    // "outside" is looked up; iface holds that result until the next MAC line.
                    StringTokenizer tokenizer =
                            new StringTokenizer(line, " ");

                    // Skip first token
                    tokenizer.nextElement();

                    // Next token is the interface name
                    iface = services.getFirewall().lookupInterface(
                            (String) tokenizer.nextElement());
                }
                // MAC address
                else if (line.toUpperCase().startsWith(subHeader)) {
                    // A MAC line with no pending interface, or one that follows an already
                    // consumed interface, is ignored.
                    if (iface == null) {
                        continue;
                    }
                    // Splitting on spaces and commas, "MAC address 0011.2233.4455, MTU 1500"
                    // yields MAC, address and then the address itself as the third token.
                    StringTokenizer tokenizer =
                            new StringTokenizer(line, " ,");

                    // Skip first two tokens
                    tokenizer.nextElement();
                    tokenizer.nextElement();

                    // Set mac address
                    iface.setMacAddress(
                            (String) tokenizer.nextElement());
                    // Cleared so that each interface line receives at most one MAC address.
                    iface = null;
                }
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed, keeping addresses already set; only
            // InterruptedException propagates to the caller.
            ex.printStackTrace();

            // If this is InterruptedException, rethrow it
            if (ex instanceof InterruptedException) {
                throw (InterruptedException) ex;
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isNavigable() {
        // Reachable unless services flag 67 is set, in which case only a privileged session can
        // navigate here.
        return !services.hasFlag(67) || services
                .isPrivileged();
    }

    @Override
    public void enter() {
        super.enter();

        // Update UI elements with contents in stored object
        onShow();
    }

    /** Overrides method in WizardPage. */
    @Override
    public void onShow() {
        super.enter();

        // First, check if there's an existing auto update server entry
        currentServer = services.getFirstServerUrl();

        // We've none
        if (currentServer == null) {
            view.autoUpdateBox.setSelected(false);
            view.protocolBox.setSelectedItem("https");
            view.verifyCertificateBox.setEnabled(true);
        }
        // Otherwise, we've one
        else {
            view.autoUpdateBox.setSelected(true);
            view.protocolBox.setSelectedItem(currentServer.getProtocol());
            String interfaces = currentServer.getHost();
            int port = currentServer.getPort();
            // The port is shown only when one is set and it differs from the protocol default,
            // e.g. https on 8443 gives "host:8443", while the default port shows the host alone.
            if ((port != -1) && (port != ServerUrl.getDefaultPort(currentServer.getProtocol()))) {
                interfaces += (":" + port);
            }
            view.serverField.setText(interfaces);
            view.pathField.setText(currentServer.getPath());
            view.verifyCertificateBox.setSelected(currentServer.isVerifyCertificate());
            view.userField.setText(currentServer.getUsername());
            view.passwordField.setText(currentServer.getPassword());
            view.confirmPasswordField.setText(currentServer.getPassword());
        }
        // Handle device identity
        AutoUpdateConfig ai = services.getContainerConfig().getEntries();
        int type = ai.getDeviceIdType();
        String ifaceName = ai.getDeviceId();

        // Type codes match those saveInterfaceSelection writes: 0 none, 1 serial number, 2 host
        // name, 3 interface IP, 4 interface MAC, 5 user-defined. For 3 and 4 the stored id is the
        // interface name. An item missing from the non-editable combo, or an unknown code, leaves
        // the selection unchanged.
        switch (type) {
            case 0:
                view.deviceIdBox.setSelectedItem(NONE_ITEM);
                break;

            case 1:
                view.deviceIdBox.setSelectedItem(SERIAL_NUMBER_ITEM);
                break;

            case 2:
                view.deviceIdBox.setSelectedItem(HOST_NAME_ITEM);
                break;

            case 3:
                view.deviceIdBox.setSelectedItem(IP_ADDRESS_PREFIX + ifaceName);
                break;

            case 4:
                view.deviceIdBox.setSelectedItem(MAC_ADDRESS_PREFIX + ifaceName);
                break;

            case 5:
                view.deviceIdBox.setSelectedItem(USER_DEFINED_ITEM);
                break;
        }
        // Handle IPS update
        if (ipsUpdateSupported) {
            // Retrieve settings
            ApplianceConfig settings = services.getCommandSet();
            // A null or empty option string means IPS update is off.
            String updateTime = settings.getAutoUpgradeOption();

            // Configured
            if (updateTime != null && updateTime.length() > 0) {
                view.ipsUpdateBox.setSelected(true);
                view.ipsUserField.setText(settings.getAutoUpgradeHost());
                view.ipsPasswordField.setText(settings.getAutoUpgradeSource());
                view.ipsConfirmPasswordField.setText(settings.getAutoUpgradeSource());

                // Handle auto update time
                // The format is "17:22:06"
                StringTokenizer time =
                        new StringTokenizer(updateTime, ":");

                // Hours and minutes
                view.hourField.setText(time.nextToken());
                // nextToken throws NoSuchElementException if the stored time has fewer than two
                // parts; without a seconds part, secondField keeps its old text.
                view.minuteField.setText(time.nextToken());

                if (time.hasMoreTokens()) {
                    view.secondField.setText(time.nextToken());
                }
            }
            // Not configured
            else {
                view.ipsUpdateBox.setSelected(false);
            }
        }
        // Update enablement
        updateEnablement();
        // Runs after the identity selection above, so the preview text matches the chosen item.
        refreshNameField();
    }

    /** Overrides method in WizardPage. */
    @Override
    public void apply() {
        ContainerConfig model = services.getContainerConfig();
        // A fresh entry is built first; it is discarded if auto update is off.
        ServerUrl entry = new ServerUrl(model);

        // IPS update settings
        if (ipsUpdateSupported) {
            // Get IPS update settings
            ApplianceConfig settings = services.getCommandSet();
            // IPS settings are written before the auto update check, so they are saved even when
            // the server entries are cleared.
            settings.setAutoUpgradeEnabled(view.ipsUpdateBox.isSelected());

            if (view.ipsUpdateBox.isSelected()) {
                settings.setAutoUpgradeHost(view.ipsUserField.getText().trim());
                settings.setAutoUpgradeSource(
                        new String(view.ipsPasswordField.getPassword()).trim());

                // Handle auto update time
                // The format is "17:22:06"
                StringBuffer buffer = new StringBuffer();
                // Each part is parsed as an int and passed through twoDigits, then joined with
                // colons into the H:M:S form that onShow reads back; parseInt throws
                // NumberFormatException on empty or non-numeric fields.
                buffer.append(TimeZoneTable.twoDigits(
                        Integer.parseInt(view.hourField.getText()))).append(":");
                buffer.append(TimeZoneTable.twoDigits(
                        Integer.parseInt(view.minuteField.getText()))).append(":");
                buffer.append(TimeZoneTable.twoDigits(
                        Integer.parseInt(view.secondField.getText())));
                settings.setAutoUpgradeOption(buffer.toString());
            } else {
                settings.setAutoUpgradeHost("");
                settings.setAutoUpgradeSource("");
                settings.setAutoUpgradeOption("");
            }
        }

        // Clear existing entries
        if (!view.autoUpdateBox.isSelected()) {
            // Clear all auto update entries
            model.clear();
            // Returning here also skips saveInterfaceSelection, so the device identity is not
            // saved while auto update is off.
            return;
        }
        // interfaceList and initialType carry the trimmed user name and password into setFullUrl.
        String interfaceList = view.userField.getText().trim();
        String initialType = new String(view.passwordField.getPassword()).trim();
        String path = urlParts.name;
        String type = (String) view.protocolBox.getSelectedItem();
        int port = -1;

        // An empty port part means no explicit port, kept as -1; "8443" becomes 8443.
        if (!urlParts.detail.equals("")) {
            port = Integer.parseInt(urlParts.detail);
        }
        // Configure the server entry
        entry.setFullUrl(type, interfaceList, initialType, urlParts.type,
                port, path);

        // Existing server entry
        if (currentServer != null && currentServer.getObjectKey().trim().equals(entry
                .getObjectKey().trim())) {
            // Update stored server entry
            currentServer.setFullUrl(type, interfaceList, initialType, urlParts.type,
                    port, path);

            // Substitute it so that we share code between
            // new and existing entry
            entry = currentServer;
        }
        // Not found
        else {
            // Add server entry
            model.insertAt(entry, 0);
        }
        // Certificate option applies to https only
        if (type.equalsIgnoreCase("https")) {
            // By here entry is either currentServer, updated in place, or the new entry inserted
            // at index 0, where getSummary reads it. Only https, compared ignoring case, sets the
            // verify flag.
            entry.setVerifyCertificate(view.verifyCertificateBox.isSelected());
        }
        // Save setting
        saveInterfaceSelection();
    }

    /**
     * Support method for apply().
     */
    private void saveInterfaceSelection() {
        // Maps the selected item back to the codes onShow reads. The three fixed items set only
        // the type. Interface items store the name after the prefix, e.g. "IP address of interface
        // inside" gives type 3 with id "inside". The user-defined item stores the trimmed text
        // field.
        AutoUpdateConfig ai = services.getContainerConfig().getEntries();
        String item = (String) view.deviceIdBox.getSelectedItem();

        if (item.equals(NONE_ITEM)) {
            ai.setDeviceIdType(0);
        } else if (item.equals(HOST_NAME_ITEM)) {
            ai.setDeviceIdType(2);
        } else if (item.equals(SERIAL_NUMBER_ITEM)) {
            ai.setDeviceIdType(1);
        } else if (item.equals(USER_DEFINED_ITEM)) {
            ai.setDeviceId(5,
                    view.deviceIdField.getText().trim());
        } else if (item.startsWith(IP_ADDRESS_PREFIX)) {
            ai.setDeviceId(3,
                    item.substring(IP_ADDRESS_PREFIX.length()));
        } else if (item.startsWith(MAC_ADDRESS_PREFIX)) {
            ai.setDeviceId(4,
                    item.substring(MAC_ADDRESS_PREFIX.length()));
        }
    }

    /** Overrides method in WizardPage. */
    @Override
    public String getSummary() {
        // Returns null when neither a server entry nor an IPS update time is configured.
        ContainerConfig model = services.getContainerConfig();
        StringBuffer summary = new StringBuffer(100);

        // An auto update server is configured
        if (model.size() > 0) {
            // Only the first server entry, where apply inserts new ones, is summarized.
            ServerUrl entry = (ServerUrl) model.get(0);

            summary.append("\nAuto update is enabled for " + AsdmDeviceUtils.getDeviceTypeName() + ": ")
                    .append(entry.getHost());
        }
        if (services.getCommandSet().getAutoUpgradeOption() != null &&
                services.getCommandSet().getAutoUpgradeOption().length() > 0) {
            summary.append(
                    "\nAuto update is enabled for IPS: vendor.example");
        }
        return summary.length() != 0 ? summary.toString() : null;
    }

    /** Overrides method in WizardPage. */
    @Override
    public boolean validate() {
        // If auto update is selected
        if (view.autoUpdateBox.isSelected()) {
            // Validate server address input
            if (!com.cisco.pdm.ui.AutoUpdateServerPanel.validateServerAddress(view.serverField, view.pathField,
                    urlParts)) {
                // Each check returns false at once, so later checks run only after the earlier
                // ones pass.
                return false;
            }
            // Validate user name and password input
            if (!com.cisco.pdm.ui.AutoUpdateServerPanel.validateCredentials(view.userField, view.passwordField,
                    view.confirmPasswordField)) {
                return false;
            }
            // Validate device identity
            if (view.deviceIdBox.getSelectedItem() == USER_DEFINED_ITEM &&
                    !requireField(view.deviceIdField, view.deviceIdLabel)) {
                return false;
            }
        }

        // If IPS update is supported and selected
        if (ipsUpdateSupported && view.ipsUpdateBox.isSelected()) {
            // Validate IPS update user name field
            String username = view.ipsUserField.getText().trim();

            if (username.length() == 0) {
                StandardDialog2.showMessage(null,
                        "vendor.example username cannot be empty.",
                        2);
                return false;
            }
            // A password is required when user name or time changed
            ApplianceConfig settings = cacheServices.getCommandSet();
            // The password may stay empty only when both the user name and the time string,
            // exactly as typed (e.g. "17:22:06"), equal the cached settings.
            boolean nameChanged = !settings.getAutoUpgradeHost().equals(username);

            String time = view.hourField.getText() + ":" +
                    view.minuteField.getText() + ":" + view.secondField.getText();
            boolean timeChanged = !settings.getAutoUpgradeOption().equals(time);
            char[] password = view.ipsPasswordField.getPassword();

            if ((nameChanged || timeChanged) && password.length == 0) {
                StandardDialog2.showMessage(null,
                        "vendor.example password cannot be empty.",
                        2);

                return false;
            } else if (!com.cisco.pdm.ui.AutoUpdateServerPanel.validateCredentials(view.ipsUserField,
                    view.ipsPasswordField, view.ipsConfirmPasswordField)) {
                return false;
            }
            // Validate time
            return MessageDialogs.validateRange(view,
                    view.hourField, 0, 23) &&
                    MessageDialogs.validateRange(view, view.minuteField, 0, 59) &&
                    MessageDialogs.validateRange(view, view.secondField, 0, 59);
        }
        // Reached when IPS update is unsupported or unchecked; otherwise the hour (0-23), minute
        // and second (0-59) range checks above decide the result, stopping at the first failing
        // field.
        return true;
    }

    @Override
    public void reset() {
        // Restore the cached settings
        services.copyContainerConfig(cacheServices);
    }


    // Private

    private void updateEnablement() {
        // Get state flag
        boolean selected = view.autoUpdateBox.isSelected();

        // Support auto update
        MessageDialogs.setEnabledRecursively(view.serverPanel, selected);
        // Auto update panels follow the auto update checkbox, and the IPS panel follows its own
        // checkbox, independently of each other.
        MessageDialogs.setEnabledRecursively(view.credentialsPanel, selected);
        MessageDialogs.setEnabledRecursively(view.deviceIdPanel, selected);

        // Support IPS update
        boolean ipsSelected = view.ipsUpdateBox.isSelected();
        MessageDialogs.setEnabledRecursively(view.ipsUpdatePanel, ipsSelected);

        // Handle device identity
        if (selected) {
            // The identity field's own enablement is recomputed only while auto update is on.
            updateUserDefinedField();
        }
    }

    private void updateUserDefinedField() {
        // The identity text field is enabled only for the user-defined choice.
        boolean editable = ((String) view.deviceIdBox.getSelectedItem())
                .equals(USER_DEFINED_ITEM);
        view.deviceIdField.setEnabled(editable);
    }

    /**
     * Fills the identity field with a preview of the chosen identity. None shows fixed text, host
     * name shows the host name, and serial number shows the serial or "<Firewall serial number>"
     * when none is known. Interface items show the interface's IP or MAC address, or "Not
     * defined". User-defined shows an empty string.
     */
    private void refreshNameField() {
        String interfaceName = "";
        String selected =
                (String) view.deviceIdBox.getSelectedItem();

        if (selected.equals(NONE_ITEM)) {
            view.deviceIdField.setText("None");
        } else if (selected.equals(HOST_NAME_ITEM)) {
            view.deviceIdField.setText(services.getHostname());
        } else if (selected.equals(SERIAL_NUMBER_ITEM)) {
            // Get firewall serial number
            String serial =
                    services.getFirewall().getSerialNumber();

            if (serial == null || serial.equals("")) {
                view.deviceIdField.setText("<" + selected + ">");
            } else {
                view.deviceIdField.setText(serial);
            }
        } else if (selected.equals(USER_DEFINED_ITEM)) {
            view.deviceIdField.setText(interfaceName);
        } else if (selected.startsWith(IP_ADDRESS_PREFIX)) {
            String name = selected.substring(IP_ADDRESS_PREFIX
                    .length());
            // The name is trimmed before lookup; a missing interface and a missing address both
            // show "Not defined".
            FirewallInterface iface = services.getInterfaceByName(name.trim());

            // Interface or address does not exist
            if (iface == null || iface.ipAddress == null) {
                view.deviceIdField.setText("Not defined");
            } else {
                view.deviceIdField.setText(iface.ipAddress.toString());
            }
        } else if (selected.startsWith(MAC_ADDRESS_PREFIX)) {
            String name = selected.substring(MAC_ADDRESS_PREFIX
                    .length());
            FirewallInterface iface = services.getInterfaceByName(name.trim());

            // Interface does not exist
            String macAddress = (iface == null) ? null
                    : iface.getMacAddress();

            if (macAddress == null || macAddress.equals("")) {
                view.deviceIdField.setText("Not defined");
            } else {
                view.deviceIdField.setText(macAddress);
            }
        }
    }

    /** Necessary for interface ItemListener. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Combo boxes fire a deselect and a select event for one change; every branch recomputes
        // from the current selection, so the repeat gives the same result.
        Object source = e.getSource();

        // Auto update or/and IPS update
        if (source == view.autoUpdateBox ||
                source == view.ipsUpdateBox) {
            updateEnablement();
        }
        // Protocol
        else if (source == view.protocolBox) {
            // Certificate verification can be toggled only while https is selected.
            view.verifyCertificateBox.setEnabled(
                    view.protocolBox.getSelectedItem().equals("https"));
        }
        // Device identity
        else if (source == view.deviceIdBox) {
            updateUserDefinedField();
            refreshNameField();
        }
    }
}
