/*
 * Shows the device's NAC policies as a table pane based on BaseTablePane, using a NacPolicyPanel,
 * a ServerGroupTableModel and a NacPolicyPopupMenu. Rows come from the current device's NAC policy
 * table, adding or editing an entry goes through a NacFrameworkPolicyEditor, and deleting asks for
 * confirmation first. selectPolicy reuses the pane inside a dialog to choose a policy name.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.nac.NacPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

import javax.swing.Action;

public class NacPolicyDialog extends BaseTablePane {
    public NacPolicyDialog(TabPage panel, ManagerApplet context) {
        super(panel, context, new NacPolicyPanel());
        // Sets the widths of the four table columns.
        this.table.setColumnWidths(200, 60, 60, 150);
        this.installPopupMenu(new NacPolicyPopupMenu(this));
    }

    /**
     * Returns the chosen key only on OK with a non-null selection; otherwise it returns
     * defaultValue, so cancelling with a default of "p1" returns "p1".
     */
    public static String selectPolicy(ManagerApplet context, String defaultValue) {
        // No TabPage is passed because this pane lives only inside the selection dialog.
        NacPolicyDialog nacPolicyPanel = new NacPolicyDialog(null, context);
        SelectionHelper selectionHelper = new SelectionHelper(nacPolicyPanel, "nac_policy");
        // Preselects the row for the current value before the dialog opens.
        selectionHelper.selectKey(defaultValue);
        int result = FrameDialog.showDialog("Configure NAC Policies", selectionHelper.getContainer(), selectionHelper);
        String selectedPolicy = defaultValue;
        if (result == FrameDialog.RESULT_OK) {
            // prepare runs before the selected key is read.
            selectionHelper.prepare();
            String newValue = selectionHelper.getSelectedKey();
            if (newValue != null) {
                selectedPolicy = newValue;
            }
        }
        return selectedPolicy;
    }

    @Override
    public Action getAction(String name) {
        return super.getAction(name);
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getVpnOptions().getNacPolicyTable();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new ServerGroupTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        // Each call makes a new editor tied to this pane's context.
        return new NacFrameworkPolicyEditor(this.getContext());
    }

    @Override
    protected void deleteEntry() {
        int row = this.table.getSelectedRow();
        // With no row selected (-1), nothing happens.
        if (row != -1) {
            NacPolicy policy = (NacPolicy) this.table.getSortableModel().getValue(row);
            // Only a confirmed deletion reaches the base deleteEntry; the prompt shows the
            // policy's name.
            if (MessageDialogs.confirmDelete(28, policy.getPolicyName(), "NAC Policy")) {
                super.deleteEntry();
            }

        }
    }

    @Override
    protected void updateActionStates() {
        super.updateActionStates();
    }
}
