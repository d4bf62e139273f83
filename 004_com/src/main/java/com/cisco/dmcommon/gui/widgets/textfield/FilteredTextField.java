/*
 * Input field that, for each instance, builds a TextInputFilter from SPECIAL_CHARS with a 256
 * limit.
 */
package com.cisco.dmcommon.gui.widgets.textfield;

import com.cisco.dmcommon.gui.widgets.TextInputFilter;

/**
 * Text field with character filtering
 *
 */
public class FilteredTextField extends InputField {
	public static final String SPECIAL_CHARS = " ?;/#:@";
	public static final int MAX_LENGTH = 256;

	private TextInputFilter filter2 =
			new TextInputFilter(null, SPECIAL_CHARS, this, MAX_LENGTH);
}
