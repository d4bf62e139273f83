package com.cisco.applet.support;

import java.awt.Choice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;

/**
 *
 * A table for translating from user-friendly Strings to more cryptic
 * Strings. Used especially for GUI interaction with combo boxes, etc. which
 * should have fairly user-friendly names, but actually use more cryptic names.
 */

public class StringTranslationTable {

	/**
	 * The list of cryptic/uncryptic strings.
	 * Format is as follows:
	 * {"uncrypticKey","crypticValue"},
	 */
	private List entries = new ArrayList();

	/**
	 * Used to describe a Map Entry's key field.
	 */
	public static final int KEY_INDEX = 0;
	/**
	 * Used to describe a Map Entry's value field.
	 */
	public static final int VALUE_INDEX = 1;

	/**
	 *
	 * An interface used to transform missing keys into values.
	 */
	private PropertyResolver missTransformer;

	/**
	 * Without a resolver, a miss returns the string that was looked up unchanged.
	 */
	public StringTranslationTable() {
		missTransformer = new PropertyResolver() {
			@Override
			public String resolve(String missingKey, int missingKeyPositionType) {
				// do nothing
				return missingKey;
			}
		};

	}

	/**
	 *
	 *
	 * @param mappings the raw String nxm table.
	 * @param missTransformer used to transform missing keys into values. If null,
	 * <code>IllegalArgumentException</code> is thrown.
	 */
	public StringTranslationTable(String[][] mappings, PropertyResolver missTransformer) {
		// The resolver is checked before any entries are added.
		if (missTransformer == null) {
			throw new IllegalArgumentException("null miss transformer!");
		}
		addEntries(mappings);
		this.missTransformer = missTransformer;
	}

	public StringTranslationTable(String[][] mappings) {
		addEntries(mappings);
		missTransformer = new PropertyResolver() {
			@Override
			public String resolve(String missingKey, int missingKeyPositionType) {
				// do nothing
				return missingKey;
			}
		};
	}

	/**
	 * Arrays.asList wraps the array, and the rows are added by reference, so later changes to an
	 * inner String[] show up in the table. Each row needs at least a key and a value.
	 */
	private List toList(String[][] mappings) {
		if (mappings == null) {
			throw new IllegalArgumentException("null mapping!");
		}
		return Arrays.asList(mappings);
	}

	/**
	 *
	 * Given a String value, finds the mapped String key.
	 * If no mapping is found, returns
	 * missTransformer.resolve(value, KEY_INDEX).
	 * 
	 * @param value a value String that we're trying to find a key for.
	 * @return a key String.
	 */
	public String reverseLookup(String value) {
		return translate(value, KEY_INDEX);
	}

	/**
	 * Given a String key, returns the mapping value.
	 * If no mapping is found, returns
	 * missTransformer.resolve(key, VALUE_INDEX).
	 *
	 * @param key the key of the entry whose value should be returned.
	 *
	 * @return the value String of the entry whose key is key.
	 */
	public String lookup(String key) {
		return translate(key, VALUE_INDEX);
	}

	public String getKey(int idx) {
		// Only the upper bound is checked here. A negative idx fails inside List.get.
		if (idx >= this.entries.size()) {
			throw new IndexOutOfBoundsException(
				"idx = " + idx + " strs.length = " + entries.size());
		}
		return ((String[])entries.get(idx))[KEY_INDEX];
	}

	public String getValue(int idx) {

		if (idx >= this.entries.size()) {
			throw new IndexOutOfBoundsException(
				"idx = " + idx + " strs.length = " + entries.size());
		}
		return ((String[])entries.get(idx))[VALUE_INDEX];
	}

	/**
	 * Matching ignores case, and when duplicates exist the first row in table order wins. Null
	 * input returns null without calling the resolver. A row whose target column is null counts as
	 * a miss.
	 */
	private String translate(String str, int toPos) {
		if (str == null) {
			return null;
		}

		String rval = null;
		int fromPos = (toPos == KEY_INDEX ? VALUE_INDEX : KEY_INDEX);

		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			String[] nextEntry = (String[])iter.next();

			if (str.equalsIgnoreCase(nextEntry[fromPos])) {
				rval = nextEntry[toPos];
				break;
			}
		}

		if (rval == null) {
			rval = this.missTransformer.resolve(str, toPos);
		}

		return rval;
	}

	/**
	 * str must not be null, because equalsIgnoreCase is called on it.
	 */
	private boolean containsMatch(String str, int pos) {
		boolean rval = false;

		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			String match[] = (String[])iter.next();

			if (str.equalsIgnoreCase(match[pos])) {
				rval = true;
				break;
			}
		}

		return rval;
	}

	public void populateChoice(Choice c) {
		// Keys are added in table order after any items already present.
		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			c.add(((String[])iter.next())[KEY_INDEX]);
		}
	}

	public void populateComboBox(JComboBox comboBox) {
		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			comboBox.addItem(((String[])iter.next())[KEY_INDEX]);
		}
	}

	/**
	 *
	 *
	 * @param c a Choice whose displayed value is used to look up
	 * the cryptic value that is returned.
	 * @return cryptic value.
	 */
	public String getSelectedChoiceKey(Choice c) {
		// When nothing is selected, null is passed and null is returned.
		return lookup(c.getSelectedItem());
	}

	/**
	 * Returns a key based on a Combobox's displayed value.
	 * 
	 * @param comboBox a GUI Combobox that presumably contains uncryptic Keys.
	 * @return the cryptic key.
	 */
	public String getSelectedComboKey(JComboBox comboBox) {
		return lookup((String)comboBox.getSelectedItem());
	}

	/**
	 * Sets a GUI perspective's Choice based on a value to give to the user.
	 * Converts the value into its GUI string.
	 * 
	 * @param c the choice to set.
	 * @param value the value to use to set the Choice.
	 */
	public void selectChoice(Choice c, String value) {
		c.select(this.reverseLookup(value));
	}

	/**
	 * Sets a GUI perspective's Combo Box based on a value
	 * to give to the user. 
	 * Converts the value into its GUI string.
	 *
	 * @param c the JComboBox we need to select a String for.
	 * @param value the value String that we want to select the proper key for.
	 */
	public void selectComboBox(JComboBox c, String value) {
		c.setSelectedItem(this.reverseLookup(value));
	}

	/**
	 * Selects the button of the group whose text is the key
	 * mapped to the given value.
	 *
	 * @param buttonGroup the group to search.
	 * @param value the value whose key will be set to be selected.
	 */
	public void selectButton(ButtonGroup buttonGroup, String value) {
		Enumeration en = buttonGroup.getElements();
		// Button text is compared with case-sensitive equals, unlike the lookups. If no text
		// matches, no button is selected.
		String gui2 = reverseLookup(value);
		JToggleButton button = null;

		while (en != null) {
			if (en.hasMoreElements()) {
				button = (JToggleButton)en.nextElement();
			} else {
				break;
			}

			if (button != null && button.getText().equals(gui2)) {
				button.setSelected(true);
				break;
			}
		}
	}

	/**
	 * Gets the cryptic value of the selected button of
	 * the given ButtonGroup.
	 *
	 * @param buttonGroup the group within which we look for the selected button.
	 * @return a cryptic value, or null if no button is selected.
	 */
	public String getSelectedButtonKey(ButtonGroup buttonGroup) {

		// Returns the value for the first selected button, or null when none is selected.
		Enumeration e = buttonGroup.getElements();


		JToggleButton button = null;

		while (e != null) {
			if (e.hasMoreElements()) {
				button = (JToggleButton)e.nextElement();
			} else {
				break;
			}

			if (button != null && button.isSelected()) {
				return lookup(button.getText());
			}
		}

		return null;
	}

	/**
	 * entry should be a {key, value} row and is stored as given, without copying.
	 */
	public void addEntry(String[] entry) {
		this.entries.add(entry);
	}

	/**
	 *
	 *
	 * @param mappings a list of String mappings.
	 */
	public void addEntries(String[][] mappings) {
		List m = toList(mappings);
		this.entries.addAll(m);
	}

	/**
	 *
	 * Removes an entry (if it exists) by it's
	 * key.
	 * @param key the entry's key.
	 */
	public void removeByKey(String key) {
		// key must not be null. Only the first match is removed.
		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			String[] nextEntry = (String[])iter.next();

			if (key.equalsIgnoreCase(nextEntry[KEY_INDEX])) {
				iter.remove();
				break;
			}
		}
	}

	public void removeByValue(String value) {
		for (Iterator iter = this.entries.iterator(); iter.hasNext();) {
			String nextEntry[] = (String[])iter.next();

			if (value.equalsIgnoreCase(nextEntry[VALUE_INDEX])) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 *
	 *
	 * @return a List iterator object that we
	 * can manipulate.
	 */
	public ListIterator listIterator() {
		// Changes made through this iterator change the table.
		return this.entries.listIterator();
	}

	/**
	 * Returns a boolean representing whether or not
	 * the table contains an entry with the given key.
	 *
	 * @param key the key of the entry to check if in the table.
	 * @return true if table contains an entry with an entry having the given key.
	 */
	public boolean containsKey(String key) {
		return containsMatch(key, KEY_INDEX);
	}

	/**
	 * Returns a boolean representing whether or not
	 * the table contains an entry with the given value.
	 *
	 * @param value the value of the entry to check if in the table.
	 * @return true if table contains an entry having the given value.
	 */
	public boolean containsValue(String value) {
		return containsMatch(value, VALUE_INDEX);
	}

} // StringTranslationTable
