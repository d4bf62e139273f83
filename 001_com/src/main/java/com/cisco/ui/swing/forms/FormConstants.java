package com.cisco.ui.swing.forms;

import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Row specs the screens give form rows.
 */
public class FormConstants
{


	public static final RowSpec	prefRow		= FormSpecs.prefRow;

	public static final RowSpec	GROW_ROW	= FormSpecs.growDefaultRow;


}
