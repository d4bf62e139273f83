/*
 * Builds a fixed, absolutely positioned panel that shows file scanning and file blocking as
 * "Enabled", each with a bold link label beneath it; all text is set once at construction, and
 * nothing here changes it or reacts to the links.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.widgets.LinkLabel;

import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class FileProtectionPanel extends Panel {

    Label fileScanningLabel = new Label();

    Label fileScanningEnabledLabel = new Label();

    Label fileBlockingLabel = new Label();

    Label fileBlockingEnabledLabel = new Label();

    LinkLabel configScanButton = new LinkLabel();

    LinkLabel configBlockButton = new LinkLabel();

    public FileProtectionPanel() {
	// Any exception from the layout is printed and swallowed, so the caller still gets a panel,
	// possibly with only some of its components added.
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void buildLayout() throws Exception {
	// With a null layout, each component appears only where its setBounds call places it.
	this.setLayout(null);
	fileScanningLabel.setText("File Scanning:     ");
	fileScanningLabel.setBounds(new Rectangle(14, 16, 87, 24));
	fileScanningEnabledLabel.setText("Enabled");
	fileScanningEnabledLabel.setBounds(new Rectangle(126, 16, 111, 24));
	fileBlockingLabel.setText("File Blocking:");
	fileBlockingLabel.setBounds(new Rectangle(14, 71, 81, 24));
	fileBlockingEnabledLabel.setText("Enabled");
	fileBlockingEnabledLabel.setBounds(new Rectangle(126, 76, 111, 24));
	// Style 1 is Font.BOLD.
	configScanButton.setFont(new Font("Dialog", 1, 12));
	configScanButton.setText("Configure File Scanning");
	configScanButton.setBounds(new Rectangle(126, 48, 152, 22));
	configBlockButton.setFont(new Font("Dialog", 1, 12));
	configBlockButton.setText("Configure File Blocking");
	configBlockButton.setBounds(new Rectangle(126, 106, 170, 22));
	this.setBounds(new Rectangle(9, 13, 381, 168));
	this.add(fileScanningEnabledLabel);
	this.add(fileScanningLabel);
	this.add(fileBlockingLabel);
	this.add(configScanButton);
	this.add(fileBlockingEnabledLabel);
	this.add(configBlockButton);
    }
}
