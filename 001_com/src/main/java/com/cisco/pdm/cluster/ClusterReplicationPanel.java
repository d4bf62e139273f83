/*
 * Table page listing the device's cluster replication delays. ClusterReplicationEditor is the
 * add/edit controller, and ReplicationTableModel is the row model over the device's replication
 * delay store. The constructor wires the default-delay check box and sets the controls by
 * application mode. Deleting a row first removes its delay from the store and then lets the base
 * class finish.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ClusterReplicationPanel extends BaseTablePane implements ActionListener {
	
	ReplicationListPanel view = null;

	public ClusterReplicationPanel(TabPage page, ManagerApplet context) {
		super(page, context, new ReplicationListPanel());
		// The cast relies on createContent returning the ReplicationListPanel passed to the
		// superclass constructor.
		view = (ReplicationListPanel) createContent();
		view.defaultDelayCheckBox.addActionListener(this);
		view.defaultDelayCheckBox.setSelected(MainFrameController.currentDevice().isStrictHostKeyCheck());
		updateModeControls();
	}


	private void updateModeControls() {
		// Without a mode, the toolbar and check box are disabled and the notice stays visible.
		// With a mode, the notice row is hidden.
		if (!AppState.isAnyMode()) {
			view.getAddButton().setEnabled(false);
			view.getEditButton().setEnabled(false);
			view.getDeleteButton().setEnabled(false);
			view.defaultDelayCheckBox.setEnabled(false);
		} else {
			ExtendedFormBuilder.setRowVisible(view.noticeLabel, false);
		}
	}
	
	@Override
	protected EditableItem createEntryController() {
		return new ClusterReplicationEditor(getContext());
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new ReplicationTableModel();
	}
	
	@Override
	protected KeyedCollection<ClusterReplicationDelay> getModelData() {
		return MainFrameController.currentDevice().getReplicationDelayStore();
	}

	@Override
	protected void deleteEntry() {
		int selectedRow = view.table.getSelectedRow();
		// With no selection, getSelectedRow is -1 and only the base deletion runs.
		if (selectedRow >= 0) {
			ClusterReplicationDelay replication = (ClusterReplicationDelay) view.table
					.getSortableModel().getRowValue(selectedRow);
			MainFrameController.currentDevice().getReplicationDelayStore().removeDelay(replication);
		}
		super.deleteEntry();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MainFrameController.currentDevice().setStrictHostKeyCheck(view.defaultDelayCheckBox.isSelected());
		getApplyButton().setEnabled(true);
	}
}

