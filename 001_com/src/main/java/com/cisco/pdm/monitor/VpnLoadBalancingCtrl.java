/*
 * Fetches the raw VPN load-balancing show output in doWork and displays it unparsed in the panel's
 * text area in performAction; text carries the output between the two steps.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionListener;

public class VpnLoadBalancingCtrl extends TableCommand implements ActionListener {
	private final String COMMAND = "show vpn load-balancing";
	VpnClusterLoadsPanel view;
	private String text;

	public VpnLoadBalancingCtrl() {
		super(new VpnClusterLoadsPanel());
		view = (VpnClusterLoadsPanel) super.getDialog();
	}

	@Override
	public void doWork(Object target) throws Exception {
		CommandExecutor helper = MainFrameController.getConfigHelper();
		// Sends the target, which getTarget sets to COMMAND.
		this.text = helper.handleWithTimeout((String) target);
	}

	@Override
	public void performAction() {
		view.loadsArea.setText(text);
		// Moving the caret to 0 scrolls the area back to the start of the output.
		view.loadsArea.setCaretPosition(0);
	}

	@Override
	public Object getTarget() {
		return COMMAND;
	}


}
