package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Networks tab of EigrpConfigPanel: the networks of every EIGRP process (EigrpNetworkTableModel)
 * in an EigrpNetworkListPanel, each entry edited with EigrpNetworkEditor.
 */
public class EigrpNetworkListPage extends EigrpPageBase
{
    public EigrpNetworkListPage(TabPage tabPage, ManagerApplet applet)
    {
        super(tabPage, applet, new EigrpNetworkListPanel());
    }

    @Override
    protected BoundTableModel createTableModel()
    {
        return new EigrpNetworkTableModel();
    }

    @Override
    protected EditableItem createEditor()
    {
        return new EigrpNetworkEditor();
    }
}
