/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.CheckBoxListChooserPanel (commercial, not
 * served by any registry): a popup choosing several values from a check box list.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {
	public CheckBoxListChooserPanel(ComboBoxModel<?> model, Class<?> type, ConverterContext converterContext, Action okAction, Action cancelAction) {
		super(model, type, converterContext, okAction, cancelAction);
	}

	public CheckBoxListChooserPanel(ComboBoxModel<?> model, Class<?> type) {
		this(model, type, null, null, null);
	}

	protected JList<?> createList(ComboBoxModel<?> model) {
		return new CheckBoxList(convertComboBoxModelToVector(model));
	}

	/** The checked values, as an array. */
	public Object getSelectedObject() {
		return _list instanceof CheckBoxList ? ((CheckBoxList) _list).getCheckBoxListSelectedValues() : super.getSelectedObject();
	}

	public void setSelectedObject(Object object) {
		if (_list instanceof CheckBoxList) {
			((CheckBoxList) _list).setSelectedObjects(object instanceof Object[] ? (Object[]) object : new Object[0]);
		}
		super.setSelectedObject(object);
	}
}
