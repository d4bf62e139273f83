package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.DMChoice;

/**
 * A combo box whose text may be typed: a DMChoice under the name some screens use.
 */
public class EditableComboBox extends DMChoice {

	public EditableComboBox(boolean editable, boolean actionOnEnter) {
		super(editable, actionOnEnter);
	}

	/** Adds a heading entry to the list. */
	public void addTitle(String title) {
		addEntry(title);
	}

	public String getEditorText() {
		return getText();
	}
}
