/*
 * Lays out, with absolute coordinates, a fixed-size form for an interface's OSPF authentication.
 * It holds a read-only interface name, four mutually exclusive authentication choices, two masked
 * password fields and an Md5KeysPanel beneath them. The constructor builds everything through
 * buildUi. The widgets are package-private fields, reachable from other classes in the package,
 * and no listeners are attached here, so the panel only displays and collects input.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.MaskedPasswordField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class OspfAuthPanel extends JPanel {
	JLabel interfaceLabel = new JLabel();

	JTextField interfaceField = new JTextField();

	TitledPanel authGroupPanel = new TitledPanel();

	JRadioButton areaAuthButton = new JRadioButton();

	JRadioButton noAuthButton = new JRadioButton();

	JRadioButton passwordAuthButton = new JRadioButton();

	JRadioButton md5AuthButton = new JRadioButton();

	ButtonGroup authButtonGroup = new ButtonGroup();

	TitledPanel passwordPanel = new TitledPanel();

	JLabel enterPasswordLabel = new JLabel();

	MaskedPasswordField enterPasswordField = new MaskedPasswordField();

	JLabel reenterPasswordLabel = new JLabel();

	MaskedPasswordField reenterPasswordField = new MaskedPasswordField();

	Md5KeysPanel extraPanel = new Md5KeysPanel();

	/**
	 * Any exception from buildUi is printed and swallowed, so the panel is still constructed,
	 * possibly with only some of its widgets added.
	 */
	public OspfAuthPanel() {
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildUi() throws Exception {
		// With a null layout no component is sized automatically, so every child needs the
		// setBounds call near its add or it stays zero-sized and invisible. The preferred size is
		// copied from the 570x420 size so that an enclosing layout manager reserves that area.
		this.setLayout(null);
		this.setSize(new Dimension(570, 420));
		this.setPreferredSize(this.getSize());
		interfaceLabel.setText("Interface:");
		this.add(interfaceLabel);
		interfaceLabel.setBounds(24, 24, 60, 24);
		this.add(interfaceField);
		// Disabled so the interface name is shown but cannot be edited in this panel.
		interfaceField.setEnabled(false);
		interfaceField.setBounds(120, 24, 125, 24);
		authGroupPanel.setTitle("Authentication");
		authGroupPanel.setLayout(null);
		this.add(authGroupPanel);
		authGroupPanel.setBounds(24, 60, 528, 90);
		noAuthButton.setText("No authentication");
		authGroupPanel.add(noAuthButton);
		noAuthButton.setBounds(new Rectangle(20, 25, 132, 24));
		passwordAuthButton.setText("Password authentication");
		authGroupPanel.add(passwordAuthButton);
		passwordAuthButton.setBounds(new Rectangle(20, 55, 180, 24));
		areaAuthButton.setText("Area authentication, if defined");
		authGroupPanel.add(areaAuthButton);
		areaAuthButton.setBounds(280, 25, 240, 19);
		md5AuthButton.setText("MD5 authentication");
		authGroupPanel.add(md5AuthButton);
		md5AuthButton.setBounds(280, 55, 144, 24);
		passwordPanel.setTitle("Authentication Password");
		passwordPanel.setLayout(null);
		this.add(passwordPanel);
		passwordPanel.setBounds(24, 156, 528, 65);
		enterPasswordLabel.setText("Enter Password:");
		passwordPanel.add(enterPasswordLabel);
		enterPasswordLabel.setBounds(new Rectangle(20, 25, 100, 24));
		passwordPanel.add(enterPasswordField);
		enterPasswordField.setBounds(new Rectangle(126, 25, 100, 24));
		reenterPasswordLabel.setText("Re-enter Password:");
		passwordPanel.add(reenterPasswordLabel);
		reenterPasswordLabel.setBounds(new Rectangle(294, 25, 120, 24));
		passwordPanel.add(reenterPasswordField);
		reenterPasswordField.setBounds(new Rectangle(414, 25, 100, 24));
		// Placed at y=228, just below the password box, which ends at 156+65=221.
		extraPanel.setBounds(24, 228, 528, 180);
		this.add(extraPanel);
		// Grouping the four buttons makes selecting one clear the others; no setSelected call is
		// made, so none is selected at first.
		authButtonGroup.add(areaAuthButton);
		authButtonGroup.add(noAuthButton);
		authButtonGroup.add(passwordAuthButton);
		authButtonGroup.add(md5AuthButton);
	}
}
