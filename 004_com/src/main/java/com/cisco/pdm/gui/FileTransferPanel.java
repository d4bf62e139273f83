/*
 * Lays out a fixed-position AWT form for copying a file from a remote server, the flash file
 * system or the local computer to the flash file system or a remote server. Every component gets
 * explicit bounds and goes into the bordered panel's content panel. The form registers no
 * listeners of its own; its package-visible fields let other classes in the package read and drive
 * it.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class FileTransferPanel extends BorderedPanel {
	AlignedLabel descriptionLabel = new AlignedLabel();
	Label sourceFileLabel = new Label();
	/**
	 * Groups the three source checkboxes so that at most one is checked; none starts checked,
	 * because no state is set to true.
	 */
	CheckboxGroup sourceGroup = new CheckboxGroup();
	Checkbox remoteServerCheckbox = new Checkbox();
	Checkbox flashCheckbox = new Checkbox();
	Checkbox localCheckbox = new Checkbox();
	/**
	 * The destination options are plain labels, not checkboxes, so the destination has no
	 * selectable control of its own.
	 */
	Label destFlashLabel = new Label();
	Label destRemoteLabel = new Label();
	Label destinationFileLabel = new Label();
	Label remotePathLabel = new Label();
	Choice remoteProtocolChoice = new Choice();
	Label remoteSchemeLabel = new Label();
	TextField remoteHostField = new TextField();
	Label portLabel = new Label();
	PairWidget portField = new PairWidget(2, 4);
	TextField destPathField = new TextField();
	Label destPathLabel = new Label();
	Choice destProtocolChoice = new Choice();
	Label destSchemeLabel = new Label();
	TextField flashPathField = new TextField();
	Label flashPathLabel = new Label();
	TextField localPathField = new TextField();
	Label localPathLabel = new Label();
	TextField destFlashPathField = new TextField();
	Label destFlashPathLabel = new Label();
	Button browseLocalButton = new Button();
	Button browseFlashButton = new Button();
	Button browseDestFlashButton = new Button();
	Label typeLabel = new Label();
	PairWidget typeField = new PairWidget(2, 2);
	Button transferButton = new Button();
	/**
	 * Any exception from initComponents is printed and swallowed, so construction never throws but
	 * may leave a partly built form.
	 */
	public FileTransferPanel() {
		try	{
			initComponents();
		} catch (Exception e)	{
			e.printStackTrace();
		}
	}
	private void initComponents() throws Exception {
		// With a null layout the bounds set below are the final positions; the panel is 630 by
		// 515.
		setLayout(null);
		setEnabled(true);
		setSize(new Dimension(630, 515));
		descriptionLabel.setText("You can transfer files between HTTP, HTTPS, or FTP server, the local computer, and the flash file system.");
		descriptionLabel.setBounds(new Rectangle(10, 10, 534, 32));
		sourceFileLabel.setText("Source File:");
		sourceFileLabel.setBounds(new Rectangle(13, 49, 67, 24));
		// The source rows sit at y 72, 132 and 188 under the Source File label; the destination
		// rows sit at 294 and 349 under Destination File at 264.
		remoteServerCheckbox.setLabel("Remote server");
		remoteServerCheckbox.setVisible(true);
		remoteServerCheckbox.setBounds(new Rectangle(77, 72, 104, 28));
		remoteServerCheckbox.setCheckboxGroup(sourceGroup);
		remoteServerCheckbox.setEnabled(true);
		flashCheckbox.setBounds(new Rectangle(77, 132, 120, 28));
		flashCheckbox.setLabel("Flash file system");
		flashCheckbox.setState(false);
		flashCheckbox.setCheckboxGroup(sourceGroup);
		localCheckbox.setBounds(new Rectangle(77, 188, 111, 28));
		localCheckbox.setLabel("Local computer");
		localCheckbox.setCheckboxGroup(sourceGroup);
		destFlashLabel.setText("Flash file system");
		destFlashLabel.setBounds(new Rectangle(83, 294, 102, 28));
		destRemoteLabel.setBounds(new Rectangle(83, 349, 113, 28));
		destRemoteLabel.setEnabled(false);
		destRemoteLabel.setText("Remote server");
		destinationFileLabel.setBounds(new Rectangle(13, 264, 92, 28));
		destinationFileLabel.setText("Destination File:");
		remotePathLabel.setText("Path:");
		remotePathLabel.setBounds(new Rectangle(91, 97, 29, 24));
		// Initially only the remote source row's protocol choice and host field are usable. The
		// flash and local source rows, the remote destination row, and the port and type fields
		// start disabled. The destination flash path and its browse button stay enabled.
		remoteProtocolChoice.setEnabled(true);
		remoteProtocolChoice.setBounds(new Rectangle(132, 100, 56, 21));
		flashPathField.setEditable(false);
		flashPathField.setEnabled(false);
		localPathField.setEditable(false);
		localPathField.setEnabled(false);
		// These action commands differ from the labels set later, and once an action command is
		// set, an AWT Button reports it instead of its label.
		browseFlashButton.setActionCommand("Browse Flash");
		browseFlashButton.setEnabled(false);
		browseLocalButton.setActionCommand("Browse Local PC");
		browseLocalButton.setEnabled(false);
		destPathField.setEditable(false);
		destPathField.setEnabled(false);
		destProtocolChoice.setEnabled(false);
		browseDestFlashButton.setEnabled(true);
		portField.setEditable(false);
		portField.setEnabled(false);
		flashPathLabel.setEnabled(false);
		localPathLabel.setEnabled(false);
		destPathLabel.setEnabled(false);
		destSchemeLabel.setEnabled(false);
		portLabel.setEnabled(false);
		portLabel.setVisible(true);
		typeLabel.setText("Type:");
		typeLabel.setBounds(new Rectangle(471, 380, 32, 28));
		typeLabel.setVisible(true);
		typeLabel.setEnabled(false);
		typeField.setBounds(new Rectangle(509, 382, 50, 28));
		typeField.setText("");
		typeField.setEnabled(false);
		typeField.setEditable(false);
		transferButton.setLabel("Transfer File");
		transferButton.setBounds(new Rectangle(245, 444, 125, 28));
		transferButton.setEnabled(true);
		// An AWT Choice selects its first item, so both protocol lists start on tftp; the
		// destination list offers only tftp and ftp.
		remoteProtocolChoice.add("tftp");
		remoteProtocolChoice.add("ftp");
		remoteProtocolChoice.add("http");
		remoteProtocolChoice.add("https");
		remoteSchemeLabel.setBounds(new Rectangle(191, 96, 12, 28));
		remoteSchemeLabel.setText("://");
		remoteHostField.setText("");
		remoteHostField.setBounds(new Rectangle(205, 96, 242, 28));
		portLabel.setBounds(new Rectangle(471, 96, 32, 28));
		portLabel.setText("Port:");
		portField.setText("");
		portField.setBounds(new Rectangle(509, 95, 50, 28));
		destPathField.setBounds(new Rectangle(206, 384, 242, 28));
		destPathField.setText("");
		destPathLabel.setBounds(new Rectangle(93, 384, 35, 28));
		destPathLabel.setText("Path:");
		destProtocolChoice.setBounds(new Rectangle(134, 388, 56, 21));
		destProtocolChoice.add("tftp");
		destProtocolChoice.add("ftp");
		destSchemeLabel.setText("://");
		destSchemeLabel.setBounds(new Rectangle(192, 385, 12, 28));
		flashPathField.setBounds(new Rectangle(205, 153, 242, 28));
		flashPathField.setText("");
		flashPathLabel.setBounds(new Rectangle(170, 155, 30, 28));
		flashPathLabel.setText("Path:");
		localPathField.setText("");
		localPathField.setBounds(new Rectangle(205, 209, 242, 28));
		localPathLabel.setText("Path:");
		localPathLabel.setBounds(new Rectangle(170, 212, 30, 28));
		destFlashPathField.setText("");
		destFlashPathField.setBounds(new Rectangle(205, 317, 242, 28));
		destFlashPathLabel.setText("Path:");
		destFlashPathLabel.setBounds(new Rectangle(170, 317, 30, 28));
		browseLocalButton.setLabel("Browse Localhost..");
		browseLocalButton.setBounds(new Rectangle(470, 209, 125, 28));
		browseFlashButton.setBounds(new Rectangle(470, 153, 125, 28));
		browseFlashButton.setLabel("Browse Flash...");
		browseDestFlashButton.setBounds(new Rectangle(470, 317, 125, 28));
		browseDestFlashButton.setLabel("Browse Flash...");
		// Everything is added to getContentPanel rather than to this panel, and the add order also
		// sets the default focus traversal order.
		getContentPanel().add(descriptionLabel, null);
		getContentPanel().add(sourceFileLabel, null);
		getContentPanel().add(remoteServerCheckbox, null);
		getContentPanel().add(remotePathLabel, null);
		getContentPanel().add(remoteProtocolChoice, null);
		getContentPanel().add(remoteSchemeLabel, null);
		getContentPanel().add(remoteHostField, null);
		getContentPanel().add(portLabel, null);
		getContentPanel().add(portField, null);
		getContentPanel().add(flashCheckbox, null);
		getContentPanel().add(flashPathLabel, null);
		getContentPanel().add(flashPathField, null);
		getContentPanel().add(browseFlashButton, null);
		getContentPanel().add(localCheckbox, null);
		getContentPanel().add(localPathLabel, null);
		getContentPanel().add(localPathField, null);
		getContentPanel().add(browseLocalButton, null);
		getContentPanel().add(destFlashPathLabel, null);
		getContentPanel().add(destFlashPathField, null);
		getContentPanel().add(browseDestFlashButton, null);
		getContentPanel().add(destinationFileLabel, null);
		getContentPanel().add(destPathLabel, null);
		getContentPanel().add(destProtocolChoice, null);
		getContentPanel().add(destSchemeLabel, null);
		getContentPanel().add(destPathField, null);
		getContentPanel().add(typeLabel, null);
		getContentPanel().add(typeField, null);
		getContentPanel().add(transferButton, null);
		getContentPanel().add(destFlashLabel, null);
		getContentPanel().add(destRemoteLabel, null);
	}
}
