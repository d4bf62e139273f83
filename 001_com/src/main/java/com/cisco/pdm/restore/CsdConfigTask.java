/*
 * Restores the CSD config feature from a backup by uploading the first file listed in its feature
 * folder to "sdesktop/" on the device. Every path out of execute reports the handler done to the
 * shared monitor.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager

public class CsdConfigTask extends ConfigRestorer
{

    public CsdConfigTask(ManagerApplet managerapplet)
    {
        super("CSD config", RestoreManager.localize("CSD config"), managerapplet);
    }

    @Override
    public void execute(String backupDir)
    {
        String featureDir = backupDir + File.separator + feature;
        File files[] = (new File(featureDir)).listFiles();
        // A null listing means the folder is missing, so nothing is uploaded.
        if(files == null)
        {
            System.out.println("CSD config folder does not exist in backup");
            monitor.onHandlerDone(this);
            return;
        }
        if(files.length > 0)
        {
            try
            {
                // File.listFiles gives no fixed order, so with several files the chosen one is not
                // predictable.
                super.uploadFileDefault(files[0].getAbsolutePath(), "sdesktop/" + files[0].getName());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // Set after the attempt even if the upload threw.
            threadCount = 1;
        }
        monitor.onHandlerDone(this);
    }
}
