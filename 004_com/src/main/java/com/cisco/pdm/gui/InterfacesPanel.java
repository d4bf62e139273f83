package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.context.InterfacePanel;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

public final class InterfacesPanel extends Panel implements ApplicablePanel {
	private BasePanel2 configTabs = new BasePanel2();

	FirewallConfig deviceConfig;
	InterfacePanel controller;

	public InterfacesPanel() {
		setLayout(new BorderLayout());
		add(configTabs, BorderLayout.CENTER);
		//adding the panel
	}

	void loadDevice(FirewallConfig config){
		if ( controller == null ) {
			controller = new InterfacePanel(configTabs);
			bindController();
		}
		//there is no content for the tabbedPanel so pass in an empty String
		configTabs.setPanel("", controller);
		configTabs.validate();
	}

	public void applyChanges() throws IllegalArgumentException {
		configTabs.applyChanges();
	}

	public void discardChanges(){
		controller.onCancel();
	}

	public String getHelpModule() {
		return "config_interfaces";
	}

	public void showing() {
		controller.prepare();
	}

	/**
	 * True if the controller's apply button is enabled, showing unapplied
	 * changes were made.
	 */
	public boolean panelNeedsToBeApplied() {
		Button b = configTabs.getApplyButton();
		return b == null ? false : b.isEnabled();
	}

	public void resetTabs() {
		// Called when the page is entered: no unapplied edits yet, so Apply is off (as setPanel
		// leaves it). Reset (discardChanges) is not used here: it would re-enter the page.
		configTabs.getApplyButton().setEnabled(false);
	}

	// Gives the controller a reference back to this panel.
	public void bindController(){
		controller.panel = this;
	}

	public String getCurrentPath(){
		return "";
	}

	public void autoBrowseTo(String toRowStr){
		DMBrowser.completedAutoBrowsing(toRowStr);
		controller.prepare();
	}

	public void updateBrowser(){
		DMBrowser.updateBrowser();
	}
}
