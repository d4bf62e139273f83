package com.cisco.pdm.ui;

import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration panel for AAA Setup.
 * <p/>
 * 3 tabs - Authentication, Authorization and Accounting.
 */

public final class AaaPanel extends PanelController
        implements ChangeListener, BrowserCallback {

    public static final String AUTHENTICATION_TAB = "Authentication";
    public static final String AUTHORIZATION_TAB = "Authorization";
    public static final String ACCOUNTING_TAB = "Accounting";

    TabbedContainerPanel tabs = null;

    private AaaServerGroupsPanel authenticationPanel;
    private AaaAccountingPanel accountingPanel;
    private AaaConfigPanel authorizationPanel;

    private String currentTab;

    /**
     * Creates a new instance of AaaPanel.
     * <p/>
     * Initializes all required tabs, and listeners.
     *
     * @param tabPage  TabPage in which the panel is created in.
     * @param context  Current Appcontext.
     */
    public AaaPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        this.tabs = new TabbedContainerPanel();
        this.authenticationPanel = new AaaServerGroupsPanel(tabPage, context);
        this.accountingPanel = new AaaAccountingPanel(tabPage, context);
        this.authorizationPanel = new AaaConfigPanel(tabPage, context);

        // Must match the tab selected below, since switchTab validates and saves whichever tab
        // this names.
        currentTab = AUTHENTICATION_TAB;

        tabs.tabs.add(authenticationPanel.createContent(), AUTHENTICATION_TAB);
        tabs.tabs.add(authorizationPanel.createContent(), AUTHORIZATION_TAB);
        tabs.tabs.add(accountingPanel.createContent(), ACCOUNTING_TAB);
        int index = tabs.tabs.indexOfTab(AUTHENTICATION_TAB);
        tabs.tabs.setSelectedIndex(index);
        // Registered after the initial selection, so selecting the first tab does not run
        // switchTab.
        tabs.tabs.addChangeListener(this);
    }

    /**
     * Create and return the content pane for this tabbed controller.
     *
     * @return content pane of controller.
     */
    @Override
    public Container createContent() {
        return tabs;
    }


    /**
     * Close control.
     * <p/>
     * Re-applies the frame's current page path.
     */
    @Override
    public void onClose() {
        try {
            String pagePath = MainFrameController.getInstance2().getPagePath();
            MainFrameController.getInstance2().showLocation(pagePath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Command to open panel.
     * <p/>
     * Initiate loading of data from device into gui.
     * Enable/disable based on config state.
     */
    @Override
    public void onOpen() {
        loadTab(currentTab);

        // set 'apply' button based on current modified state
        getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    }


    /**
     * Load the given tab.
     */
    private void loadTab(String tab) {
        // Tab titles are compared with the constants. Any other string loads nothing, but the
        // Apply state is still refreshed.
        if (tab.equals(AUTHENTICATION_TAB)) {
            authenticationPanel.onOpen();
        }
        else if (tab.equals(AUTHORIZATION_TAB)) {
            authorizationPanel.onOpen();
        }
        else if (tab.equals(ACCOUNTING_TAB)) {
            accountingPanel.onOpen();
        }

        // set 'apply' button based on current modified state
        getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    }


    /**
     * Tab switch over.
     * <p/>
     * Handle new tab selection.
     * <p/>
     * Only switch, if the changes were saved.
     */
    @Override
    public void stateChanged(ChangeEvent e) {

        // check for this specific source, ignore all others
        if (e.getSource() == tabs.tabs) {

            // ignore changes while there are no tabs
            int tabCount = tabs.tabs.getTabCount();
            if (tabCount <= 0) {
                return;
            }

            // getLocation gives the newly selected title, while currentTab still names the tab
            // being left.
            switchTab(getCurrentPath());
            if (!BrowseHistory.isBusy()) {
                BrowseHistory.recordLocation();
            }
        }
    }

    /**
     * Returns the last valid tab.
     *
     * @return currentTab.
     */
    public String getCurrentTab() {
        return currentTab;
    }

    /**
     * Switches to the given tab.
     */
    private void switchTab(String tab) {

        // An invalid current tab blocks the switch: nothing is saved or loaded and currentTab
        // keeps the old name.
        if (!validateTab(currentTab)) {
            tabs.tabs.removeChangeListener(this);
            tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(currentTab));
            tabs.tabs.addChangeListener(this);
            return;
        }

        // The old tab is saved before the new one is loaded, so its edits reach the device config
        // first.
        saveTab(currentTab);

        // When called from showLocation, this is the line that selects the tab. When called from
        // stateChanged, the index is already selected.
        tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(tab));
        loadTab(tab);

        currentTab = tab;	// only set once switched

    }


    /**
     * Update the given tab.
     */
    private void saveTab(String tab) {
        if (tab.equals(AUTHENTICATION_TAB)) {
            authenticationPanel.onUpdate();
        }
        else if (tab.equals(ACCOUNTING_TAB)) {
            accountingPanel.onUpdate();
        }
        else if (tab.equals(AUTHORIZATION_TAB)) {
            authorizationPanel.onUpdate();
        }
    }

    /**
     * Update control.
     * <p/>
     * Update the current tab.
     */
    @Override
    public void onUpdate() {
        saveTab(currentTab);
    }

    /**
     * Validate the given tab.
     * <p/>
     * Verify tab data is in correct format.
     */
    private boolean validateTab(String tab) {
        // An unknown tab name is reported as invalid.
        boolean valid = false;
        if (tab.equals(AUTHENTICATION_TAB)) {
            valid = authenticationPanel.isValid();
        }
        else if (tab.equals(ACCOUNTING_TAB)) {
            valid = accountingPanel.isValid();
        }
        else if (tab.equals(AUTHORIZATION_TAB)) {
            valid = authorizationPanel.isValid();
        }

        return valid;
    }


    /**
     * Is Valid ?
     * <p/>
     * is the current tab valid ?
     */
    @Override
    public boolean isValid() {
        return validateTab(currentTab);
    }


    /**
     * Applies the changes of the current tab.
     */
    @Override
    public boolean applyChanges() {
        // Applies only the panel named by currentTab. Returns false if currentTab matches none of
        // them.
        PanelController panel = getActiveTab();
        if (panel != null) {
            return panel.applyChanges();
        }

        return false;
    }


    /**
     * Shows a specific location through the history mechanism.
     * <p/>
     * Switch the tab and call "onLoadComplete()" to enable the history mechanism.
     *
     * @param location identifies the new location.
     */
    @Override
    public void showLocation(String location) {
        // location is a tab title, as produced by getLocation.
        switchTab(location);
        BrowseHistory.onLoadComplete(null);
    }


    /**
     * Enable browse history mechanism.
     */
    @Override
    public void refresh() {
        BrowseHistory.recordLocation();
    }


    /**
     * Determine current page.
     */
    @Override
    public String getCurrentPath() {
        int index = tabs.tabs.getSelectedIndex();
        int count = tabs.tabs.getTabCount();
        String tab = "";

        // Empty string when nothing is selected or the index is out of range.
        if ((index >= 0) && (index < count)) {
            tab = tabs.tabs.getTitleAt(index);
        }

        return tab;
    }


    private PanelController getActiveTab() {

        PanelController panel = null;

        if (currentTab.equals(AUTHENTICATION_TAB)) {
            panel = authenticationPanel;
        }
        else if (currentTab.equals(ACCOUNTING_TAB)) {
            panel = accountingPanel;
        }
        else if (currentTab.equals(AUTHORIZATION_TAB)) {
            panel = authorizationPanel;
        }

        return panel;
    }

}
