package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CopyrightPage extends CustomLogonSettingsPanel {

	JCheckBox displayCopyrightBox = new JCheckBox("Display copyright panel");

	JLabel textLabel = new JLabel("Text:");
	JTextArea textArea = new JTextArea();
	JScrollPane textScroll = new JScrollPane(textArea);

	JPanel contentPanel = new JPanel();

	CopyrightPage() {
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow",
				settingsPanel, true);
		ExtendedFormBuilder contentBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref:grow, filler", contentPanel);

		// Set some guidelines.
		textArea.setRows(5);
		// Setting rows and columns gives the text area a preferred size of five lines by thirty
		// columns, and the scroll pane sizes itself to that instead of to the text.
		textArea.setColumns(30);

		// Suppress needless horizontal scroll bars by setting the policy.
		textScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Put together the display panel.
		builder.append(displayCopyrightBox);
		// The label and scroll pane go into contentPanel first, and that whole panel then becomes
		// a single line of the outer form.
		contentBuilder.appendLinePair(textLabel, textScroll);
		builder.appendLine(contentBuilder.getPanel());

		buildLayout(builder.getPanel());
	}
}
