/*
 * Table page built on EigrpPageBase that supplies an EigrpRedistributionPanel, a RouteTableModel
 * and an EigrpRedistributionDialog editor. It sets eight fixed column widths and adds a context
 * menu.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

public class EigrpNeighborTablePage extends EigrpPageBase
{

    public EigrpNeighborTablePage(TabPage tp, ManagerApplet applet)
    {
        super(tp, applet, new EigrpRedistributionPanel());
        table.setColumnWidths(90, 70, 90, 60, 80, 80, 80, 80);
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep the widths above and the table scrolls
        // horizontally when wider than its view.
        table.setAutoResizeMode(0);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected BoundTableModel createTableModel()
    {
        return new RouteTableModel();
    }

    @Override
    protected EditableItem createEditor()
    {
        return new EigrpRedistributionDialog(getContext());
    }
}
