/*
 * Provides the content filtering tab page of the WebVPN policy form by keeping four checkboxes of
 * a ContentFilterPanel in step with the policy's HTML content filter. Each FunctionEntry pairs a
 * checkbox with a filter key. refresh hands the entries and the inherit box to
 * WebvpnFormPanel.bindCheckBoxGroup. applyChanges either marks the filter inherited or replaces it
 * with the keys of the checked boxes. The mode given to the constructor fixes the layout once.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

public class ContentFilteringTab implements TabbedPageController.TabPage {
    private static final int WIDTH_SHIFT = 95;
    private static final int Y_SHIFT = 19;
    private WebvpnFormPanel webvpnPage;
    private ContentFilterPanel tabPanel = new ContentFilterPanel();
    private boolean refreshed = false;
    /**
     * Each entry maps one checkbox to the filter key stored when that box is checked.
     */
    private FunctionEntry[] filterEntries = new FunctionEntry[]{new FunctionEntry(this.tabPanel.javaActiveXCheckBox, "java"), new FunctionEntry(this.tabPanel.scriptsCheckBox, "scripts"), new FunctionEntry(this.tabPanel.imagesCheckBox, "images"), new FunctionEntry(this.tabPanel.cookiesCheckBox, "cookies")};

    ContentFilteringTab(TabbedPageController tabbedPage, int mode) {
        // Throws ClassCastException if the controller is not a WebvpnFormPanel.
        this.webvpnPage = (WebvpnFormPanel)tabbedPage;
        this.adjustLayoutForMode(mode);
    }

    // In mode 1 the inherit box is hidden and the remaining controls move up.
    protected void adjustLayoutForMode(int mode) {
        int x;
        int y;
        if (mode == 1) {
            this.tabPanel.inheritCheckBox.setVisible(false);
            Point p = this.tabPanel.javaActiveXCheckBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.tabPanel.javaActiveXCheckBox.setLocation(x, y);
            p = this.tabPanel.scriptsCheckBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.tabPanel.scriptsCheckBox.setLocation(x, y);
            p = this.tabPanel.imagesCheckBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.tabPanel.imagesCheckBox.setLocation(x, y);
            p = this.tabPanel.cookiesCheckBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.tabPanel.cookiesCheckBox.setLocation(x, y);
            Rectangle bounds = this.tabPanel.filterGroup.getBounds();
            // The group box loses 95 pixels of width and the same 19 pixels of height that the
            // checkboxes moved up.
            int realWidth = bounds.width - 95;
            int realHeight = bounds.height - 19;
            this.tabPanel.filterGroup.setBounds(bounds.x, bounds.y, realWidth, realHeight);
            // The panel itself shrinks by 57 pixels, three times the 19-pixel shift.
            this.tabPanel.setSize(this.tabPanel.getSize().width, this.tabPanel.getSize().height - 57);
        }

    }

    public String getHelpURL() {
        return "ae_internal_group_policy_webvpn_tab_content_filtering_tab";
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return this.tabPanel;
    }

    @Override
    public void refresh() {
        if (this.refreshed) {
            return;
        }
        WebVpnPolicy settings = this.webvpnPage.getSettings();
        WebvpnFormPanel.bindCheckBoxGroup(this.filterEntries, settings.getHtmlContentFilter(), this.tabPanel.inheritCheckBox);
        this.refreshed = false;
    }

    @Override
    public void applyChanges() {
        WebVpnPolicy settings = this.webvpnPage.getSettings();
        // When inherit is checked the box states are not read; the filter is marked inherited
        // instead.
        if (this.tabPanel.inheritCheckBox.isSelected()) {
            settings.getHtmlContentFilter().inherit();
        } else {
            // With no box checked, an empty set is passed to setSet rather than inherit being
            // called.
            HashSet values = new HashSet();
            for (int i = 0; i < this.filterEntries.length; ++i) {
                if (!this.filterEntries[i].checkBox.isSelected()) continue;
                values.add(this.filterEntries[i].key);
            }
            settings.getHtmlContentFilter().setSet(values);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
