/*
 * Lays out a fixed-position panel for interface statistics: a title label, a scrolling text area
 * and two radio buttons for summary or details. The buttons share one ButtonGroup, so selecting
 * one clears the other.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WccpView extends BaseDialog {
	JLabel titleLabel = new JLabel();
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	JRadioButton summaryButton = new JRadioButton();
	JRadioButton detailsButton = new JRadioButton();
	ButtonGroup buttonGroup = new ButtonGroup();
	
	public WccpView() {
		// Layout errors are printed and the dialog is still created.
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		titleLabel.setText("Web Cache Communication Protocol (WCCP) Interface Statistics.");
		// Bounds are absolute pixel rectangles, so moving one component can make it overlap
		// another.
		titleLabel.setBounds(new Rectangle(16, 18, 438, 22));
		scrollPane.setBounds(new Rectangle(21, 63, 501, 270));
		summaryButton.setText("Show Summary");
		summaryButton.setBounds(new Rectangle(297, 352, 118, 20));
		detailsButton.setText("Show Details");
		detailsButton.setBounds(new Rectangle(436, 352, 103, 20));
		add(titleLabel, null);
		add(scrollPane, null);
		add(detailsButton, null);
		add(summaryButton, null);
		buttonGroup.add(summaryButton);
		buttonGroup.add(detailsButton);		
	}
}
