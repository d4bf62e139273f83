/*
 * Shows the scanning and file-blocking status of the FTP protocol and points two links at their
 * configuration pages. The constructor registers the panel with the shared monitor connection and
 * builds the link URLs from the applet's base URL. refreshValues reads the statuses from the
 * protocol-configuration handler, both on open and whenever setIndex receives the refresh status.
 * There is nothing to save, so onUpdate does nothing and isValid always returns true.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 * Configuration panel for the FTP protocol, showing the status of each
 * feature and linking to its configuration page.
 */
public class FtpConfigPanel extends PanelController
   implements ActionListener, MetricSource
{
   private FileScanBlockPanel contentPanel = null;
   private String scanningUrl = "";
   private String fileBlockUrl = "";

   public FtpConfigPanel(TabPage tabPage, ManagerApplet managerApplet)
   {
      super(tabPage, managerApplet);
      contentPanel = new FileScanBlockPanel();
      MonitorConnection.getSharedInstance().includesSample(this);

      // build the configuration URLs
      try
      {
         String host = TrendMicroManager.getInstance(managerApplet).getBaseUrl();
         // For example, host + "alternateEntry.jsp?param1=ftp&param2=fileBlock".
         String baseUrl = host + "alternateEntry.jsp" + "?param1=ftp&param2=";
         scanningUrl = baseUrl + "scanning";
         contentPanel.scanningConfigLink.setLink(new URL(scanningUrl));

         fileBlockUrl = baseUrl + "fileBlock";
         contentPanel.blockingConfigLink.setLink(new URL(fileBlockUrl));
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
      refreshValues();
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
   public void actionPerformed(ActionEvent actionEvent)
   {
   }

   @Override
   public void setIndex(int value)
   {
      // Other values are ignored; only the refresh status triggers a re-read.
      if (value == MonitorConnection.STATUS_REFRESH)
      {
         refreshValues();
      }
   }

   @Override
   public String getListenerName()
   {
      return "Email Configuruation Panel";
   }

   // there is nothing to apply for this panel
   @Override
   public void onClose()
   {
      // Both buttons are hidden on close because the panel has no settings to apply or reset.
      this.getApplyButton().setVisible(false);
      this.getResetButton().setVisible(false);
   }

   /**
    * Refresh all status information displayed on the panel.
    */
   private void refreshValues()
   {
      // Nothing here catches exceptions, so a null handler or a handler of another type throws
      // back to the caller, onOpen or setIndex.
      LevelTagHandler handler = (LevelTagHandler) HandlerRegistry.findHandler(CscConstants.protocolConfigTag);
      contentPanel.scanningStatus.setText(handler.findStatus(CscConstants.ftpProtocol, CscConstants.scanningFeature));
      contentPanel.blockingStatus.setText(handler.findStatus(CscConstants.ftpProtocol,
         CscConstants.fileBlockingFeature));
   }
}
