/*
 * Table editor for the HSI groups of one H.225 map, used inside H225MapEditor. bindEntry records
 * the bound map so that each HsiGroupEditor it creates can check new group IDs against that map.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.inspect.hsi.HsiGroupEditor;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

class H225MapTab extends TableEditPane
{
	private H225Map h225Map;

	public H225MapTab(ActionButtonSet buttonSet, ManagerApplet ctx)
	{
		super(buttonSet, ctx);
		installPopupMenu(new TableContextMenu(this));
	}

	@Override
	public BoundTableModel createBoundModel()
	{
		return new HsiGroupTableModel();
	}

	@Override
	public EditableItem createEntryController()
	{
		return new HsiGroupEditor(h225Map);
	}

	@Override
	protected void bindEntry(Object item)
	{
		super.bindEntry(item);
		// The map is stored after the base binding, and createEntryController passes it on; group
		// editors created before any bind would get null.
		this.h225Map = (H225Map) item;
		}

	/**
	 * Disables Add once the table holds five or more rows, matching the five-group limit stated in
	 * the panel text.
	 */
	protected void disableAddWhenFull()
	{
		if (view.getTable().getRowCount() >= 5)
		{
			view.getAddButton().setEnabled(false);
		}
		}
	}
