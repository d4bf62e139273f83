package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.TreeItem;

import javax.swing.Icon;

/**
 * A navigation-tree folder whose children are not fixed pages: NavigationTree resolves a child of
 * a DynamicMenu through the folder's own handler, a ResourceLocator, by the child's label.
 */
public class DynamicMenu extends TreeItem
{
	public DynamicMenu(String label, String tooltip, Icon icon)
	{
		super(label, tooltip, icon);
	}
}
