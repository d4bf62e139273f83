/*
 * Lays out the choice between installing an identity certificate from a file or from pasted
 * base-64 text. The file radio, path field and Browse button share one row in their own panel. The
 * paste radio gets its own row, with the text area indented beneath it. Both radios are in one
 * button group, so choosing one clears the other.
 */
package com.cisco.pdm.certificate.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

public class IdentityCertPanel2 extends JPanel {
	JTextField filePathField = new JTextField(); 
	ButtonGroup sourceGroup = new ButtonGroup();
	JRadioButton fileRadio = new JRadioButton("Install from a file:");
	JRadioButton pasteRadio = new JRadioButton("Paste the certificate data in base-64 format:");
	JButton browseButton = new JButton("Browse");
	JTextArea certificateText = new JTextArea();
	JScrollPane textScroll = new JScrollPane(certificateText);
	WrappedLabel fileHint = new WrappedLabel();
	WrappedLabel pasteHint = new WrappedLabel();
	JPanel filePanel = new JPanel();
	JPanel pastePanel = new JPanel();
	JComponent contentComponent;

	
	public IdentityCertPanel2() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void buildLayout() {
		// Neither radio is selected here, so the group starts with no source chosen.
		sourceGroup.add(fileRadio);
		sourceGroup.add(pasteRadio);
		filePathField.setColumns(30);
		// Gives the scroll pane a fixed preferred size of 250 by 100 pixels, so the paste area
		// keeps that size no matter how much text it holds.
		textScroll.setPreferredSize(new Dimension(250,100));
		FormBuilder fb1 = new FormBuilder("pref, lgap, pref, urgap, pref", filePanel);
		fb1.appendTriple(fileRadio, filePathField, browseButton);
		FormBuilder fb2 = new FormBuilder("pref:grow", pastePanel);
		fb2.appendFullRow(textScroll);
		
		FormBuilder fb = new FormBuilder("indent, pref:grow", this, true);
		fb.appendSeparator("Identity Certificate");
		fb.appendSpanning(filePanel, 2);
		fb.appendSpanning(pasteRadio, 2);
		fb.indent(1);
		fb.appendSpanning(pastePanel, 2);
		fb.outdent(1);
		
	}

}
