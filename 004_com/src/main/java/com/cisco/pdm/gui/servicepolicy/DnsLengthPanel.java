/*
 * Lays out the DNS length form at fixed pixel positions in a 300 by 100 panel: a checkbox on top
 * and, below it, a label beside a paired input field.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class DnsLengthPanel extends Panel {
	Label maxLengthLabel = new Label();
	PairWidget maxLengthField = new PairWidget(1);
	Checkbox enableCheckbox = new Checkbox("Check for Maximum DNS packet length");

	public DnsLengthPanel() {
		// Setup errors are printed, not thrown, and the field's label text is still set afterward.
		try {
			initComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
		maxLengthField.setLabelText("Maximum DNS packet length");
	}

	void initComponents() throws Exception {
		this.setSize(new Dimension(300, 100));
		enableCheckbox.setBounds(16, 16, 250, 24);

		maxLengthLabel.setText("Maximum DNS packet length :");
		maxLengthLabel.setBounds(new Rectangle(31, 52, 160, 24));
		// The null layout keeps every setBounds position in this method in force.
		this.setLayout(null);
		this.setForeground(Color.black);

		maxLengthField.setBounds(new Rectangle(200, 48, 80, 28));
		this.add(maxLengthLabel, null);
		this.add(enableCheckbox);
		this.add(maxLengthField, null);
	}
}
