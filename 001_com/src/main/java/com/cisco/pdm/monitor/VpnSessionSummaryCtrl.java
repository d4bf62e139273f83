/*
 * Shows the VLAN mapping part of the VPN session summary output in a text area. doWork fetches the
 * output and cuts it down, by a named section on devices with the IKEV2 feature or from a marker
 * line otherwise, and performAction displays the result.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionListener;

public class VpnSessionSummaryCtrl extends AuthorizedCommand implements ActionListener {
	private static final String COMMAND = "show vpn-sessiondb summary";
	/**
	 * This initializer runs after the superclass constructor, so getDialog already returns the
	 * panel passed to super.
	 */
	private VlanMappingSessionsPanel view = (VlanMappingSessionsPanel)super.getDialog();
	private String summaryText = "";

	public VpnSessionSummaryCtrl() {
		super(new VlanMappingSessionsPanel());
	}

	@Override
	public void doWork(Object target) throws Exception {
	    if((String)target != null) {
			CommandExecutor helper = MainFrameController.getConfigHelper();
			summaryText = helper.handleWithTimeout((String)target);
			// Failed authorization leaves empty text, which skips the trimming below.
			if (!checkAuth((String)target, summaryText)) summaryText = "";
	    } else {
	        summaryText = "";
	    }
	    if(summaryText.length() > 0) {
	    	if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
	    		// When the section is not found, a fixed message is shown instead.
	    		summaryText = VpnSessionSummaryPanel.extractSection("Active VLAN Mapping Session Summary", summaryText);
	    		if (summaryText == null) {
	    			summaryText = "No VLAN Mapping sessions to display";
	    		}
	    	} else {
	        // Without the feature, the text from the marker line to the end is kept; if the marker
	        // is absent, the whole output stays.
	        int index = summaryText.indexOf("Active VLAN Mapping Sessions:");
	        if(index != -1)
	            summaryText = summaryText.substring(index);
	    	}
	    }
	}

	@Override
	public void performAction() {
		view.textArea.setText(summaryText);
		// The caret is reset so the view starts at the top of the new text.
		view.textArea.setCaretPosition(0);
	}

	@Override
	public Object getTarget() {
		return COMMAND;
	}

}
