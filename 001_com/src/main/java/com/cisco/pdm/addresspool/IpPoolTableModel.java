package com.cisco.pdm.addresspool;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.ui.MainFrameController;

/**
 *  This class models IP address pool tables to support the following printed
 *  representations:
 *  <table>
 *  <tr><td>Pool Name<td>Starting Address<td>Ending Address/Number of Addresses<td>Subnet Mask/Prefix Length
 *  </table>
 */

class IpPoolTableModel extends BoundTableModel
{
    /** Constructs the model with its column headers. */

    IpPoolTableModel () {
        // Header order here fixes the column indexes; the COL_ constants below must stay in step
        // with it.
        super (POOL_NAME_HEADER,
            START_ADDRESS_HEADER,
            END_OR_COUNT_HEADER,
            MASK_OR_PREFIX_HEADER);
    }

    static final int COL_POOL_NAME = 0;
    static final int COL_START_ADDRESS = 1;
    static final int COL_END_OR_COUNT =2;
    static final int COL_MASK_OR_PREFIX = 3;

    static final String POOL_NAME_HEADER = "Pool Name";
    static final String START_ADDRESS_HEADER = "Starting Address";
    static final String END_OR_COUNT_HEADER = "Ending Address/Number of Addresses";
    static final String END_ADDRESS_HEADER = "Ending Address";
    static final String ADDRESS_COUNT_HEADER = "Number of Addresses";
    static final String MASK_OR_PREFIX_HEADER = "Subnet Mask/Prefix Length";
    static final String SUBNET_MASK_HEADER = "Subnet Mask";
    static final String PREFIX_LENGTH_HEADER = "Prefix Length";



    /** Returns the table entry for the specified column. */

    @Override
    public Object getValueAt (int row, int col) {
        // The row object is cast to IpLocalPool, so every row must hold one; insertRow and setRow
        // store IpPoolEntry rows.
        IpLocalPool pool = (IpLocalPool)getRowAt(row);
        switch (col) {
        case COL_POOL_NAME: return pool.getPoolName();
        case COL_START_ADDRESS: return pool.getStartAddressString();
        case COL_END_OR_COUNT:
            // For IPv6 pools this column shows the prefix length as text; for others it shows the
            // ending address.
            if(pool.isIpv6())
                return Integer.toString(pool.getPrefixLength());
            return pool.getEndAddressString();
        case COL_MASK_OR_PREFIX: return pool.getMaskString();
        default: break;
        }
        // Any column index outside 0..3 shows as an empty string rather than failing.
        return "";
    }

    @Override
    public void removeRow(int row) {
        // Read the row object before removal; after super.removeRow the row is gone.
        IpLocalPool pool = (IpLocalPool)getRowAt(row);
        super.removeRow(row);
        poolListFor(pool).removeKey(pool.getPoolName());
    }

    @Override
    public void setRow(int row, Object newValue) {
        IpLocalPool pool = (IpLocalPool)getRowAt(row);
        IpLocalPool newPool = (IpLocalPool)newValue;
        // The table keeps an IpPoolEntry wrapper, while the device list receives newPool itself.
        super.setRow(row, new IpPoolEntry(newPool));
        // The list is picked by the new pool's family. The old name is removed from the old pool's
        // list before the add, so a rename or a change of family leaves no stale entry.
        com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> list = poolListFor(newPool);
        poolListFor(pool).removeKey(pool.getPoolName());
        list.addItem(newPool);
    }

    @Override
    public void insertRow(int row, Object newValue) {
        IpLocalPool pool = (IpLocalPool)newValue;
        super.insertRow(row, new IpPoolEntry(pool));
        poolListFor(pool).addItem(pool);
    }

    private com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> poolListFor(IpLocalPool pool) {
        // Family 512 (IPv4) selects the device's IPv4 pool list; every other value the IPv6 list.
        if(pool.getAddressFamily() == 512) {
            return MainFrameController.currentDevice().getIpLocalPools();
        }
        return MainFrameController.currentDevice().getNatPool();
    }
}
