package com.cisco.ui.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * This is class extends the Plain Document class to provide control of the
 * characters allowed as input to the text entry field.  It can be applied to
 * a JTextField component.
 *
 */

public class RestrictedDocument extends PlainDocument {

    public final static String LETTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public final static String DIGITS =
            "0123456789";

    public final static String ALPHANUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
            "0123456789";

    /**
     * These characters are rejected by isAllowed whatever allowedChars and forbiddenChars say:
     * backslash, newline and the escape control character.
     */
    public final static String FORBIDDEN_CHARS =
            "\\\n\33";

    public final static String SPECIAL_CHARS =
            "!@#$%^&*()_-=";

    private String allowedChars = null;
    private String forbiddenChars = null;
    private int maxLength;

    private int minValue, maxValue;
    private boolean rangeEnabled;

    /**
     * Constructor which sets the list of allowed characters in a TextField, and
     * couples the Document with the specified component.
     *
     * @param allowedChars the characters that may be entered into the field.
     * @param forbiddenChars the characters that may not be entered into the field.
     * @param textComponent the target text entry component.
     * @param maxLength the maximum length allowed for the input.
     */
    public RestrictedDocument(String allowedChars, String forbiddenChars,
                              JTextComponent textComponent, int maxLength) {
        this.allowedChars = allowedChars;
        this.forbiddenChars = forbiddenChars;
        // The constructor installs this document on the component, so the component's previous
        // text is replaced.
        textComponent.setDocument(this);
        this.maxLength = maxLength;
    }

    /**
     @param min the minimum value allowed.
     @param max the maximum value allowed.
     */
    public void setRange(int min, int max) {
      // No method turns the range off again. Once set, every later single-character insert is
      // checked.
      rangeEnabled = true;
      minValue = min;
      maxValue = max;
    }

    /**
     * Override inserString to perform all the filtering to furnish the
     * desired input filtering.
     *
     * @param offset position to start insertion.
     * @param str merge string with text currently in Document at offset.
     * @param attr attributes to apply to the merged text.
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {
        if (str == null)
            return;

        String oldString = getText(0, getLength());
        String newString = oldString.substring(0, offset) + str +
                           oldString.substring(offset);

		// A maxLength of 0 or less means no limit. The length checked is that of the whole text
		// after insertion.
		if (maxLength > 0 && newString.length() > maxLength) {
			Toolkit.getDefaultToolkit().beep();
            return;
        }

        try {

            // check if this insertion is made by cut and paste, and if so,
            // then check each character for validity.

            if (str.length() > 1) {
                int len = str.length();
                for (int i = 0; i < len; i++) {
						if (!isAllowed(String.valueOf(str.charAt(i)))) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                }
            } else {

					// A rejected single character is dropped without a beep.
					if (!isAllowed(str)) {
                    return;
                }

                // check numeric range constraint
                if (rangeEnabled && newString.length() > 0) {
                    // The whole resulting text is parsed. For example, with range 1..100 and text
                    // "10", typing "5" gives 105 and is dropped. Text that is not an integer, or
                    // is out of int range, ends in the beep below.
                    int i = new Integer(newString).intValue();
                    // A partial value may still grow into range as digits are added, so only the
                    // bound that more digits move away from is checked.
                    if (i >= 0 ? i > maxValue : i < minValue) {
                        return;
                    }
                }
            } // else

            super.insertString(offset, str, attr);

        } catch (NumberFormatException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

	/**
	 * An allowedChars that is null or empty permits any character, and forbiddenChars is then
	 * applied on top of it.
	 */
	private boolean isAllowed(String ch) {
		if (ch.length() > 0 && FORBIDDEN_CHARS.indexOf(ch) >= 0) {
			return false;
		}
		if (allowedChars != null && allowedChars.length() > 0 && allowedChars.indexOf(ch) == -1) {
			return false;
		}
		if (forbiddenChars != null && forbiddenChars.length() > 0 && forbiddenChars.indexOf(ch) != -1) {
			return false;
		}
		return true;
	}
}
