package com.cisco.pdm.ui.widgets.table;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

/**
 * A table screen of profiles: a list of entries with Add, Edit and Delete (see SettingsPanelBase).
 */
public class AbstractProfileTablePanel extends SettingsPanelBase
{
	public AbstractProfileTablePanel()
	{
	}

	public AbstractProfileTablePanel(PageHost host, ManagerApplet context)
	{
		super(host, context);
	}

	public AbstractProfileTablePanel(PageHost host, ManagerApplet context, ButtonTablePanel view)
	{
		super(host, context, view);
	}
}
