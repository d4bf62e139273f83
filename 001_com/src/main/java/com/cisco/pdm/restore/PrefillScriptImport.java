/*
 * Uploads a single prefill script from the backup's feature folder with the default upload helper,
 * counts one running thread and then reports completion to the monitor.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

/**
 * Import a prefill script to device, only one file is allowed
 * 
 */
public class PrefillScriptImport extends ConfigRestorer {

    public PrefillScriptImport(ManagerApplet manager) {
        super("prefill-script", RestoreManager.localize("prefill-script"), //$NON-NLS-1$
            manager);
    }

    @Override
    public void execute(String srcPath) {

        String scriptPath = srcPath + File.separator + feature;
        File scriptDir = new File(scriptPath);

        // File.listFiles gives no ordering guarantee, so the folder is expected to hold exactly
        // one script.
        File[] scripts = scriptDir.listFiles();

        try {
            task = super.uploadFileDefault(scripts[0].getAbsolutePath(), scripts[0].getName());
            threadCount = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        monitor.onHandlerDone(this);
    }
}
