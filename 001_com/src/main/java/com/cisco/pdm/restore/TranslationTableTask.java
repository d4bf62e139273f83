package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager, RestoreWorker
public class TranslationTableTask extends ConfigRestorer
{

    public TranslationTableTask(ManagerApplet managerapplet)
    {
        super("translation-table", RestoreManager.localize("translation-table"), managerapplet);
    }

    @Override
    public void execute(String backupDir)
        throws Exception
    {
        String featureDir = backupDir + File.separator + feature;
        File languageDirs[] = (new File(featureDir)).listFiles();
        String commandPrefix = "import webvpn " + feature + " ";
        // length of the "language_" directory prefix
        byte prefixLength = 9;
        RestoreWorker restoreworker = null;
        ArrayList remoteNames = new ArrayList();
        ArrayList localPaths = new ArrayList();
        try
        {
            for (int i = 0; i < languageDirs.length; i++)
            {
                File files[] = languageDirs[i].listFiles();
                for (int j = 0; j < files.length; j++)
                {
                    // E.g. folder "language_fr" and file "t.po" give "fr_t.po".
                    remoteNames.add(languageDirs[i].getName().substring(prefixLength) + '_' + files[j].getName());
                    localPaths.add(files[j].getAbsolutePath());
                    // splitWords adds the folder's words with trailing spaces, so for
                    // "language_fr" the command holds "language fr " followed by a further space
                    // and the file name.
                    command = commandPrefix + super.stripExtension(files[j].getName()) + " " + splitWords(languageDirs[i].getName()) + " " + files[j].getName();
                    addCommand();
                }

            }

            restoreworker = buildWorkerFromQueue();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // restoreworker stays null when the loop or worker build threw.
        if(restoreworker != null)
        {
            String remotePaths[] = new String[remoteNames.size()];
            String localFiles[] = new String[localPaths.size()];
            for(int k = 0; k < remoteNames.size(); k++)
            {
                remotePaths[k] = "flash:/" + (String)remoteNames.get(k);
                localFiles[k] = (String)localPaths.get(k);
                // Locates the feature folder in the local path, so the log line shows the path
                // from there on.
                int index = localFiles[k].indexOf(File.separator + feature + File.separator);
                System.out.println("Upload file " + localFiles[k].substring(index) + " to " + remotePaths[k]);
                addMessage(remotePaths[k]);
            }

            task = super.startUpload(localFiles, remotePaths, restoreworker, true);
            threadCount = 2;
        }
        monitor.onHandlerDone(this);
    }

    /**
     * Joins the underscore-separated parts of name, each followed by a space, e.g. "language_fr"
     * becomes "language fr ".
     */
    private String splitWords(String name)
    {
        StringTokenizer tokenizer = new StringTokenizer(name, "_");
        String words = "";
        for(; tokenizer.hasMoreTokens(); words = words + tokenizer.nextToken() + " ");
        return words;
    }
}
