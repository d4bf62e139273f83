/*
 * Stand-in for JIDE's com.jidesoft.grid.ExComboBoxCellEditor (commercial, not served by any registry):
 * a cell editor that edits in an ExComboBox.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ComboBoxModel;
import javax.swing.JTable;

public abstract class ExComboBoxCellEditor extends AbstractJideCellEditor {
	protected ExComboBox _comboBox;
	private int clickCountToStart = 2;

	public ExComboBoxCellEditor() {
		_comboBox = createExComboBox();
		listen();
	}

	@SuppressWarnings("rawtypes")
	public ExComboBoxCellEditor(ComboBoxModel model, Class<?> type) {
		setType(type);
		_comboBox = createExComboBox(model, type);
		listen();
	}

	private void listen() {
		_comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("comboBoxChanged".equals(e.getActionCommand()) && !_comboBox.isPopupVisible()) {
					stopCellEditing();
				}
			}
		});
	}

	public abstract ExComboBox createExComboBox();

	/** A combo box over the model; the one of createExComboBox() by default. */
	@SuppressWarnings("rawtypes")
	public ExComboBox createExComboBox(ComboBoxModel model, Class<?> type) {
		return createExComboBox();
	}

	public ExComboBox getComboBox() {
		return _comboBox;
	}

	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}

	public boolean isCellEditable(EventObject e) {
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
	}

	public void setConverter(ObjectConverter converter) {
		_comboBox.setConverter(converter);
	}

	public void setConverterContext(ConverterContext context) {
		super.setConverterContext(context);
		if (_comboBox != null) {
			_comboBox.setConverterContext(context);
		}
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_comboBox.setSelectedItem(value);
		return _comboBox;
	}

	public Object getCellEditorValue() {
		return _comboBox.getSelectedItem();
	}
}
