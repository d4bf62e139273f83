/*
 * Setup tree for the CSC feature. buildNodes defines a CSC Setup branch with seven children and
 * four more top-level nodes, getHandlerFor maps each label to the page for it, and showNode puts
 * that page into the shared TabPage. isSelectable guards each switch: it checks activation and
 * permission and, when the current page has unapplied edits, asks whether to apply, discard or
 * cancel. Four pages are cached in fields and reused, while the others are built again on each
 * visit.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.config.ui.AccessListPanel;
import com.cisco.config.ui.ActivationCodePanel;
import com.cisco.config.ui.FtpConfigPanel;
import com.cisco.config.ui.IpConfigController;
import com.cisco.config.ui.LicensePanel;
import com.cisco.config.ui.MailServerPanel;
import com.cisco.config.ui.MailSettingsPanel;
import com.cisco.config.ui.PasswordPage;
import com.cisco.config.ui.ScheduledUpdatePanel;
import com.cisco.config.ui.TrafficRulesPanel;
import com.cisco.config.ui.WebConfigPanel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

public final class SetupPanel extends AbstractSetupPanel {

    /**
     * CSC Configuration
     */

    public static final String CSC_SETUP_TITLE = "CSC Setup";
    public static final String WIZARD_SETUP_TITLE = "Wizard Setup";
    public static final String ACTIVATION_LICENSE_TITLE = "Activation/License";
    public static final String IP_CONFIGURATION_TITLE = "IP Configuration";
    public static final String HOST_NOTIFICATION_TITLE = "Host/Notification Settings";
    public static final String MANAGEMENT_ACCESS_TITLE = "Management Access Host/Networks";
    public static final String PASSWORD_TITLE = "Password";
    public static final String TRAFFIC_SELECTION_TITLE = "Traffic Selection for Scanning";
    public static final String UPDATES_TITLE = "Updates";
    public static final String WEB_TITLE = "Web";
    public static final String FILE_TRANSFER_TITLE = "File Transfer";

    /**
     * Created on the first visit to their node and returned again on later visits.
     */
    private MailServerPanel mailPanel = null;
    private FtpConfigPanel ftpPanel = null;
    private ActivationCodePanel licensePanel = null;
    private ScheduledUpdatePanel updatesPanel = null;

    public static final String WIZARD_SETUP_HELP_ID = "wizard_setup";
    public static final String STATUS_HELP_ID = "statusHelp";
    public static final String WEB_HELP_ID = "webhelp";
    public static final String EMAIL_HELP_ID = "emailHelp";
    public static final String FTP_HELP_ID = "ftpHelp";
    public static final String ACTIVATION_HELP_ID = "csc_setup_wizard_activation_codes_config";
    public static final String IP_HELP_ID = "csc_setup_wizard_IP_config";
    public static final String HOST_HELP_ID = "csc_setup_wizard_host_config";
    public static final String PASSWORD_HELP_ID = "csc_setup_wizard_password_config";
    public static final String MGMT_HELP_ID = "csc_setup_wizard_mgmt_access_config";
    public static final String TRAFFIC_HELP_ID = "specify_traffic_for_csc_scan";
    public static final String TRAFFIC_SELECTION_HELP_ID = "csc_setup_wizard_traffic_selection_for_csc_scan";
    public static final String WIZARD_SETUP_ALT_HELP_ID = "wizard_setup";
    public static final String SUMMARY_HELP_ID = "csc_setup_wizard_summary";
    public static String NOT_ACTIVATED_WARNING = "CSC is not activated. Please run setup wizard under Configuration > Trend Micro Content Security > CSC Setup > Wizard Setup to perform setup process. Click OK button to go to Trend Micro Content Security Setup wizard";
    public static String NOT_ACTIVATED_CONTACT_ADMIN_WARNING = "CSC is not activated. Please contact System Administrator to activate this feature.";

    public SetupPanel(String title, String helpPage, ManagerApplet context) {
        super(title, helpPage, context);
    }

    /**
     * Create the tree nodes.
     */

    @Override
    public void buildNodes() {
        // The second argument is the parent label, null for top-level nodes; only the traffic node
        // carries a number other than -1 in the fourth argument.
        nodes = new TreeItem[]{
            new TreeItem(CSC_SETUP_TITLE, null, true, -1, "no_help", ImageResources.trendSetupIcon.getImage()),
            new TreeItem(ACTIVATION_LICENSE_TITLE, CSC_SETUP_TITLE, true, -1, ACTIVATION_HELP_ID, ImageResources.keyLicenseIcon.getImage()),
            new TreeItem(IP_CONFIGURATION_TITLE, CSC_SETUP_TITLE, true, -1, IP_HELP_ID, ImageResources.ipIcon.getImage()),
            new TreeItem(HOST_NOTIFICATION_TITLE, CSC_SETUP_TITLE, true, -1, HOST_HELP_ID, ImageResources.hostSettingsIcon.getImage()),
            new TreeItem(MANAGEMENT_ACCESS_TITLE, CSC_SETUP_TITLE, true, -1, MGMT_HELP_ID, ImageResources.mgmtAccessHostIcon.getImage()),
            new TreeItem(TRAFFIC_SELECTION_TITLE, CSC_SETUP_TITLE, true, 851968, TRAFFIC_HELP_ID, ImageResources.tableInspectionImage),
            new TreeItem(PASSWORD_TITLE, CSC_SETUP_TITLE, true, -1, PASSWORD_HELP_ID, ImageResources.passwordSsmIcon.getImage()),
            new TreeItem(WIZARD_SETUP_TITLE, CSC_SETUP_TITLE, true, -1, WIZARD_SETUP_HELP_ID, ImageResources.trendSetupIcon.getImage()),
            new TreeItem(WEB_TITLE, null, true, -1, WEB_HELP_ID, ImageResources.webIcon.getImage()),
            new TreeItem("Mail", null, true, -1, EMAIL_HELP_ID, ImageResources.emailIcon.getImage()),
            new TreeItem(FILE_TRANSFER_TITLE, null, true, -1, FTP_HELP_ID, ImageResources.fileTransferIcon.getImage()),
            new TreeItem(UPDATES_TITLE, null, true, -1, STATUS_HELP_ID, ImageResources.softwareUpdateIcon.getImage())
        };
    }

    /**
     * Decides whether the tree may move to item; a false result keeps the current selection or
     * redirects it.
     */
    @Override
    public boolean isSelectable(TreeItem item) {

        // If nothing selected, return true
        if (selectedNode == null) {
            // With no current selection, for example on first display, every check is skipped.
            return true;
        }

        // if it is not wizard setup tree, then we need to check if activated and right permission
        if (!item.getLabel().equals(WIZARD_SETUP_TITLE)) {
            // Every node but Wizard Setup needs an activated remote device. Without one, a warning
            // is shown and the selection moves to the wizard node. With one, the manager's
            // canProceed must also allow the move.
            if (!TrendMicroManager.getInstance(getContext()).getRemoteDevice().isActivated()) {
                StandardDialog2.showMessage("Activation Warning", NOT_ACTIVATED_WARNING, 0);
                tree.selectPathByName(CSC_SETUP_TITLE + "!" + WIZARD_SETUP_TITLE);
                return false;
            } else {
                if (!TrendMicroManager.getInstance(getContext()).canProceed()) {
                	return false;
                }
            }
        }

        // Check for permission
        if(item.getPath().indexOf(CSC_SETUP_TITLE) != -1) {
            // Nodes under the CSC Setup path are refused when MainFrameController reports context
            // mode and the user is not a system administrator.
            if (MainFrameController.isContextMode() && !MainFrameController.getInstance2().isSystemAdministrator()) {
                StandardDialog2.showMessage("Access Warning", "Setup can only be accessed by System Administrator", 0);
                return false;
            }
        }

        // Check for unapplied changes
        if (!dirty)
            return true;
        // RESULT_OK applies the page through hideSearch. RESULT_CANCEL resets it through
        // showSearch and lets the switch go ahead. Any other result restores lastPath and refuses.
        int result = FrameDialog.showOptionDialog(this, "Unapplied Changes",
                ValidationMessages.unappliedChangesWarning,
                1, "Apply Changes", "Discard Changes",
                "Cancel", null, null);
        if (result == FrameDialog.RESULT_OK) {
            // The pending flag is raised before applying; if it is still set afterwards, the old
            // selection is restored and the switch refused.
            MainFrameController.getInstance().setConfigApplyPending(true);
            hideSearch();
            if (MainFrameController.getInstance().isConfigApplyPending()) {
                tree.selectPathByName(lastPath);
                return false;
            }
        } else if (result == FrameDialog.RESULT_CANCEL) {
            showSearch();
        } else {
            tree.selectPathByName(lastPath);
            return false;
        }
        //If we reached here, we have either applied or discarded.
        //Determine if either of those operations failed.
        if (!contentPanel.isPageValid())
            return false;

        // The page's onUpdate runs before the switch is allowed; in pages such as
        // TransactionCommitPanel it writes the controls into device settings.
        contentPanel.getPage().onUpdate();
        return true;
    }

    /**
     * Show the contents of the appropriate node
     */
    @Override
    public void showNode(TreeItem node) {

        String title = node.getLabel();

        // Outside single-context mode, a non-administrator is sent to device setup when there is
        // no remote device or it is not activated, and is moved from any CSC Setup node to the Web
        // node. Each redirect returns before any page is shown.
        if (!MainFrameController.isSingleContextMode() && !MainFrameController.getInstance2().isSystemAdministrator()) {
            if (TrendMicroManager.getInstance(getContext()).getRemoteDevice() == null) {
				try {
					// A failed switch is only logged; the method returns either way.
					MainFrameController.getInstance2().getConfigPage().selectDeviceSetup();
				} catch (Exception e) {
                    DeviceContext.log("Could not set default config panel");
				}
				return;
            } else if (!TrendMicroManager.getInstance(getContext()).getRemoteDevice().isActivated()) {
                StandardDialog2.showMessage("Access Warning", AsdmDeviceUtils.getContextTypeName() + 
                		" is not activated. Contact your System Administrator for setting up " + AsdmDeviceUtils.getContextTypeName(),
                        0);
	            MainFrameController.getInstance2().getConfigPage().selectDeviceSetup();
	            return;
            } else {
                if (node.getPath().indexOf(CSC_SETUP_TITLE) != -1) {
                    tree.selectPathByName(WEB_TITLE);
                    return;
                }
            }
        }

        // The label lookup below also makes the apply and reset buttons visible again.
        Page handler = getHandlerFor(node);

        setCurrent(title, handler);

        // removeAll clears contentAttached and adding the TabPage sets it again through the base
        // class listener, so it ends true.
        detailPanel.setVisible(false);
        detailPanel.removeAll();
        detailPanel.add(contentPanel);

        // The page is shown under the node label before validate lays out detailPanel again.
        contentPanel.showPage(title, handler);
        detailPanel.validate();
        detailPanel.setVisible(true);
    }

    /**
     * Get the appropriate Page to display for the node provided
     */
    @Override
    public Page getHandlerFor(TreeItem item) {

        // Replaces the base path-keyed lookup: each call maps the label to a page. Updates, Mail,
        // File Transfer and Activation/License return cached pages, and the rest are created on
        // every call. Unlisted labels such as CSC Setup fall back to createTreeHandler, which
        // gives a TreePage for branch nodes.
        String label = item.getLabel();
        // Both buttons become visible on every lookup, undoing any read-only hiding left from an
        // earlier selection.
        contentPanel.getApplyButton().setVisible(true);
        contentPanel.getResetButton().setVisible(true);
        if (label.equals(WIZARD_SETUP_TITLE))
            return new LicensePanel(contentPanel, context);
        else if (label.equals(WEB_TITLE))
            return new WebConfigPanel(contentPanel, context);
        else if (label.equals(UPDATES_TITLE)) {
            if (updatesPanel == null)
                updatesPanel = new ScheduledUpdatePanel(contentPanel, context);
            return updatesPanel;
        }
        else if (label.equals("Mail")) {
            if (mailPanel == null)
                mailPanel = new MailServerPanel(contentPanel, context);
            return mailPanel;
        }
        else if (label.equals(FILE_TRANSFER_TITLE)) {
            if (ftpPanel == null)
                ftpPanel = new FtpConfigPanel(contentPanel, context);
            return ftpPanel;
        }
        else if (label.equals(ACTIVATION_LICENSE_TITLE)) {
            if (licensePanel == null)
                licensePanel = new ActivationCodePanel(contentPanel, context);
            return licensePanel;
        }
        else if (label.equals(IP_CONFIGURATION_TITLE))
            return new IpConfigController(contentPanel, context);
        else if (label.equals(HOST_NOTIFICATION_TITLE))
            return new MailSettingsPanel(contentPanel, context);
        else if (label.equals(MANAGEMENT_ACCESS_TITLE))
            return new AccessListPanel(contentPanel, context);
        else if (label.equals(PASSWORD_TITLE))
            return new PasswordPage(contentPanel, context);
        else if (label.equals(TRAFFIC_SELECTION_TITLE))
            return new TrafficRulesPanel(contentPanel, context);
        else
			return super.createTreeHandler(item);
    }

}
