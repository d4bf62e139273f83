/*
 * Shows a fixed-size form for a username, a password and a password confirmation beneath a
 * description. Every widget is placed by absolute pixel bounds because the layout manager is null.
 * Nothing here compares the two password fields or reads any value.
 */
package com.cisco.pdm.context;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.cisco.ui.widgets.WrappingLabel;

public final class CredentialsPanel extends JPanel
{
	WrappingLabel descriptionLabel = new WrappingLabel();
	JLabel passwordLabel = new JLabel();
	JLabel usernameLabel = new JLabel();
	JTextField usernameField = new JTextField();
	JLabel confirmLabel = new JLabel();
	JPasswordField passwordField = new JPasswordField();
	JPasswordField confirmField = new JPasswordField();

	/**
	 * Default constructor
	 */
	public CredentialsPanel()
	{
		super();
		// Exceptions during setup are printed and swallowed, so the constructor always returns a
		// panel, possibly partly filled.
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{
		// With a null layout each child needs explicit bounds, since a child added without
		// setBounds keeps a zero size and never shows.
		this.setLayout(null);
		this.setSize(new Dimension(393, 197));
		// The preferred size is pinned to 393 by 197 so enclosing layouts reserve room for the
		// absolutely placed children.
		this.setPreferredSize(this.getSize());
		descriptionLabel.setText("If the {0} server requires username and password, please enter it here.");
		passwordLabel.setBounds(new Rectangle(56, 107, 104, 28));
		passwordLabel.setText("Password:");
		usernameLabel.setBounds(new Rectangle(56, 69, 114, 28));
		usernameLabel.setText("Username:");
		usernameField.setBounds(new Rectangle(172, 69, 120, 24));
		descriptionLabel.setBounds(new Rectangle(27, 9, 350, 48));
		confirmLabel.setText("Confirm Password:");
		confirmLabel.setBounds(new Rectangle(56, 148, 112, 28));
		passwordField.setBounds(new Rectangle(172, 109, 120, 24));
		confirmField.setBounds(new Rectangle(172, 148, 120, 24));
		this.add(usernameLabel, null);
		this.add(passwordLabel, null);
		this.add(confirmLabel, null);
		this.add(usernameField, null);
		this.add(passwordField, null);
		this.add(confirmField, null);
		this.add(descriptionLabel);
	}

}
