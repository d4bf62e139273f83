/*
 * Table controller for NetBIOS servers built on RowMoveController, using the add, edit, delete,
 * move-up and move-down buttons from NetBiosServersPanel. load binds the container from
 * getGroupPolicies, and loadEntry keeps it and points the ListTableModel at it. Adding is refused
 * once 3 rows exist. save and validate do nothing, so nothing is copied back at save time.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.ListTableModel;
import com.cisco.pdm.gui.m.table.RowMoveController;
import com.cisco.pdm.gui.m.table.TableButtons;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.text.MessageFormat;

class NetBiosServerTab extends RowMoveController implements AdvancedTabPage.ConfigurableValidator
{
    private DiffableContainer servers;

    NetBiosServerTab(NetBiosServersPanel panel)
    {
        super(new TableButtons(panel.netBiosTable, panel.addButton, panel.editButton, panel.deleteButton, panel.moveUpButton,
                                panel.moveDownButton));
    }

    protected void loadEntry(Object entry)
    {
        // servers has to be set here before createEntryControl runs, because the editor dialog is
        // built from servers' parent.
        servers = (DiffableContainer)entry;
        ((ListTableModel)model).setSource(servers);
    }

    protected DMTableModel createModel()
    {
        return new ServerTableModel();
    }

    protected EntryEditorControl createEntryControl()
    {
        return new NetbiosServerDialog((WebvpnAttributes)servers.getParent2());
    }

    private final static String MAX_SERVERS_MESSAGE = "No more than {0} NetBIOS servers can be configured.";

    protected void addEntry()
    {
        // The limit of 3 appears twice: once in the row-count check and once formatted into the
        // message.
        if (model.getRowCount() >= 3)
        {
            PromptDialog.displayMessage(buttons, MessageFormat.format(MAX_SERVERS_MESSAGE,
                                        Integer.toString(3)), 2);
            return;
        }
        super.addEntry();
    }

    public void load(WebvpnAttributes attributes)
    {
        bindData(attributes.getGroupPolicies());
    }

    public void save(WebvpnAttributes attributes)
    {
    }

    public String validate()
    {
        return null;
    }
}
