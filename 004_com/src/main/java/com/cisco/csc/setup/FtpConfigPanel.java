/*
 * Shows whether FTP file scanning and file blocking are enabled, and gives two link buttons to the
 * matching web configuration pages. The constructor builds the link URLs from the SsmSupport base
 * URL and passes the page to the ConnectionMonitor. loadFields reads the protocol StatusInfo from
 * NamedRegistry, both in prepare and when setMode3 gets EVENT_CHANGED. The page never edits
 * anything: reset does nothing, isBusy always returns true, and onEnter hides the primary and
 * secondary buttons.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.AppConstants;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.StatusInfo;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

public class FtpConfigPanel extends ChangeApplier 
    implements ActionListener, Labeled {
    private FileProtectionPanel panel = null;
    /**
     * These stay empty until the constructor fills them.
     */
    private String scanningUrl = "";
    private String fileBlockUrl = "";

    public FtpConfigPanel(BasePanel2 context) {
        super(context);
        panel = new FileProtectionPanel();
        ConnectionMonitor.getDefault().matches(this);
        try {
            // Gives URLs like base + "alternateEntry.jsp?param1=ftp&param2=fileBlock". A failure
            // is printed and leaves the later button without a URL.
            String param1 = "?param1=ftp&param2=";
            String baseUrl =
                SsmSupport.getInstance().getBaseUrl() + "alternateEntry.jsp" +
                param1;
            scanningUrl = baseUrl + "scanning";
            panel.configScanButton.setUrl(new URL(scanningUrl));
            fileBlockUrl = baseUrl + "fileBlock";
            panel.configBlockButton.setUrl( new URL(fileBlockUrl) );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Panel getView() {
        return panel;
    }

    public void prepare() {
        loadFields();
    }
        
    public void reset() {
    }
        
    /**
     * Always true, so this page never blocks moving on.
     */
    public boolean isBusy() {
       return true;
    }
    /**
     * Registered as a listener, but this handler does nothing.
     */
    public void actionPerformed(ActionEvent e) {
    }

    public void setMode3(int code) {
        if( code == ConnectionMonitor.EVENT_CHANGED )
            loadFields();
    }
    
    public String getClientName() {
        return "Email Configuruation Panel";
    }
    
    /**
     * Both buttons are hidden each time the page is entered, since nothing here can be applied.
     */
    public void onEnter() {
        getPrimaryButton().setVisible(false);
        getSecondaryButton().setVisible(false);
    }
    
    private void loadFields() {
        // Each label gets the status for the FTP protocol paired with one feature name.
        StatusInfo protocol = (StatusInfo)NamedRegistry.findByName(AppConstants.protocolConfig);

        panel.fileScanningEnabledLabel.setText(protocol.getStatus(AppConstants.ftpProtocol, AppConstants.scanningName));
        panel.fileBlockingEnabledLabel.setText(protocol.getStatus(AppConstants.ftpProtocol, AppConstants.fileBlockingName));
    }
}
