/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalTable (commercial, not served by any
 * registry): a table that shows a child component below each expanded row.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable implements HierarchicalTableSupport {
	private HierarchicalTableComponentFactory componentFactory;
	private int hierarchicalColumn;
	private final Map<Integer, Component> children = new HashMap<Integer, Component>();

	public HierarchicalTable() {
		this(null);
	}

	public HierarchicalTable(TableModel model) {
		super(model);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				if (row < 0 || column < 0 || !isExpandable(row)) {
					return;
				}
				Rectangle cell = getCellRect(row, column, false);
				boolean onHandle = convertColumnIndexToModel(column) == hierarchicalColumn && e.getX() - cell.x < TreeTable.INDENT
						&& e.getY() - cell.y < getRowHeight();
				if (onHandle || e.getClickCount() == 2) {
					if (isExpanded(row)) {
						collapseRow(row);
					} else {
						expandRow(row);
					}
				}
			}
		});
	}

	public HierarchicalTableComponentFactory getComponentFactory() {
		return componentFactory;
	}

	public void setComponentFactory(HierarchicalTableComponentFactory componentFactory) {
		this.componentFactory = componentFactory;
	}

	public int getHierarchicalColumn() {
		return hierarchicalColumn;
	}

	public void setHierarchicalColumn(int hierarchicalColumn) {
		this.hierarchicalColumn = hierarchicalColumn;
		repaint();
	}

	public int getHierarchicalColumnViewIndex() {
		return convertColumnIndexToView(hierarchicalColumn);
	}

	/** Whether the area around a child component takes the table's background. */
	@Override
	public void setPaintMarginBackground(boolean paintMarginBackground) {
		super.setPaintMarginBackground(paintMarginBackground);
		for (Component c : children.values()) {
			if (c instanceof JComponent) {
				((JComponent) c).setOpaque(paintMarginBackground);
			}
		}
	}

	public void setColumnResizable(boolean resizable) {
		if (getTableHeader() != null) {
			getTableHeader().setResizingAllowed(resizable);
		}
	}

	private HierarchicalTableModel hierarchicalModel() {
		return (HierarchicalTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
	}

	private int actualRow(int row) {
		return TableModelWrapperUtils.getActualRowAt(getModel(), row, HierarchicalTableModel.class);
	}

	public boolean isExpandable(int row) {
		HierarchicalTableModel m = hierarchicalModel();
		int r = actualRow(row);
		return m != null && r >= 0 && m.isExpandable(r) && m.hasChild(r);
	}

	public boolean isExpanded(int row) {
		return children.containsKey(row);
	}

	/** Shows the row's child component, made by the component factory, below the row. */
	public void expandRow(int row) {
		if (isExpanded(row) || !isExpandable(row) || componentFactory == null) {
			return;
		}
		HierarchicalTableModel m = hierarchicalModel();
		int r = actualRow(row);
		Component child = m.isHierarchical(r) ? componentFactory.createChildComponent(this, m.getChildValueAt(r), row) : null;
		if (child == null) {
			return;
		}
		children.put(row, child);
		if (child instanceof JComponent) {
			((JComponent) child).setOpaque(isPaintMarginBackground());
		}
		add(child);
		setRowHeight(row, getRowHeight() + child.getPreferredSize().height);
		revalidate();
		repaint();
	}

	public void collapseRow(int row) {
		Component child = children.remove(row);
		if (child != null) {
			remove(child);
			if (componentFactory != null) {
				componentFactory.destroyChildComponent(this, child, row);
			}
			if (row < getRowCount()) {
				setRowHeight(row, getRowHeight());
			}
			revalidate();
			repaint();
		}
	}

	public void expandAllRows() {
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	public void collapseAllRows() {
		for (Integer row : new ArrayList<Integer>(children.keySet())) {
			collapseRow(row);
		}
	}

	public void tableChanged(TableModelEvent e) {
		if (children != null && !children.isEmpty() && e.getType() != TableModelEvent.UPDATE) {
			collapseAllRows();
		}
		super.tableChanged(e);
	}

	/** Places each child component in its row, below the row's cells. */
	public void doLayout() {
		super.doLayout();
		for (Map.Entry<Integer, Component> entry : children.entrySet()) {
			int row = entry.getKey();
			if (row >= getRowCount()) {
				continue;
			}
			Rectangle r = getCellRect(row, 0, true);
			int base = getRowHeight();
			entry.getValue().setBounds(0, r.y + base, getWidth(), Math.max(0, r.height - base));
		}
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		if (comp instanceof JComponent && !(comp instanceof MarginExpandablePanel) && convertColumnIndexToModel(column) == hierarchicalColumn) {
			JComponent jc = (JComponent) comp;
			Border inner = jc.getBorder() instanceof TreeTable.HandleBorder ? ((TreeTable.HandleBorder) jc.getBorder()).inner : jc.getBorder();
			Icon icon = isExpandable(row) ? UIManager.getIcon(isExpanded(row) ? "Tree.expandedIcon" : "Tree.collapsedIcon") : null;
			jc.setBorder(new TreeTable.HandleBorder(inner, 0, icon));
		}
		return comp;
	}
}
