/*
 * Validates and starts a configuration backup as the OK step of a dialog. isActive first refuses
 * devices not in single context mode, then a blank path, each with a message, and only then hands
 * the path and every BackupPanel check box to BackupManager.startBackup, keeping the outcome in
 * the static flag.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Handles the Backup button of BackupPanel: checks the mode and the path, then starts
 * BackupManager with the selected items. backupSucceeded stays true from a started backup until
 * the statistics window is closed with OK; backup and restore are refused meanwhile.
 */
public class BackupAction implements ReorderableItems {
    private static final String BACKUP_CONFIG_KEY = "backup_config";

    /**
     * Static and package-private, so it is shared across every BackupAction instance and can be
     * cleared from elsewhere in the package.
     */
    static boolean backupSucceeded = false;

    private BackupPanel form;
    private ManagerApplet context;

    public BackupAction(BackupPanel form, ManagerApplet context) {
        this.form = form;
        this.context = context;
    }

    public static boolean isBackupSucceeded() {
        return backupSucceeded;
    }

    @Override
    public boolean isActive() {
        if (!MainFrameController.getInstance().isSingleContext()) {
            StandardDialog2.showMessage(this,
                "The backup/restore functionalities are only available for devices\n that are in single context mode.", 2);
            return false;
        }
        // The path is trimmed, so a path of only spaces counts as blank and is refused before any
        // backup starts.
        String path = form.getZipPath().trim();
        if (path.length() <= 0) {
            StandardDialog2.showMessage(this, "Local PC file path cannot be blank.", 2);
            return false;
        }
        // The 17 flags are passed by position, so their order must match startBackup's parameter
        // list; a swapped pair would back up the wrong items without any error.
        backupSucceeded = new BackupManager(context).startBackup(path,
            form.runningConfigCheck.isSelected(), form.startupConfigCheck.isSelected(),
            form.framePolicyCheck.isSelected(), form.customizationCheck.isSelected(),
            form.pluginCheck.isSelected(), form.urlListCheck.isSelected(),
            form.webContentCheck.isSelected(), form.dapCheck.isSelected(),
            form.csdImageCheck.isSelected(), form.svcCheck.isSelected(),
            form.anyConnectCustomizationCheck.isSelected(), form.apcfCheck.isSelected(),
            form.certificateCheck.isSelected(), form.pacCheck.isSelected(),
            form.csdConfigCheck.isSelected(), form.prefillScriptCheck.isSelected(),
            form.vpnKeysCheck.isSelected());
        // Returns the outcome of startBackup, so a backup that does not start reports false.
        return backupSucceeded;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return BACKUP_CONFIG_KEY;
    }
}
