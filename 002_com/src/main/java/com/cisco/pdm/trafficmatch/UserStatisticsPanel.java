/*
 * Builds a user statistics accounting panel: an enable checkbox above two grouped radio buttons,
 * one counting sent drops only and one counting sent, dropped and received packets. Each control
 * is wrapped in its own panel and stacked with FormBuilder. No listener here links the checkbox to
 * the radios, and neither radio starts selected.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class UserStatisticsPanel extends JPanel
{
    final JRadioButton sentAndReceivedRadio 	= new JRadioButton("Account for sent packet, sent drop and received packet counts");
    final JCheckBox userStatisticsCheckbox 		= new JCheckBox("Enable user statistics accounting");
	final JRadioButton sentDropRadio 			= new JRadioButton("Account for sent drop count");

	public UserStatisticsPanel()
	{
        // The group is local, so the choice is kept only in the radios' own selection states.
        ButtonGroup group = new ButtonGroup();
		group.add(sentDropRadio);
		group.add(sentAndReceivedRadio);

		FormBuilder accountBuilder = new FormBuilder("default", true);
		accountBuilder.appendLine(InputValidator.wrapInPanel(sentDropRadio));
		accountBuilder.appendLine(InputValidator.wrapInPanel(sentAndReceivedRadio));

        FormBuilder topBuilder = new FormBuilder("default", this);
		topBuilder.appendLine(InputValidator.wrapInPanel(userStatisticsCheckbox));
		topBuilder.appendLine(accountBuilder.getPanel());
        topBuilder.setDefaultDialogBorder();
	}
}
