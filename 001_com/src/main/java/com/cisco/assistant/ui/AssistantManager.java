/*
 * Runs the assistant panel: one shared instance, created on first use, builds a search pane inside
 * a docked frame, loads task documents in the background, and then answers searches and link
 * clicks by rendering HTML into the pane's browser. The public static entry points get that
 * instance and, except open, show the frame. They touch the task data only after the loaded flag
 * is set. Loading runs in a LoadTask on a worker: doWork parses a bundled XML resource and the
 * .xml files under an "hdi" folder on each device file system into a TaskIndex. onComplete then
 * builds the feature loader, the HTML builder and the search engine before setting the flag. The
 * flag and taskIndex are read and written under the class lock, and a status dialog can be
 * attached to a running load so a caller waits for it.
 */
package com.cisco.assistant.ui;

import com.cisco.assistant.AssistantLogger;
import com.cisco.hdi.feature.FeatureLoader;
import com.cisco.hdi.xml.HdiDocument;
import com.cisco.hdi.xml.TaskIndex;
import com.cisco.assistant.parser.XmlParser;
import com.cisco.search.ResultGroup;
import com.cisco.search.SearchEngine;
import com.cisco.search.SearchResults;
import com.cisco.assistant.html.TaskHtmlBuilder;
import com.cisco.client.ConnectionFactory;
import com.cisco.applet.support.BrowserLauncher;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.HelpManager;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.jidesoft.docking.DockableFrame;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Manages the main frame of the tasks panel.
 * 
 */
public class AssistantManager implements ActionListener {
    /** Search mode display. */
    public static final int MODE_SEARCH = 0;
    /** Page mode display. */
    public static final int MODE_LINK = 1;

    /** The AssistantManager instance. */
    private static AssistantManager instance = null;

    /** The not available task html text. */
    private static String NOT_AVAILABLE_HTML = "<html> <head></head> <body>"
            + "<p><font color=\"#0000FF\">Name: This task in not "
            + "available.</font></p></body> </html>";

    /** The search browser pane. */
    private SearchPane searchPane = null;
    /** The main frame. */
    private DockableFrame dockableFrame = null;
    /** The root of the task hierarchy. */
    private TaskIndex taskIndex = null;
    /** The feature provider. */
    private FeatureLoader featureLoader = null;
    /** The task html builder. */
    private TaskHtmlBuilder taskHtmlBuilder = null;
    /** The search engine. */
    private SearchEngine searchEngine = null;
    /** Indicates whether the data has been loaded. */
    private boolean loaded = false;
    /** The loading worker thread. */
    private WorkerTask loadWorker = null;
    /** The loading task. */
    private LoadTask loadTask = null;
    /** The applet. */
    private ManagerApplet applet = null;

    /** Constructor. */
    private AssistantManager(ManagerApplet applet) {
        // The applet is kept for the flash lister used during loading; the frame and listeners are
        // set up here because every entry point reaches the pane through this single instance.
        this.applet = applet;
        initFrame();
        bindListeners();
    }

    /** Gets the AssistantManager instance. */
    private static AssistantManager getInstance(ManagerApplet applet) {
        // Lazy creation without locking: the first caller's applet is the one kept, and later
        // applet arguments, including the null passed by getTaskNames, are ignored once an
        // instance exists.
        if (instance == null) {
            instance = new AssistantManager(applet);
        }
        return instance;
    }

    /** Initializes ui components. */
    private void initFrame() {
        // Makes initFrame idempotent, so a second call cannot add a second search pane to the
        // frame.
        if (dockableFrame != null) {
            return;
        }

        // The frame is looked up under the key "Assistant", the same key activateFrame uses to
        // show and focus it.
        dockableFrame = MainFrameController.getController().getFrame()
                .getFrame2("Assistant");
        searchPane = new SearchPane();
        // The "Center" constraint makes the search pane fill the docked frame.
        dockableFrame.add(searchPane, "Center");
    }

    /** Initializes search pane. */
    private void bindListeners() {
        // The handler gets this same browser, so pages opened from links render back into the pane
        // that showed the link.
        LinkHandler linkHandler = new LinkHandler(searchPane.helpBrowser);
        searchPane.helpBrowser.addHyperlinkListener(linkHandler);

        // Both a Go click and Enter in the field reach actionPerformed, which runs a full search
        // that also covers features.
        searchPane.searchBar.goButton.addActionListener(this);
        searchPane.searchBar.searchField.addActionListener(this);

        try {
            // getRootPane returns null while the bar is not yet inside a root pane, so the call is
            // wrapped; a failure only loses the default-button behaviour.
            searchPane.searchBar.getRootPane().setDefaultButton(
                    searchPane.searchBar.goButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Go starts enabled only for non-blank text; "   " trims to empty and leaves it disabled,
        // and the key listener re-checks this after each key release.
        searchPane.searchBar.goButton.setEnabled(!searchPane.searchBar.searchField
                .getText().trim().equals(""));
        searchPane.searchBar.searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                searchPane.searchBar.goButton
                        .setEnabled(!searchPane.searchBar.searchField.getText()
                                .trim().equals(""));
            }
        });
    }

    /** Checks whether the data has been loaded. */
    private static boolean isLoaded() {
        // The class object is the same lock LoadTask uses when it writes loaded and taskIndex, so
        // this read sees the worker's writes; instance must already exist.
        synchronized (AssistantManager.class) {
            return instance.loaded;
        }
    }

    /** Starts loading the assistant data. */
    public static void open(ManagerApplet applet) {
        // Only starts the background load, with no dialog, and does not show the frame; a later
        // show call can attach a dialog to this load.
        AssistantManager.getInstance(applet).startLoading();
    }

    /** Starts loading the data in the background. */
    private void startLoading() {
        // Once the data is loaded, repeated opens do nothing.
        if (isLoaded()) {
            return;
        }

        // check status
        if (loadTask != null && loadWorker != null && loadWorker.isRunning()) {
            // already running in non-modal dialog
            return;
        }

        // start task
        loadTask = new LoadTask(null);
        // A task created with no dialog runs without blocking anyone; showLoadingDialog can later
        // attach a dialog to this same running task instead of starting a second load.
        loadWorker = WorkerTask.submit(loadTask);
    }

    /** Opens and loads the searchPane. */
    private static void openAndLoad(ManagerApplet applet) {
        // Makes sure the instance exists before activateFrame and isLoaded, which both depend on
        // it.
        instance = getInstance(applet);
        activateFrame();

        // While the data isn't ready, the dialog holds this call until onComplete hides it; that
        // is why showSearch and showLink check isLoaded again once this returns.
        if (!isLoaded()) {
            instance.showLoadingDialog();
        }
    }

    /** Opens dialog to show loading progress. */
    private void showLoadingDialog() {
        if (isLoaded()) {
            return;
        }

        // Both branches below build the same indeterminate wait dialog; they differ only in
        // whether a load is already running.
        String message = "Please wait while loading the data...";

        // check status
        if (loadTask != null && loadWorker != null && loadWorker.isRunning()) {
            // already running in non-modal dialog
            if (loadTask.getDialog() != null) {
                // A dialog is already attached to the running load, so no second one is opened.
                return;
            }

            // create modal dialog
            StatusDialog dialog = StatusDialog.getInstance(instance.dockableFrame);
            dialog.setTitle("Please wait...");
            dialog.setPhaseText(message);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dialog.getProgressBar().setIndeterminate(true);

            // The dialog is attached before it is shown, so that onComplete, which hides any
            // visible attached dialog, can close it.
            loadTask.setDialog(dialog);

            dialog.setVisible(true);
            // The cursor is reset only after setVisible returns, that is, after the dialog has
            // been hidden.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            // start task and create modal dialog
            StatusDialog dialog = StatusDialog.getInstance(instance.dockableFrame);
            dialog.setTitle("Please wait...");
            dialog.setPhaseText(message);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dialog.getProgressBar().setIndeterminate(true);

            // No load is running, either because none was started or because the last one has
            // finished and cleared its references, so a new task is created with the dialog
            // attached from the start.
            loadTask = new LoadTask(dialog);
            loadWorker = WorkerTask.submit(loadTask);

            dialog.setVisible(true);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /** Prepares the searchPane to show. */
    private static void prepare(ManagerApplet applet) {
        // opens and loads
        openAndLoad(applet);
    }

    /** Activates the dockable frame. */
    private static void activateFrame() {
        // The panel is made visible first, and then the docking manager activates it under the
        // same "Assistant" key.
        MainFrameController.getController().getFrame().setPanelVisible("Assistant", true);
        MainFrameController.getController().getFrame().getDockingManager()
                .activateFrame("Assistant");
    }

    /** Shows search result view. */
    public static void showSearch(String searchText, ManagerApplet applet) {
        // prepare may wait on the loading dialog; if the load failed, the text stays in the field
        // but no search runs.
        prepare(applet);
        instance.setSearchText(searchText);
        if (isLoaded()) {
            // The click goes through actionPerformed, so the search covers both tasks and
            // features.
            instance.searchPane.searchBar.goButton.doClick();
        }
    }

    /** Shows link result view. */
    public static void showLink(String link, ManagerApplet applet) {
        prepare(applet);
        // link=task/[task name]
        StringTokenizer st = new StringTokenizer(link, "/");
        // The link must have at least one "/"-separated token; for example "task/vpnSetup" gives
        // type "task" and then the task name "vpnSetup".
        String type = st.nextToken();
        if (type.equals("task")) {
            instance.setSearchText("");
            if (isLoaded()) {
                // A task link needs a second token after "task".
                String taskName = st.nextToken();
                instance.showTask(taskName);
            }
        } else {
            // Any other link text becomes the query of a tasks-only search; for example "nat" runs
            // runSearch(true).
            instance.setSearchText(link);
            String searchId = null;
            if (isLoaded() && (searchId = instance.runSearch(true)) != null) {
                instance.showSearchResults(searchId);
            }
        }
    }

    /** Shows the pane at home/search mode. */
    public static void showHome(int mode, ManagerApplet applet) {
        prepare(applet);
        // Clearing the field also disables Go; the browser keeps whatever page it already shows.
        instance.setSearchText("");
    }

    /** Sets search text. */
    private void setSearchText(String text) {
        searchPane.searchBar.searchField.setText(text);
        // Unlike the key listener, this check doesn't trim, so " " enables Go.
        searchPane.searchBar.goButton.setEnabled(!text.equals(""));
    }

    /** Process search request. */
    private String runSearch(boolean linksOnly) {
        // The text is not trimmed, so only an exactly empty field is rejected; "  " goes to the
        // search engine as typed.
        String text = searchPane.searchBar.searchField.getText();
        if (text.equals("")) {
            // The warning is owned by the docked frame, and the null return tells both callers to
            // skip showing results.
            MessageDialog
                    .showLevelOwned(instance.dockableFrame,
                            "The search field can not be empty.",
                            2);
            searchPane.searchBar.searchField.requestFocus();
            return null;
        }
        // The three modes are searched from strictest to broadest, and their hits are merged into
        // the strict group.
        String[] modes = {"Exact Phrase", "All Words", "Any Word"};

        // search first for "Exact Phrase" mode
        ResultGroup taskResults = searchEngine.searchTasks(modes[0], text, "");
        // In links-only mode there is no feature group, and each later use of featureResults is
        // guarded by the same flag.
        ResultGroup featureResults = linksOnly ? null : searchEngine
                .searchFeatures(modes[0], text, "");

        // search for the result set of other modes
        for (int i = 1; i < modes.length; i++) {
            // getItems yields a LinkedHashSet, so the broader modes only add new hits after the
            // exact ones: if the exact phrase finds A, all words finds A and B, and any word finds
            // B and C, the order is A, B, C.
            taskResults.getItems().addAll(
                    (searchEngine.searchTasks(modes[i], text, "").getItems()));
        }
        if (!linksOnly) {
            for (int i = 1; i < modes.length; i++) {
                LinkedHashSet more = searchEngine.searchFeatures(modes[i], text, "")
                        .getItems();
                featureResults.getItems().addAll(more);
            }
        }

        // Each search gets a new id from the engine, so earlier results kept in the HTML builder
        // stay addressable by their own label.
        SearchResults results = new SearchResults(searchEngine
                .nextSearchId());
        results.addGroup(taskResults);
        if (!linksOnly) {
            results.addGroup(featureResults);
        }

        // add search results to this pane
        taskHtmlBuilder.addResultGroup(results);

        // The label is the key showSearchResults later uses to fetch this result set's HTML from
        // the builder.
        return results.getSearchLabel();
    }

    /** Shows search results with specified search label. */
    private void showSearchResults(String searchLabel) {
        // The label must be one already registered through addResultGroup.
        String html = taskHtmlBuilder.getSearchResultsHtml(searchLabel);
        searchPane.helpBrowser.navigateToText(html);
    }

    /** Shows task with specified task name. */
    private void showTask(String taskName) {
        String html = taskHtmlBuilder.getTaskHtml(taskName);
        // A null page means the builder has no such task; the placeholder page then shows the task
        // name in place of its word "Name".
        if (html != null) {
            searchPane.helpBrowser.navigateToText(html);
        } else {
            searchPane.helpBrowser.navigateToText(NOT_AVAILABLE_HTML
                    .replaceAll("Name", taskName));
        }
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String searchId = null;
        // Searches are silently skipped while data is not loaded; a null id means the field was
        // empty and a warning was already shown.
        if (isLoaded() && (searchId = runSearch(false)) != null) {
            showSearchResults(searchId);
        }
    }

    /**
     * Wrapper task for data loading.
     * The execution of this task can optionally be monitored in a modal
     * status dialog.
     */
    class LoadTask implements WorkerCallback {
        /** The optional modal dialog blocking user interactions. */
        private StatusDialog dialog;

        /** Constructor. */
        public LoadTask(StatusDialog dialog) {
            // The dialog is null for loads started by open; showLoadingDialog passes or attaches
            // one.
            this.dialog = dialog;
        }

        /**
         * Returns the underlying modal dialog, if set.
         */
        public StatusDialog getDialog() {
            return dialog;
        }

        /**
         * Replaces the attached dialog with the specified one.
         */
        public void setDialog(StatusDialog dialog) {
            // Lets showLoadingDialog attach a dialog to a load that is already running.
            this.dialog = dialog;
        }

        /**
         * Called when this task is executed.
         */
        @Override
        public void doWork(Object workData) {
            try {
                // Runs on the worker thread; any exception clears taskIndex under the lock, and
                // onComplete reads a null index as failure. Per-file errors are caught inside
                // loadData, so the index is normally set even when some files fail.
                loadData();
            } catch (Exception ex) {
                synchronized (AssistantManager.class) {
                    taskIndex = null;
                }
                ex.printStackTrace();
            }
        }

        /**
         * Called when this task's execution is completed, or interrupted.
         * @param cancelled Whether the execution is cancelled.
         * @param successful Whether the execution is completed successfully.
         */
        @Override
        public void onComplete(boolean cancelled, boolean successful) {
            // Success requires both no cancellation and a published index.
            if (!cancelled && taskIndex != null) {
                // successfully reading data
                try {
                    // The order matters: the feature loader must exist before ensureSearchEngine
                    // hands it to the engine, and the builder and engine both take the fresh
                    // taskIndex.
                    ensureFeatureLoader();
                    ensureTaskHtmlBuilder();
                    ensureSearchEngine();

                    // set flag for the completion
                    synchronized (AssistantManager.class) {
                        // The flag is set last, so isLoaded turns true only after the builder and
                        // engine exist.
                        instance.loaded = true;
                    }
                } catch (Exception ex) {
                    // initialization failed
                    synchronized (AssistantManager.class) {
                        // Clearing these lets the next open start a full reload.
                        taskIndex = null;
                        // featureLoader is left in place, so a later load reuses it through
                        // ensureFeatureLoader.
                        taskHtmlBuilder = null;
                        searchEngine = null;
                        instance.loaded = false;
                    }
                    ex.printStackTrace();
                }
            } else {
                // failure/cancellation, release object
                taskIndex = null;
                // On failure or cancellation all four fields are cleared, so the next load
                // rebuilds everything from a new index.
                featureLoader = null;
                taskHtmlBuilder = null;
                searchEngine = null;
            }

            // dispose workers
            loadTask = null;
            // Clearing these references lets the next startLoading or showLoadingDialog submit a
            // fresh task.
            loadWorker = null;
            // Hiding the attached dialog ends the wait in showLoadingDialog and in the callers
            // behind it.
            if (dialog != null && dialog.isVisible()) {
                dialog.setVisible(false);
            }
        }

        /**
         * Initialize the taskHtmlBuilder field.
         */
        private void ensureTaskHtmlBuilder() {
            // The builder is only built when missing; after that, loadDocument is what passes an
            // updated index to it.
            if (taskHtmlBuilder == null) {
                taskHtmlBuilder = new TaskHtmlBuilder();
                taskHtmlBuilder.setTaskIndex(taskIndex);
            }
        }

        /**
         * Initialize the searchEngine field.
         */
        private void ensureSearchEngine() {
            // The engine searches tasks through the index and features through the loader built
            // just before.
            if (searchEngine == null) {
                searchEngine = new SearchEngine();
                searchEngine.setFeatureProvider(featureLoader);
                searchEngine.setTaskIndex(taskIndex);
            }
        }

        /**
         * Initialize the featureLoader field.
         */
        private void ensureFeatureLoader() {
            if (featureLoader == null) {
                featureLoader = new FeatureLoader();
            }
        }

        /**
         * Loads task data.
         */
        private void loadData() {
            // Keeps an already loaded index from being rebuilt.
            if (isLoaded()) {
                return;
            }

            // The index is filled locally and published only at the end, so no reader sees it half
            // built.
            TaskIndex index = new TaskIndex();
            AssistantLogger.log("Initializing HDI data base. Start reading the XML files.");

            // read inbuilt tasks XML file
            String path = "/com/cisco/assistant/xml/HDITasks.xml";
            InputStream in = null;
            // Failure to parse the bundled file is only printed; loading goes on with the flash
            // files alone.
            try {
                AssistantLogger.log("Read the inbuilt XML file.");

                in = getClass().getResourceAsStream(path);
                HdiDocument doc = XmlParser.parse(in);
                index.addDocument(doc);

                AssistantLogger.log("Finished reading the inbuilt XML file.");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // Any exception from close is swallowed, including a null stream when
                    // getResourceAsStream finds no resource.
                    in.close();
                } catch (Exception e) {
                }
            }

            // gather flash file information
            String flashPath = "hdi"; //$NON-NLS-1$
            // The lister is obtained for the applet kept by the constructor.
            FlashFileLister flashLister = FlashFileLister.getInstance(applet);
            Vector roots = new Vector();

            AssistantLogger.log("Reading XML files from flash.");

            // For devices in this family, an extra disk is registered with the lister before the
            // file systems are listed.
            if (MainFrameController.currentDevice().isAsaFamily()) {
                flashLister.addDisk1();
            }

            // get all the available fileSystems (flash:, disk0: etc...)
            Vector fileSystems = flashLister.getFileSystems();

            // For each file system a root node is built for its "hdi" folder; for example "disk0:"
            // gives the full path "disk0:/hdi". The root's size limit of 2 differs from the 0 and
            // 1 that readFlashDirectory treats as directory and file.
            for (int k = 0; k < fileSystems.size(); k++) {
                FileSystemNode root = new FileSystemNode();
                String fsFlashPath = (String) fileSystems.get(k) + "/"
                        + flashPath;
                root.setFileName(flashPath);
                root.setSizeLimit(2);
                root.setFullPath(fsFlashPath);
                // The lister fills in the folder's entries, which become the root's children.
                Vector children = flashLister.readDirectory(fsFlashPath, root);
                root.setChildren(children);
                roots.addElement(root);
            }

            // read flash files
            for (int k = 0; k < roots.size(); k++) {
                // All directories are listed first and their files are read only afterwards.
                FileSystemNode root = (FileSystemNode) roots.elementAt(k);
                readFlashDirectory(root, index);
            }

            // set the task index root
            synchronized (AssistantManager.class) {
                // Publishing under the lock is what onComplete checks to decide success.
                taskIndex = index;
            }
        }
    }
    
    /**
     * GuideUploadHandler receives the dialog's button actions.
     */
    public static void uploadGuide(ManagerApplet applet) {
        // The panel is shown in a dialog whose Upload File, Close and Help buttons go to a
        // GuideUploadHandler holding the panel and the applet.
        AssistantUploadPanel panel = new AssistantUploadPanel();
        FrameDialog.showDialog(panel, "Upload ASDM Assistant Guide",
                true, panel, "Upload File", "Close", "Help", new GuideUploadHandler(panel, applet), "");
    }
    
    /**
     * Parse and I/O errors are swallowed, and the document is added only under loadDocument's
     * conditions.
     */
    public static void loadXml(String path) {
        HdiDocument doc = null;
        try {
            doc = XmlParser.parseFile(path);
            loadDocument(doc);
        } catch (IOException | ParserConfigurationException | SAXException ex) {
        }
    }
    
    public static void loadDocument(HdiDocument document) {
        // The document is added only when the data is loaded and the call is on the event dispatch
        // thread; otherwise it is dropped.
        if (instance != null && isLoaded() && document != null && SwingUtilities.isEventDispatchThread()) {
            instance.taskIndex.addDocument(document);
            // The builder is handed the index again after the document is added.
            instance.taskHtmlBuilder.setTaskIndex(instance.taskIndex);
        }
    }
    
    public static ArrayList getTaskNames(){
        // The engine exists only after a successful load.
        return getInstance(null).searchEngine.getTaskNames();
    }

    /**
     * Read files for a FileSystemNode.
     * @param root The file system.
     * @param index The TaskIndex.
     */
    private void readFlashDirectory(FileSystemNode root, TaskIndex index) {
        // The children are the entries the lister found when it read the directory.
        Vector children = root.getChildren();

        // The device's base URL gets a trailing slash so it can be joined with a file path; for
        // example "base" becomes "base/".
        String prefix = MainFrameController.currentDevice().getDatabase().getBaseUrl();
        if (!prefix.endsWith("/")) {
            prefix += "/";
        }

        for (int i = 0; children != null && i < children.size(); i++) {
            FileSystemNode node = (FileSystemNode) children.elementAt(i);

            // The size limit marks the node kind: 0 is a directory, read recursively, and 1 is a
            // file; any other value is skipped.
            if (node.getSizeLimit() == 0) {
                // a directory
                Vector cds = root.getChildren();
                if (cds == null || cds.size() <= 0) {
                    return;
                }
                readFlashDirectory(node, index);
            } else if (node.getSizeLimit() == 1) {
                // Only names ending in ".xml", case-sensitive, are read.
                if (!node.getFileName().endsWith(".xml")) {
                    continue;
                }

                // a file
                String fullPath = node.getFullPath();
                // Every colon is removed, so "disk0:/hdi/a.xml" becomes "disk0/hdi/a.xml" and then
                // "base/disk0/hdi/a.xml" with the prefix.
                fullPath = fullPath.replace(":", "");

                String fileUrl = prefix + fullPath;

                AssistantLogger.log("Read flash file "+ fileUrl);

                // read file and add document to index
                DataInputStream dataIn = null;
                try {
                    URL url = new URL(fileUrl);
                    InputStream in = ConnectionFactory.open(url)
                            .getInputStream();

                    // A null stream returns from the whole method, so the rest of this directory's
                    // files are not read.
                    if (in == null) {
                        AssistantLogger.log("Connection failed "
                                        + "while reading " + fileUrl);
                        return;
                    }

                    dataIn = new DataInputStream(in);
                    HdiDocument doc = XmlParser.parse(dataIn);
                    // A failure is caught for each file, so one bad file doesn't stop the others.
                    index.addDocument(doc);

                    AssistantLogger.log("Finished reading " + fileUrl);
                } catch (Exception ex) {
                    AssistantLogger.log("Exception in reading " + fileUrl);
                    ex.printStackTrace();
                } finally {
                    try {
                        if (dataIn != null) {
                            dataIn.close();
                        }
                    } catch (IOException ex) {
                    }
                    // The stream is closed even when parsing fails.
                    dataIn = null;
                }
            }
        }
    }

    /**
     * Inner class to implements a hyperlink listener.
     */
    class LinkHandler implements HyperlinkListener {
        /** The target HelpBrowser. */
        HelpBrowser helpBrowser = null;

        /**
         * Constructor.
         * 
         * @param browser The target HelpBrowser.
         */
        public LinkHandler(HelpBrowser browser) {
            this.helpBrowser = browser;
        }

        /**
         * Implements the HyperlinkListener.hyperlinkUpdate method.
         *
         * @param event The hyperlink event.
         */
        @Override
        public void hyperlinkUpdate(HyperlinkEvent event) {
            // Only clicks count, not hover; getDescription yields the raw href, so custom schemes
            // arrive unchanged.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String url = event.getDescription();
                // Dispatch goes by scheme prefix; a link matching none of these does nothing.
                if (url.startsWith("hdi://")) {
                    openTaskLink(url);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    BrowserLauncher.openUrl(url + "#");
                } else if (url.startsWith("asdm:")) {
                    openAsdmLink(url);
                } else if (url.startsWith("action://expandSrch")) {
                    openExpandSearch(url);
                } else if (url.startsWith("help:")) {
                    openHelpLink(url);
                }
            }
        }

        /**
         * Opens an ASDM screen link.
         * @param url The URL.
         */
        private void openAsdmLink(String url) {
            JFrame frame = MainFrameController.getInstance().getFrame();
            // The part after the seven-character scheme prefix is recorded in the history, with
            // %20 turned into spaces; for example "Config/Foo%20Bar" becomes "Config/Foo Bar".
            BrowseHistory.visit(url.substring("asdm://".length()).replaceAll("%20", " "));
            // In context mode, a path starting with "system" in any case selects "System" and
            // anything else selects "Context"; the view is switched only when that differs from
            // the current mode.
            if (MainFrameController.isContextMode() && url.indexOf("://") > 0) {
                String currentMode = MainFrameController.getController().getCurrentMode();
                String mode = null;
                String str = url.substring(url.indexOf("://") + 3);
                if (str.toUpperCase().startsWith("System".toUpperCase())) {
                    mode = "System";
                } else {
                    mode = "Context";
                }
                if (!mode.equals(currentMode)) {
                    MainFrameController.getController().showLocation(mode);
                }
            }

            if (frame != null) {
                // Raises the main window so the opened screen is seen over other windows.
                frame.toFront();
            }
        }

        /**
         * Handle an Task link event
         * @param url The URL.
         */
        private void openTaskLink(String url) {
            String link = url.substring("hdi://".length());

            StringTokenizer st = new StringTokenizer(link, "/");
            String type = st.nextToken();

            // Other hdi link types are ignored.
            if (!type.equals("task")) {
                return;
            }

            String taskName = st.nextToken();
            // This reads the manager's builder, which is set only once loading has succeeded.
            String taskHtml = taskHtmlBuilder.getTaskHtml(taskName);

            if (taskHtml != null) {
                helpBrowser.navigateToText(taskHtml);
                // Focus moves to the HTML pane so keyboard navigation continues in the new page.
                helpBrowser.htmlPane.requestFocus();
            } else {
                // Unlike showTask, the placeholder shows the whole URL, not just the task name.
                helpBrowser.navigateToText(NOT_AVAILABLE_HTML.replaceAll(
                        "Name", url));
            }
        }

        /**
         * Handle an HDI link event of expanding the search results
         * @param url The HDI URL which indicates whether expanding or collapsing
         * the search results.
         */
        private void openExpandSearch(String url) {
            String searchLabel = null;

            // find current search label
                int ix = url.indexOf("=");
                searchLabel = ix > 0 ? url.substring(ix + 1) : "";

            // get new html content for search label
            String html = taskHtmlBuilder.getDetailPage(searchLabel.trim());

            if (html != null) {
                helpBrowser.navigateToText(html);
            } else {
                helpBrowser.navigateToText(NOT_AVAILABLE_HTML.replaceAll("Name",
                        url));
            }
        }

        /**
         * Handle an HELP link event
         * @param url The URL.
         */
        private void openHelpLink(String url) {
            String uri = url.substring("help://".length());
            HelpManager.openHelpUrl(HelpManager.buildHelpUrl(uri));
        }
    }
}
