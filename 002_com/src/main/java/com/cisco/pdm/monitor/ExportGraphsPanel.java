/*
 * Lays out a fixed-size body for an export dialog: an instruction line, four graph checkboxes that
 * all start selected, and Export and Cancel buttons. Positions are absolute, so every component
 * carries explicit bounds and nothing resizes with the container. No listeners are attached here,
 * so the owning code must read the checkbox states and handle the buttons.
 */
package com.cisco.pdm.monitor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.cisco.common.swing.components.WrappedLabel;

public class ExportGraphsPanel extends JPanel {
	JCheckBox firstGraphCheckbox = new JCheckBox(); 
	JCheckBox secondGraphCheckbox = new JCheckBox();
	JCheckBox thirdGraphCheckbox = new JCheckBox();
	JCheckBox fourthGraphCheckbox = new JCheckBox();
	
	WrappedLabel instructionLabel = new WrappedLabel();
	JButton exportButton = new JButton();
	JButton cancelButton = new JButton();
	
	public ExportGraphsPanel() {
		layoutComponents();
	}
	
	private void layoutComponents() {
		// With a null layout each child is placed only by its setBounds call, and a component
		// added without bounds would stay zero-sized and not show.
		setLayout(null);
		setSize(450, 250);
		firstGraphCheckbox.setSelected(true);
		firstGraphCheckbox.setText("checkbox");
		add(firstGraphCheckbox);
		// The checkboxes step down 30 pixels from y=80 (80, 110, 140, 170), each 28 high, and the
		// last one ends at 198, just above the buttons at y=200.
		firstGraphCheckbox.setBounds(75, 80, 250, 28);
		secondGraphCheckbox.setSelected(true);
		secondGraphCheckbox.setText("checkbox");
		add(secondGraphCheckbox);
		secondGraphCheckbox.setBounds(75, 110, 250, 28);
		thirdGraphCheckbox.setSelected(true);
		thirdGraphCheckbox.setText("checkbox");
		add(thirdGraphCheckbox);
		thirdGraphCheckbox.setBounds(75, 140, 250, 28);
		fourthGraphCheckbox.setSelected(true);
		fourthGraphCheckbox.setText("checkbox");
		add(fourthGraphCheckbox);
		fourthGraphCheckbox.setBounds(75, 170, 250, 28);
		instructionLabel.setText("Select graphs to be exported and click the Export button");
		add(instructionLabel);
		instructionLabel.setBounds(30, 34, 350, 30);
		exportButton.setText("Export");
		add(exportButton);
		exportButton.setBounds(100, 200, 100, 28);
		cancelButton.setText("Cancel");
		add(cancelButton);
		cancelButton.setBounds(250, 200, 100, 28);
	}
	
}
