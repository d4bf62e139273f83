/*
 * A one-way converter that writes an ArrayList as its elements' toString values joined by
 * newlines, so [a, b, c] becomes "a\nb\nc" and an empty list becomes an empty string. Parsing back
 * is reported as unsupported and returns null. StackedLabelRenderer splits such a String on
 * newlines, giving one label per element.
 */
package com.cisco.table.renderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.ArrayList;

/**
 * Can convert the state of a List to a String.
 */

public class ListToStringConverter implements ObjectConverter {
	public Object fromString(String s, ConverterContext context) {
		return null;
	}
	
	public boolean supportFromString(String s, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}
	
	public String toString(Object object, ConverterContext context) {
		ArrayList list = (ArrayList)object;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				buf.append("\n");
			}
			buf.append(list.get(i).toString());
		}
		return buf.toString();
	}
}
