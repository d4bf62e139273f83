package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.panel.SearchActions;
import com.cisco.pdm.panel.TabbedPanel2;
import com.cisco.pdm.ui.AbstractSetupPanel;
import com.cisco.pdm.ui.AzoresHostManager;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ReflectiveConfigPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Tabbed System configuration panel with Context Management and Device Management tabs.
 * Application mode 2 or 4 also adds a Switch tab.
 */
public class SystemConfigurationPanel extends TabbedPanel2 {

    private static final String contextTabTitle = "Context Management";
    private static final String deviceTabTitle = "Device Management";
    private static final String systemTitle = "System";
    /**
     * Separates path segments, so the parent path passed to both pages is "System!Configuration!".
     */
    private static final String pathSeparator = "!";
    private static final String configurationTitle = "Configuration";
    /**
     * The tab selected the first time rebuildTabs runs.
     */
    private static       String initialTabTitle = contextTabTitle;
    
    /* Whether the tabs have already been built and the initial tab selected. */
    
    private boolean initialized3 = false; 

    /* The context and device management panels managed by this panel.  These
     * are constructed once at construction time and reloaded when the tabs
     * are rebuilt. */
    
    private ConfigTreePage contextPanel;   // Context Management tab. 
    private DeviceAdminPage   devicePanel;    // Device Management tab. 
    
    /* Optional content of the Switch tab when the tabs are rebuilt. */
    
    private Component switchPanel = null;

    public SystemConfigurationPanel(int appMode, ManagerApplet mgr) {
        
        super("SystemConfiguration", mgr);

        /* Instantiate the context and device management panels with their tab
         * titles and the path of their parent panel. */
        
        String parentPath = systemTitle + pathSeparator + configurationTitle + pathSeparator;
     	contextPanel = new ConfigTreePage(contextTabTitle,parentPath,mgr,appMode);
     	devicePanel = new DeviceAdminPage(deviceTabTitle,parentPath,mgr);

    	// The Switch tab is added only here, for application mode 2 or 4. Clicking its tab button
    	// moves focus to the selected page's search field.
    	if (appMode == 2 || appMode == 4) {
        	switchPanel = AzoresHostManager.getInstance(mgr).getMainPanel();
        	addTab("Switch", ImageResources.chassisImage, switchPanel);
	        int tabIndex = getTabs().indexOfTab("Switch");
	        AbstractButton tabButton = getTabs().getButtons()[tabIndex];
	        if (tabButton != null)
	            tabButton.addActionListener(new ActionListener() {
	                @Override
	                public void actionPerformed(ActionEvent e) {
	                    // The selected page must implement SearchActions, or this cast fails.
	                    SearchActions tP = (SearchActions)getSelectedComponent();
	                    if (tP != null)
	                        tP.focusSearch();
	                }
	            });
		}
    }
    
    /**
     * Have the context and device management panels store their bookmarks.
     */
    
    public void enableChildPanels() {
        contextPanel.storeBookmarks(true);
        devicePanel.storeBookmarks(true);
    }

    /**
     * Refresh the tabs without forcing them to be rebuilt.
     */
    
    public void refreshTabs() {
        rebuildTabs(false);
    }
    
    /**
     * Rebuild and load the context and device administration tabs if either (a) it
     * has not been initialized or (b) we've been explicitly requested to do so.
     * 
     * @param forcePageRedisplay  Indicator showing whether we should forcibly
     *        refresh the context and device tabs, even if they previously existed.
     */
    
    public void rebuildTabs(boolean forcePageRedisplay) {

        // The tabs are rebuilt on the first call or when forced. clearTabs also removes the Switch
        // tab added in the constructor, and it comes back only if switchPanel is set.
        if (!initialized3 || forcePageRedisplay) {
            
            /* Clear the old tabs and add the context and device tab panels. */
            
            clearTabs();
            addTab(contextTabTitle, ImageResources.securityContextLargeImage, contextPanel, 'C');
            addTab(deviceTabTitle, ImageResources.deviceAdminImage, devicePanel, 'D');
            if (switchPanel != null)
                addTab("Switch", ImageResources.chassisImage, switchPanel, 'S');
            // Lays out the new tabs before the pages are loaded.
            validate();
            
            /* Load both panels from the current device. */
            
            contextPanel.load(MainFrameController.currentDevice());
            devicePanel.load(MainFrameController.currentDevice());
            
            // Bookmarks are stored only after both pages have loaded from the current device.
            enableChildPanels();
        }
        
        /* On the first call select the initial tab; afterwards return focus
         * to the selected tab page. */
        
        if (!initialized3) {
            // The flag is set before selectTab so later calls take the focus branch. That branch
            // expects the selected page to be an AbstractSetupPanel.
            initialized3 = true;
            selectTab(initialTabTitle);
        } else
            ((AbstractSetupPanel)getSelectedComponent()).focusSearch(); 
    }

    /**
     * Handle pending changes before switching from the current tab page to
     * another one.  The user may apply or discard the changes, or cancel the
     * page change.
     */
    
    @Override
    protected boolean allowPageChange(Component fromTabPage, Component toTabPage) {
        if (hasPendingChanges()) {
            int answer = FrameDialog.showOptionDialog(
                    this,
                    "Unapplied Changes",
                    ValidationMessages.unappliedChangesWarning,
                    1,
                    "Apply Changes",
                    "Discard Changes",
                    "Cancel",
                    null,
                    null);
           
           // 1 applies the changes, 0 discards them, and any other answer (Cancel) keeps the
           // current tab. An IllegalArgumentException during apply also blocks the change.
           if (answer == FrameDialog.RESULT_OK)
               try {
                   applyChanges();
               }
               catch (IllegalArgumentException ex) {
                   return false;
               }
           else if (answer == FrameDialog.RESULT_CANCEL)
                discardChanges();
           else    
                return false;
        }
        
        /* When switching to the switch tab on this device family, validate it
         * and make sure its view is installed. */
        
		if (MainFrameController.currentDevice().isFwsmFamily() && toTabPage == AzoresHostManager.getInstance(getHost()).getMainPanel()) {
			// Invalid switch input keeps the user on the current tab.
			if (!AzoresHostManager.getInstance(getHost()).validateInput())
				return false;
			
			ensureSwitchTab(toTabPage);
		}
        
        // The outgoing page is cleared only once the change has been allowed.
        if (fromTabPage instanceof AbstractSetupPanel)
            ((AbstractSetupPanel)fromTabPage).clearPanel();
          
        return true;
    }
    
    /**
     * Perform a standard show page operation, ensuring that focus is returned to the
     * caller's search text field.
     */
    
    @Override
    protected void showPage(String identifier) {
        // Every tab page must implement SearchActions, because both the focus call and the help
        // lookup below cast the selected page to it.
        super.showPage(identifier);
        
        /* Retrieve the selected tab page. */
        
        Component tabPage = getSelectedComponent();
      
        /* If this is the switch configuration page, make sure its tree is shown. */
        
        ensureSwitchTab(tabPage);
      
        /* Ensure focus is directed to the tree pane's path search field. */

        ((SearchActions)tabPage).focusSearch();
        HelpContext.showHelp(((SearchActions)getSelectedComponent()).getSelectedPath());
      }
      
    /**
     * Apply the pending changes of the selected tab page.
     */
    
    private void applyChanges() {
        SearchActions tP = (SearchActions)getSelectedComponent();
        if (tP != null)
            tP.hideSearch();
    }
    
    /**
     * Request an internal reset of the currently selected tab.
     */
    
    public void resetTab() {
        String identifier = getSelectedTitle();
        selectTab(identifier);
    }
    
    /**
     * Determine whether the selected tab page has pending changes.
     * 
     * @return true if there are pending changes, false otherwise or if no
     *         tab page is selected.
     */

    public boolean hasPendingChanges() {
        SearchActions tP = (SearchActions)getSelectedComponent();
        if (tP != null)
            return tP.isSearchVisible();
        else
            return false;
    }
    
    /**
     * Apply the pending changes of the selected tab page.
     */
    
    public void saveCurrentPanel() {
        SearchActions tP = (SearchActions)getSelectedComponent();
        if (tP != null)
            tP.hideSearch();        
    }
    
    /**
     * Discard the pending changes of the selected tab page.
     */
    
    public void discardChanges() {
        SearchActions tP = (SearchActions)getSelectedComponent();
        if (tP != null)
            tP.showSearch();        
    }
    
    /**
     * Ensure the Switch tab shows the feature tree of the switch page when it
     * does not yet have a view.
     * @param toTabPage  Target tab.
     */

    private void ensureSwitchTab(Component toTabPage) {
        // Only the switch configuration page is affected. Its tab component must be a JScrollPane,
        // and the feature tree is wrapped in a new scroll pane only when the viewport has no view.
        if (toTabPage == AzoresHostManager.getInstance(getHost()).getMainPanel()) {
            int tabIndex = getTabs().indexOfTab("Switch");
            JTree tree = ((ReflectiveConfigPanel)toTabPage).getFeatureTree();
            JScrollPane scrollPane = (JScrollPane)getTabs().getComponentAt(tabIndex);
            if (scrollPane.getViewport().getView() == null)
                getTabs().setComponentAt(tabIndex, new JScrollPane(tree));
        }
     }
}
