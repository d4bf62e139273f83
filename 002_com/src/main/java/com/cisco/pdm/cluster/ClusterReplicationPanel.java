/*
 * Hosts the cluster replication list page on SettingsPanelBase, supplying a ReplicationListPanel
 * view, a ReplicationTableModel, a ClusterReplicationEditor for add and edit, and the device's
 * replication delay store. It also ties the panel's enable check box to the device flag and locks
 * the page until the cluster interface mode is set.
 */
package com.cisco.pdm.cluster;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Settings page listing the cluster replication delay entries.
 */
public class ClusterReplicationPanel extends SettingsPanelBase implements ActionListener {

    ReplicationListPanel panel = null;

    public ClusterReplicationPanel(PageHost head, ManagerApplet configContext) {
        super(head, configContext, new ReplicationListPanel());
        panel = (ReplicationListPanel) getView();
        panel.enableCheck.addActionListener(this);
        // The check box starts from the device's current setting before updateEnabledState may
        // disable it.
        panel.enableCheck.setSelected(AsdmMainWindow.getFirePowerDevice().isStrictHostKeyCheck());
        updateEnabledState();
    }

    private void updateEnabledState() {
        boolean v = FeatureFlags2.isClusterInterfaceModeSet();

        // Without the interface mode the add, edit and delete buttons and the check box are
        // disabled and the warning stays visible; with it, only the warning is hidden.
        if (!v) {
            panel.getAddButton().setEnabled(v);
            panel.getEditButton().setEnabled(v);
            panel.getDeleteButton().setEnabled(v);
            panel.enableCheck.setEnabled(v);
        } else {
            FormBuilder.setComponentVisible(panel.warningLabel, false);
        }
    }

    @Override
    protected ConfigPage createEditor() {
        return new ClusterReplicationEditor(getConfigContext());
    }

    @Override
    protected AbstractTableModel createTableModel() {
        return new ReplicationTableModel();
    }

    @Override
    protected ModelContainer<ClusterReplicationDelay> getService() {
        return AsdmMainWindow.getFirePowerDevice().getReplicationDelayStore();
    }

    @Override
    protected void deleteSelected() {
        int row = panel.table.getSelectedRow();
        // With no selection the store is left alone and only the base class handles the request.
        if (row >= 0) {
            ClusterReplicationDelay bean = (ClusterReplicationDelay) panel.table.getListModel()
                    .getItem(row);
            AsdmMainWindow.getFirePowerDevice().getReplicationDelayStore().removeDelay(bean);

        }
        super.deleteSelected();

    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Each click writes the check box state to the device at once and enables Apply.
        AsdmMainWindow.getFirePowerDevice().setStrictHostKeyCheck(panel.enableCheck.isSelected());
        getApplyButton().setEnabled(true);
    }

}
