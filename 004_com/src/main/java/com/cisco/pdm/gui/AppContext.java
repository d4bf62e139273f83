package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.monitor.common.DeviceConfig;
import com.cisco.dmcommon.gui.BrowserClient;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.SearchEngine;
import com.cisco.dmcommon.gui.SearchPanelHost;
import com.cisco.dmcommon.gui.widgets.BevelPanel;
import com.cisco.dmcommon.gui.widgets.ImageButton2;
import com.cisco.dmcommon.gui.widgets.ImageButton3;
import com.cisco.dmcommon.gui.widgets.LayoutMode;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.ObjectSorter;
import com.cisco.pdm.cli.SingleTicketLock;
import com.cisco.pdm.cli2.CommandFactory;
import com.cisco.pdm.gui.home.SystemTabPanel;
import com.cisco.pdm.gui.monitor.ReloadPanel;
import com.cisco.pdm.gui.monitor.ReloadStatusPanel;
import com.cisco.pdm.gui.wizard.StartupWizard;
import com.cisco.pdm.gui.context.FailoverMonitoringPanel;
import com.cisco.pdm.gui.vpnwizard.VpnWizardFrame;
import com.cisco.pdm.gui.vpnwizard.VpnWizardPanel2;
import com.cisco.pdm.gui.widgets.ChoiceCombo;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.LegendDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.CommandResultFilter;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.RuleTypes;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.ConfigTextFilter;
import com.cisco.pdm.pdmdata.ConfigBuildFilter;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;
import com.cisco.pdm.resources.ResourceHandler;
import com.cisco.pdm.graph.SyslogConnection;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import tea.set.ImageButton;

/**
 * This is the main frame of the application. It holds all
 * components
 */
public final class AppContext extends FrameWrapper implements ActionListener, WindowListener, BrowserClient, SearchPanelHost
{	
	/**
	 * Set while a configuration load or save runs; actionPerformed drops every event,
	 * startConfigLoad refuses a second load and updateBrowser skips while it is true.
	 * ConfigLoadThread, SaveAllConfigThread and doSaveRunningToFlash clear it in their finally
	 * blocks, so any new path that sets it must clear it the same way, or every toolbar and menu
	 * action keeps being ignored.
	 */
	public static boolean configBusy = false;
	
	/**
	 * Raised by doSaveRunningToFlash so that applyConfigCommands shows the save-to-flash wait text
	 * instead of the delivery text and skips clearing the refresh state; applyConfigCommands
	 * clears it after reading it, and doSaveRunningToFlash clears it again in finally.
	 */
	public static boolean savingToFlash = false;
		
	/**
	 * While true, noteConfigChangeTime ignores every reported change time, so neither the change
	 * count nor the refresh-needed flag moves.
	 */
	public static boolean suppressRefresh = false;
	
	// Constant variables
	public final static int WINDOW_WIDTH = 880;
	public final static int WINDOW_HEIGHT = 678;
	/**
	 * Layout heights filled in by the constructor: windowHeight is WINDOW_HEIGHT, plus
	 * contextPanelHeight minus 10 in context mode; southHeight is the status bar's preferred
	 * height and navPanelHeight the nav panel's. Together with configHeight they size configPanel.
	 */
	public static int windowHeight = 0;
	public static int southHeight = 0;
	public static int navPanelHeight = 0;
	public static int configHeight = 0;
	public static int contextPanelHeight = 0;
    
    public final static String UNAPPLIED_CHANGES_TITLE = "Unapplied Changes";
    public final static String UNAPPLIED_CHANGES_TITLE_ALT = "Unapplied Changes";
    final static String unappliedExitMessage = "There are changes to the configuration that have not been applied to the device.  Please choose to either apply or discard these changes before exiting from "
		+ FirewallUtils.getProductName() + ".";
	public final static String refreshNeededTitle = "Refresh Needed";
	public final static String refreshNeededDetailMessage = "Changes to the running configuration"
		+ " have been made by other users and are not currently visible in "
		+ FirewallUtils.getProductName() + ".  If you proceed, you might overwrite"
		+ " these changes.\nIt is recommended that you refresh "
		+ FirewallUtils.getProductName() + " by getting the current copy of the"
		+ " running configuration from the device.  Please note that by"
		+ " refreshing the configuration, you will lose your current"
		+ " changes.";
	public final static String refreshNeededMessage = "Changes to the running configuration have been"
		+ " made by other users and are not currently visible in "
		+ FirewallUtils.getProductName() + ".  It is recommended that you refresh "
		+ FirewallUtils.getProductName() + " by getting the current copy of the" + " running configuration from the device.  Do you want to refresh"
		+ " now?";
    final static String configModifiedTitle = "Config Modified";
    final static String configModifiedMessage = "The configuration has been modified.  Do you want to save the running configuration to flash memory?";
	public final static String unappliedProceedMessage = "There are changes to the configuration that have not been applied to the device.  "
		+ "Please apply or discard the changes before proceeding further.";
	
	public final static String saveRunningTitle = "Save Running Configuration to Flash";
	public final static String saveRunningMessage = "Do you want to save the running configuration to flash memory?";
	
	public final static String saveAllTitle = "Save All Running Configurations to Flash";
	public final static String saveAllMessage = "Do you want to save all running configurations to flash memory?";
		
	public final static String standbySaveTitle = "Save Running Configuration to Standby Unit";
	public final static String standbySaveMessage = "Do you want to save the running configuration to the standby unit?";
	
	public final static String standbyNoFailoverWarning = "No configuration will be saved to the standby unit.  Please configure failover interface(s) to enable write.  Do you still want to proceed?";
	
	public final static String clearLogMessage = "The Internal Syslog Buffer will be Cleared";
	
	public final static String clearLogTitle = "Clear Log";
	
	public final static String logFileNameTitle = "Enter Log File Name";
	
	public final static String saveLogHelpTopic = "save_internal_log_buffer_to_flash";
	
	/**
	 * Longest context name the chooser shows unshortened; refreshContextList cuts longer names to
	 * this many characters, ELLIPSIS included.
	 */
	public final static int MAX_CONTEXT_NAME_LENGTH = 15;
	
	public final static String ELLIPSIS = "...";
	
	/**
	 * When set, the next mode switch clears it, tells the user a refresh is required and starts a
	 * load of both the firewall and the system configuration.
	 */
	public static boolean contextInterfacesChanged = false;
	
	/**
	 * Full context names in the same order as the chooser's entries, so a selected index maps back
	 * to the untruncated name even when the chooser shows a shortened label.
	 */
	Vector contextNames = new Vector();
	
	/**
	 * Set through setContextPending or setPendingVector and read through getPendingElements;
	 * ConfigLoadThread nulls it when the loaded context is the admin context.
	 */
	private Vector pendingVector = null;

	/** The device's configuration session (ReloadController): stage, send and re-read. */
	public static ConfigSession configSession = new ConfigSession();

	/**
	 * Stages and sends the device's queued pendingChanges: stageChanges snapshots the queue,
	 * commitChanges sends the snapshot and removes it from the queue only when the send reports
	 * success, and reloadConfig re-reads the configuration.
	 */
	public static class ConfigSession {
		/**
		 * Snapshot taken by the last stageChanges; replaced by an empty vector after a successful
		 * commit, so a second commit sends nothing.
		 */
		private Vector staged = new Vector();

		/** Collects the commands queued on the device. */
		public void stageChanges() {
			// Copies the queue rather than keeping a reference, so commands queued after this call
			// are not sent by the next commitChanges and stay in pendingChanges.
			staged = new Vector(getDevice().pendingChanges);
		}

		/** Sends the collected commands through the window's apply path. */
		public void commitChanges() {
			// Nothing staged means nothing to send, so no preview, failover prompt or progress
			// dialog appears.
			if (staged.isEmpty()) return;
			AppContext app = getMainInstance();
			// System mode sends through applySystemCommands (mode 3), any other mode through
			// applyFirewallCommands; basicOnly false is passed to both, which also makes
			// stateChangingOnly false.
			boolean sent = app.isSystemMode() ? app.applySystemCommands(staged, false)
				: app.applyFirewallCommands(staged, false);
			// On a false result (a cancelled preview, a refused failover prompt or submitter
			// result 3) the staged commands stay both here and in pendingChanges, so a later
			// commitChanges sends them again.
			if (sent) {
				// removeAll drops every queued element equal to a staged one, leaving commands
				// queued after stageChanges in place.
				getDevice().pendingChanges.removeAll(staged);
				staged = new Vector();
			}
		}

		/** Re-reads the configuration from the device. */
		public void reloadConfig() {
			getMainInstance().refreshConfig();
		}
	}

    // Application menus
    public Menu fileMenu = new Menu("File");
    public MenuItem refreshDeviceItem = new MenuItem("Refresh " +
	    FirewallUtils.getProductName() + " with the Running Configuration on the" +
	    " Device");
    public MenuItem factoryResetItem = new MenuItem("Reset Device to the Factory Default Configuration...");
    public MenuItem showRunConfigItem = new MenuItem("Show Running Configuration in New Window...");
    public MenuItem saveFlashItem = new MenuItem("Save Running Configuration to Flash");
    public MenuItem saveAllFlashItem = new MenuItem("Save All Running Configurations to Flash");
    public MenuItem saveTftpItem = new MenuItem("Save Running Configuration to TFTP Server...");
    public MenuItem saveStandbyItem = new MenuItem("Save Running Configuration to Standby Unit");
    public MenuItem saveLogItem = new MenuItem("Save Internal Log Buffer to Flash");
    public MenuItem printItem = new MenuItem("Print...");
    public MenuItem clearCacheItem = new MenuItem("Clear " +
	    FirewallUtils.getProductName() + " Cache");
    public MenuItem clearLogItem = new MenuItem("Clear Internal Log Buffer");
    public MenuItem exitItem = new MenuItem("Exit");
    /**
     * Chosen by the constructor from platform, multiContext and context mode; the platform-2
     * layouts leave out factory reset, and the Save All and log-save items each appear only in
     * some layouts.
     */
    MenuItem[] configMenuItems;

    // Rules menu
    public static final String ELLIPSIS_TEXT = "...";
    public Menu rulesMenu = new Menu("Rules");
    MenuItem addRuleItem = new MenuItem("Add...");
    MenuItem insertBeforeItem = new MenuItem("Insert Before...");
    MenuItem insertAfterItem = new MenuItem("Insert After...");
    MenuItem editRuleItem = new MenuItem("Edit...");
    MenuItem cutItem = new MenuItem("Cut");
    MenuItem copyItem = new MenuItem("Copy");
    MenuItem pasteItem = new MenuItem("Paste...");
    MenuItem pasteBeforeItem = new MenuItem("Paste Before...");
    MenuItem pasteAfterItem = new MenuItem("Paste After...");
    MenuItem deleteItem = new MenuItem("Delete");

    /**
     * The "-" entries become menu separators in AWT; the constructor's menu loop wires every rule
     * item to configView instead of this frame.
     */
    MenuItem[] ruleMenuItems = {
	    addRuleItem,
	    insertBeforeItem,
	    insertAfterItem,
	    new MenuItem("-"),
	    editRuleItem,
	    new MenuItem("-"),
	    cutItem,
	    copyItem,
	    pasteItem,
	    pasteBeforeItem,
	    pasteAfterItem,
	    new MenuItem("-"),
	    deleteItem
    };
    // Search Menu
    public Menu searchMenu = new Menu("Search");
    MenuItem clearSearchItem = new MenuItem("Clear Search Selections");
    MenuItem searchByFieldItem = new MenuItem("Search by Field...");
    MenuItem searchByHostItem = new MenuItem("Search by Host/Network...");

    MenuItem[] searchMenuItems = {
	    searchByFieldItem,
	    searchByHostItem,
	    clearSearchItem
    };
    // Table View Menu: how the rule tables show their rules; handled by the configuration panel
    // (complex 2, simple 1, service 0).
    public Menu tableViewMenu = new Menu("View");
    MenuItem complexTableItem = new MenuItem("Complex Table");
    MenuItem simpleTableItem = new MenuItem("Simple Table");
    MenuItem serviceTableItem = new MenuItem("Service Table");

    MenuItem[] tableViewMenuItems = {
	    complexTableItem,
	    simpleTableItem,
	    serviceTableItem
    };
    // Options Menu
    public Menu optionsMenu = new Menu("Options");
    MenuItem preferencesItem = new MenuItem("Preferences...");
    /**
     * Enabled only while the visible device has ignored commands to list; ModeSwitchListener and
     * ConfigLoadThread set it together with the status-bar ignored-commands button.
     */
    MenuItem showIgnoredItem =
    	new MenuItem("Show Commands Ignored by "
    		+ FirewallUtils.getProductName() + " on Device...");

    MenuItem[] optionsMenuItems = {
    	showIgnoredItem,
	    preferencesItem
    };
    // Tools Menu
    public Menu toolsMenu = new Menu("Tools");
    MenuItem cliItem = new MenuItem("Command Line Interface...");
    MenuItem pingItem = new MenuItem("Ping...");
    MenuItem serviceGroupsItem = new MenuItem("Service Groups...");
    MenuItem fileMgmtItem = new MenuItem("File Management...");
    MenuItem upgradeItem = new MenuItem("Upgrade Software...");
    MenuItem systemReloadItem = new MenuItem("System Reload...");
    MenuItem printMemoryItem = new MenuItem("Print memory...");
    MenuItem javaConsoleItem = new MenuItem(FirewallUtils.getProductName()
	    + " Java Console...");
    MenuItem runGcItem = new MenuItem("Run GC and wait 10 seconds...");
    /**
     * Filled by the constructor: debug mode adds the memory and GC items, and single-firewall mode
     * adds the Java console item.
     */
    MenuItem[] toolsMenuItems;

    // Wizards Menu
    public Menu wizardsMenu = new Menu("Wizards");
    MenuItem startupWizardItem = new MenuItem("Startup Wizard...");
    MenuItem vpnWizardItem = new MenuItem("VPN Wizard...");
    MenuItem[] wizardMenuItems = {
    	    startupWizardItem,
    	    vpnWizardItem
    };
	// Help Menu
    public Menu helpMenu = new Menu("Help");
    MenuItem helpTopicsItem = new MenuItem("Help Topics");
    MenuItem helpCurrentItem = new MenuItem("Help for Current Screen");
    MenuItem releaseNotesItem = new MenuItem("Release Notes");
    MenuItem gettingStartedItem = new MenuItem("Getting Started");
    MenuItem glossaryItem = new MenuItem("Glossary");
    MenuItem featureMatrixItem = new MenuItem("Feature Matrix");
    MenuItem featureSearchItem = new MenuItem("Feature Search...");
    MenuItem legendItem = new MenuItem("Legend");
    MenuItem aboutItem = new MenuItem("About Cisco " + 
    	FirewallUtils.getPlatformName());
    MenuItem aboutAsdmItem = new MenuItem("About Cisco " +
    	FirewallUtils.getProductName());

    MenuItem[] helpMenuItems = {
	    helpTopicsItem,
	    helpCurrentItem,
	    releaseNotesItem,
	    gettingStartedItem,
	    glossaryItem,
	    featureMatrixItem,
	    new MenuItem("-"),
	    featureSearchItem,
	    new MenuItem("-"),
	    legendItem,
	    new MenuItem("-"),
	    aboutItem,
	    aboutAsdmItem
    };
    
    /**
     * Index-aligned with menuItemGroups: the constructor adds menus[i] to the menu bar and fills
     * it with menuItemGroups[i].
     */
    Menu[] menus;
    
    MenuItem[][] menuItemGroups;
	
	public Applet applet;
		
	public boolean autoLoad;

	/**
	 * Talking to a device: run from the applet. Without one the configuration is read from
	 * local files (FirewallUtils' file path).
	 */
	public boolean connected;
	
	/**
	 * Set by the constructor; getInstance and getMainInstance both return it, and static helpers
	 * such as getDevice dereference it, so they assume a window has been constructed.
	 */
	public static AppContext instance;
	
	/**
	 * Replaced by a fresh FirewallConfig on every load attempt in ConfigLoadThread and put back
	 * from the previous object when a load fails with error type 0 or 6; dispose nulls it.
	 */
	public FirewallConfig firewallDevice;
	
	/**
	 * Created by initCertificates, which saves a snapshot that applyFirewallChanges restores;
	 * showRefreshError reads its load error from it.
	 */
	public DeviceConfig deviceConfig = null;
	
	/**
	 * Holds the Home and Configuration cards from construction and the Monitoring card after the
	 * first firewall load, keyed by the view names.
	 */
	public CardPanel cardPanel;
	
	public SystemTabPanel systemMonitorView;
		
	public com.cisco.pdm.gui.monitor.SsmSupport monitorView;
	
	public Panel configPanel;
		
	public ConfigurationPanel configView;
	
	/**
	 * System configuration of a multiple-context device; null until a system load runs, replaced
	 * on each system load and put back from the old object on load error types 0 or 6.
	 */
	public SystemConf systemDevice;
	
	// Holds true if context mode is on, false otherwise 
	private static boolean contextMode = false;
	
	// Holds true if transparent mode is on, false otherwise
	private static boolean transparentMode = false;
	
	// Holds true if multiple context mode is on, false otherwise
	private static boolean multiContext = false;
	
	private static String standbyDetail = "";
	
	boolean contextPending;
	
	public com.cisco.pdm.gui.context.ConfigurationPanel systemConfigPanel;
	
	public FailoverMonitoringPanel failoverPanel;
	
	public CenteredPanel centeredPanel;
	
	/**
	 * Created only in context mode; refreshContextList and ContextItemListener dereference it.
	 */
	public ChoiceCombo contextChooser;
	
	/**
	 * Raised while refreshContextList rebuilds the chooser, so the item events fired by removing
	 * and adding entries do not start a context switch.
	 */
	private boolean populatingContexts = false;
	
	private Label contextLabel;
	
	NavigationListener navListener;
	
    ModeSwitchListener modeListener;
    
    ContextItemListener contextItemListener;
	
	/**
	 * Created on the first use of the CLI menu item and reused afterwards, with its input cleared
	 * and its mode updated each time.
	 */
	private CliPanel cliPanel = null;
	
	/**
	 * Checked on each firewall load: while false, the loader initializes the monitor view and adds
	 * its card. It is set afterwards on the normal path, and on the read-only path only when
	 * autoLoad is true.
	 */
	public boolean viewInitialized = false;
	
	/**
	 * The loader started last; startConfigLoad interrupts and stops one that is still alive before
	 * starting another.
	 */
	private ConfigLoadThread configLoadThread = null;
	
	public RuleGridAccessor hostNameListener;
	
	/**
	 * Set by setReadOnlyMode; gates the reload, file and upgrade items through updateFirewallItems
	 * and updateSystemItems, and stops ConfigLoadThread.setRefreshEnabled from touching the
	 * refresh controls.
	 */
	private boolean readOnlyMode;
	
	/**
	 * null disables Clear Cache through setCachePath, and clearCache returns at once on null.
	 */
	private String cachePath;
	
	boolean contextSwitched = false;
	
	/**
	 * False until the Home view first attaches the device; NavigationListener then calls setDevice
	 * and setData instead of the update calls. A context switch resets it, so the next Home visit
	 * attaches the new context's device.
	 */
	boolean homeInitialized = false;
	
	boolean unusedFlagD = false;
	boolean unusedFlagU = false;
	
	/**
	 * Set before user-triggered refreshes so that ConfigLoadThread reports "refreshed" instead of
	 * "loaded"; the thread clears it.
	 */
	private boolean refreshRequested = false;

	public final static String HOME_VIEW = "Home";
	public final static String CONFIGURATION_VIEW = "Configuration";
	public final static String MONITORING_VIEW = "Monitoring";
	public final static String CONFIG_VIEW_NAME = CONFIGURATION_VIEW;
	public final static String MONITOR_VIEW_NAME = MONITORING_VIEW;
	public final static String SYS_CONFIG_HELP_KEY = "PDM_SYS_CONFIG_VIEW";
	public final static String SYS_MONITOR_HELP_KEY = "PDM_SYS_MONITOR_VIEW";
	public final static String[] VIEW_NAMES = {
		HOME_VIEW,CONFIGURATION_VIEW,MONITORING_VIEW
	};
	
	/**
	 * HOME_VIEW, CONFIGURATION_VIEW or MONITORING_VIEW on the context side; the system side tracks
	 * currentSubView instead.
	 */
	public String currentView;
	
	/**
	 * System-side sub view, CONFIGURATION_VIEW or MONITORING_VIEW; starts at Configuration.
	 */
	private String currentSubView;
	
	private BevelPanel viewBar;
	
	SubViewListener viewSwitcher;
	
	/**
	 * System-side card panel holding systemConfigPanel and failoverPanel under CONFIG_VIEW_NAME
	 * and MONITOR_VIEW_NAME; subViewLayout flips between them.
	 */
	Panel viewSwitcherPanel = new Panel();
	
	CardLayout subViewLayout = new CardLayout();
		
	/**
	 * Mode name used outside context mode, where neither the Context nor the System tab is shown.
	 */
	public final static String SINGLE_FW_MODE = "PDM-SINGLEFW-MODE";
	public final static String CONTEXT_MODE_NAME = "Context";
	public final static String SYSTEM_MODE_NAME = "System";
	
	/**
	 * SYSTEM_MODE_NAME, CONTEXT_MODE_NAME or SINGLE_FW_MODE; it stays null until the constructor
	 * assigns it, which is why updateRefreshButton tests for null.
	 */
	private String currentMode;
	
	private String standbyTitleSuffix = " (Preview Release)";
	private boolean previewRelease = false;
	private String baseTitle = "Cisco " + FirewallUtils.getProductName();
	
	/**
	 * Maps each view name and the two system help keys to the help module last shown there, so
	 * switching back restores the page the user was reading.
	 */
	Hashtable helpModules;
	
	HomePageStatusPanel statusPanel;
	
	BevelPanel extraBar;
	
	BevelPanel navPanel;
	
	private BevelPanel contextBar;
	
	ProgressDialog progressDialog = null;
	
	/**
	 * Static and recreated by every constructor; suppressed while the System Reload dialog is
	 * open.
	 */
	public static ReloadStatusPanel reloadStatusPanel;
	
	SyslogConnection syslogConnection = null;
	
	private boolean uiLocked = false;
	
    /**
     * Refresh tracking: noteConfigChangeTime records distinct change times and raises
     * refreshNeeded from the second one on; clearRefreshState zeroes all three.
     */
    private static long lastConfigChangeTime = 0L;
    private static boolean refreshNeeded = false;
    private static int configChangeCount = 0;
    
    public final static String noStandbyMessage = "No configuration will be saved to the standby unit, because failover interfaces are not configured.  Do you want to continue?";
    public final static String standbyFailoverDisabledMessage = "Configuration cannot be saved to the standby unit while failover is disabled.";
    /**
     * MessageFormat pattern; confirmSaveToStandby replaces {0} with the device model name.
     */
    public final static String licenseMissingMessage = "The {0} does not have the Failover license.";
    public final static String SAVE_FLASH_TITLE = "Save Running Configuration to Flash";
    public final static String SAVE_FLASH_MESSAGE = "Do you want to save the running configuration to flash memory?";
    public final static String SAVE_ALL_TITLE = "Save All Running Configurations to Flash";
    public final static String SAVE_ALL_MESSAGE = "Do you want to save all running configurations to flash memory?";
    public final static String SAVE_STANDBY_TITLE = "Save Running Configuration to Standby Unit";
    public final static String SAVE_STANDBY_MESSAGE = "Do you want to save the running configuration to the standby unit?";
    
    /**
     * Switched to "con_home" by the constructor when FirewallUtils.getContextIndex() is 1;
     * ConfigLoadThread sets it as the active help module after each load.
     */
    private String homeHelpModule = "con_home1";
    
    // Bits of the failover state flags
    public final static int STATE_ACTIVE = 1;
    public final static int STATE_STANDBY_PENDING = 2;
    public final static int STATE_SYNC_PENDING = 4;
    public final static int STATE_SYSTEM_ACTIVE = 8;
    public final static int STATE_SYSTEM_STANDBY_PENDING = 16;
    public final static int STATE_SYSTEM_SYNC_PENDING = 32;
    
    // Overall state flags for failover
    private volatile int stateFlags;
    
    Panel mainPanel = new Panel();
	MenuBar menuBar = new MenuBar();
	tea.set.TitledPanel teaSetWidget = new tea.set.TitledPanel();
	Panel extraPanel = new Panel();
	
	private ImageButton3 printTableButton;
	private ImageButton3 printButton;
	private ImageButton3 legendButton;
	private ImageButton3 helpButton;
	private ImageButton3 backButton;
	private ImageButton3 forwardButton;
	private ImageButton2 homeTab;
	private ImageButton2 configurationTab;
	private ImageButton2 monitorModeTab;
	/**
	 * Static so that ConfigLoadThread, a static nested class, can enable and disable it.
	 */
	private static ImageButton3 refreshButton;
	private static ImageButton3 searchButton;
	private ImageButton2 contextTab;
	private ImageButton2 systemTab;
	private ImageButton2 configTab;
	private ImageButton2 monitorTab;
	
	/**
	 * Guards addNotify so the inset correction runs only once.
	 */
	boolean sizeAdjusted = false;
	
	/**
	 * Ticket lock held by handleMenuAction for one menu action, so a menu click that arrives while
	 * an earlier action's modal dialog is open is dropped.
	 */
	private SingleTicketLock menuHistory = new SingleTicketLock();
	
	/**
	 * Reset by applyConfigCommands at the start of every send and set when the user cancels the
	 * CLI preview; confirmUnappliedChanges reads it after applying to tell a cancelled apply from
	 * a completed one.
	 */
	private boolean commandCanceled;
	
	static String discardAndRefreshMessage = "There are changes to the configuration that have not been applied to the device.  Do you want to discard your changes and refresh with the latest device configuration?";
	
	static String configParseErrorMessage = FirewallUtils.getProductName() + " has encountered a"
		+ " configuration command statement that " + FirewallUtils.getProductName()
		+ " does not support.  Configuration parsing has been stopped.  "
		+ FirewallUtils.getProductName() + " access is now limited to the Home and"
		+ " Monitoring views during the current session.  To regain access to" + " the rest of "
		+ FirewallUtils.getProductName() + ", use the command line"
		+ " interface window to fix the unsupported command statement and then" + " refresh "
		+ FirewallUtils.getProductName() + " with the modified device" + " configuration.";
	
	
	/**
	 * Picks the Swing look and feel from the com.cisco.pdm.gui.LookAndFeel system property: "java"
	 * or "metal" forces the cross-platform one and "native" the system one. Any other value, or
	 * none, uses the system look and feel unless it is GTK, and falls back to cross-platform when
	 * GTK or Motif ends up active. Failures are printed and the current look and feel is kept; the
	 * per-look colors and the standard font are applied afterwards either way.
	 */
	private void setupLookAndFeel() {
		boolean forceJavaLAF = false;
		boolean forceNativeLAF = false;
		String laf = System.getProperty("com.cisco.pdm.gui.LookAndFeel");
		if(laf != null) {
			forceJavaLAF = (laf.equalsIgnoreCase("java")
							    || laf.equalsIgnoreCase("metal"));
			forceNativeLAF = laf.equalsIgnoreCase("native");
		}

		try {
			if(forceJavaLAF) {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			else if(forceNativeLAF) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			else {
				// Do not load the GTK LookAndFeel; switch to the cross platform
				// LookAndFeel if GTK or Motif ends up in use.
				String lfName = UIManager.getSystemLookAndFeelClassName();
				if(lfName.endsWith("GTKLookAndFeel") == false) {
					UIManager.setLookAndFeel(lfName);
				}
				// Reads back what is actually installed, since the system look and feel was
				// skipped for GTK and setLookAndFeel may have failed.
				lfName = UIManager.getLookAndFeel().getClass().getName();
				if(lfName.endsWith( "GTKLookAndFeel")
					|| lfName.endsWith( "MotifLookAndFeel"))
				{
					UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName());
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Apply any additional settings for the type of LookAndFeel in use.
		String lfName = UIManager.getLookAndFeel().getClass().getName();
		if(lfName.endsWith( "MetalLookAndFeel")) {
			applyMetalColors();
		}
		else if(lfName.endsWith("MotifLookAndFeel")) {
			applyMotifColors();
		}
		else if(lfName.endsWith("WindowsLookAndFeel")) {
			applyWindowsColors();
		}

		// Applies the standard font to all UI property keys whose names
		// end with ".font".
		for(Enumeration e = UIManager.getDefaults().keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// UIManager defaults can hold non-String keys, and only a String key can end with
			// ".font".
			if(key instanceof String == false) {
				continue;
			}
			String s = (String)key;
			if(s.endsWith( ".font") == false) {
				continue;
			}
			UIManager.put(s, UiConstants.standardFont);
		}
	}
	
	// Sets controls to standard background color
	private void applyMetalColors() {
		String[] types = {
			"Button", "CheckBox", "Label", "Panel", "RadioButton",
			"TabbedPane", "TableHeader"
		};
		for(int i = 0; i < types.length; ++i) {
			String key = types[i] + ".background";
			UIManager.put(key, UiConstants.controlColor);
		}
	}

	// Sets the tree background color and turns off default capable buttons
	private void applyMotifColors() {
		UIManager.put("Tree.background", UiConstants.controlColor);
		
		UIManager.put("Button.defaultCapable", Boolean.FALSE);
	}

	// Sets the frame background to the standard color
	private void applyWindowsColors() {
        setBackground(UiConstants.controlColor);
    }
	
	public AppContext(Applet applet, String configPath ) {
		// Auto-loading window with the defaults of the next constructor.
		this(applet, configPath, true);
	}
	
	public AppContext(Applet applet, String configPath, boolean autoLoad ) {
		// Defaults: platform 1, context mode true, multiContext false, transparent false, mode 0.
		this(applet, configPath, autoLoad, 1, true, false, false, 0);
	}
	
	/**
	 * Builds the whole window in a fixed order: look and feel, static mode flags, menus chosen by
	 * platform and mode, the status bar, bars and buttons, layouts, card views and listeners. It
	 * ends showing the Home card with the tools disabled; it loads no configuration itself, since
	 * windowOpened starts the first load.
	 */
	public AppContext(Applet applet, String configPath,
			boolean autoLoad, int platform, boolean isContextMode, boolean isMultiContext,
			boolean isTransparentMode, int mode) {
		// The frame wrapper is told whether an applet is present.
		super(applet != null);

		setupLookAndFeel();
		
		// Published early: getInstance, getDevice and the other static helpers return this window
		// from here on.
		instance = this;

		this.applet = applet;
		// Without an applet the window is not connected, and the configuration is read from local
		// files.
		this.connected = applet != null;
		FirewallUtils.configPath = configPath;
		this.autoLoad = autoLoad;
		
		// These are static, so the last constructed window sets them for every caller of
		// isContextMode, isTransparentMode and the multiContext checks.
		AppContext.contextMode = isContextMode;
		AppContext.multiContext = isMultiContext;
		AppContext.transparentMode = isTransparentMode;

		setBackground(UiConstants.controlColor);
		setTitle( "Cisco " + FirewallUtils.getProductName());
		CliContext.addHomeSubdir("/.asdm");
		
		// Created before any menu item is wired, since updateFirewallItems calls setReloadEnabled
		// on it.
		reloadStatusPanel = new ReloadStatusPanel(new ReloadPanel());
			
		setMenuBar(menuBar);
		
		// The four Tools layouts differ only at the tail: debug adds Print memory and Run GC,
		// single-firewall adds the Java console item, and the last layout has neither.
		if (CliContext.isDebugEnabled() && CliContext.isSingleFirewall()) {
	        toolsMenuItems = new MenuItem[] {
	        		cliItem,
	        		pingItem,
	        		new MenuItem("-"),
	        		serviceGroupsItem,
	        		new MenuItem("-"),
	        		fileMgmtItem,
	        		upgradeItem,
	        		new MenuItem("-"),
	        		systemReloadItem,
	        		new MenuItem("-"),
	        		printMemoryItem,
	        		runGcItem,
	        		javaConsoleItem
	        };
		} else if (!CliContext.isDebugEnabled() && CliContext.isSingleFirewall()) {
	        toolsMenuItems = new MenuItem[] {
	        		cliItem,
	        		pingItem,
	        		new MenuItem("-"),
	        		serviceGroupsItem,
	        		new MenuItem("-"),
	        		fileMgmtItem,
	        		upgradeItem,
	        		new MenuItem("-"),
	        		systemReloadItem,
	        		new MenuItem("-"),
	        		javaConsoleItem
	        };
		} else if (CliContext.isDebugEnabled() && !CliContext.isSingleFirewall()) {
	        toolsMenuItems = new MenuItem[] {
	        		cliItem,
	        		pingItem,
	        		new MenuItem("-"),
	        		serviceGroupsItem,
	        		new MenuItem("-"),
	        		fileMgmtItem,
	        		upgradeItem,
	        		new MenuItem("-"),
	        		systemReloadItem,
	        		new MenuItem("-"),
	        		printMemoryItem,
	        		runGcItem
	        };
		} else {
	        toolsMenuItems = new MenuItem[] {
	        		cliItem,
	        		pingItem,
	        		new MenuItem("-"),
	        		serviceGroupsItem,
	        		new MenuItem("-"),
	        		fileMgmtItem,
	        		upgradeItem,
	        		new MenuItem("-"),
	        		systemReloadItem
	        };
		}		

        // Get the platform specific menu items
		if (platform != 2) {
			// Change the label depending on the platform
			if (platform == 3) {
		        // Platform 3 gets its own About label; the other platforms except 2 name the
		        // platform from FirewallUtils.
		        aboutItem.setLabel("About Cisco Adaptive Security Appliance (ASA)");
			} else {
		        aboutItem.setLabel("About Cisco " + FirewallUtils.getPlatformName() +
		        	" Security Appliance");
			}
		  	// Same eight menus in both platform branches; only the File items and the About label
		  	// differ.
		  	menus = new Menu[] {
		    		fileMenu,
		    		rulesMenu,
		    		searchMenu,
		    		tableViewMenu,
		    		optionsMenu,
		    		toolsMenu,
		    		wizardsMenu,
		    		helpMenu
		    };
	        // multiContext is tested before context mode here, so a single-context device gets the
	        // log-save layout even when contextMode is true.
	        if (!multiContext) {
	        	configMenuItems = new MenuItem[]{
	        			refreshDeviceItem,
	        			factoryResetItem,
	        			new MenuItem("-"),
	        			showRunConfigItem,
	        			new MenuItem("-"),
	        			saveFlashItem,
	        			saveTftpItem,
	        			saveStandbyItem,
	        			saveLogItem,
	        			new MenuItem("-"),
	        			printItem,
	        			new MenuItem("-"),
	        			clearCacheItem,
	        			clearLogItem,
	        			new MenuItem("-"),
	        			exitItem
	   	        };
	        } else if (isContextMode) {
	        	configMenuItems = new MenuItem[]{
	        			refreshDeviceItem,
	        			factoryResetItem,
	        			new MenuItem("-"),
	        			showRunConfigItem,
	        			new MenuItem("-"),
	        			saveFlashItem,
	        			saveTftpItem,
	        			saveStandbyItem,
	        			saveAllFlashItem,
	        			new MenuItem("-"),
	        			printItem,
	        			new MenuItem("-"),
	        			clearCacheItem,
	        			clearLogItem,
	        			new MenuItem("-"),
	        			exitItem
	    	        };
	        } else {
	        	configMenuItems = new MenuItem[]{
	        			refreshDeviceItem,
	        			factoryResetItem,
	        			new MenuItem("-"),
	        			showRunConfigItem,
	        			new MenuItem("-"),
	        			saveFlashItem,
	        			saveTftpItem,
	        			saveStandbyItem,
	        			new MenuItem("-"),
	        			printItem,
	        			new MenuItem("-"),
	        			clearCacheItem,
	        			clearLogItem,
	        			new MenuItem("-"),
	        			exitItem
	    	        };
	        }


			// Each group sits at the same index as its menu in menus; the menu loop below relies
			// on this pairing.
			menuItemGroups = new MenuItem[][] {
						configMenuItems,
						ruleMenuItems,
						searchMenuItems,
						tableViewMenuItems,
						optionsMenuItems,
						toolsMenuItems,
						wizardMenuItems,
						helpMenuItems
			};
			
		}
		else {
	        // The platform-2 layouts leave out the factory reset item.
	        aboutItem.setLabel("About Cisco Firewall Services Module");
		  	menus = new Menu[] {
		    		fileMenu,
		    		rulesMenu,
		    		searchMenu,
		    		tableViewMenu,
		    		optionsMenu,
		    		toolsMenu,
		    		wizardsMenu,
		    		helpMenu
		    };
		  	
	        // Here context mode is tested first, the reverse of the other branch, so context mode
	        // always adds Save All on this platform.
	        if (contextMode) {
		        configMenuItems = new MenuItem[]{
			        		refreshDeviceItem,
			        		new MenuItem("-"),
			        		showRunConfigItem,
			        		new MenuItem("-"),
			        		saveFlashItem,
			        		saveTftpItem,
			        		saveStandbyItem,
			        		saveAllFlashItem,
			        		new MenuItem("-"),
			        		printItem,
			        		new MenuItem("-"),
			        		clearCacheItem,
			        		clearLogItem,
			        		new MenuItem("-"),
			        		exitItem
				        };
	        } else if (!multiContext) {
		        configMenuItems = new MenuItem[]{
			        		refreshDeviceItem,
			        		new MenuItem("-"),
			        		showRunConfigItem,
			        		new MenuItem("-"),
			        		saveFlashItem,
			        		saveTftpItem,
			        		saveStandbyItem,
			        		saveLogItem,
			        		new MenuItem("-"),
			        		printItem,
			        		new MenuItem("-"),
			        		clearCacheItem,
			        		clearLogItem,
			        		new MenuItem("-"),
			        		exitItem
				        };
	        } else {
		        configMenuItems = new MenuItem[]{
			        		refreshDeviceItem,
			        		new MenuItem("-"),
			        		showRunConfigItem,
			        		new MenuItem("-"),
			        		saveFlashItem,
			        		saveTftpItem,
			        		saveStandbyItem,
			        		new MenuItem("-"),
			        		printItem,
			        		new MenuItem("-"),
			        		clearCacheItem,
			        		clearLogItem,
			        		new MenuItem("-"),
			        		exitItem
				        };
	        }

			menuItemGroups = new MenuItem[][] {
						configMenuItems,
						ruleMenuItems,
						searchMenuItems,
						tableViewMenuItems,
						optionsMenuItems,
						toolsMenuItems,
						wizardMenuItems,
						helpMenuItems
			};
		}
				
        // Add the status bar
        StatusBar statusBar = StatusBar.getInstance();
        addComponent(statusBar, "South");
        // Measured after adding, so that the status bar's height can be subtracted from the window
        // height when sizing configPanel.
        southHeight = statusBar.getPreferredSize().height;
        addWindowListener(this);
		
		// The chooser, context bar and centered panel exist only in context mode; code that
		// touches contextChooser, contextBar or centeredPanel has to be guarded the same way.
		if (contextMode) {
			centeredPanel = new CenteredPanel();
			// The subclass keeps the chooser at least 100 pixels wide and falls back to 100 by 21
			// when the superclass reports no size.
			contextChooser = new ChoiceCombo() {
				public Dimension getPreferredSize()
				{
					Dimension dim = super.getPreferredSize();

					if (dim != null)
					{
						dim.setSize(Math.max(100, dim.width), dim.height);
					}
					else
					{
						dim = new Dimension(100, 21);
					}

					return dim;
				}
			};
			contextItemListener = new ContextItemListener();
			contextChooser.addItemListener( contextItemListener );
			contextLabel = new Label("Context:");
			contextLabel.setFont(UiConstants.labelFont);
	        contextBar = new BevelPanel(LayoutMode.HIGHLIGHT, LayoutMode.SHADOW, LayoutMode.FACE, 2, PDMImages.ciscoLogo );
			contextBar.setShowTopEdge( true );
			contextBar.setShowBottomEdge( true );	
			contextBar.setInsets(new Insets(5, 3, 5, 3));	
		}
		
		// System-side bar with its own Configuration and Monitoring tabs, driven by
		// SubViewListener and put on screen by ModeSwitchListener.buildLayout(false).
		viewBar = new BevelPanel(LayoutMode.HIGHLIGHT, LayoutMode.SHADOW, LayoutMode.FACE, 2, null);
		viewBar.setShowTopEdge(false);
		viewBar.setShowBottomEdge(true);
		viewBar.setInsets(new Insets(5, 3, 5, 3));
	
		configTab = new ImageButton2("Configuration", PDMImages.configNormal, PDMImages.configHighlight, !contextMode, 1);
		monitorTab = new ImageButton2("Monitoring", PDMImages.monitorNormal, PDMImages.monitorHighlight, !contextMode, 1);

		configTab.setWidth(114);
		monitorTab.setWidth(104);
		
		viewSwitcher = new SubViewListener();
        configTab.addActionListener( viewSwitcher );
        monitorTab.addActionListener( viewSwitcher );		

        configTab.setActionCommand( "Configuration" );
        monitorTab.setActionCommand( "Monitoring" );
        
		viewBar.addContent(configTab);
		viewBar.addContent(monitorTab);
        
		currentSubView = "Configuration";
		
		viewSwitcherPanel.setLayout(subViewLayout);
		
		// In context mode the logo goes on contextBar, so navPanel gets none and drops its top
		// edge because contextBar sits directly above it.
		navPanel = new BevelPanel(LayoutMode.HIGHLIGHT, LayoutMode.SHADOW, LayoutMode.FACE, 2, contextMode ? null : PDMImages.ciscoLogo );
		if (contextMode) {
			navPanel.setShowTopEdge( false );
		} else {
			navPanel.setShowTopEdge( true );
		}
		navPanel.setShowBottomEdge( true );
		navPanel.setInsets(new Insets(5, 3, 5, 3));
	
		homeTab = new ImageButton2("Home", PDMImages.homeNormal, PDMImages.homeHighlight, !contextMode, 1);
		configurationTab = new ImageButton2("Configuration", PDMImages.configNormal, PDMImages.configHighlight, !contextMode, 1);
		monitorModeTab = new ImageButton2("Monitoring", PDMImages.monitorNormal, PDMImages.monitorHighlight, !contextMode, 1);
		if (contextMode) {
			homeTab.setWidth(84);
			configurationTab.setWidth(114);
			monitorModeTab.setWidth(104);
		} else {
			homeTab.setWidth(84);
			configurationTab.setWidth(84);
			monitorModeTab.setWidth(84);
		}

		// Built in every mode because getCurrentPath and setBusy read them, but added to a bar
		// only in context mode.
		contextTab = new ImageButton2("Context", PDMImages.contextNormal, PDMImages.contextHighlight, true, 1);
		systemTab = new ImageButton2("System", PDMImages.systemNormal, PDMImages.systemHighlight, true, 1);
		contextTab.setWidth(84);
		systemTab.setWidth(84);
		
		// The button labelled Save is stored as printButton; actionPerformed treats it like the
		// status-bar save button and offers a save to flash.
		printButton = new ImageButton3("Save", PDMImages.save, PDMImages.saveH, true, 1);
		refreshButton = new ImageButton3("Refresh", PDMImages.refresh, PDMImages.refreshH, true, 1);
		helpButton = new ImageButton3("Help", PDMImages.help, PDMImages.helpH, true, 1);
		printButton.setHeight(60);
		refreshButton.setHeight(60);
		helpButton.setHeight(60);
		
		backButton = new ImageButton3("Back", PDMImages.back, PDMImages.backH, true, 1);
		forwardButton = new ImageButton3("Forward", PDMImages.fwd, PDMImages.fwdH, true, 1);		
		// Back and Forward start disabled, showing their dimmed images.
		backButton.setNormalImage( PDMImages.backD );
		backButton.setEnabled( false );
		backButton.setHeight(60);
		forwardButton.setNormalImage( PDMImages.fwdD );
		forwardButton.setEnabled( false );
		forwardButton.setHeight(60);
		
		searchButton = new ImageButton3("Search", PDMImages.tb_search, PDMImages.tb_search, true, 1);
		searchButton.setHeight(60);
		searchButton.setEnabled( true );
		
		// Browsing history starts at the Context/Home path, the same shape getCurrentPath builds
		// for the Home view.
		DMBrowser.init(this, "Context" + DMBrowser.PATH_SEPARATOR + "Home" );
		
		navListener = new NavigationListener();
        
		homeTab.addActionListener( navListener );
        configurationTab.addActionListener( navListener );
        monitorModeTab.addActionListener( navListener );
		
        homeTab.setActionCommand( "Home" );
        configurationTab.setActionCommand( "Configuration" );
        monitorModeTab.setActionCommand( "Monitoring" );
        
		navPanel.addContent(homeTab);
		navPanel.addContent(configurationTab);
		navPanel.addContent(monitorModeTab);
		
		// In context mode navPanel takes the chooser after a rule; otherwise navPanel also takes
		// the browsing and action buttons below.
		if (contextMode) {
			navPanel.addRule( 20 );
			navPanel.addSpacer( 5 );
			Panel contextPanel = new Panel();
			contextPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 0, 0) );
			contextPanel.add( contextLabel );
			contextPanel.add( contextChooser );
	        navPanel.addContent( contextPanel );
		} else {
			navPanel.addRule(35);
		}
		
                
		modeListener = new ModeSwitchListener();
		
		contextTab.addActionListener( modeListener );
		systemTab.addActionListener( modeListener );
		
		contextTab.setActionCommand( CONTEXT_MODE_NAME );
		systemTab.setActionCommand( SYSTEM_MODE_NAME );
		
		if (contextMode) {
			contextBar.addContent(contextTab);
			contextBar.addContent(systemTab);
			contextBar.addRule(35);
		}
		
		if (contextMode) {
			contextBar.addContent(backButton);
			contextBar.addContent(forwardButton);
			contextBar.addRule(35);
			contextBar.addContent(searchButton);
			contextBar.addRule(35);
			contextBar.addContent(refreshButton);
			contextBar.addContent(printButton);
			contextBar.addContent(helpButton);
		} else {
			navPanel.addContent(backButton);
			navPanel.addContent(forwardButton);
			navPanel.addRule(35);
			navPanel.addContent(searchButton);
			navPanel.addRule(35);
			navPanel.addContent(refreshButton);
			navPanel.addContent(printButton);
			navPanel.addContent(helpButton);
		}		
				
		// This frame handles all toolbar and status-bar buttons through actionPerformed.
		backButton.addActionListener( this );
		forwardButton.addActionListener( this );
		refreshButton.addActionListener( this );
		printButton.addActionListener( this );
		helpButton.addActionListener( this );
		
		StatusBar.saveButton.addActionListener(this);
		StatusBar.refreshButton.addActionListener(this);
		StatusBar.ignoredButton.addActionListener(this);
		StatusBar.connButton.addActionListener(this);
		StatusBar.sslButton.addActionListener(this);

		searchButton.addActionListener( this );
				
		if (contextBar != null) {
			contextPanelHeight = contextBar.getPreferredSize().height;
		}
	    // Context mode adds the context bar's height minus 10 pixels; for example, a 40-pixel bar
	    // gives 678 + 40 - 10 = 708.
	    windowHeight = WINDOW_HEIGHT + (contextMode ? contextPanelHeight-10 : 0);
		setSize(WINDOW_WIDTH, windowHeight );
		
		GridBagLayout layout = new GridBagLayout();
	 	GridBagConstraints constraints = new GridBagConstraints();
	 	this.addComponent(mainPanel, "Center");
		// Context mode stacks contextBar (row 0, fixed height) over centeredPanel (row 1, takes
		// all extra space); in single mode navPanel and cardPanel go straight into mainPanel
		// below.
		if (contextMode) {
		 	mainPanel.setLayout( layout );
		}
		if (contextMode) {
		 	constraints.gridx = 0;
		   	constraints.gridy = 0;
		   	constraints.gridwidth = 1;
		   	constraints.gridheight = 1;
		   	constraints.weightx = 1;
		   	constraints.weighty = 0;		   	
		   	constraints.anchor = GridBagConstraints.NORTHWEST;
		   	constraints.fill = GridBagConstraints.HORIZONTAL;
		   	layout.setConstraints( contextBar, constraints );

			mainPanel.add(contextBar);
			
			// The system-side panels are built only in context mode, so systemConfigPanel and
			// failoverPanel are null in the other modes.
			failoverPanel = new FailoverMonitoringPanel();		
			systemConfigPanel = new com.cisco.pdm.gui.context.ConfigurationPanel();
			if (systemConfigPanel != null) {
				systemConfigPanel.ensureInitialized(platform);
			}
			
	    	constraints.gridx = 0;
	    	constraints.gridy = 1;
	    	constraints.gridwidth = 1;
	    	constraints.gridheight = 1;
	    	constraints.weightx = 1;
	    	constraints.weighty = 1;
	    	constraints.anchor = GridBagConstraints.NORTHWEST;
	    	constraints.fill = GridBagConstraints.BOTH;
	    	layout.setConstraints( centeredPanel, constraints );

	    	mainPanel.add( centeredPanel );
	 	}
			
		// Shared by both modes: navPanel in row 0 and cardPanel in row 1, inside
		// centeredPanel.innerPanel in context mode and inside mainPanel otherwise.
		GridBagLayout layout1 = new GridBagLayout();
		GridBagConstraints constraints1 = new GridBagConstraints();

		constraints1.gridx = 0;
		constraints1.gridy = 0;
		constraints1.gridwidth = 1;
		constraints1.gridheight = 1;
		constraints1.weightx = 1;
		constraints1.weighty = 0;
		constraints1.anchor = GridBagConstraints.NORTHWEST;
		constraints1.fill = GridBagConstraints.HORIZONTAL;
		layout1.setConstraints(navPanel, constraints1);
		
		if (contextMode) {
			centeredPanel.innerPanel.setLayout(layout1);
			centeredPanel.innerPanel.add(navPanel);
		} else {
			mainPanel.setLayout(layout1);
			mainPanel.add(navPanel);
		}
		
		cardPanel = new CardPanel();
		// The firewall tab needs a platform other than 2 on a routed single-context device; the
		// inspect tab also needs platform 3.
		boolean isFirewallTab = (platform != 2 && !multiContext && !isTransparentMode);
		boolean isInspectTab = (platform == 3 && !multiContext && !isTransparentMode);
		configView = new ConfigurationPanel(autoLoad, isFirewallTab, isInspectTab);
		
		// Wires and fills every menu from its paired item group.
		for(int i = 0; i < menus.length; ++i) {
            Menu topMenu = menus[i];
            menuBar.add(topMenu);
            // Rules, Search and View items are handled by configView. Every other item is handled by
            // this frame.
            boolean useDirectRules = (topMenu == rulesMenu || topMenu == searchMenu || topMenu == tableViewMenu);
            for(int j = 0; j < menuItemGroups[i].length; ++j) {
                MenuItem menuItem = menuItemGroups[i][j];
                // On platform 2, multiple-context or transparent devices the VPN wizard item is
                // skipped entirely: it gets no listener and is not added to its menu.
                if ((platform == 2 || multiContext || isTransparentMode) && (menuItem == vpnWizardItem)) continue;
                if (useDirectRules == false) {
                    menuItem.addActionListener(this);
                } else {
                	menuItem.addActionListener(configView);
                }
                if (menuItem.getLabel().trim() != "-") {
                	//Add to Contextual Search
                	SearchEngine.addItem("Menu > "+
            			topMenu.getLabel()+" > "+menuItem.getLabel(),
            			menuItem.getLabel(),false);
                }
                topMenu.add(menuItem);                
            }
        }		
		
    	// constraints1 is reused for row 1; GridBagLayout.setConstraints keeps a copy, so the
    	// values set earlier for navPanel are unaffected.
    	constraints1.gridx = 0;
    	constraints1.gridy = 1;
    	constraints1.gridwidth = 1;
    	constraints1.gridheight = 1;
    	constraints1.weightx = 1;
    	constraints1.weighty = 1;
    	constraints1.anchor = GridBagConstraints.NORTHWEST;
    	constraints1.fill = GridBagConstraints.BOTH;
    	layout1.setConstraints( cardPanel, constraints1 );

    	if (contextMode) {
    		centeredPanel.innerPanel.add(cardPanel);
    	} else {
    		mainPanel.add(cardPanel);
    	}		
		
        navPanelHeight = navPanel.getPreferredSize().height;
		configHeight = 30;
				
		// The height left for configPanel; for example, with a 20-pixel status bar, no context bar
		// and a 70-pixel nav panel: 678 - 20 - 0 - 70 - 30 - 10 = 548.
		int configbase = windowHeight - southHeight - contextPanelHeight -
			navPanelHeight - configHeight - 10;

		CliContext.logDebugAt("component height: task = " + navPanelHeight +
				"config =" + configHeight + "configbase=" + configbase, 2);
			
		configPanel = new Panel();
		configPanel.setSize(WINDOW_WIDTH, configbase);
		
		configPanel.setLayout(new BorderLayout());
					
		helpModules = new Hashtable();
		// Context index 1 uses the other home help module.
		if (FirewallUtils.getContextIndex() == 1) {
			homeHelpModule = "con_home";
		}
		helpModules.put( HOME_VIEW, homeHelpModule );
		helpModules.put( CONFIGURATION_VIEW, "config_interfaces" );
		helpModules.put( MONITORING_VIEW, "mon_logging" );
		helpModules.put( SYS_CONFIG_HELP_KEY, "system_config_interfaces" );
		helpModules.put( SYS_MONITOR_HELP_KEY, "failover_system" );
		
		syslogConnection = new SyslogConnection();
		
		systemMonitorView = new SystemTabPanel();

		monitorView = new com.cisco.pdm.gui.monitor.SsmSupport();
		
		statusPanel = new HomePageStatusPanel();

		// setRefreshNeeded reaches updateRefreshButton while currentMode is still null, so only
		// the flag is reset and the button keeps its initial images.
		setSecureState(false);
		setRefreshNeeded(false);
		
		// contextTab is always built above, so the mode starts as Context and is overwritten with
		// SINGLE_FW_MODE outside context mode.
		if( contextTab != null ) {
			currentMode = CONTEXT_MODE_NAME;
			contextTab.setEnabledFlag( false );
		}			
		
		if (!contextMode) {
			currentMode = AppContext.SINGLE_FW_MODE;	
		}
		
		// Only the Home and Configuration cards are added here; the first firewall load adds the
		// Monitoring card.
		cardPanel.addCard(systemMonitorView, HOME_VIEW);
		currentView = HOME_VIEW;
		homeTab.setEnabledFlag( false );
		
		setToolsEnabled( false );
		
		// Applies the starting mode to the wizard, service-group and reload items before any
		// configuration exists.
		modeListener.updateModeState();
		
	    // A Ctrl-click on the bar holding the logo opens HostNameMouseListener's host-name prompt.
	    if (!contextMode) {
	    	if (navPanel.contentPanel != null) {
	    		navPanel.contentPanel.addMouseListener(new HostNameMouseListener(this));
	    	}
	    } else {
			if (contextBar.contentPanel != null) {
				contextBar.contentPanel.addMouseListener(new HostNameMouseListener(this));
			}
		}

		if (contextMode) {
			viewSwitcherPanel.add(systemConfigPanel, CONFIG_VIEW_NAME);
			viewSwitcherPanel.add(failoverPanel, MONITOR_VIEW_NAME);
		}

		hostNameListener = new RuleGridAccessor(this);
        saveStandbyItem.setEnabled(false);
        
        cardPanel.addCard(configView, CONFIGURATION_VIEW);
        // Home stays the visible card until navigation changes it.
        cardPanel.showCard(HOME_VIEW);
        configView.validate();
        monitorView.validate();
	}
	
	/**
	 * Enables System Reload and the status panel's reload control unless read-only. On a
	 * multiple-context device outside system mode the menu item is turned off, and the panel
	 * control is turned off only outside context mode, otherwise left as it was.
	 */
	public void updateFirewallItems() {
		if (readOnlyMode) {
			systemReloadItem.setEnabled(false);
			reloadStatusPanel.setReloadEnabled(false);
		} else if (multiContext && !currentMode.equals(SYSTEM_MODE_NAME)) {
			systemReloadItem.setEnabled(false);
			if (!contextMode) {
				reloadStatusPanel.setReloadEnabled(false);
			}
		} else {
			systemReloadItem.setEnabled(true);
			reloadStatusPanel.setReloadEnabled(true);
		}	
	}

	/**
	 * File Management and Upgrade follow the same rule as System Reload: off when read-only or
	 * when a multiple-context device is not in system mode.
	 */
	public void updateSystemItems() {
		if (readOnlyMode) {
			fileMgmtItem.setEnabled(false);
			upgradeItem.setEnabled(false);
		} else if (multiContext && currentMode != SYSTEM_MODE_NAME) {
			fileMgmtItem.setEnabled(false);
			upgradeItem.setEnabled(false);
		} else {
			fileMgmtItem.setEnabled(true);
			upgradeItem.setEnabled(true);
		}
	}
	
	public static boolean isContextMode() {
		return contextMode;
	}
	
	// Returns true if transparent mode otherwise false
	public static boolean isTransparentMode() {
		return transparentMode;
	}	
	
	/** True when the configuration view offers the VPN page (the home page then shows VPN status). */
	public static boolean isVpnSupported() {
		return getInstance().configView.isVpnEnabled();
	}

	public static boolean isMultiContextMode() {
		return !multiContext;
	}

	/**
	 * True when a multiple-context device is shown in its system context.
	 */
	public static boolean isSystemContext() {
		return multiContext && SYSTEM_MODE_NAME.equals(getInstance().currentMode);
	}

	/**
	 * True unless the system context is shown: a single firewall or a security context.
	 */
	public boolean isCurrentContextFirewall() {
		return !SYSTEM_MODE_NAME.equals(currentMode);
	}

	/**
	 * Re-applies the current mode (system or a firewall context) to the mode-dependent menus and
	 * tools, as a mode switch does.
	 */
	public static void refreshContextMode() {
		getInstance().modeListener.updateModeState();
	}

	/**
	 * Rebuilds contextNames and the chooser from systemDevice's contexts, sorted by
	 * ObjectSorter.STRING_COMPARATOR. Without a system device, both are left empty.
	 */
	public void refreshContextList() {
		// Raised first, so the removals and additions below start no context switch through
		// ContextItemListener.
		populatingContexts = true;
		contextChooser.removeAllItems();
		contextNames.removeAllElements();
		if( systemDevice != null ) {
			Enumeration e = systemDevice.getContexts().valueEnumerator();
			ContextConfig entry;
			String name;
			int size;
			while (e.hasMoreElements()) {
				entry = (ContextConfig)e.nextElement();
				if( entry != null ) {
					name = entry.getContextName();
					contextNames.addElement(name); // Add name to end of list
				}
			}
			size = contextNames.size();

	        // Sort contexts by name.
	        for (int i = 1; i < size; i++) {
	            // Insertion sort in place: each name moves left while it compares lower than its
	            // neighbour, so equal names keep their enumeration order; for example, [b, a, c]
	            // becomes [a, b, c] after one move.
	            for (int j = i; j > 0 && ObjectSorter.STRING_COMPARATOR.compare(contextNames.elementAt(j), contextNames.elementAt(j - 1)) < 0; j--) {
	                Object temp = contextNames.elementAt(j);
	                contextNames.removeElementAt(j);
	                contextNames.insertElementAt(temp, j - 1);
	            }
	        }

	        // Add sorted contexts to UI list.
	        for (int i = 0; i < size; i++) {
	            String s = (String)contextNames.elementAt(i);
	            // Only the chooser label is shortened: an 18-character name keeps its first 12
	            // characters plus the three-character ELLIPSIS, 15 in all, while contextNames
	            // keeps the full name at the same index.
	            if(s.length() > MAX_CONTEXT_NAME_LENGTH) {
	            	// Truncate long names so that users can see full list of contexts
	                contextChooser.addOption( s.substring(0, (MAX_CONTEXT_NAME_LENGTH - ELLIPSIS.length())) + ELLIPSIS);
	            } else {
	            	contextChooser.addOption( s );
	            }
	        }
		}
	       populatingContexts = false;
	}
	
	public static AppContext getInstance()
	{
		return instance;
	}
	
	public static AppContext getMainInstance() {
		return instance;
	}
	
	public void setCachePath(String s) {
		// A null path also disables the Clear Cache item.
		cachePath = s;
		clearCacheItem.setEnabled(cachePath != null);
	}
	
	public void enableMultiContextMode() {
		AppContext.multiContext = true;
	}
	
	/**
	 * Null before the first firewall load and after dispose.
	 */
	public static FirewallConfig getDevice() {
		return getInstance().firewallDevice;
	}

	/** Runs the built model's loader commands (syslog messages, OSPF neighbors) on the managed device. */
	public static com.cisco.pdm.pdmdata.CliResponseHandler getCommandHandler() {
		// Both timeout variants forward to sendCommand and do not use the session argument; the
		// plain variant uses executeCommand. getDevice is called on each use, so a handler made
		// earlier follows a reload that replaces firewallDevice.
		return new com.cisco.pdm.pdmdata.CliResponseHandler() {
			public String handleWithTimeout(String cliCommand) throws InterruptedException {
				return getDevice().sendCommand(cliCommand);
			}
			public String handleWithSession(String cliCommand, com.cisco.pdm.auth.Session session) throws InterruptedException {
				return getDevice().sendCommand(cliCommand);
			}
			public String handle(String cliCommand) {
				return getDevice().executeCommand(cliCommand);
			}
		};
	}
	
	/** A device on the small licence tier (16 users or fewer) gets the narrower URL-filter buffer ranges. */
	public boolean isLimitedDevice() {
		return getDevice().isLicenseSmall();
	}

	public static SystemConf getSystemDevice() {
		return getInstance().systemDevice;
	}

	/**
	 * The system device, which holds the interfaces that contexts are given.
	 */
	public static SystemConf getContextManager() {
		return getSystemDevice();
	}
	
    /**
     * System mode lists systemDevice.savedMessages; other modes list
     * firewallDevice.extraCommands. A null list gives an empty panel.
     */
    public void showCommandsIgnored() {
        final UnrecognizedCommandsPanel content = new UnrecognizedCommandsPanel();
        Vector commands;
        if (currentMode.equals(SYSTEM_MODE_NAME)) {
        	commands = AppContext.getInstance().systemDevice.savedMessages;
        } else {
        	commands = firewallDevice.extraCommands;
        }
	    // Checked for null, so a device without the list still opens the dialog, just empty.
	    final int size = (commands == null) ? 0 : commands.size();
        for (int i = 0; i < size; i++) {
            String s = (String) commands.elementAt(i);
            content.appendCommand(s + '\n');
        }
        FrameDialog.showDialog(CliContext.getFrame(), "Commands Ignored by " + FirewallUtils.getProductName(), true,
				    content, "OK", null, "Help", null, "show_commands_ignored");
    }
    
    public void showSslInfo() {
        PromptDialog.displayTitledMessage(this, "SSL Information", FirewallUtils.getProductName() + " uses Secure Socket Layer (SSL) to secure"
			+ " the communication with your Device.  Please click the SSL icon"
			+ " in your browser's status bar for more details about the" + " certificate being used.", 0);
    }
    
    public void showConnectionStatus() {
    	// Without a status panel no dialog is shown.
    	if (statusPanel == null) return;
    	
    	String dialogTitle = "Connection to Device";
    	
    	// Reset before showing, so each opening reports fresh state.
    	statusPanel.resetStatus();
    	
    	// Reconnect disables itself, then restarts only the parts the panel reports as
    	// disconnected: monitoring by re-feeding the device, syslog only when its connection state
    	// is 1, and the SsmSupport login.
    	ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				statusPanel.reconnectButton.setEnabled(false);
				if (statusPanel.isMonitoringDisconnected()) {
					monitorView.onConfigChanged(firewallDevice);					
				}
				if (statusPanel.isSyslogDisconnected() && (syslogConnection.getState() == 1)) {
					syslogConnection.updateDevice(firewallDevice);
				}
				if (statusPanel.isSsmSecurityDisconnected() || statusPanel.isSsmMonitoringDisconnected()) {
					SsmSupport.getInstance().loginToCsc();
				}					
			}
		};
		// The panel is reused across openings, so the listener is removed once the modal dialog
		// returns; without that, each opening would add another listener and one click would
		// reconnect several times.
		statusPanel.reconnectButton.addActionListener(listener);

        FrameDialog.showDialog(CliContext.getFrame(), dialogTitle, true, statusPanel, "OK", null, "Help", null, "device_connection_status");
        
        statusPanel.setResizeEnabled(false);
        
        // listener removal
        statusPanel.reconnectButton.removeActionListener(listener);
    }
    
    /**
     * Sends the configuration through TopologyUpdateDialogs; the loader retries while the result
     * is neither 0 nor -2 and exits the application on -2.
     */
    int syncConfigs(boolean fastCheck) {
        return (new TopologyUpdateDialogs(this, firewallDevice)).sendConfiguration(fastCheck);
    }
    
    /**
     * Records distinct change times from the device: the first one after clearRefreshState only
     * stores the time, and any later different time raises refreshNeeded. For example, times 100,
     * 100, 250 leave the count at 1 after the first two and set refreshNeeded at 250. The button
     * is not redrawn here; updateRefreshButton has to run to show the state.
     */
    public void noteConfigChangeTime(long configTime) {
        // Only update refresh and change-tracking information while 
        // a config load isn't running.
        if (suppressRefresh) {
            return;
        }
        // While a load is in flight no change is recorded; the load clears the refresh state when
        // it starts.
        if (configBusy) {
            return;
        }
        if (configTime != lastConfigChangeTime) {
            lastConfigChangeTime = configTime;
            if (configChangeCount > 0 && !refreshNeeded) {
                refreshNeeded = true;
            }
            configChangeCount++;
        }
    }
    
    public void setUiLocked(boolean lock) {
    	uiLocked = lock;
    }

    public boolean isUiLocked() {
        return uiLocked;
    }    
    
    private void setRefreshNeeded(boolean isNeeded) {
        refreshNeeded = isNeeded;
        updateRefreshButton();
    }

    public static boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    /**
     * Called when a load starts and before each non-system, non-flash command send, so the next
     * reported change time starts a new count.
     */
    public void clearRefreshState() {
        lastConfigChangeTime = 0;
        configChangeCount = 0;
        setRefreshNeeded(false);
    }
    
    /**
     * Switches the refresh button to its red images and warning tooltip while a refresh is needed,
     * to the normal ones otherwise, and mirrors the state on the status bar; system mode, or a
     * mode not yet set, leaves everything untouched.
     */
    public void updateRefreshButton() {
    	boolean isNeeded = isRefreshNeeded();
    	
    	if (currentMode == null || isSystemMode()) {
    		return;
    	}
    	
        tea.set.TooltipManager tooltips = tea.set.TooltipManager.getInstance();
        if (isNeeded) {
            refreshButton.setHoverImage(PDMImages.refreshRed);
            refreshButton.setSelectedImage(PDMImages.refreshRedH);
            tooltips.register(refreshButton, "Device configuration changed by other users -- Refresh Configuration" );
        }
        else {
            refreshButton.setHoverImage(PDMImages.refresh);
            refreshButton.setSelectedImage(PDMImages.refreshH);
            tooltips.register(refreshButton, " Refresh Configuration ");
        }
        refreshButton.validate();
        refreshButton.repaint();
        StatusBar.setRefreshNeeded(isNeeded);
    }

    public synchronized void setState(int state) {
        stateFlags = state;
    }

    // Keeps only the system standby and system sync bits
    public synchronized void clearStateFlags() {
        stateFlags = stateFlags & 0x30;
    }

    // Sets the sync pending bits
    public synchronized void setSyncFlags() {
        // 0x24 is STATE_SYNC_PENDING | STATE_SYSTEM_SYNC_PENDING, 4 + 32.
        stateFlags = stateFlags | 0x24;
    }

    // Sets the sync pending bits
    public synchronized void setPendingFlags() {
        // applyConfigCommands calls this after a forced send is confirmed; firewall sends then
        // keep prompting until clearStateFlags drops bit 4, and system sends keep prompting while
        // bit 32 is set, which clearStateFlags keeps.
        stateFlags = stateFlags | 0x24;
    }

    public synchronized int getStateFlags() {
        return stateFlags;
    }
    
    public void addNotify() {
        // Grows the frame by its insets once, so the content area keeps the size set in the
        // constructor, and moves every child down and right by the insets to match.
        Dimension size = getSize();
        if (sizeAdjusted) return;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component components[] = getComponents();
        for (int i = 0 ; i < components.length ; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        sizeAdjusted = true;
    }

	/**
	 * Handles the actions of the toolbar buttons, the status bar buttons
	 * and the menu items.
	 */
	public void actionPerformed( final ActionEvent event ) {
		// Every button and menu action is ignored while a load or save holds configBusy.
		if (configBusy) {
			return;
		}
		Object source = event.getSource();
		CliContext.logDebugAt( source.toString()+" command="+event.getActionCommand()+" \nparam="+event.paramString()+" \n source="+event.getSource(), 2);
        // Menu items can also deliver tea.set ActionObjectEvents; those are dropped here, and only
        // plain ActionEvents from menu items reach handleMenuAction.
        if ((event instanceof tea.set.ActionObjectEvent) && (event.getSource() instanceof MenuItem)) {
            return;
        }
        if (source == legendButton) {
            showAboutDialog(event);
        }
        else if (source == helpButton) {
            showHelpForScreen(event);
        }
        else if (source == refreshButton) {
        	// Marks the load as user-requested so the loader reports "refreshed".
        	refreshRequested = true;
        	refreshConfig();
        }
        else if (source == StatusBar.refreshButton) {
        	// The status-bar refresh button asks before refreshing; only result 1 starts the
        	// refresh.
        	int option = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                    refreshNeededTitle, refreshNeededMessage, 1, "Yes", "No",
                    null, null, null);
			if (option == 1) {
				refreshRequested = true;
				refreshConfig();
			}	
        }
        else if (source == backButton) {
             browseBack();
        }
        else if (source == forwardButton) {
             browseForward();
        }
        else if (source == StatusBar.ignoredButton) {
            showCommandsIgnored();
        } else if (source == StatusBar.connButton) {
        	showConnectionStatus();
        } else if (source == StatusBar.sslButton) {
        	showSslInfo();
        }
        else if (source == printButton || source == StatusBar.saveButton) {
			// The toolbar Save button and the status-bar save button share this confirm-then-save
			// path.
			int resp = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), saveRunningTitle, saveRunningMessage, 1, "Yes", "No", null, null, null);
			if (resp == 1) {
				saveRunningToFlash();
			}
        }
        else if (source == printTableButton) {
            setSaveDirty(false);
        }
        else if (source instanceof MenuItem) {
    		handleMenuAction(event);
        } else if (source == searchButton) {
        	showContextSearch();
        }
	}
	
	
	/**
	 * Launch the search dialog for the search the entire contents
	 * of the product context
	 */
	public void showContextSearch() {
		boolean searchRestricted;

		// Search is restricted when context index 2 has no sensor loaded or context index 1 has no
		// SsmSupport connection.
		if((FirewallUtils.getContextIndex() == 2 && !configView.isSensorLoaded())
		    || (FirewallUtils.getContextIndex() == 1 && !SsmSupport.getInstance().isConnected()))
		{
			searchRestricted = true;
		}
		else {
			searchRestricted = false;
		}

		SearchEngine.showSearchEngine(getMainInstance().getFrame(), searchRestricted);
	}
	
    public boolean checkPendingChanges(String message) {
    	// Delegates to configView.confirmLeave; callers abort their action when it returns false.
    	return configView.confirmLeave(message);
    }
    
    private boolean confirmUnappliedChanges(String message) {
        // System-side counterpart of checkPendingChanges: with unapplied system-panel changes it
        // offers Apply, Discard or Cancel and returns true only when the caller may go on. A false
        // return also tells DMBrowser that the browse step was cancelled.
        if (systemConfigPanel.hasUnappliedChanges()) {
		      int response = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
		                UNAPPLIED_CHANGES_TITLE,
		                message,
		                1,
		                "Apply Changes",
		                "Discard Changes",
		                "Cancel",
		                null, null);
		      if (response == FrameDialog.RESULT_OK) {
		          // Preset to cancelled: applyConfigCommands clears it when it sends, so if
		          // applying never reaches a send, or the preview is cancelled, the flag is still
		          // set and the switch is refused.
		          this.setCommandCanceled(true);
		          systemConfigPanel.applyPanelChanges();
		    	  if (this.isCommandCanceled()) {
		    		DMBrowser.browsingCanceled();
		    		return false;
		    	  }
		      } else if (response == FrameDialog.RESULT_CANCEL) {
		    	  systemConfigPanel.discardPanelChanges();
		      } else {
		    	  DMBrowser.browsingCanceled();
		    	  return false;
		      }
	    }
	    return true;
    }
    
    private void confirmSaveToStandby() {
    	// Uses the system device's root status when one is loaded, else the firewall's: statuses
    	// 1, 2 and 3 each show their message and stop, and any other status asks for confirmation
    	// and then writes to standby.
    	int ft = (systemDevice != null 
    			? systemDevice.getRootObject() : firewallDevice.getRootObject()).getStatus();
    	String ft_fail = null;
    	if (ft == 1) {
    		ft_fail = noStandbyMessage;
    	} else if (ft == 2) {
    		ft_fail = standbyFailoverDisabledMessage;
    	} else if (ft == 3) {
    		// Fills {0} of licenseMissingMessage with the model name.
    		ft_fail = MessageFormat.format(licenseMissingMessage, new String[] {getDevice().getModelName()});
    	}
    	
		if (ft_fail != null) {
	        PromptDialog.displayTitledMessage(this, standbySaveTitle, ft_fail, 0);
	        return;
		}
        
        final int resp = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
				standbySaveTitle, standbySaveMessage,
				1, "Apply", "Cancel", null,
				null, null);

     	if (resp == FrameDialog.RESULT_OK) {
           saveToStandby();
     	}  	
    }
	
	/**
	 * Dispatches one File, Options, Tools, Wizards or Help item. Each branch that returns early
	 * releases the lock itself, and the normal path releases it at the end.
	 */
	void handleMenuAction(ActionEvent event) {
		Object source = event.getSource();

        // Make sure only a single instance of the menu item is active.
        int lockid = menuHistory.tryAcquire();
        // A non-positive ticket means another menu action still holds the lock, so this click is
        // dropped.
        if (lockid <= 0)
            return;

		if(source == refreshDeviceItem) {
			refreshConfig();
		}
		else if(source == factoryResetItem) {
			// Factory reset is refused in transparent or multiple-context mode and on feature
			// levels MODEL_KIND_B and MODEL_KIND_C.
			if (transparentMode || multiContext) {
				String mode = transparentMode ? "Transparent Firewall" : "Multiple Context";
	        	PromptDialog.displayMessage(this, "Factory default configuration is not supported in " + mode + " mode.", 0 );
	        	menuHistory.release(lockid);
	            return;
			}
    		
			if ((getDevice().getModelFeatureLevel() == FirewallConfig.MODEL_KIND_B) || (getDevice().getModelFeatureLevel() == FirewallConfig.MODEL_KIND_C)) {
	    		PromptDialog.displayMessage(this,
		    			"Factory default configuration is not supported in " + getDevice().getModelName() + ".",
		    			0);
		        	menuHistory.release(lockid);
	    		return;
			}
			DeviceResetPanel panel = new DeviceResetPanel();
            FrameDialog.showDialog(CliContext.getFrame(), "Reset Device to the Factory Default Configuration", true, panel, "OK", "Cancel", "Help", panel, "reset_device_to_factory_default");
		}
		else if (source == saveFlashItem) {
			// The menu path confirms with Apply/Cancel and the toolbar path with Yes/No; both
			// proceed only on result 1.
			int resp = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), saveRunningTitle, saveRunningMessage, 1, "Apply", "Cancel", null, null, null);
			if (resp == 1) {
				saveRunningToFlash();
			}
		}
		else if (source == saveAllFlashItem) {
			int resp = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), saveAllTitle, saveAllMessage, 1, "Apply", "Cancel", null, null, null);
			if (resp == 1) {
				saveAllToFlash();
			}
	  	}		
		else if (source == saveStandbyItem) {
			confirmSaveToStandby();
		}
		else if (source == saveTftpItem) {
			// Tells the dialog whether the system configuration is the one to save.
			new SaveConfigTftpDialog( CliContext.getFrame(), currentMode.equals(SYSTEM_MODE_NAME) );
		}
		else if(source == showRunConfigItem) {
            // Opens the running configuration as a device URL in the browser; nothing happens when
            // no browser is available.
            if(FeatureFlags.isBrowserAvailable()) {
                try {
                    String runContext = "exec/show%20running-config";
                    String codeBase = CliContext.getCodeBase();
                    if (currentMode.equals(SYSTEM_MODE_NAME)) {
                    	if (systemDevice != null) {
                        	runContext = systemDevice.getSnmpSettings().getShowRunningConfigPath();
                        	codeBase = systemDevice.getSnmpSettings().getBaseUrl();
                    	}
                    } else {
                    	if (firewallDevice != null) {
                        	runContext = firewallDevice.getCommandLock().getShowRunningConfigPath();
                        	codeBase = firewallDevice.getCommandLock().getBaseUrl();
                    	}
                    }
                    // The path is appended with no separator, so the code base has to end with
                    // one; HostNameMouseListener stores code bases with a trailing slash.
                    String url = codeBase + runContext;
                    CliParams.invokeBrowser("displayURL", new Object[] { url });
                } catch (Exception e) {
                    e.printStackTrace();
                    PromptDialog.displayMessage(this, "Unable to show the running configuration.", 2);
                }
            }
		}
		else if (source == saveLogItem) {
			saveLogBufferToFlash();
		}
		else if(source == clearCacheItem) {
			clearCache();
		}
		else if (source == clearLogItem) {
			clearLogBuffer();
		}
		else if(source == exitItem) {
			// Same close sequence as windowClosing: let the configuration view prompt, then
			// confirm before exiting.
			closeOpenWindows();
			confirmExit();
		}			
		else if (source == preferencesItem) {
			PreferencesDialog.show();
		}
        else if (source == showIgnoredItem) {
            showCommandsIgnored();
        }
		else if (source == cliItem) {
            FirewallContextPaths cl;
            // The CLI goes through the system device's SNMP settings in system mode and the
            // firewall command lock otherwise; both are FirewallContextPaths.
            if (currentMode.equals(SYSTEM_MODE_NAME)) {
            	cl = systemDevice.getSnmpSettings();
            } else {
            	cl = firewallDevice.getCommandLock();
            }
            if (cliPanel == null) {
                cliPanel = new CliPanel(firewallDevice, cl);
            } else {
                cliPanel.clearInput();
                cliPanel.updateMode(firewallDevice, cl);
            }
            FrameDialog.showDialogNoParent("Command Line Interface", true, cliPanel.panel, "Close", null, "Help", cliPanel, "command_line_interface");
            String dialogTitle = "Confirm Configuration Refresh";
            String confirmMessage = "Changes were made to the running configuration " +
				"via the CLI and are not currently visible in " +
				FirewallUtils.getProductName() + ".  It is recommended to refresh " +
				FirewallUtils.getProductName() + " by getting a current copy of the" +
				" running configuration from the device.  Do you want to" +
				" refresh now?";
            // After the modal CLI closes, a pending flag means commands went through it, and on
            // confirmation a user-requested refresh starts; the flag is cleared either way so the
            // next CLI session starts clean.
            if (cliPanel.isPending() && FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                        dialogTitle, confirmMessage, 1, "Yes", "No",
                        null, null, null) == FrameDialog.RESULT_OK) {
				refreshRequested = true;
				refreshConfig();
            }
            cliPanel.clearPending();
        }
        else if (source == pingItem) {
            PingPanel ping = new PingPanel();

            try {
				ping.setTitle("Ping");
				// A veto from these setters is ignored and the panel is shown anyway.
				ping.setOption(0);
			} catch (PropertyVetoException e) {
			}
            ping.pingModel = firewallDevice;
            ping.pinger.onActivate(ping);
            FrameDialog.showDialog(CliContext.getFrame(), "Ping", true, ping, "Close", null, "Help", ping.pinger, "ping");
        }
        else if (source == featureSearchItem) {
            showContextSearch();
        }
		else if (source == serviceGroupsItem) {
			// Service groups, the VPN wizard and the startup wizard all require applying or
			// discarding pending edits first.
			if (!checkPendingChanges(unappliedProceedMessage)) {
	        	menuHistory.release(lockid);
	            return;
			}
			ServiceGroupDialog2 dlg = new ServiceGroupDialog2(CliContext.getFrame(), firewallDevice, 6);
			dlg.setVisible( true );
		}
        else if (source == fileMgmtItem) {
            FlashFileBrowserPanel fmap = new FlashFileBrowserPanel();
            new FileManagerPanel(fmap).showDialog();
        }
        else if (source == upgradeItem) {
            final FlashUploadPanel uploadSoftPanel = new FlashUploadPanel();
            FrameDialog.showDialog(uploadSoftPanel, "Upload Image From Local PC", true, uploadSoftPanel, "Close", null, "Help", new ImageUploadPanel(uploadSoftPanel, 1), "upload_image_from_local_pc");
        }
        else if (source == systemReloadItem) {
            ReloadSchedulingPanel reloadPanel = new ReloadSchedulingPanel();
            ReloadController controller = new ReloadController(reloadPanel);
            // The reload status panel is suppressed while the modal reload dialog is open and
            // restored when it closes.
            reloadStatusPanel.setSuppressed(true);
            FrameDialog.showDialog(CliContext.getFrame(), "System Reload", true, reloadPanel, "Close", null, "Help", controller, "system_reload");
            reloadStatusPanel.setSuppressed(false);
        }
		else if (source == vpnWizardItem) {
            // When the device's eventLog reports enabled, the wizard is refused with a message.
            if (firewallDevice.eventLog.getEnabled()) {
                PromptDialog.displayMessage(this,
                    FirewallUtils.getProductName() + " has found that the" +
                    " Easy VPN Remote feature is enabled on your device." +
                    "  VPN Wizard, which configures your device as a VPN" +
                    " headend device, is disabled as a result.",
                    2);
                menuHistory.release(lockid);
                return;
            }
            if (!checkPendingChanges(unappliedProceedMessage)) {
	        	menuHistory.release(lockid);
	            return;
			}
			ModalDialog dialog = new ModalDialog(CliContext.getFrame(), "VPN Wizard", true);
			VpnWizardFrame panel = new VpnWizardFrame();
            new VpnWizardPanel2(panel, firewallDevice, dialog);
            dialog.setSize(panel.getSize());
            dialog.add(panel);
            dialog.setVisible(true);
		}
        else if (source == javaConsoleItem) {
            System.out.println("Calling showConsole...");
            try {
                // Loaded by name through reflection; any failure, a missing class included, is
                // printed and ignored.
                Class cls = Class.forName("com.cisco.launcher.Launcher");
                Object objLauncher = cls.newInstance();
                Method method = cls.getDeclaredMethod("showConsole", null);
                method.invoke(objLauncher, null);
            } catch (Exception ex) {
                System.out.println("Exception in invoking Java console");
                ex.printStackTrace();
            }
        }
        else if (source == printMemoryItem) {
            System.out.println("=========Memory stats =======================");
            NumberFormat nf = NumberFormat.getInstance();
            // Values are shown in KiB, formatted with the default locale's grouping.
            System.out.println("Total memory - " + nf.format(Runtime.getRuntime().totalMemory() / 1024));
            System.out.println("Max memory - " + nf.format(Runtime.getRuntime().maxMemory() / 1024));
            System.out.println("Free memory - " + nf.format(Runtime.getRuntime().freeMemory() / 1024));
            System.out.println("=========Memory stats========================");
        }
        else if (source == runGcItem) {
            System.out.println("Running GC, waiting for 10 seconds...");
            Runtime.getRuntime().gc();
            System.out.println("May be GC ran.");
        }
		else if(source == startupWizardItem) {
			if (!checkPendingChanges(unappliedProceedMessage)) {
	        	menuHistory.release(lockid);
	            return;
			}
            StartupWizard dialog = new StartupWizard(CliContext.getFrame());
            dialog.setVisible(true);
		}
		else if(source == helpTopicsItem) {
			DMCommonCtxHelp.doHelp("help_topic");
		}
		else if(source == helpCurrentItem) {
			DMCommonCtxHelp.doHelp(applet);
		}
		else if( source == releaseNotesItem ) {
			String link = ResourceHandler.getValue( "helpReleaseNotesLink" );			
			CliParams.invokeBrowser("displayURL", new Object[] {link});			
		}
		else if( source == gettingStartedItem ) {
			DMCommonCtxHelp.doHelp( ResourceHandler.getValue( "helpGettingStartedLink" ));
		}
		else if(source == glossaryItem) {
			String link =  ResourceHandler.getValue( "helpGlossaryLink" );		
			CliParams.invokeBrowser("displayURL", new Object[] {link});
		}
		else if(source == featureMatrixItem) {
			String link = ResourceHandler.getValue( "helpFeatureMatrix" );		
			CliParams.invokeBrowser("displayURL", new Object[] {link});
		}
		else if (source == legendItem) {
			LegendDialog.showLegend(CliContext.getFrame());
		}
        else if (source == aboutItem) {
            InfoDialog il = new InfoDialog(CliContext.getFrame());
            // A null version string means no device version was read, and the dialog says so
            // instead.
            if (firewallDevice.versionString == null) {
                il.infoText.append(FirewallUtils.getProductName() + " is not loaded" + " from a real " + FirewallUtils.getPlatformName());
            } else {
                il.infoText.append(firewallDevice.versionString);
            }
            il.setVisible(true);
        }
		else if (source == printItem) {
			// Printing goes to configView.printCurrentTable through setSaveDirty.
			setSaveDirty(false);
		}
		else if (source == aboutAsdmItem) {
			AboutDialog aboutDialog = new 
				AboutDialog(CliContext.getFrame());
			aboutDialog.setVisible( true );
		}
		menuHistory.release(lockid);
	}
	/**
	 * After confirmation, deletes each entry directly inside cachePath, last to first; File.delete
	 * fails silently on a non-empty subdirectory, so those stay. A path that is not a directory
	 * makes list return null, and the resulting exception is caught and reported on the console.
	 */
	private void clearCache() {
		if( cachePath == null ) return;
        String title = "Clear " + FirewallUtils.getProductName() + " Cache";
        String message = FirewallUtils.getProductName() + " cache directory, " + cachePath + ", will be cleared.";

		int option = FrameDialog.showLevelMessageWithButtons(CliContext
        		.getFrame(), title, message,
                1, 
                "OK", "Cancel", null, null, null);
                
        if (option == FrameDialog.RESULT_OK) {
			File cacheDir = null;
			String[] files = null;
			try {
				cacheDir = new File( cachePath );
				
				if (cacheDir != null) {
					files = cacheDir.list();					
					for (int i = files.length - 1; i >= 0; i--) {
						File f = new File(cacheDir.getPath() + File.separator + files[i]);
						if (f != null) {
							f.delete();
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Error: clearing cache failed.");
			} finally {
				cacheDir = null;
				files = null;
				System.gc();
			}			
		}
	}
	
	boolean isCommandCanceled() {
		return commandCanceled;
	}
	
	void setCommandCanceled(boolean canceled) {
		this.commandCanceled = canceled;
	}
	
	public boolean applyConfigCommandList(Vector configCommands) {
		// basicOnly true with stateChangingOnly false, dialog shown, file index 0, mode 1.
		return applyConfigCommandsDefault(configCommands, true, false, true);
	}
	
	/**
	 * apply the list of commands
	 */
	public boolean applyFirewallCommands(Vector vector, boolean basicOnly) {

		// basicOnly is passed for both basicOnly and stateChangingOnly.
		return applyConfigCommandsDefault(vector, basicOnly, basicOnly, true);
	}

	/**
	 * apply the list of firewall commands with the given mode
	 */
	public boolean applyFirewallCommandsMode(Vector vector, boolean basicOnly, int mode) {

		// Like applyFirewallCommands but with the caller's mode; mode 3 takes the system reload
		// branch after a successful send.
		return applyConfigCommandsFull(vector, basicOnly, basicOnly, true, 0, mode);
	}
	
	/**
	 * apply the list of commands
	 */
	public boolean applySystemCommands(Vector vector, boolean basicOnly) {

		// Mode 3 selects the system branch in applyConfigCommands: the failover check uses the
		// system bits, and a successful send reloads the system configuration.
		return applyConfigCommandsFull(vector, basicOnly, basicOnly, true, 0, 3);
	}
	

	/**
	 * Apply the commands list.
	 */
	public boolean applyConfigCommandsDefault(Vector configCommands, boolean basicOnly, boolean stateChangingOnly, boolean showDialog) {

		return applyConfigCommandsWithIndex(configCommands, basicOnly, stateChangingOnly, showDialog, 0);
	}

	/**
	 * Apply the Firewall commands list.
	 */
	public boolean applyConfigCommandsWithIndex(Vector configCommands, boolean basicOnly,
	boolean stateChangingOnly, boolean showDialog, int fileIndex) {

		return applyConfigCommandsFull(configCommands, basicOnly, stateChangingOnly, showDialog,
		fileIndex, 1);
	}
	
	/**
	 * Apply the commands list.
	 */
	public boolean applyConfigCommandsFull(Vector configCommands, boolean basicOnly,
		boolean stateChangingOnly, boolean showDialog, int fileIndex, int mode) {

		return applyConfigCommands(configCommands, basicOnly, stateChangingOnly,
		showDialog, fileIndex, mode, null);
	}
	
	public boolean applyCommandsWithoutPrompt(Vector configCommands, boolean basicOnly) {

		// Mode 4: a successful send calls showRefreshError instead of reloading.
		return applyConfigCommands(configCommands, basicOnly, basicOnly, true, 0,
			4, null);
    }
    
    /**
     * Apply the commands list.  All other applyXXXXX methods ultimately
     * call this method.
     */		
   public boolean applyConfigCommands(Vector configCommands, boolean basicOnly,
       boolean stateChangingOnly, boolean showDialog, int fileIndex, int contextMode,
       String cmdLockId)
	{	
		
		// Reset on every call, so confirmUnappliedChanges sees only this send's outcome.
		commandCanceled = false;

	    // A null lock id marks a normal request, which gets the failover check and a reload after
	    // success.
	    CommandSubmitter submit = new CommandSubmitter(firewallDevice, configCommands, cmdLockId);
	    
	    // With the preview_cli preference on and at least one command, the user sees the commands
	    // first; cancelling sets commandCanceled and returns false before anything is sent.
	    if (UserPreferences.getBoolean("preview_cli") && configCommands.size()>0 ) {
	    	if (submit.validateDialog() == false) {
	            commandCanceled = true;
	            StatusBar.setStatusMessage("User cancelled the configuration update operation.");
	        	return false;
	        }
	    }

        boolean ff_request = false;
        if (cmdLockId == null) {
            ff_request = true;
            boolean isSystem = (contextMode == 3);
            int tt = getStateFlags();

    	    // Mask 52 (32 + 16 + 4: system sync, system standby and sync bits) for system sends, 6
    	    // (2 + 4: standby and sync bits) otherwise. For example, flags 16 on a system send
    	    // give 16 & 52 != 0, so the force-send dialog appears, and a refusal reports "to
    	    // standby" because 16 & 16 is set.
    	    if (0 != (tt & (isSystem ? 52 : 6))) {
                if (FailoverStatusDialog.showForceSendDialog(CliContext.getFrame(), isSystem, tt) != 1) {
        	    StatusBar.setStatusMessage("User cancelled configuration update " + ((0 != (tt & (isSystem ? 16 : 2))) ?
                                                  "to standby." : "during config sync."));
        	    return false;
        	}
                // After a forced send the sync bits 4 and 32 are set, so later sends prompt again
                // until those bits are cleared.
                setPendingFlags();
            }
        }
                
		progressDialog = ProgressDialog.forContainer(CliContext.getFrame());
				
		// The result code is read only after setVisible(true) below returns, so this sequence
		// relies on the progress dialog staying up until the background submitter has finished.
		submit.runInBackground(progressDialog, basicOnly, stateChangingOnly, showDialog, fileIndex,
				contextMode, ff_request);

		progressDialog.setTitle("Please wait...");
		
		String statusMessage = " ";
		// The wait text depends on savingToFlash, which is consumed here; a normal send also
		// clears the refresh state unless in system mode.
		if (savingToFlash) {
			if (currentMode.equals(SYSTEM_MODE_NAME)) {
				statusMessage = "Please wait while " + FirewallUtils.getProductName() + " is saving the System configuration to flash memory...";
			} else {
				statusMessage = "Please wait while " + FirewallUtils.getProductName() + " is saving the configuration to flash memory...";
			}
			savingToFlash = false;
		} else {
		    statusMessage = "Please wait while " + FirewallUtils.getProductName() + " is "
			    + "delivering the command(s) to the device...";
		    if (!currentMode.equals(SYSTEM_MODE_NAME)) clearRefreshState();
		}
		progressDialog.setStatusText(statusMessage);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressDialog.getProgressBar().startAnimation();
		
		progressDialog.setVisible(true);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		int resultCode = submit.getResultCode();
		
		// Result 1 on a normal request reloads by mode: 3 reloads the system configuration, 4
		// shows any load error, and others reload the firewall. Result 0 sends the same commands
		// again by calling this method, result 3 reports failure, and any other result counts as
		// success without a reload.
		if (resultCode == 1) {
			if (ff_request) {
	               switch (contextMode) {
	               case 3:
	                     loadSystemConfig(false, basicOnly, stateChangingOnly);
	                     break;
	               case 4:
	               		showRefreshError();
	                     break;
	               default:
	                     refreshAndLoad(false, basicOnly, stateChangingOnly);
	                     break;
	               }
			}
		}
		else if (resultCode == 0) {					
            // Each result 0 repeats the whole sequence, preview and failover prompt included.
            return applyConfigCommands( configCommands, basicOnly, stateChangingOnly, showDialog, fileIndex, contextMode, cmdLockId );
		} else if (resultCode == 3) {
		   return false;
		}

		return true;
	}

		
	/**
     * Send a single command to the device.
	 */
	public static String sendCliCommand(String command,
        FirewallContextPaths lock,
        boolean showProgressDialog) throws InterruptedException
	{
		// The progress flag only enables the preview check: a one-command submitter is built to
		// show the preview, and cancelling returns the string "USER_CANCEL" instead of device
		// output. The command itself always goes straight to executeCommand with the given lock.
		if (showProgressDialog) {
			Vector configCommands = new Vector();
			CommandNode cmd = new CommandNode(command, null, null);
			configCommands.addElement(cmd);
			
			CommandSubmitter submit = new CommandSubmitter(AppContext.getDevice(), configCommands, null);
			
			if (UserPreferences.getBoolean("preview_cli") && submit.validateDialog() == false) {
	        	return "USER_CANCEL";
	        }			
		}
		
		return AppContext.getDevice().executeCommand(command, true, lock);
	}
    
    void showSaveConfigDialog() {        
        Vector content = new Vector();
        FirewallUtils.collectAllRules(firewallDevice, null, RuleTypes.FILTER, content);
    }
	
	void showAboutDialog(ActionEvent e) {
		// The legend button routes here and shows the legend dialog.
		LegendDialog.showLegend( CliContext.getFrame());
	}

	void showHelpForScreen(ActionEvent e) {
		DMCommonCtxHelp.doHelp(applet);
	}
	
	public void browseBack() {
		DMBrowser.autoBrowseBack();
	}

	public void browseForward() {
		DMBrowser.autoBrowseFwd();
	}
	
	public void refreshConfig() {
		// User-level refresh: asks before discarding unapplied edits, then loads the current side
		// afresh.
		refreshAndLoad(false, true);
	}
	
	/**
	 * reload true loads the firewall, plus the system when contextMode is set, and selects Home.
	 * Otherwise the current side is checked for unapplied edits; after confirmation, basicOnly
	 * true starts a fresh load, while false reuses the saved copy through switchToSystemMode or
	 * switchToFirewallMode.
	 */
	public void refreshAndLoad(boolean reload, boolean basicOnly ) {	
		CommandFactory.setHandlerChain(false, multiContext);
		if (reload) {
			startConfigLoad(true, false, true, true, contextMode);
		} else {
			boolean checkChanges = currentMode.equals(SYSTEM_MODE_NAME);
			boolean hasChanges;
			if (checkChanges) {
				hasChanges = systemConfigPanel.hasUnappliedChanges();
			} else {
				hasChanges = configView.hasUnappliedChanges();
			}
			// only show a message if there are changes
			if (hasChanges) {
				int option = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
	                    UNAPPLIED_CHANGES_TITLE, discardAndRefreshMessage,
	                    1, "OK", "Cancel", null, null, null);
				if (option != FrameDialog.RESULT_OK) {
					return;
				}
			}
			if (checkChanges) {
				if (basicOnly) {
					loadSystemConfigFromMode( true );
				} else {
					switchToSystemMode(false);
				}
			} else {
				if (basicOnly) {
					loadFirewallConfig(true);
				} else {
					switchToFirewallMode(false);
				}
			}
		}
	}
	
    public void showRefreshError() {
      // loadConfig fills the one-element array with an error text; a null entry means nothing to
      // report.
      String[] v = new String[1];
      deviceConfig.loadConfig(v);
      if (v[0] != null) {
	FrameDialog.showLevelMessageWithButtons(CliContext
	  .getFrame(), "Refresh error", v[0],
	  0, "OK", null, null,
	  null, null);
      }
    }
       
	public void reloadFirewallConfig(boolean reload) {
		loadFirewallConfig(reload);
	}
	
	public void loadFirewallConfig(boolean loadFirewall) {
		// Loads only the firewall side: startConfigLoad(loadFirewall, false, true, true, false),
		// with no event pump and Home selectable.
		refreshAndLoad(loadFirewall, false, true);
    }
	
	public void reloadFirewallDefault() {
		loadFirewallConfig(false);
	}

    public void reloadWithSync(boolean reload) {
        // Both fullReload and loadHome are true, so the caller's event loop is pumped until the
        // load ends.
        refreshAndLoad(reload, true, true);
    }
	
    public void refreshAndLoad( boolean reload, boolean fullReload, boolean loadHome ) {
        // The thread receives reload as its fullReload; fullReload here only decides whether this
        // call pumps events until the load finishes.
        startConfigLoad(reload, fullReload, loadHome, true, false);
    }
    
	public void loadSystemDefault() {
		loadSystemConfig(false, true, true);
	}
	
	public void loadSystemConfigFromMode( boolean selectHome ) {
		loadSystemConfig(selectHome, false, true);
	}
	
    public void loadSystemConfig(boolean showHomePage, boolean fullReload, boolean loadSystem) {
        // loadSystem is passed in the loadHome position, and the firewall side is not loaded.
        startConfigLoad(showHomePage, fullReload, loadSystem, false, true);
    }

	/**
	 * Starts a ConfigLoadThread unless configBusy is set. configBusy is set before the thread
	 * starts, so actionPerformed and a second startConfigLoad ignore requests until the thread's
	 * finally clears it. With fullReload, this call keeps dispatching AWT events itself until
	 * configBusy drops, so it returns only after the load.
	 */
	public void startConfigLoad(boolean reload, boolean fullReload,
			boolean loadHome, boolean loadFirewall, boolean loadSystem) {
		if (configBusy) return;
		// An older loader that is still alive is interrupted and stopped before a new one replaces
		// it.
		if (configLoadThread != null && configLoadThread.isAlive()) {
			configLoadThread.interrupt();
			configLoadThread.stop();
			configLoadThread = null;
		}
		setBusy(true);		
		// Argument order: reload goes to the thread's fullReload and loadHome to its selectHome.
		configLoadThread = new ConfigLoadThread(this, reload, loadHome, loadFirewall, loadSystem);
        configBusy = true;
        configView.setEnabled(false);
        configLoadThread.start();
        // Clear the refresh indicator and associated saved state.
        clearRefreshState();

		if (fullReload) {
			FeatureFlags.setWaitCursor(false);
			// Dispatch events here until the configuration is loaded
			try {
				EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
				// Manual event pump: active events dispatch themselves, component events go to
				// their source, and anything else is dropped. When this runs on the event thread,
				// it lets the progress dialog and the loader's invokeAndWait calls proceed while
				// the call waits.
				while (configBusy) {
					AWTEvent event = eventQueue.getNextEvent();
    				Object source = event.getSource();
    				if (event instanceof ActiveEvent) {
						((ActiveEvent) event).dispatch();
    				} else if (source instanceof Component) {
        				((Component) source).dispatchEvent(event);
    				}
				}
			} catch(Exception e) { 
				e.printStackTrace();
			}
			FeatureFlags.setWaitCursor(true);
		}
	}

	void saveToStandby() {
	 	// Sends "write standby" with a ConfigBuildFilter through the firewall apply path once
	 	// pending edits are resolved; the cursor is restored on both paths.
	 	Cursor oldCursor = getCursor();
		setCursorType(Cursor.WAIT_CURSOR);
		
		if (!checkPendingChanges("These are changes to the configuration that have not been sent to the device.  Please choose to either apply or to discard the changes before writing the " + "configuration to the standby unit.")) {
			setCursor(oldCursor);
			return;
		}	
	
		Vector vect = new Vector();     
	    ConfigBuildFilter basic = new ConfigBuildFilter();        
	    CommandNode savemeee = new CommandNode("write standby", basic, null);
	    vect.addElement(savemeee);
	    applyFirewallCommands( vect, false);
	    setCursor(oldCursor);
	}
	
	void saveLogBufferToFlash() {
		// Appends the chosen file name to "logging savelog " and sends it with the default message
		// filter.
		LogSaveDialogPanel logSave = new LogSaveDialogPanel();
		
		FileNamePanel namePanel = new FileNamePanel( logSave );
		
		int reply = FrameDialog.showDefaultDialogNoParent(logFileNameTitle, 
        		logSave,
        		namePanel, 
        		saveLogHelpTopic );
				
		if (reply == FrameDialog.RESULT_OK) {
			String command = "logging savelog ";
			command = command + namePanel.getFileName();
			Vector vect = new Vector();
        	new CommandResultFilter(CliContext.getFrame(), null, null);
            CommandNode cmd = new CommandNode( command, OutputFilter.DEFAULT_MESSAGE_FILTER, null );
			vect.addElement(cmd);
			applyFirewallCommands( vect, false);			
		}
	}
	
	void clearLogBuffer() {
		// Confirms, then sends "clear logging buffer" with a result filter bound to the main
		// frame.
		int reply = FrameDialog.showLevelMessageWithButtons(CliContext
              .getFrame(), clearLogTitle, clearLogMessage,
             1, 
             "OK", "Cancel", null, null, null);
			    
        if (reply == FrameDialog.RESULT_OK) {
			String command = "clear logging buffer";
			Vector vect = new Vector();
        	CommandResultFilter applyFilter = new CommandResultFilter(CliContext.getFrame(), null, null);
			CommandNode cmd = new CommandNode( command, applyFilter, null );
			vect.addElement(cmd);
			applyFirewallCommands( vect, false);					
		}		
	}
	
	public void switchToFirewallMode( boolean canceled ) {
		// canceled reloads from the device; otherwise firewallDevice becomes the copy from
		// getStandbyCopy and every context-side view is refilled from it.
		if (canceled) {
	    	reloadFirewallDefault();
		} else {			
			firewallDevice = firewallDevice.getStandbyCopy();		
			configView.populatePanels(firewallDevice);
			monitorView.onConfigChanged(firewallDevice);
			systemMonitorView.getMainPanel().fillData(firewallDevice);
			updateNavigationState();
		}
	}
	
	public void switchToSystemMode(boolean canceled) {
		// canceled reloads the system side from the device; otherwise systemDevice becomes the
		// copy from getSavedCopy and the system panel is redrawn.
		if (canceled) {
			loadSystemDefault();
		} else {			
			systemDevice = systemDevice.getSavedCopy();
			systemConfigPanel.refreshAndShow();
		}
	}
	
	public void applyFirewallChanges(boolean canceled) {
		 // Restores deviceConfig from the snapshot saved by initCertificates and refills the
		 // config panels.
		 if (!canceled) {
			 deviceConfig = deviceConfig.restoreSnapshot();
			 configView.populatePanels(firewallDevice);
		 }
	}

	void setSaveDirty(boolean isDirty) {
		// Delegates to configView.printCurrentTable; the Print menu item routes here.
		configView.printCurrentTable(isDirty);
	}
	
	/**
	 * Throws IllegalArgumentException for a context that systemDevice does not know, and returns
	 * false with a message when the context's configuration URL is HTTP-based, since only disk,
	 * ftp and tftp URLs can be saved.
	 */
	private boolean checkContextUrl( String currentContext ) {
		ContextConfig config = systemDevice.findContext(currentContext);
		if (null == config) {
			throw new IllegalArgumentException("Not able to find current context =" + currentContext);
		}
		if(config.isHttpUrl())
		{
			String msg = "The configuration cannot be saved, because the context " 
				+ currentContext + " is configured to use " + config.getUrlPrefix() 
				+ " as its URL configuration.  Only"
				+ " URL configurations of type disk://, ftp://, tftp:// can be"
				+ " saved."; 
			PromptDialog.displayMessage(this, msg, 2);
			return false;
		}
		return true;
	}

	void saveRunningToFlash() {
		// In context mode with a current context name, the URL check runs first; savingToFlash is
		// cleared before the pending check so a refused check leaves no stale flag.
		if( isContextMode() 
				&& CliContext.getLastMessage().length() != 0 
				&& !checkContextUrl(CliContext.getLastMessage())) return;
		savingToFlash = false;
		
		if (!checkPendingChanges("There are changes to the configuration that have not been sent to the device.  "
			+ "Please choose to either apply or to discard the changes before saving running configuration to flash.")) {
			return;
		}
		
		doSaveRunningToFlash();
	}
	
	/**
	 * Disables both save controls and the config view during the send; finally re-enables them and
	 * clears configBusy and savingToFlash whatever happened. The success message appears only when
	 * the apply path returns true.
	 */
	void doSaveRunningToFlash() {
		try {
			savingToFlash = true;
			printButton.setEnabled(false);
			saveFlashItem.setEnabled(false);
			configView.setEnabled(false);
			
			Vector vect = new Vector();     
			ConfigTextFilter basic = new ConfigTextFilter();        
			CommandNode savemeee = new CommandNode("write mem", basic, null);
			vect.addElement(savemeee);
			
			boolean saved;
			if (currentMode.equals(SYSTEM_MODE_NAME)) {
				saved = applySystemCommands( vect, false );
			} else {
				saved = applyFirewallCommands( vect, false);
			}
			if (!saved) {
				return;
			}
			StatusBar.setStatusMessage("Running configuration successfully saved to flash memory.");			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {			
			saveFlashItem.setEnabled(true);
			printButton.setEnabled(true);
			configBusy = false;
			configView.setEnabled(true);
			savingToFlash = false;
		}
	}
	
	boolean sendConfigCommand( OutputFilter b, String command ) {
		// Sends one command with the given filter through the system or firewall apply path;
		// exceptions are printed and reported as false.
		try {
			Vector vect = new Vector();
			CommandNode cmd = new CommandNode( command, b, null);
			vect.addElement(cmd);
			
			if (currentMode == SYSTEM_MODE_NAME) {
				return applySystemCommands( vect, false );
			} else {
				return applyFirewallCommands( vect, false);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	void saveAllToFlash() {	
		// configBusy is set before the thread starts, so menu and toolbar actions are ignored
		// until SaveAllConfigThread's finally clears it.
		if (!checkPendingChanges("There are changes to the context configurations that have not "
				+ "been sent to the device.  Please choose to either apply or to discard the "
				+ "changes before saving all running configurations to flash.")) {
			return;
		}
		SaveAllConfigThread saveThread = new SaveAllConfigThread( this );
		saveThread.setName( "SaveAllConfigToFlashThread");
		configBusy = true;
		saveThread.start();		
	}

	public void setContextPending(Vector vector) {
		pendingVector = vector;
	}
	
	public void setPendingVector(Vector pending) {
		pendingVector = pending;
	}

	public Enumeration getPendingElements() {
		// null when no pending vector has been set.
		if (pendingVector == null ) return null;
		return pendingVector.elements();
	}
	
	public boolean isSystemMode() {
		return currentMode.equals(SYSTEM_MODE_NAME);
	}
		
	private void setBusy(boolean is) {
    	// Busy turns on the wait cursor, disables the save and refresh buttons and stops events on
    	// all tabs, the context and system tabs included; false reverses all of it.
    	if (is) {
			setCursorType(Cursor.WAIT_CURSOR);
    	} else {
			setCursorType(Cursor.DEFAULT_CURSOR);
    	}    	
    	printButton.setEnabled( !is );
    	StatusBar.saveButton.setEnabled( !is );
    	StatusBar.refreshButton.setEnabled( !is );
    	homeTab.setEventsEnabled(!is);
    	configurationTab.setEventsEnabled(!is);
    	monitorModeTab.setEventsEnabled(!is);
    	if (contextTab != null) {
    		contextTab.setEventsEnabled(!is);
    	}
    	if (systemTab != null) {
    		systemTab.setEventsEnabled(!is);
    	}
	}
	
    public void initCertificates() {
        try {
            deviceConfig = new DeviceConfig();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The snapshot saved here is what applyFirewallChanges restores.
        deviceConfig.saveSnapshot();
    }
    
    private void setReadOnlyMode(boolean isReadOnly) {
    	// Turns the configuration-changing items off or on together and hides the Save toolbar
    	// button, then re-derives the reload, file and upgrade items.
    	readOnlyMode = isReadOnly;
    	refreshDeviceItem.setEnabled(!isReadOnly);
    	factoryResetItem.setEnabled(!isReadOnly);
    	showRunConfigItem.setEnabled(!isReadOnly);
    	saveFlashItem.setEnabled(!isReadOnly);
    	saveAllFlashItem.setEnabled(!isReadOnly);
    	saveTftpItem.setEnabled(!isReadOnly);
    	saveStandbyItem.setEnabled(!isReadOnly);
    	printItem.setEnabled(!isReadOnly);
    	serviceGroupsItem.setEnabled(!isReadOnly);
    	printButton.setVisible(!isReadOnly);
    	
    	updateFirewallItems();
    	updateSystemItems();
    }
	
	void setButtonImage( ImageButton button, boolean isEnabled, Image enabled, Image disabled) {
		// Picks the enabled or disabled image by the flag; the swap happens only through
		// updateButtonImage.
		updateButtonImage( button, isEnabled, (isEnabled ? enabled : disabled) );
	}
	
	void updateButtonImage( ImageButton button, boolean isEnabled, Image image) {
		// Acts only when the enabled state changes, so a repeated call with the same state keeps
		// the current image.
		if( isEnabled != button.isEnabled() ) {
			button.setEnabled( isEnabled );
			button.setImage( image );
			button.repaint();
		}
	}
	
	final void updateNavigationState() {
        // Home and Monitoring are handled differently from Configuration.
        if( currentView.equals(HOME_VIEW ) || currentView.equals( MONITORING_VIEW )) {
        	updateNavigationHelper();
        	setToolsEnabled( false );
        } else {
        	configView.updateToolbar();
        }		
	}
	
	private void updateNavigationHelper() {
	}

	public void setToolsEnabled(boolean enabled) {
		// The Rules and Search menus and the Print item go together; they are disabled for Home,
		// Monitoring and system mode.
		rulesMenu.setEnabled(enabled);
		searchMenu.setEnabled(enabled);
		printItem.setEnabled(enabled);
	}
	
	public void setSecureState(boolean secure) {
	  // secure true marks a save as needed on the status bar; skipped while the status bar has no
	  // save button.
	  if (StatusBar.saveButton != null) {
		StatusBar.setSaveNeeded(secure);
	  }
	}
	
	private void closeOpenWindows() {
		configView.promptBeforeClose();
	}
	
	public SyslogConnection getCommandLineTarget() {
		return syslogConnection;
	}
	
	public boolean isHostContextAllowed() {
		// True only in context mode with a loaded system device whose admin context is the current
		// context name.
		if( systemDevice != null && isContextMode() 
				&& systemDevice.getAdminContext() != null 
				&& systemDevice.getAdminContext().equals(CliContext.getLastMessage()) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Exit either the applet or the application.
	 */
	public void exitApplication() {
	    // Inside the applet, the applet's exitPDM ends the session; standalone, the frame is
	    // disposed.
	    if (applet != null && PDMApplet.getInstance() != null) {
	        PDMApplet.getInstance().exitPDM();
	    } else {
	        dispose();
	    }
	}

	public void dispose() {
		// Stops monitoring first, disconnects SsmSupport for context index 1, and drops the
		// firewall device before the frame is released.
		if (monitorView != null) {
			monitorView.shutdown();
			monitorView = null;
		}	
		if (FirewallUtils.getContextIndex() == 1) {
			SsmSupport.getInstance().disconnect();
		}
		
        firewallDevice = null;
		super.dispose();
	}
	
	public void setBaseTitle(String title) {
		baseTitle = title;
	}
	
	public void updateTitle(String contextName) {
		// With base title B and name " System" the title becomes "B | System"; a null or empty
		// name leaves B, and a preview release appends the suffix.
		String newTitle = baseTitle;
		if (contextName != null && contextName.length() > 0) {
			newTitle = baseTitle + " |" + contextName;
		}
		if(previewRelease) newTitle += standbyTitleSuffix;
		setTitle(newTitle);
	}

	public void windowClosed(WindowEvent e) {
	}
		
	public void windowIconified(WindowEvent e) {
	}
	
	public void windowOpened(WindowEvent e) {
		// The first configuration load starts when the window opens: it loads the firewall, plus
		// the system in context mode, and selects Home.
		refreshAndLoad(true, true);
	}
	
	public void windowClosing(WindowEvent e) {
		closeOpenWindows();
		confirmExit();
	}
	
	private void confirmExit() {
		// Exit happens only through the dialog's OK listener; closing the dialog any other way
		// keeps the window.
		ConfirmExitDialog dialog =
			new ConfirmExitDialog(CliContext.getFrame());
		dialog.setOkListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitApplication();
			}
		});
		dialog.showDialog();		
	}
	
	public void windowDeiconified(WindowEvent e) {
	}
	
	public void windowActivated(WindowEvent e) {
	}
	
	public void windowDeactivated(WindowEvent e) {
	}
	
	public void autoBrowseTo( String link ) {
		// In context mode the link is a mode name for ModeSwitchListener. Otherwise a "Context"
		// link jumps to the next path segment, a device in run mode one takes the link as a view
		// name, and anything else is reported as a broken link.
		if (isContextMode() ) {
			instance.modeListener.actionPerformed( new ActionEvent( instance, ActionEvent.ACTION_PERFORMED, link ));
		} else {
			String next;
			if (link.equals(CONTEXT_MODE_NAME) && (next = DMBrowser.getNextDestAndTrim()) != null) {
				instance.navListener.actionPerformed( new ActionEvent( instance, ActionEvent.ACTION_PERFORMED, next ));
			} else if (FirewallConfig.getCurrentFirewall().isRunModeOne()) {
				instance.navListener.actionPerformed( new ActionEvent( instance, ActionEvent.ACTION_PERFORMED, link ));
			} else  {
				DMBrowser.trapBrokenLink(link);
			}
		}
	}
	
	public String getCurrentPath() {
		// Joins tab labels with PATH_SEPARATOR: the context Configuration view yields Context,
		// Configuration and configView's own path, and the system Monitoring sub view yields
		// System, Monitoring and failoverPanel's path.
		String newPath;
		
		if (!currentMode.equals(SYSTEM_MODE_NAME)) {
			newPath = contextTab.getLabel();
			
			if (currentView.equals(HOME_VIEW)) {
				newPath += DMBrowser.PATH_SEPARATOR + homeTab.getLabel();
			} else if (currentView.equals(CONFIGURATION_VIEW)) {
				newPath += DMBrowser.PATH_SEPARATOR + configurationTab.getLabel() + DMBrowser.PATH_SEPARATOR + configView.getCurrentPath();
			} else if (currentView.equals(MONITORING_VIEW)) {
				newPath += DMBrowser.PATH_SEPARATOR + monitorModeTab.getLabel() + DMBrowser.PATH_SEPARATOR + monitorView.getCurrentPath();
			}
		} else {
			newPath = systemTab.getLabel();
			
			if (currentSubView.equals(CONFIGURATION_VIEW)) {
				newPath += DMBrowser.PATH_SEPARATOR + configTab.getLabel() + DMBrowser.PATH_SEPARATOR + systemConfigPanel.getCurrentPath();
			} else if (currentSubView.equals(MONITORING_VIEW)) {
				newPath += DMBrowser.PATH_SEPARATOR + monitorTab.getLabel() + DMBrowser.PATH_SEPARATOR + failoverPanel.getCurrentPath();
			}
		}
		
		return newPath;		
	}
	
	public void showLink( String link ) {
		if ( !isContextMode() ) {
			link = link.substring(8);
		}
		// Shows a page-not-found message with the link's segments joined by " > ".
		MessageDialog.displayMessage( this, "Page not found:\n" +
		DMBrowser.getLinkDisplaySting(link, " > "),
		3 );
	}
	
	public void updateBrowser() {
		if( configBusy ) return;
		DMBrowser.updateBrowser();
	}
	
	public void reset() {
		// Titles the visible panel with the current path minus its first segment, separators
		// turned into " > ": Context, Configuration, Interfaces becomes "Configuration >
		// Interfaces". Home has no such panel, so nothing is set there.
		com.cisco.pdm.gui.tabs.CardPanel panel = null;
		
		if (!currentMode.equals(SYSTEM_MODE_NAME)) {
			if (currentView.equals(CONFIGURATION_VIEW)) {
				panel = configView;
			} else if (currentView.equals(MONITORING_VIEW)) {
				panel = monitorView;
			}
		} else {
			if (currentSubView.equals(CONFIGURATION_VIEW)) {
				panel = systemConfigPanel;
			} else if (currentSubView.equals(MONITORING_VIEW)) {
				panel = failoverPanel;
			}
		}
		if (panel != null) {
			String pathValue = getCurrentPath();
			pathValue = pathValue.substring(pathValue.indexOf(DMBrowser.PATH_SEPARATOR) + 1).replaceAll(DMBrowser.PATH_SEPARATOR, " > ");
			panel.setTitle(pathValue);			
		}
	}
	
	public ImageButton3 getResultsPanel() {
		return backButton;
	}
	
	public ImageButton3 getSearchPanel() {
		return forwardButton;
	}
	
	public static boolean isAppletMissing() {
		getDevice();
		if (!FirewallConfig.isDetectedFwsm() && !isTransparentMode() && !multiContext ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Switches to the context picked in the chooser. It ignores rebuilds, empty selections and the
	 * active context, puts the chooser back when pending edits block the switch, offers a save to
	 * flash for a modified device, tears down monitoring and syslog for the old context, then
	 * loads the new one by name.
	 */
	class ContextItemListener implements ItemListener {
		 public void itemStateChanged(ItemEvent e) {
			 if (e.getSource() == contextChooser) {
				 if (populatingContexts) return;				 
				 if( contextChooser.getSelectedIndex() == -1 ) return;
				 // The index maps into contextNames, which holds the untruncated names.
				 String selected = (String)contextNames.elementAt(contextChooser.getSelectedIndex());
				 // CliContext.lastMessage holds the active context name; picking it again does
				 // nothing.
				 if ((selected == null) || selected.equals(CliContext.lastMessage)) {
					 return;
				 }
				 if (!checkPendingChanges(unappliedProceedMessage)) {
					 navListener.updateViewState(currentView);
					 modeListener.setContextView(currentMode);
					 contextChooser.selectOption(CliContext.lastMessage);
					 return;
				 }
				 // Check to see if config has been modified but not written to flash
			      if (firewallDevice.isModified()) {
			        final int action = FrameDialog.showLevelMessageWithButtons(CliContext
			          .getFrame(), configModifiedTitle,
			          configModifiedMessage, 1,
			          "Save", "Don't Save", null, null, null);

			        if (action == FrameDialog.RESULT_OK) {
			          saveRunningToFlash();
			        }
			      }
				 
				// Each teardown step can throw; failures are printed and the switch goes on.
				try {
					monitorView.shutdown();
					syslogConnection.disconnect();
					statusPanel.stopListening();
					systemMonitorView.getMainPanel().releaseResources();
					AppContext.reloadStatusPanel.unregister();
				} catch (Exception ex) {
					System.out.println("Exception while switching context..");
					ex.printStackTrace();
				}
				// homeInitialized false makes the next Home visit attach the new context's device
				// instead of updating the old one.
				contextSwitched = false;
				homeInitialized = false;
				clearStateFlags();
				// Set before loading, because the loader reads CliContext.lastMessage for the
				// context id.
				CliContext.lastMessage = selected;
				loadFirewallConfig(true);
				contextChooser.selectOption( selected );
			 }
		 }
	}
	
	/**
	 * Switches between the Context and System modes: it guards unapplied edits on the side being
	 * left, rebuilds centeredPanel.innerPanel for the new side, moves help modules, and then
	 * re-applies the mode-dependent menus and the window title.
	 */
	class ModeSwitchListener implements ActionListener {
		private GridBagConstraints unusedConstraints;
		/**
		 * Created on first use by buildLayout and reused for every later rebuild.
		 */
		private GridBagConstraints constraints;
		private GridBagLayout unusedLayout;
		private GridBagLayout gridLayout;

        /**
         * Runs on every mode switch attempt: changed context interfaces force a load of both sides
         * after an OK-only message; otherwise a pending refresh-needed flag reloads the firewall.
         */
        private void handlePendingRefresh() {
        	if (contextInterfacesChanged) {
        		contextInterfacesChanged = false;
                String title = "Confirm Configuration Refresh";
                String message = "You made changes to the allocated interfaces for the "
    				+ "active security context.  You must refresh "
    				+ FirewallUtils.getProductName() + " to see these changes in the"
    				+ " current security context.\n\nClick OK to refresh.";
                FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), title,
                	message, 0, "OK", null, null, null,
                	null);
        		AppContext.getMainInstance().startConfigLoad(true, false, true, true, true);
        	} else if (refreshNeeded) {
        		loadFirewallConfig(true);
        	}
        }
        
        private void setMenuEnabled(boolean flag) {
        	showIgnoredItem.setEnabled(flag);
        	StatusBar.setIgnoredCommands(flag);
        }
		
		public void actionPerformed(ActionEvent e) {
		  StatusBar.setStatusMessage("");

		  String command = e.getActionCommand();
		  String pendingMode = currentMode;

		  // Warn and refresh any time that we're leaving system mode.
		  if (currentMode.equals(SYSTEM_MODE_NAME)) {
		    // A refused apply still runs the pending refresh and puts the System tab state back
		    // before returning.
		    if (!confirmUnappliedChanges(unappliedProceedMessage)) {
		      handlePendingRefresh();
		      setContextView(currentMode);
		      return;
		    }
		  }
		  handlePendingRefresh();

		  // Leaving Context mode checks the firewall side's pending edits; on refusal the tabs are
		  // put back.
		  if (currentMode.equals(CONTEXT_MODE_NAME)) {
		    if (!checkPendingChanges(unappliedProceedMessage)) {
		      navListener.updateViewState(currentView);
		      setContextView(currentMode);
		      return;
		    }
		  }

		  // Read before switching: while auto-browsing, the next path segment picks the target
		  // view.
		  String nextDestination = DMBrowser.getNextDestAndTrim();
		  boolean autoBrowsing = DMBrowser.isAutoBrowsing();

		  if (command.equals(CONTEXT_MODE_NAME)) {
		    if (!currentMode.equals(CONTEXT_MODE_NAME)) {
		      currentMode = CONTEXT_MODE_NAME;
		      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		      setContextView(currentMode);

		      refreshContextSelection();

		      // innerPanel is hidden while it is emptied and rebuilt, and shown again after
		      // buildLayout.
		      centeredPanel.innerPanel.setVisible(false);
		      centeredPanel.innerPanel.removeAll();

		      buildLayout(true);
		      updateNavigationState();
		      centeredPanel.innerPanel.setVisible(true);
		      // Saves the system help module under the sub view being left, then shows the help
		      // module stored for the current context view.
		      if (currentSubView.equals(CONFIG_VIEW_NAME)) {
		        helpModules.put( SYS_CONFIG_HELP_KEY, DMCommonCtxHelp.getHelpModule());
		      } else {
		        helpModules.put( SYS_MONITOR_HELP_KEY, DMCommonCtxHelp.getHelpModule());
		      }
		      DMCommonCtxHelp.setHelpModule((String) helpModules.get(currentView));
		      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    }

		    // The context side continues auto-browsing through NavigationListener with the next
		    // segment.
		    if (DMBrowser.isAutoBrowsing() ) {
		      instance.navListener.actionPerformed( new ActionEvent( instance,
		          ActionEvent.ACTION_PERFORMED, nextDestination));
		    }
		  } else if (command.equals(SYSTEM_MODE_NAME)) {
		    if (!currentMode.equals(SYSTEM_MODE_NAME)) {
		      currentMode = SYSTEM_MODE_NAME;
		      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              // Pending monitor work is cancelled before the context side is hidden.
              monitorView.cancelPending();
		      setContextView(currentMode);

		      centeredPanel.innerPanel.setVisible(false);
		      centeredPanel.innerPanel.removeAll();

		      buildLayout(false);
		      centeredPanel.innerPanel.setVisible(true);

		      // Stores the context view's help module and restores the one for the current system
		      // sub view.
		      helpModules.put(currentView, DMCommonCtxHelp.getHelpModule());
		      if (currentSubView.equals(CONFIG_VIEW_NAME)) {
		        DMCommonCtxHelp.setHelpModule((String) helpModules.get(SYS_CONFIG_HELP_KEY));
		      } else {
		        DMCommonCtxHelp.setHelpModule((String) helpModules.get(SYS_MONITOR_HELP_KEY));
		      }
		      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    }

		    // The system sub view is re-entered either at the auto-browse target or at
		    // currentSubView, so its panel selection runs again.
		    if (autoBrowsing) {
		      viewSwitcher.actionPerformed(new ActionEvent( viewBar,
		          ActionEvent.ACTION_PERFORMED, nextDestination));
		    } else {
		      viewSwitcher.actionPerformed(new ActionEvent( viewBar,
		          ActionEvent.ACTION_PERFORMED, currentSubView));
		    }
		  } else {
		    // The mode doesn't match one of the two modes above.
		    DMBrowser.trapBrokenLink(e.getActionCommand() + nextDestination);
		    return;
		  }
		  if (!autoBrowsing) {
		    updateBrowser();
		  }
		  updateModeState();

          // Title suffix: " active context: <name>" in Context mode with a known context, "
          // System" in System mode; otherwise nothing, which keeps the old title.
          String name = "";
		  if (currentMode.equals( CONTEXT_MODE_NAME ) ){
			  String lastContext = CliContext.getLastMessage();
			  if (lastContext != null && lastContext.length() > 0) {
				  name = " active context: " + lastContext;
			  }
		  } else if (currentMode.equals(SYSTEM_MODE_NAME)) {
			  name = " System";
		  }
		  if (name.length() > 0) {
			  updateTitle(name);
		  }
		  // The ignored-commands controls follow the visible side's list and stay off when
		  // forceConfig or fixupEnabled is set.
		  if (currentMode.equals(SYSTEM_MODE_NAME)) {
			  if (systemDevice.savedMessages != null && systemDevice.savedMessages.size() > 0
			          && !systemDevice.forceConfig) {
			         setMenuEnabled(true);
			        } else {
			            setMenuEnabled(false);
			        }
		  } else {
			  if (firewallDevice.extraCommands != null && firewallDevice.extraCommands.size() > 0
			          && !firewallDevice.fixupEnabled) {
			         setMenuEnabled(true);
			        } else {
			            setMenuEnabled(false);
			        }
		  }
	}
		
		public void setContextView( String mode ) {
			// Only one tab should be active at a time
			if( mode.equals(CONTEXT_MODE_NAME ) ) {
				contextTab.setEnabledFlag( false );
				systemTab.setEnabledFlag( true );
			} else if( mode.equals(SYSTEM_MODE_NAME ) ) {
				systemTab.setEnabledFlag( false );
				contextTab.setEnabledFlag( true );
			}
		}

		/**
		 * System mode disables wizards, service groups and the rule tools; the other modes enable
		 * wizards and service groups and let updateNavigationState decide the tools. The reload,
		 * file and upgrade items are re-derived in both cases.
		 */
		private void updateModeState() {
			if (currentMode.equals(SYSTEM_MODE_NAME)) {
				wizardsMenu.setEnabled(false);
				serviceGroupsItem.setEnabled(false);
				setToolsEnabled(false);				
			} else {
				wizardsMenu.setEnabled(true);
				serviceGroupsItem.setEnabled(true);		
				updateNavigationState();
			}
			updateFirewallItems();
			updateSystemItems();
		}
		
		private void refreshContextSelection() {
			// Keeps the chooser's selected label across the rebuild from the system device.
			String selected = (String)contextChooser.getSelectedItem();
			refreshContextList();				
			contextChooser.selectOption( selected );
		}
		
		/**
		 * Installs navPanel over cardPanel for the context side, or viewBar over viewSwitcherPanel
		 * for the system side, each with a fixed-height top row and a stretching second row; the
		 * first GridBagLayout installed is replaced at once by the shared gridLayout.
		 */
		private void buildLayout( boolean isContext ) {

			GridBagConstraints initialConstraints = new GridBagConstraints();
			GridBagLayout initialLayout;
			
			initialLayout = new GridBagLayout();
			centeredPanel.innerPanel.setLayout( initialLayout );
		 	
		 	if( isContext ) {
			 	if( constraints == null ) constraints = new GridBagConstraints();
				if( gridLayout == null ) gridLayout = new GridBagLayout();

				centeredPanel.innerPanel.setLayout( gridLayout );
				   	
			    constraints.gridx = 0;
			    constraints.gridy = 0;
			    constraints.gridwidth = 1;
			    constraints.gridheight = 1;
			    constraints.weightx = 1;
			    constraints.weighty = 0;
			    constraints.anchor = GridBagConstraints.NORTHWEST;
			    constraints.fill = GridBagConstraints.HORIZONTAL;
			    gridLayout.setConstraints( navPanel, constraints );

				centeredPanel.innerPanel.add( navPanel );
			    
			    constraints.gridx = 0;
			    constraints.gridy = 1;
			    constraints.gridwidth = 1;
			    constraints.gridheight = 1;
			    constraints.weightx = 1;
			    constraints.weighty = 1;
			    constraints.anchor = GridBagConstraints.NORTHWEST;
			    constraints.fill = GridBagConstraints.BOTH;
			    gridLayout.setConstraints( cardPanel, constraints );

				centeredPanel.innerPanel.add( cardPanel );
		
			    navPanel.validate();
			    cardPanel.validate();
		 	} else {
			 	if( constraints == null ) constraints = new GridBagConstraints();
				if( gridLayout == null ) gridLayout = new GridBagLayout();

				centeredPanel.innerPanel.setLayout( gridLayout );
				   	
			    constraints.gridx = 0;
			    constraints.gridy = 0;
			    constraints.gridwidth = 1;
			    constraints.gridheight = 1;
			    constraints.weightx = 1;
			    constraints.weighty = 0;
			    constraints.anchor = GridBagConstraints.NORTHWEST;
			    constraints.fill = GridBagConstraints.HORIZONTAL;
			    gridLayout.setConstraints( viewBar, constraints );

				centeredPanel.innerPanel.add( viewBar );
			    
			    constraints.gridx = 0;
			    constraints.gridy = 1;
			    constraints.gridwidth = 1;
			    constraints.gridheight = 1;
			    constraints.weightx = 1;
			    constraints.weighty = 1;
			    constraints.anchor = GridBagConstraints.NORTHWEST;
			    constraints.fill = GridBagConstraints.BOTH;
			    gridLayout.setConstraints( viewSwitcherPanel, constraints );

				centeredPanel.innerPanel.add( viewSwitcherPanel );
		 	}
		}
		
	}
	/**
	 * Switches among Home, Configuration and Monitoring on the context side. A device with
	 * fixupEnabled cannot enter Configuration: the stored error is explained and the action falls
	 * back to the current view. Pending edits are checked next; then the chosen card is shown,
	 * monitoring gets the device, help modules are swapped and the toolbar state is refreshed.
	 */
	class NavigationListener implements ActionListener {
		public void actionPerformed( final ActionEvent event ) {
			  String action = event.getActionCommand();
			  String setMode = currentView;
			  // Only Configuration is blocked: error type 1 explains the unsupported command,
			  // types 2 and 5 restrict access to Home and Monitoring, and any other type shows
			  // nothing.
			  if (firewallDevice.fixupEnabled && action.equals(CONFIGURATION_VIEW)) {
	               CommandException fixupRule = firewallDevice.getCommandError();
	               if (fixupRule != null) {
	                   switch (fixupRule.getErrorType()) {
	                   case 1:
	                       StatusBar.setStatusMessage("Unsupported command found.");
		      
	                       FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
	                               "Unsupported Command Found", configParseErrorMessage + "\n\n"
	                               + fixupRule.getMessage(), 1,
	                               "OK", null, "Help", null, "unsup_cmd");
	                       break;
	                   case 2:
	                       if (!action.equals(MONITORING_VIEW)) {
	                           showAuthorizedOnly();
                           }
	                       updateViewState(currentView);
	                       break;
	                   case 5:
	                       if (!action.equals(MONITORING_VIEW)) {
                               String msg = "You are allowed to access only Home and Monitoring views.";
                               StatusBar.setStatusMessage(msg);
                               PromptDialog.displayMessage(AppContext.this, MessageStrings.cancelCommandsMessage, 1);
                           }
                           updateViewState(currentView);
                           break;
                       default:
                           break;
                       }
	               }
	               // Falls back to the current view, so the branches below only re-show it.
	               action = setMode;
			  }
			  // Leaving with unapplied edits needs confirmation; on refusal the tab highlight goes
			  // back.
			  if (!checkPendingChanges(unappliedProceedMessage)) {
				     updateViewState(currentView);
					 return;
			  }
			  String nextDestination = DMBrowser.getNextDestAndTrim();
			  boolean autoBrowsing = DMBrowser.isAutoBrowsing();
			  
			  if( action.equals(HOME_VIEW) ) {
				  // The window starts on Home: the load's own Home navigation attaches the device.
				  if( !currentView.equals(HOME_VIEW ) || !homeInitialized ) {
					  monitorView.cancelPending();
					  currentView = HOME_VIEW;
					  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					  updateViewState(currentView);
	            	  FirewallConfig fw = AppContext.getDevice();
					  // The first visit attaches the device to syslog and the home panel; later
					  // visits update them, refresh monitoring and, for context index 1, reconnect
					  // SsmSupport if needed.
					  if (!homeInitialized) {
						  syslogConnection.setDevice(fw);
						  systemMonitorView.getMainPanel().setData(fw);
						  homeInitialized = true;
					  } else {	
						  syslogConnection.updateDevice(fw);
						  monitorView.onConfigChanged(fw);						  
						  systemMonitorView.getMainPanel().fillData(fw);
						  if (FirewallUtils.getContextIndex() == 1) {
		                	  SsmSupport.getInstance().reconnectIfNeeded();
		                  }						  
					  }
					  cardPanel.showCard( HOME_VIEW );
					  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				  }
				  if (autoBrowsing) {
					  systemMonitorView.getMainPanel().autoBrowseTo(nextDestination);
				  }
			  } else if( action.equals(CONFIGURATION_VIEW) ) {
				  // Entering Configuration activates configView and revalidates its parent so the
				  // card lays out at the current size.
				  if( !currentView.equals(CONFIGURATION_VIEW ) ) {
					  monitorView.cancelPending();
					  currentView = CONFIGURATION_VIEW;
					  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					  updateViewState(currentView);
					  cardPanel.showCard( CONFIGURATION_VIEW );
					  configView.activatePanel();
					  configView.getParent().validate();
					  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				  }
				  if (autoBrowsing) {
					  configView.autoBrowseTo(nextDestination);
				  }
			  } else if( action.equals(MONITORING_VIEW ) ) {
				  if( !currentView.equals(MONITORING_VIEW ) ) {
					  FirewallConfig fw = AppContext.getDevice();
					  currentView = MONITORING_VIEW;
					  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					  updateViewState(currentView);
					  // firewallDevice holds the active context's information
					  monitorView.onConfigChanged(fw);
					  cardPanel.showCard( MONITORING_VIEW );
					  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					  if (FirewallUtils.getContextIndex() == 1) {
				          SsmSupport.getInstance().reconnectIfNeeded();
					  }
				  }
				  // Monitoring re-selects its last page unless auto-browsing supplies a target.
				  if (autoBrowsing) {
					  monitorView.autoBrowseTo(nextDestination);
				  } else {
					  monitorView.reselectLast();
				  }
			  } else {
				  // The view doesn't match one of the three views above.
				  DMBrowser.trapBrokenLink(event.getActionCommand() + nextDestination);
				  return;
			  }
			  if( !autoBrowsing) {
				  updateBrowser();
			  }
			  StatusBar.setStatusMessage( "" );
			  // Stores the help module of the view being left (setMode) and restores the one for
			  // the target view.
			  helpModules.put( setMode, DMCommonCtxHelp.getHelpModule());
			  DMCommonCtxHelp.setHelpModule( (String)helpModules.get(action) );
			  updateNavigationState();  
		}
		
		private void showAuthorizedOnly() {
            String message = "You are authorized to access only Home and Monitoring Views.";
            StatusBar.setStatusMessage(message);
            PromptDialog.displayMessage(AppContext.this, message, 1);
        }

        /**
         * setEnabledFlag(false) marks the tab of the shown view; the other two are re-enabled.
         */
        public void updateViewState( String view ) {
			if( view.equals(HOME_VIEW ) ) {
				homeTab.setEnabledFlag(false);
				monitorModeTab.setEnabledFlag(true);
				configurationTab.setEnabledFlag(true);
			} else if( view.equals(CONFIGURATION_VIEW) ) {
				configurationTab.setEnabledFlag(false);
				homeTab.setEnabledFlag(true);
				monitorModeTab.setEnabledFlag(true);
			} else if( view.equals(MONITORING_VIEW) ) {
				monitorModeTab.setEnabledFlag(false);
				homeTab.setEnabledFlag(true);
				configurationTab.setEnabledFlag(true);
			}
		}
	}
	
	/**
	 * Switches the system side between its Configuration and Monitoring sub views, guarding
	 * unapplied system-panel edits while in Configuration and keeping one help module per sub
	 * view.
	 */
	class SubViewListener implements ActionListener {
		
		public void actionPerformed( final ActionEvent event ) {
		  StatusBar.setStatusMessage( "" );
		  String action = event.getActionCommand();
		  
		  // The check runs whenever the current sub view is Configuration, re-entering it
		  // included; on refusal the tab state is put back.
		  if( currentSubView.equals(CONFIGURATION_VIEW ) ) {
		    if( !confirmUnappliedChanges(unappliedProceedMessage)) {
		      updateSubViewState( currentSubView );
		      return;
		    }
		  }

		  String nextDestination = DMBrowser.getNextDestAndTrim();
		  boolean autoBrowsing = DMBrowser.isAutoBrowsing();

		  if (action.equals(CONFIGURATION_VIEW) ) {
		    subViewLayout.show(viewSwitcherPanel, CONFIG_VIEW_NAME);
		    viewSwitcherPanel.validate();
		    systemConfigPanel.validate();
		    centeredPanel.validate();
		    if (currentSubView.equals(MONITORING_VIEW)) {
		      helpModules.put( SYS_MONITOR_HELP_KEY, DMCommonCtxHelp.getHelpModule());
		    }
		    DMCommonCtxHelp.setHelpModule( (String)helpModules.get(SYS_CONFIG_HELP_KEY) );
		    currentSubView = CONFIGURATION_VIEW;
		    viewBar.validate();
		    if (autoBrowsing) {
		      systemConfigPanel.autoBrowseTo(nextDestination);
		    } else {
		      systemConfigPanel.selectCurrentPanel();
		    }

		  } else if (action.equals(MONITORING_VIEW ) ) {
		    subViewLayout.show(viewSwitcherPanel, MONITOR_VIEW_NAME);
		    failoverPanel.validate();
		    centeredPanel.validate();
		    if (currentSubView.equals(CONFIGURATION_VIEW)) {
		      helpModules.put( SYS_CONFIG_HELP_KEY, DMCommonCtxHelp.getHelpModule());
		    }
		    DMCommonCtxHelp.setHelpModule( (String)helpModules.get(SYS_MONITOR_HELP_KEY) );
		    currentSubView = MONITORING_VIEW;
		    viewBar.validate();
		    if (autoBrowsing) {
		      failoverPanel.autoBrowseTo(nextDestination);
		    } else {
		      failoverPanel.selectFailoverItem();
		    }

		  } 
		  // An action matching neither sub view leaves currentSubView as it was; only the tabs and
		  // the browser history are refreshed.
		  updateSubViewState( currentSubView );  
		  if( !autoBrowsing) {
		    updateBrowser();
		  }
        }
		
		public void updateSubViewState( String subView ) {
			if( subView.equals(CONFIGURATION_VIEW) ) {
				configTab.setEnabledFlag(false);
				monitorTab.setEnabledFlag(true);
			} else if( subView.equals(MONITORING_VIEW) ) {
				monitorTab.setEnabledFlag(false);
				configTab.setEnabledFlag(true);
			}
		}
	}
	
	/**
	 * Ctrl-click prompt that points the window at another device: a non-blank host becomes the new
	 * HTTPS code base, the title is rebuilt around the new host, and a full load of the firewall
	 * (and the system in context mode) starts.
	 */
	static class HostNameMouseListener extends MouseAdapter {
		private final AppContext appContext;

		HostNameMouseListener(AppContext appContext) {
			this.appContext = appContext;
		}

	    // Ctrl-click lets the user pick another device host name.
        public void mouseClicked(MouseEvent e) {
            if (!e.isControlDown()) return;
            Panel content = new Panel();
            content.setSize(360, 50);
            TextField hostnameField = new TextField();
            hostnameField.setSize(216, 28);
            hostnameField.setText(CliContext.getHost2());
            content.add(new Label("Device Host Name: "));
            content.add(hostnameField);
            int resp = FrameDialog.showDialog(CliContext.getFrame(),
                    "Select device", true,
                    content, "OK", "Cancel", null, null, null);
            if (resp == FrameDialog.RESULT_OK) {
                String newHostName = hostnameField.getText().trim();
                // A blank entry changes nothing.
                if (newHostName.equals("")) return;
                CliContext.setCodeBase("https://" + newHostName + "/");
                String currentTitle = appContext.getTitle();
                // Keeps the title up to two characters past the first '-': for the title "A - B"
                // the kept part is "A - ", and the new host is appended.
                int i = currentTitle.indexOf('-');
                currentTitle = currentTitle.substring(0, i+2);
                appContext.setTitle(currentTitle + CliContext.getHost2());
                appContext.startConfigLoad(true, false, true, true, contextMode);
            }
        }
	}
	
	/**
	 * Background loader for one configuration read: it shows a progress dialog, loads the firewall
	 * and then the system configuration as requested, hands the firewall model to the views on the
	 * event thread, and sets read-only state and status text. Its finally block always re-enables
	 * refresh and clears configBusy; as the progress dialog's window listener, it offers an exit
	 * when the user tries to close the dialog after a long wait.
	 */
	static class ConfigLoadThread extends Thread implements WindowListener {
		boolean fullReload;
		boolean selectHome;
		boolean loadFirewall;
		boolean loadSystem;
		long windowOpenTime;
		int retryCount;

		final AppContext appContext;
		
		ConfigLoadThread(AppContext appContext, boolean fullReload, boolean selectHome, boolean loadFirewall, boolean loadSystem) {
			this.appContext = appContext;
			this.loadFirewall = false;
			this.loadSystem = false;
			retryCount = 0;
			this.fullReload = fullReload;
			this.selectHome = selectHome;
			setName("LoadConfigThread");
			this.loadFirewall = loadFirewall;
			this.loadSystem = loadSystem;
			CliContext.logDebugLine("Loading config...loadFirewallConfig="+ loadFirewall +" loadSystemConfig="+ loadSystem);
		}
		
		public void windowActivated(WindowEvent e) {
		}
	
		public void windowDeactivated(WindowEvent e) {
		}
	
		public void windowIconified(WindowEvent e) {
		}
	
		public void windowDeiconified(WindowEvent e) {
		}
		
		public void windowClosed(WindowEvent e) {
		}
		
		public void windowOpened(WindowEvent e) {
			windowOpenTime = System.currentTimeMillis();
		}
		
		private boolean isWaitTooLong() {
			// Long means more than 5000 ms on the progress bar's clock.
			return appContext.progressDialog.getProgressBar().getElapsedTime() > 5000L;
		}
		
		/**
		 * Closing the dialog within five seconds does nothing; later, the user may choose to exit,
		 * which stops this thread and exits the application.
		 */
		public void windowClosing( WindowEvent e ) {
			if (isWaitTooLong()) {
				int option = FrameDialog.showLevelMessageWithButtons(appContext.progressDialog, "Interrupt Configuration Loading",
					new String("You cannot interrupt the configuration loading"
					+ " process.\n" + "However, if you want to exit, click on Exit ASDM.  Otherwise, click on Continue."),
					1, "Exit ASDM", "Continue ",null,null,null);
				if (option != FrameDialog.RESULT_OK) {
					return;
				}
				this.stop();
				appContext.exitApplication();
			}
		}
		
		
		public void run() {
        try {
            // The refresh controls stay off for the whole load, and finally turns them back on.
            setRefreshEnabled(false);
            appContext.progressDialog = ProgressDialog.forContainer(CliContext.getFrame());
            appContext.progressDialog.addWindowListener(this);
            appContext.progressDialog.setDetailFlags(loadFirewall, loadSystem);
            appContext.progressDialog.updateProgress(1, 0);
            // The dialog is shown on the event thread, and the one-second sleep gives it time to
            // appear before loading starts; an interrupt during the sleep re-enables refresh and
            // loading continues.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    appContext.progressDialog.setVisible(true);
                }
            });
            try {
                sleep(1000L);
            } catch ( InterruptedException iex) {
                setRefreshEnabled(true);
            }
            appContext.progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (loadFirewall) {
                // A failed firewall load has already put state back and told the user, so the
                // thread just stops; finally still runs.
                if (!loadFirewallWithRetries(appContext.progressDialog)) {
                    return;
                }
            }
            // Clear the pending contexts when the admin context is active
            if (appContext.systemDevice != null
             && AppContext.contextMode
             && appContext.systemDevice.getAdminContext() != null
             && appContext.systemDevice.getAdminContext().equals(CliContext.getLastMessage())) {
                appContext.pendingVector = null;
            }
            if (loadSystem) {
                if (!loadSystemWithRetries(appContext.progressDialog)) {
                    return;
                }
            }
            // When the admin context was loaded, its rule holder becomes the system device's
            // current and saved auth settings.
            if (loadFirewall
             && appContext.systemDevice != null
             && appContext.systemDevice.getAdminContext() != null
             && appContext.systemDevice.getAdminContext().equals(CliContext.getLastMessage())) {
                appContext.systemDevice.setAuthSettings(appContext.firewallDevice.getRuleHolder());
                appContext.systemDevice.setSavedAuthSettings(appContext.firewallDevice.getRuleHolder());
            }

            // Certificates load for context index 1 on single-context devices, or on
            // multiple-context devices only in context mode; an open VPN page is redrawn
            // afterwards.
            if (FirewallUtils.getContextIndex() == 1 
              && (AppContext.multiContext && AppContext.contextMode
              || !AppContext.multiContext)) {
                // get the certificate
                appContext.initCertificates();
                if (appContext.configView.getCurrentPanel() == appContext.configView.vpnPanel) {
                    appContext.configView.vpnPanel.showPage(appContext.configView.vpnPanel.current.name);
                }
            }
            appContext.progressDialog.updateProgress(14, 0);
            appContext.progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            appContext.progressDialog.setVisible(false);
            // The loaded firewall configuration is handed to the configuration view.
            // On the event thread: the panels sync their grids there (WorkerDispatcher.dispatch2).
            if (loadFirewall) SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    appContext.configView.loadDevice(appContext.firewallDevice, null);
                    // The first load also builds the monitoring view, starts its polling and adds
                    // its card (initialize and addTab once).
                    if (!appContext.viewInitialized) {
                        appContext.monitorView.initialize(appContext.firewallDevice);
                        appContext.cardPanel.addCard(appContext.monitorView, MONITORING_VIEW);
                    }
                }
            });
            // Same ignored-commands rule as ModeSwitchListener, applied after the load.
            if (appContext.currentMode.equals(SYSTEM_MODE_NAME)) {
                if (appContext.systemDevice.savedMessages != null && appContext.systemDevice.savedMessages.size() > 0
                 && !appContext.systemDevice.forceConfig) {
                    setMenuEnabled(true);
                } else {
                    setMenuEnabled(false);
                }

            } else {
                if (appContext.firewallDevice.extraCommands != null
                 && appContext.firewallDevice.extraCommands.size() > 0
                 && !appContext.firewallDevice.fixupEnabled) {
                    setMenuEnabled(true);
                } else {
                    setMenuEnabled(false);
                }
            }
            // A device with fixupEnabled goes read-only and is sent to Home; with autoLoad the
            // view also counts as initialized and the wizards stay off.
            if (appContext.firewallDevice.fixupEnabled) {
                appContext.setReadOnlyMode(true);
               
                if (appContext.autoLoad) {
                    appContext.viewInitialized = true;
                    appContext.navListener.actionPerformed(
                        new ActionEvent( appContext.configView.toolbar,
                        ActionEvent.ACTION_PERFORMED, HOME_VIEW ));
                    appContext.wizardsMenu.setEnabled(false);
                } else {
                    appContext.navListener.actionPerformed(
                        new ActionEvent( appContext.configView.toolbar,
                        ActionEvent.ACTION_PERFORMED, HOME_VIEW ));
                }
                
            } else {
                // Normal path: the first completed load selects Home only when selectHome is set,
                // and later loads leave the current view in place.
                if (!appContext.viewInitialized) {
                    appContext.viewInitialized = true;
                  
                    if (selectHome) {
                        appContext.navListener.actionPerformed(
                            new ActionEvent( appContext.configView.toolbar,
                                ActionEvent.ACTION_PERFORMED, HOME_VIEW ));
                    }
                }
                appContext.setReadOnlyMode(false);
                if (appContext.currentView.equals(CONFIGURATION_VIEW)) {
                    appContext.configView.updateToolbar();
                }
                appContext.updateNavigationState();
                
                appContext.wizardsMenu.setEnabled(true);
                if (appContext.refreshRequested) {
                	StatusBar.setStatusMessage("Device configuration " +
                			"refreshed successfully.");
                	appContext.refreshRequested = false;
                } else {
                	StatusBar.setStatusMessage("Device configuration " +
                			"loaded successfully.");
                }
            }
            // enable buttons or components that interfere with 
            // configuration loading
            appContext.setBusy(false);
            // The title shows the active context name when one is set.
            String titleUpdate = CliContext.getLastMessage();
            if (titleUpdate != null && titleUpdate.length() > 0) {
                appContext.updateTitle(" active context: " + titleUpdate);
            }
            
            DMCommonCtxHelp.setHelpModule(appContext.homeHelpModule);
        } catch (Exception e) {
            // Any unexpected failure hides the dialog, unlocks the UI and tells the user; the
            // finally block still runs.
            e.printStackTrace();
            appContext.progressDialog.setVisible(false);
            appContext.setBusy(false);
            StatusBar.setStatusMessage("Unable to load the device configuration.");
            PromptDialog.displayMessage(appContext, "Unable to load the device configuration.", 2);
            return;
        } finally {
            setRefreshEnabled(true);
            // Cleared here on every exit path, including the early returns after a failed load, so
            // the window accepts actions again.
            AppContext.configBusy = false;
            appContext.configView.setEnabled(true);
            appContext.progressDialog.removeWindowListener(this);
        }
    }
		

		/**
		 * Enables or disables the menu item and status bar button
		 * that show the ignored commands
		 * @param flag
		 */
        private void setMenuEnabled(boolean flag) {
            appContext.showIgnoredItem.setEnabled(flag);
            StatusBar.setIgnoredCommands(flag);
        }
		
        private void setRefreshEnabled(boolean flag) {
          // In read-only mode the refresh controls are left as setReadOnlyMode set them.
          if (!appContext.readOnlyMode) {
            AppContext.refreshButton.setEnabled(flag);
            appContext.refreshDeviceItem.setEnabled(flag);
          }
        }		
		

        /**
         * Each attempt builds a new FirewallConfig, points it at the current code base and
         * context, reads the version and configuration, then syncs with the device. Sync result 0
         * commits and returns true, -2 closes the dialog and exits the application, and any other
         * value repeats the attempt; a load error of type 0 or 6 puts back the previous device and
         * returns false at once.
         */
        private boolean loadFirewallWithRetries(final ProgressDialog progress) {
            int resultCode = 0;
            do {
                FirewallConfig oldFirewallDevice = appContext.firewallDevice;
                // The old device drops its standby data before being replaced; it is kept only as
                // the fallback for error types 0 and 6.
                if (oldFirewallDevice != null) oldFirewallDevice.discardStandby();
                appContext.firewallDevice = new FirewallConfig();
                // Firewall state 2 in context mode, 1 otherwise.
                int firewallMode = AppContext.contextMode ? 2 : 1;
                appContext.firewallDevice.getCommandLock().setBaseUrl(CliContext.getCodeBase());
                appContext.firewallDevice.getCommandLock().setFirewallState(firewallMode);
                if (AppContext.multiContext) appContext.firewallDevice.setRunModeTwo();
                if (AppContext.contextMode) {
                    String contextId;
                    // With no context chosen yet, the admin context is loaded.
                    if (CliContext.lastMessage.length() == 0) {
                        contextId = "admin";
                    } else {
                        contextId = CliContext.lastMessage;
                    }
                    appContext.firewallDevice.getCommandLock().setContextId(contextId);
                }
                try {
                    // The version is read only when the new object has none.
                    if (appContext.firewallDevice.versionString == null) {
                        progress.updateProgress(2, 0);
                        appContext.firewallDevice.readVersion();
                    }
                    progress.updateProgress(3, 0);
                    FirewallUtils.loadFirewallConfig(appContext.firewallDevice, appContext.applet, progress);
                } catch (CommandException ex) {
                    String msg = "";
                    errorSwitch:
                    switch (ex.getErrorType()) {
                    case 0:
                    case 6:
                        // Putting back the old device re-commits its changes; without an old
                        // device the new, failed one stays.
                        if (oldFirewallDevice != null) {
                            appContext.firewallDevice = oldFirewallDevice;
                            appContext.firewallDevice.commitChanges();
                        }
                        progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        progress.setVisible(false);
                        AppContext.configBusy = false;
                        appContext.configView.setEnabled(true);
                        appContext.setBusy(false);
                        setRefreshEnabled(true);
                        StatusBar.setStatusMessage(ex.getMessage());
                        PromptDialog.displayMessage(appContext, ex.getMessage(), 2);
                        return false;
                    case 1:
                        switch (ex.getSubcode()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            appContext.firewallDevice.setFixupAndError(true, ex);
                            msg = msg + configParseErrorMessage + "\n\n";
                            break;
                        case 8:
                            break;
                        default:
                            break errorSwitch;
                        }
                        msg = msg + ex.getMessage();
                        StatusBar.refreshUserInfo();
                        StatusBar.setStatusMessage("Unsupported command found.");
                        FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Unsupported Command Found", msg,
                            1, "OK", null, "Help", null, "unsup_cmd");
                        break;
                    case 2:
                        appContext.firewallDevice.setFixupAndError(true, ex);
                        appContext.setReadOnlyMode(true);
                        break;
                    case 4:
                        PDMApplet.showMessage("Unable to retrieve device configuration at this time.  "
                            + "Please click the Refresh button after some time.", ex);
                        StatusBar.setStatusMessage("Unable to retrieve device configuration at this time.");
                        break;
                    case 5:
                        StatusBar.setStatusMessage("You are allowed to access Home and Monitoring views only.");
                        PromptDialog.displayMessage(appContext,
                                MessageStrings.cancelCommandsMessage,
                                1);
                        appContext.firewallDevice.setFixupAndError(true, ex);
                        break;
                    default:
                        break;
                    }
                } finally {
                    // The handler chain flag is set after every attempt, failed or not.
                    CommandFactory.getHandlerChain().setFlag(true);
                }
                progress.updateProgress(5, 0);
                if (!appContext.firewallDevice.fixupEnabled) {
                    // Sync is skipped for a device with fixupEnabled; its fast check is requested
                    // only for a full reload of a completely loaded configuration.
                    resultCode = appContext.syncConfigs(fullReload && !appContext.firewallDevice.isLoadIncomplete());
                }
                if (resultCode == 0) {
                    // No errors, so commit the changes
                    appContext.firewallDevice.commitChanges();
                    // The UI unlock runs on the event thread and is waited for, so the loader
                    // continues only after the UI is re-enabled.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progress.setVisible(false);
                            appContext.configView.setEnabled(true);
                            appContext.setBusy(false);
                            setRefreshEnabled(true);
                        }
                    };
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } while (resultCode != -2);
            // Reached only on result -2: the dialog is closed and the application exits.
            progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            progress.setVisible(false);
            appContext.configView.setEnabled(true);
            appContext.setBusy(false);
            appContext.exitApplication();
            setRefreshEnabled(true);
            return false;
        }
		
        /**
         * Makes one attempt: a new SystemConf is loaded with firewall state 3 and the previous
         * auth settings carried over. Error types 0 and 6 put back the old system device and
         * return false; types 2 and 4 continue, read-only or with a message, and the system panel
         * is redrawn on the event thread.
         */
        private boolean loadSystemWithRetries(final ProgressDialog progress) {
            int resultCode = 0;
            SystemConf oldSystemDevice = appContext.systemDevice;
            appContext.systemDevice = new SystemConf();
            appContext.systemDevice.getSnmpSettings().setBaseUrl(CliContext.getCodeBase());
            appContext.systemDevice.getSnmpSettings().setFirewallState(3);
            // Copy the older settings into the new system configuration
            if (oldSystemDevice != null) {
                appContext.systemDevice.setAuthSettings(oldSystemDevice.getAuthSettings());
            }
            try {
                progress.updateProgress(11, 0);
                FirewallUtils.loadDeviceConfig(appContext.systemDevice, appContext.applet, progress);
            } catch (CommandException ex) {
                switch (ex.getErrorType()) {
                case 0:
                case 6:
                    if (oldSystemDevice != null) {
                        appContext.systemDevice = oldSystemDevice;
                    }
                    progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    progress.setVisible(false);
                    appContext.setBusy(false);
                    StatusBar.setStatusMessage(ex.getMessage());
                    PromptDialog.displayMessage(appContext, ex.getMessage(), 2);
                    return false;
                case 2:
                    appContext.setReadOnlyMode(true);
                    break;
                case 4:
                    PDMApplet.showMessage("Unable to retrieve device configuration at this time.  "
                        + "Please click the Refresh button after some time.", ex);
                    StatusBar.setStatusMessage("Unable to retrieve device configuration at this time.");
                    break;
                default:
                    break;
                }
            } finally {
                CommandFactory.getAllHandlerChain().setFlag(true);
            }
            if (resultCode == 0) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        appContext.systemConfigPanel.refreshAndShow();
                    }
                };
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
		
	}
		
	/**
	 * Saves every configuration to flash in turn: first "changeto system" and "write memory",
	 * then, for each context with a savable URL, "changeto context <name>" and "write memory",
	 * updating the progress dialog along the way. Its finally block re-enables the save controls
	 * and clears configBusy, which saveAllToFlash set before starting it.
	 */
	static class SaveAllConfigThread extends Thread {		
		final AppContext appContext;
		
        SaveAllConfigThread(AppContext appContext) {
            this.appContext = appContext;
        }
		
		public void run() {
			try {				
		    	appContext.printButton.setEnabled(false);
		    	appContext.saveAllFlashItem.setEnabled(false);
		    	appContext.configView.setEnabled(false);
				appContext.progressDialog = ProgressDialog.forContainer(CliContext.getFrame());
				appContext.progressDialog.setTitle("Please wait...");
				String statusMessage = "";
				statusMessage = "Please wait while " + FirewallUtils.getProductName() + " is saving the configurations to flash memory...";
				appContext.progressDialog.setStatusText(statusMessage);
				Runnable runnable = new Runnable() {
					public void run() {
						appContext.progressDialog.setVisible(true);
					}
				};
				// The dialog is shown on the event thread while this thread goes on to send
				// commands.
				SwingUtilities.invokeLater(runnable);
				appContext.progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				appContext.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
				String progress = "Saving System configuration...";
				appContext.progressDialog.setPhaseText(progress);
				appContext.progressDialog.progressBar.setValue(0);
				StatusBar.setStatusMessage(progress);
				Vector vect = new Vector();
				vect.addElement( "changeto system");
				vect.addElement( "write memory" );
				appContext.firewallDevice.executeCommandList( null, true, vect );	
				if (appContext.systemDevice != null) {
					Enumeration contexts = appContext.systemDevice.getContextEnumeration();			
					int contextCount = 0;
					while (contexts.hasMoreElements()) {
						contextCount++;
						String context = ((ContextConfig)contexts.nextElement()).getContextName();
						// Contexts with HTTP URLs are skipped after checkContextUrl's message, but
						// they still count toward the progress value.
						if(!appContext.checkContextUrl(context)) continue;
				        String contextProgress = "Saving running configuration to context " + context + "...";
				        appContext.progressDialog.setPhaseText(contextProgress);
						// The system save sits at 0 and each context adds a step; with 3 contexts
						// the values are (1+1)*100/4 = 50, then 75 and 100, the extra 1 in the
						// divisor standing for the system save.
						appContext.progressDialog.progressBar.setValue(((contextCount + 1) * 100) / (appContext.systemDevice.getContexts().size() + 1));
						StatusBar.setStatusMessage(contextProgress);
						Vector contextVect = new Vector();				
				        contextVect.addElement( "changeto context " + context );
				        contextVect.addElement( "write memory" );
				       
						appContext.firewallDevice.executeCommandList( null, true, contextVect );				
					}
				}
				appContext.progressDialog.toFront();
				appContext.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				appContext.progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				appContext.progressDialog.progressBar.setValue(100);
				appContext.progressDialog.setVisible(false);
				StatusBar.setStatusMessage("Running configuration successfully saved to flash memory.");					
			} catch (Exception e) {
				// On failure the exception is printed; finally still re-enables the controls and
				// clears configBusy.
				e.printStackTrace();
				return;
			} finally {			
				appContext.saveAllFlashItem.setEnabled(true);
				appContext.printButton.setEnabled(true);
				configBusy = false;
				appContext.configView.setEnabled(true);
			}
		}
	}
}
