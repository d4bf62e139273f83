package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Static neighbor page: the neighbors of every EIGRP process (EigrpNeighborTableModel) in an
 * EigrpStaticNeighborPanel, each entry edited in an EigrpNeighborPage.
 */
public class EigrpNetworkPage extends EigrpPageBase
{
    public EigrpNetworkPage(TabPage tp, ManagerApplet applet)
    {
        super(tp, applet, new EigrpStaticNeighborPanel());
    }

    @Override
    protected BoundTableModel createTableModel()
    {
        return new EigrpNeighborTableModel();
    }

    @Override
    protected EditableItem createEditor()
    {
        return new EigrpNeighborPage();
    }
}
