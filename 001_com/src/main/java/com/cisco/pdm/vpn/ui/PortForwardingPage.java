/*
 * Table page for a ChildList of entries shown through an AutoSignonTableModel inside an
 * AutoSignonPanel. MoveableTablePane drives the add, edit and delete buttons, and the move buttons
 * are hidden. bindEntry loads the list into the model, and each AutoSignonEditor is given the same
 * list and this page. Callers can read the mode chosen at construction and pass a command filter
 * to the model through applyFilter.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

import javax.swing.JButton;

public class PortForwardingPage extends MoveableTablePane
{
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    /**
     * Null until bindEntry runs; createEntryController passes it on as it is.
     */
    private ChildList items;
    private int mode = MODE_SINGLE;

    public PortForwardingPage
    (
    	AutoSignonPanel pane,
    	ManagerApplet context,
    	int mode
    )
    {
        super( new ActionButtonSet(pane.table,
                                   pane.addButton,
                                   pane.editButton,
                                   pane.deleteButton,
                                   pane.moveUpButton,
                                   pane.moveDownButton),
               context );
       
        // Fixed widths for the first four table columns.
        int[] widths = {100,100,150,150};
        pane.table.setColumnWidths(widths);
        this.mode = mode;
        // Row order cannot be changed from this page because the move buttons are hidden.
        pane.moveUpButton.setVisible(false);
        pane.moveDownButton.setVisible(false);
    }

    public PortForwardingPage
    (
    	AutoSignonPanel pane,
    	ManagerApplet context,
    	JButton buttonToSetInDialog
    )
    {
        // Chains to the main constructor in single mode, then sets the button handed to
        // setSaveButton.
        this(pane, context, MODE_SINGLE) ;
        setSaveButton(buttonToSetInDialog);
    }

    public int getMode()
    {
        return mode;
    }

    @Override
    protected VectorTableModel createTableModel()
    {
        return new AutoSignonTableModel();
    }

    public boolean isEditable()
    {
        return true;
    }

    @Override
    public void updateActionStates()
    {
        super.updateActionStates();
        
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new AutoSignonEditor( items, this );
    }

    @Override
    protected void bindEntry( Object selectedEntry )
    {
        // A null selection binds an empty list, so the model always has a store to load.
        if( selectedEntry!=null )
            items = (ChildList)selectedEntry;
        else
            items = new ChildList<>();

        ((TableStoreModel)tableModel).loadStore(items);
    }

    /**
     * The cast works because createTableModel returns an AutoSignonTableModel.
     */
    public void applyFilter(String command)
    {
		((AutoSignonTableModel)this.tableModel).setModeCommand2(command);
    }
}
