/*
 * Settings page that lists the device's event lists in a three-column table. It uses
 * EventListEditor as the add/edit page and a PageHandler bound to this panel. Deletion is guarded:
 * an event list still used as a filter by a logging destination is refused with a message instead
 * of being removed.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.ConfigTableModel;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.text.MessageFormat;

public class EventListPanel extends SettingsPanelBase
{
    public EventListPanel(PageHost host, ManagerApplet ctx)
    {
        super(host, ctx, new EventListTablePanel());
        // The widths apply to the table's first three columns in order.
        this.table
                                .setColumnWidths(
                                                         125, 150, 150);
        this.table.setShowGrid(true);
        
        setPageHandler(new PageHandler(this));
    }
    
    @Override
    protected KeyedCollection getDataModel()
    {
        // Rows come straight from the logging configuration's event lists on the current device.
        return AsdmMainWindow
                                            .getFirePowerDevice()
                                            .getConfiguration()
                                            .getLoggingConfig()
                                            .getEventLists();
    }
    
    @Override
    protected ConfigTableModel createTableModel()
    {
        return new EventListTableModel();
    }
    
    @Override
    protected ConfigPage createDialogHandler()
    {
        return new EventListEditor(getConfigContext());
    }
    
    @Override
    protected void deleteRow()
    {
        // Column 0 holds the event list name, which is trimmed before the in-use lookup.
        int row = this.table.getSelectedRow();
        String elname = ((String)this.table.getValueAt(row, 0)).trim();
        // An event list that filters a logging destination must stay
        if (AsdmMainWindow
                                .getFirePowerDevice()
                                .getConfiguration()
                                .getLoggingConfig()
                                .isEventListInUse(elname))
        {
            
            MessageDialogs.showMessage(this,
                                     MessageFormat.format(
                                                                             "Event List {0} is used as a filter to a logging destination and cannot be deleted.",
                                                                             new Object[] { elname }), 2);
            
            return;
        }
        // Reached only when the list is not in use; the base class performs the actual removal.
        super.deleteRow();
    }
}
