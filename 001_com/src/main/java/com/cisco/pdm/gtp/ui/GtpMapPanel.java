package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** This panel contains a tabbed pane and some top level controls for
 * applying settings (such as GTP Map Name and Description) to the
 * map.
 */
public class GtpMapPanel extends JPanel {

	// Main tabbed pane within the panel
	JTabbedPane tabbedPane = new JTabbedPane();

	// Map Name and Description controls
	DbAdapter gtpMapNameField = new DbAdapter();

	TextField descriptionField = new TextField();

	JLabel gtpMapNameLabel = new JLabel();

	JLabel descriptionLabel = new JLabel();

	// Constructor
	public GtpMapPanel() {
		super();

		// A failure during layout is printed and the constructor still returns, so the panel may
		// be only partly built.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Initialize components
	private void initComponents() throws Exception {
		// With a null layout every child needs explicit bounds. The preferred size is pinned to
		// 575x615 so an enclosing layout keeps that size.
		this.setLayout(null);
		setSize(new Dimension(575, 615));
		setPreferredSize(this.getSize());
		gtpMapNameLabel.setText("GTP Map Name:");
		gtpMapNameLabel.setBounds(15, 10, 100, 28);
		this.add(gtpMapNameLabel);
		descriptionLabel.setText("Description:");
		descriptionLabel.setBounds(15, 50, 100, 28);
		this.add(descriptionLabel);
		gtpMapNameField.setBounds(125, 10, 160, 28);
		gtpMapNameField.setFieldLabel("GTP Map Name");
		this.add(gtpMapNameField);
		descriptionField.setBounds(125, 50, 320, 28);
		this.add(descriptionField);
		// The tabbed pane starts at y=90, below the two 28-pixel rows placed at y=10 and y=50.
		tabbedPane.setBounds(15, 90, 560, 520);
		this.add(tabbedPane);
	}
}
