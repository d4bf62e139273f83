package com.cisco.common.swing.forms;

import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A scroll pane with a stack of buttons beside it, optionally under a title and a description:
 * a ScrollPaneFormBuilder under the name the screens use.
 */
public class ButtonBar2 extends ScrollPaneFormBuilder
{


	public ButtonBar2(JScrollPane scrollPane, AbstractButton... buttons)
	{
		super(scrollPane, buttons);
	}


	public ButtonBar2(JScrollPane scrollPane, AbstractButton[] buttons, boolean addLeftGapColumn)
	{
		super(scrollPane, buttons, addLeftGapColumn);
	}


	public ButtonBar2(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel)
	{
		super(scrollPane, buttons, panel);
	}


	public ButtonBar2(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel, boolean addLeftGapColumn)
	{
		super(scrollPane, buttons, panel, addLeftGapColumn);
	}


}
