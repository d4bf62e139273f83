/*
 * Edits the AAA attribute rows of a DapPolicyPanel. The panel's table and its add, edit and delete
 * buttons drive the inherited table editing, and each add or edit opens an AaaAttributePanel
 * dialog whose returned attributes are inserted into the table. setRowData must be called before
 * the base class builds its model or editor, because both are created from rowData at that moment.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.util.Enumeration;
import java.util.Vector;

class EntryTablePanel extends TableEditPane {
    private KeyedCollection rowData;
    /**
     * Table handed to every AaaAttributePanel editor.
     */
    private EnhancedTable viewHandle;
    
    EntryTablePanel( DapPolicyPanel tablePanel, ManagerApplet context ) {		
        super( new ActionButtonSet(tablePanel.aaaTable, tablePanel.aaaAddButton, tablePanel.aaaEditButton, 
                tablePanel.aaaDeleteButton), context );
        viewHandle = tablePanel.aaaTable;
    }
    
    public void setRowData( KeyedCollection value ) {
        rowData = value;
    }
    
    @Override
    protected BoundTableModel createBoundModel() {
        return (new AaaAttributeTableModel( rowData ));
    }
    
    @Override
    protected EditableItem createEntryController() {
        return (new AaaAttributePanel( rowData, viewHandle ));
    }
    
    @Override
    protected void executeEntryAction(Object content, int mode ) {
        EditableItem itemView = createEntryController();
        if( itemView == null ) { 
            throw new IllegalAccessError( "Please overwite createTableEntryCtrl" );
        }

        int editRow = -1;

        // Modes 1 and 2 target the selected row. Mode 3 targets the selected row, or the end when
        // nothing is selected, and mode 0 targets the end; any other mode leaves -1.
        if( (mode==2) || (mode==1) ) {
            editRow = view.getTable().getSelectedRow();
        }
        else if( (mode==3) ) {
            editRow = view.getTable().getSelectedRow();
            if( editRow==-1 ) {
                editRow = view.getTable().getRowCount();
            }
        }
        else if( mode==0 ) {
            editRow = view.getTable().getRowCount();
        }

        // currentEntry comes from the base class and is passed to the editor as its context data.
        itemView.initialize( mode, content, currentEntry );
        boolean success = ( FrameDialog.showDialog(itemView.getTitle(), itemView.getComponent2(), itemView )
                        == FrameDialog.RESULT_OK);
        if( success ) {
            itemView.reset();
            // An edit removes the old row and inserts every attribute the editor returns at that
            // index, so one row may become several.
            if( (mode==2) && itemView.isModified3() ) { 
                view.getTable().getSortableModel().removeRow( editRow);
                Vector attrV = ((AaaAttributePanel)itemView).getAttributes();
                Enumeration avV = attrV.elements();
                while( avV.hasMoreElements() ) {
                    boolean isLastRow = ( editRow==view.getTable().getRowCount() );
                    view.getTable().getSortableModel().insertRow(editRow, avV.nextElement());
                    // When the insert was past the last row, the index is remapped through
                    // getSortedRowAt before scrolling.
                    if( isLastRow ) { editRow = view.getTable().getSortedRowAt(editRow); }
                    view.getTable().scrollToRow( editRow );
                }
            }
            else if( (mode==0) || (mode==1) || (mode==3) ) {
                Vector attrV = ((AaaAttributePanel)itemView).getAttributes();
                Enumeration avV = attrV.elements();
                while( avV.hasMoreElements() ) {
                    boolean isLastRow = ( editRow==view.getTable().getRowCount() );
                    view.getTable().getSortableModel().insertRow(editRow, avV.nextElement());
                    if( isLastRow ) { editRow = view.getTable().getSortedRowAt(editRow); }
                    view.getTable().scrollToRow( editRow );
                }
            }
            // Called after any OK, including an edit that changed nothing.
            updateSaveButton();
        }
    }

}
