/*
 * Hosts the authentication, authorization and accounting settings as three tabs in one tab folder,
 * each tab backed by its own sub-panel. currentTab is the shared state: prepare, reset, isBusy and
 * isValid each dispatch on it to one of the three sub-panels. Tab clicks arrive through
 * actionPerformed and go to switchTab, and autoBrowseTo takes the same route before reporting
 * completion to the browser. A switch goes ahead only when validateTab for the current tab returns
 * true; the old sub-panel is then reset and the new one prepared.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the main tabbed panel used in the tree navigation for 
 * AAA
 *
 */
public final class AaaPanel extends ChangeApplier
  implements ActionListener, BrowserApi {

    public static final String AUTHENTICATION_TAB  =   "Authentication";
    public static final String AUTHORIZATION_TAB   =   "Authorization";
    public static final String ACCOUNTING_TAB      =   "Accounting";
    
    /**
     * Package-visible holder whose tabFolder receives the three sub-panel views; the tab titles
     * given to it are the same strings compared against currentTab.
     */
    TabbedFolderPanel            tabPanel                = null;
  
    private AaaServerGroupPanel  authenticationPanel;
    private AaaSettingsPanel     accountingPanel;
    private AaaServerGroupPanel2  authorizationPanel;
    /**
     * Title of the selected tab; it starts as AUTHENTICATION_TAB and is changed only at the end of
     * switchTab.
     */
    private String               currentTab;

    /**
     * Constructor which sets up the listener for the tab panels
     */
    public AaaPanel(BasePanel2 basePanel) {
        super(basePanel);
        tabPanel = new TabbedFolderPanel();
        authenticationPanel = new AaaServerGroupPanel(basePanel);
        accountingPanel = new AaaSettingsPanel(basePanel);
        authorizationPanel = new AaaServerGroupPanel2(basePanel);
        tabPanel.tabFolder.addActionListener(this);
        tabPanel.tabFolder.add(authenticationPanel.getView(), AUTHENTICATION_TAB);
        tabPanel.tabFolder.add(authorizationPanel.getView(), AUTHORIZATION_TAB);
        tabPanel.tabFolder.add(accountingPanel.getView(), ACCOUNTING_TAB);
        // Index 0 is the first tab added, Authentication, which matches the currentTab set on the
        // next line.
        tabPanel.tabFolder.toFront(0);
        this.currentTab = AUTHENTICATION_TAB;
    }

    /**
     * Returns the panel holding the tabs.
     */
    public Panel getView() {
        return tabPanel;
    }

    public void onEnter() {
        try {
            // Any exception while setting the label is swallowed, so onEnter always returns
            // normally.
            AppContext.getInstance().teaSetWidget.setLabel("Authentication/Authorization/Accounting");
        } catch (Exception e) {}
    }

    /**
     * Make sure the panel has the proper settings before 
     * having it be displayed
     */
    public void prepare() {
        // Readies only the current tab's sub-panel, disables the shared Apply button and shows the
        // current title in the label font, which is how switchTab marks the selected tab.
        showTabPanel(currentTab);
        getContext().getApplyButton().setEnabled(false);
        tabPanel.tabFolder.setTabFont(currentTab, UiConstants.labelFont);
    }

    /**
     * Prepares the panel of the given tab.
     */
    private void showTabPanel(String tab) {
        if(tab.equals(AUTHENTICATION_TAB )) {
            authenticationPanel.prepare();
        }
        else if(tab.equals(AUTHORIZATION_TAB)) {
            authorizationPanel.prepare();
        }
        else if(tab.equals(ACCOUNTING_TAB)) {
            accountingPanel.prepare();
        }
    }

    /**
     * Called when one of the tabs is selected.
     */
    public void actionPerformed(ActionEvent e) {
        // Only events from the folder are handled, and the action command is taken as the title of
        // the tab to switch to; during auto-browsing the browser is not updated here, because
        // autoBrowseTo reports completion itself.
        if(e.getSource() == tabPanel.tabFolder) {
            switchTab(e.getActionCommand());
            if(!DMBrowser.isAutoBrowsing()){
                DMBrowser.updateBrowser();
            }
        }
    }

    public String getCurrentTab() {
        return currentTab;
    }

    /**
     * Will change the tab and data displayed in a panel.
     */
    private void switchTab(String newTab) {
        // Brings the current tab back to front first, so that if validation refuses the switch the
        // folder still shows the tab that currentTab names.
        tabPanel.tabFolder.toFront(currentTab);
        if(!validateTab(currentTab)) {
            return;
        }
        leaveTab(currentTab);
        tabPanel.tabFolder.toFront(newTab);
        tabPanel.tabFolder.setTabFont(currentTab, UiConstants.standardFont);
        tabPanel.tabFolder.setTabFont(newTab, UiConstants.labelFont);
        showTabPanel(newTab);
        currentTab = newTab;
    }

    /**
     * A title that matches none of the three constants resets nothing.
     */
    private void leaveTab(String tab) {
        if(tab.equals(AUTHENTICATION_TAB)) {
            authenticationPanel.reset();
        }
        else if(tab.equals(ACCOUNTING_TAB)) {
            accountingPanel.reset();
        }
        else if(tab.equals(AUTHORIZATION_TAB)) {
            authorizationPanel.reset();
        }
    }

    /**
     * Called when the entire panel is being reset
     */
    public void reset() {
        leaveTab(currentTab);
    }

    /**
     * Returns true if the given tab may be left
     */
    private boolean validateTab(String tab) {
        // An unknown title leaves result false, which makes switchTab keep the current tab.
        boolean result = false;
        if(tab.equals(AUTHENTICATION_TAB)) {
            result = authenticationPanel.isBusy();
        }
        else if(tab.equals(ACCOUNTING_TAB)) {
            result = accountingPanel.isBusy();
        }
        else if(tab.equals(AUTHORIZATION_TAB)) {
            result = authorizationPanel.isBusy();
        }
        return result;
    }

    public boolean isBusy() {
        return validateTab(currentTab);
    }

    public boolean isValid() {
        // Returns false when currentTab matches none of the three tabs.
        ChangeApplier cp = getActiveTabPanel();
        if(cp != null) {
            return cp.isValid();
        }	
        else {
            return false;
        }
    }

    public void autoBrowseTo(String tabName) {
        switchTab(tabName);
        // Completion is reported right after switchTab, whether or not the switch was accepted.
        DMBrowser.completedAutoBrowsing(null);
    }

    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }

    public String getCurrentPath() {
        // Reads the title from the folder itself rather than from currentTab.
        return tabPanel.tabFolder.getCurrentTab();
    }

    private ChangeApplier getActiveTabPanel() {
        ChangeApplier retval = null;

        if(currentTab.equals(AUTHENTICATION_TAB)) {
            retval = authenticationPanel;
        }
        else if(currentTab.equals(ACCOUNTING_TAB)) {
            retval = accountingPanel;
        }
        else if(currentTab.equals(AUTHORIZATION_TAB)) {
            retval = authorizationPanel;
        }

        return retval;
    }

} // end of class AaaPanel
