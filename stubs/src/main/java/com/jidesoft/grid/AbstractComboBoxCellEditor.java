/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractComboBoxCellEditor (commercial, not
 * served by any registry): a cell editor that edits in an AbstractComboBox.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ComboBoxModel;
import javax.swing.JTable;

public abstract class AbstractComboBoxCellEditor extends AbstractJideCellEditor {
	protected AbstractComboBox _comboBox;
	private int clickCountToStart = 2;

	public AbstractComboBoxCellEditor() {
		_comboBox = createAbstractComboBox();
		listen();
	}

	@SuppressWarnings("rawtypes")
	public AbstractComboBoxCellEditor(ComboBoxModel model, Class<?> type) {
		setType(type);
		_comboBox = createAbstractComboBox(model, type);
		listen();
	}

	/** A combo box over the model; the one of createAbstractComboBox() by default. */
	@SuppressWarnings("rawtypes")
	public AbstractComboBox createAbstractComboBox(ComboBoxModel model, Class<?> type) {
		return createAbstractComboBox();
	}

	public void setConverter(ObjectConverter converter) {
		_comboBox.setConverter(converter);
	}

	private void listen() {
		_comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!_comboBox.isPopupVisible()) {
					stopCellEditing();
				}
			}
		});
	}

	public abstract AbstractComboBox createAbstractComboBox();

	public AbstractComboBox getComboBox() {
		return _comboBox;
	}

	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}

	public boolean isCellEditable(EventObject e) {
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
	}

	public void setConverterContext(ConverterContext context) {
		super.setConverterContext(context);
		_comboBox.setConverterContext(context);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_comboBox.setSelectedItem(value, false);
		return _comboBox;
	}

	/** Shows the value in the combo box without telling its listeners. */
	public void setCellEditorValue(Object value) {
		_comboBox.setSelectedItem(value, false);
	}

	public Object getCellEditorValue() {
		return _comboBox.getSelectedItem();
	}
}
