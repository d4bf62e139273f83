/*
 * Restores saved configuration files to a device. Each file becomes a queue of CLI lines, and the
 * queues run one after another in background workers. A subclass's execute picks a folder and
 * calls restoreConfigurations, which wraps each file as an import command, Base64-encoded data
 * lines and a quit, then builds one RestoreWorker per file and links them into a chain. Each
 * finished worker raises the shared finishedCount and starts its successor until threadCount is
 * reached; notifyFinished then raises the static finishCount and fires a "finish" event to the
 * RestoreManager listener. UploadWorker is a separate path that POSTs files straight to the
 * device's flash over HTTP.
 */
package com.cisco.pdm.restore;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;

import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class to restore WebVPN configurations.
 */
public abstract class ConfigRestorer implements ImportTask {
    /**
     * feature names both the folder the files are read from and the keyword placed after "import
     * webvpn"; displayName labels progress messages and worker logs.
     */
    protected String feature, displayName;
    protected ArrayList<String> messages = new ArrayList<>();
    ManagerApplet context;
    /**
     * Shared queue that addHeader, addCommand, addQuit and the other no-argument helpers append
     * to; it is emptied whenever a worker is built from it or executeQueued sends it.
     */
    protected Vector commandQueue = new Vector(0, 1);
    private String configureCommand = "configure terminal";
    private String webvpnKeyword = "webvpn";

    /**
     * Current CLI line used by addCommand, addCurrentCommandTo, addResponseCommand and
     * addFilledCommand, so set it before calling any of them.
     */
    protected String command;
    /**
     * Static, so all restorers share one manager; its progress panel is dereferenced by
     * reportProgress, restoreConfigurations and createWorker, so it has to be assigned before any
     * of them runs.
     */
    static RestoreManager monitor;
    WorkerTask task;
    /**
     * Number of workers this restorer expects to finish; restoreConfigurations adds one per file,
     * and completion handlers compare finishedCount against it.
     */
    int threadCount = 0;
    Integer finishedCount = 0;
    ConfigRestorer nextWorker = null;
    boolean showProgress = true; // false suppresses messages in the progress window
    /**
     * Running total of restored bytes: createWorker adds the length of each encoded data line, and
     * UploadWorker adds the size the device reports.
     */
    int byteCount = 0;
    /**
     * Captured once, when the restorer is constructed, and handed to every PreviewCliCommands
     * built later.
     */
    Firewall session = MainFrameController.getInstance2().getCurrentDevice();

    /**
     * Static pointer to the restorer that most recently registered a listener.
     */
    static ConfigRestorer current = null;

    /**
     * Static count of finished restorers, shared by all subclasses; it is reset through
     * resetFinishCount.
     */
    static int finishCount = 0;


    /**
     * Carries the "finish" events that notifyFinished fires to the registered RestoreManager.
     */
    final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


    public ConfigRestorer(String feature, String displayName, ManagerApplet context) {
        this.feature = feature;
        this.displayName = displayName;
        this.context = context;
    }

    /**
     * Leaves displayName null, so progress messages built from it read "null" unless a subclass
     * sets it.
     */
    public ConfigRestorer(String feature, ManagerApplet context) {
        this.feature = feature;
        this.context = context;
    }

    /**
     * Writes the message to the shared progress panel and moves its bar forward by step units.
     */
    public void reportProgress(String msg, int step) {
        monitor.progress.appendMessage(msg);
        monitor.progress.advanceProgress(step);
    }

    public synchronized int getFinishedCount() {
        return finishedCount;
    }


    public void incrementFinished() {
        synchronized (this) {
            finishedCount++;
        }
    }


    /**
     * Besides registering the listener, this records this restorer in the static current field.
     */
    public void addChangeListener(RestoreManager listener) {
        changeSupport.addPropertyChangeListener(listener);
        current = this;
    }


    /* This method is called to execute each import task*/
    @Override
    public abstract void execute(String directory) throws Exception;


    /**
     * Reads the files under dirname/feature, then builds the worker chain and starts it at once.
     */
    protected RestoreWorker restoreFromDirectory(String dirname, String fileStartCommand) throws Exception {
        return restoreConfigurations(dirname + File.separator + this.feature, fileStartCommand, null, true);
    }


    /**
     * Turns every file in directory into its own worker and links the workers so each starts the
     * next on completion. currentWorker becomes the tail of the chain, so repeated calls with
     * runTask false can keep extending one chain. When runTask is false, nothing is started and
     * the handler is not notified; the caller gets the head of the chain to start itself.
     */
    protected RestoreWorker restoreConfigurations(String directory, String fileStartCommand, RestoreWorker currentWorker, boolean runTask) throws Exception {
        File[] files = (new File(directory)).listFiles();

        // listFiles yields null for a missing or unreadable directory; the feature is then skipped
        // and null is returned.
        if (files == null) {
            System.out.println("restoreConfigurations invalid " + directory);
            return null;
        }

        FileInputStream fis = null;
        // Files are read in 72-byte chunks, and each chunk becomes one Base64 command line. Since
        // 72 is a multiple of 3, only a file's last chunk can carry padding.
        final int increment = 72;
        byte[] bbuf = new byte[increment];
        int len;

        monitor.progress.appendMessage("\nRestore " + displayName + "\n");

        RestoreWorker lastWorker = null;
        RestoreWorker nextWorker = currentWorker;
        CliResponseHandler handler = this.new CliResponseHandler(displayName);
        try {
            Vector commands = new Vector();
            for (int i = 0; i < files.length; ++i) {
                fis = new FileInputStream(files[i]);
                // preCommand has no trailing space, so fileStartCommand supplies the separator.
                // Example: feature "url-list", fileStartCommand " ", file "sales.xml" gives
                // "import webvpn url-list sales stdin ".
                String preCommand = "import " + webvpnKeyword + " " + feature;
                String importCommand;
                // For this one feature the file name is sent with its extension; every other
                // feature drops everything from the first dot.
                if (feature.equals("AnyConnect-customization")) {
                    importCommand = preCommand + fileStartCommand + files[i].getName() + " stdin ";
                } else {
                    importCommand = preCommand + fileStartCommand + stripExtension(files[i].getName()) + " stdin ";
                }
                addCommandWithHandler(commands, importCommand, handler);
                while ((len = fis.read(bbuf, 0, increment)) != -1) {
                    String buf = new String(Base64Codec.encodeBytes(bbuf, len));
                    addCommandWithHandler(commands, buf, handler);
                }
                fis.close();
                this.addQuitTo(commands, handler);

                // Building the worker copies commands and then clears it, so the same vector
                // starts empty for the next file.
                lastWorker = buildWorker(commands);
                // Each new worker points to the one built before it, so the chain runs from the
                // last file listed back to the first. lastWorker ends up as the head.
                lastWorker.nextWorker = nextWorker;
                nextWorker = lastWorker;
                threadCount++;
            }
        } catch (Exception kmue) {
            kmue.printStackTrace();
        } finally {
            if (fis != null)
                fis.close();
        }

        // Only the head is started; every later file runs from the previous worker's onComplete.
        if (lastWorker != null && runTask) {
            task = monitor.progress.startProgress(lastWorker);
        }


        // The handler is told this restorer is done as soon as the chain is started, before any
        // worker has finished.
        if (runTask)
            this.monitor.onHandlerDone(this);

        // This is the head of the chain, or currentWorker unchanged when the directory held no
        // files.
        return nextWorker;
    }


    int getByteCount() {
        return byteCount;
    }


    void addMessage(String msg) {
        messages.add(msg);
    }


    protected void addHeader() {
        addConfigureHeader(commandQueue);
    }


    /**
     * Pairs the configure command with the webvpn keyword in one setting, so the device enters
     * configure mode and then the webvpn sub-mode.
     */
    protected void addConfigureHeader(Vector commandQueue) {
        commandQueue.addElement(new ConfigSetting(this.configureCommand, this.webvpnKeyword, ResponseParser.DEFAULT, null));
    }


    protected void addCommand() {
        commandQueue.addElement(new ConfigSetting(this.command, ResponseParser.DEFAULT, null));
    }


    /**
     * Queues the current command field rather than a passed string; a null handler falls back to
     * ResponseParser.DEFAULT.
     */
    protected void addCurrentCommandTo(Vector commandQueue, ResponseParser handler) {
        addCommandWithHandler(commandQueue, this.command, handler);
    }


    /**
     * A null handler means responses go to ResponseParser.DEFAULT instead.
     */
    protected void addCommandWithHandler(Vector commandQueue, String command, ResponseParser handler) {
        if (handler != null) {
            commandQueue.addElement(new ConfigSetting(command, handler, null));
        } else {
            commandQueue.addElement(new ConfigSetting(command, ResponseParser.DEFAULT, null));
        }
    }


    /**
     * Despite the parameter name, any string may be passed; it becomes the second string of the
     * setting, next to the current command.
     */
    protected void addResponseCommand(String webvpnKeyword) {
        commandQueue.addElement(new ConfigSetting(this.command, webvpnKeyword, ResponseParser.DEFAULT, null));
    }


    /**
     * Same as addResponseCommand, but it targets the given queue and falls back to
     * ResponseParser.DEFAULT when handler is null.
     */
    protected void addFilledCommand(Vector commandQueue, String webvpnKeyword, ResponseParser handler) {
        if (handler != null) {
            commandQueue.addElement(new ConfigSetting(this.command, webvpnKeyword, handler, null));
        } else {
            commandQueue.addElement(new ConfigSetting(this.command, webvpnKeyword, ResponseParser.DEFAULT, null));
        }
    }


    /**
     * Ends the queued import or sub-mode on the shared queue.
     */
    protected void addQuit() {
        commandQueue.addElement(new ConfigSetting("quit", ResponseParser.DEFAULT, null));
    }


    /**
     * The quit that follows each file's data lines in restoreConfigurations goes through here with
     * the response handler.
     */
    protected void addQuitTo(Vector commandQueue, ResponseParser handler) {
        if (handler != null) {
            commandQueue.addElement(new ConfigSetting("quit", handler, null));
        } else {
            commandQueue.addElement(new ConfigSetting("quit", ResponseParser.DEFAULT, null));
        }
    }


    /**
     * Returns whichever entry listFiles yields first; File.listFiles guarantees no order, and an
     * empty folder makes the [0] access throw.
     */
    protected File firstFileIn(String dirname) {
        return (new File(dirname)).listFiles()[0];
    }


    /**
     * Creates each parent folder of a device path, one level at a time. Example:
     * "disk0:/a/b/f.xml" yields "mkdir disk0:/a" and then "mkdir disk0:/a/b". The last segment is
     * taken as a file name, and empty segments from a doubled slash are skipped by the tokenizer.
     */
    protected void createDirectories(String dirName) {
        int startSlash = dirName.indexOf('/');

        if (startSlash == -1) // relative path _=> does not start with "disk0://"
            return;

        int lastSlash = dirName.lastIndexOf('/');

        // With only one slash, the path names a file at the root and there is nothing to create.
        if (startSlash == lastSlash)
            return;

        String disk = dirName.substring(0, startSlash);
        StringTokenizer st = new StringTokenizer(dirName.substring(startSlash + 1, lastSlash), "/");

        String currentPath = disk;
        // Puts back the colon if the part before the first slash lacks one, so the mkdir paths
        // read like "disk0:/a".
        if (!disk.endsWith(":")) currentPath += ":";
        while (st.hasMoreTokens()) {
            currentPath += "/" + st.nextToken();
            MainFrameController.getConfigHelper().handle("mkdir " + currentPath);
            System.out.println("CLI: mkdir " + currentPath);
        }
    }


    /**
     * Returns the whitespace-separated token at zero-based position count, or null when there are
     * too few tokens. Example: tokenAt("a b c", 1) gives "b", and tokenAt("a b", 2) gives null.
     */
    protected String tokenAt(String str, int count) {
        StringTokenizer st = new StringTokenizer(str);
        if (st.countTokens() <= count) return null;

        String[] tokens = new String[st.countTokens()];

        int index = 0;
        while (st.hasMoreTokens()) {
            tokens[index++] = st.nextToken();
        }
        return tokens[count];
    }


    /**
     * Same lookup as tokenAt, then every colon is removed from the chosen token.
     */
    protected String tokenWithoutColons(String str, int count) {
        StringTokenizer st = new StringTokenizer(str);
        if (st.countTokens() <= count) return null;

        String[] tokens = new String[st.countTokens()];

        int index = 0;
        while (st.hasMoreTokens()) {
            tokens[index++] = st.nextToken();
        }
        return stripColons(tokens[count]);
    }


    /**
     * Joins the colon-separated pieces, dropping the colons. Example: "a:b::c" becomes "abc".
     */
    protected String stripColons(String str) {
        StringTokenizer st = new StringTokenizer(str, ":");
        StringBuffer buffer = new StringBuffer();

        while (st.hasMoreTokens()) {
            buffer.append(st.nextToken());
        }
        return buffer.toString();
    }


    /**
     * run  the CLI from the outside of the executor
     *
     * @return the CLI result
     */
    protected String runCli(String cli) {
        String result = MainFrameController.getConfigHelper().handle(cli);

        // Empty output, output starting with "No", or output containing "%Error" counts as no
        // usable result.
        if (result.equalsIgnoreCase("") || result.startsWith("No") || -1 != result.indexOf("%Error"))
            return null;

        return result;
    }


    /**
     * Cuts at the first dot, not the last. Example: "a.b.xml" becomes "a". A name without a dot is
     * returned whole.
     */
    protected String stripExtension(String fileName) {
        int dotIndex = fileName.indexOf(".");
        return fileName.substring(0, (dotIndex != -1) ? dotIndex : fileName.length());
    }


    public ManagerApplet getContext() {
        return context;
    }


    /**
     * The upload runs through UrlListManager rather than UploadWorker, and it is reported as one
     * progress step.
     */
    protected void uploadToFlash(String fileName, String displayName) {
        this.reportProgress("Upload file to device flash:/" + displayName + "\n", 1);
        UrlListManager.uploadFile(DeviceContext.getParentFrame(), "flash:/" + displayName, fileName);
    }

    // for simpler interface
    protected WorkerTask uploadFile(String source, String destFileName, WorkerCallback nextWorker) {
        // Sends one file to flash:/destFileName; nextWorker, if not null, is started when the
        // upload completes.
        UploadItem items[] = new UploadItem[1];
        items[0] = new UploadItem("flash:/" + destFileName, source);
        return startUploadTask(items, nextWorker);
    }

    protected WorkerTask uploadFiles(String[] sources, String[] destFolders, WorkerCallback nextWorker) {
        return startUpload(sources, destFolders, nextWorker, false);
    }

    /**
     * sources and destFolders are parallel arrays, so destFolders must have at least as many
     * entries as sources. With fullPath true, each destination is used exactly as given; otherwise
     * it is placed under "flash:/".
     */
    protected WorkerTask startUpload(String[] sources, String[] destFolders, WorkerCallback nextWorker, boolean  fullPath) {

        UploadItem items[] = new UploadItem[sources.length];
        for (int i = 0; i < sources.length; i++) {
            // The log shows the source path starting at its separator-wrapped feature folder.
            int pos = sources[i].indexOf(File.separator + this.feature + File.separator);
            String displayPath = sources[i].substring(pos);
            if (fullPath) {
                items[i] = new UploadItem(destFolders[i], sources[i]);
                System.out.println("Upload file " + displayPath + " to device " + destFolders[i]);
            } else {
                items[i] = new UploadItem("flash:/" + destFolders[i], sources[i]);
                System.out.println("Upload file " + sources[i] + " to device " + "flash:/" + destFolders[i]);
            }
        }

        return startUploadTask(items, nextWorker);
    }

    protected WorkerTask uploadFileDefault(String source, String destFileName) {
        return uploadFile(source, destFileName, null);
    }


    /**
     * Sends the whole shared queue through a new executor, then clears the queue so the next batch
     * starts empty.
     */
    protected void executeQueued() {
        PreviewCliCommands executor = new PreviewCliCommands(context, this.session, commandQueue, null);
        executor.startSendThread(StatusDialog.getInstance(DeviceContext.getParentFrame()), true, true, true, 0, 1, true);
        commandQueue.clear();
    }


    /**
     * The parameter holds the full CLI line to send. The result is null on failure, on empty or
     * negative output, or when handle throws.
     */
    protected String runCliCommand(String webvpnKeyword) {
        String result = null;
        try {
            result = MainFrameController.getConfigHelper().handle(webvpnKeyword);
            // These two prefixes mark a failure to reach the device or a rejected request; they
            // are logged to the console only.
            if (result.startsWith("ASDM received an error") || result.startsWith("ASDM did not get a response")) {
                result = null;
                System.out.println("Restore CLI failed: " + webvpnKeyword + "\n");
            } else if (result.equalsIgnoreCase("") || result.startsWith("No") ||
                    -1 != result.indexOf("%Error") || -1 != result.indexOf("%ERROR")) {
                // The "No ... available" line is shown only when a progress panel exists and
                // showProgress is true.
                if (monitor != null && monitor.progress != null && showProgress)
                    monitor.progress.appendMessage("No " + displayName + " available\n");
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    protected RestoreWorker buildWorkerFromQueue() {
        return buildWorker(this.commandQueue);
    }


    /**
     * The worker copies the queue and then clears it, so callers can reuse the vector.
     */
    protected RestoreWorker buildWorker(Vector commandQueue) {
        return createWorker(commandQueue, null);
    }


    /**
     * Walks the queue before wrapping it in a worker. It logs the command lines, adds the length
     * of the encoded data lines to byteCount, and reports one progress step per import command.
     * These reports happen while the worker is built, not when it runs. A non-null info is kept
     * for the worker's toString.
     */
    protected RestoreWorker createWorker(Vector commandQueue, String info) {
        // set while the encoded lines of an import command are being counted
        boolean inImport = false;
        for (int i = 0; i < commandQueue.size(); i++) {
            String cli = ((ConfigSetting) commandQueue.get(i)).getCommand();
            // Lines containing "ticket epoch" are logged only up to "password ", with the rest
            // masked.
            if (cli.indexOf("ticket epoch") > -1) {
                int passwordIndex = cli.indexOf("password ");
                if (passwordIndex > -1) {
                    System.out.println("Restore CLI: " + cli.substring(0, passwordIndex) + "password ********");
                } else {
                    System.out.println("Restore CLI: " + cli);
                }
            } else if (cli.indexOf(' ') > 0) {
                System.out.println("Restore CLI: " + cli);
            } else if (!cli.equals("exit") && !cli.equals("webvpn") && inImport) {
                // Base64 data lines contain no spaces, so while inImport holds, every space-free
                // line except "exit" and "webvpn" counts toward byteCount. The import line itself
                // is checked before inImport is set, so it is not counted.
                byteCount += cli.length();
            }
            if (cli.startsWith("import webvpn ")) {
                try {
                    // Without "stdin" the whole rest of the line is used in the message, and
                    // inImport stays unchanged.
                    int stdinIndex = cli.indexOf("stdin");
                    if (stdinIndex < 0) {
                        stdinIndex = cli.length();
                    } else {
                        inImport = true;
                    }
                    // Example: "import webvpn url-list sales stdin " yields the progress text
                    // "Restore url-list sales ".
                    String message = "Restore " + cli.substring("import webvpn ".length(), stdinIndex);
                    reportProgress("\n" + message, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cli.indexOf(' ') > 0) {
                // Any other line containing a space ends the data block of the current import.
                inImport = false;
            }
        }
        RestoreWorker worker = new RestoreWorker(displayName, feature, monitor.progress, commandQueue);
        if (info != null) worker.info = info;
        return worker;
    }


    /**
     * PropertyChangeSupport skips events whose old and new values are equal; here the old value is
     * this restorer and the new one is an Integer, so the event is always fired.
     */
    public void notifyFinished() {
        incrementFinishCount();
        changeSupport.firePropertyChange("finish", this, getFinishCount());
    }


    /**
     * Runs one queue of CLI lines on a worker thread and, when done, either starts the next worker
     * in its chain or reports the restorer as finished.
     */
    class RestoreWorker implements WorkerCallback {
        /**
         * This field is the progress panel and hides the outer static monitor inside this class.
         */
        RestoreProgressPanel monitor;
        RestoreWorker nextWorker;
        String info;
        PreviewCliCommands executor;
        String displayName, feature;
        boolean success;

        public RestoreWorker(String displayName, String feature, RestoreProgressPanel monitor, Vector commandQueue) {
            this.monitor = monitor;
            // The executor gets its own copy of the queue, because the passed vector is cleared on
            // the next line.
            executor = new PreviewCliCommands(context, session, new Vector(commandQueue), null);
            this.displayName = displayName;
            this.feature = feature;
            commandQueue.clear();
        }


        /**
         * Builds from the outer restorer's shared commandQueue, leaving it empty.
         */
        public RestoreWorker(String displayName, String feature, RestoreProgressPanel monitor) {
            this(displayName, feature, monitor, ConfigRestorer.this.commandQueue);
        }


        @Override
        public String toString() {
            if (info != null)
                return "RestoreWorker for " + displayName + " with info :" + info;
            else
                return "RestoreWorker for " + displayName;
        }


        @Override
        public void doWork(Object arg) {
            monitor.advanceProgress(1);

            try {
                // After the commands are sent, the tunnel-group and DAP settings are also saved.
                // An exception in any of the three calls adds an error line to the panel.
                success = executor.sendCommands(1);

                TunnelGroupXmlWriter.getInstance().uploadIfEnabled();

                DapSelectionManager.getInstance(context).saveDapConfig(true, false, false);
            } catch (Exception e) {
                monitor.appendMessage("Error while restoring " + displayName + "\n");
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete(boolean success, boolean doningUp) {

            // finishedCount belongs to the outer restorer, so all workers in the chain add to the
            // same counter.
            incrementFinished();

            System.out.println("Check for finish " + displayName + "  " + getFinishedCount() + " out of " + threadCount + " threads.");

            int cnt = getFinishedCount();
            System.out.println("RestoreWorker doFinish cnt = " + cnt);
            // Example: with threadCount 3, the first two completions each start nextWorker; the
            // third reaches 3 and falls through to finish.
            if (cnt < threadCount) {
                if (this.nextWorker != null) {
                    // The new task replaces the outer task field, which therefore always refers to
                    // the most recently started worker.
                    task = monitor.startProgress(nextWorker);
                    System.out.println("Start thread " + nextWorker.toString());
                    return;
                }
            }


            if (showProgress) {
                monitor.appendMessage("\nFinish restoring " + displayName + "\n");
                System.out.println("\nFinish restoring " + displayName + "\n");
            }

            // A worker that is not yet at threadCount but has no nextWorker also ends up here.
            notifyFinished();
        }
    }


    /**
     * Uploads a list of UploadItems to the device over HTTP POST, one after another, then hands
     * control to a follow-up callback or reports the restorer as finished.
     */
    class UploadWorker implements WorkerCallback {
        HttpURLConnection connection;
        /**
         * Files are streamed in 20 KB chunks read into this buffer.
         */
        byte[] buffer = new byte[20 * 1024];
        FileInputStream fileStream;
        BufferedReader reader;
        URL url;
        String urlSpec;
        String message;
        WorkerCallback finishListener = null;
        RestoreProgressPanel monitor;


        public UploadWorker(RestoreProgressPanel progress, WorkerCallback finishListener) {
            this.monitor = progress;
            this.finishListener = finishListener;
        }


        /**
         * arg must be the UploadItem array given to startUploadTask.
         */
        @Override
        public void doWork(Object arg) {

            UploadItem[] items = (UploadItem[]) arg;

            monitor.appendMessage("\n");
            for (int i = 0; i < items.length; i++) {
                UploadItem item = items[i];
                // Each item starts as failed and is marked OK only when the device's reply
                // confirms the upload.
                item.status = UploadItem.STATUS_FAILED;
                String filePath = item.remotePath;
                DeviceContext.log("POST: Uploading the trans file to " + filePath);
                monitor.appendMessage("Uploading file " + filePath + "\n");

                RandomAccessFile localFile = null;
                try {
                    String relativePath = "";
                    String overWrite = "";
                    if (item.type == UploadItem.TYPE_FILE) {
                        File file = new File(item.localPath);
                        try {
                            localFile = new RandomAccessFile(file, "r");
                        } catch (FileNotFoundException e) {
                            // If a file is deleted in the configuration,
                            // it is ignored in the restoration process.
                            System.out.println("Skip non-existing file " + file);
                            // The finally block still runs for a skipped file, with localFile
                            // null.
                            continue;
                        }
                    }

                    String baseUrl = MainFrameController.currentDevice().getDatabase().getBaseUrl();
                    // Only the first colon is dropped. Example: "flash:/dir/a.xml" is requested as
                    // baseUrl + "flash/dir/a.xml".
                    relativePath = filePath.replaceFirst(":", "");

                    url = new URL(baseUrl + relativePath);
                    connection = (HttpURLConnection) url.openConnection();

                    if (connection == null) {
                        throw new Exception("Failed to connect to device");
                    }

                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setAllowUserInteraction(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // The Authorization header is added only when a basic-auth value is available.
                    if (DeviceContext.getBasicAuthHeader() != null) {
                        connection.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
                    }
                    connection.setRequestProperty("Content-Length", String.valueOf(buffer.length));
                    connection.setRequestProperty("Content-Type", "application/octet-stream");

                    if (item.type == UploadItem.TYPE_FILE) {
                        int count = 0;
                        int size = -1;
                        // The bar advances one step per ten chunks, about every 200 KB.
                        while ((size = localFile.read(buffer, 0, buffer.length)) != -1) {
                            connection.getOutputStream().write(buffer, 0, size);
                            count++;
                            if (count % 10 == 0) monitor.advanceProgress(1);
                        }
                    } else {
                        // In-memory items are written in one piece and count as a single progress
                        // step.
                        connection.getOutputStream().write(item.bytes);
                        monitor.advanceProgress(1);
                    }


                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    message = "";
                    // Each line is put in front of the previous ones, so message holds the reply's
                    // lines in reverse order, joined without separators.
                    while ((line = reader.readLine()) != null) {
                        message = line + message;
                    }
                    int index = -1;
                    if ((index = message.toLowerCase().indexOf("bytes uploaded")) != -1) {
                        // 1109 bytes uploaded from <xx> to flash:/yyy/zzz
                        item.status = UploadItem.STATUS_OK;
                        // The size is the text before the space ahead of the match. Example: "1109
                        // bytes uploaded from x to flash:/y" gives index 5, substring(0, 4) is
                        // "1109", and 1109 is added to byteCount.
                        int fileSize = Integer.parseInt(message.substring(0, index - 1).trim());
                        byteCount += fileSize;
                    } else {
                        item.status = UploadItem.STATUS_FAILED;
                    }
                    System.out.println("Upload result for " + filePath + ": " + message);
                } catch (Exception e) {
                    item.status = UploadItem.STATUS_FAILED;
                    message = e.getMessage();
                    e.printStackTrace();
                } finally {
                    // Closing the file, the reader and the connection each happens even when the
                    // upload failed partway.
                    try {
                        if (localFile != null)
                            localFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) { // ignore. The connection may not be created yet.
                        e.printStackTrace();
                    }
                }
                try {
                    // A 200 ms pause separates consecutive uploads.
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
        }


        /**
         * With a finishListener, completion only starts that callback, which becomes responsible
         * for finishing. Without one, the restorer finishes here once finishedCount reaches
         * threadCount.
         */
        @Override
        public void onComplete(boolean success, boolean cancelling) {
            incrementFinished();
            System.out.println("doFinish " + displayName);

            if (finishListener != null) {
                task = monitor.startProgress(finishListener);
            } else {
                if (getFinishedCount() >= threadCount) {
                    monitor.appendMessage("\nRestored " + displayName + "\n");
                    notifyFinished();
                }
            }
        }
    }


    /**
     * The items array goes to WorkerTask as the data argument that doWork casts back to
     * UploadItem[].
     */
    private WorkerTask startUploadTask(UploadItem[] items, WorkerCallback nextWorker) {
        return WorkerTask.submitWithData(new UploadWorker(monitor.progress, nextWorker), items);
    }


    /**
     * One upload target. The path-based constructor reads from a local file; the byte constructor
     * sends the given array.
     */
    class UploadItem {
        public static final int STATUS_FAILED = -1;
        public static final int STATUS_OK = 0;

        static final int TYPE_BYTES = 0;
        static final int TYPE_FILE = 1;

        int type = TYPE_FILE;
        String remotePath;
        String localPath;
        byte[] bytes;
        /**
         * -1 equals STATUS_FAILED, so an item counts as failed until UploadWorker marks it OK.
         */
        int status = -1;

        public UploadItem(String remotePath, String localPath) {
            this.remotePath = remotePath;
            this.localPath = localPath;
            this.type = TYPE_FILE;
        }

        public UploadItem(String remotePath, byte[] bytes) {
            this.remotePath = remotePath;
            this.bytes = bytes;
            this.type = TYPE_BYTES;
        }
    }

    /**
     * Response filter for import queues. Known success phrases are ignored, and error replies are
     * echoed into the progress panel.
     */
    class CliResponseHandler implements ResponseParser {
        String displayName;
        StringBuffer output = null;

        /**
         * output stays null until reset is called, and filter never appends to it.
         */
        public void reset() {
            this.output = new StringBuffer();
        }


        public StringBuffer getOutput() {
            return this.output;
        }


        public CliResponseHandler(String displayName) {
            this.displayName = displayName;
        }


        /**
         * Always returns null, whatever the response is.
         */
        @Override
        public String filter(String response) {
            String error = "ERROR", modified = "can not be modified", imported = "was successfully imported", initialized = "was successfully initialized";
            if (response == null || response.length() == 0) {
                return null;
            }

            // Success phrases are checked first, so a reply containing both a success phrase and
            // an error word is not echoed.
            if (response.indexOf(modified) >= 0 || response.indexOf(imported) >= 0 || response.indexOf(initialized) >= 0)
                return null;

            // The match is case-sensitive: only "ERROR" or "Error" triggers the "***" line.
            if (response.indexOf(error) >= 0 || response.indexOf("Error") >= 0) // error
                monitor.progress.appendMessage("***" + response + "\n");

            return null;
        }
    }


    /**
     * Sets the shared counter back to zero; it is called without the class lock that
     * incrementFinishCount and getFinishCount use.
     */
    public static void resetFinishCount() {
        finishCount = 0;
    }


    public static synchronized void incrementFinishCount() {
        finishCount++;
    }


    public static synchronized int getFinishCount() {
        return finishCount;
    }
}
