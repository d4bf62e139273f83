/*
 * Form panel for one match criterion: a Match / No Match radio pair, a criterion combo box
 * labelled "Criterion:", and a titled value area whose box MatchCriterionEditor.showControl
 * refills.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.ComboLabelPanel;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MatchTypePanel extends JPanel
{
	Dimension size;
	
	JLabel matchTypeLabel = new JLabel( "Match Type:" );
	JLabel criterionLabel = new JLabel( "Criterion:" );
	JRadioButton matchButton = new JRadioButton( "Match" );
	JRadioButton noMatchButton = new JRadioButton( "No Match" );
	ComboLabelPanel criterionCombo = new ComboLabelPanel();
	public JPanel valuePanel = new JPanel();
	Box valueBox = Box.createHorizontalBox();
	ButtonGroup matchGroup = new ButtonGroup();
	public JComponent valueSeparator;

	public MatchTypePanel()
	{
		try
		{
			// Layout errors are printed rather than thrown.
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception
	{
		// The shared group keeps exactly one of the two radio buttons selected once either is set.
		matchGroup.add(noMatchButton);
		matchGroup.add(matchButton);
		ExtendedFormBuilder matchBuilder = new ExtendedFormBuilder("pref, rgap, pref");
		matchBuilder.appendLinePair(matchButton, noMatchButton);
		// valueBox sits inside valuePanel, so showControl can swap the box's content without
		// rebuilding the form.
		ExtendedFormBuilder valueBuilder = new ExtendedFormBuilder("default:grow", valuePanel, true);
		valueBuilder.appendLine(valueBox);
		ExtendedFormBuilder nestedBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
		nestedBuilder.appendLinePair(matchTypeLabel, matchBuilder.getPanel());
		nestedBuilder.appendLinePair(criterionLabel, criterionCombo);
		valueSeparator = nestedBuilder.appendSeparator("Value");
		// The value panel spans all four columns of the outer form.
		nestedBuilder.append(valuePanel, 4);
		nestedBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		nestedBuilder.nextLine();
	}
}
