/*
 * Lists OSPF static neighbors in a three-column table (process number, neighbor address,
 * interface) and lets the user add, edit or delete them through a NeighborEditor dialog. prepare
 * reloads each process's neighbors from the configuration and rebuilds every row. Button clicks
 * arrive at actionPerformed. onAddClicked and onEditClicked set the shared editMode and
 * selectedRow, then showEditDialog and saveEntry read those fields to decide between appending a
 * row and rewriting the selected one. Each save or delete updates the owning process's neighbor
 * list and enables the primary button.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.RouterNeighborList;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class OspfNeighborPanel  extends ChangeApplier implements ActionListener,ItemListener {
     /**
      * Column indexes into the table; they follow the order of levelNames.
      */
     private static  final int TYPE_PROCESS=0;
     private static  final int TYPE_NEIGHBOR=1;
     private static  final int TYPE_INTERFACE=2;
     /**
      * -1 means no row has been remembered; it is reset in prepare and set again by edit, delete
      * and add-mode save.
      */
     private  int selectedRow = -1;
     FirewallConfig model;
     private Vector rows; 
     private String selectedName;

     private OspfStaticNeighborsPanel view = new OspfStaticNeighborsPanel();
     private NeighborEditor              initialEditor;
     private NeighborEditor              editor;
     /**
      * The editor's form. It is created together with editor on first use in showEditDialog and
      * reused for every later dialog.
      */
     private OspfSelectionPanel          dialogFrame;
     RouterNeighborList   ospfState;
     BgpNeighbor entry;
     static final String[]  levelNames   = new String[] { "OSPF Process", "Neighbor", "Interface" };
    static final String[]  columnWidths = new String[] { "120", "150", "150" };
    /**
     * Set by onAddClicked and onEditClicked before the dialog opens. saveEntry reads it afterwards
     * to choose between append and replace.
     */
    private boolean editMode = true;
    public  OspfNeighborPanel(BasePanel2 parent) {
        super(parent);
        view   = new OspfStaticNeighborsPanel();
        initialEditor = new NeighborEditor();

        // establish listeners
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.neighborTable.forwardButtonEvents(view.editButton);

        // setup controls and event listeners
        view.neighborTable.setHeaders(levelNames);
        view.neighborTable.setColumnNames(columnWidths);
       
        // Selection changes in the table come back through itemStateChanged, which keeps Edit and
        // Delete in step with the selection.
        view.neighborTable.addItemListener(this);


    }

    /**
     * Returns the same panel as getView3, typed as a plain Panel.
     */
    public Panel getView() {
        return view;
    }

    //////////////////////////////////////////////////////
    // ItemListener
    //////////////////////////////////////////////////////

    public void itemStateChanged(ItemEvent ie) {
        // Only table events are handled; other sources are ignored.
        if (ie.getSource() == view.neighborTable) {
            updateButtons();
        }
    }

    public void prepare() {
        try {
            // fill the table with the static neighbors of every OSPF process
            OspfManager ospf=AppContext.getDevice().getReferences().getOspfManager();

            // The table is emptied and the remembered row forgotten before refilling, so no stale
            // index points into the new rows.
            view.neighborTable.clear();
            selectedRow = -1;
            // This row counter runs across all processes, so the neighbors of each process follow
            // the previous process's rows without gaps.
            int i=0;
           
            OspfProcess[]       processes = ospf.getProcesses();
            for (int k=0;k<processes.length;k++){
                   
                    // Neighbors are reloaded from the device configuration through the command
                    // handler before being read, so the table reflects the current configuration.
                    processes[k].getAreaList().loadNeighborsFromConfig(AppContext.getCommandHandler());
                    BgpNeighbor[]    neighbors  =processes[k].getAreas();
                    for (int uu=0;uu<neighbors.length;uu++){
                        addRow(i,neighbors[uu]);
                        i++;
                    }
                    
                }
            view.neighborTable.repaint();

            RouterNeighborList.setNeighborsEnabled(false);
            updateButtons();
            // A freshly loaded table has nothing to apply; saveEntry and onDeleteClicked enable
            // this button again after a change.
            getPrimaryButton().setEnabled(false);
            
            view.addButton.requestFocus();

        } 
        catch (Exception e) {

        }
    }
    /**
     * Column 1 carries the BgpNeighbor object as cell data, and Edit and Delete read it back from
     * there. When the neighbor has no interface name, the interface column falls back to
     * findInterfaceForAddress().
     */
    private void addRow(int row,BgpNeighbor neighbor) {
        view.neighborTable.setCell(row , 0 , String.valueOf(neighbor.getAsNumber()));
        view.neighborTable.setCell(row , 1 , neighbor.getAddress(), neighbor);
        view.neighborTable.setCell(row , 2 , neighbor.getInterfaceName().length() > 0 ?
                                        (Object) neighbor.getInterfaceName() : (Object) neighbor.findInterfaceForAddress());
        
       
    }
    /**
     * Edit and Delete are enabled only when the table has rows and one of them is selected.
     * getSelectedRow returns -1 when nothing is selected.
     */
    public void updateButtons(){
               if( view.neighborTable.getRowCount() == 0 ) {
                view.deleteButton.setEnabled(false);
                view.editButton.setEnabled(false);
            }
        else if( view.neighborTable.getSelectedRow() != -1 ) {
            view.deleteButton.setEnabled(true);
            view.editButton.setEnabled(true);
        }
        else {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
        } 
    }
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if(source == view.addButton)
            onAddClicked(ae);
        else if(source == view.editButton)
            onEditClicked(ae);
        else if(source == view.deleteButton)
            onDeleteClicked(ae);
    }
    public void onAddClicked(ActionEvent ae) {
        editMode = false;
        
        OspfManager ospf=AppContext.getDevice().getReferences().getOspfManager();
        // With no OSPF process there is nothing to attach a neighbor to, so an error is shown and
        // no dialog opens.
        if (ospf.getAllProcessIds().length==0)
          {
            PromptDialog.displayTitledMessage(AppContext.instance,"ERROR",
            "OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF Setup'. By default the ethernet interfaces are set to broadcast. Interface with OSPF enabled must be set to non-broadcast before adding any static neighbors.",
            2);
            
            return;

          
          }

        // Add mode passes no entry, so the editor starts blank.
        showEditDialog(null, null, null,editMode);
    }
    public void onEditClicked(ActionEvent ae) {
        
       // The row captured here is what showEditDialog and saveEntry later use to read the old
       // neighbor and rewrite its cells.
       selectedRow    = view.neighborTable.getSelectedRow();
     
        editMode = true;
        selectedName = view.neighborTable.cellText(selectedRow, TYPE_PROCESS);
       
        showEditDialog(
            selectedName,
            view.neighborTable.cellText(selectedRow, TYPE_NEIGHBOR),
            view.neighborTable.cellText(selectedRow, TYPE_INTERFACE),editMode
        );
    }
   
    /**
     * Removes the selected neighbor, then moves the selection. For example, with 3 rows, deleting
     * row 2 leaves 2 rows; since 2+1 > 2, row 1 becomes selected. Deleting row 0 instead selects
     * row 0, which now holds the former row 1.
     */
    public void onDeleteClicked(ActionEvent ae) {
        OspfManager ospf=AppContext.getDevice().getReferences().getOspfManager();
        // get selected neighbor.
        BgpNeighbor neighbor = null;
        selectedRow    = view.neighborTable.getSelectedRow();
       // The process number, address and interface text of the row identify the neighbor to
       // remove. The object stored in column 1 is used only to check that the row holds a
       // neighbor.
       int id=Integer.parseInt(view.neighborTable.getCellText(selectedRow, TYPE_PROCESS));
       String address=view.neighborTable.getCellText(selectedRow, TYPE_NEIGHBOR);
       String ifName=view.neighborTable.getCellText(selectedRow, TYPE_INTERFACE);
        if(selectedRow >= 0)
            neighbor = (BgpNeighbor)view.neighborTable.cellValue(selectedRow, TYPE_NEIGHBOR);

        if(neighbor == null)
            return;

       

        ospf.getProcessById(id).getAreaList().removeNeighbor(id,address,ifName);

        // delete the row from the table.
        view.neighborTable.removeRow(selectedRow);

        // select the row after the deleted one, or the previous one if it was the last.
        if(view.neighborTable.getRowCount() > 0) {
            // check for last row.
            if((selectedRow + 1) > view.neighborTable.getRowCount()) {
                // select the previous row (it is now the last row)
                view.neighborTable.selectRow(selectedRow - 1);
            }
            else {
                // the next row now occupies the previously-selected row.  set it as selected.
                view.neighborTable.selectRow(selectedRow);
            }
        }

        // A deletion is a pending change, so the primary button is enabled.
        getPrimaryButton().setEnabled(true);
        updateButtons();

    }
    public void showEditDialog(String name, String ipAddress, String dns,boolean edit){

        // The editor and its form are built once and reused across dialogs.
        if(editor == null) {
            editor = new NeighborEditor();
                dialogFrame = editor.getForm();
        }

        String titleText = "";
        BgpNeighbor entry = null;
        if(edit == true) {
            // In edit mode the neighbor object stored in column 1 of selectedRow is handed to the
            // editor.
            entry = (BgpNeighbor) view.neighborTable.cellValue(selectedRow,TYPE_NEIGHBOR);
            titleText = "Edit Ospf Neighbor Entry";
          
        }
        else {
            titleText = "Add Ospf Neighbor Entry";
           
        }

        editor.setEntry(entry);
            int response = FrameDialog.showDefaultDialogNoParentNoHelp(titleText,dialogFrame,editor);
            // Anything other than OK, or OK with no changes in the editor, leaves both the model
            // and the table untouched.
            if(response == FrameDialog.RESULT_OK) {
                if(editor.hasChanges() == true) {
                    saveEntry();
                    getPrimaryButton().setEnabled(true);
                }
            }
        


    }
    /**
     * Takes the edited neighbor from the editor and uses its number as the process id. In add mode
     * a new row is appended and selected. In edit mode the old neighbor is first removed from its
     * own process. In both cases addRow rewrites all three cells and stores newEntry as the cell
     * value, so later edits and deletes see the new object.
     */
    public void saveEntry(){
        OspfManager ospf=AppContext.getDevice().getReferences().getOspfManager();
        BgpNeighbor newEntry = editor.takeEntry();
        BgpNeighbor entry = null;
        // in edit mode the old neighbor is removed and the new one is added
        String ifName = newEntry.getInterfaceName();
        String id=String.valueOf(newEntry.getAsNumber());
        String newAddress=newEntry.getAddress();
        
        if(editMode == false) {
            selectedRow = view.neighborTable.appendRow();
            ospf.getProcessById(Integer.parseInt(id)).getAreaList().addNeighbor(Integer.parseInt(id), newAddress,ifName);
            view.neighborTable.addRowToSelection(selectedRow);
        }
        else {

            // retrieve old entry
            entry = (BgpNeighbor)view.neighborTable.cellValue(selectedRow, TYPE_NEIGHBOR);
            // The old neighbor is removed from the process named by its own number. If the user
            // changed the process, say from 1 to 2, the neighbor leaves process 1's list and the
            // next line adds it to process 2's.
            ospf.getProcessById(entry.getAsNumber()).getAreaList().removeNeighbor(entry.getAsNumber(),entry.getAddress(),entry.getInterfaceName());
            // put the new entry in
           ospf.getProcessById(Integer.parseInt(id)).getAreaList().addNeighbor(Integer.parseInt(id), newAddress,ifName);
        }

        // set the values for the new entry
        addRow(selectedRow , newEntry);

        

    }
    public void reset() {

    }
    public boolean isBusy() {
        return true;
    }
    /**
     * Returns the view with its concrete type, for callers that need its controls.
     */
    public OspfStaticNeighborsPanel getView3(){
        return view;
    }
}
