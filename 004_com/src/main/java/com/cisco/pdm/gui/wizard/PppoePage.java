/*
 * Collects PPPoE credentials and a PPP authentication mode for currentConfig's first interface.
 * The page is offered only when that interface reports isSlave(). The constructor lays out the
 * widgets and writes a description naming the interface. validateInput requires username and
 * password together and a matching confirmation.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class PppoePage extends ConfigPage
{
	Label titleLabel = new Label();
	AlignedLabel descriptionNote = new AlignedLabel();

	/**
	 * The username and password rows are children of this panel, so their bounds are relative to
	 * it. The authentication mode controls sit on the page itself, below the panel.
	 */
	BorderedPanel authGroupBox = new BorderedPanel();
	Label usernameLabel = new Label();
	TextField usernameField = new TextField();
	Label passwordLabel = new Label();
	TextField passwordField = new TextField();
	Label confirmPasswordLabel = new Label();
	TextField confirmPasswordField = new TextField();
	Label authModeLabel = new Label();
	Checkbox papCheckbox = new Checkbox();
	/**
	 * Groups PAP, CHAP and MSCHAP as exclusive radio buttons; PAP starts selected.
	 */
	CheckboxGroup authModeGroup = new CheckboxGroup();
	Checkbox chapCheckbox = new Checkbox();
	Checkbox mschapCheckbox = new Checkbox();

	public PppoePage(String pageTitle)
	{
		super(pageTitle);

		try
		{
			buildLayout();

			// Get interface labels
			Interface outside = currentConfig.getFirstInterface();
			// The description is built once here from nameif, so a name set later is not
			// reflected. A null nameif appears as the text "null" through string concatenation.
			String outside_name = outside.getNameIf();

			descriptionNote.setText("The " + FirewallUtils.getPlatformName() + " will be" +
									" the PPPoE client on the " + outside_name + " interface." +
									"  Please specify the PPPoE credentials.");

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		setLayout(null);
		setSize(480, 450);

		titleLabel.setBounds(2, 0, 478, 24);
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setText("  PPPoE");
		add(titleLabel);

		descriptionNote.setBounds(12, 36, 456, 36);
		add(descriptionNote);

		authGroupBox.setBounds(12, 80, 456, 160);
		authGroupBox.setLayout(null);
		authGroupBox.setOption(0);
		authGroupBox.setInnerBottom(2);
		authGroupBox.setInnerLeft(2);
		authGroupBox.setTitle("User Authentication");
		add(authGroupBox);

		usernameLabel.setBounds(20, 0, 150, 28);
		usernameLabel.setText("PPPoE Username:");
		authGroupBox.add(usernameLabel);

		usernameField.setBounds(180, 0, 150, 28);
		authGroupBox.add(usernameField);

		passwordLabel.setBounds(20, 40, 150, 28);
		passwordLabel.setText("PPPoE Password:");
		authGroupBox.add(passwordLabel);

		passwordField.setBounds(180, 40, 150, 28);
		// Masked with '*', as is the confirmation field.
		passwordField.setEchoChar('*');
		authGroupBox.add(passwordField);

		confirmPasswordLabel.setBounds(20, 80, 150, 28);
		confirmPasswordLabel.setText("Confirm PPPoE Password:");
		authGroupBox.add(confirmPasswordLabel);

		confirmPasswordField.setBounds(180, 80, 150, 28);
		confirmPasswordField.setEchoChar('*');
		authGroupBox.add(confirmPasswordField);

		authModeLabel.setBounds(20, 255, 120, 28);
		authModeLabel.setText("PPP Authentication:");
		add(authModeLabel);

		papCheckbox.setBounds(40, 290, 100, 28);
		papCheckbox.setCheckboxGroup(authModeGroup);
		papCheckbox.setState(true);
		papCheckbox.setLabel("PAP");
		add(papCheckbox);

		chapCheckbox.setBounds(40, 325, 100, 28);
		chapCheckbox.setCheckboxGroup(authModeGroup);
		chapCheckbox.setLabel("CHAP");
		add(chapCheckbox);

		mschapCheckbox.setBounds(40, 360, 100, 28);
		mschapCheckbox.setCheckboxGroup(authModeGroup);
		mschapCheckbox.setLabel("MSCHAP");
		add(mschapCheckbox);
	}

	public boolean isApplicable()
	{
		return currentConfig.getFirstInterface().isSlave();
	}

	public void activate()
	{
		super.activate();
	}

	public void saveSettings()
	{
		String username = getFieldText(usernameField);
		if (username.length() > 0)
		{
			String password = getFieldText(passwordField);
		}
	}

	public boolean validateInput()
	{
		String username = getFieldText(usernameField);
		String password = getFieldText(passwordField);
		String confirm = getFieldText(confirmPasswordField);

		// Username and password go together: entering either makes the other mandatory through
		// requireValue.
		if (password.length() > 0 && !requireValue(usernameField, usernameLabel))
		{
			return false;
		}

		if (username.length() > 0 && !requireValue(passwordField, passwordLabel))
		{
			return false;
		}

		// Compared even when both are empty, so leaving password and confirmation blank passes.
		if (!password.equals(confirm))
		{
			FeatureFlags.showErrorAndFocus(this, passwordField,
										  "The passwords do not match.  Please re-enter the passwords.");
			return false;
		}

		return true;
	}
}
