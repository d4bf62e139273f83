/*
 * Stand-in for JIDE's com.jidesoft.combobox.StringArrayPopupPanel (commercial, not served by any registry):
 * edits an array of strings, one per line, with OK to take them.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StringArrayPopupPanel extends PopupPanel {
	private final JTextArea textArea = new JTextArea(6, 20);

	public StringArrayPopupPanel(String title) {
		super(title);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				String text = textArea.getText();
				StringArrayPopupPanel.super.setSelectedObject(text.length() == 0 ? new String[0] : text.split("\\r?\\n"));
			}
		}));
		add(buttons, BorderLayout.SOUTH);
		setDefaultFocusComponent(textArea);
	}

	public void setSelectedObject(Object object) {
		StringBuilder sb = new StringBuilder();
		if (object instanceof String[]) {
			for (String s : (String[]) object) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(s);
			}
		}
		textArea.setText(sb.toString());
		super.setSelectedObject(object);
	}
}
