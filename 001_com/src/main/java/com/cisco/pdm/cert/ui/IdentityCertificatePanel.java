package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The Add Identity Certificate form: the trustpoint name, then either a PKCS#12 file to import
 * (passphrase, file, browse) or a new certificate (key pair with show/new, subject DN with select,
 * self-signed, local CA, CA flag and the advanced options). EnrollmentController fills it, enables
 * its rows and reads it; TrustpointAdvancedController reads the self-signed box.
 */
public class IdentityCertificatePanel extends JPanel {
	JTextField trustpointNameField = new JTextField(20);
	JRadioButton importFromFileRadio = new JRadioButton("Import the identity certificate from a file (PKCS12 format with Certificate(s) + Private Key):");
	JPasswordField passphraseField = new JPasswordField(20);
	JTextField importFileField = new JTextField(20);
	JButton browseButton = new JButton("Browse...");
	JRadioButton addNewRadio = new JRadioButton("Add a new identity certificate:");
	JComboBox keyPairComboBox = new JComboBox();
	JButton showButton = new JButton("Show...");
	JButton newKeyPairButton = new JButton("New...");
	JTextField subjectDnField = new JTextField(20);
	JButton selectSubjectButton = new JButton("Select...");
	JCheckBox selfSignedCheckBox = new JCheckBox("Generate self-signed certificate");
	JCheckBox localCaCheckBox = new JCheckBox("Act as local certificate authority and issue dynamic certificates to TLS-Proxy");
	JCheckBox caFlagCheckBox = new JCheckBox("Enable CA flag in basic constraints extension");
	JButton advancedButton = new JButton("Advanced...");

	public IdentityCertificatePanel() {
		ButtonGroup sourceGroup = new ButtonGroup();
		sourceGroup.add(importFromFileRadio);
		sourceGroup.add(addNewRadio);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow", this, true);
		builder.appendLine(new JLabel("Trustpoint Name:"), trustpointNameField);
		builder.appendLine(importFromFileRadio, 7);
		builder.indent(1);
		builder.appendLine(new JLabel("Decryption Passphrase:"), passphraseField);
		builder.appendLine(new JLabel("File to Import From:"), importFileField, browseButton);
		builder.unindent(1);
		builder.appendLine(addNewRadio, 7);
		builder.indent(1);
		builder.appendLine(new JLabel("Key Pair:"), keyPairComboBox, showButton, newKeyPairButton);
		builder.appendLine(new JLabel("Certificate Subject DN:"), subjectDnField, selectSubjectButton);
		builder.appendLine(selfSignedCheckBox, 7);
		builder.indent(1);
		builder.appendLine(localCaCheckBox, 6);
		builder.unindent(1);
		builder.appendLine(caFlagCheckBox, 7);
		builder.appendLine(advancedButton);
		builder.unindent(1);
	}
}
