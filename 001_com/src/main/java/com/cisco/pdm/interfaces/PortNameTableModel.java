/*
 * Table model with one column, titled by the given heading, where every cell shows its row's port
 * display name.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.dnd.VectorTableModel;

class PortNameTableModel extends VectorTableModel<SwitchportConfig>
{
    PortNameTableModel(final String portHeading)
    {
        setColumnNames(portHeading);
    }

    @Override
    public Object getValueAt(final int row, final int column)
    {
        return getRowAt(row).getDisplayName();
    }
}
