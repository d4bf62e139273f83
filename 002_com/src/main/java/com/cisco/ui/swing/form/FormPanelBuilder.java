package com.cisco.ui.swing.form;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;

/**
 * A form panel builder: an ExtendedFormBuilder (rows laid out with JGoodies
 * FormLayout) under the name the screens know it by.
 */
public class FormPanelBuilder extends ExtendedFormBuilder
{


	public FormPanelBuilder(String layoutSpecs)
	{
		super(layoutSpecs);
	}


	public FormPanelBuilder(String layoutSpecs, boolean addLeftGapColumn)
	{
		super(layoutSpecs, addLeftGapColumn);
	}


	public FormPanelBuilder(String layoutSpecs, JPanel panel)
	{
		super(layoutSpecs, panel);
	}


	public FormPanelBuilder(String layoutSpecs, JPanel panel, boolean addLeftGapColumn)
	{
		super(layoutSpecs, panel, addLeftGapColumn);
	}


}
