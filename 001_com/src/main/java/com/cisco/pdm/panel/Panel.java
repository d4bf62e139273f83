/*
 * Contract for a page held by TabbedPanel or TreePanel: they ask canDeactivate and canActivate
 * before switching, then call deactivate and activate2.
 */
package com.cisco.pdm.panel;

import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;

public interface Panel
{
	void activate2();

	void deactivate();

	boolean canActivate();

	boolean canDeactivate();

	String getHelpTopic();

	Component getComponent();

	Searchable2[] getSubItems();

	ManagerApplet getContext();
}
