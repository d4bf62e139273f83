package com.cisco.pdm.gui.m.table;

import com.cisco.pdm.gui.widgets.Labelled;

import java.awt.Component;

/**
Basic interface to support table entry editing dialog.
**/
public interface EntryEditorControl extends Labelled {

	public String getTitle();

	public Component getComponent2();

	public void setEntry(Object entry);

	public void applyChanges();

	public Object getAttributes();

	/**
	 * Checked after applyChanges; false discards the edit and leaves the table model untouched.
	 */
	public boolean isValid();

}
