/*
 * Builds the navigation tree of the administration and certificate pages, and it creates and swaps
 * the panel shown for each page. buildPages fills the inherited items array with label/id pairs,
 * and the constants at the end of the class repeat those pairs. When a page is selected,
 * canSwitchTo decides whether the move may happen, showPage asks getHandlerFor for a panel and
 * mounts it, and isButtonEnabled reports pending edits. The Clock page is handled apart from the
 * others: it keeps its own controller in clockPage instead of going through the shared buttonBar,
 * so getButton, isButtonEnabled, showPage and clearContent each check for it.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.pdm.gui.trustpoint.CertificateImportPanel;
import com.cisco.pdm.gui.trustpoint.CertificatePanel;
import com.cisco.pdm.gui.trustpoint.CrlPanel;
import com.cisco.pdm.gui.trustpoint.EnrollmentPanel;
import com.cisco.pdm.gui.trustpoint.ImportPkcs12Panel;
import com.cisco.pdm.gui.trustpoint.KeyPairPanel;
import com.cisco.pdm.gui.trustpoint.TrustpointAuthenticateDialog;
import com.cisco.pdm.gui.trustpoint.TrustpointExportDialog;
import com.cisco.pdm.gui.useraccount.LocalUserPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Button;

public final class AdminPageSet
    extends BrowserPanel
{

    /**
     * Replaces the inherited items array, so the tree shows exactly these entries in this order.
     * Children name their parent by label in the second argument, so a parent's label must match
     * that string exactly.
     */
    public void buildPages()
    {
        // Administration and Certificate have a null parent, so they are the top-level groups, and
        // Trustpoint sits under Certificate with Configuration, Import and Export beneath it.
        // Authentication, Enrollment, Import Certificate and Manage Certificates hang directly off
        // Certificate. Group nodes pass the flag pair true,false and leaf pages pass false,true.
        // The fifth argument is -1 for most entries and differs for a few.
        items = (new BrowserPanel.NavItem[] {
            new BrowserPanel.NavItem("Administration", null, true, false, -1, "admin", PDMImages.da_admin16b), new BrowserPanel.NavItem("Device", "Administration", false, true, -1, "admin_device", PDMImages.da_configuration16), new BrowserPanel.NavItem("Password", "Administration", false, true, -1, "admin_password", PDMImages.da_password16), new BrowserPanel.NavItem("AAA Access", "Administration", false, true, -1, "admin_aaa_access_authentication_tab", PDMImages.da_anthentication16), new BrowserPanel.NavItem("User Accounts", "Administration", false, true, -1, "admin_user_accounts", PDMImages.da_users_account16), new BrowserPanel.NavItem("Banner", "Administration", false, true, -1, "admin_banner", PDMImages.da_banner16), new BrowserPanel.NavItem("Console", "Administration", false, true, 218955776, "admin_console", PDMImages.da_session16), new BrowserPanel.NavItem(httpsLabel, "Administration", false, true, -1, "admin_asdm_https", PDMImages.da_https16), new BrowserPanel.NavItem("Telnet", "Administration", false, true, -1, "admin_telnet", PDMImages.da_telnet16), new BrowserPanel.NavItem("Secure Copy", "Administration", false, true, 218955776, "secure_copy", PDMImages.da_secure_copy16), new BrowserPanel.NavItem("Secure Shell", "Administration", false, true, -1, "admin_secure_shell", PDMImages.da_session16), new BrowserPanel.NavItem("Management Access", "Administration", false, true, 151584768, "admin_management_access", PDMImages.da_configuration16b), new BrowserPanel.NavItem("SMTP", "Administration", false, true, -1, "admin_smtp", PDMImages.da_smtp16), new BrowserPanel.NavItem("SNMP", "Administration", false, true, -1, "admin_snmp", PDMImages.da_snmp16), new BrowserPanel.NavItem("ICMP Rules", "Administration", false, true, -1, "admin_icmp_rules", PDMImages.ruleIcmp), new BrowserPanel.NavItem("TFTP Server", "Administration", false, true, -1, "admin_tftp_server", PDMImages.da_tftp_server16), new BrowserPanel.NavItem("Clock", "Administration", false, true, 218955776, "admin_clock", PDMImages.o_time16), new BrowserPanel.NavItem("NTP", "Administration", false, true, 218955776, "admin_ntp", PDMImages.o_time16), new BrowserPanel.NavItem("Boot Image/Configuration", "Administration", false, true, 218959104, "admin_boot_image_config", PDMImages.da_configuration16b), new BrowserPanel.NavItem("CSD Setup", "Administration", false, true, 851968, "csd_setup", PDMImages.csd_16), new BrowserPanel.NavItem("FTP Mode", "Administration", false, true, 218955776, "ftp_mode", PDMImages.da_ftp_mode16), new BrowserPanel.NavItem("Certificate", null, true, false, -1, certificateId, PDMImages.da_certificate16), new BrowserPanel.NavItem("Key Pair", "Certificate", false, true, -1, "certificate_key_pair", PDMImages.da_keypair16), new 
BrowserPanel.NavItem("Trustpoint", "Certificate", true, false, -1, "certificate_trustpoint", PDMImages.da_trustpoint16), new BrowserPanel.NavItem("Configuration", "Trustpoint", false, true, -1, "trustpoint_config", PDMImages.da_trutpoint_config), 
            new BrowserPanel.NavItem("Import", "Trustpoint", false, true, -1, "certificate_trustpoint_import", PDMImages.da_trustpoint_import16), new BrowserPanel.NavItem("Export", "Trustpoint", false, true, -1, "certificate_trustpoint_export", PDMImages.da_trustpoint_export16), new BrowserPanel.NavItem("Authentication", "Certificate", false, true, -1, "certificate_trustpoint_authentication", PDMImages.da_certificate16), new BrowserPanel.NavItem("Enrollment", "Certificate", false, true, -1, "certificate_trustpoint_enrollment", PDMImages.da_cert_manage16), new BrowserPanel.NavItem("Import Certificate", "Certificate", false, true, -1, "certificate_trustpoint_import_certificate", PDMImages.da_cert_import16), new BrowserPanel.NavItem("Manage Certificates", "Certificate", false, true, -1, "certificate_trustpoint_manage_certificate", PDMImages.da_cert_manage16)
        });
    }

    /**
     * Vetoes leaving a page that has pending edits unless the user applies or discards them. Each
     * vetoed path puts the tree selection back on selectedPath, so the highlighted node stays on
     * the current page.
     */
    public boolean canSwitchTo(BrowserPanel.NavItem navItem)
    {
        // Pending edits are detected through isButtonEnabled, so the same per-page rules decide
        // both button state and this prompt.
        if(current != null)
            if(isButtonEnabled(current.name))
            {
                int result = FrameDialog.showLevelMessageWithButtons(this, "Unapplied Changes", MessageStrings.unappliedChangesMessage, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);
                if(result == FrameDialog.RESULT_OK)
                {
                    // Sets the cancel flag before applying, so an apply that fails or is aborted
                    // leaves it set. A successful apply path has to clear it, or the switch is
                    // refused below.
                    AppContext.getInstance().setCommandCanceled(true);
                    
                    CommandView viewHandler = getHandler();
                    // These four pages are applied through their own no-validation entry points,
                    // and every other page goes through the generic applyChanges. The casts assume
                    // the current handler was created by getHandlerFor for the same label.
                    if(current.name.equals("Export"))
                    	((TrustpointExportDialog) viewHandler).applyWithoutValidation();
                    	else if(current.name.equals("Authentication"))
                    		((TrustpointAuthenticateDialog) viewHandler).applyWithoutValidation();
                    	else if(current.name.equals("Enrollment"))
                    		((EnrollmentPanel) viewHandler).okWithoutValidation();
                    	else if(current.name.equals("Import Certificate"))
                    		((CertificateImportPanel) viewHandler).applyWithoutValidation();
                    	else
                    		applyChanges();
                    	
                    // The flag is still set, meaning the apply did not complete, so the tree stays
                    // on the current node and the switch is refused.
                    if(AppContext.getInstance().isCommandCanceled())
                    {
                    	tree.select(selectedPath);
                    	return false;
                    }
                } else
                if(result == FrameDialog.RESULT_CANCEL)
                    discardChanges();
                else
                {
                    // Any other result (for example, the dialog's Cancel) keeps the user on the
                    // current page with the edits intact.
                    tree.select(selectedPath);
                    return false;
                }
            }
        // Reached when there is no current page, when it has no pending edits, or after a
        // completed apply or a discard.
        return true;
    }

    /**
     * Maps a page label to a new panel that shares the common buttonBar, and a handler from the
     * superclass takes precedence. Group labels, Clock and any unknown label fall through to null.
     * Because the labels are compared by equals, a duplicate label such as a second Configuration
     * would always map to the first branch that matches.
     */
    public CommandView getHandlerFor(String pageName)
    {
        CommandView handler = super.getHandlerFor(pageName);
        if(handler != null)
        	return handler;
    	if(pageName.equals("AAA Access"))
            return new AaaPanel(buttonBar);
        if(pageName.equals("User Accounts"))
            return new LocalUserPanel(buttonBar);
        // httpsLabel is computed from the product name when the class loads, so this comparison
        // uses the same runtime string that labels the tree node.
        if(pageName.equals(httpsLabel))
            return new HttpSettingsPanel3(buttonBar);
        if(pageName.equals("ICMP Rules"))
            return new FirewallIcmpRulesPanel(buttonBar);
        if(pageName.equals("Password"))
            return new AaaPasswordPanel(buttonBar);
        if(pageName.equals("SMTP"))
            return new SmtpSettingsPanel(buttonBar);
        if(pageName.equals("SNMP"))
            return new SnmpHostsPanel(buttonBar);
        if(pageName.equals("Secure Copy"))
            return new SyslogOptionsPage(buttonBar);
        if(pageName.equals("Secure Shell"))
            return new SshConfigPanel(buttonBar);
        if(pageName.equals("Banner"))
            return new BannerConfigPanel(buttonBar);
        if(pageName.equals("Console"))
            return new TimeoutPanel(buttonBar);
        if(pageName.equals("Telnet"))
            return new TelnetConfigPanel(buttonBar);
        if(pageName.equals("Management Access"))
            return new ManagementInterfacePanelController(buttonBar);
        if(pageName.equals("TFTP Server"))
            return new TftpServerPanel(buttonBar);
        if(pageName.equals("NTP"))
            return new NtpSettingsPanel(buttonBar);
        if(pageName.equals("Device"))
            return new HostDomainPanel2(buttonBar);
        if(pageName.equals("Boot Image/Configuration"))
            return new BootConfigPanel2(buttonBar);
        if(pageName.equals("CSD Setup"))
            return new CsdImagePanel(buttonBar);
        if(pageName.equals("FTP Mode"))
            return new AutoConfigPanel(buttonBar);
        if(pageName.equals("Key Pair"))
            return new KeyPairPanel(buttonBar);
        if(pageName.equals("Configuration"))
            return new CrlPanel(buttonBar);
        if(pageName.equals("Import"))
            return new ImportPkcs12Panel(buttonBar);
        if(pageName.equals("Export"))
            return new TrustpointExportDialog(buttonBar);
        if(pageName.equals("Authentication"))
            return new TrustpointAuthenticateDialog(buttonBar);
        if(pageName.equals("Enrollment"))
            return new EnrollmentPanel(buttonBar);
        if(pageName.equals("Import Certificate"))
            return new CertificateImportPanel(buttonBar);
        if(pageName.equals("Manage Certificates"))
            return new CertificatePanel(buttonBar);
        else
            return null;
    }

    /**
     * Builds a new handler on every call and registers it under the page name before the content
     * is swapped.
     */
    void showPage(String page)
    {
        CommandView handler = getHandlerFor(page);
        setHandler(page, handler);
        // Hides the container while children are removed and re-added, then validates once and
        // shows it again, so no partly built state is painted.
        contentPanel.setVisible(false);
        contentPanel.removeAll();
        if(page.equals("Clock"))
        {
            // The clock controller is reused while Clock stays selected and is built lazily on the
            // first visit. reloadClock runs on every show, so the displayed time is refreshed.
            if(clockPage == null)
                clockPage = new ClockSettingsController();
            contentPanel.add(clockPage.getForm());
            clockPage.reloadClock();
        } else
        {
            buttonBar.setPanel(page, handler);
            contentPanel.add(buttonBar);
            // Dropping the controller here means that clockPage is non-null only while the Clock
            // page is on screen, which getButton and isButtonEnabled rely on.
            clockPage = null;
        }
        contentPanel.validate();
        contentPanel.setVisible(true);
        // Text-field trimming only happens when hasButtons is false.
        if(!hasButtons)
            FeatureFlags.trimTextFields(contentPanel);
    }

    /**
     * Also tears down the clock form, which the superclass does not know about because it is not
     * hosted in buttonBar.
     */
    public void clearContent()
    {
        super.clearContent();
        if(clockPage != null)
        {
            contentPanel.removeAll();
            clockPage = null;
        }
    }

    /**
     * For Clock this returns the controller's own apply button, so clockPage must be set, meaning
     * Clock is the page being shown.
     */
    public Button getButton(String pageName)
    {
        if(pageName.equals("Clock"))
            return clockPage.getApplyButton();
        else
            return super.getButton(pageName);
    }

    /**
     * Judges pending changes from the current handler rather than one looked up by pageName, so it
     * is only meaningful when pageName is the page now shown. For Import the test is whether
     * saving is allowed, and for Enrollment it is isEnrolled, not a change flag.
     */
    public boolean isButtonEnabled(String pageName)
    {
        CommandView handler = getHandler();
        if(pageName.equals("Clock"))
            return clockPage.getApplyButton().isEnabled();
        if(pageName.equals("Import"))
            return ((ImportPkcs12Panel)handler).isSaveAllowed();
        if(pageName.equals("Export"))
            return ((TrustpointExportDialog)handler).isChanged();
        if(pageName.equals("Authentication"))
            return ((TrustpointAuthenticateDialog)handler).isChanged();
        if(pageName.equals("Enrollment"))
            return ((EnrollmentPanel)handler).isEnrolled();
        if(pageName.equals("Import Certificate"))
            return ((CertificateImportPanel)handler).isChanged();
        else
            return super.isButtonEnabled(pageName);
    }

    public static final String unsetAdminLabel = null;
    /**
     * Each page has a tree label, which is what the switch statements compare, and an id that
     * buildPages passes as the sixth NavItem argument.
     */
    public static final String administrationLabel = "Administration";
    public static final String adminId = "admin";
    public static final String deviceLabel = "Device";
    public static final String adminDeviceId = "admin_device";
    public static final String aaaAccessLabel = "AAA Access";
    /**
     * This id and aaaAccessId hold the same string, so either names the AAA Access page.
     */
    public static final String aaaAccessAuthTabId = "admin_aaa_access_authentication_tab";
    public static final String aaaAccessId = "admin_aaa_access_authentication_tab";
    public static final String userAccountsLabel = "User Accounts";
    public static final String userAccountsId = "admin_user_accounts";
    public static final String passwordLabel = "Password";
    public static final String passwordId = "admin_password";
    public static final String bannerLabel = "Banner";
    public static final String bannerId = "admin_banner";
    public static final String consoleLabel = "Console";
    public static final String consoleId = "admin_console";
    /**
     * Built from FirewallUtils.getProductName() when the class loads, so the label, the tree node
     * and the getHandlerFor match all use that runtime value.
     */
    public static final String httpsLabel = (new StringBuffer()).append("HTTPS/").append(FirewallUtils.getProductName()).toString();
    public static final String asdmHttpsId = "admin_asdm_https";
    public static final String telnetLabel = "Telnet";
    public static final String telnetId = "admin_telnet";
    public static final String secureCopyLabel = "Secure Copy";
    public static final String secureCopyId = "secure_copy";
    public static final String secureShellLabel = "Secure Shell";
    public static final String secureShellId = "admin_secure_shell";
    public static final String managementAccessLabel = "Management Access";
    public static final String managementAccessId = "admin_management_access";
    public static final String snmpLabel = "SNMP";
    public static final String snmpId = "admin_snmp";
    public static final String icmpRulesLabel = "ICMP Rules";
    public static final String icmpRulesId = "admin_icmp_rules";
    public static final String tftpServerLabel = "TFTP Server";
    public static final String tftpServerId = "admin_tftp_server";
    public static final String clockLabel = "Clock";
    public static final String clockId = "admin_clock";
    public static final String ntpLabel = "NTP";
    public static final String ntpId = "admin_ntp";
    public static final String bootImageLabel = "Boot Image/Configuration";
    public static final String bootImageId = "admin_boot_image_config";
    public static final String csdSetupLabel = "CSD Setup";
    public static final String csdSetupId = "csd_setup";
    public static final String smtpLabel = "SMTP";
    public static final String smtpId = "admin_smtp";
    public static final String ftpModeLabel = "FTP Mode";
    public static final String ftpModeId = "ftp_mode";
    public static final String certificateLabel = "Certificate";
    /**
     * Null, and this is the value the Certificate group node receives as its id in buildPages.
     */
    public static final String certificateId = null;
    public static final String keyPairLabel = "Key Pair";
    public static final String keyPairId = "certificate_key_pair";
    public static final String trustpointLabel = "Trustpoint";
    public static final String trustpointId = "certificate_trustpoint";
    public static final String configurationLabel = "Configuration";
    public static final String trustpointConfigId = "trustpoint_config";
    public static final String importLabel = "Import";
    public static final String certificateImportId = "certificate_trustpoint_import";
    public static final String exportLabel = "Export";
    public static final String certificateExportId = "certificate_trustpoint_export";
    public static final String authenticationLabel = "Authentication";
    public static final String certificateAuthId = "certificate_trustpoint_authentication";
    public static final String enrollmentLabel = "Enrollment";
    public static final String certificateEnrollmentId = "certificate_trustpoint_enrollment";
    public static final String importCertificateLabel = "Import Certificate";
    public static final String certificateImportCertId = "certificate_trustpoint_import_certificate";
    public static final String manageCertificatesLabel = "Manage Certificates";
    public static final String certificateManageId = "certificate_trustpoint_manage_certificate";
    /**
     * The Clock page's controller; showPage creates it and clearContent or a switch to another
     * page clears it.
     */
    ClockSettingsController clockPage;

}
