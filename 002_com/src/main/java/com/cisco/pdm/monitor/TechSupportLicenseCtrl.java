/*
 * Runs "show tech-support license" and shows the raw output in the view's text area. doWork stores
 * the text in output, and refreshRows puts it in the area and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorCtrl;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;

public class TechSupportLicenseCtrl extends MonitorCtrl {

	String output;
	
	private static final String TECH_SUPPORT_COMMAND = "show tech-support license";

	private TechSupportLicensePanel view;
	
	public TechSupportLicenseCtrl() {
		super(new TechSupportLicensePanel());
		view = (TechSupportLicensePanel)getView();
	}
	
    @Override
    protected synchronized void clearContents() {
    	// Empties the text area before the base class clears its own state.
    	view.outputArea.setText("");
    	super.clearContents();
    }
    
	@Override
	public void doWork(Object o) throws Exception {
		
		// When the monitoring view is not shown, output keeps its previous value.
		if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
			Log.debug("SmartLicenseMonitoringCtrl:doWork:!view");
			return;
		}
		
		String c = (String)o;
		
		if (c != null) {
			// On a multi-context device the command runs in the system context.
			if (AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
	        	output = AsdmMainWindow.getCliRunner().executeInContext("changeto system", c, true, null, null);
	        } else {
	        	output = AsdmMainWindow.getCliRunner().execute((String)c);
	        }
			
			// Rejected output and a null command both leave an empty string, so refreshRows clears
			// the area instead of showing an error.
			if (!isValidOutput((String)o, output)) {// pdm error handling 
				output = "";
	        }
			
		} else {
			output = "";
		}

	}

	@Override
	public void refreshRows() {
		view.outputArea.setText(output);
		view.outputArea.setCaretPosition(0);
	}

	@Override
	public Object getCommand() {
		return TECH_SUPPORT_COMMAND;
	}

}
