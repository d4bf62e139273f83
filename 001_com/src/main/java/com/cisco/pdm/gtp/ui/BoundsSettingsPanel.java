/*
 * Lays out the bounds form at fixed pixel positions. It holds a wrapping description, a Message
 * Length checkbox with two byte-count fields, and Queue Size and Maximum Tunnel Count checkboxes
 * with one number field each. It holds no logic; BoundsController, in the same package, drives the
 * package-private components directly.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BoundsSettingsPanel extends JPanel {

	JCheckBox messageLengthCheckBox = new JCheckBox();

	JCheckBox queueSizeCheckBox = new JCheckBox();

	JCheckBox tunnelCountCheckBox = new JCheckBox();

	JLabel minimumLabel = new JLabel();

	JLabel maximumLabel = new JLabel();

	/**
	 * minLengthField is placed on the "Maximum:" row and maxLengthField on the "Minimum:" row (see
	 * initComponents); BoundsController's messages and map copying follow that placement.
	 */
	NumberField minLengthField = new NumberField(5);

	NumberField maxLengthField = new NumberField(5);

	NumberField queueSizeField = new NumberField(7);

	NumberField tunnelCountField = new NumberField(7);

	JLabel minBytesLabel = new JLabel();

	JLabel maxBytesLabel = new JLabel();
	
	private static final String DESCRIPTION = "Use the checkboxes below to enable custom bounds for message length, " +
			"queue size, and the maximum number of tunnels.  Uncheck the checkboxes to revert to defaults.";

	WrappingLabel descriptionArea = new WrappingLabel();

	public BoundsSettingsPanel() {
		super();

		// Exceptions from initComponents are printed instead of thrown, so constructing the panel
		// does not fail because of them.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		// With no layout manager, each component needs explicit bounds. Copying the size into the
		// preferred size makes a parent with a layout manager reserve 435 by 410 pixels.
		this.setLayout(null);
		this.setSize(435, 410);
		this.setPreferredSize(getSize());
		descriptionArea.setText(DESCRIPTION);
		descriptionArea.setBounds(new Rectangle(35, 31, 394, 54));
		messageLengthCheckBox.setText("Message Length");
		messageLengthCheckBox.setBounds(new Rectangle(35, 93, 117, 28));
		minimumLabel.setText("Minimum:");
		minimumLabel.setBounds(new Rectangle(65, 131, 60, 28));
		maxLengthField.setText("");
		// This field is on the y=131 row beside the "Minimum:" label.
		maxLengthField.setBounds(new Rectangle(196, 131, 76, 28));
		minBytesLabel.setText("bytes");
		minBytesLabel.setBounds(new Rectangle(278, 131, 35, 28));
		maximumLabel.setText("Maximum:");
		maximumLabel.setBounds(new Rectangle(65, 169, 60, 28));
		minLengthField.setText("");
		// This field is on the y=169 row beside the "Maximum:" label.
		minLengthField.setBounds(new Rectangle(196, 169, 76, 28));
		maxBytesLabel.setBounds(new Rectangle(278, 169, 35, 28));
		maxBytesLabel.setText("bytes");
		queueSizeCheckBox.setText("Queue Size:");
		queueSizeCheckBox.setBounds(new Rectangle(35, 217, 96, 28));
		// Starting texts 200 and 500 match the defaults BoundsController restores when these boxes
		// are unchecked.
		queueSizeField.setText("200");
		queueSizeField.setBounds(new Rectangle(196, 217, 76, 28));
		tunnelCountCheckBox.setText("Maximum Tunnel Count:");
		tunnelCountCheckBox.setBounds(new Rectangle(35, 255, 154, 28));
		tunnelCountField.setText("500");
		tunnelCountField.setBounds(new Rectangle(196, 255, 76, 28));
		add(descriptionArea, null);
		this.add(minBytesLabel, null);
		this.add(maxBytesLabel, null);
		this.add(maximumLabel, null);
		this.add(minimumLabel, null);
		this.add(messageLengthCheckBox, null);
		this.add(maxLengthField, null);
		this.add(minLengthField, null);
		this.add(queueSizeCheckBox, null);
		this.add(queueSizeField, null);
		this.add(tunnelCountCheckBox, null);
		this.add(tunnelCountField, null);
	}
}
