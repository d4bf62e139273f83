/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.PropertyTableModel: the rows of a PropertyTable,
 * its properties placed under one row per category (in the order categories first appear), or
 * as they come when none has a category.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyTableModel<T extends Property> extends TreeTableModel<T> {
	private static final String[] COLUMNS = { "Name", "Value" };

	public PropertyTableModel(List<T> properties) {
		setOriginalRows(categorize(properties));
	}

	@SuppressWarnings("unchecked")
	private List<T> categorize(List<T> properties) {
		Map<String, CategoryProperty> categories = new LinkedHashMap<String, CategoryProperty>();
		List<T> rows = new ArrayList<T>();
		for (T p : properties) {
			String c = p.getCategory();
			if (c == null) {
				rows.add(p);
				continue;
			}
			CategoryProperty cat = categories.get(c);
			if (cat == null) {
				cat = new CategoryProperty(c);
				categories.put(c, cat);
				rows.add((T) cat);
			}
			cat.addChild(p);
		}
		return rows;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	/** Expands the rows of the first level (the categories). */
	public void expandFirstLevel() {
		for (T row : new ArrayList<T>(getOriginalRows())) {
			expandRow(row, true);
		}
	}

	/** The property of the given name, searched through every level; null if none. */
	public Property getProperty(String name) {
		return find(getOriginalRows(), name);
	}

	private Property find(List<?> rows, String name) {
		for (Object o : rows) {
			if (o instanceof Property) {
				Property p = (Property) o;
				if (name.equals(p.getName())) {
					return p;
				}
				if (p.getChildren() != null) {
					Property found = find(p.getChildren(), name);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/** The row standing for a category. */
	static class CategoryProperty extends Property {
		CategoryProperty(String name) {
			super(name);
			setEditable(false);
			setExpanded(true);
		}

		public Object getValue() {
			return null;
		}

		public void setValue(Object value) {
		}
	}
}
