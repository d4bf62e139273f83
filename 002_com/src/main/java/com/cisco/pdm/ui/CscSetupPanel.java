/*
 * Drives the CSC configuration area: it declares a two-level tree of twelve nodes, guards moves
 * between them and builds the settings component for the chosen node. confirmLeave decides whether
 * a move to a proposed node may happen, checking activation and controller readiness (except for
 * the wizard node), administrator access in multi-context mode, and pending changes. applyNode
 * then gates access for devices that are neither locked nor the active context, gets the node's
 * component from getDataFor and swaps it into contentPane. Four panels are cached in fields and
 * reused; most others are created anew on each call.
 */
package com.cisco.pdm.ui;

import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.common.swing.config.ConfigComponent;
import com.cisco.csc.ui.panels.ActivationPanel;
import com.cisco.csc.ui.panels.FileTransferPanel;
import com.cisco.csc.ui.panels.HostNotificationPanel;
import com.cisco.csc.ui.panels.IpConfigPanel;
import com.cisco.csc.ui.panels.MailPanel;
import com.cisco.csc.ui.panels.MgmtAccessPanel;
import com.cisco.csc.ui.panels.PasswordPanel;
import com.cisco.csc.ui.panels.TrafficSelectionPanel;
import com.cisco.csc.ui.panels.UpdatesPanel;
import com.cisco.csc.ui.panels.WebPanel;
import com.cisco.csc.ui.panels.WizardSetupPanel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JOptionPane;

public final class CscSetupPanel extends AbstractConfigPanel
{

   public static final String CSC_SETUP_TITLE = "CSC Setup";
   public static final String WIZARD_SETUP_TITLE = "Wizard Setup";
   public static final String ACTIVATION_TITLE = "Activation/License";
   public static final String IP_CONFIG_TITLE = "IP Configuration";
   public static final String HOST_NOTIFICATION_TITLE = "Host/Notification Settings";
   public static final String MGMT_ACCESS_TITLE = "Management Access Host/Networks";
   public static final String PASSWORD_TITLE = "Password";
   public static final String TRAFFIC_SELECTION_TITLE = "Traffic Selection for Scanning";

   public static final String UPDATES_TITLE = "Updates";
   public static final String WEB_TITLE = "Web";
   public static final String FILE_TRANSFER_TITLE = "File Transfer";

   /**
    * Lazily created by getDataFor and kept for the panel's life, so returning to these nodes shows
    * the same instance with its state.
    */
   private MailPanel mailPanel = null;
   private FileTransferPanel fileTransferPanel = null;
   private ActivationPanel activationPanel = null;
   private UpdatesPanel updatesPanel = null;

   public static final String WIZARD_SETUP_HELP = "wizard_setup";
   public static final String STATUS_HELP = "statusHelp";
   public static final String WEB_HELP = "webhelp";
   public static final String EMAIL_HELP = "emailHelp";
   public static final String FTP_HELP = "ftpHelp";

   public static final String ACTIVATION_HELP = "csc_setup_wizard_activation_codes_config";
   public static final String IP_CONFIG_HELP = "csc_setup_wizard_IP_config";
   public static final String HOST_HELP = "csc_setup_wizard_host_config";
   public static final String PASSWORD_HELP = "csc_setup_wizard_password_config";
   public static final String MGMT_ACCESS_HELP = "csc_setup_wizard_mgmt_access_config";
   public static final String TRAFFIC_SCAN_HELP = "specify_traffic_for_csc_scan";
   public static final String TRAFFIC_SELECTION_HELP = "csc_setup_wizard_traffic_selection_for_csc_scan";
   public static final String WIZARD_SETUP_PAGE_HELP = "wizard_setup";
   public static final String SUMMARY_HELP = "csc_setup_wizard_summary";

   public static String NOT_ACTIVATED_WIZARD_MESSAGE = "CSC is not activated. Please run setup "
         + "wizard under Configuration > Trend Micro Content Security > CSC Setup > Wizard Setup "
         + "to perform setup process. Click OK button to go to Trend Micro Content Security Setup wizard";
   public static String NOT_ACTIVATED_MESSAGE = "CSC is not activated. Please contact System "
         + "Administrator to activate this feature.";

   public CscSetupPanel(String name, String header, ManagerApplet context)
   {
      super(name, header, context);
   }

   @Override
   public void loadNodes()
   {
      // Node count and order are fixed at twelve; each ConfigItem takes a name, its parent's name
      // (null for a top-level node), a flag, an int, a help id and an image. Items 0 and 8 to 11
      // are top level, and 1 to 7 sit under CSC Setup.
      nodes = new ConfigItem[12];
      nodes[0] = new ConfigItem(CSC_SETUP_TITLE, null, true, -1, "no_help", IconResources.CSC_SETUP_ICON
            .getImage());
      nodes[1] = new ConfigItem(ACTIVATION_TITLE, CSC_SETUP_TITLE, true, -1, ACTIVATION_HELP,
            IconResources.ACTIVATION_ICON.getImage());
      nodes[2] = new ConfigItem(IP_CONFIG_TITLE, CSC_SETUP_TITLE, true, -1, IP_CONFIG_HELP,
            IconResources.IP_CONFIG_ICON.getImage());
      nodes[3] = new ConfigItem(HOST_NOTIFICATION_TITLE, CSC_SETUP_TITLE, true, -1, HOST_HELP,
            IconResources.HOST_NOTIFICATION_ICON.getImage());
      nodes[4] = new ConfigItem(MGMT_ACCESS_TITLE, CSC_SETUP_TITLE, true, -1, MGMT_ACCESS_HELP,
            IconResources.MGMT_ACCESS_ICON.getImage());
      // Only this node passes a value other than -1 in the fourth argument, and its image is
      // passed directly instead of through getImage().
      nodes[5] = new ConfigItem(TRAFFIC_SELECTION_TITLE, CSC_SETUP_TITLE, true, 851968,
            TRAFFIC_SCAN_HELP, IconResources.TRAFFIC_SELECTION_IMAGE);
      nodes[6] = new ConfigItem(PASSWORD_TITLE, CSC_SETUP_TITLE, true, -1, PASSWORD_HELP,
            IconResources.PASSWORD_ICON.getImage());
      nodes[7] = new ConfigItem(WIZARD_SETUP_TITLE, CSC_SETUP_TITLE, true, -1, WIZARD_SETUP_HELP,
            IconResources.CSC_SETUP_ICON.getImage());
      nodes[8] = new ConfigItem(WEB_TITLE, null, true, -1, WEB_HELP, IconResources.WEB_ICON.getImage());
      // "Mail" is a literal rather than a constant, so getDataFor must match the same string.
      nodes[9] = new ConfigItem("Mail", null, true, -1, EMAIL_HELP, IconResources.MAIL_ICON
            .getImage());
      nodes[10] = new ConfigItem(FILE_TRANSFER_TITLE, null, true, -1, FTP_HELP, IconResources.FILE_TRANSFER_ICON
            .getImage());
      nodes[11] = new ConfigItem(UPDATES_TITLE, null, true, -1, STATUS_HELP, IconResources.UPDATES_ICON
            .getImage());
   }

   @Override
   public boolean confirmLeave(ConfigItem proposedChoice)
   {
      boolean navigate = true;
      // With no navigation tree yet, every move is allowed without any checks.
      if (navigationTree == null)
      {
         return true;
      }

      // The wizard node is exempt from the activation and proceed checks, and it is also the
      // target the not-activated branch redirects to.
      if (!proposedChoice.getName().equals(WIZARD_SETUP_TITLE))
      {

         if (!TrendCscController.getInstance(getConfigContext()).getDeviceInfo().isActivated())
         {
            MessageDialogs.showMessage("Activation Warning", NOT_ACTIVATED_WIZARD_MESSAGE, 0);
            // The path joins the parent and child names with "!", here "CSC Setup!Wizard Setup".
            navigator.navigateTo(CSC_SETUP_TITLE + "!" + WIZARD_SETUP_TITLE);
            return false;
         }
         if (!TrendCscController.getInstance(getConfigContext()).canProceed())
         {
            return false;
         }
      }
      // Applies only to nodes under CSC Setup, and only in multi-context mode when the main
      // window's device is not the active context device.
      if (proposedChoice.getParent().indexOf(CSC_SETUP_TITLE) != -1 && AsdmMainWindow.isMultiContextMode()
            && !AsdmMainWindow.getMainWindow().isActiveContextDevice())
      {
         MessageDialogs.showMessage("Access Warning", "Setup can only be accessed by System Administrator",
               0);
         return false;
      }
      // With nothing unapplied the move goes ahead at once, before the canLeave and saveSettings
      // steps below.
      if (!dirty)
         return true;
      int choice = DialogHelper.showOptionDialog(this, "Unapplied Changes",
            ValidationMessages.unappliedChangesWarning, JOptionPane.YES_NO_CANCEL_OPTION, "Apply Changes",
            "Discard Changes", "Cancel", null, null);

      // 1 applies the pending changes, 0 discards them, anything else cancels
      if (choice == 1)
      {
         // The flag is set before applying and read after, so unless activateSelected clears it
         // the apply counts as cancelled and the user is sent back to changesPath.
         AsdmMainWindow.getInstance().setConfigCancelled(true);
         activateSelected();
         if (AsdmMainWindow.getInstance().isConfigCancelled())
         {
            navigate = false;
            navigator.navigateTo(changesPath);
            return navigate;
         }
      }
      else if (choice == 0)
         disableSelected();
      else
      {
         navigate = false;
         navigator.navigateTo(changesPath);
         return navigate;
      }
      // After an apply or discard, the current panel can still veto leaving; if it allows the
      // move, its settings are saved first.
      if (!panel.canLeave())
      {
         return false;
      }
      panel.getCurrentComponent().saveSettings();
      return navigate;
   }

   @Override
   public void applyNode(ConfigItem item)
   {
      String name = item.getName();
      // The access checks run only when the device is not locked and the main window's device is
      // not the active context device; otherwise every node opens directly.
      if (!AsdmMainWindow.isDeviceLocked() && !AsdmMainWindow.getMainWindow().isActiveContextDevice())
      {
         // Without device info the default panel is chosen instead; if that fails, the failure is
         // logged and the node is still not shown.
         if (TrendCscController.getInstance(getConfigContext()).getDeviceInfo() == null)
         {
            try
            {
               AsdmMainWindow.getMainWindow().getMenuModel().selectDefaultPanel();
            }
            catch (Exception e)
            {
               Log.warn("Could not set default config panel");
            }
            return;
         }
         if (!TrendCscController.getInstance(getConfigContext()).getDeviceInfo().isActivated())
         {
            MessageDialogs.showMessage(
                  "Access Warning",
                  com.cisco.pdm.pdmdata.ProductInfo.getProductName()
                        + " is not activated. Contact your System Administrator for setting up "
                        + com.cisco.pdm.pdmdata.ProductInfo.getProductName(), 0);
            AsdmMainWindow.getMainWindow().getMenuModel().selectDefaultPanel();
            return;
         }
         // Nodes under CSC Setup are off limits in this case, so the user is redirected to the Web
         // node.
         if (item.getParent().indexOf(CSC_SETUP_TITLE) != -1)
         {
            navigator.navigateTo(WEB_TITLE);
            return;
         }
      }
      ConfigComponent data = getDataFor(item);
      setNodeInfo(name, data);

      // The pane is hidden while its children are replaced and shown again only after validate
      // lays out the new panel.
      contentPane.setVisible(false);
      contentPane.removeAll();
      contentPane.add(panel);
      panel.showComponent(name, data);
      contentPane.validate();
      contentPane.setVisible(true);
   }

   @Override
   public ConfigComponent getDataFor(ConfigItem item)
   {
      // Names are compared with equals against the node titles, so a renamed title must change
      // here and in loadNodes together. An unmatched name, such as CSC Setup itself, falls through
      // to createChildData in the superclass.
      String name = item.getName();
      // Header and footer are made visible for every node, whichever branch below builds its
      // component.
      panel.getHeader().setVisible(true);
      panel.getFooter().setVisible(true);
      // Wizard, Web and the CSC Setup child pages other than Activation are created anew on each
      // call, so they hold no state between visits.
      if (name.equals(WIZARD_SETUP_TITLE))
         return new WizardSetupPanel(panel, context);
      else if (name.equals(WEB_TITLE))
         return new WebPanel(panel, context);
      else if (name.equals(UPDATES_TITLE))
      {
         if (updatesPanel == null)
            updatesPanel = new UpdatesPanel(panel, context);
         return updatesPanel;
      }
      else if (name.equals("Mail"))
      {
         if (mailPanel == null)
            mailPanel = new MailPanel(panel, context);
         return mailPanel;
      }
      else if (name.equals(FILE_TRANSFER_TITLE))
      {
         if (fileTransferPanel == null)
            fileTransferPanel = new FileTransferPanel(panel, context);
         return fileTransferPanel;
      }
      else if (name.equals(ACTIVATION_TITLE))
      {
         if (activationPanel == null)
            activationPanel = new ActivationPanel(panel, context);
         return activationPanel;
      }
      else if (name.equals(IP_CONFIG_TITLE))
         return new IpConfigPanel(panel, context);
      else if (name.equals(HOST_NOTIFICATION_TITLE))
         return new HostNotificationPanel(panel, context);
      else if (name.equals(MGMT_ACCESS_TITLE))
         return new MgmtAccessPanel(panel, context);
      else if (name.equals(PASSWORD_TITLE))
         return new PasswordPanel(panel, context);
      else if (name.equals(TRAFFIC_SELECTION_TITLE))
         return new TrafficSelectionPanel(panel, context);
      else
         return super.createChildData(item);
   }
}
