/*
 * Lays out two mutually exclusive source choices at absolute coordinates in a 580 by 380 panel.
 * One is a remote URL group with protocol, host, username and password; the other is a local group
 * with a path field and Browse button. It has no behaviour of its own; the widgets are
 * package-visible fields that SoftwareUpdatePanel reads and wires directly.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

/**
 * Specify the source of a sensor software update: a URL on a remote
 * server or a file on this client.
 */
public class UpdateSourcePanel extends Panel
{
	AlignedLabel descriptionText = new AlignedLabel();
	Checkbox remoteServerCheckbox = new Checkbox();
	LayoutPanel urlGroup = new LayoutPanel();
	Label urlLabel = new Label();
	/**
	 * Left empty here; SoftwareUpdatePanel adds the protocol items.
	 */
	Choice protocolChoice = new Choice();
	Label schemeSeparatorLabel = new Label();
	InputField hostField = new InputField();
	Label usernameLabel = new Label();
	InputField usernameField = new InputField();
	Label passwordLabel = new Label();
	InputField passwordField = new InputField(7);
	Checkbox localClientCheckbox = new Checkbox();
	LayoutPanel localPathGroup = new LayoutPanel();
	Label localPathLabel = new Label();
	InputField localPathField = new InputField();
	DialogButton browseLocalButton = new DialogButton();
	/**
	 * Both source checkboxes join this group, which makes them radio buttons. No initial choice is
	 * set here; SoftwareUpdatePanel.prepare selects the remote one.
	 */
	CheckboxGroup sourceGroup = new CheckboxGroup();

	public UpdateSourcePanel()
	{
		// Layout failures are only printed, so construction returns even if some widgets were not
		// placed.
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
		setLayout(null);
		setSize(580, 380);
		descriptionText.setText("Update the sensor by specifying the URL or local path where the update image is located.  If the image "
						+ "resides on a remote server, it must be accessible by the sensor using the selected protocol.");
		descriptionText.setBounds(new Rectangle(10, 10, 560, 50));
		remoteServerCheckbox.setLabel("Update is located on a remote server and is accessible by the sensor");
		remoteServerCheckbox.setBounds(new Rectangle(10, 60, 400, 28));
		remoteServerCheckbox.setCheckboxGroup(sourceGroup);
		urlGroup.setTitle("");
		urlGroup.setMode(4);
		urlGroup.setBounds(new Rectangle(20, 98, 540, 124));
		// The content panels of both groups drop their layout managers too, so child bounds are
		// relative to the group.
		urlGroup.getContentPanel().setLayout(null);
		urlLabel.setText("URL:");
		urlLabel.setBounds(new Rectangle(10, 10, 100, 28));
		protocolChoice.setBounds(new Rectangle(122, 12, 50, 28));
		schemeSeparatorLabel.setText("://");
		schemeSeparatorLabel.setBounds(new Rectangle(184, 10, 20, 28));
		hostField.setBounds(new Rectangle(216, 10, 200, 28));
		usernameLabel.setText("Username:");
		usernameLabel.setBounds(new Rectangle(10, 48, 100, 28));
		usernameField.setBounds(new Rectangle(122, 48, 225, 28));
		passwordLabel.setText("Password:");
		passwordLabel.setBounds(new Rectangle(10, 86, 100, 28));
		passwordField.setBounds(new Rectangle(122, 86, 225, 28));
		urlGroup.getContentPanel().add(urlLabel, null);
		urlGroup.getContentPanel().add(protocolChoice, null);
		urlGroup.getContentPanel().add(schemeSeparatorLabel, null);
		urlGroup.getContentPanel().add(hostField, null);
		urlGroup.getContentPanel().add(usernameLabel, null);
		urlGroup.getContentPanel().add(usernameField, null);
		urlGroup.getContentPanel().add(passwordLabel, null);
		urlGroup.getContentPanel().add(passwordField, null);
		localClientCheckbox.setLabel("Update is located on this client");
		localClientCheckbox.setBounds(new Rectangle(10, 238, 200, 28));
		localClientCheckbox.setCheckboxGroup(sourceGroup);
		localPathGroup.setTitle("");
		localPathGroup.setMode(4);
		// The local group starts at y 269, just under its checkbox at y 238, which itself sits
		// below the URL group's bottom at 222 (98 + 124).
		localPathGroup.setBounds(new Rectangle(20, 269, 540, 48));
		localPathGroup.getContentPanel().setLayout(null);
		localPathLabel.setText("Local File Path:");
		localPathLabel.setBounds(new Rectangle(10, 10, 100, 28));
		localPathField.setText("");
		localPathField.setBounds(new Rectangle(122, 10, 225, 26));
		browseLocalButton.setLabel("Browse Local...");
		browseLocalButton.setBounds(new Rectangle(405, 10, 125, 28));
		localPathGroup.getContentPanel().add(localPathLabel, null);
		localPathGroup.getContentPanel().add(localPathField, null);
		localPathGroup.getContentPanel().add(browseLocalButton, null);
		// Components are added in their top-to-bottom visual order; the groups' children were
		// already added to their content panels above.
		add(descriptionText, null);
		add(remoteServerCheckbox, null);
		add(urlGroup, null);
		add(localClientCheckbox, null);
		add(localPathGroup, null);
	}
}
