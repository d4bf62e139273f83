package com.cisco.ui.widgets;

import java.awt.Font;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;

/**
 * A text area with convenience methods.
 */
public class ScrollTextArea extends JScrollPane {
	/**
	 * text area delegate.
	 */
	protected JTextArea textArea;

	/**
	 * Constructs a new text area with the given rows and columns.
	 * @param rows the numeric size in rows
	 * @param columns the numeric size in columns
	 */
	public ScrollTextArea(int rows, int columns) {
		// Columns and rows are applied after initialize, which calls createTextArea from within
		// the constructor. An override therefore runs before the subclass's fields are
		// initialized.
		initialize();

		textArea.setColumns(columns);
		textArea.setRows(rows); 
	}

	/**
	 * Constructs a new text area.
	 */
	public ScrollTextArea() {
		initialize();
	}

	/**
	 * Initializes text area delegate and setup.
	 */
	protected void initialize() {
		textArea = createTextArea();

		getViewport().setView(textArea);
		// Word-boundary wrapping only takes effect after setLineWrap(true); line wrap is off by
		// default.
		textArea.setWrapStyleWord(true);
	}

	/**
	 * Creates the text area delegate.
	 * @return a new text area
	 */
	protected JTextArea createTextArea() {
		return new JTextArea();
	}

	/**
	 * Sets a new text.
	 * @param s the new text
	 */
	public void setText (String s) {
		textArea.setText (s);
	}

	/**
	 * Retrieve the text. 
	 * @return the text in the field
	 */	
	public String getText () {
		return  textArea.getText ();
	}

	/**
	 * Sets the editability.
	 * @param flag set true to make the underlying field editable
	 */	
	public void setEditable (boolean flag) {
		textArea.setEditable (flag);
		// The background follows editability, using look-and-feel colours: the text area
		// background when editable and the inactive field background when read-only.
		if (flag)
			textArea.setBackground (UIManager.getColor ("TextArea.background"));
		else
			textArea.setBackground (UIManager.getColor ("TextField.inactiveBackground"));
	}

	/**
	 * Retrieves the editabibility.
	 * @return true if the text is editable
	 */	
	public boolean isEditable () {
		return textArea.isEditable ();
	}

	/**
	 * Retrieves the enabled flag.
	 * @return true if the text is enabled
	 */	
	public boolean isEnabled () {
		// This reports the text area's state, not the scroll pane's.
		return textArea.isEnabled ();
	}

	/**
	 * Retrieve the underlying delegate
	 * @return the text area delegate
	 */
	public JTextArea getTextArea () {
		return textArea;
	}

	/**
	 * Enable text input and change the background color.
	 * @param flag set true to enable the field
	 */	
	public void setEnabled (boolean flag) {
		textArea.setEnabled (flag);

		// Same background rule as setEditable, but a disabled field uses the disabled background.
		if (flag)
			textArea.setBackground (UIManager.getColor ("TextArea.background"));
		else
			textArea.setBackground (UIManager.getColor ("TextField.disabledBackground"));
	}

	/**
	 * Delegates append
	 * @param s the string to append
	 */
	public void append2 (String s) {
		textArea.append (s);
	}

	/**
	 * Delegates setLineWrap
	 * @param flag set true to enable line wrap
	 */
	public void setLineWrap(boolean flag) {
		textArea.setLineWrap(flag);
	}

	/**
	 * Delegates setWrapStyleWord
	 * @param flag set true to enable word wrap
	 */
	public void setWrapStyleWord(boolean flag) {
		textArea.setWrapStyleWord(flag);
	}

	/**
	 * Delegates setCaretPosition
	 * @param position the new caret position
	 */
	public void setCaretPosition (int position) {
		textArea.setCaretPosition (position);
	}

	/**
	 * Delegates setFont
	 * @param font the new font
	 */	
	public void setFont(Font font) {
		super.setFont(font);
		// setFont can run from the superclass constructor before textArea is assigned.
		if (textArea != null)
			textArea.setFont(font);
	}

	/**
	 * Replaces the caret with a new DefaultCaret
	 */
	public void resetCaret () {
		textArea.setCaret (new DefaultCaret ());
	}

	public void setColumns(int columns) {
		textArea.setColumns(columns);
	}

	public void setRows(int rows) {
		textArea.setRows(rows);
	}

    /**
     * Key listeners are attached to the text area, because the scroll pane itself does not receive
     * typing.
     */
    public void addKeyListener(KeyListener l) {
        textArea.addKeyListener(l);
    }
}
