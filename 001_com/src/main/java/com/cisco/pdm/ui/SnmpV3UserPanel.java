/*
 * Builds a form for an SNMPv3 user: group name combo and username, then the password type, the
 * authentication algorithm with a password and its retype, and the encryption algorithm with a
 * password, its retype and an AES key size. Three button groups make each radio choice exclusive,
 * and none is preselected. The layout is built once: a user sub-form and a password sub-form are
 * each appended across both columns of a main builder that targets this panel.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.pdm.wizard.control.TextField;

public class SnmpV3UserPanel extends JPanel {
	
	JLabel groupNameLabel = new JLabel("Group Name:");
	TextField usernameField = new TextField();
	JComboBox groupNameCombo = new JComboBox();
	
	JLabel passwordTypeLabel = new JLabel("Password Type:");	
	JRadioButton encryptedRadio = new JRadioButton("Encrypted");
	JRadioButton clearTextRadio = new JRadioButton("Clear Text");
	ButtonGroup passwordTypeGroup = new ButtonGroup();
		
	JLabel authAlgorithmLabel = new JLabel("Authentication Algorithm:");
	JRadioButton md5Radio = new JRadioButton("MD5");
	JRadioButton shaRadio = new JRadioButton("SHA");
	ButtonGroup authAlgorithmGroup = new ButtonGroup();
	
	JLabel authPasswordLabel = new JLabel("Authentication Password:");
	JLabel retypeAuthPasswordLabel = new JLabel("Retype Authentication Password:");
	/**
	 * Both note labels carry the same text and sit after the retype fields of the authentication
	 * and encryption sections.
	 */
	JLabel clearTextNoteLabel = new JLabel("(Only required for clear text password)");
	MaskedPasswordField authPasswordField = new MaskedPasswordField();
	MaskedPasswordField retypeAuthPasswordField = new MaskedPasswordField();

	JLabel encryptionAlgorithmLabel = new JLabel("Encryption Algorithm:");
	JLabel encryptionNoteLabel = new JLabel("(Only required for clear text password)");
	JRadioButton desRadio = new JRadioButton("DES");
	JRadioButton tripleDesRadio  = new JRadioButton("3DES");
	JRadioButton aesRadio  = new JRadioButton("AES");
	ButtonGroup encryptionGroup = new ButtonGroup();
	
	JLabel aesSizeLabel = new JLabel("AES Size:");
	JComboBox aesSizeCombo = new JComboBox();
	
	JLabel encryptionPasswordLabel = new JLabel("Encryption Password:");
	JLabel retypeEncryptionPasswordLabel = new JLabel("Retype Encryption Password:");
	MaskedPasswordField encryptionPasswordField = new MaskedPasswordField();
	MaskedPasswordField retypeEncryptionPasswordField = new MaskedPasswordField();
	
	/**
	 * Holds the echo character of the authentication password field as read during buildLayout; it
	 * keeps the char default of zero if buildLayout throws before that point.
	 */
	char echoChar;
	
	public SnmpV3UserPanel() {		
		// A failure while building is printed rather than thrown, so the panel keeps only the
		// parts built before it.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// Both combos get a preferred size of 20 by 20 pixels.
		groupNameCombo.setPreferredSize(new Dimension(20, 20));
		usernameField.setColumns(20);
		
		authPasswordField.setColumns(20);
		retypeAuthPasswordField.setColumns(20);
		
		echoChar = authPasswordField.getEchoChar();
		
		passwordTypeGroup.add(encryptedRadio);
		passwordTypeGroup.add(clearTextRadio);
		
		authAlgorithmGroup.add(md5Radio);
		authAlgorithmGroup.add(shaRadio);
		
		encryptionGroup.add(desRadio);
		encryptionGroup.add(tripleDesRadio);
		encryptionGroup.add(aesRadio);
		
		aesSizeCombo.setPreferredSize(new Dimension(20, 20));
		// Key sizes are added as strings; with the default combo model the first item added, 128,
		// becomes the selected one.
		aesSizeCombo.addItem("128");
		aesSizeCombo.addItem("192");
		aesSizeCombo.addItem("256");
		
		// An indent column and a growing column; each sub-form is appended with a span of 2 so it
		// starts at the indent column.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("indent,default:grow", this, true);
		
		ExtendedFormBuilder passwordBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref,lgap,pref,lgap,pref:grow, filler");
		
		ExtendedFormBuilder userBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref,filler");
		userBuilder.append(groupNameLabel);
		userBuilder.appendLine(groupNameCombo);
		userBuilder.appendLabelledLine("Username:", usernameField);
		mainBuilder.appendLineWithSpan(userBuilder.getPanel(), 2);		
		
		passwordBuilder.appendParagraphGap();
		passwordBuilder.append(passwordTypeLabel);
		passwordBuilder.appendLinePair(encryptedRadio, clearTextRadio);

		passwordBuilder.appendParagraphGap();
		passwordBuilder.append(authAlgorithmLabel);
		passwordBuilder.appendLinePair(md5Radio, shaRadio);
		passwordBuilder.append(authPasswordLabel);
		// The password field spans 4 columns after the label; the retype field below spans only 3,
		// which leaves room on its row for the clear-text note added next.
		passwordBuilder.appendLineWithSpan(authPasswordField, 4);
		passwordBuilder.append(retypeAuthPasswordLabel);
		passwordBuilder.append(retypeAuthPasswordField, 3);
		passwordBuilder.appendLine(clearTextNoteLabel);
		
		passwordBuilder.appendParagraphGap();
		passwordBuilder.append(encryptionAlgorithmLabel);
		passwordBuilder.appendLineTriple(desRadio, tripleDesRadio, aesRadio);
		passwordBuilder.append(encryptionPasswordLabel);
		passwordBuilder.appendLineWithSpan(encryptionPasswordField, 4);
		passwordBuilder.append(retypeEncryptionPasswordLabel);
		passwordBuilder.append(retypeEncryptionPasswordField, 3);
		passwordBuilder.appendLine(encryptionNoteLabel);
		passwordBuilder.append(aesSizeLabel);
		
		passwordBuilder.appendLineWithSpan(aesSizeCombo, 4);
		// Three paragraph gaps add extra space below the last row.
		passwordBuilder.appendParagraphGap();
		passwordBuilder.appendParagraphGap();
		passwordBuilder.appendParagraphGap();
		
		mainBuilder.appendLineWithSpan(passwordBuilder.getPanel(), 2);		
	}

}
