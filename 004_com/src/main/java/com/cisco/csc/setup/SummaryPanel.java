/*
 * Shows a read-only summary of setup choices in a fixed layout: text blocks for activation codes,
 * IP parameters and host and domain names, a choice listing the management access list, and a
 * password label. Callers build each block by clearing it and then appending sentences, so the
 * order of calls decides the text. For IP parameters, showHostAddress replaces the block, then
 * showDnsServers and showProxy append to it. Text updates run inside try blocks that swallow any
 * exception, leaving the block as it was.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

/**
 * This class is a summary panel for displaying network parameters
 * 
 */

public class SummaryPanel extends Panel {

    private Label headerLabel = new Label();

    private AlignedLabel activationText = new AlignedLabel();

    private TitledGroupBox activationPanel = new TitledGroupBox("Activation Codes");

    private AlignedLabel ipParamsText = new AlignedLabel();

    private TitledGroupBox ipParamsPanel = new TitledGroupBox("IP Parameters");

    private AlignedLabel hostText = new AlignedLabel();

    private TitledGroupBox hostPanel = new TitledGroupBox("Host and Domain Names");

    private Choice accessListChoice = new Choice();

    private TitledGroupBox accessListPanel = new TitledGroupBox("Management Access List");

    /**
     * Package-private so callers in this package can set the password text directly; nothing here
     * sets it.
     */
    Label passwordLabel = new Label();

    private TitledGroupBox passwordPanel = new TitledGroupBox("Password");

    public SummaryPanel() {
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * layouts activation panel
     */
    private void layoutActivation() {
	activationPanel.setLayout(null);
	activationPanel.setBounds(new Rectangle(14, 23, 490, 82));
	activationText.setBounds(new Rectangle(10, 21, 440, 52));
	activationPanel.add(activationText);
	add(activationPanel);
    }

    private void layoutIpParams() {
	ipParamsPanel.setLayout(null);
	ipParamsPanel.setBounds(new Rectangle(15, 118, 490, 80));
	ipParamsText.setBounds(new Rectangle(10, 21, 440, 52));
	ipParamsPanel.add(ipParamsText);
	add(ipParamsPanel);
    }

    private void layoutHostAndDomain() {
	hostPanel.setLayout(null);
	hostPanel.setBounds(new Rectangle(15, 205, 490, 100));
	hostText.setBounds(new Rectangle(10, 21, 450, 70));
	hostPanel.add(hostText);
	add(hostPanel);
    }

    private void layoutAccessList() {
	// This box and the password box are not given a null layout here, so their children are placed
	// by the group box's default layout.
	accessListChoice.setBounds(new Rectangle(10, 23, 99, 20));
	accessListPanel.add(accessListChoice);
	accessListPanel.setBounds(new Rectangle(15, 310, 490, 51));
	add(accessListPanel);
    }

    /**
     * layout for password confirmation
     */
    private void layoutPassword() {
	passwordLabel.setBounds(new Rectangle(10, 23, 250, 20));
	passwordPanel.add(passwordLabel);
	passwordPanel.setBounds(new Rectangle(15, 370, 490, 51));
	add(passwordPanel);
    }

    /**
     * puts widgets on the panel
     */
    private void buildLayout() throws Exception {
	setFont(UiConstants.standardFont);
	setLayout(null);
	headerLabel.setText("  Summary");
	add(headerLabel);
	headerLabel.setBackground(new Color(64, 128, 128));
	headerLabel.setForeground(Color.white);
	headerLabel.setFont(UiConstants.labelFont);
	headerLabel.setBounds(2, 0, 526, 24);
	headerLabel.setForeground(Color.white);
	layoutActivation();
	layoutIpParams();
	layoutHostAndDomain();
	layoutAccessList();
	layoutPassword();
    }

    // Activation Status panel
    public void clearActivation() {
	try {
	    activationText.setText("");
	} catch (Exception e) {
	}
    }

    public void appendBase(String base) {
	try {
	    // Each code goes on a new line, so after clearActivation, appendBase("X") gives "\nBase X"
	    // and the block starts with a line break; appendPlus adds an extra blank line before its
	    // code.
	    activationText.setText(activationText.getText() + "\nBase " + base);
	} catch (Exception e) {
	}
    }

    public void appendPlus(String base) {
	try {
	    activationText.setText(activationText.getText() + "\n\nPlus " + base);
	} catch (Exception e) {
	}
    }

    // IP Parameters panel
    public void clearIpParams() {
	try {
	    ipParamsText.setText("");
	} catch (Exception e) {
	}
    }

    public void showHostAddress(String address, String netmask, String gateway) {
	try {
	    ipParamsText.setText("The host has the address " + address + " " + netmask
		    + " using the gateway at " + gateway + ".");
	} catch (Exception e) {
	}
    }

    public void showDnsServers(String primary, String secondary) {
	String summary = null;
	try {
	    summary = "  The primary DNS server is at " + primary;
	    if (secondary.length() > 0) {
		summary += " and the secondary server is at " + secondary;
	    }
	    summary += ".";
	    ipParamsText.setText(ipParamsText.getText() + summary);
	} catch (Exception e) {
	}
    }

    public void showProxy(String address, String port) {
	String proxy = "  No proxy server is configured.";
	// address must not be null, since its length is read outside the try; an empty address reports
	// no proxy and ignores port.
	if (address.length() != 0) {
	    proxy = "  The proxy server is at " + address
		    + " listening on port " + port + ".";
	}
	try {
	    ipParamsText.setText(ipParamsText.getText() + proxy);
	} catch (Exception e) {
	}
    }

    // Host and Domain Names panel
    public void clearHost() {
	try {
	    hostText.setText("");
	} catch (Exception e) {
	}
    }

    public void showHostAndDomain(String host, String domain) {
	String summary = null;
	summary = "The host name is " + host
		+ " and the domain name is " + domain + ".";
	try {
	    // Appends to hostText, and showMailServer's text then starts on a new line.
	    hostText.setText(hostText.getText() + summary);
	} catch (Exception e) {
	}
    }

    public void showMailServer(String domain, String mailAdmin,
	    String mailServer, String port) {
	String summary = null;
	summary = "\nThe domain name for incoming e-mail is " + domain
		+ ".";
	summary += "  The e-mail adminstrator's e-mail address is " + mailAdmin
		+ ".";
	summary += "  The e-mail server is at " + mailServer + " listening on port "
		+ port + ".";
	try {
	    hostText.setText(hostText.getText() + summary);
	} catch (Exception e) {
	}
    }

    // Management Access List Panel
    public void setAccessList(String list[]) {
	// Removes all earlier entries before adding, so each call replaces the list with exactly the
	// given entries in order; an empty array leaves the choice empty.
	int numberOfHosts = list.length;
	accessListChoice.removeAll();
	for (int i = 0; i < numberOfHosts; i++) {
	    accessListChoice.add(list[i]);
	}

    }

}
