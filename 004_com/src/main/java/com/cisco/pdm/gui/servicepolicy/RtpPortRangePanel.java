/*
 * Builds a bordered group with two port fields joined by a dash, for entering the start and end of
 * an RTP port range. A note under the fields states the allowed limits as text. Components sit at
 * fixed pixel positions.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.m.widget.PairWidget;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class RtpPortRangePanel extends Panel
{
	BorderedPanel rtpPanel = new BorderedPanel();
	Label rangeLabel = new Label();
	PairWidget startPortField = new PairWidget(1, 5);
	Label dashLabel = new Label();
	PairWidget endPortField = new PairWidget(1, 5);
	AlignedLabel noteText = new AlignedLabel();

	/**
	 * Field labels are set after initComponents, so they are applied even when layout setup throws
	 * and only logs the exception.
	 */
	public RtpPortRangePanel()
	{
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		startPortField.setLabelText("Starting RTP port");
		endPortField.setLabelText("Ending RTP port");
	}

	void initComponents() throws Exception
	{
		// Null layout lets the setBounds calls below decide each component's exact position and
		// size.
		this.setLayout(null);
		rangeLabel.setText("RTP Port Range:");
		rangeLabel.setBounds(new Rectangle(8, 2, 100, 24));
		rtpPanel.add(rangeLabel);
		startPortField.setBounds(new Rectangle(110, 0, 60, 28));
		rtpPanel.add(startPortField);
		dashLabel.setText("--");
		dashLabel.setBounds(new Rectangle(174, 0, 12, 24));
		rtpPanel.add(dashLabel, null);
		endPortField.setBounds(new Rectangle(190, 0, 60, 28));
		rtpPanel.add(endPortField, null);
		// The limits appear here only as displayed text.
		noteText.setText("RTP port numbers should be between 2000 and 65535.  Maximum number of RTP ports in range is 16383.");
		noteText.setBounds(new Rectangle(8, 36, 480, 56));
		rtpPanel.add(noteText, null);
		rtpPanel.setMode(3);
		// The group is placed 24 pixels in from the panel's top-left corner.
		rtpPanel.setBounds(24, 24, 500, 130);
		this.add(rtpPanel);
	}
}
