/*
 * Acts as the controller behind the main desktop window of a firewall management client. The
 * constructor builds the frame, menus, toolbar and navigation from a session and its connection
 * settings, registers itself as the static singleton, and starts the first configuration load.
 * View mode (context, system or single) and cached device models live in a shared ViewState, and
 * most lookups go through getConfigStore. Configuration changes flow through
 * deliverCommandsInternal: a preview check, a cluster check and a failover check run first, then
 * CommandDelivery sends the commands behind a progress dialog, and a ConfigLoadThread reloads the
 * configuration. Device events, context switches, saves to flash or standby, titles, breadcrumbs
 * and help page ids are all routed through the same instance.
 */
package com.cisco.pdm.ui;

import com.cisco.device.config.FileCommandRunner;
import com.cisco.firepower.AuthenticationManager;
import com.cisco.firepower.BrowserPool;
import com.cisco.firepower.FirePowerCache;
import com.cisco.firepower.FirePowerSession;
import com.cisco.common.task.Activatable;
import com.cisco.common.util.AppPaths;
import com.cisco.common.task.CommandRunner;
import com.cisco.gui.desktop.HelpLauncher;
import com.cisco.gui.desktop.Navigable;
import com.cisco.gui.desktop.NavigationHistory;
import com.cisco.gui.desktop.ViewRegistry;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.gui.desktop.dialogs.MessageContent;
import com.cisco.gui.desktop.dialogs.PreviewCache;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.PdmApplet;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.device.DeviceStatus;
import com.cisco.pdm.features.FeatureModes;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.filesystem.ExceptionFormatter;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.FileArrayFilter;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.metrics.ConnectionEventTypes;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.pdmdata.BackupOutputFilter;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.CommandResponseFilter;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.ConfigOutputFilter;
import com.cisco.pdm.pdmdata.DeviceClock;
import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceConfig;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.ui.cluster.ClusterSync;
import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.pdm.ui.frame.ConfigLoadThread;
import com.cisco.pdm.ui.frame.ContextManager;
import com.cisco.pdm.core.MainFrame;
import com.cisco.pdm.gui.menu.MainMenuBar;
import com.cisco.pdm.ui.frame.NavigationController;
import com.cisco.pdm.ui.frame.ToolBar;
import com.cisco.pdm.ui.frame.ViewState;
import com.cisco.pdm.ui.home.DashboardList;
import com.cisco.pdm.ui.home.DashboardTab;
import com.cisco.pdm.ui.home.system.SystemHomePanel;
import com.cisco.pdm.monitor.MonitorPanel;
import com.cisco.pdm.monitor.ReloadNoticePanel;
import com.cisco.pdm.monitor.ReloadStatusController;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.nat.AccessRulesPanel;
import com.cisco.pdm.interfaces2.SystemConfigPanel;
import com.cisco.pdm.ui.tree.NavigationTreePanel;
import com.cisco.pdm.auth.UpgradeManager;
import com.cisco.pdm.ui.webvpn.bookmark.template.BookmarkTemplateSync;
import com.cisco.pdm.bookmark.template.CustomizationPanel;
import com.cisco.pdm.ui.webvpn.bookmark.template.PlatformTemplates;
import com.cisco.pdm.ui.webvpn.bookmark.template.PortalCache;
import com.cisco.pdm.ui.webvpn.bookmark.template.objects.WebObjectCache;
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
import java.io.IOException;
import java.net.Authenticator;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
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
import javax.swing.UIManager;

/**
 * Only one instance is expected: initializeFrame stores it in the static instance field, and
 * static helpers such as getInstance, getFirePowerDevice, getCliRunner and hasActiveConfigChanges
 * read that field, so outside headless mode they must not run before the constructor has started.
 */
public final class AsdmMainWindow implements WindowListener, Navigable, DeviceContext, Probe {

	/**
	 * When this flag or uploadImageRequested is set before construction, the constructor loads the
	 * configuration, runs the matching upgrade flow, waits for it and exits the JVM.
	 * updateOutOfSyncStatus also returns early while either flag is set.
	 */
	public static boolean upgradeRequested = false;
	public static boolean uploadImageRequested = false;
	public static boolean restartRequested = false;
	/**
	 * Set by startConfigLoad and saveAllConfigsToFlash and cleared by clearBusy,
	 * showBusyWithMessage and the save paths. While it is true, startConfigLoad does nothing,
	 * setDeviceLoaded drops timestamps, hideConfigProgress records no history, and a waiting
	 * startConfigLoad keeps pumping events.
	 */
	public boolean busyFlag = false;
	/**
	 * Set by saveRunningConfigToFlash just before it sends "write mem". deliverCommandsInternal
	 * reads it to pick the flash-save progress text and to skip resetDeviceState, then clears it,
	 * so it covers a single delivery only.
	 */
	public boolean savingToFlashFlag = false;
	/**
	 * When true, setDeviceLoaded ignores every timestamp, so device config changes neither arm the
	 * timer nor mark the configuration as pending.
	 */
	public static boolean timersSuppressed = false;
	/**
	 * Set in initializeFrame when the connected model name starts with a fixed prefix. It selects
	 * which prefix the window title uses and keeps its default of false if reading the model name
	 * fails.
	 */
	boolean stratixDevice;

	public static final String unappliedChangesTitle = "Unapplied Changes";
	public static final String unappliedChangesTitleAlt = "Unapplied Changes";
	public static final String helpTopicsTitle = "Help topics";
	public static final String asdmHelpTopicsTitle = "ASDM Help topics";
	/**
	 * Built once when the class is initialised, so it uses whatever product name AsdmDeviceUtils
	 * reports at that moment.
	 */
	static final String unsavedChangesExitMessage = "There are changes to the configuration that have not been applied to the device.  Please choose to either apply or discard these changes before exiting from "
			+ AsdmDeviceUtils.getProductName() + ".";
	public static final String refreshNeededTitle = "Refresh Needed";
	public static final String outOfSyncWarning = "Changes to the running configuration have been made by other users and are not currently visible in "
			+ AsdmDeviceUtils.getProductName()
			+ ".  If you proceed, you might overwrite these changes.\nIt is recommended that you refresh "
			+ AsdmDeviceUtils.getProductName()
			+ " by getting the current copy of the running configuration from the device.  Please note that by refreshing the configuration, you will lose your current changes.";
	public static final String outOfSyncRefreshPrompt = "Changes to the running configuration have been made by other users and are not currently visible in "
			+ AsdmDeviceUtils.getProductName()
			+ ".  It is recommended that you refresh "
			+ AsdmDeviceUtils.getProductName()
			+ " by getting the current copy of the running configuration from the device.  Do you want to refresh now?";
	static final String configModifiedTitle = "Configuration Modified";
	static final String configModifiedPrompt = "The configuration has been modified.  Do you want to save the running configuration to flash memory?";
	public static final String unappliedChangesMessage = "There are changes to the configuration that have not been applied to the device.  Please apply"
			+ " or discard the changes before proceeding further.";
	public static final String saveRunningToFlashTitle = "Save Running Configuration to Flash";
	public static final String saveRunningPrompt = "Do you want to save the running configuration to flash memory?";
	public static final String saveAllTitle = "Save All Running Configurations to Flash";
	public static final String saveAllPrompt = "Do you want to save all running configurations to flash memory?";
	public static final String saveSecondaryLabel = "Save Running Configuration to Secondary Unit";
	public static final String saveLocalModeLabel = "Save Data for Local Mode";
	public static final String secondarySyncPrompt = "Do you want to save the running configuration to the Secondary unit? \n"
			+ "This command will force a configuration sync to the Secondary. It should ONLY be used if you believe the configuration on the Secondary has been modified and is out of sync with the Active. Do you wish to continue?";
	/**
	 * The trailing space matters because showLoginHistory appends " username <name>" to this text
	 * when a user name is known.
	 */
	public static final String loginHistoryCommand = "show aaa login-history ";

	private static final String showRunHttpCommand = "show run http";
	/**
	 * The device filters the license listing itself. checkHttpsEncryptionLicense only looks for
	 * the word "Disabled" in what comes back.
	 */
	private static final String encryptionLicenseCommand = "sh license features | grep Encryption-3DES-AES";
	private static final String httpsEncryptionWarning = "You have HTTPS enabled on a non-management-only interface, and you have not enabled the Encryption-3DES-AES license. "
			+ "If you configure a feature that can use strong encryption on this interface, then the Encryption-DES license will be enforced on this interface. "
			+ "Your management connection to this interface will drop.\n"
			+ " Enable the Encryption-3DES-AES license, or disable HTTPS on non-management-only interfaces. "
			+ "If your connection gets dropped, then you can reconnect on a management-only interface or on an interface not configured for a strong encryption feature.";

	public static final String noFailoverSaveMessage = "No configuration will be saved to the Secondary unit.  Please configure failover interface(s) to enable write.  Do you still want to proceed?";
	/**
	 * Stays null until setSavedCommands is called, and getSavedCommands returns null instead of an
	 * empty enumeration in that case.
	 */
	private Vector<String> savedCommands = null;
	public Applet applet; // Java Applet reference
	public static AsdmMainWindow instance; // will become the singleton instance
	/**
	 * Static, so getFrameStatic and the static helpers reach the same frame. Each construction
	 * replaces it through initializeFrame.
	 */
	private static MainFrame frame; // main window frame
	/**
	 * Holds the active device model and the system configuration. The navigation controller, menu
	 * bar, toolbar and command executor all get this same object.
	 */
	private ManagerApplet model = new ManagerApplet();
	private Session baseDevice;
	/**
	 * Passed to the system home panel and system views. showCommandLine uses it in place of
	 * baseDevice while the system context is shown.
	 */
	private Session contextDevice = null;
	/**
	 * The ConnectionEvents source this window is registered with. setDeviceListener moves the
	 * registration when the session changes, so events from only one source reach handleEvent.
	 */
	private ConnectionEvents deviceEventListener = null;
	/**
	 * Source of the config timestamp, failover state and save-needed flag that handleEvent and
	 * reloadIfNeeded read. It is replaced whenever loadDeviceState or setDeviceListener runs.
	 */
	private DeviceStatus deviceStatus = null;
	private Set<SyslogMonitor> connectedDevices = new HashSet<>();
	/**
	 * Static. Cleared when handleEvent receives UNSUPPORTED_CLEARED.
	 */
	private static boolean ignoreFlag = false;
	private MainMenuBar menuBar; // menubar
	private PageContainer pageContainer; // panel containing active page
	private NavigationController navigation; // navigation tree or list
	private DeviceChecker connectionSettings = null;
	public FileCommandRunner fileCommandRunner = null;
	/**
	 * This flag and the three after it are static. loadDeviceState rewrites them, and
	 * switchContext, setFirePowerDevice and markDeviceManaged also change some of them. The static
	 * accessors below expose them.
	 */
	private static boolean multiContextMode = false;
	private static boolean transparentMode = false;
	private static boolean deviceManaged = false;
	private static boolean hasSecondaryFlag = false;
	private static ViewState viewState;
	private static ContextManager contextManager;
	/**
	 * Created on the first showCommandLine call and reused afterwards. While its panel is attached
	 * to a parent, updateOutOfSyncStatus returns without doing anything.
	 */
	public CommandLinePanel commandLinePanel = null;
	private boolean pendingSwitchFlag = false;
	/**
	 * The current configuration load thread. It is volatile because showBusyWithMessage, hideBusy
	 * and switchView can read it while startConfigLoad replaces it.
	 */
	private volatile ConfigLoadThread configThread = null;
	/**
	 * Set through setRekeyed. While true, refresh and save are turned off and updateToolbar
	 * disables the reload controller.
	 */
	private boolean rekeyedFlag = false;
	/**
	 * Set only by mode 5 in onModeChanged. It is passed to menuBar.updateMenus in every menu
	 * refresh.
	 */
	private boolean readOnlyFlag = false;
	/**
	 * A null value keeps the clear-cache menu item disabled and makes clearCache return at once.
	 */
	private String cacheDirectory;
	private boolean offlineFlag; // true if main ASDM window run in offline mode
	boolean configChangedFlag = false; // true if config changed by user
	boolean homeVisitedFlag = false; // true if user has visited the home page
	private boolean switchingContextFlag = false; // true while a context switch is in progress
	public boolean refreshPendingFlag = false;

	/**
	 * These view names are also keys: savedPageMap concatenates a mode and a view name, for
	 * example "System" + "Monitoring" gives "SystemMonitoring".
	 */
	public static final String homeView = "Home";
	public static final String configurationView = "Configuration";
	public static final String monitoringView = "Monitoring";
	public static final String contextView = "Context";
	public static final String systemView = "System";
	public static final String systemKey = "system";
	public static final String singleView = "Single";
	private String previewSuffix = " (Preview Release)";
	private final boolean previewRelease = false;
	/**
	 * applyTitle joins baseTitle, titleSuffix and contextTitle in that order. refreshTitle and
	 * updateTitleSuffix rebuild the last two parts.
	 */
	private String baseTitle;
	private String titleSuffix = "";
	private String contextTitle = "";

	/**
	 * Maps a mode plus view name key to the help id of the last page seen in that view, so
	 * switching back restores the help context. The constructor fills in defaults for five keys.
	 */
	private Hashtable<String, String> savedPageMap;

	private ConnectionStatusPanel connectionStatusPanel;
	/**
	 * ProgressDialog.getInstance hands back a shared dialog, and several methods reassign this
	 * field to it before use.
	 */
	private ProgressDialog progressDialog = null;
	public static ReloadStatusController reloadController;
	/**
	 * Home-view data source. switchView refreshes it when home is revisited, and the context
	 * switch methods clear it.
	 */
	private SyslogMonitor deviceCache = null;
	private boolean ignoreCommandsFlag = false;

	public static final String noFailoverSavePrompt = "No configuration will be saved to the Secondary unit, because failover interfaces are not configured.  Do you want to continue?";
	public static final String secondarySaveDisabledMessage = "Configuration cannot be saved to the Secondary unit while failover is disabled.";
	public static final String noFailoverLicenseMessage = "The {0} does not have the Failover license.";
	public static final String saveRunningTitleAlt = "Save Running Configuration to Flash";
	public static final String saveRunningPromptAlt = "Do you want to save the running configuration to flash memory?";
	public static final String saveAllTitleAlt = "Save All Running Configurations to Flash";
	public static final String saveAllPromptAlt = "Do you want to save all running configurations to flash memory?";
	public static final String saveSecondaryTitle = "Save Running Configuration to Secondary Unit";
	public static final String saveSecondaryPrompt = "Do you want to save the running configuration to the Secondary unit?";
	/**
	 * Set by setSecureMode. hasPendingPreviewChanges compares it with the preview device's secure
	 * mode.
	 */
	private boolean secureMode; // last preview mode confirmed by the user
	/**
	 * Starts as the context name from the connection settings and changes in switchContext and
	 * updateContextName. getActiveContext exposes it only in multiple-context mode.
	 */
	private String activeContextName = null;
	/**
	 * Created lazily by getCliRunner and shared by every caller after that.
	 */
	private static CommandExecutor commandExecutor = null;
	/**
	 * Static and defaulting to 15. setRekeyed toggles the Save button only when it is 15 and the
	 * model allows changes.
	 */
	public static int privilegeLevel = 15;
	/**
	 * Created once and reused, which lets updateOutOfSyncStatus check isVisible and avoid stacking
	 * a second prompt.
	 */
	private ConfirmDialog outOfSyncDialog = null;
	/**
	 * Computed from the device version in loadDeviceState and read through isEncryptedModeEnabled.
	 */
	public static boolean supportsEncryptedMode = false;
	/**
	 * When true, updateOutOfSyncStatus still updates the indicators but does not show the refresh
	 * prompt.
	 */
	private boolean hiddenFlag;
	/**
	 * Never changed by this class, so isFlagEnabled returns true and updateSsmMenu only depends on
	 * the module type and supportsNewCommandSet.
	 */
	private boolean enabledFlag = true;
	/**
	 * Replaced on each runIncompatibleCheck call. Callers read its compatible field right after
	 * the check finishes.
	 */
	IncompatibleConfigChecker incompatibleChecker;
	private boolean supportsNewCommandSet = false;
	private boolean supportsFailoverUpgrade = false;
	private boolean firePowerEnabled = false;
	/**
	 * Created by showDeployDialog. hideDeployDialog uses it, so it must run after
	 * showDeployDialog.
	 */
	private ConfirmDialog deployDialog = null;

	private static final Logger logger = Logger.getLogger(AsdmMainWindow.class.getName());

	private static final String saveAsaChangesLabel = "Save ASA Changes";
	private static final String saveLabel = "Save";
	public static final String deployFirePowerLabel = "Deploy FirePOWER Changes";
	/**
	 * Read by getFirePowerDevice only in headless mode. Outside that mode the active context's
	 * model is returned.
	 */
	static Firewall firePowerDevice;

	/**
	 * Single-bit values from 1 to 32. The failoverState masks used below, 0x30, 0x24 and 52, are
	 * sums of such bits.
	 */
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_EIGHT = 8;
	public static final int FLAG_SIXTEEN = 16;
	public static final int FLAG_THIRTYTWO = 32;

	/**
	 * Prepended to mode lines and commands by prefixFailoverExecActive so they run on the active
	 * unit of the pair.
	 */
	public static final String failoverExecActivePrefix = "failover exec active ";

	/**
	 * Main dispatching method includes device argument for dual context support
	 *
	 * @param applet
	 *            Reference to main applet
	 *
	 * @param device
	 *            Associated Session for current Base objects
	 *
	 * @param offline
	 *            True if running in offline mode, false to access live device
	 */
	public AsdmMainWindow(Applet applet, Session device, DeviceChecker connectionSettings, boolean offline) {
		// This must be stored before initializeFrame, which reads the model name through
		// getAsdmMainWindow().getConnectionSettings().
		this.connectionSettings = connectionSettings;
		// Installs a JVM-wide default Authenticator, so any java.net connection that asks for
		// credentials is answered by PdmAuthenticator.
		Authenticator.setDefault(new PdmAuthenticator());
		Log.setDevice(device);

		// The order matters. initializeFrame creates navigation and menuBar, which loadDeviceState
		// configures, and it also sets the singleton that later calls depend on.
		initializeFrame(applet, device, offline);
		loadDeviceState(connectionSettings, device);

		// Default help page ids per mode and view. switchView, switchSystemView and the context
		// switch methods overwrite them as the user moves around.
		savedPageMap = new Hashtable<String, String>();
		// Configuration pages
		savedPageMap.put(contextView + configurationView, "config_wizard_startup_wizard");
		// Monitoring pages
		savedPageMap.put(contextView + monitoringView, "arp_table");
		// System configuration and monitoring pages
		savedPageMap.put(systemView + configurationView, "system_config_interfaces");
		savedPageMap.put(systemView + monitoringView, "failover_system");
		// System home page
		savedPageMap.put(systemView + homeView, "system_home_pane");

		// setupFrameComponents installs the toolbar that initializeViews then turns on, so the two
		// calls must stay in this order.
		setupFrameComponents();
		initializeViews();

		// Upgrade and image-upload runs load the configuration first so the upgrade code can use
		// the model, and then they never reach normal window setup.
		if (upgradeRequested || uploadImageRequested) {
			refreshConfigView(true, true);
			if (upgradeRequested) {
				final UpgradeManager upgrade = new UpgradeManager();
				// The upgrade runs on its own thread and the constructor joins it. After it
				// finishes, System.exit(0) ends the process. If the join is interrupted,
				// construction continues normally.
				Thread upgradeMgrThread = new Thread() {
					@Override
					public void run() {
						upgrade.start(Log.getMainFrame(), model);
					}
				};
				upgradeMgrThread.start();

				try {
					upgradeMgrThread.join();
					System.exit(0);
				} catch (InterruptedException upgradeMgrIE) {
					System.out.println("Upgrade enhancement exit interrupted");
				}
			} else if (uploadImageRequested) {
				// Same join-then-exit pattern as the upgrade branch, but the thread shows a modal
				// upload dialog backed by the shared model.
				Thread imageUpgradeThread = new Thread() {
					@Override
					public void run() {
						ImageUpgradePanel ivp = new ImageUpgradePanel();
						DialogHelper.showDialog(ivp, "Upgrade ASDM", true, ivp, "Upload Image", "Close", "Help",
								new ImageUploadDialog(ivp, model, 1), "upload_image_from_local_pc");
					}
				};
				imageUpgradeThread.start();
				try {
					imageUpgradeThread.join();
					System.exit(0);
				} catch (InterruptedException upgradeMgrIE) {
					System.out.println("Upgrade enhancement exit interrupted");
				}
			}
		} else {
			// The context drop-down is shown when the device runs multiple contexts or when
			// ViewState already holds more than one context.
			frame.initContextList(multiContextMode || viewState.getContextCount() > 1);
		}

		// Navigation is initialised only after the views and menus exist, and the context view is
		// selected as the starting view.
		navigation.initialize();
		navigation.selectView(contextView);

		// The FirePOWER module certificate is needed to show its pages
		if (!Log.hasFirePowerCertificate()) {
			// Shown once at startup when Log reports that no certificate for the module is
			// available, because the module's pages cannot load without it.
			MessageDialogs.showStartupMessage("Certificate for ASA FirePOWER module not found", "This ASA includes an ASA FirePOWER module that "
					+ "is configured to be managed by ASDM. Because of the Java "
					+ "version you are running, you need to import the SSL certificate "
					+ "from the ASA FirePOWER module to your workstation to view the "
					+ "configuration pages. Go to Wizard > ASDM Identity Certificate Wizard to obtain the certificate. "
					+ "Then, go to your Java Control Panel and import it, and restart ASDM.", 2);
		}
	}

	private void initializeFrame(Applet applet, Session device, boolean offline) {
		// Set first so that getAsdmMainWindow() on the next line returns this object and not null.
		instance = this;
		this.applet = applet; // Store applet reference for later use
		offlineFlag = offline;

		try {
			// If reading the model name fails with either exception, the stack trace is printed
			// and stratixDevice stays false, so the default title prefix is used.
			stratixDevice = getAsdmMainWindow().getConnectionSettings().getModelName().startsWith("1783-SAD");
		} catch (CliException d1) {
			d1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		baseTitle = (stratixDevice ? "Stratix 5950 " : "Cisco ") + AsdmDeviceUtils.getProductName();
		frame = new MainFrame(baseTitle, model);

		Log.setFrame(frame); // Store the reference for later use
		CellStyles.initialize();
		// Sets the per-user local data directory that later cache and preference code resolves
		// against.
		Log.setLocalDirectory("/.asdm");
		// ViewState keeps the per-context device models, timers and pending flags. Making this
		// window its owner lets it call back here.
		viewState = new ViewState(device);
		viewState.setOwner(this);

		contextManager = new ContextManager();
		contextManager.addListener(this);

		pageContainer = new PageContainer();
		navigation = new NavigationController(pageContainer, model);
		// The page container fills the docking frame named "Workspace", and every view page is
		// shown inside it.
		java.awt.Container contentPane = frame.getDockableFrame("Workspace").getContentPane();
		contentPane.add(pageContainer);
		// Makes Swing popups heavyweight windows, so menus can draw above heavyweight components
		// such as the embedded browser view that showDeployDialog inserts.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		menuBar = new MainMenuBar(model);
		progressDialog = ProgressDialog.getInstance(frame);
	}

	public static ContextManager getContextManager() {
		return contextManager;
	}

	private void loadDeviceState(DeviceChecker connectionSettings, Session device) {
		// setBaseDevice also pushes the session into Log, so static helpers see the new device
		// before anything below runs.
		setBaseDevice(device);

		// Store a reference for later use
		this.connectionSettings = connectionSettings;
		activeContextName = connectionSettings.getContextName();
		// Logs out of and closes any earlier module session and disposes its browsers before the
		// manager is cleared. This matters when reinitialize or a context switch calls this again.
		if (Log.getFirePowerManager() != null) {
			if (Log.getFirePowerManager().getSession() != null) {
				Log.getFirePowerManager().getSession().logout();
				Log.getFirePowerManager().getSession().close();
			}
			if (Log.isFirePowerEnabled()) {
				Log.getFirePowerManager().getBrowserPool().disposeAll();
			}
		}

		Log.setFirePowerManager(null);
		Log.currentContextName = connectionSettings.getContextName();

		// A platform code. The visibility rules below compare it with 2, 3 and 4.
		int version = DeviceChecker.getPlatformType();

		// Must run before getContextType, which the module check below depends on.
		AsdmDeviceUtils.initialize();

		// Store the device reference for later use
		deviceStatus = device.getDeviceStatus();

		multiContextMode = connectionSettings.isMultiContext();
		deviceManaged = connectionSettings.isDeviceManaged();

		// Configure transparent mode support
		transparentMode = connectionSettings.isTransparent();
		FeatureModes.update(transparentMode, deviceManaged);

		Log.setFirePowerRestricted(false);

		// For this context type, module pages are loaded only for privilege 15. Lower privileges
		// get a restriction message, and only when the module reports on-box management.
		if (AsdmDeviceUtils.getContextType() == 5) {
			if (connectionSettings.getPrivilegeLevel() == 15) {
				loadFirePowerDevice();
			} else if (isOnboxManaged()) {
				Log.setFirePowerRestricted(true);
				Log.setFirePowerRestrictionMessage("This ASA FirePOWER device is configured to be managed through ASDM. However, command " +
						"authorization is enabled on the ASA that hosts the module, so you must log in with a username " +
						"that has privilege level 15 to see the other ASA FirePOWER home, configuration, and monitoring pages. " +
						"Read-only or monitor-only access to ASA FirePOWER pages is not supported.");
			}
		}

		// A new controller is created on every device load, replacing the static reference that
		// updateToolbar and the context switch methods use.
		reloadController = new ReloadStatusController(new ReloadNoticePanel());

		// Example: platform 4 running 8.4 gives false because 8.4 is below 9.0. Platform 3 running
		// 8.4, standalone and routed, gives true. Platform 2 is never shown.
		boolean syslogPanelVisible = version != 2
				&& (version != 4 || !(connectionSettings.getVersion() < 9.0F)) && !deviceManaged
				&& !transparentMode;

		boolean ormPanelVisible = false;
		boolean resourcesPanelVisible = version == 3 && !deviceManaged && !transparentMode;

		float softwareVersion = connectionSettings.getVersion();

		// True on any platform except 2 when the software is at least 8.0 or the device is
		// standalone.
		boolean preconfiguredPolicyPanelVisible = version != 2 && (softwareVersion >= 8.0F || !deviceManaged);

		boolean fpHomePanelVisible = AppState.isSupported()
				&& AppState.hasFirePowerHome() && (!deviceManaged || multiContextMode);

		boolean cspHomePanelVisible = AppState.isSupported()
				&& AppState.hasCspHome() && (!deviceManaged || multiContextMode);

		// && binds tighter than ||, so this reads (platform 3 and software at least 8.3) or
		// platform 4.
		hasSecondaryFlag = version == 3 && softwareVersion >= 8.3F || version == 4;

		// Two clauses joined by ||. For example, version 8.1 with maintenance 1 and interim 6
		// passes the second clause. Version 8.0 with maintenance 2 fails both clauses.
		supportsEncryptedMode = connectionSettings.getVersion() >= 8.0F && connectionSettings.getMaintenanceVersion() >= 3
				&& connectionSettings.getInterimVersion() >= 26
				|| connectionSettings.getVersion() >= 8.1F && connectionSettings.getMaintenanceVersion() >= 1
						&& connectionSettings.getInterimVersion() >= 6;

		// True when compareVersion against 8.4/0/0 is positive, or when it is zero and the
		// maintenance number is at least 3. The next flag uses the same pattern against 9.2.
		supportsNewCommandSet = connectionSettings.compareVersion(8.4F, 0, 0) > 0
				|| connectionSettings.compareVersion(8.4F, 0, 0) == 0 && connectionSettings.getMaintenanceVersion() >= 3;

		supportsFailoverUpgrade = connectionSettings.compareVersion(9.2F, 0, 0) > 0
				|| connectionSettings.compareVersion(9.2F, 0, 0) == 0 && connectionSettings.getMaintenanceVersion() >= 0;

		firePowerEnabled = Log.isFirePowerEnabled();
		// Every visibility decision is handed to the navigation controller in one call, before
		// ViewRegistry.reset clears the registered views.
		navigation.configurePanels(syslogPanelVisible, resourcesPanelVisible, preconfiguredPolicyPanelVisible,
				ormPanelVisible, fpHomePanelVisible, cspHomePanelVisible, version, supportsNewCommandSet,
				supportsFailoverUpgrade, firePowerEnabled);
		ViewRegistry.reset();

		menuBar.configure(version, multiContextMode, transparentMode, deviceManaged, connectionSettings);
		// Older-version menu handling applies when the software is below 8.3.
		menuBar.setLegacyVersion(softwareVersion < 8.3F);
		FlashFileLister.refresh();
	}

	private void setupFrameComponents() {
		frame.setJMenuBar(menuBar);

		// Instantiate the toolbars
		frame.setToolBar(new ToolBar(model, frame));

		StatusPanel statusPanel = StatusPanel.getInstance();

		// With the XP look active, the status bar's grip and border are hidden.
		if (XPUtils.isXPStyleOn()) {
			statusPanel.setShowGrip(false);
			statusPanel.setShowBorder(false);
		}

		// Instantiate the status bar
		frame.setStatusBar(statusPanel);

		// This window listens to its own frame. windowOpened starts the first configuration load,
		// and windowClosing starts the exit sequence.
		frame.addWindowListener(this);

		deviceCache = new SyslogMonitor();

		// Create connection status display panel
		connectionStatusPanel = new ConnectionStatusPanel(model);

		// Runs last, after the cache and the status panel exist, so the ViewState can build on a
		// fully assembled frame.
		viewState.initialize();
	}

	private boolean loadFirePowerDevice() {
		// Clears the manager and both status flags first, so every early return below leaves no
		// manager registered.
		Log.setFirePowerManager(null);
		Log.setFirePowerLoaded(false);
		Log.setFirePowerManaged(false);

		try {
			// Asks the module for its license agreement status. If the agreement is not accepted,
			// the module is skipped entirely.
			if (!isEulaAccepted()) { // Skip loading if eula has not been accepted
				logger.log(Level.INFO,
						"The End User License Agreement has not been accepted on the FirePOWER device. Skipping loading of the device.");
				return false;
			}

			FirePowerProgress.setMessage("Initializing FirePOWER communication");
			FirePowerProgress.setStep(17);
			DeviceInfo deviceInfo = AsdmDeviceUtils.getDeviceInfo(getFirePowerDevice(), applet);

			String dclitePort = deviceInfo.getDcLitePort();
			// An empty or missing DC-Lite port means no module web server is available. The help
			// item is disabled and the plain help label is used.
			if (dclitePort == null || dclitePort.length() == 0) {
				menuBar.setFirePowerHelpEnabled(false);
				menuBar.setHelpTopicsLabel(helpTopicsTitle);
				logger.log(Level.INFO, "No DC-Lite available");
				return false;
			}
			menuBar.setFirePowerHelpEnabled(true);
			menuBar.setHelpTopicsLabel(asdmHelpTopicsTitle);

			// When the module is not managed on the box, help stays enabled but no session is
			// created.
			if (!isOnboxManaged()) {
				logger.log(Level.INFO, "SFR is already managed");
				return false;
			}

			// Reaching this point is the only way the method returns true. The new session and its
			// authentication manager become the global FirePower manager in Log.
			FirePowerSession apc = new FirePowerSession(deviceInfo);
			AuthenticationManager pam = new AuthenticationManager(apc);
			Log.setFirePowerManager(pam);

		} catch (SSLHandshakeException e) {
			Log.setFirePowerReachable(false);
			Log.setFirePowerManager(null);
			logger.log(Level.INFO, "Cannot connect to FirePower because " + ExceptionFormatter.describe(e)
					+ " continuing without it.");
			return false;
		} catch (Exception e) {
			logger.log(Level.INFO, "Failed to connect to FirePower, continuing without it.");
			logger.log(Level.INFO, "If the FirePower is NATed, clear the cache (" + FirePowerCache.cacheDirectory
					+ ") and try again.");
			Log.setFirePowerManager(null);
			return false;
		}

		return true;
	}

	private boolean isEulaAccepted() { // returns whether end user license agreement has been accepted
		try {
			String result = "";
			// In multiple-context mode the query is routed through the system context, because the
			// module session command is sent from there.
			if (isMultiContextMode()) {
				result = AsdmDeviceUtils.runModuleCommand("changeto context system",
						"session " + AsdmDeviceUtils.getModuleSlot() + " do get-eula-status");
			} else {
				result = AsdmDeviceUtils.runModuleCommand(
						"session " + AsdmDeviceUtils.getModuleSlot() + " do get-eula-status");
			}

			// Only output that starts with exactly "Not Accepted" followed by a newline counts as
			// not accepted. Any other text counts as accepted. A CodedException returns false.
			if (!result.startsWith("Not Accepted\n")) {
				return true;
			}

		} catch (CodedException og1) {

			Log.logError("Error while trying to get eula-status " + og1.getMessage());
			og1.printStackTrace();

			return false;
		}

		return false;
	}

	private boolean isOnboxManaged() { // returns whether the module is managed on box
		try {
			String result = "";
			if (isMultiContextMode()) {
				result = AsdmDeviceUtils.runModuleCommand("changeto context system",
						"session " + AsdmDeviceUtils.getModuleSlot() + " do get-onbox-status");
			} else {
				result = AsdmDeviceUtils.runModuleCommand(
						"session " + AsdmDeviceUtils.getModuleSlot() + " do get-onbox-status");
			}

			// The module counts as on-box managed only when the output starts with "1" followed by
			// a newline. Any other output, or a CodedException, returns false.
			if (!result.startsWith("1\n")) {
				return false;
			}

		} catch (CodedException og1) {

			Log.logError("Error while trying to get onbox-status " + og1.getMessage());
			og1.printStackTrace();

			return false;
		}

		return true;
	}

	private void initializeViews() {
		// Show context layout, since this tab is always enabled
		frame.getToolBar().setRefreshEnabled(true);

		// Update main toolbar state
		updateSaveState();

		// Startup clears the save-needed indicator and the out-of-sync state before the menus are
		// set up.
		updateSaveNeeded(false);
		applyConfigSync(false);
		// Three cases. A managed device in multiple-context mode gets context menus. A managed
		// device with one context gets navigation, toolbar and menu updates directly. A standalone
		// device gets the single-view menus.
		if (deviceManaged) {
			if (multiContextMode) {
				setupContextMenus(contextView);
			} else {
				refreshNavigation();

				updateToolbar();

				menuBar.updateMenus(rekeyedFlag, readOnlyFlag, deviceManaged, hasSecondaryFlag, getViewMode());
				updateSsmMenu();
			}
		} else {
			setupContextMenus(singleView);
		}
		// Registers this window as the navigation history owner. Paths start with "Context!"
		// followed by the current context view name.
		NavigationHistory.register(this, "Context!" + navigation.getContextViewName());
	}

	/**
	 * @param message
	 *            message to be displayed below the spinning hourglass
	 */
	public void showBusy(String message) {
		showBusyWithMessage(message, false);
	}

	public boolean showBusyWithMessage(String message, boolean suppressAbort) {
		// Acts only while a load thread exists and ConfigLoadThread reports it is loading, and
		// returns true in that case. Otherwise nothing is shown and it returns false. An empty
		// message keeps the dialog's current text.
		if (configThread != null && ConfigLoadThread.isLoading()) {
			progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (message != null && !message.equals("")) {
				progressDialog.setMessage(message);
			}
			// Copied into a local because the volatile field can be replaced by another thread
			// between the checks below.
			ConfigLoadThread thread = configThread;
			progressDialog.setVisible(true);
			// When suppressAbort is true and the thread is still running, the load is interrupted
			// and busyFlag is cleared right away, so a new load can start.
			if (suppressAbort && thread != null && thread.isAlive()) {
				try {
					thread.interrupt(); // force shutdown
					busyFlag = false; // mark not busy
				} catch (Exception e) {
					Log.logWarning("Failed to wait for config thread to finish");
				}
			}
			return true;
		}
		return false;
	}

	public void hideBusy(String message) {
		// The message argument is not used. The dialog is hidden only when the current load thread
		// says it is showing progress.
		if (configThread != null && configThread.isShowingProgress()) {
			progressDialog.setVisible(false);
		}
	}

	public void reinitialize(DeviceChecker connectionSettings, Session device) {
		// Repeats the constructor's device setup for a new session, but without rebuilding the
		// frame. The context part of the title is then cleared and the title rebuilt.
		cleanupCustomization();
		loadDeviceState(connectionSettings, device);
		initializeViews();
		contextTitle = "";
		refreshTitle();
	}

	public void updateEnabled() {
		frame.updateContextList(isMultiContextMode() || viewState.getContextCount() > 1);
	}

	public void onModeChanged(int mode) {
		// Mode codes 3, 5 and 15 change the UI. Any other value does nothing.
		switch (mode) {
		case 3:
			frame.getToolBar().setRefreshEnabled(false);
			updateSaveState();
			menuBar.setConfigEnabled(false);
			menuBar.enterConversionMode();
			break;
		// Read-only mode turns off Save and configuration menus. An information dialog appears
		// unless the user ticked the dialog's suppress box before, which is stored under the
		// preference key shown.
		case 5:
			frame.getToolBar().setSaveEnabled(false);
			menuBar.setConfigEnabled(false);
			menuBar.enterReadOnlyMode();
			readOnlyFlag = true;
			if (UserPreferences.getBoolean("prompt_to_show_readonly_message")) {
				ConfirmDialog cd = ConfirmDialog.create(null, "Information",
						"You are not allowed to modify "
								+ AsdmDeviceUtils.getDeviceTypeName() + " configuration, because you do not have sufficient priviliges.",
						0, "OK", "Cancel", true);
				cd.showDialog();
				UserPreferences.setEnabled("prompt_to_show_readonly_message", !cd.isSuppressed());
			}
			break;
		// Acts only on a cluster data unit, when AppState supports clustering. A jumbo-frame
		// warning is also shown there when the reservation is configured but not yet active.
		case 15:
			if (AppState.isSupported() && AppState.isClusterMember() && AppState.dataUnit) {
				if (UserPreferences.getBoolean("")) {
					ConfirmDialog cd = ConfirmDialog.create(null, "Information",
							"This ASA is a data unit in an ASA cluster "
									+ AppState.getClusterName() + ". You cannot modify "
									+ "this ASA configuration, except for cluster-specific settings.",
							0, "OK", "Cancel", true);
					cd.showDialog();
					UserPreferences.setEnabled("", !cd.isSuppressed());
				}
				// Warn if jumbo frame reservation is queued up for reload
				if (getDeviceForCurrentMode().isJumboFrameReserved() && !getDeviceForCurrentMode().isJumboFrameActive()) {
					MessageDialogs.showMessage(this,
							"Jumbo frame reservation has been enabled on this " + AsdmDeviceUtils.getDeviceTypeName()
									+ "but has not been activated. You must reload the "
									+ AsdmDeviceUtils.getDeviceTypeName()
									+ "in order for jumbo frame reservation to take effect.",
							0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Update the state of the toolbar states by directly accessing property
	 * values
	 */
	public void updateToolbar() {
		menuBar.updateToolbar(rekeyedFlag, deviceManaged, getViewMode());

		// Reload control: off when rekeyed; off for a managed, non-system view in single-context
		// mode; left as it is for a managed, non-system view in multiple-context mode; on in every
		// other case.
		if (rekeyedFlag) {
			reloadController.setEnabled(false);
		} else if (deviceManaged && !isSystemContext()) {
			if (!multiContextMode) {
				reloadController.setEnabled(false);
			}
		} else {
			reloadController.setEnabled(true);
		}
	}

	// Simple accessor methods for view mode and flags

	public static boolean isMultiContextMode() {
		return multiContextMode;
	}

	public static boolean isTransparentFlag() {
		return transparentMode;
	}

	public static boolean isStandalone() {
		return !deviceManaged;
	}

	/**
	 * Compares the ViewState mode with "System". isSystemContext below does the same test.
	 */
	public boolean isSystemView() {
		return viewState.getViewMode().equals(systemView);
	}

	public MainFrame getFrame() {
		return frame;
	}

	public static AsdmMainWindow getInstance() {
		return instance;
	}

	/**
	 * Another name for getInstance. Both return the same static field.
	 */
	public static AsdmMainWindow getAsdmMainWindow() {
		return instance;
	}

	/**
	 * @return MainMenuBar the menubar for the frame
	 */
	public MainMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * @return mainFrame
	 */
	public static MainFrame getFrameStatic() {
		return frame;
	}

	public boolean isRefreshPending() {
		return refreshPendingFlag;
	}

	public void setRefreshPending(boolean refreshPendingFlag) {
		this.refreshPendingFlag = refreshPendingFlag;
	}

	public void setCacheDirectory(String cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
		// The clear-cache menu item is enabled exactly when a directory is set.
		menuBar.setClearCacheEnabled(this.cacheDirectory != null);
	}

	public void markDeviceManaged() {
		deviceManaged = true;
	}

	public ManagerApplet getModel() {
		return model;
	}

	/**
	 * Used by headless startup to supply the device model and mode without a window.
	 * getFirePowerDevice returns this model only in headless mode.
	 */
	public static void setFirePowerDevice(Firewall device, boolean multiContext) {
		firePowerDevice = device;
		multiContextMode = multiContext;
	}

	public static Firewall getFirePowerDevice() {
		if (Log.isHeadless()) {
			return firePowerDevice;
		}
		// Outside headless mode, returns the active context's Firewall from ViewState, so the
		// answer follows context switches.
		return getInstance().getConfigStore();
	}

	public static Firewall getActiveDeviceModel() {
		return getInstance().model.getActiveDevice();
	}

	public static void setActiveDeviceModel(Firewall device) {
		getInstance().model.setActiveDevice(device);
	}

	@Override
	public SystemConfig getTypeRegistry() {
		return model.getSystemConfig();
	}

	/**
	 * In the system view this returns the SystemConfig; in every other view it returns the active
	 * context's Firewall.
	 */
	public ConfigNode getDeviceForCurrentMode() {
		if (isSystemView()) {
			return getTypeRegistry();
		}
		return getConfigStore();
	}

	/**
	 * Utility method to display ignored commands dialog
	 */
	public void showIgnoredCommands() {
		IgnoredCommandsText ignoredCommands = new IgnoredCommandsText();
		String token = null;
		Vector ignoredCommandsVector = null;
		// Ignored commands come from the system configuration while the system context is shown,
		// and from the active context's model otherwise.
		if (isSystemContext()) {
			ignoredCommandsVector = model.getSystemConfig().ignoredCommands;
		} else {
			ignoredCommandsVector = getConfigStore().ignoredCommands;
		}
		// A null list counts as empty. The dialog still opens, with no lines in it.
		int vecSize = ((ignoredCommandsVector == null) ? 0 : ignoredCommandsVector.size());
		for (int i = 0; i < vecSize; i++) {
			token = (String) ignoredCommandsVector.elementAt(i);
			token += "\n";
			ignoredCommands.append(token);
		}
		// finish is called after the last line is appended and before the panel is handed to the
		// dialog.
		ignoredCommands.finish();
		DialogHelper.showDialog(frame, "Commands Ignored by " + AsdmDeviceUtils.getProductName(), true, ignoredCommands,
				"OK", null, "Help", null, "show_commands_ignored");
	}

	/**
	 * Method to display information about the SSL certificate used by the
	 * applet
	 */
	public void showSslInformation() {
		MessageDialogs.showTitledMessage(this, "SSL Information", AsdmDeviceUtils.getProductName()
				+ " uses Secure Socket Layer (SSL) to secure the communication with your Device.  Please click the "
				+ "SSL icon in your browser's status bar for more details about the certificate being used.",
				0);
	}

	public void showMemoryInsufficient() {
		MessageDialogs.showTitledMessage(this, "Memory Insufficient Warning", ValidationMessages.memoryWarning, 1);
	}

	public void showLicenseWarning() {
		// The warning text is looked up by the license platform of the current device.
		// StatusPanel.licenseWarnings holds one entry per platform.
		MessageDialogs.showTitledMessage(this, "License Warning",
				StatusPanel.licenseWarnings.get(getFirePowerDevice().getLicense().getPlatform()), 1);
	}

	public void showConnectionStatus() {
		// Returns quietly until setupFrameComponents has created the panel.
		if (connectionStatusPanel == null) {
			return;
		}

		// The listener is kept in a local so it can be removed once the dialog call returns.
		// Without the removal, each call would add another handler to the shared button.
		ActionListener listener = null;
		connectionStatusPanel.prepare();
		connectionStatusPanel.refreshButton.addActionListener(listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The button stays disabled until setRefreshing(false) runs after the dialog. Only
				// the selected data sources are refreshed, and the home cache only when its state
				// is 1.
				connectionStatusPanel.refreshButton.setEnabled(false);
				if (connectionStatusPanel.isMonitoringSelected()) {
					navigation.getMonitorPanel().setDevice(getConfigStore());
				}
				if (connectionStatusPanel.isHomeSelected() && deviceCache.getState() == 1) {
					deviceCache.refresh(getConfigStore());
				}
				if (connectionStatusPanel.isTrendSelected() || connectionStatusPanel.isCscSelected()) {
					TrendCscController.getInstance(model).refresh();
				}
			}
		});
		DialogHelper.showDialog(frame, "Connection to Device", true, connectionStatusPanel, "OK", null,
				"Help", null, "device_connection_status");
		connectionStatusPanel.setRefreshing(false);
		connectionStatusPanel.refreshButton.removeActionListener(listener);
	}

	public void refreshDeviceData() {
		connectionStatusPanel.update(getConfigStore());
	}

	public void setDeviceLoaded(long timestamp) {
		// Example: with the timer off, a timestamp arms the timer and is stored. With the timer on
		// and a different timestamp, it is stored, and the configuration is marked pending when no
		// cached config exists. The same timestamp again changes nothing.
		if (timersSuppressed || busyFlag) {
			return;
		}
		if (!isTimerEnabled()) {
			setTimerEnabled(true);
			setConfigTimestamp(timestamp);
		} else if (timestamp != getLastConfigTime()) {
			setConfigTimestamp(timestamp);
			if (!hasCachedConfig()) {
				setConfigPending(true);
			}
		}
	}

	public void setDeviceListener(Session device) {
		deviceStatus = device.getDeviceStatus();
		// When the session maps to the listener already registered, this only re-arms the timer
		// (unless busy). Otherwise it unregisters from the old source and registers with the new
		// one.
		if (deviceEventListener != null && deviceEventListener == ConnectionEvents.forDevice(device)) {
			if (!busyFlag) {
				reloadIfNeeded();
			}
		} else {
			if (deviceEventListener != null) {
				deviceEventListener.removeListener(this);
			}
			deviceEventListener = ConnectionEvents.forDevice(device);
			deviceEventListener.addListener(this);
		}
	}

	public ConnectionEvents getDeviceListener() {
		return deviceEventListener;
	}

	public void reloadIfNeeded() {
		// Arms the timer once, as soon as the device reports a positive config timestamp, seeding
		// it with that value.
		if (!isTimerEnabled() && deviceStatus.getConfigTimestamp() > 0L) {
			setTimerEnabled(true);
			setConfigTimestamp(deviceStatus.getConfigTimestamp());
		}
	}

	@Override
	public String getSummary() {
		return "Startup";
	}

	@Override
	public void handleEvent(int eventType) {
		// A config change updates the timestamp and failover state together. The save-needed
		// indicator is updated only for privilege-15 sessions.
		if (eventType == ConnectionEventTypes.CONFIG_CHANGED) {
			setDeviceLoaded(deviceStatus.getConfigTimestamp());
			setFailoverState(deviceStatus.getFailoverState());
			StatusPanel.updateFailoverState(deviceStatus.getFailoverState(), model);
			if (Log.getDeviceProfile().getPrivilegeLevel() == 15) {
				StatusPanel.setSaveNeeded(deviceStatus.isSaveNeeded());
			}
			StatusPanel.refreshAnnotations();
		} else if (eventType == ConnectionEventTypes.FAILOVER_CHANGED) {
			// Sets failover bits 4 and 32. deliverCommandsInternal checks these bits when deciding
			// whether to ask before changing a failover pair.
			markFailoverState();
		} else if (eventType == ConnectionEventTypes.CLUSTER_CHANGED) {
			AdminStateRules.update();
		} else if (eventType == ConnectionEventTypes.CONNECTION_CHANGED) {
			StatusPanel.refreshConnectionStatus();
		} else if (eventType == ConnectionEventTypes.UNSUPPORTED_CLEARED) {
			setIgnoreFlag(false);
		}
	}

	public void setIgnoreCommandsFlag(boolean ignoreCommandsFlag) {
		this.ignoreCommandsFlag = ignoreCommandsFlag;
	}

	public boolean getIgnoreCommandsFlag() {
		return ignoreCommandsFlag;
	}

	/**
	 * Called to update the main window to indicate that the device
	 * configuration is in or out of sync
	 *
	 * @param pending
	 *            configuration pending state to apply
	 */
	private void applyConfigSync(boolean pending) {
		// The pending flag is stored in ViewState first, because updateOutOfSyncStatus reads it
		// back through hasCachedConfig.
		setConfigPending(pending);
		updateOutOfSyncStatus();
	}

	public static boolean hasActiveConfigChanges() {
		return getInstance().hasCachedConfig();
	}

	public void resetDeviceState() {
		// Zeroes both timestamps and turns off the timer. The device's next timestamp then re-arms
		// the timer in setDeviceLoaded instead of marking the configuration pending.
		deviceStatus.setConfigTimestamp(0L);
		setConfigTimestamp(0L);
		setTimerEnabled(false);
		applyConfigSync(false);
	}

	/**
	 * Update the out of sync status and prompt for a refresh if needed
	 */
	public void updateOutOfSyncStatus() {
		// The status is read before the early returns, so each return below still reflects the
		// same snapshot of the pending flag.
		boolean oos = hasActiveConfigChanges();
		if (upgradeRequested || uploadImageRequested) {
			return;
		}
		if (commandLinePanel != null && commandLinePanel.panel.getParent() != null) { // command line is open
			return;
		}
		// When there is nothing out of sync, the prompt is already flagged on the toolbar, the
		// user turned the warning off, or prompting is hidden, only the indicators are updated.
		if (!oos || frame.getToolBar().isOutOfSyncShown()
				|| !UserPreferences.getBoolean("warn_out_of_sync") || hiddenFlag) {
			frame.getToolBar().setOutOfSync(oos);
			StatusPanel.setOutOfSync(oos);
			return;
		}
		frame.getToolBar().setOutOfSync(oos);
		StatusPanel.setOutOfSync(oos);
		final String outOfSyncMessage = "Changes were made to the running configuration via the CLI or by another ASDM user that are not currently "
				+ "visible in " + AsdmDeviceUtils.getProductName() + ".  It is recommended to refresh "
				+ AsdmDeviceUtils.getProductName()
				+ " by getting the current copy of the running configuration from the device.\n"
				+ "Do you want to refresh now?";
		if (outOfSyncDialog == null) {
			outOfSyncDialog = ConfirmDialog.create(null, "ASDM Configuration Out of Sync",
					outOfSyncMessage, 1, "Refresh Now", "Cancel", true);
		}
		// Shows at most one prompt at a time. The suppress checkbox is saved as the inverse of the
		// warn_out_of_sync preference. Answer 1, "Refresh Now", starts a full reload.
		if (!outOfSyncDialog.isVisible()) { // Only one at a time
			int answer = outOfSyncDialog.showDialog();
			UserPreferences.setEnabled("warn_out_of_sync", !outOfSyncDialog.isSuppressed());
			if (answer == 1) {
				refreshPendingFlag = true;
				reloadConfigFromDevice();
			}
		}
		// The pending flag is cleared after the prompt whatever the answer, so the same change
		// does not prompt again.
		setConfigPending(false);
	}

	/**
	 * Clear the out of sync status
	 */
	private void resetOutOfSync() {
		// Called by startConfigLoad right after a load starts, so the toolbar and status bar stop
		// showing out-of-sync while fresh data arrives.
		frame.getToolBar().clearOutOfSync();
		StatusPanel.setOutOfSync(false);
	}

	/**
	 * A marker character. prefixFailoverExecActive inserts the failover exec prefix after each
	 * occurrence of it inside a mode command.
	 */
	public static final String bomChar = Character.toString('\u012c');
	public static final String bomFailoverPrefix = "\u012cfailover exec active ";
	/**
	 * 2 by default. prefixFailoverExecActive sets it to 0, and deliverCommands puts it back to 2
	 * in a finally block. deliverCommandsInternal uses it to build its failover bit mask.
	 */
	static volatile int commandMode = 2;
	/**
	 * Failover bit set, written by event handlers and read by the delivery code. Every access goes
	 * through synchronized methods, and the field is volatile as well.
	 */
	private volatile int failoverState;
	private boolean cancelled; // true if configuration operation was cancelled

	public synchronized void setFailoverState(int state) {
		this.failoverState = state;
	}

	public synchronized void clearFailoverFlags() {
		// Keeps only bits 16 and 32 (0x30). For example 0x3F becomes 0x30 and 0x06 becomes 0.
		failoverState &= 0x30;
	}

	public synchronized void markFailoverState() {
		// Sets bits 4 and 32 (0x24) and keeps the rest. For example 0x02 becomes 0x26.
		failoverState |= 0x24;
	}

	public synchronized void markFailoverStateAlt() {
		failoverState |= 0x24;
	}

	public synchronized int getFailoverState() {
		return failoverState;
	}

	public boolean hasPendingPreviewChanges() {
		// && binds tighter than ||, so this is true during any context switch, or when a preview
		// device exists, is in preview, and its secure mode differs from the last confirmed one.
		return Firewall.getPreviewDevice() != null && Firewall.getPreviewDevice().isPreview()
				&& secureMode != Firewall.getPreviewDevice().isSecureMode() || switchingContextFlag;
	}

	public void resetHome() {
		// Applies pending edits in whichever configuration panel belongs to the current view mode.
		if (getViewMode().equals(contextView)) {
			navigation.getConfigView().applyChanges();
		} else {
			navigation.getSystemConfigPanel().applyChanges();
		}
	}

	public void refreshCliPage() {
		// Discards pending edits in whichever configuration panel belongs to the current view
		// mode.
		if (getViewMode().equals(contextView)) {
			navigation.getConfigView().discardChanges();
		} else {
			navigation.getSystemConfigPanel().discardChanges();
		}
	}

	public boolean hasUnappliedChanges(String message) {
		// Callers treat a false result as "stop". For example, saveRunningConfig and
		// writeStandbyConfig return when it is false.
		return navigation.getConfigView().checkUnappliedChanges(message);
	}

	public boolean applyChangesFlag(String message, boolean showInfoDlg) {
		return navigation.getConfigView().confirmApply(message, showInfoDlg);
	}

	public boolean confirmUnappliedChanges(String message) {
		SystemConfigPanel systemPanel = navigation.getSystemConfigPanel();
		// Prompts only when the system panel has unapplied edits and the model allows changes.
		// Otherwise it returns true at once.
		if (systemPanel.hasUnappliedChanges() && model.canModify()) {
			int result = DialogHelper.showConfirm(frame, unappliedChangesTitle, message,
					1, "Apply Changes", "Discard Changes", "Cancel", null, null);
			if (result == 1) {
				// The cancelled flag is set before applying. deliverCommandsInternal clears it
				// when it actually sends commands, so if the apply sends nothing or the user
				// cancels the preview, navigation is cancelled and false is returned.
				setConfigCancelled(true);
				systemPanel.applyChanges();
				if (isConfigCancelled()) {
					NavigationHistory.cancel();
					return false;
				}
			} else {
				// Result 0, "Discard Changes", drops the edits and continues. Any other result
				// counts as Cancel.
				if (result != 0) { // cancel
					NavigationHistory.cancel();
					return false;
				}
				systemPanel.discardChanges(); // otherwise discard changes
			}
		}
		return true;
	}

	public void saveRunningConfigToSecondary() {
		// Uses the system configuration's failover data when one is loaded, and the active
		// context's data otherwise.
		int writeStatus = (model.getSystemConfig() != null ? model.getSystemConfig().getFailoverData()
				: getConfigStore().getFailoverData()).checkSecondaryWrite(getCliRunner());
		String pdmErrorMsg = null;
		// Write status 1, 2 and 3 each map to their own message. Otherwise, failover bit 2 in
		// failoverState blocks the write with a role message. Any message ends the method without
		// sending anything.
		if (writeStatus == 1) {
			pdmErrorMsg = noFailoverSavePrompt;
		} else if (writeStatus == 2) {
			pdmErrorMsg = secondarySaveDisabledMessage;
		} else if (writeStatus == 3) {
			pdmErrorMsg = MessageFormat.format(noFailoverLicenseMessage, getFirePowerDevice().getDeviceTypeName());
		} else if ((failoverState & 2) != 0) {
			pdmErrorMsg = "This firewall is in failover Secondary state. Configuration can only be replicated from an Primary state device to a Secondary state device.";
		}

		if (pdmErrorMsg != null) {
			MessageDialogs.showTitledMessage(this, saveSecondaryTitle, pdmErrorMsg, 0);
			return;
		}
		// The sync command is built and sent only when the user picks "Apply" (result 1).
		if (DialogHelper.showConfirm(frame, saveSecondaryTitle, secondarySyncPrompt,
				1, "Apply", "No", null, null, null) == 1) {
			writeStandbyConfig();
		}
	}

	public void clearCache() {
		// Check if the local cache was provided.
		if (cacheDirectory == null)
			return;
		String optData = "Clear " + AsdmDeviceUtils.getProductName() + " Cache";
		String message = AsdmDeviceUtils.getProductName() + " cache directory, " + cacheDirectory + ", will be cleared.";
		if (DialogHelper.showConfirm(Log.getMainFrame(), optData, message, 1,
				"OK", "Cancel", null, null, null) == 1) {
			String[] fileArray = null;
			File cacheDir = null;
			try {
				cacheDir = new File(cacheDirectory);
				// Deletes only the direct entries of the directory, newest index first. If the
				// directory is missing, list() returns null, and the resulting exception is caught
				// and reported by the catch block.
				fileArray = cacheDir.list();

				// Delete all cached files from the cache directory
				for (int ii = fileArray.length - 1; ii >= 0; --ii)
					(new File(cacheDir.getPath() + File.separator + fileArray[ii])).delete();
			} catch (Exception e) {
				System.out.println("Error: clearing cache failed.");
			} finally {
				fileArray = null;
				cacheDir = null;
				System.gc();
			}
		}
	}

	public void clearIpsPasswordCache() {
		String asdmLocalDir = AppPaths.getDataDirectory() + "/data/";
		String optData = "Clear IPSPassword Cache";
		String message = "IPS password cache files in, " + asdmLocalDir + ", will be cleared.";
		if (DialogHelper.showConfirm(Log.getMainFrame(), optData, message, 1,
				"OK", "Cancel", null, null, null) == 1) {
			try {
				// Removes the properties file, and then every file in the data directory whose
				// name ends with "key" or "pwd".
				File file = new File(asdmLocalDir + "ipslogin.prop");
				if (file.exists()) {
					file.delete();
				}
				FilenameFilter filter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.endsWith("key") || name.endsWith("pwd");
					}
				};

				File directory = new File(asdmLocalDir);
				File[] files = directory.listFiles(filter);
				for (int ii = 0; ii < files.length; ii++) {
					files[ii].delete();
				}
			} catch (Exception e) {
				System.out.println("Error: clearing password cache failed.");
				e.printStackTrace();
			}
		}
	}

	public boolean isConfigCancelled() {
		return cancelled;
	}

	public void setConfigCancelled(boolean configCancelled) {
		this.cancelled = configCancelled;
	}

	public boolean sendCommands(Vector<ConfigSetting> commands) {
		// Interactive send with a full refresh and no waiting. The call chain ends in
		// deliverCommands with target 1.
		return sendCommandsWithOptions(commands, true, false, true);
	}

	public boolean sendCommandsNoRefresh(Vector<ConfigSetting> commands, boolean interactive) {
		// The interactive flag also sets whether the caller waits for the refresh.
		return sendCommandsWithOptions(commands, interactive, interactive, true);
	}

	public boolean sendCommandsOfType(Vector<ConfigSetting> commands, boolean interactive, int target) {
		return deliverCommands(commands, interactive, interactive, true, 0, target);
	}

	public boolean sendAndSave(Vector<ConfigSetting> commands, boolean interactive) {
		// An empty list returns false before anything is sent. Target 3 is used. After a
		// successful send, the context names are re-sorted and the view state is rebuilt.
		if (AsdmDeviceUtils.isEmptyCommandList(commands)) {
			return false;
		}
		boolean sent = deliverCommands(commands, interactive, interactive, true, 0, 3);
		if (sent) {
			sortContextNames();
			applyViewState(getViewMode(), true);
		}
		return sent;
	}

	public boolean sendCommandsWithOptions(Vector<ConfigSetting> commands, boolean interactive, boolean waitForRefresh,
			boolean fullRefresh) {
		return sendCommandsWithFlags(commands, interactive, waitForRefresh, fullRefresh, 0);
	}

	public boolean sendCommandsWithFlags(Vector<ConfigSetting> commands, boolean interactive, boolean waitForRefresh,
			boolean fullRefresh, int flags) {
		return deliverCommands(commands, interactive, waitForRefresh, fullRefresh, flags, 1);
	}

	public boolean deliverCommands(Vector<ConfigSetting> commands, boolean interactive, boolean waitForRefresh,
			boolean fullRefresh, int flags, int target) {
		// Commands are rewritten in place when they must run on the active unit, so the caller's
		// vector is changed too.
		if (needsFailoverExecActive()) {
			prefixFailoverExecActive(commands);
		}
		try {
			return deliverCommandsWithTitle(commands, interactive, waitForRefresh, fullRefresh, flags, target, null);
		} finally {
			// Always put back to 2, so the rewrite mode from one delivery never leaks into the
			// next.
			commandMode = 2;
		}
	}

	public boolean deliverCommandsWithTitle(Vector<ConfigSetting> commands, boolean interactive, boolean waitForRefresh,
			boolean fullRefresh, int flags, int target, String title) {
		// A non-null title turns off the failover confirmation and the refresh after result 1,
		// because checkFailover stays false in deliverCommandsInternal.
		return deliverCommandsInternal(commands, interactive, waitForRefresh, fullRefresh, flags, target, title, false);
	}

	private boolean deliverCommandsInternal(Vector<ConfigSetting> commands, boolean interactive, boolean waitForRefresh,
			boolean fullRefresh, int flags, int target, String title, boolean retry) {
		// An empty list returns false before cancelled is reset, so the flag keeps whatever value
		// the caller gave it.
		if (AsdmDeviceUtils.isEmptyCommandList(commands)) {
			return false;
		}
		// Cleared at the start of each real delivery. confirmUnappliedChanges relies on this to
		// tell whether anything was sent.
		cancelled = false;
		Firewall device = getConfigStore();
		CommandDelivery delivery = new CommandDelivery(model, device, commands, title, retry);
		// With the preview preference on, a rejected preview marks the operation cancelled and
		// returns false.
		if (UserPreferences.getBoolean("preview_cli") && commands.size() > 0 && !delivery.confirmPreview()) {
			cancelled = true;
			StatusPanel.setStatusText("User cancelled the configuration update operation.");
			return false;
		}
		// Enabling cluster membership runs a synchronous compatibility check first. An
		// incompatible result stops the delivery.
		if (containsClusterEnable(commands)) {
			runIncompatibleCheck(false);
			if (!incompatibleChecker.compatible) {
				return false;
			}
		}
		boolean checkFailover = false;
		if (title == null) {
			checkFailover = true;
			boolean systemTarget = target == 3;
			int state = getFailoverState();
			// Ask before changing a failover pair unless only writing memory
			if (!"write mem".equals(commands.firstElement().getCommand())
					&& 0 != (state & (systemTarget ? 52 : commandMode | 4))) {
				if (FailoverSyncDialog.confirm(Log.getMainFrame(), systemTarget, state) != 1) {
					// The status text says "to Secondary" when bit 16 (system) or the commandMode
					// bits are set, and "during config sync" otherwise.
					StatusPanel.setStatusText("User cancelled configuration update "
							+ (0 != (state & (systemTarget ? 16 : commandMode)) ? "to Secondary." : "during config sync."));
					return false;
				}
				// After confirmation, bits 4 and 32 are set. clearFailoverFlags later keeps bit 32
				// but drops bit 4.
				markFailoverStateAlt();
			}
		}
		// Cached web portal data for this device is dropped before sending, so later reads fetch
		// fresh values.
		invalidateWebVpnCaches(device);
		progressDialog = ProgressDialog.getInstance(Log.getMainFrame());
		// The delivery starts before the dialog is shown. The result is read only after setVisible
		// returns.
		delivery.start(progressDialog, interactive, waitForRefresh, fullRefresh, flags, target, checkFailover);
		progressDialog.setTitle("Please wait...");
		String message;
		if (savingToFlashFlag) {
			if (isSystemContext()) {
				message = "Please wait while " + AsdmDeviceUtils.getProductName()
						+ " is saving the System configuration to flash memory...";
			} else {
				message = "Please wait while " + AsdmDeviceUtils.getProductName()
						+ " is saving the configuration to flash memory...";
			}
			savingToFlashFlag = false;
		} else {
			message = "Please wait while " + AsdmDeviceUtils.getProductName()
					+ " is delivering the command(s) to the device...";
			// For context deliveries, resetting the timestamps keeps the device's own change
			// notice from being treated as someone else's change.
			if (!isSystemContext()) {
				resetDeviceState();
			}
		}
		progressDialog.setMessage(message);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressDialog.getProgressBar().setIndeterminate(true);
		progressDialog.setVisible(true);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		int result = delivery.getResult();
		// Result 1 returns false, and when checkFailover is set it still refreshes and clears the
		// modified flag. Result 0 retries the whole delivery with retry set to true. Result 3
		// returns false. Any other result is treated as success.
		if (result == 1) {
			if (checkFailover) {
				if (target == 3) {
					refreshWithFlags(waitForRefresh, fullRefresh);
					model.getSystemConfig().setModified(false);
				} else {
					device.setModified(false);
					setConfigPending(true);
					refreshDeviceConfig(waitForRefresh, fullRefresh);
				}
			}
			return false;
		}
		if (result == 0) {
			// The retry repeats the preview, cluster and failover checks, because it goes through
			// this same method.
			return deliverCommandsInternal(commands, interactive, waitForRefresh, fullRefresh, flags, target, title, true);
		}
		if (result == 3) {
			return false;
		}
		// On success, a refresh happens only when the model reports it was modified. System
		// targets reload the system configuration, and others mark the context pending and reload
		// it.
		if (target == 3) {
			SystemConfig systemConfig = model.getSystemConfig();
			if (systemConfig != null && systemConfig.isModified()) {
				refreshWithFlags(waitForRefresh, fullRefresh);
				systemConfig.setModified(false);
			}
		} else if (device.isModified()) {
			setConfigPending(true);
			refreshDeviceConfig(waitForRefresh, fullRefresh);
			device.setModified(false);
		}
		return true;
	}

	private static boolean containsClusterEnable(Vector<ConfigSetting> commands) {
		for (int i = 0; i < commands.size(); i++) {
			ConfigSetting command = commands.elementAt(i);
			String mode = command.getModeCommand();
			String cmd = command.getCommand();
			// String.matches checks the whole string, so the patterns work as prefix tests. For
			// example, mode "cluster group c1" with command "enable" returns true, while "enable
			// as-slave" does not.
			if (mode != null && mode.matches("cluster group.*") && cmd.matches("enable.*")
					&& !cmd.matches("enable as-slave.*")) {
				return true;
			}
		}
		return false;
	}

	private static void invalidateWebVpnCaches(Firewall device) {
		// Customization data is invalidated only when the device has feature 170. Portal and
		// bookmark caches are always invalidated.
		if (device.hasFeature(170)) {
			CustomizationPanel.invalidate(device);
		}
		PortalCache.invalidate(device);
		BookmarkTemplateSync.invalidate(device);
	}

	private boolean needsFailoverExecActive() {
		FailoverData failoverData = model.getSystemConfig() != null ? model.getSystemConfig().getFailoverData() : null;
		// The rewrite applies only with failover on, this unit not active, failover mode at least
		// 2, feature 104 present and a non-system view. In that case the context's failover group
		// decides.
		if (failoverData != null && failoverData.isEnabled() && !failoverData.isActive() && failoverData.getMode() >= 2
				&& getConfigStore().hasFeature(104) && !isSystemContext()) {
			ContextConfig context = model.getSystemConfig().getContext(activeContextName);
			if (context == null) {
				return false;
			}
			String group = context.getFailoverGroup();
			// An empty group, or group "1", keeps commands as they are. Any other group needs the
			// exec prefix.
			if (group != null && group.length() != 0 && !"1".equals(group)) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static void prefixFailoverExecActive(Vector<ConfigSetting> commands) {
		for (int i = 0; i < commands.size(); i++) {
			ConfigSetting command = commands.elementAt(i);
			String mode = command.getModeCommand();
			if (mode != null && mode.length() != 0) {
				// Example: mode "interface x" becomes "failover exec active interface x". Each
				// marker character inside the mode is followed by the prefix as well. The command
				// text gets the same prefix.
				command.setModeCommand(failoverExecActivePrefix + mode.replaceAll(bomChar, bomFailoverPrefix));
			}
			String cmd = command.getCommand();
			if (cmd != null && cmd.length() != 0) {
				command.setValue(failoverExecActivePrefix + cmd);
			}
		}
		// Switches the failover mask in deliverCommandsInternal to bit 4 only. deliverCommands
		// sets it back to 2 after delivery.
		commandMode = 0;
	}

	public boolean sendBulkCommands(Vector<ConfigSetting> commands, boolean interactive) {
		// Target 4. It bypasses deliverCommands, so no exec rewrite is applied.
		return deliverCommandsWithTitle(commands, interactive, interactive, true, 0, 4, null);
	}

	public static String runCommand(String command, boolean preview) throws InterruptedException {
		// When the preview is requested and rejected, the special result "USER_CANCEL" is returned
		// in place of command output.
		if (preview) {
			Vector<ConfigSetting> commands = new Vector<>();
			commands.addElement(new ConfigSetting(command, null, null));
			CommandDelivery delivery = new CommandDelivery(getInstance().getModel(), getFirePowerDevice(), commands);
			if (UserPreferences.getBoolean("preview_cli") && !delivery.confirmPreview()) {
				return "USER_CANCEL";
			}
		}
		return getCliRunner().runCommand(command);
	}

	public void showHelp(ActionEvent event) {
		String path = NavigationHistory.getCurrentPath();
		String ipsKey = "IPS!";
		String ipsTitle = "Intrusion Prevention";
		// Module help is shown when the current path contains "IPS!" or "Intrusion Prevention", or
		// ends with "!IPS". Any other path opens the general help.
		String suffix = path.substring(path.length() - 4, path.length());
		if (path.indexOf(ipsKey) == -1 && path.indexOf(ipsTitle) == -1 && !suffix.equals("!IPS")) {
			HelpLauncher.showHelp();
		} else {
			IpsManager.getInstance(model).showHelp(NavigationHistory.getCurrentPath());
		}
	}

	/**
	 * Static and mutable. refreshWithMessage replaces it for the rest of the session, so later
	 * refreshes show the last message set.
	 */
	static String refreshDiscardMessage = "There are changes to the configuration that have not been applied to the device.  Do you want to discard your changes and refresh with the latest device configuration?";

	public void refreshWithMessage(String message) {
		refreshDiscardMessage = message;
		reloadConfigFromDevice();
	}

	public void reloadConfigFromDevice() {
		// Marks a refresh as pending, drops cached web objects and invalidates the connection
		// settings before a full, non-initial reload.
		refreshPendingFlag = true;
		clearWebVpnObjectCache();
		connectionSettings.invalidate();
		refreshConfigView(false, true);
		// With cluster home support, the cluster panel is refreshed too, and the cluster sync view
		// as well when the context tree is on its page.
		if (AppState.hasFirePowerHome()) {
			navigation.getHomePanel().getClusterPanel().refresh();
			if (navigation.getContextTree() != null
					&& navigation.getContextTree().getPathString().endsWith("ASA Cluster")) {
				ClusterSync.getInstance().refresh();
			}
		}
	}

	public void checkPasswordExpiry() {
		String httpAuth = getFirePowerDevice().getAaaConfig().getAuthentication().getHttpConsole().getServerGroup(1);
		int lifetime = getFirePowerDevice().getPasswordPolicy().getLifetime();
		String command = "show run all";
		String user = Log.getUserName();
		DeviceClock clock = getFirePowerDevice().getClock();
		// The built-in admin session at enable level 15 is looked up under the user name
		// "enable_15".
		if (user != null && user.equals("<admin>") && Log.getEnableLevel() != null && Log.getEnableLevel().equals("15")) {
			user = "enable_15";
		}
		System.out.println("LifeTime value : " + lifetime + " HTTP Enable Status : " + httpAuth);
		// Runs only when HTTP console authentication uses the LOCAL server group and a lifetime is
		// set, that is, not -1.
		if (httpAuth != null && httpAuth.equals("LOCAL") && lifetime != -1) {
			try {
				clock.refresh();
				ShowCommandRunner runner = new ShowCommandRunner(command + " username " + user);
				runner.execute();
				String output = runner.getOutput();
				if (output != null && output.indexOf("password-date") != -1) {
					// Tokens after "password-date" are read as month name, day and year and
					// reformatted as dd/MM/yyyy. The device clock's date is formatted the same
					// way.
					String[] parts = output.substring(output.indexOf("password-date")).split(" ");
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					Date changed = format.parse(parts[2] + "/" + DeviceClock.monthNumber(parts[1]) + "/" + parts[3]);
					Date now = format.parse(clock.getDay() + "/" + clock.getMonth() + "/" + clock.getYear());
					long elapsedDays = TimeUnit.DAYS.convert(Math.abs(now.getTime() - changed.getTime()),
							TimeUnit.MILLISECONDS);
					// Example: lifetime 90 with 85 elapsed days gives 5, which is 7 or less, so
					// the warning shows. Lifetime 90 with 100 elapsed days gives 10, so no
					// warning.
					long remainingDays = Math.abs(lifetime - elapsedDays);
					System.out.println("Password Expires timeline : " + remainingDays + " with difference : " + elapsedDays);
					if (remainingDays <= 7L) {
						MessageDialogs.showTitledMessage(frame, "Password Expiry",
								"Your Password expires in " + remainingDays + " days, please change it as soon as possible.", 1);
					}
				}
			} catch (Exception e) {
				MessageDialogs.showTitledMessage(null, "ERROR", e.getMessage(), 0);
				e.printStackTrace();
			}
		}
	}

	public void checkEnablePassword() {
		String user = Log.getUserName();
		// Uses the same built-in admin at level 15 test as checkPasswordExpiry, and always shows
		// the reminder when it matches.
		if (user != null && user.equals("<admin>") && Log.getEnableLevel() != null && Log.getEnableLevel().equals("15")) {
			MessageDialogs.showTitledMessage(frame, "Enable Password",
					"The enable password is not set. Please set it now.\nTo configure enable password, go to Configuration > Device Management > Users/AAA > User Accounts",
					0);
		}
	}

	public void showLoginHistory() {
		try {
			if (!connectionSettings.isLoginHistoryAvailable()) {
				return;
			}
			String user = Log.getUserName();
			if (user != null && user.equals("<admin>") && Log.getEnableLevel() != null && Log.getEnableLevel().equals("15")) {
				user = "enable_15";
			}
			String command = loginHistoryCommand;
			if (user != null && !user.isEmpty()) {
				command = command + " username " + user;
				System.out.println("Logged in username:" + user);
			}
			ShowCommandRunner runner = new ShowCommandRunner(command);
			runner.execute();
			String output = runner.getOutput();
			// Null output means not found, and empty output means not available. A notice about
			// the required login-history setting gets its own message. Only non-blank output is
			// shown as history.
			if (output == null) {
				MessageDialogs.showTitledMessage(frame, "Login History", "Login history is not found.", 0);
			} else if (output.isEmpty()) {
				MessageDialogs.showScrollableMessage(frame, "Login-history", "Login History is not available for the logged in user.", 0);
			} else if (output.contains("The aaa authentication login-history configuration is required for this command to function")) {
				MessageDialogs.showTitledMessage(frame, "Login History",
						"The \"aaa authentication login-history\" configuration is required for to see login history.",
						0);
			} else if (output != null && output.trim().length() != 0) {
				try {
					// Switches the global Swing look and feel to the system one before the dialog
					// opens. A failure to do so is ignored.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {}
				MessageDialogs.showScrollableMessage(frame, "Login History", output, 0);
			}
		} catch (Exception e) {
			MessageDialogs.showTitledMessage(null, e.getMessage(), "ERROR", 0);
			e.printStackTrace();
		}
	}

	public void checkHttpsEncryptionLicense() {
		try {
			if (Log.isLicenseCheckEnabled()) {
				int managementCount = 0;
				ShowCommandRunner httpRunner = new ShowCommandRunner(showRunHttpCommand);
				httpRunner.execute();
				String[] lines = httpRunner.getOutput().split("\\r?\\n");
				HashSet<String> set = new HashSet<>(Arrays.asList(lines));
				InterfaceConfig[] interfaces = getFirePowerDevice().getInterfaces();
				for (int i = 0; i < interfaces.length; i++) {
					// The check is a plain substring test on each output line. Any line containing
					// a management-only interface's name counts that interface once.
					if (interfaces[i].isManagementOnly() && containsInterface(interfaces[i].getName(), set)) {
						managementCount++;
					}
				}
				ShowCommandRunner licenseRunner = new ShowCommandRunner(encryptionLicenseCommand);
				licenseRunner.execute();
				String license = licenseRunner.getOutput();
				// Warn when HTTPS is on a non-management interface without the strong encryption license
				if (license != null && license.trim().length() != 0 && license.contains("Disabled") && lines.length - 1 > 0
						&& lines.length - 1 != managementCount) {
					try {
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					} catch (Exception e) {}
					MessageDialogs.showScrollableMessage(frame, "Warning", httpsEncryptionWarning, 0);
				}
			}
		} catch (Exception e) {
			MessageDialogs.showTitledMessage(null, e.getMessage(), "ERROR", 0);
		}
	}

	public boolean containsInterface(String name, Set<String> lines) {
		for (String line : lines) {
			if (line.contains(name)) {
				return true;
			}
		}
		return false;
	}

	private static void clearWebVpnObjectCache() {
		// Clears five object categories by name in the shared web object cache.
		WebObjectCache cache = WebObjectCache.getInstance();
		cache.clear("customization");
		cache.clear("plug-in");
		cache.clear("translation-table");
		cache.clear("url-list");
		cache.clear("webcontent");
	}

	public void refreshConfigView(boolean initial, boolean fullRefresh) {
		// Resets the feature mode with transparent set to false before any load, whatever the
		// current transparentMode is.
		FeatureModes.update(false, deviceManaged);
		if (initial) {
			// The initial load fetches the context and, in multiple-context mode, the system
			// configuration as well, without waiting.
			startConfigLoad(false, true, true, multiContextMode);
		} else {
			boolean systemContext = isSystemContext();
			boolean unapplied;
			if (systemContext) {
				unapplied = navigation.getSystemConfigPanel().hasUnappliedChanges();
			} else {
				unapplied = navigation.getConfigView().hasUnappliedChanges();
			}
			// Unapplied edits need confirmation only when the model allows changes. Any answer
			// other than OK (1) stops the refresh.
			if (unapplied && model.canModify() && DialogHelper.showConfirm(Log.getMainFrame(), unappliedChangesTitle,
					refreshDiscardMessage, 1, "OK", "Cancel", null, null, null) != 1) {
				return;
			}
			// A full refresh reloads from the device. Otherwise switchToSystemMode or
			// switchToSingleMode rebuilds from cached data.
			if (systemContext) {
				if (fullRefresh) {
					refreshWithFlags(false, true);
				} else {
					switchToSystemMode(false);
				}
			} else if (fullRefresh) {
				refreshContextConfig();
			} else {
				switchToSingleMode(false);
			}
		}
	}

	public void refreshContextConfig() {
		// Full context-only reload without waiting. refreshSystemConfig is the system-only
		// counterpart.
		refreshDeviceConfig(false, true);
	}

	public void refreshDeviceConfig(boolean waitForLoad, boolean fullRefresh) {
		startConfigLoad(waitForLoad, fullRefresh, true, false);
	}

	public void refreshSystemConfig() {
		refreshWithFlags(false, true);
	}

	public void refreshWithFlags(boolean waitForLoad, boolean fullRefresh) {
		startConfigLoad(waitForLoad, fullRefresh, false, true);
	}

	public void startConfigLoad(boolean waitForLoad, boolean fullRefresh, boolean loadContext, boolean loadSystem) {
		// Does nothing while busyFlag is set, so overlapping requests are dropped rather than
		// queued.
		if (!busyFlag) {
			// A load that is still running is interrupted and forgotten before the new one is
			// created.
			if (configThread != null && configThread.isAlive()) {
				configThread.interrupt();
				configThread = null;
			}
			setBusyCursor(true);
			// Clears the pending configuration, status text and command state held in Log, so the
			// new thread starts from empty values.
			Log.pendingConfig = null;
			Log.statusText = "";
			Log.resetCommandState();
			configThread = new ConfigLoadThread(this, fullRefresh, loadContext, loadSystem);
			// Set before start, so busyFlag can only be cleared, for example through clearBusy,
			// after this load is under way.
			busyFlag = true;
			navigation.getConfigView().setEnabled(false);
			configThread.start();
			resetOutOfSync();
			// When waiting, a nested event loop keeps the UI painting while the caller stays
			// blocked. Input blocking is turned off during the loop and turned back on afterwards.
			if (waitForLoad) {
				InputBlocker.setEnabled(false);
				// Pump events here until the load thread has finished
				try {
					EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
					while (busyFlag) {
						AWTEvent nextEvent = systemEventQueue.getNextEvent();
						Object source = nextEvent.getSource();
						if (nextEvent instanceof ActiveEvent) {
							try {
								((ActiveEvent) nextEvent).dispatch();
								continue;
							} catch (NullPointerException e) {
								// A NullPointerException thrown from a method named
								// computeIntersection is swallowed so the loop keeps running. Any
								// other NullPointerException is rethrown.
								if (!e.getStackTrace()[0].getMethodName().equals("computeIntersection")) {
									throw e;
								}
								continue;
							}
						}
						if (source instanceof Component) {
							((Component) source).dispatchEvent(nextEvent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				InputBlocker.setEnabled(true);
			}
		}
	}

	private static boolean isGroupPrimary(int group, String values) {
		// Example output lines "Group 1 ... State: Active" returns true, "Group 1 ... State:
		// Standby" returns false, and a group never mentioned returns true. The first "Other
		// host:" line, or the first group line holding "State:", ends the scan.
		StringTokenizer st = new StringTokenizer(values, "\n");
		String line = "";
		String groupString = "Group " + group;
		boolean notfound = true;
		boolean primary = false;
		while (st.hasMoreTokens()) {
			line = st.nextToken();
			if (line.indexOf(groupString) >= 0) {
				notfound = false;
				if (line.indexOf("State:") < 0) {
					continue;
				}
				primary = line.indexOf("Active") >= 0;
			} else if (line.indexOf("Other host:") < 0) {
				continue;
			}
			break; // search finished
		}
		return notfound || primary;
	}

	void writeStandbyConfig() {
		java.awt.Cursor originalCursor = frame.getCursor();
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Adds the no-confirm suffix when the device supports it.
		String writeStandbyCmd = getFirePowerDevice().supportsNoConfirm() ? "write standby /noconfirm" : "write standby";

		if (!hasUnappliedChanges("These are changes to the configuration that have not been sent to the device.  Please choose to either apply or to discard the changes before writing the configuration to the Secondary unit.")) {
			frame.setCursor(originalCursor);
			return;
		}

		Vector<ConfigSetting> cmd = new Vector<>();
		ConfigOutputFilter filter = new ConfigOutputFilter();

		// A managed device in the system context checks both failover groups first, because
		// writing to the standby while a group is not primary here could cut off its contexts.
		if (deviceManaged && isSystemContext()) {
			String output = getCliRunner().runShowCommand("show failover");

			String groupstr = "";
			if (!isGroupPrimary(1, output)) {
				groupstr += "Group 1";
			}

			// Example: only group 1 not primary gives "Group 1 is ", both give "Group 1 and Group
			// 2 are", and only group 2 gives "Group 2 is ". The message then drops the last three
			// characters.
			if (!isGroupPrimary(2, output)) {
				if (groupstr.length() == 0) {
					groupstr += "Group 2 is ";
				} else {
					groupstr += " and Group 2 are";
				}
			} else if (groupstr.length() > 0) {
				groupstr += " is ";
			}

			if (groupstr.length() > 0) {
				String message = "Failover " + groupstr + " not Primary on this device. Writing running configuration to "
						+ "Secondary device at this time, may result in contexts belonging to "
						+ groupstr.substring(0, groupstr.length() - 3) + " losing connectivity! "
						+ "To maintain connectivity of those contexts,"
						+ " do you wish " + AsdmDeviceUtils.getProductName() + " to make failover "
						+ groupstr.substring(0, groupstr.length() - 3)
						+ ", Primary on this device prior to executing this command? ";

				if (DialogHelper.showConfirm(Log.getMainFrame(), saveSecondaryTitle, message,
						1, "Yes", "No", null, null, null) == 1) {
					// On Yes, the command list makes the non-primary groups active, writes the
					// standby, and then reverts the same groups. It is sent as a system delivery
					// through sendAndSave.
					if (!isGroupPrimary(1, output)) {
						cmd.addElement(new ConfigSetting("failover active group 1", filter, null));
					}
					if (!isGroupPrimary(2, output)) {
						cmd.addElement(new ConfigSetting("failover active group 2", filter, null));
					}
					cmd.addElement(new ConfigSetting(writeStandbyCmd, filter, null));
					if (!isGroupPrimary(1, output)) {
						cmd.addElement(new ConfigSetting("no failover active group 1", filter, null));
					}
					if (!isGroupPrimary(2, output)) {
						cmd.addElement(new ConfigSetting("no failover active group 2", filter, null));
					}
					sendAndSave(cmd, false);
					frame.setCursor(originalCursor);
					return;
				}
			}
		}

		// The plain path, or the answer No, sends only the standby write, without a refresh.
		cmd.addElement(new ConfigSetting(writeStandbyCmd, filter, null));
		sendCommandsNoRefresh(cmd, false);
		frame.setCursor(originalCursor);
	}

	public void switchToSingleMode(boolean activeContext) {
		// The active docking frame is remembered so it can be restored after the pages are
		// rebuilt.
		final DockableFrame currFrame = frame.getDockingManager().getActiveFrame();

		// true reloads from the device and blocks until done. false rebuilds every view from the
		// cached model.
		if (activeContext) {
			refreshDeviceConfig(true, true);
		} else {
			Firewall device = getConfigStore();
			Firewall currentDevice;
			try {
				currentDevice = device.refreshFromCache();
				// A null or rejected cached model returns early, and the docking frame is not
				// restored in that case.
				if (currentDevice == null) {
					return;
				}
			} catch (IllegalArgumentException iae) {
				return;
			}
			setCurrentDevice(currentDevice);
			navigation.getConfigView().setDevice(currentDevice, null);
			navigation.getMonitorPanel().setDevice(currentDevice);
			navigation.getHomePanel().setDevice(currentDevice);
			deviceCache.setDevice(getConfigStore());
			CellStyles.refresh();
			refreshNavigation();
		}

		frame.restoreActiveFrame(currFrame);
	}

	public void switchToSystemMode(boolean activeContext) {
		final DockableFrame currFrame = frame.getDockingManager().getActiveFrame();
		if (activeContext) {
			refreshWithFlags(true, true);
		} else {
			// Without a live reload, the system configuration is replaced by its own
			// reloadFromDevice result and the system panel is reloaded.
			model.setSystemConfig(model.getSystemConfig().reloadFromDevice());
			navigation.getSystemConfigPanel().reload();
		}
		frame.restoreActiveFrame(currFrame);
	}

	public void setReadOnly(boolean ignored) {
		// Only false does anything: it restarts the file command runner and rebinds the
		// configuration view. The runner must exist already, see startConfigHandler.
		if (!ignored) {
			fileCommandRunner = fileCommandRunner.restart();
			getMenuModel().setDevice(getConfigStore(), null);
		}
	}

	private boolean isContextSaveable(String context) {
		// The "system" key always counts as saveable. An unknown context name throws
		// IllegalArgumentException.
		if (systemKey.equals(context)) {
			return true;
		}

		ContextConfig currContext = model.getSystemConfig().getContext(context);

		if (null == currContext) {
			throw new IllegalArgumentException("Not able to find current context =" + context);
		}

		// Block saving a context whose configuration URL cannot be written
		if (currContext.hasUnsaveableUrl()) {
			MessageDialogs.showMessage(
					this,
					"The configuration cannot be saved, because the context " + context
							+ " is configured to use " + currContext.getConfigUrl()
							+ " as its URL configuration.  Only URL configurations of type disk://, ftp://, tftp:// can be saved.",
					2);
			return false;
		}

		return true;
	}

	/**
	 * Entry point for user-initiated saving of the current running
	 * configuration for the current context only -- persists data to flash
	 * memory.
	 */
	public void saveRunningConfig() {
		// In multiple-context mode with an active context, the context's configuration URL must be
		// saveable first.
		if (isMultiContextMode() && getActiveContext().length() != 0) {
			if (!isContextSaveable(getActiveContext())) {
				return;
			}
		}
		savingToFlashFlag = false;

		// Stops when unapplied edits are neither applied nor discarded.
		if (!hasUnappliedChanges("There are changes to the configuration that have not been sent to the device.  Please choose to"
				+ " either apply or to discard the changes before saving running configuration to flash.")) {
			return;
		}

		saveRunningConfigToFlash();
	}

	/**
	 * Called to save the current running config to flash memory.
	 */
	void saveRunningConfigToFlash() {
		final DockableFrame currFrame = frame.getDockingManager().getActiveFrame();

		try {
			// The flag switches deliverCommandsInternal to the flash-save message. Because the
			// command is "write mem", the failover prompt is skipped as well.
			savingToFlashFlag = true; // flag used to differentiate local and flash commits
			menuBar.setInteractiveEnabled(false); // disable interactive menu items
			navigation.getConfigView().setEnabled(false);
			Vector<ConfigSetting> commands = new Vector<>();
			BackupOutputFilter filter = new BackupOutputFilter();
			commands.addElement(new ConfigSetting("write mem", filter, null));
			// The system context sends as a system delivery with a view rebuild. Other contexts
			// send without a refresh.
			if (isSystemContext()) {
				sendAndSave(commands, true);
			} else {
				sendCommandsNoRefresh(commands, true);
			}
			StatusPanel.setStatusText("Running configuration successfully saved to flash memory.");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			menuBar.setInteractiveEnabled(true); // enable interactive menu items
			// The finally block clears busyFlag and turns the menus and configuration view back
			// on, even when sending throws.
			busyFlag = false;
			navigation.getConfigView().setEnabled(true);
			frame.restoreActiveFrame(currFrame);
		}
	}

	boolean sendCommandWithFilter(ResponseParser filter, String command) {
		try {
			Vector<ConfigSetting> commands = new Vector<>();
			commands.addElement(new ConfigSetting(command, filter, null));
			if (isSystemContext()) {
				// Same routing as saveRunningConfigToFlash. Any exception is printed and false is
				// returned.
				return sendAndSave(commands, false);
			}
			return sendCommandsNoRefresh(commands, false);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * @return the active context name in multiple context mode
	 */
	public String getActiveContext() {
		// Returns an empty string in single-context mode, so device lookups fall back to the admin
		// context through getDeviceForContext.
		return (isMultiContextMode() ? activeContextName : "");
	}

	public String getLoadedContext() {
		// Unlike getActiveContext, this returns the stored name whatever the mode.
		return activeContextName;
	}

	public void saveAllConfigsToFlash() {
		if (!hasUnappliedChanges("There are changes to the context configurations that have not been sent to the device.  Please choose to either apply or to discard the changes before saving all running configurations to flash.")) {
			return;
		}
		SaveAllConfigThread saveThread = new SaveAllConfigThread();
		saveThread.setName("SaveAllConfigToFlashThread");
		// busyFlag is set before the thread starts, so no configuration load can begin while
		// contexts are being written.
		busyFlag = true;
		saveThread.start();
	}

	public void setSavedCommands(Vector<String> v) {
		savedCommands = v;
	}

	public Enumeration<String> getSavedCommands() {
		if (savedCommands == null) {
			return null;
		}
		return savedCommands.elements();
	}

	public Session getBaseDevice() {
		return baseDevice;
	}

	public void setBaseDevice(Session device) {
		// Also hands the session to Log, which static helpers read.
		baseDevice = device;
		Log.setDevice(device);
	}

	public Session getContextDevice() {
		return contextDevice;
	}

	public void setContextDevice(Session device) {
		contextDevice = device;
	}

	public boolean isSystemContext() {
		return systemView.equals(viewState.getViewMode());
	}

	class SaveAllConfigThread extends Thread {
		/**
		 * Runs off the event thread. The dialog is shown through invokeLater, and the system
		 * configuration is saved before each context in turn.
		 */
		@Override
		public void run() {
			try {
				menuBar.setInteractiveEnabled(false); // disable interactive menu items
				navigation.getConfigView().setEnabled(false);
				progressDialog = ProgressDialog.getInstance(Log.getMainFrame());
				progressDialog.getProgressBar().setIndeterminate(false);
				progressDialog.setTitle("Please wait...");
				String progressMsg = "Please wait while " + AsdmDeviceUtils.getProductName()
						+ " is saving the configurations to flash memory...";
				progressDialog.setMessage(progressMsg);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressDialog.setVisible(true);
					}
				});
				progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String status = "Saving System configuration...";
				progressDialog.setStatus(status);
				progressDialog.progressBar.setValue(0);
				StatusPanel.setStatusText(status);
				Vector<String> commands = new Vector<>();
				commands.addElement("changeto system");
				commands.addElement("write memory");
				// Switches to the system context and writes memory there first, at progress 0.
				CommandExecutor.execute(null, true, commands, model);
				if (model.getSystemConfig() != null) {
					// save the configuration of every context
					Enumeration contextList = model.getSystemConfig().getContexts();
					int i = 0;
					while (contextList.hasMoreElements()) {
						// The counter goes up before the saveable check, so skipped contexts still
						// move the bar. Example with 3 contexts: (2*100)/4 = 50, then 75, then
						// 100.
						i++;
						String currentContext = ((ContextConfig) contextList.nextElement()).getName();
						// A context that cannot be saved is skipped after its message. An unknown
						// name throws, and the outer catch ends the whole loop.
						if (!isContextSaveable(currentContext)) {
							continue;
						}

						status = "Saving running configuration to context " + currentContext + "...";
						progressDialog.setStatus(status);
						progressDialog.progressBar
								.setValue(((i + 1) * 100) / (model.getSystemConfig().getContextList().size() + 1));
						StatusPanel.setStatusText(status);
						Vector<String> contextCommands = new Vector<>();
						contextCommands.addElement("changeto context " + currentContext);
						contextCommands.addElement("write memory");

						CommandExecutor.execute(null, true, contextCommands, model);
					}
				}
				progressDialog.toFront();
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				progressDialog.progressBar.setValue(100);
				progressDialog.setVisible(false);

				StatusPanel.setStatusText("Running configuration successfully saved to flash memory.");
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The finally block always turns the UI back on and clears busyFlag, even after a
				// failure.
				menuBar.setInteractiveEnabled(true); // enable interactive menu items
				busyFlag = false;
				navigation.getConfigView().setEnabled(true);
			}
		}
	}

	/**
	 * @param busyFlag
	 *            true to set hourglass cursor and disable menubar, false to
	 *            restore normal operation
	 */
	public void setBusyCursor(boolean busyFlag) {
		// Besides the cursor, this toggles the interactive menus and the status panel's refresh
		// and save buttons together.
		if (busyFlag) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		menuBar.setInteractiveEnabled(!busyFlag); // disable interactive menu items
		StatusPanel.refreshButton.setEnabled(!busyFlag);
		StatusPanel.saveButton.setEnabled(!busyFlag);
	}

	/**
	 * Built once at class initialisation and shown by checkUnsupportedCommands for parse error
	 * code 1.
	 */
	static String unsupportedCommandMessage = AsdmDeviceUtils.getProductName()
			+ " has encountered a configuration command statement that " + AsdmDeviceUtils.getProductName()
			+ " does not support.  Configuration parsing has been stopped.  " + AsdmDeviceUtils.getProductName()
			+ " access is now limited to the Home and Monitoring views during the "
			+ "current session.  To regain access to the rest of " + AsdmDeviceUtils.getProductName()
			+ ", use the " + "command line interface window to fix the unsupported command statement "
			+ "and then refresh " + AsdmDeviceUtils.getProductName() + " with the modified device configuration.";

	public void startConfigHandler() {
		try {
			// Must run before setReadOnly(false) and showRefreshError, which both use the runner
			// created here.
			fileCommandRunner = new FileCommandRunner(getCliRunner());
			fileCommandRunner.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setRekeyed(boolean f) {
		// Rekeying turns off refresh. Save is toggled only for privilege 15 with an editable
		// model, and the toolbar and menus are then rebuilt from the new flag.
		rekeyedFlag = f;
		menuBar.setRefreshEnabled(!f);

		if (privilegeLevel == 15 && getAsdmMainWindow().getModel().canModify()) {
			frame.getToolBar().setSaveEnabled(!f);
		}
		updateToolbar();

		menuBar.updateMenus(rekeyedFlag, readOnlyFlag, deviceManaged, hasSecondaryFlag, getViewMode());
	}

	public void refreshNavigation() {
		String view = navigation.getContextViewName();
		// Apply can be enabled only in configuration views. Home and monitoring views always
		// disable it.
		if (!view.equals(homeView) && !view.equals(monitoringView)) {
			navigation.getConfigView().updateApplyState();
		} else {
			menuBar.setApplyEnabled(false);
		}
	}

	@Override
	public DeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	public void updateSaveNeeded(boolean needed) {
		StatusPanel.setSaveNeeded(needed);
	}

	public void setLoginHistoryEnabled(boolean enabled) {
		StatusPanel.setLoginHistoryEnabled(enabled);
	}

	public void hideNavigation() {
		setNavigationVisible(false);
	}

	public void setNavigationVisible(boolean visible) {
		// Navigation visibility changes only when the model allows edits.
		if (model.canModify()) {
			navigation.getConfigView().setNavigationVisible(visible);
		}
	}

	public void showDeployDialog() {
		JPanel deployDialogContainer = new JPanel();
		deployDialogContainer.setLayout(new BorderLayout());
		deployDialogContainer.setPreferredSize(new Dimension(705, 560));
		deployDialog = DialogHelper.createDialog(frame,
				deployFirePowerLabel, true, deployDialogContainer, "OK",
				"CANCEL", "HELP", null, null, null, null);

		// Hides every standard button, because the embedded page supplies its own controls.
		deployDialog.getOkButton().setVisible(false);
		deployDialog.getCancelButton().setVisible(false);
		deployDialog.getHelpButton().setVisible(false);
		deployDialog.getButtonPanel().setVisible(false);
		// Uses the browser pool of the current FirePower manager, which must be non-null at this
		// point.
		Browser b = Log.getFirePowerManager().getBrowserPool().getBrowser(BrowserPool.Purpose.HELP);

		deployDialogContainer.add(b.getView().getComponent(), BorderLayout.CENTER);
		String url = Log.getFirePowerManager().getServerInfo().getBaseUrl();
		int len = url.length();
		// A base URL ending in "/" has that slash removed, so adding the fragment path gives a
		// single slash.
		if (url.charAt(len - 1) == '/') {
			url = url.substring(0, len - 1);
		}
		b.loadURL(url + "/ddd/#DeployDialog");
		deployDialog.setVisible(true);
	}

	public void hideDeployDialog() {
		deployDialog.setVisible(false);
	}

	/**
	 * Update the save button state and label
	 */
	public void updateSaveState() {
		// With the module on: a combined device shows "Save ASA Changes", a managed single-context
		// device shows "Save", and any other case hides Save and shows Deploy. Without the module,
		// Save is always on.
		if (Log.isFirePowerEnabled()) {
			if (Log.isAsaWithFirePower()) {
				frame.getToolBar().setSaveEnabled(true);
				frame.getToolBar().setSaveLabel(saveAsaChangesLabel);
				frame.getToolBar().setDeployVisible(false);
			} else if (deviceManaged && !multiContextMode) {
				frame.getToolBar().setSaveEnabled(true);
				frame.getToolBar().setSaveLabel(saveLabel);
				frame.getToolBar().setDeployVisible(false);
			} else {
				frame.getToolBar().setSaveEnabled(false);
				frame.getToolBar().setDeployVisible(true);
			}
		} else {
			frame.getToolBar().setSaveEnabled(true);
			frame.getToolBar().setDeployVisible(false);
		}
	}

	public SyslogMonitor getDeviceCache() {
		return deviceCache;
	}

	public Set<SyslogMonitor> getConnectedDevices() {
		return connectedDevices;
	}

	public boolean isActiveContextDevice() {
		// True only in multiple-context mode when the active context is the admin context named by
		// the system configuration.
		if (model.getSystemConfig() != null && multiContextMode && model.getSystemConfig().getAdminContextName() != null
				&& model.getSystemConfig().getAdminContextName().equals(getActiveContext())) {
			return true;
		}
		return false;
	}

	public void exitApplication() {
		// Preferences and the context list are saved before the restart or dispose path runs.
		UserPreferences.save();

		frame.saveContextList(isMultiContextMode() || viewState.getContextCount() > 1);

		PlatformTemplates.clear();
		// When running inside the applet, the applet is restarted. Otherwise the window and its
		// resources are disposed.
		if (applet != null && PdmApplet.getInstance() != null) {
			PdmApplet.getInstance().restart();
		} else {
			disposeApplication(); // Dispose here only for applications
		}
	}

	public void disposeApplication() {
		// Releases the monitoring panel, marks rule data stale, stops trend polling for context
		// type 1, clears the device and disposes module browsers before the frame itself.
		MonitorPanel pnlMonitoring = navigation.getMonitorPanel();
		if (pnlMonitoring != null) {
			pnlMonitoring.dispose();
			pnlMonitoring = null;
		}

		invalidateMonitorCache();

		if (AsdmDeviceUtils.getContextType() == 1) {
			TrendCscController.getInstance(model).shutdown();
		}
		setCurrentDevice(null);
		if (Log.isFirePowerEnabled()) {
			Log.getFirePowerManager().getBrowserPool().disposeAll();
		}

		frame.dispose(); // Close the application window
	}

	private void invalidateMonitorCache() {
		// Marks the access rules panel stale so it reloads before its data is used again.
		ConfigView configView = navigation.getConfigView();
		if (configView != null) {
			AccessRulesPanel rulesPanel = configView.getAccessRulesPanel();
			if (rulesPanel != null) {
				rulesPanel.setStale(true);
			}
		}
	}

	/**
	 * Permits initialization after application is dynamically instantiated
	 */
	public void setBaseTitle(String s) {
		baseTitle = s;
	}

	/**
	 * Method to set the frame title based on the current product branding and
	 * title's suffix string
	 */
	public void applyTitle() {
		// Example: base "Manager", suffix " - host", context " | System" gives "Manager - host |
		// System".
		frame.setTitle(baseTitle + titleSuffix + contextTitle);
	}

	public void refreshTitle() {
		String factor = IPv6Utils.format(Log.getConnectionInfo());
		// In demo mode, connection text that is not null is replaced by "Demo mode".
		if (factor != null && Log.isDemoMode()) {
			factor = "Demo mode";
		}
		titleSuffix = " - " + factor;
		applyTitle();
	}

	public void updateTitleSuffix() {
		// Only multiple-context mode adds a suffix: " | active context: <name>" in the context
		// view, or " | System" in the system view.
		contextTitle = "";
		if (isMultiContextMode()) {
			if (getViewMode().equals(contextView)) {
				String context = getActiveContext();
				if (context != null && context.length() > 0) {
					contextTitle = " | active context: " + context;
				}
			} else if (isSystemContext()) {
				contextTitle = " | System";
			}
		}
		applyTitle();
	}

	/**
	 * Accessor method to return title text
	 */
	public String getTitleText() {
		return titleSuffix + contextTitle;
	}

	@Override
	public void windowClosed(WindowEvent we) {
	}

	@Override
	public void windowIconified(WindowEvent we) {
	}

	@Override
	public void windowOpened(WindowEvent we) {
		// Opening the window starts the first, non-blocking configuration load.
		refreshConfigView(true, true);
	}

	/**
	 * Initiate application shutdown.
	 */
	@Override
	public void windowClosing(WindowEvent we) {
		// Hides navigation and cleans customization data before asking to exit, so the exit prompt
		// runs on a quiet UI.
		hideNavigation();
		cleanupCustomization();
		confirmExit();
	}

	public void confirmExit() {
		// Only result 0 from the exit dialog exits the application.
		if (new ExitConfirmDialog().confirm(frame) == 0) {
			exitApplication();
		}
	}

	private void cleanupCustomization() {
		// Customization cleanup runs only when the model allows edits.
		if (model.canModify()) {
			CustomizationPanel.cleanup();
		}
	}

	@Override
	public void windowDeiconified(WindowEvent we) {
	}

	@Override
	public void windowActivated(WindowEvent we) {
	}

	@Override
	public void windowDeactivated(WindowEvent we) {
	}

	public void switchSystemView(String viewName) {
		StatusPanel.setStatusText("");
		// Leaving the system configuration view with edits the user cancels selects the system
		// view again and goes no further.
		if (navigation.getSystemViewName().equals(configurationView)
				&& !confirmUnappliedChanges(unappliedChangesMessage)) {
			navigation.selectView(systemView);
			return;
		}

		// Stores the help id for the view being left, then loads the saved id for the target view.
		savedPageMap.put(systemView + navigation.getSystemViewName(), HelpConstants.getCurrentHelpId());
		HelpConstants.setCurrentHelpId(savedPageMap.get(systemView + viewName));

		boolean switchingFrames = NavigationHistory.isNavigating();

		navigation.showSystemView(contextDevice, viewName);
		// Navigation history is recorded only when the switch did not itself come from history
		// navigation.
		if (!switchingFrames) {
			hideConfigProgress();
		}
	}

	public void switchView(String viewName) {
		String currentView = navigation.getContextViewName();

		// Opening the configuration view while a load runs shows the progress dialog first.
		if (viewName.equals(configurationView) && configThread != null && ConfigLoadThread.isLoading()) {
			progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressDialog.setVisible(true);
		}

		Firewall device = getConfigStore();
		// After a parse error, the configuration view is not opened. The user is told why and the
		// current view name is kept.
		if (device != null && device.parseError && viewName.equals(configurationView)) {
			checkUnsupportedCommands();
			viewName = navigation.getContextViewName();
		}

		if (!hasUnappliedChanges(unappliedChangesMessage)) {
			navigation.selectView(contextView);
			return;
		}

		boolean switchingFrames = NavigationHistory.isNavigating();

		// A view the navigation cannot show yet is turned into a history navigation to the view
		// plus the target path.
		if (!navigation.canShowView(viewName)) {
			String p = NavigationHistory.getTargetView();
			NavigationHistory.navigateTo(viewName + p);
			return;
		}

		// Returning to home refreshes the cached home data. The first visit only sets
		// homeVisitedFlag.
		if (viewName.equals(homeView) && homeVisitedFlag) {
			deviceCache.refresh(getFirePowerDevice());
		}

		savedPageMap.put(contextView + currentView, HelpConstants.getCurrentHelpId());
		navigation.showContextView(contextDevice, viewName, homeVisitedFlag);
		if (viewName.equals(homeView) && !homeVisitedFlag) {
			homeVisitedFlag = true;
		}
		if (!switchingFrames) {
			hideConfigProgress();
		}

		StatusPanel.setStatusText("");

		// Set the help page to pick up the view change
		if (viewName.equals(homeView)) {
			setHomePage(navigation.getHomePanel().getCurrentPage());
		} else if (!switchingFrames) {
			HelpConstants.setCurrentHelpId(savedPageMap.get(contextView + viewName));
		}
		refreshNavigation();
	}

	private void checkUnsupportedCommands() {
		CodedException ce = getConfigStore().getParseError();
		if (ce != null) {
			// Code 1 shows the unsupported-command notice with the parser's message. Code 2 limits
			// access and returns to the context view. Other codes do nothing.
			switch (ce.getCode()) {
			case 1: {
				String errMsg = "Unsupported command found.";
				StatusPanel.setStatusText(errMsg);
				DialogHelper.showConfirm(Log.getMainFrame(), "Unsupported Command Found",
						unsupportedCommandMessage + "\n\n" + ce.getMessage(),
						1, "OK", null, "Help", null, "unsup_cmd");
				break;
			}
			case 2: {
				String errmsg1 = "You are authorized to access only Home and Monitoring Views.";
				StatusPanel.setStatusText(errmsg1);
				MessageDialogs.showMessage(this, errmsg1, 1);
				navigation.selectView(contextView);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Called to switch the current context view
	 *
	 * @param cn
	 *            new context name
	 */
	public void switchContext(String cn) {
		// Devices below 9.0, or a missing model, use the connection-wide transparent flag. Newer
		// devices read the mode of the target context and store "Transparent" or "Routed" on it.
		if (getConfigStore() == null || getConfigStore().compareVersion(9.0F, 0, 0) < 0) {
			transparentMode = connectionSettings.isTransparent();
		} else {
			transparentMode = connectionSettings.isTransparentMode(baseDevice.getContextMode(cn));
			ContextConfig contextConfig = model.getSystemConfig().getContext(cn);
			if (contextConfig != null) {
				contextConfig.setMode(transparentMode ? "Transparent" : "Routed");
			}
		}
		progressDialog = ProgressDialog.getInstance(Log.getMainFrame());
		progressDialog.getProgressBar().setIndeterminate(false);
		progressDialog.setTitle("Please wait...");
		String progressMsg = "ASDM is currently opening another context. Please wait while ASDM finishes loading.";
		progressDialog.setMessage(progressMsg);

		// Saves the help id of the configuration page being left.
		if (navigation.getContextViewName().equals(configurationView)) {
			savedPageMap.put(contextView + navigation.getContextViewName(), HelpConstants.getCurrentHelpId());
		}

		// Offers to save to flash only when moving to a different context whose model was changed
		// since the last save. Only answer 1, "Save", saves.
		if (getConfigStore() != null && !getActiveContext().equals(cn) && getConfigStore().isModifiedSinceSave()
				&& DialogHelper.showConfirm(Log.getMainFrame(), configModifiedTitle, configModifiedPrompt,
						1, "Save", "Don't Save", null, null, null) == 1) {
			saveRunningConfig();
		}

		try {
			// Any exception while clearing the panels is printed and does not stop the switch.
			navigation.getMonitorPanel().clear();
			deviceCache.clear();
			connectionStatusPanel.clear();
			navigation.getHomePanel().clear();
			navigation.getSystemHomePanel().reset();
			reloadController.reset();
		} catch (Exception ex) {
			System.out.println("Exception while switching context..");
			ex.printStackTrace();
		}

		configChangedFlag = false;
		homeVisitedFlag = false;
		clearFailoverFlags();
		if (deviceEventListener != null) {
			deviceEventListener.reset();
		}

		model.setActiveDevice(getConfigStore());
		Log.currentContextName = cn;

		// The new name must be stored before the refresh, because getConfigStore resolves the
		// device through it.
		activeContextName = cn;
		setConfigPending(true);
		refreshContextConfig();

		if (getActiveDeviceModel() == null) {
			getConfigStore().setActive(false);
		}

		// Initialize the FirePOWER device only for the admin context
		if (model.getSystemConfig().getAdminContextName().equals(cn)) {
			loadFirePowerDevice();
		} else {
			if (Log.getFirePowerManager() != null) {
				if (Log.getFirePowerManager().getSession() != null) {
					Log.getFirePowerManager().getSession().logout();
					Log.getFirePowerManager().getSession().close();
				}
				if (Log.isFirePowerEnabled()) {
					Log.getFirePowerManager().getBrowserPool().disposeAll();
				}
			}
			Log.setFirePowerManager(null);
		}

		menuBar.configure(DeviceChecker.getPlatformType(), multiContextMode, transparentMode, deviceManaged,
				connectionSettings);
		frame.getToolBar().setRefreshEnabled(true);
		updateSaveState();

		// Module navigation and home panels are shown only when switching to the admin context.
		navigation.setFirePowerEnabled(Log.isFirePowerEnabled() && model.getSystemConfig().getAdminContextName().equals(cn));
		boolean isSwitchPossible = cn.equals(model.getSystemConfig().getAdminContextName());
		navigation.setFirePowerHomeVisible(isSwitchPossible
				&& AppState.isSupported() && AppState.hasFirePowerHome());
		navigation.setCspHomeVisible(isSwitchPossible
				&& AppState.isSupported() && AppState.hasCspHome());
		navigation.rebuild();
		FlashFileLister.refresh();
	}

	public void finishContextSwitch(DeviceChecker connectionSettings) {
		IpsManager.reset();

		// While true, hasPendingPreviewChanges returns true. It is cleared at the end of this
		// method.
		switchingContextFlag = true;

		if (navigation.getContextViewName().equals(configurationView)) {
			// cache current config view page
			savedPageMap.put(contextView + navigation.getContextViewName(), HelpConstants.getCurrentHelpId());
		}

		SystemHomePanel resourcesPanel = navigation.getSystemHomePanel();
		if (resourcesPanel != null) {
			resourcesPanel.setDevice(contextDevice, false);
			resourcesPanel.clear();
		}

		try {
			DashboardTab pnlHome = navigation.getHomePanel().getDashboardTab();
			if (pnlHome != null) {
				pnlHome.clear();
			}

			DashboardList homePanel = navigation.getHomePanel().getDashboardList();
			if (homePanel != null) {
				homePanel.clear();
			}
			navigation.getMonitorPanel().clear();
			deviceCache.clear();
			connectionStatusPanel.clear();
			navigation.getHomePanel().clear();
			navigation.getSystemHomePanel().reset();
			ClusterSync.clearCache();
			ClusterSync.clearListeners();
			invalidateMonitorCache();
			reloadController.reset();
		} catch (Exception ex) {
			System.out.println("Exception while switching context..");
			ex.printStackTrace();
		}

		pendingSwitchFlag = false;
		configChangedFlag = false;

		homeVisitedFlag = false;

		if (deviceEventListener != null) {
			deviceEventListener.reset();
		}

		clearFailoverFlags();

		model.setActiveDevice(getConfigStore());
		// Dropping the system configuration and the preview cache forces both to be rebuilt from
		// the blocking reload below.
		model.setSystemConfig(null);

		// discard context preview data
		PreviewCache.entries = new HashMap<>();

		// Multiple-context devices reload the context and the system configuration and wait for
		// both. Others reload only the context.
		if (connectionSettings.isMultiContext()) {
			startConfigLoad(true, true, true, true);
		} else {
			refreshDeviceConfig(true, true);
		}

		if (navigation.getContextViewName().equals(homeView)) {
			if (isSystemContext()) {
				navigation.getSystemHomePanel().setDevice(contextDevice, true);
			} else {
				navigation.getHomePanel().setDevice(getConfigStore());
			}
		}

		if (navigation.getContextViewName().equals(monitoringView)) {
			if (connectionSettings.isMultiContext()) {
				HelpConstants.setCurrentHelpId(savedPageMap.get(systemView + navigation.getContextViewName()));
			} else {
				HelpConstants.setCurrentHelpId(savedPageMap.get(contextView + navigation.getContextViewName()));
			}
		}

		switchingContextFlag = false;

		// Clears the cached license so it is fetched again for the new context.
		LicenseConfig.cachedLicense = null;
	}

	public void setupContextMenus(String view) {
		// Example: "Context" turns on context and single items but not system items, "System"
		// turns on only system items, and "Single" turns on all three.
		boolean multipleContexts = view.equals(contextView);
		boolean enabled = view.equals(singleView);
		boolean systemMode = view.equals(systemView);
		menuBar.setContextItemsEnabled(enabled || multipleContexts);
		menuBar.setSystemItemsEnabled(enabled || systemMode);
		menuBar.setSingleItemsEnabled(enabled || multipleContexts);
		updateSsmMenu();
		if (view.equals(systemView)) {
			menuBar.setApplyEnabled(false);
		} else {
			refreshNavigation();
		}
		updateToolbar();
		menuBar.updateMenus(rekeyedFlag, readOnlyFlag, deviceManaged, hasSecondaryFlag, getViewMode());
	}

	public void setupCspMenu(boolean enabled) {
		menuBar.setCspEnabled(enabled);
		StatusPanel.setCspEnabled(enabled);
	}

	public boolean hasVisibleCommands() {
		// True only when the active model has a non-empty list of ignored commands and no parse
		// error.
		return (getConfigStore() == null || getConfigStore().ignoredCommands == null
				|| getConfigStore().ignoredCommands.size() <= 0 || getConfigStore().parseError) ? false
				: true;
	}

	/**
	 * To show ignored commands during the current session
	 *
	 * @return boolean true there are ignored commands
	 */
	public boolean hasIgnoredCommands() {
		// Same rule for the system configuration, which must be loaded before this is called.
		return (model.getSystemConfig().ignoredCommands == null
				|| model.getSystemConfig().ignoredCommands.size() <= 0 || model.getSystemConfig().parseError) ? false
				: true;
	}

	public void refreshSwitch() {
		// In the context view, the page for the current view is shown and its help id restored
		// before the view switch runs.
		if (viewState.isContextView()) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String view = navigation.getContextViewName();

			pageContainer.showPage(contextView + view);

			HelpConstants.setCurrentHelpId(savedPageMap.get(contextView + view));

			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		SystemHomePanel resourcesPanel = navigation.getSystemHomePanel();
		if (resourcesPanel != null) {
			resourcesPanel.setDevice(contextDevice, false);
		}
		// History navigation goes to the target view. Otherwise the current view is re-entered and
		// history is recorded.
		if (NavigationHistory.isNavigating()) {
			switchView(NavigationHistory.getTargetView());
		} else {
			switchView(navigation.getContextViewName());
			hideConfigProgress();
		}
	}

	public void switchSystemBack() {
		navigation.getMonitorPanel().restore();
		HelpConstants.setCurrentHelpId(savedPageMap.get(systemView + navigation.getSystemViewName()));
	}

	public void switchContextBack() {
		navigation.getMonitorPanel().restore();
		String view = navigation.getContextViewName();

		pageContainer.showPage(contextView + view);

		HelpConstants.setCurrentHelpId(savedPageMap.get(contextView + view));
		SystemHomePanel resourcesPanel = navigation.getSystemHomePanel();
		if (resourcesPanel != null) {
			resourcesPanel.setDevice(contextDevice, false);
		}
	}

	public void updateContextName() {
		// When the admin context is already active, nothing changes. Otherwise the name is
		// switched and the event listener is reset.
		if (activeContextName.equals(model.getSystemConfig().getAdminContextName())) {
			return;
		}

		activeContextName = model.getSystemConfig().getAdminContextName();
		if (deviceEventListener != null) {
			deviceEventListener.reset();
		}
	}

	public void switchFromSystem() {
		String view = navigation.getSystemViewName();
		// When the configuration view shows the "Switch" section, the configuration view is
		// restored in place of the system view name.
		if ("Switch".equals(navigation.getConfigView().getCurrentSection())) {
			view = configurationView;
		}

		if (viewState.isSystemView()) {
			navigation.getMonitorPanel().restore();
			pageContainer.showPage(systemView + view);
			HelpConstants.setCurrentHelpId(savedPageMap.get(systemView + view));
		}
		SystemHomePanel resourcesPanel = navigation.getSystemHomePanel();
		if (resourcesPanel != null) {
			resourcesPanel.setDevice(contextDevice, true);
		}

		if (NavigationHistory.isNavigating()) {
			String p = NavigationHistory.getTargetView();
			switchSystemView(p);
			// When history leads to the configuration view on platform type 3 or lower, the system
			// home view is selected afterwards.
			if (p.equalsIgnoreCase(configurationView) && model.getPlatformType() <= 3) {
				navigation.selectSystemView(homeView);
			}
		} else {
			switchSystemView(view);
			hideConfigProgress();
		}
		SystemViewSync.getInstance(model).update(null);
	}

	@Override
	public void onViewRequest(String alternateView_) {
		// In multiple-context mode, "Context" and "System" change the view state. Any other name
		// becomes a history navigation.
		if (isMultiContextMode()) {
			if (!alternateView_.equals(contextView) && !alternateView_.equals(systemView)) {
				NavigationHistory.navigateTo(alternateView_);
			} else {
				applyViewState(alternateView_, true);
				viewState.switchTo(alternateView_, getActiveContext());
			}
		} else {
			String p = NavigationHistory.getTargetView();

			// In single mode, a context request with a pending target switches straight to that
			// target view.
			if (alternateView_.equals(contextView) && p != null) {
				switchView(p);
			} else {
				NavigationHistory.navigateTo(alternateView_);
			}
		}
	}

	@Override
	public String getPathString() {
		String path;
		// Example paths: "Context!Configuration!Device Setup!Interfaces" for a tree page, or
		// "System!" plus the home panel path for a home page.
		String modePrefix = getViewMode() + "!";
		if (isSystemContext()) {
			String viewName = navigation.getSystemViewName();
			if (viewName.equals(homeView)) {
				path = modePrefix + navigation.getSystemHomePanel().getPathString();
			} else {
				NavigationTreePanel page = navigation.getSystemTree();
				path = modePrefix + viewName + "!" + page.getPathString();
			}
		} else {
			String viewName = navigation.getContextViewName();
			if (viewName.equals(homeView)) {
				path = modePrefix + navigation.getHomePanel().getPathString();
			} else {
				NavigationTreePanel root = navigation.getContextTree();
				path = modePrefix + viewName + "!" + root.getPathString();
			}
		}
		return path;
	}

	@Override
	public void showPageNotFound(String invalidPath) {
		if (!isMultiContextMode()) {
			// Single mode drops the first 8 characters, the length of "Context!". Shorter paths
			// become empty.
			invalidPath = (invalidPath.length() < 8) ? "" : invalidPath.substring(8);
		}
		MessageBox.showMessage(this, "Page not found:\n" + NavigationHistory.format(invalidPath, " > "), 3);
	}

	@Override
	public void hideConfigProgress() {
		// No history entry is recorded while a load is running.
		if (busyFlag) {
			return;
		}
		NavigationHistory.record();
	}

	@Override
	public void updateBreadcrumb() {
		boolean isCtx = false;
		boolean isSys = false;
		NavigationTreePanel root;
		if (!isSystemContext()) {
			root = navigation.getContextTree();
			isCtx = navigation.isContextTopLevel();
		} else {
			root = navigation.getSystemTree();
			isSys = navigation.isSystemTopLevel();
		}

		// Top-level pages reset the breadcrumb to Home. Deeper pages get one link per level,
		// starting from the fourth path segment.
		if (!isCtx && !isSys) {
			if (root != null) {
				String ordered = new String();
				int count = 0;
				StringTokenizer tokenizer = new StringTokenizer(getPathString(), "!");
				if (tokenizer.hasMoreTokens()) {
					count = tokenizer.countTokens();
				}
				String[] tab = new String[count];
				for (int i = 0; i < count; i++) {
					tab[i] = tokenizer.nextToken();
				}
				// Build a link for every level below the view itself
				for (int i = 4; i <= count; i++) {
					String link = new String("<a href='");
					for (int j = 0; j < i; j++) {
						link = link + tab[j] + "!";
					}
					ordered = ordered + link.substring(0, link.length() - 1) + "'>" + (ordered.equals("")
							? link.substring(9 + tab[0].length() + 1, link.length() - 1).replaceAll("!", " > ")
							: tab[i - 1])
							+ "</a> > ";
				}
				root.setBreadcrumb(ordered.length() < 3 ? "" : ordered.substring(0, ordered.length() - 3));
			}
			return;
		}
		MainFrame mainFrame = getAsdmMainWindow().getFrame();
		mainFrame.setBreadcrumbRoot(homeView);
		mainFrame.setCurrentView(homeView);
	}

	@Override
	public Action getUndoAction() {
		// Back and forward in navigation history serve as undo and redo.
		return MainMenuBar.backAction;
	}

	@Override
	public Action getRedoAction() {
		return MainMenuBar.forwardAction;
	}

	public static boolean isFeature222Enabled() {
		return getFirePowerDevice().hasFeature(222);
	}

	public static boolean isEncryptedModeEnabled() {
		return supportsEncryptedMode;
	}

	public void onContextsChanged(boolean initialFetch) {
		sortContextNames();
	}

	/**
	 * Builds the sorted list of context names used for context switching
	 */
	public void sortContextNames() {
		// Does nothing until a system configuration is loaded.
		if (model.getSystemConfig() == null) {
			return;
		}
		Vector<String> contextNames = new Vector<String>();
		Enumeration ctxEnum = model.getSystemConfig().getContextList().elements();
		while (ctxEnum.hasMoreElements()) {
			contextNames.addElement(((ContextConfig) ctxEnum.nextElement()).getName());
		}
		int size = contextNames.size();
		// Insertion sort using FileArrayFilter.compare. For example ["b","a","c"] becomes
		// ["a","b","c"] after one swap. The sorted list is stored per device host.
		for (int ii = 1; ii < size; ii++) {
			for (int jj = ii; jj > 0
					&& FileArrayFilter.compare(contextNames.elementAt(jj), contextNames.elementAt(jj - 1)) < 0; jj--) {
				String tmp = contextNames.elementAt(jj);
				contextNames.removeElementAt(jj);
				contextNames.insertElementAt(tmp, jj - 1);
			}
		}

		String host = Log.getDeviceHost();

		viewState.setContextNames(host, contextNames);
	}

	private void applyViewState(String key, boolean initialize) {
		viewState.setView(key, initialize);
	}

	public Firewall getDeviceForContext(String context) {
		String user = Log.deviceKey(Log.getDeviceHost());
		Firewall result = viewState.getDevice(user, context);
		// "system" or an empty name falls back to the admin context, or to "admin" when no system
		// configuration is loaded.
		if (result == null && (systemKey.equals(context) || "".equals(context))) {
			return viewState.getDevice(user,
					(model.getSystemConfig() != null) ? model.getSystemConfig().getAdminContextName() : "admin");
		}
		return result;
	}

	public Firewall getDeviceForName(String context, String name) {
		// The first argument is a host that is turned into a device key. The second is the context
		// name.
		String user = Log.deviceKey(context);
		return viewState.getDevice(user, name);
	}

	@Override
	public Firewall getConfigStore() {
		// Most device lookups in this class end here, so the result follows activeContextName and
		// the view mode.
		return getDeviceForContext(getActiveContext());
	}

	public static void setIgnoreFlag(boolean ignoreFlag) {
		AsdmMainWindow.ignoreFlag = ignoreFlag;
	}

	public static boolean getIgnoreFlag() {
		return ignoreFlag;
	}

	public void setCurrentDevice(Firewall device) {
		viewState.setCurrentDevice(device);
	}

	private void setConfigTimestamp(long lastConfigTime) {
		viewState.setConfigTimestamp(lastConfigTime);
	}

	public long getLastConfigTime() {
		return viewState.getConfigTimestamp();
	}

	private void setTimerEnabled(boolean timerEnabled) {
		viewState.setTimerEnabled(timerEnabled);
	}

	public boolean isTimerEnabled() {
		return viewState.isTimerEnabled();
	}

	public void setConfigPending(boolean configPendingFlag) {
		viewState.setConfigPending(configPendingFlag);
	}

	public void updateContextFlag(boolean configPending, String modeName) {
		// Context flags are keyed by the derived device key, while system flags use the raw host.
		viewState.updateContextFlag(configPending, Log.deviceKey(Log.getDeviceHost()), modeName);
	}

	public void updateSystemFlag(boolean configPending, String modeName) {
		viewState.updateSystemFlag(configPending, Log.getDeviceHost(), modeName);
	}

	public boolean isSystemFlagSet(String modeName) {
		return viewState.isSystemFlagSet(Log.getDeviceHost(), modeName);
	}

	public boolean hasCachedConfig() {
		return viewState.hasCachedConfig();
	}

	public void clearBusy() {
		busyFlag = false;
	}

	public boolean isConfigChanged() {
		return configChangedFlag;
	}

	public void setConfigChanged(boolean configChanged) {
		this.configChangedFlag = configChanged;
	}

	public boolean isHomeVisited() {
		return homeVisitedFlag;
	}

	public void setHomeVisited(boolean homeVisitedFlag) {
		this.homeVisitedFlag = homeVisitedFlag;
	}

	public boolean isSwitchingContext() {
		return switchingContextFlag;
	}

	public boolean isOfflineMode() {
		return offlineFlag;
	}

	public void setSecureMode(boolean secureMode) {
		this.secureMode = secureMode;
	}

	public void resetViews() {
		navigation.getConfigView().reset();
		navigation.getMonitorPanel().resetFrom(navigation.getMonitorPanel());
		navigation.getHomePanel().reset();
		// Resets all three views and then opens Home.
		switchView(homeView);
	}

	public void resetViewFor(String view) {
		if (view.equalsIgnoreCase(configurationView)) {
			navigation.getConfigView().reset();
		}
		if (view.equalsIgnoreCase(monitoringView)) {
			navigation.getMonitorPanel().reset();
		}
		if (view.equalsIgnoreCase(homeView)) {
			navigation.getHomePanel().reset();
		}
	}

	public boolean isTransparentMode() {
		return transparentMode;
	}

	public boolean isDeviceManaged() {
		return deviceManaged;
	}

	/**
	 * Static and separate from ViewState. It is changed only through setViewName.
	 */
	static String viewName = contextView;

	public static void setViewName(String view) {
		viewName = view;
	}

	public static String getViewName() {
		return viewName;
	}

	public String getViewMode() {
		return viewState.getViewMode();
	}

	/**
	 * Code to handle show command line command
	 */
	public void showCommandLine() {
		// The system context uses the context session. Any other view uses the base session.
		Session devcmdset = isSystemContext() ? contextDevice : baseDevice;
		if (commandLinePanel == null) {
			commandLinePanel = new CommandLinePanel(getConfigStore(), devcmdset);
		} else {
			commandLinePanel.reset();
			commandLinePanel.setDevice(getConfigStore(), devcmdset);
		}

		DialogHelper.showModeless("Command Line Interface", true, commandLinePanel.panel, "Send",
				"Close", "Help", commandLinePanel, "command_line_interface");

		// Commands sent from the panel can change the device, so the out-of-sync state is checked
		// again before the panel closes.
		if (commandLinePanel.hasAppliedCommands()) {
			updateOutOfSyncStatus();
		}
		commandLinePanel.close();
	}

	public void showDeviceInfo() {
		AboutDialog about = new AboutDialog(Log.getMainFrame());

		// A model without version text shows a note that it was not loaded from real hardware.
		if (getConfigStore().versionText == null) {
			about.textPanel.setText(AsdmDeviceUtils.getProductName()
					+ " is not loaded from a real " + AsdmDeviceUtils.getDeviceTypeName());
		} else {
			about.textPanel.setText(getConfigStore().versionText);
		}
		about.textPanel.setAlignment(0);
		about.setVisible(true);
	}

	public NavigationController getNavigation() {
		return navigation;
	}

	public ConfigView getMenuModel() {
		return navigation.getConfigView();
	}

	public MonitorPanel getSystemNavigation() {
		return navigation.getMonitorPanel();
	}

	// Returns true if the current page is on the monitor branch
	public boolean isMonitoringView() {
		return monitoringView.equals(navigation.getContextViewName());
	}

	public boolean isPendingSwitch() {
		return pendingSwitchFlag;
	}

	public void setPendingSwitch(boolean f) {
		pendingSwitchFlag = f;
	}

	public DeviceChecker getConnectionSettings() {
		return connectionSettings;
	}

	public void setConfigurationPage(String pageName) {
		if (savedPageMap == null) {
			return;
		}
		// Stored under the current mode's configuration key, so returning to that view restores
		// this page's help id.
		if (getViewMode().equals(contextView)) {
			savedPageMap.put(contextView + configurationView, pageName);
		} else if (isSystemContext()) {
			savedPageMap.put(systemView + configurationView, pageName);
		}
	}

	public void setHomePage(String pageName) {
		if (savedPageMap == null) {
			return;
		}
		if (getViewMode().equals(contextView)) {
			// Only the context view stores a home page, and it also becomes the current help id at
			// once.
			savedPageMap.put(contextView + homeView, pageName);
			HelpConstants.setCurrentHelpId(pageName);
		}
	}

	public void showRefreshError() {
		String[] msg = new String[1];
		// The runner fills the first array slot with its error text. A dialog appears only when
		// the slot is not null.
		fileCommandRunner.getError(msg);
		if (msg[0] != null) {
			DialogHelper.showConfirm(Log.getMainFrame(), "Refresh error", msg[0],
					0, "OK", null, null, null, null);
		}
	}

	public static CommandExecutor getCliRunner() {
		if (commandExecutor == null) {
			// Created once. Headless runs use the API startup's context, or a fresh ManagerApplet
			// when none exists.
			if (!Log.isHeadless()) {
				commandExecutor = new CommandExecutor(getInstance().model);
			} else {
				ManagerApplet configCtx = ApiStartup.getInstance().getConfigContext();
				if (configCtx == null) {
					configCtx = new ManagerApplet();
				}
				commandExecutor = new CommandExecutor(configCtx);
			}
		}
		return commandExecutor;
	}

	public void resetPassword() {
		String opDesc = AsdmDeviceUtils.getModuleType() + " Password Reset";
		String message = "Are you sure you want to reset " + AsdmDeviceUtils.getModuleType()
				+ " password? It will be set to factory default value '" + AsdmDeviceUtils.getDefaultPassword() + "'.";
		String opError = null;

		// The error text given to the response filter depends on the context type or module kind.
		// Otherwise it stays null.
		if (AsdmDeviceUtils.getContextType() == 1) {
			opError = "Password has been reset";
		} else if (AsdmDeviceUtils.isSsmModule()) {
			opError = "Password-Reset issued for module " + AsdmDeviceUtils.getModuleSlot();
		}

		if (DialogHelper.showConfirm(Log.getMainFrame(), opDesc, message,
				1, "OK", "Cancel", null, null, null) == 1) {
			String command = ApplianceConfig.wrapModuleCommand("password-reset noconfirm");
			Vector<ConfigSetting> nextCommand = new Vector<>();
			CommandResponseFilter filter = new CommandResponseFilter(
					Log.getMainFrame(), opError, AsdmDeviceUtils.getModuleType() + " password is reset successfully.");
			nextCommand.addElement(new ConfigSetting(command, filter, null));

			// Same routing as the other single-command sends: a system delivery in the system
			// context, and no refresh elsewhere.
			if (isSystemContext()) {
				sendAndSave(nextCommand, false);
			} else {
				sendCommandsNoRefresh(nextCommand, false);
			}
		}
	}

	public void updateSsmMenu() {
		boolean ssmAppITI = false;
		try {
			if (AsdmDeviceUtils.getModuleType().equalsIgnoreCase("CSC")) {
				// One module type qualifies with at least four dot-separated version parts.
				// Another is read by its first character, for example "7.1" gives 7, which is 6 or
				// more. A third needs the enabled flag and the newer command set.
				StringTokenizer st = new StringTokenizer(AsdmDeviceUtils.getModuleVersion(), ".");
				if (st.countTokens() >= 4) {
					ssmAppITI = true;
				}
			} else if (AsdmDeviceUtils.getModuleType().equalsIgnoreCase("IPS")) {
				// Support check for IPS config menu
				int version = Integer.parseInt(AsdmDeviceUtils.getModuleVersion().substring(0, 1));
				if (version >= 6) {
					ssmAppITI = true;
				}
			} else if (AsdmDeviceUtils.getModuleType().equalsIgnoreCase("ASA CX") && isFlagEnabled()
					&& supportsNewCommandSet) {
				ssmAppITI = true;
			}

			// The module menu is enabled only in the system view or on a standalone device. A
			// version that cannot be parsed is logged and leaves the menu as it was.
			menuBar.setSsmMenuEnabled(ssmAppITI && (isSystemContext() || !deviceManaged));
		} catch (Exception e) {
			System.out.println("unable to parse SSM application version "
					+ AsdmDeviceUtils.getModuleVersion());
			e.printStackTrace();
		}
	}

	public void setHiddenFlag(boolean x) {
		hiddenFlag = x;
	}

	public boolean isFlagEnabled() {
		return enabledFlag;
	}

	private static ProgressDialog createProgressDialog(String message) {
		// Resets the shared dialog to an indeterminate bar with a wait cursor and the given
		// message.
		ProgressDialog dialog = ProgressDialog.getInstance(Log.getMainFrame());
		dialog.progressBar.setIndeterminate(true);
		dialog.setStatus("");
		dialog.setMessage(message);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		return dialog;
	}

	private void runIncompatibleCheck(boolean showDialogs) {
		ProgressDialog dialog = createProgressDialog("Please wait while the system is checking for incompatible configurations.");
		// A new checker is created each time. Whether its dialogs are worded for the wizard
		// depends on showDialogs. The progress dialog is hidden after CommandRunner.run returns.
		incompatibleChecker = new IncompatibleConfigChecker(dialog);
		incompatibleChecker.fromWizard = showDialogs;
		CommandRunner.run(incompatibleChecker, null);
		setProgressVisible(false, dialog);
	}

	public boolean checkIncompatibleConfig() {
		runIncompatibleCheck(true);
		return incompatibleChecker.compatible;
	}

	public static void setProgressVisible(final boolean hide, final ProgressDialog dialog) {
		// The first argument means hide. Calls from other threads are re-posted to the event
		// thread, so the dialog is only changed there.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AsdmMainWindow.setProgressVisible(hide, dialog);
				}
			});
			return;
		}
		dialog.setVisible(!hide);
	}

	public boolean isConfigAccessible() {
		boolean standalone = isStandalone();
		boolean accessible = false;
		if (model.getSystemConfig() != null) {
			accessible = isActiveContextDevice();
		} else if (connectionSettings.getContextName() != null) {
			accessible = true;
		}
		// Same as standalone || accessible. With a system configuration loaded, the active context
		// must be the admin context. Without one, any known context name is enough.
		return standalone || !standalone && accessible;
	}

	/**
	 * Runs a cluster compatibility query as an Activatable task and turns its output into a
	 * compatible flag, showing dialogs where needed.
	 */
	static class IncompatibleConfigChecker implements Activatable {
		ProgressDialog dialog;

		private String output = "";
		public boolean compatible = true;
		public boolean fromWizard = false;

		public IncompatibleConfigChecker(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void execute(Object handle) throws Exception {
			// Stores the raw command output for finished to inspect.
			output = AsdmMainWindow.getCliRunner().runShowCommand("show cluster info incompatible-config");
		}

		@Override
		public void finished(boolean cancel, boolean success) {
			AsdmMainWindow.setProgressVisible(true, dialog);
			if (cancel) {
				return;
			}
			String incomp = "Clustering is not compatible with following commands";
			String notCompatibleConfig = "Clustering is not compatible with following config";
			boolean allIncompatConfig = output.contains(incomp);
			boolean anyIncompatConfig = output.contains(notCompatibleConfig);

			if (!allIncompatConfig && !anyIncompatConfig) {
				compatible = true;
				return;
			}

			// The "following config" marker wins over the commands marker. The shown details start
			// at the first " - " after that marker.
			if (anyIncompatConfig) {
				compatible = false;
				String okBtn = fromWizard ? "Exit Wizard" : "OK";
				String text = fromWizard
						? "Clustering is not compatible with your current configuration. You must modify your configuration as described, after which you can relaunch the High Availability and Scalability wizard."
						: "Clustering is not compatible with your current configuration. You must modify your configuration as described before enabling clustering.";

				StringBuffer message = new StringBuffer("\n\n");
				String brokenConfig = output.substring(output.indexOf(notCompatibleConfig));
				message.append(brokenConfig.substring(brokenConfig.indexOf(" - ")));
				ConfirmDialog.showContent(Log.getMainFrame(), "Found Incompatible Commands", true,
						new MessageContent(text, message.toString()), okBtn, null, null, null, null, true);
			} else if (allIncompatConfig) {
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout(5, 10));
				JTextArea p = new JTextArea();
				// Show only the text between the INFO lines
				Pattern pat = Pattern.compile("INFO: (.+)INFO: .*$", Pattern.DOTALL);
				Matcher m = pat.matcher(output);
				if (m.find()) {
					p.setText(m.group(1).trim());
				}
				p.setEditable(false);
				JScrollPane scrollPane = new JScrollPane(p);
				panel.add(scrollPane, BorderLayout.CENTER);
				panel.add(new JLabel("Remove incompatible commands to continue?"), BorderLayout.SOUTH);
				scrollPane.setPreferredSize(new Dimension(439, 250));
				// Only OK (result 1) counts as compatible. Cancel leaves the configuration marked
				// incompatible.
				compatible = DialogHelper.showDialog(Log.getMainFrame(),
						"Found Incompatible Commands", true, panel, "OK", "Cancel", null, null, null) == 1;
			}
		}
	}
}
