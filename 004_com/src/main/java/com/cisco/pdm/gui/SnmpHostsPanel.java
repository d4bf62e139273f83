/*
 * Edits the device's SNMP settings: community, contact, location and listen port fields, plus a
 * table of host entries in which each row carries its SnmpHostConfig. prepare copies the
 * SnmpConfig from the device references into the fields and table, disabling the primary button.
 * The add, edit and delete handlers change that SnmpConfig at once and refill the affected row,
 * enabling the primary button. reset writes the four fields back, while isBusy validates them and
 * returns false on the first failure. The traps button opens a separate dialog that only enables
 * the primary button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class SnmpHostsPanel extends ChangeApplier
        implements ActionListener, ItemListener
{
    private SnmpPanel panel = new SnmpPanel();

    /**
     * Each constant below takes the counter and increments it during static initialisation, so
     * COLUMN_ENTRY is 0 through COLUMN_UDP_PORT 5; moving a line renumbers the columns, and the
     * header, width and alignment arrays must follow the same order.
     */
    private static int columnCounter = 0;

    private static final int COLUMN_ENTRY = columnCounter++;
    private static final int COLUMN_ADDRESS = columnCounter++;
    private static final int COLUMN_COMMUNITY = columnCounter++;
    private static final int COLUMN_VERSION = columnCounter++;
    private static final int COLUMN_POLL_TRAP = columnCounter++;
    private static final int COLUMN_UDP_PORT = columnCounter++;

    /**
    * Create a new SNMP hosts configuration panel.
    */
    public SnmpHostsPanel( BasePanel2 panel2 ) 
    {
        super( panel2 );
        initTable();
    }

    /**
    * Initialize the table.
    */
    public void initTable() 
    {
        String[] labels = new String[]
        {
            "Interface",
            "IP Address",
            "Community String",
            "SNMP Version",
            "Poll/Trap",
            "UDP Port",
        };

        String[] columnAlignments = new String[]
        {
            "Left",
            "Left",
            "Left",
            "Left",
            "Left",
            "Right",
        };

        // Six widths, one per column in index order, passed through setColumnNames.
        String[] colWidths = new String[] {"55", "100", "104", "84", "60", "58"};
        panel.stationList.setColumnNames(colWidths);
        // The IP address column is the table's default sort column, matching the sort prepare
        // applies after refilling.
        panel.stationList.sortByDefault(COLUMN_ADDRESS);
        panel.stationList.setHeaders(labels);
        try {
            panel.stationList.setColumnAlignments(columnAlignments);
        } catch (PropertyVetoException e) { }

        panel.communityField.setLinkedButton(getPrimaryButton());
        panel.contactField.setLinkedButton(getPrimaryButton());
        panel.locationField.setLinkedButton(getPrimaryButton());
        panel.portField.setLinkedButton(getPrimaryButton());

        panel.trapsButton.addActionListener( this );

        // Item events from the table only refresh buttons; itemStateChanged treats item events
        // from any other source as an edit.
        panel.stationList.addItemListener( this );
        panel.addStationButton.addActionListener( this );
        panel.editStationButton.addActionListener( this );
        panel.deleteStationButton.addActionListener( this );

        panel.stationList.forwardButtonEvents(panel.editStationButton);
    }

    /**
    * Load the SNMP configuration into the data model.
    */
    public void reset() 
    {
        SnmpConfig snmpConfig = AppContext.getDevice().getReferences().getSnmp();
        String community = panel.communityField.getTrimmedText();
        // Example: nothing stored and "abc" typed means hosts with a blank community get "abc"
        // before the new value is saved; once a community was stored, hosts keep theirs.
        if (snmpConfig.getCommunity().length() <= 0 && community.length() > 0)
        {
            // No community was previously set, so we can fill in any existing hosts
            // that don't yet have community strings.
            fillMissingAddresses(community);
        }
        snmpConfig.setCommunity(community);
        snmpConfig.setLocation(panel.locationField.getTrimmedText());
        snmpConfig.setContact(panel.contactField.getTrimmedText());
        // 161 is stored when the field is blank; any other text goes through Integer.parseInt,
        // which throws for non-numeric input, and the port check in isBusy is the only check this
        // class makes before that.
        int port = 161;
        if (panel.portField.getTrimmedText().length() > 0) {
            port = Integer.parseInt(panel.portField.getTrimmedText());
        }
        snmpConfig.setListenPort(port);
    }

    /**
    * Fill in the community string for existing hosts that have none.
    */
    private void fillMissingAddresses(String community) 
    {
        // Each SnmpHostConfig kept in the ENTRY column is modified directly, and then its row is redrawn
        // to show the new community.
        int rows = panel.stationList.getRowCount();
        // Every row is written by fillRow, so each ENTRY cell holds the SnmpHostConfig cast here.
        for (int i = 0; i < rows; i++) 
        {
            SnmpHostConfig host = (SnmpHostConfig)panel.stationList.cellValue(i, COLUMN_ENTRY);
            String hostCommunity = host.getCommunity();
            if (hostCommunity == null || hostCommunity.length() <= 0)
            {
                host.setCommunity(community);
                fillRow(i, host);
            }
        }
    }

    /**
    * Load the data into the view.
    */
    public void prepare() 
    {
        SnmpConfig snmpConfig = AppContext.getDevice().getReferences().getSnmp();

        panel.communityField.setText( snmpConfig.getCommunity() );
        panel.contactField.setText( snmpConfig.getContact() );
        panel.locationField.setText( snmpConfig.getLocation() );
        panel.portField.setText( String.valueOf(snmpConfig.getListenPort()) );

        Enumeration managers = snmpConfig.elements();
        int row = 0;

        // Rows are rewritten from index 0 in the enumeration order and then sorted by address, so
        // a row index does not match the host's position in SnmpConfig.
        panel.stationList.clear();
        while (managers.hasMoreElements()) 
        {
            SnmpHostConfig host = (SnmpHostConfig) managers.nextElement();
            fillRow( row++, host );
        }

        panel.stationList.sortBy( COLUMN_ADDRESS, true );
        panel.stationList.repaint();

        updateButtons();
        // Disabled last, after fields and table are refilled, so the freshly loaded state counts
        // as unchanged.
        getPrimaryButton().setEnabled(false);
        panel.communityField.requestFocus();
    }

    /**
    * Load the fields into a row in the table.
    * @param row the row index
    * @param host the SnmpHostConfig  information
    */
    private void fillRow( int row, SnmpHostConfig host ) 
    {
        // The six setCell calls are wrapped in setUpdating. The ENTRY cell shows the host name and
        // carries the SnmpHostConfig itself, which the other methods read back by row.
        panel.stationList.setUpdatesSuspended(true);
        panel.stationList.setCell( row, COLUMN_ENTRY,  host.getHost(), host );
        panel.stationList.setCell( row, COLUMN_ADDRESS, (Object) host.getPrincipalText() );
        panel.stationList.setCell( row, COLUMN_COMMUNITY, (Object) host.getCommunity() );
        panel.stationList.setCell( row, COLUMN_VERSION, (Object) host.getVersion() );
        panel.stationList.setCell( row, COLUMN_POLL_TRAP, (Object) host.getNotifyType() );
        panel.stationList.setCell(row, COLUMN_UDP_PORT, (Object) host.getUdpPortText() );
        panel.stationList.setUpdatesSuspended(false);
    }

    /**
    * Get the user interface view for this panel.
    */
    public Panel getView() {
        return panel;
    }


    /**
     * Validate the community, contact, location and port fields.
     * @return <code>true</code> if all fields are valid.
     */
    public boolean isBusy()
    {
        // The checks run in order and stop at the first failing field, so later fields are left
        // unchecked while an earlier one is invalid.
        if (!FeatureFlags.validateTextInput((Object) panel, (Component) panel.communityField, 32, 5)) {
            return false;
        }

        if (!FeatureFlags.validateTextInput((Object) panel, (Component) panel.contactField, 127, 1)) {
            return false;
        }
        
        if (!FeatureFlags.validateTextInput((Object) panel, (Component) panel.locationField, 127, 1)) {
            return false;
        }

        if (!FeatureFlags.validateTextInput(panel, panel.portField, 161)) {
            return false;
        }
        
        return true;
    }

    /**
	 * Update the state of buttons in the panel.
	 */
    public void updateButtons()
    {
        int rowCount = panel.stationList.getRowCount();

        // With an empty table, Add stays available and Edit and Delete have nothing to act on.
        if ( rowCount == 0) 
        {
            panel.addStationButton.setEnabled(true);
            panel.deleteStationButton.setEnabled(false);
            panel.editStationButton.setEnabled(false);
            return;
        }
        
        // The limit is 32 hosts: 31 rows leaves Add enabled, 32 disables it, and addEntry checks
        // the same limit again.
        if (rowCount < 32) 
        {
            panel.addStationButton.setEnabled(true);
        } else
        {
            panel.addStationButton.setEnabled(false);
        }
        
        int selectedRow = panel.stationList.getSelectedRow();
        if (selectedRow < 0) 
        {
            panel.deleteStationButton.setEnabled(false);
            panel.editStationButton.setEnabled(false);
            return;
        }
        
        panel.deleteStationButton.setEnabled(true);
        panel.editStationButton.setEnabled(true);
    }

    /**
    * Respond to item state changes (primarily selection events).
    */
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        
        // An item event from any control other than the host table marks the page as changed.
        if (source != panel.stationList ) {
            getPrimaryButton().setEnabled(true);
            return;
        }
        
        updateButtons();
    }

    /**
    * Process action events.
    */
    public void actionPerformed( ActionEvent event ) 
    {
        Object source = event.getSource();

        if( source == panel.editStationButton ) 
        {
            editEntry(event);
        } 
        else if( source == panel.addStationButton ) 
        {
            addEntry(event);
        } 
        else if( source == panel.deleteStationButton ) 
        {
            deleteEntry(event);
        }
        else if (source == panel.trapsButton) 
        {
            configureTraps(event);
        }
    }

    /**
    * Add a host entry.
    */
    void addEntry(ActionEvent e) 
    {
        SnmpConfig snmpConfig = AppContext.getDevice().getReferences().getSnmp();
        SnmpHostConfig    host = null;
        SnmpHostAccessPage  dialog;
        int rows = panel.stationList.getRowCount();
        
        dialog = new SnmpHostAccessPage();
        // host is still null here, so the page is given a null entry for an add.
        dialog.setEntry(host);
        
        // A press that reaches here with 32 or more rows returns without showing the dialog.
        if( panel.stationList.getRowCount() < 32 ) 
        {
            String title = "Add SNMP Host Access Entry";
            if ( FrameDialog.showDefaultDialogNoParentNoHelp( 
                                                title, dialog.getPanel(), dialog )
                                            == FrameDialog.RESULT_OK )
            {
                host = dialog.getEntry();
                snmpConfig.addTrapHostConfig( host );
                // rows was counted before the dialog, so the new host is appended one past the
                // last row; with 3 rows it lands at index 3, and the table is not re-sorted.
                fillRow( rows, host);
                panel.stationList.selectRow(rows);  // Select the new row.
                getPrimaryButton().setEnabled( true );
            }
        }
    }

    /**
    * Edit an existing manager.
    */
    void editEntry( ActionEvent e ) 
    {
        SnmpConfig snmpConfig = AppContext.getDevice().getReferences().getSnmp();
        SnmpHostAccessPage dialog = null;
        SnmpHostConfig host = null;

        dialog = new SnmpHostAccessPage();
        int row = panel.stationList.getSelectedRow();
        host = (SnmpHostConfig)panel.stationList.cellValue( row, COLUMN_ENTRY );

        if (host == null) {
            return;
        }

        dialog.setEntry(host);

        String title = "Edit SNMP Host Access Entry";
            
        // The entry is replaced only when the dialog returns 1 and the page reports itself
        // changed.
        if ( FrameDialog.showDefaultDialogNoParentNoHelp( 
                                            title, dialog.getPanel(), dialog )
                                         == FrameDialog.RESULT_OK
             && dialog.isChanged()) 
        {
            SnmpHostConfig editedHost = dialog.getEntry();
            // The old host object is removed and the edited one added instead of being updated in
            // place; refilling the same row index keeps the row where it was.
            snmpConfig.removeTrapHostConfig( host );
            snmpConfig.addTrapHostConfig( editedHost );

            fillRow( row, editedHost );
            panel.stationList.selectRow(row);   // Restore selection after editing.
            getPrimaryButton().setEnabled( true );
        }
    }

    /**
    * Delete the selected entry from the list.
    */
    void deleteEntry(ActionEvent e) 
    {
        SnmpConfig snmpConfig = AppContext.getDevice().getReferences().getSnmp();
        SnmpHostConfig host = null;
        int row = panel.stationList.getSelectedRow();

        if (row >= 0) 
        {
            host = (SnmpHostConfig)panel.stationList.cellValue( row, COLUMN_ENTRY );
        }

        if (host == null ) 
        {
            return;
        }
        
        // The host leaves SnmpConfig before its row is removed, keeping table and config in step.
        snmpConfig.removeTrapHostConfig( host );
        panel.stationList.removeRow(row);
        int rows= panel.stationList.getRowCount();
        // The row that moved into the deleted index is selected, otherwise the new last row:
        // deleting row 2 of 3 selects row 1, deleting row 0 of 3 selects row 0, and deleting the
        // only row selects nothing.
        if (row < rows)
        {
            panel.stationList.selectRow(row);
        }
        else if (rows > 0)
        {
            panel.stationList.selectRow(rows-1);
        }
        getPrimaryButton().setEnabled( true );
        updateButtons();
    }

    /**
    * Handle event from "Trap Configuration" button press.
    */
    void configureTraps( ActionEvent e ) 
    {
        // A new trap panel is built for each press and loads the current settings itself, so edits
        // cancelled earlier do not carry over.
        SnmpTrapPanel snmpTraps = new SnmpTrapPanel();

        // First load the data from the current configuration.
        snmpTraps.loadSettings();

        String title = "SNMP Trap Configuration";
        if ( FrameDialog.showDefaultDialogNoParentNoHelp( 
                                            title, snmpTraps.getPanel(), snmpTraps )
                                        == FrameDialog.RESULT_OK
             && snmpTraps.isChanged())
        {
            // Only OK with reported changes enables apply; a cancelled or unchanged trap dialog
            // leaves the button as it was.
            getPrimaryButton().setEnabled( true );
        }
    }
}
