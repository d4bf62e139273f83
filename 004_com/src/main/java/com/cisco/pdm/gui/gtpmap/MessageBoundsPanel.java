/*
 * Builds a fixed-size form of three checkboxes, each paired with text fields: minimum and maximum
 * message length in bytes, queue size, and maximum tunnel count. Every component is placed by
 * absolute pixel bounds on a null layout. No listeners are attached here, so code that holds the
 * panel must read the fields and react to the checkboxes. That code can reach the package-private
 * fields directly.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import com.cisco.pdm.gui.m.widget.SizedWidget;

public class MessageBoundsPanel extends Panel {

	Checkbox messageLengthCheckbox = new Checkbox();
	Checkbox queueSizeCheckbox = new Checkbox();
	Checkbox tunnelCountCheckbox = new Checkbox();
	Label minimumLabel = new Label();
	Label maximumLabel = new Label();
	SizedWidget maximumField = new SizedWidget(5);
	SizedWidget minimumField = new SizedWidget(5);
	SizedWidget queueSizeField = new SizedWidget(7);
	SizedWidget tunnelCountField = new SizedWidget(7);
	Label minimumBytesLabel = new Label();
	Label maximumBytesLabel = new Label();

	private static final String DESCRIPTION_TEXT =
		"Use the checkboxes below to enable custom bounds for message length," +
		" queue size, and the maximum number of tunnels.  Uncheck the checkboxes " +
		"to revert to defaults.";

	AlignedLabel descriptionText = new AlignedLabel();

	/**
	 * Any exception from initLayout is caught and printed, so the constructor always returns a
	 * panel, though some of its components may be left unconfigured.
	 */
	public MessageBoundsPanel()
	{
		try
		{
			initLayout();
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
	}
	private void initLayout() throws Exception
	{
		// With a null layout the bounds below are final, so making the panel larger than 440 by
		// 410 leaves every control where it was placed.
		setLayout(null);
		setSize(new Dimension(440, 410));
		descriptionText.setText(DESCRIPTION_TEXT);
		descriptionText.setBounds(new Rectangle(40, 31, 394, 54));
		messageLengthCheckbox.setLabel("Message Length");
		messageLengthCheckbox.setBounds(new Rectangle(40, 93, 117, 28));
		minimumLabel.setText("Minimum:");
		minimumLabel.setBounds(new Rectangle(70, 131, 60, 28));
		minimumField.setText("");
		minimumField.setBounds(new Rectangle(200, 131, 76, 28));
		minimumBytesLabel.setText("bytes");
		minimumBytesLabel.setBounds(new Rectangle(285, 131, 35, 28));
		maximumLabel.setText("Maximum:");
		maximumLabel.setBounds(new Rectangle(70, 169, 60, 28));
		maximumField.setText("");
		maximumField.setBounds(new Rectangle(200, 169, 76, 28));
		maximumBytesLabel.setBounds(new Rectangle(285, 169, 35, 28));
		maximumBytesLabel.setText("bytes");
		queueSizeCheckbox.setLabel("Queue Size:");
		// The queue and tunnel rows step 48 pixels down from the maximum row, where the message
		// rows step 38 pixels apart (93, 131, 169), which sets the two groups apart.
		queueSizeCheckbox.setBounds(new Rectangle(40, 217, 96, 28));
		// Queue size and tunnel count start with text already filled in, while both message length
		// fields start empty.
		queueSizeField.setText("200");
		queueSizeField.setBounds(new Rectangle(200, 217, 76, 28));
		tunnelCountCheckbox.setLabel("Maximum Tunnel Count:");
		tunnelCountCheckbox.setBounds(new Rectangle(40, 255, 154, 28));
		tunnelCountField.setText("500");
		tunnelCountField.setBounds(new Rectangle(200, 255, 76, 28));
		add(descriptionText, null);
		add(minimumBytesLabel, null);
		add(maximumBytesLabel, null);
		add(maximumLabel, null);
		add(minimumLabel, null);
		add(messageLengthCheckbox, null);
		add(minimumField, null);
		add(maximumField, null);
		add(queueSizeCheckbox, null);
		add(queueSizeField, null);
		add(tunnelCountCheckbox, null);
		add(tunnelCountField, null);
	}
}
