/*
 * Lays out an event-filter form at fixed positions in a 342 by 207 panel: an event class choice, a
 * description label and a severity choice, each beside its caption. The constructor builds it and
 * only prints the stack trace if setup throws, so a failed setup leaves a partly built panel.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import symantec.itools.widgets.AlignedLabel;

public class EventFilterPanel extends Panel
{
	Label eventClassLabel = new Label();
	Choice severityChoice = new Choice();
	Choice eventClassChoice = new Choice();
	Label severityLabel = new Label();
	AlignedLabel descriptionField = new AlignedLabel();
	Label descriptionLabel = new Label();

	public EventFilterPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents()
		throws Exception
	{
		this.severityLabel.setBounds(new Rectangle(42, 141, 73, 23));
		this.severityLabel.setText("Severity:");
		this.eventClassChoice.setBounds(new Rectangle(140, 44, 148, 24));
		this.severityChoice.setBounds(new Rectangle(139, 141, 148, 24));
		this.eventClassLabel.setBounds(new Rectangle(42, 45, 80, 21));
		this.eventClassLabel.setText("Event Class:");
		// With a null layout the bounds given to each component are used exactly as set; captions
		// sit at x 42 and controls at about x 140.
		setLayout(null);
		setSize(new Dimension(342, 207));
		this.descriptionField.setBounds(new Rectangle(140, 84, 166, 46));
		this.descriptionLabel.setText("Description:");
		this.descriptionLabel.setBounds(new Rectangle(42, 84, 67, 21));
		add(this.eventClassChoice, null);
		add(this.eventClassLabel, null);
		add(this.severityChoice, null);
		add(this.severityLabel, null);
		add(this.descriptionField, null);
		add(this.descriptionLabel, null);
	}
}
