/*
 * Edits the CSC host and notification settings, which are held in the CscConfiguration of the
 * MainFrameController singleton. The constructor builds the view and either shows its wizard
 * header or binds every field to the tab's Apply button. onOpen copies the configuration into the
 * fields, and onUpdate writes the trimmed field text back. isValid checks the fields in page
 * order. It stops at the first bad one, shows an error and moves focus to that field; the license
 * notification list gets no check.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;

/**
 * The CSC "Host/Notification" page: host and domain names, the incoming e-mail domain and the
 * notification settings of the CSC module, edited on a HostConfigPanel and kept in
 * MainFrameController's CscConfiguration. Used as a tab page (ui/SetupPanel) and, with a null tab,
 * as a step of the CSC setup wizard (SetupWizardPanel), where the view shows its own header.
 * 001 form of 004's csc/setup/HostConfigPage.
 */
public class MailSettingsPanel extends PanelController {
    /**
     * Length bounds are applied to trimmed text, so a field holding only blanks has length 0 and
     * fails the minimum of 1.
     */
    private static final int MIN_NAME_LENGTH = 1;
    private static final int MAX_HOSTNAME_LENGTH = 64;
    private static final int MIN_DOMAIN_LENGTH = 1;
    private static final int MAX_DOMAIN_LENGTH = 255;

    /**
     * Dot-separated labels: each label before the last starts with a letter or digit and may
     * contain hyphens, while the last label holds letters and digits only. For example
     * "mail-1.example.com" matches, but "example." (empty last label), "-a.com" and "a.my-tld" do
     * not.
     */
    private static final String DOMAIN_PATTERN = "^([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$";

    private final HostConfigPanel view;

    public MailSettingsPanel(TabPage enclosingTab, ManagerApplet context) {
        super(enclosingTab, context);
        view = new HostConfigPanel();
        // A null tab means the page stands alone (wizard step): the view shows its title header
        // and moves down below it. In a tab the fields drive the tab's Apply button.
        if (enclosingTab == null) {
            view.setHeaderVisible(true);
            view.shiftBelowHeader();
        } else {
            addListeners();
        }
        setMode(4);
    }

    @Override
    public Container createContent() {
        return view;
    }

    /** Fields are refilled from the CSC configuration each time the page opens. */
    @Override
    public void onOpen() {
        // The configuration is fetched again on each open, so values changed since the last visit
        // show up in the fields.
        CscConfiguration config = MainFrameController.getInstance().cscConfig;
        view.hostField.setText(config.getHostName());
        view.domainField.setText(config.getHostDomain());
        view.incomingDomainField.setText(config.getEmailDomain());
        view.adminEmailField.setText(config.getNotificationEmail());
        view.serverIpField.setText(config.getNotificationServerIp());
        view.portField.setText(config.getNotificationServerPort());
        view.emailListField.setText(config.getLicenseNotificationEmails());
        // Apply is disabled only after all seven fields are filled, so the page opens with nothing
        // to apply; without a panel there is no button to touch.
        if (getPanel() != null) {
            getApplyButton().setEnabled(false);
        }
    }

    /** Stores the trimmed values; no validation here (isValid checks them the same way). */
    @Override
    public void onUpdate() {
        CscConfiguration config = MainFrameController.getInstance().cscConfig;
        config.setHostName(view.hostField.getText().trim());
        config.setHostDomain(view.domainField.getText().trim());
        config.setEmailDomain(view.incomingDomainField.getText().trim());
        config.setNotificationEmail(view.adminEmailField.getText().trim());
        config.setNotificationServerIp(view.serverIpField.getText().trim());
        config.setNotificationServerPort(view.portField.getText().trim());
        config.setLicenseNotificationEmails(view.emailListField.getText().trim());
    }

    /** The wizard may always move on from this page; isValid guards the values. */
    public boolean canLeave() {
        return true;
    }

    @Override
    public boolean isValid() {
        String hostName = view.hostField.getText().trim();
        if (hostName.length() < MIN_NAME_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.hostField,
                    "The hostname must be at least " + MIN_NAME_LENGTH + " characters in length. Please enter a longer hostname.");
            return false;
        } else if (hostName.length() > MAX_HOSTNAME_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.hostField,
                    "The hostname must be no more than " + MAX_HOSTNAME_LENGTH + " characters in length. Please enter a shorter hostname.");
            // Length is checked before the pattern. "fw-" matches the first alternative and
            // "fw-01" the second; "a--b" also passes because several hyphens may sit between
            // alphanumerics, while "-fw" fails both alternatives.
            return false;
        } else if (!hostName.matches("^[A-Za-z0-9]+\\-*$|^[A-Za-z0-9]+(\\-*[A-Za-z0-9])+\\-*$")) {
            // Starts with a letter or digit; hyphens between alphanumerics or at the end.
            MessageDialogs.showErrorAndFocus(view, view.hostField,
                    "The hostname must consist of alphanumeric characters, and may include hyphens "
                    + "except as the first character. Please enter another hostname.");
            return false;
        }

        String domainName = view.domainField.getText().trim();
        if (domainName.length() < MIN_DOMAIN_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.domainField,
                    "The domain name must be at least " + MIN_DOMAIN_LENGTH + " characters in length. Please enter a longer domain name.");
            return false;
        } else if (domainName.length() > MAX_DOMAIN_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.domainField,
                    "The domain name must be no more than " + MAX_DOMAIN_LENGTH + " characters in length. Please enter a shorter domain name.");
            return false;
        } else if (!domainName.matches(DOMAIN_PATTERN)) {
            MessageDialogs.showErrorAndFocus(view, view.domainField,
                    "The domain name must contain only characters from the set of alphanumerics. Please enter another domain name.");
            return false;
        }

        // Accepted examples are "example.com" and "*.*.example.com"; a "*" anywhere other than a
        // leading "*." prefix is rejected.
        String emailDomain = view.incomingDomainField.getText().trim();
        if (emailDomain.length() < MIN_DOMAIN_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.incomingDomainField,
                    "The incoming e-mail domain name must be at least " + MIN_DOMAIN_LENGTH
                    + " characters in length. Please enter another incoming e-mail domain name.");
            return false;
        } else if (emailDomain.length() > MAX_DOMAIN_LENGTH) {
            MessageDialogs.showErrorAndFocus(view, view.incomingDomainField,
                    "The incoming e-mail domain name must be no more than " + MAX_DOMAIN_LENGTH
                    + " characters in length. Please enter another incoming e-mail domain name.");
            return false;
        } else if (!emailDomain.matches("^((\\*\\.)*)([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$")) {
            // As the domain name, plus any number of leading "*." prefixes.
            MessageDialogs.showErrorAndFocus(view, view.incomingDomainField,
                    "The incoming e-mail domain name must contain only characters from the set of "
                    + "alphanumerics. Please enter another incoming e-mail domain name.");
            return false;
        }

        String adminEmail = view.adminEmailField.getText().trim();
        // Only the first '@' splits name from domain, so any further '@' ends up in the domain and
        // fails DOMAIN_PATTERN.
        int at = adminEmail.indexOf('@');
        // "admin" (no '@') and "admin@" (nothing after it) fail here. "@example.com" gets past
        // this check, but its empty name then fails the name pattern, since both alternatives need
        // at least one character.
        if (at == -1 || at == adminEmail.length() - 1) {
            MessageDialogs.showErrorAndFocus(view, view.adminEmailField,
                    "The administrator e-mail address must be of the form name@domain.");
            return false;
        }
        String adminName = adminEmail.substring(0, at);
        // The name is either the single wildcard "*", or word characters (letters, digits,
        // underscore) and hyphens with dots allowed only inside. "first.last_1" passes; ".admin"
        // and "admin." fail.
        if (!adminName.matches("^\\*$|^[\\d\\w\\-]+([\\d\\w\\-\\.]*[\\d\\w\\-])?$")) {
            MessageDialogs.showErrorAndFocus(view, view.adminEmailField, "The administrator name of " + adminName
                    + " in the e-mail address must contain only the alphanumeric characters, the minus sign (-), "
                    + "the period (.), and the underscore (_). Name cannot start or end with the period (.)");
            return false;
        }
        String adminDomain = adminEmail.substring(at + 1);
        if (!adminDomain.matches(DOMAIN_PATTERN)) {
            MessageDialogs.showErrorAndFocus(view, view.adminEmailField,
                    "The administrator e-mail address domain of " + adminDomain + " is invalid.");
            return false;
        }

        String ipAddress = view.serverIpField.getText().trim();
        // The limited broadcast address is turned down by an explicit comparison, in addition to
        // the address check.
        if (!IpAddress.isValidAddress(ipAddress) || ipAddress.equals("255.255.255.255")) {
            MessageDialogs.showErrorAndFocus(view, view.serverIpField, "The IP Address is not valid.");
            return false;
        }

        // Text that does not parse as an integer becomes 0, so the range check below rejects it
        // along with real zero.
        int port = 0;
        try {
            port = Integer.parseInt(view.portField.getText().trim());
        } catch (NumberFormatException e) {
            port = 0;
        }
        // Valid TCP ports are 1 to 65535: "25" passes, while "0", "70000" and "abc" (parsed as 0)
        // are rejected.
        if (port < 1 || port > 65535) {
            MessageDialogs.showErrorAndFocus(view, view.portField, "The port is invalid.");
            return false;
        }
        return true;
    }

    /**
     * Each field, including the license notification list, is tied to the Apply button; this is
     * called only when the page sits in a tab.
     */
    private void addListeners() {
        view.hostField.bindButton(getApplyButton());
        view.domainField.bindButton(getApplyButton());
        view.incomingDomainField.bindButton(getApplyButton());
        view.adminEmailField.bindButton(getApplyButton());
        view.serverIpField.bindButton(getApplyButton());
        view.portField.bindButton(getApplyButton());
        view.emailListField.bindButton(getApplyButton());
    }
}
