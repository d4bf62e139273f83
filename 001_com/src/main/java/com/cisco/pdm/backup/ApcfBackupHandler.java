/*
 * Backs up APCF files. It reads the running-config lines that match apcf, records each referenced
 * path in apcf.txt under <backupDirectory>/APCF, and turns each path into a download job through
 * importRemoteFile. The jobs are chained through previousJob and only the last one is started
 * here; each onComplete then starts its predecessor. The manager's startTaskIfIdle is called on
 * every path out of backup.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileWriter;
import java.util.StringTokenizer;

public class ApcfBackupHandler extends AbstractBackupHandler {

    public ApcfBackupHandler(ManagerApplet context) {
        super("APCF", BackupManager.lookupValue("APCF"), context );
    }

    @Override
    public void backup( final String backupDirectory ) {
        StringTokenizer tokens;
        String cli = this.runCli("sh run | include apcf ");
        // A null result, from failure or from empty or rejected output, skips the feature but
        // still calls startTaskIfIdle.
        if ( null == cli) {
            manager.startTaskIfIdle(this);
            return;
        }

        tokens = new StringTokenizer( cli, "\n");

        String destinationDirectory = backupDirectory+File.separator+this.featureName;
        File myfile = new File(destinationDirectory);
        myfile.mkdir();
        FileDownloader previous=null;
        FileDownloader job=null;
         // Now ready to start processing local and remote image files ...

        String out = backupDirectory+File.separator+featureName;
        File user_path = new File(out);
        if (!user_path.exists())  {
            user_path.mkdir();
        }
        File meta_file = new File(out+File.separator+"apcf.txt" );
        FileWriter writer=null;
        try {
            writer = new FileWriter(meta_file);
        } catch ( Exception ign) {}

        while ( tokens.hasMoreTokens()) {// device lines
            String token = tokens.nextToken();
            // The second whitespace token of each line is taken as the file path, for example
            // disk0:/x.xml from "apcf disk0:/x.xml"; every line must have at least two tokens.
            token = getSecondToken(token);
            if ( writer != null ) {
                try {
                writer.write(token+"\n");
                } catch ( Exception ign ) {}
            }

            FileDownloader next = super.importRemoteFile( destinationDirectory, token );
            if ( next != null) {
                job=next;
                // Links each new job to the one made before it, so the whole chain runs back to
                // the first file once the newest job completes.
                job.previousJob = previous;// chain to the previous job
                previous=job;
            }
        }
        if ( writer != null  ) {
            try { writer.close();
                } catch ( Exception ign ) {}
        }
        // Only the newest job is started here; the rest run from onComplete. If no job was made,
        // no success message is added.
        if ( job != null) {// cache apcf profiles
            this.lastJob = this.progress.execute(job);
            this.addItem(lastJob);
            BackupStatisticsWindow.addSuccessMessage(this.displayName+" available");
        }

        manager.startTaskIfIdle(this);
    }
    private String getSecondToken( String line) {
        StringTokenizer tokens = new StringTokenizer(line);
        String[] split = new String[tokens.countTokens()];
        int n=0;
        while ( tokens.hasMoreTokens()) {
            split[n++]=tokens.nextToken();
        }
        return split[1];
    }
}
