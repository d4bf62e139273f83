/*
 * Shows SMTP scanning, content filtering and anti-spam status on a ScanFilterPanel, with link
 * buttons to the matching web configuration pages. The constructor builds five link URLs from the
 * SsmSupport base URL and passes the page to the ConnectionMonitor. loadFields reads the protocol
 * StatusInfo from NamedRegistry, both in prepare and when setMode3 gets EVENT_CHANGED. Nothing
 * here is editable: reset does nothing, isBusy always returns true, and onEnter hides the primary
 * and secondary buttons. Status keys combine a feature name with a direction.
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
import java.net.URL;

public class SmtpConfigPanel extends ChangeApplier 
    implements Labeled {
    /**
     * The ScanFilterPanel's package-visible labels and link buttons are filled directly from this
     * class.
     */
    private ScanFilterPanel panel = null;
    private String incomingScanUrl = "";
    private String outgoingScanUrl = "";
    private String incomingFilterUrl = "";
    private String outgoingFilterUrl = "";
    private String antispamUrl = "";

    public SmtpConfigPanel(BasePanel2 context) {
        super(context);

        panel = new ScanFilterPanel();
        // Passes this page to the default ConnectionMonitor; setMode3 reacts only to
        // EVENT_CHANGED.
        ConnectionMonitor.getDefault().matches(this);
        try {
            // Gives URLs like base + "alternateEntry.jsp?param1=smtp&param2=incomingscan". A
            // failure is printed and leaves the later buttons without URLs.
            String param1 = "?param1=smtp&param2=";
            String baseUrl =
                SsmSupport.getInstance().getBaseUrl() + "alternateEntry.jsp" +
                param1;
            incomingScanUrl = baseUrl + "incomingscan";
            panel.configureIncomingScanButton.setUrl(new URL(incomingScanUrl));
            outgoingScanUrl = baseUrl + "outgoingscan";
            panel.configureOutgoingScanButton.setUrl( new URL(outgoingScanUrl));

            incomingFilterUrl = baseUrl + "contentFilterIncoming";
            panel.configureIncomingFilterButton.setUrl(new URL(incomingFilterUrl));
            outgoingFilterUrl = baseUrl + "contentFilterOutgoing";
            panel.configureOutgoingFilterButton.setUrl( new URL(outgoingFilterUrl));
            antispamUrl = baseUrl + "antispam";
            panel.configureAntispamButton.setUrl( new URL(antispamUrl));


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
     * Both buttons are hidden each time the page is entered, since nothing here can be applied.
     */
    public void onEnter() {
        getPrimaryButton().setVisible(false);
        getSecondaryButton().setVisible(false);
    }
    public void setMode3(int code) {
            if( code == ConnectionMonitor.EVENT_CHANGED )
                loadFields();
    }
    
    public String getClientName() {
        return "SMTP Configuruation Panel";
    }
    
    private void loadFields() {
        // A failed lookup or read prints the trace; labels set before the failure keep their new
        // text, and the rest keep their earlier text.
        try {
            StatusInfo protocol = (StatusInfo) NamedRegistry.findByName(
                AppConstants.protocolConfig);
            // Scan and filter keys are the feature name, a space, then AppConstants.incoming or
            // AppConstants.outgoing.
            panel.scanEnabledLabel.setText(protocol.getStatus(AppConstants.smtpProtocol, (AppConstants.scanningName + " " + AppConstants.incoming)));
            panel.outgoingScanEnabledLabel.setText(protocol.getStatus(AppConstants.smtpProtocol, (AppConstants.scanningName + " " + AppConstants.outgoing )));
            // antispamEnabledLabel sits in the filtering group beside the incoming filtering
            // label, so it gets incoming content filtering status.
            panel.antispamEnabledLabel.setText(protocol.getStatus(AppConstants.smtpProtocol, (AppConstants.contentFilteringName  + " " +  AppConstants.incoming)));
            panel.outgoingFilterEnabledLabel.setText(protocol.getStatus(AppConstants.smtpProtocol, (AppConstants.contentFilteringName + " " + AppConstants.outgoing)));
            // Anti-spam has no direction, so its key is the feature name alone.
            panel.antispamEnabledCheckLabel.setText(protocol.getStatus(AppConstants.smtpProtocol, AppConstants.antiSpamName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
