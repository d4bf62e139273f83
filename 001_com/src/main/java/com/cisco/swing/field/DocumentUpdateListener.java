package com.cisco.swing.field;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener for InputField clients that need only a single
 * notification for inserts and removals.
 */
public abstract class DocumentUpdateListener implements DocumentListener
{
	/**
	 * Inserts and removals both reach documentChanged. Replacing a selection by paste arrives as a
	 * remove followed by an insert, so two calls.
	 */
	public void insertUpdate(final DocumentEvent de)
	{
		documentChanged(de);
	}

	public void removeUpdate(final DocumentEvent de)
	{
		documentChanged(de);
	}

	/**
	 * Text fields' plain documents report text edits only through insert and remove.
	 */
	public void changedUpdate(final DocumentEvent de)
	{
		// noop
	}

	/**
	 * Called on insert and remove; attribute changes are ignored.
	 *
	 * @param de document event
	 */
	public abstract void documentChanged(final DocumentEvent de);
}
