/*
 * Shows and edits the bidirectional PIM neighbour filter entries of the current device as a flat
 * table, with one row for each access-list entry of each PIM interface that names a filter list.
 * onOpen pulls the interface table from the device, and the table model flattens it into FilterRow
 * pairs of interface and entry. The button handlers open a shared dialog editor and pass its
 * validated result back through the model. The model's insertRow, setRow and removeRow write each
 * change into the device's access lists before changing the visible rows, so the table and the
 * configuration move together. onOpen must run before an add or insert, because those also add the
 * interface to the filters field it sets.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.pdmdata.multicast.PimInterface;
import com.cisco.pdm.pdmdata.multicast.PimInterfaceTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for configuring PIM bidirectional neighbour filter entries.
 */
public class BidirNeighbourFilterPanel
	extends PanelController
	implements
	ActionListener,
	ListSelectionListener
{
	/**
	 * View displaying the neighbour filter table and its buttons.
	 */
	public BidirNeighborFilterPanel view;

	/**
	 * Created together on the first editEntry call and reused by every later dialog.
	 */
	private BidirFilterEntryEditor editor = null;
	private NeighborFilterEntryForm entryPanel = null;
	public int rowIndex = 0;

	/**
	 * These codes choose both the dialog title in editEntry and the change applyChange makes to
	 * the access list.
	 */
	public static final int ADD = 1;
	public static final int EDIT = 2;
	public static final int INSERT = 3;
	public static final int DELETE = 4;

	private BidirFilterTableModel tableModel;

	/**
	 * Null until loadFilters runs; editEntry adds the interface of each added or inserted entry to
	 * it.
	 */
	private PimInterfaceTable filters;

	public BidirNeighbourFilterPanel(TabPage parent, ManagerApplet applet)
	{
		super(parent, applet);
		view = new BidirNeighborFilterPanel();

		// Widths follow the column order Interface, Action, Network Address, Netmask.
		view.table.setColumnWidths(110, 83, 140, 110);
		// Sorting stays off so a view row index matches the model row index, which insert-before
		// and edit rely on to find the right entry.
		view.table.setSortingEnabled(false);

		tableModel = new BidirFilterTableModel();
		view.table.setModel(tableModel);

		addListeners();

		// In read-only mode entries can only be viewed.
		if(applet.isReadOnly())
		{
			view.insertButton.setVisible(false);
			view.addButton.setVisible(false);
			// Edit stays visible under the label View, so an entry can still be opened in the
			// dialog.
			view.editButton.setText("View");
			view.deleteButton.setVisible(false);
		}
	}

	private void addListeners()
	{
		view.insertButton.addActionListener(this);
		view.addButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		// An action fired by the table itself is treated as an edit in actionPerformed, but only
		// while a row is selected.
		view.table.addActionListener(this);
		view.table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public Container createContent()
	{
		return view;
	}

	/**
	 * Fetches and remembers the PIM interface table of the current device.
	 */
	protected PimInterfaceTable loadFilters()
	{
		filters = MainFrameController.currentDevice().getMulticastRouting().getInterfaces().getInterfaceTable();
		return filters;
	}

	@Override
	public void onOpen()
	{

		// Rows are rebuilt from the current device each time the panel opens. The first row is
		// selected so the row buttons start enabled whenever there are entries.
		tableModel.loadFilters(loadFilters());
		view.table.setModel(tableModel);
		if (view.table.getRowCount() > 0)
			view.table.selectRow(0);
		updateButtons();
	}

	private void updateButtons()
	{
		// Insert, edit and delete all need a selected row; add is never disabled here.
		if (view.table.getSelectedRow() >= 0)
		{
			view.insertButton.setEnabled(true);
			view.editButton.setEnabled(true);
			view.deleteButton.setEnabled(true);
		}
		else
		{
			view.insertButton.setEnabled(false);
			view.editButton.setEnabled(false);
			view.deleteButton.setEnabled(false);
		}

	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	public void onUpdate()
	{}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();

		// Edit stays enabled only while a row is selected, so a table action with no selection
		// does nothing.
		if((source == view.editButton) || ((source == view.table) && view.editButton.isEnabled()))
		{
			editEntry(EDIT);
		}
		else if(source == view.addButton)
		{
			editEntry(ADD);
		}
		else if(source == view.insertButton)
		{
			editEntry(INSERT);
		}
		else if(source == view.deleteButton)
		{
			deleteEntry();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent ev)
	{
		updateButtons();
	}

	private void deleteEntry()
	{

		int index = view.table.getSelectedRow();
		if (index >= 0)
		{
			// removeRow also takes the entry out of the device's access list through applyChange.
			tableModel.removeRow(index);
			if (view.table.getRowCount() > 0)
				view.table.selectRow( (index == view.table.getRowCount()) ? index - 1 : index);
		}
		updateButtons();
		getApplyButton().setEnabled(true);
	}

	private void editEntry(int type)
	{
		if (editor == null)
		{
			entryPanel = new NeighborFilterEntryForm();
			editor = new BidirFilterEntryEditor(entryPanel);
		}

		PimInterface neighbour = null;
		AceEntry filter = null;
		AceEntry original = null;
		String title = null;
		switch (type)
		{
			case ADD:
				title = "Add Bidirectional Neighbour Filter Entry";
				break;
			case EDIT:
				title = "Edit Bidirectional Neighbour Filter Entry";
				break;
			default:
				title = "Insert Bidirectional Neighbour Filter Entry";
		}

		// The selected row supplies the interface and entry; with no selection both stay null.
		int index = view.table.getSelectedRow();
		if (index >= 0)
		{
			FilterRow row 					= (FilterRow)tableModel.getRowAt(index);
			neighbour 						= row.neighbour;
			filter 							= row.filter;
		}

		// ADD passes neither value, so the interface combo is free. INSERT passes only the
		// selected interface, so the new entry goes into that interface's list. EDIT passes both.
		editor.load((type == ADD) ? null : neighbour, (type == EDIT) ? filter : null);

		if (FrameDialog.showDialog(title, entryPanel, editor) == FrameDialog.RESULT_OK)
		{
			// isChanged is true whenever no original entry was loaded, so add and insert always
			// take this branch.
			if (editor.isChanged())
			{
				AceEntry 		newFilter 		= editor.getFilter();
				PimInterface 	newNeibghbour 	= editor.getNeighbourEntry();
				switch (type)
				{
					case ADD:
					{
						// Appending at the row count makes insertRow treat the change as ADD.
						index = view.table.getRowCount();
						tableModel.insertRow(index, new FilterRow(newNeibghbour, newFilter));
						filters.add2(newNeibghbour);
					}
					break;

					case EDIT:
						tableModel.setRow(index, new FilterRow(newNeibghbour, newFilter));
						break;

					case INSERT:
					{
						// Inserting at the selected index puts the new entry before the selected
						// row's entry in the same list.
						tableModel.insertRow(index, new FilterRow(newNeibghbour, newFilter));
						filters.add2(newNeibghbour);
					}
					break;
				}
				getApplyButton().setEnabled(true);
			}

			// Reselects the changed row; for an add this is the new last row.
			view.table.selectRow(index);
			// The Apply state finally follows the device's modified flag, replacing the true set
			// above.
			getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
		}

	}

	/**
	 * Holds the dialog state: load fills the form, isActive validates it and builds the entry, and
	 * the getters hand the result back to editEntry.
	 */
	static class BidirFilterEntryEditor
		implements
		ReorderableItems
	{
		private NeighborFilterEntryForm view = null;
		/**
		 * Set by load, then replaced in isActive by the interface looked up from the combo
		 * selection.
		 */
		PimInterface neighbourEntry = null;
		/**
		 * The entry being edited, or null for add and insert.
		 */
		AceEntry originalFilter = null;
		/**
		 * The entry built by the last call to isActive that got past the field checks.
		 */
		AceEntry filter = null;

		public BidirFilterEntryEditor(NeighborFilterEntryForm view)
		{
			this.view = view;

		}

		public PimInterface getNeighbourEntry()
		{
			return neighbourEntry;
		}

		public AceEntry getFilter()
		{
			return filter;
		}

		public boolean isChanged()
		{
			return originalFilter == null ||
				!originalFilter.equals(filter);
		}

		// ReorderableItems interface implementation for provided entry panel

		@Override
		public boolean isActive()
		{
			// Each check runs in order and stops at the first failure with a message and false,
			// which keeps the dialog open.
			String netmask = view.netmaskField.getMaskText().trim();
			String address = view.ipAddressField.getText().trim();

			if (address.length() == 0)
			{
				StandardDialog2.showMessage(this, "The IP Address is not valid. ",
											2);
				view.ipAddressField.selectAll();
				view.ipAddressField.requestFocus();
				return false;
			}

			try
			{
				// The parsed address is discarded; only its NumberFormatException is used as the
				// validity test.
				new com.cisco.pdm.pdmdata.acl.IpAddress(address);
			}
			catch (NumberFormatException nfe)
			{
				StandardDialog2.showMessage(this, "The IP Address is not valid. ",
											2);
				view.ipAddressField.selectAll();
				view.ipAddressField.requestFocus();
				return false;
			}
			if (netmask.length() == 0)
			{
				StandardDialog2.showMessage(this, "The Netmask is not valid. ",
											2);
				view.netmaskField.requestFocus();
				return false;
			}
			else
			{
				try
				{
					new Netmask(netmask);
				}
				catch (NumberFormatException nfe)
				{
					StandardDialog2.showMessage(this, "The Netmask is not valid. ",
												2);
					view.netmaskField.requestFocus();
					return false;
				}
			}
			if (!IpAddress.isInSubnet(address, netmask))
			{
				StandardDialog2.showMessage(this, "Netmask does not match the Group IP address. \n" +
												  "To specify a host, use netmask 255.255.255.255. " +
												  "To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0." ,
												  2);
				view.netmaskField.requestFocus();
				return false;
			}
			String action = (String) view.actionCombo.getSelectedItem();
			String neighbour = (String) view.interfaceCombo.getSelectedItem();
			// The interface comes from the combo's short name, not from the value passed to load.
			neighbourEntry = MainFrameController.currentDevice().getMulticastRouting().getInterfaces().
				getInterfaceTable().findPimInterfaceByShortName(neighbour);
			AclEntryList filterList = null;
			String filterName = "";

			// An empty filter name means the interface has no list yet, so filterList stays null
			// when the entry is created.
			filterName = neighbourEntry.getBidirNeighborFilter();

			if(filterName.compareTo("") != 0)
				filterList = MainFrameController.currentDevice().getAccessListManager().findObject(filterName);

			filter = MulticastRoutingConfig.createAclEntry(filterList, address, netmask, action);


			if(null != filterList)
			{
				// Scans the existing list for the same action, address and mask. The entry being
				// edited is skipped by identity, so saving it unchanged is not reported as a
				// duplicate of itself.
				int size = filterList.getMaxSize();
				for (int i = 0; i < size; i++)
				{
					// reject an entry that already exists in the list
					if(filterList.get(i) == originalFilter) continue;
					String[] oldAce = MulticastRoutingConfig.aclToStrings(filterList.get(i));
					if(oldAce[0].trim().equals(action) && oldAce[1].equals(address) && oldAce[2].equals(netmask))
					{
						StandardDialog2.showMessage(this, "The entry you are trying to create already exists.",
													2);
						return false;
					}
				}
			}

			// warn before the entry is accepted
			if(neighbourEntry.getInterfaceInfo().isManagement())
			{

				// The entry can still be saved on a management interface, but declining the
				// warning keeps the dialog open.
				String catString = MessageFormat.format(
						"Interface {0} does not allow multicast data flow, because it is configured as a " +
						"management interface. \n Nevertheless, this configuration can be saved. " +
						"Do you want to continue?",
						new String[]{neighbourEntry.getInterfaceInfo().getNameIf()});

				if(FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
											"Warning",
											catString,
											0,
											"Yes",
											"No",
											null,
											null,
											null)!=FrameDialog.RESULT_OK)

				{
					return false;
				}

			}

			if(!neighbourEntry.isEnabled())
			{
				// This prompt never blocks acceptance; only the returned option decides whether
				// PIM is switched on for the interface.
				int option = FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
								"Warning",
								"PIM is not enabled on the selected interface. Do you want to enable it now?",
								1,
								"Yes",
								"No",
								null,
								null,
								null);
				if(option == 1)
				{
					neighbourEntry.setEnabled(true);
				}
			}

			return true;
		}

		@Override
		public boolean isCancelAllowed()
		{
			return true;
		}

		@Override
		public String getCaption()
		{
			return "aei_pim_bidir-neighbor-filter_entry";
		}

		/**
		 * Fills the combo with the active units' names and selects the given interface's name, or
		 * the first item when none is given. The address fields come from the parsed entry, where
		 * index 0 is the action, 1 the network and 2 the netmask.
		 */
		public void load(PimInterface neighbour, AceEntry filter)
		{
			String iface = null;
			neighbourEntry = neighbour;
			originalFilter = filter;

			if(null != neighbour)
			{
				iface = neighbour.getInterfaceInfo().getNameIf();
			}

			view.interfaceCombo.removeAllItems();
			FirewallInterface activeUnits[] = MainFrameController.currentDevice().getActiveUnits();
			for (int i = 0; i < activeUnits.length; i++)
			{
				view.interfaceCombo.addItem(activeUnits[i].getNameIf());
			}

			if(null == iface)
			{
				view.interfaceCombo.setSelectedIndex(0);
			}
			else
			{
				view.interfaceCombo.setSelectedItem(iface);
			}

			if(null != filter)
			{
				String[] parsedAce = MulticastRoutingConfig.aclToStrings(filter);

				String netmask 	= parsedAce[2];
	    		String network 	= parsedAce[1];
	    		String action 	= parsedAce[0].trim();

				view.netmaskField.setMaskText(netmask);
				view.ipAddressField.setText(network);
				view.actionCombo.setSelectedItem(action);
			}
			else
			{
				view.netmaskField.setSelectedIndex(0);
				view.actionCombo.setSelectedIndex(0);
				view.ipAddressField.setText("");
			}

			// The interface is locked whenever one was passed, so edit and insert cannot move an
			// entry to another interface's list.
			if(null == neighbour)
			{
				view.interfaceCombo.setEnabled(true);
			}
			else
			{
				view.interfaceCombo.setEnabled(false);
			}
		}
	}


	/**
	 * Table rows are FilterRow objects; every row mutation is written to the device's access lists
	 * before the row vector changes.
	 */
	static class BidirFilterTableModel
		extends
		VectorTableModel
	{
		public static final int INTERFACE_COLUMN = 0;
		public static final int ACTION_COLUMN = 1;
		public static final int NETWORK_COLUMN = 2;
		public static final int NETMASK_COLUMN = 3;

		BidirFilterTableModel()
		{
			setColumnNames("Interface", "Action", "Network Address", "Netmask");
			setColumnClass(ACTION_COLUMN, BOOLEAN_CLASS);
			setColumnClass(NETWORK_COLUMN, STRING_CLASS);
			setColumnClass(NETMASK_COLUMN, STRING_CLASS);
		}

		/**
		 * Clears the rows and adds one row for each entry of each interface's filter list, grouped
		 * by interface in enumeration order. Interfaces with no name, an empty filter name, or a
		 * name with no matching list add no rows.
		 */
		void loadFilters(PimInterfaceTable nfvFilters)
		{
			rows.clear();

			PimInterface 		pimInterface 	= null;
			AceEntry 			aceEntry		= null;

			Enumeration enm = nfvFilters.getValueEnumeration();

			while(enm.hasMoreElements())
			{
				pimInterface = (PimInterface)enm.nextElement();


				if(pimInterface.getInterfaceInfo().getNameIf() != null)
				{

					String filterName = "";
					AclEntryList filterList = null;

					filterName = pimInterface.getBidirNeighborFilter();

					if(filterName.compareTo("") != 0)
					{
						filterList = MainFrameController.currentDevice().getAccessListManager().findObject(filterName);

						if(null != filterList)
						{
							for (int i = 0; i < filterList.getMaxSize(); i++)
							{
								aceEntry = filterList.get(i);
								rows.addElement(new FilterRow(pimInterface, aceEntry));
							}
						}
					}
				}
			}
		}

		@Override
		public void insertRow(int index, Object obj)
		{
			FilterRow fr = (FilterRow) obj;
			// An index at or past the end is an append (ADD); any other index inserts before the
			// row currently there. applyChange runs before super.insertRow, so getRowAt(index)
			// still returns the old row.
			if (index >= getRowCount())
				applyChange(BidirNeighbourFilterPanel.ADD, fr, null);
			else
				applyChange(BidirNeighbourFilterPanel.INSERT, fr, (FilterRow) getRowAt(index));
			super.insertRow(index, obj);
		}

		@Override
		public void setRow(int row, Object obj)
		{
			FilterRow frFrom = (FilterRow) obj;
			FilterRow frTo = (FilterRow) getRowAt(row);
			// The new row is passed as fromRow and the current row as toRow.
			applyChange(BidirNeighbourFilterPanel.EDIT, frFrom, frTo);
			super.setRow(row, obj);

		}

		@Override
		public void removeRow(int row)
		{
			// The row is read before super.removeRow drops it.
			FilterRow frDel = (FilterRow) getRowAt(row);
			applyChange(BidirNeighbourFilterPanel.DELETE, frDel, null);
			super.removeRow(row);
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			FilterRow fr = (FilterRow) getRowAt(row);
    		String[] parsedAce = MulticastRoutingConfig.aclToStrings(fr.filter);

			switch (col)
			{
				case INTERFACE_COLUMN:
					return fr.neighbour.getInterfaceInfo().getNameIf();
				case ACTION_COLUMN:
					return parsedAce[0];
				case NETWORK_COLUMN:
					return parsedAce[1];
				case NETMASK_COLUMN:
					return parsedAce[2];
			}
			return "";
		}

		/**
		 * Finds the list named by fromRow's interface and applies one change to it. ADD and INSERT
		 * create a new list when none exists.
		 */
		private void applyChange(int action, FilterRow fromRow, FilterRow toRow)
		{
			Firewall firewall = MainFrameController.currentDevice();
			PimInterface neighbour = fromRow.neighbour;
			AceEntry 	filter = fromRow.filter;
			String 		filterName 	= "";
			AclEntryList filterList = null;
			AceEntry 	   toFilter = null;

			if(toRow != null) toFilter = toRow.filter;

			filterName = neighbour.getBidirNeighborFilter();

			if(filterName.compareTo("") != 0)
				filterList = firewall.getAccessListManager().findObject(filterName);

			if (action == BidirNeighbourFilterPanel.DELETE)
			{
				filterList.remove(filter);
				// When the list becomes empty, the interface's filter name is cleared, so the next
				// add creates a fresh list.
				if(filterList.getMaxSize() == 0) neighbour.setBidirNeighborFilter("");

			}
			else if (action == BidirNeighbourFilterPanel.EDIT)
			{
				String[] fromParsedAce = MulticastRoutingConfig.aclToStrings(filter);
				String[] toParsedAce = MulticastRoutingConfig.aclToStrings(toFilter);

				// Nothing changes when the action, network and netmask strings all match.
				if(fromParsedAce[0].equals(toParsedAce[0]) &&
					fromParsedAce[1].equals(toParsedAce[1]) &&
					fromParsedAce[2].equals(toParsedAce[2]))
					return;

				filterList.replace(filter, toFilter);
				filterList.remove(toFilter);
			}
			else if (action == BidirNeighbourFilterPanel.ADD || action == BidirNeighbourFilterPanel.INSERT)
			{
				if(null!=filterList)
				{

					if(action == BidirNeighbourFilterPanel.ADD)
					{
						filterList.add(filter);
					}
					else // INSERT
					{
						filterList.insertBefore(filter, toFilter);
					}
				}
				else
				{
					// No list yet: a name hint is generated from the interface name, a unique
					// standard list is created from it, linked to the interface, and given the
					// entry.
					String hint = firewall.getFailover().generateName(524288, neighbour.getInterfaceInfo().getNameIf(), false);
					AclEntryList newList = firewall.getAccessListManager().createUniqueObject(hint, AccessListManager.TYPE_STANDARD);
					neighbour.setBidirNeighborFilter(newList.getName());
					newList.add(filter);
				}

			}
		}

	}

	/**
	 * Pairs an interface with one entry of its filter list; the same interface object appears in
	 * as many rows as its list has entries.
	 */
	static class FilterRow
	{
		PimInterface neighbour;
		AceEntry filter;

		FilterRow(PimInterface neighbour, AceEntry filter)
		{
			this.neighbour = neighbour;
			this.filter = filter;
		}
	}

}

