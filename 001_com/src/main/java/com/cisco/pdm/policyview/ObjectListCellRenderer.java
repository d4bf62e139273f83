/*
 * Renders network objects in lists through one shared instance. The text is
 * RuleTableCellRenderer's filtered display name, so the shown alias or name is one that starts
 * with the current filter text when there is one. The icon comes from
 * RuleTableCellRenderer.iconFor, and other values get an empty icon. The last painted value is
 * kept for the tooltip until dispose drops it.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.jidesoft.icons.IconsFactory;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders object values for list controls.
 */
public class ObjectListCellRenderer extends DefaultListCellRenderer implements Disposable
{
    static ObjectListCellRenderer instance = new ObjectListCellRenderer();

    Object value;
    /**
     * Null means no filter; set it before painting so each cell's name can follow it.
     */
    String filterText;
    
    public static ObjectListCellRenderer getInstance()
    {
	return instance;
    }

    @Override
    public Component getListCellRendererComponent(JList list,
	    Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
	// Kept because getToolTipText receives only a mouse event, so it describes the most recently
	// painted value.
	this.value = value;
	super.getListCellRendererComponent(list,
	    displayNameFor(value, filterText), index, isSelected, cellHasFocus);
	setIcon(value instanceof AbstractNetworkObject ? 
	    RuleTableCellRenderer.iconFor((AbstractNetworkObject) value) :
	    IconsFactory.EMPTY_ICON);
	return this;
    }
    
    @Override
    public String getToolTipText(MouseEvent event)
    {
	return RuleTableCellRenderer.tooltipText((AbstractNetworkObject) value);
    }
    
    @Override
    public void dispose()
    {
	value = null;
    }
    
    public void setFilterText(String filterText)
    {
	this.filterText = filterText;
    }
    
    /**
     * Only AbstractNetworkObject values or null are accepted; null gives an empty string.
     */
    public static String displayNameFor(Object value, String filterText)
    {
	return RuleTableCellRenderer.displayNameWithFilter(
		(AbstractNetworkObject) value, filterText, true);
    }
}
