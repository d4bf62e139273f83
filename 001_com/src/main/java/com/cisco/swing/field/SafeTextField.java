package com.cisco.swing.field;

/**
 * <code>TypedTextField</code> that carries the set of excluded characters
 * and the character limit for safe text entry.
 */
public class SafeTextField extends TypedTextField
{
	/** Characters excluded from input */
	public static final String excludedChars = " ?;/#:@";

	/** restrict input to this many characters */
	public static final int charLimit = 256;
}
