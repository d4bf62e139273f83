/*
 * Builds the home screen: a strip at the top holds four sub-panels in two columns, each placed
 * using its own current size, and a security-events panel fills the centre. The constructor lays
 * everything out and then refreshes the resource graphs and the alerts panel once. The browser
 * callbacks pass straight through to static `DMBrowser` methods.
 */
package com.cisco.monitor.graph;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

public final class DeviceHomePanel extends Panel implements BrowserApi {

    DeviceInfoPanel infoPanel = new DeviceInfoPanel();
    ResourcesPanel resourcesPanel = new ResourcesPanel();
    HomeLicensePanel eventsPanel = new HomeLicensePanel();
    HomeEmailPanel alertsPanel = new HomeEmailPanel();

    Panel layoutPanel = new Panel();
    HomeSecurityEventsPanel browserPanel = new HomeSecurityEventsPanel();

    public DeviceHomePanel() {
        try {
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The left column stacks `infoPanel` and `resourcesPanel` at x=20 with a 2-pixel gap. The
     * right column starts 32 pixels plus the info panel's width from the left. `DeviceInfoPanel`
     * sets itself to 405x155, so the info panel goes at (20,1). Resources then starts at y =
     * 1+155+2 = 158, and the right column at x = 32+405 = 437.
     */
    private void buildLayout() throws Exception {

        setLayout(new BorderLayout());
        setSize(850, 750);

        add(layoutPanel, BorderLayout.NORTH);
        layoutPanel.setLayout(null);

        /*layouts the left panels */
        int leftX = 20, topY = 1;
        int rightX = 32, rightTopY = 1;

        Dimension size = infoPanel.getSize();
        size.height = size.height;
        infoPanel.setBounds(leftX, topY, size.width, size.height);
        layoutPanel.add(infoPanel);

        topY += size.height;
        rightX += size.width;
        topY += 2;
        size = resourcesPanel.getSize();
        resourcesPanel.setBounds(leftX, topY, size.width, size.height);
        layoutPanel.add(resourcesPanel);

        topY += size.height;

        size = this.eventsPanel.getSize();
        size.height = size.height;
        eventsPanel.setBounds(rightX, rightTopY, size.width, size.height);
        layoutPanel.add(eventsPanel);

        rightTopY += size.height;
        rightTopY += 2;
        size = this.alertsPanel.getSize();
        alertsPanel.setBounds(rightX, rightTopY, size.width, size.height);
        layoutPanel.add(alertsPanel);

        rightTopY += size.height;
        // The strip's height comes only from the right column's running total, less 5.
        layoutPanel.setSize(845, rightTopY - 5);

        size = browserPanel.getSize();
        add(browserPanel, BorderLayout.CENTER);
        refreshPanels();
    }

    /**
     * Binds both graphs to their sample histories and draws them, then asks the alerts panel to
     * reload its data.
     */
    public void refreshPanels() {
        resourcesPanel.bindMetrics();
        alertsPanel.refreshData();
    }

    /**
     * Reports an empty path for this panel.
     */
    public String getCurrentPath() {
        return "";
    }

    /**
     * Reports the auto-browse to this path as finished without moving anywhere.
     */
    public void autoBrowseTo(String treePath) {
        DMBrowser.completedAutoBrowsing(treePath);
    }

    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }
}
