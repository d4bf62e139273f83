/*
 * Lays out a boot image source chooser inside a bordered panel. Two checkboxes share one group and
 * act as radio buttons. They choose between a flash image path with a browse button and a TFTP
 * path with a fixed prefix and an example hint. The constructor runs initComponents once and
 * prints and swallows any exception. Flash starts selected, so the TFTP field and its labels start
 * disabled; no listeners are attached here to change that when the selection changes.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

public class BootImagePanel
	extends	BorderedPanel
{

	AlignedLabel		bootHintLabel = new AlignedLabel();
	TextField		tftpPathField = new TextField();
	Label		tftpPrefixLabel = new Label();
	Label		tftpExampleLabel = new Label();
	Checkbox		tftpImageRadio = new Checkbox();
	Checkbox		flashImageRadio = new Checkbox();
	TextField		flashPathField = new TextField();
	CheckboxGroup		imageSourceGroup = new CheckboxGroup();
	Button		browseFlashButton = new Button();
	Label		flashPathLabel = new Label();
	/**
	 * The hint, prefix and example texts are held as fields and copied into their labels in
	 * initComponents.
	 */
	private String bootHintText = "Select a flash boot image or TFTP server boot image source and path.  Only one TFTP boot image can be configured for the boot system. ";
	private String tftpPrefix = "tftp://";
	private String tftpExample = "For example:  10.0.0.1/image1";

	public BootImagePanel()
	{
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initComponents() throws Exception
	{
		bootHintLabel.setText(bootHintText);
		bootHintLabel.setBounds(new Rectangle(12, 8, 465, 35));
		setLayout(null);
		setMode(3);
		setSize(new Dimension(511, 276));
		// The TFTP path is both non-editable and disabled because flash is the initial selection.
		tftpPathField.setEditable(false);
		tftpPathField.setEnabled(false);
		tftpPathField.setText("");
		tftpPathField.setBounds(new Rectangle(95, 175, 246, 28));
		tftpPrefixLabel.setAlignment(2);
		tftpPrefixLabel.setEnabled(false);
		tftpPrefixLabel.setText(tftpPrefix);
		tftpPrefixLabel.setBounds(new Rectangle(63, 174, 29, 28));
		tftpExampleLabel.setEnabled(false);
		tftpExampleLabel.setText(tftpExample);
		tftpExampleLabel.setBounds(new Rectangle(129, 210, 190, 28));
		// Sharing imageSourceGroup makes this checkbox and flashImageRadio mutually exclusive, so
		// selecting one clears the other.
		tftpImageRadio.setCheckboxGroup(imageSourceGroup);
		tftpImageRadio.setLabel("TFTP Image:");
		tftpImageRadio.setBounds(new Rectangle(12, 151, 105, 17));
		flashImageRadio.setBounds(new Rectangle(12, 61, 90, 28));
		flashImageRadio.setCheckboxGroup(imageSourceGroup);
		flashImageRadio.setLabel("Flash Image:");
		flashPathField.setText("");
		flashPathField.setBounds(new Rectangle(95, 94, 246, 28));
		flashPathField.setName("Flash image path");
		imageSourceGroup.setSelectedCheckbox(flashImageRadio);
		browseFlashButton.setActionCommand("");
		browseFlashButton.setLabel("Browse Flash...");
		browseFlashButton.setVisible(true);
		browseFlashButton.setBounds(new Rectangle(360, 94, 114, 28));
		flashPathLabel.setBounds(new Rectangle(40, 92, 40, 28));
		flashPathLabel.setText("Path:");
		flashPathLabel.setAlignment(2);
		add(bootHintLabel, null);
		add(flashImageRadio, null);
		// The flash path label is added to the content panel directly; all other children go
		// through this panel's add.
		getContentPanel().add(flashPathLabel, null);
		add(flashPathField, null);
		add(browseFlashButton, null);
		add(tftpImageRadio, null);
		add(tftpPrefixLabel, null);
		add(tftpPathField, null);
		add(tftpExampleLabel, null);
	}
}
