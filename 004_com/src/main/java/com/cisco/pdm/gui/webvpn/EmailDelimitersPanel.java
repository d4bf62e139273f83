/*
 * Lays out a 580 by 380 AWT form, with fixed pixel bounds and no layout manager, where a
 * username/password delimiter and a server delimiter are picked for each of POP3S, IMAP4S and
 * SMTPS. Each protocol gets a bordered group holding two label-and-drop-down rows, and the three
 * groups stack beneath a description line. Layout happens once in the constructor. No items are
 * added to the drop-downs here, so the package-private Choice fields start empty, and no values or
 * listeners are set.
 */
package com.cisco.pdm.gui.webvpn;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class EmailDelimitersPanel extends Panel {
	
	public static final String TITLE = "E-mail Proxy Delimiters";
	
	AlignedLabel descriptionText = new AlignedLabel();
	BorderedPanel pop3sGroup = new BorderedPanel();
	Label pop3sUserDelimiterLabel = new Label();
	Label pop3sServerDelimiterLabel = new Label();
	Choice pop3sUserDelimiterChoice = new Choice();
	Choice pop3sServerDelimiterChoice = new Choice();
	
	//IMAP4S
	Choice imapServerDelimiterChoice = new Choice();
	Label imapServerDelimiterLabel = new Label();
	BorderedPanel imapGroup = new BorderedPanel();
	Choice imapUserDelimiterChoice = new Choice();
	Label imapUserDelimiterLabel = new Label();
	
	//SMTPS
	Choice smtpServerDelimiterChoice = new Choice();
	Label smtpServerDelimiterLabel = new Label();
	BorderedPanel smtpGroup = new BorderedPanel();
	Choice smtpUserDelimiterChoice = new Choice();
	Label smtpUserDelimiterLabel = new Label();
	
	/**
	 * Any exception from initLayout is printed and swallowed, so construction still returns a
	 * panel, possibly with only some widgets placed.
	 */
	public EmailDelimitersPanel() {
		try {
			initLayout();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	void initLayout() throws Exception {
		this.descriptionText.setText("Configure the username/password and server delimiters.  The delimiters for the same protocol must be different.");
		this.descriptionText.setBounds(new Rectangle(15, 0, 530, 38));
		// With no layout manager, the bounds given to every widget, including the description set
		// just above, stay exactly as written.
		this.setLayout(null);
		this.setSize(580, 380);
		
		pop3sGroup.setTitle("POP3S Delimiters");
		pop3sGroup.setOption(0);
		// The groups are all 550 by 104 and sit at y 38, 159 and 280, 121 pixels apart, so they
		// stack with a 17-pixel gap below the 38-pixel description.
		pop3sGroup.setBounds(new Rectangle(15, 38, 550, 104));
		
		pop3sUserDelimiterLabel.setText("Username/Password Delimiter:");
		pop3sUserDelimiterLabel.setBounds(new Rectangle(85, 0, 180, 28));
		pop3sServerDelimiterLabel.setBounds(new Rectangle(85, 32, 180, 28));
		pop3sServerDelimiterLabel.setText("Server Delimiter:");
		// The drop-downs are 25 pixels high at y 2 and 34, against 28-pixel labels at y 0 and 32,
		// so each sits roughly centered on its label row. An x of 285 leaves a 20-pixel gap after
		// labels ending at 85 + 180 = 265.
		pop3sUserDelimiterChoice.setBounds(new Rectangle(285, 2, 140, 25));
		pop3sServerDelimiterChoice.setBounds(new Rectangle(285, 34, 140, 25));
		imapServerDelimiterChoice.setBackground(Color.white);
		imapServerDelimiterChoice.setBounds(new Rectangle(285, 34, 140, 25));
		imapServerDelimiterLabel.setText("Server Delimiter:");
		imapServerDelimiterLabel.setBounds(new Rectangle(85, 32, 180, 28));
		imapGroup.setBounds(new Rectangle(15, 159, 550, 104));
		imapGroup.setOption(0);
		imapGroup.setTitle("IMAP4S Delimiters");
		imapUserDelimiterChoice.setBackground(Color.white);
		imapUserDelimiterChoice.setBounds(new Rectangle(285, 2, 140, 25));
		imapUserDelimiterLabel.setText("Username/Password Delimiter:");
		imapUserDelimiterLabel.setBounds(new Rectangle(85, 0, 180, 28));
		smtpServerDelimiterChoice.setBounds(new Rectangle(285, 34, 140, 25));
		smtpServerDelimiterLabel.setText("Server Delimiter:");
		smtpServerDelimiterLabel.setBounds(new Rectangle(85, 32, 180, 28));
		smtpGroup.setBounds(new Rectangle(15, 280, 550, 104));
		smtpGroup.setOption(0);
		smtpGroup.setInnerLeft(4);
		smtpGroup.setTitle("SMTPS Delimiters");
		smtpUserDelimiterChoice.setBounds(new Rectangle(285, 2, 140, 25));
		smtpUserDelimiterLabel.setText("Username/Password Delimiter:");
		smtpUserDelimiterLabel.setBounds(new Rectangle(85, 0, 180, 28));
		this.add(this.descriptionText, null);
		pop3sGroup.getContentPanel().add(pop3sUserDelimiterChoice, null);
		pop3sGroup.getContentPanel().add(pop3sServerDelimiterChoice, null);
		pop3sGroup.getContentPanel().add(pop3sUserDelimiterLabel, null);
		pop3sGroup.getContentPanel().add(pop3sServerDelimiterLabel, null);
		imapGroup.add(this.imapUserDelimiterChoice, null);
		imapGroup.add(this.imapServerDelimiterChoice, null);
		imapGroup.add(this.imapUserDelimiterLabel, null);
		imapGroup.add(this.imapServerDelimiterLabel, null);
		smtpGroup.add(smtpUserDelimiterChoice, null);
		smtpGroup.add(smtpServerDelimiterChoice, null);
		smtpGroup.add(smtpUserDelimiterLabel, null);
		smtpGroup.add(smtpServerDelimiterLabel, null);
		this.add(pop3sGroup, null);
		this.add(imapGroup, null);
		this.add(smtpGroup, null);
		
		pop3sUserDelimiterChoice.requestFocus();
	}
}
