package com.cisco.gui.swing.forms;

import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Row specs the screens give a form row (FormBuilder.setRowAlignment and the like): how the
 * row's components are aligned vertically and whether the row takes extra height.
 */
public class FormAlignment
{


	/**
	 * Fills the row and grows it, as for a table or list that takes the remaining height.
	 */
	public static final RowSpec	FILL					= FormSpecs.growDefaultRow;

	public static final RowSpec	GROW					= FormSpecs.growPrefRow;

	public static final RowSpec	DEFAULT					= FormSpecs.defaultRow;

	public static final RowSpec	STANDARD				= FormSpecs.prefRow;

	public static final RowSpec	TOP						= new RowSpec("top:default");

	public static final RowSpec	CENTER					= new RowSpec("center:default");

	/**
	 * The row is aligned to the top, as a leading label next to a taller component.
	 */
	public static final RowSpec	LEFT					= new RowSpec("top:pref");

	public static final RowSpec	DEFAULT_ROW				= FormSpecs.defaultRow;

	public static final RowSpec	GROW_ROW				= FormSpecs.growDefaultRow;

	public static final RowSpec	FILL_GROW				= FormSpecs.growDefaultRow;

	public static final RowSpec	FILL_ROW				= new RowSpec("fill:default");

	public static final RowSpec	SUB_PANEL				= new RowSpec("fill:default");

	public static final RowSpec	MAIN_PANEL				= FormSpecs.growDefaultRow;

	public static final RowSpec	TABLE_ALIGNMENT			= FormSpecs.growDefaultRow;

	public static final RowSpec	DUAL_LIST				= FormSpecs.growDefaultRow;

	public static final RowSpec	DUAL_LIST_WITH_LABELS	= FormSpecs.growDefaultRow;


}
