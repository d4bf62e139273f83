/*
 * Base for feature backup handlers. Subclasses run device CLI commands through runCli, turn the
 * output into FileDownloader jobs, and hand those jobs to the shared BackupProgressPanel, which
 * runs each job's doWork and then its onComplete. A FileDownloader builds an HTTP URL from the
 * device base URL, or uses an absolute URL, and streams the response into a local file. When it
 * completes, it may start a chained predecessor job. Each handler counts created jobs in jobCount
 * and completed ones in completedCount; when the two match, fireFinished bumps a static counter
 * shared by all handlers and notifies the BackupManager listener with a "finish" property change.
 */
package com.cisco.pdm.backup;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.filetransfer.CredentialsPanel;

import java.beans.PropertyChangeSupport;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * Subclasses implement backup and must either let completedCount reach jobCount or call
 * fireFinished themselves, so that the listener learns they are done.
 */
public abstract class AbstractBackupHandler implements BackupTask {
    /**
     * Feature keyword appended to the show import and export webvpn commands, and used by
     * subclasses as their backup subdirectory name.
     */
    protected String featureName;
    /**
     * Label used in the user-facing success and failure messages.
     */
    protected String displayName;
    protected static final String showImportPrefix = "show import webvpn ";
    private static final String exportPrefix = "export webvpn ";
    /**
     * Shared panel copied from BackupManager.progress at construction; it runs every job this
     * handler starts, and a later change to the static field does not reach this handler.
     */
    BackupProgressPanel progress;
    /**
     * Last CLI output, set to null after a failed, empty or rejected command.
     */
    private String response;
    private ManagerApplet  context;
    /**
     * Most recent task returned by the panel's execute.
     */
    WorkerTask lastJob;
    /**
     * Cleared when a CLI call fails after its retries or throws; nothing sets it back to true.
     */
    boolean succeeded = true; 
    /**
     * Set by any onComplete of this handler's jobs, so it becomes true after the first job
     * completes, not the last.
     */
    boolean finished = false;
    /**
     * When false, runCli adds no failure message and doWork adds no "Back up" message for this
     * handler.
     */
    boolean showMessages = true;
    AbstractBackupHandler owner = null;
    /**
     * Static, so every handler shares one manager; subclasses call its startTaskIfIdle at the end
     * of backup.
     */
    static BackupManager manager;
    /**
     * Guarded by synchronizing on the list itself in addItem and getItemCount.
     */
    ArrayList items = new ArrayList();// of WorkerTask items
    ArrayList importedFiles = new ArrayList();// names of files copied to the device disk
    /**
     * jobCount counts every created or submitted job, started or not; completedCount counts
     * onComplete calls, and onComplete fires finish when the two become equal.
     */
    int jobCount = 0;
    int completedCount = 0;
    /**
     * Shared by all handlers; each fireFinished adds one and sends the new total as the event's
     * new value.
     */
    static int globalFinishCount = 0;
    /**
     * Points at whichever handler most recently registered a finish listener.
     */
    static AbstractBackupHandler current;
    final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    static int pendingCount = 0;
    
    /**
     * Registers the manager for the "finish" event and also records this handler as the static
     * current one.
     */
    public void addFinishListener(BackupManager listener) {
        changeSupport.addPropertyChangeListener(listener);
        AbstractBackupHandler.current = this;
    }

    public AbstractBackupHandler(String featureName, String displayName,  ManagerApplet context) {
        this.featureName = featureName;
        this.context = context;
        this.displayName = displayName;
        this.progress = BackupManager.progress;
    }

    // can be overriden
    protected String fetchImportConfig() {
        // Returns the output of "show import webvpn <featureName>", or null when runCli rejects
        // it.
        return runCli(showImportPrefix + this.featureName);
    }
    public int getItemCount() {
        int size;
        synchronized ( items) {
            size = items.size();
        }
        return size;
    }
    public synchronized int getCompletedCount() {
        return completedCount;
    }
    public synchronized void incrementCompleted() {
        this.completedCount++;
    }
    static public synchronized void incrementFinishCount() {
        ++globalFinishCount;
    }

    static public synchronized int getFinishCount() {
        return globalFinishCount;
    }

    static public void resetFinishCount() {
        globalFinishCount = 0;
    }

    public void addItem(WorkerTask item) {
        synchronized (this.items) {
            this.items.add(item);
        }
    }
    /**
     * The count is incremented before it is read, so the first handler to finish reports 1, the
     * next 2, and so on. The old value is the handler and the new value an Integer; they never
     * compare equal, so the event is always delivered.
     */
    public void fireFinished() {
        AbstractBackupHandler.incrementFinishCount();
        changeSupport.firePropertyChange("finish", this, new Integer(AbstractBackupHandler.getFinishCount()));
    }
    
    /**
     * Retry counter for runCli; it starts at 1 and is reset to 1 once a retried call returns.
     */
    int attempts=1;
    /**
     * Returns the command's output or null. A reply starting with either error prefix is retried
     * after three seconds, for up to three calls in total (attempts 1, 2, 3), and the third
     * failure clears succeeded. Output that is empty, starts with "No", or contains "%Error" or
     * "%ERROR" counts as no data: it yields null and, if showMessages is set, a failure message,
     * but succeeded stays true. Any exception, including from a null reply, returns null and
     * clears succeeded.
     */
    protected String runCli(String command) {
        try {
            this.response = MainFrameController.getConfigHelper().handle(command);
            if (this.response.startsWith("ASDM received an error") || 
                this.response.startsWith("ASDM did not get a response")) {
                this.response = null;
                System.out.println("\nAbstractBackupHandler.getImportResponse CLI failed: "+command+ " cnt="+attempts+"\n");
                if ( attempts < 3) {
                    try {Thread.sleep(3000); } catch(Exception ignore) {}
                    attempts++;
                    String retried = runCli(command);
                    // Resets the budget for the next command once the nested calls have unwound.
                    attempts = 1;
                    return retried;
                }
                this.succeeded = false;

            } else {
                if ( this.response.equalsIgnoreCase("") || this.response.startsWith("No") ||
                        -1 != this.response.indexOf("%Error") || -1 != this.response.indexOf("%ERROR")) {
                    System.out.println("CLI Response of " + command + ":\n" + this.response);
                    if ( this.showMessages ) {
                        BackupStatisticsWindow.addFailureMessage("No " + this.displayName + " available");
                    }
                    this.response = null;
                }
            }
        } catch (Exception ignore) {
            this.response = null;
            this.succeeded = false;
        }
        return this.response;
    }

    public WorkerTask getLastJob() {
        return lastJob;
    }

    public boolean isFinished() {
       return finished;
    }

    @Override
    public abstract void backup(String backupDirectory);

    /**
     * Starts "export webvpn <feature> <exportConfig> stdout" at once. Both URL flags are false, so
     * doWork sends the command through the device exec URL.
     */
    protected void queueExport(String basePath, String exportConfig, String fileName) {
        this.submitJob(basePath, exportPrefix+this.featureName+" "+exportConfig+" stdout", false, false, fileName );
    }
    /**
     * Builds the same export command as queueExport, but returns the job and starts it only when
     * run is true; the job counts toward jobCount either way.
     */
    protected FileDownloader queueExportJob(String basePath, String exportConfig, String fileName, boolean run) {
        return this.createJob(basePath, exportPrefix+this.featureName+" "+exportConfig+" stdout", false, false, fileName, run );
    }
    // Extract third token and remove any colons from it
    protected String extractIdentifier(String response) {
        // Example: "x y name:1 z" gives "name1"; a line with fewer than three tokens gives null.
        String identifnier=null;

        StringTokenizer tokens = new StringTokenizer(response);
        String[] split = new String[tokens.countTokens()];
        int n=0;
        while ( tokens.hasMoreTokens()) {
            split[n++]=tokens.nextToken();
        }
        if ( split.length >= 3 ) {
            identifnier = stripColons( split[2]);
        }
        return identifnier;
    }
    // remove colons from string
    protected String stripColons( String token) {
        // Colons act as delimiters, so every colon vanishes: "disk0:/a.bin" becomes "disk0/a.bin",
        // the form doWork recognises as a device-disk path.
        StringBuffer buf = new StringBuffer();
        StringTokenizer temp = new StringTokenizer(token, ":");
        while ( temp.hasMoreTokens()) {
            buf.append( temp.nextToken());
        }
        return buf.toString();
    }
    /**
    *  parse a line into tokens, but permute elements 2 and 3 where
    *  dir=image (disk).
    * @param line
    * @return String array of tokens
    */
    protected String[] splitTokens(String line) {
        StringTokenizer tokens = new StringTokenizer(line);
        String[] split = new String[tokens.countTokens()];
        int n=0;
        while ( tokens.hasMoreTokens()) {
            split[n++]=tokens.nextToken();
        }
        // The swap needs at least four tokens. Example: "x image disk0:/a.pkg 1" becomes [x,
        // image, 1, disk0:/a.pkg].
        if ( split.length > 3 &&  split[1].equalsIgnoreCase("image")) {
            String temp = split[2];
            split[2] = split[3];
            split[3] = temp;
        }
        return split;
    }
    
// Get the result of all jobs ...
    public boolean isSucceeded() {
        // Reflects only CLI failures recorded by runCli; download errors inside FileDownloader do
        // not change it.
        return this.succeeded;
    }
    public boolean isUrlReachable( URL url) {
        // True only if the URL opens and yields at least one byte; any exception counts as
        // unreachable.
        boolean result = false;
        try {
            InputStream in = url.openConnection().getInputStream();
            if ( in != null) {
                if ( in.read() != -1) {
                    result=true;
                }
                in.close();
            }
        } catch ( Exception ecx) { }
       return result;
    }
    /**
     * Runs the string passed as protocol as a CLI command on its own thread, then starts job on
     * the view if job is set. The constructor logs that string in the view's message area.
     */
    class ImportThread extends Thread {
        private BackupProgressPanel view;
        private String protocol;
        FileDownloader job;
        ImportThread( String protocol, BackupProgressPanel view) {
            this.protocol = protocol;
            this.view = view;
            view.messageArea.setText(view.messageArea.getText() + "\n" +
                                        "Import using " + protocol + ".");
        }
        @Override
        public void run() {
            AbstractBackupHandler.this.response = AbstractBackupHandler.this.runCli(this.protocol);
            // The constructor leaves job unset; it must be assigned before start for a download to
            // follow the command.
            if ( this.job != null) {
                AbstractBackupHandler.this.lastJob = view.execute( this.job);
            }
        }

    }
// -----------------------------------------------------------------------------
    /* Creates the local directories and the download job for a remote file
     * of the local image cache.
    *  @param baseDir Local directory for storing images.
    *  @param path Path of remote file to download, i.e. disk:/svc-webvpn.plug-in
    *  @return Download job for the file, or null.
    */
    protected FileDownloader importRemoteFile(String baseDir, String path) {

        if ( baseDir == null || path == null)  {
            return null;
        }

        Object  descriptor = null;
        String destDir, tmpPath;
        // Only the parent of the remote path becomes local subdirectories. With '/' as separator,
        // "disk:/svc.pkg" has parent "disk:", giving baseDir/disk. A bare file name has no parent,
        // so no job is created.
        tmpPath = new File(path).getParent();
        //
        // Local directory for the specified file, or null if failed.
        //
        destDir = createSubdirectories( baseDir, tmpPath );
        if ( destDir == null) {
            System.out.println("importRemoteFiles " +destDir+ " "+path);
            return null;
        }

        // See if this is a local disk type file
        if ( path.indexOf("flash") != -1 || path.indexOf("disk") != -1) {
            String diskPath = stripColons(path);
            descriptor = this.createJob( destDir, diskPath, true, false, new File(diskPath).getName( ), false);
        } else if ( path.indexOf("tftp") != -1) {
            descriptor = copyToDisk( destDir, path );
        } else {
            // Any other source asks the user for credentials. If the dialog is not confirmed with
            // OK, descriptor stays null and null is returned.
            CredentialsPanel panel = new CredentialsPanel ();
            panel.setDescription("Enter the username and password for the remote server file " +
                path + ". If any field is not required, leave the corresponding field blank and click OK " +  
                "to continue the file transfer.");
            String temp;
            int rtn = FrameDialog.showPanelDialog( "Enter Username and Password", panel, null, null );
            if ( rtn == FrameDialog.RESULT_OK) {
                // Auth is assembled as domain;user:password@, skipping blank parts. For example,
                // domain D, user u and password p give "D;u:p@", and a password alone gives ":p@".
                String auth= "";
                String text = panel.getDomainField().getText().trim();
                if ( text.length() > 0) {
                    auth = auth + text + ";";
                }
                text = panel.getUsernameField().getText().trim();
                if ( text.length() > 0) {
                    auth = auth + panel.getUsernameField().getText();
                }
                text = new String( panel.getPasswordField().getPassword()).trim();
                if ( text.length() > 0) {
                    auth = auth + ":";
                    auth = auth + new String( panel.getPasswordField().getPassword());
                }
                if ( auth.length() > 0) {
                    auth = auth + "@";
                }
                path = buildUrlWithCredentials(path, auth);// 'insert' crendentials
                String ftp = "ftp://";
                // FTP URLs also go through the device copy. Others, such as HTTP, are downloaded
                // directly with the URL used as is.
                if ( path.indexOf( ftp) != -1) {
                    descriptor = copyToDisk( destDir, path );
                } else {
                    descriptor = this.createJob( destDir, path, false, true, (temp=new File(path).getName( ) )  , false);
                }
            } // end if OK

        } return (FileDownloader)descriptor;
    }
/**
 * Copies the remote file to disk0 with a CLI copy, then returns an unstarted job that downloads
 * the device copy through the base URL. When the copy gives no usable output, it returns null and
 * records nothing in importedFiles.
 */
private FileDownloader copyToDisk( String baseDir, String path ) {
    FileDownloader descriptor = null;
    String filePath = "";// copy binary to device and finish with local copy.
    filePath = "disk0://" +new File(path).getName( );
    this.response = this.runCli("copy /noconfirm " +path + " " + filePath);
    filePath = stripColons(filePath);// remove colons from the disk path
    if ( this.response != null ) {
        descriptor = this.createJob( baseDir, filePath.trim(), true, false, new File(filePath).getName( ) , false);
        importedFiles.add(new File(path).getName( ));
    }
    return descriptor;
}
private String buildUrlWithCredentials( String path, String auth ) {
        int sep = path.indexOf("://");
        if ( sep != -1) {
            return path.substring(0, sep + 3) + auth + path.substring(sep + 3);
        }
        StringTokenizer temp = new StringTokenizer(path, "://");
        String tokens[] = new String[ temp.countTokens()];
        int n=0;
        while ( temp.hasMoreTokens()) {
            tokens[n++]=temp.nextToken();
        }
        path= tokens[0] + "://" + auth;
        for ( int i=1; i<tokens.length; i++) {
            path = path + tokens[i] + "/";
        }
        path = path.substring(0, path.lastIndexOf("/"));// trim last
        return path;
}
    /**
     *  submit a download for the backup, using the panel managed thread
    *
    */
    protected boolean submitJob( String basePath, String exportCommand, boolean baseRequired, boolean fullPath, String filename) {
        // Always starts the job and returns true; the job is also counted in jobCount.
        FileDownloader job = new FileDownloader( this.progress, basePath, exportCommand, baseRequired, fullPath, filename );
        this.lastJob = this.progress.execute(job);
        this.jobCount++;
        return true;
    }
    protected FileDownloader createJob( String basePath, String exportCommand, boolean baseRequired, boolean fullPath, String filename, boolean run) {
        // baseRequired maps to useBaseUrl and fullPath to isAbsoluteUrl. With run false, the
        // caller must start the job; it still counts toward jobCount, so finish cannot fire until
        // it has run.
        FileDownloader job = new FileDownloader( this.progress, basePath, exportCommand, baseRequired, fullPath, filename );
        if ( run) {
            this.lastJob = this.progress.execute(job);
        }
        this.jobCount++;
        return job;
    }
    /**
     * Downloads one remote resource over HTTP into localDir/fileName. previousJob links jobs into
     * a chain that runs backwards: onComplete starts previousJob, so only the newest job of a
     * chain is started directly.
     */
    class FileDownloader implements WorkerCallback {
        BackupProgressPanel panel;
        String localDir;
        String remotePath;
        boolean useBaseUrl;// prefix remotePath with the device base URL
        boolean isAbsoluteUrl;// url is fully formed, use as is.
        String fileName;
        /**
         * Shared by doWork and its cleanup blocks; it is set to null after each disconnect.
         */
        HttpURLConnection con;
        URL url;
        FileDownloader previousJob=null;

        public FileDownloader ( BackupProgressPanel panel, String localDir, String remotePath,
            boolean useBaseUrl, boolean isAbsoluteUrl, String fileName) {
            super();
            this.panel = panel;
            this.localDir = localDir;
            this.remotePath = remotePath;
            this.useBaseUrl = useBaseUrl;
            this.isAbsoluteUrl = isAbsoluteUrl;
            this.fileName = fileName;
        }

        /**
         * Prepares a GET request, not yet sent, that carries the session's Basic authorization
         * header when there is one. Returns null if the URL cannot be opened as an HTTP
         * connection.
         */
        HttpURLConnection openConnection( URL url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection)url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setAllowUserInteraction(true);
                connection.setUseCaches(true);
                connection.setRequestMethod("GET");
                if ( DeviceContext.getBasicAuthHeader() != null ) {
                    connection.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
                }

                connection.setRequestProperty("Content-Type", "application/octet-stream");
            } catch( Exception ex) {
               connection=null;
            }
            return connection;

        }
        @Override
        public void doWork(Object input) {
          // Device-disk paths are logged as downloads. Export commands are logged as "Back up"
          // plus the text between the prefix and "stdout", so "export webvpn APCF foo stdout"
          // shows "Back up APCF foo ".
          if ( this.remotePath.startsWith("disk0/") ||  this.remotePath.startsWith("flash/")) {
              this.panel.appendMessage("\nDownload "  + this.remotePath);
          } else {
              System.out.println("Backup CLI: " +   this.remotePath);// trace only
              if ( (this.remotePath.startsWith(AbstractBackupHandler.exportPrefix)) &&
                      AbstractBackupHandler.this.showMessages) {
                  try {
                      int stop = remotePath.indexOf("stdout");
                      if ( stop < 0 ) {
                          stop = remotePath.length();
                      }

                      String msg  = "Back up " + remotePath.substring(
                      AbstractBackupHandler.exportPrefix.length(), stop);
                      this.panel.appendMessage("\n"  + msg);
                  } catch ( Exception ignore) {}
              }
          }

          FileOutputStream fout=null;
          DataOutputStream dout = null;
          try {
            // The base URL comes from the applet session in context mode, otherwise from the
            // current device.
            String urlBase = MainFrameController.isContextMode()?
                                        AbstractBackupHandler.this.context.getSession().getDatabase().getBaseUrl():
                                        MainFrameController.currentDevice().getDatabase().getBaseUrl();// base path for HTTP session with device
            // Three URL forms: the remote path as is, the base URL plus the path, or the base URL
            // plus "exec/" plus the URL-encoded CLI command. For example, "more
            // system:running-config" becomes exec/more+system%3Arunning-config.
            if ( this.isAbsoluteUrl) {
                url = new URL( this.remotePath);    
            } else if ( this.useBaseUrl) {
                url = new URL( urlBase + this.remotePath);
            } else {
                url = new URL( urlBase + "exec/" + URLEncoder.encode(remotePath, "UTF-8"));
            }

             con = openConnection(url);// may be null
             if ( con != null) {
                 try {
                     Thread.sleep(100);
                 } catch (Exception ign) {}
                InputStream in = null;
                // The stream is requested at most twice. After an IOException the connection is
                // dropped, the thread waits three seconds and a new connection is opened. The loop
                // ends once a stream is obtained, after the second retry, when reopening fails, or
                // on any other exception.
                int retry=0;// retry the connection up to two times
                while(true) {
                    try { in = con.getInputStream();
                    } catch ( IOException ctx)  {
                        try {
                            con.disconnect();
                        } catch ( Exception ex) {
                            ex.printStackTrace();
                        }
                        in=null;
                        System.out.println("Connection error for "+url.toExternalForm()+". Retrying ...");
                        try { Thread.sleep(3000); } catch(Exception ignore) {}
                        con=null;
                        retry++;
                        con = this.openConnection(url);// may be null too
                        if ( con == null ) {
                            System.out.println("Retry failed for " +   this.remotePath+".");
                            break;
                        }
                    } catch ( Exception ctx)  {
                        ctx.printStackTrace();
                        break;
                    }
                    if ( in != null || retry==2) { break; }
                    
                }
                // With no stream, the job ends without writing a file or telling the panel, and
                // succeeded is left unchanged.
                if ( in == null ) {
                    try {
                        con.disconnect();// just close the connection
                        con=null;
                    } catch ( Exception ex) {
                    }
                    return;
                }

                byte[] buf = new byte[4096];
                int i=0;
                try {

                    // An existing file with the same name is overwritten.
                    File fileName = new File(localDir+File.separator+this.fileName);
                    fout = new FileOutputStream(fileName);
                    dout = new DataOutputStream( fout);
                    int count = 0;
                    // write the result files, by chunks.  Update status bar every 60*chunkSize
                    while (((count=in.read(buf, 0, buf.length)) != -1)) {
                        dout.write(buf, 0, count);
                        // Progress advances on reads 0, 60, 120 and so on, so any non-empty
                        // download moves the bar at least once.
                        if (i++ % 60 == 0 ) {
                            this.panel.advanceProgress( 1);
                        }
                    }
                    fout.close();
                    dout.close();
                    in.close();
                    con.disconnect();
                    con=null;
                } catch(Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if ( fout != null) {
                            fout.close();
                        }
                        if ( dout != null) {
                            dout.close();
                        }
                        if ( con != null) {
                            con.disconnect();
                        }
                        con=null;
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                } // end try
            } else {
               // The message is appended through invokeLater, so the Swing update runs on the
               // event dispatch thread.
               SwingUtilities.invokeLater( new Runnable() {
                    @Override
                    public void run() {
                        AbstractBackupHandler.FileDownloader.this.panel.messageArea.append("\nConnection failed for "+ AbstractBackupHandler.FileDownloader.this.remotePath+".");
                    }
                });
            } // end if
            } catch (Exception ctx) {
                ctx.printStackTrace();
            } finally {
                try {
                    if ( fout != null) {
                            fout.close();
                        }
                        if ( dout != null) {
                            dout.close();
                        }
                        if ( con != null) {
                            con.disconnect();
                        }
                        con=null;
                } catch ( Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        @Override
        public void onComplete(boolean b, boolean b1) {
            AbstractBackupHandler.this.finished = true;
            if ( this.previousJob != null) {
                AbstractBackupHandler.this.lastJob = this.panel.execute(this.previousJob);
                AbstractBackupHandler.this.addItem(AbstractBackupHandler.this.lastJob);
            }
            AbstractBackupHandler.this.incrementCompleted();
            if ( AbstractBackupHandler.this.getCompletedCount()%5==0) {
                this.panel.advanceProgress(1);
            }
            if ( AbstractBackupHandler.this.getCompletedCount()==AbstractBackupHandler.this.jobCount) {
                AbstractBackupHandler.this.fireFinished();
            }
         }
    }
/**
*  Ensure the complete path exists.
* @param path
* @return Directory string or null upon error
*/
    private String createSubdirectories(String baseDir, String path ) {
        if ( baseDir == null || path == null) {
            System.out.println("createSubdirectories failed " +(baseDir == null?"baseDir null": ( baseDir+" " +( path == null?"path null":path))));
            return null;
        }

        StringBuffer sd = new StringBuffer(baseDir);
        StringTokenizer pathnames = new StringTokenizer(path, ":/\\");// device to host path
        try {
        while (pathnames.hasMoreTokens()) {
            String token = pathnames.nextToken();
            if ( token.startsWith("/") || token.startsWith("\\") ) {
                sd.append(File.separator+token.substring(1));
            } else {
                sd.append(File.separator+token);
            }

            File file = new File(sd.toString());
            if (!file.exists()) {
                if (!file.mkdir()) {
                    return null;
                }
            }
        }
        } catch ( Exception ctx) {

        }
        return sd.toString();
    }

}
