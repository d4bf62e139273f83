/*
 * Builds the application's main menu bar and keeps its menus in step with the connected device.
 * The constructor creates every item and lays the items out in per-menu arrays, where null marks a
 * separator. The first applyMode call adds the menus, items, separators and this object as action
 * listener. Every applyMode call resets visibility, applies the mode rules, registers visible
 * items with HelpTopics under a "Menu > ..." path and removes hidden ones. Later calls such as
 * updateSystemMenus, updateWizardVisibility and the restrict methods adjust visibility or enabled
 * state and end with fixSeparators, which hides separators left without items around them. Clicks
 * reach actionPerformed, which runs the handler chosen by event source only when turnGate hands
 * out a positive token; the shared static actions carry their own text and accelerators and are
 * enabled or disabled through the action itself.
 */
package com.cisco.pdm.docking;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.applet.support.BrowserLauncher;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.HelpManager;
import com.cisco.timezone.HelpTopics;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.MacOsAppHandler;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CommandResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.ModuleContext;
import com.cisco.pdm.support.TurnGate;
import com.cisco.pdm.common.Resources;
import com.cisco.pdm.ui.AboutDialog2;
import com.cisco.pdm.ui.FactoryResetPanel;
import com.cisco.pdm.ui.FileManagementCtrl;
import com.cisco.pdm.ui.FlashFilePanel;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.HotfixManager;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.LogFileNameController;
import com.cisco.pdm.ui.LogFileNamePanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PingPage;
import com.cisco.pdm.ui.PingPanel;
import com.cisco.pdm.ui.PreferencesDialog;
import com.cisco.pdm.ui.ReloadPanel;
import com.cisco.pdm.ui.ReloadSchedulePanel;
import com.cisco.pdm.ui.SaveRunningConfigTftpDialog;
import com.cisco.pdm.ui.TracerouteController;
import com.cisco.pdm.ui.UserAlertPanel;
import com.cisco.pdm.backup.BackupAction;
import com.cisco.pdm.backup.BackupPanel;
import com.cisco.pdm.capture.CaptureWizardFrame;
import com.cisco.pdm.certificate.wizard.CertWizardPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.b.downgrade.DowngradePage;
import com.cisco.pdm.b.downgrade.DowngradePanel;
import com.cisco.pdm.failover.FailoverContentPanel;
import com.cisco.pdm.nat.UsagePanel;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.phoneproxy.UcWizardFrame;
import com.cisco.pdm.phoneproxy.WizardController;
import com.cisco.pdm.restore.BackupFilePanel;
import com.cisco.pdm.restore.RestoreConfigAction;
import com.cisco.pdm.interfaces2.LaunchWizardPage;
import com.cisco.pdm.ui.startup.WizardDialog2;
import com.cisco.pdm.upgrade.UpgradeManager;
import com.cisco.pdm.anyconnect.wizard.ConnectionSetupWizard;
import com.cisco.pdm.ikev2.wizard.IkeV2Wizard;
import com.cisco.pdm.b.ab.i.site2site.SiteToSiteWizard;
import com.cisco.pdm.vpnwizard.VpnWizard2;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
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
 * Main menu bar with the File, View, Tools, Wizards, Window and Help menus.
 */
public final class MainMenuBar
    extends CommandMenuBar
    implements ActionListener 
{

    /**
     * Platform menu-shortcut modifier taken from the AWT toolkit. The static actions below read it
     * while the class initializes, and static fields and blocks run in source order, so it must
     * stay declared above them.
     */
    static int MENU_SHORTCUT_MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    /**
     * Confirmation text and title shown by clearLogBuffer before it sends the clear command to the
     * device.
     */
    public static final String CLEAR_LOG_MESSAGE = "The Internal Syslog Buffer will be cleared.\nDo you want to continue?";
    public static final String CLEAR_LOG_TITLE = "Clear Log";
    /**
     * Title and help key for the file-name dialog opened by saveLogBufferToFlash; SAVE_LOG_KEY is
     * passed as the help-key argument of FrameDialog.showHelpResult.
     */
    public static final String LOG_FILE_PROMPT = "Enter Log File Name";
    public static final String SAVE_LOG_KEY = "save_internal_log_buffer_to_flash";

    /**
     * Shared static actions. Menu items built from them take their text, tooltip, accelerator and
     * enabled state from the action, so setRefreshEnabled, setSaveFlashEnabled and
     * setConfigActionsEnabled toggle the action and change every component bound to it, not only
     * the menu entry.
     */
    public static AbstractAction refreshAction = new RefreshAction();
    public static AbstractAction saveFlashAction = new SaveToFlashAction();
    public static AbstractAction deployAction = new DeployAction();
    /**
     * Each view action's name is the string its actionPerformed passes to the frame controller to
     * switch views, and its letter becomes the accelerator key; the three View radio items are
     * built on these actions.
     */
    public static AbstractAction homeAction = new ViewAction("Home", 'H');
    public static AbstractAction configurationAction = new ViewAction("Configuration", 'G');
    public static AbstractAction monitoringAction = new ViewAction("Monitoring", 'M');

    public static final String BACK_TEXT = "Back";
    public static final String FORWARD_TEXT = "Forward";

    /**
     * Steps the browse history back; its accelerator and tooltip are set in the static block that
     * follows this field.
     */
    public static AbstractAction backAction = new AbstractAction(BACK_TEXT)
    {
        public void actionPerformed(ActionEvent e)
        {
            BrowseHistory.goBack();
        }
    };

    /**
     * Must stay after the backAction field because static initializers execute in textual order;
     * above the field it would dereference null. On macOS the shortcut is menu-mask plus '[',
     * elsewhere Alt plus the left arrow key.
     */
    static 
    {
        if (SystemInfo.isMacOSX())
        {
            backAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_OPEN_BRACKET, MENU_SHORTCUT_MASK));
        } else {
            backAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK));
        }

        backAction.putValue(Action.SHORT_DESCRIPTION, BACK_TEXT);
    }

    /**
     * Counterpart of backAction that steps the browse history forward.
     */
    public static AbstractAction forwardAction = new AbstractAction(FORWARD_TEXT)
    {
        public void actionPerformed(ActionEvent e)
        {
            BrowseHistory.goForward();
        }
    };

    /**
     * Same ordering rule as the back block; macOS uses menu-mask plus ']', other systems Alt plus
     * the right arrow key.
     */
    static 
    {
        if (SystemInfo.isMacOSX())
        {
            forwardAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_CLOSE_BRACKET, MENU_SHORTCUT_MASK));
        } else {
            forwardAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK));
        }

        forwardAction.putValue(Action.SHORT_DESCRIPTION, FORWARD_TEXT);
    }

    /**
     * Moves keyboard focus to the topic search field: on macOS the one inside the main frame
     * content, elsewhere the static navigationBar panel, which only the first applyMode call on a
     * non-macOS system assigns, so the shortcut depends on that call having run.
     */
    public static AbstractAction findAction = new AbstractAction("Find in ASDM")
    {
        public void actionPerformed(ActionEvent e)
        {
            if (SystemInfo.isMacOSX())
            {
                MainFrameController.getInstance2().getFrame().getContent().getSearchField().requestFocus();
            } else {
                navigationBar.requestFocus();
            }
        }
    };

    static 
    {
        // Menu-mask plus F on every platform, unlike back and forward, whose keys differ by
        // system.
        findAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, MENU_SHORTCUT_MASK));
        findAction.putValue(Action.SHORT_DESCRIPTION, "Find in ASDM");
    }

    public static final String ONLINE_HELP_TEXT = "Online Help";
    public static final String ASA_HELP_TEXT = "ASA FirePOWER Online Help";
    public static final String HELP_TOPICS_KEY = "help_topics";
    public static final char HELP_MNEMONIC = 'J';

    /**
     * Opens the general help topic under HELP_TOPICS_KEY; HelpAction gives it the help icon and an
     * F1 shortcut, or Shift plus menu-mask plus slash on macOS.
     */
    public static AbstractAction helpOnlineAction = new HelpAction(
                        ONLINE_HELP_TEXT,
                        HELP_TOPICS_KEY);

    /**
     * Hands the triggering event to the frame controller's openHelpForPage.
     */
    public static AbstractAction helpCurrentAction = new ContextHelpAction("Help for Current Screen");

    //Menus
    private final JMenu fileMenu = new JideMenu("File");
    /**
     * Every item is created once in the constructor and never replaced; later methods only change
     * visibility, enabled state or text, and actionPerformed identifies the clicked item by
     * reference against these fields.
     */
    private final JMenuItem refreshItem, resetItem, showRunningItem, saveFlashItem, saveAllItem, saveTftpItem, saveStandbyItem, saveLogBufferItem, deployItem,
            printItem, clearCacheItem, clearPasswordCacheItem, clearLogItem, exitItem;
    /**
     * Layout of the File menu in display order. A null entry becomes a separator during the first
     * applyMode build, and fixSeparators later hides separators that end up with no visible item
     * on one side.
     */
    private final MenuElement[] fileMenuElements;

    private final JMenu viewMenu;
    /**
     * Makes the Home, Configuration and Monitoring radio items mutually exclusive, so selecting
     * one by click or through selectView clears the other two.
     */
    private ButtonGroup viewButtonGroup;
    private final JRadioButtonMenuItem homeItem;
    private final JRadioButtonMenuItem configurationItem;
    private final JRadioButtonMenuItem monitoringItem;
    private final JMenuItem backItem, forwardItem, findItem;
    private final MenuElement[] viewMenuElements;

    private final JMenu toolsMenu;
    private final JMenuItem cliItem, ignoredCommandsItem, pingItem, tracerouteItem, packetTracerItem, fileManagementItem, upgradeLocalItem,
            downgradeItem, checkUpdatesItem, hotfixItem, backupItem, restoreItem, reloadItem, migrateItem, passwordResetItem,
            preferencesItem, javaConsoleItem, saveLocalItem, clientlessAlertItem;
    private final MenuElement[] toolsMenuElements;

    private final JMenu wizardsMenu;
    private final JMenuItem startupWizardItem, certWizardItem, ipsecWizardItem, sslWizardItem, haWizardItem, ucWizardItem, captureWizardItem;
    private final JMenu vpnWizardsMenu;
    private final JMenuItem siteToSiteItem, ikev1Item, ikev2Item, anyconnectItem, clientlessWizardItem;
    private final MenuElement[] wizardsMenuElements;

    private final JMenu helpMenu;
    private final JMenuItem onlineHelpItem, currentScreenHelpItem, asaHelpItem, releaseNotesItem, docsItem, assistantItem, aboutCiscoItem, aboutProductItem;
    private final MenuElement[] helpMenuElements;

    //Items per menu
    private final JMenu[] menus;
    /**
     * Parallel to menus by index: allMenuElements[i] lists the elements of menus[i]. The Window
     * menu's slot is null, which tells applyMode to add that menu but leave its contents alone.
     */
    private final MenuElement[][] allMenuElements;

    //Nav Panel
    private static TopicSearchPanel navigationBar;
    /**
     * Hands out tokens in actionPerformed; a handler runs only with a positive token, and the
     * token is handed back in the finally block.
     */
    private TurnGate turnGate;
    /**
     * True until the end of the first applyMode. While set, applyMode and addMenuItem add menus,
     * separators, items and listeners; afterwards they only recompute visibility and help topics.
     */
    private boolean firstBuild;
    /**
     * Applet context handed to most of the dialogs, wizards and controllers that actionPerformed
     * opens.
     */
    private ManagerApplet context;

    /**
     * Creates and configures every item but adds nothing to the bar; applyMode must be called
     * before the menus appear or respond to clicks.
     */
    public MainMenuBar(ManagerApplet context_)
    {
        fileMenu.setMnemonic('F');
        refreshItem = new JMenuItem(refreshAction);
        refreshItem.setMnemonic('R');
        // The int argument is the mnemonic; items built from a shared action instead get theirs
        // through setMnemonic after construction.
        resetItem = new JMenuItem("Reset Device to the Factory Default Configuration...", 'D');
        showRunningItem = new JMenuItem("Show Running Configuration in New Window...", 'W');
        saveFlashItem = new JMenuItem(saveFlashAction);
        saveFlashItem.setMnemonic('S');
        saveAllItem = new JMenuItem("Save All Running Configurations to Flash", 'A');
        saveTftpItem = new JMenuItem("Save Running Configuration to TFTP Server...", 'T');
        saveStandbyItem = new JMenuItem("Save Running Configuration to Standby Unit", 'U');
        saveLogBufferItem = new JMenuItem("Save Internal Log Buffer to Flash", 'F');
        deployItem = new JMenuItem("Deploy FirePOWER Changes", 'C');
        printItem = new JMenuItem("Print...", 'P');
        printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, MENU_SHORTCUT_MASK));
        // The product name is read once here, so this label keeps that value for the life of the
        // menu bar.
        clearCacheItem = new JMenuItem("Clear " + AsdmDeviceUtils.getProductName() + " Cache", 'M');
        clearPasswordCacheItem = new JMenuItem("Clear " + AsdmDeviceUtils.getProductName() + " Password Cache", 'S');
        clearLogItem = new JMenuItem("Clear Internal Log Buffer", 'B');
        exitItem = new JMenuItem("Exit", 'X');
        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));

        // Swing underlines the first case-insensitive match of the mnemonic letter, which in "Save
        // All Running Configurations to Flash" would be the lowercase a at index 1; indexOf('A')
        // returns 5, so the capital A of "All" is underlined instead. The same holds for T, U and
        // F below, whose letters also appear earlier in lowercase.
        saveAllItem.setDisplayedMnemonicIndex(saveAllItem.getText().indexOf('A'));
        saveTftpItem.setDisplayedMnemonicIndex(saveTftpItem.getText().indexOf('T'));
        saveStandbyItem.setDisplayedMnemonicIndex(saveStandbyItem.getText().indexOf('U'));
        saveLogBufferItem.setDisplayedMnemonicIndex(saveLogBufferItem.getText().indexOf('F'));

        // Null entries are separators that group related items; fixSeparators works on them once
        // they exist as real components in the menu.
        fileMenuElements = new MenuElement[] { refreshItem, resetItem, null, showRunningItem, null, saveFlashItem, saveTftpItem, saveStandbyItem,
                saveLogBufferItem, saveAllItem, null, deployItem, null, printItem, null, clearCacheItem, clearPasswordCacheItem, clearLogItem, null,
                exitItem };

        viewMenu = new JideMenu("View");
        viewMenu.setMnemonic('V');
        viewButtonGroup = new ButtonGroup();
        homeItem = new JRadioButtonMenuItem(homeAction);
        homeItem.setMnemonic('H');
        viewButtonGroup.add(homeItem);

        configurationItem = new JRadioButtonMenuItem(configurationAction);
        configurationItem.setMnemonic('C');
        viewButtonGroup.add(configurationItem);

        monitoringItem = new JRadioButtonMenuItem(monitoringAction);
        monitoringItem.setMnemonic('M');
        viewButtonGroup.add(monitoringItem);

        backItem = new JMenuItem(backAction);
        backItem.setMnemonic('B');
        forwardItem = new JMenuItem(forwardAction);
        forwardItem.setMnemonic('W');

        findItem = new JMenuItem(findAction);
        findItem.setMnemonic('F');
        // No separator sits between the view radio items and Back and Forward; the only one comes
        // before Find.
        viewMenuElements = new MenuElement[] { homeItem, configurationItem, monitoringItem, backItem, forwardItem, null, findItem };

        toolsMenu = new JideMenu("Tools");
        toolsMenu.setMnemonic('T');
        cliItem = new JMenuItem("Command Line Interface...", 'C');
        ignoredCommandsItem = new JMenuItem("Show Commands Ignored by " + AsdmDeviceUtils.getProductName() + " on Device", 'I');
        pingItem = new JMenuItem("Ping...", 'n');
        tracerouteItem = new JMenuItem("Traceroute...", 't');
        packetTracerItem = new JMenuItem("Packet Tracer...", 'p');
        fileManagementItem = new JMenuItem("File Management...", 'M');
        upgradeLocalItem = new JMenuItem("Upgrade Software from Local Computer...", 'U');
        downgradeItem = new JMenuItem("Downgrade Software...", 'D');
        // The firewall-type prefix is left out when AsdmDeviceUtils.cachedCount is 1; for any
        // other count the label reads "Check for <type>/<product> Updates...".
        checkUpdatesItem = new JMenuItem("Check for " + (AsdmDeviceUtils.cachedCount == 1 ? "" : AsdmDeviceUtils.getFirewallType() + "/") + AsdmDeviceUtils.getProductName() + " Updates...", 'O');
        
        // The component name holds extra search phrases separated by semicolons; parseNameParts
        // splits them and logVisibleItem registers them with the item's help topic, so these
        // strings feed the topic search rather than the display.
        upgradeLocalItem.setName("Upgrade Software from Local Computer; Install Packages");
        upgradeLocalItem.setMnemonic('U');
        checkUpdatesItem.setName("Upgrade Software from acme.example; Install Packages");
        checkUpdatesItem.setMnemonic('O');        
        hotfixItem = new JMenuItem("Manage Hotfix Packages...", 'H');
        
        backupItem = new JMenuItem("Backup Configurations", 'B');
        restoreItem = new JMenuItem("Restore Configurations", 'S');
        reloadItem = new JMenuItem("System Reload...", 'r');
        migrateItem = new JMenuItem("Migrate Network Object Group Members...", 'm');
        passwordResetItem = new JMenuItem("SSM Password Reset...", 'P');
        preferencesItem = new JMenuItem("Preferences...", 'F');
        javaConsoleItem = new JMenuItem("ASDM Java Console...", 'A');
        saveLocalItem = new JMenuItem("Save Data for Local Mode", 'L');
        clientlessAlertItem = new JMenuItem("Administrator's Alert to Clientless SSL VPN Users...", 'a');

        toolsMenuElements = new MenuElement[] { cliItem, ignoredCommandsItem, null, packetTracerItem, pingItem, tracerouteItem, null, fileManagementItem,
                checkUpdatesItem, upgradeLocalItem, downgradeItem, null, backupItem, restoreItem, null, reloadItem, passwordResetItem, clientlessAlertItem, null, migrateItem, null,
                preferencesItem, null, javaConsoleItem, saveLocalItem };

        wizardsMenu = new JideMenu("Wizards");
        wizardsMenu.setMnemonic('z');
        startupWizardItem = new JMenuItem("Startup Wizard...", 'S');
        certWizardItem = new JMenuItem("ASDM Identity Certificate Wizard...", 'C');
        ipsecWizardItem = new JMenuItem("IPsec VPN Wizard...", 'V');
        sslWizardItem = new JMenuItem("SSL VPN Wizard...", 'L');
        vpnWizardsMenu = new JMenu("VPN Wizards");
        siteToSiteItem = new JMenuItem("Site-to-site VPN Wizard...", 'S');
        ikev1Item = new JMenuItem("IPsec (IKEv1) Remote Access VPN Wizard...", 'I');
        ikev2Item = new JMenuItem("IPsec (IKEv2) Remote Access VPN Wizard...", 'K');
        anyconnectItem = new JMenuItem("AnyConnect VPN Wizard...", 'A');
        clientlessWizardItem = new JMenuItem("Clientless SSL VPN Wizard...", 'C');
        vpnWizardsMenu.add(siteToSiteItem);
        vpnWizardsMenu.add(anyconnectItem);
        vpnWizardsMenu.add(clientlessWizardItem);
        vpnWizardsMenu.add(ikev1Item);
        vpnWizardsMenu.add(ikev2Item);
        // The IPsec and SSL wizard items and the VPN Wizards submenu start hidden;
        // updateWizardVisibility decides which of them to show from the device's VPN features.
        JMenuItem[] vpnWizardsItems = new JMenuItem[] { ipsecWizardItem, sslWizardItem, vpnWizardsMenu };
        for (JMenuItem item : vpnWizardsItems)
        {
            item.setVisible(false);
        }
        haWizardItem = new JMenuItem("High Availability and Scalability Wizard...", 'H');
        ucWizardItem = new JMenuItem("Unified Communication Wizard...", 'U');
        captureWizardItem = new JMenuItem("Packet Capture Wizard...", 'P');
        // The submenu sits in this list like an item; addMenuItem recognizes it as a JMenu and
        // attaches the listener to its children, since actionPerformed compares event sources
        // against those child items.
        wizardsMenuElements = new MenuElement[] { startupWizardItem, ipsecWizardItem, sslWizardItem, vpnWizardsMenu, haWizardItem, ucWizardItem, certWizardItem, captureWizardItem};

        helpMenu = new JideMenu("Help");
        helpMenu.setMnemonic('H');
        onlineHelpItem = new JMenuItem(helpOnlineAction);
        // HelpAction supplies an icon; clearing it on the item keeps the menu entry text-only
        // while the shared action keeps its icon.
        onlineHelpItem.setIcon(null);
        currentScreenHelpItem = new JMenuItem(helpCurrentAction);
        currentScreenHelpItem.setMnemonic('C');
        asaHelpItem = new JMenuItem(ASA_HELP_TEXT, 'J');
        // Must come after asaHelpItem is assigned, since the setter dereferences that field; the
        // item stays hidden until a caller passes true.
        setOnlineHelpVisible(false);
        releaseNotesItem = new JMenuItem("Release Notes", 'R');
        docsItem = new JMenuItem("Acme ASA Series Documentation", 's');
        assistantItem = new JMenuItem("ASDM Assistant");
        assistantItem.setMnemonic('D');
        aboutCiscoItem = new JMenuItem("About Acme " + AsdmDeviceUtils.getFirewallType(), 'A');
        aboutProductItem = new JMenuItem("About Acme " + AsdmDeviceUtils.getProductName(), 'b');
        helpMenuElements = new MenuElement[] { onlineHelpItem, asaHelpItem, currentScreenHelpItem, releaseNotesItem, docsItem, null, assistantItem, null,
                aboutCiscoItem, aboutProductItem };

        // The Window menu is built here without an element list; its entry in allMenuElements is
        // null.
        menus = new JMenu[] { fileMenu, viewMenu, toolsMenu, wizardsMenu, new WindowMenu(), helpMenu };
        allMenuElements = new MenuElement[][] { fileMenuElements, viewMenuElements, toolsMenuElements, wizardsMenuElements, null, helpMenuElements };

        // firstBuild starts true so the first applyMode performs the one-time additions.
        turnGate = new TurnGate();
        firstBuild = true;
        context = context_;
    }

    /**
     * Overrides the CommandMenuBar hook so the bar always reports itself as stretched.
     */
    public boolean isStretch()
    {
        return true;
    }

    /**
     * The last arguments passed to applyMode, kept so reapplyMode can replay them.
     */
    int deviceMode;
    boolean saveAllAllowed;
    boolean isAsaLimited;
    boolean logBufferDisabled;

    /**
     * Recomputes the whole menu state for a device mode. The order matters: showAllMenuItems first
     * resets visibility, the mode rules then hide items, and only then does the loop register or
     * remove help topics, so the topic index reflects the final visibility. Mode 2 hides reset,
     * backup, restore, traceroute, packet tracer and the capture wizard.
     */
    public void applyMode(int deviceMode_, boolean saveAllAllowed_, boolean isAsaLimited_, boolean logBufferDisabled_)
    {
        deviceMode = deviceMode_;
        saveAllAllowed = saveAllAllowed_;
        isAsaLimited = isAsaLimited_;
        logBufferDisabled = logBufferDisabled_;

        // Clears visibility left over from earlier restrict or update calls so the rules below
        // start from a fully visible menu.
        showAllMenuItems();

        String about;
        // Modes 2 and 3 get fixed About titles; any other mode builds the title from the firewall
        // type.
        if (deviceMode == 2) {
            about = "About Acme Firewall Services Module";
        } 
        else if (deviceMode == 3) {
            about = "About Acme Adaptive Security Appliance (ASA)";
        } else {
            about = "About Acme " + AsdmDeviceUtils.getFirewallType() + "  Security Appliance";
        }

        // The deploy item is shown only when connection info is set and DeviceContext.isLb() is
        // false.
        deployItem.setVisible(DeviceContext.isConnectionInfoSet() && !DeviceContext.isLb());
        aboutCiscoItem.setText(about);
        resetItem.setVisible(deviceMode != 2);
        backupItem.setVisible(deviceMode != 2);
        restoreItem.setVisible(deviceMode != 2);
        saveLogBufferItem.setVisible(!logBufferDisabled);
        saveAllItem.setVisible(saveAllAllowed);
        haWizardItem.setVisible(AsdmDeviceUtils.getFirewallType() != "FWSM");
        // Packet tracer is hidden in mode 2, and also when the firewall type matches the literal
        // tested here while isAsaLimited is true.
        packetTracerItem.setVisible(deviceMode != 2 && (AsdmDeviceUtils.getFirewallType() != "ASA" || !isAsaLimited));
        tracerouteItem.setVisible(deviceMode != 2);
        // Hotfix stays hidden after every applyMode even though showAllMenuItems just showed it;
        // updateSystemMenus changes only its enabled state, not its visibility.
        hotfixItem.setVisible(false);
        javaConsoleItem.setVisible(DeviceContext.isConsoleEnabled());
        // Saving for local mode needs both local mode available and the console enabled, while the
        // console item needs only the latter.
        saveLocalItem.setVisible(DeviceContext.isLocalModeAvailable() && DeviceContext.isConsoleEnabled());
        // Exit is hidden on macOS; elsewhere it keeps its Alt+F4 accelerator.
        exitItem.setVisible(!SystemInfo.isMacOSX());
        captureWizardItem.setVisible(deviceMode != 2);

        // Walks menus and their layouts in parallel. On the first build each menu is added to the
        // bar and each null becomes a separator; on every call each item goes through addMenuItem
        // so its help topic follows its current visibility.
        for (int i = 0; i < menus.length; i++)
        {
            JMenu menu = menus[i];

            if (firstBuild)
            {
                this.add(menu);
            }

            // A null layout is the Window menu: it is added to the bar, but its contents are not
            // walked.
            if (allMenuElements[i] == null)
            {
                continue;
            }
            for (int j = 0; j < allMenuElements[i].length; j++)
            {
                MenuElement me = allMenuElements[i][j];
                if (me == null)
                {
                    if (firstBuild)
                    {
                        menu.addSeparator();
                    }
                    continue;
                }

                // JMenu extends JMenuItem, so the VPN Wizards submenu also passes this test and
                // reaches addMenuItem.
                if (me instanceof JMenuItem)
                {
                    JMenuItem mi = (JMenuItem)me;
                    addMenuItem(menu, mi);
                }
            }
        }

        // Standby saving is disabled after every applyMode, even if setConfigActionsEnabled
        // enabled it before; a later setConfigActionsEnabled(true) turns it on again.
        saveStandbyItem.setEnabled(false);

        // One-time setup: the View menu is handed to the main frame with the value 3, then macOS
        // registers the application handlers while other systems add an expansion and the topic
        // search panel after the menus.
        if (firstBuild)
        {
            MainFrameController.getInstance2().getFrame().
                registerViewMenu(viewMenu, 3); 

            if (SystemInfo.isMacOSX())
            {
               registerMacHandlers();
            }
            else
            {
                this.addExpansion();
                // Assigns the static navigationBar that findAction focuses; on macOS it stays
                // unassigned and findAction uses the frame's own search field instead.
                navigationBar = new TopicSearchPanel(20, context);
                this.add(navigationBar);
            }

        }

        // fixSeparators runs after every visibility change above; clearing firstBuild afterwards
        // makes later calls skip all additions.
        fixSeparators();
        firstBuild = false;
    }

    /**
     * Replays the stored arguments, which resets visibility through showAllMenuItems and
     * re-registers help topics. Before any applyMode the fields hold 0 and false, and this call
     * would perform the first build with those values.
     */
    public void reapplyMode()
    {
        applyMode(deviceMode, saveAllAllowed, isAsaLimited, logBufferDisabled);
    }

    /**
     * On the first build attaches this object as listener and adds the item to the menu; on every
     * call registers or removes the item's help topic by its current visibility. For a submenu the
     * listener goes on each child present at that moment, and only the submenu itself, not its
     * children, gets a topic.
     */
    private void addMenuItem(JMenu menu, JMenuItem mi)
    {
        if (firstBuild)
        {
            if (mi instanceof JMenu)
            {
                JMenu subMenu = (JMenu)mi;
                
                for (int n = 0; n < subMenu.getItemCount(); n++)
                {
                  subMenu.getItem(n).addActionListener(this);
                }
            }
            else
            {
                mi.addActionListener(this);
            }
            menu.add(mi);
        }

        // Topic registration follows isVisible, so visibility must be final before this runs;
        // changes made later need their own logVisibleItem or logHiddenItem call, as the restrict
        // methods make.
        if (mi.isVisible())
        {
            logVisibleItem(menu, mi);
        }
        else
        {
            logHiddenItem(menu, mi);
        }
    }

    /**
     * Registers the item under its menu path and text, with false as the third argument and the
     * name-derived phrases, possibly null, as the fourth.
     */
    private void logVisibleItem(JMenu menu, JMenuItem mi)
    {
        HelpTopics.addTopic(buildMenuPath(menu, mi), mi.getText(), false, parseNameParts(mi));
    }

    /**
     * Given a JComponent with an associated component string (.getName()), return an array of the parts (of
     *   the component string).
     *
     * @param component - a valid JComponent
     * @return - null if the component string is null, or the component string split into its parts
     */
    private String[] parseNameParts(JComponent component)
    {
        String nameStr = component.getName();

        if (nameStr == null)
        {
            return null;
        }

        // StringTokenizer skips empty tokens between adjacent semicolons and each part is trimmed,
        // so "Upgrade Software from Local Computer; Install Packages" yields the two strings
        // "Upgrade Software from Local Computer" and "Install Packages".
        StringTokenizer    st      = new StringTokenizer(nameStr, ";");
        Vector parts   = new Vector();

        while (st.hasMoreTokens())
        {
            parts.add(st.nextToken().trim());
        }

        // A name with no tokens, such as one made only of semicolons, gives an empty array; null
        // is returned only for an item with no name.
        String[] names = new String[parts.size()];

        parts.toArray(names);

        return names;
    }

    /**
     * Removes topics using the same path and text that logVisibleItem registers, so the two must
     * build the path identically for the removal to match.
     */
    private void logHiddenItem(JMenu menu, JMenuItem mi)
    {
        HelpTopics.removeTopics(buildMenuPath(menu, mi), mi.getText());
    }

    /**
     * Builds the topic path by climbing from the given menu to the top level: a submenu's parent
     * is its popup, whose invoker is the owning JMenu. Each level is prepended, then "Menu > ",
     * and a trailing "..." is dropped from the item text. pingItem in the Tools menu gives "Menu >
     * Tools > Ping"; the VPN Wizards submenu passed with the Wizards menu gives "Menu > Wizards >
     * VPN Wizards".
     */
    private String buildMenuPath(JMenu menu, JMenuItem mi)
    {
        StringBuffer buf = new StringBuffer(menu.getText() + " > ");
        while (!menu.isTopLevelMenu())
        {
            // Every caller passes one of the top-level menus, which isTopLevelMenu reports as such
            // only once the menu is on the bar, so the restrict methods depend on applyMode having
            // run first.
            menu = (JMenu)((JPopupMenu)menu.getParent()).getInvoker();
            buf.insert(0, menu.getText() + " > ");
        }
        buf.insert(0, "Menu > ");

        String text = mi.getText();
        if (text.endsWith("..."))
        {
            text = text.substring(0, text.length() - 3);
        }

        buf.append(text);
        return buf.toString();
    }

    /**
     * Walks the direct components of each top-level menu. lastSeparator holds the index of the
     * most recent kept separator and is cleared to -1 when a separator is hidden; a separator is
     * kept only when a visible item came after the previous one, and at the end the kept separator
     * is hidden if it is also the last visible component. For item1, sep1, hidden item2, sep2,
     * item3, sep3 with all separators visible, sep2 is hidden during the walk and sep3 at the end,
     * leaving item1, sep1, item3. Separators are only hidden here; showAllMenuItems shows the File
     * menu's again.
     */
    private void fixSeparators()
    {
        MenuElement[] menus = getSubElements();
        for (int i = 0; i < menus.length; i++)
        {
            if (menus[i] instanceof JMenu)
            {
                int lastSeparator = -1;
                int lastVisible = -1;
                boolean itemAfterSeparator = false; // True if we get to an item after a separator (for removing dups)

                JMenu menu = (JMenu)menus[i];
                Component[] comps = menu.getMenuComponents();
                for (int j = 0; j < comps.length; j++)
                {
                    if (comps[j] instanceof JPopupMenu.Separator)
                    {
                        if (itemAfterSeparator)
                        {
                            lastSeparator = j;
                            itemAfterSeparator = false;
                        } else { // Hide the separator because it either doesn't have items before it or follows another separator
                            comps[j].setVisible(false);
                            lastSeparator = -1; // reset so we don't inadvertently hide a very last separator after it was valid before
                        }
                    } else {
                        // Now I need to check and see if this is the first visible item after a separator.  If so,
                        // I will keep the separator.
                        if (!itemAfterSeparator)
                        {
                            // Set itemAfterSeparator to true IFF we are visible now.
                            itemAfterSeparator = comps[j].isVisible();
                        }
                    }

                    // Separators count too, so a kept separator at the end leaves lastVisible
                    // equal to lastSeparator.
                    if (comps[j].isVisible())
                    {
                        lastVisible = j;
                    }
                }
                if (lastVisible != -1 && lastVisible == lastSeparator)
                {
                    menu.getMenuComponent(lastSeparator).setVisible(false);
                }
            }
        }
    }

    /**
     * Reload is disabled while a command is executing, and in context mode unless mode is
     * "System"; mode is read only when executing is false and isContext is true, so it may be null
     * otherwise.
     */
    public void setReloadEnabled(boolean executing, boolean isContext, String mode)
    {
        if (executing)
        {
            reloadItem.setEnabled(false);
        }
        else if (isContext && !mode.equals("System"))
        {
            reloadItem.setEnabled(false);
        }
        else
        {
            reloadItem.setEnabled(true);
        }
    }

    /**
     * Three exclusive cases: no database or an unreachable host disables or hides the system
     * tools; single mode outside "System" does the same, also hides backup and shows migration
     * only for isAsadm; otherwise a restricted config keeps most tools hidden while an
     * unrestricted one enables them. A device-model override and fixSeparators follow in every
     * case.
     */
    public void updateSystemMenus(boolean noDB, boolean hostUnreachable, boolean singleMode, boolean isAsadm, String mode)
    {
        if (noDB || hostUnreachable)
        {
            fileManagementItem.setEnabled(false);
            upgradeLocalItem.setEnabled(false);
            checkUpdatesItem.setEnabled(false);
            downgradeItem.setVisible(false);
            hotfixItem.setEnabled(false);
            restoreItem.setVisible(false);
            migrateItem.setVisible(false);
            clientlessAlertItem.setVisible(false);
        }
        else if (singleMode && !"System".equals(mode))
        {
            fileManagementItem.setEnabled(false);
            upgradeLocalItem.setEnabled(false);
            checkUpdatesItem.setEnabled(false);
            downgradeItem.setVisible(false);
            hotfixItem.setEnabled(false);
            backupItem.setVisible(false);
            restoreItem.setVisible(false);
            // Migration is shown only when isAsadm is true.
            migrateItem.setVisible(isAsadm);
        }
        else
        {
            // In a restricted config, file management and local upgrade are re-enabled only when a
            // module is connected; otherwise they keep whatever enabled state they had.
            if (MainFrameController.getInstance2().getConfigModel().isRestricted()) {
                if (ModuleContext.isModuleConnected()) {
                    fileManagementItem.setEnabled(true);
                    upgradeLocalItem.setEnabled(true);
                }
                checkUpdatesItem.setEnabled(false);
                downgradeItem.setVisible(false);
                restoreItem.setVisible(false);
                migrateItem.setVisible(false);
                clientlessAlertItem.setVisible(false);
            } else {
                fileManagementItem.setEnabled(true);
                upgradeLocalItem.setEnabled(true);
                checkUpdatesItem.setEnabled(true);
                hotfixItem.setEnabled(true);
                clientlessAlertItem.setEnabled(true);
                // Migration needs isAsadm and multiple mode, while backup and restore below follow
                // singleMode alone.
                migrateItem.setVisible(isAsadm && !singleMode);
                if (isAsadm)
                {
                    downgradeItem.setVisible(true);
                }
                else
                {
                    downgradeItem.setVisible(false);
                }
                if (!singleMode)
                {
                    backupItem.setVisible(true);
                    restoreItem.setVisible(true);
                } else {
                    backupItem.setVisible(false);
                    restoreItem.setVisible(false);
                }
            }
        }
        // Runs after whichever branch was taken and overrides it: for a known model the downgrade
        // item is always hidden, and the HA wizard is disabled when failover is off. Nothing here
        // enables it again.
        if (MainFrameController.currentDevice() != null &&
                MainFrameController.currentDevice().isKnownModel())
        {
            downgradeItem.setVisible(false);
            if (!MainFrameController.currentDevice().getConfigRoot().isFailoverEnabled())
            {
                haWizardItem.setEnabled(false);
            }
        }

        fixSeparators();
    }

    public void setClearCacheEnabled(boolean enabled)
    {
        clearCacheItem.setEnabled(enabled);
    }

    /**
     * Toggles the shared action, so every component built on saveFlashAction follows, not only
     * this menu's item.
     */
    public void setSaveFlashEnabled(boolean enabled)
    {
        saveFlashAction.setEnabled(enabled);
    }

    public void setHaWizardEnabled(boolean enabled)
    {
        haWizardItem.setEnabled(enabled);
    }

    public void setPacketTracerEnabled(boolean enabled)
    {
        packetTracerItem.setEnabled(enabled);
    }

    /**
     * The capture wizard stays enabled whenever a module is connected, even when the other wizards
     * are disabled; the VPN submenu is switched as a whole.
     */
    public void setWizardsEnabled(boolean enabled)
    {
        startupWizardItem.setEnabled(enabled);
        certWizardItem.setEnabled(enabled);
        ipsecWizardItem.setEnabled(enabled);
        sslWizardItem.setEnabled(enabled);
        vpnWizardsMenu.setEnabled(enabled);
        haWizardItem.setEnabled(enabled);
        captureWizardItem.setEnabled(enabled || ModuleContext.isModuleConnected());
        ucWizardItem.setEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled)
    {
        refreshAction.setEnabled(enabled);
    }

    public void setIgnoredCommandsEnabled(boolean enabled)
    {
        ignoredCommandsItem.setEnabled(enabled);
    }

    public void setPrintEnabled(boolean enabled)
    {
        printItem.setEnabled(enabled);
    }

    public void setBackupRestoreEnabled(boolean enabled)
    {
        backupItem.setEnabled(enabled);
        restoreItem.setEnabled(enabled);
    }

    public void setUcWizardVisible(boolean visible)
    {
        ucWizardItem.setVisible(visible);
    }

    /**
     * The label is rebuilt from the product name on each call, whether showing or hiding.
     */
    public void setPasswordResetVisible(boolean visible)
    {
        passwordResetItem.setVisible(visible);
        passwordResetItem.setText(AsdmDeviceUtils.getCscProductName() + " Password Reset...");
    }

    /**
     * Refresh, save and deploy are toggled through their shared actions, the rest directly on the
     * items; applyMode later disables standby saving again regardless.
     */
    public void setConfigActionsEnabled(boolean enabled)
    {
        refreshAction.setEnabled(enabled);
        saveFlashAction.setEnabled(enabled);
        deployAction.setEnabled(enabled);
        resetItem.setEnabled(enabled);
        showRunningItem.setEnabled(enabled);
        saveAllItem.setEnabled(enabled);
        saveTftpItem.setEnabled(enabled);
        saveStandbyItem.setEnabled(enabled);
        printItem.setEnabled(enabled);
    }

    /**
     * HA visibility is first set from the failover setting. A connected module-only device hides
     * the startup, VPN, HA and UC wizards; otherwise the startup wizard is shown and the VPN
     * entries follow flags 220 and 221 of config, IKEv2 support in its tunnel groups and flag 269
     * of the current device. For ipsecEnabled true, sslEnabled false and usingInternalIkev2 true,
     * the IPsec and SSL items hide, the submenu shows, and inside it only the site-to-site item
     * stays visible.
     */
    public void updateWizardVisibility(Firewall config)
    {
        haWizardItem.setVisible(config.getConfigRoot().isFailoverEnabled());

        if (ModuleContext.isModuleConnected() && ModuleContext.isModuleOnly()) {
            startupWizardItem.setVisible(false);
            vpnWizardsMenu.setVisible(false);
            haWizardItem.setVisible(false);
            ucWizardItem.setVisible(false);
        } else {
            startupWizardItem.setVisible(true);
    
            boolean ipsecEnabled = config.isFeatureEnabled(220);
            boolean sslEnabled = config.isFeatureEnabled(221);
            boolean vpn = ipsecEnabled || sslEnabled;
            // Reads the passed config, while flag 269 and the override below read
            // MainFrameController.currentDevice(), so both must be set before the call.
            boolean usingInternalIkev2 = TunnelGroup.supportsFeature(config, TunnelGroup.Feature.IKEV2);
            boolean ikev2 = MainFrameController.currentDevice().isFeatureEnabled(269);
            ipsecWizardItem.setVisible(vpn && !usingInternalIkev2);
            sslWizardItem.setVisible(sslEnabled && !usingInternalIkev2);
            vpnWizardsMenu.setVisible(vpn && usingInternalIkev2);
            clientlessAlertItem.setVisible(sslEnabled);
            
            // Submenu children are updated only while the submenu is visible; when it is hidden
            // they keep their previous visibility.
            if (vpnWizardsMenu.isVisible())
            {
                siteToSiteItem.setVisible(ipsecEnabled);
                ikev1Item.setVisible(sslEnabled);
                clientlessWizardItem.setVisible(sslEnabled);
                anyconnectItem.setVisible(sslEnabled);
                ikev2Item.setVisible(sslEnabled && ikev2);
            }    
            // This check runs last and overrides the settings above for phase-two devices whose
            // base value is at least Firewall.baseValue.
            if (MainFrameController.currentDevice().isPhaseTwo() && (MainFrameController.currentDevice().getBaseValue() >= Firewall.baseValue)) {
                ikev1Item.setVisible(false);
                ikev2Item.setVisible(false);
                clientlessWizardItem.setVisible(false);
                sslWizardItem.setVisible(false);
                ipsecWizardItem.setVisible(false);
            }    
        }
    }

    public void setWizardsMenuVisible(boolean visible)
    {
        wizardsMenu.setVisible(visible);
    }

    /**
     * Finds the View menu item by its label; only the first match is changed, and if no item
     * carries that label nothing happens.
     */
    public void setGlobalPoolsVisible(boolean visible)
    {
        Component[] viewElements = viewMenu.getMenuComponents();
        for (Component c : viewElements)
        {
            if (c instanceof JMenuItem)
            {
                JMenuItem jmi = (JMenuItem)c;
                if (jmi.getText().equals("Global Pools"))
                {
                    jmi.setVisible(visible);
                    break;
                }
            }
        }
    }

    /**
     * Hides every File menu component, then the View items labelled Addresses, Services, Time
     * Ranges and Global Pools, the Configuration radio item and a set of Tools items, showing only
     * the two cache items and Exit again in File. Each change is paired with logVisibleItem or
     * logHiddenItem because applyMode's topic pass does not run here.
     */
    public void restrictToolsMenu()
    {
        Component[] items = fileMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            items[i].setVisible(false);
            if (items[i] instanceof JMenuItem)
            {
                logHiddenItem(fileMenu, (JMenuItem)items[i]);
            }
        }

        items = viewMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem)
            {
                JMenuItem jmi = (JMenuItem)items[i];
                if (jmi.getText().equals("Addresses") ||
                    jmi.getText().equals("Services") ||
                    jmi.getText().equals("Time Ranges") ||
                    jmi.getText().equals("Global Pools"))
                {
                    items[i].setVisible(false);
                    logHiddenItem(viewMenu, jmi);
                }
            }
        }

        // Wizard items keep their visibility; they are only removed from the topic search.
        items = wizardsMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem)
            {
                logHiddenItem(wizardsMenu, (JMenuItem)items[i]);
            }
        }

        // These three are shown after the blanket hide above, so the order of the two steps must
        // stay.
        clearCacheItem.setVisible(true);
        logVisibleItem(fileMenu, clearCacheItem);
        clearPasswordCacheItem.setVisible(true);
        logVisibleItem(fileMenu, clearPasswordCacheItem);
        exitItem.setVisible(true);
        logVisibleItem(fileMenu, exitItem);

        // The Configuration radio item is hidden without a topic change; the View radio items get
        // their topics only through applyMode.
        configurationItem.setVisible(false);

        fileManagementItem.setVisible(false);
        logHiddenItem(toolsMenu, fileManagementItem);
        upgradeLocalItem.setVisible(false);
        logHiddenItem(toolsMenu, upgradeLocalItem);
        checkUpdatesItem.setVisible(false);
        logHiddenItem(toolsMenu, checkUpdatesItem);
        downgradeItem.setVisible(false);
        logHiddenItem(toolsMenu, downgradeItem);
        hotfixItem.setVisible(false);
        logHiddenItem(toolsMenu, hotfixItem);
        backupItem.setVisible(false);
        logHiddenItem(toolsMenu, backupItem);
        restoreItem.setVisible(false);
        logHiddenItem(toolsMenu, restoreItem);
        reloadItem.setVisible(false);
        logHiddenItem(toolsMenu, reloadItem);
        clientlessAlertItem.setVisible(false);
        logHiddenItem(toolsMenu, clientlessAlertItem);
        migrateItem.setVisible(false);
        logHiddenItem(toolsMenu, migrateItem);

        fixSeparators();
    }

    /**
     * Works like restrictToolsMenu for the system context: the View menu is left alone, and File
     * keeps refresh, show running configuration, the two cache items and Exit. Wizard items again
     * leave the topic search while staying visible.
     */
    public void restrictForSystemContext()
    {
        Component[] items = fileMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            items[i].setVisible(false);
            if (items[i] instanceof JMenuItem)
            {
                logHiddenItem(fileMenu, (JMenuItem)items[i]);
            }
        }

        items = wizardsMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem)
            {
                logHiddenItem(wizardsMenu, (JMenuItem)items[i]);
            }
        }

        refreshItem.setVisible(true);
        logVisibleItem(fileMenu, refreshItem);
        showRunningItem.setVisible(true);
        logVisibleItem(fileMenu, showRunningItem);
        clearCacheItem.setVisible(true);
        logVisibleItem(fileMenu, clearCacheItem);
        clearPasswordCacheItem.setVisible(true);
        logVisibleItem(fileMenu, clearPasswordCacheItem);
        exitItem.setVisible(true);
        logVisibleItem(fileMenu, exitItem);

        fileManagementItem.setVisible(false);
        logHiddenItem(toolsMenu, fileManagementItem);
        upgradeLocalItem.setVisible(false);
        logHiddenItem(toolsMenu, upgradeLocalItem);
        checkUpdatesItem.setVisible(false);
        logHiddenItem(toolsMenu, checkUpdatesItem);
        downgradeItem.setVisible(false);
        logHiddenItem(toolsMenu, downgradeItem);
        hotfixItem.setVisible(false);
        logHiddenItem(toolsMenu, hotfixItem);
        backupItem.setVisible(false);
        logHiddenItem(toolsMenu, backupItem);
        restoreItem.setVisible(false);
        logHiddenItem(toolsMenu, restoreItem);
        restoreItem.setVisible(false);
        logHiddenItem(toolsMenu, restoreItem);
        reloadItem.setVisible(false);
        logHiddenItem(toolsMenu, reloadItem);
        clientlessAlertItem.setVisible(false);
        logHiddenItem(toolsMenu, clientlessAlertItem);
        migrateItem.setVisible(false);
        logHiddenItem(toolsMenu, migrateItem);

        fixSeparators();
    }

    /**
     * Returns the menus to a fully visible baseline before applyMode applies its rules; it does
     * not touch help topics, which applyMode registers afterwards. Every File component,
     * separators included, is shown so fixSeparators can judge them afresh, while other menus'
     * separators keep their state.
     */
    public void showAllMenuItems()
    {
        Component[] items = fileMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            items[i].setVisible(true);
        }

        items = viewMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem)
            {
                JMenuItem jmi = (JMenuItem)items[i];
                if (jmi.getText().equals("Addresses") ||
                    jmi.getText().equals("Services") ||
                    jmi.getText().equals("Time Ranges") ||
                    jmi.getText().equals("Global Pools"))
                {
                    items[i].setVisible(true);
                }
            }
        }

        // Shows again the items that the restrict and update methods can hide; wizard visibility
        // is restored only at menu level, through setWizardsMenuVisible.
        refreshItem.setVisible(true);
        showRunningItem.setVisible(true);
        clearCacheItem.setVisible(true);
        clearPasswordCacheItem.setVisible(true);
        exitItem.setVisible(true);
        configurationItem.setVisible(true);
        packetTracerItem.setVisible(true);
        fileManagementItem.setVisible(true);
        upgradeLocalItem.setVisible(true);
        checkUpdatesItem.setVisible(true);
        downgradeItem.setVisible(true);
        hotfixItem.setVisible(true);
        backupItem.setVisible(true);
        restoreItem.setVisible(true);
        reloadItem.setVisible(true);
        clientlessAlertItem.setVisible(true);
        migrateItem.setVisible(true);
        fixSeparators();
        setWizardsMenuVisible(true);
      }

    /**
     * Dispatches a click by comparing the event source with the item fields; a source matching
     * none does nothing beyond taking and handing back a gate token. Any exception from a handler
     * is printed and swallowed, and the finally block hands the token back on every path, early
     * returns included.
     */
    public void actionPerformed(ActionEvent e)
    {
        MainFrameController frameController = MainFrameController.getInstance2();
        Object source = e.getSource();

        int turnOn;
        // A token of zero or less means the gate refused, and the click is dropped with nothing
        // shown.
        if ((turnOn = turnGate.tryAcquire()) > 0)
        {
            try
            {
                if (source == resetItem)
                {
                    // && binds tighter than ||, so the refusal applies when feature 308 is off and
                    // the device is in transparent mode, in single mode, or isIsaFamily() or
                    // isBlade() holds together with isPrimaryState().
                    if (!Firewall.getInstance().isFeatureEnabled(308) &&
                        (frameController.isTransparentMode() || frameController.isSingleMode()
                          || (Firewall.getInstance().isIsaFamily()
                                || Firewall.getInstance().isBlade())
                                    && Firewall.getInstance().isPrimaryState())) {
                        // Transparent mode wins, primary state then gives "Routed", and any other
                        // case, for example single mode without primary state, reads "Multiple
                        // Context".
                        String mode;
                        if (frameController.isTransparentMode())
                        {
                        	mode = "Transparent Firewall";
                        } else if (Firewall.getInstance().isPrimaryState()) {
                        	mode = "Routed";
                        } else {
                        	mode = "Multiple Context";
                        }
                        StandardDialog2.showMessage(this, "Factory default configuration is not supported in "+mode+" mode.", 0);
                        turnGate.release(turnOn);
                        return;
                    }
                    // The panel is both the dialog content and its handler argument, passed with
                    // the help key reset_device_to_factory_default.
                    FactoryResetPanel frp = new FactoryResetPanel();
                    FrameDialog.showDialog(DeviceContext.getOwnerFrame(), "Reset Device to the Factory Default Configuration", true, frp,
                        "OK", "Cancel", "Help", frp, "reset_device_to_factory_default");
                }
                else if (source == showRunningItem)
                {
                    try
                    {
                        // These defaults are used when neither a System session nor a current
                        // device supplies a path. The URL is the server address followed by the
                        // path, and any exception is printed and abandons the action.
                        String command = "exec/show%20running-config";
                        String serverAndPort = DeviceContext.getHostWithPort();
                        // The System check comes first, so in System mode without a session the
                        // default path is used even when a current device exists.
                        if (frameController.getCurrentMode().equals("System"))
                        {
                            if (context.getSession() != null)
                            {
                                command = context.getSession().getSettings().getRunningConfigAsdmUrl();
                                serverAndPort = DeviceContext.getHostWithPort();
                            }
                        }
                        else if (frameController.getCurrentDevice() != null)
                        {
                            command = frameController.getCurrentDevice().getCounterSet().getRunningConfigUrl();
                            serverAndPort = DeviceContext.getHostWithPort();
                        }
                        BrowserLauncher.openUrl(serverAndPort + command);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        return;
                    }
                }
                else if (source == saveTftpItem)
                {
                    // The boolean tells the dialog whether the current mode is "System".
                    new SaveRunningConfigTftpDialog(DeviceContext.getOwnerFrame(), frameController.getCurrentMode().equals("System"));
                }
                else if (source == saveStandbyItem)
                {
                    frameController.writeStandbyPrompt();
                }
                else if (source == saveLogBufferItem)
                {
                    saveLogBufferToFlash();
                }
                else if (source == saveAllItem)
                {
                    // Saving happens only when the confirmation returns RESULT_OK; any other
                    // answer leaves the device untouched.
                    if (FrameDialog.showConfirm(DeviceContext.getOwnerFrame(),
                                                                 "Save All Running Configurations to Flash",
                                                                 "Do you want to save all running configurations to flash memory?",
                                                                 1,
                                                                 "Apply",
                                                                 "Cancel",
                                                                 null, null, null) == FrameDialog.RESULT_OK)
                    {
                        frameController.saveAllToFlash();
                    }
                }
                else if (source == deployItem)
                {
                    frameController.showDeployDialog();
                }
                else if (source == printItem)
                {
                    // Prints whichever panel the navigator reports as active.
                    frameController.getNavigator().getActivePanel().print();
                }
                else if (source == clearCacheItem)
                {
                    frameController.clearCache();
                }
                else if (source == clearPasswordCacheItem)
                {
                    frameController.clearIpsPasswordCache();
                }
                else if (source == clearLogItem)
                {
                    clearLogBuffer();
                }
                else if (source == exitItem)
                {
                    exitApp();
                }
                else if (source == cliItem)
                {
                    frameController.showCommandLine();
                }
                else if (source == ignoredCommandsItem)
                {
                    // Launch ignored CLI's page
                    frameController.showIgnoredCommands();
                }
                else if (source == packetTracerItem)
                {
                    // getInstance is called for its effect with the owner frame and context, its
                    // result unused, before the static showWindow displays the dialog.
                    PacketTracerDialog.getInstance(DeviceContext.getOwnerFrame(), context);
                    PacketTracerDialog.showWindow();
                }
                else if (source == pingItem)
                {
                    // Feature 184 of the current device is passed to the panel, and the page wraps
                    // the panel with the current device as the dialog's handler.
                    PingPanel pingPanel = new PingPanel(MainFrameController.currentDevice().isFeatureEnabled(184));

                    PingPage pingPage = new PingPage(pingPanel, frameController.getCurrentDevice());
                    FrameDialog.showResultMessageFlag(DeviceContext.getOwnerFrame(), "Ping", true, pingPanel,
                                       "Ping", "Close", "Help", pingPage, "ping", true);
                }
                else if (source == tracerouteItem)
                {
                    // The controller supplies both the dialog content and the handler.
                    TracerouteController traceroute = 
                        new TracerouteController(frameController.getCurrentDevice());
                    FrameDialog.showResultMessageFlag(DeviceContext.getOwnerFrame(), "Traceroute", true, traceroute.getComponent(), "Trace Route", 
                        "Close", "Help", traceroute, "traceroute", true);                                       
                }
                else if (source == fileManagementItem)
                {
                    // The controller receives the panel and opens file management itself.
                    FlashFilePanel fmp = new FlashFilePanel();
                    new FileManagementCtrl(fmp, context).showFileManagement();
                }
                else if (source == upgradeLocalItem)
                {
                    FlashUploadPanel panel = new FlashUploadPanel();
                    FrameDialog.showResultMessage(panel, "Upgrade Software", true, panel,
                                       "Upload Image", "Close",
                                       "Help",
                                       new UploadDialog(panel, context, 1),
                                       "upload_image_from_local_pc");
                }
                else if (source == checkUpdatesItem)
                {
                    // Updating is refused until pending changes are applied or discarded. The
                    // wizard then runs on a new thread so the event thread returns at once, which
                    // also means the gate token is handed back while the wizard is still running.
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  "+
                                                             "Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }

                    final UpgradeManager upgradeManager = new UpgradeManager();

                    (new Thread()
                        {
                            public void run()
                            {
                                upgradeManager.runWizard(DeviceContext.getOwnerFrame(), context);
                            }

                        }).start();
                }
                else if (source == downgradeItem)
                {
                    // When the version check fails, a message is shown and the item is hidden
                    // until showAllMenuItems or updateSystemMenus shows it again.
                    if (DowngradePage.isVersionSupported())
                    {
                        DowngradePanel panel = new DowngradePanel();
                        FrameDialog.showDialog(panel, "Downgrade Software", true, panel,
                                           "Downgrade", "Close",
                                           "Help",
                                           new DowngradePage(panel, context),
                                           "downgrade_asa");
                    }
                    else
                    {
                        JOptionPane
                            .showMessageDialog(MainFrameController.getMainFrame(),
                                "This function is only available for ASA 8.3(1) or later.",
                                "Downgrade Software",
                                JOptionPane.INFORMATION_MESSAGE);
                        downgradeItem.setVisible(false);
                    }
                }
                else if (source == hotfixItem)
                {
                    HotfixManager panel = new HotfixManager(context);
                    FrameDialog.showResultNoParent("Install Hotfix Packages", true, panel.getPanel(),
                                         "Install", "Close",
                                         "Help",
                                         panel,
                                         "");
                }
                else if (source == backupItem)
                {

                    // A new backup is refused while BackupAction.isBackupSucceeded() or
                    // RestoreConfigAction.isRestoring() reports true; restore below uses the same
                    // test.
                    if (BackupAction.isBackupSucceeded() || RestoreConfigAction.isRestoring())
                    {
                        JOptionPane.showMessageDialog(DeviceContext.getOwnerFrame(), 
                               "A previous Backup/Restore operation is already in progress!",
                                "Backup/Restore Is In Progress", JOptionPane.WARNING_MESSAGE);
                    }
                    else
                    {
                        BackupPanel panel = new BackupPanel();
                        BackupAction action = new BackupAction(panel, context);
                        FrameDialog.showResultMessage(DeviceContext.getOwnerFrame(), "Backup Configurations", true, panel,
                                           "Backup", "Close", "Help",
                                           action, action.getCaption());
                    }
                } 
                else if (source == restoreItem)
                {
                    if (BackupAction.isBackupSucceeded() || RestoreConfigAction.isRestoring())
                    {
                        JOptionPane.showMessageDialog(DeviceContext.getOwnerFrame(), 
                               "A previous Backup/Restore operation is already in progress!",
                                "Backup/Restore Is In Progress", JOptionPane.WARNING_MESSAGE);
                    }
                    else
                    {
                        BackupFilePanel panel = new BackupFilePanel();
                        RestoreConfigAction action = new RestoreConfigAction(panel, context);
                        FrameDialog.showResultMessage(DeviceContext.getOwnerFrame(), "Restore Configurations", true, panel,
                            "Next", "Close", "Help",
                            action, action.getCaption());
                    }
                }             
                else if (source == reloadItem)
                {
                    ReloadSchedulePanel rp = new ReloadSchedulePanel();
                    ReloadPanel rpc = new ReloadPanel(rp);
                    // The poller is paused while the System Reload dialog is shown and resumed
                    // after showDialog returns.
                    Poller.peekInstance().requestPause();
                    FrameDialog.showDialog(DeviceContext.getOwnerFrame(), "System Reload", true, rp,
                                       "Close", null, "Help", rpc,
                                       "system_reload");
                    Poller.peekInstance().resume();
                }
                else if (source == migrateItem)
                {
                    // Pending edits are cancelled first, then applyChangesFor must succeed before
                    // migration runs.
                    frameController.cancelPendingConfig();
                    if (!frameController.applyChangesFor("There are changes to the configuration that have not been applied to the device.  "+
                                            "Please apply or discard the changes before proceeding further.",true))
                    {
                        turnGate.release(turnOn);
                        return;
                    }
                    migrateObjectGroupMembers();
                }
                else if (source == passwordResetItem)
                {
                    frameController.resetPassword();
                }
                else if (source == clientlessAlertItem)
                {
                    new UserAlertPanel(context).reset();
                }
                else if (source == preferencesItem)
                {
                    showPreferences();
                }
                else if (source == javaConsoleItem)
                {
                    WindowMenu.showConsole();
                }
                else if (source == saveLocalItem)
                {
                    // Starts a capture through a new DemoCaptureController.
                    new DemoCaptureController().startCapture();
                }
                else if (source == startupWizardItem)
                {
                    // The startup wizard opens only after pending changes are settled and
                    // LaunchWizardPage.checkInterfaces() passes; either failure ends the click
                    // without a dialog.
                    frameController.cancelPendingConfig();
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  "+
                                                             "Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }
                    else if (!LaunchWizardPage.checkInterfaces())
                    {
                        turnGate.release(turnOn);
                        return;
                    }

                    new WizardDialog2(DeviceContext.getOwnerFrame(), context).setVisible(true);
                }
                else if (source == certWizardItem)
                {
                    // The dialog is sized from the panel, which receives the dialog in its
                    // constructor, then the panel is added and the dialog shown; the VPN, SSL, HA,
                    // UC and capture wizards below follow the same sequence.
                    TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(), "Cert Wizard", true);
                    CertWizardPanel certWizardPanel = new CertWizardPanel(dialog, context); 
                    dialog.setSize(certWizardPanel.getSize());
                    dialog.getContentPane().add(certWizardPanel);
                    dialog.setVisible(true);
                    certWizardPanel.setVisible(true);
                }
                else if (source == ipsecWizardItem || source == ikev1Item || source == ikev2Item)
                {
                    // The IPsec, IKEv1 and IKEv2 items share these checks: pending edits are
                    // cancelled, the click is refused while the device's VPN client configuration
                    // is enabled, pending changes must be settled, and at least one usable
                    // interface must exist.
                    frameController.cancelPendingConfig();
                    if (frameController.getCurrentDevice().getFeatureConfig().getVpnClientConfig().isEnabled())
                    {
                        StandardDialog2.showMessage(this,
                                new StringBuilder().append(AsdmDeviceUtils.getProductName()).append(
                                        " has found that the").append(" Easy VPN Remote feature is enabled on your device.").append(
                                        "  VPN Wizard, which configures your device as a VPN").append(" headend device, is disabled as a result.")
                                        .toString(), 2);
                        turnGate.release(turnOn);
                        return;
                    }
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }
                    // hasConnectionProfileInterface shows its own error, so the branch simply
                    // returns.
                    if (!hasConnectionProfileInterface())
                    {
                        return;
                    }
                    // IKEv2 gets its own wizard, built from the owner frame and context; IPsec and
                    // IKEv1 share the VpnWizard2 dialog.
                    if (source == ikev2Item)
                    {
                        new IkeV2Wizard(DeviceContext.getOwnerFrame(), context);
                    }
                    else
                    {
                        TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(), "VPN Wizard", true);
                        VpnWizard2 vpnWizardPanel = new VpnWizard2(dialog, context);
                        dialog.setSize(vpnWizardPanel.getSize());
                        dialog.getContentPane().add(vpnWizardPanel);
                        dialog.setVisible(true);
                    }
                }
                else if (source == sslWizardItem || source == clientlessWizardItem)
                {
                    // Same checks as the IPsec branch, with SSL wording in the refusal message.
                    frameController.cancelPendingConfig();
                    if (frameController.getCurrentDevice().getFeatureConfig().getVpnClientConfig().isEnabled())
                    {
                        StandardDialog2.showMessage(this,
                                new StringBuilder().append(AsdmDeviceUtils.getProductName()).append(
                                        " has found that the").append(" Easy VPN Remote feature is enabled on your device.").append(
                                        "  SSL VPN Wizard is disabled as a result.").toString(), 2);
                        turnGate.release(turnOn);
                        return;
                    }
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }
                    if (!hasConnectionProfileInterface())
                    {
                        return;
                    }
                    // The fully qualified name keeps this WizardDialog2 apart from the
                    // startup-wizard class of the same simple name imported above.
                    TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(), "SSL VPN Wizard", true);
                    com.cisco.pdm.vpnwizard2.WizardDialog2 sslWizardPanel = new com.cisco.pdm.vpnwizard2.WizardDialog2(dialog, context);
                    dialog.setSize(sslWizardPanel.getSize());
                    dialog.getContentPane().add(sslWizardPanel);
                    dialog.setVisible(true);
                }
                else if (source == anyconnectItem || source == siteToSiteItem)
                {
                    // These two skip the pending-change and VPN-client checks and require only a
                    // usable interface.
                    if (!hasConnectionProfileInterface())
                    {
                        return;
                    }
                    if (source == anyconnectItem)
                    {
                        new ConnectionSetupWizard(DeviceContext.getOwnerFrame(), context);
                    }
                    else
                    {
                        new SiteToSiteWizard(DeviceContext.getOwnerFrame(), context);
                    }
                }
                else if (source == haWizardItem)
                {
                    frameController.cancelPendingConfig();
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }

                    // The wizard needs at least one of features 78, 79, 52 or 216 on the current
                    // device; otherwise only a message is shown.
                    if (!MainFrameController.currentDevice().isFeatureEnabled(78) && 
                        !MainFrameController.currentDevice().isFeatureEnabled(79) &&
                        !MainFrameController.currentDevice().isFeatureEnabled(52) &&
                        !MainFrameController.currentDevice().isFeatureEnabled(216)) {
                        StandardDialog2.showMessage(this, "None of the high availability or scalability feature is available on this device", 0);
                    } else {
                        TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(),
                                "High Availability and Scalability Wizard", true);
                        FailoverContentPanel failoverContentPanel = new FailoverContentPanel(dialog, context);
                        dialog.setSize(failoverContentPanel.getSize());
                        dialog.getContentPane().add(failoverContentPanel);
                        dialog.setVisible(true);
                    }
                }
                else if (source == ucWizardItem)
                {
                    frameController.cancelPendingConfig();
                    if (!frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
                    {
                        turnGate.release(turnOn);
                        return;
                    }
                    // At least two interfaces, as counted by WizardController.countStaticIpInterfaces, are
                    // needed before the UC wizard opens.
                    if (WizardController.countStaticIpInterfaces(MainFrameController.currentDevice()) < 2)
                    {
                        MessageDialog.showLevelOwned(DeviceContext.getOwnerFrame(),
                                                                "You must define at least two Interfaces to configure any of the Unified Communications Proxy Types.",
                                                                2);
                        return;
                    }

                    TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(), "UC Wizard", true);
                    UcWizardFrame wizv2 = new UcWizardFrame(dialog, context);
                    dialog.setSize(wizv2.getSize());
                    dialog.getContentPane().add(wizv2);
                    dialog.setVisible(true);
                }
                else if (source == captureWizardItem)
                {
                    // Unlike the other wizards, pending edits are not cancelled first; the wizard
                    // opens only when applyPendingChanges succeeds.
                    if (frameController.applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
                    {
                        TitledDialog dialog = new TitledDialog(DeviceContext.getOwnerFrame(),
                                "Capture Wizard", true);
                        CaptureWizardFrame captureWizard = new CaptureWizardFrame(context, dialog);
                        dialog.setSize(captureWizard.getSize());
                        dialog.getContentPane().add(captureWizard);
                        dialog.setVisible(true);
                    }
                    else
                    {
                        turnGate.release(turnOn);
                    }
                }
                else if (source == releaseNotesItem)
                {
                    // Builds the release-notes link from the version: for "9.8", indexOf gives 1,
                    // year is "9", month is "8" and shiftedYear is "11". The resource pattern
                    // receives shiftedYear, year and month as arguments 0, 1 and 2; if year is not
                    // a number, shiftedYear keeps year's text.
                    String version = MainFrameController.currentDevice().getVersionMajorMinor();
                    int i = version.indexOf('.');
                    String year = version.substring(0, i);
                    String month = version.substring(i + 1);
                    String shiftedYear = year;
                    try
                    {
                        shiftedYear = Integer.parseInt(year) + 2 + "";
                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                    BrowserLauncher.openUrl(MessageFormat.format(Resources
                                                                      .getString("helpReleaseNotesLink"),
                                                                         new Object[] { shiftedYear, year, month }));
                }
                else if (source == asaHelpItem)
                {
                    // Appends a fixed relative path to the help manager's base URL.
                    String helpUrl = HelpManager.getBaseUrl();
                    BrowserLauncher.openUrl(helpUrl + "help_files/wwhelp/wwhimpl/common/html/wwhelp.htm");
                }
                else if (source == docsItem)
                {
                    BrowserLauncher.openUrl("http://www.acme.example/docs/security/asa/roadmap/asaroadmap.html");
                }
                else if (source == assistantItem)
                {
                    // Opens AssistantManager's home view with the value 3 and the applet context.
                    AssistantManager.showHome(3, context);
                }
                else if (source == aboutCiscoItem)
                {
                    // aboutCiscoItem opens the frame controller's config-source view;
                    // aboutProductItem below shows AboutDialog2.
                    frameController.showConfigSource();
                }
                else if (source == aboutProductItem)
                {
                    showAboutDialog();
                }
               
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                turnGate.release(turnOn);
            }
        }

    }

    /**
     * Queues a synthetic event from startupWizardItem on the event thread so it passes through the
     * same gate and checks as a click; the item's enabled and visible state are not consulted.
     */
    public void invokeStartupWizard()
    {
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    actionPerformed(new ActionEvent(startupWizardItem, 0, ""));
                }
            });
    }

    /**
     * Same pattern for the certificate wizard item.
     */
    public void invokeCertWizard()
    {
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    actionPerformed(new ActionEvent(certWizardItem, 0, ""));
                }
            });
    }

    /**
     * Pending edits are cancelled before the controller's close confirmation runs.
     */
    public void exitApp()
    {
        MainFrameController controller = MainFrameController.getInstance2();
        controller.cancelPendingConfig();
        controller.confirmClose();
    }

    public void showPreferences()
    {
        PreferencesDialog.show();
    }

    public void showAboutDialog()
    {
        new AboutDialog2(DeviceContext.getOwnerFrame()).setVisible(true);
    }

    /**
     * Registers this menu bar with the Mac OS X application handler.
     */
    public void registerMacHandlers() {
        // A failure is printed to standard error and swallowed, so applyMode continues its first
        // build.
        try {
            MacOsAppHandler.registerMacOSXApplication(this);
            MacOsAppHandler.enablePrefs(true);
        } catch (Exception e) {
            System.err.println("Exception while loading the OSXAdapter:");
            e.printStackTrace();
        }
    }

    /**
     * Matches the exact view names Home, Configuration and Monitoring and ignores any other.
     * setSelected changes only the radio state, the button group clears the others, and no
     * ActionEvent fires, so no view switch is triggered.
     */
    public void selectView(String view)
    {
        if (view.equals("Home"))
        {
            homeItem.setSelected(true);
        }
        else if (view.equals("Configuration"))
        {
            configurationItem.setSelected(true);
        }
        else if (view.equals("Monitoring"))
        {
            monitoringItem.setSelected(true);
        }
    }

    /**
     * Asks for a file name; on RESULT_OK the name is appended to "logging savelog ", so "log1"
     * sends "logging savelog log1", queued as one ConfigSetting with the default parser and
     * applied through applyAndRefresh with false as its second argument.
     */
    public void saveLogBufferToFlash()
    {
        LogFileNamePanel logFileNamePanel = new LogFileNamePanel();
        LogFileNameController fileNameDelegate = new LogFileNameController(logFileNamePanel);
        if (FrameDialog.showHelpResult(LOG_FILE_PROMPT,
                                          logFileNamePanel,
                                          fileNameDelegate,
                                          SAVE_LOG_KEY) == FrameDialog.RESULT_OK)
        {
            String cmd = "logging savelog " + fileNameDelegate.getFileName();
            Vector command = new Vector();
            command.addElement(new ConfigSetting(
                    cmd, ResponseParser.DEFAULT_PARSER, null));
            MainFrameController.getInstance2().applyAndRefresh(command, false);
        }
    }

    /**
     * On confirmation sends "clear logging buffer" with a CommandResponseParser tied to the owner
     * frame, instead of the default parser used for savelog.
     */
    public void clearLogBuffer()
    {
        if (FrameDialog.showConfirm(DeviceContext.getOwnerFrame(), CLEAR_LOG_TITLE, CLEAR_LOG_MESSAGE,
                                       1, "OK",
                                       "Cancel", null, null, null) == FrameDialog.RESULT_OK)
        {
            String cmd = "clear logging buffer";
            Vector command = new Vector();
            CommandResponseParser parser = new CommandResponseParser(
                    DeviceContext.getOwnerFrame(), null, null);
            command.addElement(new ConfigSetting(cmd, parser, null));
            MainFrameController.getInstance2().applyAndRefresh(command, false);
        }
    }

    /**
     * After the user confirms, each network object group in the current device's primary blocks
     * adds objects to abnos through updateNatReferences; those that UsagePanel reports unused are
     * processed, and the device then generates commands. An empty command list shows a message and
     * cancels the pending config; otherwise the commands are applied with true as the second
     * argument.
     */
    public void migrateObjectGroupMembers()
    {
        // The usage panel is built before the confirmation and serves only for isObjectUnused.
        UsagePanel up = new UsagePanel(null, context);
        if (FrameDialog.showConfirm(DeviceContext.getOwnerFrame(), "Migrate Network Object Group Members",
                                       "ASDM will search for network object groups with " + "IP address members and replace the IP "
                                       + "address with corresponding network ojects " + "that were created during NAT Migration " + "in ASA 8.3(1) or later.",
                                       1, "OK",
                                       "Cancel", "Help",
                                       new MigrateHelpSupport(), null) == FrameDialog.RESULT_OK)
        {
            // Collection across all groups finishes before any object is processed.
            List abnos = new ArrayList();
            for (Iterator itNg = MainFrameController.currentDevice().getPrimaryBlocks().getNetworkGroups().
                 iterator(); itNg.hasNext();)
            {
                NetworkObjectGroup2 networkObjectGroup2 = (NetworkObjectGroup2)itNg.next();
                networkObjectGroup2.updateNatReferences(abnos);
            }
            for (Iterator itNO = abnos.iterator(); itNO.hasNext();)
            {
                AbstractNetworkObject abstractNetworkObject = (AbstractNetworkObject)itNO.next();
                if (up.isObjectUnused(abstractNetworkObject, true))
                {
                    abstractNetworkObject.process();
                }
            }
            java.util.Vector command = new java.util.Vector();
            MainFrameController.currentDevice().generateCommands(command);
            if (command.isEmpty())
            {
                StandardDialog2.showGlobalMessage("No network object group member needs to be migrated.",
                                         0);
                MainFrameController.getInstance2().cancelPendingConfig();
            }
            else
            {
                MainFrameController.getInstance2().applyAndRefresh(command, true);
            }
        }
    }

    /**
     * View-switch action whose name is the view. The char c goes to the int keyCode overload of
     * getKeyStroke; for an uppercase letter the char value equals its VK constant, so 'H' gives
     * menu-mask plus H, with Shift added on macOS.
     */
    private static class ViewAction extends AbstractAction
    {
      public ViewAction(String actionName, char c)
      {
            super(actionName);
         
            int modifiers = MainMenuBar.MENU_SHORTCUT_MASK;
            
            if (SystemInfo.isMacOSX())
            {
                modifiers |= KeyEvent.SHIFT_MASK;
            }

            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(c, modifiers));

            putValue(Action.SHORT_DESCRIPTION, actionName);
        }

    /**
     * In context mode with "System" as the current mode the name goes to switchToSystem, otherwise
     * to switchContext.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (MainFrameController.isContextMode() && "System".equals(MainFrameController.getInstance2().getCurrentMode())) 
        {
            MainFrameController.getInstance2().switchToSystem(getValue(Action.NAME).toString());
        }
        else
        {
            MainFrameController.getInstance2().switchContext(getValue(Action.NAME).toString());
        }
    }
}

/**
 * Refresh action whose label embeds the product name when the class initializes; macOS uses
 * menu-mask plus R, other systems plain F5.
 */
private static class RefreshAction extends AbstractAction
{
    public RefreshAction()
    {
        super("Refresh " + AsdmDeviceUtils.getProductName() + " with the Running Configuration on the Device");
        if (SystemInfo.isMacOSX())
            {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                                              MENU_SHORTCUT_MASK));
        }
        else
        {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // refreshPending is set before refreshFromDevice is called on the same controller
        // instance.
        MainFrameController.getInstance2().refreshPending = true;
        MainFrameController.getInstance2().refreshFromDevice();
    }
}

    /**
     * Save action shared by saveFlashItem; the tooltip repeats the name and the accelerator is
     * menu-mask plus S on every system.
     */
    private static class SaveToFlashAction extends AbstractAction
    {

public SaveToFlashAction()
{
    super("Save Running Configuration to Flash");

    putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                          MENU_SHORTCUT_MASK));
}

public void actionPerformed(ActionEvent e)
{
    MainFrameController.getInstance2().saveToFlash();
}
    }

    /**
     * Deploy action with menu-mask plus D. deployItem is a plain item that does not use this
     * action; actionPerformed reaches the same showDeployDialog for it.
     */
    private static class DeployAction extends AbstractAction
    {

public DeployAction()
{
    super("Deploy FirePOWER Changes");

    putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                                          MENU_SHORTCUT_MASK));
}

public void actionPerformed(ActionEvent e)
{
    MainFrameController.getInstance2().showDeployDialog();
}
    }

    /**
     * Opens a fixed help topic; carries the help icon, mnemonic H and F1, or Shift plus menu-mask
     * plus slash on macOS.
     */
    public static class HelpAction extends AbstractAction
    {

    /**
     * Key handed to HelpManager.showHelp on every invocation; set once in the constructor.
     */
    private String helpTopic = null;

    public HelpAction(String actionName, String helpKey)
    {
        super(actionName, ImageResources.helpMenuIcon);
        helpTopic = helpKey;

        putValue(Action.SHORT_DESCRIPTION, actionName);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        
        if (SystemInfo.isMacOSX())
            {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.SHIFT_MASK | MENU_SHORTCUT_MASK));
        }
        else
        {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        HelpManager.showHelp(helpTopic);
    }
}

/**
 * Passes the triggering event through to openHelpForPage.
 */
public static class ContextHelpAction extends AbstractAction
{

public ContextHelpAction(String name)
{
    super(name);

    putValue(Action.SHORT_DESCRIPTION, "Help for Current Screen");
}

public void actionPerformed(ActionEvent e)
{
    MainFrameController.getInstance2().openHelpForPage(e);
}
    }

    /**
     * Supplies a fixed caption for the migration confirmation's help and reports itself active and
     * cancellable.
     */
    private static class MigrateHelpSupport implements Captioned {

        public String getCaption()
        {
            return "MigrateNetworkObjectGroupMember";
        }

        public boolean isActive()
        {
            return true;
        }

        public boolean isCancelAllowed()
        {
            return true;
        }

    }

    /**
     * Shows or hides asaHelpItem; the constructor calls it with false.
     */
    public void setOnlineHelpVisible(boolean flag)
    {
        asaHelpItem.setVisible(flag);
    }

    /**
     * Only the item's text changes; the shared help action keeps its own name.
     */
    public void setOnlineHelpText(String onlineHelpText)
    {
        onlineHelpItem.setText(onlineHelpText);
    }

    /**
     * Shows a focused error that lists the interface requirements, and returns false, when
     * countUsableInterfaces finds none.
     */
    private boolean hasConnectionProfileInterface()
    {
        if (countUsableInterfaces() == 0)
        {
            FormValidator.showErrorAndFocus(DeviceContext.getOwnerFrame(), this,
                    "To setup connection profile, you must have at least one interface that:\n\n"
                            + "    - has name defined,\n"
                            + "    - has IP address defined, and\n" + "    - it is not management-only");
            return false;
        }
        return true;
    }

    /**
     * Counts interfaces that have at least one address string and are not management-only; with
     * three interfaces, one management-only with an address, one without addresses and one
     * ordinary with an address, the count is 1. currentDevice() must be non-null.
     */
    private int countUsableInterfaces()
    {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        int count = 0;
        for (int i = 0; i < interfaces.length; i++)
        {
            if (!interfaces[i].getAddressStrings().isEmpty() && !interfaces[i].isManagementOnly())
            {
                count++;
            }
        }

        return count;
    }
}
