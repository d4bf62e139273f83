/*
 * Context menu for the NAC policy table. It reuses the host dialog's Add, Edit and Delete actions
 * as menu items.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.JMenuItem;

class NacPolicyPopupMenu extends TableContextMenu
{
	NacPolicyPopupMenu(BaseTablePane pane)
	{
		super(pane);
	}

	@Override
	protected void populateFromHost(BaseTablePane host)
	{
		// The host must be a NacPolicyDialog or this cast fails. Add and Edit get an ellipsis
		// label; Delete keeps its action's own text.
		NacPolicyDialog dialog = (NacPolicyDialog)host;
		JMenuItem addItem = new JMenuItem(dialog.getAction("Add"));
		addItem.setText("Add...");
		add(addItem);
		JMenuItem editItem = new JMenuItem(dialog.getAction("Edit"));
		editItem.setText("Edit...");
		add(editItem);
		add(new JMenuItem(dialog.getAction("Delete")));
	}
}
