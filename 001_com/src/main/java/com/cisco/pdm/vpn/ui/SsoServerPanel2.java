/*
 * Lays out the form for a single sign-on server: a server name field and three URLs, each made of
 * a scheme combo, a "://" label and a host field. It also holds two certificate combos, a request
 * timeout and a signature check box. The whole layout is built in an instance initializer, so it
 * runs whatever constructor is used. The fields are package-visible so another class in the
 * package can fill them and read them back. This panel only lays the controls out and adds no
 * listeners or checks.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.FormValidator;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SsoServerPanel2 extends JPanel {

    JLabel serverNameLabel = new JLabel("Server Name:");

    com.cisco.swing.field.TypedTextField serverNameField =
	new com.cisco.swing.field.TypedTextField();

    JComboBox signInScheme = new JComboBox();

    JComboBox signOutScheme = new JComboBox();

    JComboBox baseScheme = new JComboBox();

    JLabel signInSeparator = new JLabel("://");

    JLabel signOutSeparator = new JLabel("://");

    JLabel baseSeparator = new JLabel("://");

    com.cisco.pdm.wizard.control.TextField signInHost = 
	new com.cisco.pdm.wizard.control.TextField();

    com.cisco.pdm.wizard.control.TextField signOutHost = 
	new com.cisco.pdm.wizard.control.TextField();

    com.cisco.pdm.wizard.control.TextField baseHost = 
	new com.cisco.pdm.wizard.control.TextField();

    JComboBox spareCombo = new JComboBox();

    JComboBox idpCertificate = new JComboBox();

    JComboBox spCertificate = new JComboBox();

    com.cisco.swing.field.NumberField timeoutField = 
	new com.cisco.swing.field.NumberField();

    JLabel timeoutUnitLabel = new JLabel("seconds (1-7200)");

    JCheckBox signatureCheckBox = new JCheckBox("Enable the Signature");

    JLabel idpCertificateLabel = new JLabel("Identity Provider Certificate");

    JLabel spCertificateLabel = new JLabel("Service Provider Certificate:");
    /**
     * Added to all three scheme combos with http first; a JComboBox selects the first item added,
     * so each URL starts as http.
     */
    private static final String httpScheme = "http";
    private static final String httpsScheme = "https";

    {
        // Column counts set the preferred widths of the text fields in characters; the two
        // certificate combos get a fixed preferred size of 237 by 20 pixels.
        serverNameField.setColumns(37);
        signInHost.setColumns(27);
        signOutHost.setColumns(27);
        baseHost.setColumns(27);
        timeoutField.setColumns(5);
        idpCertificate.setPreferredSize(new Dimension(237, 20));
        spCertificate.setPreferredSize(new Dimension(237, 20));

	// Each URL gets its own builder with the same column spec, so the scheme and separator pair
	// and the host field sit on one row. This keeps the three URL rows independent of the main
	// form's columns.
	ExtendedFormBuilder keyBuilder =
	    new ExtendedFormBuilder("pref, 12dlu, pref, lgap, pref");

        signInScheme.addItem(httpScheme);
        signInScheme.addItem(httpsScheme);
        signOutScheme.addItem(httpScheme);
        signOutScheme.addItem(httpsScheme);
        baseScheme.addItem(httpScheme);
        baseScheme.addItem(httpsScheme);

	keyBuilder.appendLinePair(
		FormValidator.combine(signInScheme, signInSeparator), signInHost);

	ExtendedFormBuilder keyBuilder2 =
	    new ExtendedFormBuilder("pref, 12dlu, pref, lgap, pref");

	keyBuilder2.appendLinePair(
		FormValidator.combine(signOutScheme, signOutSeparator), signOutHost);

	ExtendedFormBuilder keyBuilder3 =
	    new ExtendedFormBuilder("pref, 12dlu, pref, lgap, pref");

	keyBuilder3.appendLinePair(
		FormValidator.combine(baseScheme, baseSeparator), baseHost);

        ExtendedFormBuilder fb =
            new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref:grow",
                                    this, true);
        // The server name row is unindented and sits above the Settings separator; the rows after
        // it are indented under that separator.
        fb.unindent();
        fb.append(FormValidator.wrap(serverNameLabel), 2);
        fb.appendLine(FormValidator.wrap(serverNameField));

        fb.indent();
        fb.appendSeparator("Settings");
        // The URL sub-panels span four columns, so they take the full width to the right of their
        // labels.
        fb.append("Sign In URL:", FormValidator.wrap(
					keyBuilder.getPanel()), 4);
        fb.append("Sign Out URL:", FormValidator.wrap(
					keyBuilder2.getPanel()), 4);
	fb.appendLabelledLineWithSpan("Base URL", FormValidator.wrap(
					keyBuilder3.getPanel()), 4);
        fb.appendLinePair(idpCertificateLabel, idpCertificate);
        fb.appendLinePair(spCertificateLabel, spCertificate);
        fb.appendLabelledLine("Request Timeout:",
                FormValidator.combine(timeoutField, timeoutUnitLabel));
        fb.appendLine(signatureCheckBox);
   }
}
