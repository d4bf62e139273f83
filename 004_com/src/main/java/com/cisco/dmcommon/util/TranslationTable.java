package com.cisco.dmcommon.util;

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
 * Manages simple translations between two domains of application.<P>
 * For example, a piece of code that manages attributes of devices collected
 * from a database demands correlation between internal code names and external
 * user-friendly names presented in the user interface. A TranslationTable can
 * provide such a correlation using mappings between the two sets of data.<P>
 * A TranslationTable is treated symmetrically - no distinction is made about
 * the ways in which names should be provided for the two domains.
 */
public class TranslationTable {

    /**
     * Each entry is a String[] with the key at KEY_COLUMN and the value at VALUE_COLUMN; insertion
     * order is kept and lookups return the first match.
     */
    private List entries = new ArrayList();

    public static final int KEY_COLUMN   = 0;
    public static final int VALUE_COLUMN = 1;

    private MissTransformer missTransformer;

    /**
     * Constructs an empty TranslationTable that returns unknown entries
     * unchanged.
     */
    public TranslationTable() {
	// The default miss handling returns the input unchanged, so an unknown name translates to
	// itself.
	missTransformer = new MissTransformer() {
		public String transform(String key, int column) { return key; }
	    };
    }

    /**
     * Constructs a TranslationTable with a predefined set of mappings.
     * @param mappings the mappings implementing the TranslationTable.
     * @param missTransformer
     *                  an object that provides the best translation of an
     * entry that is not contained in the mappings.
     */
    public TranslationTable(String[][] mappings, 
			    MissTransformer missTransformer) {
	// Only this constructor rejects a null transformer.
	if (missTransformer == null) {
	    throw new IllegalArgumentException("null miss transformer!");
	}

	// A null mappings argument throws IllegalArgumentException from asList.
	addEntries(mappings);
	this.missTransformer = missTransformer;
    }

    /**
     * Constructs a TranslationTable with a predefined set of mappings. The
     * new TranslationTable uses a default missTransformer.
     * @param mappings the mappings implementing the TranslationTable.
     */
    public TranslationTable(String[][] mappings) {
	addEntries(mappings);
	missTransformer = new MissTransformer() {
		public String transform(String key, int column) { return key; }
	    };
    }

    private List asList(String[][] mappings) {
	if (mappings == null) {
	    throw new IllegalArgumentException("null mapping!");
	}
	
	// The rows are shared with the caller's array, so later changes to a row change the table.
	return Arrays.asList(mappings);
    }

    /**
     * Translates a value to its key.
     * @param value the value to translate.
     */
    public String translateToKey(String value) {
	return translate(value, KEY_COLUMN);
    }

    /**
     * Translates a key to its value.
     * @param key the key to translate.
     */
    public String translateToValue(String key) {
	return translate(key, VALUE_COLUMN);
    }


    /**
     * Returns the key that is located at a specified index in the mapping.
     * If the index is out of bounds, an IndexOutOfBoundsException is
     * thrown.
     * @param index the index of the key.
     * @return the key.
     */
    public String getKey(int index) {
	// Negative indexes are not caught here; List.get throws IndexOutOfBoundsException for them.
	if (index >= entries.size()) {
	    throw new IndexOutOfBoundsException("idx = " + index +
						" strs.length = " + 
						entries.size());
	}
	return ((String[])entries.get(index))[KEY_COLUMN];
    }

    /**
     * Returns the value that corresponds to a specified index in the mapping.
     * If the index is out of bounds, an IndexOutOfBoundsException is
     * thrown.
     * @param index the index of the value.
     * @return the value.
     */
    public String getValue(int index) {
	if (index >= entries.size()) {
	    throw new IndexOutOfBoundsException("idx = " + index +
						" strs.length = " + 
						entries.size());
	}
	return ((String[])entries.get(index))[VALUE_COLUMN];
    }

    private String translate(String val, int translationColumn) {
	// Searches the opposite column: translating to a key matches against values, and the other way
	// round.
	int searchColumn = (translationColumn == KEY_COLUMN ?
			    VALUE_COLUMN : KEY_COLUMN);
	// A null input gives null without calling the miss transformer.
	if (val == null) return null;
	String transValue = null;
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());

	    // Matching ignores case and the first row wins; a null cell never matches.
	    if (val.equalsIgnoreCase(entry[searchColumn])) {
		transValue = entry[translationColumn];
		break;
	    } 
	}

	// A matched row whose target cell is null also counts as a miss.
	if (transValue == null) {
	    // With the row {"Up","1"}, translateToKey("1") gives "Up", while "2" is passed here with
	    // KEY_COLUMN.
	    transValue = missTransformer.transform(val, translationColumn);
	}
	return transValue;
    }

    /**
     * val must not be null.
     */
    private boolean containsEntry(String val, int column) {
	boolean contains = false;
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());
	    if (val.equalsIgnoreCase(entry[column])) {
		contains = true;
		break;
	    } 
	}
	return contains;
    }

    /**
     * Populates a Choice option list with elements using the keys.
     * @param choice the Choice to populate.
     */
    public void populateChoice(Choice choice) {
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());
	    // The displayed items are keys, and getChoiceValue maps the selection back to its value.
	    choice.add(entry[KEY_COLUMN]); 
	}
    }
    
    public void populateComboBox(JComboBox combo) {
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());
	    combo.addItem(entry[KEY_COLUMN]);
	}
    }

    /**
     * Finds the selected element in an option list and retrieves its
     * corresponding value.
     * @param choice the option list to search.
     * @return the value corresponding to the selected element.
     */
    public String getChoiceValue(Choice choice) {
	// With no selection this is null, and translate then returns null.
	String key = choice.getSelectedItem();
	String value = translateToValue(key);
	return value;
    }
    
    public String getComboValue(JComboBox choice) {
	// Throws ClassCastException if the selected item is not a String.
	String key = (String)choice.getSelectedItem();
	String value = translateToValue(key);
	return value;
    }
    
    /**
     * Selects an element in a Choice compoenent according to a specified
     * value.
     * @param choice the option list.
     * @param value the value of the element.
     */
    public void selectChoice(Choice choice,String value) {
	// An unknown value selects whatever the miss transformer returns, which with the default is
	// value itself.
	String key = translateToKey(value);
	choice.select(key);
    }

    public void selectComboItem(JComboBox combo,String value) {
	String key = translateToKey(value);
	combo.setSelectedItem(key);
    }

    /**
     * Selects an element in a radio button group according to a specified
     * value.
     * @param buttonGroup the radio button group.
     * @param value the value of the element.
     */
    public void selectGroupItem(ButtonGroup buttonGroup,String value) {
	// Button text is compared to the key case-sensitively, unlike table lookups; when no button
	// matches, nothing changes.
	Enumeration elements = buttonGroup.getElements();
	String key = translateToKey(value);
	JToggleButton selected = null;
	while (elements != null && elements.hasMoreElements()) {
	    JToggleButton button = (JToggleButton)(elements.nextElement());
	    if ((button != null) && button.getText().equals(key)) {
		button.setSelected(true);
		break;
	    }
	}
    }
    
    /**
     * Finds the element selected in a radio group using its value.
     * @param buttonGroup the radio group.
     * @return the value of the selected element.
     */
    public String getGroupValue(ButtonGroup buttonGroup) {
	Enumeration elements = buttonGroup.getElements();
	JToggleButton selected = null;
	while (elements != null && elements.hasMoreElements()) {
	    JToggleButton button = (JToggleButton)(elements.nextElement());
	    // Uses the first selected button; returns null when none is selected.
	    if (button != null && button.isSelected()) { return translateToValue(button.getText()); }
	}
	return null;
    }
    
    /**
     * Adds a mapping between a key and a value.
     * @param names an array containing the names of the mapping.
     */
    public void addEntry(String[] names) {
	// Neither length nor duplicates are checked; a row shorter than two elements fails with
	// ArrayIndexOutOfBoundsException at lookup.
	entries.add(names);
    }


    /**
     * Adds a number of mappings between keys and values.
     * @param strs a two dimensional array containing the names of the
     * mapping.
     */
    public void addEntries(String[][] strs) {
	// Throws IllegalArgumentException for null; rows are appended after the existing ones.
	List mappings = asList(strs);
	entries.addAll(mappings);
    }

    
    /**
     * Removes a mapping according to its key.
     * @param key the key in the mapping.
     */
    public void removeByKey(String key) {
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());
	    // Removes only the first case-insensitive match, and key must not be null.
	    if (key.equalsIgnoreCase(entry[KEY_COLUMN])) {
		iter.remove();
		break;
	    }
	}
    }

    /**
     * Removes a mapping according to its value.
     * @param value the value in the mapping.
     */
    public void removeByValue(String value) {
	Iterator iter = entries.iterator();
	while (iter.hasNext()) {
	    String[] entry = (String[])(iter.next());
	    if (value.equalsIgnoreCase(entry[VALUE_COLUMN])) {
		iter.remove();
		break;
	    }
	} 
    }

    /**
     * Returns a ListIterator that provides access to the mappings
     * implementing the table.
     * @return the ListIterator.
     */
    public ListIterator listIterator() {
	    // A live iterator over the table: remove, set and add through it change the mappings.
	    return entries.listIterator();
    }

    /**
     * Tests for the presence of a key in the table
     * @param key the key to look for.
     * @return true if the key is in the table, false otherwise.
     */
    public boolean containsKey(String key) {
	return containsEntry(key, KEY_COLUMN);
    }

    /**
     * Tests for the presence of a value in the table
     * @param value the value to look for.
     * @return true if the value is in the table, false otherwise.
     */
    public boolean containsValue(String value) {
	return containsEntry(value, VALUE_COLUMN);
    }
}
