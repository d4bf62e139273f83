/*
 * Form for picking a local file and a flash destination: a wrapped help text, a path field with a
 * browse button, and a combo of destination paths. It only lays the widgets out;
 * GuideUploadHandler fills the combo and wires the browse button through the package-visible
 * fields.
 */
package com.cisco.assistant.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;


public class AssistantUploadPanel extends JPanel {

	WrappingLabel helpText = new WrappingLabel();

	JTextField pathField = new JTextField();

	JComboBox pathCombo = new JComboBox();

	JButton browseButton = new JButton("Browse Local...");

	public AssistantUploadPanel() {

		try {

			initComponents();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Unlike the no-argument constructor, this one and the two below skip initComponents, so the
	 * fields exist but are never added to the panel.
	 */
	public AssistantUploadPanel(LayoutManager layout, boolean isDoubleBuffered) {

		super(layout, isDoubleBuffered);
	}

	public AssistantUploadPanel(LayoutManager layout) {

		super(layout);
	}

	public AssistantUploadPanel(boolean isDoubleBuffered) {

		super(isDoubleBuffered);
	}

	private void initComponents() throws Exception {

		helpText.setText("You can add additional \"How Do I\" tasks by uploading the file from your local computer to the device's flash file system.  The upload process might take a few minutes.");
		// The column spec names six columns, which is why the help text spans 6.
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, max(180dlu;pref), rgap, pref, filler", this);
		builder.appendLineWithSpan(helpText, 6);
		builder.appendParagraphGap();
		builder.append("File to Upload:", pathField);
		builder.appendLine(browseButton);
		builder.appendLabelledLine("Flash File System Path:", pathCombo);
	}
}
