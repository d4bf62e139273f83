/*
 * Modal dialog for user preferences on three tabs, with each widget tied to one UserPreferences
 * key. Each showTab call builds a new instance. The constructor hides rows according to device
 * features, showDialog fills the widgets from the stored values, and the dialog calls back into
 * onOk or onRestoreDefaults. onOk validates the General and Rules pages and then savePreferences
 * writes the widgets back. For the rule-table settings, it also updates the static values held by
 * RuleTableInline, ProtocolNames and ServiceTableSettings. Restore Defaults only puts default
 * values into the widgets of the selected tab, and nothing is stored until OK.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.nat.rules.ProtocolNames;
import com.cisco.pdm.ui.nat.rules.RuleTableInline;
import com.cisco.pdm.ui.nat.rules.ServiceTableSettings;
import com.cisco.pdm.ui.validation.ChangeValidator;
import com.cisco.pdm.widgets.ConfigSaver;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.OrderableListListener;

/**
 * Modal dialog that edits user preferences held in UserPreferences. It also serves as the dialog's
 * button and Restore Defaults callback.
 */
public final class PreferencesPanel implements ConfigSaver, OrderableListListener {
    public static final int GENERAL_TAB = 0;
    public static final int RULES_TAB = 1;
    public static final int SERVICES_TAB = 2;

    /**
     * By the time this body runs, the field initializers at the end of the class have already
     * built the tabs, so the page references used here are set. Each optional row is shown only
     * when the device reports the matching feature number as enabled.
     */
    private PreferencesPanel() {
        final Firewall dev = AsdmMainWindow.getFirePowerDevice();
        // Only this checkbox is hidden with setVisible; the other rows are hidden through
        // FormBuilder.setRowVisible, which also hides their label row.
        rulesPage.aclCommitCheckBox.setVisible(dev.isFeatureEnabled(38));
        FormBuilder.setRowVisible(generalPage.easyVpnWarningCheckBox, dev.isFeatureEnabled(69));
        boolean partialEditMode = dev.isFeatureEnabled(178);
        // The NAT xlate rows and the user query rows are hidden through the checkbox's parent, so
        // the whole row container is hidden.
        FormBuilder.setRowVisible(rulesPage.identityNatProxyArpCheckBox.getParent(), partialEditMode);
        FormBuilder.setRowVisible(rulesPage.alwaysClearXlatesCheckBox.getParent(), partialEditMode);
        FormBuilder.setRowVisible(rulesPage.natClearXlatesWarningCheckBox.getParent(), partialEditMode);
        boolean networkObjectGroup = dev.isFeatureEnabled(210);
        FormBuilder.setRowVisible(rulesPage.userAllQueryCheckBox.getParent(), networkObjectGroup);
        FormBuilder.setRowVisible(rulesPage.userNotConfiguredCheckBox.getParent(), networkObjectGroup);
        // This row depends on the device model rather than on a feature number.
        FormBuilder.setRowVisible(generalPage.asavLicenseCheckBox, AsdmMainWindow.getFirePowerDevice().isAsavModel());

    }

    public static void show() {
        // Opens the dialog on the General tab.
        showTab(GENERAL_TAB);
    }

    /**
     * A new panel is built on each call, so widget state never carries over from an earlier
     * opening; page is expected to be one of the three tab constants.
     */
    public static void showTab(int page) {
        new PreferencesPanel().showDialog(page);
    }

    private void showDialog(int page) {
        // Widgets are filled before the dialog is shown, so the user first sees the stored values,
        // not the widget defaults.
        loadPreferences();

        tabs.tabbedPane.setSelectedIndex(page);

        // This object is passed twice, once as the handler for the OK, Cancel and Help buttons and
        // once as the Restore Defaults handler.
        DialogHelper.showDialog(Log.getMainFrame(), "Preferences", true, tabs, "OK", //$NON-NLS-1$ //$NON-NLS-2$
                        "Cancel", "Help", this, "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        "Restore Defaults", this, true); //$NON-NLS-1$

    }

    /**
     * Copies each stored preference into its widget; savePreferences writes the same keys back, so
     * a key added here usually needs a matching line there and in resetSelectedTab.
     */
    protected void loadPreferences() {
        generalPage.previewCliCheckBox.setSelected(UserPreferences.getBoolean("preview_cli"));
        generalPage.batchCliCheckBox.setSelected(UserPreferences.getBoolean("batchCLI"));
        generalPage.outOfSyncCheckBox.setSelected(UserPreferences.getBoolean("warn_out_of_sync"));
        generalPage.confirmExitCheckBox.setSelected(UserPreferences.getBoolean("confirm_exit"));
        generalPage.easyVpnWarningCheckBox.setSelected(UserPreferences.getBoolean("warn_easyvpn_enabled"));
        generalPage.licenseExpirationCheckBox.setSelected(UserPreferences.getBoolean("warn_license_expiration_enabled"));
        generalPage.sfrFailoverCheckBox.setSelected(UserPreferences.getBoolean("warn_sfr_failover_enabled"));
        generalPage.asavLicenseCheckBox.setSelected(UserPreferences.getBoolean("warn_ASAv_license_state"));
        // The stored int becomes text by concatenation; for example 30 becomes "30".
        generalPage.licenseExpirationField.setText("" + UserPreferences.getInt("warn_license_expiration_duration"));
        generalPage.screenReaderCheckBox.setSelected(UserPreferences.getBoolean("screenreader"));
        generalPage.minConfigTimeoutField.setText(UserPreferences.getString("min_config_timeout")); //$NON-NLS-1$

        // When no interval is stored, the combo falls back to "10".
        if (UserPreferences.getString("sys_graphs_interval_time") != null) //$NON-NLS-1$
        {
            generalPage.graphsIntervalCombo.setSelectedItem(UserPreferences.getString("sys_graphs_interval_time")); //$NON-NLS-1$
        } else {
            generalPage.graphsIntervalCombo.setSelectedItem("10"); //$NON-NLS-1$
        }

        generalPage.captureAnalyzerField.setText(UserPreferences.getString("captureAnalyzerExecutable")); //$NON-NLS-1$
        generalPage.sfrFolderField.setText(UserPreferences.getString("sfrFolderExtraction")); //$NON-NLS-1$
        generalPage.readOnlyMessageCheckBox.setSelected(UserPreferences.getBoolean("prompt_to_show_readonly_message")); //$NON-NLS-1$

        generalPage.memoryCheckCheckBox.setSelected(UserPreferences.getBoolean("mem_check_reqd"));
        generalPage.blankKeyCheckBox.setSelected(UserPreferences.getBoolean(""));

        rulesPage.identityNatProxyArpCheckBox.setSelected(UserPreferences.getBoolean("warn_identity_nat_proxy_arp")); //$NON-NLS-1$
        rulesPage.userAllQueryCheckBox.setSelected(UserPreferences.getBoolean("warn_user_all_query"));
        rulesPage.userNotConfiguredCheckBox.setSelected(UserPreferences.getBoolean("warn_user_not_configured"));

        String ruleTableInline = UserPreferences.getString("ruletable.inline"); //$NON-NLS-1$
        // An empty stored inline value means the option is off. The field then shows the default
        // value, so ticking the box later gives a non-empty value to save.
        rulesPage.inlineCheckBox.setSelected(ruleTableInline.length() > 0);
        rulesPage.inlineField.setText((ruleTableInline.length() > 0) ? ruleTableInline : UserPreferences.getDefaultString("ruletable.inline")); //$NON-NLS-1$

        rulesPage.showGroupMembersCheckBox.setSelected(UserPreferences.getBoolean("ruletable.showgroupmemeber")); //$NON-NLS-1$
        rulesPage.limitMembersField.setText(UserPreferences.getString("ruletable.limitmembers")); //$NON-NLS-1$

        rulesPage.showActionDetailCheckBox.setSelected(UserPreferences.getBoolean("servicetable.showactiondetail")); //$NON-NLS-1$

        rulesPage.issueClearXlateCheckBox.setSelected(UserPreferences.getBoolean("issue_clear_xlate"));

        rulesPage.aclCommitCheckBox.setSelected(UserPreferences.getBoolean("use_acl_commit")); //$NON-NLS-1$
        rulesPage.alwaysClearXlatesCheckBox.setSelected(UserPreferences.getBoolean("nat_always_clear_xlates"));
        rulesPage.natClearXlatesWarningCheckBox.setSelected(UserPreferences.getBoolean("warn_nat_clear_xlates"));

        int hitFrequency = UserPreferences.getInt("ruletable.hitfrequency"); //$NON-NLS-1$
        // A hit frequency of 0 means off; the field still shows the number, so it reads "0" when
        // the box is unchecked.
        rulesPage.hitFrequencyCheckBox.setSelected(hitFrequency != 0);
        rulesPage.hitFrequencyField.setText(hitFrequency + ""); //$NON-NLS-1$

        servicesPage.netflowAlertCheckBox.setSelected(UserPreferences.getBoolean("servicetable.netflowalert")); //$NON-NLS-1$
    }

    /**
     * Writes the widget values back into UserPreferences. Rule-table values that differ from the
     * live static settings also update those settings, and the "rulesettings" and
     * "rulehitsettings" groups are saved only when something in them changed.
     */
    private void savePreferences() {
        UserPreferences.setBoolean("preview_cli", generalPage.previewCliCheckBox.isSelected());
        UserPreferences.setBoolean("batchCLI", generalPage.batchCliCheckBox.isSelected());
        UserPreferences.setBoolean("warn_out_of_sync", generalPage.outOfSyncCheckBox.isSelected());
        UserPreferences.setBoolean("confirm_exit", generalPage.confirmExitCheckBox.isSelected());
        UserPreferences.setBoolean("warn_easyvpn_enabled", generalPage.easyVpnWarningCheckBox.isSelected());
        UserPreferences.setBoolean("warn_ASAv_license_state", generalPage.asavLicenseCheckBox.isSelected());
        boolean lfe = generalPage.licenseExpirationCheckBox.isSelected();
        UserPreferences.setBoolean("warn_license_expiration_enabled", lfe);
        // The duration is written only while the warning is enabled; text that does not parse as
        // an int leaves the stored duration as it was.
        if (lfe) {
            try {
                UserPreferences.setInt("warn_license_expiration_duration", Integer.parseInt(generalPage.licenseExpirationField.getText().trim()));
            } catch (NumberFormatException ex) {
            }
        }
        UserPreferences.setBoolean("warn_sfr_failover_enabled", generalPage.sfrFailoverCheckBox.isSelected());
        UserPreferences.setBoolean("screenreader", generalPage.screenReaderCheckBox.isSelected());
        UserPreferences.setBoolean("mem_check_reqd", generalPage.memoryCheckCheckBox.isSelected());
        UserPreferences.setBoolean("", generalPage.blankKeyCheckBox.isSelected());
        // Starts from the default, so blank or non-numeric text stores the default. For example,
        // "" stores the default, "abc" prints a message and stores the default, and " 45 " stores
        // 45.
        int v = UserPreferences.getDefaultInt("min_config_timeout"); //$NON-NLS-1$
        String s = generalPage.minConfigTimeoutField.getText().trim();
        try {
            if (s.length() > 0) // we wont store a blank
            {
                v = Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            System.out.println("User preferences: value of min_config_timeout, " + s //$NON-NLS-1$
                            + ", is not an integer."); //$NON-NLS-1$
        }
        UserPreferences.setInt("min_config_timeout", v); //$NON-NLS-1$

        UserPreferences.setString("sys_graphs_interval_time", generalPage.graphsIntervalCombo.getSelectedItem().toString()); //$NON-NLS-1$

        UserPreferences.setString("captureAnalyzerExecutable", generalPage.captureAnalyzerField.getText().trim()); //$NON-NLS-1$
        UserPreferences.setString("sfrFolderExtraction", generalPage.sfrFolderField.getText().trim()); //$NON-NLS-1$
        UserPreferences.setBoolean("prompt_to_show_readonly_message", generalPage.readOnlyMessageCheckBox.isSelected()); //$NON-NLS-1$

        // The services editor keeps its own value set, and that set is stored as one unit here.
        UserPreferences.storeValues(servicesPage.servicesEditor.values);
        UserPreferences.setBoolean("warn_identity_nat_proxy_arp", rulesPage.identityNatProxyArpCheckBox.isSelected()); //$NON-NLS-1$
        UserPreferences.setBoolean("warn_user_all_query", rulesPage.userAllQueryCheckBox.isSelected());
        UserPreferences.setBoolean("warn_user_not_configured", rulesPage.userNotConfiguredCheckBox.isSelected());

        UserPreferences.setBoolean("use_acl_commit", rulesPage.aclCommitCheckBox.isSelected());

        // Besides storing the choice, the ACL commit setting is passed to Log at once, so it takes
        // effect without reloading preferences.
        Log.setAclCommit(rulesPage.aclCommitCheckBox.isSelected());

        UserPreferences.setBoolean("issue_clear_xlate", rulesPage.issueClearXlateCheckBox.isSelected());
        UserPreferences.setBoolean("nat_always_clear_xlates", rulesPage.alwaysClearXlatesCheckBox.isSelected());
        UserPreferences.setBoolean("warn_nat_clear_xlates", rulesPage.natClearXlatesWarningCheckBox.isSelected());

        // Set when any value of the rule-settings group differs from the live static settings; the
        // group is then saved once, after all of them are compared.
        boolean needToSave = false;
        String ruleTableInline = "";
        // An unchecked box stores an empty inline value, which loadPreferences reads back as off.
        if (rulesPage.inlineCheckBox.isSelected()) {
            ruleTableInline = rulesPage.inlineField.getText();
        }

        // RuleTableInline and ProtocolNames each keep their own copy, so a difference in either
        // one updates both.
        if (!RuleTableInline.getInline().equals(ruleTableInline)
                || !ProtocolNames.getInline().equals(ruleTableInline)) {
            RuleTableInline.setInline(ruleTableInline);
            ProtocolNames.setInline(ruleTableInline);
            // The stored string is read back from RuleTableInline after setInline, so the
            // preference holds whatever value RuleTableInline kept.
            ruleTableInline = RuleTableInline.getInline();
            needToSave = true;
        }
        UserPreferences.setString("ruletable.inline", ruleTableInline); //$NON-NLS-1$

        boolean b = rulesPage.showGroupMembersCheckBox.isSelected();
        UserPreferences.setBoolean("ruletable.showgroupmemeber", b); //$NON-NLS-1$

        // Same pattern as the inline value: both static copies are compared and both are set if
        // either differs.
        if (RuleTableInline.showGroupMembers != b
                || ProtocolNames.showGroupMembers != b) {
            RuleTableInline.showGroupMembers = b;
            ProtocolNames.showGroupMembers = b;
            needToSave = true;
        }

        // Starts from the default, so text that does not parse stores the default limit.
        int l = UserPreferences.getDefaultInt("ruletable.limitmembers"); //$NON-NLS-1$
        try {
            l = Integer.parseInt(rulesPage.limitMembersField.getText().trim());
        } catch (NumberFormatException e) {
        }
        UserPreferences.setInt("ruletable.limitmembers", l); //$NON-NLS-1$

        // The parsed limit is stored first, and the static copies are then updated only when they
        // differ.
        if (RuleTableInline.limitMembers != l
                || ProtocolNames.limitMembers != l) {
            RuleTableInline.limitMembers = l;
            ProtocolNames.limitMembers = l;
            needToSave = true;
        }

        b = rulesPage.showActionDetailCheckBox.isSelected();
        UserPreferences.setBoolean("servicetable.showactiondetail", b); //$NON-NLS-1$

        if (ServiceTableSettings.showActionDetail != b) {
            ServiceTableSettings.showActionDetail = b;
            needToSave = true;
        }

        if (needToSave) {
            UserPreferences.saveGroup("rulesettings"); //$NON-NLS-1$
        }

        // An unchecked box gives 0. A checked box with text that does not parse gives the default,
        // and a checked box with "5" gives 5.
        b = rulesPage.hitFrequencyCheckBox.isSelected();
        int hitFrequency = 0;
        if (b) {
            hitFrequency = UserPreferences.getDefaultInt("ruletable.hitfrequency"); //$NON-NLS-1$
            try {
                hitFrequency = Integer.parseInt(rulesPage.hitFrequencyField.getText().trim());
            } catch (NumberFormatException e) {
            }
        }

        // The value is compared with the stored one before writing, so the "rulehitsettings" group
        // is saved only on a real change.
        if (UserPreferences.getInt("ruletable.hitfrequency") != hitFrequency) //$NON-NLS-1$
        {
            UserPreferences.setInt("ruletable.hitfrequency", hitFrequency); //$NON-NLS-1$
            UserPreferences.saveGroup("rulehitsettings"); //$NON-NLS-1$
        }


        UserPreferences.setBoolean("servicetable.netflowalert", servicesPage.netflowAlertCheckBox.isSelected()); //$NON-NLS-1$

        // 0 is stored when the logging level box is unchecked; otherwise the selected combo item
        // is parsed as an int.
        if (generalPage.loggingLevelCheckBox.isSelected()) {
            UserPreferences.setInt("user_preferred_logging_level", Integer.parseInt(generalPage.loggingLevelCombo.getSelectedItem().toString()));
        } else {
            UserPreferences.setInt("user_preferred_logging_level", 0);
        }

        // Save generic refresh interval.
        UserPreferences.setInt("sys_graphs_interval_time", Integer.parseInt(generalPage.graphsIntervalCombo.getSelectedItem().toString())); //$NON-NLS-1$
    }

    /**
     * Resets only the tab that is currently selected, and only in the widgets; the defaults reach
     * UserPreferences if the user then presses OK.
     */
    private void resetSelectedTab() {
        int page = tabs.tabbedPane.getSelectedIndex();

        if (page == GENERAL_TAB) {
            generalPage.previewCliCheckBox.setSelected(UserPreferences.getDefaultBoolean("preview_cli")); //$NON-NLS-1$
            generalPage.batchCliCheckBox.setSelected(UserPreferences.getDefaultBoolean("batchCLI")); //$NON-NLS-1$
            generalPage.outOfSyncCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_out_of_sync")); //$NON-NLS-1$
            generalPage.confirmExitCheckBox.setSelected(UserPreferences.getDefaultBoolean("confirm_exit")); //$NON-NLS-1$
            generalPage.easyVpnWarningCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_easyvpn_enabled")); //$NON-NLS-1$
            generalPage.asavLicenseCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_ASAv_license_state")); //$NON-NLS-1$
            generalPage.licenseExpirationCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_license_expiration_enabled"));
            generalPage.sfrFailoverCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_sfr_failover_enabled"));
            generalPage.licenseExpirationField.setText(UserPreferences.getDefaultString("warn_license_expiration_duration"));
            generalPage.screenReaderCheckBox.setSelected(UserPreferences.getDefaultBoolean("screenreader")); //$NON-NLS-1$
            generalPage.minConfigTimeoutField.setText(UserPreferences.getDefaultString("min_config_timeout")); //$NON-NLS-1$
            if (UserPreferences.getDefaultString("sys_graphs_interval_time") != null) //$NON-NLS-1$
            {
                generalPage.graphsIntervalCombo.setSelectedItem(UserPreferences.getDefaultString("sys_graphs_interval_time")); //$NON-NLS-1$
            } else {
                generalPage.graphsIntervalCombo.setSelectedItem("10"); //$NON-NLS-1$
            }
            generalPage.captureAnalyzerField.setText(UserPreferences.getDefaultString("captureAnalyzerExecutable")); //$NON-NLS-1$
            generalPage.sfrFolderField.setText(UserPreferences.getDefaultString("sfrFolderExtraction")); //$NON-NLS-1$
            generalPage.readOnlyMessageCheckBox.setSelected(UserPreferences.getDefaultBoolean("prompt_to_show_readonly_message")); //$NON-NLS-1$


            generalPage.memoryCheckCheckBox.setSelected(UserPreferences.getDefaultBoolean("mem_check_reqd"));

            generalPage.blankKeyCheckBox.setSelected(UserPreferences.getDefaultBoolean(""));
        } else if (page == RULES_TAB) {
            // Forced on, because the default inline value is shown in the field and is meant to be
            // active.
            rulesPage.inlineCheckBox.setSelected(true);
            rulesPage.inlineField.setText(UserPreferences.getDefaultString("ruletable.inline")); //$NON-NLS-1$

            rulesPage.showGroupMembersCheckBox.setSelected(UserPreferences.getDefaultBoolean("ruletable.showgroupmemeber")); //$NON-NLS-1$
            rulesPage.limitMembersField.setText(UserPreferences.getDefaultString("ruletable.limitmembers")); //$NON-NLS-1$

            rulesPage.showActionDetailCheckBox.setSelected(UserPreferences.getDefaultBoolean("servicetable.showactiondetail")); //$NON-NLS-1$
            rulesPage.aclCommitCheckBox.setSelected(UserPreferences.getDefaultBoolean("use_acl_commit")); //$NON-NLS-1$
            rulesPage.issueClearXlateCheckBox.setSelected(UserPreferences.getDefaultBoolean("issue_clear_xlate"));
            rulesPage.alwaysClearXlatesCheckBox.setSelected(UserPreferences.getDefaultBoolean("nat_always_clear_xlates"));
            rulesPage.natClearXlatesWarningCheckBox.setSelected(UserPreferences.getDefaultBoolean("warn_nat_clear_xlates"));
            // The hit frequency box is checked when the default frequency is not 0, which matches
            // the rule used in loadPreferences.
            rulesPage.hitFrequencyCheckBox.setSelected(UserPreferences.getDefaultInt("ruletable.hitfrequency") != 0); //$NON-NLS-1$
            rulesPage.hitFrequencyField.setText(UserPreferences.getDefaultString("ruletable.hitfrequency")); //$NON-NLS-1$
        } else if (page == SERVICES_TAB) {
            // The services editor resets its own value set; only the netflow checkbox is reset
            // directly here.
            servicesPage.servicesEditor.restoreDefaults();
            servicesPage.netflowAlertCheckBox.setSelected(UserPreferences.getDefaultBoolean("servicetable.netflowalert")); //$NON-NLS-1$
        }
    }

    //-----------------------------------------------------------
    //  Dialog callbacks
    //-----------------------------------------------------------
    @Override
    public boolean onOk() {
        // One ChangeValidator is shared by both pages. Because of &&, the Rules page is not
        // validated when the General page fails.
        ChangeValidator vc = new ChangeValidator();
        if (!vc.confirm(generalPage.validateInput(vc) && rulesPage.validateInput(vc))) {
            // On a failed or declined validation, false is returned and nothing is saved.
            return false;
        }
        savePreferences();
        return true;
    }

    @Override
    public boolean canClose() {
        // No extra check is needed to close the dialog.
        return true;
    }

    @Override
    public String getHelpTopic() {
        // Help topic key passed to the dialog's Help button.
        return "options_preferences";
    }

    @Override
    public void onRestoreDefaults() {
        // Delegates to resetSelectedTab, so only the visible tab is affected.
        resetSelectedTab();
    }


    /**
     * Field initializers run before the constructor body, in the order written. Because of that,
     * tabs must be declared before the three page fields that read from it.
     */
    private PreferencesTabs tabs              = new PreferencesTabs();

    /**
     * Shortcuts to the pages inside tabs; they point at the same widgets that the dialog shows.
     */
    private GeneralPrefs    generalPage       = tabs.generalPrefs;
    private ConfigOptionsPanel  rulesPage         = tabs.configOptions;
    private ServicesPrefs  servicesPage      = tabs.servicesPrefs;
}
