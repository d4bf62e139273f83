package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Container;

/**
 * Page that hosts the APCF package panel; ApcfProfilePage drives its content and button states.
 */
public class SslVpnSettingsPage extends PanelController {

	private ApcfPackagePanel contentPanel = null;
	private ApcfProfilePage controller = null;
	
	public SslVpnSettingsPage(TabPage tabPage, ManagerApplet applet) {
		super(tabPage, applet);
		
		contentPanel = new ApcfPackagePanel();
		controller = new ApcfProfilePage(contentPanel, applet, getApplyButton());
		
		// hide the up / down buttons when the context flag is set
		if(getContext().isEditable()){
			contentPanel.moveDownButton.setVisible(false);
			contentPanel.moveUpButton.setVisible(false);
		}
	}

	@Override
	public Container createContent() {
		return contentPanel;
	}

	@Override
	public void onOpen() {
		// Each open reloads from the current device's config and then refreshes the action states;
		// the Apply button is disabled afterwards.
		controller.showEntry(MainFrameController.currentDevice().getWebVpnConfig().getDnsSettings());
		controller.updateActionStates();

		getApplyButton().setEnabled(false);
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isValid() {
		// Always valid; this page checks no input.
		return true;
	}
	


}
