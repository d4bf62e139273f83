/*
 * Shows each IGMP static group of each IGMP interface as a table row (interface name, group
 * address) and lets the user add, edit or delete those groups. prepare rebuilds the table from the
 * device's IGMP feature. Each row keeps its IgmpInterface as the value of column 0, and edit, save
 * and delete read it back to change that interface's static-group list directly. Add and edit
 * share one IgmpStaticGroupEditor that is built on first use and shown in a dialog, and each
 * accepted change turns on the apply button, which prepare leaves off.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class IgmpStaticGroupPanel2 extends ChangeApplier implements ActionListener, ItemListener
{
    /**
     * Root panel handed out by getView; its buttons and table are wired to this object in
     * initListeners, which the constructor calls.
     */
    private JoinGroupsPanel view = new JoinGroupsPanel();
    /**
     * Dialog fields for the editor, created together with groupEditor on the first add or edit;
     * saveGroup reads the chosen interface and address from it.
     */
    private InterfaceGroupPanel groupModel;

    /**
     * Null until the first add or edit, then reused for every later dialog so its mode and loaded
     * values carry over into saveGroup.
     */
    private IgmpStaticGroupEditor groupEditor;

    /** editor modes */
    public final static int MODE_ADD    = 0;
    public final static int MODE_EDIT   = 1;

    public static final IpAddress BASE_MULTICAST_ADDRESS = new IpAddress("224.0.0.0");
    public static final IpAddress RESERVED_MULTICAST_ADDRESS = new IpAddress("240.0.0.0");
    public static final IpAddress FIRST_NONLINK_LOCAL_ADDRESS = new IpAddress("224.0.1.0");

    /**
    * Construct the panel
    */
    public IgmpStaticGroupPanel2( BasePanel2 parent )
    {
        super( parent );
        initListeners();
    }

    protected void initListeners() {
        view.addButton.addActionListener( this );
        view.editButton.addActionListener( this );
        view.deleteButton.addActionListener( this );
        view.groupTable.addItemListener(this);
        view.groupTable.setSelectionMode( 1 );
        view.groupTable.forwardButtonEvents(view.editButton);
    }

	public Panel getView() {
		return view;
	}

	public void prepare() {
        Enumeration groups = null;
        int iface = 0;
        int row= 0;

        /* remove any table entries */
        view.groupTable.setRowCount( 0 );

        // Walks each IGMP interface; row keeps counting across interfaces, so the groups of later
        // interfaces follow those of earlier ones with no gaps.
        Enumeration ifEnum = AppContext.getDevice().getPoolConfig().getIgmpComponent().getFeature().valueEnumerator();

        while ( ifEnum.hasMoreElements() ) 
        {
            IgmpInterface id = ( IgmpInterface )ifEnum.nextElement();
            groups = null;
            // Null interfaces are skipped and add no rows.
            if ( id != null )
            {
                groups = id.getStaticGroups().elements();
                for ( ; groups.hasMoreElements() ; row++ )
                {
                    fillRow( row, id, ( String )groups.nextElement() );
                }
            }
            iface++;
        }

        /* finish filling in the table */
        if ( row > 0 )
        {
            // Column widths are only spread when at least one row was written.
            view.groupTable.distributeColumnWidths();
        }
        updateButtons();

        // nothing has changed yet, so disable the apply button
        getPrimaryButton().setEnabled(false);
    }


    /**
     * Column 0 shows the interface name but carries the IgmpInterface itself as its cell value,
     * which editGroup, saveGroup and removeGroup read back with cellValue; column 1 holds the
     * group address as text.
     */
    private void fillRow( int row, IgmpInterface id, String group) {
        view.groupTable.setCell( row, 0, id.getInterface().getName(), id );
        view.groupTable.setCell( row, 1, (Object) group);
    }

    public void actionPerformed( ActionEvent evnt ) {
        // Determine the event source
        Object eventSource = evnt.getSource();
        if ( eventSource == view.addButton ) {
            onAdd( evnt );
        } else if ( eventSource == view.editButton ) {
            onEdit( evnt );
        } else if ( eventSource == view.deleteButton ) {
            onRemove( evnt );
        }
        // Runs after every button so Edit and Delete follow the new row count and selection.
        updateButtons();
    }

    private boolean isMulticastEnabled() {
        return AppContext.getDevice().getPoolConfig().isMulticastRouting();
    }

    private void onAdd( ActionEvent evnt ) {
        editGroup( MODE_ADD );
    }

    private void onEdit( ActionEvent evnt ) {
        int selectedRow = view.groupTable.getSelectedRow();
        // Acts only when a row is selected and its interface cell has text.
        if (selectedRow >= 0) {
            if (view.groupTable.cellText(selectedRow, 0) != null) {
                editGroup( MODE_EDIT);
            }
        }
    }

    private void onRemove( ActionEvent evnt ) {
        int selectedRow = view.groupTable.getSelectedRow();
        if (selectedRow >= 0) {
            if (view.groupTable.cellText(selectedRow, 0) != null) {
                removeGroup();
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    /**
     * Add mode loads the editor with a null interface and group; edit mode loads the selected
     * row's IgmpInterface and group text. The table and device data change only when the dialog
     * ends with OK and the editor reports changes.
     */
    private void editGroup( int mode ) {
        String title = null;        
        int row = 0;
        IgmpInterface id = null;
        String group = null;        
        if (groupEditor == null) {
             groupModel = new InterfaceGroupPanel();
             groupEditor = new IgmpStaticGroupEditor(groupModel);
        }
        if ( mode == MODE_EDIT ) {
                /* edit an existing entry */
            title = "Edit IGMP Static Group";
            row = view.groupTable.getSelectedRow();
            id = ( IgmpInterface )view.groupTable.cellValue( row, 0 );
            group = view.groupTable.cellText( row, 1 );            
        } else {
            title = "Add IGMP Static Group";
            id = null;
            group = null;
        } 
        groupEditor.load(id, group);
        if(FrameDialog.showDefaultDialogNoParentNoHelp(title, groupModel, groupEditor) 
                       == FrameDialog.RESULT_OK) {            
            if ( groupEditor.hasChanges()){                
                saveGroup();
                getPrimaryButton().setEnabled(true);
            }
        }        
    }


    /**
     * The target row comes from the editor's own mode. An edit removes the old group from the old
     * row's interface and reuses that row; an add writes at getRowCount(), one past the last row.
     * With 3 rows, an add fills row 3, while editing row 1 overwrites row 1. The group is then
     * added to the interface chosen in the dialog, which may differ from the old one, using the
     * trimmed address text.
     */
    private void saveGroup(){
        int row = 0;
        int size = 0;
        IgmpInterface id = null;
        row = view.groupTable.getSelectedRow();
        size = view.groupTable.getRowCount();
        id = null;
        if ( groupEditor.getMode() == MODE_EDIT )
        {
            /* drop the old group; the new one takes over its row */
            id = ( IgmpInterface ) view.groupTable.cellValue( row, 0 );
            id.removeStaticGroup( view.groupTable.cellText( row, 1 ) );
            size = row;
        }

        id = AppContext.getDevice().getPoolConfig().getIgmpComponent().getFeature().getInterfaceByName(groupModel.interfaceChoice.getSelectedItem());
        id.addStaticGroup( groupModel.groupAddressField.getText().trim() );
        fillRow( size, id, groupModel.groupAddressField.getText().trim() );
        view.groupTable.selectRow( size );
        return;
    }

    /**
     * Takes the group off the row's IgmpInterface before dropping the row, then keeps a selection
     * at the same index, or at the previous one when the last row went. With 3 rows and row 2
     * removed, 2 rows remain, 2 + 1 > 2, so row 1 is selected.
     */
    public void removeGroup()
    {
        int row = 0;
        row = view.groupTable.getSelectedRow();
        if ( row >= 0 )
        {
            ( ( IgmpInterface)view.groupTable.cellValue( row, 0 ) ).
                removeStaticGroup( view.groupTable.cellText( row, 1 ));
            view.groupTable.removeRow( row );
            if ( view.groupTable.getRowCount() > 0 )
            {
                if ( ( row + 1 ) > view.groupTable.getRowCount() )
                {
                    view.groupTable.selectRow( row - 1 );
                }
                else
                {
                    view.groupTable.selectRow( row );
                }
            }
        }
    }

	public void itemStateChanged(ItemEvent e) {
		updateButtons();
	}

    public void reset()
    {
    }

    /**
     * Decide the states of deleteButton and editButton.
     */
    public void updateButtons() {
        // Edit and Delete need both a non-empty table and a selected row; getSelectedRow gives -1
        // when none is selected.
        if (view.groupTable.getRowCount() == 0) {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
        } else if (view.groupTable.getSelectedRow() != -1) {
            view.deleteButton.setEnabled(true);
            view.editButton.setEnabled(true);
        } else {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
        }
    }

    /**
     * Offers to enable multicast routing when it is off.
     */
    public boolean isBusy() {
        // Asks only when multicast routing is off; Yes turns it on in the pool config, any other
        // answer leaves it off. The method returns true either way.
        if (!isMulticastEnabled()) {
            String message = "Multicast routing is not enabled on your " +
                             AppContext.getDevice().getPlatformName() +
                             ". Do you want to enable it now?";
            int answer = FrameDialog.showLevelMessageWithButtons(
                              CliContext.getFrame(), "Warning", message 
                                                     , 0, "Yes", "No", null, null, null);

	        if (answer == FrameDialog.RESULT_OK) {
	          // want to enable
    	        AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
	        }
        }
        return true;
    }
}
