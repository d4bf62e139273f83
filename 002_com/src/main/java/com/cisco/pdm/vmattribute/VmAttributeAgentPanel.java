/*
 * Selection table listing the device's agents. loadData replaces the rows with the device's source
 * groups, and selecting a row copies that agent's name from column 0 into the selection field.
 */
package com.cisco.pdm.vmattribute;

import com.cisco.gui.toolkit.components.tables.TableModelAdapter;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.nat.SelectionTablePanel;

public class VmAttributeAgentPanel
        extends SelectionTablePanel
{
    VmAttributeAgentTableModel tableModel = new VmAttributeAgentTableModel();
    public VmAttributeAgentPanel()
    {
        getTable().setModel(new TableModelAdapter(tableModel));
    }

    @Override
    protected void onRowSelected()
    {
        int row = getTable().getSelectedRow();
        String name = (String)getTable().getValueAt(row, 0);
        // A null name leaves the selection field unchanged.
        if (name == null)
            return;
        getSelectionField().setText(name);
    }

    @Override
    public void loadData(final Firewall device)
    {
        tableModel.setRows(device.getSourceGroups());
    }
}
