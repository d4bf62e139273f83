/*
 * Shows one row per ResourcePartition in a bound table, mapping column indexes 0 to 8 to the
 * partition's key, its size and seven per-feature block counts. A key of 99 is shown as "Backup
 * Tree". Any count equal to UNSET_VALUE is shown as an empty string rather than the number, and a
 * column index outside 0 to 8 also gives an empty string.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class DeviceStatusTableModel extends BoundTableModel
    {
    /** Value marking an unset block count */
    private static final int UNSET_VALUE = -2;

    @Override
    public Object getValueAt(int rowIndex, int colIndex)
        {
        ResourcePartition partition = (ResourcePartition)getRowAt(rowIndex);
        switch (colIndex)
            {
            // The key is parsed as an integer before it is compared, so a key that is not numeric
            // throws NumberFormatException instead of being displayed.
            case 0 : return Integer.parseInt(partition.getObjectKey()) == 99 ?
                    "Backup Tree" : partition.getObjectKey();
            case 1 : return partition.getSize();
            case 2 : return partition.getNatRule() == UNSET_VALUE ?
                    "" : partition.getNatRule();
            case 3 : return partition.getAcl() == UNSET_VALUE ?
                    "" : partition.getAcl();
            case 4 : return partition.getFilter() == UNSET_VALUE ?
                    "" : partition.getFilter();
            case 5 : return partition.getFixup() == UNSET_VALUE ?
                    "" : partition.getFixup();
            case 6 : return partition.getEst() == UNSET_VALUE ?
                    "" : partition.getEst();
            case 7 : return partition.getAaa() == UNSET_VALUE ?
                    "" : partition.getAaa();
            case 8 : return partition.getConsole() == UNSET_VALUE ?
                    "" : partition.getConsole();
            }

        return "";
        }
    }
