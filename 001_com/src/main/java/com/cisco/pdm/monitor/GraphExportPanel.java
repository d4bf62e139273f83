/*
 * Builds a fixed 450 by 250 panel for choosing which of four graphs to export. It holds a header,
 * four checkboxes that start selected with placeholder text, and Export and Cancel buttons.
 * Nothing is wired here, so callers relabel and read the checkboxes and handle the buttons through
 * the package-private fields.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * graph selection panel to user pick graph to export
 */

public class GraphExportPanel extends JPanel {
	JCheckBox graphBox1 = new JCheckBox();
	JCheckBox graphBox2 = new JCheckBox();
	JCheckBox graphBox3 = new JCheckBox();
	JCheckBox graphBox4 = new JCheckBox();
	WrappingLabel headerLabel = new WrappingLabel();
	JButton exportButton = new JButton();
	JButton cancelButton = new JButton();


	public GraphExportPanel() {
		initLayout();
	}

	private void initLayout() {
		// With a null layout each child is placed only by its own setBounds call. The checkboxes
		// are stacked 30 pixels apart, from y 80 to y 170.
		setLayout(null);
		setSize( 450, 250 );
		graphBox1.setSelected(true);
		graphBox1.setText("checkbox");
		add( graphBox1 );
		graphBox1.setBounds(75,80,250,28);
		graphBox2.setSelected(true);
		graphBox2.setText("checkbox");
		add( graphBox2 );
		graphBox2.setBounds(75,110,250,28);
		graphBox3.setSelected(true);
		graphBox3.setText("checkbox");
		add( graphBox3 );
		graphBox3.setBounds(75,140,250,28);
		graphBox4.setSelected(true);
		graphBox4.setText("checkbox");
		add( graphBox4 );
		graphBox4.setBounds(75,170,250,28);
		headerLabel.setText("Select graphs to be exported and click the Export button");
		add( headerLabel );
		headerLabel.setBounds(30,34,350,30);
		exportButton.setText("Export");
		add( exportButton );
		exportButton.setBounds(100,200,100,28);
		cancelButton.setText("Cancel");
		add( cancelButton );
		cancelButton.setBounds(250,200,100,28);
	}

}
