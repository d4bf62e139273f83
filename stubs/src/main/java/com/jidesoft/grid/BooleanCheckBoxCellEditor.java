/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.BooleanCheckBoxCellEditor: edits a boolean cell
 * with a centred check box; CONTEXT is the editor context it is registered under.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends AbstractJideCellEditor {
	public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBox");
	protected JCheckBox _checkBox = new JCheckBox();

	public BooleanCheckBoxCellEditor() {
		configureCheckBox();
		_checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	/** Sets up the check box; subclasses adjust it after calling super. */
	protected void configureCheckBox() {
		_checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_checkBox.setSelected(Boolean.TRUE.equals(value));
		_checkBox.setBackground(table.getSelectionBackground());
		_checkBox.setOpaque(true);
		return _checkBox;
	}

	public Object getCellEditorValue() {
		return Boolean.valueOf(_checkBox.isSelected());
	}
}
