/*
 * Holds two fixed-position checkboxes that choose whether reset replies are sent for denied
 * inbound and denied outbound TCP packets; nothing here reads or reacts to them.
 */
package com.cisco.pdm.gui;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TcpResetOptionsPanel extends JPanel {

	JCheckBox denyInboundBox = new JCheckBox();

	JCheckBox denyOutboundBox = new JCheckBox();

	public TcpResetOptionsPanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		this.setLayout(null);
		this.setSize(350, 120);
		// A null layout gives no preferred size from its children, so the 350 by 120 size is
		// copied in for any parent layout that asks.
		this.setPreferredSize(this.getSize());
		denyInboundBox.setText("Send reset reply for denied inbound TCP packets");
		denyInboundBox.setBounds(new Rectangle(16, 22, 313, 27));
		denyOutboundBox.setText("Send reset reply for denied outbound TCP packets");
		denyOutboundBox.setBounds(new Rectangle(16, 72, 321, 23));
		this.add(denyInboundBox, null);
		this.add(denyOutboundBox, null);
	}
}
