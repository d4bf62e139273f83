/*
 * Shows and edits the device's Botnet Traffic Filter white list and black list as two tables on a
 * BtfListsPanel. The constructor binds each table and its Add, Edit and Delete buttons to a
 * ListEditor, and both editors share the page's apply button as their save button. Each time the
 * page opens, onOpen hands the current device's dynamic-filter whitelist and blacklist to the
 * matching editor. Each ListEditor displays rows through its own NetworkTableModel and opens a
 * BotnetEntryEditor for an entry. Action type 2 is handled in ListEditor itself, and every other
 * type goes to TableEditPane.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.dynamicfilter.ListEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Container;

public class BotnetListsPage extends PanelController {

    /**
     * List-kind codes passed to ListEditor, where they pick the column header; any other value
     * makes the ListEditor constructor throw IllegalArgumentException.
     */
    public static final int WHITE_LIST = 1;
    public static final int BLACK_LIST = 2;
    
    int listType = WHITE_LIST;
    
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_VALUE = 2;
    public static final int TYPE_RANGE = 3;
    
    int matchType = TYPE_DEFAULT;
    
    BtfListsPanel listsPanel;
    ListEditor whiteListEditor = null;
    ListEditor blackListEditor = null;
    
    public BotnetListsPage(TabPage paramTabPage, ManagerApplet paramManagerApplet) {
        super(paramTabPage, paramManagerApplet);
        
        listsPanel = new BtfListsPanel();
        // The same getApplyButton() instance is given to both editors, so a change in either table
        // drives the one apply button.
        whiteListEditor = new ListEditor(new ActionButtonSet(listsPanel.whiteListTable, 
                listsPanel.whiteAddButton, listsPanel.whiteEditButton, listsPanel.whiteDeleteButton), paramManagerApplet, getApplyButton(), WHITE_LIST);
        blackListEditor = new ListEditor(new ActionButtonSet(listsPanel.blackListTable, 
                listsPanel.blackAddButton, listsPanel.blackEditButton, listsPanel.blackDeleteButton), paramManagerApplet, getApplyButton(), BLACK_LIST);
    }

    public Container createContent() {
        return listsPanel;
    }

    public void onOpen() {
        // Both lists are read from the current device at each open, not once at construction.
        whiteListEditor.showEntry(MainFrameController.currentDevice().getExtraSettings().getDynamicFilterSettings().getWhitelist());
        blackListEditor.showEntry(MainFrameController.currentDevice().getExtraSettings().getDynamicFilterSettings().getBlacklist());
    }

    public void onUpdate() {
        // The page has no update work and reports itself valid unconditionally.
        return;
    }

    public boolean isValid() {
        return true;
    }

     /**
      * Edits the entries of a white or black list.
      */
     private static final class ListEditor extends TableEditPane
     {
         private final int listType;

         /**
          * Construtor.
          *
          * @param actionButtonSet The set of action buttons.
          * @param manager Reference to the parent PDM app.
          */
         public ListEditor(ActionButtonSet actionButtonSet,
                           final ManagerApplet manager, EnterKeyButton applyButton, final int listType)
         {
             super(actionButtonSet, manager);
             // The context menu is bound to this editor, so its actions act on this table.
             final TableContextMenu tmpPopupMenu = new TableContextMenu(this);
             installPopupMenu(tmpPopupMenu);
             
             this.listType = listType;
             
             // The header text follows listType: 1 gives "White List", 2 gives "Black List", and
             // anything else throws before the save button is set.
             switch (listType) {
             
             case (WHITE_LIST) :  {
                 tableModel.setColumnNames("White List");
                 break;
             }
             
             case (BLACK_LIST) :  {
                 tableModel.setColumnNames("Black List");
                 break;
             }
             
             default: throw new IllegalArgumentException();
             }
             
             setSaveButton(applyButton);
             setMultiEntryMode(true);
         }

         
         protected void executeEntryAction(Object row, int type)
         {
             // Type 2 is handled here and writes the dialog result into the selected row; every
             // other type goes to TableEditPane.
             if (type == 2) {
                 EditableItem editor;
                 int calledRow;
                 
                 editor = createEntryController();
                 int column = -1;
                 
                     // The selected row is read before the dialog opens, and the results are later
                     // written back to that same index.
                     calledRow = view.getTable().getSelectedRow();
                     editor.initialize(type, row, currentEntry);
                     if (FrameDialog.showDialog(editor.getTitle(), 
                                                     editor.getComponent2(),
                                                     editor) == FrameDialog.RESULT_OK)
                     {
                         editor.reset();
                         // An empty array from the editor ends the action and leaves both the
                         // table and the save button unchanged.
                         Object[] targets = (Object[])editor.getEditedValue();
                         if (targets.length == 0)
                         {
                             return; // no changes
                         }
                         // Every element is written to the same row calledRow, one after another.
                         for (int i = 0; i < targets.length; i++)
                         {
                             view.getTable().getSortableModel().setValue(calledRow,targets[i]);
                         }

                         view.getTable().scrollToRow(calledRow);
                         calledRow --;
                         // The save button is refreshed only after at least one value was written.
                         updateSaveButton();
                     } // ok response
               
             }
             else super.executeEntryAction(row, type);
         }
         protected EditableItem createEntryController()
         {
             // The cast depends on createBoundModel returning a NetworkTableModel; the entry
             // editor also gets listType and the table's current rows.
             return new BotnetEntryEditor(listType, ((BotnetListsPage.ListEditor.NetworkTableModel)tableModel).getData());
         }

         protected BoundTableModel createBoundModel()
         {
             // This model becomes the tableModel that createEntryController casts back, so any
             // change to the model type must keep that cast valid.
             return new NetworkTableModel();
         }

     /** Table model for the list entries. */
     class  NetworkTableModel extends BoundTableModel
     {
      private static final int COL_ADDRESS = 0;

      NetworkTableModel() {
       super();
      }

   /**
    * Returns the value of a cell.
    *
    * @see javax.swing.table.TableModel#getValueAt
    */
   public Object getValueAt(int c, int r)

{

    String sNetMask = "";
    // Here c is the row index and r the column index, the reverse of what the names suggest.
    ListEntry oEntry = (ListEntry)getRowAt(c);

    switch (r)
    {   
        case COL_ADDRESS:
            // Kind 1 shows the entry's name; kind 2 shows its mask text; any other kind leaves the
            // cell empty.
            if (oEntry.getEntryKind() == 1)
            {
                sNetMask = oEntry.getName();
            } else {
              if (oEntry.getEntryKind() == 2) {
              sNetMask = oEntry.getMask().toString();
              
              for (int i = 0; i < BotnetEntryEditor.netmasks.length; i++) {
                  if (oEntry.getAddress().toString().equals(BotnetEntryEditor.netmasks[i])
                    && !oEntry.getAddress().toString().equals("255.255.255.255")) {
                    sNetMask += "/" + BotnetEntryEditor.prefixLengths[i];
                  }
                }
              }
              
            }
            return sNetMask;
        default:
            // Only column 0 has content.
            return "";
    }
}

      } // NetworkTableModel

     } // ListEditor
}
