/*
 * Lays out a network address form: an optional row of access-type radio buttons, an interface
 * combo, an IP address field, and a mask row and a prefix-length row of which only one is visible.
 * The maskType value picks which of the two is shown; setMaskType stores a new value and calls
 * updateVisibility, and buildLayout ends with the same call so the first display matches the
 * default.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NetworkAddressPanel extends JPanel {
	
	/**
	 * Holds the three access-type radio buttons so only one can be selected; none is selected at
	 * the start.
	 */
	final ButtonGroup accessTypeGroup = new ButtonGroup();
	
	final JRadioButton asdmRadio = new JRadioButton("ASDM/HTTPS");
	final JRadioButton telnetRadio = new JRadioButton("Telnet");
	final JRadioButton sshRadio = new JRadioButton("SSH");
	
	final JComboBox interfaceCombo = new JComboBox();
	final JTextField ipAddressField = new JTextField();
	
	final JLabel maskLabel = new JLabel("Mask:");
	final SubnetMaskComboBox maskField = new SubnetMaskComboBox();
	
	final JLabel prefixLengthLabel = new JLabel("Prefix Length:");
	final JTextField prefixLengthField = new JTextField();

	// 512 selects the mask field, any other value the prefix length field
	int maskType = 512;
	
	/**
	 * The no-argument form includes the access-type row.
	 */
	public NetworkAddressPanel() {
		this(true);
	}
	
	public NetworkAddressPanel(boolean showAccessType) {
		try {
			buildLayout(showAccessType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when the value is unchanged; from the default of 512, setMaskType(512) leaves
	 * the view as it is, while any other value hides the mask row and shows the prefix length row.
	 */
	public void setMaskType(int type) {
		if (type != maskType) {
			maskType = type;
			updateVisibility();
		}
	}
	
	private void updateVisibility() {
		// All four components are first made visible and then two are hidden, so the result
		// depends only on the current maskType and not on what was shown before.
		maskLabel.setVisible(true);
		maskField.setVisible(true);
		prefixLengthLabel.setVisible(true);
		prefixLengthField.setVisible(true);

		if (maskType == 512) {
			prefixLengthLabel.setVisible(false);
			prefixLengthField.setVisible(false);
		}
		else {
			maskLabel.setVisible(false);
			maskField.setVisible(false);
		}
	}
	
	private void buildLayout(boolean showAccessType) {
		ipAddressField.setColumns(14);
		interfaceCombo.setPreferredSize(new Dimension(14, 20));
		maskField.setPreferredSize(new Dimension(14, 20));
		
		ExtendedFormBuilder accessTypeBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
		accessTypeBuilder.appendLineTriple(asdmRadio, telnetRadio, sshRadio);
		
		// Three columns: label, gap and field; the mask and prefix rows use appendLinePair with
		// their own label components so their visibility can be switched.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref", this, true);
		if (showAccessType) {
			mainBuilder.appendLabelledLine("Access Type:", accessTypeBuilder.getPanel());
		}
		
		mainBuilder.appendLabelledLine("Interface Name:", interfaceCombo);
		mainBuilder.appendLabelledLine("IP Address:", ipAddressField);
		// Both alternatives are added to the layout; updateVisibility hides one of them.
		mainBuilder.appendLinePair(maskLabel, maskField);
		mainBuilder.appendLinePair(prefixLengthLabel, prefixLengthField);
		
		accessTypeGroup.add(asdmRadio);
		accessTypeGroup.add(telnetRadio);
		accessTypeGroup.add(sshRadio);

		updateVisibility();
	}

}
