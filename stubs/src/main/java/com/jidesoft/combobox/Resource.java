/*
 * Stand-in for JIDE's com.jidesoft.combobox.Resource (commercial, not served by any registry):
 * the texts of the combo box classes.
 */
package com.jidesoft.combobox;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class Resource {
	private static final ResourceBundle BUNDLE = new ListResourceBundle() {
		protected Object[][] getContents() {
			return new Object[][] {
				{ "ComboBox.stringArrayTitle", "Values (one per line)" },
			};
		}
	};

	/** The texts of the combo box classes (English whatever the locale). */
	public static ResourceBundle getResourceBundle(Locale locale) {
		return BUNDLE;
	}
}
