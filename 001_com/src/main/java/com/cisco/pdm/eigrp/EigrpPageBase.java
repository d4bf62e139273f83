package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Base of the EIGRP table pages (EigrpAclTablePage, EigrpNeighborTablePage): a BaseTablePane
 * over the device's EIGRP processes (currentDevice().getEigrpManager()), with the hooks those pages
 * override: createTableModel/createEditor, editItem (add when the entry is null, else edit),
 * openEditor, deleteSelected and isPageValid. Same shape as ospf/AbstractOspfPanel.
 */
abstract class EigrpPageBase extends BaseTablePane
{
    EigrpPageBase(TabPage tabPage, ManagerApplet applet, ToolbarButtons view)
    {
        super(tabPage, applet, view);
    }

    protected abstract BoundTableModel createTableModel();

    protected abstract EditableItem createEditor();

    @Override
    protected BoundTableModel createBoundModel()
    {
        return createTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return createEditor();
    }

    /**
     * The EIGRP processes of the current device.
     */
    @Override
    protected KeyedCollection<?> getModelData()
    {
        return MainFrameController.currentDevice().getEigrpManager();
    }

    @Override
    protected void addEntry()
    {
        editItem(null);
    }

    @Override
    protected void editEntry(Object entry)
    {
        editItem(entry);
    }

    /**
     * A null entry opens the editor in add mode (MODE_NONE), an existing one in edit mode.
     */
    protected void editItem(Object entry)
    {
        openEditor(entry, entry == null ? MODE_NONE : MODE_EDIT);
    }

    protected void openEditor(Object entry, int mode)
    {
        executeEntryAction(entry, mode);
    }

    @Override
    protected void deleteEntry()
    {
        deleteSelected();
    }

    protected void deleteSelected()
    {
        super.deleteEntry();
    }

    @Override
    public boolean isValid()
    {
        return isPageValid();
    }

    public boolean isPageValid()
    {
        return super.isValid();
    }
}
