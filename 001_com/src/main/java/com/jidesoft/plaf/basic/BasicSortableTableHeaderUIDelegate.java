/*
 * Keeps this header delegate registered as a sort listener on the sortable model beneath the
 * header's table, so each sort change clears cached heights and re-lays out the header's parent.
 * Table or model property changes move the listener: it comes off the old model before the
 * superclass handles the event and goes onto the current one after. Before each paint it stores
 * the sorted view columns as client properties on a SortableTable. Each mouse event goes first to
 * the table's sortable header mouse listener, then to the superclass; drags and moves go to that
 * listener only on JDK 6 and above.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sortable Table Header implementation.
 * <p/>
 * Listens to sort changes of the table model and forwards header mouse events to the
 * sortable header mouse listener of a SortableTable.
 */
public class BasicSortableTableHeaderUIDelegate extends BasicCellStyleTableHeaderUIDelegate implements SortListener {

    /**
     * Registers with the current table's sortable model if there is one. With no table yet,
     * registration waits for a later table or model change.
     */
    public BasicSortableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
        installSortListener();
    }

    public void propertyChange(PropertyChangeEvent evt) {

        // The old value is a JTable for a table change and a TableModel for a model change. Either
        // way the listener comes off the model being left.
        if ("table".equals(evt.getPropertyName()) || "model".equals(evt.getPropertyName())) {
            TableModel tableModel = null;
            if (evt.getOldValue() instanceof JTable) {
                tableModel = ((JTable) evt.getOldValue()).getModel();
            }
            else if (evt.getOldValue() instanceof TableModel) {
                tableModel = (TableModel) evt.getOldValue();
            }
            uninstallSortListener(tableModel);
        }

        super.propertyChange(evt);

        // Install runs after the superclass, so it reads the header's table and model as they now
        // stand.
        if ("table".equals(evt.getPropertyName()) || "model".equals(evt.getPropertyName())) {
            installSortListener();
        }
    }

    @Override
    public void uninstallAllListeners() {
        super.uninstallAllListeners();
        // Also detaches from the current table's model, which installSortListener attached to.
        if (_header != null && _header.getTable() != null) {
            uninstallSortListener(_header.getTable().getModel());
        }
    }

    /**
     * Removes the sort listener from the table model.
     *
     * @param tableModel the old table model.
     */
    private void uninstallSortListener(TableModel tableModel) {
        // The model is unwrapped to an ISortableTableModel first; if the result is not one,
        // nothing is removed.
        tableModel = TableModelWrapperUtils.getActualTableModel(tableModel, ISortableTableModel.class);
        if (tableModel instanceof ISortableTableModel) {
            ((ISortableTableModel) tableModel).removeSortListener(BasicSortableTableHeaderUIDelegate.this);
        }
    }

    private void installSortListener() {
        // Without a table there is no model to listen to.
        if (_header.getTable() == null) {
            return;
        }
        TableModel tableModel = _header.getTable().getModel();
        tableModel = TableModelWrapperUtils.getActualTableModel(tableModel, ISortableTableModel.class);
        if (tableModel instanceof ISortableTableModel) {
            ((ISortableTableModel) tableModel).addSortListener(BasicSortableTableHeaderUIDelegate.this);
        }
    }

    /**
     * Nothing is needed before a sort; all work happens in sortChanged.
     */
    public void sortChanging(SortEvent event) {
    }

    public void sortChanged(SortEvent event) {
        // After a sort, cached heights are cleared and the header's parent is invalidated and
        // repainted, so layout and painting pick up the new header state.
        clearHeightsCache(true, false);
        if (_header != null && _header.getParent() != null) {
            _header.getParent().invalidate();
            _header.getParent().repaint();
        }
    }


    /**
     * The sort client properties are refreshed before each paint, so the superclass paint sees the
     * current sort state.
     */
    public void paint(Graphics g, JComponent c) {
        customizeForSynthetica();
        super.paint(g, c);
    }

    /**
     * For a SortableTable, stores the view indexes of the sorting columns, in sort order, under
     * SORTABLE_TABLE_SORTED_COLUMNS, and sets SORTABLE_TABLE_PAINT_SORT_BACKGROUND to true. With
     * no sortable model or no sorting columns, the column property is cleared instead. Any other
     * table is left unchanged.
     */
    private void customizeForSynthetica() {
        SortableTable table = null;
        if (_header.getTable() instanceof SortableTable) {
            table = (SortableTable) _header.getTable();
        }

        if (table == null) {
            return;
        }

        ISortableTableModel m = SortableTableModel.getSortableModel(table.getModel());
        if (m == null) {
            table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }
        List keys = m.getSortingColumns();
        if (keys.size() == 0) {
            table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }

        int[] columns = new int[keys.size()];
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            ISortableTableModel.SortItem key = (ISortableTableModel.SortItem) keys.get(i);
            // Sort items hold model column indexes, which are converted to view positions. For
            // example, model column 3 shown at view position 1 stores 1, and a column not in the
            // view stores -1.
            columns[i] = table.convertColumnIndexToView(key.getColumn());
        }

        table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", columns);
        table.putClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND", true);
    }

    /**
     * The sortable header listener sees each click before the superclass handles it.
     */
    public void mouseClicked(MouseEvent e) {
        if (_header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseClicked(e);
        }
        super.mouseClicked(e);
    }

    public void mouseDragged(MouseEvent e) {
        // Drag events reach the sortable header listener only on JDK 6 and above; the superclass
        // receives them on every version.
        if (SystemInfo.isJdk6Above() && _header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseDragged(e);
        }
        super.mouseDragged(e);
    }

    public void mousePressed(MouseEvent e) {
        if (_header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mousePressed(e);
        }
        super.mousePressed(e);
    }

    public void mouseMoved(MouseEvent e) {
        // Move events follow the same JDK 6 rule as drags.
        if (SystemInfo.isJdk6Above() && _header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseMoved(e);
        }
        super.mouseMoved(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (_header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseReleased(e);
        }
        super.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        if (_header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseEntered(e);
        }
        super.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        if (_header.getTable() instanceof SortableTable && ((SortableTable) _header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) _header.getTable()).getSortableHeaderMouseListener().mouseExited(e);
        }
        super.mouseExited(e);
    }

}
