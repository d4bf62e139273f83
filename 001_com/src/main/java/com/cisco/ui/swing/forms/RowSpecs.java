package com.cisco.ui.swing.forms;

import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Row specs the screens give form rows: those of FormSpecs, and the fill and gap rows.
 */
public class RowSpecs
{


	public static final RowSpec	defaultRow		= FormSpecs.defaultRow;

	public static final RowSpec	growDefaultRow	= FormSpecs.growDefaultRow;

	public static final RowSpec	growPrefRow		= FormSpecs.growPrefRow;

	/**
	 * Fills the row and grows it, for a table or list taking the remaining height.
	 */
	public static final RowSpec	FILL			= FormSpecs.growDefaultRow;

	public static final RowSpec	GAP				= FormFactory.LINE_GAP_ROWSPEC;

	public static final RowSpec	smallGap		= new RowSpec(FormSpecs.smallGap);


}
