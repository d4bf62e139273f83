/*
 * Lists the current device's H.225 maps in the upper table of an HsiGroupsPanel, and the HSI
 * groups of the selected map in the lower table. The base table pane handles add, edit and delete
 * through H225MapEditor. This class adds a confirmation before removal and rebuilds the lower
 * table on open and after each settled selection change.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.dnd.EnhancedTable;

import javax.swing.event.ListSelectionEvent;

public class H225MapListTab extends BaseTablePane
{
	private HsiGroupTableModel groupModel;

	public H225MapListTab(TabPage tab, ManagerApplet ctx)
	{
		super(tab, ctx, new HsiGroupsPanel());
		installPopupMenu(new TableContextMenu(this));

		groupModel = new HsiGroupTableModel();

		// container is the HsiGroupsPanel passed to super, and its groups table only displays data
		// through its own HsiGroupTableModel.
		EnhancedTable groupsTable = ((HsiGroupsPanel) container).groupsTable;
		groupsTable.setModel(groupModel);
		groupsTable.setColumnWidths(150, 200, 300);
	}

	@Override
	protected BoundTableModel createBoundModel()
	{
		return new H225MapTableModel();
	}

	@Override
	protected KeyedCollection getModelData()
	{
		return MainFrameController.currentDevice().getH225Maps();
	}

	@Override
	protected EditableItem createEntryController()
	{
		return new H225MapEditor(getContext());
	}

	@Override
	public void onOpen()
	{
		super.onOpen();
		refreshGroups();
		}

	@Override
	protected void deleteEntry()
	{
		int row = table.getSelectedRow();
		H225Map h225Map = (H225Map) table.getSortableModel().getValue(row);

		// The user is asked to confirm first; declining leaves the map in place.
		if (!FormValidator.confirmRemoval(8, h225Map.getMapName(), "H.225 map"))
		{
			return;
		}

		super.deleteEntry();
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Events fired while the selection is still being adjusted are skipped, so the group table
		// refreshes once per change.
		if (!event.getValueIsAdjusting())
		{
			super.valueChanged(event);
			refreshGroups();
			}
		}

	private void refreshGroups()
	{
		H225Map h225Map;
		int selectedRow = table.getSelectedRow();

		// With no row selected, an empty H225Map is bound so the lower table shows no rows instead
		// of the previous map's groups.
		if (selectedRow != -1)
		{
			h225Map = (H225Map) table.getSortableModel().getValue(selectedRow);
		}
		else
		{
			h225Map = new H225Map();
		}

		groupModel.setData(h225Map);

		// The view moves back to the first group only when there is at least one.
		if (groupModel.getRowCount() > 0)
		{
			((HsiGroupsPanel) container).groupsTable.scrollToRow(0);
		}
		}
	}
