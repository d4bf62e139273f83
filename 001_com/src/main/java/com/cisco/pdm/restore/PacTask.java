/*
 * Restores PAC files from the backup's pac folder. For each entry it finds the deepest last file,
 * uploads it to flash and queues an "http-proxy pac flash:/<name>" command. Each command gets its
 * own worker, linked to the one built before it, and only the newest worker is started on the
 * monitor's progress panel. threadCount grows by one per file handled.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager, RestoreProgressPanel, RestoreWorker
public class PacTask extends ConfigRestorer
{

    /**
     * Last plain file findLastFile reached; execute does not clear it between entries, so it keeps
     * its value from earlier entries.
     */
    private File currentFile;

    public PacTask(ManagerApplet managerapplet)
    {
        super("pac", RestoreManager.localize("pac"), managerapplet);
        currentFile = null;
    }

    @Override
    public void execute(String backupDir)
    {
        String pacDir = backupDir + File.separator + feature;
        File file = new File(pacDir);
        RestoreWorker worker = null;
        RestoreWorker previousWorker = null;
        addHeader();
        if(file.exists())
        {
            File files[] = file.listFiles();
            for(int i = 0; i < files.length; i++)
            {
                findLastFile(files[i].getAbsoluteFile());
                if(currentFile == null)
                    continue;
                // Only files whose absolute path contains "flash" or "disk" are restored; others
                // are skipped.
                if(-1 == currentFile.getAbsolutePath().indexOf("flash") && -1 == currentFile.getAbsolutePath().indexOf("disk"))
                    continue;
                super.uploadToFlash(currentFile.getAbsolutePath(), currentFile.getName());
                command = "http-proxy pac flash:/" + currentFile.getName();
                addCommand();
                worker = buildWorkerFromQueue();
                // The newest worker points back at the previous one, so the worker started below
                // heads a chain through all of them.
                worker.nextWorker = previousWorker;
                previousWorker = worker;
                threadCount++;
            }

            if(worker != null)
                task = monitor.progress.startProgress(worker);
        }
        monitor.onHandlerDone(this);
    }

    /**
     * Depth-first walk that assigns currentFile to each plain file in turn, so it ends holding the
     * last file of the last subtree in listing order.
     */
    private void findLastFile(File file)
    {
        File files[] = file.listFiles();
        for(int i = 0; i < files.length; i++)
            if(files[i].isDirectory())
                findLastFile(files[i]);
            else
                currentFile = files[i];

    }
}
