/*
 * Settings page that connects agent records to the generic settings table page. The base class
 * receives a PageHeader. Through the three factory overrides it also receives the editor, the
 * table model, and the current device's source-group collection, which that editor writes into on
 * commit.
 */
package com.cisco.pdm.vmattribute;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.kit.common.header.PageHeader;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class VmAttributeAgentTab extends SettingsPanelBase
{
    public PageHeader model;

    public VmAttributeAgentTab(PageHost parent, ManagerApplet context)
    {
        super(parent, context, new PageHeader());
        // The description is set only when the base class exposes a header; the null check
        // protects the cast.
        if (getHeader() != null) {
            ((PageHeader)getHeader()).descriptionArea.setDescription("Define and configure properties for VM Attribute Agent.");
        }

    }

    public PageHeader getModel() {
        return model;
    }

    @Override
    protected ConfigPage createEditor() {
        return new VmAttributeAgentEditor(getConfigContext());
    }

    @Override
    protected BoundTableModel createTableModel() {
        return new VmAttributeAgentTableModel();
    }

    @Override
    protected KeyedCollection<?> getDataStore() {
        // Read again on each call, so the page always uses the device that is current at that
        // moment.
        return MainFrameController.currentDevice().getSourceGroups();
    }
}
