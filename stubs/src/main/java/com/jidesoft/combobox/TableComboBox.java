/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TableComboBox (commercial, not served by any
 * registry): a combo box choosing a row of a table.
 */
package com.jidesoft.combobox;

import javax.swing.JTable;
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

	/** Called on the popup's table after the chooser's own setup; subclasses set row height, widths ... */
	protected void setupTable(JTable table) {
	}

	public PopupPanel createPopupComponent() {
		TableChooserPanel panel = new TableChooserPanel(tableModel, getType()) {
			@Override
			protected void setupTable(JTable table) {
				super.setupTable(table);
				TableComboBox.this.setupTable(table);
			}
		};
		panel.setValueColumnIndex(valueColumnIndex);
		panel.setMaximumRowCount(maximumRowCount);
		panel.setAutoSelectionEnabled(false);
		return panel;
	}

	/** Selects the value column's value of the given row (the model's row). */
	public void setSelectedIndex(int row) {
		setSelectedItem(row < 0 || tableModel == null || row >= tableModel.getRowCount() ? null : tableModel.getValueAt(row, valueColumnIndex));
	}

	/** The table of the popup, or null until the popup has been built. */
	public JTable getTable() {
		return _popupPanel instanceof TableChooserPanel ? ((TableChooserPanel) _popupPanel).getTable() : null;
	}
}
