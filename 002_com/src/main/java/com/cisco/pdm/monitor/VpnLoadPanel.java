/*
 * Builds a monitor panel titled "VPN Group Loads" that shows a read-only text area inside its
 * scroll pane.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.CommonFonts;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.monitor.ScrollMonitorPanel;
import com.cisco.pdm.pdmdata.AsdmConstants;

import java.awt.Dimension;

import javax.swing.JTextArea;

public class VpnLoadPanel extends ScrollMonitorPanel {

	public static String NO_CLUSTER_MESSAGE =  "This server does not participate in a VPN load balancing cluster.";
	static String GROUP_LOADS_TITLE = "VPN Group Loads";
	
	JTextArea textArea = new JTextArea();

	public VpnLoadPanel() {	
		super(GROUP_LOADS_TITLE, "");
		scrollPane.setViewportView(textArea);
		textArea.setFont(CommonFonts.TEXT_FONT);
		textArea.setEditable(false);
		textArea.setBackground(AsdmConstants.TEXT_BACKGROUND);
		textArea.setEnabled(true);
		
		// FormBuilder uses this 600 by 400 pixel preferred size for the scroll pane's "pref:grow"
		// column, which can still grow wider.
		scrollPane.setPreferredSize(new Dimension(600, 400));
		
		new FormBuilder("pref:grow", this).appendComponent(scrollPane);
	}
}
