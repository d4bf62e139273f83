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
 * Configuration panel for the SMTP protocol (the SMTP tab of MailServerPanel), showing the status
 * of each feature in each direction and linking to its configuration page.
 */
public class SmtpConfigPanel extends PanelController implements MetricSource
{
   private MailScanPanel contentPanel = null;
   private boolean configLoaded = false;

   public SmtpConfigPanel(TabPage tabPage, ManagerApplet managerApplet)
   {
      super(tabPage, managerApplet);
      contentPanel = new MailScanPanel();
      // Registers with the shared monitor connection. setIndex then rereads every status whenever
      // it receives STATUS_REFRESH.
      MonitorConnection.getSharedInstance().includesSample(this);

      // build the configuration URLs
      try
      {
         // For example, host + "alternateEntry.jsp?param1=smtp&param2=incomingscan". Both
         // anti-spam links (content scanning, email reputation) open the SMTP anti-spam page.
         String host = TrendMicroManager.getInstance(managerApplet).getBaseUrl();
         String baseUrl = host + CscConstants.alternateEntryPage + "?param1=smtp&param2=";
         contentPanel.configureIncomingScanButton.setLink(new URL(baseUrl + CscConstants.incomingScanKey));
         contentPanel.configureOutgoingScanButton.setLink(new URL(baseUrl + CscConstants.outgoingScanKey));
         contentPanel.configureIncomingFilteringButton.setLink(
            new URL(baseUrl + CscConstants.contentFilterIncomingKey));
         contentPanel.configureOutgoingFilteringButton.setLink(
            new URL(baseUrl + CscConstants.contentFilterOutgoingKey));
         contentPanel.configureContentScanningButton.setLink(new URL(baseUrl + CscConstants.antiSpamKey));
         contentPanel.configureEmailReputationButton.setLink(new URL(baseUrl + CscConstants.antiSpamKey));
         contentPanel.configureApprovedListButton.setLink(new URL(baseUrl + CscConstants.globalWhitelistKey));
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
      // Always valid, because this panel only shows status and links and holds nothing to edit.
      return true;
   }

   @Override
   public void setIndex(int value)
   {
      if (value == MonitorConnection.STATUS_REFRESH)
      {
         refreshSettings();
      }
   }

   @Override
   public String getListenerName()
   {
      return "Email SMTP Configuruation Panel";
   }

   /**
    * Refresh all status information displayed on the panel. Directional statuses are looked up by
    * the feature name, a space and the direction.
    */
   private void refreshSettings()
   {
      try
      {
         LevelTagHandler handler = (LevelTagHandler) HandlerRegistry.findHandler(CscConstants.protocolConfigTag);
         String smtp = CscConstants.smtpProtocol;
         contentPanel.incomingScanStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.scanningFeature + " " + CscConstants.incomingDirection));
         contentPanel.outgoingScanStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.scanningFeature + " " + CscConstants.outgoingDirection));
         contentPanel.incomingFilteringStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.contentFilteringFeature + " " + CscConstants.incomingDirection));
         contentPanel.outgoingFilteringStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.contentFilteringFeature + " " + CscConstants.outgoingDirection));
         contentPanel.contentScanningStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.antiSpamFeature));
         contentPanel.emailReputationStatusLabel.setText(handler.findStatus(smtp,
            CscConstants.emailReputationFeature));
         contentPanel.approvedListStatusValueLabel.setText(handler.findStatus(smtp,
            CscConstants.globalApprovedListFeature));

         // As on the POP3 tab: the first successful refresh hides the approved list group when
         // the device reports no status for it.
         if (!configLoaded)
         {
            if (handler.findStatus(smtp, CscConstants.globalApprovedListFeature).equals(""))
            {
               contentPanel.approvedListGroup.setVisible(false);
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
