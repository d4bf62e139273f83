package com.cisco.pdm.vpn.grouppolicy;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.ab.grouppolicy.portal.WebvpnNavigationTree;
import com.cisco.pdm.b.botnet.ListButtonsPanel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.vpn.grouppolicy.ui.GroupPolicyNavigator;
import com.cisco.pdm.vpn.policy.GroupPolicyPage;

/**
 * Group Policies page: the device's group policies in a table, each edited in the group policy
 * editor of the section the page is shown in (1 clientless SSL VPN access, 2 network client access,
 * 3 site-to-site VPN).
 */
public class GroupPolicyPanel extends BaseTablePane {
    private final int section;

    public GroupPolicyPanel(TabPage tabPage, ManagerApplet context, int section) {
        super(tabPage, context, new ListButtonsPanel());
        this.section = section;
        installPopupMenu(new TableContextMenu(this));
        enableOnCompletion();
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new GroupPolicyTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        if (section == 1) {
            return new WebvpnNavigationTree(getContext());
        }
        if (section == 3) {
            return new GroupPolicyPage(getContext());
        }
        return new GroupPolicyNavigator(getContext());
    }

    /**
     * Shows the group policies of a section (the policy type: 1 clientless, 2 network client,
     * 3 site-to-site) in a dialog with the named policy selected, as SmartTunnelListPage.selectItem
     * does for its lists; returns the policy selected when the dialog is confirmed, else null.
     */
    public static GroupPolicy showGroupPolicyDialog(ManagerApplet context, String name, int policyType) {
        GroupPolicyPanel page = new GroupPolicyPanel(null, context, policyType);
        SelectionHelper helper = new SelectionHelper(page, "group_policy");
        helper.selectKey(name);
        if (FrameDialog.showDialog("Manage Group Policies", helper.getContainer(), helper) != FrameDialog.RESULT_OK) {
            return null;
        }
        helper.prepare();
        String key = helper.getSelectedKey();
        return key == null ? null : MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy(key);
    }

    /** One row per group policy: its name and type (internal or external). */
    static class GroupPolicyTableModel extends BoundTableModel {
        GroupPolicyTableModel() {
            setColumnNames(new String[] {"Name", "Type"});
            setColumnClasses(new Class[] {VectorTableModel.TEXT_CLASS, VectorTableModel.TEXT_CLASS});
        }

        @Override
        public Object getValueAt(int row, int column) {
            GroupPolicy policy = (GroupPolicy) getRowAt(row);
            return column == 0 ? policy.getName() : policy.getType();
        }
    }
}
