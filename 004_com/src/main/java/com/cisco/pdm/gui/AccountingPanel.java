/*
 * Builds a fixed-position AWT panel of accounting settings: an enable checkbox with a server group
 * choice, four connection rows (HTTP, serial, SSH, Telnet) each with a checkbox, label and server
 * group choice, and a command accounting group with server group and privilege level choices. The
 * constructor lays everything out, then rewrites the description and command panel title through
 * FeatureFlags.formatMessage, and finally hides the serial row when the device lacks the feature
 * it queries. Only creation and placement happen here: no choice gets items and no listener is
 * attached in this class.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Fields are package-private and created at construction, so layoutComponents can position them
 * and other classes in the package can read their state.
 */
public class AccountingPanel extends Panel {
	AlignedLabel descriptionText = new AlignedLabel();
	BorderedPanel acctGroupPanel = new BorderedPanel();
	Checkbox enableCheck = new Checkbox();
	Choice serverGroupChoice = new Choice();
	Label serverGroupLabel = new Label();
	BorderedPanel connectionsPanel = new BorderedPanel();
	Checkbox httpCheck = new Checkbox();
	Choice httpGroupChoice = new Choice();
	Checkbox serialCheck = new Checkbox();
	Choice serialGroupChoice = new Choice();
	Checkbox sshCheck = new Checkbox();
	Choice sshGroupChoice = new Choice();
	Checkbox telnetCheck = new Checkbox();
	Choice telnetGroupChoice = new Choice();
	Label serialGroupLabel = new Label();
	Label telnetGroupLabel = new Label();
	Label httpGroupLabel = new Label();
	Label sshGroupLabel = new Label();
	BorderedPanel commandPanel = new BorderedPanel();
	Checkbox commandEnableCheck = new Checkbox();
	Choice commandGroupChoice = new Choice();
	Label commandGroupLabel = new Label();
	Label privilegeLabel = new Label();
	Choice privilegeChoice = new Choice();
	
	public AccountingPanel() {
		// The feature check runs before layout, but its result is only used after
		// layoutComponents, so the rows it moves already have their design coordinates.
		boolean serial_support = AppContext.getDevice().supportsFeatureId(19);
		
		// An exception from layout or formatting is printed and swallowed, so construction still
		// finishes with whatever was placed, and the serial check below still runs.
		try {
			this.layoutComponents( );
			
			// Formatting comes after layoutComponents because that is where these strings, each
			// with a {0} placeholder, are first assigned.
			this.descriptionText.setText(FeatureFlags.formatMessage(this.descriptionText.getText()));
			this.commandPanel.setTitle(FeatureFlags.formatMessage(this.commandPanel.getTitle()));
		} catch (Exception e) {
			e.printStackTrace( );
		}
		
		if (!serial_support) {
			this.hideAndShiftRows( );
		}
	}
	
	void layoutComponents( ) throws Exception {
		// With a null layout every child keeps the exact bounds set below; child coordinates are
		// relative to the bordered panel holding them, which is why some checkbox and label rows
		// start at a negative y.
		this.setLayout(null);
		this.setSize( new Dimension( 580, 371 ) );
		this.descriptionText.setText("Enable accounting for administrator and command accounting to the {0} .");
		this.commandPanel.setInnerTop(2);
		this.privilegeLabel.setText("Privilege level:");
		// The privilege controls are sized here but added later, into the command panel's content
		// panel rather than through the command panel's own add.
		this.privilegeLabel.setBounds(new Rectangle(151, 37, 88, 20));
		this.privilegeChoice.setBounds(new Rectangle(245, 37, 100, 21));
		this.add(this.descriptionText);
		this.descriptionText.setBounds(new Rectangle(10, 6, 550, 22));
		
		// require accounting
		this.acctGroupPanel.setTitle("Require accounting  to allow accounting of user activity");
		this.acctGroupPanel.setOption(0);
		this.acctGroupPanel.setLayout(null);
		this.acctGroupPanel.setBounds(new Rectangle(10, 30, 402, 70));
		this.enableCheck.setLabel("Enable");
		this.enableCheck.setBounds(new Rectangle(10, -4, 72, 28));
		this.serverGroupChoice.setBounds(new Rectangle(243, 0, 100, 21));
		this.serverGroupLabel.setText("Server Group:");
		this.acctGroupPanel.add(this.enableCheck);
		this.acctGroupPanel.add(this.serverGroupLabel);
		this.acctGroupPanel.add(this.serverGroupChoice);
		this.serverGroupLabel.setBounds(new Rectangle(148, -4, 85, 28));

		// accounting for these types of connections		
		this.connectionsPanel.setTitle("Require accounting for the following types of connections");
		this.connectionsPanel.setOption(0);
		this.connectionsPanel.setLayout(null);
		this.connectionsPanel.setBounds(new Rectangle(10, 97, 402, 160));
		// The HTTP row label joins a fixed prefix with the product name FirewallUtils returns at
		// construction time.
		this.httpCheck.setLabel("HTTP/" + FirewallUtils.getProductName());
		this.httpCheck.setBounds(new Rectangle(10, -2, 85, 28));
		this.httpGroupChoice.setBounds(new Rectangle(244, 2, 100, 21));
		this.httpGroupLabel.setText("Server Group:");
		this.httpGroupLabel.setBounds(new Rectangle(149, -2, 78, 28));
		this.serialCheck.setLabel("Serial");
		// Rows in the connections panel sit about 30 pixels apart (checkboxes at y -2, 27, 57 and
		// 86); hideAndShiftRows relies on this spacing to close the serial row's gap.
		this.serialCheck.setBounds(new Rectangle(10, 27, 85, 28));
		this.serialGroupChoice.setBounds(new Rectangle(244, 31, 100, 21));
		this.serialGroupLabel.setText("Server Group:");
		this.serialGroupLabel.setBounds(new Rectangle(149, 27, 78, 28));
		this.sshCheck.setLabel("SSH");
		this.sshCheck.setBounds(new Rectangle(10, 57, 85, 28));
		this.sshGroupChoice.setBounds(new Rectangle(244, 61, 100, 21));
		this.sshGroupLabel.setText("Server Group:");
		this.sshGroupLabel.setBounds(new Rectangle(149, 57, 78, 28));
		this.telnetCheck.setLabel("Telnet");
		this.connectionsPanel.add(this.sshCheck);
		this.connectionsPanel.add(this.telnetCheck);
		this.connectionsPanel.add(this.httpCheck);
		this.connectionsPanel.add(this.serialCheck);
		this.connectionsPanel.add(this.sshGroupLabel);
		this.connectionsPanel.add(this.telnetGroupLabel);
		this.connectionsPanel.add(this.httpGroupLabel);
		this.connectionsPanel.add(this.serialGroupLabel);
		this.connectionsPanel.add(this.serialGroupChoice);
		this.connectionsPanel.add(this.sshGroupChoice);
		this.connectionsPanel.add(this.telnetGroupChoice);
		this.connectionsPanel.add(this.httpGroupChoice);
		this.add(this.acctGroupPanel);
		this.add(this.commandPanel);
		this.telnetCheck.setBounds(new Rectangle(10, 86, 85, 28));
		this.telnetGroupChoice.setBounds(new Rectangle(244, 90, 100, 21));
		this.telnetGroupLabel.setText("Server Group:");
		this.telnetGroupLabel.setBounds(new Rectangle(149, 86, 78, 28));
		
		// command accounting		
		this.commandPanel.setTitle("Require command accounting for {0}");
		this.commandPanel.setOption(0);
		this.commandPanel.setLayout(null);
		this.commandPanel.setBounds(new Rectangle(10, 255, 402, 105));
		this.commandEnableCheck.setLabel("Enable ");
		this.commandEnableCheck.setBounds(10, 0, 85, 28);
		this.commandPanel.add(this.commandEnableCheck);
		this.commandPanel.add(this.commandGroupLabel);
		this.commandPanel.getContentPanel().add(this.privilegeLabel, null);
		this.commandPanel.getContentPanel().add(this.privilegeChoice, null);
		this.commandPanel.add(this.commandGroupChoice);
		this.add(this.connectionsPanel);
		this.commandGroupChoice.setBounds(new Rectangle(245, 4, 100, 21));
		this.commandGroupLabel.setText("Server Group:");
		this.commandGroupLabel.setBounds(new Rectangle(151, 0, 79, 28));
	}
	
	/**
	 * When serial is not supported, we hide the serial access checkbox and server group, and shift the
	 * SSH and Telnet checkboxes and server group dropdowns up 30 pixels.
	 */
	private void hideAndShiftRows( ) {
		// The serial controls stay in the panel with their state and bounds; only their visibility
		// changes.
		Component[] hide = { this.serialCheck, this.serialGroupChoice, this.serialGroupLabel };
		
		for (int c = 0; c < hide.length; c++) {
			hide[c].setVisible(false);
		}
		
		Component[] shifted = { this.sshCheck, this.sshGroupChoice, this.sshGroupLabel,
								this.telnetCheck, this.telnetGroupChoice, this.telnetGroupLabel };
								
		// Each SSH and Telnet control moves up by one row: the SSH checkbox goes from y 57 to 27,
		// the slot the serial checkbox held, and Telnet from 86 to 56; the connections panel keeps
		// its 160-pixel height.
		for (int c=0; c < shifted.length; c++) {
			Point loc = shifted[c].getLocation( );
			
			shifted[c].setLocation(loc.x, loc.y - 30);	// move up 30 px
		}
	}
}
