/*
 * Table edit pane for the message entries of a LoggingListConfig, driven by the message-ID table
 * and the add, edit and delete buttons of an EventFilterPanel. setConfig stores the configuration
 * and binds the table to its message list. The two overrides supply the table model and the entry
 * dialog controller.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

class SyslogServerPanel extends TableEditPane
{
    private LoggingListConfig syslogConfig;

    SyslogServerPanel(EventFilterPanel eventFilterPanel, ManagerApplet applet)
    {
        // Wraps the event filter panel's own table and buttons instead of creating new ones, then
        // installs a context menu built on this pane.
        super(new ActionButtonSet(eventFilterPanel.messageIdTable, eventFilterPanel.addMessageIdButton,
                                  eventFilterPanel.editMessageIdButton, eventFilterPanel.deleteMessageIdButton), applet);
        // Install context menu
        installPopupMenu(new TableContextMenu(this));
    }

    /**
     * Sets the configuration and shows its entries in the table.
     *
     * @param syslogConfig configuration to show
     */
    void setConfig(LoggingListConfig syslogConfig)
    {
        this.syslogConfig = syslogConfig;
        // The field is set first, so entry dialogs created later receive this configuration.
        super.setModel(this.syslogConfig.getMessages());
    }

    /**
     * Overrides method creating table model.
     */
    @Override
    protected BoundTableModel createBoundModel()
    {
        return new MessageIdTableModel();
    }

    /**
     * Overrides method creating dialog.
     */
    @Override
    protected EditableItem createEntryController()
    {
        // Gets the configuration stored by setConfig, which is null before the first setConfig
        // call.
        return new MessageIdFilterDialog(syslogConfig);
    }
}
