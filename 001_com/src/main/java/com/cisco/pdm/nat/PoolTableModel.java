/*
 * Keeps a three-column tree-table model in step with the network object groups of the current
 * device's object store. reload builds one PoolRow per entry and then registers the model as a
 * listener on that store. The add, change and remove callbacks then apply each event to the rows
 * at the reported position and set modified.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.BaseTreeTableModel;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.AbstractRow;

import java.util.ArrayList;
import java.util.List;

public class PoolTableModel extends BaseTreeTableModel<PoolTableModel.PoolRow> implements ItemListener2 {

    public static final String[] COLUMN_NAMES = {"Pool ID", "Interface", "Addresses Pool"};
    /**
     * Widths pair with COLUMN_NAMES by index.
     */
    public static final int[] COLUMN_WIDTHS = {50, 75, 200};

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public void reload() {
        List<PoolRow> rows = new ArrayList<PoolRow>();
        ItemList list = MainFrameController.currentDevice().getFailover().getObjectStore();
        for (NetworkObjectGroup entry : list.getEntries()) {
            rows.add(new PoolRow(entry));
        }

        setOriginalRows(rows);
        // The model registers as a listener only after setOriginalRows, so callbacks act on rows
        // that already mirror the store.
        list.addChild(this);
    }

    /**
     * -1 until the first onItemAdded, then the position of the most recent insertion.
     */
    int lastRow = -1;

    public int getLastRow() {
        return lastRow;
    }

    @Override
    public void onItemAdded(ConfigObject owner, ValidatedModel item, int pos) {
        NetworkObjectGroup nog = (NetworkObjectGroup) item;
        // The store position is used as the row index, so rows keep the store's entry order.
        addRow(pos, new PoolRow(nog));
        lastRow = pos;
        modified = true;
    }

    @Override
    public void onItemMoved(ConfigObject owner, ValidatedModel item, int from, int to) {
    }

    @Override
    public void onItemChanged(ConfigObject owner, ValidatedModel item, int pos) {
        // A change updates only that row's cells; the rows themselves are not rebuilt.
        fireTableRowsUpdated(pos, pos);
        modified = true;
    }

    @Override
    public void onItemRemoved(ConfigObject owner, ValidatedModel item, int pos) {
        removeRow(pos);
        modified = true;
    }

    /**
     * Set to true by the add, change and remove callbacks.
     */
    boolean modified;


    static class PoolRow extends AbstractRow {

        public static final int COL_POOL_ID = 0;
        public static final int COL_INTERFACE = 1;
        public static final int COL_ADDRESSES_POOL = 2;

        public PoolRow(NetworkObjectGroup nog) {
            pool = nog;
        }


        @Override
        public Object getValueAt(int col) {
            if (col == COL_POOL_ID) {
                // The pool ID shown is the group's priority, turned into text.
                return String.valueOf(pool.getPriority());
            } else if (col == COL_INTERFACE) {
                return pool.getGroupName();
            } else if (col == COL_ADDRESSES_POOL) {
                return pool;
            }
            return "";
        }

        @Override
        public Class<?> getCellClassAt(int col) {
            // Column 2 returns the group object itself, so its cell class is NetworkObjectGroup;
            // all other columns report String.
            if (col == COL_ADDRESSES_POOL) {
                return NetworkObjectGroup.class;
            }
            return String.class;
        }


        NetworkObjectGroup pool;
    }
}
