/*
 * Shows the device's user object groups in a sortable tree table and offers Add, Edit and Delete
 * toolbar buttons. onRefresh stores the configuration and reloads the model, and it must run
 * before Add or Edit because both read that configuration. Adding may first warn that user
 * identity is not configured and offer to navigate away instead. Add and Edit both show a
 * UserObjectGroupPanel in an OK/Cancel dialog. Delete runs a usage check and then keeps a row
 * selected.
 */
package com.cisco.pdm.nat;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;

/**
 * UI component for user object group manager.
 */
public final class UserGroupPanel extends AccessRulePanel {

	/**
	 * UI components.
	 */
	private final JideButton addButton;

	/**
	 * model objects
	 */
	private final ConfigDialogPanel groupHandler;
	/**
	 * Null until onRefresh is first called.
	 */
	private com.cisco.pdm.pdmdata.Firewall configuration;
	/**
	 * Holds the group rows. treeModel wraps it to add sorting, and the table is given treeModel.
	 */
	private final ServiceObjectTableModel groupModel;
	private final SortableTreeTableModel<ItemRow> treeModel;

	@SuppressWarnings("unchecked")
	public UserGroupPanel(final TabPage tabPage, final ManagerApplet applet) {

		 // table
        super(new ObjectTable(applet), applet);
        // The dialog handler is pointed back at this panel as its content.
        groupHandler = new ConfigDialogPanel(tabPage, applet);
		groupHandler.setContentPanel(this);
		groupModel = new ServiceObjectTableModel();
		treeModel = new SortableTreeTableModel(groupModel);
		getTable().setModel(treeModel);
 
		addButton = new JideButton(new AbstractAction("Add", new ImageIcon(ImageResources.newImage)) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				addGroup();
			}
		});
		
		// The edit and delete buttons are inherited; only the add button is created here.
		topToolBar.add(addButton);
		topToolBar.add(editButton);
		topToolBar.add(deleteButton);
	}
	
	private void addGroup() {

		final UserIdentityConfig userIdentity = configuration.getObjectStore();
		// The warning appears when the AAA server is missing or the domain map is empty, unless
		// the user has turned it off in preferences.
		if ((userIdentity.getAaaServer() == null || userIdentity.getDomainMap().isEmpty())
			&& UserPreferences.getBoolean("warn_user_not_configured")) {
			final ConfirmDialog confirmDialog = ConfirmDialog.showPanelDialog(this, 
                 "User Identity Not Configured", 
                 "To use User Identity requires both an Active Directory Server and an Active Directory and Agent." +
                 "  These can be configured by going to Configuration > Firewall > Identity Options.\n" +
                 "Would you like to configure them now?",
                 1, 
                 "Yes", 
                 "No",
                 true);
			int result = confirmDialog.showAndGetResult();
			// The "don't show again" choice is saved whichever button was pressed.
			if(confirmDialog.isDontShowAgainSelected()){
				UserPreferences.setBoolean("warn_user_not_configured", false);	
			}				
			// Yes navigates to the identity options page and abandons the add. No falls through
			// and opens the add dialog anyway.
			if (result == ConfirmDialog.RESULT_OK) {
				BrowseHistory.visit("Context!Configuration!Firewall!Identity Options");	
				return;
			}
		}  

		final UserObjectGroupPanel content = new UserObjectGroupPanel(getContext(), configuration);
		if (ConfirmDialog.showOkCancel(this, "Add User Object Group", content, content) == ConfirmDialog.RESULT_OK) {
			// After OK, the new group's row is selected if the model already contains it.
			final ItemRow row = groupModel.findRow(content.getGroup());
			if (row != null) {
				getTable().setSelectedRow(row);
	        }
        }
    }

	/**
	 * 
	 * @see AccessRulePanel#onReset()
	 */
	@Override
	public void onReset() {
		// Detaches the model's listener on reset.
		groupModel.detachListener();
	}

	/**
	 * Delete a user group.
	 */
	@Override
	protected void onDelete() {
		// The index is captured before deletion so that a nearby row can be selected afterwards.
		final int selected = getTable().getSelectedRow();
		final UserGroup group = getSelectedGroup().getItem();
		if (new UsagePanel(this, getContext()).checkObjectUsage(group, true)) {
			group.process();
			int row = selected;
            // Clamps the selection to the new last row. For example, deleting row 4 of 5 leaves 4
            // rows, so row 3 is selected. If the table is now empty, nothing is selected.
            if (row >= getTable().getRowCount()) {
                row = getTable().getRowCount() - 1;
			}
            if (row >= 0) {
                getTable().changeSelection(row, 0, false,false);
            }
		}
	}

	/**
	 * 
	 * @see AccessRulePanel#onEdit()
	 */
	@Override
	protected void onEdit() {

		// show group edit panel
		final UserObjectGroupPanel content = new UserObjectGroupPanel(getContext(), configuration, getSelectedGroup().getItem());
		// The dialog result is not used here.
		ConfirmDialog.showOkCancel(this, "Edit User Object Group", content, content);
	}

	/**
	 * @return the group handler for this panel
	 */
	public ConfigDialogPanel getGroupHandler() {
		return groupHandler;
	}

	/**
	 * @return the selected user group
	 */
	public ItemRow getSelectedGroup() {
		return getTable().getRowAt(getTable().getSelectedRow());
    }

	/**
	 * @return the table
	 */
	@Override
	public ObjectTable getTable() {
		return (ObjectTable) super.getTable();
	}
	
	/**
	 * 
	 * @see AccessRulePanel#onRefresh(com.cisco.pdm.pdmdata.Firewall)
	 */
	@Override
	public void onRefresh(final Firewall config) {

		// update model
		configuration = config;
		groupModel.loadFromDataStore(configuration);
		// The model is reloaded before sorting on the first column, and the base refresh runs
		// last.
		getTable().sortColumn(0);
		super.onRefresh(config);
    }

	/**
	 * 
	 * @see AccessRulePanel#onSelectionChanged()
	 */
	@Override
	protected void onSelectionChanged() {

		// adjust button state
		final int count = getTable().getSelectedRowCount();
		// Edit and delete act on the single row returned by getSelectedGroup, so they are enabled
		// only when exactly one row is selected.
		editAction.setEnabled(count == 1);
		deleteAction.setEnabled(count == 1);
	}

	/**
	 * Table that shows the user object groups.
	 */
	private static final class ObjectTable extends RuleTable {

		/**
		 * @param applet the application
		 */
        public ObjectTable(final ManagerApplet applet) {
			super(applet);
			setShowTreeLines(false);
		}

		/**
		 * Return the cell renderer for the specified row and column.
		 * 
		 * @see com.jidesoft.grid.TreeTable#getCellRenderer(int, int)
		 */
		@Override
		public TableCellRenderer getCellRenderer(final int row, final int column) {
            // A row may supply its own renderer for a column; otherwise the table's normal
            // renderer is used.
            final TableCellRenderer renderer = getRowAt(row).rendererAt(column);
			return renderer == null ? super.getCellRenderer(row, column) : renderer;
		}

		/**
		 * @return the user object group associated with the row
		 */
		@Override
		public ItemRow getRowAt(final int rowIndex) {
			return (ItemRow) super.getRowAt(rowIndex);
		}
	}
}
