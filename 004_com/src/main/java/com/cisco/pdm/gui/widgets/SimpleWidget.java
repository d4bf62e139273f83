package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.beans.PropertyVetoException;
import javax.swing.ListSelectionModel;

/**
 * A PagedTable under this package's name, with the list-style selection mode and row append
 * its screens call.
 */
public class SimpleWidget extends PagedTable
{

    /**
     * Takes a ListSelectionModel mode: SINGLE_SELECTION allows one selected row, any other
     * mode several. A vetoed change leaves the current mode.
     */
    public void setSelectionMode(int mode)
    {
        try {
            setMultipleMode(mode != ListSelectionModel.SINGLE_SELECTION);
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Adds one empty row after the last one and returns its index.
     */
    public int appendRow()
    {
        appendRows(1);
        return rowCount() - 1;
    }

    /**
     * Makes the table hold count rows: rows past count are removed from the end, missing ones
     * are appended empty.
     */
    public void setRows(int count)
    {
        while (rowCount() > count) {
            removeRow(rowCount() - 1);
        }
        if (rowCount() < count) {
            appendRows(count - rowCount());
        }
    }

    /**
     * Selects the rows from first to last, both included, in place of the current selection.
     * Rows past the end of the table are skipped.
     */
    public void setSelectionInterval(int first, int last)
    {
        deselectAll();
        for (int row = first; row <= last && row < rowCount(); row++) {
            addRowToSelection(row);
        }
    }

    /**
     * Lets the user drag the column edges (the list's own column resizing); the column sizes
     * already set are kept. A vetoed change leaves the current setting.
     */
    public void setAutoResize(boolean autoResize)
    {
        try {
            setAllowResizingOfColumns(autoResize);
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Rows are the only unit this list selects, so a click always takes the entire row; there is
     * no cell selection to switch to.
     */
    public void setSelectEntireRow(boolean entireRow)
    {
    }

    /**
     * Repaints the anchor row and the selected rows.
     */
    public void updateSelection()
    {
        refreshSelection();
    }
}
