package com.cisco.gui.swing.panels;

import com.cisco.common.ui.monitor.MonitorPanel;

import java.awt.Component;

/**
 * Controls a monitoring panel: a refresh builds the panel's command, fetches its data on a
 * background thread and then shows it (see MonitorPanel).
 */
public class PanelController extends MonitorPanel
{
	public PanelController()
	{
	}

	public PanelController(Component view)
	{
		super(view);
	}
}
