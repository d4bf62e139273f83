/*
 * Keeps a set of strings in one StringPropertyStore property by joining them with a delimiter on
 * write and splitting them on read. An empty set is written as null, and reading a missing
 * property returns an empty set.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.config.StringPropertyStore;

import java.util.HashSet;

/*
 * Stores a set of strings in a single property, joined with a delimiter.
 */
public class DelimitedSetProperty {
	protected final String propName;
	protected String delimiter = ";";

	public DelimitedSetProperty(String propName) {
		if (propName == null || propName.trim().length() == 0)
			throw new IllegalArgumentException("propName cannot be empty");
		this.propName = propName;
	}

	public HashSet<String> getValues() {
		HashSet<String> set = new HashSet<String>();
		String values = StringPropertyStore.getProperty(propName);
		if (values != null) {
			// String.split takes a regular expression, so the delimiter is read as a pattern.
			String[] a = values.split(delimiter);
			for (String s : a)
				set.add(s);
		}
		return set;
	}

	public void setValues(HashSet<String> set) {
		String str = null;
		for (String s : set) {
			if (str == null)
				str = s;
			else
				str = str + delimiter + s;
		}
		StringPropertyStore.setProperty(propName, str);
	}
}
