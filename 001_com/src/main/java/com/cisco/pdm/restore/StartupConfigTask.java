/*
 * Restores the startup-config by uploading startup-config.cfg from the backup to the device. The
 * upload is given a worker that then runs "copy /noconfirm startup-config.cfg startup-config". A
 * StartupConfigFilter attached to that command keeps only the error lines of its output.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager, RestoreProgressPanel, RestoreWorker

public class StartupConfigTask extends ConfigRestorer
{
    /**
     * Response filter for the copy command; output stays null until reset creates a fresh buffer.
     */
    class StartupConfigFilter
        implements ResponseParser
    {

        String title;
        StringBuffer output;

        public void reset()
        {
            output = new StringBuffer();
        }

        public StringBuffer getOutput()
        {
            return output;
        }

        public StartupConfigFilter(String title)
        {
            output = null;
            this.title = title;
        }

        /**
         * Null, empty and "in progress" lines are dropped first, so "copy in progress ERROR" is
         * dropped while "Error reading file" is kept; any other line is dropped.
         */
        @Override
        public String filter(String line)
        {
            String errorUpper = "ERROR";
            String inProgress = "in progress";
            if(line == null || line.length() == 0)
                return null;
            if(line.indexOf(inProgress) >= 0)
                return null;
            if(line.indexOf(errorUpper) >= 0 || line.indexOf("Error") >= 0)
                return line;
            else
                return null;
        }
    }


    RestoreProgressPanel target;

    public StartupConfigTask(ManagerApplet managerapplet)
    {
        super("startup-config", RestoreManager.localize("startup-config"), managerapplet);
        target = StartupConfigTask.monitor.progress;
    }

    @Override
    public void execute(String backupDir)
    {
        File file = new File(backupDir + File.separator + "startup-config.cfg");
        // Runs on the device after the upload, copying the file by its name into startup-config.
        command = "copy /noconfirm " + file.getName() + " startup-config";
        addCurrentCommandTo(commandQueue, new StartupConfigFilter("Startup config"));
        RestoreWorker restoreworker = buildWorkerFromQueue();
        uploadFile(file.getAbsolutePath(), file.getName(), restoreworker);
        threadCount = 1;
        monitor.onHandlerDone(this);
    }

}
