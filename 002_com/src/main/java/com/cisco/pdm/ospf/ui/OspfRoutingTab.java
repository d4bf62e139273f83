/*
 * OSPF routing tab that plugs an OspfRoutingPanel view, an OspfRoutingTableModel and an
 * OspfRoutingEditPage into the shared AbstractOspfPanel behaviour, then sets column widths and a
 * PageHandler bound to this tab.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;

public final class OspfRoutingTab extends AbstractOspfPanel {

    public OspfRoutingTab(PageHost panel, ManagerApplet context) {
        super(panel, context, new OspfRoutingPanel());
        table.setColumnWidths(90,90,110,90,100);
        table.setAutoResizeMode(0);
        setPageHandler(new PageHandler(this));
    }

    @Override
    protected AbstractTableModel createTableModel() {
        return new OspfRoutingTableModel();
    }

    @Override
    protected ConfigPage createEditPage() {
        return new OspfRoutingEditPage();
    }
}
