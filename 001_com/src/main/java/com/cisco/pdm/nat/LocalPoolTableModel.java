/*
 * Builds table rows of address pools for one interface from the device's object store. Entries are
 * grouped by their priority, used as the pool ID, into pairs of lists: the first holds groups for
 * which matchesNat with false succeeds, the second those for which it succeeds with true. Each row
 * is built from its index within its list and the list's size, and getCellSpanAt uses these row
 * fields to merge the first column. findRowIndex searches the built rows.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.dnd.BaseTreeTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;

import java.util.ArrayList;
import java.util.List;

public class LocalPoolTableModel extends BaseTreeTableModel implements SpanModel {
	public static final String[] COLUMN_NAMES = {"Pool ID", "Interface", "Addresses Pool"};
	public static final int[] COLUMN_WIDTHS = {75, 175, 250};

	/**
	 * One span object is shared and mutated by every getCellSpanAt call, so a returned span holds
	 * only until the next call.
	 */
	CellSpan cellSpan = new CellSpan(0, 0, 1, 1);

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int i) {
		return COLUMN_NAMES[i];
	}

	public void loadPools(String interfaceName, boolean blankRow) {
		ArrayList<Row> rows = new ArrayList<Row>();

		// A null or empty interface name gives an empty table.
		if (interfaceName == null || interfaceName.length() == 0) {
			setOriginalRows(rows);
			return;
		}

		Firewall config = MainFrameController.currentDevice();
		FirewallInterface selectedInterface = config.findInterface(interfaceName);

		ItemList itemList = config.getFailover().getObjectStore();
		ArrayList<ArrayList> poolArray = new ArrayList<ArrayList>();

		ArrayList<NetworkObjectGroup> globalPools = null;
		ArrayList<NetworkObjectGroup> natPools = null;

		long prevPoolId = -1;
		for (int i = 0; i < itemList.getEntryCount(); i++) {
			NetworkObjectGroup group = itemList.getEntry(i);

			// A new list pair starts whenever the priority differs from the previous entry's, so
			// only adjacent entries share a pool; priorities 1, 1, 2, 1 give three pairs.
			if (prevPoolId != group.getPriority()) {
				globalPools = new ArrayList<NetworkObjectGroup>();
				natPools = new ArrayList<NetworkObjectGroup>();
				poolArray.add(globalPools);
				poolArray.add(natPools);

				prevPoolId = group.getPriority();
			}

			FirewallInterface source = config.findInterface(group.getGroupName());

			if (NatRule.matchesNat(selectedInterface, source, prevPoolId, false, group)) {
				globalPools.add(group);
			}
			if (NatRule.matchesNat(selectedInterface, source, prevPoolId, true, group)) {
				natPools.add(group);
			}
		}

		if (blankRow) {
			// Two placeholder rows, one for each direction flag, come before the real pools.
			rows.add(new PoolRow(0, 1, false, 0L));
			rows.add(new PoolRow(0, 1, true, 0L));
		}

		for (int i = 0; i < poolArray.size(); i++) {
			ArrayList<NetworkObjectGroup> interfacePool = poolArray.get(i);
			for (int j = 0; j < interfacePool.size(); j++) {
				// Odd list indices are the second list of each pair, so their rows get true as the
				// direction flag; empty lists add no rows.
				rows.add(new PoolRow(j, interfacePool.size(), (i % 2 != 0), interfacePool.get(j)));
			}
		}

		setOriginalRows(rows);
	}

	public int findRowIndex(long poolId, boolean inbound, NetworkObjectGroup pool) {
		List<Row> rows = getOriginalRows();

		for (int i = 0; i < rows.size(); i++) {
			PoolRow poolRow = (PoolRow) rows.get(i);
			// A poolId of -1 or a null pool acts as a wildcard, and pools are compared by
			// identity; with both wildcards no row matches and -1 is returned.
			if (poolId != -1 && pool != null) {
				if ((poolId == poolRow.poolId) && (inbound == poolRow.inbound) && pool == poolRow.address) {
					return i;
				}
			} else if (poolId != -1) {
				if ((poolId == poolRow.poolId) && (inbound == poolRow.inbound)) {
					return i;
				}
			} else if (pool != null) {
				if (pool == poolRow.address) return i;
			}
		}
		return -1;
	}

	@Override
	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			PoolRow poolRow = (PoolRow) getRowAt(rowIndex);
			// The span starts ruleIndex rows above this row and covers interfaceIndex rows; row 5
			// with ruleIndex 2 and interfaceIndex 3 spans rows 3 to 5.
			cellSpan.setRow(rowIndex - poolRow.ruleIndex);
			cellSpan.setRowSpan(poolRow.interfaceIndex);
			return cellSpan;
		}
		return null;
	}

	@Override
	public boolean isCellSpanOn() {
		return true;
	}
}
