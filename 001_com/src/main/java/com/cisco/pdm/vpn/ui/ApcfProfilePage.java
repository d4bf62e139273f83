/*
 * Edits an ordered list of APCF profile entries in a table whose add, edit, delete and move
 * buttons come from an ApcfPackagePanel and are driven by MoveableTablePane. bindEntry receives
 * the ChildList to edit and loads it into the table model. createEntryController gives that same
 * list to each ApcfProfileController, so an entry must be bound before an editor is made. The
 * delete button does not delete at once but opens a popup menu under itself, while the two delete
 * actions each refresh the save button after changing the table.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

class ApcfProfilePage extends MoveableTablePane
{
    /**
     * Labels of the two delete choices; they also become the names of selectedAction and
     * allAction.
     */
    static final String SELECTED_LABEL = "Selected APCF Profile";
    static final String ALL_LABEL = "All APCF Profiles";

    /**
     * List being edited; null until bindEntry runs, and shared by reference with the table model
     * and every entry controller.
     */
    private ChildList items;

    protected Action selectedAction;
    protected Action allAction;

    private ItemPopupMenu popupMenu;
    

    ApcfProfilePage( ApcfPackagePanel pane, ManagerApplet context, JButton buttonToSetInDialog )
    {
        super( new ActionButtonSet(pane.table,
                                   pane.addButton,
                                   pane.editButton,
                                   pane.deleteButton,
                                   pane.moveUpButton,
                                   pane.moveDownButton),
               context );
        setSaveButton(buttonToSetInDialog);

        initActions(pane.deleteButton);
        popupMenu = new ItemPopupMenu(this);
    }

    private void initActions(JButton deleteButton)
    {
        selectedAction = new AbstractAction( SELECTED_LABEL )
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // Removes only the selected row, then lets the save button reflect the change.
                deleteEntry();
                updateSaveButton();
            }
            
        };

        allAction = new AbstractAction( ALL_LABEL )
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // Empties the whole table in one step rather than row by row.
                tableModel.clearRows();
                updateSaveButton();
            }
        };

        AbstractAction itemDeleteAction = new AbstractAction( "Delete", new ImageIcon(ImageResources.downArrowImage) )
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                Component source = (Component)event.getSource();
                // Shows the popup at the button's left edge, just below its bottom (y equals the
                // button height).
                popupMenu.show(source,0,source.getHeight());
            }
        };

        registerAction(itemDeleteAction);

        // Puts the text before the down-arrow icon, so the arrow appears to the right of "Delete".
        deleteButton.setHorizontalTextPosition(SwingConstants.LEADING);
        bindButton(deleteButton, itemDeleteAction);
    }

    @Override
    protected VectorTableModel createTableModel()
    {
        return new ApcfFileTableModel();
    }

    public boolean isEditAllowed()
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
        return new ApcfProfileController( items, getContext() );
    }

    @Override
    protected void bindEntry( Object selectedEntry )
    {
        // A null selection binds a new empty list, so the table and later controllers never get
        // null. The cast below works because createTableModel returns a model that implements
        // TableStoreModel.
        if( selectedEntry!=null )
            items = (ChildList)selectedEntry;
        else
            items = new ChildList<>();

        ((TableStoreModel)tableModel).loadStore(items);
    }
}
