/*
 * Locates, loads and runs a separately packaged upgrade wizard, and also acts as that wizard's
 * callback object for device, credential and download-service queries. startUpgrade takes one of
 * two paths to the updater JAR: it asks a locator web service for the JAR address, or, for a local
 * update, loadUpdater fetches the JAR through a download client. WizardThread then loads the JAR
 * with a child-first class loader, creates the updater and runs its upgrade while a progress
 * dialog is shown. While the wizard runs, it calls back here to read device details, pass commands
 * to the configuration helper, upload image files, edit boot settings and list or resolve
 * downloadable images. The JVM-wide default Authenticator is replaced by a shared login
 * authenticator during the locator query. The saved one is put back when the wizard thread ends
 * and when startUpgrade cannot find an updater.
 */
package com.cisco.pdm.auth;

import com.cisco.common.util.AppPaths;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.api.ApiException;
import com.cisco.pdm.pdmdata.api.CiscoDownloadClient;
import com.cisco.pdm.pdmdata.api.DownloadResponse;
import com.cisco.pdm.pdmdata.api.ProductInfo;
import com.cisco.pdm.pdmdata.api.FieldDetails;
import com.cisco.pdm.pdmdata.api.ImageInfo;
import com.cisco.pdm.pdmdata.api.MdfEntry;
import com.cisco.pdm.pdmdata.api.PaginationRecord;
import com.cisco.pdm.pdmdata.api.Platform;
import com.cisco.pdm.pdmdata.api.Release;
import com.cisco.pdm.pdmdata.api.ServiceResponse;
import com.cisco.pdm.pdmdata.api.SoftwareType;
import com.cisco.pdm.pdmdata.api.UpdaterDownloader;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.upgrade.api.UpdaterCallbacks;
import com.cisco.upgrade.api.UpdaterImpl;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.HttpRetryException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * One instance per upgrade run holds the parent frame, the configuration context and the loaded
 * updater, which the callback methods below read.
 */
public class UpgradeManager implements UpdaterCallbacks
{
    /**
     * Preference key that can hold an override for the locator address; it is also handed to the
     * updater through setProductKey.
     */
    private static final String PRODUCT_KEY = "ccoupgrade";

    /**
     * Evaluated once, when the class is initialised, and a stored preference wins over the
     * built-in default. A new address that queryUpdateLocation saves therefore only takes effect
     * after the class is loaded again.
     */
    static final String LOCATOR_URL =
        UserPreferences.getValue(PRODUCT_KEY) != null ?
            UserPreferences.getValue(PRODUCT_KEY) :
            "https://www.vendor.example/cgi-bin/front.x/ida/locator/locator.pl";

    private static final Logger LOG = Logger.getLogger(UpgradeManager.class);

    /** URL of the updater JAR */
    private URL     updateFileUrl     = null;

    /** Current configuration context */
    private ManagerApplet configContext;

    /** Authenticator for update server logins */
    private static final LoginAuthenticator authenticator = new LoginAuthenticator(null);

    /** Parent AWT frame for modal dialogs */
    private Frame parentFrame         = null;

    /** URL of the latest updater package */
    private String  downloadUrl       = null;

    /** The class loader for the loaded updater JAR file */
    private ClassLoader  updaterLoader = null;

    /** Current ASDM Updater instance */
    private UpdaterImpl updater        = null;

    /** Current ASDM updater class */
    private Class<?>    updaterClass   = null;

    /** Saved authenticator */
    private Authenticator savedAuthenticator = null;

    /**
     * File-name endings for three image formats; getAvailableImages tests these same endings with
     * literal strings of its own.
     */
    private String[] imageSuffixes = {
        "-smp-k8.bin",
        "-k8.bin",
        "-lfbff-k8.SPA"
    };


    /** Locate the updater and launch the Upgrade Wizard */
    public void startUpgrade(Frame parent, ManagerApplet context)
    {
        // Stored for the callbacks. The frame parents every dialog through getParentFrame, and the
        // context supplies the session in multi-context mode for uploadFile, the boot-list methods
        // and refreshStaleImages.
        parentFrame      = parent;
        configContext    = context;

        // Remembers the current default authenticator, or a fresh PdmAuthenticator when none is
        // recorded, so it can be put back after queryUpdateLocation replaces the JVM-wide default.
        savedAuthenticator = Log.getAuthenticator();
        if (savedAuthenticator == null) {
            savedAuthenticator = new PdmAuthenticator();
        }

        /*
         * Connect to the URL locator service and query for updater file location
         */
        if (!Log.isLocalUpdate() && !queryUpdateLocation()) {
            // The locator query failed, and it has already shown its own error unless the user
            // cancelled the login, so only the saved authenticator is reinstated before giving up.
            if (savedAuthenticator != null) {
                Authenticator.setDefault(savedAuthenticator);
            }
            return;
        }

        /*
         * Local update, or the updater location is known
         */
        if (Log.isLocalUpdate() || downloadUrl != null) {
            // Reached for a local update, which never runs the locator query, or when the query
            // found an updater address. A query that succeeded without finding one falls through
            // to the error branch below.
            ProgressDialog progress = ProgressDialog.create(Log.getMainFrame());
            progress.getProgressBar().setIndeterminate(true);
            progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progress.setDetail("");
            progress.setMessage("Please wait while " + AsdmDeviceUtils.getProductName() + " loads the Upgrade Wizard...");

            // For a local update, a null result ends the upgrade here, before the wizard thread
            // starts and before the progress dialog is shown.
            PasswordAuthentication authentication = getCcoCredentials("CCO");
            if (authentication == null && Log.isLocalUpdate()) {
                return;
            }

            // The thread hides the progress dialog once loadUpdater returns. Starting it before
            // setVisible matters if the dialog is modal, because setVisible would then block until
            // the thread hides it.
            WizardThread wizardThread = new WizardThread(authentication, progress);
            wizardThread.start();

            progress.setVisible(true);

            try {
                // Blocks the caller until the wizard finishes, so startUpgrade returns only after
                // the whole upgrade, or its failure, has been handled; an interrupt only prints a
                // line.
                wizardThread.join();
            } catch (InterruptedException ie) {
                System.out.println("Upgrade wizard exit interrupted");
            }
        }

        else {
            // The locator answered but no updater URL was found in its reply.
            showError("Unable to locate update file.");

            if (savedAuthenticator != null) {
                Authenticator.setDefault(savedAuthenticator);
            }
        }
    }


    /** Query the locator service to find the location of the latest ASDM updater JAR */
    private boolean queryUpdateLocation()
    {
        // Declared outside the try so the finally block can close whichever streams were opened if
        // an exception cuts the exchange short.
        OutputStreamWriter out = null;
        BufferedReader in = null;

        // Install our class-specific "password authentication" class as the URL authenticator
        Authenticator.setDefault(authenticator);

        // Request document naming a fixed concept id and the platform key from getPlatformName.
        // The parsing below looks in the reply for image properties, one of which carries the
        // updater JAR address.
        String query =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "\n<locator>" +
            "\n<input>" +
            "\n<mdfConcept id=\"282867084\" name=\"Cisco ASDM Jar File\">" +
            "\n<image>" +
            "\n<property name=\"platform\" value=\"" + getPlatformName() + "\" />" +
            "\n</image>" +
            "\n</mdfConcept>" +
            "\n</input>" +
            "\n</locator>";

        try {
            // The XML is URL-encoded and sent in the POST body as the single form field inputXML.
            String data = "inputXML=" + URLEncoder.encode(query, "UTF-8");
            URLConnection conn = new URL(LOCATOR_URL).openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Allowing user interaction lets the installed authenticator prompt for a login if the
            // server challenges the request.
            conn.setAllowUserInteraction(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Length", String.valueOf(query.length()));
            conn.setRequestProperty("Content-Type", "text/xml");

            // The body must be written before getInputStream is called, because URLConnection
            // sends the request and reads the status when the input stream is first requested.
            out = new OutputStreamWriter(conn.getOutputStream());
            out.write(data);
            out.flush();
            out.close();

            // Got to receive a response or there's an error connecting
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Reached only once getInputStream has succeeded, that is, after the server accepted
            // the request and any login it demanded. A failure skips this call and lands in a
            // catch block.
            authenticator.disablePrompt();

            String line = null;
            StringBuffer result = new StringBuffer();
            // Lines are joined without separators. An interrupt of the calling thread stops
            // reading early, and the partial text is still parsed, which then usually fails into
            // the generic catch.
            while ((!Thread.currentThread().isInterrupted()) && (line = in.readLine()) != null) {
                result.append(line);
            }

            in.close();

            // Parse the locator response without resolving external entities
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document root = builder.build(new StringReader(result.toString()));

            // A missing output or mdfConcept element gives a NullPointerException here, and the
            // outer catch turns it into a false result with the locate error.
            Element outputElement = root.getRootElement().getChild("output");
            Element mdfConceptElement = outputElement.getChild("mdfConcept");
            // Every image element is scanned, and the inner break only leaves the property loop.
            // When several images carry a matching address, the last one overwrites downloadUrl.
            ListIterator iter = mdfConceptElement.getChildren("image").listIterator();

            while (iter.hasNext()) {
                try {
                    Element imageElement = (Element) iter.next();

                    ListIterator ilist = imageElement.getChildren("property").listIterator();
                    Element ielement = null;

                    while (ilist.hasNext()) {
                        ielement = (Element) ilist.next();
                        String name = ielement.getAttribute("name").getValue();
                        String value = ielement.getAttribute("value").getValue();
                        // Only an httpsurl property whose value ends in updater.jar counts; other
                        // properties and other file types are skipped.
                        if (name.equals("httpsurl") && value.endsWith("updater.jar")) {
                            downloadUrl = value;
                            break;
                        }
                    }
                } catch (Exception ce) {
                    // Print stack trace
                    ce.printStackTrace();
                }
            }

            //  Get the Upgrade Service element
            Element serviceElement = root.getRootElement().getChild("service");
            // A missing service element throws here, possibly after downloadUrl was already set.
            // The method then returns false even though an updater address was found.
            ListIterator slist = serviceElement.getChildren("property").listIterator();
            Element selement = null;

            while (slist.hasNext()) {
                try {
                    selement = (Element) slist.next();
                    String name = selement.getAttribute("name").getValue();
                    String value = selement.getAttribute("value").getValue();

                    // The first property named url, in any letter case, ends the scan. An address
                    // that differs from LOCATOR_URL is saved under PRODUCT_KEY for the next class
                    // load.
                    if (name.equalsIgnoreCase("url")) {
                        // Store this in the feature flags if a new location is specified
                        if (!value.equals(LOCATOR_URL)) {
                            UserPreferences.setValue(PRODUCT_KEY, value);
                        }

                        return true;
                    }
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }

            // Success requires neither a url property nor an updater address; startUpgrade checks
            // downloadUrl itself.
            return true;
        } catch (ProtocolException pe) {
            // A ProtocolException from the connection is reported to the user as a login failure.
            showError("Authentication to vendor.example failed.");
            return false;
        } catch (Exception e) {
            // When the user cancelled the login prompt, the failure is silent: no stack trace and
            // no dialog.
            if (!authenticator.isCancelled()) {
                e.printStackTrace();
                showError("Unable to locate update file.");
            }
            return false;
        } finally {
            // Close all streams in case of error
            if (out != null) {
                // On the normal path the writer was already closed, so this second close does
                // nothing, and any error from it is ignored.
                try { out.close(); } catch (Exception e) { };
            }

            if (in != null) {
                try { in.close(); } catch (Exception e) { };
            }
        }
    }


    /** Load the updater JAR and return the initialized updater */
    public UpdaterImpl loadUpdater(PasswordAuthentication authentication)
    {
        // Fully qualified name of the entry class, which must exist inside the updater JAR and
        // implement UpdaterImpl.
        String updaterClassName = "com.cisco.updater.ASDMUpdater";
        UpdaterDownloader download = null;
        try {
            // Get updater file through REST
            if (Log.isLocalUpdate()) {
                // Local-update path: obtain a download-service token with the shared
                // authenticator's credentials, then let UpdaterDownloader fetch the JAR. An
                // ApiException from either step is shown in a dialog titled with its error code,
                // and the method returns null.
                download = new UpdaterDownloader();

                try {
                    CiscoDownloadClient.fetchToken(authenticator.getCredentials());
                    authenticator.disablePrompt();
                } catch (ApiException apiex) {
                    MessageDialogs.showMessage(getParentFrame(), apiex.getErrorCode(),
                                               apiex.getErrorMessage(),
                                               2);
                    return null;
                }

                try {
                    // Passes this object and the authenticator. The downloaded file is then read
                    // back from the install data directory below, the same folder getDataDirectory
                    // reports.
                    download.downloadUpdate(this, authenticator);
                } catch (ApiException apiex) {
                    MessageDialogs.showMessage(getParentFrame(), apiex.getErrorCode(),
                                               apiex.getErrorMessage(),
                                               2);
                    return null;
                }

                // Builds the path to the JAR inside the install data directory.
                updateFileUrl = new URL("file:" + AppPaths.getInstallDir() + File.separator + "data" + File.separator + "updater.jar" );

            } else {
                // Remote path, using the address found by queryUpdateLocation. A null downloadUrl
                // makes the URL constructor throw MalformedURLException, which the catch below
                // turns into null.
                updateFileUrl = new URL(downloadUrl);
            }

            // Create the classloader for the updater package
            updaterLoader = new ChildFirstClassLoader(new URL[]{updateFileUrl}, UpgradeManager.class.getClassLoader());

            // Load the class
            updaterClass = loadUpdaterClass(updaterLoader, updaterClassName, UpdaterImpl.class);

            // loadUpdaterClass has already shown an Invalid update package dialog for this case.
            if (updaterClass == null) {
                return null;
            }

            // Instantiate the updater
            updater = (UpdaterImpl) updaterClass.newInstance();
            // All configuration is pushed into the updater before init. init then receives this
            // object as its callback together with the credentials gathered by startUpgrade.
            updater.setProductKey(PRODUCT_KEY);
            updater.setKnownPlatform(MainFrameController.currentDevice().isKnownPlatform());
            updater.setFeatureEnabled(Log.isFeatureEnabled());
            updater.setLocalUpdate(Log.isLocalUpdate());

            // Set xenaws boolean value if the model is  XENAWS
            if (MainFrameController.currentDevice().isAsavModel() &&
                (MainFrameController.currentDevice().getVirtualPlatformResource() != null) &&
                    (MainFrameController.currentDevice().getVirtualPlatformResource().getModelId().equalsIgnoreCase("XENAWS"))) {
                        // Set only when the device is a virtual model whose virtual platform
                        // resource reports the XENAWS model id, compared ignoring case. Every
                        // other device sets the flag to false explicitly.
                        updater.setXenAws(true);
            } else
                updater.setXenAws(false);

            // Any exception from newInstance, a setter or init is caught below, printed and turned
            // into null, which WizardThread reports as a failed load.
            updater.init(this, authentication);
        } catch (Exception e)  {
            e.printStackTrace();
            return null;
        }

        // The same instance is also held in the updater field, which WizardThread then sets to
        // this return value.
        return updater;
    }


    /**
     * Load the main class for this JAR file
     */
    private Class<?> loadUpdaterClass(ClassLoader classloader, String className, Class<?> requiredOsgiInterface) throws ClassNotFoundException
    {
        Class<?> updaterClass = null;

        try {
            // Only NoClassDefFoundError is handled here. A ClassNotFoundException propagates to
            // loadUpdater, whose catch returns null without showing a dialog.
            updaterClass = classloader.loadClass(className);
        } catch (NoClassDefFoundError cnfe) {
            showError("Invalid update package");
            LOG.error("Updater class definition not found: " + className);
            LOG.error("Required: " + requiredOsgiInterface.getName());
            cnfe.printStackTrace();
            if (classloader.getParent() == null) {
                LOG.error("No classloader parent");
            }

            return null;
        }

        // The entry class must be assignable to the required interface, so the cast in loadUpdater
        // cannot fail; a null interface skips this check.
        if ((requiredOsgiInterface != null) && (!requiredOsgiInterface.isAssignableFrom(updaterClass))) {
            showError("Invalid update package");
            LOG.error("Update JAR invalid, main class does not implement updater class");
            LOG.error("Required: " + requiredOsgiInterface.getName());
           return null;
        }

        return updaterClass;
    }


    private void showError(String message)
    {
        // Every error dialog here is titled Update Error and uses message type 2, the same code
        // the API error dialogs in this class pass.
        MessageDialogs.showMessage(getParentFrame(),"Update Error", message, 2);
    }


    public static void main(String args[]) {
        // Runs the upgrade with no frame and no configuration context, so dialogs have a null
        // owner.
        new UpgradeManager().startUpgrade(null, null);
    }

    // ==========================
    // UpdaterCallbacks interface
    // ==========================
    /** Return the authenticated update server credentials */
    @Override
    public PasswordAuthentication getCcoCredentials(String sourcePrivilege)
    {
        // Only the exact key CCO is served from the shared authenticator and any other key gets
        // null; a null key throws NullPointerException.
        if (sourcePrivilege.equals("CCO")) {
            return authenticator.getPasswordAuthentication();
        }

        return null;
    }


    /** Does not store the credentials */
    @Override
    public void saveCredentials(String sourcePrivilege, PasswordAuthentication authentication)
    {
    }


    /**
     * Parent frame for dialogs
     */
    @Override
    public Frame getParentFrame()
    {
        // Null until startUpgrade runs, and null when started from main.
        return parentFrame;
    }


    /** Send a command through the CLI runner */
    @Override
    public String getString(String key)
    {
        // The key is handed as a command to the configuration helper, and its reply text is
        // returned; reloadDevice sends its reload command this way.
        return MainFrameController.getConfigHelper().handle(key);
    }


    /** Upload an image file to the device */
    @Override
    public void uploadFile(String filePath, String name, String destFilePath, ProgressListener progress) throws IOException, FileNotFoundException
    {
        UploadStream out = null;
        // One-kilobyte copy buffer; each pass of the copy loop sends at most this much, or
        // whatever remains of the file.
        int bufSize = 1024;
        byte[] buf = new byte[bufSize];
        int bytesRead = 0;
        InputStream stream = null;

        try {
            // Get the file and create a session
            File file = new File(filePath);
            // The copy loop below stops after exactly this many bytes.
            int fileSize = (int) file.length();

            // Multi-context systems use the command set of the context
            Session commandSet = null;
            // In multi-context mode the upload goes through the session of the current
            // configuration context, so configContext must be set. Otherwise the device's own
            // database is used.
            if (MainFrameController.isContextMode()) {
                commandSet = configContext.getSession().getDatabase();
            } else {
                commandSet = Firewall.getInstance().getDatabase();
            }

            // Retry once if the POST fails due to an authentication redirection
            boolean retry = false;
            // tries counts authentication retries. The first HttpRetryException sets it to 1 and
            // repeats the whole upload, and a second one is rethrown, so at most two attempts are
            // made.
            int tries = 0;

            do {
                // Before a repeat attempt, the previous upload stream is closed so a fresh upload
                // session can be opened.
                if (out != null) {
                    try { out.close(); } catch (Exception oute) {}
                }
                // The upload stream is opened with the file size, name and destination. Its own
                // progress callback ignores events, and progress is reported per chunk below
                // instead.
                out = commandSet.uploadSimulated(fileSize, name, destFilePath,
                                   new ProgressListener() {
                                       @Override
                                       public void onProgress(int status, int numReceived, String text) {
                                       }
                });

                // Read the file and write to the URL connection
                stream = new FileInputStream(file);
                int total = 0;
                while (total < fileSize) {
                    // Example: for a 2500-byte file the reads request 1024, 1024 and then 452
                    // bytes, so total ends exactly at fileSize.
                    bytesRead = stream.read(buf, 0, Math.min(fileSize - total, buf.length));
                    out.writeBytes(buf, 0, bytesRead);
                    total += bytesRead;
                    // The caller's listener gets the chunk size as status, the running total and
                    // no text.
                    progress.onProgress(bytesRead, total, null);
                }

                // Check for a reply
                retry = false;
                String status = "";
                String response = "";
                try {
                    while ((response = out.readLine()) != null) {
                        // Each reply line is prepended, so the last line of the response ends up
                        // first in status.
                        status = response + status;
                    }
                } catch (HttpRetryException she) {
                    // Example: on the first retry exception tries is 0, so 0 < 1 sets retry and
                    // tries becomes 1. On a second exception 1 < 1 is false, and the exception is
                    // rethrown.
                    retry = tries++ < 1;
                    if (retry) {
                        Log.logInfo("Retry POST due to authentication redirection");
                    } else {
                        throw she;
                    }
                    try {
                        // The file stream is closed before the loop opens the file again from the
                        // start.
                        stream.close();
                    } catch (Exception stre) {}
                }
            } while (retry);
        } catch (FileNotFoundException fnfe) {
            // Both kinds of I/O exception pass through unchanged once the finally block has closed
            // the streams.
            throw fnfe;
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            // Each close is wrapped on its own. A stream that was never opened throws
            // NullPointerException here, and neither that nor a failing close replaces the
            // original exception.
            try { out.close(); } catch (Exception ioe2) {}
            try { stream.close(); } catch (Exception fie) {}
        }
    }


    /** Return the platform-specific name of this product (e.g. "asa" vs "pix") */
    @Override
    public String getPlatformName()
    {
        // The resulting key is placed in the locator request that queryUpdateLocation builds.
        return (AsdmDeviceUtils.getFirewallType() == "PIX" ? "pix" : "asa");
    }


    /** Return the platform model number for this ASA */
    @Override
    public String getPlatformModel()
    {
        // The device's transport name serves as the model; getAvailableImages matches it against
        // its model pattern and logs it.
        return MainFrameController.currentDevice().getTransportName();
    }

    // Return the version for a given software product (asdm vs. asa) from the device
    @Override
    public String getProductVersion(String productId)
    {
        Firewall device = MainFrameController.currentDevice();
        // Both platform ids return the device's software version, and the other recognised id
        // returns the device's model value. Any other id gives an empty string.
        if (productId.equals("asa") || productId.equals("pix")) {
            return device.getVersion();
        }
        else if (productId.equals("asdm")) {
            return device.getModel();
        }

        return "";
    }


    /** Return the device's image string, used to match image file suffixes */
    public String getPlatformSuffix()
    {
        // getAvailableImages compares the end of this string with each image name, so only images
        // in the device's own file format are listed on that path.
        return MainFrameController.currentDevice().getVersionString();
    }


    /** Return the URL of the locator service */
    @Override
    public String getLocatorUrl()
    {
        // Returns the value fixed at class initialisation, not an address saved from the latest
        // locator reply.
        return LOCATOR_URL;
    }


    /** Return the data directory for this application */
    @Override
    public File getDataDirectory()
    {
        // The same install-relative data folder from which loadUpdater loads the locally
        // downloaded updater JAR.
        return new File(AppPaths.getInstallDir() + File.separator + "data");
    }


    /**
     * Add an item to the ASA boot image list.  Always returns true.
     */
    @Override
    public boolean addToRecentList(String imageName)
    {
        // Figure out whether this is a multi-context environment
        BootSettings bootSettings = null;

        // In multi-context mode the boot settings come from the context session, so configContext
        // must be set.
        if (MainFrameController.isContextMode()) {
            bootSettings = configContext.getSession().getFirewallSettings();
        } else {
            bootSettings = MainFrameController.currentDevice().getBootSettings();
        }

        // If this image is already in the list, remove it
        int match = bootSettings.indexOfBootSystem(imageName);
        if (match != -1) {
            bootSettings.removeBootSystem(match);
        }

        // Add this image to the boot system list as the first entry
        bootSettings.insertBootSystem(imageName, 0);

        // If the number of boot images is greater than the maximum allowable, remove the extra
        if (bootSettings.getBootSystems().size() > BootSettings.MAX_BOOT_SYSTEMS) {
            // Example: with a maximum of N, inserting into a full list gives N+1 entries, and the
            // entry at index N, the last one, is dropped. Only one entry is removed per call.
            bootSettings.removeBootSystem(BootSettings.MAX_BOOT_SYSTEMS);
        }

        return true;
    }


    /**
     * Set the ASDM image.  Always returns true.
     */
    @Override
    public boolean removeFromRecentList(String imageName)
    {

        BootSettings bootSettings = null;

        // Figure out whether this is a multi-context environment
        if (MainFrameController.isContextMode()) {
            // Multi-context - access the configNode from the configContext
            bootSettings = configContext.getSession().getFirewallSettings();
        } else {
            bootSettings = MainFrameController.currentDevice().getBootSettings();
        }

        // Nothing is taken out of the boot system list; the name only becomes the image setting of
        // the chosen boot settings object.
        bootSettings.setAsdmImage(imageName);
        return true;
    }


    /** Reload the system to permanently save the new boot images */
    @Override
    public void reloadDevice()
    {
        // Sends the reload command through getString. The command text asks the device to save its
        // configuration and to skip confirmation.
        getString("reload save-config noconfirm reason Upgrading system image");
    }


    /**
     * This class is a thread for wizard uploader.
     */
    private class WizardThread extends Thread
    {
        /**
         * Credentials for loadUpdater and the progress dialog to hide; both are fixed when
         * startUpgrade creates the thread.
         */
        PasswordAuthentication credentials = null;
        ProgressDialog wizardDialog = null;

        public WizardThread(PasswordAuthentication authentication, ProgressDialog dialog)
        {
            credentials = authentication;
            wizardDialog = dialog;
        }

        @Override
        public void run()
        {
            // Loading runs on this thread, not on the caller's, while the progress dialog is
            // visible; the result is also stored in the outer updater field.
            updater = loadUpdater(credentials);
            wizardDialog.setVisible(false);
            if (updater != null) {
                // Use the updater JAR's class loader as this thread's context class loader
                setContextClassLoader(updaterLoader);

                // Any Throwable from the upgrade, errors included, is reported as an upload
                // failure, and the saved authenticator is restored on both outcomes.
                try {
                    if (!updater.isUpgradeAvailable()) {
                        MessageDialogs.showMessage(getParentFrame(),
                                                   "No Upgrade Available",
                                                   "There are no upgrades available, your system is up to date.",
                                                   0);
                    } else {

                        // The running configuration is backed up before performUpgrade starts
                        // changing the device.
                        UploadDialog.backupRunningConfig();
                        updater.performUpgrade();

                        // Clear loaders
                        updaterLoader = null;
                        // The loader, class and instance are released only after an upgrade ran;
                        // when no upgrade was available they stay referenced.
                        updaterClass  = null;
                        updater       = null;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    showError("An error occurred in the upload process.");
                } finally {
                    if (savedAuthenticator != null) {
                        Authenticator.setDefault(savedAuthenticator);
                    }
                }
            } else {
                // loadUpdater returned null, and its own dialogs may already have been shown.
                showError("Unable to upload wizard successfully.");
                if (savedAuthenticator != null) {
                    Authenticator.setDefault(savedAuthenticator);
                }
            }
        }
    }


    /**
     * Refresh stale images prior to reload
     */
    @Override
    public boolean refreshStaleImages()
    {
        // Collect all the pending changes for processing
        boolean doNow = false;
        // Pending delta commands are gathered from the system context session in multi-context
        // mode, otherwise from the current device.
        Vector pending = new Vector();
        if (MainFrameController.isContextMode()) {
            configContext.getSession().generateDeltaForSystem(pending);
        } else {
            MainFrameController.currentDevice().generateDeltaCommands(pending);
        }

        // With nothing pending, the method reports success at once.
        if (pending.size() > 0) {
            if (MainFrameController.isOutOfSync()) {
                // The "Refresh Needed" dialog
                int option = DialogHelper.showConfirm(Log.getMainFrame(),
                                                    "Refresh Needed",
                                                    MainFrameController.REFRESH_WARNING_OVERWRITE,
                                                    1, "Proceed", "Cancel",
                                                    null, null, null);

                // Only option 1 continues, forcing an immediate apply; any other result returns
                // false with nothing applied.
                if (option == 1) {
                    // Have to do them now if we're out of sync
                    doNow = true;
                } else {
                    return false;
                }
            }

            // When in sync, doNow stays false; the commit or apply result becomes the return
            // value.
            if (MainFrameController.isContextMode()) {
                return MainFrameController.getInstance2().commitAndRefresh(pending, doNow);
            } else {
                return MainFrameController.getInstance2().applyAndRefresh(pending, doNow);
            }
        } else {
            return true;
        }
    }

    /**
    This method return the auth error
    */
    @Override
    public Map<String, String> getAuthErrors(){
        // null is returned when the token request succeeds or when the exception carries no
        // message.
        Map imageDetails =null ;

        try{
            CiscoDownloadClient.fetchToken(authenticator.getCredentials());
        }catch (ApiException apiex) {

    // On a failure that has a message, the code and message are returned under error and
    // error_message and are also shown in an error dialog.
    if(apiex.getMessage() !=null ){
        imageDetails = new HashMap();
        imageDetails.put("error",apiex.getErrorCode());
        imageDetails.put("error_message", apiex.getErrorMessage());

            MessageDialogs.showMessage(getParentFrame(),apiex.getErrorCode(),
                                                        apiex.getErrorMessage(),
                                       2);


    }
}
    return imageDetails;
    }

     /**
    This method return the application download information map
    */
    @Override
    public Map <String,String> getDownloadInfo( String productType,
                                            String softwareFamily,
                                            String softwareMDF,
                                            String softwareType,
                                            String productVersion,
                                            Map  <String,String> downloadParams)
    {
        // On success the map holds name, guiID, size, md5, downLoadURL, sessionId and cryptoInd.
        // On failure it holds exception_code and exception_message, or error and
        // exception_message. An unrecognised productType returns it empty.
        Map imageDetails = new HashMap();
        Release release =null;

        // Exact-match product type: the image was already chosen, so downloadParams carries the
        // gui_id, metadata_id, name, size, md5 and encryption keys that buildImageInfo writes.
        if(productType.equals("ASA")){
            DownloadResponse downloadResponse = null;

            System.out.println("----> : "+downloadParams);

            try{

                 // Only the first entry of the returned download information list supplies the
                 // URL.
                 downloadResponse = CiscoDownloadClient.getDownloadUrl("279513399", downloadParams.get("gui_id"), downloadParams.get("metadata_id"));
                 imageDetails.put("name" , downloadParams.get("name"));
                 imageDetails.put("guiID",downloadParams.get("gui_id"));
                 imageDetails.put("size", downloadParams.get("size"));
                 imageDetails.put("md5",downloadParams.get("md5"));
                 imageDetails.put("downLoadURL", downloadResponse.getDownloadInfoList()[0].getDownloadUrl());
                 imageDetails.put("sessionId", downloadResponse.getDownloadSessionId());
                 imageDetails.put("cryptoInd",downloadParams.get("encryption"));

            }catch (ApiException apiex) {
                if (apiex.getErrorCode() != null) {
                        imageDetails.put("exception_code", apiex.getErrorCode());
                        imageDetails.put("exception_message", apiex.getErrorMessage());
                }

            }catch (Exception ex) {
                  // Any other failure, such as an empty download information list, gets a generic
                  // message.
                  imageDetails.put("error", "Error");
                  imageDetails.put("exception_message",  "Software download URL request processing failed.");

            }
        }
        else if(productType.contains("ASDM")){

            try {
                ServiceResponse metaDataResponse = null;
                Release rlsTest[] = null;

                // Only metadata page 0 is requested; this branch does not follow pagination as
                // getAvailableImages does.
                metaDataResponse = CiscoDownloadClient.getMetaData(softwareFamily, softwareMDF, softwareType, productVersion, 0);

                for (MdfEntry mdfEntry : metaDataResponse.getMetadataResponse().getMetadataMdfidList()) {
                    // Only the entry whose MDF id and software type id equal the requested ones
                    // after trimming is used, and only when it lists exactly one platform.
                    if (mdfEntry.getMdfId().trim().equals(softwareMDF)) {
                        for (SoftwareType softwareTypeResp : mdfEntry.getSoftwareResponseList()) {
                            if (softwareTypeResp.getSoftwareTypeId().trim().equals(softwareType)) {
                                Platform platform[] = softwareTypeResp.getPlatformList();
                                if (platform.length == 1) {
                                    rlsTest = platform[0].getReleaseList();

                                }
                            }
                        }
                    }
                }

                // No matching entry leaves rlsTest null, and the resulting ApiException is
                // recorded under exception_code.
                if (metaDataResponse != null && rlsTest == null)
                    throw new ApiException("METADATA_ERROR_CODE", "Invalid Metadata Response.");

                // Release versions must equal productVersion after trimming; when several are
                // equal, the last one wins.
                for (Release temp : rlsTest) {
                    if (temp.getReleaseVersion().trim().equals(productVersion.toString().trim())) {
                        release = temp;
                    }
                }

                if (release == null)
                    throw new ApiException("Error ", productType+productVersion.replace(".", "")+" not defined in catlog rule");

                ImageInfo imageInfo[] = release.getImageDetails();
                ImageInfo selectedImage = null;

                try {
                    String fileName = "";
                    String nameVar = null;
                    String orignalVer[]=productVersion.split(Pattern.quote("."));
                    for (int index = 0; index < orignalVer.length; index++) {

                        // An empty segment, as in 7..1, makes charAt throw
                        // StringIndexOutOfBoundsException. That is not a NumberFormatException, so
                        // it reaches the generic catch below.
                        if (Character.isDigit(orignalVer[index].charAt(0))) {
                            if (index == 3)
                                fileName = fileName + "-" + orignalVer[index];
                            else
                                fileName = fileName + orignalVer[index];
                        } else {
                            break;
                        }
                    }
                     // The expected file name is the lower-cased product type, a dash, the digits
                     // built above and .bin; for example, type Abc gives abc-7181-152.bin. Only an
                     // image with exactly that name is chosen.
                     nameVar = productType.toLowerCase() + "-" + fileName + ".bin";
                     System.out.println("ASDM Image Name: "+nameVar);
                     AppPaths.logInfo("ASA Plaform is : "+getPlatformModel()+" : "+getPlatformSuffix());
                     for(ImageInfo imageData: imageInfo){
                         if(imageData.getImageName().equals(nameVar.toLowerCase() )  )
                                selectedImage = imageData;
                     }

                }catch (NumberFormatException ne){
                            selectedImage = null;
                }


                // When no image has the derived name, an ApiException is raised and reported
                // through exception_code.
                if (selectedImage == null) {
                    throw new ApiException("Error", productType+productVersion.replace(".", "")+"not defined in the Catalog rule");
                }else {

                      String guiID= selectedImage.getImageGuid();
                      String name = selectedImage.getImageName();
                      String size = selectedImage.getImageSize();
                      String md5  = selectedImage.getImageChecksums().getMd5Checksum();

                      // The download URL request reuses the metadata transaction id from the same
                      // response.
                      DownloadResponse downloadResponse = CiscoDownloadClient.getDownloadUrl("279513399",
                                                                guiID, metaDataResponse.getMetadataResponse().getMetadataTransId());


                     imageDetails.put("name", name);
                     imageDetails.put("guiID", guiID);
                     imageDetails.put("size", size);
                     imageDetails.put("md5", md5);
                     imageDetails.put("downLoadURL", downloadResponse.getDownloadInfoList()[0].getDownloadUrl());
                     imageDetails.put("sessionId", downloadResponse.getDownloadSessionId());
                     imageDetails.put("cryptoInd",selectedImage.getEncryptionSoftwareIndicator());
                }

            } catch (ApiException apiex) {

                if (apiex.getErrorCode() != null) {
                    imageDetails.put("exception_code", apiex.getErrorCode());
                    imageDetails.put("exception_message", apiex.getErrorMessage());
                }

            } catch (Exception ex) {
                // A null release means the failure came before a release was matched, so the
                // message says the version is unavailable; otherwise a generic processing failure
                // is reported.
                if (release == null) {
                    imageDetails.put("error", "Error");
                    imageDetails.put("exception_message", productType +" " +productVersion +" is not available for download.");

                } else {
                    imageDetails.put("error", "Error");
                    imageDetails.put("exception_message", "Software download URL request processing failed.");
                }
            }
     }
 return imageDetails;
}



/**Method to parse the major version*/
    public int parseMajorVersion(String s)
        {
        // Collects the first run of digits, skipping dashes inside it. For example, 9.12 gives 9,
        // and v-12-3 gives 123, because a dash after a digit neither stops the scan nor adds a
        // character.
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.isDigit(c))
            {
                sb.append(c);
                found = true;
            }
            else if (found && c != '-')
            {
                break;
            }
        }
        // A string without digits leaves the builder empty, and Integer.parseInt throws
        // NumberFormatException; a digit run too large for int also throws.
        return Integer.parseInt(sb.toString());

    }

    /**
    This method to know whether EULA is valid or not
    */
    @Override
    public void checkEula(String guidID){
        boolean eula = false;
        FieldDetails formDetails = null;
        // Requests the agreement status for the image GUID; a null response skips the scan.
        ProductInfo downloadToken =
                                    CiscoDownloadClient.requestK9Agreement(guidID, true);

        if(downloadToken != null){
            FieldDetails[] fields = downloadToken.getProductDetails().getFormDetails().getFieldDetails();

            // The first field whose value is K9_ACCEPTED marks acceptance. If the first match is
            // K9_ACCEPTANCE_REQUIRED instead, the third field of the array is selected, whichever
            // field matched.
            for(FieldDetails name: fields){
                if(name.getFieldValue().equals("K9_ACCEPTED")){
                    eula = true;
                    break;
                }else if (name.getFieldValue().equals("K9_ACCEPTANCE_REQUIRED")) {
                       formDetails = fields[2];
                        break;
                        }
            }
        }
        // The selected field's value is only printed; nothing is returned or accepted here, and
        // acceptEula submits acceptance for a session id.
        if(eula==false && formDetails != null){
          String formValue =  formDetails.getFieldValue();
          System.out.println("formValue"+formValue);
        }

    }

    /**
    This method to Accept EULA
    */
    @Override
    public void acceptEula(String sessionId){
        try{
         // Submits the fixed answer Accepted for the session; an ApiException is printed and not
         // reported to the caller.
         CiscoDownloadClient.submitEula(sessionId,"Accepted");

        }catch(ApiException apiex){
            apiex.printStackTrace();
        }
    }

    /**
    This method to create the download inputStream
    */
    @Override
    public InputStream openImageStream(String downLoadURL){

        try{
            // Returns the stream from the download client, or null on ApiException, so callers
            // must check for null.
            return CiscoDownloadClient.downloadImage(downLoadURL);
        }catch (ApiException apiex) {
            apiex.printStackTrace();
            return null;
        }
    }

    /**
    This method to get the available images to list for downloading
    */

    @Override
    public Map<String,Map<String,String>> getAvailableImages(String productType,String softwareFamily,String softwareMDF,
                                                             String softwareType,String productVersion){

        // Sorted by image id, so entries come back in ascending key order; when the same image id
        // is produced twice, the later image replaces the earlier one.
        Map<String,Map<String,String>> availableImages = new TreeMap<String,Map<String,String>>();
        Map<String,String> imageDetails = new HashMap<String,String>();
        Release release = null;
        // For the exact-match product type, version keeps only the leading digits and dots:
        // 9.12(1) gives 9.12, and 9.12.(1) also gives 9.12 once the trailing dot is cut. Other
        // types use productVersion unchanged.
        StringBuffer plainVer = new StringBuffer("");
        String version = productVersion;

        try{
            if (productType.equals("ASA")) {

                for (int index = 0; index < productVersion.length(); index++) {
                    char ch = productVersion.charAt(index);
                    if (Character.isDigit(ch) || ch == '.') {
                         plainVer.append(ch);
                    } else {
                        break;
                    }
                }

                if (plainVer.toString().endsWith("."))
                  plainVer.setLength(plainVer.length() - 1);
                version = plainVer.toString();
            }

            // Dots are then removed from the full input, so 9.12(1) becomes 912(1). This dotless
            // form goes to the metadata query and to extractImageId, while version filters the
            // releases.
            productVersion = productVersion.replace(".", "");


             int pageNumber =1;
             // Pagination starts at page 1; the first response's record supplies the last page
             // index used for the whole loop.
             ServiceResponse metaDataResponse = CiscoDownloadClient.getMetaData(softwareFamily, softwareMDF, softwareType, productVersion,pageNumber);
             PaginationRecord paginationRecord = metaDataResponse.getPaginationResponseRecord();
             String imageName = null;

             imageDetails.clear();
             availableImages.clear();

            // Example: a lastIndex of 3 processes pages 1, 2 and 3, fetching each next page at the
            // end of a pass. A non-numeric index makes parseInt throw, which the generic catch
            // handles.
            while(Integer.parseInt(paginationRecord.getLastIndex()) >= pageNumber){
                        for (MdfEntry mdfEntry : metaDataResponse.getMetadataResponse().getMetadataMdfidList()) {
                                // As in getDownloadInfo, only the matching MDF id and software
                                // type with exactly one platform are read.
                                if (mdfEntry.getMdfId().trim().equals(softwareMDF)) {
                            for (SoftwareType softwareTypeResp : mdfEntry.getSoftwareResponseList()) {
                                if (softwareTypeResp.getSoftwareTypeId().trim().equals(softwareType)) {
                                    Platform platform[] = softwareTypeResp.getPlatformList();
                                     if (platform.length == 1) {
                                        Release rlsTest[] = platform[0].getReleaseList();
                                            if (metaDataResponse != null && rlsTest == null)
                                             throw new ApiException("Error", "Invalid Metadata Response.");
                                        for (Release temp : rlsTest) {
                                            // A release is kept when its version contains the
                                            // filter, so 9.12 matches both a 9.12.1 and a 9.12.2
                                            // release, and all of their images are considered.
                                            if (!temp.getReleaseVersion().trim().contains(version.toString().trim())) {
                                              continue;
                                            }
                                            if (temp != null && temp.getReleaseVersion().trim().contains(version.toString().trim())) {
                                                release = temp;

                                                ImageInfo imageInfo[] = release.getImageDetails();
                                                String filePath="";

                                    for(ImageInfo imageData: imageInfo){
                                        imageDetails = new HashMap<String,String>();
                                // The device checks run in this order, and the first that holds
                                // decides which names qualify. The named model with the feature
                                // flag takes -fp2k .SPA files, the two model groups with the flag
                                // take -fp1k .SPA files, and a known platform takes .SPA.csp.
                                // Other devices go by model name and image suffix.
                                if ((MainFrameController.currentDevice().matchesNamedModel()) && Log.isFeatureEnabled()) {
                                    if(imageData.getImageGuid() != null &&  imageData.getImageName().contains("-fp2k") && imageData.getImageName().endsWith(".SPA") ){
                                           // Images without a GUID are skipped, and a null id from
                                           // extractImageId means the dotless version does not
                                           // appear in the name.
                                           imageName = extractImageId(productVersion,imageData.getImageName(),".SPA");
                                            if(imageName != null){
                                              imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                              availableImages.put(imageName,imageDetails);
                                    }
                                  }

                                 } else if ((MainFrameController.currentDevice().isFirstModelGroup() || MainFrameController.currentDevice().isSecondModelGroup()) && Log.isFeatureEnabled()) {
                                         if(imageData.getImageGuid() != null &&  imageData.getImageName().contains("-fp1k") && imageData.getImageName().endsWith(".SPA") ){
                                            imageName = extractImageId(productVersion,imageData.getImageName(),".SPA");
                                           if(imageName != null){
                                              imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                              availableImages.put(imageName,imageDetails);
                                           }
                                       }
                                } else if (MainFrameController.currentDevice().isKnownPlatform()) {
                                    if(imageData.getImageGuid() != null &&  imageData.getImageName().endsWith(".SPA.csp")  ){
                                        imageName = extractImageId(productVersion,imageData.getImageName(),".SPA");
                                            if(imageName != null){
                                                imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                                availableImages.put(imageName,imageDetails);
                                             }
                                  }

                                } else {
                                // Models matching this pattern take only -smp-k8.bin images. All
                                // others take -lfbff-k8.SPA or -k8.bin images only when the
                                // device's own image string ends the same way.
                                if (getPlatformModel().matches("^ASA558.*|^ASA5512.*|^ASA5515.*|^ASA5525.*|^ASA5545.*|^ASA5555.*|^ASA 1000V|^WS-SVC-ASA-SM.*|^ASAv")) {
                                     if(imageData.getImageGuid() != null &&  imageData.getImageName().endsWith("-smp-k8.bin")  ){
                                        imageName = extractImageId(productVersion,imageData.getImageName(),"-smp");
                                        if(imageName != null){
                                          imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                          availableImages.put(imageName,imageDetails);
                                        }
                                      }
                                } else {

                                     if(imageData.getImageGuid() != null &&  imageData.getImageName().endsWith("-lfbff-k8.SPA") && getPlatformSuffix().endsWith("-lfbff-k8.SPA") ){
                                        imageName = extractImageId(productVersion,imageData.getImageName(),"-lfbff");
                                        if(imageName != null){
                                          imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                          availableImages.put(imageName,imageDetails);
                                         }
                                    }else if(imageData.getImageName().endsWith("-k8.bin") && getPlatformSuffix().endsWith("-k8.bin")){
                                        imageName = extractImageId(productVersion,imageData.getImageName(),"-k8");
                                        if(imageName != null){
                                         imageDetails = buildImageInfo(imageName,imageData,metaDataResponse);
                                          availableImages.put(imageName,imageDetails);
                                          }
                                    }
                           }
                       }

                                }
                       }
                     }
                    }
                 }
               }
           }
             }
              // The next page is fetched only while it is within lastIndex, so the loop test then
              // sees a page number one past the last and stops.
              pageNumber++;
              if(Integer.parseInt(paginationRecord.getLastIndex()) >= pageNumber){

                 metaDataResponse = CiscoDownloadClient.getMetaData(softwareFamily, softwareMDF, softwareType, productVersion,pageNumber);

             }

         }

         System.out.println("Available Images : "+availableImages);
        }catch (ApiException apiex) {

         if (apiex.getErrorCode() != null) {
            // Errors come back as a single map under the key Exception instead of image entries,
            // so a caller can test for that key; the error code gets a trailing colon.
            imageDetails.put("exception_code", apiex.getErrorCode()+" : ");
            imageDetails.put("exception_message", apiex.getErrorMessage());
            availableImages.put("Exception",imageDetails);
        }

    }catch (Exception ex) {
          imageDetails.put("error", "Error : ");
          // Any other failure reports productVersion, which by then is usually the dotless form
          // rewritten above.
          imageDetails.put("exception_message", "asa " +productVersion+ " is not available for download.");
          availableImages.put("Exception",imageDetails);

        }

     return availableImages;
    }

    private String extractImageId(String productVersion,String imageName,String suffix) throws Exception{
                   String imageTxt = null;
                   // Cuts the name at the first occurrence of the suffix. Every caller has already
                   // checked the name against a matching ending, and indexOf returning -1 would
                   // make substring throw.
                   String name = imageName.substring(0,imageName.indexOf(suffix));
                   Pattern p = Pattern.compile("[-.]");
                   Matcher m = p.matcher(name);
                 if (m.find()) {
                    name = m.replaceAll("");
                  }

                  // Example with productVersion 9121: img91215 is cut to 91215, which is longer,
                  // so it is split on 9121 and rebuilt as 9121.5, while img9121 returns 9121. A
                  // name without the version returns null.
                  if(name.indexOf(productVersion) !=-1){
                   name = name.substring(name.indexOf(productVersion));
                   if(name.length() > productVersion.length()){
                      String imaName[] = name.split(productVersion);
                      name = productVersion+"."+imaName[1];
                    }
                 return name;
                }

                return imageTxt;
    }

    private Map<String,String> buildImageInfo(String imageID,ImageInfo imageInfo,ServiceResponse metaDataResponse)throws Exception{
                  // The keys written here are the ones getDownloadInfo reads back from
                  // downloadParams in its exact-match branch.
                  Map<String,String> imageDetails = new HashMap<String,String>();
                  imageDetails.put("name", imageInfo.getImageName());
                  imageDetails.put("metadata_id",metaDataResponse.getMetadataResponse().getMetadataTransId());
                  imageDetails.put("gui_id",imageInfo.getImageGuid());
                  imageDetails.put("size",imageInfo.getImageSize());
                  imageDetails.put("md5",imageInfo.getImageChecksums().getMd5Checksum());
                  imageDetails.put("encryption",imageInfo.getEncryptionSoftwareIndicator());
        return imageDetails;
    }



}
