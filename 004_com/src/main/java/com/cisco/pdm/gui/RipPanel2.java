package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.RipConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

/**
 * Apply panel for per-interface RIP entries. Add, edit and delete write straight to the device's
 * getObjectCache() list (the RIP entries), so reset has nothing left to do.
 */
public class RipPanel2
        extends ChangeApplier
    implements ActionListener, ItemListener
{
    /** Interface column index. */
    public static final int COLUMN_INTERFACE = 0;

    /** Action column index. */
    public static final int COLUMN_ACTION = 1;

    /** Version column index. */
    public static final int COLUMN_VERSION = 2;

    /** Auth type column index. */
    public static final int COLUMN_AUTH_TYPE = 3;

    /** Auth key column index. */
    public static final int COLUMN_AUTH_KEY = 4;

    /** Key id column index. */
    public static final int COLUMN_KEY_ID = 5;

    public static final String ACTION_BCAST_DEFAULT_ROUTE = "BCast default route";
    public static final String ACTION_PASSIVE_RIP = "Passive RIP";
    public static final String ACTION_BCAST_AND_PASSIVE = "BCast default route & Passive RIP";

    public static final String AUTH_TYPE_MD5 = "MD5";
    public static final String AUTH_TYPE_TEXT = "Text";

    /**
     * Created on the first add or edit, then reused for all later ones.
     */
    private RipPanel panel = null;
    private RipConfigPanel ripModel = null;
    private RipAuthKeyPanelController ripDialog = null;

    /**
     * RIP configuration panel.
     * @param panel2 the parent panel.
     */
    public RipPanel2( BasePanel2 panel2 ) 
    {
        super( panel2 );
        panel = new RipPanel();

        initTable();
    }

    /**
     * This method initializes the table of RIP routes.
     */
    protected void initTable() 
    {
        String [] colHeaders = {
          "Interface", "Action", "Version", "Auth Type", "Auth Key", "Key ID"
        };

        panel.routeTable.setHeaders( colHeaders );

        final String widths[] = { "75", "200", "50", "70", "90", "50" };
        panel.routeTable.setColumnNames( widths );

        String alignments[] =
        { "Left", "Center",
          "Right", "Center",
          "Left", "Right" };

        try 
        {
            panel.routeTable.setColumnAlignments(alignments);
        }
        catch (PropertyVetoException e) { }

        panel.addButton.addActionListener( this );
        panel.editButton.addActionListener( this );
        panel.deleteButton.addActionListener( this );

        panel.routeTable.addItemListener( this );
    }

    /**
     * Get the view object.
     * @return the view object.
     */
    public Panel getView() 
    {
        return panel;
    }

    /**
     * Synchronize the UI with the data.
     */
    public void prepare() 
    {
        int row = 0;
        
        // Every element of getObjectCache() is cast to RipConfig. Rows keep the enumeration order,
        // because no sort is applied.
        Enumeration authEnum = AppContext.getDevice().getObjectCache().valueEnumerator();

        panel.routeTable.clear();

        while( authEnum.hasMoreElements() ) 
        {
            RipConfig config = ( RipConfig ) authEnum.nextElement();
            fillRow( row++, config );
        }
        
        panel.routeTable.repaint();
        updateButtons();

        getPrimaryButton().setEnabled( false );
        panel.addButton.requestFocus();
    }

    /**
     * Fill the columns in a row.
     * @param row the row index.
     * @param config the RipConfig object.
     */
    private void fillRow( int row, RipConfig config ) 
    {
        // The interface cell carries the RipConfig itself; deleteEntry and showEditDialog read it
        // back from this cell.
        panel.routeTable.setCell( row, COLUMN_INTERFACE, config.getName(), config );
        
        String action;
        // Mode 1 and mode 2 each map to a single action; any other mode is shown as both.
        if (config.getMode() == 1) {
            action = ACTION_BCAST_DEFAULT_ROUTE;
        } else if (config.getMode() == 2) {
            action = ACTION_PASSIVE_RIP;
        } else {
            action = ACTION_BCAST_AND_PASSIVE;
        }
        panel.routeTable.setCell(row, COLUMN_ACTION, (Object) action);
        panel.routeTable.setCell(row, COLUMN_VERSION, (Object) ("" + config.getVersion()));

        // Auth type 2 shows as MD5 and 1 as Text; any other value leaves the cell blank.
        String authType = "";
        if ( 2 == config.getAuthType() ) {
            authType = AUTH_TYPE_MD5;
        } else if (1 == config.getAuthType()) {
            authType = AUTH_TYPE_TEXT;
        }
        panel.routeTable.setCell( row, COLUMN_AUTH_TYPE,  (Object) authType);

        panel.routeTable.setCell( row, COLUMN_AUTH_KEY, (Object) config.getAuthKey());
        
        String keyId = "";
        // The key ID is left blank when the auth type is 0 or the ID is 0, so a 0 is never
        // displayed.
        if (0 != config.getAuthType() && config.getKeyId() != 0 ) {   
            keyId += config.getKeyId();
        }
        panel.routeTable.setCell( row, COLUMN_KEY_ID, (Object) keyId);
    }

    /**
     * Entries are stored as they are edited.
     */
    public void reset()
    {
        // aaaConfig is already current. No action required.
    }

    /**
     * @return always <code>true</code>.
     */
    public boolean isBusy()
    {
        // Always true, so this panel never blocks an apply.
        return true;
    }

    /**
     * Update the state of buttons in the panel.
     */
    public void updateButtons() 
    {
        if (panel.routeTable.getRowCount() == 0) {
            panel.editButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
        } else {
            if( -1 != panel.routeTable.getSelectedRow() ) {
                panel.editButton.setEnabled( true );
                panel.deleteButton.setEnabled( true );
            } else {
                panel.editButton.setEnabled( false );
                panel.deleteButton.setEnabled( false );
            }
        }
    }

    /**
     * Warn the user if an OSPF process is running.
     * @return true if ospf process is active
     */
    public boolean checkOspfConflict() 
    {
        final FirewallConfig device = AppContext.getDevice();
        
        // Platform type 2 skips the OSPF check and never reports a conflict.
        if (device.getPlatformType() == 2) {
            return false;
        }
        
        String[] processList = device.getReferences().getOspfManager().getAllProcessIds();
        boolean conflict = false;
        String ospfMessage = "";

        // Only the cases for one and two process names build a message and set conflict.
        switch (processList.length) {
            case 0:
                break;

            case 1:
                conflict = true;
                ospfMessage = "The OSPF process " + processList[0] +
                    " is running. You may not run RIP if an OSPF" +
                    " process is running.";
                break;

            case 2:
                conflict = true;
                ospfMessage = "The OSPF processes " + processList[0] +
                    " and " + processList[1] +
                    " are running. You may not run RIP if an OSPF" +
                    " process is running.";
                break;

            default:
                break;
        }

        if (conflict) {
            PromptDialog.displayMessage( panel, ospfMessage, 2);
        }

        return conflict;
    }

    /**
     * Delete the selected entry.
     */
    public void deleteEntry() 
    {
        RipConfig config = null;
        int row = panel.routeTable.getSelectedRow();

        if( row >= 0 ) {
            config = ( RipConfig ) panel.routeTable.cellValue( row, COLUMN_INTERFACE );
        }

        if( null == config ) {
            return;
        }

        FirewallConfig device = AppContext.getDevice();
        // The entry is removed from the config while its row still exists; the row is removed
        // next.
        device.getObjectCache().removeObject( config );

        // If there is another row to select,
        // select it.
        panel.routeTable.removeRow(row);
        int last = panel.routeTable.getRowCount();

        // Keep a selection after deleting: the row now at the same index, or the previous one when
        // the last row was deleted. For example, deleting row 2 of 3 leaves 2 rows, so row 1 is
        // selected.
        if (last > 0) {
            if (row+1 > panel.routeTable.getRowCount()) {
                panel.routeTable.selectRow( row-1 );
            } else {
                panel.routeTable.selectRow( row );
            }
        }
        updateButtons();
    }

    /**
     * Save any pending dialog to the config object.
     */
    public void saveNewEntry() {
        // The row comes from the current selection. Mode 0 (add) replaces it with a newly inserted
        // last row; otherwise the selected row is overwritten.
        int row = panel.routeTable.getSelectedRow();
        RipConfig config = ripDialog.applyPendingKey();

        if (ripDialog.getMode() == 0) {
            row = panel.routeTable.getRowCount();
            panel.routeTable.insertRowSelect(row, true);
        }

        FirewallConfig device = AppContext.getDevice();
        device.getObjectCache().add(config);

        fillRow(row, config);
    }


    /**
     * Handle action events and dispatch them to the correct method.
     * @param event is the ActionEvent whose source we check and
     *     dispatch inside this method
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        
        if (source == panel.addButton) {
            onAdd( event );
        }
        else if (source == panel.editButton) {
            onEdit( event );
        }
        else if( source == panel.deleteButton) {
            onDelete( event );
        } 
    }

    /**
     * Handle the Add button.
     * @param event the button event
     */
    private void onAdd( ActionEvent event ) 
    {
        // Adding is refused while the OSPF check reports a conflict; editing is not checked.
        if ( !checkOspfConflict() ) {
            showEditDialog(0);
        }
    }

    /**
     * Handle the Edit button.
     * @param event the button event
     */
    private void onEdit( ActionEvent event ) 
    {
        // Requires a selected row whose interface cell holds a value.
        if( panel.routeTable.getSelectedRow() >= 0
            && null != panel.routeTable.cellValue(
            panel.routeTable.getSelectedRow(), COLUMN_INTERFACE ) ) 
        {
            showEditDialog(1);
        }
    }

    /**
     * Handle the Delete button.
     * @param event the button event
     */
    private void onDelete( ActionEvent event ) {
        if( panel.routeTable.getSelectedRow() >= 0
            && null != panel.routeTable.cellValue(
            panel.routeTable.getSelectedRow(), COLUMN_INTERFACE ) ) {
        
            deleteEntry();

            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Show the add or edit dialog.
     * @param mode 1 to edit the selected entry, otherwise add a new one
     */
    private void showEditDialog(int mode) {
        // Built once; the same model and controller serve every later add and edit.
        if (ripDialog == null) {
            ripModel = new RipConfigPanel();
            ripDialog = new RipAuthKeyPanelController(ripModel);
        }

        String title = "";
        RipConfig config = null;
        
        // Mode 1 edits the selected entry. For an add, config stays null and setKey(null) starts
        // the dialog blank.
        if (mode == 1) {
            title = "Edit RIP Configuration";
            int row = panel.routeTable.getSelectedRow();
            config = (RipConfig)panel.routeTable.cellValue(row, COLUMN_INTERFACE);
        }
        else {
            title = "Add RIP Configuration";
        }

        ripDialog.setKey(config);

        // Changes are saved only when the dialog returns 1 and has pending changes. Otherwise the
        // list and the table stay untouched.
        if ( FrameDialog.showDefaultDialogNoParentNoHelp(title, ripModel, ripDialog) ==
                   1 && ripDialog.hasPendingChanges()) {
            // Put changes into config.
            saveNewEntry();
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Update the buttons when the table selection changes.
     * @param event the item event
     */
    public void itemStateChanged(ItemEvent event) {
        updateButtons();
    }
}
