package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This is a cell renderer that can be used in the hierarchical column of the HierarchicalTable and provides basic
 * support to display the tree structure using the expand/collapse table cell.
 * <p/>
 * To create a derived cell renderer, you can extend this class and override methods in it. An actual cell renderer
 * for the cell content can be set with {@link #setActualCellRenderer(javax.swing.table.TableCellRenderer)}.
 */
public class HierarchicalTableCellRenderer extends DefaultTableCellRenderer {
    protected MarginExpandablePanel _cellRenderer;

    protected TableCellRenderer _actualCellRenderer;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (table instanceof HierarchicalTableSupport && table instanceof CategorizedTable) {
            TableModel tableModel = table.getModel();
            HierarchicalTableModel model = (HierarchicalTableModel) TableModelWrapperUtils.getActualTableModel(tableModel, HierarchicalTableModel.class);
            // The view row is mapped through the wrapper chain to the row of the underlying
            // HierarchicalTableModel, since sorting or filtering wrappers can reorder rows.
            int actualRow = TableModelWrapperUtils.getActualRowAt(tableModel, row, HierarchicalTableModel.class);
            // Without a HierarchicalTableModel in the wrapper chain, the cell is rendered as plain
            // text.
            if (model == null) {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            CategorizedTable categorizedTable = (CategorizedTable) table;
            // One panel is created on first use and shared by every hierarchical cell, so each
            // call must reset its state before returning it.
            if (_cellRenderer == null) {
                _cellRenderer = createMarginExpandablePanel(categorizedTable);
            }
            _cellRenderer.setPaintMarginBackground(categorizedTable.isPaintMarginBackground());
            if (column == ((HierarchicalTableSupport) table).getHierarchicalColumnViewIndex()) {
                // A null value becomes the text "null" here.
                _cellRenderer.setExpandableCell(new HierarchicalExpandableCell(model, (HierarchicalTableSupport) table, actualRow, "" + value));
                _cellRenderer.setSelected(isSelected);
                _cellRenderer.setHasFocus(hasFocus);
                TableCellRenderer actualRenderer = getActualCellRenderer();
                if (actualRenderer != null) {
                    // Focus reaches the inner renderer only when it implements
                    // HasFocusCellRenderer; any other renderer gets false, since the panel shows
                    // focus itself through setHasFocus.
                    Component actualComponent = actualRenderer.getTableCellRendererComponent(table, value, isSelected, actualRenderer instanceof HasFocusCellRenderer && hasFocus, row, column);
                    _cellRenderer.setActualRenderer(actualComponent);
                }
                return _cellRenderer;
            }
            else {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
        else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Creates a <code>MarginExpandablePanel</code> used to render the hierarchical cell.
     *
     * @param table the table attached.
     * @return the <code>MarginExpandablePanel</code>.
     */
    protected MarginExpandablePanel createMarginExpandablePanel(CategorizedTable table) {
        return new MarginExpandablePanel(table);
    }

    public TableCellRenderer getActualCellRenderer() {
        return _actualCellRenderer;
    }

    public void setActualCellRenderer(TableCellRenderer actualCellRenderer) {
        _actualCellRenderer = actualCellRenderer;
    }

    /**
     * Drops the shared panel's expandable cell, which holds the model and table; the panel itself
     * is kept for reuse.
     */
    public void releaseCellRenderer() {
        if (_cellRenderer != null) {
            _cellRenderer.setExpandableCell(null);
        }
    }
}
