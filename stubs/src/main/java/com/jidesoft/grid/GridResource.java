/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GridResource (commercial, not served by any
 * registry): the resource bundle of the grid classes.
 */
package com.jidesoft.grid;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class GridResource {
	/**
	 * Holds only these keys, where JIDE's own bundle is loaded per locale and holds many more;
	 * getString of any other key throws MissingResourceException.
	 */
	private static final ResourceBundle BUNDLE = new ListResourceBundle() {
		protected Object[][] getContents() {
			return new Object[][] {
				{ "Filter.all", "(All)" },
				{ "Filter.custom", "(Custom...)" },
				{ "Filter.null", "(Empty)" },
				{ "Filter.customFilterTitle", "Custom Filter - {0}" },
				{ "SortOrderEditor.ascending", "Ascending" },
				{ "SortOrderEditor.descending", "Descending" },
				{ "SortOrderEditor.options", "Options:" },
				{ "Comparator.string.default", "Default" },
				{ "Comparator.string.ignoreCase", "Ignore case" },
				{ "Comparator.string.localeSpecific", "Locale specific" },
				{ "Comparator.string.localeSpecificIgnoreCase", "Locale specific, ignore case" },
				{ "Comparator.string.containNumber", "Numbers in text" },
				{ "Comparator.string.containNumberIgnoreCase", "Numbers in text, ignore case" },
				{ "Comparator.number.actual", "Actual value" },
				{ "Comparator.number.absolute", "Absolute value" },
				{ "OptionPane.cancelButtonText", "Cancel" },
				{ "GroupTable.dragColumns", "Drag a column header here to group by that column" },
			};
		}
	};

	/** The texts of the grid classes (English whatever the locale). */
	public static ResourceBundle getResourceBundle(Locale locale) {
		return BUNDLE;
	}
}
