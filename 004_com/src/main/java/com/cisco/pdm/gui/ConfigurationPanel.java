/*
 * Hosts the configuration pages as cards (interfaces, security policy, NAT, VPN, routing, global
 * objects, properties, and optional IPS, content-security and CSD pages) above a shared
 * rule-editing toolbar. The constructor builds the toolbar and the page objects. Each loadDevice
 * call pushes the device into every page; the first call also adds the cards and registers search
 * entries, and every call then navigates to Interfaces. onValueChanged guards each page switch
 * with unapplied-change, VPN, IPS and content-security checks. Toolbar buttons and the AppContext
 * menu items reach actionPerformed, which forwards to the controller of the current page, while
 * item listeners copy the current rule table's enabled actions onto those buttons and menu items.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.SearchEngine;
import com.cisco.dmcommon.gui.widgets.BevelPanel;
import com.cisco.dmcommon.gui.widgets.ImageButton3;
import com.cisco.dmcommon.gui.widgets.LayoutMode;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.servicepolicy.AccessRuleTable;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.CardPanel;
import com.cisco.pdm.gui.vpnwizard.VpnWizardPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.ValueChangeListener;
import com.cisco.pdm.gui.wizard.StartupWizardPanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.SuperGrid;
import tea.set.TooltipManager;

/**
 * Acts as a ValueChangeListener for card navigation through onValueChanged, and as the
 * ActionListener for its own toolbar buttons. actionPerformed also matches the parent's menu items
 * as event sources.
 */
public class ConfigurationPanel extends CardPanel implements
    ValueChangeListener, ActionListener {
  // ~ Instance fields
  // --------------------------------------------------------

  public RulesPanel securityPolicyPanel;
  /**
   * Created lazily by the first loadDevice call, so it is null before any device is loaded.
   * updateToolbar, the dispatch methods and actionPerformed all dereference it without a null
   * check.
   */
  public RuleActions securityPolicyController;
  public InterfacesPanel interfacesPanel;

  public ObjectNavigationPanel globalObjectsPanel;

  public ConfigNavigator propertiesPanel;

  public RoutingTree routingPanel;

  public SecureDesktopManagerPanel csdPanel;

  public TranslationRulesPanel natPanel;

  public TranslationRulesController natController;

  public VpnPanel vpnPanel;

  public VpnWizardPanel auxiliaryState = new VpnWizardPanel();

  public StartupWizardPanel panelOptions = new StartupWizardPanel();

  /**
   * Assigned only in populatePanels when FirewallUtils.getContextIndex() returns 2, and null
   * otherwise. For this reason, registerSearchItems and onValueChanged test the index before
   * touching it.
   */
  public IDSWrapper idsPanel;
  /**
   * Assigned only in populatePanels when the context index is 1. loadDevice and onValueChanged
   * check that index before they dereference it.
   */
  public SsmSupport antiVirusManager;

  // A row (its rules are vertical separators, its edge is along the bottom; it sits on top).
  public BevelPanel toolbar = new BevelPanel(LayoutMode.ROW, LayoutMode.HORIZONTAL,
      LayoutMode.GRID, 2, null);

  /**
   * Eleven toolbar buttons, all built and wired in initButtons. Apart from add and print, their
   * active state is copied from the current rule table by SecurityPolicyListener.updateButtons.
   */
  private ImageButton3

  addButton,

  insertBeforeButton, insertAfterButton, editButton, deleteButton, cutButton,
      copyButton, pasteButton, pasteBeforeButton, pasteAfterButton, printButton;

  /**
   * Holds the SecurityPolicyListener instance. handleItemEvent forwards item events to it.
   */
  public SecurityPolicyListener ipsecListener;

  /**
   * Holds the IpsecListener instance, which reacts only while the VPN page shows "IPSec Rules".
   */
  public IpsecListener securityPolicyListener;

  /**
   * Registered in the constructor on the NAT translation rules grid only.
   */
  public NatListener natListener;

  /**
   * Tooltip registry obtained in initButtons. updateActionLabels later unregisters and
   * re-registers every button's tooltip on it.
   */
  private TooltipManager actionMenu;

  /**
   * AppContext singleton whose menus and menu items this panel enables, disables and relabels.
   */
  private AppContext parent;

  /**
   * The device from the most recent loadDevice call.
   */
  public FirewallConfig deviceInfo;

  /**
   * Set after the first loadDevice call, so that populatePanels and registerSearchItems run only
   * once per panel.
   */
  private boolean configLoaded = false;

  /**
   * Starts from the constructor's vpn flag and is narrowed in populatePanels by the device's run
   * mode. Once it is false, nothing in this class sets it back to true.
   */
  private boolean vpnEnabled = true;

  private boolean csdEnabled = false;

  public final static String CONTEXT = "Context";

  public final static String CONFIGURATION = "Configuration";

  public final static String INTERFACES = "Interfaces";

  public final static String SECURITY_POLICY = "Security Policy";

  public final static String NAT = "NAT";

  public final static String VPN = "VPN";

  public final static String CSD = "CSD";

  public final static String GLOBAL_OBJECTS = "Global Objects";

  public final static String ROUTING = "Routing";

  public final static String IPS = "IPS";

  public final static String PROPERTIES = "Properties";

  public final static String WIZARDS = "Wizards";

  public final static String STARTUP = "Startup";

  public final static String PATH_SEPARATOR = DMBrowser.PATH_SEPARATOR;

  // ~ Constructors
  // -----------------------------------------------------------

  public ConfigurationPanel(boolean multiMode, boolean vpn, boolean csd) {
    super("Configuration");

    // Fills the toolbar with buttons before it is installed as the top panel.
    initButtons();

    addTopPanel(toolbar);

    interfacesPanel = new InterfacesPanel();

    globalObjectsPanel = new ObjectNavigationPanel();

    routingPanel = new RoutingTree();

    propertiesPanel = new ConfigNavigator();

    vpnEnabled = vpn;

    csdEnabled = csd;

    securityPolicyPanel = new RulesPanel();

    natPanel = new TranslationRulesPanel();

    // vpnPanel stays null when vpn is false. Identity checks such as getCurrentPanel() == vpnPanel
    // are then simply false whenever a page is showing.
    if (vpn)
      vpnPanel = new VpnPanel();

    // csdPanel is created only when csd is true, matching the csdEnabled check in populatePanels.
    if (csd)
      csdPanel = new SecureDesktopManagerPanel();

    parent = AppContext.getInstance();

    
    ipsecListener = new SecurityPolicyListener();
    securityPolicyListener = new IpsecListener();
    // The listener is attached to the translation rules grid only. It is also kept in natListener
    // for later reference.
    natPanel.transRulesGrid.addItemListener(natListener = new NatListener());    
  }

  // ~ Methods
  // ----------------------------------------------------------------

  public void registerSearchItems() {
    // Each search entry pairs a display path with a link. The link always starts with Context,
    // while the display path includes Context only in context mode. For example, with separator S
    // outside context mode, Routing is shown as "Configuration S Routing" and linked as "Context S
    // Configuration S Routing".
    String linkPrefix = CONTEXT + PATH_SEPARATOR + CONFIGURATION + PATH_SEPARATOR;

    String path = CONFIGURATION + PATH_SEPARATOR;

    if (AppContext.isContextMode()) {
      path = CONTEXT + PATH_SEPARATOR + CONFIGURATION + PATH_SEPARATOR;
    }

    propertiesPanel.addSearchEntries(path + PROPERTIES, linkPrefix + PROPERTIES);
    routingPanel.addSearchEntries(path + ROUTING, linkPrefix + ROUTING);
    globalObjectsPanel.addSearchEntries(path + GLOBAL_OBJECTS, linkPrefix + GLOBAL_OBJECTS);

    // Because loadDevice calls populatePanels first, vpnEnabled is already narrowed by run mode
    // when this runs.
    if (vpnEnabled)
      vpnPanel.addSearchEntries(path + VPN, linkPrefix + VPN);

    // idsPanel was set by populatePanels just before, so it is non-null here. The IPS page
    // receives its path and link as fields instead of registering entries through
    // addSearchEntries.
    if (FirewallUtils.getContextIndex() == 2) {
      idsPanel.strConfigPath = path + IPS;
      idsPanel.strConfigLink = linkPrefix + IPS;
    }
    else if (FirewallUtils.getContextIndex() == 1) 
    {
      // The content-security settings page registers its own entries under its page label.
      SsmSupport.getInstance().getSettings().addSearchEntries(path + "Trend Micro Content Security", linkPrefix + "Trend Micro Content Security");
    }

    SearchEngine.addItem(path + INTERFACES, linkPrefix + INTERFACES, true);

    SearchEngine.addItem(path + SECURITY_POLICY, linkPrefix + SECURITY_POLICY, true);

    SearchEngine.addItem(path + SECURITY_POLICY + PATH_SEPARATOR + "Access Rules", linkPrefix
        + SECURITY_POLICY + PATH_SEPARATOR + "Access Rules", true);

    SearchEngine.addItem(path + SECURITY_POLICY + PATH_SEPARATOR + "AAA Rules", linkPrefix
        + SECURITY_POLICY + PATH_SEPARATOR + "AAA Rules", true);

    SearchEngine.addItem(path + SECURITY_POLICY + PATH_SEPARATOR + "Filter Rules", linkPrefix
        + SECURITY_POLICY + PATH_SEPARATOR + "Filter Rules", true);

    SearchEngine.addItem(path + SECURITY_POLICY + PATH_SEPARATOR + "Service Policy Rules",
        linkPrefix + SECURITY_POLICY + PATH_SEPARATOR + "Service Policy Rules", true);

    // The Ethertype Rules entry is registered only when the device is in transparent mode.
    if (AppContext.getDevice().getContextMode() == FirewallConfig.TRANSPARENT_MODE)
      SearchEngine.addItem(path + SECURITY_POLICY + PATH_SEPARATOR + "Ethertype Rules", linkPrefix
          + SECURITY_POLICY + PATH_SEPARATOR + "Ethertype Rules", true);

    SearchEngine.addItem(path + NAT, linkPrefix + NAT, true);

    SearchEngine.addItem(path + NAT + PATH_SEPARATOR + "Translation Rules", linkPrefix + NAT
        + PATH_SEPARATOR + "Translation Rules", true);

    SearchEngine.addItem(path + NAT + PATH_SEPARATOR + "Translation Exemption Rules", linkPrefix
        + NAT + PATH_SEPARATOR + "Translation Exemption Rules", true);

    // The wizard link prefix always starts with Context, like linkPrefix. The display path wPath
    // below drops Context outside context mode.
    StringBuffer wizPath = new StringBuffer(CONTEXT);
    wizPath.append(PATH_SEPARATOR).append(CONFIGURATION).append(PATH_SEPARATOR)
        .append(WIZARDS).append(PATH_SEPARATOR);

    String wPath;

    if (AppContext.isContextMode()) {
      wPath = CONTEXT + PATH_SEPARATOR + CONFIGURATION + PATH_SEPARATOR + WIZARDS + PATH_SEPARATOR;
    }
    else {
      wPath = CONFIGURATION + PATH_SEPARATOR + WIZARDS + PATH_SEPARATOR;
    }

    // The display labels read "Startup Wizard" and "VPN Wizard", but the links end in the STARTUP
    // and VPN constants.
    SearchEngine.addItem(wPath + "Startup Wizard", wizPath.toString()
        + STARTUP, true);

    if (vpnEnabled)
      SearchEngine.addItem(wPath + "VPN Wizard", wizPath.toString() + VPN,
          true);

  }

  /** True while the VPN page is part of this view (firewall tab and run mode one). */
  public boolean isVpnEnabled() {
    return vpnEnabled;
  }

  public void populatePanels(FirewallConfig device) {
    // Narrows the flag permanently. Later loadDevice calls and registerSearchItems see the
    // narrowed value.
    vpnEnabled = (vpnEnabled && device.isRunModeOne());

    addPanelWithoutFont(INTERFACES, PDMImages.c_interface24b, PDMImages.c_interface24b,
        PDMImages.c_interface24b, interfacesPanel);

    addPanelWithoutFont(SECURITY_POLICY, PDMImages.c_securitypolicy24b, PDMImages.c_securitypolicy24b,
        PDMImages.c_securitypolicy24b, securityPolicyPanel);

    // The NAT card is left out in transparent mode. This matches loadDevice, which never creates
    // natController for such a device.
    if (device.getContextMode() != FirewallConfig.TRANSPARENT_MODE) {
      addPanelWithoutFont(NAT, PDMImages.c_nat24b, PDMImages.c_nat24b, PDMImages.c_nat24b, natPanel);
    }

    if (vpnEnabled) {
      addPanelWithoutFont(VPN, PDMImages.c_vpn24b, PDMImages.c_vpn24b, PDMImages.c_vpn24b, vpnPanel);
    }

    if (csdEnabled) {
      addPanelWithoutFont("CSD Manager", PDMImages.csd, PDMImages.csd, PDMImages.csd, csdPanel);
    }

    // At context index 2 the IPS page comes from the IDSWrapper singleton. At index 1 the
    // content-security page is added through addPanel with an explicit dialog font instead of
    // addPanelWithoutFont.
    if (FirewallUtils.getContextIndex() == 2) {
      idsPanel = IDSWrapper.getInstance();
      addPanelWithoutFont(FirewallUtils.getIpsName(), PDMImages.c_IDS24b, PDMImages.c_IDS24b,
          PDMImages.c_IDS24b, idsPanel.getConfigPanel());
    }

    if (FirewallUtils.getContextIndex() == 1) {
      antiVirusManager = SsmSupport.getInstance();
      addPanel("Trend Micro Content Security", PDMImages.anti_virus24, PDMImages.anti_virus24,
          PDMImages.anti_virus24, antiVirusManager.getSettings(), UiConstants.osDialogFont);
    }

    addPanelWithoutFont(ROUTING, PDMImages.c_routing24b, PDMImages.c_routing24b,
        PDMImages.c_routing24b, routingPanel);

    addPanelWithoutFont(GLOBAL_OBJECTS, PDMImages.c_objects24c, PDMImages.c_objects24c,
        PDMImages.c_objects24c, globalObjectsPanel);

    addPanelWithoutFont(PROPERTIES, PDMImages.c_property24b, PDMImages.c_property24b,
        PDMImages.c_property24b, propertiesPanel);

    // Removes the VPN wizard menu item when VPN is unavailable, so the menu matches the search
    // entries registered later.
    if (!vpnEnabled) {
      parent.wizardsMenu.remove(parent.vpnWizardItem);
    }
    // Lays the container out again after cards were added.
    validate();
  }

  public void loadDevice(FirewallConfig device, ProgressCallback callback) {
    this.deviceInfo = device;
    // The callback may be null, and each progress report is guarded. Steps 1 to 5 are reported
    // against a first argument of 6.
    if (callback != null)
      callback.updateProgress(6, 1);

    // Created on the first load and reused afterwards. Only loadDevice is called again with the
    // new device.
    if (securityPolicyController == null)
      securityPolicyController = new RuleActions(securityPolicyPanel);

    securityPolicyController.loadDevice(device);

    // In transparent mode NAT is skipped entirely, so natController stays null if every loaded
    // device is transparent.
    if (device.getContextMode() != FirewallConfig.TRANSPARENT_MODE) {
      if (callback != null)
        callback.updateProgress(6, 2);

      if (natController == null)
        natController = new TranslationRulesController(natPanel);

      natController.loadDevice(device);
    }

    // On the first call populatePanels has not run yet. This check therefore still uses the
    // constructor's flag, not the run-mode-narrowed one.
    if (vpnEnabled) {
      if (callback != null)
        callback.updateProgress(6, 3);

      vpnPanel.updateFor(device);
    }

    // Steps 4 and 5 are reported back to back, with no work between them.
    if (callback != null)
      callback.updateProgress(6, 4);

    if (callback != null)
      callback.updateProgress(6, 5);

    // Interfaces, global objects, routing and properties are refreshed on every load, regardless
    // of mode or flags.
    interfacesPanel.loadDevice(device);

    globalObjectsPanel.updateFor(device);

    routingPanel.updateFor(device);

    propertiesPanel.updateFor(device);

    if (FirewallUtils.getContextIndex() == 1) {
      SsmSupport.getInstance().getSettings().updateFor(device);
    }

    // Re-shows the sub-page currently selected in a navigator-style page, by its own name, so the
    // visible sub-page reflects the newly loaded device.
    if (getCurrentPanel() != null) {
      if (getCurrentPanel() == vpnPanel) {
        vpnPanel.showPage(vpnPanel.current.name);
      }
      else if (getCurrentPanel() == globalObjectsPanel) {
        globalObjectsPanel.showPage(globalObjectsPanel.current.name);
      }
      else if (getCurrentPanel() == routingPanel) {
        routingPanel.showPage(routingPanel.current.name);
      }
      else if (getCurrentPanel() == propertiesPanel) {
        propertiesPanel.showPage(propertiesPanel.current.name);
      }
      else if (FirewallUtils.getContextIndex() == 1
          && getCurrentPanel() == antiVirusManager.getSettings()) {
        antiVirusManager.getSettings().showPage(antiVirusManager.getSettings().current.name);
      }
    }
    // The first load builds the cards and search entries. Later loads only refresh data in the
    // existing pages.
    if (!configLoaded) {
      populatePanels(device);
      registerSearchItems();
      configLoaded = true;
    }
    // Runs after every load, including reloads.
    navigateOnce(INTERFACES);
  }

  public void clearSelection() {
    // Turns off the parent's rule tools and all toolbar buttons together, leaving nothing
    // actionable.
    parent.setToolsEnabled(false);
    disableAllButtons();
  }

  public void activatePanel() {
    // Refreshes the toolbar first, then notifies the current page. The cast assumes every card
    // implements ApplicablePanel.
    updateToolbar();

    Panel action = getCurrentPanel();

    if (action != null)
      ((ApplicablePanel) action).showing();
  }

  public void onValueChanged(String topic, Object data) {
    showTopPanel();

    // The base class handles the event first. After it returns, previous is the current page and
    // pending is the selected page, which the guards below compare.
    super.onValueChanged(topic, data);

    Panel previous = getCurrentPanel();

    Panel pending = getSelectedPanel();

    // With no current page there is nothing to guard. The method returns before showing anything
    // or changing the cursor.
    if (previous == null)
      return;

    // The original cursor is saved so that every exit path below can restore it after the wait
    // cursor.
    Cursor cursor = getCursor();

    if (isVisible())
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // When not connected, every prompt and check is skipped and the selected page is shown
    // directly.
    if (!parent.connected) {
      if (isVisible())
        setCursor(cursor);

      showCurrent();
      updateActionLabels();
      updateToolbar();
      return;
    }

    StatusBar.setStatusMessage("");

    // Leaving a page with unapplied changes goes through confirmLeave. A false result (the user
    // cancelled, or apply failed) aborts the switch and refreshes the navigator.
    if (((ApplicablePanel) previous).panelNeedsToBeApplied()
        && !confirmLeave("There are changes to the configuration that have not been applied to the device."
            + "  Please apply or discard the changes before proceeding further.")) {
      if (isVisible())
        setCursor(cursor);

      refreshNavigator();

      return;
    }

    // A non-null disabled message from the VPN settings is displayed and blocks entry to the VPN
    // page.
    if (pending == vpnPanel)
    {
      String reason = parent.firewallDevice.getVpnSettings().getDisabledMessage();

      if (reason != null) {
        PromptDialog.displayMessage(parent, reason, 0);

        if (isVisible())
          setCursor(cursor);

        refreshNavigator();

        return;
      }
    }
    
    // When the device's eventLog reports enabled, this message is only shown. Navigation to the
    // VPN page still continues.
    if (pending == vpnPanel) {
        if (parent.firewallDevice.eventLog.getEnabled()) {
            PromptDialog.displayMessage(parent, "PDM has found that the Easy VPN Remote feature is enabled. "
                                    + "Any configuration changes to IPSec Rules, Tunnel Policy and IKE is not allowed with Easy VPN Remote enabled. "
                                    + "You can disable the Easy VPN Remote feature in the Configuration > VPN > Easy VPN Remote screen.", 
                                     1);   
        }              
    }
    
    // Entering the IPS page requires enterIDS to succeed. Otherwise the switch is abandoned.
    if (FirewallUtils.getContextIndex() == 2 && pending == idsPanel.getConfigPanel()) {
      if (!idsPanel.enterIDS()) {
        if (isVisible())
          setCursor(cursor);

        refreshNavigator();

        return;
      }
    }
    if (FirewallUtils.getContextIndex() == 1
        && pending == antiVirusManager.getSettings()) {
      // Connection is attempted only when not already connected and when actually changing pages.
      // After activate, an activated session must connect with a return of 0, or the switch is
      // abandoned.
      if (!antiVirusManager.isConnected() && previous != pending) {
        SsmSupport.getInstance().activate();
        DeviceInfo session = antiVirusManager.getSession();
        if (session != null && session.isActivated()) {
          if (antiVirusManager.connectToDevice() != 0) {
            if (isVisible())
              setCursor(cursor);

            refreshNavigator();

            return;
          }
        }
        else {
          // Without an activated session, entry is blocked with a warning only outside
          // multi-context mode and when the current context is not a firewall. Otherwise the page
          // opens unconnected.
          if (!AppContext.getInstance().isMultiContextMode() && !AppContext.getInstance().isCurrentContextFirewall()) {
            PromptDialog.displayDialog("Activation Warning", Icons.notActivatedAdminMessage,
                0);
            if (isVisible())
              setCursor(cursor);

            refreshNavigator();

            return;
          }
        }
      }
    }

    ((ApplicablePanel) pending).showing();

    // A browser page being left drops its content. previous is known to be non-null at this point.
    if (previous != null && previous != pending && previous instanceof BrowserPanel)
      ((BrowserPanel) previous).clearContent();

    // The security policy page takes its help module from its controller. Every other page
    // supplies its own.
    if (pending == securityPolicyPanel)
      DMCommonCtxHelp.setHelpModule(securityPolicyController.getHelpModule());
    else
      DMCommonCtxHelp.setHelpModule(((ApplicablePanel) pending).getHelpModule());

    showCurrent();

    updateToolbar();

    updateActionLabels();

    if (isVisible())
      setCursor(cursor);
  }

  public void updateToolbar() {
    // With no current page, every button and menu keeps its present state.
    if (getCurrentPanel() == null)
      return;

    // Rule pages enable only add and print here. The other buttons follow the table selection
    // through the item listeners.
    if (getCurrentPanel() == securityPolicyPanel) {
      addButton.setActive(true);
      printButton.setActive(true);

      parent.rulesMenu.setEnabled(true);

      parent.tableViewMenu.setEnabled(true);
      securityPolicyController.refresh();
      parent.printItem.setEnabled(true);
    }
    else if (getCurrentPanel() == natPanel) {
      addButton.setActive(true);
      printButton.setActive(true);

      parent.rulesMenu.setEnabled(true);

      parent.tableViewMenu.setEnabled(true);

      natController.activePanel().onLoad();
      parent.printItem.setEnabled(true);
    }
    else if (getCurrentPanel() == vpnPanel) {
      // Within VPN, only the "IPSec Rules" sub-page gets rule tools, and even there the table view
      // menu stays disabled.
      if (vpnPanel.current != null && vpnPanel.current.name.equals("IPSec Rules")) {
        addButton.setActive(true);
        printButton.setActive(true);

        parent.rulesMenu.setEnabled(true);

        parent.tableViewMenu.setEnabled(false);
        vpnPanel.tunnelPolicyPanelHolder.onLoad();
        parent.printItem.setEnabled(true);
      }
      else {
        disableAllButtons();
        parent.setToolsEnabled(false);
      }
    }
    else if (getCurrentPanel() == interfacesPanel) {
      // The interfaces page offers printing and nothing else.
      disableAllButtons();
      parent.setToolsEnabled(false);
      printButton.setActive(true);
      parent.printItem.setEnabled(true);
    }
    else {
      disableAllButtons();
      parent.setToolsEnabled(false);
    }

  }

  public boolean hasUnappliedChanges() {
    // Returns false when no page is current. The cast assumes the current card implements
    // ApplicablePanel.
    ApplicablePanel currentPanel = (ApplicablePanel) getCurrentPanel();

    if (currentPanel != null)
      return currentPanel.panelNeedsToBeApplied();
    return false;
  }

  public boolean confirmLeave(String message) {
    // Returns true immediately when the current page has nothing to apply. It also returns true
    // after a discard or a successful apply.
    if (hasUnappliedChanges()) {
      Panel current = getCurrentPanel();
      // On the IPS page, the wrapper's own unapplied-changes text replaces the caller's message.
      if (FirewallUtils.getContextIndex() == 2 && current == idsPanel)
        message = idsPanel.getUnappliedString();

      int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Unapplied Changes",
          message, 1, "Apply Changes", "Discard Changes", "Cancel", null,
          null);

      if (result == FrameDialog.RESULT_OK) {
        try {
          // Except on IPS and CSD pages, the canceled flag is raised before applying. If it is
          // still raised afterwards, the apply counts as failed. That failure, like an
          // IllegalArgumentException thrown by the apply itself, cancels browsing and returns
          // false.
          if (current != idsPanel && current != csdPanel)
            AppContext.getInstance().setCommandCanceled(true);
          applyPanelChanges();
          if ((parent.isCommandCanceled()) && current != idsPanel && current != csdPanel)
            throw new IllegalArgumentException();
        }
        catch (IllegalArgumentException e) {
          DMBrowser.browsingCanceled();
          return false;
        }
      }
      else if (result == FrameDialog.RESULT_CANCEL) {
        discardPanelChanges();
      }
      else {
        // Any result other than RESULT_OK or RESULT_CANCEL cancels browsing and keeps the user on
        // the page.
        DMBrowser.browsingCanceled();
        return false;
      }
    }
    return true;
  }

  public void applyPanelChanges() {
    // Does nothing when no page is current. Exceptions thrown by applyChanges propagate to the
    // caller.
    ApplicablePanel currentPanel = (ApplicablePanel) getCurrentPanel();

    if (currentPanel != null)
      currentPanel.applyChanges();
  }

  public void discardPanelChanges() {
    ApplicablePanel currentPanel = (ApplicablePanel) getCurrentPanel();

    if (currentPanel != null)
      currentPanel.discardChanges();
  }

  public void resetSensor() throws Exception {
    // Refreshes the sensor only when it was populated. The flag is cleared first, and exceptions
    // from refreshSensor propagate.
    if ((idsPanel != null) && idsPanel.isSensorPopulated()) {
      idsPanel.setSensorPopulated(false);
      idsPanel.refreshSensor();
    }
  }

  public boolean isSensorLoaded() {
    // Dereferences idsPanel without a null check, so it requires the context-index-2 setup done by
    // populatePanels.
    return idsPanel.isSensorPopulated();
  }

  public void disableAllButtons() {
    // Also deactivates add and print, which updateToolbar re-enables for rule and interface pages.
    addButton.setActive(false);
    printButton.setActive(false);
    insertBeforeButton.setActive(false);
    insertAfterButton.setActive(false);
    editButton.setActive(false);
    deleteButton.setActive(false);
    cutButton.setActive(false);
    copyButton.setActive(false);
    pasteButton.setActive(false);
    pasteBeforeButton.setActive(false);
    pasteAfterButton.setActive(false);
  }

  public void updateActionLabels() {
    try {
      // Two tooltip and label sets exist: "Actions" for the properties page's Connection Settings
      // sub-page, and "Rules" everywhere else. Each branch runs only when the menu label differs,
      // so repeated calls do not re-register. For example, moving from Connection Settings to NAT
      // finds the label "Actions" and switches to the Rules set.
      if (!parent.rulesMenu.getLabel().equals("Actions")
          && getCurrentPanel() == propertiesPanel
          && (propertiesPanel.tree.getSelectedNav().name.equals("Connection Settings"))) {
        parent.rulesMenu.setLabel("Actions");

        // Each button is unregistered before it is registered again, so it keeps a single tooltip.
        actionMenu.unregister(addButton);
        actionMenu.register(addButton, "Add");

        actionMenu.unregister(insertBeforeButton);
        actionMenu.register(insertBeforeButton, "Insert Before");

        actionMenu.unregister(insertAfterButton);
        actionMenu.register(insertAfterButton, "Insert After");

        actionMenu.unregister(editButton);
        actionMenu.register(editButton, "Edit");

        actionMenu.unregister(deleteButton);
        actionMenu.register(deleteButton, "Delete");

        actionMenu.unregister(cutButton);
        actionMenu.register(cutButton, "Cut");

        actionMenu.unregister(copyButton);
        actionMenu.register(copyButton, "Copy");

        actionMenu.unregister(pasteButton);
        actionMenu.register(pasteButton, "Paste");

        actionMenu.unregister(pasteBeforeButton);
        actionMenu.register(pasteBeforeButton, "Paste Before");

        actionMenu.unregister(pasteAfterButton);
        actionMenu.register(pasteAfterButton, "Paste After");

        actionMenu.unregister(printButton);
        actionMenu.register(printButton, "Print");
      }
      else if (!parent.rulesMenu.getLabel().equals("Rules")
          && !(getCurrentPanel() == propertiesPanel
              && propertiesPanel.tree.getSelectedNav().name.equals("Connection Settings"))) {
        parent.rulesMenu.setLabel("Rules");

        actionMenu.unregister(addButton);
        actionMenu.register(addButton, "Add new Rule");

        actionMenu.unregister(insertBeforeButton);
        actionMenu.register(insertBeforeButton, "Insert Rule Before");

        actionMenu.unregister(insertAfterButton);
        actionMenu.register(insertAfterButton, "Insert Rule After");

        actionMenu.unregister(editButton);
        actionMenu.register(editButton, "Edit Rule");

        actionMenu.unregister(deleteButton);
        actionMenu.register(deleteButton, "Delete Rule");

        actionMenu.unregister(cutButton);
        actionMenu.register(cutButton, "Cut Rule");

        actionMenu.unregister(copyButton);
        actionMenu.register(copyButton, "Copy Rule");

        actionMenu.unregister(pasteButton);
        actionMenu.register(pasteButton, "Paste Rule");

        actionMenu.unregister(pasteBeforeButton);
        actionMenu.register(pasteBeforeButton, "Paste Rule Before");

        actionMenu.unregister(pasteAfterButton);
        actionMenu.register(pasteAfterButton, "Paste Rule After");

        actionMenu.unregister(printButton);
        actionMenu.register(printButton, "Print Rule");
      }
    }
    catch (Exception e) {
      // Any exception thrown while checking or re-registering is printed and swallowed. This can
      // leave the label and tooltips only partly switched.
      e.printStackTrace();
    }
  }

  public void initButtons() {
    // Each button gets normal, highlighted and gray image variants.
    addButton = new ImageButton3(PDMImages.newRow, PDMImages.newRowH, PDMImages.newRowGray);

    insertBeforeButton = new ImageButton3(PDMImages.insertBefore, PDMImages.insertBeforeH,
        PDMImages.insertBeforeGray);

    insertAfterButton = new ImageButton3(PDMImages.insertAfter, PDMImages.insertAfterH,
        PDMImages.insertAfterGray);

    editButton = new ImageButton3(PDMImages.edit, PDMImages.editH, PDMImages.editGray);

    deleteButton = new ImageButton3(PDMImages.delete, PDMImages.deleteH, PDMImages.deleteGray);

    cutButton = new ImageButton3(PDMImages.cut, PDMImages.cutH, PDMImages.cutGray);

    copyButton = new ImageButton3(PDMImages.copy, PDMImages.copyH, PDMImages.copyGray);

    pasteButton = new ImageButton3(PDMImages.paste, PDMImages.pasteH, PDMImages.pasteGray);

    pasteBeforeButton = new ImageButton3(PDMImages.pasteBefore, PDMImages.pasteBeforeH,
        PDMImages.pasteBeforeGray);

    pasteAfterButton = new ImageButton3(PDMImages.pasteAfter, PDMImages.pasteAfterH,
        PDMImages.pasteAfterGray);

    printButton = new ImageButton3(PDMImages.print, PDMImages.printH, PDMImages.printGray);

    // The toolbar shows only its bottom edge, with 4-pixel vertical and 3-pixel horizontal insets.
    toolbar.setShowTopEdge(false);
    toolbar.setShowBottomEdge(true);
    toolbar.setInsets(new Insets(4, 3, 4, 3));

    // actionPerformed dispatches by event source identity. These command strings are used there
    // only in the debug log.
    addButton.setActionCommand("add");
    TooltipManager menu = TooltipManager.getInstance();
    actionMenu = menu;

    // Hover delay of 750 is set on the instance returned by TooltipManager.getInstance, which
    // every registration below uses.
    menu.setDelay(750);
    menu.register(addButton, "Add New Rule");
    toolbar.addContent(addButton);

    insertBeforeButton.setActionCommand("inert before");
    menu.register(insertBeforeButton, "Insert Rule Before");
    toolbar.addContent(insertBeforeButton);

    insertAfterButton.setActionCommand("insert after");
    menu.register(insertAfterButton, "Insert Rule After");
    toolbar.addContent(insertAfterButton);
    insertAfterButton.setActive(false);
    // addRule(15) inserts a separator. The groups are add/insert, edit, delete, clipboard and
    // print.
    toolbar.addRule(15);

    editButton.setActionCommand("edit");
    toolbar.addContent(editButton);
    menu.register(editButton, "Edit Rule");
    toolbar.addRule(15);

    toolbar.addContent(deleteButton);

    menu.register(deleteButton, "Delete Rule");
    toolbar.addRule(15);

    toolbar.addContent(cutButton);
    menu.register(cutButton, "Cut Rule");

    toolbar.addContent(copyButton);
    menu.register(copyButton, "Copy Rule");

    toolbar.addContent(pasteButton);
    menu.register(pasteButton, "Paste Rule");

    toolbar.addContent(pasteBeforeButton);
    menu.register(pasteBeforeButton, "Paste Rule Before");

    toolbar.addContent(pasteAfterButton);
    menu.register(pasteAfterButton, "Paste Rule After");
    toolbar.addRule(15);

    toolbar.addContent(printButton);
    menu.register(printButton, "Print Rule");

    toolbar.addRule(15);

    // Every button except add and print starts inactive. The item listeners activate them once a
    // rule selection allows it.
    editButton.setActive(false);
    cutButton.setActive(false);
    copyButton.setActive(false);
    deleteButton.setActive(false);
    pasteButton.setActive(false);
    insertBeforeButton.setActive(false);
    insertAfterButton.setActive(false);
    pasteBeforeButton.setActive(false);
    pasteAfterButton.setActive(false);

    // This panel handles all eleven buttons. actionPerformed decides what to do from the source.
    addButton.addActionListener(this);
    insertBeforeButton.addActionListener(this);
    insertAfterButton.addActionListener(this);
    editButton.addActionListener(this);
    deleteButton.addActionListener(this);
    cutButton.addActionListener(this);
    copyButton.addActionListener(this);
    pasteButton.addActionListener(this);
    pasteBeforeButton.addActionListener(this);
    pasteAfterButton.addActionListener(this);
    printButton.addActionListener(this);
  }

  public void handleItemEvent(ItemEvent e) {
    // Delegates to the SecurityPolicyListener instance, which ignores events unless the security
    // policy page is current.
    ipsecListener.itemStateChanged(e);
  }

  // ~ Inner Classes
  // ----------------------------------------------------------

  class SecurityPolicyListener implements ItemListener {
    // ~ Methods
    // ------------------------------------------------------------

    public void itemStateChanged(ItemEvent e) {
      // Ignores events from other pages, so a selection change elsewhere cannot alter the security
      // policy toolbar state.
      if (getCurrentPanel() != securityPolicyPanel)
        return;

      parent.serviceTableItem.setEnabled(true);
      // In controller mode 4, the controller's rulePanel supplies the enabled states. Otherwise
      // its active panel does.
      if (securityPolicyController.getMode() == 4) {
        updateButtons(securityPolicyController.rulePanel);
      }
      else {
        updateButtons(securityPolicyController.getActivePanel());
      }
    }

    public void updateButtons(RulePanelBase panel) {
      // Copies each of the panel's enabled menu items onto the matching toolbar button and parent
      // menu item. Add and print are left untouched.
      editButton.setActive(panel.editItem.isEnabled());
      cutButton.setActive(panel.cutItem.isEnabled());
      copyButton.setActive(panel.copyItem.isEnabled());
      deleteButton.setActive(panel.deleteItem.isEnabled());
      pasteButton.setActive(panel.pasteItem.isEnabled());
      insertBeforeButton.setActive(panel.insertBeforeItem.isEnabled());
      insertAfterButton.setActive(panel.insertAfterItem.isEnabled());
      pasteBeforeButton.setActive(panel.pasteBeforeItem.isEnabled());
      pasteAfterButton.setActive(panel.pasteAfterItem.isEnabled());

      parent.editRuleItem.setEnabled(panel.editItem.isEnabled());
      parent.cutItem.setEnabled(panel.cutItem.isEnabled());
      parent.copyItem.setEnabled(panel.copyItem.isEnabled());
      parent.deleteItem.setEnabled(panel.deleteItem.isEnabled());
      parent.pasteItem.setEnabled(panel.pasteItem.isEnabled());
      parent.insertBeforeItem.setEnabled(panel.insertBeforeItem.isEnabled());
      parent.insertAfterItem.setEnabled(panel.insertAfterItem.isEnabled());
      parent.pasteBeforeItem.setEnabled(panel.pasteBeforeItem.isEnabled());
      parent.pasteAfterItem.setEnabled(panel.pasteAfterItem.isEnabled());
    }

    public void updateButtons(AccessRuleTable panel) {
      // For an access rule table, edit and delete follow the controller's rulesPanel buttons.
      // Every other action follows the table's own menu items.
      editButton.setActive(securityPolicyController.rulesPanel.editButton.isEnabled());
      cutButton.setActive(panel.cutItem.isEnabled());
      copyButton.setActive(panel.copyItem.isEnabled());
      deleteButton.setActive(securityPolicyController.rulesPanel.deleteButton.isEnabled());
      pasteButton.setActive(panel.pasteItem.isEnabled());
      insertBeforeButton.setActive(panel.insertBeforeItem.isEnabled());
      insertAfterButton.setActive(panel.insertAfterItem.isEnabled());
      pasteBeforeButton.setActive(panel.pasteBeforeItem.isEnabled());
      pasteAfterButton.setActive(panel.pasteAfterItem.isEnabled());

      parent.editRuleItem.setEnabled(securityPolicyController.rulesPanel.editButton.isEnabled());
      parent.deleteItem.setEnabled(securityPolicyController.rulesPanel.deleteButton.isEnabled());

      parent.cutItem.setEnabled(panel.cutItem.isEnabled());
      parent.copyItem.setEnabled(panel.copyItem.isEnabled());
      parent.pasteItem.setEnabled(panel.pasteItem.isEnabled());
      parent.insertBeforeItem.setEnabled(panel.insertBeforeItem.isEnabled());
      parent.insertAfterItem.setEnabled(panel.insertAfterItem.isEnabled());
      parent.pasteBeforeItem.setEnabled(panel.pasteBeforeItem.isEnabled());
      parent.pasteAfterItem.setEnabled(panel.pasteAfterItem.isEnabled());
    }

  }

  class IpsecListener extends SecurityPolicyListener {

    public void itemStateChanged(ItemEvent e) {
      // Acts only on the VPN "IPSec Rules" sub-page and does not call the base class, so item
      // events on other pages change nothing here.
      if (getCurrentPanel() == vpnPanel && vpnPanel.current.name.equals("IPSec Rules")) {
        parent.serviceTableItem.setEnabled(false);
        updateButtons(vpnPanel.tunnelPolicyPanelHolder);
        return;
      }
    }
  }

  class NatListener extends SecurityPolicyListener {

    public void itemStateChanged(ItemEvent ei) {
      // The service table item is disabled only when NAT is current, but the buttons below are
      // updated whichever page is showing.
      if (getCurrentPanel() == natPanel) {
        parent.serviceTableItem.setEnabled(false);
      }
      // In transparent mode the properties page's connection settings page supplies the states.
      // Otherwise the NAT controller's active panel does.
      if (parent.firewallDevice.isTransparentMode()) {
        updateButtons(propertiesPanel.connectionSettingsPage);
      }
      else {
        updateButtons(natController.activePanel());
      }
    }

  }

  /**
   * The flags are forwarded as paste, hasSelection, before. For example, add sends
   * false,false,false, insert before sends false,true,true and paste after sends true,true,false.
   * Pages other than these three ignore the action.
   */
  void dispatchRuleAction(boolean paste, boolean hasSelection, boolean before) {
    if (getCurrentPanel() == securityPolicyPanel) {
      securityPolicyController.addRule(paste, hasSelection, before);
    }
    else if (getCurrentPanel() == natPanel) {
      natController.addRule(paste, hasSelection, before);
    }
    else if (getCurrentPanel() == vpnPanel) {
      vpnPanel.tunnelPolicyPanelHolder.openRuleDialog(paste, hasSelection, before);
    }

  }

  void dispatchRuleActionWithFlag(boolean paste, boolean hasSelection, boolean before, boolean empty) {
    if (getCurrentPanel() == securityPolicyPanel) {
      // Only the security policy controller receives the extra empty flag. Every other page falls
      // back to dispatchRuleAction without it.
      securityPolicyController.addRuleWithFlag(paste, hasSelection, before, empty);
    }
    else {
      dispatchRuleAction(paste, hasSelection, before);
    }
  }

  void dispatchEdit() {
    if (getCurrentPanel() == securityPolicyPanel) {
      securityPolicyController.editRule();
    }
    else if (getCurrentPanel() == natPanel) {
      natController.editRule();
    }
    else if (getCurrentPanel() == vpnPanel) {
      vpnPanel.tunnelPolicyPanelHolder.editRule();
    }

  }

  void dispatchCutOrDelete(boolean cut) {
    if (getCurrentPanel() == securityPolicyPanel) {
      // The cut flag separates cut from delete. On the VPN page both cut and delete go through
      // copyRule with that flag.
      securityPolicyController.removeRule(cut);
    }
    else if (getCurrentPanel() == natPanel) {
      natController.removeRule(cut);
    }
    else if (getCurrentPanel() == vpnPanel) {
      vpnPanel.tunnelPolicyPanelHolder.copyRule(cut);
    }

  }

  void dispatchCopy() {
    if (getCurrentPanel() == securityPolicyPanel) {
      securityPolicyController.copyRule();
    }
    else if (getCurrentPanel() == natPanel) {
      // On the NAT page the copy action is forwarded to natController.showRules.
      natController.showRules();
    }
    else if (getCurrentPanel() == vpnPanel) {
      vpnPanel.tunnelPolicyPanelHolder.addRuleCopy();
    }
  }

  public void actionPerformed(ActionEvent e) {
    // While AppContext.configBusy is set, every button and menu action is dropped.
    if (AppContext.configBusy)
      return;

    final Object source = e.getSource();

    // Logs each action at debug level 2, including its source, command and parameter string.
    CliContext.logDebugAt(
        source.toString() + " command=" + e.getActionCommand() + " \nparam=" + e.paramString()
            + " \n source=" + e.getSource(), 2);

    if (source == addButton || source == parent.addRuleItem) {
      dispatchRuleAction(false, false, false);
    }
    else if (source == insertBeforeButton || source == parent.insertBeforeItem) {

      // The filter-panel test always queries the security policy controller, even on NAT or VPN.
      // In those cases dispatchRuleActionWithFlag falls back to dispatchRuleAction anyway.
      if (securityPolicyController.getActivePanel() instanceof FilterRulesPanel) {
        dispatchRuleActionWithFlag(false, true, true, false);
      }
      else {
        dispatchRuleAction(false, true, true);
      }
    }
    else if (source == insertAfterButton || source == parent.insertAfterItem) {
      if (securityPolicyController.getActivePanel() instanceof FilterRulesPanel) {
        dispatchRuleActionWithFlag(false, true, false, false);
      }
      else {
        dispatchRuleAction(false, true, false);
      }
    }
    else if (source == editButton || source == parent.editRuleItem) {
      dispatchEdit();
    }
    else if (source == deleteButton || source == parent.deleteItem) {
      dispatchCutOrDelete(false);
    }
    else if (source == cutButton || source == parent.cutItem) {
      dispatchCutOrDelete(true);
    }
    else if (source == copyButton || source == parent.copyItem) {
      dispatchCopy();
    }

    else if (source == pasteButton || source == parent.pasteItem) {
      dispatchRuleAction(true, false, false);
    }
    else if (source == pasteBeforeButton || source == parent.pasteBeforeItem) {
      if (securityPolicyController.getActivePanel() instanceof FilterRulesPanel) {
        dispatchRuleActionWithFlag(true, true, true, false);
      }
      else {
        dispatchRuleAction(true, true, true);
      }
    }
    else if (source == pasteAfterButton || source == parent.pasteAfterItem) {
      if (securityPolicyController.getActivePanel() instanceof FilterRulesPanel) {
        dispatchRuleActionWithFlag(true, true, false, false);
      }
      else {
        dispatchRuleAction(true, true, false);
      }
    }
    else if (source == printButton) {
      // Printing is triggered only by the toolbar button. The parent's print menu item is not
      // matched here.
      printCurrentTable(false);

    }

    else if (source == parent.complexTableItem)
    {
      // Table view menu items map to controller modes: complex is 2, simple is 1 and service is 0.
      // Any page other than security policy routes these to the NAT controller.
      if (getCurrentPanel() == securityPolicyPanel) {
        securityPolicyController.handleMode(2);
      }
      else {
        natController.handleMode(2);
      }
    }
    else if (source == parent.simpleTableItem)
    {
      if (getCurrentPanel() == securityPolicyPanel) {
        securityPolicyController.handleMode(1);
      }
      else {
        natController.handleMode(1);
      }
    }
    else if (source == parent.serviceTableItem)
    {
      if (getCurrentPanel() == securityPolicyPanel) {
        securityPolicyController.handleMode(0);
      }
      else {
        natController.handleMode(0);
      }
    }

  }

  public void promptBeforeClose() {
    if (hasUnappliedChanges()) {
      // A two-button prompt is shown, and only a result of 1 applies the changes. No discard call
      // is made on the other path.
      int result = FrameDialog.showLevelMessageWithButtons(this, "Unapplied Changes",
          MessageStrings.unappliedChangesMessage, 1, "Apply Changes",
          "Discard Changes", null, null, null);
      if (result == 1) {
        try {
          applyPanelChanges();
        }
        catch (IllegalArgumentException e) {
          // a failed apply is ignored here
        }
      }
    }
    // Independently of the first prompt, offers to save the running configuration to flash while
    // isWriteMemRunning reports true.
    if (parent.firewallDevice != null && parent.firewallDevice.isWriteMemRunning()) {
        int result2 = FrameDialog.showLevelMessageWithButtons(this, "Config Modified",
            "The configuration has been modified.  Do you want to save the running configuration to flash memory?",
            1, "Save", "Don't Save", null, null, null);
        if (result2 == 1) {
            parent.saveRunningToFlash();
        }                
    }
  }

  void printCurrentTable(boolean print) {
    SuperGrid table = null;
    String tableName = null;
    // Monochrome printing is chosen per table: access, AAA, policy and IPSec rules print in
    // monochrome, while filter, NAT and interface tables do not.
    boolean useMonochrome = false;
    Object[] colorKey = null;
    if (getCurrentPanel() == securityPolicyPanel) {
      // The selected rule-type checkbox picks the grid. Any other selection, including none, falls
      // through to the filter rules grid.
      Checkbox box = securityPolicyPanel.ruleTypeGroup.getSelectedCheckbox();
      if (box == securityPolicyPanel.accessRulesCheckbox) {
        table = securityPolicyPanel.accessRulesGrid;
        tableName = "Access Rules";
        useMonochrome = true;
        // The legend alternates image and caption, here two pairs that explain the allow and deny
        // row icons.
        colorKey = new Object[] { PDMImages.permit, "Allow Traffic", PDMImages.blocked, "Deny Traffic" };
      }
      else if (box == securityPolicyPanel.aaaRulesCheckbox) {
        table = securityPolicyPanel.aaaRulesGrid;
        tableName = "AAA Rules";
        useMonochrome = true;
      }
      else if (box == securityPolicyPanel.servicePolicyCheckbox) {
        table = securityPolicyPanel.mpcRulesGrid;
        tableName = "Policy Rules";
        useMonochrome = true;
      }
      else {
        table = securityPolicyPanel.filterRulesGrid;
        tableName = "Filter Rules";
      }
    }
    else if (getCurrentPanel() == natPanel) {
      // A NAT radio selection other than the two known ones leaves table null, so nothing is
      // printed.
      Checkbox box = natPanel.radioGroup.getSelectedCheckbox();
      if (box == natPanel.translationRulesRadio) {
        table = natPanel.transRulesGrid;
        tableName = "Translation Rules";
        colorKey = new Object[] { PDMImages.staticnat, "Static NAT rule", PDMImages.dynamicnat,
            "Dynamic NAT rule" };

      }
      else if (box == natPanel.exemptionRulesRadio) {
        table = natPanel.exemptRulesGrid;
        tableName = "Translation Exemption Rules";

      }

    }
    else if (getCurrentPanel() == vpnPanel) {
      table = vpnPanel.ipsecRulesPanel.rulesGrid;
      useMonochrome = true;
      tableName = "IPSec Rules";
    }
    else if (getCurrentPanel() == interfacesPanel) {
      table = interfacesPanel.controller.getGrid();
      tableName = "Interfaces";
    }
    // The job title combines table name and device hostname, for example "Access Rules (hostname:
    // fw1)". AWT returns a null job when the print dialog is cancelled, in which case nothing is
    // printed.
    if (table != null && tableName != null) {
      String label = tableName + " (hostname: "
          + parent.firewallDevice.getReferences().getHostname() + ")";
      PrintJob job = parent.getFrame().getToolkit().getPrintJob(parent.getFrame(), label, null);
      if (job != null) {
          table.printTable(job, label, colorKey, useMonochrome);
          // Ending the job sends the printed pages to the printer.
          job.end();
      }
    }
  }

  public void selectInterfaces() {
    // Navigates straight to the Interfaces card, passing true as the second argument.
    navigateTo(INTERFACES, true);
  }
}
