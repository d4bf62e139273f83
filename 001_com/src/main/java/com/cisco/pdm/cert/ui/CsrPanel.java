/*
 * Shows a generated CSR in a read-only text area, followed by a link paragraph, an explanatory
 * note and a row for saving the CSR to a file. The fields are package-private, so other code in
 * the package fills the CSR text and handles the browse and save buttons.
 */
package com.cisco.pdm.cert.ui;

import java.awt.SystemColor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;

public class CsrPanel extends JPanel {
    JLabel          csrLabel = new JLabel("The following PKCS10 certificate signing request (CSR) has been generated:");
    HyperlinkLabel	entrustLink = new HyperlinkLabel("To complete the enrollment process, <a href=http://www.entrust.net/cisco>request a certificate from Entrust</a> by copying the CSR above and submitting it using Entrust Web form.");
    
    /**
     * Read-only with the control background, 13 rows high; it scrolls through csrScroll.
     */
    JTextArea       csrArea = new JTextArea();
    JScrollPane     csrScroll = new JScrollPane(csrArea);
    
    WrappingLabel	entrustNote = new WrappingLabel("Entrust will issue a certificate after verifying the authenticity of your request, which may take several days.  You will then need to install the certificate by selecting the pending request in the Identity Certificates panel and clicking the Install button.\n\nTo enroll at a later time, save the generated CSR to a file, then use the link to Entrust in the Identity Certificate panel to complete the enrollment process.");

    JTextField      filenameField = new JTextField();
    JButton         browseButton = new JButton("Browse...");
    JButton         saveButton = new JButton("Save");

    public CsrPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		csrArea.setRows(13);
		csrArea.setEditable(false);
		csrArea.setBackground(SystemColor.control);
		
		// The field is named "Filename" so it can be looked up by that name.
		filenameField.setName("Filename");
		
		ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", this); 
        // This label line shows the same wording as csrLabel.
        form.appendLabelLine("The following PKCS10 certificate signing request (CSR) has been generated:");
		form.appendLine(csrScroll);

		form.appendParagraphGap();
        form.appendLine(entrustLink);
       	form.appendParagraphGap();
		form.appendLine(entrustNote);

		// Built without a target panel; the row is added through getPanel. The filename field
		// takes the growing column, between its label and the two buttons.
		ExtendedFormBuilder form2 = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref, rgap, pref");
		form2.appendLabelledLineTriple("Save CSR to File:", filenameField, browseButton, saveButton);
		form.appendLine(form2.getPanel());
	}
}
