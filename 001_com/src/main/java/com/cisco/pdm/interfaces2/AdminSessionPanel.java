/*
 * Lays out the administrative session form as label and field rows and shows either the subnet
 * mask row or the prefix length row. The fields are package-private, so the page class in the same
 * package reads and fills them directly. addressMode, changed through setAddressMode, decides
 * which mask row is visible and which field the page reads the mask from.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Administrative session configuration view presented in Quick Configure wizard.
 */
public final class AdminSessionPanel extends JPanel {
	// Components
	JLabel accessTypeLabel = new JLabel("Access Type:");

	JComboBox accessTypeBox = new JComboBox();

	JLabel interfaceNameLabel = new JLabel("Interface Name:");

	JComboBox interfaceBox = new JComboBox();

	JLabel ipAddressLabel = new JLabel("IP Address:");

	JTextField ipAddressField = new JTextField(24);

	JLabel subnetMaskLabel = new JLabel("Subnet Mask:");

	SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();

	JLabel prefixLengthLabel = new JLabel("Prefix Length:");

	JTextField prefixLengthField = new JTextField();

	// 512: IPv4 (subnet mask), 1024: IPv6 (prefix length)
	int addressMode = 512;

	public AdminSessionPanel() {
		buildLayout();
		updateVisibility();
	}

	void buildLayout() {
		
		 ExtendedFormBuilder builder = new ExtendedFormBuilder(
		        "pref,2dlu,pref", this, true);
		 
		 builder.append(accessTypeLabel, accessTypeBox);
		 builder.append(interfaceNameLabel, interfaceBox);
		 builder.append(ipAddressLabel, ipAddressField);
		 builder.append(subnetMaskLabel, netmaskField);
		 builder.append(prefixLengthLabel, prefixLengthField);
		 
		 interfaceBox.requestFocus();
		 
	}

	public void setAddressMode(int mode) {
		// Skips the refresh when the mode is unchanged, so the page's document listener can call
		// this on every keystroke without redoing the layout.
		if (mode != addressMode) {
			addressMode = mode;

			updateVisibility();
		}
	}

	private void updateVisibility() {
		// In IPv4 case, hide 'Prefix length' component and show 'Subnet mask'
		// component
		// while in IPv6 case, do the opposite
		subnetMaskLabel.setVisible(true);
		netmaskField.setVisible(true);
		prefixLengthLabel.setVisible(true);
		prefixLengthField.setVisible(true);

		// All four components were made visible first, so switching modes restores the pair that
		// the previous mode hid; only the pair for the other mode is hidden here.
		if (addressMode == 512) {
			prefixLengthLabel.setVisible(false);
			prefixLengthField.setVisible(false);
		} else {
			subnetMaskLabel.setVisible(false);
			netmaskField.setVisible(false);
		}
	}
}
