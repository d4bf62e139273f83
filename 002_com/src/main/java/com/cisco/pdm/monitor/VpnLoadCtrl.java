package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.BackgroundMonitorCtrl;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ActionListener;

public class VpnLoadCtrl extends BackgroundMonitorCtrl implements ActionListener {

	
	private final String VPN_COMMAND = "show vpn load-balancing";
	
	/**
	 * Runs after super(...) returns, so getView() yields the panel passed in the constructor.
	 */
	VpnLoadPanel view=(VpnLoadPanel)super.getView();
	private String output;
	
	 public VpnLoadCtrl() {
	        super(new VpnLoadPanel());
	 }
	 
	 @Override
	 public void doWork(Object command) throws Exception {
		 // Raw output is stored unchecked. refreshRows shows it as is.
		 output = AsdmMainWindow.getCliRunner().execute((String)command);
		 return;
	 }
	 
    @Override
    public void refreshRows() {
    			    			
		view.textArea.setText(output);
		view.textArea.setCaretPosition(0);
    }
	 
	@Override
	public Object getCommand() {
		return VPN_COMMAND;
	}

}
