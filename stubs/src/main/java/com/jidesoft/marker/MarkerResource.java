/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerResource (commercial, not served by any registry):
 * the texts of the marker eye tooltips.
 */
package com.jidesoft.marker;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class MarkerResource {
	private MarkerResource() {
	}

	public static ResourceBundle getResourceBundle(Locale locale) {
		return new ListResourceBundle() {
			@Override
			protected Object[][] getContents() {
				return new Object[][] {
						{ "MarkerEye.inspecting", "Inspecting..." },
						{ "MarkerEye.noError", "No errors or warnings" },
						{ "MarkerEye.warning", "There are warnings" },
						{ "MarkerEye.error", "There are errors" } };
			}
		};
	}
}
