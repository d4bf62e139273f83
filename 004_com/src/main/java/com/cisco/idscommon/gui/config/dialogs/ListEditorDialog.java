/*
 * A modal editor for one TableParam list, shown as two single-column tables. The available table
 * holds entries whose names are not among the parameter's column names. The selected table holds
 * the named entries, in column-name order. setConfig must run first: it keeps the original and
 * edits a copy, and each handler changes that copy and the tables together, with each entry object
 * stored as its row's user object. Add and Edit open a lazily created EntryKeyDialog, and
 * saveEntry writes its working entry back. OK and Cancel both end in onWindowClosing, which
 * empties the tables, drops both references and disposes the dialog.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.data.sigConfig.NamedConfigObject;
import com.cisco.idscommon.data.sigConfig.TableParam;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import tea.set.ScrollPane2;

public class ListEditorDialog extends ModalDialog implements ActionListener, ItemListener
{
    // Gui components on Dialog
    Label           labelAvailable         = new Label("Available Entries: ");
    Label           labelSelected          = new Label("Selected Entries: ");
    HeaderGrid      availableTable         = new HeaderGrid();
    HeaderGrid      selectedTable          = new HeaderGrid();
    MinSizeButton   restoreDefaultButton   = new MinSizeButton("Restore Default", new Dimension(95,28));
    MinSizeButton   editButton             = new MinSizeButton("Edit", new Dimension(95,28));
    MinSizeButton   selectButton           = new MinSizeButton("Select >>", new Dimension(95,28));
    MinSizeButton   unselectButton         = new MinSizeButton("<< Unselect", new Dimension(95,28));
    /**
     * These three arrays are used only to build the vertical button panels in buildLayout.
     */
    MinSizeButton[] transferButtons        = { editButton, selectButton, unselectButton }; 
    MinSizeButton   addButton              = new MinSizeButton("Add");              
    MinSizeButton   deleteButton           = new MinSizeButton("Delete");
    MinSizeButton[] addDeleteButtons       = { addButton, deleteButton }; 
    MinSizeButton   moveUpButton           = new MinSizeButton("Move Up", new Dimension(100,26));
    MinSizeButton   moveDownButton         = new MinSizeButton("Move Down", new Dimension(100,26));
    MinSizeButton   resetOrderButton       = new MinSizeButton("Reset Ordering", new Dimension(100,26));
    MinSizeButton[] orderButtons           = { moveUpButton, moveDownButton, resetOrderButton }; 
    DialogButton    okButton               = new DialogButton("OK");
    DialogButton    cancelButton           = new DialogButton("Cancel");
    
    // Original parameter and the working copy that is edited
    protected TableParam   config        = null;
    /**
     * The copy made in setConfig: every handler edits this one, and loadRows rebuilds both tables
     * from it. Both references are set to null when the dialog closes, so setConfig must run again
     * before any handler can be used.
     */
    protected TableParam   workingConfig = null;
    
    // Reference to our host
    private DialogHost       host;   
    
    // Editor dialog  
    private EntryKeyDialog editorDialog = null;

    //**************************************************************************
    // Constructors
    //**************************************************************************
    public ListEditorDialog(Dialog dialog, DialogHost host)
    {
        super(dialog);
        initialize(host);
    }
    
    public ListEditorDialog(Frame frame, DialogHost host)
    {
        super(frame);
        initialize(host);
    }

    /**
     * Both constructors call this once. It only builds and wires the widgets, so no table data
     * exists until setConfig is called.
     */
    private void initialize(DialogHost host)
    {
        this.host = host;
        
        buildLayout();
        registerListeners();
        setNoRightsTooltips();
    }

    public DialogHost getHost()
    {
        return host;
    }    
    
    /**
     * The copy must exist before loadRows and updateButtonStates run, because both read
     * workingConfig. Any exception goes to host.showError and can leave the dialog partly filled.
     */
    public void setConfig(TableParam config)
    {
        try 
        { 
            this.config = config; 
            workingConfig = config.copy(); 
            setTitle(config.getGuiName());
            loadRows();
            updateButtonStates();
    
            applyAccess();
        }
        catch (Exception e) { host.showError(e); }
    }
    
    /**
     * Precondition: openEditor must have created editorDialog, since this method reads its working
     * entry directly. A null entry means there is nothing to save. The mode the dialog reports
     * decides between replacing the selected entry and appending a new one.
     */
    public void saveEntry() throws Exception
    {
        // Added or edit an entry
        NamedConfigObject entry = editorDialog.getWorkingEntry();
        
        // Nothing changed
        if(entry == null) { return; }
        
        // Get next avialable row number for available table
        int row = availableTable.getRowCount();

        // Mode 1 is edit mode
        if(editorDialog.getMode() == 1)     
        {
            // In edit mode, we replace the original entry with 
            // the new entry dialog info
            
            // Get selected available
            int aRow = availableTable.getSelectedRow();
            // Edit mode checks the available table's selection first and only then the selected
            // table. itemStateChanged clears the other table whenever one of them gets a
            // selection.
            if(aRow >= 0)
            {
                NamedConfigObject copy = (NamedConfigObject)availableTable.getRowUserObject(aRow);
                // replaceEntry is given the old instance that is still stored as the row's user
                // object, so the user object may only be swapped afterwards. Reversing the two
                // steps would pass the new entry as the one to replace.
                workingConfig.replaceEntry(copy, entry);
            
                // Replace the key on the table and user object
                availableTable.setRowUserObject(aRow, entry);
            }
            else
            {
                // If nothing is selected, check for a selected key
                int sRow = selectedTable.getSelectedRow();
                if(sRow >= 0)
                {
                    NamedConfigObject copy = (NamedConfigObject)selectedTable.getRowUserObject(sRow);
                    workingConfig.replaceEntry(copy, entry);
                    
                    // Replace the key on the table and user object
                    selectedTable.setRowUserObject(sRow, entry);
                }
            }
        }
        else 
        {
            // In add mode, we add the new entry to the available table
            workingConfig.addEntry(entry);
            // row was read before the insert, so it is the index of the new last row: with 4 rows,
            // the entry goes in at index 4.
            availableTable.insertRow(row,1);
            availableTable.setObject(row,0,entry.getObjectName());
            availableTable.setRowUserObject(row, entry);
            
            //Move the selection to the added row
            availableTable.deselect();
            // Deselecting first leaves only the new row selected.
            availableTable.selectRow(row);
        }
    }
    
    /**
     * Rebuilds both tables from the working copy. Names from getColumnNames decide membership and
     * order, and the entries come from getRows.
     */
    public void loadRows()
    {
        // Add in selected keys
        int row = 0;
        Vector selectedList = null;
        selectedList = workingConfig.getRows();
        
        Vector avaliableList = workingConfig.getColumnNames();

        // Selected rows follow the order of getColumnNames, not of getRows. Each name takes the
        // first entry in getRows with that object name, and a name with no matching entry adds no
        // row.
        selectedTable.setRowCount(0);
        
        for(int i=0; i<avaliableList.size(); i++)
        {
            String key = avaliableList.get(i).toString();
            for(int j = 0; j<selectedList.size(); j++)
            {
                NamedConfigObject entry = (NamedConfigObject)selectedList.get(j);
                if(entry.getObjectName().equals(key))
                {
                    row = selectedTable.getRowCount(); 
                    selectedTable.addRow(1);
                    selectedTable.setObject(row, 0,key);
                    selectedTable.setRowUserObject(row, entry);
                    break;
                }
            }            
        }

        // Add in available keys
        availableTable.setRowCount(0);
        // Each entry from getRows whose name is not among the column names goes into the available
        // table, in getRows order.
        for(int i = 0; i<selectedList.size(); i++)
        {
            boolean alreadyAdded = false;
            
            NamedConfigObject entry = (NamedConfigObject)selectedList.get(i);            
            for(int j = 0; j<avaliableList.size(); j++)
            {
                String key = avaliableList.get(j).toString();
                if(entry.getObjectName().equals(key))
                {
                    alreadyAdded = true;
                    break;
                }
            }
            
            if(!alreadyAdded)
            {
                row = availableTable.getRowCount();
                availableTable.addRow(1);
                availableTable.setObject(row, 0, entry.getObjectName());
                availableTable.setRowUserObject(row, entry);
             }
        }
        
        // Select first row on available            
        if (availableTable.getRowCount() > 0 ) 
        {
            availableTable.selectRow(0);
        }
        else if (selectedTable.getRowCount() > 0) 
        {
            // This is reached only when the available table is empty. If both tables are empty, no
            // row is selected.
            selectedTable.selectRow(0);
        }
    }
    
    //**************************************************************************
    // ActionListener methods
    //**************************************************************************
    public void actionPerformed(ActionEvent e) 
    {
        // Handlers are chosen by the identity of the event source. The tables raise item events
        // rather than action events, and itemStateChanged handles those.
        Object source = e.getSource();
        
        if(source == okButton)                  { onOk(e); }
        else if(source == cancelButton)         { onCancel(e); }
        else if(source == addButton)            { onAdd(e); }
        else if(source == editButton)           { onEdit(e); }
        else if(source == deleteButton)         { onDelete(e); }
        else if(source == selectButton)         { onSelect(e); }
        else if(source == unselectButton)       { onUnselect(e); }
        else if(source == moveUpButton)         { onMoveUp(e); }
        else if(source == moveDownButton)       { onMoveDown(e); }
        else if(source == resetOrderButton)     { onResetOrdering(e); }
        else if(source == restoreDefaultButton) { onRestoreDefault(e); }
    }
    
    public void onOk(ActionEvent e) 
    { 
        // If the comparison or the copy throws, the error is shown and the dialog stays open,
        // because onWindowClosing is then skipped.
        try 
        {
            if(!config.equals(workingConfig))
            {
                workingConfig.copyFrom(config);
            }   
            
            onWindowClosing();
        }
        catch (Exception ex) { host.showError(ex); } 
    }

    public void onCancel(ActionEvent e) 
    { 
        onWindowClosing();
    }
    
    /**
     * This is the shared end of OK and Cancel. resetState runs before dispose, so a later
     * setConfig starts from empty tables.
     */
    public void onWindowClosing()
    {
        resetState();
        
        dispose();
    }
    
    private void resetState()
    {
        availableTable.setRowCount(0);
        selectedTable.setRowCount(0);  
        
        config = null;
        workingConfig = null;
    }
                
    /**
     * Row 0 cannot move up. The working copy is moved first, so an exception from moveUp leaves
     * the table unchanged.
     */
    public void onMoveUp(ActionEvent e) 
    { 
        int row = selectedTable.getSelectedRow();
        if(row > 0)
        {
            try 
            {
                NamedConfigObject entry = (NamedConfigObject)selectedTable.getRowUserObject(row);
                workingConfig.moveUp(entry);
                selectedTable.moveRow(row,row-1);
            }
            catch (Exception ex) { host.showError(ex); } 
        }
    }
    
    public void onMoveDown(ActionEvent e) 
    { 
        int row = selectedTable.getSelectedRow();
        // A selection is required, and it must not be the last row: with 4 rows, indexes 0 to 2
        // qualify.
        if(row >= 0 && row < selectedTable.getRowCount()-1)
        {
            try 
            {
                NamedConfigObject entry = (NamedConfigObject)selectedTable.getRowUserObject(row);
                workingConfig.moveDown(entry);
                // The swap moves the following row up into the selected row's place, mirroring
                // onMoveUp's (row, row-1) call. For row 1 this is moveRow(2, 1).
                selectedTable.moveRow(row+1,row);
            }
            catch (Exception ex) { host.showError(ex); } 
        }
    }
    
    public void onSelect(ActionEvent e) 
    { 
        int[] rowsIdx = availableTable.getSelectedRows();
        if(rowsIdx == null || rowsIdx.length == 0)
        {
            return;
        }

        try 
        {
            // Indexes are walked from last to first. Removing a later row therefore never shifts
            // an earlier index that is still to be used. Rows are appended to the selected table
            // in that reverse order: selecting rows 1 and 3 appends row 3's entry, then row 1's.
            for(int i=rowsIdx.length-1; i>=0; i--)
            {
                NamedConfigObject entry = (NamedConfigObject)availableTable.getRowUserObject(rowsIdx[i]);
                // The working copy changes before the tables do. If addName throws, the loop stops
                // before that row leaves the available table, and rows already moved stay moved.
                workingConfig.addName(entry);
                availableTable.removeRow(rowsIdx[i],1);
                int row = selectedTable.getRowCount();
                selectedTable.addRow(1);
                selectedTable.setObject(row,0,entry.getObjectName());
                selectedTable.setRowUserObject(row, entry);
            }
            
            //Select first row in avaliable table
            if(availableTable.getRowCount() > 0)
            {
                availableTable.selectRow(0);
            }
            
            updateButtonStates();
        }
        catch (Exception ex) { host.showError(ex); } 
    }
    
    public void onUnselect(ActionEvent e) 
    { 
        int[] rowsIdx = selectedTable.getSelectedRows();
        if(rowsIdx == null || rowsIdx.length == 0)
        {
            return;
        }

        try 
        {
            // Mirror of onSelect: removeName takes each entry out of the working copy's names, and
            // its row moves to the end of the available table, again walking indexes from last to
            // first.
            for(int i=rowsIdx.length-1; i>=0; i--)
            {
                NamedConfigObject entry = (NamedConfigObject)selectedTable.getRowUserObject(rowsIdx[i]);
                workingConfig.removeName(entry);
                selectedTable.removeRow(rowsIdx[i],1);
                int row = availableTable.getRowCount();
                availableTable.addRow(1);
                availableTable.setObject(row,0,entry.getObjectName());
                availableTable.setRowUserObject(row, entry);
            }
            
            //Select first row in selected table
            if(selectedTable.getRowCount() > 0)
            {
                selectedTable.selectRow(0);
            }
            
            updateButtonStates();
        }
        catch (Exception ex) { host.showError(ex); } 
    }
    
    /**
     * Refuses once the working copy holds getMaxRows rows. With a maximum of 10 and 10 rows, the
     * warning is shown and no editor opens.
     */
    public void onAdd(ActionEvent e) 
    { 
        int max = workingConfig.getMaxRows();
        if (workingConfig.getRowCount() >= max) 
        {
            host.showWarning("It has reached maximum number of " + max + " entries.");
            return;
        }
        else 
        {
            // Mode 0 is add mode
            openEditor(0);
        }
    }
    
    /**
     * openEditor returns without opening anything when neither table has a selection.
     */
    public void onEdit(ActionEvent e) 
    { 
        // Mode 1 is edit mode
        openEditor(1);
    }
    
    /**
     * Deletes only rows selected in the available table. An entry in the selected table has to be
     * unselected first.
     */
    public void onDelete(ActionEvent e) 
    { 
        Vector defaultEntries = new Vector();
        int min = workingConfig.getMinRows();
        // Delete is refused when the row count is already at or below getMinRows.
        if (workingConfig.getRowCount() <= min) 
        {
            host.showWarning("It should contain at least " + min + " number of entries.");
            return;
        }
        
        int[] rowsIdx = availableTable.getSelectedRows();
        if(rowsIdx == null || rowsIdx.length == 0)
        {
            return;
        }
        
        // Repainting is paused during the bulk removal and turned back on after the try block,
        // including when an exception was shown.
        availableTable.setAutoRepaint(false);
        try 
        {
            // The walk is from the highest index down, so each removal leaves the indexes still to
            // be visited valid. For a selection of rows 1 and 3, row 3 is removed first and row 1
            // still names the same entry.
            for(int i=rowsIdx.length-1; i>=0; i--)
            {
                NamedConfigObject entry = (NamedConfigObject)availableTable.getRowUserObject(rowsIdx[i]);
                String key = entry.getObjectName();
                // Names starting with an underscore count as default entries. They stay in both
                // the working copy and the table, and are listed together in one warning
                // afterwards.
                if(key.startsWith("_"))
                {
                    defaultEntries.addElement(key);
                }
                else
                {
                    workingConfig.removeEntry(entry);
                    availableTable.removeRow(rowsIdx[i],1);
                }
            }
            
            if(defaultEntries.size() > 0)
            {
                host.showWarning("The following entries are default entries " + 
                                "and cannot be deleted: \n" + defaultEntries.toString());
            }
            
        }
        catch (Exception ex) { host.showError(ex); } 
        availableTable.setAutoRepaint(true);
        availableTable.repaint();
    }
    
    /**
     * clearRows is applied to the working copy, and loadRows then rebuilds both tables from
     * whatever it left.
     */
    public void onResetOrdering(ActionEvent e) 
    {
        try 
        {
            workingConfig.clearRows();
            loadRows();
            updateButtonStates();
        }
        catch (Exception ex) { host.showError(ex); } 
    }

    /**
     * The chosen entry is the same instance loadRows took from the working copy's getRows, so
     * load() changes it in place. Both tables are then rebuilt, so its row is placed again by its
     * current name.
     */
    public void onRestoreDefault(ActionEvent e) 
    {
        try 
        {
            int aRow = availableTable.getSelectedRow();
            int sRow = selectedTable.getSelectedRow();
            
            NamedConfigObject entry = null;
            
            if(aRow >= 0)
            {
                entry = (NamedConfigObject)availableTable.getRowUserObject(aRow);
            }
            else if(sRow >= 0)
            {
                entry = (NamedConfigObject)selectedTable.getRowUserObject(sRow);
            }
            else
            {
                return;
            }
            
            entry.load();
            loadRows();
            updateButtonStates();
        }
        catch (Exception ex) { host.showError(ex); } 
    }
    
    /**
     * Mode 1 edits the selected entry, checking the available table first. Any other mode opens
     * the editor with a null entry. The EntryKeyDialog is created on first use and reused
     * afterwards, so mode, title and setup are applied on every call before it is shown.
     */
    public void openEditor(int mode) 
    { 
        String title;
        NamedConfigObject entry = null;
        
        // Mode 1 is edit mode, anything else adds a new entry
        if(mode == 1)
        {
            title = "Edit List Entry";

            // Get selected available
            int aRow = availableTable.getSelectedRow();
            int sRow = selectedTable.getSelectedRow();
            
            if(aRow >= 0)
            {
                entry = (NamedConfigObject)availableTable.getRowUserObject(aRow);
            }
            else if(sRow >= 0)
            {
                entry = (NamedConfigObject)selectedTable.getRowUserObject(sRow);
            }
            else
            {
                return;
            }
        }
        else
        {
            title = "Add List Entry";
        }
        
        if(editorDialog == null) 
        {
            editorDialog = new EntryKeyDialog(this);
        }
        
        editorDialog.setMode(mode);
        editorDialog.setDialogTitle(title);
        editorDialog.setup(workingConfig, entry);
        editorDialog.setVisible(true);
    }
        
    //**************************************************************************
    // ItemListener methods
    //**************************************************************************
    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events count. Selecting in one table clears the other, which is why the
        // lookups elsewhere check the available table and then the selected table.
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            if(e.getSource() == availableTable)     
            {
                selectedTable.deselect();
                updateButtonStates();
            }
            else if(e.getSource() == selectedTable)
            {
                availableTable.deselect();
                updateButtonStates();
            }
        }
    }
    
    /**************************************************************************
    * buildLayout - Add controls to dialog
    **************************************************************************/
    private void buildLayout()
    {
        // Dialog Layout   
        this.setLayout(new GridBagLayout());
        // The grid has five columns: add/delete, the available table, the middle buttons, the
        // selected table and the order buttons. Row 0 holds the labels, rows 1 and 2 the tables,
        // and row 3 the OK/Cancel bar spanning all five columns. Only the two table panels have
        // weight, so they take any extra size.
        this.setSize(new Dimension(640, 450));

        // Add labels. These are outside the ScrollPane so they don't scroll
        add(labelAvailable, new GridBagConstraints( 1,0,1,1,0,0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15,5,5,5),0,0));
        add(labelSelected,  new GridBagConstraints( 3,0,1,1,0,0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15,5,5,5),0,0));
        
        // Create Add and Delete button panel, Spans two rows
        add(new VerticalButtonPanel(addDeleteButtons),new GridBagConstraints(0,1,1,2,0,0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,15,5,5),0,0));
        
        // Create available entries table panel. Spans two rows
        add(createTablePanel(availableTable),         new GridBagConstraints(1,1,1,2,1,1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5,5,5,5),0,0));
        
        // Restore Default Button
        add(restoreDefaultButton,     new GridBagConstraints( 2,1,1,1,0,0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,5,5,5),0,0));
        
        // Create Edit, Select and unselect button panel
        add(new VerticalButtonPanel(transferButtons), new GridBagConstraints(2,2,1,1,0,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5),0,0));
        
        // Create selected entries table panel. Spans two rows
        add(createTablePanel(selectedTable),         new GridBagConstraints( 3,1,1,2,1,1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5,5,5,5),0,0));
        
        // Create Order buttons panel. Spans two rows
        add(new VerticalButtonPanel(orderButtons),new GridBagConstraints(4,1,1,2,0,0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,5,5,15),0,0));
        
        // Add OK and Cancel buttons
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons, new GridBagConstraints( 0,3,5,1,1,0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10,15,10,15),0,0));
        
        // Add column to tables
        availableTable.addCol(1);
        availableTable.setColHeader(0, "Entry Key");
        selectedTable.addCol(1);
        selectedTable.setColHeader(0,"Entry Key");
        // Header sorting is turned off only on the selected table, whose row order is the one
        // loadRows and Move Up/Down set.
        selectedTable.setHeaderSort(false);
    }
    
    /**
     * Each button that actionPerformed dispatches on is registered here, plus both tables for item
     * events.
     */
    private void registerListeners()
    {
        addButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        selectButton.addActionListener(this);
        unselectButton.addActionListener(this);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);
        resetOrderButton.addActionListener(this);
        restoreDefaultButton.addActionListener(this);
        
        availableTable.addItemListener(this);
        selectedTable.addItemListener(this);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Precondition: workingConfig is set. Two separate rules apply. Edit and Restore Default
     * depend only on selection. The editing buttons also need a working copy that is not protected
     * and that has either no default value or a current value. Example: with 2 available rows
     * selected, Edit is disabled, and Delete is enabled if editing is allowed.
     */
    private void updateButtonStates()
    {
        
        int aRow = availableTable.getSelectedRows().length;
        int sRow = selectedTable.getSelectedRows().length;
        
        // Edit and restore default need exactly one selected row in either table
        if (aRow == 1 || sRow == 1) 
        {
            editButton.setEnabled(true);
            restoreDefaultButton.setEnabled(true);
        }
        else 
        {
            editButton.setEnabled(false);
            restoreDefaultButton.setEnabled(false);
        }
        
            
        if (!workingConfig.isProtected() && 
            (workingConfig.getDefaultValue() == null || 
             workingConfig.getCurrentValue() != null))
        {
            addButton.setEnabled(true);
            selectButton.setEnabled(true);
            unselectButton.setEnabled(true);
            
            // Enable delete button if at least one row of the available table is selected
            if(aRow > 0) 
            { 
                deleteButton.setEnabled(true); 
            }
            else 
            {
                deleteButton.setEnabled(false);
            }
    
            // Move Up and Move Down need a multi-row parameter and exactly one row selected in the
            // selected table.
            if(workingConfig.isMultiRow() && sRow == 1) 
            { 
                moveUpButton.setEnabled(true); 
                moveDownButton.setEnabled(true); 
            }
            else
            {
                moveUpButton.setEnabled(false); 
                moveDownButton.setEnabled(false); 
            }
    
            if (workingConfig.isMultiRow()) 
            { 
                resetOrderButton.setEnabled(true); 
            }
            else
            {
                resetOrderButton.setEnabled(false); 
            }
        }
        else 
        {
            addButton.setEnabled(false);
            deleteButton.setEnabled(false);
            selectButton.setEnabled(false);
            unselectButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            resetOrderButton.setEnabled(false);
        }
    }
    
    /**
     * Exceptions from setMode and setLayout are discarded, so the scroll pane holding the table is
     * still added.
     */
    private ConfigurableBean createTablePanel(HeaderGrid table)
    {
        ConfigurableBean panel = new ConfigurableBean(); 
        try
        {
            panel.setMode(6);
            panel.setLayout(new BorderLayout( 0, 0));
        } 
        catch (Exception x){}
        
        ScrollPane2 scroll = new ScrollPane2();
        scroll.add(table);
        panel.add(scroll);

        return panel;
    }
        
    /**
     * Access uses setActionEnabled, which is separate from the setEnabled calls in
     * updateButtonStates. Edit is never action-disabled here: without access it is relabelled
     * View. OK and Cancel are not touched.
     */
    private void applyAccess()
    {
        addButton.setActionEnabled(host.hasAccess());
        if(host.hasAccess())
        {
            editButton.setLabel("Edit");
        }
        else
        {
            editButton.setLabel("View");
        }
        
        deleteButton.setActionEnabled(host.hasAccess());
        selectButton.setActionEnabled(host.hasAccess());
        unselectButton.setActionEnabled(host.hasAccess());
        moveUpButton.setActionEnabled(host.hasAccess());
        moveDownButton.setActionEnabled(host.hasAccess());
        resetOrderButton.setActionEnabled(host.hasAccess());
        restoreDefaultButton.setActionEnabled(host.hasAccess());
    }

    /**
     * The same message is set on the nine buttons that applyAccess handles, Edit included.
     */
    private void setNoRightsTooltips()
    {
        String msg = "You do not have sufficient rights to make changes on this panel.";
        addButton.setMessage(msg);
        editButton.setMessage(msg);
        deleteButton.setMessage(msg);
        selectButton.setMessage(msg);
        unselectButton.setMessage(msg);
        moveUpButton.setMessage(msg);
        moveDownButton.setMessage(msg);
        resetOrderButton.setMessage(msg);
        restoreDefaultButton.setMessage(msg);
    }
}
