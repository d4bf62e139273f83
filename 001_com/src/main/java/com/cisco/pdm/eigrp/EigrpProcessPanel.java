package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * EIGRP Filter Rules page (ConfigTreePanel2's eigrpFilterRulesNode): the distribute lists of every
 * EIGRP process, shown in a FilterRulesPanel and edited with FilterRuleEditor.
 */
public class EigrpProcessPanel extends EigrpPageBase
{
    public EigrpProcessPanel(TabPage tabPage, ManagerApplet applet)
    {
        super(tabPage, applet, new FilterRulesPanel());
    }

    @Override
    protected BoundTableModel createTableModel()
    {
        return new DistributeListTableModel();
    }

    @Override
    protected EditableItem createEditor()
    {
        return new FilterRuleEditor();
    }
}
