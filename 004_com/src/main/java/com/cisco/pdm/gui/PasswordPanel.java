/*
 * Builds a small fixed-layout panel that asks for a password. It shows a message naming the
 * product from FirewallUtils.getCscName, a label, and a masked text field that the rest of the
 * package reads.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class PasswordPanel
	extends Panel
{
	TextField passwordField = new TextField();
	Label passwordLabel = new Label();
	symantec.itools.widgets.AlignedLabel messageLabel = new symantec.itools.widgets.AlignedLabel();
	public PasswordPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
		}
	}

	private void initComponents()
	{
		try
		{
			setLayout(null);
			setSize(325, 90);
			// The echo character '*' hides what is typed; any setup exception is dropped, which
			// can leave the panel partly built.
			passwordField.setEchoChar('*');
			passwordField.setBounds(new Rectangle(106, 46, 125, 27));
			passwordLabel.setText("Password:");
			passwordLabel.setBounds(new Rectangle(28, 49, 71, 19));
			messageLabel.setText("Please enter password below to access " + FirewallUtils.getCscName() + ".");
			messageLabel.setBounds(new Rectangle(23, 12, 305, 26));
			add(messageLabel);
			add(passwordLabel);
			add(passwordField);
		}
		catch (Exception e)
		{

		}

	}
}
