/*
 * Drives a navigation tree of setup pages. buildPages defines the nodes, with parent links given
 * by label strings. canSwitchTo decides whether a selection may leave the current page: it forces
 * the setup wizard while SsmSupport cannot proceed, and it asks about unapplied changes. showPage
 * shows or hides the CSC Setup subtree by context mode, then installs the page handler from
 * getHandlerFor into the shared buttonBar. Some handlers are created once and cached in fields,
 * while others are rebuilt on every visit.
 */
package com.cisco.pdm.gui;

import com.cisco.csc.setup.AccessListConfigPanel;
import com.cisco.csc.setup.ActivationCodesPanel;
import com.cisco.csc.setup.FtpConfigPanel;
import com.cisco.csc.setup.HostConfigPage;
import com.cisco.csc.setup.IpConfigPage;
import com.cisco.csc.setup.LicensePanel;
import com.cisco.csc.setup.MailServerPage;
import com.cisco.csc.setup.PasswordPanel;
import com.cisco.csc.setup.ScheduledUpdatePanel;
import com.cisco.csc.setup.WebConfigPanel;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;

public final class Icons extends BrowserPanel {



    public Icons() {
        try {
            // initComponents has an empty body; any exception would only be printed.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public final String cscSetupLabel = "CSC Setup";
    static public final String wizardSetupLabel = "Wizard Setup";
    static public final String activationLicenseLabel = "Activation/License";
    static public final String ipConfigLabel = "IP Configuration";
    static public final String hostNotificationLabel =
    "Host/Notification Settings";
    static public final String mgmtAccessLabel =
    "Management Access Host/Networks";
    static public final String passwordLabel =
    "Password";
    static public final String updatesLabel = "Updates";
    static public final String webLabel = "Web";
    static public final String fileTransferLabel = "File Transfer";

    /**
     * These five pages are created on first request and reused, so their state persists between
     * visits. The other pages get a fresh instance each time.
     */
    private MailServerPage mailPanel = null;
    private WebConfigPanel webPanel = null;
    private FtpConfigPanel fileTransferPanel = null;
    private ActivationCodesPanel activationPanel = null;
    private ScheduledUpdatePanel updatesPanel = null;

    public void buildPages() {
        // Each item names its parent by label, so a child's second argument must match its
        // parent's label exactly. Items with a null parent sit at the top level.
        items = new NavItem[] {
            new NavItem(cscSetupLabel, null, true, false, -1, null, PDMImages.setup),
            new NavItem(activationLicenseLabel, cscSetupLabel, false, true, -1, activationHelpKey, PDMImages.activationKeys),
            new NavItem(ipConfigLabel, cscSetupLabel, false, true, -1, ipConfigHelpKey, PDMImages.ipSettings),
            new NavItem(hostNotificationLabel, cscSetupLabel, false, true, -1, hostSettingsHelpKey, PDMImages.hostSettings),
            new NavItem(mgmtAccessLabel , cscSetupLabel, false, true, -1, accessHelpKey, PDMImages.mgmtHosts),
            new NavItem(passwordLabel, cscSetupLabel, false, true, -1, passwordHelpKey, PDMImages.password),
            new NavItem(wizardSetupLabel, cscSetupLabel, false, true, -1, setupHelpKey, PDMImages.setup),

            new NavItem(webLabel, null, false, true, -1, webHelpKey, PDMImages.web),
            new NavItem("Mail", null, false, true, -1, emailHelpKey, PDMImages.email),
            new NavItem(fileTransferLabel, null, false, true, -1, ftpHelpKey, PDMImages.fileTransfer),
            new NavItem(updatesLabel, null, false, true, -1, statusHelpKey, PDMImages.updates)
        };

        // Joins parent and child with '!', giving "CSC Setup!Wizard Setup".
        initialPath = cscSetupLabel + '!' + wizardSetupLabel;
    }

    public boolean canSwitchTo(NavItem newItem) {
        // until setup can proceed, only the setup wizard page may be opened
        if (!newItem.name.equals(wizardSetupLabel) && !SsmSupport.getInstance().canProceed()) {
            tree.select(cscSetupLabel + pathSeparator + wizardSetupLabel);
            return false;
        }

        // With no current page, or when isButtonEnabled is false for the current page's name, the
        // switch needs no prompt.
        if (((current == null) || !isButtonEnabled(current.name))) {
            return true;
        }

        // Only RESULT_OK applies, and RESULT_CANCEL discards and allows the switch. Any other
        // result restores the previous selection and refuses.
        int choice = FrameDialog.showLevelMessageWithButtons(this, "Unapplied Changes", MessageStrings.unappliedChangesMessage, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);

        if (choice == FrameDialog.RESULT_OK) {
            // The canceled flag is raised before applying, so if applyChanges leaves it set, the
            // apply is treated as not completed and the tree goes back to selectedPath.
            AppContext.getInstance().setCommandCanceled(true);
            applyChanges();
            if (AppContext.getInstance().isCommandCanceled()) {
                tree.select(selectedPath);
                return false;
            }
        } else if (choice == FrameDialog.RESULT_CANCEL) {
            discardChanges();
            return true;
        } else {
            tree.select(selectedPath);
            return false;
        }

        return true;
    }

    void showPage(String pageName) {
        // In single-context mode with a non-firewall context, the app browses to Context >
        // Configuration > Interfaces if setup cannot proceed. Otherwise it hides a visible CSC
        // Setup subtree and selects Web. In every other case a hidden CSC Setup node is shown
        // again.
        if (!AppContext.getMainInstance().isMultiContextMode() &&
                !AppContext.getMainInstance().isCurrentContextFirewall()) {
            if (!SsmSupport.getInstance().canProceed()) {
                DMBrowser.autoBrowseTo("Context" + pathSeparator + "Configuration" + pathSeparator + "Interfaces");
            } else if (tree.findNode(cscSetupLabel, false).isVisible()) {
                tree.hide(cscSetupLabel);
                tree.select(webLabel);
            }
        } else {
            if (!tree.findNode(cscSetupLabel, false).isVisible())
                tree.show(cscSetupLabel, 1);
        }
        // The handler is obtained before the content panel is cleared. The panel stays hidden
        // while its children are replaced and revalidated, then it is shown.
        CommandView handler = getHandlerFor(pageName);
        contentPanel.setVisible(false);
        contentPanel.removeAll();
        buttonBar.setPanel(pageName,
                          handler);

        contentPanel.add(buttonBar);

        contentPanel.validate();
        contentPanel.setVisible(true);

        // Text fields are trimmed only when hasButtons is false.
        if (!hasButtons) {
            FeatureFlags.trimTextFields(contentPanel);
        }
    }

    public CommandView getHandlerFor(String pageName) {
        // Apply and Cancel are made visible on every call, before the page is chosen.
        buttonBar.getApplyButton().setVisible(true);
        buttonBar.getCancelButton().setVisible(true);

        // Matching is by label, so the literal "Mail" must equal the NavItem name used in
        // buildPages.
        if (pageName.equals(wizardSetupLabel)) {
            return new LicensePanel(buttonBar);
        } else if (pageName.equals(webLabel)) {
            if (webPanel == null)
                webPanel = new WebConfigPanel(buttonBar);
            return webPanel;
        } else if (pageName.equals(updatesLabel)) {
            if (updatesPanel == null)
                updatesPanel = new ScheduledUpdatePanel(buttonBar);
            return updatesPanel;
        } else if (pageName.equals("Mail")) {
            if (mailPanel == null)
                mailPanel = new MailServerPage(buttonBar);
            return mailPanel;
        } else if (pageName.equals(fileTransferLabel)) {
            if (fileTransferPanel == null)
                fileTransferPanel = new FtpConfigPanel(buttonBar);
            return fileTransferPanel;
        } else if (pageName.equals(activationLicenseLabel)) {
            if (activationPanel == null)
                activationPanel = new ActivationCodesPanel(buttonBar);
            return activationPanel;
        } else if (pageName.equals(ipConfigLabel)) {
                // A new panel is built on each visit, unlike the cached pages above.
                return new IpConfigPage(buttonBar);
        } else if (pageName.equals(hostNotificationLabel)) {
                return new HostConfigPage(buttonBar);
        } else if (pageName.equals(mgmtAccessLabel)) {
                return new AccessListConfigPanel(buttonBar);
        } else if (pageName.equals(passwordLabel)) {
                return new PasswordPanel(buttonBar);
        }

        // Reached for any unmatched name, such as the "CSC Setup" parent node itself.
        return null;
    }

    private void initComponents() throws Exception {
    }

    public static final String setupHelpKey = "setupHelp";
    public static final String statusHelpKey = "statusHelp";
    public static final String webHelpKey = "webhelp";
    public static final String emailHelpKey = "emailHelp";
    public static final String ftpHelpKey = "ftpHelp";
    public static final String activationHelpKey = "activationHelp";
    public static final String ipConfigHelpKey = "ipConfigHelp";
    public static final String hostSettingsHelpKey = "hostSettingsHelp";
    public static final String passwordHelpKey = "PasswordHelp";
    public static final String accessHelpKey = "accessHelp";
    public static final String cscSummaryHelpKey = "csc_summary_help";

    /**
     * The wizard label is concatenated in when the class is initialized, so renaming that label
     * changes this text.
     */
    public static String notActivatedWizardMessage = "CSC is not activated. Please run setup wizard under Configuration > Trend Micro Content Security > CSC Setup > " +
                                                     wizardSetupLabel + " to perform setup process. Click OK button to go to Trend Micro Content Security Setup wizard";
    public static String notActivatedAdminMessage = "CSC is not activated. Please contact System Administrator to activate this feature.";
}
