/*
 * TextInputFilter subclass that passes the character sets, target text component and filtered
 * count straight to the parent constructor.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.TextInputFilter;

import java.awt.TextComponent;

public class LabeledTextField extends TextInputFilter{
	public LabeledTextField(String chars, String valid, TextComponent newField, int newNumFiltered)
	{
		super(chars, valid, newField, newNumFiltered);
	}

}
