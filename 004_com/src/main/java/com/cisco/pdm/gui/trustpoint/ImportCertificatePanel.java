/*
 * Lays out an absolute-positioned form for importing a certificate into a trustpoint. It has a
 * trustpoint name chooser with edit and new buttons, a certificate type and serial number, and a
 * bordered group that chooses between a file path and pasted hexadecimal text. initComponents runs
 * once from the constructor, and any exception it raises is printed rather than propagated. No
 * listeners are attached here, so the radio buttons, browse, edit and new buttons carry no
 * behaviour of their own in this class.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;

public class ImportCertificatePanel extends Panel {

	TruncatingChoice certTypeField = new TruncatingChoice(14);
	Label certTypeLabel = new Label();

	/**
	 * fileRadio and hexRadio share this group so only one source is selected at a time, and the
	 * file option starts selected.
	 */
	CheckboxGroup sourceGroup = new CheckboxGroup();
	BorderedPanel textPanel = new BorderedPanel();
	TextField filePathField = new TextField();
	Checkbox fileRadio = new Checkbox();
	Button browseButton = new Button();
	TextArea certTextArea = new TextArea(" ", 1, 1, 1);
	
	
	Checkbox hexRadio = new Checkbox();
	Label nameLabel = new Label();
	Label serialLabel = new Label();
	PairWidget serialField = new PairWidget();
	TruncatingChoice nameField = new TruncatingChoice(14);
	Button editButton = new Button();
	Button newButton = new Button();
	

	public ImportCertificatePanel() {
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	void initComponents() throws Exception {
		this.setSize(new Dimension(463, 370));
		// With a null layout, every control below is placed only by its setBounds rectangle.
		this.setLayout(null); 
		certTypeField.setBounds(new Rectangle(131, 51, 128, 28));
		certTypeLabel.setAlignment(0);
		certTypeLabel.setText("Certificate Type:");
		certTypeLabel.setBounds(new Rectangle(25, 51, 95, 28));
		textPanel.setTitle("Certificate Text");
		textPanel.setOption(0);
		textPanel.setBounds(new Rectangle(25, 116, 434, 238));
		filePathField.setEditable(true);
		// Controls inside textPanel use coordinates relative to its content panel, not to this
		// panel.
		filePathField.setBounds(new Rectangle(134, 2, 149, 28)); 
		fileRadio.setCheckboxGroup(sourceGroup);
		fileRadio.setLabel("Import from a file: ");
		fileRadio.setState(true);
		fileRadio.setBounds(new Rectangle(12, 2, 119, 28));
		browseButton.setLabel("Browse...");
		browseButton.setBounds(new Rectangle(302, 2, 90, 28));
		certTextArea.setBounds(new Rectangle(16, 56, 378, 128));
		certTextArea.setText("");
		// The text area starts disabled and read-only while the file option is the selected one.
		certTextArea.setEditable(false);
		certTextArea.setEnabled(false);
		certTextArea.setSelectionStart(4);
		hexRadio.setCheckboxGroup(sourceGroup);
		hexRadio.setLabel("Enter the certificate text in hexadecimal format:");
		hexRadio.setBounds(new Rectangle(12, 31, 344, 23));
		nameLabel.setBounds(new Rectangle(24, 15, 101, 28));
		nameLabel.setText("Trustpoint Name:");
		nameLabel.setAlignment(0);
		serialLabel.setBounds(new Rectangle(25, 87, 93, 28));
		serialLabel.setText("Serial Number:");
		serialLabel.setAlignment(0); 
		serialField.setEditable(true); 
		serialField.setBounds(new Rectangle(131, 87, 128, 28)); 
		nameField.setBounds(new Rectangle(131, 15, 128, 28));
		editButton.setLabel("Edit...");
		editButton.setBounds(new Rectangle(274, 15, 70, 28));
		newButton.setBounds(new Rectangle(358, 15, 70, 28));
		newButton.setLabel("New...");
		
		// These go into the bordered panel's content area so they sit inside its titled border.
		textPanel.getContentPanel().add(browseButton, null);
		textPanel.getContentPanel().add(hexRadio, null);
		textPanel.getContentPanel().add(certTextArea, null);
		textPanel.getContentPanel().add(fileRadio, null);
		textPanel.getContentPanel().add(filePathField, null);
		// The form fields are added directly to this panel after the grouped source controls.
		this.add(nameLabel, null);
		this.add(certTypeLabel, null);
		this.add(serialLabel, null);
		this.add(nameField, null);
		this.add(editButton, null);
		this.add(newButton, null);
		this.add(certTypeField, null);
		this.add(serialField, null);
		this.add(textPanel, null);
	}
}
