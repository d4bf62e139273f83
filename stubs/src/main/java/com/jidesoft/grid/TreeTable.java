/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTable: shows a TreeTableModel; the first
 * column indents each row by its level and shows an expand/collapse handle for rows with
 * children. Clicking the handle (or double-clicking the row, when enabled) expands or
 * collapses the row. Sorting keeps children under their parents (SortableTreeTableModel).
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {
	static final int INDENT = 16;
	private int indent = INDENT;
	private boolean doubleClickEnabled = true;
	private boolean showTreeLines = true;

	public TreeTable() {
		this(null);
	}

	public TreeTable(TableModel model) {
		super(model);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				if (row < 0 || column < 0) {
					return;
				}
				Row r = getRowAt(row);
				if (!(r instanceof Expandable) || !((Expandable) r).hasChildren()) {
					return;
				}
				Expandable node = (Expandable) r;
				boolean onHandle = false;
				if (convertColumnIndexToModel(column) == 0) {
					Rectangle cell = getCellRect(row, column, false);
					int x = e.getX() - cell.x - getLevel(r) * indent;
					onHandle = x >= 0 && x < INDENT;
				}
				if (onHandle || doubleClickEnabled && e.getClickCount() == 2) {
					boolean collapsing = node.isExpanded();
					int selected = getSelectedRow();
					Row selectedRow = selected < 0 ? null : getRowAt(selected);
					node.setExpanded(!collapsing);
					if (collapsing && selectedRow != null && isSelectParentRowWhenCollapsing() && getRowIndex(selectedRow) < 0) {
						int index = getRowIndex(r);
						if (index >= 0) {
							getSelectionModel().setSelectionInterval(index, index);
						}
					}
					if (onHandle) {
						e.consume();
					}
				}
			}
		});
	}

	protected ISortableTableModel createSortableTableModel(TableModel model) {
		return model instanceof TreeTableModel ? new SortableTreeTableModel<Row>(model) : super.createSortableTableModel(model);
	}

	/** The innermost TreeTableModel below the sorting and filtering wrappers; null if none. */
	public TreeTableModel<?> getTreeTableModel() {
		return (TreeTableModel<?>) TableModelWrapperUtils.getActualTableModel(getModel(), TreeTableModel.class);
	}

	/** The row shown at the given table row; null if the model holds no rows. */
	public Row getRowAt(int row) {
		TreeTableModel<?> tree = getTreeTableModel();
		if (tree == null) {
			return null;
		}
		return tree.getRowAt(TableModelWrapperUtils.getActualRowAt(getModel(), row, tree));
	}

	/** The table row showing the given row; -1 if it is not shown. */
	public int getRowIndex(Row row) {
		TreeTableModel<?> tree = getTreeTableModel();
		if (tree == null) {
			return -1;
		}
		int r = tree.getRowIndex(row);
		if (r < 0) {
			return -1;
		}
		TableModel model = getModel();
		return model == tree ? r : TableModelWrapperUtils.getRowAt(model, r);
	}

	public void expandRow(int row, boolean expand) {
		Row r = getRowAt(row);
		if (r instanceof Expandable) {
			((Expandable) r).setExpanded(expand);
		}
	}

	public void expandAll() {
		TreeTableModel<?> tree = getTreeTableModel();
		if (tree != null) {
			tree.expandAll();
		}
	}

	public void collapseAll() {
		TreeTableModel<?> tree = getTreeTableModel();
		if (tree != null) {
			tree.collapseAll();
		}
	}

	public void setDoubleClickEnabled(boolean doubleClickEnabled) {
		this.doubleClickEnabled = doubleClickEnabled;
	}

	private boolean exportCollapsedRowsToExcel;

	/** Whether an Excel export writes the collapsed rows too (as collapsed outline groups). */
	public boolean isExportCollapsedRowsToExcel() {
		return exportCollapsedRowsToExcel;
	}

	public void setExportCollapsedRowsToExcel(boolean exportCollapsedRowsToExcel) {
		this.exportCollapsedRowsToExcel = exportCollapsedRowsToExcel;
	}

	public boolean isShowTreeLines() {
		return showTreeLines;
	}

	public void setShowTreeLines(boolean showTreeLines) {
		this.showTreeLines = showTreeLines;
		repaint();
	}

	/** The column showing the tree handles, in view order. */
	public int getExpandableColumnViewIndex() {
		return convertColumnIndexToView(0);
	}

	/** The tree column is the model's first column. */
	public int getExpandableColumn() {
		return 0;
	}

	/** Indent of one tree level, in pixels. */
	public int getIndent() {
		return indent;
	}

	/** Sets the indent of one tree level, in pixels. */
	public void setIndent(int indent) {
		this.indent = indent;
		repaint();
	}

	/** Indent of the row's cell, in pixels. */
	public int getIndent(Row row) {
		return getLevel(row) * indent;
	}

	/** Width of the handle area left of each cell. */
	public int getLeftMargin() {
		return INDENT;
	}

	public boolean getShowsRootHandles() {
		return true;
	}

	public Color getTreeLineColor() {
		Color c = UIManager.getColor("Tree.hash");
		return c != null ? c : Color.GRAY;
	}

	/** Tree lines are not drawn to leaf rows' handles: only the indentation shows the levels. */
	public boolean isShowLeafNodeTreeLines() {
		return false;
	}

	/** Rows take the row height, not the renderer's preferred height (unless rows auto-resize). */
	public boolean isRespectRenderPreferredHeight() {
		return isRowAutoResizes();
	}

	/** Where the horizontal tree line meets a cell of the given height: its middle. */
	public int getHorizontalLegPosition(int cellHeight) {
		return cellHeight / 2;
	}

	/** Collapsing a row whose child is selected selects the collapsed row. */
	public boolean isSelectParentRowWhenCollapsing() {
		return true;
	}

	private int getLevel(Row row) {
		int level = 0;
		for (Expandable p = row.getParent(); p != null && !(p instanceof RootExpandableRow); p = p.getParent()) {
			level++;
		}
		return level;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		if (comp instanceof JComponent && convertColumnIndexToModel(column) == 0 && getTreeTableModel() != null) {
			Row r = getRowAt(row);
			if (r != null) {
				JComponent jc = (JComponent) comp;
				Border inner = jc.getBorder() instanceof HandleBorder ? ((HandleBorder) jc.getBorder()).inner : jc.getBorder();
				Icon icon = null;
				if (r instanceof Expandable && ((Expandable) r).hasChildren()) {
					icon = UIManager.getIcon(((Expandable) r).isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
				}
				jc.setBorder(new HandleBorder(inner, getLevel(r) * indent, icon));
			}
		}
		return comp;
	}

	/** Indents a tree cell and paints its expand/collapse handle in the space left of it. */
	static class HandleBorder extends AbstractBorder {
		final Border inner;
		private final int indent;
		private final Icon icon;

		HandleBorder(Border inner, int indent, Icon icon) {
			this.inner = inner;
			this.indent = indent;
			this.icon = icon;
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			Insets i = inner == null ? new Insets(0, 0, 0, 0) : inner.getBorderInsets(c);
			insets.set(i.top, i.left + indent + INDENT, i.bottom, i.right);
			return insets;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (inner != null) {
				inner.paintBorder(c, g, x, y, width, height);
			}
			if (icon != null) {
				icon.paintIcon(c, g, x + indent + (INDENT - icon.getIconWidth()) / 2, y + (height - icon.getIconHeight()) / 2);
			}
		}
	}
}
