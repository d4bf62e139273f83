/*
 * Stand-in for JIDE's com.jidesoft.grid.LegacyListComboBoxCellEditor (commercial, not served by any registry):
 * a cell editor choosing the value from a list in a ListComboBox.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ListComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class LegacyListComboBoxCellEditor extends AbstractComboBoxCellEditor {
	public LegacyListComboBoxCellEditor(Object[] items, Class<?> type) {
		this(new DefaultComboBoxModel<Object>(items), type);
	}

	@SuppressWarnings("rawtypes")
	public LegacyListComboBoxCellEditor(ComboBoxModel model) {
		this(model, Object.class);
	}

	@SuppressWarnings("rawtypes")
	public LegacyListComboBoxCellEditor(ComboBoxModel model, Class<?> type) {
		super(model, type);
	}

	public AbstractComboBox createAbstractComboBox() {
		return createListComboBox(new DefaultComboBoxModel<Object>(), getType());
	}

	@SuppressWarnings("rawtypes")
	public AbstractComboBox createAbstractComboBox(ComboBoxModel model, Class<?> type) {
		return createListComboBox(model, type);
	}

	/** A non-editable list combo box over the model. */
	@SuppressWarnings("rawtypes")
	protected ListComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
		ListComboBox comboBox = new ListComboBox(model, type == null ? Object.class : type);
		comboBox.setEditable(false);
		return comboBox;
	}
}
