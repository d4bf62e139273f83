package com.cisco.pdm.ui.widgets.table;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

/**
 * Controls a table screen: fills the table from its entries and handles Add, Edit and Delete (see
 * SettingsPanelBase).
 */
public class DataTableController extends SettingsPanelBase
{
	public DataTableController()
	{
	}

	public DataTableController(PageHost host, ManagerApplet context)
	{
		super(host, context);
	}

	public DataTableController(PageHost host, ManagerApplet context, ButtonTablePanel view)
	{
		super(host, context, view);
	}
}
