/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TableComboBox (commercial, not served by any
 * registry): a combo box choosing a row of a table.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableComboBox extends AbstractComboBox {
	private TableModel tableModel;
	private int valueColumnIndex;
	private int maximumRowCount = 8;

	public TableComboBox(TableModel tableModel) {
		this.tableModel = tableModel;
		setEditable(false);
		initComponent();
	}

	public TableComboBox() {
		this(new DefaultTableModel());
	}

	public TableComboBox(TableModel tableModel, Class<?> type) {
		this(tableModel);
		setType(type);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/** The table the popup chooses a row from. */
	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
	}

	public int getValueColumnIndex() {
		return valueColumnIndex;
	}

	/** The column whose value a chosen row gives as the selected item. */
	public void setValueColumnIndex(int valueColumnIndex) {
		this.valueColumnIndex = valueColumnIndex;
	}

	public void setMaximumRowCount(int maximumRowCount) {
		this.maximumRowCount = maximumRowCount;
	}

	public EditorComponent createEditorComponent() {
		return new DefaultTextFieldEditorComponent(getType());
	}

	public PopupPanel createPopupComponent() {
		final JTable table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final PopupPanel panel = new PopupPanel() {
			public void setSelectedObject(Object object) {
				for (int r = 0; r < tableModel.getRowCount(); r++) {
					Object v = tableModel.getValueAt(r, valueColumnIndex);
					if (object != null && object.equals(v)) {
						table.getSelectionModel().setSelectionInterval(r, r);
					}
				}
				super.setSelectedObject(object);
			}
		};
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					panel.setSelectedObject(tableModel.getValueAt(table.convertRowIndexToModel(row), valueColumnIndex));
				}
			}
		});
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(Math.max(getWidth(), 200), (maximumRowCount + 1) * table.getRowHeight() + 4));
		panel.add(scroll, BorderLayout.CENTER);
		panel.setDefaultFocusComponent(table);
		return panel;
	}
}
