/*
 * Adapts a JTable to the row-margin contract: it reports the row count and per-row heights,
 * converts between margin offsets and table rows, and can select and scroll to a row range.
 * Offsets are measured from getViewPosition(). When the table is a CellSpanTable, its
 * originalRowAtPoint and originalGetCellRect are called in place of rowAtPoint and getCellRect.
 * installListeners sends table model events, and replacements of the "model" property, to a
 * ModelChangedCallback. It keeps one listener of each kind in fields so uninstallListeners can
 * remove them.
 */
package com.jidesoft.margin;

import com.jidesoft.grid.CellSpanTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * MarginSupport implementation for JTable.
 */
public class TableRowMarginSupport extends AbstractRowMarginSupport {
    /**
     * Supplies the rows this margin lines up with; subclasses can reach it directly.
     */
    protected JTable _table;
    private TableModelListener _tableModelListener;
    private PropertyChangeListener _propertyChangeListener;

    /**
     * Constructor that takes a JTable instance and a JScrollPane instance.
     * @param table the JTable instance
     * @param scrollPane the JScrollPane instance
     */
    public TableRowMarginSupport(JTable table, JScrollPane scrollPane) {
        super(scrollPane);
        _table = table;
    }

    /**
     * Gets the JTable instance.
     * @return the JTable instance
     */
    public JTable getTable() {
        return _table;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // JTable counts rows in view order, so with a sorter or filter this count can differ from
        // the model's row count.
        return _table.getRowCount();
    }

    /**
     * {@inheritDoc}
     */
    public void scrollTo(int fromRow, int toRow, boolean select) {
        if (select) {
            // The range is normalised, so fromRow 9 and toRow 4 select rows 4 to 9.
            _table.getSelectionModel().setSelectionInterval(Math.min(fromRow, toRow), Math.max(fromRow, toRow));
        }
        // Column 0 is used only to get the row's vertical bounds. Passing false leaves out
        // intercell spacing.
        _table.scrollRectToVisible(_table.getCellRect(toRow, 0, false));
    }

    /**
     * {@inheritDoc}
     */
    public int getRowHeight(int row) {
        // Asks for the height of this row, so rows with their own heights are measured one by one.
        return _table.getRowHeight(row);
    }

    /**
     * {@inheritDoc}
     */
    public int positionToRow(int position) {
        int viewPosition = getViewPosition();
        // Shifts the margin offset into table coordinates: view position 100 and offset 40 give y
        // 140.
        Point p = new Point(0, viewPosition + position);
        // Span tables are queried through their original lookup so that rows are found the same
        // way rowToPosition finds them.
        if (_table instanceof CellSpanTable) {
            return ((CellSpanTable) _table).originalRowAtPoint(p);
        }
        else {
            // rowAtPoint returns -1 when the point lies outside every row, for example below the
            // last row.
            return _table.rowAtPoint(p);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int rowToPosition(int row) {
        Rectangle rect;
        if (_table instanceof CellSpanTable) {
            rect = ((CellSpanTable) _table).originalGetCellRect(row, 0, false);
        }
        else {
            rect = _table.getCellRect(row, 0, false);
        }
        int viewPosition = getViewPosition();
        // Turns the row's y into an offset from the view: a row at y 480 with view position 400
        // gives 80.
        return rect.y - viewPosition;
    }

    /**
     * Gets the baseline adjustment value. Default value is -1.
     * @return baseline adjustment value.
     */
    public int getBaselineAdjustment() {
        // RowNumberMargin adds this value to the y where it draws a row number, so -1 draws table
        // numbers one pixel higher.
        return -1;
    }


    /**
     * {@inheritDoc}
     */
    public void installListeners(final RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);

        // Without a model callback, only the base class listeners are installed.
        if (modelChangedCallback != null) {
            if (_tableModelListener == null) {
                _tableModelListener = new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }
                };
            }

            if (_propertyChangeListener == null) {
                _propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object oldValue = evt.getOldValue();
                        // On a model swap, the table model listener moves from the old model to
                        // the new one before the swap is reported.
                        if (oldValue instanceof TableModel) {
                            ((TableModel) oldValue).removeTableModelListener(_tableModelListener);
                        }
                        Object newValue = evt.getNewValue();
                        if (newValue instanceof TableModel) {
                            ((TableModel) newValue).addTableModelListener(_tableModelListener);
                        }
                        modelChangedCallback.modelChanged(evt);
                    }
                };
            }

            _table.addPropertyChangeListener("model", _propertyChangeListener);
            // Only the current model is hooked here; any later model is picked up by the property
            // listener.
            _table.getModel().addTableModelListener(_tableModelListener);
        }

    }

    /**
     * {@inheritDoc}
     */
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (_propertyChangeListener != null) {
            _table.removePropertyChangeListener("model", _propertyChangeListener);
        }

        if (_tableModelListener != null) {
            // Removes the listener from the model the table holds now, which is where the property
            // listener last moved it.
            _table.getModel().removeTableModelListener(_tableModelListener);
        }

        // The base class is uninstalled last, the reverse of installListeners.
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
