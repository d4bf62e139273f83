/*
 * Runs before a configuration restore. It reads the passphrase hash file stored in the backup, and
 * when encryption was enabled there and running config, startup config or preshared keys are
 * selected, it compares that hash with the device's. The user can then proceed, send the backup's
 * passphrase or cancel. It also asks for confirmation before a running config is restored to a
 * device in a failover pair, then queues the restore on the Swing event thread with the task's
 * selections. Cancelling deletes the unpacked backup's parent folder and clears the restoring
 * flag.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PassphraseEditor;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.pdm.backup.BackupManager;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.ConfirmDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Checks the master passphrase of a backup and starts the configuration restore.
 */

public class RestoreConfigHandler implements ReorderableItems {

    /**
     * Returned by getCaption as this item's caption.
     */
    private static final String NAME="restore_config";
    private RestoreTask backupInfo;
    /**
     * Filled in by isActive from the restore task's backup name.
     */
    String backupDir;
    /**
     * Read from the second line of the backup's hash file, and stays false when that file or line
     * is missing.
     */
    boolean passphraseEnabled = false;
    
    RestoreManager restorer;
    
    /**
     * Static, so one value is shared by all instances, and sendPassphraseToDevice expects it to be
     * set before it runs.
     */
    static String passphrase = null;

    public RestoreConfigHandler(RestoreTask restartTask, ManagerApplet man) {
        backupInfo = restartTask;
        restorer = new RestoreManager(man); 
    }
    
    /**
     * Returns false if the user cancels; otherwise schedules the restore.
     */
    @Override
    public boolean isActive() {
        backupDir = backupInfo.getBackupName();
        String hashName = BackupManager.getHashFileName();
        File fHash = new File(backupDir + File.separator + hashName);
        String hashCode = null;
        // A missing, unreadable or empty hash file skips the passphrase check entirely and goes
        // straight to the failover prompt.
        if (fHash.exists() && fHash.canRead() && fHash.length() > 0) {
            System.out.println("Passphrase file exists in backup");
            BufferedReader hashRead = null;
            try {
                hashRead = new BufferedReader(new FileReader(fHash));
                // The first line of the file holds the hash and the second holds the enabled flag.
                hashCode = hashRead.readLine();
                String enabled = hashRead.readLine();
                if (enabled != null) {
                    // Boolean.valueOf is true only for "true" in any letter case, so " TRUE "
                    // becomes true after trimming while "yes" becomes false.
                    passphraseEnabled = Boolean.valueOf(enabled.trim()).booleanValue();
                    // Copies the backup's flag into the restore manager before the restore is
                    // started.
                    restorer.running = passphraseEnabled;
                    System.out.println("Passphrase is enable in backup: " + passphraseEnabled);
                }
            }catch(Exception ex) {
                System.out.println("Passphrase file can not be read in backup");
            } finally {
                if (hashRead != null) {
                    try {
                        hashRead.close();
                    } catch (Exception ex) {
                    }
                }
            }
            if (passphraseEnabled && (backupInfo.isRunningConfigSelected() || backupInfo.isStartupConfigSelected() || backupInfo.isPresharedKeysSelected())) {
              if (!checkPassphrase(hashCode)) { 
                  return false;
              }
            }
        } 
        //WARN user if we are restoring to a device that is in a failover pair
        if (backupInfo.isRunningConfigSelected() && MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled()) {
            // Any answer other than Yes, including closing the dialog, returns false before the
            // restore is queued.
            if (JOptionPane.showConfirmDialog(
                    DeviceContext.sessionLabel(),
                    "Device is currently used in a failover pair. Restoring an old running\n"+
                    "configuration may delete current certificates. Do you really want to proceed?",
                    "Device used in failover pair",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION ) {
                return false;
            } 
        }
        
        // Deferred to the event thread, so isActive returns true before the restore begins, and
        // these flags must follow startRestore's parameter order exactly.
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        restorer.startRestore(
                        backupInfo.getBackupName(),
                        backupInfo.isTranslationTableSelected(),
                        backupInfo.isCustomizationSelected(), 
                        backupInfo.isPluginSelected(),
                        backupInfo.isBookmarksSelected(),
                        backupInfo.isWebContentSelected(),
                        backupInfo.isDapSelected(),
                        backupInfo.isSecureDesktopImagesSelected(),
                        backupInfo.isAnyConnectImagesSelected(),
                        backupInfo.isAnyConnectCustomizationsSelected(),
                        backupInfo.isApcfSelected(),
                        backupInfo.isCertificatesSelected(),
                        backupInfo.isPacSelected(),
                        backupInfo.isSecureDesktopSettingsSelected(),
                        backupInfo.isPrefillScriptSelected(),
                        backupInfo.isPresharedKeysSelected(),
                        backupInfo.isRunningConfigSelected(),
                        backupInfo.isStartupConfigSelected()
                    );
                    }
                } );
        return true;
    }
    
    /**
     * Builds the commands that set the backup's passphrase and encryption flag, shows them in a
     * preview that sends them, and returns the send result; any exception shows an error dialog
     * and returns false, so the restore does not start.
     */
    boolean sendPassphraseToDevice(EncryptionConfig newCfg){
        try{
            // Works on a clone so that newCfg stays unchanged as the baseline generateDelta
            // compares against.
            EncryptionConfig tempCfg = (EncryptionConfig)newCfg.clone();
            tempCfg.setNewPassphrase(new String(passphrase));
            tempCfg.setEncryptionEnabled(passphraseEnabled);
            Stack dStack = new Stack();
            Vector cfgReq = new Vector();
            tempCfg.generateDelta(newCfg, dStack, cfgReq);
        
            // Commands from the stack come before the config requests, which keeps the two groups
            // in the order generateDelta filled them.
            Vector cmds = new Vector(dStack);
            cmds.addAll(cfgReq);
            
            PreviewCliCommands previewFrame = null;
            previewFrame = new PreviewCliCommands(MainFrameController.getInstance().getConfigModel(), 
                    MainFrameController.currentDevice(), cmds, null);
            return previewFrame.sendCommands(1);

        } catch (Exception ex) {
            System.out.println("Failed to send master passphrase CLI to device:\n"+ex);
            new StandardDialog2(
                    DeviceContext.sessionLabel(),
                    "Master Passphrase Error",
                    "Failed to send master passphrase commands to the device. The restore was not started.",
                    2,
                    null).setVisible(true);
        }
        return false;
    }
    
    /**
     * Returns true to continue the restore and false to stop it; an empty backup hash passes at
     * once, and otherwise the device hash is fetched before comparing.
     */
    boolean checkPassphrase(String hashCode) {
        try {
            if (hashCode == null || hashCode.length() <= 0) {
                return true;  // not setup before
                }
            EncryptionConfig newCfg = MainFrameController.currentDevice().getDnsConfig();
            PassphraseEditor.fetchEncryptionHash(newCfg);
            String deviceHash = newCfg.getPassphraseHash();
            // A device without a hash and a device with a different hash get the same dialog and
            // the same handling afterwards.
            if (deviceHash == null || deviceHash.length() <= 0) {
                // no passphrase configured on current device
                PassphrasePanel2 sslPanel = new PassphrasePanel2(hashCode, newCfg);
                int result = ConfirmDialog.showResultMessage(
                        DeviceContext.sessionLabel(),
                        "Passphrase Mismatch",
                        true,
                        sslPanel, "Proceed", "Cancel",
                        null,
                        sslPanel,
                        ""
                      );
                // Result 1 means Proceed: if the panel reports a valid source passphrase, it is
                // sent first and the send result decides, otherwise the restore continues without
                // sending; any other result cancels.
                if (result == 1) {
                    if (sslPanel.sourcePassphraseValid) {
                        return sendPassphraseToDevice(newCfg);
                    }
                    return true;
                }
                else
                    return false;
            }
            else if (!EncryptionConfig.isSamePassphrase(hashCode, deviceHash)) {
                // prompt user passphrase mismatch, to keep or change it
                PassphrasePanel2 sslPanel = new PassphrasePanel2(hashCode, newCfg);
                int result = ConfirmDialog.showResultMessage(
                        DeviceContext.sessionLabel(),
                        "Passphrase Mismatch",
                        true,
                        sslPanel, "Proceed", "Cancel",
                        null,
                        sslPanel,
                        ""
                      );
                if (result == 1) {
                    if (sslPanel.sourcePassphraseValid) {
                        return sendPassphraseToDevice(newCfg);
                    }
                    return true;
                }
                else
                    return false;
            }
            else
                return true;

        } catch (Exception ex) {
            // Any failure here, including fetching the device hash, shows an I/O error dialog and
            // stops the restore.
            System.err.println("Error: " + ex);
            new StandardDialog2(
                    DeviceContext.sessionLabel(),
                    "Master Passphrase Hash I/O Error",
                    "Encountered IO error while trying to read hashed master passphrase of the backup file!",
                    2,
                    null).setVisible(true);
            return false;

        }

    }
    
    @Override
    public boolean isCancelAllowed() {
        // Deletes the parent of the unpacked backup folder with all its contents, ignores any
        // error, clears the global restoring flag and always allows the cancel.
        try{
        File restoreFolder = new File(backupInfo.getBackupName());
        if (restoreFolder.exists()) {
            restorer.deleteRecursive(restoreFolder.getParentFile());
        }
        }catch(Exception es){}
        RestoreConfigAction.restoring = false;
        return true;
    }

    @Override
    public String getCaption() {
        return NAME;
    }

}


