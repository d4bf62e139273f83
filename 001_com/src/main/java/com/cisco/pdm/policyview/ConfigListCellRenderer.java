/*
 * Renders list cells with the default label look, then shows the icon of a ListItem value when
 * that item has one. Any other value, or an item without an icon, keeps the default rendering. A
 * shared instance is kept in a public static field.
 */
package com.cisco.pdm.policyview;

import com.cisco.dnd.ListItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders ListItem instances, showing the item's icon when it has one.
 */
public class ConfigListCellRenderer extends DefaultListCellRenderer
{
    public static ConfigListCellRenderer instance = new ConfigListCellRenderer();
    
    public ConfigListCellRenderer()
    {
    }
    
    @Override
    public Component getListCellRendererComponent(JList list,
	Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	if (value instanceof ListItem)
	{
	    ListItem item = (ListItem) value;
	    // A null icon is skipped, so the default renderer's icon stays in place.
	    if (item.getIcon() != null) setIcon(item.getIcon());
	}
	return this;
    }
}
