/*
 * Panel that lists user object groups in a sortable tree table and handles add, edit and delete
 * through dialogs. setPolicy stores the firewall, loads the tree model and sorts on the first
 * column. Add and edit read that stored firewall, so setPolicy must run before either is used.
 * Adding first checks the firewall's user identity settings and may send the user to the identity
 * options page instead. Edit and delete buttons are enabled only while a row is selected.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.Navigator;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.DMFieldGroup;
import com.cisco.pdm.pdmdata.nat.UserIdentityConfig;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;

public final class UserObjectGroupPanel extends AbstractGroupPanel
{
	/**
	 * Tree table without tree lines whose rows are ObjectGroupRow; a row's own renderer for a
	 * column takes precedence over the table default.
	 */
	private static final class UserGroupTable extends GroupTable
	{
		public UserGroupTable(ManagerApplet context)
		{
			super(context);
			setShowTreeLines(false);
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			TableCellRenderer renderer = getRowAt(row).getRenderer(column);
			return renderer == null ? super.getCellRenderer(row, column) : renderer;
		}

		@Override
		public ObjectGroupRow getRowAt(int row)
		{
			return (ObjectGroupRow)super.getRowAt(row);
		}
	}

	private final JideButton addButton;
	private final GroupHelper helper;
	private Firewall policyContext;
	private final SortableTreeTableModel<ObjectGroupRow> sortedModel;
	private final ObjectGroupTreeModel treeModel;

	public UserObjectGroupPanel(PageHost host, ManagerApplet context)
	{
		super(new UserGroupTable(context), context);
		helper = new GroupHelper(host, context);
		helper.addListener(this);

		treeModel = new ObjectGroupTreeModel();
		// The table shows the sortable wrapper, while groups are loaded into and added to the
		// inner tree model.
		sortedModel = new SortableTreeTableModel<ObjectGroupRow>(treeModel);
		getTable().setModel(sortedModel);

		addButton = new JideButton(new AbstractAction("Add", new ImageIcon(IconResources.ADD_ICON)) {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addUserObjectGroup();
			}
		});

		buttonPanel.add(addButton);
		buttonPanel.add(viewButton);
		buttonPanel.add(detailButton);
	}

	private void addUserObjectGroup()
	{
		UserIdentityConfig ics = policyContext.getFlowTable();
		// The warning appears when there is no AAA server or the domain config is empty, unless
		// the user preference has turned it off.
		if ((ics.getAaaServer() == null
				|| ics.getDomainConfig().isEmpty())
				&& UserPreferences.isEnabled("warn_user_not_configured"))
		{
			String msg = "To use User Identity requires both an Active Directory Server and an Active Directory and Agent.  " +
					"These can be configured by going to Configuration > Firewall > Identity Options.\n" +
					"Would you like to configure them now?";

			ConfirmDialog dialog = ConfirmDialog.create(
					this, "User Identity Not Configured", msg, 1, "Yes", "No", true);

			int result = dialog.getResult();
			// Remembering the choice turns the warning off for later adds, whatever the answer.
			if (dialog.isRemembered())
				UserPreferences.setFlag("warn_user_not_configured", false);

			// A result of 1 opens the identity options page and skips the add; any other result
			// goes on to the add dialog.
			if (result == 1)
			{
				Navigator.open("Context!Configuration!Firewall!Identity Options");
				return;
			}
		}

		ObjectGroupDialog dialog = new ObjectGroupDialog(getDeviceContext(), policyContext);
		if (ConfirmDialog.show(this, "Add User Object Group", dialog, dialog) == 1)
		{
			ObjectGroupRow nrow = treeModel.addGroup(dialog.getResultName());
			// addGroup can return null, in which case the selection is left as it was.
			if (nrow != null)
				getTable().setSelectedRow(nrow);
		}
	}

	@Override
	public void clearModel()
	{
		treeModel.clear();
	}

	@Override
	protected void deleteSelected()
	{
		// The index is captured before the delete so the selection can stay near the same
		// position.
		int si = getTable().getSelectedRow();
		DMFieldGroup fg = getSelectedObjectGroup().getGroup();
		WhereUsedDialog dialog = new WhereUsedDialog(this, getDeviceContext());
		// WhereUsedDialog can refuse the deletion, in which case nothing changes.
		if (!dialog.canDelete(fg, true))
			return;

		fg.detachAll();

		// The old index is clamped to the new last row, so deleting the bottom row selects the one
		// above it; an empty table gives -1 and no selection.
		if (si >= getTable().getRowCount())
			si = getTable().getRowCount() - 1;
		if (si >= 0)
			getTable().changeSelection(si, 0, false, false);
	}

	@Override
	protected void editSelected()
	{
		ObjectGroupDialog dialog = new ObjectGroupDialog(
				getDeviceContext(), policyContext, getSelectedObjectGroup().getGroup());
		ConfirmDialog.show(this, "Edit User Object Group", dialog, dialog);
	}

	public GroupHelper getHelper()
	{
		return helper;
	}

	public ObjectGroupRow getSelectedObjectGroup()
	{
		return getTable().getRowAt(getTable().getSelectedRow());
	}

	@Override
	public UserGroupTable getTable()
	{
		return (UserGroupTable)super.getTable();
	}

	@Override
	public void setPolicy(Firewall policy)
	{
		policyContext = policy;
		treeModel.load(policy);
		// Sorting runs after the load, so the freshly loaded rows appear ordered by the first
		// column.
		getTable().sortColumn(0);
		super.setPolicy(policy);
	}

	@Override
	protected void updateButtonStates()
	{
		boolean selected = getTable().getSelectedRowCount() > 0;
		editButton.setEnabled(selected);
		deleteButton.setEnabled(selected);
	}
}
