/*
 * Builds the navigation tree for device administration settings and opens the settings page that
 * matches the chosen entry. buildNodes fills the inherited nodes array, picking entries from the
 * current device's model, licence, VPN and feature checks and from the session's login state.
 * getHandlerFor turns a selected entry's label into a newly built page. showNode places that page
 * in the detail area. Before the selection moves, isSelectable uses the inherited selectedNode,
 * dirty flag and contentPanel to deal with unapplied edits.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.ui.AclPartitionPanel2;
import com.cisco.pdm.ui.ActivationKeyPanel;
import com.cisco.pdm.ui.BannerConfigPanel;
import com.cisco.pdm.ui.BootConfigPanel;
import com.cisco.pdm.ui.ClockSettingsPanel;
import com.cisco.pdm.ui.ConnectionTimeoutPanel2;
import com.cisco.pdm.ui.ConsoleTimeoutPanel;
import com.cisco.pdm.ui.EmbeddedPanelStep;
import com.cisco.pdm.ui.FailoverPanel3;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.NtpPanel;
import com.cisco.pdm.ui.OptionsPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PassphraseEditor;
import com.cisco.pdm.ui.PromptOrderPanel;
import com.cisco.pdm.ui.RuleLimitsPanel;
import com.cisco.pdm.ui.ServerSettingsPanel;
import com.cisco.pdm.ui.SessionQuotaPanel;
import com.cisco.pdm.ui.SmartLicensePanel;
import com.cisco.pdm.ui.SshKeysPanel;
import com.cisco.pdm.ui.ToggleSettingsPage;
import com.cisco.pdm.ui.AbstractSetupPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.b.botnet.DynamicDatabaseController;
import com.cisco.pdm.callhome.ui.SmartCallHomePanel3;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.cluster.ClusterSettingsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.useraccount.UserAccountPanel;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;

import java.util.Vector;

public final class DeviceAdminPage extends AbstractSetupPanel
{

    /**
     * Each *_TITLE string is both the label shown in the tree and the string getHandlerFor matches
     * with equals, so changing one title without the other branch leaves that entry served by the
     * fallback handler. Each *_KEY string is the key passed with the label to TreeItem.
     */
    private static final String DEVICE_ADMIN_TITLE = "Device Administration";
    private static final String ADMIN_KEY = "admin";

    private static final String BOOT_IMAGE_TITLE = "Boot Image/Configuration";
    private static final String BOOT_IMAGE_KEY = "admin_boot_image_config";

    private static final String CONSOLE_TIMEOUT_TITLE = "Console Timeout";
    private static final String CONSOLE_KEY = "admin_console";

    private static final String CLOCK_TITLE = "Clock";
    private static final String CLOCK_KEY = "admin_clock";

    private static final String DEVICE_NAME_TITLE = "Device Name";
    private static final String DEVICE_KEY = "admin_device";

    private static final String MASTER_PASSPHRASE_TITLE = "Master Passphrase";
    private static final String MASTER_PASSPHRASE_KEY = "master_passphrase";

    private static final String NTP_TITLE = "NTP";
    private static final String NTP_KEY = "admin_ntp";

    private static final String SECURE_COPY_TITLE = "Secure Copy";
    private static final String SECURE_COPY_KEY = "secure_copy";

    private static final String FTP_MODE_TITLE = "FTP Mode";
    private static final String FTP_MODE_KEY = "ftp_mode";

    private static final String USER_ACCOUNTS_TITLE = "User Accounts";
    private static final String USER_ACCOUNTS_KEY = "admin_user_accounts";

    private static final String CLI_PROMPT_TITLE = "CLI Prompt";
    private static final String CLI_PROMPT_KEY = "cli_prompt";

    private static final String SYSTEM_TIME_TITLE = "System Time";

    private static final String HA_SCALABILITY_TITLE = "High Availability and Scalability";

    private static final String HA_WIZARD_TITLE = "HA/Scalability Wizard";
    private static final String HA_WIZARD_KEY = "haswiz_configuring";

    private static final String FAILOVER_TITLE = "Failover";
    private static final String FAILOVER_KEY = "sys_failover";

    private static final String ASA_CLUSTER_TITLE = "ASA Cluster";
    private static final String ASA_CLUSTER_KEY = "asa_cluster";
    private static final String ASA_CLUSTER_MASTER_KEY = "asa_cluster_master";

    private static final String ACTIVATION_KEY_TITLE = "Activation Key";
    private static final String ACTIVATION_KEY = "activation_key";

    private static final String SMART_LICENSING_TITLE = "Smart Licensing";
    private static final String SMART_LICENSING_KEY = "smart_licensing";

    private static final String ARP_TITLE = "ARP";
    private static final String ARP_KEY = "system_config_arp";

    private static final String BOTNET_TITLE = "Botnet Database";
    private static final String BOTNET_KEY = "botnet_update_server_help";

    private static final String PASSWORD_TITLE = "Password";
    private static final String PASSWORD_KEY = "password";

    private static final String RESOURCE_ALLOCATION_TITLE = "Resource Allocation";
    private static final String RESOURCE_RULES_KEY = "global_rules";

    private static final String LOCAL_RULES_TITLE = "Local Rules";
    private static final String LOCAL_RULES_KEY = "dynamic_resource_allocation";

    private static final String GLOBAL_RULES_TITLE = "Global Rules";
    private static final String GLOBAL_RULES_KEY = "global_rules";

    private static final String TRUSTED_FLOW_TITLE = "Trusted Flow Acceleration";
    private static final String TRUSTED_FLOW_KEY = "serv_accel_timeout_help";

    private static final String SMART_CALL_HOME_TITLE = "Smart Call-Home";
    private static final String SMART_CALL_HOME_KEY = "smart_call_home";
    private static final String CLOUD_WEB_SECURITY_KEY = "scansafe_help";

    private static final String SESSION_QUOTA_TITLE = "Management Session Quota";
    private static final String SESSION_QUOTA_KEY = "admin_session_quota";

    private static final String BANNER_TITLE = "Banner";
    private static final String BANNER_KEY = "admin_banner";

    BootConfigPanel bootImagePage;
    ConsoleTimeoutPanel consolePage;
    ClockSettingsPanel clockPage;
    HostNamePanel2 deviceNamePage;
    NtpPanel ntpPage;
    SshKeysPanel secureCopyPage;
    ToggleSettingsPage ftpModePage;
    UserAccountPanel userAccountsPage;
    PromptOrderPanel cliPromptPage;
    EmbeddedPanelStep haPage;
    EnablePasswordPanel passwordPage;
    RuleLimitsPanel resourcePage;

    /**
     * Passes name, helpTopic and parent straight to the superclass and creates nothing else; the
     * tree is only filled when buildNodes runs.
     */
    public DeviceAdminPage(String name, String helpTopic, ManagerApplet parent)
    {
        super(name, helpTopic, parent);
    }

    @Override
    public void buildNodes()
    {
        // Items are collected in a raw Vector in the order they are added, and that order is kept
        // when they are copied into the nodes array at the end. The second TreeItem argument is
        // either null or the title of a grouping entry such as DEVICE_ADMIN_TITLE.
        Vector tmp = new Vector();

        // add nodes
        tmp.add(new TreeItem(DEVICE_ADMIN_TITLE, null, true, -1, ADMIN_KEY, ImageResources.adminImage));

        // Exactly one licensing entry is listed. It is SMART_LICENSING_TITLE when the model is
        // known and LicenseSettings reports a licence; otherwise it is ACTIVATION_KEY_TITLE.
        if (MainFrameController.currentDevice().isKnownModel() && LicenseSettings.isLicenseAvailable())
        {
            tmp.add(new TreeItem(SMART_LICENSING_TITLE, null, true, 235802112, SMART_LICENSING_KEY, ImageResources.keyLicenseIcon));
        }
        else
        {
            tmp.add(new TreeItem(ACTIVATION_KEY_TITLE, null, true, 235802112, ACTIVATION_KEY, ImageResources.keyLicenseIcon));
        }

        // The same feature check also decides whether MASTER_PASSPHRASE_TITLE is listed further
        // down.
        if (MainFrameController.currentDevice().supportsFeature(165))
        {
            tmp.add(new TreeItem(ARP_TITLE, null, true, 0xff0000, ARP_KEY, ImageResources.arpTableImage));
        }

        tmp.add(new TreeItem(BOOT_IMAGE_TITLE, null, true, 235798528, BOOT_IMAGE_KEY, ImageResources.configurationAltImage));

        // For a Vector, addElement and add append in the same way, so mixing the two has no effect
        // on order.
        tmp.addElement(new TreeItem(BANNER_TITLE, DEVICE_ADMIN_TITLE, true, -1, BANNER_KEY, ImageResources.bannerImage));

        tmp.add(new TreeItem(CLI_PROMPT_TITLE, DEVICE_ADMIN_TITLE, true, -1, CLI_PROMPT_KEY, ImageResources.cliPromptImage));

        tmp.add(new TreeItem(DEVICE_NAME_TITLE, DEVICE_ADMIN_TITLE, true, -1, DEVICE_KEY, ImageResources.configurationImage));

        tmp.add(new TreeItem(FTP_MODE_TITLE, DEVICE_ADMIN_TITLE, true, -1, FTP_MODE_KEY, ImageResources.cliPromptImage));

        // Passing either of the two feature checks is enough to list the session quota entry.
        if (MainFrameController.currentDevice().supportsFeature(240) || MainFrameController.currentDevice().supportsFeature(241))
        {
            tmp.addElement(new TreeItem(SESSION_QUOTA_TITLE, DEVICE_ADMIN_TITLE, true, -1, SESSION_QUOTA_KEY, ImageResources.sessionImage));
        }

        if (MainFrameController.currentDevice().supportsFeature(165))
        {
            // This TreeItem overload also takes a list of alternate phrasings of the title.
            tmp.addElement(
                    new TreeItem(MASTER_PASSPHRASE_TITLE, DEVICE_ADMIN_TITLE, true, 917504, MASTER_PASSPHRASE_KEY, ImageResources.passwordImage, new String[] {
                        "master passphrase",
                        "passphrase",
                        "password",
                        "pass phrase",
                        "pass word"
                    }));
        }

        tmp.add(new TreeItem(SECURE_COPY_TITLE, DEVICE_ADMIN_TITLE, true, -1, SECURE_COPY_KEY, ImageResources.secureCopyImage));

        tmp.add(new TreeItem(USER_ACCOUNTS_TITLE, DEVICE_ADMIN_TITLE, true, -1, USER_ACCOUNTS_KEY, ImageResources.usersAccountImage));

        tmp.add(new TreeItem(CONSOLE_TIMEOUT_TITLE, null, true, 235798528, CONSOLE_KEY, ImageResources.sessionImage));

        // A grouping entry with "no_help" as its key. The wizard, failover and cluster entries
        // below name it as their parent.
        tmp.add(new TreeItem(HA_SCALABILITY_TITLE, null, true, -1, "no_help", ImageResources.failoverPropImage));

        // The wizard is hidden only when the model is known and VPN is enabled. For example, an
        // unknown model with VPN enabled still lists the wizard, but the next check drops Failover
        // for it.
        if (!MainFrameController.currentDevice().isKnownModel() || !MainFrameController.currentDevice().isVpnEnabled())
        {
            tmp.add(new TreeItem(HA_WIZARD_TITLE, HA_SCALABILITY_TITLE, true, -1, HA_WIZARD_KEY, ImageResources.failoverPropImage));
        }

        if (!MainFrameController.currentDevice().isVpnEnabled())
        {
            tmp.add(new TreeItem(FAILOVER_TITLE, HA_SCALABILITY_TITLE, true, -1, FAILOVER_KEY, ImageResources.failoverPropImage));
        }

        // The cluster entry always has the same title, so getHandlerFor cannot tell the two apart.
        // Only the key depends on the session: ASA_CLUSTER_MASTER_KEY when logged in and secure,
        // otherwise ASA_CLUSTER_KEY. This constructor takes no number argument.
        if (MainFrameController.currentDevice().supportsFeature(216))
        {
            if (AppState.isLoggedIn() && AppState.isSecure())
            {
                tmp.addElement(new TreeItem(ASA_CLUSTER_TITLE, HA_SCALABILITY_TITLE, true, ASA_CLUSTER_MASTER_KEY, ImageResources.failoverPropImage));
            }
            else
            {
                tmp.addElement(new TreeItem(ASA_CLUSTER_TITLE, HA_SCALABILITY_TITLE, true, ASA_CLUSTER_KEY, ImageResources.failoverPropImage));
            }
        }

        // This entry is gated by isFeatureEnabled rather than supportsFeature, unlike the checks
        // around it.
        if (MainFrameController.currentDevice().isFeatureEnabled(145))
        {
            tmp.add(new TreeItem(BOTNET_TITLE, null, true, 0xff0000, BOTNET_KEY, ImageResources.showRuleIcon, new String[] {

                "Botnet Traffic Filter"
            }));
        }

        // The parent SYSTEM_TIME_TITLE and both of its children, Clock and NTP, are added together
        // or not at all, so a device with restricted time settings shows none of the three.
        if (!MainFrameController.currentDevice().isTimeConfigRestricted())
        {
            // Parent node for the time settings
            tmp.add(new TreeItem(SYSTEM_TIME_TITLE, null, true, 235798528, "no_help", ImageResources.timeAltImage));
            tmp.add(new TreeItem(CLOCK_TITLE, SYSTEM_TIME_TITLE, true, 235798528, CLOCK_KEY, ImageResources.timeAltImage));
            tmp.add(new TreeItem(NTP_TITLE, SYSTEM_TIME_TITLE, true, 235798528, NTP_KEY, ImageResources.timeAltImage));
        }
        tmp.add(new TreeItem(PASSWORD_TITLE, null, true, 0xff00, PASSWORD_KEY, ImageResources.usersAccountImage));

        // The parent is listed whenever feature 111 is supported. The Local and Global Rules
        // children are added only if 122 is supported too, and getHandlerFor gives the parent its
        // own page only when 122 is not supported.
        if (MainFrameController.currentDevice().supportsFeature(111))
        {
            // Add resource allocation parent
            tmp.add(new TreeItem(RESOURCE_ALLOCATION_TITLE, null, true, 3584, RESOURCE_RULES_KEY, ImageResources.resourceClassImage));

            if (MainFrameController.currentDevice().supportsFeature(122))
            {
                tmp.add(new TreeItem(LOCAL_RULES_TITLE, RESOURCE_ALLOCATION_TITLE, true, 3584, LOCAL_RULES_KEY, ImageResources.resourceClassImage));
                tmp.add(new TreeItem(GLOBAL_RULES_TITLE, RESOURCE_ALLOCATION_TITLE, true, 3584, GLOBAL_RULES_KEY, ImageResources.resourceClassImage));
            }
        }

        if (MainFrameController.currentDevice().supportsFeature(157) && MainFrameController.currentDevice().supportsFeature(160))
        {
            tmp.add(new TreeItem(TRUSTED_FLOW_TITLE, null, true, 0xff00, TRUSTED_FLOW_KEY, ImageResources.configurationImage));
        }

        // This title is a literal rather than a constant, and getHandlerFor compares against the
        // same literal, so both must be kept identical.
        if (MainFrameController.currentDevice().supportsFeature(231))
        {
            tmp.addElement(new TreeItem("Cloud Web Security",
                                        null,
                                        true,
                                        -1,
                                        "scansafe_help",
                                        ImageResources.networkCloudImage,
                                        new String[] {
                                            "Cloud Web Security"
                                        }));
        }

        // This if has no braces, so only the single addElement call that follows is conditional.
        if (CallHomeConfig.isSupportedVersion(MainFrameController.currentDevice()))
            tmp.addElement(
                new TreeItem(
                    SMART_CALL_HOME_TITLE,
                    null,
                    true,
                    917504,
                    SMART_CALL_HOME_KEY,
                    ImageResources.loggingImage,
                    new String[] {
                        "call home"
                    }
                )
            );

        // put into nodes array
        nodes = (TreeItem[])tmp.toArray(new TreeItem[tmp.size()]);
    }

    /**
     * Decides whether the tree selection may move away from the current page. It allows the move
     * straight away when nothing is selected or nothing is dirty. Otherwise it may ask about
     * unapplied changes, then requires the current page to be valid, and finally calls its
     * onUpdate.
     */
    @Override
    public boolean isSelectable(TreeItem tmp)
    {
        if (selectedNode == null)
        {
            return true;
        }
        if (!dirty)
        {
            return true;
        }
        // The prompt is shown only when the selected entry's component is enabled and the batchCLI
        // preference is off. In any other case it goes straight to the validity check below.
        if (isComponentEnabled(selectedNode.getLabel()))
        {
            // if batch cli turned on disable the check
            if (!UserPreferences.getBoolean("batchCLI"))
            {
                // Three choices are offered: Apply Changes, Discard Changes and Cancel. The result
                // is compared with FrameDialog's RESULT_OK and RESULT_CANCEL constants.
                int res =
                    FrameDialog.showOptionResultFull(
                        this,
                        "Unapplied Changes",
                        ValidationMessages.unappliedChangesWarning,
                        1,
                        "Apply Changes",
                        "Discard Changes",
                        "Cancel",
                        null,
                        null
                    );
                // On RESULT_OK the apply is flagged as pending and search is hidden. The move is
                // refused while the controller still reports the apply as pending, and only if
                // that flag has cleared does control reach the validity check.
                if (res == FrameDialog.RESULT_OK)
                {
                    MainFrameController.getInstance().setConfigApplyPending(true);
                    hideSearch();
                    if (MainFrameController.getInstance().isConfigApplyPending())
                    {
                        return false;
                    }
                }
                else if (res != FrameDialog.RESULT_CANCEL)
                {
                    return false;
                }
                else
                {
                    // On RESULT_CANCEL search is shown again, and control falls through to the
                    // validity check instead of returning.
                    showSearch();
                }
            }
        }

        // An invalid page always blocks the move, whatever happened with the prompt.
        if (!contentPanel.isPageValid())
        {
            return false;
        }

        // onUpdate runs only after the page has passed validation and just before true is
        // returned.
        Page panel = contentPanel.getPage();
        panel.onUpdate();

        return true;
    }

    /**
     * Returns the superclass's page whenever it supplies one. Otherwise it compares the label with
     * each title in turn and builds a new page object on every call, so each visit gets a fresh
     * instance. Labels that match no branch go to createTreeHandler.
     */
    @Override
    public Page getHandlerFor(TreeItem node)
    {
        String title = node.getLabel();

        Page page = super.getHandlerFor(node);
        if (page != null)
        {
            return page;
        }

        if (title.equals(USER_ACCOUNTS_TITLE))
        {
            // This is the only page here that is marked standalone before it is returned.
            UserAccountPanel panel = new UserAccountPanel(contentPanel, context);
            panel.setStandalone(true);
            return panel;

        }
        else if (title.equals(CONSOLE_TIMEOUT_TITLE))
        {
            return new ConsoleTimeoutPanel(contentPanel, context);

        }
        else if (title.equals(DEVICE_NAME_TITLE))
        {
            return new HostNamePanel2(contentPanel, context);

        }
        else if (title.equals(MASTER_PASSPHRASE_TITLE))
        {
            return new PassphraseEditor(contentPanel, context, true);

        }
        else if (title.equals(SECURE_COPY_TITLE))
        {
            return new SshKeysPanel(contentPanel, context);

        }
        else if (title.equals(CLOCK_TITLE))
        {
            return new ClockSettingsPanel(contentPanel, context);

        }
        else if (title.equals(NTP_TITLE))
        {
            return new NtpPanel(contentPanel, context);

        }
        else if (title.equals(BOOT_IMAGE_TITLE))
        {
            return new BootConfigPanel(contentPanel, context);

        }
        else if (title.equals(ACTIVATION_KEY_TITLE))
        {
            return new ActivationKeyPanel(contentPanel, context);
        }
        else if (title.equals(SMART_LICENSING_TITLE))
        {
            return new SmartLicensePanel(contentPanel, context);
        }
        else if (title.equals(ARP_TITLE))
        {
            return new OptionsPanel(contentPanel, context);
        }
        else if (title.equals(FTP_MODE_TITLE))
        {
            return new ToggleSettingsPage(contentPanel, context);
        }
        else if (title.equals(BANNER_TITLE))
        {
            return new BannerConfigPanel(contentPanel, context);
        }
        else if (title.equals(CLI_PROMPT_TITLE))
        {
            return new PromptOrderPanel(contentPanel, context, true);
        }
        else if (title.equals(HA_WIZARD_TITLE))
        {
            return new EmbeddedPanelStep(contentPanel, context, true);
        }
        else if (title.equals(FAILOVER_TITLE))
        {
            return new FailoverPanel3(contentPanel, context, true);
        }
        else if (title.equals(ASA_CLUSTER_TITLE))
        {
            // This test is wider than the key choice in buildNodes. For example, with no secure
            // login but feature 282 supported, the entry was added with ASA_CLUSTER_KEY yet still
            // opens ClusterSettingsPanel.
            if ((AppState.isLoggedIn() && AppState.isSecure()) || MainFrameController.currentDevice().supportsFeature(282) || MainFrameController.currentDevice().supportsFeature(299))
            {
                return new ClusterSettingsPanel(contentPanel, context);
            }
            else
            {
                return new ClusterPanel(contentPanel, context);
            }
        }
        else if (title.equals(BOTNET_TITLE))
        {
            return new DynamicDatabaseController(contentPanel, context, 3);
        }
        else if (title.equals(PASSWORD_TITLE))
        {
            return new EnablePasswordPanel(contentPanel, context);
        }
        else if (title.equals(RESOURCE_ALLOCATION_TITLE) && !MainFrameController.currentDevice().supportsFeature(122))
        {
            return new RuleLimitsPanel(contentPanel, context, true);
        }
        else if (title.equals(LOCAL_RULES_TITLE))
        {
            return new AclPartitionPanel2(contentPanel, context, true);

        }
        else if (title.equals(GLOBAL_RULES_TITLE))
        {
            return new RuleLimitsPanel (contentPanel, context, true);

        }
        else if (title.equals(TRUSTED_FLOW_TITLE))
        {
            return new ConnectionTimeoutPanel2(contentPanel, context);
        }
        else if (title.equals(SMART_CALL_HOME_TITLE))
        {
            return new SmartCallHomePanel3(contentPanel, context);
        }
        else if (title.equals("Cloud Web Security") && acceptsLevel(231))
        {
            return new ServerSettingsPanel(contentPanel, context);
        }
        else if (title.equals(SESSION_QUOTA_TITLE))
        {
            return new SessionQuotaPanel(contentPanel, context);
        }
        else
        {
            // Grouping labels such as DEVICE_ADMIN_TITLE, HA_SCALABILITY_TITLE and
            // SYSTEM_TIME_TITLE have no branch of their own and end up here.
            page = super.createTreeHandler(node);
        }

        return page;
    }

    /**
     * Shows the page for node. The page comes from getHandlerFor, so every call builds or fetches
     * a new handler, which is recorded as current before the detail area is rebuilt.
     */
    @Override
    public void showNode(TreeItem node)
    {
        Page panel = getHandlerFor(node);

        String title = node.getLabel();
        setCurrent(title, panel);

        // The detail panel is hidden while its child is swapped and shown again only after
        // validate, so it is never displayed half-rebuilt.
        detailPanel.setVisible(false);

        // removeAll clears whatever was there before, so contentPanel is the only child
        // afterwards.
        detailPanel.removeAll();
        detailPanel.add(contentPanel);
        contentPanel.showPage(title, panel);
        // The apply button follows whether the whole configuration is modified, not just this
        // page. Edits made on an earlier page keep it enabled on a newly opened one.
        contentPanel.getApplyButton().setEnabled(getContext().getConfiguration().isModified());

        // validate is needed after removeAll and add so AWT lays out the new child before the
        // panel becomes visible again.
        detailPanel.validate();
        detailPanel.setVisible(true);
    }
}
