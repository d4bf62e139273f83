/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnChooser (commercial, not served by any
 * registry): hides and shows the columns of a table.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableColumnChooser {
	private static final String HIDDEN = "TableColumnChooser.HiddenColumns";
	private static final String FIXED = "TableColumnChooser.FixedColumns";
	/** The client property of a table that may hold a chooser instance to tell of each change. */
	private static final String CHOOSER = "TableColumnChooser";

	@SuppressWarnings("unchecked")
	private static Map<Integer, TableColumn> hidden(JTable table) {
		Map<Integer, TableColumn> map = (Map<Integer, TableColumn>) table.getClientProperty(HIDDEN);
		if (map == null) {
			map = new TreeMap<Integer, TableColumn>();
			table.putClientProperty(HIDDEN, map);
		}
		return map;
	}

	private static int viewIndex(TableColumnModel model, int modelIndex) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumn(i).getModelIndex() == modelIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Called after the columns shown were changed through the chooser's menu, on the instance set
	 * as the table's "TableColumnChooser" client property; subclasses act on the new columns.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	public static boolean isVisibleColumn(TableColumnModel model, int modelIndex) {
		return viewIndex(model, modelIndex) >= 0;
	}

	/** Removes the column of the given model index from view, keeping it to show again. */
	public static void hideColumn(JTable table, int modelIndex) {
		TableColumnModel model = table.getColumnModel();
		int view = viewIndex(model, modelIndex);
		if (view >= 0) {
			TableColumn column = model.getColumn(view);
			hidden(table).put(modelIndex, column);
			model.removeColumn(column);
		}
	}

	/** As hideColumn; the flag (whether to fire a chooser event) changes nothing here, as no event is fired. */
	public static void hideColumn(JTable table, int modelIndex, boolean fireEvent) {
		hideColumn(table, modelIndex);
	}

	public static void hideColumns(JTable table, int[] modelIndexes) {
		for (int i : modelIndexes) {
			hideColumn(table, i);
		}
	}

	/** Shows a hidden column at the given view position, or (-1) after the columns of lower model index. */
	public static void showColumn(JTable table, int modelIndex, int position) {
		TableColumnModel model = table.getColumnModel();
		if (viewIndex(model, modelIndex) >= 0) {
			return;
		}
		TableColumn column = hidden(table).remove(modelIndex);
		if (column == null) {
			if (modelIndex < 0 || modelIndex >= table.getModel().getColumnCount()) {
				return;
			}
			column = new TableColumn(modelIndex);
			column.setHeaderValue(table.getModel().getColumnName(modelIndex));
		}
		model.addColumn(column);
		int target = position;
		if (target < 0) {
			target = 0;
			while (target < model.getColumnCount() - 1 && model.getColumn(target).getModelIndex() < modelIndex) {
				target++;
			}
		}
		model.moveColumn(model.getColumnCount() - 1, Math.min(target, model.getColumnCount() - 1));
	}

	/** As showColumn; the flag (whether to fire a chooser event) changes nothing here, as no event is fired. */
	public static void showColumn(JTable table, int modelIndex, int position, boolean fireEvent) {
		showColumn(table, modelIndex, position);
	}

	/** Shows the column whose identifier (or name) is given, at the view position; modelIndex is used when no column has that identifier. */
	public static void showColumn(JTable table, String identifier, int position, int modelIndex) {
		TableModel model = table.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			Object id = model instanceof ColumnIdentifierTableModel ? ((ColumnIdentifierTableModel) model).getColumnIdentifier(i) : model.getColumnName(i);
			if (identifier.equals(String.valueOf(id))) {
				showColumn(table, i, position);
				return;
			}
		}
		showColumn(table, modelIndex, position);
	}

	public static void showColumns(JTable table, int[] modelIndexes) {
		for (int i : modelIndexes) {
			showColumn(table, i, -1);
		}
	}

	public static void showAllColumns(JTable table) {
		for (Integer i : new ArrayList<Integer>(hidden(table).keySet())) {
			showColumn(table, i, -1);
		}
	}

	/** The tables sharing the column choice: here only the table itself. */
	public static JTable[] getAllTables(JTable table) {
		return new JTable[] { table };
	}

	/** Lets a right click on the table header choose the columns shown. */
	public static void install(final JTable table) {
		if (table.getTableHeader() == null) {
			return;
		}
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			private void popup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					createPopupMenu(table, fixedColumns(table)).show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	private static boolean[] fixedColumns(JTable table) {
		Object fixed = table.getClientProperty(FIXED);
		return fixed instanceof boolean[] ? (boolean[]) fixed : null;
	}

	/** A button that shows the menu choosing the columns; fixed columns (true) cannot be hidden. */
	public static AbstractButton getTableColumnChooserButton(final JTable table, final boolean[] fixedColumns) {
		final JButton button = new JButton("...");
		button.setToolTipText("Show or hide columns");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createPopupMenu(table, fixedColumns).show(button, 0, button.getHeight());
			}
		});
		return button;
	}

	private static JPopupMenu createPopupMenu(final JTable table, boolean[] fixedColumns) {
		JPopupMenu menu = new JPopupMenu();
		TableModel model = table.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			final int index = i;
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(i), isVisibleColumn(table.getColumnModel(), i));
			item.setEnabled(fixedColumns == null || i >= fixedColumns.length || !fixedColumns[i]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (item.isSelected()) {
						showColumn(table, index, -1);
					} else {
						hideColumn(table, index);
					}
					Object chooser = table.getClientProperty(CHOOSER);
					if (chooser instanceof TableColumnChooser) {
						((TableColumnChooser) chooser).actionPerformed(e);
					}
				}
			});
			menu.add(item);
		}
		return menu;
	}
}
