/*
 * Table page listing the current device's SNMP maps. It plugs SnmpMapListPanel, SnmpMapTableModel
 * and SnmpMapEditor into the generic BaseTablePane, which drives add, edit and delete. Only
 * deletion is customised here, to ask for confirmation first.
 */
package com.cisco.pdm.b.snmp.map;

import com.cisco.pdm.pdmdata.gateway.SnmpMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

/**
 * A panel for managing a list of SNMP Version Maps.
 */
public class SnmpMapPage extends BaseTablePane {

	public SnmpMapPage(TabPage context, ManagerApplet srvc) {
        super(context, srvc, new SnmpMapListPanel());
        table.setColumnWidths(84, 149);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected KeyedCollection getModelData(){
        // The table reads the device's live SNMP map collection, the same collection SnmpMapEditor
        // checks for duplicate names.
        return MainFrameController.currentDevice().getSnmpMaps();
    }

    @Override
    protected EditableItem createEntryController() { return new SnmpMapEditor(); }

    @Override
    protected com.cisco.pdm.config.widgets.table.BoundTableModel createBoundModel()
    {
        return new SnmpMapTableModel();
    }

    @Override
    protected void deleteEntry() {
        int row = table.getSelectedRow();
        // The map comes from the sortable model, so the selected view row resolves to the right
        // map even when the table is sorted.
        String name = ((SnmpMap)table.getSortableModel().getValue(row)).getName();
        if (MessageDialogs.confirmDelete(18, name, "SNMP map")) {
            // The inherited delete runs only if the user confirms.
            super.deleteEntry();
        }
    }
}
