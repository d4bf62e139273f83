package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.ColumnWidthComboBox;

/**
 * A combo box variant which can be used to configure a set of language selections.
 */
public class LanguageSelector extends ColumnWidthComboBox {

	/**
	 * Without a default entry.
	 */
	public LanguageSelector() {

		this(false);
	}

	public LanguageSelector(boolean hasDefault) {

		super(new LanguageTableModel(hasDefault));

		// the value we want returned is the code...
		setValueColumnIndex(1);

		// allow roughly 20 rows visible to the user...
		setMaximumRowCount(20);

		// now set the widths of our columns
		setColumnWidths(new int[] { 160, 100});
	}

	/**
	 * Repeats the setup of the boolean constructor; keep the value column, row count and widths of
	 * both in step.
	 */
	public LanguageSelector(String[] languages) {

		super(new LanguageTableModel(languages));

		// the value we want returned is the code...
		setValueColumnIndex(1);

		// allow roughly 20 rows visible to the user...
		setMaximumRowCount(20);

		// now set the widths of our columns
		setColumnWidths(new int[] { 160, 100});
	}

}
