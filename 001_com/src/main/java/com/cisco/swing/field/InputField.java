package com.cisco.swing.field;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * Common interface for user text input fields, including
 * trimmed text retrieval.
 * <p>
 * Include and use FieldDelegate object to implement shared methods.
 */
public interface InputField
{
	/** basic Latin alphabet, lowercase and uppercase */
    public final static String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/** decimal digits */
    public final static String DIGITS = "0123456789";

	/** letters and decimal digits */
    public final static String LETTERS_AND_DIGITS = LETTERS + DIGITS;

	/** ASCII characters, not digits, not letters */
    public final static String SYMBOLS = "`~@#$%^&*()_-+={[}]|\\\"':;<,>.?/";

	/** Character set for common field entry */
    public final static String ALPHANUMERIC_SYMBOLS = LETTERS_AND_DIGITS + SYMBOLS;

    /** space and question mark */
    public final static String SPACE_AND_QUESTION = " ?";

	/** case-insensitive HEX character set */
	public static final String HEX_DIGITS = "0123456789.ABCDEFabcdef";

    /**
     * Returns the Swing component itself, for layout and document access.
     */
    public JTextComponent getTextComponent();

	public String getText();

	/**
	 * Leading and trailing whitespace removed.
	 */
	public String getTrimmedText();

	/**
	 * Add an enable trigger for a button: the button is enabled whenever
	 * text is inserted into or removed from this field.
	 *
	 * @param button to enable
	 */
	public void bindButton(JButton button);

	/**
	 * @param listener watches for changes in the text field document
	 */
    public void addChangeListener(DocumentUpdateListener listener);

	/**
	 * When true, disabling the field shows a read-only JLabel in its place.
	 */
	public void setReplaceWhenDisabled(boolean enable);
	public boolean isReplaceWhenDisabled();

    /**
     * Stored as the component name; getLabel drops one trailing colon.
     */
    public void setLabel(String label);
    public String getLabel();

	/**
	 * In the implementations here this writes the same name that setLabel uses.
	 */
	public void setName(String label);
	public String getName();
}
