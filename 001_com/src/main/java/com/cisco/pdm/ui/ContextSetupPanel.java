/*
 * Shows the current device's mail config collection as an editable table, using an interface-group
 * table model for the rows and a WCCP redirection editor for entries. Adding an entry is refused
 * with a message when the current device reports no named interfaces; otherwise the base add runs.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ContextSetupPanel extends BaseTablePane
{
    public ContextSetupPanel(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet, new InterfaceGroupTableDescriptor());
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getMailConfigs();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new InterfaceGroupTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        // A new editor is built on each call and bound to the same collection that getModelData
        // returns, so edits go into the current device's mail configs.
        return new WccpRedirectionEditor(getModelData(), getContext());
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    @Override
    protected void addEntry() {
        if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
            StandardDialog2.showMessage(createContent(),
                "No named interface available in the context.  " +
                    "Please make sure that at least one interface is allocated " +
                    "and named in this context.",
                2);
        } else {
            super.addEntry();
        }
    }
}
