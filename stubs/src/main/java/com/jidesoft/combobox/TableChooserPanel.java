/*
 * Stand-in for JIDE's com.jidesoft.combobox.TableChooserPanel (commercial, not served by any registry):
 * the popup of a table combo box: a JTable whose chosen row gives the value of its value column as the selected object.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableChooserPanel extends PopupPanel {
	private static final long serialVersionUID = 1L;
	private final TableModel _tableModel;
	private final JTable _table;
	private final JScrollPane _scrollPane;
	private int _valueColumnIndex;
	private int _maximumRowCount = 8;
	private boolean _autoSelectionEnabled = true;

	public TableChooserPanel(TableModel tableModel, Class<?> type) {
		super(new BorderLayout());
		_tableModel = tableModel == null ? new DefaultTableModel() : tableModel;
		_table = createTable(_tableModel);
		setupTable(_table);
		_table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				chooseSelectedRow();
			}
		});
		_table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "TableChooserPanel.choose");
		_table.getActionMap().put("TableChooserPanel.choose", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				chooseSelectedRow();
			}
		});
		_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && _autoSelectionEnabled && _table.hasFocus()) {
					chooseSelectedRow();
				}
			}
		});
		_scrollPane = new JScrollPane(_table);
		add(_scrollPane, BorderLayout.CENTER);
		setDefaultFocusComponent(_table);
		updateSize();
	}

	/** Makes the table shown; subclasses may return their own. */
	protected JTable createTable(TableModel model) {
		return new JTable(model);
	}

	/** Sets the table up for choosing one row. */
	protected void setupTable(JTable table) {
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void chooseSelectedRow() {
		int row = _table.getSelectedRow();
		if (row >= 0 && _valueColumnIndex >= 0 && _valueColumnIndex < _tableModel.getColumnCount()) {
			setSelectedObject(_tableModel.getValueAt(_table.convertRowIndexToModel(row), _valueColumnIndex));
		}
	}

	/** Selects the row whose value column holds the object. */
	@Override
	public void setSelectedObject(Object object) {
		if (object != null && _valueColumnIndex >= 0 && _valueColumnIndex < _tableModel.getColumnCount()) {
			for (int r = 0; r < _tableModel.getRowCount(); r++) {
				if (object.equals(_tableModel.getValueAt(r, _valueColumnIndex))) {
					int viewRow = _table.convertRowIndexToView(r);
					if (viewRow >= 0 && _table.getSelectedRow() != viewRow) {
						_table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
						_table.scrollRectToVisible(_table.getCellRect(viewRow, 0, true));
					}
					break;
				}
			}
		}
		super.setSelectedObject(object);
	}

	public JTable getTable() {
		return _table;
	}

	/** The column whose value a chosen row gives. */
	public void setValueColumnIndex(int valueColumnIndex) {
		_valueColumnIndex = valueColumnIndex;
	}

	/** How many rows show before the table scrolls. */
	public void setMaximumRowCount(int maximumRowCount) {
		_maximumRowCount = maximumRowCount;
		updateSize();
	}

	/** Whether moving the selection with the keys chooses the row at once (else only a click or Enter does). */
	public void setAutoSelectionEnabled(boolean autoSelectionEnabled) {
		_autoSelectionEnabled = autoSelectionEnabled;
	}

	private void updateSize() {
		int rows = Math.max(1, Math.min(_maximumRowCount, _tableModel.getRowCount()));
		int header = _table.getTableHeader() == null ? 0 : _table.getTableHeader().getPreferredSize().height;
		_scrollPane.setPreferredSize(new Dimension(Math.max(200, _table.getPreferredSize().width + 4), rows * _table.getRowHeight() + header + 4));
	}
}
