/*
 * Builds a form with two sections, one for the root CA certificate and one for the identity
 * certificate. In each section the user either picks a file, using a text field and a Browse
 * button, or pastes base-64 data into a scrolling text area. Each section's file row and paste
 * area are first laid out in their own sub-panels by separate builders. The sub-panels are then
 * stacked on this panel under a separator heading, with the paste area indented beneath its radio
 * button.
 */
package com.cisco.pdm.cert.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

public class CertificateInstallPanel extends JPanel {
	/**
	 * Delegates to the labelled constructor with the default heading for the root CA section.
	 */
	public CertificateInstallPanel() {
		this("Root CA's Certificate");
	}

	public CertificateInstallPanel(String caRootCertLabel) {
	    // The outer layout has an indent column plus a growing content column, which is why
	    // full-width rows are appended with a span of 2.
	    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow",
	    		this, true);
	
	    // Sharing one ButtonGroup makes the file and paste choices mutually exclusive; neither is
	    // preselected here, so at first both can be unselected.
	    rootFileGroup.add(rootFileRadio);
	    rootFileGroup.add(rootPasteRadio);
	    
	    rootFileField.setColumns(30);
	    rootPasteScroll.setPreferredSize(new Dimension(250, 100));
	    
	    // The file row places radio, text field and Browse button in three preferred-size columns
	    // separated by gaps.
	    ExtendedFormBuilder rootBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref", rootFilePanel);
	    rootBuilder.appendLineTriple(rootFileRadio, rootFileField, rootBrowseButton);
	    // The same variable is reused for a second builder that fills the paste sub-panel with a
	    // single growing column.
	    rootBuilder = new ExtendedFormBuilder("pref:grow", rootPastePanel);
	    rootBuilder.appendLine(rootPasteScroll);
	    
	    builder.appendSeparator(caRootCertLabel);
	    builder.appendLineWithSpan(rootFilePanel, 2);
	    builder.appendLineWithSpan(rootPasteRadio, 2);
	    // Indent and unindent must stay paired, or every later row would keep the extra
	    // indentation.
	    builder.indent(1);
	    builder.appendLineWithSpan(rootPastePanel, 2);
	    builder.unindent(1);
	    
	    identityFileGroup.add(identityFileRadio);
	    identityFileGroup.add(identityPasteRadio);
	    
	    identityFileField.setColumns(30);
	    identityPasteScroll.setPreferredSize(new Dimension(250, 100));
	    
	    ExtendedFormBuilder identityBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref", identityFilePanel);
	    identityBuilder.appendLineTriple(identityFileRadio, identityFileField, identityBrowseButton);
	    identityBuilder = new ExtendedFormBuilder("pref:grow", identityPastePanel);
	    identityBuilder.appendLine(identityPasteScroll);
	    
	    builder.appendSeparator("ASA's Identity Certificate");
	    builder.appendLineWithSpan(identityFilePanel, 2);
	    builder.appendLineWithSpan(identityPasteRadio, 2);
	    builder.indent(1);
	    builder.appendLineWithSpan(identityPastePanel, 2);
	    builder.unindent(1);
	}
	
	/**
	 * Instance field initializers run before the constructor body, so all these components already
	 * exist when the constructor lays them out.
	 */
	JTextField rootFileField = new JTextField();
	ButtonGroup rootFileGroup = new ButtonGroup();
	JRadioButton rootFileRadio = new JRadioButton("Install from a file:");
	JRadioButton rootPasteRadio = new JRadioButton("Paste the certificate data in base-64 format:");
	JButton rootBrowseButton = new JButton("Browse");
	JTextArea rootPasteArea = new JTextArea();
	JScrollPane rootPasteScroll = new JScrollPane(rootPasteArea);
	
	JPanel rootFilePanel = new JPanel();
	JPanel rootPastePanel = new JPanel();
	
	JTextField identityFileField = new JTextField();
	ButtonGroup identityFileGroup = new ButtonGroup();
	JRadioButton identityFileRadio = new JRadioButton("Install from a file:");
	JRadioButton identityPasteRadio = new JRadioButton("Paste the certificate data in base-64 format:");
	JButton identityBrowseButton = new JButton("Browse");
	JTextArea identityPasteArea = new JTextArea();
	JScrollPane identityPasteScroll = new JScrollPane(identityPasteArea);
	
	WrappingLabel rootCaLayout = new WrappingLabel();
	WrappingLabel identityLayout = new WrappingLabel();
	
	JPanel identityFilePanel = new JPanel();
	JPanel identityPastePanel = new JPanel();

}
