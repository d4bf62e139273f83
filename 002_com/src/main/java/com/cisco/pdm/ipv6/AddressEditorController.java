package com.cisco.pdm.ipv6;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller/Driver
 */
public final class AddressEditorController implements ActionListener, ListSelectionListener
{
	// Column name constants
	private static final String COLUMN_ADDRESS = "Address";
	private static final String COLUMN_POOL   = "ASA Cluster IP Pool";
	private static final String COLUMN_EUI64  = "EUI64";
	private static final String COLUMN_PREFIX_NAME = "Prefix Name";

	// Full column set for different headers
	private static final String[] COLUMNS_FULL    = new String[] {COLUMN_ADDRESS, COLUMN_POOL, COLUMN_EUI64};
	private static final String[] COLUMNS_POOL    = new String[] {COLUMN_ADDRESS, COLUMN_POOL};
	private static final String[] COLUMNS_EUI64   = new String[] {COLUMN_ADDRESS, COLUMN_EUI64};
	private static final String[] COLUMNS_ADDRESS = new String[] {COLUMN_ADDRESS};

	/**
	 * Static, so it is shared by all controllers; each initView rewrites it before reading it, and
	 * the last controller built decides its contents.
	 */
	private static String[] visibleColumns = new String[] {COLUMN_ADDRESS, COLUMN_EUI64, COLUMN_PREFIX_NAME};

	/**
	 * The rows of the table, which is edited by this controller
	 */
	private final List<Ipv6InterfaceAddress> rows = new ArrayList<Ipv6InterfaceAddress>();

	/**
	 * Are we editing an already existing Address LISt or a new one?
	 */
	private final boolean preloaded;

	/**
	 * The list of features of the firewall object we are editing
	 */
	private final Firewall features;

	/**
	 * Flag which selects the reduced column set and editor layout
	 */
	private boolean ipv6Mode;

	/**
	 * Flag which is true if the addresses require an ASA Cluster IP Pool
	 */
	private boolean vtiSupport;

	/**
	 * The list of addresses, which is edited by this controller
	 */
	final Ipv6InterfaceConfig addressList;

	/**
	 * The panel view this controller controls
	 */
	final AddressListPanel panel;

	/**
	 * Model which uses the list of rows to populate the table view
	 */
	final AddressTableModel tableModel;
	
	private boolean hideEui64 = false;

	/**
	 * @param features (Used by the Ipv6AddressController)
	 * @param preloaded If true, the address list is preloaded
	 * @param addressList
	 * @param listPanel
	 */
	public AddressEditorController( AddressListPanel         listPanel,
			                        Ipv6InterfaceConfig      addressList,
			                        boolean                  preloaded,
			                        Firewall                 features,
			                        boolean                  ipv6Mode )
	{
		// Fields must be set before loadExisting and initView, which read preloaded, addressList,
		// ipv6Mode and panel.
		this.panel   = listPanel;
		this.addressList = addressList;
		this.preloaded = preloaded;
		this.features = features;
		this.ipv6Mode = ipv6Mode;
		this.vtiSupport = false;

		// Rows are filled before the model exists, so the first table paint already sees them.
		loadExisting();

		// The model must exist before initView, which installs it on the table and sets its
		// columns.
		tableModel = new AddressTableModel();
		// Starts with only Add enabled, because no row is selected yet.
		setButtonStates( true, false, false );

		initView();
	}

	/**
	 * @param features (Used by the Ipv6AddressController)
	 * @param preloaded If true, the address list is preloaded
	 * @param addressList
	 * @param listPanel
	 */
	public AddressEditorController( AddressListPanel         listPanel,
            Ipv6InterfaceConfig      addressList,
            boolean                  preloaded,
            Firewall                 features,
            boolean                  ipv6Mode, boolean hideEui64 )
	{
		this.panel   = listPanel;
		this.addressList = addressList;
		this.preloaded = preloaded;
		this.features = features;
		this.ipv6Mode = ipv6Mode;
		this.vtiSupport = false;
		// Must be set before initView, which picks the visible columns from it.
		this.hideEui64 = hideEui64;

		loadExisting();

		tableModel = new AddressTableModel();
		setButtonStates( true, false, false );

		initView();
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();

		if ( source == panel.getAddButton() )
		{
			showEditDialog( false );
		}
		else if ( source == panel.getEditButton() )
		{
			showEditDialog( true );
		}
		else if ( source == panel.getDeleteButton() )
		{
			int[] selectedRows = panel.getTable().getSelectedRows();

			if ( selectedRows.length != 0 )
			{
				// Only the first selected row is removed, even when several are selected.
				rows.remove( selectedRows[0] );
				tableModel.fireTableDataChanged();
			}
		}
		else
		{
			// An action fired by the table itself edits the selected row
			if ( source == panel.getTable() )
			{
				// A table action edits the first selected row, the same as the Edit button.
				showEditDialog( true );
			}
		}
	}

	/*
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged( ListSelectionEvent event )
	{
		boolean selected = false;

		if ( panel.getTable().getSelectedRows().length != 0 )
		{
			selected = true;
		}

		// Add stays enabled; Edit and Delete need at least one selected row.
		setButtonStates( true, selected, selected );
	}

	/**
	 * @return TRUE if the list is EMPTY
	 */
	public boolean isEmpty() {
		return rows == null || rows.isEmpty();
	}

	/**
	 * Remove all Address rows 
	 */
	public void clearRows() {
		rows.clear();
	}

	/**
	 * Remove pool name assignments from all rows of the table
	 */
	public void clearPoolNames() {
		for (Ipv6InterfaceAddress address : rows) {
			if (null != address) { // empty check to prevent NullPointerException 
				address.setPoolName(null);
			}
		}
	}

	/**
	 * Clear the modified state from all Ipv6InterfaceAddress objects in the list
	 */
	public void clearModified() {
		for (Ipv6InterfaceAddress address : rows) {
			if (null != address) // empty check to prevent NullPointerException
				address.setModified(false);
		}
	}

	/**
	 * Check for pool name being set - Note: Makes sense only for interfaces which are part of a cluster
	 * 
	 * @return true if all addresses have a valid pool name set -or- for non-cluster interfaces
	 * @return false if pool name has to be but is not set or is not valid
	 */
	public boolean validateEntries() {

		// Checks run only when cluster pools are supported and VTI support is set; otherwise every
		// row passes.
		if (AppState.isClusterPoolSupported()) {
			// Check for pool name being set
			if (vtiSupport) {
				for (Ipv6InterfaceAddress address : rows) {

					// Rows without an address are skipped; the first failing row shows one message
					// and stops the check.
					if (null != address && null != address.getAddress()) {
						if (InputValidator.isNullOrEmpty(address.getPoolName())) {
							String message = "ASA Cluster IP Pool must be provided for IPV6 address " + address.getAddress() + ".";
							MessageDialogs.showMessage(panel, message, 2);
							return false;
						}
					}

					if (null != address && null != address.getAddress()) {
						String poolname = address.getPoolName();
						LocalPoolCollection nps = AsdmMainWindow.getFirePowerDevice().getNatPool();

						// The pool name must be a key of the device's pool collection; an empty
						// name has already been rejected above.
						if (!nps.containsKey(poolname)) {
							MessageDialogs.showGlobalMessage(poolname+" is not a valid IPv6 pool name.", 2);
							return false;
						}

						IpLocalPool pool = nps.get(poolname);
						String addr = address.getAddress().toString();

						// The address and prefix length are passed as text, for example
						// "2001:db8::5" and "64".
						if( !InputValidator.validateInRange(pool, addr, address.getPrefixLength().toString()) ) {
							MessageDialogs.showGlobalMessage(addr + " must be in the same subnet as pool " + poolname + " and be outside of the pool range.", 2);
							return false;
						}
					}
				}
				// Reached only when every row passed; after this, syncTo treats no row as modified
				// and copies none of them onto existing snapshot entries.
				clearModified();
			}
		}

		return true;
	}

	/**
	 * This takes a given Ipv6InterfaceConfig (a snapshot) and updates its address list
	 * with the list managed by this controller
	 * 
	 * @param snapshot
	 * 
	 * @return true if the list was actually modified
	 */
	public boolean syncTo( Ipv6InterfaceConfig snapshot )
	{
		// With a preloaded list the snapshot ends up matching the rows: new rows are added,
		// modified rows are copied over and snapshot entries with no matching row are removed.
		if ( preloaded )
		{
			boolean syncChanges = false;

			// Merge address entries into snapshot
			for ( Ipv6InterfaceAddress address : rows )
			{
				// A match here means the row is updated rather than added, so the matching rule in
				// findAddress decides which rows are treated as new.
				Ipv6InterfaceAddress snapshotAddress = snapshot.findAddress( address );

				if ( snapshotAddress == null )
				{
					// Not in snapshot, just add it.
					snapshot.mergeAddress( address );

					syncChanges = true;
				}
				else
				{
					// Address exists in snapshot, update it if
					// it has been modified on this page.
					if ( address.isModified() )
					{
						// Copy over the information that may have been modified!
						snapshotAddress.setFrom( address );
						// For cluster devices update pool name
						snapshotAddress.setPoolName( address.getPoolName() );
						// Update names of prefixes
						snapshotAddress.setSecondaryAddresses(address.getPrefixNames());
						syncChanges = true;
					}
				}
			}

			// Prune from snapshot any entries that are not present on this page
			boolean found;
			// Entries are removed through the iterator so the set is not changed behind the loop.
			for ( Iterator<Ipv6InterfaceAddress> iter = snapshot.getAddressSet().iterator(); iter.hasNext(); )
			{
				found = false;
				Ipv6InterfaceAddress snapshotAddress = iter.next();

				for ( Ipv6InterfaceAddress address : rows )
				{
					if ( snapshotAddress.isSameAddress( address ) )
					{
						found = true;
						break;
					}
				}

				if ( !found )
				{
					iter.remove();
					syncChanges = true;
				}
			}

			// True only if something was added, copied or removed.
			return syncChanges;
		}
		else
		{
			// No original list given, just merge in any new entries
			for ( Ipv6InterfaceAddress address : rows )
			{
				// Without a preloaded list nothing is pruned, and the result is always true.
				snapshot.mergeAddress( address );
			}
		}

		// Since our list is now merged into given snapshot,
		// it is reported as changed.
		return true;
	}

	/**
	 * Initialise the dialog widgets and layout the panel.
	 */
	private void initView()
	{
		// Runs before the column choice below, which may use visibleColumns.
		if (hideEui64 == true)
		{
			visibleColumns = new String[] {COLUMN_ADDRESS, COLUMN_PREFIX_NAME};
		}
		else
		{
			visibleColumns = new String[] {COLUMN_ADDRESS, COLUMN_EUI64, COLUMN_PREFIX_NAME};
		}
		panel.getAddButton().addActionListener( this );
		panel.getDeleteButton().addActionListener( this );
		panel.getEditButton().addActionListener( this );
		panel.getTable().setSelectionPolicy( 4 );
		panel.getTable().setModel( tableModel );
		// In ipv6Mode the column set depends only on feature 367; otherwise the cluster pool flags
		// are checked first, then feature 331.
		if (ipv6Mode) {
			if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(367)){
				// The column count is set before the names in every branch.
				tableModel.setRowHeightAt(visibleColumns.length);
				tableModel.setColumnNames( visibleColumns );
			} else {
				tableModel.setRowHeightAt(COLUMNS_ADDRESS.length);
				tableModel.setColumnNames( COLUMNS_ADDRESS );
			}
		} else {
			if ( AppState.isClusterPoolWithEui64() ) {
				tableModel.setRowHeightAt(COLUMNS_FULL.length);
				tableModel.setColumnNames( COLUMNS_FULL );
			} else if (AppState.isClusterPoolOnly()) {
				tableModel.setRowHeightAt(COLUMNS_POOL.length);
				tableModel.setColumnNames( COLUMNS_POOL );
			} else {
				if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(331)){
					tableModel.setRowHeightAt(visibleColumns.length);
					tableModel.setColumnNames( visibleColumns );
				} else {
					tableModel.setRowHeightAt(COLUMNS_EUI64.length);
					tableModel.setColumnNames( COLUMNS_EUI64 );
				}
			}
		}

		// Read-only hides Add and Delete; Edit stays and opens the same dialog labelled View.
		if (AsdmMainWindow.getMainWindow().getModel().isReadOnly()) {
			panel.getAddButton().setVisible(false);
			panel.getDeleteButton().setVisible(false);
			panel.getEditButton().setText("View");
		}

		// Listeners are attached last, after the model and columns are in place.
		panel.getTable().getSelectionModel()
				.addListSelectionListener( this );
		panel.getTable().addActionListener( this );
	}

	/**
	 * Shows the dialog to add a new address or, when editing,
	 * to edit the selected row of the table.
	 */
	private void showEditDialog( boolean constructed )
	{
		// Stays null when adding, so the dialog starts empty.
		Ipv6InterfaceAddress address = null;

		Ipv6AddressController addrController;
		if (!hideEui64)
		{
			addrController = new Ipv6AddressController( features, ipv6Mode );
		}
		else
		{
			addrController = new Ipv6AddressController( features, ipv6Mode, hideEui64);
		}
		// Cluster mode is passed on only outside ipv6Mode.
		if (AppState.isClusterPoolSupported()) {
			if (!ipv6Mode) {
				addrController.setClusterMode( vtiSupport );
			}
		}

		if ( constructed )
		{
			// Editing needs a selected row; the Edit button is enabled only while one is selected.
			address = rows
					.get( panel.getTable().getSelectedRows()[0] );
		}

		// Initialise the Ipv6AddressController object with either
		// null or an existing object
		addrController.init( address , constructed, rows, addressList);
		// Display the dialog
		int retv = ConfirmDialog.showDialog(
				constructed ? "Edit IPv6 Address for Interface"
						: "Add IPv6 Address for Interface",
				addrController.getView(), addrController );

		// The table is refreshed only when the dialog returns 1; any other result leaves the view
		// unchanged.
		if ( retv == 1 )
		{
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Setter for VTI support
	 * @param vtiSupport
	 */
	public void setVtiSupport( boolean vtiSupport ) {
		this.vtiSupport = vtiSupport;
	}

	/**
	 * If the address list is a preloaded one, then
	 * copies the addresses from this address list to
	 * the table.
	 */
	private void loadExisting()
	{
		if ( preloaded )
		{
			// When not preloaded, rows stays empty and syncTo only merges new entries.
			for ( Ipv6InterfaceAddress address : addressList.getAddressSet() )
			{
				// Make a copy of the entry.
				rows.add( new Ipv6InterfaceAddress( address ) );
			}
		}
	}

	/**
	 * Set the enabled status of the control buttons
	 * 
	 * @param add
	 * @param edit
	 * @param delete
	 */
	private void setButtonStates( boolean add, boolean edit, boolean delete )
	{
		panel.getAddButton().setEnabled( add );
		panel.getEditButton().setEnabled( edit );
		panel.getDeleteButton().setEnabled( delete );
	}

	/**
	 * reset button states
	 */
	public void resetButtons()
	{
		setButtonStates( true, false, false );
	}

	/**
	 * This is the table model for the address table.
	 * <p>
	 * It maps the rows of the table to the list of rows
	 * managed by this controller.
	 */
	class AddressTableModel extends EntryTableModel<Ipv6InterfaceAddress>
	{
		/*
		 * Overridden
		 * to provide the class of the
		 * columns directly, so jide
		 * can use the most suitable
		 * editor for the columns
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			// The name is looked up through the outer model field, which is this same instance.
			String columnName = tableModel.getColumnName( columnIndex );
			
			if(columnName.equals(COLUMN_PREFIX_NAME)){
				// Matches the Vector that getValueAt returns for this column.
				return Vector.class;
			}
			return String.class;
		}

		@Override
		public EditorContext getEditorContextAt( int rowIndex, int columnIndex )
		{
			String columnName = tableModel.getColumnName( columnIndex );
			if ( columnName.equalsIgnoreCase( COLUMN_EUI64 ))
			{
				// The EUI64 column is declared as String but holds a Boolean, so the check box
				// editor is selected here by name.
				return BooleanCheckBoxCellEditor.CONTEXT;
			}

			return super.getEditorContextAt( rowIndex, columnIndex );
		}

		/*
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		/*
		 * @see
		 * javax.swing.table.TableModel#getValueAt(int,
		 * int)
		 */
		@Override
		public Object getValueAt( int rowIndex,
				int columnIndex )
		{
			// Out-of-range rows give an empty string rather than an exception.
			if ( rowIndex < rows.size() )
			{
				Ipv6InterfaceAddress address = rows.get( rowIndex );

				String columnName = tableModel.getColumnName( columnIndex );

				if ( InputValidator.isNullOrEmpty(columnName) )
				{
					return "";
				}

				// Column names are matched ignoring case.
				if ( columnName.equalsIgnoreCase( COLUMN_ADDRESS ) )
				{
					return address.toString();
				}

				if (columnName.equalsIgnoreCase( COLUMN_POOL ) )	{
					return address.getPoolName();
				}

				if ( columnName.equalsIgnoreCase( COLUMN_EUI64 ) )
				{
					return new Boolean( address.isEui64() );
				}
				
				if ( columnName.equalsIgnoreCase( COLUMN_PREFIX_NAME ) )
				{
					// Hands the table its own Vector, built from the row's prefix names.
					return new Vector<String>( address.getPrefixNames() );
				}
			}

			return "";
		}
	}
}
