package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;

/**
 * Page panel that shows the APCF package table and lets the profile panel drive it and the shared
 * Apply button.
 */
public class CifsEncodingPagePanel extends ChangeApplier {
	private ApcfPackagePanel encodingTable = null;

	private ApcfProfilePanel encodingController = null;

	
/**
 *	CifsEncodingPagePanel class ctor
 */		
	public CifsEncodingPagePanel(BasePanel2 parentTab) {
		super(parentTab);

		encodingTable = new ApcfPackagePanel();
		// The controller gets the Apply button so it can enable it when the table changes.
		encodingController = new ApcfProfilePanel(encodingTable, getPrimaryButton());
	}
/**
 *	getView method returns the layout of the panel 
 */		
	public Panel getView() {
		// Null layout, sized to the table, so the table keeps its own bounds inside the wrapper.
		Panel view = new Panel(null);
		view.add(encodingTable);
		view.setSize(encodingTable.getSize());
		return view;
	}
	
    /**
     * Read data from the device and populate the display.
     */
    public void prepare()
    {
        encodingController.bindData(AppContext.getDevice().getWebVpnConfig().getDiffableContainer());
        encodingController.updateButtonStates();
        // Loading the device data is not a user change, so Apply starts disabled.
        getPrimaryButton().setEnabled(false);
    }
	    /** No data to reset */
    public void reset() { }
	public boolean isBusy(){
		return true;
	}

}
