/*
 * Shows VPN cluster load text in a read-only, monospaced text area placed in the scroll pane
 * inherited from TablePage, with an empty description.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.TablePage;

import java.awt.Dimension;

import javax.swing.JTextArea;

public class VpnClusterLoadsPanel extends TablePage {

	static String TITLE = "VPN Cluster Loads";

	JTextArea loadsArea = new JTextArea();
	
	public static String NOT_IN_CLUSTER_MESSAGE = "This server does not participate in a VPN load balancing cluster.";
	
	public VpnClusterLoadsPanel() {
		super(TITLE, "");
		
		// The text area replaces the scroll pane's view, and the pane is then added to a single
		// growing column through the form builder.
		scrollPane.setViewportView(loadsArea); 
		loadsArea.setFont( DialogConstants.MONOSPACED_FONT);
		loadsArea.setEditable(false);
		loadsArea.setBackground(AsdmConstants.controlColor);
		loadsArea.setEnabled(true);
		scrollPane.setPreferredSize(new Dimension(600, 400)); 
	    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
	    builder.appendLine(scrollPane);
	}

}
