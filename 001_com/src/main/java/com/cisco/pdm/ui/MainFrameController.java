/*
 * Central controller of the management client's main window. One instance, kept in the static
 * field instance, builds the docking frame, menus, navigator and device tree, reads the device's
 * mode flags, and then routes navigation, command delivery, refreshes and saves. Commands pass
 * from the applyCommands wrappers into applyCommandsInternal. That method previews them, checks
 * failover status, hands them to a PreviewCliCommands send thread behind a busy dialog, and then
 * starts a ConfigLoadThread through runConfigTask to read the configuration again. Mode flags, the
 * frame, the device tree and the shared CommandExecutor are static, so a constructor or
 * startHeadless must run before static helpers such as currentDevice or getConfigHelper are used.
 * The headless path registers a Firewall without creating any window.
 */
package com.cisco.pdm.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.firepower.BrowserManager;
import com.cisco.firepower.DeviceSettings;
import com.cisco.firepower.FirePowerConfig;
import com.cisco.firepower.FirePowerConnector;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.PdmApplet;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;

import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CommandResponseParser;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.OkLineFilter;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ApplianceModels;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.support.MdArraySorter;
import com.cisco.pdm.support.SupportUtils;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.cluster.ClusterMemberPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.docking.ApplicationFrame;
import com.cisco.pdm.docking.BookmarksTab;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.pdm.docking.ContextNavigator;
import com.cisco.pdm.docking.DeviceTreePanel;
import com.cisco.pdm.docking.MainMenuBar;
import com.cisco.pdm.docking.NavigationToolBar;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.home.AsaCxStatusPanel;
import com.cisco.pdm.home.HelpPanel;
import com.cisco.pdm.b.home.panel.SystemMonitorPanel;
import com.cisco.pdm.monitor.MonitorPanel;
import com.cisco.pdm.monitor.ReloadNoticePanel;
import com.cisco.pdm.monitor.ReloadStatus;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.panel.TabbedPanel2;
import com.cisco.pdm.nat.AccessRulesPanel;
import com.cisco.pdm.context.SystemConfigurationPanel;
import com.cisco.pdm.upgrade.UpgradeManager;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.pdm.webvpn.bookmark.CustomizationPanel;
import com.cisco.pdm.webvpn.bookmark.BookmarkTemplates;
import com.cisco.pdm.webvpn.bookmark.WebvpnTranslationPanel;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.ButtonActions;
import com.cisco.timezone.HelpManager;
import com.cisco.timezone.HelpTopics;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.ui.widgets.BookmarkTreePanel;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.ErrorMessagePanel;
import com.cisco.ui.widgets.MessageDialog;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.plaf.XPUtils;
import com.teamdev.jxbrowser.chromium.Browser;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FilenameFilter;
import java.net.Authenticator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The overridden navigation callbacks (selectNode, getPagePath, updateHistory, the back and
 * forward actions, getCurrentPath, showLocation, refresh) and the poller callbacks
 * (getListenerName, setIndex) implement the interfaces named here. The window-event methods
 * further down handle the main frame's open and close.
 */
public final class MainFrameController implements WindowListener, ButtonActions,
        ServiceContext, MetricSource {

    /**
     * Static launch flag read by the constructor. When it or uploadImageRequested is set, the
     * constructor reloads from the device, runs the upgrade wizard or the upload dialog on a
     * separate thread, and exits the JVM when that thread ends. updateOutOfSyncWarning also stays
     * silent while either flag is set.
     */
    public static boolean upgradeRequested = false;

    public static boolean uploadImageRequested = false;

    public static boolean exitWithoutSave = false;

    /**
     * True while a configuration load or a save-all runs. runConfigTask will not start another
     * load while it is set, and handleStartup and updateHistory return early. The cancellable path
     * of runConfigTask keeps pumping AWT events until something clears it through clearConfigBusy
     * or the save paths' finally blocks.
     */
    public boolean configBusy = false;

    /**
     * Set by saveRunningToFlash just before it sends its write command. applyCommandsInternal
     * reads it to choose the flash-save wait message and then clears it, so it affects a single
     * delivery only.
     */
    public boolean savingToFlash = false;

    /**
     * While set, handleStartup ignores the poller's start-time reports, so no loaded or
     * out-of-sync change is derived from them.
     */
    public static boolean syncSuppressed = false;

    public static final String UNAPPLIED_CHANGES_TITLE = "Unapplied Changes";

    public static final String UNAPPLIED_CHANGES_CAPTION = "Unapplied Changes";

    public static final String HELP_TOPICS_TITLE = "Help topics";

    public static final String ASDM_HELP_TOPICS_TITLE = "ASDM Help topics";

    /**
     * These messages are concatenated once, when the class is initialised, so each one carries
     * whatever product name AsdmDeviceUtils returned at that moment.
     */
    static final String UNAPPLIED_EXIT_MESSAGE = "There are changes to the configuration that have not " +
            "been applied to the device.  Please choose to either apply or discard these changes before" +
            " exiting from " + AsdmDeviceUtils.getProductName() + ".";

    public static final String REFRESH_NEEDED_TITLE = "Refresh Needed";

    public static final String REFRESH_WARNING_OVERWRITE = "Changes to the running configuration have been made by other users and are not currently visible in " + AsdmDeviceUtils.getProductName() + ".  If you proceed, you might overwrite"
                    + " these changes.\n"
                    + "It is recommended that you refresh " + AsdmDeviceUtils.getProductName()
                    + " by getting the current copy of the"
                    + " running configuration from the device.  Please note that by"
                    + " refreshing the configuration, you will lose your current" + " changes.";

    public static final String REFRESH_WARNING_NOW = "Changes to the running configuration have been made by other users and are not currently visible in " + AsdmDeviceUtils.getProductName() + ".  It is recommended that you refresh "
                    + AsdmDeviceUtils.getProductName()
                    + " by getting the current copy of the"
                    + " running configuration from the device.  Do you want to refresh" + " now?";

    static final String CONFIG_MODIFIED_TITLE = "Configuration Modified";

    static final String CONFIG_MODIFIED_MESSAGE = "The configuration has been modified.  Do " +
            "you want to save the running configuration to flash memory?";

    public static final String UNAPPLIED_PROCEED_MESSAGE =
            "There are changes to the configuration that have not been applied to the device.  " +
            "Please apply or discard the changes before proceeding further.";

    public static final String SAVE_FLASH_TITLE =
            "Save Running Configuration to Flash";

    public static final String SAVE_FLASH_MESSAGE =
            "Do you want to save the running configuration to flash memory?";

    public static final String SAVE_ALL_FLASH_TITLE =
            "Save All Running Configurations to Flash";

    public static final String SAVE_ALL_FLASH_MESSAGE =
            "Do you want to save all running configurations to flash memory?";

    public static final String SAVE_STANDBY_TITLE =
            "Save Running Configuration to Standby Unit";

    public static final String SAVE_LOCAL_TITLE =
            "Save Data for Local Mode";

    public static final String SAVE_STANDBY_MESSAGE =
            "Do you want to save the running configuration to the standby unit? \n"
                    + "This command will force a configuration sync to the Standby. It should ONLY be used if you believe "
                    + "the configuration on the Standby has been modified and is out of sync with the Active. "
                    + "Do you wish to continue?";

    public static final String NO_STANDBY_WRITE_MESSAGE =
            "No configuration will be saved to the standby unit.  " +
            "Please configure failover interface(s) to enable write.  Do you still want to proceed?";

    /**
     * Page names stored through setSavedPages. getSavedPages returns an Enumeration over them, or
     * null if none have been set.
     */
    private Vector<String> savedPages = null;

    public Applet applet;

    /**
     * The controller built most recently. Both constructors assign it, and getInstance,
     * getInstance2 and every static helper that needs the window or the model read it.
     */
    public static MainFrameController instance;

    /**
     * Static, so currentDevice, getMainFrame and other static paths reach the window without an
     * instance. Only initializeFrame assigns it.
     */
    private static ApplicationFrame mainFrame;

    /**
     * Context and system configuration model shared with the menu bar, navigator and
     * CommandExecutor. The headless constructor replaces the default instance with the caller's
     * model.
     */
    private ManagerApplet configModel = new ManagerApplet();

    /**
     * Session of the logged-in device. setConnectionSettings also registers it with DeviceContext,
     * and showCommandLine uses it outside the system view.
     */
    private Session defaultSession;

    /**
     * Session used in the system view: showCommandLine, the system monitor panel and the
     * navigator's context switch take it from here.
     */
    private Session contextSettings = null;
    private Poller poller = null;
    /**
     * Connection state taken from session.getConnection(). setIndex reads the device's current
     * time and status code from it, and resetStartupState zeroes its time.
     */
    private TransferState deviceStatus = null;

    private static boolean demoMode = false;

    private MainMenuBar menuBar;

    private CardPanel workspace;

    private ContextNavigator navigator;

    private DeviceInfoReader deviceSession = null;

    public CscConfiguration cscConfig = null;

    /**
     * Set from deviceInfo.isVirtualFwAdmin() in loadDevice. setOverrideFirewall also overwrites it
     * for headless use.
     */
    private static boolean contextMode = false;

    private static boolean transparentMode = false;

    /**
     * Holds deviceInfo.isMultipleContexts(), as loadDevice assigns it. isSingleContextMode and
     * isSingleContext therefore return its negation, and enableSingleMode sets it to true.
     */
    private static boolean singleMode = false;

    /**
     * True for platform 3 at software 8.3 or later, or for any platform 4 device. It is passed to
     * the system menu updates.
     */
    private static boolean fpModuleSupported = false;

    /**
     * Device tree. The loaded flag, startup time, out-of-sync state and the per-context Firewall
     * objects all live here, reached through the small delegating methods near the end of the
     * class.
     */
    private static DeviceTreePanel contextManager;

    private static BookmarksTab bookmarksTab;

    public CliPanel cliPanel = null;

    private boolean navigationBusy = false;

    /**
     * Volatile because runConfigTask replaces it while the event thread and busy-cursor code read
     * it. Readers copy it to a local before use.
     */
    private volatile ConfigLoadThread configThread = null;

    private boolean standbyMode = false;

    private boolean preloadPages = false;

    private boolean liteMode = false;

    private boolean pagesLoaded = false;

    private boolean monitoringReady = false;

    private boolean readOnlyMode = false;

    private String cacheDirectory;

    private boolean startedWithWizard;

    /**
     * Cleared by switchToContext and reloadContext; read and set from outside through the
     * accessors.
     */
    boolean contextOpening = false;

    /**
     * False until Home has been shown once after a context switch. switchContext passes it to the
     * navigator and sets it after the first Home visit, so the first visit loads Home fresh and
     * later visits only reattach syslog.
     */
    boolean homeVisited = false;

    /**
     * True for the duration of reloadContext. isRefreshNeeded reports true throughout that time.
     */
    private boolean contextSwitching = false;

    /**
     * Set when a refresh from the device has been asked for, by the out-of-sync prompt or by
     * refreshFromDevice; other code reads it through isRefreshPending.
     */
    public boolean refreshPending = false;

    /** Set when the configuration was changed by the user (pdmdata Firewall sets it). */
    public boolean configChanged = false;

    //panel identifiers
    public static final String HOME_LABEL = "Home";

    public static final String CONFIGURATION_LABEL = "Configuration";

    public static final String MONITORING_LABEL = "Monitoring";

    public static final String CONTEXT_LABEL = "Context";

    public static final String SYSTEM_LABEL = "System";

    public static final String SYSTEM_LOWER = "system";

    public static final String SINGLE_LABEL = "Single";

    private String previewSuffix = " (Preview Release)";

    private final boolean unusedFlag = false;

    /**
     * applyWindowTitle composes the window title as this base, then windowTitleSuffix (device
     * model), then windowTitleContext (context or system).
     */
    private String windowTitleBase = "Cisco " + AsdmDeviceUtils.getProductName();

    private String windowTitleSuffix = "";

    private String windowTitleContext = "";

    /**
     * Maps a view key, a mode label joined to a pane label such as "Context" + "Configuration", to
     * the help page id last shown in that view. The constructor seeds it, and the switch and
     * restore methods save and restore HelpContext's current page through it.
     */
    private Hashtable<String, String> pageHistory;

    private ConnectionStatusPanel connectionStatusPanel;

    private StatusDialog busyDialog = null;

    /**
     * Static, so every context switch and reloadContext can clear its log without an instance. It
     * is rebuilt on each loadDevice.
     */
    public static ReloadStatus reloadStatus;

    private SyslogMonitor syslogMonitor = null;

    private boolean customMode = false;

    public static final String NO_FAILOVER_SAVE_MESSAGE =
                    "No configuration will be saved to the standby unit, " +
                    "because failover interfaces are not configured.  " +
                    "Do you want to continue?";

    public static final String FAILOVER_DISABLED_MESSAGE =
                    "Configuration cannot be saved to the standby unit while failover is disabled.";

    public static final String NO_FAILOVER_LICENSE_MESSAGE = "The {0} does not have the Failover license.";

    public static final String SAVE_FLASH_TITLE_ALT =
                    "Save Running Configuration to Flash";

    public static final String SAVE_FLASH_MESSAGE_ALT =
                    "Do you want to save the running configuration to flash memory?";

    public static final String SAVE_ALL_TITLE_ALT =
                    "Save All Running Configurations to Flash";

    public static final String SAVE_ALL_MESSAGE_ALT =
                    "Do you want to save all running configurations to flash memory?";

    public static final String SAVE_STANDBY_TITLE_ALT =
                    "Save Running Configuration to Standby Unit";

    public static final String SAVE_STANDBY_MESSAGE_ALT =
                    "Do you want to save the running configuration to the standby unit?";

    /**
     * Sync flag recorded through setLastSyncState. isRefreshNeeded compares it with the current
     * Firewall's sync flag.
     */
    private boolean lastSyncState;

    //currently active context name
    private String activeContextName = null;

    /**
     * Created lazily by getConfigHelper and then kept for the life of the process; later
     * controllers reuse it.
     */
    private static CommandExecutor commandExecutor = null;

    /**
     * setStandbyMode changes the save button only while this equals 15.
     */
    public static int pollIntervalSeconds = 15;

    /**
     * Built on the first out-of-sync prompt and reused afterwards, so its suppress checkbox and
     * visibility carry over between prompts.
     */
    private ConfirmDialog outOfSyncDialog = null;

    public static boolean asaVersionSupported = false;

    /**
     * While true, updateOutOfSyncWarning only mirrors the state into the content pane and status
     * bar and shows no prompt.
     */
    private boolean outOfSyncShown;

    private boolean cxSupported = true;

    /**
     * Replaced on every checkIncompatibleConfig call. Callers read its compatible field
     * afterwards.
     */
    IncompatibilityChecker incompatibleChecker;

    /**
     * Both flags are computed in loadDevice from the software version plus the minor version and
     * are passed to navigator.configure. updateIpsAvailability also reads version84Plus.
     */
    private boolean version84Plus = false;

    private boolean version92Plus = false;

    private boolean asaCertificateOk = false;

    private ConfirmDialog deployDialog = null;

    private static final Logger logger =
            Logger.getLogger(MainFrameController.class.getName());

    private static final String SAVE_ASA_LABEL = "Save ASA Changes";
    private static final String SAVE_LABEL = "Save";

    public static final String DEPLOY_FIREPOWER_TITLE = "Deploy FirePOWER Changes";

    /**
     * Firewall returned by currentDevice in headless mode or when no device tree exists.
     * startHeadless and setOverrideFirewall set it.
     */
    static Firewall overrideFirewall;

    /**
     * Bit values for statusFlags. applyCommandsInternal combines them into failover masks; for
     * example FLAG_32|FLAG_16|FLAG_4 = 52 is the mask used for execution mode 3.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 16;

    public static final int FLAG_32 = 32;

    /**
     * Prepended to group and command text by rewriteFailoverCommands; ESCAPED_FAILOVER_PREFIX is
     * built from it.
     */
    public static final String FAILOVER_EXEC_PREFIX = "failover exec active ";

    /**
     * The REST agent's controller (ApiStartup): no window and no menus; it holds the device
     * information and the context model that the model code reads through getInstance().
     */
    private MainFrameController(DeviceInfoReader deviceInfo, ManagerApplet contextModel) {
        deviceSession = deviceInfo;
        configModel = contextModel;
        // Assigning instance is what lets getInstance, getConfigHelper and the model code work
        // without a window. No frame, menu bar, navigator or device tree is created here, so those
        // fields stay as they were; setMode, for example, returns early when menuBar is null.
        instance = this;
    }

    public static MainFrameController startHeadless(DeviceInfoReader deviceInfo, ManagerApplet contextModel) {
        // Only constructs. The controller is also reachable afterwards through getInstance.
        return new MainFrameController(deviceInfo, contextModel);
    }

    /**
     * Registers a device for the model without the main window, as the REST agent does: the
     * windowless controller and the device's Firewall, read through the session.
     */
    public static Firewall startHeadless(DeviceInfoReader deviceInfo, ManagerApplet contextModel, Session session) {
        startHeadless(deviceInfo, contextModel);
        // The store learns its firewall before setOverrideFirewall publishes it, with context mode
        // forced off, and only then does initComponents run. Model code reached from
        // initComponents that calls currentDevice therefore gets this firewall whenever
        // DeviceContext reports headless or no device tree exists.
        com.cisco.pdm.headless.startup.DataContextImpl store = new com.cisco.pdm.headless.startup.DataContextImpl();
        Firewall firewall = new Firewall(deviceInfo, session, store);
        store.setContext(firewall);
        setOverrideFirewall(firewall, false);
        firewall.initComponents();
        return firewall;
    }

    public MainFrameController(Applet applet, Session session,
            DeviceInfoReader deviceInfo, boolean startedWithWizard) {
        deviceSession = deviceInfo;
        // Installs a process-wide default java.net Authenticator before any connection is opened,
        // so HTTP authentication challenges from later connections go to PdmAuthenticator.
        Authenticator.setDefault(
                new PdmAuthenticator()
                );

        // Registered before the frame is built so that code run during initializeFrame and
        // loadDevice that asks DeviceContext for the CLI connection finds this session.
        DeviceContext.setCliConnection(session);

        // Order matters: initializeFrame creates the navigator, menu bar and device tree that
        // loadDevice configures. buildMenus and refreshView then rely on both.
        initializeFrame(applet, session, startedWithWizard);
        loadDevice(deviceInfo, session);

        // Initial help page for each view key. The keys follow the pattern mode label + pane label
        // that switchContext, switchToSystem and reloadContext use when saving and restoring
        // pages.
        pageHistory = new Hashtable<String, String>();
        pageHistory.put("ContextConfiguration", "config_wizard_startup_wizard");
        pageHistory.put("ContextMonitoring", "arp_table");
        pageHistory.put("SystemConfiguration", "system_config_interfaces");
        pageHistory.put("SystemMonitoring", "failover_system");
        pageHistory.put("SystemHome", "system_home_pane");

        buildMenus();
        refreshView();

        if (upgradeRequested || uploadImageRequested) {
            reloadFromDevice(true, true);
            if (upgradeRequested) {
                final UpgradeManager upgradeManager = new UpgradeManager();

                // The wizard runs on its own thread and the constructor joins it, so construction
                // blocks until the wizard ends and then the JVM exits with status 0. If the join
                // is interrupted, only a message is printed and construction continues with the
                // navigator refresh below.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                       upgradeManager.runWizard(DeviceContext.getParentWindow(), configModel);
                    }
                };
                thread.start();
                try {
                    thread.join();
                    System.exit(0);
                } catch (InterruptedException ie) {
                    System.out.println("Upgrade enhancement exit interrupted");
                }
            } else if (uploadImageRequested) {
                // Same pattern as the upgrade branch: the upload dialog runs on a separate thread,
                // the constructor waits for it, and the process then exits.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        FlashUploadPanel uploadPanel = new FlashUploadPanel();
                        FrameDialog.showResultMessage(
                                        uploadPanel,
                                        "Upgrade ASDM",
                                        true, uploadPanel,
                                        "Upload Image", "Close", "Help",
                                        new UploadDialog(uploadPanel,
                                                        configModel, 1),
                                         "upload_image_from_local_pc"
                                        );

                    }
                };
                thread.start();
                try {
                    thread.join();
                    System.exit(0);
                } catch (InterruptedException ie) {
                    System.out.println("Upgrade enhancement exit interrupted");
                }
            }
        } else {
            // The multi-device layout is restored when the device runs in context mode or the tree
            // holds more than one device. updateTitle and exitApplication use the same test, so
            // the saved and restored layouts match.
            mainFrame.restoreLayout((isContextMode() || (contextManager.getDeviceCount() > 1)));
        }
        navigator.refreshContext();

        // Starts the navigator on the Context view after the tree and menus exist.
        navigator.updateNavigation(CONTEXT_LABEL);

        // DeviceContext's certificate-trusted flag is cleared by connectFirePower when the
        // module's SSL handshake fails; in that case this startup message tells the user how to
        // import the module's certificate.
        if (!DeviceContext.isCertificateTrusted()) {
            StandardDialog2.showStartupMessage("Certificate for ASA FirePOWER module not found",
                "This ASA includes an ASA FirePOWER module that is configured to be managed by ASDM. " +
                "Because of the Java version you are running, you need to import the SSL certificate from " +
                "the ASA FirePOWER module to your workstation to view the configuration pages. " +
                "Go to Wizard > ASDM Identity Certificate Wizard to obtain the certificate. " +
                "Then, go to your Java Control Panel and import it, and restart ASDM.", 2);
        }
    }

    private void initializeFrame(Applet applet, Session session,
            boolean startedWithWizard) {
        // Assigned before any component is built so that components created below can already
        // reach this controller through getInstance.
        instance = this;
        this.applet = applet;
        this.startedWithWizard = startedWithWizard;
        mainFrame = new ApplicationFrame(windowTitleBase, configModel);
        // Registered early so that dialogs created later can find their parent window through
        // DeviceContext.
        DeviceContext.setParentFrame(mainFrame);
        TableEditorRegistry.registerEditorsAndConverters();
        DeviceContext.appendHomePath("/.asdm");

        contextManager = new DeviceTreePanel(session);
        // The tree gets this controller to call back into it; its current mode drives isSystemView
        // and getCurrentMode.
        contextManager.setController(this);

        bookmarksTab = new BookmarksTab();
        bookmarksTab.build(this);
        workspace = new CardPanel();
        // The navigator switches cards in this workspace, which is installed as the content of the
        // docking frame named "Workspace".
        navigator =
                new ContextNavigator(workspace, configModel);
        mainFrame.getFrame2("Workspace").getContentPane().add(workspace);

        // Makes Swing popups heavyweight, so menus and popups are not drawn underneath heavyweight
        // components placed in the frame.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        menuBar = new MainMenuBar(configModel);

        // Busy dialog parented to the main frame. Delivery and context switching replace it with
        // dialogs parented to the current parent window.
        busyDialog = StatusDialog.create(mainFrame);
    }

    public static BookmarksTab getDockingLayout() {
        return bookmarksTab;
    }

    private void loadDevice(DeviceInfoReader deviceInfo, Session session) {
        // Also registers the session with DeviceContext as the CLI connection.
        setConnectionSettings(session);
        deviceSession = deviceInfo;
        activeContextName = deviceInfo.getAdminContext();

        // Drops any previous module connection. From here on connection info is set only if
        // connectFirePower succeeds, and later checks read its absence as "no module".
        DeviceContext.setConnectionInfo(null);
        AsdmDeviceUtils.setContextName(deviceInfo.getAdminContext());
        int platform = DeviceInfoReader.getPlatform();
        AsdmDeviceUtils.resetFirewallType();
        deviceStatus = session.getConnection();
        contextMode = deviceInfo.isVirtualFwAdmin();
        singleMode = deviceInfo.isMultipleContexts();
        transparentMode = deviceInfo.isTransparentMode();
        // The component registry is set up from the transparent and multiple-context flags just
        // read. reloadFromDevice later re-initialises it with transparent false.
        ComponentRegistry.init(transparentMode, singleMode);

        // Disable the FirePOWER controls until the module has been checked
        DeviceContext.setFirePowerEnabled(false);

        if (AsdmDeviceUtils.getContextType() == 5) {
            if (deviceInfo.getPrivilegeLevel() == 15) {
                connectFirePower();
            } else {
                if (isOnBoxManaged()) {
                    DeviceContext.setFirePowerEnabled(true);
                    DeviceContext.setFirePowerMessage("This ASA FirePOWER device is configured to be managed through ASDM. However, command authorization is enabled on the ASA that hosts the module, so you must log in with a username that has privilege level 15 to see the other ASA FirePOWER home, configuration, and monitoring pages. Read-only or monitor-only access to ASA FirePOWER pages is not supported.");
                }
            }
        }

        reloadStatus = new ReloadStatus(new ReloadNoticePanel());

        // Worked case: platform 4 at software 8.4 gives false, because 8.4 < 9.0. Platform 4 at
        // 9.1 gives true, provided singleMode and transparentMode are both false. Platform 2
        // always gives false.
        boolean enableInterface = platform != 2 &&
                !(platform == 4 &&
                        deviceInfo.getSoftwareVersionNumber() < 9.0f) &&
                        !singleMode
                && !transparentMode;
        boolean enableFrameRelay = false;
        // Only platform 3 enables the router menus, again only when singleMode and transparentMode
        // are false.
        boolean enableRouter =
                platform == 3 && !singleMode
                && !transparentMode;

        float version = deviceInfo.getSoftwareVersionNumber();
        // Any platform other than 2 enables the VPN menus from version 8.0 on. Below 8.0 they are
        // enabled only when singleMode is false; for example version 7.2 with singleMode true
        // gives false.
        boolean enableVpn = platform != 2 &&
                (version >= 8.0f || !singleMode);

        // Cluster menus need clustering support plus a cluster group (global menu) or a cluster
        // unit (user menu). In addition, singleMode must be false or context mode must be on.
        boolean enableGlobalMenu = AppState.isClusteringSupported() &&
                AppState.hasClusterGroup() &&
                (!singleMode || contextMode);
        boolean enableUserMenu = AppState.isClusteringSupported() &&
                AppState.hasClusterUnit() &&
                (!singleMode || contextMode);

        fpModuleSupported = (platform == 3 && version >= 8.3f) ||
                            (platform == 4);

        // Two alternative version gates over software version, minor version and build. For
        // example 8.0, minor 3, build 26 passes the first; 8.1, minor 1, build 6 passes the
        // second; 8.0, minor 2, build 40 passes neither.
        asaVersionSupported =
                (deviceInfo.getSoftwareVersionNumber() >= 8.0f &&
                 deviceInfo.getMinorVersion() >= 3 &&
                 deviceInfo.getBuildNumber() >= 26) ||
                (deviceInfo.getSoftwareVersionNumber() >= 8.1f &&
                 deviceInfo.getMinorVersion() >= 1 &&
                 deviceInfo.getBuildNumber() >= 6);

        // 8.4 needs minor 3 or later (8.4 minor 2 gives false, 8.4 minor 3 gives true). Any
        // version above 8.4, such as 9.0, passes whatever its minor version.
        version84Plus = (deviceInfo.getSoftwareVersionNumber() > 8.4f) ||
                (deviceInfo.getSoftwareVersionNumber() == 8.4f &&
                 deviceInfo.getMinorVersion() >= 3);
        version92Plus = (deviceInfo.getSoftwareVersionNumber() > 9.2f) ||
                (deviceInfo.getSoftwareVersionNumber() == 9.2f &&
                 deviceInfo.getMinorVersion() >= 0);
        // True only if connectFirePower above installed a connector.
        asaCertificateOk = DeviceContext.isConnectionInfoSet();

        navigator.configure(enableInterface,
                enableRouter, enableVpn, enableFrameRelay, enableGlobalMenu,
                enableUserMenu, platform, version84Plus, version92Plus, asaCertificateOk);

        HelpTopics.initialize();

        menuBar.applyMode(platform, contextMode,
                transparentMode, singleMode);

        // The global pools menu entry is shown only below software 8.3.
        menuBar.setGlobalPoolsVisible(version < 8.3f);

        // Cleared so that flash file listings are read again for the newly loaded device.
        FlashFileLister.resetInstance();
    }

    private void buildMenus() {
        mainFrame.setJMenuBar(menuBar);
        // The toolbar and the menu bar share configModel with the rest of the window.
        mainFrame.setToolBar(new NavigationToolBar(
                configModel, mainFrame));

        StatusBar statusBar = StatusBar.getInstance();

        // Drops the status bar's top and bottom borders under the XP look.
        if (XPUtils.isXPStyleOn()) {
            statusBar.setShowTopBorder(false);
            statusBar.setShowBottomBorder(false);
        }

        mainFrame.setStatusBar(statusBar);

        // Registers for window events: windowOpened starts the first full configuration load, and
        // windowClosing runs the exit confirmation.
        mainFrame.addWindowListener(this);
        syslogMonitor = new SyslogMonitor();
        connectionStatusPanel =
                new ConnectionStatusPanel(configModel);

        // The device tree is initialised last, once menus, status bar and syslog monitor exist.
        contextManager.initialize();
    }

    private boolean connectFirePower() {

        // First disconnect any existing connection
        DeviceContext.setConnectionInfo(null);
        // Both module flags are cleared together with the connection, so a failed attempt leaves
        // every module indicator off.
        DeviceContext.setFirePowerLoaded(false);
        DeviceContext.setFirePowerAvailable(false);

        try {
            // Returns true only when a connector has been installed in DeviceContext. Every early
            // return and every caught exception leaves connection info null.
            if (!isEulaAccepted()) {
                logger.log(Level.INFO, "The End User License Agreement has not been accepted on the FirePOWER device. Skipping loading of the device.");
                return false;
            }

            // Launcher status message and a fixed progress value shown while the module is
            // contacted.
            LauncherStatus.setErrorText("Initializing FirePOWER communication");
            LauncherStatus.setProgress(17);

            DeviceInfo deviceInfo = AsdmDeviceUtils.getModuleInfo(currentDevice(), applet);

            // Without a hardware model there is no DC-Lite
            String hardwareVersion = deviceInfo.getHardwareVersion();
            // An empty or missing hardware version hides the online help entry, restores the plain
            // help title and stops. A present version shows the entry under the longer title.
            if (hardwareVersion == null || hardwareVersion.length()==0) {
                menuBar.setOnlineHelpVisible(false);
                menuBar.setOnlineHelpText(HELP_TOPICS_TITLE);
                logger.log(Level.INFO, "No DC-Lite available");
                return false;
            } else {
                menuBar.setOnlineHelpVisible(true);
                menuBar.setOnlineHelpText(ASDM_HELP_TOPICS_TITLE);
            }

            // A module that does not report on-box management is left alone.
            if (!isOnBoxManaged()) {
                logger.log(Level.INFO, "SFR is already managed");
                return false;
            }

            DeviceSettings settings = new DeviceSettings(deviceInfo);
            DeviceContext.setConnectionInfo(new FirePowerConnector(settings));

        } catch (SSLHandshakeException ioe) {
            // A handshake failure marks the certificate as untrusted, which the constructor then
            // reports with the certificate-import message, and the client continues without the
            // module.
            DeviceContext.setCertificateTrusted(false);
            DeviceContext.setConnectionInfo(null);
            logger.log(Level.INFO, "Cannot connect to FirePower because " + SupportUtils.shortStackTrace(ioe) + " continuing without it.");
            return false;
        } catch (Exception e) {
            logger.log(Level.INFO, "Failed to connect to FirePower, continuing without it.");
            // The log line points at FirePowerConfig.configPath as the cached module settings to
            // clear.
            logger.log(Level.INFO, "If the FirePower is NATed, clear the cache (" + FirePowerConfig.configPath + ") and try again.");
            DeviceContext.setConnectionInfo(null);
            return false;
        }
        return true;
    }


    private boolean isEulaAccepted() {
        // In context mode the session command is preceded by "changeto context system". The EULA
        // counts as accepted unless the reply begins exactly with "Not Accepted" plus a newline,
        // while any ConfigException counts as not accepted. For example "Accepted\n" gives true.
        try {
            String output;
            if (isContextMode()) {
                output = AsdmDeviceUtils.runShowCommands(
                                "changeto context system",
                                "session " +
                                AsdmDeviceUtils.getModuleSlot() +
                                " do get-eula-status");
            } else {
                output = AsdmDeviceUtils.runShowCommands("session " +
                                AsdmDeviceUtils.getModuleSlot() + " do get-eula-status");
            }
            return (!output.startsWith("Not Accepted\n"));
        } catch (ConfigException e) {
            DeviceContext.logError("Error while trying to get eula-status " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private boolean isOnBoxManaged() {
        // Same command routing as isEulaAccepted. The result is true only when the reply begins
        // with "1" plus a newline: "0\n", an empty reply or a ConfigException all give false.
        try {
            String output;
            if (isContextMode()) {
                output = AsdmDeviceUtils.runShowCommands(
                                "changeto context system",
                                "session " + AsdmDeviceUtils.getModuleSlot() +
                                " do get-onbox-status");
            } else {
                output = AsdmDeviceUtils.runShowCommands("session " + AsdmDeviceUtils.getModuleSlot() +
                        " do get-onbox-status");
            }
            return output.startsWith("1\n");
        } catch (ConfigException e) {
            DeviceContext.logError("Error while trying to get onbox-status " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void refreshView() {
        // Resets the shared window state after a (re)load. Order: editable content, save buttons,
        // clear the save-needed icon, reset the loaded flag and re-check out-of-sync. Then the
        // menus are set for the mode: context mode or system-style menus when singleMode is set,
        // Single mode otherwise.
        mainFrame.getContent().setEditable(true);
        updateSaveButtons();
        setSaveNeeded(false);
        refreshNavigation(false);
        if (singleMode) {
            if (contextMode) {
                setMode(CONTEXT_LABEL);
            } else {
                refreshHomeState();
                updateMenuState();
                menuBar.updateSystemMenus(standbyMode,
                        readOnlyMode, singleMode, fpModuleSupported, getCurrentMode());
                updateIpsAvailability();
            }
        } else {
            setMode(SINGLE_LABEL);
        }
        // Registers this controller with the browse history, with the page key "Context!" + the
        // navigator's active pane.
        BrowseHistory.register(this,
                CONTEXT_LABEL + "!" + navigator.getActiveContext());
    }

    public void showBusyCursor2(String message) {
        // Shows the busy dialog without interrupting the load.
        showBusyCursor(message, false);
    }

    public boolean showBusyCursor(String message, boolean flag) {
        // Returns false and shows nothing unless a load thread exists and ConfigLoadThread reports
        // a load in progress. With flag true a live thread is interrupted and configBusy is
        // cleared, which ends runConfigTask's event loop and lets a new load start.
        if (configThread == null || !ConfigLoadThread.isConfigLoading()) {
            return false;
        }

        busyDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (!(message == null || message.equals(""))) {
            busyDialog.setMessage(message);
        }
        // Copied to a local because the volatile field can be replaced by runConfigTask between
        // the checks below.
        ConfigLoadThread t = configThread;

        busyDialog.setVisible(true);

        if (flag) {
            if (t != null && t.isAlive()) {
                try {
                    t.interrupt();
                    configBusy = false;
                }
                catch (Exception e) {
                    DeviceContext.logMessage("Failed to wait for config thread to finish");
                }
            }
        }
        return true;
    }

    public void hideBusyCursor(String message) {
        if (configThread != null) {
            if (configThread.isDialogShown()) {
                busyDialog.setVisible(true);
            }
        }
    }

    /**
     * Brings the window's views up to date after a configuration (re)load: editable content, save
     * buttons, navigation and menus for the current mode (the same refresh reopenWithDevice does).
     */
    public void refreshViews() {
        refreshView();
    }

    public void reopenWithDevice(DeviceInfoReader deviceInfo, Session session) {

        // Editor sessions are closed before the model is reloaded for the new device.
        cleanupCustomizations();
        loadDevice(deviceInfo, session);
        refreshView();
        // The context part of the title is cleared before the device part is rebuilt from the new
        // model.
        windowTitleContext = "";
        updateWindowTitleDevice();
    }

    public void updateTitle() {
        // Same multi-device test as the layout restore in the constructor and the save in
        // exitApplication.
        mainFrame.applyLayout((isContextMode() || (contextManager.getDeviceCount() > 1)));
    }

    /**
     * True when the logged-in user has full privilege (level 15), the level handleAccessLevel
     * leaves every configuration action enabled for.
     */
    public boolean isSystemAdministrator() {
        return DeviceContext.getPrivilegeLevel() == DeviceContext.PRIVILEGE_ADMIN;
    }

    /** Same test as isSystemAdministrator: the user may change the configuration (level 15). */
    public boolean isPrivilegedUser() {
        return isSystemAdministrator();
    }

    public void handleAccessLevel(int accessLevel) {
        // Level 3 makes the content read-only and narrows the tools menu. Level 5 leaves content
        // editable but disables save and configuration actions, sets readOnlyMode and may show an
        // information dialog. Level 15 only shows cluster and jumbo-frame notices. Other levels
        // change nothing.
        switch (accessLevel) {
            case 3:
                mainFrame.getContent().setEditable(false);
                updateSaveButtons();
                menuBar.setConfigActionsEnabled(false);
                menuBar.restrictToolsMenu();
                break;
            case 5:
                mainFrame.getContent().setSaveEnabled(false);
                menuBar.setConfigActionsEnabled(false);
                menuBar.restrictForSystemContext();
                readOnlyMode = true;
                // The preference is stored as the inverse of the dialog's suppress checkbox, so
                // ticking it stops the message on later logins.
                if (UserPreferences.getBoolean(
                                "prompt_to_show_readonly_message")) {
                    ConfirmDialog confirmDialog = ConfirmDialog.create(
                                    null, "Information",
                                    "You are not allowed to modify " +
                                    AsdmDeviceUtils.getDeviceTypeName() +
                                    " configuration, because you do not have " +
                                    "sufficient " + "priviliges."
                                    , 0, "OK", "Cancel", true);
                    confirmDialog.showDialog();
                    UserPreferences.setBoolean(
                                    "prompt_to_show_readonly_message",
                                    !confirmDialog.isSuppressed());
                }
                break;
            case 15:
                //cluster info
                if (AppState.isClusteringSupported() &&
                        AppState.isClusterMember() && AppState.clusterSlave) {
                    if (UserPreferences.getBoolean("")) {
                        ConfirmDialog confirmDialog = ConfirmDialog.create(
                                        null, "Information",
                                        "This ASA is a slave unit in an ASA cluster " +
                                        AppState.getClusterName() + "." +
                                        " You cannot modify this ASA configuration, except for cluster-specific settings.",
                                        0, "OK", "Cancel", true);
                        confirmDialog.showDialog();
                        UserPreferences.setBoolean("", !confirmDialog.isSuppressed());
                    }
                    // The jumbo-frame notice appears only when reservation is enabled in the
                    // configuration but not yet active.
                    if (getCurrentConfig().isJumboFrameEnabled() && !getCurrentConfig().isJumboFrameActive()) {
                        StandardDialog2.showMessage(
                                        this, "Jumbo frame reservation has been enabled on this " +
                                        AsdmDeviceUtils.getDeviceTypeName() +
                                        "but has not been activated. You must reload the " +
                                        AsdmDeviceUtils.getDeviceTypeName() +
                                        "in order for jumbo frame reservation to take effect.", 0);
                    }
                    if (getCurrentConfig().isJumboFrameEnabled() && !getCurrentConfig().isJumboFrameActive()) {
                        StandardDialog2.showMessage(this, "Jumbo frame reservation has been enabled on this " + AsdmDeviceUtils.getDeviceTypeName() + "but has not been activated. You must reload the " + AsdmDeviceUtils.getDeviceTypeName() + "in order for jumbo frame reservation to take effect.", 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void updateMenuState() {
        // The reload menu depends on standby state, the multiple-context flag and the tree's
        // current mode.
        menuBar.setReloadEnabled(standbyMode,
                singleMode, getCurrentMode());

        // On a standby unit the reload-status buttons are disabled. When singleMode is set outside
        // the system view, they are disabled only if context mode is off; with context mode on
        // they keep their previous state. In every other case they are enabled.
        if (standbyMode) {
            reloadStatus.setButtonsEnabled(false);
        } else {
            if (singleMode && !isSystemView()) {
                if (!contextMode) {
                    reloadStatus.setButtonsEnabled(false);
                }
            } else {
                reloadStatus.setButtonsEnabled(true);
            }
        }
    }

    public static boolean isContextMode() {
        return contextMode;
    }

    public static boolean isTransparent() {
        return transparentMode;
    }

    public static boolean isSingleContextMode() {
        // Returns the negation of singleMode, which holds the device's multiple-context flag.
        return !singleMode;
    }

    public boolean isSystemFrame() {
        // Compares the tree's current mode with "System"; it needs a windowed controller, because
        // the tree is not built in headless mode.
        return contextManager.getCurrentMode().equals(
                SYSTEM_LABEL);
    }

    public ApplicationFrame getFrame() {
        return mainFrame;
    }

    public static MainFrameController getInstance() {
        return instance;
    }

    public static MainFrameController getInstance2() {
        return instance;
    }

    /** Lists told of model objects a dialog added (the TLS proxy list hears its wizard's proxies). */
    private final java.util.List<com.cisco.pdm.pdmdata.model.ObjectListener> objectListeners =
            new java.util.concurrent.CopyOnWriteArrayList<com.cisco.pdm.pdmdata.model.ObjectListener>();

    public void addObjectListener(com.cisco.pdm.pdmdata.model.ObjectListener listener) {
        // The list is copy-on-write, so listeners may be added while fireObjectAdded is iterating;
        // an iteration runs over the snapshot taken when it started.
        objectListeners.add(listener);
    }

    public void fireObjectAdded(com.cisco.pdm.pdmdata.model.ConfigObject object) {
        // Listeners are called in the order they were added, on the caller's thread.
        for (com.cisco.pdm.pdmdata.model.ObjectListener listener : objectListeners) {
            listener.onAdded(object);
        }
    }

    public MainMenuBar getMenuBar() {
        return menuBar;
    }

    /** Shows the main window (the launchers call this once it is built). */
    public void show() {
        mainFrame.setVisible(true);
    }

    /** Opens the startup wizard over the main window. */
    public void showWizard() {
        menuBar.invokeStartupWizard();
    }

    public static ApplicationFrame getMainFrame() {
        return mainFrame;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean b) {
        refreshPending = b;
    }

    /** Set when a CLI preview reply carried a fatal CliException (headless CliPreview). */
    private boolean fatalError = false;

    /** The device's ignore-errors flag, copied in after each command delivery. */
    private boolean ignoreErrors = false;

    /**
     * Makes the next delivery follow up through commit/sync as a delayed one does; each delivery
     * thread clears it when it ends.
     */
    private boolean deliveryForced = false;

    public boolean isFatalError() {
        return fatalError;
    }

    public void setFatalError(boolean b) {
        fatalError = b;
    }

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(boolean b) {
        ignoreErrors = b;
    }

    public boolean isDeliveryForced() {
        return deliveryForced;
    }

    public void setDeliveryForced(boolean b) {
        deliveryForced = b;
    }

    /** Set when a sent command's reply carried the flagged CliException (PreviewCliCommands). */
    private boolean contextSwitchRequired = false;

    public void setContextSwitchRequired(boolean b) {
        contextSwitchRequired = b;
    }

    /** Set before the application closes for a restart the user agreed to (ActivationKeyPanel). */
    private boolean restartPending = false;

    public void prepareRestart() {
        restartPending = true;
    }

    /** Set before a command that reboots the device is sent (HotfixManager), so the lost connection is expected. */
    private boolean rebootPending = false;

    public void prepareReboot() {
        rebootPending = true;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        // A null directory disables the clear-cache menu entry, and clearCache then returns
        // without asking.
        menuBar.setClearCacheEnabled(this.cacheDirectory != null);
    }

    public void enableSingleMode() {
        singleMode = true;
    }

    public ManagerApplet getConfigModel() {
        return configModel;
    }

    public static void setOverrideFirewall(Firewall firewall,
            boolean isContextMode) {
        // Also overwrites the static context mode, which getActiveContext, isContextMode and the
        // layout code read.
        overrideFirewall = firewall;
        contextMode = isContextMode;
    }

    /*
     * Returns the device the user is currently logged on to,
     * or the override firewall in headless mode.
     */
    public static Firewall currentDevice() {
        // Also the windowless controller (startHeadless: no device tree) reads the registered device.
        if (DeviceContext.isHeadless() || contextManager == null) {
            return overrideFirewall;
        }
        // Outside headless mode this resolves to getInstance().getFirewall(), that is
        // deviceFor(getActiveContext()), so it needs the windowed controller's device tree.
        return getInstance().getFirewall();
    }

    // The same members as callers name them.
    public static Firewall getCurrentDevice() {
        return currentDevice();
    }

    public static Firewall getFirewallConfig() {
        return currentDevice();
    }

    public static MainFrameController getController() {
        return getInstance2();
    }

    public ContextNavigator getContextNavigator() {
        return getNavigator();
    }

    public static Firewall getConfigFirewall() {
        // Read from the shared model; switchToContext and reloadContext set it to the active
        // context's Firewall.
        return getInstance().configModel.getConfigFirewall();
    }

    public static void setConfigFirewall(Firewall firewall) {
        getInstance().configModel.setConfigFirewall(firewall);
    }

    @Override
    public SystemConfig getRegistry() {
        return configModel.getSystemConfig();
    }

    public DeviceConfig getCurrentConfig() {
        // The system view edits the system configuration, which is returned as the registry; every
        // other view gets the active context's Firewall.
        if (isSystemView()) {
            return getRegistry();
        }
        return getFirewall();
    }

    public void showIgnoredCommands() {
        UnparsedCommandsPanel panel = new UnparsedCommandsPanel();

        Vector cmds;

        // In the system view the ignored lines come from the system configuration, otherwise from
        // the active Firewall.
        if (isSystemView()) {
            cmds = configModel.getSystemConfig().messages;
        } else {
            cmds = getFirewall().messages;
        }

        // A null messages vector leaves count at 0, so an empty panel is shown.
        int count = 0;
        if (cmds != null) {
            count = cmds.size();
        }

        for (int i = 0; i < count; i++) {
            panel.setCommands((String) cmds.elementAt(i) + "\n");
        }

        panel.clearCommands();

        FrameDialog.showResultMessage(
                        mainFrame,
                        "Commands Ignored by " +
                        AsdmDeviceUtils.getProductName(),
                        true, panel, "OK", null, "Help", null,
                        "show_commands_ignored"
                        );

    }

    public void showSslInfo() {

        StandardDialog2.showTitledMessage(this, "SSL Information",
                AsdmDeviceUtils.getProductName() +
                " uses Secure Socket Layer (SSL) to secure" +
                " the communication with your Device.  Please click the SSL icon" +
                " in your browser's status bar for more details about the" +
                " certificate " + "being used.", 0);

    }

    public void showMemoryWarning() {

        StandardDialog2.showTitledMessage(this, "Memory Insufficient Warning",
                ValidationMessages.lowMemoryWarning,
                1);

    }

    public void showLicenseWarning() {
        // The warning text is looked up in StatusBar.stateMessages by the current device's license
        // type.
        StandardDialog2.showTitledMessage(this, "License Warning",
                StatusBar.stateMessages.get(currentDevice().getConfigRoot().getLicenseType()), 1);
    }

    public void showConnectionStatus() {
        // Nothing is shown before buildMenus has created the panel.
        if (connectionStatusPanel == null) {
            return;
        }

        connectionStatusPanel.refresh();
        // The listener is added for the dialog's lifetime only and removed after showResultMessage
        // returns, so repeated openings do not stack reconnect handlers.
        ActionListener listener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // On reconnect only the parts whose settings changed are refreshed:
                        // monitoring data, the syslog attachment (only when the monitor's state is
                        // 1), and the reconnectIfNeeded call of the TrendMicroManager instance.
                        connectionStatusPanel.reconnectButton.setEnabled(false);
                        if (connectionStatusPanel.isMonitoringChanged()) {
                            navigator.getMonitoringPanel().refreshData(getFirewall());
                        }
                        if (connectionStatusPanel.isSyslogChanged() && syslogMonitor.getState() == 1) {
                            syslogMonitor.attach(getFirewall());
                        }
                        if (connectionStatusPanel.isTrendChanged() ||
                                connectionStatusPanel.isTrendLogChanged()) {
                            TrendMicroManager.getInstance(configModel).reconnectIfNeeded();
                        }
                    }
                };
        connectionStatusPanel.reconnectButton.addActionListener(listener);

        FrameDialog.showResultMessage(
                        mainFrame,
                        "Connection to Device",
                        true, connectionStatusPanel, "OK",
                        null, "Help", null, "device_connection_status"
        );

        connectionStatusPanel.setVerbose(false);
        connectionStatusPanel.reconnectButton.removeActionListener(listener);
    }

    public void refreshConnectionStatus() {
        connectionStatusPanel.attachListeners(getFirewall());
    }

    public void handleStartup(long t) {
        // Tracks the device start time reported by the poller. The first report records it and
        // sets the loaded flag. A later, different value replaces it and, unless a cache clean is
        // pending, marks the tree loaded. Example: stored 1000, report 1000, nothing changes;
        // report 1200, stored becomes 1200.
        if (syncSuppressed || configBusy) {
            return;
        }

        if (!isLoaded()) {
            setLoadedFlag(true);
            setStartupTime(t);
        } else if (t != getStartupTime()) {
            setStartupTime(t);
            if (!isCacheCleanPending()) {
                setLoaded(true);
            }
        }
    }

    public void attachEventHandler(Session session) {
        // If the controller already listens to this session's Poller, only the startup time is
        // refreshed, and only when no load runs. Otherwise it detaches from the old poller before
        // registering with the new one, so callbacks are not delivered twice.
        deviceStatus = session.getConnection();
        if (poller != null && poller == Poller.getInstance(session)) {
            if (!configBusy) {
                refreshStartup();
            }
        } else {
            if (poller != null) {
                poller.removeListener(this);
            }

            poller = Poller.getInstance(session);
            poller.addListener(this);
        }
    }

    public void refreshStartup() {
        // Does nothing once the tree is loaded or while the device time is not yet known, that is
        // 0 or negative.
        if (isLoaded() || (deviceStatus.getCurrentTime() <= 0)) {
            return;
        }

        setLoadedFlag(true);
        setStartupTime(deviceStatus.getCurrentTime());
    }

    @Override
    public String getListenerName() {
        return "Startup";
    }

    @Override
    public void setIndex(int index) {
        // Dispatches by poll kind. Kind 16 carries time and status (startup time, status flags,
        // failover and save indicators, clock). Kind 11 adds status bits. Kind 17 handles cluster
        // messages, kind 18 refreshes user info, and kind 5 turns demo mode off.
        if (index == Poller.KIND_SIXTEEN) {
            handleStartup(deviceStatus.getCurrentTime());
            setStatusFlags(deviceStatus.getStatusCode());
            StatusBar.updateFailoverStatus(
                deviceStatus.getStatusCode(), configModel);
            // The save-needed indicator is driven by the poll only for privilege-15 users.
            if (DeviceContext.getUserContext().getPrivilegeLevel() == 15) {
                StatusBar.setSaveNeeded(deviceStatus.hasMore());
            }

            StatusBar.updateTime();

        } else if (index == Poller.KIND_ELEVEN) {
            addStatusFlags();
        } else if (index == Poller.KIND_SEVENTEEN) {
            ClusterManager.handleClusterMessage();
        } else if (index == Poller.KIND_EIGHTEEN) {
            StatusBar.updateUserInfo();
        } else if (index == Poller.KIND_FIVE) {
            setDemoMode(false);
        }

    }

    public void setCustomMode(boolean b) {
        customMode = b;
    }

    public boolean isCustomMode() {
        return customMode;
    }

    private void refreshNavigation(boolean syn) {
        // The loaded flag is set before the out-of-sync check, which reads the tree's cache-clean
        // state.
        setLoaded(syn);
        updateOutOfSyncWarning();
    }

    public static boolean isOutOfSync() {
        // "Out of sync" means the device tree has a cache clean pending.
        return getInstance().isCacheCleanPending();
    }

    public void resetStartupState() {
        // Zeroes both stored times and the loaded flag, so the next poll goes through
        // handleStartup's first-report branch and records a new baseline without marking the tree
        // loaded.
        deviceStatus.setCurrentTime(0L);
        setStartupTime(0L);
        setLoadedFlag(false);
        refreshNavigation(false);
    }

    public void updateOutOfSyncWarning() {

        // Silent while an upgrade or upload launch runs or while the CLI dialog is shown, that is
        // while its view has a parent. A prompt appears only when the state is newly out of sync,
        // the warn preference is on and outOfSyncShown is false; otherwise the state is only
        // mirrored into the content pane and status bar.
        boolean isOutOfSync = isOutOfSync();
        if (upgradeRequested || uploadImageRequested ||
                    (cliPanel != null &&
                    cliPanel.view.getParent() != null)) {
                return;
            }

        if (isOutOfSync && !mainFrame.getContent().isOutOfSync() &&
                        UserPreferences.getBoolean("warn_out_of_sync") &&
                        !outOfSyncShown) {
                    mainFrame.getContent().setOutOfSync(isOutOfSync);
                    StatusBar.setRefreshNeeded(isOutOfSync);
                    String message =
                                    "Changes were made to the running configuration via " +
                                    "the CLI or by another ASDM user that " +
                                    "are not currently visible in " +
                                    AsdmDeviceUtils.getProductName() +
                                    ".  It is recommended to refresh " +
                                    AsdmDeviceUtils.getProductName() +
                                    " by getting the current copy of the running configuration from the device.\n" +
                                    "Do you want to refresh now?";

                    // Created once and reused, so the suppress checkbox keeps its last value.
                    if (outOfSyncDialog == null) {
                        outOfSyncDialog =
                                        ConfirmDialog.create(
                                        null, "ASDM Configuration Out of Sync",
                                        message, 1,
                                        "Refresh Now", "Cancel", true);
                    }

                    // An already visible prompt is not shown a second time. Choosing Refresh Now
                    // sets refreshPending and reloads through refreshFromDevice, and the suppress
                    // checkbox is written back as the inverse of the warn preference.
                    if (!outOfSyncDialog.isVisible()) {
                        int flag = outOfSyncDialog.showAndGetResult();
                        UserPreferences.setBoolean(
                                        "warn_out_of_sync",
                                        !outOfSyncDialog.isSuppressed());
                        if (flag == ConfirmDialog.RESULT_OK) {
                            refreshPending = true;
                            refreshFromDevice();
                        }
                    }
                    setLoaded(false);
                } else {
                    mainFrame.getContent().
                            setOutOfSync(isOutOfSync);
                    StatusBar.setRefreshNeeded(isOutOfSync);
                }
    }

    private void clearStatusAndSync() {
        // Run by runConfigTask right after a load starts, so the stale out-of-sync marks disappear
        // during the reload.
        mainFrame.getContent().clearOutOfSync();
        StatusBar.setRefreshNeeded(false);
    }

    // ---------------------------------------------
    // Failover support
    // ---------------------------------------------

    public static final String ESCAPE_CHAR = Character.toString('\u012c');

    /**
     * rewriteFailoverCommands replaces each ESCAPE_CHAR inside a group string with this value, so
     * every segment the marker separates also receives the failover prefix.
     */
    public static final String ESCAPED_FAILOVER_PREFIX = ESCAPE_CHAR +
                                                         FAILOVER_EXEC_PREFIX;

    /**
     * Part of the failover mask tested in applyCommandsInternal. It is FLAG_2 by default and 0
     * after a failover rewrite, and applyCommandsFull's finally block resets it to FLAG_2 after
     * every delivery, even one that threw.
     */
    static volatile int commitMode = FLAG_2;

    // Status bits reported by the device poller
    private volatile int statusFlags;

    /**
     * Apply-pending state returned by isConfigApplyPending. applyCommandsInternal clears it when
     * it starts and sets it when the user cancels the CLI preview.
     */
    private boolean cliCancelled;

    /**
     * The status methods are synchronized so that the read-modify-write in clearStatusFlags and
     * addStatusFlags cannot lose bits set concurrently from the poller thread.
     */
    public synchronized void setStatusFlags(int statusFlags) {
        this.statusFlags = statusFlags;
    }

    public synchronized void clearStatusFlags() {
        // Keeps only bits 32 and 16. Example: 54 (32+16+4+2) becomes 48.
        statusFlags = (statusFlags & (FLAG_32 | FLAG_16));
    }

    public synchronized void addStatusFlags() {
        // Sets bits 32 and 4. Example: 2 becomes 38.
        statusFlags |= (FLAG_32 | FLAG_4);
    }

    public synchronized void addStatusFlagsSync() {
        // Same bits as addStatusFlags; applyCommandsInternal calls this after the user agrees in
        // the failover dialog.
        statusFlags |= (FLAG_32 | FLAG_4);
    }

    public synchronized int getStatusFlags() {
        return statusFlags;
    }

    public boolean isRefreshNeeded() {
        // True when the current Firewall has sync enabled and its sync flag differs from the one
        // last recorded, or at any time while reloadContext runs.
        return
        (Firewall.getInstance() != null &&
                 Firewall.getInstance().isSyncEnabled() &&
                (lastSyncState != Firewall.getInstance().getSyncFlag())) ||
                 contextSwitching
        ;
    }

    public void refreshVisibleConfig() {
        // In the Context mode the configuration panel's changes are applied; otherwise the system
        // configuration panel saves its current page.
        if (getCurrentMode().equals(CONTEXT_LABEL)) {
            navigator.getConfigurationPanel().applyChanges();
        } else {
            navigator.getSystemConfigurationPanel().saveCurrentPanel();
        }
    }

    public void refreshVisibleMonitor() {
        // Discards rather than applies: the context configuration panel in Context mode, the
        // system configuration panel otherwise.
        if (getCurrentMode().equals(CONTEXT_LABEL)) {
            navigator.getConfigurationPanel().discardChanges();
        } else {
            navigator.getSystemConfigurationPanel().discardChanges();
        }
    }

    public boolean applyPendingChanges(String message) {
        return navigator.getConfigurationPanel().
                checkUnappliedChanges(message);
    }

    public boolean applyChangesFor(String message, boolean valueChangedOnly) {
        return navigator.getConfigurationPanel().confirmUnappliedChanges(message,
                    valueChangedOnly);
    }

    /**
     * Check unapplied changes of the system configuration and let the user
     * apply, discard or cancel.
     */
    public boolean confirmUnappliedChanges(String applyMessage) {
        // Asks only when the system panel has pending changes and the model is writable; otherwise
        // it returns true. The first button sets the pending flag and saves. If that save sends
        // through applyCommandsInternal, the flag is cleared and set again only on a cancelled
        // preview, so a flag still set cancels navigation and returns false.
        SystemConfigurationPanel systemConfigurationPanel =
                navigator.getSystemConfigurationPanel();
        if (systemConfigurationPanel.hasPendingChanges() &&
                    configModel.isWritable()) {
                int selectedIndex = FrameDialog.showConfirm(mainFrame, UNAPPLIED_CHANGES_TITLE, applyMessage,
                        1, "Apply Changes",
                        "Discard Changes", "Cancel", null, null);
                if (selectedIndex == FrameDialog.RESULT_OK) {
                    setConfigApplyPending(true);
                    systemConfigurationPanel.saveCurrentPanel();
                    if (isConfigApplyPending()) {
                        BrowseHistory.cancelNavigation();
                        return false;
                    }
                } else if (selectedIndex == FrameDialog.RESULT_CANCEL) {
                    systemConfigurationPanel.discardChanges();
                } else {
                    BrowseHistory.cancelNavigation();
                    return false;
                }
            }
        return true;
    }

    public void writeStandbyPrompt() {
        // Failover data comes from the system configuration when one is loaded, otherwise from the
        // active Firewall. States 1, 2 and 3 select explanatory messages. Otherwise the FLAG_2 bit
        // of statusFlags selects the standby-unit message. Any message is only shown; without one
        // the user is asked to confirm, and writeStandby runs on Apply.
        FailoverData data = (configModel.getSystemConfig() != null) ? configModel.getSystemConfig().getFailoverData() :
                                getFirewall().getFailoverData();
        int state = data.getStandbyState(getConfigHelper());

        String message = null;

        if (state == 1) {
            message = NO_FAILOVER_SAVE_MESSAGE;
        } else if (state == 2) {
            message = FAILOVER_DISABLED_MESSAGE;
        } else if (state == 3) {
            // MessageFormat fills the {0} placeholder with the current device's hostname.
            message = MessageFormat.format(NO_FAILOVER_LICENSE_MESSAGE, currentDevice().getExtraSettings().getHostname());
        } else if ((statusFlags & 0x0002) != 0) {
            message = "This firewall is in failover Standby state. Configuration can only be replicated from an Active state device to a Standby state device.";
        }

        if (message != null) {
            StandardDialog2.showTitledMessage(this, SAVE_STANDBY_TITLE, message,
                            0);
        } else {
            int result = FrameDialog.showConfirm(mainFrame, SAVE_STANDBY_TITLE,
                            SAVE_STANDBY_MESSAGE,
                            1, "Apply",
                            "No", null, null, null);

            if (result == FrameDialog.RESULT_OK) {
                writeStandby();
            }
        }
    }

    public void clearCache() {

        // Removes only the direct entries of the cache directory, last listed first. File.delete
        // does not remove non-empty subdirectories. If the path cannot be listed, list() returns
        // null and the failure is caught and printed. System.gc runs in every case.
        if (cacheDirectory == null) {
            return;
        }

        String title = "Clear " + AsdmDeviceUtils.getProductName() + " Cache";
        String message = AsdmDeviceUtils.getProductName() + " cache directory, " +
                        cacheDirectory + ", will be cleared.";

        if (FrameDialog.showConfirm(DeviceContext.getParentWindow(), title,
                        message, 1, "OK", "Cancel",
                        null, null,
                        null) == FrameDialog.RESULT_OK) {
            try {
                File f = new File(cacheDirectory);
                String[] fileList = f.list();

                //delete all the files in the cache directory
                for (int i = fileList.length - 1; i >= 0; i--) {
                    File tmpFile = new File(f.getPath() + File.separator + fileList[i]);
                    tmpFile.delete();
                }
            } catch (Exception ex) {
                System.out.println("Error: clearing cache failed.");
            } finally {
                System.gc();
            }
        }
    }

    public void clearIpsPasswordCache() {
        // Deletes ipslogin.prop and every file whose name ends in "key" or "pwd" in the data
        // folder under the client home. For example "sensor.key" and "admin.pwd" are removed and
        // "notes.txt" is kept.
        String clientApplHome = ClientEnvironment.getHomeDirectory() + "/data/";

        String title = "Clear IPSPassword Cache";
        String message = "IPS password cache files " + "in, " + clientApplHome +
                        ", will be cleared.";

        if (FrameDialog.showConfirm(DeviceContext.getParentWindow(), title,
                        message, 1, "OK", "Cancel",
                        null, null,
                        null) == FrameDialog.RESULT_OK) {
            try {
                File f = new File(clientApplHome + "ipslogin.prop");

                if (f.exists()) {
                    f.delete();
                }

                FilenameFilter filter = new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String name) {
                        return (name.endsWith("key") || name.endsWith("pwd"));
                    }
                };

                File[] filteredPwdFiles = (new File(clientApplHome)).
                                listFiles(filter);

                for (int i = 0; i < filteredPwdFiles.length; i++) {
                    filteredPwdFiles[i].delete();
                }

            } catch (Exception ex) {
                System.out.println("Error: clearing password cache failed.");
                ex.printStackTrace();
            }
        }
    }

    public boolean isConfigApplyPending() {
        return cliCancelled;
    }

    public void setConfigApplyPending(boolean b) {
        cliCancelled = b;
    }

    public boolean applyCommandsDefault(Vector<ConfigSetting> cmds) {
        // Defaults: first flag true, refresh false, duplicate check true, target 0, execution mode
        // 1.
        return applyCommands(cmds, true, false, true);
    }

    public boolean applyAndRefresh(Vector<ConfigSetting> cmds, boolean skipHwWarning) {
        // The same argument is passed as both the first flag and refresh.
        return applyCommands(cmds, skipHwWarning, skipHwWarning, true);
    }

    public boolean applyCommandsInMode(Vector<ConfigSetting> cmds, boolean skipHwWarning, int position) {
        // The caller's position becomes the execution mode; target index is 0.
        return applyCommandsFull(cmds, skipHwWarning, skipHwWarning, true, 0, position);
    }

    public boolean commitAndRefresh(Vector<ConfigSetting> cmds, boolean skipHwWarning) {
        // Execution mode 3 routes the follow-up through commitWithOptions and the system
        // configuration. applyCommandsInternal returns true only when the send result is not 0, 1
        // or 3, and only then are the context names re-sorted and the current tree node
        // re-selected.
        if (AsdmDeviceUtils.isEmptyCommandList(cmds)) {
            return false;
        }

        boolean ok = applyCommandsFull(cmds, skipHwWarning, skipHwWarning, true, 0, 3);
        if (ok) {
            sortContextNames();
            selectCurrentNode(getCurrentMode(), true);
        }

        return ok;
    }

    public boolean applyCommands(Vector<ConfigSetting> cmds,
            boolean safeTimeOppKickOut, boolean refresh, boolean checkDuplicate){
        return applyCommandsAt(cmds, safeTimeOppKickOut, refresh, checkDuplicate, 0);
    }

    public boolean applyCommandsAt(Vector<ConfigSetting> cmds,
            boolean safeTimeOppKickOut, boolean refresh, boolean checkDuplicate, int targetIndex) {
        return applyCommandsFull(cmds, safeTimeOppKickOut, refresh, checkDuplicate, targetIndex, 1);
    }

    public boolean applyCommandsFull(Vector<ConfigSetting> cmds,
            boolean safeTimeOppKickOut, boolean refresh, boolean checkDuplicate,
            int targetIndex, int executionMode) {
        // Failover rewriting happens before delivery and sets commitMode to 0; the finally block
        // restores FLAG_2 whatever the delivery does.
        if (needsCommandRewrite()) {
            rewriteFailoverCommands(cmds);
        }
        try {
            return applyCommandsWithContext(cmds, safeTimeOppKickOut, refresh,
                    checkDuplicate, targetIndex, executionMode, null);
        }
        finally {
            commitMode = FLAG_2;
        }
    }

    public boolean applyCommandsWithContext(Vector<ConfigSetting> cmds,
            boolean safeTimeOppKickOut,
            boolean refresh, boolean checkDuplicate, int targetIndex,
            int executionMode, String context) {
        // A null context here makes applyCommandsInternal own the failover prompt and the
        // follow-up sync.
        return applyCommandsInternal(cmds, safeTimeOppKickOut, refresh, checkDuplicate,
                targetIndex, executionMode, context, false);
    }

    private boolean applyCommandsInternal(Vector<ConfigSetting> cmds,
            boolean safeTimeOppKickOut, boolean refresh, boolean checkDuplicate,
            int targetIndex, int executionMode, String context,
            boolean secondAttempt) {
        // Empty or null lists, as judged by isEmptyCommandList, return false before any flag or
        // dialog changes.
        if (AsdmDeviceUtils.isEmptyCommandList(cmds)) {
            return false;
        }

        cliCancelled = false;

        Firewall fc = getFirewall();
        PreviewCliCommands uo = new PreviewCliCommands(
                configModel, fc, cmds, context, secondAttempt);

        // When the preview preference is on, the user sees the commands first. Cancelling sets the
        // apply-pending flag, writes a status message and returns false.
        if (UserPreferences.getBoolean("preview_cli") &&
                cmds.size() > 0 &&
                !uo.showPreview()) {

            cliCancelled = true;
            StatusBar.setStatusMessage("User cancelled the configuration update operation.");
            return false;
        }

        // A command that enables a cluster group, other than an "enable as-slave" one, first runs
        // the incompatible-config check and stops the delivery when the checker reports
        // incompatible.
        if (hasClusterGroupCommand(cmds)) {
            checkIncompatibleConfig(false);
            if (!incompatibleChecker.compatible) {
                return false;
            }
        }

        boolean ownContext = false;

        // With a null context this call owns the delivery: it may show the failover dialog and,
        // afterwards, start the commit or sync. A caller that passes a context handles both
        // itself.
        if (context == null) {
            ownContext = true;
            boolean isImportExport = (executionMode == 3);
            // Mask example: import/export (mode 3) tests 52 = FLAG_32|FLAG_16|FLAG_4; any other
            // mode tests commitMode|FLAG_4, which is 6 normally and 4 after a failover rewrite.
            // With statusFlags 16, mode 1 gives 16 & 6 = 0, so no dialog, while mode 3 gives 16 &
            // 52 = 16, so the dialog appears.
            int oldFlags = getStatusFlags();

            ConfigSetting cmd = cmds.firstElement();

            // Failover state check is skipped for "write mem"
            if (cmd.getCommand() != "write mem"
                            && 0 != (oldFlags &
                                (isImportExport ? 52 : commitMode | FLAG_4))) {

                int configResponse = FailoverStatusDialog.showFailoverDialog(
                                DeviceContext.getParentWindow(),
                                isImportExport, oldFlags);

                if (configResponse != 1) {
                    // The cancel message names the standby case when the flags share a bit with
                    // FLAG_16 (mode 3) or with commitMode (other modes), and the config-sync case
                    // otherwise.
                    StatusBar.setStatusMessage(
                                    "User cancelled configuration update "
                                    + (0 != (oldFlags &
                                    (isImportExport ? FLAG_16 : commitMode)) ?
                                    "to standby." :
                                    "during config sync."));

                    return false;
                } else {
                    // After the user agrees, bits 32 and 4 are set in the shared status.
                    addStatusFlagsSync();
                }
            }
        }

        // Customizations (only when the device has feature 170), bookmarks and translations are
        // prepared against the device before the commands are sent.
        initializeCommandFilters(fc);

        // A fresh busy dialog is created for each delivery, parented to the current parent window,
        // and stored in the shared field.
        busyDialog = StatusDialog.create(DeviceContext.getParentWindow());
        // The send thread starts before the dialog is shown. ownContext tells it whether this call
        // owns the follow-up handling.
        uo.startSendThread(busyDialog, safeTimeOppKickOut, refresh, checkDuplicate,
                targetIndex, executionMode, ownContext);

        busyDialog.setTitle("Please wait...");

        String label;

        // The flash-save message is used once and the flag is cleared; any other delivery in a
        // context view first resets the startup baseline.
        if (savingToFlash) {
            if (isSystemView()) {
                label = "Please wait while " + AsdmDeviceUtils.getProductName() +
                                  " is saving the System configuration to flash memory...";
            } else {
                label = "Please wait while " + AsdmDeviceUtils.getProductName() +
                                  " is saving the configuration to flash memory...";
            }
            savingToFlash = false;
        } else {
            label = "Please wait while " + AsdmDeviceUtils.getProductName() +
                                  " is " + "delivering the command(s) to the device...";

            if (!isSystemView()) {
                // Resetting the baseline makes the next poll record the device's start time afresh
                // rather than compare it with the old one.
                resetStartupState();
            }
        }

        busyDialog.setMessage(label);
        busyDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        busyDialog.getProgressBar().setIndeterminate(true);

        // The result code is read once setVisible returns.
        busyDialog.setVisible(true);

        busyDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        int option = uo.getResultCode();

        // Result 1 starts the follow-up: commit plus clearing the system's unsaved flag in mode 3,
        // otherwise clearing the Firewall's unsaved flag, marking loaded and syncing. It still
        // returns false.
        if (option == 1) {
            if (ownContext) {
                if (executionMode == 3) {
                    commitWithOptions(refresh, checkDuplicate);
                    configModel.getSystemConfig().setUnsavedChanges(false);
                } else {
                    fc.setUnsavedChanges(false);
                    setLoaded(true);
                    syncWithOptions(refresh, checkDuplicate);
                }
            }
            return false;
        } else if (option == 0) {
            return applyCommandsInternal(cmds, safeTimeOppKickOut, refresh,
                    checkDuplicate, targetIndex, executionMode, context, true);
        } else if (option == 3) {
            // cancel has been triggered
            return false;
        }
        else {
            // Any other result counts as success. A follow-up commit or sync runs only if the
            // system configuration (mode 3) or the Firewall still has unsaved changes, and the
            // method returns true.
            if (executionMode == 3) {
                SystemConfig sc =
                                configModel.getSystemConfig();
                if (sc != null && sc.hasUnsavedChanges()) {
                    commitWithOptions(refresh, checkDuplicate);
                    sc.setUnsavedChanges(false);
                }
            } else if (fc.hasUnsavedChanges()) {
                setLoaded(true);
                syncWithOptions(refresh, checkDuplicate);
                fc.setUnsavedChanges(false);
            }
        }

        return true;
    }

    private static boolean hasClusterGroupCommand(Vector<ConfigSetting> cmds) {
        // String.matches must match the whole string. Example: group "cluster group g1" with
        // command "enable" gives true; with "enable as-slave" or "enable noconfirm-x" the first
        // gives false and the second true; a group "interface x" never matches.
        for (int i = 0; i < cmds.size(); ++i) {
            ConfigSetting cs = cmds.elementAt(i);
            String group = cs.getGroup();
            String cmd = cs.getCommand();
            if (group != null && group.matches("cluster group.*") &&
                    cmd.matches("enable.*") && !cmd.matches("enable as-slave.*")) {
                return true;
            }
        }

        return false;

    }

    private static void initializeCommandFilters(Firewall fc) {
        // Customization objects are written to the device only when it has feature 170; bookmarks
        // are deployed and translations checked in every case.
        if (fc.hasFeature(170)) {
            CustomizationPanel.writeAllToDevice(fc);
        }
        BookmarkListPage.deployBookmarks(fc);
        WebvpnTranslationPanel.hasTranslations(fc);
    }

    private boolean needsCommandRewrite() {
        // True only when a system configuration is loaded, failover is enabled, not stateful and
        // at mode 2 or above, the device has feature 104, the view is a context view, and the
        // active context exists with a failover group other than empty or "1". Example: group "2"
        // gives true.
        FailoverData fd = (configModel.getSystemConfig() != null) ? configModel.getSystemConfig().getFailoverData() : null;

        if (fd != null &&
                fd.isFailoverEnabled() &&
                !fd.isStateful() &&
                (fd.getMode() >= 2) &&
                getFirewall().hasFeature(104) &&
                !isSystemView()) {

            ContextConfig context =
                            configModel.getSystemConfig().getContext(activeContextName);

            if (context == null) {
                return false;
            }

            String currentGroup = context.getFailoverGroupName();
            if (currentGroup == null || currentGroup.length() == 0) {
                return false;
            } else if ("1".equals(currentGroup)) {
                return false;
            }

            return true;
        }

        return false;
    }

    private static void rewriteFailoverCommands(Vector<ConfigSetting> cmds) {

        // Example: group "interface g0" becomes "failover exec active interface g0", and command
        // "nameif inside" becomes "failover exec active nameif inside". The prefixed command is
        // stored through setValue, and empty or null parts are left unchanged.
        for (int i = 0; i < cmds.size(); ++i) {
            ConfigSetting cs = cmds.elementAt(i);

            String group = cs.getGroup();

            if (group != null && group.length() != 0) {
                cs.setGroup(FAILOVER_EXEC_PREFIX +
                                group.replaceAll(
                                ESCAPE_CHAR, ESCAPED_FAILOVER_PREFIX));
            }

            String command = cs.getCommand();

            if (command != null && command.length() != 0) {
                cs.setValue(FAILOVER_EXEC_PREFIX + command);
            }
        }

        // Drops FLAG_2 from the failover mask for the delivery that follows; applyCommandsFull
        // restores it.
        commitMode = 0;
    }

    public boolean applyCommandsSync(Vector<ConfigSetting> cmds, boolean notify) {
        // Execution mode 4, duplicate check on. This path skips the failover rewrite and the
        // commitMode reset done in applyCommandsFull.
        return applyCommandsWithContext(cmds, notify, notify, true, 0,
                4, null);
    }

    public static String runSingleCommand(String cmd, boolean verify) throws
            InterruptedException {

        // With verify set and the preview preference on, a cancelled preview returns the string
        // "USER_CANCEL" instead of device output. Without verify the command goes straight to the
        // shared CommandExecutor.
        if (verify) {
            Vector<ConfigSetting> v = new Vector<ConfigSetting>();
            v.addElement(new ConfigSetting(cmd, null, null));
            PreviewCliCommands uo = new PreviewCliCommands(
                    getInstance().getConfigModel(),
                    currentDevice(), v);

            if (UserPreferences.getBoolean("preview_cli") && !uo.showPreview()) {
                return "USER_CANCEL";
            }
        }

        return getConfigHelper().handle(cmd);
    }

    public void openHelpForPage(ActionEvent e) {
        // The last four characters of the page id are compared with "!IPS", so the id must be at
        // least four characters long. Ids containing either topic string also go to the sensor
        // help; all others open the general help.
        String helpPageID = BrowseHistory.getCurrentPageId();

        String topic1 = "IPS!";
        String topic2 = "Intrusion Prevention";
        String topic3 = helpPageID.substring(helpPageID.length() - 4, helpPageID.length());
        if (helpPageID.indexOf(topic1) != -1 || helpPageID.indexOf(topic2) != -1 || topic3.equals("!IPS")) {
            IpsSensorManager.getInstance(configModel).showHelp(BrowseHistory.getCurrentPageId());
        } else {
            HelpManager.open();
        }
    }

    static String discardWarningMessage =
                    "There are changes to the configuration that have not been applied to the " +
                    "device.  Do you want to discard your changes and refresh with " +
                    "the latest device configuration?";

    public void refreshFromDevice() {
        // Cached customization, plug-in, translation, URL-list and web-content imports are
        // invalidated and the session's device info is reset. Then a non-cancellable reload runs,
        // which may ask about unapplied changes. Cluster members are re-checked afterwards, and
        // the member table is refreshed when an "ASA Cluster" path is on screen.
        refreshPending = true;
        clearCustomizationFlags();
        deviceSession.reset();

        reloadFromDevice(false, true);

        if (AppState.hasClusterGroup()) {
            navigator.getHomePanel().getClusterStatusPanel().checkMembers();

            if (navigator.getActivePanel() != null &&
                navigator.getActivePanel().getCurrentPath().endsWith("ASA Cluster")) {
                ClusterMemberPanel.getInstance().refreshTable();
            }
        }
    }

    /**
     * Asks with the given message whether to refresh from the device, and refreshes on Yes.
     */
    public void promptRefresh(String message) {
        if (FrameDialog.showConfirm(DeviceContext.getParentWindow(), "Refresh",
                        message, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
            refreshFromDevice();
        }
    }

    private static void clearCustomizationFlags() {
        // Invalidating these five import categories makes the next load read them again from the
        // device.
        ImportManager importManager = ImportManager.getInstance();
        importManager.invalidate("customization");
        importManager.invalidate("plug-in");
        importManager.invalidate("translation-table");
        importManager.invalidate("url-list");
        importManager.invalidate("webcontent");
    }

    public void reloadFromDevice(boolean cancellable, boolean secondarySync) {
        // The component registry is re-initialised with the transparent flag false, whatever
        // transparentMode holds.
        ComponentRegistry.init(false, singleMode);
        // The cancellable form starts a full threaded load at once, with no unapplied-changes
        // check.
        if (cancellable) {
            runConfigTask(false, true, true, contextMode);
        }
        else {
            boolean unsavedChanges = false;
            boolean systemMode = isSystemView();

            if (systemMode) {
                unsavedChanges = navigator.getSystemConfigurationPanel().hasPendingChanges();
            }
            else {
                unsavedChanges = navigator.getConfigurationPanel().hasUnappliedChanges();
            }

            // Only a writable model with unapplied changes prompts; cancelling the prompt aborts
            // the reload.
            if ((unsavedChanges && configModel.isWritable())
                    && FrameDialog.showConfirm(DeviceContext.getParentWindow(), UNAPPLIED_CHANGES_TITLE,
                            discardWarningMessage,
                            1, "OK", "Cancel", null,
                            null, null) != FrameDialog.RESULT_OK) {
                return;
            }

            // secondarySync picks a full threaded reload (commit in the system view, sync
            // otherwise); without it the view is refreshed locally through refreshContextMode or
            // refreshSingleMode.
            if(systemMode) {
                if (secondarySync) {
                    commitWithOptions(false, true);
                }
                else {
                    refreshContextMode(false);
                }
            }
            else {
                if (secondarySync) {
                    syncRunningConfig();
                }
                else {
                    refreshSingleMode(false);
                }
            }
        }
    }

    public void syncRunningConfig() {
        syncWithOptions(false, true);
    }

    public void syncWithOptions(boolean notify, boolean checkDuplicate) {
        // notify becomes runConfigTask's canCancel, so true makes the caller pump events until the
        // load ends.
        runConfigTask(notify, checkDuplicate, true, false);
    }

    public void commitRunning() {
        commitWithOptions(false, true);
    }

    public void commitWithOptions(boolean displayNotification,
            boolean doParse) {
        // Same mapping as syncWithOptions, but with sync false and saving true.
        runConfigTask(displayNotification, doParse, false, true);
    }

    public void runConfigTask(boolean canCancel, boolean refreshVisibleConfig,
            boolean sync, boolean saving) {
        // A second load is refused while one runs; a finished but still alive old thread is
        // interrupted and dropped.
        if (configBusy) {
            return;
        }

        if (configThread != null && configThread.isAlive()) {
            configThread.interrupt();
            configThread = null;
        }

        setBusyState(true);

        // The last device response and output are cleared before the new thread starts, so the
        // thread does not see a previous command's reply.
        DeviceContext.lastResponse = null;
        DeviceContext.lastOutput = "";
        DeviceContext.resetState();
        configThread = new ConfigLoadThread(this,
                refreshVisibleConfig, sync, saving);
        // The flag is set before the thread starts, and the configuration panel stays disabled
        // until the load re-enables it.
        configBusy = true;

        navigator.getConfigurationPanel().setEnabled(false);
        configThread.start();
        clearStatusAndSync();

        // When cancellable, this thread runs its own event loop until configBusy clears, with
        // message dialogs disabled meanwhile, so the window stays responsive while the caller
        // waits.
        if (canCancel) {
            MessageDialogs.setDialogsEnabled(false);

            try {
                // Dispatch AWT events on this thread until the config thread has finished
                EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();

                while (configBusy) {
                    AWTEvent evt = eq.getNextEvent();
                    Object src = evt.getSource();

                    // Active events dispatch themselves and other events go to their source
                    // component; events of neither kind are dropped. A NullPointerException thrown
                    // from computeIntersection is ignored, any other is rethrown, and the outer
                    // catch then prints it and leaves the loop.
                    if (evt instanceof ActiveEvent) {
                        try {
                            ((ActiveEvent) evt).dispatch();
                        } catch(NullPointerException npe) {
                            StackTraceElement element = npe.getStackTrace()[0];
                            if ( !element.getMethodName().equals("computeIntersection") ) {
                                throw npe;
                            }
                        }
                    } else if (src instanceof Component) {
                        ((Component) src).dispatchEvent(evt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MessageDialogs.setDialogsEnabled(true);
        }
    }

    /**
     * Returns true if the given failover group is Active, based on the
     * output of 'show failover'.
     */
    private static boolean isGroupActive(int group, String showFailoverOutput) {
        // Scans "show failover" output line by line, stopping at the first "Other host:" line.
        // Example: "Group 1 State: Active" gives true and "Group 2 State: Standby Ready" gives
        // false. A group never mentioned before that line leaves fail true, so it counts as
        // active.
        boolean fail = true;
        boolean active = false;
        StringTokenizer token = new StringTokenizer(showFailoverOutput, "\n");

        String line = "", group_tag = "Group " + group;

        while (token.hasMoreTokens()) {
            line = token.nextToken();

            if (line.indexOf(group_tag) >= 0) {
                fail = false;

                // A group line without "State:" clears fail but keeps scanning, so a group
                // mentioned only on lines without a state ends up inactive.
                if (line.indexOf("State:") >= 0) {
                    active = (line.indexOf("Active") >= 0);
                    break;
                }
            } else if (line.indexOf("Other host:") >= 0) {
                break;
            }
        }

        return (fail || active);
    }

    void writeStandby() {
        Cursor c = mainFrame.getCursor();
        mainFrame.setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));
        String cmd = "write standby";
        // A device for which isFwsmFamily() is true gets the "/noconfirm" form of the command.
        if (currentDevice().isFwsmFamily()) {
           cmd = "write standby /noconfirm";
        }

        if (!applyPendingChanges(
                "These are changes to the configuration " +
                "that have not been sent to the device.  " +
                "Please choose to either apply or to discard the changes before " + "writing the configuration to the standby unit.")) {

            return;
        }

        Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
        ResponseParser rp = ResponseParser.DEFAULT;

        // In the system view with singleMode set, the failover groups are checked first, because
        // writing while a group is not active here can cut off that group's contexts.
        if (singleMode && isSystemView()) {
            String exeCmd = "show failover";
            String result = getConfigHelper().handle(exeCmd);
            String prompt = "";

            // Worked prompts: only group 1 inactive gives "Group 1 is " and, after cutting three
            // characters, "Group 1". Both inactive give "Group 1 and Group 2 are", cut to "Group 1
            // and Group 2 ". Only group 2 inactive gives "Group 2 is ", cut to "Group 2 ".
            if (!isGroupActive(1, result)) {
                prompt += "Group 1";
            }

            if (!isGroupActive(2, result)) {
                if (prompt.length() == 0) {
                    prompt += "Group 2 is ";
                } else {
                    prompt += " and Group 2 are";
                }
            } else if (prompt.length() > 0) {
                prompt += " is ";
            }

            if (prompt.length() > 0) {
                prompt = "Failover " + prompt + " not Active on this device. " +
                                "Writing running configuration to standby device at this time, " +
                                "may result in contexts belonging to " +
                                prompt.substring(0, prompt.length() - 3) +
                                " losing connectivity! " +
                                "To maintain connectivity of those contexts, do you wish " +
                                AsdmDeviceUtils.getProductName() +
                                " to make failover " +
                                prompt.substring(0, prompt.length() - 3) +
                                ", Active on this device prior to executing this command? ";

                int returnCode =
                                FrameDialog.showConfirm(DeviceContext.getParentWindow(), SAVE_STANDBY_TITLE,
                                prompt, 1, "Yes", "No",
                                null, null, null);

                // On Yes, each inactive group is made active, the write runs, and the activations
                // are undone, all delivered as one system commit through commitAndRefresh.
                if (returnCode == FrameDialog.RESULT_OK) {
                    if (!isGroupActive(1, result ) ) {
                        cmds.addElement(new ConfigSetting("failover active group 1", rp, null));
                    }

                    if (!isGroupActive(2, result )) {
                        cmds.addElement(new ConfigSetting("failover active group 2", rp, null));
                    }

                    cmds.addElement(new ConfigSetting(cmd, rp, null));

                    if (!isGroupActive(1, result )) {
                        cmds.addElement(new ConfigSetting("no failover active group 1", rp, null));
                    }

                    if (!isGroupActive(2, result )) {
                        cmds.addElement(new ConfigSetting("no failover active group 2", rp, null));
                    }

                    commitAndRefresh(cmds, false);
                    mainFrame.setCursor(c);
                    return;
                }
            }
        }

        // Default path: the single write command, delivered through applyAndRefresh.
        cmds.addElement(new ConfigSetting(cmd, rp, null));
        applyAndRefresh(cmds, false);
        mainFrame.setCursor(c);
    }

    public void refreshSingleMode(boolean mt) {
        // The active docking frame is remembered so it can be re-activated after the refresh.
        DockableFrame activeFrame = mainFrame.getDockingManager().getActiveFrame();

        // mt true runs a threaded, cancellable sync. Otherwise the Firewall is rolled back to its
        // local copy and the configuration, monitoring and home panels, syslog monitor and editors
        // are wired to it.
        if (mt) {
            syncWithOptions(true, true);
        } else {
            Firewall oldFc = getFirewall();
            Firewall fc;
            try {
                // A null rollback or an IllegalArgumentException returns at once, before the frame
                // is re-activated.
                fc = oldFc.rollbackChanges();
                if (fc == null) return;
            }
            catch (IllegalArgumentException e) {
                return;
            }

            setFirewallSettings(fc);
            navigator.getConfigurationPanel().refresh(fc, null);
            navigator.getMonitoringPanel().refreshData(fc);
            navigator.getHomePanel().applyData(fc);

            syslogMonitor.setDevice(getFirewall());
            TableEditorRegistry.registerEditorsAndConverters();
            refreshHomeState();
        }
        mainFrame.activateFrame(activeFrame);
    }

    public void refreshContextMode(boolean mt) {
        DockableFrame activeFrame = mainFrame.getDockingManager().getActiveFrame();

        // mt true runs a threaded commit. Otherwise the contexts are reloaded from the system
        // configuration and the system tabs rebuilt.
        if (mt) {
            commitWithOptions(true,true);
        } else {
            configModel.setContextConfig(configModel.getSystemConfig().reloadContexts());

            navigator.getSystemConfigurationPanel().rebuildTabs(true);
        }

        mainFrame.activateFrame(activeFrame);
    }

    public void updateCscConfig(boolean unchanged) {
        // Replaces the configuration snapshot with a clone and redraws the configuration page,
        // unless the caller reports no change.
        if (!unchanged) {
            cscConfig = (CscConfiguration) cscConfig.clone();
            getConfigPage().refresh(getFirewall(), null);
        }
    }

    private boolean canSaveContext(String cn){
        // "system" is always saveable. An unknown context name throws IllegalArgumentException. A
        // context whose ContextConfig reports isHttpUrl shows an explanation and returns false.
        if(SYSTEM_LOWER.equals(cn)){
            return true;
        }
        ContextConfig cc = configModel.getSystemConfig().getContext(cn);
        if(null == cc){
            throw new IllegalArgumentException("Not able to find current context =" + cn);
        }
        if(cc.isHttpUrl()){
            StandardDialog2.showMessage(
                this,
                "The configuration cannot be saved, because the context " + cn
                + " is configured to" + " use " + cc.getUrl()
                + " as its URL configuration." + "  Only URL configurations" + " of type disk://, ftp://, tftp://" + " can be saved.",
                2);

            return false;
        }

        return true;
    }

    public void saveToFlash() {
        String contextName = getActiveContext();
        // In context mode a non-empty active context must pass canSaveContext; an empty name skips
        // the check.
        if (isContextMode() && !(contextName.length() ==0) && !canSaveContext(contextName)) {
            return;
        }
        savingToFlash = false;

        // Unapplied changes must be applied or discarded before anything is written.
        if (!applyPendingChanges(
                    "There are changes to the configuration that have not been sent to the device.  " +
                    "Please choose to either apply or to discard the changes before saving running configuration to flash.")) {
            return;
        }

        saveRunningToFlash();

    }

    void saveRunningToFlash() {
        DockableFrame activeFrame = mainFrame.getDockingManager().getActiveFrame();

        try {
            // Flash-save messages are switched on, and the save menu and configuration panel are
            // disabled until the finally block re-enables them and clears configBusy.
            savingToFlash = true;
            menuBar.setSaveFlashEnabled(false);
            navigator.getConfigurationPanel().setEnabled(false);

            Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
            OkLineFilter rp = new OkLineFilter();
            // OkLineFilter parses the reply to "write mem", which goes through commit in the
            // system view and through apply otherwise.
            cmds.addElement(new ConfigSetting(
                            "write mem", rp, null
                            ));

            if (isSystemView()) {
                commitAndRefresh(cmds, false);
            } else {
                applyAndRefresh(cmds, false);

            }

            StatusBar.setStatusMessage(
                            "Running configuration successfully saved to flash memory."
                            );

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            menuBar.setSaveFlashEnabled(true);
            configBusy = false;
            navigator.getConfigurationPanel().setEnabled(true);
            mainFrame.activateFrame(activeFrame);
        }
    }

    boolean runCommandSilently(ResponseParser rp, String cmd) {

        try {
            Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
            cmds.addElement(new ConfigSetting(cmd, rp, null));

            if (isSystemView()) {
                return commitAndRefresh(cmds, false);

            } else {
                return applyAndRefresh(cmds, false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public String getActiveContext() {
        // Empty outside context mode; deviceFor then falls back to the admin context for the empty
        // name.
        return contextMode ? activeContextName : "";
    }

    public String getActiveContextRaw() {
        return this.activeContextName;
    }

    public void saveAllToFlash() {

        // Unapplied context changes are settled before the thread starts.
        if (!applyPendingChanges(
                        "There are changes to the context configurations that have not been sent to the device.  " +
                        "Please choose to either apply or to discard the changes before saving all running configurations to flash.")) {
            return;
        }

        SaveAllThread thread = new SaveAllThread();
        thread.setName("SaveAllConfigToFlashThread");
        // configBusy is set before the thread starts, so a concurrent runConfigTask is refused;
        // the thread clears it in its finally block.
        configBusy = true;
        thread.start();
    }

    public void setSavedPages(Vector<String> pages) {
        savedPages = pages;
    }

    public Enumeration<String> getSavedPages() {
        // Returns null if setSavedPages has never been called.
        return (savedPages == null) ? null : savedPages.elements();
    }

    public Session getConnectionSettings() {
        return defaultSession;
    }

    public void setConnectionSettings(Session session) {
        // Also registers the session with DeviceContext as the CLI connection.
        defaultSession = session;
        DeviceContext.setCliConnection(defaultSession);
    }

    public Session getContextSettings() {
        return contextSettings;
    }

    public void setContextSettings(Session contextSettings) {
        this.contextSettings = contextSettings;
    }

    public boolean isSystemView() {
        // Null-safe comparison against the tree's current mode.
        return SYSTEM_LABEL.equals(contextManager.getCurrentMode());
    }

    /**
     * Saves the system configuration and every context configuration to flash.
     */
    class SaveAllThread extends Thread {

        @Override
        public void run() {
            // Runs off the event thread: the dialog is shown through invokeLater while the writes
            // proceed here. The system configuration is written first ("changeto system", "write
            // memory"), then each context in enumeration order.
            try {
                menuBar.setSaveFlashEnabled(false);
                navigator.getConfigurationPanel().setEnabled(false);
                busyDialog = StatusDialog.create(DeviceContext.getParentWindow());

                busyDialog.getProgressBar().setIndeterminate(false);

                busyDialog.setTitle("Please wait...");

                String msg = "Please wait while " + AsdmDeviceUtils.getProductName() +
                                " is saving the configurations to flash memory...";

                busyDialog.setMessage(msg);
                SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            busyDialog.setVisible(true);
                        }
                    }
                );

                busyDialog.setCursor(Cursor.getPredefinedCursor(
                                Cursor.WAIT_CURSOR));

                mainFrame.setCursor(Cursor.getPredefinedCursor(
                                Cursor.WAIT_CURSOR));

                msg = "Saving System configuration...";
                busyDialog.setDetail(msg);
                busyDialog.progressBar.setValue(0);

                StatusBar.setStatusMessage(msg);

                Vector<String> cmds = new Vector<String>();
                cmds.addElement("changeto system");
                cmds.addElement("write memory");
                CommandExecutor.executeOn(null, true, cmds, configModel);

                if (configModel.getSystemConfig() != null) {
                    Enumeration eContexts = configModel.getSystemConfig().getContextEnumeration();
                    int count = 0;
                    // Progress example with 3 contexts: counts 1, 2 and 3 give (count + 1) * 100 /
                    // 4 = 50, 75 and 100. Contexts refused by canSaveContext still advance the
                    // count.
                    while (eContexts.hasMoreElements()) {
                        count++;
                        String cn = ((ContextConfig) eContexts.nextElement()).getName();
                        if(!canSaveContext(cn)){
                            continue;
                        }
                        msg = "Saving running configuration to context " + cn + "...";
                        busyDialog.setDetail(msg);
                        busyDialog.progressBar.setValue((count + 1) * 100 / (
                                configModel.getSystemConfig().getContextCount() + 1));
                        StatusBar.setStatusMessage(msg);

                        Vector<String> cmds2 = new Vector<String>();
                        cmds2.addElement("changeto context " + cn);
                        cmds2.addElement("write memory");
                        // Each context is entered with "changeto context <name>" and written with
                        // "write memory" through the static executor.
                        CommandExecutor.executeOn(null, true, cmds2, configModel);
                    }
                }

                busyDialog.toFront();

                mainFrame.setCursor(Cursor.getPredefinedCursor(
                                Cursor.DEFAULT_CURSOR));

                busyDialog.setCursor(Cursor.getPredefinedCursor(
                                Cursor.DEFAULT_CURSOR));

                busyDialog.progressBar.setValue(100);
                busyDialog.setVisible(false);

                StatusBar.setStatusMessage(
                                "Running configuration successfully saved to flash memory."
                                );

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                menuBar.setSaveFlashEnabled(true);
                configBusy = false;
                navigator.getConfigurationPanel().setEnabled(true);
            }
        }

    }

    public void setBusyState(boolean busy) {
        // Besides the cursor, this toggles the flash-save menu and the status bar's refresh and
        // save icons.
        if (busy) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(
                            Cursor.WAIT_CURSOR));

        } else {
            mainFrame.setCursor(Cursor.getPredefinedCursor(
                            Cursor.DEFAULT_CURSOR));

        }

        menuBar.setSaveFlashEnabled(!busy);
        StatusBar.refreshIcon.setEnabled(!busy);
        StatusBar.saveIcon.setEnabled(!busy);
    }

    static String unsupportedCommandMessage =
                    AsdmDeviceUtils.getProductName() + " has encountered a" +
                    " configuration command statement that " + AsdmDeviceUtils.getProductName()
                    + " does not support.  Configuration parsing has been stopped.  " +
                    AsdmDeviceUtils.getProductName() + " access is now limited to the Home and" +
                    " Monitoring views during the current session.  To regain access to" +
                    " the rest of " + AsdmDeviceUtils.getProductName() +
                    ", use the command line" +
                    " interface window to fix the unsupported command statement and then" +
                    " refresh " + AsdmDeviceUtils.getProductName() +
                    " with the modified device" + " configuration.";

    public void initConfigSnapshot() {
        try {
            // If the constructor throws, the exception is printed and load() is then called on
            // whatever cscConfig held before.
            cscConfig = new CscConfiguration(getConfigHelper());
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        cscConfig.load();
    }

    public void setStandbyMode(boolean standby) {
        // On a standby unit the wizards are disabled. The save button follows the standby state
        // only at the 15-second poll interval with a writable model.
        standbyMode = standby;
        menuBar.setWizardsEnabled(!standby);

        if (pollIntervalSeconds == 15 && getInstance2().getConfigModel().isWritable()) {
            mainFrame.getContent().setSaveEnabled(!standby);
        }

        updateMenuState();

        menuBar.updateSystemMenus(standbyMode, readOnlyMode,
                singleMode, fpModuleSupported, getCurrentMode());
    }

    /*
     * Refresh File > Save menus based on the currently selected view.
     */
    public void refreshHomeState() {
        // Home and Monitoring disable the flash-save menu; other panes let the configuration panel
        // update its navigation state.
        String currentPane = navigator.getActiveContext();
        boolean contextLike = currentPane.equals(HOME_LABEL) ||
                        currentPane.equals(MONITORING_LABEL);
        if (contextLike){
            menuBar.setSaveFlashEnabled(false);
        }
        else {
            navigator.getConfigurationPanel().updateNavigationState();
        }
    }

    @Override
    public TransferState getLogger() {
        // The connection state from the session, not a logging object.
        return this.deviceStatus;
    }

    public void setSaveNeeded(boolean saveNeeded) {
        StatusBar.setSaveNeeded(saveNeeded);
    }

    /** The device's commands not yet applied (ConfigLoadThread: a load discards them); configChanged follows. */
    public void setPendingChanges(Vector<ConfigSetting> changes) {
        configChanged = !changes.isEmpty();
    }

    public void cancelPendingConfig() {
        // Passes false to the configuration panel's cancelPending, and only for a writable model.
        setContextBusy(false);
    }

    public void setContextBusy(boolean busy) {
        if (configModel.isWritable()) {
            navigator.getConfigurationPanel().cancelPending(busy);
        }
    }

    public void showDeployDialog() {
        // Builds a dialog whose four buttons are all hidden and fills it with the module
        // connection's HELP-type browser view. It needs a module connection with a non-empty base
        // URL.
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setPreferredSize(new Dimension(705, 560));

        deployDialog = FrameDialog.createDialog(mainFrame,
                DEPLOY_FIREPOWER_TITLE, true,
                contentPanel,
                "OK",
                "CANCEL",
                "HELP",
                null, null, null, null);

        deployDialog.getOkButton().setVisible(false);
        deployDialog.getCancelButton().setVisible(false);
        deployDialog.getHelpButton().setVisible(false);
        deployDialog.getExtraButton().setVisible(false);

        Browser browser = DeviceContext.getConnectionInfo().getBrowserManager().getBrowser(
                BrowserManager.BrowserType.HELP);
        contentPanel.add(browser.getView().getComponent(), BorderLayout.CENTER);

        String url = DeviceContext.getConnectionInfo().getSettings().getBaseUrl();
        int len = url.length();
        // A trailing '/' is removed before "/ddd/#DeployDialog" is appended, so the path never
        // holds a double slash.
        if (url.charAt(len - 1) == '/') {
            url = url.substring(0, len - 1);
        }
        browser.loadURL(url + "/ddd/#DeployDialog");
        deployDialog.setVisible(true);
    }

    public void hideDeployDialog() {
        deployDialog.setVisible(false);
    }

    public void updateSaveButtons() {
        // With a module connection: a module context shows the save button labelled for the
        // device; singleMode set outside context mode shows the plain Save; otherwise save is
        // disabled and Deploy shown. Without a module connection save is enabled and Deploy
        // hidden.
        if (DeviceContext.isConnectionInfoSet()) {
            if (DeviceContext.isFirePowerContext()) {
                mainFrame.getContent().setSaveEnabled(true);
                mainFrame.getContent().setSaveLabel(SAVE_ASA_LABEL);
                mainFrame.getContent().setDeployVisible(false);
            } else if (singleMode && !contextMode){
                mainFrame.getContent().setSaveEnabled(true);
                mainFrame.getContent().setSaveLabel(SAVE_LABEL);
                mainFrame.getContent().setDeployVisible(false);
            } else {
                mainFrame.getContent().setSaveEnabled(false);
                mainFrame.getContent().setDeployVisible(true);
            }
        } else {
            mainFrame.getContent().setSaveEnabled(true);
            mainFrame.getContent().setDeployVisible(false);
        }
    }

    public SyslogMonitor getSyslogMonitor() {
        return syslogMonitor;
    }

    public boolean isCurrentContextDevice() {
        // True only in context mode when the active context is the system configuration's admin
        // context.
        if (configModel.getSystemConfig() != null) {
            if (contextMode && configModel.getSystemConfig().getAdminContextName() != null &&
                            configModel.getSystemConfig().getAdminContextName().equals(getActiveContext())
                            ) {
                return true;
            }
        }
        return false;
    }


    public void exitApplication() {
        // Preferences and the docking layout are saved before exit, using the same multi-device
        // test as the restore. With an applet and a running PdmApplet, exit goes through the
        // applet; otherwise the window is disposed.
        UserPreferences.save();

        mainFrame.saveLayout(isContextMode() || (contextManager.getDeviceCount() > 1));
        BookmarkTemplates.release();

        if (applet != null && PdmApplet.getInstance() != null) {
            PdmApplet.getInstance().exit(0);
        } else {
            exitAndDispose();
        }
    }

    public void exitAndDispose() {
        // Teardown order: stop monitoring, restart the hit counter on the rules page, disconnect
        // the trend manager for context type 1, clear the tree's firewall, dispose the module's
        // browsers, and dispose the frame. No System.exit happens here.
        MonitorPanel monitor = navigator.getMonitoringPanel();

        if (monitor != null) {
            monitor.stopMonitoring();
        }

        clearCurrentPage();

        if (AsdmDeviceUtils.getContextType() == 1) {
            TrendMicroManager.getInstance(configModel).disconnect();
        }

        setFirewallSettings(null);

        if (DeviceContext.isConnectionInfoSet()) {
            DeviceContext.getConnectionInfo().getBrowserManager().disposeAll();
        }

        mainFrame.dispose();
    }

    private void clearCurrentPage() {
        // Without a configuration panel there is nothing to reset.
        ContextConfigurationPanel currentPanel = navigator.getConfigurationPanel();
        if (currentPanel == null) {
            return;
        }

        AccessRulesPanel rulesPanel = currentPanel.getFirewallPanel();
        if (rulesPanel != null) {
            rulesPanel.restartHitCounter(true);
        }
    }

    public void setWindowTitleBase(String suffix) {
        // The parameter replaces the title base, not the suffix.
        windowTitleBase = suffix;
    }

    public void applyWindowTitle(){
        // Title = base + " - " + model + optional context part; for example base, " - <model>" and
        // " | System".
        mainFrame.setTitle(windowTitleBase + windowTitleSuffix + windowTitleContext);
    }

    /**
     * Create window title suffix based on the appliance model.
     */
    public void updateWindowTitleDevice() {
        // In demo mode a known model name is replaced by "Demo mode".
        String applianceModel = ApplianceModels.getDisplayName(DeviceContext.getDeviceModel());
        if (applianceModel != null && DeviceContext.isDemo()) {
            applianceModel = "Demo mode";
        }

        windowTitleSuffix = " - " + applianceModel;

        applyWindowTitle();
    }

    /**
     * Create window title suffix based on the active context or system view.
     */
    public void updateWindowTitleContext() {
        // Only context mode adds a context part. The Context mode with active context "c1" gives "
        // | active context: c1", and the system view gives " | System".
        windowTitleContext = "";

        if (contextMode) {
            if (getCurrentMode().equals(CONTEXT_LABEL)) {
                String cn = getActiveContext();
                if (cn != null && cn.length() > 0) {
                    windowTitleContext = " | " + "active context: " + cn;
                }
            } else if (isSystemView()) {
                windowTitleContext = " | " + SYSTEM_LABEL;
            }
        }

        applyWindowTitle();
    }

    public String getWindowTitleSuffix() {
        return windowTitleSuffix + windowTitleContext;
    }

    @Override
    public void windowClosed(WindowEvent event) {
    }

    @Override
    public void windowIconified(WindowEvent event) {
    }

    @Override
    public void windowOpened(WindowEvent event) {
        // The first showing of the window starts the first full, cancellable configuration load.
        reloadFromDevice(true, true);
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Pending edits are cancelled and editor sessions closed before the exit confirmation.
        // Only answer 0 exits; any other answer returns with the application still running.
        cancelPendingConfig();
        cleanupCustomizations();
        confirmClose();
    }

    public void confirmClose() {
        ExitConfirmation ec = new ExitConfirmation();
        int answer = ec.confirmExit(mainFrame);
        if (answer == 0) {
            exitApplication();
        }
    }

    private void cleanupCustomizations() {

        if (configModel.isWritable()) {
           CustomizationPanel.closeEditorSessions();
        }

    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    public void switchToSystem(String system) {
        StatusBar.setStatusMessage("");
        // If the requested pane is Configuration and the system's unapplied changes are not
        // settled, the navigator is put back on System and nothing switches.
        String currentPane = navigator.getRequestedContext();

        if (currentPane.equals(CONFIGURATION_LABEL)) {
            if (!confirmUnappliedChanges(UNAPPLIED_PROCEED_MESSAGE)) {
                navigator.updateNavigation(SYSTEM_LABEL);
                return;
            }

        }

        // The page shown in the pane being left is saved, and the target pane's remembered page
        // becomes HelpContext's current page.
        pageHistory.put(SYSTEM_LABEL + navigator.getRequestedContext(), HelpContext.getCurrentPage());
        HelpContext.setCurrentPage(pageHistory.get(SYSTEM_LABEL + system));
        // History is not updated when the switch is part of a back or forward navigation already
        // in progress.
        boolean needToSaveTree = BrowseHistory.isNavigating();

        navigator.switchSystem(this.contextSettings, system);
        if (!needToSaveTree) {
            updateHistory();
        }
    }

    public void switchContext(String context) {
        String currentPane = navigator.getActiveContext();
        if(context.equals(CONFIGURATION_LABEL)){
            // Switching to Configuration during a load shows the busy dialog with a wait cursor.
            if (configThread != null && ConfigLoadThread.isConfigLoading() ) {

                busyDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                busyDialog.setVisible(true);

            }

        }

        Firewall fc = getFirewall();

        // When the Firewall's transportEnabled is set, Configuration first reports an unsupported
        // command or limited access, and the target becomes the navigator's active pane, which
        // checkUnsupportedCommand may have reset.
        if (fc != null && fc.transportEnabled &&
                        context.equals(CONFIGURATION_LABEL)) {
                checkUnsupportedCommand();
                context = navigator.getActiveContext();
        }

        if (!applyPendingChanges(UNAPPLIED_PROCEED_MESSAGE)) {
            navigator.updateNavigation(CONTEXT_LABEL);
            return;
        }

        boolean needToSaveTree = BrowseHistory.isNavigating();

        // An invalid context is handed to the browse history together with the pending page and
        // nothing else happens here.
        if (!navigator.isValidContext(context)) {
            String remembered = BrowseHistory.getPendingPage();
            BrowseHistory.navigateTo(context + remembered);

            return;
        }

        // Returning to Home after its first visit re-attaches syslog to the current device.
        if (context.equals(HOME_LABEL) && homeVisited) {
            syslogMonitor.attach(currentDevice());
        }

        pageHistory.put(CONTEXT_LABEL + currentPane, HelpContext.getCurrentPage());
        navigator.switchContext(this.contextSettings,
                        context, homeVisited
                );

        // homeVisited is set only after the navigator switch, so the navigator sees false on the
        // first visit to Home.
        if (context.equals(HOME_LABEL) && !homeVisited) {
            homeVisited = true;
        }

        if (!needToSaveTree) {
            updateHistory();
        }

        StatusBar.setStatusMessage("");

        // Home remembers the home panel's page key; other panes restore their remembered help page
        // unless a navigation is in progress.
        if (context.equals(HOME_LABEL)) {
            rememberHomePage(navigator.getHomePanel().getPageKey());
        } else {
            if (!needToSaveTree) {

                HelpContext.setCurrentPage(pageHistory.get(CONTEXT_LABEL + context));

            }
        }

        refreshHomeState();
    }

    private void checkUnsupportedCommand() {
        // Code 1 shows the unsupported-command dialog with the device's message; code 2 explains
        // the limited access and puts navigation back on Context. A null exception or any other
        // code does nothing.
        ConfigException excp = getFirewall().getTransportSettings();

        if (excp != null) {
        switch (excp.getCode()) {
            case 1:

                StatusBar.setStatusMessage("Unsupported command found.");
                FrameDialog.showConfirm(
                                DeviceContext.getParentWindow(),
                                "Unsupported Command Found",
                                unsupportedCommandMessage + "\n\n" +
                                excp.getMessage(),
                                1, "OK", null,
                                "Help", null, "unsup_cmd"
                                );

                break;
            case 2:
                String msg =
                                "You are authorized to access only Home and " +
                                "Monitoring Views.";

                StatusBar.setStatusMessage(msg);
                StandardDialog2.showMessage(this, msg, 1);
                navigator.updateNavigation(CONTEXT_LABEL);
                break;
            default:
                break;
        }
    }
    }

    public void switchToContext(String context) {
        // The module is connected only when the target is the admin context; any other context
        // drops the module connection.
        if (configModel.getSystemConfig().getAdminContextName().equals(context)) {
            connectFirePower();
        } else {
            DeviceContext.setConnectionInfo(null);
        }

        navigator.setFirePowerEnabled(DeviceContext.isConnectionInfoSet() &&
                        configModel.getSystemConfig().getAdminContextName().equals(context));

        // On software 9.0 or later the firewall mode is read for the target context and stored on
        // its ContextConfig as "Transparent" or "Routed"; older software uses the device-wide
        // mode.
        if (getFirewall() != null &&
            getFirewall().compareVersion(9.0f, 0, 0) >= 0) {
            transparentMode = deviceSession.readFirewallMode(defaultSession.withTarget(context));
            ContextConfig cc =
                            configModel.getSystemConfig().getContext(context);
            if (cc != null) {
                cc.setRouting(transparentMode ?
                        "Transparent" :
                    "Routed");
            }
        } else {
            transparentMode = deviceSession.isTransparentMode();
        }

        menuBar.applyMode(DeviceInfoReader.getPlatform(),
                        contextMode, transparentMode, singleMode);

        mainFrame.getContent().setEditable(true);
        updateSaveButtons();

        // Each switch creates a fresh busy dialog with the "opening another context" text.
        busyDialog = StatusDialog.create(DeviceContext.getParentWindow());

        busyDialog.getProgressBar().setIndeterminate(false);

        busyDialog.setTitle("Please wait...");
        busyDialog.setMessage("ASDM is currently opening another context. " +
                "Please wait while ASDM finishes loading.");

        if (navigator.getActiveContext().equals("Configuration")) {
            pageHistory.put(CONTEXT_LABEL + navigator.getActiveContext(), HelpContext.getCurrentPage());
        }

        // Leaving a modified context offers a flash save; result 1, the "Save" button, runs
        // saveToFlash.
        if (getFirewall() != null &&
                        !getActiveContext().equals(context) &&
                        getFirewall().isModified()) {

            int returnCode =
                            FrameDialog.showConfirm(DeviceContext.getParentWindow(),
                            CONFIG_MODIFIED_TITLE, CONFIG_MODIFIED_MESSAGE,
                            1, "Save", "Don't Save",
                            null, null, null
                            );

            if (returnCode == 1) {
                saveToFlash();
            }
        }

        // Per-context views are released. Any exception here is printed and the switch goes on.
        try {
            navigator.getMonitoringPanel().release();
            syslogMonitor.disconnect();
            connectionStatusPanel.detachListeners();
            navigator.getHomePanel().clearData();
            navigator.getSystemHomePanel().refreshCharts();
            reloadStatus.clearLog();
        } catch (Exception ex) {
            System.out.println("Exception while switching context..");
            ex.printStackTrace();
        }

        contextOpening = false;
        homeVisited = false;

        // Status bits other than 32 and 16 are cleared and the poller restarted for the new
        // context.
        clearStatusFlags();
        if (poller != null) {
            poller.reset();
        }
        configModel.setConfigFirewall(getFirewall());

        // The context name is set everywhere before the loaded flag and the sync, so the reload
        // reads the new context.
        AsdmDeviceUtils.setContextName(context);
        this.activeContextName = context;
        setLoaded(true);

        syncRunningConfig();

        // Without a configuration Firewall in the model, the Firewall's standby state is cleared.
        if (getConfigFirewall() == null) {
            getFirewall().setStandbyState(false);
        }

        // Expert mode needs a cluster group and the lock needs a cluster unit, both only in the
        // admin context on a device that supports clustering.
        boolean activeContext =
                        context.equals(configModel.getSystemConfig().getAdminContextName());
        navigator.setExpertMode(activeContext &&
                        AppState.isClusteringSupported() && AppState.hasClusterGroup());
        navigator.setLocked(activeContext &&
                        AppState.isClusteringSupported() && AppState.hasClusterUnit());
        navigator.reconfigure();
    }

    public void reloadContext(DeviceInfoReader dr) {
        // Same teardown as switchToContext, plus cluster, sensor and hit-counter resets.
        // contextSwitching stays true until the end, so isRefreshNeeded reports true while this
        // runs.
        IpsSensorManager.releaseInstance();
        contextSwitching = true;
        if (navigator.getActiveContext().equals("Configuration")) {
            pageHistory.put(
                    CONTEXT_LABEL + navigator.getActiveContext(), HelpContext.getCurrentPage());
        }

        SystemMonitorPanel systemMonitorPanel = navigator.getSystemHomePanel();
        if (systemMonitorPanel != null) {
            systemMonitorPanel.setMonitoring(contextSettings, false);
            systemMonitorPanel.resetCoreChart();
        }
        try {
            AsaCxStatusPanel asaCxStatus =
                    navigator.getHomePanel().getAsaCxStatusPanel();
            if (asaCxStatus != null) {
                asaCxStatus.release();
            }
            HelpPanel helpPanel = navigator.getHomePanel().getHelpPanel();
            if (helpPanel != null) {
                helpPanel.refresh();
            }
            navigator.getMonitoringPanel().release();
            syslogMonitor.disconnect();
            connectionStatusPanel.detachListeners();
            navigator.getHomePanel().clearData();
            navigator.getSystemHomePanel().refreshCharts();

            ClusterMemberPanel.releaseService();
            ClusterMemberPanel.resetInstance();
            clearCurrentPage();
            reloadStatus.clearLog();
        } catch (Exception ex) {
            System.out.println("Exception while switching context..");
            ex.printStackTrace();
        }
        navigationBusy = false;

        contextOpening = false;
        homeVisited = false;

        if (poller != null) {
            poller.reset();
        }

        clearStatusFlags();
        configModel.setConfigFirewall(getFirewall());
        // otherwise the previous context's firewall stays on the config page
        configModel.setContextConfig(null);
        BookmarkTreePanel.bookmarks = new HashMap<>();
        // For a virtual-firewall admin a full cancellable load with saving on runs; otherwise a
        // cancellable sync. Both block here until the load ends.
        if (dr.isVirtualFwAdmin()) {
            runConfigTask(true, true, true, true);
        } else {
            syncWithOptions(true, true);
        }

        // After the load, Home gets fresh data (system monitoring in the system view) and
        // Monitoring gets its remembered help page under the System or Context key.
        if (navigator.getActiveContext().equals("Home")) {
            if (isSystemView()) {
                navigator.getSystemHomePanel().setMonitoring(contextSettings, true);
            } else {
                navigator.getHomePanel().applyData(getFirewall());
            }
        }
        if (navigator.getActiveContext().equals("Monitoring")) {
            if (dr.isVirtualFwAdmin()) {
                HelpContext.setCurrentPage(pageHistory.get(
                        SYSTEM_LABEL + navigator.getActiveContext()));
            } else {
                HelpContext.setCurrentPage(pageHistory.get(
                        CONTEXT_LABEL + navigator.getActiveContext()));
            }
        }

        contextSwitching = false;
        LicenseSettings.licenseOutput = null;
    }

    public void setMode(String newMode) {
        // The local contextMode shadows the static field. The Single label enables wizards and the
        // packet tracer; Context enables those but not the HA wizard; System enables the HA wizard
        // only.
        boolean multiMode = newMode.equals(SINGLE_LABEL);
        boolean contextMode = newMode.equals(CONTEXT_LABEL);
        boolean systemMode = newMode.equals(SYSTEM_LABEL);
        if (menuBar == null) {
            return; // the REST agent's controller (startHeadless) has no menus
        }

        menuBar.setWizardsMenuVisible(multiMode || contextMode);
        menuBar.setHaWizardEnabled(multiMode || systemMode);
        menuBar.setPacketTracerEnabled(multiMode || contextMode);
        updateIpsAvailability();

        // The system view disables flash save; other modes let refreshHomeState decide.
        if (newMode.equals(SYSTEM_LABEL)) {
            menuBar.setSaveFlashEnabled(false);
        } else {
            refreshHomeState();
        }

        updateMenuState();

        menuBar.updateSystemMenus(standbyMode, readOnlyMode,
                singleMode, fpModuleSupported, getCurrentMode());

    }

    public void setCommandsIgnored(boolean ignored) {
        // The menu entry and the status bar indicator are kept in step.
        menuBar.setIgnoredCommandsEnabled(ignored);

        StatusBar.setCommandsIgnored(ignored);
    }

    public boolean hasIgnoredCommands() {

        return getFirewall() != null && getFirewall().messages != null &&
                        (getFirewall().messages.size() > 0) &&
                        !getFirewall().transportEnabled;
    }

    public boolean hasVisibleIgnoredCommands() {
        // System-configuration version of the test: messages present and flagged not set. It needs
        // a loaded system configuration.
        return configModel.getSystemConfig().messages != null &&
                        (configModel.getSystemConfig().messages.size() > 0) &&
                        !configModel.getSystemConfig().flagged;
    }

    public void refreshCurrentContext() {
        // With a context node selected, the workspace shows the Context card for the active pane
        // and restores its help page. The switch below then replays a pending navigation or
        // re-enters the active pane.
        if (contextManager.isContextNodeSelected()) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(
                            Cursor.WAIT_CURSOR));

            String currentPane = navigator.getActiveContext();
            workspace.showCard(CONTEXT_LABEL +
                            currentPane);

            HelpContext.setCurrentPage(pageHistory.get(
                            CONTEXT_LABEL + currentPane));

            mainFrame.setCursor(Cursor.getPredefinedCursor(
                            Cursor.DEFAULT_CURSOR));

        }
        SystemMonitorPanel systemMonitorPanel = navigator.getSystemHomePanel();
        if (systemMonitorPanel != null) {
            systemMonitorPanel.setMonitoring(contextSettings, false);
        }

        if (BrowseHistory.isNavigating()) {
            switchContext(BrowseHistory.getPendingPage());
        } else {
            switchContext(navigator.getActiveContext());
            updateHistory();
        }
    }

    public void restoreSystemView() {
        // Restores the monitoring tab and the help page remembered for the requested system pane.
        navigator.getMonitoringPanel().restoreSelectedTab();
        HelpContext.setCurrentPage(pageHistory.get(
                        SYSTEM_LABEL + navigator.getRequestedContext()));
    }

    public void restoreContextView() {
        // Shows the Context card for the active pane, restores its help page and stops system
        // monitoring.
        navigator.getMonitoringPanel().restoreSelectedTab();
        String currentPane = navigator.getActiveContext();
        workspace.showCard(CONTEXT_LABEL + currentPane);

        HelpContext.setCurrentPage(pageHistory.get(CONTEXT_LABEL+ currentPane));
        SystemMonitorPanel systemMonitorPanel = navigator.getSystemHomePanel();
        if (systemMonitorPanel != null) {
            systemMonitorPanel.setMonitoring(contextSettings, false);
        }
    }

    public void restoreSystemSelection() {
        String newPanel = navigator.getRequestedContext();
        // A configuration panel titled "Switch" forces the Configuration pane.
        if ("Switch".equals(navigator.getConfigurationPanel().getSelectedTitle())) {
            newPanel = MainFrameController.CONFIGURATION_LABEL;
        }
        if (contextManager.isSystemNodeSelected()) {
            navigator.getMonitoringPanel().restoreSelectedTab();
            workspace.showCard(SYSTEM_LABEL + newPanel);
            HelpContext.setCurrentPage(pageHistory.get(
                            SYSTEM_LABEL + newPanel));
        }
        SystemMonitorPanel systemMonitorPanel = navigator.getSystemHomePanel();
        if (systemMonitorPanel != null) {
            systemMonitorPanel.setMonitoring(contextSettings, true);
        }

        if (BrowseHistory.isNavigating()) {
            String remembered = BrowseHistory.getPendingPage();
            switchToSystem(remembered);
            // With privilege 3 or lower, a pending Configuration page is redirected to Home.
            if (remembered.equalsIgnoreCase(CONFIGURATION_LABEL) &&
                    configModel.getPrivilegeLevel() <= 3) {
                navigator.setRequestedContext(HOME_LABEL);
            }
        } else {
            switchToSystem(newPanel);
            updateHistory();
        }
        ApplicationAdapter.getInstance(configModel).refresh();
    }

    /**
     * Selects the node given by a navigation path; the part before '!' is the
     * tree path of the node.
     */
    @Override
    public void selectNode(String data) {

        // In context mode the two mode labels select the tree node for the active context, and any
        // other path goes to the browse history. Outside context mode a pending page after
        // "Context" is switched to directly.
        if (isContextMode()) {
            if (!data.equals(CONTEXT_LABEL) &&
                            !data.equals(SYSTEM_LABEL)) {
                BrowseHistory.navigateTo(data);
            } else {
                selectCurrentNode(data, true);
                contextManager.selectNode(data, getActiveContext());
            }
        } else {
            String remembered = BrowseHistory.getPendingPage();
            if (data.equals(CONTEXT_LABEL) && (remembered != null)) {
                switchContext(remembered);
            } else {
                BrowseHistory.navigateTo(data);
            }
        }
    }

    @Override
    public String getPagePath() {
        // Example result: "Context!Configuration!" followed by the active panel's own path. A Home
        // pane gives the mode followed directly by the home panel's path; the system view uses the
        // requested pane and panel instead of the active one.
        String base = getCurrentMode() + "!";

        String target;
        if ( isSystemView() ) {

            String currentPane = navigator.getRequestedContext();
            if ( currentPane.equals( HOME_LABEL ) ) {
                target = base + navigator.getSystemHomePanel().getCurrentPath();
            } else {
                TabbedPanel2 ps = navigator.getRequestedPanel();
                target = base + currentPane + "!" + ps.getCurrentPath();
            }

        } else {
            String currentPane = navigator.getActiveContext();
            if ( currentPane.equals( HOME_LABEL ) ) {
                target = base + navigator.getHomePanel().getCurrentPath();
            } else {
                TabbedPanel2 ps = navigator.getActivePanel();
                target = base + currentPane + "!" + ps.getCurrentPath();
            }

        }

        return target;
    }

    @Override
    public void showPageNotFound(String message) {

        int len = 8;

        // Outside context mode the first 8 characters are dropped, and a message shorter than that
        // becomes empty; the rest is shown with " > " between path parts.
        if (!isContextMode()) {
            if (message.length() < len) {
                message = "";
            } else {
                message = message.substring(len);
            }

        }

        MessageDialog.showMessage(this, "Page not found:\n" +
                        BrowseHistory.formatPath(message, " > "), 3);

    }

    @Override
    public void updateHistory() {
        // History stays unchanged while a load runs.
        if (configBusy) {
            return;
        }

        BrowseHistory.update();
    }

    @Override
    public void updateBreadcrumb() {
        // Breadcrumb anchors start at level 4 of the page path. Example
        // "Context!Configuration!A!B!C" (5 levels): the first anchor targets the first four parts
        // and is labelled "Configuration > A > B", the second targets all five and is labelled
        // "C". Paths with fewer than 4 levels give an empty breadcrumb.
        TabbedPanel2 ps = null;

        boolean isHomeContext = false;
        boolean isHomeSystem = false;

        if (!isSystemView()) {
            ps = navigator.getActivePanel();
            isHomeContext = navigator.isHomeActive();

        } else {
            ps = navigator.getRequestedPanel();
            isHomeSystem = navigator.isRequestedHome();
        }
        if (!isHomeContext && !isHomeSystem) {
            if (ps != null) {

                String displayText = new String();

                String p = getPagePath();
                int levels = 0;

                StringTokenizer st = new StringTokenizer(p, "!");

                if (st.hasMoreTokens()) {
                    levels = st.countTokens();
                }

                String[] pages = new String[levels];

                for (int i = 0; i < levels; i++) {
                    pages[i] = st.nextToken();
                }

                for (int i = 4; i <= levels; i++) {
                    String path = new String("<a href='");

                    for (int j = 0; j < i; j++) {
                        path += (pages[j] + "!");
                    }

                    String label = "";

                    if (displayText.equals("")) {
                        // The label skips the 9-character "<a href='" opening plus the first path
                        // part and its '!'.
                        label = path.substring(9 + pages[0].length() + 1,
                                        path.length() - 1).
                                        replaceAll("!",
                                        " > ");
                    } else {
                        label = pages[i - 1];

                    }

                    path = path.substring(0, path.length() - 1);

                    displayText += path + "'>" + label + "</a> > ";
                }

                // Removes the trailing " > " left by the last anchor.
                if (displayText.length() < 3) {
                    displayText = "";
                } else {
                    displayText =
                                    displayText.substring(0, displayText.length() - 3);

                }

                ps.recordNavigation(displayText);
            }
        } else {
            // Home panes have no breadcrumb; the Home frame is selected and shown instead.
            ApplicationFrame frame = getInstance2().getFrame();
            frame.selectFrame(HOME_LABEL);
            frame.showFrame(HOME_LABEL);
        }

    }

    @Override
    public Action getBackAction() {
        return MainMenuBar.backAction;

    }

    @Override
    public Action getForwardAction() {
        return MainMenuBar.forwardAction;
    }

    // BrowserCallback under the names above.
    @Override
    public String getCurrentPath() {
        // Same text as getPagePath.
        return getPagePath();
    }

    @Override
    public void showLocation(String location) {
        selectNode(location);
    }

    @Override
    public void refresh() {
        updateHistory();
    }

    public static boolean isFeature222Enabled() {
        // Needs a current device; the result is whether it has feature 222.
        return currentDevice().hasFeature(222);
    }

    public static boolean isAsaVersionSupported() {
        return asaVersionSupported;
    }

    public void onPreviewChanged(boolean notToDisplayPrev) {
        sortContextNames();
    }

    public void sortContextNames() {
        // Without a system configuration there are no context names to sort.
        if (configModel.getSystemConfig() == null) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Enumeration e =
                        configModel.getSystemConfig().getContextEnumeration();
        while (e.hasMoreElements()) {
            vector.addElement(((ContextConfig)e.nextElement()).getName());
        }
        int size = vector.size();

        // Insertion sort by MdArraySorter.compareVersions; names that compare equal keep their
        // enumeration order.
        for(int i = 1; i < size; i++) {
            int j = i;
            while (j > 0 && MdArraySorter.compareVersions(
                            vector.elementAt(j),
                    vector.elementAt(j - 1)) < 0) {
                String previous = vector.elementAt(j);
                vector.removeElementAt(j);
                vector.insertElementAt(previous, j - 1);
                j--;
            }
        }
        // The sorted names are handed to the tree under the current host.
        String sysCnxt = DeviceContext.getHost();
        contextManager.setContexts(sysCnxt, vector);
    }

    /**
     * Set current context node in device tree based on current view
     */
    private void selectCurrentNode(String currentNode, boolean currentOnly) {
        contextManager.selectCurrentNode(currentNode, currentOnly);
    }

    public Firewall deviceFor(String shortModuleName) {
        // The Firewall is looked up by the fully qualified host and context name. "system" or the
        // empty name with no match falls back to the admin context, or to "admin" when no system
        // configuration is loaded.
        String sysCnxt = DeviceContext.getHost();
        String fqdn = DeviceContext.toFullyQualified(sysCnxt);

        Firewall fw = contextManager.findFirewall(fqdn, shortModuleName);

        if (fw == null &&
                (("system".equals(
                        shortModuleName)) ||
                 ("".equals(
                shortModuleName)))) {
            String id = (configModel.getSystemConfig() != null) ? configModel.getSystemConfig().getAdminContextName() : "admin";

            return contextManager.findFirewall(fqdn, id);
        }

        return fw;
    }

    public Firewall deviceForHost(String fqdn, String shortModuleName) {
        fqdn = DeviceContext.toFullyQualified(fqdn);
        return contextManager.findFirewall(fqdn, shortModuleName);
    }

    @Override
    public Firewall getFirewall() {
        // Outside context mode getActiveContext is empty, so this resolves to the admin context.
        return deviceFor(getActiveContext());
    }

    public static void setDemoMode(boolean isDemoMode) {
        demoMode = isDemoMode;
    }

    public static boolean isDemoMode() {
        return demoMode;
    }

    public void setFirewallSettings(Firewall firewall) {
        contextManager.setFirewall(firewall);
    }

    private void setStartupTime(long payload) {
        contextManager.setStartupTime(payload);
    }

    public long getStartupTime() {
        return contextManager.getStartupTime();
    }

    private void setLoadedFlag(boolean loaded) {
        contextManager.setLoadedFlag(loaded);
    }

    public boolean isLoaded() {
        return contextManager.isLoaded();
    }

    public void setLoaded(boolean loaded) {
        contextManager.setLoaded(loaded);
    }

    public void setActiveForCurrent(boolean active, String contextName) {
        // The host is passed in fully qualified form.
        contextManager.setActive(active,
                DeviceContext.toFullyQualified(DeviceContext.getHost()), contextName);
    }

    public void setHiddenForCurrent(boolean hidd, String contextName) {
        contextManager.setHidden(hidd, DeviceContext.getHost(), contextName);
    }

    /**
     * The named context changed on the device: the configuration read for it is let go, so it is
     * read again when next shown; with reload the context in use is shown again at once.
     */
    public void refreshContext(boolean reload, String contextName) {
        contextManager.forgetFirewall(DeviceContext.toFullyQualified(DeviceContext.getHost()), contextName);
        if (reload && contextName.equals(getActiveContext()))
            refreshCurrentContext();
    }

    /** The interfaces of a context changed (null: the admin context): its configuration is read again. */
    public void resetInterfaces(String contextName) {
        if (contextName == null)
            contextName = (configModel.getSystemConfig() != null) ? configModel.getSystemConfig().getAdminContextName() : "admin";
        refreshContext(false, contextName);
    }

    public boolean hasOption(String option) {
        // Reads an option stored in the tree for the current host.
        return contextManager.hasOption(
                DeviceContext.getHost(), option);
    }

    public boolean isCacheCleanPending() {
        return contextManager.isCacheCleanPending();
    }

    public void clearConfigBusy() {
        configBusy = false;
    }

    public boolean isContextOpening() {
        return contextOpening;
    }

    public void setContextOpening(boolean contextOpening) {
        this.contextOpening = contextOpening;
    }

    public boolean isHomeVisited() {
        return homeVisited;
    }

    public void setHomeVisited(boolean homeVisited) {
        this.homeVisited = homeVisited;
    }

    public boolean isContextSwitching() {
        return contextSwitching;
    }

    public boolean isStartedWithWizard() {
        return startedWithWizard;
    }

    public void setLastSyncState(boolean b) {
        lastSyncState = b;
    }

    public void resetToHome() {
        // Each view is reset to its default page before Home is shown.
        navigator.getConfigurationPanel().selectDeviceSetup();
        navigator.getMonitoringPanel().selectInterfacesIfActive(navigator.getMonitoringPanel());
        navigator.getHomePanel().selectDefaultTab();
        switchContext(HOME_LABEL);
    }

    public void navigateTo(String panel) {
        // Selects the default page of the named pane, ignoring case, without switching to it.
        if (panel.equalsIgnoreCase(CONFIGURATION_LABEL)) {
            navigator.getConfigurationPanel().selectDeviceSetup();
        }

        if (panel.equalsIgnoreCase(MONITORING_LABEL)) {
            navigator.getMonitoringPanel().selectInterfaces();
        }

        if (panel.equalsIgnoreCase(HOME_LABEL)) {
            navigator.getHomePanel().selectDefaultTab();

        }
    }

    public boolean isTransparentMode() {
        return transparentMode;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    /**
     * The device runs in single context mode (backup and restore need it): singleMode holds the
     * device's multiple-context flag, as loadDevice reads it.
     */
    public boolean isSingleContext() {
        return !singleMode;
    }

    static String currentView = CONTEXT_LABEL;

    public static void setCurrentView(String _currentView) {
        currentView = _currentView;
    }

    public static String getCurrentView() {
        return currentView;
    }

    public String getCurrentMode() {
        return contextManager.getCurrentMode();
    }

    public void showCommandLine() {
        // The system view uses the system session, every other view the device's session. The
        // panel is created once and then reset and re-pointed on later openings.
        Session currentSession = isSystemView() ?
                        this.contextSettings : this.defaultSession;

        if (cliPanel == null) {
            cliPanel = new CliPanel(getFirewall(), currentSession);
        } else {
            cliPanel.resetPrompt();
            cliPanel.updateContext(getFirewall(), currentSession);

        }

        FrameDialog.showResultNoParent(
                        "Command Line Interface", true, cliPanel.view, "Send",
                        "Close", "Help", cliPanel, "command_line_interface"
                        );

        // A command sent from the CLI dialog triggers the out-of-sync check once the dialog
        // closes.
        if (cliPanel.isAwaitingResult()) {
            updateOutOfSyncWarning();
        }
        cliPanel.clearAwaitingResult();

    }

    public void showConfigSource() {
        ConfigSourceDialog dialog = new ConfigSourceDialog(DeviceContext.getParentWindow());
        // A Firewall without a config source shows a not-loaded-from-device notice instead.
        if (getFirewall().configSource == null) {
            dialog.textPanel.setText(AsdmDeviceUtils.getProductName() + " is not loaded from a real " + AsdmDeviceUtils.getDeviceTypeName());
        } else {
            dialog.textPanel.setText(getFirewall().configSource);
        }
        dialog.textPanel.setCaretPosition(0);
        dialog.setVisible(true);
    }

    public ContextNavigator getNavigator() {
        return navigator;
    }

    public ContextConfigurationPanel getConfigPage() {
        return navigator.getConfigurationPanel();
    }

    public MonitorPanel getToolbar() {
        return navigator.getMonitoringPanel();
    }

    public boolean isMonitoringView() {
        return MONITORING_LABEL.equals(navigator.getActiveContext());
    }

    public boolean isHomeViewActive() {
        // Shown and loaded once (switchContext sets homeVisited); before that Home gets a fresh load.
        return homeVisited && HOME_LABEL.equals(navigator.getActiveContext());
    }

    /** True when this unit is the standby unit (see setStandbyMode). */
    public boolean isStandbyUnit() {
        return standbyMode;
    }

    /** Whether ConfigLoadThread has the configuration pages load all at once; off by default. */
    public boolean isPreloadPages() {
        return preloadPages;
    }

    /** Lite mode skips loading the monitoring view after a configuration load; off by default. */
    public boolean isLiteMode() {
        return liteMode;
    }

    /** True once the configuration pages have been loaded (set by ConfigLoadThread). */
    public boolean isUiReady() {
        return pagesLoaded;
    }

    public void setPagesLoaded(boolean loaded) {
        pagesLoaded = loaded;
    }

    public void setMonitoringReady(boolean ready) {
        monitoringReady = ready;
    }

    /** True once ConfigLoadThread has loaded the monitors (setMonitoringReady). */
    public static boolean isMonitoringAllowed() {
        // Static; reads the flag of the current controller instance.
        return getInstance2().monitoringReady;
    }

    public boolean isNavigationBusy() {
        return navigationBusy;
    }

    /** True at privilege level 3, the monitor-only access of handleAccessLevel. */
    public boolean isMonitorOnly() {
        return DeviceContext.getPrivilegeLevel() == DeviceContext.PRIVILEGE_MONITOR;
    }

    public void setNavigationBusy(boolean navBusy) {
        navigationBusy = navBusy;
    }

    public DeviceInfoReader getDeviceSession() {
        return deviceSession;
    }

    public void rememberConfigPage(String pageLabel) {
        // Not usable before the constructor has seeded pageHistory. Only the Context and System
        // modes record pages.
        if (pageHistory == null) {
            return;
        }

        if (getCurrentMode().equals(CONTEXT_LABEL)) {
            pageHistory.put(
                            CONTEXT_LABEL + CONFIGURATION_LABEL,
                            pageLabel);

        } else if (isSystemView()) {
            pageHistory.put(
                            SYSTEM_LABEL + CONFIGURATION_LABEL,
                            pageLabel);

        }
    }

    public void rememberHomePage(String pageLabel) {
        // Only the Context mode records a Home page, and that page also becomes HelpContext's
        // current page.
        if (pageHistory == null) {
            return;
        }

        if (getCurrentMode().equals(CONTEXT_LABEL)) {
            this.pageHistory.put(CONTEXT_LABEL + HOME_LABEL, pageLabel);
            HelpContext.setCurrentPage(pageLabel);
        }
    }

    public void showRefreshError() {
        // getError fills the single array slot; a null slot means there is nothing to report.
        String[] list = new String[1];
        cscConfig.getError(list);

        if (list[0] != null) {
            FrameDialog.showConfirm(DeviceContext.getParentWindow(), "Refresh error", list[0],
                0, "OK", null, null, null, null);
        }

    }

    public static CommandExecutor getConfigHelper() {

        // Created on first use and then kept for the process. Headless mode binds it to the API
        // startup's context manager, or to a new model if there is none; otherwise it binds to the
        // current controller's configModel.
        if (commandExecutor == null) {
            if (DeviceContext.isHeadless()) {

                ManagerApplet cfgBean =
                                ApiStartup.getInstance().getContextManager();

                if (cfgBean == null) {
                    cfgBean = new ManagerApplet();

                }

                commandExecutor = new CommandExecutor(cfgBean);

            } else {
                commandExecutor = new CommandExecutor(getInstance().configModel);
            }
        }

        return commandExecutor;

    }

    public void resetPassword() {
        String title = AsdmDeviceUtils.getModuleName() + " Password Reset";
        String prompt =
                        "Are you sure you want to reset " + AsdmDeviceUtils.getModuleName() +
                        " password? It will be set to factory default value '" +
                        AsdmDeviceUtils.getDefaultPassword() + "'."
                        ;

        String finishPhase = null;
        // The finish message depends on the context type (1) or on a service module; otherwise it
        // is null.
        if (AsdmDeviceUtils.getContextType() == 1) {
            finishPhase = "Password has been reset";
        } else if (AsdmDeviceUtils.isServiceModule()) {
            finishPhase =
                            "Password-Reset issued for module " + AsdmDeviceUtils.getModuleSlot();
        }

        String okButton = "OK";
        if (FrameDialog.showConfirm(
                        DeviceContext.getParentWindow(), title, prompt,
                        1, okButton, "Cancel",
                        null, null, null
                        ) == FrameDialog.RESULT_OK) {
            // The reset command is wrapped by ApplianceConfig.moduleCommand and delivered like a
            // flash save: commit in the system view, apply otherwise.
            String command = ApplianceConfig.moduleCommand("password-reset noconfirm");

            Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
            CommandResponseParser rp =
                            new CommandResponseParser(
                                DeviceContext.getParentWindow(),
                                finishPhase,
                                AsdmDeviceUtils.getModuleName()
                                + " password is reset successfully.");

            cmds.addElement(
                            new ConfigSetting(command, rp, null)
                            );

            if (isSystemView()) {
                commitAndRefresh(cmds, false);
            } else {
                applyAndRefresh(cmds, false);
            }
        }

    }

    public void updateIpsAvailability() {
        boolean enable = false;

        try {
            // First module name: at least four dot-separated version parts, for example
            // "6.6.1175.0" gives 4, so true. Second: the version's first character must be a digit
            // of 6 or more, for example "7.1" gives 7, so true. Third: needs cxSupported and
            // version84Plus. A version that fails to parse is caught and printed, and the menu is
            // left unchanged.
            if(AsdmDeviceUtils.getModuleName().equalsIgnoreCase("CSC")) {
                enable =
                                (new StringTokenizer(
                                AsdmDeviceUtils.getModuleVersion(),
                                ".")).
                                countTokens() >= 4;

            } else if(AsdmDeviceUtils.getModuleName().equalsIgnoreCase("IPS")) {
                int ipsVersion =
                                Integer.parseInt(
                                AsdmDeviceUtils.getModuleVersion().substring(
                                        0, 1));

                enable = ipsVersion >= 6;
            } else if (AsdmDeviceUtils.getModuleName().equalsIgnoreCase("ASA CX") &&
                    isCxSupported() && version84Plus) {
                enable = true;
            }

            // The reset entry is shown when enabled and either in the system view or with
            // singleMode false.
            menuBar.setPasswordResetVisible(enable && (isSystemView() || !singleMode));
        } catch (Exception pe) {
            System.out.println(
                            "unable to parse SSM application version " +
                            AsdmDeviceUtils.getModuleVersion());

            pe.printStackTrace();
        }

    }

    public void setOutOfSyncShown(boolean outOfSyncShown) {
        this.outOfSyncShown = outOfSyncShown;
    }

    public boolean isCxSupported() {
        return cxSupported;
    }

    private static StatusDialog createWaitDialog(String message) {

        StatusDialog dlg = StatusDialog.create(DeviceContext.getParentWindow());
        dlg.progressBar.setIndeterminate(true);
        dlg.setDetail("");
        dlg.setMessage(message);
        dlg.setCursor(Cursor.getPredefinedCursor(
                        Cursor.WAIT_CURSOR));

        return dlg;
    }

    /**
     * Check for configuration that is incompatible with clustering.
     */
    private void checkIncompatibleConfig(boolean wizardMode) {

        // Replaces incompatibleChecker, starts it with WorkerTask, and then hides the dialog.
        StatusDialog dlg = createWaitDialog(
                        "Please wait while the system is checking for incompatible configurations.");
        incompatibleChecker = new IncompatibilityChecker(dlg);
        incompatibleChecker.wizardMode = wizardMode;
        WorkerTask.start(incompatibleChecker, null);

        setBusyDialogVisible(false, dlg);
    }

    public boolean checkClusterCompatibility() {
        // Returns the checker's compatible field, which stays true until onComplete sets it
        // otherwise.
        checkIncompatibleConfig(true);
        return incompatibleChecker.compatible;
    }

    /**
     * Hides the dialog when hide is true and shows it otherwise, always on the
     * event dispatch thread.
     */
    public static void setBusyDialogVisible(final boolean hide, final StatusDialog dlg) {
        // Called from another thread, it re-posts itself to the event thread and returns at once.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setBusyDialogVisible(hide, dlg);
                }
            });
            return;
        }
        dlg.setVisible(!hide);
    }

    /**
     * Runs "show cluster info incompatible-config" and reports any
     * incompatible configuration to the user.
     */
    static class IncompatibilityChecker implements WorkerCallback {
        /**
         * doWork fetches "show cluster info incompatible-config" through the shared executor;
         * onComplete hides the dialog and interprets the reply.
         */
        StatusDialog dialog;
        private String output = "";
        public boolean compatible = true;
        public boolean wizardMode = false;

        public IncompatibilityChecker(StatusDialog dlg) {
            this.dialog = dlg;
        }

        @Override
        public void doWork(Object param) throws Exception {
            output = getConfigHelper().handle("show cluster info incompatible-config");
        }

        @Override
        public void onComplete(boolean failed, boolean isBlocking) {
            setBusyDialogVisible(true, dialog);
            // A failed command leaves compatible as it was, initially true.
            if (failed)
                return;

            boolean ccl_incompatible = output.contains("Clustering is not compatible with following commands");
            boolean cmd_incompatibleEx = output.contains("Clustering is not compatible with following config");


            // Incompatible configuration always blocks with an error dialog. Incompatible commands
            // alone ask the user, and OK means continue with compatible true.
            if (ccl_incompatible || cmd_incompatibleEx) {
                if (cmd_incompatibleEx) {
                    compatible = false;
                    StringBuffer msg = new StringBuffer();
                    String okButton ;
                    if(wizardMode)
                        okButton = "Exit Wizard";
                    else
                        okButton = "OK";
                    String mainmsg ;
                    if(wizardMode)
                        mainmsg  = "Clustering is not compatible with your current configuration. You must modify your configuration as described, after which you can relaunch the High Availability and Scalability wizard.";
                    else
                        mainmsg  = "Clustering is not compatible with your current configuration. You must modify your configuration as described before enabling clustering.";

                    msg.append("\n\n");
                    // The detail text starts at the first " - " after the configuration header, so
                    // the reply must contain one.
                    String partial_output = output.substring(output.indexOf("Clustering is not compatible with following config"));
                    msg.append(partial_output.substring(partial_output.indexOf(" - ")));
                    ErrorMessagePanel mp = new ErrorMessagePanel(mainmsg, msg.toString());
                    ConfirmDialog.showMessage(DeviceContext.getParentWindow(), "Found Incompatible Commands",
                            true, mp, okButton, null, null,
                            null, null, true);
                }
                else if (ccl_incompatible) {
                    JPanel panel = new JPanel();
                    panel.setLayout(new BorderLayout(5, 10));
                    JTextArea text = new JTextArea();
                    // extract statement between the two sections
                    Pattern p = Pattern.compile("INFO: (.+)INFO: .*$", Pattern.DOTALL);
                    Matcher m = p.matcher(output);
                    if (m.find())
                        text.setText(m.group(1).trim());
                    text.setEditable(false);
                    JScrollPane sp = new JScrollPane(text);
                    panel.add(sp, BorderLayout.CENTER);
                    panel.add(new JLabel("Remove incompatible commands to continue?"), BorderLayout.SOUTH);
                    sp.setPreferredSize(new Dimension(439, 250));
                    int result = FrameDialog.showResultMessage(
                            DeviceContext.getParentWindow(), "Found Incompatible Commands",
                            true, panel, "OK", "Cancel",
                            null, null, null);
                    compatible = (result == FrameDialog.RESULT_OK);
                }
            } else {
                compatible = true;
            }
        }
    }
}
