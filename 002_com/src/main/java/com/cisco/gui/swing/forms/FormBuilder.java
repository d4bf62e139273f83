package com.cisco.gui.swing.forms;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;

/**
 * The form builder the screens use: an ExtendedFormBuilder (rows laid out with JGoodies
 * FormLayout) under the name the screens know it by.
 */
public class FormBuilder extends ExtendedFormBuilder
{


	public FormBuilder(String layoutSpecs)
	{
		super(layoutSpecs);
	}


	public FormBuilder(String layoutSpecs, boolean addLeftGapColumn)
	{
		super(layoutSpecs, addLeftGapColumn);
	}


	public FormBuilder(String layoutSpecs, JPanel panel)
	{
		super(layoutSpecs, panel);
	}


	public FormBuilder(String layoutSpecs, JPanel panel, boolean addLeftGapColumn)
	{
		super(layoutSpecs, panel, addLeftGapColumn);
	}


	/**
	 * Appends the components as one row: the screens' name for appendLineAll.
	 */
	public void appendRow(java.awt.Component... comps)
	{
		appendLineAll(comps);
	}


}
