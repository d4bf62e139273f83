/*
 * Runs "show vpn load-balancing" and shows its raw output in the view's loads area. doWork stores
 * the text in output, and performAction displays it and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionListener;

public class VpnLoadCtrl extends TableCommand implements ActionListener {

	
	private final String VPN_COMMAND = "show vpn load-balancing";
	
	/**
	 * Field initializers run after the super call, so getDialog already returns the panel created
	 * in the constructor.
	 */
	VpnClusterLoadsPanel view=(VpnClusterLoadsPanel)super.getDialog();
	private String output;
	
	 public VpnLoadCtrl() {
	        super(new VpnClusterLoadsPanel());
	 }
	 
	 @Override
	 public void doWork(Object command) throws Exception {
		 output = MainFrameController.getConfigHelper().handleWithTimeout((String)command);
		 return;
	 }
	 
    @Override
    public void performAction() {
    			    			
		view.loadsArea.setText(output);
		view.loadsArea.setCaretPosition(0);
    }
	 
	@Override
	public Object getTarget() {
		return VPN_COMMAND;
	}

}
