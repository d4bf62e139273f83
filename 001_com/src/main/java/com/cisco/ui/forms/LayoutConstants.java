package com.cisco.ui.forms;

import com.jgoodies.forms.layout.RowSpec;

import javax.swing.SwingConstants;

/**
 * Layout values the screens share: a growing form row, and the alignment and spacing of a row of
 * status items (RowLayout).
 */
public class LayoutConstants
{


	public static final RowSpec	growPrefRow	= FormSpecs.growPrefRow;

	public static final int		ALIGNMENT	= SwingConstants.LEFT;

	public static final int		SPACING		= 4;


}
