/*
 * Edits the RIP distribute-list filter rules as a table pane, with a RipFilterPanel as container,
 * a FilterRuleTableModel as bound model and a FilterRuleEditor as entry controller. Before an edit
 * it warns when the rule's access list is named by another row, and before a delete it runs the
 * list-emptying step only for a list that no other row names. isSharedAcl judges sharing solely by
 * comparing access-list names across the rows of the table's sortable model. canEdit asks to turn
 * RIP on first when rules exist but RIP is disabled.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.rip.RipDistributeList;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

//
// RipFilterEditor - edits the filter rules for RIP
//

public class RipFilterEditor extends BaseTablePane {
    public RipFilterEditor(TabPage page, ManagerApplet app) {
        super(
                page,
                app,
                new RipFilterPanel());
        // The four widths apply to the table's columns in order.
        table.setColumnWidths(70, 75, 90, 260);
        table.setShowGrid(true);
        // Clearing the selection makes the pane open with no row chosen.
        table.clearSelection();
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getRipConfig().getNetworks();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new FilterRuleTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new FilterRuleEditor();
    }

    @Override
    protected void editEntry(Object item) {
        // A null item skips the sharing check and goes straight to the base edit.
        if (item != null) {
            boolean bShared = isSharedAcl((RipDistributeList) item);
            if (bShared) {
                // The message is only a warning; the edit goes ahead whatever the user does with
                // it.
                StandardDialog2.showMessage(this,
                        "The ACL used is shared, editing it can change it at other places also.",
                        1);
            }
        }


        super.editEntry(item);
        // After the base edit returns, the controller's model is set again from getModelData, so
        // it refers to the current device's data.
        controller.setModel(getModelData());
    }

    @Override
    protected void deleteEntry() {
        RipFilterPanel panel = (RipFilterPanel) container;
        // When no row is selected this is -1, and then nothing happens, not even the base delete.
        int iSelRow = panel.rulesTable.getSelectedRow();
        String accessList;
        if (iSelRow >= 0) {
            // The selected index is passed to the sortable model so the rule is the one in the
            // chosen sorted row.
            RipDistributeList rdl = (RipDistributeList) panel.rulesTable.getSortableModel().getValue(iSelRow);
            accessList = rdl.getAccessList();
            // Empty the access list unless another rule still uses it
            if (!isSharedAcl(rdl) && !accessList.equals("")) {
                AclEntryList list = MainFrameController.currentDevice().getAccessListManager().findObject(accessList);
                if (null != list) {
                    // The count is read once before the loop starts, so changes the loop makes to
                    // the list do not change how many times it runs.
                    int nSize = list.getMaxSize();
                    for (int i = 0; i < nSize; i++) {
                        list.moveToEnd(0);
                    }
                }
            }
            // The base delete runs only after the access-list step, so the rule is still in the
            // table while isSharedAcl compares names.
            super.deleteEntry();
        }
    }


    /**
     * The identity check skips the rule itself, so two rows naming "x" make each one shared, a
     * single row naming "x" is not shared, and a rule not yet in the table is shared if any row
     * names its list.
     */
    public boolean isSharedAcl(RipDistributeList rdl) {
        RipFilterPanel panel = (RipFilterPanel) container;
        DelegatingSortableTableModel smodel = panel.rulesTable.getSortableModel();
        for (int i = 0; i < smodel.getRowCount(); i++) {
            RipDistributeList tmp = (RipDistributeList) smodel.getValue(i);
            if (tmp != rdl) {
                if (tmp.getAccessList().equals(rdl.getAccessList())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onOpen() {
        super.onOpen();
    }

    @Override
    public void onUpdate() {
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean canEdit() {
        // With an empty table no prompt is shown; otherwise Yes turns RIP on in the device's
        // config at once and lets editing continue, and any other answer blocks editing.
        if (table.getRowCount() > 0 && !MainFrameController.currentDevice().getRipConfig().isEnabled()) {
            String msg = "RIP routing is not enabled on your " +
                    AsdmDeviceUtils.getDeviceTypeName() +
                    ".  Do you want to enable it now ?";
            int result = FrameDialog.confirm(
                    DeviceContext.sessionLabel(),
                    "Warning", msg,
                    0,
                    "Yes", "No", null, null, null, false);
            if (result == FrameDialog.RESULT_OK) {
                MainFrameController.currentDevice().getRipConfig().setEnabled(true);
            } else {
                return false;
            }
        }
        return super.canEdit();
    }


}

