/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.WildcardFilter (commercial, not served by any
 * registry): keeps the values matching a pattern with * and ? wildcards.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;

import java.util.regex.Pattern;

public class WildcardFilter<T> extends AbstractFilter<T> {
	private String pattern;
	private Pattern regex;

	public WildcardFilter() {
		this("*");
	}

	public WildcardFilter(String pattern) {
		setPattern(pattern);
	}

	public String getPreference(Class<?> type, ConverterContext context) {
		return pattern;
	}

	public void setPreference(String preference, Class<?> type, ConverterContext context) {
		setPattern(preference);
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
		StringBuilder sb = new StringBuilder();
		for (char c : (pattern == null ? "" : pattern).toCharArray()) {
			sb.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		regex = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	/** Filters a value whose text does not match the whole pattern. */
	public boolean isValueFiltered(T value) {
		return !regex.matcher(value == null ? "" : value.toString()).matches();
	}
}
