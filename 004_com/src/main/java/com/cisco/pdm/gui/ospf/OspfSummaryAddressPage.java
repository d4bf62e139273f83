/*
 * Drives the OSPF summary-address table. prepare reloads the table from every OSPF process in the
 * device's OspfManager. The add, edit and delete buttons route through actionPerformed to handlers
 * that change that data and then refresh the affected rows. Add and edit open a
 * SummaryAddressEditor in a dialog, and that editor writes to the process, while this page mirrors
 * the result into the table. The edit and delete buttons follow table selection through
 * itemStateChanged. The primary OK/Apply button is turned off by prepare and turned on by a delete
 * or by a dialog that returns a modified entry.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

public final class OspfSummaryAddressPage
	extends ChangeApplier
	implements java.awt.event.ActionListener, java.awt.event.ItemListener
{

	final static String YES_LABEL = "Yes";
	final static String NO_LABEL = "No";

	
	/**
	 * These are table column indexes. Besides its text, the address column also carries the
	 * SummaryAddress object itself, which editEntry reads back.
	 */
	private static final int COLUMN_PROCESS   = 0;

	private static final int COLUMN_ADDRESS   = 1;

	private static final int COLUMN_NETMASK   = 2;

	private static final int COLUMN_ADVERTISE = 3;

	private static final int COLUMN_TAG       = 4;
	
	private OspfSummaryPanel summaryPanel
		= new OspfSummaryPanel();

public OspfSummaryAddressPage(BasePanel2 parent) {
	super(parent);
	// Sorting is set only for the address, netmask and tag columns. The tag column sorts
	// numerically.
	this.summaryPanel.summaryTable.sortByDefault(COLUMN_ADDRESS);
	this.summaryPanel.summaryTable.sortByDefault(COLUMN_NETMASK);
	this.summaryPanel.summaryTable.sortByNumber(COLUMN_TAG);
	// prepare fills the table before registerListeners attaches this page as listener.
	prepare();

	registerListeners();
}

public void prepare() 
{
	// populate table w/ summary address info
	//
	com.cisco.pdm.pdmdata.ospf.OspfManager ospfData   = AppContext.getDevice().getReferences().getOspfManager();
	SummaryAddress[] summaryAddrArray;
	SummaryAddress   summaryAddress;
	// rowIndex keeps counting across processes, so the rows are consecutive. For example, one
	// process with 2 entries and another with 3 fill rows 0 to 4.
	int              rowIndex         = 0;

	summaryPanel.summaryTable.clear();
	
	OspfProcess[] processes = ospfData.getProcesses();

	for (int i = 0; i < processes.length; i++)
	{
		summaryAddrArray = processes[i].getSummaryAddresses();

		for (int j = 0; j < summaryAddrArray.length; j++)
		{
			summaryAddress = summaryAddrArray[j];

			fillRow(summaryAddress, rowIndex++);
		} // for a set of summary addresses
	} // for all processes

	// disable OK / Apply button
	getPrimaryButton().setEnabled(false);

	summaryPanel.summaryTable.repaint();
	
	// A null event is passed only to refresh the edit and delete buttons, since itemStateChanged
	// never reads its argument.
	itemStateChanged(null);
}
private void fillRow(SummaryAddress addr, int row) {
	String tag = addr.getTagString();
	
	// The process column holds the mode index as text, and deleteEntry parses it back with
	// Integer.parseInt to find the process.
	summaryPanel.summaryTable.setCell(row, COLUMN_PROCESS  , (Object) ("" + addr.getModeIndex()));
	summaryPanel.summaryTable.setCell(
		row,
		COLUMN_ADDRESS  ,
		addr.getIpAddress(),
		addr
		);
	summaryPanel.summaryTable.setCell(row, COLUMN_NETMASK  , addr.getNetmask()
						   );
	// The column shows the inverse of isNotAdvertise: a true flag displays "No".
	summaryPanel.summaryTable.setCell(
		 row,
		 COLUMN_ADVERTISE,
		 (Object) (addr.isNotAdvertise() ? NO_LABEL : YES_LABEL)
		 );
	summaryPanel.summaryTable.setCell(
		 row,
		 COLUMN_TAG      ,
		 tag
		 );

}
/**
 * These invocations are for ChangeApplier
 */
public java.awt.Panel getView() {
	return this.summaryPanel;
}
public boolean isBusy() {
	return true;
}
public void itemStateChanged(java.awt.event.ItemEvent e) {
	// enable/disable the edit & delete controls based on whether
	// an entry is selected.
	//
	int selectedRow = summaryPanel.summaryTable.getSelectedRow();

	if (selectedRow < 0) {
		summaryPanel.editButton .setEnabled(false);
		summaryPanel.deleteButton.setEnabled(false);
	}
	else
	{
		summaryPanel.editButton .setEnabled(true );
		summaryPanel.deleteButton.setEnabled(true );
	}
}
public void reset() 
{

}
public void actionPerformed(java.awt.event.ActionEvent e) 
{
	if (e.getSource() == summaryPanel.addButton)
	{
		addEntry();
	}
	else if (e.getSource() == summaryPanel.editButton)
	{
		editEntry();
	}
	else if (e.getSource() == summaryPanel.deleteButton)
	{
		deleteEntry();
	}
}
private void addEntry() {

	// check if there are any enabled / configured processes
	//
	String[] pids = AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();
	if (pids.length == 0)
	{
		PromptDialog.displayTitledMessage(
			AppContext.instance,
			"ERROR",
			"OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF Setup'.",
			2
			);
		return;
	}
	
	if (OspfTabPanel.isRipActive())
	{
		OspfTabPanel.showRipConflict(summaryPanel);
		return;
	}

	SummaryAddress addr = showEditDialog(null);
	if (addr == null) return;
	
	// The new entry is appended after the last row. With 3 rows, it goes into row 3 and is
	// selected.
	int row = summaryPanel.summaryTable.getRowCount();
	fillRow(addr, row);
	summaryPanel.summaryTable.selectRow(row);

	// update the edit and delete buttons
	itemStateChanged(null);
}
private void editEntry() {

	int row = summaryPanel.summaryTable.getSelectedRow();
	if (row == -1) return;

	if (OspfTabPanel.isRipActive())
	{
		OspfTabPanel.showRipConflict(summaryPanel);
		return;
	}

	SummaryAddress addr = (SummaryAddress) summaryPanel.summaryTable.cellValue(row, COLUMN_ADDRESS);
	// The editor changes this same object in place, so fillRow rewrites the existing row with the
	// updated tag and advertise values.
	if (showEditDialog(addr) == null) return;

	fillRow(addr, row);
}
private void deleteEntry() 
{
	com.cisco.pdm.pdmdata.ospf.OspfManager ospfData   = AppContext.getDevice().getReferences().getOspfManager();
	int                 selectedIndex = summaryPanel.summaryTable.getSelectedRow();
	// The process ID, address and netmask that identify the entry are read from the selected row's
	// cell text.
	int                 pid           = Integer.parseInt(summaryPanel.summaryTable.cellText(selectedIndex, COLUMN_PROCESS));
	String              ipAddress     = summaryPanel.summaryTable.cellText(selectedIndex, COLUMN_ADDRESS);
	String              netmask       = summaryPanel.summaryTable.cellText(selectedIndex, COLUMN_NETMASK);

	// The entry is removed from the process data first, then from the table.
	ospfData.getProcessById(pid).removeSummaryAddressByKey
		(ipAddress,
		 netmask
		 );
	if (selectedIndex >= 0)
	{
		summaryPanel.summaryTable.removeRow(selectedIndex);

		int rowCount = summaryPanel.summaryTable.getRowCount();
		if (rowCount > 0)
		{
			// Selection stays at the same index, or steps back one when the last row was removed.
			// For example, deleting row 4 of 5 leaves 4 rows, so row 3 is selected.
			summaryPanel.summaryTable.selectRow((selectedIndex >= rowCount)
				? (selectedIndex-1)
				: selectedIndex
				);
		}
	}

	summaryPanel.summaryTable.repaint();

		selectedIndex = summaryPanel.summaryTable.getSelectedRow();
		summaryPanel.deleteButton.setEnabled(selectedIndex >= 0);
		summaryPanel.editButton  .setEnabled(selectedIndex >= 0);

	// enable OK / Apply
	getPrimaryButton().setEnabled(true);
}
private SummaryAddress showEditDialog(SummaryAddress address) 
{
	SummaryAddress addr = null;
	
	SummaryAddressEditor editor = new SummaryAddressEditor(address);
	int actionTaken  = FrameDialog.showDefaultDialogNoParentNoHelp
		((address == null)
		 ? "Add OSPF Summary Address Entry" 
		 : "Edit OSPF Summary Address Entry",
		 editor.getPanel(),
		 editor
		 );

	// Only OK yields the editor's summary. Any other result returns null, and both callers stop
	// there.
	if (actionTaken == FrameDialog.RESULT_OK) addr = editor.getSummary();

	// only enable the OK/Apply if the entry was changed
	//
	if (!getPrimaryButton().isEnabled())
	{
		getPrimaryButton().setEnabled(
			(addr != null) && addr.isModified()
			);
	}

	return addr;
}
private void registerListeners() 
{
	summaryPanel.addButton   .addActionListener(this);
	summaryPanel.editButton  .addActionListener(this);
	summaryPanel.deleteButton.addActionListener(this);

	summaryPanel.summaryTable.addItemListener(this);

	summaryPanel.summaryTable.forwardButtonEvents(summaryPanel.editButton);
}
}
