package com.cisco.pdm.vpn.grouppolicy;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.ab.grouppolicy.portal.WebvpnNavigationTree;
import com.cisco.pdm.b.botnet.ListButtonsPanel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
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
