package com.cisco.common.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;

/**
 * The choices of a setting: pairs of a label shown to the user and the value (CLI keyword) it
 * stands for, in order. Translates between the two and fills or reads combo boxes and button
 * groups by label.
 */
public class OptionMap
{
	private final List<String[]> options = new ArrayList<String[]>();

	public OptionMap()
	{
	}

	/** Options as {label, value} pairs. */
	public OptionMap(String[][] pairs)
	{
		addOptions(pairs);
	}

	public void setOptions(String[][] pairs)
	{
		options.clear();
		addOptions(pairs);
	}

	public void addOptions(String[][] pairs)
	{
		if (pairs == null)
			return;
		for (String[] pair : pairs)
			addOption(pair[0], pair.length > 1 ? pair[1] : pair[0]);
	}

	public void addOption(String label, String value)
	{
		options.add(new String[] { label, value });
	}

	public int size()
	{
		return options.size();
	}

	/** The value of the option at a position. */
	public String getCode(int index)
	{
		return options.get(index)[1];
	}

	public String getLabelAt(int index)
	{
		return options.get(index)[0];
	}

	/** The label of a value (the value itself when no option has it). */
	public String getLabel(String value)
	{
		for (String[] option : options)
			if (option[1].equalsIgnoreCase(value))
				return option[0];
		return value;
	}

	public String labelFor(String value)
	{
		return getLabel(value);
	}

	public String getDisplayValue(String value)
	{
		return getLabel(value);
	}

	/** The value of a label (the label itself when no option has it). */
	public String getValue(String label)
	{
		for (String[] option : options)
			if (option[0].equals(label))
				return option[1];
		return label;
	}

	public String lookup(String label)
	{
		return getValue(label);
	}

	public String toCliValue(String label)
	{
		return getValue(label);
	}

	/** The options as {label, value} arrays. */
	public ListIterator<String[]> optionIterator()
	{
		return new ArrayList<String[]>(options).listIterator();
	}

	public ListIterator<String[]> entryIterator()
	{
		return optionIterator();
	}

	// ---- combo boxes and button groups

	/** Puts the labels into the combo box, replacing what it held. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void fillCombo(JComboBox combo)
	{
		combo.removeAllItems();
		for (String[] option : options)
			combo.addItem(option[0]);
	}

	@SuppressWarnings("rawtypes")
	public void fillComboBox(JComboBox combo)
	{
		fillCombo(combo);
	}

	@SuppressWarnings("rawtypes")
	public void populate(JComboBox combo)
	{
		fillCombo(combo);
	}

	/** The value of the label selected in the combo box (null when none is). */
	@SuppressWarnings("rawtypes")
	public String getSelectedValue(JComboBox combo)
	{
		Object selected = combo.getSelectedItem();
		return selected == null ? null : getValue(selected.toString());
	}

	@SuppressWarnings("rawtypes")
	public void setSelectedValue(JComboBox combo, String value)
	{
		combo.setSelectedItem(getLabel(value));
	}

	/** The value of the selected button of the group, by the button's text (null when none is). */
	public String getSelectedKey(ButtonGroup group)
	{
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton button = e.nextElement();
			if (button.isSelected())
				return getValue(button.getText());
		}
		return null;
	}

	public String getSelectedValue(ButtonGroup group)
	{
		return getSelectedKey(group);
	}

	/** Selects the button of the group whose text is the label of the value. */
	public void setSelectedValue(ButtonGroup group, String value)
	{
		String label = getLabel(value);
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton button = e.nextElement();
			if (label != null && label.equals(button.getText())) {
				button.setSelected(true);
				return;
			}
		}
	}
}
