/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTable: a table that shows its model
 * through an ISortableTableModel; clicking a column header sorts by that column, clicking
 * again reverses the order, and the header shows the direction.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTable extends CategorizedTable {
	private boolean sortable = true;
	private boolean sortingEnabled = true;
	private boolean multiColumnSortable;
	private boolean showSortOrderNumber;
	private boolean autoResort = true;
	private final MouseInputAdapter headerListener = new MouseInputAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (!isSortingEnabled() || e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 1) {
				return;
			}
			JTableHeader header = (JTableHeader) e.getSource();
			int column = header.columnAtPoint(e.getPoint());
			ISortableTableModel model = getSortableTableModel();
			if (column < 0 || model == null) {
				return;
			}
			int mc = convertColumnIndexToModel(column);
			if (model instanceof SortableTableModel && !((SortableTableModel) model).isColumnSortable(mc)) {
				return;
			}
			model.toggleSortOrder(mc, multiColumnSortable && e.isControlDown());
			header.repaint();
		}
	};

	public SortableTable() {
		this(null);
	}

	public SortableTable(TableModel model) {
		super();
		// JTable sets up its header before this class's fields exist: install on it now.
		setTableHeader(getTableHeader());
		if (model != null) {
			setModel(model);
		}
	}

	/** The header listener that sorts on clicks. */
	public MouseInputListener getSortableHeaderMouseListener() {
		return headerListener;
	}

	/** Whether the rows are sorted again when the data changes (kept as a flag here). */
	public boolean isAutoResort() {
		return autoResort;
	}

	public void setAutoResort(boolean autoResort) {
		this.autoResort = autoResort;
	}

	public boolean isShowSortOrderNumber() {
		return showSortOrderNumber;
	}

	/** Whether the header numbers the sorting columns (when sorted by several). */
	public void setShowSortOrderNumber(boolean showSortOrderNumber) {
		this.showSortOrderNumber = showSortOrderNumber;
		if (getTableHeader() != null) {
			getTableHeader().repaint();
		}
	}

	/** The colour of the sort order numbers; null uses the header's foreground. */
	public Color getSortOrderForeground() {
		return UIManager.getColor("SortableTable.sortOrderForeground");
	}

	/** The arrow shown in a sorted column's header. */
	public Icon createSortIcon(boolean ascending) {
		return UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
	}

	public boolean isSortable() {
		return sortable;
	}

	/** Whether a header click sorts now: the table is sortable and has a sortable model. */
	public boolean isSortingEnabled() {
		return sortable && sortingEnabled && getSortableTableModel() != null;
	}

	/** Turns header-click sorting off or on; the rows keep the order they have. */
	public void setSortingEnabled(boolean sortingEnabled) {
		this.sortingEnabled = sortingEnabled;
	}

	/** The selected row is always scrolled back into view after a header click re-sorts the rows. */
	public boolean isEnsureSelectedRowVisibleOnTogglingSort() {
		return true;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isMultiColumnSortable() {
		return multiColumnSortable;
	}

	public void setMultiColumnSortable(boolean multiColumnSortable) {
		this.multiColumnSortable = multiColumnSortable;
	}

	/** Wraps a model that is not sortable yet; subclasses may supply their own sortable model. */
	protected ISortableTableModel createSortableTableModel(TableModel model) {
		return new SortableTableModel(model);
	}

	public void setModel(TableModel model) {
		if (sortable && model != null && !(model instanceof ISortableTableModel) && SortableTableModel.getSortableModel(model) == null) {
			model = createSortableTableModel(model);
		}
		super.setModel(model);
	}

	public ISortableTableModel getSortableTableModel() {
		return SortableTableModel.getSortableModel(getModel());
	}

	/** The row of the innermost model shown at the given row. */
	public int getActualRowAt(int row) {
		return TableModelWrapperUtils.getActualRowAt(getModel(), row);
	}

	/** The row showing the given row of the innermost model; -1 if hidden. */
	public int getSortedRowAt(int actualRow) {
		return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
	}

	/** Sorts by a column of the model (a model index, which need not be shown). */
	public void sortColumn(int column) {
		ISortableTableModel model = getSortableTableModel();
		if (model != null) {
			model.sortColumn(column);
		}
	}

	public void sortColumn(int column, boolean reset, boolean ascending) {
		ISortableTableModel model = getSortableTableModel();
		if (model != null) {
			model.sortColumn(column, reset, ascending);
		}
	}

	public void unsort() {
		ISortableTableModel model = getSortableTableModel();
		if (model != null) {
			model.unsort();
		}
	}

	public void setTableHeader(JTableHeader header) {
		JTableHeader old = getTableHeader();
		if (old != null && headerListener != null) {
			old.removeMouseListener(headerListener);
		}
		super.setTableHeader(header);
		if (header != null && headerListener != null) {
			header.addMouseListener(headerListener);
			final TableCellRenderer base = header.getDefaultRenderer();
			if (!(base instanceof SortArrowRenderer)) {
				header.setDefaultRenderer(new SortArrowRenderer(base));
			}
		}
	}

	/** Puts the sort arrow renderer on the current header (again), e.g. after a subclass swapped it. */
	public void setSortTableHeaderRenderer() {
		JTableHeader header = getTableHeader();
		if (header != null && !(header.getDefaultRenderer() instanceof SortArrowRenderer)) {
			header.setDefaultRenderer(new SortArrowRenderer(header.getDefaultRenderer()));
		}
	}

	/** Adds the sort direction arrow to the header renderer's label. */
	private class SortArrowRenderer implements SortTableHeaderRenderer {
		public boolean isSortArrowVisible() {
			return true;
		}

		private final TableCellRenderer base;

		SortArrowRenderer(TableCellRenderer base) {
			this.base = base;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
			Component c = base.getTableCellRendererComponent(table, value, selected, focus, row, column);
			if (c instanceof JLabel) {
				Icon icon = null;
				ISortableTableModel model = getSortableTableModel();
				int mc = column < 0 ? -1 : convertColumnIndexToModel(column);
				if (model != null && mc >= 0 && model.isColumnSorted(mc)) {
					icon = createSortIcon(model.isColumnAscending(mc));
				}
				((JLabel) c).setIcon(icon);
				((JLabel) c).setHorizontalTextPosition(JLabel.LEADING);
			}
			return c;
		}
	}
}
