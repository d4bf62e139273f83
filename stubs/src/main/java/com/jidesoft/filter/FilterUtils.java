/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterUtils (commercial, not served by any
 * registry): filter helpers.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FilterUtils {
	private static final String SEPARATOR = "\t\t";

	/** The filter as text: class, enabled, name and its own settings, separated by two tabs. */
	public static String getFilterPreference(Filter<?> filter, Class<?> type, ConverterContext context) {
		return filter.getClass().getName() + SEPARATOR + filter.isEnabled() + SEPARATOR + filter.getClass().getSimpleName() + SEPARATOR
				+ URLEncoder.encode(filter.getPreference(type, context), StandardCharsets.UTF_8);
	}

	/** The filter the text describes; null if its class cannot be made. */
	public static Filter<?> setFilterPreference(String preference, Class<?> type, ConverterContext context) {
		String[] fields = preference.split(SEPARATOR, -1);
		if (fields.length < 4) {
			return null;
		}
		try {
			Filter<?> filter = (Filter<?>) Class.forName(fields[0]).getDeclaredConstructor().newInstance();
			filter.setEnabled(Boolean.parseBoolean(fields[1]));
			filter.setPreference(URLDecoder.decode(fields[3], StandardCharsets.UTF_8), type, context);
			return filter;
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}
}
