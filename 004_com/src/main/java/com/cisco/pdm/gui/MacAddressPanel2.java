/*
 * Lets the user edit a device's static MAC address table and the aging time for its dynamic
 * entries, through a table view with Add, Edit and Delete buttons. prepare fills the table from
 * the device's MacAddressTableConfig, storing each NatRule as the value of its interface cell so
 * that later edits and deletes can find it again. Add and Edit open one shared entry dialog, and
 * saveEntry checks the result before it changes both the device table and the row. Delete changes
 * the device table at once. Any table change enables the primary button, isBusy checks the
 * aging-time text, and reset writes that time to the device.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.DisplayOptions;
import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.MacAddressTableConfig;
import com.cisco.pdm.pdmdata.NatRule;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class MacAddressPanel2 extends ChangeApplier
        implements ActionListener, ItemListener
{
    /**
     * Column indexes into view.macTable; the interface column (0) also holds the row's NatRule as
     * its cell value, and the MAC column (1) holds only text.
     */
    private int COL_IFACE = 0;

    private int COL_MAC = 1;

    private MacAddressPanel view;

    private final Dimension DEFAULT_SIZE = new Dimension(600,
            450);

    private StaticMacAddressEntry addDialog;
    
    private InterfaceMacPanel dialogPanel;

    private StaticMacAddressEntry entryDialog;
    
    /**
     * Row that saveEntry writes to; -1 means no row. onEditClicked sets it from the selection, and
     * an add replaces it with the index returned by appendRow.
     */
    private int selectedRow = -1;

    FirewallConfig network;

    private Vector rows;

    private String selectedMac;

    MacAddressTableConfig macTable;
     NatRule macEntry;


    /**
     * True when the dialog was opened by Edit and false when it was opened by Add. saveEntry uses
     * it to choose between replacing and appending, and to let an unchanged MAC pass the duplicate
     * check.
     */
    private boolean editing = true;

    public MacAddressPanel2(BasePanel2 tab)
    {
        super(tab);

        // load gui elements
        view = new MacAddressPanel();

        addDialog = new StaticMacAddressEntry();        
        
        // Add listeners to Table Buttons
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);

        // Any change of the table selection reaches itemStateChanged, which refreshes the Edit and
        // Delete buttons.
        view.macTable.addItemListener(this);
        
        // Sort initially on the interface
        view.macTable.sortByDefault(COL_IFACE);

        view.timeoutField.setLinkedButton(getPrimaryButton());
    }

    public Panel getView()
    {
        return view;
    }

    /**
     * Updates the button states when the table selection changes.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == view.macTable)
        {
            updateButtons();
        }
    }

    /**
     * Reloads the view from the device: the aging time goes into the timeout field, then each
     * entry becomes a row, with index counting up from 0. An exception anywhere in the block is
     * caught and dropped, so the table keeps whatever rows were filled before it.
     */
    public void prepare()
    {
        try
        {
            MacAddressTableConfig macTable = AppContext.getDevice().getReferences().getMacAddressTable();

            view.timeoutField.setText(Integer.toString(macTable.getAgingTime()));
            view.macTable.clear();
            selectedRow = -1;
            int index = 0;           
            Enumeration groups = macTable.valueEnumerator();
            while (groups.hasMoreElements())
            {
                NatRule macEntry = (NatRule) groups.nextElement();
                // The NatRule is kept with the interface text so that cellValue(row, COL_IFACE)
                // can later give back the device entry for that row.
                view.macTable.setCell(index, COL_IFACE,
                        macEntry.getInterfaceName(), macEntry);
                view.macTable.setCell(index++, COL_MAC,
                        (Object) macEntry.getMac());
            }
            view.macTable.repaint();
            updateButtons();
            // A freshly loaded table has nothing to apply, so the primary button stays off until
            // an add, edit or delete turns it on.
            this.getPrimaryButton().setEnabled(false);
            view.addButton.requestFocus();
        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Edit and Delete need a non-empty table and a selected row; in every other case both buttons
     * are disabled.
     */
    public void updateButtons()
    {
        if (view.macTable.getRowCount() == 0)
        {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
        }
        else if (view.macTable.getSelectedRow() != -1)
        {
            view.deleteButton.setEnabled(true);
            view.editButton.setEnabled(true);
        }
        else
        {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == view.addButton)
        {
            onAddClicked(e);
        }
        else if (source == view.editButton)
        {
            onEditClicked(e);
        }
        else if (source == view.deleteButton)
        {
            onDeleteClicked(e);
        }
    }

    /**
     * Clearing the selection and setting selectedRow to -1 and editing to false makes saveEntry
     * append a new row rather than overwrite one.
     */
    public void onAddClicked(ActionEvent e)
    {
        // Nothing is selected for an add
        view.macTable.deselectAll();
        selectedRow = -1;
        editing = false;
        showEntryDialog(null, null, editing);

    }

    /**
     * Creates the entry dialog on first use and reuses it afterwards. For an edit the dialog is
     * loaded with the NatRule of selectedRow, and for an add it is given null. saveEntry runs only
     * when the dialog returns RESULT_OK and reports a change, so a cancel or an untouched dialog
     * leaves both the table and the device unchanged.
     */
    public void showEntryDialog(String iface, String mac, boolean edit)
    {
        if(entryDialog == null)
        {
            entryDialog = new StaticMacAddressEntry();      
            dialogPanel = entryDialog.getPanel();
        }
        
             
        String title = "";
        
        Object obj = null;
        NatRule macEntry = null;
        if (edit)
        {
            macEntry = (NatRule) view.macTable.cellValue(selectedRow,
                    COL_IFACE);
            title = "Edit Static Mac Address Entry";
        }
        else
        {
            macEntry = null;
            title = "Add Static Mac Address Entry";
        }

        entryDialog.setEntry(macEntry);

        int result = FrameDialog.showDefaultDialogNoParentNoHelp(title, dialogPanel, entryDialog);
        if (result == FrameDialog.RESULT_OK && entryDialog.hasChanged())
        {
            saveEntry();
        }
    }

    public void onEditClicked(ActionEvent e)
    {
        // The row and its original MAC are recorded before the dialog opens, because saveEntry
        // compares the new MAC with selectedMac and writes back to selectedRow.
        selectedRow = view.macTable.getSelectedRow();
        editing = true;
        selectedMac = view.macTable.cellText(selectedRow,
                COL_MAC);
        
        showEntryDialog(view.macTable.cellText(selectedRow,
                COL_IFACE), selectedMac, editing); 
        
    }

    /**
     * Removes the selected entry from the device and from the table straight away, without a
     * dialog. It returns with no change when no row is selected or the row's interface cell holds
     * no NatRule.
     */
    public void onDeleteClicked(ActionEvent e)
    {   

        NatRule obj = null;        
        selectedRow = view.macTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            obj = (NatRule) view.macTable.cellValue(selectedRow,
                    COL_IFACE);

        }
        
        if (obj == null)
        {
            return;
        }
        
        // clear the selected row's cells
        view.macTable.setCell(selectedRow, COL_IFACE, "");
        view.macTable.setCell(selectedRow, COL_MAC, "");
        System.out.println(obj.getInterfaceName());
            System.out.println(obj.getMac());
        // Removes the entry from the device table using the NatRule taken from the cell, before
        // the row index is shifted by removeRow.
        AppContext.getDevice().getReferences().getMacAddressTable()
                .removeEntry(obj);
        
        view.macTable.removeRow(selectedRow);

        // Keeps a row selected after the delete. With 3 rows, deleting index 2 leaves 2 rows, and
        // 2 + 1 > 2, so index 1 is selected. Deleting index 0 selects index 0, the row that moved
        // up into its place.
        if (view.macTable.getRowCount() > 0)
        {
            if (selectedRow + 1 > view.macTable.getRowCount())
            {
                // We have deleted the last entry of the list - so select the
                // next preceding entry
                view.macTable.selectRow(selectedRow - 1);
            }
            else
            {
                view.macTable.selectRow(selectedRow);
            }
        }
        
        // Enable the primary button after changing the table.
        getPrimaryButton().setEnabled(true);
        updateButtons();
    }

    /**
     * Takes the edited entry from the dialog and checks it twice, returning early with an error
     * message on either check. First, the interface must not be marked hidden. Second, its MAC
     * must not already be in the device table. Then it adds the pair to the device table, or
     * replaces the old pair, and rewrites the row.
     */
    public void saveEntry()
    {
       
        NatRule macEntry = entryDialog.takeEntry();
        
        String iface = macEntry.getInterfaceName();
        String mac = macEntry.getMac();
        
         // The interface's visibility comes from the AppState sample history registered under
         // interfacePrefix plus the interface name. An interface with no such history is treated
         // as up.
         SampleHistoryBase history = AppState
                .findByName(GraphableInterface.interfacePrefix + iface);
        boolean up = true;
        if (history != null)
        {
            up = ((DisplayOptions) history).isVisible();
            if(up == false) 
            {
                
                                PromptDialog.displayTitledMessage(this , "Error" ,
                                    "Interface " + iface + " is down. You cannot assign MAC Address",
                                    2);
                                return ;
            }   
        }
        
       // Scans every device entry for the new MAC. During an edit that keeps the original MAC
       // (selectedMac), a match is allowed, since the match is the entry being edited. A new MAC,
       // or any MAC on an add, is rejected if any entry already has it.
       Enumeration groups = AppContext.getDevice().getReferences().getMacAddressTable().valueEnumerator();
       String interface1 = new String();
        while (groups.hasMoreElements())
        {
            NatRule macEntry1 = (NatRule)groups.nextElement();
            
            if (macEntry1.getMac().equals(mac) && !(editing && mac.equals(selectedMac)))
            {
                PromptDialog.displayTitledMessage(this, "Error", "MAC Address " + mac + " already exists. Cannot assign this for multiple interfaces",
                                2);
                return;
            }
        }
       
 
        // An add appends an empty row first, so selectedRow points at the row that the setCell
        // calls below fill.
        if (!editing)
        {
            // Create a new row in the mac address table          
            selectedRow = view.macTable.appendRow();
            AppContext.getDevice().getReferences().getMacAddressTable().addEntry(iface, mac);
            view.macTable.scrollTo(selectedRow);
            
        }
        else
        {
            // An edit removes the old interface/MAC pair, read from the row's stored NatRule, and
            // then adds the new pair, so a change of interface, MAC or both is handled the same
            // way.
            NatRule oldEntry = (NatRule)view.macTable.cellValue(selectedRow, COL_IFACE);
            
            AppContext.getDevice().getReferences().getMacAddressTable().removeEntry(oldEntry.getInterfaceName(), 
                    oldEntry.getMac());  
            AppContext.getDevice().getReferences().getMacAddressTable().addEntry( iface, mac);           
            
        }

        // The row now stores the dialog's NatRule, so a later edit or delete of this row works on
        // the new values.
        view.macTable.setCell(selectedRow, COL_IFACE, iface, macEntry);
       view.macTable.setCell(selectedRow, COL_MAC, (Object) mac);
        
        // Enable the primary button only after making changes to the table.
        getPrimaryButton().setEnabled(true);

    }

    /**
     * Returns false after showing a message when the timeout text fails
     * MacAddressTableConfig.isValidAgingTime, and true otherwise.
     */
    public boolean isBusy()
    {
        if (!MacAddressTableConfig.isValidAgingTime(view.timeoutField.getText()))
        {
            PromptDialog
                    .displayMessage(
                            view,
                            "The mac address dynamic entry aging timeout must be between 5 and 720 minutes. ",
                            2);
            return false;
        }
        return true;

    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, so this expects the
     * timeout field to hold a number.
     */
    public void reset()
    {
        // Apply the Aging Time 
        int agingTime = Integer.parseInt(view.timeoutField.getText());
        AppContext.getDevice().getReferences().getMacAddressTable().setAgingTime(agingTime);
        
    }
    public MacAddressPanel getContentPanel()
    {
        return view;
    }
}
