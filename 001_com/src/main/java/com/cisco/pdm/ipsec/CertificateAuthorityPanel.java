/*
 * Builds a scrollable Swing form for the local certificate authority server settings. The
 * constructor records whether the current device has failover enabled, and buildLayout uses that
 * to fill a one-column outer form with one of two layouts. With failover on, the form holds only
 * an explanatory message. Otherwise it holds a three-column label, gap and field grid followed by
 * a collapsed "More Options" section. The widgets are package-visible fields; this class only lays
 * them out, sets the info text and seeds the key-size choices, and adds no listeners, loading or
 * saving.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.MultilineLabel;

import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CertificateAuthorityPanel extends JScrollPane {
	WrappingLabel infoLabel = new WrappingLabel();
	JCheckBox enableCaCheckBox = new JCheckBox("Enable Certificate Authority Server");
	JPasswordField passphraseField = new JPasswordField(25);
	JPasswordField confirmPassphraseField = new JPasswordField(25);
	JTextField issuerNameField = new JTextField(25);
	MultilineLabel lifetimeNote = new MultilineLabel(
			"The CA certificate lifetime change will take effect after "
					+ "existing CA certs expire.");
	NumberField caLifetimeField = new NumberField(4, 4);
	NumberField clientLifetimeField = new NumberField(4, 4);
	JComboBox clientKeySizeCombo = new JComboBox();
	JComboBox caKeySizeCombo = new JComboBox();
	ServiceEditor smtpServerField;
	JTextField fromAddressField = new JTextField(25);
	JTextField subjectField = new JTextField(25);
	JTextField crlUrlField = new JTextField(35);
	JComboBox publishInterfaceCombo = new JComboBox();
	NumberField crlPublishPanel = new NumberField(5, 5);
	NumberField crlLifetimeField = new NumberField(3, 3);
	JTextField databaseLocationField = new JTextField(25);
	JTextField defaultSubjectField = new JTextField(25);
	NumberField enrollmentPeriodField = new NumberField(3, 3);
	NumberField otpExpirationField = new NumberField(3, 3);
	NumberField reminderDaysField = new NumberField(3, 2);
	JButton browseButton = new JButton("Browse...");
	JButton deleteButton = new JButton("Delete Certificate Authority Server");
	/**
	 * Must be set before buildLayout runs, since buildLayout picks the whole layout from it; it
	 * stays false in a GUI designer, where no device is queried.
	 */
	boolean failoverEnabled = false;

	public CertificateAuthorityPanel(ManagerApplet applet) {
		// Created here rather than at declaration because it needs the applet; buildLayout
		// configures it, so this assignment must come first.
		smtpServerField = new ServiceEditor(applet);

		// Beans.isDesignTime is true inside a visual builder, where MainFrameController has no
		// current device to ask.
		if (!Beans.isDesignTime())
			failoverEnabled = (MainFrameController.currentDevice().getFailoverData().isFailoverEnabled());

		// Layout errors are printed and swallowed, so a failure leaves a partly built or empty
		// panel rather than failing construction.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		JPanel panel = new JPanel();
		// The form panel becomes the scroll pane's viewport, so a long form scrolls instead of
		// being clipped.
		setViewportView(panel);

		smtpServerField.setColumns(23);
		smtpServerField.setAllowedFlags(2);

		// b is the one-column outer form filling the viewport; b2 is a label, gap and field grid
		// that carries the settings rows and is added to b as a single line.
		FormPanelBuilder b = new FormPanelBuilder("pref:grow", panel);
		FormPanelBuilder b2 = new FormPanelBuilder("pref, lgap, left:pref:grow", true);
		// With failover on, only the message is shown and every other widget stays out of the
		// component tree, although the fields still exist.
		if (failoverEnabled) {
			infoLabel
					.setText("Local Certificate Authority cannot be configured when Failover is enabled.");
			b2.appendLineWithSpan(infoLabel, 3);
			b.appendFullLine(b2.getPanel());
		} else {
			infoLabel
					.setText("Configure the Local Certificate Authority. To make configuration changes "
							+ "after it has been configured for the first time, disable the Local "
							+ "Certificate Authority.");
			b2.appendLineWithSpan(infoLabel, 3);

			b2.appendFullLine(enableCaCheckBox);
			b2.appendLabelledLine("Passphrase:", passphraseField);
			b2.appendLabelledLine("Confirm Passphrase:", confirmPassphraseField);
			b2.appendLabelledLine("Issuer Name:", issuerNameField);
			b2.appendLabelledLine("CA Server Key Size:", caKeySizeCombo);
			// Clearing first keeps the list to exactly these four entries if buildLayout runs
			// again.
			caKeySizeCombo.removeAllItems();
			caKeySizeCombo.addItem("512");
			caKeySizeCombo.addItem("768");
			caKeySizeCombo.addItem("1024");
			caKeySizeCombo.addItem("2048");
			// Index 2 selects "1024" as the default; the optional "4096" entry is appended after
			// this, so it never changes the default.
			caKeySizeCombo.setSelectedIndex(2);

			b2.appendLabelledLine("Client Key Size:", clientKeySizeCombo);
			clientKeySizeCombo.removeAllItems();
			clientKeySizeCombo.addItem("512");
			clientKeySizeCombo.addItem("768");
			clientKeySizeCombo.addItem("1024");
			clientKeySizeCombo.addItem("2048");
			clientKeySizeCombo.setSelectedIndex(2);

			// 4096-bit keys are offered only on devices with the premium crypto feature, and both
			// combos receive the entry together.
			if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
					TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)) {
				caKeySizeCombo.addItem("4096");
				clientKeySizeCombo.addItem("4096");
			}

			FormPanelBuilder caLifetimeRow = new FormPanelBuilder("pref, lgap, pref");
			caLifetimeRow.append(caLifetimeField);
			caLifetimeRow.appendUnitLabel("days");
			b2.appendLabelledLine("CA Certificate Lifetime:", caLifetimeRow.getPanel());

			FormPanelBuilder caNoteRow = new FormPanelBuilder("pref, lgap, filler");
			caNoteRow.append(new JLabel(ImageResources.informationalIcon));
			caNoteRow.append(lifetimeNote);
			caNoteRow.nextLine();
			// The empty string fills the label column, so the note, spanning the remaining two
			// columns, sits under the lifetime field rather than under its label.
			b2.append("");
			b2.appendLineWithSpan(caNoteRow.getPanel(), 2);
			
			FormPanelBuilder clientLifetimeRow = new FormPanelBuilder("pref, lgap, pref");
			clientLifetimeRow.append(clientLifetimeField);
			clientLifetimeRow.appendUnitLabel("days");
			b2.append("Client Certificate Lifetime:", clientLifetimeRow
					.getPanel());

			b2.appendSeparator("SMTP Server && Email Settings");
			b2.appendLabelledLine("Server Name/IP Address:", smtpServerField);
			b2.appendLabelledLine("From Address:", fromAddressField);
			b2.appendLabelledLine("Subject:", subjectField);

			// The settings grid is added only in this branch, and the paragraph gap separates it
			// from the collapsible options below.
			b.appendFullLine(b2.getPanel());
			b.appendParagraphGap();
			
			b.appendFullLine(buildMoreOptions());
		}
	}
	
	/**
	 * Builds the CRL, storage, enrollment and reminder options in a section that starts collapsed;
	 * the returned pane already holds the panel, so the caller only adds the pane.
	 */
	private CollapsiblePane buildMoreOptions() {
		CollapsiblePane pane = new CollapsibleSection2("More Options");
		pane.collapse(true);
		
		JPanel panel = new JPanel();
		pane.setContentPane(panel);
		
		// The trailing gap and column leave room for a control after the field.
		FormPanelBuilder form = new FormPanelBuilder("pref, lgap, pref, urgap, pref", panel, true);
		form.appendLabelledLine("CRL Distribution Point URL:", crlUrlField);
		form.append("Publish-CRL Interface and Port:", publishInterfaceCombo);
		form.appendFullLine(crlPublishPanel);
		// Each numeric row is a small nested grid that pairs the field with a unit word, so the
		// unit stays beside the field instead of being pushed to the grid's edge.
		FormPanelBuilder crlLifetimeRow = new FormPanelBuilder("pref, lgap, pref:grow");
		crlLifetimeRow.append(crlLifetimeField);
		crlLifetimeRow.append("hours");
		form.appendLabelledLine("CRL Lifetime:", crlLifetimeRow.getPanel());
		form.appendLabelledLineWithButton("Database Storage Location:", databaseLocationField, browseButton);
		form.appendLabelledLine("Default Subject Name:", defaultSubjectField);
		FormPanelBuilder enrollmentRow = new FormPanelBuilder("pref, lgap, pref:grow");
		enrollmentRow.append(enrollmentPeriodField);
		enrollmentRow.append("hours");
		form.appendLabelledLine("Enrollment Period:", enrollmentRow.getPanel());
		FormPanelBuilder otpRow = new FormPanelBuilder("pref, lgap, pref:grow");
		otpRow.append(otpExpirationField);
		otpRow.append("hours");
		form.appendLabelledLine("One Time Password Expiration:", otpRow.getPanel());
		FormPanelBuilder reminderRow = new FormPanelBuilder("pref, lgap, pref:grow");
		reminderRow.append(reminderDaysField);
		reminderRow.append("days");
		form.appendLabelledLine("Certificate Expiration Reminder:", reminderRow.getPanel());
		// The delete button can only be reached by expanding More Options.
		form.appendFullLine(deleteButton);
		
		return pane;
	}
}
