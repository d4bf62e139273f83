package com.cisco.ui.forms;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

public class FormSpecs
{


	/**
	 * Size of a small gap.
	 */
	public static final String		smallGap			= "7dlu";

	/**
	 * Size of a large gap, also used for indentation.
	 */
	public static final String		largeGap			= "12dlu";

	/**
	 * Column with the width of a small gap.
	 */
	public static final ColumnSpec	smallGapColumn		= new ColumnSpec(smallGap);

	/**
	 * Column with the width of a large gap.
	 */
	public static final ColumnSpec	largeGapColumn		= new ColumnSpec(largeGap);

	/**
	 * These are the collapsed column and row markers. ButtonBarUtils compares specs by identity,
	 * so each must stay a single shared instance.
	 */
	public static final ColumnSpec	zeroWidthColumn		= new ColumnSpec(Sizes.pixel(0));

	public static final RowSpec		zeroHeightRow		= new RowSpec(Sizes.pixel(0));

	public static final RowSpec		prefRow				= new RowSpec("fill:pref");

	public static final RowSpec		growPrefRow			= new RowSpec("fill:pref:grow");

	public static final RowSpec		defaultRow			= new RowSpec("fill:default");

	public static final RowSpec		growDefaultRow		= new RowSpec("fill:default:grow");


}
