/*
 * Builds a fixed-size 575x470 status panel for a remote VPN connection. It holds a title, a tunnel
 * status line with a 16-pixel status icon at its left, a labeled detail text area, and Connect,
 * Disconnect and Refresh buttons along one bottom row at y=375. The constructor only creates and
 * positions the widgets and attaches no listeners, so any behavior has to be wired through the
 * package-visible fields.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.widgets.ImagePanel;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextArea;

public class VpnClientDetailPanel extends symantec.itools.widgets.BorderedPanel 
{
		Button disconnectButton = new Button();
	
		TextArea detailArea = new TextArea();
	
		Label detailLabel = new Label();
	
		Label titleLabel3 = new Label();
	
		Button refreshButton = new Button();
	
		Label tunnelLabel = new Label();
	
		Button connectButton = new Button();
	
		ImagePanel statusIcon = new ImagePanel();
	
		public VpnClientDetailPanel() 
		{
			// With a null layout the panel does no layout of its own, so every setBounds call
			// below is an absolute position inside the panel.
			setLayout(null);
			getInsets();
			setSize(575, 470);
			disconnectButton.setLabel("Disconnect");
			add(disconnectButton);
			disconnectButton.setBounds(200, 375, 100, 30);
			add(detailArea);
			detailArea.setBounds(10, 100, 500, 250);
			detailLabel.setText("VPN Client Detail:");
			add(detailLabel);
			detailLabel.setBounds(10, 70, 400, 30);
			titleLabel3.setText("Acme Easy VPN Remote Connection Status");
			add(titleLabel3);
			titleLabel3.setBounds(10, 10, 398, 26);
			refreshButton.setLabel("Refresh");
			add(refreshButton);
			refreshButton.setBounds(350, 375, 100, 30);
			tunnelLabel.setText("Tunnel established to 203.0.113.1");
			add(tunnelLabel);
			tunnelLabel.setBounds(32, 30, 400, 30);
			connectButton.setLabel("Connect");
			add(connectButton);
			connectButton.setBounds(50, 375, 106, 30);
			add(statusIcon);
			statusIcon.setBounds(10, 40, 16, 16);
		}

}
