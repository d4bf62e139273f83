/*
 * Shows the device's static ARP entries and its ARP timeout in a four-column table, and lets the
 * user add, edit and delete entries through a modal editor that is reused between calls. prepare
 * fills the table from the device's ArpConfig and disables the primary button. Each later add,
 * edit or delete changes both the ArpConfig and the table, then enables that button again. The
 * interface cell of each row holds its ArpEntry as the cell value, and that is how edit, delete
 * and saveEntry find the entry. isBusy checks the timeout text, and reset writes the timeout into
 * the ArpConfig.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.ArpConfig;
import com.cisco.pdm.pdmdata.config.ArpEntry;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public class ArpConfigPanel
	extends ChangeApplier
	implements ActionListener,ItemListener
{
	private ArpEntryPanel arpPanel;
	/**
	 * Numbers the column constants at the end of the class; static initializers run in textual
	 * order, so it is 0 when they start and they get 0, 1, 2 and 3.
	 */
	static int nextColumn = 0;
	
	// local copy of these, so we don't have to keep creating and destroying them
	// from the edit dialog
	private ProxyArpPanel2 editModel;
	/**
	 * Built on the first openEditor call and then kept; saveEntry reads the pending entry from it
	 * and is only called from openEditor, after the editor exists.
	 */
	private ArpStaticEditor editDialog;

	public ArpConfigPanel(BasePanel2 bp)
	{
		super(bp);
		editDialog = null;
		editModel = null;
		arpPanel = new ArpEntryPanel();
		initializeTable();
	}

	protected void initializeTable()
	{
		// The header order matches the column constants: interface 0, IP 1, MAC 2, proxy ARP 3.
		String[] column_headers = {"Interface","IP Address","MAC Address","Proxy ARP"};
		arpPanel.arpTable.setHeaders(column_headers);
		try
		{
			arpPanel.arpTable.setColumnAlignments(new String[] {
			   "Left", "Left", "Left", "Center",
			   });
		}
		catch (PropertyVetoException e) {}
		arpPanel.timeoutField.setLinkedButton(getPrimaryButton());
		arpPanel.addButton.addActionListener(this);
		arpPanel.editButton.addActionListener(this);
		arpPanel.deleteButton.addActionListener(this);
		arpPanel.arpTable.addItemListener(this);
	}

	public Panel getView()
	{
		return arpPanel;
	}

	public void prepare()
	{
		ArpEntry entry;
		ArpConfig config;
		String saved_s = "";
		int count = 0;
		boolean was_modified = false;

		config = AppContext.getDevice().getReferences().getArp();
		arpPanel.timeoutField.setText	(Integer.toString(config.getArpTimeout()));
		arpPanel.arpTable.resetIfFirst(0);
		entry = null;
		// Rows are written at 0, 1, 2 and so on, in the order the config enumerates its entries;
		// nothing is sorted here.
		for (java.util.Enumeration e = config.valueEnumerator(); e.hasMoreElements() ;)
		{
			entry = (ArpEntry)e.nextElement();
			addRow(count,entry);
			count++;
		}
		arpPanel.arpTable.selectFirstIfNone();
		updateButtons();
		// Freshly loaded data has no pending change, so the primary button starts disabled.
		getPrimaryButton().setEnabled(false);
    arpPanel.addButton.requestFocus();
	}

	protected void addRow(int row,ArpEntry entry)
	{
		// suspend table updates
		arpPanel.arpTable.setUpdatesSuspended(true);
		// The interface cell shows the getAddress() text and also stores the ArpEntry, which
		// cellValue on this column later returns.
		arpPanel.arpTable.setCell(row,INTERFACE_COLUMN,entry.getAddress(),entry);
		arpPanel.arpTable.setCell(row,IP_ADDRESS_COLUMN,entry.getIpAddress());
		arpPanel.arpTable.setCell(row,MAC_ADDRESS_COLUMN,(Object)entry.getMacAddress());
		arpPanel.arpTable.setCell(row,PROXY_ARP_COLUMN,(Object)(entry.isAlias() ? "Yes" : "No"));
		// resume updates
		arpPanel.arpTable.setUpdatesSuspended(false);
	}

	public void deleteSelected()
	{
		ArpEntry entry = null;
		int index = arpPanel.arpTable.getSelectedRow();

		if (index >= 0)
			entry = (ArpEntry)arpPanel.arpTable.cellValue(index,INTERFACE_COLUMN);
		if (entry == null)
			return;
		AppContext.getDevice().getReferences().getArp().removeEntry(entry);
		arpPanel.arpTable.removeRow(index);
		if (arpPanel.arpTable.rowCount() > 0)
		{
			// Keeps a selection near the deleted row: with 3 rows, deleting index 2 leaves 2 rows,
			// and since 2+1 > 2, row 1 is selected; deleting index 0 selects the new row 0.
			if ((index+1) > arpPanel.arpTable.rowCount())
				arpPanel.arpTable.addRowToSelection(index-1);
			else
				arpPanel.arpTable.addRowToSelection(index);
		}
		updateButtons();
	}

	protected void insertRow(int index,ArpEntry entry)
	{
		AppContext.getDevice().getReferences().getArp().addEntry(entry);
		arpPanel.arpTable.insertRowSelect(index,true);
		addRow(index,entry);
	}

	public void saveEntry()
	{
		int index=0;
		int selectedRow;
		IpAddress ip = null;
		ArpEntry entry;
		ArpConfig config;
		String saved_s = "";

		selectedRow = arpPanel.arpTable.getSelectedRow();
		entry = editDialog.takePendingEntry();
		config = AppContext.getDevice().getReferences().getArp();
		// Mode 1 is an edit, so the old entry is removed from the config and from the table before
		// the edited entry is placed again; otherwise it would be listed twice.
		if (editDialog.getMode() == 1)
		{
			config.removeEntry((ArpEntry)arpPanel.arpTable.cellValue(selectedRow,INTERFACE_COLUMN));
			arpPanel.arpTable.removeRow(selectedRow);
		}

		saved_s = "";
		ip = new IpAddress();
		// Rows of other interfaces are skipped. Among rows whose interface text equals the
		// entry's, the entry goes before the first row whose IP isLess than its own, or else after
		// the last row of that interface. If no row matches, i reaches rowCount and the entry is
		// appended. Example: rows [inside, outside]; for a new inside entry where row 0's isLess
		// is false, row 1 is another interface, so the entry goes in at index 1.
		for (int i=0;i<=arpPanel.arpTable.rowCount();i++)
		{
			if (i == arpPanel.arpTable.rowCount())
			{
				insertRow(i,entry);
				return;
			}
			// A row with null interface text ends the search, and the entry is inserted at that
			// row.
			saved_s = arpPanel.arpTable.cellText(i,INTERFACE_COLUMN);
			// sanity check
			if (saved_s == null)
			{
				insertRow(i,entry);
				return;
			}
			ip = new IpAddress(arpPanel.arpTable.cellText(i,IP_ADDRESS_COLUMN));
			if (saved_s.equals(entry.getAddress()))
			{
				if (ip.isLess(entry.getIpAddress()))
				{
					insertRow(i,entry);
					return;
				}
				if (  ((i+1) == arpPanel.arpTable.rowCount()) ||
				      (!entry.getAddress().equals(arpPanel.arpTable.cellText(i+1,INTERFACE_COLUMN)))  )
				{
					insertRow(i+1,entry);
					return;
				}
			}
		}
	}

	// sets buttons to enabled or disabled
	public void updateButtons()
	{
		// Edit and delete are enabled only when the table has rows and a row is selected.
		if (arpPanel.arpTable.rowCount() == 0)
		{
			arpPanel.deleteButton.setEnabled(false);
			arpPanel.editButton.setEnabled(false);
		}
		else if (arpPanel.arpTable.getSelectedRow() != -1)
		{
			arpPanel.deleteButton.setEnabled(true);
			arpPanel.editButton.setEnabled(true);
		}
		else
		{
			arpPanel.deleteButton.setEnabled(false);
			arpPanel.editButton.setEnabled(false);
		}	
	}

	// checks user input, return true or false
	public boolean isBusy()
	{
		int timeout = 0;

		// Returns false if the text fails ArpConfig's check or if the user declines the
		// low-timeout prompt; otherwise it returns true. If parsing fails, timeout stays 0, and
		// that also leads to the prompt.
		if (!ArpConfig.isValidTimeoutString(arpPanel.timeoutField.getText()))
		{
			FeatureFlags.showErrorAndFocus
				(arpPanel, arpPanel.timeoutField, 
				 "The arp timeout must be between 60 and 4294967 seconds.");
			return false;
		}
		try
		{
			timeout = Integer.parseInt(arpPanel.timeoutField.getText());
		}
		catch (NumberFormatException e) {}
		if (timeout < 60)
		{
			// Only RESULT_OK, the Yes button, accepts a timeout under 60 seconds.
			int value = FrameDialog.showLevelMessageWithButtons(arpPanel, "Change ARP Timeout?",
			"ARP cache timeout values less than 60 seconds may cause packet loss.  Are you sure you want to continue?",
			1,"Yes","No",null,null,null);
			if (value != FrameDialog.RESULT_OK)
				return false;
		}
		return true;
	}

	public void reset()
	{
		int timeout = Integer.parseInt(arpPanel.timeoutField.getText());
		AppContext.getDevice().getReferences().getArp().setArpTimeout(timeout);
	}

	// Event handler on button clicks
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Matches the source against each button by reference; events from any other source do
		// nothing.
		if (source == arpPanel.addButton)
		{
			onAddClicked(e);
		}
		else if (source == arpPanel.editButton)
		{
			onEditClicked(e);
		}
		else if (source == arpPanel.deleteButton)
		{
			onDeleteClicked(e);			
		}
	}

	// Event handler on add button click
	private void onAddClicked(ActionEvent e)
	{
		openEditor(0);
	}

	// Event handler on edit button click
	private void onEditClicked(ActionEvent e)
	{
		// Column 0 is INTERFACE_COLUMN; with no selection (-1) or with a row that has null
		// interface text, no editor opens.
		if ((arpPanel.arpTable.getSelectedRow() >= 0) && (arpPanel.arpTable.cellText(arpPanel.arpTable.getSelectedRow(),0) != null))
			openEditor(1);
	}

	private void onDeleteClicked(ActionEvent e)
	{
		if ((arpPanel.arpTable.getSelectedRow() >= 0) && (arpPanel.arpTable.cellText(arpPanel.arpTable.getSelectedRow(),0) != null))
		{
			deleteSelected();
			getPrimaryButton().setEnabled(true);
		}
	}

	// mode 1 edits the selected entry, any other mode adds a new one
	private void openEditor(int mode)
	{
		int selectedRow = -1;
		String title = "";
		ArpEntry entry = null;

		if (editDialog == null)
		{
			editModel = new ProxyArpPanel2();
			editDialog = new ArpStaticEditor(editModel);
		}
		if (mode == 1)
		{
			title = "Edit ARP Static Configuration";
			selectedRow = arpPanel.arpTable.getSelectedRow();
			entry = (ArpEntry)arpPanel.arpTable.cellValue(selectedRow,INTERFACE_COLUMN);
		}
		else
		{
			title = "Add ARP Static Configuration";
		}
		editDialog.loadEntry(entry);
		if (FrameDialog.showDefaultDialogNoParentNoHelp(title,editModel,editDialog) == FrameDialog.RESULT_OK)
		{
			// A cancelled or unchanged dialog saves nothing and leaves the primary button as it
			// was.
			if (editDialog.isModified())
			{
				saveEntry();
				getPrimaryButton().setEnabled(true);
			}
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == arpPanel.arpTable)
			updateButtons();
	}

	static public final int INTERFACE_COLUMN  = nextColumn++;
	static public final int IP_ADDRESS_COLUMN = nextColumn++;
  static public final int MAC_ADDRESS_COLUMN = nextColumn++;
  static public final int PROXY_ARP_COLUMN   = nextColumn++;


}
