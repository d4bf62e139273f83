package com.cisco.dmcommon.gui.widgets.textfield;

/**
 * Text field of integers only
 *
 */
public class IntegerField extends InputField {
	public static final int EMPTY_VALUE = -1;
	public static final int INVALID_VALUE = -2;

	public IntegerField(int columns, int maxLength) {
		setColumns(columns);
		setFieldType(TYPE_NUMERIC, maxLength);
	}

	public IntegerField(int maxLength) {
		setFieldType( TYPE_NUMERIC, maxLength);
	}


	public IntegerField() {
		setFieldType(TYPE_NUMERIC);
	}

	/** Convenience method for getting the int value of an IntegerField */
	public int getIntValue() {
		int value;
		// Empty or all-space text gives EMPTY_VALUE.
		if (getText().trim().equals("")) {
			value = EMPTY_VALUE;
		} else {
			try {
				// Whitespace is trimmed first; text such as "99999999999", beyond int range, fails
				// to parse and gives INVALID_VALUE.
				value = Integer.parseInt(getText().trim());
			} catch(Exception ex) {
				value = INVALID_VALUE;
			}
		}

		return value;
	}
}
