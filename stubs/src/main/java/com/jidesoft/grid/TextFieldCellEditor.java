/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TextFieldCellEditor: edits a cell in a text
 * field, turning the value to text and back with jide-oss's ObjectConverterManager for its
 * type.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellEditor extends AbstractJideCellEditor {
	protected JTextField _textField;

	public TextFieldCellEditor(Class<?> type) {
		setType(type);
		_textField = createTextField();
		_textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	protected JTextField createTextField() {
		return new JTextField();
	}

	public JTextField getTextField() {
		return _textField;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		setCellEditorValue(value);
		return _textField;
	}

	/** Shows the value in the text field, as text of the editor type. */
	public void setCellEditorValue(Object value) {
		_textField.setText(value == null ? "" : getType() == null ? value.toString() : ObjectConverterManager.toString(value, getType(), getConverterContext()));
	}

	public Object getCellEditorValue() {
		String text = _textField.getText();
		if (getType() == null || getType() == String.class) {
			return text;
		}
		return ObjectConverterManager.fromString(text, getType(), getConverterContext());
	}
}
