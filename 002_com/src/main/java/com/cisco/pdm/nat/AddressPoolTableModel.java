/*
 * Presents the device configuration's address pools as table rows, one PoolRow per pool entry, and
 * keeps them in step with the configuration afterwards. loadRows takes a snapshot of the pools and
 * then registers the model as a change visitor. From then on, inserts, updates and removals
 * reported by the pool owner are applied to the row at the same index and mark the model dirty.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.grid.model.RowListTableModel;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.EntryItem;
import com.cisco.pdm.pdmdata.nat.EntryOwner;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.jidesoft.grid.AbstractRow;

import java.util.ArrayList;
import java.util.List;

public class AddressPoolTableModel extends
		RowListTableModel<AddressPoolTableModel.PoolRow>
		implements ChangeVisitor
{
	public static final String[] COLUMN_NAMES =
	{
		"Pool ID",
		"Interface",
		"Addresses Pool"
	};
	
	public static final int[] COLUMN_WIDTHS =
	{
		50, 75, 200
	};
	

	/**
	 * Index given by the most recent insert event; stays -1 until one arrives.
	 */
	int lastAddedRow = -1;
	
	/**
	 * Set by every insert, update and remove event; nothing here clears it.
	 */
	boolean dirty;

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}
	
	public void loadRows()
	{
		List<PoolRow> list =new ArrayList<PoolRow>();
		EntryOwner h
			= AsdmMainWindow.getFirePowerDevice()
				.getConfiguration().getAddressPools();
		
		for (Object o : h.getPools())
		{
			list.add(new PoolRow(
					(EntryItem) o));
		}
		
		setOriginalRows(list);
		// Registering after setOriginalRows means later event indexes line up with the freshly
		// loaded list.
		h.addChangeVisitor(this);
	}
	

	static class PoolRow extends AbstractRow
	{
		public static final int COL_POOL_ID = 0;
		public static final int COL_INTERFACE = 1;
		public static final int COL_ADDRESSES = 2;
		
		EntryItem pool;
		
		public PoolRow(EntryItem pool)
		{
			this.pool = pool;
		}
		
		@Override
		public Object getValueAt(int col)
		{
			// The addresses column returns the whole pool item rather than text, matching
			// getCellClassAt; any other column index yields an empty string.
			return col == COL_POOL_ID
						? String.valueOf(pool.getPoolId())
					: col == COL_INTERFACE
						? pool.getInterfaceName()
					: col == COL_ADDRESSES
						? pool
					: "";
					
		}
		
		@Override
		public Class<?> getCellClassAt(int col)
		{
			return col == COL_ADDRESSES
					?	EntryItem.class
					:	String.class;
					
		}
		
	}

	
	public int getLastAddedRow()
	{
		return lastAddedRow;
	}
	
	
	@Override
	public void visitInserted(AbstractDMObject src, RuleHolder rule, int index)
	{
		EntryItem n = (EntryItem) rule;
		addRow(index, new PoolRow(n),true);
		lastAddedRow = index;
		dirty = true;
	}
	
	/**
	 * Move events are ignored, so row order is not changed by them.
	 */
	@Override
	public void visitMoved(AbstractDMObject src, RuleHolder rule, int oldIndex, int index)
	{
	}
	
	@Override
	public void visitUpdated(AbstractDMObject src, RuleHolder rule, int index)
	{
		// Rows read their values from the stored item on each call, so repainting the row is
		// enough to show an in-place change to that item.
		fireTableRowsUpdated(index, index);
		dirty = true;
	}
	
	@Override
	public void visitRemoved(AbstractDMObject src, RuleHolder rule, int index)
	{
		removeRow(index);
		dirty = true;
	}
	
	
}
