/*
 * Lays out an absolute-positioned form for importing a trustpoint from PKCS12 data. It has a
 * trustpoint name, a decryption passphrase with confirmation, and a bordered group that chooses
 * between a file and pasted hexadecimal or base64 text. initComponents runs once from the
 * constructor, which prints any exception rather than propagating it. The class attaches no
 * listeners and does no validation: it never compares the passphrase with its confirmation and
 * never reads the file or text.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;

public class ImportTrustpointPanel extends Panel {
	
	/**
	 * fileCheck and hexCheck share this group, so at most one of them is selected.
	 */
	CheckboxGroup importGroup = new CheckboxGroup();
	TooltipManager cryptoHelper = TooltipManager.getInstance();
	PairWidget passphraseField = new PairWidget();
	Label passphraseLabel = new Label();
	Label trustpointNameLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	PairWidget trustpointNameField = new PairWidget();
	Checkbox fileCheck = new Checkbox();
	PairWidget fileNameField = new PairWidget();
	Button browseButton = new Button();
	TextArea pkcsTextArea = new TextArea(" ", 1, 1, 1);
	BorderedPanel configPanel = new BorderedPanel();
	Checkbox hexCheck = new Checkbox();
	PairWidget confirmField = new PairWidget();
	Label confirmLabel = new Label();

	public ImportTrustpointPanel() {
		
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}	

	}

	void initComponents() throws Exception {
		// A null layout makes every setBounds call below the only source of placement.
		this.setLayout(null); 
		this.setSize(580, 380);
		// The echo character masks the passphrase as it is typed, and confirmField below uses the
		// same mask.
		passphraseField.setEchoChar('*');
		passphraseField.setText("");
		passphraseField.setBounds(new Rectangle(232, 64, 264, 28));
		passphraseLabel.setBounds(new Rectangle(88, 64, 140, 27));
		passphraseLabel.setText("Decryption Passphrase:");
		trustpointNameLabel.setAlignment(0);
		trustpointNameLabel.setText("Trustpoint Name:");
		trustpointNameLabel.setBounds(new Rectangle(88, 25, 103, 27));
		descriptionText.setText("Import a trustpoint configuration, including associated keys and certificates.");
		descriptionText.setBounds(new Rectangle(15, 0, 543, 24));
		trustpointNameField.setBounds(new Rectangle(232, 25, 126, 28));
		trustpointNameField.setForeground(Color.black);
		trustpointNameField.setText("");
		fileCheck.setCheckboxGroup(importGroup);
		fileCheck.setEnabled(true);
		fileCheck.setForeground(Color.black);
		fileCheck.setLabel("Import from a file: ");
		// Because both checkboxes share importGroup, the later hexCheck.setState(true) deselects
		// this one, so the hex option ends up selected.
		fileCheck.setState(true);
		fileCheck.setBounds(new Rectangle(7, 3, 124, 23));
		fileNameField.setEditable(true);
		fileNameField.setEnabled(true);
		fileNameField.setBounds(new Rectangle(139, 4, 145, 28)); 
		browseButton.setEnabled(true);
		browseButton.setLabel("Browse...");
		browseButton.setBounds(new Rectangle(299, 4, 90, 28));
		pkcsTextArea.setBounds(new Rectangle(11, 62, 378, 128));
		pkcsTextArea.setText("");
		pkcsTextArea.setEditable(true);
		// The text area is enabled and editable, matching the hex option that ends up selected.
		pkcsTextArea.setEnabled(true);
		pkcsTextArea.setSelectionStart(4);
		configPanel.setTitle("Trustpoint Configuration");
		configPanel.setOption(0);
		configPanel.setBounds(new Rectangle(82, 132, 422, 238));
		hexCheck.setCheckboxGroup(importGroup);
		hexCheck.setLabel("Enter the PKCS12 data in hexadecimal or base64 format:");
		hexCheck.setState(true);
		hexCheck.setBounds(new Rectangle(7, 35, 340, 23));
		confirmField.setBounds(new Rectangle(232, 103, 264, 28));
		confirmField.setText("");
		confirmField.setEchoChar('*');
		confirmLabel.setText("Confirm Passphrase:");
		confirmLabel.setBounds(new Rectangle(88, 102, 140, 27));

		// These are added straight to configPanel, so their bounds are relative to it rather than
		// to this panel.
		configPanel.add(fileCheck, null);
		configPanel.add(fileNameField, null);
		configPanel.add(browseButton, null);
		configPanel.add(hexCheck, null);
		configPanel.add(pkcsTextArea, null);
		// Top-level labels and fields are placed directly on this panel around the bordered
		// configuration group.
		this.add(descriptionText, null);
		this.add(passphraseLabel, null);
		this.add(confirmLabel, null);
		this.add(trustpointNameLabel, null);
		this.add(trustpointNameField, null);
		this.add(passphraseField, null);
		this.add(confirmField, null);
		this.add(configPanel, null);

	}

}
