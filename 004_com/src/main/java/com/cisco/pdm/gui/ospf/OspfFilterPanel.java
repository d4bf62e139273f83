/*
 * Shows OSPF area filter lists as a table with one row per prefix-list entry, and lets the user
 * add, edit or delete them through a dialog. prepare walks every process, area and filter list,
 * and looks up each filter's prefix list by name in the device's prefix-list table. Each row also
 * stores the model objects in two of its cells, so edit and delete read the filter and entry back
 * from the row instead of searching for them. Deleting the last entry of a prefix list also
 * removes that list and every area filter list that names it.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OspfFilterPanel extends ChangeApplier implements ActionListener, ItemListener
{
	/**
	 * Holds the table and the add, edit and delete buttons; it is created once in the constructor
	 * and returned by getView.
	 */
	private OspfAreaFilterPanel panel;

	/**
	 * Column positions in filterTable as fillRow writes them: COL_INTERFACE receives the prefix
	 * with length, COL_FROM the entry action, COL_TO and COL_LIMIT the ge and le lengths, and
	 * COL_NOTES the prefix list name.
	 */
	private static final int COL_INDEX = 0;
	private static final int COL_DESCRIPTION = 1;
	private static final int COL_INTERFACE = 2;
	private static final int COL_DIRECTION = 3;
	private static final int COL_SEQUENCE = 4;
	private static final int COL_FROM = 5;
	private static final int COL_TO = 6;
	private static final int COL_LIMIT = 7;
	private static final int COL_NOTES = 8;
	
	private static final int COL_OUTBOUND = 3;
	private static final int COL_WIDTH = 4;

	public OspfFilterPanel(BasePanel2 list)
	{
		super(list);
		// The panel must exist before attachListeners runs, because that method registers on its
		// buttons and table.
		panel = new OspfAreaFilterPanel();
		attachListeners();
	}

	public Panel getView()
	{
		return panel;
	}

	/**
	 * Clears the table and rebuilds it from the model, so a filter list whose prefix list has
	 * three entries gives three rows that share one filter object. A filter whose prefix list is
	 * not found in plTable adds no rows.
	 */
	public void prepare()
	{
		SystemConfig sconfig = AppContext.getDevice().getReferences();
		OspfManager manager = sconfig.getOspfManager();
		PrefixListTable plTable = sconfig.getPrefixListTable();
		OspfProcess[] procs = manager.getProcesses();
		panel.filterTable.clear();
		int row = 0;
		for(int i = 0; i < procs.length; i++)
		{
			int pid = procs[i].getProcessId();
			AreaConfig areas[] = procs[i].getInterfaces();
			for(int j = 0; j < areas.length; j ++)
			{
				String areaAddr = areas[j].getAreaId();
				AreaFilterList filters[] = areas[j].getFilterLists().toArray(new AreaFilterList[0]);
				for(int k = 0; k < filters.length; k ++)
				{
					PrefixList2 list1 = plTable.getPrefixList(filters[k].getFilterPrefix());
					if(list1 != null)
					{
						PrefixListEntry entrys[] = list1.getEntries().toArray(new PrefixListEntry[0]);
						for(int l = 0; l < entrys.length; l ++)
						{
							fillRow(row, filters[k], entrys[l]);
							row++;
						}
					}
				}
			}
		}
		panel.filterTable.repaint();
		// Called with null so the edit and delete buttons match the selection after the table was
		// cleared.
		itemStateChanged(null);
	}

	public void reset()
	{
	}

	public boolean isBusy()
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the identity of the source button; events from any other source are
		// ignored.
		if(e.getSource() == panel.addButton)
			onAddClicked();
		else if(e.getSource() == panel.editButton)
			onEditClicked();
		else if(e.getSource() == panel.deleteButton)
			onDeleteClicked();
	}

	/**
	 * The event is not read, so other methods call this with null just to resync the buttons with
	 * the current selection.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		int row = panel.filterTable.getSelectedRow();
		panel.editButton.setEnabled(row >= 0);
		panel.deleteButton.setEnabled(row >= 0);
	}

	private void attachListeners()
	{
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.filterTable.addItemListener(this);
		panel.filterTable.forwardButtonEvents(panel.editButton);
	}

	/**
	 * The direction cell stores the AreaFilterList and the sequence cell the PrefixListEntry next
	 * to their text; onEditClicked and onDeleteClicked cast these back, so both columns must keep
	 * their objects. A sequence of 0 and ge or le lengths of -1 show as blank; for example, ge 24
	 * with le -1 shows 24 under COL_TO and an empty COL_LIMIT.
	 */
	private void fillRow(int row, AreaFilterList filter, PrefixListEntry entry)
	{
		panel.filterTable.setCell(row, COL_INDEX, (Object) ("" + filter.getOwnerNumber()));
		panel.filterTable.setCell(row, COL_DESCRIPTION, (Object) filter.getOwnerProcessId());
		// Any direction other than OUT is shown as Inbound.
		panel.filterTable.setCell(row, COL_DIRECTION, (filter.getDirection() != AreaFilterList.FilterDirection.OUT ? "Inbound" : "Outbound"), filter);
		panel.filterTable.setCell(row, COL_INTERFACE, (Object) entry.getPrefixWithLength());
		panel.filterTable.setCell(row, COL_SEQUENCE, entry.getSequence() == 0L ? "" : ("" + entry.getSequence()), entry);
		panel.filterTable.setCell(row, COL_FROM, (Object) entry.getAction());
		panel.filterTable.setCell(row, COL_TO, (Object) (entry.getGeLength() == -1 ? "" : ("" + entry.getGeLength())));
		panel.filterTable.setCell(row, COL_LIMIT, (Object) (entry.getLeLength() == -1 ? "" : ("" + entry.getLeLength())));
		panel.filterTable.setCell(row, COL_NOTES, (Object) entry.getPrefixListName());
	}

	/**
	 * The checks run in order: no process, then no area in any process, then a running manager;
	 * each shows its message and stops before the dialog opens.
	 */
	private void onAddClicked()
	{
		OspfManager pm = AppContext.getDevice().getReferences().getOspfManager();
		OspfProcess procs[] = pm.getProcesses();
		if(procs.length == 0)
		{
			PromptDialog.displayTitledMessage(AppContext.instance, "ERROR", "OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF Setup'.", 2);
			return;
		}
		// Sums the areas of all processes; for example, two processes with no areas give 0 and the
		// area error is shown.
		int cnt = 0;
		for(int i = 0; i < procs.length; i ++)
			cnt += procs[i].getInterfaceCount();
		if(cnt == 0)
		{
			PromptDialog.displayTitledMessage(AppContext.instance, "ERROR", "No Area has been defined for OSPF process. Configure the Area properties and Area Networks " + "for OSPF Process from 'OSPF Setup'.", 2);
			return;
		}
		if(pm.isRunning())
		{
			OspfTabPanel.showRipConflict(panel);
			return;
		}
		OspfProcessPair pair = editFilter(null);
		if(pair == null) return;
		// The returned pair is written as one new row after the current last row and then
		// selected.
		int row = panel.filterTable.getRowCount();
		fillRow(row, pair.first, pair.second);
		panel.filterTable.selectRow(row);
	}

	private void onEditClicked()
	{
		int row = panel.filterTable.getSelectedRow();
		if(row == -1) return;
		SystemConfig sconfig = AppContext.getDevice().getReferences();
		OspfManager pm = sconfig.getOspfManager();
		if(pm.isRunning())
		{
			OspfTabPanel.showRipConflict(panel);
			return;
		}
		// The filter and entry are read back from the object cells set by fillRow and passed to
		// the dialog as the pair being edited.
		AreaFilterList filter = (AreaFilterList)panel.filterTable.cellValue(row, COL_DIRECTION);
		PrefixListEntry entry = (PrefixListEntry)panel.filterTable.cellValue(row, COL_SEQUENCE);
		OspfProcessPair pair;
		if((pair = editFilter(new OspfProcessPair(filter, entry))) == null) return;
		// The row is refilled in place, so its position in the table does not change.
		fillRow(row, pair.first, pair.second);
		panel.filterTable.selectRow(row);
	}

	private void onDeleteClicked()
	{
		int row = panel.filterTable.getSelectedRow();
		if(row == -1)
			return;
		// The entry comes from the sequence cell; childRemoved takes it out of its owning prefix
		// list.
		PrefixListEntry entry = (PrefixListEntry)panel.filterTable.cellValue(row, COL_SEQUENCE);
		PrefixList2 list = entry.getOwner();
		list.childRemoved(entry);
		// An emptied prefix list is removed from the table, and every area filter list in any
		// process that names it is removed too, matched by name.
		if(list.entryCount() == 0)
		{
			String prefixListName = list.getName();
			SystemConfig sconfig = AppContext.getDevice().getReferences();
			PrefixListTable toCollection = sconfig.getPrefixListTable();
			toCollection.removeObject(list);
			OspfProcess procs[] = sconfig.getOspfManager().getProcesses();
			for(int i = 0; i < procs.length; i ++)
			{
				AreaConfig areas[] = procs[i].getInterfaces();
				for(int j = 0; j < areas.length; j ++)
				{
					AreaConfig oa = areas[j];
					AreaFilterList filters[] = areas[j].getFilterLists().toArray(new AreaFilterList[0]);
					for(int k = 0; k < filters.length; k ++)
					{
						AreaFilterList filter = filters[k];
						if(filter.getFilterPrefix().equals(prefixListName))
							oa.removeFilterList(filter);
					}
				}
			}
		}
		// The table is rebuilt because list removal can drop several rows. The old index is then
		// kept, or moved to the last row when it is past the end.
		prepare();
		int total = panel.filterTable.getRowCount();
		if(total != 0)
		{
			if(row >= total)
				row = total - 1;
			panel.filterTable.selectRow(row);
		}
		itemStateChanged(null);
		// The model has changed, so the primary button is turned on.
		getPrimaryButton().setEnabled(true);
	}

	/**
	 * A null pair means add, which picks the dialog title; the result is set only when the dialog
	 * ends with OK, so cancel returns null.
	 */
	private OspfProcessPair editFilter(OspfProcessPair pair)
	{
		OspfProcessPair result = null;
		FilterEntryDialog dialog = new FilterEntryDialog(pair);
		String title = pair == null ? "Add OSPF Filtering Entry" : "Edit OSPF Filtering Entry";
		int button = FrameDialog.showDefaultDialogNoParentNoHelp(title, dialog.getForm(), dialog);
		if(button == FrameDialog.RESULT_OK)
			result = dialog.getEntry();
		// Only turns the primary button on, never off: it stays off unless the result reports an
		// enabled item.
		if(!getPrimaryButton().isEnabled())
			getPrimaryButton().setEnabled(result != null && result.hasAnyEnabled());
		return result;
	}
}
