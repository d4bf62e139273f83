/*
 * Loads, checks and saves the host name, domain name, incoming e-mail domain and notification
 * settings, moving them between the shared DeviceConfig held by AppContext's main instance and the
 * input fields of a HostConfigPanel. prepare copies the six config values into the fields. isBusy
 * checks the fields in a fixed order and stops at the first bad one, showing an error and moving
 * focus to that field. reset writes the trimmed field text back into the config without checking
 * it, so values are checked only if isBusy is called first.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.DeviceConfig;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.Panel;

/**
 * Object to hold and edit host config data
 * 
 */
public class HostConfigPage extends ChangeApplier {
    /**
     * Length limits for the trimmed hostname (1 to 64 characters) and for the domain and incoming
     * e-mail domain (1 to 255 characters).
     */
    private static final int MIN_NAME_LENGTH = 1;
    private static final int MAX_HOSTNAME_LENGTH = 64;
    private static final int MIN_DOMAIN_LENGTH = 1;
    private static final int MAX_DOMAIN_LENGTH = 255;

    /**
     * Built once in the constructor and returned by getView; this page reads and writes its
     * package-private input fields directly.
     */
    private HostConfigPanel hostPanel = null;

    /**
     * Constructs the host configuration page.
     * @param panel
     */
    public HostConfigPage(BasePanel2 panel) {
        super(panel);

        hostPanel = new HostConfigPanel();
        // With no parent panel the page is shown on its own, so it shows the panel's header and
        // moves the other controls down below it; with a parent, the fields are linked to that
        // parent's primary button instead.
        if (panel == null) {
            hostPanel.setHeaderVisible(true);
            hostPanel.shiftDownForHeader();
        } else {
            applyStyle();
        }
        setMode(4);
    }

    /**
     * Returns the view for this.
     * @return view
     */
    public Panel getView() {
        return hostPanel;
    }

    /**
     * Preparation prior to display.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#prepare()
     */
    public void prepare() {
        // Each call reloads the fields from the current config, replacing anything typed since the
        // last load.
        DeviceConfig config = AppContext.getMainInstance().deviceConfig;

        hostPanel.hostField.setText(config.getHostName());
        hostPanel.domainField.setText(config.getDomainName());
        hostPanel.incomingField.setText(config.getEmailDomain());
        hostPanel.adminField.setText(config.getNotifyEmail());
        hostPanel.ipField.setText(config.getNotifyServerIp());
        hostPanel.portField.setText(config.getNotifyServerPort());
    }

    /**
     * Apply new settings.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#apply()
     */
    public void reset() {
        DeviceConfig config = AppContext.getMainInstance().deviceConfig;

        // Every value is trimmed before it is stored, so "  mail  " is saved as "mail"; no checks
        // run here.
        config.setHostName(hostPanel.hostField.getText().trim());
        config.setDomainName(hostPanel.domainField.getText().trim());

        config.setEmailDomain(hostPanel.incomingField.getText().trim());
        config.setNotifyEmail(hostPanel.adminField.getText().trim());
        config.setNotifyServerIp(hostPanel.ipField.getText().trim());
        config.setNotifyServerPort(hostPanel.portField.getText().trim());
    }

    /**
     * Check if the settings are valid.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#isValid()
     */
    public boolean isBusy() {
        // Check the host name length
        String hostName = hostPanel.hostField.getText().trim();
        int hostNameLength = hostName.length();

        // The text is trimmed first, so a field holding only spaces has length 0 and fails this
        // check.
        if (hostNameLength < MIN_NAME_LENGTH) {
            // Make sure enough characters
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.hostField,
                    "The hostname must be at least " + MIN_NAME_LENGTH + " characters in length. " + " Please enter a longer password.");
            return false;
        } else if (hostNameLength > MAX_HOSTNAME_LENGTH) {
            // Make sure not too long
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.hostField,
                    "The hostname must be no more than " + MAX_HOSTNAME_LENGTH + " characters in length. " + " Please enter a shorter password.");
            return false;
        } else if (!hostName.matches("^[A-Za-z0-9]+\\-*$|^[A-Za-z0-9]+(\\-*[A-Za-z0-9])+\\-*$")) {
            // The hostname pattern needs a leading letter or digit; hyphens may follow in the
            // middle or at the end, so "mail-1" and "a-" pass but "-mail" and "mail_1" fail.
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.hostField,
                    "The hostname must consist of alphanumeric characters, and may "
                            + "include hyphens except as the first character.  Please enter another hostname.");
            return false;
        }

        String domainName = hostPanel.domainField.getText().trim();
        int domainNameLen = domainName.length();

        // Same trim-then-length rule as the hostname, but with the 255-character upper limit.
        if (domainNameLen < MIN_DOMAIN_LENGTH) {
            // Make sure enough characters
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.domainField,
                    "The domain name must be at least " + MIN_NAME_LENGTH + " characters in length. "
                            + " Please enter a longer domain name.");
            return false;
        } else if (domainNameLen > MAX_DOMAIN_LENGTH) {
            // Make sure not too long
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.domainField,
                    "The domain name must be no more than " + MAX_HOSTNAME_LENGTH + " characters in length. "
                            + " Please enter a shorter domain name.");
            return false;
        } else if (!domainName.matches("^([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$")) {
            // The domain pattern needs dot-separated labels that each start with a letter or digit
            // and may hold hyphens, with a last label of letters and digits only, so "example.com"
            // passes while "a..b", ".com" and "example.com." fail.
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.domainField,
                    "The domain name must contain only the  characters from " + "the set of alphanumerics.  Please another domain name.");
            return false;
        }

        String emailDomain = hostPanel.incomingField.getText().trim();
        int emailDomainLen = emailDomain.length();

        // The incoming e-mail domain uses the same length limits as the domain name.
        if (emailDomainLen < MIN_DOMAIN_LENGTH) {
            // Make sure enough characters
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.incomingField,
                    "The incoming e-mail domain name must be at least " + MIN_NAME_LENGTH + " characters in length. "
                            + " Please enter another incoming e-mail domain name.");
            return false;
        } else if (emailDomainLen > MAX_DOMAIN_LENGTH) {
            // Make sure not too long
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.incomingField,
                    "The incoming e-mail domain name must be no more than " + MAX_HOSTNAME_LENGTH + " characters in length. "
                            + " Please enter another incoming e-mail domain name.");
            return false;
        } else if (!emailDomain.matches("^((\\*\\.)*)([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$")) {
            // This pattern is the domain pattern with any number of leading "*." wildcard parts
            // allowed, so "*.example.com" passes but "example.*.com" fails.
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.incomingField,
                    "The incoming e-mail domain name must contain only the "
                            + " characters from the set of alphanumerics.  Please another incoming e-mail domain name.");
            return false;
        }

        String adminEmail = hostPanel.adminField.getText().trim();

        // Only the first '@' splits the address; a missing '@' or one as the last character is
        // rejected here, and any later '@' ends up in the domain part, where the domain pattern
        // rejects it.
        int atLocation = adminEmail.indexOf('@');
        if (atLocation == -1 || atLocation == adminEmail.length() - 1) {
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.adminField,
                    "The adminstrator e-mail address must " + "be of the form name@domain.");
            return false;
        }
        // The name before the '@' must be a lone "*" or word characters, digits and hyphens, with
        // dots allowed only inside; "a.b_c" passes, while ".ab", "ab." and an empty name (address
        // starting with '@') fail.
        String adminName = adminEmail.substring(0, atLocation);
        if (!adminName.matches("^\\*$|^[\\d\\w\\-]+([\\d\\w\\-\\.]*[\\d\\w\\-])?$")) {
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.adminField, "The adminstrator name of " + adminName + " in the e-mail address must "
                    + "contain only the alphanumeric characters, the minus " + "sign (-), the period (.), and the underscore (_). " + "Name cannot start or end with the the period (.) ");
            return false;
        }
        String adminDomain = adminEmail.substring(atLocation + 1);
        // The part after the '@' must match the same pattern used for the domain name field.
        if (!(adminDomain.matches("^([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$"))) {
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.adminField, "The adminstrator e-mail address domain of " + adminDomain
                    + " is invalid.");
            return false;
        }

        // Validate IP address
        String ipAddress = hostPanel.ipField.getText().trim();
        // Address syntax is checked by IpAddress; the limited broadcast address is then rejected
        // by an exact string match.
        boolean valid = IpAddress.isValidAddress(ipAddress);
        if (!valid) {
            /* Invalid address */
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.ipField, "The IP Address is not valid. ");
            return false;
        }
        // Check for broadcast address.
        if (ipAddress.equals("255.255.255.255")) {
            /* Invalid network address */
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.ipField, "The IP Address is not valid. ");
            return false;
        }

        // Verify proxy port

        String portString = hostPanel.portField.getText().trim();
        // If parsing fails, port stays 0, so the range check below also flags it; "8080" passes,
        // while "0", "70000" and "abc" all fail.
        boolean bogusport = false;
        int port = 0;
        try {
            port = Integer.parseInt(portString);
        } catch (NumberFormatException e) {
            bogusport = true;
        }
        if (port < 1 || port > 65535) {
            bogusport = true;
        }

        if (bogusport) {
            // Not a number in 1-65535 range
            FeatureFlags.showErrorAndFocus(hostPanel, hostPanel.portField, "The proxy port is invalid.");
            return false;

        }

        // Reached only when all six fields passed their checks.
        return true;
    }

    /**
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#allowsNext()
     */
    public boolean allowsNext() {
        return true;
    }

    /**
     * Apply the style
     */
    private void applyStyle() {
        // Link the input fields to the primary button.
        hostPanel.hostField.setLinkedButton(getPrimaryButton());
        hostPanel.domainField.setLinkedButton(getPrimaryButton());
        hostPanel.incomingField.setLinkedButton(getPrimaryButton());
        hostPanel.adminField.setLinkedButton(getPrimaryButton());
        hostPanel.ipField.setLinkedButton(getPrimaryButton());
        hostPanel.portField.setLinkedButton(getPrimaryButton());
    }
}
