/*
 * Wraps a BrowserPanel built from a URL and a menu name as the content of a PanelController page;
 * closing the page hides the apply and reset buttons.
 */
package com.cisco.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SfrPanelNode extends PanelController implements ActionListener {
	
	private BrowserPanel panel = null;	
	
	/**
	 * The BrowserPanel is created once here, and every createContent call returns that same
	 * instance.
	 */
	public SfrPanelNode(TabPage tabPage, ManagerApplet context,  String url, String menuName) {
		super(tabPage, context);
		/*
		 * Retrieve the page with the menu Name
		 */
		panel = new BrowserPanel(menuName, url);
	}

	@Override
	public Container createContent() {
		return panel;
	}	

	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == getExtraButton()) {

		}
	}
	
	@Override
	public void onClose() {
		getApplyButton().setVisible(false);
		getResetButton().setVisible(false);
	}
	
	
	@Override
	public void onOpen() {
		
	}

	@Override
	public void onUpdate() {
	
	}
}
