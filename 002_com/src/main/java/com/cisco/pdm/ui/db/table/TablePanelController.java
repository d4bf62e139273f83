package com.cisco.pdm.ui.db.table;

import com.cisco.common.ui.monitor.MonitorPanel;

import java.awt.Component;

/**
 * Controls a panel of statistics tables: a refresh fetches the data of its command and then shows
 * it (see MonitorPanel).
 */
public class TablePanelController extends MonitorPanel
{
	public TablePanelController(Component view)
	{
		super(view);
	}
}
