/*
 * Builds a static form for an FTP mount point and keeps each input as a package-visible field, so
 * other code reads and fills the values directly. The layout runs top to bottom: an enable
 * checkbox, the mount-point name and server, an "FTP Mount Options" section with exclusive
 * active/passive mode radios, the path to mount, and an "Authentication" section with user name,
 * password and confirmation. Nothing here loads, saves or validates data. Any exception raised
 * while laying out is printed and swallowed, which leaves the panel partly built.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FtpMountPanel extends JPanel
{
	JCheckBox mountPointCheck = new JCheckBox("Enable mount point");

	JLabel mountPointLabel = new JLabel();

	JTextField mountPointNameField = new JTextField();

	JLabel serverLabel = new JLabel();

	JTextField serverField = new JTextField();

	JLabel modeLabel = new JLabel("Mode: ");

	JRadioButton activeModeRadio = new JRadioButton("Active Mode");

	JRadioButton passiveModeRadio = new JRadioButton("Passive Mode");

	ButtonGroup modeGroup = new ButtonGroup();

	JLabel pathLabel = new JLabel("Path to Mount:");

	JTextField pathField = new JTextField();

	JLabel userLabel = new JLabel("User Name:");

	JTextField userField = new JTextField();

	JLabel passwordLabel = new JLabel("Password:");

	MaskedPasswordField passwordField = new MaskedPasswordField();

	JLabel confirmLabel = new JLabel("Confirm Password:");

	MaskedPasswordField confirmField = new MaskedPasswordField();

	public FtpMountPanel()
	{
		try
		{
			initLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initLayout() throws Exception
	{
		// The column spec has five entries. The checkbox therefore spans all five, and each
		// labelled field spans the four columns after its label.
		FormBuilder fb = new FormBuilder("pref, lgap, pref, rgap,pref", this, true);

		fb.appendSpan(mountPointCheck, 5);
		fb.append("Mount-Point Name:", mountPointNameField, 4);
		fb.appendLineAligned("Server Name or IP Address:", serverField, 4);

		fb.appendSeparator("FTP Mount Options");

		// Grouping the two radios makes them mutually exclusive. At most one mode can be selected
		// at a time.
		modeGroup.add(activeModeRadio);
		modeGroup.add(passiveModeRadio);

		// set passive mode as default
		passiveModeRadio.setSelected(true);

		// Passive is passed before active, so the default choice appears first in the row.
		fb.appendLabeledPair("Mode:", passiveModeRadio, activeModeRadio);

		fb.appendLineAligned("Path to Mount:", pathField, 4);

		fb.appendSeparator("Authentication");

		fb.appendLineAligned("User Name:", userField, 4);
		fb.appendLineAligned("Password:", passwordField, 4);
		fb.appendLineAligned("Confirm Password:", confirmField, 4);
	}
}
