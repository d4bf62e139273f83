/*
 * Lays out the VPN load-balancing form with absolute pixel bounds. A participation checkbox sits
 * on top. Below it, a bordered cluster section holds the cluster address, UDP port, encryption
 * checkbox, shared secret and its verification. A bordered server section holds a nested
 * interfaces box with public and private choices, plus priority and NAT address fields. Each
 * bordered panel takes its children through getContentPanel, so child bounds are relative to that
 * content area, not to this panel. No values are read, compared or stored here.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import symantec.itools.widgets.BorderedPanel;

public class LoadBalancingPanel extends Panel {

	/**
	 * Heading text for other code to show; buildLayout does not use it.
	 */
	public static final String title = "VPN Load Balancing";


	/** The participate in the cluster checkbox */
	Checkbox participateCheckbox = new Checkbox();

	/** Cluster configuration panel */
	BorderedPanel clusterPanel = new BorderedPanel();

	Label clusterNoticeLabel = new Label();

	Label clusterIpLabel = new Label();
	/**
	 * Cluster address entry, which starts empty.
	 */
	PairWidget clusterIpField = new PairWidget();

	Label udpPortLabel = new Label();
	/**
	 * Gets its label text copied from udpPortLabel during layout.
	 */
	PairWidget udpPortField = new PairWidget();

	Checkbox ipsecEncryptionCheckbox = new Checkbox();

	Label sharedSecretLabel = new Label();
	/**
	 * The secret and its confirmation are separate entries that start empty; nothing in this class
	 * compares them.
	 */
	PairWidget sharedSecretField = new PairWidget();

	Label verifySecretLabel = new Label();
	PairWidget verifySecretField = new PairWidget();

	BorderedPanel serverPanel = new BorderedPanel();

	Label priorityLabel = new Label();
	PairWidget priorityField = new PairWidget();

	Label natAddressLabel = new Label();
	PairWidget natAddressField = new PairWidget();

	/**
	 * Nested inside serverPanel's content area at its top-left corner, beside the priority and NAT
	 * fields.
	 */
	BorderedPanel interfacesPanel = new BorderedPanel();
	Label publicLabel = new Label();
	Choice privateChoice = new Choice();
	Label privateLabel = new Label();
	Choice publicChoice = new Choice();


	/**
	 * Exceptions from buildLayout are printed and swallowed, so a failure leaves a partly built
	 * panel.
	 */
	public LoadBalancingPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		this.setSize(580, 380);
		this.setLayout(null);

		participateCheckbox.setLabel("Participate in Load Balancing Cluster");
		// Takes the JVM's default locale as it stands when the layout is built.
		participateCheckbox.setLocale(Locale.getDefault());
		participateCheckbox.setBounds(new Rectangle(19, 0, 250, 28));

		// The cluster configuration panel
		clusterPanel.setTitle("VPN Cluster Configuration");
		// The same option value 0 is set on all three bordered panels.
		clusterPanel.setOption(0);
		clusterPanel.setBounds(new Rectangle(12, 28, 555, 178));
		// The content panel gets a null layout so that its children's setBounds values are
		// honoured.
		clusterPanel.getContentPanel().setLayout(null);

		clusterNoticeLabel.setText("All servers in the cluster must get an identical cluster configuration.");
		clusterNoticeLabel.setVisible(true);
		clusterNoticeLabel.setBounds(new Rectangle(15, 0, 564, 28));

		clusterIpLabel.setBounds(new Rectangle(12, 28, 120, 28));
		clusterIpLabel.setText("Cluster IP Address:");
		clusterIpField.setText("");
		clusterIpField.setBounds(new Rectangle(144, 28, 130, 28));

		// Right alignment keeps the text close to the port field, since the label spans x 270 to
		// 342 and the field starts at x 350.
		udpPortLabel.setAlignment(Label.RIGHT);
		udpPortLabel.setText("UDP Port:");
		udpPortLabel.setBounds(new Rectangle(270, 30, 72, 28));

		// Copies the label's current text, so udpPortLabel.setText must run before this line.
		udpPortField.setLabelText(udpPortLabel.getText());
		udpPortField.setBounds(new Rectangle(350, 28, 65, 28));

		ipsecEncryptionCheckbox.setBounds(new Rectangle(12, 67, 200, 28));
		ipsecEncryptionCheckbox.setLocale(Locale.getDefault());
		ipsecEncryptionCheckbox.setLabel("Enable IPSec Encryption");

		sharedSecretLabel.setEnabled(true);
		sharedSecretLabel.setText("IPSec Shared Secret:");
		sharedSecretLabel.setBounds(new Rectangle(12, 99, 125, 28));
		sharedSecretField.setEnabled(true);
		sharedSecretField.setText("");
		sharedSecretField.setBounds(new Rectangle(144, 99, 130, 28));

		verifySecretLabel.setEnabled(true);
		verifySecretLabel.setText("Verify Secret:");
		verifySecretLabel.setBounds(new Rectangle(290, 99, 80, 28));
		verifySecretField.setBounds(new Rectangle(382, 99, 130, 28));
		verifySecretField.setEnabled(true);
		verifySecretField.setText("");

		// The cluster server panel
		serverPanel.setTitle("VPN Server Configuration");
		serverPanel.setOption(0);
		// A top margin of 6 is set only on the server panel.
		serverPanel.setTopMargin(6);
		serverPanel.setBounds(new Rectangle(12, 208, 555, 160));
		serverPanel.getContentPanel().setLayout(null);

		// The interfaces panel within the server panel
		interfacesPanel.setTitle("Interfaces");
		interfacesPanel.setOption(0);
		// A width of 230 leaves room for the priority and NAT fields, which start at x 240 in the
		// same content area.
		interfacesPanel.setBounds(new Rectangle(0, 0, 230, 120));

		publicLabel.setBounds(new Rectangle(5, 0, 45, 28));
		publicLabel.setText("Public:");
		publicLabel.setEnabled(true);
		publicChoice.setBounds(new Rectangle(55, 0, 140, 25));

		privateLabel.setEnabled(true);
		privateLabel.setText("Private:");
		privateLabel.setBounds(new Rectangle(5, 40, 45, 28));
		privateChoice.setBounds(new Rectangle(55, 40, 140, 25));

		priorityLabel.setText("Priority:");
		priorityLabel.setBounds(new Rectangle(240, 25, 135, 28));
		// Priority defaults to 2. Its label text is copied just after, so priorityLabel.setText
		// must run first.
		priorityField.setText("2");
		priorityField.setLabelText(priorityLabel.getText());
		priorityField.setBounds(new Rectangle(390, 25, 65, 28));

		natAddressLabel.setText("NAT Assigned IP Address:");
		natAddressLabel.setBounds(new Rectangle(240, 70, 145, 28));

		natAddressField.setText("");
		natAddressField.setBounds(new Rectangle(390, 70, 130, 28));

		// Put the panel together.
		this.add(participateCheckbox, null);
		// Components are added with a null constraint, so their position comes only from the
		// bounds set above.
		this.add(clusterPanel, null);
		this.add(serverPanel, null);

		// interfacesPanel goes into serverPanel's content area, not this panel, so its (0, 0)
		// bounds mean that area's corner.
		serverPanel.getContentPanel().add(interfacesPanel, null);

		clusterPanel.getContentPanel().add(clusterNoticeLabel, null);
		clusterPanel.getContentPanel().add(clusterIpLabel, null);
		clusterPanel.getContentPanel().add(clusterIpField, null);
		clusterPanel.getContentPanel().add(udpPortLabel, null);
		clusterPanel.getContentPanel().add(udpPortField, null);
		clusterPanel.getContentPanel().add(sharedSecretField, null);
		clusterPanel.getContentPanel().add(sharedSecretLabel, null);
		clusterPanel.getContentPanel().add(ipsecEncryptionCheckbox, null);
		clusterPanel.getContentPanel().add(verifySecretLabel, null);
		clusterPanel.getContentPanel().add(verifySecretField, null);

		serverPanel.getContentPanel().add(priorityLabel, null);
		serverPanel.getContentPanel().add(natAddressLabel, null);
		serverPanel.getContentPanel().add(priorityField, null);
		serverPanel.getContentPanel().add(natAddressField, null);

		// The public and private choices and their labels live in interfacesPanel's content area.
		// Each label is at x 5 with its choice at x 55, and the rows are 40 pixels apart.
		interfacesPanel.getContentPanel().add(publicChoice, null);
		interfacesPanel.getContentPanel().add(privateChoice, null);
		interfacesPanel.getContentPanel().add(publicLabel, null);
		interfacesPanel.getContentPanel().add(privateLabel, null);
	}
}
