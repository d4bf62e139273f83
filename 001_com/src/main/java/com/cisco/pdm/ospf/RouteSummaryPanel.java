/*
 * Swing panel with fixed pixel positions holding the OSPF process and area combos, the address
 * field, a subnet mask combo and the advertise check box. Its component fields are
 * package-private, so RouteSummaryController reads and fills them directly and registers its
 * listener on processCombo.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.SubnetMaskComboBox;

/**
 * Route summary (an address range) editor panel.
 *
 */
public final class RouteSummaryPanel extends JPanel {
	
	JLabel processLabel = new JLabel();
	JComboBox processCombo = new JComboBox();
	JComboBox areaCombo = new JComboBox();
	JLabel areaLabel = new JLabel();
	JLabel addressLabel = new JLabel();
	JTextField addressField = new JTextField();
	JLabel netmaskLabel = new JLabel();
	SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
	JCheckBox advertiseBox = new JCheckBox();

	public RouteSummaryPanel() {
		try {
			// Any exception during layout is only printed, so the panel is still built and the
			// removeAnyMask call below still runs.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		netmaskField.removeAnyMask();
	}

	void initComponents() throws Exception {
		// With a null layout the children give no preferred size, so the fixed 550 by 150 size is
		// copied into the preferred size for the dialog to use.
		this.setLayout(null);
		this.setSize(new Dimension(550, 150));
		this.setPreferredSize(this.getSize());
		processLabel.setText("OSPF Process:");
		this.add(processLabel);
		processLabel.setBounds(new Rectangle(24, 24, 85, 24));
		processCombo.setBounds(new Rectangle(119, 24, 108, 21));
		this.add(areaCombo);
		areaCombo.setBounds(348, 24, 132, 21);
		areaLabel.setText("Area ID:");
		this.add(areaLabel);
		areaLabel.setBounds(276, 24, 60, 24);
		addressLabel.setText("IP Address:");
		this.add(addressLabel);
		addressLabel.setBounds(24, 72, 72, 24);
		addressField.setBounds(new Rectangle(119, 73, 108, 24));
		netmaskLabel.setText("Netmask:");
		this.add(netmaskLabel);
		netmaskLabel.setBounds(276, 72, 60, 24);

		this.add(netmaskField);
		netmaskField.setBounds(348, 72, 132, 24);

		// Checked by default, so a new entry is advertised unless the user clears the box.
		advertiseBox.setSelected(true);
		this.add(advertiseBox);
		advertiseBox.setBounds(new Rectangle(24, 112, 520, 22));
		advertiseBox.setText("Advertise (set the address range status to advertise "
				       +"and generate a type 3 summary LSA)");
		// Bounds can be set before a component is added, so processCombo and addressField,
		// positioned earlier, are only added to the panel here.
		this.add(processCombo);	
		this.add(addressField);
	}
}
