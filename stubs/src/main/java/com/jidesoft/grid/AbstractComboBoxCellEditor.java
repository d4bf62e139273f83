/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractComboBoxCellEditor (commercial, not
 * served by any registry): a cell editor that edits in an AbstractComboBox.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;

public abstract class AbstractComboBoxCellEditor extends AbstractJideCellEditor {
	protected AbstractComboBox _comboBox;
	private int clickCountToStart = 2;

	public AbstractComboBoxCellEditor() {
		_comboBox = createAbstractComboBox();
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

	public Object getCellEditorValue() {
		return _comboBox.getSelectedItem();
	}
}
