/*
 * Shows a read-only license page. The constructor builds a SetupWizardPanel2 and fills in its link
 * and a serial-number hint from the remote device; on open, the Apply and Reset buttons are
 * hidden, and nothing is ever validated or saved.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.net.URL;

import javax.swing.JPanel;

public class LicensePanel extends PanelController{

    JPanel view = null;

    public LicensePanel(TabPage t, ManagerApplet mgr)
    {
        super(t, mgr);

        view =  new SetupWizardPanel2(mgr);
        setMode(4);

        // Any failure here, such as the device lookup, is printed, and fields not yet set stay as
        // the panel built them.
        try{
	    	((SetupWizardPanel2)view).licenseLink.setText("www.vendor.example/go/license");
	    	((SetupWizardPanel2)view).licenseLink.setUrl(new URL("http://www.vendor.example/go/license"));
	    	((SetupWizardPanel2)view).serialNumberLabel.setText("(Please use SSM Serial number '"
	    			+ TrendMicroManager.getInstance(mgr).getRemoteDevice().getSerialNumber() +"' for "+
	    			AsdmDeviceUtils.getContextTypeName()+" registration)");
        }
        catch(Exception e){
        	e.printStackTrace();
        }

    }

    @Override
    public Container createContent() {
        return view;
    }

    @Override
    public void onOpen() {
    	//hide the Apply/Reset buttons in this panel
    	getApplyButton().setVisible(false);
    	getResetButton().setVisible(false);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
    	return true;
    }

}
