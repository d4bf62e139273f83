/*
 * Provides the functions tab page of the WebVPN policy form by mapping ten checkboxes of a
 * FunctionsPanel to keys of the policy's functions filter. refresh passes the entries, the filter
 * and the inherit box to WebvpnFormPanel.bindCheckBoxGroup. applyChanges writes back either
 * inherit or the set of checked keys. validate checks dependencies between boxes. The controller
 * given to the constructor must be a WebvpnFormPanel, since getSettings is read from it on each
 * refresh and apply.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

public class FunctionsTab implements TabbedPageController.TabPage {
    private static final int WIDTH_SHIFT = 95;
    private static final int Y_SHIFT = 19;
    private WebvpnFormPanel webvpnPage;
    private FunctionsPanel functionsPanel = new FunctionsPanel();
    private boolean refreshed = false;
    /**
     * Ten entries pair each box with its filter key; the URL entry alone is created with negated
     * set.
     */
    private FunctionEntry[] functionEntries = new FunctionEntry[]{new FunctionEntry(this.functionsPanel.urlEntryBox, "url-entry", true), new FunctionEntry(this.functionsPanel.fileServerAccessBox, "file-access"), new FunctionEntry(this.functionsPanel.fileServerEntryBox, "file-entry"), new FunctionEntry(this.functionsPanel.fileServerBrowsingBox, "file-browsing"), new FunctionEntry(this.functionsPanel.outlookProxyBox, "mapi"), new FunctionEntry(this.functionsPanel.portForwardBox, "port-forward"), new FunctionEntry(this.functionsPanel.applyWebAclBox, "filter"), new FunctionEntry(this.functionsPanel.httpProxyBox, "http-proxy"), new FunctionEntry(this.functionsPanel.autoAppletBox, "auto-download"), new FunctionEntry(this.functionsPanel.citrixBox, "citrix")};

    FunctionsTab(TabbedPageController tabbedPage, int mode) {
        this.webvpnPage = (WebvpnFormPanel)tabbedPage;
        this.adjustLayoutForMode(mode);
    }

    // In mode 1 the inherit box is hidden and the remaining controls move up.
    private void adjustLayoutForMode(int mode) {
        int x;
        int y;
        if (mode == 1) {
            this.functionsPanel.inheritBox.setVisible(false);
            Point p = this.functionsPanel.urlEntryBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.urlEntryBox.setLocation(x, y);
            p = this.functionsPanel.fileServerAccessBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.fileServerAccessBox.setLocation(x, y);
            p = this.functionsPanel.portForwardBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.portForwardBox.setLocation(x, y);
            p = this.functionsPanel.outlookProxyBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.outlookProxyBox.setLocation(x, y);
            p = this.functionsPanel.fileServerEntryBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.fileServerEntryBox.setLocation(x, y);
            p = this.functionsPanel.fileServerBrowsingBox.getLocation();
            // This line and the next pair reuse x and y from the file server entry box. Browsing
            // shares its x of 18, and the web ACL box shares its old y of 93, so both still land
            // exactly 19 pixels higher: the ACL box goes from (254, 93) to (254, 74).
            this.functionsPanel.fileServerBrowsingBox.setLocation(x, p.y - 19);
            p = this.functionsPanel.applyWebAclBox.getLocation();
            this.functionsPanel.applyWebAclBox.setLocation(p.x, y);
            p = this.functionsPanel.httpProxyBox.getLocation();
            this.functionsPanel.httpProxyBox.setLocation(p.x, p.y - 19);
            p = this.functionsPanel.autoAppletBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.autoAppletBox.setLocation(x, y);
            p = this.functionsPanel.citrixBox.getLocation();
            x = p.x;
            y = p.y - 19;
            this.functionsPanel.citrixBox.setLocation(x, y);
            Rectangle bounds = this.functionsPanel.checkboxPanel.getBounds();
            // For FunctionsPanel's 560 by 170 group box, this gives 465 by 151.
            int realWidth = bounds.width - 95;
            int realHeight = bounds.height - 19;
            this.functionsPanel.checkboxPanel.setBounds(bounds.x, bounds.y, realWidth, realHeight);
            // The 580 by 400 panel becomes 580 by 343, a cut of 57 pixels, three times the shift.
            this.functionsPanel.setSize(this.functionsPanel.getSize().width, this.functionsPanel.getSize().height - 57);
        }

    }

    public String getHelpURL() {
        return "ae_internal_group_policy_webvpn_tab_functions_tab";
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return this.functionsPanel;
    }

    @Override
    public void refresh() {
        if (this.refreshed) {
            return;
        }
        WebVpnPolicy settings = this.webvpnPage.getSettings();
        WebvpnFormPanel.bindCheckBoxGroup(this.functionEntries, settings.getFunctionsFilter(), this.functionsPanel.inheritBox);
        this.refreshed = false;
    }

    @Override
    public void applyChanges() {
        WebVpnPolicy settings = this.webvpnPage.getSettings();
        // A checked inherit box wins over the other box states, which are then not saved.
        if (this.functionsPanel.inheritBox.isSelected()) {
            settings.getFunctionsFilter().inherit();
        } else {
            // Keys of checked boxes are collected in a set; with none checked, an empty set is
            // stored through setSet.
            HashSet values = new HashSet();
            for (int i = 0; i < this.functionEntries.length; ++i) {
                if (!this.functionEntries[i].checkBox.isSelected()) continue;
                values.add(this.functionEntries[i].key);
            }
            settings.getFunctionsFilter().setSet(values);
        }
    }

    @Override
    public boolean validate() {
        // Both checks are skipped while inherit is checked, since no box state is saved then.
        if (!this.functionsPanel.inheritBox.isSelected()) {
            String andText;
            // Entry or browsing without file server access only warns: the message is shown with
            // type 1 and validation still passes.
            if (!this.functionsPanel.fileServerAccessBox.isSelected()) {
                boolean entry = this.functionsPanel.fileServerEntryBox.isSelected();
                boolean brows = this.functionsPanel.fileServerBrowsingBox.isSelected();
                if (entry || brows) {
                    // With both boxes checked, outStr is "file server entry and file server
                    // browsing " and s is "s", giving the plural "settings"; with only browsing
                    // checked, outStr is "file server browsing " and s is empty.
                    andText = entry && brows ? "and " : "";
                    String s = entry && brows ? "s" : "";
                    String outStr;
                    outStr = entry ? "file server entry " : "";
                    outStr = outStr + andText;
                    outStr = outStr + (brows ? "file server browsing " : "");
                    PromptDialog.displayTitledMessage(this, "WebVPN Functions", "You enabled " + outStr + "without enabling file server access.  The " + outStr + "setting" + s + " will take effect only after file server access is enabled.", 1);
                }
            }
            // Auto applet download needs at least one of port forwarding, Outlook proxy or http
            // proxy; otherwise a type 2 message is shown and validate returns false, the only case
            // that fails.
            if (this.functionsPanel.autoAppletBox.isSelected() && !this.functionsPanel.portForwardBox.isSelected() && !this.functionsPanel.outlookProxyBox.isSelected() && !this.functionsPanel.httpProxyBox.isSelected()) {
                andText = "Auto applet download can be enabled only when port forwarding, Outlook/Exchange proxy, or http proxy is also enabled.";
                PromptDialog.displayTitledMessage(this, "WebVPN Functions", andText, 2);
                return false;
            }
        }
        return true;
    }
}
