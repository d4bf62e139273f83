/*
 * Hosts three AAA configuration sub-panels (authentication, authorization, accounting) as tabs
 * inside a TabbedPagePanel and routes refresh, save and modification checks to the one that
 * selectedTab names. The constructor builds every sub-panel eagerly with the same host and applet.
 * It adds their components in a fixed order, selects the authentication tab and only then
 * registers itself as change listener, so that first selection never reaches changeTab. User tab
 * switches arrive through stateChanged and programmatic ones through setSelectedTab, and both go
 * through changeTab. After each tab refresh the save button follows the device's isModified flag.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.common.widgets.MessageArea;
import com.cisco.common.ui.TabbedPageHandler;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class AaaTabbedPanel extends ConfigPanel
implements ChangeListener, TabbedPageHandler {
	TabbedPagePanel tabbedPane = null;
	private AaaConfigPanel authenticationPanel;
	private AccountingConfigPanel accountingPanel;
	private AuthorizationConfigPanel authorizationPanel;
	/**
	 * Title of the tab this panel treats as current. Every dispatch method compares it with the
	 * three TAB_ constants, so a title that matches none of them makes those methods do nothing.
	 */
	private String selectedTab;

	/**
	 * Tab titles double as keys: they label the tabs, are looked up with indexOfTab and are
	 * compared with selectedTab, so renaming one affects all three uses.
	 */
	public final static String TAB_AUTHENTICATION = "Authentication";

	public final static String TAB_AUTHORIZATION = "Authorization";
	public final static String TAB_ACCOUNTING = "Accounting";
	public AaaTabbedPanel(PageHost container, ManagerApplet context) {
		super(container, context);
		tabbedPane = new TabbedPagePanel();
		authenticationPanel = new AaaConfigPanel(container, context);
		accountingPanel = new AccountingConfigPanel(container, context);
		authorizationPanel = new AuthorizationConfigPanel(container, context); 
		selectedTab = TAB_AUTHENTICATION;
		tabbedPane.tabbedPane.add(authenticationPanel.getComponent(), TAB_AUTHENTICATION);
		tabbedPane.tabbedPane.add(authorizationPanel.getComponent(), TAB_AUTHORIZATION);
		tabbedPane.tabbedPane.add(accountingPanel.getComponent(), TAB_ACCOUNTING);
		int tindex = tabbedPane.tabbedPane.indexOfTab(TAB_AUTHENTICATION);
        tabbedPane.tabbedPane.setSelectedIndex(tindex);
		tabbedPane.tabbedPane.addChangeListener(this);
		
	}
	
	@Override
	public Container getComponent () {
		return tabbedPane;
	}
	@Override
	public void save () {
		// Does not touch the sub-panels; it asks the main window frame to restore its currently
		// active tab by title, and any exception is printed and swallowed.
		try{
        String currentTabTitle = AsdmMainWindow.getMainWindow().getFrame().getActiveTabName();
        AsdmMainWindow.getMainWindow().getFrame().restoreTab(currentTabTitle);
		}
		catch(Exception ex)
		{ex.printStackTrace();}
	}

	
	@Override
	public void refresh() {
		// Only the tab named by selectedTab is reloaded; the other two keep what they last showed
		// until they are selected.
		refreshTab(selectedTab);
		this.getSaveButton().setEnabled(AsdmMainWindow.getFirePowerDevice().isModified());
	}
    private void refreshTab (String tabTitle)
    {
	
		// Authentication reloads through onOpen while the other two use refresh; an unknown title
		// reloads nothing but still updates the save button.
		if (tabTitle.equals(TAB_AUTHENTICATION))
			authenticationPanel.onOpen();
		else if (tabTitle.equals(TAB_AUTHORIZATION))
			authorizationPanel.refresh();
		else if (tabTitle.equals(TAB_ACCOUNTING))
		    accountingPanel.refresh();
		this.getSaveButton().setEnabled(AsdmMainWindow.getFirePowerDevice().isModified());
    }
    
	@Override
	public void stateChanged(ChangeEvent e) {
		
        // Reacts only to events from the inner tabbed pane and ignores them while it has no tabs;
        // after a switch any pending message is cleared.
        if ((e.getSource() == tabbedPane.tabbedPane) && (tabbedPane.tabbedPane.getTabCount()>0 )) {
        	changeTab(getSelectedTabTitle());
        	if (!MessageArea.isEmpty())
        		MessageArea.clear();
        }
        
	}  
	 
	public String getSelectedTab() {
		return selectedTab;
	}
	private void changeTab (String tabTitle) {
		// When isTabModified reports false for the outgoing tab the method returns at once, so
		// nothing is saved or refreshed and selectedTab keeps its old title.
		if (!isTabModified(selectedTab))
			return;
		// The outgoing tab is saved before the pane is moved and the incoming tab refreshed, and
		// selectedTab is assigned last, so saveTab still works on the old title.
		saveTab(selectedTab);
		int tindex = tabbedPane.tabbedPane.indexOfTab(tabTitle);
        tabbedPane.tabbedPane.setSelectedIndex(tindex);
        refreshTab(tabTitle);
		selectedTab = tabTitle;
	}
	private void saveTab (String tabTitle)
	{
		// Authentication commits through onUpdate, the other two through saveSelected; an unknown
		// title saves nothing.
		if (tabTitle.equals(TAB_AUTHENTICATION))
		      authenticationPanel.onUpdate();
		else if (tabTitle.equals(TAB_ACCOUNTING))
			accountingPanel.saveSelected();
		else if (tabTitle.equals(TAB_AUTHORIZATION))
			authorizationPanel.saveSelected();
	}
	@Override
	public void saveSelected() {
		saveTab(selectedTab);
	}
	
	private boolean isTabModified (String tabTitle)
	{
		// Defaults to false, so an unrecognised title counts as unmodified; for authentication the
		// result is authenticationPanel.isValid().
		boolean modified = false;
		if (tabTitle.equals(TAB_AUTHENTICATION))
			modified = authenticationPanel.isValid();
		else if (tabTitle.equals(TAB_ACCOUNTING))
			modified = accountingPanel.isModified2();
		else if (tabTitle.equals(TAB_AUTHORIZATION))
			modified = authorizationPanel.isModified2();
		return modified;
	}
	@Override
	public boolean isModified2() {
		return isTabModified(selectedTab);
	}
    
	@Override
	public boolean isTabValid () {
		ConfigPanel panel = getCurrentTabPanel();
		// With no panel matched for selectedTab the current tab counts as invalid instead of
		// failing on null.
		return panel != null ? panel.isTabValid() : false;
	}
	@Override
	public void setSelectedTab (String tabTitle)
	{
		changeTab(tabTitle);
		// The message area is reset with null only after the switch has run.
		MessageArea.setMessage(null); 
	}
	  @Override
	  public void clearMessages() {
		  MessageArea.clear();
	  }
	  @Override
	  public String getSelectedTabTitle ()
	    {
	    	int tabIndex = tabbedPane.tabbedPane.getSelectedIndex();
	    	int tabCount = tabbedPane.tabbedPane.getTabCount();
	    	// An index outside 0..tabCount-1, such as -1 when nothing is selected, yields an empty
	    	// string, which matches none of the TAB_ constants.
	    	return
	    	(tabIndex < 0 || tabIndex >= tabCount) ? "" : tabbedPane.tabbedPane.getTitleAt(tabIndex);
	    }
	  private ConfigPanel getCurrentTabPanel() { 
			ConfigPanel panel = null;
			if (selectedTab.equals(TAB_AUTHENTICATION))
				panel = authenticationPanel;
			else if (selectedTab.equals(TAB_ACCOUNTING))
				panel = accountingPanel;
			else if (selectedTab.equals(TAB_AUTHORIZATION))
				panel = authorizationPanel;
			return panel;
		}
	
}
