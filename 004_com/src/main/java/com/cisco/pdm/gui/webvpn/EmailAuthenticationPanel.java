/*
 * Lays out a 580 by 380 AWT form, without a layout manager, for choosing how the e-mail proxy
 * authenticates POP3S, IMAP4S and SMTPS connections. A description label sits on top, followed by
 * three bordered groups of check boxes, one per protocol, stacked down the panel. The constructor
 * builds everything once. The class reads or stores no settings and attaches no listeners, and its
 * package-private check boxes are reachable from code in the same package.
 */
package com.cisco.pdm.gui.webvpn;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class EmailAuthenticationPanel extends Panel {

	public static final String TITLE = "E-mail Proxy Authentication";
	
	BorderedPanel pop3sGroup = new BorderedPanel();
	/**
	 * None of the check boxes is given a CheckboxGroup, so each toggles on its own and several
	 * methods can be ticked at once within a protocol.
	 */
	Checkbox pop3sPiggybackCheck = new Checkbox();
	Checkbox pop3sCertificateCheck = new Checkbox();
	Checkbox pop3sAaaCheck = new Checkbox();
	
	//IMAP4S
	BorderedPanel imapGroup = new BorderedPanel();
	Checkbox imapAaaCheck = new Checkbox();
	Checkbox imapPiggybackCheck = new Checkbox();
	Checkbox imapCertificateCheck = new Checkbox();
	
	//SMTPS
	BorderedPanel smtpGroup = new BorderedPanel();
	Checkbox smtpAaaCheck = new Checkbox();
	Checkbox smtpPiggybackCheck = new Checkbox();
	Checkbox smtpCertificateCheck = new Checkbox();
	Checkbox mailhostCheck = new Checkbox();
	
	AlignedLabel descriptionLabel = new AlignedLabel();
	
	/**
	 * Any exception from initLayout is printed and swallowed, so construction still returns a
	 * panel, possibly with only some widgets placed.
	 */
	public EmailAuthenticationPanel() {
		try {
			initLayout();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	void initLayout() throws Exception {
		this.setLayout(null);
		this.setSize(580, 380);
			// The three groups share one size, 550 by 104, and step down by 121 pixels (y 38, 159,
			// 280), leaving a 17-pixel gap between them. Inside each group, AAA and Certificate
			// form a left column at x 50 and Piggyback HTTPS heads a right column at x 300, in
			// rows at y 0 and 28.
			pop3sGroup.setTitle("POP3S Authentication");
			pop3sGroup.setOption(0);
			pop3sGroup.setBounds(new Rectangle(15, 38, 550, 104));
			pop3sPiggybackCheck.setLabel(" Piggyback HTTPS");
			pop3sPiggybackCheck.setLocale(Locale.getDefault());
			pop3sPiggybackCheck.setBounds(new Rectangle(300, 0, 170, 28));
			pop3sCertificateCheck.setBounds(new Rectangle(50, 28, 150, 28));
			pop3sCertificateCheck.setState(false);
			pop3sCertificateCheck.setLabel("Certificate");
			pop3sAaaCheck.setBounds(new Rectangle(50, 0, 150, 28));
			pop3sAaaCheck.setLabel("AAA");
			imapGroup.setBounds(new Rectangle(15, 159, 550, 104));
			imapGroup.setOption(0);
			imapGroup.setTitle("IMAP4S Authentication");
			imapAaaCheck.setBounds(new Rectangle(50, 0, 150, 28));
			imapAaaCheck.setLabel("AAA");
			imapPiggybackCheck.setLabel(" Piggyback HTTPS");
			imapPiggybackCheck.setBounds(new Rectangle(300, 0, 170, 28));
			imapCertificateCheck.setBounds(new Rectangle(50, 28, 150, 28));
			imapCertificateCheck.setLabel("Certificate");
			smtpGroup.setBounds(new Rectangle(15, 280, 550, 104));
			smtpGroup.setOption(0);
			smtpGroup.setTitle("SMTPS Authentication");
			smtpAaaCheck.setBounds(new Rectangle(50, 0, 150, 28));
			smtpAaaCheck.setLabel("AAA");
			smtpPiggybackCheck.setLabel(" Piggyback HTTPS");
			smtpPiggybackCheck.setBounds(new Rectangle(300, 0, 170, 28));
			smtpCertificateCheck.setBounds(new Rectangle(50, 28, 150, 28));
			smtpCertificateCheck.setLabel("Certificate");
			// Only the SMTPS group gets a Mailhost box, placed in the free second row of its right
			// column at y 28.
			mailhostCheck.setBounds(new Rectangle(300, 28, 170, 28));
			mailhostCheck.setLabel("Mailhost");
			descriptionLabel.setText("Configure e-mail proxy authentication.  Mailhost authentication is always performed for POP3S and IMAP4S.");
			descriptionLabel.setBounds(new Rectangle(15, 0, 550, 38));
		pop3sGroup.getContentPanel().add(pop3sAaaCheck, null);
		pop3sGroup.getContentPanel().add(pop3sCertificateCheck, null);
		pop3sGroup.getContentPanel().add(pop3sPiggybackCheck, null);
		imapGroup.add(imapAaaCheck, null);
		imapGroup.add(imapCertificateCheck, null);
		imapGroup.add(imapPiggybackCheck, null);
		this.add(descriptionLabel, null);
		smtpGroup.add(smtpAaaCheck, null);
		smtpGroup.add(smtpCertificateCheck, null);
		smtpGroup.add(smtpPiggybackCheck, null);
		smtpGroup.getContentPanel().add(mailhostCheck, null);
		this.add(pop3sGroup, null);
		this.add(imapGroup, null);
		this.add(smtpGroup, null);
		
		pop3sAaaCheck.requestFocus();
	}
}
