/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MultilineStringCellEditor: edits text of several
 * lines in a text area; CONTEXT is the editor context it is registered under.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class MultilineStringCellEditor extends AbstractJideCellEditor {
	public static final EditorContext CONTEXT = new EditorContext("MultilineString");
	private final JTextArea textArea = new JTextArea();
	private final JScrollPane scrollPane = new JScrollPane(textArea);

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		textArea.setText(value == null ? "" : value.toString());
		return scrollPane;
	}

	public Object getCellEditorValue() {
		return textArea.getText();
	}
}
