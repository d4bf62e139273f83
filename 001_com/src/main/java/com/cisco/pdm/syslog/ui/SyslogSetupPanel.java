/*
 * Supplies BaseTablePane with the current device's logging class settings as rows, a
 * SyslogSetupTableModel to render them and a LoggingFilterEditor to edit an entry.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

public class SyslogSetupPanel extends BaseTablePane
{

    public SyslogSetupPanel(TabPage tabPage, ManagerApplet applet)
    {
        super(tabPage, applet, new SyslogFilterPanel());

        // Three widths, one for each of the model's three columns.
        table.setColumnWidths(125, 150, 150);
        table.setShowGrid(true);

    }

    @Override
    protected KeyedCollection getModelData()
    {
        // Read from the current device on every call rather than kept in a field.
        return MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().getClassSettings();
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new SyslogSetupTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new LoggingFilterEditor(getContext());
    }
}

