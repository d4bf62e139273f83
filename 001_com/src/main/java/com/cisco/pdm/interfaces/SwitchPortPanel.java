/*
 * Lays out switch port settings for one interface with absolute positioning: every component gets
 * fixed pixel bounds, and the two titled sub-panels also use a null layout so their children are
 * placed the same way. The constructor runs layoutComponents, which sets texts and bounds, puts
 * the mode and VLAN controls and the isolated option into their titled panels, and finally fills
 * the duplex and speed combos. Only the widgets are built here; SwitchportConfig supplies just the
 * combo option lists.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for configuring Switch port on an interface.
 * 
 */
public final class SwitchPortPanel extends JPanel {
	/**
	 * An exception during layout is printed and swallowed, leaving the panel partly built.
	 */
	public 	SwitchPortPanel() {
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	JLabel switchPortLabel = new JLabel();
	JCheckBox isolatedCheck = new JCheckBox();
	TitledPanel modeVlanPanel = new TitledPanel();
	ButtonGroup modeGroup = new ButtonGroup();
	JRadioButton accessRadio = new JRadioButton();
	JRadioButton trunkRadio = new JRadioButton();
	JLabel interfaceNameLabel = new JLabel();
	WrappingLabel isolatedNoteText = new WrappingLabel();
	TitledPanel isolatedPanel = new TitledPanel();
	JLabel vlanIdLabel = new JLabel();
	javax.swing.JTextField vlanIdField = new javax.swing.JTextField();
	WrappingLabel vlanNoteText = new WrappingLabel();
	JTextField vlanIdsField = new JTextField();
	JLabel vlanIdsLabel = new JLabel();
	JCheckBox switchPortCheck = new JCheckBox();
	JLabel duplexLabel = new JLabel();
	JLabel speedLabel = new JLabel();
	JComboBox duplexCombo = new JComboBox();
	JComboBox speedCombo = new JComboBox();
	JLabel nativeVlanLabel = new JLabel();
	JTextField nativeVlanField = new JTextField();
	JCheckBox nativeVlanCheck = new JCheckBox();

	void layoutComponents() throws Exception {
		switchPortLabel.setText("Switch Port:");
		switchPortLabel.setBounds(new Rectangle(15, 0, 65, 24));
		// With a null layout the bounds set here are used exactly; the preferred size of 480 x 365
		// must enclose them, and the lowest row, duplex and speed at y 331 with height 24, ends at
		// 355.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(480, 365));
		
		accessRadio.setText("Access");
		accessRadio.setBounds(new Rectangle(9, 22, 63, 23));
		trunkRadio.setText("Trunk");
		trunkRadio.setBounds(new Rectangle(9, 81, 53, 23));
		modeVlanPanel.setLayout(null);
		modeVlanPanel.setTitle("Mode and VLAN IDs");
		// The mode panel runs from y 25 to 238 and the isolated panel starts at 240, so enlarging
		// one means moving the other.
		modeVlanPanel.setBounds(new Rectangle(14, 25, 450, 213));
		isolatedCheck.setText("Isolated");
		isolatedCheck.setBounds(new Rectangle(12, 18, 73, 23));
		interfaceNameLabel.setText("Ethernet0/0");
		interfaceNameLabel.setBounds(new Rectangle(85, 0, 92, 24));
		isolatedNoteText.setBounds(new Rectangle(21, 39, 426, 32));
		isolatedNoteText.setText("An isolated/protected port does not forward any traffic to any other isolated port within the same VLAN");
		isolatedPanel.setBounds(new Rectangle(14, 240, 450, 78));
		isolatedPanel.setLayout(null);
		vlanIdLabel.setText("VLAN ID:");
		vlanIdLabel.setBounds(new Rectangle(52, 49, 52, 24));
		vlanIdField.setBounds(new Rectangle(106, 49, 112, 24));
		vlanNoteText.setBounds(new Rectangle(7, 170, 434, 38));
		vlanNoteText.setText("VLAN ID must be in the range of 1 to 4090.  For access mode, only one VLAN ID is allowed.  For trunk mode, up to 20 comma-separated VLAN IDs can be entered.");
		vlanIdsField.setBounds(new Rectangle(107, 104, 112, 24));
		vlanIdsLabel.setText("VLAN IDs:");
		vlanIdsLabel.setBounds(new Rectangle(53, 104, 52, 24));
		nativeVlanField.setBounds(new Rectangle(297, 138, 112, 24));
		nativeVlanLabel.setText("Native VLAN ID:");
		nativeVlanLabel.setBounds(new Rectangle(215, 138, 80, 24));
		nativeVlanCheck.setText("Configure Native VLAN");
		nativeVlanCheck.setBounds(53, 138, 135, 24);
		switchPortCheck.setText("Enable SwitchPort");
		switchPortCheck.setBounds(new Rectangle(243, 0, 129, 24));
		duplexLabel.setText("Duplex:");
		duplexLabel.setBounds(new Rectangle(26, 331, 36, 24));
		speedLabel.setText("Speed:");
		speedLabel.setBounds(new Rectangle(282, 331, 36, 24));
		speedCombo.setBounds(new Rectangle(321, 331, 102, 24));
		duplexCombo.setBounds(new Rectangle(65, 331, 102, 24));
		modeVlanPanel.add(vlanIdField);
		modeVlanPanel.add(vlanIdLabel);
		modeVlanPanel.add(vlanIdsField);
		modeVlanPanel.add(vlanIdsLabel);
		modeVlanPanel.add(nativeVlanField);
		modeVlanPanel.add(nativeVlanLabel);
		modeVlanPanel.add(vlanNoteText);
		modeVlanPanel.add(trunkRadio);
		modeVlanPanel.add(accessRadio);
		modeVlanPanel.add(nativeVlanCheck);
		// One ButtonGroup makes Access and Trunk mutually exclusive; no radio is selected here, so
		// the group starts with neither chosen.
		modeGroup.add(trunkRadio);
		modeGroup.add(accessRadio);
		
		this.add(switchPortLabel, null);
		this.add(interfaceNameLabel);


 		this.add(modeVlanPanel);
		this.add(switchPortCheck);
		this.add(isolatedPanel);
		this.add(duplexLabel);
		this.add(speedLabel);
		this.add(duplexCombo);
		this.add(speedCombo);

		isolatedPanel.setTitle("Isolated");
		isolatedPanel.add(isolatedNoteText);
		isolatedPanel.add(isolatedCheck);
		
		// Runs last, after every component has been placed.
		this.populateCombos();
	}
	/**
	 * Items are added in array order, so combo indices match the indices of
	 * SwitchportConfig.DUPLEX_MODES and FAST_ETHERNET_SPEEDS; calling this again would add every
	 * item a second time.
	 */
	private void populateCombos()  {
		for (int i=0; i<SwitchportConfig.DUPLEX_MODES.length; i++)
			duplexCombo.addItem(
				SwitchportConfig.DUPLEX_MODES[i]);
		for (int i=0; i<SwitchportConfig.FAST_ETHERNET_SPEEDS.length; i++)
			speedCombo.addItem(
				SwitchportConfig.FAST_ETHERNET_SPEEDS[i]);
	}

}
