/*
 * Builds a preferences dialog over three tab pages, copies stored user preferences into its
 * controls, and on OK validates them and writes them back. After saving, it fires events on named
 * channels when rule-table display settings or the hit-count frequency changed. Each show call
 * creates a fresh instance. Its constructor hides or disables controls according to device feature
 * checks. display then loads the stored values, selects the tab and passes this instance twice as
 * callback to FrameDialog. isActive is the path that saves. onUpdate resets only the visible tab
 * to defaults. Page panels are reached through shortcut fields to the tabs of one
 * PreferencesPanel.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.policyview.ServiceActionPanel;
import com.cisco.pdm.ui.db.DbCallback;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

/**
 * Shows the main dialog for managing user preferences, with the General, Rules and Alerts
 * pages.
 */
public final class PreferencesDialog implements DbCallback, ReorderableItems
{
    /**
     * Tab indexes of the three pages. showPage selects a tab by this number and loadDefaults
     * compares the selected tab against it, so these values must follow the tab order of
     * PreferencesPanel.
     */
    public static final int GENERAL_PAGE = 0;
    public static final int RULES_PAGE = 1;
    public static final int ALERTS_PAGE = 2;


    /** Show the dialog. */
    public static void show()
    {
       // Opens on the General tab, index 0.
       showPage(GENERAL_PAGE);
    } // show()

   /**
    * Show the dialog on the given page.
    */
    public static void showPage(final int page)
    {
        // A new instance and a new PreferencesPanel are made per call, so control values from an
        // earlier dialog do not carry over. The page number goes straight to setSelectedIndex, so
        // it must be a valid tab index.
        new PreferencesDialog().display(page);
    } // showPage()

    /**
     * Set up the controls before showing them.
     */
    private PreferencesDialog()
    {
        // Each feature check below reads the current device. When a feature is not enabled, the
        // matching control, or the container holding it, is turned off.
        Firewall data = MainFrameController.currentDevice();
        
        // The manual commit box is hidden outright, while the other controls are made unavailable
        // through ComponentUtils.
        rulesPage.manualCommitBox.setVisible(data.isFeatureEnabled(38));
        ComponentUtils.setAvailable(generalPage.easyVpnBox, data.isFeatureEnabled(69));
        boolean qualityOfServiceEnabled = data.isFeatureEnabled(178);
        // Three Rules boxes share one feature check. Their parent containers are made unavailable,
        // so everything else in those containers follows the box.
        ComponentUtils.setAvailable(rulesPage.proxyArpWarnBox.getParent(), qualityOfServiceEnabled);
        ComponentUtils.setAvailable(rulesPage.clearTranslationsBox.getParent(), qualityOfServiceEnabled);
        ComponentUtils.setAvailable(rulesPage.warnTranslationsBox.getParent(), qualityOfServiceEnabled);
        // The same pattern applies to the two user-query warning boxes, under a second shared
        // feature check.
        boolean twiceNatEnabled = data.isFeatureEnabled(210);
        ComponentUtils.setAvailable(rulesPage.queryAllWarnBox.getParent(), twiceNatEnabled);
        ComponentUtils.setAvailable(rulesPage.adWarnBox.getParent(), twiceNatEnabled);
        // This box is available only when the current device reports itself as virtual.
        ComponentUtils.setAvailable(generalPage.asavLicenseBox, MainFrameController.currentDevice().isVirtualDevice());
    }  // PreferencesDialog()

    /**
     * Load the preferences and show the dialog on the given page.
     */
    private void display(int page)
    {
       // Stored values are loaded before the tab is chosen and before the dialog is shown, so the
       // controls never show their designer defaults.
       loadFromPreferences();
       panels.tabbedPane.setSelectedIndex(page);
       // Builds the titled dialog with OK, Cancel, Help and Restore Defaults labels. This instance
       // fills both callback positions.
       FrameDialog.showDialogWithResultAndFlag(DeviceContext.getMainFrame(), "Preferences", true, panels, "OK",
                                "Cancel", "Help", this, "", "Restore Defaults", this, true);
    } // display()


    /**
     * Load user preferences into the dialog.
     */
    protected void loadFromPreferences()
    {
        // Each control takes the value stored under its key, and saveToPreferences writes back
        // under the same keys. Integers reach text fields by string concatenation, so a stored 30
        // shows as "30".
        generalPage.previewCommandsBox.setSelected(UserPreferences.getBoolean("preview_cli"));
        generalPage.batchDeliveryBox.setSelected(UserPreferences.getBoolean("batchCLI"));
        generalPage.warnOutOfSyncBox.setSelected(UserPreferences.getBoolean("warn_out_of_sync"));
        generalPage.confirmExitBox.setSelected(UserPreferences.getBoolean("confirm_exit"));
        generalPage.easyVpnBox.setSelected(UserPreferences.getBoolean("warn_easyvpn_enabled"));
        generalPage.licenseExpirationBox.setSelected(UserPreferences.getBoolean("warn_license_expiration_enabled"));
        generalPage.firepowerSyncBox.setSelected(UserPreferences.getBoolean("warn_sfr_failover_enabled"));
        generalPage.asavLicenseBox.setSelected(UserPreferences.getBoolean("warn_ASAv_license_state"));
        generalPage.licenseDaysField.setText("" + UserPreferences.getInt("warn_license_expiration_duration"));
        generalPage.screenReaderBox.setSelected(UserPreferences.getBoolean("screenreader"));
        generalPage.minConfigTimeoutField.setText(UserPreferences.getValue("min_config_timeout"));
        generalPage.snifferPathField.setText(UserPreferences.getValue("captureAnalyzerExecutable"));
        generalPage.readOnlyMessageBox.setSelected(UserPreferences.getBoolean("prompt_to_show_readonly_message"));
        generalPage.insufficientMemoryBox.setSelected(UserPreferences.getBoolean("mem_check_reqd"));
        generalPage.slaveUnitMessageBox.setSelected(UserPreferences.getBoolean(""));
        rulesPage.proxyArpWarnBox.setSelected(UserPreferences.getBoolean("warn_identity_nat_proxy_arp"));
        rulesPage.queryAllWarnBox.setSelected(UserPreferences.getBoolean("warn_user_all_query"));
        rulesPage.adWarnBox.setSelected(UserPreferences.getBoolean("warn_user_not_configured"));
        // An empty stored inline list means auto-expand is off. In that case the prefix field is
        // still filled, with the default list. For example, "" clears the box and shows the
        // default, while any non-empty value checks the box and shows that value.
        String inlineNames = UserPreferences.getValue("ruletable.inline");
        rulesPage.autoExpandBox.setSelected(inlineNames.length() > 0);
        rulesPage.autoExpandPrefixField.setText(inlineNames.length() > 0 ?
                inlineNames : UserPreferences.getDefaultValue("ruletable.inline"));
        rulesPage.showMembersBox.setSelected(UserPreferences.getBoolean("ruletable.showgroupmemeber"));
        rulesPage.limitMembersField.setText(UserPreferences.getValue("ruletable.limitmembers"));
        rulesPage.showAllActionsBox.setSelected(UserPreferences.getBoolean("servicetable.showactiondetail"));
        rulesPage.clearXlateBox.setSelected(UserPreferences.getBoolean("issue_clear_xlate"));
        rulesPage.manualCommitBox.setSelected(UserPreferences.getBoolean("use_acl_commit"));
        rulesPage.clearTranslationsBox.setSelected(UserPreferences.getBoolean("nat_always_clear_xlates"));
        rulesPage.warnTranslationsBox.setSelected(UserPreferences.getBoolean("warn_nat_clear_xlates"));
        // A frequency of 0 doubles as "off": the box is checked for any nonzero value. The field
        // shows the number in every case, including 0.
        int hitFrequency = UserPreferences.getInt(QUERY_HIT_FREQUENCY_PROPERTY);
        rulesPage.hitCountBox.setSelected(hitFrequency != 0);
        rulesPage.frequencyField.setText(hitFrequency + "");

        // Only the netflow alert box of the Alerts page is loaded from a key here.
        alertPage.netflowAlertCheckBox.setSelected(UserPreferences.getBoolean("servicetable.netflowalert"));
    } // loadFromPreferences()

    /**
     * Save changes from the dialog to the user preferences file.
     */
    private void saveToPreferences()
    {
        // Writes each control back under its key. This method is private and called only from
        // isActive, after validation has passed.
        UserPreferences.setBoolean("preview_cli", generalPage.previewCommandsBox.isSelected());

        UserPreferences.setBoolean("batchCLI", generalPage.batchDeliveryBox.isSelected());
        UserPreferences.setBoolean("warn_out_of_sync", generalPage.warnOutOfSyncBox.isSelected());
        UserPreferences.setBoolean("confirm_exit", generalPage.confirmExitBox.isSelected());
        UserPreferences.setBoolean("warn_easyvpn_enabled", generalPage.easyVpnBox.isSelected());
        UserPreferences.setBoolean("warn_ASAv_license_state", generalPage.asavLicenseBox.isSelected());

        // The day count is stored only while the warning is on; when it is off, the earlier stored
        // duration stays. Text that does not parse, such as "ten", is skipped, and the old
        // duration also stays.
        boolean licenseExpirationWarning = generalPage.licenseExpirationBox.isSelected();
        UserPreferences.setBoolean("warn_license_expiration_enabled", licenseExpirationWarning);
        if (licenseExpirationWarning)
        {
            try
            {
                int duration = Integer.parseInt(generalPage.licenseDaysField.getText().trim());
                UserPreferences.setInt("warn_license_expiration_duration", duration);
            }
            catch (NumberFormatException ex)
            {
                //  Bad field content
            }
        }
        UserPreferences.setBoolean("warn_sfr_failover_enabled", generalPage.firepowerSyncBox.isSelected());
        UserPreferences.setBoolean("screenreader", generalPage.screenReaderBox.isSelected());
        UserPreferences.setBoolean("mem_check_reqd", generalPage.insufficientMemoryBox.isSelected());
        UserPreferences.setBoolean("", generalPage.slaveUnitMessageBox.isSelected());

        // The value starts from the default, so a blank field stores the default timeout.
        // Non-numeric text is reported on standard output and also stores the default; for
        // example, "abc" replaces any earlier custom timeout with the default.
        int minimumTimeout = UserPreferences.getDefaultInt("min_config_timeout");
        String timeoutString = generalPage.minConfigTimeoutField.getText().trim();
        try
        {
            if (timeoutString.length() > 0)
                minimumTimeout = Integer.parseInt(timeoutString);
        }
        catch(NumberFormatException needNumber)
        {
            System.out.println("User preferences: value of min_config_timeout, " + 
                    timeoutString + ", is not an integer.");
        }
        UserPreferences.setInt("min_config_timeout", minimumTimeout);
        UserPreferences.setValue("captureAnalyzerExecutable", generalPage.snifferPathField.getText().trim());
        UserPreferences.setBoolean("prompt_to_show_readonly_message", generalPage.readOnlyMessageBox.isSelected());

        // All status colours are saved from the Alerts page colour panel in one call.
        UserPreferences.saveStatusColors(alertPage.statusColorPanel.colors);

        // Rules panel
        UserPreferences.setBoolean("warn_identity_nat_proxy_arp", rulesPage.proxyArpWarnBox.isSelected());
        UserPreferences.setBoolean("warn_user_all_query", rulesPage.queryAllWarnBox.isSelected());
        UserPreferences.setBoolean("warn_user_not_configured", rulesPage.adWarnBox.isSelected());
        // The manual commit choice is both stored and passed straight to DeviceContext.
        UserPreferences.setBoolean("use_acl_commit", rulesPage.manualCommitBox.isSelected());
        DeviceContext.setSshEnabled(rulesPage.manualCommitBox.isSelected());
        UserPreferences.setBoolean("issue_clear_xlate", rulesPage.clearXlateBox.isSelected());
        UserPreferences.setBoolean("nat_always_clear_xlates", rulesPage.clearTranslationsBox.isSelected());
        UserPreferences.setBoolean("warn_nat_clear_xlates", rulesPage.warnTranslationsBox.isSelected());

        // Records whether any rule or service table display setting changed. Listeners then get
        // one event at the end rather than one per setting.
        boolean ruleRefresh = false;

        // Unchecking auto-expand saves an empty list, which loadFromPreferences reads back as the
        // box being off. Both renderers are updated when either one differs from the new text. In
        // that case the saved value is re-read from RuleTableCellRenderer.joinInlineNames, so the
        // renderer's joined form is stored rather than the raw field text.
        String inlineNameBuffer = rulesPage.autoExpandBox.isSelected() ? rulesPage.autoExpandPrefixField.getText() : "";
        if (!RuleTableCellRenderer.joinInlineNames().equals(inlineNameBuffer) ||
                !ServiceCellRenderer.getInlineTokenList().equals(inlineNameBuffer))
        {
            RuleTableCellRenderer.setInlineNames(inlineNameBuffer);
            ServiceCellRenderer.setInlineTokens(inlineNameBuffer);
            inlineNameBuffer = RuleTableCellRenderer.joinInlineNames();
            ruleRefresh = true;
        }
        UserPreferences.setValue("ruletable.inline", inlineNameBuffer);

        // The flag is always saved, but a refresh is flagged only when either renderer's static
        // field disagrees. Both renderers are set together so they stay in step.
        boolean qualifyNames = rulesPage.showMembersBox.isSelected();
        UserPreferences.setBoolean("ruletable.showgroupmemeber", qualifyNames);
        if ((RuleTableCellRenderer.showGroupMembers != qualifyNames) ||
                (ServiceCellRenderer.showGroupMembers != qualifyNames))
        {
            RuleTableCellRenderer.showGroupMembers = qualifyNames;
            ServiceCellRenderer.showGroupMembers = qualifyNames;
            ruleRefresh = true;
        }

        // A limit that does not parse stores the default. For example, "x" saves the default limit
        // and moves both renderers to it if they hold another value.
        int maxObjects = UserPreferences.getDefaultInt("ruletable.limitmembers");
        try
        {
            maxObjects = Integer.parseInt(rulesPage.limitMembersField.getText().trim());
        }
        catch (NumberFormatException ex)
        {
            // not an error; use default value
        }
        UserPreferences.setInt("ruletable.limitmembers", maxObjects);
        if ((RuleTableCellRenderer.memberLimit != maxObjects) ||
                (ServiceCellRenderer.memberLimitSetting != maxObjects))
        {
            RuleTableCellRenderer.memberLimit = maxObjects;
            ServiceCellRenderer.memberLimitSetting = maxObjects;
            ruleRefresh = true;
        }

        // The action-detail flag is saved every time. The static flag on ServiceActionPanel is
        // changed, and a refresh flagged, only when it differs.
        boolean showActionDetails = rulesPage.showAllActionsBox.isSelected();
        UserPreferences.setBoolean("servicetable.showactiondetail", showActionDetails);
        if (ServiceActionPanel.showActionDetail != showActionDetails)
        {
            ServiceActionPanel.showActionDetail = showActionDetails;
            ruleRefresh = true;
        }

        // One event on the rule settings channel covers every change flagged above.
        if (ruleRefresh)
            UserPreferences.fireChanged(RULESETTING_CHANGE_CHANNEL);

        // only notify if the rule hit frequency has changed
        boolean alwaysQueryRuleHits = rulesPage.hitCountBox.isSelected();
        // An unchecked box means frequency 0, which loadFromPreferences reads as "off". A checked
        // box with unparsable text falls back to the default frequency. The value is written, and
        // the hit channel fired, only when it differs from what is stored. For example, a stored 0
        // with the box left unchecked writes nothing.
        int ruleHitFrequency = 0;
        if (alwaysQueryRuleHits)
        {
            ruleHitFrequency = UserPreferences.getDefaultInt(QUERY_HIT_FREQUENCY_PROPERTY);
            try
            {
                ruleHitFrequency = Integer.parseInt(rulesPage.frequencyField.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                // not an error; use default value
            }
        }
        if (UserPreferences.getInt(QUERY_HIT_FREQUENCY_PROPERTY) != ruleHitFrequency)
        {
            UserPreferences.setInt(QUERY_HIT_FREQUENCY_PROPERTY, ruleHitFrequency);
            UserPreferences.fireChanged(RULEHITSETTING_CHANGE_CHANNEL);
        }
        UserPreferences.setBoolean("servicetable.netflowalert", alertPage.netflowAlertCheckBox.isSelected());

        // With logging enabled, the level comes from parsing the text of the selected combo item.
        // Otherwise level 0 is stored.
        if(generalPage.enableLoggingBox.isSelected()) {
        	UserPreferences.setInt("user_preferred_logging_level", Integer.parseInt(generalPage.logLevelCombo.getSelectedItem().toString()));
        } else 
        	UserPreferences.setInt("user_preferred_logging_level", 0);        
    } // saveToPreferences()

    /**
     * Load default preferences into the dialog.
     */
    private void loadDefaults()
    {
        // Only the tab now selected is reset; the other tabs keep what the user entered. Defaults
        // go into the controls only and are saved only if OK later passes isActive.
        int index = panels.tabbedPane.getSelectedIndex();
        if (index == GENERAL_PAGE)
        {
            generalPage.previewCommandsBox.setSelected(UserPreferences.getDefaultBoolean("preview_cli"));

            generalPage.batchDeliveryBox.setSelected(UserPreferences.getDefaultBoolean("batchCLI"));
            generalPage.warnOutOfSyncBox.setSelected(UserPreferences.getDefaultBoolean("warn_out_of_sync"));
            generalPage.confirmExitBox.setSelected(UserPreferences.getDefaultBoolean("confirm_exit"));
            generalPage.easyVpnBox.setSelected(UserPreferences.getDefaultBoolean("warn_easyvpn_enabled"));
            generalPage.asavLicenseBox.setSelected(UserPreferences.getDefaultBoolean("warn_ASAv_license_state"));
            generalPage.licenseExpirationBox.setSelected(UserPreferences.getDefaultBoolean("warn_license_expiration_enabled"));
            generalPage.firepowerSyncBox.setSelected(UserPreferences.getDefaultBoolean("warn_sfr_failover_enabled"));

            generalPage.licenseDaysField.setText(UserPreferences.getDefaultValue("warn_license_expiration_duration"));
            generalPage.screenReaderBox.setSelected(UserPreferences.getDefaultBoolean("screenreader"));
            generalPage.minConfigTimeoutField.setText(UserPreferences.getDefaultValue("min_config_timeout"));
            generalPage.snifferPathField.setText(UserPreferences.getDefaultValue("captureAnalyzerExecutable"));
            generalPage.readOnlyMessageBox.setSelected(UserPreferences.getDefaultBoolean("prompt_to_show_readonly_message"));
            generalPage.insufficientMemoryBox.setSelected(UserPreferences.getDefaultBoolean("mem_check_reqd"));
            generalPage.slaveUnitMessageBox.setSelected(UserPreferences.getDefaultBoolean(""));

        } else if (index == RULES_PAGE)
        {
            // Auto-expand is switched on directly rather than from a stored default, and the field
            // gets the default inline list.
            rulesPage.autoExpandBox.setSelected(true);
            rulesPage.autoExpandPrefixField.setText(UserPreferences.getDefaultValue("ruletable.inline"));
            rulesPage.showMembersBox.setSelected(UserPreferences.getDefaultBoolean("ruletable.showgroupmemeber"));
            rulesPage.limitMembersField.setText(UserPreferences.getDefaultValue("ruletable.limitmembers"));
            rulesPage.showAllActionsBox.setSelected(UserPreferences.getDefaultBoolean("servicetable.showactiondetail"));
            rulesPage.manualCommitBox.setSelected(UserPreferences.getDefaultBoolean("use_acl_commit"));
            rulesPage.clearXlateBox.setSelected(UserPreferences.getDefaultBoolean("issue_clear_xlate"));
            rulesPage.clearTranslationsBox.setSelected(UserPreferences.getDefaultBoolean("nat_always_clear_xlates"));
            rulesPage.warnTranslationsBox.setSelected(UserPreferences.getDefaultBoolean("warn_nat_clear_xlates"));
            // The box follows whether the default frequency is nonzero, the same rule
            // loadFromPreferences applies to the stored value.
            rulesPage.hitCountBox.setSelected(UserPreferences.getDefaultInt(QUERY_HIT_FREQUENCY_PROPERTY) != 0);
            rulesPage.frequencyField.setText(UserPreferences.getDefaultValue(QUERY_HIT_FREQUENCY_PROPERTY));

        } else if (index == ALERTS_PAGE)
        {
            // The colour panel resets its own colours.
            alertPage.statusColorPanel.restoreDefaults();
            alertPage.netflowAlertCheckBox.setSelected(UserPreferences.getDefaultBoolean("servicetable.netflowalert"));
        }
    } // loadDefaults()

    /**
     * Validate the input and save it to the preferences.
     */
    @Override
    public boolean isActive()
    {
      // The Rules page is checked only when the General page passes, because && stops at the first
      // false. validator.show receives the combined result, and its return decides whether
      // anything is saved. Returns false without saving otherwise.
      InputValidator validator = new InputValidator();
      if (validator.show(generalPage.applyPreferences(validator) && rulesPage.validateInput(validator)))
         saveToPreferences();
      else
       return false;
      return true;
    } // isActive()


    @Override
    public boolean isCancelAllowed()
    {
        // Cancel is always allowed, and it writes nothing, since only isActive calls
        // saveToPreferences.
        return true;
    } // isCancelAllowed()

    
    /**
     * Get Preferences help parameter
     */
    @Override
    public String getCaption()
    {
      // Help topic key for this dialog, returned through getCaption.
      return "options_preferences";
    } // getHelpTopic()

    
    /**
     * Restore the defaults of the page shown.
     */
    @Override
    public void onUpdate()
    {
        // Delegates to loadDefaults, so only the visible tab's controls change and nothing is
        // saved.
        loadDefaults();
    } // onUpdate2()

	//  Constants
	private static final String RULESETTING_CHANGE_CHANNEL = "rulesettings",
	RULEHITSETTING_CHANGE_CHANNEL = "rulehitsettings",
	QUERY_HIT_FREQUENCY_PROPERTY = "ruletable.hitfrequency";

	/** Set of tabs used with this dialog */
	private PreferencesPanel panels = new PreferencesPanel();
	/** Panel for the General page, for convenience */
	private GeneralPreferencesPanel generalPage = panels.generalTab;
	/** Panel for the Rules page, for convenience */
	private AccessPolicySettingsPanel rulesPage = panels.rulesTab;
	/** Panel for the Alerts page, for convenience */
	private SyslogNetFlowPanel alertPage = panels.alertsPanel;
}  // PreferencesDialog
