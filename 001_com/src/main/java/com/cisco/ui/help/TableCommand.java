package com.cisco.ui.help;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

/**
 * Command that refreshes the table of a TablePage and restores
 * the row selection afterwards.
 */
public abstract class TableCommand
    extends AuthorizedCommand
{
    private TablePage tablePage;

    public TableCommand(TablePage dialog)
    {
        super(dialog);
        tablePage = dialog;
    }

    /**
     * Null until start() runs, so a refresh before that saves no selection.
     */
    SelectionState selection;

    static class SelectionState
    {
        public int selectedRow = -1;
        public String label = null;
    }

    /**
     * Invoked by the dialog button upon a refresh call by the user.
     *
     */
    public void actionPerformed(ActionEvent event)
    {
        if(selection != null)
        {
            // save the row selection state
            selection.selectedRow = tablePage.getTable().getSelectedRow();
        }

        super.actionPerformed(event);
    }

    public synchronized void start()
    {
        selection = new SelectionState();
        super.start();
    }

    protected synchronized void execute()
    {
        TableModel model = tablePage.getTable().getModel();
        // Rows are cleared before the run, so the table stays empty until results arrive.
        if(model instanceof VectorTableModel)
            ((VectorTableModel)model).clearRows();
        else if(model instanceof DelegatingSortableTableModel)
            ((DelegatingSortableTableModel)model).clearData();

        super.execute();
    }

    /**
     * Activated at the end of a task, i.e. when the polling thread has been
     * terminated.
     */
    public synchronized void onComplete(boolean interrupted, boolean monitoring)
    {
        super.onComplete(interrupted, monitoring);
        // After an authorization failure there are no fresh rows, so selection is not restored.
        if(isRunning())
            return;

        // restore previous row selection if possible
        if((selection != null) && (selection.selectedRow > 0) &&
           selection.selectedRow < tablePage.getTable().getRowCount())
            tablePage.getTable().scrollToRow(selection.selectedRow);
        else if(tablePage.getTable().getRowCount() > 0)
            tablePage.getTable().scrollToRow(0);
    }

}
