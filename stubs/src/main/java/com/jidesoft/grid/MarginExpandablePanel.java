/*
 * Stand-in for JIDE's com.jidesoft.grid.MarginExpandablePanel (commercial, not served by any registry):
 * renders a cell of a categorized table with an expand handle in the margin on its left and the actual renderer beside it.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MarginExpandablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final CategorizedTable _table;
	private final JLabel _margin = new JLabel();
	private ExpandableCell _expandableCell;
	private Component _actualRenderer;
	private boolean _selected;
	private boolean _hasFocus;
	private boolean _paintMarginBackground = true;

	public MarginExpandablePanel(CategorizedTable table) {
		super(new BorderLayout());
		_table = table;
		_margin.setHorizontalAlignment(SwingConstants.CENTER);
		_margin.setPreferredSize(new Dimension(TreeTable.INDENT, 1));
		add(_margin, BorderLayout.WEST);
	}

	/** The cell whose handle is shown; null drops it. */
	public void setExpandableCell(ExpandableCell expandableCell) {
		_expandableCell = expandableCell;
		Icon icon = null;
		if (expandableCell instanceof HierarchicalExpandableCell && _table.isExpandIconVisible()) {
			HierarchicalExpandableCell cell = (HierarchicalExpandableCell) expandableCell;
			if (cell.isExpandable()) {
				int viewRow = viewRowOf(cell.getRow());
				icon = cell.isExpanded(viewRow) ? _table.getExpandedIcon(viewRow) : _table.getCollapsedIcon(viewRow);
			}
		} else if (expandableCell instanceof Expandable && ((Expandable) expandableCell).hasChildren()) {
			icon = ((Expandable) expandableCell).isExpanded() ? _table.getExpandedIcon() : _table.getCollapsedIcon();
		}
		_margin.setIcon(icon);
	}

	private int viewRowOf(int actualRow) {
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (TableModelWrapperUtils.getActualRowAt(_table.getModel(), row, HierarchicalTableModel.class) == actualRow) {
				return row;
			}
		}
		return actualRow;
	}

	/** The component painted beside the margin. */
	public void setActualRenderer(Component actualRenderer) {
		if (_actualRenderer != null) {
			remove(_actualRenderer);
		}
		_actualRenderer = actualRenderer;
		if (actualRenderer != null) {
			add(actualRenderer, BorderLayout.CENTER);
		}
	}

	public void setSelected(boolean selected) {
		_selected = selected;
		Color background = selected ? _table.getSelectionBackground() : _table.getBackground();
		setBackground(background);
		_margin.setBackground(background);
	}

	public void setHasFocus(boolean hasFocus) {
		_hasFocus = hasFocus;
		Border border = hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null;
		setBorder(border);
	}

	/** Whether the margin takes the cell's background or is left transparent. */
	public void setPaintMarginBackground(boolean paintMarginBackground) {
		_paintMarginBackground = paintMarginBackground;
		_margin.setOpaque(paintMarginBackground);
	}

	/** Lays out the children now: a renderer is painted without being added to a shown container. */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		validate();
	}
}
