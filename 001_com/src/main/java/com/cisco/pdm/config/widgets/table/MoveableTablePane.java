/*
 * Extends the entry controller with Move Up and Move Down actions that reorder rows of a child
 * list. The two actions are bound to the cut and delete buttons of the button set, and
 * updateActionStates enables them from the selected row. Each move goes through
 * tableModel.moveRow2, scrolls to the row's new place and updates the save button. bindEntry loads
 * a ChildList into the table model, using an empty list for null.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class MoveableTablePane extends AbstractEntryController
{
    public static final String MOVE_UP = "Move Up";
    public static final String MOVE_DOWN = "Move Down";

    public MoveableTablePane(ActionButtonSet buttonset, ManagerApplet managerapplet)
    {
        super(buttonset, managerapplet);
        // Sorting is turned off so the selected view index is also the model index passed to
        // moveRow2; dragging is turned on.
        view.getTable().setSortingEnabled(false);
        view.getTable().setDragEnabled(true);
        bindButton(view.cutButton, getAction(MOVE_UP));
        bindButton(view.deleteButton, getAction(MOVE_DOWN));
    }

    protected void updateActionStates()
    {
        super.updateActionStates();
        int i = view.getTable().getSelectedRow();
        int j = view.getTable().getRowCount();
        // Up needs a row above, e.g. row 0 leaves it disabled; down needs a row below, e.g. with 5
        // rows, row 4 leaves it disabled, and no selection disables both.
        getAction(MOVE_UP).setEnabled(i > 0);
        getAction(MOVE_DOWN).setEnabled(i != -1 && i < j - 1);
    }

    /**
     * MOVE_UP moves one row up and any other name moves one row down; moving up from row 0 gives
     * -1 and nothing moves.
     */
    public void moveSelected(String s)
    {
        int i = view.getTable().getSelectedRow();
        int j = -1;
        if (MOVE_UP.equals(s))
        {
            j = i - 1;
        } else
        {
            j = i + 1;
        }
        if (j != -1)
        {
            tableModel.moveRow2(i, j);
            view.table.scrollToRow(j);
        }
    }

    public void moveRow(int src, int dest)
    {
        tableModel.moveRow2(src, dest);
        view.table.scrollToRow(dest);
        updateSaveButton();
    }

    protected void createActions(ActionButtonSet buttonset)
    {
        super.createActions(buttonset);
        registerAction(new AbstractAction(MOVE_UP, ImageResources.moveUpRuleIcon)
            {
                public void actionPerformed(ActionEvent e)
                {
                    moveSelected(MOVE_UP);
                    updateSaveButton();
                }

            }
        );
        registerAction(new AbstractAction(MOVE_DOWN, ImageResources.moveDownRuleIcon)
            {
                public void actionPerformed(ActionEvent e)
                {
                    moveSelected(MOVE_DOWN);
                    updateSaveButton();
                }

            }
        );
        bindButton(buttonset.getCutButton(), getAction(MOVE_UP));
        bindButton(buttonset.getDeleteButton(), getAction(MOVE_DOWN));
        if (buttonset.getCutButton() instanceof JideButton)
        {
            // Text is cleared on Jide buttons, so they show only the icon.
            buttonset.getCutButton().setText(null);
        }
        if (buttonset.getDeleteButton() instanceof JideButton)
        {
            buttonset.getDeleteButton().setText(null);
        }
    }

    protected void bindEntry(Object obj)
    {
        ChildList childlist = null;
        if (obj != null)
        {
            childlist = (ChildList)obj;
        }
        else
        {
            // A null entry loads an empty list, so the table shows no rows.
            childlist = new ChildList();
        }
        ((TableStoreModel)tableModel).loadStore(childlist);
    }
}
