/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.WildcardFilter (commercial, not served by any
 * registry): keeps the values matching a pattern with * and ? wildcards (the whole text by default;
 * setBeginWith/setEndWith false let the pattern match anywhere).
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.ObjectGrouper;

import java.util.regex.Pattern;

public class WildcardFilter<T> extends AbstractFilter<T> {
	private String pattern;
	private Pattern regex;
	private boolean beginWith = true;
	private boolean endWith = true;
	private boolean caseSensitive;
	private ObjectGrouper objectGrouper;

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
		regex = null;
	}

	/** Whether the pattern must match from the start of the text. */
	public boolean isBeginWith() {
		return beginWith;
	}

	public void setBeginWith(boolean beginWith) {
		this.beginWith = beginWith;
		regex = null;
	}

	public void setEndWith(boolean endWith) {
		this.endWith = endWith;
		regex = null;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		regex = null;
	}

	/** Turns each value into the value matched (for example its group); null matches the value itself. */
	public ObjectGrouper getObjectGrouper() {
		return objectGrouper;
	}

	public void setObjectGrouper(ObjectGrouper objectGrouper) {
		this.objectGrouper = objectGrouper;
	}

	/** The regular expression of the wildcard pattern: * any text, ? one character, anchored as set. */
	protected Pattern createRegexPattern() {
		StringBuilder sb = new StringBuilder(beginWith ? "^" : "");
		for (char c : (pattern == null ? "" : pattern).toCharArray()) {
			sb.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		if (endWith) {
			sb.append('$');
		}
		return Pattern.compile(sb.toString(), (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE) | Pattern.DOTALL);
	}

	/** The text of the value that the pattern is matched against. */
	protected String convertElementToString(Object value) {
		Object v = objectGrouper == null ? value : objectGrouper.getValue(value);
		return v == null ? "" : v.toString();
	}

	/** Filters a value whose text does not match the pattern. */
	public boolean isValueFiltered(T value) {
		if (regex == null) {
			regex = createRegexPattern();
		}
		String text = convertElementToString(value);
		return !regex.matcher(text == null ? "" : text).find();
	}
}
