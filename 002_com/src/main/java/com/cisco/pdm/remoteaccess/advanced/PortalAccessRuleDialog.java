/*
 * Table panel for portal access rules with add, edit and delete buttons, whose rows are shown
 * through PortForwardTableModel. setModel keeps the rule list so that buildEditor can pass it to
 * each new PortalAccessRuleForm.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.config.webvpn.PortalAccessRuleList;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JButton;

public class PortalAccessRuleDialog extends AbstractProfileTablePanel {
	private PortalAccessRuleList rules;

	public PortalAccessRuleDialog(ListTable table, JButton addBtn,
			JButton editBtn, JButton delBtn, ManagerApplet ctxt) {
		super(new ActionButtonSet(table, addBtn, editBtn, delBtn), ctxt);

		tableController.getTable().setColumnWidths(
				100, 100, 100, 200);
		setEditHandler(new PageHandler(this));
	}

	@Override
	public void setModel(KeyedCollection data) {
		// Must run before buildEditor, or the form is built with a null list; the cast fails for
		// any other collection type.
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
