/*
 * Keeps one lazily created modal dialog whose checkboxes mirror five boolean user preferences.
 * show builds the instance on first use, and every call reloads the stored values into the shared
 * panel before opening the dialog. pdmValidate writes the boxes back to the preferences, and
 * refresh fills them with each key's default without saving. A change in the strict NAT flag also
 * reloads the firewall configuration.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.DisplayWidget;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;

public class PreferencesDialog
 implements DisplayWidget,
            Labelled
{

    /**
     * Static, but created only by the private constructor, so the static loadPreferences needs
     * show to have run at least once.
     */
    private static PreferencesPanel preferencesPanel;
    private static PreferencesDialog instance;
    private static final String PREFERENCES_TITLE = "Preferences";

    private PreferencesDialog()
    {
        preferencesPanel = new PreferencesPanel();
        // Whether the device supports feature 40 is checked once, when the single instance is
        // built, and is not checked again on later shows.
        preferencesPanel.commitFeatureBox.setVisible(AppContext.getDevice().supportsFeature(40));
    }

    public static void show()
    {
        if (instance == null)
        {
            instance = new PreferencesDialog();
        }

        instance.showDialog();
    }

    private void showDialog()
    {
        // Reloading before every showing drops box changes left from an earlier showing that was
        // cancelled.
        loadPreferences();

        // This object is passed as both dialog listeners, so its pdmValidate, pdmCancel,
        // pdmGetHelpURL and refresh answer the dialog's buttons.
        FrameDialog.showDialogWithOther(CliContext.getFrame(), PREFERENCES_TITLE, true, preferencesPanel, "OK", "Cancel", "Help", this, "", "Default", this);

    }

    protected static void loadPreferences()
    {
        preferencesPanel.enableLoggingBox.setState(UserPreferences.getBoolean("preview_cli"));

        preferencesPanel.confirmExitBox.setState(
                          UserPreferences.getBoolean("confirm_exit"));

        preferencesPanel.commitFeatureBox.setState(
                          UserPreferences.getBoolean("use_acl_commit"));

        preferencesPanel.clearXlateBox.setState(
                          UserPreferences.getBoolean("issue_clear_xlate"));

        preferencesPanel.strictNatBox.setState(
                          UserPreferences.getBoolean("disable_strict_nat_checking"));
    }

    private void savePreferences()
    {
        UserPreferences.setBoolean("preview_cli", preferencesPanel.enableLoggingBox.getState());

        UserPreferences.setBoolean("use_acl_commit", preferencesPanel.commitFeatureBox.getState());

        // Besides being stored, the commit setting is handed to CliContext at once.
        CliContext.setFlag(preferencesPanel.commitFeatureBox.getState());
        UserPreferences.setBoolean("issue_clear_xlate", preferencesPanel.clearXlateBox.getState());

        UserPreferences.setBoolean("confirm_exit",
                preferencesPanel.confirmExitBox.getState());

        // The old value has to be read before setBoolean overwrites it; stored false with the box
        // now ticked is a mismatch, so the firewall configuration is reloaded with true.
        boolean oldStrictNatFlag = UserPreferences.getBoolean("disable_strict_nat_checking");    
        UserPreferences.setBoolean("disable_strict_nat_checking", preferencesPanel.strictNatBox.getState());
        
        if (oldStrictNatFlag != preferencesPanel.strictNatBox.getState()) {
        	AppContext.getInstance().loadFirewallConfig(true);
        }
    }

    private void loadDefaultValues()
    {
        // Each box gets its key's default from isDefaultTrue; nothing is stored until pdmValidate
        // runs.
        preferencesPanel.enableLoggingBox.setState(UserPreferences.isDefaultTrue("preview_cli"));

        preferencesPanel.confirmExitBox.setState(
                          UserPreferences.isDefaultTrue("confirm_exit"));

        preferencesPanel.commitFeatureBox.setState(
                          UserPreferences.isDefaultTrue("use_acl_commit"));

        preferencesPanel.clearXlateBox.setState(
                          UserPreferences.isDefaultTrue("issue_clear_xlate"));

        preferencesPanel.strictNatBox.setState(
                          UserPreferences.isDefaultTrue("disable_strict_nat_checking"));
    }


    /**
     * Save the current settings.
     * @return always <code>true</code>.
     */
    public boolean pdmValidate()
    {
        savePreferences();
        return true;
    }

    /**
     * Called when the Cancel button is pressed.
     * @return <code>true</code> if the settings can be discarded.
     */
    public boolean pdmCancel()
    {
        return true;
    }

    /**
     * Called when the Help button is pressed.
     * @return the help topic for this dialog.
     */
    public String pdmGetHelpURL()
    {
        return "options_preferences";
    }

    public void refresh()
    {
        loadDefaultValues();
    }
}
