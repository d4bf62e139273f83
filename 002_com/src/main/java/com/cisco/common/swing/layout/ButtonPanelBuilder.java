package com.cisco.common.swing.layout;

import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A scroll pane with a stack of buttons beside it, optionally under a title and a description:
 * a ScrollPaneFormBuilder under the name the screens use.
 */
public class ButtonPanelBuilder extends ScrollPaneFormBuilder
{


	public ButtonPanelBuilder(JScrollPane scrollPane, AbstractButton... buttons)
	{
		super(scrollPane, buttons);
	}


	public ButtonPanelBuilder(JScrollPane scrollPane, AbstractButton[] buttons, boolean addLeftGapColumn)
	{
		super(scrollPane, buttons, addLeftGapColumn);
	}


	public ButtonPanelBuilder(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel)
	{
		super(scrollPane, buttons, panel);
	}


	public ButtonPanelBuilder(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel, boolean addLeftGapColumn)
	{
		super(scrollPane, buttons, panel, addLeftGapColumn);
	}


}
