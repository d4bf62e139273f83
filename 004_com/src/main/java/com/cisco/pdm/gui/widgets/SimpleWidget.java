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
}
