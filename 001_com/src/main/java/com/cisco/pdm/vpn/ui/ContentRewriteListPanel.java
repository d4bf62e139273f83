/*
 * Table pane that lists, adds and edits the entries of the web VPN config's split-tunnel
 * collection, shown through HttpRuleTableModel and edited with PortalAccessRuleEditor. It sorts by
 * the first column when opened and whenever a refresh changes the row count.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

public class ContentRewriteListPanel extends BaseTablePane {

	public ContentRewriteListPanel(TabPage page, ManagerApplet context) {
		super(page, context, new ClientlessUserAgentPanel());
		// Column dragging is turned off, which keeps the view's column 0 in place for the sorts in
		// refreshTable and onOpen.
		table.getTableHeader().setReorderingAllowed(false);
		installPopupMenu(new TableContextMenu(this));
	}


	@Override
	protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getWebVpnConfig().getSplitTunnel(); // the portal access rules (PortalAccessRuleCommand adds them there)
    }

	@Override
	protected BoundTableModel createBoundModel() {
		return new HttpRuleTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		// The editor gets the same collection that backs the table.
		return new PortalAccessRuleEditor(getModelData());
	}

	@Override
	protected void editEntry(Object entry) {
		super.editEntry(entry);
	}

	@Override
	protected void deleteEntry(){
		super.deleteEntry();
	}

	@Override
	protected void refreshTable() {
		// The row count is taken before the refresh. A re-sort happens only when rows were added
		// or removed, so an edit in place keeps the current order.
		int rowCount = table.getRowCount();
		super.refreshTable();

		if(rowCount != table.getRowCount())
			table.sortColumn(0);
	}

	@Override
	public void onOpen() {
		super.onOpen();
		// A table with zero or one row is left unsorted.
		if(table.getRowCount() > 1)
			table.sortColumn(0);
	}

}
