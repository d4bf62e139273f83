/*
 * Builds a fixed-coordinate form for auto update settings. It has an enable checkbox, a titled
 * group for the server URL, credentials and interface, and two titled groups side by side at the
 * bottom for timeout and polling values. The constructor calls initComponents once to do all the
 * layout. Every container uses a null layout, so each child needs explicit bounds, and a child
 * inside a bordered group is positioned relative to that group. No listeners or value accessors
 * are set up; the package-visible fields hold all the state.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.PlainWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class AutoUpdatePanel extends Panel
{
	AlignedLabel titleLabel = new AlignedLabel();
	Checkbox enableAutoUpdateBox = new Checkbox();
	BorderedPanel serverPanel = new BorderedPanel();
	Checkbox verifyCertificateBox = new Checkbox();
	Label protocolLabel = new Label();
	Choice protocolChoice = new Choice();
	Label portLabel = new Label();
	SizedWidget portField = new SizedWidget(10, 10);
	Label serverLabel = new Label();
	PlainWidget serverField = new PlainWidget();
	Label pathLabel = new Label();
	PairWidget pathField = new PairWidget(13);
	Label userNameLabel = new Label();
	PlainWidget userNameField = new PlainWidget();
	Label passwordLabel = new Label();
	PlainWidget passwordField = new PlainWidget();
	Label confirmPasswordLabel = new Label();
	PlainWidget confirmPasswordField = new PlainWidget();
	BorderedPanel timeoutPanel = new BorderedPanel();
	Checkbox enableTimeoutBox = new Checkbox();
	AlignedLabel timeoutPeriodLabel = new AlignedLabel();
	SizedWidget timeoutPeriodField = new SizedWidget(10, 10);
	BorderedPanel pollingPanel = new BorderedPanel();
	AlignedLabel retryPeriodLabel = new AlignedLabel();
	SizedWidget retryPeriodField = new SizedWidget(5);
	AlignedLabel pollPeriodLabel = new AlignedLabel();
	SizedWidget pollPeriodField = new SizedWidget(5);
	Label retryCountLabel = new Label();
	SizedWidget retryCountField = new SizedWidget(10);
	Label interfaceLabel = new Label();
	Choice interfaceChoice = new Choice();

	public AutoUpdatePanel()
	{
		// Any exception from initComponents is printed and swallowed, so construction never fails,
		// but the panel may then be only partly laid out.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		// With no layout manager, each child keeps exactly the bounds set below; a child added
		// without setBounds keeps AWT's default zero size and does not show.
		setLayout(null);
		// 587 by 396 fits the groups: the server group ends at x 579 (6+573), the polling group at
		// x 583 (261+322), and both bottom groups at y 391 (265+126).
		setSize(new Dimension(587, 396));
		titleLabel.setText("Specify the Auto Update Server and polling parameters for image and configuration updates.");

		interfaceLabel.setText("Interface:");
		// These coordinates are inside serverPanel. They put the interface controls on the port
		// row (y 72), with the choice at x 361, the same column as the path and confirm-password
		// fields.
		interfaceLabel.setBounds(new Rectangle(299, 72, 59, 24));
		interfaceChoice.setBounds(new Rectangle(361, 72, 148, 28));

		titleLabel.setBounds(new Rectangle(7, 9, 528, 24));
		enableAutoUpdateBox.setLabel("Enable Auto Update");
		enableAutoUpdateBox.setBounds(new Rectangle(7, 30, 150, 24));
		serverPanel.setTitle("Auto Update URL");
		serverPanel.setLeftMargin(3);
		serverPanel.setRightMargin(3);
		serverPanel.setTopMargin(3);
		serverPanel.setBottomMargin(3);
		serverPanel.setOption(0);
		serverPanel.setLayout(null);
		serverPanel.setBounds(new Rectangle(6, 52, 573, 215));
		verifyCertificateBox.setLabel("Verify Certificate");
		verifyCertificateBox.setBounds(new Rectangle(3, 0, 130, 24));
		protocolLabel.setText("Protocol:");
		serverPanel.add(protocolLabel);
		serverPanel.add(portLabel);
		serverPanel.add(verifyCertificateBox);
		serverPanel.add(userNameLabel);
		serverPanel.add(passwordLabel);
		serverPanel.add(serverField);
		serverPanel.add(confirmPasswordField);
		serverPanel.add(passwordField);
		serverPanel.add(portField);
		serverPanel.add(userNameField);
		serverPanel.add(serverLabel);
		serverPanel.add(pathField);
		serverPanel.add(pathLabel);
		serverPanel.add(protocolChoice);
		// The interface controls are added to the group's content panel directly, unlike their
		// siblings, which go through the group's own add.
		serverPanel.getContentPanel().add(interfaceLabel, null);
		serverPanel.getContentPanel().add(interfaceChoice, null);
		serverPanel.add(confirmPasswordLabel);
		// Top-level adds are interleaved with group setup. In AWT, a child added earlier paints
		// above one added later where they overlap, and bounds may be set before or after adding.
		add(timeoutPanel);
		protocolLabel.setBounds(new Rectangle(3, 35, 54, 24));
		protocolChoice.setBounds(new Rectangle(75, 37, 60, 28));
		// A Choice selects its first item, http, by default, which pairs with the default port
		// text "80" set below.
		protocolChoice.addItem("http");
		protocolChoice.addItem("https");
		serverLabel.setText("Server:");
		serverLabel.setBounds(new Rectangle(148, 36, 45, 24));
		serverField.setBounds(new Rectangle(194, 34, 126, 28));
		pathLabel.setText("Path:");
		pathLabel.setBounds(new Rectangle(327, 36, 33, 24));
		pathField.setBounds(new Rectangle(361, 34, 194, 28));
		portLabel.setText("Port:");
		portLabel.setBounds(new Rectangle(3, 72, 44, 24));
		portField.setBounds(new Rectangle(75, 70, 50, 28));
		portField.setText("80");
		userNameLabel.setBounds(new Rectangle(3, 108, 70, 28));
		userNameLabel.setText("User Name:");
		userNameField.setBounds(new Rectangle(75, 108, 140, 28));
		passwordLabel.setBounds(new Rectangle(3, 148, 68, 28));
		passwordLabel.setText("Password:");
		passwordField.setBounds(new Rectangle(75, 148, 140, 28));
		// Both password entries use '*' as their echo character.
		passwordField.setEchoChar('*');
		confirmPasswordLabel.setBounds(new Rectangle(247, 148, 109, 28));
		confirmPasswordLabel.setText("Confirm Password:");
		confirmPasswordField.setBounds(new Rectangle(361, 148, 140, 28));
		confirmPasswordField.setEchoChar('*');
		timeoutPanel.setLayout(null);
		// This is the bottom-left group, 249 wide. The polling group starts at x 261, leaving a
		// 9-pixel gap (261 - 3 - 249).
		timeoutPanel.setBounds(new Rectangle(3, 265, 249, 126));
		timeoutPanel.setTitle("Timeout");
		timeoutPanel.setOption(0);
		enableTimeoutBox.setLabel("Enable Timeout Period");
		enableTimeoutBox.setBounds(new Rectangle(1, 9, 170, 24));
		timeoutPeriodLabel.setText("Timeout Period: (minutes)");

		timeoutPanel.add(timeoutPeriodLabel);
		timeoutPanel.add(timeoutPeriodField);
		timeoutPanel.add(enableTimeoutBox);
		add(pollingPanel);
		add(titleLabel);
		add(enableAutoUpdateBox);
		add(serverPanel);
		// The timeout label and field share row y 45: the label ends at x 129 (14+115) and the
		// field starts at x 130.
		timeoutPeriodLabel.setBounds(14, 45, 115, 40);

		timeoutPeriodField.setBounds(130, 45, 60, 30);
		pollingPanel.setTitle("Polling Parameters");
		pollingPanel.setOption(0);
		pollingPanel.setLayout(null);
		pollingPanel.setBounds(new Rectangle(261, 265, 322, 126));

		pollPeriodLabel.setText("Poll Period  (minutes)");
		// The polling group is laid out in three columns (poll period, retry period, retry count)
		// at x 26, 110 and 206. Each label sits on row y 9 and its field below at y 45.
		pollPeriodLabel.setBounds(26, 9, 72, 36);
		pollingPanel.add(pollPeriodLabel);
		pollingPanel.add(pollPeriodField);
		pollingPanel.add(retryPeriodLabel);
		pollingPanel.add(retryPeriodField);
		pollingPanel.add(retryCountLabel);

		pollingPanel.add(retryCountField);
		pollPeriodField.setBounds(26, 45, 60, 30);
		retryPeriodLabel.setText("Retry Period  (minutes)");
		retryPeriodLabel.setBounds(110, 9, 85, 36);
		retryPeriodField.setBounds(110, 45, 60, 30);
		retryCountLabel.setText("Retry Count ");
		retryCountLabel.setBounds(206, 9, 80, 30);
		// The last field ends at x 266 (206+60), well inside the group's 322-pixel width.
		retryCountField.setBounds(206, 45, 60, 30);
	}
}
