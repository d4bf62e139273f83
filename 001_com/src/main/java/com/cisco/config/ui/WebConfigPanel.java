/*
 * Controller for the web (HTTP) security overview page, which shows a status and a configuration
 * link for each feature. The constructor builds every link from the module's base URL plus a
 * feature name, and registers this object with the shared MonitorConnection. Opening the page
 * shows either the web reputation group or the older URL filtering links depending on the version,
 * and shifts the groups by a tracked offset. Status texts come from the protocol config tag
 * handler, both on open and on each refresh event. The page is read-only: onUpdate does nothing,
 * isValid always passes and onClose hides Apply and Reset.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConstants;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.LevelTagHandler;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.net.URL;

public class WebConfigPanel extends PanelController implements MetricSource {
    private WebSecurityPanel page = null;
    /**
     * This holds the net vertical shift already applied, so repeated openings move the groups to a
     * fixed position instead of adding up.
     */
    private int appliedLayoutOffset = 0;

    public WebConfigPanel(TabPage parent, ManagerApplet context) {
        super(parent, context);

        page = new WebSecurityPanel();

        // Registering here is what makes the connection call setIndex with its events.
        MonitorConnection.getSharedInstance().includesSample(this);

        // All the links share one try block, so a failure building one URL leaves it and every
        // later link unset.
        try {
            String prefix = TrendMicroManager.getInstance(getContext()).getBaseUrl() + "alternateEntry.jsp" + "?param1=http&param2=";

            page.configureWebScanButton.setLink(new URL(prefix + "scanning"));
            page.configureUrlBlockingButton.setLink(new URL(prefix + "urlBlock"));
            page.configureFileBlockingButton.setLink(new URL(prefix + "fileBlock"));
            page.configureUrlFilteringButton.setLink(new URL(prefix + "urlFilterGlobal"));
            page.configureUrlFilteringSettingsButton.setLink(new URL(prefix +
                    "urlFilterCat"));
            page.configureUrlFilteringRulesButton.setLink(new URL(prefix + "urlFilterGlobal"));
            page.configureWebReputationButton.setLink(new URL(prefix + "wr"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Container createContent() {
        return page;
    }

    @Override
    public void onOpen() {
        if (TrendMicroManager.getInstance(MainFrameController.getInstance2().getConfigModel())
                             .isVersion63OrLater()) {
            page.webReputationGroup.setVisible(true);
            page.configureUrlFilteringButton.setVisible(true);
            page.configureUrlFilteringSettingsButton.setVisible(false);
            page.configureUrlFilteringRulesButton.setVisible(false);

            adjustLayout(true);
        }
        else {
            page.webReputationGroup.setVisible(false);
            page.configureUrlFilteringButton.setVisible(false);
            page.configureUrlFilteringSettingsButton.setVisible(true);
            page.configureUrlFilteringRulesButton.setVisible(true);

            adjustLayout(false);
        }

        loadLabels();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onClose() {
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

    /**
     * Only the refresh event reloads the labels; every other index is ignored.
     */
    @Override
    public void setIndex(int index) {
        if (index == MonitorConnection.EVENT_REFRESH) {
            loadLabels();
        }
    }

    @Override
    public String getListenerName() {
        return "Web Configuration panel";
    }

    /**
     * With web reputation visible, the target offset is -40; otherwise it is +40, and only the
     * difference from the applied offset is added. Tracing it: the first open on 6.3 or later
     * gives -40 - 0 = -40. A second such open gives -40 - (-40) = 0. An open on an older version
     * then gives 40 - (-40) = 80. The URL blocking group grows or shrinks by the same amount the
     * groups below it move.
     */
    private void adjustLayout(boolean webRepurationVisible) {
        int offset = (webRepurationVisible ? (-40) : 40) - appliedLayoutOffset;
        appliedLayoutOffset += offset;

        page.urlBlockingGroup.setSize(page.urlBlockingGroup.getWidth(),
                                      page.urlBlockingGroup.getHeight() + offset);
        page.fileBlockingGroup.setLocation(page.fileBlockingGroup.getX(),
                                           page.fileBlockingGroup.getY() + offset);
        page.scanningGroup.setLocation(page.scanningGroup.getX(), page.scanningGroup.getY() +
                                       offset);
        page.webReputationGroup.setLocation(page.webReputationGroup.getX(),
                                            page.webReputationGroup.getY() + offset);
    }

    /**
     * Every status is read for the HTTP protocol from the handler registered under the protocol
     * config tag. Any exception, including a missing handler, is printed, and labels not yet set
     * keep their previous text.
     */
    private void loadLabels() {
        try {
            LevelTagHandler h =
                    (LevelTagHandler) HandlerRegistry.findHandler(CscConstants.protocolConfigTag);

            page.urlFilteringStatusLabel.setText(h.findStatus(CscConstants.httpProtocol,
                                                              CscConstants.urlFilteringFeature));
            page.urlBlockingStatusLabel.setText(h.findStatus(CscConstants.httpProtocol,
                                                             CscConstants.urlBlockingFeature));
            page.fileBlockingStatusLabel.setText(h.findStatus(
                                                         CscConstants.httpProtocol,
                                                         CscConstants.fileBlockingFeature));
            page.scanningStatusLabel.setText(h.findStatus(CscConstants.httpProtocol,
                                                          CscConstants.scanningFeature));
            // Web reputation is looked up by the literal feature name, not by a CscConstants
            // value.
            page.webReputationStatusLabel.setText(h.findStatus(CscConstants.httpProtocol,
                                                               "Web Reputation"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
