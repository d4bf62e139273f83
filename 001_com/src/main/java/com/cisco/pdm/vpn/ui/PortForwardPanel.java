/*
 * Lays out four labelled text fields for a port forwarding entry (local TCP port, remote server,
 * remote TCP port and description) at fixed pixel positions. The panel holds no logic; its fields
 * are package-private for other code in the package to fill and read.
 */
package com.cisco.pdm.vpn.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PortForwardPanel extends JPanel {

	JLabel localPortLabel = new JLabel ();
	JTextField localPortField = new JTextField ();
	JLabel remoteServerLabel = new JLabel ();
	JTextField remoteServerField = new JTextField ();
	JLabel remotePortLabel = new JLabel ();
	JTextField remotePortField = new JTextField ();
	JLabel descriptionLabel = new JLabel ();
	JTextField descriptionField = new JTextField ();
	
	public PortForwardPanel() {
		// A layout failure is only printed, which leaves the panel partly built.
		try {
			buildLayout ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	private void buildLayout () throws Exception {
		// With no layout manager, every component needs setBounds. The fixed 478x257 size is also
		// made the preferred size, so containers that size by preference keep it.
		this.setLayout(null);
		this.setSize(new Dimension(478, 257));
		this.setPreferredSize(this.getSize());
		
		localPortLabel.setText("Local TCP Port:");
		// Labels sit at x=34 and fields at x=143, and rows step 47 pixels down: y = 40, 87, 134,
		// 181.
		localPortLabel.setBounds(new Rectangle(34, 40, 105, 23)); 
		localPortField.setBounds(new Rectangle(143, 40, 119, 25)); 

		remoteServerLabel.setText("Remote Server:");
		remoteServerLabel.setBounds(new Rectangle(34, 87, 102, 25)); 
		remoteServerField.setBounds(new Rectangle(143, 87, 304, 25)); 

		remotePortLabel.setText("Remote TCP Port:");
		remotePortLabel.setBounds(new Rectangle(34, 134, 105, 23)); 
		remotePortField.setBounds(new Rectangle(143, 134, 119, 23)); 

		descriptionLabel.setText("Description:");
		descriptionLabel.setBounds(new Rectangle(34, 181, 104, 25)); 
		descriptionField.setBounds(new Rectangle(143, 181, 300, 25)); 

		this.add(localPortLabel, null);
		this.add(remoteServerLabel, null);
		this.add(descriptionLabel, null);
		this.add(remotePortLabel, null);
		this.add(localPortField, null);
		this.add(remoteServerField, null);
		this.add(descriptionField, null);
		this.add(remotePortField, null);
	}
}
