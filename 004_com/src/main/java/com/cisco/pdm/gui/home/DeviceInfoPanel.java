/*
 * Shows device information in a titled bordered panel holding a two-tab folder with a general page
 * and a license page. The folder reports tab clicks back to this panel, which marks the active tab
 * by giving it the label font and the other tab the standard font. setDevice hands a device to
 * both pages, refresh detaches the general page and resets the license page, and onDeviceUpdate
 * passes fresh device data to both.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import symantec.itools.widgets.BorderedPanel;

import tea.set.Folder;

public final class DeviceInfoPanel extends BorderedPanel implements ActionListener {

    Folder tabFolder = new Folder();
    Panel tabPanel = new Panel();
    DeviceInfoPanel2 generalPage = new DeviceInfoPanel2();
    LicensePanel licensePage = new LicensePanel();

    String[] tabNames = { "General", "License" };
    /**
     * Starts at the second tab name so that the selectTab call for the first tab during setup sees
     * a change and sets both tab fonts.
     */
    String currentTab = tabNames[1];
    boolean licenseVisible = true;

    public DeviceInfoPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        this.setFont(UiConstants.labelFont);
        this.setInnerBottom(0);
        this.setInnerLeft(0);
        this.setTopMargin(0);
        this.setInnerTop(0);
        this.setRightMargin(0);
        this.setLeftMargin(0);
        this.setBottomMargin(0);
        this.setTopMargin(0);
        this.setLabelColor(Color.blue);
        this.setOption(0);
        this.setTitle("Device Information");
        this.setSize(410, 161);

        this.setLayout(new BorderLayout());

        tabFolder.addActionListener(this);
        this.add(tabFolder, BorderLayout.CENTER);

        tabFolder.add(generalPage, tabNames[0]);
        tabFolder.add(licensePage, tabNames[1]);

        generalPage.setFont(UiConstants.standardFont);
        licensePage.setFont(UiConstants.standardFont);
        selectTab(tabNames[0]);
        tabFolder.toFront(0);
    }

    public void actionPerformed(ActionEvent e) {
        selectTab(e.getActionCommand());
    }

    /**
     * Tabs are restyled by name only; nothing happens when the named tab is already current, so
     * repeated clicks on the same tab are ignored.
     */
    public void selectTab(String name) {
        if (!currentTab.equals(name)) {
            tabFolder.setTabFont(currentTab, UiConstants.standardFont);
            tabFolder.setTabFont(name, UiConstants.labelFont);
            currentTab = name;
        }
    }

    public void setDevice(FirewallConfig theDevice) {
        generalPage.attachDevice(theDevice);
        licensePage.onDataUpdated(theDevice);
        // When the folder has shrunk to a single page, it is rebuilt with both tabs in their fixed
        // order, the first tab is styled and brought to the front as current, and the license page
        // is marked visible again.
        if (tabFolder.getPageCount() == 1) {
            tabFolder.remove(0);
            tabFolder.add(generalPage, tabNames[0]);
            tabFolder.add(licensePage, tabNames[1]);
            tabFolder.setTabFont(tabNames[0], UiConstants.labelFont);
            tabFolder.setTabFont(tabNames[1], UiConstants.standardFont);
            currentTab = tabNames[0];
            tabFolder.toFront(0);
            licenseVisible = true;
        }
    }

    public void refresh() {
        generalPage.detach();
        if (licenseVisible) {
            licensePage.onDataReset();
        }
    }

    public void onDeviceUpdate(FirewallConfig theDevice) {
        generalPage.refresh(theDevice);
        licensePage.onDataRefreshed(theDevice);
    }
}
