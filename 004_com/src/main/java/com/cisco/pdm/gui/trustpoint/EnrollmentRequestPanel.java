/*
 * Lays out a fixed panel that shows a certificate enrollment request below instructions for
 * submitting it to the CA. The constructor runs initComponents once and prints any exception it
 * raises.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;

public class EnrollmentRequestPanel extends Panel {
	/**
	 * The final argument is TextArea.SCROLLBARS_VERTICAL_ONLY.
	 */
	TextArea requestText = new TextArea(" ", 1, 1, 1);
	AlignedLabel instructions = new AlignedLabel();
	Label requestLabel = new Label();
	public EnrollmentRequestPanel() {
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {

		this.setSize(new Dimension(512, 358));
		requestText.setBounds(new Rectangle(16, 160, 479, 182));
		requestText.setEnabled(true);
		// The request text stays enabled but not editable, so it can be selected and copied but
		// not changed.
		requestText.setEditable(false);
		requestText.setFont(UiConstants.boldFont);
		this.setLayout(null);
		instructions.setText("To complete the enrollment process, please paste the following PKCS10 enrollment request into the management interface of the CA.\n\nYou will need to install the certificate after receiving it.\n\n Go to Configuration > Properties > Certificate > Import Certificate to do so.");
		instructions.setBounds(new Rectangle(13, 9, 479, 115));
		requestLabel.setText("Certificate Request:");
		requestLabel.setBounds(new Rectangle(13, 130, 133, 25));
		this.add(requestText, null);
		this.add(instructions, null);
		this.add(requestLabel, null);

	}
}
