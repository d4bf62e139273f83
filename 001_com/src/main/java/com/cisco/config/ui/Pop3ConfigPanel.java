/*
 * Shows the POP3 status of scanning, content filtering, anti-spam and the global approved list,
 * with a link for each feature to its configuration page. The constructor registers with the
 * shared monitor connection and builds four URLs from the applet's base URL. refreshSettings reads
 * each status from the protocol-configuration handler on open and whenever setIndex receives the
 * refresh status. On the first refresh that gets past those reads, it also decides once whether
 * the approved-list row is shown.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConstants;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.LevelTagHandler;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.net.URL;

/**
 * Configuration panel for the POP3 protocol, showing the status of each
 * feature and linking to its configuration page.
 */
public class Pop3ConfigPanel extends PanelController implements MetricSource
{
   private ScanConfigPanel contentPanel = null;
   private String scanningUrl = "";
   private String contentFilterUrl = "";
   private String antispamUrl = "";
   /**
    * False until refreshSettings reaches the approved-list check; after that the row's visibility
    * is never decided again, and widgets hidden here are never shown again by this class.
    */
   private boolean configLoaded = false;
   private String whitelistUrl = "";

   public Pop3ConfigPanel(TabPage tabPage, ManagerApplet managerApplet)
   {
      super(tabPage, managerApplet);
      contentPanel = new ScanConfigPanel();
      MonitorConnection.getSharedInstance().includesSample(this);

      // build the configuration URLs
      try
      {
         String host = TrendMicroManager.getInstance(managerApplet).getBaseUrl();
         // Each link is the base plus a feature name, for example host +
         // "alternateEntry.jsp?param1=pop3&param2=antispam".
         String baseUrl = host + "alternateEntry.jsp" + "?param1=pop3&param2=";
         scanningUrl = baseUrl + "scanning";
         contentPanel.configureScanningLink.setLink(new URL(scanningUrl));

         contentFilterUrl = baseUrl + "contentFilter";
         contentPanel.configureContentFilteringLink.setLink(new URL(contentFilterUrl));

         antispamUrl = baseUrl + "antispam";
         contentPanel.configureAntiSpamLink.setLink(new URL(antispamUrl));

         whitelistUrl = baseUrl + "globalwhitelist";
         contentPanel.configureApprovedListLink.setLink(new URL(whitelistUrl));
      }

      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   @Override
   public Container createContent()
   {
      return contentPanel;
   }

   @Override
   public void onOpen()
   {
      refreshSettings();
   }

   @Override
   public void onUpdate()
   {
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void setIndex(int value)
   {
      // Other status values are ignored.
      if (value == MonitorConnection.STATUS_REFRESH)
      {
         refreshSettings();
      }
   }

   @Override
   public String getListenerName()
   {
      return "Email POP3 Configuruation Panel";
   }

   /**
    * Refresh all status information displayed on the panel.
    */
   private void refreshSettings()
   {
      try
      {
         LevelTagHandler handler = (LevelTagHandler) HandlerRegistry.findHandler(CscConstants.protocolConfigTag);
         contentPanel.scanningStatusLabel.setText(handler.findStatus(
            CscConstants.pop3Protocol, CscConstants.scanningFeature));
         contentPanel.contentFilteringStatusLabel.setText(handler.findStatus(
            CscConstants.pop3Protocol, CscConstants.contentFilteringFeature));
         contentPanel.antiSpamStatusLabel.setText(handler.findStatus(
            CscConstants.pop3Protocol, CscConstants.antiSpamFeature));

         contentPanel.approvedListStatusLabel.setText(handler.findStatus(
            CscConstants.pop3Protocol, CscConstants.globalApprovedListFeature));

         // remove referencing to the GAL
         if (!configLoaded)
         {
            // An empty status for the approved-list feature hides its label, link and status on
            // the first pass, and any other value leaves them visible. If the status were null,
            // equals would throw, the catch below would print it and configLoaded would stay
            // false, so the next refresh would check again.
            if (handler.findStatus(CscConstants.pop3Protocol,
                                   CscConstants.globalApprovedListFeature).equals(""))
            {
               contentPanel.approvedListLabel.setVisible(false);
               contentPanel.configureApprovedListLink.setVisible(
                  false);
               contentPanel.approvedListStatusLabel.setVisible(false);
            }
            configLoaded = true;
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
