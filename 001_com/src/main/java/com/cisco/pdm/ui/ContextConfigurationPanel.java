/*
 * Builds and maintains the tabbed Configuration view, where each tab is a feature page rooted at
 * the path "Context!Configuration!". The constructor creates the pages. updateContent reloads them
 * from a Firewall config; on the first call, or whenever rebuild is set, it also calls buildTree
 * to create the tabs and applyAvailability to store bookmarks, then restores or picks the selected
 * tab. allowPageChange decides whether a move from one page to another may go ahead and can refuse
 * it, and showPage then focuses the new page. Pending edits on the selected page are resolved
 * through confirmUnappliedChanges, which asks the user and applies or discards them through the
 * page's SearchActions.
 */
package com.cisco.pdm.ui;

import com.cisco.firepower.SfrConfigPanel;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.app.ui.widgets.table.TablePrintable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.LoadingSteps;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.SearchActions;
import com.cisco.pdm.panel.TabbedPanel2;
import com.cisco.pdm.nat.AccessRulesPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;

public class ContextConfigurationPanel extends TabbedPanel2 {
   private ConfigTreePanel2 deviceSetupNode;
   private SfrConfigPanel firePowerNode;
   private ConfigTreePanel deviceManagementNode;
   private NavigationTree firewallNode;
   private RemoteAccessVpnPanel remoteAccessVpnNode;
   private SiteToSiteVpnPage siteToSiteVpnNode;
   /**
    * Assigned only in buildTree when the context type is 1, so it stays null otherwise; the checks
    * in updateContent guard for that.
    */
   public TrendMicroManager trendMicroNode;
   /**
    * Stays false until the first updateContent has built the tabs; it makes later non-rebuild
    * refreshes skip buildTree and applyAvailability.
    */
   private boolean initialized;
   private boolean vpnEnabled;
   private boolean multiMode;
   public static final String contextLabel = "Context";
   public static final String configurationLabel = "Configuration";
   public static final String deviceSetupLabel = "Device Setup";
   public static final String firePowerLabel = "ASA FirePOWER Configuration";
   private static final String deviceManagementLabel = "Device Management";
   private static final String firewallLabel = "Firewall";
   private static final String siteToSiteVpnLabel = "Site-to-Site VPN";
   public static final String remoteAccessVpnLabel = "Remote Access VPN";
   public static final String remoteAccessVpnExperimentalLabel = "Remote Access VPN (Experimental)";
   /**
    * Joins the segments of a page path, for example "Context" + "!" + "Configuration" + "!" gives
    * "Context!Configuration!", the prefix every page is given.
    */
   public static final String pathSeparator = "!";
   public static final String deviceSetupId = "Device Setup";

   /**
    * unusedFlag is not read. The VPN pages are created here only when vpnEnabled is true;
    * otherwise updateContent creates them later, once the config enables VPN.
    */
   public ContextConfigurationPanel(boolean vpnEnabled, boolean unusedFlag, boolean withFirePower, ManagerApplet applet) {
      super("ContextConfiguration", applet);
      this.firewallNode = null;
      this.initialized = false;
      this.vpnEnabled = true;
      this.multiMode = false;
      String rootPath = "Context" + "!" + "Configuration" + "!";
      this.deviceSetupNode = new ConfigTreePanel2("Device Setup", rootPath, applet);
      if (withFirePower) {
         try {
            // Progress text and percentage are set before the firePowerNode page is built.
            LauncherStatus.setErrorText("Retrieving FirePOWER Menu Items");
            LauncherStatus.setProgress(95);
            this.firePowerNode = new SfrConfigPanel("ASA FirePOWER Configuration", rootPath, applet);
         } catch (Exception e) {
            // If construction fails, the error is logged and firePowerNode stays null, so every
            // later use either checks for null or retries the creation.
            DeviceContext.logErrorWithContext(ContextConfigurationPanel.class.getName(), e.getMessage());
         }
      }

      this.firewallNode = new NavigationTree("Firewall", rootPath, applet);
      this.vpnEnabled = vpnEnabled;
      if (vpnEnabled) {
         this.initVpnNodes(applet);
      }

      this.deviceManagementNode = new ConfigTreePanel("Device Management", rootPath, applet);
      this.getTabs().setTabsEnabled(true);
   }

   /**
    * Called from the constructor, or lazily from updateContent when remoteAccessVpnNode is still
    * null; both pages get the same root prefix.
    */
   private void initVpnNodes(ManagerApplet applet) {
      this.remoteAccessVpnNode = new RemoteAccessVpnPanel("Remote Access VPN", "Context" + "!" + "Configuration" + "!", applet);
      this.siteToSiteVpnNode = new SiteToSiteVpnPage("Site-to-Site VPN", "Context" + "!" + "Configuration" + "!", applet);
   }

   /**
    * Stores bookmarks on each page for the current context mode. The optional pages use the same
    * conditions as buildTree, so bookmarks are stored only for pages that get a tab.
    */
   public void applyAvailability(Firewall config) {
      boolean contextMode = MainFrameController.isContextMode();
      this.deviceSetupNode.storeBookmarks(contextMode);
      this.deviceManagementNode.storeBookmarks(contextMode);
      this.firewallNode.storeBookmarks(contextMode);
      if (this.firePowerNode != null && DeviceContext.isConnectionInfoSet()) {
         this.firePowerNode.storeBookmarks(contextMode);
      }

      if (config.isFeatureEnabled(221)) {
         this.remoteAccessVpnNode.storeBookmarks(contextMode);
      }

      if (config.isFeatureEnabled(220)) {
         this.siteToSiteVpnNode.storeBookmarks(contextMode);
      }

      if (AsdmDeviceUtils.getContextType() == 1) {
         TrendMicroManager.getInstance(getHost()).getCscPage().storeBookmarks(contextMode);
      }

   }

   /**
    * The order of the addTab calls sets the tab order, and Device Management is always added last.
    * With rebuild set, the existing tabs are cleared first so that re-adding them does not
    * duplicate them.
    */
   private void buildTree(Firewall config, boolean rebuild) {
      if (rebuild) {
         this.clearTabs();
      }

      this.multiMode = config.isFwsmFamily() || config.isAsaSmFamily();
      this.addTab("Device Setup", ImageResources.deviceAdminImage, this.deviceSetupNode, 68);
      this.addTab("Firewall", ImageResources.securityPolicyLargeImage, this.firewallNode, 73);
      if (config.isFeatureEnabled(221)) {
         this.addTab("Remote Access VPN", ImageResources.remoteVpnLargeImage, this.remoteAccessVpnNode, 82);
      }

      if (config.isFeatureEnabled(220)) {
         this.addTab("Site-to-Site VPN", ImageResources.vpnLargeImage, this.siteToSiteVpnNode, 83);
      }

      // The firePowerNode tab is shown only when connection info is set and the page exists. If it
      // cannot be shown and was the selected tab, the selection moves to Device Setup.
      if (DeviceContext.isConnectionInfoSet() && this.firePowerNode != null) {
         this.showFirePowerTab("ASA FirePOWER Configuration", true);
      } else if (this.getSelectedTitle() == "ASA FirePOWER Configuration") {
         this.selectDeviceSetup();
      }

      if (AsdmDeviceUtils.getContextType() == 2) {
         IpsSensorManager.getInstance(this.getHost()).getMainPanel().setName(AsdmDeviceUtils.getIpsProductName());
         this.addTab(AsdmDeviceUtils.getIpsProductName(), ImageResources.idsLargeImage, IpsSensorManager.getInstance(this.getHost()).getMainPanel(), 80);
      }

      if (AsdmDeviceUtils.getContextType() == 1) {
         this.trendMicroNode = TrendMicroManager.getInstance(this.getHost());
         this.addTab("Trend Micro Content Security", ImageResources.antivirusLargeImage, this.trendMicroNode.getCscPage(), 84);
      }

      // The Switch tab is added only for the isFwsmFamily config in single or multiple context
      // mode. Its button then gets a listener that focuses search on whichever page is selected
      // after the click.
      if (config.isFwsmFamily() && (MainFrameController.isSingleContextMode() || MainFrameController.isContextMode())) {
         this.addTab("Switch", ImageResources.chassisImage, AzoresHostManager.getInstance(this.getHost()).getMainPanel(), 65);
         int tabIndex = this.getTabs().indexOfTab("Switch");
         AbstractButton button = this.getTabs().getButtons()[tabIndex];
         if (button != null) {
            button.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent event) {
                  SearchActions selected = (SearchActions)ContextConfigurationPanel.this.getSelectedComponent();
                  if (selected != null) {
                     selected.focusSearch();
                  }

               }
            });
         }
      }

      // Wizard menu visibility is refreshed from the same config before the last tab is added.
      MainFrameController.getInstance2().getMenuBar().updateWizardVisibility(config);
      this.addTab("Device Management", ImageResources.propertyLargeImage, this.deviceManagementNode, 77);
   }

   public AccessRulesPanel getFirewallPanel() {
      return this.firewallNode.getAccessRulesPanel();
   }

   /**
    * Reloads the pages without rebuilding the tabs.
    */
   public void refresh(Firewall config, LoadingSteps steps) {
      this.updateContent(config, steps, false);
   }

   /**
    * The current path and tab title are read before anything else, because a rebuild clears the
    * tabs and they are needed afterwards to restore the selection. When steps is non-null it
    * receives the step numbers 1, 3, 4 and 5 with 10; a null steps skips those calls.
    */
   public void updateContent(Firewall config, LoadingSteps steps, boolean rebuild) {
      String path = this.getCurrentPath();
      String title = this.getSelectedTitle();
      // Feature 222 decides whether the VPN pages are loaded in this pass.
      this.vpnEnabled = config.isFeatureEnabled(222);
      if (steps != null) {
         steps.isStepInRange(10, 1);
      }

      this.firewallNode.load(config, rebuild);
      if (this.vpnEnabled) {
         if (steps != null) {
            steps.isStepInRange(10, 3);
         }

         if (this.remoteAccessVpnNode == null) {
            MainFrameController controller = MainFrameController.getInstance2();
            this.initVpnNodes(controller.getConfigModel());
         }

         if (config.isFeatureEnabled(221)) {
            this.remoteAccessVpnNode.load(config, rebuild);
         }

         if (config.isFeatureEnabled(220)) {
            this.siteToSiteVpnNode.load(config, rebuild);
         }
      }

      if (steps != null) {
         steps.isStepInRange(10, 4);
      }

      if (steps != null) {
         steps.isStepInRange(10, 5);
      }

      this.deviceSetupNode.load(config, rebuild);
      // firePowerNode is created here lazily once connection info is set. If creation throws, the
      // message is printed and the page stays null, so its load is skipped.
      if (DeviceContext.isConnectionInfoSet()) {
         if (this.firePowerNode == null) {
            try {
               this.firePowerNode = new SfrConfigPanel("ASA FirePOWER Configuration", "Context!Configuration!", MainFrameController.getInstance2().getConfigModel());
            } catch (Exception e) {
               System.out.println(e.getMessage());
            }
         }

         if (this.firePowerNode != null) {
            this.firePowerNode.load(config, rebuild);
         }
      }

      this.deviceManagementNode.load(config, rebuild);
      if (AsdmDeviceUtils.getContextType() == 1) {
         TrendMicroManager.getInstance(this.getHost()).getCscPage().setRootPrefix("Context!Configuration!");
         TrendMicroManager.getInstance(this.getHost()).getCscPage().load(config);
      }

      // After the reload, the node already selected in the visible page is shown again so that it
      // reflects the new config. The firePowerNode page is re-shown only when a refresh is needed
      // or when the navigator's active context is Configuration.
      if (this.getSelectedComponent() != null) {
         if (this.getSelectedComponent() == this.siteToSiteVpnNode && this.siteToSiteVpnNode.getSelectedNode() != null) {
            this.siteToSiteVpnNode.showNode(this.siteToSiteVpnNode.getSelectedNode());
         } else if (this.getSelectedComponent() == this.remoteAccessVpnNode && this.remoteAccessVpnNode.getSelectedNode() != null) {
            this.remoteAccessVpnNode.showNode(this.remoteAccessVpnNode.getSelectedNode());
         } else if (this.getSelectedComponent() == this.deviceSetupNode && this.deviceSetupNode.getSelectedNode() != null) {
            this.deviceSetupNode.showNode(this.deviceSetupNode.getSelectedNode());
         } else if (this.getSelectedComponent() == this.firePowerNode && this.firePowerNode.getSelectedNode() != null) {
            if (MainFrameController.getInstance2().isRefreshNeeded()) {
               this.firePowerNode.showNode(this.firePowerNode.getSelectedNode());
            } else if (MainFrameController.getInstance2().getNavigator().getActiveContext() == "Configuration") {
               this.firePowerNode.showNode(this.firePowerNode.getSelectedNode());
            }
         } else if (this.getSelectedComponent() == this.deviceManagementNode && this.deviceManagementNode.getSelectedName() != null) {
            this.deviceManagementNode.showNode(this.deviceManagementNode.getSelectedNode());
         } else if (AsdmDeviceUtils.getContextType() == 1 && this.trendMicroNode != null && this.getSelectedComponent() == this.trendMicroNode.getCscPage() && this.trendMicroNode.getCscPage().getSelectedName() != null) {
            this.trendMicroNode.getCscPage().showNode(this.trendMicroNode.getCscPage().getSelectedNode());
         } else if (this.getSelectedComponent() == this.firewallNode && this.firewallNode.getSelectedNode() != null) {
            this.firewallNode.showNode(this.firewallNode.getSelectedNode());
         }
      }

      // Tabs are built, and bookmarks stored, on the first call and on every rebuild; plain
      // refreshes reuse the existing tabs.
      if (!this.initialized || rebuild) {
         this.buildTree(config, rebuild);
         this.applyAvailability(config);
         this.initialized = true;
      }

      // A browse in progress takes priority: its next path segment names the tab to select.
      if (BrowseHistory.isBusy()) {
         this.selectTab(BrowseHistory.nextPathSegment());
      } else if (title != null && rebuild && path != null) {
         this.selectTab(title);
         // strip the tab title and its separator from the stored path
         if (title.length() < path.length()) {
            // For example, title "Device Setup" (12 characters) and path "Device Setup!Interfaces"
            // leave "Interfaces". If the path is not longer than the title, it is used unchanged.
            path = path.substring(title.length() + 1, path.length());
         }

         if (title.equals("Device Management")) {
            this.deviceManagementNode.showNode(this.deviceManagementNode.getFirstNode());
            this.deviceManagementNode.selectPath(path);
         } else if (title.equals("Device Setup")) {
            this.deviceSetupNode.showNode(this.deviceSetupNode.getFirstNode());
            this.deviceSetupNode.selectPath(path);
         } else if (title.equals("ASA FirePOWER Configuration")) {
            this.firePowerNode.showNode(this.firePowerNode.getFirstNode());
            this.firePowerNode.selectPath(path);
         }
      } else {
         // With no browse in progress and nothing to restore, Device Setup becomes the initial
         // tab.
         this.selectInitialTab("Device Setup");
      }

      // On a read-only host the selected page's content panel is hidden, unless its current
      // handler is a ClusterPanel.
      if (this.getHost().isReadOnly() && !(((AbstractSetupPanel)this.getSelectedComponent()).getCurrentHandler() instanceof ClusterPanel)) {
         ((AbstractSetupPanel)this.getSelectedComponent()).contentPanel.getComponent().setVisible(false);
      }

   }

   public void onShown() {
   }

   /**
    * Updates print availability, then focuses search on the selected page; the cast requires the
    * selected page to implement SearchActions.
    */
   public void refreshCurrent() {
      this.updateNavigationState();
      Component selected = this.getSelectedComponent();
      if (selected != null) {
         ((SearchActions)selected).focusSearch();
      }

   }

   /**
    * The flag is passed straight to the firewall page's access-rule lock.
    */
   public void setFirewallEnabled(boolean enabled) {
      this.firewallNode.setAccessRulesLocked(enabled);
   }

   /**
    * Drops the changes the device model holds but has not sent (a wizard closed without sending
    * leaves its objects there), as a quit wizard does, so the next wizard's commands are its own;
    * the access rules stay locked while the context is busy.
    */
   public void cancelPending(boolean busy) {
      this.setFirewallEnabled(busy);
      java.util.Vector pending = new java.util.Vector();
      // generateDeltaCommands fills pending with the device model's outstanding commands. The
      // single-mode refresh runs only when at least one command is found, so an unchanged model
      // triggers nothing.
      MainFrameController.currentDevice().generateDeltaCommands(pending);
      if (!pending.isEmpty()) {
         MainFrameController.getInstance2().refreshSingleMode(false);
      }
   }

   /**
    * Returning false keeps the current page. Unapplied changes on the current page are checked
    * first, and a refusal there stops every later check.
    */
   @Override
   protected boolean allowPageChange(Component current, Component next) {
      if (current instanceof SearchActions && !this.checkUnappliedChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.")) {
         return false;
      } else {
         // Entering either VPN page while the device's VPN client config is enabled shows a
         // notice, if the warn_easyvpn_enabled preference is set. The notice does not block the
         // switch, and ticking "don't show again" clears the preference.
         if ((next == this.siteToSiteVpnNode || next == this.remoteAccessVpnNode) && MainFrameController.currentDevice().getFeatureConfig().getVpnClientConfig().isEnabled() && UserPreferences.getBoolean("warn_easyvpn_enabled")) {
            ConfirmDialog dialog = ConfirmDialog.showPanelDialog(null, "Easy VPN enabled", AsdmDeviceUtils.getProductName() + " has found that the Easy VPN Remote " + "feature is enabled. Any configuration changes to" + " IPsec Rules, Tunnel Policy, IKE and SSL VPN is not " + "allowed with Easy VPN Remote enabled. " + "You can disable the Easy VPN Remote feature in the " + "Configuration > Remote Access VPN > Easy VPN Remote screen.", 1, "OK", null, true);
            dialog.showAndGetResult();
            UserPreferences.setBoolean("warn_easyvpn_enabled", !dialog.isDontShowAgainSelected());
         }

         if (AsdmDeviceUtils.getContextType() == 2 && next == IpsSensorManager.getInstance(this.getHost()).getMainPanel()) {
            if (Firewall.compareVersionStringFull(AsdmDeviceUtils.normalizeFunctionName(AsdmDeviceUtils.getAdminPassword()), 7.3F, 3, 0) >= 0) {
               if (!IpsSensorManager.getInstance(this.getHost()).validateInput()) {
                  return false;
               }

               int tabIndex = this.getTabs().indexOfTab("IPS");
               JTree tree = ((ReflectiveConfigPanel)next).getFeatureTree();
               if (((JScrollPane)this.getTabs().getComponentAt(tabIndex)).getViewport().getView() == null) {
                  this.getTabs().setComponentAt(tabIndex, new JScrollPane(tree));
               }
            } else {
               try {
                  StandardDialog2.showMessage("Error", AsdmDeviceUtils.getProductName() + " " + MainFrameController.getInstance2().getDeviceSession().getVersion() + " does not support " + "IPS" + " " + AsdmDeviceUtils.getAdminPassword() + "." + " To manage " + "IPS" + ", connect to its management IP address via a browser.", 2);
               } catch (RuntimeException e) {
                  e.printStackTrace();
               }

               return false;
            }
         }

         // current != next keeps a reselection of the same page from reconnecting. When the remote
         // device is missing or unreachable, only a non-privileged user outside single-context
         // mode is warned and stopped. When it is reachable, any nonzero result from
         // connectToTrend refuses the switch.
         if (AsdmDeviceUtils.getContextType() == 1 && next == this.trendMicroNode.getCscPage() && !this.trendMicroNode.isConnected() && current != next) {
            TrendMicroManager.getInstance(this.getHost()).loadDeviceInfo();
            DeviceInfo remoteDevice = this.trendMicroNode.getRemoteDevice();
            if (remoteDevice == null || !remoteDevice.isReachable()) {
               if (!MainFrameController.isSingleContextMode() && !MainFrameController.getInstance2().isPrivilegedUser()) {
                  StandardDialog2.showMessage("Activation Warning", SetupPanel.NOT_ACTIVATED_CONTACT_ADMIN_WARNING, 0);
                  return false;
               }
            } else if (this.trendMicroNode.connectToTrend() != 0) {
               return false;
            }
         }

         // The Switch page must pass validateInput before it is entered; its tree is then placed
         // into the tab's scroll pane if the pane is empty.
         if (MainFrameController.currentDevice().isFwsmFamily() && next == AzoresHostManager.getInstance(this.getHost()).getMainPanel()) {
            if (!AzoresHostManager.getInstance(this.getHost()).validateInput()) {
               return false;
            }

            this.ensureSwitchTreeView(next);
         }

         // Access rules are unlocked when leaving the firewall page and locked when entering it,
         // so they are locked only while that page is shown.
         if (current == this.firewallNode) {
            this.firewallNode.setAccessRulesLocked(false);
         }

         if (next == this.firewallNode) {
            this.firewallNode.setAccessRulesLocked(true);
         }

         // The page being left is cleared only after every check has passed, so a refused switch
         // leaves it untouched.
         if (current instanceof AbstractSetupPanel) {
            ((AbstractSetupPanel)current).clearPanel();
         }

         return true;
      }
   }

   /**
    * Until the UI is ready, only print availability is updated. After that, the status text is
    * cleared, the Switch tree view is ensured, search is focused and the help topic is set from
    * the page's selected path.
    */
   @Override
   protected void showPage(String title) {
      super.showPage(title);
      Component selected = this.getSelectedComponent();
      if (!MainFrameController.getInstance2().isUiReady()) {
         this.updateNavigationState();
      } else {
         StatusBar.setStatusMessage("");
         this.ensureSwitchTreeView(selected);
         ((SearchActions)selected).focusSearch();
         HelpContext.setHelpTopic(((SearchActions)selected).getSelectedPath());
         this.updateNavigationState();
      }
   }

   /**
    * Print is enabled only while the firewall page is selected, which matches print() acting only
    * on that page.
    */
   public void updateNavigationState() {
      Component selected = this.getSelectedComponent();
      boolean firewallSelected = false;
      if (selected == this.firewallNode) {
         firewallSelected = true;
      }

      MainFrameController.getInstance2().getMenuBar().setPrintEnabled(firewallSelected);
   }

   /**
    * A read-only host always reports none. Otherwise the result is the selected page's
    * isSearchVisible, or false when no page is selected.
    */
   public boolean hasUnappliedChanges() {
      if (this.getHost().isReadOnly()) {
         return false;
      } else {
         SearchActions selected = (SearchActions)this.getSelectedComponent();
         return selected != null ? selected.isSearchVisible() : false;
      }
   }

   /**
    * With the batchCLI preference on, the dialog is skipped for a plain AbstractSetupPanel unless
    * force is set or the page is deviceSetupNode; managed panels always get the dialog. The method
    * returns false when the user stops, when applying leaves the apply still pending, or when the
    * current handler is not valid.
    */
   public boolean confirmUnappliedChanges(String message, boolean force) {
      if (this.hasUnappliedChanges()) {
         Component selected = this.getSelectedComponent();
         boolean managed = this.isManagedPanel(selected);
         if (!UserPreferences.getBoolean("batchCLI") || !(selected instanceof AbstractSetupPanel) || managed || force || selected == this.deviceSetupNode) {
            int choice = FrameDialog.showOptionDialog(DeviceContext.getMainWindow(), "Unapplied Changes", message, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);
            if (choice == FrameDialog.RESULT_OK) {
               try {
                  if (!managed) {
                     // Outside managed panels, the apply-pending flag is raised before applying.
                     // If it is still raised afterwards, the apply is treated as failed through
                     // the thrown exception, which cancels browsing and returns false.
                     MainFrameController.getInstance().setConfigApplyPending(true);
                  }

                  this.applyChanges();
                  if (MainFrameController.getInstance2().isConfigApplyPending() && !managed) {
                     throw new IllegalArgumentException();
                  }
               } catch (IllegalArgumentException e) {
                  BrowseHistory.cancelBrowsing();
                  return false;
               }
            } else {
               if (choice != FrameDialog.RESULT_CANCEL) {
                  BrowseHistory.cancelBrowsing();
                  return false;
               }

               this.discardChanges();
            }
         }

         // Managed panels return here without the handler validation that follows.
         if (managed) {
            return true;
         }

         // For setup pages the current handler must validate before onUpdate runs; an invalid
         // handler keeps the user on the page.
         if (this.getSelectedComponent() instanceof AbstractSetupPanel) {
            if (((AbstractSetupPanel)this.getSelectedComponent()).getCurrentHandler().isValid()) {
               ((AbstractSetupPanel)this.getSelectedComponent()).getCurrentHandler().onUpdate();
            } else {
               return false;
            }
         }
      }

      return true;
   }

   public boolean checkUnappliedChanges(String message) {
      return this.confirmUnappliedChanges(message, false);
   }

   public void applyChanges() {
      SearchActions selected = (SearchActions)this.getSelectedComponent();
      if (selected != null) {
         selected.hideSearch();
      }

   }

   public void discardChanges() {
      SearchActions selected = (SearchActions)this.getSelectedComponent();
      if (selected != null) {
         selected.showSearch();
      }

   }

   /**
    * Sensor data is refreshed only when IpsSensorManager reports a change.
    */
   public void flushChanges() throws Exception {
      if (IpsSensorManager.getInstance(this.getHost()).isChanged()) {
         IpsSensorManager.getInstance(this.getHost()).refreshSensorData();
      }

   }

   /**
    * Any unapplied changes are resolved first. With saveNow true the config goes straight to
    * flash; otherwise the user is asked before saving, and only when the current device is
    * non-null and isIgnoreErrors is true.
    */
   public void confirmAndSave(boolean saveNow) {
      int choice = 0;
      if (this.hasUnappliedChanges()) {
         choice = FrameDialog.showConfirm(this, "Unapplied Changes", MainFrameController.UNAPPLIED_PROCEED_MESSAGE, 1, "Apply Changes", "Discard Changes", null, null, null);
         if (choice == 1) {
            try {
               this.applyChanges();
            } catch (IllegalArgumentException e) {
            }
         } else if (choice == 0) {
            this.discardChanges();
         }
      }

      if (saveNow) {
         MainFrameController.getInstance2().saveToFlash();
      } else if (MainFrameController.currentDevice() != null && MainFrameController.currentDevice().isIgnoreErrors()) {
         choice = FrameDialog.showOptionDialog(this, "Configuration Modified", "The configuration has been modified.  Do you want to save the running configuration to flash memory?", 1, "Save", "Don't Save", null, null, null);
         if (choice == 1) {
            MainFrameController.getInstance2().saveToFlash();
         }
      }

   }

   public void print() {
      if (this.getSelectedComponent() == this.firewallNode) {
         this.firewallNode.printCurrentTable();
      }

   }

   /**
    * The page dialog runs first and its format is given to the printer. The heading is the title
    * plus the current device's hostname. Nothing prints if the print dialog is dismissed, and a
    * PrinterException is only printed to the error stream.
    */
   static void printTable(String title, JTable table, Object[] columns) {
      PrinterJob job = PrinterJob.getPrinterJob();
      TablePrintable printer = new TablePrintable();
      job.setPrintable(printer, job.pageDialog(job.defaultPage()));
      printer.prepare(table, title + " (hostname: " + MainFrameController.currentDevice().getExtraSettings().getHostname() + ")", columns);
      if (job.printDialog()) {
         try {
            job.print();
         } catch (PrinterException e) {
            e.printStackTrace();
         }
      }

   }

   public void selectDeviceSetup() {
      this.selectTab("Device Setup");
   }

   /**
    * Managed panels are the IpsSensorManager main page when the context type is 2, or the
    * trendMicroNode page when it is 1.
    */
   private boolean isManagedPanel(Component component) {
      return AsdmDeviceUtils.getContextType() == 2 && component == (JPanel)IpsSensorManager.getInstance(this.getHost()).getMainPanel() || AsdmDeviceUtils.getContextType() == 1 && component == this.trendMicroNode.getCscPage();
   }

   /**
    * This and the following VPN methods delegate to remoteAccessVpnNode, which exists only once
    * VPN pages have been created.
    */
   public void refreshVpn() {
      this.remoteAccessVpnNode.refreshSecureDesktop();
   }

   public void selectVpnItem(String item) {
      this.remoteAccessVpnNode.refreshSecureDesktopPath(item);
   }

   public boolean isVpnFlagSet() {
      return this.remoteAccessVpnNode.hasSecureDesktopContent();
   }

   public void expandVpnTree() {
      this.remoteAccessVpnNode.resetSecureDesktopPanel();
   }

   public void setVpnFlag(boolean flag) {
      this.remoteAccessVpnNode.openSecureDesktopPanel(flag);
   }

   public boolean isVpnActive() {
      return this.remoteAccessVpnNode.isSecureDesktopVisible();
   }

   public void resetVpnTree() {
      this.remoteAccessVpnNode.openSetupPage();
   }

   public void showVpnItem(String item) {
      this.remoteAccessVpnNode.openSecureDesktopPath(item);
   }

   /**
    * The Switch tab's scroll pane is filled lazily: the page's feature tree is wrapped in a new
    * JScrollPane only while the existing viewport has no view.
    */
   private void ensureSwitchTreeView(Component component) {
      if (component == AzoresHostManager.getInstance(this.getHost()).getMainPanel()) {
         int tabIndex = this.getTabs().indexOfTab("Switch");
         JTree tree = ((ReflectiveConfigPanel)component).getFeatureTree();
         if (((JScrollPane)this.getTabs().getComponentAt(tabIndex)).getViewport().getView() == null) {
            this.getTabs().setComponentAt(tabIndex, new JScrollPane(tree));
         }
      }

   }

   /**
    * Exposes the inherited addTab under another name.
    */
   public void insertTab(String title, ImageIcon icon, Component component, int mnemonic) {
      super.addTab(title, icon, component, mnemonic);
   }

   public NavigationTree getFirewallNode() {
      return this.firewallNode;
   }

   /**
    * When showing, the tab always uses the firePowerNode label and image, and title is ignored;
    * title is used only to remove the tab.
    */
   public void showFirePowerTab(String title, boolean show) {
      if (show) {
         ImageIcon icon = new ImageIcon(ImageResources.loadImage("asafirepower/sensor_configuration_24.png"));
         this.insertTab("ASA FirePOWER Configuration", icon, this.firePowerNode, 69);
      } else {
         this.removeTab(title);
      }

   }
}
