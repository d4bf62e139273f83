/*
 * Shows POP3 scanning, content filtering and anti-spam status, and gives link buttons to the web
 * pages that configure each one. Link URLs are built once in the constructor from the SsmSupport
 * base URL. loadFields reads the protocol StatusInfo from NamedRegistry, both in prepare and when
 * setMode3 gets EVENT_CHANGED. reset does nothing and isBusy always returns true. Unlike the FTP
 * and SMTP pages, there is no onEnter here, so the primary and secondary buttons are left as they
 * are.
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

public class Pop3ConfigPanel extends ChangeApplier implements Labeled {
    /**
     * ScanningPanel supplies the three value labels and the three link buttons filled here.
     */
    private ScanningPanel pop3Panel = null;
    private String scanningUrl = "";
    private String contentFilterUrl = "";
    private String antispamUrl = "";

    public Pop3ConfigPanel(BasePanel2 context) {
        super(context);

        pop3Panel = new ScanningPanel();
        // Passes this page to the default ConnectionMonitor; setMode3 reacts only to
        // EVENT_CHANGED.
        ConnectionMonitor.getDefault().matches(this);
        try {
            // Gives URLs like base + "alternateEntry.jsp?param1=pop3&param2=scanning". If one
            // fails, the buttons set before it keep their URLs and the later ones get none.
            String param1 = "?param1=pop3&param2=";
            String baseUrl =
                SsmSupport.getInstance().getBaseUrl() + "alternateEntry.jsp" +
                param1;
            scanningUrl = baseUrl + "scanning";
            pop3Panel.scanningButton.setUrl(new URL(scanningUrl));
            contentFilterUrl = baseUrl + "contentFilter";
            pop3Panel.contentFilterButton.setUrl( new URL(contentFilterUrl));
            antispamUrl = baseUrl + "antispam";
            pop3Panel.antiSpamButton.setUrl( new URL(antispamUrl));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Panel getView() {
        return pop3Panel;
    }

    public void prepare() {
        loadFields();
    }

    public void reset() {
    }

    /**
     * Always true, so the page never blocks moving on.
     */
    public boolean isBusy() {
       return true;
    }

    public void setMode3(int code) {
            if( code == ConnectionMonitor.EVENT_CHANGED )
                loadFields();
    }

    public String getClientName() {
        return "Email POP3 Configuruation Panel";
    }

    private void loadFields() {
        // A failed lookup or read prints the trace and leaves the labels with their earlier text.
        // A label that was already set before the failure keeps its new value.
        try {
            StatusInfo protocol = (StatusInfo) NamedRegistry.findByName(
                AppConstants.protocolConfig);

            pop3Panel.scanningValue.setText(protocol.getStatus(AppConstants.pop3Protocol, AppConstants.scanningName));
            pop3Panel.contentFilterValue.setText(protocol.getStatus(AppConstants.pop3Protocol, AppConstants.contentFilteringName));
            pop3Panel.antiSpamValue.setText(protocol.getStatus(AppConstants.pop3Protocol, AppConstants.antiSpamName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
