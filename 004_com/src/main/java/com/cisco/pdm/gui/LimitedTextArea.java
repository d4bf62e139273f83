/*
 * A 3-row, 80-column text area with only a vertical scrollbar, tied to a LabeledTextField built
 * with a limit of 200.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.LabeledTextField;

import java.awt.TextArea;

public class LimitedTextArea extends TextArea
{
	public static final int MAX_LENGTH = 200;

	private LabeledTextField textLimiter = new LabeledTextField(null, null, this, 200);

	public LimitedTextArea()
	{
		super("", 3, 80, 1);
	}
}
