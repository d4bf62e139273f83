/*
 * Lays out the web security page as three titled bordered groups stacked top to bottom: URL
 * blocking and filtering, file blocking, and scanning. Each group holds a name label, a status
 * label and bold links, placed relative to the group. The status labels start as "Enabled" and the
 * links have no target here; WebConfigPanel sets the link URLs and overwrites the status text,
 * which needs these fields package-visible.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class WebSecurityPanel extends Panel {

	BorderedPanel scanningGroup  =new BorderedPanel();
	Label scanningEnabledLabel = new Label();
	Label httpScanningLabel  =new  Label();
	BorderedPanel urlBlockingGroup = new BorderedPanel();
	Label urlBlockingLabel = new Label();
	Label urlBlockingEnabledLabel = new Label();
	Label urlFilteringLabel  = new Label();
	Label urlFilteringEnabledLabel = new Label();
	LinkLabel configureScanningButton = new LinkLabel();
	LinkLabel configureUrlBlockingButton = new LinkLabel();
	LinkLabel configureUrlRulesButton = new LinkLabel();
	LinkLabel configureUrlSettingsButton = new LinkLabel();
	Label fileBlockingLabel = new Label();
	LinkLabel configureFileBlockingButton = new LinkLabel();
	BorderedPanel fileBlockingGroup =  new BorderedPanel();
	Label fileBlockingEnabledLabel = new Label();

	public WebSecurityPanel() {
		try {
			initComponents();
		} catch(Exception e) {
		 	e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		this.setLayout(null);
		this.setFont(UiConstants.standardFont);
		// Groups stack vertically: URL blocking at y 0 with height 205, file blocking at y 200
		// with height 97, scanning at y 293 with height 101, all 426 wide.
		scanningGroup.setBounds(new Rectangle(2, 293, 426, 101));
		scanningEnabledLabel.setText("Enabled");
		scanningEnabledLabel.setBounds(new Rectangle(115, 0, 82, 24));
		httpScanningLabel.setText("HTTP Scanning:");
		httpScanningLabel.setBounds(new Rectangle(13, 0, 95, 24));
		urlBlockingGroup.setBounds(new Rectangle(0, 0, 426, 205));
		urlBlockingLabel.setText("URL Blocking:     ");
		urlBlockingLabel.setBounds(new Rectangle(19, 1, 87, 24));
		urlBlockingEnabledLabel.setText("Enabled");
		urlBlockingEnabledLabel.setBounds(new Rectangle(119, 1, 111, 24));
		urlFilteringLabel.setText("URL Filtering:");
		urlFilteringLabel.setBounds(new Rectangle(19, 71, 81, 24));
		urlFilteringEnabledLabel.setText("Enabled");
		urlFilteringEnabledLabel.setBounds(new Rectangle(119, 71, 111, 24));
		configureScanningButton.setText("Configure Web Scanning");
		configureScanningButton.setBounds(new Rectangle(113, 26, 247, 22));
		// Style 1 is Font.BOLD, so every link is 12-point bold Dialog.
		configureScanningButton.setFont(new Font("Dialog", 1, 12));
		configureUrlBlockingButton.setFont(new Font("Dialog", 1, 12));
		configureUrlBlockingButton.setText("Configure URL Blocking");
		configureUrlBlockingButton.setBounds(new Rectangle(119, 34, 195, 22));
		configureUrlRulesButton.setFont(new Font("Dialog", 1, 12));
		configureUrlRulesButton.setText("Configure URL Filtering Rules");
		// The filtering links sit at y 99 and 136 under the filtering row at y 71, all inside the
		// URL blocking group.
		configureUrlRulesButton.setBounds(new Rectangle(119, 99, 195, 22));
		configureUrlSettingsButton.setFont(new Font("Dialog", 1, 12));
		configureUrlSettingsButton.setText("Configure URL Filtering Settings");
		configureUrlSettingsButton.setBounds(new Rectangle(119, 136, 195, 22));
		fileBlockingLabel.setText("File Blocking:  ");
		fileBlockingLabel.setBounds(new Rectangle(19, 3, 85, 24));
		configureFileBlockingButton.setFont(new Font("Dialog", 1, 12));
		configureFileBlockingButton.setText("Configure File Blocking");
		configureFileBlockingButton.setBounds(new Rectangle(116, 32, 195, 22));
		fileBlockingGroup.setBounds(new Rectangle(0, 200, 426, 97));
		fileBlockingEnabledLabel.setText("Enabled");
		fileBlockingEnabledLabel.setBounds(new Rectangle(118, 3, 111, 24));

		// Children go into their groups, and only the three groups are added to this panel, so
		// moving a group moves its contents with it.
		scanningGroup.add(httpScanningLabel);
		scanningGroup.add(scanningEnabledLabel);
		scanningGroup.add(configureScanningButton);
		// Add order fixes this panel's child indexes: file blocking first, URL blocking second,
		// scanning last.
		add(fileBlockingGroup);
		add(urlBlockingGroup);
		scanningGroup.setTitle("Scanning");
		urlBlockingGroup.setTitle("URL Blocking And Filtering");
		urlBlockingGroup.add(urlBlockingLabel);
		urlBlockingGroup.add(urlBlockingEnabledLabel);
		urlBlockingGroup.add(configureUrlBlockingButton);
		urlBlockingGroup.add(configureUrlRulesButton);
		urlBlockingGroup.add(configureUrlSettingsButton);
		urlBlockingGroup.add(urlFilteringLabel);
		urlBlockingGroup.add(urlFilteringEnabledLabel);
		fileBlockingGroup.setTitle("File Blocking");
		fileBlockingGroup.add(fileBlockingLabel);
		fileBlockingGroup.add(fileBlockingEnabledLabel);
		fileBlockingGroup.add(configureFileBlockingButton);
		add(scanningGroup);
	}
}
