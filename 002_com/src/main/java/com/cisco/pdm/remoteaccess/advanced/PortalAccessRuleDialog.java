package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.gui.swing.table.list.ListTable;
import com.cisco.pdm.pdmdata.config.webvpn.PortalAccessRuleList;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.widgets.tables.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.tables.AbstractTableModel;
import com.cisco.pdm.ui.widgets.tables.ConfigPage;
import com.cisco.pdm.ui.widgets.tables.InspectRequest;
import com.cisco.pdm.ui.widgets.tables.PageHandler;

import javax.swing.JButton;

/**
 * Table of portal access rules, driven by the given add, edit and delete buttons.
 */
public class PortalAccessRuleDialog extends AbstractProfileTablePanel {
	private PortalAccessRuleList rules;

	public PortalAccessRuleDialog(ListTable table, JButton addBtn,
			JButton editBtn, JButton delBtn, ConfigContext ctxt) {
		super(new InspectRequest(table, addBtn, editBtn, delBtn), ctxt);

		tableController.getTable().setColumnWidths(
				100, 100, 100, 200);
		setEditHandler(new PageHandler(this));
	}

	@Override
	public void setModel(ModelContainer data) {
		// Keeps the typed list so each editor built later can check new priorities against the
		// current rules.
		this.rules = ((PortalAccessRuleList) data);
		super.setModel(data);
	}

	@Override
	protected AbstractTableModel buildTableModel() {
		return new PortForwardTableModel();
	}

	@Override
	protected ConfigPage buildEditor() {
		return new PortalAccessRuleForm(this.rules);
	}
}
