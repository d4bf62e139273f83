/*
 * Lays out a fixed-size print chooser: a wrapped instruction, a combo box of graph or table names
 * beside its label, and Print and Cancel buttons, with no handlers attached here.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintGraphPanel extends JPanel {
	WrappingLabel messageArea = new WrappingLabel();
	JButton printButton = new JButton();
	JButton cancelButton = new JButton();
	JComboBox graphChoice = new JComboBox();
	JLabel graphLabel = new JLabel();

	
	public PrintGraphPanel() {
		layoutComponents();
	}
	
	private void layoutComponents() {

		// With a null layout, each component needs explicit bounds inside the 450 by 230 panel.
		this.setLayout(null);
		this.setSize(450, 230);
		messageArea.setText("Select name of the graph or table to be printed from the choice list and click the Print button.");
		this.add(messageArea);
		messageArea.setBounds(30, 25, 378, 50);
		printButton.setText("Print");
		this.add(printButton);
		printButton.setBounds(100, 160, 100, 28);
		cancelButton.setText("Cancel");
		this.add(cancelButton);
		cancelButton.setBounds(250, 160, 100, 28);
		this.add(graphChoice);
		graphChoice.setBounds(180, 90, 200, 25);
		graphLabel.setText("Graph/Table Name");
		this.add(graphLabel);
		graphLabel.setBounds(30, 89, 120, 28);
	}
}
