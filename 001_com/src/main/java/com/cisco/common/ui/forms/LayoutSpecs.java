package com.cisco.common.ui.forms;

import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Row specs the screens give form rows.
 */
public class LayoutSpecs
{


	public static final RowSpec	growDefaultRow	= FormSpecs.growDefaultRow;

	public static final RowSpec	FILL_GROW		= FormSpecs.growDefaultRow;


}
