/*
 * Lays out rate limit controls at fixed pixel bounds: an enable-priority checkbox, a police-output
 * checkbox, committed rate and burst size fields with unit labels, and conform and exceed action
 * choices. The constructor builds the layout first, then copies the label texts into the two pair
 * widgets; the copy depends on buildLayout having set those texts. The fields are package-private
 * so code in the same package can reach them, and nothing here adds items to the choices.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class RateLimitPanel extends Panel
{
	Checkbox enablePriorityBox = new Checkbox();
	Checkbox policeOutputBox = new Checkbox();
	Label committedRateLabel = new Label();
	PairWidget committedRateField = new PairWidget();
	Label burstSizeLabel = new Label();
	PairWidget burstSizeField = new PairWidget();
	Label conformActionLabel = new Label();
	Choice conformActionChoice = new Choice();
	Label exceedActionLabel = new Label();
	Choice exceedActionChoice = new Choice();
	Label burstNoteLabel = new Label();
	Label bitsPerSecondLabel = new Label();
	Label bytesLabel = new Label();

	public RateLimitPanel()
	{
		// Any exception from buildLayout is printed and swallowed, so the constructor still
		// finishes with whatever was laid out.
		try
		{
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Gives each pair widget the same wording as its visible label.
		committedRateField.setLabelText(committedRateLabel.getText());
		burstSizeField.setLabelText(burstSizeLabel.getText());
	}


	void buildLayout() throws Exception
	{
		// With a null layout the components are placed only by setBounds, so resizing the panel
		// does not move them.
		setLayout(null);

		enablePriorityBox.setLabel("Enable Priority for this flow");
		enablePriorityBox.setBounds(new Rectangle(32, 32, 400, 28));

		policeOutputBox.setLabel("Police output");
		policeOutputBox.setBounds(new Rectangle(32, 68, 400, 28));

		committedRateLabel.setText("Commited Rate:");
		committedRateLabel.setBounds(new Rectangle(52, 100, 92, 24));
		committedRateField.setBounds(new Rectangle(146, 100, 100, 28));

		burstSizeLabel.setBounds(new Rectangle(52, 138, 93, 24));
		burstSizeLabel.setText("Burst Size:");
		burstSizeField.setBounds(new Rectangle(146, 136, 100, 28));

		conformActionLabel.setText("Conform Action:");
		conformActionLabel.setBounds(new Rectangle(330, 100, 110, 24));
		conformActionChoice.setBounds(new Rectangle(450, 100, 110, 24));

		exceedActionLabel.setText("Exceed Action:");
		exceedActionLabel.setBounds(new Rectangle(330, 136, 110, 24));
		exceedActionChoice.setBounds(new Rectangle(450, 136, 110, 24));

		burstNoteLabel.setText("Burst rate may be recalculated by the device based on the Commited Rate.");
		burstNoteLabel.setBounds(new Rectangle(52, 184, 491, 24));

		// The unit labels sit at x=250, just right of the value fields, which start at 146 and are
		// 100 wide, ending at 246.
		bitsPerSecondLabel.setBounds(new Rectangle(250, 103, 77, 24));
		bitsPerSecondLabel.setText("Bits/Second");

		bytesLabel.setText("Bytes");
		bytesLabel.setBounds(new Rectangle(250, 138, 72, 24));

		// The constraints argument is null because the null layout ignores it.
		add(enablePriorityBox, null);
		add(policeOutputBox, null);
		add(committedRateLabel, null);
		add(conformActionLabel, null);
		add(conformActionChoice, null);
		add(exceedActionLabel, null);
		add(exceedActionChoice, null);
		add(burstNoteLabel, null);
		add(committedRateField, null);
		add(burstSizeField, null);
		add(bitsPerSecondLabel, null);
		add(bytesLabel, null);
		add(burstSizeLabel, null);
	}
}
