/*
 * Builds the application's main menu bar and routes menu commands to dialogs, wizards, browser
 * pages and device CLI commands. The constructor creates the File, View, Tools, Wizards and Help
 * items and lists them in parallel arrays. The first applyState call adds those items to the bar,
 * registers this class as their action listener and records each item's visibility with
 * MenuRecorder. Later applyState calls (through refreshMenus) and the update, set and apply*View
 * methods only change visibility or enabled state, then hideRedundantSeparators tidies the
 * separators. Selections from text-built items go through the single actionPerformed dispatcher,
 * which holds a BusyGuard while it runs. Items built from the shared static Action objects run
 * those actions instead, and their enabled state follows the setters that toggle the actions.
 */
package com.cisco.pdm.gui.menu;

import com.cisco.assistant.launch.AssistantLauncher;
import com.cisco.common.ui.HelpLauncher;
import com.cisco.common.ui.MenuRecorder;
import com.cisco.common.ui.NavigationHistory;
import com.cisco.common.ui.dialogs.Alerts;
import com.cisco.common.ui.dialogs.DialogCallbacks;
import com.cisco.common.web.BrowserLauncher;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.OSXAdapter;
import com.cisco.pdm.core.BusyGuard;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.gui.AboutDialog;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FactoryResetPanel;
import com.cisco.pdm.gui.FileManagementDialog;
import com.cisco.pdm.ui.FlashFilePanel;
import com.cisco.pdm.gui.HotfixPanel;
import com.cisco.pdm.ui.ImageUploadDialog;
import com.cisco.pdm.ui.ImageUpgradePanel;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.LogFileNameController;
import com.cisco.pdm.ui.LogFileNamePanel;
import com.cisco.pdm.ui.PingPage;
import com.cisco.pdm.gui.PingPanel;
import com.cisco.pdm.ui.PreferencesPanel;
import com.cisco.pdm.gui.ReloadListener;
import com.cisco.pdm.ui.SaveRunningConfigTftpDialog;
import com.cisco.pdm.gui.SystemReloadPanel;
import com.cisco.pdm.ui.TraceroutePanelController;
import com.cisco.pdm.ui.UserAlertPanel;
import com.cisco.pdm.gui.backup.BackupController;
import com.cisco.pdm.gui.backup.BackupPanel;
import com.cisco.pdm.gui.capture.CaptureWizard;
import com.cisco.pdm.gui.certificate.CertWizard;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.wizard.WizardDialog;
import com.cisco.pdm.downgrade.DowngradeController;
import com.cisco.pdm.downgrade.DowngradeForm;
import com.cisco.pdm.gui.ha.HaWizard;
import com.cisco.pdm.nat.WhereUsedDialog;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.gui.restore.RestorePanel;
import com.cisco.pdm.gui.restore.UiState;
import com.cisco.pdm.gui.sslvpn.SslVpnWizard;
import com.cisco.pdm.gui.startup.FirepowerSupport;
import com.cisco.pdm.gui.startup.FirepowerWizard;
import com.cisco.pdm.gui.uc.InterfaceCounter;
import com.cisco.pdm.gui.uc.UcWizard;
import com.cisco.pdm.auth.UpgradeManager;
import com.cisco.pdm.gui.vpn.wizards.anyconnect.AnyConnectWizard;
import com.cisco.pdm.gui.vpn.wizards.ikev2.Ikev2RemoteWizard;
import com.cisco.pdm.site2site.wizard.SiteToSiteWizard;
import com.cisco.pdm.gui.vpnwizard.VpnWizard;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CommandResponseFilter;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.text.Messages;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * A JMenuBar that contains the menus, menu items, and keyboard accelerators for
 * ASDM.
 * 
 */
public final class MainMenuBar extends CommandMenuBar implements ActionListener {

    public static final String backLabel = "Back";
    public static final String forwardLabel = "Forward";
    public static final String clearLogMessage = "The Internal Syslog Buffer will be cleared.\nDo you want to continue?";
    public static final String clearLogTitle = "Clear Log";
    public static final String logFileNamePrompt = "Enter Log File Name";
    /**
     * Help topic key passed to DialogHelper.showInputDialog by saveLogBuffer, so the Help button
     * of the log file name prompt opens this topic.
     */
    static public final String saveLogTopic = "save_internal_log_buffer_to_flash";
    /**
     * Relative help paths appended to the help base URL by the FirePOWER help branch of
     * actionPerformed. With base "<base>/", the result is "<base>/help_files/wwhelp/..." or, when
     * fallback help is set, "<base>/help_files/index.html".
     */
    public static final String wwhelpPath = "help_files/wwhelp/wwhimpl/common/html/wwhelp.htm";
    public static final String indexPagePath = "help_files/index.html";
    /**
     * Read once, when the class loads, from the default AWT toolkit, and then shared by every
     * accelerator built below and in the nested action classes. It gives the platform's menu
     * shortcut modifier rather than a fixed Ctrl.
     */
    static int menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    /*
     * Some menu items are instances of the following AbstractAction.
     */
    public static AbstractAction refreshAction = new RefreshAction();
    /**
     * These actions are static, so they exist before any menu bar instance is built. A JMenuItem
     * built from an Action follows that action's enabled state, so setSaveEnabled,
     * setRefreshEnabled and setDeviceActionsEnabled reach every component created from the same
     * action.
     */
    public static AbstractAction saveAction = new SaveAction();
    public static AbstractAction deployAction = new DeployAction();
    /**
     * The name string is also the view name that NavigationAction passes to switchView or
     * switchSystemView. The char is turned into the accelerator key, so renaming a label changes
     * the view it requests.
     */
    public static AbstractAction homeAction = new NavigationAction("Home", 'H');
    public static AbstractAction configurationAction = new NavigationAction("Configuration", 'G');

    public static AbstractAction monitoringAction = new NavigationAction("Monitoring", 'M');
    /**
     * Back and Forward only delegate to NavigationHistory. Their accelerators are attached in the
     * static block that follows, which must stay after these declarations because static
     * initializers run in textual order.
     */
    public static AbstractAction backAction = new AbstractAction(backLabel) {
        public void actionPerformed(ActionEvent e) {
            NavigationHistory.goBack();
        }
    };
    public static AbstractAction forwardAction = new AbstractAction(forwardLabel) {
        public void actionPerformed(ActionEvent e) {
            NavigationHistory.goForward();
        }
    };
    static {
        // The Mac OS X keystrokes combine with the platform shortcut mask, while other platforms
        // use a fixed key and modifier. The tooltip text is set to the same label on both paths.
        if (SystemInfo.isMacOSX()) {
            backAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(91, menuShortcutMask));
        } else {
            backAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(37, 8));
        }
        backAction.putValue(Action.SHORT_DESCRIPTION, backLabel);
        if (SystemInfo.isMacOSX()) {
            forwardAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(93, menuShortcutMask));
        } else {
            forwardAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(39, 8));
        }
        forwardAction.putValue(Action.SHORT_DESCRIPTION, forwardLabel);
    }
    /**
     * The Find action moves keyboard focus to a search field. On Mac OS X it targets the frame's
     * search panel. Elsewhere it targets the static spacer, which is only created during the first
     * non-Mac applyState call, so the action depends on that call having happened.
     */
    public static AbstractAction findAction = new AbstractAction("Find in ASDM") {
        public void actionPerformed(ActionEvent e) {
            if (SystemInfo.isMacOSX()) {
                AsdmMainWindow.getMainWindow().getFrame().getSearchPanel().getSearchField().requestFocus();
            } else spacer.requestFocus();
        }
    };
    static {
        findAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(70, menuShortcutMask));
        findAction.putValue(Action.SHORT_DESCRIPTION, "Find in ASDM");
    }
    /* Definitions start here for menus and menu items. */
    public static final String onlineHelpLabel = "Online Help";
    public static final String firePowerHelpLabel = "ASA FirePOWER Online Help";
    public static final String helpTopicsKey = "help_topics";
    /**
     * Shared help actions. They are not handled in actionPerformed; HelpAction opens its topic and
     * ContextHelpAction asks the main window for help on the current screen.
     */
    public static AbstractAction onlineHelpAction = new HelpAction(onlineHelpLabel, helpTopicsKey);
    public static AbstractAction contextHelpAction = new ContextHelpAction("Help for Current Screen");
    public static final char shortcutMnemonic = 'J';
    private final JMenu fileMenu = new JideMenu("File");
    private final JMenuItem refreshItem;
    private final JMenuItem factoryResetItem;
    private final JMenuItem showRunningConfigItem;
    private final JMenuItem saveItem;
    private final JMenuItem saveAllItem;
    private final JMenuItem saveToTftpItem;
    private final JMenuItem saveToSecondaryItem;
    private final JMenuItem saveLogBufferItem;
    private final JMenuItem deployItem;
    private final JMenuItem printItem;
    private final JMenuItem clearCacheItem;
    private final JMenuItem clearPasswordCacheItem;
    private final JMenuItem clearLogItem;
    private final JMenuItem exitItem;
    /**
     * Null entries in these element arrays mark separators. The order of an array is the order in
     * which applyState adds the items to the menu during its first pass.
     */
    private final MenuElement[] fileMenuElements;
    private final JMenu viewMenu;
    /**
     * The three view radio items share this group, so selecting one (through a click or
     * selectSection) clears the other two.
     */
    private ButtonGroup viewButtonGroup;
    private final JRadioButtonMenuItem homeItem;
    private final JRadioButtonMenuItem configurationItem;
    private final JRadioButtonMenuItem monitoringItem;
    private final JMenuItem backItem;
    private final JMenuItem forwardItem;
    private final JMenuItem findItem;
    private final MenuElement[] viewMenuElements;
    private final JMenu toolsMenu;
    private final JMenuItem cliItem;
    private final JMenuItem ignoredCommandsItem;
    private final JMenuItem pingItem;
    private final JMenuItem tracerouteItem;
    private final JMenuItem packetTracerItem;
    private final JMenuItem fileManagementItem;
    private final JMenuItem upgradeLocalItem;
    private final JMenuItem downgradeItem;
    private final JMenuItem checkUpdatesItem;
    private final JMenuItem hotfixItem;
    private final JMenuItem backupItem;
    private final JMenuItem restoreItem;
    private final JMenuItem reloadSystemItem;
    private final JMenuItem migrateGroupItem;
    private final JMenuItem ssmPasswordItem;
    private final JMenuItem preferencesItem;
    private final JMenuItem javaConsoleItem;
    private final JMenuItem saveLocalModeItem;
    private final JMenuItem clientlessAlertItem;
    private final MenuElement[] toolsMenuElements;
    private final JMenu wizardsMenu;
    private final JMenuItem startupWizardItem;
    private final JMenuItem certWizardItem;
    private final JMenuItem ipsecWizardItem;
    private final JMenuItem sslWizardItem;
    private final JMenuItem vpnWizardsMenu;
    private final JMenuItem siteToSiteItem; // site-to-site wizard
    private final JMenuItem ikev1RemoteItem; // ipsec wizard
    private final JMenuItem vtiMenu; // vti wizard
    private final JMenuItem ikev2RemoteItem;
    private final JMenuItem anyConnectItem; // ssl wizards
    private final JMenuItem clientlessSslItem; // ssl wizards - clientless ssl
    private final JMenuItem haWizardItem;
    private final JMenuItem ucWizardItem;
    private final JMenuItem captureWizardItem;
    private final MenuElement[] wizardsMenuElements;
    private final JMenu helpMenu;
    private final JMenuItem onlineHelpItem;
    private final JMenuItem contextHelpItem;
    private final JMenuItem firePowerHelpItem;
    private final JMenuItem releaseNotesItem;
    private final JMenuItem documentationItem;
    private final JMenuItem assistantItem;
    private final JMenuItem aboutAsaItem;
    private final JMenuItem aboutAsdmItem;
    private final MenuElement[] helpMenuElements;

    /**
     * menus and menuElements are parallel: index i of menuElements lists the items that applyState
     * puts into menus[i]. A null row, as for the window menu at index 4, means the menu is added
     * to the bar but its contents are left to it.
     */
    private final JMenu[] menus;
    private final MenuElement[][] menuElements;
    /**
     * Static and assigned only in the first non-Mac applyState pass. findAction reads it, so on
     * other platforms Find does nothing useful until the bar has been built once.
     */
    private static MenuSpacer spacer;
    /**
     * Entered at the start of actionPerformed and released in its finally block, so a dispatch
     * that the guard refuses is dropped without doing any work.
     */
    private BusyGuard busyGuard = new BusyGuard();

    /**
     * True until the end of the first applyState call. While true, applyState adds menus, items,
     * separators and listeners; afterwards it only reapplies visibility and re-records items, so
     * the bar is never populated twice.
     */
    private boolean building = true;
    /**
     * The applet handed to the constructor. Dialogs and wizards launched from actionPerformed
     * receive this object as this.mainWindow, while other calls use the AsdmMainWindow singleton.
     */
    private ManagerApplet mainWindow;

    /**
     * Creates every item and fills the element arrays but adds nothing to the bar. applyState must
     * be called before the menus appear or respond, and before refreshMenus, which replays the
     * arguments applyState saved.
     */
    public MainMenuBar(ManagerApplet mainWindow) {
        super();
        /* File menu */
        fileMenu.setMnemonic(KeyEvent.VK_F);
        refreshItem = new JMenuItem(refreshAction);
        refreshItem.setMnemonic(KeyEvent.VK_R);
        factoryResetItem = new JMenuItem("Reset Device to the Factory Default Configuration...", KeyEvent.VK_D);
        showRunningConfigItem = new JMenuItem("Show Running Configuration in New Window...", KeyEvent.VK_W);
        saveItem = new JMenuItem(saveAction);
        saveItem.setMnemonic(KeyEvent.VK_S);
        saveAllItem = new JMenuItem("Save All Running Configurations to Flash", KeyEvent.VK_A);
        saveToTftpItem = new JMenuItem("Save Running Configuration to TFTP Server...", KeyEvent.VK_T);
        saveToSecondaryItem = new JMenuItem("Save Running Configuration to Secondary Unit", KeyEvent.VK_U);
        saveLogBufferItem = new JMenuItem("Save Internal Log Buffer to Flash", KeyEvent.VK_F);
        deployItem = new JMenuItem("Deploy FirePOWER Changes", KeyEvent.VK_C);
        printItem = new JMenuItem("Print...", KeyEvent.VK_P);
        printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutMask));
        clearCacheItem = new JMenuItem("Clear " + AsdmDeviceUtils.getProductName() + " Cache", KeyEvent.VK_M);
        clearPasswordCacheItem = new JMenuItem("Clear " + AsdmDeviceUtils.getProductName() + " Password Cache", KeyEvent.VK_S);
        clearLogItem = new JMenuItem("Clear Internal Log Buffer", KeyEvent.VK_B);
        exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
        exitItem.setAccelerator(KeyStroke.getKeyStroke(115, 8, false));
        // Moves the underline to the capital letter that matches each mnemonic. Swing would
        // otherwise underline the first match of either case: in "Save All Running Configurations
        // to Flash" that is the 'a' at index 1, while indexOf('A') gives index 5, the start of
        // "All".
        saveAllItem.setDisplayedMnemonicIndex(saveAllItem.getText().indexOf('A'));
        saveToTftpItem.setDisplayedMnemonicIndex(saveToTftpItem.getText().indexOf('T'));
        saveToSecondaryItem.setDisplayedMnemonicIndex(saveToSecondaryItem.getText().indexOf('U'));
        saveLogBufferItem.setDisplayedMnemonicIndex(saveLogBufferItem.getText().indexOf('F'));
        // Separators here split the File menu into groups. hideRedundantSeparators later hides any
        // separator left without a visible item before it, or one that ends the menu.
        fileMenuElements = new MenuElement[] { refreshItem, factoryResetItem, null, showRunningConfigItem, null, saveItem, saveToTftpItem,
                saveToSecondaryItem, saveLogBufferItem, saveAllItem, null, deployItem, null, printItem, null, clearCacheItem,
                clearPasswordCacheItem, clearLogItem, null, exitItem };

        /* View menu */
        viewMenu = new JideMenu("View");
        viewMenu.setMnemonic('V');
        // The group is attached only to the three view radio items created below. Back, Forward
        // and Find are plain items outside it.
        viewButtonGroup = new ButtonGroup();
        homeItem = new JRadioButtonMenuItem(homeAction);
        homeItem.setMnemonic(KeyEvent.VK_H);
        viewButtonGroup.add(homeItem);
        configurationItem = new JRadioButtonMenuItem(configurationAction);
        configurationItem.setMnemonic(KeyEvent.VK_C);
        viewButtonGroup.add(configurationItem);
        monitoringItem = new JRadioButtonMenuItem(monitoringAction);
        monitoringItem.setMnemonic(KeyEvent.VK_M);
        viewButtonGroup.add(monitoringItem);
        backItem = new JMenuItem(backAction);
        backItem.setMnemonic(KeyEvent.VK_B);
        forwardItem = new JMenuItem(forwardAction);
        forwardItem.setMnemonic(KeyEvent.VK_W);
        findItem = new JMenuItem(findAction);
        findItem.setMnemonic(KeyEvent.VK_F);
        // The View menu lists Home, Configuration and Monitoring first, then Back and Forward, and
        // then Find after a separator.
        viewMenuElements = new MenuElement[] { homeItem, configurationItem, monitoringItem, backItem, forwardItem, null, findItem };

        /* Tools menu */
        toolsMenu = new JideMenu("Tools");
        toolsMenu.setMnemonic(KeyEvent.VK_T);
        cliItem = new JMenuItem("Command Line Interface...", KeyEvent.VK_C);
        ignoredCommandsItem = new JMenuItem("Show Commands Ignored by " + AsdmDeviceUtils.getProductName() + " on Device", KeyEvent.VK_I);
        pingItem = new JMenuItem("Ping...", 'n');
        tracerouteItem = new JMenuItem("Traceroute...", 't');
        packetTracerItem = new JMenuItem("Packet Tracer...", 'p');
        fileManagementItem = new JMenuItem("File Management...", KeyEvent.VK_M);
        upgradeLocalItem = new JMenuItem("Upgrade Software from Local Computer...", KeyEvent.VK_U);
        downgradeItem = new JMenuItem("Downgrade Software...", KeyEvent.VK_D);
        // The platform name is included only when platformCount differs from 1. With one platform
        // the label reads "Check for <product> Updates...". With more, it reads "Check for
        // <platform>/<product> Updates...".
        checkUpdatesItem = new JMenuItem("Check for " + ((AsdmDeviceUtils.platformCount == 1) ? "" : (AsdmDeviceUtils.getPlatformName() + "/"))
                + AsdmDeviceUtils.getProductName() + " Updates...", KeyEvent.VK_O);
        // The component name carries several searchable titles separated by ';'. splitNames breaks
        // the name into an array that recordVisibleItem passes to MenuRecorder alongside the
        // visible text.
        upgradeLocalItem.setName("Upgrade Software from Local Computer; Install Packages");
        upgradeLocalItem.setMnemonic(KeyEvent.VK_U);
        checkUpdatesItem.setName("Upgrade Software from acme.example; Install Packages");
        checkUpdatesItem.setMnemonic(KeyEvent.VK_O);
        hotfixItem = new JMenuItem("Manage Hotfix Packages...", KeyEvent.VK_H);
        backupItem = new JMenuItem("Backup Configurations", KeyEvent.VK_B);
        restoreItem = new JMenuItem("Restore Configurations", KeyEvent.VK_S);
        reloadSystemItem = new JMenuItem("System Reload...", 'r');
        migrateGroupItem = new JMenuItem("Migrate Network Object Group Members...", 'm');
        ssmPasswordItem = new JMenuItem("SSM Password Reset...", KeyEvent.VK_P);
        preferencesItem = new JMenuItem("Preferences...", KeyEvent.VK_F);
        javaConsoleItem = new JMenuItem("ASDM Java Console...", KeyEvent.VK_A);
        saveLocalModeItem = new JMenuItem("Save Data for Local Mode", KeyEvent.VK_L);
        clientlessAlertItem = new JMenuItem("Administrator's Alert to Clientless SSL VPN Users...", 'a');
        // Nested wizard items are not listed in these arrays; the VPN wizard submenu carries its
        // own children. addMenuItem attaches the listener to those children one level deep.
        toolsMenuElements = new MenuElement[] { cliItem, ignoredCommandsItem, null, packetTracerItem, pingItem, tracerouteItem, null,
                fileManagementItem, checkUpdatesItem, upgradeLocalItem, downgradeItem, null, backupItem, restoreItem, null, reloadSystemItem,
                ssmPasswordItem, clientlessAlertItem, null, migrateGroupItem, null, preferencesItem, null, javaConsoleItem, saveLocalModeItem };

        /* Wizards menu */
        wizardsMenu = new JideMenu("Wizards");
        wizardsMenu.setMnemonic('z');
        startupWizardItem = new JMenuItem("Startup Wizard...", KeyEvent.VK_S);
        certWizardItem = new JMenuItem("ASDM Identity Certificate Wizard...", KeyEvent.VK_C);
        ipsecWizardItem = new JMenuItem("IPsec VPN Wizard...", KeyEvent.VK_V);
        sslWizardItem = new JMenuItem("SSL VPN Wizard...", KeyEvent.VK_L);
        vpnWizardsMenu = new JMenu("VPN Wizards");
        siteToSiteItem = new JMenuItem("Site-to-site VPN Wizard...", KeyEvent.VK_S);
        ikev1RemoteItem = new JMenuItem("IPSec (IKEv1) Remote Access VPN Wizard...", KeyEvent.VK_I);
        vtiMenu = new JMenu("Virtual Tunnel Interface (VTI) Wizard...");
        ikev2RemoteItem = new JMenuItem("IPSec (IKEv2) Remote Access VPN Wizard...", KeyEvent.VK_K);
        anyConnectItem = new JMenuItem("AnyConnect VPN Wizard...", KeyEvent.VK_A);
        clientlessSslItem = new JMenuItem("Clientless SSL VPN Wizard...", KeyEvent.VK_C);
        vpnWizardsMenu.add(siteToSiteItem);
        vpnWizardsMenu.add(anyConnectItem);
        vpnWizardsMenu.add(clientlessSslItem);
        vpnWizardsMenu.add(ikev1RemoteItem);
        vpnWizardsMenu.add(ikev2RemoteItem);
        // These three entries start hidden. Only updateWizardVisibility decides which of them to
        // show, once the device's features are known; showAllMenus does not touch them.
        for (JMenuItem item : new JMenuItem[] { ipsecWizardItem, sslWizardItem, vpnWizardsMenu }) {
            item.setVisible(false); // at load time
        }
        haWizardItem = new JMenuItem("High Availability and Scalability Wizard...", KeyEvent.VK_H);
        ucWizardItem = new JMenuItem("Unified Communication Wizard...", KeyEvent.VK_U);
        captureWizardItem = new JMenuItem("Packet Capture Wizard...", KeyEvent.VK_P);
        // The Wizards array has no separators, so hideRedundantSeparators has nothing to hide in
        // this menu.
        wizardsMenuElements = new MenuElement[] { startupWizardItem, ipsecWizardItem, sslWizardItem, vpnWizardsMenu, haWizardItem, ucWizardItem,
                certWizardItem, captureWizardItem };

        /* Help menu */
        helpMenu = new JideMenu("Help");
        helpMenu.setMnemonic('H');
        onlineHelpItem = new JMenuItem(onlineHelpAction);
        // The shared help action carries an icon. Clearing it on this item keeps the icon off the
        // menu entry while other components built from onlineHelpAction keep it.
        onlineHelpItem.setIcon(null);
        contextHelpItem = new JMenuItem(contextHelpAction);
        contextHelpItem.setMnemonic('C');
        firePowerHelpItem = new JMenuItem(firePowerHelpLabel, KeyEvent.VK_J);
        // Must come after firePowerHelpItem is assigned, since the setter dereferences that field.
        // The item stays hidden until setFirePowerHelpVisible(true) is called.
        setFirePowerHelpVisible(false);
        releaseNotesItem = new JMenuItem("Release Notes", KeyEvent.VK_R);
        documentationItem = new JMenuItem("Acme ASA Series Documentation", 's');
        assistantItem = new JMenuItem("ASDM Assistant");
        assistantItem.setMnemonic('D');
        aboutAsaItem = new JMenuItem("About Acme " + AsdmDeviceUtils.getPlatformName(), KeyEvent.VK_A);
        aboutAsdmItem = new JMenuItem("About Acme " + AsdmDeviceUtils.getProductName(), 'b');
        helpMenuElements = new MenuElement[] { onlineHelpItem, firePowerHelpItem, contextHelpItem, releaseNotesItem, documentationItem, null,
                assistantItem, null, aboutAsaItem, aboutAsdmItem };

        /* Assemble all of the elements */
        menus = new JMenu[] { fileMenu, viewMenu, toolsMenu, wizardsMenu, new WindowActions(), helpMenu, };
        // The null row pairs with the window actions menu at index 4 of menus.
        menuElements = new MenuElement[][] { fileMenuElements, viewMenuElements, toolsMenuElements, wizardsMenuElements, null, helpMenuElements };

        this.mainWindow = mainWindow;
    }

    @Override
    public boolean isStretch() {
        return true;
    }

    /**
     * Copies of the last applyState arguments, kept so that refreshMenus can rerun applyState with
     * the same values.
     */
    int mode;
    boolean saveAllVisible;
    boolean standalone;
    boolean hideLogBuffer;
    DeviceChecker versionChecker;

    /**
     * Refreshes the menus with the current state of the ASDM UI as passed into
     * this function as arguments.
     * 
     * @param mode
     *            the device mode
     * @param saveAllVisible
     *            true if "Save All Running Configurations to Flash" should be
     *            visible
     * @param standalone
     *            used to decide the visibility of the Packet Tracer item
     * @param hideLogBuffer
     *            true if "Save Internal Log Buffer to Flash" should not be
     *            visible
     * @param versionChecker
     *            compares the device version
     */
    public void applyState(int mode, boolean saveAllVisible, boolean standalone, boolean hideLogBuffer, DeviceChecker versionChecker) {
        // Saves the arguments first, so a later refreshMenus reproduces this exact call.
        // versionChecker is dereferenced below, so passing null fails here and on every later
        // refresh.
        this.mode = mode;
        this.saveAllVisible = saveAllVisible;
        this.standalone = standalone;
        this.hideLogBuffer = hideLogBuffer;
        this.versionChecker = versionChecker;

        // Starts from the all-visible state so that the hides that follow are applied fresh on
        // every refresh, rather than building on the hides of the previous call.
        showAllMenus();

        String aboutString;
        // Mode 2 gets its own About label. Mode 3 gets a fixed appliance label, and any other mode
        // builds the label from the platform name. Mode 2 also hides factory reset, backup,
        // restore, traceroute, packet tracer and the capture wizard further down.
        if (mode != 2) {
            aboutString = mode == 3 ? "About Acme Adaptive Security Appliance (ASA)"
                    : "About Acme " + AsdmDeviceUtils.getPlatformName() + "  Security Appliance";
        } else {
            aboutString = "About Acme Firewall Services Module";
        }

        // Deploy is shown only when Log reports the device as deployable and the session is not
        // local-only.
        deployItem.setVisible(Log.isDeployable() && !Log.isLocalOnly());
        aboutAsaItem.setText(aboutString);

        factoryResetItem.setVisible(mode != 2);
        backupItem.setVisible(mode != 2);
        restoreItem.setVisible(mode != 2);
        saveLogBufferItem.setVisible(!hideLogBuffer);
        saveAllItem.setVisible(saveAllVisible);
        // The HA wizard is hidden for one specific platform name and shown for any other.
        haWizardItem.setVisible(!"FWSM".equals(AsdmDeviceUtils.getPlatformName()));
        // True when the device version compares at or above 9.7 and the session is standalone.
        boolean isVersion21 = versionChecker.compareVersion(9.7F, 0, 0) >= 0 && standalone;
        // Outside mode 2, packet tracer is shown if the platform name differs from the tested one,
        // or the session is not standalone, or the version test above passed. For example, a
        // matching platform in standalone mode below 9.7 hides it; the same device at 9.7 or later
        // shows it.
        packetTracerItem.setVisible(mode != 2 ? (!"ASA".equals(AsdmDeviceUtils.getPlatformName()) || !standalone || isVersion21) : false);
        tracerouteItem.setVisible((mode != 2));
        hotfixItem.setVisible(false);
        javaConsoleItem.setVisible(Log.isExpertMode());
        saveLocalModeItem.setVisible(Log.isSaveLocalAllowed() && Log.isExpertMode());
        exitItem.setVisible(!SystemInfo.isMacOSX());
        captureWizardItem.setVisible(mode != 2);
        // On the first pass each menu is added to the bar before its items, so that when menuPath
        // runs inside addMenuItem, isTopLevelMenu sees the menu's JMenuBar parent. Without that
        // order the walk up the popup chain would read a null parent.
        for (int idx = 0; idx < menus.length; idx++) {
            JMenu menu = menus[idx];
            // Later passes skip the add, because the menu is already on the bar.
            if (building) add(menu);
            if (this.menuElements[idx] != null) {
                for (int i = 0; i < menuElements[idx].length; i++) {
                    MenuElement item = menuElements[idx][i];
                    // A null entry becomes a separator only on the first pass. On later passes the
                    // existing separators stay, and their visibility is left to
                    // hideRedundantSeparators.
                    if (item == null) {
                        if (building) menu.addSeparator();
                    } else if (item instanceof JMenuItem) {
                        addMenuItem(menu, (JMenuItem)item);
                    }
                }
            }
        }
        // Applied after the visibility pass on every call, so a setEnabled(true) from
        // setDeviceActionsEnabled is undone by the next refreshMenus.
        saveToSecondaryItem.setEnabled(false);

        if (building) {
            // Hands the View menu and the index 3 to the main frame on the first pass only.
            AsdmMainWindow.getMainWindow().getFrame().addViewMenu(viewMenu, 3);

            // On Mac OS X, register with the application menu; elsewhere add
            // the spacer that holds the search field.
            if (SystemInfo.isMacOSX()) {
                registerMacHandlers();
            } else {
                addExpansion();
                // The spacer is created after addExpansion and is the last component on non-Mac
                // bars. It is stored in the static field that findAction reads.
                spacer = new MenuSpacer(20, mainWindow);
                add(spacer);
            }
        }
        // Runs after all the visibility changes above, since which separators are redundant
        // depends on the final visibility of the items around them.
        hideRedundantSeparators();
        building = false;
    }

    public void refreshMenus() {
        // Replays the saved state. If applyState has not run yet, versionChecker is null and the
        // call fails when the version is compared.
        applyState(mode, saveAllVisible, standalone, hideLogBuffer, this.versionChecker);
    }

    /**
     * Adds a menu item to the given menu. The menu item is registered with the
     * menu history recorder.
     * 
     * @param menu
     * @param item
     */
    private void addMenuItem(JMenu menu, JMenuItem item) {
        // During the first pass, a submenu has this listener added to each of its direct children
        // rather than to itself, because selections fire on the leaf items. Only one level is
        // covered, so items in a deeper submenu would not reach actionPerformed.
        if (building) {
            if (item instanceof JMenu) {
                JMenu sub = (JMenu)item;
                for (int index = 0; index < sub.getItemCount(); index++) {
                    sub.getItem(index).addActionListener(this);
                }
            } else {
                item.addActionListener(this);
            }

            menu.add(item);
        }
        // Visibility is recorded on every pass, so MenuRecorder receives a fresh entry per item
        // each time applyState runs.
        if (item.isVisible()) {
            recordVisibleItem(menu, item);
        } else {
            recordHiddenItem(menu, item);
        }
    }

    private void recordVisibleItem(JMenu menu, JMenuItem item) {
        // The false argument is passed unchanged. The last argument is the item's ';'-split name,
        // or null when the item has no name.
        MenuRecorder.addVisibleEntry(menuPath(menu, item), item.getText(), false, splitNames(item));
    }

    /**
     * Splits the component name on ';' and trims each part. For example, "Upgrade Software from
     * Local Computer; Install Packages" gives two entries, "Upgrade Software from Local Computer"
     * and "Install Packages". A null name returns null, and StringTokenizer skips empty tokens, so
     * ";;" yields an empty array.
     */
    private String[] splitNames(JComponent comp) {
        String combined = comp.getName();
        if (combined == null) {
            return null;
        }
        StringTokenizer tok = new StringTokenizer(combined, ";");
        Vector<String> v = new Vector<String>();
        while (tok.hasMoreTokens()) {
            v.add(tok.nextToken().trim());
        }
        String[] names = new String[v.size()];
        v.toArray(names);
        return names;
    }

    private void recordHiddenItem(JMenu menu, JMenuItem item) {
        MenuRecorder.addHiddenEntry(menuPath(menu, item), item.getText());
    }

    /**
     * Calculates the menu path starting under the word Menu.
     * 
     * @param menu
     * @param item
     * @return the menu path, such as Menu > File > Quit
     */
    private String menuPath(JMenu menu, JMenuItem item) {
        // Builds the path by prepending each enclosing menu's text while walking from the item's
        // menu up through JPopupMenu invokers until a top-level menu is reached.
        JMenu currentMenu = menu;
        StringBuffer buffer = new StringBuffer(currentMenu.getText() + " > ");
        // The menu must already hang from a menu bar or from a popup whose invoker is a JMenu. A
        // detached menu has a null parent, and the walk then fails on getInvoker.
        while (!currentMenu.isTopLevelMenu()) {
            Container parent = currentMenu.getParent();
            JPopupMenu popup = (JPopupMenu)parent;
            currentMenu = (JMenu)popup.getInvoker();
            buffer.insert(0, currentMenu.getText() + " > ");
        }
        // Example: the Ping item under Tools gives "Menu > Tools > Ping". A trailing "..." is
        // dropped from the item text, and items nested in a submenu list each enclosing menu in
        // order.
        buffer.insert(0, "Menu > ");
        String itemName = item.getText();
        if (itemName.endsWith("...")) {
            itemName = itemName.substring(0, itemName.length() - 3);
        }
        buffer.append(itemName);
        return buffer.toString();
    }

    /**
     * Hides separators that have no visible item before them, and a separator
     * that is the last visible component of a menu.
     */
    private void hideRedundantSeparators() {
        // Works on the menus currently on the bar. Non-JMenu children, such as the spacer, are
        // skipped.
        MenuElement menuElements[] = getSubElements();
        for (int i = 0; i < menuElements.length; i++) {
            if (menuElements[i] instanceof JMenu) {
                int separatorIndex = -1;
                int lastVisibleComponentIndex = -1;
                boolean menuEndedWithSeparator = false;
                JMenu menu = (JMenu)menuElements[i];
                Component components[] = menu.getMenuComponents();
                for (int j = 0; j < components.length; j++) {
                    // menuEndedWithSeparator actually tracks whether a visible item has appeared
                    // since the last separator. A separator with none before it is hidden at once.
                    // Otherwise its index is kept as a candidate for a trailing separator.
                    if (components[j] instanceof JPopupMenu.Separator) {
                        // Found one. If no visible item precedes it since the
                        // last separator then hide it.
                        if (!menuEndedWithSeparator) {
                            components[j].setVisible(false);
                            separatorIndex = -1;
                        } else {
                            // Save the separator index in case it turns out
                            // to be the last visible component.
                            separatorIndex = j;
                            menuEndedWithSeparator = false;
                        }
                    } else {
                        // Keep track of whether we are preceded by a visible
                        // item.
                        menuEndedWithSeparator = false == menuEndedWithSeparator && !components[j].isVisible() ? false : true;
                    }
                    // Separators count as visible components too, so a visible separator with
                    // nothing visible after it is the last visible component.
                    if (components[j].isVisible()) {
                        lastVisibleComponentIndex = j;
                    }
                }
                // If the separator is the last visible component then hide it.
                if (lastVisibleComponentIndex != -1 && lastVisibleComponentIndex == separatorIndex) {
                    // Example: components [A visible, sep, B hidden, sep, C visible]. The first
                    // separator follows A and stays; the second has no visible item since the
                    // first, so it is hidden; C is last. For [A visible, sep, B hidden], the
                    // separator is the last visible component and is hidden here.
                    Component last = menu.getMenuComponent(separatorIndex);
                    last.setVisible(false);
                }
            }
        }
    }

    // setReloadEnabled: Enables/disables the System Reload menu item.
    public void setReloadEnabled(boolean busy, boolean isMultiContext, String viewMode) {
        // Busy wins over everything and disables reload. In multi-context mode reload is enabled
        // only in the "System" view, which requires a non-null viewMode, and in any other case it
        // is enabled.
        if (busy) {
            reloadSystemItem.setEnabled(false);
        } else if (isMultiContext) { // In case of context view enable it only
                                     // when system is selected
            if (!viewMode.equals("System")) reloadSystemItem.setEnabled(false);
            else reloadSystemItem.setEnabled(true);

        } else reloadSystemItem.setEnabled(true);
    }

    /**
     * Updates device-specific menu items.
     */
    public void updateForDevice(boolean noConnection, boolean isEasyVpn, boolean isMultiContext, boolean showDowngrade, String viewMode) {
        // The first matching branch decides the tools state. No connection or an Easy VPN device
        // disables file management, upgrades and hotfixes, and hides downgrade, restore, migration
        // and the clientless alert.
        if (noConnection || isEasyVpn) {
            fileManagementItem.setEnabled(false);
            upgradeLocalItem.setEnabled(false);
            checkUpdatesItem.setEnabled(false);
            downgradeItem.setVisible(false);
            hotfixItem.setEnabled(false);
            restoreItem.setVisible(false);
            migrateGroupItem.setVisible(false);
            clientlessAlertItem.setVisible(false);
        } else if (isMultiContext && !"System".equals(viewMode)) {
            fileManagementItem.setEnabled(false);
            // In a non-System context view, file management is re-enabled when
            // compareSoftwareVersion of the connected software version against 9.6F and 2 returns
            // zero or more. Below that it stays disabled.
            if (Firewall.compareSoftwareVersion(AsdmMainWindow.getMainWindow().getConnectionSettings().getSoftwareVersion(), 9.6F, 2) >= 0) {
                fileManagementItem.setEnabled(true);
            }
            upgradeLocalItem.setEnabled(false);
            checkUpdatesItem.setEnabled(false);
            downgradeItem.setVisible(false);
            hotfixItem.setEnabled(false);
            backupItem.setVisible(false);
            restoreItem.setVisible(false);
            migrateGroupItem.setVisible(showDowngrade);
        } else if (AsdmMainWindow.getMainWindow().getModel().isMultiContext()) {
            // This branch is reached when the model is multi-context but the context-view branch
            // above did not match. File management and upload are enabled only under the feature
            // flag; otherwise they keep whatever state they had.
            if (FeatureFlags2.isFeatureEnabled()) {
                fileManagementItem.setEnabled(true);
                upgradeLocalItem.setEnabled(true);
            }
            checkUpdatesItem.setEnabled(false);
            downgradeItem.setVisible(false);
            restoreItem.setVisible(false);
            migrateGroupItem.setVisible(false);
            clientlessAlertItem.setVisible(false);
        } else {
            fileManagementItem.setEnabled(true);
            upgradeLocalItem.setEnabled(true);
            // A blade device hides the update check entirely. Any other device shows it and
            // enables it.
            if (AsdmMainWindow.getFirewall() != null && AsdmMainWindow.getFirewall().isBlade()) {
                checkUpdatesItem.setVisible(false);
            } else {
                checkUpdatesItem.setEnabled(true);
                checkUpdatesItem.setVisible(true);
            }
            hotfixItem.setEnabled(true);
            clientlessAlertItem.setEnabled(true);
            // Migration appears only when showDowngrade is set and the device is not
            // multi-context. Backup and restore below follow the same multi-context test.
            migrateGroupItem.setVisible(showDowngrade && !isMultiContext);
            if (showDowngrade) {
                downgradeItem.setVisible(true);
            } else {
                downgradeItem.setVisible(false);
            }

            if (!isMultiContext) {
                backupItem.setVisible(true);
                restoreItem.setVisible(true);
            } else {
                backupItem.setVisible(false);
                restoreItem.setVisible(false);
            }
        }

        // Applied after any branch, so a device on a known platform loses the downgrade item even
        // if a branch above showed it. With VPN enabled, the HA wizard is also disabled.
        if (AsdmMainWindow.getFirewall() != null && AsdmMainWindow.getFirewall().isKnownPlatform()) {
            downgradeItem.setVisible(false);
            if (AsdmMainWindow.getFirewall().isVpnEnabled()) haWizardItem.setEnabled(false);
        }
        // Needed because the branches above can leave a separator with nothing visible next to it.
        hideRedundantSeparators();
    }

    /**
     * Sets the status of the Clear Cache menu item.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setClearCacheEnabled(boolean status) {
        clearCacheItem.setEnabled(status);
    }

    /**
     * Sets the status of the Save Running Configuration action.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setSaveEnabled(boolean status) {
        saveAction.setEnabled(status);
    }

    /**
     * Sets the status of the HA Wizard menu item.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setHaWizardEnabled(boolean status) {
        haWizardItem.setEnabled(status);
    }

    /**
     * Sets the status of the Packet Tracer menu item.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setPacketTracerEnabled(boolean status) {
        packetTracerItem.setEnabled(status);
    }

    /**
     * Sets the status of the wizard menu items.
     * 
     * @param status
     *            true if the items should be enabled
     */
    public void setWizardsEnabled(boolean status) {
        startupWizardItem.setEnabled(status);
        certWizardItem.setEnabled(status);
        ipsecWizardItem.setEnabled(status);
        vpnWizardsMenu.setEnabled(status);
        haWizardItem.setEnabled(status);
        // The capture wizard stays enabled when the feature flag is on, even if status is false;
        // the other wizard items follow status directly.
        captureWizardItem.setEnabled(status || FeatureFlags2.isFeatureEnabled());
        ucWizardItem.setEnabled(status);
    }

    /**
     * Sets the status of the Refresh menu item.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setRefreshEnabled(boolean status) {
        refreshAction.setEnabled(status);
    }

    /**
     * Sets the status of the Ignored Commands menu item.
     * 
     * @param status
     *            true if the item should be enabled.
     */
    public void setIgnoredCommandsEnabled(boolean status) {
        ignoredCommandsItem.setEnabled(status);
    }

    /**
     * Sets the status of the Print menu item.
     * 
     * @param status
     *            true if the item should be enabled
     */
    public void setPrintEnabled(boolean status) {
        printItem.setEnabled(status);
    }

    /**
     * Sets the visibility of the UC Wizard menu item.
     * 
     * @param visible
     *            true if the menu item should be visible
     */
    public void setUcWizardVisible(boolean visible) {
        ucWizardItem.setVisible(visible);
    }

    /**
     * Sets the visibility of the SSM Password Reset menu item.
     * 
     * @param visible
     *            true if the menu item should be visible
     */
    public void setPasswordResetVisible(boolean visible) {
        ssmPasswordItem.setVisible(visible);
        // The label is rebuilt from the family name on each call, whatever the visibility.
        ssmPasswordItem.setText(AsdmDeviceUtils.getFamilyName() + " Password Reset...");
    }

    /**
     * Enables or disables the menu items related to the connected device.
     * 
     * @param enable
     */
    public void setDeviceActionsEnabled(boolean enable) {
        // Toggles the three shared actions, so every component built from them follows. The File
        // items are set directly.
        refreshAction.setEnabled(enable);
        saveAction.setEnabled(enable);
        deployAction.setEnabled(enable);
        factoryResetItem.setEnabled(enable);
        showRunningConfigItem.setEnabled(enable);
        saveAllItem.setEnabled(enable);
        saveToTftpItem.setEnabled(enable);
        saveToSecondaryItem.setEnabled(enable);
        printItem.setEnabled(enable);
    }

    /**
     * Updates the visibility of device-specific wizards in the Wizards menu.
     * 
     * @param firewall
     */
    public void updateWizardVisibility(Firewall firewall) {
        // The HA wizard's visibility comes first from the command builder. The legacy-mode branch
        // below can then hide it again.
        haWizardItem.setVisible(!firewall.getCommandBuilder().isHaUnsupported());
        // With the feature flag and legacy mode both set, the startup, VPN, HA and UC wizards are
        // hidden and the per-feature logic below is skipped.
        if (FeatureFlags2.isFeatureEnabled() && FeatureFlags2.isLegacyMode()) {
            startupWizardItem.setVisible(false);
            vpnWizardsMenu.setVisible(false);
            haWizardItem.setVisible(false);
            ucWizardItem.setVisible(false);
        } else {
            startupWizardItem.setVisible(true);
            // Features are looked up by numeric id. isVpn is true if either the basic or the SSL
            // VPN feature is present, and ikev2 chooses between the older single wizards and the
            // VPN Wizards submenu.
            boolean isBasicVpn = firewall.isFeatureEnabled(220);
            boolean isSslVpn = firewall.isFeatureEnabled(221);
            boolean isVpn = isBasicVpn || isSslVpn;
            boolean ikev2 = TunnelGroup.isFeatureSupported(firewall, TunnelGroup.VpnProtocol.IKEV2);
            // select the set of CLI features to determine visibility of wizard items
            boolean isANyconnect = AsdmMainWindow.getFirewall().isFeatureEnabled(385);
            boolean isVti = AsdmMainWindow.getFirewall().isFeatureEnabled(269);
            // The older IPsec and SSL wizards show only when IKEv2 is unsupported, and the submenu
            // only when it is supported, so the two sets never appear together. Example: basic VPN
            // on, SSL off and IKEv2 supported shows only the submenu, with just the site-to-site
            // wizard visible inside it.
            ipsecWizardItem.setVisible(isVpn && !ikev2);
            sslWizardItem.setVisible(isSslVpn && !ikev2);
            vpnWizardsMenu.setVisible(isVpn && ikev2);
            clientlessAlertItem.setVisible(isSslVpn);
            // Submenu children are set only while the submenu is visible. The two branches differ
            // in that the first hides the IKEv1 remote access wizard, while the second shows it
            // when SSL VPN is enabled.
            if (vpnWizardsMenu.isVisible()) {
                if (isANyconnect) {
                    siteToSiteItem.setVisible(isBasicVpn);
                    clientlessSslItem.setVisible(isSslVpn);
                    anyConnectItem.setVisible(isSslVpn);
                    ikev1RemoteItem.setVisible(false);
                    ikev2RemoteItem.setVisible(isSslVpn && isVti);
                } else {
                    siteToSiteItem.setVisible(isBasicVpn);
                    ikev1RemoteItem.setVisible(isSslVpn);
                    clientlessSslItem.setVisible(isSslVpn);
                    anyConnectItem.setVisible(isSslVpn);
                    ikev2RemoteItem.setVisible(isSslVpn && isVti);
                }
            }
            // A multi-context device overrides the choices above. In a non-system context at major
            // version level 3 or higher, the IKEv2 remote wizard is forced visible and the IKEv1,
            // VTI, clientless and older IPsec and SSL wizards are hidden.
            if (AsdmMainWindow.getFirewall().isMultiContext() && !Log.contextMode.equalsIgnoreCase("system")
                    && AsdmMainWindow.getFirewall().getMajorVersionLevel() >= 3) {
                ikev1RemoteItem.setVisible(false);
                vtiMenu.setVisible(false);
                ikev2RemoteItem.setVisible(true);
                clientlessSslItem.setVisible(false);
                sslWizardItem.setVisible(false);
                ipsecWizardItem.setVisible(false);
            } else if (AsdmMainWindow.getFirewall().isMultiContext() && AsdmMainWindow.getFirewall().getMajorVersionLevel() >= 1) {
                // Otherwise, a multi-context device at major level 1 or higher also hides the
                // IKEv2 remote wizard. Single-context devices keep the choices made above.
                ikev1RemoteItem.setVisible(false);
                vtiMenu.setVisible(false);
                ikev2RemoteItem.setVisible(false);
                clientlessSslItem.setVisible(false);
                sslWizardItem.setVisible(false);
                ipsecWizardItem.setVisible(false);
            }
        }
    }

    /**
     * Sets the visibility of the Wizards menu.
     */
    public void setWizardsMenuVisible(boolean visible) {
        wizardsMenu.setVisible(visible);
    }

    /**
     * Sets the visibility of the the Global Pools menu item in the View menu.
     * 
     * @param visible
     *            true if the menu item should be visible
     */
    public void setGlobalPoolsVisible(boolean visible) {
        JMenuItem item;
        Component[] items = viewMenu.getMenuComponents();
        // Matches on exact item text, and only the first match is changed. If no item in the View
        // menu carries that text, nothing changes.
        for (Component item2 : items) {
            if (!(item2 instanceof JMenuItem)) continue;
            item = (JMenuItem)item2;
            if (item.getText().equals("Global Pools")) {
                item.setVisible(visible);
                break;
            }
        }
    }

    /**
     * Various menu items are hidden so control for each menu is clearly seen.
     * Each menu item's status is registered with the menu activity recorder.
     */
    public void applyRestrictedView() {
        // File menu
        Component[] items = fileMenu.getMenuComponents();
        // Hides every File component, separators included, and records the JMenuItems as hidden.
        // The cache, password-cache and exit items are then re-shown and recorded as visible
        // further down.
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(false);
            if (items[i] instanceof JMenuItem) {
                recordHiddenItem(fileMenu, (JMenuItem)items[i]);
            }
        }

        // View menu
        Component[] components = viewMenu.getMenuComponents();
        for (int j = 0; j < components.length; j++) {
            if (components[j] instanceof JMenuItem) {
                // In the View menu, only items whose text matches one of these four labels are
                // hidden and recorded. The rest keep their state.
                if (((JMenuItem)components[j]).getText().equals("Addresses") || ((JMenuItem)components[j]).getText().equals("Services")
                        || ((JMenuItem)components[j]).getText().equals("Time Ranges") || ((JMenuItem)components[j]).getText().equals("Global Pools")) {
                    components[j].setVisible(false);
                    recordHiddenItem(viewMenu, (JMenuItem)components[j]);
                }
            }
        }

        // Wizards menu
        Component[] items3 = wizardsMenu.getMenuComponents();
        // Wizards items are recorded as hidden here, but their visibility is not changed.
        for (int i = 0; i < items3.length; i++) {
            if (items3[i] instanceof JMenuItem) {
                recordHiddenItem(wizardsMenu, (JMenuItem)items3[i]);
            }
        }

        // Later recordings supersede the blanket hidden records made by the loop above for these
        // File items.
        clearCacheItem.setVisible(true);
        recordVisibleItem(fileMenu, clearCacheItem);
        clearPasswordCacheItem.setVisible(true);
        recordVisibleItem(fileMenu, clearPasswordCacheItem);
        exitItem.setVisible(true);
        recordVisibleItem(fileMenu, exitItem);
        // Configuration is hidden without a recorder entry. The tools items that follow are each
        // hidden and recorded.
        configurationItem.setVisible(false);
        fileManagementItem.setVisible(false);
        recordHiddenItem(toolsMenu, fileManagementItem);
        upgradeLocalItem.setVisible(false);
        recordHiddenItem(toolsMenu, upgradeLocalItem);
        checkUpdatesItem.setVisible(false);
        recordHiddenItem(toolsMenu, checkUpdatesItem);
        downgradeItem.setVisible(false);
        recordHiddenItem(toolsMenu, downgradeItem);
        hotfixItem.setVisible(false);
        recordHiddenItem(toolsMenu, hotfixItem);
        backupItem.setVisible(false);
        recordHiddenItem(toolsMenu, backupItem);
        reloadSystemItem.setVisible(false);
        recordHiddenItem(toolsMenu, reloadSystemItem);
        clientlessAlertItem.setVisible(false);
        recordHiddenItem(toolsMenu, clientlessAlertItem);
        migrateGroupItem.setVisible(false);
        recordHiddenItem(toolsMenu, migrateGroupItem);
        hideRedundantSeparators();
    }

    /**
     * Various menu items are hidden so control for each menu is clearly seen.
     * Each menu item's status is registered with the menu activity recorder.
     */
    public void applyLimitedView() {
        // File menu
        Component[] items = fileMenu.getMenuComponents();
        // Same pattern as applyRestrictedView, but the View menu and the Configuration item are
        // left alone. Refresh and Show Running Configuration are re-shown in addition to the cache
        // and exit items.
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(false);
            if (items[i] instanceof JMenuItem) {
                recordHiddenItem(fileMenu, (JMenuItem)items[i]);
            }
        }

        // Wizards menu
        Component[] items3 = wizardsMenu.getMenuComponents();
        for (int i = 0; i < items3.length; i++) {
            if (items3[i] instanceof JMenuItem) {
                recordHiddenItem(wizardsMenu, (JMenuItem)items3[i]);
            }
        }

        // These visible records follow the hidden records written by the File loop above for the
        // same items.
        refreshItem.setVisible(true);
        recordVisibleItem(fileMenu, refreshItem);
        showRunningConfigItem.setVisible(true);
        recordVisibleItem(fileMenu, showRunningConfigItem);
        clearCacheItem.setVisible(true);
        recordVisibleItem(fileMenu, clearCacheItem);
        clearPasswordCacheItem.setVisible(true);
        recordVisibleItem(fileMenu, clearPasswordCacheItem);
        exitItem.setVisible(true);
        recordVisibleItem(fileMenu, exitItem);
        fileManagementItem.setVisible(false);
        recordHiddenItem(toolsMenu, fileManagementItem);
        upgradeLocalItem.setVisible(false);
        recordHiddenItem(toolsMenu, upgradeLocalItem);
        checkUpdatesItem.setVisible(false);
        recordHiddenItem(toolsMenu, checkUpdatesItem);
        downgradeItem.setVisible(false);
        recordHiddenItem(toolsMenu, downgradeItem);
        hotfixItem.setVisible(false);
        recordHiddenItem(toolsMenu, hotfixItem);
        backupItem.setVisible(false);
        recordHiddenItem(toolsMenu, backupItem);
        restoreItem.setVisible(false);
        recordHiddenItem(toolsMenu, restoreItem);
        restoreItem.setVisible(false);
        recordHiddenItem(toolsMenu, restoreItem);
        reloadSystemItem.setVisible(false);
        recordHiddenItem(toolsMenu, reloadSystemItem);
        clientlessAlertItem.setVisible(false);
        recordHiddenItem(toolsMenu, clientlessAlertItem);
        migrateGroupItem.setVisible(false);
        recordHiddenItem(toolsMenu, migrateGroupItem);
        hideRedundantSeparators();
    }

    /**
     * Makes the menu items visible again.
     */
    public void showAllMenus() {

        // File menu
        Component[] items = fileMenu.getMenuComponents();
        // Re-shows every File component, including separators that hideRedundantSeparators hid
        // earlier. The other menus only get their listed items back.
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(true);
        }

        // View menu
        Component[] components = viewMenu.getMenuComponents();
        for (int j = 0; j < components.length; j++) {
            if (components[j] instanceof JMenuItem) {
                if (((JMenuItem)components[j]).getText().equals("Addresses") || ((JMenuItem)components[j]).getText().equals("Services")
                        || ((JMenuItem)components[j]).getText().equals("Time Ranges") || ((JMenuItem)components[j]).getText().equals("Global Pools")) {
                    components[j].setVisible(true);
                }
            }
        }

        // Menu items
        refreshItem.setVisible(true);
        showRunningConfigItem.setVisible(true);
        clearCacheItem.setVisible(true);
        clearPasswordCacheItem.setVisible(true);
        exitItem.setVisible(true);
        configurationItem.setVisible(true);
        packetTracerItem.setVisible(true);
        fileManagementItem.setVisible(true);
        upgradeLocalItem.setVisible(true);
        // The blade test matches updateForDevice, so a blade device never gets the update check
        // back from this method.
        if (AsdmMainWindow.getFirewall() != null && AsdmMainWindow.getFirewall().isBlade()) {
            checkUpdatesItem.setVisible(false);
        } else {
            checkUpdatesItem.setVisible(true);
        }
        downgradeItem.setVisible(true);
        hotfixItem.setVisible(true);
        backupItem.setVisible(true);
        restoreItem.setVisible(true);
        reloadSystemItem.setVisible(true);
        clientlessAlertItem.setVisible(true);
        migrateGroupItem.setVisible(true);

        hideRedundantSeparators();
        // Also undoes setWizardsMenuVisible(false). Wizard items hidden by updateWizardVisibility
        // are not restored here.
        setWizardsMenuVisible(true);
    }

    /**
     * Handles the menu items that this menu bar listens to.
     */
    @Override
    public void actionPerformed(ActionEvent action) {
        // This local variable shadows the field. Unqualified uses below refer to the
        // AsdmMainWindow singleton, while this.mainWindow is the ManagerApplet given to the
        // constructor.
        AsdmMainWindow mainWindow = AsdmMainWindow.getMainWindow();
        // Dispatch compares the event source by identity with each item field. A source that
        // matches no branch, such as an item driven by a shared action, passes through with no
        // effect.
        Object source = action.getSource();
        // busyGuard: released in the finally block.
        int busyCount = busyGuard.enter();
        // A non-positive count returns before the try block, so the finally release and the
        // AnyConnectWizard reset are skipped for that event.
        if (busyCount <= 0) return;
        // Exceptions from any branch are printed and not rethrown, so a failing dialog leaves the
        // menu bar usable.
        try {
            /* File menu actions */
            if (source == factoryResetItem) {
                // Reset is allowed when feature 308 is enabled, or when the device is not in
                // transparent mode, not managed, and not an (ISA-family or blade) device in its
                // normal state. Otherwise an error names the mode.
                if (Firewall.getInstance().isFeatureEnabled(308) || !(mainWindow.isTransparentMode() || mainWindow.isDeviceManaged()
                        || ((Firewall.getInstance().isIsaFamily() || Firewall.getInstance().isBlade()) && Firewall.getInstance().isNormalState()))) {
                    FactoryResetPanel panel = new FactoryResetPanel();
                    DialogHelper.showDialog(Log.getParentFrame(), "Reset Device to the Factory Default Configuration", true, panel, "OK", "Cancel",
                            "Help", panel, "reset_device_to_factory_default");
                } else {
                    // Transparent mode is named first; otherwise a normal-state device is called
                    // routed and any other is called multiple context.
                    String modeString = (mainWindow.isTransparentMode() ? "Transparent Firewall"
                            : (Firewall.getInstance().isNormalState() ? "Routed" : "Multiple Context"));
                    MessageDialogs.showMessage(this, "Factory default configuration is not supported in " + modeString + " mode.",
                            JOptionPane.ERROR_MESSAGE);
                    busyGuard.release(busyCount);
                    return;
                }
            } else if (source == showRunningConfigItem) {
                // Open the running configuration of the device in a browser.
                try {
                    // "%20" is the URL encoding of a space, so the default path is "exec/show
                    // running-config" under the base URL. The System view takes both parts from
                    // the active config, and any other view from the current device's counter set.
                    // Each falls back to the defaults when that source is null. Failures are
                    // printed and not rethrown, so nothing appears if the browser cannot open.
                    String configPath = "exec/show%20running-config";
                    String basePath = Log.getBaseUrl();
                    if (mainWindow.getViewMode().equals("System")) {
                        if (this.mainWindow.getActiveConfig() != null) {
                            configPath = this.mainWindow.getActiveConfig().getConnection().getConfigPath();
                            basePath = this.mainWindow.getActiveConfig().getConnection().getBasePath();
                        }
                    } else {
                        if (mainWindow.getCurrentDevice() != null) {
                            configPath = mainWindow.getCurrentDevice().getCounterSet().getConfigPath();
                            basePath = mainWindow.getCurrentDevice().getCounterSet().getBasePath();
                        }
                    }
                    BrowserLauncher.openUrl(basePath + configPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (source == saveToTftpItem) {
                // The boolean passed to the dialog tells it whether the System view is active.
                new SaveRunningConfigTftpDialog(Log.getParentFrame(), mainWindow.getViewMode().equals("System"));
            } else if (source == saveToSecondaryItem) {
                mainWindow.saveRunningConfigToSecondary();
            } else if (source == saveLogBufferItem) {
                this.saveLogBuffer();
            } else if (source == saveAllItem) {
                // The configs are saved only when showConfirmDialog returns 1, the value this code
                // treats as Apply.
                if (DialogHelper.showConfirmDialog(Log.getParentFrame(), "Save All Running Configurations to Flash",
                        "Do you want to save all running configurations to flash memory?", 1, "Apply", "Cancel", null,
                        null, null) == 1) {
                    mainWindow.saveAllConfigsToFlash();
                }
            } else if (source == deployItem) {
                mainWindow.showDeployDialog();
            } else if (source == printItem) {
                mainWindow.getNavigation().getPrinter().print();
            } else if (source == clearCacheItem) {
                mainWindow.clearCache();
            } else if (source == clearPasswordCacheItem) {
                mainWindow.clearIpsPasswordCache();
            } else if (source == clearLogItem) {
                this.clearLog();
            } else if (source == exitItem) {
                exit();
            }
            /* Tools menu actions */
            else if (source == cliItem) {
                mainWindow.showCommandLine();
            } else if (source == ignoredCommandsItem) {
                mainWindow.showIgnoredCommands();
            } else if ((source == this.packetTracerItem)) {
                // getInstance is called before showWindow, apparently so that the shared dialog
                // exists with the current frame and applet before it is shown.
                PacketTracerDialog.getInstance(Log.getParentFrame(), this.mainWindow);
                PacketTracerDialog.showWindow();
            } else if (source == pingItem) {
                // Feature 184 decides an option of the ping panel. The page gets the current
                // device so the ping runs against it.
                PingPanel pingPanel = new PingPanel(AsdmMainWindow.getFirewall().isFeatureEnabled(184));
                PingPage pingPage = new PingPage(pingPanel, mainWindow.getCurrentDevice());
                DialogHelper.showDialogWithOptions(Log.getParentFrame(), "Ping", true, pingPanel, "Ping", "Close", "Help", pingPage, "ping", true);
            } else if (source == tracerouteItem) {
                TraceroutePanelController traceroute = new TraceroutePanelController(mainWindow.getCurrentDevice());
                DialogHelper.showDialogWithOptions(Log.getParentFrame(), "Traceroute", true, traceroute.getView(), "Trace Route", "Close", "Help",
                        traceroute, "traceroute", true);
            } else if (source == fileManagementItem) {
                FlashFilePanel panel = new FlashFilePanel();
                new FileManagementDialog(panel, this.mainWindow).show();
            } else if (source == upgradeLocalItem) {
                // Upgrade from local PC.
                ImageUpgradePanel panel = new ImageUpgradePanel();
                // The upload dialog receives the applet and the value 1. The panel serves as both
                // the dialog parent and its content.
                DialogHelper.showDialog(panel, "Upgrade Software", true, panel, "Upload Image", "Close", "Help", new ImageUploadDialog(panel,
                        this.mainWindow, 1), "upload_image_from_local_pc");
            } else if (source == checkUpdatesItem) {
                // Check for software updates.
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                // The upgrading flag is set before the worker thread starts. startUpgrade then
                // runs off the event thread, so this handler returns, and releases the busy guard,
                // while the upgrade is still going.
                Log.setUpgrading(true);
                final UpgradeManager upgradeManager = new UpgradeManager();
                // The anonymous thread reads the applet through MainMenuBar.this because the local
                // mainWindow variable shadows the field.
                new Thread() {

                    public void run() {
                        upgradeManager.startUpgrade(Log.getParentFrame(), MainMenuBar.this.mainWindow);
                    }
                }.start();
            } else if (source == downgradeItem) {
                // When downgrade is unsupported, an informational message is shown and the item is
                // hidden. showAllMenus or updateForDevice can show it again later.
                if (DowngradeController.isDowngradeSupported()) {
                    DowngradeForm panel = new DowngradeForm();
                    DialogHelper.showDialog(panel, "Downgrade Software", true, panel, "Downgrade", "Close", "Help", new DowngradeController(panel,
                            this.mainWindow), "downgrade_asa");
                } else {
                    JOptionPane
                            .showMessageDialog(AsdmMainWindow.getFrameStatic(), "This function is only available for ASA 8.3(1) or later.", "Downgrade Software", JOptionPane.INFORMATION_MESSAGE);
                    // Hiding the item here takes it out of the Tools menu for the rest of the
                    // session unless another call re-shows it.
                    downgradeItem.setVisible(false);
                }
            } else if (source == hotfixItem) {
                HotfixPanel hotfixPanel = new HotfixPanel(this.mainWindow);
                DialogHelper.showSimpleDialog("Install Hotfix Packages", true, hotfixPanel.getHotfixPanel(), "Install", "Close", "Help", hotfixPanel, "");

            } else if (source == backupItem) {
                // Backup and restore share one gate: neither dialog opens while a backup or a
                // restore is running. Both report the same warning.
                if (!BackupController.isBackupRunning() && !UiState.isRestoreRunning()) {
                    BackupPanel panel = new BackupPanel();
                    BackupController controller = new BackupController(panel, this.mainWindow);
                    DialogHelper.showDialog(Log.getParentFrame(), "Backup Configurations", true, panel, "Backup", "Close", "Help", controller, controller.getHelpKey());
                } else {
                    JOptionPane.showMessageDialog(Log.getParentFrame(), "A previous Backup/Restore operation is already in progress!", "Backup/Restore Is In Progress", JOptionPane.WARNING_MESSAGE);
                }
            } else if (source == restoreItem) {
                if (!BackupController.isBackupRunning() && !UiState.isRestoreRunning()) {
                    RestorePanel panel = new RestorePanel();
                    UiState restoreUiState = new UiState(panel, this.mainWindow);
                    DialogHelper.showDialog(Log.getParentFrame(), "Restore Configurations", true, panel, "Next", "Close", "Help", restoreUiState,
                            restoreUiState.getHelpKey());
                } else {
                    JOptionPane.showMessageDialog(Log.getParentFrame(), "A previous Backup/Restore operation is already in progress!", "Backup/Restore Is In Progress", JOptionPane.WARNING_MESSAGE);
                }
            } else if (source == this.reloadSystemItem) {
                SystemReloadPanel panel = new SystemReloadPanel();
                ReloadListener reloadPanelListener = new ReloadListener(panel);
                // The reload flag is raised only for the duration of the showDialog call and
                // cleared when that call returns.
                AsdmMainWindow.reloadGuard.setInProgress(true);
                DialogHelper.showDialog(Log.getParentFrame(), "System Reload", true, panel, "Close", null, "Help", reloadPanelListener, "system_reload");
                AsdmMainWindow.reloadGuard.setInProgress(false);
            } else if (source == migrateGroupItem) {
                // Shows the busy indicator, then asks applyChangesFlag whether pending changes
                // allow migration to go ahead; a false answer stops here.
                mainWindow.showBusy(null);
                boolean proceed = mainWindow.applyChangesFlag("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.", true);
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                this.migrateObjectGroups();
            } else if (source == ssmPasswordItem) {
                mainWindow.resetPassword();
            } else if (source == clientlessAlertItem) {
                new UserAlertPanel(this.mainWindow).previewAlert();
            } else if (source == preferencesItem) {
                this.openPreferences();
            } else if (source == javaConsoleItem) {
                WindowActions.showJavaConsole();
            } else if (source == saveLocalModeItem) {
                new LocalModeSaver().saveLocalMode();
            }
            /* Wizards menu actions */
            else if (source == startupWizardItem) {
                mainWindow.showBusy(null);
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                boolean ok = FirepowerSupport.canLaunch();
                if (!ok) {
                    busyGuard.release(busyCount);
                    return;
                }
                FirepowerWizard wizard = new FirepowerWizard(Log.getParentFrame(), this.mainWindow);
                wizard.setVisible(true);
            } else if (source == certWizardItem) {
                WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "Cert Wizard", true);
                CertWizard wizard = new CertWizard(wizardDialog, this.mainWindow);
                wizardDialog.setSize(wizard.getSize());
                wizardDialog.getContentPane().add(wizard);
                wizardDialog.setVisible(true);
                wizard.setVisible(true);
            } else if (source == ipsecWizardItem || source == ikev1RemoteItem || source == ikev2RemoteItem) {
                mainWindow.showBusy(null);
                // Applies to the IPsec, IKEv1 and IKEv2 items. The checks run in order: Easy VPN
                // remote blocks the wizard, then unapplied changes, then checkConnectionProfile
                // needs at least one usable interface.
                if (mainWindow.getCurrentDevice().getDeviceConfig().getVpnConfig().isEasyVpnRemote()) {
                    MessageDialogs.showMessage(this, AsdmDeviceUtils.getProductName() + " has found that the Easy VPN Remote feature is enabled on your device.  VPN Wizard, which configures your device as a VPN headend device, is disabled as a result.", JOptionPane.WARNING_MESSAGE);
                    busyGuard.release(busyCount);
                    return;
                }
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                // A false result from checkConnectionProfile has already shown its own error.
                proceed = checkConnectionProfile();
                if (!proceed) {
                    return;
                }
                // IKEv2 gets its own wizard object. The IPsec and IKEv1 items share VpnWizard
                // inside a modal WizardDialog sized to the wizard.
                if (source == ikev2RemoteItem) {
                    new Ikev2RemoteWizard(Log.getParentFrame(), this.mainWindow);
                } else {
                    // Wizard dialogs here follow one order: create the modal dialog, build the
                    // wizard with it, size the dialog to the wizard, add the wizard, then show the
                    // dialog.
                    WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "VPN Wizard", true);
                    VpnWizard wizard = new VpnWizard(wizardDialog, this.mainWindow);
                    wizardDialog.setSize(wizard.getSize());
                    wizardDialog.getContentPane().add(wizard);
                    wizardDialog.setVisible(true);
                }
            } else if (source == sslWizardItem || source == clientlessSslItem) {
                mainWindow.showBusy(null);
                if (mainWindow.getCurrentDevice().getDeviceConfig().getVpnConfig().isEasyVpnRemote()) {
                    MessageDialogs.showMessage(this, AsdmDeviceUtils.getProductName() + " has found that the Easy VPN Remote feature is enabled on your device.  SSL VPN Wizard is disabled as a result.", JOptionPane.WARNING_MESSAGE);
                    busyGuard.release(busyCount);
                    return;
                }
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                proceed = checkConnectionProfile();
                if (!proceed) {
                    return;
                }
                WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "SSL VPN Wizard", true);
                SslVpnWizard wizard = new SslVpnWizard(wizardDialog, this.mainWindow);
                wizardDialog.setSize(wizard.getSize());
                wizardDialog.getContentPane().add(wizard);
                wizardDialog.setVisible(true);
            } else if (source == anyConnectItem || source == siteToSiteItem) {
                // The AnyConnect and site-to-site wizards skip the Easy VPN and unapplied-change
                // checks and need only a usable interface.
                boolean proceed = checkConnectionProfile();
                if (!proceed) {
                    return;
                }
                if (source == anyConnectItem) {
                    new AnyConnectWizard(Log.getParentFrame(), this.mainWindow);
                } else {
                    new SiteToSiteWizard(Log.getParentFrame(), this.mainWindow);
                }
            } else if (source == haWizardItem) {
                mainWindow.showBusy(null);
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                // The HA wizard opens only if at least one of the four feature ids (78, 79, 52,
                // 216) is enabled.
                if (!AsdmMainWindow.getFirewall().isFeatureEnabled(78) && !AsdmMainWindow.getFirewall().isFeatureEnabled(79) && !AsdmMainWindow.getFirewall().isFeatureEnabled(52) && !AsdmMainWindow.getFirewall().isFeatureEnabled(216)) {
                    MessageDialogs.showMessage(this, "None of the high availability or scalability feature is available on this device", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "High Availability and Scalability Wizard", true);
                HaWizard wizard = new HaWizard(wizardDialog, this.mainWindow);
                wizardDialog.setSize(wizard.getSize());
                wizardDialog.getContentPane().add(wizard);
                wizardDialog.setVisible(true);
            } else if (source == ucWizardItem) {
                mainWindow.showBusy(null);
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                // The UC wizard needs at least two interfaces as counted by InterfaceCounter;
                // fewer gives a warning.
                if (InterfaceCounter.countInterfaces(AsdmMainWindow.getFirewall()) < 2) {
                    Alerts.showMessage(Log.getParentFrame(), "You must define at least two Interfaces to configure any of the Unified Communications Proxy Types.", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "UC Wizard", true);
                UcWizard wizard = new UcWizard(wizardDialog, this.mainWindow);
                wizardDialog.setSize(wizard.getSize());
                wizardDialog.getContentPane().add(wizard);
                wizardDialog.setVisible(true);
            } else if (source == captureWizardItem) {
                boolean proceed = mainWindow.hasUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.");
                if (!proceed) {
                    busyGuard.release(busyCount);
                    return;
                }
                WizardDialog wizardDialog = new WizardDialog(Log.getParentFrame(), "Capture Wizard", true);
                CaptureWizard wizard = new CaptureWizard(this.mainWindow, wizardDialog);
                wizardDialog.setSize(wizard.getSize());
                wizardDialog.getContentPane().add(wizard);
                wizardDialog.setVisible(true);
            }
            /* Help menu actions (the shared help actions are not handled here) */
            else if (source == releaseNotesItem) {
                // The model prefix is split at its first dot. For "9.8", major is "9", minor is
                // "8", and strMajor becomes "11". A prefix with no dot makes substring throw; the
                // outer catch prints the exception and no page opens.
                String hwVersion = AsdmMainWindow.getFirewall().getModelPrefix();
                int dot = hwVersion.indexOf('.');
                String major = hwVersion.substring(0, dot);
                String minor = hwVersion.substring(dot + 1);
                String strMajor = major;
                try {
                    // If major is not an integer, the parse exception is swallowed and strMajor
                    // stays equal to major.
                    int intMajor = Integer.parseInt(major);
                    intMajor = intMajor + 2;
                    strMajor = intMajor + "";
                } catch (NumberFormatException e) {
                }
                // The message pattern receives strMajor, major and minor as arguments 0, 1 and 2.
                BrowserLauncher.openUrl(MessageFormat.format(Messages.getMessage("helpReleaseNotesLink"), strMajor, major, minor));
            } else if (source == firePowerHelpItem) {
                String documentBase = Log.getAppContext().getHelpLocation().getBaseUrl();
                String urlString = documentBase + wwhelpPath;
                // The fallback flag swaps the help entry page for the plain index page under the
                // same base URL.
                if (Log.isUseFallbackHelp()) {
                    urlString = documentBase + indexPagePath;
                }
                BrowserLauncher.openUrl(urlString);
            } else if (source == documentationItem) {
                BrowserLauncher.openUrl("http://www.acme.example/en/US/docs/security/asa/roadmap/asaroadmap.html");
            } else if (source == assistantItem) {
                AssistantLauncher.openAssistant(3, this.mainWindow);
            } else if (source == aboutAsaItem) {
                mainWindow.showDeviceInfo();
            } else if (source == aboutAsdmItem) {
                showAbout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the count taken by enter on every path through the try. The AnyConnect
            // wizard's static active flag is also cleared after each dispatched event.
            busyGuard.release(busyCount);
            AnyConnectWizard.active = false;
        }
    }

    /* Wizards */
    public void runStartupWizardLater() {
        // Queued on the event dispatch thread. The synthetic event goes through actionPerformed,
        // so the busy guard and the change and Firepower checks apply just as for a click.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The source is the item field itself, which is what the identity comparison in
                // actionPerformed matches.
                actionPerformed(new ActionEvent(startupWizardItem, 0, ""));
            }
        });
    }

    public void runCertWizardLater() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                actionPerformed(new ActionEvent(certWizardItem, 0, ""));
            }
        });
    }

    /* File and General->Options menu actions */
    public void exit() {
        AsdmMainWindow mainWindow = AsdmMainWindow.getMainWindow();
        // prepareForExit runs before confirmExit. The menu item and the Mac handler registered
        // through OSXAdapter both reach this method.
        mainWindow.prepareForExit();
        mainWindow.confirmExit();

    }

    public void openPreferences() {
        PreferencesPanel.show();
    }

    public void showAbout() {
        new AboutDialog(Log.getParentFrame()).setVisible(true);
    }

    /**
     * Registers this menu bar with the Mac OS X application menu and enables
     * its Preferences item.
     */
    public void registerMacHandlers() {
        try {
            // Registers this menu bar with the Mac OS X application menu and enables its
            // Preferences entry. A failure is printed to stderr and the menus keep working without
            // Mac integration.
            OSXAdapter.registerMacOSXApplication(this);
            OSXAdapter.enablePrefs(true);
        } catch (Exception e) {
            System.err.println("Exception while loading the OSXAdapter:");
            e.printStackTrace();
        }

    }

    /**
     * Selects the radio button item that is associated with the named section.
     * If the named section is not known, than this method does nothing.
     * 
     * @param name
     */
    public void selectSection(String name) {
        // setSelected updates the radio group without firing an ActionEvent, so this only syncs
        // the menu to a section already shown. A null name throws, and an unknown name changes
        // nothing.
        if (name.equals("Home")) {
            homeItem.setSelected(true);
        } else if (name.equals("Configuration")) {
            configurationItem.setSelected(true);
        } else if (name.equals("Monitoring")) {
            monitoringItem.setSelected(true);
        }
    }

    /* Tools menu actions */
    /**
     * Show an input dialog which prompts user for a log file name. If user
     * clicks OK, command "logging savelog <filename>" is issued on the device.
     */
    public void saveLogBuffer() {
        LogFileNamePanel ui = new LogFileNamePanel();
        LogFileNameController controller = new LogFileNameController(ui);
        // Only option 1 sends the command; any other result drops the file name.
        int option = DialogHelper.showInputDialog(logFileNamePrompt, ui, controller, saveLogTopic);

        if (option == 1) {
            // Example: the file name "buf.txt" produces the CLI line "logging savelog buf.txt". It
            // is sent as a single command with no line filter, and false is passed for the send's
            // second argument.
            final String clearLogCommand = "logging savelog " + controller.getFileName();
            Vector<CliCommand> cmdVector = new Vector<CliCommand>();
            cmdVector.addElement(new CliCommand(clearLogCommand, LineFilter.NO_FILTER, null));
            AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(cmdVector, false);
        }
    }

    public void clearLog() {
        // The buffer is cleared only when the confirmation returns 1. Unlike saveLogBuffer, the
        // command's response goes through a CommandResponseFilter bound to the parent frame.
        if (DialogHelper.showConfirmDialog(Log.getParentFrame(), clearLogTitle, clearLogMessage, 1, "OK", "Cancel", null,
                null, null) == 1) {
            final String clearLogCommand = "clear logging buffer";
            Vector<CliCommand> cmdVector = new Vector<CliCommand>();
            CommandResponseFilter filter = new CommandResponseFilter(Log.getParentFrame(), null, null);
            cmdVector.addElement(new CliCommand(clearLogCommand, filter, null));
            AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(cmdVector, false);
        }
    }

    public void migrateObjectGroups() {
        // The dialog object is built before the confirmation, for its shouldMigrate test, and is
        // not shown here.
        WhereUsedDialog whereUsedDialog = new WhereUsedDialog(null, mainWindow);
        if (DialogHelper.showConfirmDialog(Log.getParentFrame(), "Migrate Network Object Group Members",
                "ASDM will search for network object groups with IP address members and replace the IP address with corresponding network ojects that were created during NAT Migration in ASA 8.3(1) or later.",
                1, "OK", "Cancel", "Help", new MigrateOptions(), null) == 1) {
            // Get all the Address Refs
            List<AddressRef> addressRefList = new ArrayList<AddressRef>();
            // Gathers the address references from every composite address in the context database
            // into one list, before any are detached.
            for (CompositeAddress comp : AsdmMainWindow.getFirewall().getContextDb().getCompositeAddresses()) {
                comp.collectAddressRefs(addressRefList);
            }
            // Check if any Address Ref needs to be migrated
            for (AddressRef addressRef : addressRefList) {
                // Collecting first and detaching in a second loop means no detach happens while
                // the composite addresses are still being walked.
                if (whereUsedDialog.shouldMigrate(addressRef, true)) {
                    addressRef.detach();
                }
            }

            Vector<CliCommand> commands = new Vector<CliCommand>();
            // The firewall supplies the CLI commands for the pending migrations. An empty list
            // gets a notice and a CLI page refresh; otherwise the commands are sent with true as
            // the second argument.
            AsdmMainWindow.getFirewall().collectPendingMigrations(commands);
            if (commands.isEmpty()) {
                MessageDialogs.showNotice("No network object group member needs to be migrated.", JOptionPane.ERROR_MESSAGE);
                AsdmMainWindow.getMainWindow().refreshCliPage();
            } else {
                AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(commands, true);
            }
        }
    }

    /**
     * Callbacks for the migration confirmation dialog: a fixed help key, and both validate and
     * cancel return true unconditionally.
     */
    private static class MigrateOptions implements DialogCallbacks {

        @Override
        public String getHelpKey() {
            return "MigrateNetworkObjectGroupMember";
        }
        @Override
        public boolean validate() {
            return true;
        }
        @Override
        public boolean cancel() {
            return true;
        }
    }

    private boolean checkConnectionProfile() {
        // Shows the interface error, focused on this bar, when no usable interface exists, and
        // returns false so the wizard branch stops.
        boolean foundInterface = countUsableInterfaces() != 0;
        if (!foundInterface) {
            InputValidator.showErrorAndFocus(Log.getParentFrame(), this, "To setup connection profile, you must have at least one interface that:\n\n    - has name defined,\n    - has IP address defined, and\n    - it is not management-only");
        }
        return foundInterface;
    }

    private int countUsableInterfaces() {
        FirewallInterface ifs[] = AsdmMainWindow.getFirewall().getInterfaces();
        int count = 0;
        for (int i = 0; i < ifs.length; i++) {
            // An interface counts when it has at least one address string and is not
            // management-only. The name is not checked.
            if (!ifs[i].getAddressStrings().isEmpty() && !ifs[i].isManagementOnly()) {
                count++;
            }
        }
        return count;
    }

    private static class NavigationAction extends AbstractAction {

        public NavigationAction(String name, char mnemonic) {
            super(name);
            // On Mac OS X, Shift is added to the shortcut mask.
            int modifierMask = menuShortcutMask;
            if (SystemInfo.isMacOSX()) {
                modifierMask |= InputEvent.SHIFT_MASK;
            }
            // The char widens to an int key code. For capital letters this equals the VK_
            // constant, so 'H' gives key code 72, VK_H.
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(mnemonic, modifierMask));
            putValue(Action.SHORT_DESCRIPTION, name);
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // In multi-context mode with the System view active, the view switch goes through
            // switchSystemView; otherwise through switchView. Both receive the action's name, such
            // as "Monitoring".
            if (AsdmMainWindow.isMultiContextMode() && "System".equals(AsdmMainWindow.getMainWindow().getViewMode())) {
                AsdmMainWindow.getMainWindow().switchSystemView(getValue(Action.NAME).toString());
            } else {
                AsdmMainWindow.getMainWindow().switchView(getValue(Action.NAME).toString());
            }
        }
    }

    private static class RefreshAction extends AbstractAction {

        public RefreshAction() {
            super("Refresh " + AsdmDeviceUtils.getProductName() + " with the Running Configuration on the Device");
            if (SystemInfo.isMacOSX()) {
                putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, menuShortcutMask));
            } else {
                putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
            }
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The pending flag is set before the reload, so the main window can see that this
            // reload came from a refresh.
            AsdmMainWindow.getMainWindow().refreshPendingFlag = true;
            AsdmMainWindow.getMainWindow().reloadConfigFromDevice();
        }
    }

    /**
     * A menu action to save the running config to flash.
     */
    private static class SaveAction extends AbstractAction {

        public SaveAction() {
            super("Save Running Configuration to Flash");
            // The tooltip reuses the action name. Save uses the shortcut mask with S on every
            // platform.
            putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, menuShortcutMask));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            AsdmMainWindow.getMainWindow().saveRunningConfigToFlash(true);
        }
    }

    /**
     * A menu action to deploy the FirePOWER changes.
     */
    private static class DeployAction extends AbstractAction {

        public DeployAction() {
            super("Deploy FirePOWER Changes");
            putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, menuShortcutMask));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            AsdmMainWindow.getMainWindow().showDeployDialog();
        }
    }

    /**
     * An action that opens the online help at the given topic.
     */
    public static class HelpAction extends AbstractAction {

        private String helpTopic;
        public HelpAction(String name, String helpTopic) {
            // The icon passed here is the one onlineHelpItem clears in the constructor.
            super(name, IconResources.helpIcon);
            this.helpTopic = helpTopic;
            putValue(SHORT_DESCRIPTION, name);
            // Stored as an Integer, which is the value type Swing reads for MNEMONIC_KEY.
            putValue(MNEMONIC_KEY, new Integer('H'));
            // Shift plus the shortcut mask plus slash on Mac OS X, F1 with no modifier elsewhere.
            if (SystemInfo.isMacOSX()) {
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, InputEvent.SHIFT_MASK | menuShortcutMask));
            } else {
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
            }
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            HelpLauncher.openHelpTopic(helpTopic);
        }
    }

    /**
     * An action that shows the help for the current screen.
     */
    public static class ContextHelpAction extends AbstractAction {

        public ContextHelpAction(String name) {
            super(name);
            putValue(SHORT_DESCRIPTION, "Help for Current Screen");
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The ActionEvent is passed along to showContextHelp unchanged.
            AsdmMainWindow.getMainWindow().showContextHelp(e);
        }
    }

    /**
     * Sets the visibility of the ASA FirePOWER Online Help menu item.
     * 
     * @param visible
     *            true if the menu item should be visible
     */
    public void setFirePowerHelpVisible(boolean visible) {
        // Called from the constructor to hide the item at start; later calls can show it.
        firePowerHelpItem.setVisible(visible);
    }

    /**
     * Sets the text of the Online Help menu item.
     */
    public void setOnlineHelpText(String txt) {
        // Changes only this item's text. The shared onlineHelpAction keeps its own name.
        onlineHelpItem.setText(txt);
    }
}
