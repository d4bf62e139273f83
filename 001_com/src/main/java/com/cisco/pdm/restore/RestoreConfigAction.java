/*
 * Checks a user-chosen backup zip, copies it to a temporary file, extracts it beside that copy
 * and, when the archive holds a Version.properties entry, hands the list of configuration files to
 * a RestoreTask shown in a restore dialog. isActive drives the flow: validate the path, create the
 * temp file, copy, extractZip, then loadConfig, which moves extractDir into the nested backup
 * folder and builds configFiles through listConfigFiles. The static fields backupTime,
 * foundConfigSuffix and restoring are shared through the class rather than the instance.
 * extractDir is null until extractZip sets it, and every later step depends on that order.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.backup.BackupManager;
import com.cisco.pdm.backup.VersionInfo;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

public class RestoreConfigAction implements ReorderableItems {
    /**
     * Modification time of the Version.properties entry in the last extracted archive, as
     * ZipEntry.getTime gives it (-1 when the entry has no time); 0 until such an entry is seen.
     */
    static long backupTime = 0L;
    /**
     * Set when an extracted entry's name ends with the backup hash file name; each new action
     * clears it.
     */
    static boolean foundConfigSuffix = false;
    private static final String RESTORE_CONFIG_KEY =
        "restore_config";
    private BackupFilePanel form;
    private ManagerApplet context;
    /**
     * Root of the extracted backup: null until extractZip meets the first entry inside a folder,
     * then moved one level deeper by loadConfig.
     */
    private String extractDir;
    private HashMap configFiles; // entries are String filename, String filename
    VersionInfo configFile;
    private boolean validBackup;
    /**
     * True from the moment the restore dialog is scheduled until isCancelAllowed runs or the progress
     * panel is closed.
     */
    static boolean restoring = false;
    
    public RestoreConfigAction(BackupFilePanel form, ManagerApplet context) {
        this.form = form;
        this.context = context;
        foundConfigSuffix = false;
    }
    
    static public boolean isRestoring() {
    	return restoring;
    }
    

    @Override
    public boolean isActive() {
    	// Multi-context devices are rejected first; each failed check shows a message and returns
    	// false before any file is created.
    	if (!MainFrameController.getInstance().isSingleContext()) {
    	    StandardDialog2.showMessage(
    	        this, 
    	        "The backup/restore functionalities are only available for devices\n that are in single context mode.", 2);
    		return false;
    	}
        

        String zipFile = this.form.getZipPath().trim();
        
        if (zipFile.trim().length() <= 0) {
            StandardDialog2.showMessage(
                this, 
                "Local PC file path cannot be blank.", 2);
            return false;
        }
        
        if (!(new File(zipFile.trim()).exists())) {
            StandardDialog2.showMessage(
                this, 
                "Source file specified does not exist in local computer.", 2);
            return false;
        }
        
        // Only the suffix is checked here; whether the archive is a backup is decided after
        // extraction.
        if (!(zipFile.trim().endsWith(".zip"))) {
            StandardDialog2.showMessage(
                this, 
                "Source file specified must be a zip file.", 2);
            return false;
        }
        
        this.validBackup = false;
        File tempFile = null;
        String strRemote = zipFile;
        // The temp file prefix is the base name between the last separator and the last dot, e.g.
        // "/b/asa.zip" gives "asa"; createTempFile throws IllegalArgumentException for a prefix
        // under three characters, so "ab.zip" ends in the message below.
        int nFind = strRemote.lastIndexOf(File.separator);
        int nExt = strRemote.lastIndexOf( '.');
        if (nExt == -1)
        	nExt = strRemote.length();
        
        try {
            tempFile = File.createTempFile(strRemote.substring(nFind + 1, nExt), ".zip");
            tempFile.deleteOnExit();
        } catch (IllegalArgumentException e) {
            StandardDialog2.showMessage(
                this, 
                "Unable to create temporary files " + strRemote.substring(nFind + 1, nExt) + ".zip on local computer.", 2);
            return false;
        } catch (IOException e) {
            StandardDialog2.showMessage(
                this, 
                "Unable to create temporary files " + strRemote.substring(nFind + 1, nExt) + ".zip on local computer.", 2);
            return false;
        }
        
        // The cursor is set to wait here and put back to default on each of the three returns
        // after this point.
        Window parent = TitledDialog.findWindow(DeviceContext.getMainFrame(), 1);
            
        this.form.waitLabel.setVisible(true);
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String strLocalFile = tempFile.getAbsolutePath();
        
        try {
            // The user's file is left untouched; everything after this works on the temporary
            // copy, whose folder also receives the extracted files.
            BackupManager.copyFile(zipFile, strLocalFile);
        } catch (Exception e) {
            StandardDialog2.showMessage(
                this, 
                "Unable to copy file from " +
                    zipFile +
                    " to " +
                    strLocalFile, 2);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        
        // Extraction errors are printed and mark the backup as invalid. Otherwise the outcome is
        // decided by validBackup, which is set only when a Version.properties entry was seen.
        try {
            this.extractZip(strLocalFile);
        } catch (Exception e) {
            e.printStackTrace();
            this.validBackup = false;
        }
        
        // loadConfig rewrites extractDir and builds configFiles from the directory it then names.
        if (this.validBackup && this.loadConfig()) {
            // Set before the dialog is queued, so isRestoring already reports true while the
            // dialog waits on the event thread.
            restoring = true;
            // The task receives the live configFiles map and the extractDir that loadConfig
            // redirected.
            final RestoreTask task = new RestoreTask(this.getConfigFiles(), extractDir);
            final RestoreConfigHandler handler = new RestoreConfigHandler(task, context);
            Runnable showDialog = new Runnable() {
                @Override
                public void run() {
                    FrameDialog.showResultMessage(
                        DeviceContext.getMainFrame(),
                        "Restore Configurations",
                        true,
                        task,
                        "Restore",
                        "Close",
                        "Help",
                        handler,
                        handler.getCaption());
                }
            };
            
            // The dialog is shown later on the Swing event thread; isActive returns true without
            // waiting for it.
            SwingUtilities.invokeLater(showDialog);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        } else {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            StandardDialog2.showMessage(
                this, 
                "Specified source file is not a valid backup file.", 2);
            // On this path loadConfig has not run, so extractDir is still the top-level extraction
            // folder, or null when no entry lay inside a folder.
            if (extractDir != null) {
                new RestoreManager(context).deleteRecursive(new File(extractDir));
            }
            
            return false;
        }
    }

    @Override
    public boolean isCancelAllowed() {
    	// Cancelling clears the restoring flag and is permitted in every case.
    	restoring = false;
        return true;
    }

    @Override
    public String getCaption() {
        return RESTORE_CONFIG_KEY;
    }

    /**
     * Extract the specific zip file next to the temporary zip file.
     * 
     * @param extractFilePath zipped file
     * @throws Exception
     */
    public void extractZip(String extractFilePath) throws Exception {
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            zis = new ZipInputStream(new FileInputStream(extractFilePath));
            ZipEntry zipEntry = null;
            File rootDir = null; // to hold the root directory name
            // The text before ".zip" names the temp copy without its suffix; its parent, the temp
            // directory, becomes rootDir, under which the archive's top folder is created.
            String zipNewFileName = extractFilePath.substring(0, extractFilePath.indexOf(".zip"));
            rootDir = new File(zipNewFileName).getParentFile();
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Checking the relative path of the file, if file is in sub directory, create one before
                // creating
                // the file
                
                String zipDir = new File(zipEntry.getName()).getParent();
                // Entries at the archive's top level, with no folder in their name, are skipped
                // and never extracted; a Version.properties placed there does not make the backup
                // valid.
                if (null == zipDir) {
                    continue;
                }

                // The first entry whose name has a separator after at least one character fixes
                // extractDir as rootDir plus that first folder, e.g. with "/" as separator
                // "backup/x.cfg" gives rootDir/backup; later entries reuse it even when their
                // first folder differs.
                if (extractDir == null) {
                    int pos = zipEntry.getName().indexOf(File.separator);
                    if (pos > 0) {
                        String candidateDir = rootDir + File.separator + zipEntry.getName().substring(0, pos);
                        // A first folder that resolves outside rootDir, such as "..", is skipped
                        // and the next entry is tried.
                        if (!isInsideDirectory(String.valueOf(rootDir), new File(candidateDir))) {
                            continue;
                        }
                        extractDir = candidateDir;
                        (new File(extractDir)).mkdir();
                    }
                }
                // Entry names are joined in full under extractDir, so with extractDir
                // rootDir/backup the entry "backup/x.cfg" lands at rootDir/backup/backup/x.cfg; a
                // path resolving outside extractDir is skipped.
                File outFile = new File(extractDir + File.separator + zipEntry.getName());
                if (!isInsideDirectory(extractDir, outFile)) {
                    continue;
                }
                // Each folder level of the entry is created under extractDir before its file is
                // opened.
                this.createDirectories(extractDir, zipDir);
                
                // Any entry whose name contains Version.properties marks the archive as a valid
                // backup, whatever folder it sits in.
                if (zipEntry.getName().indexOf(
                    "Version.properties") != -1) {
                    this.validBackup = true;
                    backupTime = zipEntry.getTime(); // the time of the Version.properties entry
                }
                if (zipEntry.getName().endsWith(BackupManager.getHashFileName())) {
                	 foundConfigSuffix = true;
                }
                fos = new FileOutputStream(outFile);
                int size;
                // The entry is copied in 4096-byte chunks until its stream reports -1; fos is
                // closed per entry so the next entry opens a new stream.
                byte read[] = new byte[4096];

                while ((size = zis.read(read, 0, read.length)) != -1) {
                    fos.write(read, 0, size);
                }
                fos.close();
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (zis != null) {
                zis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
    
    /*
     * Check whether the given file lies below the given directory.
     */
    private static boolean isInsideDirectory(String baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String basePath = new File(String.valueOf(baseDir)).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator keeps the match per folder: with base /t/a, /t/a/f passes but
        // /t/ab/f and /t/a itself do not.
        return targetPath.startsWith(basePath + File.separator);
    }

    /*
     * Create a directory in a given location.  A sequence of strings without path separator
     * defines each directory level.
     */

    private void createDirectories(String parentFolderName, String relativeFolderPath) throws Exception {
        StringBuffer newFolderPath = new StringBuffer(parentFolderName);
        // Each separator-free token becomes one folder level, e.g. parent /t/x with relative path
        // x/sub creates /t/x/x and then /t/x/x/sub; existing levels are left as they are.
        StringTokenizer subElements = new StringTokenizer(relativeFolderPath, File.separator);
        while (subElements.hasMoreTokens()) {
            String subElementName = subElements.nextToken();

            newFolderPath.append(File.separator + subElementName);
            File newDir = new File(newFolderPath.toString());
            if (!newDir.exists()) {
                newDir.mkdir();
            }
        }
    }
    
    /*
     * Create a map of the files in the extracted backup, except the version file, keyed and
     * valued by file name.  Names starting with running-config or startup-config lose their
     * last four characters.
     */
    private HashMap listConfigFiles() {
        File dir = new File(extractDir);
        File files[] = dir.listFiles();
        
        // A fresh map replaces any earlier one, so the result reflects only the current
        // extractDir.
        configFiles  = new HashMap();

        for (int i = 0; i < files.length; i++) {
            String filename = files[i].getName();
            if (!filename.equalsIgnoreCase("Version.properties")) {
                // The last four characters are dropped, e.g. "running-config.cfg" becomes
                // "running-config".
                if (filename.startsWith("running-config") || filename.startsWith("startup-config")) {
                    filename = filename.substring(0, filename.length() - 4);
                }              
                this.configFiles.put(filename, filename);
            }
        }

        return this.configFiles;
    }

    /*
     * This method loads the VersionInfo object from the version file and
     * drops the unsupported entries when an ASA backup is restored to a PIX.
     */
    private boolean loadConfig() { 
        // Because extractZip writes entry names in full under extractDir, the files sit in a
        // folder named like its parent, e.g. rootDir/backup becomes rootDir/backup/backup, where
        // the version file and configuration files are read.
        extractDir = extractDir + File.separator + (new File(extractDir)).getName();
	    configFile = new VersionInfo(extractDir);
        configFile.loadVersion();
        listConfigFiles();
        // if the config is saved from an ASA and restored to a PIX model, its config could 
        // cause problems during the restore process, so remove the unsupported entries
        if ( this.configFile.getModelFamilyName().equalsIgnoreCase("ASA") && AsdmDeviceUtils.getFirewallType().equalsIgnoreCase("PIX")) { 
        	removeUnsupportedEntries();
        }
        // Returns true in every case, so isActive's validity check rests on validBackup alone.
        return true;
    }

    // Remove unsupported configuration from the config files
    private void removeUnsupportedEntries() {
        // Each of the five keys is removed when present; keys are file names as stored by
        // listConfigFiles.
        String key = "customization";
        if (null != this.configFiles.get(key)) {
            this.configFiles.remove(key);
        }
        key = "plug-in";
        if (null != this.configFiles.get(key)) {
            this.configFiles.remove(key);
        }
        key = "translation-table";
        if (null != this.configFiles.get(key)) {
            this.configFiles.remove(key);
        }
        key = "url-list";
        if (null != this.configFiles.get(key)) {
            this.configFiles.remove(key);
        }
        key = "webcontent";
        if (null != this.configFiles.get(key)) {
            this.configFiles.remove(key);
        }
    }

    /**
     * Returns the field itself, so changes made through it are seen here and by the RestoreTask
     * that received it.
     */
    public HashMap getConfigFiles() {
        return this.configFiles;
    }

}

